/*
 * Describes a target item through its element declaration, parent instance element and context
 * filter, together with a beginning flag and a preferred label. matchesFact checks a fact against
 * each criterion that is set, skips the null ones, and accepts the fact only when all of them
 * pass.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DefaultTargetItemInfo implements TargetItemInfo
{
    private NamedFilterSet contextFilter;
    
    private InstanceElement parent;
    
    private ElementDecl elementDecl;

    private boolean beginning;

    private String preferredLabel;

    public DefaultTargetItemInfo()
    {
        // Starts with an empty filter set, which accepts every fact, so matchesFact applies no
        // context restriction until filters are added.
        contextFilter = new NamedFilterSet();
    }

    public NamedFilterSet getContextFilter()
    {
        return contextFilter;
    }

    public void setContextFilter(NamedFilterSet contextFilter)
    {
        this.contextFilter = contextFilter;
    }

    public ElementDecl getElementDecl()
    {
        return elementDecl;
    }

    public void setElementDecl(ElementDecl elementDecl)
    {
        this.elementDecl = elementDecl;
    }

    public InstanceElement getParent()
    {
        return parent;
    }

    public void setParent(InstanceElement parent)
    {
        this.parent = parent;
    }

    public boolean isBeginning()
    {
        return beginning;
    }

    public void setBeginning(boolean beginning)
    {
        this.beginning = beginning;
    }

    public String getPreferredLabel()
    {
        return preferredLabel;
    }

    public void setPreferredLabel(String preferredLabel)
    {
        this.preferredLabel = preferredLabel;
    }

    public boolean matchesFact(Item fact)
    {
        if (elementDecl != null && ! elementDecl.equals(fact.getElementDecl()))
        {
            return false;
        }
        if (parent != null)
        {
            // A root parent stands for several instances: the fact's parent must be one of them,
            // compared by identity, and breaking out early leaves i below iMax.
            if (parent instanceof RootInstanceElement)
            {
                RootInstanceElement rootElement = (RootInstanceElement)parent;
                int i = 0, iMax = rootElement.getInstanceCount();
                for (; i < iMax; ++i)
                {
                    if (fact.getParent() == rootElement.getInstance(i))
                    {
                        break;
                    }
                }
                // Reaching iMax means no instance matched; with zero instances every fact fails
                // this check.
                if (i >= iMax)
                {
                    return false;
                }
            }
            else
            {
                if (! parent.equals(fact.getParent()))
                {
                    return false;
                }
            }
        }
        if (contextFilter != null)
        {
            // The filter receives "beginning" or "normal" as its filter object, chosen by the
            // beginning flag.
            String positionCategory = isBeginning() ? "beginning" : "normal";
            if (! contextFilter.accept(fact, positionCategory))
            {
                return false;
            }
        }
        return true;
    }
}
