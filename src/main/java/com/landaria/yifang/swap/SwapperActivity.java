package com.landaria.yifang.swap;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.ImageLoader;
import com.evnevex.musicalbum.MediaPickState;

import java.util.List;

/**
 * Slideshow of the images picked on the home screen (MediaPickState.selectedPaths): each one is
 * shown in turn for SLIDE_MILLIS, then the show starts over, until the user leaves.
 */
public class SwapperActivity extends BaseAppCompatActivity {
    static final long SLIDE_MILLIS = 2000;

    ImageView swapImage;
    TextView swapIndex;
    /**
     * Starts at -1 so the first showNext shows index 0.
     */
    int current = -1;
    final Handler handler = new Handler();
    final Runnable nextSlide = this::showNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swapper);
        setDisplayHomeAsUpEnabled(true);
        swapImage = findViewById(R.id.swapImage);
        swapIndex = findViewById(R.id.swapIndex);
        showNext();
    }

    void showNext() {
        List<String> paths = MediaPickState.selectedPaths;
        // selectedPaths needs at least one path; e.g. with 3 paths the index runs 0, 1, 2, 0.
        current = (current + 1) % paths.size();
        ImageLoader.with(this).load(paths.get(current)).into(swapImage);
        swapIndex.setText((current + 1) + "/" + paths.size());
        // Each slide schedules the next; this chain is the whole loop.
        handler.postDelayed(nextSlide, SLIDE_MILLIS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the chain, so no image loads into the closed screen.
        handler.removeCallbacks(nextSlide);
    }
}
