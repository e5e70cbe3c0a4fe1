/*
 * Draws a two-state control as a label beside a canvas track that has a filled marker at one end.
 * Each state has its own label, and the two labels overlap in a stack; only the label for the
 * current state is visible, and the state formatter supplies both texts. The canvas follows the
 * slider pane's width and the label stack's height. Every size change, state change or click
 * redraws the track, with the marker on the left for true and on the right for false.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.apache.log4j.Logger;
import org.cymeren.javafx.MetroRadioButton;

public class MetroRadioButtonSkin extends SkinBase<MetroRadioButton> {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private MetroRadioButton control;

	private StackPane labelStack;
	private StackPane slider;
	private ResizeableCanvas canvas;
	private GraphicsContext g;

	private HBox layout;

	/**
	 * Keyed by state; initComponents fills both keys, so label.get never returns null here and
	 * setTextFor can negate the key freely.
	 */
	private Map<Boolean, Label> label;

	//-------------------------------------------------------------------
	public MetroRadioButtonSkin(MetroRadioButton checkbox) {
		super(checkbox);
		logger.debug("<init>");
		// Same control that getSkinnable returns; the listeners in initInteractivity read it
		// through this field.
		this.control = checkbox;;

		initComponents();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		labelStack = new StackPane();
		labelStack.setMaxWidth(Double.MAX_VALUE);
		labelStack.setAlignment(Pos.CENTER_LEFT);
		Label labelTrue  = new Label();
		Label labelFalse = new Label();
		label = new HashMap<>();
		label.put(true, labelTrue );
		label.put(false, labelFalse);
		labelStack.getChildren().addAll(labelTrue, labelFalse);
		// With no formatter both labels stay empty until the formatter listener receives a
		// non-null value.
		if (control.getStateFormatter()!=null) {
			label.get(true ).setText(control.getStateFormatter().toString(true));
			label.get(false).setText(control.getStateFormatter().toString(false));
		}

		// Canvas that draws the track and the state marker
		canvas   = new ResizeableCanvas();
		// Only a preferred width; the real size comes from the bindings set up in
		// initInteractivity.
		canvas.setStyle("-fx-pref-width: 5em;");
		logger.debug("Canvas is resizeable = "+canvas.isResizable());
		// Cached for updateTrack, which returns early while this is still null.
		g = canvas.getGraphicsContext2D();

		// Container for the canvas
		slider   = new StackPane();
		slider.getStyleClass().setAll("slider");
		// Keeps the track unmirrored, so the left-half test in the click handler matches the side
		// where updateTrack draws the true marker.
		slider.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
		slider.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		slider.setStyle("-fx-pref-width: 5em;");
		slider.getChildren().add(canvas);
		slider.setMinWidth(100);
		
		layout = new HBox(10);
		layout.getChildren().addAll(labelStack, slider);

		// updateChildren runs before initInteractivity, so the first label and track reflect the
		// initial state before any listener exists.
		control.impl_getChildren().add(layout);
		updateChildren();

		// Initialize interactivity
		initInteractivity();
	}

	//-------------------------------------------------------------------
	protected void updateChildren() {
		setTextFor( getSkinnable().getState() );
		updateTrack();
	}
	
	//-------------------------------------------------------------------
	private void setTextFor(boolean newState) {
		// Both labels sit in the same stack, so hiding the other one is what stops the texts from
		// overlapping.
		Label toShow = label.get(newState);
		Label toHide = label.get(!newState);
		toShow.setVisible(true);
		toHide.setVisible(false);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// A formatter changed to null leaves the previous texts in place.
		control.stateFormatterProperty().addListener( (ov,o,n) -> {
			if (n!=null) {
				label.get(true ).setText(control.getStateFormatter().toString(true));
				label.get(false).setText(control.getStateFormatter().toString(false));
			}
		});
		control.stateProperty().addListener( (ov,o,n) -> updateChildren());
		canvas.widthProperty().bind(slider.widthProperty());
		// Tying the canvas height to the label stack keeps the track as tall as the state text.
		canvas.heightProperty().bind(labelStack.heightProperty());
		slider.widthProperty().addListener( (ov,o,n) -> {
			// The canvas is resized and then redrawn because clearing and drawing use its current
			// width.
			canvas.resize((Double)n, canvas.getHeight());
			updateTrack();
		});
		labelStack.heightProperty().addListener( (ov,o,n) -> {
			slider.resize(slider.getWidth(),(Double)n);
			updateTrack();
		});
		slider.setOnMouseClicked( event -> {
			// Example: width 200 and click x 60 gives rel 30, so select(true) and the marker goes
			// left; x 150 gives 75 and select(false).
			double rel = (event.getX() / slider.getWidth()) * 100.0;
			boolean pos = (rel < 50);
			control.select(pos);
			updateTrack();
		});
	}

	//-------------------------------------------------------------------
	private void updateTrack() {
		if (g==null)
			return;

		double width = canvas.getWidth();
		double height= canvas.getHeight();
		// The marker takes a fifth of the track, so a 100-wide canvas gets a 20-wide marker.
		double snapWidth = width / 5;

		g.setStroke(Color.BLACK);
		g.setLineWidth(3.0);
		// Clear
		g.clearRect(0,0, width, height);
		
		// Draw rectangle
		g.strokeRect(2, 3, width-4, height-6);
		
		// Draw marker
		g.setFill(Color.BLACK);
		if (getSkinnable().getState())
			g.fillRect(0, 0, snapWidth, height);
		else
			g.fillRect(width - snapWidth, 0, snapWidth, height);
	}
}
