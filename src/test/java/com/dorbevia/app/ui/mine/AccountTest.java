/*
 * Drives the account screens end to end: login, registration for both roles, password reset, the
 * me tab, nickname editing, settings and about. Each test builds activities in Robolectric and
 * types into and taps views through AppTestBase helpers. It then checks three places: the next
 * started activity, the in-memory BaseUtil.user, and what the test server answers or has recorded,
 * such as SMS codes. Server replies arrive asynchronously, so results that depend on them are
 * polled with await rather than asserted right after a tap.
 */
package com.dorbevia.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /** A user registered with "secret" types phone and password on the login screen and taps 登录. */
    private static LoginActivity logIn(String phone, String password) {
        register(phone, "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_tel, phone);
        type(login, R.id.tv_pwd, password);
        tap(login, R.id.tv_login);
        return login;
    }

    @Test
    public void loginOpensMainAndStoresTheUser() {
        LoginActivity login = logIn("13800000049", "secret");
        assertTrue(nextActivity() instanceof MainActivity);
        assertEquals("小明", BaseUtil.user.getData().getName());
        // The saved "user" preference is JSON text, so finding the phone in it shows the logged-in
        // account was persisted.
        assertTrue(((String) SpUtil.getSP(login, "user", "")).contains("13800000049"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        logIn("13800000050", "wrong!");
        // The toast carries the server's message for the rejected login, so the test polls until
        // that exact text appears.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave no user behind.
        assertNull(BaseUtil.user);
    }

    @Test
    public void teacherRegistersWithTheSmsCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No role toggle is tapped here; the registration below is expected to come out with a
        // school and no grade or class.
        assertFalse("the toggles choose the role", reg.findViewById(R.id.tv_role).isShown());
        tap(reg, R.id.tv_school);
        // Index 1 of the school popup is the school asserted at the end.
        pickFromPopup(1);
        type(reg, R.id.tv_nick_name, "王老师");
        type(reg, R.id.et_tel, "13800000051");
        tap(reg, R.id.tv_get_verify_code);
        // The code is sent asynchronously; the server records the last code per phone, and the
        // test waits for it before typing it in.
        await(() -> server.lastCode("13800000051") != null);
        type(reg, R.id.et_verify_code, server.lastCode("13800000051"));
        type(reg, R.id.tv_pwd, "secret");
        tap(reg, R.id.tv_next);
        assertTrue(nextActivity() instanceof MainActivity);
        assertEquals("王老师", BaseUtil.user.getData().getName());
        assertEquals("实验小学", BaseUtil.user.getData().getSchool().getName());
    }

    /**
     * Reads the current text of a TextView by id, to check what the pickers and fields display.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void studentPicksFollowTheSchoolAndInputOutlivesLeaving() {
        org.robolectric.android.controller.ActivityController<RegisterActivity> screen =
                Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = screen.get();
        // In the student role, the grade list depends on the school and the class list on the
        // grade.
        tap(reg, R.id.tv_student);
        tap(reg, R.id.tv_school);
        pickFromPopup(0);
        tap(reg, R.id.tv_grade);
        pickFromPopup(0);
        tap(reg, R.id.tv_classes);
        pickFromPopup(1);
        // Picking grade index 1 after a class was chosen shows the new grade and clears the class,
        // which belonged to the old grade.
        tap(reg, R.id.tv_grade);
        pickFromPopup(1);
        assertEquals("初二", text(reg, R.id.tv_grade));
        assertEquals("the class of 初一 is dropped", "", text(reg, R.id.tv_classes));
        tap(reg, R.id.tv_classes);
        pickFromPopup(0);
        // Changing the school after grade and class are set clears both, so their joined text is
        // empty.
        tap(reg, R.id.tv_school);
        pickFromPopup(1);
        assertEquals("", text(reg, R.id.tv_grade) + text(reg, R.id.tv_classes));

        type(reg, R.id.tv_nick_name, "小红");
        type(reg, R.id.et_tel, "13800000055");
        // The same activity instance is paused, stopped and resumed, and the values typed or
        // picked before must survive.
        screen.pause().stop().resume(); // 去短信里看验证码再回来
        // School index 1 was the last school picked, so it is the one kept.
        assertEquals("实验小学", text(reg, R.id.tv_school));
        assertEquals("小红", text(reg, R.id.tv_nick_name));
        assertEquals("13800000055", text(reg, R.id.et_tel));
    }

    @Test
    public void forgottenPasswordIsReset() {
        // The account starts with the old password, so a later successful login with "newpass"
        // proves the server changed it.
        register("13800000052", "secret");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_tel, "13800000052");
        tap(forget, R.id.tv_get_verify_code);
        await(() -> server.lastCode("13800000052") != null);
        type(forget, R.id.et_verify_code, server.lastCode("13800000052"));
        type(forget, R.id.et_password, "newpass");
        tap(forget, R.id.tv_next);
        // The screen finishing is the sign that the server accepted the reset.
        await(forget::isFinishing);
        Result login = new Result();
        // The login goes straight through ApiManager, bypassing the UI, and Result.await blocks
        // until the reply; non-null data means the new password works.
        ApiManager.login(login, "13800000052", "newpass");
        assertNotNull(login.await().data);
    }

    /**
     * Logs in a fresh user, opens the main screen and switches to tab 1, the me tab; idling the
     * main looper lets the tab switch and its views settle before the caller reads them.
     */
    private FragmentActivity meTab(String phone) {
        loginNewUser(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeTab(1);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void meTabShowsTheUserUntilLogout() {
        FragmentActivity main = meTab("13800000053");
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList("小明", "第一中学", "普通会员")));
        tap(main, R.id.ll_set);
        SetActivity set = (SetActivity) nextActivity();
        tap(set, R.id.ll_logout);
        // Logging out in settings must update the me tab of the main screen already showing,
        // without rebuilding it.
        assertTrue(visibleTexts(main).contains("未登录"));
        assertTrue(visibleTexts(main).contains("登录/注册"));
        ((MainActivity) main).changeTab(0);
        ShadowLooper.idleMainLooper();
        tap(main, R.id.tv_new_mindmap);
        // After logout the new-mind-map button must not open the grade picker, since there is no
        // user.
        assertNull("no grade popup without a user", latestPopup());
    }

    @Test
    public void nicknameChangeReachesTheServer() {
        FragmentActivity main = meTab("13800000054");
        tap(main, R.id.ll_person_info);
        PersonInformationActivity info = (PersonInformationActivity) nextActivity();
        tap(info, R.id.layout_name);
        confirmEdit(info, "大明");
        // The in-memory user changes only after the server replies to the edit, so the test polls
        // for it.
        await(() -> "大明".equals(BaseUtil.user.getData().getName()));
        Result me = new Result();
        // Fetching the profile again shows the new name was stored on the server, not just
        // locally.
        ApiManager.me(me);
        assertEquals("大明", ((UserModel) me.await().data).getData().getName());
        assertTrue(visibleTexts(main).contains("大明"));
    }

    @Test
    public void settingsCleanTheImageCacheAndAboutShowsTheVersion() throws Exception {
        // A 4096-byte file in the image cache directory makes the reported cache size predictable.
        java.io.File cached = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image_catch/x.0");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        org.robolectric.android.controller.ActivityController<SetActivity> screen =
                Robolectric.buildActivity(SetActivity.class).setup();
        tap(screen.get(), R.id.btn_clean_cache);
        screen.recreate(); // 转屏：重建的确认框没有回调，不再显示
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("confirm"));
        SetActivity set = screen.get();
        // 4096 bytes / 1024 = 4.00 KB, shown with two decimals; nothing was deleted yet because
        // the first dialog was never confirmed.
        assertEquals("4.00KB", text(set, R.id.tv_cache));
        tap(set, R.id.btn_clean_cache);
        confirm(set);
        // Confirming the dialog empties the cache, so the size reads 0.00KB.
        assertEquals("0.00KB", text(set, R.id.tv_cache));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(visibleTexts(about).contains("版本：V.1.0.4"));
    }
}
