/*
 * Fills the element-declaration type column for either the old or the new side of a diff table, as
 * chosen by the constructor flag. getStringValue_sub shows the qualified name of the declared
 * type. When the declaration has no named type, it shows the base of its content or simple type in
 * parentheses. getModified_sub reports a type or base change from the declaration's diff info, and
 * otherwise falls back to the base class.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

public class ElemTypeDiffColumn extends OldNewDiffColumnBase {

	public ElemTypeDiffColumn( boolean isForOld) {
		super( isForOld);
	}

	public String getName_sub() {
		return "type";	    
	}

	/**
	 * The checks run in this order: a direct type change, then a content-type base change, then a
	 * simple-type base change. Once a content-type diff info exists, the simple-type check is
	 * skipped even when the content-type base is unchanged.
	 */
	@Override
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		ElementDecl elemDecl= value.getElementDecl();
		if( elemDecl != null) {
			ElementDeclDiffInfo diffInfo= (ElementDeclDiffInfo)getFirstDiffInfo( elemDecl, ElementDeclDiffInfo.class);
			if( diffInfo != null && diffInfo.isTypeModified()) {
				return getModifiedString( diffInfo, "Type");
			} else if( diffInfo != null && diffInfo.getContentTypeDiffInfo() != null) {
				ContentTypeDiffInfo ctDiffInfo= diffInfo.getContentTypeDiffInfo();
				if( ctDiffInfo.isBaseModified()) {
					return getModifiedString( ctDiffInfo, "Base");
				}
			} else if( diffInfo != null && diffInfo.getSimpleTypeDiffInfo() != null) {
				SimpleTypeDiffInfo stDiffInfo= diffInfo.getSimpleTypeDiffInfo();
				if( stDiffInfo.isBaseModified()) {
					return getModifiedString( stDiffInfo, "Base");
				}
			} 
		}
		return super.getModified_sub( mgr, value);
	}

	/**
	 * Take an anonymous type: the type local name is null and the content type derives from base
	 * X, so the result is "(" + the QName of X + ")". A content type wins over a simple type, and
	 * null is returned when neither gives a base local name.
	 */
	@Override
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		String result= null;
		ElementDecl elemDecl= value.getElementDecl();
		if( elemDecl != null) {
			if( elemDecl.getTypeLocalName() != null) {
				result= getQName( elemDecl.getTypeNamespaceURI(), elemDecl.getTypeLocalName());
			} else {
				Object dt= elemDecl.getContentType();
				if( dt == null) {
					dt= elemDecl.getSimpleType();
				}
				if( dt != null && ((DerivedType)dt).getBaseLocalName() != null) {
					result= "("+ getQName( ((DerivedType)dt).getBaseNamespaceURI(), ((DerivedType)dt).getBaseLocalName()) +")";
				}
			}
		}
		return result;
	}
}
