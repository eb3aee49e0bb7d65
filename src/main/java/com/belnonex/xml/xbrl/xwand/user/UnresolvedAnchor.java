package com.belnonex.xml.xbrl.xwand.user;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Interface to unresolve an URI reference that points to any XBRL document.
 * 
 * @xwand.apidevelop
 */
public interface UnresolvedAnchor extends Anchor {

    /**
     * Gets the URI reference of XBRL document.
     * 
     * @return the URI reference of XBRL document.
     */
    String getSystemId();

    /**
     * Sets the URI reference of XBRL document.
     * 
     * @param systemId
     *            URI reference of XBRL document.
     */
    void setSystemId(String systemId);

    /**
     * Gets the URI fragment part of XBRL document.
     * 
     * @return the URI fragment part of XBRL document.
     */
    String getFragmentIdentifier();

    /**
     * Sets the URI fragment part of XBRL document.
     * 
     * @param fragmentIdentifier
     *            URI fragment part of XBRL document.
     */
    void setFragmentIdentifier(String fragmentIdentifier);

    /**
     * Gets the owner TaxonomySet of this unresolved Anchor.
     * 
     * @return the owner TaxonomySet.
     * @see #getOwnerInstance
     */
    TaxonomySet getOwnerTaxonomySet();

    /**
     * Gets the owner Instance of this Anchor.
     * 
     * @return the owner Instance.
     * @see #getOwnerTaxonomySet
     */
    Instance getOwnerInstance();

}
