/*
 * A JavaFX skin that draws a TableView's items into a GridPane instead of virtualized cells, with
 * one grid column per table column and one grid row per item. Changes to the columns, the items,
 * centerAfter or a refresh key in the control's properties call rebuildAll. rebuildAll clears the
 * grid, makes one TableRow per item, then has rebuildColumn add the header label, cells, header
 * lines and optional data lines for each column in turn. Cells of the same item share that item's
 * TableRow, so the hover and selection listeners can find a row's cells by row identity and toggle
 * the "rowhover" and "selected" pseudo-classes. The constructor taking a data factory builds the
 * grid a second time once the factory is set.
 */
package org.cymeren.javafx.public_skins;

import static java.lang.System.Logger.Level.DEBUG;
import static java.lang.System.Logger.Level.ERROR;
import static java.lang.System.Logger.Level.TRACE;
import static java.lang.System.Logger.Level.WARNING;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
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
import javafx.util.Callback;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.skin.SkinProperties;

/**
 * This class uses a GridPane instead of a ListView to display
 * table contents.
 */
public class GridPaneTableViewSkin<S> extends SkinBase<TableView<S>> {

	/**
	 * Items that implement this are drawn as one label spanning all columns, or handed to the
	 * header line renderer, instead of getting cells.
	 */
	public interface HeaderLine {
		public String getName();
	}
	
	/**
	 * Given to the header line renderer, which must add its own nodes to grid at row y, since
	 * nothing else is placed on that row.
	 */
	public record HeaderLineRenderData(HeaderLine line, GridPane grid, int y ) {
		
	}
	
	//---------------------------------------------------------------
	private final static String REFRESH_PROPERTY = "recreateKey";
	/**
	 * Key in a column's properties whose value is cast to HPos and replaces the default RIGHT
	 * alignment of that grid column.
	 */
	public final static String ALIGNMENT_OVERWRITE_PROPERTY = "alignmentOverwrite";

	protected static final System.Logger logger = JavaFXConstants.logger;

	//---------------------------------------------------------------
	protected boolean showHeader;
	protected GridPane grid;
	/**
	 * Keyed by item equality, so equal items share one TableRow and are highlighted and selected
	 * together; cleared and refilled on every rebuild.
	 */
	protected Map<S, TableRow<S>> rows;
	protected ObjectProperty<TableRow<S>> highlightRow;
	/**
	 * Cells in grid columns whose index is greater than this value are centered; for example, 0
	 * centers every column except the first.
	 */
	protected IntegerProperty centerAfter;
	protected ObjectProperty<Consumer<HeaderLineRenderData>> headerLineRenderer;
	
	/**
	 * Optional; when it returns a node for an item, that node gets its own grid row under the
	 * item.
	 */
	protected Callback<S, Node> dataLineFactory;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<S> items = new SimpleListProperty<>();

	/*
	 * Handles window mode and refresh requests set in the control properties
	 */
	protected MapChangeListener<Object, Object> propertiesMapListener = c -> {
		// Removals, including the ones this listener makes itself, are ignored.
		if (!c.wasAdded())
			return;
		if (SkinProperties.WINDOW_MODE.equals(c.getKey())) {
			getSkinnable().requestLayout();
			// Removing the key lets a later put of the same key be seen as a new request.
			getSkinnable().getProperties().remove(SkinProperties.WINDOW_MODE);
		}
		if (SkinProperties.REFRESH.equals(c.getKey())) {
			getSkinnable().getProperties().remove(SkinProperties.REFRESH);
			rebuildAll();
		}
	};

	//---------------------------------------------------------------
	public GridPaneTableViewSkin(TableView<S> control, boolean showHeader) {
		super(control);
		centerAfter = new SimpleIntegerProperty(0);
		headerLineRenderer = new SimpleObjectProperty<Consumer<HeaderLineRenderData>>();
		this.showHeader = showHeader;
		rows = new HashMap<S, TableRow<S>>();
		highlightRow = new SimpleObjectProperty<TableRow<S>>();

		// initComponents must come first because initLayout and initInteractivity both use grid.
		initComponents();
		initLayout();
		initInteractivity();

		rebuildAll();

	}

	//---------------------------------------------------------------
	public GridPaneTableViewSkin(TableView<S> control, boolean showHeader, Callback<S, Node> dataFactory) {
		// The first rebuildAll runs inside this(...) before dataLineFactory is set, so the grid is
		// built again with the data lines.
		this(control, showHeader);
		this.dataLineFactory = dataFactory;
		rebuildAll();
	}
	
	//---------------------------------------------------------------
	protected void initComponents() {
		grid = new GridPane();
		grid.setGridLinesVisible(true);
	}

	//---------------------------------------------------------------
	protected void initLayout() {
		getChildren().add(grid);
	}

	//---------------------------------------------------------------
	protected void initInteractivity() {
		// rebuildAll runs once for each part of a change batch, whatever kind of change it is.
		ListChangeListener<TableColumn<S,?>> colList = new ListChangeListener<TableColumn<S,?>>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends TableColumn<S, ?>> change) {
				while (change.next()) {
					if (change.wasAdded()) {
					}
					rebuildAll();
				}
			}};

		/*
		 * React to column modifications
		 */
		getSkinnable().getColumns().addListener(colList);

		/*
		 * React to item changes
		 */
		items.bind(getSkinnable().itemsProperty());
		items.addListener(new ListChangeListener<S>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends S> c) {
				// Any change to the items list, or a new list, triggers a full rebuild.
				rebuildAll();
			}
		});

		// Moves the "rowhover" pseudo-class from the old row's cells to the new row's cells.
		highlightRow.addListener( (ov,o,n) -> {
			if (o!=null) {
				getCellsOfRow(o).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("rowhover"), false));
			}
			if (n!=null) {
				getCellsOfRow(n).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("rowhover"), true));
			}
		});
		
		
		// An item missing from rows gives null, which matches no cell, because every cell built
		// here gets a non-null row.
		getSkinnable().getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			logger.log(WARNING, "selectedItem: "+n);
			if (o!=null) {
				getCellsOfRow(rows.get(o)).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false));
			}
			if (n!=null) {
				getCellsOfRow(rows.get(n)).forEach(cell -> cell.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true));
			}
			
			logger.log(WARNING, "LEAVE selectedItem: "+n);
		});
		
		// The grid's preferred width follows the control's preferred width.
		grid.prefWidthProperty().bind(getSkinnable().prefWidthProperty());
		
		// The key is matched by its string form, and any change to it rebuilds the grid;
		// afterwards it is set to FALSE.
		getSkinnable().getProperties().addListener(new MapChangeListener<Object, Object>() {
			@Override
			public void onChanged(MapChangeListener.Change<? extends Object, ? extends Object> change) {
				if (String.valueOf(change.getKey()).equals(REFRESH_PROPERTY)) {
					logger.log(TRACE, "Refresh");
					rebuildAll();
					getSkinnable().getProperties().put(REFRESH_PROPERTY, Boolean.FALSE);
				}
			}});
	
		// Alignment is fixed when a cell is created, so a new value needs a full rebuild.
		centerAfter.addListener( (ov,o,n) -> rebuildAll());
		getSkinnable().getProperties().addListener(propertiesMapListener);
	}

	//-------------------------------------------------------------------
	private Collection<TableCell<S,?>> getCellsOfRow(TableRow<S> row) {
		List<TableCell<S,?>> ret = new ArrayList<TableCell<S,?>>();
		for (Node node : grid.getChildren()) {
			// Matching is by TableRow identity. Each match also has its style reset to the column
			// style alone, which drops any cell style merged in rebuildColumn.
			if (node instanceof TableCell && ((TableCell<S,?>)node).getTableRow()==row) {
				((TableCell<S,?>)node).setStyle( ((TableCell<S,?>)node).getTableColumn().getStyle());
				ret.add( (TableCell<S,?>) node);
			}
		}
		return ret;
	}
	
	//-------------------------------------------------------------------
	private <T> void rebuildColumn(TableColumn<S,T> col, int x) {
		
		// Skip if column is null
		if (col==null)
			return;
		
		// Starting at -1 puts the first item on grid row 0 without a header and on row 1 with one.
		int y = -1;
    	
    	// First a header
		if (showHeader) {
			y = 0;
	    	Label lbHead = new Label(col.getText(), col.getGraphic());
	    	lbHead.getStyleClass().addAll("table-head", "base");
			lbHead.textProperty().bind(col.textProperty());
			lbHead.prefWidthProperty().bind(col.prefWidthProperty());
			lbHead.minWidthProperty().bind(col.minWidthProperty());
			lbHead.maxWidthProperty().bind(col.maxWidthProperty());
			grid.add(lbHead, x, y);
		}
	
		// Position in the items list, used by updateIndex and by click selection; it does not
		// count data-line rows. With a header, items A and B, and a data line for A: A is at y=1
		// index 0, its data line at y=2, and B at y=3 index 1.
		int index = -1;
		// Then go through all items
		for (S item : getSkinnable().getItems()) {
			y++; index++;
			// Omit column, if no cell value factory is set
			if (col.getCellValueFactory()==null)
				continue;
			
			/*
			 * If this is a header line, render the header line render data
			 */
			if (item instanceof HeaderLine) {
				// Only column 0 adds the spanning label, so it appears once; the other columns
				// still advance y so their rows stay aligned.
				if (x==0) {
					if (headerLineRenderer.get()==null) {
						Label header = new Label( ((HeaderLine)item).getName());
						header.setMaxWidth(Double.MAX_VALUE);
						header.getStyleClass().add("table-head");
						grid.add(header, 0, y, getSkinnable().getColumns().size(), 1);
						GridPane.setFillWidth(header, true);
					} else {
						HeaderLineRenderData data = new HeaderLineRenderData( (HeaderLine)item, grid, y);
						headerLineRenderer.get().accept(data);
					}
				}
				continue;
			}
	
			// Render as usual
			TableCell<S, T> cell = col.getCellFactory().call(col);
			
			// Adds the class once, even if the factory already set it.
			if (!cell.getStyleClass().contains("table-column"))
				cell.getStyleClass().add("table-column");
			if (x>centerAfter.get()) 
				cell.setAlignment(Pos.CENTER);
			
			// Informations
			cell.updateTableColumn(col);
			cell.updateTableView(getSkinnable());
			// Every cell of an item gets the same TableRow, which getCellsOfRow relies on.
			cell.updateTableRow(rows.get(item));
			rows.get(item).setItem(item);			
			cell.updateIndex(index);
	
			// Styling
			String mergedStyle = "";
			// The column style is kept only if it is longer than one character; for example,
			// "-fx-text-fill:red" and a cell style "-fx-font-weight:bold" merge to
			// "-fx-text-fill:red;-fx-font-weight:bold".
			if (col.getStyle()!=null && col.getStyle().length()>1)
				mergedStyle = col.getStyle()+";";
			if (cell.getStyle()!=null)
				mergedStyle += cell.getStyle();
			cell.setStyle(mergedStyle);
			
			// Content
			// Ensure that content is rendered up to column width
			cell.prefWidthProperty().bind(col.prefWidthProperty());
			cell.minWidthProperty().bind(col.minWidthProperty());
			cell.maxWidthProperty().bind(col.maxWidthProperty());
			
			// Styles are applied now, before the cell is added to the grid.
			cell.applyCss();
			grid.add(cell, x, y);
			GridPane.setVgrow(cell, Priority.NEVER);
			GridPane.setHgrow(cell, Priority.SOMETIMES);
			
			// Add mouse interactivity
			cell.setOnMouseEntered(ev -> highlightRow.setValue(cell.getTableRow()));
			// Clears the highlight only if it still belongs to this cell's row, so a highlight
			// already moved to another row is kept.
			cell.setOnMouseExited( ev -> {
				if (highlightRow.getValue()==cell.getTableRow())
					highlightRow.setValue(null);
				});
			// Selects by list index, so the selection listener above then marks the row.
			cell.setOnMouseClicked(ev -> getSkinnable().getSelectionModel().select(cell.getIndex()));
			
			/*
			 * Next line - if any
			 */
			if (dataLineFactory!=null) {
				// The factory runs once per column for each item. Only column 0 places the node,
				// but every column advances y on a non-null result.
				Node dataNode = dataLineFactory.call(item);
				if (dataNode!=null) {
					// The data line takes its own grid row below the item and spans every column.
					// Later items move down one row for each data line added. As with header lines,
					// only column 0 adds it.
					y++;
					if (x==0)
						grid.add(dataNode, 0, y, getSkinnable().getColumns().size(), 1);
				}
			}
		}
    	
    	// Add column definition to grid
		ColumnConstraints cons = new ColumnConstraints();
		// Appended in the order columns are built; rebuildAll clears the list before the first
		// column.
		grid.getColumnConstraints().add(cons);
		cons.setMinWidth(col.getMinWidth());
		cons.setPrefWidth(col.getPrefWidth());
		cons.setMaxWidth(col.getMaxWidth());
		if (col.hasProperties() && col.getProperties().containsKey(ALIGNMENT_OVERWRITE_PROPERTY)) {
			cons.setHalignment( (HPos) col.getProperties().get(ALIGNMENT_OVERWRITE_PROPERTY));
		} else {
			// Without the override, a column's contents are right-aligned.
			cons.setHalignment(HPos.RIGHT);
		}
	
		// Only logs pref width changes; it does not change the layout.
		cons.prefWidthProperty().addListener( (ov,o,n) -> {
			logger.log(ERROR, "Column "+col.getId()+" changes pref width to "+n);
		});
	}

	//-------------------------------------------------------------------
	protected void rebuildAll() {
		// A rebuild starts from an empty grid, empty column constraints and an empty row map.
		grid.getChildren().clear();
		grid.setGridLinesVisible(true);
		grid.getColumnConstraints().clear();
		rows.clear();
		for (S item : getSkinnable().getItems()) {
			logger.log(DEBUG,"Found {0}",item);
			TableRow<S> row = rows.get(item);
			if (row==null) {
				// Uses the control's row factory when one is set, else a plain TableRow; an item
				// already in the map keeps its row.
				row = (getSkinnable().getRowFactory()!=null)?getSkinnable().getRowFactory().call(getSkinnable()):new TableRow<S>();
				rows.put(item, row);
			}
		}

		int x=-1;

		// Locks on the column list object while the columns are built.
		synchronized (getSkinnable().getColumns()) {
			for (TableColumn<S,?> col : getSkinnable().getColumns()) {
				x++;
				rebuildColumn(col, x);
			}
		}

		// If there are no data, show the placeholder
		if (getSkinnable().getItems().isEmpty() && getSkinnable().getPlaceholder()!=null) {
			Node ph = getSkinnable().getPlaceholder();
			// Placed from grid row 1, below the header row, spanning all columns and two rows, and
			// centered.
			grid.add(ph, 0, 1, getSkinnable().getColumns().size(), 2);
			GridPane.setFillHeight(ph, true);
			GridPane.setFillWidth(ph, true);
			GridPane.setHgrow(ph, Priority.SOMETIMES);
			GridPane.setVgrow(ph, Priority.ALWAYS);
			GridPane.setHalignment(ph, HPos.CENTER);
			GridPane.setValignment(ph, VPos.CENTER);
		}
	}


	//-------------------------------------------------------------------
	/**
	 * @return the centerAfter
	 */
	public IntegerProperty centerAfterProperty() {
		return centerAfter;
	}

	//-------------------------------------------------------------------
	public GridPaneTableViewSkin<S> setCenterAfter(int value) {
		// Setting a different value fires the listener that rebuilds; returns this so calls can be
		// chained.
		centerAfter.set(value);
		return this;
	}

	//-------------------------------------------------------------------
	public GridPaneTableViewSkin<S> setHeaderLineRenderer(Consumer<HeaderLineRenderData> renderer) {
		// No rebuild is triggered here; the renderer is used on the next rebuild.
		headerLineRenderer.set(renderer);
		return this;
	}
	
}
