/*
 * Presents an XBRL element declaration from another schema as a read-only view that belongs to a
 * wrapper schema. Attribute reads are forwarded to the wrapped declaration, and each setter and
 * each documentation or annotation edit throws UnsupportedOperationException. Content type and
 * simple type are wrapped lazily against the wrapper schema. The element's node in the validator's
 * schema corpus is cached per corpus. It is found either as a global element of the owner schema's
 * target namespace or as a child of the declaration whose model group contains this wrapper.
 * Linkbase queries and edits go through LinkbaseUtils with this wrapper as the anchor, while owner
 * relation links added here are kept in the wrapper's own list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.ComplexContentWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.ParticleWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.SimpleContentWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.SimpleTypeWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.HashSet;
import java.util.Set;

public final class ElementDeclWrapper extends ParticleWrapper
		implements ElementDeclInt {
	private static final long serialVersionUID = 5581800343898946253L;

	/**
	 * One shared empty list, returned by getOwnerRelationLinks whenever no owner relation link was
	 * added through this wrapper, so callers never receive null.
	 */
	private static final LinkList EMPTY_LINK_LIST = new EmptyLinkListImpl();
	
	/**
	 * The wrapped declaration; every attribute read and most type checks forward to it.
	 */
	private final ElementDecl m_orgElemDecl;

	/**
	 * Corpus for which m_wrpElementNode was last computed; a different corpus from the validator
	 * triggers a new lookup, and null means no lookup result is held.
	 */
	private com.belnonex.xml.xsc.SchemaCorpus m_corpus;
	/**
	 * Cached element node in m_corpus, or -1 when it is not known or was not found.
	 */
	private int m_wrpElementNode;
	/**
	 * Created on the first getContentType call and reused afterwards.
	 */
	private ContentType m_wrpContentType;
	private SimpleType m_wrpSimpleType;
	/**
	 * Created on the first addOwnerRelationLink; holds only links added through this wrapper.
	 */
	private LinkListImpl m_wrpRelLinkList;

	public ElementDeclWrapper(XMLSchemaWrapper wrpSchema,
							  ComplexContentWrapper wrpParent,
							  ElementDecl orgElemDecl)
	{
		super(wrpSchema, wrpParent, orgElemDecl);
		m_orgElemDecl = orgElemDecl;
		// Null corpus and node -1 ensure the first getElementNodeInfo call with a validator
		// performs a lookup.
		m_corpus = null;
		m_wrpElementNode = -1;
	}
	
	public String getNamespace() {
		return m_orgElemDecl.getNamespace();
	}

	public String getPrefix() {
		return m_orgElemDecl.getPrefix();
	}

	public String getName() {
		return m_orgElemDecl.getName();
	}

	/**
	 * Declaration attributes cannot be changed through the wrapper; the setters in this class all
	 * throw.
	 */
	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

	public String getId() {
		return m_orgElemDecl.getId();
	}

	public void setId(String id) {
		throw new UnsupportedOperationException();
	}

	public String getTypeNamespaceURI() {
		return m_orgElemDecl.getTypeNamespaceURI();
	}

	public String getTypeLocalName() {
		return m_orgElemDecl.getTypeLocalName();
	}

	public void setType(String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}

	public String getSubstitutionGroupNamespaceURI() {
		return m_orgElemDecl.getSubstitutionGroupNamespaceURI();
	}

	public String getSubstitutionGroupLocalName() {
		return m_orgElemDecl.getSubstitutionGroupLocalName();
	}

	public void setSubstitutionGroup(String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Passes the wrapper itself rather than the wrapped declaration, so the helper sees this view
	 * and its owner schema.
	 */
	public boolean isExtEnumerationItemType() {
		return com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils.isExtEnumerationItemType(this);
	}

	public ElementDeclList getExtEnumerations() {
		return com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils.getExtEnumerations(this);
	}

	public boolean isAbstract() {
		return m_orgElemDecl.isAbstract();
	}

	public void setAbstract(boolean isAbstract) {
		throw new UnsupportedOperationException();
	}

	public boolean isAbstractSpecified() {
		return m_orgElemDecl.isAbstractSpecified();
	}

	public void setAbstractSpecified(boolean isSpecified) {
		throw new UnsupportedOperationException();
	}

	public boolean isNillable() {
		return m_orgElemDecl.isNillable();
	}

	public void setNillable(boolean isNillable) {
		throw new UnsupportedOperationException();
	}

	public boolean isNillableSpecified() {
		return m_orgElemDecl.isNillableSpecified();
	}

	public void setNillableSpecified(boolean isSpecified) {
		throw new UnsupportedOperationException();
	}

	public String getBlock() {
		return m_orgElemDecl.getBlock();
	}

	public void setBlock(String block) {
		throw new UnsupportedOperationException();
	}

	public String getDefault() {
		return m_orgElemDecl.getDefault();
	}

	public void setDefault(String defaultVal) {
		throw new UnsupportedOperationException();
	}

	public String getFinal() {
		return m_orgElemDecl.getFinal();
	}

	public void setFinal(String finalVal) {
		throw new UnsupportedOperationException();
	}

	public String getFixed() {
		return m_orgElemDecl.getFixed();
	}

	public void setFixed(String fixed) {
		throw new UnsupportedOperationException();
	}

	public String getForm() {
		return m_orgElemDecl.getForm();
	}

	public void setForm(String form) {
		throw new UnsupportedOperationException();
	}

	public String getBaseURI() {
		return m_orgElemDecl.getBaseURI();
	}

	public void setBaseURI(String uri) {
		throw new UnsupportedOperationException();
	}

	public String getPeriodType() {
		return m_orgElemDecl.getPeriodType();
	}

	public void setPeriodType(String periodType) {
		throw new UnsupportedOperationException();
	}

	public String getBalance() {
		return m_orgElemDecl.getBalance();
	}

	public void setBalance(String balance) {
		throw new UnsupportedOperationException();
	}

	public XSDocumentationList getDocumentations() {
		return m_orgElemDecl.getDocumentations();
	}

	public void addDocumentation(XSDocumentation doc) {
		throw new UnsupportedOperationException();
	}

	public void insertDocumentation(XSDocumentation newDoc,
									XSDocumentation beforeDoc)
	{
		throw new UnsupportedOperationException();
	}

	public boolean removeDocumentation(XSDocumentation doc) {
		throw new UnsupportedOperationException();
	}

	public AnnotationList getAnnotations() {
		return m_orgElemDecl.getAnnotations();
	}

	public void addAnnotation(Annotation annot) {
		throw new UnsupportedOperationException();
	}

	public void insertAnnotation(Annotation newAnnot, Annotation beforeAnnot) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAnnotation(Annotation annot) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Wraps the wrapped declaration's content type once. Simple content and complex content each
	 * get their own wrapper type bound to the wrapper schema. Any other code leaves the field
	 * null, so null is returned and the check runs again on the next call. Synchronization keeps
	 * two threads from creating separate wrappers.
	 */
	public synchronized ContentType getContentType() {
		if(m_wrpContentType == null &&
				m_orgElemDecl.getContentType() != null)
		{
			final ContentType orgCntType = m_orgElemDecl.getContentType();
			// 1: simple content, 2: complex content
			if(orgCntType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
				m_wrpContentType = new SimpleContentWrapper(
										m_wrpSchema, (SimpleContent)orgCntType);
			}
			else if(orgCntType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX)
			{
				m_wrpContentType = new ComplexContentWrapper(
										m_wrpSchema, (ComplexContent)orgCntType);
			}
		}
		return m_wrpContentType;
	}

	public void setContentType(ContentType contentType) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same lazy pattern as getContentType: null is returned while the wrapped declaration has no
	 * simple type.
	 */
	public synchronized SimpleType getSimpleType() {
		if(m_wrpSimpleType == null && m_orgElemDecl.getSimpleType() != null)
		{
			final SimpleType orgType = m_orgElemDecl.getSimpleType();
			m_wrpSimpleType = new SimpleTypeWrapper(m_wrpSchema, orgType);
		}
		return m_wrpSimpleType;
	}

	public void setSimpleType(SimpleType simpleType) {
		throw new UnsupportedOperationException();
	}

	public boolean isItemDecl() {
		return m_orgElemDecl.isItemDecl();
	}

	public boolean isNumericItemDecl() {
		return m_orgElemDecl.isNumericItemDecl();
	}

	public boolean isMonetaryItemDecl() {
		return m_orgElemDecl.isMonetaryItemDecl();
	}

	public boolean isSharesItemDecl() {
		return m_orgElemDecl.isSharesItemDecl();
	}

	public boolean isPureItemDecl() {
		return m_orgElemDecl.isPureItemDecl();
	}

	public boolean isFractionItemDecl() {
		return m_orgElemDecl.isFractionItemDecl();
	}

	public boolean isQNameItemDecl() {
		return m_orgElemDecl.isQNameItemDecl();
	}

	public boolean isTupleDecl() {
		return m_orgElemDecl.isTupleDecl();
	}

	public boolean isPartDecl() {
		return m_orgElemDecl.isPartDecl();
	}

	public boolean canSubstituteElement(String namespaceURI, String localName) {
		return m_orgElemDecl.canSubstituteElement(namespaceURI, localName);
	}
	
	public boolean canSubstituteElement(String namespaceURI, String localName,
										Set visited)
	{
		// The visited set is handed on unchanged to the wrapped declaration, which must implement
		// ElementDeclInt for the cast to succeed.
		return ((ElementDeclInt)m_orgElemDecl).canSubstituteElement(
											namespaceURI, localName, visited);
	}

	public boolean canSetAttribute(String namespaceURI, String localName) {
		return m_orgElemDecl.canSetAttribute(namespaceURI, localName);
	}

	public boolean hasDescendantOrSelfTypeOf(String namespaceURI,
											 String localName)
	{
		return m_orgElemDecl.hasDescendantOrSelfTypeOf(namespaceURI, localName);
	}
	
	public UserAttrList getUserAttrs() {
		return m_orgElemDecl.getUserAttrs();
	}
	
	public boolean hasUserAttrs() {
		return ((ElementDeclInt) m_orgElemDecl).hasUserAttrs();
	}

	/**
	 * Linkbase lookups and edits pass this wrapper, so links are resolved and created with the
	 * wrapper as their anchor.
	 */
	public Link getLink(short linkType) {
		return LinkbaseUtils.getLink(this, linkType);
	}

	public LinkModelList getChildRelationLinkModels(short linkType,
									RelationLinkFilter filter,
									String usedOn,
									String arcRole)
	{
		return LinkbaseUtils.getChildRelationLinkModels(this, linkType,
												 filter, usedOn, arcRole);
	}

	public LinkModelList getParentRelationLinkModels(short linkType,
									RelationLinkFilter filter,
									String usedOn,
									String arcRole)
	{
		return LinkbaseUtils.getParentRelationLinkModels(this, linkType,
												filter, usedOn, arcRole);
	}

	public LinkModelList getResourceLinkModels(short linkType,
									ResourceLinkFilter filter,
									String usedOn,
									String arcRole)
	{
		return LinkbaseUtils.getResourceLinkModels(this, linkType,
												   filter, usedOn, arcRole);
	}

	public LinkModelList getResourceLinkModels(short linkType,
									ResourceLinkFilter filter,
									String usedOn,
									String arcRole,
									String resLocalName,
									String resNamespace)
	{
		return LinkbaseUtils.getResourceLinkModels(this, linkType,
						filter, usedOn, arcRole, resLocalName, resNamespace);
	}

	public Label getStandardLabel(String langs) {
		return LinkbaseUtils.getStandardLabel(this, langs);
	}

	public Label getLabel(String role, String langs) {
		return LinkbaseUtils.getLabel(this, role, langs);
	}

	public Label getLabel(String role,
						  String langs,
						  String resLocalName,
						  String resNamespace)
	{
		return LinkbaseUtils.getLabel(this, role, langs,
									  resLocalName, resNamespace);
	}

	/**
	 * Unlike the attribute setters, these add and insert methods do modify linkbases through
	 * LinkbaseUtils.
	 */
	public RelationLinkModel addChild(short linkType,
									  Anchor targetAnchor, 
									  XLinkDecl linkDecl,
									  String arcRole)
	{
		return LinkbaseUtils.addChild(this, linkType, targetAnchor,
									  linkDecl, arcRole);
	}

	public RelationLinkModel insertChild(short linkType,
										 Anchor targetAnchor, 
										 Anchor beforeAnchor,
										 XLinkDecl linkDecl,
										 String arcRole)
	{
		return LinkbaseUtils.insertChild(this, linkType, targetAnchor,
										 beforeAnchor, linkDecl, arcRole);
	}

	public ResourceLinkModel addResource(short linkType,
										 Resource resource,
										 XLinkDecl linkDecl,
										 String arcRole,
										 String lang)
	{
		return LinkbaseUtils.addResource(this, linkType, resource,
										 linkDecl, arcRole, lang);
	}

	public ResourceLinkModel addLabel(String text,
									  String lang,
									  XLinkDecl linkDecl,
									  String role)
	{
		return LinkbaseUtils.addLabel(this, text, lang, linkDecl, role);
	}

	/**
	 * Returns the wrapper schema, not the schema that owns the wrapped declaration.
	 */
	public XMLSchema getOwnerXMLSchema() {
		return m_wrpSchema;
	}

	public short getAnchorType() {
		return m_orgElemDecl.getAnchorType();
	}

	public int getMinOccurs() {
		return m_orgElemDecl.getMinOccurs();
	}

	public void setMinOccurs(int minOccurs) {
		throw new UnsupportedOperationException();
	}

	public boolean isMinOccursSpecified() {
		return m_orgElemDecl.isMinOccursSpecified();
	}

	public int getMaxOccurs() {
		return m_orgElemDecl.getMaxOccurs();
	}

	public void setMaxOccurs(int maxOccurs) {
		throw new UnsupportedOperationException();
	}

	public boolean isMaxOccursSpecified() {
		return m_orgElemDecl.isMaxOccursSpecified();
	}

	public short getParticleType() {
		return m_orgElemDecl.getParticleType();
	}

	/**
	 * Null when the wrapper schema has no validator.
	 */
	public com.belnonex.xml.xsc.SchemaCorpus getSchemaCorpus() {
		return getSchemaCorpus(getValidator());
	}
	
	private com.belnonex.xml.xsc.SchemaCorpus getSchemaCorpus(
										XBRLValidator validator)
	{
		return (validator != null)? validator.getUsrSchemaCorpus() : null;
	}
	
	/**
	 * Returns -1 when the element cannot be located in the validator's corpus.
	 */
	public int getElementNode() {
		return getElementNodeInfo().getNode();
	}

	public ValidationInfo getElementNodeInfo() {
		return getElementNodeInfo(null);
	}
	
	public ValidationInfo getElementNodeInfo(XBRLValidator validator) {
		// A null argument falls back to the wrapper schema's validator, which may itself be null.
		if(validator == null) validator = getValidator();
		int elemNode;
		// The lock keeps m_corpus and m_wrpElementNode consistent with each other during the
		// lookup.
		synchronized(this) {
			if(validator != null) {
				// The lookup runs only when the validator's corpus differs from the one last
				// recorded; otherwise the cached node, including a cached -1, is reused.
				if(m_corpus != validator.getUsrSchemaCorpus()) {
					String targetName = getName();
					com.belnonex.xml.xsc.SchemaCorpus newCorpus = 
									validator.getUsrSchemaCorpus();

					// Reset first so that any failed lookup path leaves -1.
					m_wrpElementNode = -1;

					if(targetName != null) {
						XMLSchemaInt ownerSchema =
								(XMLSchemaInt) getOwnerXMLSchema();
						ElementDecl ed =
								ownerSchema.getElementDeclByName(targetName);
								
						// The global lookup applies only when the owner schema has no declaration
						// under this name or that declaration is this wrapper. If another
						// declaration holds the name, this wrapper is treated as a local element
						// and the search moves to the parent path.
						if(ed == null || ed == this) { 
							int corpusTargetNsNode =
								ownerSchema.getNamespaceNodeInfo(
												validator).getNode();

							// A namespace node of -1 means the owner schema's target namespace is
							// absent from the corpus, so the element cannot be found there either.
							m_wrpElementNode = (corpusTargetNsNode != -1)?
								newCorpus.getElemOfNamespace(
											corpusTargetNsNode,
											Utils.nullify(targetName)) : -1;
						}
					}

					// Whether the owner taxonomy set is still loading decides both the fallback
					// and the caching below.
					boolean bInLoading =
						((TaxonomySetImpl)
							getOwnerXMLSchema().getOwnerTaxonomySet()
														).isLoading();
					// The parent-based lookup is skipped while loading, since parent declarations
					// may not be in place yet.
					if(m_wrpElementNode == -1 && !bInLoading) {
						m_wrpElementNode = getLocalElementNode();
					}

					// A miss during loading leaves m_corpus unchanged, so the next call looks up
					// again. For example, when loading with no node found, the next call retries.
					// When not loading with no node found, -1 is cached until the corpus changes.
					if(m_wrpElementNode != -1 || !bInLoading) {
						m_corpus = validator.getUsrSchemaCorpus();
					}
				}
			}
			else {
				// Without a validator the node is reset to -1, and the recorded corpus is cleared
				// so a later call with a validator computes the node again.
				m_wrpElementNode = -1;
				m_corpus = null;
			}
			// Read inside the lock so the returned node matches the state just computed.
			elemNode = m_wrpElementNode;
		}

		// Built outside the lock; the corpus is null when the validator is null.
		return new ValidationInfo(validator,
								  getSchemaCorpus(validator),
								  elemNode);
	}
	
	/**
	 * Finds the declaration whose model group holds this wrapper, asks for that parent's node
	 * (which may recurse up several levels), and then asks the parent's validator for the child
	 * element by namespace and name. Returns -1 when there is no parent or the parent node is -1.
	 */
	private int getLocalElementNode() {
		int elemNode = -1;

		ElementDecl parentElem = getParentElementDecl();
		if(parentElem != null) {
			ValidationInfo parentInfo =
						((ElementDeclInt)parentElem).getElementNodeInfo();

			int parentNode = parentInfo.getNode();
			if(parentNode != -1) {
				elemNode = parentInfo.getValidator().getElemOfElem(
							parentNode, getNamespace(), getName());
			}
		}

		return elemNode;
	}
	
	/**
	 * Searches only for unregistered declarations; for a registered one it returns null at once.
	 * Declarations are scanned in list order with complex content that has a model group, and the
	 * first containing declaration wins.
	 */
	private ElementDecl getParentElementDecl() {
		XMLSchema ownerSchema = getOwnerXMLSchema();

		if(!isRegistered()) {
			// One visited set is shared by the whole scan, so each model group is entered at most
			// once.
			HashSet visited = new HashSet();
			ElementDeclList elemDecls = ownerSchema.getElementDecls();

			// Size is read once; the list is assumed not to change during the scan.
			for(int i=0, size=elemDecls.size() ; i<size ; i++) {
				ElementDecl registedElemDecl = elemDecls.get(i);
				ContentType contentType =
							XMLSchemaUtils.getContentType(registedElemDecl);

				// 2: complex content
				if(contentType != null &&
				   contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX)
				{
					ModelGroup group =
									((ComplexContent)contentType).getModelGroup();
					if(group != null) {
						ElementDecl found = getParentElementDecl(
										registedElemDecl, group, visited);
						if(found != null) return found;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Recursively checks one model group and its nested groups for this wrapper. Returns the
	 * top-level declaration passed in, not an intermediate group, when this wrapper is found
	 * anywhere below it. Returns null otherwise.
	 */
	private ElementDecl getParentElementDecl(ElementDecl elemDecl,
											 ModelGroup group,
											 Set visited)
	{
		// A model group already visited, or this wrapper itself, yields no parent.
		if(visited.contains(group) || elemDecl == this) {
			return null;
		}
		visited.add(group);
		
		ParticleList particles = group.getParticlesEx();

		for(int i=0, size=particles.size() ; i<size ; i++) {
			Particle p = particles.get(i);
			// 5: element particle
			if(p.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
				// Identity comparison: the particle must be this very wrapper object, so a
				// particle holding the wrapped declaration does not match.
				if(p == this) return elemDecl;
			}
			else if(p instanceof ModelGroup) {
				ElementDecl found = getParentElementDecl(
												elemDecl, (ModelGroup)p, visited);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public final String validate(String value, NamespacePrefixMap nsPrefixMap)
	{
		// Value validation is done entirely by the wrapped declaration with the given prefix map.
		return ((ElementDeclInt) m_orgElemDecl).validate(value, nsPrefixMap);
	}

	public boolean isItemDecl(Set visited, ValidationInfo valInfo)
	{
		// These overloads forward the caller's visited set and validation info unchanged, so the
		// result is the wrapped declaration's.
		return ((ElementDeclInt) m_orgElemDecl).isItemDecl(visited, valInfo);
	}

	public boolean isTupleDecl(Set visited, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isTupleDecl(visited, valInfo);
	}

	public boolean isPartDecl(Set visited, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isPartDecl(visited, valInfo);
	}

	public boolean isFinalized() {
		return ((ElementDeclInt) m_orgElemDecl).isFinalized();
	}
	
	/**
	 * Never null; returns only links added through this wrapper, not those of the wrapped
	 * declaration.
	 */
	public synchronized LinkList getOwnerRelationLinks() {
		return (m_wrpRelLinkList == null)? EMPTY_LINK_LIST : m_wrpRelLinkList;
	}

	public synchronized void addOwnerRelationLink(RelationLink relLink) {
		if(m_wrpRelLinkList == null) {
			// Initial capacity is taken from the wrapped declaration's owner relation link count;
			// the wrapped declaration's links are not copied in.
			m_wrpRelLinkList = new LinkListImpl(
						((ElementDeclInt)m_orgElemDecl).
										getOwnerRelationLinks().size());
		}
		m_wrpRelLinkList.add(relLink);
	}

	public synchronized boolean removeOwnerRelationLink(RelationLink relLink)
	{
		// False when no link was ever added through this wrapper.
		if(m_wrpRelLinkList == null) return false;
		return m_wrpRelLinkList.remove(relLink);
	}

	public final XBRLDataProperties getDataProperties() {
		// Data properties and validator both come from the wrapper schema, not from the wrapped
		// declaration.
		return m_wrpSchema.getDataProperties();
	}

	public final XBRLValidator getValidator() {
		return m_wrpSchema.getValidator();
	}

	public final boolean isRegistered() {
		// Registration state comes from the wrapped declaration and decides whether
		// getParentElementDecl searches at all.
		return ((ElementDeclInt) m_orgElemDecl).isRegistered();
	}

	public final void setRegistered(boolean isRegistered) {
		throw new UnsupportedOperationException();
	}
	
	public boolean isModified() {
		return ((ElementDeclInt) m_orgElemDecl).isModified();
	}
	
	public boolean isItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		// The includeDer overloads are forwarded as they stand to the wrapped declaration, which
		// must implement ElementDeclInt.
		return ((ElementDeclInt) m_orgElemDecl).isItemDecl(includeDer, valInfo);
	}

	public boolean isTupleDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isTupleDecl(includeDer, valInfo);
	}

	public boolean isPartDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isPartDecl(includeDer, valInfo);
	}

	public boolean isNumericItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isNumericItemDecl(
														includeDer, valInfo);
	}

	public boolean isMonetaryItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isMonetaryItemDecl(
														includeDer, valInfo);
	}

	public boolean isSharesItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isSharesItemDecl(
														includeDer, valInfo);
	}

	public boolean isPureItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isPureItemDecl(
														includeDer, valInfo);
	}

	public boolean isFractionItemDecl(boolean includeDer,
									  ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isFractionItemDecl(
														includeDer, valInfo);
	}

	public boolean isQNameItemDecl(boolean includeDer, ValidationInfo valInfo)
	{
		return ((ElementDeclInt) m_orgElemDecl).isQNameItemDecl(
														includeDer, valInfo);
	}
	
	public String toString() {
		// Text form is that of the wrapped declaration, so a wrapper and its declaration print the
		// same.
		return m_orgElemDecl.toString();
	}
}
