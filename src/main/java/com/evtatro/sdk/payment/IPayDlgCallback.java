package com.evtatro.sdk.payment;

/**
 * Button callbacks of {@link PayDlgActivity}.
 */
public interface IPayDlgCallback {
    void sure();

    void cancel();

    /**
     * One method per dialog button; all three must be implemented even if a button goes unused.
     */
    void neutral();
}
