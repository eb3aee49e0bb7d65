/*
 * Wraps a Linkbase as a read-only document inside a wrapping taxonomy set. Documentation reads are
 * forwarded to the wrapped linkbase while documentation edits throw UnsupportedOperationException.
 * Parent schemas are kept in this wrapper's own list, which callers fill and trim through
 * addParentSchema and removeParentSchema, independently of the wrapped linkbase's parent list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XBRLDocumentWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;

/**
 * Wrapper for Linkbase.
 * 
 */
public final class LinkbaseWrapper extends XBRLDocumentWrapper implements LinkbaseInt
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 5961531716753059931L;

	// ////////////////////////////////////////////////////////////////////
	// Internal status
	// ////////////////////////////////////////////////////////////////////

	/** Wrapping Linkbase. */
	private final Linkbase              m_orgLinkbase;

	// ////////////////////////////////////////////////////////////////////
	// Related XMLSchema list
	// ////////////////////////////////////////////////////////////////////

	/** List for parent schemas. */
	private XBRLDocumentListImpl        m_wrpPSchemaList;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param taxonomySet
	 *            parent wrapping TaxonomySet
	 * @param orgLinkbase
	 *            wrapping Linkbase of the wrapping
	 */
	public LinkbaseWrapper(final TaxonomySetWrapper taxonomySet, final Linkbase orgLinkbase)
	{
		super(taxonomySet, orgLinkbase);
		m_orgLinkbase = orgLinkbase;
		// The wrapped linkbase must also implement LinkbaseInt, or this cast throws
		// ClassCastException; its parent-schema count only sizes the new list, and no schema is
		// copied into it here.
		m_wrpPSchemaList = new XBRLDocumentListImpl(((LinkbaseInt)orgLinkbase).getParentSchemas().size());
	}


    public TaxonomySet getOwnerTaxonomySet()
    {
    	// Returns the taxonomy-set field inherited from XBRLDocumentWrapper rather than asking the
    	// wrapped linkbase, so the owner is the wrapping set.
    	return m_taxonomySet;
    }

	public DocumentationList getDocumentations()
	{
		// Forwards to the wrapped linkbase, so the result is whatever list it returns.
		return m_orgLinkbase.getDocumentations();
	}
	public void addDocumentation(Documentation doc)
	{
		// Rejected because the wrapper is a read-only view of the wrapped linkbase.
		throw new UnsupportedOperationException();
	}
	public void insertDocumentation(Documentation doc, Documentation nextDoc)
	{
		// Rejected for the same read-only reason as addDocumentation.
		throw new UnsupportedOperationException();
	}
	public boolean removeDocumentation(Documentation doc)
	{
		// Rejected for the same read-only reason; no boolean is ever returned.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
    public XBRLDocumentList getParentSchemas()
    {
		// Returns this wrapper's own list, so only schemas registered through addParentSchema
		// appear, not the wrapped linkbase's parents.
		return m_wrpPSchemaList;
	}

	/**
	 * {@inheritDoc}
	 */
    public void addParentSchema(final XMLSchema parent)
    {
		// Changes only this wrapper's list; the wrapped linkbase is left untouched.
		m_wrpPSchemaList.add(parent);
	}

	/**
	 * {@inheritDoc}
	 */
    public void removeParentSchema(final XMLSchema parent)
    {
		// Changes only this wrapper's list; the wrapped linkbase is left untouched.
		m_wrpPSchemaList.remove(parent);
	}
}
