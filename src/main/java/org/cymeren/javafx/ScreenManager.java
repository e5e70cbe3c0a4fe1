package org.cymeren.javafx;

import org.cymeren.javafx.fluent.NavigationView;

/**
 * The navigation view that hosts the managed screens.
 */
public class ScreenManager extends NavigationView {

}
