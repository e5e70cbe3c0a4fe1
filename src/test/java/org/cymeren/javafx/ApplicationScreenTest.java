/*
 * Drives an ApplicationScreen on the FX thread. The page content reaches the scene, and the back
 * button appears once a back action is set and forwards its click. The three extra lists land in
 * the top row, center column and bottom row, and the hover node joins and leaves the content
 * stack.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class ApplicationScreenTest extends FxTestBase {

	@Test
	void showsPageBackButtonExtrasAndHoverNode() throws Exception {
		fxRun(() -> {
			Label body = new Label("body");
			ApplicationScreen screen = new ApplicationScreen(new ManagedScreenPage("Page", body));
			show(new StackPane(screen), 500, 400);
			assertSame(screen.getScene(), body.getScene());

			Button back = (Button) screen.lookup(".back-button");
			assertFalse(back.isVisible());
			AtomicInteger backs = new AtomicInteger();
			screen.setOnBackAction(ev -> backs.incrementAndGet());
			assertTrue(back.isVisible());
			back.fire();
			assertEquals(1, backs.get());

			Button top = new Button("top");
			Label center = new Label("center");
			Button bottom = new Button("bottom");
			screen.extraButtonsTopProperty().add(top);
			screen.extraNodesCenterProperty().add(center);
			screen.extraButtonsBottomProperty().add(bottom);
			// Layout runs first so the added buttons have positions for the comparison below.
			screen.layout();
			assertSame(screen.getScene(), top.getScene());
			assertSame(screen.getScene(), center.getScene());
			assertTrue(bottom.localToScene(0, 0).getY() > top.localToScene(0, 0).getY());

			Label hover = new Label("hover");
			screen.setHoverNode(hover);
			// Sharing a parent shows that the hover node sits in the same stack as the page
			// content, laid over it.
			assertSame(screen.getContent().getParent(), hover.getParent());
			screen.setHoverNode(null);
			assertNull(hover.getScene());
		});
	}

}
