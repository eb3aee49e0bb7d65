package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * コンテキストグループが作られた時に、それぞれのコンテキストグループを処理したい場合、この<code>ContextGroupHandler</code>を実装します。<br>
 * <code>InstanceReporter</code>にこのインタフェースを実装したオブジェクトを設定して利用します。
 */
public interface ContextGroupHandler {

	/**
	 * コンテキストグループが作られた時にコールされます。<br>
	 * このメソッドの戻り値は、処理後のコンテキストグループの配列です。<br>
	 * @param instance インスタンス
	 * @param contextGroupingRuleId コンテキストグループルールID
	 * @param contextGroups コンテキストグループ要素の配列
	 * @param properties ユーザ情報
	 * @return 処理後のコンテキストグループ要素の配列
	 */
	public ContextGroup[] contextGroupCreated(Instance instance, String contextGroupingRuleId, ContextGroup[] contextGroups, UserProperties properties);
}
