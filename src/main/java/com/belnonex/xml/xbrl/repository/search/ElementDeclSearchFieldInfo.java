/*
 * Search field backed by one XBRL element declaration: it carries a field name, answers the
 * field's label and value kind from the declaration's labels and type, and keeps a list of similar
 * declarations. MetadataRepositoryBase creates these while reading the search conditions role,
 * giving each a unique name, marking InstancePath fields internal and adding the child
 * declarations of each field's link as similar declarations.
 */
package com.belnonex.xml.xbrl.repository.search;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 *       Ｘ要素属性定義に対応する問い合わせフィールドの情報です。<br>
 */
public class ElementDeclSearchFieldInfo implements SearchFieldInfo {
    
    /** フィールド名 */
    private String fieldName;
                              
    /** Ｘ要素情報 */
    private ElementDecl elementDecl;
    
    /** 類似フィールドのＸ要素情報リスト */
    private List similarElementDecls = new ArrayList(5);

    /** 内部用フィールドか？ */
    private boolean internal = false;

    /**
     * フィールド名とＸ要素情報を指定して生成します。<br>
     * 
     * @param name フィールド名
     * @param elm Ｘ要素情報
     */
    public ElementDeclSearchFieldInfo(String name,ElementDecl elm) {
        fieldName = name;
        elementDecl = elm;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#getFieldName()
     */
    public String getFieldName() {
        return fieldName;
    }
    
    /**
     * Ｘ要素情報を取得します。<br>
     * 
     * @return  Ｘ要素情報
     */
    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#getFieldLabel()
     */
    public String getFieldLabel() {
        // Label lookup falls back in order: default locale language, en, en-US, then the field
        // name, so with a Japanese locale and only an English label the English text is returned.
        // The field name may carry a numeric suffix such as _2 added for duplicate names.
        String language = Locale.getDefault().getLanguage();
        Label label = elementDecl.getStandardLabel(language);
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        label = elementDecl.getStandardLabel("en");
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        label = elementDecl.getStandardLabel("en-US");
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        return fieldName;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#isBooleanField()
     */
    public boolean isBooleanField() {
        // Compares only the type's local name, so a booleanItemType from any namespace counts.
        return "booleanItemType".equals(elementDecl.getTypeLocalName());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#isDateField()
     */
    public boolean isDateField() {
        // String.matches must cover the whole name, so only dateItemType and dateTimeItemType
        // qualify; timeItemType or dateTimeItemTypeX do not.
        return elementDecl.getTypeLocalName().matches("date(Time)?ItemType");
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#isEnumerationField()
     */
    public boolean isEnumerationField() {
        return XWandUtils.isEnumerationType(elementDecl);
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#isNumericField()
     */
    public boolean isNumericField() {
        return elementDecl.isNumericItemDecl();
    }
    
    /**
     * 類似Ｘ要素情報を追加します。<br>
     * 
     * @param decl
     *                   Ｘ要素情報
     */
    public void addSimilarElementDecl(ElementDecl decl) {
        // Duplicates are not filtered, and the initial capacity of five does not limit the list.
        similarElementDecls.add(decl);
    }
    
    /**
     * 類似Ｘ要素のリストをクリアします。<br>
     */
    public void clearSimilarElementDecls() {
        similarElementDecls.clear();
    }

    /**
     * 類似Ｘ要素の数を返します。<br>
     * 
     * @return  類似Ｘ要素数
     */
    public int getSimilarElementDeclCount() {
        return similarElementDecls.size();
    }

    /**
     * 類似Ｘ要素情報を取得する。<br>
     * 
     * @param i インデックス
     * @return Ｘ要素情報
     */
    public ElementDecl getSimilarElementDecl(int i) {
        // Valid indexes run from 0 to getSimilarElementDeclCount() minus one; other values throw
        // IndexOutOfBoundsException from the list.
        return (ElementDecl) similarElementDecls.get(i);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.repository.search.SearchFieldInfo#isInternal()
     */
    public boolean isInternal() {
        return internal;
    }
    
    /**
     * 内部用のフィールドかどうかを設定します。<br>
     * 
     * @param b 内部用フィールドか
     */
    public void setInternal(boolean b) {
        // Set by MetadataRepositoryBase for fields whose declaration is named InstancePath;
        // internal fields are the ones kept off the general search screen.
        internal = b;
    }
}
