/*
 * Carries one GroupRefModel for Swing data transfer under FLAVOR_GROUP_REF_MODEL, a flavor built
 * from that model's class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;

import java.awt.datatransfer.DataFlavor;

public class GroupRefModelTransferable
    extends TransferableBase
{

    /**
     * A missing GroupRefModel class fails static initialization.
     */
    public static DataFlavor FLAVOR_GROUP_REF_MODEL = createDataFlavor((
                                                                       GroupRefModel.class),
        "Group Ref. Model");

    /**
     * Rejects null with NullPointerException, so a receiver requesting the flavor gets a non-null
     * model.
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
}
