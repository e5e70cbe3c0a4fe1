/*
 * Builds a dialog as a vertical stack of a stretchable outside region, a content pane and a second
 * outside region, all inside one VBox child; subclasses fill the middle through setContent. The
 * constructor creates the nodes, wires them into the layout and then tags them with style classes,
 * in that order, because the layout and style steps read the fields that the first step fills.
 */
package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

//-------------------------------------------------------------------
public abstract class DialogBox extends Parent {

	private final static String  STYLE_OUTSIDE = "dialog-outside";
	private final static String  STYLE_CONTENT = "dialog-content";
	private final static String  STYLE_ALL     = "dialog";

	protected ScreenManager manager;
	private Region upper;
	private Region lower;
	protected StackPane content;
	private VBox layout;

	//-------------------------------------------------------------------
	protected DialogBox() {
		getStyleClass().add(STYLE_ALL);
		initComponents();
		initLayout();
		initStyle();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		layout = new VBox();
		upper  = new Region();
		lower  = new Region();
		content= new StackPane();
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		layout.getChildren().addAll(upper, content, lower);
		getChildren().add(layout);
		upper.setMaxHeight(Double.MAX_VALUE);
		lower.setMaxHeight(Double.MAX_VALUE);
	}


	//-------------------------------------------------------------------
	private void initStyle() {
		upper.getStyleClass().add(STYLE_OUTSIDE);
		lower.getStyleClass().add(STYLE_OUTSIDE);
	}

	//-------------------------------------------------------------------
	public void setContent(Node content) {
		// The style-class check keeps a node passed more than once from collecting duplicate
		// entries, and after the clear the pane holds only this node.
		if (!content.getStyleClass().contains(STYLE_CONTENT))
			content.getStyleClass().add(STYLE_CONTENT);

		this.content.getChildren().clear();
		this.content.getChildren().add(content);
	}

}
