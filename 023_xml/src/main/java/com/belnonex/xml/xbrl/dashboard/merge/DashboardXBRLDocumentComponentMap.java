/*
 * Maps an element declaration from another DTS to the matching declaration, and a namespace to the
 * one used for comparison. Both lookups first ask the optional comparison function given at
 * construction and use its non-null answer, otherwise they fall back to the superclass lookup.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMapImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Dashboard 用のXBRLコンポーネントマップ。
 * 比較用ファンクションが結果を返す場合は、その結果を優先する。
 */
public class DashboardXBRLDocumentComponentMap extends 
        XBRLDocumentComponentMapImpl {

    /** 比較用ファンクション */
    private DashboardComparisonFunction comparisonFunction;

    /**
     * コンストラクタ
     * 
     * @param comparisonFunction
     *            比較用ファンクション
     */
    public DashboardXBRLDocumentComponentMap(
            DashboardComparisonFunction comparisonFunction) {
        super();
        // May be null; both lookups then behave exactly as in the superclass.
        this.comparisonFunction = comparisonFunction;
    }

    /**
     * 指定したElementDeclと同じ宣言のElementDeclを返す。
     * 引数のElementDeclが異なるDTS中のElementDeclであっても、同じであるとみなす場合、
     * 引数のElementDecl同じ宣言のElementDeclを返す。
     * 
     * @param elementDecl
     *            ElementDecl
     * @param targetDTS
     *            対象とするDTS(元になったデータ)
     * 
     * @return 指定したElementDeclに対応するElementDecl。
     */
    public ElementDecl getElementDecl(ElementDecl elementDecl,
            TaxonomySet targetDTS) {
        if (comparisonFunction != null) {
            ElementDecl rtn = comparisonFunction.getElementDecl(elementDecl,
                    targetDTS);
            // A null result only means the function gives no mapping, so the superclass lookup
            // still runs.
            if (rtn != null) {
                return rtn;
            }
        }
        // Also reached when no comparison function was given.
        return super.getElementDecl(elementDecl, targetDTS);
    }

    /**
     * 
     * @see com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMapImpl#getNamespaceForComparison(java.lang.String)
     */
    protected String getNamespaceForComparison(String namespaceURI) {
        if (comparisonFunction != null) {
            String rtn = comparisonFunction
                    .getNamespaceForComparison(namespaceURI);
            // Same rule as getElementDecl: only a non-null namespace from the function overrides
            // the superclass result.
            if (rtn != null) {
                return rtn;
            }
        }
        return super.getNamespaceForComparison(namespaceURI);
    }

}
