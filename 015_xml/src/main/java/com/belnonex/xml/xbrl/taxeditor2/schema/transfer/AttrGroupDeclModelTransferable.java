/*
 * Wraps one attribute group declaration model for Swing data transfer under its own flavor. The
 * flavor is built once at class initialization from the model class, which is looked up by name
 * and cached in a static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;

import java.awt.datatransfer.DataFlavor;

/** 属性グループ宣言モデルのトランスファラブル */
public class AttrGroupDeclModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_ATTR_GROUP_DECL_MODEL =
            createDataFlavor(AttrGroupDeclModelTransferable.attrGroupDeclModelClass == null ?
                (attrGroupDeclModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel")) :
                AttrGroupDeclModelTransferable.attrGroupDeclModelClass, "Attribute Group Decl. Model");
    /** コンストラクタ */
    public AttrGroupDeclModelTransferable(AttrGroupDeclModel attrGroupDeclModel) {
        // A null model is refused with NullPointerException.
        if (attrGroupDeclModel == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_ATTR_GROUP_DECL_MODEL, attrGroupDeclModel);
    }
    static Class attrGroupDeclModelClass; 
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so a missing model class makes
     * initialization of this class fail.
     */
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
