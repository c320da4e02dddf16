package com.melleren.siweidaotu.view;

import android.app.ui.FeedbackService;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvolio.pay2about.AboutFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdUtils;

/**
 * The main screen, named by the main_activity string: the mind-map list and the "mine" page as
 * bottom tabs switched by show/hide, a button that starts a new mind map, the banner in its container,
 * the start interstitial, and the exit ad with the exit question on back.
 */
public class MainActivity extends BaseAppCompatActivity {

    private Fragment homeFragment;
    private Fragment aboutFragment;
    private View btnNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_activity_main);
        FragmentManager fm = getSupportFragmentManager();
        // After re-creation the fragment manager still holds both pages; they are found by tag,
        // not added again.
        homeFragment = fm.findFragmentByTag("home");
        aboutFragment = fm.findFragmentByTag("about");
        // Both pages are added in one transaction, so checking home alone is enough; the mine page
        // starts hidden.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            aboutFragment = new AboutFragment();
            fm.beginTransaction().add(R.id.mm_main_container, homeFragment, "home")
                    .add(R.id.mm_main_container, aboutFragment, "about").hide(aboutFragment).commit();
        }
        btnNew = findViewById(R.id.mm_main_new);
        btnNew.setOnClickListener(v -> newMindMap());
        BottomNavigationView nav = findViewById(R.id.mm_main_nav);
        nav.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId() == R.id.mm_main_home);
            // Returning true keeps the tapped item marked as selected.
            return true;
        });
        AdUtils.showAd(this, AdUtils.VType.hf);
        AdUtils.showAd(this, AdUtils.VType.boot);
        // Polls for developer replies to the user's feedback.
        startService(new Intent(this, FeedbackService.class));
    }

    private void showTab(boolean home) {
        // show/hide keeps both pages alive, so each keeps its state across tab switches.
        getSupportFragmentManager().beginTransaction().show(home ? homeFragment : aboutFragment)
                .hide(home ? aboutFragment : homeFragment).commit();
        // The new-map button shows only on the list page.
        btnNew.setVisibility(home ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the editor on a new map named like its root topic.
     */
    private void newMindMap() {
        MindMapEntity entity = new MindMapEntity();
        TreeModel tree = entity.createDefaultTreeMdel();
        entity.setTreeModel(tree);
        entity.setName(String.valueOf(tree.getRootNode().getValue()));
        MindMapEditActivity.start(this, entity, null, 1);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply closes the screen; exitApp decides.
        AdUtils.showAd(this, AdUtils.VType.out);
        BaseUtils.exitApp(this);
    }
}
