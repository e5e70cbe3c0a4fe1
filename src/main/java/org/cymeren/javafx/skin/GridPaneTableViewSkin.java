/*
 * Renders a TableView as a plain GridPane: row 0 holds one header label per column, and each item
 * fills one grid row below with a cell from each column. Any change to the columns, to the items
 * list or its replacement, or to a refresh key in the control's properties map clears the grid and
 * rebuilds it in rebuildAll. rebuildAll first creates one TableRow per item in a map and then
 * fills each column in order. Hover and selection are shown by toggling the "rowhover" and
 * "selected" pseudo-classes on all cells that share one TableRow object.
 */
package org.cymeren.javafx.skin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.apache.log4j.Logger;

public class GridPaneTableViewSkin<S> extends SkinBase<TableView<S>> {
	
	/**
	 * Putting this key into the control's properties map forces a full rebuild.
	 */
	private static final String REFRESH_PROPERTY = "tableRecreateKey";
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private GridPane grid;
	private int rowCount;
	/**
	 * Maps each item to its TableRow; equal items share one key, so their cells all refer to the
	 * row created last.
	 */
	private Map<S, TableRow<S>> rows;
	/**
	 * Holds the row under the mouse; its listener moves the "rowhover" pseudo-class from the old
	 * row's cells to the new row's cells.
	 */
	private ObjectProperty<TableRow<S>> highlightRow;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<S> items = new SimpleListProperty<>();
	
	//-------------------------------------------------------------------
	public GridPaneTableViewSkin(TableView<S> control) {
		super(control);
		// The map and property must exist before initInteractivity, because its listeners use
		// them, and before rebuildAll fills them.
		rows = new HashMap<S, TableRow<S>>();
		highlightRow = new SimpleObjectProperty<TableRow<S>>();
		
		initComponents();
		initLayout();
		initInteractivity();
		rebuildAll();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		grid = new GridPane();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getChildren().add(grid);
		
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		ListChangeListener<TableColumn<S, ?>> colList = new ListChangeListener<TableColumn<S,?>>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends TableColumn<S, ?>> change) {
				while (change.next()) {
					logger.info("Change "+change);
					if (change.wasAdded()) {
					}
					// The grid is rebuilt once per change step, so a change with several steps
					// rebuilds it several times.
					rebuildAll();
				}
			}
		};
		getSkinnable().getColumns().addListener(colList);
		// Setting a new items list is a change of the list too.
		items.bind(getSkinnable().itemsProperty());
		items.addListener(new ListChangeListener<S>() {
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends S> change) {
				rebuildAll();
			}
		});
		
		highlightRow.addListener( (ov,o,n) -> {
			if (o!=null) {
				getCellsOfRow(o).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("rowhover"), false));
			}
			if (n!=null) {
				getCellsOfRow(n).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("rowhover"), true));
			}
		});
		
		getSkinnable().getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			if (o!=null) {
				// Selected items are turned into rows through the map, so this works only for
				// items present at the last rebuild.
				getCellsOfRow(rows.get(o)).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false));
			}
			if (n!=null) {
				getCellsOfRow(rows.get(n)).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true));
			}
		});
		
		grid.prefWidthProperty().bind(getSkinnable().prefWidthProperty());
		
		getSkinnable().getProperties().addListener(new MapChangeListener<Object, Object>() {
			@Override
			public void onChanged(javafx.collections.MapChangeListener.Change<? extends Object, ? extends Object> change) {
				
				if (String.valueOf(change.getKey()).equals(REFRESH_PROPERTY)) {
					rebuildAll();
					// Writing false back re-enters this listener for the same key whenever the
					// stored value differed, causing one more rebuild.
					getSkinnable().getProperties().put(REFRESH_PROPERTY, false);
				} else {
					logger.warn("Unhandled property change: "+change);
				}
			}
		});
	}

	//-------------------------------------------------------------------
	private Collection<TableCell<S, ?>> getCellsOfRow(TableRow<S> row) {
		// Cells are matched by row identity while scanning every grid child, so each call costs
		// time in proportion to the grid size.
		List<TableCell<S, ?>> ret = new ArrayList<>();
		for (Node node : grid.getChildren()) {
			if (node instanceof TableCell) {
				if (((TableCell) node).getTableRow()==row)
					ret.add((TableCell<S, ?>) node);
			}
		}
		return ret;
	}
	
	//-------------------------------------------------------------------
	private <T> void rebuildColumn(TableColumn<S,T> col, int x) {
		int y = 0;

	
		// Add column header
		Label lbHead = new Label(col.getText());
		lbHead.getStyleClass().addAll("table-head","base");
		lbHead.textProperty().bind(col.textProperty());
		lbHead.prefWidthProperty().bind(col.prefWidthProperty());
		lbHead.minWidthProperty().bind(col.minWidthProperty());
		lbHead.maxWidthProperty().bind(col.maxWidthProperty());
		grid.add(lbHead, x, y);

		// Add cells
		for (S item : getSkinnable().getItems()) {
			// y is raised before the factory check, so a column without a value factory leaves its
			// cells empty while staying aligned with the other columns.
			y++;
			
			if (col.getCellValueFactory()==null) {
				continue;
			}

			TableCell<S, T> cell = col.getCellFactory().call(col);
			cell.getStyleClass().add("table-column");
			cell.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
			cell.updateTableColumn(col);
			cell.updateTableView(getSkinnable());
			cell.updateTableRow(rows.get(item));
			// Grid row y holds item y-1, because row 0 is the header; a click then selects that
			// same index.
			cell.updateIndex(y-1);
			cell.setStyle(col.getStyle());
			cell.applyCss();
			// Cell widths follow the column's widths through bindings, as the header's do.
			cell.prefWidthProperty().bind(col.prefWidthProperty());
			cell.minWidthProperty().bind(col.minWidthProperty());
			cell.maxWidthProperty().bind(col.maxWidthProperty());
			grid.add(cell, x, y);
			GridPane.setVgrow(cell, Priority.SOMETIMES);
			GridPane.setHgrow(cell, Priority.SOMETIMES);
			cell.setOnMouseEntered(ev -> highlightRow.setValue(cell.getTableRow()));
			cell.setOnMouseClicked(ev -> getSkinnable().getSelectionModel().select(cell.getIndex()));
		}

		ColumnConstraints cons = new ColumnConstraints();
		// Constraints are added in the same order as columns, after rebuildAll cleared them, so
		// constraint x belongs to grid column x; its widths are copied once, not bound.
		grid.getColumnConstraints().add(cons);
		cons.setMinWidth(col.getMinWidth());
		cons.setPrefWidth(col.getPrefWidth());
		cons.setMaxWidth(col.getMaxWidth());
		cons.prefWidthProperty().addListener( (ov,o,n) -> logger.error("Column "+col.getId()+" changes pref width to "+n));
	}
	
	//-------------------------------------------------------------------
	private void rebuildAll() {
		grid.getChildren().clear();
		grid.setGridLinesVisible(true);
		grid.getColumnConstraints().clear();
		rows.clear();
		
		for (S item : getSkinnable().getItems()) {
			TableRow<S> row = new TableRow<S>();
			rows.put(item, row);
		}
		
		// Starting at -1 puts the first column at grid column 0.
		int x = -1;
		for (TableColumn<S, ?> col : getSkinnable().getColumns()) {
			x++;
			rebuildColumn(col, x);
		}
	}
	
}
