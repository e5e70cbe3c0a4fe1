package org.cymeren.javafx;

/**
 * Width class of a window, from narrow to wide. ResponsiveControlManager derives it from the
 * scene's width.
 */
public enum WindowMode {
	MINIMAL,
	COMPACT,
	EXPANDED
}
