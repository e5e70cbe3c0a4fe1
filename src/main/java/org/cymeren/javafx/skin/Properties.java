package org.cymeren.javafx.skin;

/**
 * Keys a control puts into its properties map for its skin.
 */
public interface Properties {

	/**
	 * Present while the primary action is active, e.g. while a Backdrop is open.
	 */
	public final static String ACTION_PRIMARY = "actionPrimary";

}
