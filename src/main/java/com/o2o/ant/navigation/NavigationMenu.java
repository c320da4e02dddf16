package com.o2o.ant.navigation;

/**
 * A navigation-menu entry of the WiFi screens (xmyMainActivity.applyNavigationMenu,
 * ShareWifiScanAction). Nothing starts those screens, so no entry is defined.
 */
public enum NavigationMenu {
}
