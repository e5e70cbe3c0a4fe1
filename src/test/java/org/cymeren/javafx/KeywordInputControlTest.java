/*
 * Checks KeywordInputControl. Confirming a value in its ComboBox adds a keyword label, the label's
 * button removes it, and an equal value is not added twice. Enum types get a non-editable box
 * while others are editable, and the converter turns values into label text and typed text back
 * into values. The helpers read the control's last child, so the same checks also cover a skin set
 * by hand.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.util.converter.IntegerStringConverter;

import org.junit.jupiter.api.Test;

class KeywordInputControlTest extends FxTestBase {

	/** The keyword labels of the control's newest skin. */
	static List<String> keywords(KeywordInputControl<?> control) {
		// Each keyword is a Label whose text is the converted value.
		return newest(control).lookupAll(".keyword").stream().map(n -> ((Label) n).getText()).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	static <T> ComboBox<T> combo(KeywordInputControl<T> control) {
		return (ComboBox<T>) newest(control).lookup(".combo-box");
	}

	/** A skin set later adds its layout beside the first skin's. */
	static Node newest(KeywordInputControl<?> control) {
		// Skins are created during CSS processing, so applyCss runs first; the last child then
		// belongs to the most recently set skin.
		control.applyCss();
		List<Node> children = control.getChildrenUnmodifiable();
		return children.get(children.size()-1);
	}

	@Test
	void confirmAddsKeywordButtonRemovesDuplicatesIgnored() throws Exception {
		fxRun(() -> {
			KeywordInputControl<String> control = new KeywordInputControl<>(String.class);
			show(new StackPane(control), 300, 300);
			combo(control).setValue("java");
			combo(control).setValue("kotlin");
			// An equal but distinct String is still a duplicate, so duplicates are judged by
			// equals, not identity.
			combo(control).setValue(new String("java"));
			assertEquals(List.of("java", "kotlin"), control.getItems());
			assertEquals(List.of("java", "kotlin"), keywords(control));
			// The ComboBox's own items mirror the keywords.
			assertEquals(List.of("java", "kotlin"), combo(control).getItems());

			((Button) newest(control).lookup(".keyword-button")).fire();
			// The button fired above belonged to the first keyword, java, so kotlin remains.
			assertEquals(List.of("kotlin"), control.getItems());
			assertEquals(List.of("kotlin"), keywords(control));

			// The last keyword added can be added again once it is removed.
			((Button) newest(control).lookup(".keyword-button")).fire();
			combo(control).setValue("kotlin");
			assertEquals(List.of("kotlin"), control.getItems());
		});
	}

	@Test
	void enumTypesAreNotEditableConverterGivesText() throws Exception {
		fxRun(() -> {
			KeywordInputControl<TimeUnit> units = new KeywordInputControl<>(TimeUnit.class);
			KeywordInputControl<Integer> numbers = new KeywordInputControl<>(Integer.class);
			numbers.setConverter(new javafx.util.StringConverter<Integer>() {
				public String toString(Integer v) { return "n"+v; }
				public Integer fromString(String s) { return Integer.valueOf(s.substring(1)); }
			});
			numbers.getItems().add(7);
			show(new StackPane(units, numbers), 300, 300);
			assertFalse(combo(units).isEditable());
			assertTrue(combo(numbers).isEditable());
			// The converter's toString, not Integer.toString, gives the label text n7.
			assertEquals(List.of("n7"), keywords(numbers));
		});
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void olderSkinAddsAndRemovesTheSameWayAndConvertsTypedText() throws Exception {
		fxRun(() -> {
			KeywordInputControl<Integer> control = new KeywordInputControl<>(Integer.class);
			control.setConverter(new IntegerStringConverter());
			control.getItems().add(1);
			control.setSkin(new org.cymeren.javafx.KeywordInputControlSkin<>(control));
			show(new StackPane(control), 300, 300);
			// The first skin's input left with it.
			assertEquals(1, control.getChildrenUnmodifiable().size());
			assertEquals(List.of("1"), keywords(control));

			// Typed text reaches the skin as a String and goes through the converter.
			((ComboBox) combo(control)).setValue("42");
			// 1 is already a keyword, so this adds nothing.
			combo(control).setValue(1);
			assertEquals(List.of(1, 42), control.getItems());
			assertEquals(List.of("1", "42"), keywords(control));
			// Confirmed values also join the options list.
			assertTrue(control.getOptions().contains(42));

			((Button) newest(control).lookup(".keyword-button")).fire();
			// The first keyword, 1, was the one removed.
			assertEquals(List.of(42), control.getItems());
			assertEquals(List.of("42"), keywords(control));

			((Button) newest(control).lookup(".keyword-button")).fire();
			((ComboBox) combo(control)).setValue("42");
			// Once 42 has been removed, confirming it again brings it back as the only item.
			assertEquals(List.of(42), control.getItems());
		});
	}

}
