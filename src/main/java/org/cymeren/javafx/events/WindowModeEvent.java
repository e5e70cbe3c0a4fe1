/*
 * Carries a WindowMode value with a single event type, MODE_CHANGED, under Event.ANY. The mode is
 * fixed at construction and read through getMode. copyFor clones the event, so a copy made while
 * the event passes along the dispatch chain carries the same mode.
 */
package org.cymeren.javafx.events;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

import org.cymeren.javafx.WindowMode;

public class WindowModeEvent extends Event {

	private static final long serialVersionUID = -7101880385621171568L;
	
	public static final EventType<WindowModeEvent> MODE_CHANGED = new EventType<WindowModeEvent>(ANY, "MODE_CHANGED");
	
	/**
	 * Set only by the constructors and never changed afterwards; it is null if the caller passes
	 * null.
	 */
	private WindowMode mode;

	//-------------------------------------------------------------------
	/**
	 * @param type
	 * @param mode
	 */
	public WindowModeEvent(EventType<WindowModeEvent> type, WindowMode mode) {
		super(type);
		this.mode = mode;
	}

	//-------------------------------------------------------------------
	/**
	 * @param source
	 * @param target
	 * @param type
	 * @param mode
	 */
	public WindowModeEvent(Object source, EventTarget target, EventType<WindowModeEvent> type, WindowMode mode) {
		super(source, target, type);
		this.mode = mode;
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#copyFor(java.lang.Object, javafx.event.EventTarget)
	 */
	@Override
	public WindowModeEvent copyFor(Object newSource, EventTarget newTarget) {
		// The clone shares the mode reference with the original, while source and target are
		// replaced.
		return (WindowModeEvent) super.copyFor(newSource, newTarget);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.event.Event#getEventType()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EventType<? extends WindowModeEvent> getEventType() {
		return (EventType<? extends WindowModeEvent>) super.getEventType();
	}

	//-------------------------------------------------------------------
	public WindowMode getMode() {
		return mode;
	}

}
