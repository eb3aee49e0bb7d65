/*
 * Models an attribute wildcard, the attribute counterpart of Any, with the same namespace tokens
 * and processContents modes. It does not extend Particle, since attributes carry no occurrence
 * bounds.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface AnyAttr{
	
    // Constants
    public static final String NAMESPACE_ANY = "##any";
    /**
     * These tokens match Any's constants, but the two sets are declared separately.
     */
    public static final String NAMESPACE_OTHER = "##other";
    public static final String NAMESPACE_TARGET_NAMESPACE = "##targetNamespace";
    public static final String NAMESPACE_LOCAL = "##local";
    
    /**
     * These are the processContents modes lax, skip and strict, as written in the schema
     * attribute.
     */
    public static final String PROCESS_CONTENTS_LAX = "lax";
    public static final String PROCESS_CONTENTS_SKIP = "skip";
    public static final String PROCESS_CONTENTS_STRICT = "strict";
    
    // Methods
    public String getNamespace();
    public void setNamespace(String namespace);
    /**
     * The flag records whether the namespace was written explicitly, apart from the value itself.
     */
    public boolean isNamespaceSpecified();
    public void setNamespaceSpecified(boolean namespaceSpecified);
    public String getProcessContents();
    public void setProcessContents(String processContents);
    public boolean isProcessContentsSpecified();
    public void setProcessContentsSpecified(boolean processContentsSpecified);
}
