/*
 * A JavaFX control that holds one observable description string and tags itself with the
 * "activity-item" style class; its constructor installs no skin.
 */
package org.cymeren.javafx;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;

public class ActivityItem extends Control {

	private final static String DEFAULT_STYLE_CLASS = "activity-item";

	@FXML
	private StringProperty activityDescriptionProperty;
	
	//-------------------------------------------------------------------
	//-------------------------------------------------------------------
	//-------------------------------------------------------------------
	public ActivityItem() {
		// SimpleStringProperty starts with a null value, so getActivityDescriptionProperty returns
		// null until a setter or binding supplies text.
		activityDescriptionProperty = new SimpleStringProperty();
		
		// add appends to the style class list, so any classes already present stay alongside
		// "activity-item".
		getStyleClass().add(DEFAULT_STYLE_CLASS);
	}
	
	//--------------------------------------------------------------------
	public StringProperty activityDescriptionProperty() { return activityDescriptionProperty; }
	public String getActivityDescriptionProperty() { return activityDescriptionProperty.get(); }
	public void setActivityDescriptionProperty(String value) { activityDescriptionProperty.set(value); }

}
