/*
 * Walks the allowed members of one dimension and, for each member, produces the explicit-dimension
 * sub-element that states it on the configured side (segment or scenario). The default member
 * produces an empty array, so choosing it adds nothing to the context.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

public class SingleContextSubElementCreator implements
        ContextSubElementCreator
{
    private static final ContextSubElement[] EMPTY_ARRAY=new ContextSubElement[0];
    
    private DimensionalInstanceImpl instance;
    private ContextElementType type;
    private DomainMemberSet domainMemberSet;
    private Iterator domainMembers;
    /**
     * This stays null until the first next() or after reset(), and the getters return it directly.
     */
    private ContextSubElement[] curContextSubElements;

    public SingleContextSubElementCreator(DimensionalInstanceImpl instance,
            ContextElementType type,
            DomainMemberSet domainMemberSet)
    {
        this.instance = instance;
        this.domainMemberSet = domainMemberSet;
        // The iterator is taken at construction so next() can be called without calling reset()
        // first.
        this.domainMembers = this.domainMemberSet.getDomainMemberElementDecls();
        this.type = type;
    }

    public void reset()
    {
        // A fresh iterator over the set restarts the walk, and the current value is cleared to
        // match.
        this.domainMembers = domainMemberSet.getDomainMemberElementDecls();
        this.curContextSubElements = null;
    }

    public boolean next()
    {
        if (domainMembers.hasNext()) {
            ElementDecl decl = (ElementDecl) domainMembers.next();
            // The comparison is by reference; when the set has no default member (null), every
            // member declaration builds an element.
            if(decl==domainMemberSet.getDefaultMemberDecl()) {
                curContextSubElements=EMPTY_ARRAY;
            }
            else {
                // A new element is created on each call, so walking the members twice creates new
                // objects.
                curContextSubElements = new ContextSubElement[] { instance
                    .createExplicitDimensionElement(domainMemberSet
                            .getDimensionElementDecl(), decl) };
            }
            return true;
        }
        else {
            // After exhaustion, the getters return an empty array rather than the last value.
            curContextSubElements = EMPTY_ARRAY;
            return false;
        }
    }

    public ContextSubElement[] getSegmentContextSubElements()
    {
        if (type == ContextElementType.SEGMENT) {
            return curContextSubElements;
        }
        else {
            return EMPTY_ARRAY;
        }
    }

    public ContextSubElement[] getScenarioContextSubElements()
    {
        if (type == ContextElementType.SCENARIO) {
            return curContextSubElements;
        }
        else {
            return EMPTY_ARRAY;
        }
    }

}
