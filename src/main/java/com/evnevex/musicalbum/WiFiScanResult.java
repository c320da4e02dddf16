package com.evnevex.musicalbum;

/** One WiFi access point found by a scan (ScannerService, WiFiBandPredicate); declares no members. */
public interface WiFiScanResult {
}
