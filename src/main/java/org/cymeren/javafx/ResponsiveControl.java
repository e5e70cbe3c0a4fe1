package org.cymeren.javafx;

/**
 * Implemented by nodes that adapt to the window mode. ResponsiveControlManager tells every such
 * node in the scene graph when the mode changes.
 */
public interface ResponsiveControl {

	public void setResponsiveMode(WindowMode value);

}
