/*
 * Defines a button-like control whose only extra state is the removeIcon flag. ChipSkin draws it,
 * and fire sends an ActionEvent to onAction handlers unless the chip is disabled.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.AccessibleRole;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Skin;

import org.cymeren.javafx.skin.ChipSkin;

/**
 * A button-like chip, optionally showing a remove icon.
 */
public class Chip extends ButtonBase {
	
	private static final String DEFAULT_STYLE_CLASS = "chip";
	
	/**
	 * Starts false.
	 */
	@FXML
	private BooleanProperty removeIcon = new SimpleBooleanProperty();
    
	//-------------------------------------------------------------------
	public Chip() {
		// setAll replaces the style classes rather than appending, so the list holds only chip.
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		// Accessibility tools treat the chip as a button.
		setAccessibleRole(AccessibleRole.BUTTON);
	}
	
    //-------------------------------------------------------------------
    public BooleanProperty removeIconProperty() { return removeIcon; }
    //-------------------------------------------------------------------
    public Boolean hasRemoveIcon() { return removeIcon.get(); }
    //-------------------------------------------------------------------
    public Chip setRemoveIcon(boolean value) { this.removeIcon.set(value); return this; }

   /**
	* Programmatically fires an {@link javafx.event.ActionEvent}.
	*/
	public void fire() {
		// A disabled chip fires nothing, so onAction handlers never run while isDisabled is true,
		// and that includes when a parent is disabled.
		if (!isDisabled()) {
			fireEvent(new ActionEvent());
		}
	}

    //-------------------------------------------------------------------
    /**
     * @see javafx.scene.control.Control#createDefaultSkin()
     */
    @Override
    protected Skin<?> createDefaultSkin() {
        return new ChipSkin(this);
    }

}
