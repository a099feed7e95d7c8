package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 无数据内容的通用应答
 */
public class BaseModel implements Serializable {
}
