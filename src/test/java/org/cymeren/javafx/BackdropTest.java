/*
 * Exercises each way of changing a Backdrop's open state: the toggle, the open button and the open
 * property. Checks that the back content holder is visible exactly while the backdrop is open and
 * that a disabled backdrop stays closed whichever way it is asked to open.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.css.PseudoClass;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class BackdropTest extends FxTestBase {

	@Test
	void toggleOpensAndClosesDisabledStaysClosed() throws Exception {
		fxRun(() -> {
			Label back = new Label("back content");
			Backdrop backdrop = new Backdrop().setBackContent(back).setFrontContent(new Label("front"));
			show(new StackPane(backdrop), 300, 300);
			assertFalse(backdrop.isOpen());
			// The back label's parent is the skin's holder, whose visibility the skin ties to the
			// open state.
			assertFalse(back.getParent().isVisible());

			backdrop.toggleOpenClose();
			assertTrue(backdrop.isOpen());
			assertTrue(backdrop.getPseudoClassStates().contains(PseudoClass.getPseudoClass("open")));
			assertTrue(back.getParent().isVisible());

			backdrop.toggleOpenClose();
			assertFalse(backdrop.isOpen());
			assertFalse(back.getParent().isVisible());

			backdrop.setOpenButtonOnFrontHeader(true);
			((Button) backdrop.lookup(".backdrop-open-button")).fire();
			assertTrue(backdrop.isOpen());

			// The open property opens and closes as the toggle does.
			backdrop.setOpen(false);
			assertFalse(back.getParent().isVisible());
			backdrop.openProperty().set(true);
			assertTrue(back.getParent().isVisible());

			backdrop.setBackdropDisabled(true);
			// Disabling closes an already open backdrop at once, through the skin's listener on
			// backdropDisabled.
			assertFalse(backdrop.isOpen());
			backdrop.toggleOpenClose();
			backdrop.setOpen(true);
			assertFalse(backdrop.isOpen());
			assertFalse(back.getParent().isVisible());
		});
	}

}
