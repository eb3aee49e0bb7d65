/*
 * Reads footnote rows from a labeled sheet and pairs each usable row's footnote with the fact it
 * annotates, returned as a FootnoteInfo. Some rows are skipped silently: those missing a footnote
 * number, language, element URI or element name, and those whose number is not an integer. Other
 * problems raise ImportException after the cursor moves past the row. Footnotes are cached by
 * their number text, so several rows with one number share a single Footnote and can annotate
 * different facts. The fact is found from the taxonomy declaration, then an optional tuple path,
 * context and unit, filtered by InstanceElementFilterImpl.
 */
package com.belnonex.xml.xbrl.util.xwand.csv;

import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 注釈を CSV ファイルからインポートするためのクラス。
 *
 */
public class FootnoteImporter {

	//注釈番号
	public static final String LABEL_NUMBER = "Footnote No.";

	//注釈の内容
	public static final String LABEL_CONTENT = "Content";

	//注釈の言語
	public static final String LABEL_LANGUAGE = "Language";

	//エクステンドリンクのロール
	public static final String LABEL_EXTENDED_LINK_ROLE = "ExtendedLinkRole";

	//ロケータのロール
	public static final String LABEL_LOCATOR_ROLE = "LocatorRole";

	//対象の項目URI
	public static final String LABEL_FACT_ELEMENT_URI = "Element URI";

	//対象の項目名
	public static final String LABEL_FACT_ELEMENT_NAME = "Element Name";

	//値
	public static final String LABEL_FACT_VALUE = "Value";

	//コンテキスト
	public static final String LABEL_FACT_CONTEXT = "Context";

	//ユニット
	public static final String LABEL_FACT_UNIT = "Unit";

	//タプル
	public static final String LABEL_FACT_TUPLE = "Tuple";


	public static final String[] LABELS = {LABEL_NUMBER,
										   LABEL_CONTENT,
										   LABEL_LANGUAGE,
										   LABEL_EXTENDED_LINK_ROLE,
										   LABEL_LOCATOR_ROLE,
										   LABEL_FACT_ELEMENT_URI,
										   LABEL_FACT_ELEMENT_NAME,
										   LABEL_FACT_VALUE,
										   LABEL_FACT_CONTEXT,
										   LABEL_FACT_UNIT,
										   LABEL_FACT_TUPLE};

	/**
	 * Value, Unit, Tuple and the two role columns are optional, and blank roles get default URIs
	 * in nextFootnoteInfo.
	 */
	public static final String[] REQUIRED_LABELS = { LABEL_NUMBER,
													 LABEL_CONTENT,
													 LABEL_LANGUAGE,
													 LABEL_FACT_ELEMENT_URI,
													 LABEL_FACT_ELEMENT_NAME,
													 LABEL_FACT_CONTEXT};

	private Instance instance;

	private LabeledColumnSheet sheet;

	private int rowIndex;

	/**
	 * Footnotes created so far, keyed by the number column's text as read rather than its parsed
	 * value. The map lives as long as the importer.
	 */
	private Map footnoteByNumber;

	/**
	 * Namespace URI to prefix pairs copied once from the instance and used to parse footnote
	 * content as XML.
	 */
	private Map namespacePrefixes;

	/**
	 * コンストラクタ
	 *
	 * @param instance インスタンス
	 * @param sheet ラベル付き行シート
	 */
	public FootnoteImporter(Instance instance, LabeledColumnSheet sheet) {
		this.instance = instance;
		this.sheet = sheet;
		rowIndex = 0;
		footnoteByNumber = new HashMap();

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
		// Can be true even when every remaining row would be skipped, in which case
		// nextFootnoteInfo returns null.
		return !(rowIndex >= sheet.getRowCount());
	}

	/**
	 * 次の注釈を読み取ります。
	 *
	 * @return 次の注釈
	 * @throws ImportException 注釈の読み取りに失敗した場合。
	 */
	public FootnoteInfo nextFootnoteInfo() throws ImportException {

		//eof
		if (rowIndex >= sheet.getRowCount()) {
			// Null marks the end of the sheet, reached either directly or after skipping trailing
			// rows.
			return null;
		}

		String footnoteNumber = sheet.getValue(rowIndex, LABEL_NUMBER);
		String footnoteContent = sheet.getValue(rowIndex, LABEL_CONTENT);
		String lang = sheet.getValue(rowIndex, LABEL_LANGUAGE);
		String extendedLinkRole = sheet.getValue(rowIndex, LABEL_EXTENDED_LINK_ROLE);
		String locatorRole = sheet.getValue(rowIndex, LABEL_LOCATOR_ROLE);
		String elementUri = sheet.getValue(rowIndex, LABEL_FACT_ELEMENT_URI);
		String elementName = sheet.getValue(rowIndex, LABEL_FACT_ELEMENT_NAME);
		sheet.getValue(rowIndex, LABEL_FACT_VALUE);
		String context = sheet.getValue(rowIndex, LABEL_FACT_CONTEXT);
		String unit = sheet.getValue(rowIndex, LABEL_FACT_UNIT);
		String tuple = sheet.getValue(rowIndex, LABEL_FACT_TUPLE);
		// Any row that gets past parsing carries the parsed value instead of -1.
		int number = -1;

		//---------------------------------
		//注釈番号が無い、注釈言語が無い、項目URIが無い、項目名が無い場合はインポート対象外
		//---------------------------------
		if ( (footnoteNumber == null) || (footnoteNumber.length() == 0) ) {
			// A skip advances the cursor and recurses, so one call consumes a whole run of
			// unusable rows, one stack frame per skipped row. These checks do not trim, so a value
			// of only spaces is not skipped here.
			rowIndex++;
			return nextFootnoteInfo();
		}
		if ( (lang == null) || (lang.length() == 0) ) {
			rowIndex++;
			return nextFootnoteInfo();
		}
		if ( (elementUri == null) || (elementUri.length() == 0) ) {
			rowIndex++;
			return nextFootnoteInfo();
		}
		if ( (elementName == null) || (elementName.length() == 0) ) {
			rowIndex++;
			return nextFootnoteInfo();
		}

		try {
			// parseInt accepts leading zeros but not spaces: " 1" skips the row. "01" parses to 1
			// but is cached apart from "1", because the cache key is the text.
			number = Integer.parseInt(footnoteNumber);		//注釈番号のインポート
		} catch (NumberFormatException ex) {
			//数値でない注釈番号の行は読み飛ばす
			rowIndex++;
			return nextFootnoteInfo();
		}

		// Blank roles fall back to the standard XBRL link role and footnote role URIs.
		if(extendedLinkRole == null || extendedLinkRole.trim().length() == 0){
			extendedLinkRole = "http://www.xbrl.org/2003/role/link";
		}

		if(locatorRole == null || locatorRole.trim().length() == 0){
			locatorRole = "http://www.xbrl.org/2003/role/footnote";
		}

		instance.getFootnoteLink();

		// Only the first row with a given number builds the footnote. Later rows with that number
		// reuse it, so their content and language columns are ignored.
		Footnote note = (Footnote)footnoteByNumber.get(footnoteNumber);
		if (note == null) {
			note = instance.createFootnote();
			try {
				// Content is parsed as an XML fragment using the instance's prefixes. Null content
				// makes trim throw, which lands in the generic catch and is reported as an invalid
				// footnote.
				note.setFootnoteElements(
						XMLUtils.stringToDocumentFragment(footnoteContent.trim(), namespacePrefixes));
			} catch (XBRLDataException ex) {
				// An XBRLDataException keeps its own detail, while any other failure gets the
				// generic invalid-footnote message. Nothing is cached on failure, so a later row
				// with the same number tries again.
				throw new ImportException(
						ex,
						sheet.getValueRowOffset() + rowIndex++,
						-1);
			} catch (Exception ex) {
				throw new ImportException(
						MessageCreator.createMessage("common_xwand.errInvalidFootnote"),
						sheet.getValueRowOffset() + rowIndex++,
						-1);
			}

			note.setLanguage(lang.trim());

			footnoteByNumber.put(footnoteNumber, note);
		}

		// Looks the declaration up in the instance's taxonomy set by namespace URI and element
		// name.
		ElementDecl elemDecl = XWandUtils.getElementDecl(instance.getTaxonomySet(), elementUri, elementName);
		if(elemDecl == null){
			String[] params = {elementUri, elementName};
			String errMsg = MessageCreator.createMessage("common_xwand.errElementNotFound", params);
			//there is no element declaration found
			throw new ImportException(
					errMsg,
					sheet.getValueRowOffset() + rowIndex++,
					-1);
		}

		// A null result covers an unknown context id, an unknown unit id and no matching fact, and
		// all three are reported as item-not-found.
		UserElement elem = findUserElement(elemDecl, context, unit, tuple);

		if(elem == null){
			String[] params = {elementUri, elementName};
			String errMsg = MessageCreator.createMessage("common_xwand.errItemNotFound", params);
			//there is no item found
			throw new ImportException(
					errMsg,
					sheet.getValueRowOffset() + rowIndex++,
					-1);
		}

		// Built with the role constructor, so the info's LinkInformation stays null.
		FootnoteInfo info = new FootnoteInfo(number, note, elem, extendedLinkRole, locatorRole);
		rowIndex ++;
		return info;
	}

	/**
	 * Finds the fact a footnote row points at. The search root is the instance, or the tuple found
	 * by PseudoXPathUtils when a tuple path is given. When the declaration is itself a tuple, that
	 * tuple is returned without consulting context or unit. Otherwise the first element in the
	 * filtered list from the root is returned, or null if there is none.
	 */
	private UserElement findUserElement(
			ElementDecl elemDecl,
			String context,
			String unit,
			String tuple) throws ImportException {
		InstanceElement parent = instance;

		if (tuple != null && tuple.length() > 0) {
			try {
				parent = PseudoXPathUtils.getInstanceElementByPXPath(instance, tuple);
				// This ImportException is not a PseudoXPathException, so it escapes the catch
				// below unchanged.
				if (parent == null) {
					//there is no parent(tuple) found
					String[] params = {tuple};
					String errMsg = MessageCreator.createMessage("common_xwand.errTupleNotFound", params);
					throw new ImportException(
							errMsg,
							sheet.getValueRowOffset() + rowIndex++,
							-1);
				}

				if (elemDecl.isTupleDecl()) {
					//the elemDecl is tuple
					return (UserElement)parent;
				}

			} catch (PseudoXPathException ex) {
				String[] params = {tuple};
				String errMsg = MessageCreator.createMessage("common_xwand.errInvalidTuplePath", params);
				throw new ImportException(
						errMsg,
						sheet.getValueRowOffset() + rowIndex++,
						-1);
			}
		}

		Context contextObj = null;
		// A null context column lets any context match. An empty string is still looked up, and an
		// id that names no context ends the search with null.
		if (context != null) {
			contextObj = XWandUtils.getContextById(instance, context);
			if (contextObj == null) {
				return null;
			}
		}

		Unit unitObj = null;
		if (unit != null) {
			// Units are ignored for non-numeric declarations, so a unit column on a non-numeric
			// fact neither filters nor fails.
			if (elemDecl.isNumericItemDecl() == false) {
				unitObj = null;

			} else {
				unitObj = XWandUtils.getUnitById(instance, unit);
				if (unitObj == null) {
					return null;
				}
			}
		}

		InstanceElementFilter filter = new InstanceElementFilterImpl(
				elemDecl, contextObj, unitObj, parent);

		// The filter demands the root as parent, so only the root's direct children can match.
		InstanceElementList list = parent.getDescendantsAndSelf(filter);
		if (list.size() > 0) {
			return (UserElement)list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Row number in the sheet's own numbering at the cursor; after any read, successful or failed,
	 * this is the next row to be read.
	 */
	public int getCurrentRow() {
		return rowIndex + sheet.getValueRowOffset();
	}

	/**
	 * Accepts an item only when its declaration, context, unit and parent are the very objects
	 * given, compared by reference. A null context or unit disables that test, but the parent is
	 * always compared.
	 */
	private static class InstanceElementFilterImpl implements InstanceElementFilter {

		private ElementDecl elementDecl;

		private Context context;

		private Unit unit;

		private InstanceElement parent;

		InstanceElementFilterImpl(
				ElementDecl elemDecl,
				Context context,
				Unit unit,
				InstanceElement parent) {
			this.elementDecl = elemDecl;
			this.context = context;
			this.unit = unit;
			this.parent = parent;
		}

		public boolean accept(InstanceElement elem) {
			if (elem instanceof Item == false) {
				return false;
			}

			Item item = (Item)elem;
			if (item.getElementDecl() != elementDecl) {
				return false;
			}

			if (context != null
					&& item.getContext() != context) {
				return false;
			}

			if (unit != null) {
				// 数値項目以外は単位を持たない
				if (item.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					return false;
				}

				NumericItem nitem = (NumericItem)item;
				if (nitem.getUnit() != unit) {
					return false;
				}
			}

			if (item.getParent() != parent) {
				return false;
			}

			return true;
		}

	}

}
