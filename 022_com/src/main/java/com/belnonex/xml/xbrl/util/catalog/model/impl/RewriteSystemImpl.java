package com.belnonex.xml.xbrl.util.catalog.model.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.catalog.model.Catalog;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogAttrList;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogElem;
import com.belnonex.xml.xbrl.util.catalog.model.RewriteSystem;

/**
 * The implementation class of the RewriteSystem interface.
 */
public class RewriteSystemImpl extends CatalogElemImpl
implements RewriteSystem {
    /**
     * Constructor. Creates a RewriteSystem instance.
     * @param root the root catalog.
     * @param parent the parent node.
     */
    public RewriteSystemImpl(Catalog root, CatalogElem parent) {
        // The super call must come first, so the null check runs afterwards. A rewrite element
        // cannot exist without both a catalog and a parent.
        super(root, parent);
        if (root == null || parent == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns the namespace URI.
     * @return the namespace URI
     */
    public String getNamespaceURI() {
        return "urn:oasis:names:tc:entity:xmlns:xml:catalog";
    }

    /**
     * Returns the local name.
     * @return the local name
     */
    public String getLocalName() {
        return "rewriteSystem";
    }

    /**
     * Returns the systemIdStartString attribute value.
     * @return the systemIdStartString attribute value.
     */
    public String getSystemIdStartString() {
        CatalogAttrList attrList = getAttributes();
        // A null namespace selects the unqualified attribute. addAttribute stores an empty
        // namespace as null, so both forms match.
        return attrList.getAttributeValue(null, "systemIdStartString");
    }

    /**
     * Returns the rewritePrefix attribute value.
     * @return the rewritePrefix attribute value.
     */
    public String getRewritePrefix() {
        CatalogAttrList attrList = getAttributes();
        return attrList.getAttributeValue(null, "rewritePrefix");
    }

    /**
     * Returns the rewritePrefix attribute value, which is resolved
     * to an absolute URI.
     * @return the rewritePrefix attribute value, whose value is resolved
     * against the base URI.
     */
    public String getAbsoluteRewritePrefix() {
        String rwPrefix = getRewritePrefix();
        // The base URI includes this element's own xml:base and those of its ancestors, ending at
        // the catalog's system ID.
        rwPrefix = URIUtils.toAbsoluteURIString(getBaseURI(), rwPrefix);
        // convert it to system ID format
        rwPrefix = URIUtils.toSystemId(rwPrefix);
        return rwPrefix;
    }

    /**
     * Checks validity of the child to be added to this element.
     * @param child the child to be checked.
     * @return always false; this element has no children.
     */
    protected boolean isValidChild(CatalogElem child) {
        // rewriteSystem is a leaf, so addChild on it always throws.
        return false;
    }

    /**
     * Returns a human-readable and reasonably succinct
     * representation of this node.
     * @return the string representation of this node.
     */
    public String toString() {
        // The attributes are listed because the local name alone does not tell one rule from
        // another.
        return super.toString() + " : "
            + getAttributes().toString();
    }

}
