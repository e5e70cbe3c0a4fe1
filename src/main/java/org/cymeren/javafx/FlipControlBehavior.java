package org.cymeren.javafx;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
 * Shows one item of a FlipControl at a time and flips forward through them.
 */
public class FlipControlBehavior {

	protected FlipControl control;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<Node> items = new SimpleListProperty<>();

	//-------------------------------------------------------------------
	public FlipControlBehavior(FlipControl control) {
		this.control = control;
		// The first item shows as soon as items exist, in a new items list too.
		items.bind(control.itemsProperty());
		items.addListener( (ListChangeListener<Node>) c -> {
			if (control.getVisibleIndex()==-1 && !control.getItems().isEmpty())
				makeVisible(0);
		});
	}

	//-------------------------------------------------------------------
	public ObservableList<Node> impl_getChildren() {
		return control.impl_getChildren();
	}

	//-------------------------------------------------------------------
	/**
	 * Make the item at the index the shown one.
	 */
	public void makeVisible(int index) {
		Node node = control.getItems().get(index);
		impl_getChildren().setAll(node);
		control.setVisibleIndex(index);
		control.visibleNodeProperty().set(node);
	}

	//-------------------------------------------------------------------
	/**
	 * Flip from the shown item to the next one, wrapping after the last.
	 */
	public void flipForward() {
		int size = control.getItems().size();
		if (size<2)
			return;
		int index = control.getVisibleIndex();
		Node front = control.getItems().get(index);
		Node back  = control.getItems().get( (index+1)%size );
		((FlipControlSkinBase)control.getSkin()).flip(front, back);
	}

}
