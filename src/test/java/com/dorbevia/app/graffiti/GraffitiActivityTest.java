/*
 * Drives GraffitiActivity under native graphics from launch to save. start writes a white 200x200
 * JPEG to the cache and launches the activity with a mind-map description. The tests then dispatch
 * touch strokes to the drawing view and press save. redAt samples the saved image at a stroke's
 * row, and the tests also check the database row, the server photo list, undo, and the toast shown
 * when the photo file is absent.
 */
package com.dorbevia.app.graffiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.MyApp;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.ui.LoginRegActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native mode makes bitmap drawing, JPEG encoding and decoding produce real pixels, which redAt
 * depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiActivityTest extends AppTestBase {

    /** Starts GraffitiActivity on a white photo the way WorkSpaceActivity does for a new graffiti. */
    private GraffitiActivity start(boolean withPhoto) throws Exception {
        // The same cache path is used every time, and start(false) leaves any existing file in
        // place, so the missing-photo test deletes it first.
        File photo = new File(MyApp.context.getCacheDir(), "photo.jpg");
        if (withPhoto) {
            Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                white.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        MindMapModel mindMap = new MindMapModel();
        mindMap.setType(1);
        mindMap.setCategory("图解数学");
        mindMap.setCategory_id(3);
        mindMap.setGradeId(1);
        mindMap.setClassesId(1);
        // A clock-based local id for the new graffiti entry.
        mindMap.setClientId(System.currentTimeMillis());
        GraffitiParams params = new GraffitiParams();
        params.mindMap = mindMap;
        params.mImagePath = photo.getPath();
        params.mSavePath = new File(MyApp.context.getCacheDir(), "graffiti.jpg").getPath();
        params.mPaintSize = 10;
        params.mTextSize = 50;
        // LoginRegActivity only serves as the caller, and nextActivity then builds whatever
        // activity it started.
        Activity host = Robolectric.buildActivity(LoginRegActivity.class).setup().get();
        GraffitiActivity.startActivityForResult(host, params, 1001);
        return (GraffitiActivity) nextActivity();
    }

    /**
     * Draws one horizontal stroke at height y across the middle of the view: down at 20% of the
     * width, a move to 50%, then up at 80%, all sharing one timestamp.
     */
    private static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.8f, y, 0));
    }

    /** Red where a stroke at the view's height fraction went, in the saved 200x200 photo. */
    private static boolean redAt(String path, View view, float y) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Assumes the square photo is fitted by the view's shorter side and centred vertically.
        // Example: in a 400x600 view the scale is 2 and the photo starts 100 px down, so y = 300
        // maps to (300 - 100) / 2 = 100 in the photo.
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        int py = (int) ((y - (view.getHeight() - 200 * scale) / 2) / scale);
        // Column 100 is the photo's centre, which the 20%–80% stroke always crosses.
        int pixel = saved.getPixel(100, py);
        // The thresholds absorb JPEG colour noise, while white (green 255) still fails.
        return Color.red(pixel) > 200 && Color.green(pixel) < 80;
    }

    private GraffitiView graffitiView(GraffitiActivity activity) {
        return (GraffitiView) ((FrameLayout) activity.findViewById(R.id.graffiti_container)).getChildAt(0);
    }

    @Test
    public void strokeIsSavedStoredUploadedAndListed() throws Exception {
        loginNewUser("13800000030");
        GraffitiActivity activity = start(true);
        GraffitiView view = graffitiView(activity);
        float y = view.getHeight() / 2f;
        stroke(view, y);
        activity.findViewById(R.id.tv_right).performClick();
        // Saving finishes the activity asynchronously, so the checks wait for isFinishing.
        await(activity::isFinishing);

        // The stored map is taken from the first RefreshMindMapEvent that was collected.
        MindMapModel saved = ((RefreshMindMapEvent) events.stream()
                .filter(e -> e instanceof RefreshMindMapEvent).findFirst().get()).mindMap;
        assertTrue(redAt(saved.getFilePath(), view, y));
        assertTrue(saved.getServerId() > 0);
        // Exactly one local row is expected, and it must carry the server id that the upload
        // assigned.
        List<MindMapModel> rows = MindMapDBService.getInstance().getList("", 0, 1, 1);
        assertEquals(1, rows.size());
        assertEquals(saved.getServerId(), rows.get(0).getServerId());
        Result photos = new Result();
        ApiManager.getMinePhotoList(photos, "全部", 0, 0, 1, 30);
        assertEquals(saved.getName(), ((ArrayList<MindMapModel>) photos.await().data).get(0).getName());
    }

    @Test
    public void undoRemovesTheLastStroke() throws Exception {
        loginNewUser("13800000031");
        GraffitiActivity activity = start(true);
        GraffitiView view = graffitiView(activity);
        float first = view.getHeight() / 2f;
        // 40 px lower so the two strokes land on separate rows of the saved photo.
        float second = first + 40;
        stroke(view, first);
        stroke(view, second);
        activity.findViewById(R.id.btn_undo).performClick();
        activity.findViewById(R.id.tv_right).performClick();
        await(activity::isFinishing);
        // The save path is read back from the launch intent, which is the same path start put into
        // the params.
        String path = ((GraffitiParams) activity.getIntent().getSerializableExtra(GraffitiActivity.KEY_PARAMS)).mSavePath;
        assertTrue(redAt(path, view, first));
        assertFalse(redAt(path, view, second));
    }

    @Test
    public void missingPhotoEndsInOnError() throws Exception {
        new File(MyApp.context.getCacheDir(), "photo.jpg").delete();
        // Without a photo the activity is expected to end on its own after showing the error
        // toast.
        GraffitiActivity activity = start(false);
        await(activity::isFinishing);
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }
}
