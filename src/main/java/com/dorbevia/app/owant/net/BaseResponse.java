/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.dorbevia.app.owant.net;

public class BaseResponse {
}
