/*
 * Extends MenuItem with an observable list of child items that each constructor starts empty;
 * getItems returns that same live list, so callers add and remove children on it directly, and
 * listeners registered on it see those changes.
 */
package org.cymeren.javafx;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

//-------------------------------------------------------------------
/**
 * A MenuItem that holds a list of further MenuItems.
 */
public class MenuItemGroup extends MenuItem {
	
	private ObservableList<MenuItem> items;

	public MenuItemGroup() {
		items = FXCollections.observableArrayList();
	}

	public MenuItemGroup(String text) {
		super(text);
		items = FXCollections.observableArrayList();
	}

	public MenuItemGroup(String text, Node graphic) {
		super(text,graphic);
		items = FXCollections.observableArrayList();
	}

	//-------------------------------------------------------------------
	public ObservableList<MenuItem> getItems() {
		return items;
	}

}
