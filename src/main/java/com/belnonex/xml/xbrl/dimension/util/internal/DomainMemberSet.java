/*
 * Holds, for one dimension, the set of member declarations allowed for it, together with its
 * default member. The item-based constructor fills the set by walking the dimension's domain
 * relationships and each member's children recursively, adding only members marked usable.
 * intersect and minus build new sets only when both operands share the same dimension, which is
 * matched by reference.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DomainMemberSet
{
    private ElementDecl dimensionDecl;
    private ElementDecl defaultMemberDecl;
    /**
     * This is backed by a HashSet, so adding the same declaration twice keeps one entry, and
     * membership follows ElementDecl equality.
     */
    private Set domainMemberSet;

    public DomainMemberSet(ElementDecl dimensionDecl, ElementDecl defaultMemberDecl) {
        this.dimensionDecl = dimensionDecl;
        this.defaultMemberDecl=defaultMemberDecl;
        // The initial capacity of 5 only sizes the table; the set grows as needed.
        this.domainMemberSet = new HashSet(5);
    }

    public DomainMemberSet(ExplicitDimensionItem dimensionItem) {
        this(dimensionItem.getElementDecl(),dimensionItem.getDefaultDomainMemberDecl());
        // This runs after the delegating constructor, so the set already exists when members are
        // added.
        addDomainMemberInternal(dimensionItem);
    }

    public void addDomainMemberElementDecl(ElementDecl decl)
    {
        domainMemberSet.add(decl);
    }

    public void removeDomainMemberElementDecl(ElementDecl decl)
    {
        domainMemberSet.remove(decl);
    }
    
    public void removeAllDomainMemberElementDecls()
    {
        domainMemberSet.clear();
    }

    public Iterator getDomainMemberElementDecls()
    {
        // The iterator walks the live set, and its order is not defined by the set.
        return this.domainMemberSet.iterator();
    }
        
    public ElementDecl getDimensionElementDecl()
    {
        return this.dimensionDecl;
    }
            
    public DomainMemberSet intersect(DomainMemberSet another)
    {
        // Dimensions are compared by reference. For a different dimension, this very object is
        // returned unchanged rather than a copy.
        if (this.dimensionDecl != another.getDimensionElementDecl()) {
            return this;
        }
        else {
            // The result keeps this set's default member and holds only the members present in
            // both sets, and neither input is changed. Example: {A,B,C} intersected with {B,C,D}
            // gives {B,C}.
            DomainMemberSet result = new DomainMemberSet(dimensionDecl,defaultMemberDecl);
            result.domainMemberSet.addAll(this.domainMemberSet);
            result.domainMemberSet.retainAll(another.domainMemberSet);
            return result;
        }
    }

    public DomainMemberSet minus(DomainMemberSet another)
    {
        if (this.dimensionDecl != another.getDimensionElementDecl()) {
            return this;
        }
        else {
            // This follows the same pattern as intersect. Example: {A,B,C} minus {B,D} gives {A}.
            DomainMemberSet result = new DomainMemberSet(dimensionDecl,defaultMemberDecl);
            result.domainMemberSet.addAll(this.domainMemberSet);
            result.domainMemberSet.removeAll(another.domainMemberSet);
            return result;
        }
    }

    private void addDomainMemberInternal(ExplicitDimensionItem dimensionItem)
    {
        DimensionDomainRelationshipList dimensionDomains = dimensionItem
                .getDimensionDomainRelationships();
        int size = dimensionDomains.size();
        for (int index = 0; index < size; index++) {
            DimensionDomainRelationship domain = dimensionDomains.get(index);
            DomainMember m = domain.getDomainMember();

            // A top-level member is added only if its relationship is usable, but its children are
            // walked regardless, so usable descendants of an unusable member still enter the set.
            if (domain.isUsable()) {
                this.addDomainMemberElementDecl(m.getElementDecl());
            }
            addDomainMemberInternalSub(dimensionItem, m);
        }
    }

    private void addDomainMemberInternalSub(ExplicitDimensionItem dimensionItem,
            DomainMember member)
    {
        DomainMemberList list = member.getChildren();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            DomainMember child = list.get(index);
            if (child.isUsable()) {
                this.addDomainMemberElementDecl(child.getElementDecl());
            }
            // The walk goes depth first through the whole member tree, and each child is tested
            // for usability on its own.
            addDomainMemberInternalSub(dimensionItem, child);
        }
    }

    /**
     * 
     * @return  Default domain member decl. This may returns null.
     */
    public ElementDecl getDefaultMemberDecl()
    {
        return this.defaultMemberDecl;
    }
}
