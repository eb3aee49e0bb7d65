package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.List;
import java.util.Map;

/**
 * インスタンスの複数ページのレポートを出力するレポータです。
 */
public interface MultipleInstanceReporter {

    /**
     * レポートの対象と設定を与えます。outputReportの前に呼び出します。
     */
    void initialize(Instance instance, EditorView editorView,
            ValueHandlerManager valueHandlerManager, TableSetting tableSetting,
            boolean outputInstanceInfo, boolean outputRowsWithNoValues, Map properties);

    /**
     * ページ(PageInfo)のリストからレポートを出力します。
     */
    void outputReport(List pageInfoList) throws Exception;
}
