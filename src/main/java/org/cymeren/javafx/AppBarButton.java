/*
 * A menu item for a command bar that carries an icon and a compact flag. The no-arg constructor
 * binds the inherited graphic to the icon property, so setting or changing the icon is what
 * changes the displayed graphic. It also logs every change of the compact flag at debug level. The
 * two-argument constructor chains to the no-arg one, so the binding and the flag exist before the
 * text and icon are applied.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.MenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppBarButton extends MenuItem implements ICommandBarElement {

	protected static final Logger logger = LogManager.getLogger("cymeren.jfx");

    private final static String DEFAULT_STYLE_CLASS = "app-bar-button";

	@FXML
	private ObjectProperty<IconElement> iconProperty;
	
	private transient BooleanProperty compactProperty;

	//--------------------------------------------------------------------
	public AppBarButton() {
		iconProperty = new SimpleObjectProperty<IconElement>();
		
        getStyleClass().addAll(DEFAULT_STYLE_CLASS);

        // Once bound, graphic follows iconProperty one way, and calling setGraphic directly would
        // throw because a bound value cannot be set; change the icon instead.
        super.graphicProperty().bind(iconProperty);
      
		compactProperty = new SimpleBooleanProperty(false);
		// The listener runs only when the value actually changes, for example false to true, and
		// the message uses this item's toString.
		compactProperty.addListener( (ov,o,n) -> logger.debug("compact of "+this+" is "+n));
	}
	
	//--------------------------------------------------------------------
	public AppBarButton(String text, IconElement icon) {
		// this() must run first so iconProperty and the graphic binding exist before setIcon below
		// writes to them.
		this();
		setText(text);
		setIcon(icon);
	}
	
	//--------------------------------------------------------------------
	public ObjectProperty<IconElement> iconProperty() {
		return iconProperty;
	}
	public IconElement getIcon() {
		return iconProperty.get();
	}
	/**
	 * Returns this so that calls can be chained after construction.
	 */
	public AppBarButton setIcon(IconElement value) {
		iconProperty.set(value);
		return this;
	}

	//--------------------------------------------------------------------
	public BooleanProperty compactProperty() { return compactProperty; }
	/**
	 * Implements the interface's compact query from the property, which starts as false.
	 */
	@Override
	public boolean isCompact() { return compactProperty.get(); }
	public void setCompact(boolean value) { compactProperty.set(value); }

}
