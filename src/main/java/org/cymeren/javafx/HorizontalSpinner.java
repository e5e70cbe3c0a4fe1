/*
 * Declares a generic control that steps through a list of items. It holds the current value, a
 * callback that turns a value into display text, and a flag for whether stepping wraps around. The
 * constructor sets the flag to true and then installs a HorizontalSpinnerSkin, which is given the
 * control itself and reads these properties. Replacing the items through setItems selects the
 * first one.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.HorizontalSpinnerSkin;

public class HorizontalSpinner<T> extends Control {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private final static String DEFAULT_STYLE_CLASS = "spinner";

	private ObjectProperty<ObservableList<T>> itemsProperty = new SimpleObjectProperty<ObservableList<T>>(FXCollections.observableArrayList());
	private ObjectProperty<T> valueProperty = new SimpleObjectProperty<T>();
	/**
	 * By default each value is shown through String.valueOf, so a null value is displayed as the
	 * text null.
	 */
	private ObjectProperty<Callback<T,String>> converterProperty = new SimpleObjectProperty<Callback<T,String>>(new Callback<T, String>() {
		public String call(T value) {
			return String.valueOf(value);
		}
	});
	private BooleanProperty cyclic;
	
	//--------------------------------------------------------------------
	public HorizontalSpinner() {
		cyclic  = new SimpleBooleanProperty(true);
		setSkin(new HorizontalSpinnerSkin<T>(this));

        getStyleClass().add(DEFAULT_STYLE_CLASS);
	}
	
	// --------------------------------------------------------------------
    public final void setItems(ObservableList<T> value) { 
    	logger.debug("setItems("+value+")");
    	itemsProperty.set(value);
    	// An empty list leaves the current value as it was, even if that value is not in the new
    	// list; for example, setting ["a","b"] makes the value "a", and then setting an empty list
    	// keeps "a".
    	if (!value.isEmpty()) {
        	valueProperty.set(value.get(0));
    	}
    }
    public final ObservableList<T> getItems() {return itemsProperty.get(); }
    public final ObjectProperty<ObservableList<T>> itemsProperty() {    return itemsProperty;    }

	// --------------------------------------------------------------------
    public final void setValue(T value) { 
    	valueProperty.set(value);
    }
    public final T getValue() { return valueProperty.get(); }
    public final ObjectProperty<T> valueProperty() {    return valueProperty;    }

	// -------------------------------------------------------------------
    public final void setConverter(Callback<T,String> value) {
        converterProperty().set(value);
    }
    /**
     * Guards against a null property, returning null instead of throwing; converterProperty
     * creates a property on demand.
     */
    public final Callback<T,String> getConverter() { return converterProperty == null ? null : converterProperty.get(); }
    public final ObjectProperty<Callback<T,String>> converterProperty() {
        if (converterProperty == null) {
            converterProperty = new SimpleObjectProperty<Callback<T,String>>(this, "converterFactory"); //$NON-NLS-1$
        }
        return converterProperty;
    }
    
	//--------------------------------------------------------------------
	public void setCyclic(boolean value) {
		this.cyclic.set(value);
	}
	public boolean isCyclic() {return cyclic.get(); }
	public BooleanProperty cyclicProperty() {    return cyclic;    }

	
}
