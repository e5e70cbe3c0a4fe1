/*
 * Opens modal dialogs through the application instance and returns the close type that ended them.
 * Each overload builds a ManagedDialog from a header, a content node and close types, and all of
 * them end in showAlertAndCall(ManagedDialog), which blocks in showAndWait. When the content is a
 * TextField, pressing Enter closes the dialog with OK.
 */
package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

public class AlertManager extends StackPane {

	//--------------------------------------------------------------------
	public static CloseType showAlertAndCall(String headerText, Node content, CloseType ...buttons) {

		ManagedDialog screen = new ManagedDialog(headerText, content, buttons);
		if (content instanceof TextField) {
			((TextField) content).setFocusTraversable(true);
			((TextField) content).setOnAction(event -> FlexibleApplication.getInstance().close(screen, CloseType.OK));
		}
		
		content.requestFocus();
		return showAlertAndCall(screen);
	}
	
	//--------------------------------------------------------------------
	public static CloseType showAlertAndCall(Alert.AlertType type, String headerText, Node content) {
		ManagedDialog screen = null;
		// CONFIRMATION offers OK and Cancel, and each other type offers OK alone, so screen is set
		// for every constant.
		switch (type) {
		case CONFIRMATION:
			screen = new ManagedDialog(headerText, content, CloseType.OK, CloseType.CANCEL);
			break;
		case INFORMATION:
		case ERROR:
			screen = new ManagedDialog(headerText, content, CloseType.OK);
			break;
		case WARNING:
		case NONE:
			screen = new ManagedDialog(headerText, content, CloseType.OK);
		}
		// Copy that the lambda below can capture, since screen is assigned inside the switch.
		ManagedDialog finalDialog = screen;
		if (content instanceof TextField) {
			((TextField) content).setFocusTraversable(true);
			((TextField) content).setOnAction(event -> FlexibleApplication.getInstance().close(finalDialog, CloseType.OK));
		}
		
		content.requestFocus();
		return showAlertAndCall(screen);
	}

	
	//--------------------------------------------------------------------
	public static CloseType showAlertAndCall(ManagedDialog dialog) {
		return FlexibleApplication.getInstance().showAndWait(dialog);
	}

	//--------------------------------------------------------------------
	public static CloseType showAlertAndCall(Alert.AlertType type, String headerText, String contentText) {
		// Wraps the text in a wrapping Label with the text-body style class and hands it to the
		// node overload.
		Label content = new Label(contentText);
		content.setWrapText(true);
		content.getStyleClass().add("text-body");
		return showAlertAndCall(type, headerText, content);
	}
	
}
