/*
 * Shows a managed screen as nothing but its content node, stretched to fill the skin. The
 * constructor picks up the control's current content, and a listener on the content property swaps
 * the displayed node whenever it changes.
 */
package org.cymeren.javafx.skin;

import javafx.scene.Node;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.Region;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ManagedScreen;

public class ManagedScreenContentOnlySkin extends SkinBase<ManagedScreen> implements Skin<ManagedScreen> {
	
	private static final Logger logger = Logger.getLogger("cymeren.jfx");
	
    private ManagedScreen control;
    private Node content;

    //-------------------------------------------------------------------
    public ManagedScreenContentOnlySkin(ManagedScreen control) {
        super(control);
        this.control = control;
        logger.debug("<init>");

        initComponents();
        initLayout();
        initStyle();
        initInteractivity();
    }

    //-------------------------------------------------------------------
    private void initComponents() {
      content = control.getContent();
      // A Region gets an unbounded max size so it can be stretched to the whole skin instead of
      // stopping at its preferred size.
      if (content instanceof Region)
    	  ((Region)content).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
    }

    //-------------------------------------------------------------------
    private void initLayout() {
    	// Content; a screen without content stays empty until one is set
    	if (content!=null)
    		getChildren().add(content);
    }
    
    //-------------------------------------------------------------------
    private void initStyle() {
    	if (content!=null)
    		content.getStyleClass().add("content-area");
    }
    
    //-------------------------------------------------------------------
    private void initInteractivity() {
		control.contentProperty().addListener( (ov,o,n) -> updateContent(n));

    }
    
    //-------------------------------------------------------------------
    void updateContent(Node value) {
    	// The old node is removed first, so the skin never holds more than one content node; a
    	// null value leaves the skin empty.
    	if (content!=null) {
    		getChildren().remove(content);
    		content = null;
    	}
    	if (value!=null) {
    		content = value;
    		// A node set later gets the same content-area style class that initStyle gives the
    		// initial one.
    		content.getStyleClass().add("content-area");
    		getChildren().add(content);
    	}
    	

    }
    
    //-------------------------------------------------------------------
	@Override
	public void dispose() {
	}
}
