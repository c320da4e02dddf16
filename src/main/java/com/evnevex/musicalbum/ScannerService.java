package com.evnevex.musicalbum;

import java.util.List;

/**
 * The WiFi scanner that the WiFi main screen pauses, resumes and stops with its own lifecycle.
 */
public interface ScannerService {
    void pause();

    void resume();

    void stop();

    Scanner getScanner();

    /** Holds the results of the latest scan. */
    interface Scanner {
        List<WiFiScanResult> getScanResults();
    }
}
