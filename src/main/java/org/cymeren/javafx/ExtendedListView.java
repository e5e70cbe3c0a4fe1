/*
 * A ListView that adds three optional Button slots (add, delete, settings) and a title, rendered
 * by an ExtendedListViewSkin. Each constructor installs the skin, but only the no-arg and title
 * constructors also add the "extended-list-view" style class and an inline transparent background.
 * The item-list constructor does neither. Field initializers create all four properties before any
 * constructor body runs, so the skin always finds them non-null, with their values still null
 * unless set.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;

//-------------------------------------------------------------------
public class ExtendedListView<T> extends ListView<T> {
	
	/**
	 * Each button slot starts empty, so getAddButton and the other getters return null until a
	 * Button is assigned.
	 */
	private ObjectProperty<Button> addButton = new SimpleObjectProperty<Button>();
	private ObjectProperty<Button> deleteButton = new SimpleObjectProperty<Button>();
	private ObjectProperty<Button> settingsButton = new SimpleObjectProperty<Button>();
	private StringProperty title = new SimpleStringProperty();
	
	//------------------------------------------------------------------
	public ExtendedListView() {
		getStyleClass().add("extended-list-view");
		// The style class is added before the skin is created, so the skin is built on a control
		// that already carries it.
		setSkin(new org.cymeren.javafx.skin.ExtendedListViewSkin<T>(this));
		// setStyle replaces any earlier inline style string, and inline styles take precedence
		// over stylesheet rules for the same property.
		setStyle("-fx-background-color: transparent");
	}

	//------------------------------------------------------------------
	public ExtendedListView(String title) {
		getStyleClass().add("extended-list-view");
		// The title is set before the skin is constructed, so the skin sees the given title, not
		// null, when it first reads the property.
		setTitle(title);
		setSkin(new org.cymeren.javafx.skin.ExtendedListViewSkin<T>(this));
		setStyle("-fx-background-color: transparent");
	}
	
	//------------------------------------------------------------------
	public ExtendedListView(ObservableList<T> items) {
		// super(items) makes the given list the ListView's items; this path adds no style class
		// and no inline style, so rules written for "extended-list-view" do not apply to such
		// instances.
		super(items);
		setSkin(new org.cymeren.javafx.skin.ExtendedListViewSkin<T>(this));
	}
	
	//------------------------------------------------------------------
	public ObjectProperty<Button> addButtonProperty() { return addButton; }
	public Button getAddButton() { return addButton.get(); }
	public void setAddButton(Button val) { addButton.set(val); }
	
	//------------------------------------------------------------------
	public ObjectProperty<Button> deleteButtonProperty() { return deleteButton; }
	public Button getDeleteButton() { return deleteButton.get(); }
	public void setDeleteButton(Button val) { deleteButton.set(val); }
	
	//------------------------------------------------------------------
	public ObjectProperty<Button> settingsButtonProperty() { return settingsButton; }
	public Button getSettingsButton() { return settingsButton.get(); }
	public void setSettingsButton(Button val) { settingsButton.set(val); }
	
	//------------------------------------------------------------------
	public StringProperty titleProperty() { return title; }
	public String getTitle() { return title.get(); }
	public void setTitle(String val) { title.set(val); }

}
