/*
 * Static helpers that load a URL or a local file into an ImageView through Glide, with an optional
 * placeholder for the file case.
 */
package com.dorbevia.app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageLoadManager {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @param placeholderRes 占位图，-1 表示不用
     */
    public static void loadImage(Context context, File file, ImageView imageView, int placeholderRes) {
        RequestBuilder<?> builder = Glide.with(context).load(file);
        // -1 is the sentinel for no placeholder; any other value is used as a drawable resource
        // id.
        if (placeholderRes != -1) {
            builder = builder.apply(new RequestOptions().placeholder(placeholderRes));
        }
        builder.into(imageView);
    }
}
