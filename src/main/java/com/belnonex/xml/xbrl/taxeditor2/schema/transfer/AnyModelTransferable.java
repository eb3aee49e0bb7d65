/*
 * Wraps one non-null AnyModel for transfer under a single flavor built from the AnyModel class; a
 * null argument raises NullPointerException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;

import java.awt.datatransfer.DataFlavor;

public class AnyModelTransferable extends TransferableBase {

    public static DataFlavor FLAVOR_ANY_MODEL = createDataFlavor(
                               AnyModel.class,
                               "Any Model"
                            );

    public AnyModelTransferable( AnyModel anyModel ) {
        if( anyModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ANY_MODEL, anyModel );
    }
}
