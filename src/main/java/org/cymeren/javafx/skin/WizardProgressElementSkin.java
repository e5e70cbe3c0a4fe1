/*
 * Draws one wizard progress step as a short line, a ring and another short line in a centred row,
 * with a filled inner dot while the control is active. refresh rescales every shape from the
 * control's size. It runs once at construction and again on each change of width, height or the
 * active flag. Clicking the ring makes the control's page the current page of its wizard.
 */
package org.cymeren.javafx.skin;

import javafx.geometry.Pos;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.WizardPage;

public class WizardProgressElementSkin extends SkinBase<WizardProgressElement>{
	
	private final static System.Logger logger = JavaFXConstants.logger;

	private HBox layout;
	private Line lineLeft;
	private Line lineRight;
	private Circle circleOuter;
	private Circle circleInner;

	//-------------------------------------------------------------------
	public WizardProgressElementSkin(WizardProgressElement control) {
		super(control);
		initComponents();
		initLayout();
		initInteractivity();
		refresh();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		// Lines start at x 0, so the end x set in refresh is their length.
		lineLeft = new Line(0,1, 2,1);
		lineLeft.setStrokeWidth(2);
		lineLeft.getStyleClass().add("wizard-progress-element");
		circleOuter = new Circle();
		circleOuter.setFill(Color.TRANSPARENT);
		circleOuter.setStrokeWidth(2);
		circleOuter.getStyleClass().add("wizard-progress-element");
		circleInner = new Circle();
		circleInner.setStyle("-fx-fill: accent");
		lineRight = new Line(0,1, 2,1);
		lineRight.setStrokeWidth(2);
		lineRight.getStyleClass().add("wizard-progress-element");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		StackPane stack = new StackPane(circleOuter, circleInner);
		layout = new HBox(0, lineLeft, stack, lineRight);
		layout.setAlignment(Pos.CENTER);
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().widthProperty().addListener( (ov,o,n) -> refresh());
		getSkinnable().heightProperty().addListener( (ov,o,n) -> refresh());
		circleOuter.setOnMouseClicked( ev -> {
			WizardPage page = getSkinnable().getPage();
			logger.log(System.Logger.Level.WARNING, "Clicked "+page.getTitle());
			page.getWizard().setCurrentPage(page);
		});
		
		getSkinnable().activeProperty().addListener( (ov,o,n) -> refresh());
	}
	
	//-------------------------------------------------------------------
	private void refresh() {
		// Horizontal padding is taken off the width, but the whole height is used.
		double width = getSkinnable().getWidth() - getSkinnable().getPadding().getLeft() - getSkinnable().getPadding().getRight();
		double height= getSkinnable().getHeight();
		logger.log(System.Logger.Level.DEBUG, "refresh for "+width+"x"+height);
		lineLeft.setStrokeWidth(height/10);
		lineRight.setStrokeWidth(height/10);
		double circleSize  = Math.min(height, width);
		double radius = Math.max(7, Math.floor(circleSize/2)-1);
		logger.log(System.Logger.Level.DEBUG, "refresh   circle="+circleSize+"   radius="+radius);
		circleOuter.setRadius(radius);
		circleInner.setRadius(radius*0.6f);
		// Each line is at most one radius long and shares what is left beside the circle; in the
		// example, (60-30-3)/2 gives 13.5.
		double lineLength = Math.min( (width-circleSize-3)/2, radius);
		logger.log(System.Logger.Level.DEBUG, "refresh   "+lineLength+" + "+circleSize+" + "+lineLength+" <? "+width);
		lineLeft.setEndX(lineLength);
		lineRight.setEndX(lineLength);
		circleInner.setVisible(getSkinnable().isActive());
	}

}
