/*
 * Carries one GroupDeclModel for Swing data transfer under FLAVOR_GROUP_DECL_MODEL. Its class
 * literal ties the flavor to that model type.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;

import java.awt.datatransfer.DataFlavor;

public class GroupDeclModelTransferable
    extends TransferableBase
{

    /**
     * A missing GroupDeclModel class fails static initialization.
     */
    public static DataFlavor FLAVOR_GROUP_DECL_MODEL = createDataFlavor((
                                                                        GroupDeclModel.class),
        "Group Decl. Model");

    /**
     * A null model throws NullPointerException, so the object mapped to the flavor is never null.
     */
    public GroupDeclModelTransferable(GroupDeclModel groupDeclModel)
    {
        if (groupDeclModel == null)
        {
            throw new NullPointerException();
        }
        else
        {
            addDataFlavorToObjectMap(FLAVOR_GROUP_DECL_MODEL, groupDeclModel);
            return;
        }
    }
}
