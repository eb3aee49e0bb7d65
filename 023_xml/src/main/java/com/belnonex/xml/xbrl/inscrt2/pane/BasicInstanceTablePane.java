/*
 * Shows an XBRL instance as a grid. A sheet model builds the rows and cells, an adaptor exposes
 * them to a Swing table, and the pane connects that table to the parent editor's model-event and
 * selection managers. eventOccurred turns editor events into sheet or table updates. Cell
 * selection flows back out as ElementDeclPathModel and UserElementModel selection events, and the
 * throwEventFromSelf counter stops a selection this pane fires from echoing back into it.
 * updatePopupMenu recomputes menu and copy/paste state from the current selection before each
 * popup, drag export or accelerator, and the inner command handler runs edits from the table as
 * editor commands. init must run after construction so the pane is registered with its parent
 * editor.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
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
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener;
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
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalTableScrollPane;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddNewFieldMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.FindContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ReverseSignMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SetValueToNilMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens in three roles at once: editor model events, editor selection events, and the table's
 * own row and column selection. The protected hooks tupleStructureChanged, itemUpdatedAll,
 * tupleSelected and valueSelected do nothing in this class.
 */
public class BasicInstanceTablePane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, ListSelectionListener {
    /**
     * Returned by getId to identify the pane within the editor framework.
     */
    public static final String ID = "inscrt.basicinstancetable";

    ///
    /// メニュー情報
    ///

    /** Field/Itemの追加 */
    protected AddNewFieldMenuItemInfo addFieldMenu;
    /** xsi:nil属性を"true"に設定 */
    protected SetValueToNilMenuItemInfo setToNilMenu;
    /** 表示値の符号を反転 */
    protected ReverseSignMenuItemInfo reverseSignMenu;
    /** コンテキストの取得*/
    protected FindContextMenuItemInfo findContextMenu;

    ///
    /// 表示用データモデル
    ///

    private int lastSelectedRow;
    /**
     * Root component returned by getComponent. It holds the search panel at the north, the scroll
     * pane in the center and the warning label at the south.
     */
    private JPanel panel;
    /**
     * Set by setInstance when a load or modification starts, and cleared by clean.
     */
    protected Instance instance;
    /**
     * Presents the sheet to the Swing table. It also maps table columns to sheet columns through
     * getSheetColumnFromTableColumn, where a negative result means the table column has no sheet
     * column.
     */
    protected InstanceTableModelAdaptor tableModel;
    protected NormalInstanceTable table;
    /**
     * Holds one row header per row, read as ElementDeclSheetHeader, and one InstanceSheetValue per
     * cell. The table and the adaptor both read from it.
     */
    protected HeaderInstanceSheet sheet;
    /**
     * Last view passed to viewChanged. eventOccurred compares it by identity so the same view
     * object is not applied twice.
     */
    protected InstanceSheetView view;
    /**
     * A single model object reused for every row change. fireElementDeclPathChanged refills it and
     * publishes it as a selection.
     */
    protected ElementDeclPathModel declModel;
    /**
     * Reused for every cell selection. It carries the selected user element, or null plus the
     * value's parent when an empty cell is picked.
     */
    protected UserElementModel userElemModel;
    /**
     * Re-entrancy counter, non-zero while this pane is publishing or applying a selection. While
     * it is non-zero, modelSelectionChanged ignores incoming events and the two firing methods
     * publish nothing. Increments and decrements are paired around each nested call, so the guard
     * unwinds correctly.
     */
    protected int throwEventFromSelf;
    /**
     * Taken from the last EDITORVIEW_CHANGED event and handed on to the sheet's merge strategy.
     */
    protected EditorView editorView;
    protected TableSetting tableSetting;
    
    /** テーブルのヘッダ部のグループを管理するオブジェクト */
    protected NormalTableHeader tableHeader;

    /** テーブルにスクロールバーを付けるためのパネル */
    protected InstanceTableScrollPane scrollPane;

    /**
     * Created and registered with the parent editor in init, and cleared in clean. updatePopupMenu
     * asks it for the extension list on every refresh.
     */
    protected MyPopupMenuExtensionPoint extensionPoint;
    /** テーブルを検索するためのインタフェイス */
    private SearchPanel searchPanel;
    /** テーブルのデータ転送を行うためのクラス */
    private InstanceTableTransferHandler transferHandler;
    /** ペースト可能かどうかを保持 */
    boolean pasteEnabled = false;
    /** コピー可能かどうかを保持 */
    boolean copyEnabled = false;
    /** テーブルが編集可能かどうかを保持 */
    protected boolean editable;
    /** テーブルのPopupMenu */
    private JPopupMenu popupMenu;
    /** trueの場合、セル選択の変更を無視するためのフラグ */
    private boolean ignoreSelection;

    /**
     * Stays hidden except after a sheet update that reports the row limit was exceeded.
     */
    private JLabel warningLabel;

    /**
     * Builds an editable pane. newInstance uses this constructor, so copies are editable whatever
     * this pane's flag is.
     */
    public BasicInstanceTablePane() {
        this(true);
    }
    
    /**
     * Components are built in dependency order: sheet, model adaptor, table, scroll pane, menus,
     * then search panel, since each wraps the one before. Sheet, table and scroll pane all start
     * with updates suspended.
     */
    public BasicInstanceTablePane(boolean editable) {
        this.editable = editable;
        panel = new JPanel(new BorderLayout());
        sheet = new InstanceSheetImpl();
        // 編集不可の場合は、空白列を非表示にしてデータモデルを構築
        sheet.setEmptyColumnHidden(!editable);
        // Updates stay off until eventOccurred sees INSTANCE_LOAD_COMPLETED or
        // INSTANCE_MODIFICATION_ENDED and switches them on.
        sheet.setNeedToUpdate(false);
        tableModel = new InstanceTableModelAdaptor(sheet);
        // Edits made in the table come back as commands. The handler runs them through
        // editor.executeCommand and shows any failure in a dialog.
        tableModel.setCommandHandler(new InstanceTableCommandHandlerImpl());

        table = new NormalInstanceTable(tableModel);
        table.setDragEnabled(true);
        table.setNeedToUpdate(false);
        // すべての列が画面内に収まるようにするため
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // テーブルのD&D、カット＆ペーストを実現
        transferHandler = new MyInstanceTableTransferHandler();
        // Drag export goes through createTransferable, which refreshes the copy flag from the
        // current selection before the superclass builds the data.
        table.setTransferHandler(transferHandler);

        // スクロールバーのインターフェイスを設定
        scrollPane = new NormalTableScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setNeedToUpdate(false);

        panel.add(scrollPane, BorderLayout.CENTER);
        // Both the row and column selection models notify valueChanged. Moving sideways within one
        // row can change the selected user element even when the row stays the same.
        table.getSelectionModel().addListSelectionListener(this);
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);

        // DeleteキーでValueを削除
        table.addKeyListener(new KeyAdapter() {
            // Delete clears the values in every selected cell. Consuming the event keeps it from
            // being processed further.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    removeSelectedValues();
                    e.consume();
                }
            }
        });

        // Add Field
        addFieldMenu = new AddNewFieldMenuItemInfo();
        // Each menu item's executor calls the matching protected method, which acts on the table's
        // selection at the time the item is chosen.
        addFieldMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                addNewField();
            }
        });
        // SetToNil
        setToNilMenu = new SetValueToNilMenuItemInfo();
        setToNilMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                setFieldToNil();
            }
        });
        // ReverseSign
        reverseSignMenu = new ReverseSignMenuItemInfo();
        reverseSignMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                reverseSign();
            }
        });
        // FindContext
        findContextMenu = new FindContextMenuItemInfo();
        findContextMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                findContext();
            }
        });

        // These four items form the base menu. MyPopupMenuExtensionPoint.addExtension appends
        // extension items to the same menu later, each group after its own separator.
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator();
        creator.addMenuItem(addFieldMenu);
        creator.addMenuItem(setToNilMenu);
        creator.addMenuItem(reverseSignMenu);
        creator.addMenuItem(findContextMenu);
        popupMenu = creator.createPopupMenu();
        // Not kept in a field; the table and menu are handed to the superclass constructor. Its
        // popupMenuShowing override refreshes menu state before each display.
        new InstanceTablePopupMenuSupport(popupMenu);

        // PopUpMenu上でのカット＆ペーストを許可
        new InstanceTableCopySupport(popupMenu);

        // Both selection models are created once and reused for every event this pane publishes.
        declModel = new ElementDeclPathModel();
        userElemModel = new UserElementModel();

        // 検索パネルの表示
        TableSearcher[] searchers = new TableSearcher[] {
            new InstanceTableElementSearcher(table), new InstanceTableValueSearcher(table)};
        // Each searcher gets one search mode, and both work on the same table.
        searchPanel = new SearchPanel(searchers);
        searchPanel.setPreferredSize(new Dimension(250, 30));
        panel.add(searchPanel, BorderLayout.NORTH);
        // Hides the three editing items in read-only mode, while the find-context item stays
        // visible either way.
        setEditable(editable);
        
        warningLabel = new JLabel(Icons.WARNING_ICON);
        warningLabel.setHorizontalAlignment(JLabel.LEFT);
        warningLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(BorderLayout.SOUTH, warningLabel);
        warningLabel.setVisible(false);
        // The row limit defaults to 200000, and the system property INSTANCE_TABLE_MAX_ROW_COUNT
        // overrides it. A value that does not parse is ignored: "50000" gives 50000, but "abc"
        // leaves 200000.
        int maxRowCount = 200000;
        String maxRowCountString = System.getProperty("INSTANCE_TABLE_MAX_ROW_COUNT");
        if (maxRowCountString != null) {
            try {
                maxRowCount = Integer.parseInt(maxRowCountString);
            } catch (NumberFormatException e) {}            
        }
        table.setMaximumRowCount(maxRowCount);
        // 構造更新時にラベル表示を更新する
        sheet.addInstanceSheetListener(new InstanceSheetListener() {
            // After each sheet update the label is hidden again. It comes back only when an
            // InstanceSheetImpl reports the limit was exceeded, and its message carries the
            // table's current limit.
            public void sheetUpdated(InstanceSheet sheet) {
                warningLabel.setVisible(false);
                if (sheet instanceof InstanceSheetImpl) {
                    if (((InstanceSheetImpl) sheet).isMaximumRowCountExceeded()) {
                        String message = MessageCreator.createMessage("inscrt.labelTooManyRows",
                            new Object[] {new Integer(table.getMaximumRowCount())});
                        warningLabel.setText(message);
                        warningLabel.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     *   表示中のインスタンスと更新状態をクリアします。
     */
    public void clean() {
        // Resetting to -1 makes the next row selection publish a path event even if it lands on
        // the same row index as before.
        this.lastSelectedRow = -1;
        this.instance = null;
        // Suspends updates on all three components so a cleared pane does no rebuild work until
        // the next load completes.
        sheet.setNeedToUpdate(false);
        table.setNeedToUpdate(false);
        scrollPane.setNeedToUpdate(false);
        editorView = null;
        view = null;
        extensionPoint = null;
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * The table is revalidated before the panel repaints, so a changed layout is picked up.
     */
    public void repaint() {
        table.revalidate();
        panel.repaint();
    }

    /**
     * Called from eventOccurred when link or schema changes call for a rebuild.
     */
    public void taxonomyUpdated() {
        // シートの構造を再構築
        sheet.updateStructure();
    }

    public String getId() {
        return ID;
    }
    
    public EditorCore newInstance() {
        return new BasicInstanceTablePane();
    }
    
    /**
     * Registers with the parent's event and selection managers and adds the popup extension point,
     * so this must run after getParent is available. If the parent has a FindOptionModel, its
     * regular-expression option is copied to the search panel.
     */
    public void init() {
        super.init();
        Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);
        extensionPoint = new MyPopupMenuExtensionPoint();
        editor.addExtensionPoint(extensionPoint);
        setEditable(editable);
        FindOptionModel model = (FindOptionModel) getParent().getOptionManager()
                .getOptionModel(FindOptionModel.TYPE);
        if (model != null) {
            searchPanel.setUseRegexp(model.isUseRegexp());
        }
    }
    
    /**
     * テーブルが編集可能かどうかを返します。
     * @return 編集可能の場合はtrue
     */
    public boolean isEditable() {
        return editable;
    }
    
    /**
     * テーブルの編集可能状態を設定します。
     * @param b 編集可能の場合はtrue
     */
    public void setEditable(boolean b) {
        // Sets the flag on the table model too, which decides whether cells accept edits. The
        // three editing menu items are shown only when editable.
        this.editable = b;
        tableModel.setEditable(b);
        addFieldMenu.setVisible(b);
        setToNilMenu.setVisible(b);
        reverseSignMenu.setVisible(b);
    }

    // 
    // インタフェース ModelEventListener の実装
    // 

    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // Instance events bracket a load or modification. The start event suspends updates on
        // sheet, scroll pane and table and stores the new instance; the completion event resumes
        // them and selects this pane's tab. The blocks after this chain are separate ifs, so one
        // event can trigger several of them.
        if (model.isModelTypeSupported(InstanceModel.TYPE)) {
            InstanceModel im = (InstanceModel) model;
            if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED) 
                || eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_STARTED)) {
                table.setNeedToUpdate(false);
                scrollPane.setNeedToUpdate(false);
                sheet.setNeedToUpdate(false);
                setInstance(im.getInstance());
            } else if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED) 
                || eventType.isEventTypeSupported(InstanceModel.INSTANCE_MODIFICATION_ENDED)) {
                sheet.setNeedToUpdate(true);
                scrollPane.setNeedToUpdate(true);
                table.setNeedToUpdate(true);
                table.requestFocusInWindow();
                // テーブルのタブを選択する
                setSelected(true);
            }
        } else if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
            // Value の表示のみ再表示
            table.revalidate();
            // A calculation result changes only displayed values, so the table is repainted
            // without rebuilding the sheet structure.
            table.repaint();
        } else if (model.isModelTypeSupported(InstanceSheetViewModel.TYPE)) {
            InstanceSheetViewModel viewModel = (InstanceSheetViewModel) model;
            if (eventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
                // A notification carrying the same view object as before does not call viewChanged
                // again.
                if (view != viewModel.getInstanceSheetView()) {
                    viewChanged(viewModel.getInstanceSheetView());
                }
            }
        }

        //
        // EditorViewModel の変更
        //
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            // 表示にも反映
            EditorViewModel evm = (EditorViewModel) model;
            // The model is cast on the strength of the event type alone. The new view goes to the
            // table, the search panel and, if present, the merge strategy. The structure is
            // rebuilt only when a strategy exists.
            editorView = evm.getEditorView();
            table.setEditorView(evm.getEditorView());
            searchPanel.setEditorView(evm.getEditorView());

            // merge strategyを取得
            MergeStrategy strategy = sheet.getMergeStrategy();
           
            // merge strategyがnullでない場合、editor viewをセットする
            if (strategy != null) {
                strategy.setEditorView(editorView);
                
                // 構造を更新する
                sheet.updateStructure();
            }
        }
        //
        // UserElement(Item or Tuple)の追加・削除・変更
        //
        if (model.isModelTypeSupported(UserElementModel.TYPE)) {

            // Returns at once, so no later block in this method runs for this event and the table
            // is not given focus.
            if (eventType.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL)) {
                itemUpdatedAll();
                return;
            }
            
            UserElementModel uem = (UserElementModel) model;
            UserElement userElement = uem.getUserElement();
            int row = -1;
            int col = -1;
            // Captures the selected cell before adding. If the cell at that position then holds
            // the new element, the selection moves one row down and scrolls into view. With 10
            // rows and the selection at (5, 3), it becomes (6, 3); if row 5 were the last row, it
            // would stay at (5, 3).
            if (eventType.isEventTypeSupported(UserElementModel.ITEM_ADDED)) {
                row = table.getSelectedRow();
                col = table.getSelectedColumn();
                sheet.addUserElement(userElement);
                if (row >= 0 && row < table.getRowCount() 
                        && col >= 0) {
                    int rows = table.getRowCount();
                    int nextRow = row;
                    if (row < rows -1 ) {
                        nextRow = row + 1;
                    }
                    // あらためて行を選択する
                    Object value = table.getValueAt(row, col);
                    if (value instanceof InstanceSheetValue) {
                        if (((InstanceSheetValue) value).getUserElement() == userElement) {
                            table.setRowSelectionInterval(nextRow, nextRow);
                            table.setColumnSelectionInterval(col, col);
                            table.scrollRectToVisible(table.getCellRect(nextRow, col, true));
                        }
                    }
                }
            } else if (eventType.isEventTypeSupported(UserElementModel.ITEM_REMOVED)) {
                // The sheet removes by both parent and element, and the parent comes from the
                // event model.
                sheet.removeUserElement(uem.getUserElementParent(), userElement);
            } else if (eventType.isEventTypeSupported(UserElementModel.ITEM_EDITED)) {
                // The selected cell is captured before the sheet change and selected again
                // afterwards if its row is still within the row count.
                row = table.getSelectedRow();
                col = table.getSelectedColumn();
                sheet.changeUserElement(userElement);
                if (userElement instanceof NumericItem) {
                    @SuppressWarnings("unused")
                    NumericItem numericItem = (NumericItem) userElement;
                }
                // あらためて行を選択する
                if (row >= 0 && row < table.getRowCount() 
                        && col >= 0) {
                    table.setRowSelectionInterval(row, row);
                    table.setColumnSelectionInterval(col, col);
                }
            }
            // Every UserElementModel event other than ITEM_UPDATED_ALL returns focus to the table.
            table.requestFocusInWindow();
        }
        //
        // Tuple の追加・削除
        //
        if (model.isModelTypeSupported(TupleModel.TYPE)) {
            // The selection is captured before the tupleStructureChanged hook runs, so it can be
            // restored against the new table size.
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            tupleStructureChanged();
            if (eventType.isEventTypeSupported(TupleModel.TUPLE_ADDED)) {
                Tuple tuple = ((TupleModel) model).getTuple();
                // あらためて経路を選択し直す
                table.selectUserElement(tuple);
            }
            if (eventType.isEventTypeSupported(TupleModel.TUPLE_REMOVED)) {
                // Clamps the old selection to the new bounds. If row 12 was selected and 10 rows
                // remain, row 9 is selected.
                if (row >= table.getRowCount()) {
                    row = table.getRowCount() -1;
                }
                if (col >= table.getColumnCount()) {
                    col = table.getColumnCount() -1;
                }
                // With no prior selection, the code falls back to the first row and second column,
                // but only when there is at least one row and two columns.
                if (row == -1 || col == -1) {
                    if (table.getRowCount() > 0 && table.getColumnCount() > 1) {
                        table.setRowSelectionInterval(0, 0);
                        table.setColumnSelectionInterval(1, 1);
                    }
                } else {
                    table.setRowSelectionInterval(row, row);
                    table.setColumnSelectionInterval(col, col);
                }
            }
        }
        //
        // Context変更
        //
        if (model.isModelTypeSupported(ContextModel.TYPE)) {
            // Context changes refresh the header contents. Unit and footnote changes below only
            // recompute the header size.
            table.revalidate();
            table.repaint();
            if (tableHeader != null) {
                tableHeader.updateHeaders();
            }
        }
        //
        // Unit変更
        //
        if (model.isModelTypeSupported(UnitModel.TYPE)) {
            table.revalidate();
            table.repaint();
            if (tableHeader != null) {
                tableHeader.updateHeaderSize();
            }
        }
        // 
        // Footnote変更
        // 
        if (model.isModelTypeSupported(FootnoteModel.TYPE)) {
            table.revalidate();
            table.repaint();
            if (tableHeader != null) {
                tableHeader.updateHeaderSize();
            }
        }
        
        //
        // テーブルの設定変更
        //
        if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
            // Each setting is pushed to the table or sheet. Row heights are recalculated once at
            // the end, after all the settings have been applied.
            tableSetting = ((TableSettingModel) model).getTableSetting();
            // コピーの際にヘッダを含めるか
            table.setCopyWithHeader(tableSetting.isCopyWithHeader());
            // 計算値の表示形式
            table.setCalcValueViewType(tableSetting.getCalcValueViewType());
            // テーブルのインデントを設定する
            table.setIndent(tableSetting.isIndent());
            // Element 説明欄の表示設定
            table.setShowElementDeclAttributes(
                    tableSetting.isShowElementDeclAttributes());
            // テーブルの列幅設定
            if (tableSetting.isAutoColumnResize()) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            } else {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }
            // 空セルの表示・非表示
            if (sheet.isEmptyColumnHidden() 
                        != tableSetting.isEmptyColumnsHidden()) {
                // The flag is compared first so the sheet setter is called only when the value
                // actually changes.
                sheet.setEmptyColumnHidden(tableSetting.isEmptyColumnsHidden());
            }

            // 長文の一部表示
            if (table.isDisplayPartOfLongText() !=
                        tableSetting.isDisplayPartOfLongText()) {
                table.setDisplayPartOfLongText(
                            tableSetting.isDisplayPartOfLongText());
            }
            // 行の高さを更新
            table.updateRowHeights(null);
        }
        
        //
        // エラーマップの更新
        //
        if (eventType.isEventTypeSupported(ErrorUserElementMapModel.ERROR_MAP_UPDATED)) {
            // The model is cast on the strength of the event type alone.
            ErrorUserElementMapModel ueModel = (ErrorUserElementMapModel) model;
            table.setErrorMap(ueModel.getErrorMap());
        }
        
        //
        // ItemCreatorModel
        //
        if (model.isModelTypeSupported(InstanceItemCreatorModel.TYPE)) {
            InstanceItemCreatorModel icModel = (InstanceItemCreatorModel) model;
            tableModel.setItemCreator(icModel.getInstanceItemCreator());
            table.revalidate();
            table.repaint();
        }
        
        //
        // ValueHandlerManagerModel
        //
        if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
            ValueHandlerManagerModel handModel = (ValueHandlerManagerModel) model;
            tableModel.setValueHandlerManager(handModel.getValueHandlerManager());

            table.revalidate();
            table.repaint();
        }

        // 
        // Schemaの更新
        // 
        if (model.isModelTypeSupported(ElementDeclModel.TYPE) 
                || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) 
                || eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
            // Schema-level changes go to itemUpdatedAll and content-model changes go to
            // tupleStructureChanged. Because of this else chain, the taxonomy and find-option
            // checks below run only when neither applies.
            itemUpdatedAll();
        } else if (model.isModelTypeSupported(ContentModelModel.TYPE) 
                || model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
            // 
            // SchemaContentModelの更新
            // 
            tupleStructureChanged();
        } else {
            // 
            // TaxonomyUpdated
            //
            if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
                TaxonomyUpdateModel modifyModel = (TaxonomyUpdateModel) model;
                // Link update code 4 only triggers a repaint. Codes 1, 2 or 3, or a schema update,
                // rebuild the sheet through taxonomyUpdated. Both can happen for a single event.
                if (modifyModel.isLinkUpdated((short) 4)) {
                    repaint();
                }
                if (modifyModel.isLinkUpdated((short) 1)
                        || modifyModel.isLinkUpdated((short) 3)
                        || modifyModel.isLinkUpdated((short) 2)
                        || modifyModel.isSchemaUpdated()) {
                    taxonomyUpdated();
                }
            }
            
            //
            // FindOptionModel
            //
            if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
                FindOptionModel modifyModel =
                        (FindOptionModel) model;
                searchPanel.setUseRegexp(modifyModel.isUseRegexp());
            }
        }
    }
    
    /**
     *  Tuple構造が変更されたときに呼ばれます。
     */
    protected void tupleStructureChanged(){
    }

    /**
     *  すべての要素が更新されたときに呼ばれます。
     */
    protected void itemUpdatedAll() {
    }

    /**
     * このメソッドは、TableViewのviewが変更されたときに呼ばれます。
     * 
     * @param v 現在表示するview
     */
    protected void viewChanged(InstanceSheetView v) {
        // Only stores the view; eventOccurred calls this only when the view object differs from
        // the stored one.
        view = v;
    }

    // 
    // インタフェース ModelSelectionListener の実装
    // 

    public void modelSelectionChanged(Object source, Model model) {
        // While the counter is non-zero, this event was caused by this pane's own publishing or
        // selecting, so it is dropped to avoid a feedback loop.
        if (throwEventFromSelf != 0) { // 自らイベントを送り出している場合
            return;
        }

        // Tuple selections made elsewhere go to the tupleSelected hook and may bring this pane
        // forward.
        if (model.isModelTypeSupported(TupleModel.TYPE) && source != this) {
            Tuple tuple = ((TupleModel) model).getTuple();
            tupleSelected(tuple);
            showPaneIfRequired(model);
        }
        if (model.isModelTypeSupported(ElementDeclPathModel.TYPE) && source != this) {
            // Declaration-path selections are followed only when they come from TaxonomyTreePane.
            // For any other source this returns from the whole method, so the UserElementModel
            // block below is also skipped for that model.
            if (!(source instanceof TaxonomyTreePane)) {
                return;
            }
            ElementDeclPathModel declModel = (ElementDeclPathModel) model;
            ElementDecl[] decls = declModel.getElementDeclPath();
            String xLinkRole = declModel.getXLinkRole();
            String label = declModel.getPreferredLabel();

            // Selecting rows fires valueChanged. Raising the counter makes that call update local
            // state without publishing a selection back.
            throwEventFromSelf++;
            table.selectElementDeclPath(xLinkRole, label, decls);
            throwEventFromSelf--;
            showPaneIfRequired(model);
        } else if (model.isModelTypeSupported(ElementDeclModel.TYPE) && source != this) {
            ElementDeclModel declModel = (ElementDeclModel) model;
            // Table を動かす
            throwEventFromSelf++;
            table.selectElementDecl(declModel.getElementDecl());
            throwEventFromSelf--;
            
            showPaneIfRequired(model);
        }

        // Selects the element's cell, then lets fireElementDeclPathChanged refresh declModel and
        // lastSelectedRow. The raised counter keeps both from publishing.
        if (source != this && model.isModelTypeSupported(UserElementModel.TYPE)) {
            UserElementModel userElemModel = (UserElementModel) model;
            UserElement userElement = userElemModel.getUserElement();
            if (userElement != null) {
                throwEventFromSelf++;
                table.selectUserElement(userElemModel.getUserElement());
                fireElementDeclPathChanged();
                throwEventFromSelf--;

                showPaneIfRequired(model);
            }
        }
    }

    /**
     * Acts only for a TaxonomySetModel that requests focus. It then selects this pane and, if one
     * exists, the pane with id "inscrt.instancetablepanel".
     */
    protected void showPaneIfRequired(Model model) {
        // フォーカスが要求された場合は自ペインと"inscrt.instancetablepanel"のペインを選択
        if (model instanceof TaxonomySetModel) {
            if (((TaxonomySetModel) model).isFocusRequested()) {
                if (!isSelected()) {
                    setSelected(true);
                }
                EditorPane editorPane = 
                    FrameworkUtils.getEditorPaneById(getParent(), "inscrt.instancetablepanel");
                if (editorPane != null) {
                    if (!editorPane.isSelected()) {
                        editorPane.setSelected(true);
                    }
                }
            }
        }
    }
    
    /**
     * Resetting lastSelectedRow makes the first selection in the new instance publish its path
     * even if it lands on the previous row index.
     */
    public void setInstance(Instance value) {
        instance = value;
        lastSelectedRow = -1;
    }

    /**
     * Called from modelSelectionChanged with a tuple selected elsewhere; it does nothing in this
     * class.
     */
    protected void tupleSelected(Tuple tuple) {
    }

    // 
    // インタフェース ListSelectionListener の実装
    // 

    public void fireElementDeclPathChanged() {
        // Publishes only when the selected row differs from lastSelectedRow and lies in range.
        // Moving from (3, 2) to (3, 5) therefore publishes nothing. Each row header is cast to
        // ElementDeclSheetHeader to read its role, path and preferred label.
        int row = table.getSelectedRow();
        table.getSelectedColumn();
        
        if (row != lastSelectedRow 
                && row >= 0 && row < table.getRowCount()) {
            ElementDeclSheetHeader subHeader = 
                    (ElementDeclSheetHeader) sheet.getRowHeader(row);
            String xLinkRole = subHeader.getXLinkRole();
            ElementDecl[] decls = subHeader.getElementDeclPath();
            declModel.setElementDeclPath(decls);
            declModel.setXLinkRole(xLinkRole);
            declModel.setPreferredLabel(subHeader.getPreferredLabel());
            // declModel is refilled even while the counter is raised, but it is published only
            // from a top-level call.
            if (throwEventFromSelf == 0) {
                throwEventFromSelf++;
                getParent().getModelSelectionManager()
                        .fireModelSelectionChanged(this, declModel);
                throwEventFromSelf--;
            }
        }
        // Updated on every call, including when nothing was published or the row is -1.
        lastSelectedRow = row;
    }

    /**
     * Runs for both row and column selection changes, and with a null event from the command
     * handler; the event itself is never read. The path event is handled first, then the
     * user-element selection is updated and published once under the counter guard.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (ignoreSelection) {
            return;
        }
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            fireElementDeclPathChanged();
        }

        UserElement currentElement = userElemModel.getUserElement();
        Object value = null;

        // 選択セルの値をValueにセットする
        if (row >= 0 && col >= tableModel.getHeaderColumnGroup().size()) {
            value = tableModel.getValueAt(row, col);
            if (value != null && value instanceof InstanceSheetValue) {
                InstanceSheetValue sheetValue = (InstanceSheetValue) value;
                UserElement element = sheetValue.getUserElement();
                userElemModel.setUserElement(element);
                // For an empty cell the element is null, so the value's parent is recorded
                // instead.
                if (element == null) {
                    userElemModel.setUserElementParent(sheetValue.getParent());
                }
            } else {
                userElemModel.setUserElement(null);
            }
        } else { // Headerの上をPoint
            // Header上のセルが選択された場合
            if (currentElement == null) {
                // Moving among header cells while nothing is selected publishes nothing, which
                // avoids repeating a null selection.
                return;
            }
            userElemModel.setUserElement(null);
        }
        if (throwEventFromSelf == 0) {
            throwEventFromSelf++;
            getParent().getModelSelectionManager()
                    .fireModelSelectionChanged(this, userElemModel);
            throwEventFromSelf--;
        }
    }

    /**
     * 選択されたセルの要素を処理します。
     * 
     * @param value 選択されたセルの要素
     */
    protected void valueSelected(InstanceSheetValue value) {
    }

    /** 選択された値を削除します。*/
    protected void removeSelectedValues() {
        // After removal, the first previously selected row is selected again, clamped to the new
        // size, together with the first selected column. If rows {8, 9} were selected and 8 rows
        // remain, row 7 is selected.
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        if ((rows.length == 0) || cols.length == 0) {
            return;
        }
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

    /**
     * 新しい要素をFieldまたはItemとして追加します。
     */
    protected void addNewField() {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        // Passes the current selection as is, so the table model decides what an out-of-range row
        // or column means.
        tableModel.addNewField(row, col);
    }
    
    /**
     * 選択された要素のxsi:nil属性を"true"にします。
     */
    protected void setFieldToNil() {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        // Does nothing unless at least one row and one column are selected; reverseSign below uses
        // the same guard.
        if (rows != null && rows.length > 0 
                && cols != null && cols.length > 0) {
            tableModel.setValueToNilAt(rows, cols);
        }
    }
    
    /**
     * 選択された数値セルの符号を反転させます。
     */
    protected void reverseSign() {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        if (rows != null && rows.length > 0 
                && cols != null && cols.length > 0) {
            tableModel.reverseSignAt(rows, cols);
        }
    }

    /** 選択されたセルと対をなすコンテキストを取得・選択します。*/
    protected void findContext() {
        int row = table.getSelectedRow();
        int selectedColumn = table.getSelectedColumn();
        // A negative sheet column, such as a header column, ends the method without effect.
        int column = tableModel.getSheetColumnFromTableColumn(selectedColumn);
        if (column >= 0) {
            InstanceSheetValue value = sheet.getValue(row, column);
            UserElement userElement = value.getUserElement();
            if (userElement instanceof Item) {
                Context context = ((Item) userElement).getContext();
                if (context != null) {
                    // Only an Item with a non-null context publishes a ContextModel selection,
                    // with this pane as the source.
                    ContextModel contextModel = new ContextModel(context);
                    getParent().getModelSelectionManager().fireModelSelectionChanged(this, contextModel);
                }
            }
        }
    }

    /**
     *  ポップアップされるメニューを更新します。
     */
    protected void updatePopupMenu(MouseEvent e) {
        // Recomputes which items are enabled, along with copyEnabled and pasteEnabled, from the
        // selection. A null event, which comes from accelerators and drag or clipboard export,
        // skips the mouse-based selection adjustment. Both flags start false and are set only in
        // the per-cell loop at the end.
        int rowCount = table.getSelectedRowCount();
        int colCount = table.getSelectedColumnCount();

        int column = -1;
        int row = -1;
        pasteEnabled = false;
        copyEnabled = false;
        if (e != null) {
            Point p = e.getPoint();
            row = table.rowAtPoint(p);
            column = table.columnAtPoint(p);
            // A plain right-click with nothing selected selects the clicked cell, and the rest of
            // the method treats the selection as one cell.
            if (rowCount == 0 && colCount == 0 
                    && !e.isShiftDown() && !e.isControlDown()) {
                if (row < table.getRowCount() 
                        && column < table.getColumnCount()) {
                    table.setRowSelectionInterval(row, row);
                    table.setColumnSelectionInterval(column, column);
                }
                rowCount = 1;
                colCount = 1;
            } else {
                // isPowerEditor becomes true when the clicked cell lies in both a selected row and
                // a selected column. Otherwise the selection collapses to the clicked cell. With
                // rows {2, 3} and column {4} selected, a click at (3, 4) keeps the selection,
                // while a click at (7, 1) replaces it.
                boolean isPowerEditor = false;
                int[] rows = table.getSelectedRows();
                int[] cols = table.getSelectedColumns();
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] == row) {
                        for (int j = 0; j < cols.length; j++) {
                            if (cols[j] == column) {
                                isPowerEditor = true;
                                break;
                            }
                        }
                        if (isPowerEditor) {
                            break;
                        }
                    }
                }

                if (!isPowerEditor) {
                    rowCount = 1;
                    colCount = 1;
                    if (row < table.getRowCount()) {
                        table.setRowSelectionInterval(row, row);
                    }
                    if (column < table.getColumnCount()) {
                        table.setColumnSelectionInterval(column, column);
                    }
                }
            }
        }
        // 拡張メニューを更新する
        Object[] extensions = extensionPoint.getExtensions();
        if (extensions.length > 0) {
            for (int i = 0; i < extensions.length; i++) {
                PopupMenuExtension extension = (PopupMenuExtension) extensions[i];
                extension.updateMenus(this, table);
            }
        }

        // The single-cell case decides add-field and find-context. Both are also disabled when
        // more than one cell is selected.
        if (rowCount == 1 && colCount == 1) {
            findContextMenu.setEnabled(false);
            row = table.getSelectedRow();
            int column2 = table.getSelectedColumn();
            int column3 = tableModel.getSheetColumnFromTableColumn(column2);
            // A negative mapping falls back to sheet column 0 for the lookup.
            if (column3 < 0) {
                column3 = 0;
            }
            
            InstanceSheetValue value = sheet.getValue(row, column3);
            InstanceElement parent = value.getParent();
            ElementDecl decl = value.getElementDecl();
            // Adding a field needs a non-empty value, a ValueColumn and a non-tuple declaration.
            // find-context can only be enabled inside the else branch that follows.
            if (value.isEmpty() 
                    || !(tableModel.getInstanceElementColumn(column2) instanceof ValueColumn)
                    || decl.isTupleDecl()) {
                addFieldMenu.setEnabled(false);
            } else {
                // If an empty cell with the same parent and declaration already exists below, a
                // new field is not offered.
                if (emptyCellExists(
                        sheet, value.getElementDecl(), value.getParent(), row, column3)) {
                    addFieldMenu.setEnabled(false);
                } else if (parent.getElementType() == 4) {
                    Tuple tuple = (Tuple) parent;
                    Set availableElements = 
                        XWandUtils.getAvailableElementDeclSet(tuple);
                    boolean canAdd = availableElements.contains(decl);
                    addFieldMenu.setEnabled(canAdd);
                } else {
                    addFieldMenu.setEnabled(true);
                }
                UserElement element = value.getUserElement();
                if (element instanceof Item
                        && ((Item) element).getContext() != null) {
                    findContextMenu.setEnabled(true);
                }
            }
        } else {
            addFieldMenu.setEnabled(false);
            findContextMenu.setEnabled(false);
        }
        // Checks every selected cell and enables an item as soon as any one cell qualifies. Copy
        // needs an editable item value, paste needs an editable cell, and in an editable
        // ValueColumn cell, reverse-sign needs a numeric item with a specified value while
        // set-to-nil needs a nillable declaration that is empty or not already nil.
        if (rowCount == 0 || colCount == 0) {
            setToNilMenu.setEnabled(false);
            reverseSignMenu.setEnabled(false);
        } else {
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            setToNilMenu.setEnabled(false);
            reverseSignMenu.setEnabled(false);
            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < cols.length; j++) {
                    row = rows[i];
                    int sheetColumn = tableModel.getSheetColumnFromTableColumn(cols[j]);
                    if (sheetColumn < 0) {
                        continue;
                    }
                    InstanceSheetValue value = sheet.getValue(row, sheetColumn);
                    ElementDecl decl = value.getElementDecl();
                    if (decl.isItemDecl()) {
                        if (value.isEditable()) {
                            copyEnabled = true;
                        }
                        if (tableModel.isCellEditable(row, cols[j])) {    
                            pasteEnabled = true;
                        }
                        if (tableModel.getInstanceElementColumn(cols[j]) instanceof ValueColumn) {
                            InstanceElement parent = value.getParent();
                            if (tableModel.isCellEditable(row, cols[j])) {
                                if (decl.isNumericItemDecl() 
                                        && value.getUserElement() != null
                                        && ((Item) value.getUserElement()).getSpecifiedValue() != null) {
                                reverseSignMenu.setEnabled(true);
                                }
                                if (decl.isNillable() 
                                        && (value.getUserElement() == null 
                                        || !value.getUserElement().isNil())) {
                                    setToNilMenu.setEnabled(true);
                                }
                            }
                        }
                    } else if (decl.isTupleDecl() && decl.isNillable()) {
                    }
                }
                // The check sits after the inner loop, so the scan can stop early only at the end
                // of a row, once all four flags are true.
                if (reverseSignMenu.isEnabled() && setToNilMenu.isEnabled() && pasteEnabled && copyEnabled) {
                    break;
                }
            }
        }
        // Pushes the copy flag to the transfer handler so drag and clipboard export follow the
        // same rule as the menu.
        transferHandler.setCopyEnabled(copyEnabled);
    }

    /**
     * Walks down the given sheet column from the starting row while parent and declaration stay
     * the same, returning true at the first empty cell. If rows 5 to 7 match and row 7 is empty,
     * the result is true; a different declaration at row 6 gives false. Reaching the last row
     * gives false.
     */
    protected boolean emptyCellExists(InstanceSheet sheet,
            ElementDecl decl, InstanceElement parent, int row, int column) {
        int rowCount = sheet.getRowCount();
        for (int i = row; i < rowCount; i++) {
            InstanceSheetValue value = sheet.getValue(i, column);
            if (value.getParent() != parent) {
                return false;
            } else if (decl != value.getElementDecl()) {
                return false;
            }
            if (value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     *   テーブル特定シートペインのPopupMenuにて使用される拡張インターフェイスクラス
     */
    private class MyPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {

        /**
         * Created on the first addExtension call. The extensions array is rebuilt from it after
         * every addition, and getExtensions returns that array directly.
         */
        List extensionList;
        PopupMenuExtension[] extensions = new PopupMenuExtension[0];

        public String getId() {
            return "inscrt.basicinstancetable.popupmenu";
        }

        /**
         * Initializes the extension with this pane, then appends its items, after a separator, to
         * the shared popup menu. The accelerator listener calls updatePopupMenu(null) so keyboard
         * shortcuts see current enablement.
         */
        public void addExtension(PopupMenuExtension extension) {
            extension.init(BasicInstanceTablePane.this);
            if (extensionList == null) {
                extensionList = new ArrayList(2);
            }
            extensionList.add(extension);
            extensions = (PopupMenuExtension[]) extensionList.toArray(new PopupMenuExtension[extensionList.size()]);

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

        public Object[] getExtensions() {
            return extensions;
        }

        public void removeExtension(Object extension) {
        }
    }

    /**
     *   インスタンステーブルにてD&Dのソースになった際、そのTransferable作成を行うクラス
     */
    private class MyInstanceTableTransferHandler extends InstanceTableTransferHandler {
        /**
         * Refreshes the flags with a null event first, so the copy setting matches the current
         * selection before the data is built.
         */
        protected Transferable createTransferable(JComponent c) {
            updatePopupMenu(null);
            return super.createTransferable(c);
        }

        /* ドロップ先になった場合 */
        public boolean importData(JComponent comp, Transferable t) {
            /* ドロップ先になれるのは編集可能なテーブルのみ */
            if (editable) {
                // Only an editable pane accepts dropped or pasted data; otherwise import is
                // refused with false.
                return super.importData(comp, t);
            } else {
                return false;
            }
        }
    }

    /**
     *   インスタンステーブルにてコピー＆ペーストを担うクラス。CutAndPasteSupportを
     *  継承し、テーブルの状態に応じてコピー・ペーストの可否を決める
     */
    private class InstanceTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
        /**
         * 
         * @param popupMenu ポップアップメニュー
         */
        public InstanceTableCopySupport(JPopupMenu popupMenu) {
            // Key handling is switched off below, so copy and paste come only from the popup menu
            // entries.
            super(table, popupMenu);
            setCutAndPasteHandler(this);
            // キー操作は無効化しておく
            setKeyEnabled(false);
        }

        /**
         * Depends on copyEnabled from the last updatePopupMenu run and on a selected cell.
         */
        public boolean canCopy() {
            if (table == null) {
                return false;
            }
            if (!copyEnabled) {
                return false;
            }
            return ((table.getSelectedRow() != -1) && (table.getSelectedColumn() != -1));
        }

        /**
         * Cutting is never offered, and cut does nothing.
         */
        public boolean canCut() {
            return false;
        }

        /**
         * Besides pasteEnabled, the clipboard contents must have a flavor the table's transfer
         * handler can import.
         */
        public boolean canPaste() {
            if (!pasteEnabled) {
                return false;
            }
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = cb.getContents(null);
            if (t == null) {
                return false;
            }
            return table.getTransferHandler().canImport(table, t.getTransferDataFlavors());
        }

        public void copy() {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Exporting through the table's handler runs createTransferable, which refreshes the
            // flags first.
            table.getTransferHandler().exportToClipboard(table, cb, TransferHandler.COPY);
        }

        public void cut() {
        }

        public void paste() {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = cb.getContents(null);
            if (t == null) {
                return;
            }
            // PasteException is caught around importData, which declares no checked exceptions, so
            // it must be unchecked. Its message is shown in a dialog.
            try {
                table.getTransferHandler().importData(table, t);
            } catch (PasteException pe) {
                MessageDialog.showMessageDialog(getRootWindow(), 
                        pe.getMessage(), 0);
            }
        }

        /**
         * Refreshes enablement from the mouse event before the superclass shows the menu.
         */
        protected void showPopupMenu(MouseEvent e) {
            updatePopupMenu(e);
            super.showPopupMenu(e);
        }
    }

    /**
     *   インスタンステーブルで使用するためにカスタマイズされたPopupMenuSupport
     */
    private class InstanceTablePopupMenuSupport extends PopupMenuSupport {
        /**
         *  @param popupMenu ポップアップメニュー
         */
        InstanceTablePopupMenuSupport(JPopupMenu popupMenu) {
            super(table, popupMenu);
        }

        /**
         * Refreshes enablement from the mouse event and always returns true.
         */
        protected boolean popupMenuShowing(MouseEvent e) {
            updatePopupMenu(e);
            return true;
        }
    }

    /**
     *   テーブルで発生したコマンドを処理するためのクラス。コマンド発行の申し出をうけ、
     * コマンドの実行を行わせる。
     */
    private class InstanceTableCommandHandlerImpl implements InstanceTableCommandHandler {

        /**
         * インスタンステーブルを経由して発生したコマンドを処理します。
         *  エラーが生じた場合エラーダイアログを表示します。
         *  コマンドが正常に処理された場合、テーブルの行選択状態が移動前の状態から移動している
         *  場合は、イベントを発生させ更なる選択状態の反映を行う
         *    @param source コマンド発行元のモデル
         *    @param command コマンド
         */
        public void commandPublished(InstanceTableModel source, Command command) {
            // Selection events are off while the command runs and are switched on again both after
            // success and in the finally block, so an exception cannot leave them off. If no
            // parent editor is set, the command is dropped.
            Editor editor = getParent();
            if (editor == null) {
                return;
            }
            try {
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                editor.getModelSelectionManager().setSelectionEventEnabled(false);
                editor.executeCommand(command);
                editor.getModelSelectionManager().setSelectionEventEnabled(true);
                table.requestFocusInWindow();
                setSelected(true);
                // If the command moved the selection, for example from (4, 3) to (5, 3),
                // lastSelectedRow is reset and valueChanged publishes both the path and the
                // element for the new cell.
                if (row != table.getSelectedRow() 
                        || col != table.getSelectedColumn()) {
                    lastSelectedRow = -1;
                    valueChanged(null);
                }
            } catch (CommandExecutionException cee) {
                MessageDialog.showMessageDialog(getRootWindow(), 
                            cee.getMessage(), 0);
            } catch (UnpermittedCommandException uce) {
                MessageDialog.showMessageDialog(getRootWindow(), 
                        uce.getMessage(), 0);
            } finally {
                editor.getModelSelectionManager().setSelectionEventEnabled(true);
            }
        }

        /**
         * エラーが発生したことをユーザに通知します。
         *    @param e 例外
         *    @param row エラーが発生した行
         *    @param column エラーが発生した列
         */
        public void exceptionOccurred(Exception e, int row, int column) {
            // Prefixes the message with the cell position, giving text such as "[3, 5]: " followed
            // by the exception's message.
            MessageDialog.showMessageDialog(getRootWindow(),
                "[" + row + ", " + column + "]: " + e.getMessage(),
                0);
        }
    }
}
