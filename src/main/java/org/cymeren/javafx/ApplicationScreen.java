/*
 * Defines a screen control whose content is a PageBase, along with optional decorations held as
 * properties: a back action handler, a hover node, and three lists of extra controls for the top,
 * center and bottom. ApplicationScreenSkin draws it, and the methods here only store and return
 * values. A callback decides whether the screen may be left. It sits in a plain field, so setting
 * it fires no change event.
 */
package org.cymeren.javafx;

import javafx.beans.DefaultProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Skin;
import javafx.util.Callback;

import org.cymeren.javafx.skin.ApplicationScreenSkin;

/**
 * Child elements in FXML go into content, which takes only a PageBase.
 */
@DefaultProperty("content")
public class ApplicationScreen extends ScreenControl implements ResponsiveControl {

	private final static String DEFAULT_STYLE_CLASS = "application-screen";

    /**
     * Plain field rather than a property; null until set.
     */
    private Callback<ApplicationScreen, Boolean> canBeLeftCallback;
    private ObjectProperty<EventHandler<ActionEvent>> onBackAction = new SimpleObjectProperty<EventHandler<ActionEvent>>();
    @FXML
    private ObjectProperty<PageBase> contentProperty = new SimpleObjectProperty();		
    /**
     * The top, center and bottom lists are returned by extraButtonsTopProperty,
     * extraNodesCenterProperty and extraButtonsBottomProperty, whose names differ from the field
     * names.
     */
    @FXML
    private ObservableList<Button> extraButtons = FXCollections.observableArrayList();
    @FXML
    private ObservableList<Node> extraNodesCenter = FXCollections.observableArrayList();
    @FXML
    private ObservableList<Button> extraButtonsLow  = FXCollections.observableArrayList();
    @FXML
    private ObjectProperty<Node> hoverNode = new SimpleObjectProperty<Node>();

	//--------------------------------------------------------------------
	public ApplicationScreen() {
		// setAll replaces whatever style classes are present with this single one.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
	}

	//--------------------------------------------------------------------
	public ApplicationScreen(PageBase content) {
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		setContent(content);
	}

	protected Skin<?> createDefaultSkin() {
		return new ApplicationScreenSkin(this);
	}
	
	//-------------------------------------------------------------------
	@Override
	public void setResponsiveMode(WindowMode value) {
	}

	//-------------------------------------------------------------------
	/**
	 * Callback that should return true, if the screen can be left or false, if
	 * it needs to stay.
	 */
	public void setCanBeLeftCallback(Callback<ApplicationScreen, Boolean> callback) {
		this.canBeLeftCallback = callback;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the canBeLeftCallback
	 */
	public Callback<ApplicationScreen, Boolean> getCanBeLeftCallback() {
		return canBeLeftCallback;
	}

	//-------------------------------------------------------------------
	public ObjectProperty<EventHandler<ActionEvent>> onBackActionProperty() {
		return onBackAction;
	}

	//-------------------------------------------------------------------
	public EventHandler<ActionEvent> getOnBackAction() {
		return onBackAction.get();
	}

	//-------------------------------------------------------------------
	public ApplicationScreen setOnBackAction(EventHandler<ActionEvent> value) {
		// Returns this so calls can be chained, as the other setters here do.
		this.onBackAction.set(value);
		return this;
	}

	//-------------------------------------------------------------------
	public ObjectProperty<PageBase> contentProperty() {
		return contentProperty ;
	}

	//-------------------------------------------------------------------
	public PageBase getContent() {
		return contentProperty.get() ;
	}

	//-------------------------------------------------------------------
	public ApplicationScreen setContent(PageBase value) {
		contentProperty.set(value);
		return this;
	}

	//-------------------------------------------------------------------
	public ObservableList<Button> extraButtonsTopProperty() {
		// Returns the field itself, so a caller's changes go straight into this screen's list.
		return extraButtons;
	}

	//-------------------------------------------------------------------
	/**
	 * Contains extra nodes in the center region
	 */
	public ObservableList<Node> extraNodesCenterProperty() {
		return extraNodesCenter;
	}

	//-------------------------------------------------------------------
	/**
	 * Contains extra buttons in the bottom region
	 */
	public ObservableList<Button> extraButtonsBottomProperty() {
		return extraButtonsLow;
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> hoverNodeProperty() {
		return hoverNode;
	}

	//-------------------------------------------------------------------
	public Node getHoverNode() {
		return hoverNode.get();
	}

	//-------------------------------------------------------------------
	public ApplicationScreen setHoverNode(Node value) {
		hoverNode.set(value);
		return this;
	}

}
