/*
 * Shows one MenuItem of a NavigationPane as a button that never takes keyboard focus, with the
 * item's graphic and, optionally, its text. Each button listens to the pane's selection model and
 * sets its own selected property when the selected MenuItem is the same instance as its user data.
 * The selected property in turn switches the "selected" CSS pseudo-class. The skin that creates
 * the button must set the user data to the MenuItem for this comparison to work.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.BooleanPropertyBase;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.css.PseudoClass;
import javafx.css.StyleableProperty;
import javafx.scene.AccessibleRole;
import javafx.scene.control.Button;
import javafx.scene.control.MenuItem;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class NavigationItem extends Button {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

    private static final String DEFAULT_STYLE_CLASS = "navigation-item";

    private NavigationPaneSkin skin;

    /**
     * Every change runs invalidated(), so CSS rules on :selected follow the value; getBean and
     * getName identify it as the "selected" property of this button.
     */
    public BooleanProperty selectedProperty = new BooleanPropertyBase(false) {
        @Override
        protected void invalidated() {
            pseudoClassStateChanged(PSEUDO_CLASS_SELECTED, selectedProperty().get());
        }

        @Override
        public Object getBean() {
            return NavigationItem.this;
        }

        @Override
        public String getName() {
            return "selected";
        }
    };
    /**
     * Holds the MenuItem this button stands for; text and graphic are copied from it only in the
     * constructor, so a later setItem leaves what is shown unchanged.
     */
    private ObjectProperty<MenuItem> item = new SimpleObjectProperty<MenuItem>(this, "item");

    private final ListChangeListener<Integer> selectedListener = c -> updateSelection();
    private final WeakListChangeListener<Integer> weakSelectedListener = new WeakListChangeListener<Integer>(selectedListener);

    private static final PseudoClass PSEUDO_CLASS_SELECTED = PseudoClass.getPseudoClass("selected");

    //-------------------------------------------------------------------
    /**
     * @param withText Display text or not
     */
    public NavigationItem(NavigationPaneSkin skin, MenuItem item, boolean withText) {
        this.skin = skin;

        itemProperty().set(item);
        // With withText false only the graphic shows, as in the folded pane; the skin later
        // switches the text when the mode changes.
        setText(withText?item.getText():null);
        setGraphic(item.getGraphic());
        ((StyleableProperty<Boolean>)focusTraversableProperty()).applyStyle(null, Boolean.FALSE);
        // The Button's default style classes are removed so that only "navigation-item" styles
        // this node.
        getStyleClass().clear();
        getStyleClass().addAll(DEFAULT_STYLE_CLASS);
        // Lets assistive technology treat the button as a menu entry.
        setAccessibleRole(AccessibleRole.MENU_ITEM);
        
        
        // The selection check compares instances against this node's user data, which the skin
        // sets to the MenuItem after construction.
        NavigationPane pane = skin.getSkinnable();
        // Selecting item B makes B's button selected and every other button unselected, since each
        // one compares the new value with its own user data.
        pane.getSelectionModel().selectedItemProperty().addListener( (ov,oldValue,newValue) -> {
        	selectedProperty().set(newValue==getUserData());
        });
    }

    //-------------------------------------------------------------------
    public boolean isSelected() {
        return selectedProperty.get();
    }

    public BooleanProperty selectedProperty() {
        return selectedProperty;
    }

    //-------------------------------------------------------------------
    public final ObjectProperty<MenuItem> itemProperty() { return item; }
    public final void setItem(MenuItem value) { itemProperty().set(value); }
    public final MenuItem getItem() { return itemProperty().get(); }

    //-------------------------------------------------------------------
    protected void updateItem(MenuItem item) {
        setItem(item);
    }

    private void updateSelection() {
    }

    private void updateFocus() {
    }

}
