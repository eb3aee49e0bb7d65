package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;

import java.awt.datatransfer.DataFlavor;

public class ElementRefModelTransferable
    extends TransferableBase
{

    static Class elementRefModelClass;
    /**
     * The model class is looked up by name once and cached in elementRefModelClass. If it is
     * missing, NoClassDefFoundError is thrown while this class initializes.
     */
    public static DataFlavor FLAVOR_ELEMENT_REF_MODEL = createDataFlavor((
                                                                         elementRefModelClass == null ? (
        elementRefModelClass = classForName(
        "com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel")) :
        elementRefModelClass), "Element Ref. Model");

    /**
     * A null array throws NullPointerException and an empty array throws IllegalArgumentException.
     * Otherwise the whole array is stored under FLAVOR_ELEMENT_REF_MODEL.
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

    /**
     * Wraps the checked ClassNotFoundException in an Error so the lookup can run inside a static
     * field initializer.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
