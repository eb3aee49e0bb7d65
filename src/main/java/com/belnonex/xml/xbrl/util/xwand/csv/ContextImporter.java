/*
 * Turns each row of a labeled sheet into one context of the given instance, reading each column by
 * its label. The constructor copies the instance's namespace URI-to-prefix pairs once, and the
 * segment and scenario checks use that copy to read prefixed XML. Callers alternate hasNext and
 * nextContext, which share rowIndex as the cursor. nextContext moves the cursor forward by exactly
 * one row whether it returns a context or throws ImportException, so a caller can catch the error
 * and go on with the next row. Reported row numbers are the sheet's value-row offset plus the
 * zero-based index.
 */
package com.belnonex.xml.xbrl.util.xwand.csv;

import com.belnonex.xml.xbrl.util.DateStringConverter;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

/**
 * コンテキストを CSV ファイルからインポートするためのクラス。
 *
 */
public class ContextImporter {

	public static final String LABEL_ID = "Context ID";

	public static final String LABEL_PERIOD = "Period";

	public static final String LABEL_IDENTIFIER = "Identifier";

	public static final String LABEL_SCHEME = "Scheme";

	public static final String LABEL_SEGMENT = "Segment";

	public static final String LABEL_SCENARIO = "Scenario";

	/**
	 * Every column label this importer reads. REQUIRED_LABELS below leaves out Segment and
	 * Scenario, which nextContext treats as optional and skips when blank.
	 */
	public static final String[] LABELS = {LABEL_ID,
										   LABEL_IDENTIFIER,
										   LABEL_PERIOD,
										   LABEL_SCENARIO,
										   LABEL_SCHEME,
										   LABEL_SEGMENT};

	public static final String[] REQUIRED_LABELS = { LABEL_ID,
													 LABEL_IDENTIFIER,
													 LABEL_PERIOD,
													 LABEL_SCHEME};

	private Instance instance;

	private LabeledColumnSheet sheet;

	private int rowIndex;

	/**
	 * Maps namespace URI to prefix as registered on the instance when the importer was built.
	 * Prefixes added to the instance afterwards are not in this map.
	 */
	private Map namespacePrefixes;

	/**
	 * コンストラクタ
	 * 項目値は sheet の各行として格納されているとする。
	 *
	 * @param instance インスタンス
	 * @param sheet ラベル付き行シート
	 */
	public ContextImporter(
			Instance instance,
			LabeledColumnSheet sheet) {
		this.instance = instance;
		this.sheet = sheet;
		rowIndex = 0;

		namespacePrefixes = new HashMap();
		for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements(); ) {
			String nsUri = (String) e.nextElement();
			String nsPrefix = instance.getNamespacePrefix(nsUri);
			namespacePrefixes.put(nsUri, nsPrefix);
		}
	}

	/**
	 * 次のインポート対象行が存在するか判定します。
	 *
	 * @return インポート対象行の有無
	 */
	public boolean hasNext() {
		// True while the cursor is below the row count, so an empty sheet gives false at once.
		return !(rowIndex >= sheet.getRowCount());
	}

	/**
	 * 次のコンテキストを読み取ります。
	 *
	 * @return 次のコンテキスト
	 * @throws ImportException コンテキストの読み取りに失敗した場合。
	 */
	public Context nextContext() throws ImportException {

		DateStringConverter converter = new DateStringConverter();
		Context context = instance.createContext();
		String id = sheet.getValue(rowIndex, LABEL_ID);

		/* コンテキストのID属性チェック */
		if (! XMLStringCheckUtils.isId(id)) {
			// The post-increment inside the row argument reports the current row and moves the
			// cursor past it in one step. Every error path below does the same.
			throw new ImportException(MessageCreator.createMessage("common_xwand.errInvalidContextID") + " : " + id, sheet.getValueRowOffset() + rowIndex ++, - 1);
		}

		String period = sheet.getValue(rowIndex, LABEL_PERIOD);
		String identifier = sheet.getValue(rowIndex, LABEL_IDENTIFIER);
		String scheme = sheet.getValue(rowIndex, LABEL_SCHEME);
		String segment = sheet.getValue(rowIndex, LABEL_SEGMENT);

		String scenario = sheet.getValue(rowIndex, LABEL_SCENARIO);

		/* 必須項目チェック */
		if((identifier == null) || (identifier.trim().length() == 0)){
			// Identifier and scheme must hold non-whitespace text, and the ID was already checked
			// by isId. Period is not checked here, so a missing period surfaces inside the try
			// below.
			throw new ImportException(
					MessageCreator.createMessage("common_xwand.errInputIdntifier"),
					sheet.getValueRowOffset() + rowIndex++,
					-1);
		}
		
		if((scheme == null) || (scheme.trim().length() == 0)){
			throw new ImportException(
					MessageCreator.createMessage("common_xwand.errInputScheme"),
					sheet.getValueRowOffset() + rowIndex++,
					-1);
		}

		// A thrown ImportException has already advanced rowIndex and is rethrown unchanged by the
		// first catch. Any other exception, such as a NullPointerException from trimming a null
		// period, is wrapped and advances rowIndex there, so the cursor moves once either way.
		try {
			context.setId(id);

			//期間
			period = period.trim();
			// With no comma the value is either the word Forever, matched case-insensitively, or a
			// single instant. Otherwise it splits at the first comma: "A,B" gives start "A" and
			// end "B", and any further comma stays in the end part.
			int splitIndex = period.indexOf(',');
			if(splitIndex == -1) {
				if (period.equalsIgnoreCase("Forever")) {
					context.setPeriod(instance.createForever());

				} else {
					// Instant
					String periodString = converter.parseToSchemaDateFormat(period);
					// parseToSchemaDateFormat reports an unreadable date by returning null rather
					// than throwing.
					if(periodString == null){
						throw new ImportException(
								MessageCreator.createMessage("common_xwand.errInvalidDate"),
								sheet.getValueRowOffset() + rowIndex++,
								-1);
					}

					context.setPeriod(instance.createInstant(periodString));
				}

			} else {
				String from = period.substring(0, splitIndex);
				String to = period.substring(splitIndex + 1);

				String fromString = converter.parseToSchemaDateFormat(from);
				String toString = converter.parseToSchemaDateFormat(to);

				if((fromString == null) || (toString == null)){
					throw new ImportException(
							MessageCreator.createMessage("common_xwand.errInvalidDate") + " : " + period,
							sheet.getValueRowOffset() + rowIndex++,
							-1);
				}

				context.setPeriod(instance.createDuration(fromString, toString));
			}

			//Entity
			ContextEntity entity = instance.createContextEntity();
			context.setEntity(entity);
			// The identifier pairs the identifier text with its scheme, both checked as non-blank
			// above.
			entity.setIdentifier(instance.createIdentifier(identifier, scheme));

			//Segment
			if((segment!= null) && (segment.trim().length() > 0)) {
				segment = segment.trim();

				/* accept namespace-prefixed xml segment */
				try {
					// getUndefinedPrefix returns a prefix used in the markup that is missing from
					// namespacePrefixes, or null when all are known. A SAXException means the text
					// is not well-formed and is reported as an invalid segment.
					String undefinedPrefix =
						XMLUtils.getUndefinedPrefix(segment, namespacePrefixes);
					if (undefinedPrefix != null) {
						String[] params = {
									undefinedPrefix,
									MessageCreator.createMessage(
									"common_xwand.labelSegment")
						};
						// This ImportException is not a SAXException, so it passes the inner catch
						// and reaches the outer rethrow unchanged.
						throw new ImportException(
									MessageCreator.createMessage(
										"common_xwand.errUnregisteredPrefix",
										params),
									sheet.getValueRowOffset() + rowIndex++,
									-1);
					}
				} catch (SAXException ex) {
					String[] params = {
								MessageCreator.createMessage(
									"common_xwand.labelSegment")
					};
					throw new ImportException(
								MessageCreator.createMessage(
									"common_xwand.errInvalid", params),
								sheet.getValueRowOffset() + rowIndex++,
								-1);
				}

				// Parsed only after the prefix check passes, with the same prefix map.
				DocumentFragment segmentDocumentFragment =
					XMLUtils.stringToDocumentFragment(segment, namespacePrefixes);
				Segment segmentElement = instance.createSegment();
				segmentElement.setSegmentElements(segmentDocumentFragment);

				// The segment belongs to the entity, whereas the scenario below is set on the
				// context itself.
				entity.setSegment(segmentElement);

			}
			//Scenario
			if((scenario != null) && (scenario.trim().length() > 0)) {
				scenario = scenario.trim();

				/* accept namespace-prefixed xml scenario */
				try {
					// Same prefix and well-formedness checks as for the segment, reported with the
					// scenario label.
					String undefinedPrefix =
						XMLUtils.getUndefinedPrefix(scenario, namespacePrefixes);
					if (undefinedPrefix != null) {
						String[] params = {
									undefinedPrefix,
									MessageCreator.createMessage(
									"common_xwand.labelScenario")
						};
						throw new ImportException(
									MessageCreator.createMessage(
										"common_xwand.errUnregisteredPrefix",
										params),
									sheet.getValueRowOffset() + rowIndex++,
									-1);
					}
				} catch (SAXException ex) {
					String[] params = {
								MessageCreator.createMessage(
									"common_xwand.labelScenario")
					};
					throw new ImportException(
								MessageCreator.createMessage(
									"common_xwand.errInvalid", params),
								sheet.getValueRowOffset() + rowIndex++,
								-1);
				}

				DocumentFragment scenarioDocumentFragment =
					XMLUtils.stringToDocumentFragment(scenario, namespacePrefixes);
				Scenario scenarioElement = instance.createScenario();
				scenarioElement.setScenarioElements(scenarioDocumentFragment);


				context.setScenario(scenarioElement);

			}
		} catch (ImportException ie) {
			throw ie;
		} catch (Exception e) {
			throw new ImportException(e, sheet.getValueRowOffset() + rowIndex++, -1);
		}

		// Reached only on success, because the error paths have already advanced the cursor.
		rowIndex++;

		return context;
	}
}
