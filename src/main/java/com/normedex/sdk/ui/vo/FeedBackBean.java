/*
 * A serializable feedback message record holding an id, app id, timestamp, text, sender type and
 * combined id, each marked with FieldOptions. The single-argument constructor fills in a new user
 * message from the AdSwitchUtils app ids and the current time. The static getMaxFB and getMaxID
 * helpers scan a list for the message of a given sender type with the highest ID, and default to
 * the developer type. When nothing qualifies they fall back to a placeholder message with ID 0.
 */
package com.normedex.sdk.ui.vo;

import android.app.ui.FeedbackUI;

import androidx.annotation.Keep;

import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.FieldOptions;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@Keep
public class FeedBackBean implements Serializable {
    public static final String CACHE_ARY_KEY = "cache_ary_key";
    private static final String TAG = "FeedBackBean";

    @FieldOptions
    private int ID;
    @FieldOptions
    private String app_id;
    @FieldOptions
    private Date time;
    @FieldOptions
    private String content;
    @FieldOptions
    private String type;
    @FieldOptions
    private String combined_id;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getApp_id() {
        return app_id;
    }
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public Date getTime() {
        return time;
    }
    public void setTime(Date time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getCombined_id() {
        return combined_id;
    }
    public void setCombined_id(String combined_id) {
        this.combined_id = combined_id;
    }

    @Override
    public String toString() {
        return "FeedBackBean{" +
                "ID=" + ID +
                ", app_id='" + app_id + '\'' +
                ", time=" + time +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", combined_id='" + combined_id + '\'' +
                '}';
    }

    public FeedBackBean() {
    }

    public FeedBackBean(String content) {
        this.content = content;
        this.app_id = AdSwitchUtils.Vs.app_id.value;
        this.time = new Date();
        this.type = FeedbackUI.SenderType.user.name();
        // combined_id is built from xmb_app_id, with app_id passed to defaultIfBlank as the
        // default. The app_id field above always takes app_id itself.
        this.combined_id = AppDataStore.buildCombinedIdForType(
                StringUtils.defaultIfBlank(AdSwitchUtils.Vs.xmb_app_id.value,
                        AdSwitchUtils.Vs.app_id.value));
    }

    public FeedBackBean(String app_id, Date time, String content, String type, String combined_id) {
        this.app_id = app_id;
        this.time = time;
        this.content = content;
        this.type = type;
        this.combined_id = combined_id;
    }

    public static int getMaxID(ArrayList<FeedBackBean> ary) {
        return getMaxID(ary, FeedbackUI.SenderType.developer.name());
    }

    public static int getMaxID(ArrayList<FeedBackBean> ary, String type) {
        FeedBackBean maxFeedBack = getMaxFB(ary, type);
        // getMaxFB returns its placeholder rather than null when nothing matches, so in that case
        // this yields the placeholder's unset ID, 0.
        return maxFeedBack == null ? 0 : maxFeedBack.getID();
    }

    public static FeedBackBean getMaxFB(ArrayList<FeedBackBean> ary) {
        return getMaxFB(ary, FeedbackUI.SenderType.developer.name());
    }

    public static FeedBackBean getMaxFB(ArrayList<FeedBackBean> ary, String type) {
        // The placeholder carries the requested type, the current time and ID 0. It is the result
        // for a null or empty list, a blank type, or a list with no entry of that type whose ID is
        // above 0.
        FeedBackBean maxFeedBack = new FeedBackBean("空消息");
        maxFeedBack.setType(type);
        if (ary == null || ary.isEmpty() || !StringUtils.isNotBlank(type)) {
            return maxFeedBack;
        }
        int maxID = 0;
        for (FeedBackBean feedBackBean : ary) {
            String curType = feedBackBean.getType();
            int curID = feedBackBean.getID();
            // The strict greater-than keeps the first of several equal IDs and never picks an ID
            // of 0 or below. For example, given developer entries with IDs 3, 7 and 7 plus a user
            // entry with ID 9, the developer query returns the first 7.
            if (type.equals(curType) && curID > maxID) {
                maxFeedBack = feedBackBean;
                maxID = curID;
            }
        }
        return maxFeedBack;
    }
}
