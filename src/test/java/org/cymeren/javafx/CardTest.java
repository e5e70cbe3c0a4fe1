/*
 * Builds a Card with every text, both images and a button, then checks that the skin shows them.
 * It also checks that a later title change and an added button appear without rebuilding, and that
 * FXMLLoader can set the texts as attributes.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class CardTest extends FxTestBase {

	/**
	 * Collects the text of every label under the node, which includes the card's title, secondary
	 * and supporting labels.
	 */
	static Set<String> texts(Node root) {
		return root.lookupAll(".label").stream().map(n -> ((Label) n).getText()).collect(Collectors.toSet());
	}

	@Test
	void showsTextsImagesAndButtonsAndFollowsChanges() throws Exception {
		fxRun(() -> {
			WritableImage icon = new WritableImage(8, 8);
			WritableImage picture = new WritableImage(20, 10);
			Card card = new Card("Title").setSecondaryText("Second").setSupportingText("Support")
					.setIcon(icon).setImage(picture);
			card.getButtons().add(new Button("Share"));
			show(new StackPane(card), 300, 300);

			assertTrue(texts(card).containsAll(Set.of("Title", "Second", "Support")));
			Set<Object> images = card.lookupAll(".image-view").stream().map(n -> ((ImageView) n).getImage()).collect(Collectors.toSet());
			// Comparing as sets checks that the icon and the picture each reach an ImageView, in
			// either order.
			assertEquals(Set.of(icon, picture), images);
			assertNotNull(card.lookup(".button").getScene());

			card.setTitle("Renamed");
			Button more = new Button("More");
			card.getButtons().add(more);
			assertTrue(texts(card).contains("Renamed"));
			// The new button sharing the card's scene shows the row follows the live button list.
			assertSame(card.getScene(), more.getScene());

			// FXML sets the texts by their bean names.
			Card loaded = new javafx.fxml.FXMLLoader().load(new java.io.ByteArrayInputStream(
					"<?import org.cymeren.javafx.*?><Card title=\"T\" supportingText=\"S\"/>".getBytes()));
			assertEquals("S", loaded.getSupportingText());
		});
	}

}
