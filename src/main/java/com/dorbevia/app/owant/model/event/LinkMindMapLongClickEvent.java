/*
 * Serializable event carrying one string-typed NewNodeModel, which the constructor stores in a
 * public field.
 */
package com.dorbevia.app.owant.model.event;

import com.dorbevia.app.owant.model.NewNodeModel;

import java.io.Serializable;

public class LinkMindMapLongClickEvent implements Serializable{

    public NewNodeModel<String> nodeModel;

    public LinkMindMapLongClickEvent (NewNodeModel<String> nodeModel){
        this.nodeModel = nodeModel;
    }
}
