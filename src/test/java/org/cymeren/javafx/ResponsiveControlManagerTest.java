/*
 * Checks that ResponsiveControlManager turns a scene's width into a WindowMode and passes it to
 * NavigationView and AutoBox controls, including ones inside skins. It also fires a
 * WindowModeEvent when the mode changes. The first test widens one window through 500, 800, 1200
 * and 1300 pixels. The second covers a scene initialized before it is shown and a scene given no
 * size.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.cymeren.javafx.events.WindowModeEvent;
import org.cymeren.javafx.fluent.NavigationView;
import org.cymeren.javafx.fluent.NavigationView.DisplayMode;
import org.cymeren.javafx.layout.AutoBox;
import org.junit.jupiter.api.Test;

class ResponsiveControlManagerTest extends FxTestBase {

	@Test
	void widthGivesModeTellsControlsAndFiresEvent() throws Exception {
		NavigationView view = new NavigationView();
		AutoBox box = new AutoBox();
		Label first = new Label("first"), second = new Label("second");
		box.getContent().addAll(first, second);
		List<WindowMode> events = new ArrayList<>();
		Scene scene = fx(() -> {
			view.setContent(box);
			view.addEventHandler(WindowModeEvent.MODE_CHANGED, ev -> events.add(ev.getMode()));
			Scene s = show(view, 500, 400);
			// initialize runs on a scene already shown at 500 wide, and the test expects MINIMAL
			// for that width.
			ResponsiveControlManager.initialize(s);
			return s;
		});
		assertEquals(WindowMode.MINIMAL, ResponsiveControlManager.getCurrentMode());
		fxRun(() -> {
			assertEquals(DisplayMode.MINIMAL, view.getDisplayMode());
			// The AutoBox inside the view's skin was told too: one column.
			box.getParent().layout();
			assertTrue(second.localToScene(0, 0).getY() > first.localToScene(0, 0).getY());
			scene.getWindow().setWidth(800);
		});
		// The mode change after a resize is polled for rather than checked at once.
		assertTrue(waitFor(() -> view.getDisplayMode()==DisplayMode.COMPACT, 2000));
		assertEquals(WindowMode.COMPACT, ResponsiveControlManager.getCurrentMode());
		fxRun(() -> scene.getWindow().setWidth(1200));
		assertTrue(waitFor(() -> view.getDisplayMode()==DisplayMode.EXPANDED, 2000));
		// 1300 is expected to stay EXPANDED, so no fourth event is added to the list.
		fxRun(() -> scene.getWindow().setWidth(1300));
		assertEquals(List.of(WindowMode.MINIMAL, WindowMode.COMPACT, WindowMode.EXPANDED), events);
		fxRun(() -> ((Window) scene.getWindow()).hide());
	}

	@Test
	void laterScenesAndControlsInsideSkinsAreTold() throws Exception {
		fxRun(() -> {
			// Told before the window shows: the view inside the screen's skin exists by then.
			NavigationView nested = new NavigationView();
			Scene compact = new Scene(new ApplicationScreen(new ManagedScreenPage("Page", nested)), 800, 600);
			ResponsiveControlManager.initialize(compact);
			// The scene has no window yet, yet the view already has COMPACT from the 800 width
			// given to the Scene.
			assertEquals(DisplayMode.COMPACT, nested.getDisplayMode());

			// A scene without a size takes its first width as its initial one, in the same mode.
			NavigationView view = new NavigationView();
			List<WindowMode> events = new ArrayList<>();
			view.addEventHandler(WindowModeEvent.MODE_CHANGED, ev -> events.add(ev.getMode()));
			view.setPrefWidth(800);
			Scene unsized = new Scene(view);
			ResponsiveControlManager.initialize(unsized);
			Stage stage = new Stage();
			stage.setScene(unsized);
			stage.show();
			assertEquals(DisplayMode.COMPACT, view.getDisplayMode());
			// Only one event: the first width sets the mode rather than counting as a change from
			// some other mode.
			assertEquals(List.of(WindowMode.COMPACT), events);
			stage.hide();
		});
	}

}
