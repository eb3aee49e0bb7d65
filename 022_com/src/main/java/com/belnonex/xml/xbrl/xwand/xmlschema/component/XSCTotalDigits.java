package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * totalDigits facetの実体
 *
 */
public class XSCTotalDigits extends XSCConstraintFacet {

    /** 注釈 */
    protected XSCAnnotation m_Annotation = null;

    /** 値 */
    protected int m_value = 1;

    /** 固定かどうかを示すフラグ */
    protected boolean m_fixed = false;

    /**
     * Constructor
     */
    XSCTotalDigits() {
    }

    /**
     * totalDigitsの値を指定する。
     *
     * @param val 値
     */
    void setValue(int val) {
        // 1未満は設定しない
        if (val < 1) {
            // Values below 1 are ignored without error, so m_value keeps its previous value (1 by
            // default).
            return;
        }
        m_value = val;
    }

    /**
     * totalDigitsの値を得る
     *
     * @return 値
     */
    public int getValue() {
        return m_value;
    }

    /**
     * 値が固定かどうかを指定する。
     *
     * @param fixed 指定
     */
    void setFixed(boolean fixed) {
        m_fixed = fixed;
    }

    /**
     * 値が固定かどうかを取得する。
     *
     * @return 固定の場合true
     */
    public boolean isFixed() {
        return m_fixed;
    }

    /**
     * XML Schema ドキュメントのannotationを設定する。
     *
     * @param Annotation Annotationノード
     */
    void setAnnotation(XSCAnnotation Annotation) {
        m_Annotation = Annotation;
    }

    /**
     * XML Schema ドキュメントのannotationを返す。
     *
     * @return Annotationノード
     */
    public XSCAnnotation getAnnotation() {
        return this.m_Annotation;
    }

    /**
     * Facet種別の取得
     *
     * @return Facet種別
     */
    public int getFacetType() {
        return 11;
    }
}
