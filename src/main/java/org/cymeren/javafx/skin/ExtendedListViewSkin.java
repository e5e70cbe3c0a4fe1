/*
 * Shows a heading with a row of optional buttons above a list view. The list takes the control's
 * items and cell factory and the heading takes its title. The button row is rebuilt from the
 * control's add, delete and settings buttons whenever one of them changes. The layout and
 * interactivity steps use the nodes made in initComponents, so that step must run first.
 */
package org.cymeren.javafx.skin;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.ExtendedListView;

public class ExtendedListViewSkin<T> extends SkinBase<ExtendedListView<T>> {

	private HBox buttons;
	private Label heading;
	private ListView<T> list;

	//-------------------------------------------------------------------
    public ExtendedListViewSkin(ExtendedListView<T> control) {
        super(control);
        
        initComponents();
        initLayout();
        initInteractivity();
    }

	//-------------------------------------------------------------------
    private void initComponents() {
    	// The list starts on the control's current items; the binding in initInteractivity then
    	// keeps it on any list that replaces them.
    	list = new ListView<T>(getSkinnable().getItems());
    	list.cellFactoryProperty().bind(getSkinnable().cellFactoryProperty());
    	buttons = new HBox(5);
    	heading = new Label(getSkinnable().getTitle());
    	heading.getStyleClass().addAll("title", "extended-list-view-heading");
    }

	//-------------------------------------------------------------------
    private void initLayout() {
    	// An unbounded max width with ALWAYS grow lets the heading take all spare width, pushing
    	// the buttons to the right end.
    	heading.setMaxWidth(Double.MAX_VALUE);
    	HBox bxHeading = new HBox(5, heading, buttons);
    	bxHeading.setAlignment(Pos.CENTER_LEFT);
    	HBox.setHgrow(heading, Priority.ALWAYS);

    	VBox layout = new VBox(2, bxHeading, list);
    	getChildren().add(layout);
    }

	//-------------------------------------------------------------------
    private void initInteractivity() {
    	list.itemsProperty().bind(getSkinnable().itemsProperty());
    	// The binding replaces the text given at creation and keeps it in step with later titles.
    	heading.textProperty().bind(getSkinnable().titleProperty());
    	
    	getSkinnable().addButtonProperty().addListener( (ov,o,n) -> updateButtons());
    	getSkinnable().deleteButtonProperty().addListener( (ov,o,n) -> updateButtons());
    	getSkinnable().settingsButtonProperty().addListener( (ov,o,n) -> updateButtons());
    	// Buttons set before this skin show at once.
    	updateButtons();
    }

	//-------------------------------------------------------------------
    private void updateButtons() {
    	// Rebuilt from scratch so a removed or replaced button leaves the row. Buttons always
    	// appear in add, delete, settings order, and a null one is skipped.
    	buttons.getChildren().clear();
    	if (getSkinnable().getAddButton()!=null)
    		buttons.getChildren().add(getSkinnable().getAddButton());
    	if (getSkinnable().getDeleteButton()!=null)
    		buttons.getChildren().add(getSkinnable().getDeleteButton());
    	if (getSkinnable().getSettingsButton()!=null)
    		buttons.getChildren().add(getSkinnable().getSettingsButton());
    }

	//-------------------------------------------------------------------
	public ListView<T> getListView() {
		// The inner list view, which shows the control's items.
		return list;
	}

}
