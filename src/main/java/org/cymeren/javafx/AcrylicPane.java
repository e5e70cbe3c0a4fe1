/*
 * Defines a Control holding one content node and a group flag, drawn by AcrylicPaneSkin. Both
 * values live in simple object properties that the constructors and the fluent setters fill. Every
 * layout request first marks a refresh by putting AcrylicStackPane.REFRESH into the node's
 * properties map, where a map listener can pick it up.
 */
package org.cymeren.javafx;

import javafx.beans.DefaultProperty;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

import org.cymeren.javafx.skin.AcrylicPaneSkin;

/**
 * Makes child elements written inside this pane in FXML go into the content property.
 */
@DefaultProperty("content")
public class AcrylicPane extends Control {

    @FXML
    private BooleanProperty groupProperty = new SimpleBooleanProperty(false);
    @FXML
    private ObjectProperty<Node> contentProperty = new SimpleObjectProperty();
    
    //-------------------------------------------------------------------
    public AcrylicPane() { }
    
    //-------------------------------------------------------------------
    public AcrylicPane(Node content, boolean group) { 
    	// The two-argument form fills both values at once; the no-argument form leaves content
    	// null and group false.
    	contentProperty.set(content);
    	groupProperty.set(group);
    }

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Control#createDefaultSkin()
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		// Used by the Control machinery when no skin has been set; the skin gets this pane as its
		// control.
		return new AcrylicPaneSkin(this);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> contentProperty() { return contentProperty; }
	
	//-------------------------------------------------------------------
	public Node getContent() { return contentProperty.get(); }
	
	//-------------------------------------------------------------------
	public AcrylicPane setContent(Node value) { contentProperty.set(value); return this;}
	//-------------------------------------------------------------------
	public BooleanProperty groupProperty() { return groupProperty; }
	
	//-------------------------------------------------------------------
	public boolean getGroup() { return groupProperty.get(); }
	
	//-------------------------------------------------------------------
	public AcrylicPane setGroup(boolean value) { groupProperty.set(value); return this;}
	
	//-------------------------------------------------------------------
	public void refresh() {
		// Map listeners are told only when the key is missing or holds another value. A reader
		// must therefore remove the key, or the next refresh goes unseen.
		getProperties().put(AcrylicStackPane.REFRESH, Boolean.TRUE);
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.Parent#requestLayout()
	 */
	@Override
	public void requestLayout() {
		// The refresh mark is placed before the request is passed on, so a properties-map listener
		// sees it first.
		refresh();
		super.requestLayout();
	}
}
