/*
 * Arranges managed children on a grid of square cells of ResponsiveControlManager's unit size,
 * with the column count chosen from the available width. Each layout pass rebuilds a table of
 * rows, one Node array per row, from nothing: getNextFree finds the first free spot with
 * canBePutAt and claims it with putAt. Each child is then capped, clipped to its planned area and
 * placed with layoutInArea. Width changes also refresh every hosted AcrylicPane, and the window
 * mode passed to setResponsiveMode is ignored.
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
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;
import javafx.util.Pair;

import org.cymeren.javafx.AcrylicPane;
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
public class FlexGridPaneOld extends FlexPane implements ResponsiveControl {

	//--------------------------------------------------------------------
	public FlexGridPaneOld() {
		// Each width change refreshes every managed child that is an AcrylicPane.
		widthProperty().addListener( (ov,o,n) -> {
			for (Node child : getManagedChildren()) {
				if (child instanceof AcrylicPane)
					((AcrylicPane)child).refresh();
			}
		});
	}

	//--------------------------------------------------------------------
	@Override
	public void setResponsiveMode(WindowMode value) {
	}

	//--------------------------------------------------------------------
	/**
	 * Determine the number of columns based on available space
	 */
	private int determineColumns(double width, double left, double right, double space) {
		// The first column is counted unconditionally, and one more for each unit plus space left
		// over: width 320 with no insets, unit 100 and space 20 leaves 220, which holds 120 once,
		// so the result is 2 columns.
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

		// A row index beyond the table ends the check with true, since rows added later start
		// empty.
		for (int l=0; l<sizeY; l++) {
			int tmpY = y+l;

			if (tmpY >= rows.size()) {
				return true;
			}
			Node[] row = rows.get(tmpY);
			if (x >= row.length) {
				return false;
			}
			// Rejects a spot whose span would run past the last column; a child spanning more
			// columns than exist therefore fits only in a row not made yet.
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

			// Rows are appended until the spanned row exists, so a child placed at the end of the
			// table grows it by its height.
			while (tmpY >= rows.size()) {
				rows.add(new Node[columns]);
			}
			Node[] row = rows.get(tmpY);

			for (int i=0; i<sizeX; i++) {
				// Columns beyond the row are dropped, which clamps an over-wide child to the grid.
				if ((x+i)<row.length) {
					if (row[x+i]!=null) {
						throw new IllegalStateException("Position "+(x+i)+","+tmpY+" is occupied");
					}
					row[x+i]=child;
				}
			}
		}
	}

	//--------------------------------------------------------------------
	private Pair<Integer,Integer> getNextFree(List<Node[]> rows, int columns, Node child, int startY) {
		// Rows from startY are searched, up to the first row not made yet, which is free.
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
		try {
			throw new RuntimeException();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Node> managed = getManagedChildren();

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

		// Holds the row of the last placed child; each search starts there, so children keep their
		// list order row by row and never go above an earlier one.
		int posY = 0;

		int size = managed.size();
		for (int i=0; i <size; i++) {
			Node child = managed.get(i);

			Pair<Integer, Integer> position = getNextFree(rows, columns, child, posY);
			if (position==null) {
				logger.log(ERROR, "Failed finding position for "+child);
				continue;
			}
			int posX = position.getKey();
			posY     = position.getValue();
			// Example: with left and top 0, unit 100 and space 20, cell (1,2) sits at x 120, y
			// 240.
			x = left + perElement * posX;
			y = top  + perElement * posY;

			int sizeX = getUsedUnitWidth(child);
			int sizeY = getUsedUnitHeight(child);
			Insets margin = new Insets(0);
			// A span of n units includes the n - 1 gaps between them: 3 units of 100 with space 20
			// give 340.
			double plannedWidth = ResponsiveControlManager.getUnit()*sizeX + space*(sizeX-1);
			double plannedHeight = ResponsiveControlManager.getUnit()*sizeY + space*(sizeY-1);

			logger.log(DEBUG, child + " is "+sizeX+"x"+sizeY+" => "+plannedWidth+"x"+plannedHeight);

			// If AcrylicPane or Region, give a size
			Rectangle clip = new Rectangle(plannedWidth, plannedHeight);
			// Clipping to exactly the planned area hides whatever the child draws outside its
			// cells.
			child.setClip(clip);
			if (child instanceof Region) {
				((Region)child).setMaxWidth(plannedWidth);
				((Region)child).setMaxHeight(plannedHeight);
			}
			if (child instanceof AcrylicPane) {
				if (((AcrylicPane)child).getContent() instanceof Region) {
					((Region)((AcrylicPane) child).getContent()).setMaxWidth(plannedWidth);
					((Region)((AcrylicPane) child).getContent()).setMaxHeight(plannedHeight);
					((Region)((AcrylicPane) child).getContent()).requestLayout();
				}
			}

			// The area passed equals the clip; with filling on, a resizable child is sized to it
			// within its min and max sizes.
			layoutInArea(child, x, y, plannedWidth,plannedHeight, baselineOffset, margin, 
					true, true,
					alignHpos, alignVpos);

			x = x + plannedWidth +space;
		}
	}

}
