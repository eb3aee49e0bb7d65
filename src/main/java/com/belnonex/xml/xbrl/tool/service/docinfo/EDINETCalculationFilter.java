/*
 * Builds, from report definition data, a lookup from each calculation link role to the context IDs
 * allowed to take part in that role's calculation checks, and answers accept queries against it.
 * The constructor walks every column of every statement and registers the column's two calculation
 * roles through addMap. After construction the map is only read.
 */
package com.belnonex.xml.xbrl.tool.service.docinfo;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.xwand.instance.CalculationFilter;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EDINET 計算式フィルターです。
 * <br>
 * EDINET から作成したDocumentInformationを渡し、初期化してください。
 */
class EDINETCalculationFilter implements CalculationFilter {
    
    /**
     * コンストラクタです。
     * <br>EDINETから抽出したDocumentInformationを元に計算関係のフィルター情報を作成します。
     * <br>DocumentStatementInformation毎にDocumentColumnInformationからリンクロールとコンテキストIDのマップを作成します。
     * @param docInfo EDINETから抽出したDocumentInformation
     */
    public EDINETCalculationFilter(DocumentInformation docInfo) {
        int siCount = docInfo.getStatementInformationCount();
        for (int i = 0; i < siCount; i++) {
            DocumentStatementInformation si = docInfo.getStatementInformation(i);
            int ciCount = si.getColumnInformationCount();
            for (int j = 0; j < ciCount; j++) {
                DocumentColumnInformation ci = si.getColumnInformation(j);
                // A column can contribute to two roles, and each of those roles receives the same
                // context IDs from this column.
                addMap(ci.getCalculationXLinkRole(), ci);
                addMap(ci.getCalculationXLinkRole2(), ci);
            }
        }
    }
    
    /**
     * リンクロールとコンテキストIDのマップを追加・更新します。
     * <br>リンクロールが存在しなければList を作成します。
     * <br>コンテキストID が含まれていなければ追加します。
     * @param linkRole リンクロール
     * @param ci カラム情報
     */
    private void addMap(String linkRole, DocumentColumnInformation ci) {
        if (linkRole == null) {
            return;
        }
        // A role whose context IDs are all null still gets an empty list, so accept rejects every
        // item for that role.
        List contextIdList = (List) this.xlinkRoleContextIdListMap.get(linkRole);
        if (contextIdList == null) {
            contextIdList = new ArrayList();
            this.xlinkRoleContextIdListMap.put(linkRole, contextIdList);
        }
        // The beginning, duration and ending IDs are appended in that order without duplicates.
        // For example, a column with beginning "c1" and duration and ending both "c2" leaves [c1,
        // c2]; a later column with the same role adds only IDs not yet present.
        String contextId = ci.getBeginningContextId();
        if (contextId != null) {
            if (!contextIdList.contains(contextId)) {
                contextIdList.add(contextId);
            }
        }
        contextId = ci.getDurationContextId();
        if (contextId != null) {
            if (!contextIdList.contains(contextId)) {
                contextIdList.add(contextId);
            }
        }
        contextId = ci.getEndingContextId();
        if (contextId != null) {
            if (!contextIdList.contains(contextId)) {
                contextIdList.add(contextId);
            }
        }
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.instance.CalculationFilter#accept(com.belnonex.xml.xbrl.xwand.instance.NumericItem, java.lang.String, com.belnonex.xml.xbrl.xwand.instance.CalculationOption)
     */
    public boolean accept(NumericItem item, String xlinkRole, CalculationOption co) {
        // An item passes only when its role was registered and its context ID is in that role's
        // list; unknown roles and items without a context are rejected. The option argument is not
        // consulted.
        Collection contextIdList = (Collection) this.xlinkRoleContextIdListMap.get(xlinkRole);
        if (contextIdList == null) {
            return false;
        }
        if (item.getContext() == null) {
            return false;
        }
        return contextIdList.contains(item.getContext().getId());
    }

    /**
     * Filled only by the constructor, through addMap.
     */
    private Map xlinkRoleContextIdListMap = new HashMap();

}
