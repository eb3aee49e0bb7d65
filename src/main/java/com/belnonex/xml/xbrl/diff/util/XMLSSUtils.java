/*
 * Builds and styles a spreadsheet workbook model for showing differences, and fills its cells with
 * plain or colour-marked rich text. createWorkbook registers the complete set of style ids
 * declared here, and embedWorksheet, embedRow, embedTh and embedTd add worksheets, rows and cells
 * that refer to those ids. The style-changing methods rewrite a cell's id to another registered
 * id, so they only give sensible results on cells whose ids come from this class. The diff-text
 * methods build DOM fragments of html:B, html:U and html:Font chains on a caller-supplied
 * Document, synchronising on that Document while doing so.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.xmlss.model.Cell;
import com.belnonex.xml.xbrl.diff.xmlss.model.Column;
import com.belnonex.xml.xbrl.diff.xmlss.model.Row;
import com.belnonex.xml.xbrl.diff.xmlss.model.Style;
import com.belnonex.xml.xbrl.diff.xmlss.model.Table;
import com.belnonex.xml.xbrl.diff.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.diff.xmlss.model.Worksheet;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Excel2007 XML スプレッドシート用のユーティリティクラス
 *
 */
public abstract class XMLSSUtils {
	//	★スタイル定義

	public static final String STYLE_TABLE_HEADER_CELL = "cth";
	/**
	 * Cells refer to styles only by these strings, and each one is registered in createWorkbook. A
	 * new id therefore needs a matching Style there, and also entries in the pair tables and
	 * embedBgcolor if bold, nowrap or colour conversion should reach it.
	 */
	public static final String STYLE_NORMAL_CELL = "cn";
	public static final String STYLE_ADDED_CELL = "ca";
	public static final String STYLE_REMOVED_CELL = "cr";
	public static final String STYLE_MODIFIED_CELL = "cm";

	/**
	 * The _b suffix marks the bold variant of the four base ids above.
	 */
	public static final String STYLE_NORMAL_CELL_BOLD = "cn_b";
	public static final String STYLE_ADDED_CELL_BOLD = "ca_b";
	public static final String STYLE_REMOVED_CELL_BOLD = "cr_b";
	public static final String STYLE_MODIFIED_CELL_BOLD = "cm_b";

	/**
	 * The _n suffix marks the nowrap variant; in createWorkbook these styles have wrapText cleared
	 * instead of set to "1".
	 */
	public static final String STYLE_NORMAL_CELL_NOWRAP = "cn_n";
	public static final String STYLE_ADDED_CELL_NOWRAP = "ca_n";
	public static final String STYLE_REMOVED_CELL_NOWRAP = "cr_n";
	public static final String STYLE_MODIFIED_CELL_NOWRAP = "cm_n";

	/**
	 * The _bn ids are what bold produces from an _n id and what nowrap produces from a _b id, so
	 * applying makeFontBold and makeCellNoWrap in either order gives the same id.
	 */
	public static final String STYLE_NORMAL_CELL_BOLD_NOWRAP = "cn_bn";
	public static final String STYLE_ADDED_CELL_BOLD_NOWRAP = "ca_bn";
	public static final String STYLE_REMOVED_CELL_BOLD_NOWRAP = "cr_bn";
	public static final String STYLE_MODIFIED_CELL_BOLD_NOWRAP = "cm_bn";

	public static final String STYLE_NORMAL_STRING_BOLD = "sn_b";

	public static final String STYLE_NORMAL_CELL_DOUBLE_TOPLINE = "cn_dt";

	public static final String BOLD_STR = "2";

	//	HTMLスタイル用色指定
	public static final String COLOR_ADDED2 = "#FF4040";
	/**
	 * These colours serve twice: as the html:Color attribute on rich-text runs, and as the font
	 * colour of the sa, sr and sm styles.
	 */
	public static final String COLOR_REMOVED2 = "#4040FF";
	public static final String COLOR_MODIFIED2 = "#FFFF40";

	/**
	 * 行の背景色の設定．
	 */
	public static final void embedBgcolor(Row row, short colorType) {
		// Every cell in the row is converted, header cells included; the cell method turns a
		// header id into the plain coloured id.
		int size = row.size();
		for (int i = 0; i < size; i++) {
			embedBgcolor(row.get(i), colorType);
		}
	}

	/**
	 * This is a flat key/value table where each even index holds a source id and the next index
	 * holds its bold counterpart. Ids that are already bold are not keys, so makeFontBold on them
	 * falls through to the error report.
	 */
	private static String[] boldStylePairs = { STYLE_NORMAL_CELL, STYLE_NORMAL_CELL_BOLD, STYLE_ADDED_CELL, STYLE_ADDED_CELL_BOLD,
		STYLE_REMOVED_CELL, STYLE_REMOVED_CELL_BOLD, STYLE_MODIFIED_CELL, STYLE_MODIFIED_CELL_BOLD, STYLE_NORMAL_CELL_NOWRAP, STYLE_NORMAL_CELL_BOLD_NOWRAP,
		STYLE_ADDED_CELL_NOWRAP, STYLE_ADDED_CELL_BOLD_NOWRAP, STYLE_REMOVED_CELL_NOWRAP, STYLE_REMOVED_CELL_BOLD_NOWRAP, STYLE_MODIFIED_CELL_NOWRAP, STYLE_MODIFIED_CELL_BOLD_NOWRAP };
	/**
	 * Laid out the same way as boldStylePairs, but each key maps to its nowrap counterpart; ids
	 * that already have nowrap are not keys.
	 */
	private static String[] noWrapStylePairs = { STYLE_NORMAL_CELL, STYLE_NORMAL_CELL_NOWRAP, STYLE_ADDED_CELL, STYLE_ADDED_CELL_NOWRAP, STYLE_REMOVED_CELL,
		STYLE_REMOVED_CELL_NOWRAP, STYLE_MODIFIED_CELL, STYLE_MODIFIED_CELL_NOWRAP, STYLE_NORMAL_CELL_BOLD, STYLE_NORMAL_CELL_BOLD_NOWRAP, STYLE_ADDED_CELL_BOLD,
		STYLE_ADDED_CELL_BOLD_NOWRAP, STYLE_REMOVED_CELL_BOLD, STYLE_REMOVED_CELL_BOLD_NOWRAP, STYLE_MODIFIED_CELL_BOLD, STYLE_MODIFIED_CELL_BOLD_NOWRAP };

	/**
	 * セルの背景色の設定．
	 */
	public static void embedBgcolor(Cell cell, short colorType) {
		String styleID = cell.getStyleID();
		String newStyleID = null;

		// colorType 1, 2 and 3 select the added, removed and modified families. Only the normal
		// ids keep their bold or nowrap flavour, for example cn_bn with type 2 becomes cr_bn.
		if (colorType == 1) {
			if (STYLE_NORMAL_CELL_BOLD.equals(styleID)) {
				newStyleID = STYLE_ADDED_CELL_BOLD;
			} else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_ADDED_CELL_NOWRAP;
			} else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_ADDED_CELL_BOLD_NOWRAP;
			} else {
				newStyleID = STYLE_ADDED_CELL;
			}
		} else if (colorType == 2) {
			if (STYLE_NORMAL_CELL_BOLD.equals(styleID)) {
				newStyleID = STYLE_REMOVED_CELL_BOLD;
			} else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_REMOVED_CELL_NOWRAP;
			} else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_REMOVED_CELL_BOLD_NOWRAP;
			} else {
				newStyleID = STYLE_REMOVED_CELL;
			}
		} else if (colorType == 3) {
			if (STYLE_NORMAL_CELL_BOLD.equals(styleID)) {
				newStyleID = STYLE_MODIFIED_CELL_BOLD;
			} else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_MODIFIED_CELL_NOWRAP;
			} else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleID)) {
				newStyleID = STYLE_MODIFIED_CELL_BOLD_NOWRAP;
			} else {
				newStyleID = STYLE_MODIFIED_CELL;
			}
		}
		// Any colorType other than 1, 2 or 3 leaves the cell's style unchanged.
		if (newStyleID != null) {
			cell.setStyleID(newStyleID);
		}
	}

	/**
	 * セルの文字を太字にする．
	 */
	public static final void makeFontBold(Cell cell) {
		String styleID = cell.getStyleID();

		// A cell with no id is treated as a normal cell, so it becomes cn_b.
		if (styleID != null) {
			//			２つずつ見に行け(name, value の２つセットだから)
			int maxCnt = boldStylePairs.length / 2;

			for (int i = 0; i < maxCnt; i++) {
				// Only the even slots are compared, which keeps bold ids in the odd slots from
				// matching as keys. For example, cn_n matches at index 8 and becomes cn_bn.
				if (boldStylePairs[i * 2].equals(styleID)) {
					cell.setStyleID(boldStylePairs[i * 2 + 1]);
					return;
				}
			}
			//変更対象がヘッダなどのときはエラーを抑制
			if (!STYLE_TABLE_HEADER_CELL.equals(styleID)) {
				DiffUtils.reportError("The cell has no styleId (bold)");
			}
		} else {
			cell.setStyleID(STYLE_NORMAL_CELL_BOLD);
		}
	}

	/**
	 * wrap の中止．
	 */
	public static final void makeCellNoWrap(Cell cell) {
		String styleID = cell.getStyleID();

		// Here too a null id counts as a normal cell and becomes cn_n. The lookup below works like
		// the one in makeFontBold; for example, ca_b becomes ca_bn.
		if (styleID != null) {
			//			２つずつ見に行け(name, value の２つセットだから)
			int maxCnt = noWrapStylePairs.length / 2;

			for (int i = 0; i < maxCnt; i++) {
				if (noWrapStylePairs[i * 2].equals(styleID)) {
					cell.setStyleID(noWrapStylePairs[i * 2 + 1]);
					return;
				}
			}
			//変更対象がヘッダなどのときはエラーを抑制
			if (!STYLE_TABLE_HEADER_CELL.equals(styleID)) {
				DiffUtils.reportError("The cell has no styleId (nowrap)");
			}
		} else {
			cell.setStyleID(STYLE_NORMAL_CELL_NOWRAP);
		}
	}

	/**
	 * 行のセルの上端を２重線にする．
	 */
	public static final void makeCellDoubleTopLine(Row row) {
		int size = row.size();

		for (int i = 0; i < size; i++) {
			makeCellDoubleTopLine(row.get(i));
		}
	}

	/**
	 * セルの上端を２重線にする．
	 */
	public static final void makeCellDoubleTopLine(Cell cell) {
		String styleID = cell.getStyleID();

		// Only cn and null convert; bold, nowrap and coloured ids are left as they are and
		// reported, with header cells the one exception.
		if (styleID != null) {
			if (STYLE_NORMAL_CELL.equals(styleID)) {
				cell.setStyleID(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
				return;
			}
			//変更対象がヘッダなどのときはエラーを抑制
			if (!STYLE_TABLE_HEADER_CELL.equals(styleID)) {
				DiffUtils.reportError("The cell has no styleId (normal)");
			}
		} else {
			cell.setStyleID(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
		}
	}

	/**
	 * テーブルのカラム幅を初期化する．
	 */
	public static final void initColumns(Table table, int[] widths, int pointPerChar) {
		// Columns are added only when the table has none, so a repeat call with different widths
		// has no effect. Each width is a character count times pointPerChar, so 20 and 7 give
		// "140".
		if (table.getCols().size() == 0) { //すでに設定済みだったら抜けます。
			for (int i = 0; i < widths.length; i++) {
				Column column = new Column();
				table.getCols().add(column);
				column.setWidth(String.valueOf(widths[i] * pointPerChar));
			}
		}
	}

	/**
	 * テーブルに行要素を埋め込む．
	 */
	public static final Row embedRow(Table table) {
		Row row = new Row();
		table.getRows().add(row);

		//	行の高さ指定を削除。
		row.setHeight(null);
		// Clearing both height and auto-fit leaves the row with no explicit height attributes.
		row.setAutoFitHeight(null);
		return row;
	}

	/**
	 * 行要素にテーブルヘッダセル要素を追加する．
	 */
	public static final Cell embedTh(Row row) {
		Cell cell = new Cell();
		row.add(cell);
		cell.setStyleID(STYLE_TABLE_HEADER_CELL);
		return cell;
	}

	/**
	 * 行要素にテーブルセル要素を追加する．
	 */
	public static final Cell embedTd(Row row) {
		Cell cell = new Cell();
		row.add(cell);
		cell.setStyleID(STYLE_NORMAL_CELL);
		return cell;
	}

	/**
	 * テーブルに見出し行を埋め込む．
	 *
	 * @param table
	 *            表要素
	 * @param text
	 *            見出しの表題
	 */
	public static final void embedTitleRows(Table table, String text) {
		//タイトル
		Row row = embedRow(table);
		// The cell is created as cn and then restyled to sn_b, which has bold font but no borders
		// or wrap. The text is wrapped in brackets, so "Facts" becomes "[Facts]".
		Cell cell = embedTd(row);
		cell.setStyleID(STYLE_NORMAL_STRING_BOLD);
		cell.setValue("[" + text + "]");

		//アンカットプレースホルダ
		row = embedRow(table);
	}

	/**
	 * ワークシートを作成する．
	 */
	public static final Workbook createWorkbook() {
		// Every style is registered under its own id before its properties are set.
		Workbook workbook = new Workbook();

		workbook.getWorkbookProperties().setAuthor("Sample Comparer");
		workbook.getWorkbookProperties().setCompany("Example Corp.");
		workbook.getWorkbookProperties().setVersion("B0096");

		//テーブルヘッダースタイル
		Style style = new Style(STYLE_TABLE_HEADER_CELL);
		workbook.getStyles().putStyle(style.getID(), style);
		applyHeaderStyle(style);

		//通常のセルスタイル
		style = new Style(STYLE_NORMAL_CELL);
		workbook.getStyles().putStyle(style.getID(), style);
		// applyBaseStyle sets the grey borders, the font flag and wrapText "1" shared by all cell
		// styles.
		applyBaseStyle(style);

		//追加されたセルのスタイル
		style = new Style(STYLE_ADDED_CELL);
		workbook.getStyles().putStyle(style.getID(), style);
		// applyAddedStyle, applyRemovedStyle and applyModifiedStyle each call applyBaseStyle
		// themselves, so the coloured styles get no separate base call here.
		applyAddedStyle(style);

		//削除されたセルのスタイル
		style = new Style(STYLE_REMOVED_CELL);
		workbook.getStyles().putStyle(style.getID(), style);
		applyRemovedStyle(style);

		//修正されたセルのスタイル
		style = new Style(STYLE_MODIFIED_CELL);
		workbook.getStyles().putStyle(style.getID(), style);
		applyModifiedStyle(style);

		//太字のセルスタイル
		style = new Style(STYLE_NORMAL_CELL_BOLD);
		workbook.getStyles().putStyle(style.getID(), style);
		applyBaseStyle(style);
		applyBoldFont(style);

		//太字の追加されたセルスタイル
		style = new Style(STYLE_ADDED_CELL_BOLD);
		workbook.getStyles().putStyle(style.getID(), style);
		applyAddedStyle(style);
		applyBoldFont(style);

		//太字の削除されたセルスタイル
		style = new Style(STYLE_REMOVED_CELL_BOLD);
		workbook.getStyles().putStyle(style.getID(), style);
		applyRemovedStyle(style);
		applyBoldFont(style);

		//太字の修正されたセルスタイル
		style = new Style(STYLE_MODIFIED_CELL_BOLD);
		workbook.getStyles().putStyle(style.getID(), style);
		applyModifiedStyle(style);
		applyBoldFont(style);

		//折り返し無しのセルスタイル
		style = new Style(STYLE_NORMAL_CELL_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyBaseStyle(style);
		// applyNoWrap has to run after the base style, because applyBaseStyle sets wrapText to "1"
		// and would undo the nowrap if called later.
		applyNoWrap(style);

		//折り返し無しの追加されたセルスタイル
		style = new Style(STYLE_ADDED_CELL_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyAddedStyle(style);
		applyNoWrap(style);

		//折り返し無しの削除されたセルスタイル
		style = new Style(STYLE_REMOVED_CELL_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyRemovedStyle(style);
		applyNoWrap(style);

		//折り返し無しの修正されたセルスタイル
		style = new Style(STYLE_MODIFIED_CELL_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyModifiedStyle(style);
		applyNoWrap(style);

		//太字の折り返し無しのセルスタイル
		style = new Style(STYLE_NORMAL_CELL_BOLD_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyBaseStyle(style);
		applyBoldFont(style);
		applyNoWrap(style);

		//太字の折り返し無しの追加されたセルスタイル
		style = new Style(STYLE_ADDED_CELL_BOLD_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyAddedStyle(style);
		applyBoldFont(style);
		applyNoWrap(style);

		//太字の折り返し無しの削除されたセルスタイル
		style = new Style(STYLE_REMOVED_CELL_BOLD_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyRemovedStyle(style);
		applyBoldFont(style);
		applyNoWrap(style);

		//太字の折り返し無しの修正されたセルスタイル
		style = new Style(STYLE_MODIFIED_CELL_BOLD_NOWRAP);
		workbook.getStyles().putStyle(style.getID(), style);
		applyModifiedStyle(style);
		applyBoldFont(style);
		applyNoWrap(style);

		//太字の文字列
		style = new Style(STYLE_NORMAL_STRING_BOLD);
		workbook.getStyles().putStyle(style.getID(), style);
		// This style has only bold set, with no borders or wrap, which suits the bracketed title
		// cell from embedTitleRows.
		style.setFontBold(true);

		//上端が２重線のセルスタイル
		style = new Style(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
		workbook.getStyles().putStyle(style.getID(), style);
		applyBaseStyle(style);
		// The border colours come from the base style, and only the top border line is made
		// double.
		style.setTopBorderLineStyle("Double");

		//色付きの文字のスタイル
		style = new Style("sa");
		workbook.getStyles().putStyle(style.getID(), style);
		style.setFontColor(COLOR_ADDED2);

		style = new Style("sr");
		workbook.getStyles().putStyle(style.getID(), style);
		style.setFontColor(COLOR_REMOVED2);

		style = new Style("sm");
		workbook.getStyles().putStyle(style.getID(), style);
		style.setFontColor(COLOR_MODIFIED2);

		return workbook;
	}

	/**
	 * ワークシートにシート要素を埋め込む．
	 */
	public static final Worksheet embedWorksheet(Workbook workbook) {
		Worksheet worksheet = new Worksheet();
		workbook.getWorksheets().add(worksheet);
		// Clearing the default row height matches embedRow, which also removes per-row height
		// settings.
		worksheet.getTable().setDefaultRowHeight(null);
		return worksheet;
	}

	/**
	 * スタイルに基本スタイルを適用する．
	 */
	private static final void applyBaseStyle(Style style) {
		style.setBottomBorderColor("#666666");
		style.setLeftBorderColor("#666666");
		style.setRightBorderColor("#666666");
		style.setTopBorderColor("#666666");
		// The Style's own code decides what setFont(true) emits.
		style.setFont(true);
		style.setWrapText("1");
	}

	/**
	 * スタイルに追加のスタイルを適用する．
	 */
	private static final void applyAddedStyle(Style style) {
		applyBaseStyle(style);
		// The added, removed and modified helpers differ only in the interior colour they set on
		// top of the base style.
		style.setInteriorColor("#FFC0C0");
	}

	/**
	 * スタイルに削除のスタイルを適用する．
	 */
	private static final void applyRemovedStyle(Style style) {
		applyBaseStyle(style);
		style.setInteriorColor("#C0C0FF");
	}

	/**
	 * スタイルに修正のスタイルを適用する．
	 */
	private static final void applyModifiedStyle(Style style) {
		applyBaseStyle(style);
		style.setInteriorColor("#FFFFC0");
	}

	/**
	 * スタイルにヘッダーのスタイルを適用する．
	 */
	private static final void applyHeaderStyle(Style style) {
		applyBaseStyle(style);
		// The header uses the base style with wrap cleared, then adds weight-2 borders, bold font,
		// a grey interior and centred text.
		applyNoWrap(style);
		style.setBottomBorderWeight("2");
		style.setLeftBorderWeight("2");
		style.setRightBorderWeight("2");
		style.setTopBorderWeight("2");
		style.setFontBold(true);
		style.setInterior(true);
		style.setInteriorColor("#C0C0C0");
		style.sethAlignment("Center");
	}

	/**
	 * スタイルに太字のフォントを適用する．
	 */
	private static final void applyBoldFont(Style style) {
		style.setFontBold(true);
	}

	/**
	 * スタイルに折り返し無しを適用する．
	 */
	private static final void applyNoWrap(Style style) {
		style.setWrapText(null);
	}

	/**
	 * セルに色付きの文字を埋め込む．
	 *
	 */
	public static final void embedDiffText(Document document, Cell cell, String text, short type) {
		// The lock is held on the shared Document, so callers using the same Document never create
		// or attach its nodes at the same time.
		synchronized (document) {
			embedColoredText(document, cell, text, type);
		}
	}

	private static final void embedColoredText(Document document, Cell cell, String text, short type) {
		// Null or empty text clears both the plain value and the rich-text fragment, so the cell
		// ends up empty.
		if (text != null && text.length() > 0) {
			DocumentFragment fragment = document.createDocumentFragment();
			Node current = fragment;
			Element element;
			// Types 1, 2 and 3 wrap the text in a coloured B, U and Font chain. Any other type
			// adds the text straight to the fragment with no formatting.
			if (type == 1) {
				element = embedFormattingTags(current);
				element.setAttribute("html:Color", COLOR_ADDED2);
				current = element;
			} else if (type == 2) {
				element = embedFormattingTags(current);
				element.setAttribute("html:Color", COLOR_REMOVED2);
				current = element;
			} else if (type == 3) {
				element = embedFormattingTags(current);
				element.setAttribute("html:Color", COLOR_MODIFIED2);
				current = element;
			}
			HTMLUtils.embedText(current, text);
			cell.setValueElements(fragment);
		} else {
			cell.setValue(null);
			cell.setValueElements(null);
		}
	}

	private static final Element embedFormattingTags(Node parent) {
		// The chain is built under parent in the order B, U, Font, and the Font element is
		// returned so that the colour and text go on the innermost level.
		Element child = HTMLUtils.embedElement(parent, "html:B");
		child = HTMLUtils.embedElement(child, "html:U");
		return HTMLUtils.embedElement(child, "html:Font");
	}

	/**
	 * セルに色付きの文字を埋め込む．
	 *
	 */
	public static final void embedDiffText(Document document, Cell cell, StringDiffInfo diffInfo, boolean first) {
		// The Document is locked here for the same reason as in the other embedDiffText overload.
		synchronized (document) {
			embedDiffMarkup(document, cell, diffInfo, first);
		}
	}

	private static final void embedDiffMarkup(Document document, Cell cell, StringDiffInfo diffInfo, boolean first) {
		if (diffInfo == null) {
			throw new NullPointerException();
		}
		// The first side is rejected for diff type 1 and the second side for type 2. A null
		// diffInfo is rejected just before this with a NullPointerException.
		if (first && diffInfo.getType() == 1 || !first && diffInfo.getType() == 2) {
			throw new IllegalArgumentException();
		}
		String text = (first) ? diffInfo.getFirstString() : diffInfo.getSecondString();
		if (text != null && text.length() > 0) {
			DocumentFragment fragment = document.createDocumentFragment();
			// Strings that are not different go into the fragment as one unformatted text node.
			if (diffInfo.isDifferent()) {
				CharacterRangeDiffInfo singleCharInfo = HTMLUtils.getSingleCharacterRangeDiffInfo(diffInfo, first);
				// When the diff is described by one character range, the whole text goes under a
				// single coloured chain instead of being split into characters.
				if (singleCharInfo != null) {
					String bgcolor = getDiffColor(singleCharInfo);
					Element fontElement = createFormattedElement(document);
					fontElement.setAttribute("html:Color", bgcolor);
					fontElement.appendChild(document.createTextNode(text));
					// This appends the outermost html:B of the chain around fontElement.
					fragment.appendChild(findRootNode(fontElement));
				} else {
					// Each character gets its own node, so cs[j] lines up with character index j
					// in the ranges. A slot is replaced by its formatting chain, or set to null
					// once the character has been merged into an earlier run.
					Node[] cs = createCharNodes(document, text);
					Element insertInto2 = null;
					Element insertInto1 = null;
					Element insertInto3 = null;
					// precVal holds the index of the last character handled, across all ranges, so
					// adjacent ranges of the same type on consecutive indices merge into one
					// chain.
					int precVal = -1;
					DiffInfoList ranges = diffInfo.getCharacterRangeDiffInfoList();
					int size = ranges.size();
					for (int i = 0; i < size; i++) {
						CharacterRangeDiffInfo charDiffInfo = (CharacterRangeDiffInfo) ranges.get(i);
						CharacterRange charRange1 = charDiffInfo.getFirstCharacterRange();
						CharacterRange charRange2 = charDiffInfo.getSecondCharacterRange();
						String bgcolor = getDiffColor(charDiffInfo);
						if (first && charRange1 != null) {
							int start = charRange1.getStartIndex();
							int end = charRange1.getEndIndex();
							for (int j = start; j < end; j++) {
								// On the first side, only types 2 and 3 are coloured; type 1
								// characters stay plain and break any open run. On the second
								// side, types 1 and 3 are coloured.
								if (charDiffInfo.getType() == 2) {
									// Take "abcd" with a type 2 range over [1,3). At j=1 a new
									// chain is built and cs[1] becomes its root. At j=2, precVal
									// is 1, so "c" joins the same Font element and cs[2] is set to
									// null, giving a, B(bc), d.
									if (insertInto2 != null && j == precVal + 1) {
										insertInto2.appendChild(cs[j]);
										cs[j] = null;
									} else {
										Element formatted = createFormattedElement(document);
										formatted.setAttribute("html:Color", bgcolor);
										formatted.appendChild(cs[j]);
										// Appending cs[j] moved that text node inside the chain,
										// so its slot must now hold the chain's outermost element
										// or the character would be lost from the fragment.
										cs[j] = findRootNode(formatted);
										insertInto2 = formatted;
									}
									// Resetting the other run trackers makes a later run of a
									// different type start a fresh chain and never append into a
									// stale one.
									insertInto1 = null;
									insertInto3 = null;
								} else if (charDiffInfo.getType() == 3) {
									if (insertInto3 != null && j == precVal + 1) {
										insertInto3.appendChild(cs[j]);
										cs[j] = null;
									} else {
										Element formatted = createFormattedElement(document);
										formatted.setAttribute("html:Color", bgcolor);
										formatted.appendChild(cs[j]);
										cs[j] = findRootNode(formatted);
										insertInto3 = formatted;
									}
									insertInto2 = null;
									insertInto1 = null;
								} else {
									insertInto2 = null;
									insertInto1 = null;
									insertInto3 = null;
								}
								precVal = j;
							}
						} else if (!first && charRange2 != null) {
							int start = charRange2.getStartIndex();
							int end = charRange2.getEndIndex();
							for (int j = start; j < end; j++) {
								if (charDiffInfo.getType() == 1) {
									if (insertInto1 != null && j == precVal + 1) {
										insertInto1.appendChild(cs[j]);
										cs[j] = null;
									} else {
										Element formatted = createFormattedElement(document);
										formatted.setAttribute("html:Color", bgcolor);
										formatted.appendChild(cs[j]);
										cs[j] = findRootNode(formatted);
										insertInto1 = formatted;
									}
									insertInto2 = null;
									insertInto3 = null;
								} else if (charDiffInfo.getType() == 3) {
									if (insertInto3 != null && j == precVal + 1) {
										insertInto3.appendChild(cs[j]);
										cs[j] = null;
									} else {
										Element formatted = createFormattedElement(document);
										formatted.setAttribute("html:Color", bgcolor);
										formatted.appendChild(cs[j]);
										cs[j] = findRootNode(formatted);
										insertInto3 = formatted;
									}
									insertInto2 = null;
									insertInto1 = null;
								} else {
									insertInto2 = null;
									insertInto1 = null;
									insertInto3 = null;
								}
								precVal = j;
							}
						}
					}
					// The surviving slots are appended in index order; each one is either a plain
					// character, or a chain holding the first character of a run and the
					// characters merged into it.
					for (int i = 0; i < cs.length; i++) {
						if (cs[i] != null) {
							fragment.appendChild(cs[i]);
						}
					}
					HTMLUtils.bindTextNode(fragment);
				}
			} else {
				fragment.appendChild(document.createTextNode(text));
			}
			cell.setValueElements(fragment);
		} else {
			cell.setValue(null);
			cell.setValueElements(null);
		}
	}

	private static String getDiffColor(CharacterRangeDiffInfo charDiffInfo) {
		String color = null;
		// Type 2 maps to the removed colour, type 1 to the added colour and type 3 to the modified
		// colour; any other type returns null.
		if (charDiffInfo.getType() == 2) {
			color = COLOR_REMOVED2;
		} else if (charDiffInfo.getType() == 1) {
			color = COLOR_ADDED2;
		} else if (charDiffInfo.getType() == 3) {
			color = COLOR_MODIFIED2;
		}
		return color;
	}

	private static final Element createFormattedElement(Document document) {
		Element element;
		// Unlike embedFormattingTags, the chain is built free-standing, so the caller gets back
		// the Font element and reaches the outer B through findRootNode.
		element = document.createElement("html:B");
		element = HTMLUtils.embedElement(element, "html:U");
		return HTMLUtils.embedElement(element, "html:Font");
	}

	private static final Node findRootNode(Node node) {
		// The method follows getParentNode until it finds a node with no parent, and that topmost
		// node is returned.
		Node parent = node.getParentNode();
		if (parent == null) {
			return node;
		}
		return findRootNode(parent);
	}

	private static final Node[] createCharNodes(Document document, String text) {
		Node[] cs = new Node[text.length()];
		int len = text.length();
		for (int i = 0; i < len; i++) {
			// The text is split by char, so a surrogate pair becomes two separate nodes.
			cs[i] = document.createTextNode(Character.toString(text.charAt(i)));
		}
		return cs;
	}

	/**
	 * セルの指定位置の文字を太字にする．
	 */
	public static final void makeSpanBold(Document document, Cell cell, int start, int end) {
		DocumentFragment valueEle = cell.getValueElements();
		// A cell with only a plain value is first turned into a fragment with one text node, so
		// the span marking has nodes to work on. With neither a value nor elements, nothing is
		// done.
		if (valueEle == null && cell.getValue() != null) {
			valueEle = document.createDocumentFragment();
			valueEle.appendChild(document.createTextNode(cell.getValue()));
			cell.setValueElements(valueEle);
		}
		if (valueEle != null) {
			HTMLUtils.makeSpanBold(valueEle, new HTMLUtils.Span(start, end), "html:B");
		}
	}
}
