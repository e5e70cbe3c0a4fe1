/*
 * Holds the ManagedScreen it was created for and hands it back through getControl; the constructor
 * calls initInteractivity, which sets up no handlers.
 */
package org.cymeren.javafx;

//-------------------------------------------------------------------
public class ManagedScreenBehaviour {

	private ManagedScreen control;

	//-------------------------------------------------------------------
	public ManagedScreenBehaviour(ManagedScreen control) {
		this.control = control;
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	public ManagedScreen getControl() {
		return control;
	}

}
