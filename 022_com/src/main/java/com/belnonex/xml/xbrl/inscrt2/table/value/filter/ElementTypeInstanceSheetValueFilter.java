/*
 * Matches sheet values whose element's declared type equals the configured type namespace and
 * local name. For content type kind 1 it also matches any type reached by following base types
 * through the taxonomy set. The name is only carried along: equals compares just the two type
 * parts.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

public class ElementTypeInstanceSheetValueFilter implements InstanceSheetValueFilter {
	private String name;
	private String typeNamespaceURI;
	private String typeLocalName;
	public ElementTypeInstanceSheetValueFilter(){
	}
	public ElementTypeInstanceSheetValueFilter(String name,String typeNamespaceURI,String typeLocalName){
		this.name=name;
		this.typeLocalName=typeLocalName;
		this.typeNamespaceURI=typeNamespaceURI;
	}
	/**
	 * If either type part is null, no value ever matches.
	 */
	public boolean accept(InstanceSheetValue value) {
		if(typeLocalName==null || typeNamespaceURI==null) return false;
		ElementDecl	elementDecl	=value.getElementDecl();
		if(typeLocalName.equals(elementDecl.getTypeLocalName()) && typeNamespaceURI.equals(
				elementDecl.getTypeNamespaceURI())) return true;
		ContentType contentType	=XWandUtils.getContentType(elementDecl);
		if(contentType==null || contentType.getContentType() != 1){
			return false;// only content type kind 1 is followed through its base types
		}
		// Compares each type's name and its schema's including-schema target namespace, then looks
		// up its base in the element's taxonomy set. The loop returns false at a type without a
		// base, or when the lookup finds nothing.
		while(contentType != null){
			if(typeLocalName.equals(contentType.getName())
					&& typeNamespaceURI.equals(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())){
				return true;
			}
			if(contentType.getBaseNamespaceURI()==null || contentType.getBaseLocalName()==null){
				return false;
			}
			contentType=XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					contentType.getBaseNamespaceURI(),contentType.getBaseLocalName());
		}
		return false;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTypeLocalName() {
		return typeLocalName;
	}
	public String getTypeNamespaceURI() {
		return typeNamespaceURI;
	}
	public void setTypeLocalName(String typeLocalName) {
		this.typeLocalName = typeLocalName;
	}
	public void setTypeNamespaceURI(String typeNamespaceURI) {
		this.typeNamespaceURI = typeNamespaceURI;
	}
	/**
	 * Ignores name; two nulls count as equal for each type part, and any non-filter argument gives
	 * false.
	 */
	public boolean equals(Object r){
		if(r instanceof ElementTypeInstanceSheetValueFilter){
			ElementTypeInstanceSheetValueFilter filter=(ElementTypeInstanceSheetValueFilter)r;
			if(typeNamespaceURI==null && filter.getTypeNamespaceURI()!=null){
				return false;
			}else if(typeNamespaceURI!=null && !typeNamespaceURI.equals(filter.getTypeNamespaceURI())){
				return false;
			}
			if(typeLocalName==null && filter.getTypeLocalName()!=null){
				return false;
			}else if(typeLocalName!=null && !typeLocalName.equals(filter.getTypeLocalName())){
				return false;
			}
			
			return true;
		}else{
			return false;
		}
	}
}
