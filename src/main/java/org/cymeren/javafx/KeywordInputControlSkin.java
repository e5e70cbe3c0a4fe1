/*
 * Renders a keyword picker: a combo box for typing or choosing a value sits above a scrollable
 * flow of labels, one per selected keyword, each with a button that removes it. The control's
 * items list is mirrored into the flow and its options list into the combo box, and listeners keep
 * both mirrors in step after changes. Confirming the combo box adds the value to items, and also
 * to options if it is new. Removal goes through items too, so the flow changes only in response to
 * list events.
 */
package org.cymeren.javafx;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;

public class KeywordInputControlSkin<T> extends SkinBase<KeywordInputControl<T>> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private ComboBox<T> input;
	private FlowPane flow;
	
	/**
	 * The value most recently added from the combo box, compared by identity, so confirming the
	 * same object twice in a row does nothing.
	 */
	private T lastAdded;

	// The items and options lists followed, and their listeners, which leave a list that is replaced.
	private ObservableList<T> items, options;
	private ListChangeListener<T> itemsListener, optionsListener;

	//-------------------------------------------------------------------
	public KeywordInputControlSkin(KeywordInputControl<T> control) {
		super(control);
		initComponents();
		initLayout();
		initInteractivity();
		
		listChange(control.getItems());
		historyChange(control.getOptions());
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		flow = new FlowPane();
		flow.setStyle("-fx-min-height: 5em; -fx-vgap: 0.3em; -fx-hgap: 0.4em; -fx-border-width: 1px; -fx-border-style: solid");
		
		input = new ComboBox<T>();
		input.setEditable(true);
		Class<T> cls = getSkinnable().classProperty().get();
		// Enum types allow no free text, so the combo box only offers listed options.
		if (cls.isEnum()) {
			logger.debug(cls+" is an Enum");
			input.setEditable(false);
		}
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		ScrollPane scroll = new ScrollPane(flow);
		scroll.setStyle("-fx-min-height: 6em");
		scroll.setFitToWidth(true);
		
		VBox layout = new VBox(10);
		layout.getChildren().addAll(input, scroll);
		VBox.setVgrow(scroll, Priority.SOMETIMES);

        getSkinnable().impl_getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// The new lists may be null; listChange and historyChange handle a null list. A new list
		// is followed even when it equals the old one.
		getSkinnable().itemsProperty().addListener( ov -> listChange(getSkinnable().getItems()));
		getSkinnable().optionsProperty().addListener( ov -> historyChange(getSkinnable().getOptions()));
		input.setOnAction(ev -> inputConfirmed(ev));
	}

	//-------------------------------------------------------------------
	private void addToFlow(T value) {
		logger.debug("addToFlow("+value+")");
		Button btn = new Button("\uE0CA");
		btn.getStyleClass().add("keyword-button");
		StringConverter<T> converter = getSkinnable().getConverter();
		Label label = new Label(converter!=null?converter.toString(value):String.valueOf(value), btn);
		label.setGraphicTextGap(1);
		label.setContentDisplay(ContentDisplay.RIGHT);
		label.getStyleClass().add("keyword");
		// The value is stored on the label so that removeFromFlow can find the label again by
		// equality.
		label.setUserData(value);
		
		flow.getChildren().add(label);
		
		btn.setOnAction((ev)-> {
			// The button changes the control's list, not the flow; the items listener then removes
			// the label.
			getSkinnable().getItems().remove(value);
		});
	}

	//-------------------------------------------------------------------
	private void removeFromFlow(T value) {
		logger.debug("removeFromFlow("+value+")");
		// A removed keyword can be added again, even the last one added.
		if (value==lastAdded)
			lastAdded = null;
		for (Node n : flow.getChildren()) {
			// Only the first equal label is removed, and returning at once stops the loop from
			// iterating a list it has just modified.
			if (value.equals(n.getUserData())) {
				flow.getChildren().remove(n);
				return;
			}
		}
	}

	//-------------------------------------------------------------------
	private void listChange(ObservableList<T> n) {
		logger.warn("Set "+n);
		if (items!=null)
			items.removeListener(itemsListener);
		items = n;
		// The flow is rebuilt from scratch for the new list, so no labels from a replaced list
		// remain.
		flow.getChildren().clear();
		if (n==null)
			return;
		for (T selected : n) {
			addToFlow(selected);
		}
		n.addListener(itemsListener = new ListChangeListener<T>() {
			public void onChanged(ListChangeListener.Change<? extends T> c) {
				logger.warn("TODO: change = "+c+"  .... getSkinnable().getItems()="+getSkinnable().getItems());
				while (c.next()) {
					if (c.wasAdded() )
						c.getAddedSubList().forEach( data -> addToFlow(data));
					if (c.wasRemoved()) {
						input.getSelectionModel().clearSelection();
						c.getRemoved().forEach( data -> removeFromFlow(data));
					}
				}
			}
		});
	}

	//-------------------------------------------------------------------
	private void historyChange(ObservableList<T> n) {
		if (options!=null)
			options.removeListener(optionsListener);
		options = n;
		input.getItems().clear();
		if (n==null)
			return;
		input.getItems().addAll(n);
		n.addListener(optionsListener = new ListChangeListener<T>() {
			public void onChanged(ListChangeListener.Change<? extends T> c) {
				logger.warn("TODO: change = "+c);
				while (c.next()) {
					if (c.wasRemoved() )
						c.getRemoved().forEach( data -> input.getItems().remove(data));
					if (c.wasAdded() )
						c.getAddedSubList().forEach( data -> input.getItems().add(data));
					// A permutation carries no added or removed elements, so the combo items are
					// rebuilt in the new order from the control's options list.
					if (c.wasPermutated()) {
						input.getItems().clear();
						input.getItems().addAll(getSkinnable().getOptions());
					}
				}
			}
		});
	}

	//-------------------------------------------------------------------
	private void inputConfirmed(ActionEvent ev) {
		logger.debug("input confirmed "+ev);
		T data = input.getValue();
		if (data==null)
			return;
		// An editable combo box may hand back the typed text as a String; when the control has a
		// converter, fromString turns it into the element type before any comparison.
		if (data instanceof String && getSkinnable().converterProperty().get()!=null) {
			data = getSkinnable().converterProperty().get().fromString( (String)data);
		}
		if (data==lastAdded)
			return;
		// The input is cleared before the duplicate check, so even a keyword that is already
		// present leaves the box empty.
		input.setValue(null);
		
		try {
			if (getSkinnable().getItems().contains(data))
				return;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		logger.warn("Calling getSkinnable().getItems().add");
		getSkinnable().getItems().add(data);
		lastAdded = data;
		// Options are extended only with values not already there, so each new keyword becomes
		// selectable later without duplicates in the list.
		if (!getSkinnable().getOptions().contains(data)) {
			getSkinnable().getOptions().add(data);
			logger.warn("**** "+getSkinnable().getClass().getTypeParameters());
		}
	}

}
