/*
 * Supplies DialogX with an iOS-like look: each override returns layout, drawable, color or
 * animation resource ids from the DialogX iOS theme package, mostly choosing a light or a dark
 * variant from the isLight flag it receives. Buttons, wait tips, pop tips, notifications, pop
 * menus and bottom menus each need several values, so each gets a small settings object built
 * fresh on every call. Those settings classes are inner rather than static, so they and the
 * anonymous blur settings can reach the shared dpToPx helper. Button order, split line color and
 * width, and the message dialog blur are set at the top level.
 */
package com.evnevex.musicalbum;

import android.content.Context;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.iostheme.R;
import com.kongzue.dialogx.style.views.ProgressView;

public class DialogStyleIos extends DialogXStyle {
    /**
     * The style keeps no fields of its own, so every instance gives the same answers.
     */
    public static DialogStyleIos create() {
        return new DialogStyleIos();
    }

    /** Same as create(); the name the style menu of UserPersonalDataActivity uses. */
    public static DialogStyleIos getStyle() {
        return create();
    }

    @Override
    public int layout(boolean isLight) {
        // Light mode picks the plain iOS layout and dark mode the _dark variant; most overrides
        // below repeat this light/dark split.
        if (isLight) return R.layout.layout_dialogx_ios;
        return R.layout.layout_dialogx_ios_dark;
    }

    @Override
    public int enterAnimResId() {
        return R.anim.anim_dialogx_ios_enter;
    }

    @Override
    public int[] verticalButtonOrder() {
        // Stacked buttons read top to bottom as OK, other, cancel, with a SPLIT entry between each
        // pair.
        return new int[]{BUTTON_OK, SPLIT, BUTTON_OTHER, SPLIT, BUTTON_CANCEL};
    }

    @Override
    public int[] horizontalButtonOrder() {
        // Mirror of the vertical order, so cancel sits at the left and OK at the right.
        return new int[]{BUTTON_CANCEL, SPLIT, BUTTON_OTHER, SPLIT, BUTTON_OK};
    }

    @Override
    public int splitColorRes(boolean isLight) {
        if (isLight) return R.color.dialogxIOSSplitLight;
        return R.color.dialogxIOSSplitDark;
    }

    @Override
    public DialogXStyle.BlurBackgroundSetting messageDialogBlurSettings() {
        // Message dialogs get a blurred backdrop tinted with the iOS background color and rounded
        // at 15dp.
        return new IosBackgroundStyle();
    }

    /**
     * Inner class so it can call dpToPx; a new one is made on every messageDialogBlurSettings
     * call.
     */
    public class IosBackgroundStyle extends DialogXStyle.BlurBackgroundSetting {

        @Override
        public int blurForwardColorRes(boolean isLight) {
            if (isLight) return R.color.dialogxIOSBkgLight;
            return R.color.dialogxIOSBkgDark;
        }

        @Override
        public int blurBackgroundRoundRadiusPx() {
            // Converted on each call with the system density, e.g. 15dp at density 3 gives 45 +
            // 0.5 = 45.5, truncated to 45px.
            return dpToPx(15);
        }
        @Override
        public boolean blurBackground() {
            return true;
        }

    }

    private int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 18dp at density 2.75 is
        // 49.5, plus 0.5 is 50.0, so 50px; Resources.getSystem() lets this work without a Context.
        return (int) ((dpValue * android.content.res.Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public DialogXStyle.HorizontalButtonRes overrideHorizontalButtonRes() {
        return new IosSplitButtonStyle();
    }

    public class IosSplitButtonStyle extends DialogXStyle.HorizontalButtonRes {
        @Override
        public int overrideHorizontalOkButtonBackgroundRes(int boxIndex, boolean isLight) {
            // Only boxIndex 1 gives OK the bottom-rounded drawable, and every other index gives
            // the right-rounded one; the cancel and other buttons below ignore boxIndex.
            if (boxIndex == 1) {
                if (isLight) return R.drawable.button_dialogx_ios_bottom_light;
                return R.drawable.button_dialogx_ios_bottom_night;
            } else {
                if (isLight) return R.drawable.button_dialogx_ios_right_light;
                return R.drawable.button_dialogx_ios_right_night;
            }
        }

        @Override
        public int overrideHorizontalCancelButtonBackgroundRes(int boxIndex, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_left_light;
            return R.drawable.button_dialogx_ios_left_night;
        }

        @Override
        public int overrideHorizontalOtherButtonBackgroundRes(int boxIndex, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

    }
    @Override
    public DialogXStyle.VerticalButtonRes overrideVerticalButtonRes() {
        return new IosButtonStyle();
    }

    public class IosButtonStyle extends DialogXStyle.VerticalButtonRes {

        @Override
        public int overrideVerticalOkButtonBackgroundRes(int buttonCount, boolean isLight) {
            // buttonCount is not used: OK and other always take the center drawable and cancel the
            // bottom one, which fits cancel's last place in verticalButtonOrder.
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

        @Override
        public int overrideVerticalCancelButtonBackgroundRes(int buttonCount, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_bottom_light;
            return R.drawable.button_dialogx_ios_bottom_night;
        }

        @Override
        public int overrideVerticalOtherButtonBackgroundRes(int buttonCount, boolean isLight) {
            if (isLight) return R.drawable.button_dialogx_ios_center_light;
            return R.drawable.button_dialogx_ios_center_night;
        }

    }

    @Override
    public DialogXStyle.WaitTipRes overrideWaitTipRes() {
        return new IosWaitSettings();
    }

    @Override
    public DialogXStyle.PopTipSettings popTipSettings() {
        return new IosPopTipSettings();
    }

    public class IosWaitSettings extends DialogXStyle.WaitTipRes {

        @Override
        public int overrideWaitLayout(boolean isLight) {
            // One wait layout serves both modes; isLight only changes the background color and the
            // progress view.
            return R.layout.layout_dialogx_wait_ios;
        }

        @Override
        public int overrideRadiusPx() {
            return -1;
        }

        @Override
        public int overrideBackgroundColorRes(boolean isLight) {
            // The mapping is crossed: light mode takes the color named WaitBkgDark and dark mode
            // the one named WaitBkgLight.
            if (isLight) return R.color.dialogxIOSWaitBkgDark;
            return R.color.dialogxIOSWaitBkgLight;
        }

        @Override
        public int overrideTextColorRes(boolean isLight) {
            return 0;
        }

        @Override
        public com.kongzue.dialogx.interfaces.ProgressViewInterface overrideWaitView(Context context, boolean isLight) {
            // A new ProgressView is built on each call from the caller's Context and set to the
            // mode that matches isLight.
            return new ProgressView(context).setLightMode(isLight);
        }

    }

    public class IosPopTipSettings extends DialogXStyle.PopTipSettings {

        @Override
        public int layout(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_poptip_ios;
            return R.layout.layout_dialogx_poptip_ios_dark;
        }

        @Override
        public DialogXStyle.PopTipSettings.ALIGN align() {
            // Pop tips show at the top with untinted icons, and use the same top enter and exit
            // animations in both modes.
            return DialogXStyle.PopTipSettings.ALIGN.TOP;
        }

        @Override
        public boolean tintIcon() {
            return false;
        }

        @Override
        public int enterAnimResId(boolean isLight) {
            return R.anim.anim_dialogx_ios_top_enter;
        }

        @Override
        public int exitAnimResId(boolean isLight) {
            return R.anim.anim_dialogx_ios_top_exit;
        }


    }

    @Override
    public DialogXStyle.PopNotificationSettings popNotificationSettings() {
        return new IosPopNotificationSettings();
    }

    public class IosPopNotificationSettings extends DialogXStyle.PopNotificationSettings {

        @Override
        public int layout(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_popnotification_ios;
            return R.layout.layout_dialogx_popnotification_ios_dark;
        }

        @Override
        public DialogXStyle.BlurBackgroundSetting blurBackgroundSettings() {
            // Anonymous and built on every call; like the inner classes, it reaches dpToPx through
            // the enclosing style.
            return new DialogXStyle.BlurBackgroundSetting() {
                @Override
                public int blurForwardColorRes(boolean isLight) {
                    if (isLight)
                        return R.color.dialogxIOSNotificationBkgLight;
                    else return R.color.dialogxIOSNotificationBkgDark;
                }

                @Override
                public int blurBackgroundRoundRadiusPx() {
                    // Notifications round their blur at 18dp, slightly more than the 15dp used by
                    // message dialogs and pop menus.
                    return dpToPx(18);
                }

                @Override
                public boolean blurBackground() {
                    return true;
                }
            };
        }

        @Override
        public ALIGN align() {
            return ALIGN.TOP;
        }

        @Override
        public int enterAnimResId(boolean isLight) {
            // These animations come from the core DialogX R class, not from the iOS theme R
            // imported above, hence the full name.
            return com.kongzue.dialogx.R.anim.anim_dialogx_notification_enter;
        }

        @Override
        public int exitAnimResId(boolean isLight) {
            return com.kongzue.dialogx.R.anim.anim_dialogx_notification_exit;
        }

    }

    @Override
    public DialogXStyle.PopMenuSettings popMenuSettings() {
        return new IosPopMenuSettings();
    }

    public class IosPopMenuSettings extends DialogXStyle.PopMenuSettings {

        @Override
        public int layout(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_popmenu_ios;
            return R.layout.layout_dialogx_popmenu_ios_dark;
        }

        @Override
        public DialogXStyle.BlurBackgroundSetting blurBackgroundSettings() {
            return new DialogXStyle.BlurBackgroundSetting() {
                @Override
                public int blurForwardColorRes(boolean isLight) {
                    if (isLight)
                        return R.color.dialogxIOSBkgLight;
                    else return R.color.dialogxIOSBkgDark;
                }

                @Override
                public int blurBackgroundRoundRadiusPx() {
                    return dpToPx(15);
                }

                @Override
                public boolean blurBackground() {
                    return true;
                }
            };
        }

        @Override
        public int paddingVertical() {
            return 0;
        }

        @Override
        public int overrideMenuDividerDrawableRes(boolean isLight) {
            // The pop menu and the bottom menu use the same divider drawables.
            if (isLight) return R.drawable.rect_dialogx_ios_menu_split_divider;
            return R.drawable.rect_dialogx_ios_menu_split_divider_night;
        }

        @Override
        public int overrideMenuItemLayoutRes(boolean isLight) {
            if (isLight) return R.layout.item_dialogx_ios_popmenu_light;
            return R.layout.item_dialogx_ios_popmenu_dark;
        }

        @Override
        public int overrideMenuItemBackgroundRes(boolean isLight, int index, int menuSize, boolean singleLine) {
            if (isLight) {
                // The first item gets the top-rounded drawable, the last the bottom one and the
                // rest the center one, and singleLine is ignored; for menuSize 3 that gives top,
                // center, bottom. A one-item menu matches index 0 first, so it gets the top
                // drawable and never the bottom one.
                if (index == 0) return R.drawable.button_dialogx_ios_top_light;
                if (index == menuSize - 1) return R.drawable.button_dialogx_ios_bottom_light;
                return R.drawable.button_dialogx_ios_center_light;
            } else {
                // Same choice as the light branch, using the _night drawables.
                if (index == 0) return R.drawable.button_dialogx_ios_top_night;
                if (index == menuSize - 1) return R.drawable.button_dialogx_ios_bottom_night;
                return R.drawable.button_dialogx_ios_center_night;
            }
        }

        @Override
        public int overrideMenuDividerHeight(boolean isLight) {
            return 1;
        }

    }

    @Override
    public DialogXStyle.BottomDialogRes overrideBottomDialogRes() {
        return new IosBottomMenuSettings();
    }

    public class IosBottomMenuSettings extends DialogXStyle.BottomDialogRes {

        @Override
        public int overrideDialogLayout(boolean isLight) {
            if (isLight) return R.layout.layout_dialogx_bottom_ios;
            return R.layout.layout_dialogx_bottom_ios_dark;
        }

        @Override
        public int overrideMenuDividerDrawableRes(boolean isLight) {
            if (isLight) return R.drawable.rect_dialogx_ios_menu_split_divider;
            return R.drawable.rect_dialogx_ios_menu_split_divider_night;
        }

        @Override
        public int overrideMenuTextColor(boolean isLight) {
            if (isLight) return R.color.dialogxIOSBlue;
            return R.color.dialogxIOSBlueDark;
        }

        @Override
        public boolean selectionImageTint(boolean isLight) {
            return true;
        }

        @Override
        public int overrideMenuItemLayout(boolean isLight, int index, int menuSize, boolean singleLine) {
            if (isLight) {
                // Index 0 takes the top layout, or the center layout when singleLine is set; the
                // last index takes the bottom layout and the rest the center one. For menuSize 4
                // that gives top, center, center, bottom, and for menuSize 1 the single item is
                // top or center, never bottom.
                if (index == 0) {
                    if (singleLine) {
                        return R.layout.item_dialogx_ios_bottom_menu_center_light;
                    } else return R.layout.item_dialogx_ios_bottom_menu_top_light;
                }
                if (index == menuSize - 1) return R.layout.item_dialogx_ios_bottom_menu_bottom_light;
                return R.layout.item_dialogx_ios_bottom_menu_center_light;
            } else {
                // Same choice as the light branch, using the _dark item layouts.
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
        public int overrideSelectionImage(boolean isLight, boolean singleLine) {
            return 0;
        }

        @Override
        public int overrideMultiSelectionImage(boolean isLight, boolean singleLine) {
            return 0;
        }

        @Override
        public boolean touchSlide() {
            return false;
        }

        @Override
        public int overrideMenuDividerHeight(boolean isLight) {
            return 1;
        }

        @Override
        public int overrideSelectionMenuBackgroundColor(boolean isLight) {
            return 0;
        }

    }

    @Override
    public int splitWidthPx() {
        // A raw 1 that is not passed through dpToPx, unlike the blur radii, so it does not scale
        // with density.
        return 1;
    }

    @Override
    public int exitAnimResId() {
        return 0;
    }
}
