/*
 * Builds a card as a vertical stack of header, image, supporting text and button row. Each part is
 * bound one way to a Card property, so later setter calls update the view without any listener
 * code here.
 */
package org.cymeren.javafx.skin;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.Card;
import org.cymeren.javafx.JavaFXConstants;

/**
 * A header of icon, title and secondary text, then the image, the supporting text and the card's
 * buttons.
 */
public class CardSkin extends SkinBase<Card> {

	//-------------------------------------------------------------------
	public CardSkin(Card control) {
		super(control);

		ImageView icon = new ImageView();
		icon.imageProperty().bind(control.iconProperty());
		Label title = new Label();
		title.getStyleClass().add(JavaFXConstants.STYLE_HEADING3);
		title.textProperty().bind(control.titleProperty());
		Label secondary = new Label();
		secondary.getStyleClass().add(JavaFXConstants.STYLE_TEXT_SECONDARY);
		secondary.textProperty().bind(control.secondaryTextProperty());
		// The title sits over the secondary text in a column to the right of the icon, with both
		// centered vertically against it.
		HBox header = new HBox(5, icon, new VBox(title, secondary));
		header.setAlignment(Pos.CENTER_LEFT);
		header.getStyleClass().add("card-header");

		// An unset image leaves this view empty but still in the column.
		ImageView image = new ImageView();
		image.imageProperty().bind(control.imageProperty());

		Label supporting = new Label();
		// Wrapping lets long supporting text break across lines instead of widening the card.
		supporting.setWrapText(true);
		supporting.getStyleClass().add("card-supporting-text");
		supporting.textProperty().bind(control.supportingTextProperty());

		HBox buttons = new HBox(5);
		buttons.getStyleClass().add("card-buttons");
		// The row follows the card's live button list.
		Bindings.bindContent(buttons.getChildren(), control.getButtons());

		getChildren().add(new VBox(5, header, image, supporting, buttons));
	}

}
