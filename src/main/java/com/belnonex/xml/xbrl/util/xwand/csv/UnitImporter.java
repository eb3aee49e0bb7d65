/*
 * Reads units from a labeled sheet, one per row. The Unit ID column must be a valid XML ID, and
 * the Content column gives measures as prefixed names joined by '*', optionally split at the first
 * '/' into numerator and denominator. Each row becomes a Multiply or Divide created by the
 * instance, with the ID set. Callers alternate hasNext and nextUnit, and nextUnit moves rowIndex
 * forward one row whether it returns or throws ImportException.
 */
package com.belnonex.xml.xbrl.util.xwand.csv;

import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 単位を CSV ファイルからインポートするためのクラス。
 *
 */
public class UnitImporter {

	static {
		// Adds the common resource bundle to MessageCreator when the class is loaded, before any
		// message below is built.
		MessageCreator.addResourceBundle(
				CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public static final String LABEL_ID = "Unit ID";

	public static final String LABEL_CONTENT = "Content";

	public static final String [] LABELS = {LABEL_ID,
											LABEL_CONTENT};

	/**
	 * Both columns are required, and this is the same array object as LABELS.
	 */
	public static final String [] REQUIRED_LABELS = LABELS;

	private Instance instance;

	private LabeledColumnSheet sheet;

	private int rowIndex;

	/**
	 * コンストラクタ
	 * 単位情報は Unit ID / Content 列として格納されている。
	 *
	 * @param instance インスタンス
	 * @param sheet ラベル付き行シート
	 */
	public UnitImporter(
			Instance instance,
			LabeledColumnSheet sheet) {
		this.instance = instance;
		this.sheet = sheet;
		rowIndex = 0;
	}

	/**
	 * 次のインポート対象行が存在するか判定します。
	 *
	 * @return インポート対象行の有無
	 */
	public boolean hasNext() {
		return !(rowIndex >= sheet.getRowCount());
	}

	/**
	 * 次の単位を読み取ります。
	 *
	 * @return 次の単位
	 * @throws ImportException 単位の読み取りに失敗した場合。
	 */
	public Unit nextUnit() throws ImportException {

		String id = sheet.getValue(rowIndex, LABEL_ID);

		/* 単位のID属性チェック */
		if (!XMLStringCheckUtils.isId(id)) {
			throw new ImportException(MessageCreator.createMessage("common_xwand.errInvalidUnitID") + " : " + id,
					sheet.getValueRowOffset() + rowIndex ++, - 1);
		}

		String content = sheet.getValue(rowIndex, LABEL_CONTENT);
		Unit unit;
		try {
			// The ID is set only after the content parses.
			unit = parseUnit(content);
			unit.setId(id);
		} catch (ImportException e) {
			// parseMeasures reports the row without advancing, so the cursor moves here before the
			// rethrow. Other failures, such as empty or null content, are wrapped and advance in
			// the row argument.
			rowIndex++;
			throw e;
		} catch (Exception e) {
			throw new ImportException(e, sheet.getValueRowOffset() + rowIndex++, -1);
		}

		rowIndex++;

		return unit;
	}

	private Unit parseUnit(String content) throws ImportException {
		content = content.trim();

		// Only the first '/' splits. For example, "p:a*p:b / p:c" gives numerator "p:a*p:b" and
		// denominator "p:c", so the Divide gets two numerator measures and one denominator
		// measure.
		int splitIndex = content.indexOf('/');
		if (splitIndex == -1) {
			Multiply multiply = instance.createMultiply();
			List list = parseMeasures(content);
			for (int i = 0, n = list.size(); i < n; i ++) {
				multiply.addMeasure((Measure)list.get(i));
			}
			return multiply;

		} else {
			String numerator = content.substring(0, splitIndex).trim();
			String denominator = content.substring(splitIndex + 1).trim();

			List numeratorList = parseMeasures(numerator);
			List denominatorList = parseMeasures(denominator);

			Divide divide = instance.createDivide();

			for (int i = 0, n = numeratorList.size(); i < n; i ++) {
				divide.addNumeratorMeasure((Measure)numeratorList.get(i));
			}
			for (int i = 0, n = denominatorList.size(); i < n; i ++) {
				divide.addDenominatorMeasure((Measure)denominatorList.get(i));
			}

			return divide;
		}
	}

	/**
	 * Strips one pair of parentheses that open and close the whole text, then splits on '*'. Empty
	 * text fails at charAt(0).
	 */
	private List parseMeasures(String content) throws ImportException {
		List list = new ArrayList();

		content = content.trim();
		if (content.charAt(0) == '('
				&& content.charAt(content.length() - 1) == ')') {
			content = content.substring(1, content.length() - 1);
		}

		StringTokenizer tokenizer = new StringTokenizer(content, "*");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			// A token without a colon is checked under the empty prefix.
			String prefix = "";
			int splitIndex = token.indexOf(':');
			if (splitIndex != -1) {
				prefix = token.substring(0, splitIndex);
			}

			String nsUri = XWandUtils.getNamespaceURI(instance, prefix);
			if (nsUri == null) {
				String[] params = {
					prefix,
					MessageCreator.createMessage("common_xwand.labelMeasure")
				};
				throw new ImportException(
						MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", params),
						sheet.getValueRowOffset() + rowIndex,
						-1);
			}

			// A null result means the token could not be made into a measure, and the whole row
			// fails at the first such token.
			Measure measure = XWandUtils.createMeasureFromQName(instance, token);
			if (measure == null) {
				throw new ImportException(
						MessageCreator.createMessage("common_xwand.errInvalidMeasure") + " : " + token,
						sheet.getValueRowOffset() + rowIndex,
						-1);
			}

			list.add(measure);
		}

		return list;
	}

}
