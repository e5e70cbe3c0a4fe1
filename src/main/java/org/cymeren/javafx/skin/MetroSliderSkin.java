/*
 * Draws a Slider as a bordered canvas under a text label that acts as the knob and slides
 * horizontally by an animated translation. The canvas is bound to the control's size and repainted
 * whenever its size changes. The knob shows the value, or formatter output with direction marks
 * for the rounded values 0, 1 and 2. A click maps its x position to a value between 0 and max,
 * rounded. The knob width comes from measuring the formatted min, midpoint and max texts; the
 * control's preferred width is set to twice that width.
 */
package org.cymeren.javafx.skin;

import javafx.animation.TranslateTransition;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Slider;
import javafx.scene.text.Text;
import javafx.util.Duration;
import javafx.util.StringConverter;
import javafx.util.converter.DoubleStringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ModernUI;

public class MetroSliderSkin extends SkinBase<Slider> {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private Canvas background;
	/**
	 * Fetched again on each redrawCanvas call.
	 */
	private transient GraphicsContext g;
	
	private Label knob;

	/**
	 * Widest of three sample texts plus horizontal padding; it stays 0 until a padding or
	 * formatter change runs calculateMaxKnobWidth, and until then positionSlider computes a
	 * translation of 0.
	 */
	private double knobWidth;

	//-------------------------------------------------------------------
	public MetroSliderSkin(Slider control) {
		super(control);
		
		initComponents();
		initLayout();
		initInteractivity();
		initBehaviour();
		// Runs last, so the first text and position are set after all listeners are in place.
		selectedStateChanged();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		background = new Canvas();
		knob = new Label();
		background.getStyleClass().add("slider-background");
		knob.getStyleClass().add("slider-knob");
		
		redrawCanvas();
	}
	
	//-------------------------------------------------------------------
	private void initLayout() {
		knob.setAlignment(Pos.CENTER);
		// Background goes first, so the knob is drawn on top of it.
		getChildren().addAll(background, knob);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().widthProperty().addListener((ov,o,n) -> { positionSlider(); });
		getSkinnable().heightProperty().addListener((ov,o,n) -> { positionSlider(); });

		// These listeners are registered before the bindings, so the size change the bindings
		// cause triggers a redraw.
		background.widthProperty().addListener((ov,o,n) -> { redrawCanvas(); });
		background.heightProperty().addListener((ov,o,n) -> { redrawCanvas(); });

		background.widthProperty().bind(getSkinnable().widthProperty());
		background.heightProperty().bind(getSkinnable().heightProperty());
		
		knob.paddingProperty().addListener( (ov,o,n) -> { calculateMaxKnobWidth();});
		getSkinnable().labelFormatterProperty().addListener( (ov,o,n) -> {
			calculateMaxKnobWidth();
			selectedStateChanged();
		});
		
		getSkinnable().valueProperty().addListener( (ov,o,n) -> { if (n!=o) selectedStateChanged(); });
	}

	//-------------------------------------------------------------------
	private void initBehaviour() {
		getSkinnable().setOnMouseClicked(event -> {
			// Example: width 200, max 2, click at x 150 gives 1.5, which rounds to 2.
			double value = (event.getX() / getSkinnable().getWidth()) * getSkinnable().getMax();
			logger.debug("Set to "+value+"  "+Math.round(value));
			getSkinnable().setValue( Math.round(value));
		});
	}
	
	//-------------------------------------------------------------------
	private void calculateMaxKnobWidth() {
		// Calculate knob width
		StringConverter<Double> format = getSkinnable().getLabelFormatter();
		// Without a formatter the knob shows the plain value, as selectedStateChanged writes it.
		if (format==null)
			format = new DoubleStringConverter();
		// Example: with min 0 and max 2 the samples are the formatted 0 with ">", 1 with "<" and
		// ">", and 2 with "<".
		String text1 = format.toString(getSkinnable().getMin())+">";
		String text2 = "<"+format.toString((getSkinnable().getMax()-getSkinnable().getMin())/2.0)+">";
		String text3 = "<"+format.toString(getSkinnable().getMax());
		double width1 = measureText(text1);
		double width2 = measureText(text2);
		double width3 = measureText(text3);
		knobWidth = Math.max(width1, Math.max(width2, width3));
		knobWidth+= knob.getPadding().getRight()+knob.getPadding().getLeft();
		logger.debug("Knob width is "+knobWidth);
		knob.setMinWidth(knobWidth);
		knob.setPrefWidth(knobWidth);
		// The control's preferred width is twice the knob width, and resize applies the new size
		// at once.
		getSkinnable().setPrefWidth(knobWidth*2.0);

		getSkinnable().resize( getSkinnable().getPrefWidth(), getSkinnable().getPrefHeight());
	}
	
	//-------------------------------------------------------------------
	private void positionSlider() {
		// Example: knobWidth 80, max 2 gives 40 per value, so values 0, 1 and 2 translate the knob
		// to -40, 0 and 40.
		double perValue = knobWidth/getSkinnable().getMax();
		double posX = getSkinnable().getValue() * perValue;
		posX -= (knobWidth/2.0);
		
		logger.debug("positionSlider to "+posX);
		// When the knob is already at the target, no animation is started; otherwise it moves
		// there over 100 ms.
		if (knob.getTranslateX()!=posX) {
			TranslateTransition transition = new TranslateTransition(Duration.millis(100.0), knob);
			transition.setToX(posX);
			transition.setCycleCount(1);
			transition.play();
		}
	}
	
	//-------------------------------------------------------------------
	private void selectedStateChanged() {
		// Without a formatter this is the raw double text, for example "1.0".
		String label = String.valueOf(getSkinnable().getValue());
		if (getSkinnable().getLabelFormatter()!=null) {
			// Marks depend on the rounded value: 0 gets "»" after, 1 gets "<" before and "»"
			// after, 2 gets "<" before, and any other value gets none.
			double value = Math.round(getSkinnable().getValue());
			label = getSkinnable().getLabelFormatter().toString(value);
			if (value==0) label+="»";
			if (value==1) label = "<"+label+"»";
			if (value==2) label = "<"+label;
		}
		knob.setText(label);
		positionSlider();
	}
	
	//-------------------------------------------------------------------
	private void redrawCanvas() {
		logger.debug("redrawCanvas("+getSkinnable().getWidth()+"x"+getSkinnable().getHeight()+")");
		g = background.getGraphicsContext2D();
		// Clears the canvas, then strokes a border around its full size.
		g.clearRect(0, 0, background.getWidth(), background.getHeight());
		g.strokeRect(0, 0, background.getWidth(), background.getHeight());
	}

	//-------------------------------------------------------------------
	/**
	 * Measures the width of the given text with the ModernUI styles applied
	 */
	private static double measureText(String text) {
		// Each call wraps the Text in a new Group and Scene so that ModernUI.initialize can be
		// applied before the width is read.
		Text text2 = new Text(text);
		Scene scene = new Scene(new Group(text2));
		ModernUI.initialize(scene);
		return text2.getLayoutBounds().getWidth();
	}

}
