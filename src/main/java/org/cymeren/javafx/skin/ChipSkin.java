/*
 * Builds a chip as one row holding a label bound to the Chip's text, graphic, font, fill and
 * underline, followed by a remove glyph.
 */
package org.cymeren.javafx.skin;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import org.cymeren.javafx.Chip;

/**
 * Shows the chip's text and graphic, followed by a remove glyph while removeIcon is set. A click
 * fires the chip.
 */
public class ChipSkin extends SkinBase<Chip> {

	//-------------------------------------------------------------------
	public ChipSkin(Chip control) {
		super(control);

		Label label = new Label();
		label.textProperty().bind(control.textProperty());
		label.graphicProperty().bind(control.graphicProperty());
		label.fontProperty().bind(control.fontProperty());
		label.textFillProperty().bind(control.textFillProperty());
		label.underlineProperty().bind(control.underlineProperty());
		Label remove = new Label("\u2715");
		remove.getStyleClass().add("chip-remove");
		remove.visibleProperty().bind(control.removeIconProperty());
		// Managed follows removeIcon as well, so a hidden glyph leaves no gap at the end of the
		// row.
		remove.managedProperty().bind(control.removeIconProperty());

		HBox layout = new HBox(4, label, remove);
		layout.setAlignment(Pos.CENTER_LEFT);
		getChildren().add(layout);

		// The handler sits on the control itself, so a click on the label, the glyph or the
		// padding fires the chip. No separate remove handler exists here.
		control.addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> getSkinnable().fire());
	}

}
