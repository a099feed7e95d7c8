package com.dorbevia.app.tools.glide;

public class GlideCatchConfig {
    public static final int GLIDE_CATCH_SIZE = 150000000;
    public static final String GLIDE_CARCH_DIR = "image_catch";
}
