/*
 * Shows a screen that explains which runtime permissions are needed, and lets the user ask for
 * them or leave. onCreate reads a permission array and an optional PtVO from the launching intent,
 * picks the layout, and applies to the logo and content views each PtVO setting that differs from
 * its unset marker. Pressing OK builds a request message from a template and hands off to
 * PermissionDialogs, while onResume rechecks the grants each time the screen returns. Both routes
 * go through one internal callback that may show a toast and finish, then forwards to the static
 * sPermissionListener, which onDestroy clears.
 */
package com.landaria.yifang.permission;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.NextStep;
import com.evnevex.musicalbum.PermissionDialogs;
import com.evnevex.musicalbum.PermissionHelper;
import com.evnevex.musicalbum.ResourceHelper;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限申请的界面
 */

public class PermissionRequestActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PermissionRequestActivity";

    private ImageView imgLogo;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;
    //要申请的权限列表
    private String[] permissions;

    /**
     * 权限授权回调
     */
    public static PermissionHelper.PermissionCallback sPermissionListener;
    /**
     * 界面配置
     */
    private PtVO ptVO;
    /**
     * 授权成功处理
     */
    private PermissionHelper.PermissionCallback permissionListener;

    /**
     * Lint is silenced because visibility, gravity and typeface values reach the view setters as
     * plain ints taken from PtVO getters, not as annotated constants.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        // The extra key is PtVO.TAG, which is this activity's simple class name. A missing extra
        // falls back to a PtVO with every setting unset, so later steps never see a null ptVO.
        ptVO = (PtVO) getIntent().getSerializableExtra(PtVO.TAG);
        if (ptVO == null) {
            Logger.log(TAG, "PtVO is null...");
            ptVO = new PtVO();
        }

        final int layoutResID = ptVO.getLayoutResID();
        // layoutResID defaults to 0, so only a positive resource id replaces the default layout. A
        // custom layout must still contain img_logo, tv_content, tv_ok and tv_cancel, because they
        // are looked up by those ids right after.
        if (layoutResID > 0) {
            setContentView(layoutResID);
        } else {
            setContentView(R.layout.xmta_permission_transfer_ui);
        }

        setDisplayHomeAsUpEnabled(true);
        setElevation();

        imgLogo = findViewById(R.id.img_logo);
        tvContent = findViewById(R.id.tv_content);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // 设置界面标签的属性
        String title = ptVO.getTitle();
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }

        String content = ptVO.getContent();
        // Unlike title, ok and cancel, which need a non-blank value, content only has to be
        // non-null. An empty string therefore clears whatever text the layout had.
        if (content != null) {
            tvContent.setText(content);
        }

        String ok = ptVO.getOk();
        if (StringUtils.isNotBlank(ok)) {
            tvOk.setText(ok);
        }

        String cancel = ptVO.getCancel();
        if (StringUtils.isNotBlank(cancel)) {
            tvCancel.setText(cancel);
        }

        int imgLogoID = ptVO.getImgLogoID();
        if (imgLogoID != -1) {
            imgLogo.setImageResource(imgLogoID);
        }

        int iImageTintColor = ptVO.getiImageTintColor();
        // iImageTintColor is a color resource id, not a color value. It is resolved into a
        // ColorStateList here, and tinting is skipped below API 21.
        if (iImageTintColor != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgLogo.setImageTintList(ContextCompat.getColorStateList(this, iImageTintColor));
        }

        int iBgResID = ptVO.getiBgResID();
        if (iBgResID != -1) {
            imgLogo.setBackgroundResource(iBgResID);
        }

        // This runs after the background resource step, so when both are set the plain color
        // replaces the drawable set just above.
        int iBgColor = ptVO.getiBgColor();
        if (iBgColor != PtVO.DEF_COLOR) {
            imgLogo.setBackgroundColor(iBgColor);
        }

        ScaleType iScaleType = ptVO.getiScaleType();
        if (iScaleType != null) {
            imgLogo.setScaleType(iScaleType);
        }

        int iVisibility = ptVO.getiVisibility();
        if (iVisibility != -1) {
            imgLogo.setVisibility(iVisibility);
        }

        float cTextSize = ptVO.getcTextSize();
        // The test is greater than -1, so a size of 0 is still applied. The unit is sp, and
        // setcTextSize(14) gives 14sp.
        if (cTextSize > -1) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, cTextSize);
        }

        int cTypeface = ptVO.getcTypeface();
        // A value of 0 (normal style) passes this test and is applied. The null typeface keeps the
        // current font family and only asks for the style.
        if (cTypeface > -1) {
            tvContent.setTypeface(null, cTypeface);
        }

        int cTextColor = ptVO.getcTextColor();
        if (cTextColor != PtVO.DEF_COLOR) {
            tvContent.setTextColor(cTextColor);
        }

        int cBgColor = ptVO.getcBgColor();
        if (cBgColor != PtVO.DEF_COLOR) {
            tvContent.setBackgroundColor(cBgColor);
        }

        int cGravity = ptVO.getcGravity();
        if (cGravity != -1) {
            tvContent.setGravity(cGravity);
        }

        int cVisibility = ptVO.getcVisibility();
        if (cVisibility != -1) {
            tvContent.setVisibility(cVisibility);
        }

        // Shared grant path for both onResume and the OK button. It shows the success toast if
        // isGrantedSucTip is set and finishes if isFinish is set. It then forwards the list it was
        // given to the static listener, which can already be null if the screen was destroyed.
        permissionListener = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                if (ptVO != null && ptVO.isGrantedSucTip()) {
                    BaseUtils.showToastDefault(R.string.ask_permission_granted_sucess_tip);
                }
                // 设置是否授权成功后界面销毁
                if (ptVO != null && ptVO.isFinish()) {
                    finish();
                }
                if (sPermissionListener != null) {
                    sPermissionListener.onGranted(permissions);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returning from the system settings or permission screen.
        // If everything is already granted, the grant path fires without the user pressing OK. It
        // can fire again on later resumes if isFinish is false, but not once the screen is
        // finishing, since the grant path has then already run.
        if (!isFinishing() && AppInfoUtils.isGranted(permissions)) {
            if (permissionListener != null) {
                // This route reports every requested permission, whereas the OK-button route
                // passes an empty list.
                permissionListener.onGranted(Arrays.asList(permissions));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is static, so every instance of this screen shares one slot. Destroying any
        // instance empties it, and a later grant then reaches no outside listener.
        sPermissionListener = null;
        permissionListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Only tv_ok and tv_cancel are registered with this listener in onCreate, so those are
            // the only two ids handled here.
            String askMsgTemplate = ptVO.getAskMsgTemplate();
            //-----------------组装申权信息开始---------------------------
            askMsgTemplate = StringUtils.defaultIfBlank(
                    askMsgTemplate,
                    getResources().getString(R.string.xmat_permission_ask_msg_template_default)
            );
            String perListText = buildPermissionText(permissions, "、");
            askMsgTemplate = askMsgTemplate.replace("${per_list}", perListText);
            //---------------组装申权信息结束---------------------------
            PermissionDialogs.requestPermissions(this, permissions, askMsgTemplate, new NextStep() {
                @Override
                public void onNext() {
                    // When PermissionDialogs calls onNext, the grant path runs with an empty list.
                    // A call arriving after onDestroy finds permissionListener null and does
                    // nothing.
                    if (permissionListener != null) {
                        permissionListener.onGranted(new ArrayList<String>());
                    }
                }
            });
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * 组合权限的提示信息
     */
    public String buildPermissionText(String[] permissions, String sepStr) {
        // Null or empty input gives "", so the template placeholder is replaced with nothing.
        if (permissions == null || permissions.length < 1) {
            return "";
        }

        // The map is keyed by display name looked up in the raw permission table. Two codes that
        // share a name collapse into one entry, the later code winning, so each name is listed
        // once.
        final Map<String, String> permissionCodeMap = new HashMap<>();
        for (final String permissionCode : permissions) {
            final String permissionName = ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permissionCode);
            permissionCodeMap.put(permissionName, permissionCode);
        }

        // The list follows HashMap order, not the order of the input array. It can never be empty
        // here, because the input had at least one element.
        final ArrayList<String> permissionCodes = new ArrayList<>(permissionCodeMap.values());
        if (permissionCodes.size() <= 1) {
            // With a single distinct name, the result is just that name plus "权限", with no granted
            // or not-granted marker.
            return ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permissionCodes.get(0)) + "权限";
        }
        // Each entry is written as name, "权限", its grant state and the separator. For names X (not
        // granted) and Y (granted) with sep "、", this builds "X权限[未授权]、Y权限[已授权]、##".
        StringBuffer permissionBuffer = new StringBuffer();
        for (final String permissionCode : permissionCodes) {
            permissionBuffer.append(ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permissionCode) + "权限");
            permissionBuffer.append(AppInfoUtils.isGranted(permissionCode) ? "[已授权]" : "[未授权]");
            permissionBuffer.append(sepStr);
        }
        // The "##" marker lets the last separator be removed in one replace. The example above
        // becomes "X权限[未授权]、Y权限[已授权]".
        permissionBuffer.append("##");
        return permissionBuffer.toString().replace(sepStr + "##", "");
    }

    /**
     * 传递类
     */
    public static class PtVO implements Serializable {
        /** 默认颜色值 */
        public static final int DEF_COLOR = 0x123456;
        /**
         * Fixed so that an instance written by one build of the class can still be read by the
         * receiving activity after fields change.
         */
        private static final long serialVersionUID = -7249788985638238765L;
        private static final String TAG = PermissionRequestActivity.class.getSimpleName();
        /** 界面标签 */
        private String title;
        private int imgLogoID = -1;
        private int iImageTintColor = -1;
        private int iBgResID = -1;
        private int iBgColor = DEF_COLOR;
        private int iVisibility = -1;
        private ScaleType iScaleType;
        private String content;
        private String ok;
        private String cancel;
        /**
         * Stored as a float because TextView.setTextSize takes one, but setcTextSize accepts an
         * int, so only whole sp sizes can be set.
         */
        private float cTextSize = -1;
        private int cTypeface = -1;
        private int cTextColor = DEF_COLOR;
        private int cBgColor = DEF_COLOR;
        private int cGravity = -1;
        private int cVisibility = -1;
        private String askMsgTemplate;
        private String askTitle;
        private String askMsg;
        private String askOk;
        private String askCancel;
        /**
         * Defaults to true, so the screen closes on the first grant. With false, onResume can run
         * the grant path again on each return.
         */
        private boolean isFinish = true;
        /**
         * Left at 0 unless set, which makes onCreate use the default layout.
         */
        private int layoutResID;
        /**
         * 当权限已经到手后,设置是否显示提示,
         * true.表示显示
         */
        private boolean isGrantedSucTip = true;

        @Override
        public String toString() {
            return "PtVO{" +
                    "title='" + title + '\'' +
                    ", imgLogoID=" + imgLogoID +
                    ", iImageTintColor=" + iImageTintColor +
                    ", iBgID=" + iBgResID +
                    ", iBgColor=" + iBgColor +
                    ", iVisibility=" + iVisibility +
                    ", iScaleType=" + iScaleType +
                    ", content='" + content + '\'' +
                    ", ok='" + ok + '\'' +
                    ", cancel='" + cancel + '\'' +
                    ", cTextSize=" + cTextSize +
                    ", cTypeface=" + cTypeface +
                    ", cTextColor=" + cTextColor +
                    ", cBgColor=" + cBgColor +
                    ", cGravity=" + cGravity +
                    ", cVisibility=" + cVisibility +
                    ", askMsgTemplate='" + askMsgTemplate + '\'' +
                    ", askTitle='" + askTitle + '\'' +
                    ", askMsg='" + askMsg + '\'' +
                    ", askOk='" + askOk + '\'' +
                    ", askCancel='" + askCancel + '\'' +
                    ", isFinish=" + isFinish +
                    ", layoutResID=" + layoutResID +
                    ", isGrantedSucTip=" + isGrantedSucTip +
                    '}';
        }

        public String getTitle() {
            return this.title;
        }

        public PtVO setTitle(Object title) {
            this.title = BaseUtils.resolveText(title);
            return this;
        }

        public String getContent() {
            return this.content;
        }

        public PtVO setContent(Object content) {
            this.content = BaseUtils.resolveText(content);
            return this;
        }

        public String getOk() {
            return this.ok;
        }

        public PtVO setOk(Object ok) {
            this.ok = BaseUtils.resolveText(ok);
            return this;
        }

        public String getCancel() {
            return this.cancel;
        }

        public PtVO setCancel(Object cancel) {
            this.cancel = BaseUtils.resolveText(cancel);
            return this;
        }

        public int getImgLogoID() {
            return this.imgLogoID;
        }

        public PtVO setImgLogoID(@DrawableRes int imgLogoID) {
            this.imgLogoID = imgLogoID;
            return this;
        }

        public String getAskMsgTemplate() {
            return this.askMsgTemplate;
        }

        public PtVO setAskMsgTemplate(Object askMsgTemplate) {
            this.askMsgTemplate = BaseUtils.resolveText(askMsgTemplate);
            return this;
        }

        public String getAskTitle() {
            return this.askTitle;
        }

        public PtVO setAskTitle(Object title) {
            this.askTitle = BaseUtils.resolveText(title);
            return this;
        }

        public String getAskMsg() {
            return this.askMsg;
        }

        public PtVO setAskMsg(Object askMsg) {
            this.askMsg = BaseUtils.resolveText(askMsg);
            return this;
        }

        public String getAskOk() {
            return this.askOk;
        }

        public PtVO setAskOk(Object ok) {
            this.askOk = BaseUtils.resolveText(ok);
            return this;
        }

        public String getAskCancel() {
            return this.askCancel;
        }

        public PtVO setAskCancel(String cancel) {
            this.askCancel = BaseUtils.resolveText(cancel);
            return this;
        }

        public float getcTextSize() {
            return this.cTextSize;
        }

        public PtVO setcTextSize(int cTextSize) {
            this.cTextSize = cTextSize;
            return this;
        }

        public int getcTypeface() {
            return this.cTypeface;
        }

        public PtVO setcTypeface(int cTypeface) {
            this.cTypeface = cTypeface;
            return this;
        }

        public int getcTextColor() {
            return this.cTextColor;
        }

        public PtVO setcTextColor(@ColorInt int cTextColor) {
            this.cTextColor = cTextColor;
            return this;
        }

        public int getcBgColor() {
            return this.cBgColor;
        }

        public PtVO setcBgColor(@ColorInt int cBgColor) {
            this.cBgColor = cBgColor;
            return this;
        }

        public int getcGravity() {
            return this.cGravity;
        }

        public PtVO setcGravity(int cGravity) {
            this.cGravity = cGravity;
            return this;
        }

        public boolean isFinish() {
            return this.isFinish;
        }

        public PtVO setFinish(boolean finish) {
            this.isFinish = finish;
            return this;
        }

        public int getLayoutResID() {
            return this.layoutResID;
        }

        public PtVO setLayoutResID(@LayoutRes int layoutResID) {
            this.layoutResID = layoutResID;
            return this;
        }

        public boolean isGrantedSucTip() {
            return this.isGrantedSucTip;
        }

        public PtVO setGrantedSucTip(boolean grantedSucTip) {
            this.isGrantedSucTip = grantedSucTip;
            return this;
        }

        public int getiImageTintColor() {
            return this.iImageTintColor;
        }

        public PtVO setiImageTintColor(@ColorRes int iImageTintColor) {
            this.iImageTintColor = iImageTintColor;
            return this;
        }

        public int getiBgResID() {
            return this.iBgResID;
        }

        public PtVO setiBgResID(@DrawableRes int iBgResID) {
            this.iBgResID = iBgResID;
            return this;
        }

        public int getiVisibility() {
            return this.iVisibility;
        }

        /**
         * Expects a View visibility constant. -1 leaves the layout's own visibility untouched.
         */
        public PtVO setiVisibility(int iVisibility) {
            this.iVisibility = iVisibility;
            return this;
        }

        public ScaleType getiScaleType() {
            return this.iScaleType;
        }

        public PtVO setiScaleType(ScaleType iScaleType) {
            this.iScaleType = iScaleType;
            return this;
        }

        public int getcVisibility() {
            return this.cVisibility;
        }

        /**
         * Applied to the content text view. -1 leaves it as the layout declares it.
         */
        public PtVO setcVisibility(int cVisibility) {
            this.cVisibility = cVisibility;
            return this;
        }

        public int getiBgColor() {
            return this.iBgColor;
        }

        /**
         * Applied after iBgResID in onCreate, so it overrides that drawable whenever both are set.
         */
        public PtVO setiBgColor(@ColorInt int iBgColor) {
            this.iBgColor = iBgColor;
            return this;
        }
    }
}
