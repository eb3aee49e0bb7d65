/*
 * Searches an InstanceTable's rows for element declarations that match a keyword, using the label
 * when an EditorView is set and the element name otherwise. find steps forward or backward from
 * the selected row without wrapping, selects and scrolls to column 0 of the first
 * ElementDeclSheetHeader row whose declaration matches, and clears the selection if none does.
 * matchesCurrently applies the same test to the selected row only. The single RegexpMatcher is
 * switched between regular-expression and wildcard modes and is given the keyword again on each
 * test.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class InstanceTableElementSearcher implements TableSearcher {

	/** 対象となるテーブル 
 * @uml.property  name="table"
 * @uml.associationEnd  */
	private InstanceTable table;
	
	/** EditorView 
 * @uml.property  name="editorView"
 * @uml.associationEnd  */
	private EditorView editorView;
	
	/** マッチャー 
 * @uml.property  name="matcher"
 * @uml.associationEnd  */
	private RegexpMatcher matcher;

	/**
	 * コンストラクタ
	 * @param table 対象となるテーブル
	 */
	public InstanceTableElementSearcher(final InstanceTable table) {
		this.table = table;
		matcher = new RegexpMatcher();
	}
	
	/**
	 * この TableSearcher の名前を取得する
	 * @return TableSearcherの名前
	 */
	public String getName() {
		return MessageCreator.createMessage("inscrt.labelElement");
	}

	/**
	 * 次を検索する
	 * @param info 検索情報
	 * @return 見つかった場合 TRUE
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#find(com.belnonex.xml.xbrl.util.search.SearchInfo)
	 */
	public boolean find(final SearchInfo info) {
		final HeaderInstanceSheet sheet = (HeaderInstanceSheet) 
					((InstanceTableModel) table.getModel()).getSheet();
		if (sheet == null) {
			return false;
		}
		
		// With no selection, the search starts at the first or last row depending on direction;
		// with one, it starts a step past it so the current match is not found again. For example,
		// row 4 selected and searching backward starts at 3.
		final int step = info.doGoForward() ? 1 : -1;
		int i = table.getSelectedRow();
		if (i == -1) {
			if (info.doGoForward()) {
				i = 0;
			} else {
				i = table.getRowCount() - 1;
			}
		} else {
			i += step;
		}
		
		// The loop stops at either end of the table, so running off the end reports no match
		// rather than wrapping around.
		for (; i >= 0 && i < table.getRowCount(); i += step) {
			
			final InstanceSheetHeader header = sheet.getRowHeader(i);
			if (header instanceof ElementDeclSheetHeader) {
				if (matchesHeader(info, 
						(ElementDeclSheetHeader) header)) {
					// The match is shown by selecting the row with column 0 and scrolling that
					// cell into view.
					table.setColumnSelectionInterval(0, 0);
					table.setRowSelectionInterval(i, i);
					table.scrollRectToVisible(table.getCellRect(i, 0, true));
					return true;
				}
			}
		}
		
		// 見つからなかった場合は選択をやめる
		table.clearSelection();
		
		return false;
	}
	
	/**
	 * ヘッダが検索情報にマッチするかどうかを調べる
	 * @param info 検索情報
	 * @param header ヘッダ
	 * @return マッチするかどうか
	 */
	private boolean matchesHeader(final SearchInfo info,
			final ElementDeclSheetHeader header) {
		
		final ElementDecl decl = header.getElmentDecl();
		
		final String keyword = info.getKeyword();
		
		// The keyword and case mode are set on the shared matcher on every call, because find,
		// matchesCurrently and setUseRegexp all use the same instance.
		matcher.setWord(keyword);
		matcher.setCaseInsensitive(! info.doMatchCase());
		
		// ラベルの場合
		if (editorView != null) {
			
			// The label is looked up with the row's preferred label role, so the text matched is
			// the one that row uses; a null label counts as no match.
			final String prefLabel = header.getPreferredLabel(); 
			
			String lbl = XWandSwingUtils.getLabelString(editorView, decl, prefLabel);
			if (lbl != null) {
				if (! info.doMatchCase()) {
					lbl = lbl.toLowerCase();
				}
				if (matcher.matches(lbl)) {
					return true;
				}
			}
		} else {
			// Without an EditorView the element name is matched, lower-cased first when the case
			// is to be ignored.
			String name = info.doMatchCase() ? decl.getName() : 
					decl.getName().toLowerCase();
			if (matcher.matches(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return  EditorView
	 * @uml.property  name="editorView"
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * @param editorView
	 * @uml.property  name="editorView"
	 */
	public void setEditorView(final EditorView editorView) {
		this.editorView = editorView;
	}

	/**
	 * 現在選択されている対象が検索条件にマッチするかどうかを調べる
	 * @param info 検索情報
	 * @return マッチするかどうか
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher#matchesCurrently(com.belnonex.xml.xbrl.util.search.SearchInfo)
	 */
	public boolean matchesCurrently(final SearchInfo info) {
		final HeaderInstanceSheet sheet = (HeaderInstanceSheet) 
			((InstanceTableModel) table.getModel()).getSheet();
		if (sheet == null) {
			return false;
		}

		final int i = table.getSelectedRow();
		if (i == -1) {
			return false;
		}
		
		final InstanceSheetHeader header = sheet.getRowHeader(i);
		if (header instanceof ElementDeclSheetHeader) {
			return matchesHeader(info, (ElementDeclSheetHeader) header);
		}
		return false;
	}

	/**
	 * 正規表現を使うかどうか
	 * @return 正規表現を使うかどうか
	 */
	public boolean isUseRegexp() {
		return matcher.getMode() == RegexpMatcher.MODE_REGEXP;
	}

	/**
	 * 正規表現を使うかどうかを設定する
	 * @param useRegexp 正規表現を使うかどうか
	 */
	public void setUseRegexp(final boolean useRegexp) {
		// Turning regular expressions off selects wildcard matching.
		if (useRegexp) {
			matcher.setMode(RegexpMatcher.MODE_REGEXP);
		} else {
			matcher.setMode(RegexpMatcher.MODE_WILDCARD);
		}
	}
}
