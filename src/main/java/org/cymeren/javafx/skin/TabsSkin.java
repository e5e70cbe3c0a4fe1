/*
 * Shows the control's tabs as a row of toggle buttons and moves tabs that do not fit into a "More"
 * overflow menu. Each tab label gets one ToggleButton and one MenuItem, both bound to the label's
 * text and graphic and kept in maps keyed by the label. The control's selected property and the
 * ToggleGroup are kept in step in both directions, and ignoreSelectionEvent stops a change from
 * echoing back. Changes to the tab list, the width, the visibility or the selection all end in
 * calculateMatching, which rebuilds the row around the selected tab.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.SymbolIcon;
import org.cymeren.javafx.Tabs;
import org.cymeren.javafx.WindowMode;

public class TabsSkin extends SkinBase<Tabs> {

	/**
	 * Starting width estimate for each new button, and the floor below which a measured width is
	 * not remembered.
	 */
	private final static double MIN_WIDTH = 100; 

	private final static System.Logger logger = JavaFXConstants.logger;
	
	private final static String SELECTED = "tabs-selected";

	private HBox layout;
	private Menu moreMenu;
	private MenuBar moreMenuBar;
	private ToggleGroup toggles;
	/**
	 * True only while the toggle listener writes into the selected property, so the selection
	 * listener ignores that change.
	 */
	private transient boolean ignoreSelectionEvent;
	private Map<Label, ToggleButton> togglesByTab;
	private Map<Label, MenuItem> itemsByTab;
	/**
	 * Largest width seen for each button, needed because a button that has not been laid out yet
	 * reports a width of 0.
	 */
	private Map<ToggleButton, Double> bestWidth;

	//-------------------------------------------------------------------
	public TabsSkin(Tabs control) {
		super(control);
		
		initComponents();
		initLayout();
		initInteractivity();
		
		// Must come after initComponents, which creates the maps it fills, and before showAll,
		// which looks up every tab's button in togglesByTab.
		afterTabsChanged();

		showAll();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		togglesByTab = new LinkedHashMap<Label, ToggleButton>();
		itemsByTab   = new LinkedHashMap<Label, MenuItem>();
		bestWidth    = new HashMap<ToggleButton, Double>();
		
		toggles      = new ToggleGroup();
		layout       = new HBox();
		layout.setSpacing(20);
		layout.getStyleClass().addAll("tabs-horizontal","subtitle");
		layout.setAlignment(Pos.CENTER_LEFT);
		
		moreMenu     = new Menu(null, SymbolIcon.valueOf("More"));
		moreMenuBar  = new MenuBar(moreMenu);
		moreMenuBar.getStyleClass().add("app-bar-button");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
       HBox master = new HBox(10, layout, moreMenuBar);
       HBox.setHgrow(layout, Priority.ALWAYS);
		layout.setMaxWidth(Double.MAX_VALUE);
		master.setMaxWidth(Double.MAX_VALUE);

		getChildren().add(master);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().selectedProperty().addListener( (ov,o,n) -> {
			logger.log(System.Logger.Level.INFO,"selection now "+n+"   ignore="+ignoreSelectionEvent);
			if (ignoreSelectionEvent)
				return;
			for (Node tmp : togglesByTab.values()) {
				// Buttons are matched to the new label by identity, through their user data.
				if (tmp.getUserData()==n) {
					logger.log(System.Logger.Level.DEBUG,"change toggle to "+tmp);
					toggles.selectToggle((ToggleButton)tmp);
					selectToggleButton((ToggleButton)tmp);
					refresh();
				}
			}
		});

		// Any change to the list creates the missing buttons and items, then lays out the row
		// again.
		getSkinnable().itemsProperty().addListener(new ListChangeListener<Label>() {
			public void onChanged(ListChangeListener.Change<? extends Label> c) {
				logger.log(System.Logger.Level.INFO,"onChanged: "+c);
				afterTabsChanged();
				refresh();
			}});
				
		// Writes the chosen button's label back to the control, or null when no button is
		// selected.
		toggles.selectedToggleProperty().addListener( (ov,o,n) -> {
    		logger.log(System.Logger.Level.INFO,"toggle now "+n);
    		if (n==null) {
    			getSkinnable().selectedProperty().setValue(null);
    		} else {
    			ignoreSelectionEvent = true;
    			Label real = (Label) n.getUserData();
    		getSkinnable().selectedProperty().setValue(real);
    			ignoreSelectionEvent = false;
    		}
    	});
		
		// Widths are worked out again whenever the control is shown or resized.
		getSkinnable().visibleProperty().addListener( (ov,o,n) -> {
			if (n)
				calculateMatching();
		});
		getSkinnable().widthProperty().addListener( (ov,o,n) -> {
			calculateMatching();
		});
	}
	
	//-------------------------------------------------------------------
	public void setResponsiveMode(WindowMode value) {
		// The tab buttons in the row are toggle buttons.
		for (Node tmp : layout.getChildrenUnmodifiable()) {
			// Only buttons now in the row are changed; tabs that sit in the overflow menu keep
			// their content display.
			if (!(tmp instanceof ToggleButton))
				continue;
			ToggleButton btn = (ToggleButton)tmp;
			switch (value) {
			case MINIMAL:
				btn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
				break;
			case COMPACT:
				btn.setContentDisplay(ContentDisplay.TEXT_ONLY);
				break;
			case EXPANDED:
				btn.setContentDisplay(ContentDisplay.LEFT);
				break;
			}
		}
	}
	
	//-------------------------------------------------------------------
	private void afterTabsChanged() {
		// Labels that already have a button or item are skipped, so calling this again only adds
		// what is new.
		for (Label label : getSkinnable().getTabs()) {
			ToggleButton btn = togglesByTab.get(label);
			if (btn==null) {
				btn = new ToggleButton();
				btn.getStyleClass().add("tabs-button");
				btn.setUserData(label);
				btn.setToggleGroup(toggles);
				btn.textProperty().bind(label.textProperty());
				btn.graphicProperty().bind(label.graphicProperty());

				btn.setOnAction( ev -> {
					ToggleButton btn2 = (ToggleButton) ev.getSource();
					logger.log(System.Logger.Level.DEBUG,"ToggleButton of Tab clicked: "+label.getText()+" / "+btn2+" / "+toggles.getSelectedToggle());
					// Clicking the button of the tab that is already selected turns it back on, so
					// a button stays on.
					if (getSkinnable().selectedProperty().get()==label) {
						logger.log(System.Logger.Level.DEBUG,"Stays identical");
						((ToggleButton)ev.getSource()).setSelected(true);
						toggles.selectToggle(btn2);
					}
					getSkinnable().selectedProperty().set(label);
				});

				togglesByTab.put(label, btn);
				bestWidth.put(btn, MIN_WIDTH);
			}
			
			MenuItem item = itemsByTab.get(label);
			if (item==null) {
				item = new MenuItem();
				item.setUserData(label);
				item.textProperty().bind(label.textProperty());
				item.graphicProperty().bind(label.graphicProperty());

				// Selecting the tab's toggle fires the group listener, then the label is written
				// to the control.
				item.setOnAction(ev -> {
					toggles.selectToggle(togglesByTab.get(label));
					getSkinnable().selectedProperty().set(label);
					});

				itemsByTab.put(label, item);
			}
		}
	}
	
	//-------------------------------------------------------------------
	private void calculateMatching() {
		// The 10 subtracted matches the spacing between the row and the menu bar.
		double available = getSkinnable().getWidth() - 10;
		if (getSkinnable().getTabs().isEmpty())
			return;
		
		layout.getChildren().clear();
		moreMenu.getItems().clear();
		// Plan layout
		
		// Calculate position of currently selected tab
		Label first = (Label) getSkinnable().selectedProperty().get();
		// With no selection, the row is built around the first tab.
		if (first==null)
			first = getSkinnable().getTabs().get(0);
		layout.getChildren().add(togglesByTab.get(first));
		ToggleButton firstBtn = togglesByTab.get(first);
		// Uses the larger of the estimate and the current width, for example 100 against 0 for a
		// button that has not been drawn.
		available -= Math.max(bestWidth.get(firstBtn), firstBtn.getWidth());
		int startPos = getSkinnable().getTabs().indexOf(first);
		
		int beforePos=startPos-1;
		int afterPos=startPos+1;
		boolean stillDoBefore = true;
		boolean stillDoAfter  = true;
		boolean changed = true;
		// Each pass places at most one tab before and one tab after the centre, so the row grows
		// outward on both sides until both ends of the list are reached.
		while (changed) { 
			changed = false;
			if (beforePos>=0) {
				Label before = getSkinnable().getTabs().get(beforePos);
				ToggleButton btn = togglesByTab.get(before);
				double width = Math.max(bestWidth.get(btn), btn.getWidth());
				if (width>MIN_WIDTH) {
					bestWidth.put(btn, width);
				}
				// A tab needs its width plus the 20 of spacing. Example: a width of 500 leaves
				// 490, the selected 100-wide button leaves 390, and a 120-wide neighbour fits
				// because 120 <= 370, leaving 250.
				if (stillDoBefore && (width<= (available - layout.getSpacing()))) {
					layout.getChildren().add(0,btn);
					available -= (width+layout.getSpacing());
				} else {
					stillDoBefore = false;
					// Once a tab on one side fails to fit, every later tab on that side goes to
					// the menu, inserted at the front to keep list order.
					moreMenu.getItems().add(0,itemsByTab.get(before));
				}
				beforePos--;
				changed=true;
				
			}
			if (afterPos<getSkinnable().getTabs().size()) {
				Label after = getSkinnable().getTabs().get(afterPos);
				ToggleButton btn = togglesByTab.get(after);
				double width = Math.max(bestWidth.get(btn), btn.getWidth());
				if (width>MIN_WIDTH) {
					bestWidth.put(btn, width);
				}
				if (stillDoAfter && (width<= (available - layout.getSpacing()))) {
					layout.getChildren().add(btn);
					available -= (width+layout.getSpacing());
				} else {
					stillDoAfter = false;
					moreMenu.getItems().add(itemsByTab.get(after));
				}
				afterPos++;
				changed=true;
			}
		}
		// When nothing overflows, the menu bar is hidden and takes no space.
		moreMenuBar.setVisible(!moreMenu.getItems().isEmpty());	
		moreMenuBar.setManaged(!moreMenu.getItems().isEmpty());	
	}
	
	//-------------------------------------------------------------------
	private void refresh() {
		calculateMatching();
	}

	//-------------------------------------------------------------------
	private void showAll() {
		layout.getChildren().clear();
		// The first tab's button is the default, and the selected label's button replaces it when
		// that label comes later.
		ToggleButton selected = null;
		toggles.getToggles().clear();
		for (Label label : getSkinnable().getTabs()) {
			ToggleButton toAdd = togglesByTab.get(label);
			// The clear above took the button out of the group, so it joins again.
			toAdd.setToggleGroup(toggles);
			layout.getChildren().add(toAdd);
			if (selected!=null) {
				if (getSkinnable().selectedProperty().get()==label)
					selected = toAdd;
			} else
				selected = toAdd;
		}
		toggles.selectToggle(selected);
		if (selected!=null)
			selected.setSelected(true);
	}

	//-------------------------------------------------------------------
	private void selectToggleButton(ToggleButton btn) {
		// Sets each button's selected state directly, turning on only the given one.
		togglesByTab.values().forEach(tb -> {
			tb.selectedProperty().set(btn==tb);
		});
	}

}
