package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.control.SkinBase;

/**
 * Base of the FlipControl skins: a skin turns from the shown item to the next one.
 */
public abstract class FlipControlSkinBase extends SkinBase<FlipControl> {

	//-------------------------------------------------------------------
	protected FlipControlSkinBase(FlipControl control) {
		super(control);
	}

	//-------------------------------------------------------------------
	/**
	 * Turn from the front node to the back node, which becomes the shown item.
	 */
	public abstract void flip(Node front, Node back);

}
