/*
 * Defines a card control that holds an icon image, a title, secondary text, a main image,
 * supporting text and a list of buttons. These are exposed as JavaFX properties or an observable
 * list, so bindings and listeners can follow changes. CardSkin draws the card and is created
 * through createDefaultSkin. Every setter returns the card, so a card can be built in one chained
 * expression starting from new Card(title).
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.image.Image;

import org.cymeren.javafx.skin.CardSkin;

public class Card extends Control {

	/**
	 * The image and text properties all start as null, so each getter returns null until a value
	 * is set or bound.
	 */
	@FXML
	private ObjectProperty<Image> icon = new SimpleObjectProperty<>();
	@FXML
	private StringProperty title = new SimpleStringProperty();
	@FXML
	private StringProperty secondaryText = new SimpleStringProperty();
	@FXML
	private ObjectProperty<Image> image = new SimpleObjectProperty<>();
	@FXML
	private StringProperty supportingText = new SimpleStringProperty();
	
	/**
	 * Created once in the constructor and handed out directly by getButtons. Callers therefore add
	 * or remove buttons in this same list; they never replace it.
	 */
	private ObservableList<Button> buttons; 
    
	//-------------------------------------------------------------------
	public Card() {
		buttons = FXCollections.observableArrayList();
		// Appends the card style class, so CSS can select every card with .card.
		getStyleClass().add("card");
	}
	
    //-------------------------------------------------------------------
	public Card(String txt) {
		// Calling this() first creates the button list and adds the style class before the title
		// is set.
		this();
		setTitle(txt);
	}

    //-------------------------------------------------------------------
    /**
     * @see javafx.scene.control.Control#createDefaultSkin()
     */
    @Override
    protected Skin<?> createDefaultSkin() {
        // JavaFX calls this when the card needs a skin and none was set explicitly.
        return new CardSkin(this);
    }

    //-------------------------------------------------------------------
    public ObjectProperty<Image> iconProperty() { return icon; }
    //-------------------------------------------------------------------
    public Image getIcon() { return icon.getValue(); }
    //-------------------------------------------------------------------
    public Card setIcon(Image value) { this.icon.setValue(value); return this; }

    //-------------------------------------------------------------------
    public StringProperty titleProperty() { return title; }
    //-------------------------------------------------------------------
    public String getTitle() { return title.getValue(); }
    //-------------------------------------------------------------------
    public Card setTitle(String value) { this.title.setValue(value); return this; }

    //-------------------------------------------------------------------
    public StringProperty secondaryTextProperty() { return secondaryText; }
    //-------------------------------------------------------------------
    public String getSecondaryText() { return secondaryText.getValue(); }
    //-------------------------------------------------------------------
    public Card setSecondaryText(String value) { this.secondaryText.setValue(value); return this; }

    //-------------------------------------------------------------------
    public ObjectProperty<Image> imageProperty() { return image; }
    //-------------------------------------------------------------------
    public Image getImage() { return image.getValue(); }
    //-------------------------------------------------------------------
    public Card setImage(Image value) { this.image.setValue(value); return this; }

    //-------------------------------------------------------------------
    public StringProperty supportingTextProperty() { return supportingText; }
    //-------------------------------------------------------------------
    public String getSupportingText() { return supportingText.getValue(); }
    //-------------------------------------------------------------------
    public Card setSupportingText(String value) { this.supportingText.setValue(value); return this; }

    //-------------------------------------------------------------------
    public ObservableList<Button> getButtons() { return buttons; }

}
