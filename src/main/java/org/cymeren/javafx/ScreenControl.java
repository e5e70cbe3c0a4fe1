package org.cymeren.javafx;

import javafx.scene.control.Control;

/**
 * Base of controls that fill a whole screen, like ApplicationScreen.
 */
public abstract class ScreenControl extends Control {

}
