package org.cymeren.javafx;

/**
 * The ways a dialog or page can be closed, each with an English display text.
 */
public enum CloseType {

	APPLY("Apply"),
	BACK("Back"),
	CANCEL("Cancel"),
	CLOSE("Close"),
	FINISH("Finish"),
	NEXT("Next"),
	NO("No"),
	OK("OK"),
	PREVIOUS("Previous"),
	QUIT("Quit"),
	RANDOMIZE("Randomize"),
	SAVE("Save"),
	YES("Yes");

	private String text;

	//-------------------------------------------------------------------
	CloseType(String text) {
		this.text = text;
	}

	//-------------------------------------------------------------------
	public String getText() {
		return text;
	}

}
