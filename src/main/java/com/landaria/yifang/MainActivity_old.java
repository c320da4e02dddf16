/*
 * Shows a home screen that reveals its background, buttons and icon on timers, then sends four
 * buttons to a multi-image slideshow picker, a video list, a single-image editor and an about
 * page. Each of the three picker flows first checks storage permissions and, if they are missing,
 * only requests them. Picker choices come back through onActivityResult, which stores the chosen
 * paths in the shared static MediaPickState.selectedPaths before opening the slideshow or the
 * editor. MediaPickState.isVideoMode is set before each picker launch.
 */
package com.landaria.yifang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.alvolio.pay2about.AboutActivity;
import com.landaria.yifang.kessiphotopicker.activity.ImagePickerActivity;
import com.landaria.yifang.myvideo.MyVideo;
import com.landaria.yifang.swap.SwapperActivity;
import com.landaria.yifang.util.Animatee;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evnevex.musicalbum.ImageLoader;
import com.evnevex.musicalbum.ImageFileProvider;
import com.evnevex.musicalbum.MediaPickState;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.PermissionHelper;
import com.evnevex.musicalbum.ImageTaskRunner;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_old extends BaseAppCompatActivity {
    @BindView(R.id.mainBg)
    ImageView mainBg;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.btnLay)
    LinearLayout btnLay;

    /**
     * All three picker buttons check both storage permissions together through
     * AppInfoUtils.hasPermissions, and none of them launches its screen unless both are held.
     */
    String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView so ButterKnife can find the views by id in the
        // inflated layout, and initScreen relies on the bound fields.
        ButterKnife.bind(this);
        initScreen();
    }


    /**
     * Stores the display width in pixels in KessiApplication's static fields, loads the icon image
     * and then schedules three reveal steps on a Handler for the current thread. All delays count
     * from the same moment, so they run as background at 1200 ms, buttons at 1500 ms and icon at
     * 1800 ms.
     */
    void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        KessiApplication.screenWidth = dm.widthPixels;
        KessiApplication.screenWidthPixels = dm.widthPixels;

        ImageLoader.with(this).load(R.drawable.s5).into(icon);
        new Handler().postDelayed(this::showIcon, 1800);
        new Handler().postDelayed(this::showBackground, 1200);
        new Handler().postDelayed(this::showButtons, 1500);
    }

    /**
     * Each show method builds a fresh ImageTaskRunner, adds one MediaPickState task for its view
     * and executes it. The background and button methods make their view visible before running
     * the task.
     */
    private void showIcon() {
        ImageTaskRunner imageTaskRunner = new ImageTaskRunner(MainActivity_old.this);
        imageTaskRunner.addTask(MediaPickState.buildIconTask(icon));
        imageTaskRunner.execute();
    }

    private void showBackground() {
        mainBg.setVisibility(View.VISIBLE);
        ImageTaskRunner imageTaskRunner = new ImageTaskRunner(MainActivity_old.this);
        imageTaskRunner.addTask(MediaPickState.buildBackgroundTask(mainBg));
        imageTaskRunner.execute();
    }

    private void showButtons() {
        btnLay.setVisibility(View.VISIBLE);
        ImageTaskRunner imageTaskRunner = new ImageTaskRunner(MainActivity_old.this);
        imageTaskRunner.addTask(MediaPickState.buildButtonsTask(btnLay));
        imageTaskRunner.execute();
    }

    @OnClick({R.id.btnStart, R.id.btnAllVideo, R.id.btnImageEdit, R.id.btnAboutUs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                // Does nothing when the rating prompt is due. A user who has paid but is not
                // logged in gets a login tip instead of the picker.
                if (BaseUtils.shouldShowRate(getActivity())) return;
                if (OrderBeanV2.hasPay() && !UserLoginDb.isLogin()) {
                    PayUtils.popLoginTip(getActivity());
                    return;
                }
                // When permission is missing, the app only makes the request. The grant callback
                // shows a toast and does not open the picker, so the user has to tap again.
                if (!AppInfoUtils.hasPermissions(this, permissions)) {
                    PermissionHelper.requestPermission(this, "存储权限设置", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            ToastUtils.showLong("存储权限授权成功！");
                        }
                    });
                } else {
                    // 相册
                    MediaPickState.isVideoMode = false;
                    Intent intent = new Intent(this, ImagePickerActivity.class);
                    // The slideshow picker allows between 4 and 30 images, and its result comes
                    // back under request code 1001.
                    intent.putExtra("KEY_LIMIT_MAX_IMAGE", 30);
                    intent.putExtra("KEY_LIMIT_MIN_IMAGE", 4);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.btnAllVideo:
                if (!AppInfoUtils.hasPermissions(this, permissions)) {
                    PermissionHelper.requestPermission(this, "存储权限设置", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            ToastUtils.showLong("存储权限授权成功！");
                        }
                    });
                } else {

                    // 视频
                    MediaPickState.isVideoMode = true;
                    Intent intent = new Intent(this, MyVideo.class);
                    // Request code 0 has no branch in onActivityResult, so this screen does
                    // nothing with the video screen's result.
                    startActivityForResult(intent, 0);
                    Animatee.animateSlideUp(this);
                }
                break;
            case R.id.btnImageEdit:
                if (BaseUtils.shouldShowRate(getActivity())) return;
                if (!AppInfoUtils.hasPermissions(this, permissions)) {
                    PermissionHelper.requestPermission(this, "存储权限设置", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            ToastUtils.showLong("存储权限授权成功！");

                        }
                    });
                } else {

                    // 相册
                    MediaPickState.isVideoMode = false;
                    Intent intent = new Intent(this, ImagePickerActivity.class);
                    // Editing takes exactly one image, and request code 2002 sends the result to
                    // the editor launch.
                    intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                    intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                    startActivityForResult(intent, 2002);
                }
                break;
            case R.id.btnAboutUs:
                AboutActivity.startWithTitle(this, "关于我们");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request codes skip both branches and leave the shared
        // selection untouched.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            MediaPickState.selectedPaths.clear();
            Bundle extras = data.getExtras();

            // Replaces the cleared list with the picker's result, which may be null; the guard
            // below then puts back an empty list and stops before the slideshow opens.
            MediaPickState.selectedPaths = extras.getStringArrayList("KEY_DATA_RESULT");
            if (MediaPickState.selectedPaths == null || MediaPickState.selectedPaths.isEmpty()) {
                MediaPickState.selectedPaths = new ArrayList<>();
                return;
            }

            // Logs one line per path, numbered from 1, for example "Image Path1:" followed by the
            // first path.
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < MediaPickState.selectedPaths.size(); i++) {
                sb.append("Image Path" + (i + 1) + ":" + MediaPickState.selectedPaths.get(i));
                sb.append("\n");
            }

            Log.e("Image", sb.toString());
            // The slideshow opens only when at least one path has been stored.
            BaseUtils.startActivity(SwapperActivity.class);
        }else if (resultCode == RESULT_OK && requestCode == 2002) {
            MediaPickState.selectedPaths.clear();
            Bundle extras = data.getExtras();

            MediaPickState.selectedPaths = extras.getStringArrayList("KEY_DATA_RESULT");
            // The first picked path becomes the edit source and a newly created temp file path
            // becomes the output, and both are passed to EditImageActivity.
            String src = MediaPickState.selectedPaths.get(0);
            String out = ImageFileProvider.createTempImageFile().getPath();
            EditImageActivity.start(this, src, out, 1024);
        }
    }
}
