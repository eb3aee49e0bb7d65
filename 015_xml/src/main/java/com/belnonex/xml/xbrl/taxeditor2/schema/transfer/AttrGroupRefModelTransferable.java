/*
 * Wraps one attribute group reference model for Swing data transfer under a flavor of its own.
 * That flavor is created once at class initialization from the model class, found by name and held
 * in a static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;

import java.awt.datatransfer.DataFlavor;

/** 属性グループ参照モデルのトランスファラブル */
public class AttrGroupRefModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_ATTR_GROUP_REF_MODEL =
            createDataFlavor(AttrGroupRefModelTransferable.attrGroupRefModelClass == null ?
                (attrGroupRefModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel")) :
                AttrGroupRefModelTransferable.attrGroupRefModelClass, "Attribute Group Ref. Model");
    /** コンストラクタ */
    public AttrGroupRefModelTransferable(AttrGroupRefModel attrGroupRefModel) {
        // Null is rejected before the model is tied to the flavor.
        if (attrGroupRefModel == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_ATTR_GROUP_REF_MODEL, attrGroupRefModel);
    }
    static Class attrGroupRefModelClass; 
    /**
     * A model class that cannot be loaded ends class initialization with NoClassDefFoundError.
     */
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
