/*
 * Draws a TabPane as a row of raised buttons above a lowered content panel, with one button per
 * tab. refreshHeader builds the buttons, caches each in a map keyed by its tab, and stacks every
 * tab's content in the panel, hidden. Clicking a button calls changeSelection, which raises the
 * previous button and hides its content, then lowers the clicked button and shows its content. The
 * tab is then selected in the pane's selection model.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.EffectUtil;

public class NeumorphTabPaneSkin extends SkinBase<TabPane> {

	private HBox headerArea;
	private StackPane contentArea;
	private ToggleGroup toggle;

	/**
	 * One button per tab, reused by later refreshHeader calls so bindings and handlers are created
	 * once.
	 */
	private Map<Tab, Button> cacheButton;
	/**
	 * The tab whose button is lowered; null until the first click.
	 */
	private Tab selected;

	//-------------------------------------------------------------------
	public NeumorphTabPaneSkin(TabPane control) {
		super(control);

		initComponents();
		initLayout();
		// Needs headerArea and contentArea from initComponents.
		refreshHeader();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		cacheButton = new HashMap<Tab, Button>();
		headerArea  = new HBox(14);
		headerArea.getStyleClass().add("neu-tab-buttons");
		contentArea = new StackPane();
		contentArea.setMinSize(100, 50);
		// The panel uses the same lastLowered effect that marks the selected button.
		contentArea.setEffect(EffectUtil.lastLowered);
		toggle      = new ToggleGroup();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		VBox layout = new VBox(5, headerArea, contentArea);
		getChildren().add(layout);

		// The content panel takes all extra height, while the button row keeps its preferred
		// height.
		VBox.setVgrow(contentArea, Priority.ALWAYS);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	private void changeSelection(Tab old, Tab next) {

		if (old!=null) {
			// Both old and next must already have a button in cacheButton.
			Button oldBut = cacheButton.get(old);
			// Removing before adding leaves the button with only one of the two state classes.
			oldBut.getStyleClass().remove(EffectUtil.LOWERED);
			oldBut.getStyleClass().add(EffectUtil.RAISED);
			oldBut.setEffect(EffectUtil.lastRaised);
			if (old.getContent()!=null)
				old.getContent().setVisible(false);
		}

		if (next!=null) {
			Button nextBut = cacheButton.get(next);
			nextBut.getStyleClass().remove(EffectUtil.RAISED);
			nextBut.getStyleClass().add(EffectUtil.LOWERED);
			nextBut.setEffect(EffectUtil.lastLowered);
			if (next.getContent()!=null)
				next.getContent().setVisible(true);
		}

		// Clicking the selected tab again passes it as both old and next, so it is raised and then
		// lowered at once and stays selected and visible.
		selected = next;
	}

	//-------------------------------------------------------------------
	private void refreshHeader() {
		// Only the buttons are cleared; tab contents stay in contentArea.
		headerArea.getChildren().clear();
		for (Tab tab : getSkinnable().getTabs()) {
			Button cached = cacheButton.get(tab);
			if (cached!=null) {
				headerArea.getChildren().add(cached);
			} else {
				Button but = new Button();
				but.graphicProperty().bind(tab.graphicProperty());
				but.textProperty().bind(tab.textProperty());
				cacheButton.put(tab, but);
				headerArea.getChildren().add(but);
				but.getStyleClass().add(EffectUtil.RAISED);
				// Reads the selected field at click time, not when the handler is created. The
				// pane's own selection follows the click.
				but.setOnAction(ev -> {
					changeSelection(selected, tab);
					getSkinnable().getSelectionModel().select(tab);
				});
			}
			// A tab without content has only its button.
			if (tab.getContent()==null)
				continue;
			// Every content shares one panel and is told apart only by visibility.
			contentArea.getChildren().add(tab.getContent());
			// The check keeps the style class from being added twice.
			if (!tab.getContent().getStyleClass().contains("neu-tab-content"))
				tab.getContent().getStyleClass().add("neu-tab-content");

			// Region contents fill the panel's height and match the pane's width.
			if (tab.getContent() instanceof Region) {
				((Region)tab.getContent()).setMaxHeight(Double.MAX_VALUE);
				((Region)tab.getContent()).prefWidthProperty().bind(getSkinnable().widthProperty());
			}
			// Contents start hidden, and changeSelection shows one at a time.
			tab.getContent().setVisible(false);
		}
	}

}
