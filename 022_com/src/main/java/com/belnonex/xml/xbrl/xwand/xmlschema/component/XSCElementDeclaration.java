/*
 * Holds one XML Schema element declaration: its name and namespace, type, scope, value constraint,
 * nillable and abstract flags, substitution data and identity constraints. Namespaces are stored
 * as indexes interned in namespaceNameList and turned back into strings when read. The type is
 * either set directly or given as a namespace and name, which resolveTypeDefinition later looks up
 * in the owning schema. Identity constraints are collected in a Vector and moved into an array by
 * a single changeToArray call, which the array getter depends on. Equality is by identity.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.Vector;

/**
 * This class contains information of an element.
 */
public class XSCElementDeclaration
        extends XSCAbstractSchemaComponent {

    //----------------------------------
    // CONSTANT
    //----------------------------------

    /** constraint type : default */
    public final static int DEFAULT = 1;
    /** constraint type : fixed */
    public final static int FIXED   = 2;
    /** constraint type : none */
    public final static int NONE    = 3;

    /** block */
    public final static int BLOCK_NOT_SPECIFIED = 0;
    /**
     * Block values are distinct powers of two, so a set of them fits in one int; for example,
     * EXTENSION | RESTRICTION is 6.
     */
    public final static int SUBSTITUTION        = 1;
    public final static int EXTENSION           = 2;
    public final static int RESTRICTION         = 4;
    public final static int LIST                = 8;
    public final static int UNION               = 16;

    //----------------------------------
    // FIELDS
    //----------------------------------

    /** Reserved */
    private XSCSchema m_root                 = null;
    /**
     * The first changeToArray call sets this flag, so later calls return at once.
     */
    private boolean m_changeFlag             = false;
    /**
     * Created on the first addSubstCardidate call; it stays null when nothing has been added.
     */
    private Vector m_substCandidatesVec  = null;

    /** schema component `element declaration' */
    private String m_name;
    /**
     * Holds the index returned by namespaceNameList.intern, not the namespace string itself.
     */
    private int m_namespaceURI;
    private XSCDataTypeDefinition m_dataType     = null;
    /**
     * Together with m_typeName, this is the pending type reference that resolveTypeDefinition
     * looks up when m_dataType is not set.
     */
    private int m_typeURI;
    private String m_typeName;
    private XMLSchemaComponent m_scope      = null;
    private int m_constraintType; //none
    private XSQName m_constraintValue     = null;
    private boolean m_nillable;
    /**
     * Collecting buffer for identity constraints; changeToArray moves its contents into
     * m_identConst and then empties it.
     */
    private Vector m_identConstVec       = new Vector();
    private XSCIdentityConstraintDefinition[] m_identConst;
    private XSCElementDeclaration m_substElem    = null;
    private int m_substExclusion;
    private int m_disallowSubst;
    private boolean m_abstract;
    private XSCAnnotation m_annotation      = null;

    //----------------------------------
    // METHODS
    //----------------------------------

    /** Constructor */
    XSCElementDeclaration(NamespaceNameList list) {
        this(null, null, list);
    }

    // constructor
    XSCElementDeclaration(XSCSchema root, XMLSchemaComponent scope, NamespaceNameList list) {
        super(list);
        // Defaults until setters run: no value constraint, nillable, abstract, no exclusions or
        // disallowed substitutions, and no pending type name, so resolveTypeDefinition does
        // nothing yet.
        m_constraintType = NONE;
        m_nillable     = true;
        m_substExclusion = 0;
        m_disallowSubst  = 0;
        m_abstract       = true;

        m_root = root;
        m_typeURI = 0;
        m_typeName = null;
    }

  /**
   * Calculate hash code for this XSCElementDeclaration instance.
   * The hash code is calculated from name and target namespace.
   * 
   * @return Int value representing hash code
   */
  public int hashCode() {

    // A null name or namespace counts as an empty string, so the hash is the sum of the two string
    // hashes; for example, it is 0 when both are null.
    String ename = (m_name != null)  ?  m_name : "";
    String uri   = (String)namespaceNameList.get(m_namespaceURI);
    String entns = (uri != null)  ?  uri  : "";
    
    int h = ename.hashCode() + entns.hashCode();
    return h;
  }

  /**
   * Compare two XSCElementDeclaration instances by identity.
   * 
   * @param el The object to be compared
   * @return Boolean whether the two references are the same instance
   */
  public final boolean equals(Object el) {
    // Only identity counts, so two declarations with the same name and namespace are unequal,
    // though equal objects still share a hash code.
    return this == el;
  }


    // setter
    final void setName(String name) {
        m_name = name;
    }

    // getter
    public final String getName() {
        return m_name;
    }

    // setter
    final void setTargetNamespace(String namespace) {
        m_namespaceURI = namespaceNameList.intern(namespace);
    }

    // getter
    public final String getTargetNamespace() {
        return (String)namespaceNameList.get(m_namespaceURI);
    }

    // setter
    final void setTypeDefinition(XSCDataTypeDefinition defi) {
        m_dataType = defi;
    }

    // getter
    public final XSCDataTypeDefinition getTypeDefinition() {
        return m_dataType;
    }

    // setter
    final void setTypeQName(String namespace, String typename) {
        m_typeURI = namespaceNameList.intern(namespace);
        m_typeName = typename;
    }

    final XSCDataTypeDefinition resolveTypeDefinition() {
        // Looks up the type in m_root only when none is set and a type name is pending, then keeps
        // the result; in that case m_root must be non-null.
        if ( m_dataType == null && m_typeName != null ) {
            // Resolve dataType
            m_dataType = m_root.getTypeDefinitionVector( (String)namespaceNameList.get(m_typeURI), m_typeName );
        }
        return m_dataType;
    }

    // setter
    final void setScope(XMLSchemaComponent scope) {
        m_scope = scope;
    }

    // getter
    public final XMLSchemaComponent getScope() {
        return m_scope;
    }

    // setter
    final void setValueConstraintString(XSQName vstr) {
        m_constraintValue = vstr;
    }

    // getter
    public BaseTypeDependValue getValueConstraintValue() {
        // Returns null when there is no constraint, no type, or a complex type whose content type
        // is not 2; otherwise the simple type parses the text. Because this uses
        // getTypeDefinition, a type that has not been resolved yet also gives null.
        if ( m_constraintValue != null ) {
            XSCDataTypeDefinition tdef = getTypeDefinition();
            if ( tdef == null ) {
                return null;
            } else {
                XSCSimpleTypeDefinition sdef = null;
                // Get SimpleTypeDefinition
                if ( tdef.isSimpleTypeDefinition() ) {
                    sdef = (XSCSimpleTypeDefinition)tdef;
                } else {
                    XSCComplexTypeDefinition cdef = (XSCComplexTypeDefinition)tdef;
                    // simple content
                    if ( cdef.getContentType() == 2 ) {
                        sdef = (XSCSimpleTypeDefinition)cdef.getContentModel();
                    }
                }
                if ( sdef != null ) {
                    // Calculate typeValue
                    try {
                        // For an XSCDurationTypeDefinition, this yields an XSCEnumeration with
                        // value type 9. If parsing throws, the raw qualified-name text is kept in
                        // an enumeration tagged with value type 1, instead of failing.
                        return sdef.evaluateString(m_constraintValue);
                    } catch ( XMLSchemaException e ) {
                        XSCEnumeration enumValue = new XSCEnumeration();
                        enumValue.setValue(m_constraintValue.getQualifiedName());
                        enumValue.setValueType(1);
                        return enumValue;
                    }
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    // getter
    public final String getValueConstraintString() {
        return
                ( m_constraintValue != null )
                ? m_constraintValue.getQualifiedName() : null;
    }

    // setter
    final void setValueConstraintType(int type) {
        m_constraintType = type;
    }

    // getter
    public final int getValueConstraintType() {
        return m_constraintType;
    }

    // setter
    final void setValueConstraint(int type, XSQName vstr) {
        setValueConstraintString(vstr);
        setValueConstraintType(type);
    }

    // setter
    final void setNillable(boolean nillable) {
        m_nillable = nillable;
    }

    final void setNullable(boolean nullable) {
        setNillable(nullable);
    }

    // getter
    public final boolean isNillable() {
        return m_nillable;
    }

    // getter
    public final boolean isNullable() {
        return m_nillable;
    }

    // setter
    final void setIdentityConstraintDefinitions(
            XSCIdentityConstraintDefinition[] IDCDefs) {
        // Replaces whatever was collected before, instead of appending to it.
        m_identConstVec.removeAllElements();
        for (int i=0, len=IDCDefs.length; i<len; i++) {
            m_identConstVec.addElement(IDCDefs[i]);
        }
    }

    final void addIdentityConstraintDefinition(
            XSCIdentityConstraintDefinition IDCDef) {
        m_identConstVec.addElement(IDCDef);
        }

    // getter
    public final XSCIdentityConstraintDefinition[] getIdentityConstraintDefinitions() {
        // Returns null until changeToArray runs, and stays null if no constraints had been
        // collected by then; constraints added after that call never reach this array.
        return m_identConst;
    }

    final Vector getIdentityConstraintDefinitionsVector() {
        return m_identConstVec;
    }

    // setter
    final void setSubstitutionGroupAffiliation(XSCElementDeclaration qName) {
        m_substElem = qName;
    }

    // getter
    public final XSCElementDeclaration getSubstitutionGroupAffiliation() {
        return m_substElem;
    }

    // setter
    final void setSubstitutionGroupExclusions(int exclusions) {
        m_substExclusion = exclusions;
    }

    // getter
    public final int getSubstitutionGroupExclusions() {
        return m_substExclusion;
    }

    // setter
    final void setDisallowedSubstitutions(int disallowedSubstitutions) {
        m_disallowSubst = disallowedSubstitutions;
    }

    // getter
    public final int getDisallowedSubstitutions() {
        return m_disallowSubst;
    }

    // setter
    final void setAbstract(boolean isAbstract) {
        m_abstract = isAbstract;
    }

    // getter
    public final boolean isAbstract() {
        return m_abstract;
    }

    // setter
    final void setAnnotation(XSCAnnotation annotation) {
        m_annotation = annotation;
    }

    // getter
    public final XSCAnnotation getAnnotation() {
        return m_annotation;
    }

    // setter - Reserved
    protected final void setRoot(XSCSchema root) { m_root = root; }

    // getter - Reserved
    protected final XSCSchema getRoot() { return m_root; }

    // setter - Reserved
    protected final void addSubstCardidate(XSCElementDeclaration cand) {
        if ( m_substCandidatesVec == null ) {
            m_substCandidatesVec = new Vector();
        }
        m_substCandidatesVec.addElement(cand);
    }

    // getter - Reserved
    protected final Vector getSubstCardidatesVector() {
        return m_substCandidatesVec;
    }

    // convert collected vectors to arrays (once)
    final void changeToArray() {
        // Runs only once per instance, and also not at all on copies cloned from an instance where
        // it already ran.
        if ( m_changeFlag ) return;
        m_changeFlag = true;

        // XSCIdentityConstraintDefinition
        int idcSize = m_identConstVec.size();
        if ( idcSize != 0 ) {
            m_identConst = new XSCIdentityConstraintDefinition[idcSize];
            m_identConstVec.copyInto(m_identConst);
            // Emptying the buffer leaves the array as the only holder of the constraints.
            m_identConstVec.removeAllElements();
        }

        // XSCDataTypeDefinition
        if ( m_dataType instanceof XSCComplexTypeDefinition) {
            XSCComplexTypeDefinition cdef = (XSCComplexTypeDefinition)m_dataType;
            // Also converts the complex type's own collected data.
            cdef.changeToArray();
        }

    }

    // for clone
    final void clone(XSCElementDeclaration sdef) {
        m_root           = sdef.m_root;
        m_changeFlag     = sdef.m_changeFlag;
        // The Vectors are cloned, so the copy gets its own lists holding the same elements; the
        // array, type, scope, constraint value and annotation are shared references.
        m_substCandidatesVec = (sdef.m_substCandidatesVec == null) ? null :
            (Vector)sdef.m_substCandidatesVec.clone();
        m_name           = sdef.m_name;
        m_namespaceURI   = sdef.m_namespaceURI;
        m_dataType       = sdef.m_dataType;
        m_typeURI        = sdef.m_typeURI;
        m_typeName       = sdef.m_typeName;
        m_scope          = sdef.m_scope;
        m_constraintType = sdef.m_constraintType;
        m_constraintValue= sdef.m_constraintValue;
        m_nillable       = sdef.m_nillable;
        m_identConstVec  = (Vector)sdef.m_identConstVec.clone();
        m_identConst     = sdef.m_identConst;
        m_substElem      = sdef.m_substElem;
        m_substExclusion = sdef.m_substExclusion;
        m_disallowSubst  = sdef.m_disallowSubst;
        m_abstract       = sdef.m_abstract;
        m_annotation     = sdef.m_annotation;
    }
}

// end of file
