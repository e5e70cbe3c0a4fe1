/*
 * Screen control that groups navigation MenuItems with a display mode, a header node, a content
 * node, a back-enabled flag and two action handlers, one for settings and one for back. Its skin,
 * NavigationViewSkin, is installed in the constructor. As a ResponsiveControl it maps the window
 * mode it receives onto the display mode of the same name. The back handler is a plain field that
 * runs through impl_fireBackEvent, while the settings handler is kept in an observable property.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

import org.cymeren.javafx.ManagedScreenSkeleton;
import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.ScreenManagerProvider;
import org.cymeren.javafx.WindowMode;

//-------------------------------------------------------------------
public class NavigationView extends ManagedScreenSkeleton implements ScreenManagerProvider, ResponsiveControl {

    private static final String DEFAULT_STYLE_CLASS = "navigation-view";

    //-------------------------------------------------------------------
    public enum DisplayMode {
        MINIMAL,
        COMPACT,
        EXPANDED
    }

	//-------------------------------------------------------------------
	private ObjectProperty<ObservableList<MenuItem>> itemsProperty = new SimpleObjectProperty<ObservableList<MenuItem>>(FXCollections.observableArrayList());
	/**
	 * Starts as MINIMAL until setResponsiveMode or setDisplayMode changes it.
	 */
	private ObjectProperty<DisplayMode> displayModeProperty  = new SimpleObjectProperty<DisplayMode>(DisplayMode.MINIMAL);
	private BooleanProperty backEnabledProperty = new SimpleBooleanProperty(false);
	/**
	 * Backs the content accessors, which override members declared by the superclass or one of the
	 * implemented interfaces.
	 */
	private ObjectProperty<Node> contentProperty = new SimpleObjectProperty<Node>();
	private ObjectProperty<Node> headerProperty = new SimpleObjectProperty<Node>();
	/**
	 * Not a property, so nothing can observe or bind to it; the last setOnBackAction call wins.
	 */
	private EventHandler<ActionEvent> backHandler;

	/**
	 * onSettingsActionProperty returns this typed as read-only, so callers change it through
	 * setOnSettingsAction.
	 */
	private ObjectProperty<EventHandler<ActionEvent>> onSettingsProperty = new SimpleObjectProperty<EventHandler<ActionEvent>>();

	//-------------------------------------------------------------------
	public NavigationView() {
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		// The skin is installed directly, before any caller can set items, content or header.
		setSkin(new NavigationViewSkin(this));
	}

    //-------------------------------------------------------------------
    public final ObservableList<MenuItem> getItems() {return itemsProperty.get();}
    public final ObjectProperty<ObservableList<MenuItem>> itemsProperty() {return itemsProperty;}

    //-------------------------------------------------------------------
    public final void setDisplayMode(DisplayMode value) { displayModeProperty.set(value); }
    public final DisplayMode getDisplayMode() { return displayModeProperty.get(); }
    public final ObjectProperty<DisplayMode> displayModeProperty() { return displayModeProperty; }

    //-------------------------------------------------------------------
    @Override
    public final void setContent(Node value) { contentProperty.set(value); }
    /**
     * These accessors read and write contentProperty, so listeners on the property see every
     * setContent.
     */
    @Override
    public final Node getContent() { return contentProperty.get(); }
    @Override
	public final ObjectProperty<Node> contentProperty() { return contentProperty; }

    //-------------------------------------------------------------------
    public final void setHeader(Node value) { headerProperty.set(value); }
    public final Node getHeader() { return headerProperty.get(); }
    public final ObjectProperty<Node> headerProperty() { return headerProperty; }

    //-------------------------------------------------------------------
    public final void setBackEnabled(boolean value) { backEnabledProperty.set(value); }
    public final boolean isBackEnabled() { return backEnabledProperty.get(); }
    public final BooleanProperty backEnabledProperty() { return backEnabledProperty; }

    //-------------------------------------------------------------------
    public final void setOnSettingsAction(EventHandler<ActionEvent> value) { onSettingsProperty.set(value); }
    public final EventHandler<ActionEvent> getOnSettingsAction() { return onSettingsProperty.get(); }
    public final ReadOnlyObjectProperty<EventHandler<ActionEvent>> onSettingsActionProperty() { return onSettingsProperty; }

    //-------------------------------------------------------------------
    public void setOnBackAction(EventHandler<ActionEvent> handler) {
    	// Passing null removes the handler, since firing checks for null.
    	backHandler = handler;
    }

    //-------------------------------------------------------------------
    public void impl_fireBackEvent(ActionEvent event) {
    	// With no handler set, the event is dropped.
    	if (backHandler!=null)
    		backHandler.handle(event);
    }

	/**
	 * Each listed WindowMode sets the DisplayMode of the same name, e.g. COMPACT gives
	 * DisplayMode.COMPACT; any other value leaves the mode unchanged, and a null value throws
	 * NullPointerException from the switch.
	 */
	@Override
	public void setResponsiveMode(WindowMode value) {
		switch (value) {
		case MINIMAL:
			setDisplayMode(DisplayMode.MINIMAL);
			break;
		case COMPACT:
			setDisplayMode(DisplayMode.COMPACT);
			break;
		case EXPANDED:
			setDisplayMode(DisplayMode.EXPANDED);
			break;
		default:
			break;
		}
	}

}
