package org.cymeren.javafx;

/**
 * Implemented by nodes that know the screen manager hosting them.
 */
public interface ScreenManagerProvider {

	public ScreenManager getScreenManager();

}
