package com.valtavik.library.view;

/**
 * Marker interface.
 */
public interface DismissibleMarker {
}
