/*
 * Exposes a node's content and title both through plain getters and as read-only observable
 * properties.
 */
package org.cymeren.javafx.fluent;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.scene.Node;

public interface NodeWithTitle {

	Node getContent();

	ReadOnlyObjectProperty<Node> contentProperty();

	String getTitle();

	ReadOnlyStringProperty titleProperty();
	
}
