/*
 * Switches one StackPane between a label bound to the control and a text field. startEdit loads
 * the current text into the field and swaps it in, and stopEdit swaps the label back. The
 * control's text changes only in the field's action handler.
 */
package org.cymeren.javafx.skin;

import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.EditableLabel;

/**
 * Shows the label's text. A double click swaps in a text field holding the text: Enter sets the
 * label's text, Escape keeps the old one.
 */
public class EditableLabelSkin extends SkinBase<EditableLabel> {

	private Label label;
	private TextField field;
	private StackPane stack;

	//-------------------------------------------------------------------
	public EditableLabelSkin(EditableLabel control) {
		super(control);

		label = new Label();
		label.textProperty().bind(control.textProperty());
		label.graphicProperty().bind(control.graphicProperty());
		label.fontProperty().bind(control.fontProperty());
		label.textFillProperty().bind(control.textFillProperty());
		label.underlineProperty().bind(control.underlineProperty());
		field = new TextField();
		stack = new StackPane(label);
		stack.alignmentProperty().bind(control.alignmentProperty());
		getChildren().add(stack);

		control.addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			// Only a click counted as the second one starts editing. A third rapid click has count
			// 3 and does nothing.
			if (ev.getClickCount()==2)
				startEdit();
		});
		field.setOnAction(ev -> {
			// The label is bound to the control's text, so setting it here updates the label
			// before it is swapped back.
			getSkinnable().setText(field.getText());
			stopEdit();
		});
		field.setOnKeyPressed(ev -> {
			if (ev.getCode()==KeyCode.ESCAPE)
				stopEdit();
		});
	}

	//-------------------------------------------------------------------
	private void startEdit() {
		// The field is reloaded on every edit, so text typed before an earlier Escape is
		// discarded.
		field.setText(getSkinnable().getText());
		stack.getChildren().setAll(field);
		field.requestFocus();
		field.selectAll();
	}

	//-------------------------------------------------------------------
	private void stopEdit() {
		stack.getChildren().setAll(label);
	}

}
