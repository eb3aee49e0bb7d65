package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.util.xwand.common.DType;

import java.awt.datatransfer.DataFlavor;

/** DType 用のトランスファラブル */
public class DTypeTransferable extends TransferableBase {
    /**
     * The DType class is looked up by name once, cached in dTypeClass, and used as the flavor's
     * representation class.
     */
    public static DataFlavor FLAVOR_D_TYPE =
            createDataFlavor(DTypeTransferable.dTypeClass == null ?
                (dTypeClass = classForName("com.belnonex.xml.xbrl.util.xwand.common.DType")) :
                DTypeTransferable.dTypeClass, "DType");
    /** コンストラクタ */
    public DTypeTransferable(DType dtype) {
        // Null is refused up front, before the flavor map is filled.
        if (dtype == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_D_TYPE, dtype);
    }
    static Class dTypeClass; 
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
