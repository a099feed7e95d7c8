/*
 * Exercises the mind-map editor through its UI. pickNewMap walks the home screen's new-map popup
 * to open EditMapActivity, open relaunches a saved map from its file, and saved presses save and
 * returns the map carried by the RefreshMindMapEvent. The tests cover nodes persisted to file and
 * server, read-only refusal, sharing with another user and then deleting, node links, a failed
 * creation, and a node picture. Logging in a second user replaces BaseUtil.user, so the owner is
 * put back by hand before acting as them again.
 */
package com.dorbevia.app.owant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.owant.model.event.LinkMindMapEvent;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.owant.model.event.RemoveMindMapEvent;
import com.dorbevia.app.owant.test.ExampleCreator;
import com.dorbevia.app.owant.ui.editmap.EditMapActivity;
import com.dorbevia.app.owant.ui.workspace.WorkSpaceActivity;
import com.dorbevia.app.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditMapActivityTest extends AppTestBase {

    /** Home → 新建思维导图 → 图解数学, 初一, 一班 → the editor on the new map. */
    private EditMapActivity newMap(String phone) {
        // A fresh login gives each test its own empty account.
        loginNewUser(phone);
        return newMap();
    }

    private EditMapActivity newMap() {
        pickNewMap();
        return (EditMapActivity) nextActivity();
    }

    private void pickNewMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tv_new_mindmap);
        View select = latestPopup().getContentView();
        tap(select.findViewById(R.id.category_ll));
        // Popup entries are picked by index: 2 is the third category, and 0 is the first grade and
        // the first class below.
        pickFromPopup(2);
        tap(select.findViewById(R.id.grade_ll));
        pickFromPopup(0);
        tap(select.findViewById(R.id.classes_ll));
        pickFromPopup(0);
        tap(select.findViewById(R.id.btn_ok));
    }

    private static EditMapActivity open(MindMapModel mindMap, boolean editable) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditMapActivity.class);
        // The map travels both as an extra and as the data Uri of its file, and isEditable selects
        // edit or read-only mode.
        intent.putExtra("mindMap", mindMap);
        intent.putExtra("isEditable", editable);
        intent.setData(Uri.parse(mindMap.getFilePath()));
        return (EditMapActivity) startIntent(intent);
    }

    private MindMapModel saved(EditMapActivity editor) {
        // Clearing first makes posted find the event from this save rather than an earlier one.
        events.clear();
        tap(editor, R.id.tv_right);
        return posted(RefreshMindMapEvent.class).mindMap;
    }

    @Test
    public void nodesAreSavedToTheFileAndReopened() {
        EditMapActivity editor = newMap("13800000060");
        tap(editor, R.id.btn_add_child);
        confirmEdit(editor, "细胞");
        tap(editor, R.id.btn_add_sibling);
        confirmEdit(editor, "器官");
        tap(editor, R.id.btn_rename_node);
        confirmEdit(editor, "器官系统");
        MindMapModel mindMap = saved(editor);
        assertTrue(mindMap.getServerId() > 0);

        List<String> texts = visibleTexts(open(mindMap, true));
        // In a new map the root shows "思维导图名称", so the index order checks that the child follows
        // the root and the renamed sibling follows the child.
        int root = texts.indexOf("思维导图名称");
        assertTrue(texts.toString(), root >= 0 && texts.indexOf("细胞") > root
                && texts.indexOf("器官系统") > texts.indexOf("细胞"));
        Result mine = new Result();
        ApiManager.getMineMindMapList(mine, "", "图解数学", 0, 0, 1, 30);
        // The first entry of the owner's server list must be the map that was just saved.
        assertEquals(mindMap.getServerId(), ((ArrayList<MindMapModel>) mine.await().data).get(0).getServerId());
    }

    @Test
    public void readOnlyMapRefusesEdits() {
        EditMapActivity editor = newMap("13800000061");
        MindMapModel mindMap = saved(editor);
        EditMapActivity readOnly = open(mindMap, false);
        assertFalse(readOnly.findViewById(R.id.edit_bar_ll).isShown());
        // addChild is called directly because the edit bar is hidden; a toast is expected and no
        // confirm dialog.
        readOnly.addChild();
        assertEquals("课件导图不能编辑", ShadowToast.getTextOfLatestToast());
        assertNull(readOnly.getSupportFragmentManager().findFragmentByTag("confirm"));
    }

    @Test
    public void shareAndDeleteReachTheServer() {
        EditMapActivity editor = newMap("13800000062");
        MindMapModel mindMap = saved(editor);
        // Kept because the next loginNewUser replaces BaseUtil.user.
        UserModel owner = BaseUtil.user;
        events.clear();
        tap(editor, R.id.btn_share);
        // The second entry of the share popup; the event that follows must report the map as
        // shared.
        pickFromPopup(1);
        assertTrue(posted(RefreshMindMapEvent.class).mindMap.isShare());
        Result shared = new Result();
        loginNewUser("13800000063");
        // A different user finding the map in this query shows that the share reached the server.
        ApiManager.getMindMapList(shared, null, "全部", 2, 0, 1, 30);
        assertEquals(mindMap.getServerId(), ((ArrayList<MindMapModel>) shared.await().data).get(0).getServerId());

        BaseUtil.user = owner;
        events.clear();
        EditMapActivity mine = open(mindMap, true);
        tap(mine, R.id.btn_delete_map);
        confirm(mine);
        posted(RemoveMindMapEvent.class);
        // Deletion is expected to remove the local file as well as the server entry.
        assertFalse(new File(mindMap.getFilePath()).exists());
        Result left = new Result();
        ApiManager.getMineMindMapList(left, "", "全部", 0, 0, 1, 30);
        assertTrue(((ArrayList<MindMapModel>) left.await().data).isEmpty());
    }

    @Test
    public void linkedNodeKeepsThePickedMap() throws Exception {
        loginNewUser("13800000065");
        // The link target exists only in the local database, and the check after linking expects
        // it to have been uploaded first.
        MindMapModel other = ExampleCreator.createMindMap("语文导图", "古诗");
        MindMapDBService.getInstance().insertOrUpdate(other);
        EditMapActivity editor = newMap();
        tap(editor, R.id.btn_node_link);
        WorkSpaceActivity picker = (WorkSpaceActivity) nextActivity();
        // Picks the first row in the picker.
        tapRow(picker.rvList, 0);
        confirm(picker);
        MindMapModel linked = posted(LinkMindMapEvent.class).mindmap;
        assertTrue("uploaded before linking", linked.getServerId() > 0);
        assertTrue(visibleTexts(editor).contains("关联：古诗"));

        // The rename is made only in the database, so the editor's label keeps the old name and
        // can still be found by "关联：古诗".
        MindMapModel renamed = MindMapDBService.getInstance().getMindMap(linked.getServerId());
        renamed.setName("古诗新编");
        MindMapDBService.getInstance().update(renamed);
        ArrayList<View> link = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(link, "关联：古诗", View.FIND_VIEWS_WITH_TEXT);
        tap(link.get(0));
        assertTrue("opens the map as it is now", visibleTexts(nextActivity()).contains("古诗新编"));

        // The map is saved with its link and reopened read-only.
        EditMapActivity readOnly = open(saved(editor), false);
        link.clear();
        readOnly.getWindow().getDecorView().findViewsWithText(link, "关联：古诗", View.FIND_VIEWS_WITH_TEXT);
        tap(link.get(0));
        assertFalse("a link in a read-only map opens read-only", nextActivity().findViewById(R.id.edit_bar_ll).isShown());
    }

    @Test
    public void failedNewMapShowsTheError() throws Exception {
        loginNewUser("13800000067");
        // An ordinary file is put at the temporary path used for new maps, so creating a map there
        // fails; createNewFile also returns false if such a file is already present.
        File temp = new File(com.dorbevia.app.owant.file.OwantFileCreate.getRootDir() + AppConstants.temp_create_file);
        temp.getParentFile().mkdirs();
        assertTrue("storage refuses the map file", temp.createNewFile());
        pickNewMap();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // No editor may have been started after the failure.
        assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        temp.delete();
    }

    @Test
    public void nodePictureIsShownPreviewedAndDeleted() throws Exception {
        EditMapActivity editor = newMap("13800000066");
        File photo = new File(editor.getCacheDir(), "node.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(editor, R.id.btn_node_picture);
        // The album intent is captured instead of run, and the photo is handed back as that
        // intent's result.
        Intent album = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(editor).receiveResult(album, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        View picture = editor.findViewById(R.id.iv_node_pic);
        tap(picture);
        com.dorbevia.app.owant.ui.ImgPreviewActivity preview = (com.dorbevia.app.owant.ui.ImgPreviewActivity) nextActivity();
        // The preview receives the picture's file path as its "url" extra.
        assertEquals(photo.getPath(), preview.getIntent().getStringExtra("url"));
        tap(preview, R.id.delete_iv);
        // Deleting in the preview must hide the picture in the editor.
        assertFalse(editor.findViewById(R.id.iv_node_pic).isShown());
    }
}
