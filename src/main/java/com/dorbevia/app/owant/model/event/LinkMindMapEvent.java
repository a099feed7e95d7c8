/*
 * Event carrying a single MindMapModel, stored by the constructor in a public field for receivers.
 */
package com.dorbevia.app.owant.model.event;

import com.dorbevia.app.db.MindMapModel;

import java.io.Serializable;

public class LinkMindMapEvent implements Serializable{

    public MindMapModel mindmap;

    public LinkMindMapEvent(MindMapModel map) {
        this.mindmap = map;
    }

}
