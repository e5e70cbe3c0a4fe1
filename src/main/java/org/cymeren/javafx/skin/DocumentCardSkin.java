/*
 * Skin for a DocumentCard that only passes the control to SkinBase and adds no nodes.
 */
package org.cymeren.javafx.skin;

import javafx.scene.control.SkinBase;

import org.cymeren.javafx.DocumentCard;

public class DocumentCardSkin extends SkinBase<DocumentCard> {

    //-------------------------------------------------------------------
    public DocumentCardSkin(final DocumentCard control) {
        super(control);
    }

}
