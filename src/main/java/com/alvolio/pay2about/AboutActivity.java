package com.alvolio.pay2about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.StringUtils;

/**
 * Hosts AboutFragment in a single container and optionally shows a caller-supplied title.
 */
public class AboutActivity extends BaseAppCompatActivity {

    /**
     * The title travels as the "title" extra, and onCreate reads it back under the same key. The
     * key must match in both places.
     */
    public static void startWithTitle(Activity context, String title) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("title", title);
        BaseUtils.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_fragment);
        String title = getIntent().getStringExtra("title");
        // A null, empty or blank title leaves the activity's default title unchanged.
        if (!StringUtils.isBlank(title)) {
            setTitle(title);
        }
        setDisplayHomeAsUpEnabled(true);
        setElevation();
        // The fragment is added, not replaced; a recreated activity gets its fragment back from the
        // saved state, so only the first onCreate adds one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new AboutFragment()).commit();
        }
    }
}
