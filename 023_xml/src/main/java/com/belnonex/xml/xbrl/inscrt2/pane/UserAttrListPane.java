/*
 * Shows the user-defined attributes attached to the currently selected instance element in a
 * table, with add, edit and remove actions reached through a popup menu, buttons, double-click and
 * the Delete key. Model events drive its state: a loaded instance clears the element, a selected
 * user element or tuple becomes the element, and editor view or prefix changes refresh how names
 * are shown. Each time the element changes, the attributes its content type declares but that are
 * not yet attached are recomputed into declInfos for the add dialog. Declarations of attributes
 * that are already attached are kept in declByKey for the edit dialog. Every change runs as a
 * command through the parent editor, after which the table is reloaded. init must run before
 * setEditable or any model event, because it creates the table and the menu items those use.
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

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * エレメントに付加されているユーザ定義属性の一覧を表示するクラス。
 * <p>
 * Model:
 * <ul>
 * <li>TupleModel </li>
 * <li>UserElementModel </li>
 * <li>InstanceModel </li>
 * <li>PrefixMapModel </li>
 * <li>EditorViewModel（属性名の表示文字列を得るため） </li>
 * </ul>
 */
public class UserAttrListPane
extends AbstractEditorPane
implements ModelEventListener, ModelSelectionListener {

  /**
   * Identifier that getId returns for this pane.
   */
  public static final String ID = "inscrt.userattr";

  /**
   * Returned by computeDeclInfos when an element exists but nothing can be added; null is kept for
   * the case where there is no element.
   */
  private static final UserAttrDeclInfo[] emptyDecls = new UserAttrDeclInfo[0];

  // GUIコンポーネント
  private UserAttrListTable attrTable;
  /**
   * One panel is reused by both the add and the edit dialogs, and it is re-initialised with the
   * instance and declInfos before each use.
   */
  private UserAttrPanel attrPanel;
  private JPanel mainPanel;

  /**
   * The same item objects back the popup menu entries and the buttons, so their visible and
   * enabled flags are set in one place.
   */
  private DefaultMenuItemInfo addItem;
  private DefaultMenuItemInfo editItem;
  private DefaultMenuItemInfo removeItem;

  // 編集対象のインスタンス文書要素に対応するUserElement
  private UserElement userElement;

  /**
   * Declarations that can still be added to userElement, recomputed by refreshDeclInfos; null
   * while there is no element.
   */
  private UserAttrDeclInfo[] declInfos;

  // <namespace-uri> <local-name>→この属性の固定的な属性宣言
  // すでにUserElementに付加されている属性の宣言（編集ダイアログで使用）
  private Map declByKey = new HashMap();

  /**
   * Set when an instance is loaded and passed to attrPanel.init for the add and edit dialogs.
   */
  private Instance instance;
  /**
   * Taken from EditorViewModel events; when it is non-null it turns namespace plus local name into
   * the qualified display name of addable declarations.
   */
  private EditorView editorView;

  /**
   * When false, the three items are hidden and editing, the Delete key and the popup are all
   * ignored.
   */
  private boolean editable;

  /**
   * Panes are editable unless built with false.
   */
  public UserAttrListPane() {
    this(true);
  }

  public UserAttrListPane(boolean editable) {
    this.editable = editable;
  }

  /**
   * クリーンアップをする。
   */
  public void clean() {
    // Only the data references and cached declarations are dropped; the GUI components and
    // listeners set up in init stay in place.
    instance = null;
    editorView = null;
    userElement = null;
    declInfos = null;
    declByKey.clear();
  }

  public Component getComponent() {
    return mainPanel;
  }

  public void repaint() {
    mainPanel.repaint();
  }

  public String getId() {
    return ID;
  }

  /**
   * A new pane is always editable, whatever this pane's flag is.
   */
  public EditorCore newInstance() {
    return new UserAttrListPane();
  }

  /**
   * 初期化処理を行う。
   */
  public void init() {
    super.init();

    setDisplayName(MessageCreator.createMessage("inscrt.labelUserAttr"));
    setDescription(MessageCreator.createMessage("inscrt.tooltipUserDefAttrPane"));

    mainPanel = new JPanel(new BorderLayout());

    // 属性テーブルの設定
    attrTable = new UserAttrListTable();

    // ダブルクリックで編集
    attrTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a double-click opens the edit dialog; editUserAttr itself returns at once when the
        // pane is not editable.
        if (e.getClickCount() == 2) {
          editUserAttr();
        }
      }
    });

    // The viewport of this scroll pane also gets popup support below, so a right-click on the
    // empty area under the rows shows the menu too.
    JScrollPane scroll = new JScrollPane(attrTable);

    mainPanel.add(scroll, BorderLayout.CENTER);

    Editor ed = getParent();

    // These registrations are how instance loads, editor view or prefix changes and element
    // selections reach eventOccurred and modelSelectionChanged.
    ed.getModelEventManager().addModelEventListener(this);

    ed.getModelSelectionManager().addModelSelectionListener(this);

    // メニューアクションの設定
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    menuProvider.addMenu(new EditMenuInfo());

    addItem = new AddUserAttrMenuItemInfo();
    // Each menu executor simply forwards to the matching add, edit or remove method.
    addItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        addUserAttr();
      }
    });

    editItem = new EditUserAttrMenuItemInfo();
    editItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        editUserAttr();
      }
    });

    removeItem = new RemoveUserAttrMenuItemInfo();
    removeItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) {
        removeUserAttr();
      }
    });

    // 編集メニューをEditorに登録する。
    ed.getMenuManager().addMenuProvider(menuProvider);

    // ポップアップメニュー
    DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
    popupMenuCreator.addMenuItem(addItem);
    popupMenuCreator.addMenuItem(editItem);
    popupMenuCreator.addMenuItem(removeItem);

    JPopupMenu popupMenu = popupMenuCreator.createPopupMenu();

    // Both supports share one JPopupMenu, so the table and its viewport show the same entries.
    new UserAttrPopupMenuSupport(attrTable,        popupMenu);
    new UserAttrPopupMenuSupport(scroll.getViewport(), popupMenu);

    // The separator is appended after the three items, at the end of the menu.
    popupMenu.addSeparator();

    // ボタン
    MenuItemButton addButton =
      new MenuItemButton(addItem, MessageCreator.createMessage("common.buttonAdd"));

    MenuItemButton editButton =
      new MenuItemButton(editItem, MessageCreator.createMessage("common.buttonEdit"));

    MenuItemButton removeButton =
      new MenuItemButton(removeItem, MessageCreator.createMessage("common.buttonDelete"));

    // The buttons are right-aligned and placed below the table.
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);

    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // テーブルの選択
    ListSelectionModel selectionModel = attrTable.getSelectionModel();
    // Table selection changes only update the enabled state of edit and remove; the addable
    // declarations do not depend on the selection.
    selectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
      }
    });

    // テーブルのキー入力
    attrTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Delete removes every selected row, as one command, and only when the pane is editable.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
          if (editable) {
            removeUserAttr();
          }
        }
      }
    });

    // ユーザ属性編集パネル
    attrPanel = new UserAttrPanel();

    // This call has to come after the items are created, because setEditable dereferences them.
    setEditable(editable);
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * Only visibility is toggled here; enabled state stays under refreshDeclInfos and
   * updateButtonStates.
   */
  public void setEditable(boolean value) {
    editable = value;
    addItem.setVisible(editable);
    editItem.setVisible(editable);
    removeItem.setVisible(editable);
  }

  /**
   * 新しいユーザ定義属性を付加するためのダイアログを表示したのち，その結果に従って
   * コマンドを実行する。
   */
  protected void addUserAttr() {
    setSelected(true);

    // The panel is re-initialised with the current addable declarations, so attributes that are
    // already attached are not offered.
    attrPanel.init(instance, declInfos);
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog((Frame)getRootWindow(),
                                       MessageCreator.createMessage("inscrt.comAddUserAttr"),
                                       attrPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    // isAccepted is read right after show returns, and nothing changes unless the dialog was
    // accepted.
    dialog.show();

    if (dialog.isAccepted()) {
      String namespaceName = attrPanel.getNamespaceURI();
      String localName = attrPanel.getLocalName();
      String value = attrPanel.getValue();

      // The attribute name and value come from what the panel holds after acceptance.
      Command command = new NewUserAttrCommand(this, userElement, namespaceName, localName, value);
      executeCommand4(command);
    }
  }

  /**
   * 与えられたコマンドを実行する。
   *
   * @param command 実行するコマンド
   */
  private void executeCommand4(Command command) {
    // Commands run through the parent editor; the table is reloaded only on success.
    try {
      Editor ed = getParent();
      ed.executeCommand(command);

      // コマンド実行後に行う処理
      attrTable.updateTable();

    } catch (CommandExecutionException e) {
      // Both failure kinds show the exception message with message type 0, and the table is left
      // as it was.
      MessageDialog.showMessageDialog(getRootWindow(),
                                      e.getMessage(),
                                      0);
    } catch (UnpermittedCommandException e) {
      MessageDialog.showMessageDialog(getRootWindow(),
                                      e.getMessage(),
                                      0);
    }
  }

  /**
   * 選択されたユーザ定義属性の編集をするためのダイアログを表示したのち，その結果に従って
   * コマンドを実行する。
   */
  protected void editUserAttr() {
    // This guard also covers the double-click path, which does not check editable itself.
    if (!editable) {
      return;
    }
    
    setSelected(true);

    attrPanel.init(instance, declInfos);

    // A single selected row is expected here; updateButtonStates enables the edit item only when
    // exactly one row is selected.
    int index = attrTable.getSelectedRow();

    UserAttrList userAttrList = userElement.getUserAttrs();
    String attrNamespaceURI = userAttrList.getNamespaceURI(index);
    // An empty namespace is normalised to null so that it compares the same as no namespace. For
    // example, old "" and new null would otherwise count as a namespace change and trigger
    // remove-then-add.
    if (attrNamespaceURI != null && attrNamespaceURI.length() == 0) {
      attrNamespaceURI = null;
    }

    String key = makeAttrKey(attrNamespaceURI, userAttrList.getLocalName(index));
    // Looks up the declaration recorded while computing declInfos; this is null when no fixed
    // declaration with a namespace matched this attribute.
    FixedUserAttrDeclInfo attrDecl = (FixedUserAttrDeclInfo)declByKey.get(key);

    attrPanel.setValue(attrNamespaceURI,
                       userAttrList.getLocalName(index),
                       userAttrList.getValue(index),
                       attrDecl);

    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog((Frame)getRootWindow(),
                                       MessageCreator.createMessage("inscrt.comEditUserAttr"),
                                       attrPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    if (dialog.isAccepted()) {
      String newNamespaceURI = attrPanel.getNamespaceURI();
      String newLocalName = attrPanel.getLocalName();
      String newValue = attrPanel.getValue();

      // When the namespace is unchanged, this single command carrying the new name and value is
      // the whole edit.
      Command command = new NewUserAttrCommand(this, userElement, newNamespaceURI, newLocalName, newValue);

      // True when old is null and new is non-null, or when old is non-null and differs from new
      // (new null included). For example, old "urn:a" and new "urn:b" gives a sequence, while null
      // and null gives the single command.
      if ((attrNamespaceURI == null && newNamespaceURI != null) ||
          (attrNamespaceURI != null && !attrNamespaceURI.equals(newNamespaceURI))) {
        // 名前空間が変更されたときは削除してから追加する
        DefaultSequenceCommand command2 =
          new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comEditUserAttr"));
        // Removal goes first and uses the original (normalised) namespace and local name, so the
        // old attribute is gone before the new one is added.
        command2.addCommand(
          new RemoveUserAttrCommand(this, userElement, attrNamespaceURI, userAttrList.getLocalName(index)));
        command2.addCommand(command);
        command = command2;
      }

      executeCommand4(command);
    }
  }

  /**
   * 選択されたユーザ属性をUserElementから解除する。
   */
  protected void removeUserAttr() {
    // All selected rows are folded into one sequence command, so the removal runs through the
    // editor as a single command.
    setSelected(true);

    int[] rows = attrTable.getSelectedRows();
    UserAttrList uaList = userElement.getUserAttrs();
    DefaultSequenceCommand command =
      new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comRemoveUserAttr"));
    // Namespaces and local names are read from uaList while the sequence is built, before any
    // removal runs, so later indices are not shifted; with no selected rows the sequence is empty
    // and is still executed.
    for (int i : rows) {
      command.addCommand(new RemoveUserAttrCommand(this,
                                                   userElement,
                                                   uaList.getNamespaceURI(i),
                                                   uaList.getLocalName(i)));
    }

    executeCommand4(command);
  }

  /**
   * 選択が変わったときの処理。
   * <ul>
   *   <li>選択されたUserElementまたはTupleのユーザ定義属性を表示する。</li>
   * </ul>
   */
  public void modelSelectionChanged(Object source, Model model) {
    // A user element selection from any source, including this pane, replaces the element; the
    // model may supply null.
    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      userElement = ((UserElementModel)model).getUserElement();
      setUserElement(userElement);
    }

    // Tuple selections count only when they come from another source. When one model supports both
    // types, a non-null tuple set here overrides the user element set above.
    if (source != this) {
      if (model.isModelTypeSupported(TupleModel.TYPE)) {
        Tuple tuple = ((TupleModel)model).getTuple();
        if (tuple != null) {
          setUserElement(tuple);
        }
      }
    }
  }

  /**
   * Declarations are refreshed before the table gets the new list, and a null element gives an
   * empty table.
   */
  private void setUserElement(UserElement value) {
    userElement = value;
    refreshDeclInfos();

    if (userElement == null) {
      attrTable.setUserAttrList(null);
    }
    else {
      attrTable.setUserAttrList(userElement.getUserAttrs());
    }
  }

  public void eventOccurred(Object source, Model model, ModelEventType event) {
    // A newly loaded instance clears the current element, which also disables add.
    if (event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      setInstance(((InstanceModel)model).getInstance());
    }

    // A prefix change affects only how names are rendered, so a revalidate and repaint is enough.
    if (model.isModelTypeSupported(PrefixMapModel.TYPE)) {
      attrTable.revalidate();
      attrTable.repaint();
    }

    // The new view is used for table names right away, but addable declarations get its display
    // names only at the next refreshDeclInfos.
    if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
      editorView = ((EditorViewModel)model).getEditorView();
      attrTable.setEditorView(editorView);
      updateButtonStates();
      attrTable.revalidate();
      attrTable.repaint();
    }
  }

  /**
   * Clearing the element resets the table and the cached declarations that belonged to the
   * previous instance.
   */
  private void setInstance(Instance instance) {
    this.instance = instance;
    setUserElement(null);
  }

  /**
   * Recomputes the addable declarations and button states from the current element whenever it is
   * invoked.
   */
  public void valueChanged(ListSelectionEvent e) {
    refreshDeclInfos();
  }

  /**
   * 追加可能な属性宣言とメニュー項目の状態（enable/disable）を更新する。
   */
  private void refreshDeclInfos() {
    // With no element, add is disabled and both caches are emptied.
    if (userElement == null) {
      addItem.setEnabled(false);
      declInfos = null;
      declByKey.clear();
    }
    else {
      // declInfos: このUserElementに追加可能な（まだ付加されていない）属性の宣言
      declInfos = computeDeclInfos();
      // Add is enabled only when at least one declaration, fixed or anyAttribute, can still be
      // added.
      if (declInfos == null || declInfos.length == 0) {
        addItem.setEnabled(false);
      }
      else {
        addItem.setEnabled(true);
      }
    }

    // Edit and remove enablement is updated in both branches.
    updateButtonStates();
  }

  /**
   * ボタンの状態を更新する。
   */
  private void updateButtonStates() {
    // Edit needs exactly one selected row; remove needs one or more.
    editItem.setEnabled(attrTable.getSelectedRowCount() == 1);
    removeItem.setEnabled(attrTable.getSelectedRowCount() > 0);
  }

  /**
   * このUserElementに追加可能なユーザ定義属性の宣言をTaxonomyから
   * 取得し，配列に入れて返す。
   */
  private UserAttrDeclInfo[] computeDeclInfos() {
    // Clearing first means entries from a previously shown element never survive, even on the
    // early returns below.
    declByKey.clear();

    if (userElement == null) {
      return null;
    }

    // 現在userElementに付加されている属性に含まれるものは追加対象にしない
    // 同一属性が2回以上出現する場合があるので、setにまとめる
    UserAttrList attrs = userElement.getUserAttrs();
    // Keys use makeAttrKey, so an attached attribute with namespace "urn:x" and local name "a"
    // becomes "urn:x a".
    Set existingAttrKeys = new HashSet(attrs.getLength());
    for (int i=0, imax=attrs.getLength(); i<imax; i++) {
      String key = makeAttrKey(attrs.getNamespaceURI(i), attrs.getLocalName(i));
      existingAttrKeys.add(key);
    }

    // UserElementから要素宣言を取得
    ElementDecl elementDecl = userElement.getElementDecl();

    // タプルの要素宣言か
    boolean isArray = elementDecl.isTupleDecl();

    // ContentTypeを取得
    ContentType contentType = XWandUtils.getContentType(elementDecl);
    // A content type that cannot be resolved leaves nothing to add, and declByKey stays empty.
    if (contentType == null) {
      return emptyDecls;
    }

    // ContentTypeからAttrDeclとAttrGroupDecl経由のすべての属性を取得する
    UserAttrDeclInfo[] infos = collectDeclInfos(contentType, isArray, existingAttrKeys);
    // collectDeclInfos returns null for "none found", which is turned into the shared empty array
    // here.
    if (infos != null) {
      return infos;
    }
    return emptyDecls;
  }

  /**
   * contentTypeに宣言されている（あるいはAttrGroupDecl経由で宣言される）属性を配列に
   * 収集して返す。
   *
   * @param contentType 属性を収集する対象のContentTypeノード
   * @param isArray この要素がタプルであるならtrue
   * @param existingAttrKeys すでに付加済みのユーザ定義属性のキーの集合
   * @return 属性の配列。ひとつもなければnull
   */
  private UserAttrDeclInfo[] collectDeclInfos(ContentType contentType,
                                              boolean isArray,
                                              Set existingAttrKeys) {
    // Candidates are gathered in this order: the type's own declarations, then attribute groups
    // depth-first, then its anyAttribute.
    List uaLists = new ArrayList(2);

    // この型の属性を配列に収集する
    AttrDeclList attrDecls = contentType.getAttrDecls();
    for (int i=0, imax=attrDecls.size(); i<imax; i++) {
      FixedUserAttrDeclInfo attrDecl = new FixedUserAttrDeclInfo(attrDecls.get(i));

      // Declarations whose namespace is null are skipped completely; they are neither offered nor
      // recorded in declByKey.
      String navi = attrDecl.getNamespaceURI();
      if (navi == null) {
        continue;
      }

      String key = makeAttrKey(navi, attrDecl.getLocalName());
      // An attached attribute is recorded in declByKey for the edit dialog but is not offered for
      // adding.
      if (existingAttrKeys.contains(key)) {
        // すでに付加済みの属性は追加対象にしないが，編集で使うので
        // 宣言情報は保持しておく
        declByKey.put(key, attrDecl);
      }
      else {
        // The display name is set only once an editor view is known; otherwise the declaration
        // keeps whatever name FixedUserAttrDeclInfo gives it.
        if (editorView != null) {
          QName qName = new QName(attrDecl.getNamespaceURI(),
                                  attrDecl.getLocalName());
          attrDecl.setName(editorView.getQName(qName));
        }
        uaLists.add(attrDecl);
      }
    }

    // Each referenced group is expanded into the same list, with the same attached-key filter.
    AttrGroupRefList ref = contentType.getAttrGroupRefs();
    for (int i=0, imax=ref.size(); i<imax; i++) {
      AttrGroupDecl decl = ref.get(i).getAttrGroupDecl();
      collectAttrGroupDecls(uaLists, decl, isArray, existingAttrKeys);
    }

    // AnyAttrに対応するものがあれば追加する。
    AnyAttr any = contentType.getAnyAttr();
    // anyAttribute adds one open-ended entry built from the including schema's target namespace
    // and the tuple flag.
    if (any != null) {
      uaLists.add(new AnyUserAttrDeclInfo(any,
                                          contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                                          isArray));
    }
    // null here tells computeDeclInfos that nothing was found.
    if (uaLists.isEmpty()) {
      return null;
    }

    // The array keeps the collection order, which is the order the add dialog receives.
    return (UserAttrDeclInfo[])uaLists.toArray(new UserAttrDeclInfo[uaLists.size()]);
  }

  /**
   * attrGroupDeclに宣言されている属性をlistAttrsに収集する。
   *
   * @param listAttrs 属性を収集するコレクション
   * @param attrGroupDecl 収集する対象となるAttrGroupDecl
   * @param isArray この要素がタプルであるならtrue
   * @param existingAttrKeys すでに付加済みのユーザ定義属性のキーの集合
   */
  private void collectAttrGroupDecls(List listAttrs,
                                     AttrGroupDecl attrGroupDecl,
                                     boolean isArray,
                                     Set existingAttrKeys) {

    // Same filtering as for the content type: declarations without a namespace are skipped,
    // attached ones go to declByKey, and the rest are listed.
    AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
    for (int i=0, imax=attrDecls.size(); i<imax; i++) {
      FixedUserAttrDeclInfo attrDecl = new FixedUserAttrDeclInfo(attrDecls.get(i));

      String navi = attrDecl.getNamespaceURI();
      if (navi == null) {
        continue;
      }

      String key = makeAttrKey(navi, attrDecl.getLocalName());
      if (existingAttrKeys.contains(key)) {
        // すでに付加済みの属性は追加対象にしないが，編集で使うので
        // 宣言情報は保持しておく
        declByKey.put(key, attrDecl);
      }
      else {
        if (editorView != null) {
          QName qName = new QName(attrDecl.getNamespaceURI(),
                                  attrDecl.getLocalName());
          attrDecl.setName(editorView.getQName(qName));
        }
        listAttrs.add(attrDecl);
      }
    }

    // Nested group references are followed recursively, appending into the same list.
    AttrGroupRefList attrGroupRefs = attrGroupDecl.getAttrGroupRefs();
    for (int i=0, imax=attrGroupRefs.size(); i<imax; i++) {
      collectAttrGroupDecls(listAttrs, attrGroupRefs.get(i).getAttrGroupDecl(), isArray, existingAttrKeys);
    }

    // anyAttribute
    AnyAttr any = attrGroupDecl.getAnyAttr();
    // Every group that declares anyAttribute adds its own entry, so several such entries can
    // appear in the result.
    if (any != null) {
      listAttrs.add(new AnyUserAttrDeclInfo(any,
                                            attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                                            isArray));
    }

  }
  
  /**
   * The key joins namespace and local name with a space, with null treated as empty. For example,
   * (null, "id") gives " id" and ("urn:x", "id") gives "urn:x id".
   */
  private String makeAttrKey(String namespaceURI, String localName) {
    if (namespaceURI == null) {
      namespaceURI = "";
    }

    StringBuffer sb = new StringBuffer();

    sb.append(namespaceURI);
    sb.append(" ");
    sb.append(localName);

    return sb.toString();
  }

  /**
   * ユーザ定義属性の一覧表のポップアップメニュー機能を提供するクラス
   */
  private class UserAttrPopupMenuSupport
  extends PopupMenuSupport {

    /**
     * Attaches popupMenu to the given component.
     */
    public UserAttrPopupMenuSupport(Component component, JPopupMenu popupMenu) {
      super(component, popupMenu);
    }

    /**
     * ポップアップメニュー表示の直前の処理。
     *
     * クリックされた行が選択されていなければ，その行を選択する。
     *
     * @param e 表示の契機となったMouseEvent
     * @return 常にtrue
     */
    protected boolean popupMenuShowing(MouseEvent e) {
      // If the right-clicked row is not already selected, the selection becomes just that row;
      // otherwise the selection is kept. For example, with rows 1 and 3 selected, a click on 3
      // keeps both, while a click on 2 selects only 2. For the viewport nothing is changed.
      boolean selected = true;

      Component component = getComponent();
      if (!(component instanceof JTable)) {
        return selected;
      }

      JTable table = (JTable)component;

      int row = table.rowAtPoint(e.getPoint());
      int[] selectedRows = table.getSelectedRows();
      if (selectedRows == null ||
          selectedRows.length == 0) {
        // 選択行なし
        selected = true;
      }
      else {
        selected = true;
        for (int r : selectedRows) {
          if (r == row) {
            selected = false;
            break;
          }
        }
      }
      
      if (selected) {
        table.setRowSelectionInterval(row, row);
      }

      // The result is always true, whatever happened to the selection.
      return true;
    }
    
    /**
     * The popup appears only when editable, which matches the hidden items in read-only mode.
     */
    protected void showPopupMenu(MouseEvent e) {
      if (editable) {
        super.showPopupMenu(e);
      }
    }
  }
}
