/*
 * Shows a remote GIF in a GifImageView and caches it as a file in the app cache directory, named
 * from the URL's hash. displayImage must be called on the main thread. It resets the progress
 * views there, then starts a worker thread. The worker calls download only when no cached file
 * exists, decodes the file, and posts every view change back through a main-looper Handler.
 * download streams into a sibling .part file and renames it only after the stream ends, so a file
 * under the final name counts as complete.
 */
package com.oblarel.NewCloudApp.jiuwei96107.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 下载 GIF 到缓存目录后显示在 GifImageView 里；下载时 ProgressWheel 和文字显示进度，失败时文字显示"加载失败"。
 */
public class AlxGifHelper {

    /** displayWidth 大于 0 时，图片按这个宽度等比显示 */
    public static void displayImage(final String url, final GifImageView gifView, final ProgressWheel progressWheel,
                                    final TextView progressText, final int displayWidth) {
        // Views may only be touched on the main thread, so both the worker and download post
        // through this handler.
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(gifView.getContext().getCacheDir(), "gif_" + Integer.toHexString(url.hashCode()));
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A file under the final name is reused without any network request. A failed
                    // decode below deletes it, so the next call downloads again.
                    if (!file.exists()) {
                        download(url, file, main, progressWheel, progressText);
                    }
                    final GifDrawable gif = new GifDrawable(file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressWheel.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            if (displayWidth > 0) {
                                ViewGroup.LayoutParams lp = gifView.getLayoutParams();
                                lp.width = displayWidth;
                                // Height keeps the GIF's aspect ratio, multiplying before dividing
                                // in integer math: width 300 on a 200x100 GIF gives 300*100/200 =
                                // 150.
                                lp.height = displayWidth * gif.getIntrinsicHeight() / gif.getIntrinsicWidth();
                                gifView.setLayoutParams(lp);
                            }
                            gifView.setImageDrawable(gif);
                        }
                    });
                } catch (IOException e) {
                    // Deleting makes the next call download again instead of reusing a broken
                    // file. The text stays visible to show the failure.
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressWheel.setVisibility(View.GONE);
                            progressText.setText("加载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private static void download(String url, File file, Handler main, final ProgressWheel progressWheel,
                                 final TextView progressText) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
        }
        // This is -1 when the server sends no length; then no progress is posted and the views
        // stay at 0%.
        int total = connection.getContentLength();
        File part = new File(file.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read, done = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // The long keeps 100*done from overflowing on large files. 4096 of 8192 bytes
                    // gives 50, so the wheel shows 0.5 and the text "50%".
                    final int percent = (int) (100L * done / total);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressWheel.setProgress(percent / 100f);
                            progressText.setText(percent + "%");
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot keep " + file);
        }
    }
}
