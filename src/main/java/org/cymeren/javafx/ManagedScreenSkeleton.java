/*
 * Base for controls that show one content node and know the ScreenManager hosting them. Subclasses
 * supply the content property and its accessors, while the manager lives in a property kept here
 * that setManager writes and getScreenManager reads.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;

/**
 * Base of controls that show a content node and know their screen manager.
 */
public abstract class ManagedScreenSkeleton extends Control implements ScreenManagerProvider {

	/**
	 * Starts null until a manager is assigned.
	 */
	private ObjectProperty<ScreenManager> manager = new SimpleObjectProperty<ScreenManager>();

	//--------------------------------------------------------------------
	public abstract void setContent(Node value);
	public abstract Node getContent();
	public abstract ObjectProperty<Node> contentProperty();

	//--------------------------------------------------------------------
	public ObjectProperty<ScreenManager> managerProperty() {
		return manager;
	}

	//--------------------------------------------------------------------
	public void setManager(ScreenManager value) {
		manager.setValue(value);
	}

	//--------------------------------------------------------------------
	@Override
	public ScreenManager getScreenManager() {
		// Reads the same property that setManager writes and managerProperty exposes, so a binding
		// made on the property is seen here too.
		return manager.get();
	}

}
