package com.jalbemex.location.entity;

import java.io.Serializable;

/**
 * 围栏进出信息
 */
public class FenceInfo implements Serializable {
}
