/*
 * Describes an attribute declaration: its name and id, a ref or a type given as a namespace URI
 * and local name pair, its default, fixed, form and use values, and an optional anonymous simple
 * type. It can also return the schema that owns it.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface AttrDecl extends AnnotationHolder
{
    // Constants
    public static final String FORM_QUALIFIED = "qualified";
    /**
     * These are the form values, written exactly as in a schema's form attribute.
     */
    public static final String FORM_UNQUALIFIED = "unqualified";
    
    /**
     * These are the use values; isUseSpecified says whether one was written explicitly.
     */
    public static final String USE_OPTIONAL = "optional";
    public static final String USE_PROHIBITED = "prohibited";
    public static final String USE_REQUIRED = "required";

    // Methods
    public String getDefault();
    public void setDefault(String attrDefault);
    public String getFixed();
    public void setFixed(String fixed);
    public String getForm();
    public void setForm(String form);
    public String getNamespace();
    public String getPrefix();
    public String getName();
    public void setName(String name);
    public String getId();
    public void setId(String id);
    /**
     * A reference is read back as two parts but set in a single call, so the URI and the local
     * name always change together.
     */
    public String getRefNamespaceURI();
    public String getRefLocalName();
    public void setRef(String namespaceURI, String localName);
    public String getTypeNamespaceURI();
    public String getTypeLocalName();
    /**
     * The type is also set as a pair; setSimpleType gives an inline type instead of a named one.
     */
    public void setType(String namespaceURI, String localName);
    public String getUse();
    public void setUse(String use);
    public boolean isUseSpecified();
    /**
     * This flag separates an explicit use from a default one, even when both hold the same string.
     */
    public void setUseSpecified(boolean useSpecified);
    public SimpleType getSimpleType();
    public void setSimpleType(SimpleType simpleType);
    public XMLSchema getOwnerXMLSchema();
}
