package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class HorizontalSpinnerTest extends FxTestBase {

	static Button down(HorizontalSpinner<?> spinner) {
		return (Button) ((HBox) spinner.getChildrenUnmodifiable().get(0)).getChildren().get(0);
	}

	static Button up(HorizontalSpinner<?> spinner) {
		return (Button) ((HBox) spinner.getChildrenUnmodifiable().get(0)).getChildren().get(2);
	}

	@Test
	void upAndDownStepCyclicWrapsConverterGivesText() throws Exception {
		fxRun(() -> {
			HorizontalSpinner<Integer> spinner = new HorizontalSpinner<>();
			spinner.setConverter(v -> "#"+v);
			spinner.getItems().addAll(1, 2, 3);
			show(new StackPane(spinner), 300, 100);
			Label label = (Label) spinner.lookup(".spinner-label");
			assertEquals(1, spinner.getValue());
			assertEquals("#1", label.getText());

			up(spinner).fire();
			assertEquals(2, spinner.getValue());
			assertEquals("#2", label.getText());
			up(spinner).fire();
			up(spinner).fire();
			assertEquals(1, spinner.getValue());
			down(spinner).fire();
			assertEquals(3, spinner.getValue());
		});
	}

	@Test
	void nonCyclicStopsAndDisablesAtTheEnds() throws Exception {
		fxRun(() -> {
			HorizontalSpinner<String> spinner = new HorizontalSpinner<>();
			spinner.setCyclic(false);
			spinner.getItems().addAll("a", "b");
			show(new StackPane(spinner), 300, 100);
			assertTrue(down(spinner).isDisabled());
			assertFalse(up(spinner).isDisabled());
			up(spinner).fire();
			assertEquals("b", spinner.getValue());
			assertTrue(up(spinner).isDisabled());
			assertFalse(down(spinner).isDisabled());

			// Removing the current value falls back to the first item.
			spinner.getItems().remove("b");
			assertEquals("a", spinner.getValue());
		});
	}

}
