/*
 * Abstract base for the main screen that ties its lifecycle to the shared scanner service held in
 * xmyMainContext. It forwards state restoration, configuration changes and menu updates to
 * optional helpers. The scanner is paused in onPause and stopped in onStop when present, and
 * resumed in onResume. Any failure in onResume relaunches the activity in a fresh task.
 */
package com.o2o.ant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.o2o.ant.navigation.NavigationMenu;
import com.evnevex.musicalbum.NavigationHelper;
import com.evnevex.musicalbum.StateHelper;

public abstract class xmyMainActivity extends WFxmyActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // State is restored after onCreate has finished, once the views exist, by a state helper
        // when there is one.
        if (stateHelper != null) {
            stateHelper.restoreState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (stateHelper != null) {
            // Forwarded only when a state helper exists; otherwise only the superclass sees the
            // change.
            stateHelper.onConfigChanged(config);
        }
    }

    /**
     * Finishes this instance and starts the same concrete class with flags that clear the existing
     * task, leaving a single fresh instance.
     */
    private void restart() {
        finish();
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Paused before super.onPause, and skipped while no scanner service has been set.
        if (xmyMainContext.INSTANCE.getScannerService() != null) {
            xmyMainContext.INSTANCE.getScannerService().pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Any exception from super.onResume or from resuming the scanner, including a null
            // service, triggers restart.
            xmyMainContext.INSTANCE.getScannerService().resume();
        } catch (Exception e) {
            restart();
        }
    }

    @Override
    public void onStop() {
        if (xmyMainContext.INSTANCE.getScannerService() != null) {
            xmyMainContext.INSTANCE.getScannerService().stop();
        }
        super.onStop();
    }

    private NavigationHelper navigationHelper;
    private StateHelper stateHelper;

    /**
     * Does nothing while no navigation helper is set.
     */
    public void applyNavigationMenu(@NonNull NavigationMenu menu) {
        if (navigationHelper != null) {
            navigationHelper.applyMenu(menu);
        }
    }
}
