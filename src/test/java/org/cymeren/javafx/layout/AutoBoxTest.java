/*
 * Checks that AutoBox lays its content in a row above its breakpoint mode and in a column at or
 * below it, with the spacing between children either way. ResponsiveControlManager first picks the
 * mode from the window width; after the window is narrowed the test waits for the column, then
 * sets mode and breakpoint on the box directly.
 */
package org.cymeren.javafx.layout;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;
import org.junit.jupiter.api.Test;

class AutoBoxTest extends FxTestBase {

	@Test
	void rowAboveBreakpointColumnAtOrBelowWithSpacing() throws Exception {
		AutoBox box = new AutoBox();
		Label first = new Label("first"), second = new Label("second");
		Scene scene = fx(() -> {
			box.getContent().addAll(first, second);
			box.setSpacing(10);
			Scene s = show(new StackPane(box), 1200, 300);
			ResponsiveControlManager.initialize(s);
			box.layout();
			assertEquals(WindowMode.EXPANDED, ResponsiveControlManager.getCurrentMode());
			assertEquals(first.getLayoutY(), second.getLayoutY());
			// Row check: with spacing 10, the second child starts at the first one's right edge
			// plus 10, within half a pixel.
			assertEquals(first.getLayoutX()+first.getWidth()+10, second.getLayoutX(), 0.5);
			s.getWindow().setWidth(800);
			return s;
		});
		// COMPACT is the default breakpoint: at it, the box is a column.
		assertTrue(waitFor(() -> { box.layout(); return second.getLayoutY() > first.getLayoutY(); }, 2000));
		fxRun(() -> {
			assertEquals(first.getLayoutY()+first.getHeight()+10, second.getLayoutY(), 0.5);
			box.setBreakpoint(WindowMode.MINIMAL);
			// COMPACT lies above the MINIMAL breakpoint, so the box lays out as a row.
			box.setResponsiveMode(WindowMode.COMPACT);
			box.layout();
			assertEquals(first.getLayoutY(), second.getLayoutY());
			// A new breakpoint takes effect at once; the mode given is used, not the manager's.
			box.setBreakpoint(WindowMode.COMPACT);
			box.layout();
			assertTrue(second.getLayoutY() > first.getLayoutY());
			box.setResponsiveMode(WindowMode.EXPANDED);
			box.layout();
			assertEquals(first.getLayoutY(), second.getLayoutY());
			scene.getWindow().hide();
		});
	}

}
