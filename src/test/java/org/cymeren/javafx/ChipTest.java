/*
 * Checks Chip on a shown stage. Its text reaches the inner label, and the remove glyph's
 * visibility follows the flag. A click fires the action handler, a disabled chip ignores fire(),
 * and the chip's font, underline and stylesheet fill reach its label.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import org.junit.jupiter.api.Test;

class ChipTest extends FxTestBase {

	@Test
	void clickFiresRemoveGlyphFollowsFlagDisabledFiresNothing() throws Exception {
		fxRun(() -> {
			Chip chip = new Chip();
			chip.setText("Tag");
			AtomicInteger fired = new AtomicInteger();
			chip.setOnAction(ev -> fired.incrementAndGet());
			show(new StackPane(chip), 200, 100);

			assertEquals("Tag", ((Label) chip.lookup(".label")).getText());
			Label remove = (Label) chip.lookup(".chip-remove");
			assertFalse(remove.isVisible());
			// The node looked up while it was hidden is the same one that turns visible.
			chip.setRemoveIcon(true);
			assertTrue(remove.isVisible());

			click(chip, 1);
			assertEquals(1, fired.get());

			chip.setDisable(true);
			chip.fire();
			assertEquals(1, fired.get());

			// The chip's font, underline and stylesheet text fill are shown.
			chip.setFont(Font.font(30));
			chip.setUnderline(true);
			chip.getStylesheets().add(stylesheet(".chip { -fx-text-fill: red; }"));
			// The stylesheet was added after show() styled the tree, so applyCss makes it take
			// effect before the label is read.
			chip.applyCss();
			Label text = (Label) chip.lookup(".label");
			assertEquals(30, text.getFont().getSize());
			assertTrue(text.isUnderline());
			assertEquals(Color.RED, text.getTextFill());
		});
	}

}
