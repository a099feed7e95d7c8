/*
 * Checks MindMapDBService for a freshly logged-in user: rows are inserted, then one is replaced by
 * clientId. They are read back through category queries and a name search, one row is copied into
 * DownloadMindMapDBService, and a removal is checked.
 */
package com.dorbevia.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbevia.app.AppTestBase;

import java.util.List;

import org.junit.Test;

public class MindMapDBServiceTest extends AppTestBase {

    /**
     * Every row built here starts marked as uploaded, so a test clears the flag only where it
     * needs the other case.
     */
    private static MindMapModel map(long clientId, String name, String category, long updateTime) {
        MindMapModel m = new MindMapModel();
        m.setClientId(clientId);
        m.setName(name);
        m.setCategory(category);
        m.setUpdateTime(updateTime);
        m.setUpload(true);
        return m;
    }

    @Test
    public void insertUpdateAndQuery() {
        loginNewUser("13800000010");
        MindMapDBService db = MindMapDBService.getInstance();
        db.insertOrUpdate(map(1, "古诗", "语文导图", 100));
        db.insertOrUpdate(map(2, "时态", "英语语法", 200));
        // Reuses clientId 1, so insertOrUpdate is expected to replace the first row rather than
        // add a third, which is why two rows are counted below.
        MindMapModel renamed = map(1, "古诗词", "语文导图", 300);
        renamed.setUpload(false);
        db.insertOrUpdate(renamed);

        // "全部" spans both categories, and the test expects the row updated last (time 300) at
        // index 0.
        List<MindMapModel> all = db.getList("全部", 0, 1, 0);
        assertEquals(2, all.size());
        assertEquals("古诗词", all.get(0).getName());
        assertFalse("setToDefault clears isUpload", all.get(0).isUpload());
        assertTrue(all.get(1).isUpload());
        assertEquals(1, db.getList("英语语法", 0, 1, 0).size());
        // "诗" is a substring of "古诗词" only, so exactly one row matches.
        assertEquals(1, db.getMineMindList("诗").size());
        DownloadMindMapDBService downloads = DownloadMindMapDBService.getInstance();
        downloads.insertOrUpdate(DownloadMindMap.convert(all.get(1)));
        assertEquals(1, downloads.getList("英语语法", 1).size());

        db.remove(all.get(0));
        // After the removal an empty category string still returns the remaining row.
        assertEquals(1, db.getList("", 0, 1, 0).size());
    }
}
