/*
 * Draws a navigation view as two stacked layers. The lower row holds a placeholder strip and a
 * content column; that column starts with a heading line containing a compact menu pane and the
 * header label. The upper row holds the control's navigation pane over a click-through filler.
 * Listeners on the control swap content nodes, update the header text and react to window-mode
 * changes, and the pane's menu action toggles it between folded and open. Each of these paths ends
 * in refresh, which uses the window mode and the pane's folding mode to set the placeholder width
 * and the visibility and layout management of the compact pane and the upper layer.
 */
package org.cymeren.javafx.fluent.skin;

import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.WindowMode;
import org.cymeren.javafx.fluent.NavigationPane;
import org.cymeren.javafx.fluent.NavigationView;

public class NavigationViewSkin extends SkinBase<NavigationView> {

	private static final Logger logger = Logger.getLogger("cymeren.jfx");

	private Region spaceForFoldedNavPane;
	private Label heading;
	private MinimalFoldedNavigationPane minNavPane;
	private VBox contentColumn;
	private NavigationPane navigationBar;

	private HBox layerBelow;
	private HBox layerAbove;
	private StackPane allLayers;

	//-------------------------------------------------------------------
	public NavigationViewSkin(NavigationView control) {
		super(control);
		if (control==null) throw new NullPointerException();

		// Order matters: initComponents fetches the navigation pane that initLayout places, and
		// initLayout creates the nodes that the listeners in initInteractivity modify.
		initComponents();
		initLayout();
		initInteractivity();

		// The pane always starts folded; in EXPANDED mode refresh opens it again straight away.
		navigationBar.setDisplayMode(NavigationPane.FoldingMode.FOLDED);
		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		navigationBar = getSkinnable().getNavPane();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		// Layers
		spaceForFoldedNavPane = new VBox();
		// The placeholder reserves width in the lower row so the pane drawn above does not cover
		// the content; refresh sets that width through an inline style, 5em for COMPACT and 15em
		// for EXPANDED.
		spaceForFoldedNavPane.getStyleClass().add("navigation-pane-placeholder");
		// This pane sits in the heading line and is shown only in MINIMAL mode while the
		// navigation pane is folded.
		minNavPane = new MinimalFoldedNavigationPane(navigationBar);
		
		heading = new Label(getSkinnable().getHeader());
		heading.setMaxWidth(Double.MAX_VALUE);
		heading.getStyleClass().addAll("text-header");
		HBox headingLine = new HBox(20,minNavPane, heading);
		headingLine.setMaxWidth(Double.MAX_VALUE);
		headingLine.getStyleClass().addAll("navigation-view-title");
		HBox.setHgrow(heading, Priority.ALWAYS);

		contentColumn = new VBox();
		contentColumn.getChildren().add(headingLine);
		// Content set before this skin is shown as the content listener shows later content.
		if (getSkinnable().getContent()!=null) {
			contentColumn.getChildren().add(getSkinnable().getContent());
			VBox.setVgrow(getSkinnable().getContent(), Priority.ALWAYS);
		}
		contentColumn.getStyleClass().add("navigation-view-content");
		contentColumn.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		layerBelow = new HBox();
		layerBelow.getChildren().addAll(spaceForFoldedNavPane, contentColumn);
		HBox.setHgrow(contentColumn, Priority.ALWAYS);

		// The filler takes the rest of the upper row's width. Pick-on-bounds is off on the filler,
		// the row and the stack, so clicks over empty areas fall through to the content below.
		Region transparentDummy = new Region();
		transparentDummy.setPickOnBounds(false);
		layerAbove = new HBox(navigationBar, transparentDummy);
		HBox.setHgrow(transparentDummy, Priority.ALWAYS);
		layerAbove.setPickOnBounds(false);

		allLayers = new StackPane(layerBelow, layerAbove);
		allLayers.setPickOnBounds(false);

		getChildren().add(allLayers);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().contentProperty().addListener( (ov,o,n) -> {
			logger.info("++++++++++++++++++++++++content changed from "+o+" to "+n+" in "+this);
			// The old node is removed before the new one is added, so the heading line is followed
			// by at most one content node.
			if (o!=null) contentColumn.getChildren().remove(o);
			if (n!=null) {
				contentColumn.getChildren().add(n);
				VBox.setVgrow(n, Priority.ALWAYS);
			}
		});
		getSkinnable().headerProperty().addListener( (ov,o,n) -> {
			heading.setText(n);
		});
		
		getSkinnable().windowModeProperty().addListener( (ov,o,n) -> windowModeChanged(o,n) );
		
		// The menu action flips the folding mode, so a maintainer changing the pane's action must
		// keep this hook.
		navigationBar.setOnMenuAction(ev -> toggleNavigationOpenClose());
	}

	//-------------------------------------------------------------------
	private void windowModeChanged(WindowMode oldMode, WindowMode newMode) {
		// A repeated mode or a null mode is ignored, so refresh never runs for them here.
		if (oldMode==newMode || newMode==null) return;
		logger.debug("WindowMode changed from "+oldMode+" to "+newMode);
		// EXPANDED forces the pane open, so leaving it folds the pane first. For example, EXPANDED
		// to COMPACT leaves the pane folded beside a 5em placeholder.
		if (oldMode ==WindowMode.EXPANDED) {
			navigationBar.setDisplayMode(NavigationPane.FoldingMode.FOLDED);
		}
		refresh();
	}
	
	//-------------------------------------------------------------------
	private void toggleNavigationOpenClose() {
		logger.debug("Toggle NavigationWindowMode   in mode "+getSkinnable().getWindowMode());
		NavigationPane.FoldingMode oldState = navigationBar.getDisplayMode();
		NavigationPane.FoldingMode newState = (oldState==NavigationPane.FoldingMode.FOLDED)?NavigationPane.FoldingMode.OPEN:NavigationPane.FoldingMode.FOLDED;
		// Selection is cleared on every toggle, including one that refresh undoes.
		navigationBar.getSelectionModel().clearSelection();
		navigationBar.setDisplayMode(newState);
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		if (getSkinnable()==null)
			return;
		
		// isOpen is read before the switch, so each case sees the folding mode the caller just
		// set.
		boolean isOpen = navigationBar.getDisplayMode()==NavigationPane.FoldingMode.OPEN;
		switch (getSkinnable().getWindowMode()) {
		case MINIMAL:
			logger.debug("refresh: MINIMAL");
			// An unmanaged placeholder takes no width, so in MINIMAL mode the content starts at
			// the left edge and an open pane overlays it.
			spaceForFoldedNavPane.setManaged(false);
			if (isOpen) {
				logger.debug("refresh: MINIMAL, open");
				// The pane is put back at index 0 only if it is not already in the upper row,
				// which keeps it left of the filler without adding it twice.
				if (!layerAbove.getChildren().contains(navigationBar))
					layerAbove.getChildren().add(0,navigationBar);
				navigationBar.setDisplayMode(NavigationPane.FoldingMode.OPEN);
				layerAbove.setVisible(true);
			} else {
				logger.debug("refresh: MINIMAL, closed");
				navigationBar.setDisplayMode(NavigationPane.FoldingMode.FOLDED);
				minNavPane.setVisible(true);
				minNavPane.setManaged(true);
				// Hiding the upper layer hides the pane, which leaves the compact pane in the
				// heading line as the only menu.
				layerAbove.setVisible(false);
			}
			break;
		case COMPACT:
			// COMPACT leaves the folding mode as it is: a folded pane fits the 5em strip, and an
			// open one spreads over the content.
			spaceForFoldedNavPane.setVisible(true);
			spaceForFoldedNavPane.setManaged(true);
			spaceForFoldedNavPane.setStyle("-fx-pref-width: 5em; -fx-min-width: 5em;");
			minNavPane.setVisible(false);
			minNavPane.setManaged(false);
			layerAbove.setVisible(true);
			if (isOpen) {
				logger.debug("refresh: COMPACT, open");
			} else {
				logger.debug("refresh: COMPACT, closed");
			}
			break;
		case EXPANDED:
			logger.debug("refresh: EXPANDED");
			// The pane is opened whatever its state, so in EXPANDED mode a toggle to FOLDED is
			// reversed within the same refresh.
			navigationBar.setDisplayMode(NavigationPane.FoldingMode.OPEN);
			spaceForFoldedNavPane.setStyle("-fx-pref-width: 15em; -fx-min-width: 15em;");
			spaceForFoldedNavPane.setVisible(true);
			spaceForFoldedNavPane.setManaged(true);
			minNavPane.setVisible(false);
			minNavPane.setManaged(false);
			layerAbove.setVisible(true);
			if (!layerAbove.getChildren().contains(navigationBar))
				layerAbove.getChildren().add(0,navigationBar);
			break;
		}
	}
}
