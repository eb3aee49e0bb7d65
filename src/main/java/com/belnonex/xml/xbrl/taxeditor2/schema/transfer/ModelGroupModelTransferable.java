/*
 * Carries one ModelGroupModel for Swing data transfer under FLAVOR_MODEL_GROUP_MODEL, a flavor
 * built from that model's class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ModelGroupModel;

import java.awt.datatransfer.DataFlavor;

public class ModelGroupModelTransferable
    extends TransferableBase
{

    /**
     * A missing ModelGroupModel class fails static initialization.
     */
    public static DataFlavor FLAVOR_MODEL_GROUP_MODEL = createDataFlavor((
                                                                         ModelGroupModel.class),
        "Model Group Model");

    /**
     * A null model throws NullPointerException, so the object mapped to the flavor is never null.
     */
    public ModelGroupModelTransferable(ModelGroupModel modelGroupModel)
    {
        if (modelGroupModel == null)
        {
            throw new NullPointerException();
        }
        else
        {
            addDataFlavorToObjectMap(FLAVOR_MODEL_GROUP_MODEL, modelGroupModel);
            return;
        }
    }
}
