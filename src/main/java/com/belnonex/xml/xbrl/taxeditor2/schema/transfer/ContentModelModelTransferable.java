/*
 * Packages content model models for transfer under FLAVOR_CONTENT_MODEL_MODELS. When some of the
 * models are element declarations, it also offers their ElementDecl objects under
 * ElementDeclTransferable.FLAVOR_ELEMENT_DECLS, so targets that only accept element declarations
 * can take the same selection. The model flavor's class is loaded by name during static
 * initialization and cached in contentModelModelClass.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

public class ContentModelModelTransferable extends TransferableBase {

    public static DataFlavor FLAVOR_CONTENT_MODEL_MODELS = createDataFlavor(
                               ContentModelModelTransferable.contentModelModelClass == null ?
                               ( contentModelModelClass = loadClass("com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel") ) :
                               ContentModelModelTransferable.contentModelModelClass,
                               "Content Model Models"
                            );

    static Class contentModelModelClass;

    public ContentModelModelTransferable( ContentModelModel[] contentModelModels ) {
        if( contentModelModels == null ) throw new NullPointerException();
        // An empty array is refused, so the model flavor never carries an empty array.
        if( contentModelModels.length == 0 ) throw new IllegalArgumentException();

        addDataFlavorToObjectMap( FLAVOR_CONTENT_MODEL_MODELS, contentModelModels );

        // add element decls
        List elementDecls = new ArrayList();
        for( int i=0; i<contentModelModels.length; i++ ) {
            ContentModelModel cmm = contentModelModels[i];

            // type 1: element declaration
            if( cmm.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL ) {
                // The cast relies on every model of type CONTENT_MODEL_TYPE_ELEMENT_DECL being an
                // ElementDeclModel. Models whose declaration is null are skipped.
                ElementDecl ed = ( ( ElementDeclModel) cmm).getElementDecl();
                if( ed != null ) elementDecls.add( ed );
            }
        }
        ElementDecl[] eds = new ElementDecl[ elementDecls.size() ];
        elementDecls.toArray( eds );

        // The second flavor is offered only when something was collected. For example, an
        // element-declaration model plus a non-element model gives a one-element ElementDecl
        // array.
        if( eds.length > 0 )
            addDataFlavorToObjectMap( ElementDeclTransferable.FLAVOR_ELEMENT_DECLS, eds );
    }

    public ContentModelModelTransferable( ContentModelModel contentModelModel ) {

        // A single model goes through the array constructor, so it also gets the ElementDecl
        // extraction.
        this( new ContentModelModel[] {contentModelModel} );
    }

    /**
     * Missing classes become NoClassDefFoundError in the same way as in the other transferables.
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
