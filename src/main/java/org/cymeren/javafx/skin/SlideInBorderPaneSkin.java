/*
 * Builds the look of a SlideInBorderPane: an outer BorderPane whose four edges hold bars of icon
 * buttons, one per side panel, and whose center is an inner BorderPane holding the control's
 * center node plus whichever panel is currently open on each side. The constructor creates the
 * nodes, places them, registers listeners, then fills the bars from the control's panel lists.
 * Listeners on the four visible-panel properties wrap the open panel's content with a close
 * button, while list listeners keep each bar's buttons in the same order as its panel list.
 * Pressing a bar button fires the control's matching panel-selected event.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.SlideInBorderPane;
import org.cymeren.javafx.SlideInPanel;

public class SlideInBorderPaneSkin extends SkinBase<SlideInBorderPane> {

	private static final Logger logger = Logger.getLogger("cymeren.jfx");
	
	/**
	 * The outer pane is the skin's only child; the inner pane sits in its center, so open panels
	 * appear between the button bars and the center node.
	 */
	private BorderPane outer;
	private BorderPane inner;
	/**
	 * Horizontal bars for the top and bottom panel lists; the left and right bars below are
	 * vertical.
	 */
	private HBox top, bottom;
	private VBox left, right;

	/**
	 * Each button made by convertToButton, mapped to the panel it stands for.
	 */
	private Map<Button, SlideInPanel> buttonMap;

	// -------------------------------------------------------------------
	public SlideInBorderPaneSkin(SlideInBorderPane control) {
		super(control);
		// Order matters: the later steps use the nodes created here, and refreshIcons runs last
		// because the list listeners only see changes made after they are registered.
		initComponents();
		initLayout();
		initInteractivity();
		refreshIcons();
	}

	// -------------------------------------------------------------------
	private void initComponents() {
		buttonMap = new HashMap<>();
		outer   = new BorderPane();
		inner   = new BorderPane();
		top     = new HBox();
		bottom  = new HBox();
		left    = new VBox();
		right   = new VBox();
		
		// One shared style class for all four bars, so a stylesheet can style them together.
		top.getStyleClass().add("sidepanel-buttons");
		bottom.getStyleClass().add("sidepanel-buttons");
		left.getStyleClass().add("sidepanel-buttons");
		right.getStyleClass().add("sidepanel-buttons");
	}

	// -------------------------------------------------------------------
	private void initLayout() {
		// Create outer pane
		outer.setCenter(inner);
		left.setAlignment(Pos.CENTER);
		right.setAlignment(Pos.CENTER);
		top.setAlignment(Pos.CENTER);
		bottom.setAlignment(Pos.CENTER);
		outer.setLeft(left);
		outer.setRight(right);
		outer.setTop(top);
		outer.setBottom(bottom);
		
		// Without this the skin draws nothing, since every other node hangs off the outer pane.
		getSkinnable().impl_getChildren().add(outer);
	}

	// -------------------------------------------------------------------
	private void initInteractivity() {
		// Center change
		getSkinnable().centerProperty().addListener( (ov,o,n) -> inner.setCenter(n));
		
		// Left side change
		getSkinnable().visibleLeftProperty().addListener( (ov,o,n) -> {
			// A null panel, or a panel without content, empties that side of the inner pane.
			if (n==null || n.getContent()==null) {
				inner.setLeft(null);
				return;
			}
			// Create closer
			Button close = new Button("\uE0C7");
			close.getStyleClass().add("icon-button");
			// Setting the property to null runs this same listener again, which takes the null
			// branch and removes the panel.
			close.setOnAction(ev -> getSkinnable().visibleLeftProperty().set(null));
			
			StackPane stack = new StackPane();
			// The close button is added after the content, so it is drawn on top of it in the
			// corner.
			stack.getChildren().addAll(n.getContent(), close);
			StackPane.setAlignment(close, Pos.TOP_RIGHT);
			
			inner.setLeft(stack);
			});
		
		// Right side change
		getSkinnable().visibleRightProperty().addListener( (ov,o,n) -> {
			// Same handling as the left side, applied to the inner pane's right slot.
			if (n==null || n.getContent()==null) {
				inner.setRight(null);
				return;
			}
			// Create closer
			Button close = new Button("\uE0C7");
			close.getStyleClass().add("icon-button");
			close.setOnAction(ev -> getSkinnable().visibleRightProperty().set(null));
			
			StackPane stack = new StackPane();
			stack.getChildren().addAll(n.getContent(), close);
			StackPane.setAlignment(close, Pos.TOP_RIGHT);
			
			inner.setRight(stack);
			});
		
		// Top side change
		getSkinnable().visibleTopProperty().addListener( (ov,o,n) -> {
			if (n==null || n.getContent()==null) {
				inner.setTop(null);
				return;
			}
			// Create closer
			Button close = new Button("\uE0C7");
			close.getStyleClass().add("icon-button");
			close.setOnAction(ev -> getSkinnable().visibleTopProperty().set(null));
			
			StackPane stack = new StackPane();
			stack.getChildren().addAll(n.getContent(), close);
			StackPane.setAlignment(close, Pos.TOP_RIGHT);
			
			inner.setTop(stack);
			});
		
		// Bottom side change
		getSkinnable().visibleBottomProperty().addListener( (ov,o,n) -> {
			if (n==null || n.getContent()==null) {
				inner.setBottom(null);
				return;
			}
			// Create closer
			Button close = new Button("\uE0C7");
			close.getStyleClass().add("icon-button");
			close.setOnAction(ev -> getSkinnable().visibleBottomProperty().set(null));
			
			StackPane stack = new StackPane();
			stack.getChildren().addAll(n.getContent(), close);
			StackPane.setAlignment(close, Pos.TOP_RIGHT);
			
			inner.setBottom(stack);
			});
		
		// Relies on refreshIcons having made bar child i the button for list item i, so list
		// indices can be used directly on the bar's children.
		getSkinnable().getLeftSidePanels().addListener(new ListChangeListener<SlideInPanel>() {
			public void onChanged(Change<? extends SlideInPanel> change) {
				logger.debug("Change "+change);
				while (change.next()) {
					// A new order rebuilds the bars; buttons of removed panels go before any are
					// added, so a replacement takes their place.
					if (change.wasPermutated())
						refreshIcons();
					// Example: replacing B in [A, B, C] with D gives from=1, removed size 1; the
					// button at index 1 is removed, then D's button is inserted at index 1.
					if (change.wasRemoved())
						left.getChildren().remove(change.getFrom(), change.getFrom()+change.getRemovedSize());
					if (change.wasAdded()) {
						logger.debug("Added "+change.getAddedSubList());
						// Added panels are contiguous from getFrom(), so the insert index advances
						// by one per panel to keep their order.
						int index = change.getFrom();
						for (SlideInPanel tmp : change.getAddedSubList()) {
							left.getChildren().add(index, convertToButton(tmp, Pos.CENTER_LEFT));
							logger.debug("Added "+tmp);
							index++;
						}
					}
				}
			}
		});
		
		getSkinnable().getRightSidePanels().addListener(new ListChangeListener<SlideInPanel>() {
			public void onChanged(Change<? extends SlideInPanel> change) {
				logger.warn("Change "+change);
				while (change.next()) {
					// The right, top and bottom listeners follow the same steps as the left one,
					// each with its own bar and position.
					if (change.wasPermutated())
						refreshIcons();
					if (change.wasRemoved())
						right.getChildren().remove(change.getFrom(), change.getFrom()+change.getRemovedSize());
					if (change.wasAdded()) {
						logger.warn("Added "+change.getAddedSubList());
						int index = change.getFrom();
						for (SlideInPanel tmp : change.getAddedSubList()) {
							right.getChildren().add(index, convertToButton(tmp, Pos.CENTER_RIGHT));
							logger.warn("Added "+tmp);
							index++;
						}
					}
				}
			}
		});

		getSkinnable().getTopSidePanels().addListener(new ListChangeListener<SlideInPanel>() {
			public void onChanged(Change<? extends SlideInPanel> change) {
				logger.debug("Change "+change);
				while (change.next()) {
					if (change.wasPermutated())
						refreshIcons();
					if (change.wasRemoved())
						top.getChildren().remove(change.getFrom(), change.getFrom()+change.getRemovedSize());
					if (change.wasAdded()) {
						logger.warn("Added "+change.getAddedSubList());
						int index = change.getFrom();
						for (SlideInPanel tmp : change.getAddedSubList()) {
							top.getChildren().add(index, convertToButton(tmp, Pos.TOP_CENTER));
							logger.warn("Added "+tmp);
							index++;
						}
					}
				}
			}
		});
		
		getSkinnable().getBottomSidePanels().addListener(new ListChangeListener<SlideInPanel>() {
			public void onChanged(Change<? extends SlideInPanel> change) {
				logger.debug("Change "+change);
				while (change.next()) {
					if (change.wasPermutated())
						refreshIcons();
					if (change.wasRemoved())
						bottom.getChildren().remove(change.getFrom(), change.getFrom()+change.getRemovedSize());
					if (change.wasAdded()) {
						logger.warn("Added "+change.getAddedSubList());
						int index = change.getFrom();
						for (SlideInPanel tmp : change.getAddedSubList()) {
							bottom.getChildren().add(index, convertToButton(tmp, Pos.BOTTOM_CENTER));
							logger.warn("Added "+tmp);
							index++;
						}
					}
				}
			}
		});
		}

	// -------------------------------------------------------------------
	private Button convertToButton(SlideInPanel panel, Pos pos) {
		// The panel's icon node becomes the button's graphic directly; the button has no text.
		Button button = new Button(null, panel.getIcon());
		if (panel.getTooltip()!=null) {
			button.setTooltip(new Tooltip(panel.getTooltip()));
		}
		// The position picks which selection event the button fires and which side style class the
		// icon gets; the four cases match the positions passed by the listeners and refreshIcons.
		switch (pos) {
		case TOP_CENTER:
			// The event carries the panel as source and the button as target, so a handler can
			// tell which panel was chosen.
			button.setOnAction( ev -> getSkinnable().fireTopPanelSelected(new ActionEvent(panel, button)));
			panel.getIcon().getStyleClass().add("sidebar-icon-top");
			break;
		case CENTER_LEFT:
			button.setOnAction( ev -> getSkinnable().fireLeftPanelSelected(new ActionEvent(panel, button)));
			panel.getIcon().getStyleClass().add("sidebar-icon-left");
			break;
		case BOTTOM_CENTER:
			button.setOnAction( ev -> getSkinnable().fireBottomPanelSelected(new ActionEvent(panel, button)));
			panel.getIcon().getStyleClass().add("sidebar-icon-bottom");
			break;
		case CENTER_RIGHT:
			button.setOnAction( ev -> getSkinnable().fireRightPanelSelected(new ActionEvent(panel, button)));
			panel.getIcon().getStyleClass().add("sidebar-icon-right");
			break;
		}
		
		// A new entry is added on each call, including every rebuild by refreshIcons.
		buttonMap.put(button, panel);
		return button;
	}

	// -------------------------------------------------------------------
	public void refreshIcons() {
		// Each bar is cleared and refilled in list order, so after this call bar child i is the
		// button for panel i, the rule the list listeners depend on.
		left.getChildren().clear();
		for (SlideInPanel panel : getSkinnable().getLeftSidePanels()) {
			logger.error("Add "+panel.getClass());
			left.getChildren().add(convertToButton(panel, Pos.CENTER_LEFT));
		}
		
		right.getChildren().clear();
		for (SlideInPanel panel : getSkinnable().getRightSidePanels()) {
			logger.error("Add "+panel.getClass());
			right.getChildren().add(convertToButton(panel, Pos.CENTER_RIGHT));
		}
		
		top.getChildren().clear();
		for (SlideInPanel panel : getSkinnable().getTopSidePanels()) {
			logger.error("Add "+panel.getClass());
			top.getChildren().add(convertToButton(panel, Pos.TOP_CENTER));
		}
		
		bottom.getChildren().clear();
		for (SlideInPanel panel : getSkinnable().getBottomSidePanels()) {
			logger.error("Add "+panel.getClass());
			bottom.getChildren().add(convertToButton(panel, Pos.BOTTOM_CENTER));
		}
	}

}
