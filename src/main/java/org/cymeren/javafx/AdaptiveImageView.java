/*
 * Wraps one ImageView in a VBox and makes the image follow the size the box is given. The box
 * fills its width and the view is set to grow vertically. When the box is resized, the new width
 * and height become the view's fit size, and the parent is asked for a new layout if either
 * changed. When an image exists at construction, the box's preferred size is bound to that image's
 * dimensions. The fit and image accessors pass straight through to the inner view.
 */
package org.cymeren.javafx;

import java.lang.System.Logger.Level;

import javafx.beans.property.DoubleProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class AdaptiveImageView extends VBox {

	/**
	 * The only child; each constructor creates it before initInteractivity, which reads its image.
	 */
	private ImageView iView;
	
	//-------------------------------------------------------------------
	public AdaptiveImageView() {
		iView = new ImageView();
		this.setFillWidth(true);
		VBox.setVgrow(iView, Priority.ALWAYS);
		this.getChildren().add(iView);
		initInteractivity();
		
		this.setStyle("-fx-background-color: pink");
	}
	
	//-------------------------------------------------------------------
	public AdaptiveImageView(String url) {
		iView = new ImageView(url);
		this.setFillWidth(true);
		VBox.setVgrow(iView, Priority.ALWAYS);
		this.getChildren().add(iView);
		initInteractivity();
		
		this.setStyle("-fx-background-color: pink");
	}
	
	//-------------------------------------------------------------------
	public AdaptiveImageView(Image image) {
		iView = new ImageView(image);
		this.setFillWidth(true);
		VBox.setVgrow(iView, Priority.ALWAYS);
		this.getChildren().add(iView);
		initInteractivity();
		
		this.setStyle("-fx-background-color: pink");
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
		// Binds only when the view already has an image, which the no-argument constructor never
		// supplies; an image set later through setImage leaves the preferred size as it was.
		if (iView.getImage()!=null) {
			prefWidthProperty().bind(iView.getImage().widthProperty());
			prefHeightProperty().bind(iView.getImage().heightProperty());
		}
		iView.imageProperty().addListener( (ov,o,n) -> {JavaFXConstants.logger.log(Level.INFO, "image changed to "+n); });
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.Region#resize(double, double)
	 */
	@Override
	public void resize(double width, double height) {
		JavaFXConstants.logger.log(Level.INFO, "ToDo: resize "+width+"x"+height+" while at fit size "+iView.getFitWidth()+"x"+iView.getFitHeight());
		if (height>800) {
			try {
			throw new RuntimeException("trace");
			} catch (Exception e) { e.printStackTrace(); }
		}
		super.resize(width, height);
		boolean changed = false;
		// A zero side is skipped, and so is a side whose fit value is bound, since setting a bound
		// property throws. For a resize to 300x0 with fit 0x0, only the fit width changes, to 300.
		if (width!=0 && !iView.fitWidthProperty().isBound()) {
			if (width!=iView.getFitWidth()) {
				iView.setFitWidth(width);
				changed = true;
			}
		}
		if (height!=0 && !iView.fitHeightProperty().isBound()) {
			if (height!=iView.getFitHeight()) {
				iView.setFitHeight(height);
				changed = true;
			}
		}
		// Only a real change asks the parent for layout, so a repeated resize to the same size
		// asks nothing more.
		if (changed && getParent() instanceof Region) {
			JavaFXConstants.logger.log(Level.INFO, "changed");
			getParent().requestLayout();
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.Parent#isResizable()
	 */
	@Override
	public boolean isResizable() {
		// Lets the parent set this node's size during layout.
		return true;
	}
	
	//-------------------------------------------------------------------
	public void setFitHeight(double value) {
		iView.setFitHeight(value);
	}
	
	//-------------------------------------------------------------------
	public void setFitWidth(double value) {
		iView.setFitWidth(value);
	}
	
	//-------------------------------------------------------------------
	public void setPreserveRatio(boolean value) {
		iView.setPreserveRatio(value);
	}
	
	//-------------------------------------------------------------------
	public DoubleProperty fitHeightProperty() {
		return iView.fitHeightProperty();
	}
	
	//-------------------------------------------------------------------
	public DoubleProperty fitWidthProperty() {
		return iView.fitWidthProperty();
	}
	
	//-------------------------------------------------------------------
	public double getFitHeight() {
		return iView.fitHeightProperty().get();
	}
	
	//-------------------------------------------------------------------
	public double getFitWidth() {
		return iView.fitWidthProperty().get();
	}
	
	//-------------------------------------------------------------------
	public void setImage(Image img) {
		iView.setImage(img);
	}

}
