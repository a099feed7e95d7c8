/*
 * Exposes a version string as a public compile-time constant.
 */
package com.jalbemex;

public class Version {

	public static final String version = "3.6.0";

}
