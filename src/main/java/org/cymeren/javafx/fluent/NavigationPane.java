/*
 * Control that holds an observable list of MenuItems, a folding mode, a back-enabled flag and a
 * single-selection model over that list. The constructor installs a NavigationPaneSkin, which
 * builds the buttons from the items list, and keeps the CSS pseudo-classes "open" and "closed" in
 * step with the folding mode. Buttons created by the skin read the selection model and push their
 * clicks into it, so selection ties the pane and its buttons together.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.SingleSelectionModel;

public class NavigationPane extends Control {

    static final String DEFAULT_STYLE_CLASS = "navigation-pane";

    //-------------------------------------------------------------------
    public enum FoldingMode {
        /**
         * Buttons show only their graphic; the text moves into a tooltip.
         */
        FOLDED,
        /**
         * Buttons show their text next to the graphic.
         */
        OPEN
    }

    // Analog Trennlinien, Leerraum in Menues
    public static class SpacingMenuItem extends MenuItem {

    }

	//-------------------------------------------------------------------
	private ObjectProperty<ObservableList<MenuItem>> itemsProperty = new SimpleObjectProperty<ObservableList<MenuItem>>(FXCollections.observableArrayList());
	private ObjectProperty<FoldingMode> displayModeProperty = new SimpleObjectProperty<FoldingMode>(FoldingMode.FOLDED);
	private BooleanProperty backEnabledProperty = new SimpleBooleanProperty(false);
	/**
	 * Reads through getItems() on each call, so it works on whichever list the items property
	 * holds at that moment.
	 */
	private SelectionModel<MenuItem> selectionModel = new SingleSelectionModel<MenuItem>() {

        @Override protected MenuItem getModelItem(int index) {
            // Index -1 means no selection and maps to null instead of an out-of-range get.
            if (index == -1) return null;
            return NavigationPane.this.getItems().get(index);
        }

        @Override protected int getItemCount() {
            return NavigationPane.this.getItems().size();
        }
    };


	private static final PseudoClass PSEUDO_CLASS_OPEN = PseudoClass.getPseudoClass("open");
    private static final PseudoClass PSEUDO_CLASS_CLOSED = PseudoClass.getPseudoClass("closed");

	//-------------------------------------------------------------------
	public NavigationPane() {
		// setAll replaces the default control classes with this one.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		// The skin registers its own listener on the mode property, ahead of the pseudo-class
		// listener below.
		setSkin(new NavigationPaneSkin(this));
		// Sets the starting state; with the default FOLDED, "closed" is on and "open" is off.
		pseudoClassStateChanged(PSEUDO_CLASS_CLOSED, displayModeProperty.get()==FoldingMode.FOLDED);
		pseudoClassStateChanged(PSEUDO_CLASS_OPEN, displayModeProperty.get()==FoldingMode.OPEN);

		// Both pseudo-classes are set on every change, so a null mode clears both.
		displayModeProperty.addListener( (ov,oldValue,newValue) -> {
			pseudoClassStateChanged(PSEUDO_CLASS_CLOSED, newValue==FoldingMode.FOLDED);
			pseudoClassStateChanged(PSEUDO_CLASS_OPEN, newValue==FoldingMode.OPEN);
		});
	}

    //-------------------------------------------------------------------
    public final ObservableList<MenuItem> getItems() {return itemsProperty.get();}
    /**
     * Setting a new list here makes the skin rebuild, since the skin's list property is bound to
     * this property.
     */
    public final ObjectProperty<ObservableList<MenuItem>> itemsProperty() {return itemsProperty;}

    //-------------------------------------------------------------------
    public final void setDisplayMode(FoldingMode value) { displayModeProperty.set(value); }
    public final FoldingMode getDisplayMode() { return displayModeProperty.get(); }
    public final ObjectProperty<FoldingMode> displayModeProperty() { return displayModeProperty; }

    //-------------------------------------------------------------------
    public final SelectionModel<MenuItem> getSelectionModel() { return selectionModel; }

    //-------------------------------------------------------------------
    public final void setBackEnabled(boolean value) { backEnabledProperty.set(value); }
    public final boolean isBackEnabled() { return backEnabledProperty.get(); }
    public final BooleanProperty backEnabledProperty() { return backEnabledProperty; }

}
