package com.melleren.siweidaotu.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.evnevex.musicalbum.LoadingDialog;

/**
 * Base of the mind-map screens: shows the layout given to the constructor, binds the
 * subclass's @BindView fields and @OnClick handlers, then calls initView. The bindings are kept
 * until the activity is gone, since saves started on worker threads may still read them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final int layoutId;
    private LoadingDialog loadingDialog;

    public BaseActivity(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up the views.
        setContentView(layoutId);
        ButterKnife.bind(this);
        // Runs after binding, so initView sees the fields filled.
        initView();
    }

    public abstract void initView();

    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "请稍候...");
        }
        // Skipped while finishing or already showing, so repeated calls show one dialog.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideLoading();
        super.onDestroy();
    }
}
