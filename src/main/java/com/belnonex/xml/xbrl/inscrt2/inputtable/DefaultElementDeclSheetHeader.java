/*
 * Sheet header for an element declaration, linked to a parent header to form a tree and carrying
 * an XLink role, preferred label, weight, label type and visibility flag. Its parent chain gives
 * the declaration path from the root; matchesPath compares that path against a role, label and
 * path, and getHeaderObjectAt walks the chain to reach an ancestor at a given depth.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

public class DefaultElementDeclSheetHeader extends DefaultInstanceSheetHeader implements ElementDeclSheetHeader {
    private static final BigDecimal ZERO = new BigDecimal("0");
    private boolean valueVisible = true;
    private ElementDeclSheetHeader parent;
    private String xLinkRole;
    private String preferredLabel;
    /**
     * Defaults to zero until setWeight is called.
     */
    private BigDecimal weight = ZERO;
    private int labelType = 0;

    public DefaultElementDeclSheetHeader(ElementDecl elementDecl) {
        this(elementDecl, null, null, 0);
    }

    public DefaultElementDeclSheetHeader(ElementDecl elementDecl, int depth) {
        this(elementDecl, null, null, depth);
    }

    public DefaultElementDeclSheetHeader(ElementDecl elementDecl, String xLinkRole) {
        this(elementDecl, null, xLinkRole, 0);
    }

    /**
     * depth is stored as given and is not checked against the length of the parent chain.
     */
    public DefaultElementDeclSheetHeader(ElementDecl elementDecl, ElementDeclSheetHeader parent, String xLinkRole, int depth) {
        super(elementDecl, depth);
        this.valueVisible = true;
        this.parent = parent;
        this.xLinkRole = xLinkRole;
    }

    public ElementDecl getElmentDecl() {
        return (ElementDecl) getHeaderObject();
    }

    public int getLabelType() {
        return this.labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public boolean isValueVisible() {
        return this.valueVisible;
    }

    public void setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
    }

    public ElementDeclSheetHeader getParent() {
        return this.parent;
    }

    public String getXLinkRole() {
        return this.xLinkRole;
    }

    /**
     * Fills the array from its end while walking up the parents, so it is root first: for C under
     * B under A the result is A, B, C.
     */
    public ElementDecl[] getElementDeclPath() {
        int pathLength = getPathLength();
        ElementDecl[] decl = new ElementDecl[pathLength];

        ElementDeclSheetHeader header = this;

        while (header != null) {
            --pathLength;
            decl[pathLength] = header.getElmentDecl();
            header = header.getParent();
        }

        return decl;
    }

    private int getPathLength() {
        int pathLength = 1;
        ElementDeclSheetHeader parent = getParent();

        while (parent != null) {
            ++pathLength;
            parent = parent.getParent();
        }

        return pathLength;
    }

    /**
     * A null or empty path never matches. A header without a role, asked with a role, matches on
     * its own declaration alone; for example, path A, B, C matches a role-less C header. Otherwise
     * the length must equal the chain length, the preferred labels must both be null or be equal,
     * and each declaration is compared from the end upward with the parent chain.
     */
    public boolean matchesPath(String role, String preferredLabel, ElementDecl[] declPath) {
        if ((declPath == null) || (declPath.length == 0)) {
            return false;
        }

        if (this.xLinkRole == null) {
            if (role != null) {
                if (!getElmentDecl().equals(declPath[declPath.length - 1])) {
                    return false;
                }

                return true;
            }
        }

        if (declPath.length != getPathLength()) {
            return false;
        }

        if (((preferredLabel != null) || (this.preferredLabel != null)) && ((preferredLabel == null) || (!preferredLabel.equals(this.preferredLabel)))) {
            return false;
        }

        ElementDeclSheetHeader header = this;
        int i = declPath.length - 1;

        while (i >= 0) {
            if (!declPath[i].equals(header.getElmentDecl())) {
                return false;
            }

            header = header.getParent();
            --i;
        }

        return true;
    }

    public String getPreferredLabel() {
        return this.preferredLabel;
    }

    public void setPreferredLabel(String preferredLabel) {
        this.preferredLabel = preferredLabel;
    }

    public BigDecimal getWeight() {
        return this.weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public boolean isInvalid() {
        return false;
    }

    /**
     * Takes one parent step per level between the own depth and the requested one, without reading
     * the parents' depths; for own depth 2 and depth 0 it returns the grandparent's object. A
     * depth above the own one, or beyond the root, runs out of parents and throws.
     */
    public Object getHeaderObjectAt(int depth) {
        int originalDepth = getDepth();
        ElementDeclSheetHeader header = this;

        while (originalDepth != depth) {
            --originalDepth;
            header = header.getParent();

            if (header == null) {
                throw new IllegalArgumentException("depth : " + depth);
            }
        }

        return header.getHeaderObject();
    }

    public boolean isAcceptedInstanceSheetValue(InstanceSheetValue value, int columnIndex) {
        return true;
    }
}
