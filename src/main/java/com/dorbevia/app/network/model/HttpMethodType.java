/*
 * Four HTTP verbs a request can be sent with.
 */
package com.dorbevia.app.network.model;

public enum HttpMethodType {
  GET,
  POST,
  PUT,
  DELETE;
}
