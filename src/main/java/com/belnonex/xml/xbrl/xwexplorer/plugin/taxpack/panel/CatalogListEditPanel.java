/*
 * Edits the rewriteURI entries of one catalog as table rows of (uriStartString, rewritePrefix)
 * held in a CatalogTableModel. init loads a Catalog and unescapes each attribute into the model;
 * getCatalog builds a new Catalog from the rows and escapes them back. Rows change through the
 * add/edit dialog (a shared CatalogEditPanel), the two column cell editors, pasted values, the
 * Delete key and the up/down buttons. Each of these paths that validates calls TaxPackPluginUtils
 * with the catalog path. setCatalogPath passes that path to the dialog panel and both editors, so
 * it only works after userInit has created them.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Catalogリスト編集パネル.
 */
public class CatalogListEditPanel extends ScalableEditPanel {
  /** serialVersionUID. */
  private static final long serialVersionUID = -2470012001623111524L;

  // リソースを登録
  static {
    // The plugin bundle is loaded with its own class loader, so the
    // xwexplorer.plugin.taxpack.label keys used by the dialogs can be resolved.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME, TaxPackPluginResourceKeys.class
        .getClassLoader());
  }

  /** 編集パネル. */
  private CatalogEditPanel m_panel;

  /** カタログテーブルモデル. */
  private CatalogTableModel m_tableModel;

  /** UPボタン. */
  private JButton m_upBtn;

  /** DOWNボタン. */
  private JButton m_downBtn;

  /** カタログセルエディタ. */
  private CatalogListEditCellEditorBase m_catCellEditor1;

  /** カタログセルエディタ. */
  private CatalogListEditCellEditorBase m_catCellEditor2;

  /** カタログ処理. */
  private CatalogProcessorSub m_catProc = TaxPackPluginUtils.createCatalogProcessorSub();

  /** カタログファイルパス. */
  private String m_catPath;

  /** カタログリスナ退避用. */
  private CatalogListener[] m_listeners;

  /**
   * コンストラクタ.
   *
   * @param parent
   *          親フレーム
   */
  public CatalogListEditPanel(Frame parent) {
    super(parent);
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#userInit()
   */
  @Override
  protected void userInit() throws Exception {
    //
    // Catalog編集ウィンドウ初期化処理
    //
    m_panel = new CatalogEditPanel();

    //
    // Catalogテーブル作成
    //
    m_tableModel = (CatalogTableModel) getTableModel();
    // The dialog panel shares this model, so its duplicate check sees the current rows.
    m_panel.setTableModel(m_tableModel);
    JTable table = getTable();
    table.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());
    // Defaults for every column; columns 0 and 1 then get their own editors below.
    table.setDefaultEditor(Object.class, new BasicTableCellEditor());

    // セルエディタを登録
    TableColumnModel tableColModel = table.getColumnModel();
    m_catCellEditor1 = new CatalogListEditUriStartStringCellEditor();
    m_catCellEditor2 = new CatalogListEditRewritePrefixCellEditor();
    // Column 0 holds uriStartString and column 1 holds rewritePrefix; the editors and the transfer
    // handler's col == 0 test depend on this order.
    tableColModel.getColumn(0).setCellEditor(m_catCellEditor1);
    tableColModel.getColumn(1).setCellEditor(m_catCellEditor2);

    // Pasted or dropped values go through TextTableTransferHandlerEx, which unescapes and
    // validates them before storing.
    table.setTransferHandler(new TextTableTransferHandlerEx());

    // Column reordering is disabled because columns are addressed by fixed indexes 0 and 1.
    table.getTableHeader().setReorderingAllowed(false);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Recomputes whether the up and down buttons apply to the new selection.
        tableSelectionChanged();
      }
    });
    table.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // Deletes the selected rows, notifies, then refreshes buttons and menus; the refresh comes
        // last so it reflects the rows that remain.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
          // 選択行を削除し、ボタンとメニューを更新する
          delete();
          fireTableOperated((short) 3);
          updateButtonsAndMenus();
        }
      }
    });

    //
    // 上下ボタンパネルを作成
    //
    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
    m_upBtn = new JButton(Icons.UP_ICON);
    m_downBtn = new JButton(Icons.DOWN_ICON);
    // Both buttons start disabled because nothing is selected yet; initComponent enables them
    // later.
    m_upBtn.setEnabled(false);
    m_downBtn.setEnabled(false);
    m_upBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upButtonSelected();
      }
    });
    m_downBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        downButtonSelected();
      }
    });
    btnPanel.add(m_upBtn);
    btnPanel.add(m_downBtn);

    //
    // 上下ボタンパネルをレイアウト追加
    //
    JPanel scalePanel = new JPanel(new BorderLayout());
    Box box = Box.createVerticalBox();
    JPanel cenPanel = new JPanel();

    scalePanel.add(box, BorderLayout.CENTER);
    scalePanel.add(cenPanel, BorderLayout.EAST);
    add(scalePanel, BorderLayout.NORTH);
    add(btnPanel, BorderLayout.EAST);

    // ポップアップメニューにコピーのメニューを追加する
    JPopupMenu menu = getPopupMenu();
    // The copy item is added only when the superclass supplies a popup menu.
    if(menu != null) {
      menu.addSeparator();
      new TextTableCopySupport(table, menu);
    }
  }

  /**
   * カタログを編集対象にセットします。
   *
   * @param catalog
   *          編集対象カタログ
   */
  public void init(Catalog catalog) {
    // Rows are removed from last to first so earlier indexes do not shift; with 3 rows this
    // removes 2, 1 and then 0.
    for (int i = getCatalogCount() - 1; i >= 0; i--) {
      removeCatalog(i);
    }

    // A null catalog leaves an empty table and a null path.
    setCatalogPath(catalog != null ? catalog.getSystemId() : null);
    if (catalog != null) {
      // Each element is cast to RewriteURI.
      CatalogElemList elems = catalog.getRewriteURIs();
      for (int i = 0, len = elems.size(); i < len; i++) {
        RewriteURI uri = (RewriteURI) elems.get(i);
        // Goes through addCatalog, which unescapes, so the model holds readable text.
        addCatalog(uri.getURIStartString(), uri.getRewritePrefix());
      }
    }
  }

  /**
   * 編集中のcatalogを返します。
   *
   * @return 編集中のcatalog
   */
  public Catalog getCatalog() {
    // ここで渡すパスはセットされたcatalogのパスとなる
    Catalog cat = m_catProc.create(getCatalogPath());
    // Each row becomes one rewriteURI child, in table order.
    for (int i = 0, len = getCatalogCount(); i < len; i++) {
      // ここでかかれた@uriStartStringと@rewritePrefixは解析済みの文字列のため
      // system idにセットするにはエスケープが必要
      RewriteURI childElem = cat.createRewriteURI();
      childElem.setURIStartString(toEscapedURIString(getUriStartString(i)));
      childElem.setRewritePrefix(toEscapedURIString(getRewritePrefix(i)));
      cat.addChild(childElem);
    }
    return cat;
  }

  /**
   * 編集中のcatalogパスを返します。
   *
   * @return 編集中のcatalogパス。
   */
  public String getCatalogPath() {
    return m_catPath;
  }

  /**
   * 編集中のcatalogパスをセットします。
   *
   * @param catPath
   *          編集中のcatalogパス。
   */
  public void setCatalogPath(String catPath) {
    // Hands the same base path to the dialog panel and both cell editors so all validation paths
    // resolve against it.
    m_catPath = catPath;
    m_panel.setCatalogPath(catPath);
    m_catCellEditor1.setCatalogPath(catPath);
    m_catCellEditor2.setCatalogPath(catPath);
  }

  /**
   * カタログを追加します。
   *
   * @param uriStartString
   *          @uriStartStringの属性値
   * @param rewritePrefix
   *          @rewritePrefixの属性値
   */
  public void addCatalog(String uriStartString, String rewritePrefix) {
    // Appends by using the current row count as the insert index.
    addCatalog(m_tableModel.getRowCount(), uriStartString, rewritePrefix);
  }

  /**
   * カタログを行追加します。
   *
   * @param row
   *          追加する行
   * @param uriStartString
   *          @uriStartStringの属性値
   * @param rewritePrefix
   *          @rewritePrefixの属性値
   */
  public void addCatalog(int row, String uriStartString, String rewritePrefix) {
    // The model stores unescaped text; getCatalog escapes it again.
    String decodedUriStartString = URIUtils.getUnescapedSystemId(uriStartString);
    String decodedRewritePrefix = URIUtils.getUnescapedSystemId(rewritePrefix);
    m_tableModel.addCatalog(row, decodedUriStartString, decodedRewritePrefix);
  }

  /**
   * カタログを削除します。
   *
   * @param row
   *          削除するカタログ
   */
  public void removeCatalog(int row) {
    m_tableModel.removeCatalog(row);
  }

  /**
   * カタログを複数削除します。
   *
   * @param rows
   *          削除するカタログ
   */
  public void removeCatalogs(int[] rows) {
    m_tableModel.removeCatalogs(rows);
  }

  /**
   * 編集をキャンセルします。
   */
  public void rollBack() {
    m_tableModel.rollBack();
  }

  /**
   * カタログ数を返します。
   *
   * @return カタログ数
   */
  public int getCatalogCount() {
    // The count is the table's row count.
    return getRowCount();
  }

  /**
   * 指定行の@uriStartStringを返します。
   *
   * @param row
   *          行
   * @return 指定行の@uriStartString
   */
  public String getUriStartString(int row) {
    // Returns the unescaped text stored in the model.
    return m_tableModel.getUriStartString(row);
  }

  /**
   * 指定行の@uriStartStringをセットします。
   *
   * @param row
   *          行
   * @param uriStartString
   *          @uriStartString属性値
   */
  public void setUriStartString(int row, String uriStartString) {
    // Unescaped before storing, like addCatalog.
    String decodedUriStartString = URIUtils.getUnescapedSystemId(uriStartString);
    m_tableModel.setUriStartString(row, decodedUriStartString);
  }

  /**
   * 指定された行の@rewritePrefixを返します。
   *
   * @param row
   *          行
   * @return 指定された行の@rewritePrefix
   */
  public String getRewritePrefix(int row) {
    return m_tableModel.getRewritePrefix(row);
  }

  /**
   * 指定された行の@rewritePrefixをセットします。
   *
   * @param row
   *          行
   * @param rewritePrefix
   *          @rewritePrefix値
   */
  public void setRewritePrefix(int row, String rewritePrefix) {
    // Unescaped before storing, like addCatalog.
    String decodedRewritePrefix = URIUtils.getUnescapedSystemId(rewritePrefix);
    m_tableModel.setRewritePrefix(row, decodedRewritePrefix);
  }

  /**
   * カタログリスナを返します。
   *
   * @return カタログリスナ
   */
  public CatalogListener[] getCatalogListeners() {
    return m_tableModel.getCatalogListeners();
  }

  /**
   * カタログリスナを追加します。
   *
   * @param l
   *          カタログリスナ
   */
  public void addCatalogListener(CatalogListener l) {
    m_tableModel.addCatalogListener(l);
  }

  /**
   * カタログリスナを削除します。
   *
   * @param l
   *          カタログリスナ
   */
  public void removeCatalogListener(CatalogListener l) {
    m_tableModel.removeCatalogListener(l);
  }

  /**
   * 既存のカタログリスナを退避して削除します。
   */
  public void pushCatalogListeners() {
    // Saves the current listeners and removes them so later changes do not notify them, until
    // popCatalogListeners adds them back.
    m_listeners = getCatalogListeners();
    // 全てのカタログリスナを削除する
    for (int i = 0; i < m_listeners.length; i++) {
      removeCatalogListener(m_listeners[i]);
    }
  }

  /**
   * カタログリスナを復元します。
   */
  public void popCatalogListeners() {
    // カタログリスナを復元する
    for (int i = 0; i < m_listeners.length; i++) {
      // Must follow pushCatalogListeners; m_listeners is null until then, and this loop would
      // throw a NullPointerException.
      addCatalogListener(m_listeners[i]);
    }
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#add()
   */
  @Override
  protected void add() {
    // Clears the shared panel and marks it as a new entry with row -1.
    m_panel.init();
    m_panel.setTableRow(-1);
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator
        .createMessage("xwexplorer.plugin.taxpack.label.addMappingInfo"), m_panel);
    displayDialog(dialog);
    // isAccepted is read after displayDialog returns.
    if (dialog.isAccepted()) {
      // New entries go in at the top, row 0. The dialog shows the prefix as an absolute directory,
      // so it is converted to the form relative to the catalog path before storing.
      addCatalog(0, m_panel.getUriStartString(), toUnescapedRelativeRewritePrefix(m_panel
          .getUriStartString(), m_panel.getRewritePrefix()));
    }
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#edit()
   */
  @Override
  protected void edit() {
    int row = getTable().getSelectedRow();
    // Does nothing when no row is selected.
    if (row < 0) {
      return;
    }

    // 現在の値を取得する
    String uriStartString = URIUtils.getUnescapedSystemId(getUriStartString(row));
    String rewritePrefix = URIUtils.getUnescapedSystemId(getRewritePrefix(row));

    m_panel.init();
    m_panel.seUriStartString(uriStartString);
    // The stored prefix is shown in absolute form so the directory chooser can work with it; on
    // accept it is converted back to relative form.
    m_panel.setRewritePrefix(toUnescapedAbsoluteRewritePrefix(uriStartString, rewritePrefix));
    // Gives the dialog the row being edited for the duplicate check.
    m_panel.setTableRow(row);
    Frame parent = getParentFrame();
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator
        .createMessage("xwexplorer.plugin.taxpack.label.newMappingInfo"), m_panel);
    displayDialog(dialog);
    if (dialog.isAccepted()) {
      setUriStartString(row, URIUtils.getUnescapedSystemId(m_panel.getUriStartString()));
      setRewritePrefix(row, toUnescapedRelativeRewritePrefix(m_panel.getUriStartString(),
          m_panel.getRewritePrefix()));
      // Tells the table that the edited row changed so it is repainted.
      m_tableModel.fireTableRowsUpdated(row, row);
    }
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRows(int[])
   */
  @Override
  public void removeRows(int[] rows) {
    removeCatalogs(rows);
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRow(int)
   */
  @Override
  public void removeRow(int row) {
    removeCatalog(row);
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#createTableModel()
   */
  @Override
  protected ScalableTableModel createTableModel() {
    // userInit casts getTableModel() to CatalogTableModel, which depends on this method.
    return new CatalogTableModel();
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isAddEnabled()
   */
  @Override
  protected boolean isAddEnabled() {
    return true;
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isEditEnabled()
   */
  @Override
  protected boolean isEditEnabled() {
    return true;
  }

  /*
   * (非 Javadoc)
   *
   * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isDelEnabled()
   */
  @Override
  protected boolean isDelEnabled() {
    return true;
  }

  /**
   * UPボタン押下時の処理をおこないます。
   */
  private void upButtonSelected() {
    JTable table = getTable();
    int row = table.getSelectedRow();
    int rowCount = table.getRowCount();
    // Row 0 cannot move up; the upper bound guards against an out-of-range selection.
    if (row <= 0 || row >= rowCount) {
      // 先頭行は何もしない
      return;
    }

    String uriStartString = m_tableModel.getUriStartString(row);
    String rewritePrefix = m_tableModel.getRewritePrefix(row);

    // UPボタンで選択されているカタログを１つ上に移動する
    m_tableModel.removeCatalog(row);
    m_tableModel.addCatalog(row - 1, uriStartString, rewritePrefix);
    m_tableModel.fireTableRowsUpdated(row - 1, row);
  }

  /**
   * DOWNボタン押下時の処理を行います。
   */
  private void downButtonSelected() {
    JTable table = getTable();
    int row = table.getSelectedRow();
    int rowCount = table.getRowCount();
    // The last row cannot move down; with 5 rows a selected row 4 returns here.
    if (row < 0 || row >= (rowCount - 1)) {
      // 最終行は何もしない
      return;
    }

    String uriStartString = m_tableModel.getUriStartString(row);
    String rewritePrefix = m_tableModel.getRewritePrefix(row);

    // DOWNボタンで選択されているカタログを１つ下に移動する
    m_tableModel.removeCatalog(row);
    m_tableModel.addCatalog(row + 1, uriStartString, rewritePrefix);
    m_tableModel.fireTableRowsUpdated(row + 1, row);
  }

  /**
   * テーブルの選択状態が変化したときの処理を行います。
   */
  private void tableSelectionChanged() {
    initComponent();
  }

  /**
   * コンポーネントの初期化を行います。
   */
  private void initComponent() {
    JTable table = getTable();
    int[] arr = table.getSelectedRows();
    // The buttons act on only one row, so any multi-row selection disables both.
    boolean singleSelection = arr.length == 1;

    int row = table.getSelectedRow();
    int rowCount = table.getRowCount();

    // With 3 rows and row 0 selected, up is disabled and down is enabled; with row 2 selected, the
    // opposite.
    m_upBtn.setEnabled(row > 0 && row < rowCount && singleSelection);
    m_downBtn.setEnabled(row >= 0 && row < rowCount - 1 && singleSelection);
  }

  /**
   * 非エスケープな絶対系@rewritePrefixを返します。
   *
   * @param uriStartString
   *          非エスケープな@uriStartString
   * @param rewritePrefix
   *          非エスケープな@rewritePrefix
   * @return 非エスケープな絶対系リライトプレフィックス
   */
  private String toUnescapedAbsoluteRewritePrefix(String uriStartString, String rewritePrefix) {
    // Resolves against the current catalog path m_catPath.
    return TaxPackPluginUtils.toUnescapedAbsoluteRewritePrefix(uriStartString, rewritePrefix, m_catPath);
  }

  /**
   * 非エスケープな相対系@rewritePrefixを返します。
   *
   * @param uriStartString
   *          非エスケープな@uriStartString
   * @param rewritePrefix
   *          非エスケープな@rewritePrefix
   * @return 非エスケープな相対系リライトプレフィックス
   */
  private String toUnescapedRelativeRewritePrefix(String uriStartString, String rewritePrefix) {
    // Uses the same base path, so the stored form matches what init loaded.
    return TaxPackPluginUtils.toUnescapedRelativeRewritePrefix(uriStartString, rewritePrefix, m_catPath);
  }

  /**
   * URI文字列からエスケープされたURI文字列を返します。
   *
   * @param uri
   *          URI文字列
   * @return エスケープされたURI文字列
   */
  private String toEscapedURIString(String uri) {
    if (uri.indexOf(':') > 0) {
      return XWandExplorerUtils.toEscapedAbsoluteURIString(uri);
    }
    return XWandExplorerUtils.toEscapedURIString(uri);
  }

  /**
   * テキストテーブル移動ハンドラの拡張の内部クラス.
   */
  private class TextTableTransferHandlerEx extends TextTableTransferHandler {
    /** serialVersionUID. */
    private static final long serialVersionUID = 353101105862616010L;

    @Override
    protected void setValueAt(TableModel model, int row, int col, Object value) {
      // Only String values are unescaped and validated; other values go straight to the
      // superclass.
      if (value instanceof String) {
        value = URIUtils.getUnescapedSystemId((String) value);

        //
        // バリデーションを行なう
        //
        try {
          // Column 0 gets the duplicate check; any other column is checked as a prefix against the
          // row's current column 0 value.
          if (col == 0) {
            TaxPackPluginUtils.validateUriStartString((String) value, (CatalogTableModel) model, row);
          } else {
            TaxPackPluginUtils.validateRewritePrefix((String) model.getValueAt(row, 0),
                (String) value, m_catPath);
          }
        } catch (Exception e) {
          // On failure the error is shown and the write is skipped, so the cell keeps its old
          // value.
          MessageDialog.showMessageDialog(CatalogListEditPanel.this, e.getMessage(),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }

      // 親の処理を呼び出す
      super.setValueAt(model, row, col, value);
    }
  }
}
