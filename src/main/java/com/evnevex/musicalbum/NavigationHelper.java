package com.evnevex.musicalbum;

import com.o2o.ant.navigation.NavigationMenu;

/**
 * Applies a navigation-menu entry to the WiFi main screen (com.o2o.ant.xmyMainActivity).
 */
public interface NavigationHelper {
    /**
     * Takes the entry as a NavigationMenu value, not the MenuItem that MenuActionHandler receives.
     */
    void applyMenu(NavigationMenu menu);
}
