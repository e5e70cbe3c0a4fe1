/*
 * Edits a list of keywords: each item of the control shows as a removable chip in a scrolling
 * flow, and an editable combo box offers the control's options for entering more. Confirming the
 * combo adds the value to the items and, if it is new, to the options. List listeners then mirror
 * item changes into chips and option changes into the combo's list, sorted by converter text.
 * listChange and historyChange swap those listeners whenever the control's items or options list
 * is replaced, and dispose removes them along with the layout.
 */
package org.cymeren.javafx.skin;

import java.util.Collections;
import java.util.Comparator;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cymeren.javafx.KeywordInputControl;

public class KeywordInputControlSkin<T> extends SkinBase<KeywordInputControl<T>> {

	protected final static Logger logger = LogManager.getLogger("cymeren.jfx");
	
	private ComboBox<T> input;
	private FlowPane flow;
	private VBox layout;
	/**
	 * The last value this skin added, compared by identity, so a repeated action for the same
	 * object is ignored.
	 */
	private T lastAdded;
	private Comparator<T> comparator;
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
    	flow       = new FlowPane();
    	flow.setStyle("-fx-min-height: 5em; -fx-vgap: 0.3em; -fx-hgap: 0.4em; -fx-border-width: 1px; -fx-border-style: solid");
		// Orders by the converter's text. With no converter every pair compares equal, so the
		// stable sort leaves the order unchanged.
		comparator = new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				if (getSkinnable().getConverter()!=null)
					return getSkinnable().getConverter().toString(o1).compareTo(
							getSkinnable().getConverter().toString(o2));
				return 0;
			}
		};
    	input = new ComboBox<T>();
    	input.setEditable(true);
    	if (getSkinnable().getConverter()!=null) {
    		input.setConverter(getSkinnable().getConverter());
    		Collections.sort(input.getItems(), comparator);
    	}
    	
    	// The class property is read without a null check, so it must be set before the skin. For
    	// an enum type, typing is turned off and only listed options can be chosen.
    	Class<T> cls = getSkinnable().classProperty().get();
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
    	layout = new VBox(10);
    	layout.getChildren().addAll(input, scroll);
    	VBox.setVgrow(scroll, Priority.SOMETIMES);
    	// The whole layout is one VBox child, which dispose removes again.
    	getSkinnable().impl_getChildren().add(layout);
    }

    //-------------------------------------------------------------------
    private void initInteractivity() {
    	// A new list is followed even when it equals the old one. These listeners go at dispose.
    	registerInvalidationListener(getSkinnable().itemsProperty(), ov -> listChange(getSkinnable().getItems()));
    	registerInvalidationListener(getSkinnable().optionsProperty(), ov -> historyChange(getSkinnable().getOptions()));
    	input.setOnAction( (ev) -> inputConfirmed(ev) );
    	// A new converter changes how the combo shows values and their sort order, so the options
    	// are sorted again.
    	registerChangeListener(getSkinnable().converterProperty(), ov -> {
    		input.setConverter(getSkinnable().getConverter());
    		if (getSkinnable().getConverter()!=null)
    			Collections.sort(input.getItems(), comparator);
    	});
    }

    //-------------------------------------------------------------------
    private void addToFlow(T value) {
    	logger.debug("addToFlow("+value+")");
    	Button btn = new Button("\uE0CA");
    	btn.getStyleClass().add("keyword-button");
    	
    	// Determine representation
    	StringConverter<T> converter = getSkinnable().getConverter();
    	Label label = new Label((converter!=null)?converter.toString(value):String.valueOf(value), btn);
    	label.setGraphicTextGap(1);
    	label.setContentDisplay(ContentDisplay.RIGHT);
    	label.getStyleClass().add("keyword");
    	// The chip keeps its value as user data so removeFromFlow can find it by equals.
    	label.setUserData(value);
    	flow.getChildren().add(label);
    	
    	// Remove from items on click
    	btn.setOnAction( (ev) -> getSkinnable().getItems().remove(value));
    }

    //-------------------------------------------------------------------
    private void removeFromFlow(T value) {
    	logger.debug("removeFromFlow("+value+")");
    	// A removed keyword can be added again, even the last one added.
    	if (value==lastAdded)
    		lastAdded = null;
    	// Only the first chip equal to the value goes, one per removed element. Returning right
    	// after the removal stops the loop from continuing over the changed list.
    	for (Node node : flow.getChildren()) {
    		if (value.equals(node.getUserData())) {
    			flow.getChildren().remove(node);
    			return;
    		}
    	}
    }

    //-------------------------------------------------------------------
    private void listChange(ObservableList<T> n) {
    	// The old list loses its listener and every chip is rebuilt from the new list; a null list
    	// leaves the flow empty with no listener.
    	if (items!=null)
    		items.removeListener(itemsListener);
    	items = n;
    	flow.getChildren().clear();
    	if (n==null) return;
    	for (T selected : n)
    		addToFlow(selected);
    	
		// The listener is attached to the list passed in. A replaced list gets its own listener
		// through itemsProperty, and the old one loses it.
		n.addListener(itemsListener = new ListChangeListener<T>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends T> c) {
				logger.warn("TODO: change = "+c+"  .... getSkinnable().getItems()="+getSkinnable().getItems());
				while (c.next()) {
					// Within one change, additions are shown before removals, so a replace both
					// adds and drops chips.
					if (c.wasAdded()) {
						c.getAddedSubList().forEach(data -> addToFlow(data));
					}
					if (c.wasRemoved()) {
						input.getSelectionModel().clearSelection();
						c.getRemoved().forEach(data -> removeFromFlow(data));
					}

				}
				
			}
		});
    	
    	// Sorts the combo's options by converter text after the chips are rebuilt.
    	if (getSkinnable().getConverter()!=null)
			Collections.sort(input.getItems(), comparator);
    }

    //-------------------------------------------------------------------
    private void historyChange(ObservableList<T> n) {
    	// Same swap for the options: the combo list is cleared and refilled from the new list.
    	if (options!=null)
    		options.removeListener(optionsListener);
    	options = n;
    	input.getItems().clear();
    	if (n==null) return;
    	input.getItems().addAll(n);
    	
		n.addListener(optionsListener = new ListChangeListener<T>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends T> c) {
				while (c.next()) {
					if (c.wasRemoved()) {
						c.getRemoved().forEach(data -> input.getItems().remove(data));
					}
					if (c.wasAdded()) {
						c.getAddedSubList().forEach(data -> input.getItems().add(data));
					}
					// A permutation cannot be mirrored by adds and removes, so the combo list is
					// refilled from the control's options.
					if (c.wasPermutated()) {
						input.getItems().clear();
						input.getItems().addAll(getSkinnable().getOptions());
					}
				}
				// After each batch of changes, the combo list is sorted by converter text, using
				// the same rule as comparator.
				if (getSkinnable().getConverter()!=null)
	    			Collections.sort(input.getItems(), new Comparator<T>() {
	    				public int compare(T o1, T o2) {
	    					if (getSkinnable().getConverter()!=null)
	    						return getSkinnable().getConverter().toString(o1).compareTo(
	    								getSkinnable().getConverter().toString(o2));
	    					return 0;
	    				}
	    			});
			}
		});
    }

    //-------------------------------------------------------------------
    private void inputConfirmed(ActionEvent ev) {
    	logger.debug("input confirmed "+ev);
    	T data = input.getValue();
    	// Nothing was selected or typed.
    	if (data==null)
    		return;

    	/*
    	 * Entering a string when a converter is specified:
    	 * Try to convert the string first to an object
    	 */
    	if (data instanceof String && getSkinnable().converterProperty().get()!=null) {
    		// Typed text reaches the combo as a String; the control's converter turns it into an
    		// item.
    		data = getSkinnable().converterProperty().get().fromString((String)data);
    	}
    	
    	// This identity check runs before the editor is cleared, so a second action for the same
    	// object changes nothing.
    	if (data==lastAdded)
    		return;
    	// The editor is cleared here, so a value already in the items is also dropped from the
    	// combo before the early return.
    	input.setValue(null);
    	
    	try {
    		if (getSkinnable().getItems().contains(data))
    			return;
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    	logger.warn("Calling getSkinnable().getItems().add");
    	// The items listener turns this into a chip.
    	getSkinnable().getItems().add(data);
    	lastAdded = data;
    	
    	// New values join the options too, so the options listener adds them to the combo.
    	if (!getSkinnable().getOptions().contains(data)) {
    		getSkinnable().getOptions().add(data);
    		logger.warn("**** "+getSkinnable().getClass().getTypeParameters());
    	}
    }

    //-------------------------------------------------------------------
    /**
     * A skin set after this one has the control to itself: this layout leaves it, and the
     * listeners go.
     */
    @Override
    public void dispose() {
    	// Detaches from the lists being followed at the moment of disposal.
    	if (items!=null)
    		items.removeListener(itemsListener);
    	if (options!=null)
    		options.removeListener(optionsListener);
    	getChildren().remove(layout);
    	super.dispose();
    }

}
