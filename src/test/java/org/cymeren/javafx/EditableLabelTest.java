/*
 * Walks through EditableLabel's editing cycle. A single click does nothing, while a double click
 * swaps in a TextField holding the current text. An ActionEvent on the field commits the new text,
 * Escape discards it, and after either one the field is gone. The test then checks that the shown
 * Text takes the label's fill and sits at the left.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.event.Event;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

class EditableLabelTest extends FxTestBase {

	@Test
	void doubleClickEditsEnterSetsEscapeKeeps() throws Exception {
		fxRun(() -> {
			EditableLabel label = new EditableLabel("old");
			show(new StackPane(label), 200, 100);
			click(label, 1);
			assertNull(label.lookup(".text-field"));

			click(label, 2);
			TextField field = (TextField) label.lookup(".text-field");
			assertEquals("old", field.getText());
			field.setText("new");
			field.fireEvent(new javafx.event.ActionEvent());
			assertEquals("new", label.getText());
			assertNull(label.lookup(".text-field"));

			click(label, 2);
			field.setText("discarded");
			// Escape is sent as a KEY_PRESSED event with no modifier keys held.
			Event.fireEvent(field, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
			assertEquals("new", label.getText());
			assertNull(label.lookup(".text-field"));

			// The text shows the label's fill and its CENTER_LEFT alignment in a wide space.
			label.setTextFill(Color.RED);
			label.setMaxWidth(Double.MAX_VALUE);
			// The parent and then the label are laid out so the wider width applies before the
			// text's position is read.
			label.getParent().layout();
			label.layout();
			Text text = (Text) label.lookup(".text");
			assertEquals(Color.RED, text.getFill());
			assertTrue(text.localToScene(0, 0).getX() < 10);
		});
	}

}
