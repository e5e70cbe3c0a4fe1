/*
 * Places managed children on a grid of square cells whose side is ResponsiveControlManager's unit,
 * with as many columns as fit the width. Each child covers the cells given by getUsedUnitWidth and
 * getUsedUnitHeight. layoutChildren builds a table of rows, one Node array per row, asking
 * getNextFree for the first free spot, which it checks with canBePutAt and claims with putAt; the
 * child is then capped, clipped and placed. A pass runs only while the dirty flag is set by a size
 * change or refresh, and clears the flag when done.
 */
package org.cymeren.javafx.layout;

import static java.lang.System.Logger.Level.DEBUG;
import static java.lang.System.Logger.Level.ERROR;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;
import javafx.util.Pair;

import org.cymeren.javafx.AcrylicPane;
import org.cymeren.javafx.AcrylicStackPane;
import org.cymeren.javafx.ResponsiveControl;
import org.cymeren.javafx.ResponsiveControlManager;
import org.cymeren.javafx.WindowMode;

/**
 * FlexGridPane behaves like a GridPane, with the following differences:
 * <UL>
 * <LI>You don't specify a fixed number of columns; they are chosen automatically based on
 *     available width.
 * </UL>
 */
public class FlexGridPane extends FlexPane implements ResponsiveControl {

	// Set if there is a change in size
	private boolean dirty;

	//--------------------------------------------------------------------
	public FlexGridPane() {
		// On every width change the hosted AcrylicPanes are refreshed directly, apart from the
		// dirty flag that the next listener sets.
		widthProperty().addListener( (ov,o,n) -> {
			for (Node child : getManagedChildren()) {
				if (child instanceof AcrylicPane)
					((AcrylicPane)child).refresh();
			}
		});
		widthProperty().addListener( (ov,o,n) -> dirtyCheck());
		heightProperty().addListener( (ov,o,n) -> dirtyCheck());
	}

	//--------------------------------------------------------------------
	@Override
	public void setResponsiveMode(WindowMode value) {
	}

	//--------------------------------------------------------------------
	private void dirtyCheck() {
		dirty = true;
	}

	//--------------------------------------------------------------------
	/**
	 * Determine the number of columns based on available space
	 */
	private int determineColumns(double width, double left, double right, double space) {
		// One column is always counted, then one more for each further unit plus space that fits.
		// Example: width 500, insets 10 and 10, unit 100 and space 10 leave 380 after the first
		// column; subtracting 110 three times leaves 50, so the result is 4 columns, needing 430
		// of the 480 available. A width too narrow for one unit still yields 1.
		int unit = ResponsiveControlManager.getUnit();
		int columns = 1;
		double subtractPerColumn = unit + space;
		double widthRemain = width - left - right - unit;
		for (; widthRemain>=subtractPerColumn; widthRemain-= subtractPerColumn)
			columns++;

		return columns;
	}

	//--------------------------------------------------------------------
	private static void extendRows(List<Node[]> rows, int columns, int toAdd) {
		for (int i=0; i<toAdd; i++) {
			rows.add(new Node[columns]);
		}
	}

	//--------------------------------------------------------------------
	private boolean canBePutAt(List<Node[]> rows, Node child, int x, int y) {
		// Use span, if available
		int sizeX = getUsedUnitWidth(child);
		int sizeY = getUsedUnitHeight(child);

		// Returns true as soon as a spanned row lies beyond the table, since rows added later
		// start empty; cells of existing rows are checked only up to that point.
		for (int l=0; l<sizeY; l++) {
			int tmpY = y+l;

			if (tmpY >= rows.size()) {
				return true;
			}
			Node[] row = rows.get(tmpY);
			if (x >= row.length) {
				return false;
			}
			// A child spanning more columns than exist fails here on every existing row, so it
			// only fits where the table ends.
			if (x+sizeX > row.length) {
				return false;
			}

			for (int i=0; i<sizeX; i++) {
				if (row[x+i]!=null) {
					return false;
				}
			}
		}

		return true;
	}

	//--------------------------------------------------------------------
	private void putAt(List<Node[]> rows, Node child, int x, int y, int columns) {
		// Use span, if available
		int sizeX = getUsedUnitWidth(child);
		int sizeY = getUsedUnitHeight(child);

		for (int l=0; l<sizeY; l++) {
			int tmpY = y+l;

			while (tmpY >= rows.size()) {
				rows.add(new Node[columns]);
			}
			Node[] row = rows.get(tmpY);

			for (int i=0; i<sizeX; i++) {
				// Cells past the row's end are skipped, so an over-wide child is recorded only in
				// the columns that exist.
				if ((x+i)<row.length) {
					if (row[x+i]!=null)
						throw new IllegalStateException("Position "+(x+i)+","+tmpY+" is occupied");
					row[x+i]=child;
				}
			}
		}
	}

	//--------------------------------------------------------------------
	private Pair<Integer,Integer> getNextFree(List<Node[]> rows, int columns, Node child, int startY) {
		// Searches rows from startY row by row, left to right, and reserves the first fitting
		// spot. A row not made yet is free, so the search ends there at the latest.
		for (int y=startY; y<=rows.size(); y++) {
			for (int x=0; x<columns; x++) {
				if (canBePutAt(rows, child, x, y)) {
					putAt(rows, child, x, y, columns);
					return new Pair<Integer, Integer>(x, y);
				}
			}
		}
		return null;
	}

	//--------------------------------------------------------------------
	/**
	 * @see javafx.scene.layout.Pane#layoutChildren()
	 */
	@Override
	protected void layoutChildren() {
		// With no size change or refresh since the last pass, nothing is moved and the children
		// keep their previous positions.
		if (!dirty) {
			return;
		}

		List<Node> managed = getManagedChildren();

		// Alignment within each cell area is fixed to top left and does not come from a property.
		Pos align = Pos.TOP_LEFT;
		HPos alignHpos = align.getHpos();
		VPos alignVpos = align.getVpos();

		Insets insets = getInsets();

		double width = getWidth();
		double height = getHeight();
		double top = snapSpaceY(insets.getTop());
		double left = snapSpaceX(insets.getLeft());
		double bottom = snapSpaceY(insets.getBottom());
		double right = snapSpaceX(insets.getRight());
		double space = snapSpaceX(getSpacing());
		int unit = ResponsiveControlManager.getUnit();
		double contentHeight = height - top - bottom;

		double perElement = unit + space;

		int columns = determineColumns(width, left, right, space);

		double x = left;
		double y = top;
		double baselineOffset = -1;

		// Prepare an array with the size of the number of columns
		// Each array element gets a child
		List<Node[]> rows = new ArrayList<Node[]>();

		int posY = 0;

		int size = managed.size();
		for (int i=0; i <size; i++) {
			Node child = managed.get(i);

			// The search starts at the previous child's row, so list order is kept and earlier
			// gaps are not backfilled: with 3 columns, a 2-wide A lands at (0,0), a 2-wide B finds
			// no room in row 0 and goes to (0,1), and a 1x1 C then starts at row 1 and lands at
			// (2,1), leaving (2,0) empty.
			Pair<Integer, Integer> position = getNextFree(rows, columns, child, posY);
			if (position==null) {
				logger.log(ERROR, "Failed finding position for "+child);
				continue;
			}
			int posX = position.getKey();
			posY     = position.getValue();
			// With left 10, unit 100 and space 10, column 2 starts at 10 + 110 * 2 = 230.
			x = left + perElement * posX;
			y = top  + perElement * posY;

			int sizeX = getUsedUnitWidth(child);
			int sizeY = getUsedUnitHeight(child);
			Insets margin = new Insets(0);
			// A span covers its units plus the gaps between them: 2 units of 100 with space 10
			// give 210.
			double plannedWidth = ResponsiveControlManager.getUnit()*sizeX + space*(sizeX-1);
			double plannedHeight = ResponsiveControlManager.getUnit()*sizeY + space*(sizeY-1);

			// If AcrylicPane or Region, give a size
			Rectangle clip = new Rectangle(plannedWidth+1, plannedHeight+1);
			// The clip is one larger than the planned area in each direction, cutting off whatever
			// the child draws beyond that.
			child.setClip(clip);
			// Regions are capped at the planned size and, like Parents and ImageViews, flagged
			// under AcrylicStackPane.BGDIRTY in their properties map; any other node is only
			// reported and gets no flag.
			if (child instanceof Region) {
				((Region)child).setMaxWidth(plannedWidth);
				((Region)child).setMaxHeight(plannedHeight);
				child.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
			} else if (child instanceof Parent) {
				logger.log(DEBUG, "layoutChildren: don't know how to scale "+child.getClass());
				child.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
			} else if (child instanceof ImageView) {
				logger.log(DEBUG, "layoutChildren: don't know how to scale "+child.getClass());
				child.getProperties().put(AcrylicStackPane.BGDIRTY, Boolean.TRUE);
			} else {
				logger.log(ERROR, "layoutChildren: don't know how to scale "+child.getClass());
				System.err.println("FlexGridPane.layoutChildren: "+child.getClass());
			}
			// The content of an AcrylicPane gets the same cap and is asked to lay out again.
			if (child instanceof AcrylicPane) {
				if (((AcrylicPane)child).getContent() instanceof Region) {
					((Region)((AcrylicPane) child).getContent()).setMaxWidth(plannedWidth);
					((Region)((AcrylicPane) child).getContent()).setMaxHeight(plannedHeight);
					((Region)((AcrylicPane) child).getContent()).requestLayout();
				}
			}

			// With fill width and height on, layoutInArea sizes a resizable child to the planned
			// area within its min and max sizes and moves it to x, y.
			layoutInArea(child, x, y, plannedWidth,plannedHeight, baselineOffset, margin, 
					true, true,
					alignHpos, alignVpos);

			x = x + plannedWidth +space;
		}
		dirty=false;
	}

	//------------------------------------------------------------------
	/**
	 * Forces a new layout and refreshes all hosted AcrylicPanes
	 */
	public void refresh() {
		// The flag must be set before requestLayout, or the next pass would return at once.
		dirty = true;
		requestLayout();
		for (Node child : getManagedChildren()) {
			if (child instanceof AcrylicPane)
				((AcrylicPane) child).refresh();
		}
		requestLayout();
	}

}
