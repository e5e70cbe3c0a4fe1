/*
 * Checks ManagedScreenPage. Its command bar sits above the content, and the title reads and writes
 * through titleProperty. A new content node replaces the old one in the scene, and the manager
 * passed to setManager is returned by getScreenManager.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

class ManagedScreenPageTest extends FxTestBase {

	@Test
	void commandBarAboveContentWithTitleAndManager() throws Exception {
		fxRun(() -> {
			Label content = new Label("content");
			ManagedScreenPage page = new ManagedScreenPage("Title", content);
			show(new StackPane(page), 400, 300);

			assertSame(page.getScene(), page.getCommandBar().getScene());
			// The bar's bottom edge in scene coordinates, compared with the content's top.
			double barBottom = page.getCommandBar().localToScene(page.getCommandBar().getLayoutBounds()).getMaxY();
			assertTrue(content.localToScene(0, 0).getY() >= barBottom);
			assertEquals("Title", page.getTitle());
			page.setTitle("Other");
			assertEquals("Other", page.titleProperty().get());

			Label replaced = new Label("replaced");
			page.setContent(replaced);
			assertNull(content.getScene());
			assertSame(page.getScene(), replaced.getScene());

			ScreenManager manager = new ScreenManager();
			page.setManager(manager);
			assertSame(manager, page.getScreenManager());
		});
	}

}
