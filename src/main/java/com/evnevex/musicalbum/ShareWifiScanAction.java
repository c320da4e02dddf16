/*
 * Handles a navigation menu selection by sharing a plain-text Wi-Fi scan report through the system
 * share chooser. onNavigationItemSelected loads the results from the scanner service, stores the
 * current time in lastTimestamp, builds the text, wraps an ACTION_SEND intent in a chooser and
 * starts it. An empty list, a chooser no activity resolves, or an ActivityNotFoundException each
 * end in a long toast rather than a launch.
 */
package com.evnevex.musicalbum;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.o2o.ant.navigation.NavigationMenu;
import com.o2o.ant.xmyMainActivity;
import com.o2o.ant.xmyMainContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ShareWifiScanAction implements MenuActionHandler {
    /**
     * Set only after the scan list is known to be non-empty.
     */
    private String lastTimestamp;

    @Override
    public void onNavigationItemSelected(@NonNull xmyMainActivity activity, @NonNull MenuItem item, @NonNull NavigationMenu navigationMenu) {
        String subject = getShareSubject(activity);
        List<WiFiScanResult> list = loadScanResults();

        // Checked before the time is stamped, so an empty scan leaves lastTimestamp at its
        // previous value.
        if (!hasScanResults(list)) {
            Toast.makeText(activity, R.string.bl, Toast.LENGTH_LONG).show();
            return;
        }
        // Formats the current moment as year/month/day with 24-hour time, using the default
        // locale.
        lastTimestamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

        String shareText = buildReportText(lastTimestamp, list);
        // The subject serves as both the chooser title and the intent's title and subject extras.
        Intent shareIntent = createChooser(createShareIntent(subject, shareText), subject);

        // A null from resolveActivity means no activity can handle the intent, so a toast is shown
        // instead of starting it.
        if (!canResolveIntent(activity, shareIntent)) {
            Toast.makeText(activity, R.string.bl, Toast.LENGTH_LONG).show();
            return;
        }
        // The catch also covers a failure from the launch itself and shows the exception's
        // message.
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private boolean canResolveIntent(@NonNull xmyMainActivity activity, @NonNull Intent intent) {
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    private boolean hasScanResults(@NonNull List<WiFiScanResult> list) {
        return !list.isEmpty();
    }

    // Only the header line is produced; the timestamp and results are not written.
    @NonNull
    String buildReportText(String lastTimestamp, @NonNull List<WiFiScanResult> list) {
        // Locale.ENGLISH fixes the formatting, and %n ends the header with the platform line
        // separator.
        return "" + String.format(Locale.ENGLISH,
                "Time Stamp|SSID|BSSID|Strength|Primary Channel|Primary Frequency|Center Channel|Center Frequency|Width (Range)|Distance|Security%n");
    }

    @NonNull
    private List<WiFiScanResult> loadScanResults() {
        // Goes through the xmyMainContext singleton, so its scanner service and scanner must exist
        // when the menu item is chosen.
        return xmyMainContext.INSTANCE.getScannerService().getScanner().getScanResults();
    }

    @NonNull
    private String getShareSubject(@NonNull xmyMainActivity activity) {
        return activity.getResources().getString(R.string.g);
    }


    private Intent createShareIntent(String subject, String shareText) {
        Intent intent = newSendIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        return intent;
    }


    Intent newSendIntent() {
        return new Intent(Intent.ACTION_SEND);
    }

    Intent createChooser(@NonNull Intent intent, @NonNull String subject) {
        return Intent.createChooser(intent, subject);
    }

    @Override
    public boolean shouldCloseMenu() {
        return false;
    }
}
