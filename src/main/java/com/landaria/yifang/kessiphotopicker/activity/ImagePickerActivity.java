/*
 * Lets the user browse image folders found through the MediaStore and pick images from them,
 * handing the chosen file paths back to the caller. onCreate reads the min and max limits from the
 * intent, sizes the preview strip, and starts LoadAlbumsTask once read permission is held. That
 * task fills albums with one entry per folder and binds the album grid. Tapping an album runs
 * LoadImagesFromFolderTask, whose results replace folderImages on the main thread, and tapping an
 * image adds it to the static selectedImages list and to the horizontal strip. The done button
 * returns the paths once enough are picked, and back first closes the open folder grid.
 */
package com.landaria.yifang.kessiphotopicker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.landaria.yifang.kessiphotopicker.Constants;
import com.landaria.yifang.kessiphotopicker.model.ImageModel;
import com.landaria.yifang.kessiphotopicker.myinterface.OnAlbum;
import com.landaria.yifang.kessiphotopicker.myinterface.OnListAlbum;
import com.evnevex.musicalbum.ImageLoader;
import com.evnevex.musicalbum.AlbumAdapter;
import com.evnevex.musicalbum.SelectedImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImagePickerActivity extends BaseAppCompatActivity implements View.OnClickListener, OnAlbum, OnListAlbum {


    /**
     * Static, so it outlives a single activity: onCreate overwrites it only when the intent has
     * extras, and otherwise it keeps whatever value it last held, starting at 30.
     */
    public static int maxImageCount = 30;
    /**
     * Recreated empty in every onCreate, so a new launch never starts with an earlier selection;
     * each model's id is set from this list's size when it is added.
     */
    public static ArrayList<ImageModel> selectedImages;
    public static ArrayList<String> selectedPaths;
    HorizontalScrollView horizontalScrollView;
    //Folder
    GridView albumGrid;
    LinearLayout selectedItemsLayout;
    //Image
    ArrayList<String> loadedFolderPaths;
    AlbumAdapter albumAdapter;
    SelectedImageAdapter selectedImageAdapter;
    GridView folderImageGrid;

    //header
    ImageView backButton;
    RelativeLayout headerLayout;
    //footer
    LinearLayout footerLayout;
    ImageView doneButton;
    TextView totalImageText;
    int itemSize;
    int previewHeight;
    //arrayList
    ArrayList<ImageModel> albums = new ArrayList<>();
    ArrayList<ImageModel> folderImages = new ArrayList<>();
    ProgressBar progressBar;
    private int pendingCount;
    private ProgressDialog loadingDialog;
    private Handler handler;
    /**
     * Lower bound checked only when the done button is tapped; onCreate may replace it from the
     * intent.
     */
    int minImageCount = 2;

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        progressBar = findViewById(R.id.progress);
        setupMainLayout();
        selectedPaths = new ArrayList<>();
        selectedImages = new ArrayList<>();
        loadedFolderPaths = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The defaults 30 and 2 apply only to keys missing from existing extras; with no
            // extras at all the fields keep their current values.
            maxImageCount = extras.getInt("KEY_LIMIT_MAX_IMAGE", 30);
            minImageCount = extras.getInt("KEY_LIMIT_MIN_IMAGE", 2);
            // finish() only asks for the activity to close, so the rest of onCreate still runs in
            // both of these cases.
            if (minImageCount > maxImageCount) {
                finish();
            }
            if (minImageCount < 0) {
                finish();
            }


            // In single-image mode the bottom layout is hidden, and OnItemListAlbumClick replaces
            // the one pick instead of refusing a second.
            if (maxImageCount == 1) {
                findViewById(R.id.layoutBottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutBottom).setVisibility(View.VISIBLE);

            }
        }

        // Height of the selected-images strip, derived from the screen height
        previewHeight = ((int) ((getDisplayMetrics(this).heightPixels) / 100.0f * 25.0f)) / 100 * 80;
        // Integer division truncates at each step: a 1920-pixel screen gives 1920 / 100 * 25 =
        // 480, then 480 / 100 * 80 = 4 * 80 = 320 for previewHeight, and 320 / 100 * 25 = 3 * 25 =
        // 75 for itemSize.
        itemSize = (previewHeight) / 100 * 25;
        //init Header
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        headerLayout = findViewById(R.id.header);
        //init Footer

        footerLayout = findViewById(R.id.footer);




        folderImageGrid = findViewById(R.id.gridViewListAlbum);


        totalImageText = findViewById(R.id.txtTotalImage);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);
        selectedItemsLayout = findViewById(R.id.layoutListItemSelect);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        // The strip height is set on its layout params before the first layout pass, so no
        // requestLayout call is needed.
        horizontalScrollView.getLayoutParams().height = previewHeight;

        albumGrid = findViewById(R.id.gridViewAlbum);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setMessage("Loading...");

        // Any message that arrives closes loadingDialog if it is showing; the message content is
        // not read.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ImagePickerActivity.this.loadingDialog != null && ImagePickerActivity.this.loadingDialog.isShowing()) {
                    ImagePickerActivity.this.loadingDialog.dismiss();
                }
            }
        };

        try {
            // Compares albums by name ignoring case; any exception, such as from a null name, is
            // printed and setup continues.
            Collections.sort(this.albums, new Comparator() {

                public int compareByName(ImageModel image, ImageModel anotherImage) {
                    return image.getName().compareToIgnoreCase(anotherImage.getName());
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByName((ImageModel) lhs, (ImageModel) rhs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter wraps the same albums list that LoadAlbumsTask fills, and it is attached to
        // the grid only in onAlbumsQueried, after the list is complete and sorted.
        albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, albums);
        albumAdapter.setOnAlbum(this);

        // Without read permission the albums load waits for onRequestPermissionsResult with
        // request code 1001.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new LoadAlbumsTask().execute(new Void[0]);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1001);
        }
        // Puts the initial count of zero into the footer text.
        updateSelectedCount();
    }

    public void setupMainLayout() {

        LinearLayout llMainV = findViewById(R.id.llMainV);

    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ImagePickerActivity.this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The return value of shouldShowRequestPermissionRationale is discarded, so the request is
     * made in every case.
     */
    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.shouldShowRequestPermissionRationale(ImagePickerActivity.this,
                permission);

        ActivityCompat.requestPermissions(ImagePickerActivity.this,
                new String[]{permission},
                requestCode
        );
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For 1001, a grant starts the albums load, while a denial or a cancelled request (empty
        // arrays) closes the picker; 1002 results lead to no action.
        switch (requestCode) {
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadAlbumsTask().execute();
                } else {
                    finish();
                }

                return;
            }
            case 1002: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    } else {


                    }
                }


                return;
            }
        }
    }

    /**
     * Matches by String equality, so the same folder path string found twice counts as already
     * present.
     */
    private boolean containsPath(String path, ArrayList<String> allPaths) {
        return !allPaths.isEmpty() && allPaths.contains(path);
    }

    /**
     * The id equals the list size just before adding, so the first pick gets 0 and the third gets
     * 2.
     */
    void addSelectedImage(ImageModel imageModel) {
        imageModel.setId(selectedImages.size());
        selectedImages.add(imageModel);
        updateSelectedCount();
        // Each pick gets its own strip view; the delete listener captures both that view and the
        // model so that removal can find them again.
        View newView = View.inflate(this, R.layout.piclist_item_selected, null);
        FrameLayout layoutRoot = newView.findViewById(R.id.layoutRoot);
        ImageView image = newView.findViewById(R.id.imageItem);
        ImageView delete = newView.findViewById(R.id.btnDelete);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(ImagePickerActivity.this)
                .load(imageModel.getPathFile())
                .centerCrop()
                .placeholder(R.drawable.piclist_icon_default)
                .into(image);

        delete.setOnClickListener(view -> removeSelectedImage(newView, imageModel, view));
        selectedItemsLayout.addView(newView);
        newView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_fade_in));
        scrollToEnd();

    }

    /**
     * Removes the strip view, then the first list element equal to imageModel.
     * selectedImageAdapter is set by then, because a strip item exists only after an image was
     * tapped in a folder grid that showAlbumImages created.
     */
    private void removeSelectedImage(View newView, ImageModel imageModel, View view) {
        selectedItemsLayout.removeView(newView);
        selectedImages.remove(imageModel);
        updateSelectedCount();
        selectedImageAdapter.notifyDataSetChanged();
    }

    void updateSelectedCount() {
        // The count comes from selectedImages, so every add or remove must call this to keep the
        // footer in step.
        totalImageText.setText(String.format(getResources().getString(R.string.text_images), selectedImages.size()));
    }

    /**
     * The Handler is created on the calling main thread, so the runnable posted from the new
     * thread runs fullScroll back on the main thread in a later message, not during
     * addSelectedImage itself.
     */
    private void scrollToEnd() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }).start();
    }

    /**
     * A new adapter is built on each call over the shared folderImages list; the grid becomes
     * visible at once and fills only when the scan task posts its results.
     */
    void showAlbumImages(String path) {
        selectedImageAdapter = new SelectedImageAdapter(this, R.layout.piclist_row_list_album, folderImages);
        selectedImageAdapter.setListAlbumListener(this);
        folderImageGrid.setAdapter(selectedImageAdapter);
        folderImageGrid.setVisibility(View.VISIBLE);
        new LoadImagesFromFolderTask(path).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        // The done button is the only view handled here; with fewer than minImageCount picks a
        // toast that includes the minimum is shown and the picker stays open.
        if (v.getId() == R.id.btnDone) {
            ArrayList<String> img = toPathList(selectedImages);
            if (img.size() >= minImageCount) {
                returnResult(img);
            } else {
                ToastUtils.showShort("\u8bf7\u81f3\u5c11\u9009\u62e9" + minImageCount
                        + "\u5f20\u56fe\u7247");
            }
        }
    }

    /**
     * setResult keeps a reference to this Intent, so the extra added after it is still part of the
     * result that finish() delivers under "KEY_DATA_RESULT".
     */
    private void returnResult(ArrayList<String> img) {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        data.putStringArrayListExtra("KEY_DATA_RESULT", img);
        finish();
    }

    /**
     * Keeps selection order, so the caller receives paths in the order they were tapped.
     */
    ArrayList<String> toPathList(ArrayList<ImageModel> imageModels) {
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < imageModels.size(); i++) {
            pathList.add(imageModels.get(i).getPathFile());
        }
        return pathList;
    }

    /**
     * Null gives false, and anything that is not a regular file, such as a directory or a missing
     * path, gives true. Hidden names and zero-length files give false, and other files match only
     * if the name ends with one of Constants.IMAGE_EXTENSIONS, a case-sensitive check.
     */
    private boolean isImageFile(File f) {
        if (f == null) {
            return false;
        } else if (!f.isFile()) {
            return true;
        } else {
            String name = f.getName();
            if (name.startsWith(".") || f.length() == 0) {
                return false;
            }
            boolean imageFile = false;
            for (int i = 0; i < Constants.IMAGE_EXTENSIONS.size(); i++) {
                if (name.endsWith(Constants.IMAGE_EXTENSIONS.get(i))) {
                    imageFile = true;
                    break;
                }
            }
            return imageFile;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press clears and hides the folder grid; only when the grid is hidden does
        // back leave the activity. The adapter is non-null here because the grid is made visible
        // only in showAlbumImages.
        if (folderImageGrid.getVisibility() == View.VISIBLE) {
            folderImages.clear();
            selectedImageAdapter.notifyDataSetChanged();
            folderImageGrid.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reads the metrics of the window's default display; onCreate uses only heightPixels.
     */
    public static DisplayMetrics getDisplayMetrics(@NonNull Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @Override
    public void OnItemAlbumClick(int pos) {
        // The previous folder's images are cleared before loading the new one, so the grid shows
        // none of them while the scan runs.
        folderImages.clear();
        // pos indexes albums, the same list the adapter shows, so the sorted order on screen
        // matches.
        showAlbumImages(albums.get(pos).getPathFolder());
    }

    @Override
    public void OnItemListAlbumClick(ImageModel image) {
        int size = selectedImages.size();
        // With a limit of one, tapping another image swaps the current pick instead of showing the
        // limit toast.
        if (size == 1 && maxImageCount == 1) {
            selectedImages.remove(0);
            selectedImageAdapter.notifyDataSetChanged();
            addSelectedImage(image);
            return;
        }
        // With maxImageCount 3 and three images already picked, the tap is refused and a toast
        // names the limit.
        if (size < maxImageCount) {
            addSelectedImage(image);
        } else {
            ToastUtils.showShort("\u6700\u591a\u53ea\u80fd\u9009\u62e9"
                    + maxImageCount + "\u5f20\u56fe\u7247");
        }
    }

    /**
     * doInBackground delegates to queryAlbums off the main thread, and onPostExecute hands over to
     * onAlbumsQueried on the main thread.
     */
    class LoadAlbumsTask extends AsyncTask<Void, Void, String> {
        private LoadAlbumsTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        // Collects one album entry per folder that holds at least one image
        protected String queryAlbums(Void... voids) {
            // Both the file path column and the bucket name are requested, but only the path is
            // read; album names come from the parent folder name instead.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    String path = cursor.getString(columnIndex);
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped.
                    if (file.exists()) {
                        boolean imageFile = isImageFile(file);
                        String folder = file.getParent();
                        // The first qualifying image found in a folder becomes that album's entry
                        // and cover path; later images from the same folder are skipped.
                        if (!containsPath(folder, loadedFolderPaths) && imageFile) {
                            loadedFolderPaths.add(folder);
                            albums.add(new ImageModel(file.getParentFile().getName(), path, folder));
                        }
                    }
                }
                cursor.close();
            }
            // The string result carries no data; onAlbumsQueried does not read it.
            return "";
        }

        protected void reportProgress(Void... voids) {
        }

        protected void onAlbumsQueried(String result) {
            // Sorting happens on the main thread after the background fill, just before the
            // adapter is attached, so the grid first draws in name order.
            Collections.sort(albums, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
            albumGrid.setAdapter(albumAdapter);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Void... params) {
            return queryAlbums(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onAlbumsQueried(result);
        }
    }

    /**
     * Scans one folder off the main thread and swaps its images into the shared grid list in
     * onPostExecute.
     */
    class LoadImagesFromFolderTask extends AsyncTask<Void, Void, String> {
        String folderPath;
        // The scan fills its own list; the grid's list is only changed on the main thread.
        ArrayList<ImageModel> found = new ArrayList<>();

        LoadImagesFromFolderTask(String path) {
            this.folderPath = path;
        }

        @Override
        protected void onPreExecute() {
        }

        protected String scanFolder(Void... voids) {
            File folder = new File(folderPath);
            File[] files = folder.listFiles();
            // listFiles returns null when the directory cannot be read; the folder then shows no
            // images.
            if (folder.isDirectory() && files != null) {
                for (File f : files) {
                    if (f.exists()) {
                        boolean isImageFile = isImageFile(f);


                        // Directories are excluded here because isImageFile returns true for
                        // anything that is not a regular file.
                        if (!f.isDirectory() && isImageFile) {
                            // Both the path and the folder field hold the file's own absolute
                            // path, so the later date sort compares the image files themselves.
                            found.add(new ImageModel(f.getName(), f.getAbsolutePath(), f.getAbsolutePath()));
                            // Each find triggers onProgressUpdate, whose reportProgress does
                            // nothing, so the grid only changes when the scan ends.
                            publishProgress(new Void[0]);
                        }

                    }
                }

            }
            return "";
        }

        protected void reportProgress(Void... values) {
        }

        protected void onFolderScanned(String result) {
            // The last folder opened is scanned last, so its images are the ones left in the grid.
            folderImages.clear();
            folderImages.addAll(found);
            try {
                // Newest first by lastModified: a file changed at 2000 ms sorts before one at 1000
                // ms. Collections.sort is stable, so equal times keep the listing order, and any
                // exception leaves the list partly ordered or unsorted.
                Collections.sort(folderImages, new Comparator() {
                    public int compareByFolderDate(ImageModel image, ImageModel anotherImage) {
                        File folder = new File(image.getPathFolder());
                        File anotherFolder = new File(anotherImage.getPathFolder());
                        if (folder.lastModified() > anotherFolder.lastModified()) {
                            return -1;
                        }
                        if (folder.lastModified() < anotherFolder.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByFolderDate((ImageModel) lhs, (ImageModel) rhs);
                    }
                });
            } catch (Exception e) {
            }
            // Redraws the grid from folderImages, which now holds this folder's sorted images.
            selectedImageAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... params) {
            return scanFolder(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onFolderScanned(result);
        }
    }


}
