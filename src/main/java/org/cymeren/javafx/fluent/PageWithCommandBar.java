/*
 * A Control that implements NodeWithTitle by keeping a title and a content node in observable
 * properties. Both properties are created empty in the constructor. Callers read and observe both
 * through the getters and the read-only property views. Only the protected setTitle writes the
 * title, so it can be changed only from this class, its subclasses or code in the same package.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;

public class PageWithCommandBar extends Control implements NodeWithTitle {

	private StringProperty titleProperty;
	private ObjectProperty<Node> contentProperty;
	
	//-------------------------------------------------------------------
	public PageWithCommandBar() {
		// Both values start as null, so getTitle and getContent return null on a new page until a
		// value is set.
		titleProperty   = new SimpleStringProperty();
		contentProperty = new SimpleObjectProperty<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#getTitle()
	 */
	@Override
	public String getTitle() {
		return titleProperty.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#titleProperty()
	 */
	@Override
	public ReadOnlyStringProperty titleProperty() {
		// The writable property is returned typed as read-only, so callers can attach listeners
		// but not set the title through this view.
		return titleProperty;
	}

	//-------------------------------------------------------------------
	/**
	 * @param value the titleProperty to set
	 */
	protected void setTitle(String value) {
		// Listeners registered through titleProperty are told of each change made here.
		this.titleProperty.setValue(value);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#getContent()
	 */
	@Override
	public Node getContent() {
		return contentProperty.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.fluent.NodeWithTitle#contentProperty()
	 */
	@Override
	public ReadOnlyObjectProperty<Node> contentProperty() {
		return contentProperty;
	}

}
