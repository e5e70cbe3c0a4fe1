/*
 * A NodeWithCommandBar page that adds a title property and implements NodeWithTitle and
 * IManagable. The no-arg constructor leaves the title as "No title". The other constructors set
 * the given title, and one of them also places a content node in the inherited content property.
 */
package org.cymeren.javafx;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.Node;

import org.cymeren.javafx.fluent.NodeWithTitle;

public class ManagedScreenPage extends NodeWithCommandBar implements NodeWithTitle, IManagable {
		
	@FXML
	private StringProperty titleProperty;
   	
   	//-------------------------------------------------------------------
    public ManagedScreenPage() {
    	titleProperty = new SimpleStringProperty("No title");
    }
    
   	//-------------------------------------------------------------------
    public ManagedScreenPage(String title) {
    	// The default is replaced at once by the argument, so passing null yields a null title,
    	// not "No title".
    	titleProperty = new SimpleStringProperty("No title");
    	titleProperty.set(title);
    }
    
	//--------------------------------------------------------------------
	public ManagedScreenPage(String title, Node content) {
		// content is the superclass's protected property; it already exists here because the
		// superclass constructor runs before this body.
		this.titleProperty = new SimpleStringProperty(title);
		this.content.set(content);
	}

	//--------------------------------------------------------------------
	/** Return the elements title */
	@Override
	public String getTitle() {
		return titleProperty.get();
	}

	//--------------------------------------------------------------------
	/** Set the elements title */
	@Override
	public void setTitle(String value) {
		titleProperty.setValue(value);
	}

	//-------------------------------------------------------------------
	/** Return title as a property */
	@Override
	public ReadOnlyStringProperty titleProperty() {
		// Returns the writable property under a read-only type; callers needing to change the
		// title use setTitle.
		return titleProperty;
	}

}
