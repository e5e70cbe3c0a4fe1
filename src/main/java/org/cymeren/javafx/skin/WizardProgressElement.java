/*
 * A button-like control for one wizard page in a progress bar. It holds the page and an active
 * flag, which its skin draws as a filled inner circle. It installs its own skin in the constructor
 * and keeps its tooltip set to the page title.
 */
package org.cymeren.javafx.skin;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.AccessibleRole;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Tooltip;

import org.cymeren.javafx.WizardPage;

public class WizardProgressElement extends ButtonBase {

	private final static String DEFAULT_STYLE_CLASS = "wizard-progress-element";
	
	private BooleanProperty activeProperty;
	private ObjectProperty<WizardPage> pageProperty;

	//-------------------------------------------------------------------
	public WizardProgressElement(WizardPage page) {
		activeProperty = new SimpleBooleanProperty(false);
		pageProperty   = new SimpleObjectProperty<>();
		
		getStyleClass().setAll(DEFAULT_STYLE_CLASS);
		setAccessibleRole(AccessibleRole.BUTTON);

		pageProperty.set(page);
		setSkin(new WizardProgressElementSkin(this));
		
		// The page must not be null, because its title is read here; the same holds for setPage.
		setTooltip(new Tooltip(page.getTitle()));
	}

    //-------------------------------------------------------------------
    /**
     * Setting this property means the element is selected and painted
     * differently
     * @return Whether the buttons is active
     */
    public BooleanProperty activeProperty() {return activeProperty; }
    public boolean isActive() { return activeProperty.get(); }
    /**
     * Returns this so that calls can be chained.
     */
    public WizardProgressElement setActive(boolean value) { activeProperty.set(value); return this; }

	//-------------------------------------------------------------------
	public ObjectProperty<WizardPage> pageProperty() { return pageProperty;}

	//-------------------------------------------------------------------
	public WizardPage getPage() { return pageProperty.get();}

	//-------------------------------------------------------------------
	public WizardProgressElement setPage(WizardPage value) { 
		pageProperty.set(value); 
		// The tooltip is replaced so that it follows the new page's title.
		setTooltip(new Tooltip(value.getTitle()));
		return this; 
	}

	//-------------------------------------------------------------------
	public void fire() {
	}

}
