/*
 * Shows the image files of one directory, named by the "path" intent extra, in a three-column
 * grid, newest first. loadImages lists the directory with an extension filter, sorts the result by
 * last-modified time and refills the adapter's own list. onCreate calls it once, and each
 * confirmed delete calls it again to reread the disk. A tap hands the file to an external viewer
 * through openImage, and a long press opens a dialog of view, share and delete actions.
 * ImageShowAdapter, an inner class, turns each File into a thumbnail with its file name.
 */
package com.melleren.siweidaotu.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.normedex.sdk.ui.BaseUtils;
import com.landaria.yifang.R;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evnevex.musicalbum.FilePicker;
import com.evnevex.musicalbum.FileUriProvider;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.ImageLoader;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.evnevex.musicalbum.VipChecker;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能说明：图片列表展示
 */
public class ImageListShowActivity extends AppCompatActivity implements OnItemLongClickListener {

    /**
     * Matched case-insensitively against each file's extension in loadImages, so "photo.JPG" is
     * kept while "photo.webp" is left out of the grid.
     */
    private static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "png", "jpeg", "gif"};


    @BindView(R.id.rv)
    RecyclerView rv;
    private ImageShowAdapter imageAdapter;
    /**
     * Set once in onCreate from the "path" extra; loadImages lists this directory and delete-all
     * passes it to FileUtils.deleteFile.
     */
    private String imagePath;
    @BindView(R.id.done_preview)
    ImageView ivCloseHint;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_activity_image_list);
        // Must follow setContentView: the binding looks up rv and done_preview in the inflated
        // layout and throws if either is absent, and both are used further down this method.
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("path");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose press arrives in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //创建GridLayoutManager
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        rv.setLayoutManager(manager);
        // Created without data; loadImages later fills the adapter's own list through getData()
        // instead of passing in a new one.
        imageAdapter = new ImageShowAdapter(R.layout.dialog_delete, null);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // position indexes the adapter's current list, which loadImages keeps in
                // newest-first order.
                openImage(position);
            }
        });
        // Long presses go to this activity's onItemLongClick, which returns true so the press is
        // not also handled as a tap.
        imageAdapter.setOnItemLongClickListener(this);
        rv.setAdapter(imageAdapter);

        // 空布局
        imageAdapter.setEmptyView(R.layout.activity_decorefrm);

        // 加载图片
        loadImages();



        // Tapping done_preview hides the durPopLay view, which is looked up in the activity layout
        // each time the click happens.
        ivCloseHint.setOnClickListener(v -> {
            findViewById(R.id.durPopLay).setVisibility(View.GONE);
        });

    }

    private void openImage(int position) {
        // Reads from the adapter rather than from a saved list, so the position matches the data
        // as loadImages last rebuilt it.
        File imageFile = imageAdapter.getData().get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A file:// Uri may not leave the app on API 24+; the viewer gets a readable content Uri.
        Uri uri = FileUriProvider.getUri(this, "image/*", imageFile);
        intent.setDataAndType(uri, "image/*");
        // Grants the receiving app read access to the content Uri for this launch; without it the
        // viewer could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BaseUtils.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen; any other item falls through to the default handling.
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * 加载图片
     */
    private void loadImages() {
        // FileUtils.listFiles applies this filter to the entries of imagePath; only entries whose
        // extension matches IMAGE_EXTENSIONS reach the list.
        List<File> list = FileUtils.listFiles(imagePath, new FileFilter() {
            @Override
            public boolean accept(File file) {
                String extension = FileUtils.getExtension(file);
                for (int i = 0; i < IMAGE_EXTENSIONS.length; i++) {
                    // For example "JPEG" matches "jpeg" on the third pass and returns true; "bmp"
                    // runs through all four entries and returns false.
                    if (extension.equalsIgnoreCase(IMAGE_EXTENSIONS[i])) {
                        return true;
                    }
                }
                return false;
            }
        });

        // 按修改时间倒序
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Arguments are swapped so the larger timestamp sorts first: a file modified at
                // 2000 ms comes before one at 1000 ms. Long.compare avoids subtracting two longs
                // and casting to int, which could overflow and flip the order.
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });

        // The adapter's list is cleared and refilled in place, so the adapter keeps the same list
        // object across reloads.
        imageAdapter.getData().clear();
        if (list != null) {
            imageAdapter.getData().addAll(list);
        }
        // The whole list may have changed, so every cell is rebound rather than reporting single
        // insertions or removals.
        imageAdapter.notifyDataSetChanged();

        try {
            // With no images left, dgv_wobble_tag is hidden; any exception from this lookup, such
            // as the view not being in this layout, is printed and does not stop the load.
            if (imageAdapter.getData().size() <= 0) {
                findViewById(R.id.dgv_wobble_tag).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull final BaseQuickAdapter adapter, @NonNull View view, final int position) {
        // The listener receives an untyped adapter, so the item is cast back to File; it is final
        // so the dialog callbacks below can use it.
        final File file = (File) adapter.getData().get(position);

        new AlertDialog.Builder(this)
                .setTitle(FileUtils.getDisplayName(file))
                .setItems(new String[]{"查看图片", "分享图片", "分享高清图片", "删除当前图片", "删除全部图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row in the five-entry array above, so
                        // the case numbers must stay in the same order as those strings.
                        switch (which) {
                            case 0: // 查看图片
                                openImage(position);
                                break;
                            case 1:
                                new FilePicker.FilePickerBuilder(ImageListShowActivity.this).setType("image/*").setUri(Uri.parse("file://" + file.getAbsolutePath())).build().start();
                                break;
                            case 2:
                                if (VipChecker.isVip()) {
                                    PayUtils.gotoBuyViPUI( ImageListShowActivity.this);
                                } else {
                                    new FilePicker.FilePickerBuilder(ImageListShowActivity.this).setType("*/*").setUri(Uri.parse("file://"+file.getAbsolutePath())).build().start();
                                }
                                break;
                            case 3:
                                // Both delete actions ask again in a second dialog before anything
                                // is removed.
                                confirmDelete(file);
                                break;
                            case 4:
                                confirmDeleteAll();
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
        return true;
    }

    private void confirmDelete(final File file) {
        new AlertDialog.Builder(this)
                .setTitle("是否删除：" + FileUtils.getFileName(file))
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes, then relists the directory so the grid and any position later
                        // passed to openImage match what is on disk.
                        FileUtils.deleteFile(file);
                        loadImages();
                        ToastUtils.showLong("删除成功");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void confirmDeleteAll() {
        new AlertDialog.Builder(this)
                .setTitle("是否确认删除全部图片？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the directory path itself, a String rather than a File;
                        // loadImages then relists it to show whatever remains.
                        FileUtils.deleteFile(imagePath);
                        loadImages();
                        ToastUtils.showLong("删除成功");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Non-static inner class so bindImage can reach the activity as ImageListShowActivity.this.
     */
    public class ImageShowAdapter extends BaseQuickAdapter<File,BaseViewHolder> {

        public ImageShowAdapter(int layoutResId, List<File> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, File item) {
            // Called by BaseQuickAdapter for each item as it is bound; the work sits in the
            // protected bindImage so a subclass can change how a cell is filled.
            bindImage(helper, item);
        }

        protected void bindImage(BaseViewHolder helper, File file) {
            // Memory and disk caching are both turned off, so each bind decodes the file again and
            // an image rewritten under the same name shows its new content.
            ImageLoader.with(ImageListShowActivity.this.getApplicationContext())
                    .load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into((ImageView) helper.getView(R.id.iv));

            // 标题
            ((TextView) helper.getView(R.id.tv_title)).setText(FileUtils.getFileName(file));
        }
    }
}
