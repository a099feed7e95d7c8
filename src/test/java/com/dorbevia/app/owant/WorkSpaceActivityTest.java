/*
 * Tests the workspace list screens, which the tests open with pageFlag 1 for the user's own maps,
 * 2 for shared courseware and 3 for graffiti photos. Data is seeded by uploading files through
 * FileService as the logged-in user, or by inserting rows straight into MindMapDBService. names
 * waits until the adapter holds the expected count before reading names. The tests cover syncing
 * server maps into the database, opening and deleting, search, the VIP gate on courseware,
 * dropping entries whose file is gone, and starting a graffiti from the album.
 */
package com.dorbevia.app.owant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.MyApp;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.graffiti.GraffitiActivity;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.model.WXRespModel;
import com.dorbevia.app.network.FileService;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.owant.model.NewNodeModel;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.owant.ui.editmap.EditMapActivity;
import com.dorbevia.app.owant.ui.workspace.WorkSpaceActivity;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WorkSpaceActivityTest extends AppTestBase {

    /** Uploads a file as the logged-in user, the way the app does, to /api/maps or /api/photos. */
    private static void upload(String path, String name, File file) {
        // Category, grade and class ids are all fixed at 1; only the name varies.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("cate_id", "1");
        params.put("grade_id", "1");
        params.put("class_id", "1");
        // A one-element array lets the anonymous observer set a flag that the enclosing method can
        // poll.
        boolean[] done = new boolean[1];
        new FileService(MyApp.context, ApiPath.getBaseUrl(MyApp.context)).uploadSingleFile(new DisposableObserver<String>() {
            public void onNext(String s) {
                done[0] = true;
            }

            public void onError(Throwable e) {
                // An upload error becomes an AssertionError.
                throw new AssertionError(e);
            }

            public void onComplete() {
            }
        }, path, null, params, "file", file);
        await(() -> done[0]);
    }

    private static void uploadMap(String name) throws Exception {
        File file = new File(MyApp.context.getCacheDir(), name + ".owant");
        // Writes a .owant file whose root node carries the map name, then uploads it.
        OwantFileCreate.writeMindMap(new NewNodeModel<>(name), name, file);
        upload(ApiPath.UPLOAD_MAPS, name, file);
    }

    private static WorkSpaceActivity list(int pageFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSpaceActivity.class).putExtra("pageFlag", pageFlag);
        return Robolectric.buildActivity(WorkSpaceActivity.class, intent).setup().get();
    }

    private static List<String> names(WorkSpaceActivity activity, int count) {
        // Rows arrive asynchronously, so this waits for the exact count; an extra or missing row
        // keeps it waiting.
        await(() -> activity.rvList.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        // The adapter is cast raw, and each item is read as a MindMapModel.
        for (Object m : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) activity.rvList.getAdapter()).getData()) {
            names.add(((MindMapModel) m).getName());
        }
        return names;
    }

    @Test
    public void myMapsComeFromTheServerIntoTheDbAndOpenAfterDownload() throws Exception {
        loginNewUser("13800000070");
        uploadMap("细胞结构");
        uploadMap("细胞核");
        WorkSpaceActivity activity = list(1);
        List<String> rows = names(activity, 2);
        // Listing the screen is expected to have copied both server maps into the local database.
        assertEquals(2, MindMapDBService.getInstance().getList("全部", 0, 1, 0).size());

        // Opening the second row must give an editable editor that shows that row's name.
        tapRow(activity.rvList, 1);
        EditMapActivity editor = (EditMapActivity) nextActivity();
        assertTrue(editor.getIntent().getBooleanExtra("isEditable", false));
        assertTrue(visibleTexts(editor).contains(rows.get(1)));

        tap(editor, R.id.tv_right); // 保存把这一行移到最前面
        // Waiting for the save's event keeps the delete from starting before the save is done.
        posted(RefreshMindMapEvent.class);
        tap(editor, R.id.btn_delete_map);
        confirm(editor);
        // After the delete, only the other map is left in the list.
        assertEquals(List.of(rows.get(0)), names(activity, 1));
    }

    @Test
    public void searchFindsMyMapsByName() throws Exception {
        loginNewUser("13800000071");
        uploadMap("古诗");
        uploadMap("时态");
        for (int clientId = 1; clientId <= 2; clientId++) { // 没连上服务器时保存的
            MindMapModel offline = new MindMapModel();
            offline.setName(clientId == 1 ? "诗经" : "唐诗");
            offline.setClientId(clientId);
            MindMapDBService.getInstance().insertOrUpdate(offline);
        }
        WorkSpaceActivity activity = list(1);
        // Four rows: the two uploaded maps plus the two offline ones.
        names(activity, 4);
        // On this page tv_right opens the search field.
        tap(activity, R.id.tv_right);
        type(activity, R.id.search_et, "诗");
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.search_et));
        // Enter is dispatched with focus on the field to start the search. The offline rows "唐诗"
        // and "诗经" must match alongside "古诗" from the server, and the names are sorted because row
        // order is not asserted.
        activity.findViewById(R.id.search_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("古诗", "唐诗", "诗经"), names(activity, 3).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void coursewareNeedsVip() throws Exception {
        loginNewUser("13800000072");
        uploadMap("光合作用");
        Result mine = new Result();
        ApiManager.getMineMindMapList(mine, "", "全部", 0, 0, 1, 30);
        List<Integer> grades = new ArrayList<>();
        grades.add(1);
        Result shared = new Result();
        // The owner shares the map to grade 1 so that another user can see it as courseware.
        ApiManager.shareMindMap(shared, ((ArrayList<MindMapModel>) mine.await().data).get(0).getServerId(), grades);
        shared.await();

        // The second user has not paid yet.
        loginNewUser("13800000073");
        WorkSpaceActivity activity = list(2);
        assertEquals(List.of("光合作用"), names(activity, 1));
        tapRow(activity.rvList, 0);
        // Without VIP, tapping the row must show a confirm dialog and start no activity.
        assertTrue(visibleTexts(activity).toString(), activity.getSupportFragmentManager().findFragmentByTag("confirm") != null);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        Result order = new Result();
        // Pays through the order API and server.markPaid, then reloads the profile so
        // BaseUtil.user carries the new membership.
        ApiManager.orderWehatCreate(order, 100000, "");
        server.markPaid(((WXRespModel) order.await().data).getId());
        Result me = new Result();
        ApiManager.me(me);
        BaseUtil.user.setData(((UserModel) me.await().data).getData());
        tapRow(activity.rvList, 0);
        // With VIP the courseware opens, and it opens read-only.
        EditMapActivity courseware = (EditMapActivity) nextActivity();
        assertFalse(courseware.getIntent().getBooleanExtra("isEditable", true));
        assertTrue(visibleTexts(courseware).contains("光合作用"));
    }

    @Test
    public void entryWhoseFileIsGoneIsRemoved() {
        loginNewUser("13800000074");
        MindMapModel dead = new MindMapModel();
        dead.setName("丢失的导图");
        dead.setClientId(1);
        // The path points at a file that was never written.
        dead.setFilePath(new File(MyApp.context.getCacheDir(), "gone.owant").getPath());
        MindMapDBService.getInstance().insertOrUpdate(dead);
        WorkSpaceActivity activity = list(1);
        names(activity, 1);
        tapRow(activity.rvList, 0);
        // Confirming the prompt for the dead entry must empty both the list and the database.
        confirm(activity);
        names(activity, 0);
        assertTrue(MindMapDBService.getInstance().getList("全部", 0, 1, 0).isEmpty());
    }

    @Test
    public void graffitiListAndNewGraffitiFromTheAlbum() throws Exception {
        loginNewUser("13800000075");
        File photo = new File(MyApp.context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        upload(ApiPath.UPLOAD_PHOTOS, "黑板", photo);
        WorkSpaceActivity activity = list(3);
        assertEquals(List.of("黑板"), names(activity, 1));

        // The graffiti page's tv_right opens the category, grade and class popup; the first entry
        // of each is picked.
        tap(activity, R.id.tv_right);
        android.view.View select = latestPopup().getContentView();
        tap(select.findViewById(R.id.category_ll));
        pickFromPopup(0);
        tap(select.findViewById(R.id.grade_ll));
        pickFromPopup(0);
        tap(select.findViewById(R.id.classes_ll));
        pickFromPopup(0);
        tap(select.findViewById(R.id.btn_ok));
        Dialog choose = ShadowDialog.getLatestDialog();
        // Next a source dialog appears, and btn_to_photo sends an album request.
        tap(choose.findViewById(R.id.btn_to_photo));
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        GraffitiActivity graffiti = (GraffitiActivity) nextActivity();
        // The first category is "语文导图", and it must reach GraffitiActivity inside the params' map.
        assertEquals("语文导图", ((com.dorbevia.app.graffiti.GraffitiParams) graffiti.getIntent()
                .getSerializableExtra(GraffitiActivity.KEY_PARAMS)).mindMap.getCategory());
    }
}
