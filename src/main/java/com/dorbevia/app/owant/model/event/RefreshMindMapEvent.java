/*
 * Event holding one MindMapModel in a public field set by the constructor.
 */
package com.dorbevia.app.owant.model.event;

import com.dorbevia.app.db.MindMapModel;

import java.io.Serializable;

public class RefreshMindMapEvent implements Serializable {
    public MindMapModel mindMap;

    public RefreshMindMapEvent(MindMapModel map) {
        this.mindMap = map;
    }
}
