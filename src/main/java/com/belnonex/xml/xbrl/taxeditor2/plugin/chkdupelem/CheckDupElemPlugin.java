/*
 * Finds elements in a loaded taxonomy whose names or labels look alike, and lets the user merge
 * them into one. initialize adds a Tools menu entry, which stays disabled until a taxonomy-loaded
 * event stores the taxonomy set, and wires the result tree for selection, the M key, and drag and
 * drop. checkDupElem fills the settings dialog from the shared ComparisonInfo and writes the
 * accepted values back. It then runs CheckDupElemTask on a background thread locked on the editor
 * and hands the result map to dispResult on the Swing thread, which shows it in a new window.
 * Merges go through the editor's ElementMergeFunction: the M key merges a node's siblings into it,
 * and dropping dragged nodes onto a node merges them into that node.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementMergeFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.CheckDupElemMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.panel.CheckDupElemResultPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.panel.CheckDupElemSettingPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res.CheckDupElemResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.task.CheckDupElemTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultElemDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ComparisonInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * check duplicated elements
 */
public final class CheckDupElemPlugin implements Plugin {
    /**
     * Created once and reused for every run; checkDupElem refills it from m_compInfo before each
     * dialog, so it shows the last accepted settings.
     */
    private CheckDupElemSettingPanel m_settingPanel;
    /**
     * Created once; each new result window adds this same panel to its own content.
     */
    private CheckDupElemResultPanel m_resultPanel;
    private JTree m_tree;
    /**
     * Set by initialize and cleared by dispose; the background check thread also uses it as its
     * lock object.
     */
    TaxonomyEditor m_editor;
    /**
     * Null until a TAXONOMY_LOADED event arrives; the menu entry is disabled until then because
     * checkDupElem and getLabelRoles read it.
     */
    private TaxonomySet m_taxonomySet;
    /**
     * Holds the last accepted settings across runs; dispResult reads it to choose the window title
     * and the editor-view mode.
     */
    private ComparisonInfo m_compInfo = new ComparisonInfo();
    
    /**
     * The current result window; dispResult and dispose close it before it is replaced or
     * released.
     */
    private JFrame m_frame;

    /** デフォルトコンストラクタ */
    public CheckDupElemPlugin() {
    }

    /** 初期化処理 */
    public void initialize(EditorComponent component) {
        // Assumes the host component is a TaxonomyEditor; any other type throws ClassCastException
        // here.
        m_editor = (TaxonomyEditor)component;

        // Add Menu
        DefaultMenuProvider provider = new DefaultMenuProvider();
        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        
        final DefaultMenuItemInfo checkDupElemInfo = new CheckDupElemMenuInfo();
        // Starts disabled; the model listener below enables it once a taxonomy has been loaded.
        checkDupElemInfo.setEnabled( false );
        checkDupElemInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo mii) {
                checkDupElem();
            }
        });
        toolMenuInfo.addChild(checkDupElemInfo);
        
        provider.addMenu(toolMenuInfo);
        
        m_editor.getMenuManager().addMenuProvider(provider); 

        // add ModelEventListener
        m_editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object src, Model model, ModelEventType type) {
                // A later load replaces the stored set, so the next check runs against the newest
                // taxonomy.
                if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                    TaxonomySetModel tsModel = (TaxonomySetModel) model;
                    m_taxonomySet = tsModel.getTaxonomySet();
                    checkDupElemInfo.setEnabled( true );
                } else if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
                    EditorViewModel evModel = (EditorViewModel) model;
                    EditorView ev = evModel.getEditorView();
                    // Passes the active editor view to the result panel, which uses it when
                    // setUseEditorView is on.
                    m_resultPanel.setEditorView(ev);
                }
            }
        });
        
        m_settingPanel = new CheckDupElemSettingPanel();
        
        m_resultPanel = new CheckDupElemResultPanel();
        // The tree belongs to the result panel; selection, key, drop and drag handling are all
        // attached to it here.
        m_tree = m_resultPanel.getTree();
        m_tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                treeSelectionChanged();
            }
        });
        m_tree.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Pressing M merges every other element under the selected node's parent into the
                // selected element.
                if (e.getKeyCode() == KeyEvent.VK_M) {
                    merge();
                }
            }
        });
        
        // attach DropLisner
        MyDropTargetListener dropTargetListener = new MyDropTargetListener(this);
        // The true argument makes the drop target active, so drops onto result nodes reach
        // MyDropTargetListener.
        new DropTarget(m_tree, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetListener, true);

        // attach DragGestureLisnter 
        CursorDragSourceListener dragSrcListener = new CursorDragSourceListener();
        // Drags started in the tree carry the selected element declarations; the cursor listener
        // supplies drag feedback.
        MyDragGestureListener dragGestureListener = new MyDragGestureListener(dragSrcListener);
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(
                m_tree, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
    }

    /**
     * Synchronized on the plugin so two menu calls cannot interleave while filling and reading the
     * shared panel and m_compInfo; the check itself runs on its own thread.
     */
    protected synchronized void checkDupElem() {
        // get parent frame
        Frame parentFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
        
        m_settingPanel.setTarget( m_compInfo.getTarget());
        // Candidates are rebuilt on every call so they match the taxonomy currently loaded.
        String[] labelRoles = getLabelRoles();
        m_settingPanel.setTargetLabelRoleCandidates(labelRoles);
        m_settingPanel.setTargetLabelRole( m_compInfo.getLabelRole());
        // The rate is stored as a fraction and shown as a percent; 0.85 times 100 gives 85, and
        // Math.round guards against results such as 84.999 from floating-point math.
        m_settingPanel.setConcordanceRate((int)Math.round( m_compInfo.getRate() * 100 ) );
        m_settingPanel.setNumberOfDifferentCharacters( m_compInfo.getNumber());
        m_settingPanel.setUseConcordanceRateEnabled( m_compInfo.isUseRateEnabled());
        m_settingPanel.setCheckSameSchemaEnabled( m_compInfo.isChkSameSchema());
        m_settingPanel.setSameXLinkRoleEnabled( m_compInfo.isSameXLinkRole());
        m_settingPanel.setDelNumberEnabled( m_compInfo.isDelNumber());
        m_settingPanel.setIgnoreCaseEnabled( m_compInfo.isIgnoreCase());
        // show a dialog and get users' settings
        FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
                parentFrame, 
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.checkDupElem"),
                m_settingPanel);
        dlg.setResizable(true);
        dlg.pack();
        SwingUtils.centeringComponent(parentFrame, dlg);
        
        dlg.setVisible(true);
        // On cancel, m_compInfo keeps the previous settings and no check runs.
        if (!dlg.isAccepted()) {
            return;
        }
        // get settings
        m_compInfo.setTarget( m_settingPanel.getTarget());
        m_compInfo.setLabelRole( m_settingPanel.getTargetLabelRole());
        // Converts the percent back to a fraction; dividing by 100.0d keeps double division, so 85
        // gives 0.85 rather than the integer result 0.
        m_compInfo.setRate(m_settingPanel.getConcordanceRate() / 100.0d);
        m_compInfo.setNumber( m_settingPanel.getNumberOfDifferentCharacters());
        m_compInfo.setUseRateEnabled( m_settingPanel.isUseConcordanceRateEnabled());
        m_compInfo.setChkSameSchema( m_settingPanel.isCheckSameSchemaEnabled());
        m_compInfo.setSameXLinkRole( m_settingPanel.isSameXLinkRoleEnabled());
        m_compInfo.setDelNumber( m_settingPanel.isDelNumberEnabled());
        m_compInfo.setIgnoreCase( m_settingPanel.isIgnoreCaseEnabled());

        // create a Task for checking
        final CheckDupElemTask task = new CheckDupElemTask(m_taxonomySet, m_compInfo);
        // run the process for checking
        new Thread() {
            public void run() {
                // 排他ロック
                synchronized (m_editor) {
                    try {
                        // register the task as a handler
                        m_editor.setHandlers( task);
                        // start process and wait for end
                        task.startAndWait();
                        // show the result
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                dispResult(task.getModelToDupModelListMap());
                            }
                        });
                    } catch (final Exception e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Cancellation arrives as an exception whose cause is
                                // TaskCanceledException and is shown as a plain message; any other
                                // failure shows its text and then a generic failure message.
                                if (e.getCause() instanceof TaskCanceledException) {
                                    m_editor.showMessageDialog(e.getMessage());
                                } else {
                                    m_editor.showErrorDialog(e.getMessage());
                                    m_editor.showErrorDialog(MessageCreator.createMessage(
                                        "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.failedToProcessTaxonomy"));
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }
    
    /**
     * Retrieves Label Roles in stock.
     * @return Label Roles
     */
    private String[] getLabelRoles() {
        // it stores Label Role
        final java.util.Set labelRoles = new LinkedHashSet();
        
        // it adds the standard Label Role
        final String standardLabelRole = "http://www.xbrl.org/2003/role/label";
        // The standard label role is added first, and LinkedHashSet keeps insertion order, so the
        // dialog always lists it first, followed by other roles in the order they are found.
        labelRoles.add(standardLabelRole);
        
        // Label Link
        final LabelLink labelLink = m_taxonomySet.getLabelLink();
        // the list of AnchorList which ResourceMap has.
        final AnchorList anchorList = labelLink.getAnchors();

        // For each anchor, the loop reads the resources reached through concept-label arcs and
        // collects their locators' roles.
        final int anchorSz = anchorList.size();
        // loop by AnchorSet
        for (int i = 0; i < anchorSz; i++) {
            // ResourceModelList of Anchor
            final LinkModelList linkModels =
                labelLink.getResourceModels(anchorList.get(i), 
                    ResourceLink.FILTER_RESOLVING, null, 
                    "http://www.xbrl.org/2003/arcrole/concept-label");
                    
            final int linkSz = linkModels.size();
            // loop by ResourceModels
            for (int j = 0; j < linkSz; j++) {
                final ResourceLinkModel model = ((ResourceLinkModel) linkModels.get(j));
                final String role = model.getLinkInformation().getDestLocator().getRole();
                if (!labelRoles.contains(role)) {
                    labelRoles.add(role);
                }
            }
        }
        
        // Copies into an array sized exactly to the set, so there are no trailing null slots.
        final String[] roles = new String[labelRoles.size()];
        labelRoles.toArray(roles);
        return roles;
    }

    /**
     * show results.
     * @param modelToDupModelListMap result of the check
     */
    public void dispResult(Map modelToDupModelListMap) {

        // Only one result window is kept; an earlier one is closed before a new one is built.
        if (m_frame != null) {
            m_frame.dispose();
            m_frame = null;
        }

        // Use EditorView ??
        if ( m_compInfo.isUseRateEnabled()) {
            // The editor view is used only for exact matching: a rate of 1.0 or zero differing
            // characters, with neither number removal nor case-insensitive comparison. For
            // example, a rate of 0.9 turns it off.
            m_resultPanel.setUseEditorView(
                    ( m_compInfo.getRate() == 1.0) 
                    && (!m_compInfo.isDelNumber()) 
                    && (!m_compInfo.isIgnoreCase()));
        } else {
            m_resultPanel.setUseEditorView(
                    ( m_compInfo.getNumber() == 0)
                    && (!m_compInfo.isDelNumber()) 
                    && (!m_compInfo.isIgnoreCase()));
        }
        // The merge function can be null when none is registered; the panel receives it as is.
        m_resultPanel.setResult(modelToDupModelListMap, getElementMergeFunction());
        // get the parent frame
        Frame parentFrame = SwingUtils.getFrameAncestor(m_editor.getComponent());
        String titleRole = "";
        // The title suffix is either the localized element-name label or the chosen label role
        // URI.
        if ( m_compInfo.getTarget() == ComparisonInfo.TARGET_ELEM_NAME) {
            titleRole = MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.elemName");
        } else {
            titleRole =  m_compInfo.getLabelRole();
        }
        m_frame = 
            new JFrame(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.checkDupElem") 
                    + " - " + titleRole);
        // parentFrame can be null when the editor component is not inside a frame; the window then
        // keeps the default icon.
        if (parentFrame != null) {
            m_frame.setIconImage(parentFrame.getIconImage());
        }
        JButton closeBtn =
            new JButton(MessageCreator.createMessage(
                    "common.buttonOK"));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ev) {
                // Only disposes the window; m_frame still refers to it until the next dispResult
                // or dispose clears it.
                m_frame.dispose();
            }
        });
        JPanel btnPanel = new JPanel();
        btnPanel.setBorder(
            BorderFactory.createEtchedBorder());
        btnPanel.add(closeBtn);

        JPanel topPanel;
        topPanel = new JPanel(new BorderLayout());
        // Adding the shared result panel here moves it out of any earlier container, as Swing
        // allows only one parent per component.
        topPanel.add(m_resultPanel, BorderLayout.CENTER);
        topPanel.add(btnPanel, BorderLayout.SOUTH);

        m_frame.getContentPane().add(topPanel);
        // Closing through the title bar disposes the window, the same as the OK button.
        m_frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Fixed starting size of 640 by 480, centered on the editor frame when there is one.
        m_frame.setSize(640, 480);
        SwingUtils.centeringComponent(parentFrame, m_frame);
        m_frame.setVisible(true);
    }

    /**
     * Closes the result window and drops references to the panels, taxonomy and editor.
     */
    public void dispose() {
        // 前回の表示ウィンドウを閉じる
        if (m_frame != null) {
            m_frame.dispose();
            m_frame = null;
        }

        m_settingPanel = null;
        m_resultPanel = null;
        m_taxonomySet = null;
        m_editor = null;
    }

    private void treeSelectionChanged() {
        TreeNode node = JTreeUtils.getSelectedTreeNode(m_tree);
        // Only element nodes forward a selection to the editor; grouping nodes are ignored.
        if (node instanceof ResultElemDeclTreeNode) {
            ElementDecl elemDecl = ((ResultElemDeclTreeNode) node).getElementDecl();
            ElementDeclModel elemDeclModel = new ElementDeclModel(elemDecl);
            m_editor.getModelSelectionManager().fireModelSelectionChanged( this, elemDeclModel);
        }
    }
    
    /**
     * Needs a registered merge function and exactly one selected element node that has a parent;
     * otherwise it does nothing and returns false. It returns true only when the merge function
     * reports success.
     */
    final boolean merge() {
        boolean merged = false;

        final ElementMergeFunction function = getElementMergeFunction();
        final TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (function != null && nodes.length == 1) {
            final TreeNode master = nodes[0];
            final TreeNode parent = master.getParent();
            if (master instanceof ResultElemDeclTreeNode && parent != null) {
                final ElementDecl masterElemDecl = ((ResultElemDeclTreeNode) master).getElementDecl();
                // マスターノード以外の要素定義を取得
                List elemList = new ArrayList();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TreeNode child = parent.getChildAt(i);
                    if (child instanceof ResultElemDeclTreeNode) {
                        ElementDecl elemDecl = ((ResultElemDeclTreeNode) child).getElementDecl();
                        // The master is excluded by identity, and contains() drops repeats, so the
                        // same declaration shown twice under one parent is merged only once.
                        if ((elemDecl != masterElemDecl) && (!elemList.contains(elemDecl))) {
                            elemList.add( elemDecl);
                        }
                    }
                }
                ElementDecl[] elemDecls = new ElementDecl[elemList.size()];
                elemList.toArray(elemDecls);
                if (function.merge(masterElemDecl, elemDecls)) {
                    merged = true;
                    // The pre-order list is taken before removeElements detaches nodes, so the
                    // master's position can still be found afterwards.
                    List allNodes = JTreeUtils.getAllTreeNodeListByPreOrder(m_tree);
                    m_resultPanel.removeElements(elemDecls);
                    ElementDeclModel elemDeclModel = new ElementDeclModel(masterElemDecl);
                    elemDeclModel.setForceSelectEnabled(true);
                    // Force-select makes the editor select the surviving master element even if it
                    // is already current.
                    m_editor.getModelSelectionManager().fireModelSelectionChanged(this, elemDeclModel);

                    // 次の要素を選択
                    int i = allNodes.indexOf(master) + 1;
                    int size = allNodes.size();

                    for (; i < size; i++) {
                        TreeNode node = (TreeNode) allNodes.get(i);
                        if (node instanceof ResultElemDeclTreeNode) {
                            // Selects the first element node after the master that is still in the
                            // tree; if none is found, the selection is left as is.
                            if (isAvailable((ResultElemDeclTreeNode) node)) {
                                JTreeUtils.select( m_tree, node);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return merged;
    }
    
    /**
     * A node still belongs to the tree if climbing its parents reaches the model's current root.
     */
    private boolean isAvailable(ResultElemDeclTreeNode node) {
        // マージ処理を実行後、このノードがツリーに残っているかどうかを調べる
        TreeModel model = m_tree.getModel();
        Object root = model.getRoot();
        return getRoot(node) == root;
    }
    
    /**
     * Recurses once per ancestor, so the depth equals the node's depth in the tree.
     */
    private TreeNode getRoot(TreeNode node) {
        if (node.getParent() != null) {
            return getRoot(node.getParent());
        }
        return node;
    }
    
    private ElementMergeFunction getElementMergeFunction() {
        // Looked up on each call, so it returns null when no merge function is registered; every
        // caller checks for null.
        return (ElementMergeFunction)m_editor.getFunctionManager().findFunction(ElementMergeFunction.TYPE);
    }

    /**
     * Static nested class, so it reaches the plugin's tree, panel and editor through the stored
     * plugin reference.
     */
    private static class MyDropTargetListener extends DefaultDropTargetListener {
        private final CheckDupElemPlugin plugin;

        private MyDropTargetListener(CheckDupElemPlugin plugin) {
            this.plugin = plugin;
        }

        public void dragEnter(DropTargetDragEvent event) {
            // Entering is handled like hovering, so feedback starts as soon as the cursor is over
            // the tree.
            dragOver(event);
        }

        public void dragOver(DropTargetDragEvent event) {
            Point point = event.getLocation();
            TreeNode treeNode = JTreeUtils.getTreeNodeAt(plugin.m_tree, point);
            if (treeNode instanceof ResultElemDeclTreeNode && 
                event.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
                // Selecting the node under the cursor shows the user which element will become the
                // merge target.
                JTreeUtils.select(plugin.m_tree, treeNode);
                event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            } else {
                event.rejectDrag();
            }
        }

        public void drop(DropTargetDropEvent event) {
            Point point = event.getLocation();
            TreeNode treeNode = JTreeUtils.getTreeNodeAt(plugin.m_tree, point);
            // Drops onto anything other than an element node are rejected and reported as failed.
            if (!(treeNode instanceof ResultElemDeclTreeNode)) {
                event.rejectDrop();
                event.dropComplete(false);
                return;
            }
            // The drop must be accepted before the transferred data can be read.
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

            Transferable transferable = event.getTransferable();
            try {
                boolean success = false;
                if (transferable.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
                    ElementMergeFunction function = plugin.getElementMergeFunction();
                    if (function != null) {
                        ElementDecl masterElemDecl = ((ResultElemDeclTreeNode) treeNode).getElementDecl();
                        ElementDecl[] elemDecls = 
                            (ElementDecl[]) transferable.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                        // ドラッグ＆ドロップされてきたノードのうち、ターゲット要素の要素定義を選択した場合は除外する。
                        List elemList = new ArrayList();
                        // Removes the target itself and repeated entries; dragging A, B and A onto
                        // A gives just B.
                        for (ElementDecl elemDecl : elemDecls) {
                            if ((elemDecl != masterElemDecl) && (!elemList.contains(elemDecl))) {
                                elemList.add( elemDecl);
                            }
                        }
                        ElementDecl[] decls = new ElementDecl[elemList.size()];
                        elemList.toArray(decls);
                        
                        // Unlike merge(), a successful drop does not move the selection to a next
                        // node.
                        if (function.merge(masterElemDecl, decls)) {
                            success = true;
                            plugin.m_resultPanel.removeElements(decls);

                            ElementDeclModel elemDeclModel = new ElementDeclModel(masterElemDecl);
                            elemDeclModel.setForceSelectEnabled(true);
                            plugin.m_editor.getModelSelectionManager().fireModelSelectionChanged(this, elemDeclModel);
                        }
                    }
                }
                // Reports failure when the flavor is unsupported, no merge function exists, or the
                // merge returns false.
                event.dropComplete(success);
            } catch (Exception ex) {
                // Exceptions from reading the data or merging are shown in an error dialog, and
                // the drop is reported as failed.
                MessageDialog.showMessageDialog(plugin.m_editor.getComponent(), 
                    ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                event.dropComplete(false);
            }
        }
    }

    /**
     * Inner class rather than static, so it reads the plugin's m_tree directly.
     */
    private class MyDragGestureListener implements DragGestureListener {
        private DragSourceListener m_dragSrcListener;

        public MyDragGestureListener(DragSourceListener listener) {
            m_dragSrcListener = listener;
        }

        public void dragGestureRecognized(DragGestureEvent event) {
            if (event.getComponent() == m_tree) {
                TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
                // Drags start only when at least one node is selected and all selected nodes are
                // element nodes; a mixed selection starts nothing.
                if (treeNodes.length < 1) {
                    return;
                }
                for (TreeNode node : treeNodes) {
                    if (!(node instanceof ResultElemDeclTreeNode)) {
                        return;
                    }
                }
                ElementDecl[] elemDecls = new ElementDecl[treeNodes.length];
                int length = treeNodes.length;
                for (int i = 0; i < length; i++) {
                    elemDecls[i] = ((ResultElemDeclTreeNode) treeNodes[i]).getElementDecl();
                }

                ElementDeclTransferable transferable = new ElementDeclTransferable(elemDecls);
                // Starts a move drag with the default move cursor; the cursor drag-source listener
                // handles feedback.
                event.startDrag(
                        DragSource.DefaultMoveDrop, transferable, m_dragSrcListener);
            }
        }
    }

    // Resource Bundle
    static {
        // Runs once when the class loads, so message keys resolve before any menu or dialog text
        // is built; the plugin's own bundle is loaded through the plugin's class loader.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(
            CheckDupElemResourceKeys.RESOURCE_NAME,
            CheckDupElemPlugin.class.getClassLoader());
    }
}
