/*
 * A control describing a person: a picture or initials, up to four lines of text, a size preset
 * and a compact flag, each held as an observable property created in the constructor. It adds the
 * "persona" style class but installs no skin in its constructor. Size starts at SIZE48 and compact
 * at true, and every other property starts null.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.image.Image;

//-------------------------------------------------------------------
//-------------------------------------------------------------------
public class Persona extends Control {
	
    /**
     * The constants hold no numeric field; their names and ordinal order distinguish them, SIZE8
     * being ordinal 0 and SIZE120 ordinal 8.
     */
    public enum Size {
        SIZE8,
        SIZE24,
        SIZE32,
        SIZE40,
        SIZE48,
        SIZE56,
        SIZE72,
        SIZE100,
        SIZE120
    }

    private final static String DEFAULT_STYLE_CLASS = "persona";
    
    @FXML
    private ObjectProperty<Size> sizeProperty;
    @FXML
    private ObjectProperty<Image> imageProperty;
    @FXML
    private StringProperty imageInitialsProperty;
    @FXML
    private StringProperty textProperty;
    @FXML
    private StringProperty secondaryTextProperty;
    @FXML
    private StringProperty tertiaryTextProperty;
    @FXML
    private StringProperty optionalTextProperty;
    private transient BooleanProperty compactProperty;
   
    //-------------------------------------------------------------------
    public Persona() {
    	super();
    	// SIZE48 is the default, so getSize-style reads of sizeProperty return a preset, never
    	// null, until something sets null.
    	sizeProperty          = new SimpleObjectProperty<Persona.Size>(Size.SIZE48);
    	imageProperty         = new SimpleObjectProperty<Image>();
    	// Initials and image are independent properties; nothing in this class clears one when the
    	// other is set, so both can hold values at once.
    	imageInitialsProperty = new SimpleStringProperty();
    	textProperty          = new SimpleStringProperty();
    	secondaryTextProperty = new SimpleStringProperty();
    	tertiaryTextProperty  = new SimpleStringProperty();
    	optionalTextProperty  = new SimpleStringProperty();
		// Compact starts true here, the opposite of AppBarButton, whose compact flag starts false.
		compactProperty = new SimpleBooleanProperty(true);

        // add appends, so classes already on the list are kept.
        getStyleClass().add(DEFAULT_STYLE_CLASS);       
    }
    
	//-------------------------------------------------------------------
	public ObjectProperty<Image> imageProperty() { return imageProperty; }
	public Image getImage() { return imageProperty.get(); }
	public void setImage(Image value) { imageProperty.set(value); }

	//-------------------------------------------------------------------
	public StringProperty imageInitialsProperty() { return imageInitialsProperty; }
	public String getImageInitials() { return imageInitialsProperty.get(); }
	public void setImageInitials(String value) { imageInitialsProperty.set(value); }

	//-------------------------------------------------------------------
	public StringProperty textProperty() { return textProperty; }
	public String getText() { return textProperty.get(); }
	public void setText(String value) { textProperty.set(value); }

	//-------------------------------------------------------------------
	public StringProperty secondaryTextProperty() { return secondaryTextProperty; }
	public String getSecondaryText() { return secondaryTextProperty.get(); }
	public void setSecondaryText(String value) { secondaryTextProperty.set(value); }

	//-------------------------------------------------------------------
	public StringProperty tertiaryTextProperty() { return tertiaryTextProperty; }
	public String getTertiaryText() { return tertiaryTextProperty.get(); }
	public void setTertiaryText(String value) { tertiaryTextProperty.set(value); }

	//-------------------------------------------------------------------
	public StringProperty optionalTextProperty() { return optionalTextProperty; }
	public String getOptionalText() { return optionalTextProperty.get(); }
	public void setOptionalText(String value) { optionalTextProperty.set(value); }

	//-------------------------------------------------------------------
	public BooleanProperty compactProperty() { return compactProperty; }
	/**
	 * No listener is attached to this flag here, so changes are only visible to code that reads or
	 * observes the property.
	 */
	public boolean isCompact() { return compactProperty.get(); }
	public void setCompact(boolean value) { compactProperty.set(value); }
    
}
