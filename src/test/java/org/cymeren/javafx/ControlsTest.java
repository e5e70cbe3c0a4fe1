/*
 * Exercises several small controls on shown stages: the frosted AcrylicStackPane and its snapshot,
 * AdaptiveImageView fitting, AppBarButton icons inside a CommandBar, CircleIconPane sizing,
 * DocumentCard action handling, ExtendedListView's heading and button row, and the bundle lookups
 * of JavaFXConstants.getButtonText. Most steps run through fxRun, but the acrylic test polls with
 * waitFor because its snapshot image appears only some time after the window shows.
 */
package org.cymeren.javafx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import org.cymeren.javafx.fluent.CommandBar;
import org.cymeren.javafx.skin.CircleIconPaneSkin;
import org.junit.jupiter.api.Test;

/**
 * The smaller controls of the root package.
 */
class ControlsTest extends FxTestBase {

	@Test
	void acrylicStackPaneShowsContentOverBlurredSnapshotAndRetakesIt() throws Exception {
		Label content = new Label("over");
		// Built on the test thread; only showing it and looking inside it happen in fxRun.
		AcrylicStackPane pane = new AcrylicStackPane(content);
		fxRun(() -> {
			StackPane root = new StackPane(new Label("beneath"), pane);
			show(root, 300, 200);
			assertSame(pane.getScene(), content.getScene());
			// The content's parent is the pane's last child, so it is drawn above the frost
			// layers.
			assertSame(content.getParent(), pane.getChildren().get(pane.getChildren().size()-1));
		});
		ImageView frost = fx(() -> (ImageView) pane.lookup(".image-view"));
		// The blurred snapshot is set only after the window shows, so the test polls for up to two
		// seconds.
		assertTrue(waitFor(() -> frost.getImage()!=null, 2000));
		// Kept so that a retaken snapshot can be told from this one by identity.
		Object first = fx(() -> frost.getImage());
		fxRun(() -> {
			// The dimmer lies over the blurred snapshot, in the same stack.
			Node dimmer = pane.lookup(".frost-pane-dimmer");
			assertSame(frost.getParent().getParent(), dimmer.getParent());
			assertNotNull(frost.getParent().getEffect());
			assertTrue(dimmer.getParent().getChildrenUnmodifiable().indexOf(dimmer)
					> dimmer.getParent().getChildrenUnmodifiable().indexOf(frost.getParent()));
			// Widening the window must lead to a new image object, checked after this step.
			pane.getScene().getWindow().setWidth(400);
		});
		assertTrue(waitFor(() -> frost.getImage()!=first, 2000));

		// A pane in a scene whose root is a Group throws nothing; FXML nests a child in it.
		fxRun(() -> {
			// Anything reported to the FX thread's uncaught-exception handler while the scene is
			// built is collected here. The old handler is restored in the finally block so later
			// steps report as usual.
			List<Throwable> thrown = new java.util.ArrayList<>();
			Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
			try {
				new javafx.scene.Scene(new Group(new AcrylicStackPane()));
			} finally {
				Thread.currentThread().setUncaughtExceptionHandler(handler);
			}
			assertEquals(List.of(), thrown);
			// FXML adds the nested Label directly as the pane's last child.
			AcrylicStackPane loaded = new FXMLLoader().load(new java.io.ByteArrayInputStream(("<?import org.cymeren.javafx.*?>"
					+"<?import javafx.scene.control.*?><AcrylicStackPane><Label text=\"nested\"/></AcrylicStackPane>").getBytes()));
			assertEquals("nested", ((Label) loaded.getChildren().get(loaded.getChildren().size()-1)).getText());
		});
	}

	@Test
	void adaptiveImageViewFitFollowsSizeAndAsksParentForLayout() throws Exception {
		fxRun(() -> {
			AdaptiveImageView view = new AdaptiveImageView(new WritableImage(50, 40));
			Pane parent = new Pane(view);
			show(new StackPane(parent), 300, 300);
			// The preferred width is the 50-pixel width of the image.
			assertEquals(50, view.getPrefWidth());
			// Laid out first so that the needs-layout flag is clear before the resize.
			parent.layout();
			view.resize(200, 100);
			assertEquals(200, view.getFitWidth());
			assertEquals(100, view.getFitHeight());
			// A resize that changes the fit asks the parent for a new layout.
			assertTrue(parent.isNeedsLayout());
			parent.layout();
			// The same size again changes nothing and asks for no layout; a width of 0 keeps the fit.
			view.resize(200, 100);
			assertFalse(parent.isNeedsLayout());
			view.resize(0, 100);
			assertEquals(200, view.getFitWidth());

			// The box takes the size it is given, so a centring parent places it at its corner.
			AdaptiveImageView full = new AdaptiveImageView(new WritableImage(300, 200));
			show(new StackPane(full), 300, 200);
			assertEquals(300, full.getWidth());
			assertEquals(0, full.getLayoutX());
		});
	}

	@Test
	void appBarButtonGraphicFollowsIconInCommandBar() throws Exception {
		fxRun(() -> {
			IconElement save = new IconElement("\uE105");
			AppBarButton button = new AppBarButton("Save", save);
			CommandBar bar = new CommandBar();
			bar.getItems().add(button);
			show(new StackPane(bar), 400, 100);
			// The bar renders the button as a .command-item Button whose graphic is the very
			// IconElement passed in.
			assertSame(save, ((Button) bar.lookup(".command-item")).getGraphic());
			IconElement other = new IconElement("\uE106");
			// Setting a new icon replaces the button's graphic as well.
			button.setIcon(other);
			assertSame(other, button.getGraphic());
			assertFalse(button.isCompact());
			button.setCompact(true);
			assertTrue(button.isCompact());
		});
	}

	@Test
	void circleIconPaneSizesCircleAndShowsTitles() throws Exception {
		fxRun(() -> {
			CircleIconPane pane = new CircleIconPane();
			pane.setTitle("Device");
			pane.setSubtitle("online");
			pane.setPrefSize(200, 100);
			show(new Pane(pane), 300, 300);
			// With a size of 200 by 100, the test expects the skin's radius to be 40.
			pane.resize(200, 100);
			assertEquals(40, ((CircleIconPaneSkin) pane.getSkin()).getRadius());
			assertEquals("Device", ((Label) pane.lookup(".title")).getText());
			assertEquals("online", ((Label) pane.lookup(".subtitle")).getText());

			// An image set after sizing is fitted to the square, keeping its ratio.
			pane.setImage(new WritableImage(100, 400));
			ImageView icon = (ImageView) pane.lookup(".image-view");
			// A 100 by 400 image scaled by 70/400 = 0.175 becomes 17.5 wide and 70 high, so the
			// square it is fitted to is 70 on a side.
			assertEquals(17.5, icon.getFitWidth(), 0.01);
			assertEquals(70, icon.getFitHeight(), 0.01);
		});
	}

	@Test
	void documentCardHandlerReceivesActions() throws Exception {
		fxRun(() -> {
			DocumentCard card = new DocumentCard();
			show(new StackPane(card), 100, 100);
			AtomicInteger actions = new AtomicInteger();
			card.setOnAction(ev -> actions.incrementAndGet());
			// The ActionEvent is fired at the card itself, so the handler set by setOnAction is
			// what counts it.
			card.fireEvent(new ActionEvent());
			assertEquals(1, actions.get());
			// Clearing the handler with null stops any further counting.
			card.setOnAction(null);
			card.fireEvent(new ActionEvent());
			assertEquals(1, actions.get());
		});
	}

	@Test
	void extendedListViewShowsTitleItemsAndButtonRow() throws Exception {
		fxRun(() -> {
			ExtendedListView<String> list = new ExtendedListView<>("Title");
			list.getItems().addAll("one", "two");
			show(new StackPane(list), 300, 300);
			assertEquals("Title", ((Label) list.lookup(".extended-list-view-heading")).getText());
			// The inner ListView holds the same items in the same order.
			assertEquals(List.of("one", "two"), ((javafx.scene.control.ListView<?>) list.lookup(".list-view")).getItems());

			Button add = new Button("+"), delete = new Button("-"), settings = new Button("*");
			// The row comes out add, delete, settings, even though settings is set first.
			list.setSettingsButton(settings);
			list.setAddButton(add);
			list.setDeleteButton(delete);
			HBox row = (HBox) add.getParent();
			assertEquals(List.of(add, delete, settings), row.getChildren());
			// Setting the delete button to null removes it and keeps the other two in order.
			list.setDeleteButton(null);
			assertEquals(List.of(add, settings), row.getChildren());

			// A skin made after the buttons were set shows them at once.
			list.setSkin(new org.cymeren.javafx.skin.ExtendedListViewSkin<>(list));
			// The new skin builds its own row, and the buttons move into it.
			assertNotSame(row, add.getParent());
			assertEquals(List.of(add, settings), ((HBox) add.getParent()).getChildren());
		});
	}

	@Test
	void buttonTextFromBundleOrCloseType() {
		// SAVE and PREVIOUS are read from the resource bundle, YES is a fixed string, and null
		// throws NullPointerException. This test runs on the test thread, not through fxRun.
		assertEquals(JavaFXConstants.RES.getString("button.save"), JavaFXConstants.getButtonText(CloseType.SAVE));
		assertEquals(JavaFXConstants.RES.getString("button.previous"), JavaFXConstants.getButtonText(CloseType.PREVIOUS));
		assertEquals("Yes", JavaFXConstants.getButtonText(CloseType.YES));
		assertThrows(NullPointerException.class, () -> JavaFXConstants.getButtonText(null));
	}

}
