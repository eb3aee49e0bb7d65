package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;

import java.awt.datatransfer.DataFlavor;

public class AttrGroupDeclModelTransferable extends TransferableBase {

    /**
     * attrGroupDeclModelClass is filled in by this initializer before its declaration below.
     * Giving the declaration an initializer would overwrite the cached class.
     */
    public static DataFlavor FLAVOR_ATTR_GROUP_DECL_MODEL = createDataFlavor(
                               AttrGroupDeclModelTransferable.attrGroupDeclModelClass == null ?
                               ( attrGroupDeclModelClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel") ) :
                               AttrGroupDeclModelTransferable.attrGroupDeclModelClass,
                               "Attribute Group Decl. Model"
                            );

    static Class attrGroupDeclModelClass;

    public AttrGroupDeclModelTransferable( AttrGroupDeclModel attrGroupDeclModel ) {
        // A null model throws NullPointerException, so the flavor never carries null.
        if( attrGroupDeclModel == null ) throw new NullPointerException();

        addDataFlavorToObjectMap( FLAVOR_ATTR_GROUP_DECL_MODEL, attrGroupDeclModel );
    }

    /**
     * A ClassNotFoundException is turned into NoClassDefFoundError, so a missing model class fails
     * while the class initializes.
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
