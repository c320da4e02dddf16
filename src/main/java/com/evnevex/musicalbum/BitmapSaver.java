/*
 * Renders a TreeView into a JPEG file on disk. The public save chooses between two paths. The part
 * path draws the view, scales it to fit half the screen, pads it and writes it once. The big-image
 * path draws the view at full size and retries at smaller scales after a failed write or an
 * out-of-memory error. Both paths share captureView, addPadding and releaseResources and fill the
 * background with the tree model's colour. Each deletes the target file when no write succeeded.
 */
package com.evnevex.musicalbum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.melleren.siweidaotu.widget.treeview.TreeView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存
 */
public class BitmapSaver {

    private static BitmapSaver instance;

    /**
     * The instance comes from InstanceHolder, whose class initialization creates the one
     * BitmapSaver on first access; the null check and lock only guard copying it into this field.
     */
    public static BitmapSaver getInstance() {
        if (instance == null) {
            synchronized (BitmapSaver.class) {
                if (instance == null) {
                    instance = BitmapSaver.InstanceHolder.INSTANCE;
                }
            }
        }
        return instance;
    }

    static class InstanceHolder {
        public static final BitmapSaver INSTANCE = new BitmapSaver();
    }


    /**
     * is_Part picks the fitted, single-attempt path; otherwise the full-size image is tried at
     * shrinking scales. Returns true only when the JPEG compress call reported success.
     */
    public boolean save(TreeView treeView, File targetFile, boolean is_Part) {
        // Callers pass new paths: the folder and the file are created here, so the existence
        // checks below only fail when that is impossible.
        FileUtils.createFile(targetFile.getAbsolutePath());
        if (is_Part)
            return save(treeView, targetFile);
        else
            return saveBigImage(treeView, targetFile);
    }

    private boolean save(TreeView treeView, File targetFile) {
        Bitmap bitmap = null;
        OutputStream os = null;
        boolean saved = false;
        try {
            // captureView returns null for a view of zero height; scaleToFit and addPadding pass
            // that null through, so it reaches the null check below.
            Bitmap original = this.captureView(treeView);
            bitmap = original;
            bitmap = scaleToFit(original);
            // Adds a 10 dp background margin on each side; if 10 dp were 30 px, a 540x480 fitted
            // image would become 600x540.
            bitmap = addPadding(bitmap, treeView, 10);
            if (bitmap == null) {
                Logger.error("bitmap为null--图片保存失败!");
                return false;
            } else if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                Logger.error("bitmap宽高获取失败--图片保存失败!");
                this.recycleBitmap(bitmap);
                return false;
            } else if (!FileUtils.exists(targetFile)) {
                Logger.error("目标文件创建失败--图片保存失败!");
                this.recycleBitmap(bitmap);
                return false;
            } else {
                os = new BufferedOutputStream(new FileOutputStream(targetFile));
                // Quality 100 is the highest JPEG quality, and compress's boolean becomes the
                // method's result.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns, recycling the final padded bitmap
            // and flushing and closing the stream if it was opened.
            this.releaseResources(bitmap, os);
        }

        // A failed or interrupted write must not leave an empty or partial file behind.
        if (!saved) {
            FileUtils.delete(targetFile);
        }

        return saved;
    }


    /**
     * 逐步缩小比例保存大图
     */
    private boolean saveBigImage(TreeView treeView, File targetFile) {
        boolean success = false;
        float scale = 1.0F;
        // Scales tried are 1.0, then straight to 0.5, then about 0.4, 0.3 and so on, downward by
        // 0.1 while the value stays at or above 0.1.
        while (scale >= 0.1D) {
            Bitmap bitmap = null;
            OutputStream os = null;
            try {
                // Each attempt redraws the view from scratch, since the previous attempt's bitmap
                // has been recycled.
                Bitmap original = this.captureView(treeView);
                bitmap = original;
                // A collection is requested and the thread paused for 100 ms between the large
                // allocations, so the runtime has a chance to free memory before the next bitmap
                // is created.
                System.gc();
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bitmap scaled = this.scale(original, scale);
                bitmap = scaled;
                Runtime.getRuntime().gc();
                System.gc();
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Uses a 40 dp margin here, wider than the 10 dp used by the part path.
                Bitmap paddedBitmap = this.addPadding(scaled, treeView, 40);
                bitmap = paddedBitmap;
                Runtime.getRuntime().gc();
                System.gc();
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    Logger.error("bitmap为null--图片保存失败!");
                    return false;
                } else if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    Logger.error("bitmap宽高获取失败--图片保存失败!");
                    this.recycleBitmap(bitmap);
                    return false;
                } else if (!FileUtils.exists(targetFile)) {
                    Logger.error("目标文件创建失败--图片保存失败!");
                    this.recycleBitmap(bitmap);
                    return false;
                } else if (!FileUtils.exists(targetFile)) {
                    Logger.error("目标文件创建失败--图片保存失败!");
                    this.recycleBitmap(bitmap);
                    return false;
                } else {
                    os = new BufferedOutputStream(new FileOutputStream(targetFile));

                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    // The first successful write ends the loop, and the scale that worked is
                    // logged.
                    if (success) {
                        this.releaseResources(bitmap, os);
                        Logger.info("压缩比：" + scale + "   " + success);
                        break;
                    }

                    this.releaseResources(bitmap, os);
                    // Only a failure at full size jumps to 0.5; continue skips the 0.1 decrement
                    // at the bottom, so 0.5 is the next scale tried.
                    if (scale == 1.0F) {
                        // 原尺寸失败后直接从一半尺寸重试
                        scale = 0.5F;
                        continue;
                    }
                }
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
                // An I/O failure or out-of-memory error also counts as a failed attempt and
                // follows the same 1.0 to 0.5 jump.
                if (scale == 1.0F) {
                    scale = 0.5F;
                    continue;
                }
            } finally {
                // Runs after every attempt, including after break, continue and the early returns.
                this.releaseResources(bitmap, os);
            }

            // Later failures step down by 0.1, for example from 0.5 to about 0.4.
            scale -= 0.1F;
        }

        if (!success) {
            FileUtils.delete(targetFile);
        }

        return success;
    }

    /**
     * 获取 View 中所需要的 bitmap 对象
     *
     * @param treeView 要转换为图片的 view
     */
    private Bitmap captureView(TreeView treeView) throws OutOfMemoryError {
        // A zero or negative height yields null, which both save paths report as a failed save.
        if (treeView.getHeight() <= 0) {
            return null;
        } else {
            // The bitmap takes the view's current width and height, in the pixel configuration
            // from AppConstants.Directories.CONFIG.
            Bitmap bitmap = Bitmap.createBitmap(treeView.getWidth(), treeView.getHeight(), AppConstants.Directories.CONFIG);
            Canvas canvas = new Canvas(bitmap);
            // The background is painted first, so areas the view leaves untouched take the tree
            // model's colour instead of staying transparent.
            canvas.drawColor(treeView.getTreeModel().getBgColor());
            // The view is laid out at the origin at its current size before being drawn onto the
            // canvas.
            treeView.layout(0, 0, treeView.getWidth(), treeView.getHeight());
            treeView.draw(canvas);
            return bitmap;
        }
    }

    /**
     *  缩放bitmap至适合半个屏幕的尺寸
     *
     * @param bitmap 原始 bitmap
     * @throws OutOfMemoryError
     */
    private Bitmap scaleToFit(Bitmap bitmap) throws OutOfMemoryError {
        if (bitmap == null) {
            return null;
        } else {
            // 先缩放至合适尺寸
            int displayWidth = (int) (ScreenUtils.getScreenWidth() / 2.0D);
            int displayHeight = (int) (ScreenUtils.getScreenHeight() / 2.0D);
            // The smaller ratio keeps the aspect ratio. On a 1080x1920 screen the target is
            // 540x960, so a 2160x1920 bitmap gets min(0.25, 0.5) = 0.25 and becomes 540x480. A
            // bitmap smaller than the target is enlarged.
            float scale = Math.min((float) displayWidth / (float) bitmap.getWidth(), (float) displayHeight / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // filter=true smooths the resampled pixels.
            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bitmap;
        }
    }

    /**
     *  缩放bitmap
     *
     * @param bitmap 原始 bitmap
     * @param scale  缩放比例
     * @throws OutOfMemoryError
     */
    private Bitmap scale(Bitmap bitmap, float scale) throws OutOfMemoryError {
        if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Scales both sides by the same factor; 0.5 turns 2000x1600 into 1000x800.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /**
     * 增加 留白
     */
    private Bitmap addPadding(Bitmap src, TreeView treeView, int padding) throws OutOfMemoryError {
        if (src == null) {
            return null;
        } else {
            // Padding arrives in dp and is converted to pixels before the new size is computed.
            padding = DisplayUtils.dp2px(padding);
            // Each dimension grows by twice the pixel padding.
            Bitmap bitmap = Bitmap.createBitmap(padding * 2 + src.getWidth(), padding * 2 + src.getHeight(), AppConstants.Directories.CONFIG);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(treeView.getTreeModel().getBgColor());
            // The source is drawn offset by the padding, leaving an equal background border on all
            // four sides.
            canvas.drawBitmap(src, padding, padding, null);
            return bitmap;
        }
    }

    /**
     * Recycles the bitmap first; a null stream is skipped, and flush or close failures are only
     * printed.
     */
    private void releaseResources(Bitmap bitmap, OutputStream os) {
        this.recycleBitmap(bitmap);
        if (os != null) {
            try {
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so repeated calls on the same bitmap have no
        // further effect.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
