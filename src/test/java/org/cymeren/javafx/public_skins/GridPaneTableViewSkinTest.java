/*
 * Tests GridPaneTableViewSkin, which shows a TableView as a GridPane: an optional header row of
 * column names, header lines that span all columns, a row of cells per item and, when a factory is
 * given, a data line after each item. The first test reads grid rows by row index and checks the
 * centring set by setCenterAfter. The second covers the placeholder, the skin property keys,
 * refresh and a replaced items list.
 */
package org.cymeren.javafx.public_skins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.cymeren.javafx.skin.SkinProperties;
import org.junit.jupiter.api.Test;

class GridPaneTableViewSkinTest extends FxTestBase {

	/**
	 * Builds a two-column table whose cells read column name, colon and item, so each cell's text
	 * shows both its column and its row.
	 */
	static TableView<Object> table() {
		TableView<Object> table = new TableView<>();
		for (String name : List.of("Name", "Size")) {
			TableColumn<Object, String> col = new TableColumn<>(name);
			col.setCellValueFactory(c -> new SimpleStringProperty(name+":"+c.getValue()));
			table.getColumns().add(col);
		}
		return table;
	}

	/**
	 * Keeps the nodes whose row index equals row; nodes with no row index are skipped, which also
	 * keeps the comparison from unboxing null.
	 */
	static List<Node> at(GridPane grid, int row) {
		return grid.getChildren().stream().filter(n -> GridPane.getRowIndex(n)!=null && GridPane.getRowIndex(n)==row).collect(Collectors.toList());
	}

	@Test
	void headerHeaderLinesDataLinesAndCentering() throws Exception {
		fxRun(() -> {
			TableView<Object> table = table();
			// HeaderLine is written as a lambda, so it has one abstract method, which gives the
			// line's text; the item becomes a label in row 1 spanning both columns.
			GridPaneTableViewSkin.HeaderLine group = () -> "Group";
			table.getItems().addAll(group, "a");
			GridPaneTableViewSkin<Object> skin = new GridPaneTableViewSkin<>(table, true, item -> new Label("data "+item));
			table.setSkin(skin);
			show(new StackPane(table), 400, 300);
			GridPane grid = (GridPane) table.getChildrenUnmodifiable().get(0);

			assertEquals(List.of("Name", "Size"), at(grid, 0).stream().map(n -> ((Label) n).getText()).collect(Collectors.toList()));
			Label line = (Label) at(grid, 1).get(0);
			assertEquals("Group", line.getText());
			assertEquals(2, GridPane.getColumnSpan(line));
			// The data line shows from the first build on, once for all columns.
			assertEquals(List.of("data a"), at(grid, 3).stream().map(n -> ((Label) n).getText()).collect(Collectors.toList()));
			// Rows so far: 0 header, 1 group line, 2 cells of a, 3 data line of a. With
			// setCenterAfter(0), only columns after index 0 are centred, so Name keeps its
			// alignment and Size is centred.
			skin.setCenterAfter(0);
			table.getItems().add("b");
			List<Node> row2 = at(grid, 2);
			assertEquals("Name:a", ((TableCell<?, ?>) row2.get(0)).getText());
			assertNotEquals(Pos.CENTER, ((TableCell<?, ?>) row2.get(0)).getAlignment());
			assertEquals(Pos.CENTER, ((TableCell<?, ?>) row2.get(1)).getAlignment());
			// Row 3 still holds a single data line, and b's cells go to row 4, after a's data
			// line.
			assertEquals(1, at(grid, 3).size());
			assertEquals("Name:b", ((TableCell<?, ?>) at(grid, 4).get(0)).getText());

			// With 1 as the index, column 1 is no longer centred, and the change reaches the cells
			// already shown.
			skin.setCenterAfter(1);
			assertNotEquals(Pos.CENTER, ((TableCell<?, ?>) at(grid, 2).get(1)).getAlignment());
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	void placeholderWithoutHeaderAndPropertiesRequestsConsumed() throws Exception {
		fxRun(() -> {
			TableView<Object> table = table();
			Label empty = new Label("empty");
			table.setPlaceholder(empty);
			// The false argument leaves out the header row, as the empty table-head lookup shows.
			table.setSkin(new GridPaneTableViewSkin<>(table, false));
			show(new StackPane(table), 400, 300);
			assertSame(table.getScene(), empty.getScene());
			assertTrue(table.lookupAll(".table-head").isEmpty());

			// The skin removes both keys as soon as they are put, so each put acts as a one-shot
			// request.
			table.getProperties().put(SkinProperties.WINDOW_MODE, Boolean.TRUE);
			table.getProperties().put(SkinProperties.REFRESH, Boolean.TRUE);
			assertFalse(table.getProperties().containsKey(SkinProperties.WINDOW_MODE));
			assertFalse(table.getProperties().containsKey(SkinProperties.REFRESH));

			table.getItems().add("a");
			// Once an item is present, the placeholder leaves the scene.
			assertNull(empty.getScene());
			assertEquals("Name:a", ((TableCell<?, ?>) table.lookup(".table-column")).getText());

			// TableView.refresh() and the refresh key rebuild the grid.
			TableColumn<Object, String> name = (TableColumn<Object, String>) table.getColumns().get(0);
			name.setCellValueFactory(c -> new SimpleStringProperty("new:"+c.getValue()));
			table.refresh();
			assertEquals("new:a", ((TableCell<?, ?>) table.lookup(".table-column")).getText());
			name.setCellValueFactory(c -> new SimpleStringProperty("newer:"+c.getValue()));
			table.getProperties().put(SkinProperties.REFRESH, Boolean.TRUE);
			assertEquals("newer:a", ((TableCell<?, ?>) table.lookup(".table-column")).getText());

			// A new items list is followed as the first one was.
			table.setItems(javafx.collections.FXCollections.observableArrayList());
			table.getItems().add("b");
			assertEquals("newer:b", ((TableCell<?, ?>) table.lookup(".table-column")).getText());
		});
	}

}
