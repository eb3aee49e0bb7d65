/*
 * Offers an array of FacetModel for data transfer in two forms: as plain Facet objects through
 * FacetTransferable, taken from each model's getFacet, and as the models themselves under
 * FLAVOR_FACET_MODELS. The flavor's class is loaded by name into facetModelClass during static
 * initialisation, and a missing class surfaces as NoClassDefFoundError.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

import java.awt.datatransfer.DataFlavor;

/**
 *
 * FacetModel用DataFlavor、Transferable
 */
public class FacetModelTransferable
    extends FacetTransferable
{

    static Class facetModelClass;
    public static DataFlavor FLAVOR_FACET_MODELS = createDataFlavor(
        (facetModelClass == null ? (facetModelClass
         = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel")) :
         facetModelClass), "Facet Models");

    /**
     * Evaluated before the superclass constructor, so the base class receives the unwrapped
     * facets. Facet i comes from model i, and a null array or null element throws
     * NullPointerException here.
     */
    private static Facet[] toFacets(FacetModel facetModels[])
    {
        Facet facets[] = new Facet[facetModels.length];
        for (int i = 0; i < facetModels.length; i++)
        {
            facets[i] = facetModels[i].getFacet();
        }

        return facets;
    }

    public FacetModelTransferable(FacetModel facetModels[])
    {
        super(toFacets(facetModels));
        addDataFlavorToObjectMap(FLAVOR_FACET_MODELS, facetModels);
    }

    /**
     * A single model is wrapped in a one-element array and takes the same path.
     */
    public FacetModelTransferable(FacetModel facetModel)
    {
        this(new FacetModel[] {facetModel});
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked exception into an Error, which can be thrown from the static field
            // initialiser that calls this method.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
