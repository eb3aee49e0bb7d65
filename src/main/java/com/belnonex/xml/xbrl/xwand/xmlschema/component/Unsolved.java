/*
 * Holds a reference to a schema component by namespace and local name so that it can be resolved
 * after parsing; each subclass supplies resolve for one kind of reference. The namespace is stored
 * as an index into the shared NamespaceNameList and turned back into a string on each lookup.
 * getReferencedSchema picks the schema to search: the schema set through setSchema, or one of its
 * imported schemas. The lookup helpers search that schema's redefined schemas first. They then
 * search the schema itself, but only when the wanted namespace equals its target namespace.
 * setSchema must be called before getReferencedSchema, which dereferences m_schema.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.HashSet;
import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Subclass constructors fill m_namespaceURI, m_localName and m_locator from the reference being
 * deferred.
 */
public abstract class Unsolved {
	/** Unsolved interface. */
	protected static final int UNSOLVED = 0;
	/**
	 * Unsolved interface. This state will be in the process to resolve unsolved
	 * interface.
	 */
	protected static final int SOLVING = 1;
	/** Unsolved interface. This state has been resolved unsolved interface. */
	protected static final int RESOLVED = 2;
	
	protected static final String ANY_TYPE = "anyType";
	protected static final String ANY_SIMPLETYPE = "anySimpleType";
	
	// このフラグは常にfalseにしておく。
	protected final boolean m_isUseCache = false;

	
	/** The namespace name of this unresolved component. */
	protected int m_namespaceURI = 0;

	/** The local name of this unresolved component. */
	protected String m_localName = null;
	
	/**
	 * Locator which gives the location in the XML text.
	 * 
	 */
	protected Locator m_locator = null;
	
	/**
	 * Set by getTypeDefinition only, and only when the type is found in a redefined schema; other
	 * lookups leave it unchanged.
	 */
	protected XSCSchema m_definedSchema = null;	
	
	/** Schema for the resolve process. */
	protected XSCSchema m_schema = null;
	
	 /**
	  * m_namespaceURI is an index into this list, so every namespace comparison goes through get
	  * on this same instance.
	  */
	 protected final NamespaceNameList namespaceNameList;
	 
	 /**
	   * Creates an unsolved component.
	   * 
	   * @param namespaceNameList list used to intern namespace names.
	   */
	  protected Unsolved(NamespaceNameList namespaceNameList) {
	    this.namespaceNameList = namespaceNameList;
	  }
	 
	/**
	 * Resolves the unresolved object
	 * 
	 * @return If the resolution succeeded then true.
	 * @exception SAXException	Abort parse.
	 */
	public abstract boolean resolve(XSCSchema currentSchema, XMLSchemaParser p)
			throws SAXException;
	/**
	 * getReferencedSchema reads m_schema without a null check, so this must run before resolution.
	 */
	public void setSchema(XSCSchema current) {
		m_schema = current;
	}
	public final XSCSchema getSchema() {
		return m_schema;
	}
	/**
	 * Interning stores an index, so equal namespace strings share one index.
	 */
	public final void setTargetNamespace(String targetNamespace) {
		m_namespaceURI = namespaceNameList.intern(targetNamespace);
	}
	  /** Gets target namespace. */
	  public final String getTargetNamespace() {
	    return (String) namespaceNameList.get(m_namespaceURI);
	  }
	public final String getName() {
		return m_localName;
	}
	
	public XSCSchema getReferencedSchema() {
		String uri = (String) namespaceNameList.get(m_namespaceURI);
		String tn = m_schema.getTargetNamespace();
		// Matches when both namespaces are null (no namespace) or both are equal strings; the same
		// test is used throughout this class.
		if (((uri ==null) && (uri == tn)) ||
			((uri != null) && uri.equals(tn)))
		{
			return m_schema;
		}
		
		// A null import list counts as empty, null entries are skipped, and the first import whose
		// target namespace matches wins.
		Vector importedList = m_schema.getImportedSchemas();
		int listSize = 0;
		if (importedList != null) {
			listSize = importedList.size();
		}
		XSCSchema s = null;
		for (int i=0;i<listSize;i++) {
			s = (XSCSchema)importedList.elementAt(i);
			if (s != null) {
				String ImportedSchemaTN = s.getTargetNamespace();
				if (((uri ==null) && (uri == ImportedSchemaTN)) ||
					((uri != null) && uri.equals(ImportedSchemaTN)) )
				{
					return s;
				}
			}
		}

		// No schema in scope has the wanted namespace; subclasses report this and fall back to
		// their own handling.
		return null;
	}
	protected final XSCDataTypeDefinition getTypeDefinition(XSCSchema searchSchema) {
		return getTypeDefinition((String) namespaceNameList.get(m_namespaceURI), m_localName, searchSchema);
	}
	protected final XSCDataTypeDefinition getTypeDefinition(String namespace, 
															String name, 
															XSCSchema searchSchema) 
	{
		XSCDataTypeDefinition td = null;
		Vector v = searchSchema.getRedefinedSchemas();
		int rsize = 0;
		if (v != null) {
			rsize = v.size();
		}
		// Redefined schemas are searched in list order before the search schema itself; the first
		// hit is returned and its schema is recorded in m_definedSchema.
		for (int i=0;i<rsize;i++) {
			XSCSchema schema = (XSCSchema)v.elementAt(i);
			// The search schema itself is skipped here; it is searched below only if the namespace
			// test passes.
			if (searchSchema.equals(schema)) {
				continue;
			}
			td = schema.findTypeDefinition(namespace, name);
			if (td != null) {
				m_definedSchema = schema;
				return td;
			}
		}

		// If the namespace differs from the search schema's target namespace, null is returned
		// without searching it; for example, namespace "urn:a" against target "urn:b" yields null.
		if (((namespace ==null) && (searchSchema.getTargetNamespace() ==null)) ||
			((namespace != null) && namespace.equals(searchSchema.getTargetNamespace())) )
		{
			// Each lookup gets a fresh, empty set, so no visited state carries over between calls.
			td = searchSchema.findTypeDefinitionVisited(name, new HashSet());
		}
		return td;
	}
	/**
	 * Same search order as getTypeDefinition, but it does not update m_definedSchema.
	 */
	protected final XSCAttributeDeclaration getAttributeDeclaration(XSCSchema searchSchema) {
		XSCAttributeDeclaration td = null;
		String namespace = (String) namespaceNameList.get(m_namespaceURI);
		Vector v = searchSchema.getRedefinedSchemas();
		int rsize = 0;
		if (v != null) {
			rsize = v.size();
		}
		for (int i=0;i<rsize;i++) {
			XSCSchema schema = (XSCSchema)v.elementAt(i);
			if (searchSchema.equals(schema)) {
				continue;
			}
			td = schema.findAttributeDeclaration(namespace, m_localName);
			if (td != null) {
				return td;
			}
		}
		if (((namespace ==null) && (searchSchema.getTargetNamespace() ==null)) ||
			((namespace != null) && namespace.equals(searchSchema.getTargetNamespace())) )
		{
			td = searchSchema.findAttributeDeclarationVisited(m_localName, new HashSet());
		}
		return td;
	}
	/**
	 * Delegates with this reference's own namespace and local name.
	 */
	protected final XSCAttributeGroupDefinition getAttributeGroupDefinition(XSCSchema searchSchema) {
		return getAttributeGroupDefinition((String) namespaceNameList.get(m_namespaceURI), m_localName, searchSchema);
	}
	protected final XSCAttributeGroupDefinition getAttributeGroupDefinition(String namespace, 
																			String name, 
																			XSCSchema searchSchema) {
		XSCAttributeGroupDefinition td = null;
		Vector v = searchSchema.getRedefinedSchemas();
		int rsize = 0;
		if (v != null) {
			rsize = v.size();
		}
		for (int i=0;i<rsize;i++) {
			XSCSchema schema = (XSCSchema)v.elementAt(i);
			if (searchSchema.equals(schema)) {
				continue;
			}
			td = schema.findAttributeGroupDefinition(namespace, name);
			if (td != null) {
				return td;
			}
		}
		if (((namespace ==null) && (searchSchema.getTargetNamespace() ==null)) ||
			((namespace != null) && namespace.equals(searchSchema.getTargetNamespace())) )
		{
			td = searchSchema.findAttributeGroupDefinitionVisited(name, new HashSet());
		}
		return td;
	}
	/**
	 * Same redefined-first search, then the namespace-gated search of the schema itself.
	 */
	protected final XSCElementDeclaration getElementDeclaration(XSCSchema searchSchema) {
		String namespace = (String) namespaceNameList.get(m_namespaceURI);
		XSCElementDeclaration td = null;
		Vector v = searchSchema.getRedefinedSchemas();
		int rsize = 0;
		if (v != null) {
			rsize = v.size();
		}
		for (int i=0;i<rsize;i++) {
			XSCSchema schema = (XSCSchema)v.elementAt(i);
			if (searchSchema.equals(schema)) {
				continue;
			}
			td = schema.findElementDeclaration(namespace, m_localName);
			if (td != null) {
				return td;
			}
		}
		if (((namespace ==null) && (searchSchema.getTargetNamespace() ==null)) ||
			((namespace != null) && namespace.equals(searchSchema.getTargetNamespace())) )
		{
			td = searchSchema.findElementDeclarationVisited(m_localName, new HashSet());
		}
		return td;
	}
	/**
	 * Same search order, applied to model group definitions.
	 */
	protected final XSCModelGroupDefinition getModelGroupDefinition(XSCSchema searchSchema) {
		String namespace = (String) namespaceNameList.get(m_namespaceURI);
		XSCModelGroupDefinition td = null;
		Vector v = searchSchema.getRedefinedSchemas();
		int rsize = 0;
		if (v != null) {
			rsize = v.size();
		}
		for (int i=0;i<rsize;i++) {
			XSCSchema schema = (XSCSchema)v.elementAt(i);
			if (searchSchema.equals(schema)) {
				continue;
			}
			td = schema.findModelGroupDefinition(namespace, m_localName);
			if (td != null) {
				return td;
			}
		}
		if (((namespace ==null) && (searchSchema.getTargetNamespace() ==null)) ||
			((namespace != null) && namespace.equals(searchSchema.getTargetNamespace())) )
		{
			td = searchSchema.findModelGroupDefinitionVisited(m_localName, new HashSet());
		}
		return td;
	}

}
