/*
 * Singleton LitePal service for MindMapModel rows that belong to the logged-in user from BaseUtil.
 * A row is identified by clientId when that is positive, otherwise by serverId, in each case
 * together with type. Insert and update first stamp the current user id and school. When the user
 * id is 0, nothing is written. The list queries filter by user and type, add optional category,
 * grade and class conditions, and page results newest first.
 */
package com.dorbevia.app.db;

import android.text.TextUtils;
import android.util.Log;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.tools.MindMapConst;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MindMapDBService {
    private static MindMapDBService sInstance = null;

    public static MindMapDBService getInstance() {
        if (sInstance == null) {
            sInstance = new MindMapDBService();
        }
        return sInstance;
    }

    /**
     * Returns the number of rows updated, or 0 without touching the database when no user id is
     * available. Any failure while reading the school is caught, so the school fields stay as they
     * were.
     */
    public synchronized int update(MindMapModel item) {
        item.setUserId(BaseUtil.getUserId());
        try {
            UserModel.DataBean.SchoolBean schoolBean = BaseUtil.user.getData().getSchool();
            item.setSchool(schoolBean.getName());
            item.setSchoolId(schoolBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item.getUserId() == 0) {
            return 0;
        }
        String[] where = null;
        if (item.getClientId() > 0) {
            where = new String[]{
                    "clientId = ? and type = ?",
                    String.valueOf(item.getClientId()),
                    String.valueOf(item.getType())
            };
        } else {
            where = new String[]{
                    "serverId = ? and type = ?",
                    String.valueOf(item.getServerId()),
                    String.valueOf(item.getType())

            };
        }
        // LitePal's updateAll skips fields left at their default value. Without setToDefault, a
        // true stored flag could never be set back to false.
        if (!item.isShare()) {
            item.setToDefault("isShare");
        }
        if (!item.isUpload()) {
            item.setToDefault("isUpload");
        }
        return item.updateAll(where);
    }

    /**
     * Uses the same key choice as update: clientId when positive, else serverId, plus type. It
     * deletes every matching row and logs how many were removed.
     */
    public synchronized void remove(MindMapModel item) {
        String[] where = null;
        if (item.getClientId() > 0) {
            where = new String[]{
                    "clientId = ? and type = ?",
                    String.valueOf(item.getClientId()),
                    String.valueOf(item.getType())
            };
        } else {
            where = new String[]{
                    "serverId = ? and type = ?",
                    String.valueOf(item.getServerId()),
                    String.valueOf(item.getType())

            };
        }
        int ret = DataSupport.deleteAll(MindMapModel.class, where);
        Log.d("mmdb", "ret=" + ret);
    }

    /**
     * Stamps the user and school the same way as update, and refuses to save when the user id is
     * 0. The id reset makes save() always insert a new row.
     */
    public synchronized boolean insert(MindMapModel item) {
        item.setUserId(BaseUtil.getUserId());
        try {
            UserModel.DataBean.SchoolBean schoolBean = BaseUtil.user.getData().getSchool();
            item.setSchool(schoolBean.getName());
            item.setSchoolId(schoolBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item.getUserId() == 0) {
            return false;
        }
        item.assignBaseObjId(0);
        return item.save();
    }

    /**
     * Checks clientId first, when positive. If that finds nothing, it falls back to serverId, when
     * positive. If both ids are 0 or less, the result is false.
     */
    private synchronized boolean isExisted(MindMapModel item) {
        String[] where = null;
        boolean ret = false;
        if (item.getClientId() > 0) {
            where = new String[]{
                    "clientId = ? and type = ?",
                    String.valueOf(item.getClientId()),
                    String.valueOf(item.getType())
            };
            ret = DataSupport.isExist(MindMapModel.class, where);
        }
        if (!ret && item.getServerId() > 0) {
            where = new String[]{"serverId = ? and type = ?",
                    String.valueOf(item.getServerId()),
                    String.valueOf(item.getType())};
            ret = DataSupport.isExist(MindMapModel.class, where);
        }
        return ret;
    }

    /**
     * Same two-step lookup as isExisted, but always tests type 0 instead of the item's own type.
     */
    public synchronized boolean isExistedMineMindMap(MindMapModel item) {
        boolean ret = false;
        // 我的导图类型
        int mineType = 0;
        String[] where = null;
        if (item.getClientId() > 0) {
            where = new String[]{"clientId = ? and type = ?",
                    String.valueOf(item.getClientId()),
                    String.valueOf(mineType)};
            ret = DataSupport.isExist(MindMapModel.class, where);
        }
        if (!ret && item.getServerId() > 0) {
            where = new String[]{"serverId = ? and type = ?",
                    String.valueOf(item.getServerId()),
                    String.valueOf(mineType),
            };
            ret = DataSupport.isExist(MindMapModel.class, where);
        }
        return ret;
    }

    public synchronized boolean insertOrUpdate(MindMapModel item) {
        if (isExisted(item)) {
            return update(item) > 0;
        } else {
            return insert(item);
        }
    }


    /**
     * 判断是否是全部类型
     */
    private boolean isCategoryAll(String category) {
        // True for null, empty, or the fixed literal, and any of these means no category filter.
        return TextUtils.isEmpty(category) || category.equals("\u5168\u90e8");
    }

    /**
     * 判断是否是所有年级
     */
    private boolean isGradeAll(long gradeId) {
        // Zero or negative grade ids mean no grade filter.
        return gradeId <= 0;
    }

    /**
     * 判断是否是所有班级
     */
    private boolean isClassesAll(long classesId) {
        // Zero or negative class ids mean no class filter.
        return classesId <= 0;
    }

    /**
     * Limited to the current user. Returns that user's most recently updated row with this
     * serverId, or null.
     */
    public synchronized MindMapModel getMindMap(long serverId) {
        String whereArg[] = new String[]{"userId = ? and serverId = ?",
                String.valueOf(BaseUtil.getUserId()), String.valueOf(serverId)};
        List<MindMapModel> result = DataSupport.where(whereArg)
                .order("updateTime desc")
                .limit(1)
                .find(MindMapModel.class);

        if (result == null || result.size() == 0) {
            return null;
        } else {
            return result.get(0);
        }
    }

    /**
     * Passes classesId 0, which means no class filter.
     */
    public synchronized List<MindMapModel> getList(String category, long gradeId, int page, int type) {
        return getList(category, gradeId, 0, page, type);
    }

    /**
     * Counts the active optional filters first, so the argument array can be sized once.
     */
    public synchronized List<MindMapModel> getList(String category, long gradeId,
                                                   long classesId, int page, int type) {
        int addedNum = 0;
        if (!isCategoryAll(category)) {
            addedNum++;
        }
        if (!isGradeAll(gradeId)) {
            addedNum++;
        }
        if (!isClassesAll(classesId)) {
            addedNum++;
        }

        // 下标0为条件语句，其后为参数
        String[] whereArgs = new String[]{"userId = ? and type = ?",
                String.valueOf(BaseUtil.getUserId()),
                String.valueOf(type)};
        // Index 0 holds the SQL clause and the later slots hold its ? values in order. addedIndex
        // starts on the last filled slot, 2.
        int addedIndex = whereArgs.length - 1;
        if (addedNum > 0) {
            // Example: a category is set, gradeId is 0 and classesId is 5. Then addedNum is 2 and
            // tmp has length 5. The clause becomes "userId = ? and type = ? and category = ? and
            // classesid = ?", with the category at index 3 and "5" at index 4.
            String[] tmp = new String[whereArgs.length + addedNum];
            for (int i = 0; i < whereArgs.length; i++) {
                tmp[i] = whereArgs[i];
            }
            if (!isCategoryAll(category)) {
                tmp[0] += " and category = ?";
                ++addedIndex;
                tmp[addedIndex] = category;
            }
            if (!isGradeAll(gradeId)) {
                tmp[0] += " and gradeid = ?";
                ++addedIndex;
                tmp[addedIndex] = String.valueOf(gradeId);
            }
            if (!isClassesAll(classesId)) {
                tmp[0] += " and classesid = ?";
                ++addedIndex;
                tmp[addedIndex] = String.valueOf(classesId);
            }
            whereArgs = tmp;
        }
        // Pages are 1-based, so page 1 starts at offset 0.
        int offset = (page - 1) * MindMapConst.PAGE_SIZE;
        return DataSupport.where(whereArgs)
                .order("updateTime desc")
                .limit(MindMapConst.PAGE_SIZE)
                .offset(offset)
                .find(MindMapModel.class);
    }

    /**
     * Searches only the user's own maps (type 0) whose name contains searchKey anywhere. It
     * returns one batch of at most SEARCH_PAGE_SIZE rows, newest first, with no offset.
     */
    public synchronized List<MindMapModel> getMineMindList(String searchKey) {
        String where = "userId = ? and type = 0 and name like ?";
        return DataSupport.where(where,
                        String.valueOf(BaseUtil.getUserId()), "%" + searchKey + "%")
                .order("updateTime desc")
                .limit(MindMapConst.SEARCH_PAGE_SIZE)
                .find(MindMapModel.class);
    }
}
