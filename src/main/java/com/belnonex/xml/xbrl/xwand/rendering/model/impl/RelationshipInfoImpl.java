/*
 * Stores the settings for a traversal of taxonomy relationships: link type, extended link role,
 * arcrole, traversal mode and depth, starting index, start and end concepts, and whether to ignore
 * the starting concept or abstract concepts. The fields are plain values with getters and setters,
 * and no traversal is done here. Subclasses such as the relationship axis and the existence
 * condition reuse these settings, and the existence condition changes one default in its
 * constructor.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class RelationshipInfoImpl extends BaseAttrsImpl implements RelationshipInfo {

    /**
     * A new object starts with link type 1, traversal mode 0, depth 1, starting index 0, both
     * ignore flags false, and null roles and concepts until they are set.
     */
    short relationLinkType = 1;
    String extendedLinkRole = null;
    String arcrole = null;
    short traversalMode = 0;
    int traversalDepth = 1;
    int startIndex = 0;
    boolean ignoreStartingConcept = false;
    boolean ignoreAbstract = false;
    ElementDecl startConcept = null;
    ElementDecl endConcept = null;

    /**
     * Default constructor
     */
    public RelationshipInfoImpl() {
    }

    public short getRelationLinkType() {
        return relationLinkType;
    }

    public String getExtendedLinkRole() {
        return extendedLinkRole;
    }

    public String getArcrole() {
        return arcrole;
    }

    public short getTraversalMode() {
        return traversalMode;
    }

    public int getTraversalDepth() {
        return traversalDepth;
    }

    /**
     * Both ignore flags are read through methods named after the flag itself, without an is
     * prefix.
     */
    public boolean ignoreStartingConcept() {
        return ignoreStartingConcept;
    }

    public boolean ignoreAbstract() {
        return ignoreAbstract;
    }

    public ElementDecl getStartingConcept() {
        return startConcept;
    }

    public ElementDecl getEndingConcept() {
        return endConcept;
    }

    public void setRelationLinkType(short value) {
        relationLinkType = value;
    }

    public void setExtendedLinkRole(String value) {
        extendedLinkRole = value;
    }

    public void setArcrole(String value) {
        arcrole = value;
    }

    public void setTraversalMode(short value) {
        traversalMode = value;
    }

    public void setTraversalDepth(int value) {
        traversalDepth = value;
    }

    public void setIgnoreStartingConcept(boolean value) {
        ignoreStartingConcept = value;
    }

    public void setIgnoreAbstract(boolean value) {
        ignoreAbstract = value;
    }

    public void setStartingConcept(ElementDecl value) {
        startConcept = value;
    }

    public void setEndingConcept(ElementDecl value) {
        endConcept = value;
    }

    public int getStartingIndex() {
        return startIndex;
    }

    public void setStartingIndex(int value) {
        startIndex = value;
    }
}
