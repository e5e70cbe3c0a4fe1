package org.cymeren.javafx;

import javafx.scene.control.Label;

/**
 * An icon given as glyph text, as used by AppBarButton.
 */
public class IconElement extends Label {

	//-------------------------------------------------------------------
	public IconElement(String glyph) {
		super(glyph);
	}

}
