package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;

import java.awt.datatransfer.DataFlavor;

public class AnyAttrModelTransferable extends TransferableBase {

    /**
     * The flavor is built during static initialization, and the AnyAttrModel class is cached in
     * anyAttrModelClass on the way. That field has no initializer, so the value assigned here
     * survives. Adding "= null" to its declaration would clear it again after this line runs.
     */
    public static DataFlavor FLAVOR_ANY_ATTR_MODEL = createDataFlavor(
                               AnyAttrModelTransferable.anyAttrModelClass == null ?
                               ( anyAttrModelClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel") ) :
                               AnyAttrModelTransferable.anyAttrModelClass,
                               "Any Attribute Model"
                            );

    static Class anyAttrModelClass;

    public AnyAttrModelTransferable( AnyAttrModel anyAttrModel ) {
        // A null model is rejected, so this flavor never maps to null.
        if( anyAttrModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ANY_ATTR_MODEL, anyAttrModel );
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, which makes initialization of the class
     * fail instead of leaving a checked exception to handle.
     */
    static Class loadClass( String name ) {
        try {
            return Class.forName( name );
        }
        catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
