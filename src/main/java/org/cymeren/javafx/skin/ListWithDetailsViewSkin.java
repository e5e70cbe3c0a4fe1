/*
 * Shows a selector node next to a details area built from the control's columns, where each
 * column's factory turns the selected item into a Node. The layout mode picks side-by-side cards
 * (EXPANDED) or tabs. reLayout rebuilds the whole details tree, and it runs on a change of
 * selector, column list or layout mode. Each rebuild records every column's ScrollPane in cache. A
 * change of selection then goes through updateDataOnly, which only swaps the content of those
 * cached scroll panes and builds no new layout.
 */
package org.cymeren.javafx.skin;

import java.lang.System.Logger.Level;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.ListWithDetailsView;
import org.cymeren.javafx.ListWithDetailsViewColumn;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.layout.ResponsiveBox;

//-------------------------------------------------------------------
@SuppressWarnings("exports")
public class ListWithDetailsViewSkin<T> extends SkinBase<ListWithDetailsView<T>> {

	private final static System.Logger logger = JavaFXConstants.logger;
	
	private ResponsiveBox layout;
	private Parent details;
	/**
	 * Maps each column to the ScrollPane from the latest layout. A rebuild overwrites the entry of
	 * each column it lays out and removes no entries.
	 */
	private Map<ListWithDetailsViewColumn<T>, ScrollPane> cache = new HashMap<>();
	/**
	 * Listens to the selection of the current selector only; a replaced selector loses it.
	 */
	private ChangeListener<T> selectionListener = (ov,o,n) -> updateDataOnly();

	//-------------------------------------------------------------------
	public ListWithDetailsViewSkin(ListWithDetailsView<T> control) {
		super(control);

		initLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		layout = new ResponsiveBox();
		layout.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);;
		// The first layout is built before the box joins the skin's children, so it appears
		// complete.
		reLayout();

		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().selectorNodeProperty().addListener( (ov,o,n) -> {
			// Listens to the newly set selector's selection instead of the old one's, then
			// rebuilds so the new node replaces the old one.
			if (o!=null)
				o.getSelectionModel().selectedItemProperty().removeListener(selectionListener);
			if (n!=null)
				n.getSelectionModel().selectedItemProperty().addListener(selectionListener);
			reLayout();
		});
		getSkinnable().getColumns().addListener( (InvalidationListener)o -> reLayout());
		getSkinnable().getColumns().addListener( (ListChangeListener<? super ListWithDetailsViewColumn<T>>)c -> reLayout());
		getSkinnable().layoutModeProperty().addListener((ov,o,n) -> reLayout());
		// This covers the selector present when the skin is created; the selectorNode listener
		// above handles later replacements.
		if (getSkinnable().getSelectorNode()!=null) {
			getSkinnable().getSelectorNode().getSelectionModel().selectedItemProperty().addListener(selectionListener);
		}
		getSkinnable().prefHeightProperty().addListener( (ov,o,n) -> {
			logger.log(Level.INFO, "Pref Height changed to "+n);
		});
	}

	//-------------------------------------------------------------------
	private void reLayout() {
		logger.log(Level.DEBUG,"reLayout="+ResponsiveControlManager.getCurrentMode());
		
		// Clearing first keeps a replaced selector or an old details node from staying in the box.
		layout.getChildren().clear();
		
		layoutDetails();
		
		// The selector is added before the details, so it comes first in the responsive box.
		if (getSkinnable().getSelectorNode()!=null)
			layout.getChildren().add( getSkinnable().getSelectorNode() );
		logger.log(Level.DEBUG,"DetailsNode = "+details);
		layout.getChildren().add( details );
	}

	//-------------------------------------------------------------------
	private void layoutDetails() {
		logger.log(Level.DEBUG,"layoutDetails="+getSkinnable().getLayoutMode());
		// Any mode other than EXPANDED, including further enum values, uses tabs.
		switch (getSkinnable().getLayoutMode()) {
		case EXPANDED:
			layoutDetailsExpanded();
			break;
		default:
			layoutDetailsAsTabs();
		}
	}

	//-------------------------------------------------------------------
	private void layoutDetailsExpanded() {
		T current = null;
		if (getSkinnable().getSelectorNode()!=null)
				  current = getSkinnable().getSelectorNode().getSelectionModel().getSelectedItem();

		HBox box = new HBox(20);
		box.setFillHeight(true);
		for (ListWithDetailsViewColumn<T> col : getSkinnable().getColumns()) {
			// A column without a factory still gets a titled card with an empty scroll pane.
			Node columnContent = col.getColumnValueFactory()!=null?col.getColumnValueFactory().call(current):null;
			VBox column = new VBox(20);
			// Each card stays between 15em and 25em wide, however much room the HBox has.
			column.setStyle("-fx-min-width: 15em; -fx-max-width: 25em");
			column.getStyleClass().addAll("detail-card", "item-details-stats");
			Label lbStats = new Label(col.getName());
			lbStats.getStyleClass().add("title");
			ScrollPane scrollStats = new ScrollPane();
			if (columnContent!=null)
				scrollStats.setContent(columnContent);
			scrollStats.setMaxHeight(Double.MAX_VALUE);
			scrollStats.setFitToWidth(true);
			// The scroll pane takes the card's spare height below the title label.
			VBox.setVgrow(scrollStats, Priority.ALWAYS);
			column.getChildren().addAll(lbStats, scrollStats);
			
			box.getChildren().add(column);
			// Registering the pane lets updateDataOnly swap its content later without a rebuild.
			cache.put(col, scrollStats);
		}
		
		details = box;
	}

	//-------------------------------------------------------------------
	private void layoutDetailsAsTabs() {
		// Tab mode requires a factory on every column. Without a selector the column factories are
		// called with null.
		T current = null;
		if (getSkinnable().getSelectorNode()!=null)
			current = getSkinnable().getSelectorNode().getSelectionModel().getSelectedItem();

		TabPane tabs = new TabPane();
		for (ListWithDetailsViewColumn<T> col : getSkinnable().getColumns()) {
			Node columnContent = col.getColumnValueFactory().call(current);
			ScrollPane scroll = new ScrollPane(columnContent);
			scroll.setFitToWidth(true);
			scroll.setMaxHeight(Double.MAX_VALUE);
			
			Tab tab = new Tab(col.getName(), scroll);
			tabs.getTabs().add(tab);
			cache.put(col, scroll);
		}
		
		// Before the control is in a scene, the tab pane gets no width cap.
		if (getSkinnable().getScene()!=null)
			tabs.setMaxWidth(getSkinnable().getScene().getWidth());
		
		details = tabs;
	}

	//-------------------------------------------------------------------
	private void updateDataOnly() {
		// It is reached through selectionListener, which is attached only to a selector's
		// selection model.
		T current = (T) getSkinnable().getSelectorNode().getSelectionModel().getSelectedItem();
		
		for (ListWithDetailsViewColumn<T> col : getSkinnable().getColumns()) {
			// A column without a factory gets null, which empties its scroll pane.
			Node columnContent = col.getColumnValueFactory()!=null?col.getColumnValueFactory().call(current):null;

			ScrollPane scroll = cache.get(col);
			// A column with no cached pane is logged and skipped, and the remaining columns are
			// still updated.
			if (scroll!=null)
				scroll.setContent(columnContent);
			else 
				logger.log(Level.ERROR, "Found no cached scrollpane for column {0}", col.getName());
		}
		
	}

}
