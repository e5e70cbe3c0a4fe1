/*
 * Defines a control with a back layer and a front layer, each with a header node and a content
 * node, plus flags for disabling it and for putting the open button on the front header.
 * BackdropSkin draws it and is created by createDefaultSkin. Each of the four node properties
 * starts with a Label, so a Backdrop shows something before any content is set. The open state
 * lives in a lazily built property whose changes switch the :open CSS pseudo-class.
 * toggleOpenClose works separately, by adding or removing the Properties.ACTION_PRIMARY key in the
 * control's properties map. The setters return this, so calls can be chained.
 */
package org.cymeren.javafx;

import java.lang.System.Logger.Level;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.BooleanPropertyBase;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;

import org.cymeren.javafx.skin.BackdropSkin;
import org.cymeren.javafx.skin.Properties;

//-------------------------------------------------------------------
public class Backdrop extends Control {
	
	/**
	 * Added in the constructor, so style sheets can select every Backdrop with .backdrop.
	 */
	private static final String DEFAULT_STYLE_CLASS = "backdrop";
	
	/**
	 * Each node property starts with its own new Label instance, so no two Backdrops share a
	 * default node; a node can have only one parent in a scene graph.
	 */
	@FXML
	private ObjectProperty<Node> backHeaderProperty = new SimpleObjectProperty<Node>(new Label("BH"));
	@FXML
	private ObjectProperty<Node> backContentProperty = new SimpleObjectProperty<Node>(new Label("BC"));
	@FXML
	private ObjectProperty<Node> frontHeaderProperty = new SimpleObjectProperty<Node>(new Label("FH"));
	@FXML
	private ObjectProperty<Node> frontContentProperty = new SimpleObjectProperty<Node>(new Label("FC"));
	/**
	 * Both flags start false, and their getters box the value into a Boolean.
	 */
	@FXML
	private BooleanProperty backdropDisabledProperty = new SimpleBooleanProperty(false);
	@FXML
	private BooleanProperty openButtonOnFrontHeaderProperty = new SimpleBooleanProperty(false);

	
	//-------------------------------------------------------------------
	public Backdrop() {
		// addAll appends to the style class list rather than replacing it.
		getStyleClass().addAll(DEFAULT_STYLE_CLASS);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Control#createDefaultSkin()
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		// JavaFX calls this when the control needs a skin and none was set, and the skin is handed
		// this control.
		return new BackdropSkin(this);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> backHeaderProperty() { return backHeaderProperty; }
	//-------------------------------------------------------------------
	public Node getBackHeader() { return backHeaderProperty.getValue(); }
	//-------------------------------------------------------------------
	public Backdrop setBackHeader(Node value) { this.backHeaderProperty.setValue(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> backContentProperty() { return backContentProperty; }
	//-------------------------------------------------------------------
	public Node getBackContent() { return backContentProperty.getValue(); }
	//-------------------------------------------------------------------
	public Backdrop setBackContent(Node value) { this.backContentProperty.setValue(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> frontHeaderProperty() { return frontHeaderProperty; }
	//-------------------------------------------------------------------
	public Node getFrontHeader() { return frontHeaderProperty.getValue(); }
	//-------------------------------------------------------------------
	public Backdrop setFrontHeader(Node value) { this.frontHeaderProperty.setValue(value); return this; }
	//-------------------------------------------------------------------
	public ObjectProperty<Node> frontContentProperty() { return frontContentProperty; }
	//-------------------------------------------------------------------
	public Node getFrontContent() { return frontContentProperty.getValue(); }
	//-------------------------------------------------------------------
	public Backdrop setFrontContent(Node value) { this.frontContentProperty.setValue(value); return this; }
	//-------------------------------------------------------------------
	public BooleanProperty backdropDisabledProperty() { return backdropDisabledProperty; }
	//-------------------------------------------------------------------
	public Boolean getBackdropDisabled() { return backdropDisabledProperty.get(); }
	//-------------------------------------------------------------------
	public Backdrop setBackdropDisabled(boolean value) { this.backdropDisabledProperty.set(value); return this; }
	//-------------------------------------------------------------------
	public BooleanProperty openButtonOnFrontHeaderProperty() { return openButtonOnFrontHeaderProperty; }
	//-------------------------------------------------------------------
	public Boolean isOpenButtonOnFrontHeader() { return openButtonOnFrontHeaderProperty.get(); }
	//-------------------------------------------------------------------
	public Backdrop setOpenButtonOnFrontHeader(boolean value) { this.openButtonOnFrontHeaderProperty.set(value); return this; }

    //-------------------------------------------------------------------
    private final static PseudoClass PSEUDO_CLASS_OPEN = PseudoClass.getPseudoClass("open");

    /**
     * Created lazily: stays null until openProperty() or setOpen() is first called.
     */
    private BooleanProperty open;
    /**
     * Goes through openProperty, so the first setOpen(true) builds the property and then triggers
     * invalidated, which sets the pseudo-class.
     */
    public final void setOpen(boolean value) { openProperty().set(value); }

	/**
	 * Returns false without creating the property when open was never touched, which matches the
	 * property's initial value.
	 */
	public final boolean isOpen() { return open == null ? false : open.get(); }
	public final BooleanProperty openProperty() {
        if (open == null) {
            // The initial false matches the pseudo-class being off, so nothing has to be set at
            // creation; invalidated runs only on later changes.
            open = new BooleanPropertyBase(false) {
                @Override protected void invalidated() {
                	// Keeps :open equal to the current value: setOpen(true) makes a .backdrop:open
                	// rule apply, and setOpen(false) removes it again.
                	Backdrop.this.pseudoClassStateChanged(PSEUDO_CLASS_OPEN, get());
                }
                // getBean and getName let listeners identify this as the open property of this
                // Backdrop.
                @Override public Object getBean() {
                    return Backdrop.this;
                }
                @Override public String getName() {
                    return "open";
                }
            };
        }
        return open;
    }
    
    //-------------------------------------------------------------------
	/**
	 * Flip between open and close
	 */
	public void toggleOpenClose() {
		// Logs the whole properties map before and after the toggle, at DEBUG level.
		JavaFXConstants.logger.log(Level.DEBUG, "START: Backdrop.toggle: "+getProperties());
		// The presence of the key is the flag: a first call puts ACTION_PRIMARY with TRUE, and a
		// second call removes it, so the calls alternate. The properties map is observable, so
		// listeners on it see each put or remove. The open property is not touched here.
		if (getProperties().containsKey(Properties.ACTION_PRIMARY)) 
			getProperties().remove(Properties.ACTION_PRIMARY);
		else 
			getProperties().put(Properties.ACTION_PRIMARY, Boolean.TRUE);
		JavaFXConstants.logger.log(Level.DEBUG, "STOP : Backdrop.toggle: "+getProperties());
	}

}// class Backdrop
