/*
 * Connects a dialog's navigation buttons to a ManagedScreenDialogSkin and an optional callback
 * that decides on each close type. Disable and fire calls are passed to the skin and ignored while
 * no skin is set. tryCall returns true when no callback exists. Attaching a skin while no callback
 * is set disables OK, and OK stays disabled unless setDisabled enables it later.
 */
package org.cymeren.javafx.skin;

import javafx.event.ActionEvent;
import javafx.util.Callback;

import org.cymeren.javafx.CloseType;

public class NavigButtonControl {

	private ManagedScreenDialogSkin skin;
	private Callback<CloseType, Boolean> optionalCallback;

	//-------------------------------------------------------------------
	public void setDisabled(CloseType button, boolean disabled) {
		if (skin!=null)
			skin.setDisabled(button, disabled);
	}

	//-------------------------------------------------------------------
	public void setSkin(ManagedScreenDialogSkin skin) {
		this.skin = skin;
		// The skin must be non-null when no callback is set, or this call throws.
		if (optionalCallback==null)
			skin.setDisabled(CloseType.OK, true);
	}

	//-------------------------------------------------------------------
	public void fireEvent(CloseType type, ActionEvent event) {
		// Passes the click on to the dialog control through impl_navigClicked.
		if (skin!=null)
			skin.getSkinnable().impl_navigClicked(type, event);
	}

	//-------------------------------------------------------------------
	public void setCallback(Callback<CloseType, Boolean> callback) {
		this.optionalCallback = callback;
	}

	//-------------------------------------------------------------------
	public boolean tryCall(CloseType button) {
		if (optionalCallback==null)
			return true;
		// The Boolean result is unboxed, so a callback returning null throws here.
		return optionalCallback.call(button);
	}

}
