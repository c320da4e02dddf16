package com.normedex.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evnevex.musicalbum.ElderModeConfig;
import com.normedex.vvv.utils.Mtas;

/**
 * Base of the app's screens: action-bar helpers, Up closes the screen, page statistics, and the
 * larger text of care mode.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /** Text scale of care mode. */
    private static final float CARE_MODE_FONT_SCALE = 1.3f;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The font scale has to be set before super.attachBaseContext, since the base context is
        // fixed from then on. A copy of the configuration is changed, so the resources' own
        // configuration stays as it was.
        if (ElderModeConfig.getMode() == 1) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            // This replaces the system font scale rather than multiplying it. 16sp text draws at
            // 20.8sp whatever the system setting.
            config.fontScale = CARE_MODE_FONT_SCALE;
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics start after super.onResume and stop before super.onPause, so every resume is
        // paired with one pause.
        Mtas.onResume(this);
    }

    @Override
    protected void onPause() {
        Mtas.onPause(this);
        super.onPause();
    }

    public Activity getActivity() {
        return this;
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * A flat action bar.
     */
    public void setElevation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of navigating to a parent screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
