package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.util.xwand.common.DType;

import java.awt.datatransfer.DataFlavor;

/** DType 用のトランスファラブル */
public class DTypeTransferable extends TransferableBase {
    /**
     * The DType class is used as the flavor's representation class.
     */
    public static DataFlavor FLAVOR_D_TYPE =
            createDataFlavor(DType.class, "DType");
    /** コンストラクタ */
    public DTypeTransferable(DType dtype) {
        // Null is refused up front, before the flavor map is filled.
        if (dtype == null) throw new NullPointerException();
        addDataFlavorToObjectMap(FLAVOR_D_TYPE, dtype);
    }
}
