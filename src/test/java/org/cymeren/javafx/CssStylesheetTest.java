/*
 * Checks that stylesheet rules reach AcrylicControl's acrylic flag and AutoBox's spacing,
 * alignment and fill through their CSS metadata. Each test adds a data-URL stylesheet to the scene
 * after the scene is shown.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.layout.AutoBox;
import org.junit.jupiter.api.Test;

/**
 * Properties that a stylesheet sets through the controls' CSS metadata.
 */
class CssStylesheetTest extends FxTestBase {

	@Test
	void acrylicFlagFromStylesheet() throws Exception {
		fxRun(() -> {
			AcrylicControl control = new AcrylicControl();
			control.getStyleClass().add("frosted");
			Scene scene = show(new StackPane(control), 100, 100);
			// The flag is false before any rule applies.
			assertFalse(control.getAcrylic());
			scene.getStylesheets().add(stylesheet(".frosted { -fx-acrylic: true; }"));
			// The sheet arrived after show() had already styled the tree, so applyCss is needed to
			// read it now.
			control.applyCss();
			assertTrue(control.getAcrylic());
		});
	}

	@Test
	void autoBoxSpacingAlignmentAndFillFromStylesheet() throws Exception {
		fxRun(() -> {
			AutoBox box = new AutoBox();
			box.getStyleClass().add("auto");
			Scene scene = show(new StackPane(box), 100, 100);
			scene.getStylesheets().add(stylesheet(".auto { -fx-spacing: 12; -fx-alignment: center; -fx-fill: false; }"));
			box.applyCss();
			assertEquals(12, box.getSpacing());
			assertEquals(Pos.CENTER, box.getAlignment());
			assertFalse(box.isFill());
		});
	}

}
