/*
 * Defines a control that holds an observable list of nodes and exposes spacing, alignment, fill
 * and a breakpoint window mode for its skin, AutoBoxSkin, to arrange them. Spacing, alignment and
 * fill can be styled from CSS as -fx-spacing, -fx-alignment and -fx-fill. Each of the three is
 * created lazily, and while it does not exist its getter returns the same default that the CSS
 * metadata declares. Changing any of the three requests a new layout.
 */
package org.cymeren.javafx.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.DefaultProperty;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.css.StyleableDoubleProperty;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.BooleanConverter;
import javafx.css.converter.EnumConverter;
import javafx.css.converter.SizeConverter;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.Pane;

import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.WindowMode;
import org.cymeren.javafx.skin.AutoBoxSkin;
import org.cymeren.javafx.skin.SkinProperties;

/**
 * A responsive layout control holding a list of nodes, which are
 * arranged by its skin.
 */
@DefaultProperty(value="content")
public class AutoBox extends Control implements ResponsiveControl {

	/**
	 * The amount of space between the items in the box.
	 */
	private DoubleProperty spacing;

	/**
	 * How a box, line, paragraph etc. should be aligned within the available horizontal space
	 */
	private ObjectProperty<Pos> alignment;

	/**
	 * Indicates whether children should be filled up to available space
	 */
	private BooleanProperty fill;
	
	/**
	 * Created eagerly, unlike the styleable properties, and not reachable from CSS; it holds
	 * COMPACT until set.
	 */
	private ObjectProperty<WindowMode> breakpoint = new SimpleObjectProperty<WindowMode>(WindowMode.COMPACT);
	
	private ObservableList<Node> content = FXCollections.observableArrayList();
	
    //-----------------------------------------------------------------
	public final DoubleProperty spacingProperty() {
		// Created on first access; until then getSpacing answers 0 without allocating the
		// property.
		if (spacing==null) {
			spacing = new StyleableDoubleProperty() {
				// A new value, whether from code, a binding or a stylesheet, triggers
				// requestLayout so the skin arranges the nodes again.
				@Override public void invalidated() { requestLayout(); }
				@Override public CssMetaData<AutoBox, Number> getCssMetaData() {
					return StyleableProperties.SPACING;
				}
				@Override public Object getBean() { return AutoBox.this; }
				@Override public String getName() { return "spacing"; }
			};
		}
		return spacing;
	}
	/**
	 * Setters always create the property, even when the value equals the default.
	 */
	public final void setSpacing(double value) { spacingProperty().set(value); }
	public final double getSpacing() {return (spacing == null) ? 0 : spacing.get();}

	//-----------------------------------------------------------------
    public final ObjectProperty<Pos> alignmentProperty() {
        if (alignment == null) {
            // TOP_LEFT here matches both getAlignment's fallback and the ALIGNMENT metadata's
            // initial value, so the answer is the same before and after creation.
            alignment = new StyleableObjectProperty<Pos>(Pos.TOP_LEFT) {
                @Override public void invalidated() { requestLayout(); }
                @Override public CssMetaData<AutoBox,Pos> getCssMetaData() { return StyleableProperties.ALIGNMENT; }
                @Override public Object getBean() { return AutoBox.this; }
                @Override public String getName() { return "alignment"; }
            };
        }
        return alignment;
    }
	public final void setAlignment(Pos value) { alignmentProperty().set(value); }
	public final Pos getAlignment() {return (alignment == null) ? Pos.TOP_LEFT : alignment.get();}

	//-----------------------------------------------------------------
	public final BooleanProperty fillProperty() {
		if (fill==null) {
			// Starts true, matching the fallback in isFill and the default of the FILL metadata.
			fill = new StyleableBooleanProperty(true) {
				@Override public void invalidated() { requestLayout(); }
				@Override public CssMetaData<AutoBox, Boolean> getCssMetaData() {
					return StyleableProperties.FILL;
				}
				@Override public Object getBean() { return AutoBox.this; }
				@Override public String getName() { return "fillHeight"; }
			};
		}
		return fill;
	}
	public final void setFill(boolean value) { fillProperty().set(value); }
	public final boolean isFill() {return (fill == null) ? true : fill.get();}

	//-----------------------------------------------------------------
	/**
	 * Breakpoint window mode. Default: COMPACT 
	 */
	public final ObjectProperty<WindowMode> breakpointProperty() { return breakpoint; }
	/**
	 * A null value is stored as is, and getBreakpoint then returns null, since its fallback
	 * applies only when the property itself is null.
	 */
	public final void setBreakpoint(WindowMode value) { breakpointProperty().set(value); }
	public final WindowMode getBreakpoint() {return (breakpoint == null) ? WindowMode.COMPACT : breakpoint.get();}

	//-----------------------------------------------------------------
	public final ObservableList<Node> getContent() { return content; }

	//-----------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Control#createDefaultSkin()
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		// Used by Control when no skin has been set from code or through the -fx-skin CSS
		// property.
		return new AutoBoxSkin(this);
	}

	//-----------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ResponsiveControl#setResponsiveMode(org.cymeren.javafx.WindowMode)
	 */
	@Override
	public void setResponsiveMode(WindowMode value) {
		// The mode is only published through the properties map under SkinProperties.REFRESH.
		// This class keeps no field for it.
		getProperties().put(SkinProperties.REFRESH, value);
	}

    //-----------------------------------------------------------------
	/**
	 * CSS metadata, extending the one defined by Pane
	 */
	private static class StyleableProperties {

		/**
		 * EnumConverter turns the CSS identifier into a Pos constant; the raw cast adapts its type
		 * to the StyleConverter this metadata expects.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private final static CssMetaData<AutoBox,Pos> ALIGNMENT = new CssMetaData<AutoBox,Pos>("-fx-alignment",
                (StyleConverter)new EnumConverter(Pos.class), Pos.TOP_LEFT) {

                // While the property is bound, CSS may not set it; a property not yet created
                // counts as settable, and getStyleableProperty then creates it.
                @Override public boolean isSettable(AutoBox node) {
                    return node.alignment == null || !node.alignment.isBound();
                }

                @Override public StyleableProperty<Pos> getStyleableProperty(AutoBox node) {
                    return (StyleableProperty<Pos>)node.alignmentProperty();
                }
		};

		@SuppressWarnings({"rawtypes","unchecked"})
		private final static CssMetaData<AutoBox,Boolean> FILL = new CssMetaData<AutoBox,Boolean>("-fx-fill",
                BooleanConverter.getInstance(), Boolean.TRUE) {

			@Override public boolean isSettable(AutoBox node) {
				return node.fill == null || !node.fill.isBound();
			}

			@Override public StyleableProperty<Boolean> getStyleableProperty(AutoBox node) {
				return (StyleableProperty<Boolean>)node.fillProperty();
			}
		};

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private final static CssMetaData<AutoBox,Number> SPACING = new CssMetaData<AutoBox,Number>("-fx-spacing",
                SizeConverter.getInstance(), 0.0) {

			@Override public boolean isSettable(AutoBox node) {
				return node.spacing == null || !node.spacing.isBound();
			}

			@Override public StyleableProperty<Number> getStyleableProperty(AutoBox node) {
				return (StyleableProperty<Number>) node.spacingProperty();
			}
		};

		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
        static {
           // Starts from Pane's class metadata, then appends the three entries; wrapping the list
           // as unmodifiable keeps callers of getClassCssMetaData from changing it.
           final List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<CssMetaData<? extends Styleable, ?>>(Pane.getClassCssMetaData());
           styleables.add(FILL);
           styleables.add(ALIGNMENT);
           styleables.add(SPACING);
           STYLEABLES = Collections.unmodifiableList(styleables);
        }
	}
   /**
    * Shared by every AutoBox; being static, it lets other code read the metadata without an
    * instance.
    */
   public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
       return StyleableProperties.STYLEABLES;
   }

   @Override
   public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
       // Control reads the control's own CSS metadata through this override.
       return getClassCssMetaData();
   }
}
