/*
 * Declares a single close operation for content that can be closed.
 */
package org.cymeren.javafx.fluent;

public interface CloseableContent {

	public void close();

}
