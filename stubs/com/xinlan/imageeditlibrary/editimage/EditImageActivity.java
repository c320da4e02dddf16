/*
 * Stand-in for the xinlan image editor's EditImageActivity (com.xinlan.imageeditlibrary, served by
 * no registry): it shows the image to edit and saves it, as a PNG, to the output path the caller
 * gave, then returns RESULT_OK with that path. Only the members the app calls; its layout and ids
 * are in the app's res.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.xinlan.imageeditlibrary.R;

import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends AppCompatActivity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String SAVE_FILE_PATH = "save_file_path";

    private Bitmap mainBitmap;

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        ImageView mainImage = findViewById(R.id.main_image);
        mainBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        if (mainBitmap == null) {
            finish();
            return;
        }
        mainImage.setImageBitmap(mainBitmap);
        findViewById(R.id.save_btn).setOnClickListener(v -> saveImage());
    }

    private void saveImage() {
        String outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            mainBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent result = new Intent();
        result.putExtra(SAVE_FILE_PATH, outputPath);
        setResult(RESULT_OK, result);
        finish();
    }
}
