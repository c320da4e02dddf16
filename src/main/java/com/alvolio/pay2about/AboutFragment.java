/*
 * Builds an about screen whose rows open other screens, copy a contact number, show the device
 * info or run actions such as the update check or app exit. ButterKnife binds the view fields and
 * click handler in onCreateView, and onDestroyView unbinds them, so those fields are only usable
 * between the two calls. onResume and onHiddenChanged both call refresh, which re-reads the app
 * configuration and shows or hides rows each time the screen comes back. Every row tap goes
 * through one click handler that dispatches on the view id inside a single try/catch.
 */
package com.alvolio.pay2about;

import android.app.ui.FeedbackUIV2;
import android.app.ui.WebHtmlUI;
import android.app.ui.WebHtmlActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AutoUpdateUtil;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.landaria.yifang.R;
import com.o2o.ant.OldManModeActivity;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ElderModeConfig;
import com.evnevex.musicalbum.ShareSwitchUtils;
import com.evnevex.musicalbum.QqCopyUtils;
import com.evnevex.musicalbum.AppConfig;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AboutFragment extends BaseFragmentV4 {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_ic)
    ImageView ivIc;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.item_feed_back)
    RelativeLayout itemFeedBack;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.item_vip)
    RelativeLayout itemVip;
    @BindView(R.id.item_guider)
    RelativeLayout itemGuider;
    @BindView(R.id.item_share)
    RelativeLayout itemShare;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.item_update)
    RelativeLayout itemUpdate;
    @BindView(R.id.iv_warning)
    ImageView ivWarning;
    @BindView(R.id.item_privacy_policy)
    RelativeLayout itemPrivacyPolicy;
    @BindView(R.id.item_code)
    RelativeLayout itemCode;

    @BindView(R.id.tv_old_man_toggle)
    TextView tv_old_man_toggle;

    @BindView(R.id.tv_kf_qq)
    TextView tvKfQQ;
    /**
     * Fallback contact number from AppConfig, used wherever the kf_qq switch value is blank; it is
     * set in onCreateView.
     */
    String defQQ;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView releases it so the bound view fields do
     * not outlive the view.
     */
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patch_fragment_about, container, false);
        // Binding has to come before any bound field is used below, because until then every
        // @BindView field is still null.
        unbinder = ButterKnife.bind(this, view);
        tvRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BaseUtils.showVersionDialog(getActivity());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        defQQ = AppConfig.getInstance(getActivity()).getQq();
        // The switch value wins when it is not blank; with a blank kf_qq and a configured number,
        // defQQ is shown inside full-width brackets.
        tvKfQQ.setText(String.format("（%s）",
                StringUtils.defaultIfBlank(AdSwitchUtils.Vs.kf_qq.value, defQQ)));
        itemVip.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // On a build without the debuggable flag, the long press is left unconsumed and
                // nothing changes.
                if (!isDebuggableBuild()) {
                    return false;
                }
                // The counter is a field of the fragment instance and is kept across presses: the
                // first and second presses only count, and the third and every later one turn on
                // VIP and show a toast.
                devLongClick++;
                if (devLongClick >= 3) {
                    AppConfig.setVipEnabled(true);
                    ToastUtils.showLong("VIP~");
                }
                return true;
            }
        });
        return view;
    }



    /**
     * Each lookup has its own try/catch, so if one fails, for example reading the version name,
     * the rows after it are still updated.
     */
    public void refresh() {
        try {
            tvVersion.setText(AppInfoUtils.getVersionName(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            itemVip.setVisibility(AppConfig.getInstance(getActivity())
                    .isPaySwitch() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The guide row is hidden when the guide URL is blank, because the click handler would
            // open that same URL.
            if (StringUtils.isBlank(AppConfig.getInstance(getActivity()).getGuider_url())) {
                itemGuider.setVisibility(View.GONE);
            } else {
                itemGuider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            itemShare.setVisibility(ShareSwitchUtils.isEnabled(getActivity())
                    ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemVip.setVisibility(View.VISIBLE);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible needs a refresh; hiding the fragment leaves the rows alone.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after the view is torn down, so the fields no longer
        // point at dead views.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A mode value of 1 counts as on, and any other value shows the off label; this label is
        // only updated here, not in refresh.
        boolean isEnabled = ElderModeConfig.getMode() == 1;
        tv_old_man_toggle.setText(isEnabled ? "已打开" : "未打开");
        refresh();
    }

    /**
     * One handler serves every listed row id, and ids that no branch matches do nothing.
     * Exceptions thrown by any launched screen or helper are caught and printed, so a failing
     * action leaves the screen running.
     */
    @OnClick({R.id.item_exit, R.id.item_vip, R.id.item_guider, R.id.item_kf_qq,
            R.id.item_update, R.id.item_feed_back, R.id.item_privacy_policy, R.id.item_email, R.id.item_agreement_title,
            R.id.item_personalinformation, R.id.item_shareinformation,
            R.id.item_share, R.id.item_code, R.id.item_old_man_mode})
    public void onViewClicked(View view) {
        try {
            int id = view.getId();
            if (id == R.id.item_vip) {
                onVIPItemClick();
            } else if (id == R.id.item_guider) {
                // 新手指导
                WebHtmlUI.start(getActivity(), "新手攻略",
                        AppConfig.getInstance(getActivity()).getGuider_url());
            } else if (id == R.id.item_kf_qq) {
                // 复制qq
                QqCopyUtils.copy(StringUtils.defaultIfBlank(
                        AdSwitchUtils.Vs.kf_qq.value, defQQ));
                ToastUtils.showLong("QQ号已经复制成功，请到手机QQ添加好友咨询");
            } else if (id == R.id.item_feed_back) {
                // 建议反馈
                FeedbackUIV2.startWithTitle(getActivity(), "建议反馈");
            } else if (id == R.id.item_update) {
                // 检测升级
                AutoUpdateUtil.checkUpdate(getActivity(), false);
            } else if (id == R.id.item_privacy_policy) {
                WebHtmlActivity.start(getActivity(), getString(R.string.privacy_policy_title),
                        getString(R.string.xmta_assets_html_file_name_privacy_policy));
            } else if (id == R.id.item_code) {
                doCode();
            } else if (id == R.id.item_agreement_title) {
                WebHtmlActivity.start(getActivity(), getString(R.string.user_agreement_title),
                        getString(R.string.xmta_assets_html_file_name_user_agreement));
            } else if (id == R.id.item_personalinformation) {
                // Unlike the privacy and agreement rows, which pass file names read from string
                // resources, these two rows pass fixed web addresses.
                WebHtmlActivity.startWithFlag(getActivity(), true,
                        "个人信息收集清单",
                        "http://www.privacy-docs.example/doublelist/personalinformation_musicAlbum.html");
            } else if (id == R.id.item_shareinformation) {
                WebHtmlActivity.startWithFlag(getActivity(), true,
                        "与第三方共享个人信息清单",
                        "https://www.privacy-docs.example/doublelist/shareinformation_new2024.html");
            } else if (id == R.id.item_exit) {
                BaseUtils.exitApp(getActivity());
            }else if (id == R.id.item_email){
                BaseUtils.sendFeedbackMail(getActivity());
            }else if (id== R.id.item_share){
                ShareSwitchUtils.share(getActivity());
            }else if (id==R.id.item_old_man_mode){
                changeOldManMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void changeOldManMode(){
        BaseUtils.startActivity(OldManModeActivity.class);
    }

    /**
     * Each line ends with a space and a newline, and the device line adds one more blank line. The
     * app name is looked up by resource name through ResourceUtils, and the current time is
     * formatted as yyyy/MM/dd HH:mm:ss.
     */
    private String getMsgHead(Context context) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        Date nowTime = new Date();
        //编译日期
        String compileDate = AppInfoUtils.getCompileDate(context);
        String head = "应用名称: " + context.getResources().getString(
                ResourceUtils.getResId(context, "R.string.app_name")) + " \n";
        head += "应用包名: " + context.getPackageName() + " \n";
        head += "编译日期: " + compileDate + " \n";
        head += "当前日期: " + sf.format(nowTime) + " \n";
        head += "系统版本: " + "Android " + Build.VERSION.RELEASE + " \n";
        head += "手机型号: " + getDeviceModelName() + " \n \n";
        return head;
    }

    /**
     * The check is case-sensitive. For example, manufacturer acme with model acme X1 gives Acme
     * X1, and model X1 gives Acme X1, but manufacturer Acme with model acme X1 gives Acme acme X1.
     */
    private static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Null or empty input gives an empty string, and a string that already starts with an
     * upper-case letter comes back unchanged. Otherwise only the first character is upper-cased,
     * so acme becomes Acme.
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    /**
     * The copy button builds the device info a second time rather than reusing the text shown in
     * the message.
     */
    private void doCode() {
        MessageDialog.build().setTitle("机器码")
                .setMessage("联系客服时请告之你的机器码以方便帮你解决问题:\n" +
                        AppDataStore.buildDeviceInfo())
                .setCancelButton("复制机器码", new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog sDialog, View v) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context
                                .CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", AppDataStore.buildDeviceInfo()));
                        ToastUtils.showLong("机器码已经复制");
                        // Returning false lets the dialog close after the click.
                        return false;
                    }
                }).setOkButton("确定").show(getActivity());
    }

    private void onVIPItemClick() {
        PayUtils.gotoPersonalDataUI(getActivity());
    }

    private int devLongClick = 0;

    /**
     * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; when the fragment is detached,
     * getActivity is null and the result is false.
     */
    private boolean isDebuggableBuild() {
        Context context = getActivity();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * Goes through the installed packages in order and returns true at the first one named as the
     * QQ client; a null list, or a list with no such package, gives false.
     */
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
