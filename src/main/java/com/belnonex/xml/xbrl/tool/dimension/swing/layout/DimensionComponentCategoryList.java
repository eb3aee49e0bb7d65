/*
 * Specialises the drag-and-drop list so that it exchanges only DimensionComponentCategory objects
 * through a single data flavour. Outgoing selections are wrapped in a
 * DimensionComponentCategoryTransferable, and incoming transferables are unpacked back into a
 * category array.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.ListModel;

/**
 * A list from which dimension component categories can be dragged and dropped.
 */
public class DimensionComponentCategoryList
    extends DnDList
{

    public DimensionComponentCategoryList()
    {
        super();
    }

    public DimensionComponentCategoryList(ListModel model)
    {
        super(model);
    }

    public boolean canImport(DataFlavor[] flavors)
    {
        // Accepts a drop if any offered flavour equals the category flavour; an empty flavour
        // array is rejected.
        for (int i=0; i<flavors.length; i++)
        {
            DataFlavor flavor = flavors[i];
            if (DimensionComponentCategoryTransferable.FLAVOR.equals(flavor))
                return true;
        }
        return false;
    }

    protected Transferable createTransferable(Object[] objects)
    {
        DimensionComponentCategory[] categories = new DimensionComponentCategory[objects.length];
        // A single element that is not a category aborts with null, so a mixed selection produces
        // no transferable at all.
        for (int i=0; i<objects.length; i++)
        {
            Object obj = objects[i];
            if (obj instanceof DimensionComponentCategory)
                categories[i] = (DimensionComponentCategory)obj;
            else
                return null;
        }

        return new DimensionComponentCategoryTransferable(categories);
    }

    protected Object[] getObjectsFromTransferable(Transferable transferable)
    {
        // Each failure path, including an unsupported flavour or an exception while reading the
        // data, yields an empty array rather than null, so callers can always iterate the result.
        if (!transferable.isDataFlavorSupported(DimensionComponentCategoryTransferable.FLAVOR))
            return new Object[0];

        try
        {
            return (DimensionComponentCategory[])transferable.getTransferData(DimensionComponentCategoryTransferable.FLAVOR);
        }
        catch (UnsupportedFlavorException e)
        {
            return new Object[0];
        }
        catch (IOException e)
        {
            return new Object[0];
        }
    }

}
