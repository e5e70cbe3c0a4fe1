/*
 * Shared constants: CSS style class names for heading and text levels, a System.Logger named
 * "cymeren.jfx", and a resource bundle loaded once from the i18n/javafx-ext path under PREFIX.
 * getButtonText turns a CloseType into a localized button label from that bundle. For types
 * outside its eight known values it falls back to the type's own text.
 */
package org.cymeren.javafx;

import java.util.PropertyResourceBundle;

//-------------------------------------------------------------------
public interface JavaFXConstants {

	public final static String STYLE_HEADING1 = "text-header";
	public final static String STYLE_HEADING2 = "text-subheader";
	public final static String STYLE_HEADING3 = "title";
	public final static String STYLE_HEADING4 = "subtitle";
	public final static String STYLE_HEADING5 = "base";
	public final static String STYLE_TEXT_SECONDARY = "text-secondary-info";
	public final static String STYLE_TEXT_TERTIARY = "text-tertiary-info";
	public final static String STYLE_SYMBOL_ICON = "symbol-icon";

	/**
	 * Interface fields are implicitly public static final, so every implementor and caller shares
	 * this one logger.
	 */
	public final static System.Logger logger = System.getLogger("cymeren.jfx");

	public static final String PREFIX = "org/cymeren/javafx/";
	/**
	 * The bundle is resolved for the default locale when the interface is first initialized; a
	 * missing bundle throws MissingResourceException there, and a bundle that is not property-file
	 * based fails the cast.
	 */
	public final static PropertyResourceBundle RES = (PropertyResourceBundle)PropertyResourceBundle.getBundle(PREFIX+"i18n/javafx-ext");

	//-------------------------------------------------------------------
	static String getButtonText(CloseType type) {
		// Each branch compares by identity; for example CloseType.SAVE falls through seven tests
		// and returns the "button.save" entry. A missing key throws MissingResourceException, and
		// a null type passes every test and throws NullPointerException at type.getText().
		if (type==CloseType.APPLY)
			return RES.getString("button.apply");
		else if (type==CloseType.CANCEL)
			return RES.getString("button.cancel");
		else if (type==CloseType.CLOSE)
			return RES.getString("button.close");
		else if (type==CloseType.FINISH)
			return RES.getString("button.finish");
		else if (type==CloseType.PREVIOUS)
			return RES.getString("button.previous");
		else if (type==CloseType.NEXT)
			return RES.getString("button.next");
		else if (type==CloseType.OK)
			return RES.getString("button.ok");
		else if (type==CloseType.SAVE)
			return RES.getString("button.save");
		else
			return type.getText();
	}

}
