/*
 * Stores the properties of an XML Schema complex type: its base type, derivation and final masks,
 * abstract flag, attribute uses and wildcard, content type and model, prohibited substitutions and
 * annotations. Package-private setters fill the object while the schema is built, and public
 * getters read it afterwards. Annotations are first collected in a Vector. changeToArray then
 * moves them into an array, so getAnnotations returns null until that call has run with at least
 * one annotation collected. The target namespace is kept as an int index into the shared
 * NamespaceNameList.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This class represents an XML Schema Complex Type Definition.
 */
public class XSCComplexTypeDefinition extends XSCDataTypeDefinition {
    //TDerivedByMask
    public final static int NON = 0;
    /**
     * EXTENSION, RESTRICTION, LIST and UNION are distinct bits, so masks can be combined; for
     * example EXTENSION|RESTRICTION is 3, and NON (0) means no bit is set.
     */
    public final static int EXTENSION = 1;
    public final static int RESTRICTION = 2;
    public final static int LIST = 4;
    public final static int UNION = 8;

    //ContentType
    public final static int EMPTY = 1;
    /**
     * Unlike the derivation masks, the content type codes run 1 to 4 and are not bits, so exactly
     * one applies at a time; the default is EMPTY.
     */
    public final static int SIMPLETYPE = 2;
    public final static int ELEMENT_ONLY = 3;
    public final static int MIXED = 4;

    /**
     * Index into namespaceNameList; getTargetNamespace looks the string up at this index.
     */
    private int m_namespaceURI = 0;
    
    protected XSCSchema m_root = null;
    protected XMLSchemaComponent m_parent = null;

    private int m_buildPosition = 0;

    protected XSCDataTypeDefinition m_basetype = null;
    /**
     * A new complex type counts as derived by restriction until setDerivationMethod says
     * otherwise.
     */
    protected int m_DerivationMethod = RESTRICTION;
    protected int m_Final = NON;
    protected boolean m_Abstract = false; 
    /**
     * getAttributeUse hands out this list itself, so a caller that changes the returned list
     * changes this type's attribute uses.
     */
    private ArrayList m_VattrUsePair = new ArrayList();
    protected XSCWildcard m_Wildcard = null;
    protected int m_ContentType = EMPTY;
    protected XMLSchemaComponent m_ContentModel = null;
    protected int m_prohibited = NON;
    protected XSCAnnotation[] m_Anno = null;
    protected Vector m_AnnoVec = new Vector();
    /**
     * Becomes true on the first changeToArray call and makes any later call return at once.
     */
    protected boolean m_changeFlag = false;

    XSCComplexTypeDefinition(NamespaceNameList nameList) {
        super(nameList);
    }
    
    XSCComplexTypeDefinition(XSCSchema root, NamespaceNameList nameList) {
    	this(root, null, nameList);
    }

    XSCComplexTypeDefinition(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList nameList) {
        super(nameList);
        m_root = root;
        m_parent = parent;
    }

    void setTargetNamespace(String namespaceURI) {
        // intern gives back the index under which the namespace string is stored in the shared
        // list.
        m_namespaceURI = namespaceNameList.intern(namespaceURI);
    }

    public String getTargetNamespace() {
        return (String)namespaceNameList.get(m_namespaceURI);
    }


    public XSCDataTypeDefinition getBaseTypeDefinition() {
        return m_basetype;
    }

    void setBaseTypeDefinition(XSCDataTypeDefinition baseTypeDefinition) {
        m_basetype = baseTypeDefinition;
    }

    public int getDerivationMethod() {
        return m_DerivationMethod;
    }

    void setDerivationMethod(int methodMask) {
        m_DerivationMethod = methodMask;
    }

    public int getFinal() {
        return m_Final;
    }

    void setFinal(int finalMask) {
        m_Final = finalMask;
    }

    public boolean isAbstract() {
        return m_Abstract;
    }

    void setAbstract(boolean value) {
        m_Abstract = value;
    }

    public ArrayList getAttributeUse() {
        return m_VattrUsePair;
    }

    void setAttributeUsePairs(XSCAttributeUse[] array) {
        // Clears the list and then adds the new entries, so the array replaces the old contents;
        // an empty array leaves the list empty.
        m_VattrUsePair.clear();
        for (int i = 0; i < array.length; i++) {
            m_VattrUsePair.add(array[i]);
        }        
    }

    void addAttributeUsePair(XSCAttributeUse attrUsePair) {
        m_VattrUsePair.add(attrUsePair);
    }

    public XSCWildcard getAttributeWildcard() {
        return m_Wildcard;
    }

    void setAttributeWildcard(XSCWildcard wildcard) {
        m_Wildcard = wildcard;
    }

    public int getContentType() {
        return m_ContentType;
    }

    void setContentType(int type) {
        m_ContentType = type;
    }

    public XMLSchemaComponent getContentModel() {
        return m_ContentModel;
    }

    void setContentModel(XMLSchemaComponent parameter) {
        m_ContentModel = parameter;
    }

    /**
     * Sets the content type code and the model in one call so the two stay consistent.
     */
    void setContentModel(int type, XMLSchemaComponent parameter) {
        m_ContentType = type;
        m_ContentModel = parameter;
    }

    public int getProhibitedSubstitutions() {
        return m_prohibited;
    }

    void setProhibitedSubstitutions(int prohibitedMask) {
        m_prohibited = prohibitedMask;  
    }

    public XSCAnnotation[] getAnnotations() {
        return m_Anno; 
    }

    Vector getAnnotationsVector() {
        return m_AnnoVec;
    }

    void setAnnotations(XSCAnnotation[] Annotations) {
        // Replaces the collected annotations; unlike addAnnotation, it does not skip null entries
        // in the array.
        m_AnnoVec.removeAllElements();
        for (int i = 0, n = Annotations.length; i < n; ++i) {
            m_AnnoVec.addElement(Annotations[i]);
        }
    }

    void addAnnotation(XSCAnnotation annotation) {
        // A null annotation is skipped, so the vector only holds real annotations.
        if (annotation != null) {
            m_AnnoVec.addElement(annotation);
        }
    }

    final void setBuildPosition(int value) {
        m_buildPosition = value;
    }

    final int getBuildPosition() {
        return m_buildPosition;
    }

    public boolean isSimpleTypeDefinition() {
        return false;        
    }

    public boolean isComplexTypeDefinition() {
        return true;
    }
    
    void changeToArray() {
        // The flag is set before the recursive calls below, so a chain of base types that leads
        // back to this type stops here instead of looping.
        if (m_changeFlag) {
            return;
        }
        m_changeFlag = true;
        int size = m_AnnoVec.size();
        // With no annotations collected, m_Anno keeps its previous value, which is null on a fresh
        // object.
        if (size != 0) {
            m_Anno = new XSCAnnotation[size];
            m_AnnoVec.copyInto(m_Anno);
            // The vector is emptied after the copy, so from now on the annotations are held only
            // in the array.
            m_AnnoVec.removeAllElements();
        }
        if (m_ContentModel instanceof XSCParticle) {
            ((XSCParticle) m_ContentModel).changeToArray();
        }
        // A complex base type is converted too, so the whole derivation chain ends up with
        // annotation arrays.
        if (m_basetype != null && m_basetype.isComplexTypeDefinition()) {
            ((XSCComplexTypeDefinition) m_basetype).changeToArray();
        }
    }
    
    void clone(XSCComplexTypeDefinition from) {
        _Clone(from);
        m_namespaceURI= from.m_namespaceURI;
        m_root = from.m_root;
        m_parent = from.m_parent;
        m_basetype = from.m_basetype;
        m_DerivationMethod = from.m_DerivationMethod;
        m_Final = from.m_Final;
        m_Abstract = from.m_Abstract;
        // The attribute use list is shallow-copied, so adding uses to one type does not affect the
        // other; the annotation vector and array are shared by reference.
        m_VattrUsePair = (ArrayList)from.m_VattrUsePair.clone();
        m_Wildcard = from.m_Wildcard;
        m_ContentType = from.m_ContentType;
        m_ContentModel = from.m_ContentModel;
        m_prohibited = from.m_prohibited;
        m_Anno = from.m_Anno;
        m_AnnoVec = from.m_AnnoVec;
        m_changeFlag = from.m_changeFlag;
    }

    XMLSchemaComponent getParent() {
    	return m_parent;
    }
}
