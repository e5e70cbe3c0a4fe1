package org.cymeren.javafx;

import javafx.application.Platform;
import javafx.beans.DefaultProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

/**
 * A pane that shows a blurred snapshot of the scene beneath it as its background.
 */
@DefaultProperty("children")
public class AcrylicStackPane extends StackPane {

	private final static System.Logger logger = JavaFXConstants.logger;

	public final static String REFRESH = "refreshKey";
	public final static String BGDIRTY = "backgroundDirty";

	private final static double BLUR_AMOUNT = 15;

	// The frosted background effect that will be applied on pane's background
	private final static Effect frostEffect = new BoxBlur(BLUR_AMOUNT, BLUR_AMOUNT, 3);

	private StackPane layout;
	private StackPane stack;
	private Rectangle clipShape;
	private Rectangle filler;
	// Frosted background image view. This is used as the content of entire
	// pane with frostEffect applied to it.
	private ImageView frostedBackground = new ImageView();

	// Used to wait until a layout request is done and then request an update
	// on frosted background
	private boolean runLaterAllowed = true;

	// Prevents infinite recursion on refresh
	private boolean isRefreshing;

	/**
	 * Size at the last refresh. Both start at 0, so a pane that stays 0x0 counts as unchanged
	 * unless backgroundDirty is set.
	 */
	private double lastWidth, lastHeight;

	/**
	 * Starts true so that the first refresh always schedules a snapshot.
	 */
	private boolean backgroundDirty = true;

	/**
	 * The scene root whose size is followed, so that the listener leaves it when the scene changes.
	 */
	private Region sizedRoot;
	private final ChangeListener<Number> rootSizeListener = (observable, oldValue, newValue) -> {
		// A root resize changes what lies beneath even if this pane keeps its size.
		// The dirty flag forces refresh past its size check.
		backgroundDirty = true;
		refresh();
	};

	//-------------------------------------------------------------------
	public AcrylicStackPane() {
		super();

		// initComponents must run first. initLayout adds filler to stack, and
		// updateFrostedBackground reads layout and stack.
		initComponents();
		initLayout();
		initInteractivity();

		filler.widthProperty().bind(widthProperty());
		filler.heightProperty().bind(heightProperty());
		
		// Each size change takes a new snapshot at once, without the deferral used in refresh.
		this.widthProperty().addListener( (observable,oldValue,newValue) -> updateFrostedBackground());
		this.heightProperty().addListener( (observable,oldValue,newValue) -> updateFrostedBackground());
	}

	//-------------------------------------------------------------------
	public AcrylicStackPane(Node content) {
		this();
		// The Group keeps the StackPane from resizing the content, so the content keeps its own
		// size.
		getChildren().add(new Group(content));
	}

	//-------------------------------------------------------------------
	/**
	 * Construct the design
	 */
	private void initComponents() {
		filler     = new Rectangle();
		filler.getStyleClass().add("frost-pane-dimmer");

		clipShape  = new Rectangle();
		clipShape.setArcHeight(28); clipShape.setArcWidth(28); 
		clipShape.arcHeightProperty().addListener( (ov,o,n) -> JavaFXConstants.logger.log(System.Logger.Level.DEBUG, "Arc "+n));
	}

	//-------------------------------------------------------------------
	/**
	 * Construct the layout
	 */
	private void initLayout() {
		layout     = new StackPane();
		layout.setMaxWidth(Double.MAX_VALUE);
		layout.maxWidthProperty().bind(maxWidthProperty());
		layout.maxHeightProperty().bind(maxHeightProperty());

		Group frostPane = new Group( frostedBackground );
		frostPane.setEffect( frostEffect );

		stack = new StackPane();
		stack.maxWidthProperty().bind(maxWidthProperty());
		stack.maxHeightProperty().bind(maxHeightProperty());
		stack.getChildren().add(frostPane);
		stack.getChildren().add( filler );
		stack.getChildren().add(layout);

		this.getChildren().add(stack);
		updateFrostedBackground();
	}

	//-------------------------------------------------------------------
	/**
	 * Add UI listeners and bindings
	 */
	private void initInteractivity() {
		// Frosted background should be updated when scene is changed. This also covers the initial update
		sceneProperty().addListener((observable, oldScene, newScene) -> {
			if (sizedRoot != null) {
				sizedRoot.heightProperty().removeListener(rootSizeListener);
				sizedRoot.widthProperty().removeListener(rootSizeListener);
				sizedRoot = null;
			}
			// Only a non-null scene is handled. A root that is no Region (a Group) has no size of
			// its own to follow.
			if (newScene != null) {
				// Update frost background
				updateFrostedBackground();

				// When the scene root is resized, frost background should also be updated
				if (getScene().getRoot() instanceof Region root) {
					sizedRoot = root;
					root.heightProperty().addListener(rootSizeListener);
					root.widthProperty().addListener(rootSizeListener);
				}
			}
		});

		// A refresh request, or a dirty background (what lies beneath changed at the same size), is
		// consumed: the key is removed, so the next request is seen again.
		getProperties().addListener( (MapChangeListener<Object, Object>) c -> {
			if (c.wasAdded() && (REFRESH.equals(c.getKey()) || BGDIRTY.equals(c.getKey()))) {
				getProperties().remove(c.getKey());
				if (BGDIRTY.equals(c.getKey()))
					backgroundDirty = true;
				refresh();
			}
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Update the layout
	 */
	public void refresh() {
		// The resize calls below can lead back here through requestLayout.
		if (isRefreshing)
			return;

		double currentWidth = this.getWidth();
		double currentHeight = this.getHeight();

		if (backgroundDirty || lastWidth != currentWidth || lastHeight != currentHeight) {

			lastWidth = currentWidth;
			lastHeight = currentHeight;

			isRefreshing = true;
			
			// The >0 test skips USE_COMPUTED_SIZE (-1) and USE_PREF_SIZE (negative infinity),
			// which mean there is no explicit maximum; a side without one keeps its size.
			if (this.getMaxWidth()>0 && layout.getLayoutBounds().getWidth()>this.getMaxWidth()) {
				stack.resize(this.getMaxWidth(), this.getMaxHeight()>0 ? this.getMaxHeight() : stack.getHeight());
				layout.resize(this.getMaxWidth(), this.getMaxHeight()>0 ? this.getMaxHeight() : layout.getHeight());
			}
			if (this.getMaxHeight()>0 && layout.getLayoutBounds().getHeight()>this.getMaxHeight()) {
				stack.resize(this.getMaxWidth()>0 ? this.getMaxWidth() : stack.getWidth(), this.getMaxHeight());
				layout.resize(this.getMaxWidth()>0 ? this.getMaxWidth() : layout.getWidth(), this.getMaxHeight());
			}
			// At most one snapshot is pending at a time, and it runs on a later turn of the FX
			// thread. backgroundDirty is cleared only after that snapshot, so root resizes in
			// between still count.
			if (runLaterAllowed) {
				runLaterAllowed = false;
				Platform.runLater(() -> {
					updateFrostedBackground();
					runLaterAllowed = true;
					backgroundDirty = false;
				});
			}
			isRefreshing = false;
		} else {
			if (logger.isLoggable(System.Logger.Level.TRACE)) 
				logger.log(System.Logger.Level.TRACE, "Unchanged");
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.Parent#requestLayout()
	 */
	@Override
	public void requestLayout() {
		// refresh runs before the layout request is passed on.
		refresh();
		super.requestLayout();
	}

	//-------------------------------------------------------------------
	/**
	 * Make a snapshot of the root scene and position it correctly to match what is be seen beneath this pane.
	 * This snapshot is cropped to the size of this pane.
	 */
	private void updateFrostedBackground() {
		if (logger.isLoggable(System.Logger.Level.TRACE))
			logger.log(System.Logger.Level.TRACE, "ENTER updateFrostedBackground: ");
		// If this pane is not added to any scene, we don't need to create a snapshot
		try {
			// Hidden so the root snapshot shows what lies beneath and not this pane. The finally
			// block shows it again even if a step throws.
			setVisible(false);

		Scene scene = getScene();

			Bounds bounds = layout.localToScene(layout.getBoundsInLocal());
			if (logger.isLoggable(System.Logger.Level.TRACE)) {
				logger.log(System.Logger.Level.TRACE, "SNAPSHOT bounds "+bounds);
			}
			// The viewport is layout's scene bounds, clamped to a positive max size. Bounds of
			// 600x300 at (50,20) with maxWidth 400 give a 400x300 snapshot from (50,20).
			double width  = bounds.getWidth();
			if (width>getMaxWidth() && getMaxWidth()>0) width=getMaxWidth();
			double height = bounds.getHeight();
			if (height>getMaxHeight() && getMaxHeight()>0) height=getMaxHeight();
			SnapshotParameters p = new SnapshotParameters();
			Rectangle2D rect = new Rectangle2D(bounds.getMinX(), bounds.getMinY(), width, height);
			p.setViewport( rect );
			// Without a scene no snapshot is taken and the previous image stays. A failed snapshot
			// is logged and also keeps the old image.
			if (scene!=null && scene.getRoot()!=null) {
				try {
					// Passing null makes snapshot allocate a new image on each call.
					Image frostImage = scene.getRoot().snapshot(p, null);
					if (logger.isLoggable(System.Logger.Level.TRACE))
						logger.log(System.Logger.Level.TRACE, "Made Snapshot = "+width+"x"+height);
					frostedBackground.setImage(frostImage);
				} catch (Exception e) {
					logger.log(System.Logger.Level.ERROR, "Exception while making screenshot",e);
				}
			}

			clipShape.setWidth(width);
			clipShape.setHeight(height);
		} finally {
			setVisible(true);
			if (logger.isLoggable(System.Logger.Level.TRACE))
				logger.log(System.Logger.Level.TRACE, "LEAVE updateFrostedBackground");
		}
		
		// Runs after visibility is restored and shrinks stack back to the max size if it grew past
		// it; a side without a maximum keeps its size.
		if (getMaxHeight()>0 && stack.getLayoutBounds().getHeight()>getMaxHeight()) {
			stack.resize(getMaxWidth()>0 ? getMaxWidth() : stack.getWidth(), getMaxHeight());
		}
		if (getMaxWidth()>0 && stack.getLayoutBounds().getWidth()>getMaxWidth()) {
			stack.resize(getMaxWidth(), getMaxHeight()>0 ? getMaxHeight() : stack.getHeight());
		}
	}

}
