/*
 * Declares a custom permission name as a nested string constant.
 */
package com.dorbevia.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dorbevia.app.permission.JPUSH_MESSAGE";
  }
}
