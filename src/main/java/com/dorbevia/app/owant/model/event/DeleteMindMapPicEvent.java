package com.dorbevia.app.owant.model.event;

import java.io.Serializable;

/**
 * 删除某个图片
 */

public class DeleteMindMapPicEvent implements Serializable {
}
