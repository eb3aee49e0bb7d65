/*
 * Wraps an array of DimensionComponent objects for Swing drag and drop or clipboard transfer
 * within the same JVM. A single data flavor, built once in the static block, is offered, and
 * getTransferData hands back the same array reference that was passed to the constructor.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * {@link DimensionComponent} を転送する {@link Transferable} です。
 * 
 */
public class DimensionComponentTransferable implements Transferable {

    /** データフレーバーです。 */
    public static DataFlavor FLAVOR = null;
    static {
        try {
            // The local-objectref MIME type makes the flavor carry the object reference itself
            // rather than a serialized copy, so it works only within this JVM; the class loader
            // lets the named class be resolved.
            FLAVOR =
                    new DataFlavor("application/x-java-jvm-local-objectref; class="
                            + DimensionComponent.class.getName(), "DimensionComponent",
                        DimensionComponentTransferable.class.getClassLoader());

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private DimensionComponent[] components;

    /** 
     * このクラスのコンストラクタです。
     * 
     * @param components 転送するコンポーネント
     */
    public DimensionComponentTransferable(DimensionComponent[] components) {
        this.components = components;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Compares by identity, so only the shared FLAVOR instance yields the data; any other
        // flavor object throws UnsupportedFlavorException.
        if (flavor == FLAVOR) {
            return components;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(FLAVOR)) {
            return true;
        }
        return false;
    }
}
