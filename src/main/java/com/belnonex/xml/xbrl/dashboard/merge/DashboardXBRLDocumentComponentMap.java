/*
 * Extends the component map so that an optional comparison function can override two lookups: the
 * element declaration for an element within a taxonomy set, and the namespace used when comparing.
 * Each override asks the function first and falls back to the superclass when no function was
 * given or the function returns null.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMapImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * The <code>DashboardXBRLDocumentComponentMap</code> class customizes component
 * mapping behavior to support toolkits special usage.
 *
 */
public class DashboardXBRLDocumentComponentMap extends XBRLDocumentComponentMapImpl
{
    /**
     * May be null, in which case both overrides behave exactly like the superclass.
     */
    private DashboardComparisonFunction comparisonFunction;

    /**
     * Constructs a <code>DashboardXBRLDocumentComponentMap</code> object
     * with the specified <code>DashboardComparisonFunction</code> object.
     * @param aFunc The <code>DashboardComparisonFunction</code> object.
     */
    public DashboardXBRLDocumentComponentMap(DashboardComparisonFunction aFunc)
    {
        super();
        comparisonFunction = aFunc;
    }

    public ElementDecl getElementDecl(ElementDecl anElement, TaxonomySet aTaxonomySet)
    {
        if (comparisonFunction != null)
        {
            ElementDecl aDecl = comparisonFunction.getElementDecl(anElement, aTaxonomySet);
            if (aDecl != null)
            {
                return aDecl;
            }
        }
        return super.getElementDecl(anElement, aTaxonomySet);
    }

    protected String getNamespaceForComparison(String aTargetNamespace)
    {
        if (comparisonFunction != null)
        {
            String aNamespace = comparisonFunction.getNamespaceForComparison(aTargetNamespace);
            // A null answer means no override and the superclass namespace is used, so a function
            // cannot force a null namespace.
            if (aNamespace != null)
            {
                return aNamespace;
            }
        }
        return super.getNamespaceForComparison(aTargetNamespace);
    }

}
