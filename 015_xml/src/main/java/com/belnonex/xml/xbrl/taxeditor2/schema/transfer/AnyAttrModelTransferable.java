/*
 * Wraps one any-attribute model for Swing data transfer under its own data flavor. The flavor is
 * built once during class initialization from the model class, which is looked up by name and
 * cached in a static field.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;

import java.awt.datatransfer.DataFlavor;

/** 任意属性モデルのトランスファラブル */
public class AnyAttrModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_ANY_ATTR_MODEL =
            createDataFlavor(AnyAttrModelTransferable.anyAttrModelClass == null ?
                (anyAttrModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel")) :
                AnyAttrModelTransferable.anyAttrModelClass, "Any Attribute Model");
    /** コンストラクタ */
    public AnyAttrModelTransferable(AnyAttrModel anyAttrModel) {
        // A null model is refused before anything is registered.
        if (anyAttrModel == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_ANY_ATTR_MODEL, anyAttrModel);
    }
    /**
     * A missing model class becomes NoClassDefFoundError, so the flavor, and with it this class,
     * fails to initialize.
     */
    static Class anyAttrModelClass; static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
