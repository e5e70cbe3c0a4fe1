package org.cymeren.javafx.fluent;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class CommandBarSkin2 extends SkinBase<CommandBar> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private HBox layout;
	private RenderedMenu moreMenu;

	//-------------------------------------------------------------------
	public CommandBarSkin2(CommandBar control) {
		super(control);
		
		// Order matters: layout and moreMenu must exist before refreshLayout adds them.
		initComponents();
		refreshLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		layout  = new HBox();
		layout.setStyle("-fx-spacing: 2em");
		// Lets a parent make the bar narrower than its items, which then overflow into the more menu.
		layout.setMinWidth(0);
		getChildren().add(layout);
		
		// Holds overflowed nodes; they move between layout and this list instead of being
		// recreated.
		moreMenu = new RenderedMenu( "\ue712", null);	
	}
	
	//-------------------------------------------------------------------
	private void refreshLayout() {
		layout.getChildren().clear();
		// Labels of an earlier items list leave the overflow too.
		moreMenu.getItems().clear();
		for (MenuItem item : getSkinnable().getItems()) {
			logger.debug("Add item "+item);
			// A new label is built on each rebuild, holding the item's text and graphic; a click
			// fires the item.
			RenderedMenuItem label = new RenderedMenuItem(item.getText(), item.getGraphic());
			label.setOnMouseClicked(ev -> item.fire());
			// USE_PREF_SIZE keeps labels at full width so overflow moves them instead of shrinking
			// them.
			label.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			label.setAlignment(Pos.CENTER);
			layout.getChildren().add(label);
		}
		layout.getChildren().add(moreMenu);
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().widthProperty().addListener( (ov,o,n) -> {
			if (n.doubleValue()<o.doubleValue()) {				
				calculateMatchingItems(n.doubleValue());
			}
			if (n.doubleValue()>o.doubleValue()) {
				// Potentially expand drop down menu
				calculateMatchingItems(n.doubleValue());
			}
		});
		// List changes are only logged; only replacing the whole list rebuilds the labels.
		getSkinnable().getItems().addListener( (ListChangeListener<MenuItem>) c -> logger.debug("List changed "+c));
		getSkinnable().itemsProperty().addListener( (ov,o,n) -> refreshLayout());
	}
	
	//-------------------------------------------------------------------
	/**
	 * Take available width and return as many matching items as possible
	 * for the menu. The remaining ones go into the more menu
	 */
	private void calculateMatchingItems(double n) {
		logger.info("calculateMatchingItems "+n);
		
		double reservedForMore = moreMenu.getWidth();
		
		// 1. Get all elements
		List<Node> allNodes = new ArrayList<>(layout.getChildren());
		allNodes.addAll(moreMenu.getItems());
		
		// 2. Check which nodes can be "complete"
		double prefWidth = 0;
		List<Node> placeInMenu = new ArrayList<>();
		List<Node> placeInMore = new ArrayList<>();
		
		boolean stopTrying = false;
		for (Node node : allNodes) {
			// moreMenu sits among the layout children and takes no width slot.
			if (node==moreMenu)
				continue;
			
			// Calculate width if node were added
			double widthPerNode = ((Region)node).getWidth();
			// Is there enough space for this additional node?
			boolean doesNotMatch = (prefWidth+widthPerNode)>n;
			logger.debug("* ("+prefWidth+" + "+widthPerNode+") = "+(prefWidth+widthPerNode)+" > "+n+" = "+doesNotMatch+"   \t"+node);
			// Once one node overflows, all later ones overflow too, keeping order.
			if (doesNotMatch || stopTrying) {
				// No match
				placeInMore.add(node);
				stopTrying = true;
			} else {
				// Fits
				placeInMenu.add(node);
				prefWidth+=widthPerNode;
				prefWidth+=layout.getSpacing();				
			}
		}
		
		// 3. If more is required, move an item from menu to more menu
		if (stopTrying) {
			// Frees room for the more button by moving the last placed node into overflow.
			if ((prefWidth+reservedForMore)>n) {
				if (!placeInMenu.isEmpty()) {
					Node last = placeInMenu.remove(placeInMenu.size()-1);
					placeInMore.add(0,last);
				}
			}
			placeInMenu.add(moreMenu);
		}
		
		// Update layout
		layout.getChildren().clear();
		layout.getChildren().addAll(placeInMenu);
		
		// Update more menu
		moreMenu.getItems().clear();
		moreMenu.getItems().addAll(placeInMore);
		
	}

}
