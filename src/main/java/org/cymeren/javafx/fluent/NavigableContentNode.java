/*
 * Adds static button items, style sheet names and a back action that returns a CloseType to
 * NodeWithTitle.
 */
package org.cymeren.javafx.fluent;

import javafx.collections.ObservableList;
import javafx.scene.control.MenuItem;

import org.cymeren.javafx.CloseType;

public interface NavigableContentNode extends NodeWithTitle {

	ObservableList<MenuItem> getStaticButtons();

	String[] getStyleSheets();

	CloseType backSelected();

}
