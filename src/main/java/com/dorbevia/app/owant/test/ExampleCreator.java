/*
 * Creates the record for a new map. The client id and the create and update times all get the same
 * millisecond value. It writes a .owant file holding only a root node named after the map and
 * returns the record with that file's path. Nothing here stores the record in the database.
 */
package com.dorbevia.app.owant.test;

import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.owant.model.NewNodeModel;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.MindMapTools;

import java.io.File;
import java.io.IOException;

/**
 * 新建思维导图：只有以导图名命名的根节点
 */
public class ExampleCreator {

    public static MindMapModel createMindMap(String category, String name) throws IOException {
        long now = System.currentTimeMillis();
        MindMapModel mindMap = new MindMapModel();
        mindMap.setName(name);
        mindMap.setCategory(category);
        Integer categoryId = MindMapConst.cateMap.get(category);
        // A category missing from MindMapConst.cateMap gets id 0 instead of failing on a null
        // unboxing.
        mindMap.setCategory_id(categoryId == null ? 0 : categoryId);
        mindMap.setClientId(now);
        mindMap.setCreateTime(now);
        mindMap.setUpdateTime(now);
        File file = MindMapTools.initMindMapFile(category, 0, mindMap.getClientId(), name);
        OwantFileCreate.writeMindMap(new NewNodeModel<>(name), name, file);
        mindMap.setFilePath(file.getPath());
        return mindMap;
    }
}
