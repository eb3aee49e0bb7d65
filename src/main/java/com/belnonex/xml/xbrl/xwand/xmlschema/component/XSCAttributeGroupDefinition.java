/*
 * Holds an attribute group definition: its name, target namespace, attribute uses in insertion
 * order, optional wildcard and annotation, and also integer flags and the owning schema. The
 * setters are package-private, so only code in this package fills it in, and the public getters
 * expose the result.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;

public class XSCAttributeGroupDefinition extends XSCAbstractSchemaComponent {
	private int flags;
	
	private XSCSchema schema;
	
	private String name;
	
	/**
	 * Index of the target namespace in the namespace name list.
	 */
	private int namespaceIndex;
	
	private ArrayList attributeUses;
	
	private XSCWildcard attributeWildcard;
	
	private XSCAnnotation annotation;
	
	private XMLSchemaComponent owner;
	
	XSCAttributeGroupDefinition(NamespaceNameList namespaceNameList) {
		// Creates a definition with no schema and no owner.
		this(null, null, namespaceNameList);
	}
	
	XSCAttributeGroupDefinition(XSCSchema schema, XMLSchemaComponent owner, NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
		
		this.flags = 0;
		
		this.schema = schema;
		
		this.name = null;
		
		this.namespaceIndex = 0;
		
		this.attributeUses = new ArrayList();
		
		this.attributeWildcard = null;
		
		this.annotation = null;
		
		this.owner = owner;
	}
	
	final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	final void setTargetNamespace(String targetNamespace) {
		// Only the index into the shared namespace list is stored; getTargetNamespace looks the
		// string up again by that index.
		namespaceIndex = namespaceNameList.intern(targetNamespace);
	}
	
	public final String getTargetNamespace() {
		return (String)namespaceNameList.get(namespaceIndex);
	}
	
	final void addAttributeUse(XSCAttributeUse attributeUse) {
		attributeUses.add(attributeUse);
	}
	
	/**
	 * Returns the internal list itself, so callers see every use added later and can change it.
	 */
	public final ArrayList getAttributeUse() {
		return attributeUses;
	}
	
	final void setAttributeWildcard(XSCWildcard attributeWildcard) {
		this.attributeWildcard = attributeWildcard;
	}
	
	public final XSCWildcard getAttributeWildcard() {
		return attributeWildcard;
	}
	
	final void setAnnotation(XSCAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public final XSCAnnotation getAnnotation() {
		return annotation;
	}
	
	final void setFlags(int flags) {
		this.flags = flags;
	}
	
	final int getFlags() {
		return flags;
	}
	
	final XSCSchema getSchema() {
		return schema;
	}
}
