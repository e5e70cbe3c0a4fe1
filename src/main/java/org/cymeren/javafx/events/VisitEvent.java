/*
 * Defines a JavaFX event class with two types, ENTER and LEAVE, both direct children of Event.ANY.
 * It carries only source, target and type. The overrides narrow copyFor and getEventType to this
 * class, so handlers need no cast.
 */
package org.cymeren.javafx.events;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class VisitEvent extends Event {

	private static final long serialVersionUID = -6548931472428966759L;
	
	public static final EventType<VisitEvent> ENTER = new EventType<VisitEvent>(ANY, "ENTER");
	public static final EventType<VisitEvent> LEAVE = new EventType<VisitEvent>(ANY, "LEAVE");

	//-------------------------------------------------------------------
	/**
	 * @param type
	 */
	public VisitEvent(EventType<VisitEvent> type) {
		super(type);
	}

	//-------------------------------------------------------------------
	/**
	 * @param source
	 * @param target
	 * @param type
	 */
	public VisitEvent(Object source, EventTarget target, EventType<VisitEvent> type) {
		super(source, target, type);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#copyFor(java.lang.Object, javafx.event.EventTarget)
	 */
	@Override
	public VisitEvent copyFor(Object newSource, EventTarget newTarget) {
		return (VisitEvent) super.copyFor(newSource, newTarget);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#getEventType()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EventType<? extends VisitEvent> getEventType() {
		// The unchecked cast holds because both constructors accept only EventType<VisitEvent> and
		// copyFor keeps the type of the cloned event.
		return (EventType<? extends VisitEvent>) super.getEventType();
	}

}
