package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class AcrylicPaneTest extends FxTestBase {

	@Test
	void showsContentOverFrostAndConsumesRefreshKeys() throws Exception {
		Label content = new Label("inside");
		AcrylicPane pane = new AcrylicPane(content, false);
		fxRun(() -> {
			show(new StackPane(new Label("beneath"), pane), 300, 200);
			assertSame(pane.getScene(), content.getScene());
			assertTrue(pane.lookup(".image-view") instanceof ImageView);

			pane.refresh();
			assertFalse(pane.getProperties().containsKey(AcrylicStackPane.REFRESH));
			pane.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
			assertFalse(pane.getProperties().containsKey(AcrylicStackPane.BGDIRTY));

			Label other = new Label("other");
			pane.setContent(other);
			assertNull(content.getScene());
			assertSame(pane.getScene(), other.getScene());
		});
		// The refresh takes its snapshot on a later turn of the FX thread.
		assertTrue(waitFor(() -> ((ImageView) pane.lookup(".image-view")).getImage()!=null, 2000));
	}

}
