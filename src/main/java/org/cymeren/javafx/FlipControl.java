/*
 * Declares a control that shows one node at a time from a list of items, tracks the shown node and
 * its index as properties, and can flip forward to the next item. Each constructor picks a
 * behavior object and a matching skin, installs the skin, then replaces the style classes with the
 * single default class. flip delegates to that behavior, so it relies on a constructor having run.
 * The adapting variant pairs an AdaptingFlipControlBehavior with an AdaptingFlipControlSkin, and
 * the skin receives the behavior cast to that type.
 */
package org.cymeren.javafx;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;

import org.cymeren.javafx.skin.AdaptingFlipControlSkin;
import org.cymeren.javafx.skin.FlipControlSkin;

public class FlipControl extends Control {

	private static final String DEFAULT_STYLE_CLASS = "flip-control";

	/**
	 * Starts as vertical, but every constructor overwrites it, so a new instance is horizontal
	 * unless another orientation is passed.
	 */
	private ObjectProperty<Orientation> orientationProperty = new SimpleObjectProperty<Orientation>(Orientation.VERTICAL);
	private ObjectProperty<ObservableList<Node>> itemsProperty = new SimpleObjectProperty<ObservableList<Node>>(FXCollections.observableArrayList());
	/**
	 * -1 stands for no item shown yet; nothing in this class checks the value against the size of
	 * the items list.
	 */
	private IntegerProperty visibleIndexProperty = new SimpleIntegerProperty(-1);
	private ObjectProperty<Node> visibleNodeProperty = new SimpleObjectProperty<Node>();
	private transient FlipControlBehavior behavior;

	//-------------------------------------------------------------------
	public FlipControl() {
		// The delegated constructor sets the style class.
		this(Orientation.HORIZONTAL);
	}

	//-------------------------------------------------------------------
	public FlipControl(Orientation orientation) {
		orientationProperty.set(orientation);
		behavior = new FlipControlBehavior(this);
		setSkin(new FlipControlSkin(this, behavior));

        // setAll rather than add removes any classes already present, leaving only the default
        // class.
        getStyleClass().setAll(DEFAULT_STYLE_CLASS);
	}

	//-------------------------------------------------------------------
	public FlipControl(Orientation orientation, boolean adapting) {
		orientationProperty.set(orientation);
		// The cast two lines down holds because the behavior is created as the adapting type on
		// the line before it.
		if (adapting) {
			behavior = new AdaptingFlipControlBehavior(this);
			setSkin(new AdaptingFlipControlSkin(this, (AdaptingFlipControlBehavior)behavior));
		} else {
			behavior = new FlipControlBehavior(this);
			setSkin(new FlipControlSkin(this, behavior));
		}

        getStyleClass().setAll(DEFAULT_STYLE_CLASS);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Orientation> getOrientationProperty() {
		return orientationProperty;
	}

	//-------------------------------------------------------------------
	public Orientation getOrientation() {
		return orientationProperty.get();
	}

	//-------------------------------------------------------------------
	public void setOrientation(Orientation value) {
		orientationProperty.setValue(value);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<ObservableList<Node>> itemsProperty() {
		return itemsProperty;
	}

	//-------------------------------------------------------------------
	public ObservableList<Node> getItems() {
		return itemsProperty.get();
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> visibleNodeProperty() {
		return visibleNodeProperty;
	}

	//-------------------------------------------------------------------
	public Node getVisibleNode() {
		return visibleNodeProperty.get();
	}

	//-------------------------------------------------------------------
	public void setVisibleNode(Node value) {
		visibleNodeProperty.setValue(value);
	}

	//-------------------------------------------------------------------
	public IntegerProperty visibleIndexProperty() {
		return visibleIndexProperty;
	}

	//-------------------------------------------------------------------
	public int getVisibleIndex() {
		return visibleIndexProperty.get();
	}

	//-------------------------------------------------------------------
	public void setVisibleIndex(int value) {
		visibleIndexProperty.setValue(value);
	}

	//-------------------------------------------------------------------
    /**
     * Gives the skins in this package access to the children list.
     */
    ObservableList<Node> impl_getChildren() {
        return getChildren();
    }

    //-------------------------------------------------------------------
    /**
     * Flips forward to the next item
     */
    public void flip() {
    	// Delegates to whichever behavior the constructor installed; what counts as the next item
    	// is decided there.
    	behavior.flipForward();
    }

}
