package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What {@link com.evtatro.sdk.payment.PayDlgActivity} shows: logo, texts of the three buttons
 * (a blank cancel or neutral text hides that button) and whether it may be cancelled.
 */
@Keep
public class PayDlgVO implements Serializable {
    /**
     * Fixed at 1L; Java serialization rejects a stored copy whose id differs.
     */
    private static final long serialVersionUID = 1L;
    private int logo_id = -1;
    private String title, content, ok, cancel, neutral;
    /**
     * Cancellable unless setCancel(false) is called.
     */
    private boolean isCancel = true;

    public PayDlgVO() {
    }

    /**
     * Leaves the cancel and neutral texts null and the logo at -1.
     */
    public PayDlgVO(String title, String content, String ok) {
        this.title = title;
        this.content = content;
        this.ok = ok;
    }

    public int getLogo_id() {
        return logo_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getNeutral() {
        return neutral;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
