package com.landaria.yifang.myvideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.landaria.yifang.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos on the device, newest first; a tap opens the player. The list is read again on
 * every resume, so a video deleted in the player is gone when the user comes back.
 */
public class MyVideo extends BaseAppCompatActivity {
    /**
     * Both lists stay index-aligned: row i shows videoNames.get(i) and opens videoPaths.get(i).
     */
    final ArrayList<String> videoPaths = new ArrayList<>();
    final ArrayList<String> videoNames = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        setDisplayHomeAsUpEnabled(true);
        ListView videoList = findViewById(R.id.videoList);
        videoList.setEmptyView(findViewById(R.id.videoEmpty));
        // The adapter wraps videoNames itself, so changes show only after notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videoNames);
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_path", videoPaths.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so each resume replaces the list instead of appending to it.
        videoPaths.clear();
        videoNames.clear();
        // Only the path column is read, with the most recently added first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query returns null when the provider is unavailable; the list then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // MediaStore rows can point at files that no longer exist on disk.
                if (file.exists()) {
                    videoPaths.add(file.getPath());
                    videoNames.add(file.getName());
                }
            }
            cursor.close();
        }
        // Called once, after both lists are complete.
        adapter.notifyDataSetChanged();
    }
}
