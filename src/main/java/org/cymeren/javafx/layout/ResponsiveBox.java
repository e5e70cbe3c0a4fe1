/*
 * Lays out an image-like first child and the remaining children in two slots, arranged according
 * to the current WindowMode. In MINIMAL mode the slots are stacked vertically 15 apart: the first
 * is about half the inner height and no taller than the inner width. In any other mode they sit
 * side by side 40 apart: the first is about 40 percent of the inner width and no wider than the
 * inner height. Every child after the first goes into the same second slot. The mode is read from
 * ResponsiveControlManager on each layout pass.
 */
package org.cymeren.javafx.layout;

import java.lang.System.Logger.Level;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;

@SuppressWarnings("preview")
public class ResponsiveBox extends Pane implements ResponsiveControl {


    /**
     * Vertical offset of content inside an area, with BASELINE treated like TOP. For height 100
     * and content 60, CENTER gives 20 and BOTTOM gives 40.
     */
    static double computeYOffset(double height, double contentHeight, VPos vpos) {
    	switch(vpos) {
    		case BASELINE :
    		case TOP    : return 0;
    		case CENTER : return ( height - contentHeight)/2; 
    		case BOTTOM : return  height - contentHeight; 
    	}
    	// Every VPos constant returns above; the throw only satisfies the compiler's need for a
    	// return after the switch.
    	throw new AssertionError("Unhandled vPos");
    }
    
    /**
     * Horizontal counterpart: for width 100 and content 60, CENTER gives 20 and RIGHT gives 40.
     */
    static double computeXOffset(double width, double contentWidth, HPos hpos) {
    	switch(hpos) {
    		case LEFT   : return 0;
    		case CENTER : return (width  - contentWidth)/2; 
    		case RIGHT  : return  width  - contentWidth; 
    	}
    	throw new AssertionError("Unhandled hPos");
    }

    //-------------------------------------------------------------------
    public ResponsiveBox() {
    }
    
    //-------------------------------------------------------------------
    public ResponsiveBox(Node ... children) {
        getChildren().addAll(children);
    }
    
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ResponsiveControl#setResponsiveMode(org.cymeren.javafx.WindowMode)
	 */
	@Override
	public void setResponsiveMode(WindowMode value) {
		// Only logs and requests no layout; the new mode shows up on the next layout pass.
		JavaFXConstants.logger.log(Level.WARNING, "Mode "+value);
	}

    //-------------------------------------------------------------------
    /**
     * @see javafx.scene.Parent#layoutChildren()
     */
    @Override
    protected void layoutChildren() {
    	final List<Node> managed = getManagedChildren();
    	
		Insets   insets = getInsets();
		double   width  = getWidth();
		double   height = getHeight();
		double   top    = snapSpaceY(insets.getTop());
		double   left   = snapSpaceX(insets.getLeft());
		double   bottom = snapSpaceY(insets.getBottom());
		double   right  = snapSpaceX(insets.getRight());
		// Gap between the two slots in the side-by-side arrangement; the MINIMAL branch replaces
		// it with 15.
		double   space  = 40;		
    	HPos hpos = HPos.CENTER;
		VPos vpos = VPos.TOP;
		boolean isFillWidth = true;
		

		JavaFXConstants.logger.log(Level.DEBUG, "layoutChildren "+ResponsiveControlManager.getCurrentMode()+"--------------------------------------");
    	if (ResponsiveControlManager.getCurrentMode()==WindowMode.MINIMAL) {
    		space = 15;
    		double contentWidth  = width  - left - right;
    		double contentHeight = height - top - bottom;

		   	// Half of the height left after the gap, rounded, then capped at the inner width so
		   	// the first slot is no taller than it is wide. For example, contentHeight 615 and
		   	// contentWidth 250 give 300, capped to 250, which leaves 615-15-250 = 350 for the
		   	// second slot.
		   	double node1Height = Math.round((contentHeight-space)/2); // Image as square
    		node1Height = Math.min(node1Height, contentWidth);

    		double node2Height = contentHeight-space-node1Height;

    		// loop variables in terms of directions
    		double x = left;
    		// Both height arguments are equal, so the offset is 0 here for any vertical position.
    		double y = top + computeYOffset(height - top - bottom, contentHeight, vpos);

    		int size = managed.size();
			for (int i=0; i<size; i++) {
				Node child = managed.get(i);

				if (i==0) {
					// Image
					if (child instanceof Region) {
						Region region = (Region)child;
						JavaFXConstants.logger.log(Level.DEBUG, "Image before: size="+region.getWidth()+"x"+region.getHeight()+"  min="+region.getMinWidth()+"x"+region.getMinHeight()+"  max="+region.getMaxWidth()+"x"+region.getMaxHeight()+"  pref="+region.getPrefWidth()+"x"+region.getPrefHeight()+"  bounds="+child.getLayoutBounds());
					}				
					// The child is resized and given a preferred size equal to the slot before
					// layoutInArea runs. With fill width off, layoutInArea uses the child's
					// preferred width bounded by the slot, so this makes it span the inner width.
					if (child.isResizable()) {
			    			JavaFXConstants.logger.log(Level.DEBUG,  child+" resize called now ");
			    			child.resize(contentWidth, node1Height);
						} else
			    			JavaFXConstants.logger.log(Level.DEBUG,  child+" is not resizeable ");
	    			if (child instanceof Region) 
	    				((Region)child).setPrefSize(contentWidth, node1Height);
	    			
	    			JavaFXConstants.logger.log(Level.DEBUG, "Child "+i+" is x="+x+" y="+y+" and "+contentWidth+"x"+node1Height+", hpos="+hpos);
	    			// The image slot is centred horizontally and aligned to the top, and its
	    			// height is passed as the baseline offset.
	    			layoutInArea(child,
	    					x,
	    					y, 
	    					contentWidth,
	    					node1Height,
	    					node1Height,
	    					Insets.EMPTY,
	    					false,
	    					true,
	    					hpos,
	    					vpos);
	    			// Moves y below the image and the gap; every later child starts here.
	    			y += node1Height+space;
				} else {
					// Every later child is laid out in the same second slot, below the image.
					layoutInArea(child,
	    					x,
	    					y, 
	    					contentWidth,
	    					node2Height,
	    					node2Height,
	    					new Insets(0d),
	    					isFillWidth,
	    					true,
	    					hpos,
	    					vpos);
				}
			}
    	} else {
    		Pos align = Pos.CENTER;
    		
    		double contentWidth  = width  - left - right;
    		double contentHeight = height - top - bottom;

		   	// 40 percent of the width left after the gap, rounded up, then capped at the inner
		   	// height. For example, contentWidth 1040 and contentHeight 300 give 400, capped to
		   	// 300, which leaves 1040-40-300 = 700 for the second slot.
		   	double node1Width = Math.ceil((contentWidth-space)*0.4); // Image as square
    		node1Width = Math.min(node1Width, contentHeight);

    		double node2Width = contentWidth-space-node1Width;
    		JavaFXConstants.logger.log(Level.DEBUG, "NON-MINIMAL "+contentWidth+"x"+contentHeight+" = "+node1Width+" + "+node2Width);

    		// loop variables in terms of directions
    		double x = left + computeXOffset(width - left - right, contentWidth, align.getHpos());
    		double y = top;

		           int size = managed.size();
		           double baselineOffset = -1;
		           for (int i=0; i<size; i++) {

		               Node child = managed.get(i);
		               JavaFXConstants.logger.log(Level.DEBUG, "Child "+i+" = "+child+"  layout="+child.getLayoutBounds());

		               Insets margin = new Insets(0d);

		               if (i==0) {
		            	    // Image
		   					if (child instanceof Region) {
		   						Region region = (Region)child;
		   						JavaFXConstants.logger.log(Level.DEBUG, "Image before: size="+region.getWidth()+"x"+region.getHeight()+"  min="+region.getMinWidth()+"x"+region.getMinHeight()+"  max="+region.getMaxWidth()+"x"+region.getMaxHeight()+"  pref="+region.getPrefWidth()+"x"+region.getPrefHeight()+"  bounds="+child.getLayoutBounds());
		   					}				
		   				
			    			// Only Region children get a new preferred size; other nodes are still
			    			// placed by layoutInArea with fill in both directions.
			    			if (child instanceof Region) {
			    				JavaFXConstants.logger.log(Level.DEBUG, "Set pref size of "+child+" to "+node1Width+"x"+contentHeight);
			    				((Region)child).setPrefSize(node1Width, contentHeight);
			    			((Region)child).requestLayout();
			    			}
			    			
			    			JavaFXConstants.logger.log(Level.DEBUG, "Child "+i+" is x="+x+" y="+y+" and "+node1Width+"x"+contentHeight+", hpos="+hpos);
			    		   layoutInArea(child,
			    				   x,
			    				   y, 
			    				   node1Width, //width
			    				   contentHeight, //height
			    				   baselineOffset,
			    				   margin,
			    				   true, //isFillWidth,
			    				   true, //isFillHeight,
			    				   HPos.LEFT,
			    				   VPos.TOP);
			    			// The second slot starts after the image width plus the 40 gap.
			    			x += node1Width+space;
		               } else {
		            	   layoutInArea(child,
		            			   x,
		            			   y, 
		            			   node2Width, //width
		            			   contentHeight, //height
		            			   baselineOffset,
		            			   margin,
		            			   true, //isFillWidth,
		            			   true, //isFillHeight,
		            			   HPos.LEFT,
		            			   VPos.TOP);
		            	   // As in the vertical case, each further child shares the second slot.
		               }
		           }
        
    	}
    }

}
