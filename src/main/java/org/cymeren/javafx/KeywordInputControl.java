/*
 * A generic control for entering keywords of type T. items holds the chosen values, options holds
 * candidate values, converter maps values to and from text, and the class passed to the
 * constructor is exposed read-only. The constructor installs a KeywordInputControlSkin built with
 * this control. Both lists already exist at that point, because field initializers run first.
 * impl_getChildren makes Control's protected children list publicly reachable.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.util.StringConverter;

public class KeywordInputControl<T> extends Control {
	
	private final static String DEFAULT_STYLE_CLASS = "keyword-input";
	
	/**
	 * Each instance starts with its own empty list; setItems replaces the whole list, so listeners
	 * added to the old list itself, rather than to the property, keep watching the old one.
	 */
	private ObjectProperty<ObservableList<T>> itemsProperty = new SimpleObjectProperty<ObservableList<T>>(FXCollections.observableArrayList());
	private ObjectProperty<ObservableList<T>> optionsProperty = new SimpleObjectProperty<ObservableList<T>>(FXCollections.observableArrayList());
	/**
	 * The converter starts null, so code reading getConverter must handle the case where none was
	 * supplied.
	 */
	private ObjectProperty<StringConverter<T>> converterProperty = new SimpleObjectProperty<StringConverter<T>>();
	/**
	 * Backed by a writable SimpleObjectProperty but declared read-only, and this class offers no
	 * setter, so the class given to the constructor stays fixed.
	 */
	private ReadOnlyObjectProperty<Class<T>> classProperty;
	
	//-------------------------------------------------------------------
	public KeywordInputControl(Class<T> cls) {
		// The class is stored before the skin is created so the skin can read it during
		// construction.
		classProperty = new SimpleObjectProperty<Class<T>>(cls);
		
		setSkin(new org.cymeren.javafx.skin.KeywordInputControlSkin<T>(this));
		
		// setAll clears any classes already on the list and leaves exactly "keyword-input"; it
		// runs after the skin is installed.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<ObservableList<T>> itemsProperty() {	return itemsProperty; }

	//-------------------------------------------------------------------
	public ObservableList<T> getItems() { return itemsProperty.get(); }

	//-------------------------------------------------------------------
	public void setItems(ObservableList<T> value) { itemsProperty.setValue(value); }

	//-------------------------------------------------------------------
	public ObjectProperty<ObservableList<T>> optionsProperty() {	return optionsProperty; }

	//-------------------------------------------------------------------
	public ObservableList<T> getOptions() { return optionsProperty.get(); }

	//-------------------------------------------------------------------
	public void setOptions(ObservableList<T> value) { optionsProperty.setValue(value); }

	//-------------------------------------------------------------------
	public ObservableList<Node> impl_getChildren() {
		// Returns the live children list, so additions or removals through it change this
		// control's scene graph directly.
		return super.getChildren();
	}

	//-------------------------------------------------------------------
	public ObjectProperty<StringConverter<T>> converterProperty() {
		return converterProperty;
	}

	//-------------------------------------------------------------------
	public StringConverter<T> getConverter() {
		return converterProperty.get();
	}

	//-------------------------------------------------------------------
	public void setConverter(StringConverter<T> value) {
		converterProperty.setValue(value);
	}

	//-------------------------------------------------------------------
	public ReadOnlyObjectProperty<Class<T>> classProperty() {
		return classProperty;
	}

}
