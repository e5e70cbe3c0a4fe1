/*
 * Tests for the navigation controls. One test builds a NavigationPane from menu items and checks
 * the buttons it makes, selection, action handlers and the folded and open looks. The other drives
 * a ScreenManager through the window modes and checks where the bar, the header and the header
 * box's first button end up. Both build their scenes inside fxRun and find the made buttons
 * through items.
 */
package org.cymeren.javafx.fluent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.javafx.WindowMode;
import org.cymeren.javafx.fluent.NavigationPane.FoldingMode;
import org.cymeren.javafx.fluent.NavigationView.DisplayMode;
import org.junit.jupiter.api.Test;

class NavigationTest extends FxTestBase {

	/**
	 * Collects the nodes below parent that carry the navigation-item style class; the instanceof
	 * filter drops any other node with that class, and the tests index the result by item
	 * position.
	 */
	static List<NavigationItem> items(javafx.scene.Parent parent) {
		return parent.lookupAll(".navigation-item").stream().filter(n -> n instanceof NavigationItem)
				.map(n -> (NavigationItem) n).collect(Collectors.toList());
	}

	@Test
	void paneItemsSelectAndFireFoldedShowsTooltipsOpenShowsText() throws Exception {
		fxRun(() -> {
			NavigationPane pane = new NavigationPane();
			MenuItem home = new MenuItem("Home", new Label("H"));
			MenuItem settings = new MenuItem("Settings", new Label("S"));
			AtomicInteger homeRuns = new AtomicInteger();
			home.setOnAction(ev -> homeRuns.incrementAndGet());
			pane.getItems().addAll(home, new NavigationPane.SpacingMenuItem(), settings);
			show(new StackPane(pane), 200, 400);

			List<NavigationItem> buttons = items(pane);
			// Three menu items give only two buttons: the SpacingMenuItem gets no NavigationItem
			// of its own.
			assertEquals(2, buttons.size());
			// The pane starts folded, so the label shows only in the tooltip and the button has no
			// text.
			assertNull(buttons.get(0).getText());
			assertEquals("Home", buttons.get(0).getTooltip().getText());
			// The spacing item pushes the items after it to the bottom.
			assertTrue(buttons.get(1).localToScene(0, 0).getY() > 300);

			// One fire both selects the button's menu item in the pane's selection model and runs
			// that item's own handler once.
			buttons.get(0).fire();
			assertSame(home, pane.getSelectionModel().getSelectedItem());
			assertEquals(1, homeRuns.get());
			assertTrue(buttons.get(0).isSelected());
			assertFalse(buttons.get(1).isSelected());

			// Opening the pane swaps the two: the text goes on the button and the tooltip is
			// removed.
			pane.setDisplayMode(FoldingMode.OPEN);
			assertEquals("Home", buttons.get(0).getText());
			assertNull(buttons.get(0).getTooltip());
		});
	}

	@Test
	void viewShowsHeaderAndContentPlacesBarTogglesAndGoesBack() throws Exception {
		fxRun(() -> {
			ScreenManager view = new ScreenManager();
			Label header = new Label("Header"), content = new Label("Content");
			view.setHeader(header);
			view.setContent(content);
			view.getItems().add(new MenuItem("Home"));
			show(new StackPane(view), 500, 400);
			assertSame(view.getScene(), header.getScene());
			assertSame(view.getScene(), content.getScene());

			// EXPANDED gives the view's EXPANDED display mode and an open bar, and the header sits
			// alone in its HBox, with no button before it.
			view.setResponsiveMode(WindowMode.EXPANDED);
			assertEquals(DisplayMode.EXPANDED, view.getDisplayMode());
			NavigationPane bar = (NavigationPane) view.lookupAll(".navigation-pane").stream()
					.filter(n -> n instanceof NavigationPane).findFirst().get();
			assertEquals(FoldingMode.OPEN, bar.getDisplayMode());
			assertEquals(List.of(header), ((HBox) header.getParent()).getChildren());

			view.setResponsiveMode(WindowMode.COMPACT);
			assertSame(view.getScene(), bar.getScene());
			assertEquals(FoldingMode.FOLDED, bar.getDisplayMode());

			// In MINIMAL the bar is hidden until the hamburger opens it.
			view.setResponsiveMode(WindowMode.MINIMAL);
			assertNull(bar.getScene());
			// In MINIMAL the HBox gets a button before the header; each fire toggles the bar into
			// the scene, open, and back out again.
			Button hamburger = (Button) ((HBox) header.getParent()).getChildren().get(0);
			hamburger.fire();
			assertSame(view.getScene(), bar.getScene());
			assertEquals(FoldingMode.OPEN, bar.getDisplayMode());
			hamburger.fire();
			assertNull(bar.getScene());

			// With back enabled, the first button of the header box runs the back handler; in
			// COMPACT, firing the bar's first item reaches the same handler, so the count becomes
			// 2.
			AtomicInteger backs = new AtomicInteger();
			view.setOnBackAction(ev -> backs.incrementAndGet());
			view.setBackEnabled(true);
			((Button) ((HBox) header.getParent()).getChildren().get(0)).fire();
			assertEquals(1, backs.get());
			view.setResponsiveMode(WindowMode.COMPACT);
			items(bar).get(0).fire();
			assertEquals(2, backs.get());
		});
	}

}
