/*
 * Lays out its managed children left to right, each in a column whose width is a whole number of
 * ResponsiveControlManager units. On each layoutChildren pass, a child's multiplier comes from its
 * "flex-min-width", "flex-med-width" or "flex-max-width" property, chosen by the current
 * WindowMode, and is multiplied by getUnit(). Columns are separated by the CSS-settable spacing
 * and span the full inner height. Constraint changes, spacing changes and setResponsiveMode all
 * request a new layout, which reruns the column calculation. A width listener refreshes
 * AcrylicPane children whenever the pane is resized.
 */
package org.cymeren.javafx.layout;

import java.lang.System.Logger.Level;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableDoubleProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.SizeConverter;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import org.cymeren.javafx.AcrylicPane;
import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;

@SuppressWarnings("preview")
public class HorizontalSectionsPane extends Pane implements ResponsiveControl {
	
	private final static System.Logger logger = JavaFXConstants.logger;

	public static void setMinWidth(Node child, int value) {
		// Uses the same key strings as FlexPane, so a value set through either class is read by
		// this pane's layout.
		setConstraint(child, "flex-min-width", value);
	}
	public static int getMinWidth(Node child) {
		// The key must already be set: a missing key yields null, which the int cast cannot unbox.
		return (int) getConstraint(child, "flex-min-width");
	}
	
	public static void setMaxWidth(Node child, int value) {
		setConstraint(child, "flex-max-width", value);
	}
	public static int getMaxWidth(Node child) {
		return (int) getConstraint(child, "flex-max-width");
	}

	//-------------------------------------------------------------------
	static void setConstraint(Node node, Object key, Object value) {
		if (value == null)
			node.getProperties().remove(key);
		else
			node.getProperties().put(key, value);
		if (node.getParent() != null)
			node.getParent().requestLayout();
	}

	//-------------------------------------------------------------------
	static Object getConstraint(Node node, Object key) {
		if (node.hasProperties()) {
			Object value = node.getProperties().get(key);
			if (value != null)
				return value;
		}
		return null;
	}


	//-------------------------------------------------------------------
	private static double sum(double[] array, int size){
		// Adds up the first size entries of the array; size must not exceed the array's length.
		int i = 0;
		double res = 0d;
		while(i != size)
			res += array[i++];
		return res;
	}

	//-------------------------------------------------------------------
	public HorizontalSectionsPane() {
		// Runs on every width change, independent of the layout pass, and refreshes each managed
		// AcrylicPane child; other child types are ignored.
		widthProperty().addListener( (ov,o,n) -> {
			for (Node child : getManagedChildren()) {
				if (child instanceof AcrylicPane) {
					((AcrylicPane)child).refresh();
				}
			}
		});
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ResponsiveControl#setResponsiveMode(org.cymeren.javafx.WindowMode)
	 */
	@Override
	public void setResponsiveMode(WindowMode value) {
		logger.log(Level.INFO,  "---> "+value);
		// The mode is not stored here, because layoutChildren reads it from
		// ResponsiveControlManager; requesting a layout is enough to apply it.
		requestLayout();
	}

	// -------------------------------------------------------------------
	private DoubleProperty spacing;

	// -------------------------------------------------------------------
	public final DoubleProperty spacingProperty() {
		if (spacing == null) {
			spacing = new StyleableDoubleProperty() {
				@Override
				public void invalidated() {
					requestLayout();
				}

				@SuppressWarnings("rawtypes")
				@Override
				public CssMetaData getCssMetaData() {
					return StyleableProperties.SPACING;
				}

				@Override
				public Object getBean() {
					return HorizontalSectionsPane.this;
				}

				@Override
				public String getName() {
					return "spacing";
				}
			};
		}
		return spacing;
	}

	// -------------------------------------------------------------------
	public final void setSpacing(double value) {
		spacingProperty().set(value);
	}

	// -------------------------------------------------------------------
	public final double getSpacing() {
		// Returns 0 until spacingProperty or setSpacing has created the property.
		return spacing == null ? 0 : spacing.get();
	}

	// -------------------------------------------------------------------
	private transient double[][] tempArray;

	// -------------------------------------------------------------------
	private double[][] getTempArray(int size) {
		// Ensure reusable temp array of sufficient size
		if (tempArray == null) {
			// Allocates two rows of the requested length; later calls reuse the array while it is
			// long enough.
			tempArray = new double[2][size];
		} else if (tempArray[0].length < size) {
			tempArray = new double[2][Math.max(tempArray.length * 3, size)];
		}
		return tempArray;
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.Parent#layoutChildren()
	 */
	@Override
	protected void layoutChildren() {
		logger.log(Level.DEBUG, "ENTER layoutChildren");
		// The mode is sampled once per pass, so every child in that pass uses the same breakpoint.
		WindowMode mode = ResponsiveControlManager.getCurrentMode();
		final List<Node> managed = getManagedChildren();

		// Alignment inside each column is fixed at top-left and cannot be configured.
		Pos	align      = Pos.TOP_LEFT;
		HPos alignHpos  = align.getHpos();
		VPos alignVpos  = align.getVpos();

		Insets   insets  = getInsets();
		double   width   = getWidth();
		double   height  = getHeight();
		// Insets are snapped to the pixel grid so column positions land on whole pixels.
		double   top     = snapSpaceY(insets.getTop());
		double   left    = snapSpaceX(insets.getLeft());
		double   bottom  = snapSpaceY(insets.getBottom());
		double right = snapSpaceX(insets.getRight());
		double baselineOffset = -1;
		double space     = snapSpaceX(getSpacing());

		// Every column gets the full height between the top and bottom insets.
		double contentHeight = height - top - bottom;

		// loop variables in terms of directions
		double x = left;
		double y = top;
		
		int size = managed.size();
		for (int i=0; i<size; i++) {
			Node child = managed.get(i);

			
			// Check for width properties
			int minWidth = 1;
			// Same fallback as FlexPane.getUsedUnitWidth: min defaults to 1, medium to min, and
			// max to medium.
			if (child.hasProperties()) {
				if (child.getProperties().containsKey("flex-min-width")) {
					minWidth = (int) child.getProperties().get("flex-min-width");
				}
			}
			int medWidth = minWidth;
			if (child.hasProperties()) {
				if (child.getProperties().containsKey("flex-med-width")) {
					medWidth = (int) child.getProperties().get("flex-med-width");
				}
			}
			int maxWidth = medWidth;
			if (child.hasProperties()) {
				if (child.getProperties().containsKey("flex-max-width")) {
					maxWidth = (int) child.getProperties().get("flex-max-width");
				}
			}
			// MINIMAL uses min, COMPACT uses medium, and all other modes use max.
			int widthMulti = (mode==WindowMode.MINIMAL)?minWidth:((mode==WindowMode.COMPACT)?medWidth:maxWidth);


			Insets margin = new Insets(0d);
			// Column width in pixels. For example, with a unit of 50 and a multiplier of 4 the
			// column is 200 wide, and the next column starts 200 plus spacing further right.
			double plannedWidth = ResponsiveControlManager.getUnit() * widthMulti;
			// Capping the Region's maximum size keeps layoutInArea's fill from growing it past its
			// column; non-Region children are sized only by layoutInArea.
			if (child instanceof Region) {
				logger.log(Level.DEBUG,  "updateWidth of "+child+" tp "+plannedWidth);
				((Region)child).setMaxWidth(plannedWidth);
				((Region)child).setMaxHeight(contentHeight);
				((Region)child).requestLayout();
			}
			
			logger.log(Level.DEBUG, String.format("At %.1f/%3.1f for %.1fx%.1f is %s",x,y,plannedWidth,contentHeight,child));
			// Fills both the width and height of the column, with baseline offset -1, top-left
			// alignment and no margin.
			layoutInArea(child,
					x,
					y,
					plannedWidth,
					contentHeight,
					baselineOffset,
					margin,
					true,
					true,
					alignHpos,
					alignVpos);
			
			// Columns are never wrapped or shrunk, so the total of widths and spacing can exceed
			// the pane's width.
			x += plannedWidth + space;
		}
		logger.log(Level.DEBUG, "LEAVE layoutChildren");
	}

	// -------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.VBox#getClassCssMetaData()
	 */
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}

	// -------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.VBox#getCssMetaData()
	 */
	@Override
	public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
		return getClassCssMetaData();
	}

	// -------------------------------------------------------------------
	/**
	 * This class allows HorizontalSectionsPane properties to be styled via CSS Stylesheets. See
	 * {@linkplain Node#getCssMetaData() } for more information.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static class StyleableProperties {

		private static final CssMetaData<HorizontalSectionsPane, Number> SPACING = new CssMetaData<HorizontalSectionsPane, Number>("-fx-spacing",
				SizeConverter.getInstance(), 0.0) {

			@Override
			public boolean isSettable(HorizontalSectionsPane node) {
				// CSS leaves a bound spacing alone; a property not yet created counts as settable.
				return node.spacing == null || !node.spacing.isBound();
			}

			@Override
			public StyleableProperty<Number> getStyleableProperty(HorizontalSectionsPane node) {
				return (StyleableProperty<Number>) node.spacingProperty();
			}
		};

		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
		static {
			// Pane's CSS properties plus -fx-spacing, wrapped as unmodifiable and shared by all
			// instances.
			final List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<CssMetaData<? extends Styleable, ?>>(
					Pane.getClassCssMetaData());
			styleables.add(SPACING);
			STYLEABLES = Collections.unmodifiableList(styleables);
		}
	}
}
