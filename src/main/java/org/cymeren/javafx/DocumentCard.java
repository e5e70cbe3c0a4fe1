/*
 * A control with an onAction handler property, drawn by a DocumentCardSkin installed in its
 * constructor. Setting onAction runs the property's invalidated hook, which registers the handler
 * as this node's ActionEvent.ACTION handler, so an ActionEvent fired at the card reaches it. The
 * nested enum names two layouts, NORMAL and COMPACT.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ObjectPropertyBase;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Control;

import org.cymeren.javafx.skin.DocumentCardSkin;

//-------------------------------------------------------------------
//-------------------------------------------------------------------
public class DocumentCard extends Control {
	
    public enum DocumentCardType {
        NORMAL,
        COMPACT
    }

    private final static String DEFAULT_STYLE_CLASS = "document-card";
    
    //-------------------------------------------------------------------
    public DocumentCard() {
    	super();
        getStyleClass().add(DEFAULT_STYLE_CLASS);       
        
        // Field initializers run after super() and before the rest of this body, so onAction
        // already exists when the skin is built.
        setSkin(new DocumentCardSkin(this));	
    }
    
    //------------------------------------------------------------------------


    /**
     * 
     * @return the action handler
     * @defaultValue null
     */
    public final ObjectProperty<EventHandler<ActionEvent>> onActionProperty() {
          // Always returns the single onAction instance created at field initialization, so
          // listeners and bindings all attach to the same property.
          return onAction;
    }
    public final void setOnAction(EventHandler<ActionEvent> value) { onActionProperty().set(value); }
    public final EventHandler<ActionEvent> getOnAction() { return onActionProperty().get(); }

    /**
     * Set to handle being fired on an associated action event.
     *
     * @defaultValue null
     */
    private ObjectProperty<EventHandler<ActionEvent>> onAction = new ObjectPropertyBase<EventHandler<ActionEvent>>() {

        @Override
        protected void invalidated() {
            // Runs on each change of the value; passing null to setEventHandler unregisters the
            // ACTION handler, so clearing onAction also stops delivery.
            setEventHandler(ActionEvent.ACTION, get());
        }

        @Override
        public Object getBean() {
            // getBean and getName let listeners identify this property as "onAction" on the owning
            // card.
            return DocumentCard.this;
        }

        @Override
        public String getName() {
            return "onAction";
        }
    };

    
}
