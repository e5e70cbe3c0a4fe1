/*
 * Renders a NavigationPane as fake frosted glass. It stacks three layers: a blurred snapshot of
 * whatever the parent shows behind the pane, a dimming rectangle, and a layer of navigation
 * buttons on top. Each refresh rebuilds that stack and the button layout. In VERTICAL this is a
 * VBox holding the menu button, header, items, a spacer, settings and footer; in BOTTOM it is a
 * TilePane holding only the items. Listeners keep the button layer in step with the items, header,
 * footer, settings visibility and collapsed state, and an orientation change triggers a full
 * refresh.
 */
package org.cymeren.javafx.skin;

import static java.lang.System.Logger.Level.DEBUG;
import static java.lang.System.Logger.Level.WARNING;

import java.lang.System.Logger.Level;

import javafx.collections.ListChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

import org.cymeren.javafx.AttentionMenuItem;
import org.cymeren.javafx.AttentionPane;
import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.NavigationPane;
import org.cymeren.javafx.SymbolIcon;
import org.cymeren.javafx.log.Logging;

public class NavigationPaneFrostedSkin extends SkinBase<NavigationPane> {

	private static final System.Logger logger = JavaFXConstants.logger;

	private static final double BLUR_AMOUNT = 15;
	/**
	 * One blur shared by every instance of this skin and applied to the snapshot layer in each
	 * refresh.
	 */
	private static final Effect frostEffect ;
	static {
		frostEffect = new BoxBlur(BLUR_AMOUNT, BLUR_AMOUNT, 3);
	}

	/**
	 * Fixed buttons that survive refreshes: navMenu heads the vertical layout and fires the menu
	 * action, and navSett sits below the spacer and fires the settings action.
	 */
	private NavigationItemButton navMenu, navSett;;
	/**
	 * Replaced in every VERTICAL refresh; it grows to push settings and footer to the bottom of
	 * the column.
	 */
	private Region settingSpacing;
	/**
	 * One view reused across refreshes, so a rebuild only swaps its image.
	 */
	private ImageView frostedBackground;
	/**
	 * Must exist before the first refresh, which sizes it and hides it while the snapshot is
	 * taken.
	 */
	private StackPane stack;
	/**
	 * Null until the first refresh; the listeners insert into whichever layout refresh built last.
	 */
	private Pane content;

	//-------------------------------------------------------------------
	public NavigationPaneFrostedSkin(NavigationPane control) {
		super(control);
		frostedBackground = new ImageView();
		// initComponents must run before initLayout, because the refresh it triggers reads stack,
		// navMenu and navSett.
		initComponents();
		initLayout();
		// Listeners are attached after the first build, so content already exists when they fire.
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		stack = new StackPane();
		// The single-space label trims to empty, so setCompact gives this button no tooltip.
		navMenu = new NavigationItemButton(this, new MenuItem(" ", new SymbolIcon("GlobalNavigationButton")), true, false);
		navSett = new NavigationItemButton(this, new MenuItem(JavaFXConstants.RES.getString("menuitem.settings"), new SymbolIcon("Setting")), true, true);
		settingSpacing = new Region();
	}
	
	NavigationItemButton getMenuButton() { return navMenu; }

	private Node createNavItem(MenuItem item) {
		logger.log(Level.DEBUG, "  create "+item);
		// A separator gets none of the bindings below.
		if (item instanceof  SeparatorMenuItem) {
			Separator sep = new Separator(Orientation.HORIZONTAL);
			return sep;
		}

		NavigationItemButton navItem = new NavigationItemButton(this, item, true, true);
		// In the bottom bar the label goes under the icon.
		if (getSkinnable().getOrientation()==NavigationPane.Orientation.BOTTOM)
			navItem.setContentDisplay(ContentDisplay.TOP);
		navItem.visibleProperty().bind(item.visibleProperty());
		navItem.disableProperty().bind(item.disableProperty());
		// Managed follows visible, so a hidden item leaves no gap in the layout.
		navItem.managedProperty().bind(item.visibleProperty());
		// The wrapper, not the button, becomes the child placed in content.
		if (item instanceof AttentionMenuItem) {
			AttentionPane att = new AttentionPane(navItem, Pos.BOTTOM_RIGHT);
			att.attentionFlagProperty().bind( ((AttentionMenuItem) item).attentionFlagProperty());
			((AttentionMenuItem) item).attentionToolTipProperty().addListener(new ListChangeListener<String>() {
				public void onChanged(javafx.collections.ListChangeListener.Change<? extends String> c) {
					// The whole tooltip list is copied on each change instead of applying the
					// individual sub-change.
					att.setAttentionToolTip(((AttentionMenuItem) item).attentionToolTipProperty());
				}
			});
			return att;
		}

		return navItem;
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		settingSpacing.setMaxHeight(Double.MAX_VALUE);
		VBox.setVgrow(settingSpacing, Priority.SOMETIMES);

		// Builds the first layout and snapshot; later rebuilds come only from the orientation
		// listener.
		refresh();
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// Both fixed buttons forward their event to the pane's handler and do nothing while no
		// handler is set.
		navMenu.setOnAction(ev -> {
			logger.log(WARNING, "NavigationMenu called");
			if (getSkinnable().getOnMenuAction()!=null)
				getSkinnable().getOnMenuAction().handle(ev);
		});
		navSett.setOnAction(ev -> {
			logger.log(WARNING, "Settings called");
			if (getSkinnable().getOnSettingsAction()!=null)
				getSkinnable().getOnSettingsAction().handle(ev);
		});

		// An orientation change discards the current layout and builds a new one, with fresh
		// buttons for every item.
		getSkinnable().orientationProperty().addListener( (ov,o,n) -> refresh());

		getSkinnable().getItems().addListener(new ListChangeListener<MenuItem>() {
			public void onChanged(ListChangeListener.Change<? extends MenuItem> c) {
				logger.log(WARNING, "Items changed: "+c+" on "+getSkinnable());
				// Every sub-change is applied. A replacement removes the old buttons before the new
				// ones are added at the same place.
				while (c.next()) {
					// Items follow navMenu (not a child in BOTTOM) and the header, where these are
					// children: item 0 added in VERTICAL with a header goes to child index 2.
					int pos = c.getFrom()+content.getChildren().indexOf(navMenu)+1;
					if (content.getChildren().contains(getSkinnable().getHeader()))
						pos++;
					if (c.wasRemoved()) {
						for (MenuItem item : c.getRemoved()) {
							// Each removed item removes the child at the same index, since later
							// children shift down; a separator counts as one child, like a button.
							content.getChildren().remove(pos);
						}
					}
					if (c.wasAdded()) {
						for (MenuItem item : c.getAddedSubList()) {
							content.getChildren().add(pos, createNavItem(item));
							// Advancing pos keeps the added items in their list order.
							pos++;
						}
					}
					// Permutations and updates end up here and leave the children unchanged.
					if (!c.wasAdded() && !c.wasRemoved())
						Logging.logger.log(Level.WARNING, "Did not implement the following list change: "+c);
				}
			}});
		
		getSkinnable().headerProperty().addListener( (ov,o,n) -> {
			if (o!=null)
				content.getChildren().remove(o);
			if (n!=null) {
				// In BOTTOM navMenu is not a child, so indexOf gives -1 and the header lands at
				// index 0.
				int pos = content.getChildren().indexOf(navMenu);
				logger.log(DEBUG, "Set pane header at position "+pos);
				content.getChildren().add(pos+1, n);
			}
		});
		
		getSkinnable().footerProperty().addListener( (ov,o,n) -> {
			if (o!=null)
				content.getChildren().remove(o);
			if (n!=null) {
				// In VERTICAL this puts the footer directly below the settings button.
				int pos = content.getChildren().indexOf(navSett);
				logger.log(DEBUG, "Set pane footer at position "+pos);
				content.getChildren().add(pos+1, n);
			}
		});

		getSkinnable().settingsVisibleProperty().addListener( (ov,o,n) -> navSett.setVisible(n) );
		getSkinnable().collapsedProperty().addListener((ov,o,isCompact) -> {
			// Null is ignored; collapsing walks the whole current layout recursively.
			if (isCompact!=null)
				setCompact(content, isCompact);
		} );
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Create a snapshot of the background behind the navigation, to display
		// a false frosted glass effect
		Logging.logger.log(Level.INFO, "refresh: "+getSkinnable().getOrientation()+" for "+getSkinnable().getHeight());
		// Runs while the old stack is still the child, and updateFrostedBackground hides that
		// stack during capture, so only what lies behind the pane is captured.
		updateFrostedBackground();

		getChildren().clear();
		switch (getSkinnable().getOrientation()) {
		case VERTICAL:
			// GlobalNavigationButton
			content = new VBox();
			// navMenu and navSett are reused and move into the new VBox.
			content.getChildren().addAll(navMenu);
			if (getSkinnable().getHeader()!=null)
				content.getChildren().add(getSkinnable().getHeader());

			// Main items
			for (MenuItem item : getSkinnable().getItems()) {
				content.getChildren().add( createNavItem(item) );
			}

			// Spacing and settings
			settingSpacing = new Region();
			settingSpacing.setMaxHeight(Double.MAX_VALUE);
			VBox.setVgrow(settingSpacing, Priority.SOMETIMES);
			((VBox)content).getChildren().addAll(settingSpacing, navSett);
			if (getSkinnable().getFooter()!=null)
				content.getChildren().add(getSkinnable().getFooter());

			// The column stretches to the parent's height; the cast requires the parent to be a
			// Pane.
			if (getSkinnable().getParent()!=null)
				((VBox)content).prefHeightProperty().bind(((Pane) getSkinnable().getParent()).heightProperty());
			break;
		case BOTTOM:
			// Only the snapshot below is blurred, not the buttons.
			content = new TilePane(Orientation.HORIZONTAL);
			for (MenuItem item : getSkinnable().getItems()) {
				content.getChildren().add( createNavItem(item) );
			}
			break;
		default:
			Logging.logger.log(Level.WARNING, "No support for "+getSkinnable().getOrientation());
		}
		// Transparent so the dimmer and the blurred snapshot show through.
		content.setStyle("-fx-background-color: transparent");

		// The dimmer tracks the pane's size through bindings and takes its look from the
		// frost-pane-dimmer style class.
		Rectangle filler = new Rectangle(0,0, getSkinnable().getWidth(), getSkinnable().getHeight());
		filler.getStyleClass().add("frost-pane-dimmer");
		filler.widthProperty().bind(getSkinnable().widthProperty());
		filler.heightProperty().bind(getSkinnable().heightProperty());
		// The blur sits on this wrapper Pane, while the image view inside it is reused.
		Pane frostPane = new Pane(frostedBackground);
		frostPane.setEffect(frostEffect);
		stack = new StackPane();
		// Later StackPane children draw on top: content above the dimmer, the dimmer above the
		// blur.
		stack.getChildren().add(frostPane);
		stack.getChildren().add(filler);
		stack.getChildren().add(content);

		getChildren().add(stack);
	}

	// Switches labeled children between icon-only and icon-with-text display
	private void setCompact(Parent layout, boolean isCompact) {
		for (Node node : layout.getChildrenUnmodifiable()) {
			// Labeled is tested before Parent because a Labeled control is also a Parent and would
			// otherwise only be descended into.
			if (node instanceof Labeled tmp) {
				boolean empty = tmp.getText()==null || tmp.getText().trim().isEmpty();
				tmp.setContentDisplay(isCompact?ContentDisplay.GRAPHIC_ONLY:ContentDisplay.LEFT);
				// A tooltip carries the text only while compact and only if it is not blank:
				// "Home" gets one, " " gets none.
				tmp.setTooltip( (isCompact && !empty)?new Tooltip(tmp.getText()):null );
			} else if (node instanceof AttentionPane && ((AttentionPane)node).getChild() instanceof Labeled) {
				((AttentionPane) node).setCompact(isCompact);
				// The wrapped button gets the same treatment after the wrapper itself is told.
				Labeled tmp = ((Labeled)((AttentionPane)node).getChild());
				boolean empty = tmp.getText()==null || tmp.getText().trim().isEmpty();
				tmp.setContentDisplay(isCompact?ContentDisplay.GRAPHIC_ONLY:ContentDisplay.LEFT);
				tmp.setTooltip( (isCompact && !empty)?new Tooltip(tmp.getText()):null );
			} else if (node instanceof Parent)
				setCompact( (Parent) node , isCompact);
			else if (node instanceof ImageView) {
				// Images are hidden while compact and shown again when expanded.
				node.setVisible(!isCompact);
			}
			else Logging.logger.log(Level.WARNING, "??? "+node.getClass());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Take a snapshot from the background covered by the navigation pane and add a
	 * transparency effect onto it.
	 */
	private void updateFrostedBackground() {
		Logging.logger.log(Level.INFO, "NavPaneSkin1 "+getSkinnable().getHeight());
		if (getSkinnable().getParent()!=null) {
			Logging.logger.log(Level.INFO, "NavPaneSkin2 "+((Pane)getSkinnable().getParent()).getHeight());
			// The pane and the stack are pinned to the parent's height, read through a cast that
			// requires a Pane parent.
			getSkinnable().setMaxHeight(  ((Pane)getSkinnable().getParent()).getHeight());
			getSkinnable().setPrefHeight(  ((Pane)getSkinnable().getParent()).getHeight());
			stack.setMaxHeight(((Pane)getSkinnable().getParent()).getHeight());
			stack.setPrefHeight(((Pane)getSkinnable().getParent()).getHeight());
		}
		Logging.logger.log(Level.INFO, "NavPaneSkin3 "+stack.getHeight());
		// Hiding the stack keeps the pane's own blur, dimmer and buttons out of the snapshot; it
		// is shown again once the image is set.
		stack.setVisible(false);

		// Without a parent there is nothing beneath to take a snapshot of.
		if (getSkinnable().getParent()!=null) {
			Bounds bounds = getSkinnable().getBoundsInParent();
			SnapshotParameters p = new SnapshotParameters();
			// Starts at the pane's position within the parent and spans the pane's width and the
			// full parent height; a pane at x=0 that is 250 wide, in a parent 600 high, gives a
			// 250x600 region.
			Rectangle2D rect = new Rectangle2D(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), ((Pane)getSkinnable().getParent()).getHeight());
			p.setViewport(rect);
			// Passing null makes snapshot allocate a new image on each refresh.
			Image frostImage = getSkinnable().getParent().snapshot(p, null);
			logger.log(DEBUG, "Snapshot of "+getSkinnable()+" is "+frostImage.getWidth()+"x"+frostImage.getHeight());
			frostedBackground.setImage(frostImage);
		}
		stack.setVisible(true);
	}

}
