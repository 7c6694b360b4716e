/*
 * A marker interface that declares no members.
 */
package com.valtavik.jallalor.ctrl;

public interface PlayerTag {
}
