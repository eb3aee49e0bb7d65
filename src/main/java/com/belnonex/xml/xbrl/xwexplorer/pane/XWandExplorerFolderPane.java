/*
 * Explorer pane showing the project's folder tree with a file-type filter combo box above it. The
 * filter entries are rebuilt from the file operators whenever explorer data changes, grouped by
 * target name. Picking an entry installs a node filter that keeps nodes accepted by any operator
 * in that group, then rebuilds the tree while keeping its expansion and selection. On a project
 * switch the tree's expanded paths and selected nodes are stored per project name and restored on
 * the following folder-added event. File add, move and undo events only record the files to
 * select, and the next data change applies them.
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
 * このクラスは、ファイルエクスプローラのペインです。
 * <p>
 * ファイルのフィルタリング機能を持ちます。<br />
 */
public class XWandExplorerFolderPane extends XWandExplorerLeftPaneBase {

    public static final String ID = "xwexplorer.pane.xwandexplorerfolder";

    static {
        // リソースバンドルの登録
        MessageCreator.addResourceBundle( XWandExplorerResourceKeys.RESOURCE_NAME );
    }

    private JLabel m_label;
    private JComboBox m_filterCBox;

    /**
     * Operators from the last data change; null until the first one, which therefore always builds
     * the filter entries.
     */
    private FileOperateFunction[] m_operators;

    /**
     * Maps each target name shown in the combo box to the operators sharing it; insertion order
     * matches the combo entries after the empty first entry.
     */
    private Map m_nameToOperatorListMap = new LinkedHashMap();

    /**
     * Combo index of the filter currently applied; 0 is the empty entry meaning all files, present
     * after init.
     */
    private int m_oldIndex = 0;

    /**
     * Files waiting to be selected at the next data change; null when nothing is pending.
     */
    private String[] m_selectFiles;

    /**
     * Expanded paths and selected nodes saved per project name, keyed by the project being left
     * when the project changes.
     */
    private Map m_nameToTreePathsMap = new HashMap();
    private Map m_nameToTreeNodesMap = new HashMap();

    private String m_projectName;

    /**
     * True from a project switch until the following folder-added event, which then restores saved
     * state instead of adding folders when such state exists.
     */
    private boolean m_projectChanged = false;

    
    /**
     * インスタンスを構築します。
     */
    public XWandExplorerFolderPane() {
    
    }

    /**
     * 初期処理を行います。
     */
    public void init() {

        // Base initialization runs first; m_panel, which the filter row is added to, is not
        // assigned in this class.
        super.init();

        // タイトルの設定
        setDisplayName( MessageCreator.createMessage( "xwexplorer.pane.folderTitle" ) );

        // 概要の設定
        setDescription( MessageCreator.createMessage( "xwexplorer.panel.desc.folder" ) );

        ExplorerOptionModel optionModel = ( ExplorerOptionModel )
            getParent().getOptionManager().getOptionModel( ExplorerOptionModel.TYPE );

        // Falls back to the name default when no explorer option model is registered.
        m_projectName = "default";

        if( optionModel != null ) {
            m_projectName = optionModel.getProjectName();
        }

        JPanel northPanel = new JPanel( new BorderLayout() );

        m_label = new JLabel( MessageCreator.createMessage( "xwexplorer.label.fileType" ) );
        m_filterCBox = new JComboBox();
        
        northPanel.add( m_label, BorderLayout.WEST );
        northPanel.add( m_filterCBox, BorderLayout.CENTER );
        
        m_panel.add( northPanel, BorderLayout.NORTH );
        
        // Registered before the empty entry is added: that add selects it and fires this listener,
        // but index 0 equals m_oldIndex 0, so filterChanged does nothing.
        m_filterCBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                filterChanged();
            }
        });

        m_filterCBox.setRenderer( new DefaultListCellRenderer() {
            private static final long serialVersionUID = -3469596455730247548L;

            public Component getListCellRendererComponent( JList list, Object value, int index,
                                                           boolean isSelected, boolean cellHasFocus ) {
                super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
                
                if( value instanceof String ) {
                    String val = ( String )value;
                    // The empty string is the no-filter entry and is shown with the localized
                    // label for all files.
                    if( val.length() == 0 ) {
                        setText( MessageCreator.createMessage( "common_xwand.filterAll" ) );
                    }
                }
            
                return this;
            }
        });
        
        // デフォルトのフィルタを追加
        (( DefaultComboBoxModel )m_filterCBox.getModel() ).addElement( "" );
    }

    
    protected XWandExplorerPanelBase createPanel() {
        return new XWandExplorerFolderPanel();
    }
    
    
    protected boolean useSystemIdOfSelectedNode() {
        // ツールチップをシステム識別子にする
        return true;
    }
    
    /**
     * データプロバイダのIDを取得します。
     *
     * @return データプロバイダのID
     */
    public String getId() {
        return ID;
    }

    /**
     * このインスタンスのコピーを生成します。
     *
     * @return コピーされたインスタンス
     */
    public EditorCore newInstance() {
        return new XWandExplorerFolderPane();
    }

    /**
     * モデルイベント通知を受けます。
     */
    public void eventOccurred( Object source, Model model, ModelEventType type ) {
        super.eventOccurred( source, model, type );
        
        // Every branch ignores events this pane sent itself.
        if( source != this && type.isEventTypeSupported( ProjectModel.PROJECT_CHANGED ) ) {
            ProjectModel projectModel = ( ProjectModel )model;

            // Expansion and selection are saved under the project being left, before m_projectName
            // takes the new name.
            JTree tree = m_explorerPanel.getTree();
            
            // ツリーの状態を保存
            m_nameToTreePathsMap.put( m_projectName, JTreeUtils.getExpandedTreePaths( tree ) );
            m_nameToTreeNodesMap.put( m_projectName, JTreeUtils.getSelectedTreeNodes( tree ) );

            // 新しい名前に更新
            m_projectName = projectModel.getName();
            
            // Tells the next folder-added event to try restoring the new project's saved state.
            m_projectChanged = true;
            
            // 保存された復元情報は利用しない。
            (( XWandExplorerFolderPanel )m_explorerPanel ).setRestoreTreeEnabled( false );
        }
        else if( source != this && type.isEventTypeSupported( ProjectModel.FOLDER_ADDED ) ) {
            ProjectModel projectModel = ( ProjectModel )model;

            String[] folders = projectModel.getFolders();
            
            if( m_projectChanged ) {
                // 状態を復元
                JTree tree = m_explorerPanel.getTree();
                TreePath[] paths = ( TreePath[] )m_nameToTreePathsMap.get( m_projectName );
                TreeNode[] nodes = ( TreeNode[] )m_nameToTreeNodesMap.get( m_projectName );
                
                // Restoring needs both arrays; a project seen for the first time has neither, so
                // its folders are added as usual.
                if( paths == null || nodes == null ) {
                    // 復元項目がない場合
                    ( ( XWandExplorerFolderPanel )m_explorerPanel ).setAddedFolders( folders );
                }
                else {
                    // When restoring, the folders are not passed to setAddedFolders; the saved
                    // expansion and selection are applied to the tree as it stands.
                    JTreeUtils.expandPaths( tree, paths );
                    JTreeUtils.select( tree, nodes );
                }
                
                // The flag is consumed by this one event, so later folder additions take the else
                // branch.
                m_projectChanged = false;
                
                (( XWandExplorerFolderPanel )m_explorerPanel ).setRestoreTreeEnabled( true );
            }
            else {
                // 新規に追加
                ( ( XWandExplorerFolderPanel )m_explorerPanel ).setAddedFolders( folders );
            }
        }
        else if( source != this && type.isEventTypeSupported( FileModel.FILE_ADDED ) ) {
            FileModel fileModel = ( FileModel )model;
            
            // Only recorded here; explorerDataChanged selects these files on the next data change.
            m_selectFiles = fileModel.getFiles();
        }
        else if( source != this && type.isEventTypeSupported( FileModel.FILE_MOVED_EXEC ) ) {
            FileModel fileModel = ( FileModel )model;
            
            // After a move the new locations are the ones to select, while an undo selects the
            // original file list.
            m_selectFiles = fileModel.getFilesNew();
        }
        else if( source != this && type.isEventTypeSupported( FileModel.FILE_MOVED_UNDO ) ) {
            FileModel fileModel = ( FileModel )model;

            m_selectFiles = fileModel.getFiles();
        }
        else if( source != this && type.isEventTypeSupported( XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED ) ) {
            FileModel fileModel = ( FileModel )model;

            m_selectFiles = fileModel.getFiles();
        }
    }
    
    /**
     * モデルの選択状態変化通知
     *
     * @param source 発信元
     * @param model モデル
     */
    public void modelSelectionChanged( Object source, Model model ) {

        super.modelSelectionChanged( source, model );

        if( source != this && model.isModelTypeSupported( ProjectModel.TYPE ) ) {
            ProjectModel projectModel = ( ProjectModel )model;

            String[] folders = projectModel.getFolders();
            
            // Only when the panel finds the project's folders in the tree is this pane brought to
            // the front, and only if it is not already selected.
            if( ( ( XWandExplorerFolderPanel )m_explorerPanel ).selectTree( folders ) ) {
                if( !isSelected() ) {
                    setSelected( true );
                }
            }
        }
    }

    /**
     * エラー通知
     *
     * @param tree エラーが発生したツリー
     * @param error エラー
     * @return 処理済みの場合true
     */
    protected boolean errorOccurred( JTree tree, ClassifiedError error ) {
        
        boolean errorCleard = super.errorOccurred( tree, error );

        // Activates this pane only when the base handler reports the error as handled.
        if( errorCleard && !isSelected() ) {
            // ツリーにエラーがあるので、当ペインをアクティブにする。
            setSelected( true );
        }
        
        return errorCleard;
    }
    
    /**
     * データモデルイベント通知
     */
    protected void explorerDataChanged( ExplorerDataModel model ) {
        
        super.explorerDataChanged( model );

        // 選択された項目が変わっていたらフィルタを再構築
        FileOperateFunction[] operators = XWandExplorerUtils.getFileOperators(
                                                    getFileSelectorResolver().getAllFileSelectors() );

        // Arrays.equals compares element by element with equals, so the combo box is rebuilt only
        // when the operator list changes; the first call always rebuilds since m_operators is
        // null.
        if( m_operators == null || !Arrays.equals( operators, m_operators ) ) {
            // フィルタに変化があったので再構築
            m_operators = operators;
            updateFilter();
        }

        // The pending selection is applied once and then cleared, so a later data change does not
        // reselect the same files.
        if( m_selectFiles != null ) {
            selectTreeNodes( m_selectFiles );

            m_selectFiles = null;
        }
    }

    /**
     * フィルタ項目を更新します。
     */
    private void updateFilter() {
        m_nameToOperatorListMap.clear();
        
        DefaultComboBoxModel model = ( DefaultComboBoxModel )m_filterCBox.getModel();
        // Emptying the model and adding the empty entry again selects that entry and fires
        // filterChanged; if a filter was active, index 0 differs from m_oldIndex and the tree is
        // rebuilt unfiltered.
        model.removeAllElements();

        model.addElement( "" );
        
        for( int i = 0; i < m_operators.length; i++ ) {
            FileOperateFunction operator = m_operators[i];
            
            // Operators that are not filter items or are disabled for this pane contribute no
            // entry.
            if( !operator.isFilterItem() ) {
                continue;
            }

            if( !operator.isFunctionEnabled( this ) ) {
                continue;
            }

            String targetName = operator.getTargetName();
            
            // Operators without a target name are dropped from the filter.
            if( targetName != null ) {
                List list = ( List )m_nameToOperatorListMap.get( targetName );
                // A name gets one combo entry the first time it is seen. For example, A and B with
                // target name Schema and C with Linkbase give entries empty, Schema, Linkbase,
                // with Schema mapped to A and B.
                if( list == null ) {
                    model.addElement( targetName );

                    list = new ArrayList();
                    m_nameToOperatorListMap.put( targetName, list );
                }

                // The same operator appearing twice in m_operators is kept once in its group.
                if( !list.contains( operator ) ) {
                    list.add( operator );
                }
            }
        }
    }

    /**
     * フィルタが変更されました。
     */
    private void filterChanged() {
    
        int index = m_filterCBox.getSelectedIndex();

        // An index of -1 means no selection, and selecting the index already applied changes
        // nothing.
        if( index < 0 || index == m_oldIndex ) {
            // 何もしない
        }
        else {
            XWandExplorerFolderPanel panel = ( XWandExplorerFolderPanel )m_explorerPanel;
            
            // Cleared first so that index 0, or a name with no operator list, leaves the tree
            // unfiltered.
            panel.setNodeFilter( null );

            if( index > 0 ) {
                // フィルタを設定
                String targetName = ( String )m_filterCBox.getSelectedItem();
        
                List list = ( List )m_nameToOperatorListMap.get( targetName );
        
                if( list != null ) {
                    FileOperateFunction[] operators = new FileOperateFunction[list.size()];
        
                    list.toArray( operators );

                    panel.setNodeFilter( new MyNodeFilter( operators ) );
                }
            }

            // Selected nodes and expanded paths are captured before rebuildTree and applied again
            // after it, so the user keeps their place wherever those nodes remain.
            JTree tree = panel.getTree();

            // フィルタリング
            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes( tree );
            TreePath[] paths = JTreeUtils.getExpandedTreePaths( tree );
            panel.rebuildTree();
            JTreeUtils.expandPaths( tree, paths );
            JTreeUtils.select( tree, nodes );

            if( paths.length == 0 && nodes.length == 0 ) {
                // 展開状態も選択状態もないときは展開状態を初期化
                panel.initTreeExpansion();
                
            }

            clearRemoveViewList();

            // Recorded so that selecting this same index again is ignored.
            m_oldIndex = index;

            // ラベルの設定
            Font labelFont = m_label.getFont();

            // Index 0 restores the look-and-feel label color and plain style; any filter shows the
            // label bold and blue as a cue that the tree is filtered.
            if( index == 0 ) {
                m_label.setForeground(
                        UIManager.getColor( "Label.foreground" ) );
                m_label.setFont( new Font( labelFont.getName(), Font.PLAIN, labelFont.getSize() ) );
            }
            else {
                m_label.setForeground( Color.BLUE );
                m_label.setFont( new Font( labelFont.getName(), Font.BOLD, labelFont.getSize() ) );
            }
        }
    }

    /**
     * Node filter that accepts a node when at least one operator of the chosen group accepts it.
     */
    private static class MyNodeFilter implements NodeFilter {

        private FileOperateFunction[] m_operators;

        /**
         * インスタンスを構築します。
         *
         * @param operators 受け入れるオペレータの配列
         */
        public MyNodeFilter( FileOperateFunction[] operators ) {
            m_operators = operators;
        }

        /**
         * 指定されたノードを受け入れる場合<code>true</code>を返します。
         *
         * @param node ドキュメントノード
         * @return 受け入れる場合true
         *
         * @see com.belnonex.xml.xbrl.swing.xwand.NodeFilter#accept(
         *   com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode )
         */
        public boolean accept( XBRLDocumentNode node ) {

            // Type, escaped absolute path and target namespace are computed once per node and
            // handed to each operator; the loop stops at the first acceptance, and an empty array
            // accepts nothing.
            short nodeType = node.getType();

            String absoluteTaxonomyPath = XWandExplorerUtils.toEscapedAbsoluteURIString(
                                                                        node.getAbsoluteSysid() );
            String targetNamespace = XWandExplorerUtils.getTargetNamespace( node );

            for( int i = 0; i < m_operators.length; i++ ) {
                FileOperateFunction operator = m_operators[i];

                if( operator.accept( nodeType, targetNamespace, absoluteTaxonomyPath ) ) {
                    return true;
                }
            }

            return false;
        }
    }
}
