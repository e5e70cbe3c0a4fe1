/*
 * A control that holds an observable list of menu items and a window mode, and draws itself with
 * CommandBarSkin. Callers add items through getItems or swap the whole list through itemsProperty.
 * The skin follows either kind of change. setResponsiveMode stores the mode in modeProperty.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;

import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.WindowMode;

public class CommandBar extends Control implements ResponsiveControl {

	private static final String DEFAULT_STYLE_CLASS = "command-bar";

	private ObjectProperty<ObservableList<MenuItem>> itemsProperty;
	private ObjectProperty<WindowMode> modeProperty;

	//-------------------------------------------------------------------
	public CommandBar() {
		// Starts with an empty list, so getItems returns an empty list rather than null until
		// another list is set.
		itemsProperty = new SimpleObjectProperty<>(FXCollections.observableArrayList());
		// The mode starts as COMPACT until setResponsiveMode is called.
		modeProperty  = new SimpleObjectProperty<>(WindowMode.COMPACT);

		// setAll replaces the Control's existing style classes, so only command-bar is left for
		// CSS to match.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		// The skin is set last because its constructor reads getItems, which needs itemsProperty
		// to exist already.
		setSkin(new CommandBarSkin(this));
	}

	//-------------------------------------------------------------------
	public final ObservableList<MenuItem> getItems() { return itemsProperty.get(); }
	public final ObjectProperty<ObservableList<MenuItem>> itemsProperty() { return itemsProperty;}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ResponsiveControl#setResponsiveMode(org.cymeren.javafx.WindowMode)
	 */
	@Override
	public void setResponsiveMode(WindowMode value) {
		modeProperty.set(value);
	}

}
