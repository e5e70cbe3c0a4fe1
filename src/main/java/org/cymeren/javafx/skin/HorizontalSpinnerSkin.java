/*
 * Lays out a spinner as a down button, a label and an up button in a row, stepping the control's
 * value through its items list. Button clicks move the value by one place, the value listener
 * writes its text into the label, and changes to the items list re-check the current value and add
 * hidden sizing labels. After each change the buttons are enabled or disabled depending on whether
 * the control is cyclic and where the value sits in the list.
 */
package org.cymeren.javafx.skin;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.HorizontalSpinner;

public class HorizontalSpinnerSkin<T> extends SkinBase<HorizontalSpinner<T>> {

	private HBox layout;
	private Button btnDown;
	private Button btnUp;
	private Label label;
	/**
	 * Holds the visible label plus one invisible label per added item; a StackPane sizes to its
	 * largest child, and hidden nodes still take part in layout, so the width fits the longest
	 * item text and does not jump as the value changes.
	 */
	private StackPane stack;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<T> items = new SimpleListProperty<>();

	//-------------------------------------------------------------------
	public HorizontalSpinnerSkin(HorizontalSpinner<T> control) {
		super(control);
		initComponents();
		initLayout();
		initInteractivity();
		// Sets the button state once for the initial items and value, before any list change or
		// click happens.
		updateButtons();
		// A value set before this skin shows at once.
		if (control.getValue()!=null)
			updateText(control.getValue());
	}

	//-------------------------------------------------------------------
	private void initComponents() {
    	btnDown = new Button("\uE016"); 
    	btnUp   = new Button("\uE017");
    	btnDown.getStyleClass().add("font-icon");
    	btnUp  .getStyleClass().add("font-icon");
    	
    	label = new Label("No data set");
    	label.setWrapText(false);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
    	layout = new HBox();
    	layout.setAlignment(Pos.TOP_LEFT);
    	getChildren().add(layout);
    	
    	label.setAlignment(Pos.CENTER_LEFT);
    	label.setContentDisplay(ContentDisplay.TEXT_ONLY);
    	label.setGraphicTextGap(0);
    	label.setMaxHeight(Double.MAX_VALUE);
    	label.getStyleClass().addAll("spinner-label");
    	
    	stack = new StackPane();
    	stack.getChildren().add(label);
    	layout.getChildren().addAll(btnDown, stack, btnUp);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().valueProperty().addListener( (ov,old,nw) -> {
			updateText(nw);
		});
		items.bind(getSkinnable().itemsProperty());
		items.addListener( (ListChangeListener.Change<? extends T> c) -> {
			listChanged(c);
		});
		
		btnDown.setOnAction(event -> {
			decrement();
		});
		btnUp.setOnAction(event -> {
			increment();
		});
	}

	//-------------------------------------------------------------------
	private String toText(T value) {
		// Without a converter String.valueOf is used, which turns a null value into the text null.
		if (getSkinnable().getConverter()!=null)
			return getSkinnable().getConverter().call(value);
		
		return String.valueOf(value);
	}

	//-------------------------------------------------------------------
	private void updateText(T value) {
		label.setText(toText(value));
	}

	//-------------------------------------------------------------------
	private void listChanged(ListChangeListener.Change<? extends T> c) {
		HorizontalSpinner<T> control = getSkinnable();
		T current = control.getValue();
		// While the current value is still in the list, it stays; added items still get their
		// sizing labels below.
		if (current!=null && control.getItems().contains(current)) {
			// Current still valid
		} else if (control.getItems().isEmpty()) {
			// Current not existing anymore
			label.setText(null);
		} else {
			// Setting the first item fires the value listener, which updates the label text.
			control.setValue(control.getItems().get(0));
		}
		
		
		while (c.next()) {
			if (c.wasAdded()) {
				for (T added : c.getAddedSubList()) {
					// Text comes from toText, so each hidden label measures the same string the
					// visible label would show for that item.
					Label sizingLabel = new Label(toText(added));
					sizingLabel.setUserData(added);
					sizingLabel.setVisible(false);
					stack.getChildren().add(sizingLabel);
				}
			}
		}
		updateButtons();
	}

	//-------------------------------------------------------------------
	private void updateButtons() {
		if (getSkinnable().isCyclic()) {
			btnDown.setDisable(false);
			btnUp.setDisable(false);
			return;
		}
		
		ObservableList<T> items = getSkinnable().getItems();
		T current = getSkinnable().getValue();
		// A value not in the list gives -1, so neither button is disabled unless the list is
		// empty, where size-1 is also -1 and the up button is disabled.
		int index = items.indexOf(current);
		btnDown.setDisable(index==0);
		btnUp.setDisable(index==items.size()-1);
	}

	//-------------------------------------------------------------------
	private void decrement() {
		ObservableList<T> items = getSkinnable().getItems();
		if (items.isEmpty())
			return;
		
		T current = getSkinnable().getValue();
		int index = items.indexOf(current);
		// A value not found gives -1 and then -2, which also takes the wrap branch. With 3 items
		// and the value at index 0, cyclic moves to index 2 and non-cyclic stays at index 0.
		index--;
		if (index<0) {
			if (getSkinnable().isCyclic())
				index = items.size()-1;
			else
				index = 0;
		}
		T newVal = items.get(index);
		getSkinnable().setValue(newVal);
		updateButtons();
	}

	//-------------------------------------------------------------------
	private void increment() {
		ObservableList<T> items = getSkinnable().getItems();
		if (items.isEmpty())
			return;

		T current = getSkinnable().getValue();
		// A value missing from the list gives 0 here, so stepping up lands on the first item. With
		// 3 items and the value at index 2, cyclic wraps to 0, otherwise it stays at 2.
		int index = items.indexOf(current)+1;
		if (index>=items.size()) {
			if (getSkinnable().isCyclic())
				index = 0;
			else
				index = items.size()-1;
		}
		T newVal = items.get(index);
		getSkinnable().setValue(newVal);
		updateButtons();
	}

}
