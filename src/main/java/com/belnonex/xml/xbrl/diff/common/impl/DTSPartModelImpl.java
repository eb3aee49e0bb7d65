/*
 * Immutable record of one link from a parent XBRL document to a child document, with its
 * simple-link properties, link type and included flag. Equality compares the two documents and the
 * properties by reference along with the two primitive fields, and the hash is computed once in
 * the constructor from those same values.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class DTSPartModelImpl implements DTSPartModel {
    private final XBRLDocument parentDocument;
    private final XBRLDocument childDocument;
    private final SimpleLinkProps simpleLinkProps;
    private final short linkType;
    private final boolean included;
    /**
     * Precomputed in the constructor; since every field is final, it never goes stale.
     */
    private final int hashValue;

    public DTSPartModelImpl(XBRLDocument parentDocument, XBRLDocument childDocument, SimpleLinkProps simpleLinkProps, short linkType) {
        // The four-argument form treats the link as not included.
        this(parentDocument, childDocument, simpleLinkProps, linkType, false);
    }

    public DTSPartModelImpl(XBRLDocument parentDocument, XBRLDocument childDocument, SimpleLinkProps simpleLinkProps, short linkType, boolean included) {
        this.parentDocument = parentDocument;
        this.childDocument = childDocument;
        this.simpleLinkProps = simpleLinkProps;
        this.linkType = linkType;
        this.included = included;

        // The class hash seeds the sum and each non-null part adds its own hash; for linkType 3
        // with included true the last step adds 4, and int overflow just wraps.
        int i = DTSPartModel.class.hashCode();
        if (getParentDocument() != null) {
            i += getParentDocument().hashCode();
        }
        if (getChildDocument() != null) {
            i += getChildDocument().hashCode();
        }
        if (getSimpleLinkProps() != null) {
            i += getSimpleLinkProps().hashCode();
        }
        i += getLinkType() + (isIncluded() ? 1 : 0);
        this.hashValue = i;
    }

    public XBRLDocument getParentDocument() {
        return this.parentDocument;
    }

    public XBRLDocument getChildDocument() {
        return this.childDocument;
    }

    public SimpleLinkProps getSimpleLinkProps() {
        return this.simpleLinkProps;
    }

    public short getLinkType() {
        return this.linkType;
    }

    public boolean isIncluded() {
        return this.included;
    }

    public boolean equals(Object other) {
        if ((other instanceof DTSPartModel)) {
            DTSPartModel model = (DTSPartModel) other;

            // The documents and properties are compared with ==, so distinct but equal-looking
            // objects make the models unequal.
            return (model.getParentDocument() == getParentDocument()) && (model.getChildDocument() == getChildDocument()) && (model.getSimpleLinkProps() == getSimpleLinkProps()) && (model.getLinkType() == getLinkType()) && (model.isIncluded() == isIncluded());
        }

        // Here other is not a DTSPartModel, so Object's identity check always returns false.
        return super.equals(other);
    }

    public int hashCode() {
        return this.hashValue;
    }
}
