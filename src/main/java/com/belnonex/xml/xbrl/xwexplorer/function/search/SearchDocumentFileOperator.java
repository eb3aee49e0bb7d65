/*
 * Provides a "find document" dialog that walks the explorer tree and selects the next document
 * whose system ID, and optionally description, matches a pattern. The constructor gets or creates
 * a DocumentSearchOption stored as an editor property, copies the regex flag from the global
 * FindOptionModel and creates the search panel. isFunctionEnabled lazily builds a modal dialog
 * around that panel. operate snapshots the tree into a preorder list and opens the dialog. The
 * panel calls findSelected, which scans that list forward or backward from the selected node and
 * offers one wrap-around retry. Closing the dialog writes panel settings back, and eventOccurred
 * keeps the resolver, regex flag and description-search setting in sync.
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
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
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
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * 本ツール中のファイルの探索を行う操作を表すFileOperatorです。
 */
public class SearchDocumentFileOperator
    extends FileOperatorBase
    implements DocumentSearchPanel.DocumentSearchPanelListener {

    /**
     * リソースを登録
     */
    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * ファイルオペレータID
     */
    private static final String ID = "xwexplorer.menu.searchDocument";

    /**
     * フレーム
     */
    private Frame m_frame;

    /**
     * 探索ダイアログ
     */
    private JDialog m_dialog;

    /**
     * 文書探索パネル
     */
    private DocumentSearchPanel m_panel;

    /**
     * 文書探索オプション
     */
    private DocumentSearchOption m_option;

    /**
     * 検索オプションモデル
     */
    private FindOptionModel m_findOptionModel;

    /**
     * ツリー
     */
    private JTree m_tree;

    /**
     * ツリー上の前順走査配列
     */
    private List m_nodeList;

    /**
     * スキーマオブジェクト解決オブジェクト
     */
    private OtherSystemIdResolver m_resolver;

    /**
     * コンストラクタ
     * @param editor エディタ
     */
    public SearchDocumentFileOperator(Editor editor) {
        super(editor);
        // 文書探索オプションを取得
        m_option = (DocumentSearchOption)
            editor.getProperty(DocumentSearchOption.TYPE);
        // 文書探索オプションが存在しない場合は新規にオプションを作成
        if (m_option == null) {
            // The new option is stored on the editor, so later lookups under the same key get this
            // object and its settings persist between uses.
            m_option = new DocumentSearchOption();

            editor.setProperty(DocumentSearchOption.TYPE, m_option);
        }

        // 正規表現の使用設定をFindOptionModelから反映する
        m_findOptionModel = (FindOptionModel) editor.getOptionManager().getOptionModel(FindOptionModel.TYPE);

        // The document search starts with the same regex setting as the global find options;
        // without that model, the option keeps its own default.
        if (m_findOptionModel != null) {
            m_option.setUseRegexp(m_findOptionModel.isUseRegexp());
        }

        // 検索パネルの生成
        m_panel = new DocumentSearchPanel();
        // The panel reports its Find and Close buttons back to this operator through the listener
        // methods below.
        m_panel.setDocumentSearchPanelListener(this);

        // ロケータ参照処理の設定を取得する
        ExplorerOptionModel modelExplorerEditor = 
            (ExplorerOptionModel) editor.getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        
        // Searching by document description is offered only when locator reference processing is
        // enabled in the explorer options.
        if (modelExplorerEditor != null) {
            boolean isEnableResourceFind = 
                    modelExplorerEditor.isProcessLocatorReferencesEnabled();
            m_panel.setSearchByDocumentDescEnabled(isEnableResourceFind);
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Operator#dispose()
     */
    public void dispose() {
        super.dispose();

        // After dispose, every field is null, so operate and findSelected would fail;
        // updateOptions guards against this with its null checks.
        if (m_dialog != null) {
            m_dialog.dispose();
        }
        m_dialog = null;
        m_frame = null;

        m_panel = null;
        m_option = null;
        m_findOptionModel = null;
        m_tree = null;
        m_nodeList = null;
        m_resolver = null;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#getShortFunctionName()
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuSearch");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#getFunctionName()
     */
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.panel.searchDocument");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#getFunctionDescription()
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage(
            "xwexplorer.panel.searchDocumentDesc");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#getTargetName()
     */
    public String getTargetName() {
        return MessageCreator.createMessage("label.file");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#acceptAll(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean acceptAll(EditorComponent comp) {
            // Reports true for any component, unlike the per-file accept below.
            return true;
    }

    /* 
     * 常にfalse．Javadoc継承
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#accept(short, java.lang.String, java.lang.String)
     */
    public boolean accept(short type, String systemId, String namespace) {
        // Rejects every individual file type; this menu item is not tied to the selected files.
        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.impl.MenuItemBase#isFunctionEnabled(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isFunctionEnabled(EditorComponent comp) {
        // ダイアログを初期化
        initDialog();
        // initDialog runs first so m_frame is set. The item is enabled only when the editor sits
        // in a frame and the component is an explorer left pane, which is the type that operate
        // casts to.
        return super.isFunctionEnabled(comp)
            && (m_frame != null)
            && (comp instanceof XWandExplorerLeftPaneBase);
    }

    /**
     * ダイアログを初期化します。全く初期化されていない場合のみ初期化を行うため、
     * 複数回初期化されることはありません。
     */
    private void initDialog() {
        // The null frame check makes this a one-time setup, so the same dialog and panel are
        // reused by every later operate call.
        if ((m_frame == null)) {
            // ダイアログを初期化
            m_frame = SwingUtils.getFrameAncestor(m_editor.getComponent());
            // 表示部のダイアログ
            m_dialog = new JDialog(m_frame,
                MessageCreator.createMessage("common.menuSearch"), true);
            m_dialog.getContentPane().add(m_panel);
            m_dialog.setResizable(false);
            // Closing by the window button, by Escape or through closeSelected all dispose the
            // dialog, and disposal fires windowClosed, which calls updateOptions.
            m_dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            m_dialog.pack();
            SwingUtils.setDisposeOnEscapeEnabled(m_dialog);

            m_dialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent evt) {
                    updateOptions();
                }
            });
        }
    }

    /**
     * ファイルオペレータを実行します。
     */
    public boolean operate(EditorComponent comp, short[] types,
        String[] names, String[] systemIds) {
        // 探索ツリーの前順配列を生成
        m_tree = ((XWandExplorerLeftPaneBase) comp).getExplorerPanel().getTree();
        // The preorder snapshot is rebuilt on each open, so searches reflect the tree as it is
        // when the dialog appears.
        m_nodeList = getAllTreeNodesByPreOrder(m_tree);
        // オプションを反映
        m_panel.updateOptionsGUI(m_option);
        // センタリングして表示
        SwingUtils.centeringComponent(m_frame, m_dialog);
        // The dialog is modal, so this call blocks until it closes; findSelected runs through the
        // listener while it is open.
        m_dialog.setVisible(true);

        return true;
    }

    /**
     * 文書探索パネルからの「閉じる」の通知です。
     * @see DocumentSearchPanel.DocumentSearchPanelListener#closeSelected()
     */
    public void closeSelected() {
        m_dialog.dispose();
    }

    /**
     * ダイアログを閉じた際にオプションを更新します。
     */
    final void updateOptions() {
        // These null checks cover a windowClosed event that arrives after dispose has cleared the
        // fields.
        if (m_panel != null && m_option != null && m_editor != null) {
            // オプションを更新
            m_panel.updateOptions(m_option);

            // 正規表現の使用オプションの変更を通知
            if (m_findOptionModel != null
                && m_findOptionModel.isUseRegexp() != m_option.isUseRegexp()) {
                // The global model is updated and an event dispatched only when the flag actually
                // changed; passing this as source makes eventOccurred skip its own event.
                m_findOptionModel.setUseRegexp(m_option.isUseRegexp());

                m_editor.getModelEventManager().dispatchModelEvent(
                    this,
                    m_findOptionModel,
                    FindOptionModel.FIND_OPTION_CHANGED);
            }
        }
    }

    /**
     * 探索パネルの「探索」ボタン押下時の処理です。
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.DocumentSearchPanel.DocumentSearchPanelListener#findSelected(java.lang.String)
     */
    public void findSelected(String pattern) {
        // 最初にオプションを更新
        m_panel.updateOptions(m_option);
        TreeNode node;
        // A starting point exists only when exactly one node is selected.
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        // 単独選択でなければ起点が取れない
        node = (nodes.length == 1) ? nodes[0] : null;

        // 起点が取れない場合はルートを起点とする
        if (node == null) {
            // With no selection or a multiple selection, the search starts from the root.
            node = (TreeNode) m_tree.getModel().getRoot();
        }

        // 起点ノードの前順配列上の位置を示すインデックス
        int index = m_panel.isForward() ? -1 : m_nodeList.size();

        // 起点が取れた場合はその位置を取得
        if (node != null) {
            // The root fallback means node is never null here, so the start is always the node's
            // preorder index. For [root, A, B, C] with B selected (index 2), a forward search
            // checks C and a backward search checks A, then root. A node missing from the snapshot
            // gives -1, which scans forward from the start and backward finds nothing.
            index = m_nodeList.indexOf(node);
        }

        boolean isFind = findDocument(pattern, index);

        // When nothing matches, the user may restart. -1 or size makes findDocument cover the
        // whole list from the first or last node, including nodes before the original start.
        if (!isFind) {
            int result = JOptionPane.showConfirmDialog(
                            m_dialog,
                            MessageCreator.createMessage("msg.tryFindAgain"),
                            MessageCreator.createMessage("panel.title.confirmation"),
                            JOptionPane.OK_CANCEL_OPTION);

            if (result == JOptionPane.OK_OPTION) {
                index = m_panel.isForward() ? -1 : m_nodeList.size();
                isFind = findDocument(pattern, index);
            }
        }
    }

    /**
     * 指定したインデックス位置から、指定したパターンに合致する文書を探索
     * @param pattern 探索文字列
     * @param index 指定したインデックス位置
     * @return boolean 文書が見つかった場合はtrue
     */
    private boolean findDocument(String pattern, int index) {
        // 現在の場所を除くため、インデックスを1つずらして開始する
        // 対象外のノード(フォルダ)は単純にsearch()でfalseになるだけなので問題無い
        boolean find = false;
        // Starting at index + 1 (or index - 1 below) excludes the current node. The loop stops at
        // the first match, which search has already selected in the tree.
        if (m_panel.isForward()) {
            for (int i = index + 1, j = m_nodeList.size(); i < j; i++) {
                find = search((TreeNode) m_nodeList.get(i), pattern);

                if (find) {
                    break;
                }
            }
        } else {
            for (int i = index - 1; i >= 0; i--) {
                find = search((TreeNode) m_nodeList.get(i), pattern);

                if (find) {
                    break;
                }
            }
        }

        return find;
    }

    /**
     * 指定したノードがマッチするか探索を行い、合致する場合はノードを選択します。
     * @param node 探索されるノード
     * @param pattern 文字列パターン
     * @return boolean 合致した場合はtrue
     */
    private boolean search(TreeNode node, String pattern) {
        // 該当ノードがパターンにマッチするか判定
        if (accept(node, pattern)) {
            // Moving the selection to the match makes the next Find continue after it.
            JTreeUtils.select(m_tree, node);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 現在のノードが指定した文字列パターンにマッチするかを判定します。
     */
    private boolean accept(TreeNode node, String pattern) {
        // XBRLドキュメントノードのみを探索する
        if (node instanceof XBRLDocumentNode) {
            // Only document nodes can match, by their absolute system ID, using the stored
            // options, the panel's description flag and the cached resolver; folders and other
            // nodes always fail.
            return XWandExplorerUtils.accept(pattern,
                ((XBRLDocumentNode) node).getAbsoluteSysid(),
                m_option, m_panel.isSearchByDocumentDescEnabled(), m_resolver);
        } else {
            return false;
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getDisplayType()
     */
    public short getDisplayType() {
        // The item is shown in the popup menu.
        return FileOperateFunction.DISP_TYPE_POPUP_MENU;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.function.FileOperator#isFilterItem()
     */
    public boolean isFilterItem() {
        return false;
    }

    /**
     * 本メニュー項目はオプションを持ちません。
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#isOptionItem()
     */
    public boolean isOptionItem() {
        return false;
    }

    /**
     * 本メニュー項目の探索対象要素には抽出要素が存在しないのでfalseを返します。
     * @see com.belnonex.xml.xbrl.framework.common.MenuItem#extractFiles()
     */
    public boolean extractFiles() {
        return false;
    }

    /**
     * キーイベントによるアクセラレータの実行を許可するかを返します。
     * 修飾キーがCtrlのみの状態でFキーが押された場合のみ許可します。
     * @see com.belnonex.xml.xbrl.framework.common.impl.MenuItemBase#
     * isAccelerationEnabled(java.lang.Object)
     */
    public boolean isAccelerationEnabled(Object obj) {
        if (obj instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) obj;

            // Only plain Ctrl+F is accepted; Ctrl+Shift+F or Ctrl+Alt+F are rejected.
            if (evt.isControlDown()
                    && !evt.isAltDown()
                    && !evt.isMetaDown()
                    && !evt.isShiftDown()
                    && (evt.getKeyCode() == KeyEvent.VK_F)) {
                return true;
            }
        }

        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.Operator#getId()
     */
    public String getId() {
        return ID;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EventHandler#eventOccurred
     * (java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model,
     * com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(
            Object obj,
            Model model,
            ModelEventType type) {
        super.eventOccurred(obj, model, type);

        // Events sent by this operator are ignored. Data load caches the resolver used by accept,
        // and option events refresh the regex flag or the description-search setting.
        if ((obj != this)
            && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
            ExplorerDataModel explorerDataModel = (ExplorerDataModel) model;

            // スキーマオブジェクト解決オブジェクト
            m_resolver = explorerDataModel.getOtherSystemIdResolver();
        } else if ((obj != this)
                && (type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED))) {
            // The event's model replaces the cached one, and its regex flag is copied so the next
            // open of the dialog shows it.
            m_findOptionModel = (FindOptionModel) model;
            // FindOptionModelの正規表現設定を文書探索オプションに反映
            m_option.setUseRegexp(m_findOptionModel.isUseRegexp());
        } else if ((obj != this)
                && (type.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED))) {
            ExplorerOptionModel modelExplorerEditor = (ExplorerOptionModel) model;
            boolean isEnableResourceFind = modelExplorerEditor.isProcessLocatorReferencesEnabled();
            // The panel's description-search availability follows the locator reference setting,
            // as in the constructor.
            m_panel.setSearchByDocumentDescEnabled(isEnableResourceFind);
        }
    }

    /**
     * 指定したツリーの全てのノードを前順で取得します。
     */
    private ArrayList getAllTreeNodesByPreOrder(JTree tree) {
        ArrayList nodes = new ArrayList();

        TreeModel model = tree.getModel();
        TreeNode root = (TreeNode) model.getRoot();

        addTreeNodeByPreOrder(root, nodes);

        return nodes;
    }

    /**
     * 指定したノードとその子要素を配列に前順格納していきます。
     * @param root 格納対象のツリーノードの起点
     * @param nodes 格納対象の配列
     */
    private void addTreeNodeByPreOrder(TreeNode root, ArrayList nodes) {
        // The parent is added before its children, and children in index order. A root with
        // children A (child A1) and B gives [root, A, A1, B]. Recursion depth equals tree depth.
        nodes.add(root);

        int length = root.getChildCount();

        for (int i = 0; i < length; i++) {
            TreeNode child = root.getChildAt(i);
            addTreeNodeByPreOrder(child, nodes);
        }
    }

}
