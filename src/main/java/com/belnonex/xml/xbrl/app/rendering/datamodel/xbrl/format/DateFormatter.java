/*
 * Renders the value of a date fact through a JapaneseDateFormat built from the configured pattern.
 * format first tries a full date or date-time parse. It then tries the XML Schema partial forms
 * gYearMonth, gYear, gMonthDay, gMonth and gDay in that order, and returns the raw text when none
 * of them parse.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.util.internal.JapaneseDateFormat;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 日付フォーマッタ.
 *
 */
public class DateFormatter extends FormatterBase {

	private String pattern = "yyyy-MM-dd";

	private SimpleDateFormat gYearMonthFormatForParse = new SimpleDateFormat("yyyy-MM");

	private SimpleDateFormat gYearFormatForParse = new SimpleDateFormat("yyyy");

	private SimpleDateFormat gMonthDayFormatForParse = new SimpleDateFormat("--MM-dd");

	private SimpleDateFormat gMonthFormatForParse = new SimpleDateFormat("--MM");

	private SimpleDateFormat gDayFormatForParse = new SimpleDateFormat("---dd");

	/**
	 * Field initializers run in declaration order, so the five parsers above must stay declared
	 * before this array or it would hold nulls. The order within the array also matters: "2020"
	 * fails the yyyy-MM parser at the missing dash and is then read by yyyy.
	 */
	private SimpleDateFormat[] formats = {
			gYearMonthFormatForParse,
			gYearFormatForParse,
			gMonthDayFormatForParse,
			gMonthFormatForParse,
			gDayFormatForParse
		};

	private JapaneseDateFormat dateFormat;

	public DateFormatter() {
		setName("date");
		setDescription("date");
		// Builds dateFormat from the default pattern, so format has a formatter even if setPattern
		// is never called.
		setPattern(this.pattern);
	}

	/**
	 *
	 * 現在の日付パターンを取得します。
	 *
	 * @return 日付パターン
	 */
	public String getPattern() {
		return this.pattern;
	}

	/**
	 *
	 * 日付パターンを設定します。
	 *
	 * @param pattern 日付パターン
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
		// The JapaneseDateFormat is rebuilt on each pattern change; getPattern and the formatter
		// stay in step only through this setter.
		this.dateFormat = new JapaneseDateFormat(pattern);
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#format(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, java.lang.Object)
	 */
	public String format(DocumentContext documentContext, Object target) {
		XBRLDocumentContext context = (XBRLDocumentContext) documentContext;
		FactInfo factInfo = (FactInfo) target;

		// A FactInfo with no item renders as an empty string; the cast requires a FactInfo target.
		if (factInfo.getItem() == null) {
			return "";
		}

		String value = factInfo.getItem().getSpecifiedValue();
		if (value != null) {
			// 日時表現として解析
			Date date = Utils.parseFromDateTime(value);
			if (date != null)
				return this.dateFormat.format(date);

			// XMLのスキーマ組み込み型の日付型の表現(Gを付加した型)に対応
			for (int i = 0, len = formats.length; i < len; i++) {
				SimpleDateFormat format = formats[i];
				try {
					// Fields missing from a partial form keep SimpleDateFormat defaults, for
					// example 1970 as the year of a --MM-dd value.
					date = format.parse(value);
					return this.dateFormat.format(date);
				}catch (ParseException pe){
					// skip, 解析できなければvalueをそのまま返す
				}
			}
			return value;
		} else {
			return "";
		}
	}
}
