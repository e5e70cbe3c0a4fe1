/*
 * Checks HorizontalSpinner's stepping through its down and up buttons. Cyclic mode wraps at both
 * ends, while non-cyclic mode stops and disables the button at each end. The converter formats the
 * label text, and the value follows removals from the items list, including a list set later.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class HorizontalSpinnerTest extends FxTestBase {

	/**
	 * The down button is child 0 of the HBox that is the skin's first child, and the up button is
	 * child 2 of the same box.
	 */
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
			// With items but no value set, the first item is the value.
			assertEquals(1, spinner.getValue());
			assertEquals("#1", label.getText());

			up(spinner).fire();
			assertEquals(2, spinner.getValue());
			assertEquals("#2", label.getText());
			// From 2, two steps up reach 3 and then wrap to 1, and one step down from 1 wraps to
			// 3.
			up(spinner).fire();
			up(spinner).fire();
			assertEquals(1, spinner.getValue());
			down(spinner).fire();
			assertEquals(3, spinner.getValue());

			// A skin made after the value was set shows the value at once.
			spinner.setSkin(new org.cymeren.javafx.skin.HorizontalSpinnerSkin<>(spinner));
			List<Node> labels = List.copyOf(spinner.lookupAll(".spinner-label"));
			assertEquals("#3", ((Label) labels.get(labels.size()-1)).getText());
		});
	}

	@Test
	void nonCyclicStopsAndDisablesAtTheEnds() throws Exception {
		fxRun(() -> {
			HorizontalSpinner<String> spinner = new HorizontalSpinner<>();
			spinner.setCyclic(false);
			spinner.getItems().addAll("a", "b");
			show(new StackPane(spinner), 300, 100);
			// At the first item only the down button is disabled.
			assertTrue(down(spinner).isDisabled());
			assertFalse(up(spinner).isDisabled());
			up(spinner).fire();
			assertEquals("b", spinner.getValue());
			assertTrue(up(spinner).isDisabled());
			assertFalse(down(spinner).isDisabled());

			// Removing the current value falls back to the first item.
			spinner.getItems().remove("b");
			assertEquals("a", spinner.getValue());

			// A new items list is followed as the first one was.
			spinner.setItems(FXCollections.observableArrayList("x", "y"));
			spinner.getItems().remove("x");
			assertEquals("y", spinner.getValue());
			spinner.getItems().remove("y");
			// Emptying the list leaves the label's text null.
			assertNull(((Label) spinner.lookup(".spinner-label")).getText());
		});
	}

}
