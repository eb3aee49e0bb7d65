package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.AnnotationHolderImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of internal XMLSchema data structure(DerivedTypeInt).<p>
 * <b>This is an internal class, which should not be used by XWAND library users.</b>
 */
public abstract class DerivedTypeImpl implements DerivedTypeInt, Serializable, ModificationStatus {
	
	private static final long serialVersionUID = 3105258454587398625L;
	
	private AnnotationHolder m_annHolder;

	private String m_name;

	private String m_baseNamespaceURI;

	private String m_baseLocalName;

	/**
	 * See {@link #getUserAttrs()}.
	 */
	private UserAttrList atts;

	/**
	 * See {@link #getOwnerXMLSchema()}.
	 */
	private XMLSchema m_schema;

	/**
	 * corresponds to m_baseTypeNode
	 */
	private SchemaCorpus m_corpus;

	/**
	 * SchemaCorpus status:<br>
	 * 0: Invalid.<br>
	 * 1: User-Defined.<br>
	 * 2: Standard.<br>
	 */
	private short m_corpusStatus;

	/**
	 * Type node of base type
	 */
	private int m_baseTypeNode;

	/**
	 * Facet holder
	 */
	private final FacetHolderImpl facetHolder;

	/**
	 * See {@link #getChildSimpleType()}.
	 */
	private SimpleType m_simpleType;

	/**
	 * See {@link #isModified()}
	 */
	protected boolean m_modified;


	/**
	 * Creates a new empty instance.<p>
	 * Start tracking the modified status of new instance since the instance can be modified by users.
	 * @param schema specifies the owner schema of the new instance
	 * @param withFacets <code>true</code> when the instance can have facets as a simpleType,
	 * <code>false</code> otherwise.
	 * @throws NullPointerException when the schema is null.
	 */
	protected DerivedTypeImpl(XMLSchema schema, boolean withFacets) {
		// The null check runs before any field is set, so every later call can cast m_schema to
		// XMLSchemaInt without a null test.
		if ( schema == null ) {
			throw new NullPointerException();
		}

		m_schema = schema;
		atts = new DerivedTypeAttrListImpl(this);

		// No corpus and node -1 mean the base type is unresolved. getBaseTypeInfo resolves it
		// lazily on first use when a validator exists.
		m_corpus = null;
		m_corpusStatus = 0;
		m_baseTypeNode = -1;
		// Without a facet holder, getFacets, addFacet, insertFacet and removeFacet throw.
		// checkFacets does nothing.
		facetHolder = withFacets ? new FacetHolderImpl(this) : null;

		m_modified = false;
		m_annHolder = new AnnotationHolderImpl();
	}

	// inherit document
	public AnnotationList getAnnotations() {
		return m_annHolder.getAnnotations();
	}
	
	public void addAnnotation(Annotation ann) {
		m_annHolder.addAnnotation(ann);
	}
	
	public void insertAnnotation(Annotation ann, Annotation ref) {
		m_annHolder.insertAnnotation(ann, ref);
	}

	public boolean removeAnnotation(Annotation ann) {
		return m_annHolder.removeAnnotation(ann);
	}

	// inherit document
	public final String getNamespace() {
		return getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
	}

	// inherit document
	public final String getPrefix() {
		String ns = getNamespace();
		// With no target namespace there is no prefix to look up, so null is returned.
		return (ns != null) ? getOwnerXMLSchema().getNamespacePrefix(ns) : null;
	}

	// inherit document
	public final String getName() {
		return m_name;
	}

	// inherit document
	public final void setName(String name) {
		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProps = getDataProperties();

		if ( validator != null ) {
			// The name is replaced by its normalized form only when normalization is enabled.
			// checkName then sees the value that will actually be stored.
			String nmstr = validator.validateNCName(name, false);
			if ( (nmstr != null) && dataProps.isNormalizeValueEnabled() ) {
				name = nmstr ;
			}
		}

		checkName(name);

		// The old name is kept so that references in the taxonomy set can be renamed from it to
		// the new name below.
		String oldName = m_name;
		boolean modified = !XBRLUtils.equals(oldName, name);
		if (modified)
			setModified(true);
		m_name = name;

		// change namespace information
		if ( dataProps.isAutoNSCorrectionEnabled() && isModified() && isRegistered() ) {
			// This runs only after m_name is updated and only for registered objects. An
			// unregistered type has no references to rename.
			TaxonomySet taxo = getOwnerXMLSchema().getOwnerTaxonomySet();
			String namespace = getNamespace();
			NSChanger.changeTypeNamesOfTaxonomySet(taxo, namespace, oldName, name);
		}
	}

	/**
	 * Check that the input name is valid as a name of this object. If the input name is not valid,
	 * this method should throw an exception.
	 * @param name potential name of this object
	 * @throws XBRLDataException if the name is not valid
	 */
	protected abstract void checkName(String name);

	/**
	 * Determines if this object is registered with its parent.
	 * @return <code>true</code> when registered.
	 */
	protected abstract boolean isRegistered();

	// inherit document
	public final String getBaseNamespaceURI() {
		return m_baseNamespaceURI;
	}

	// inherit document
	public final String getBaseLocalName() {
		return m_baseLocalName;
	}

	// inherit document
	public final int getBaseSimpleType() {
		return getBaseSimpleTypeInfo().getNode();
	}
	// inherit document
	public final ValidationInfo getBaseSimpleTypeInfo() {
		ValidationInfo baseTypeInfo = getBaseTypeInfo();
		XBRLValidator validator = baseTypeInfo.getValidator() ;
		SchemaCorpus corpus = baseTypeInfo.getSchemaCorpus() ;
		int node = baseTypeInfo.getNode() ;
		// If there is no corpus or the base type is unresolved, the result carries node -1, never
		// a stale node.
		if ( (corpus != null) && (node != -1) ) {
			switch ( corpus.getNodeType(node) ) {
				case 257:
					break;

				case 258:
					// For node type 258 the content type is used only when the content class is 1.
					// Otherwise there is no base simple type and the node becomes -1.
					if (corpus.getContentClassOfComplexType(node) == 1) {
						node = corpus.getContentTypeOfComplexType(node);
					} else {
						node = -1;
					}

					break;
				default:
					node = -1;
					String[] params = {"Non-type node!: " + node};

					throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, params, null);
			}
		} else {
			node = -1 ;
		}

		return new ValidationInfo(validator, corpus, node) ;
	}

	/**
	 * Maps m_corpusStatus to a corpus: 1 gives the user corpus, 2 the standard corpus. 0 or a
	 * missing validator gives null.
	 */
	private SchemaCorpus getSchemaCorpus(XBRLValidator validator, int corpusStatus) {
		if (validator != null) {
			if (corpusStatus == 1)
				return validator.getUsrSchemaCorpus() ;
			else if (corpusStatus == 2)
				return validator.getStdSchemaCorpus() ;
		}
		return null;
	}

	/**
	 * Returns the type node of the simpleType/complexType that this type is derived from.
	 * @return the type node of the base type.
	 */
	private ValidationInfo getBaseTypeInfo() {
		// Returns cached lookup results, redoing the lookup only when the validator's user corpus
		// object has changed since the last lookup.
		XBRLValidator validator = getValidator();
		
		short  corpusStatus ;
		int    baseTypeNode ;
		
		// Cache check and update share the lock with setBase, so readers never see a node from one
		// lookup paired with a status from another.
		synchronized (this) {
			if (validator != null) {
				// check if cached data are up to date
				if ( m_corpus != validator.getUsrSchemaCorpus() ) {
					String namespaceURI = getBaseNamespaceURI();
					String localName = getBaseLocalName();
		
					SchemaCorpus corpus = validator.getUsrSchemaCorpus();
					m_corpusStatus = 1;
					m_baseTypeNode = XBRLValidator.getBaseType(namespaceURI, localName, corpus);
					// The standard corpus is searched only when the user corpus has no match and a
					// local name exists. Status 0 marks a name found in neither.
					if (m_baseTypeNode == -1 && localName != null) {
						corpus = validator.getStdSchemaCorpus();
						m_corpusStatus = 2;
						m_baseTypeNode = XBRLValidator.getBaseType(namespaceURI, localName, corpus);
						if (m_baseTypeNode == -1) {
							m_corpusStatus = 0;
						}
					}
					// The cache key is always the user corpus, even when the node came from the
					// standard corpus. The corpus actually used is rebuilt from m_corpusStatus at
					// return.
					m_corpus = validator.getUsrSchemaCorpus();
				}
			} else {
				m_corpusStatus = 0;
				m_baseTypeNode = -1;
				m_corpus = null;
			}
			corpusStatus = m_corpusStatus ;
			baseTypeNode = m_baseTypeNode ;
		}
		
		// Node and status are copied inside the lock, so the result stays consistent even if
		// another thread resolves again afterwards.
		return new ValidationInfo( validator, getSchemaCorpus(validator, corpusStatus), baseTypeNode ) ;
	}

	// inherit document
	public final XBRLValidator getValidator() {
		return ((XMLSchemaInt)m_schema).getValidator();
	}

	// inherit document
	public final XBRLDataProperties getDataProperties() {
		return ((XMLSchemaInt)m_schema).getDataProperties();
	}

	// inherit document
	public final void setBase(String baseNamespace, String baseLocalName) throws XBRLDataException {
		// Placeholder namespaces are rejected before any state is read or changed.
		if ( (baseNamespace != null) && XBRLStringManager.isPhNsURI(baseNamespace) ) {
			String[] params = { baseNamespace };
			throw new XBRLIllegalArgumentException(4118, params);
		}
		int baseTypeNode = -1;
		int corpusStatus = 0;

		String oldBaseNamespaceURI = m_baseNamespaceURI;
		String oldBaseLocalName = m_baseLocalName;
		int oldBaseTypeNode;
		SchemaCorpus oldCorpus;
		short oldCorpusStatus;
		
		// The old state is snapshotted so a failed facet re-validation below can restore it
		// exactly.
		synchronized (this) {
			oldBaseTypeNode = m_baseTypeNode;
			oldCorpus = m_corpus;
			oldCorpusStatus = m_corpusStatus;
		}

		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProps = getDataProperties();

		if (validator != null) {
			String nmstr = validator.validate(
				baseNamespace, 
				"http://www.w3.org/2001/XMLSchema", 
				"anyURI") ;
			if ( (nmstr != null) && dataProps.isNormalizeValueEnabled() ) {
				baseNamespace = Utils.intern(nmstr);
			}

			nmstr = validator.validateNCName(baseLocalName);
			if ( (nmstr != null) && dataProps.isNormalizeValueEnabled() ) {
				baseLocalName = Utils.intern(nmstr);
			}

			// A null namespace becomes a non-null string for the definition and scope checks. The
			// lookups below still get the possibly null value.
			String nonNullNamespace = Utils.getNonNullString(baseNamespace);
			if ( baseLocalName != null ) {
				// While the taxonomy set is changing, the definition, scope and acceptance checks
				// are skipped, but the corpus lookup still runs.
				if (!isChanging() && !isDefinedAsType(nonNullNamespace, baseLocalName)) {
					String[] params = { baseNamespace, baseLocalName };
					throw new XBRLDataException(XBRLDataException.ERROR_TYPE_NOT_DEFINED, params, null);
				}
				if (!isChanging()  && !XBRLStringManager.isXbrlStdNsURI(nonNullNamespace)
						&& XMLSchemaUtils.isOutOfScope(getOwnerXMLSchema(), nonNullNamespace) ) {
					String[] params = { baseNamespace, baseLocalName };
					throw new XBRLDataException(XBRLDataException.ERROR_TYPE_NOT_DEFINED, params, null);
				}

				corpusStatus = 1;
				SchemaCorpus corpus = validator.getUsrSchemaCorpus();
				baseTypeNode = XBRLValidator.getBaseType(baseNamespace, baseLocalName, corpus);
				// if the type was not found in the user's schema corpus, try in standard ones
				if ( baseTypeNode == -1 ) {
					corpus = validator.getStdSchemaCorpus();
					corpusStatus = 2;
					baseTypeNode = XBRLValidator.getBaseType(baseNamespace, baseLocalName, corpus);
					if ( baseTypeNode == -1 ) {
						corpusStatus = 0;
					}
				}

				// acceptBaseType is consulted only for a resolved node. An unresolved base is
				// stored with status 0 and node -1.
				if (!isChanging() && baseTypeNode != -1 && !acceptBaseType(baseTypeNode, corpus)) {
					String[] params = { baseNamespace, baseLocalName };
					Object[] extParams = { this };

					throw new XBRLDataException(XBRLDataException.ERROR_TYPE_AFFINITY_ERROR, params, extParams);
				}
			}
		}

		if (!(XBRLUtils.equals(m_baseNamespaceURI, baseNamespace)) 
				|| !(XBRLUtils.equals(m_baseLocalName, baseLocalName)) )
			setModified(true);

		// Validation runs outside the lock. Only the commit and rollback hold it, so
		// getBaseTypeInfo sees either the whole old base or the whole new one.
		synchronized (this) {
			m_baseNamespaceURI = baseNamespace;
			m_baseLocalName = baseLocalName;
			m_baseTypeNode = baseTypeNode;
			if (validator != null)
				m_corpus = validator.getUsrSchemaCorpus();
			m_corpusStatus = (short) corpusStatus;
			// Facets are re-validated against the new base. If that fails, all five fields revert
			// before the exception is rethrown.
			try {
				// re-validate the already-registered facet values.
				if (facetHolder != null)
					facetHolder.validateFacets(/*normalize*/true);
			} catch (XBRLDataException e) {
				// rolling back
				m_baseNamespaceURI = oldBaseNamespaceURI;
				m_baseLocalName = oldBaseLocalName;
				m_baseTypeNode = oldBaseTypeNode;
				m_corpus = oldCorpus;
				m_corpusStatus = oldCorpusStatus;
				throw e;
			}
		}
	}
	
	/**
	 * Determines if the specified named type is defined as a type.
	 * @param namespace namespace of the type name.
	 * @param name name of the type name.
	 * @return <code>true</code> when the specified type is defined in XMLSchema, <code>false</code> otherwise.
	 */
	private boolean isDefinedAsType(String namespace, String name) {
		// A null namespace or name is never treated as a defined type.
		if (namespace == null || name == null) {
			return false;
		}
		
		XBRLValidator validator = getValidator();
		if ( (validator != null) && validator.isDefinedAsType(namespace, name) ) {
			return true;
		}
		
		XMLSchema owner = getOwnerXMLSchema();
		TaxonomySet taxo = owner.getOwnerTaxonomySet();
		XMLSchema typeOwner = taxo.getXMLSchema(namespace);
		// The owner's descendant schemas are searched only when the namespace is not in the
		// taxonomy set and the owner is not among its schemas.
		if ( (typeOwner == null) && !taxo.getAllSchemas().contains(owner) ) {
			typeOwner = owner.getDescendantOrSelfSchema(namespace);
		}
		if (typeOwner != null) {
			if ( XMLSchemaUtils.getMergedSimpleTypeByName(typeOwner, name) != null ) {
				return true;
			}
			if ( XMLSchemaUtils.getMergedContentTypeByName(typeOwner, name) != null ) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Determines a processing of XBRL if it is changing.
	 * @return <code>true</code> when it is changing, <code>false</code> otherwise. 
	 */
	private boolean isChanging() {
		TaxonomySetImpl taxo = (TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet();
		return taxo.isChanging();
	}

	/**
	 * Checks the specified type node is accepted as a base type of this type.
	 * @param baseTypeNode type node of the candidate base type.
	 * @param corpus schema corpus in which the type node exists.
	 * @return <code>true</code> when the specified base type node is acceptable, <code>false</code> otherwise.
	 */
	protected abstract boolean acceptBaseType(int baseTypeNode, SchemaCorpus corpus);

	// inherit document
	public final FacetList getFacets() throws XBRLDataException {
		if (facetHolder != null) {
			return facetHolder.getFacets();
		} else {
			// cannot have facets
			String[] params = { getClass().getName() };
			throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, params, null);
		}
	}

	// inherit document
	public final void addFacet(Facet facet) throws XBRLDataException {
		if (facetHolder != null) {
			facetHolder.addFacet(facet);
		} else {
			// cannot have facets
			String[] params = { getClass().getName() };
			throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, params, null);
		}
	}

	// inherit document
	public final void insertFacet(Facet facet, Facet ref) throws XBRLDataException {
		if (facetHolder != null) {
			facetHolder.insertFacet(facet, ref);
		} else {
			// cannot have facets
			String[] params = { getClass().getName() };
			throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, params, null);
		}
	}

	// inherit document
	public final boolean removeFacet(Facet facet) {
		if (facetHolder == null) {
			String[] params = { "removeFacet() not supported in '" + getClass().toString() + "'." };
			throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, params, null);
		}
		return facetHolder.removeFacet(facet);
	}

	/**
	 * Checks the integrity of the set of stored Facets.
	 * @throws XBRLDataException if error found (e.g. illegal value of 'enumeration')
	 */
	public final void checkFacets() throws XBRLDataException {
		// Order matters: each facet value is validated first, then co-occurrence, then constraints
		// between facets such as length and min/max.
		if (facetHolder != null) {
			// re-validate the already-registered facet values.
			facetHolder.validateFacets(/*normalize*/false);
			FacetListImpl flist = (FacetListImpl) facetHolder.getFacets();
			// check coocurrence constraint
			flist.checkCoOccurrence();
			// check constraints about length, min/max, etc.
			flist.checkRelativeConstraints(this);
		}
	}

	// inherit document
	public void setEnumerations(String[] values) {
		XMLSchema schema = getOwnerXMLSchema();
		// Remove all existing facets (in reverse order)
		FacetList facets = getFacets();
		// Removing from the end keeps the remaining indices valid if the list shrinks as facets
		// are removed.
		for ( int i = facets.size() - 1 ; i >= 0 ; i-- ) {
			removeFacet(facets.get(i));
		}

		// An empty array leaves the type with no facets. A type without a facet holder throws at
		// getFacets before anything is removed.
		for ( int i = 0 ; i < values.length ; i++ ) {
			addFacet(schema.createEnumeration(values[i]));
		}
	}

	public SimpleType getChildSimpleType() {
		return m_simpleType;
	}

	public void setChildSimpleType(SimpleType simpleType) {
		if( simpleType != null ) {
			// A child simple type must belong to the same schema as this type.
			if( simpleType.getOwnerXMLSchema() != getOwnerXMLSchema() ) {
				throw new XBRLDataException( XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null );
			}
			if( simpleType == this ) {
				throw new XBRLDataException( "The network of simpleType constitutes a loop" );
			}
			// The child's chain is walked to its end. Meeting the child again or this type means a
			// cycle. Null clears the child without checks.
			SimpleType simpleType2 = simpleType.getChildSimpleType();
			while( simpleType2 != null ) {
				if( simpleType2 == simpleType || simpleType2 == this ) {
					throw new XBRLDataException( "The network of simpleType constitutes a loop" );
				}
				simpleType2 = simpleType2.getChildSimpleType();
			}
		}
		if (m_simpleType != simpleType)
			setModified(true);
		m_simpleType = simpleType;
	}

	public boolean isDescendantOrSelfTypeOf(String namespace, String name) {
		if ( name == null ) {
			throw new NullPointerException();
		}
		return isDescendantOrSelfTypeOf(namespace, name, new HashSet());
	}

	// inherit document
	public boolean isDescendantOrSelfTypeOf(String namespace, String name, Set stopSet) {
		// The stop set keeps a cyclic chain of base types from recursing forever. A type already
		// visited answers false.
		if( stopSet.contains( this ) ) {
			return false;
		}
		stopSet.add( this );

		if( XBRLUtils.equals( name, getName() ) && XBRLUtils.equals( namespace, getNamespace() ) ) {
			return true;
		} else if( m_baseNamespaceURI != null && m_baseLocalName != null ) {
			if( XBRLUtils.equals( name, m_baseLocalName ) && XBRLUtils.equals( namespace, m_baseNamespaceURI ) ) {
				return true;
			}

			// using XBRLValidator (partly) if available
			TaxonomySetImpl taxo = (TaxonomySetImpl) getOwnerXMLSchema().getOwnerTaxonomySet();
			XBRLValidator validator = getValidator();
			// The validator is trusted only while the taxonomy set is unmodified. Otherwise the
			// base chain is followed through the in-memory model.
			if (validator != null && !taxo.isModified())
				return validator.isDefinedAsDescendantOrSelfType(
						m_baseNamespaceURI, m_baseLocalName, namespace, name);

			DerivedTypeInt baseType = (DerivedTypeInt) XMLSchemaUtils.getType( taxo, m_baseNamespaceURI, m_baseLocalName );
			if( baseType != null ) {
				return baseType.isDescendantOrSelfTypeOf( namespace, name, stopSet );
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// inherit document
	public final UserAttrList getUserAttrs() {
		return atts;
	}

	// inherit document
	public final XMLSchema getOwnerXMLSchema() {
		return m_schema;
	}
	
	// inherit document
	public boolean isModified() {
		return isModified(null);
	}
	
	// inherit document
	public boolean isModified(Set stopSet) {
		// modifications of the referenced base type are tracked here as well
		boolean modified;
		TaxonomySet taxo = getOwnerXMLSchema().getOwnerTaxonomySet();
		// If the taxonomy set reports no modification, nothing below can be modified, so the
		// deeper checks are skipped.
		if (!((TaxonomySetImpl)taxo).isModified(stopSet))
			return false;
		
		// A change found in the facets, the child type or the referenced base type is copied into
		// this type's own flag.
		if (m_modified)
			modified = true;
		else if (XMLSchemaUtils.isModified(facetHolder, stopSet)) {
			modified = true;
			setModified(true);
		} else if (XMLSchemaUtils.isModified(m_simpleType, stopSet)) {
			modified = true;
			setModified(true);
		} else if (XMLSchemaUtils.isTypeModified( taxo, getBaseNamespaceURI(), getBaseLocalName() )) {
			modified = true;
			setModified(true);
		} else {
			modified = false;
		}
		return modified;
	}
	
	// inherit document
	public void setModified(boolean modified) {
		setModified(modified, null);
	}
	
	// inherit document
	public void setModified(boolean modified, Set stopSet) {
		// Setting true twice is a no-op. Setting false always proceeds, so clearing still reaches
		// facets and the child type.
		if ((modified && modified == m_modified)) // already modified? do nothing
			return;
		
		XMLSchema owner = getOwnerXMLSchema();
		TaxonomySet taxo = owner.getOwnerTaxonomySet();
		
		// Changes made while the taxonomy is loading are not recorded, so freshly loaded objects
		// start unmodified.
		if (((TaxonomySetImpl)taxo).isLoading()) // if in loading, forget modification
			return;
		
		m_modified = modified;
		
		// Setting true propagates up to the owner schema. Setting false propagates down to the
		// facets and child type.
		if ( modified ) {
			// if the type node becomes modified, let its owner node know that
			XMLSchemaUtils.setModified(owner, true, stopSet);
		} else {
			// if data sync occurs, let facet and child-type know that
			XMLSchemaUtils.setModified(facetHolder, false, stopSet);
			XMLSchemaUtils.setModified(m_simpleType, false, stopSet);
		}
	}

	// inherit document
	public String toString() {
		String namespace = Utils.getNonNullString( getNamespace() );
		String name = Utils.getNonNullString( getName() );

		// Example: namespace "urn:x" and name "Amount" give "{urn:x}Amount". An unnamed type falls
		// back to Object.toString.
		if ( name.length() > 0 ) {
			StringBuffer buf    = new StringBuffer();
			buf.append("{").append(namespace).append("}").append(name);

			return buf.toString();
		}

		return super.toString();
	}
}
