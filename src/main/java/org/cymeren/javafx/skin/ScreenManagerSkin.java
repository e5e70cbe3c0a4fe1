/*
 * Reuses the navigation view skin unchanged and adds no layout or behaviour of its own.
 */
package org.cymeren.javafx.skin;

import org.cymeren.javafx.fluent.NavigationView;
import org.cymeren.javafx.fluent.skin.NavigationViewSkin;

@SuppressWarnings("exports")
public class ScreenManagerSkin extends NavigationViewSkin {

	//-------------------------------------------------------------------
	public ScreenManagerSkin(NavigationView control) {
		super(control);
	}
	
}
