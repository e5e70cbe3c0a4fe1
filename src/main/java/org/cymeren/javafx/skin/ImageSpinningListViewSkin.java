/*
 * Shows one item of a list as an image, with back and forward buttons around it and a choice box
 * below for picking the item directly. The control's selection model and the choice box are kept
 * in step in both directions, and the `lock` flag stops each side's listener from feeding the
 * other's change back. `refresh` copies the items into the choice box and reselects the current
 * item. `updateImage` turns the selected item into an image through the control's converter, or
 * shows a placeholder. The image's fit size is derived from the image's natural size and the
 * control's preferred size, minus the space taken by the buttons and the choice box.
 */
package org.cymeren.javafx.skin;

import java.lang.System.Logger.Level;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.MapChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.SkinBase;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.cymeren.javafx.ImageSpinningListView;
import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.SymbolIcon;

public class ImageSpinningListViewSkin<T> extends SkinBase<ImageSpinningListView<T>> {
	
	/**
	 * Writing any value under this key in the control's properties map makes the skin rebuild the
	 * choice-box entries.
	 */
	public final static String REFRESH_NAMES = "ImageSpinningRefreshNames";

	private static System.Logger logger = JavaFXConstants.logger;

	private Button btnDec;
	private ImageView iView;
	private Button btnInc;
	private ChoiceBox<T> cbValues;
    /** Contains placeholder and actual image view */
    private StackPane placeholderImageStack;

   	/* a reference to the layout */
    private transient VBox layout;
    private transient HBox pane;
    
    /**
     * Natural size of the last loaded image; it stays 0 until one is loaded, and `recalcuateFit`
     * does nothing while it is 0.
     */
    private double requestedWidth;
    private double requestedHeight;
    
    /**
     * Set while one side is pushing a selection to the other, so the listener on the receiving
     * side returns at once.
     */
    private boolean lock;

	/**
	 * Follows whichever items list the control holds; a new list counts as a change.
	 */
	private final ListProperty<T> items = new SimpleListProperty<>();
    
    //-------------------------------------------------------------------
    public ImageSpinningListViewSkin(ImageSpinningListView<T> control) {
        super(control);
        
        initComponents();
        initLayout();
        initInteractivity();

        refresh();
    }

	//-------------------------------------------------------------------
	private void initComponents() {
		placeholderImageStack = new StackPane();
		placeholderImageStack.setMinWidth(200);
		placeholderImageStack.setMinHeight(200);

		cbValues = new ChoiceBox<T>();
		// Labels come from the control's string converter if one is set, otherwise from
		// `String.valueOf`; the choice box never parses text, so `fromString` returns null.
		cbValues.setConverter(new StringConverter<T>() {
			public String toString(T value) {
				Callback<T, String> converter = getSkinnable().getStringConverter();
				if (converter!=null)
					return converter.call(value);
				return String.valueOf(value);
			}
			public T fromString(String string) {
				return null;
			}
		});
		
		btnDec = new Button(null, new SymbolIcon("back"));
		btnInc = new Button(null, new SymbolIcon("forward"));

        
        iView = new ImageView();
        iView.setFitHeight(200);
        iView.setFitWidth(200);
        // The 200 px default fit is replaced by the control's preferred width or height when that
        // is positive.
        if (getSkinnable().getPrefHeight()>0) {
        	logger.log(Level.WARNING, "setHeight: "+getSkinnable().getPrefHeight());
        	iView.setFitHeight(getSkinnable().getPrefHeight());
        }
        if (getSkinnable().getPrefWidth()>0) {
        	logger.log(Level.WARNING, "setWidth: "+getSkinnable().getPrefWidth());
        	iView.setFitWidth(getSkinnable().getPrefWidth());
        }
        iView.setPreserveRatio(true);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		// `updateStack` fills the stack with the placeholder and the image view before the stack
		// is placed in the row.
		updateStack();
		
		pane = new HBox(5, btnDec, placeholderImageStack, btnInc);
		HBox.setHgrow(iView, Priority.ALWAYS);
		pane.setFillHeight(true);
		pane.setMaxWidth(Double.MAX_VALUE);
		pane.setAlignment(Pos.CENTER);
		
		layout = new VBox(5, pane, cbValues);
		layout.setAlignment(Pos.TOP_CENTER);
		layout.setFillWidth(true);
		layout.setMaxWidth(Double.MAX_VALUE);
		
		VBox.setVgrow(pane, Priority.ALWAYS);
		getSkinnable().getStyleClass().add("image-spinner");
		
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			if (lock) return;
			lock = true;
			cbValues.setValue(n);
			lock = false;
		});
		// Setting a new items list is a change of the list too.
		items.bind(getSkinnable().itemsProperty());
		// Refreshes on any change to the current list, and also when a different list replaces it
		// through the binding.
		items.addListener( (ListChangeListener<? super T>)c -> refresh());
		cbValues.getSelectionModel().selectedItemProperty().addListener( (ov,old,val) -> {
            SelectionModel<T> model = getSkinnable().getSelectionModel();
            if (lock) return;
            
            // Two nulls or equal values mean nothing changed, so the model is left alone.
            if (model.getSelectedItem()==null && val==null) return;
            // If the selection already holds the new value, don't change
            if (model.getSelectedItem()!=null && model.getSelectedItem().equals(val)) return;
          
            lock = true;
             try {
	            // The model's listeners see the lock set and return, so the image is updated here
	            // directly.
	            model.select(val);
	            updateImage();
	        } finally {
	            lock = false;
	        }
		});
		getSkinnable().getProperties().addListener(new MapChangeListener<Object, Object>() {
			@Override
			public void onChanged(Change<? extends Object, ? extends Object> change) {
				// Any change under this key, whatever its value, triggers a refresh; the key is
				// then set back to `FALSE` so that a later write of `TRUE` is again a change.
				if (String.valueOf(change.getKey()).equals(REFRESH_NAMES)) {
					refresh();
					getSkinnable().getProperties().put(REFRESH_NAMES, Boolean.FALSE);
				} else
					logger.log(Level.WARNING, "Unhandled property change: "+change);
			}});
		
		getSkinnable().prefHeightProperty().addListener( (ov,o,n) -> {
			recalcuateFit();
			logger.log(Level.DEBUG, "ImageSpinnerSkin: layout pref height changed to "+n+" - Fit now "+iView.getFitWidth()+"x"+iView.getFitHeight());
		});
		getSkinnable().prefWidthProperty().addListener( (ov,o,n) -> {
			recalcuateFit();
			logger.log(Level.DEBUG, "ImageSpinnerSkin: layout pref width changed to "+n+" - Fit now "+iView.getFitWidth()+"x"+iView.getFitHeight()+" - pref now "+getSkinnable().getPrefWidth()+"x"+getSkinnable().getPrefHeight());
		});
		getSkinnable().getSelectionModel().selectedItemProperty().addListener( (ov,o,val) -> {
            if (lock) return;
            lock = true;
             // The lock also stops the choice-box listener from selecting back into the model
             // while the value is copied.
             try {
            	 if (cbValues.getValue()!=val)
            		 cbValues.setValue(val);
            	 updateImage();
	        } finally {
	            lock = false;
	        }
		});
		
		btnDec.setOnAction(ev -> getSkinnable().decrement());
		btnInc.setOnAction(ev -> getSkinnable().increment());
        getSkinnable().setOnSwipeLeft(ev -> {
        	logger.log(Level.WARNING, "ImageSpinnerSkin: swipeLeft");
        	getSkinnable().increment();
        });
        getSkinnable().setOnSwipeRight(ev -> {
        	logger.log(Level.WARNING, "ImageSpinnerSkin: swipeRight");
        	getSkinnable().decrement();
        });
		layout.sceneProperty().addListener( (ov,old,n) -> {
			if (n!=null) {
				// The 10 px is the two 5 px gaps of the button row, so the image gets what is left
				// of the preferred width after both buttons.
				if (getSkinnable().getPrefWidth()>0)
					iView.setFitWidth( getSkinnable().getPrefWidth()-10-btnDec.getWidth()-btnInc.getWidth() );
			}
			});
		
		getSkinnable().stringConverterProperty().addListener( (ov,o,n) -> refresh());
		getSkinnable().placeholderProperty().addListener( (ov,o,n) -> updateStack() );
	}
	
	//-------------------------------------------------------------------
	private void recalcuateFit() {
		double bestW = requestedWidth;
		double bestH = requestedHeight;
		// Until an image has been loaded there is no natural size to scale.
		if (bestW==0 || bestH==0)
			return;
		// Example: a 400x300 image, preferred size 300x260, buttons 40 px wide and a choice box 25
		// px high give possW 210 and possH 230; the scale factors are 0.525 and about 0.767, and
		// the smaller one yields a fit of 210x157.5.
		double possW = this.getSkinnable().getPrefWidth()-btnDec.getWidth()-btnInc.getWidth() - 10;
		// At least 20 px is reserved for the choice box, plus the 5 px gap of the outer box.
		double possH = this.getSkinnable().getPrefHeight()-Math.max(20, cbValues.getHeight()) - 5;
		double resizeW = possW/bestW;
		double resizeH = possH/bestH;
		double resize = Math.min(resizeW, resizeH);
		logger.log(Level.DEBUG, "Ideal: "+bestW+"x"+bestH+", possible="+possW+"x"+possH+"  resizes="+resizeW+"x"+resizeH+" => "+resize);
		
		double resizedW = bestW * resize;
		double resizedH = bestH * resize;
		logger.log(Level.DEBUG, "Result "+resizedW+"x"+resizedH);
		iView.setFitWidth( resizedW );
		iView.setFitHeight( resizedH);
	}

	//-------------------------------------------------------------------
	private void refresh() {
		T current = getSkinnable().getSelectionModel().getSelectedItem();
		logger.log(Level.DEBUG, "refresh: {0} and {1} items total", current, getSkinnable().getItems().size());
		
		// The choice box is rebuilt under the lock so that clearing it and reselecting do not
		// change the control's selection.
		lock = true;
		try {
			cbValues.getItems().clear();
			cbValues.getItems().addAll(getSkinnable().getItems());
			cbValues.getSelectionModel().select(current);
		} finally {
			lock = false;
		}
		
		updateImage();
		layout.requestLayout();
	}
	
	//-------------------------------------------------------------------
	private void updateImage() {
		T current = getSkinnable().getSelectionModel().getSelectedItem();
		Callback<T, Image> imageConverter = getSkinnable().getImageConverter();
		
		// With no selection, the image is cleared and hidden and each placeholder node is shown;
		// if there is no image converter, nothing changes.
		if (current==null) {
			iView.setImage(null);
			iView.setVisible(false);
			placeholderImageStack.getChildren().forEach(node -> { if (node!=iView) node.setVisible(true); });
		} else if (imageConverter!=null) {
			// Load image
			Image img = imageConverter.call(current);
			if (img!=null) {
				if (img.getException()!=null)
					logger.log(Level.ERROR, "Failed reading image: "+img.getException()+"\b for "+current);
				requestedWidth  = img.getWidth();
				// Both sizes are kept at 1 or more, so the fit calculation never divides by zero,
				// even for an image that has no size yet.
				if (requestedWidth<1) requestedWidth = 1;
				requestedHeight = img.getHeight();
				if (requestedHeight<1) requestedHeight = 1;
	
				iView.setImage(img);
				iView.setVisible(true);
				placeholderImageStack.getChildren().forEach(node -> { if (node!=iView) node.setVisible(false); });
			} else {
				// When the converter returns no image, placeholders are shown but the image view
				// keeps whatever it held.
				placeholderImageStack.getChildren().forEach(node -> { if (node!=iView) node.setVisible(true); });
			}
		} 
		
	}
	
	//-------------------------------------------------------------------
    private void updateStack() {
    	Node placeholder = new Label("No image available");
    	((Label)placeholder).setWrapText(true);
    	if (getSkinnable().getPlaceholder()!=null)
    		placeholder = getSkinnable().getPlaceholder();
    	
    	// The image view is added last so that it lies above the placeholder in the stack; a
    	// placeholder set on the control replaces the default label.
    	placeholderImageStack.getChildren().setAll(placeholder, iView);
    }


}
