package org.cymeren.javafx;

import javafx.beans.property.ReadOnlyObjectProperty;

import org.cymeren.javafx.fluent.CommandBar;

/**
 * Implemented by nodes that own a command bar.
 */
public interface IHasCommandBar {

	public CommandBar getCommandBar();

	public ReadOnlyObjectProperty<CommandBar> commandBarProperty();

}
