/*
 * A Label that is styled and announced to accessibility as a menu button, and that holds an
 * observable list of nodes. CommandBarSkin2 uses it as its overflow button: it moves item labels
 * that don't fit into getItems and clears that list on each rebuild. The label itself does not
 * display the list. A mouse click only writes a debug log line.
 */
package org.cymeren.javafx.fluent;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
class RenderedMenu extends Label {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private final static String DEFAULT_STYLE_CLASS = "menu-button";
	
	private ObservableList<Node> itemNodesInDropDown;

	//-------------------------------------------------------------------
	public RenderedMenu(String text, Node graphic) {
		super(text, graphic);
		itemNodesInDropDown = FXCollections.<Node>observableArrayList();
		
		// setAll drops Label's default style class, so only menu-button styling applies.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		setAccessibleRole(AccessibleRole.MENU_BUTTON);
		
		initInteractivity();
	}

	//-------------------------------------------------------------------
	public ObservableList<Node> getItems() {
		// Returns the live list, so CommandBarSkin2 clears and refills it in place.
		return itemNodesInDropDown;
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		setOnMouseClicked(ev -> clicked());
	}

	//-------------------------------------------------------------------
	private void clicked() {
		logger.debug("Clicked");
	}

}
