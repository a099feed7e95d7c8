/*
 * Marker interface with no methods, used only as a type tag.
 */
package com.dorbevia.app.graffiti;

public interface Undoable {
}
