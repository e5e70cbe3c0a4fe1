package org.cymeren.javafx;

import org.cymeren.javafx.skin.AdaptingFlipControlSkin;

/**
 * Behavior for the adapting skin, which keeps the shown item in a stack of its own.
 */
public class AdaptingFlipControlBehavior extends FlipControlBehavior {

	//-------------------------------------------------------------------
	public AdaptingFlipControlBehavior(FlipControl control) {
		super(control);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.FlipControlBehavior#makeVisible(int)
	 */
	@Override
	public void makeVisible(int index) {
		((AdaptingFlipControlSkin)control.getSkin()).makeVisible(index);
	}

}
