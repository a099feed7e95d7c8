package com.dorbevia.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.model.LoginDataModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.server.ApiServer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app in Robolectric against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server is shared by every test in the class.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Every event the app posts during a test. */
    protected final List<Object> events = new ArrayList<>();

    @Before
    public void pointAppAtServer() {
        // Each test starts logged out.
        BaseUtil.user = null;
        // The base URL is stored before any request so that the app talks to the test server.
        SpUtil.inputSP(MyApp.context, ApiPath.BASE_URL_KEY, server.baseUrl());
        // events belongs to this instance and is registered for each test, so events from one test
        // never appear in another.
        EventBus.getDefault().register(this);
    }

    /** Runs what the test left queued: ButterKnife re-enables clicks from the main looper. */
    @After
    public void stopListening() {
        // The looper runs before unregistering, so events posted by the queued work are still
        // recorded.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object records every event type posted.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The condition has 10 seconds to hold. Each pass advances the main looper by 5 ms and
        // sleeps 5 ms, so background request threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, and starts it as Android would. */
    public static Activity nextActivity() {
        ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        // The array lets the lambda assign a local. getNextStartedActivity takes the intent off
        // the queue, so each intent is returned once.
        await(() -> (next[0] = app.getNextStartedActivity()) != null);
        return startIntent(next[0]);
    }

    public static Activity startIntent(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start and resume.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on the view with this id; then the main looper runs, as after a real tap. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        // Fails when the view is missing or when it or any parent is not shown.
        assertTrue("view is shown", view != null && view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types into the edit dialog (ConfirmDialogFragment.showEdit) and confirms. */
    public static void confirmEdit(android.support.v4.app.FragmentActivity activity, String text) {
        // The dialog fragment attaches only once the main looper runs. It must use the tag
        // "confirm".
        ShadowLooper.idleMainLooper();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("confirm").getView();
        ((TextView) dialog.findViewById(R.id.et_msg)).setText(text);
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    public static android.widget.PopupWindow latestPopup() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the row at this position in the list popup that shows next, and confirms. */
    public static void pickFromPopup(int position) {
        // The popup may show before its content is set, so this also waits for the list view.
        await(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.rv_list) != null);
        tapRow(latestPopup().getContentView().findViewById(R.id.rv_list), position);
        tap(latestPopup().getContentView().findViewById(R.id.btn_ok));
    }

    /** Taps a list row once it is laid out. */
    public static void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        // RecyclerView binds rows only after layout, which can take several looper passes.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps OK in the confirm dialog that shows. */
    public static void confirm(android.support.v4.app.FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        tap(activity.getSupportFragmentManager().findFragmentByTag("confirm").getView().findViewById(R.id.tv_confirm));
    }

    /** The event of this type the app posted last. */
    @SuppressWarnings("unchecked")
    public <T> T posted(Class<T> type) {
        // This waits for at least one matching event and returns the last, so an event posted
        // earlier in the same test can satisfy it.
        await(() -> events.stream().anyMatch(type::isInstance));
        Object last = null;
        for (Object e : events) {
            if (type.isInstance(e)) {
                last = e;
            }
        }
        return (T) last;
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE subtrees are skipped; views that are clipped or off screen still
        // count. Empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A listener that records the one answer of a request. */
    public static class Result implements GWResponseListener {
        public Serializable data;
        public String error;
        /**
         * Set by whichever callback fires; await polls it from the main thread.
         */
        public boolean done;

        @Override
        public void successResult(Serializable result, String path, int code, int requestCode) {
            data = result;
            done = true;
        }

        @Override
        public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
            error = message;
            done = true;
        }

        /**
         * Returns this so calls chain, as in sent.await().error.
         */
        public Result await() {
            AppTestBase.await(() -> done);
            return this;
        }
    }

    /** Registers a student of 第一中学 初一 一班 with the code the server sent; returns the login token. */
    public static LoginDataModel register(String phone, String password) {
        Result sent = new Result();
        ApiManager.sendRegisterCode(sent, phone);
        // The assertion message is the error text from the server.
        assertTrue(sent.await().error, sent.error == null);
        Result reg = new Result();
        // The code comes back through server.lastCode, so sendRegisterCode must have succeeded
        // first.
        ApiManager.register(reg, 1, 1, 1, 1, "小明", phone, server.lastCode(phone), password);
        assertTrue(reg.await().error, reg.error == null);
        return (LoginDataModel) reg.data;
    }

    /** Registers and logs in as BaseUtil.user, refreshed with me. */
    public static UserModel loginNewUser(String phone) {
        // Every user made this way has the password "secret".
        LoginDataModel token = register(phone, "secret");
        // The user holds only the token when me() is called; its data is then replaced with the
        // fetched profile.
        BaseUtil.user = new UserModel();
        BaseUtil.user.setAccess_token(token.getAccess_token());
        Result me = new Result();
        ApiManager.me(me);
        BaseUtil.user.setData(((UserModel) me.await().data).getData());
        return BaseUtil.user;
    }
}
