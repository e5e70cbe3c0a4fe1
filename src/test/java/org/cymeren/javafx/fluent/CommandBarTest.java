/*
 * Checks CommandBar. Menu items become buttons that run their actions, and items that do not fit
 * move to a more button in their original order. Each item kind gets a matching control, and a
 * replaced items list is followed. A second skin, CommandBarSkin2, renders labels with its own
 * overflow. Results after a resize are polled with waitFor for up to two seconds.
 */
package org.cymeren.javafx.fluent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.junit.jupiter.api.Test;

class CommandBarTest extends FxTestBase {

	/**
	 * Appends one plain MenuItem per text and returns the same bar so it can be used inline.
	 */
	static CommandBar bar(CommandBar bar, String... texts) {
		for (String text : texts)
			bar.getItems().add(new MenuItem(text));
		return bar;
	}

	/** The texts shown in the row of the bar's newest skin. */
	static List<String> row(CommandBar bar) {
		// The last child is the newest skin's row; every child in it must be Labeled or the cast
		// fails.
		Parent layout = (Parent) bar.getChildrenUnmodifiable().get(bar.getChildrenUnmodifiable().size()-1);
		return layout.getChildrenUnmodifiable().stream().map(n -> ((Labeled) n).getText()).collect(Collectors.toList());
	}

	@Test
	void itemsBecomeButtonsThatRunTheirActionsNarrowBarOverflowsInOrder() throws Exception {
		CommandBar bar = bar(new CommandBar(), "First", "A much longer second item", "3");
		AtomicInteger runs = new AtomicInteger();
		// Only the first item has an action, and its button is the first .command-item found.
		bar.getItems().get(0).setOnAction(ev -> runs.incrementAndGet());
		Scene scene = fx(() -> {
			Scene s = show(new StackPane(bar), 600, 100);
			((Button) bar.lookup(".command-item")).fire();
			assertEquals(1, runs.get());
			// At 310 wide only the first item is expected to stay in the row beside the glyph
			// entry.
			s.getWindow().setWidth(310);
			return s;
		});
		MenuButton more = fx(() -> (MenuButton) bar.lookup(".more-button"));
		// "3" would fit, but once an item overflows every later one does too. The first overflow
		// leaves room for the more button, which was never laid out, so the row starts inside the bar.
		assertTrue(waitFor(() -> row(bar).equals(List.of("First", "\ue712")), 2000));
		fxRun(() -> {
			// The more button holds items 1 and 2, the same MenuItem objects, in their original
			// order.
			assertEquals(bar.getItems().subList(1, 3), more.getItems());
			// The first button lies at an x of 0 or more, so nothing is pushed off the left edge.
			assertTrue(bar.lookup(".command-item").localToScene(0, 0).getX() >= 0);
		});
		fxRun(() -> scene.getWindow().setWidth(600));
		assertTrue(waitFor(() -> row(bar).equals(List.of("First", "A much longer second item", "3")), 2000));
		fxRun(() -> {
			// Widening back to 600 returns every item to the row and empties the overflow.
			assertTrue(more.getItems().isEmpty());
			scene.getWindow().hide();
		});
		// A bar first shown narrower than its items overflows too, with nothing cut off.
		CommandBar first = bar(new CommandBar(), "Open file", "Save a copy as", "Bold", "Export", "Print preview", "Delete");
		// As the top of a BorderPane the bar spans the 300-pixel width. Two of the six items fit,
		// and the other four, indices 2 to 5, overflow.
		fxRun(() -> show(new BorderPane(null, first, null, null, null), 300, 100));
		assertTrue(waitFor(() -> row(first).equals(List.of("Open file", "Save a copy as", "\ue712")), 2000));
		fxRun(() -> {
			assertEquals(first.getItems().subList(2, 6), ((MenuButton) first.lookup(".more-button")).getItems());
			assertTrue(first.lookup(".command-item").localToScene(0, 0).getX() >= 0);
			first.getScene().getWindow().hide();
		});
	}

	@Test
	void itemKindsGetTheirOwnButtons() throws Exception {
		fxRun(() -> {
			CommandBar bar = new CommandBar();
			CheckMenuItem check = new CheckMenuItem("Bold");
			Menu menu = new Menu("More");
			MenuItem plain = new MenuItem("Plain");
			// Four items give three buttons, because the SpacingMenuItem yields no .command-item.
			bar.getItems().addAll(check, new NavigationPane.SpacingMenuItem(), menu, plain);
			show(new StackPane(bar), 600, 100);
			List<Node> buttons = List.copyOf(bar.lookupAll(".command-item"));
			assertEquals(3, buttons.size());
			RadioButton radio = (RadioButton) buttons.stream().filter(n -> n instanceof RadioButton).findFirst().get();
			// The RadioButton made for the CheckMenuItem writes its selection back to the item.
			radio.setSelected(true);
			assertTrue(check.isSelected());
			assertTrue(buttons.stream().anyMatch(n -> n instanceof MenuButton && ((MenuButton) n).getText().equals("More")));
			plain.setDisable(true);
			assertTrue(buttons.stream().filter(n -> "Plain".equals(((Labeled) n).getText())).findFirst().get().isDisabled());

			// A menu's button drops down its sub-items.
			MenuItem sub = new MenuItem("Sub");
			// The sub-item is added after the MenuButton was made, yet it appears in the button's
			// items.
			menu.getItems().add(sub);
			MenuButton menuButton = (MenuButton) buttons.stream().filter(n -> n instanceof MenuButton).findFirst().get();
			assertEquals(List.of(sub), menuButton.getItems());

			// A new items list is followed as the first one was.
			bar.itemsProperty().set(FXCollections.observableArrayList(new MenuItem("New")));
			bar.getItems().add(new MenuItem("Later"));
			// Right after the swap, the row lists both new items followed by the glyph entry.
			assertEquals(List.of("New", "Later", "\ue712"), row(bar));
		});
	}

	@Test
	void secondSkinRendersLabelsWithItsOwnOverflow() throws Exception {
		CommandBar bar = bar(new CommandBar(), "First", "A much longer second item", "3");
		Scene scene = fx(() -> {
			// The skin is set before the bar is shown, replacing the default skin.
			bar.setSkin(new CommandBarSkin2(bar));
			Scene s = show(new StackPane(bar), 600, 100);
			// The first skin's row left with it.
			assertEquals(1, bar.getChildrenUnmodifiable().size());
			assertEquals(List.of("First", "A much longer second item", "3"), row(bar));
			s.getWindow().setWidth(200);
			return s;
		});
		assertTrue(waitFor(() -> row(bar).equals(List.of("First", "\ue712")), 2000));
		fxRun(() -> scene.getWindow().setWidth(600));
		assertTrue(waitFor(() -> row(bar).equals(List.of("First", "A much longer second item", "3")), 2000));

		// A click on a label runs its item's action. A new items list leaves nothing of the old one in
		// the overflow.
		AtomicInteger runs = new AtomicInteger();
		MenuItem second = new MenuItem("Second");
		second.setOnAction(ev -> runs.incrementAndGet());
		fxRun(() -> scene.getWindow().setWidth(200));
		assertTrue(waitFor(() -> row(bar).equals(List.of("First", "\ue712")), 2000));
		// The list is swapped while the bar is narrow, so some old items were in the overflow at
		// that moment.
		fxRun(() -> bar.itemsProperty().set(FXCollections.observableArrayList(new MenuItem("One"), second)));
		fxRun(() -> scene.getWindow().setWidth(600));
		// Waiting for the bar itself to reach 600 lets the row follow the new width before it is
		// read.
		assertTrue(waitFor(() -> bar.getWidth()==600, 2000));
		fxRun(() -> {
			assertEquals(List.of("One", "Second"), row(bar));
			Parent layout = (Parent) bar.getChildrenUnmodifiable().get(bar.getChildrenUnmodifiable().size()-1);
			// Child 1 of the row is the label for second, whose action counts the click.
			click(layout.getChildrenUnmodifiable().get(1), 1);
			assertEquals(1, runs.get());
			scene.getWindow().hide();
		});
	}

}
