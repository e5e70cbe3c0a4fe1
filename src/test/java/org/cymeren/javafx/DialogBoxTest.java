/*
 * Checks that DialogBox shows its content in the scene with the dialog-content style class. The
 * content sits between two dialog-outside regions, one at or above it and one at or below it.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class DialogBoxTest extends FxTestBase {

	/**
	 * A subclass whose only job is to pass the message through setContent.
	 */
	static class MessageBox extends DialogBox {
		MessageBox(Node message) {
			setContent(message);
		}
	}

	@Test
	void contentShownBetweenOutsideRegions() throws Exception {
		fxRun(() -> {
			Label message = new Label("message");
			MessageBox box = new MessageBox(message);
			show(new StackPane(box), 300, 300);

			assertSame(box.getScene(), message.getScene());
			assertTrue(message.getStyleClass().contains("dialog-content"));
			Node[] outside = box.lookupAll(".dialog-outside").toArray(new Node[0]);
			assertEquals(2, outside.length);
			// Positions are compared in scene coordinates because the nodes sit in different
			// parents.
			double messageY = message.localToScene(0, 0).getY();
			assertTrue(outside[0].localToScene(0, 0).getY() <= messageY);
			assertTrue(outside[1].localToScene(0, 0).getY() >= messageY + message.getHeight());
		});
	}

}
