/*
 * An abstract VBox that a subclass makes responsive by implementing ResponsiveControl; its
 * constructors only pass spacing and children on to VBox.
 */
package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

public abstract class ResponsiveVBox extends VBox implements ResponsiveControl {

	public ResponsiveVBox() {
		super();
	}

	public ResponsiveVBox(double spacing) {
		super(spacing);
	}

	public ResponsiveVBox(Node... children) {
		super(children);
	}

	public ResponsiveVBox(double spacing, Node... children) {
		super(spacing, children);
	}

	//-------------------------------------------------------------------
	public static void main(String[] args) {
	}

}
