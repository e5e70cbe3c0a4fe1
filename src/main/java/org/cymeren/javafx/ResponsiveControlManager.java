package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;

import org.cymeren.javafx.events.WindowModeEvent;

/**
 * Follows a scene's width and keeps the current window mode: below 640 pixels MINIMAL, below 1008
 * COMPACT, else EXPANDED. Each time the mode changes, every ResponsiveControl in the scene graph is
 * told and a WindowModeEvent.MODE_CHANGED is fired at the scene root.
 */
public class ResponsiveControlManager {

	private final static int MAX_MINIMAL = 640;
	private final static int MAX_COMPACT = 1008;
	/**
	 * The layout unit in pixels.
	 */
	private final static int UNIT = 40;

	/**
	 * EXPANDED until a scene is measured.
	 */
	private static WindowMode currentMode = WindowMode.EXPANDED;

	//-------------------------------------------------------------------
	public static WindowMode getCurrentMode() {
		return currentMode;
	}

	//-------------------------------------------------------------------
	public static int getUnit() {
		return UNIT;
	}

	//-------------------------------------------------------------------
	/**
	 * Sets the mode from the scene's width now, or from its first width when it has none yet, and
	 * follows every later width change.
	 */
	public static void initialize(Scene scene) {
		scene.widthProperty().addListener( (ov,o,n) -> widthChanged(scene, n.doubleValue(), o.doubleValue()<=0));
		widthChanged(scene, scene.getWidth(), true);
	}

	//-------------------------------------------------------------------
	private static void widthChanged(Scene scene, double width, boolean initial) {
		// A width of 0 means the scene has not been measured yet.
		if (width<=0)
			return;
		WindowMode mode = (width<MAX_MINIMAL)?WindowMode.MINIMAL:((width<MAX_COMPACT)?WindowMode.COMPACT:WindowMode.EXPANDED);
		if (mode==currentMode && !initial)
			return;
		currentMode = mode;
		Parent root = scene.getRoot();
		// Creates the skins not made yet, so the controls inside them are told too.
		root.applyCss();
		tellResponsiveControls(root, mode);
		root.fireEvent(new WindowModeEvent(WindowModeEvent.MODE_CHANGED, mode));
	}

	//-------------------------------------------------------------------
	private static void tellResponsiveControls(Node node, WindowMode mode) {
		if (node instanceof ResponsiveControl)
			((ResponsiveControl)node).setResponsiveMode(mode);
		// A control's unmodifiable children are those of its skin.
		if (node instanceof Parent) {
			for (Node child : ((Parent)node).getChildrenUnmodifiable())
				tellResponsiveControls(child, mode);
		}
	}

}
