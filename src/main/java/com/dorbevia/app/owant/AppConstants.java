/*
 * Shared constants: a debug switch, temporary and map folder paths, config and example archive
 * file names, and a preference key.
 */
package com.dorbevia.app.owant;

public class AppConstants {

    public static final boolean CONFIG_DEBUG = true;
    public static final String temp_create_file = "temp_create_file/";
    public static final String conf = "conf.txt";
    public static final String content = "content";


    public static final String owant_maps = "/OwantMindMap/";
    public static final String examples_names = "examples.zip";


    /**
     * 示例文件版本号
     */
    public static final String sp_examples_version = "examples_version";
}
