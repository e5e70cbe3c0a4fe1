/*
 * A navigation control that holds menu items, header text, main content, a footer, pane content,
 * back button flags and handler, settings visibility and a display mode as properties created in
 * its constructor. It is drawn by a NavigationViewSkin. The selected item comes from the skin:
 * selectedItemProperty is bound to the selection model of the skin's navigation pane, and
 * clearSelection delegates to the skin. Most setters return this, so configuration calls can be
 * chained.
 */
package org.cymeren.javafx;

import javafx.beans.DefaultProperty;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;

/**
 * With items as the default property, FXML elements nested directly inside a NavigationView are
 * added to getItems().
 */
@DefaultProperty("items")
public class NavigationView extends Control {
    
	private final static String DEFAULT_STYLE_CLASS = "navigation-view";
	
    /**
     * Only stored and exposed here; the constructor starts it at AUTO.
     */
    public enum DisplayMode {
        LEFT,
        LEFT_COMPACT,
        LEFT_MINIMAL,
        AUTO
    }
	
    /**
     * A plain observable list rather than a property: callers can change its contents through
     * getItems but cannot replace the list.
     */
    @FXML
    private ObservableList<MenuItem> itemsProperty;
    @FXML
    private StringProperty headerProperty;
    @FXML
    private ObjectProperty<Node> contentProperty;
    @FXML
    private BooleanProperty backButtonVisibleProperty;
    @FXML
    private BooleanProperty backButtonEnabledProperty;
    /**
     * Only stored; unlike DocumentCard's onAction, setting it registers no event handler on this
     * control.
     */
    private ObjectProperty<EventHandler<ActionEvent>> onBackAction;
    @FXML
    private BooleanProperty settingsVisibleProperty;
    private ObjectProperty<DisplayMode> displayModeProperty;
    @FXML
    private ObjectProperty<Node> footerProperty;
    @FXML
    private ObjectProperty<Node> paneContentProperty;
    private ObjectProperty<MenuItem> selectedItemProperty;
    
    //-------------------------------------------------------------------
	public NavigationView() {
		itemsProperty      = FXCollections.observableArrayList();
		headerProperty     = new SimpleStringProperty();
		contentProperty    = new SimpleObjectProperty<Node>();
		// The back button starts hidden but enabled, so showing it alone makes it usable at once.
		backButtonVisibleProperty = new SimpleBooleanProperty(false);
		backButtonEnabledProperty = new SimpleBooleanProperty(true);
		onBackAction       = new SimpleObjectProperty<EventHandler<ActionEvent>>();
		// Settings visibility starts true, the reverse of the back button's default.
		settingsVisibleProperty = new SimpleBooleanProperty(true);
		displayModeProperty= new SimpleObjectProperty<DisplayMode>(DisplayMode.AUTO);
		footerProperty     = new SimpleObjectProperty<Node>();
		paneContentProperty= new SimpleObjectProperty<Node>();
		selectedItemProperty = new SimpleObjectProperty<MenuItem>();
    	
        getStyleClass().setAll(DEFAULT_STYLE_CLASS);

        // The skin is created after every property exists, because it is built from this control;
        // it must also precede the binding below, which reads getSkin.
        setSkin(new org.cymeren.javafx.skin.NavigationViewSkin(this));

        // The cast requires the installed skin to be a NavigationViewSkin. After binding, calling
        // set on selectedItemProperty throws, and the binding stays tied to this skin's pane even
        // if another skin is set later.
        selectedItemProperty.bind(((org.cymeren.javafx.skin.NavigationViewSkin)getSkin()).getNavigationPane().getSelectionModel().selectedItemProperty());
	}

	//-------------------------------------------------------------------
    public ObjectProperty<Node> contentProperty() {	return contentProperty; }
	public Node getContent() { return contentProperty.get(); }
	/**
	 * Each fluent setter returns this, for example new
	 * NavigationView().setHeader("Home").setBackButtonVisible(true).
	 */
	public NavigationView setContent(Node value) { contentProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public StringProperty headerProperty()       { return headerProperty; }
	public String getHeader()   { return headerProperty.get(); }
	public NavigationView setHeader(String value)   { headerProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObservableList<MenuItem> getItems()        { return itemsProperty; }

	//-------------------------------------------------------------------
	public BooleanProperty backButtonVisibleProperty()  { return backButtonVisibleProperty; }
	public boolean isBackButtonVisible() { return backButtonVisibleProperty.get(); }
	public NavigationView setBackButtonVisible(boolean value) { backButtonVisibleProperty.set(value); return this;}

	//-------------------------------------------------------------------
	public BooleanProperty backButtonEnabledProperty() { return backButtonEnabledProperty; }
	public boolean isBackButtonEnabled() { return backButtonEnabledProperty.get(); }
	public NavigationView setBackButtonEnabled(boolean value) { backButtonEnabledProperty.set(value); return this;}

	//-------------------------------------------------------------------
	public ObjectProperty<EventHandler<ActionEvent>> onBackActionProperty() {
		return onBackAction;
	}

	//-------------------------------------------------------------------
	public EventHandler<ActionEvent> getOnBackAction() {
		return onBackAction.get();
	}

	//-------------------------------------------------------------------
	public void setOnBackAction(EventHandler<ActionEvent> value) {
		onBackAction.set(value);		
	}

	//-------------------------------------------------------------------
	public BooleanProperty settingsVisibleProperty()  { return settingsVisibleProperty; }
	public boolean isSettingsVisible() { return settingsVisibleProperty.get(); }
	public NavigationView setSettingsVisible(boolean value) { settingsVisibleProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> footerProperty() { return footerProperty; }
	public Node getFooter() { return footerProperty.get(); }
	public NavigationView setFooter(Node value) { footerProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> paneContentProperty()  { return paneContentProperty; }
	public Node getPaneContent() { return paneContentProperty.get(); }
	public NavigationView setPaneContent(Node value) { paneContentProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<DisplayMode> displayModeProperty()  { return displayModeProperty; }
	public DisplayMode getDisplayMode() { return displayModeProperty.get(); }
	public NavigationView setDisplayMode(DisplayMode value) { displayModeProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<MenuItem> selectedItemProperty()  { return selectedItemProperty; }
	public MenuItem getSelectedItem() { return selectedItemProperty.get(); }

	//-------------------------------------------------------------------
	public void clearSelection() {
		((org.cymeren.javafx.skin.NavigationViewSkin)getSkin()).clearSelection();
	}
}
