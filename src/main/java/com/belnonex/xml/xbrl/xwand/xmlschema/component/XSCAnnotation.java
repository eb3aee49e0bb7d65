/*
 * Holds the content of a schema annotation: the application and user text, the attributes of the
 * annotation element, the owning schema and the parent component. Setters are package-private, so
 * only code in this package fills it; getters are public. copyFrom takes over every field of
 * another annotation.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import org.xml.sax.Attributes;

/**
 * スキーマコンポーネント内の注釈値群
 *
 */
public class XSCAnnotation extends XSCAbstractSchemaComponent
{
    /**
     * 構造体のルート要素属スキーマ
     */
    protected XSCSchema m_root;

    /**
     * 親構成要素
     */
    protected XMLSchemaComponent m_parent;


    /**
     * アプリケーション情報
     */
    protected String m_appInformation = null;


    /**
     * ユーザー定義情報
     */
    protected String m_userInformation = null;

 
    /**
     * アノテーション要素
     */
    protected Attributes m_attributes = null;


    /**
     * デフォルトコンストラクタ
     */
    XSCAnnotation() {
        this(null, null);
    }


    /**
     * コンストラクタ
     *
     * @param root      スキーマ
     * @param parent    親となる構成要素
     */
    XSCAnnotation(XSCSchema root, XMLSchemaComponent parent) {
        // Annotations pass null for the shared namespace name list, and the no-argument
        // constructor leaves root and parent null as well.
        super(null);
        m_root = root;
        m_parent = parent;
    }


    /**
     * アプリケーション情報
     *
     * @param appInformation アプリケーション情報
     */
    void setApplicationInformation(String appInformation) {
        m_appInformation = appInformation;
    }

    /**
     * アプリケーション情報
     *
     * @return アプリケーション情報
     */
    public String getApplicationInformation() {
        return m_appInformation;
    }


    /**
     * ユーザー定義情報
     *
     * @param userInformation ユーザー定義情報
     */
    void setUserInformation(String userInformation) {
        m_userInformation = userInformation;
    }

    /**
     * ユーザー定義情報
     *
     * @return ユーザー定義情報
     */
    public String getUserInformation() {
        return m_userInformation;
    }


    /**
     * アノテーション要素
     *
     * @param attributes    アノテーション要素
     */
    void setAttributes(Attributes attributes) {
        m_attributes = attributes;
    }

    /**
     * アノテーション要素
     *
     * @return アノテーション要素
     */
    public Attributes getAttributes() {
        return m_attributes;
    }


    /**
     * 他の注釈情報からのコピー
     *
     * @param ann データ型が一致する注釈
     */
    void copyFrom(XSCAnnotation ann) {
        // Field values are assigned directly, so both annotations refer to the same Attributes
        // object and the same root and parent afterwards.
        m_root = ann.m_root;
        m_parent = ann.m_parent;
        m_appInformation = ann.m_appInformation;
        m_userInformation = ann.m_userInformation;
        m_attributes = ann.m_attributes;
    }

}
