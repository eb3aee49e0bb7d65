package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;

import java.awt.datatransfer.DataFlavor;

public class GroupRefModelTransferable
    extends TransferableBase
{

    static Class groupRefModelClass;
    /**
     * The GroupRefModel class is resolved once and cached in groupRefModelClass. A missing class
     * fails static initialization.
     */
    public static DataFlavor FLAVOR_GROUP_REF_MODEL = createDataFlavor((
                                                                       groupRefModelClass == null ? (
        groupRefModelClass = classForName(
        "com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel")) : groupRefModelClass),
        "Group Ref. Model");

    /**
     * Null is rejected with NullPointerException. A single model, not an array, is stored under
     * FLAVOR_GROUP_REF_MODEL.
     */
    public GroupRefModelTransferable(GroupRefModel groupRefModel)
    {
        if (groupRefModel == null)
        {
            throw new NullPointerException();
        }
        else
        {
            addDataFlavorToObjectMap(FLAVOR_GROUP_REF_MODEL, groupRefModel);
            return;
        }
    }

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
