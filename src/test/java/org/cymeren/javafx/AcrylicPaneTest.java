/*
 * Checks that an AcrylicPane places its content in the scene above an ImageView, that the skin
 * consumes the REFRESH and BGDIRTY keys as soon as they are put, that swapping content detaches
 * the old node, and that the frosted image follows the background color lying beneath the pane.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class AcrylicPaneTest extends FxTestBase {

	@Test
	void showsContentOverFrostAndConsumesRefreshKeys() throws Exception {
		Label content = new Label("inside");
		AcrylicPane pane = new AcrylicPane(content, false);
		StackPane root = new StackPane(pane);
		fxRun(() -> {
			root.setBackground(Background.fill(Color.RED));
			show(root, 300, 200);
			assertSame(pane.getScene(), content.getScene());
			assertTrue(pane.lookup(".image-view") instanceof ImageView);

			pane.refresh();
			// The key is gone right after refresh because the skin's map listener removes it and
			// hands it on to the stack.
			assertFalse(pane.getProperties().containsKey(AcrylicStackPane.REFRESH));
			pane.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
			assertFalse(pane.getProperties().containsKey(AcrylicStackPane.BGDIRTY));

			Label other = new Label("other");
			pane.setContent(other);
			assertNull(content.getScene());
			assertSame(pane.getScene(), other.getScene());
		});
		// The refresh takes its snapshot on a later turn of the FX thread.
		assertTrue(waitFor(() -> Color.RED.equals(frostCenter(pane)), 2000));

		// A dirty background takes a new snapshot of what now lies beneath, at the same size.
		fxRun(() -> {
			root.setBackground(Background.fill(Color.BLUE));
			pane.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
		});
		assertTrue(waitFor(() -> Color.BLUE.equals(frostCenter(pane)), 2000));
	}

	private static Color frostCenter(AcrylicPane pane) {
		Image image = ((ImageView) pane.lookup(".image-view")).getImage();
		// Samples the middle pixel, away from the edges, and returns null until a snapshot exists,
		// so waitFor keeps polling.
		return (image==null)?null:image.getPixelReader().getColor((int) image.getWidth()/2, (int) image.getHeight()/2);
	}

}
