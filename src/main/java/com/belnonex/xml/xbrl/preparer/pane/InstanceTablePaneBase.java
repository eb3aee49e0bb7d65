/*
 * Shows an instance as a table in a Swing editor pane and keeps the table in step with the
 * editor's models. The constructor builds a sheet, a table model adaptor over it, the table, a
 * scroll pane, a search panel, a caption label and a popup menu. init then registers the pane for
 * model and selection events and installs a popup-menu extension point. eventOccurred turns off
 * the update flags of the sheet, scroll pane and table while an instance loads or changes, turns
 * them back on when that finishes, and passes user-element, tuple, setting, error and taxonomy
 * events on to the sheet and table. Table selection flows out as selection events through
 * valueChanged and fireElementDeclPathChanged, and selectionEventFromSelf and selectingUserElement
 * keep incoming selections from being echoed back. updatePopupMenu sets pasteEnabled, copyEnabled
 * and the Nil menu state, which the copy support and transfer handler read later.
 */
package com.belnonex.xml.xbrl.preparer.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.PopupMenuAcceleratorListener;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableCommandHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableElementSearcher;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModelAdaptor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableTransferHandler;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableValueSearcher;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalInstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.SetValueToNilMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * 「インスタンス表」ペイン。<br>
 */

public class InstanceTablePaneBase extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, ListSelectionListener {

  /** 「インスタンス表」ペインのID。 */
  public static final String ID = "inscrt.edinetinstancetable";

  /** ポップアップメニュー拡張用ポイント */
  private class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
    /**
     * The list is created on the first addExtension call. extensionArray starts as an empty array,
     * so getPopupMenuExtensions returns an array, not null, even before any extension is added.
     */
    List extensions;
    PopupMenuExtension[] extensionArray = new PopupMenuExtension[0];

    public String getId() {
      // The extension point ID is the pane ID with ".popupmenu" appended, so it becomes
      // "inscrt.edinetinstancetable.popupmenu".
      return ID + ".popupmenu";
    }

    /**
     * Binds the extension to this pane, then appends a separator and the extension's menu items to
     * the shared popup menu. popupMenu must still be set, which dispose undoes. When an item is
     * reached by keyboard accelerator, the listener calls updatePopupMenu(null), so enable states
     * match the current selection without a mouse event.
     */
    public void addExtension(PopupMenuExtension extension) {
      extension.init(InstanceTablePaneBase.this);
      if (extensions == null) {
        extensions = new ArrayList(2);
      }
      extensions.add(extension);
      // The array is rebuilt on every add, so callers of getPopupMenuExtensions get every added
      // extension in insertion order.
      extensionArray = (PopupMenuExtension[]) extensions.toArray(new PopupMenuExtension[extensions.size()]);
      DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(table, new PopupMenuAcceleratorListener() {
        public void menuAccelerated(MenuItemInfo info) {
          updatePopupMenu(null);
        }
      });
      creator.addSeparator();
      MenuItemInfo[] menus = extension.getMenus();
      for (int i = 0; i < menus.length; i++) {
        creator.addMenuItem(menus[i]);
      }
      creator.addToPopupMenu(popupMenu);
    }

    public PopupMenuExtension[] getPopupMenuExtensions() {
      return extensionArray;
    }

    public void removeExtension(Object obj) {
    }
  }

  /** 前回選択された行 */
  private int lastSelectedRow;

  /** メインパネル */
  private JPanel mainPanel;

  /** インスタンス */
  protected Instance instance;

  /** テーブルモデル */
  protected InstanceTableModelAdaptor tableModel;

  /** テーブル */
  protected NormalInstanceTable table;
  /** シート */
  protected HeaderInstanceSheet sheet;

  /**
   * Set only through viewChanged and cleared by clean.
   */
  protected InstanceSheetView view;

  /** 「要素宣言パス」モデル */
  protected ElementDeclPathModel declModel;

  /** 「ユーザ要素」モデル */
  protected UserElementModel userElemModel;

  /** 選択イベント発行元 */
  protected boolean selectionEventFromSelf;

  /** エディタ用ビュー */
  protected EditorView editorView;

  /** テーブルセッティング */
  protected TableSetting tableSetting;

  /** スクロールペイン */
  protected InstanceTableScrollPane scrollPane;

  /** ポップアップメニュー拡張用エクステンションポイント */
  protected EditorExtensionPoint extensionPoint;

  /** サーチパネル */
  private SearchPanel searchPanel;

  /** 転送ハンドラ */
  private InstanceTableTransferHandler transferHandler;

  /** ペーストメニュー使用可能フラグ */
  boolean pasteEnabled = false;
  /** 「コピー」「切り取り」メニュー使用可能フラグ */
  boolean copyEnabled = false;

  /**
   * 「Nilに設定」メニュー
   */
  protected SetValueToNilMenuItemInfo setToNilMenu;

  /** 編集モードフラグ */
  protected boolean editable;

  /** ポップアップメニュー */
  private JPopupMenu popupMenu;

  /** テーブルのキャプションを表示するラベル */
  protected JLabel tableCaptionLabel;
  /**
   * True while modelSelectionChanged selects a user element that another source chose. During that
   * time valueChanged returns at once, so the table's own selection change is not published back
   * as a new user-element selection.
   */
  private boolean selectingUserElement;

  /**
   * <code>InstanceTablePaneBase</code> を初期状態で構築する。
   */
  public InstanceTablePaneBase() {
    this(true);
  }

  /**
   * <code>InstanceTablePaneBase</code> を初期状態で構築する。
   * @param editable 編集モードフラグ
   */
  public InstanceTablePaneBase(boolean editable) {
    // The flag is stored first because setEditable at the end of the constructor applies it to the
    // table model and the Nil menu.
    this.editable = editable;

    mainPanel = new JPanel(new BorderLayout());

    // The sheet comes from the overridable factory createHeaderInstanceSheet. Because it runs
    // inside the constructor, a subclass override runs before the subclass's own field
    // initializers.
    sheet = createHeaderInstanceSheet();
    // A read-only pane hides empty columns, and an editable one shows them. A TableSetting event
    // can change this later.
    sheet.setEmptyColumnHidden(!editable);
    // Updates stay off until an INSTANCE_LOAD_COMPLETED or INSTANCE_MODIFICATION_ENDED event turns
    // them on for the sheet, scroll pane and table together.
    sheet.setNeedToUpdate(false);

    tableModel = new InstanceTableModelAdaptor(sheet);
    // Edits made in the table come back as commands to InstanceTableCommandHandlerImpl, which runs
    // them through the parent editor.
    tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());

    table = new NormalInstanceTable(tableModel);
    table.setNeedToUpdate(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // The custom handler refuses imports when the pane is not editable and refreshes the copy flag
    // before it exports.
    transferHandler = new MyInstanceTableTransferHandler();
    table.setTransferHandler(transferHandler);

    scrollPane = new NormalTableScrollPane(table);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setNeedToUpdate(false);

    mainPanel.add(scrollPane, BorderLayout.CENTER);

    // The pane listens on both the row and the column selection models, so moving across columns
    // within one row also reaches valueChanged and updates the selected user element.
    table.getSelectionModel().addListSelectionListener(this);
    table.getColumnModel().getSelectionModel().addListSelectionListener(this);

    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // The event is consumed after the selected values are removed, so the table does not also
        // handle the Delete key itself.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
          removeSelectedValues();
          e.consume();
        }
      }
    });

    setToNilMenu = new SetValueToNilMenuItemInfo();
    setToNilMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        setFieldToNil();
      }
    });

    // The popup starts with only the Nil item. The two support objects below attach to the table
    // and this popup; the copy support adds copy and paste items and hides cut.
    DefaultPopupMenuCreator factory = new DefaultPopupMenuCreator();
    factory.addMenuItem(setToNilMenu);
    popupMenu = factory.createPopupMenu();
    new InstanceTablePopupMenuSupport(popupMenu);
    new InstanceTableCopySupport(popupMenu);

    declModel = new ElementDeclPathModel();

    userElemModel = new UserElementModel();

    // サーチパネル
    TableSearcher[] searchers = { new InstanceTableElementSearcher(table),
                                  new InstanceTableValueSearcher(table) };
    // Searches by element and by value over the same table. The regular-expression option is
    // applied in init and on FindOptionModel events.
    searchPanel = new SearchPanel(searchers);
    searchPanel.setPreferredSize(new Dimension(250, 30));

    tableCaptionLabel = new JLabel(" ", JLabel.RIGHT);

    JPanel displayPanel = new JPanel(new BorderLayout());
    displayPanel.add(searchPanel, BorderLayout.NORTH);
    displayPanel.add(tableCaptionLabel, BorderLayout.CENTER);
    mainPanel.add(displayPanel, BorderLayout.NORTH);

    // Runs only after tableModel and setToNilMenu exist, because setEditable uses both.
    setEditable(editable);
  }

  /**
   * エディタのリソースを明示的に破棄する。
   */
  public void clean() {
    // Resetting to -1 makes the next fireElementDeclPathChanged treat any selected row as new. The
    // update flags are turned off as they are before a load, and init creates a new
    // extensionPoint.
    lastSelectedRow = -1;
    instance = null;
    sheet.setNeedToUpdate(false);
    table.setNeedToUpdate(false);
    scrollPane.setNeedToUpdate(false);
    editorView = null;
    view = null;
    extensionPoint = null;
  }

  /**
   * <code>InstanceTablePaneBase</code> の使用する全リソースを破棄する。<br>
   */
  public void dispose() {
    // Runs clean and then drops the popup menu as well.
    clean();
    popupMenu = null;
  }

  /**
   * このペインとして使用するコンポーネントを取得する。<br>
   * @return パネルコンポーネント
   */
  public Component getComponent() {
    return mainPanel;
  }

  public void repaint() {
    // Revalidates the table so its layout is worked out again, then repaints the whole panel,
    // including the search panel and caption.
    table.revalidate();
    mainPanel.repaint();
  }

  /**
   * タクソノミが更新されたことを通知する。
   */
  public void taxonomyUpdated() {
    // Rebuilds the sheet structure from the current taxonomy. eventOccurred calls it for some
    // TaxonomyUpdateModel changes.
    sheet.updateStructure();
  }

  /**
   * このエディタコアの使用するIDを取得する。
   * @return 「インスタンス表」ペインID
   */
  public String getId() {
    return ID;
  }

  /**
   * 新しいエディタコアの実装を生成する。<br>
   * @return エディタコアの実装
   */
  public EditorCore newInstance() {
    // Always builds the base class in editable mode, whatever the runtime class of this pane is.
    return new InstanceTablePaneBase();
  }

  public void init() {
    // getParent must return the editor by this point, because listeners and the extension point
    // are registered on it.
    super.init();
    Editor editor = getParent();
    editor.getModelEventManager().addModelEventListener( this );
    editor.getModelSelectionManager().addModelSelectionListener(this);
    extensionPoint = new MyPopupMenuExtensionPoint();
    editor.addExtensionPoint(extensionPoint);

    // Applies the flag again after super.init.
    setEditable(editable);

    // The find option may be missing, and then the search panel keeps its own regular-expression
    // setting.
    FindOptionModel findOption = (FindOptionModel) getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
    if (findOption != null) {
      searchPanel.setUseRegexp(findOption.isUseRegexp());
    }
  }

  /**
   * 編集モードかどうかを取得する。
   * @return trueの場合、編集可能
   */
  public boolean isEditable() {
    return editable;
  }

  /**
   * 編集モードを設定する。
   * @param editable trueの場合、編集可能
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    tableModel.setEditable(editable);
    setToNilMenu.setVisible(editable);
  }

  /**
   * The event checks are mostly independent, so one event can pass through several blocks.
   * ITEM_UPDATED_ALL, element-declaration or schema changes and content-model changes return early
   * and skip every check after them. Some blocks cast the model only after checking the event
   * type, not the model type.
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    if (model.isModelTypeSupported(InstanceModel.TYPE)) {
      InstanceModel instanceModel = (InstanceModel)model;
      if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)
          || eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_STARTED)) {
        // At the start of a load or modification, updates are turned off so the sheet, table and
        // scroll pane do not recompute during a bulk change. Then the new instance is bound.
        table.setNeedToUpdate(false);
        scrollPane.setNeedToUpdate(false);
        sheet.setNeedToUpdate(false);
        setInstance(instanceModel.getInstance());
      } else
      if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)
          || eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_ENDED)) {
        // When loading or modifying ends, updates are turned back on and the cursor goes to row 0
        // in the table column that shows sheet column 0. For example, if sheet column 0 maps to
        // table column 2 and the table has 5 columns, the selection becomes (0, 2). A mapping of
        // -1 or an out-of-range column leaves the selection as it is.
        sheet.setNeedToUpdate(true);
        scrollPane.setNeedToUpdate(true);
        table.setNeedToUpdate(true);

        if (table.getRowCount() > 0) {
          int col = tableModel.getTableColumnFromSheetColumn(0);
          if (col != -1 && col < table.getColumnCount()) {
            table.setColumnSelectionInterval(col, col);
            table.setRowSelectionInterval(0, 0);
          }
        }
        table.requestFocusInWindow();
        setSelected(true);
      }
    } else
    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
      // This branch runs only when the model is not an InstanceModel but the event type reports
      // INSTANCE_CALCULATED.
      table.revalidate();
      table.repaint();
    }

    // EditorViewを取得・設定する。
    if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      setEditorView(((EditorViewModel)model).getEditorView());
    }

    // userElement が変更された
    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      // Hands a full refresh to the itemUpdatedAll hook and returns, so no later check in this
      // method runs for this event.
      if (eventType.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL)) {
        itemUpdatedAll();
        return;
      }

      UserElementModel umodel = (UserElementModel)model;
      UserElement elem = umodel.getUserElement();
      if (eventType.isEventTypeSupported(UserElementModel.ITEM_ADDED)) {
        // The selection is captured before the sheet changes. If the old selected cell now holds
        // the added element, the cursor moves one row down and scrolls into view. For example,
        // with (4, 3) selected in 10 rows the cursor goes to (5, 3), while a selection on the last
        // row, 9, stays on row 9.
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        sheet.addUserElement(elem);
        if (row >=0 && row < table.getRowCount() && col >= 0) {
          int oldrow = row;
          if (row < table.getRowCount() - 1) {
            row++;
          }

          Object old = table.getValueAt(oldrow, col);
          if (old instanceof InstanceSheetValue && ((InstanceSheetValue)old).getUserElement() == elem) {
            table.setRowSelectionInterval(row, row);
            table.setColumnSelectionInterval(col, col);
            Rectangle rect = table.getCellRect(row, col, true);
            table.scrollRectToVisible(rect);
          }
        }
      } else
      if (eventType.isEventTypeSupported(UserElementModel.ITEM_REMOVED)) {
        // The parent comes from the model and is passed along with the element for the sheet to
        // remove it.
        sheet.removeUserElement(umodel.getUserElementParent(), elem);
      } else
      if (eventType.isEventTypeSupported(UserElementModel.ITEM_EDITED)) {
        // After the sheet takes the edited element, the same row and column indices are selected
        // again if they are still in range.
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        sheet.changeUserElement(elem);
        if (elem instanceof NumericItem) {
          NumericItem item = (NumericItem) elem;
        }
        if (row >= 0 && row < table.getRowCount() && col >= 0) {
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(col, col);
        }
      }
      // Focus returns to the table after any user-element event except ITEM_UPDATED_ALL, which
      // returned earlier.
      table.requestFocusInWindow();
    }

    if (model.isModelTypeSupported(TupleModel.TYPE)) {
      // The selection is saved before the tupleStructureChanged hook runs, so it can be restored
      // or clamped afterwards.
      int row = table.getSelectedRow();
      int col = table.getSelectedColumn();
      tupleStructureChanged();

      // タプル追加モードの場合
      if (eventType.isEventTypeSupported(TupleModel.TUPLE_ADDED)) {
        Tuple tuple = ((TupleModel)model).getTuple();
        // A newly added tuple becomes the selected element in the table.
        table.selectUserElement(tuple);
      }

      if (eventType.isEventTypeSupported(TupleModel.TUPLE_REMOVED)) {
        // The saved cell is clamped to the new table size. For example, row 7 in a table that now
        // has 6 rows becomes row 5. If either index ends up -1, the fallback is (0, 1), but only
        // when at least one row and two columns exist; otherwise nothing is selected.
        if (row >= table.getRowCount()) {
          row = table.getRowCount() - 1;
        }
        if (col >= table.getColumnCount()) {
          col = table.getColumnCount() - 1;
        }
        if (row != -1 && col != -1) {
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(col, col);
        } else
        if (table.getRowCount() > 0 && table.getColumnCount() > 1) {
          table.setRowSelectionInterval(0, 0);
          table.setColumnSelectionInterval(1, 1);
        }
      }
    }

    if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
      // Each setting is copied into the table on every TableSettingModel event. Row heights are
      // then recalculated because indentation and attribute display may change how the cells
      // render.
      tableSetting = ((TableSettingModel)model).getTableSetting();
      table.setCopyWithHeader(tableSetting.isCopyWithHeader());
      table.setCalcValueViewType(tableSetting.getCalcValueViewType());
      table.setIndent(tableSetting.isIndent());
      table.setShowElementDeclAttributes(tableSetting.isShowElementDeclAttributes());
      if (tableSetting.isAutoColumnResize()) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      } else {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      }

      // The hidden-empty-columns flag is set only when it differs from the sheet's current value.
      if (sheet.isEmptyColumnHidden() != tableSetting.isEmptyColumnsHidden()) {
        sheet.setEmptyColumnHidden(tableSetting.isEmptyColumnsHidden());
      }
      table.updateRowHeights(null);
    }

    // インスタンス表にエラー情報を反映させる
    if (eventType.isEventTypeSupported(ErrorUserElementMapModel.ERROR_MAP_UPDATED)) {
      // The error map replaces the one the table used before.
      ErrorUserElementMapModel emodel = (ErrorUserElementMapModel)model;
      table.setErrorMap(emodel.getErrorMap());
    }

    // Changes to element declarations or schemas rebuild everything through itemUpdatedAll. The
    // taxonomy and find-option checks below are skipped.
    if (model.isModelTypeSupported(ElementDeclModel.TYPE)
        || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
        || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
      itemUpdatedAll();
      return;
    }

    // Content-model changes go only to the tupleStructureChanged hook and return.
    if (model.isModelTypeSupported(ContentModelModel.TYPE)
       || model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
      tupleStructureChanged();
      return;
    }

    if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
      TaxonomyUpdateModel update = (TaxonomyUpdateModel)model;
      // Link update code 4 only repaints. Codes 1, 2 or 3, or a schema update, rebuild the sheet
      // structure. An update can do both.
      if (update.isLinkUpdated((short) 4)) {
        repaint();
      }
      if (update.isLinkUpdated((short) 1)
          || update.isLinkUpdated((short) 3)
          || update.isLinkUpdated((short) 2)
          || update.isSchemaUpdated()) {
        taxonomyUpdated();
      }
    }

    if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
      FindOptionModel foption = (FindOptionModel) model;
      // Keeps the search panel's regular-expression mode in step with the global find option.
      searchPanel.setUseRegexp(foption.isUseRegexp());
    }
  }

  /**
   * エディタビューを設定する。
   * @param editorView エディタビュー
   */
  protected void setEditorView(EditorView editorView) {
    // Sends the view to the table, the search panel and the sheet's merge strategy if there is
    // one, then rebuilds the sheet structure. Without a merge strategy no rebuild happens here.
    this.editorView = editorView;
    table.setEditorView(editorView);
    searchPanel.setEditorView(editorView);
    MergeStrategy mergeStrategy = sheet.getMergeStrategy();
    if (mergeStrategy != null) {
      mergeStrategy.setEditorView(editorView);
      sheet.updateStructure();
    }
  }

  /**
   * Does nothing in this class. eventOccurred calls it for every TupleModel event and for
   * content-model changes.
   */
  protected void tupleStructureChanged() {
  }

  /**
   * Does nothing in this class. eventOccurred calls it for ITEM_UPDATED_ALL, element-declaration
   * changes and schema add or remove events.
   */
  protected void itemUpdatedAll() {
  }

  protected void viewChanged(InstanceSheetView view) {
    this.view = view;
  }

  public void modelSelectionChanged(Object source, Model model) {
    // Tuple selections that come from this pane are ignored here. Element-declaration selections
    // are applied from any source, with selectionEventFromSelf set so the resulting path change is
    // not fired back to the selection manager.
    if (model.isModelTypeSupported(TupleModel.TYPE) && source != this) {
      TupleModel tmodel = (TupleModel)model;
      tupleSelected(tmodel.getTuple());
    } else
    if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
      ElementDeclModel elemModel = (ElementDeclModel)model;
      selectionEventFromSelf = true;
      table.selectElementDecl(elemModel.getElementDecl());
      selectionEventFromSelf = false;
    }

    // ユーザ要素選択変更
    if (source != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
      UserElementModel umodel = (UserElementModel)model;
      if (umodel.getUserElement() != null) {
        // While the flag is set, valueChanged ignores the table selection change.
        // fireElementDeclPathChanged is then called directly so declModel still follows the newly
        // selected row.
        selectingUserElement = true;

        table.selectUserElement(umodel.getUserElement());
        fireElementDeclPathChanged();
        selectingUserElement = false;
      }
    }
  }

  public void setInstance(Instance instance) {
    this.instance = instance;
    // Resetting to -1 makes the first row selected in the new instance always publish its element
    // declaration path.
    lastSelectedRow = -1;
  }

  /**
   * タプルが選択された時の処理を行う。<br>
   * @param tuple 対象タプル型ユーザ要素
   */
  protected void tupleSelected(Tuple tuple) {
  }

  /**
   * 「要素宣言パス」モデルを通知する。
   */
  public void fireElementDeclPathChanged() {
    // Publishes only when the selected row differs from the last one and is in range. The row
    // header is cast to ElementDeclSheetHeader. lastSelectedRow is updated even when nothing is
    // published. For example, moving from row 3 to row -1 and back to row 3 publishes on the
    // second move, while changing only the column on row 3 publishes nothing.
    int row = table.getSelectedRow();
    table.getSelectedColumn();

    if (row != lastSelectedRow && row >= 0 && row < table.getRowCount()) {
      ElementDeclSheetHeader header = (ElementDeclSheetHeader)sheet.getRowHeader(row);
      String role = header.getXLinkRole();
      ElementDecl[] decls = header.getElementDeclPath();
      declModel.setElementDeclPath(decls);
      declModel.setXLinkRole(role);
      declModel.setPreferredLabel(header.getPreferredLabel());

      // Selections that this pane triggered itself update declModel but are not sent out again.
      if (!selectionEventFromSelf) {
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, declModel);
      }
    }
    lastSelectedRow = row;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Also called with a null event from the command handler, which is why the event is never
    // read.
    if (selectingUserElement) {
      return;
    }

    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();

    fireElementDeclPathChanged();
    UserElement elem = userElemModel.getUserElement();

    // Columns with an index below the header column count are header cells. For example, with 2
    // header columns, column 1 is a header and column 2 is the first value column. A value cell
    // puts its user element into the model. If the cell has no element, its parent is recorded
    // instead.
    if (row >= 0 && column >= tableModel.getHeaderColumnGroup().size()) {
      Object cellValue = tableModel.getValueAt(row, column);
      if (cellValue != null && cellValue instanceof InstanceSheetValue) {
        InstanceSheetValue val = (InstanceSheetValue)cellValue;
        UserElement newelem = val.getUserElement();
        userElemModel.setUserElement(newelem);
        if (newelem == null) {
          userElemModel.setUserElementParent(val.getParent());
        }
      } else {
        userElemModel.setUserElement(null);
      }
    } else if (elem == null) {
      // With no row or a header cell selected, and no user element already held, nothing changes,
      // so no event is fired.
      return;
    } else {
      userElemModel.setUserElement(null);
    }

    // The user-element model is published after every change above unless the selection came from
    // this pane.
    if (!selectionEventFromSelf) {
      getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElemModel);
    }
  }

  /**
   * 値のセルが選択された時の処理を行う。<br>
   * @param valueCell 対象セル値
   */
  protected void valueSelected(InstanceSheetValue valueCell) {
  }

  /**
   * 選択値の削除を行う。
   */
  protected void removeSelectedValues() {
    // Removes the values in every selected row and column, then reselects one cell at the first
    // selected row and first selected column. For example, if rows {8, 9} are removed and the
    // table shrinks to 8 rows, row 7 is selected. If the table becomes empty, nothing is selected.
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();

    if (rows.length != 0 && cols.length != 0) {
      table.removeValues(rows, cols);
      table.requestFocusInWindow();
      if (table.getRowCount() == 0) {
        return;
      }
      int row = rows[0];
      if (row >= table.getRowCount()) {
        row = table.getRowCount() - 1;
      }
      table.setRowSelectionInterval(row, row);
      table.setColumnSelectionInterval(cols[0], cols[0]);
    }
  }

  /**
   * 選択セルに新しい項目を追加する。
   */
  protected void addNewField() {
    // The current selection is passed through as is, including -1 when nothing is selected.
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    tableModel.addNewField(row, col);
  }

  /**
   * 項目に「Nil」を設定する。
   */
  protected void setFieldToNil() {
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // Nothing happens unless at least one row and one column are selected.
    if (rows == null || rows.length <= 0 || cols == null || cols.length <= 0) {
      return;
    }
    tableModel.setValueToNilAt(rows, cols);
  }

  /**
   * ポップアップメニューを表示する時の処理を行う。<br>
   * @param e マウスイベント
   */
  protected void updatePopupMenu(MouseEvent e) {
    // The event is null when the method is called from an accelerator or before a copy, and then
    // the selection is left alone. With a mouse event, right-clicking inside the current selection
    // keeps it. Clicking outside it, or clicking with nothing selected and no Shift or Ctrl,
    // collapses the selection to the clicked cell.
    int rowCount = table.getSelectedRowCount();
    int colCount = table.getSelectedColumnCount();
    pasteEnabled = false;
    copyEnabled = false;

    if (e != null) {
      Point p = e.getPoint();
      int row = table.rowAtPoint(p);
      int col = table.columnAtPoint(p);
      if ((rowCount != 0 || colCount != 0) || e.isShiftDown() || e.isControlDown()) {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        boolean selected = false;
        for (int i : rows) {
          if (i == row) {
            for (int j : cols) {
              if (j == col) {
                selected = true;
                break;
              }
            }
            if (selected) {
              break;
            }
          }
        }

        if (!selected) {
          rowCount = colCount = 1;
          if (row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
          }
          if (col < table.getColumnCount()) {
            table.setColumnSelectionInterval(col, col);
          }
        }
      } else {
        if (row < table.getRowCount() && col < table.getColumnCount()) {
          table.setRowSelectionInterval(row , row);
          table.setColumnSelectionInterval(col, col);
        }
        rowCount = colCount = 1;
      }
    }

    // Relies on init having set extensionPoint. clean sets it to null.
    EditorExtensionPoint extPoint = extensionPoint;
    Object[] es = extPoint.getExtensions();
    if (es.length > 0) {
      for (int i = 0; i < es.length; i++) {
        PopupMenuExtension extension = (PopupMenuExtension)es[i];
        extension.updateMenus(this, table);
      }
    }

    // Scans the selected cells that map to sheet columns. For item declarations, copy is enabled
    // if any value is editable, paste if any cell is editable, and Nil if any editable, nillable
    // ValueColumn cell is not already nil. The check against the loop exit happens only after each
    // full row. For example, in a 2×3 selection where row one already enables all three, row two
    // is skipped.
    if (rowCount != 0 && colCount != 0) {
      int[] rows = table.getSelectedRows();
      int[] cols = table.getSelectedColumns();
      setToNilMenu.setEnabled(false);
      for (int i = 0, cnt = rows.length; i < cnt; i++) {
        for (int j = 0, cnt2 = cols.length; j < cnt2; j++) {
          int row = rows[i];
          int col = cols[j];
          int rsCol = tableModel.getSheetColumnFromTableColumn(col);
          if (rsCol >= 0) {
            InstanceSheetValue val = sheet.getValue(row, rsCol);
            ElementDecl decl = val.getElementDecl();
            if (decl.isItemDecl()) {
              if (val.isEditable()) {
                copyEnabled = true;
              }
              if (tableModel.isCellEditable(row, col)) {
                pasteEnabled = true;
              }
              if (tableModel.getInstanceElementColumn(col) instanceof ValueColumn) {
                val.getParent();
                if (tableModel.isCellEditable(row, col)
                    && decl.isNillable()
                    && (val.getUserElement() == null
                        || !val.getUserElement().isNil())) {
                  setToNilMenu.setEnabled(true);
                }
              }
            } else if (decl.isTupleDecl()) {
              if (decl.isNillable()) {
              }
            }
          }
        }
        if (setToNilMenu.isEnabled() && pasteEnabled && copyEnabled) {
          break;
        }
      }
    } else {
      setToNilMenu.setEnabled(false);
    }

    // The handler gets the copy flag that was just worked out, so clipboard export follows the
    // same rule as the menu.
    transferHandler.setCopyEnabled(copyEnabled);
  }

  /**
   * Walks down one column from the given row while each cell has the same parent and declaration,
   * compared by identity, and returns true at the first empty cell. For example, if rows 3 to 5
   * share a parent and declaration and row 4 is empty, a call with row 3 returns true. It returns
   * false when the run or the sheet ends first.
   */
  protected boolean emptyCellExists(InstanceSheet sheet, ElementDecl decl, InstanceElement parent, int row, int col) {
    int count = sheet.getRowCount();
    for (int i = row; i < count; i++) {
      InstanceSheetValue val = sheet.getValue(i, col);
      if (val.getParent() != parent || decl != val.getElementDecl()) {
        return false;
      }
      if (val.isEmpty()) {
        return true;
      }
    }

    return false;
  }

  /**
   * テーブルのキャプションを取得する。
   * @return キャプション
   */
  public String getTableCaption() {
    return tableCaptionLabel.getText();
  }

  /**
   * テーブルのキャプションを設定する。
   * @param title キャプション
   */
  public void setTableCaption(String title) {
    tableCaptionLabel.setText(title);
  }

  /**
   * 使用するシートクラスを取得する。
   * @return シートクラスの new 済みのオブジェクト
   */
  protected HeaderInstanceSheet createHeaderInstanceSheet() {
    // Subclasses override this to supply another sheet. It runs from the constructor.
    return new InstanceSheetImpl();
  }

  /**
   * テーブルの現在編集中のセルがあれば編集を終了する。
   * 編集を終了できない場合には、編集をキャンセルする。
   */
  public void stopTableCellEditing() {
    // Tries to commit the edit in progress. If the editor refuses, for example because of an
    // invalid value, the edit is cancelled, so editing ends either way. The range check guards
    // against editing indices that no longer match the table.
    if (table.isEditing()) {
      int row = table.getEditingRow();
      int col = table.getEditingColumn();
      if (row >= 0 && row < table.getRowCount() && col >= 0 && col < table.getColumnCount()) {
        TableCellEditor editor = table.getCellEditor(row, col);
        if (editor != null && !editor.stopCellEditing()) {
          editor.cancelCellEditing();
        }
      }
    }
  }

  /**
   * インスタンス表用のコマンドハンドラ。
   */
  private class InstanceTableCommandHandlerImpl implements InstanceTableCommandHandler {
    /**
     * Without a parent editor the command is dropped. Selection events stay off while the command
     * runs, so model changes do not move the selection in the middle of it, and the finally block
     * turns them back on even after an exception.
     */
    public void commandPublished(InstanceTableModel model, Command command) {
      if (getParent() == null) {
        return;
      }

      try {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();

        getParent().getModelSelectionManager().setSelectionEventEnabled(false);
        getParent().executeCommand(command);
        getParent().getModelSelectionManager().setSelectionEventEnabled(true);

        table.requestFocusInWindow();
        setSelected(true);

        // If the command moved the selection, the cached row is reset and valueChanged republishes
        // the declaration path and user element.
        if (row != table.getSelectedRow() || column != table.getSelectedColumn()) {
          lastSelectedRow = -1;
          valueChanged(null);
        }

        // Rebuilding the structure can clear the selection. If it does and the old cell is still
        // in range, that cell is selected again and published again.
        sheet.updateStructure();
        if (row != -1 && column != -1 && table.getSelectedRow() == -1
            && row < table.getRowCount() && column < table.getColumnCount()) {
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(column, column);
          lastSelectedRow = -1;
          valueChanged(null);
        }
      } catch (CommandExecutionException e) {
          // Both expected failures are shown in an error dialog. Other exceptions propagate after
          // the finally block has run.
          MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      } catch (UnpermittedCommandException e) {
          MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      } finally {
        getParent().getModelSelectionManager().setSelectionEventEnabled(true);
      }
    }

    public void exceptionOccurred(Exception e, int row, int column) {
      // The message is prefixed with the cell position, for example "[2, 5]: " followed by the
      // exception message.
      StringBuffer buf = new StringBuffer();
      buf.append('[').append(row).append(", ").append(column).append("]: ").append(e.getMessage());
      MessageDialog.showMessageDialog(getRootWindow(), buf.toString(), JOptionPane.ERROR_MESSAGE);
    }
  }

  private class MyInstanceTableTransferHandler extends InstanceTableTransferHandler {

    protected Transferable createTransferable(JComponent c) {
      // Recomputes copyEnabled from the current selection and passes it to this handler before the
      // base class builds the transferable, because a keyboard copy or drag skips the popup.
      updatePopupMenu(null);
      return super.createTransferable(c);
    }

    public boolean importData(JComponent comp, Transferable t) {
      // A read-only pane refuses every import, so paste and drop return false.
      if (editable) {
        return super.importData(comp, t);
      } else {
        return false;
      }
    }
  }

  /**
   * インスタンス表用のポップアップメニューサポートオブジェクト。
   */
  private class InstanceTablePopupMenuSupport extends PopupMenuSupport {
    InstanceTablePopupMenuSupport(JPopupMenu popup) {
      super(table, popup);
    }

    protected boolean popupMenuShowing(MouseEvent e) {
      // Refreshes selection and menu states from the mouse event before the menu appears, and
      // returns true in every case.
      updatePopupMenu(e);
      return true;
    }
  }

  private class InstanceTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
    /**
     * Sets itself as the handler, turns off key shortcuts and hides cut, so the popup only offers
     * copy and paste.
     */
    public InstanceTableCopySupport(JPopupMenu popup) {
      super(table, popup);
      setCutAndPasteHandler(this);
      setKeyEnabled(false);
      cutMenuItem.setVisible(false);
    }

    public boolean canCopy() {
      if (table == null) {
        return false;
      }
      // Depends on copyEnabled as set by the last updatePopupMenu call.
      if (!copyEnabled) {
        return false;
      }

      return table.getSelectedRow() != -1 && table.getSelectedColumn() != -1;
    }

    public boolean canCut() {
      return false;
    }

    public boolean canPaste() {
      // Paste needs pasteEnabled from the last menu update and clipboard contents whose flavors
      // the table's transfer handler accepts.
      if (!pasteEnabled) {
        return false;
      }

      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clip.getContents(null);
      if (t == null) {
        return false;
      }

      return table.getTransferHandler().canImport(table, t.getTransferDataFlavors());
    }

    public void copy() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      // Swing's exportToClipboard calls createTransferable, which runs updatePopupMenu(null) first
      // in this handler.
      table.getTransferHandler().exportToClipboard(table, clip, TransferHandler.COPY);
    }

    public void cut() {
    }

    public void paste() {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clip.getContents(null);
      if (t == null) {
        return;
      }

      try {
        // In a read-only pane importData returns false and nothing is pasted. PasteException is
        // reported in an error dialog.
        table.getTransferHandler().importData(table, t);
      } catch(PasteException e) {
        MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }

    protected void showPopupMenu(MouseEvent point) {
      // Updates menu states for the clicked cell before the base class shows the menu.
      updatePopupMenu(point);
      super.showPopupMenu(point);
    }
  }
}
