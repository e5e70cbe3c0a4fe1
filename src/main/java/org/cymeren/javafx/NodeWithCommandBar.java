/*
 * A base page that owns a CommandBar, a content node and a ScreenManager reference, extending
 * PageBase and drawn by a NodeWithCommandBarSkin. The command bar is created once in the
 * constructor and exposed through a getter and a read-only-typed property. Content and manager are
 * settable. getManager and getScreenManager return the same stored manager, which is null until
 * setManager is called. Subclasses such as ManagedScreenPage write content through the protected
 * field.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.Node;

import org.cymeren.javafx.fluent.CommandBar;

/**
 * Allow a ScreenManagerPage to have a command bar and  a content area
 */
public class NodeWithCommandBar extends PageBase implements ScreenManagerProvider, IHasCommandBar {
	
	@FXML
	private ObjectProperty<CommandBar> commandBar;
	/**
	 * Protected and of the concrete Simple type so subclasses can set it directly; it exists only
	 * after this constructor has run.
	 */
	@FXML
	protected SimpleObjectProperty<Node> content;
	private ObjectProperty<ScreenManager> manager;

   	
   	//-------------------------------------------------------------------
    public NodeWithCommandBar() {
    	// Each page gets its own CommandBar instance, and no setter replaces it.
    	commandBar = new SimpleObjectProperty<CommandBar>(new CommandBar());
    	content    = new SimpleObjectProperty<Node>();
    	manager    = new SimpleObjectProperty<ScreenManager>();
    			
    	// A maximum width of Double.MAX_VALUE lets the bar stretch to whatever width a layout
    	// parent offers instead of staying at its preferred width.
    	commandBar.get().setMaxWidth(Double.MAX_VALUE);
	
    	// The skin is installed last, when all three properties already exist.
    	setSkin(new org.cymeren.javafx.skin.NodeWithCommandBarSkin(this));    
    }
    
	//--------------------------------------------------------------------
    @Override
    public CommandBar getCommandBar() {
    	return commandBar.get();
    }
    
	//--------------------------------------------------------------------
	@Override
	public ReadOnlyObjectProperty<CommandBar> commandBarProperty() {
		// Callers receive the same writable object, typed read-only.
		return commandBar;
	}

	//--------------------------------------------------------------------
	public Node getContent() {
		return content.get();
	}

	//--------------------------------------------------------------------
	public void setContent(Node value) {
		content.setValue(value);
	}

	//--------------------------------------------------------------------
	public ReadOnlyObjectProperty<Node> contentProperty() {
		return content;
	}

	//--------------------------------------------------------------------
	public ObjectProperty<ScreenManager> managerProperty() {
		return manager;
	}

	//--------------------------------------------------------------------
	public void setManager(ScreenManager value) {
		manager.setValue(value);		
	}

	//--------------------------------------------------------------------
	public ScreenManager getManager() {
		return manager.get();
	}

	//--------------------------------------------------------------------
	@Override
	public ScreenManager getScreenManager() {
		return manager.get();
	}

}
