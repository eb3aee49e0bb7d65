/*
 * Provides the diff table column that shows an element declaration's type for either the old or
 * the new side, chosen by the flag passed to the constructor. The cell value is the declaration's
 * named type QName, or, for a declaration without a named type, the base type of its content type
 * or simple type, in parentheses. The Modified text is built from the element declaration's diff
 * info: a type change is checked first, then a base change of the content type or simple type.
 * Rows that match none of these are handled by the base class.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * Set Type列。
 */
public class ElemTypeDiffColumn extends OldNewDiffColumnBase
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        // A fixed literal is used as the label here, while several sibling columns build theirs
        // from message resources.
        return "type";
    }

    public int getPreferredWidth()
    {
        return 150;
    }

    //------------------------------------------------------------
    // OldNewDiffColumn
    //------------------------------------------------------------

    public ElemTypeDiffColumn(boolean isOld)
    {
        super(isOld);
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    /*
     * Modified列は、Set Type列の場合特殊な扱いをする。
     * "Type"以外のtypeの属性に変更があっても、Modifiedとすべき。
     */
    protected String getModified_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Rows without an element declaration, or without ElementDeclDiffInfo, skip the
        // type-specific checks and go straight to the base class result.
        ElementDecl elemDecl = rowValue.getElementDecl();
        if(elemDecl != null) {
            ElementDeclDiffInfo elemDeclDiffInfo
                = (ElementDeclDiffInfo)getFirstDiffInfo(elemDecl, ElementDeclDiffInfo.class);
            if(elemDeclDiffInfo != null) {
                if(elemDeclDiffInfo.isTypeModified()) {
                    return getModifiedString(elemDeclDiffInfo, "Type");
                } else {
                    // The simple type's diff info is consulted only when the content type diff
                    // info is null. If content type info exists but its base is unchanged, the
                    // method falls through to the base class without looking at the simple type.
                    ContentTypeDiffInfo contentTypeDiffInfo = elemDeclDiffInfo.getContentTypeDiffInfo();
                    if(contentTypeDiffInfo != null) {
                        if(contentTypeDiffInfo.isBaseModified()) {
                            return getModifiedString(contentTypeDiffInfo, "Base");
                        }
                    } else {
                        SimpleTypeDiffInfo simpleTypeDiffInfo = elemDeclDiffInfo.getSimpleTypeDiffInfo();
                        if(simpleTypeDiffInfo != null) {
                            if(simpleTypeDiffInfo.isBaseModified()) {
                                return getModifiedString(simpleTypeDiffInfo, "Base");
                            }
                        }
                    }
                }
            }
        }

        return super.getModified_sub(valueHandlerManager, rowValue);
    }

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Stays null when there is no declaration, or when neither a type name nor a base local
        // name can be found.
        String strValue = null;

        ElementDecl elemDecl = rowValue.getElementDecl();
        if(elemDecl != null) {
            if(elemDecl.getTypeLocalName() != null) {
                strValue = getQName(elemDecl.getTypeNamespaceURI(), elemDecl.getTypeLocalName());
            } else {
                // The content type takes priority, and the simple type is read only when no
                // content type is present. This matches the order of the checks in
                // getModified_sub.
                DerivedType contentType = elemDecl.getContentType();
                if(contentType == null) {
                    contentType = elemDecl.getSimpleType();
                }
                if(contentType != null && contentType.getBaseLocalName() != null) {
                    // The parentheses mark the shown name as a base type rather than the declared
                    // type. For example, an anonymous type derived from base B is shown as "(B)",
                    // while a declaration typed B is shown as "B".
                    strValue = "(" + getQName(contentType.getBaseNamespaceURI(), contentType.getBaseLocalName()) + ")";
                }
            }
        }

        return strValue;
    }
}
