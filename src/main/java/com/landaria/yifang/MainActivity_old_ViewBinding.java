/*
 * Connects MainActivity_old's three view fields and four button clicks to views found under a
 * source view, and undoes that on unbind. Each button gets a DebouncingOnClickListener that
 * forwards to the single onViewClicked handler, which tells the buttons apart by id. The button
 * views are kept in fields so unbind can remove their listeners.
 */
package com.landaria.yifang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_old_ViewBinding implements Unbinder {
  /**
   * Holds a value only between construction and unbind, so a null value also marks the bindings as
   * cleared.
   */
  private MainActivity_old target;

  private View startView;
  private View allVideoView;
  private View imageEditView;
  private View aboutUsView;

  @UiThread
  public MainActivity_old_ViewBinding(MainActivity_old target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mainBg = Utils.findRequiredViewAsType(source, R.id.mainBg, "field 'mainBg'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.btnLay = Utils.findRequiredViewAsType(source, R.id.btnLay, "field 'btnLay'", LinearLayout.class);
    View view;
    // The same view variable is reused for each button, so each reference is saved in its own
    // field before the listener is set.
    view = Utils.findRequiredView(source, R.id.btnStart, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAllVideo, "method 'onViewClicked'");
    allVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnImageEdit, "method 'onViewClicked'");
    imageEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAboutUs, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity_old target = this.target;
    // A second call to unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBg = null;
    target.icon = null;
    target.btnLay = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    startView.setOnClickListener(null);
    startView = null;
    allVideoView.setOnClickListener(null);
    allVideoView = null;
    imageEditView.setOnClickListener(null);
    imageEditView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
