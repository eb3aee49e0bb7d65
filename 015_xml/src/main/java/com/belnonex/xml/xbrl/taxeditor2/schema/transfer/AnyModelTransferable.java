/*
 * Wraps one any-content model for Swing data transfer under a dedicated data flavor. The flavor is
 * created once at class initialization from the model class, looked up by name and kept in a
 * static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;

import java.awt.datatransfer.DataFlavor;

/** 任意モデルのトランスファラブル */
public class AnyModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_ANY_MODEL =
            createDataFlavor(AnyModelTransferable.anyModelClass == null ?
                (anyModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel")) :
                AnyModelTransferable.anyModelClass, "Any Model");
    /** コンストラクタ */
    public AnyModelTransferable(AnyModel anyModel) {
        // Null is rejected before the model is associated with the flavor.
        if (anyModel == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_ANY_MODEL, anyModel);
    }
    static Class anyModelClass; 
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing model class stops this
     * class from initializing.
     */
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
