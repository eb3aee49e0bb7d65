/*
 * Presents a wrapped Linkbase as a generic linkbase within a report, and keeps its own list of
 * generic XLink declaration wrappers in step with the declarations of the wrapped linkbase.
 * Namespace, schema location, system id, id, language, base and documentation calls delegate to
 * the wrapped linkbase, and the methods that catch XBRLDataException turn it into versioning
 * errors built by superclass helpers. Adding schema location entries from a taxonomy set also
 * binds that set into the owner report's generic taxonomy set and, when the bound set has a schema
 * corpus, into the schema corpus held in the inner information. The report and the wrapped
 * linkbase are fixed at construction and required to be non-null.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkbaseInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericXLinkDeclInt;
import com.belnonex.xml.xbrl.ver.util.IteratorWrapper;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.ValidationUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Iterator;

/**
 * <b>XBRL Versioning</b> internal implementation of
 * <code>com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase</code> interface.
 */
public final class GenericLinkbaseImpl extends GenericComponentImpl implements
		GenericLinkbaseInt {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = -8205693706330928075L;

	/**
	 * <code>Report</code> instance wrapping the object.
	 */
	private final Report m_report;

	/**
	 * The wrapped <code>Linkbase</code> instance.
	 */
	private final Linkbase m_userLinkbase;

	/**
	 * The list of <code>XLinkDecl</code>s wrapped by
	 * <code>GenericXLinkDecl</code>s.
	 */
	private final GenericComponentListImpl<GenericXLinkDecl> m_xlDeclList;

	/**
	 * Constructor of the generic linkbase.
	 * 
	 * @param report
	 * 		The report where the generic linkbase is constructed.
	 * The report cannot be changed after construction.
	 * @param linkbase
	 * 		The wrapped <code>Linkbase</code> instance.
	 */
	public GenericLinkbaseImpl(Report report, Linkbase linkbase) {
		// Both collaborators are required, since almost every method dereferences one of them.
		if (report == null || linkbase == null) {
			throw new NullPointerException();
		}
		m_report = report;
		m_userLinkbase = linkbase;
		// The wrapper list starts empty and existing declarations of the wrapped linkbase are not
		// wrapped here, so it lists only declarations added or inserted through this object.
		m_xlDeclList = new GenericComponentListImpl<GenericXLinkDecl>();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#getXLinkDecls()
	 */
	public GenericComponentList<GenericXLinkDecl> getXLinkDecls() {
		// This is the live wrapper list, not a copy; changes must go through addXLinkDecl,
		// insertXLinkDecl and removeXLinkDecl to keep the wrapped linkbase in step.
		return m_xlDeclList;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#addXLinkDecl(com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl)
	 */
	public void addXLinkDecl(GenericXLinkDecl xlDecl) {
		// Ownership is checked by identity against this object, before either list changes;
		// getOwnerLinkbase below returns this for the comparison.
		if (xlDecl.getOwnerLinkbase() != this) {
			throw createError_ERROR_OWNER_DOCUMENT_MISMATCH(xlDecl);
		}
		try {
			// The wrapper is appended first, then the underlying declaration is taken through the
			// GenericXLinkDeclInt cast and appended to the wrapped linkbase, so xlDecl must
			// implement that internal interface.
			m_xlDeclList.add(xlDecl);
			UserXLinkDecl userXLinkDecl = 
					((GenericXLinkDeclInt)xlDecl).getUserXLinkDecl();
			m_userLinkbase.addXLinkDecl(userXLinkDecl);
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#insertXLinkDecl(com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl, com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl)
	 */
	public void insertXLinkDecl(GenericXLinkDecl xlDecl, GenericXLinkDecl before) {
		try {
			// The wrapper list places xlDecl ahead of before, or at the end when before is null or
			// absent.
			m_xlDeclList.insert(xlDecl, before);
			UserXLinkDecl userXLinkDecl = ((GenericXLinkDeclInt)xlDecl).getUserXLinkDecl();
			// The wrapped linkbase gets the underlying declaration of before as its anchor, or
			// null when before is null.
			UserXLinkDecl beforeUserDecl = before != null ? ((GenericXLinkDeclInt)before).getUserXLinkDecl() : null;
			m_userLinkbase.insertXLinkDecl(userXLinkDecl, beforeUserDecl);
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#removeXLinkDecl(com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl)
	 */
	public boolean removeXLinkDecl(GenericXLinkDecl xlDecl) {
		try {
			// The wrapped declaration is removed only when the wrapper was found in this list, so
			// an unknown xlDecl leaves both sides untouched and yields false.
			boolean result = m_xlDeclList.remove(xlDecl);
			if (result) {
				UserXLinkDecl userXLinkDecl = ((GenericXLinkDeclInt)xlDecl).getUserXLinkDecl();
				m_userLinkbase.removeXLinkDecl(userXLinkDecl);
			}
			return result;
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.internal.GenericDocumentInt#getOwnerReport()
	 */
	public Report getOwnerReport() {
		return m_report;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericDocument#getNamespaceURIs()
	 */
	public Iterator<String> getNamespaceURIs() {
		// The namespace URIs of the wrapped linkbase are returned through an IteratorWrapper.
		return new IteratorWrapper<>(m_userLinkbase.getNamespaceURIs());
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericDocument#getNamespacePrefix(java.lang.String)
	 */
	public String getNamespacePrefix(String namespaceURI) {
		String prefix = m_userLinkbase.getNamespacePrefix(namespaceURI);
		// When the wrapped linkbase has no binding, the reserved XML and xmlns namespace URIs
		// still resolve to their fixed prefixes xml and xmlns; any other unbound URI gives null.
		if (prefix == null) {
			if (StringUtils.isXmlNsURI(namespaceURI)) {
				prefix = "xml";
			}
			else if (StringUtils.isXmlnsNsURI(namespaceURI)) {
				prefix = "xmlns";
			}
		}
		return prefix;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericDocument#getNamespaceURI(java.lang.String)
	 */
	public String getNamespaceURI(String prefix) {
		return m_userLinkbase.getNamespaceURI(prefix);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericDocument#putNamespacePrefix(java.lang.String, java.lang.String)
	 */
	public void putNamespacePrefix(String prefix, String namespaceURI) {
		try {
			// A prefix binding the wrapped linkbase rejects is rethrown as a wrapped versioning
			// error.
			m_userLinkbase.putNamespacePrefix(prefix, namespaceURI);
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericDocument#removeNamespacePrefix(java.lang.String)
	 */
	public boolean removeNamespacePrefix(String namespaceURI) {
		// Takes a namespace URI, not a prefix, and returns whether the wrapped linkbase removed a
		// binding.
		return m_userLinkbase.removeNamespacePrefix(namespaceURI);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#getXLinkDeclsByRole(java.lang.String)
	 */
	public GenericComponentList<GenericXLinkDecl> getXLinkDeclsByRole(String role) {
		// Role is dereferenced by equals below, so null is refused before the scan.
		if (role == null) {
			throw new NullPointerException();
		}
		// A fresh list is built on every call, holding the same wrapper objects, so changing it
		// does not affect the linkbase's own list.
		GenericComponentListImpl<GenericXLinkDecl> selectedList =
				new GenericComponentListImpl<GenericXLinkDecl>();
		GenericComponentList<GenericXLinkDecl> decls = getXLinkDecls();
		for (int i = 0, n = decls.size(); i < n; i++) {
			GenericXLinkDecl decl = decls.get(i);
			String tempRole = decl.getRole();
			// Exact string match; a declaration with a null role never matches. With roles [r1,
			// r2, r1] and role r1, entries 0 and 2 are returned in that order.
			if (role.equals(tempRole)) {
				selectedList.add(decl);
			}
		}
		return selectedList;
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************          TaxonomySchemaModel          **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#getSchemaLocation()
	 */
	public String getSchemaLocation() {
		return m_userLinkbase.getSchemaLocation();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#setSchemaLocation(java.lang.String)
	 */
	public void setSchemaLocation(String location) {
		m_userLinkbase.setSchemaLocation(location);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#addSchemaLocationEntry(java.lang.String, java.lang.String)
	 */
	public void addSchemaLocationEntry(String namespace, String location) {
		// The current schemaLocation value is read, merged with the new namespace and location
		// pair by XMLUtils, with this document's system id also passed in, and written back whole.
		String schemaLocation = getSchemaLocation();
		setSchemaLocation(XMLUtils.addSchemaLocationEntry(getSystemId(), schemaLocation, namespace, location));
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase#addSchemaLocationEntries(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet)
	 */
	public void addSchemaLocationEntries(TaxonomySet taxonomySet) {
		// Refused up front, since the set is read and then bound into the report below.
		if (taxonomySet == null) {
			throw new NullPointerException();
		}

		// Only primary schemas are considered, and each entry is cast to XMLSchema.
		XBRLDocumentList list = taxonomySet.getPrimarySchemas();
		for (int i = 0, n = list.size(); i < n; i++) {
			XMLSchema schema = (XMLSchema)list.get(i);
			String ns = schema.getTargetNamespace();
			// The location is the schema's system id turned into an escaped absolute URI string.
			String loc = StringUtils.toEscapedAbsoluteURIString(schema.getSystemId());
			// A schema is skipped when either its target namespace or its location is null or
			// empty, such as a schema with no target namespace.
			if (StringUtils.isNullOrEmpty(ns) == false &&
					StringUtils.isNullOrEmpty(loc) == false) {
				addSchemaLocationEntry(ns, loc);
			}
		}

		// The owner report is cast to its internal interface to reach the generic taxonomy set it
		// keeps.
		ReportInt reportInt = (ReportInt)getOwnerReport();

		// Update the taxonomy set.
		TaxonomySet oldTSet = reportInt.getGNLTaxonomySet();
		// bindTaxonomySet combines the report's current set with the given one; a null result is
		// reported as an invalid taxonomy set error naming this linkbase.
		TaxonomySet newTSet = VersioningUtils.bindTaxonomySet(oldTSet, taxonomySet);
		if (newTSet == null) {
			throw invalidTaxonomySetError();
		}
		reportInt.setGNLTaxonomySet(newTSet);

		// Update the schema corpus.
		SchemaCorpus corpus = ((TaxonomySetImpl)newTSet).getSchemaCorpus();
		// Without a corpus in the bound set, the corpus held in the inner information is left as
		// it was.
		if (corpus != null) {
			InnerInformation info = getInnerInformation();
			SchemaCorpus corpusForGNL = info.getSchemaCorpusForGNL();

			// The held corpus and the new one are combined and the result replaces the held
			// corpus.
			SchemaCorpus newCorpusForGNL = ValidationUtils.bindSchemaCorpus(corpusForGNL, corpus);
			info.setSchemaCorpusForGNL(newCorpusForGNL);
		}
	}


	/*
	 *************************************************************************
	 *************************************************************************
	 ************************          XBRLDocument              *************
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#getSystemId()
	 */
	public String getSystemId() {
		return m_userLinkbase.getSystemId();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#setSystemId(java.lang.String)
	 */
	public void setSystemId(String systemId) {
		try {
			// A rejected system id becomes an invalid-system-id error carrying the value and
			// cause.
			m_userLinkbase.setSystemId(systemId);
		}
		catch (XBRLDataException e) {
			throw createError_ERROR_INVALID_SYSTEM_ID(systemId, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocument#getDocumentType()
	 */
	public short getDocumentType() {
		// Fixed document type code identifying this as a generic linkbase document.
		return VersioningDocument.DOCUMENT_TYPE_GENERIC_LINKBASE;
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************         IDAttrListElement             **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#getId()
	 */
	public String getId() {
		return m_userLinkbase.getId();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#setId(java.lang.String)
	 */
	public void setId(String value) {
		try {
			m_userLinkbase.setId(value);
		}
		catch (XBRLDataException e) {
			// The id attribute has no namespace, so its QName is built with a null namespace URI.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName(null, "id"), value, e);
		}
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************             NS Attributes             **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#getLanguage()
	 */
	public String getLanguage() {
		return m_userLinkbase.getLanguage();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#setLanguage(java.lang.String)
	 */
	public void setLanguage(String value) {
		try {
			m_userLinkbase.setLanguage(value);
		}
		catch (XBRLDataException e) {
			// The error names xml:lang through the XML namespace and the local name lang.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/XML/1998/namespace", "lang"), value, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#getBase()
	 */
	public String getBase() {
		return m_userLinkbase.getBaseURI();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Element#setBase(java.lang.String)
	 */
	public void setBase(String value) {
		try {
			m_userLinkbase.setBaseURI(value);
		}
		catch (XBRLDataException e) {
			// Same conversion as setLanguage, naming xml:base instead.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/XML/1998/namespace", "base"), value, e);
		}
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************            Documentation              **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentable#getDocumentations()
	 */
	public DocumentationList getDocumentations() {
		return m_userLinkbase.getDocumentations();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentable#addDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public void addDocumentation(Documentation documentation) {
		// Delegated without conversion; only insertDocumentation catches XBRLDataException.
		m_userLinkbase.addDocumentation(documentation);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentable#insertDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation, com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public void insertDocumentation(Documentation documentation,
			Documentation before) {
		try {
			// A rejected position or documentation is rethrown as a wrapped versioning error.
			m_userLinkbase.insertDocumentation(documentation, before);
		}
		catch (XBRLDataException e) {
			throw createError_WRAPPED_ERROR(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentable#removeDocumentation(com.belnonex.xml.xbrl.xwand.common.Documentation)
	 */
	public boolean removeDocumentation(Documentation documentation) {
		return m_userLinkbase.removeDocumentation(documentation);
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************            GenericElement             **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getNamespaceURI()
	 */
	public String getNamespaceURI() {
		// Fixed to the linkbase element of the XBRL 2003 linkbase namespace rather than read from
		// the wrapped linkbase.
		return "http://www.xbrl.org/2003/linkbase";
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getLocalName()
	 */
	public String getLocalName() {
		return "linkbase";
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getOwnerLinkbase()
	 */
	public GenericLinkbase getOwnerLinkbase() {
		// A linkbase is its own owner, which is the identity addXLinkDecl compares each
		// declaration's owner against.
		return this;
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************           Others                      **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponent#getComponentType()
	 */
	public GenericComponent.GenericComponentType getComponentType() {
		return GenericComponent.COMPONENT_TYPE_LINKBASE;
	}

	/**
	 * Getter method of <code>Linkbase</code>.
	 * This method is utilized internally.
	 * 
	 * @return
	 *		An instance of <code>Linkbase</code>.
	 */
	public Linkbase getLinkbase() {
		// Exposes the wrapped linkbase so internal code can work on it directly.
		return m_userLinkbase;
	}

	/**
	 * Creates the error thrown when the taxonomy sets cannot be bound.
	 */
	private VersioningDataException invalidTaxonomySetError() {
		// The error carries this component's QName as its message argument and the component
		// itself as its parameter.
		VersioningDataException.VersioningDataExceptionCode code = VersioningDataException.ERROR_INVALID_TAXONOMY_SET;
		String[] args = {VersioningUtils.getQName(this)};
		Object[] params = {this};
		return new VersioningDataException(code, args, params);
	}
}
