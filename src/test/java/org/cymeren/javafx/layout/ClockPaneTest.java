/*
 * Tests ClockPane, which places children by clock position around a centre cell. The first test
 * checks the boxes laid out for positions 0, 3, 9 and 12, with and without padding; the second
 * checks that the spacing can come from a stylesheet.
 */
package org.cymeren.javafx.layout;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.junit.jupiter.api.Test;

class ClockPaneTest extends FxTestBase {

	@Test
	void childrenAtClockPositionsLargeOnesSpan() throws Exception {
		fxRun(() -> {
			ClockPane clock = new ClockPane();
			clock.setSpacing(10);
			Pane center = new Pane(), three = new Pane(), nine = new Pane(), twelve = new Pane();
			clock.add(0, center);
			// The true flag makes three span the full centre height (200) instead of one inner
			// cell (95).
			clock.add(3, three, true);
			clock.add(9, nine);
			clock.add(12, twelve);
			clock.resize(400, 400);
			clock.layout();
			// Centre 200, outer cells (400-200-20)/2 = 90, inner cells (200-10)/2 = 95.
			assertArrayEquals(new double[] {100, 100, 200, 200}, box(center));
			assertArrayEquals(new double[] {310, 100, 90, 200}, box(three));
			// Nine takes the lower inner cell on the left: y = 100 + 95 + 10 = 205.
			assertArrayEquals(new double[] {0, 205, 90, 95}, box(nine));
			// Twelve takes the left inner cell of the top row, starting at the centre's x of 100.
			assertArrayEquals(new double[] {100, 0, 95, 90}, box(twelve));

			// Padding of 20 leaves 360 inside: centre 180, outer cells (360-180-20)/2 = 80, and the
			// cells end at the inner edges.
			clock.setPadding(new javafx.geometry.Insets(20));
			clock.layout();
			assertArrayEquals(new double[] {110, 110, 180, 180}, box(center));
			assertArrayEquals(new double[] {300, 110, 80, 180}, box(three));
			// With inner cells of (180-10)/2 = 85, nine starts at 110 + 85 + 10 = 205.
			assertArrayEquals(new double[] {20, 205, 80, 85}, box(nine));
		});
	}

	@Test
	void spacingFromStylesheet() throws Exception {
		fxRun(() -> {
			ClockPane clock = new ClockPane();
			clock.setId("clock");
			Scene scene = show(new StackPane(clock), 100, 100);
			scene.getStylesheets().add(stylesheet("#clock { -fx-spacing: 20; }"));
			clock.applyCss();
			assertEquals(20, clock.getSpacing());
		});
	}

	/**
	 * Gives layoutX, layoutY, width and height in one array, so a whole box is compared in one
	 * assertion.
	 */
	static double[] box(Pane pane) {
		return new double[] {pane.getLayoutX(), pane.getLayoutY(), pane.getWidth(), pane.getHeight()};
	}

}
