/*
 * Swing panel that runs an asynchronous search over concept information and lists each hit in a
 * table, with detail panes below it for the selected row. Typing Enter or pressing the search
 * button calls performSearch, which hands the shared filter and this panel to an AsyncSearcher.
 * The searcher reports back through started, found, finished and canceled, and each of these
 * defers its table work to the event dispatch thread with invokeLater. The column layout sets the
 * table columns, the detail panes and the filter's searched columns. Searching does nothing until
 * both setSearchTarget and setColumnLayout have been called.
 */
package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.MatchedStringRange;
import com.belnonex.xml.xbrl.util.search.StringMatcher;
import com.belnonex.xml.xbrl.util.search.async.AsyncSearchResult;
import com.belnonex.xml.xbrl.util.search.async.AsyncSearcher;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchFilter;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.res.LabelSearchResourceKeys;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class LabelInfoSearchPanel extends JPanel
	implements AsyncSearchResult
{
  /**
   * Upper bound on the search-text history kept by addSelectableText; the oldest entry is dropped
   * once the list reaches this size.
   */
  private int MAX_SIZE = 10;
  private SelectableTextField searchField;
  private JButton searchButton;
  private JButton settingButton;

  private LabelInfoTable resultTable;
  /**
   * Stays null until setSearchTarget runs, and performSearch returns early while it is null.
   */
  private AsyncSearcher seacher;
  private ConceptInfoSearchFilter filter;
  /**
   * Handle of the search in progress; canceled and finished reset it to null, so performSearch
   * only cancels a search that has not yet ended.
   */
  private AsyncSearcher.Handle curHandle;
  private ConceptInfoSearchTarget target;
  /**
   * Null until setColumnLayout; performSearch, showSettingDialog, getColumnLayout,
   * saveColumnWidths and updateDetailPanels all return early while it is null.
   */
  private ColumnLayout columnLayout;

  private ColumnLayoutPanel columnLayoutPanel;

  private JPanel  pagesPanel;

  // <ConceptInfoTableColumn, PageColumnPanel>
  private Map columnPanelMap = new HashMap();

  private JSplitPane splitPane;

  private List listenerList;
  /**
   * Search-text history with the most recent entry at index 0, pushed to the search field's
   * drop-down after every change.
   */
  private List selectableTexts = new ArrayList();

  private JLabel resultCountLabel;

  /**
   * Registers the label-search resource bundle when the class loads, so the createMessage keys
   * used in the constructor resolve before any panel is built.
   */
  static
  {
    MessageCreator.addResourceBundle(LabelSearchResourceKeys.RESOURCE_NAME,
				     LabelSearchResourceKeys.class.getClassLoader());
  }

  public LabelInfoSearchPanel()
  {
    setLayout(new BorderLayout());

    searchField = new SelectableTextField();
    searchField.setPreferredSize(new Dimension(120, 21));

    // The same listener serves both Enter in the search field and the search button, so both take
    // the same path.
    ActionListener searchAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        performSearch();
      }
    };
    searchField.addActionListener(searchAction);

    JPanel searchPanel = new JPanel(new BorderLayout());

    JPanel searchFieldPanel = new JPanel(new BorderLayout());
    searchFieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    searchFieldPanel.add(searchField);
    searchPanel.add(searchFieldPanel);

    new TextCutAndPasteSupport(searchField.getTextComponent());

    JPanel buttonPanel = new JPanel();

    searchButton = new JButton(MessageCreator.createMessage("labelsearch.labelSearch"));
    searchButton.addActionListener(searchAction);
    buttonPanel.add(searchButton);

    settingButton = new JButton(MessageCreator.createMessage("labelsearch.labelSetting"));
    settingButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
	showSettingDialog();
      }
    });

    buttonPanel.add(new JLabel("  "));
    buttonPanel.add(settingButton);

    searchPanel.add(buttonPanel, BorderLayout.EAST);

    resultTable = new LabelInfoTable();

    resultTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent ev)
      {
	tableSelectionChanged();
      }
    });

    resultTable.getColumnModel().addColumnModelListener(new TableColumnModelListener()
    {
      public void columnAdded(TableColumnModelEvent e) {}
      public void columnRemoved(TableColumnModelEvent e) {}
      public void columnMoved(TableColumnModelEvent e) {}

      public void columnMarginChanged(ChangeEvent e) {}

      public void columnSelectionChanged(ListSelectionEvent e) {}
    });

    JScrollPane scrollPane = new JScrollPane(resultTable);
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.add(scrollPane);

    pagesPanel = new JPanel(new BorderLayout());
    pagesPanel.setBorder(BorderFactory.createRaisedBevelBorder());

    // The results table sits in the top half and the detail panes in the bottom half, whose size
    // rebuildPagePanels adjusts.
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					  tablePanel,
					  pagesPanel);

    add(searchPanel, BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);

    resultCountLabel = new JLabel(MessageCreator.createMessage("labelsearch.labelElements"));
    JPanel datePruneLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    datePruneLabelPanel.add(resultCountLabel);
    add(datePruneLabelPanel, BorderLayout.SOUTH);

    // The table and every detail pane get the filter's regexp matcher, and performSearch sets the
    // word on that same matcher, so row and detail highlighting follow the latest search word.
    filter = new ConceptInfoSearchFilter();
    resultTable.setStringMatcher(filter.getRegexpMatcher());
    columnLayoutPanel = new ColumnLayoutPanel();
    listenerList = new ArrayList(2);
    updateResultCount();
  }

  /**
   * Does nothing without a searcher, a column layout or non-empty text, and cancels any
   * still-running search before starting the next one.
   */
  private void performSearch()
  {
    if (seacher == null || columnLayout == null)
      return;

    if (searchField.getText().length() == 0)
      return;

    if (curHandle != null) {
      seacher.cancel(curHandle);
    }

    // The text is recorded in the history and listeners are notified before the new search is
    // launched.
    addSelectableText(searchField.getText());

    fireSearchStarting();

    // The word has to be set before search is called, because the filter carries this matcher into
    // the search.
    filter.getRegexpMatcher().setWord(searchField.getText());
    curHandle = seacher.search(filter, this);
  }

  private void showSettingDialog()
  {
    if (columnLayout == null)
      return;
    // Widths are saved first so the copy handed to the settings panel holds the user's current
    // widths. Editing a copy leaves the live layout untouched when the dialog is cancelled.
    saveColumnWidths();
    fireSearchStarting();
    columnLayoutPanel.setColumnLayout(new ColumnLayout(columnLayout));
    FormValidationOKCancelDialog dialog =
	new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("labelsearch.labelSetting"), columnLayoutPanel);
    dialog.setErrorMessageVisible(false);
    dialog.setResizable(true);
    dialog.pack();
    // Keeps the packed height but fixes the width at 700.
    dialog.setSize(700, dialog.getHeight());
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      // On accept, the edited values are copied into the existing layout object rather than
      // replacing it, then reapplied and searched again.
      columnLayout.copy(columnLayoutPanel.getColumnLayout());
      applyColumnLayout(columnLayout);
      performSearch();
    }
    dialog.dispose();
  }

  public ConceptInfoSearchTarget getSearchTarget()
  {
    return target;
  }

  public ConceptInfoSearchFilter getSearchFilter()
  {
    return filter;
  }

  /**
   * Creates a new AsyncSearcher bound to the target each time it is called.
   */
  public void setSearchTarget(ConceptInfoSearchTarget target)
  {
    this.target = target;
    seacher = new AsyncSearcher(target);
  }

  public void setColumnLayout(ColumnLayout columnLayout)
  {
    applyColumnLayout(columnLayout);
  }

  /**
   * Writes the table's current column widths into the layout before handing it out, so callers
   * that persist it get live widths.
   */
  public ColumnLayout getColumnLayout()
  {
    if (columnLayout == null)
      return null;
    saveColumnWidths();
    return columnLayout;
  }

  /**
   * Rebuilds the table columns, the detail panes and the filter's searched columns from one
   * layout, and keeps that layout as the panel's current one.
   */
  private void applyColumnLayout(ColumnLayout columnLayout)
  {
    this.columnLayout = columnLayout;

    List tableColumnList = columnLayout.getTableColumnList();
    ConceptInfoTableColumn[] columns = (ConceptInfoTableColumn[])tableColumnList.toArray(new ConceptInfoTableColumn[tableColumnList.size()]);
    resultTable.setColumns(columns);

    TableColumnModel tcm = resultTable.getColumnModel();
    // Model columns before LabelInfoTableModel.COLUMN_SIZE are fixed. Each later index i maps to
    // columns[i - COLUMN_SIZE]; for example, if COLUMN_SIZE were 1, table column 3 would take its
    // width from columns[2]. A stored width of -1 leaves the default width in place.
    for (int i = LabelInfoTableModel.COLUMN_SIZE; i < tcm.getColumnCount(); i++) {
      TableColumn tableColumn = tcm.getColumn(i);
      ConceptInfoTableColumn conceptInfoTableColumn = columns[i - LabelInfoTableModel.COLUMN_SIZE];
      int width = this.columnLayout.getTableColumnWidth(conceptInfoTableColumn.getColumnKey());
      if (width != -1)
	tableColumn.setPreferredWidth(width);
    }

    rebuildPagePanels(columnLayout.getDetailColumnList());

    // The search column set is copied into an array in iteration order, and the filter matches
    // only these columns.
    Set searchColumnSet = columnLayout.getSearchColumnSet();
    ConceptInfoTableColumn[] searchColumns = new ConceptInfoTableColumn[searchColumnSet.size()];
    int index = 0;
    for (Iterator it = searchColumnSet.iterator(); it.hasNext(); ) {
      searchColumns[index++] = (ConceptInfoTableColumn)it.next();
    }
    filter.setColumns(searchColumns);
  }

  public LabelInfoTable getLabelInfoTable()
  {
    return resultTable;
  }

  /**
   * Reruns the search with the text currently in the field, under the same preconditions as
   * performSearch.
   */
  public void updateSearchResult()
  {
    performSearch();
  }

  /**
   * Clears the handle immediately and only repaints the table; the result count label is not
   * refreshed on this path.
   */
  public void canceled()
  {
    curHandle = null;
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
	resultTable.revalidate();
	resultTable.repaint();
      }
    });
  }

  /**
   * After the last row arrives, the count label is refreshed and the selection is re-read so the
   * detail panes show whichever row is now selected.
   */
  public void finished()
  {
    curHandle = null;
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
	resultTable.revalidate();
	resultTable.repaint();
        updateResultCount();
	tableSelectionChanged();
      }
    });
  }

  /**
   * Each hit is queued separately to the event dispatch thread and appended to the table there.
   * The object must be a ConceptInfo for the cast to succeed.
   */
  public void found(final Object object)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        ConceptInfo archiveStatus = (ConceptInfo)object;
	resultTable.addLabelInfo(archiveStatus);
	resultTable.revalidate();
	resultTable.repaint();
      }
    });
  }

  /**
   * Clearing is queued the same way as found, so because invokeLater runs tasks in order, rows
   * from this search are added after the clear.
   */
  public void started()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        resultTable.clear();
	resultTable.revalidate();
	resultTable.repaint();
      }
    });
  }

  /**
   * Replaces all detail panes with one pane per detail column, stacked in a single-column grid,
   * and estimates the height they need.
   */
  private void rebuildPagePanels(List detailColumnList)
  {
    pagesPanel.removeAll();
    columnPanelMap.clear();

    // The height estimate starts at 10 and adds each pane's minimum height, or 50 if there is
    // none; two panes at the 50-pixel minimum give 110.
    int pagesHeight = 10;
    JPanel panel = new JPanel(new GridLayout(0, 1));
    for (int i = 0; i < detailColumnList.size(); i++) {
      ConceptInfoTableColumn column = (ConceptInfoTableColumn)detailColumnList.get(i);
      TextAreaPageColumnPanel columnPanel = new TextAreaPageColumnPanel(column, filter.getRegexpMatcher());
      panel.add(columnPanel);
      columnPanelMap.put(column, columnPanel);
      Dimension minSize = columnPanel.getMinimumSize();
      if (minSize == null || minSize.height == 0) {
	pagesHeight += 50;
      }
      else
	pagesHeight += minSize.height;
    }
    pagesPanel.add(panel);
    if (!detailColumnList.isEmpty()) {
      pagesPanel.setVisible(true);
      int panelHeight = splitPane.getHeight();
      // The divider moves only once the split pane has a real height and the bottom area is
      // smaller than the estimate. For example, with a height of 600, a divider at 550 and an
      // estimate of 110, the bottom is 50 < 110, so the divider moves to 490.
      if (panelHeight > 0 && panelHeight - splitPane.getDividerLocation() < pagesHeight) {
	splitPane.setDividerLocation(panelHeight - pagesHeight);
      }
    }
    else
      pagesPanel.setVisible(false);
    revalidate();
    repaint();
  }

  /**
   * Sends the concept, or null to clear, to every detail pane, looking each one up by the column
   * key stored in rebuildPagePanels.
   */
  private void updateDetailPanels(ConceptInfo conceptInfo)
  {
    if (columnLayout == null)
      return;
    List detailColumnList = columnLayout.getDetailColumnList();
    for (int i = 0, count = detailColumnList.size(); i < count; i++) {
      ConceptInfoTableColumn column = (ConceptInfoTableColumn)detailColumnList.get(i);
      PageColumnPanel columnPanel = (PageColumnPanel)columnPanelMap.get(column);
      if (columnPanel != null)
	columnPanel.setConceptInfo(conceptInfo);
    }
  }

  /**
   * Shows the localized label followed by " : " and the table's current row count.
   */
  public void updateResultCount()
  {
    resultCountLabel.setText(new StringBuffer()
        .append(MessageCreator.createMessage("labelsearch.labelElements"))
        .append(" : ")
        .append(resultTable.getRowCount())
        .toString());
  }

  public String getSearchText()
  {
    return searchField.getText();
  }

  public void setSearchText(String text)
  {
    searchField.setText(text);
  }

  public int getDividerLocation()
  {
    return splitPane.getDividerLocation();
  }

  public void setDividerLocation(int location)
  {
    splitPane.setDividerLocation(location);
  }

  public JTextComponent getSearchField()
  {
    return searchField.getTextComponent();
  }

  public JButton getSearchButton()
  {
    return searchButton;
  }

  /**
   * A listener that is already registered is not added a second time, so it is never notified
   * twice.
   */
  public void addLabelInfoSearchListener(LabelInfoSearchListener listener)
  {
    if (!listenerList.contains(listener))
      listenerList.add(listener);
  }

  public void removeLabelInfoSearchListener(LabelInfoSearchListener listener)
  {
    listenerList.remove(listener);
  }

  /**
   * Listeners are called synchronously in registration order on the calling thread; searches and
   * the settings dialog both trigger this.
   */
  protected void fireSearchStarting()
  {
    for (int i = 0, count = listenerList.size(); i < count; i++) {
      LabelInfoSearchListener listener = (LabelInfoSearchListener)listenerList.get(i);
      listener.searchStarting(this);
    }
  }

  /**
   * The reverse of the mapping in applyColumnLayout: it records each non-fixed column's actual
   * width under its column key.
   */
  private void saveColumnWidths()
  {
    if (columnLayout == null)
      return;

    TableColumnModel tcm = resultTable.getColumnModel();
    ConceptInfoTableColumn[] columns = resultTable.getColumns();
    for (int i = LabelInfoTableModel.COLUMN_SIZE; i < tcm.getColumnCount(); i++) {
      TableColumn tableColumn = tcm.getColumn(i);
      ConceptInfoTableColumn conceptInfoTableColumn = columns[i - LabelInfoTableModel.COLUMN_SIZE];
      columnLayout.setTableColumnWidth(conceptInfoTableColumn.getColumnKey(), tableColumn.getWidth());
    }
  }

  /**
   * Keeps a most-recent-first history. Null or blank text is ignored. A repeated text is moved to
   * the front instead of being duplicated. When the list is full (10 entries), the entry at index
   * 9 is dropped before the new text goes in at index 0.
   */
  protected void addSelectableText(String text) {
    if (text == null || text.trim().length() == 0)
      return;
    if (selectableTexts.contains(text)) {
       selectableTexts.remove(text);
    }

    if (selectableTexts.size() == MAX_SIZE) {
      selectableTexts.remove(selectableTexts.size() - 1);
    }
    selectableTexts.add(0, text);
    searchField.setSelectableTexts(selectableTexts);
  }

  /**
   * A row of -1 means nothing is selected, which clears the detail panes; otherwise that row's
   * concept is shown.
   */
  protected void tableSelectionChanged()
  {
    int row = resultTable.getSelectedRow();
    if (row == -1)
      updateDetailPanels(null);
    else
      updateDetailPanels(resultTable.getConceptInfo(row));
  }

  /**
   * Pane that can show one concept, or nothing when given null; updateDetailPanels drives it
   * through this single method.
   */
  private interface PageColumnPanel {

    void setConceptInfo(ConceptInfo info);

  }

  /**
   * Read-only styled text pane that shows one column's value for the selected concept, with the
   * spans found by the shared matcher highlighted.
   */
  private static class TextAreaPageColumnPanel
      extends JPanel
      implements PageColumnPanel
  {
    private JTextPane textArea;
    private ConceptInfoTableColumn column;
    private Style normalStyle;
    private Style highlightStyle;

    private StringMatcher matcher;

    public TextAreaPageColumnPanel(ConceptInfoTableColumn column, StringMatcher matcher)
    {
      this.matcher = matcher;
      this.column = column;

      textArea = new JTextPane();
      textArea.setEditable(false);
      JLabel label = new JLabel();
      // Uses a label's default font so the pane's text looks like ordinary UI text.
      textArea.setFont(label.getFont());
      JScrollPane scrollPane = new JScrollPane(textArea);

      setLayout(new BorderLayout());
      add(scrollPane);
      setBorder(BorderFactory.createTitledBorder(column.getColumnName()));
      // This 200x50 minimum is what rebuildPagePanels adds to its height estimate.
      setMinimumSize(new Dimension(200, 50));

      // Two styles share font family and size; only the highlight style adds a yellow background.
      Style defaultStyle = new StyleContext().getStyle(
	StyleContext.DEFAULT_STYLE);
      normalStyle = textArea.addStyle("normal", defaultStyle);
      StyleConstants.setFontFamily(normalStyle, getFont().getFamily());
      StyleConstants.setFontSize(normalStyle, getFont().getSize());
      StyleConstants.setForeground(normalStyle, Color.BLACK);

      highlightStyle = textArea.addStyle("highlight", defaultStyle);
      StyleConstants.setFontFamily(highlightStyle, getFont().getFamily());
      StyleConstants.setFontSize(highlightStyle, getFont().getSize());
      StyleConstants.setForeground(highlightStyle, Color.BLACK);
      StyleConstants.setBackground(highlightStyle, Color.YELLOW);
    }

    /**
     * The pane is emptied before every insert, so a value is never appended to the previous one.
     */
    public void setConceptInfo(ConceptInfo conceptInfo)
    {
      if (conceptInfo == null)
	textArea.setText("");
      else {
	textArea.setText("");

	StyledDocument styledDocument = textArea.getStyledDocument();
	try {
	  String value = column.getValueAsString(conceptInfo);
	  // A null range means no match, so the whole value is inserted in the normal style.
	  MatchedStringRange mr = matcher.getMatchedStringRange(value);
	  if (mr == null)
	    styledDocument.insertString(styledDocument.getLength(), value, normalStyle);
	  else {
	    // matched ranges are enclosed by '\0' markers that toggle the highlight
	    String decoratedValue = mr.getDecoratedString("\0", "\0", false);
	    // Returning the delimiters as tokens lets each marker flip the style. For example,
	    // "ab\0cd\0ef" becomes "ab" in normal style, "cd" highlighted and "ef" in normal style.
	    StringTokenizer tokenizer = new StringTokenizer(decoratedValue, "\0", true);
	    boolean highlight = false;
	    while (tokenizer.hasMoreTokens()) {
	      String s = tokenizer.nextToken();
	      if (s.length() == 1 && s.charAt(0) == '\0') {
		highlight = !highlight;
	      }
	      else {
		Style style = (highlight ? highlightStyle : normalStyle);
		styledDocument.insertString(styledDocument.getLength(), s, style);
	      }
	    }
	  }
	}
	catch (BadLocationException ignore) {}
      }
    }
  }
}
