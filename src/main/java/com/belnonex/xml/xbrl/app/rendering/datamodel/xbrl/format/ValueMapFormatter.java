package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 値の変換を行うフォーマッタの実装クラスです。 値mapで、設定した値で指定に応じた値へ変換します。
 */
public class ValueMapFormatter extends FormatterBase {

	/** 値と変換後の値のマップを保持します。 */
	private Map valueMap;

	/**
	 * コンストラクター
	 */
	public ValueMapFormatter() {
		this.setName("valueMap");
		this.setDescription("valueMap");
		valueMap = new HashMap(5);
	}

	/**
	 * InformationSourceを、指定に応じた値にフォーマットし、文字列として返します。
	 * InformationSourceは {@link FactInfo FactInfo} として扱います。
	 * アイテムまたはその値がない場合は、空文字を返します。<br/>
	 * 基の値に対応する変換値が登録されていれば、その値を、なければ、基の値をそのまま返します。
	 * 
	 * @param context
	 *            DocumentContext
	 * @param source
	 *            フォーマットするInformationSource
	 * @return フォーマットした結果
	 */
	public String format(DocumentContext context, Object source) {
		// The source must be a FactInfo, or the cast throws. A missing item or a null specified
		// value gives "".
		FactInfo factInfo = (FactInfo) source;
		if (factInfo.getItem() == null)
			return "";
		String value = factInfo.getItem().getSpecifiedValue();
		if (value == null)
			return "";
		// Lookup uses the exact string value. A value with no mapping, or one mapped to null, is
		// returned unchanged.
		String formatter = (String) valueMap.get(value);
		if (formatter != null)
			return formatter;
		else
			return value;
	}

	/**
	 * 値に対する変換する値をマップとして追加します。
	 * 
	 * @param value
	 *            変換される値
	 * @param formattedValue
	 *            変換する値
	 */
	public void addValueMap(String value, String formattedValue) {
		// Adding the same value again replaces its earlier mapping.
		valueMap.put(value, formattedValue);
	}

	/**
	 * 値に対して、 {@link #addValueMap(String, String) addValueMap}
	 * メソッドで登録した マップを削除します。
	 * 
	 * 
	 * @param value
	 *            削除する値
	 */
	public void removeValueMap(String value) {
		valueMap.remove(value);
	}

	/**
	 * 設定されている値のIteratorを返します。
	 * 
	 * @return 設定されている変換されるの値のIterator
	 */
	public Iterator getMappedValues() {
		return valueMap.keySet().iterator();
	}

	/**
	 * 指定された値に対して変換する値を返します。
	 * 
	 * 
	 * @param value
	 *            変換される値
	 * @return 変換された値<br>
	 *         指定された値に対して、
	 *         {@link #addValueMap(String, String) addValueMap}で登録した値
	 *         。<br>
	 *         なければ<code>null</code>を返します。
	 */
	public String getFormattedValue(String value) {
		return (String) valueMap.get(value);
	}
}
