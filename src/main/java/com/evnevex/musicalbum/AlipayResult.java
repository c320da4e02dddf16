package com.evnevex.musicalbum;

import java.util.Map;

/**
 * Reads the map that the Alipay SDK's PayTask.payV2 returns ("resultStatus": 9000 paid,
 * 6001 cancelled, 4000 failed ...).
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        // A null map gives a null status. The status stays null until parse is called.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
