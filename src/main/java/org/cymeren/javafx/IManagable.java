package org.cymeren.javafx;

/**
 * A page a screen manager can host and give a title.
 */
public interface IManagable {

	public void setTitle(String value);

}
