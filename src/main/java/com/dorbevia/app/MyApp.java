/*
 * Application subclass that, at process start, publishes the application context in a static field
 * and then runs the app's startup initialisers before any screen opens.
 */
package com.dorbevia.app;

import android.app.Application;
import android.content.Context;

import com.dorbevia.app.db.LitePalDbHelperNew;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.glide.GlideCatchUtil;

import org.litepal.LitePal;

public class MyApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the initialisers below and later static callers such as CommonGWService
        // can read MyApp.context.
        context = getApplicationContext();
        MindMapConst.initCateMap();
        LitePal.initialize(this);
        LitePalDbHelperNew.dbSet(this);
        GlideCatchUtil.init(this);
    }
}
