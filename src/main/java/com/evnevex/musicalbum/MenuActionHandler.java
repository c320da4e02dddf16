package com.evnevex.musicalbum;

import android.view.MenuItem;

import com.o2o.ant.navigation.NavigationMenu;
import com.o2o.ant.xmyMainActivity;

/**
 * An action run when a navigation-menu item of the WiFi main screen is selected.
 */
interface MenuActionHandler {
    /**
     * Receives the screen, the chosen item and the menu holding it; whether the menu then closes
     * is left to shouldCloseMenu.
     */
    void onNavigationItemSelected(xmyMainActivity activity, MenuItem item, NavigationMenu navigationMenu);

    /** Whether the navigation menu closes after the action. */
    boolean shouldCloseMenu();
}
