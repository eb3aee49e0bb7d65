package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;

import java.awt.datatransfer.DataFlavor;

public class AnyModelTransferable extends TransferableBase {

    /**
     * anyModelClass is assigned inside this initializer before its own declaration is reached. It
     * must stay without an initializer, or the cached class would be reset to null.
     */
    public static DataFlavor FLAVOR_ANY_MODEL = createDataFlavor(
                               AnyModelTransferable.anyModelClass == null ?
                               ( anyModelClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel") ) :
                               AnyModelTransferable.anyModelClass,
                               "Any Model"
                            );

    static Class anyModelClass;

    public AnyModelTransferable( AnyModel anyModel ) {
        // A null model is refused, so the flavor always maps to a real AnyModel.
        if( anyModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ANY_MODEL, anyModel );
    }

    /**
     * A missing class becomes a NoClassDefFoundError during static initialization of this class.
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
