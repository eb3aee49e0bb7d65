/*
 * Left-hand folder pane of the explorer: it shows the project's folder tree, lets the user narrow
 * it by file type, and keeps the tree state across project switches. The file-type combo box is
 * filled from FileOperateFunction instances grouped by target name. Choosing an entry installs a
 * MyNodeFilter on the panel, rebuilds the tree while keeping expansion and selection, and restyles
 * the label. On a project change the current tree state is stored under the old project name, and
 * the next FOLDER_ADDED event either restores it or starts the tree fresh. File events only record
 * pendingFiles, which are selected on the next explorerDataChanged call.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.NodeFilter;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerFolderPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ファイル：XWandExplorerFolderPane.java<br>
 *
 */
public class XWandExplorerFolderPane extends XWandExplorerLeftPaneBase {

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "xwexplorer.pane.xwandexplorerfolder";

    static {
        // Registers the explorer resource bundle once per class load, so the createMessage keys
        // used below resolve.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** ファイルタイプ ラベル */
    private JLabel fileTypeLabel;

    /** ファイルタイプ 選択コンポーネント */
    private JComboBox fileTypeComboBox;

    /**
     * 利用可能な FileOperateFunction の配列．
     * XWandExplorerUtils.getFileOperators()で取得したもの．
     */
    private FileOperateFunction[] fileOperators;

    /** 対象名 → FileOperateFunction の List */
    private Map filtersByTarget = new LinkedHashMap();

    /** 現在選択されているフィルタのインデックス */
    private int selectedFilterIndex = 0;

    /** 未処理の選択ファイルSystemId */
    private String[] pendingFiles;

    /** プロジェクトごとのツリー展開パス */
    private Map expandedPathsByProject = new HashMap();
    /** プロジェクトごとの選択ノード */
    private Map selectedNodesByProject = new HashMap();

    /** 現在選択されているプロジェクト名 */
    private String currentProjectName;

    /** プロジェクト切り替え後のツリー復元待ちの場合は、true。 */
    private boolean restoreTreePending = false;

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
     */
    public void init() {
        // The base initialisation runs before m_panel gets the type panel added below.
        super.init();

        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.folderTitle"));
        setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.folder"));

        ExplorerOptionModel optionModel = (ExplorerOptionModel) getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        // "default" is the project name only when no explorer option model is registered;
        // otherwise the option's project name replaces it.
        currentProjectName = "default";
        if (optionModel != null) {
            currentProjectName = optionModel.getProjectName();
        }

        JPanel typePanel = new JPanel(new BorderLayout());
        fileTypeLabel = new JLabel(MessageCreator.createMessage("xwexplorer.label.fileType"));
        fileTypeComboBox = new JComboBox();
        typePanel.add(fileTypeLabel, BorderLayout.WEST);
        typePanel.add(fileTypeComboBox, BorderLayout.CENTER);
        // The label and the combo box form one row placed north of the existing panel content.
        m_panel.add(typePanel, BorderLayout.NORTH);

        fileTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every combo action, including selections the user makes, ends in applyFilter.
                // applyFilter itself ignores re-selection of the index already applied.
                XWandExplorerFolderPane.filterSelectionChanged(XWandExplorerFolderPane.this);
            }
        });

        fileTypeComboBox.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = -3469596455730247548L;

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // The empty-string entry is displayed with the localised "all" text, but its value
                // stays "". As a result, index 0 always means "no filter".
                if (value instanceof String && ((String) value).length() == 0) {
                    this.setText(MessageCreator.createMessage("common_xwand.filterAll"));
                }
                return this;
            }
        });

        // 「選択なし」(無条件全選択)の選択肢を先に追加する．
        ((DefaultComboBoxModel) fileTypeComboBox.getModel()).addElement("");

        return;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#createPanel()
     */
    protected XWandExplorerPanelBase createPanel() {
        return new XWandExplorerFolderPanel();
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#useSystemIdOfSelectedNode()
     */
    protected boolean useSystemIdOfSelectedNode() {
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
    public String getId() {
        return ID;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        return new XWandExplorerFolderPane();
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType evType) {
        super.eventOccurred(source, model, evType);
        // Each branch tests source != this, so events this pane published itself only reach the
        // base handler.
        if (source != this && evType.isEventTypeSupported(ProjectModel.PROJECT_CHANGED)) {
            ProjectModel projectModel = (ProjectModel) model;

            // 展開状態・選択状態記憶
            JTree tree = m_explorerPanel.getTree();
            // The tree state is read before currentProjectName is overwritten. It is therefore
            // stored under the project being left; reversing the order would file it under the new
            // project.
            TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(tree);
            TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(tree);
            expandedPathsByProject.put(currentProjectName, expandedPaths);
            selectedNodesByProject.put(currentProjectName, selectedNodes);

            // 書き換え
            currentProjectName = projectModel.getName();

            // ツリー復元待ちに
            restoreTreePending = true;
            ((XWandExplorerFolderPanel) m_explorerPanel).setRestoreTreeEnabled(false);
        } else if (source != this && evType.isEventTypeSupported(ProjectModel.FOLDER_ADDED)) {
            ProjectModel projectModel = (ProjectModel) model;
            String[] folders = projectModel.getFolders();
            // Restoring happens only on the first FOLDER_ADDED after a project switch. Until then,
            // setRestoreTreeEnabled(false) stays in force on the panel.
            if (restoreTreePending) {
                JTree tree = m_explorerPanel.getTree();
                TreePath[] expandedPaths = (TreePath[]) expandedPathsByProject.get(currentProjectName);
                TreeNode[] selectedNodes = (TreeNode[]) selectedNodesByProject.get(currentProjectName);
                // Both arrays must be present. A project never shown before has no entries in
                // either map and gets setAddedFolders instead.
                if (expandedPaths != null && selectedNodes != null) {
                    // （１度以上表示されたプロジェクト）ノードの展開・選択状態を復元。
                    JTreeUtils.expandPaths(tree, expandedPaths);
                    JTreeUtils.select(tree, selectedNodes);
                } else {
                    // （初めて表示されるプロジェクト）初期状態にする。
                    ((XWandExplorerFolderPanel) m_explorerPanel).setAddedFolders(folders);
                }
                // The flag is cleared here, so later folder additions take the plain
                // setAddedFolders branch.
                restoreTreePending = false;
                ((XWandExplorerFolderPanel) m_explorerPanel).setRestoreTreeEnabled(true);
            } else {
                ((XWandExplorerFolderPanel) m_explorerPanel).setAddedFolders(folders);
            }
        } else if (source != this && evType.isEventTypeSupported(FileModel.FILE_ADDED)) {
            FileModel fileModel = (FileModel) model;
            // Only recorded here; the files are selected once explorerDataChanged runs with the
            // reloaded data.
            this.pendingFiles = fileModel.getFiles();
        } else if (source != this && evType.isEventTypeSupported(FileModel.FILE_MOVED_EXEC)) {
            FileModel fileModel = (FileModel) model;
            // After a move, the new locations are the ones to select.
            this.pendingFiles = fileModel.getFilesNew();
        } else if (source != this && evType.isEventTypeSupported(FileModel.FILE_MOVED_UNDO)) {
            FileModel fileModel = (FileModel) model;
            // Undoing a move selects the original locations again.
            this.pendingFiles = fileModel.getFiles();
        } else if (source != this && evType.isEventTypeSupported(XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED)) {
            this.pendingFiles = ((FileModel) model).getFiles();
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        super.modelSelectionChanged(source, model);

        // When another pane selects a project model and selectTree reports a match, this pane
        // makes itself the selected pane.
        if (source != this && model.isModelTypeSupported(ProjectModel.TYPE)) {
            ProjectModel projectModel = (ProjectModel) model;
            String[] folders = projectModel.getFolders();
            if (((XWandExplorerFolderPanel) m_explorerPanel).selectTree(folders)) {
                if (!this.isSelected()) {
                    this.setSelected(true);
                }
            }
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#errorOccurred(javax.swing.JTree,
     *      com.belnonex.xml.xbrl.util.error.ClassifiedError)
     */
    protected boolean errorOccurred(JTree tree, ClassifiedError e) {
        // The base decides whether an error was shown. Whenever it reports true, this pane is also
        // made the selected pane.
        boolean errorOccurred = super.errorOccurred(tree, e);
        if (errorOccurred) {
            if (!this.isSelected()) {
                this.setSelected(true);
            }
        }
        return errorOccurred;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#explorerDataChanged(com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel)
     */
    protected void explorerDataChanged(ExplorerDataModel edmodel) {
        super.explorerDataChanged(edmodel);

        // The operators are recomputed from every file selector on each data change.
        FileOperateFunction[] newFileOperators = XWandExplorerUtils.getFileOperators(this
                .getFileSelectorResolver().getAllFileSelectors());
        // The filter list is rebuilt on the first call, when fileOperators is null. After that it
        // is rebuilt only when the new array differs element by element and in order, as
        // Arrays.equals compares them.
        if (fileOperators == null || !Arrays.equals(newFileOperators, this.fileOperators)) {
            this.fileOperators = newFileOperators;
            rebuildFilterItems();
        }

        // The pending selection is applied once and then dropped. A second data change does not
        // select the same files again.
        if (pendingFiles != null) {
            selectTreeNodes(pendingFiles);
            pendingFiles = null;
        }
    }

    /**
     * フィルタ選択肢を再構築する．
     */
    private void rebuildFilterItems() {
        // The map and the combo model are emptied together, so combo indexes 1..n keep matching
        // the map's insertion order.
        this.filtersByTarget.clear();
        DefaultComboBoxModel model = (DefaultComboBoxModel) this.fileTypeComboBox.getModel();
        model.removeAllElements();
        // 「選択なし」(無条件全選択)の選択肢を先に追加する．
        model.addElement("");

        for (int i = 0; i < this.fileOperators.length; ++i) {
            FileOperateFunction fileOperator = this.fileOperators[i];
            // Only operators that are filter items and are enabled for this pane contribute an
            // entry.
            if (fileOperator.isFilterItem()
                && fileOperator.isFunctionEnabled(this)) {
                String target = fileOperator.getTargetName();
                // Operators without a target name have no entry to belong to and are skipped.
                if (target == null) {
                    continue;
                }
                List filters = (List) this.filtersByTarget.get(target);
                // The first operator for a target adds that combo entry, so each target appears
                // once, in first-seen order. Example: operators A("X"), B("Y"), C("X") give the
                // entries "", "X", "Y", with "X" mapped to [A, C] and "Y" mapped to [B].
                if (filters == null) {
                    model.addElement(target);
                    filters = new ArrayList();
                    this.filtersByTarget.put(target, filters);
                }

                // 一応，重複チェックをする．同じ一員がすでに存在する場合は追加しない．
                if (!filters.contains(fileOperator)) {
                    filters.add(fileOperator);
                }
            }
        }
    }

    /**
     * 選択されたフィルタを適用する．
     */
    private void applyFilter() {
        // getSelectedIndex is -1 when nothing is selected. Both -1 and the index already applied
        // leave the tree untouched. Since selectedFilterIndex starts at 0, choosing "" first does
        // nothing.
        int selectedIndex = this.fileTypeComboBox.getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex != this.selectedFilterIndex) {
            XWandExplorerFolderPanel panel = (XWandExplorerFolderPanel) this.m_explorerPanel;
            // 新しいフィルタに更新する．
            panel.setNodeFilter(null);
            if (selectedIndex > 0) {
                // １つ以上のフィルタが選択されている場合

                String selectedKey = (String) this.fileTypeComboBox.getSelectedItem();
                List filters = (List) this.filtersByTarget.get(selectedKey);
                if (filters != null) {
                    FileOperateFunction[] operators = new FileOperateFunction[filters.size()];
                    filters.toArray(operators);
                    panel.setNodeFilter(new MyNodeFilter(operators));
                }
            }

            // ツリーを再構築する．
            JTree tree = panel.getTree();
            // 選択状態と展開状態をできるだけ維持する．
            TreeNode[] prevSelectedNodes = JTreeUtils.getSelectedTreeNodes(tree);
            // The selection and expansion are captured before rebuildTree and re-applied
            // afterwards, so the user's view survives a filter change where the nodes still exist.
            TreePath[] prevExpandedPaths = JTreeUtils.getExpandedTreePaths(tree);
            panel.rebuildTree();
            JTreeUtils.expandPaths(tree, prevExpandedPaths);
            JTreeUtils.select(tree, prevSelectedNodes);

            // If nothing was expanded or selected before the rebuild, the panel's default
            // expansion is used instead.
            if (prevExpandedPaths.length == 0 && prevSelectedNodes.length == 0) {
                // ツリーの展開状態を初期化する．
                panel.initTreeExpansion();
            }

            // 表示内容をクリアする．
            this.clearRemoveViewList();
            // Recording the index lets a repeated selection of the same entry skip the rebuild.
            this.selectedFilterIndex = selectedIndex;

            // ラベルの表示状態を変更する．
            Font oldFont = this.fileTypeLabel.getFont();
            // No filter gives the label the default label colour in plain style. Any filter turns
            // it blue and bold, keeping the font name and size.
            if (selectedIndex == 0) {
                // 絞込なしに切り替わった場合
                this.fileTypeLabel.setForeground(UIManager.getColor("Label.foreground"));
                this.fileTypeLabel.setFont(new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize()));
            } else {
                // 絞込ありに切り替わった場合
                this.fileTypeLabel.setForeground(Color.BLUE);
                this.fileTypeLabel.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
            }
        }
    }

    /**
     * フィルタの選択が変化したときに呼び出される．
     */
    static void filterSelectionChanged(XWandExplorerFolderPane pane) {
        // Static entry point used by the anonymous combo listener to reach the private
        // applyFilter.
        pane.applyFilter();
    }

    /**
     * 指定された FileOperateFunction のいずれかが受け入れるノードを通す NodeFilter の実装。
     */
    static private class MyNodeFilter implements NodeFilter {
        /**
         * The array is kept exactly as passed in. In applyFilter it always holds at least one
         * operator, because a target's list gets its first member when the target is created.
         */
        private FileOperateFunction[] functions;

        public MyNodeFilter(FileOperateFunction[] functions) {
            this.functions = functions;
        }

        /**
         * <code>node</code> が表わすファイルを， このフィルタリング用の関数で選択するか否かを判断する．
         * 
         * @param node フィルタリングの対象となる
         * @return フィルタリング用の関数で選択する場合には true を， 選択しない場合には false
         * @see FileOperateFunction#accept(short, String, String)
         */
        public boolean accept(XBRLDocumentNode node) {
            short nodeType = node.getType();
            // The node's system ID is converted to an escaped absolute URI string before the
            // functions see it.
            String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(node.getAbsoluteSysid());
            String ns = XWandExplorerUtils.getTargetNamespace(node);

            // The functions are combined with OR: the first one that accepts the node ends the
            // loop. With an empty array every node would be rejected.
            for (int i = 0; i < functions.length; i++) {
                if (functions[i].accept(nodeType, ns, sysId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
