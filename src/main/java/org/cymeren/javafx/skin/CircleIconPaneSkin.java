/*
 * Draws a ring centred in the control, with an icon and two text lines stacked in its middle. The
 * labels and icon are bound to the control's title, subtitle and image. A size or image change
 * reruns updateCircle, which fits the ring and icon to the smaller side of the control.
 */
package org.cymeren.javafx.skin;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import org.cymeren.javafx.CircleIconPane;

public class CircleIconPaneSkin extends SkinBase<CircleIconPane> {

	private Circle circle;
	private ImageView icon;
	private Label labelLine1, labelLine2;

    //-------------------------------------------------------------------
    public CircleIconPaneSkin(final CircleIconPane control) {
        super(control);
        
        icon = new ImageView();
        circle = new Circle();
        circle.getStyleClass().add("device-circle");
        circle.setFill(Color.TRANSPARENT);
        // The inline style gives a black 2px ring with a see-through inside, taking precedence
        // over stylesheet values for these properties.
        circle.setStyle("-fx-stroke: black; -fx-stroke-width: 2px");
        labelLine1 = new Label();
        labelLine1.getStyleClass().add("title");
        labelLine2 = new Label();
        labelLine2.getStyleClass().add("subtitle");
        VBox labelBox = new VBox(5);
        labelBox.setAlignment(Pos.CENTER);
        labelBox.getChildren().addAll(icon, labelLine1, labelLine2);
        
        getChildren().addAll(circle, labelBox);
        labelLine1.textProperty().bind(control.titleProperty());
        labelLine2.textProperty().bind(control.subtitleProperty());
        icon.imageProperty().bind(control.imageProperty());
        
        // The circle and icon are recomputed when the control's width, height or image changes.
        control.widthProperty().addListener((observable,oldValue,newValue) -> updateCircle());
        control.heightProperty().addListener((observable,oldValue,newValue) -> updateCircle());
        // The image binding was made before this listener, so it is told first, and
        // icon.getImage() already returns the new image inside updateCircle.
        control.imageProperty().addListener((observable,oldValue,newValue) -> updateCircle());
    }
    
    //-------------------------------------------------------------------
    private void updateCircle() {
    	double size = Math.min(getSkinnable().getWidth(), getSkinnable().getHeight());
    	// Scale that makes the image fit a size-by-size square while keeping its aspect ratio; 1
    	// when there is no image.
    	double iconScaleX = (icon.getImage()!=null) ? size/icon.getImage().getWidth() : 1;
    	double iconScaleY = (icon.getImage()!=null) ? size/icon.getImage().getHeight() : 1;
    	double iconScale = Math.min(iconScaleX, iconScaleY);
    	if (icon.getImage() !=null) {
    		// The icon gets 70 percent of that fit. Example: a 200x100 control with a 50x25 image
    		// gives size 100, scales 2 and 4, and scale 2, so the icon is fitted to 70x35.
    		icon.setFitHeight(icon.getImage().getHeight() * iconScale * 0.7);
    		icon.setFitWidth(icon.getImage().getWidth() * iconScale * 0.7);
    	}
    	double radius = size/2;
    	double offX = (getSkinnable().getWidth()-size)/2;
    	// The offsets centre the square on the longer side; for 200x100, offX is 50 and offY is 0,
    	// so the centre is at (100, 50).
    	double offY = (getSkinnable().getHeight()-size)/2;
    	circle.setCenterX(offX+radius);
    	circle.setCenterY(offY+radius);
    	// The radius is 10 less than half the side (40 in the example), leaving a margin inside
    	// the control.
    	circle.setRadius(radius-10);
	}


    //-------------------------------------------------------------------
    public double getRadius() {
       // Zero until the width, height or image first changes, since the constructor does not call
       // updateCircle.
       return circle.getRadius();
    }
    
}
