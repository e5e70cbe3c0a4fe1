/*
 * Lays out children on a clock face: a 4-by-4 grid of cells inside the insets, where index 0 takes
 * the square centre and indices 1 to 12 run clockwise round the edge, with 12 in the top row just
 * left of centre. Each child's index and large flag are kept in its own properties map by the
 * static setters, which also ask the parent for a new layout. layoutChildren reads both for every
 * managed child. The gap between cells comes from a spacing property that CSS can set through
 * -fx-spacing.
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
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * Layout a set of components on the clock face
 *
 */
public class ClockPane extends Pane {

   /**
    * Keys in each child's properties map; they are private, so they are reached only through the
    * static accessors and add.
    */
   private final static String INDEX_CONSTRAINT = "clock-index";
   private final static String LARGE_CONSTRAINT = "clock-large";

    /**
     * A null value removes the key instead of storing null. The parent's layout request makes a
     * change to an already added child take effect; a child with no parent yet is picked up when
     * it is added.
     */
    static void setConstraint(Node node, Object key, Object value) {
        if (value == null)
            node.getProperties().remove(key);
        else
            node.getProperties().put(key, value);
        if (node.getParent() != null) {
            node.getParent().requestLayout();
        }
    }

    /**
     * Returns null both when the node has no properties map yet and when the key is absent;
     * hasProperties avoids creating the map just to read it.
     */
    static Object getConstraint(Node node, Object key) {
        if (node.hasProperties()) {
            Object value = node.getProperties().get(key);
            if (value != null)
                return value;
        }
        return null;
    }

    public static void setIndex(Node child, int value) {
        setConstraint(child, INDEX_CONSTRAINT, value);
    }
    /**
     * The stored Integer is unboxed, so every managed child must be given an index before layout
     * runs, or this throws.
     */
    public static int  getIndex(Node child) {
        return (Integer)getConstraint(child, INDEX_CONSTRAINT);
    }

    public static void setLarge(Node child, boolean value) {
        setConstraint(child, LARGE_CONSTRAINT, value);
    }

    /**
     * Defaults to false when no flag is stored.
     */
    public static boolean isLarge(Node child) {
        return getConstraint(child, LARGE_CONSTRAINT)!=null?(boolean)getConstraint(child, LARGE_CONSTRAINT):false;
    }

    //-------------------------------------------------------------------
    /**
     * The amount of space between elements in the clock. */
    private DoubleProperty spacing;

    /**
     * CSS Styleable properties.
     */
    private static class StyleableProperties {

        /**
         * CSS metadata for -fx-spacing: sizes are parsed by SizeConverter and the initial value is
         * 0.0.
         */
        private static final CssMetaData<ClockPane, Number> SPACING =
            new CssMetaData<ClockPane, Number>("-fx-spacing",
                SizeConverter.getInstance(), 0.0) {

			// CSS may not overwrite spacing while it is bound; before the property exists, it is
			// always settable.
			@Override
			public boolean isSettable(ClockPane node) {
				return node.spacing == null || !node.spacing.isBound();
			}

			@SuppressWarnings("unchecked")
			@Override
			public StyleableProperty<Number> getStyleableProperty(ClockPane node) {
				// Calling spacingProperty creates the property on first CSS use, so it is never
				// null here.
				return (StyleableProperty<Number>)node.spacingProperty();
			}

        };

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
        static {
           // Starts from Pane's metadata so inherited properties stay styleable, then adds
           // spacing; the list is built once and shared by all instances.
           final List<CssMetaData<? extends Styleable, ?>> styleables =
               new ArrayList<CssMetaData<? extends Styleable, ?>>(Pane.getClassCssMetaData());
           styleables.add(SPACING);
           STYLEABLES = Collections.unmodifiableList(styleables);
        }

    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        return getClassCssMetaData();
    }

    public final DoubleProperty spacingProperty() {
        if (spacing == null) {
            spacing = new StyleableDoubleProperty() {

                // Any change, from code or CSS, triggers a new layout.
                @Override
				public void invalidated() { requestLayout(); }

				@Override public CssMetaData getCssMetaData() {
					return StyleableProperties.SPACING;
				}

                @Override
				public Object getBean() {
                    return ClockPane.this;
                }

                @Override
				public String getName() {
                    return "spacing";
                }
            };
        }
        return spacing;
    }

    public final void setSpacing(double value) {
        spacingProperty().set(value);
    }

    /**
     * Returns the horizontal and vertical spacing between elements.
     * The default value is 0.0.
     */
    public final double getSpacing() {
        // Reading does not create the lazy property, so an untouched pane reports 0.
        return spacing == null ? 0 : spacing.get();
    }

    //-------------------------------------------------------------------
    public ClockPane() {
    }

    public ClockPane(Node...children) {
        super(children);
    }

    //-------------------------------------------------------------------
    /**
     * Adds a child at the given clock position.
     */
    public void add(int index, Node child) {
		// The index is stored before the child joins the children, so the first layout already
		// sees it.
		setConstraint(child, ClockPane.INDEX_CONSTRAINT, index);
        getChildren().add(child);
    }

    //-------------------------------------------------------------------
    /**
     * Adds a child at the given clock position, optionally spanning
     * into the neighbouring cell.
     */
    public void add(int index, Node child, boolean large) {
		// large is stored as a Boolean even when false, so isLarge reads it back rather than its
		// default.
		setIndex(child, index);
		setLarge(child, large);
        getChildren().add(child);
    }

    //-------------------------------------------------------------------
    /**
     * @see javafx.scene.Parent#layoutChildren()
     */
    @Override
    protected void layoutChildren() {
        // The central cell is a square with half the side of the smaller dimension inside the
        // insets. The twelve outer cells share the rest.
        final double centerSize = Math.min(getWidth()-snappedLeftInset()-snappedRightInset(), getHeight()-snappedTopInset()-snappedBottomInset())/2;
        // Only managed children are placed; unmanaged ones keep whatever position they were given.
        List<Node> managed = getManagedChildren();
        Insets insets = getInsets();
        VPos alignVpos;
        HPos alignHpos;
        
        // Alignment is fixed at centre for every edge cell, so a child that does not fill its cell
        // is centred in it.
        final Pos align = Pos.CENTER;
        alignHpos = align.getHpos();
        alignVpos = align.getVpos();

        final double width = getWidth();
        final double height = getHeight();
        final double top = snapSpaceY(insets.getTop());
        final double left = snapSpaceX(insets.getLeft());
        final double bottom = snapSpaceY(insets.getBottom());
        final double right = snapSpaceX(insets.getRight());

        // Snapped spacing gives the gaps of the grid.
        double space = snapSpaceX(getSpacing());
        final boolean shouldFillHeight = true;
        
        // Four columns: the outer ones split what the centre and two gaps leave inside the insets,
        // and the inner ones split the centre minus one gap. Example: width 400 without insets,
        // spacing 10 and centre 150 give width0 = (400-150-20)/2 = 115 and width1 = (150-10)/2 =
        // 70. So 115+10+70+10+70+10+115 = 400.
        double width0 = (width-left-right-centerSize-2*space)/2;
        double width1 = (centerSize-1*space)/2;
        double width2 = width1;
        double width3 = width0;
        // Rows mirror the columns using the height. With height 300, no insets, spacing 10 and
        // centre 150: height0 = (300-150-20)/2 = 65 and height1 = 70, so row1 = 75 and the centre
        // spans 75 to 225.
        double height0 = (height-top-bottom-centerSize-2*space)/2;
        double height1 = (centerSize-1*space)/2;
        double height2 = height1;
        double height3 = height0;
        
        // Column and row starts are running sums of cell sizes plus one gap each. So col1 and row1
        // are also the top left corner of the centre square, which spans width1+space+width2 =
        // 70+10+70 = 150 = centerSize.
        double col0 = left;
        double col1 = col0+width0+space;
        double col2 = col1+width1+space;
        double col3 = col2+width2+space;
        
        double row0 = top;
        double row1 = row0+height0+space;
        double row2 = row1+height1+space;
        double row3 = row2+height2+space;
        
        space = getSpacing();
        for (Node child : managed) {
        	// An index outside 0 to 12 matches no case below, so that child is not positioned or
        	// resized in this pass.
        	int index = getIndex(child);
    		boolean isLarge = isLarge(child);
        	switch (index) {
        	case 0:
        		// Index 0 fills the centre square across the two inner columns and rows.
        		layoutInArea(child, col1, row1, centerSize, centerSize, 0, HPos.CENTER, VPos.CENTER);
        		break;
        	case 1:
        		// A large child also covers one gap and the neighbouring cell: to its right in the
        		// top and bottom rows, below it in the side columns. In the example above, index 1
        		// large starts at col2 = 205 and is 70+10+115 = 195 wide, reaching the right edge
        		// at 400.
        		layoutInArea(child, col2, row0, (isLarge)? width2+space+width3 : width2, height0, 0, alignHpos, alignVpos);
        		break;
        	case 2:
        		layoutInArea(child, col3, row0, width3, (isLarge)? height0+space+height1 : height0, 0, alignHpos, alignVpos);
        		break;
        	case 3:
        		layoutInArea(child, col3, row1, width3, (isLarge)? height1+space+height2 : height1, 0, alignHpos, alignVpos);
        		break;
        	case 4:
        		layoutInArea(child, col3, row2, width3, (isLarge)? height2+space+height3 : height2, 0, alignHpos, alignVpos);
        		break;
        	case 5:
        		// The bottom right corner has no cell to its right or below, so it ignores the
        		// large flag.
        		layoutInArea(child, col3, row3, width3, height3, 0, alignHpos, alignVpos);
        		break;
        	case 6:
        		layoutInArea(child, col2, row3, (isLarge)? width2+space+width3 : width2, height3, 0, alignHpos, alignVpos);
        		break;
        	case 7:
        		layoutInArea(child, col1, row3, (isLarge)? width1+space+width2 : width1, height3, 0, alignHpos, alignVpos);
        		break;
        	case 8:
        		layoutInArea(child, col0, row3, (isLarge)? width0+space+width1 : width0, height3, 0, alignHpos, alignVpos);
        		break;
        	case 9:
        		layoutInArea(child, col0, row2, width0, (isLarge)? height2+space+height3 : height2, 0, alignHpos, alignVpos);
        		break;
        	case 10:
        		layoutInArea(child, col0, row1, width0, (isLarge)? height1+space+height2 : height1, 0, alignHpos, alignVpos);
        		break;
        	case 11:
        		layoutInArea(child, col0, row0, width0, (isLarge)? height0+space+height1 : height0, 0, alignHpos, alignVpos);
        		break;
        	case 12:
        		layoutInArea(child, col1, row0, (isLarge)? width1+space+width2 : width1, height0, 0, alignHpos, alignVpos);
        		break;
        	}
		}

    }

}
