/*
 * Abstract base for list skins that build the control's headline and stack it above the control's
 * content. The headline is cleared and refilled with a title label bound to the control's title
 * and an empty button box; the label grows and the buttons keep their width. Subclasses can fill
 * the protected `buttons` box. The constructor removes the `REFRESH` key from the control's
 * properties once the layout is built.
 */
package org.cymeren.javafx.skin;

import javafx.collections.ObservableMap;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.ItemListBase;

public abstract class ItemListBaseSkin<T, X extends ItemListBase<T>> extends SkinBase<X> {
	
	public final static String REFRESH ="refreshKey";

	protected Label headerText;
	protected HBox buttons;
	
	//-------------------------------------------------------------------
	public ItemListBaseSkin(X control) {
		super(control);
		
		initComponents();
		initLayout();
		initInteractivity();
		
		ObservableMap<Object, Object> properties = control.getProperties();
		properties.remove(REFRESH);
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		headerText = new Label();
		headerText.getStyleClass().addAll("subtitle","section-header");
		headerText.textProperty().bind(getSkinnable().titleProperty());
		
		buttons = new HBox();
		
		HBox headline = getSkinnable().getHeadline();
		// Clearing first means that building a new skin for the same control does not leave an
		// earlier label or button box in the headline.
		headline.getChildren().clear();
		headline.getChildren().addAll(headerText, buttons);
		HBox.setHgrow(headerText, Priority.ALWAYS);
		HBox.setHgrow(buttons   , Priority.NEVER);
		headerText.setMaxWidth(Double.MAX_VALUE);
	}
	
	//-------------------------------------------------------------------
	private void initLayout() {		
		// The headline and the content both belong to the control; this skin only places them 5 px
		// apart in a column.
		VBox layout = new VBox(5, getSkinnable().getHeadline(), getSkinnable().getContent());
		
		getChildren().add(layout);
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {		
	}

}
