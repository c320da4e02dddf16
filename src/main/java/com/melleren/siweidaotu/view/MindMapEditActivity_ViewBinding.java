/*
 * Connects MindMapEditActivity to views in its inflated layout and routes their clicks back to it.
 * The constructor looks each id up in source, assigns 14 view fields on the activity, and puts a
 * DebouncingOnClickListener on 12 views. Each of those listeners forwards to
 * target.onViewClicked(v), so that one method has to tell the views apart by v. Every click-bound
 * view is also kept in a field here so unbind can detach its listener; unbind runs at most once
 * and then clears the activity's fields, the listeners and the target.
 */
package com.melleren.siweidaotu.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landaria.yifang.R;
import com.melleren.siweidaotu.widget.treeview.TreeView;

public class MindMapEditActivity_ViewBinding implements Unbinder {
  private MindMapEditActivity target;

  /**
   * Click-bound views are held here and not only on the activity, because seven of them have no
   * activity field and unbind needs every one to remove its listener.
   */
  private View viewTreeView;

  private View viewIvForward;

  private View viewIvLessen;

  private View viewIvMagnify;

  private View viewIvAddMore;

  private View viewDone;

  private View viewDgvWobbleTag;

  private View viewFrame1;

  private View viewErrorX;

  private View viewWarningFrame;

  private View viewSkipView;

  private View viewSmoothValueBar;

  @UiThread
  public MindMapEditActivity_ViewBinding(MindMapEditActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every click-bound lookup; each value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // findRequiredView throws if source has no view with this id, and the description string
    // names, in that error, the field and method that depend on it.
    view = Utils.findRequiredView(source, R.id.done_music, "field 'mTreeView' and method 'onViewClicked'");
    // castView checks the found view against TreeView and throws an IllegalStateException naming
    // the field if it is another type.
    target.mTreeView = Utils.castView(view, R.id.done_music, "field 'mTreeView'", TreeView.class);
    viewTreeView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances: after a click it
    // ignores further clicks on any of these views until a re-enable posted to the main thread
    // runs, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the constructor parameter captured by this listener, so the listener keeps the
        // activity reachable until unbind removes it.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that get a field but
    // no click handler.
    target.mFl = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mFl'", FrameLayout.class);
    target.weixing3 = Utils.findRequiredViewAsType(source, R.id.weixing3, "field 'weixing3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.durPopLay, "field 'mIvForward' and method 'onViewClicked'");
    target.mIvForward = Utils.castView(view, R.id.durPopLay, "field 'mIvForward'", ImageView.class);
    viewIvForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mTop, and mBottom below, use an id from another package's R class rather than the app's own,
    // so the layout must hold a view with that id.
    target.mTop = Utils.findRequiredViewAsType(source, gdut.bsx.share2.R.id.top, "field 'mTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.done_preview, "field 'mIvLessen' and method 'onViewClicked'");
    target.mIvLessen = Utils.castView(view, R.id.done_preview, "field 'mIvLessen'", ImageView.class);
    viewIvLessen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamicGrid, "field 'mIvMagnify' and method 'onViewClicked'");
    target.mIvMagnify = Utils.castView(view, R.id.dynamicGrid, "field 'mIvMagnify'", ImageView.class);
    viewIvMagnify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.weixing4, "field 'mIvDelete'", ImageView.class);
    target.mIvAddOneLeft = Utils.findRequiredViewAsType(source, R.id.weixing1, "field 'mIvAddOneLeft'", ImageView.class);
    target.mIvAddOneRight = Utils.findRequiredViewAsType(source, R.id.btn_confirm_user_destroy, "field 'mIvAddOneRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixing, "field 'mIvAddMore' and method 'onViewClicked'");
    target.mIvAddMore = Utils.castView(view, R.id.weixing, "field 'mIvAddMore'", ImageView.class);
    viewIvAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLLZoom = Utils.findRequiredViewAsType(source, R.id.weixing5, "field 'mLLZoom'", LinearLayout.class);
    target.mBottom = Utils.findRequiredViewAsType(source, gdut.bsx.share2.R.id.bottom, "field 'mBottom'", ConstraintLayout.class);
    target.mIvReCall = Utils.findRequiredViewAsType(source, R.id.weixing2, "field 'mIvReCall'", ImageView.class);
    // From here on, views get only a click handler and no activity field; the description string
    // names just the method.
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dgv_wobble_tag, "method 'onViewClicked'");
    viewDgvWobbleTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame1, "method 'onViewClicked'");
    viewFrame1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_x, "method 'onViewClicked'");
    viewErrorX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warning_frame, "method 'onViewClicked'");
    viewWarningFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_view, "method 'onViewClicked'");
    viewSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smooth_value_bar, "method 'onViewClicked'");
    viewSmoothValueBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared; a second call finds null and
    // throws, so unbind must run once per binding.
    MindMapEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer references these views after
    // unbind.
    target.mTreeView = null;
    target.mFl = null;
    target.weixing3 = null;
    target.mIvForward = null;
    target.mTop = null;
    target.mIvLessen = null;
    target.mIvMagnify = null;
    target.mIvDelete = null;
    target.mIvAddOneLeft = null;
    target.mIvAddOneRight = null;
    target.mIvAddMore = null;
    target.mLLZoom = null;
    target.mBottom = null;
    target.mIvReCall = null;

    // Removing each listener drops its captured reference to the activity, and the view field is
    // then cleared as well.
    viewTreeView.setOnClickListener(null);
    viewTreeView = null;
    viewIvForward.setOnClickListener(null);
    viewIvForward = null;
    viewIvLessen.setOnClickListener(null);
    viewIvLessen = null;
    viewIvMagnify.setOnClickListener(null);
    viewIvMagnify = null;
    viewIvAddMore.setOnClickListener(null);
    viewIvAddMore = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewDgvWobbleTag.setOnClickListener(null);
    viewDgvWobbleTag = null;
    viewFrame1.setOnClickListener(null);
    viewFrame1 = null;
    viewErrorX.setOnClickListener(null);
    viewErrorX = null;
    viewWarningFrame.setOnClickListener(null);
    viewWarningFrame = null;
    viewSkipView.setOnClickListener(null);
    viewSkipView = null;
    viewSmoothValueBar.setOnClickListener(null);
    viewSmoothValueBar = null;
  }
}
