/*
 * Models a wildcard particle in the style of an XML Schema any element. It holds a namespace
 * constraint and a processContents mode, each paired with a flag for whether it was given
 * explicitly.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Any extends Particle{
	
    // Constants
    public static final String NAMESPACE_ANY = "##any";
    /**
     * These namespace tokens keep their double hash prefix because XML Schema spells the keywords
     * that way.
     */
    public static final String NAMESPACE_OTHER = "##other";
    public static final String NAMESPACE_TARGET_NAMESPACE = "##targetNamespace";
    public static final String NAMESPACE_LOCAL = "##local";
    
    /**
     * These are the three processContents modes, lax, skip and strict, written as the standard's
     * attribute values.
     */
    public static final String PROCESS_CONTENTS_LAX = "lax";
    public static final String PROCESS_CONTENTS_SKIP = "skip";
    public static final String PROCESS_CONTENTS_STRICT = "strict";
    
    // Methods
    public String getNamespace();
    public void setNamespace(String namespace);
    /**
     * The specified flag is kept apart from the value, so an explicit namespace can be told from a
     * default one.
     */
    public boolean isNamespaceSpecified();
    public void setNamespaceSpecified(boolean namespaceSpecified);
    public String getProcessContents();
    public void setProcessContents(String processContents);
    public boolean isProcessContentsSpecified();
    public void setProcessContentsSpecified(boolean processContentsSpecified);
}
