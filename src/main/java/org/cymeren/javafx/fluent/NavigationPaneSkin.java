/*
 * Builds the pane's visual tree: a VBox with one node per MenuItem, either a NavigationItem button
 * or, for a SpacingMenuItem, an empty Region that grows vertically. Nodes are cached per MenuItem,
 * so a rebuild reuses them instead of creating new buttons. The constructor's order matters,
 * because the VBox must exist before the listeners and the first refresh add to it. A change to
 * the items list, or a new list, triggers a full refresh, while a folding-mode change only updates
 * the text and tooltips of the buttons already in the column.
 */
package org.cymeren.javafx.fluent;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class NavigationPaneSkin extends SkinBase<NavigationPane> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private VBox layout;
	
	/**
	 * Maps each MenuItem to the node built for it; refresh adds entries and nothing here removes
	 * them, so an item removed and added back gets the same node.
	 */
	private Map<MenuItem, Node> map;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<MenuItem> items = new SimpleListProperty<>();

	//-------------------------------------------------------------------
	public NavigationPaneSkin(NavigationPane control) {
		super(control);
		
		initComponents();
		initLayout();
		initInteractivity();
		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		map = new HashMap<>();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		layout = new VBox();
		// Carries the same style class as the control, so stylesheet rules for "navigation-pane"
		// also match the column.
		layout.getStyleClass().add("navigation-pane");
		
		// The VBox is the skin's only child.
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		NavigationPane pane = getSkinnable();
		
		pane.displayModeProperty().addListener( (ov,oldMode,newMode) -> {
			displayModeChanged(oldMode, newMode);
		});
		
		// Setting a new items list is a change of the list too.
		items.bind(pane.itemsProperty());
		
		// Any add, remove, replace or permutation, as well as a switch to a new list, rebuilds the
		// whole column.
		items.addListener( (ListChangeListener<MenuItem>) c -> {
			refresh();
		});
	}
	
	//-------------------------------------------------------------------
	private void refresh() {
		logger.debug("refresh");
		// Read once per refresh; new buttons get text only in OPEN mode.
		boolean withText   = getSkinnable().getDisplayMode()==NavigationPane.FoldingMode.OPEN;
		
		// Clearing and re-adding keeps the column in list order, e.g. items [A, spacer, B] give
		// button A, a growing Region, then button B pushed to the bottom.
		layout.getChildren().clear();
		
		for (final MenuItem item : getSkinnable().getItems()) {
			Node toAdd = map.get(item);
			// Only items with no cached node are built; a cached button keeps the text and tooltip
			// it was given when it was created.
			if (toAdd==null) {
				if (item instanceof NavigationPane.SpacingMenuItem) {
					toAdd = new Region();
					// ALWAYS lets the spacer take all free height, pushing later items down.
					VBox.setVgrow(toAdd, Priority.ALWAYS);
				} else {
					toAdd = new NavigationItem(this, item, withText);
					
					// The check avoids adding the class twice when the graphic already has it.
					if (item.getGraphic()!=null && !item.getGraphic().getStyleClass().contains("navigation-icon"))
						item.getGraphic().getStyleClass().add("navigation-icon");
					
					// In FOLDED mode the text is hidden, so a tooltip carries it: FOLDED with text
					// "Home" gives the tooltip "Home", while OPEN gives none.
					boolean hasToolTip = getSkinnable().getDisplayMode() == NavigationPane.FoldingMode.FOLDED && item.getText()!=null;
					((Labeled)toAdd).setTooltip(hasToolTip?new Tooltip(item.getText()):null);
					toAdd.getStyleClass().add("navigation-item");
					((Labeled)toAdd).setMaxWidth( Double.MAX_VALUE );
					((Labeled)toAdd).setAlignment( Pos.CENTER_LEFT );
					
					((Button)toAdd).setOnAction( ev -> {
						logger.debug("Clicked "+item);
						// Selection comes first so the buttons update their selected state before
						// fire() runs the MenuItem's own action handlers.
						getSkinnable().getSelectionModel().select(item);
						item.fire();
					});
				}
				// NavigationItem's selection check and displayModeChanged both read the MenuItem
				// back from this user data.
				toAdd.setUserData(item);
				map.put(item, toAdd);
			}
			layout.getChildren().add(toAdd);
		}
	}
	
	//-------------------------------------------------------------------
	private void displayModeChanged(NavigationPane.FoldingMode oldMode, NavigationPane.FoldingMode newMode) {
		// An unchanged or null mode leaves every button as it is.
		if (oldMode==newMode || newMode==null)
			return;
		
		for (Node node : layout.getChildren()) {
			// Spacer Regions have no text and are skipped.
			if (!(node instanceof Labeled))
				continue;
			Labeled item = (Labeled)node;
			MenuItem data = (MenuItem)node.getUserData();
			
			item.setText( (newMode==NavigationPane.FoldingMode.OPEN)? data.getText() : null);
			// When called from the mode listener, the control's mode already equals newMode, so
			// this gives the same result as the check in refresh.
			boolean hasToolTip = getSkinnable().getDisplayMode() == NavigationPane.FoldingMode.FOLDED && data.getText()!=null;
			item.setTooltip( hasToolTip?new Tooltip(data.getText()):null);
		}
	}

}
