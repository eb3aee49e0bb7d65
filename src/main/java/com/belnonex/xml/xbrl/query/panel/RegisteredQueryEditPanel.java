/*
 * Lists RegisteredQuery objects in a two-column table with add, edit and delete buttons. Add and
 * edit open a NameAndStatementPanel dialog set up from this panel's name rules, then check the
 * statement with sqlAccessor.createQuery and the checkQueryStatement hook; on any error they show
 * a message and reopen the dialog with the input kept. On success the list is sorted by name, the
 * model is refreshed and the changed row is selected. setSqlAccessor and setContext must be called
 * before adding or editing.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * 登録データを設定するパネルです。
 * <ul>
 * <li>登録名</li>
 * <li>問い合わせ命令文</li>
 * <li>追加／編集／削除</li>
 * </ul>
 * 
 *
 */
public class RegisteredQueryEditPanel extends JPanel {
  /**
   * Used only to parse a statement as a check; the query it creates is not kept.
   */
  protected SQLAccessor sqlAccessor;

  protected XBRLQueryContext context;

  protected JTable table;

  protected TableModelImpl tableModel;

  private JButton addButton;

  private JButton editButton;

  private JButton removeButton;

  /**
   * Backing list that TableModelImpl reads directly, so every change must be followed by
   * fireTableDataChanged; it is sorted after add and edit but not by setRegisteredQueryList.
   */
  protected List queryList = new ArrayList();

  private String namePattern;

  /**
   * Names treated as taken in addition to those in queryList; they are added to the folded set
   * unchanged, so with ignoreCase they must already be lowercase.
   */
  private Set usedNameSet;

  private Set unavailableNameSet;

  private boolean ignoreCase;

  /**
   * コンストラクタ。
   */
  public RegisteredQueryEditPanel() {
    setLayout(new BorderLayout());

    // Zero rows gives a single column of equal-sized buttons; wrapping it in a FlowLayout panel
    // keeps them from stretching to the full height of the EAST region.
    JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
    addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
    editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
    removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);

    JPanel p = new JPanel();
    p.add(buttonPanel);
    add(p, BorderLayout.EAST);

    tableModel = new TableModelImpl();
    table = new JTable(tableModel);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
      }
    });
    add(new JScrollPane(table), BorderLayout.CENTER);

    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addQuery();
      }
    });

    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editQuery();
      }
    });

    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeQuery();
      }
    });

    // With no selection yet, edit and delete start disabled.
    updateButtonStates();
  }

  /**
   * @return the sqlAccessor
   */
  public SQLAccessor getSqlAccessor() {
    return sqlAccessor;
  }

  /**
   * @param sqlAccessor the sqlAccessor to set
   */
  public void setSqlAccessor(SQLAccessor sqlAccessor) {
    this.sqlAccessor = sqlAccessor;
  }

  /**
   * @return the context
   */
  public XBRLQueryContext getContext() {
    return context;
  }

  /**
   * @param context the context to set
   */
  public void setContext(XBRLQueryContext context) {
    this.context = context;
  }

  protected void addQuery() {
    // Names of all existing queries plus usedNameSet, folded when ignoreCase is on, so the new
    // name cannot repeat any of them.
    Set usedNames = collectUsedNames();

    NameAndStatementPanel nameAndStatementPanel = new NameAndStatementPanel();
    nameAndStatementPanel.setUsedNames(usedNames);
    nameAndStatementPanel.setUnavailableNames(unavailableNameSet);
    nameAndStatementPanel.setNamePattern(namePattern);
    nameAndStatementPanel.setIgnoreCase(ignoreCase);

    FormValidationOKCancelDialog inputDialog = new FormValidationOKCancelDialog(SwingUtils
        .getFrameAncestor(this), MessageCreator.createMessage("common.buttonAdd"),
        nameAndStatementPanel);
    inputDialog.setSize(500, 300);
    SwingUtils.centeringComponent(inputDialog);

    // After a rejected statement the same dialog and panel are shown again with the user's input;
    // only cancel or a successful add leaves the loop.
    while (true) {
      inputDialog.setVisible(true);
      inputDialog.dispose();
      if (!inputDialog.isAccepted()) {
        return;
      }

      // 問い合わせ文を解析して妥当性を確認する
      try {
        // A failure here reaches the outer catch, while one from checkQueryStatement is caught by
        // the inner one; both show the parse-error message and reopen the dialog.
        sqlAccessor.createQuery(nameAndStatementPanel.getStatementFieldValue(), context);
        try {
          checkQueryStatement(null, nameAndStatementPanel.getNameFieldValue(),
              nameAndStatementPanel.getStatementFieldValue());
        } catch (Exception ex) {
          MessageDialog.showMessageDialog(this, MessageCreator
              .createMessage("queryTable.errParseError")
              + " : " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          continue;
        }

        RegisteredQuery registeredQuery = new RegisteredQuery();
        registeredQuery.setName(nameAndStatementPanel.getNameFieldValue());
        registeredQuery.setQueryStatement(nameAndStatementPanel.getStatementFieldValue());

        queryList.add(registeredQuery);
        sortQueryList();
        tableModel.fireTableDataChanged();
        // Looked up after sorting because the position depends on the name; for example, adding
        // "b" to ["a", "c"] selects row 1.
        int index = queryList.indexOf(registeredQuery);
        table.setRowSelectionInterval(index, index);
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
        break;
      } catch (Throwable tae) {
        MessageDialog.showMessageDialog(this, MessageCreator
            .createMessage("queryTable.errParseError")
            + " : " + tae.getMessage(), JOptionPane.ERROR_MESSAGE);
        continue;
      }
    }
  }

  private void sortQueryList() {
    Collections.sort(queryList, new Comparator() {
      public int compare(Object o1, Object o2) {
        RegisteredQuery view1 = (RegisteredQuery) o1;
        RegisteredQuery view2 = (RegisteredQuery) o2;
        // String.compareTo is case-sensitive even when ignoreCase is set, so "B" sorts before "a".
        return view1.getName().compareTo(view2.getName());
      }
    });
  }

  protected void editQuery() {
    // Requires exactly one selected row, which updateButtonStates ensures by enabling edit only
    // then.
    RegisteredQuery registeredQuery = (RegisteredQuery) queryList.get(table.getSelectedRow());

    Set usedNames = collectUsedNames();
    String name = registeredQuery.getName();
    if (ignoreCase) {
      name = name.toLowerCase();
    }
    // Drops the query's own name so keeping it unchanged is not reported as a duplicate; if the
    // same name is also in usedNameSet, the set no longer holds it.
    usedNames.remove(name);

    NameAndStatementPanel nameAndStatementPanel = new NameAndStatementPanel();
    nameAndStatementPanel.setUsedNames(usedNames);
    nameAndStatementPanel.setUnavailableNames(unavailableNameSet);
    nameAndStatementPanel.setNameFieldValue(registeredQuery.getName());
    nameAndStatementPanel.setStatementFieldValue(registeredQuery.getQueryStatement());
    nameAndStatementPanel.setNamePattern(namePattern);
    nameAndStatementPanel.setIgnoreCase(ignoreCase);
    // The fixed name is passed folded, matching how NameAndStatementPanel compares it.
    if (isFixedName(registeredQuery)) {
      nameAndStatementPanel.setFixedName(name);
    }

    FormValidationOKCancelDialog inputDialog = new FormValidationOKCancelDialog(SwingUtils
        .getFrameAncestor(this), MessageCreator.createMessage("common.buttonEdit"),
        nameAndStatementPanel);
    inputDialog.setSize(500, 300);
    SwingUtils.centeringComponent(inputDialog);

    while (true) {
      inputDialog.setVisible(true);
      inputDialog.dispose();
      if (!inputDialog.isAccepted()) {
        return;
      }

      // 問い合わせ文を解析して妥当性を確認する
      try {
        sqlAccessor.createQuery(nameAndStatementPanel.getStatementFieldValue(), context);
        try {
          checkQueryStatement(registeredQuery.getName(), nameAndStatementPanel.getNameFieldValue(),
              nameAndStatementPanel.getStatementFieldValue());
        } catch (Exception ex) {
          MessageDialog.showMessageDialog(this, MessageCreator
              .createMessage("queryTable.errParseError")
              + " : " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          continue;
        }

        // The existing object is changed in place, so no new entry is added and other holders of
        // it see the new values.
        registeredQuery.setName(nameAndStatementPanel.getNameFieldValue());
        registeredQuery.setQueryStatement(nameAndStatementPanel.getStatementFieldValue());
        sortQueryList();
        tableModel.fireTableDataChanged();
        int index = queryList.indexOf(registeredQuery);
        table.setRowSelectionInterval(index, index);
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
        break;
      } catch (Throwable tae) {
        MessageDialog.showMessageDialog(this, MessageCreator
            .createMessage("queryTable.errParseError")
            + " : " + tae.getMessage(), JOptionPane.ERROR_MESSAGE);
        continue;
      }
    }

  }

  /**
   * Hook for subclasses: throwing rejects the statement, and the exception's message is shown
   * after the parse-error text; oldName is null when adding.
   */
  protected void checkQueryStatement(String oldName, String newName, String queryStatement)
      throws Exception {
  }

  /**
   * Hook for subclasses: returning true locks this query's name in the edit dialog.
   */
  protected boolean isFixedName(RegisteredQuery registeredQuery) {
    return false;
  }

  protected void removeQuery() {
    // Selected indices are ascending and each removal shifts later rows up by one, so i is
    // subtracted. For example, selection {1, 3} removes index 1, then index 3 - 1 = 2, which held
    // the former row 3.
    int[] indices = table.getSelectedRows();
    for (int i = 0; i < indices.length; i++) {
      queryList.remove(indices[i] - i);
    }
    tableModel.fireTableDataChanged();
  }

  private Set collectUsedNames() {
    Set names = new HashSet();
    int n = queryList.size();
    for (int i = 0; i < n; i++) {
      RegisteredQuery registeredQuery = (RegisteredQuery) queryList.get(i);
      String name = registeredQuery.getName();
      if (ignoreCase) {
        name = name.toLowerCase();
      }
      names.add(name);
    }
    if (usedNameSet != null) {
      names.addAll(usedNameSet);
    }
    return names;
  }

  /**
   * 登録名の使用チェック用Setを取得します。
   * 
   * @return 使用済みの登録名Set
   */
  public Set getUsedNames() {
    return usedNameSet;
  }

  /**
   * 登録名の使用チェック用Setを設定します。 あらかじめ使用されている登録名の名前SetをStringの形式で持っていてください。
   * 
   * @param usedNames 使用済みの登録名Set
   */
  public void setUsedNames(Set usedNames) {
    this.usedNameSet = usedNames;
  }

  /**
   * 利用不可の登録名を取得します。
   * 
   * @return 利用不可の登録名
   */
  public Set getUnavailableNames() {
    return unavailableNameSet;
  }

  /**
   * 利用不可の登録名を設定します。
   * 
   * @param unavailableNames 利用不可の登録名
   */
  public void setUnavailableNames(Set unavailableNames) {
    this.unavailableNameSet = unavailableNames;
  }

  /**
   * このパネルが保持する登録データのリストを取得します。
   * 
   * @return 登録データのリスト（RegisteredQueryのリスト構造）
   * @see RegisteredQuery
   */
  public List getRegisteredQueryList() {
    // Returns a new list so callers cannot reorder the table's list, but the RegisteredQuery
    // objects in it are the same instances.
    return new ArrayList(queryList);
  }

  /**
   * このパネルが保持する登録データのリストを設定します。
   * 
   * @param list 登録データのリスト（RegisteredQueryのリスト構造）
   * @see RegisteredQuery
   */
  public void setRegisteredQueryList(List list) {
    queryList.clear();
    // Every element must be a RegisteredQuery, since the model and the sort cast each one.
    queryList.addAll(list);
    tableModel.fireTableDataChanged();
  }

  /**
   * 入力做される名前の書式を正規表現で取得します。
   * 
   * @return 正規表現
   */
  public String getNamePattern() {
    return namePattern;
  }

  /**
   * 入力做される名前の書式を正規表現で指定します。
   * 
   * @param namePattern 正規表現
   */
  public void setNamePattern(String namePattern) {
    this.namePattern = namePattern;
  }

  /**
   * 大小文字の識別の有無を取得します。
   * 
   * @return <code>true</code>の場合には、大小文字の識別を行いません。
   */
  public boolean isIgnoreCase() {
    return ignoreCase;
  }

  /**
   * 大小文字の識別の有無を設定します。
   * 
   * @param ignoreCase <code>true</code>の場合には、大小文字の識別を行いません。
   */
  public void setIgnoreCase(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  private void updateButtonStates() {
    // Focus is read before the buttons change; if a focused button becomes disabled, focus moves
    // to the add button, which is never disabled.
    boolean editHasFocus = editButton.hasFocus();
    boolean deleteHasFocus = removeButton.hasFocus();

    editButton.setEnabled(table.getSelectedRowCount() == 1);
    if (editHasFocus && !editButton.isEnabled()) {
      addButton.requestFocusInWindow();
    }
    removeButton.setEnabled(table.getSelectedRowCount() > 0);
    if (deleteHasFocus && !removeButton.isEnabled()) {
      addButton.requestFocusInWindow();
    }
  }

  protected class TableModelImpl extends AbstractTableModel {
    /**
     * Header texts are resolved from the message bundle once per model instance.
     */
    private final String[] COLUMN_NAMES = new String[] {
        MessageCreator.createMessage("queryTable.labelName"),
        MessageCreator.createMessage("queryTable.labelQueryStatement") };

    protected TableModelImpl() {
    }

    public int getColumnCount() {
      return COLUMN_NAMES.length;
    }

    public int getRowCount() {
      if (queryList == null) {
        return 0;
      }
      return queryList.size();
    }

    /**
     * Column 0 shows the name; any other column shows the statement.
     */
    public Object getValueAt(int row, int col) {
      RegisteredQuery queryView = (RegisteredQuery) queryList.get(row);
      if (col == 0) {
        return queryView.getName();
      } else {
        return queryView.getQueryStatement();
      }
    }

    public String getColumnName(int col) {
      return COLUMN_NAMES[col];
    }
  }
}
