/*
 * Provides a modal dialog that searches the explorer tree for document nodes by text.
 * isFunctionEnabled lazily builds the dialog around a DocumentSearchPanel, and the panel calls
 * back into findSelected and closeSelected. operate snapshots the tree's nodes in depth-first
 * order and shows the dialog. findSelected starts next to the single selected node, or the root,
 * and walks the snapshot forward or backward. It selects the first XBRLDocumentNode whose absolute
 * system id XWandExplorerUtils.accept matches, and offers one wrap-around retry. The regexp flag
 * is kept in step with the shared FindOptionModel both when the dialog closes and through model
 * events.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.search;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.DocumentSearchPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * 
 * エクスプローラツリー上のドキュメントを検索するためのオペレータ。
 * 
 * 
 */
public class SearchDocumentFileOperator extends FileOperatorBase implements
    DocumentSearchPanel.DocumentSearchPanelListener {

  static {
    // Registers every resource bundle whose keys this class passes to MessageCreator, including
    // the "msg.tryFindAgain" and "panel.title.confirmation" texts.
    MessageCreator
        .addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator
        .addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator
        .addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    MessageCreator
        .addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  /**
   * この機能を制御するダイアログの親フレーム
   */
  private Frame ownerFrame;

  /**
   * 検索ダイアログ
   */
  private JDialog searchDialog;

  /**
   * 
   * ドキュメントを検索するためのGUIパネル
   */
  private DocumentSearchPanel searchPanel;

  /**
   * ドキュメントの検索オプション
   */
  private DocumentSearchOption searchOption;

  /**
   * 検索オプションを管理するモデル
   */
  private FindOptionModel findOptionModel;

  /**
   * 検索対象のエクスプローラツリー
   */
  private JTree tree;

  /**
   * 検索対象のノードリスト
   */
  private List nodeList;

  /**
   * Other systemIdに対してXMLSchemaのインスタンスを提供するOtherSystemIdResolver
   */
  private OtherSystemIdResolver otherSystemIdResolver;

  /**
   * 
   * ドキュメントを検索する機能を構築する。
   * 
   * @param aEditor {@link Editor}インスタンス
   */
  public SearchDocumentFileOperator(Editor aEditor) {
    super(aEditor);

    // ドキュメントの検索オプションを取得、設定する。
    searchOption = (DocumentSearchOption) aEditor.getProperty(
        DocumentSearchOption.TYPE);
    // The option object is stored as an editor property, so the first instance creates it and
    // later instances on the same editor reuse the same settings.
    if (searchOption == null) {
      searchOption = new DocumentSearchOption();
      aEditor.setProperty(DocumentSearchOption.TYPE, searchOption);
    }

    findOptionModel = (FindOptionModel) aEditor.getOptionManager()
        .getOptionModel(FindOptionModel.TYPE);
    // The initial regexp flag comes from the shared find option model when that model is
    // registered.
    if (findOptionModel != null) {
      searchOption.setUseRegexp(findOptionModel.isUseRegexp());
    }

    // ドキュメントを検索するためのGUIパネルを構築する。
    searchPanel = new DocumentSearchPanel();
    // Registers this operator as the panel's listener, so the panel's search and close actions
    // reach findSelected and closeSelected.
    searchPanel.setDocumentSearchPanelListener(this);
    ExplorerOptionModel optionModel = (ExplorerOptionModel) aEditor
        .getOptionManager().getOptionModel(
            com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel.TYPE);
    // Whether searching by document description is offered follows the explorer's
    // locator-references option. Without that option model, the panel keeps its own default.
    if (optionModel != null) {
      boolean enabled = optionModel.isProcessLocatorReferencesEnabled();
      searchPanel.setSearchByDocumentDescEnabled(enabled);
    }
  }

  /**
   * オペレータのインスタンスを破棄する。
   */
  public void dispose() {
    super.dispose();
    if (searchDialog != null) {
      searchDialog.dispose();
    }
    // Disposing the dialog fires windowClosed, so applyOptions runs during this teardown; its null
    // checks cover the fields cleared below.
    searchDialog = null;
    ownerFrame = null;
    searchPanel = null;
    searchOption = null;
    findOptionModel = null;
    tree = null;
    nodeList = null;
    otherSystemIdResolver = null;
  }

  /**
   * この機能のメニュー以外での名称を返す。
   * 
   * @return メニュー以外での名称
   */
  public String getShortFunctionName() {
    return MessageCreator.createMessage("common.menuSearch");
  }

  /**
   * この機能の名称を返す。
   * 
   * @return この機能の名称
   */
  public String getFunctionName() {
    return MessageCreator
        .createMessage("xwexplorer.panel.searchDocument");
  }

  /**
   * この機能の説明を返す。
   * 
   * @return この機能の説明
   */
  public String getFunctionDescription() {
    return MessageCreator
        .createMessage("xwexplorer.panel.searchDocumentDesc");
  }

  /**
   * この機能にて扱うファイルの種類を表す名称を返す。
   * 
   * @return この機能にて扱うファイルの種類を表す名称
   */
  public String getTargetName() {
    return MessageCreator.createMessage("label.file");
  }

  /**
   * ワークスペースを処理対象とする場合に、 チェック対象となるファイル内のノードが存在しない場合に true
   * を返すかどうかを返す。
   * （例：すべてのファイルから実行可能な機能）。 ワークスペースを対象とすることはできるが、どのファイルに対して
   * 操作を実行すべきかをオペレータ内で特定しない場合はtrueを返す。
   * 
   * @param aEditorComponent アクティブなコンポーネント
   * @return ファイル内のノードが存在しなくても処理可能な場合はtrue
   */
  public boolean acceptAll(EditorComponent aEditorComponent) {
    // accept rejects every file, so availability depends on this returning true together with the
    // checks in isFunctionEnabled.
    return true;
  }

  /**
   * このオペレータが指定されたファイルに対応するかどうかを返す。
   * 
   * @param aType ファイルの種類
   * @param aName ファイル名
   * @param aSystemId ファイルのSystem ID
   * @return 常にfalse
   */
  public boolean accept(short aType, String aName, String aSystemId) {
    return false;
  }

  /**
   * この機能が実行可能かどうかを判定する。
   * 
   * @param aSource 処理対象のコンポーネント
   * @return 実行可能な場合true
   */
  public boolean isFunctionEnabled(EditorComponent aSource) {
    // initDialog runs first so that ownerFrame is resolved before the check. The function stays
    // disabled while the editor has no frame ancestor, and it also requires an explorer left pane,
    // which operate's cast relies on.
    initDialog();
    return super.isFunctionEnabled(aSource)
        && (ownerFrame != null)
        && (aSource instanceof com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase);
  }

  /**
   * ダイアログを構築する。
   */
  private void initDialog() {
    // The dialog is built only while ownerFrame is null; once a frame ancestor is found, the same
    // dialog and panel are reused on every operate call.
    if (ownerFrame == null) {

      // ownerFrameを親とする検索ダイアログを生成する。
      ownerFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
      // The dialog is modal (third argument true), so setVisible in operate blocks until the
      // dialog is closed, and all searching happens inside that call.
      searchDialog = new JDialog(ownerFrame, MessageCreator
          .createMessage("common.menuSearch"), true);
      searchDialog.getContentPane().add(searchPanel);
      searchDialog.setResizable(false);
      searchDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      searchDialog.pack();

      // エスケープキーで閉じさせる。
      SwingUtils.setDisposeOnEscapeEnabled(searchDialog);
      // Closing by Escape, by the window button, or through closeSelected all dispose the dialog,
      // so each path fires windowClosed and writes the panel's options back through applyOptions.
      searchDialog.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent aEvent) {
          applyOptions();
        }
      });
    }
  }

  /**
   * 選択されたノードに対する処理を実行する。 検索ダイアログを表示する。
   * 
   * @param aComponent アクティブなコンポーネント
   * @param aTypes 選択されたノードの種類の配列
   * @param aNames 選択されたノードの名前の配列
   * @param aSystemIds 選択されたノードのSystem ID
   * @return 常にtrue
   */
  public boolean operate(
      EditorComponent aComponent, short[] aTypes, String[] aNames,
      String[] aSystemIds) {

    // 処理対象のTreeを取得する。
    tree = ((XWandExplorerLeftPaneBase) aComponent).getExplorerPanel()
        .getTree();
    // The node list is a snapshot taken when the dialog opens; nodes added to the tree later are
    // not searched until operate runs again.
    nodeList = collectNodes(tree);

    // 検索オプションをGUIに反映する。
    searchPanel.updateOptionsGUI(searchOption);

    // 検索ダイアログを表示する。
    // 実際の検索は、{@link #findSelected(String)}メソッドが呼び出された時に実行される。
    SwingUtils.centeringComponent(ownerFrame, searchDialog);
    searchDialog.setVisible(true);
    return true;
  }

  /**
   * 検索パネル側からの呼び出しメソッド。
   * 検索ダイアログを閉じる。
   */
  public void closeSelected() {
    // 検索ダイアログを閉じる。
    searchDialog.dispose();
  }

  /**
   * 選択された検索オプションを適用する。
   */
  private void applyOptions() {
    // These fields are cleared by dispose, and a windowClosed event can still arrive after that,
    // so the method quietly does nothing.
    if ((searchPanel == null) || (searchOption == null)
        || (m_editor == null)) {
      return;
    }
    searchPanel.updateOptions(searchOption);

    // The event is dispatched only when the regexp flag actually changed. It names this instance
    // as the source, so this operator's own eventOccurred ignores it.
    if (findOptionModel != null
        && findOptionModel.isUseRegexp() != searchOption.isUseRegexp()) {
      findOptionModel.setUseRegexp(searchOption.isUseRegexp());
      m_editor.getModelEventManager().dispatchModelEvent(this,
          findOptionModel, FindOptionModel.FIND_OPTION_CHANGED);
    }
  }

  /**
   * 
   * 検索パネル側からの呼び出しメソッド。
   * {@link DocumentSearchOption}のインスタンスを設定して、選択されたツリーノードを元に検索を実行する。
   * 
   */
  public void findSelected(String text) {

    // オプションを取得する。
    searchPanel.updateOptions(searchOption);

    // 選択されたツリーノードを取得する。
    TreeNode node = null;
    // Only a single selected node is used as the start point; no selection or several selected
    // nodes make the search start from the root.
    TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
    if (nodes.length == 1) {
      node = nodes[0];
    }
    if (node == null) {
      node = (TreeNode) tree.getModel().getRoot();
    }

    // The start index excludes that node itself. For example, with 5 nodes and the selected node
    // at index 2, a forward search checks 3 and 4, and a backward search checks 1 and 0. If the
    // node is not in the snapshot, indexOf gives -1, so a forward search starts at 0 and a
    // backward search finds nothing.
    int index = searchPanel.isForward() ? -1 : nodeList.size();
    if (node != null) {
      index = nodeList.indexOf(node);
    }

    // On a miss the user is asked whether to search again. OK (result 0) restarts from before the
    // first node (-1) or after the last node (size), which wraps around the whole list once.
    if (!searchFrom(text, index)) {
      if (JOptionPane.showConfirmDialog(searchDialog, MessageCreator
          .createMessage("msg.tryFindAgain"),
          MessageCreator.createMessage("panel.title.confirmation"),
          JOptionPane.OK_CANCEL_OPTION) == 0) {
        if (!searchFrom(text, searchPanel.isForward() ? -1 : nodeList.size())) {
        }
      }
    }

  }

  /**
   * Scans the snapshot from the node next to indexFrom toward the end or the start, depending on
   * the panel's direction, and stops at the first match. Returns false when no node in that
   * direction matches.
   */
  private boolean searchFrom(String text, int indexFrom) {
    if (searchPanel.isForward()) {
      for (int i = indexFrom + 1, n = nodeList.size(); i < n; i++) {
        if (selectIfMatches((TreeNode) nodeList.get(i), text)) {
          return true;
        }
      }
    } else {
      for (int i = indexFrom - 1; i >= 0; i--) {
        if (selectIfMatches((TreeNode) nodeList.get(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean selectIfMatches(TreeNode node, String text) {
    if (matchesNode(node, text)) {
      // Selecting the match in the tree moves the start point, so the next findSelected call
      // continues after it.
      JTreeUtils.select(tree, node);
      return true;
    }
    return false;
  }

  private boolean matchesNode(TreeNode node, String text) {
    // Only document nodes can match. Matching is done on the absolute system id with the current
    // options, the description flag and the cached resolver, which is null until explorer data has
    // been loaded.
    if (node instanceof XBRLDocumentNode) {
      return XWandExplorerUtils.accept(text,
          ((XBRLDocumentNode) node).getAbsoluteSysid(), searchOption,
          searchPanel.isSearchByDocumentDescEnabled(), otherSystemIdResolver);
    } else {
      return false;
    }
  }

  /**
   * この機能の表示形式を返す。
   * 
   * @return この機能の表示形式を表す定数
   */
  public short getDisplayType() {
    return 2;
  }

  /**
   * この機能がフィルタ用のアイテムであるかどうかを返す。
   *
   * @return この機能がフィルタ用のアイテムであるかどうか
   */
  public boolean isFilterItem() {
    return false;
  }

  /**
   * この機能がオプション用のアイテムであるかどうかを返す。
   *
   * @return この機能がオプション用のアイテムであるかどうか
   */
  public boolean isOptionItem() {
    return false;
  }

  /**
   * XBRLアーカイブを展開する機能の場合、true を返す。
   *
   * @return XBRLアーカイブを展開する機能の場合true
   */
  public boolean extractFiles() {
    return false;
  }

  /**
   * アクセラレーションキーを押したかどうか判定する。
   * CTRL-fが押された場合はtrue、それ以外の場合falseを返す。
   *
   * @return アクセラレーションキーが有効かどうか
   */
  public boolean isAccelerationEnabled(Object aKeyEvent) {
    if (aKeyEvent instanceof KeyEvent) {
      KeyEvent ke = (KeyEvent) aKeyEvent;
      // Only Ctrl+F with no Alt, Meta or Shift held counts; Ctrl+Shift+F, for example, returns
      // false.
      if (((ke.isControlDown()) && (!ke.isAltDown())
          && (!ke.isMetaDown()) && (!ke.isShiftDown()))
          && (ke.getKeyCode() == KeyEvent.VK_F)) {
        return true;
      }
    }
    return false;
  }

  // {@inheritDoc}
  public String getId() {
    return "xwexplorer.menu.searchDocument";
  }

  /**
   * FileOperatorBaseの処理に加えて、 {@link OtherSystemIdResolver}や検索オプションの変更を反映する。
   *
   * @param aSource イベントソース
   * @param aModel モデル
   * @param aModelEventType モデルイベントタイプ
   */
  public void eventOccurred(Object aSource, Model aModel,
      ModelEventType aModelEventType) {
    super.eventOccurred(aSource, aModel, aModelEventType);
    // Each branch applies only to events from other sources, and the first matching event type
    // wins. A data load caches the resolver, a find-option change adopts the model and its regexp
    // flag, and an explorer-option change updates the panel's description search flag. Each cast
    // assumes the model matches the event type.
    if ((aSource != this)
        && aModelEventType
            .isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
      otherSystemIdResolver = ((ExplorerDataModel) aModel)
          .getOtherSystemIdResolver();
    } else if (aSource != this
        && aModelEventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
      findOptionModel = (FindOptionModel) aModel;
      searchOption.setUseRegexp(findOptionModel.isUseRegexp());
    } else if (aSource != this
        && aModelEventType.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
      ExplorerOptionModel model = (ExplorerOptionModel) aModel;
      boolean enabled = model.isProcessLocatorReferencesEnabled();
      searchPanel.setSearchByDocumentDescEnabled(enabled);
    }
  }

  /**
   * ツリーの全ノードを深さ優先順に収集する。
   */
  private ArrayList collectNodes(JTree tree) {

    ArrayList list = new ArrayList();
    // The root is included first, then each subtree in pre-order; for example, a root with
    // children A (which has child A1) and B gives [root, A, A1, B], the order findSelected walks.
    addSubtree((TreeNode) tree.getModel().getRoot(), list);
    return list;
  }

  private void addSubtree(TreeNode node, ArrayList list) {
    list.add(node);
    for (int i = 0; i < node.getChildCount(); i++) {
      addSubtree(node.getChildAt(i), list);
    }
  }

}
