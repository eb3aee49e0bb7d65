/*
 * Supplies the display text and icon for each node of the duplicate-check result tree, choosing by
 * node class: root nodes per link type, label nodes and element nodes. The two lookup arrays are
 * indexed directly by a root node's link type, so the order of their entries must match those link
 * type values. For element nodes shown by name, the text can become HTML that marks how it differs
 * from the parent node's value, using one shared diff processor guarded by a lock.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultElemDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultLabelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultRootTreeNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.Icon;

/**
 * 重複要素判定結果表示ツリーで共通で使う機能を集めたクラスです。
 */
public abstract class ResultTreeUtils {

	/**
	 * リンクごとの名前
	 * ユーザーリンク, 表示リンク, 算出リンク, 定義リンク, ラベルリンク, 参照リンク
	 */
	private static final String[] LINK_NAMES = {
		MessageCreator.createMessage("taxeditor.tree.ulroot"),
		MessageCreator.createMessage("taxeditor.tree.plroot"),
		MessageCreator.createMessage("taxeditor.tree.clroot"),
		MessageCreator.createMessage("taxeditor.tree.dlroot"),
		MessageCreator.createMessage("taxeditor.tree.llroot"),
		MessageCreator.createMessage("taxeditor.tree.rlroot")
	};
	
	/**
	 * リンクごとのアイコン
	 * ユーザーリンク, 表示リンク, 算出リンク, 定義リンク, ラベルリンク, 参照リンク
	 */
	private static final Icon[] LINK_ROOT_ICONS = {
		Icons.USER_LINKBASE_ICON,
		Icons.PRESENTATION_LINK_ICON,
		Icons.CALCULATION_LINK_ICON,
		Icons.DEFINITION_LINK_ICON,
		Icons.LABEL_LINK_ICON,
		Icons.REFERENCE_LINK_ICON
	};


	/**
	 * One processor instance serves the whole class; getHtmlText locks on it around each compare
	 * and render, so concurrent callers take turns using it.
	 */
	private static final XBRLDiffProcessor m_diffProc = new XBRLDiffProcessor();

	
	/* パブリックメソッド */

	/**
	 * 引数のツリーノードのテキストを取得します。
	 * @param node ツリーのノード
	 * @param view エディタビュー（異なるタクソノミ間のラベルを取る場合、異なるタクソノミを参照しているエディタビューも渡します）
	 * @param labelMode ノードの文字をラベルにする場合true。名前にする場合false。
	 * @param showDiff タクソノミ間の重複要素をデフォルトラベルの違いで重複している場合
	 * 				差分を表示する場合true。
	 * @return ツリーのノードのテキスト
	 */
	public static final String getText(Object node, EditorView view, boolean labelMode, boolean showDiff) {
		String text = null;
		if (node instanceof ResultRootTreeNode) {
			short linkType = ((ResultRootTreeNode)node).getLinkType();
			// Example: a root node with link type 1 and 3 children shows the
			// "taxeditor.tree.plroot" message followed by " (3)".
			text = LINK_NAMES[linkType] + " (" + ((ResultRootTreeNode)node).getChildCount() + ")";

		} else if (node instanceof ResultLabelTreeNode) {
			String value = ((ResultLabelTreeNode) node).getValue();
			String lang = ((ResultLabelTreeNode) node).getLanguage();
			// The language suffix in brackets is shown only when the node carries a language.
			if (null != lang) {
				text = value + " [" + lang + "]";
			} else {
				text = value;
			}

		} else if (node instanceof ResultElemDeclTreeNode) {
			if (labelMode) {
				ElementDecl elemDecl = ((ResultElemDeclTreeNode) node).getElementDecl();
				// Without a view there is no label source, so the text stays null.
				if (null != view) {
					text = view.getLabelString(elemDecl);
				}
			} else {
				text = ((ResultElemDeclTreeNode) node).getValue();
				if (showDiff && text != null) {
					String compValue = ((ResultElemDeclTreeNode) node).getParentValue();
					// The diff is built only when the parent value exists and differs; an equal
					// value keeps the plain text.
					if (compValue != null && !compValue.equals(text)) {
						text = getHtmlText(compValue, text);
					}
				}
			}
		}		
		return text;
	}


	/**
	 * 2つの文字列の差分を表示するHTMLを返します。
	 * @param compText 比較元の文字列
	 * @param text 表示する文字列
	 * @return　HTML
	 */
	private static final String getHtmlText(String compText, String text) {
		String htmlText;
		// Both the comparison and the HTML rendering run under the lock on the shared processor.
		synchronized (m_diffProc) {
			StringDiffInfo diffInfo = m_diffProc.compare(compText, text);
			htmlText = getHtmlText(diffInfo, false);
		}
		return htmlText;
	}


	/**
	 * 引数のツリーノードのアイコン取得します。
	 * @param node ツリーのノード
	 * @return アイコン
	 */
	public static final Icon getIcon(Object node) {
		Icon icon = null;
		if (node instanceof ResultRootTreeNode) {
			short linkType = ((ResultRootTreeNode)node).getLinkType();
			// Same index rule as the names: the link type selects the icon from LINK_ROOT_ICONS.
			icon = LINK_ROOT_ICONS[linkType];

		} else if (node instanceof ResultLabelTreeNode) {
			icon = Icons.TOP_ICON;

		} else if (node instanceof ResultElemDeclTreeNode) {
			ElementDecl elemDecl = ((ResultElemDeclTreeNode) node).getElementDecl();
			icon = XWandSwingUtils.getIcon(elemDecl, true, false);
		}
		return icon;
	}
	
	
	/**
	 * 差分情報を使ってHTML表示用の文字列を取得する
	 * @param diffInfo 差分情報
	 * @param isSideBySide 左右表示の場合は true
	 * @return HTML
	 */
	public static final String getHtmlText(StringDiffInfo diffInfo, boolean isSideBySide) {
		// Delegates to the HTMLUtils renderer; getText always asks for the single-column form by
		// passing false.
		return HTMLUtils.getHtmlText(diffInfo, isSideBySide);
	}

}
