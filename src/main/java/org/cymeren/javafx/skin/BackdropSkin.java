/*
 * Builds a Backdrop's back and front layers and keeps the open state as the presence of the
 * ACTION_PRIMARY key in the control's properties map. The open property's listener writes that
 * key, and every change of the key runs updateOpen, which mirrors it back into openProperty and
 * shows or hides the back content. Each of the four slots has its own StackPane holder, refilled
 * whenever its control property changes.
 */
package org.cymeren.javafx.skin;

import javafx.collections.MapChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.Backdrop;

/**
 * A back layer (back header, back content) under a front layer (front header, front content).
 * While the Backdrop is open, the back content is shown and moves the front layer down.
 */
public class BackdropSkin extends SkinBase<Backdrop> {

	private StackPane backHeader;
	private StackPane backContent;
	private StackPane frontHeader;
	private StackPane frontContent;
	private HBox frontHeaderLine;
	private Button btnOpen;

	//-------------------------------------------------------------------
	public BackdropSkin(Backdrop control) {
		super(control);
		// The holders and open button must exist before initLayout places them, and
		// frontHeaderLine must exist before updateOpenButton uses it. updateOpen runs last to set
		// the initial open state.
		initComponents();
		initLayout();
		initInteractivity();
		updateOpenButton();
		updateOpen();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		backHeader   = new StackPane();
		backContent  = new StackPane();
		frontHeader  = new StackPane();
		frontContent = new StackPane();
		show(backHeader  , getSkinnable().getBackHeader());
		show(backContent , getSkinnable().getBackContent());
		show(frontHeader , getSkinnable().getFrontHeader());
		show(frontContent, getSkinnable().getFrontContent());
		btnOpen = new Button("\u2630");
		btnOpen.getStyleClass().add("backdrop-open-button");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		VBox backLayer = new VBox(backHeader, backContent);
		backLayer.getStyleClass().add("backdrop-back");
		frontHeaderLine = new HBox(frontHeader);
		// The header holder takes the spare width, so an added open button sits at the right end
		// of the line.
		HBox.setHgrow(frontHeader, Priority.ALWAYS);
		VBox frontLayer = new VBox(frontHeaderLine, frontContent);
		frontLayer.getStyleClass().add("backdrop-front");
		VBox.setVgrow(frontContent, Priority.ALWAYS);
		VBox layout = new VBox(backLayer, frontLayer);
		VBox.setVgrow(frontLayer, Priority.ALWAYS);
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		Backdrop control = getSkinnable();
		control.backHeaderProperty().addListener( (ov,o,n) -> show(backHeader, n));
		control.backContentProperty().addListener( (ov,o,n) -> show(backContent, n));
		control.frontHeaderProperty().addListener( (ov,o,n) -> show(frontHeader, n));
		control.frontContentProperty().addListener( (ov,o,n) -> show(frontContent, n));
		control.backdropDisabledProperty().addListener( (ov,o,n) -> updateOpen());
		control.openButtonOnFrontHeaderProperty().addListener( (ov,o,n) -> updateOpenButton());
		control.getProperties().addListener( (MapChangeListener<Object, Object>) c -> {
			// There is no wasAdded check, so both putting and removing the key reach updateOpen,
			// and opening and closing take the same path.
			if (Properties.ACTION_PRIMARY.equals(c.getKey()))
				updateOpen();
		});
		// Setting the open property opens or closes as toggleOpenClose does.
		control.openProperty().addListener( (ov,o,n) -> {
			if (n)
				control.getProperties().put(Properties.ACTION_PRIMARY, Boolean.TRUE);
			else
				control.getProperties().remove(Properties.ACTION_PRIMARY);
		});
		btnOpen.setOnAction(ev -> getSkinnable().toggleOpenClose());
	}

	//-------------------------------------------------------------------
	private static void show(StackPane holder, Node node) {
		// A null node empties the holder. Otherwise setAll replaces whatever node was there.
		if (node==null)
			holder.getChildren().clear();
		else
			holder.getChildren().setAll(node);
	}

	//-------------------------------------------------------------------
	private void updateOpenButton() {
		// Removing first means repeated calls leave at most one button in the line.
		frontHeaderLine.getChildren().remove(btnOpen);
		if (getSkinnable().isOpenButtonOnFrontHeader())
			frontHeaderLine.getChildren().add(btnOpen);
	}

	//-------------------------------------------------------------------
	/**
	 * Open while the ACTION_PRIMARY key is present; a disabled backdrop stays closed.
	 */
	private void updateOpen() {
		Backdrop control = getSkinnable();
		// A disabled backdrop drops the key, so a request to open it, such as setOpen(true), ends
		// with openProperty set back to false.
		if (control.getBackdropDisabled())
			control.getProperties().remove(Properties.ACTION_PRIMARY);
		boolean open = control.getProperties().containsKey(Properties.ACTION_PRIMARY);
		// Setting the value the property already holds fires no change event, which ends the round
		// trip between the open listener and the properties listener.
		control.openProperty().set(open);
		// Managed follows visible, so the hidden back content takes no height and the front layer
		// moves up under the back header.
		backContent.setVisible(open);
		backContent.setManaged(open);
	}

}
