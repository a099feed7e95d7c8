package com.dorbevia.app.owant.model.event;

import java.io.Serializable;

/**
 * 删除另存
 */

public class RemoveMindMapEvent implements Serializable{
}
