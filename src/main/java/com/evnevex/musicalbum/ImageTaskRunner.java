package com.evnevex.musicalbum;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the intro animations that MediaPickState builds and plays them together on the
 * activity's UI thread.
 */
public class ImageTaskRunner {
    private final Activity activity;
    private final List<Animator> tasks = new ArrayList<>();

    public ImageTaskRunner(Activity activity) {
        this.activity = activity;
    }

    public void addTask(Animator task) {
        // Tasks are never cleared, so each execute plays every task added so far.
        tasks.add(task);
    }

    public void execute() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(tasks);
        // The animators move views, so the set starts on the UI thread whatever thread calls
        // execute.
        activity.runOnUiThread(set::start);
    }
}
