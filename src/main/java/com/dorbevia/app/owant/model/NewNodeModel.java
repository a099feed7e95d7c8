/*
 * Serializable tree node holding a value, an optional image path, an optional linked map and an
 * ordered list of children. addChildNode and removeChildNode keep each child's parentNode in step
 * with the parent's list. forEach walks the subtree parent-first and passes the depth of each
 * node.
 */
package com.dorbevia.app.owant.model;

import com.dorbevia.app.db.MindMapModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 导图的一个节点：内容、图片、关联的导图和子节点
 */
public class NewNodeModel<T extends Serializable> implements Serializable {
    private T value;
    private NewNodeModel<T> parentNode;
    /**
     * getChildNodes returns this final list directly. Changes made through it skip the parentNode
     * updates that addChildNode and removeChildNode perform.
     */
    private final List<NewNodeModel<T>> childNodes = new ArrayList<>();
    /** 节点图片的本地路径 */
    private String imagePath;
    /** 关联的导图 */
    private MindMapModel linkMindMap;

    public NewNodeModel(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public NewNodeModel<T> getParentNode() {
        return parentNode;
    }

    public List<NewNodeModel<T>> getChildNodes() {
        return childNodes;
    }

    public void addChildNode(NewNodeModel<T> child) {
        addChildNode(childNodes.size(), child);
    }

    /**
     * index must be between 0 and the current size, or ArrayList throws IndexOutOfBoundsException.
     * The parent link is set before the child is inserted.
     */
    public void addChildNode(int index, NewNodeModel<T> child) {
        child.parentNode = this;
        childNodes.add(index, child);
    }

    public void removeChildNode(NewNodeModel<T> child) {
        // remove matches with equals, which this class does not override, so only that exact node
        // object is removed.
        childNodes.remove(child);
        child.parentNode = null;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public MindMapModel getLinkMindMap() {
        return linkMindMap;
    }

    public void setLinkMindMap(MindMapModel linkMindMap) {
        this.linkMindMap = linkMindMap;
    }

    /**
     * 先序遍历本节点及其子孙
     */
    public void forEach(int depth, NewForTreeItem<NewNodeModel<T>> item) {
        // Visits the node before its children. For example: root at depth 0, child A at 1, A's
        // child at 2, then child B at 1.
        item.next(depth, this);
        for (NewNodeModel<T> child : childNodes) {
            child.forEach(depth + 1, item);
        }
    }
}
