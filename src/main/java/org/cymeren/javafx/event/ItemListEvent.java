/*
 * Defines a JavaFX event class with four event types, ADD, DELETE, INCREASE and DECREASE, all
 * direct children of Event.ANY, so a handler registered for Event.ANY receives every one of them.
 * The class carries no data beyond source, target and type. The two overrides narrow copyFor and
 * getEventType to this class, so code reading the event during dispatch needs no cast.
 */
package org.cymeren.javafx.event;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class ItemListEvent extends Event {

	private static final long serialVersionUID = 2169689021597015571L;
	
	public final static EventType<ItemListEvent> LIST_ADD      = new EventType<ItemListEvent>(ANY, "ADD");
	public final static EventType<ItemListEvent> ITEM_DELETE   = new EventType<ItemListEvent>(ANY, "DELETE");
	public final static EventType<ItemListEvent> ITEM_INCREASE = new EventType<ItemListEvent>(ANY, "INCREASE");
	public final static EventType<ItemListEvent> ITEM_DECREASE = new EventType<ItemListEvent>(ANY, "DECREASE");
 
	//--------------------------------------------------------------------
	public ItemListEvent(EventType<ItemListEvent> type) {
		super(type);
	}

	//--------------------------------------------------------------------
	/**
	 * @param source
	 * @param target
	 * @param type
	 */
	public ItemListEvent(Object source, EventTarget target, EventType<ItemListEvent> type) {
		super(source, target, type);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#copyFor(java.lang.Object, javafx.event.EventTarget)
	 */
	@Override
	public ItemListEvent copyFor(Object newSource, EventTarget newTarget) {
		// Event.copyFor clones the event, so the cast to this class succeeds and the copy keeps
		// its event type.
		return (ItemListEvent) super.copyFor(newSource, newTarget);
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#getEventType()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EventType<? extends ItemListEvent> getEventType() {
		return (EventType<? extends ItemListEvent>) super.getEventType();
	}

}
