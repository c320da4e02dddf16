/*
 * Binds ImageListShowActivity's rv and ivCloseHint fields to the rv and done_preview views found
 * in source, throwing if either is missing or of the wrong type. unbind nulls both fields and its
 * own target, so a second call throws.
 */
package com.melleren.siweidaotu.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landaria.yifang.R;

public class ImageListShowActivity_ViewBinding implements Unbinder {
  private ImageListShowActivity target;

  @UiThread
  public ImageListShowActivity_ViewBinding(ImageListShowActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ivCloseHint = Utils.findRequiredViewAsType(source, R.id.done_preview, "field 'ivCloseHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ivCloseHint = null;
  }
}
