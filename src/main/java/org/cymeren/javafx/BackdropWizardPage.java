/*
 * Gives a wizard page its own back header and back content, each held in an object property that
 * starts out null. The getters, setters and property accessors override WizardPage's versions and
 * read or write only these two properties.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.Node;

//-------------------------------------------------------------------
public class BackdropWizardPage extends WizardPage {
	
	@FXML
	private ObjectProperty<Node> backHeader = new SimpleObjectProperty<>();
	@FXML
	private ObjectProperty<Node> backContent = new SimpleObjectProperty<>();

	//-------------------------------------------------------------------
	public BackdropWizardPage(Wizard wizard) {
		// The wizard is passed straight to WizardPage; this class keeps no reference of its own.
		super(wizard);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the back content
	 */
	@Override
	public Node getBackContent() {
		// Returns null until setBackContent, or a binding on backContentProperty, supplies a node.
		return backContent.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @param value the back content to set
	 */
	@Override
	public void setBackContent(Node value) {
		this.backContent.set(value);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the backContentProperty
	 */
	@Override
	public ObjectProperty<Node> backContentProperty() {
		return backContent;
	}

	//-------------------------------------------------------------------
	@Override
	public Node getBackHeader() { return backHeader.getValue(); }
	//-------------------------------------------------------------------
	@Override
	public void setBackHeader(Node value) { this.backHeader.setValue(value); }
	//-------------------------------------------------------------------
	@Override
	public ObjectProperty<Node> backHeaderProperty() { return backHeader; }

}// class BackdropWizardPage
