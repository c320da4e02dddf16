/*
 * Plays a local video file whose path arrives in the launching intent's "video_path" extra, with a
 * seek bar, elapsed and total time labels, and share and delete actions. Tapping the video frame
 * or the play button toggles playback through the shared isPlaying flag. When playback starts,
 * progressUpdater is posted on the handler and then reposts itself every 200 ms to move the bar
 * and the elapsed label until playback stops. Delete opens a full-screen confirm popup that
 * removes the file and then leaves through onBackPressed, which sets deleteResultCode as the
 * result when MediaPickState.resultPicked is true.
 */
package com.landaria.yifang.videoplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.FilePicker;
import com.evnevex.musicalbum.FileUriProvider;
import com.evnevex.musicalbum.MediaPickState;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * String.format in formatTime is called without an explicit Locale, which is what this lint
 * suppression covers.
 */
@SuppressLint("DefaultLocale")
public class VideoPlayerActivity extends BaseAppCompatActivity implements SeekBar.OnSeekBarChangeListener {

  MediaController mediaController;
  String videoPath;
  /**
   * Passed to setResult in onBackPressed when MediaPickState.resultPicked is true.
   */
  int deleteResultCode = 21;
  // Progress Update ------------------------
  int videoDuration = 0;
  // end Progress Update ------------------------
  // Initializing Layout variable -----------------
  RelativeLayout mainLayout, headerLayout;
  /**
   * Its maximum is set to the duration in milliseconds in onVideoPrepared, so any progress value
   * is a position that can go straight to videoView.seekTo.
   */
  SeekBar seekBar;
  VideoView videoView;
  FrameLayout videoFrame;
  ImageView backButton, playButton, deleteButton, shareButton;
  TextView currentTimeText, endTimeText;
  // end Initializing Layout variable -------------

  @Override
  @SuppressLint("SetTextI18n")
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.display_video);
    initLayout();

    // Initialization Layout variable -----------------------
    mainLayout = this.findViewById(R.id.main);
    headerLayout = this.findViewById(R.id.header);
    backButton = this.findViewById(R.id.btn_back1);
    videoView = this.findViewById(R.id.video111);
    videoFrame = this.findViewById(R.id.frame1);
    seekBar = this.findViewById(R.id.videoSeek);
    seekBar.setOnSeekBarChangeListener(this);
    // The bar starts disabled, and its progress is moved by progressUpdater.
    seekBar.setEnabled(false);
    Bitmap thumb =
        ((BitmapDrawable) getResources().getDrawable(R.drawable.shipbar_round)).getBitmap();
    // Scales the thumb to 40 px on a 1080 px wide reference, multiplying before dividing so
    // integer division loses less: on a 720 px wide screen 40 * 720 / 1080 gives 26.
    Bitmap bitmapScaled = Bitmap.createScaledBitmap(thumb, 40 * getResources().getDisplayMetrics().widthPixels / 1080,  40 * getResources().getDisplayMetrics().widthPixels / 1080, true);
    seekBar.setThumb(new BitmapDrawable(getResources(), bitmapScaled));
    currentTimeText = this.findViewById(R.id.tvStartVideo);
    endTimeText = this.findViewById(R.id.tvEndVideo);
    playButton = this.findViewById(R.id.btnPlayVideo);
    shareButton = this.findViewById(R.id.btnShare);
    shareButton.setOnClickListener(this::onShareClick);
    deleteButton = this.findViewById(R.id.btnDelete);
    deleteButton.setOnClickListener(this::onDeleteClick);
    backButton.setOnClickListener(this::onBackClick);
    mediaController = new MediaController(this);
    Bundle bundle = getIntent().getExtras();
    // The launching intent must carry extras with "video_path", because getExtras() is
    // dereferenced directly.
    videoPath = bundle.getString("video_path");
    videoView.setVideoPath(videoPath);
    // Places the player 100 ms into the video before playback; onResume and onVideoCompletion
    // return it to the same point.
    videoView.seekTo(100);
    MediaMetadataRetriever media = new MediaMetadataRetriever();
    media.setDataSource(videoPath);
    // Integer.parseInt throws if either comes back null, so a file without a video track keeps
    // a size of 0.
    try {
      videoWidth = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      videoHeight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    try {
      // release() is declared to throw IOException, so it needs its own try block.
      media.release();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // end Initialization Layout variable -----------------------

    videoFrame.setOnClickListener(this::onPlayPauseClick);
    videoView.setOnPreparedListener(this::onVideoPrepared);
    videoView.setOnCompletionListener(this::onVideoCompletion);
    playButton.setOnClickListener(playClickListener);
  }

  private void onShareClick(View v) {
    // Pauses through the play toggle, so the flag, the icon and the progress ticks follow.
    if (isPlaying) onPlayPauseClick(v);
    shareVideo();
  }

  private void onDeleteClick(View v) {
    if (isPlaying) onPlayPauseClick(v);
    showDeleteDialog();
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  private void onPlayPauseClick(View v) {
    if (!isPlaying) {
      // Playback resumes from the seek bar's position, which is in milliseconds.
      videoView.seekTo(seekBar.getProgress());
      videoView.start();
      // Starts the 200 ms polling loop, and the pause branch removes any pending tick so that two
      // loops never run at once.
      handler.postDelayed(progressUpdater, 200);
      videoView.setVisibility(View.VISIBLE);
      playButton.setVisibility(View.VISIBLE);
      // The image is cleared before the new drawable is set.
      playButton.setImageResource(0);
      playButton.setImageResource(R.drawable.pause2);
    } else {
      videoView.pause();
      handler.removeCallbacks(progressUpdater);
      playButton.setVisibility(View.VISIBLE);
      playButton.setImageResource(0);
      playButton.setImageResource(R.drawable.play);
    }
    // The flag flips only after the branch for the old state has run.
    isPlaying = !isPlaying;
  }

  private void onVideoPrepared(MediaPlayer mp) {
    videoDuration = videoView.getDuration();
    seekBar.setMax(videoDuration); // Set Progressbar maximum value
    // Initial Current Time & End Time TextView
    currentTimeText.setText("00:00");
    try {
      // For example, a duration of 125000 ms is shown as "02:05".
      endTimeText.setText("" + formatTime(videoDuration));
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs when playback reaches the end and puts the controls back to their start state with the
   * play icon.
   */
  private void onVideoCompletion(MediaPlayer mp) {
    playButton.setImageResource(0);
    playButton.setImageResource(R.drawable.play);
    playButton.setVisibility(View.VISIBLE);
    videoView.seekTo(100);
    seekBar.setProgress(0); // Displaying Current Time in 00:00
    currentTimeText.setText("00:00");
    handler.removeCallbacks(progressUpdater);
    // Completion only happens while playing, so this flips the flag from true to false and the
    // next toggle starts playback again.
    isPlaying = !isPlaying;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Coming back to the screen moves the player to 100 ms.
    videoView.seekTo(100);
  }

  /**
   * for confirm delete popup
   */
  PopupWindow confirmPopup;
  /**
   * Assigned in showDeleteDialog each time the popup is built.
   */
  ImageView yesButton, noButton;
  LinearLayout alertLayout;
  int videoWidth, videoHeight;
  /**
   * Holds the play state as the toggles see it, which is separate from videoView.isPlaying()
   * checked in progressUpdater.
   */
  boolean isPlaying = false;
  /**
   * The no-argument constructor binds to the looper of the thread that builds the activity, so the
   * ticks run on that thread.
   */
  Handler handler = new Handler();
  View.OnClickListener playClickListener =
      new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          Log.e("", "play status " + isPlaying);

          if (!isPlaying) {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            handler.postDelayed(progressUpdater, 200);
            videoView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(0);
            playButton.setImageResource(R.drawable.pause2);

          } else {
            videoView.pause();
            handler.removeCallbacks(progressUpdater);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(0);
            playButton.setImageResource(R.drawable.play);
          }
          isPlaying = !isPlaying;
        }
      };

  // Initializing Progress Update & Set Setbar & display Current time line
  Runnable progressUpdater =
      new Runnable() {
        // Keeps the last polled position between runs.
        int currentPosition = 0;

        @Override
        public void run() {
          if (videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            seekBar.setProgress(currentPosition);

            try {
              currentTimeText.setText("" + formatTime(currentPosition));
            } catch (ParseException e) {
              e.printStackTrace();
            }

            // Playback is treated as finished only on an exact match with the duration; otherwise
            // the tick is posted again, so at 4800 ms of 5000 ms it runs once more after 200 ms.
            if (currentPosition == videoDuration) {
              seekBar.setProgress(0);
              currentTimeText.setText("00:00");
              handler.removeCallbacks(progressUpdater);
            } else {
              handler.postDelayed(progressUpdater, 200);
            }

          } else {
            // When the player is not playing at a tick, the bar and label jump to the full
            // duration and polling stops.
            currentPosition = videoDuration;
            seekBar.setProgress(currentPosition);
            try {
              currentTimeText.setText("" + formatTime(currentPosition));
            } catch (ParseException e) {
              e.printStackTrace();
            }
            handler.removeCallbacks(progressUpdater);
          }
        }
      };

  public void initLayout() {
    LinearLayout llMainV = findViewById(R.id.llMainV);
  }

  @Override
  public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    // setProgress calls from progressUpdater arrive with fromUser false, so only a drag seeks and
    // a tick never triggers another seek.
    if (fromUser) {
      videoView.seekTo(progress);
      try {
        currentTimeText.setText("" + formatTime(progress));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekbar) {
  }

  /* function to get current time in (min:sec) format of video */
  public static String formatTime(long millis) throws ParseException {
    // Total minutes, then the seconds left after those minutes: 125000 ms gives 2 and 125 - 120 =
    // 5, so "02:05". Minutes do not wrap into hours, so 3725000 ms gives "62:05".
    return String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(millis),
        TimeUnit.MILLISECONDS.toSeconds(millis)
            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
  }

  /**
   * Share Video
   */
  public void shareVideo() {
    new FilePicker.FilePickerBuilder(getActivity())
        .setMimeType("video/*")
        .setUri(FileUriProvider.getUri(this, "video/*", new File(videoPath)))
        .build()
        .start();
  }

  public void showDeleteDialog() {

    // A new popup view and new button references are made on each call.
    final View alertView = getLayoutInflater().inflate(R.layout.delete_alert, null);
    alertLayout = alertView.findViewById(R.id.alertLay);
    yesButton = alertView.findViewById(R.id.yes);
    noButton = alertView.findViewById(R.id.no);
    yesButton.setOnClickListener(this::onDeleteConfirmClick);

    noButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // confirmPopup is assigned below, before the popup is shown, so it is set by the time a
        // click can reach here.
        confirmPopup.dismiss();
      }
    });

    confirmPopup = new PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    confirmPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    // Resizing is done after the popup is shown, once alertLayout and both buttons are bound to
    // the new view.
    adjustAlertLayout();
  }

  private void onDeleteConfirmClick(View v) {
    confirmPopup.dismiss();
    // File.delete returns false instead of throwing when the file cannot be removed, and the toast
    // shows the success or failure text.
    boolean deleted = new File(videoPath).delete();
    ToastUtils.showShort(deleted ? "文件删除成功" : "文件删除失败");
    // Leaves the screen, which sets the delete result code when resultPicked is true.
    onBackPressed();
  }

  void adjustAlertLayout() {
    // Sizes the alert at 840 x 415 on a 1080 x 1920 reference, so a 720 x 1280 screen gives 560 x
    // 276 after integer division.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        840 * getResources().getDisplayMetrics().widthPixels / 1080, 415 * getResources().getDisplayMetrics().heightPixels / 1920);

    alertLayout.setLayoutParams(params);
    // Both buttons share one params object of 270 x 106 on the same reference.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(270 * getResources().getDisplayMetrics().widthPixels / 1080, 106 * getResources().getDisplayMetrics().heightPixels / 1920);
    yesButton.setLayoutParams(buttonParams);
    noButton.setLayoutParams(buttonParams);
  }

  @Override
  public void onBackPressed() {
    // When resultPicked is set, the delete result code is returned to the caller.
    if (MediaPickState.resultPicked) {
      Intent data = new Intent();
      // setResult comes before super.onBackPressed so the result is already set when the activity
      // finishes.
      setResult(deleteResultCode, data);
    } else {
      // When no result is needed, finish() is called first, and super.onBackPressed still runs
      // after it.
      closeActivity();
    }
    super.onBackPressed();
  }

  public void closeActivity() {
    finish();
  }

}
