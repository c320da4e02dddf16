package com.evnevex.musicalbum;

import android.content.Context;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.iostheme.R;
import com.kongzue.dialogx.style.views.ProgressView;

/**
 * DialogXStyle built from the dialogx iOS theme resources. Most methods take isLight and return
 * the light or the dark variant of a resource.
 */
public class DialogStyleIos extends DialogXStyle {
    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static DialogStyleIos create() {
        return new DialogStyleIos();
    }

    @Override
    public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
        if (isLight) return R.layout.layout_dialogx_ios;
        return R.layout.layout_dialogx_ios_dark;
    }

    @Override
    public int 匿锼簗絷焨蔂掲霩桙邂() {
        return R.anim.anim_dialogx_ios_enter;
    }

    @Override
    public int[] 薁銏倖鸩殶賑尻罣响邌遻() {
        return new int[]{1, 5, 3, 5, 2};
    }

    /**
     * Holds the same values as the array above in reverse order.
     */
    @Override
    public int[] 錉芻鄘挼狮牱恫() {
        return new int[]{2, 5, 3, 5, 1};
    }

    @Override
    public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
        if (isLight) return R.color.dialogxIOSSplitLight;
        return R.color.dialogxIOSSplitDark;
    }

    @Override
    public DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082 乤蟒銡熪() {
        return new IosBackgroundStyle();
    }

    /**
     * Non-static so it can call the outer class's private dpToPx.
     */
    public class IosBackgroundStyle extends DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082 {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            if (isLight) return R.color.dialogxIOSBkgLight;
            return R.color.dialogxIOSBkgDark;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢() {
            // Converted from dp each time it is called, so it follows the current system density.
            return dpToPx(15);
        }
        @Override
        public boolean 匿锼簗絷焨蔂掲霩桙邂() {
            return true;
        }

    }

    /**
     * Adding 0.5f before the int cast rounds to the nearest pixel. At density 1.5, 15dp gives 22.5
     * + 0.5 = 23px. Density comes from Resources.getSystem(), not from a Context.
     */
    private int dpToPx(float dpValue) {
        return (int) ((dpValue * android.content.res.Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public DialogXStyle.u8581u928fu5016u9e29u6bb6u8cd1u5c3bu7f63u54cdu908cu907b 濥癝板揨梋() {
        return new IosSplitButtonStyle();
    }

    public class IosSplitButtonStyle extends DialogXStyle.u8581u928fu5016u9e29u6bb6u8cd1u5c3bu7f63u54cdu908cu907b {
        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(int boxIndex, boolean isLight) {
            if (boxIndex == 1) {
                if (isLight) return R.drawable.button_dialogx_ios_bottom_light;
                return R.drawable.button_dialogx_ios_bottom_night;
            } else {
                if (isLight) return R.drawable.button_dialogx_ios_right_light;
                return R.drawable.button_dialogx_ios_right_night;
            }
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(int boxIndex, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_left_light;
            return R.drawable.button_dialogx_ios_left_night;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(int boxIndex, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

    }
    @Override
    public DialogXStyle.u600au9360u54beu8c0du7bf1u97a3 腐跦論鬖摊宫俑俻頧() {
        return new IosButtonStyle();
    }

    public class IosButtonStyle extends DialogXStyle.u600au9360u54beu8c0du7bf1u97a3 {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(int buttonCount, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(int buttonCount, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_bottom_light;
            return R.drawable.button_dialogx_ios_bottom_night;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(int buttonCount, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

    }

    @Override
    public DialogXStyle.u4e64u87d2u92a1u71aa 檥觢沢鎑逃() {
        return new IosWaitSettings();
    }

    @Override
    public DialogXStyle.PopTipSettings 堥羊队絼廐鑺溠诅() {
        return new IosPopTipSettings();
    }

    public class IosWaitSettings extends DialogXStyle.u4e64u87d2u92a1u71aa {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            return R.layout.layout_dialogx_wait_ios;
        }

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂() {
            return -1;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
            if (isLight) return R.color.dialogxIOSWaitBkgDark;
            return R.color.dialogxIOSWaitBkgLight;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(boolean isLight) {
            return 0;
        }

        @Override
        public u6112u5663u95f4u779au970c 匿锼簗絷焨蔂掲霩桙邂(Context context, boolean isLight) {
            // Builds a new ProgressView from the given context on every call.
            return new ProgressView(context).匿锼簗絷焨蔂掲霩桙邂(isLight);
        }

    }

    public class IosPopTipSettings extends DialogXStyle.PopTipSettings {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_poptip_ios;
            return R.layout.layout_dialogx_poptip_ios_dark;
        }

        @Override
        public DialogXStyle.PopTipSettings.ALIGN 匿锼簗絷焨蔂掲霩桙邂() {
            return DialogXStyle.PopTipSettings.ALIGN.TOP;
        }

        @Override
        public boolean 鄂銋睘嶌尌騌薾崢() {
            return false;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
            return R.anim.anim_dialogx_ios_top_enter;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(boolean isLight) {
            return R.anim.anim_dialogx_ios_top_exit;
        }


    }

    @Override
    public DialogXStyle.PopNotificationSettings 鼧束娙缇摃蓈斈撲() {
        return new IosPopNotificationSettings();
    }

    /**
     * Non-static because the background style below calls dpToPx.
     */
    public class IosPopNotificationSettings extends DialogXStyle.PopNotificationSettings {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_popnotification_ios;
            return R.layout.layout_dialogx_popnotification_ios_dark;
        }

        @Override
        public DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082 鄂銋睘嶌尌騌薾崢() {
            return new DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082() {
                @Override
                public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
                    if (isLight)
                        return R.color.dialogxIOSNotificationBkgLight;
                    else return R.color.dialogxIOSNotificationBkgDark;
                }

                @Override
                public int 鄂銋睘嶌尌騌薾崢() {
                    // Notifications use 18dp here, while the dialog background and pop menu use
                    // 15dp.
                    return dpToPx(18);
                }

                @Override
                public boolean 匿锼簗絷焨蔂掲霩桙邂() {
                    return true;
                }
            };
        }

        @Override
        public ALIGN 匿锼簗絷焨蔂掲霩桙邂() {
            return ALIGN.TOP;
        }

        /**
         * The enter and exit animations come from the core dialogx library's R, not from the iOS
         * theme's R used elsewhere.
         */
        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
            return com.kongzue.dialogx.R.anim.anim_dialogx_notification_enter;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(boolean isLight) {
            return com.kongzue.dialogx.R.anim.anim_dialogx_notification_exit;
        }

    }

    @Override
    public DialogXStyle.u9309u82bbu9118u633cu72eeu7271u606b 坄蠎顕砌() {
        return new IosPopMenuSettings();
    }

    public class IosPopMenuSettings extends DialogXStyle.u9309u82bbu9118u633cu72eeu7271u606b {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_popmenu_ios;
            return R.layout.layout_dialogx_popmenu_ios_dark;
        }

        @Override
        public DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082 匿锼簗絷焨蔂掲霩桙邂() {
            return new DialogXStyle.u533fu953cu7c17u7d77u7128u8502u63b2u9729u6859u9082() {
                @Override
                public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
                    if (isLight)
                        return R.color.dialogxIOSBkgLight;
                    else return R.color.dialogxIOSBkgDark;
                }

                @Override
                public int 鄂銋睘嶌尌騌薾崢() {
                    return dpToPx(15);
                }

                @Override
                public boolean 匿锼簗絷焨蔂掲霩桙邂() {
                    return true;
                }
            };
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢() {
            return 0;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
            if (isLight) return R.drawable.rect_dialogx_ios_menu_split_divider;
            return R.drawable.rect_dialogx_ios_menu_split_divider_night;
        }

        @Override
        public int 錉芻鄘挼狮牱恫(boolean isLight) {
            if (isLight) return R.layout.item_dialogx_ios_popmenu_light;
            return R.layout.item_dialogx_ios_popmenu_dark;
        }

        /**
         * Index 0 is tested first, so a one-item menu gets the top drawable, not the bottom one.
         * For example, with menuSize 3 the indices map to top, center, bottom.
         */
        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight, int index, int menuSize, boolean singleLine) {
            if (isLight) {
                if (index == 0) return R.drawable.button_dialogx_ios_top_light;
                if (index == menuSize - 1) return R.drawable.button_dialogx_ios_bottom_light;
                return R.drawable.button_dialogx_ios_center_light;
            } else {
                if (index == 0) return R.drawable.button_dialogx_ios_top_night;
                if (index == menuSize - 1) return R.drawable.button_dialogx_ios_bottom_night;
                return R.drawable.button_dialogx_ios_center_night;
            }
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(boolean isLight) {
            return 1;
        }

    }

    @Override
    public DialogXStyle.u9102u928bu7758u5d8cu5c0cu9a0cu85beu5d22 腨莯茌聤赔鈗滿湜昖() {
        return new IosBottomMenuSettings();
    }

    public class IosBottomMenuSettings extends DialogXStyle.u9102u928bu7758u5d8cu5c0cu9a0cu85beu5d22 {

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_bottom_ios;
            return R.layout.layout_dialogx_bottom_ios_dark;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight) {
            if (isLight) return R.drawable.rect_dialogx_ios_menu_split_divider;
            return R.drawable.rect_dialogx_ios_menu_split_divider_night;
        }

        @Override
        public int 錉芻鄘挼狮牱恫(boolean isLight) {
            if (isLight) return R.color.dialogxIOSBlue;
            return R.color.dialogxIOSBlueDark;
        }

        @Override
        public boolean 乤蟒銡熪(boolean isLight) {
            return true;
        }

        /**
         * At index 0 the singleLine flag picks the center layout over the top one. For menuSize 1
         * without singleLine, the only item gets the top layout. The last index gets the bottom
         * layout, and everything else gets the center layout.
         */
        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight, int index, int menuSize, boolean singleLine) {
            if (isLight) {
                if (index == 0) {
                    if (singleLine) {
                        return R.layout.item_dialogx_ios_bottom_menu_center_light;
                    } else return R.layout.item_dialogx_ios_bottom_menu_top_light;
                }
                if (index == menuSize - 1) return R.layout.item_dialogx_ios_bottom_menu_bottom_light;
                return R.layout.item_dialogx_ios_bottom_menu_center_light;
            } else {
                if (index == 0) {
                    if (singleLine) {
                        return R.layout.item_dialogx_ios_bottom_menu_center_dark;
                    } else return R.layout.item_dialogx_ios_bottom_menu_top_dark;
                }
                if (index == menuSize - 1) return R.layout.item_dialogx_ios_bottom_menu_bottom_dark;
                return R.layout.item_dialogx_ios_bottom_menu_center_dark;
            }
        }

        @Override
        public int 匿锼簗絷焨蔂掲霩桙邂(boolean isLight, boolean singleLine) {
            return 0;
        }

        @Override
        public int 鄂銋睘嶌尌騌薾崢(boolean isLight, boolean singleLine) {
            return 0;
        }

        @Override
        public boolean 匿锼簗絷焨蔂掲霩桙邂() {
            return false;
        }

        @Override
        public int 薁銏倖鸩殶賑尻罣响邌遻(boolean isLight) {
            return 1;
        }

        @Override
        public int 怊鍠咾谍篱鞣(boolean isLight) {
            return 0;
        }

    }

    @Override
    public int 怊鍠咾谍篱鞣() {
        return 1;
    }

    @Override
    public int 鄂銋睘嶌尌騌薾崢() {
        return 0;
    }
}
