/*
 * Read-only view of an unresolved anchor. System id, fragment identifier and anchor type come from
 * the wrapped anchor, while the owner taxonomy set or instance is the one given to this wrapper.
 * Both setters throw UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;

public final class UnresolvedAnchorWrapper implements UnresolvedAnchor, java.io.Serializable
{
    private final TaxonomySet m_wrpTaxonomySet;
    private final Instance m_wrpInstance;
    private final UnresolvedAnchor m_orgUnresAnchor;

    private static final long serialVersionUID=8808643021214351323L;

    /**
     * The runtime type of ownerObj decides which single owner field is set: a TaxonomySet fills
     * only m_wrpTaxonomySet and an Instance fills only m_wrpInstance. Anything else, null
     * included, leaves both null, so both owner getters then return null.
     */
    public UnresolvedAnchorWrapper(Object ownerObj, UnresolvedAnchor orgUnresAnchor)
    {
        if (ownerObj instanceof TaxonomySet)
        {
            this.m_wrpTaxonomySet = (TaxonomySet) ownerObj;
            this.m_wrpInstance = null;

        }
        else if (ownerObj instanceof Instance)
        {
            this.m_wrpTaxonomySet = null;
            this.m_wrpInstance = (Instance) ownerObj;
        }
        else
        {
        	//n'existe pas
            this.m_wrpTaxonomySet = null;
            this.m_wrpInstance = null;
        }

        // Not checked for null; a null anchor makes each delegating getter throw
        // NullPointerException.
        this.m_orgUnresAnchor = orgUnresAnchor;
    }

    @Override
	public String getSystemId()
    {
        return this.m_orgUnresAnchor.getSystemId();
    }

    @Override
	public void setSystemId(String systemId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
	public String getFragmentIdentifier()
    {
        return this.m_orgUnresAnchor.getFragmentIdentifier();
    }

    @Override
	public void setFragmentIdentifier(String fragmentIdentifier)
    {
        throw new UnsupportedOperationException();
    }

    @Override
	public TaxonomySet getOwnerTaxonomySet()
    {
        return this.m_wrpTaxonomySet;
    }

    @Override
	public Instance getOwnerInstance()
    {
        return this.m_wrpInstance;
    }

    @Override
	public short getAnchorType()
    {
        return this.m_orgUnresAnchor.getAnchorType();
    }
}
