package org.cymeren.javafx.skin;

/**
 * Keys of one-shot requests in a control's properties map; the skin removes a key once handled.
 */
public interface SkinProperties {

	public final static String WINDOW_MODE = "windowMode";
	/**
	 * The same key as AcrylicStackPane.REFRESH.
	 */
	public final static String REFRESH = "refreshKey";

}
