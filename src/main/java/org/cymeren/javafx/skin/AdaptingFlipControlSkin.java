/*
 * Shows one item of a FlipControl at a time in a StackPane under a corner icon, and turns the
 * control in 3D to change items. A click on the icon asks the behavior to flip forward. flip then
 * swaps the front node for the back one and animates the rotate transform by 180 degrees around
 * the control's centre. As the angle passes 90 or 270, the angle listener asks the behavior to
 * show the back item and adds or removes a fixed half turn. Size changes keep the pivot at the
 * centre, and adding items while none is shown shows the first one.
 */
package org.cymeren.javafx.skin;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AdaptingFlipControlBehavior;
import org.cymeren.javafx.FlipControl;
import org.cymeren.javafx.FlipControlSkinBase;

//-------------------------------------------------------------------
public class AdaptingFlipControlSkin extends FlipControlSkinBase {
	
	private AdaptingFlipControlBehavior behaviour;
	private StackPane stack;
	private Label changeIcon;
	
	/**
	 * rotate carries the animated angle, 0 to 180 on one flip and 180 to 360 on the next.
	 * backRotate is an extra half turn, present only while the angle lies between 90 and 270.
	 */
	private Rotate rotate;
	private double flipTime;
	private Timeline flip;
	private Rotate backRotate;

	/**
	 * The node being flipped to, read by the angle listener to find its index in the items.
	 */
	private transient Node back;

	private static final Logger logger = Logger.getLogger("cymeren.jfx");

	//-------------------------------------------------------------------
	public AdaptingFlipControlSkin(FlipControl control, AdaptingFlipControlBehavior behavior) {
		super(control);
		stack = new StackPane();
		// The stack goes into the behavior's children, not the skin's.
		behavior.impl_getChildren().add(stack);
		
		changeIcon = new Label("\uE13C");
		changeIcon.getStyleClass().add("flip-icon");
		changeIcon.setFont(new Font("Segoe UI Symbol",20));
		// clickedListener is set by a field initializer, so it is already non-null here:
		// initializers run after super returns and before the rest of the constructor.
		changeIcon.setOnMouseClicked(clickedListener);
		changeIcon.setPickOnBounds(true);
		// Clicks on the stack itself are consumed and fired again on the control, so handlers on
		// the control see them.
		stack.setOnMouseClicked(event -> {event.consume(); logger.trace("fire"); super.getSkinnable().fireEvent(event);});
		StackPane.setAlignment(changeIcon, Pos.TOP_RIGHT);
		stack.getChildren().add(changeIcon);
		behaviour = behavior;
		
		// Flip duration in milliseconds.
		flipTime = 500;
		flip   = new Timeline();
		rotate = new Rotate(0, (Orientation.HORIZONTAL==control.getOrientation())?Rotate.X_AXIS:Rotate.Y_AXIS);
		backRotate = new Rotate(180,(Orientation.HORIZONTAL==control.getOrientation())?Rotate.X_AXIS:Rotate.Y_AXIS);
		control.getTransforms().add(rotate);
		
		registerListeners();
		// An already sized control gets no size change, so the axis and pivot are set here too.
		adjustRotationAxis();
		// The weak wrappers keep the control's properties from holding this skin reachable, while
		// the strong listeners stay alive in this skin's fields. The list listener is attached
		// only to the list present now.
		control.itemsProperty().addListener(weakItemsListener);
		if (control.getItems()!=null)
			control.getItems().addListener(weakItemsListListener);
	}
	
	//-------------------------------------------------------------------
	public void makeVisible(int index) {
		// Removes every item from the stack, so at most one is shown. index must be valid for the
		// items list.
		for (Node node : super.getSkinnable().getItems()) {
			stack.getChildren().remove(node);
		}
		
		Node visibleNode = super.getSkinnable().getItems().get(index);
		// Mouse transparent so clicks on the item reach the stack's handler.
		visibleNode.setMouseTransparent(true);
		logger.debug("makeVisible("+index+") = "+visibleNode);
		// Index 0 keeps the item below the change icon.
		stack.getChildren().add(0, visibleNode);
		super.getSkinnable().visibleIndexProperty().set(index);
		super.getSkinnable().visibleNodeProperty().set(visibleNode);
	}
	
	//-------------------------------------------------------------------
	@Override
	public void flip(Node front, Node back) {
		logger.debug("Flip from "+front+" to "+back);
		if (stack.getChildren().contains(back)) {
			logger.warn("Already flipped to "+back);
			return;
		}
		stack.getChildren().remove(front);
		stack.getChildren().add(0, back);
		this.back = back;

		// For example, from angle 0 the flip runs 0 to 180. The next flip starts at 180 and runs
		// to 360, and onFinished resets 360 to 0 so the cycle repeats.
		int startAngle = (rotate.getAngle()==180)?180:0;
		int endAngle = (rotate.getAngle()%360==0)?180:360;
		KeyValue kvStart = new KeyValue(rotate.angleProperty(), startAngle, Interpolator.EASE_IN );
		KeyValue kvStop  = new KeyValue(rotate.angleProperty(), endAngle, Interpolator.EASE_OUT );
		KeyFrame kfStart = new KeyFrame( Duration.ZERO, kvStart );
		KeyFrame kfStop  = new KeyFrame( Duration.millis(flipTime), kvStop );
		flip.getKeyFrames().setAll( kfStart, kfStop );
		
		// Both nodes are cached with the rotate hint during the animation and uncached when it
		// finishes.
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

	//-------------------------------------------------------------------
	private void registerListeners() {
		super.getSkinnable().widthProperty().addListener( (observable,oldValue,newValue) -> {
			adjustRotationAxis();
		});
		super.getSkinnable().heightProperty().addListener( (observable,oldValue,newValue) -> {
			adjustRotationAxis();
		});
		
		rotate.angleProperty().addListener( (observable,oldValue, newValue) -> {
			// Fires only when a change crosses the line, with the old value below 90 and the new
			// one at or above it; the 270 case works the same way.
			if (Double.compare(oldValue.doubleValue(),90.0)<0 && Double.compare(newValue.doubleValue(),90.0)>=0) {
				// Entered second 90 degree range from the start
				behaviour.makeVisible( super.getSkinnable().getItems().indexOf(back));
				// With the half turn added, an angle of 120 acts as 300, so the back item shows
				// unmirrored until 270 removes it.
				super.getSkinnable().getTransforms().add(backRotate);
			}  else if (Double.compare(oldValue.doubleValue(),270.0)<0 && Double.compare(newValue.doubleValue(),270.0)>=0) {
				// Entered fourth 90 degree range
				behaviour.makeVisible( super.getSkinnable().getItems().indexOf(back));
				super.getSkinnable().getTransforms().remove(backRotate);
			}
		});
	}

	//-------------------------------------------------------------------
	private void adjustRotationAxis() {
		// The pivot sits at the centre. For example, a horizontal control 200 wide turns about the
		// vertical line x = 100, and a vertical one turns about half its height.
		double width  = super.getSkinnable().getWidth();
		double height = super.getSkinnable().getHeight();
		if (Orientation.HORIZONTAL==super.getSkinnable().getOrientation()) {
			rotate.setAxis(Rotate.Y_AXIS);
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

	//-------------------------------------------------------------------
	// listeners
	//-------------------------------------------------------------------
	private final ListChangeListener<Node> itemsListListener = c -> {
		logger.debug("list changed: "+c);
	    while(c.next()) {
	        // Shows the first item when items are added and none is visible yet.
	        if (c.wasAdded() && super.getSkinnable().getVisibleIndex()==-1) {
	        	makeVisible(0);
	        }
	    }
	};
	//-------------------------------------------------------------------
	private final ChangeListener<ObservableList<Node>> itemsListener = new ChangeListener<ObservableList<Node>>() {
		@Override
		public void changed(ObservableValue<? extends ObservableList<Node>> observable, ObservableList<Node> oldValue, ObservableList<Node> newValue) {
			// Only logs the new list.
			logger.debug("changed: "+newValue);
		}
	};
	//-------------------------------------------------------------------
	private final EventHandler<MouseEvent> clickedListener = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			logger.trace("clicked "+event.getSource());
			behaviour.flipForward();
			// Consumed so the click does not also bubble to the stack's handler.
			event.consume();
		}
	};
	//-------------------------------------------------------------------
	// weak listeners
	//-------------------------------------------------------------------
	private final WeakChangeListener<ObservableList<Node>> weakItemsListener = new WeakChangeListener<>(itemsListener);
	private final WeakListChangeListener<Node> weakItemsListListener = new WeakListChangeListener<>(itemsListListener);

}
