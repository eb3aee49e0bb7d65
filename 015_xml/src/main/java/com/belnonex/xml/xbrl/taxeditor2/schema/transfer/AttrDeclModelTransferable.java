/*
 * Carries one or more attribute declaration models for Swing data transfer as a single array under
 * one flavor. Both constructors end in the array form, so a target always receives an array. The
 * flavor is created at class initialization from the model class, looked up by name and cached.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;

import java.awt.datatransfer.DataFlavor;

/** 属性宣言モデルのトランスファラブル */
public class AttrDeclModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_ATTR_DECL_MODELS =
            createDataFlavor(AttrDeclModelTransferable.attrDeclModelClass == null ?
                (attrDeclModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel")) :
                AttrDeclModelTransferable.attrDeclModelClass, "Attribute Decl. Models");
    /** コンストラクタ */
    public AttrDeclModelTransferable(AttrDeclModel[] attrDeclModels) {
        if (attrDeclModels == null) throw new NullPointerException();
        // An empty array is refused, so the flavor never carries zero models.
        if (attrDeclModels.length == 0) throw new IllegalArgumentException();
        addDataFlavorToObjectMap(FLAVOR_ATTR_DECL_MODELS, attrDeclModels);
    }
    /**
     * Wraps the single model in a one-element array and delegates to the array constructor.
     */
    public AttrDeclModelTransferable(AttrDeclModel attrDeclModel) {
        this(new AttrDeclModel[] { attrDeclModel });
    }
    static Class attrDeclModelClass; 
    /**
     * A missing model class surfaces as NoClassDefFoundError during class initialization.
     */
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
