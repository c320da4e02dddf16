package com.evtatro.sdk.payment;

/**
 * {@link IPayDlgCallback} where only the OK button needs handling.
 */
public abstract class IPayDlgDefCallback implements IPayDlgCallback {
    @Override
    public abstract void sure();

    /**
     * Cancel and neutral do nothing unless a subclass overrides them.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void neutral() {
    }
}
