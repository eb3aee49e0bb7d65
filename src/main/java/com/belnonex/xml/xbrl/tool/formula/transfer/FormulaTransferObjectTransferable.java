/*
 * Wraps a FormulaTransferObject for AWT data transfer. It registers the object under its own
 * flavor and, when the object has text, also under the string flavor, so text-only drop targets
 * can take it.
 */
package com.belnonex.xml.xbrl.tool.formula.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;

import java.awt.datatransfer.DataFlavor;

public class FormulaTransferObjectTransferable
    extends TransferableBase
    {
    /**
     * The drop listener checks for this flavor before it accepts a drop or updates the selection.
     */
    public static final DataFlavor FLAVOR =
                createDataFlavor(FormulaTransferObject.class, "Formula Objects");

    public FormulaTransferObjectTransferable(FormulaTransferObject object)
        {
        if (object == null)
            {
            // A null payload is rejected when the object is built, not later at drop time.
            throw new NullPointerException();
            }
        addDataFlavorToObjectMap(FLAVOR, object);
        if (object.getTextValue() != null)
            {
            addDataFlavorToObjectMap(DataFlavor.stringFlavor, object.getTextValue());
            }
        }
    }
