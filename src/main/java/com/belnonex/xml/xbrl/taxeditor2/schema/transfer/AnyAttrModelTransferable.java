/*
 * Wraps one non-null AnyAttrModel for clipboard or drag transfer, under a single flavor built from
 * the AnyAttrModel class when the class is loaded.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;

import java.awt.datatransfer.DataFlavor;

public class AnyAttrModelTransferable extends TransferableBase {

    /**
     * The flavor is built during static initialization.
     */
    public static DataFlavor FLAVOR_ANY_ATTR_MODEL = createDataFlavor(
                               AnyAttrModel.class,
                               "Any Attribute Model"
                            );

    public AnyAttrModelTransferable( AnyAttrModel anyAttrModel ) {
        // A null model is rejected at once, before anything is stored.
        if( anyAttrModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ANY_ATTR_MODEL, anyAttrModel );
    }
}
