/*
 * Packages one attribute group declaration model for Swing data transfer, offering it under a
 * single flavor that is created once when the class loads and registered by the constructor.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;

import java.awt.datatransfer.DataFlavor;

public class AttrGroupDeclModelTransferable extends TransferableBase {

    /**
     * Built from the model class, so receivers ask for the model with this same flavor object.
     */
    public static DataFlavor FLAVOR_ATTR_GROUP_DECL_MODEL = createDataFlavor(
                               AttrGroupDeclModel.class,
                               "Attribute Group Decl. Model"
                            );

    public AttrGroupDeclModelTransferable( AttrGroupDeclModel attrGroupDeclModel ) {
        // A null model throws NullPointerException, so the flavor never carries null.
        if( attrGroupDeclModel == null ) throw new NullPointerException();

        // The model itself is stored under the flavor, not a copy made here.
        addDataFlavorToObjectMap( FLAVOR_ATTR_GROUP_DECL_MODEL, attrGroupDeclModel );
    }
}
