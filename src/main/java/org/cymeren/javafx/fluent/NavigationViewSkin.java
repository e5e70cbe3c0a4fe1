/*
 * Lays out a NavigationView as two stacked layers: a lower row with a side slot for the navigation
 * pane and a column holding the header line over the content, and an upper row used as an overlay.
 * The skin owns one NavigationPane. Its items are rebuilt from a back entry, a hamburger entry and
 * the control's items. Its fold state, together with the control's DisplayMode, decides in refresh
 * whether the pane sits in the side slot, in the overlay or in neither. Hamburger clicks toggle
 * the fold state, and listeners on the control's properties keep the header, content, items and
 * back entries in step.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.fluent.NavigationPane.FoldingMode;
import org.cymeren.javafx.fluent.NavigationView.DisplayMode;

//-------------------------------------------------------------------
public class NavigationViewSkin extends SkinBase<NavigationView> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private final static String GEAR = "\u2699";
	private final static String TRIGRAM = "\u2630";
	private final static String BACK = "\uE0A9";
	
	/**
	 * The single navigation pane is moved between optionalNavigPane and layerAbove by refresh; a
	 * node has one parent, so it is in at most one of them.
	 */
	private NavigationPane navigationBar;
	private HBox lineWithMenuAndHeader;
	private VBox columnWithHeaderAndContent;
	/**
	 * Back and hamburger each exist twice: as menu items inside the navigation pane and as buttons
	 * for the header line that MINIMAL mode shows.
	 */
	private MenuItem itemBack;
	private MenuItem itemHamburger;
	private Button btnBack;
	private Button btnHamburger;
	
	private StackPane optionalHeaderPane;
	private StackPane optionalNavigPane;
	
	/**
	 * layerBelow is the normal layout; layerAbove is laid over it and holds the navigation pane
	 * only while the pane is open in MINIMAL or COMPACT mode.
	 */
	private HBox layerBelow;
	private HBox layerAbove;
	private StackPane allLayers;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<MenuItem> items = new SimpleListProperty<>();

	//-------------------------------------------------------------------
	public NavigationViewSkin(NavigationView control) {
		// The order matters: initLayout places the column built in initComponents, and the
		// listeners wired in initInteractivity call methods that use those nodes. Starting FOLDED
		// lets refresh put the pane in its closed place for the current mode; EXPANDED opens it
		// regardless.
		super(control);
		initComponents();
		initLayout();
		initInteractivity();
		navigationBar.setDisplayMode(FoldingMode.FOLDED);
		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		// Created first because updateMenuButtons below fills its items.
		navigationBar = new NavigationPane();
		itemBack = new MenuItem(null, new Label(BACK));
		itemHamburger = new MenuItem(null, new Label(TRIGRAM));
		btnBack = new Button(null, new Label(BACK));
		btnBack.getStyleClass().add("navigation-item");
		btnBack.getGraphic().getStyleClass().add("navigation-icon");
		btnHamburger = new Button(null, new Label(TRIGRAM));
		btnHamburger.getStyleClass().addAll("navigation-item");
		btnHamburger.getGraphic().getStyleClass().add("navigation-icon");
		updateMenuButtons();
		
		// Line with back and hamburger menu
		lineWithMenuAndHeader = new HBox();
		lineWithMenuAndHeader.setMaxWidth(Double.MAX_VALUE);
		lineWithMenuAndHeader.getStyleClass().add("navigation-view-title");
		// Fills the header line for the current display mode, so btnBack and btnHamburger must
		// already exist.
		updateHeaderLine();
		
		// Column with menu line and content
		columnWithHeaderAndContent = new VBox(lineWithMenuAndHeader);
		columnWithHeaderAndContent.setMaxWidth(Double.MAX_VALUE);
		// Only the initial content is added here; later changes arrive through the content
		// listener in initInteractivity.
		if (getSkinnable().getContent()!=null)
			columnWithHeaderAndContent.getChildren().add(getSkinnable().getContent());
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		optionalHeaderPane = new StackPane();
		optionalHeaderPane.getStyleClass().add("navigation-view-title");
		
		optionalNavigPane  = new StackPane();
		
		layerBelow = new HBox();
		// The side slot comes first, so in COMPACT and EXPANDED the pane sits left of the content,
		// which takes all spare width.
		layerBelow.getChildren().addAll(optionalNavigPane, columnWithHeaderAndContent);
		layerBelow.getStyleClass().add("navigation-view");
		HBox.setHgrow(columnWithHeaderAndContent, Priority.ALWAYS);
		final Region transparentDummy = new Region();
		// With pickOnBounds false on this empty region and on layerAbove, clicks outside the open
		// navigation pane fall through to layerBelow. The growing region pushes the pane to the
		// left edge.
		transparentDummy.setPickOnBounds(false);
		layerAbove = new HBox(transparentDummy);
		HBox.setHgrow(transparentDummy, Priority.ALWAYS);
		
		allLayers = new StackPane(layerBelow, layerAbove);
		layerAbove.setPickOnBounds(false);
		allLayers.setPickOnBounds(false);
		getChildren().add(allLayers);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		itemHamburger.setOnAction(event -> toggleNavigationOpenClose());
		btnHamburger.setOnAction(event -> toggleNavigationOpenClose());
		itemBack.setOnAction(event -> getSkinnable().impl_fireBackEvent(event));
		btnBack.setOnAction(event -> getSkinnable().impl_fireBackEvent(event));
		
		NavigationView view = getSkinnable();
		view.headerProperty().addListener( (observable, oldValue, newValue) -> updateHeaderLine() );
		view.contentProperty().addListener( (observable, oldValue, newValue) -> {
			// Drops the old content but keeps the header line, which is always the column's first
			// child.
			columnWithHeaderAndContent.getChildren().retainAll(lineWithMenuAndHeader);
			if (newValue!=null) {
				columnWithHeaderAndContent.getChildren().add(newValue);
				VBox.setVgrow(newValue, Priority.ALWAYS);
			}
		});
		view.displayModeProperty().addListener( (observable, oldValue, newValue) -> displayModeChanged(oldValue, newValue) );
		// Setting a new items list is a change of the list too.
		items.bind(view.itemsProperty());
		items.addListener( (ListChangeListener<MenuItem>)c -> {
			logger.debug("Change "+c);
			updateMenuButtons();			
		});
		view.backEnabledProperty().addListener( (observable, oldValue, newValue) -> {
			// Back affects three places: the pane's own state, the back menu item and, in MINIMAL
			// mode, the back button in the header line.
			navigationBar.setBackEnabled(newValue);
			updateMenuButtons();
			updateHeaderLine();
		});
	}

	//-------------------------------------------------------------------
	private void displayModeChanged(DisplayMode oldMode, DisplayMode newMode) {
		// A null mode is ignored here because updateHeaderLine and refresh switch on the mode.
		if (oldMode==newMode || newMode==null)
			return;
		logger.debug("DisplayMode changed from "+oldMode+" to "+newMode);
		updateHeaderLine();
		
		// Also close navigation if it is open
		if (oldMode==DisplayMode.EXPANDED)
			navigationBar.setDisplayMode(FoldingMode.FOLDED);

		// EXPANDED always leaves the pane OPEN. Folding it first means refresh, which reads the
		// fold state, shows a new MINIMAL or COMPACT mode closed rather than as an open overlay.
		refresh();
	}

	//-------------------------------------------------------------------
	private void updateMenuButtons() {
		// Rebuilt from scratch each time, so the order is always back (only when enabled), then
		// hamburger, then the control's items. For example, back enabled with two items gives four
		// entries.
		navigationBar.getItems().clear();
		if (getSkinnable().isBackEnabled())
			navigationBar.getItems().add(itemBack);
		navigationBar.getItems().add(itemHamburger);
		navigationBar.getItems().addAll(getSkinnable().getItems());
		logger.debug("Update menu buttons to "+navigationBar.getItems());
	}

	//-------------------------------------------------------------------
	private void updateHeaderLine() {
		// Cleared first so nodes are never added twice. MINIMAL shows back (if enabled), hamburger
		// and header, while COMPACT and EXPANDED show only the header because the side pane
		// carries those entries.
		lineWithMenuAndHeader.getChildren().clear();
		
		switch (getSkinnable().getDisplayMode()) {
		case MINIMAL:
			if (getSkinnable().isBackEnabled())
				lineWithMenuAndHeader.getChildren().add(btnBack);
			lineWithMenuAndHeader.getChildren().add(btnHamburger);
			if (getSkinnable().getHeader()!=null)
				lineWithMenuAndHeader.getChildren().add(getSkinnable().getHeader());
			break;
		case COMPACT:
		case EXPANDED:
			if (getSkinnable().getHeader()!=null)
				lineWithMenuAndHeader.getChildren().add(getSkinnable().getHeader());
			break;
		}
	}

	//-------------------------------------------------------------------
	private void toggleNavigationOpenClose() {
		logger.debug("Toggle NavigationWindowMode   in mode "+getSkinnable().getDisplayMode());
		FoldingMode oldState = navigationBar.getDisplayMode();
		// Swaps OPEN and FOLDED. The selection is cleared so no item stays selected across the
		// toggle, and refresh then moves the pane to match.
		FoldingMode newState = (oldState==FoldingMode.FOLDED)?FoldingMode.OPEN:FoldingMode.FOLDED;
		navigationBar.getSelectionModel().clearSelection();
		navigationBar.setDisplayMode(newState);
		
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Reads the fold state that callers set beforehand; each branch then sets it again so it
		// matches where the pane ends up.
		boolean isOpen = (navigationBar.getDisplayMode()==FoldingMode.OPEN);
		// Only COMPACT while open puts the placeholder class back.
		optionalNavigPane.getStyleClass().remove("navigation-pane-placeholder");
		switch (getSkinnable().getDisplayMode()) {
		case MINIMAL:
			// In MINIMAL the side slot stays empty, and the pane appears only as an overlay while
			// open.
			optionalNavigPane.getChildren().remove(navigationBar);
			// Make menu visible ?
			if (isOpen) {
				logger.debug("refresh: MINIMAL, open");
				// Inserted at index 0, left of the growing dummy. The check avoids adding one node
				// twice to the same children list, which JavaFX rejects.
				if (!layerAbove.getChildren().contains(navigationBar))
					layerAbove.getChildren().add(0, navigationBar);
				navigationBar.setDisplayMode(FoldingMode.OPEN);
				layerAbove.setVisible(true);
			} else {
				logger.debug("refresh: MINIMAL, closed");
				navigationBar.setDisplayMode(FoldingMode.FOLDED);
				layerAbove.getChildren().remove(navigationBar);
				layerAbove.setVisible(false);
			}
			break;
			
		case COMPACT:
			// Make menu visible ?
			if (isOpen) {
				logger.debug("refresh: COMPACT, open");
				// The placeholder class styles the side slot that is left empty while the pane
				// lies over the content.
				optionalNavigPane.getStyleClass().add("navigation-pane-placeholder");
				optionalNavigPane.getChildren().remove(navigationBar);
				if (!layerAbove.getChildren().contains(navigationBar))
					layerAbove.getChildren().add(0, navigationBar);
				navigationBar.setDisplayMode(FoldingMode.OPEN);
				layerAbove.setVisible(true);
			} else {
				logger.debug("refresh: COMPACT, closed");
				navigationBar.setDisplayMode(FoldingMode.FOLDED);
				layerAbove.getChildren().remove(navigationBar);
				if (!optionalNavigPane.getChildren().contains(navigationBar))
					optionalNavigPane.getChildren().add(0, navigationBar);
				layerAbove.setVisible(false);
			}
			break;
		case EXPANDED:
			logger.debug("refresh: EXPANDED");
			// EXPANDED ignores the toggle state: the pane is always open in the side slot and the
			// overlay is hidden.
			navigationBar.setDisplayMode(FoldingMode.OPEN);
			layerAbove.getChildren().remove(navigationBar);
			if (!optionalNavigPane.getChildren().contains(navigationBar))
				optionalNavigPane.getChildren().add(0, navigationBar);
			layerAbove.setVisible(false);
			break;
		}
	}

}
