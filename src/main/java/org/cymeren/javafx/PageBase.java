package org.cymeren.javafx;

import javafx.scene.control.Control;

/**
 * Base of the pages an ApplicationScreen shows.
 */
public abstract class PageBase extends Control {

}
