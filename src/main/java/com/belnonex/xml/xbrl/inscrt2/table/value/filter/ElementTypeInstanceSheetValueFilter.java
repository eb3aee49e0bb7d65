/*
 * Display filter that accepts a sheet value when its element's declared type, or any type reached
 * by walking up its simple base types, has the configured namespace and local name. The display
 * name is only a label. equals compares the type namespace and local name only.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * 
 * 型種類表示フィルタです。
 *
 */
public class ElementTypeInstanceSheetValueFilter implements InstanceSheetValueFilter {

    // 表示名称
    private String name;
    // 型の名前空間
    private String typeNamespaceURI;
    // 型のローカル名
    private String typeLocalName;
    
    /**
     * Leaves all fields null, so accept returns false until both type fields are set.
     */
    public ElementTypeInstanceSheetValueFilter() {
    }
    
    /**
     * @param name 表示名称
     * @param typeNamespaceURI 型の名前空間
     * @param typeLocalName 型のローカル名
     */
    public ElementTypeInstanceSheetValueFilter(
        String name,String typeNamespaceURI,String typeLocalName) {
        
        this.name = name;
        this.typeLocalName = typeLocalName;
        this.typeNamespaceURI = typeNamespaceURI;
    }

    //================================================================
    /**
     * @see InstanceSheetValueFilter#accept(InstanceSheetValue)
     */
    public boolean accept(InstanceSheetValue value) {
        // Without a full type name nothing can match, so every value is rejected.
        if(typeLocalName == null || typeNamespaceURI == null){
            return false;
        }
        // 要素の宣言された型が一致するかどうかを判定
        ElementDecl elemDecl = value.getElementDecl();
        // A direct match on the element's declared type needs no base-type lookup.
        if(typeLocalName.equals(elemDecl.getTypeLocalName())
            && typeNamespaceURI.equals(elemDecl.getTypeNamespaceURI())){
            return true;
        }
        // 要素の型を調べて、基底型を順にたどって調べる。
        ContentType contentType = XWandUtils.getContentType(elemDecl);
        // Only simple content types have their bases walked; a missing or complex type is rejected
        // here.
        if(contentType == null || contentType.getContentType() != ContentType.CONTENT_TYPE_SIMPLE){
            return false;
        }
        // Each pass compares the current type's name and the target namespace of its including
        // schema. It then looks up the base type in the taxonomy set that owns the element's
        // schema. The loop ends on a match, when a base name part is missing, or when the lookup
        // returns null.
        while(contentType != null){
            if(typeLocalName.equals(contentType.getName())
                && typeNamespaceURI.equals(
                contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())){
                
                return true;
            }
            if(contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null){
                break;
            }
            contentType = XWandUtils.getContentType(
                elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                contentType.getBaseNamespaceURI(),contentType.getBaseLocalName());
        }
        return false;
    }

    //================================================================
    /**
     * 表示名称を取得します。
     * @return 表示名称
     */
    public String getName() {
        return name;
    }

    /**
     * 表示名称を設定します。
     * @param name 表示名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 型のローカル名を取得します。
     * @return 型のローカル名
     */
    public String getTypeLocalName() {
        return typeLocalName;
    }

    /**
     * 型の名前空間を取得します。
     * @return 型の名前空間
     */
    public String getTypeNamespaceURI() {
        return typeNamespaceURI;
    }

    /**
     * 型のローカル名を設定します。
     * @param typeLocalName 型のローカル名
     */
    public void setTypeLocalName(String typeLocalName) {
        this.typeLocalName = typeLocalName;
    }

    /**
     * 型の名前空間を設定します。
     * @param typeNamespaceURI 型の名前空間
     */
    public void setTypeNamespaceURI(String typeNamespaceURI) {
        this.typeNamespaceURI = typeNamespaceURI;
    }

    //================================================================
    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object obj){
        // The display name is not compared, so two filters for the same type with different names
        // are equal.
        if(!(obj instanceof ElementTypeInstanceSheetValueFilter)){
            return false;
        }
        ElementTypeInstanceSheetValueFilter o = (ElementTypeInstanceSheetValueFilter)obj;
        // Null-safe: two null namespaces count as equal, a null and a non-null do not.
        if((typeNamespaceURI == null && o.getTypeNamespaceURI() != null) ||
            (typeNamespaceURI != null && !typeNamespaceURI.equals(o.getTypeNamespaceURI()))){
            
            return false;
        }
        if((typeLocalName == null && o.getTypeLocalName() != null) ||
            (typeLocalName != null && !typeLocalName.equals(o.getTypeLocalName()))){
            
            return false;
        }
        return true;
    }
}
