/*
 * Common base for diff display panels that own several DiffSubPanel instances, which the subclass
 * supplies through getDiffSubPanels. Each final method sends one setting or action to every sub
 * panel in array order, so the subclass decides which panels are affected only through what that
 * method returns. The helper methods register namespace prefixes on an editor view from a list of
 * schemas, set each tab's icon from its sub panel's diff type, and move the selection to the first
 * tab that shows a diff icon. updateTabSelection reads the icons that updateModificationIcons
 * sets, so it sees current state only if the icons were updated first.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 差分表示パネルの共通基底クラスです。
 */
@SuppressWarnings("serial")
public abstract class DiffPanelBase extends JPanel implements DiffEditorViewHolder {

  /**
   * マージの種類を設定します。
   * @param type マージの種類
   */
  public final void setMergeType(short type) {
    // This class keeps no copy of the array, so each call asks the subclass again and picks up any
    // change in its set of panels.
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].setMergeType(type);
    }
  }
  /**
   * 更新通知を受け取るリスナーを各サブパネルに追加します。
   * @param l リスナー
   */
  public final void addUpdateListener(DiffSubPanel.UpdateListener l) {
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].addUpdateListener(l);
    }
  }

  /**
   * 各サブパネルのテーブルの差分行間に空行を追加します。
   */
  public final void addEmptyRows() {
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].addEmptyRows();
    }
  }

  /**
   * 各サブパネルのテーブルから空行を削除します。
   */
  public final void removeEmptyRows() {
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].removeEmptyRows();
    }
  }

  /**
   * 「差分行のみ表示」機能の有効/無効を設定します。
   * @param enabled「差分行のみ表示」についての有効/無効
   */
  public void setShowOnlyDifferentRowsEnabled(boolean enabled) {
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].setShowOnlyDifferentRowsEnabled(enabled);
    }
  }

  /**
   * 各サブパネルで差分行のみを表示します。
   */
  public final void showOnlyDifferentRows() {
    DiffSubPanel[] panels = getDiffSubPanels();
    for (int i = 0; i < panels.length; i++) {
      panels[i].showOnlyDifferentRows();
    }
  }

  /**
   * protected なメソッドで、EditorView に接頭辞をセットするメソッド
   *
   * @param docList 接頭辞をセットするドキュメントのXBRLDocumentListオブジェクト
   * @param fisrtEditorView 接頭辞をセットされるEditorView
   */
  protected void registNamespacePrefixes(XBRLDocumentList docList, EditorView fisrtEditorView) {
    // If either argument is null, the method does nothing and the existing prefixes stay as they
    // are.
    if(docList != null && fisrtEditorView != null) {
        // Old prefixes are cleared first, so afterwards the view holds only prefixes taken from
        // this document list.
        fisrtEditorView.clearNamespacePrefixes();

        final int listSize = docList.size();
        for (int ix = 0; ix < listSize; ix++) {
            // Each entry is cast to XMLSchema, so a list entry of another type throws
            // ClassCastException here.
            XMLSchema xschema = (XMLSchema) docList.get(ix);
            for (final Enumeration<String> e = xschema.getNamespaceURIs(); e.hasMoreElements();) {
                String namespaceURI = e.nextElement();
                String nsPrefix = fisrtEditorView.getNamespacePrefix(namespaceURI);

                // A URI that is already mapped keeps its first prefix. For example, if schemas 0
                // and 1 both declare URI u with prefixes a and b, the view maps u to a.
                if (nsPrefix == null) {
                    nsPrefix = xschema.getNamespacePrefix(namespaceURI);
                    fisrtEditorView.putNamespacePrefix(namespaceURI, nsPrefix);
                }
            }
        }
    }
  }

  /**
   * protected なメソッドで、差分の種類に応じてタブのアイコンを更新するメソッド
   *
   * @param tabbedPane1 アイコンを更新するタブ
   */
  protected void updateModificationIcons(JTabbedPane tabbedPane1) {
      for (int i = 0; i < tabbedPane1.getTabCount(); i++) {
        // Tabs whose component is not a DiffSubPanel keep their current icon.
        if (tabbedPane1.getComponentAt(i) instanceof DiffSubPanel) {
            int diffType = DiffViewerUtils.getDiffType((DiffSubPanel) tabbedPane1.getComponentAt(i));

            tabbedPane1.setIconAt(i, DiffViewerUtils.getDiffIcon(diffType));
        }
      }
  }

  /**
   * protected なメソッドで、差分箇所のあるタブを選択するメソッド
   *
   * @param tabbedPane1 選択するタブ
   */
  protected void updateTabSelection(JTabbedPane tabbedPane1) {
      int selIndex = tabbedPane1.getSelectedIndex();
      // Stays -1 until the first tab with a diff icon is found, and later diff tabs do not replace
      // it.
      int diffIndex = -1;
      boolean selectedTabContainsDiff = false;

      for (int i = 0; i < tabbedPane1.getTabCount(); i++) {
        if (DiffViewerUtils.isDiffIcon(tabbedPane1.getIconAt(i))) {
            if (i == selIndex) {
                selectedTabContainsDiff = true;
            }
            if (diffIndex < 0) {
                diffIndex = i;
            }
        }
      }
      // The selection moves only if some tab shows a diff and the selected tab does not. For tabs
      // 0 to 2 with diff icons on 1 and 2, a selection of 0 moves to 1, while a selection of 2
      // stays. If no tab is selected (index -1), the first diff tab is chosen.
      if (diffIndex >= 0 && ! selectedTabContainsDiff) {
        tabbedPane1.setSelectedIndex(diffIndex);
      }
  }

  /**
   * 左側(比較前)のエディタペインを設定します。
   * @param editorView 左側のエディタペイン
   */
  public abstract void setFirstEditorView(EditorView editorView);

  /**
   * 左側(比較前)のエディタペインを取得します。
   * @return 左側のエディタペイン
   */
  public abstract EditorView getFirstEditorView();

  /**
   * 右側(比較後)のエディタペインを設定します。
   * @param editorView 右側のエディタペイン
   */
  public abstract void setSecondEditorView(EditorView editorView);

  /**
   * 右側(比較後)のエディタペインを取得します。
   * @return 右側のエディタペイン
   */
  public abstract EditorView getSecondEditorView();

  /**
   * 左側(比較前)の DTS 編集可能/不可能を取得します。
   * @return 編集可能/不可能
   */
  public abstract TaxonomyEditability getFirstTaxonomyEditability();

  /**
   * 左側(比較前)の DTS 編集可能/不可能を設定します。
   * @param editability 編集可能/不可能
   */
  public abstract void setFirstTaxonomyEditability(TaxonomyEditability editability);

  /**
   * 右側(比較後)の DTS 編集可能/不可能を取得します。
   * @return 編集可能/不可能
   */
  public abstract TaxonomyEditability getSecondTaxonomyEditability();

  /**
   * 右側(比較後)の DTS 編集可能/不可能を設定します。
   * @param editability 編集可能/不可能
   */
  public abstract void setSecondTaxonomyEditability(TaxonomyEditability editability);

  /**
   * ローカル名の探索及び置換について、正規表現を用いて検索するかどうかを返します。
   *
   * @return <code>true</code> の場合、正規表現を用いて検索します
   */
  public abstract boolean isFirstUseRegexp();

  /**
   * ローカル名の探索及び置換について、正規表現を用いて検索するかどうかを設定します。
   *
   * @param useRegexp <code>true</code> の場合、正規表現を用いて検索します
   */
  public abstract void setFirstUseRegexp(boolean useRegexp);

  /**
   * ローカル名の探索及び置換について、正規表現を用いて検索するかどうかを返します。
   *
   * @return <code>true</code> の場合、正規表現を用いて検索します
   */
  public abstract boolean isSecondUseRegexp();

  /**
   * ローカル名の探索及び置換について、正規表現を用いて検索するかどうかを設定します。
   *
   * @param useRegexp <code>true</code> の場合、正規表現を用いて検索します
   */
  public abstract void setSecondUseRegexp(boolean useRegexp);

  /**
   * DiffSubPanel 群
   * @return DiffSubPanel配列
   */
  public abstract DiffSubPanel[] getDiffSubPanels();

  /**
   * このパネルが内包する JTabbedPane を取得します。
   * @return JTabbedPane
   */
  public abstract JTabbedPane getTabbedPane();
}
