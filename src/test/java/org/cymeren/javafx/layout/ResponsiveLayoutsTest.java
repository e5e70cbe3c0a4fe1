package org.cymeren.javafx.layout;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.FxTestBase;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;
import org.junit.jupiter.api.Test;

/**
 * The layouts that follow the window mode. The pane keeps a fixed size while the window's width,
 * through ResponsiveControlManager, sets the mode. The layout unit is 40 pixels.
 */
class ResponsiveLayoutsTest extends FxTestBase {

	/** Shows the pane at a fixed size in a window whose width gives the mode. */
	static Scene showFixed(Region pane, double width, double height, double windowWidth) {
		Group group = new Group(pane);
		group.setAutoSizeChildren(false);
		Scene scene = show(new StackPane(group), windowWidth, 400);
		ResponsiveControlManager.initialize(scene);
		pane.resize(width, height);
		pane.layout();
		return scene;
	}

	static void setWindowWidth(Scene scene, double width) {
		scene.getWindow().setWidth(width);
	}

	static double[] box(Region region) {
		return new double[] {region.getLayoutX(), region.getLayoutY(), region.getWidth(), region.getHeight()};
	}

	static Pane spanning(int min, int med, int max) {
		Pane child = new Pane();
		FlexPane.setMinWidth(child, min);
		FlexPane.setMediumWidth(child, med);
		FlexPane.setMaxWidth(child, max);
		return child;
	}

	@Test
	void responsiveBoxStacksInMinimalAndPutsSideBySideOtherwise() throws Exception {
		// A third child shares the second slot with the rest.
		Pane image = new Pane(), rest = new Pane(), third = new Pane();
		ResponsiveBox box = new ResponsiveBox(image, rest, third);
		Scene scene = fx(() -> {
			Scene s = show(box, 500, 400);
			ResponsiveControlManager.initialize(s);
			// The box reads the mode on its next pass.
			box.requestLayout();
			box.layout();
			assertEquals(WindowMode.MINIMAL, ResponsiveControlManager.getCurrentMode());
			// (400-15)/2 rounds to 193 for the square image; the rest takes what is left.
			assertArrayEquals(new double[] {0, 0, 500, 193}, box(image));
			assertArrayEquals(new double[] {0, 208, 500, 192}, box(rest));
			assertArrayEquals(box(rest), box(third));
			setWindowWidth(s, 800);
			return s;
		});
		assertTrue(waitFor(() -> ResponsiveControlManager.getCurrentMode()==WindowMode.COMPACT, 2000));
		fxRun(() -> {
			box.layout();
			// ceil((800-40)*0.4) = 304 for the image, 800-40-304 = 456 for the rest.
			assertArrayEquals(new double[] {0, 0, 304, 400}, box(image));
			assertArrayEquals(new double[] {344, 0, 456, 400}, box(rest));
			assertArrayEquals(box(rest), box(third));
			scene.getWindow().hide();
		});
	}

	@Test
	void flexGridPaneColumnsFromWidthAndSpansPlacedInOrder() throws Exception {
		fxRun(() -> {
			FlexGridPane grid = new FlexGridPane();
			grid.setSpacing(10);
			// 300 wide: 40 for the first column, then 50 each for five more, so six columns.
			Pane a = spanning(2, 2, 2), b = spanning(4, 4, 4), c = new Pane(), d = spanning(6, 6, 6), e = spanning(7, 7, 7);
			FlexPane.setMinHeight(a, 2);
			grid.getChildren().addAll(a, b, c, d, e);
			Scene scene = showFixed(grid, 300, 300, 500);
			assertArrayEquals(new double[] {0, 0, 90, 90}, box(a));
			assertArrayEquals(new double[] {100, 0, 190, 40}, box(b));
			// Row 0 is full, and the two-row child keeps columns 0 and 1 of row 1.
			assertArrayEquals(new double[] {100, 50, 40, 40}, box(c));
			assertArrayEquals(new double[] {0, 100, 290, 40}, box(d));
			// A span wider than the columns starts a new row.
			assertArrayEquals(new double[] {0, 150, 340, 40}, box(e));
			scene.getWindow().hide();
		});
	}

	/**
	 * Shows the pane at a fixed size in MINIMAL and runs the first check, then widens the window to
	 * EXPANDED and runs the second.
	 */
	static void minimalThenExpanded(Region pane, double width, double height, ThrowingRunnable inMinimal, ThrowingRunnable inExpanded) throws Exception {
		Scene scene = fx(() -> {
			Scene s = showFixed(pane, width, height, 500);
			inMinimal.run();
			setWindowWidth(s, 1100);
			return s;
		});
		assertTrue(waitFor(() -> ResponsiveControlManager.getCurrentMode()==WindowMode.EXPANDED, 2000));
		fxRun(() -> {
			inExpanded.run();
			scene.getWindow().hide();
		});
	}

	@Test
	void flexGridPaneUsesTheModeSpanAfterRefresh() throws Exception {
		FlexGridPane grid = new FlexGridPane();
		Pane a = spanning(1, 2, 3), b = new Pane();
		grid.getChildren().addAll(a, b);
		minimalThenExpanded(grid, 400, 200, () -> {
			assertArrayEquals(new double[] {0, 0, 40, 40}, box(a));
			assertEquals(40, b.getLayoutX());
		}, () -> {
			// Same size, so the pass is skipped until refresh().
			grid.requestLayout();
			grid.layout();
			assertEquals(40, a.getWidth());
			grid.refresh();
			grid.layout();
			assertArrayEquals(new double[] {0, 0, 120, 40}, box(a));
			assertEquals(120, b.getLayoutX());
		});
	}

	@Test
	void flexGridPaneOldPlacesTheSameWayOnEveryPass() throws Exception {
		FlexGridPaneOld grid = new FlexGridPaneOld();
		Pane a = spanning(1, 2, 3), b = new Pane();
		grid.setSpacing(10);
		grid.getChildren().addAll(a, b);
		minimalThenExpanded(grid, 400, 200, () -> {
			assertArrayEquals(new double[] {0, 0, 40, 40}, box(a));
			assertEquals(50, b.getLayoutX());
		}, () -> {
			grid.requestLayout();
			grid.layout();
			assertArrayEquals(new double[] {0, 0, 140, 40}, box(a));
			assertEquals(150, b.getLayoutX());
		});
	}

	@Test
	void horizontalSectionsInOneRowUnitTimesModeMultiplier() throws Exception {
		HorizontalSectionsPane pane = new HorizontalSectionsPane();
		Pane a = new Pane(), b = new Pane();
		HorizontalSectionsPane.setMinWidth(a, 2);
		HorizontalSectionsPane.setMaxWidth(a, 4);
		pane.setSpacing(5);
		pane.getChildren().addAll(a, b);
		minimalThenExpanded(pane, 600, 100, () -> {
			assertArrayEquals(new double[] {0, 0, 80, 100}, box(a));
			assertArrayEquals(new double[] {85, 0, 40, 100}, box(b));
		}, () -> {
			pane.layout();
			assertArrayEquals(new double[] {0, 0, 160, 100}, box(a));
			assertEquals(165, b.getLayoutX());
		});
	}

}
