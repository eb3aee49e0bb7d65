/*
 * Turns a power-of-ten scale into a Japanese yen unit label. The instance and context list passed
 * in are ignored, so the result depends only on the stored scale.
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * デフォルトの単位表示プロバイダ。 DecimalScaleProviderインターフェイスのデフォルト実装です。
 * <p>
 * 例えば、<code>scale</code>＝６の場合、<code>"（単位：百万円）"</code>
 * を返します。
 * </p>
 */
public class DefaultDecimalScaleProvider implements DecimalScaleProvider {
    /**
     * The array index equals the exponent: index 3 is 千 (10^3), index 6 is 百万 (10^6) and index 8
     * is 億 (10^8).
     */
    private static final String[] scaleUnits = new String[] { "", "十", "百",
	    "千", "万", "十万", "百万", "千万", "億" };
    /**
     * With the default of 0 the label is plain yen, "（単位：円）".
     */
    private int scale = 0;

    public DefaultDecimalScaleProvider() {
    }

    public DefaultDecimalScaleProvider(int scale) {
	this.scale = scale;
    }

    /**
     * スケール表現を取得します。
     * <p>
     * このメソッドは、<code>DecimalScaleProvider</code>
     * インターフェイスで定義されています。
     * </p>
     * <p>
     * スケールが表現できる範囲を超える場合は空文字列を返します。
     * </p>
     * 
     * @param instance
     *            インスタンス。
     * @param contextList
     *            コンテキストが登録されたリスト。
     * 
     */
    public String getDecimalScale(Instance instance, ContextList contextList) {
	// A scale of 6 gives "（単位：百万円）". A scale of 9 or more has no unit word, so an empty string is
	// returned instead.
	if (scale < scaleUnits.length) {
	    return "（単位：" + scaleUnits[scale] + "円）";
	} else {
	    return "";
	}
    }

    /**
     * スケールを取得します。
     */
    public int getScale() {
	return scale;
    }

    /**
     * スケール（10の何乗か）を設定します。
     */
    public void setScale(int scale) {
	// The value is not checked here; out-of-range scales are handled only when the label is built.
	this.scale = scale;
    }
}
