/*
 * Supplies the skin for an item-list control: a ListView shown as the control's content, plus add
 * and delete buttons in its headline. The control reuses the list's selection model, and the two
 * buttons forward to the control's fireOnAdd and fireOnDelete. The constructor runs its three init
 * steps in order, because layout and wiring use the nodes that initListComponents creates.
 */
package org.cymeren.javafx.skin;

import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionModel;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.cymeren.javafx.ListViewItemList;
import org.cymeren.javafx.SymbolIcon;

//-------------------------------------------------------------------
@SuppressWarnings("exports")
public class ListViewItemListSkin<T> extends ItemListBaseSkin<T,ListViewItemList<T>> {

	protected Button btnAdd;
	protected Button btnDel;
	protected ListView<T> list;
	
	//-------------------------------------------------------------------
	public ListViewItemListSkin(ListViewItemList<T> control) {
		super(control);

		initListComponents();
		initListLayout();
		initListInteractivity();
	}

	//-------------------------------------------------------------------
	private void initListComponents() {
		list = new ListView<T>();
		list.setMaxHeight(Double.MAX_VALUE);
		// The control gets the list's own selection model, so a selection made through the control
		// is the selection the list shows.
		getSkinnable().setSelectionModel( (SelectionModel<T>)list.getSelectionModel());
		
		btnAdd = new Button(null, new SymbolIcon("add"));
		btnDel = new Button(null, new SymbolIcon("delete"));
		// Delete starts disabled because no item is selected when the skin is built; a selection
		// enables it.
		btnDel.setDisable(true);
		
		// The buttons container is inherited from the base skin and is placed in the headline by
		// initListLayout.
		buttons.getChildren().addAll(btnAdd, btnDel);
	}

	//-------------------------------------------------------------------
	protected void initListLayout() {
		// The cast needs the control's headline to hold an HBox, or it throws ClassCastException.
		HBox headLine = (HBox) getSkinnable().headlineProperty().get();
		headLine.getChildren().addAll(headerText, buttons);
		// The header text takes all spare width, which pushes the buttons to the right end.
		HBox.setHgrow(headerText, Priority.ALWAYS);
		
		getSkinnable().contentProperty().set(list);
	}

	//-------------------------------------------------------------------
	protected void initListInteractivity() {
		btnAdd.setOnAction(ev -> getSkinnable().fireOnAdd());
		// The handler passes the item selected at click time.
		btnDel.setOnAction(ev -> getSkinnable().fireOnDelete(list.getSelectionModel().getSelectedItem()));
		// The delete button is enabled exactly while an item is selected, and a cleared selection
		// disables it again.
		list.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> btnDel.setDisable(n==null));
	}

	//-------------------------------------------------------------------
	public SelectionModel<T> getSelectionModel() {
		return list.getSelectionModel();
	}

}
