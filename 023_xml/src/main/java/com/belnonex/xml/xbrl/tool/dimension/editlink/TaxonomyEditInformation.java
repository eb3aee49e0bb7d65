/*
 * Collects the pending edits for one target element declaration: whether the declaration is new,
 * the taxonomy set it belongs to, and an ordered list of RelationLinkManipulationInformation
 * entries. The list is only created by the first add. Before that, the count is 0 and index access
 * throws. Lookups scan the list in insertion order, matching on link type and, in some methods,
 * manipulation type.
 */
package com.belnonex.xml.xbrl.tool.dimension.editlink;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

public class TaxonomyEditInformation {

    private ElementDecl m_targetElementDecl;

    private boolean m_newElementDecl;

    /**
     * Raw List that stays null until the first add. Entries are cast to
     * RelationLinkManipulationInformation when read, so adding any other type through this class
     * is not possible.
     */
    private List m_relationLinkManipurationList;

    private TaxonomySet m_taxonomySet;

    public boolean isNewElementDecl() {
        return m_newElementDecl;
    }

    public void setNewElementDecl(boolean newElementDecl) {
        m_newElementDecl = newElementDecl;
    }

    public ElementDecl getTargetElementDecl() {
        return m_targetElementDecl;
    }

    public void setTargetElementDecl(ElementDecl elementDecl) {
        m_targetElementDecl = elementDecl;
    }

    public int getRelationLinkManipulationCount() {
        return (m_relationLinkManipurationList == null) ? 0 : m_relationLinkManipurationList.size();
    }

    public RelationLinkManipulationInformation getRelationLinkManipulation(int index) {
        if (m_relationLinkManipurationList == null) {
            // Thrown explicitly so that an empty, never-created list fails the same way as an
            // out-of-range index on a real list.
            throw new IndexOutOfBoundsException("index " + index);
        }
        return (RelationLinkManipulationInformation) m_relationLinkManipurationList.get(index);
    }

    /**
     * Returns a new array in insertion order, empty but never null when nothing matches. Example:
     * entries (3, MN_ADD), (3, MN_REMOVE), (3, MN_ADD) queried with linkType 3 and MN_ADD give the
     * first and third entries.
     */
    public RelationLinkManipulationInformation[] getRelationLinkManipulations(short linkType, int mnType) {
        List list = new ArrayList();
        for (int i = 0, imax = getRelationLinkManipulationCount(); i < imax; i++) {
            RelationLinkManipulationInformation info = getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType && info.getManipulationType() == mnType) {
                list.add(info);
            }
        }
        // The array is presized to the match count, so toArray fills it and returns that same
        // array.
        RelationLinkManipulationInformation[] result = new RelationLinkManipulationInformation[list.size()];
        return (RelationLinkManipulationInformation[]) list.toArray(result);
    }

    /**
     * Matches any manipulation type. Returns false when the list is null or empty.
     */
    public boolean containsRelationLinkManipulationInformation(short linkType) {
        for (int i = 0, imax = getRelationLinkManipulationCount(); i < imax; i++) {
            RelationLinkManipulationInformation info = getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType) {
                return true;
            }
        }
        return false;
    }

    public boolean containsRelationLinkManipulationInformation(short linkType, int mnType) {
        for (int i = 0, imax = getRelationLinkManipulationCount(); i < imax; i++) {
            RelationLinkManipulationInformation info = getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType && info.getManipulationType() == mnType) {
                return true;
            }
        }
        return false;
    }

    public void addRelationLinkManipulation(RelationLinkManipulationInformation info) {
        if (m_relationLinkManipurationList == null) {
            // Created only here, with an initial capacity of 5. All other methods handle a null
            // list.
            m_relationLinkManipurationList = new ArrayList(5);
        }
        // Duplicates are allowed: adding the same object twice stores it twice.
        m_relationLinkManipurationList.add(info);
    }

    public void removeRelationLinkManipulation(RelationLinkManipulationInformation info) {
        if (m_relationLinkManipurationList != null) {
            // List.remove removes only the first equal entry. RelationLinkManipulationInformation
            // does not override equals, so equality is object identity.
            m_relationLinkManipurationList.remove(info);
        }
    }

    public void removeAllRelationLinkManipulations() {
        if (m_relationLinkManipurationList != null) {
            // Clears the list but keeps the list object, so the count drops to 0 and later adds
            // reuse it.
            m_relationLinkManipurationList.clear();
        }
    }

    public TaxonomySet getTaxonomySet() {
        return m_taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        m_taxonomySet = taxonomySet;
    }

}
