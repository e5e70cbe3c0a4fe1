/*
 * Supplies the menu items that a component offers as command bar actions.
 */
package org.cymeren.javafx.fluent;

import javafx.collections.ObservableList;
import javafx.scene.control.MenuItem;

public interface CommandBarActionProvider {

	public ObservableList<MenuItem> getCommandBarActions();

}
