/*
 * Holds key strings; each constant's value is its own key text.
 */
package com.dorbevia.app.tools;

public class ConfigKey {
    public static final String REG_ID = "reg_id";
    /** 用户昵称 */
    public static final String NAME = "name";
}
