package org.cymeren.javafx.skin;

import javafx.collections.MapChangeListener;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;

import org.cymeren.javafx.AcrylicPane;
import org.cymeren.javafx.AcrylicStackPane;

/**
 * Shows the content of an AcrylicPane over a frosted snapshot of what lies beneath it.
 */
public class AcrylicPaneSkin extends SkinBase<AcrylicPane> {

	private AcrylicStackPane stack;

	/**
	 * A refresh request (AcrylicPane.refresh) or a dirty background (FlexGridPane) is handed on to
	 * the frosted stack. The key is removed, so the next request is seen again.
	 */
	private MapChangeListener<Object, Object> propertiesMapListener = c -> {
		if (!c.wasAdded())
			return;
		if (AcrylicStackPane.REFRESH.equals(c.getKey()) || AcrylicStackPane.BGDIRTY.equals(c.getKey())) {
			getSkinnable().getProperties().remove(c.getKey());
			stack.getProperties().put(c.getKey(), Boolean.TRUE);
		}
	};

	//-------------------------------------------------------------------
	public AcrylicPaneSkin(AcrylicPane control) {
		super(control);
		stack = new AcrylicStackPane();
		if (control.getContent()!=null)
			stack.getChildren().add(control.getContent());
		getChildren().add(stack);

		control.contentProperty().addListener( (ov,o,n) -> contentChanged(o, n));
		control.getProperties().addListener(propertiesMapListener);
		// Requests made before this skin existed are consumed now.
		control.getProperties().remove(AcrylicStackPane.REFRESH);
		control.getProperties().remove(AcrylicStackPane.BGDIRTY);
	}

	//-------------------------------------------------------------------
	private void contentChanged(Node oldContent, Node newContent) {
		if (oldContent!=null)
			stack.getChildren().remove(oldContent);
		if (newContent!=null)
			stack.getChildren().add(newContent);
	}

}
