package com.alvolio.pay2about;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landaria.yifang.R;

/**
 * Links the patch_fragment_about views and the row clicks to AboutFragment, written by hand in the
 * form ButterKnife generates; unbind reverses every step.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * The rows listed in AboutFragment's @OnClick, in the same order.
   */
  private static final int[] CLICK_IDS = {
      R.id.item_exit, R.id.item_vip, R.id.item_guider, R.id.item_kf_qq,
      R.id.item_update, R.id.item_feed_back, R.id.item_privacy_policy, R.id.item_email,
      R.id.item_agreement_title, R.id.item_personalinformation, R.id.item_shareinformation,
      R.id.item_share, R.id.item_code, R.id.item_old_man_mode};

  private AboutFragment target;

  /**
   * One slot per CLICK_IDS entry, kept so that unbind can detach each listener.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    // Held until unbind. A null target marks the binding as cleared.
    this.target = target;

    // findRequired* throws if an id is missing from the layout or has the wrong type, so layout
    // changes fail at bind time.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivIc = Utils.findRequiredViewAsType(source, R.id.iv_ic, "field 'ivIc'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    // Several rows here are also click rows below. The same view gets both the field and the
    // listener.
    target.itemFeedBack = Utils.findRequiredViewAsType(source, R.id.item_feed_back, "field 'itemFeedBack'", RelativeLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.itemVip = Utils.findRequiredViewAsType(source, R.id.item_vip, "field 'itemVip'", RelativeLayout.class);
    target.itemGuider = Utils.findRequiredViewAsType(source, R.id.item_guider, "field 'itemGuider'", RelativeLayout.class);
    target.itemShare = Utils.findRequiredViewAsType(source, R.id.item_share, "field 'itemShare'", RelativeLayout.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    target.itemUpdate = Utils.findRequiredViewAsType(source, R.id.item_update, "field 'itemUpdate'", RelativeLayout.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    target.itemPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.item_privacy_policy, "field 'itemPrivacyPolicy'", RelativeLayout.class);
    target.itemCode = Utils.findRequiredViewAsType(source, R.id.item_code, "field 'itemCode'", RelativeLayout.class);
    target.tv_old_man_toggle = Utils.findRequiredViewAsType(source, R.id.tv_old_man_toggle, "field 'tv_old_man_toggle'", TextView.class);
    target.tvKfQQ = Utils.findRequiredViewAsType(source, R.id.tv_kf_qq, "field 'tvKfQQ'", TextView.class);
    // One debouncing listener serves every row, so a double tap does not open two screens.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every row reaches this one method, which must tell the rows apart by the clicked view.
        target.onViewClicked(clickedView);
      }
    };
    // clickViews[i] always belongs to CLICK_IDS[i]. A row id missing from the layout throws here,
    // after all the fields above are already set.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind is an error, not a no-op; target is cleared first so the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment keeps no references to the unbound views.
    target.ivBg = null;
    target.ivIc = null;
    target.tvRight = null;
    target.ivAbout = null;
    target.tvVersion = null;
    target.ivFeedback = null;
    target.tvFeedback = null;
    target.itemFeedBack = null;
    target.ivVip = null;
    target.itemVip = null;
    target.itemGuider = null;
    target.itemShare = null;
    target.ivUpdate = null;
    target.itemUpdate = null;
    target.ivWarning = null;
    target.itemPrivacyPolicy = null;
    target.itemCode = null;
    target.tv_old_man_toggle = null;
    target.tvKfQQ = null;

    // Every slot is non-null here: a constructor that throws leaves no binding to unbind. Each
    // listener is removed before its slot is cleared.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
