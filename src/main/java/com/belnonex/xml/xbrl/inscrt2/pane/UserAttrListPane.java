/*
 * Shows the user-defined attributes of the instance element selected in the editor as a table, and
 * lets the user add, edit and remove them through popup menu items, buttons, the Delete key and
 * double-clicks. init builds the Swing components and registers this pane with the parent editor
 * for model events and selection events. Loading an instance stores it and clears the selection,
 * while a selected user element or tuple becomes userElement, which refreshes the table and the
 * menus. updateMenus rebuilds attrDecls, the declarations still free to add, and
 * inputtedAttrDeclMap, the declarations of attributes already present; the add and edit dialogs
 * read both. Every change runs as a command through the parent editor, after which the table is
 * redrawn.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.NewUserAttrCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveUserAttrCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.AddUserAttrMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditUserAttrMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveUserAttrMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.userattr.AnyUserAttrDeclInfo;
import com.belnonex.xml.xbrl.inscrt2.panel.userattr.FixedUserAttrDeclInfo;
import com.belnonex.xml.xbrl.inscrt2.panel.userattr.UserAttrDeclInfo;
import com.belnonex.xml.xbrl.inscrt2.panel.userattr.UserAttrPanel;
import com.belnonex.xml.xbrl.inscrt2.table.UserAttrListTable;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Pane listing the user attributes of one element; init must run before most other methods,
 * because the panel, the table and the menu items are only created there.
 */
public class UserAttrListPane
        extends AbstractEditorPane
        implements ModelEventListener, ModelSelectionListener {

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "inscrt.userattr";

    /**
     * Shared empty result: its zero length makes updateMenus disable the Add item just as a null
     * result would.
     */
    private static final UserAttrDeclInfo[] DEFAULT_ATTR_DECLS = new UserAttrDeclInfo[0];

    private UserAttrListTable userAttrTable;
    /**
     * One form reused by both the add and the edit dialog; it is re-initialised with the instance
     * and attrDecls before each use.
     */
    private UserAttrPanel userAttrPanel;

    private JPanel panel;

    /**
     * These menu item infos back both the popup entries and the buttons, so setting their
     * visibility or enabled state acts on both.
     */
    private DefaultMenuItemInfo addUserAttrMenu;
    private DefaultMenuItemInfo editUserAttrMenu;
    private DefaultMenuItemInfo removeUserAttrMenu;

    /**
     * Element whose attributes are shown; null before any selection, after an instance loads, or
     * when a null element is selected.
     */
    private UserElement userElement;
    /**
     * Declarations still available to add, rebuilt by updateMenus; null when no element is
     * selected.
     */
    private UserAttrDeclInfo[] attrDecls;

    /**
     * Maps a getKey string to the FixedUserAttrDeclInfo of a declared attribute that the element
     * already carries; rebuilt with attrDecls and read by editUserAttr.
     */
    private Map inputtedAttrDeclMap = new HashMap();

    private Instance instance;
    private EditorView editorView;

    /**
     * Package-visible so the nested popup classes can check it; it also gates double-click editing
     * and the Delete key.
     */
    boolean editable;

    /**
     * コンストラクタ。
     */
    public UserAttrListPane() {
        // A pane built with no arguments starts editable.
        this(true);
    }

    /**
     * コンストラクタ。
     */
    public UserAttrListPane(boolean editable) {
        // Only stores the flag; the menu items do not exist until init, which applies the flag
        // through setEditable.
        this.editable = editable;
    }

    /**
     * パネルをクリーンします。
     */
    public void clean() {
        // Drops the references and the map contents but leaves the table, listeners and menus as
        // they are.
        instance = null;
        editorView = null;
        userElement = null;
        attrDecls = null;
        inputtedAttrDeclMap.clear();
    }

    /**
     * コンポーネントを取得します。
     */
    public Component getComponent() {
        // Null until init has built the panel.
        return panel;
    }

    /**
     * コンポーネントを再描画します。
     */
    public void repaint() {
        // Requires init to have run, since panel is created there.
        panel.repaint();
    }

    /**
     * ペインを識別するIDを取得します。
     */
    public String getId() {
        return UserAttrListPane.ID;
    }

    /**
     * 新しいインスタンスを取得します。
     */
    public EditorCore newInstance() {
        // The new pane is editable whatever this pane's flag is.
        return new UserAttrListPane();
    }

    /**
     * パラメータを初期化します。
     */
    public void init() {

        super.init();

        // displayNameを設定
        setDisplayName(MessageCreator.createMessage("inscrt.labelUserAttr"));

        // descriptionを設定
        setDescription(MessageCreator.createMessage("inscrt.tooltipUserDefAttrPane"));

        // create panel for attribute list pane
        panel = new JPanel(new BorderLayout());

        // 属性一覧テーブル
        userAttrTable = new UserAttrListTable();
        // A double-click opens the edit dialog; editUserAttr returns at once when the pane is not
        // editable.
        userAttrTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) // double click
                {
                    editUserAttr();
                }
            }
        });
        // The scroll pane's viewport also gets a popup below, so a right-click in the empty area
        // under the rows opens the menu too.
        JScrollPane scrollPane = new JScrollPane(userAttrTable);

        panel.add(scrollPane, BorderLayout.CENTER);

        // The parent editor must already be set, because its managers are used right away.
        Editor editor = getParent();

        // リスナ設定
        editor.getModelEventManager().addModelEventListener(this);
        // From here on, model events reach eventOccurred and selection events reach
        // modelSelectionChanged.
        editor.getModelSelectionManager().addModelSelectionListener(this);

        // 編集メニュー登録
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        // Supplies the standard edit menu to the editor's menu manager.
        menuProvider.addMenu(new EditMenuInfo());

        // 属性のAddメニューをインスタンス化
        addUserAttrMenu = new AddUserAttrMenuItemInfo();
        // Each executor routes its popup entry and its button to the matching add, edit or remove
        // method.
        addUserAttrMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                addUserAttr();
            }
        });

        // 属性のEditメニューをインスタンス化
        editUserAttrMenu = new EditUserAttrMenuItemInfo();
        editUserAttrMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                editUserAttr();
            }
        });

        // 属性のRemoveメニューをインスタンス化
        removeUserAttrMenu = new RemoveUserAttrMenuItemInfo();
        removeUserAttrMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeUserAttr();
            }
        });

        // メニュー登録
        editor.getMenuManager().addMenuProvider(menuProvider);

        // ポップアップメニューサポートをインスタンス化
        DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
        popupMenuCreator.addMenuItem(addUserAttrMenu);
        popupMenuCreator.addMenuItem(editUserAttrMenu);
        popupMenuCreator.addMenuItem(removeUserAttrMenu);

        // 属性一覧テーブルに対してポップアップメニューサポートを設定
        JPopupMenu popupMenu = popupMenuCreator.createPopupMenu();
        // The table's popup support selects the row under the pointer before showing, and the
        // viewport's support leaves the selection alone because it is not a JTable.
        new UserAttrPopupMenuSupport(this, userAttrTable, popupMenu);

        // ScrollPaneのViewportに対してもポップアップメニューサポートを設定
        new UserAttrPopupMenuSupport(this,
                scrollPane.getViewport(), popupMenu);

        // 追加・編集・削除コマンドボタンの作成
        popupMenu.addSeparator();

        // The buttons are built on the same menu item infos as the popup entries.
        MenuItemButton addUserAttrButton = new MenuItemButton(addUserAttrMenu,
                MessageCreator.createMessage("common.buttonAdd"));
        MenuItemButton editUserAttrButton = new MenuItemButton(editUserAttrMenu,
                MessageCreator.createMessage("common.buttonEdit"));
        MenuItemButton removeUserAttrButton = new MenuItemButton(removeUserAttrMenu,
                MessageCreator.createMessage("common.buttonDelete"));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(addUserAttrButton);
        buttonPanel.add(editUserAttrButton);
        buttonPanel.add(removeUserAttrButton);

        panel.add(buttonPanel, BorderLayout.SOUTH);

        // リスト選択状態の変化を検出
        userAttrTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Selection changes only update the Edit and Remove items; the declarations for
                // Add are not rebuilt here.
                tableSelectionChanged();
            }
        });

        // キー押下を監視
        userAttrTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                // Delete removes the selected rows only when the pane is editable, because the key
                // bypasses the hidden menu items.
                if (event.getKeyCode() == KeyEvent.VK_DELETE) {
                    // DELETEキーが押された
                    if (editable) removeUserAttr();
                }
            }
        });

        // 属性追加・編集ダイアログ
        userAttrPanel = new UserAttrPanel();

        // 編集可否を反映
        setEditable(editable);
    }

    /**
     * Read by callers to see whether the pane allows changes.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Hides all three menu items when not editable; it dereferences them, so call it only after
     * init.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        addUserAttrMenu.setVisible(editable);
        editUserAttrMenu.setVisible(editable);
        removeUserAttrMenu.setVisible(editable);
    }

    /**
     * Opens the form on the declarations in attrDecls and reads the entries once show() returns; a
     * cancelled dialog changes nothing.
     */
    protected void addUserAttr() {
        // ペインを選択状態にする
        setSelected(true);

        // ダイアログを初期化
        userAttrPanel.init(instance, attrDecls);

        // The root window is cast to Frame, so the pane must sit in a Frame-based window.
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                (Frame) getRootWindow(),
                MessageCreator.createMessage("inscrt.comAddUserAttr"),
                userAttrPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog); // 画面中央に配置
        dialog.show();

        // OKボタンが押下されていれば属性を追加する
        if (dialog.isAccepted()) {
            // The namespace, local name and value come from the form and go straight into a
            // NewUserAttrCommand on the current element.
            String namespaceURI = userAttrPanel.getNamespaceURI();
            String localName = userAttrPanel.getLocalName();

            String attrValue = userAttrPanel.getValue();

            // コマンドを実行する
            executeCommand(new NewUserAttrCommand(this, userElement, namespaceURI, localName, attrValue));
        }
    }

    /**
     * Runs a command through the parent editor and redraws the table only if the command succeeds;
     * either failure shows its message in an error dialog and leaves the table as it was.
     */
    private void executeCommand(Command command) {
        try {
            getParent().executeCommand(command);
            // テーブルを強制的に更新する
            userAttrTable.updateTable();
        } catch (CommandExecutionException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        } catch (UnpermittedCommandException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Edits the first selected row; a namespace change becomes one sequence of remove-then-add,
     * while any other edit runs a single NewUserAttrCommand.
     */
    protected void editUserAttr() {

        if (!editable) return;

        // ペインを選択状態にする
        setSelected(true);

        // ダイアログを初期化
        userAttrPanel.init(instance, attrDecls);

        // 現在選択されている属性をセット
        int rowIndex = userAttrTable.getSelectedRow();
        // The row index is used directly as the position in the element's attribute list.
        UserAttrList attrList = userElement.getUserAttrs();
        String namespaceURI = attrList.getNamespaceURI(rowIndex);
        // An empty namespace becomes null, so that getKey and the comparison after the dialog
        // treat "" and null alike; for example ("", "a") and (null, "a") both give the key " a".
        if (namespaceURI != null && namespaceURI.length() == 0) {
            namespaceURI = null;
        }
        // Null when the attribute has no matching declaration; the map only holds
        // FixedUserAttrDeclInfo values, so the cast holds.
        FixedUserAttrDeclInfo inputtedAttrInfo = (FixedUserAttrDeclInfo)
                inputtedAttrDeclMap.get(getKey(namespaceURI, attrList.getLocalName(rowIndex)));
        userAttrPanel.setValue(namespaceURI, attrList.getLocalName(rowIndex),
                attrList.getValue(rowIndex), inputtedAttrInfo);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                (Frame) getRootWindow(),
                MessageCreator.createMessage("inscrt.comEditUserAttr"),
                userAttrPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog); // 画面中央に配置
        dialog.show();

        // OKボタンが押下されていれば属性を設定する
        if (dialog.isAccepted()) {
            // Read after acceptance and compared below with the namespace the dialog started from.
            String newNamespaceURI = userAttrPanel.getNamespaceURI();
            String localName = userAttrPanel.getLocalName();
            String attrValue = userAttrPanel.getValue();

            // コマンドの生成
            // 属性の新設
            Command newCommand = new NewUserAttrCommand(this,
                    userElement, newNamespaceURI, localName, attrValue);

            // Example: an old namespace of null with a new one of "urn:x", or "urn:a" changing to
            // "urn:b", takes this branch; null to null, or "urn:a" to "urn:a", does not.
            if ((namespaceURI == null && newNamespaceURI != null) ||
                    (namespaceURI != null && !namespaceURI.equals(newNamespaceURI))) {
                // 名前空間URIが変更された場合のみ、
                // 一旦属性を削除して、その後新設

                DefaultSequenceCommand cmd = new DefaultSequenceCommand(this,
                        MessageCreator.createMessage("inscrt.comEditUserAttr"));
                // The removal uses the original namespace and local name from the row, not the
                // values entered in the dialog.
                cmd.addCommand(new RemoveUserAttrCommand(this,
                        userElement, namespaceURI, attrList.getLocalName(rowIndex)));
                cmd.addCommand(newCommand);
                // The sequence replaces newCommand, so executeCommand below runs either the single
                // add or the remove-then-add pair.
                newCommand = cmd;
            }

            // コマンドを実行する
            executeCommand(newCommand);

        }
    }

    /**
     * Removes every selected row in one sequence command; with no rows selected the sequence is
     * empty.
     */
    protected void removeUserAttr() {

        // ペインを選択状態にする
        setSelected(true);

        // The names are read before anything is removed, and the commands hold names rather than
        // indices, so earlier removals cannot shift the later ones.
        int[] rowIndices = userAttrTable.getSelectedRows();
        UserAttrList attrList = userElement.getUserAttrs();

        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this,
                MessageCreator.createMessage("inscrt.comRemoveUserAttr"));
        for (int rowIndex : rowIndices) {
            String namespaceURI = attrList.getNamespaceURI(rowIndex);
            String localName = attrList.getLocalName(rowIndex);

            sequenceCommand.addCommand(new RemoveUserAttrCommand(this, userElement, namespaceURI, localName));
        }

        // コマンドを実行する
        executeCommand(sequenceCommand);
    }

    /**
     * A UserElementModel is applied whatever the source is, while a tuple is applied only when the
     * event comes from another source and the tuple is non-null; if a model supports both types,
     * the tuple is applied second and replaces the element.
     */
    public void modelSelectionChanged(Object source, Model model) {
        // 属性一覧を更新
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElementModel elementModel = (UserElementModel) model;
            userElement = elementModel.getUserElement();

            // 選択状態を変更
            userElementSelectionChanged(userElement);
        }
        if (source != this && model.isModelTypeSupported(TupleModel.TYPE)) {
            Tuple tuple = ((TupleModel) model).getTuple();
            if (tuple != null) {
                // The Tuple is passed where a UserElement is expected, so tuples share the element
                // path for showing their attributes.
                userElementSelectionChanged(tuple);
            }
        }
    }

    /**
     * Rebuilds the menus first, which also recomputes attrDecls and the declaration map for the
     * new element, then gives the table the element's attribute list, or null to empty it.
     */
    private void userElementSelectionChanged(UserElement elem) {
        userElement = elem;

        // メニューの選択状態を変更
        updateMenus();

        // 属性一覧を更新
        if (userElement == null) {
            userAttrTable.setUserAttrList(null);
        } else {
            UserAttrList attrList = userElement.getUserAttrs();
            userAttrTable.setUserAttrList(attrList);
        }
    }


    /**
     * The three checks are independent, so one event can pass more than one of them.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {

            // The cast relies on INSTANCE_LOADED events coming only with an InstanceModel.
            InstanceModel instanceModel = (InstanceModel) model;

            // インスタンスのロードが完了したとき
            setInstance(instanceModel.getInstance());
        }

        // Prefix changes alter how names are shown, so the table is laid out and painted again.
        if (model.isModelTypeSupported(PrefixMapModel.TYPE)) {
            userAttrTable.revalidate();
            userAttrTable.repaint();
        }

        // The editor view is kept for prefixing names in getAttrDeclInfos and handed to the table,
        // but attrDecls is only rebuilt on the next updateMenus.
        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            EditorViewModel evModel = (EditorViewModel) model;
            editorView = evModel.getEditorView();
            userAttrTable.setEditorView(editorView);
            tableSelectionChanged();

            userAttrTable.revalidate();
            userAttrTable.repaint();
        }
    }

    /**
     * A newly loaded instance clears the selected element, which empties the table and disables
     * Add.
     */
    private void setInstance(Instance instance) {
        this.instance = instance;

        // 選択状態を初期化
        userElementSelectionChanged(null);
    }

    /**
     * Refreshes every menu, including rebuilding attrDecls, whenever this listener is told of a
     * list selection change.
     */
    public void valueChanged(ListSelectionEvent event) {
        updateMenus();
    }

    /**
     * メニューを更新します。
     */
    private void updateMenus() {

        // With no element, Add is disabled and both declaration caches are emptied.
        if (userElement == null) {
            addUserAttrMenu.setEnabled(false);

            attrDecls = null;
            inputtedAttrDeclMap.clear();
        } else {

            // Non-null here, since userElement is set; it is an empty array when nothing can be
            // added.
            attrDecls = getAttrDeclInfos();

            // For example, an element whose only declared attribute is already present and whose
            // type has no attribute wildcard gets an empty array, so Add is disabled.
            if (attrDecls == null || attrDecls.length == 0) {
                addUserAttrMenu.setEnabled(false);
            } else {
                addUserAttrMenu.setEnabled(true);
            }
        }

        // Edit and Remove depend only on the table selection and are updated in every case.
        tableSelectionChanged();
    }

    /**
     * Edit needs exactly one selected row; Remove needs at least one.
     */
    private void tableSelectionChanged() {
        editUserAttrMenu.setEnabled(userAttrTable.getSelectedRowCount() == 1);
        removeUserAttrMenu.setEnabled(userAttrTable.getSelectedRowCount() > 0);
    }

    /**
     * Collects the keys of the attributes already present, then walks the element's content type
     * to find declarations still free; returns null only when there is no element.
     */
    private UserAttrDeclInfo[] getAttrDeclInfos() {
        // Cleared first so that entries from a previously selected element do not linger.
        inputtedAttrDeclMap.clear();

        if (userElement == null) {
            return null;
        } else {

            UserAttrList attrList = userElement.getUserAttrs();

            // 既に入力している属性の一覧を生成する
            // 入力済みの属性以外のみ表示する
            Set inputtedAttrs = new HashSet(attrList.getLength());
            for (int i = 0, size = attrList.getLength(); i < size; i++) {
                inputtedAttrs.add(
                        getKey(attrList.getNamespaceURI(i),
                                attrList.getLocalName(i)));
            }

            ElementDecl elementDecl = userElement.getElementDecl();

            // Passed on to AnyUserAttrDeclInfo for attribute wildcards, and true for tuple
            // declarations.
            boolean noNamespace = elementDecl.isTupleDecl();

            // Without a content type there is nothing to declare, so the empty array is returned.
            ContentType contentType = XWandUtils.getContentType(elementDecl);

            if (contentType == null) {
                return DEFAULT_ATTR_DECLS;
            } else {

                UserAttrDeclInfo[] infos =
                        getAttrDeclInfos(contentType, noNamespace,
                                inputtedAttrs);
                if (infos != null) {
                    return infos;
                } else {
                    return DEFAULT_ATTR_DECLS;
                }
            }
        }
    }

    /**
     * Gathers, in order, the type's own attribute declarations, those from its attribute groups
     * (recursively), and one entry for an attribute wildcard; returns null when the list is empty.
     */
    private UserAttrDeclInfo[] getAttrDeclInfos(ContentType contentType,
                                                boolean noNamespace,
                                                Set inputtedAttrs) {

        // Accumulates free declarations while the same walk also fills inputtedAttrDeclMap as a
        // side effect.
        List list = new ArrayList(2);

        // 通常の属性
        AttrDeclList attrDecls = contentType.getAttrDecls();
        for (int i = 0, size = attrDecls.size(); i < size; i++) {
            FixedUserAttrDeclInfo info = new FixedUserAttrDeclInfo(attrDecls.get(i));

            // 無名前空間の属性は追加しない
            if (info.getNamespaceURI() != null) {
                // Only declarations with a namespace reach here; those without one are neither
                // offered nor recorded in the map.
                String key = getKey(info.getNamespaceURI(), info.getLocalName());
                // A declared attribute already on the element goes into the map for the edit form;
                // otherwise it is offered for adding.
                if (inputtedAttrs.contains(key)) {
                    inputtedAttrDeclMap.put(key, info);
                } else {
                    if (editorView != null) {
                        QName qName = new QName(info.getNamespaceURI(), info.getLocalName());
                        // When an editor view is known, the display name becomes the view's
                        // prefixed form of the qualified name.
                        info.setName(editorView.getQName(qName));
                    }
                    list.add(info);
                }
            }
        }

        // 属性のグループ
        AttrGroupRefList attrGroups = contentType.getAttrGroupRefs();
        for (int i = 0, size = attrGroups.size(); i < size; i++) {
            // Each referenced group is expanded into the same list and map.
            addAttrDeclInfos(list, attrGroups.get(i).getAttrGroupDecl(), noNamespace, inputtedAttrs);
        }

        // 任意の属性
        AnyAttr anyAttr = contentType.getAnyAttr();
        // A wildcard is always offered when present, with no check against the attributes already
        // entered.
        if (anyAttr != null) {
            // The wildcard entry gets the target namespace of the including schema, plus the tuple
            // flag.
            AnyUserAttrDeclInfo info = new AnyUserAttrDeclInfo(anyAttr,
                    contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                    noNamespace);
            list.add(info);
        }

        if (list.isEmpty()) {
            return null;
        }

        // Converts the raw list into the typed array read by the form.
        return (UserAttrDeclInfo[]) list.toArray(new UserAttrDeclInfo[list.size()]);
    }

    /**
     * Same filtering as the content-type overload, applied to one group, and it recurses into the
     * groups that group references; results are appended to list and to inputtedAttrDeclMap.
     */
    private void addAttrDeclInfos(List list,
                                  AttrGroupDecl attrGroupDecl,
                                  boolean noNamespace,
                                  Set inputtedAttrs) {

        // 属性のグループ
        AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
        for (int i = 0, size = attrDecls.size(); i < size; i++) {
            FixedUserAttrDeclInfo info = new FixedUserAttrDeclInfo(attrDecls.get(i));

            // 無名前空間の属性は追加しない
            if (info.getNamespaceURI() != null) {
                String key = getKey(info.getNamespaceURI(), info.getLocalName());
                if (inputtedAttrs.contains(key)) {
                    inputtedAttrDeclMap.put(key, info);
                } else {
                    if (editorView != null) {
                        QName qName = new QName(info.getNamespaceURI(), info.getLocalName());
                        info.setName(editorView.getQName(qName));
                    }
                    list.add(info);
                }
            }
        }

        // 属性のグループ
        AttrGroupRefList attrGroups = attrGroupDecl.getAttrGroupRefs();
        for (int i = 0, size = attrGroups.size(); i < size; i++) {
            addAttrDeclInfos(list, attrGroups.get(i).getAttrGroupDecl(), noNamespace, inputtedAttrs);
        }

        // 任意の属性
        AnyAttr anyAttr = attrGroupDecl.getAnyAttr();
        // A wildcard in the group adds one entry with the group's own including-schema namespace.
        if (anyAttr != null) {
            AnyUserAttrDeclInfo info = new AnyUserAttrDeclInfo(anyAttr,
                    attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), noNamespace);
            list.add(info);
        }
    }

    /**
     * Joins the namespace and local name with one space, treating null as ""; for example
     * ("urn:a", "x") gives "urn:a x" and (null, "x") gives " x".
     */
    private String getKey(String namespaceURI, String localName) {
        if (namespaceURI == null) {
            namespaceURI = "";
        }
        return new StringBuffer()
                .append(namespaceURI)
                .append(" ")
                .append(localName)
                .toString();
    }

    /**
     * Cut and Paste support for UserAttrListTable.
     */
    private static class UserAttrCopySupport extends CutAndPasteSupport
            implements CutAndPasteHandler {

        /**
         * The owning pane, used for its table and its editable flag.
         */
        private final UserAttrListPane pane;

        public UserAttrCopySupport(UserAttrListPane pane, JPopupMenu popup) {
            // Reads pane.userAttrTable, so the table must exist before this support is built.
            super(pane.userAttrTable, popup);
            this.pane = pane;

            // Registers itself as the handler for copy, cut and paste requests.
            setCutAndPasteHandler(this);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCopy()
         */
        public boolean canCopy() {
            // Copy is allowed once the table exists and has a selected row.
            if (pane.userAttrTable == null)
                return false;

            return (pane.userAttrTable.getSelectedRow() != -1);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCut()
         */
        public boolean canCut() {
            // 切り取りは無効
            return false;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canPaste()
         */
        public boolean canPaste() {
            // 貼り付けは無効
            return false;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#copy()
         */
        public void copy() {
            // Puts the transferable on the system clipboard only when one was created.
            Transferable transferable = createTransferable();
            if (transferable == null)
                return;

            Toolkit.getDefaultToolkit().getSystemClipboard()
                    .setContents(transferable, null);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#cut()
         */
        public void cut() {
            // 何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#paste()
         */
        public void paste() {
            // 何もしない
        }

        /**
         * 転送対象オブジェクトを生成します。
         * @return 転送対象オブジェクト
         */
        private Transferable createTransferable() {
            return null;
        }

        /**
         * ポップアップメニューの表示（もし必要なら）
         */
        protected void showPopupMenu(MouseEvent event) {
            // The popup appears only while the pane is editable.
            if (pane.editable) {
                super.showPopupMenu(event);
            }
        }

    }

    /* Inner Class */
    private static class UserAttrPopupMenuSupport extends PopupMenuSupport {

        /**
         * The owning pane, read for its editable flag.
         */
        private final UserAttrListPane pane;

        /**
         * コンストラクタ。
         */
        public UserAttrPopupMenuSupport(UserAttrListPane pane,
                                        Component component,
                                        JPopupMenu popupMenu) {
            // Hands the component and the shared popup menu to the base support.
            super(component, popupMenu);
            this.pane = pane;
        }

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.general.PopupMenuSupport#popupMenuShowing(java.awt.event.MouseEvent)
         */
        protected boolean popupMenuShowing(MouseEvent event) {

            // マウスポインタ位置の行が選択されていない場合は、その行を選択する

            Component c = getComponent();
            // Only the table gets selection handling; the viewport's popup shows with the current
            // selection unchanged.
            if (c instanceof JTable) {
                JTable table = (JTable) c;
                // Starts true so that an empty selection selects the row under the pointer.
                boolean addRow = true;

                // マウスポインタ位置の行を取得
                int rowIndex = table.rowAtPoint(event.getPoint());

                // 現在選択されている行を取得する。マウスポインタ位置の行
                // が選択行に含まれていない場合、その行を選択し直す
                int[] selectedRows;
                if ((selectedRows = table.getSelectedRows()) == null || selectedRows.length == 0) {
                    addRow = true;
                } else {
                    // A click on a row that is already selected keeps the whole selection; for
                    // example, with rows 1 and 3 selected, right-clicking row 3 keeps both, while
                    // right-clicking row 2 selects only row 2.
                    for (int i = 0; i < selectedRows.length; i++) {
                        if (selectedRows[i] == rowIndex) {
                            addRow = false;
                            break;
                        }
                    }
                }

                // Replaces the selection with the single row under the pointer.
                if (addRow) {
                    // マウスポインタ位置の行を選択する
                    table.setRowSelectionInterval(rowIndex, rowIndex);
                }
            }

            // ポップアップ表示は続行する
            return true;
        }

        /**
         * ポップアップを表示します。
         */
        protected void showPopupMenu(MouseEvent event) {
            // When the pane is not editable the popup is not shown at all.
            if (pane.editable) {
                super.showPopupMenu(event);
            }
        }
    }
}
