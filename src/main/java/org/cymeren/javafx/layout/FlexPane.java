/*
 * Base pane for responsive layouts. Static setters store integer size multipliers for a child
 * under "flex-*" keys in that child's own property map. getUsedUnitWidth and getUsedUnitHeight
 * read them back and pick the one that matches ResponsiveControlManager's current WindowMode.
 * Subclasses do the actual placement; this class supplies the lookup and a lazily created spacing
 * property that CSS can set through "-fx-spacing". Changing a constraint or the spacing requests a
 * new layout pass, so values can be set before or after a child is added.
 */
package org.cymeren.javafx.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableDoubleProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.SizeConverter;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;

@SuppressWarnings("preview")
public abstract class FlexPane extends Pane implements ResponsiveControl {

	@SuppressWarnings("unused")
	protected final static System.Logger logger = JavaFXConstants.logger;

	/**
	 * Sets the min width of a child of a FlexPane
	 */
	public static void setMinWidth(Node child, int value) {
		// Autoboxes the int into an Integer, so each getter below can unbox it again with an int
		// cast.
		setConstraint(child, "flex-min-width", value);
	}
	public static int getMinWidth(Node child) {
		// The key must already be set on this child: a missing key makes getConstraint return
		// null, and the int cast then has nothing to unbox.
		return (int) getConstraint(child, "flex-min-width");
	}
	public static void setMediumWidth(Node child, int value) {
		// Medium is the value getUsedUnitWidth picks in COMPACT mode.
		setConstraint(child, "flex-med-width", value);
	}
	public static int getMediumWidth(Node child) {
		return (int) getConstraint(child, "flex-med-width");
	}
	public static void setMaxWidth(Node child, int value) {
		setConstraint(child, "flex-max-width", value);
	}
	public static int getMaxWidth(Node child) {
		return (int) getConstraint(child, "flex-max-width");
	}
	
	public static void setMinHeight(Node child, int value) {
		setConstraint(child, "flex-min-height", value);
	}
	public static int getMinHeight(Node child) {
		return (int) getConstraint(child, "flex-min-height");
	}
	public static void setMediumHeight(Node child, int value) {
		setConstraint(child, "flex-med-height", value);
	}
	public static int getMediumHeight(Node child) {
		return (int) getConstraint(child, "flex-med-height");
	}
	public static void setMaxHeight(Node child, int value) {
		setConstraint(child, "flex-max-height", value);
	}
	public static int getMaxHeight(Node child) {
		return (int) getConstraint(child, "flex-max-height");
	}

	//-------------------------------------------------------------------
	/**
	 * Get how large this object wants to be
	 */
	protected int getUsedUnitWidth(Node child) {
		// Fallback chain: min defaults to 1, medium defaults to min, and max defaults to medium.
		// For example, a child with only min 2 and max 6 resolves to 2 in MINIMAL, 2 in COMPACT
		// and 6 in any other mode.
		int minWidth = 1;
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

		// The mode is read again on each call, so the result follows the manager's current mode
		// rather than a value cached in the pane.
		WindowMode mode = ResponsiveControlManager.getCurrentMode();
		// MINIMAL selects min, COMPACT selects medium, and every other mode falls through to max.
		return (mode==WindowMode.MINIMAL)?minWidth:((mode==WindowMode.COMPACT)?medWidth:maxWidth);
	}

	//-------------------------------------------------------------------
	/**
	 * Get how large this object wants to be
	 */
	protected int getUsedUnitHeight(Node child) {
		// Same chain as getUsedUnitWidth over the height keys.
		int minHeight = 1;
		if (child.hasProperties()) {
			if (child.getProperties().containsKey("flex-min-height")) {
				minHeight = (int) child.getProperties().get("flex-min-height");
			}
		}
		int medHeight = minHeight;
		if (child.hasProperties()) {
			if (child.getProperties().containsKey("flex-med-height")) {
				medHeight = (int) child.getProperties().get("flex-med-height");
			}
		}
		int maxHeight = medHeight;
		if (child.hasProperties()) {
			if (child.getProperties().containsKey("flex-max-height")) {
				maxHeight = (int) child.getProperties().get("flex-max-height");
			}
		}

		WindowMode mode = ResponsiveControlManager.getCurrentMode();
		return (mode==WindowMode.MINIMAL)?minHeight:((mode==WindowMode.COMPACT)?medHeight:maxHeight);
	}
	
	//-------------------------------------------------------------------
	static void setConstraint(Node node, Object key, Object value) {
		// A null value removes the key so the lookups fall back to their defaults; the public
		// setters take int and so never pass null.
		if (value == null) 
			node.getProperties().remove(key);
		else 
			node.getProperties().put(key, value);
		// Asks the parent to lay out again so the new multiplier takes effect; a child not yet
		// added picks it up on its first layout.
		if (node.getParent() != null) 
			node.getParent().requestLayout();
	}

	//-------------------------------------------------------------------
	static Object getConstraint(Node node, Object key) {
		// Checking hasProperties first avoids creating a property map on a node that has none.
		if (node.hasProperties()) {
			Object value = node.getProperties().get(key);
			if (value != null)
				return value;
		}
		return null;
	}


	//-------------------------------------------------------------------
	private DoubleProperty spacing;

	//-------------------------------------------------------------------
	public final DoubleProperty spacingProperty() {
		// The property is created only on first access; until then getSpacing reports 0 without
		// allocating it.
		if (spacing == null) {
			spacing = new StyleableDoubleProperty() {
				@Override
				public void invalidated() {
					// Any change to spacing, from code or from CSS, schedules a new layout pass.
					requestLayout();
				}

				@Override
				public CssMetaData getCssMetaData() {
					return StyleableProperties.SPACING;
				}

				@Override
				public Object getBean() {
					return FlexPane.this;
				}

				@Override
				public String getName() {
					return "spacing";
				}
			};
		}
		return spacing;
	}

	//-------------------------------------------------------------------
	public final void setSpacing(double value) {
		spacingProperty().set(value);
	}

	//-------------------------------------------------------------------
	public final double getSpacing() {
		return spacing == null ? 0 : spacing.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.VBox#getClassCssMetaData()
	 */
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.VBox#getCssMetaData()
	 */
	@Override
	public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
		return getClassCssMetaData();
	}

	//-------------------------------------------------------------------
	/**
	 * This class allows FlexPane properties to be styled via CSS Stylesheets. See
	 * {@linkplain Node#getCssMetaData() } for more information.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static class StyleableProperties {

		private static final CssMetaData<FlexPane, Number> SPACING
		= new CssMetaData<FlexPane,Number>("-fx-spacing", SizeConverter.getInstance(), 0.0) {

			@Override
			public boolean isSettable(FlexPane node) {
				// CSS may set spacing only while it is unbound, so a binding takes precedence over
				// stylesheets; a property not yet created counts as settable because it is built
				// on demand.
				return node.spacing == null || !node.spacing.isBound();
			}

			@Override
			public StyleableProperty<Number> getStyleableProperty(FlexPane node) {
				return (StyleableProperty<Number>)node.spacingProperty();
			}
		};

		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
		static {
			// Starts from Pane's CSS properties, appends -fx-spacing, then freezes the list; one
			// shared instance serves every FlexPane.
			final List<CssMetaData<? extends Styleable, ?>> styleables =
					new ArrayList<CssMetaData<? extends Styleable, ?>>(Pane.getClassCssMetaData());
			styleables.add(SPACING);
			STYLEABLES = Collections.unmodifiableList(styleables);
		}
	}
}
