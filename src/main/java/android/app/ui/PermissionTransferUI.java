/*
 * Shows a screen explaining why permissions are needed before asking for them at runtime. onCreate
 * reads the permission array and a serialized PtVO from the launching intent, with a default PtVO
 * as fallback. It picks a layout and applies each PtVO setting only when that setting differs from
 * its "unset" value. Tapping the ok view builds a message listing the permissions and passes it,
 * with the permissions and the local callback, to PermissionHelper.showPermissionDialog. onResume
 * runs that callback once every permission is granted, and the callback then shows a toast,
 * finishes the screen and forwards to the static globalCallback, in that order.
 */
package android.app.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.evnevex.musicalbum.ResourceHelper;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.PermissionHelper;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionTransferUI extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Shared by every instance of this screen and read only inside the local callback's onGranted.
     * onDestroy sets it back to null, so a caller has to assign it again before each launch if it
     * wants to be notified.
     */
    public static PermissionHelper.PermissionCallback globalCallback;
    private static final String TAG = "PermissionTransferUI";
    private String[] permissions;
    /**
     * Built at the end of onCreate. It is used both by the resume check and by the permission
     * dialog started from onClick.
     */
    private PermissionHelper.PermissionCallback callback;
    private PtVO ptVO;
    private ImageView ivLogo;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        // The extra key is PtVO.TAG, which is the simple name of this activity class. A caller
        // must put the PtVO under that same key.
        ptVO = (PtVO) getIntent().getSerializableExtra(PtVO.TAG);
        if (ptVO == null) {
            Logger.w(TAG, "PtVO is null...");
            // A fresh PtVO holds only unset values, so the default layout and texts are shown, and
            // the grant toast and finish behaviour stay on.
            ptVO = new PtVO();
        }

        final int layoutResID = ptVO.getLayoutResID();
        // layoutResID defaults to 0, so any value that is not positive falls back to the built-in
        // layout. A custom layout must still contain tv_ok and tv_cancel, because their click
        // listeners are set with no null check.
        if (layoutResID > 0) {
            setContentView(layoutResID);
        } else {
            setContentView(R.layout.xmta_permission_transfer_ui);
        }


        setDisplayHomeAsUpEnabled(true);
        setElevation();
        ivLogo = findViewById(R.id.img_logo);
        tvContent = findViewById(R.id.tv_content);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Title, ok and cancel texts are applied only when they are not blank. Content is applied
        // whenever it is non-null, so an empty content string clears the layout's text.
        final String title = ptVO.getTitle();
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        }
        final String content = ptVO.getContent();
        if (content != null) {
            tvContent.setText(content);
        }
        final String ok = ptVO.getOk();
        if (StringUtils.isNotBlank(ok)) {
            tvOk.setText(ok);
        }
        final String cancel = ptVO.getCancel();
        if (StringUtils.isNotBlank(cancel)) {
            tvCancel.setText(cancel);
        }

        // For these ImageView settings, -1 means "keep whatever the layout defines".
        final int imgLogoID = ptVO.getImgLogoID();
        if (imgLogoID != -1) {
            ivLogo.setImageResource(imgLogoID);
        }

        final int iImageTintColor = ptVO.getiImageTintColor();
        // The tint value is a color resource id, resolved to a ColorStateList through
        // ContextCompat. It is skipped below API 21, where ImageView has no setImageTintList.
        if (iImageTintColor != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivLogo.setImageTintList(ContextCompat.getColorStateList(this, iImageTintColor));
        }

        final int iBgResID = ptVO.getiBgResID();
        if (iBgResID != -1) {
            ivLogo.setBackgroundResource(iBgResID);
        }

        // This check comes after the background resource, so a color set here replaces a drawable
        // set through iBgResID. A color whose int value equals DEF_COLOR cannot be applied,
        // because it reads as unset.
        final int iBgColor = ptVO.getiBgColor();
        if (iBgColor != PtVO.DEF_COLOR) {
            ivLogo.setBackgroundColor(iBgColor);
        }

        final ImageView.ScaleType iScaleType = ptVO.getiScaleType();
        if (iScaleType != null) {
            ivLogo.setScaleType(iScaleType);
        }

        final int iVisibility = ptVO.getiVisibility();
        if (iVisibility != -1) {
            ivLogo.setVisibility(iVisibility);
        }

        // The size is read in sp. The check is "> -1", so a size of 0 is still applied.
        final float cTextSize = ptVO.getcTextSize();
        if (cTextSize > -1) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, cTextSize);
        }
        final int cTypeface = ptVO.getcTypeface();
        if (cTypeface > -1) {
            // Passing a null family applies the style constant to the default typeface. A value of
            // 0, the normal style, passes the "> -1" check and is applied.
            tvContent.setTypeface(null, cTypeface);
        }
        final int colorTextColor = ptVO.getcTextColor();
        if (colorTextColor != PtVO.DEF_COLOR) {
            tvContent.setTextColor(colorTextColor);
        }

        final int cBgColor = ptVO.getcBgColor();
        if (cBgColor != PtVO.DEF_COLOR) {
            tvContent.setBackgroundColor(cBgColor);
        }

        final int cGravity = ptVO.getcGravity();
        if (cGravity != -1) {
            tvContent.setGravity(cGravity);
        }
        final int cVisibility = ptVO.getcVisibility();
        if (cVisibility != -1) {
            tvContent.setVisibility(cVisibility);
        }

        // finish() does not stop this method, so globalCallback still runs after the screen has
        // been asked to close. Only onGranted is overridden here.
        callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissionNeeded) {
                if (ptVO != null && ptVO.isGrantedSucTip()) {
                    BaseUtils.showToastDefault(R.string.ask_permission_granted_sucess_tip);
                }
                if (ptVO != null && ptVO.isFinish()) {
                    finish();
                }
                if (globalCallback != null) {
                    globalCallback.onGranted(permissionNeeded);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate and any return
        // from the system permission dialog. Once everything is granted, the grant path runs and,
        // with isFinish set, finishes the screen.
        if (ChannelUtil.isGranted(permissions)) {
            if (callback != null) {
                // The full requested list is passed, not just the permissions granted this time.
                // If isFinish is false, this fires again on every later resume while all
                // permissions stay granted.
                callback.onGranted(Arrays.asList(permissions));
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both fields ends notification for this screen. A later grant check in another
        // instance uses that instance's own callback.
        globalCallback = null;
        callback = null;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_ok) {
            final Resources resources = getResources();
            // The template's "${per_list}" placeholder is replaced with the permission list from
            // buildPermissionText, joined by "、".
            final String defAskMsgTmp = resources.getString(R.string.xmat_permission_ask_msg_template_default);
            String askMsgText = StringUtils.defaultIfBlank(ptVO.getAskMsgTemplate(), defAskMsgTmp).replace("${per_list}", buildPermissionText(permissions, "、"));
            // A non-blank askMsg replaces the whole templated message, so the built list is then
            // not shown. askTitle, askOk and askCancel are passed through as they are and may be
            // null.
            PermissionHelper.showPermissionDialog(this, ptVO.getAskTitle(),
                    StringUtils.defaultIfBlank(ptVO.getAskMsg(), askMsgText),
                    ptVO.getAskOk(),
                    ptVO.getAskCancel(), permissions, callback);
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }


    /**
     * Turns permission names into readable labels, using the raw xmta_permission_code resource as
     * a lookup table. Entries are keyed by label, so permissions sharing a label collapse into
     * one, and the last one in the array wins. The output order follows HashMap iteration, not the
     * input order.
     */
    public String buildPermissionText(String[] permissions, String splitEx) {
        if (permissions == null || permissions.length < 1) {
            return "";
        }
        final Map<String, String> cat = new HashMap<>();
        for (String permission : permissions) {
            final String rawKey = ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permission);
            cat.put(rawKey, permission);
        }
        final ArrayList<String> permissionUnique = new ArrayList<>(cat.values());
        // The input is non-empty here, so the map holds at least one entry and get(0) is always
        // valid. A single label comes back as "label权限", with no granted or not-granted marker.
        if (permissionUnique.size() <= 1) {
            final String rawKey = ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permissionUnique.get(0));
            return rawKey + "权限";
        }
        final StringBuffer buffer = new StringBuffer();
        for (String permission : permissionUnique) {
            final String rawKey = ResourceHelper.getInstance().getString(R.raw.xmta_permission_code, permission);
            buffer.append(rawKey + "权限");
            // With more than one label, each entry gets "[已授权]" (granted) or "[未授权]" (not
            // granted), from a fresh check of that one permission.
            buffer.append(ChannelUtil.isGranted(permission) ? "[已授权]" : "[未授权]");
            buffer.append(splitEx);
        }
        // Appending "##" and then removing splitEx plus "##" strips only the trailing separator.
        // For example, "A权限[已授权]、B权限[未授权]、##" becomes "A权限[已授权]、B权限[未授权]".
        return buffer.append("##").toString().replace(splitEx + "##", "");
    }


    /**
     * Serializable settings carried to this activity in the intent. Each setter returns this, so
     * calls can be chained. Int fields use -1 to mean "leave the layout value", color-int fields
     * use DEF_COLOR, and reference fields use null.
     */
    public static class PtVO implements Serializable {
        /**
         * Sentinel for the color-int fields, meaning no color was chosen.
         */
        public final static int DEF_COLOR = 1193046;
        private static final long serialVersionUID = -7249788985638238765L;
        private static final String TAG = PermissionTransferUI.class.getSimpleName();
        private String title;
        /* Logo image settings*/
        private int imgLogoID = -1;
        private int iImageTintColor = -1;
        private int iBgResID = -1;
        private int iBgColor = DEF_COLOR;
        private int iVisibility = -1;
        /**
         * Stays null unless it is set, and null leaves the layout's scale type in place.
         */
        private ImageView.ScaleType iScaleType;
        private String content;
        private String ok;
        private String cancel;
        /* Text settings*/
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
         * When true, the screen closes as soon as every permission is granted.
         */
        private boolean isFinish = true;

        private int layoutResID;/*custom layout used instead of the default one*/
        private boolean isGrantedSucTip = true;/*show a tip once the permissions are granted*/


        /**
         * The background resource field is printed under the label "iBgID".
         */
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
            return title;
        }

        /**
         * The text setters take an Object and store whatever BaseUtils.resolveText returns for it.
         */
        public PtVO setTitle(Object title) {
            this.title = BaseUtils.resolveText(title);
            return this;
        }

        public String getContent() {
            return content;
        }

        public PtVO setContent(Object content) {
            this.content = BaseUtils.resolveText(content);
            return this;
        }

        public String getOk() {
            return ok;
        }

        public PtVO setOk(Object ok) {
            this.ok = BaseUtils.resolveText(ok);
            return this;
        }

        public String getCancel() {
            return cancel;
        }

        public PtVO setCancel(Object cancel) {
            this.cancel = BaseUtils.resolveText(cancel);
            return this;
        }

        public int getImgLogoID() {
            return imgLogoID;
        }

        public PtVO setImgLogoID(@DrawableRes int imgLogoID) {
            this.imgLogoID = imgLogoID;
            return this;
        }

        public String getAskMsgTemplate() {
            return askMsgTemplate;
        }

        public PtVO setAskMsgTemplate(Object askMsgTemplate) {
            this.askMsgTemplate = BaseUtils.resolveText(askMsgTemplate);
            return this;
        }

        public String getAskTitle() {
            return askTitle;
        }

        public PtVO setAskTitle(Object askTitle) {
            this.askTitle = BaseUtils.resolveText(askTitle);
            return this;
        }

        public String getAskMsg() {
            return askMsg;
        }

        public PtVO setAskMsg(Object askMsg) {
            this.askMsg = BaseUtils.resolveText(askMsg);
            return this;
        }

        public String getAskOk() {
            return askOk;
        }

        public PtVO setAskOk(Object askOk) {
            this.askOk = BaseUtils.resolveText(askOk);
            return this;
        }

        public String getAskCancel() {
            return askCancel;
        }

        /**
         * Unlike the other text setters, this one accepts only a String.
         */
        public PtVO setAskCancel(String askCancel) {
            this.askCancel = BaseUtils.resolveText(askCancel);
            return this;
        }

        public float getcTextSize() {
            return cTextSize;
        }

        /**
         * The argument is an int widened into the float field, so fractional sp sizes cannot be
         * set.
         */
        public PtVO setcTextSize(int cTextSize) {
            this.cTextSize = cTextSize;
            return this;
        }

        public int getcTypeface() {
            return cTypeface;
        }

        public PtVO setcTypeface(int cTypeface) {
            this.cTypeface = cTypeface;
            return this;
        }

        public int getcTextColor() {
            return cTextColor;
        }

        public PtVO setcTextColor(@ColorInt int cTextColor) {
            this.cTextColor = cTextColor;
            return this;
        }

        public int getcBgColor() {
            return cBgColor;
        }

        public PtVO setcBgColor(@ColorInt int cBgColor) {
            this.cBgColor = cBgColor;
            return this;
        }

        public int getcGravity() {
            return cGravity;
        }

        public PtVO setcGravity(int cGravity) {
            this.cGravity = cGravity;
            return this;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public PtVO setFinish(boolean finish) {
            isFinish = finish;
            return this;
        }

        public int getLayoutResID() {
            return layoutResID;
        }

        public PtVO setLayoutResID(@LayoutRes int layoutResID) {
            this.layoutResID = layoutResID;
            return this;
        }

        public boolean isGrantedSucTip() {
            return isGrantedSucTip;
        }

        public PtVO setGrantedSucTip(boolean grantedSucTip) {
            isGrantedSucTip = grantedSucTip;
            return this;
        }

        public int getiImageTintColor() {
            return iImageTintColor;
        }

        /**
         * Expects a color resource id, not a color int, because onCreate resolves it through
         * ContextCompat.getColorStateList.
         */
        public PtVO setiImageTintColor(@ColorRes int iImageTintColor) {
            this.iImageTintColor = iImageTintColor;
            return this;
        }

        public int getiBgResID() {
            return iBgResID;
        }

        public PtVO setiBgResID(@DrawableRes int iBgResID) {
            this.iBgResID = iBgResID;
            return this;
        }

        public int getiVisibility() {
            return iVisibility;
        }

        /**
         * Expects a View visibility constant. Any value other than -1 is passed straight to
         * setVisibility.
         */
        public PtVO setiVisibility(int iVisibility) {
            this.iVisibility = iVisibility;
            return this;
        }

        public ImageView.ScaleType getiScaleType() {
            return iScaleType;
        }

        public PtVO setiScaleType(ImageView.ScaleType iScaleType) {
            this.iScaleType = iScaleType;
            return this;
        }

        public int getcVisibility() {
            return cVisibility;
        }

        public PtVO setcVisibility(int cVisibility) {
            this.cVisibility = cVisibility;
            return this;
        }

        public int getiBgColor() {
            return iBgColor;
        }

        /**
         * Stored as a packed color int and applied with setBackgroundColor, after any background
         * drawable from iBgResID.
         */
        public PtVO setiBgColor(@ColorInt int iBgColor) {
            this.iBgColor = iBgColor;
            return this;
        }
    }
}
