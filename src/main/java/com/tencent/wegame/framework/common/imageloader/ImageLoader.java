/*
 * Fetches an image over HTTP on a background executor and shows it in an ImageView on the main
 * thread. The chained setters only fill in fields, and into does the work: it shows the
 * placeholder, draws the stroke as padding over a coloured background, and tags the view with the
 * URL. It then downloads and decodes, and posts the result back. The tag lets a view that was
 * reused for another URL ignore a late answer for the old one.
 */
package com.tencent.wegame.framework.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tencent.wegame.core.utils.thread.MainThread;

import app.im.executor.AppExecutors;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image URL into an ImageView: the placeholder at once, then the picture, or the error
 * image when it cannot be had. A stroke is drawn as a coloured frame round the picture.
 */
public class ImageLoader {

    /**
     * One client is shared by every loader, so its connection pool and threads are shared too.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    private int placeholder;
    private int error;
    private float strokeWidth;
    private int strokeColor;

    private ImageLoader() {}

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public ImageLoader stroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        return this;
    }

    public void into(ImageView view) {
        // Zero, the default, means no placeholder and, below, no error image.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // E.g. stroke(2.6f, color) pads 3 px on each side, and the background colour shows in that
        // border around the picture.
        if (strokeWidth > 0) {
            int width = Math.round(strokeWidth);
            view.setPadding(width, width, width, width);
            view.setBackgroundColor(strokeColor);
        }
        String target = url;
        // The latest call for this view wins, because a newer into overwrites the tag.
        view.setTag(target);
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the response even when reading the body throws.
            try (Response response = client.newCall(new Request.Builder().url(target).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    // Bytes that cannot be decoded give null, which is handled like a failed
                    // download.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception ignored) {
                // shown as the error image
            }
            // Copied into a final local so that the lambda below can capture it.
            Bitmap loaded = bitmap;
            MainThread.post(() -> {
                // Drops the result if the view has since been tagged with another URL.
                if (!target.equals(view.getTag())) {
                    return;
                }
                if (loaded != null) {
                    view.setImageBitmap(loaded);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        });
    }
}
