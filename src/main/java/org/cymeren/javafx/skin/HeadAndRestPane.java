/*
 * A vertical box with two slots: a head node that keeps its natural height and a rest node that
 * takes all extra vertical space. Each slot is a property whose listener removes the old node and
 * inserts the new one. The head always goes in at index 0 and the rest is appended at the end. The
 * setters return the pane so calls can be chained.
 */
package org.cymeren.javafx.skin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class HeadAndRestPane extends VBox {
	
	private ObjectProperty<Node> topProperty = new SimpleObjectProperty<>();
	private ObjectProperty<Node> restProperty = new SimpleObjectProperty<>();

	//-------------------------------------------------------------------
	public HeadAndRestPane() {
		setAlignment(Pos.TOP_CENTER);
		setFillWidth(true);
		
		topProperty.addListener( (ov,o,n) -> {
			if (o!=null)
				getChildren().remove(o);
			if (n!=null) {
				VBox.setVgrow(n, Priority.NEVER);
				// Inserting at index 0 keeps the head above the rest even when the head is set
				// after the rest.
				getChildren().add(0, n);
			}
		});

		restProperty.addListener( (ov,o,n) -> {
			if (o!=null)
				getChildren().remove(o);
			if (n!=null) {
				VBox.setVgrow(n, Priority.ALWAYS);
				getChildren().add(n);
			}
		});
	}

	//-------------------------------------------------------------------
	public ObjectProperty<Node> topProperty() {
		return topProperty;
	}
	//-------------------------------------------------------------------
	public Node getTop() {
		return topProperty.getValue();
	}
	//-------------------------------------------------------------------
	public HeadAndRestPane setTop(Node value) {
		topProperty.setValue(value);
		return this;
	}
	//-------------------------------------------------------------------
	public ObjectProperty<Node> centerProperty() {
		// The rest slot is exposed under the name "center" through this property and its getter
		// and setter.
		return restProperty;
	}
	//-------------------------------------------------------------------
	public Node getCenter() {
		return restProperty.getValue();
	}
	//-------------------------------------------------------------------
	public HeadAndRestPane setCenter(Node value) {
		restProperty.setValue(value);
		return this;
	}

}
