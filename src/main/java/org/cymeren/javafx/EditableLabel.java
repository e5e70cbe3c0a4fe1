/*
 * Makes a Label that keeps all of Label's constructors and text handling but is drawn by
 * EditableLabelSkin instead of the standard label skin.
 */
package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;

import org.cymeren.javafx.skin.EditableLabelSkin;

//-------------------------------------------------------------------
public class EditableLabel extends Label {

	//-------------------------------------------------------------------
	public EditableLabel() {
	}

	//-------------------------------------------------------------------
	public EditableLabel(String text) {
		super(text);
	}

	//-------------------------------------------------------------------
	public EditableLabel(String text, Node graphic) {
		super(text, graphic);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Control#createDefaultSkin()
	 */
	public Skin<?> createDefaultSkin() {
		// Declared public, widening Control's protected method, so outside code can call it too.
		return new EditableLabelSkin(this);
	}

}// class EditableLabel
