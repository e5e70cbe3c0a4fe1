/*
 * Defines a Control with one CSS-settable boolean, -fx-acrylic, exposed as the acrylic property.
 * The property object is built only on the first call to acrylicProperty(). The CSS engine reaches
 * it through the ACRYLIC metadata, whose getStyleableProperty also builds it. Any change of value
 * asks for a new layout.
 */
package org.cymeren.javafx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.BooleanConverter;
import javafx.scene.control.Control;
import javafx.scene.layout.Pane;

public class AcrylicControl extends Control {

	/**
	 * Null until acrylicProperty() is first called, so readers must allow for that, as isSettable
	 * and getAcrylic do.
	 */
	private BooleanProperty acrylic;

	private static class StyleableProperties {

		private final static CssMetaData<AcrylicControl, Boolean> ACRYLIC = new CssMetaData<>(
				"-fx-acrylic", BooleanConverter.getInstance(), false) {
			@Override 
			public boolean isSettable(AcrylicControl node) {
				// CSS may set the value unless the property has been bound; a property not yet
				// built counts as settable.
				return node.acrylic == null || !node.acrylic.isBound();
			}
			@Override 
			public StyleableProperty<Boolean> getStyleableProperty(AcrylicControl node) {
				// The cast holds because acrylicProperty() always builds a
				// StyleableBooleanProperty.
				return (StyleableProperty<Boolean>)node.acrylicProperty();
			}
		};

		private final static List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
		static {
			final List<CssMetaData<? extends Styleable, ?>> styleables 
			= new ArrayList<>(Pane.getClassCssMetaData());
			Collections.addAll(styleables,
					ACRYLIC
					);
			STYLEABLES = Collections.unmodifiableList(styleables);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * @return The CssMetaData associated with this class, which may include the
	 *         CssMetaData of its super classes.
	 */
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}

	//--------------------------------------------------------------------------
	@Override
	public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
		return getClassCssMetaData();
	}

	//--------------------------------------------------------------------------
	public final BooleanProperty acrylicProperty() {
		if (acrylic == null) {
			acrylic = new StyleableBooleanProperty() {
				@Override public void invalidated() {
					// Runs for changes from code and from CSS alike.
					requestLayout();
				}

				@Override
				public CssMetaData getCssMetaData() {
					return StyleableProperties.ACRYLIC;
				}

				@Override
				public Object getBean() {
					return AcrylicControl.this;
				}

				@Override
				public String getName() {
					return "acrylic";
				}
			};
		}
		return acrylic;
	}
	public final void setAcrylic(boolean value) {
		acrylicProperty().set(value);
	}
	public final boolean getAcrylic() {
		// Reports the default false without building the property.
		return acrylic == null ? false : acrylic.get();
	}


}
