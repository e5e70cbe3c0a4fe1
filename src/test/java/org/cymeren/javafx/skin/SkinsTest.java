/*
 * Tests three skin pieces: GridPaneTableViewSkin with one column, HeadAndRestPane, and
 * NeumorphTabPaneSkin. The table test clicks a cell to select its row, adds items, puts
 * tableRecreateKey to force new cells and swaps the items list. The tab test fires the made
 * buttons and checks content visibility, the pane's selection and the raised and lowered effects
 * from EffectUtil.
 */
package org.cymeren.javafx.skin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.cymeren.javafx.EffectUtil;
import org.cymeren.javafx.FxTestBase;
import org.junit.jupiter.api.Test;

class SkinsTest extends FxTestBase {

	/**
	 * Every node with the table-column class, cast to TableCell, so the cast expects only cells to
	 * carry that class.
	 */
	static List<TableCell<?, ?>> cells(TableView<?> table) {
		return table.lookupAll(".table-column").stream().map(n -> (TableCell<?, ?>) n).collect(Collectors.toList());
	}

	@Test
	void gridPaneTableViewSkinShowsGridSelectsOnClickAndRebuilds() throws Exception {
		fxRun(() -> {
			TableView<String> table = new TableView<>();
			TableColumn<String, String> col = new TableColumn<>("Name");
			col.setCellValueFactory(c -> new SimpleStringProperty(c.getValue().toUpperCase()));
			table.getColumns().add(col);
			table.getItems().addAll("a", "b");
			table.setSkin(new GridPaneTableViewSkin<>(table));
			show(new StackPane(table), 300, 300);

			assertEquals("Name", ((Label) table.lookup(".table-head")).getText());
			// Each cell's text is its item upper-cased by the value factory.
			assertEquals(List.of("A", "B"), cells(table).stream().map(TableCell::getText).collect(Collectors.toList()));
			click(cells(table).get(1), 1);
			assertEquals("b", table.getSelectionModel().getSelectedItem());
			assertTrue(cells(table).get(1).getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected")));

			table.getItems().add("c");
			assertEquals(3, cells(table).size());
			TableCell<?, ?> before = cells(table).get(0);
			// Putting the key rebuilds the cells, so the first cell is a new object, and the skin
			// sets the key back to FALSE instead of removing it.
			table.getProperties().put("tableRecreateKey", Boolean.TRUE);
			assertNotSame(before, cells(table).get(0));
			assertEquals(Boolean.FALSE, table.getProperties().get("tableRecreateKey"));

			// A new items list is followed as the first one was.
			table.setItems(javafx.collections.FXCollections.observableArrayList("d"));
			table.getItems().add("e");
			assertEquals(List.of("D", "E"), cells(table).stream().map(TableCell::getText).collect(Collectors.toList()));
		});
	}

	@Test
	void headAndRestPaneKeepsHeadFirstAndGivesRestTheSpareHeight() throws Exception {
		fxRun(() -> {
			HeadAndRestPane pane = new HeadAndRestPane();
			Pane rest = new Pane();
			Label head = new Label("head");
			// setCenter returns the pane, which allows the chained setTop; the head still comes
			// first among the children even though it is set second.
			pane.setCenter(rest).setTop(head);
			show(pane, 200, 300);
			assertEquals(List.of(head, rest), pane.getChildren());
			// rest gets the 300 of height less whatever the head takes.
			assertEquals(300-head.getHeight(), rest.getHeight(), 0.5);

			Label other = new Label("other");
			pane.setTop(other);
			// Replacing the top swaps only the first child and keeps rest second.
			assertEquals(List.of(other, rest), pane.getChildren());
		});
	}

	@Test
	void neumorphTabPaneSkinButtonPerTabClickShowsContentAndSwapsEffects() throws Exception {
		fxRun(() -> {
			// The effects are asked for before the skin exists; later asserts compare the buttons'
			// effects with EffectUtil.lastRaised and lastLowered.
			EffectUtil.getRaisedEffect(Color.WHITE, Color.GRAY);
			EffectUtil.getLoweredEffect(Color.WHITE, Color.GRAY);
			Label one = new Label("one"), two = new Label("two");
			// A tab may have no content.
			TabPane tabs = new TabPane(new Tab("First", one), new Tab("Second", two), new Tab("Empty"));
			tabs.setSkin(new NeumorphTabPaneSkin(tabs));
			show(new StackPane(tabs), 300, 200);
			// One button per tab, in tab order, under the neu-tab-buttons node; no tab content is
			// visible until a button is fired.
			List<Node> buttons = List.copyOf(tabs.lookup(".neu-tab-buttons").lookupAll(".button"));
			assertEquals(List.of("First", "Second", "Empty"), buttons.stream().map(n -> ((Button) n).getText()).collect(Collectors.toList()));
			assertFalse(one.isVisible());
			assertFalse(two.isVisible());

			((Button) buttons.get(0)).fire();
			assertTrue(one.isVisible());
			// The fired button gets the LOWERED style class and effect; firing another button
			// returns this one to RAISED.
			assertTrue(buttons.get(0).getStyleClass().contains(EffectUtil.LOWERED));
			assertSame(EffectUtil.lastLowered, buttons.get(0).getEffect());

			((Button) buttons.get(1)).fire();
			assertFalse(one.isVisible());
			assertTrue(two.isVisible());
			assertTrue(buttons.get(0).getStyleClass().contains(EffectUtil.RAISED));
			assertSame(EffectUtil.lastRaised, buttons.get(0).getEffect());
			assertSame(EffectUtil.lastLowered, buttons.get(1).getEffect());
			// A click selects the tab in the pane too.
			assertSame(tabs.getTabs().get(1), tabs.getSelectionModel().getSelectedItem());
			((Button) buttons.get(2)).fire();
			// Firing the tab with no content hides the previous content and still selects that tab
			// in the pane.
			assertFalse(two.isVisible());
			assertSame(tabs.getTabs().get(2), tabs.getSelectionModel().getSelectedItem());
		});
	}

}
