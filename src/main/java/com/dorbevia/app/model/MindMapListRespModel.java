package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 导图列表条目（见 MindMapTools.convert）
 */
public class MindMapListRespModel implements Serializable {
}
