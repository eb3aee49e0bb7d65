/*
 * Wraps one non-null AttrGroupRefModel for transfer under a flavor whose class is loaded by name
 * during static initialization.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;

import java.awt.datatransfer.DataFlavor;

public class AttrGroupRefModelTransferable extends TransferableBase {

    /**
     * The class is loaded through loadClass and cached in attrGroupRefModelClass. This works
     * because that field has no initializer: giving it one, even null, would run after this line
     * and overwrite the cached value.
     */
    public static DataFlavor FLAVOR_ATTR_GROUP_REF_MODEL = createDataFlavor(
                               AttrGroupRefModelTransferable.attrGroupRefModelClass == null ?
                               ( attrGroupRefModelClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel") ) :
                               AttrGroupRefModelTransferable.attrGroupRefModelClass,
                               "Attribute Group Ref. Model"
                            );

    static Class attrGroupRefModelClass;

    public AttrGroupRefModelTransferable( AttrGroupRefModel attrGroupRefModel ) {
        if( attrGroupRefModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ATTR_GROUP_REF_MODEL, attrGroupRefModel );
    }

    static Class loadClass( String name ) {
        try {
            return Class.forName( name );
        }
        catch( ClassNotFoundException e ) {
            // A missing class becomes an Error, so it surfaces while this class is being
            // initialized rather than as a checked exception.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
