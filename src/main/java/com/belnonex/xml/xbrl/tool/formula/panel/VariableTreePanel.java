/*
 * Wraps a VariableEditTree in a scroll pane and adds two actions on the fact variables selected in
 * it: renaming one variable through a validating dialog, and resetting the selected variables to
 * default names. When adjustVariableMenuItems is true, the actions appear as side buttons and at
 * the top of the tree's popup menu; the F2 rename binding on the tree is always registered. Every
 * selection change recomputes which actions are enabled and passes the selected EditingVariables
 * to the selection listener. Every rename reports the old name to the change listener. Resource,
 * view, link-model and editability setters delegate to the tree; the last three then mark all
 * nodes changed.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.tree.VariableEditTree;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * ファクト変数のツリーを編集するパネル。
 */
public class VariableTreePanel
    extends JPanel
{
    /** 空のファクト変数配列 */
    private static final EditingVariable[] EMPTY_ARRAY =
        new EditingVariable[] {};

    /** ツリー */
    private VariableEditTree tree;
    /** バリエーション名編集ボタン */
    private JButton editVarNameButton;
    /** デフォルトのバリエーション名設定ボタン */
    private JButton setDefaultVariableNameButton;
    /** バリエーション名編集メニュー */
    private JMenuItem editVarMenu;
    /** デフォルトのバリエーション名編集メニュー */
    private JMenuItem setDefaultVariableNameMenu;

    /** バリエーション変更リスナ */
    private EditingVariableChangeListener changeListener;
    /** バリエーション選択リスナ */
    private EditingVariableSelectionListener selectionListener;

    static {
        // The bundle is registered once per class load, before any constructor calls
        // MessageCreator.createMessage for button and menu labels.
        MessageCreator.addResourceBundle(
            FormulaEditorResourceKeys.RESOURCE_NAME,
            VariableTreePanel.class.getClassLoader());
    }

    /**
     * コンストラクタ。
     *
     * @param creator ノード生成クラス。
     * @param adjustVariableMenuItems バリエーション調整メニュー項目を調整するかのフラグ。
     */
    public VariableTreePanel(FormulaTreeNodeCreator creator,
                             boolean adjustVariableMenuItems)
    {
        super();

        setLayout(new BorderLayout());

        // ツリーを作成する
        tree = new VariableEditTree(creator);

        add(new JScrollPane(tree), BorderLayout.CENTER);

        // バリエーション名編集ボタンを作成する
        editVarNameButton = new JButton(
            MessageCreator.createMessage(
                "formulaEditor.labelEditVariableName"));
        // The buttons are created even when they are not placed, because updateButtons reads the
        // rename button's enabled state and editVariableName uses its text as the dialog title.
        editVarNameButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editVariableName();
            }
        });

        // デフォルトのバリエーション名設定ボタン
        setDefaultVariableNameButton = new JButton(
            MessageCreator.createMessage(
                "formulaEditor.menuSetDefaultVariableName"));
        setDefaultVariableNameButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setDefaultVariableName();
            }
        });

        // ボタンパネル
        JPanel buttonPanel = new JPanel();
        // バリエーション調整を有効にする場合はボタンパネルにそのボタンを追加する
        if (adjustVariableMenuItems) {
            // GridLayout(0, 1, 5, 15) stacks the two buttons in one column with any number of
            // rows, a 5-pixel horizontal gap and a 15-pixel vertical gap.
            JPanel panel = new JPanel(new GridLayout(0, 1, 5, 15));
            panel.add(editVarNameButton);
            panel.add(setDefaultVariableNameButton);
            buttonPanel.add(panel);
        }

        // バリエーション名編集メニュー項目を作成する
        editVarMenu = new JMenuItem(
            MessageCreator.createMessage(
                "formulaEditor.labelEditVariableName"));
        // The same F2 keystroke with no modifiers is shown on the menu item and bound in the
        // tree's input map below, so F2 works even when the menu items are not inserted.
        KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        editVarMenu.setAccelerator(accelerator);
        editVarMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editVariableName();
            }
        });
        // デフォルトのバリエーション名編集メニュー項目
        setDefaultVariableNameMenu = new JMenuItem(
            MessageCreator.createMessage(
                "formulaEditor.menuSetDefaultVariableName"));
        setDefaultVariableNameMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setDefaultVariableName();
            }
        });

        // バリエーション調整を有効とする場合はツリーのコンテキストメニューにセパレータと
        // バリエーション調整メニュー項目を追加する
        if (adjustVariableMenuItems) {
            JPopupMenu popup = tree.getPopupMenu();
            // Indexes 0 to 3 place rename, separator, default name and separator ahead of the
            // tree's own popup items.
            popup.insert(editVarMenu, 0);
            popup.insert(new JSeparator(), 1);
            popup.insert(setDefaultVariableNameMenu, 2);
            popup.insert(new JSeparator(), 3);
        }

        // ボタンパネルをパネルの右側に追加する
        add(buttonPanel, BorderLayout.EAST);

        // ツリーの選択リスナを設定する。状態が変わった場合はボタンを更新する。
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                updateButtons();
            }
        });

        // ボタン状態を更新する
        updateButtons();

        // getInputMap() with no argument returns the WHEN_FOCUSED map, so F2 renames only while
        // the tree has focus.
        InputMap im = tree.getInputMap();

        // キーストロークとアクションマップを登録する
        String editOrderButtonAction = "editVariableName";
        im.put(accelerator, editOrderButtonAction);
        AbstractAction action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                editVariableName();
            }
        };
        // The string key links the input-map entry to this action; the two uses must stay equal.
        tree.getActionMap().put(editOrderButtonAction, action);
    }

    /**
     * リソースを取得する。
     *
     * @return 保持しているリソース。
     */
    public FLResource getResource()
    {
        return tree.getResource();
    }

    /**
     * リソースを設定する。
     *
     * @param resource 設定するリソース。
     */
    public void setResource(FLResource resource)
    {
        setResource(resource, null);
    }

    /**
     * リソースを設定する。ここでは明示的にツリー上で除外にするファクト変数を指定することができる。
     *
     * @param resource 設定するリソース。
     * @param except 除外するファクト変数。
     */
    public void setResource(FLResource resource,
                            FLVariable[] except)
    {
        // After the tree is rebuilt, the top-level nodes are expanded and the button state is
        // recomputed against the new contents, which also notifies the selection listener.
        tree.setResource(resource, except);
        expandRootNodes();
        updateButtons();
    }

    /**
     * ルートノードをすべて展開する。
     */
    public void expandRootNodes()
    {
        // Only the root's direct children are passed to JTreeUtils.expandTreeNode; the root node
        // itself is not passed.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)
            tree.getModel().getRoot();
        for (int i = 0, size = rootNode.getChildCount(); i < size; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                rootNode.getChildAt(i);
            JTreeUtils.expandTreeNode(tree, node);
        }
    }

    /**
     * ツリー上の全てのファクト変数を取得する。
     *
     * @return ツリー上の全ファクト変数。
     */
    public EditingVariable[] getAllEditingVariables()
    {
        return tree.getAllEditingVariables();
    }

    /**
     * {@link VariableTreePanel}が保持しているツリーを取得する。
     *
     * @return ファクト変数編集ツリー。
     */
    public VariableEditTree getTree()
    {
        return tree;
    }

    /**
     * ボタン状態を更新する。
     */
    private void updateButtons()
    {
        // バリエーション名編集ボタンを調整する
        editVarNameButton.setEnabled(false);

        // Only nodes whose user object is an EditingVariable are counted. For example, two
        // variables and one category selected give 2, which disables rename and enables default
        // naming.
        int variableCount = 0;
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode lastNode =
                    (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                if (lastNode.getUserObject() instanceof EditingVariable) {
                    ++variableCount;
                }
            }
        }

        editVarNameButton.setEnabled(variableCount == 1);
        // The menu item copies the button's enabled state, which at this point is true only when
        // exactly one variable is selected.
        editVarMenu.setEnabled(editVarNameButton.isEnabled());

        setDefaultVariableNameButton.setEnabled(variableCount > 0);
        setDefaultVariableNameMenu.setEnabled(variableCount > 0);

        // 選択リスナに選択バリエーションの状態が変更していることを通知する
        if (selectionListener != null) {
            // The listener fires on every call, including those from setResource, not only on user
            // selection changes.
            selectionListener.variableSelectionChanged(
                this, getSelectedVariables());
        }
    }

    /**
     * ファクト変数の名前を編集する。
     */
    private void editVariableName()
    {
        EditingVariable[] selection = getSelectedVariables();
        // This guard is needed because the F2 binding calls this method even when the button is
        // disabled.
        if (selection == null || selection.length != 1) {
            return;
        }

        EditingVariable edvar = selection[0];

        VariableNamePanel panel = new VariableNamePanel();
        Set usedVariableName = getUsedVariableNames();
        // The variable's own current name is removed so that keeping it unchanged is not reported
        // as a clash.
        usedVariableName.remove(edvar.getName());

        panel.initialize(tree.getResource(), edvar.getName(),
                         usedVariableName);

        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this),
                                             editVarNameButton.getText(),
                                             panel);
        // pack sizes the dialog to the panel before it is centered.
        dialog.pack();

        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), dialog);

        // isAccepted is read only after the dialog has been shown and disposed.
        dialog.setVisible(true);
        dialog.dispose();

        if (dialog.isAccepted()) {
            // The old name is captured before setName so the listener receives both names.
            QName oldName = edvar.getName();
            edvar.setName(panel.getVariableName());
            // The repaint makes the tree show the new label, since the node itself is not
            // replaced.
            JTreeUtils.repaint(tree);

            // 名前が変わった場合は通知する
            if (changeListener != null) {
                changeListener.variableNameChanged(this, edvar, oldName);
            }
        }
    }

    /**
     * 使用しているバリエーションのリストを取得する。
     *
     * @return 使用しているバリエーションのリスト。
     */
    private Set getUsedVariableNames()
    {
        // A HashSet is used, so variables that share a name contribute a single entry.
        Set set = new HashSet();
        EditingVariable[] all = getAllEditingVariables();
        for (int i = 0; i < all.length; i++) {
            set.add(all[i].getName());
        }
        return set;
    }

    /**
     * ファクト変数名をデフォルト名に設定する。
     */
    private void setDefaultVariableName()
    {
        EditingVariable[] selection = getSelectedVariables();
        if (selection == null || selection.length == 0) {
            return;
        }

        DefaultVariableNameSetting setting =
            tree.getFormulaEditorView().getDefaults()
            .getDefaultVariableNameSetting();
        // Names of all selected variables are removed first, so any of them may be reused,
        // including a variable's own current name.
        Set usedVariableName = getUsedVariableNames();
        for (int i = 0; i < selection.length; i++) {
            usedVariableName.remove(selection[i].getName());
        }

        // Each new name is added back to the set before the next variable is processed, so later
        // variables in the same batch are generated against names already handed out.
        for (int i = 0; i < selection.length; i++) {
            EditingVariable edvar = selection[i];
            QName oldName = edvar.getName();
            QName defname = FormulaResourceUtils
                .getDefaultVariableNameFromVariable(
                    edvar.getLinkModel()
                    .getDestinationLinkObject(),
                    tree.getFormulaLinkModel()
                    .getInputTaxonomySet().getTaxonomySet(),
                    tree.getFormulaEditorView()
                    .getInputTaxonomyEditorView(), setting,
                    usedVariableName );
            edvar.setName(defname);
            usedVariableName.add(defname);

            // 名前が変わった場合は通知する
            if (changeListener != null) {
                // Notification is sent for each selected variable, even when its default name
                // equals its old name.
                changeListener.variableNameChanged(this, edvar, oldName);
            }
        }
        // A single repaint after the loop covers every renamed node.
        JTreeUtils.repaint(tree);
    }

    /**
     * 選択している{@link EditingVariable}配列を取得する。<br>
     * 通常のカテゴリや親に対するノードを指定しているときは空の配列を取得する。
     *
     * @return 選択しているファクト変数の配列。
     */
    public EditingVariable[] getSelectedVariables()
    {
        TreePath[] paths = tree.getSelectionPaths();
        // JTree returns null when nothing is selected; both cases give the shared empty array.
        if (paths == null || paths.length == 0) {
            return EMPTY_ARRAY;
        }

        List list = new ArrayList(paths.length);
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode lastNode =
                (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            // Category or parent nodes are skipped, so the result can be empty even when something
            // is selected.
            if (lastNode.getUserObject() instanceof EditingVariable) {
                list.add(lastNode.getUserObject());
            }
        }
        // The typed array lets callers index EditingVariable elements directly.
        return (EditingVariable[])list.toArray(
            new EditingVariable[list.size()]);
    }

    /**
     * {@link EditingVariableChangeListener}を取得する。
     *
     * @return バリエーションの変更を通知するリスナ。
     */
    public EditingVariableChangeListener getChangeListener()
    {
        return changeListener;
    }

    /**
     * {@link EditingVariableChangeListener}を設定する。
     *
     * @param changeListener バリエーションの変更を通知するリスナ。
     */
    public void setChangeListener(EditingVariableChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    /**
     * {@link EditingVariableSelectionListener}を取得する。
     *
     * @return ファクト変数の選択変更を通知するリスナ。
     */
    public EditingVariableSelectionListener getSelectionListener()
    {
        return selectionListener;
    }

    /**
     * {@link EditingVariableSelectionListener}を設定する。
     *
     * @param selectionListener ファクト変数の選択変更を通知するリスナ。
     */
    public void setSelectionListener(
        EditingVariableSelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    /**
     * ツリーに{@link FormulaEditorView}を設定し、ツリーを更新する。
     *
     * @param view 設定するエディタビュー。
     */
    public void setFormulaEditorView(FormulaEditorView view)
    {
        tree.setFormulaEditorView(view);
        // All nodes are marked changed so the tree redraws them with the new view.
        updateTree();
    }

    /**
     * 編集対象のリンクモデルを設定する。
     *
     * @param model 設定するリンクモデル。
     */
    public void setFormulaLinkModel(FormulaLinkModel model)
    {
        tree.setFormulaLinkModel(model);
        updateTree();
    }

    /**
     * 編集可能属性を設定する。
     *
     * @param edit 設定する編集可能属性。
     */
    public void setFormulaLinkbaseEditability(
        FormulaLinkbaseEditability edit)
    {
        tree.setFormulaLinkbaseEditability(edit);
        updateTree();
    }

    /**
     * ツリーを更新する。
     */
    public void updateTree()
    {
        // This only marks nodes as changed; it does not rebuild the tree from the resource.
        JTreeUtils.allNodesChanged(tree);
    }

    /**
     * 子フォーミュラのバリエーションも含むかどうかを取得する。
     *
     * @return 子フォーミュラのバリエーションを含む場合は<code>true</code>。
     */
    public boolean isIncludeChildFormulaVariables()
    {
        return tree.isIncludeChildFormulaVariables();
    }

    /**
     * 子フォーミュラのバリエーションを含むかどうかを設定する。
     *
     * @param include 子フォーミュラのバリエーションを含む場合は<code>true</code>。
     */
    public void setIncludeChildFormulaVariables(boolean include)
    {
        // Unlike the other setters, this does not call updateTree or expand nodes.
        tree.setIncludeChildFormulaVariables(include);
    }
}
