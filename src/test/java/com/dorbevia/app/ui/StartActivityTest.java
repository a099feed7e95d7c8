/*
 * Checks where the launch screen sends the app: with no saved "user" preference it opens
 * login/registration, and with a saved user it opens the main screen after reloading that user
 * from the server.
 */
package com.dorbevia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.MyApp;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartActivityTest extends AppTestBase {

    @Test
    public void noStoredUserOpensLoginReg() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity next = nextActivity();
        assertTrue(next instanceof LoginRegActivity);
    }

    @Test
    public void storedUserOpensMainAndIsRefreshed() {
        loginNewUser("13800000020");
        // The saved copy gets a name that differs from the server's, so the name check below
        // passes only if the user was reloaded rather than read back from preferences.
        BaseUtil.user.getData().setName("旧名字");
        SpUtil.inputSP(MyApp.context, "user", GsonUtil.getCommonGson().toJson(BaseUtil.user));
        // Clearing the in-memory user makes the launch screen start from the preference alone.
        BaseUtil.user = null;

        Robolectric.buildActivity(StartActivity.class).setup();
        Activity next = nextActivity();
        assertTrue(next instanceof MainActivity);
        assertEquals("小明", BaseUtil.user.getData().getName());
        assertTrue(visibleTexts(next).contains("我的思维导图"));
    }
}
