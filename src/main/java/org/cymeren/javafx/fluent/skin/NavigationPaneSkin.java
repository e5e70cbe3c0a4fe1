/*
 * Lays a NavigationPane out as a vertical column, top to bottom: an optional back button, the
 * hamburger button, one node per menu item, and an optional settings button pushed to the bottom.
 * refresh rebuilds this order after any change to the items list or to the back or settings flags.
 * Nodes for menu items are cached per MenuItem, so their bindings are created only once. When the
 * display mode switches, displayModeChanged shows or hides the labels' text and tooltips.
 * createNavigationItem is also used by MinimalFoldedNavigationPane to build its buttons.
 */
package org.cymeren.javafx.fluent.skin;

import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.fluent.NavigationPane;

public class NavigationPaneSkin extends SkinBase<NavigationPane> {
	
	/**
	 * Loaded once for each skin with the default locale; only the settings label is read from it.
	 */
	private PropertyResourceBundle RES = (PropertyResourceBundle) PropertyResourceBundle.getBundle("i18n/javafx-ext");
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private final static String GEAR = "\ue713";
	final static String TRIGRAM = "\u2630";
	final static String BACK = "\ue72b";
	
	private VBox layout;
	private MenuItem menHamburger;
	private MenuItem menBack;
	private MenuItem menSettings;
	private NavigationItem btnBack;
	private NavigationItem btnHamburger;
	private NavigationItem btnSettings;
	
	/**
	 * Caches the node made for each MenuItem, so later refreshes re-add the same node instead of
	 * creating and binding a new one.
	 */
	private Map<MenuItem,Node> map;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<MenuItem> items = new SimpleListProperty<>();

	public NavigationPaneSkin(NavigationPane control) {
		super(control);
		
		initComponents();
		initLayout();
		initInteractivity();
		refresh();
		
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		map = new HashMap<MenuItem, Node>();
		menBack        = new MenuItem(null, new Label(BACK));
		menHamburger   = new MenuItem(null, new Label(TRIGRAM));
		menSettings    = new MenuItem(RES.getString("menuitem.settings"), new Label(GEAR));
		btnBack        = createNavigationItem(menBack, false);
		btnHamburger   = createNavigationItem(menHamburger, false);
		// The settings button gets text only if the pane is OPEN when the skin is built.
		btnSettings    = createNavigationItem(menSettings, getSkinnable().getDisplayMode()==NavigationPane.FoldingMode.OPEN);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		layout = new VBox();
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		NavigationPane pane = getSkinnable();

		pane.displayModeProperty().addListener( (o,oldVal,newVal) -> displayModeChanged(oldVal, newVal));
		// Setting a new items list is a change of the list too.
		items.bind(pane.itemsProperty());
		items.addListener( (ListChangeListener<MenuItem>)(c) -> {logger.debug("Change "+c); refresh();});
		pane.backEnabledProperty().addListener( (observable, oldValue, newValue) -> refresh());
		pane.settingsEnabledProperty().addListener( (observable, oldValue, newValue) -> refresh());
		
		btnHamburger.setOnAction(event -> {
			if (getSkinnable().getOnMenuAction()!=null)
				getSkinnable().getOnMenuAction().handle(event);
			});
		btnBack.setOnAction(event -> { 
			logger.debug("BACK clicked - handler is "+getSkinnable().getOnBackAction()+" in "+getSkinnable().getClass());
			if (getSkinnable().getOnBackAction()!=null)
				getSkinnable().getOnBackAction().handle(event); 
			});
		btnSettings.setOnAction(event -> { 
			logger.debug("SETTINGS clicked - handler in NavigationPane is "+getSkinnable().getOnSettingsAction());
			if (getSkinnable().getOnSettingsAction()!=null)
				getSkinnable().getOnSettingsAction().handle(event); 
			});
	}
	
	//-------------------------------------------------------------------
	NavigationItem createNavigationItem(MenuItem item, boolean withText) {
    	NavigationItem toAdd = new NavigationItem(this, item, withText);
    	// An item without an icon gets an invisible label holding the BACK glyph. Invisible nodes
    	// still take layout space, so its text starts where iconed items' text starts.
    	if (toAdd.getGraphic()==null) {
    		Label dummy = new Label(BACK);
    		dummy.setVisible(false);
    		toAdd.setGraphic(dummy);
    		dummy.getStyleClass().add("navigation-icon");
    		toAdd.getStyleClass().add("navigation-heading");
    	} else {
    		// The check avoids adding the style class twice when the same graphic node is passed
    		// in again.
    		if (!item.getGraphic().getStyleClass().contains("navigation-icon"))
    			item.getGraphic().getStyleClass().add("navigation-icon");
    	}
    	// displayModeChanged reads this MenuItem back to restore the item's text and tooltip.
    	toAdd.setUserData(item);
    	toAdd.getStyleClass().add("navigation-item");
    	toAdd.setMaxWidth(Double.MAX_VALUE);
    	toAdd.setAlignment(Pos.CENTER_LEFT);

    	// Interactivity
    	toAdd.setOnAction(event -> {
        		logger.debug("Clicked "+item);
        		// Selecting before firing lets the item's own handlers already see the new
        		// selection.
        		getSkinnable().getSelectionModel().select(item);
	    		item.fire();
	    	});

    	// A tooltip replaces the label text only when the text is hidden.
    	if (!withText && item.getText()!=null) {
    		toAdd.setTooltip(new Tooltip(item.getText()));
    	}
    	
		return toAdd;
	}
	
	//-------------------------------------------------------------------
	private void refresh() {
		// Example: in OPEN mode, items created in this pass get text; in FOLDED mode they show
		// only their graphic.
		boolean withText = getSkinnable().getDisplayMode()==NavigationPane.FoldingMode.OPEN;
		layout.getChildren().clear();
		if (getSkinnable().isBackEnabled())
			layout.getChildren().add(btnBack);
		layout.getChildren().add(btnHamburger);
		
		for (MenuItem item : getSkinnable().getItems()) {

			// A hidden item's node is added too: its visibility is bound, and it takes no room
			// while hidden, so it shows once the item becomes visible.
			Node toAdd = map.get(item);
			// A node is made only the first time an item is seen; after that, the cached node is
			// reused as is.
			if (toAdd==null) {
				// A SpacingMenuItem becomes an empty Region that grows vertically, taking up the
				// free height at its place in the column.
				if (item instanceof NavigationPane.SpacingMenuItem) {
					toAdd = new Region();
					VBox.setVgrow(toAdd, Priority.ALWAYS);
				} else {
					toAdd = createNavigationItem(item, withText);
					// This overrides the tooltip set in createNavigationItem, so only FOLDED mode
					// with a non-null text gets one.
					boolean hasToolTip = (getSkinnable().getDisplayMode()==NavigationPane.FoldingMode.FOLDED && item.getText()!=null);
					((Labeled)toAdd).setTooltip(hasToolTip?new Tooltip(item.getText()):null);
				}
				// Binding, rather than copying, keeps the node in step with later changes to the
				// item's disabled and visible state.
				toAdd.disableProperty().bind(item.disableProperty());
				toAdd.visibleProperty().bind(item.visibleProperty());
				toAdd.managedProperty().bind(item.visibleProperty());
				
				map.put(item, toAdd);
			}

			layout.getChildren().add(toAdd);
		}

		// The new growing Region takes up the leftover height, which pins the settings button to
		// the bottom.
		if (getSkinnable().isSettingsEnabled()) {
			// Fill empty space
			Region toAdd = new Region();
			VBox.setVgrow(toAdd, Priority.ALWAYS);
    		layout.getChildren().add(toAdd);
			layout.getChildren().add(btnSettings);
		}
	}

	//-------------------------------------------------------------------
	private void displayModeChanged(NavigationPane.FoldingMode oldMode, NavigationPane.FoldingMode newMode) {
		// Nothing to do when the mode is unchanged or cleared.
		if (oldMode==newMode || newMode==null)
			return;

		// Remove or show text
		for (Node node : layout.getChildren()) {
			// Only Labeled children hold a MenuItem as user data; spacer Regions are skipped.
			if (node instanceof Labeled) {
				Labeled item = (Labeled)node;
				MenuItem data = (MenuItem) node.getUserData();
				// Items without text, such as back and hamburger, end up with null text in both
				// modes.
				item.setText((newMode==NavigationPane.FoldingMode.OPEN)?data.getText():null);
				boolean hasToolTip = (getSkinnable().getDisplayMode()==NavigationPane.FoldingMode.FOLDED && data.getText()!=null);
				item.setTooltip(hasToolTip?new Tooltip(data.getText()):null);
			}
		}
	}

}
