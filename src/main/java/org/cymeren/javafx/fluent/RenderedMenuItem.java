/*
 * A Label that uses menu-button styling in place of Label's own style class and has the
 * menu-button accessible role. CommandBarSkin2 builds one for each command bar item.
 */
package org.cymeren.javafx.fluent;

import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Label;

//-------------------------------------------------------------------
class RenderedMenuItem extends Label {
	
	private final static String DEFAULT_STYLE_CLASS = "menu-button";	// css
	
	//-------------------------------------------------------------------
	public RenderedMenuItem(String text, Node graphic) {
		super(text, graphic);
		
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		setAccessibleRole(AccessibleRole.MENU_BUTTON);
	}

}
