package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.xml.transform.Result;

/**
 * インスタンス帳票の出力先を取得するリゾルバです。<br>
 * 利用者アプリケーションは<code>InstanceReportResultResolver</code>を実装しインスタンス帳票実行処理時に指定することで、帳票出力の出力先Resultを与えます。<br>
 * @see com.belnonex.xml.xbrl.app.report.InstanceReporter
 */
public interface InstanceReportResultResolver {

    /**
     * 1つの帳票の出力先を取得します。
     * @param instance インスタンス
     * @param xLinkRole XLink Role
     * @param properties ユーザ情報
     * @return 出力先
     */
    public Result resolveReportResult(Instance instance, String xLinkRole, UserProperties properties);
}
