/*
 * Checks FlipControl's paging. With no items, flip() leaves the index at -1; adding items shows
 * the first one, and each flip moves to the next item, wrapping back to the first. The icon
 * variant flips when its flip icon is clicked. The flip is animated, so results are polled with
 * waitFor for up to three seconds.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class FlipControlTest extends FxTestBase {

	@Test
	void showsFirstItemAndFlipsForwardWrapping() throws Exception {
		FlipControl flip = new FlipControl();
		Label front = new Label("front");
		Label back = new Label("back");
		fxRun(() -> {
			show(new StackPane(flip), 200, 200);
			flip.flip();
			assertEquals(-1, flip.getVisibleIndex());
			flip.getItems().addAll(front, back);
			assertEquals(0, flip.getVisibleIndex());
			assertSame(front, flip.getVisibleNode());
			assertSame(flip.getScene(), front.getScene());
			flip.flip();
		});
		// Only the shown item stays in the scene: the front leaves it once the back is showing.
		assertTrue(waitFor(() -> flip.getVisibleIndex()==1 && back.getScene()!=null && front.getScene()==null, 3000));
		// The flip ends with a Rotate of 180 degrees as the control's first transform.
		assertTrue(waitFor(() -> !flip.getTransforms().isEmpty() && ((javafx.scene.transform.Rotate) flip.getTransforms().get(0)).getAngle()==180, 3000));
		fxRun(() -> flip.flip());
		assertTrue(waitFor(() -> flip.getVisibleIndex()==0 && flip.getVisibleNode()==front, 3000));
	}

	@Test
	void adaptingVariantFlipsOnItsIcon() throws Exception {
		FlipControl flip = new FlipControl(Orientation.HORIZONTAL, true);
		Label front = new Label("front");
		Label back = new Label("back");
		fxRun(() -> {
			show(new StackPane(flip), 200, 200);
			// Items come in a new list.
			flip.itemsProperty().set(javafx.collections.FXCollections.observableArrayList());
			flip.getItems().addAll(front, back);
			assertSame(front, flip.getVisibleNode());
			assertSame(flip.getScene(), front.getScene());
			click(flip.lookup(".flip-icon"), 1);
		});
		assertTrue(waitFor(() -> flip.getVisibleIndex()==1 && flip.getVisibleNode()==back && front.getScene()==null, 3000));
	}

}
