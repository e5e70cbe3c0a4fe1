package org.cymeren.javafx.skin;

import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;
import org.cymeren.javafx.layout.AutoBox;

/**
 * Lays the content of an AutoBox out in a row, or in a column while the window mode the box was
 * given (the current one until then) is at or below the box's breakpoint.
 */
public class AutoBoxSkin extends SkinBase<AutoBox> {

	private HBox row;
	private VBox column;
	private WindowMode mode = ResponsiveControlManager.getCurrentMode();

	//-------------------------------------------------------------------
	public AutoBoxSkin(AutoBox control) {
		super(control);
		row = new HBox();
		row.spacingProperty().bind(control.spacingProperty());
		row.alignmentProperty().bind(control.alignmentProperty());
		row.fillHeightProperty().bind(control.fillProperty());
		column = new VBox();
		column.spacingProperty().bind(control.spacingProperty());
		column.alignmentProperty().bind(control.alignmentProperty());
		column.fillWidthProperty().bind(control.fillProperty());

		control.getContent().addListener( (ListChangeListener<Node>) c -> refresh());
		control.breakpointProperty().addListener( (ov,o,n) -> refresh());
		control.getProperties().addListener( (MapChangeListener<Object, Object>) c -> {
			// setResponsiveMode puts the key; it is removed so the next mode is seen again.
			if (c.wasAdded() && SkinProperties.REFRESH.equals(c.getKey())) {
				if (c.getValueAdded() instanceof WindowMode)
					mode = (WindowMode) c.getValueAdded();
				getSkinnable().getProperties().remove(SkinProperties.REFRESH);
				refresh();
			}
		});
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		boolean asColumn = mode.compareTo(getSkinnable().getBreakpoint())<=0;
		Pane box = asColumn?column:row;
		box.getChildren().setAll(getSkinnable().getContent());
		getChildren().setAll(box);
	}

}
