/*
 * Gives NodeWithTitle a default implementation backed by two writable properties whose values
 * start as null. Subclasses can set or bind the protected fields directly. Other code reads
 * through the getters or the read-only property views, and writes through setContent and setTitle.
 * Every write notifies listeners attached through the property views.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;

/**
 * Convenience class for a default implementation of NodeWithTitle
 */
public abstract class NodeWithTitleSkeleton implements NodeWithTitle {

	/**
	 * Protected so that subclasses can bind it; callers outside see it only as a
	 * ReadOnlyStringProperty.
	 */
	protected StringProperty titleProperty;
	protected SimpleObjectProperty<Node> contentProperty;
	
	/**
	 * Both values are null until set, so getTitle and getContent return null on a new instance.
	 */
	public NodeWithTitleSkeleton() {
		this.titleProperty = new SimpleStringProperty();
		this.contentProperty = new SimpleObjectProperty<Node>();
	}

	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#getContent()
	 */
	@Override
	public Node getContent() {
		return contentProperty.get();
	}

	/**
	 * @param value the content to set
	 */
	public void setContent(Node value) {
		this.contentProperty.setValue(value);
	}

	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#contentProperty()
	 */
	@Override
	public ReadOnlyObjectProperty<Node> contentProperty() {
		// Returns the writable property typed as read-only, so listeners added here see each
		// setContent change.
		return contentProperty;
	}

	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#getTitle()
	 */
	@Override
	public String getTitle() {
		return titleProperty.get();
	}

	/**
	 * @param value the title to set
	 */
	public void setTitle(String value) {
		this.titleProperty.setValue(value);
	}

	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#titleProperty()
	 */
	@Override
	public ReadOnlyStringProperty titleProperty() {
		return titleProperty;
	}

}
