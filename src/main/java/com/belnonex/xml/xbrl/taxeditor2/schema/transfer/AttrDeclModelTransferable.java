/*
 * Wraps one or more AttrDeclModel objects for transfer, always as an array under
 * FLAVOR_ATTR_DECL_MODELS.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;

import java.awt.datatransfer.DataFlavor;

public class AttrDeclModelTransferable extends TransferableBase {

    public static DataFlavor FLAVOR_ATTR_DECL_MODELS = createDataFlavor(
                               AttrDeclModel.class,
                               "Attribute Decl. Models"
                            );

    public AttrDeclModelTransferable( AttrDeclModel[] attrDeclModels ) {
        if( attrDeclModels == null ) throw new NullPointerException();
        // An empty array is refused, so a receiver always gets at least one element.
        if( attrDeclModels.length == 0 ) throw new IllegalArgumentException();

        addDataFlavorToObjectMap( FLAVOR_ATTR_DECL_MODELS, attrDeclModels );
    }

    public AttrDeclModelTransferable( AttrDeclModel attrDeclModel ) {

        // A single model becomes a one-element array, so receivers see the same array type
        // whichever constructor was used.
        this( new AttrDeclModel[] {attrDeclModel} );
    }
}
