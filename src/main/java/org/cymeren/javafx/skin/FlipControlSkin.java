/*
 * Animates a control turning over like a card between a front and a back node by tweening the
 * angle of a Rotate transform attached to the control. flip builds a two-frame Timeline on that
 * angle and plays it. A listener on the angle switches the shown item and adds or removes a second
 * 180-degree Rotate as the turn passes 90 and 270 degrees. Both rotations get their axis and pivot
 * recalculated whenever the control's width or height changes, so the turn stays centred.
 */
package org.cymeren.javafx.skin;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Orientation;
import javafx.scene.CacheHint;
import javafx.scene.Node;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

import org.cymeren.javafx.FlipControl;
import org.cymeren.javafx.FlipControlBehavior;
import org.cymeren.javafx.FlipControlSkinBase;

public class FlipControlSkin extends FlipControlSkinBase {
    
    private FlipControlBehavior behaviour;
    private Rotate rotate;
    /**
     * Length of one flip in milliseconds, used as the time of the end key frame.
     */
    private double flipTime;
    private Timeline flip;
    private Rotate backRotate;
    /**
     * Node being turned to; the angle listener looks up its index in the control's items when the
     * turn reaches edge-on.
     */
    private transient Node back;

    public FlipControlSkin(FlipControl control, FlipControlBehavior behavior) {
        super(control);
        this.behaviour = behavior;
        this.flipTime = 500;
        flip = new Timeline();

        rotate = new Rotate(0d, (Orientation.HORIZONTAL == control.getOrientation()) ? Rotate.X_AXIS : Rotate.Y_AXIS);
        backRotate = new Rotate(180d, Orientation.HORIZONTAL == control.getOrientation() ? Rotate.X_AXIS : Rotate.Y_AXIS);
        // Only rotate is attached now; backRotate joins the control's transforms only while the
        // back face is showing.
        control.getTransforms().add(rotate);
        
        registerListeners();
        // An already sized control gets no size change, so the axis and pivot are set here too.
        adjustRotationAxis();
    }

    @Override
    public void flip(Node front, Node back) {
        this.back = back;
        
        // From rest at 0 the flip runs 0 to 180; from rest at 180 it runs 180 to 360, and the
        // finish handler resets 360 to 0, so successive flips alternate between these two runs.
        int startAngle = rotate.getAngle() == 180 ? 180 : 0;
        int endAngle   = rotate.getAngle() % 360 == 0 ? 180 : 360;
        KeyValue kvStart = new KeyValue(rotate.angleProperty(), startAngle, Interpolator.EASE_IN);
        KeyValue kvStop  = new KeyValue(rotate.angleProperty(), endAngle,   Interpolator.EASE_OUT);

        KeyFrame kfStart = new KeyFrame(Duration.ZERO, kvStart);
        KeyFrame kfStop  = new KeyFrame(Duration.millis(flipTime), kvStop);
        flip.getKeyFrames().setAll(kfStart, kfStop);

        // Rotation caching is on for both faces only while the animation runs; the finish handler
        // turns it off again.
        front.setCache(true);
        front.setCacheHint(CacheHint.ROTATE);
        back.setCache(true);
        back.setCacheHint(CacheHint.ROTATE);
        flip.setOnFinished(event -> {
            front.setCache(false);
            back.setCache(false);
            if (rotate.getAngle()==360)
                rotate.setAngle(0);
        });
        flip.play();
    }

    private void registerListeners() {
        getSkinnable().widthProperty().addListener( (observable,oldValue,newValue) -> adjustRotationAxis());
        getSkinnable().heightProperty().addListener((observable,oldValue,newValue) -> adjustRotationAxis());
        rotate.angleProperty().addListener((observable,oldValue,newValue) -> {
            // At 90 degrees the control is edge-on, so the back item is made visible there and the
            // extra 180-degree turn is added; by the end of the flip the two rotations add up to a
            // whole turn, so the back reads the right way round.
            if (Double.compare(oldValue.doubleValue(), 90)<0 && Double.compare(newValue.doubleValue(), 90)>=0) {
                behaviour.makeVisible(getSkinnable().getItems().indexOf(back));
                getSkinnable().getTransforms().add(backRotate);
            } else if (Double.compare(oldValue.doubleValue(), 270)<0 && Double.compare(newValue.doubleValue(), 270)>=0) {
                // Passing 270 on the second half-turn, the item is switched again at edge-on and
                // the extra turn is removed, since rotate alone brings the front the right way
                // round at 360.
                behaviour.makeVisible(getSkinnable().getItems().indexOf(back));
                getSkinnable().getTransforms().remove(backRotate);
            }
        });
    }
    
    private void adjustRotationAxis() {
        if (getSkinnable()==null) {
            System.err.println("FlipControlSkin.adjustRotationAxis: No skinnable for FlipControlSkin");
            return;
        }
        double width  = getSkinnable().getWidth();
        double height = getSkinnable().getHeight();
        if (Orientation.HORIZONTAL == getSkinnable().getOrientation()) {
            rotate.setAxis(Rotate.Y_AXIS);
            // The pivot is the centre along the turning direction; a width of 200 puts the
            // vertical axis at x = 100.
            rotate.setPivotX(0.5 * width);
            backRotate.setAxis(Rotate.Y_AXIS);
            backRotate.setPivotX(0.5 * width);
        } else {
            rotate.setAxis(Rotate.X_AXIS);
            rotate.setPivotY(0.5 * height);
            backRotate.setAxis(Rotate.X_AXIS);
            backRotate.setPivotY(0.5 * height);
        }
    }

}
