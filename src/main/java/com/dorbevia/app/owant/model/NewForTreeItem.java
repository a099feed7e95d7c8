/*
 * Visitor called for each node with its depth during recursive traversal.
 */
package com.dorbevia.app.owant.model;

import java.io.Serializable;

public interface NewForTreeItem<T extends NewNodeModel<?>> extends Serializable {

    void next(int depth, T nodeModel);//递归遍历节点

}
