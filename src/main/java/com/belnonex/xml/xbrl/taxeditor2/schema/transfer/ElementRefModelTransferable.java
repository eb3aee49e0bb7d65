/*
 * Wraps a non-empty array of ElementRefModel for Swing data transfer, offered under a single data
 * flavor that maps to the whole array.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;

import java.awt.datatransfer.DataFlavor;

public class ElementRefModelTransferable
    extends TransferableBase
{

    /**
     * If the model class is missing, NoClassDefFoundError is thrown while this class initializes.
     */
    public static DataFlavor FLAVOR_ELEMENT_REF_MODEL = createDataFlavor((
                                                                         ElementRefModel.class), "Element Ref. Model");

    /**
     * A null array throws NullPointerException and an empty one throws IllegalArgumentException,
     * so a receiver asking for FLAVOR_ELEMENT_REF_MODEL gets at least one element.
     */
    public ElementRefModelTransferable(ElementRefModel elementrefModels[])
    {
        if (elementrefModels == null)
        {
            throw new NullPointerException();
        }
        if (elementrefModels.length == 0)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            addDataFlavorToObjectMap(FLAVOR_ELEMENT_REF_MODEL, elementrefModels);
            return;
        }
    }
}
