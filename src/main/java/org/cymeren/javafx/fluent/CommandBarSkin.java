package org.cymeren.javafx.fluent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class CommandBarSkin extends SkinBase<CommandBar> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	/**
	 * One button per menu item, reused across rebuilds so listeners and bindings are attached only
	 * once per item.
	 */
	private Map<MenuItem, ButtonBase> mapping;
	private HBox layout;
	private MenuButton moreMenu;
	
	private List<Node> itemNodesInDropDown;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<MenuItem> items = new SimpleListProperty<>();

	// Kept so that dispose can remove them.
	private ChangeListener<Number> widthListener;
	private ListChangeListener<MenuItem> itemsListener;

	//-------------------------------------------------------------------
	public CommandBarSkin(CommandBar control) {
		super(control);
		this.mapping = new HashMap<>();
		
		// Order matters: layout and moreMenu must exist before refreshLayout adds them, and items
		// must have buttons in mapping before width changes look them up.
		initComponents();
		refreshLayout();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		itemNodesInDropDown = new ArrayList<Node>();
		layout  = new HBox();
		// The inline style is applied on the CSS pass, so getSpacing returns 0 until then.
		layout.setStyle("-fx-spacing: 2em");
		layout.setAlignment(Pos.CENTER_RIGHT);
		// Lets a parent make the bar narrower than its items, which then overflow into the more menu.
		layout.setMinWidth(0);
		getChildren().add(layout);
		
		// Overflow button; refreshLayout always puts it last in layout.
		moreMenu = new MenuButton( "\ue712" );	
		moreMenu.getStyleClass().add("more-button");
		logger.debug("...."+moreMenu.getStyleClass());
	}
	
	//-------------------------------------------------------------------
	private Node getOrCreateNode(MenuItem item) {
		Node icon = item.getGraphic();
		if (icon!=null) {
			// The check keeps repeated calls from adding the same style classes again.
			if (!icon.getStyleClass().contains("icon")) {
				icon.getStyleClass().addAll("icon", "command-icon");
			}
		}
		// The cast is valid because a Menu key is only ever stored with a MenuButton.
		if (item instanceof Menu) {
			MenuButton ret = (MenuButton) mapping.get(item);
			if (ret==null) {
				ret = new MenuButton(item.getText(), item.getGraphic());
				ret.getStyleClass().add("command-item");
				// NEGATIVE_INFINITY is USE_PREF_SIZE: the HBox never squeezes a button below its
				// preferred width; overflow moves items instead.
				ret.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
				ret.setUserData(item);
				mapping.put(item, ret);
				// The drop-down holds the menu's own items.
				Bindings.bindContent(ret.getItems(), ((Menu) item).getItems());
				// Forward actions to the menu item's current handler
				ret.setOnAction(ev -> {
					// The handler is looked up at click time, so one set after the button was
					// created is still used.
					if (item.getOnAction()!=null)
						item.getOnAction().handle(ev);
				});
				// Update existing menu button on change
				item.onActionProperty().addListener( (ov,o,n) -> { if (mapping.containsKey(item)) mapping.get(item).setOnAction(n); });
				// The item's disable state drives the button; while bound, calling setDisable on
				// the button throws.
				ret.disableProperty().bind(item.disableProperty());
			}
			logger.debug("*******************created Menu "+ret);
			return ret;
		}
		
		ButtonBase button = mapping.get(item);
		if (button==null) {
			// A CheckMenuItem becomes a RadioButton; selection is pushed from the button to the
			// item only.
			if (item instanceof CheckMenuItem) {
				button = new RadioButton(item.getText());
				((RadioButton)button).selectedProperty().addListener( (ov,o,n) -> {
					logger.warn("CLICK");
					((CheckMenuItem)item).selectedProperty().set(n);
					});
			} else {
				button = new Button(item.getText(), item.getGraphic());
			}
			// Effectively final copy for use in the lambda.
			ButtonBase captured = button;
			// RadioButtons have their own selected state, so only other buttons get the hover
			// pseudo-class.
			if (!(captured instanceof RadioButton)) {
				captured.setOnMouseEntered(ev -> captured.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true));
				captured.setOnMouseExited(ev -> captured.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false));
			}
			button.getStyleClass().add("command-item");
			button.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			// userData links the button back to its MenuItem for filling the overflow menu.
			button.setUserData(item);
			mapping.put(item, button);
			// Forward actions to the menu item's current handler
			button.setOnAction(ev -> {
				if (item.getOnAction()!=null)
					item.getOnAction().handle(ev);
			});
			// Update existing menu button on change
			item.onActionProperty().addListener( (ov,o,n) -> { if (mapping.containsKey(item)) mapping.get(item).setOnAction(n); });
			button.disableProperty().bind(item.disableProperty());
		}
		logger.debug("*******************created Button "+button);
		return button;
	}
	
	//-------------------------------------------------------------------
	private void refreshLayout() {
		logger.debug("refreshLayout");
		// Full rebuild; buttons come from mapping, so rebuilding adds no duplicate listeners. Buttons
		// of items that left the bar are dropped.
		mapping.keySet().retainAll(getSkinnable().getItems());
		layout.getChildren().clear();
		for (MenuItem item : getSkinnable().getItems()) {
			logger.debug("Add item "+item);
			// SpacingMenuItem entries never get a button.
			if (item instanceof NavigationPane.SpacingMenuItem)
				continue;
			layout.getChildren().add(getOrCreateNode(item));
		}
		layout.getChildren().add(moreMenu);
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
		// Any change in width relays out; an equal width matches neither branch.
		getSkinnable().widthProperty().addListener( widthListener = (ov,o,n) -> {
			logger.trace("Width of "+ov+" changed from "+o+" to "+n);
			if (n.doubleValue()<o.doubleValue()) {				
				calculateMatchingItems(n.doubleValue());
			}
			if (n.doubleValue()>o.doubleValue()) {
				// Potentially expand drop down menu
				calculateMatchingItems(n.doubleValue());
			}
		});
		// An item change rebuilds with every item visible, undoing the overflow split until the
		// next width change. Setting a new items list is such a change too.
		items.bind(getSkinnable().itemsProperty());
		items.addListener( itemsListener = c -> {
			logger.debug("List changed "+c);
			refreshLayout();
		});
	}

	//-------------------------------------------------------------------
	/**
	 * A skin set after this one has the bar to itself: this row leaves it, and the listeners go.
	 */
	@Override
	public void dispose() {
		getSkinnable().widthProperty().removeListener(widthListener);
		items.removeListener(itemsListener);
		items.unbind();
		getChildren().remove(layout);
		super.dispose();
	}
	
	//-------------------------------------------------------------------
	/**
	 * Take available width and return as many matching items as possible
	 * for the menu. The remaining ones go into the more menu
	 */
	private void calculateMatchingItems(double n) {
		logger.trace("calculateMatchingItems "+n);
		
		// Its preferred width, which it has before it is first laid out too.
		double reservedForMore = moreMenu.prefWidth(-1);
		
		// 1. Get all elements
		List<ButtonBase> allNodes = new ArrayList<>();
		// Items without a button, such as SpacingMenuItems, are skipped with a warning.
		for (MenuItem item : getSkinnable().getItems()) {
			Node node = mapping.get(item);
			if (node!=null) {
				allNodes.add(mapping.get(item));
			} else 
				logger.warn("No mapping for node "+item);
		}
		
		// 2. Check which nodes can be "complete"
		double prefWidth = 0;
		List<ButtonBase> placeInMenu = new ArrayList<>();
		List<ButtonBase> placeInMore = new ArrayList<>();
		
		// Once one item overflows, all later ones overflow too, so order is kept and a small later
		// item never jumps ahead.
		boolean stopTrying = false;
		for (ButtonBase node : allNodes) {
			if (node==moreMenu)
				continue;
			
			// Its preferred width, which it has before it is first laid out too.
			double widthPerNode = node!=null? node.prefWidth(-1) : 20;
			double widthNeeded = prefWidth + widthPerNode;
			// Example: n=300, spacing 24, widths 100 each: 100 fits (prefWidth 124), 224 fits
			// (248), 348 > 300 overflows.
			boolean doesNotMatch = (widthNeeded)>n;
			logger.trace("* ("+prefWidth+" + "+widthPerNode+") = "+(prefWidth+widthPerNode)+" > "+n+" = "+doesNotMatch+"   \t"+node);
			if (doesNotMatch || stopTrying) {
				// No match
				placeInMore.add(node);
				stopTrying = true;
			} else {
				// Fits
				placeInMenu.add(node);
				prefWidth+=widthPerNode;
				// Spacing is added after each placed item, so prefWidth already holds the gap
				// before the next one.
				prefWidth+=layout.getSpacing();				
			}
		}
		
		// 3. If more is required, move an item from menu to more menu
		if (stopTrying) {
			// Continuing the example: 248 + more width 40 = 288 fits, but with width 60, 308 > 300
			// moves the second item too.
			if ((prefWidth+reservedForMore)>n) {
				// Only the last placed item moves, even if the more button needs more room than
				// that.
				if (!placeInMenu.isEmpty()) {
					ButtonBase last = placeInMenu.remove(placeInMenu.size()-1);
					// Inserted at the front so the overflow menu keeps the original item order.
					placeInMore.add(0,last);
				}
			}
			// The more button is shown only when something overflows.
			placeInMenu.add(moreMenu);
		}
		
		// Update layout, if changed
		boolean changed = !layout.getChildren().equals(placeInMenu);
		if (changed) {
			layout.getChildren().clear();
			logger.trace("placeInMenu = "+placeInMenu);
			layout.getChildren().addAll(placeInMenu);
		}
		
		// Update more menu, if changed
		List<MenuItem> toSet = new ArrayList<>();
		for (ButtonBase key : placeInMore) {
				// userData was set to the MenuItem when its button was created.
				toSet.add((MenuItem)key.getUserData());
		}
		changed = !moreMenu.getItems().equals(toSet);
		if (changed) {
			moreMenu.getItems().clear();
			for (ButtonBase key : placeInMore)
				moreMenu.getItems().addAll((MenuItem)key.getUserData());
			logger.trace("placeInMore = "+toSet);
		}
		
	}
	
	//-------------------------------------------------------------------
	private void widthDecreased(Number n) {
		logger.info("widthDecreased "+n);
		if (layout==null) return;
			
		double prefWidth = 0;
		List<Node> retain = new ArrayList<>();
		List<Node> remove = new ArrayList<>();
		for (Node node : layout.getChildren()) {
			double widthPerNode = ((Region)node).getWidth();
			boolean doesNotMatch = (prefWidth+widthPerNode)>n.doubleValue();
			logger.debug("* "+prefWidth+" + "+widthPerNode+"/"+((Region) node).getPrefWidth()+" > "+n+" = "+doesNotMatch);
			if (doesNotMatch) {
				// No match
				remove.add(node);
			} else {
				// Fits
				retain.add(node);
			}
			prefWidth+=widthPerNode;
			prefWidth+=layout.getSpacing();
		}
	
		layout.getChildren().retainAll(retain);
		itemNodesInDropDown.addAll(0, remove);
	}

	//-------------------------------------------------------------------
	private void widthIncreased(Number n) {
		logger.info("widthIncreased "+n);
		if (layout==null) return;
		
		// Determine width of existing nodes
		double prefWidth = 0;
		for (Node node : layout.getChildren()) {
			double widthPerNode = ((Region)node).getWidth();
			prefWidth+=widthPerNode;
			
			// Calculate spacing
			prefWidth+=layout.getSpacing();
		}
		// Remove spacing added for last element
		prefWidth-=layout.getSpacing();
		// Try to use available width in ddl menu when possible
		List<Node> move = new ArrayList<>();
		// Traverse nodes in menu to see, if any fit
		for (Node node : itemNodesInDropDown) {
			prefWidth+=layout.getSpacing();
			double widthPerNode = ((Region)node).getWidth();
			boolean doesMatch  = (prefWidth+widthPerNode)<n.doubleValue();
			if (!doesMatch)
				break;
			move.add(node);
		}
		
		layout.getChildren().addAll(move);
		itemNodesInDropDown.removeAll(move);
	}

}
