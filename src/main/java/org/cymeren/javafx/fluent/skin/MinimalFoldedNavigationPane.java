/*
 * A horizontal strip for a NavigationPane that shows a back button, only while the pane has back
 * enabled, followed by a hamburger button. Clicks on these buttons are passed to the pane's menu
 * handler or back handler, if one is set. Both buttons are built by the pane's NavigationPaneSkin.
 * The constructor needs that skin already installed. The strip rebuilds its children each time the
 * back-enabled or settings-enabled property changes.
 */
package org.cymeren.javafx.fluent.skin;

import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.fluent.NavigationPane;

/**
 * <code>NavigationPane</code> in folded mode, which takes
 * just a minimum of space. It only provides the back button (if enabled)
 * and the hamburger button.
 */
public class MinimalFoldedNavigationPane  extends HBox {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private NavigationPane navPane;
	private MenuItem  menHamburger;
	private MenuItem  menBack;
	private NavigationItem   btnBack;
	private NavigationItem   btnHamburger;

	public MinimalFoldedNavigationPane(NavigationPane parent) {
		this.navPane = parent;
		initComponents();
		initInteractivity();
		refresh();
	}
	
	private void initComponents() {
		menBack        = new MenuItem(null, new Label(NavigationPaneSkin.BACK));
		menHamburger   = new MenuItem(null, new Label(NavigationPaneSkin.TRIGRAM));

		// The cast needs the pane's skin to be a NavigationPaneSkin already; with no skin
		// installed, the call on the next line fails.
		NavigationPaneSkin skin = (NavigationPaneSkin) navPane.getSkin();
		btnBack        = skin.createNavigationItem(menBack, false);
		btnHamburger   = skin.createNavigationItem(menHamburger, false);
	}
	
	private void initInteractivity() {
		navPane.backEnabledProperty().addListener( (observable, oldValue, newValue) -> refresh());
		// No settings button lives here, so a settings change only rebuilds the same children.
		navPane.settingsEnabledProperty().addListener( (observable, oldValue, newValue) -> refresh());
		
		btnHamburger.setOnAction(event -> {
			if (navPane.getOnMenuAction()!=null)
				navPane.getOnMenuAction().handle(event);
			});
		btnBack.setOnAction(event -> { 
			logger.debug("BACK clicked - handler is "+navPane.getOnBackAction()+" in "+navPane.getClass());
			if (navPane.getOnBackAction()!=null)
				navPane.getOnBackAction().handle(event); 
			});
	}

	private void refresh() {
		// Clearing first and re-adding keeps a fixed order, back before hamburger, however often
		// the flags toggle.
		getChildren().clear();
		if (navPane.isBackEnabled())
			getChildren().add(btnBack);
		getChildren().add(btnHamburger);
	}

}
