package org.cymeren.javafx.skin;

import javafx.scene.control.SkinBase;

import org.cymeren.javafx.NodeWithCommandBar;

/**
 * The command bar above the content, which takes the spare height.
 */
public class NodeWithCommandBarSkin extends SkinBase<NodeWithCommandBar> {

	//-------------------------------------------------------------------
	public NodeWithCommandBarSkin(NodeWithCommandBar control) {
		super(control);
		HeadAndRestPane layout = new HeadAndRestPane();
		layout.setTop(control.getCommandBar());
		layout.centerProperty().bind(control.contentProperty());
		getChildren().add(layout);
	}

}
