package com.belnonex.xml.xbrl.tool.dimension.editlink;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the relation link manipulations requested for one target element.
 */
public class TaxonomyEditInformation {

    private ElementDecl targetElementDecl;

    private boolean newElementDecl;

    /**
     * Created on the first add. Null and empty both mean there are no manipulations.
     */
    private List relationLinkManipulations;
    
    private TaxonomySet taxonomySet;

    /**
     * Constructor for the TaxonomyEditInformation object
     */
    public TaxonomyEditInformation() {
        // nop
    }

    /**
     * Getter for property newElementDecl.
     *
     * @return Value of property newElementDecl.
     */
    public boolean isNewElementDecl() {
        return newElementDecl;
    }

    /**
     * Setter for property newElementDecl.
     *
     * @param newElementDecl
     *            New value of property newElementDecl.
     */
    public void setNewElementDecl(boolean newElementDecl) {
        this.newElementDecl = newElementDecl;
    }

    /**
     * Getter for property targetElementDecl.
     *
     * @return Value of property targetElementDecl.
     */
    public ElementDecl getTargetElementDecl() {
        return targetElementDecl;
    }

    /**
     * Setter for property targetElementDecl.
     *
     * @param targetElementDecl
     *            New value of property targetElementDecl.
     */
    public void setTargetElementDecl(ElementDecl targetElementDecl) {
        this.targetElementDecl = targetElementDecl;
    }

    /**
     * Gets the relationLinkManipulationCount attribute of the
     * TaxonomyEditInformation object
     *
     * @return The relationLinkManipulationCount value
     */
    public int getRelationLinkManipulationCount() {
        if (relationLinkManipulations == null) {
            return 0;
        }
        return relationLinkManipulations.size();
    }

    /**
     * Gets the relationLinkManipulation attribute of the TaxonomyEditInformation
     * object
     *
     * @param index
     *            Index of the manipulation
     * @return The relationLinkManipulation value
     */
    public RelationLinkManipulationInformation getRelationLinkManipulation(int index) {
        if (relationLinkManipulations == null) {
            // Before any add, every index fails with the same exception type that ArrayList.get
            // would throw.
            throw new IndexOutOfBoundsException("index " + index);
        }
        return (RelationLinkManipulationInformation) relationLinkManipulations
                .get(index);
    }

    /**
     * Returns a new array in insertion order; it is empty, never null, when nothing matches.
     */
    public RelationLinkManipulationInformation[] getRelationLinkManipulations(
            short linkType, int manipulationType) {
        List list = new ArrayList();
        int count = this.getRelationLinkManipulationCount();
        for (int i = 0; i < count; i++) {
            RelationLinkManipulationInformation info = this.getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType
                    && info.getManipulationType() == manipulationType) {
                list.add(info);
            }
        }
        return (RelationLinkManipulationInformation[]) list
                .toArray(new RelationLinkManipulationInformation[list.size()]);
    }
    
    /**
     * True if any manipulation has this link type, whatever its manipulation type.
     */
    public boolean containsRelationLinkManipulationInformation(short linkType) {
        int count = this.getRelationLinkManipulationCount();
        for (int i = 0; i < count; i++) {
            if (this.getRelationLinkManipulation(i).getLinkType() == linkType) {
                return true;
            }
        }
        return false;
    }
    
    public boolean containsRelationLinkManipulationInformation(short linkType, int manipulationType) {
        int count = this.getRelationLinkManipulationCount();
        for (int i = 0; i < count; i++) {
            RelationLinkManipulationInformation info = this.getRelationLinkManipulation(i);
            if (info.getLinkType() == linkType
                    && info.getManipulationType() == manipulationType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a manipulation to the relation link manipulations of the
     * TaxonomyEditInformation object
     *
     * @param relationLinkManipulation
     *            The manipulation to be added
     */
    public void addRelationLinkManipulation(
            RelationLinkManipulationInformation relationLinkManipulation) {
        if (relationLinkManipulations == null) {
            // The capacity of 5 only sets the initial size; the list still grows.
            relationLinkManipulations = new ArrayList(5);
        }
        relationLinkManipulations.add(relationLinkManipulation);
    }

    /**
     * Removes a manipulation from the relation link manipulations of the
     * TaxonomyEditInformation object
     *
     * @param relationLinkManipulation
     *            The manipulation to be removed
     */
    public void removeRelationLinkManipulation(
            RelationLinkManipulationInformation relationLinkManipulation) {
        if (relationLinkManipulations != null) {
            // RelationLinkManipulationInformation does not override equals, so this matches by
            // identity and removes only the first occurrence. An instance added twice stays in the
            // list once.
            relationLinkManipulations.remove(relationLinkManipulation);
        }
    }

    public void removeAllRelationLinkManipulations() {
        if (relationLinkManipulations != null) {
            // The list object is kept, so the count goes back to 0.
            relationLinkManipulations.clear();
        }
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }
}
