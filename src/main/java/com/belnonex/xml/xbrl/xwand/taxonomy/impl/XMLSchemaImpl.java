package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkbaseRefPropsBaseImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.helper.RoleInfo;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AllImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AnyAttrImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AnyImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrGroupRefImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ChoiceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ComplexContentImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ContentTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ElementRefImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.EnumerationImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FractionDigitsImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.GroupRefImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.LengthImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MaxExclusiveImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MaxInclusiveImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MaxLengthImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MinExclusiveImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MinInclusiveImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.MinLengthImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.PatternImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SimpleContentImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SimpleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SimpleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.TotalDigitsImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.WhiteSpaceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.DefinitionImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.UsedOnImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data model of one XML Schema document in a taxonomy set. Besides the ordered lists of global
 * components, it keeps name and ID lookup maps for element and attribute declarations. These maps
 * also hold entries from included schemas, because every add and remove is pushed on to the
 * schemas that include this one. It also keeps lists of base, included and parent schemas, and a
 * cached descendant-and-self list that has to be rebuilt whenever the base or included lists
 * change.
 */
public final class XMLSchemaImpl
    extends XBRLDocumentImpl
    implements XMLSchemaInt, XBRLNamespaceURIs, XBRLWords, ModificationStatus
{

    /**
     * Changing this value makes instances serialized with the current value unreadable.
     */
    private static final long serialVersionUID = -2528940176359558952L;

    /** The list of base schemas. */
    private XBRLDocumentListImpl m_schemaList = new XBRLDocumentListImpl();
    
    /** The list of schemas which are included. */
    private XBRLDocumentListImpl m_incSchemaList = new XBRLDocumentListImpl();
    
    /**
     * The target Namespace of the taxonomy schema.
     */
    private String m_targetNamespace;
    
    /** The list of element declarations. */
    private ElementDeclListImpl m_elemDeclList = new ElementDeclListImpl();

    /** The list of arcroleTypes. */
    private ArcroleTypeListImpl m_arcroleTypeList =
        new ArcroleTypeListImpl();

    /** The list of roleTypes. */
    private RoleTypeListImpl m_roleTypeList =
        new RoleTypeListImpl();
        
    /** The map of element declarations by name. */
    private HashMap m_elemDeclMapForName = new HashMap();
    
    /** The map of element declarations by ID. */
    private HashMap m_elemDeclMapForId = new HashMap();
    
    /** The map of attribute declarations by name. */
    private HashMap m_attrDeclMapForName = new HashMap();
    
    /** The map of attribute declarations by ID. */
    private HashMap m_attrDeclMapForId = new HashMap();
    
    /** The map of RoleTypes by role URI. */
    private Map m_roleTypeMapForName =
        new HashMap();
        
    /** The map of ArcroleTypes by arcrole URI. */
    private Map m_arcroleTypeMapForName =
        new HashMap();
    
    /** The list of user defined attributes. */
    private UserAttrList atts = new XMLSchemaAttrListImpl(this);
    
    /** The schema corpus. */
    private SchemaCorpus m_corpus = null;

    /** The namespace node index. */
    private int m_namespaceNode = -1;
    
    /** The list of attribute declarations. */
    private AttrDeclListImpl m_attrDeclList = new AttrDeclListImpl();

    /** The list of attribute group declarations. */
    private AttrGroupDeclListImpl m_attrGroupDeclList =
        new AttrGroupDeclListImpl();

    /** The list of simple types. */
    private SimpleTypeListImpl m_simpleTypeList =
        new SimpleTypeListImpl();

    /** The list of complex types. */
    private ContentTypeListImpl m_conTypeList =
        new ContentTypeListImpl();

    /** The list of groups. */
    private GroupDeclListImpl m_groupList =
        new GroupDeclListImpl();
    
    /**
     * The list of parent schemas.
     */
    private XBRLDocumentListImpl m_parentSchemaList =
        new XBRLDocumentListImpl();
    
    /**
     * The list of descendent and self XMLSchemas.
     */
    private XBRLDocumentListImpl m_desAndSelfSchemaList =
        new XBRLDocumentListImpl();
    
    /**
     * The flag indicating this schema is modified not. 
     */
    private boolean m_modified;
    
    /** The attribute "attributeFormDefault". */
    private String m_attrFormDef;
    
    /** The flag indicating the attribute "attributeFormDefault" is specified. */
    private boolean m_isAttrFormDefSpecified;
    
    /**
     * The attribute "elementFormDefault".
     */
    private String m_elemFormDef;
    
    /** The flag indicating the attribute "elementFormDefault" is specified. */
    private boolean m_isElemFormDefSpecified;
    
    /** The attribute "block". */
    private String m_block;
    
    /** The attribute "final". */
    private String m_fin;

    /**
     * The attribute version.
     */
    private String m_version;

    
    /**
     * Creates a <code>XMLSchemaImpl</code>.
     *
     * @param ownerTaxonomySet The owner taxonomy set.
     * @param newInstance The flag whether this schema is new or not.
     *                    <code>true</code> if it is new;
     *                    <code>false</code> if it is not new.
     */
    public XMLSchemaImpl(TaxonomySet ownerTaxonomySet, boolean newInstance)
    {
        super(ownerTaxonomySet);
        // The descendant-and-self list starts with this schema, and every rebuild keeps it at
        // index 0.
        m_desAndSelfSchemaList.add(this);
        // Both form defaults start at "unqualified", so their getters never return null.
        m_attrFormDef = "unqualified";
        m_elemFormDef = "unqualified";
        m_modified = false;
        
        // Only a new schema gets these prefix bindings. The XML Schema namespace is bound to the
        // empty prefix.
        if (newInstance) {
            putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "");
            putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
            putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
            putNamespacePrefix("http://www.w3.org/1999/xlink", "xlink");
        }
    }

    
    /**
     * Returns the target namespace of the taxonomy schema.
     *
     * @return The target namespace of the taxonomy schema.
     */
    public String getTargetNamespace()
    {
        return m_targetNamespace;
    }

    /**
     * Returns the target namespace of this document or the closest-including
     * schema document, including this.
     * 
     * @return The target namespace of this document or the closest-including
     *         schema document, including this.
     */
    public String getTargetNamespaceOfIncludingSchema()
    {
        // A schema with its own targetNamespace needs no walk over including schemas.
        String ret = getTargetNamespace();
        if (ret != null) {
            return ret;
        }
        // Each top-level call starts with an empty stack, which the recursive variant uses to stop
        // on include cycles.
        return getTargetNamespaceOfIncludingSchema_int(new Stack());
    }

    /**
     * Returns the target namespace of this document
     * to avoid the infinite recursive calling.
     * 
     * @param stack The stack to avoid the infinite recursive calling.
     * @return The target namespace of this document or the closest-including
     *         schema document.
     */
    public String getTargetNamespaceOfIncludingSchema_int(Stack stack)
    {
        String ret = getTargetNamespace();
        if (ret != null) {
            return ret;
        }
        // Include cycles can occur. Returning null when this schema is already on the stack ends
        // the walk instead of recursing without end.
        if (stack.contains(this)) {
            return null;
        }
        stack.push(this);
        try {
            XBRLDocumentList schemas = getIncludingSchemas();
            // Only the first including schema is consulted. insertIncludedSchema refuses a second
            // including parent, so normally there is at most one.
            if (schemas != null && schemas.size() > 0) {
                ret = ((XMLSchemaInt) schemas.get(0))
                  .getTargetNamespaceOfIncludingSchema_int(stack);
            }
            return ret;
        }
        finally {
            // Popped in finally so the stack stays balanced when a call further up the include
            // chain throws.
            stack.pop();
        }
    }
    
    /**
     * Sets the target namespace of the taxonomy schema.
     *
     * @param uri The URI of the target namespace.
     */
    public void setTargetNamespace(String uri)
    {
        // Without a validator, the value is neither validated nor normalized, and the empty-URI
        // rule is not applied.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProperties = getDataProperties();
        if (validator != null) {
            String vuri =
                validator.validate(uri, "http://www.w3.org/2001/XMLSchema", "anyURI");
            // The validator's normalized form replaces the input only when normalization is
            // enabled. A null result keeps the input as given.
            if (vuri != null && dataProperties.isNormalizeValueEnabled()) {
                uri = vuri;
            }
            // An empty URI is rejected, while null (no targetNamespace) is allowed. The rule
            // applies only when a validator is attached.
            if (uri != null && uri.length() == 0) {
                String[] args = new String[] {
                    CommonResourceKeys.MESSAGE_CREATOR.createMessage(
                        4097,
                        new String[] {})
                };
                throw new XBRLDataException(
                    XBRLDataException.ERROR_INVALID_STRING,
                    args, null);
            }
        }
        // Only a registered schema is checked for a clash. Another schema may already own the URI
        // only if one of the two includes the other.
        if (uri != null && isRegistered()) {
            XMLSchema schema =
                getOwnerTaxonomySet().getXMLSchema(uri);
            if (schema != null && schema != this &&
                !schema.isIncludedSchema(this) &&
                !isIncludedSchema(schema))
            {
                String[] args = new String[] {uri};
                Object[] objects = new Object[] {schema};
                throw new XBRLDataException(
                    XBRLDataException.ERROR_SAME_TARGET_NAMESPACE_ALREADY_USED_BY_XML_SCHEMA, args, objects);
            }
        }
        // Throws before any state changes, so a rejected URI leaves the old namespace and the
        // modified flag untouched.
        checkTargetNamespace(uri);
        String oldUri = m_targetNamespace;
        // Null-aware comparison. Setting the same URI again skips both the modified flag and the
        // namespace rewrite.
        boolean ns_modified =
        	(!XBRLUtils.equals(oldUri, uri)) ? true : false;
        if (ns_modified) {
        	setModified(true);
        }
        // The field must be set before changeNamespace runs. changeNamespace calls
        // setTargetNamespace on the included schemas, and their checkTargetNamespace compares
        // against this schema's effective namespace. With the old value still stored, that check
        // would throw 4205 for every included schema being moved.
        m_targetNamespace = uri;
        if (ns_modified) {
            changeNamespace(oldUri, uri);
        }
    }
    
    
    /**
     * Checks whether this schema is registered or not.
     * 
     * @return <code>true</code> if this schema is registered;
     *         <code>false</code> if this schema is not registered.
     */
    private boolean isRegistered()
    {
        // Linear membership test on all schemas of the set. A schema that has been created but not
        // added yet is not registered.
        return getOwnerTaxonomySet().getAllSchemas().contains(this);
    }

    
    /**
     * Called when the namespace URI is changed.
     *
     * @param oldUri The old URI.
     * @param newUri The new URI.
     */
    private void changeNamespace(String oldUri, String newUri)
    {
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProperties = getDataProperties();
        // The corpus exists only when a validator is attached.
        SchemaCorpus corpus =
            (validator != null)
                ? validator.getUsrSchemaCorpus()
                : null;
        // The corpus rename runs only between two non-empty URIs. Adding or removing a
        // targetNamespace leaves the corpus unchanged.
        if (corpus != null && oldUri != null && oldUri.length() > 0 &&
            newUri != null && newUri.length() > 0)
        {
            corpus.replaceNamespaceName(oldUri, newUri);
        }
        
        // Rewriting references across the whole taxonomy set needs three things: auto namespace
        // correction enabled, this schema reported modified (the caller has just set the flag),
        // and this schema registered in the set.
        if (dataProperties.isAutoNSCorrectionEnabled() &&
            isModified() &&
            getOwnerTaxonomySet().getAllSchemas().contains(this))
        {
            NSChanger.changeNamespaceURIsOfTaxonomySet(
                getOwnerTaxonomySet(), oldUri, newUri);
        }
        
        // The stored DOM copy is rewritten as well. Null URIs are turned into non-null strings
        // before NSChanger is called.
        Document doc = getDocument();
        if (doc != null) {
            NSChanger.changeNamespaceURIsOfNode(
                doc.getDocumentElement(),
                Utils.getNonNullString(oldUri),
                Utils.getNonNullString(newUri));
        }
        
        // Included schemas that declare a different non-null namespace are moved to the new one,
        // which recurses into their own included schemas. Included schemas without a
        // targetNamespace are left alone and resolve to this schema's namespace through
        // getTargetNamespaceOfIncludingSchema.
        XBRLDocumentList incSchemas = getIncludedSchemas();
        int asize = incSchemas.size();
        for (int i = 0; i < asize; i++) {
            XMLSchema schema = (XMLSchema) incSchemas.get(i);
            String ns = schema.getTargetNamespace();
            if (ns != null && !ns.equals(newUri)) {
                schema.setTargetNamespace(newUri);
            }
        }
        
        ((TaxonomySetImpl) getOwnerTaxonomySet()).changeTargetNamespace(
            this, oldUri, newUri);
    }
    
  
    /**
     * Checks whether the given target is identical to the target namespace of
     * the including schemas.
     *
     * @param targetNS The target namespace to check.
     */
    private void checkTargetNamespace(String targetNS)
    {
        // Null is always accepted, because such a schema resolves to the namespace of its
        // including schema.
        if (targetNS == null) {
            return;
        }
        // getIncludingSchemas returns null rather than an empty list when nothing includes this
        // schema.
        XBRLDocumentList schemas = getIncludingSchemas();
        if (schemas != null) {
            int asize = schemas.size();
            for (int i = 0; i < asize; i++) {
                XMLSchema schema = (XMLSchema) schemas.get(i);
                // An including schema whose effective namespace is also null imposes no
                // constraint. Example: including schema resolving to "urn:a" and targetNS "urn:b"
                // throws 4205 with both URIs as arguments.
                if (schema.getTargetNamespaceOfIncludingSchema() != null &&
                    !schema.getTargetNamespaceOfIncludingSchema().equals(
                        targetNS))
                {
                    String[] args = new String[] {
                        targetNS,
                        schema.getTargetNamespaceOfIncludingSchema()
                    };
                    Object[] objects = new Object[] {
                        schema,
                        this
                    };
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_TARGET_NAMESPACE_MUST_BE_SAME_AS_THAT_OF_INCLUDING_XML_SCHEMA,
                        args, objects,
                        null, getSystemId(), -1, -1);
                }
            }
        }
    }
    
    
    /**
     * Checks whether the target namespace of the given included schema, if
     * any, is identical to the target namespace of this schema or of its
     * closest-including schema.
     *
     * @param schema The included schema to check.
     */
    private void checkTargetNamespaceForIncludedSchema(XMLSchema schema)
    {
        // An included schema without its own targetNamespace always fits, since it resolves to
        // this schema's namespace.
        if (schema.getTargetNamespace() == null) {
            return;
        }
        // If this schema also has no effective namespace, any namespace on the included schema is
        // accepted.
        if (getTargetNamespaceOfIncludingSchema() != null &&
            !getTargetNamespaceOfIncludingSchema().equals(
                schema.getTargetNamespace()))
        {
    	    String[] args = new String[] {
                schema.getTargetNamespace(),
                getTargetNamespaceOfIncludingSchema()
            };
            Object[] objects = new Object[] {
                this, // including schema
                schema // included schema
            };
            // The error location is the included schema's system ID, not this schema's.
            throw new XBRLDataException(
                XBRLDataException.ERROR_TARGET_NAMESPACE_MUST_BE_SAME_AS_THAT_OF_INCLUDING_XML_SCHEMA,
                args, objects,
                null, schema.getSystemId(), -1, -1);
        }
    }
    
    
    /*
     * Returns the attribute form of global attributes. If an attribute is not
     * specified, the default value will be returned. This method always
     * returns non-null value.
     *
     * @return The attribute form.
     */
    public String getAttributeFormDefault()
    {
        return m_attrFormDef;
    }

    
    /**
     * Sets the attribute form of global attributes.
     *
     * @param attrFormDef The attribute form of global attributes. If this value
     *                 is set to <code>null</code> it is considered to be
     *                 "unqualified". 
     * @exception XBRLIllegalArgumentException
     *                      Thrown if an illegal form is attempted to be set.
     */
    public void setAttributeFormDefault(String attrFormDef)
    {
        // Null resets to "unqualified". The value is stored and mirrored like any other, and the
        // attribute still counts as specified afterwards.
        if (attrFormDef == null) {
            attrFormDef = "unqualified";
        }
        else if (!XBRLStringManager.isFormAttr(attrFormDef)) {
            String errmsg = attrFormDef;
            throw new XBRLIllegalArgumentException(
                4113, new String[] {errmsg});
        }
        // The modified flag is raised only on a real change. The user attribute list is still
        // synced either way.
        if (!XBRLUtils.equals(m_attrFormDef, attrFormDef)) {
            setModified(true);
        }
        m_attrFormDef = attrFormDef;
        // After any call the attribute counts as specified, even after a reset through null.
        m_isAttrFormDefSpecified = true;
        setAttributeIfNeeded("", "attributeFormDefault", attrFormDef);
    }
    
    
    /**
     * Checks whether the attribute "attributeFormDefault" is specified or not.
     *
     * @return <code>true</code> if the attribute is specified;
     *         <code>false</code> if the attribute is not specified.
     */
    public boolean isAttributeFormDefaultSpecified()
    {
        return m_isAttrFormDefSpecified;
    }

    
    /**
     * Sets whether the attribute "attributeFormDefault" is specified or not.
     *
     * @param flag The flag indicating whether it is specified or not.
     */
    public void setAttributeFormDefaultSpecified(boolean flag)
    {
        m_isAttrFormDefSpecified = flag;
    }
    

    /**
     * Returns the element form of local elements.
     *
     * @return The element form.
     */
    public String getElementFormDefault()
    {
        return m_elemFormDef;
    }

    /**
     * Sets the element form of local elements.
     *
     * @param elemFormDef The element form of local elements.
     * @exception IllegalArgumentException
     *                      Thrown if an illegal form is attempted to be set.
     */
    public void setElementFormDefault(String elemFormDef)
    {
        // Same rules as setAttributeFormDefault: null resets to "unqualified" and still marks the
        // attribute as specified.
        if (elemFormDef == null) {
            elemFormDef = "unqualified";
        }
        else if (!XBRLStringManager.isFormAttr(elemFormDef)) {
            String errmsg = elemFormDef;
            throw new XBRLIllegalArgumentException(
                4113, new String[] {errmsg});
        }
        // The modified flag is raised only on a real change.
        if (!XBRLUtils.equals(m_elemFormDef, elemFormDef)) {
            setModified(true);
        }
        m_elemFormDef = elemFormDef;
        m_isElemFormDefSpecified = true;
        setAttributeIfNeeded("", "elementFormDefault", elemFormDef);
    }
    
    
    /**
     * Checks whether the attribute "elementFormDefault" is specified or
     * not.
     *
     * @return <code>true</code> if the attribute is specified;
     *         <code>false</code> if the attribute is not specified.
     */
    public boolean isElementFormDefaultSpecified()
    {
        return m_isElemFormDefSpecified;
    }

    
    /**
     * Sets whether the attribute "elementFormDefault" is specified or not.
     *
     * @param flag The flag indicating whether it is specified or not.
     */
    public void setElementFormDefaultSpecified(boolean flag)
    {
        m_isElemFormDefSpecified = flag;
    }
    

    /**
     * Returns the <code>block</code> attribute.
     *
     * @return The block attribute.
     */
    public String getBlockDefault()
    {
        return m_block;
    }

    /**
     * Sets the <code>block</code> attribute.
     *
     * @param block The block attribute.
     * @exception IllegalArgumentException
     *                      Thrown if an illegal value is attempted to be set.
     */
    public void setBlockDefault(String block)
    {
        // The value is checked only when a validator is attached. Null is never checked and clears
        // the stored value.
        if (getValidator() != null && block != null && 
            !XBRLStringManager.isBlockAttr(block))
        {
            String errmsg = block;
            throw new XBRLIllegalArgumentException(
                4147, new String[] {errmsg});
        }
        if (!XBRLUtils.equals(m_block, block)) {
            setModified(true);
        }
        m_block = block;
        // Mirrors the field into the user attribute list, skipping the write when nothing changes.
        setAttributeIfNeeded("", "blockDefault", block);
    }
    
    
    /**
     * Returns the <code>final</code> attribute.
     *
     * @return The final attribute.
     */
    public String getFinalDefault()
    {
        return m_fin;
    }

    /**
     * Sets the <code>final</code> attribute.
     *
     * @param fin The final attribute.
     * @exception IllegalArgumentException
     *                      Thrown if an illegal value is attempted to be set.
     */
    public void setFinalDefault(String fin)
    {
        // Same rules as setBlockDefault, with the final-attribute check.
        if (getValidator() != null && fin != null && 
            !XBRLStringManager.isFinalAttr(fin))
        {
            String errmsg = fin;
            throw new XBRLIllegalArgumentException(
                4148, new String[] {errmsg});
        }
        if (!XBRLUtils.equals(m_fin, fin)) {
            setModified(true);
        }
        m_fin = fin;
        setAttributeIfNeeded("", "finalDefault", fin);
    }


	/**
     * Gets the value of the attribute <code>version</code>.
     *
     * @return The version as the text value, or <code>null</code> if it is not
     *         specified.
     */
    public String getVersion()
    {
        return m_version;
    }
    
    
    /**
     * Sets the value of the attribute <code>version</code>.
     *
     * @param version The version as the text value. If it is <code>null</code>,
     *                the value specified before will be removed.
     */
    public void setVersion(String version)
    {
        // Validation and normalization apply only with a validator. This setter does not raise the
        // modified flag.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProperties = getDataProperties();
        if (validator != null) {
            String vversion =
                validator.validate(version, "http://www.w3.org/2001/XMLSchema", "token");
            if (vversion != null && dataProperties.isNormalizeValueEnabled()) {
                // The normalized token is interned before it is stored.
                version = Utils.intern(vversion);
            }
        }
        // The field and the user attribute list are kept equal.
        m_version = version;
        setAttributeIfNeeded("", "version", version);
    }
    
    
    /**
     * Sets the specified user defined attribute if it is needed.
     *
     * @param nsUri The namespace URI.
     * @param localName The local name.
     * @param value The value.
     */
    private void setAttributeIfNeeded(
        String nsUri, String localName, String value)
    {
        // Writes the user attribute list only when the value actually changes.
        UserAttrList userAttrs = getUserAttrs();
        int index = userAttrs.getIndex(nsUri, localName);
        
        String oldValue = null;
        if (index >= 0) {
            oldValue = userAttrs.getValue(index);
        }
        // Example: no attribute and value null returns early; existing "qualified" and value
        // "qualified" returns early. Anything else goes to setAttribute, including null for an
        // existing attribute.
        if ((index < 0 && value == null) ||
            XBRLUtils.equals(value, oldValue))
        {
            return;
        }
        userAttrs.setAttribute(nsUri, localName, value);
    }


    /**
     * Returns the list of element declarations.
     *
     * @return The list of element declarations.
     */
    public ElementDeclList getElementDecls()
    {
        return m_elemDeclList;
    }

    /**
     * Adds the specified element declaration.
     *
     * @param elemDecl The element declaration to add.
     */
    public void addElementDecl(ElementDecl elemDecl)
    {
        insertElementDecl(elemDecl, null);
    }

    /**
     * Inserts the specified element declaration before the the given element
     * declaration.
     *
     * @param elemDecl The element declaration to insert.
     * @param elemDecl1 The element declaration before which the
     *               specified element declaration is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>elemDecl1</code> does not
     *                        belong to this schema.
     * @exception NullPointerException Thrown when <code>elemDecl</code> is
     *                        <code>null</code>.
     */
    public void insertElementDecl(ElementDecl elemDecl,
                                  ElementDecl elemDecl1)
    {
    	// Explicit null check, so a null argument fails here with no change rather than deeper in
    	// the method.
    	if (elemDecl == null) {
    		throw new NullPointerException();
    	}
        // A declaration can only be inserted into the schema that created it.
        if (elemDecl.getOwnerXMLSchema() != this) {
    	    throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	// The anchor must be registered in this schema, otherwise indexOf below would return -1.
    	if (elemDecl1 != null &&
            (!((ElementDeclInt) elemDecl1).isRegistered() ||
             elemDecl1.getOwnerXMLSchema() != this))
        {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
        // Name and ID checks run before any list change, so a conflict leaves the list and maps as
        // they were.
        checkElementDeclName(elemDecl, elemDecl.getName());
        checkElementDeclId(elemDecl, elemDecl.getId());
        // Outside loading, re-inserting a registered declaration is a move and does not set
        // modified. While loading, the membership test is skipped and the declaration is simply
        // added at the requested place.
        if (!isLoading() && ((ElementDeclInt) elemDecl).isRegistered()) {
          // Inserting a declaration before itself keeps its current position.
          if (elemDecl == elemDecl1) {
        	return; // Nothing to do
          }
          // The declaration is removed before the anchor's index is computed, so idx comes from
          // the shortened list. Example: [A, B, C] with A moved before C becomes [B, C];
          // indexOf(C) is 1, and the result is [B, A, C].
          m_elemDeclList.remove(elemDecl);
        }
        else {
            setModified(true);
        }
        // A null anchor means append at the current end of the list.
        int idx = (elemDecl1 == null)
                  ? m_elemDeclList.size()
                  : m_elemDeclList.indexOf(elemDecl1);
        // The maps are updated, including the upward propagation, before the list insert. The
        // registered flag is set last.
        addElementDeclName(elemDecl);
        addElementDeclId(elemDecl);
    	m_elemDeclList.add(idx, elemDecl);
        ((ElementDeclInt) elemDecl).setRegistered(true);
    }

    
    /**
     * Checks whether the given name conflict with any element declarations.
     *
     * @param elemDecl The element declaration to associate the name.
     * @param name The name.
     */
    public void checkElementDeclName(ElementDecl elemDecl, String name)
    {
        // A null declaration or name leaves nothing to check.
        if (elemDecl == null || name == null) {
            return;
        }
        // Keeping the current name of a registered declaration does not clash with itself.
        if (((ElementDeclInt) elemDecl).isRegistered()) {
            if (name.equals(elemDecl.getName())) {
                return;
            }
        }
        checkNameOfElemDecl(name);
    }
    
    
    /**
     * Adds the specified name of the given element declaration.
     *
     * @param elemDecl The element declaration to associate the name.
     */
    public void addElementDeclName(ElementDecl elemDecl)
    {
        if (elemDecl == null) {
            return;
        }
        String name = elemDecl.getName();
        // The identity test ends the upward propagation as soon as a map already points at this
        // declaration. On an include cycle A→B→A, the second visit to A finds its own entry and
        // stops. A name held by a different declaration is silently overwritten, so callers must
        // run checkElementDeclName first.
        if (name != null && m_elemDeclMapForName.get(name) != elemDecl) {
            m_elemDeclMapForName.put(name, elemDecl);
        	// Each including schema gets the same entry. Lookups and name checks in an including
        	// schema therefore see the declarations of every schema it includes, directly or
        	// transitively.
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.addElementDeclName(elemDecl);
    			}
    	    }
        }
    }
    
    
    /**
     * Checks whether the given ID conflict with any element declarations.
     *
     * @param elemDecl The element declaration to associate the ID with.
     * @param id The ID.
     */
    public void checkElementDeclId(ElementDecl elemDecl, String id)
    {
        if (elemDecl == null || id == null) {
            return;
        }
        // An ID equal to the declaration's own current ID, on a declaration its owner already
        // contains, does not clash with itself.
        if (id.equals(elemDecl.getId())) {
            if (((XMLSchemaInt) elemDecl.getOwnerXMLSchema()).contains(elemDecl)) {
                return;
            }
        }
        // checkId also walks up through including schemas.
        checkId(id);
    }
    
    
    /**
     * Adds the specified ID of the given element declaration.
     *
     * @param elemDecl The element declaration to associate the ID with.
     */
    public void addElementDeclId(ElementDecl elemDecl)
    {
        if (elemDecl == null) {
            return;
        }
        String id = elemDecl.getId();
        if (id != null && m_elemDeclMapForId.get(id) != elemDecl) {
            m_elemDeclMapForId.put(id, elemDecl);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.addElementDeclId(elemDecl);
    			}
    	    }
        }
    }
    
    
    /**
     * Checks whether the given name conflict with any attribute declarations.
     *
     * @param attrDecl The attribute declaration to associate the name.
     * @param name The name.
     */
    public void checkAttrDeclName(AttrDecl attrDecl, String name)
    {
        if (attrDecl == null || name == null) {
            return;
        }
        // Same self-exemption as for element declarations, using the owner's attribute list
        // instead of a registered flag.
        if (name.equals(attrDecl.getName())) {
            if (attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl)) {
                return;
            }
        }
        checkNameOfAttrDecl(name);
    }
    
    
    /**
     * Adds the specified name of the given attribute declaration.
     *
     * @param attrDecl The attribute declaration to associate the name.
     */
    public void addAttrDeclName(AttrDecl attrDecl)
    {
        if (attrDecl == null) {
            return;
        }
        String name = attrDecl.getName();
        // Same identity test and upward propagation as addElementDeclName.
        if (name != null && m_attrDeclMapForName.get(name) != attrDecl) {
            m_attrDeclMapForName.put(name, attrDecl);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.addAttrDeclName(attrDecl);
    			}
    	    }
        }
    }
    
    
    /**
     * Checks whether the given ID conflict with any attribute declarations.
     *
     * @param attrDecl The attribute declaration to associate the ID with.
     * @param id The ID.
     */
    public void checkAttrDeclId(AttrDecl attrDecl, String id)
    {
        if (attrDecl == null || id == null) {
            return;
        }
        // Same self-exemption as checkElementDeclId.
        if (id.equals(attrDecl.getId())) {
            if (((XMLSchemaInt) attrDecl.getOwnerXMLSchema()).contains(attrDecl)) {
                return;
            }
        }
        checkId(id);
    }
    
    
    /**
     * Adds the specified ID of the given attribute declaration.
     *
     * @param attrDecl The element declaration to associate the ID with.
     */
    public void addAttrDeclId(AttrDecl attrDecl)
    {
        if (attrDecl == null) {
            return;
        }
        String id = attrDecl.getId();
        // Same identity test and upward propagation as addElementDeclId.
        if (id != null && m_attrDeclMapForId.get(id) != attrDecl) {
            m_attrDeclMapForId.put(id, attrDecl);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.addAttrDeclId(attrDecl);
    			}
    	    }
        }
    }
    
    
    /**
     * Removes the specified element declaration.
     *
     * @param elemDecl The element declaration to remove.
     * @return The result of the operation.
     *              <code>true</code> if succeeded; <code>false</code> if
     *              failed.
     */
    public boolean removeElementDecl(ElementDecl elemDecl) {
        if (elemDecl == null) {
            return false;
        }
        // Only a registered declaration of this schema can be removed. Anything else returns false
        // with no change.
        if (!((ElementDeclInt) elemDecl).isRegistered() ||
            elemDecl.getOwnerXMLSchema() != this)
        {
            return false;
        }

        // Unless XBRLStringManager treats the target namespace as ignorable, removal is refused
        // while any link still refers to the declaration. The referring links are passed with the
        // exception.
        if (!XBRLStringManager.isXbrlIgnorableNsURI(getTargetNamespace()))
        {
            Link[] links = LinkbaseUtils.getReferringLinks(elemDecl);
            if (links.length > 0) {
                String[] args = new String[] {
                    elemDecl.getNamespace(), elemDecl.getName()
                };
                throw new XBRLDataException(
                    XBRLDataException.ERROR_ELEMENT_DECL_REFERED_BY_LINKS, args, links);
            }
        }
        // modified is set before the list removal, so it is raised even if that removal reports
        // false.
        setModified(true);
        // Map entries, including those propagated to including schemas, are dropped before the
        // list entry.
        removeElementDeclName(elemDecl);
        removeElementDeclId(elemDecl);
        boolean ret = m_elemDeclList.remove(elemDecl);
        if (ret) {
            ((ElementDeclInt) elemDecl).setRegistered(false);
        }
        return ret;
    }
    
    /**
     * Removes the specified name from the map of the given element declaration.
     *
     * @param elemDecl The element declaration to remove from the map.
     */
    public void removeElementDeclName(ElementDecl elemDecl)
    {
        if (elemDecl == null) {
            return;
        }
        String name = elemDecl.getName();
        // The walk to including schemas continues only while a schema still has the key, so an
        // include cycle ends at the first schema that has already dropped it.
        if (name != null && m_elemDeclMapForName.containsKey(name)) {
            m_elemDeclMapForName.remove(name);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.removeElementDeclName(elemDecl);
    			}
    	    }
        }
    }

    
    /**
     * Removes the specified ID from the map of the given element declaration.
     *
     * @param elemDecl The element declaration to remove from the map.
     */
    public void removeElementDeclId(ElementDecl elemDecl)
    {
        if (elemDecl == null) {
            return;
        }
        String id = elemDecl.getId();
        // Same upward walk as removeElementDeclName, keyed by ID.
        if (id != null && m_elemDeclMapForId.containsKey(id)) {
            m_elemDeclMapForId.remove(id);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.removeElementDeclId(elemDecl);
    			}
    	    }
        }
    }

    
    /**
     * Removes the specified name from the map of the given attribute
     * declaration.
     *
     * @param attrDecl The attribute declaration to remove from the map.
     */
    public void removeAttrDeclName(AttrDecl attrDecl)
    {
        if (attrDecl == null) {
            return;
        }
        String name = attrDecl.getName();
        if (name != null && m_attrDeclMapForName.containsKey(name)) {
            m_attrDeclMapForName.remove(name);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.removeAttrDeclName(attrDecl);
    			}
    	    }
        }
    }

    
    /**
     * Removes the specified ID from the map of the given attribute
     * declaration.
     *
     * @param attrDecl The attribute declaration to remove from the map.
     */
    public void removeAttrDeclId(AttrDecl attrDecl)
    {
        if (attrDecl == null) {
            return;
        }
        String id = attrDecl.getId();
        if (id != null && m_attrDeclMapForId.containsKey(id)) {
            m_attrDeclMapForId.remove(id);
        	XBRLDocumentList schemas = getIncludingSchemas();
        	if (schemas != null) {
                int asize = schemas.size();
    			for (int i = 0; i < asize; i++) {
    				XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
    				schema.removeAttrDeclId(attrDecl);
    			}
    	    }
        }
    }
    
    
    /**
     * Gets the element declaration based on the name.
     * This method ignores the namespace prefixes.
     *
     * @param name The name of the element declaration to find the element
     * @return the element declaration if found; <code>null</code> if not found
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public ElementDecl getElementDeclByName(String name)
    {
	    // The map also holds declarations of included schemas, so the result may be owned by
	    // another schema.
	    if (name == null) {
		    throw new NullPointerException();
	    }
        return (ElementDecl) m_elemDeclMapForName.get(name);
    }

    
    /**
     * Gets the element declaration based on the ID.
     *
     * @param id The ID of the element declaration to find the element.
     * @return the element declaration if found; <code>null</code> if not found
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public ElementDecl getElementDeclById(String id)
    {
	    // Like the name map, the ID map may return a declaration owned by an included schema.
	    if (id == null) {
	    	throw new NullPointerException();
	    }
        return (ElementDecl) m_elemDeclMapForId.get(id);
    }

    
    /**
     * Returns the list of schemas to be inherited.
     *
     * @return The list of schemas to be inherited.
     */
    public XBRLDocumentList getBaseSchemas()
    {
        return m_schemaList;
    }

    
    /**
     * Adds the specified schema.
     *
     * @param baseSchema The schema to add.
     */
    public void addBaseSchema(XMLSchema baseSchema)
    {
        insertBaseSchema(baseSchema, null);
    }
    
    /**
     * Inserts the specified schema before the given schema.
     *
     * @param inSchema The schema to insert.
     * @param wSchema The schema before which the specified schema is inserted.
     *              <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>wSchema</code> does not
     *                        exist in the schema list.
     * @exception NullPointerException Thrown when <code>inSchema</code> is
     *                        <code>null</code>.
     * @exception XBRLDataException Thrown when the target namespace of
     *                        the inheriting schema is different from
     *                        that of the inherited schema.
     */
    public void insertBaseSchema(XMLSchema inSchema,
                                 XMLSchema wSchema)
    {
    	if (inSchema == null) {
    	    throw new NullPointerException();
    	}
        // Base and included schemas must belong to the same taxonomy set as this schema.
        if (inSchema.getOwnerTaxonomySet() != getOwnerTaxonomySet()) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
        }

        // Every schema reachable from the new base is checked before anything changes. A
        // targetNamespace that is not ignorable may already belong to another schema of the set
        // only when one of the two includes the other.
        XBRLDocumentList schemas = inSchema.getDescendantAndSelfSchemas();
        int ssize = schemas.size();
        for (int i = 0; i < ssize; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
	    
            /* Target namespace check with the existing namespace */
            String targetNS = schema.getTargetNamespace();
            if (targetNS != null && !XBRLStringManager.isXbrlIgnorableNsURI(targetNS)) {
                XMLSchema ownerSchema =
                    getOwnerTaxonomySet().getXMLSchema(targetNS);
                if (ownerSchema != null &&
                    ownerSchema != schema &&
                    !ownerSchema.isIncludedSchema(schema) &&
                    !schema.isIncludedSchema(ownerSchema))
                {
                    String[] targ = new String[] {targetNS};
                    Object[] object = new Object[] {ownerSchema};
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_SAME_TARGET_NAMESPACE_ALREADY_USED_BY_XML_SCHEMA, targ, object);
                }
            }
        }

    	// The anchor must already be a base schema, otherwise indexOf below would return -1.
    	if (wSchema != null && !m_schemaList.contains(wSchema)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
    	// Re-inserting an existing base schema is a move; inserting it before itself changes
    	// nothing.
    	if (m_schemaList.contains(inSchema)) {
            if (inSchema == wSchema) {
        	    return; // Nothing to do
            }
            m_schemaList.remove(inSchema);
    	}
    	else {
            // The taxonomy set checks only a schema whose system ID is not yet listed, and only
            // when this schema is registered in the set.
            String sysId = inSchema.getSystemId();
            if (sysId == null || !m_schemaList.contains(sysId)) {
                TaxonomySetImpl txmSet =
                    (TaxonomySetImpl) getOwnerTaxonomySet();
                if (txmSet.getAllSchemas().contains(this)) {
                    txmSet.checkSchemas(inSchema);
                }
            }
            setModified(true);
       	}
    	
        // A different object with an already listed system ID is not added. The early return also
        // skips the parent link and the role type registration.
        String sysId = inSchema.getSystemId();
        if (sysId != null && m_schemaList.contains(sysId)) {
            // a schema with the same system ID is already listed
            return;
        }
    	// idx comes from the list after the removal above, as in insertElementDecl.
    	int idx = (wSchema == null)
    	          ? m_schemaList.size()
    	          : m_schemaList.indexOf(wSchema);
    	m_schemaList.add(idx, inSchema);
        // Refreshed right after the list change, so this schema and its ancestors list the new
        // base before role types are registered. The taxonomy set's own list is refreshed only if
        // this schema is registered.
        updateDescendantAndSelfSchemaList();
        // The parent link is added once, even when the same schema is re-inserted.
        if (!((XMLSchemaInt) inSchema).getParentSchemas().contains(this)) {
            ((XMLSchemaInt) inSchema).addParentSchema(this);
        }
        TaxonomySetImpl txmSet =
            (TaxonomySetImpl) getOwnerTaxonomySet();
        // Role and arcrole types of the new schema are registered only when this schema is in the
        // taxonomy set.
        if (txmSet.getAllSchemas().contains(this)) {
            txmSet.registRoleTypesAndArcroleTypes(inSchema);
        }
    }
    
    
    /**
     * Removes the specified schema.
     *
     * @param schema The schema to remove.
     * @return The result of the operation.
     *              <code>true</code> if succeeded; <code>false</code> if
     *              failed.
     */
    public boolean removeBaseSchema(XMLSchema schema)
    {
	    if (schema == null) {
	        return false;
        }
	    // Returns false with no side effects if the schema was not a base.
	    boolean ret = m_schemaList.remove(schema);
        if (ret) {
            updateDescendantAndSelfSchemaList();
            ((XMLSchemaInt) schema).removeParentSchema(this);
            TaxonomySetImpl txmSet =
                (TaxonomySetImpl) getOwnerTaxonomySet();
            // Unregistration runs whether or not this schema is registered.
            txmSet.unregistRoleTypesAndArcroleTypes(schema);
            setModified(true);
        }
        return ret;
    }
    
    
    /**
     * Gets the required base schemas of the taxonomy schema.
     *
     * @return The list of the required base schemas.
     */
    public String[] getRequiredBaseSchemas()
    {
        // Namespaces are returned in first-seen order, each once. XML Schema, this schema's own
        // namespace and the base schemas' namespaces are put into the set first, so they are never
        // reported. Example: an element typed with monetaryItemType of the instance namespace, in
        // substitution group item, adds that namespace once, unless a base schema already has it.
        List baseschemas = new ArrayList();
        embedRequiredSchemas(this, baseschemas, new HashSet());
        String[] required_base_schemas =
            new String[baseschemas.size()];
        baseschemas.toArray(required_base_schemas);
        return required_base_schemas;
    }
    
    
    /**
     * Embeds the required base schemas of the taxonomy schema into the list.
     *
     * @param xmlSchema The taxonomy schema.
     * @param baseschemas The list into which the required schemas are embedded.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        XMLSchema xmlSchema, List baseschemas, Set set)
    {
    	// The XML Schema namespace is always treated as available.
    	set.add("http://www.w3.org/2001/XMLSchema");
        
        String namespace =
            xmlSchema.getTargetNamespaceOfIncludingSchema();
        if (namespace != null) {
    	    set.add(namespace);
        }
    	
    	// Base schema namespaces are put into the set but not into the result.
    	XBRLDocumentList schemas =
            XMLSchemaUtils.getMergedBaseSchemas(xmlSchema);
    	
    	int ssize = schemas.size();
    	for (int j = 0; j < ssize; j++) {
    	    namespace = ((XMLSchema) schemas.get(j)).getTargetNamespace();
            if (namespace != null) {
        	    set.add(namespace);
            }
    	}

        // Global components are walked in list order, which fixes the order of the returned
        // namespaces.
        ElementDeclList elems = xmlSchema.getElementDecls();
        int esize = elems.size();
        for (int j = 0; j < esize; j++) {
            embedRequiredSchemas(elems.get(j), baseschemas, set);
        }
        
        AttrDeclList attrs = xmlSchema.getAttrDecls();
        int asize = attrs.size();
        for (int j = 0; j < asize; j++) {
            embedRequiredSchemas(attrs.get(j), baseschemas, set);
        }
        
        SimpleTypeList simpleTypes = xmlSchema.getSimpleTypes();
        int ssize2 = simpleTypes.size();
        for (int j = 0; j < ssize2; j++) {
            embedRequiredSchemas(simpleTypes.get(j), baseschemas, set);
        }
        
        ContentTypeList conTypes = xmlSchema.getContentTypes();
        int csize2 = conTypes.size();
        for (int j = 0; j < csize2; j++) {
            embedRequiredSchemas(conTypes.get(j), baseschemas, set);
        }
        
        GroupDeclList groups = xmlSchema.getGroupDecls();
        int gsize = groups.size();
        for (int j = 0; j < gsize; j++) {
            embedRequiredSchemas(groups.get(j), baseschemas, set);
        }
        
        AttrGroupDeclList agroups = xmlSchema.getAttrGroupDecls();
        int agsize = agroups.size();
        for (int j = 0; j < agsize; j++) {
            embedRequiredSchemas(agroups.get(j), baseschemas, set);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given element declaration into the
     * given list.
     *
     * @param elem The element declaration to check.
     * @param baseschemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        ElementDecl elem, List baseschemas, Set set)
    {
	    // Type and substitution group namespaces are recorded first, then anonymous types are
	    // walked.
	    String namespace = elem.getTypeNamespaceURI();
        if (namespace != null && !set.contains(namespace)) {
            baseschemas.add(namespace);
            set.add(namespace);
        }
	    
        namespace = elem.getSubstitutionGroupNamespaceURI();
        if (namespace != null && !set.contains(namespace)) {
            baseschemas.add(namespace);
            set.add(namespace);
        }
	    
        // An element may carry both an anonymous simple type and a content type here; both are
        // walked.
        SimpleType simpleType = elem.getSimpleType();
        if (simpleType != null) {
            embedRequiredSchemas(simpleType, baseschemas, set);
        }
        ContentType conType = elem.getContentType();
        if (conType != null) {
            embedRequiredSchemas(conType, baseschemas, set);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given attribute declaration into the
     * given list.
     *
     * @param attr The attribute declaration to check.
     * @param baseschemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        AttrDecl attr, List baseschemas, Set set)
    {
	    String namespace = attr.getTypeNamespaceURI();
        if (namespace != null && !set.contains(namespace)) {
            baseschemas.add(namespace);
            set.add(namespace);
        }
	    
        namespace = attr.getRefNamespaceURI();
        if (namespace != null && !set.contains(namespace)) {
            baseschemas.add(namespace);
            set.add(namespace);
        }
	    
        SimpleType simpleType = attr.getSimpleType();
        if (simpleType != null) {
            embedRequiredSchemas(simpleType, baseschemas, set);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given symple type into the
     * given list.
     *
     * @param simpleType The simple type to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        SimpleType simpleType, List schemas, Set set)
    {
        String uri = simpleType.getBaseNamespaceURI();
        if (uri != null && !set.contains(uri)) {
    	    schemas.add(uri);
	        set.add(uri);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given complex type into the
     * given list.
     *
     * @param conType The complex type to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        ContentType conType, List schemas, Set set)
    {
        String uri = conType.getBaseNamespaceURI();
        if (uri != null && !set.contains(uri)) {
    	    schemas.add(uri);
	        set.add(uri);
        }
        
        // Attribute declarations and attribute group references are walked for every content type.
        // The model group and group reference are walked only for the value handled as
        // ComplexContent.
        AttrDeclList attrs = conType.getAttrDecls();
        int asize = attrs.size();
        for (int i = 0; i < asize; i++) {
            embedRequiredSchemas(attrs.get(i), schemas, set);
        }
        
        AttrGroupRefList agroups = conType.getAttrGroupRefs();
        int agsize = agroups.size();
        for (int i = 0; i < agsize; i++) {
            embedRequiredSchemas(agroups.get(i), schemas, set);
        }
        
        // complex content
        if (conType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            ModelGroup model =
                ((ComplexContent) conType).getModelGroup();
            if (model != null) {
                embedRequiredSchemas(model, schemas, set);
            }

            GroupRef ref =
                ((ComplexContent) conType).getGroupRef();
            if (ref != null) {
                embedRequiredSchemas(ref, schemas, set);
            }
        }
    }

    /**
     * Embedds the required schemas of the given group declaration into the
     * given list.
     *
     * @param group The group declaration to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        GroupDecl group, List schemas, Set set)
    {
    	ModelGroup model = group.getModelGroup();
        if (model != null) {
    	    embedRequiredSchemas(model, schemas, set);
    	}
    }
    
    
    /**
     * Embedds the required schemas of the given attributre group declaration
     * into the given list.
     *
     * @param agroup The attributre group declaration to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        AttrGroupDecl agroup, List schemas, Set set)
    {
    	AttrDeclList attrs = agroup.getAttrDecls();
        int asize = attrs.size();
        for (int i = 0; i < asize; i++) {
            embedRequiredSchemas(attrs.get(i), schemas, set);
    	}
    	
        AttrGroupRefList ags = agroup.getAttrGroupRefs();
        int ags_size = ags.size();
        for (int i = 0; i < ags_size; i++) {
            embedRequiredSchemas(ags.get(i), schemas, set);
    	}
    }
    
   
    /**
     * Embedds the required schemas of the given model group into the
     * given list.
     *
     * @param model The model group to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        ModelGroup model, List schemas, Set set)
    {
    	ParticleList parts = model.getParticlesEx();
    	int psize = parts.size();
    	for (int i = 0; i < psize; i++) {
            embedRequiredSchemas_int(parts.get(i), schemas, set); 
    	}
    }
    
    
    /**
     * Embedds the required schemas of the given particle into the
     * given list.
     *
     * @param part The particle to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas_int(
        Particle part, List schemas, Set set)
    {
        // ModelGroup is tested by instanceof first. Other particles are told apart by type code,
        // each code paired with the cast below it; any other code adds nothing.
        if (part instanceof ModelGroup) {
            embedRequiredSchemas((ModelGroup) part, schemas, set);
        }
        else if (part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
            embedRequiredSchemas((ElementDecl) part, schemas, set);
        }
        else if (part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
            embedRequiredSchemas((ElementRef) part, schemas, set);
        }
        else if (part.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
            embedRequiredSchemas((GroupRef) part, schemas, set);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given element reference into the
     * given list.
     *
     * @param ref The element reference to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        ElementRef ref, List schemas, Set set)
    {
        // An unresolved reference contributes no namespace.
        String ns = (ref.getElementDecl() != null
                      ? ref.getElementDecl().getNamespace() : null);
        if (ns != null && !set.contains(ns)) {
    	    schemas.add(ns);
	        set.add(ns);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given group reference into the
     * given list.
     *
     * @param ref The group reference to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        GroupRef ref, List schemas, Set set)
    {
        String ns = (ref.getGroupDecl() != null
                      ? ref.getGroupDecl().getNamespace() : null);
        if (ns != null && !set.contains(ns)) {
    	    schemas.add(ns);
	        set.add(ns);
        }
    }
    
    
    /**
     * Embedds the required schemas of the given attribute group reference into
     * the given list.
     *
     * @param ref The attribute group reference to check.
     * @param schemas The list.
     * @param set The set of namespaces.
     */
    private void embedRequiredSchemas(
        AttrGroupRef ref, List schemas, Set set)
    {
        String ns = (ref.getAttrGroupDecl() != null
                      ? ref.getAttrGroupDecl().getNamespace() : null);
        if (ns != null && !set.contains(ns)) {
    	    schemas.add(ns);
	        set.add(ns);
        }
    }
    

    /**
     * Returns the list of schemas which are included.
     *
     * @return The list of schemas.
     */
    public XBRLDocumentList getIncludedSchemas()
    {
        return m_incSchemaList;
    }

    /**
     * Adds the specified schema.
     *
     * @param incSchema The schema to add.
     */
    public void addIncludedSchema(XMLSchema incSchema)
    {
        insertIncludedSchema(incSchema, null);
    }

    /**
     * Inserts the specified schema before the given schema.
     *
     * @param inSchema The schema to insert.
     * @param wSchema The schema before which the specified schema is inserted.
     *              <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>wSchema</code> does not
     *                        exist in the schema list.
     * @exception NullPointerException Thrown when <code>inSchema</code> is
     *                        <code>null</code>.
     * @exception XBRLDataException Thrown when the target namespace of
     *                        the inheriting schema is different from
     *                        that of the inherited schema.
     */
    public void insertIncludedSchema(XMLSchema inSchema,
                                     XMLSchema wSchema)
    {
    	if (inSchema == null) {
    	    throw new NullPointerException();
    	}
        // Same ownership rule as for base schemas.
        if (inSchema.getOwnerTaxonomySet() != getOwnerTaxonomySet()) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
        }

        if (wSchema != null && !m_incSchemaList.contains(wSchema)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
        }
    	// A schema can have only one including schema. A schema already included elsewhere is
    	// refused with IllegalStateException, while one already in this schema's own list passes
    	// so it can be moved.
    	if (XMLSchemaUtils.getIncludingSchemas(inSchema).size() > 0 &&
            !getIncludedSchemas().contains(inSchema))
        {
    	    throw new IllegalStateException("multiple inclusion");
    	}
        
        // The namespace check comes before any change, so a conflicting include leaves the lists
        // untouched.
        checkTargetNamespaceForIncludedSchema(inSchema);
    	if (m_incSchemaList.contains(inSchema)) {
            if (inSchema == wSchema) {
        	    return; // Nothing to do
            }
            m_incSchemaList.remove(inSchema);
    	}
    	else {
            String sysId = inSchema.getSystemId();
            // Name and ID conflicts are checked only for a schema not listed yet. The check covers
            // this schema and, through the maps and the upward walk, its including schemas.
            if (sysId == null || !m_incSchemaList.contains(sysId)) {
                /* Check for names and IDs already defined. */
                checkIncludedElementsETC(inSchema);
                TaxonomySetImpl txmSet =
                    (TaxonomySetImpl) getOwnerTaxonomySet();
                if (txmSet.getAllSchemas().contains(this)) {
                    txmSet.checkSchemas(inSchema);
                }
            }
    	    setModified(true);
        }
        // A different object with an already listed system ID is not added. Parent links, role
        // types and names are then left as they were.
        String sysId = inSchema.getSystemId();
        if (sysId != null && m_incSchemaList.contains(sysId)) {
            // a schema with the same system ID is already listed
            return;
        }
    	int idx = (wSchema == null)
    	          ? m_incSchemaList.size()
    	          : m_incSchemaList.indexOf(wSchema);
    	m_incSchemaList.add(idx, inSchema);
        // The descendant lists must include the new schema before registIncludedElements. Its
        // guard relies on getIncludedAndSelfSchemas finding the schema.
        updateDescendantAndSelfSchemaList();
        if (!((XMLSchemaInt) inSchema).getParentSchemas().contains(this)) {
            ((XMLSchemaInt) inSchema).addParentSchema(this);
        }
        TaxonomySetImpl txmSet =
            (TaxonomySetImpl) getOwnerTaxonomySet();
        if (txmSet.getAllSchemas().contains(this)) {
            txmSet.registRoleTypesAndArcroleTypes(inSchema);
        }
	    // Last step: the included schema's element and attribute names and IDs are copied into
	    // this schema's maps. Through propagation they also reach the schemas that include this
	    // one. The conflict checks ran earlier in checkIncludedElementsETC.
	    registIncludedElements(inSchema);
    }

    /**
     * Removes the specified schema.
     *
     * @param incSchema The schema to remove.
     * @return The result of the operation.
     *              <code>true</code> if succeeded; <code>false</code> if
     *              failed.
     */
    public boolean removeIncludedSchema(XMLSchema incSchema)
    {
	    if (incSchema == null) {
	        return false;
        }
        boolean ret = m_incSchemaList.remove(incSchema);
        if (ret) {
            // Refreshes the descendant lists before unregistering, which the reachability test in
            // unregistIncludedElements depends on.
            updateDescendantAndSelfSchemaList();
            ((XMLSchemaInt) incSchema).removeParentSchema(this);
            TaxonomySetImpl txmSet =
                (TaxonomySetImpl) getOwnerTaxonomySet();
            txmSet.unregistRoleTypesAndArcroleTypes(incSchema);
	        // Must come after the list removal and the descendant list refresh, otherwise the
	        // reachability test in unregistIncludedElements would still find the schema and skip
	        // the cleanup.
	        unregistIncludedElements(incSchema);
            setModified(true);
        }
        return ret;
    }

    
    /**
     * Checks whether the specified schema is included by the schema or
     * the included schemas or not.
     *
     * @param incSchema The schema to check.
     * @return <code>true</code> when it is included;
     *         <code>false</code> when it is not included.
     */
    public final boolean isIncludedSchema(XMLSchema incSchema)
    {
        // Covers transitive includes and this schema itself, so a schema always counts as included
        // in itself.
        return (XMLSchemaUtils.getIncludedAndSelfSchemas(this).contains(incSchema));
    }

	
    /**
     * Registers all element and attribute declarations in the included
     * schemas.
     */
    private void registIncludedElements(XMLSchema incSchema)
    {
        // After a successful insert the guard holds. The merged lists of the included schema are
        // registered one entry at a time.
        if (XMLSchemaUtils.getIncludedAndSelfSchemas(this).contains(incSchema)) {
            ElementDeclList elems =
                XMLSchemaUtils.getMergedElementDecls(incSchema);
            int esize = elems.size();
            for (int j = 0; j < esize; j++) {
                ElementDecl elem = elems.get(j);
                addElementDeclName(elem);
                addElementDeclId(elem);
            }
            
            AttrDeclList attrs =
                XMLSchemaUtils.getMergedAttrDecls(incSchema);
            int asize2 = attrs.size();
            for (int j = 0; j < asize2; j++) {
                AttrDecl attr = attrs.get(j);
                addAttrDeclName(attr);
                addAttrDeclId(attr);
            }
        }
    }
    
    
    /**
     * Unregisters all element and attribute declarations in the included
     * schemas.
     */
    private void unregistIncludedElements(XMLSchema incSchema)
    {
        // This runs after the list removal. Names and IDs are dropped only when the schema is no
        // longer reachable from this one by any other include path; if it still is, its entries
        // stay in the maps.
        if (!XMLSchemaUtils.getIncludedAndSelfSchemas(this).contains(incSchema)) {
            ElementDeclList elems =
                XMLSchemaUtils.getMergedElementDecls(incSchema);
            int esize = elems.size();
            for (int j = 0; j < esize; j++) {
                ElementDecl elem = elems.get(j);
                removeElementDeclName(elem);
                removeElementDeclId(elem);
            }

            AttrDeclList attrs =
                XMLSchemaUtils.getMergedAttrDecls(incSchema);
            int asize2 = attrs.size();
            for (int j = 0; j < asize2; j++) {
                AttrDecl attr = attrs.get(j);
                removeAttrDeclName(attr);
                removeAttrDeclId(attr);
            }
        }
    }
    

    /**
     * Checks whether elements or types in the included schema conflict with
     * ones in this schema or in schemas which are inherited.
     *
     * @param incSchema The schema to check.
     */
    private void checkIncludedElementsETC(XMLSchema incSchema)
    {
    	// Every element and attribute name and ID of the included schema, including what it pulls
    	// in, must be free here before the insert goes ahead.
    	ElementDeclList elems = XMLSchemaUtils.getMergedElementDecls(incSchema);
    	int esize = elems.size();
    	for (int i = 0; i < esize; i++) {
    		ElementDecl elem = elems.get(i);
    		checkId(elem.getId());
    		checkNameOfElemDecl(elem.getName());
    	}

        AttrDeclList attrs = XMLSchemaUtils.getMergedAttrDecls(incSchema);
        int asize2 = attrs.size();
        for (int j = 0; j < asize2; j++) {
            AttrDecl attr = attrs.get(j);
            checkId(attr.getId());
            checkNameOfAttrDecl(attr.getName());
        }
    	
        ArcroleTypeList arcroleTypeList = XMLSchemaUtils
                .getMergedArcroleTypes(incSchema);
        int posARoleEnd = arcroleTypeList.size();
        for (int posARole = 0; posARole < posARoleEnd; posARole++)
        {
            ArcroleType aResource = arcroleTypeList.get(posARole);
            // Role and arcrole type IDs use localOnly, so they are compared only with this
            // schema's own role and arcrole lists. Element, attribute and facet IDs are still
            // checked up the include chain.
            checkId(aResource.getId(), true);
            checkDuplicateArcroleType(aResource);
        }
        
        RoleTypeList roleTypeList = XMLSchemaUtils
                .getMergedRoleTypes(incSchema);
        int posRoleEnd = roleTypeList.size();
        for (int posRole = 0; posRole < posRoleEnd; posRole++) {
            RoleType aRole = roleTypeList.get(posRole);
            checkId(aRole.getId(), true);
            checkDuplicateRoleType(aRole);
        }
    	
    	SimpleTypeList simpleTypes = XMLSchemaUtils.getMergedSimpleTypes(incSchema);
        int ssize = simpleTypes.size();
        for (int i = 0; i < ssize; i++) {
            checkNameOfType(simpleTypes.get(i).getName());
        }
        
        ContentTypeList conTypes = XMLSchemaUtils.getMergedContentTypes(incSchema);
        int csize = conTypes.size();
        for (int i = 0; i < csize; i++) {
            checkNameOfType(conTypes.get(i).getName());
        }
        
        GroupDeclList groups = XMLSchemaUtils.getMergedGroupDecls(incSchema);
        int gsize = groups.size();
        for (int i = 0; i < gsize; i++) {
            checkNameOfGroupDecl(groups.get(i).getName());
        }
        // IDs on the schema element, on XLink declarations and on their source, destination and
        // isolated locators are checked too, for every schema the included schema pulls in.
        XBRLDocumentList schemas =
            XMLSchemaUtils.getIncludedAndSelfSchemas(incSchema);
        int ssize2 = schemas.size();
        for (int i = 0; i < ssize2; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            checkId(schema.getId());
            
            XLinkDeclList xlinkDecls = schema.getXLinkDecls();
            int xsize = xlinkDecls.size();
            for (int j = 0; j < xsize; j++) {
                XLinkDecl decl = xlinkDecls.get(j);
		checkId(decl.getId());
		
		LinkInformationList infos = decl.getLinkInformationList();
		int isize = infos.size();
		for (int k = 0; k < isize; k++) {
		    LinkInformation info = infos.get(k);
		    Locator src = info.getSrcLocator();
		    Locator dest = info.getDestLocator();
                    checkId(src.getId());
                    checkId(dest.getId());
		}
		IsolatedLinkInformationList ilinks =
                    decl.getIsolatedLinkInformationList();
                int isize2 = ilinks.size();
                for (int k = 0; k < isize2; k++) {
                    Locator loc = ilinks.get(k).getLocator();
                    checkId(loc.getId());
                }
            }
        }
    }


    /**
     * Returns a list of RoleType elements declared in this XML Schema
     * file.
     *
     * @return A list of RoleType elements declared in this XML Schema file
     */
    public RoleTypeList getRoleTypes()
    {
        return m_roleTypeList;
    } //getRoleTypes

    /**
     * Adds the RoleType to the RoleTypeList.
     *
     * @param aRole The instance of RoleType.
     */
    public void addRoleType(RoleType aRole)
    {
        insertRoleType(aRole, null);
    }

    /**
     * Check the RoleType that duplication of a RoleURI.
     *
     * @param aRole The instance of RoleType.
     */
    public void checkDuplicateRoleType(RoleType aRole) throws XBRLDataException
    {
        // The taxonomy set looks for another roleType with the same URI. It is an error only when
        // the match has the same owner schema; a match in another schema is allowed.
        RoleType check =
            ((TaxonomySetImpl) getOwnerTaxonomySet()).checkDuplicate(
                aRole, new XMLSchema[] {this});
        if (check != null &&
            aRole.getOwnerXMLSchema() == check.getOwnerXMLSchema())
        {
            String[] args = new String[] {
                aRole.getRoleURI()
            };
            Object[] objects = new Object[] {
                aRole,
                check
            };
            throw new XBRLDataException(
                XBRLDataException.ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED, args, objects);
        }
    } //checkDuplicateRoleType

    /**
     * Inserts the RoleType into the RoleTypeList.
     *
     * @param aRole The instance of RoleType.
     * @param afterRole The RoleType before which the new instance is
     *                  inserted. <code>null</code> specifies the end of the
     *                  list.
     */
    public void insertRoleType(RoleType aRole, RoleType afterRole)
    {
        if (aRole == null) {
            throw new NullPointerException();
        }
        if (aRole.getOwnerXMLSchema() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
        if (afterRole != null && !m_roleTypeList.contains(afterRole)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
        }
        // The ID check runs first, then the URI duplicate check. Both run before any list change.
        checkRoleType(aRole, aRole.getId());
        checkDuplicateRoleType(aRole);
        
        // Outside loading an existing role type is moved. Unlike the declaration lists, the
        // modified flag is never set here.
        if (!isLoading() && m_roleTypeList.contains(aRole)) {
    	    if (aRole == afterRole) {
        	    return; // Nothing to do
            }
            m_roleTypeList.remove(aRole);
        }
        int idx = (afterRole == null)
                  ? m_roleTypeList.size()
                  : m_roleTypeList.indexOf(afterRole);
        m_roleTypeList.add(idx, aRole);
        TaxonomySetImpl txmSet =
            (TaxonomySetImpl) getOwnerTaxonomySet();
        // The taxonomy set gets the role type only when this schema is registered there.
        if (txmSet.getAllSchemas().contains(this)) {
            txmSet.addRoleType(aRole);
        }
        // A null old URI only adds. A moved role type overwrites its own entry with the same
        // value.
        updateRoleTypeMap(aRole, null, aRole.getRoleURI());
    }

    /**
     * Removes the RoleType from itself, and from the taxonomy set too.
     *
     * @param aRole The instance of RoleType.
     * @return The result of the operation.
     *              <code>true</code> if succeeded; <code>false</code> if
     *              failed.
     */
    public boolean removeRoleType(RoleType aRole)
    {
        if (aRole == null) {
            return false;
        }
        String uri = aRole.getRoleURI();
        XMLSchema refSchema = aRole.getOwnerXMLSchema();
        
        // Before removal, every document that uses the role URI is searched. Any using object
        // other than a user extended link or user locator makes the call throw, and the role type
        // stays in place.
        if (uri != null && refSchema != null) {
            RoleInfo[] infos =
                RoleExtractor.getRoleInfos(refSchema.getOwnerTaxonomySet());
            
            for (int i = 0; i < infos.length; i++) {
                RoleInfo info = infos[i];
                if (info.containsRole(uri)) {
                    XBRLDocument doc = info.getTargetDocument();
                    List objects =
                        info.getModelObjectList((AbstractRoleTypeInt) aRole);
                    int osize = objects.size();
                    for (int j = 0; j < osize; j++) {
                        Object object = objects.get(j);
                        if (!(object instanceof UserXLinkDecl ||
                              object instanceof UserLocator))
                        {
                            // Throws, so the search stops at the first disallowed use.
                            reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(uri, aRole, doc, object);
                        }
                    }
                }
            }
        }
        
        // Only the list removal decides the result. The taxonomy set, roleRefs and the URI map are
        // updated only when it succeeded.
        boolean ret = m_roleTypeList.remove(aRole);
        if (ret) {
            TaxonomySetImpl txmSet =
                (TaxonomySetImpl) getOwnerTaxonomySet();
            if (txmSet.getAllSchemas().contains(this)) {
                txmSet.removeRoleType(aRole);
            }
            // Removes roleRefs to this role type from every schema and every linkbase of the set.
            removeRoleRefs(aRole);
            // The URI entry is removed only while it still maps to this role type.
            updateRoleTypeMap(aRole, uri, null);
        }
        return ret;
    }
    
    /**
	 * Reports that the role is referenced by a data model object.
	 * 
     * @param uri The role URI.
	 * @param aRole The RoleType object.
	 * @param doc The data document.
	 * @param object The data model object found.
	 */
    protected void reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(
                        String uri, RoleType aRole, XBRLDocument doc, Object object) {
        // Never returns normally; it always throws. The class is final, so no subclass can change
        // that.
        String[] args = new String[] {uri};
        Object[] objects =
            new Object[] {aRole, doc, object};
        throw new XBRLDataException(
            XBRLDataException.ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT,
            args, objects,
            null, doc.getSystemId(), -1, -1);
    }

    /**
     * Remove roleRefs pointing RoleType from other Xlinked document.
     * @param def The roleType.
     */
    private void removeRoleRefs(RoleType def)
    {
        TaxonomySet set = getOwnerTaxonomySet();
            
        XBRLDocumentList schemas = set.getAllSchemas();
        int asize = schemas.size();
        for (int i = 0; i < asize; i++) {
            XMLSchema owner = (XMLSchema) schemas.get(i);
            owner.removeReferencedRoleType(def);
        }
        // Linkbase type codes 0 through 5 are all visited, whether or not any linkbases of that
        // code exist.
        for (short t = 0; t <= 5; t++) {
            XBRLDocumentList linkbases = set.getAllLinkbases(t);
            for (int i = 0, asize2 = linkbases.size(); i < asize2; i++) {
                Linkbase owner = (Linkbase) linkbases.get(i);
                owner.removeReferencedRoleType(def);
            }
        }
    }
    
    
    /**
     * Gets the RoleType referenced by its roleURI.
     *
     * @param roleURI The roleURI of the RoleType.
     * @return A RoleType instance referenced by the roleURI.
     * @exception NullPointerException Thrown if null parameter is given.
     */
    public RoleType getRoleTypeByRoleURI(String roleURI)
    {
        if (roleURI == null) {
            throw new NullPointerException();
        }
        // Only role types inserted into this schema are in the map, not those of included or base
        // schemas.
        return ((RoleType) m_roleTypeMapForName.get(roleURI));
    } //getRoleTypeByRoleURI

    
    /**
     * Gets the list of ArcroleTypes defined in this XML schema.
     *
     * @return The list of the ArcroleTypes in this schema.
     */
    public ArcroleTypeList getArcroleTypes()
    {
        return m_arcroleTypeList;
    }

    /**
     * Adds the ArcroleType to the AroleTypeList.
     *
     * @param aARole The instance of ArcroleType.
     */
    public void addArcroleType(ArcroleType aARole)
    {
        insertArcroleType(aARole, null);
    }

    /**
     * Checks duplication of the ArcroleURI in the ArcroleTypes.
     *
     * @param aARole The instance of ArcroleType.
     */
    public void checkDuplicateArcroleType(ArcroleType aARole)
        throws XBRLDataException
    {
        ArcroleType check =
            ((TaxonomySetImpl) getOwnerTaxonomySet()).checkDuplicate(
                aARole, new XMLSchema[] {this});
        if (check != null &&
            aARole.getOwnerXMLSchema() == check.getOwnerXMLSchema())
        {
            String[] args = new String[] {
                aARole.getArcroleURI()
            };
            Object[] objects = new Object[] {
                aARole,
                check
            };
            throw new XBRLDataException(
                XBRLDataException.ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED, args, objects);
        }
    } //checkDuplicateArcroleType

    
    /**
     * Inserts the specified ArcroleType object before the given ArcroleType
     * object.
     *
     * @param aARole The ArcroleType object to insert.
     * @param afterARole The ArcroleType object before the specified ArcroleType
     *               is inserted. <code>null</code> specifies the end of the
     *               list.
     * @exception XBRLDataException Thrown when <code>afterARole</code> does not
     *                        exist in the list of arcroleTypes.
     * @exception NullPointerException Thrown when <code>aARole</code> is
     *                        <code>null</code>.
     */
    public void insertArcroleType(ArcroleType aARole,
                                  ArcroleType afterARole)
    {
        if (aARole == null) {
            throw new NullPointerException();
        }
        if (aARole.getOwnerXMLSchema() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
        if (afterARole != null && !m_arcroleTypeList.contains(afterARole)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
        }

        checkArcroleType(aARole, aARole.getId());
        checkDuplicateArcroleType(aARole);

        if (!isLoading() && m_arcroleTypeList.contains(aARole)) {
            if (aARole == afterARole) {
        	    return; // Nothing to do
            }
            m_arcroleTypeList.remove(aARole);
        }
        int idx = (afterARole == null)
                  ? m_arcroleTypeList.size()
                  : m_arcroleTypeList.indexOf(afterARole);
        m_arcroleTypeList.add(idx, aARole);
        TaxonomySetImpl txmSet =
            (TaxonomySetImpl) getOwnerTaxonomySet();
        if (txmSet.getAllSchemas().contains(this)) {
            txmSet.addArcroleType(aARole);
        }
        updateArcroleTypeMap(aARole, null, aARole.getArcroleURI());
    }

    /**
     * Removes the ArcroleType of the list.
     *
     * @param aARole The instance of ArcroleType.
     * @return The result of the operation.
     *              <code>true</code> if succeeded; <code>false</code> if
     *              failed.  
     */
    public boolean removeArcroleType(ArcroleType aARole)
    {
        if (aARole == null) {
            return false;
        }
        String uri = aARole.getArcroleURI();
        XMLSchema refSchema = aARole.getOwnerXMLSchema();
        
        if (uri != null && refSchema != null) {
            RoleInfo[] infos = RoleExtractor.getRoleInfos(
                                refSchema.getOwnerTaxonomySet()
                               );
            
            for (int i = 0; i < infos.length; i++) {
                RoleInfo info = infos[i];
                if (info.containsRole(uri)) {
                    XBRLDocument doc = info.getTargetDocument();
                    List objects =
                        info.getModelObjectList((AbstractRoleTypeInt) aARole);
                    int osize = objects.size();
                    for (int j = 0; j < osize; j++) {
                        Object object = objects.get(j);
                        // For arcroles, only user arcs may still use the URI. Any other user makes
                        // removal throw.
                        if (!(object instanceof UserArc)) {
                            reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(uri, aARole, doc, object);
                        }
                    }
                }
            }
        }
        
        boolean ret =  m_arcroleTypeList.remove(aARole);
        if (ret) {
            TaxonomySetImpl txmSet =
                (TaxonomySetImpl) getOwnerTaxonomySet();
            if (txmSet.getAllSchemas().contains(this)) {
                txmSet.removeArcroleType(aARole);
            }
            removeArcroleRefs(aARole);
            updateArcroleTypeMap(aARole, uri, null);
        }
        return ret;
    }

    /**
	 * Reports an error that the Arcrole is referenced by a data model
	 * object.
	 * 
     * @param uri The Arcrole URI.
	 * @param aARole The ArcroleType object.
	 * @param doc The data document.
	 * @param object The data model object found.
	 */
    protected void reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(
                        String uri, ArcroleType aARole, XBRLDocument doc, Object object) {
        String[] args = new String[] {uri};
        Object[] objects =
            new Object[] {aARole, doc, object};
        throw new XBRLDataException(
            XBRLDataException.ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT,
            args, objects,
            null, doc.getSystemId(), -1, -1);
    }
    
    /**
     * Remove arcroleRefs pointing ArcroleType from other Xlinked document.
     * @param def The ArcroleType instance.
     */
    private void removeArcroleRefs(ArcroleType def)
    {
        TaxonomySet set = getOwnerTaxonomySet();
            
        XBRLDocumentList schemas = set.getAllSchemas();
        int asize = schemas.size();
        for (int i = 0; i < asize; i++) {
            XMLSchema owner = (XMLSchema) schemas.get(i);
            owner.removeReferencedArcroleType(def);
        }
        for (short t = 0; t <= 5; t++) {
            XBRLDocumentList linkbases = set.getAllLinkbases(t);
            for (int i = 0, asize2 = linkbases.size(); i < asize2; i++) {
                Linkbase owner = (Linkbase) linkbases.get(i);
                owner.removeReferencedArcroleType(def);
            }
        }
    }
    
    
    /**
     * Gets an ArcroleType instance referenced by its arcroleURI.
     *
     * @param arcroleURI The arcroleURI of the RoleType to find
     * @return The ArcroleType instance referenced with the given arcroleURI.
     * @exception NullPointerException Thrown if null parameter is given.
     */
    public ArcroleType getArcroleTypeByArcroleURI(String arcroleURI)
    {
        if (arcroleURI == null) {
            throw new NullPointerException();
        }
        return
            (ArcroleType) m_arcroleTypeMapForName.get(arcroleURI);
    } //getArcroleTypeByArcroleURI

    
    /**
     * Gets the list of names of simple types defined in the schema.
     *
     * @return The list of names of simple types.
     */
    public Enumeration getSimpleTypeNames()
    {
        // Unnamed types are skipped, so the count can be lower than the list size.
        Vector types = new Vector();
        SimpleTypeList simpleTypes = getSimpleTypes();
        int size = simpleTypes.size();
        for (int i = 0; i < size; i++) {
            String name = simpleTypes.get(i).getName();
            if (name != null) {
                types.add(name);
            }
        }
        return types.elements();
    }


    /**
     * Get the list of names of complex types defined in the schema.
     *
     * @return The list of names of complex types.
     */
    public Enumeration getComplexTypeNames()
    {
        Vector types = new Vector();
        ContentTypeList conTypes = getContentTypes();
        int size = conTypes.size();
        for (int i = 0; i < size; i++) {
            String name = conTypes.get(i).getName();
            if (name != null) {
                types.add(name);
            }
        }
        return types.elements();
    }


    /**
     * Checks if the complex type specified by name can be simple content.
     *
     * @param name The name of complex type to be inquired.
     * @return <code>true</code> if the simple type can be simple content;
     *         <code>false</code> if not.
     */
    public boolean isSimpleContent(String name)
    {
        ContentTypeList conTypes = getContentTypes();
        int size = conTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType conType = conTypes.get(i);
            // The first type with the given name decides. A null name never matches. The value 1
            // is the one handled as SimpleContent elsewhere in this class.
            if (name == null || !name.equals(conType.getName())) {
                continue;
            }
            return (conType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE);
        }
        return false;
    }


    /**
     * Checks if the complex type specified by name can be complex content.
     *
     * @param name The name of complex type to be inquired.
     * @return <code>true</code> if the complex type can be complex content;
     *         <code>false</code> if not.
     */
    public boolean isComplexContent(String name)
    {
        ContentTypeList conTypes = getContentTypes();
        int size = conTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType conType = conTypes.get(i);
            if (name == null || !name.equals(conType.getName())) {
                continue;
            }
            return (conType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX);
        }
        return false;
    }
    
    
    /**
     * Returns the list of attribute declarations.
     *
     * @return The list of attribute declarations.
     */
    public AttrDeclList getAttrDecls()
    {
        return m_attrDeclList;
    }

    
    /**
     * Adds the specified attribute declaration.
     *
     * @param attrDecl The attribute declaration to add.
     */
    public void addAttrDecl(AttrDecl attrDecl)
    {
        insertAttrDecl(attrDecl, null);
    }
    
    
    /**
     * Inserts the specified attribute declaration before the the given
     * attribute declaration.
     *
     * @param attrDecl The attribute declaration to insert.
     * @param attrDecl1 The attribute declaration before which the
     *               specified attribute declaration is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>attrDecl1</code> does not
     *                        belong to this schema.
     * @exception NullPointerException Thrown when <code>attrDecl</code> is
     *                        <code>null</code>.
     */
    public void insertAttrDecl(AttrDecl attrDecl,
                               AttrDecl attrDecl1)
    {
    	if (attrDecl == null) {
    		throw new NullPointerException();
    	}
        if (attrDecl.getOwnerXMLSchema() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	// The anchor is checked by list membership, while element declarations use the registered
    	// flag.
    	if (attrDecl1 != null && !m_attrDeclList.contains(attrDecl1)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
        checkAttrDeclName(attrDecl, attrDecl.getName());
        checkAttrDeclId(attrDecl, attrDecl.getId());
        // Same move rule as insertElementDecl: outside loading an existing entry is moved without
        // setting modified.
        if (!isLoading() && m_attrDeclList.contains(attrDecl)) {
          if (attrDecl == attrDecl1) {
        	return; // Nothing to do
          }
          m_attrDeclList.remove(attrDecl);
        }
        else {
            setModified(true);
        }
        int idx = (attrDecl1 == null)
                  ? m_attrDeclList.size()
                  : m_attrDeclList.indexOf(attrDecl1);
        addAttrDeclName(attrDecl);
        addAttrDeclId(attrDecl);
    	m_attrDeclList.add(idx, attrDecl);
    }

    /**
     * Removes the specified attribute declaration.
     *
     * @param attrDecl The attribute declaration to remove.
     * @return The result of the operation.
     *               <code>true</code> if succeeded; <code>false</code> if
     *               failed.
     */
    public boolean removeAttrDecl(AttrDecl attrDecl)
    {
        if (attrDecl == null) {
            return false;
        }
        // The list removal comes first. Map entries are dropped only when the declaration was
        // present, and no link check is made.
        boolean ret = m_attrDeclList.remove(attrDecl);
        if (ret) {
            removeAttrDeclName(attrDecl);
            removeAttrDeclId(attrDecl);
            setModified(true);
        }
        return ret;
    }
    
    
    /**
     * Gets the attribute declaration based on the ID.
     *
     * @param id The ID of the attribute declaration to find the element.
     * @return the element declaration if found; <code>null</code> if not found
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public AttrDecl getAttrDeclById(String id)
    {
	    if (id == null) {
		    throw new NullPointerException();
	    }
        return (AttrDecl) m_attrDeclMapForId.get(id);
    }

    
    /**
     * Gets the attribute declaration based on the name.
     *
     * @param name The name of the attribute declaration to find the element
     * @return the attribute declaration if found; <code>null</code> if not
     *               found
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public AttrDecl getAttrDeclByName(String name)
    {
	    if (name == null) {
	    	throw new NullPointerException();
	    }
        return (AttrDecl) m_attrDeclMapForName.get(name);
    }
     
    
    /**
     * Returns the list of attribute group declarations.
     *
     * @return The list of attribute group declarations.
     */
    public AttrGroupDeclList getAttrGroupDecls()
    {
        return m_attrGroupDeclList;
    }

    
    /**
     * Adds the specified attribute group declaration.
     *
     * @param attrGroupDecl The attribute group declaration to add.
     */
    public void addAttrGroupDecl(AttrGroupDecl attrGroupDecl)
    {
        insertAttrGroupDecl(attrGroupDecl, null);
    }

    /**
     * Inserts the specified attribute group declaration before the
     * the given attribute group declaration.
     *
     * @param attrGroupDecl The attribute group declaration to insert.
     * @param attrGroupDecl1 The attribute group declaration before which the
     *               specified attribute group declaration is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>attrGroupDecl1</code>
     *                        does not belong to this schema.
     * @exception NullPointerException Thrown when <code>attrGroupDecl</code>
     *                        is <code>null</code>.
     */
    public void insertAttrGroupDecl(AttrGroupDecl attrGroupDecl,
                                    AttrGroupDecl attrGroupDecl1)
    {
    	if (attrGroupDecl == null) {
    	    throw new NullPointerException();
    	}
        if (attrGroupDecl.getOwnerXMLSchema() != this) {
             throw new XBRLDataException(
                 XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	if (attrGroupDecl1 != null && !m_attrGroupDeclList.contains(attrGroupDecl1))
        {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
        checkAttrGroupDecl(attrGroupDecl, attrGroupDecl.getName());
        // Same move rule as the other insert methods. No name maps exist for attribute groups, so
        // lookup is a linear scan.
        if (!isLoading() && m_attrGroupDeclList.contains(attrGroupDecl)) {
            if (attrGroupDecl == attrGroupDecl1) {
            	return; // Nothing to do
            }
            m_attrGroupDeclList.remove(attrGroupDecl);
        }
        else {
            setModified(true);
        }
        int idx = (attrGroupDecl1 == null)
                  ? m_attrGroupDeclList.size()
                  : m_attrGroupDeclList.indexOf(attrGroupDecl1);
    	m_attrGroupDeclList.add(idx, attrGroupDecl);
    }

    
    /**
     * Removes the specified attribute group declaration.
     *
     * @param attrGroupDecl The attribute group declaration to remove.
     * @return The result of the operation.
     *               <code>true</code> if succeeded; <code>false</code> if
     *               failed.
     */
    public boolean removeAttrGroupDecl(AttrGroupDecl attrGroupDecl)
    {
        if (attrGroupDecl == null) {
            return false;
        }
        boolean ret = m_attrGroupDeclList.remove(attrGroupDecl);
        if (ret) {
            setModified(true);
        }
        return ret;
    }
    
    
    /**
     * Gets the AttrGroupDecl according to the attribute group name.
     *
     * @param name The name of the attribute group declaration.
     * @return The instance of the AttrGroupDecl specified with the attribute
     *               group name.
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public AttrGroupDecl getAttrGroupDeclByName(String name)
    {
        if (name == null) {
            throw new NullPointerException();
        }
        // Linear scan; the first declaration with the name wins.
        AttrGroupDeclList decls = getAttrGroupDecls();
        int size = decls.size();
        for (int i = 0; i < size; i++) {
            AttrGroupDecl decl = decls.get(i);
            if (name.equals(decl.getName())) {
                return decl;
            }
        }
        return null;
    }

    
    /**
     * Returns the list of simple type definitions.
     *
     * @return The list of simple type definitions.
     */
    public SimpleTypeList getSimpleTypes()
    {
        return m_simpleTypeList;
    }

    
    /**
     * Adds the specified simple type definition.
     *
     * @param simpleType The simple type definition to add.
     */
    public void addSimpleType(SimpleType simpleType)
    {
        insertSimpleType(simpleType, null);
    }

    
    /**
     * Inserts the specified simple type definition before the the given
     * simple type definition.
     *
     * @param simpleType The simple type definition to insert.
     * @param simpleType1 The simple type definition before which the
     *               specified simple type definition is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>simpleType1</code> does
     *                        not belong to this schema.
     * @exception NullPointerException Thrown when <code>simpleType</code> is
     *                        <code>null</code>.
     */
    public void insertSimpleType(SimpleType simpleType,
                                 SimpleType simpleType1)
    {
    	if (simpleType == null) {
    	    throw new NullPointerException();
    	}
        if (simpleType.getOwnerXMLSchema() != this) {
             throw new XBRLDataException(
                 XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	if (simpleType1 != null && !m_simpleTypeList.contains(simpleType1)) {
             throw new XBRLDataException(
                 XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                 null, null);
    	}
        // Name check runs before any list change. Simple and complex types share one name check,
        // checkNameOfType.
        checkSimpleType(simpleType, simpleType.getName());
        if (!isLoading() && m_simpleTypeList.contains(simpleType)) {
            if (simpleType == simpleType1) {
            	return; // Nothing to do
            }
            m_simpleTypeList.remove(simpleType);
        }
        else {
            setModified(true);
        }
        int idx = (simpleType1 == null)
                  ? m_simpleTypeList.size()
                  : m_simpleTypeList.indexOf(simpleType1);
    	m_simpleTypeList.add(idx, simpleType);
    }

    
    /**
     * Removes the specified simple type definition.
     *
     * @param simpleType The simple type definition to remove.
     * @return The result of the operation.
     *               <code>true</code> if succeeded; <code>false</code> if
     *               failed.
     */
    public boolean removeSimpleType(SimpleType simpleType)
    {
        if (simpleType == null) {
            return false;
        }
        boolean ret = m_simpleTypeList.remove(simpleType);
        if (ret) {
            setModified(true);
        }
        return ret;
    }
    
    
    /**
     * Gets the SimpleType according to the type name.
     *
     * @param typeName The name of the type.
     * @return The instance of the SimpleType specified with the type name.
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public SimpleType getSimpleTypeByName(String typeName)
    {
        if (typeName == null) {
            throw new NullPointerException();
        }
        SimpleTypeList types = getSimpleTypes();
        int size = types.size();
        for (int i = 0; i < size; i++) {
            SimpleType type = types.get(i);
            if (typeName.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }

    
    /**
     * Gets the list of complex type definitions.
     *
     * @return The list of complex type definitions.
     */
    public ContentTypeList getContentTypes()
    {
    	return m_conTypeList;
    }

    
    /**
     * Adds the specified complex type definition.
     *
     * @param conType The complex type definition to add.
     */
    public void addContentType(ContentType conType)
    {
        insertContentType(conType, null);
    }
    
    
    /**
     * Inserts the specified complex type definition before the the given
     * complex type definition.
     *
     * @param contentType The complex type definition to insert.
     * @param contentType1 The complex type definition before which the
     *               specified complex type definition is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>contentType1</code> does
     *                        not belong to this schema.
     * @exception NullPointerException Thrown when <code>contentType</code> is
     *                        <code>null</code>.
     */
    public void insertContentType(ContentType contentType,
                                  ContentType contentType1)
    {
    	if (contentType == null) {
    	    throw new NullPointerException();
    	}
        if (contentType.getOwnerXMLSchema() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	if (contentType1 != null && !m_conTypeList.contains(contentType1)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
        checkContentType(contentType, contentType.getName());
        if (!isLoading() && m_conTypeList.contains(contentType)) {
            if (contentType == contentType1) {
            	return; // Nothing to do
            }
            m_conTypeList.remove(contentType);
        }
        else {
            setModified(true);
        }

        int idx = (contentType1 == null)
                  ? m_conTypeList.size()
                  : m_conTypeList.indexOf(contentType1);
    	m_conTypeList.add(idx, contentType);
    }

    
    /**
     * Removes the specified complex type definition.
     *
     * @param contentType The complex type definition to remove.
     * @return The result of the operation.
     *               <code>true</code> if succeeded; <code>false</code> if
     *               failed.
     */
    public boolean removeContentType(ContentType contentType)
    {
        if (contentType == null) {
            return false;
        }
        boolean ret = m_conTypeList.remove(contentType);
        if (ret) {
            setModified(true);
        }
        return ret;
    }
    

    /**
     * Gets the ConstentType according to the type name.
     *
     * @param typeName The name of the type.
     * @return The instance of the ContentType specified with the type name.
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public ContentType getContentTypeByName(String typeName)
    {
        if (typeName == null) {
            throw new NullPointerException();
        }
        ContentTypeList types = getContentTypes();
        int size = types.size();
        for (int i = 0; i < size; i++) {
            ContentType type = types.get(i);
            if (typeName.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }
    
    
    /**
     * Gets the list of group definitions.
     *
     * @return The list of group definitions.
     */
    public GroupDeclList getGroupDecls()
    {
        return m_groupList;
    }

    
    /**
     * Adds the specified group definition.
     *
     * @param group The group definition to add.
     */
    public void addGroupDecl(GroupDecl group)
    {
        insertGroupDecl(group, null);
    }
    
    
    /**
     * Inserts the specified group definition before the the given
     * group definition.
     *
     * @param groupDecl The group definition to insert.
     * @param groupDecl1 The group definition before which the
     *               specified group definition is inserted.
     *               <code>null</code> specifies the end of the list.
     * @exception XBRLDataException Thrown when <code>groupDecl1</code> does not
     *                        belong to this schema.
     * @exception NullPointerException Thrown when <code>groupDecl</code> is
     *                        <code>null</code>.
     */
    public void insertGroupDecl(
        GroupDecl groupDecl, GroupDecl groupDecl1)
    {
    	if (groupDecl == null) {
    	    throw new NullPointerException();
    	}
        if (groupDecl.getOwnerXMLSchema() != this) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
        }
    	if (groupDecl1 != null && !m_groupList.contains(groupDecl1)) {
            throw new XBRLDataException(
                XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
                null, null);
    	}
        checkGroupDecl(groupDecl, groupDecl.getName());
        if (!isLoading() && m_groupList.contains(groupDecl)) {
            if (groupDecl == groupDecl1) {
            	return; // Nothing to do
            }
            m_groupList.remove(groupDecl);
        }
        else {
            setModified(true);
        }
        int idx = (groupDecl1 == null)
                  ? m_groupList.size()
                  : m_groupList.indexOf(groupDecl1);
    	m_groupList.add(idx, groupDecl);
    }

    
    /**
     * Removes the specified group definition.
     *
     * @param groupDecl The group definition to remove.
     * @return The result of the operation.
     *               <code>true</code> if succeeded; <code>false</code> if
     *               failed.
     */
    public boolean removeGroupDecl(GroupDecl groupDecl)
    {
        if (groupDecl == null) {
            return false;
        }
        boolean ret = m_groupList.remove(groupDecl);
        if (ret) {
            setModified(true);
        }
        return ret;
    }

    
    /**
     * Gets the GroupDecl according to the group name.
     *
     * @param groupName The name of group definition.
     * @return The instance of the GroupDecl specified with the group name.
     * @exception NullPointerException Thrown if the specified name is null.
     */
    public GroupDecl getGroupDeclByName(String groupName)
    {
        if (groupName == null) {
            throw new NullPointerException();
        }
        GroupDeclList decls = getGroupDecls();
        int size = decls.size();
        for (int i = 0; i < size; i++) {
            GroupDecl decl = decls.get(i);
            if (groupName.equals(decl.getName())) {
                return decl;
            }
        }
        return null;
    }
    
    
    /**
     * Gets the document type.
     *
     * @return The document type.
     */
    public short getDocumentType()
    {
        return XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA;
    }

    
    /**
     * Checks whether roleTypes with the same name exist in the schema or not.
     * 
     * @param def The roleType.
     * @param name The name.
     * @exception XBRLDataException Thrown if a roleType with the same name
     *                        already exists.
     */
    public void checkRoleType(RoleType def, String name) {
        if (def == null || name == null) {
            return;
        }
        // The value passed as name is compared with the role type's ID. A role type already in its
        // owner's list keeps its own ID without a clash.
        if (name.equals(def.getId())) {
            if (def.getOwnerXMLSchema().getRoleTypes().contains(def)) {
                return;
            }
        }
        // localOnly true: role type IDs are compared with this schema's own role and arcrole lists
        // only.
        checkId(name, true);
    }
    
    
    /**
     * Checks whether arcroleTypes with the same name exist in the schema or not.
     * 
     * @param def The arcroleType.
     * @param name The name.
     * @exception XBRLDataException Thrown if an arcroleType with the same name
     *                        already exists.
     */
    public void checkArcroleType(ArcroleType def, String name) {
        if (def == null || name == null) {
            return;
        }
        if (name.equals(def.getId())) {
            if (def.getOwnerXMLSchema().getArcroleTypes().contains(def)) {
                return;
            }
        }
        checkId(name, true);
    }
    
    
    /**
     * Checks whether simpleTypes with the same name exist in the schema or not.
     * 
     * @param simpleType The simpleType.
     * @param name The name.
     * @exception XBRLDataException Thrown if a simpleType with the same name
     *                        already exists.
     */
    public void checkSimpleType(SimpleType simpleType, String name) {
        if (simpleType == null || name == null) {
            return;
        }
        if (name.equals(simpleType.getName())) {
            if (simpleType.getOwnerXMLSchema().getSimpleTypes().contains(simpleType)) {
                return;
            }
        }
        checkNameOfType(name);
    }
    
    
    /**
     * Checks whether contentTypes with the same name exist in the schema or not.
     * 
     * @param conType The contentType.
     * @param name The name.
     * @exception XBRLDataException Thrown if a contentType with the same name
     *                        already exists.
     */
    public void checkContentType(ContentType conType, String name) {
        if (conType == null || name == null) {
            return;
        }
        if (name.equals(conType.getName())) {
            if (conType.getOwnerXMLSchema().getContentTypes().contains(conType)) {
                return;
            }
        }
        checkNameOfType(name);
    }
    
    
    /**
     * Checks whether groupDecl with the same name exist in the schema or not.
     * 
     * @param decl The GroupDecl.
     * @param name The name.
     * @exception XBRLDataException Thrown if a GroupDecl with the same name
     *                        already exists.
     */
    public void checkGroupDecl(GroupDecl decl, String name) {
        if (decl == null || name == null) {
            return;
        }
        if (name.equals(decl.getName())) {
            if (decl.getOwnerXMLSchema().getGroupDecls().contains(decl))
            {
                return;
            }
        }
        checkNameOfGroupDecl(name);
    }
     
    
    /**
     * Checks whether attributGroup with the same name exist in the schema or
     * not.
     * 
     * @param decl The AttrGroupDecl.
     * @param name The name.
     * @exception XBRLDataException Thrown if an AttrGroupDecl with the same name
     *                        already exists.
     */
    public void checkAttrGroupDecl(AttrGroupDecl decl, String name) {
        if (decl == null || name == null) {
            return;
        }
        if (name.equals(decl.getName())) {
            if (decl.getOwnerXMLSchema().getAttrGroupDecls().contains(decl)) {
                return;
            }
        }
        checkNameOfAttrGroupDecl(name);
    }
    
    /**
     * Checks whether facets with the same ID exist in the schema or not.
     * 
     * @param facet The facet.
     * @param id The name.
     * @exception XBRLDataException Thrown if a facet with the same ID
     *                        already exists.
     */
    public void checkFacetId(Facet facet, String id) {
        if (facet == null || id == null) {
            return;
        }
        if (id.equals(facet.getId())) {
            // Self-exemption for a facet that already carries this ID in its owner's content
            // models.
            if (((XMLSchemaInt) ((FacetInt) facet).getOwnerXMLSchema()).contains(facet)) {
                return;
            }
        }
        checkId(id);
    }
    
    
    /**
     * Gets whether the schema contains the given ElementDecl.
     * @param decl The ElementDecl.
     * @return The result of the check. <code>true</code> if it is found.
     */
    public boolean contains(ElementDecl decl)
    {
        // A registered top-level declaration counts directly. A local one nested in a content
        // model is found only by the content model search, which is skipped while loading or
        // without auto namespace correction.
        return ((ElementDeclInt) decl).isRegistered() || containsContentModel(decl);
    }
    
    
    /**
     * Gets whether the schema contains the given AttrDecl.
     * @param decl The AttrDecl.
     * @return The result of the check. <code>true</code> if it is found.
     */
    public boolean contains(AttrDecl decl)
    {
        // The owner's list is tested, not this schema's, so the result does not depend on which
        // schema is asked.
        return decl.getOwnerXMLSchema().getAttrDecls().contains(decl)
               || containsContentModel(decl);
    }
    
    
    /**
     * Gets whether the schema contains the given SimpleType.
     * @param type The SimpleType.
     * @return The result of the check. <code>true</code> if it is found.
     */
    public boolean contains(SimpleType type)
    {
        return type.getOwnerXMLSchema().getSimpleTypes().contains(type)
               || containsContentModel(type);
    }
    
    
    /**
     * Gets whether the schema contains the given ContentType.
     * @param type The ContentType.
     * @return The result of the check. <code>true</code> if it is found.
     */
    public boolean contains(ContentType type)
    {
        return type.getOwnerXMLSchema().getContentTypes().contains(type)
               || containsContentModel(type);
    }
    
    
    /**
     * Gets whether the schema contains the given Facet.
     * @param facet The Facet.
     * @return The result of the check. <code>true</code> if it is found.
     */
    public boolean contains(Facet facet)
    {
        return containsContentModel(facet);
    }
        
    
    /**
     * Checks whether the given ID is in use in the resource definitions
     * in the taxonomy schema or not.
     *
     * @param id The ID to check.
     * @return The result of the operation. <code>true</code> if it is in use.
     */
    public boolean isIdUsed(String id)
    {
        return isIdUsed(id, false, this, new Stack());
    }
    

    /**
     * Checks whether the given ID is in use in the resource definitions
     * in the taxonomy schema or not.
     *
     * @param id The ID to check.
     * @param localOnly The flag specifying whether the check should apply
     *                  only to legacy resources.
     * @param owner The target for the check.
     * @param stack The list of schemas processed.
     * @return The result of the operation. <code>true</code> if it is in use.
     */
    public boolean isIdUsed(String id, boolean localOnly, XMLSchema owner, Stack stack)
    {
        if (stack.contains(this)) {
            return false;
        }
        stack.push(this);
        try {
            // Document-level IDs are tested before the null check, so a null id is passed to the
            // superclass first.
            if (super.isIdUsed(id)) {
                return true;
            }
            if (id == null) {
                return false;
            }
    		if (m_elemDeclMapForId.containsKey(id)) {
                return true;
    		}
    		if (m_attrDeclMapForId.containsKey(id)) {
                return true;
    		}
    		Object contentModel = getContentModelById(id);
            if (contentModel != null) {
                return true;
            }
            // Same localOnly rule as in checkId: only the starting schema's own role and arcrole
            // lists, or the merged lists of every schema visited.
            if (!localOnly || owner == this) {
                RoleTypeList list = (localOnly
                                      ? getRoleTypes()
                                      : XMLSchemaUtils.getMergedRoleTypes(this));
                int lsize = list.size();
                for (int i = 0; i < lsize; i++) {
                    if (Utils.equals(id, list.get(i).getId())) {
                        return true;
    		        } 
                }
                ArcroleTypeList alist = (localOnly
                                           ? getArcroleTypes()
                                           : XMLSchemaUtils.getMergedArcroleTypes(this));
                int alsize = alist.size();
                for (int i = 0; i < alsize; i++) {
                    if (Utils.equals(id, alist.get(i).getId())) {
                        return true;
    		        } 
                }
            }
    		// Continues through the including schemas, so an ID counts as used if any schema up
    		// the include chain holds it.
    		XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    if (schema.isIdUsed(id, localOnly, owner, stack)) {
                        return true;
                    }
                }
            }
            return false;
        }
        finally {
            stack.pop();
        }
    }
    
    /** 
     * Checks whether the given ID is in use in the xlink:xxxDecl definitions
     * in the taxonomy schema or not.
     *
     * @param id The ID to check.
     * @exception XBRLDataException Thrown when the specified id is not permitted.
     */
    public void checkId(String id)
    {
        checkId(id, false);
    }
    

    /**
     * Checks whether the given ID is in use in the xlink:xxxDecl definitions
     * in the taxonomy schema or not.
     *
     * @param id The ID to check.
     * @param localOnly The flag specifying whether the check should apply
     *                  only to legacy resources.
     * @exception XBRLDataException Thrown when the specified id is not permitted.
     */
    public void checkId(String id, boolean localOnly)
    {
        checkId(id, localOnly, this, new Stack());
    }
    
    
    /** 
     * Checks whether the given ID is in use in the xlink:xxxDecl definitions
     * in the taxonomy schema or not.
     *
     * @param id The ID to check.
     * @param localOnly The flag specifying whether the check should apply
     *                  only to legacy resources.
     * @param owner The target for the check.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException Thrown when the specified id is not permitted.
     */
    public void checkId(String id, boolean localOnly, XMLSchema owner, Stack stack)
    {
        if (stack.contains(this)) {
            return;
        }
        stack.push(this);
        try {
            // The superclass check covers document-level IDs and runs even for a null id.
            super.checkId(id);
            if (id == null) {
                return;
            }
            if (m_elemDeclMapForId.containsKey(id)) {
                reportError_ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL((ElementDecl) m_elemDeclMapForId.get(id), id);
            }
            if (m_attrDeclMapForId.containsKey(id)) {
                reportError_ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL((AttrDecl) m_attrDeclMapForId.get(id), id);
            }
            // Of the objects found by ID in content models, only element declarations, attribute
            // declarations and facets are reported. The other kinds fall through without error.
            Object contentModel = getContentModelById(id);
            if (contentModel != null) {
                if (contentModel instanceof ElementDecl) {
                    reportError_ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL((ElementDecl) contentModel, id);
                }
                else if (contentModel instanceof GroupDecl) {
                    // not reported
                }
                else if (contentModel instanceof AttrDecl) {
                    reportError_ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL((AttrDecl) contentModel, id);
                }
                else if (contentModel instanceof AttrGroupDecl) {
                    // not reported
                }
                else if (contentModel instanceof SimpleType) {
                    // not reported
                }
                else if (contentModel instanceof ContentType) {
                    // not reported
                }
                else if (contentModel instanceof Facet) {
                    reportError_ERROR_SAME_ID_ALREADY_USED_BY_FACET((Facet) contentModel, id);
                }
            }
            // With localOnly set, role and arcrole type IDs are checked only in the schema that
            // started the check, against its own lists. Without it, the merged lists of every
            // schema visited are checked.
            if (!localOnly || owner == this) {
                RoleTypeList list = (localOnly
                                      ? getRoleTypes()
                                      : XMLSchemaUtils.getMergedRoleTypes(this));
                int lsize = list.size();
                for (int i = 0; i < lsize; i++) {
                    RoleType e = list.get(i);
                    if (Utils.equals(id, e.getId())) {
                        String[] args = new String[] {id};
                        Object[] objects = new Object[] {e};
                        throw new XBRLDataException(
                            XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ROLE_TYPE, args, objects);
    		        } 
                }
                ArcroleTypeList alist = (localOnly
                                           ? getArcroleTypes()
                                           : XMLSchemaUtils.getMergedArcroleTypes(this));
                int alsize = alist.size();
                for (int i = 0; i < alsize; i++) {
                    ArcroleType e = alist.get(i);
                    if (Utils.equals(id, e.getId())) {
                        String[] args = new String[] {id};
                        Object[] objects = new Object[] {e};
                        throw new XBRLDataException(
                            XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ARCROLE_TYPE,
                            args, objects);
    		        } 
                }
            }
    		// The check continues upward. An ID used in any including schema also conflicts here,
    		// because included and including schemas share one ID space.
    		XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkId(id, localOnly, owner, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }
    
    
    /**
     * Gets a content model object with the specified Id in this schema.
     * 
     * @param id The Id.
     * @return Type-specific Object based on the Id. 
     *               If it is not used, <code>null</code>.
     */
    public Object getContentModelById(String id)
    {
        return getContentModel(id, null);
    }
    
    
    private boolean containsContentModel(Object obj)
    {
        // Identity test: true only if the search returns this very object, so an equal but
        // distinct object is not contained.
        return getContentModel(null, obj) == obj;
    }
    
    
    /**
     * Gets a declaration specified with ID or by the object itself in the
     * schema.
     *
     * @param id The ID.
     * @param obj The object to check.
     * @return The Object found. <code>null</code> if it is not found.
     */
    private Object getContentModel(String id, Object obj)
    {
        // While loading, or without a validator, or with auto namespace correction off, nested
        // content models are not searched at all. contains() and the ID checks then see only the
        // top-level lists and the maps.
        if (isLoading()) {
            return null;
        }
        XBRLValidator validator = getValidator();
        XBRLDataProperties dataProperties = getDataProperties();
        if (validator == null || !dataProperties.isAutoNSCorrectionEnabled()) {
            return null;
        }
        
        // Search order: element declarations, groups, attributes, attribute groups, simple types,
        // complex types. The first hit wins.
        ElementDeclList idecls = getElementDecls();
        int isize = idecls.size();
        for (int i = 0; i < isize; i++) {
            // With top true, the top-level declaration's own ID is not matched here because the ID
            // map already covers it. Only nested content is searched by ID.
            Object ret = getContentModel_int(idecls.get(i), id, obj, true);
            if (ret != null) {
                return ret;
            }
        }

        GroupDeclList gdecls = getGroupDecls();
        int gsize = gdecls.size();
        for (int j = 0; j < gsize; j++) {
            Object ret = getContentModel(gdecls.get(j), id, obj);
            if (ret != null) {
                return ret;
            }
        }

        AttrDeclList attrs = getAttrDecls();
        int asize = attrs.size();
        for (int j = 0; j < asize; j++) {
            Object ret = getContentModel(attrs.get(j), id, obj, true);
            if (ret != null) {
                return ret;
            }
        }

        AttrGroupDeclList attrGroups = getAttrGroupDecls();
        int agsize = attrGroups.size();
        for (int j = 0; j < agsize; j++) {
            Object ret = getContentModel(attrGroups.get(j), id, obj);
            if (ret != null) {
                return ret;
            }
        }

        SimpleTypeList simples = getSimpleTypes();
        int ssize = simples.size();
        for (int j = 0; j < ssize; j++) {
            Object ret = getContentModel(simples.get(j), id, obj, true);
            if (ret != null) {
                return ret;
            }
        }

        ContentTypeList conTypes = getContentTypes();
        int csize = conTypes.size();
        for (int j = 0; j < csize; j++) {
            Object ret = getContentModel(conTypes.get(j), id, obj, true);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }
    
    
    private Object getContentModel_int(ElementDecl idecl, String id, Object obj, boolean top)
    {
    	// Matches by ID only when nested (top false), and by identity at any level.
    	if (id != null && !top && id.equals(idecl.getId())) {
    		return idecl;
    	}
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}
    	
        SimpleType simpleType = idecl.getSimpleType();
        ContentType conType = idecl.getContentType();
        
        // An element with an anonymous simple type is searched there only. Its content type is
        // searched only when there is no simple type.
        if (simpleType != null) {
            Object ret = getContentModel(simpleType, id, obj, false);
            if (ret != null) {
                return ret;
            }
        }
        else if (conType != null) {
            Object ret = getContentModel(conType, id, obj, false);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    /**
     * Groups are matched by identity only, never by ID. This holds for attribute groups, simple
     * types and complex types as well, so getContentModelById never returns one of them; they are
     * found only through containsContentModel.
     */
    private Object getContentModel(GroupDecl idecl, String id, Object obj)
    {
        // No test String id
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}
    	
    	ModelGroup model = idecl.getModelGroup();
        if (model != null) {
            Object ret = getContentModel(model, id, obj);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    private Object getContentModel(AttrDecl idecl, String id, Object obj, boolean top)
    {
    	// Same rule as for element declarations: the ID is matched only below the top level.
    	if (id != null && !top && id.equals(idecl.getId())) {
    		return idecl;
    	}
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}

        SimpleType simpleType = idecl.getSimpleType();

        if (simpleType != null) {
            Object ret = getContentModel(simpleType, id, obj, false);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    private Object getContentModel(AttrGroupDecl idecl, String id, Object obj)
    {
        // No test String id
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}
    	
        AttrDeclList attrs = idecl.getAttrDecls();
        int asize = attrs.size();
        for (int j = 0; j < asize; j++) {
            Object ret = getContentModel(attrs.get(j), id, obj, false);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    private Object getContentModel(SimpleType idecl, String id, Object obj, boolean top)
    {
        // No test String id
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}
    	
        // The nested anonymous type is searched before the facets.
        SimpleType simpleType = idecl.getChildSimpleType();
        FacetList facets = idecl.getFacets();

        if (simpleType != null) {
            Object ret = getContentModel(simpleType, id, obj, false);
            if (ret != null) {
                return ret;
            }
        }
        for (int j = 0, dsize = facets.size(); j < dsize; j++) {
            Object ret = getContentModel(facets.get(j), id, obj);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    private Object getContentModel(ContentType idecl, String id, Object obj, boolean top)
    {
        // No test String id
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}
    	
        AttrDeclList attrs = idecl.getAttrDecls();
        int asize = attrs.size();
        for (int j = 0; j < asize; j++) {
            Object ret = getContentModel(attrs.get(j), id, obj, false);
            if (ret != null) {
                return ret;
            }
        }
        // Each value is paired with its cast: 1 with SimpleContent, 2 with ComplexContent. Other
        // values search attributes only.
        if (idecl.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
            Object ret = getContentModel_int((SimpleContent) idecl, id, obj);
            if (ret != null) {
                return ret;
            }
        }
        else if (idecl.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            Object ret = getContentModel_int((ComplexContent) idecl, id, obj);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }
    
    
    private Object getContentModel(ModelGroup idecl, String id, Object obj)
    {
        // No test String id
    	
    	ParticleList particles = idecl.getParticlesEx();
    	int psize = particles.size();
        for (int k = 0; k < psize; k++) {
        	Object ret = getContentModel(particles.get(k), id, obj);
        	if (ret != null) {
        		return ret;
        	}
        }

        return null;
    }
    
    
    private Object getContentModel_int(SimpleContent idecl, String id, Object obj)
    {
        // No test String id
        SimpleType simpleType = idecl.getChildSimpleType();
        FacetList facets = idecl.getFacets();

        if (simpleType != null) {
            Object ret = getContentModel(simpleType, id, obj, false);
            if (ret != null) {
                return ret;
            }
        }
        for (int j = 0, dsize = facets.size(); j < dsize; j++) {
            Object ret = getContentModel(facets.get(j), id, obj);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    
    private Object getContentModel_int(ComplexContent idecl, String id, Object obj)
    {
    	// No test String id
    	
    	ModelGroup model = idecl.getModelGroup();
    	
    	if (model != null) {
        	Object ret = getContentModel(model, id, obj);
        	if (ret != null) {
        		return ret;
        	}
        }

        return null;
    }

    
    /**
     * Only model groups and local element declarations are searched further; every other particle
     * kind yields null.
     */
    private Object getContentModel(Particle particle, String id, Object obj)
    {
        if (particle instanceof ModelGroup) {
        	Object ret = getContentModel((ModelGroup) particle, id, obj);
        	if (ret != null) {
        		return ret;
        	}
        }
        else if (particle instanceof ElementDecl) {
        	Object ret = getContentModel_int((ElementDecl) particle, id, obj, false);
        	if (ret != null) {
        		return ret;
        	}
        }

        return null;
    }
    
    
    private Object getContentModel(Facet idecl, String id, Object obj)
    {
        // Facets are the only components below the top level, apart from local element and
        // attribute declarations, that are matched by ID.
        if (id != null && id.equals(idecl.getId())) {
    		return idecl;
    	}
    	if (obj != null && obj == idecl) {
    		return idecl;
    	}

    	return null;
    }

    
    /**
     * Reports an error that the ID is already used by an ElementDecl.
     *
     * @param elementDecl The ElementDecl.
     * @param id The ID to check.
     */
    private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL(
                             ElementDecl elementDecl,
                             String id
                             )
    {
        // Always throws, so the first ID clash found ends the check.
        String[] args = new String[] {id};
        Object[] objects = new Object[] {elementDecl};
        throw new XBRLDataException(
          XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL,
          args, objects);
    } //reportError_ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL


    /**
     * Reports an error that the ID is already used by an AttrDecl.
     *
     * @param attrDecl The AttrDecl.
     * @param id The ID to check.
     */
    private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL(
                             AttrDecl attrDecl,
                             String id
                             )
    {
        String[] args = new String[] {id};
        Object[] objects = new Object[] {attrDecl};
        throw new XBRLDataException(
          XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL,
          args, objects);
    } //reportError_ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL
    
    
    /**
     * Reports an error that the ID is already used by a Facet.
     *
     * @param facet The Facet.
     * @param id The ID to check.
     */
    private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_FACET(
                             Facet facet,
                             String id
                             )
    {
        String[] args = new String[] {id};
        Object[] objects = new Object[] {facet};
        throw new XBRLDataException(
          XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_FACET,
          args, objects);
    } //reportError_ERROR_SAME_ID_ALREADY_USED_BY_FACET


    /**
     * Checks whether the name conflicts with elements within this schema,
     * and the schemas included.
     *
     * @param name The name of ElementDecl to check.
     * @exception XBRLDataException Thrown when the specified name is not permitted.
     */
    public void checkNameOfElemDecl(String name)
    {
        checkNameOfElemDecl(name, new Stack());
    }

    

    /**
     * Checks whether the name conflicts with elements within this schema,
     * and the schemas included.
     *
     * @param name The name of ElementDecl to check.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException Thrown when the specified name is not permitted.
     */
    public void checkNameOfElemDecl(String name, Stack stack)
    {
        // Cycle guard shared by all check methods that walk up through including schemas. A schema
        // already on the stack is treated as having no conflict.
        if (stack.contains(this)) {
        	return;
        }
        stack.push(this);
        try {
            if (name == null) {
                return;
            }
            // The name map also holds names from included schemas, so this test catches clashes
            // with them as well. The walk then continues to the including schemas, whose maps hold
            // their own names.
            if (m_elemDeclMapForName.containsKey(name)) {
                String[] args = new String[] {name};
                Object[] objects = new Object[] {m_elemDeclMapForName.get(name)};
                throw new XBRLDataException(
                    XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ELEMENT_DECL,
                    args, objects);
            }
            // Continues upward so that names in the including schemas are also off limits.
            XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkNameOfElemDecl(name, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }

    
    /**
     * Checks whether the name conflicts with attributes within this
     * schema, and the schemas included.
     *
     * @param name The name of AttrDecl to check.
     * @exception XBRLDataException Thrown when the specified name is not permitted.
     */
    public void checkNameOfAttrDecl(String name)
    {
        checkNameOfAttrDecl(name, new Stack());
    }
    
    
    /**
     * Checks whether the name conflicts with attributes within this
     * schema, and the schemas included.
     *
     * @param name The name of AttrDecl to check.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException Thrown when the specified name is not permitted.
     */
    public void checkNameOfAttrDecl(String name, Stack stack)
    {
        if (stack.contains(this)) {
        	return;
        }
        stack.push(this);
        try {
            if (name == null) {
                return;
            }
            if (m_attrDeclMapForName.containsKey(name)) {
                String[] args = new String[] {name};
                Object[] objects = new Object[] {m_attrDeclMapForName.get(name)};
                throw new XBRLDataException(
                    XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_DECL,
                    args, objects);
            }
            XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkNameOfAttrDecl(name, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }
    
    
    /**
     * Checks whether the duplication of the name for the simple and complex type
     * definition within this schema, the schemas included and the schemas
     * imported.
     *
     * @param name The name of the type.
     * @exception XBRLDataException An element or type with the same name
     *                              already exists.
     */
    public void checkNameOfType(String name)
    {
        checkNameOfType(name, new Stack());
    }

 	
    /**
     * Checks whether the duplication of the name for the simple and complex type
     * definition within this schema, the schemas included and the schemas
     * imported.
     *
     * @param name The name of the type.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException An element or type with the same name
     *                              already exists.
     */
    public void checkNameOfType(String name, Stack stack)
    {
        if (stack.contains(this)) {
            return;
        }
        stack.push(this);
        try {
            if (name == null) {
                return;
            }
            // Simple and complex types share one name space, so a name clashes with a type of
            // either kind in the merged lists.
            SimpleTypeList simples = XMLSchemaUtils.getMergedSimpleTypes(this);
            for (int i = 0, ssize = simples.size(); i < ssize; i++) {
                SimpleType simple = simples.get(i);
                if (Utils.equals(name, simple.getName())) {
                    String[] args = new String[] {name};
                    Object[] objects = new Object[] {simple};
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_SIMPLE_TYPE,
                        args, objects);
                }
            }

            // Complex types are checked after simple types; the error code shows which kind
            // clashed.
            ContentTypeList conTypes = XMLSchemaUtils.getMergedContentTypes(this);
            for (int i = 0, csize = conTypes.size(); i < csize; i++) {
                ContentType conType = conTypes.get(i);
                if (Utils.equals(name, conType.getName())) {
                    String[] args = new String[] {name};
                    Object[] objects = new Object[] {conType};
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_CONTENT_TYPE,
                        args, objects);
                }
            }
    		XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkNameOfType(name, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }

    
    /**
     * Checks whether the name conflicts with the name of group
     * definitions within this schema, the schemas included and the schemas
     * imported.
     *
     * @param name The name of group definition to check.
     * @exception XBRLDataException Thrown when the group name is not permitted.
     */
    public void checkNameOfGroupDecl(String name)
    {
        checkNameOfGroupDecl(name, new Stack());
    }

    
    /**
     * Checks whether the name conflicts with the name of group
     * definitions in this, included and base schemas.
     *
     * @param name The name of group definition to check.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException Thrown when the group name is not permitted.
     */
    public void checkNameOfGroupDecl(String name, Stack stack)
    {
        if (stack.contains(this)) {
            return;
        }
        stack.push(this);
        try {
            if (name == null) {
                return;
            }
            // Groups have their own name space, separate from types and attribute groups.
            GroupDeclList groups = XMLSchemaUtils.getMergedGroupDecls(this);
            for (int i = 0, gsize = groups.size(); i < gsize; i++) {
                GroupDecl group = groups.get(i);
                if (Utils.equals(name, group.getName())) {
                    String[] args = new String[] {name};
                    Object[] objects = new Object[] {group};
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_GROUP_DECL,
                        args, objects);
                }
            }

            XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkNameOfGroupDecl(name, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }

	
    /**
     * Checks whether the name conflicts with the name of attribute group
     * definitions within this schema, the schemas included and the schemas
     * imported.
     *
     * @param name The name of attribute group definition to check.
     * @exception XBRLDataException Thrown when the attribute group name is not
     *                        permitted.
     */
    public void checkNameOfAttrGroupDecl(String name)
    {
        checkNameOfAttrGroupDecl(name, new Stack());
    }

    
    /**
     * Checks whether the name conflicts with the name of attribute group
     * definitions within this schema, the schemas included and the schemas
     * imported.
     *
     * @param name The name of attribute group definition to check.
     * @param stack The list of schemas processed.
     * @exception XBRLDataException Thrown when the attribute group name is not
     *                        permitted.
     */
    public void checkNameOfAttrGroupDecl(String name, Stack stack)
    {
        if (stack.contains(this)) {
            return;
        }
        stack.push(this);
        try {
            if (name == null) {
                return;
            }

            AttrGroupDeclList agroups = XMLSchemaUtils.getMergedAttrGroupDecls(this);
            for (int i = 0, agsize = agroups.size(); i < agsize; i++) {
                AttrGroupDecl agroup = agroups.get(i);
                if (Utils.equals(name, agroup.getName())) {
                    String[] args = new String[] {name};
                    Object[] objects = new Object[] {agroup};
                    throw new XBRLDataException(
                        XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_GROUP_DECL,
                        args, objects);
                }
            }
            XBRLDocumentList schemas = getIncludingSchemas();
            if (schemas != null) {
                int asize = schemas.size();
                for (int i = 0; i < asize; i++) {
                    XMLSchemaInt schema = (XMLSchemaInt) schemas.get(i);
                    schema.checkNameOfAttrGroupDecl(name, stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }

    
    /**
     * Returns the user-defined attributes of the resource.
     *
     * @return The list of user-defined attributes.
     */
    public UserAttrList getUserAttrs()
    {
        return atts;
    }
 
    
    /**
     * Returns the SchemaCorpus.
     *
     * @return The SchemaCorpus.
     */
    public final SchemaCorpus getSchemaCorpus() {
        return getSchemaCorpus(getValidator());
    }

    
    /**
     * Returns the SchemaCorpus.
     *
     * @param validator The XBRLValidator object to be used.
     * @return The SchemaCorpus.
     */
    private SchemaCorpus getSchemaCorpus(XBRLValidator validator) {
        return (validator != null) ? validator.getUsrSchemaCorpus() : null;
    }

    
    /**
     * Gets the index of the namespace node corresponding to the target
     * namespace of the schema.
     *
     * @return The namespace node index.
     */
    public int getNamespaceNode() {
        return getNamespaceNodeInfo().getNode();
    }

    /**
     * Gets information on the namespace corresponding to the target
     * namespace of the schema.
     *
     * @return The <code>ValidationInfo</code> object containing the
     *         namespace node with a corresponding target namespace.
     */
    public ValidationInfo getNamespaceNodeInfo() {
        return getNamespaceNodeInfo(null);
    }

    
    /**
     * Gets information on the namespace corresponding to the target
     * namespace of the schema.
     *
     * @param validator The XBRLValidator to be used.
     * @return The <code>ValidationInfo</code> object containing the
     *         namespace node with a corresponding target namespace.
     */
    public ValidationInfo getNamespaceNodeInfo(XBRLValidator validator) {
        // A null validator falls back to the schema's own validator.
        if (validator == null) 
            validator = getValidator();
        int nsi;
        // Synchronized so the cached index and its corpus are read and written as one pair.
        synchronized (this) {
            if (validator != null) {
                // The index is recomputed only when the validator's corpus is a different object
                // from the cached one.
                if (m_corpus != validator.getUsrSchemaCorpus()) {
                    String ns = getTargetNamespaceOfIncludingSchema();
                    // A schema with no effective namespace gets -1.
                    m_namespaceNode =
                        (ns != null) ? validator.getNamespace(Utils.nullify(ns)) : -1;
                    m_corpus = validator.getUsrSchemaCorpus();
                }
            }
            else {
                // Without a validator the index is reset to -1, and the cached corpus is cleared
                // so a later call with a validator computes the index again.
                m_namespaceNode = -1;
                m_corpus = null;
            }
            nsi = m_namespaceNode;
        }
        // Uses the index read inside the lock, so a concurrent update cannot mix values.
        return new ValidationInfo(validator, getSchemaCorpus(validator), nsi);
    }
    
    /**
     * Creates an element declaration.
     *
     * @return The element declaration object.
     */
    public ElementDecl createElementDecl()
    {
        return new ElementDeclImpl(this);
    }
    
    
    /**
     * Creates an element declaration.
     *
     * @param name The name.
     * @param id The ID.
     * @return The element declaration object.
     */
    public ElementDecl createElementDecl(String name, String id)
    {
        // The declaration is created but not added. addElementDecl or insertElementDecl registers
        // it and checks its name and ID.
        ElementDecl elementDecl = createElementDecl();
        elementDecl.setName(name);
        elementDecl.setId(id);
        return elementDecl;
    }
    
    
    /**
     * Creates an element declaration.
     *
     * @param name The name.
     * @param id The ID.
     * @param typeNS The namespace URI where the type is defined.
     * @param typeName The type name.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfItem(
        String name,
        String id,
        String typeNS,
        String typeName,
        String periodType)
    {
        // The substitution group is fixed to item in the instance namespace. The period type is
        // passed through unchecked here.
        ElementDecl elementDecl = createElementDecl(name, id);
        elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance",
                                         "item");
        elementDecl.setType(typeNS, typeName);
        elementDecl.setPeriodType(periodType);
        return elementDecl;
    }
    
    
    /**
     * Creates an element declaration
     *
     * @param name The name of an item element.
     * @param id The ID of an item element.
     * @param content The SimpleContent object.
     * @param periodType The period type of an item element as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfItem(
        String name, String id, SimpleContent content, String periodType)
    {
        ElementDecl elem = createElementDecl(name, id);
        elem.setSubstitutionGroup(
            "http://www.xbrl.org/2003/instance",
            "item");
        elem.setContentType(content);
        elem.setPeriodType(periodType);
        return elem;
    }
    
    
    /**
     * Creates the declaration for monetaryItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfMonetaryItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "monetaryItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for sharesItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfSharesItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "sharesItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for pureItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfPureItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "pureItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for decimalItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfDecimalItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "decimalItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for floatItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfFloatItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "floatItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for doubleItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfDoubleItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "doubleItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for fractionItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfFractionItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "fractionItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for stringItemType.
     *
     * @param name The local name.
     * @param id The ID.
     * @param periodType The period type as a text.
     *                   The value must be one of the followings:
     *                   <ul>
     *                    <li><code>periodType.INSTANT</code>
     *                    <li><code>periodType.DURATION</code>
     *                   </ul>
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfStringItem(
        String name, String id, String periodType)
    {
        return createElementDeclOfItem(
            name,
            id,
            "http://www.xbrl.org/2003/instance",
            "stringItemType",
            periodType);
    }
    
    
    /**
     * Creates the declaration for tuple.
     *
     * @param name The local name.
     * @param id The ID.
     * @param typeNS The namespace URI where the type is defined.
     * @param typeName The type name.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfTuple(
        String name, String id, String typeNS, String typeName)
    {
        ElementDecl elem = createElementDecl(name, id);
        elem.setSubstitutionGroup(
            "http://www.xbrl.org/2003/instance",
            "tuple");
        elem.setType(typeNS, typeName);
        return elem;
    }
    
    
    /**
     * Creates an element declaration of tuple.
     *
     * @param name The local name.
     * @param id The ID.
     * @param content The ComplexContent object.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfTuple(
        String name, String id, ComplexContent content)
    {
        ElementDecl elem = createElementDecl(name, id);
        elem.setSubstitutionGroup(
            "http://www.xbrl.org/2003/instance",
            "tuple");
        elem.setContentType(content);
        return elem;
    }
    
    
    /**
     * Creates an element declaration of tuple with wildcard setting.
     *
     * @param name The local name.
     * @param id The ID.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfWildcardTuple(String name, String id) {
        ComplexContent content = null;
        // The instance schema is looked up in the taxonomy set first, then among this schema's
        // descendants.
        XMLSchema schema = getOwnerTaxonomySet().getXMLSchema(
            "http://www.xbrl.org/2003/instance");
        // A schema not yet registered can still find an instance schema it reaches through base or
        // included schemas.
        if (schema == null) {
            schema = getDescendantOrSelfSchema(
                "http://www.xbrl.org/2003/instance");
        }
        if (schema != null) {
            ElementDecl ne = schema.getElementDeclByName("item");
            ElementDecl nt = schema.getElementDeclByName("tuple");
            // If the instance schema or its item or tuple declarations are missing, content stays
            // null and the tuple is created without a content type.
            if (ne != null && nt != null) {
                content = createComplexContent();
                Choice choice = createChoice();
                choice.setMinOccurs(0);
                choice.setMaxOccurs(-1); // unbounded
                content.setModelGroup(choice);
                ElementRef rse = createElementRef(ne);
                ElementRef rst = createElementRef(nt);
                rse.setMinOccurs(0);
                rse.setMaxOccurs(-1); // unbounded
                rst.setMinOccurs(0);
                rst.setMaxOccurs(-1); // unbounded
                choice.addParticle(rse);
                choice.addParticle(rst);
            }
        }
        return createElementDeclOfTuple(name, id, content);
    }
    
    
    /**
     * Creates an element declaration for part.xsd.
     *
     * @param name The local name.
     * @param id The ID.
     * @param typeNS The URI of the namespace in which the type is defined.
     * @param typeName The type name.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfPart(
        String name, String id, String typeNS, String typeName)
    {
        ElementDecl elementDecl = createElementDecl(name, id);
        elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
        elementDecl.setType(typeNS, typeName);
        return elementDecl;
    }
    
    
    /**
     * Creates an element declaration for part.xsd.
     *
     * @param name The local name.
     * @param id The ID.
     * @param simpleType The SimpleType object.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfPart(
        String name, String id, SimpleType simpleType)
    {
        ElementDecl elementDecl = createElementDecl(name, id);
        elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
        elementDecl.setSimpleType(simpleType);
        return elementDecl;
    }
    
    
    /**
     * Creates an element declaration of string for part.xsd.
     *
     * @param name The local name.
     * @param id The ID.
     * @return The element declaration object.
     */
    public ElementDecl createElementDeclOfStringPart(String name, String id)
    {
        return createElementDeclOfPart(
            name, id, "http://www.w3.org/2001/XMLSchema", "string");
    }
    
    
    /**
     * Creates an Appinfo.
     *
     * @return The Appinfo object.
     */
    public Appinfo createAppinfo()
    {
        return new AppinfoImpl(this);
    }

    
    /**
     * Creates an XSDocumentation.
     *
     * @return The XSDocumentation object.
     */
    public XSDocumentation createXSDocumentation()
    {
        return new XSDocumentationImpl(this);
    }

    
    /**
     * Creates a Choice.
     *
     * @return The Choice object.
     */
    public Choice createChoice()
    {
        return new ChoiceImpl(this);
    }

    
    /**
     * Creates a Sequence.
     *
     * @return The Sequence object.
     */
    public Sequence createSequence()
    {
        return new SequenceImpl(this);
    }

    
    /**
     * Creates an All.
     *
     * @return The All object.
     */
    public All createAll()
    {
        return new AllImpl(this);
    }

    
    /**
     * Creates an ElementRef.
     *
     * @return The ElementRef object.
     */
    public ElementRef createElementRef()
    {
        return new ElementRefImpl(this);
    }
    
    
    /**
     * Creates an ElementRef referring to the specified ElementDecl.
     *
     * @param elementDecl The element declaration.
     * @return The ElementRef object.
     */
    public ElementRef createElementRef(ElementDecl elementDecl)
    {
        ElementRef ref = createElementRef();
        ref.setElementDecl(elementDecl);
        return ref;
    }
    
    
    /**
     * Creates an Any.
     *
     * @return The Any object.
     */
    public Any createAny()
    {
        return new AnyImpl(this);
    }

    
    /**
     * Creates a GroupDecl.
     *
     * @return The GroupDecl object.
     */
    public GroupDecl createGroupDecl()
    {
        return new GroupDeclImpl(this);
    }
    
    
    /**
     * Creates a GroupDecl.
     *
     * @param name The name of the group declaration.
     * @return The GroupDecl object.
     */
    public GroupDecl createGroupDecl(String name)
    {
        GroupDecl group = createGroupDecl();
        group.setName(name);
        return group;
    }
    
    
    /**
     * Creates a GroupRef.
     *
     * @return The GroupRef object.
     */
    public GroupRef createGroupRef()
    {
        return new GroupRefImpl(this);
    }
    
    
    /**
     * Creates a GroupRef referring to the specified GroupDecl.
     *
     * @param groupDecl The group declaration.
     * @return The GroupRef object.
     */
    public GroupRef createGroupRef(GroupDecl groupDecl)
    {
        GroupRef ref = createGroupRef();
        ref.setGroupDecl(groupDecl);
        return ref;
    }
    
    
    /**
     * Creates an AttrDecl.
     *
     * @return The AttrDecl object.
     */
    public AttrDecl createAttrDecl()
    {
        return new AttrDeclImpl(this);
    }
    
    
    /**
     * Creates an AttrDecl.
     *
     * @param name The name.
     * @param id The ID.
     * @return The AttrDecl object.
     */
    public AttrDecl createAttrDecl(String name, String id)
    {
        AttrDecl attrDecl = createAttrDecl();
        attrDecl.setName(name);
        attrDecl.setId(id);
        return attrDecl;
    }
    
    
    /**
     * Creates an AttrGroupDecl.
     *
     * @return The AttrGroupDecl object.
     */
    public AttrGroupDecl createAttrGroupDecl()
    {
        return new AttrGroupDeclImpl(this);
    }
    
    
    /**
     * Creates an AttrGroupDecl.
     *
     * @param name The name of the attribute group declaration.
     * @return The AttrGroupDecl object.
     */
    public AttrGroupDecl createAttrGroupDecl(String name)
    {
        AttrGroupDecl agdecl = createAttrGroupDecl();
        agdecl.setName(name);
        return agdecl;
    }
    
    
    /**
     * Creates an AttrGroupRef.
     *
     * @return The AttrGroupRef object.
     */
    public AttrGroupRef createAttrGroupRef()
    {
        return new AttrGroupRefImpl(this);
    }
    
    
    /**
     * Creates an AttrGroupRef referring to the specified AttrGroupDecl.
     *
     * @param attrGroupDecl The attribute group declaration.
     * @return The AttrGroupRef object.
     */
    public AttrGroupRef createAttrGroupRef(AttrGroupDecl attrGroupDecl)
    {
        AttrGroupRef ref = createAttrGroupRef();
        ref.setAttrGroupDecl(attrGroupDecl);
        return ref;
    }
    
    
    /**
     * Creates an AnyAttr.
     *
     * @return The AnyAttr object.
     */
    public AnyAttr createAnyAttr()
    {
        return new AnyAttrImpl(this);
    }
    
    
    /**
     * Creates a ComplexContent.
     *
     * @return The ComplexContent object.
     */
    public ComplexContent createComplexContent()
    {
        return new ComplexContentImpl(this);
    }
    
    
    /**
     * Creates a ComplexContent.
     *
     * @param name The name.
     * @return The ComplexContent object.
     */
    public ComplexContent createComplexContent(String name)
    {
        ComplexContent content = createComplexContent();
        content.setName(name);
        return content;
    }
    
    
    /**
     * Creates a ComplexContent.
     *
     * @param name The name.
     * @param baseNS The base namespace.
     * @param base The base.
     * @return The ComplexContent object.
     */
    public ComplexContent createComplexContent(
        String name, String baseNS, String base)
    {
        ComplexContent content = createComplexContent();
        content.setName(name);
        content.setBase(baseNS, base);
        return content;
    }
    
    
    /**
     * Creates a SimpleContent.
     *
     * @return The SimpleContent object.
     */
    public SimpleContent createSimpleContent()
    {
        return new SimpleContentImpl(this);
    }
    
    
    /**
     * Creates a SimpleContent.
     *
     * @param name The name.
     * @return The SimpleContent object.
     */
    public SimpleContent createSimpleContent(String name)
    {
        SimpleContent content = createSimpleContent();
        content.setName(name);
        return content;
    }
    
    
    /**
     * Creates a SimpleContent.
     *
     * @param name The name.
     * @param baseNS The namespace URI where the base is defined.
     * @param base The base.
     * @return The SimpleContent object.
     */
    public SimpleContent createSimpleContent(
        String name, String baseNS, String base)
    {
        SimpleContent content = createSimpleContent();
        content.setName(name);
        content.setBase(baseNS, base);
        return content;
    }
    
    
    /**
     * Creates a SimpleType.
     *
     * @return The SimpleType object.
     */
    public SimpleType createSimpleType()
    {
        return new SimpleTypeImpl(this);
    }
    
    
    /**
     * Creates a SimpleType.
     *
     * @param name The name.
     * @return The SimpleType object.
     */
    public SimpleType createSimpleType(String name)
    {
        SimpleType type = createSimpleType();
        type.setName(name);
        return type;
    }
    
    
    /**
     * Creates a SimpleType.
     *
     * @param name The name.
     * @param baseNS The namespace URI where the base is defined.
     * @param base The base.
     * @return The SimpleType object.
     */
    public SimpleType createSimpleType(
        String name, String baseNS, String base)
    {
        SimpleType type = createSimpleType();
        type.setName(name);
        type.setBase(baseNS, base);
        return type;
    }
    
    
    /**
     * Creates an Enumeration.
     *
     * @return The Enumeration object.
     */
    public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration()
    {
        return new EnumerationImpl(this);
    }
    
    
    /**
     * Creates an Enumeration.
     *
     * @param value The value.
     * @return The Enumeration object.
     */
    public com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration createEnumeration(String value)
    {
        com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumeration = createEnumeration();
        enumeration.setValue(value);
        return enumeration;
    }
    
    
    /**
     * Creates a FractionDigits.
     *
     * @return The FractionDigits object.
     */
    public FractionDigits createFractionDigits()
    {
        return new FractionDigitsImpl(this);
    }
    
    
    /**
     * Creates a FractionDigits.
     *
     * @param value The value as a text.
     * @return The FractionDigits object.
     */
    public FractionDigits createFractionDigits(String value)
    {
        FractionDigits digits = createFractionDigits();
        digits.setValue(value);
        return digits;
    }
    
    
    /**
     * Creates a Length.
     *
     * @return The Length object.
     */
    public Length createLength()
    {
        return new LengthImpl(this);
    }
    
    
    /**
     * Creates a Length.
     *
     * @param value The value as a text.
     * @return The Length object.
     */
    public Length createLength(String value)
    {
        Length length = createLength();
        length.setValue(value);
        return length;
    }
    
    
    /**
     * Creates a MaxExclusive.
     *
     * @return The MaxExclusive object.
     */
    public MaxExclusive createMaxExclusive()
    {
        return new MaxExclusiveImpl(this);
    }
    
    
    /**
     * Creates a MaxExclusive.
     *
     * @param value The value as a text.
     * @return The MaxExclusive object.
     */
    public MaxExclusive createMaxExclusive(String value)
    {
        MaxExclusive exclusive = createMaxExclusive();
        exclusive.setValue(value);
        return exclusive;
    }
    
    
    /**
     * Creates a MaxInclusive.
     *
     * @return The MaxInclusive object.
     */
    public MaxInclusive createMaxInclusive()
    {
        return new MaxInclusiveImpl(this);
    }
    
    
    /**
     * Creates a MaxInclusive.
     *
     * @param value The value as a text.
     * @return The MaxInclusive object.
     */
    public MaxInclusive createMaxInclusive(String value)
    {
        MaxInclusive inclusive = createMaxInclusive();
        inclusive.setValue(value);
        return inclusive;
    }
    
    
    /**
     * Creates a MaxLength.
     *
     * @return The MaxLength object.
     */
    public MaxLength createMaxLength()
    {
        return new MaxLengthImpl(this);
    }
    
    
    /**
     * Creates a MaxLength.
     *
     * @param value The value as a text.
     * @return The MaxLength object.
     */
    public MaxLength createMaxLength(String value)
    {
        MaxLength length = createMaxLength();
        length.setValue(value);
        return length;
    }
    
    
    /**
     * Creates a MinExclusive.
     *
     * @return The MinExclusive object.
     */
    public MinExclusive createMinExclusive()
    {
        return new MinExclusiveImpl(this);
    }
    
    
    /**
     * Creates a MinExclusive.
     *
     * @param value The value as a text.
     * @return The MinExclusive object.
     */
    public MinExclusive createMinExclusive(String value)
    {
        MinExclusive exclusive = createMinExclusive();
        exclusive.setValue(value);
        return exclusive;
    }
    
    
    /**
     * Creates a MinInclusive.
     *
     * @return The MinInclusive object.
     */
    public MinInclusive createMinInclusive()
    {
        return new MinInclusiveImpl(this);
    }
    
    
    /**
     * Creates a MinInclusive.
     *
     * @param value The value as a text.
     * @return The MinInclusive object.
     */
    public MinInclusive createMinInclusive(String value)
    {
        MinInclusive inclusive = createMinInclusive();
        inclusive.setValue(value);
        return inclusive;
    }
    
    
    /**
     * Creates a MinLength.
     *
     * @return The MinLength object.
     */
    public MinLength createMinLength()
    {
        return new MinLengthImpl(this);
    }
    
    
    /**
     * Creates a MinLength.
     *
     * @param value The value as a text.
     * @return The MinLength object.
     */
    public MinLength createMinLength(String value)
    {
        MinLength length = createMinLength();
        length.setValue(value);
        return length;
    }
    
    
    /**
     * Creates a Pattern.
     *
     * @return The Pattern object.
     */
    public Pattern createPattern()
    {
        return new PatternImpl(this);
    }
    
    
    /**
     * Creates a Pattern.
     *
     * @param value The value as a text.
     * @return The Pattern object.
     */
    public Pattern createPattern(String value)
    {
        Pattern pattern = createPattern();
        pattern.setValue(value);
        return pattern;
    }
    
    
    /**
     * Creates a TotalDigits.
     *
     * @return The TotalDigits object.
     */
    public TotalDigits createTotalDigits()
    {
        return new TotalDigitsImpl(this);
    }
    
    
    /**
     * Creates a TotalDigits.
     *
     * @param value The value as a text.
     * @return The TotalDigits object.
     */
    public TotalDigits createTotalDigits(String value)
    {
        TotalDigits digits = createTotalDigits();
        digits.setValue(value);
        return digits;
    }
    
    
    /**
     * Creates a WhiteSpace.
     *
     * @return The WhiteSpace object.
     */
    public WhiteSpace createWhiteSpace()
    {
        return new WhiteSpaceImpl(this);
    }
    
    
    /**
     * Creates a WhiteSpace.
     *
     * @param value The value as a text.
     * @return The WhiteSpace object.
     */
    public WhiteSpace createWhiteSpace(String value)
    {
        WhiteSpace space = createWhiteSpace();
        space.setValue(value);
        return space;
    }
    
    
    /**
     * Creates an ArcroleType.
     *
     * @return The ArcroleType object.
     */
    public ArcroleType createArcroleType()
    {
        return new ArcroleTypeImpl(this, false);
    }
    
    
    /**
     * Create an ArcroleType.
     *
     * @param id The arcrole URI.
     * @param cyclesAllowed The cyclesAllowed attribute as a text.
     *                      The value must be one of the followings:
     *                      <ul>
     *                       <li><code>cyclesAllowed.ANY</code>
     *                       <li><code>cyclesAllowed.UNDIRECTED</code>
     *                       <li><code>cyclesAllowed.NONE</code>
     *                      </ul>
     * @return The ArcroleType object.
     */
    public ArcroleType createArcroleType(String id, String cyclesAllowed)
    {
        ArcroleType arc = createArcroleType();
        arc.setArcroleURI(id);
        arc.setCyclesAllowed(cyclesAllowed);
        return arc;
    }
    
    
    /**
     * Creates an ArcroleType.
     *
     * @param id The arcrole URI.
     * @param usedOn The value of usedOn as an element name.
     * @param cyclesAllowed The cyclesAllowed attribute as a text.
     *                      The value must be one of the followings:
     *                      <ul>
     *                       <li><code>cyclesAllowed.ANY</code>
     *                       <li><code>cyclesAllowed.UNDIRECTED</code>
     *                       <li><code>cyclesAllowed.NONE</code>
     *                      </ul>
     * @return The ArcroleType object.
     */
    public ArcroleType createArcroleType(
        String id, String usedOn, String cyclesAllowed)
    {
        ArcroleType arc = createArcroleType();
        UsedOn usedOnElement = createUsedOn(usedOn);
        arc.setArcroleURI(id);
        arc.addUsedOn(usedOnElement);
        arc.setCyclesAllowed(cyclesAllowed);
        return arc;
    }
    
    
    /**
     * Creates a RoleType.
     *
     * @return The RoleType object.
     */
    public RoleType createRoleType()
    {
        return new RoleTypeImpl(this, false);
    }
    
    
    /**
     * Creates a RoleType.
     *
     * @param id The role URI.
     * @return The RoleType object.
     */
    public RoleType createRoleType(String id)
    {
        RoleType role = createRoleType();
        role.setRoleURI(id);
        return role;
    }
    
    
    /**
     * Creates a RoleType.
     *
     * @param id The role URI.
     * @param usedOn The value of usedOn as an element name.
     * @return The RoleType object.
     */
    public RoleType createRoleType(String id, String usedOn)
    {
        RoleType role = createRoleType();
        UsedOn usedOnElement = createUsedOn(usedOn);
        role.setRoleURI(id);
        role.addUsedOn(usedOnElement);
        return role;
    }
    
    
    /**
     * Creates a Definition.
     *
     * @return The Definition object.
     */
    public Definition createDefinition()
    {
        // Unlike the other factories, no owner schema is passed to the new object.
        return new DefinitionImpl();
    }
    
    
    /**
     * Creates a usedOn.
     *
     * @return The usedOn object.
     */
    public UsedOn createUsedOn()
    {
        return new UsedOnImpl(this);
    }
    
    
    /**
     * Creates a usedOn.
     *
     * @param nsUri The namespace URI.
     * @param name The local name.
     * @return The usedOn object.
     */
    public UsedOn createUsedOn(String nsUri, String name)
    {
        UsedOn usedOn = createUsedOn();
        usedOn.setValue(nsUri, name);
        return usedOn;
    }
    
    
    /**
     * Creates a usedOn.
     *
     * @param name The name.
     * @return The usedOn object.
     */
    public UsedOn createUsedOn(String name)
    {
        UsedOn usedOn = createUsedOn();
        usedOn.setValue(name);
        return usedOn;
    }
    
    
    /**
     * @return The list of schemas which includes this resource.
     */
    public XBRLDocumentList getParentSchemas()
    {
        return m_parentSchemaList;
    }
    
    /**
     * Sets the schema that including of this resource.
     * 
     * @param schema The XMLschema which includes this resource.
     */
    public void addParentSchema(XMLSchema schema)
    {
        // No duplicate check here. The insert methods test getParentSchemas().contains before
        // adding.
        m_parentSchemaList.add(schema);
    }
    
    
    /**
     * Removes the schema that including of this resource.
     *
     * @param schema The XMLschema that was including schema.
     */
    public void removeParentSchema(XMLSchema schema)
    {
        // Removes the schema from the parent list only; the descendant lists are refreshed by the
        // caller.
        m_parentSchemaList.remove(schema);
    }

    
    /**
     * Gets whether the document is modified.
     *
     * @return The result of the check.
     */
    public final boolean isModified()
    {
        return isModified(null);
    }
    
    
    /**
     * Gets whether the document is modified.
     *
     * @param modifiedSchemas The list of schemas which are modified.
     * @return The result of the check.
     */
    public final boolean isModified(Set modifiedSchemas)
    {
        // True only when this schema's flag is set and the taxonomy set also reports modified for
        // the given set.
        if (!m_modified) {
            return false;
        }
        
        // The taxonomy set's state can turn a set flag into false, but never the other way round.
        boolean txmModified = ((TaxonomySetImpl) getOwnerTaxonomySet())
                              .isModified(modifiedSchemas);
        if (!txmModified) {
            return false;
        }
        return m_modified;
    }

    
    /**
     * Sets the modified flag of this schema.
     * @param flag the flag
     */
    public final void setModified(boolean flag)
    {
        setModified(flag, null);
    }

    
    /**
     * Sets the modified flag of this schema.
     * @param flag The flag.
     * @param modifiedSchemas The set of modified schemas.
     */
    public final void setModified(boolean flag, Set modifiedSchemas)
    {
        // No effect when the flag would not change or while the taxonomy set is loading, so
        // building a set from files never marks anything modified.
        if (flag == m_modified) {
            return;
        }
        TaxonomySetImpl txmSet = (TaxonomySetImpl) getOwnerTaxonomySet();
        // Loading is checked only for a real change, after the equality test above.
        if (txmSet.isLoading()) {
            return;
        }
        m_modified = flag;
        // Setting true spreads upward to the taxonomy set and every parent schema.
        if (flag) {
            XMLSchemaUtils.setModified(txmSet, true, modifiedSchemas);
            XBRLDocumentList schemas = getParentSchemas();
            int ssize = schemas.size();
            for (int j = 0; j < ssize; j++) {
                XMLSchemaUtils.setModified(
                    (XMLSchema) schemas.get(j), true, modifiedSchemas);
            }
        }
        else {
            // Clearing spreads downward to every global component, included schema and base
            // schema, each passing modifiedSchemas along.
            ElementDeclList idecls = getElementDecls();
            int esize = idecls.size();
            for (int i = 0; i < esize; i++) {
                XMLSchemaUtils.setModified(
                    idecls.get(i), false, modifiedSchemas);
            }
            AttrDeclList attrs = getAttrDecls();
            int asize = attrs.size();
            for (int i = 0; i < asize; i++) {
                XMLSchemaUtils.setModified(
                    attrs.get(i), false, modifiedSchemas);
            }
            SimpleTypeList simples = getSimpleTypes();
            int ssize = simples.size();
            for (int i = 0; i < ssize; i++) {
                XMLSchemaUtils.setModified(
                    simples.get(i), false, modifiedSchemas);
            }
            ContentTypeList conTypes = getContentTypes();
            int csize = conTypes.size();
            for (int i = 0; i < csize; i++) {
                XMLSchemaUtils.setModified(
                    conTypes.get(i), false, modifiedSchemas);
            }
            GroupDeclList groups = getGroupDecls();
            int gsize = groups.size();
            for (int i = 0; i < gsize; i++) {
                XMLSchemaUtils.setModified(
                    groups.get(i), false, modifiedSchemas);
            }
            AttrGroupDeclList agroups = getAttrGroupDecls();
            int agsize = agroups.size();
            for (int i = 0; i < agsize; i++) {
                XMLSchemaUtils.setModified(
                    agroups.get(i), false, modifiedSchemas);
            }
            XBRLDocumentList incSchemas = getIncludedSchemas();
            int incsize = incSchemas.size();
            for (int i = 0; i < incsize; i++) {
                XMLSchemaUtils.setModified(
                     (XMLSchema) incSchemas.get(i), false, modifiedSchemas);
            }
            XBRLDocumentList baseSchemas = getBaseSchemas();
            int basesize = baseSchemas.size();
            for (int i = 0; i < basesize; i++) {
                XMLSchemaUtils.setModified(
                    (XMLSchema) baseSchemas.get(i), false, modifiedSchemas);
            }
        }
    }

    
    /**
     * Returns the list of parent schemas which include the schema.
     * @return the list of parent schemas, or <code>null</code> if there is none
     */
    private XBRLDocumentList getIncludingSchemas()
    {
        // Parents can reach this schema either as a base or as an include. Only parents that list
        // it among their included schemas count here.
        XBRLDocumentListImpl docList = null;
    	XBRLDocumentList parents = getParentSchemas();
        int psize = parents.size();
        for (int i = 0; i < psize; i++) {
            XMLSchema parent = (XMLSchema) parents.get(i);
            // A parent that lists this schema only as a base schema is not an including schema.
            if (parent.getIncludedSchemas().contains(this)) {
                if (docList == null) {
                    docList = new XBRLDocumentListImpl();
                }
                docList.add(parent);
            }
        }
        // Returns null, not an empty list, when no parent includes this schema. Every caller in
        // this class tests for null.
        return docList;
    }
 
  
    /**
     * Sets the DOM document node.
     *
     * @param doc the Document
     */
    public void setDocument(Document doc)
    {
        // The stored document is a reduced copy. Top-level nodes are imported, and the document
        // element is copied shallowly with only the children copyDocElem keeps.
        Document tmpdoc = null;
        if (doc != null) {
            tmpdoc = XMLUtils.newDocument();
            NodeList list = doc.getChildNodes();
            for (int i = 0, lsize = list.getLength(); i < lsize; i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    // Shallow import of the document element: its attributes are copied, its
                    // children are chosen by copyDocElem.
                    Element tmpElem = (Element) tmpdoc.importNode(node, false);
                    tmpdoc.appendChild(tmpElem);
                    copyDocElem(tmpElem, (Element) node);
                }
                else if (XMLUtils.isImportableNode(node)) {
                    tmpdoc.appendChild(tmpdoc.importNode(node, true));
                }
            }
            // A copy that is nothing but an empty document element is stored as null. Example: a
            // schema whose children are all supported components leaves an empty element, so no
            // document is kept.
            if (tmpdoc.getChildNodes().getLength() == 1 &&
                tmpdoc.getDocumentElement() != null &&
                tmpdoc.getDocumentElement().getChildNodes().getLength() == 0)
            {
                tmpdoc = null;
            }
        }
        super.setDocument(tmpdoc);
    }
    
    
    private void copyDocElem(Element elem, Element orig)
    {
        Document doc = elem.getOwnerDocument();
        NodeList list = orig.getChildNodes();
        for (int i = 0, lsize = list.getLength(); i < lsize; i++) {
            Node node = list.item(i);
            // Schema components that isSupportedSchemaComponentLocalName accepts are left out of
            // the copy. Other elements are deep-copied.
            if (node.getNodeType() == Element.ELEMENT_NODE) {
                String uri = node.getNamespaceURI();
                String name = node.getLocalName();
                if (XBRLStringManager.isXmlSchemaNsURI(uri) &&
                    XBRLStringManager.isSupportedSchemaComponentLocalName(name))
                {
                    continue;
                }
            }
            else if (!XMLUtils.isImportableNode(node) || XMLUtils.isTextNode(node)) {
                continue;
            }
            elem.appendChild(doc.importNode(node, true));
        }
    }
    
    
    /**
     * Returns the list of the schemas descendents of the calling instance.
     * The base schemas and the included schemas are considered to be
     * descendents, and recursively.
     * @return A list of the schemas.
     */
    public XBRLDocumentList getDescendantAndSelfSchemas()
    {
        // The list always has this schema at index 0.
        return m_desAndSelfSchemaList;
    }
    
    
    /**
     * Updates the list of descendent and self schemas of the given schema
     * and all its ancestors.
     */
    private void updateDescendantAndSelfSchemaList()
    {
        // The taxonomy set's list of all schemas is refreshed only when this schema is registered
        // there.
        updateDescendantAndSelfSchemaList(new Stack());
        TaxonomySetImpl txmSet =
            (TaxonomySetImpl) getOwnerTaxonomySet();
        // A schema that is not registered updates only its own and its ancestors' cached lists.
        if (txmSet.getAllSchemas().contains(this)) {
            txmSet.updateAllSchemaList();
        }
    }
    
    
    /**
     * Updates the list of descendent and self schemas of the given schema
     * and all its ancestors.
     * @param stack The stack.
     */
    public synchronized void updateDescendantAndSelfSchemaList(Stack stack)
    {
        // Ancestors on an include or base cycle are refreshed once per call.
        if (stack.contains(this)) {
            return;
        }
        stack.push(this);
        try {
            XBRLDocumentList parents = getParentSchemas();
            XBRLDocument[] array = null;
            // A snapshot is needed only when there are parents that might have to be told about a
            // change.
            if (parents.size() > 0) {
                array = toArray(getDescendantAndSelfSchemas());
            }
            updateDescendantAndSelfSchemaList_sub();
            // Parents are refreshed only when this schema's list actually changed. A list with the
            // same objects in the same order counts as unchanged, which keeps the upward walk
            // short.
            if (array != null && !equals(getDescendantAndSelfSchemas(), array)) {
                for (int j = 0, psize = parents.size(); j < psize; j++) {
                    ((XMLSchemaInt) parents.get(j)).updateDescendantAndSelfSchemaList(stack);
                }
            }
        }
        finally {
            stack.pop();
        }
    }
    
    
    private XBRLDocument[] toArray(XBRLDocumentList list)
    {
        XBRLDocument[] array = new XBRLDocument[list.size()];
        for (int i = 0, lsize = list.size(); i < lsize; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
    

    private boolean equals(XBRLDocumentList list, XBRLDocument[] array)
    {
        // Identity comparison in list order, so a reorder with the same members also counts as a
        // change.
        if (list.size() != array.length) {
            return false;
        }
        for (int i = 0, lsize = list.size(); i < lsize; i++) {
            if (list.get(i) != array[i]) {
                return false;
            }
        }
        return true;
    }

    
    private void updateDescendantAndSelfSchemaList_sub()
    {
        // Rebuilt from scratch: this schema first, then the schemas reached through included
        // schemas, then those reached through base schemas.
        m_desAndSelfSchemaList.clear();
        m_desAndSelfSchemaList.add(this);
        HashSet dss = new HashSet();
        // Included schemas come before base schemas, so the list order follows that precedence.
        XBRLDocumentList incschemas = getIncludedSchemas();
        for (int i = 0, ssize = incschemas.size(); i < ssize; i++) {
            embedDescendantAndSelfSchemas((XMLSchema) incschemas.get(i), dss);
        }

        XBRLDocumentList baseschemas = getBaseSchemas();
        for (int i = 0, ssize = baseschemas.size(); i < ssize; i++) {
            embedDescendantAndSelfSchemas((XMLSchema) baseschemas.get(i), dss);
        }
    }
    
    
    /**
     * Embedds the schemas linked by the given schema into
     * the list of descendent schemas.
     *
     * @param schema The schema to check.
     * @param dss The set of schemas already visited.
     */
    private void embedDescendantAndSelfSchemas(XMLSchema schema, Set dss)
    {
        // If the child's list already contains this schema, the two are on a cycle and merging the
        // child's cached list is not enough. In that case the graph is walked directly, with dss
        // as the visited set. Otherwise the child's cached list is merged in, skipping schemas
        // already present.
        XBRLDocumentList descs = schema.getDescendantAndSelfSchemas();
        if (descs.contains(this)) {
            // circular
            embedDescendantAndSelfSchemas_sub(schema, dss);
        }
        else {
            // Duplicates are skipped, so a schema reached through two paths appears once.
            for (int i = 0, psize = descs.size(); i < psize; i++) {
                XMLSchema childSchema = (XMLSchema) descs.get(i);
                if (!m_desAndSelfSchemaList.contains(childSchema)) {
                    m_desAndSelfSchemaList.add(childSchema);
                }
            }
        }
    }

    /**
     * Embedds the schemas linked by the given schema into
     * the list of descendent schemas, as possible.
     *
     * @param schema The schema to check.
     * @param dss The set of schemas already visited.
     */
    private void embedDescendantAndSelfSchemas_sub(XMLSchema schema, Set dss)
    {
    	// Each schema is visited once per rebuild, which ends the recursion on cycles.
    	if (dss.contains(schema)) {
    		return;
    	}
        dss.add(schema);
    	if (!m_desAndSelfSchemaList.contains(schema)) {
    		m_desAndSelfSchemaList.add(schema);
    	}
        XBRLDocumentList schemas = schema.getIncludedSchemas();
        int schemasSize = schemas.size();
        for (int i = 0; i < schemasSize; i++) {
            XMLSchema includedSchema = (XMLSchema) schemas.get(i);
            embedDescendantAndSelfSchemas_sub(includedSchema, dss);
        }
        XBRLDocumentList baseschemas = schema.getBaseSchemas();
        for (int i = 0, ssize = baseschemas.size(); i < ssize; i++) {
            XMLSchema baseSchema = (XMLSchema) baseschemas.get(i);
            embedDescendantAndSelfSchemas_sub(baseSchema, dss);
        }
    }

    
    /**
     * Returns the schema specified with the target namespace from the descendent
     * or self schemas.
     * 
     * @param targetNamespace The target namespace of the schema.
     * @return The schema. <code>null</code> is return when it is not included.
     * @exception NullPointerException If the argument is <code>null</code>.
     */
    public XMLSchema getDescendantOrSelfSchema(String targetNamespace) {
        if (targetNamespace == null) {
            throw new NullPointerException();
        }
        XBRLDocumentList dasSchemas = getDescendantAndSelfSchemas();
        for (int i = 0, size = dasSchemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) dasSchemas.get(i);
            // A missing targetNamespace is turned into a non-null string before comparing. The
            // first match in list order wins.
            if (targetNamespace.equals(Utils.getNonNullString(schema.getTargetNamespace()))) {
                return schema;
            }
        }
        return null;
    }
    
    
    /**
     * Returns the number of annotation element in the linkbase ref.
     *
     * @param linkbaseType The type of linkbase.
     * @param linkbase The linkbase object.
     * @return The number of annotation elements.
     */
    public final int getAnnotationNumber(
        short linkbaseType, Linkbase linkbase)
    {
        LinkbaseRefPropsBaseImpl linkbaseRefProps =
            (LinkbaseRefPropsBaseImpl) getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRefProps != null ) {
            return linkbaseRefProps.getAnnotationNumber();
        }
        // Returns 1 when no linkbaseRef properties exist for the given type and linkbase. The
        // setter does nothing in that case.
        return 1;
    }
    
        
    /**
     * Sets the number of annotation element in the linkbase ref.
     *
     * @param linkbaseType The type of linkbase.
     * @param linkbase The linkbase object.
     * @param number The number of annotation elements.
     */
    public final void setAnnotationNumber(
        short linkbaseType, Linkbase linkbase, int number)
    {
        LinkbaseRefPropsBaseImpl linkbaseRefProps =
            (LinkbaseRefPropsBaseImpl) getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRefProps != null) {
            linkbaseRefProps.setAnnotationNumber(number);
        }
    }
    
    
    /**
     * Returns the number of appinfo element in the linkbase ref.
     *
     * @param linkbaseType The type of linkbase.
     * @param linkbase The linkbase object.
     * @return The number of appinfo elements.
     */
    public final int getAppinfoNumber(
        short linkbaseType, Linkbase linkbase)
    {
        LinkbaseRefPropsBaseImpl linkbaseRefProps =
            (LinkbaseRefPropsBaseImpl) getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRefProps != null ) {
            return linkbaseRefProps.getAppinfoNumber();
        }
        return 1;
    }
    
        
    /**
     * Sets the number of appinfo element in the linkbase ref.
     *
     * @param linkbaseType The type of linkbase.
     * @param linkbase The linkbase object.
     * @param number The number of appinfo elements.
     */
    public final void setAppinfoNumber(
        short linkbaseType, Linkbase linkbase, int number)
    {
        LinkbaseRefPropsBaseImpl linkbaseRefProps =
            (LinkbaseRefPropsBaseImpl) getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRefProps != null) {
            linkbaseRefProps.setAppinfoNumber(number);
        }
    }
    
    
    /**
     * Update the Map about the role type, refer to the uri.
     *
     * @param def RoleType.
     * @param oldUri The old URI of the RoleType.
     * @param newUri The new URI of the RoleType.
     */
    public void updateRoleTypeMap(
                    RoleType def,
                    String oldUri,
                    String newUri)
    {
        // The old key is removed only if it still maps to def. Example: roles R1 and R2 both use
        // URI u and R2 was added last, so the map holds u→R2. Updating R1 away from u keeps u→R2.
        if (oldUri != null && m_roleTypeMapForName.get(oldUri) == def) {
            m_roleTypeMapForName.remove(oldUri);
        }
        // A null new URI only removes the entry; it never adds one.
        if (newUri != null) {
            m_roleTypeMapForName.put(newUri, def);
        }
    }
    
    
    /**
     * Update the Map about the arcrole type, refer to the uri.
     *
     * @param def ArcroleType.
     * @param oldUri The old URI of the ArcroleType.
     * @param newUri The new URI of the ArcroleType.
     */
    public void updateArcroleTypeMap(
                    ArcroleType def,
                    String oldUri,
                    String newUri)
    {
        if (oldUri != null && m_arcroleTypeMapForName.get(oldUri) == def) {
            m_arcroleTypeMapForName.remove(oldUri);
        }
        if (newUri != null) {
            m_arcroleTypeMapForName.put(newUri, def);
        }
    }

    
    /**
     * Gets whether the taxonomy set is being loaded or not.
     */
    protected final boolean isLoading() {
        // Loading turns off the move handling in the insert methods and the content model search,
        // and setModified does nothing while it lasts.
        return ((TaxonomySetImpl) getTaxonomySet()).isLoading();
    }

}
