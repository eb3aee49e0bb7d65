/*
 * Formats numeric facts with a DecimalFormat pattern wrapped by a BigDecimalFormat, after optional
 * sign reversal and scaling. format reads the item's BigDecimal value and negates it when the fact
 * is marked negated. It then shifts the decimal point by either the fact's decimals attribute or
 * the fixed scale, formats the result, and keeps a minus sign on zero values written as negative.
 * isSupported extends the base element and type matching with an optional UnitMatcher test on the
 * fact's unit. The pattern and separator setters replace or update decimalFormat, and
 * bigDecimalFormat must be kept pointing at it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 数値フォーマッタ.
 *
 */
public class NumberFormatter extends FormatterBase {

	// 表示スケール
	private int scale = 0;

	/**
	 * デフォルトフォーマッタはロケール依存
	 */
	protected DecimalFormat decimalFormat = new DecimalFormat("###,###");

	/**
	 * Shares decimalFormat; setPattern re-points it whenever the pattern is replaced.
	 */
	protected BigDecimalFormat bigDecimalFormat = new BigDecimalFormat(this.decimalFormat);

	private UnitMatcher unitMatcher;

	/**
	 * When true, each fact's decimals attribute replaces the fixed scale.
	 */
	protected boolean useDecimalsAsScale = false;

	public NumberFormatter() {
		setName("monetary");
		setDescription("monetary");
	}

	/**
	 *
	 * 現在の数値パターンを取得します。
	 *
	 * @return 数値パターン
	 */
	public String getPattern() {
		return this.decimalFormat.toPattern();
	}

	/**
	 * 数値パターンを設定します。
	 *
	 * @param pattern 数値パターン
	 */
	public void setPattern(String pattern) {

		DecimalFormat oldFormat = this.decimalFormat;
		// The new format inherits the previous symbols, so separators set earlier survive a
		// pattern change.
		this.decimalFormat = new DecimalFormat(pattern);
		if (oldFormat != null)
			this.decimalFormat.setDecimalFormatSymbols(
					oldFormat.getDecimalFormatSymbols());
		this.bigDecimalFormat.setDecimalFormat(this.decimalFormat);
	}

	/**
	 *
	 * 数値のスケールを取得します.
	 *
	 * @return 数値のスケール
	 */
	public int getScale() {
		return this.scale;
	}

	/**
	 *
	 * 数値のスケールを設定します.
	 *
	 * ここで設定したスケールはオプションの機能であり、ファクトには
	 * スケール値が記録されていないため、出力時にスケールが不正な値で
	 * 表示される可能性があります。 （基本的にはXBRLに記載された数値を
	 * そのまま出力すべきであり、意図的に表示スケールを変更するオプション
	 * とみなします）
	 *
	 * @param scale	数値のスケール
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 *
	 * ユニットマッチャを取得します.
	 *
	 * @return	ユニットマッチャ
	 */
	public UnitMatcher getUnitMatcher() {
		return unitMatcher;
	}

	/**
	 * ユニットマッチャを設定します.
	 *
	 * @param unitMatcher ユニットマッチャ
	 */
	public void setUnitMatcher(UnitMatcher unitMatcher) {
		this.unitMatcher = unitMatcher;
	}


	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#format(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, java.lang.Object)
	 */
	public String format(DocumentContext documentContext, Object target) {
		FactInfo factInfo = (FactInfo) target;

		if (factInfo.getItem() == null) {
			return "";
		}

		Item item = factInfo.getItem();
		if (item instanceof NumericItem) {
			NumericItem numericItem = (NumericItem) item;
			BigDecimal value =  numericItem.getValue();
			String specifiedValue = numericItem.getSpecifiedValue();
			// A value that could not be read as a number falls back to the fact's text, or to the
			// empty string when there is none.
			if (value == null) {
				if (specifiedValue != null) {
					return specifiedValue;
				} else {
					return "";
				}
			}

			// 符号反転が指定されている場合は値と表記の符号を反転する
			if (specifiedValue != null  && factInfo.isNegated()) {
				   value = value.negate();
				   if (specifiedValue.startsWith("-")) {
					   specifiedValue = specifiedValue.substring(1);
				   } else {
					   specifiedValue = "-" + specifiedValue;
				   }
			}

			// Decimals -6 moves the point six places left, so 1234000000 becomes 1234.000000
			// before formatting. A null or "INF" decimals value disables this and falls back to
			// the fixed scale. A decimals text that is not an integer throws
			// NumberFormatException.
			String scale = numericItem.getDecimals();
			if (useDecimalsAsScale && (scale != null) && !("INF".equals(scale))) {
				// scale-decimals対応
				int scaleValue = Integer.parseInt(scale);
				if (scaleValue != 0) {
					value = value.movePointLeft(-scaleValue);
				}
			} else if (this.scale != 0) {
				// Scale 3 turns 1234000 into 1234.000 before formatting; zero means no scaling.
				value = value.movePointLeft(this.scale);	// スケーリング
			}

			String formatted = this.format(value);	// フォーマット
			// A zero value loses its sign in formatting, so a textual "-0" would print without a
			// minus. The pattern's negative prefix and suffix are therefore added back by hand.
			if ((specifiedValue != null && specifiedValue.startsWith("-")) && (value.signum() == 0)) {
				// 0で符号が - の場合は、負のパターンを実施する
	            if (this.decimalFormat.getNegativePrefix() != null) {
	            	 formatted = this.decimalFormat.getNegativePrefix() + formatted;
	            }
	            if (this.decimalFormat.getNegativeSuffix() != null) {
	            	formatted = formatted + this.decimalFormat.getNegativeSuffix();
	            }
			}
			return formatted;
		} else if (item instanceof Item) {
			return item.getSpecifiedValue();
		} else {
			return "";
		}
	}

	/**
	 *
	 * 現在のパターンに基づき数値をフォーマットします.
	 *
	 * @param value		フォーマットする数値
	 */
	public String format(BigDecimal value) {
		return this.bigDecimalFormat.format(value);
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#isSupported(java.lang.Object)
	 */
	public boolean isSupported(Object obj) {
		boolean isSupported = super.isSupported(obj);
		if (isSupported)
			return true;

		// Unit matching applies only with a matcher configured and a non-empty FactInfo whose item
		// is a numeric item.
		if (this.unitMatcher == null || !(obj instanceof FactInfo))
			return false;

		FactInfo factInfo = (FactInfo) obj;
		if (factInfo.isEmpty())
			return false;

		// 要素種別 2 は数値アイテム
		if (factInfo.getItem().getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			Unit unit = ((NumericItem)factInfo.getItem()).getUnit();
			if (unitMatcher.matches(unit))
				return true;
		}

		return false;
	}

	/**
	 * @return useDecimalsAsScale
	 */
	public boolean isUseDecimalsAsScale() {
		return this.useDecimalsAsScale;
	}

	/**
	 * @param useDecimalsAsScale セットする useDecimalsAsScale
	 */
	public void setUseDecimalsAsScale(boolean useDecimalsAsScale) {
		this.useDecimalsAsScale = useDecimalsAsScale;
	}

	/**
	 *
	 * 桁数の指定を取得する
	 *
	 * @return 桁数
	 */
	public int getMaximumFractionDigits() {
		return this.decimalFormat.getMaximumFractionDigits();
	}

	/**
	 *
	 * 小数点記号を取得
	 *
	 * @return 小数点記号
	 */
	public char getDecimalSeparator() {
		return this.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}

	/**
	 * 小数点記号を変更する
	 *
	 * @param decimalSeparator 小数点記号
	 */
	public void setDecimalSeparator(char decimalSeparator) {
		// The symbols object is changed and then set back, because DecimalFormat hands out a copy
		// and changing the copy alone has no effect.
		DecimalFormatSymbols symbols = this.decimalFormat.getDecimalFormatSymbols();
		symbols.setDecimalSeparator(decimalSeparator);
		this.decimalFormat.setDecimalFormatSymbols(symbols);
	}

	/**
	 * 数字のグループを区切る為の文字を返す
	 *
	 * @return 区切り文字
	 */
	public char getGroupingSeparator() {
		return this.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
	}

	/**
	 *
	 * 数字のグループを区切る為の文字を変更する
	 *
	 * @param groupingSeprator 区切り文字
	 */
	public void setGroupingSeparator(char groupingSeprator) {
		// Same copy, modify and set-back step as setDecimalSeparator.
		DecimalFormatSymbols symbols = this.decimalFormat.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(groupingSeprator);
		this.decimalFormat.setDecimalFormatSymbols(symbols);
	}

}
