/*
 * A control that holds an image, a title and a subtitle as observable properties and is drawn by a
 * CircleIconPaneSkin installed in its constructor. All three properties start null-valued. They
 * are created before the skin is constructed with this control, so they are never null if the skin
 * reads them while it is being built.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Control;
import javafx.scene.image.Image;

//-------------------------------------------------------------------
/** A Circle with an image inside */
public class CircleIconPane extends Control {
	
	private ObjectProperty<Image> image;
	private StringProperty title;
	private StringProperty subtitle;
	
	//--------------------------------------------------------------------
	public CircleIconPane() {
		image = new SimpleObjectProperty<Image>();
		title = new SimpleStringProperty();
		subtitle = new SimpleStringProperty();
		
		// The skin is set last, after every property exists; moving this line above the property
		// creation would hand the skin a control whose property fields are still null.
		setSkin(new org.cymeren.javafx.skin.CircleIconPaneSkin(this));
	}
	
	//--------------------------------------------------------------------
	public StringProperty titleProperty() { return title; }
	public String getTitle() { return title.get(); }
	public void setTitle(String val) { title.set(val); }

	//--------------------------------------------------------------------
	public StringProperty subtitleProperty() { return subtitle; }
	public String getSubtitle() { return subtitle.get(); }
	public void setSubtitle(String val) { subtitle.set(val); }

	//--------------------------------------------------------------------
	public ObjectProperty<Image> imageProperty() { return image; }
	public Image getImage() { return image.get(); }
	public void setImage(Image val) { image.set(val); }

}
