/*
 * Builds a frosted-glass overlay from three stacked layers: a blurred snapshot of the control, a
 * dimming rectangle, and the control's content. The content is shifted down by `visibleHeight` and
 * both rectangle layers are clipped from `visibleHeight` down, so all three move together. When
 * the window is shown, a snapshot is taken, `visibleHeight` jumps to the layout height so
 * everything starts out of view, and a timeline animates it to 0 so the layers slide up. Width and
 * height changes take a new snapshot, and height changes also resize both clips.
 */
package org.cymeren.javafx.skin;

import java.lang.System.Logger.Level;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.SkinBase;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

import org.cymeren.javafx.FrostPane;
import org.cymeren.javafx.JavaFXConstants;

public class FrostPaneSkin extends SkinBase<FrostPane> {
	
	private final static System.Logger logger = JavaFXConstants.logger;

	private final static Duration SLIDE_DURATION = Duration.seconds(0.4);
	private final static double BLUR_AMOUNT = 15;
	/**
	 * A box blur of 15 px in each direction with 3 iterations, applied to the pane that holds the
	 * snapshot.
	 */
	private final static Effect frostEffect =
			new BoxBlur(BLUR_AMOUNT, BLUR_AMOUNT, 3);
	
	private ImageView frostedBackground = new ImageView();
	private StackPane layout = new StackPane();
	
	private Timeline slideIn;
	private Timeline slideOut;
	/**
	 * Offset in pixels from the top; 0 shows the layers fully, while the control's height pushes
	 * them fully out of view.
	 */
	private DoubleProperty visibleHeight;
	private Rectangle clipShape;
	private Rectangle fillerClip;
   
	//-------------------------------------------------------------------
	public FrostPaneSkin(FrostPane control) {
		super(control);
		
		// `initComponents` must run first because it creates `visibleHeight` and the two clips
		// that `initLayout`, `initInteractivity` and `initAnimation` bind to or animate.
		initComponents();
		initLayout();
		initInteractivity();
		initAnimation();
		
		getSkinnable().sceneProperty().addListener( (ov,old,news) -> logger.log(Level.INFO, "Scene "+news));
	}
 
	//-------------------------------------------------------------------
	private void initComponents() {
        frostedBackground = new ImageView();
		
        visibleHeight = new SimpleDoubleProperty(getSkinnable().getHeight());

		clipShape = new Rectangle(0, 0, getSkinnable().getWidth(), getSkinnable().getHeight());
		// With the clip's y bound to the offset, a 300 px tall control with `visibleHeight` 120
		// shows only the frost from y=120 down, in line with content translated down by 120.
		clipShape.yProperty().bind(visibleHeight);
		
        fillerClip = new Rectangle(0, 0, getSkinnable().getWidth(), getSkinnable().getHeight());
        fillerClip.yProperty().bind(visibleHeight);
	}
 
	//-------------------------------------------------------------------
	private void initLayout() {
		Rectangle filler = new Rectangle(
				0, 0,
				getSkinnable().getWidth(), getSkinnable().getHeight());
		filler.getStyleClass().add("frost-pane-dimmer");
        filler.widthProperty().bind(getSkinnable().widthProperty());
        filler.heightProperty().bind(getSkinnable().heightProperty());
		// The filler gets its own clip, because a node can be the clip of only one node; it
		// follows the same offset as the frost clip.
		filler.setClip(fillerClip);
		fillerClip.widthProperty().bind(filler.widthProperty());
		
		
		Pane frostPane = new Pane(frostedBackground);
		frostPane.setEffect(frostEffect);
		frostPane.setClip(clipShape);
		clipShape.widthProperty().bind(frostPane.widthProperty());
		
		layout = new StackPane();
		layout.getChildren().add(frostPane);
		layout.getChildren().add(filler);
		if (getSkinnable().getContent()!=null)
			layout.getChildren().add(getSkinnable().getContent());
		
		logger.log(Level.DEBUG, "Layers: "+layout.getChildren());
		getChildren().add(layout);
	}
 
	//-------------------------------------------------------------------
	private void initInteractivity() {
		// Slide popup in when shown
		if (getSkinnable().getScene()!=null) {
			// This only runs if the control is already in a scene when the skin is built, and it
			// replaces any existing `onShown` handler of that window.
			getSkinnable().getScene().getWindow().setOnShown(ev -> performSlideIn());
		}
		
		// If Popup content is changed, also update layers; new content slides with them.
		getSkinnable().contentProperty().addListener( (ov,oldContent,newContent) -> {
			if (oldContent!=null) {
				layout.getChildren().remove(oldContent);
				oldContent.translateYProperty().unbind();
			}
			if (newContent!=null) {
				layout.getChildren().add(newContent);
				newContent.translateYProperty().bind(visibleHeight);
			}
		});
		// The content present at creation was added by `initLayout`; this binding makes it slide
		// like any later content set through the listener above.
		getSkinnable().getContent().translateYProperty().bind(visibleHeight);
		
		getSkinnable().widthProperty().addListener( (ov,oldValue,newValue) -> updateFrostedBackground());
		getSkinnable().heightProperty().addListener( (ov,oldValue,newValue) -> {
			updateFrostedBackground();
			// Both clips keep their creation-time height otherwise, so they are resized here to
			// keep covering the full control.
			clipShape .setHeight(newValue.doubleValue());
			fillerClip.setHeight(newValue.doubleValue());
		});
	}
	
	//-------------------------------------------------------------------
	private void initAnimation() {
		slideIn = new Timeline(
				new KeyFrame(SLIDE_DURATION, 
						new KeyValue(visibleHeight, 0)));
		
		slideOut = new Timeline(
				new KeyFrame(SLIDE_DURATION,
						new KeyValue(visibleHeight, getSkinnable().getHeight())));
	}
	
	//-------------------------------------------------------------------
	private void updateFrostedBackground() {
		// The layers are hidden during the snapshot so that the image shows the control without
		// its own frost, dimmer and content.
		this.layout.setVisible(false);
		Image frostImage = getSkinnable().snapshot(new SnapshotParameters(), null);
		frostedBackground.setImage(frostImage);
		this.layout.setVisible(true);
	}
	
	//-------------------------------------------------------------------
	private void performSlideIn() {
		logger.log(Level.INFO, "performSlideIn");
		updateFrostedBackground();
		// Starts every layer fully below view before animating the offset back to 0 over
		// `SLIDE_DURATION`.
		visibleHeight.set(layout.getHeight());
		getSkinnable().getContent().setVisible(true);
		slideIn.play();
	}
	
}
