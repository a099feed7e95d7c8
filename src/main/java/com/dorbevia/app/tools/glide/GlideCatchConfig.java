/*
 * Holds the size limit and directory name constants for a Glide image cache.
 */
package com.dorbevia.app.tools.glide;

public class GlideCatchConfig {
    public static final int GLIDE_CATCH_SIZE = 150000000;
    public static final String GLIDE_CATCH_DIR = "image_catch";
}
