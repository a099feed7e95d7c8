/*
 * Sets up Glide's disk cache at startup and reports or clears that cache. The size is measured on
 * the folder under getCacheDir named by GlideCatchConfig. The internal cache factory in init uses
 * that same name, so the two locations match.
 */
package com.dorbevia.app.tools.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.dorbevia.app.MyApp;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片磁盘缓存：大小与清除
 */
public class GlideCatchUtil {
    private static GlideCatchUtil instance;

    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    /**
     * 按 GlideCatchConfig 设置 Glide 的磁盘缓存，应用启动时调用
     */
    public static void init(Context context) {
        Glide.init(context, new GlideBuilder().setDiskCache(new InternalCacheDiskCacheFactory(context,
                GlideCatchConfig.GLIDE_CATCH_DIR, GlideCatchConfig.GLIDE_CATCH_SIZE)));
    }

    public String getCacheSize() {
        long size = getFolderSize(new File(MyApp.context.getCacheDir(), GlideCatchConfig.GLIDE_CATCH_DIR));
        // Below 1 MiB the size is shown in KB, else in MB: 524288 bytes gives 512.00KB, and
        // 3145728 gives 3.00MB.
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /**
     * 清除磁盘缓存；Glide 须在工作线程清除，这里等它完成
     */
    public boolean cleanCatchDisk() {
        Thread thread = new Thread(() -> Glide.get(MyApp.context).clearDiskCache());
        thread.start();
        try {
            // join blocks the calling thread until clearing finishes; if the caller is
            // interrupted, false is returned while the worker may keep clearing.
            thread.join();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path, so the length is used; a
            // missing path counts as 0.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
