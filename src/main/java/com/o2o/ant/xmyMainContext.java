/*
 * Enum singleton holding the settings, services, configuration, filter adapter and main activity.
 * Its setters are package-private, so only code in com.o2o.ant can assign them. The stored-field
 * getters return null until their setters have run.
 */
package com.o2o.ant;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.evnevex.musicalbum.AppConfiguration;
import com.evnevex.musicalbum.FilterAdapter;
import com.evnevex.musicalbum.ScannerService;
import com.evnevex.musicalbum.Settings;
import com.evnevex.musicalbum.VendorService;

public enum xmyMainContext {
    INSTANCE;

    private Settings settings;
    private VendorService vendorService;
    private ScannerService scannerService;
    private xmyMainActivity mainActivity;
    private AppConfiguration configuration;
    private FilterAdapter filterAdapter;

    public Settings getSettings() {
        return settings;
    }

    void setSettings(Settings settings) {
        this.settings = settings;
    }

    public VendorService getVendorService() {
        return vendorService;
    }

    void setVendorService(VendorService vendorService) {
        this.vendorService = vendorService;
    }

    public ScannerService getScannerService() {
        return scannerService;
    }

    void setScannerService(ScannerService scannerService) {
        this.scannerService = scannerService;
    }

    public xmyMainActivity getMainActivity() {
        return mainActivity;
    }

    void setMainActivity(xmyMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Context getContext() {
        // Requires setMainActivity to have run; the application context returned here outlives the
        // activity it is taken from.
        return mainActivity.getApplicationContext();
    }

    public Resources getResources() {
        // Derived through getContext, so it has the same precondition.
        return getContext().getResources();
    }

    public LayoutInflater getLayoutInflater() {
        // Unlike getContext, this uses the activity's own inflater rather than the application
        // context.
        return mainActivity.getLayoutInflater();
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }

    void setConfiguration(AppConfiguration configuration) {
        this.configuration = configuration;
    }

    public FilterAdapter getFilterAdapter() {
        return filterAdapter;
    }

    void setFilterAdapter(FilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }
}
