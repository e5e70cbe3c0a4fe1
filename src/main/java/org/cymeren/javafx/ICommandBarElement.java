package org.cymeren.javafx;

/**
 * An element of a command bar that may be shown in a compact form.
 */
public interface ICommandBarElement {

	public boolean isCompact();

}
