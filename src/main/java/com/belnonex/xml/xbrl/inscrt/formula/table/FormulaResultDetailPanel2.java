/*
 * Builds a Swing panel that lists formula evaluation results in a sortable table and, below it,
 * the input facts and assertion messages for whichever result row is selected. Selection changes
 * in the result table go through updateSelection. It refills the input-fact and message tables and
 * passes the chosen result, or null, to the FormulaResultSelectionHandler. Clicks in the
 * input-fact table forward any UserElement value to the ItemSelectHandler, either on selection or
 * only on double click, depending on a flag. Callers set the result selection handler before
 * loading or selecting results, because updateSelection calls it without a null check.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultSelectionHandler;
import com.belnonex.xml.xbrl.inscrt.formula.ItemSelectHandler;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormulaResultDetailPanel2 extends JPanel {

  private FormulaResultSelectionHandler errorSelectionHandler;
  private ItemSelectHandler selectHandler;
  private ResultTable2 resultTable;
  private InputFactTable inputTable;
  private AssertionMessageResultTable assertionMessageTable;
  private JTabbedPane variableAndMessageTabPane;
  private Dimension prevSize;
  private JScrollPane messageScPane;

  /**
   * False means input facts are reported on selection change or on press; true means they are
   * reported only on double clicks.
   */
  private boolean notifySelectEventWhenDoubleClicked = false;

  static {
    // Registers the bundle before any constructor runs, so the createMessage lookups for the
    // titles and the message tab label find their keys.
    MessageCreator.addResourceBundle(
        FormulaEvalResourceKeys.RESOURCE_NAME,
        FormulaResultDetailPanel2.class.getClassLoader());
 
  }

  public FormulaResultDetailPanel2(ItemSelectHandler selectHandler) {
    // Passes localized titles and false, which places the input table inside the tabbed pane so a
    // message tab can be added next to it later.
    this(selectHandler,
        MessageCreator.createMessage("formulaeval.evalresult"),
        MessageCreator.createMessage("formulaeval.variableinfo"),
        false);
  }

  public FormulaResultDetailPanel2(ItemSelectHandler selectHandler,
      String evalResultTitle, String varInfoTitle, boolean variableInTabPane) {

    // store event listener
    this.selectHandler = selectHandler;

    setLayout(new BorderLayout());    

    // eval result table
    resultTable = new ResultTable2();
    ListSelectionModel lsm = resultTable.getSelectionModel();
    // One listener handles both selection changes and mouse presses, so pressing an already
    // selected row still reports it.
    ErrorSelectionListener errorSelListener = new ErrorSelectionListener();
    lsm.addListSelectionListener(errorSelListener);
    resultTable.addMouseListener(errorSelListener);

    JScrollPane resultScPane = new JScrollPane(resultTable);
    // With horizontal scrolling off, columns are squeezed to the viewport width instead of
    // overflowing to the right.
    resultScPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    resultScPane.setPreferredSize(new Dimension(300, 100));
    resultScPane.setBorder(BorderFactory.createTitledBorder(evalResultTitle));
    add(BorderLayout.CENTER, resultScPane);

    // variable info panel
    JPanel varInfoWrapper = new JPanel(new BorderLayout());
    inputTable = new InputFactTable();
    InputFactSelectionListener inputFactSelectionListener = 
      new InputFactSelectionListener();
    inputTable.addMouseListener(inputFactSelectionListener);
    inputTable.getSelectionModel().addListSelectionListener(
        inputFactSelectionListener);

    // Built even while the message tab is hidden; setMessageTabVisible only adds or removes its
    // scroll pane.
    assertionMessageTable = new AssertionMessageResultTable();

    JScrollPane inputScPane = new JScrollPane(inputTable);
    inputScPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    inputScPane.setPreferredSize(new Dimension(300, 150));

    messageScPane = new JScrollPane(assertionMessageTable);
    messageScPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    messageScPane.setPreferredSize(new Dimension(300, 150));

    variableAndMessageTabPane = new JTabbedPane();

    // When true, the input table sits in a titled panel of its own and the tabbed pane is not
    // added to the layout.
    if (variableInTabPane) {
      JPanel tabPane = new JPanel(new BorderLayout());
      tabPane.add(inputScPane);
      tabPane.setBorder(BorderFactory.createTitledBorder(varInfoTitle));

      varInfoWrapper.add(BorderLayout.CENTER, tabPane);
    } else {
      // The variable info is tab 0, so the message tab, when shown, becomes tab 1.
      variableAndMessageTabPane.addTab(varInfoTitle, inputScPane);
      variableAndMessageTabPane.setSelectedIndex(0);    
      varInfoWrapper.add(BorderLayout.CENTER, variableAndMessageTabPane);
    }

    add(BorderLayout.SOUTH, varInfoWrapper);    

    // keep the panel from growing taller than 1280 pixels
    addComponentListener(new ComponentAdapter () {
      public void componentResized(ComponentEvent e) {
        Dimension size = getSize();
        // Example: if the panel was 900x700 and is dragged to 900x1400, it reverts to 900x700;
        // with no earlier size recorded it is clamped to 900x1280. Any size at or under 1280 is
        // remembered for the next revert.
        if (size.height > 1280) {
          setSize(prevSize != null ? prevSize : new Dimension(size.width, 1280));
        } else {
          prevSize = size;
        }
      }
    });


  }

  /**
   * returns whether message tab is visible.
   * 
   * @return whether message tab is visible.
   */
  public boolean isMessageTabVisible() {
    return variableAndMessageTabPane.getTabCount() > 1;
  }

  /**
   * sets whether message tab is visible.
   * @param visible whether message tab is visible.
   */
  public void setMessageTabVisible(boolean visible) {
    if (visible) {
      // Returns early when a second tab already exists, leaving the tabs and layout untouched.
      if (variableAndMessageTabPane.getTabCount() > 1) {
        return;
      }

      variableAndMessageTabPane.addTab(
          MessageCreator.createMessage("formulaeval.labelMessage"),
          messageScPane);
    } else {
      if (variableAndMessageTabPane.getTabCount() <= 1) {
        return;
      }

      // Index 1 is the message tab, because the variable tab was added first at index 0.
      variableAndMessageTabPane.removeTabAt(1);
    }

    // The tab pane is invalidated and the panel revalidated, so the layout adapts to the changed
    // tab set straight away.
    variableAndMessageTabPane.invalidate();
    validate();
    revalidate();
    repaint();
  }

  
  /**
   * returns true if the panel should notify selected element or fact
   * when some element or fact is double clicked.
   * @return true if the panel should notify selected element or fact
   * when some element or fact is double clicked.
   */
  public boolean isNotifySelectEventWhenDoubleClicked() {
    return notifySelectEventWhenDoubleClicked;
  }

  /**
   * sets whether the panel should notify selected element or fact
   * when some element or fact is double clicked.
   * e.g. if your client application selects corresponding element or 
   * fact with some UI when an element or fact is selected on this panel,
   * set true to this property.
   * 
   * @param notifySelectEventWhenDoubleClicked 
   *                    whether the panel should notify selected element or fact
   *                    when some element or fact is double clicked.
   */
  public void setNotifySelectEventWhenDoubleClicked(
      boolean notifySelectEventWhenDoubleClicked) {
    this.notifySelectEventWhenDoubleClicked = notifySelectEventWhenDoubleClicked;
  }

  public void setValidationResult(FormulaResult[] results) {
    // Both tables are emptied first, so no rows or facts from the previous run remain when the new
    // array is empty.
    resultTable.clear();
    inputTable.clear();

    resultTable.setValidationResults(results);
    resultTable.revalidate();
    resultTable.repaint();

    // Selecting row 0 fires the selection listener. The explicit updateSelection afterwards also
    // covers an empty table, where it passes null to the handler and clears the message table.
    if (resultTable.getRowCount() > 0) {
      resultTable.setRowSelectionInterval(0, 0);
      inputTable.setFormulaResult(results[0]);
    }

    updateSelection();
  }


  public void clear() {
    resultTable.clear();
    inputTable.clear();
  }

  public boolean isErrorOccurred() {
    return resultTable.isErrorOccurred();
  }

  public void setFormulaResultSelectionHandler(FormulaResultSelectionHandler selectHandler) {
    this.errorSelectionHandler = selectHandler;
  }

  public void setResultEditorView(EditorView editorView) {
    resultTable.setEditorView(editorView);
  }

  public void setInputEditorView(EditorView editorView) {
    inputTable.setEditorView(editorView);
    // The same editor view serves both the input fact table and the assertion message table.
    assertionMessageTable.setEditorView(editorView);
  }

  public ResultTable2 getResultTable() {
    return resultTable;
  }

  public InputFactTable getInputFactTable() {
    return inputTable;
  }

  public void selectFormulaResult(FormulaResult formulaResult) {
    int count = resultTable.getRowCount();
    // The loop runs over view rows, so the row selected and scrolled to is the one shown on
    // screen, whatever the sort order.
    for (int i = 0; i < count; i++) {
      FormulaResult result = resultTable.getValidationResult(i);
      // Matches by reference, not equals, so only the same instance that was loaded into the table
      // is found; when nothing matches, the selection stays unchanged.
      if (result == formulaResult) {
        resultTable.setRowSelectionInterval(i, i);
        updateSelection();
        Rectangle rect = resultTable.getCellRect(i, 0, true);
        resultTable.scrollRectToVisible(rect);
        return;
      }
    }
  }

  private void updateSelection() {
    // select row changed
    int row = resultTable.getSelectedRow();
    // The row-count check guards against a selection index left over after the table was cleared
    // or reloaded with fewer rows.
    if (row != -1 && row < resultTable.getRowCount()) {
      FormulaResult result = resultTable.getValidationResult(row);
      inputTable.setFormulaResult(result);
      // Only assertion results fill the message table; any other result clears it, so messages
      // from a previous selection never remain.
      if (result.isAssertion()) {
        assertionMessageTable.setValidationResult(result);
      } else {
        assertionMessageTable.clear();
      }

      errorSelectionHandler.resultSelected(result);
    } else {
      // With no valid selection, the handler is passed null and the message table is emptied.
      this.errorSelectionHandler.resultSelected(null);

      assertionMessageTable.clear();
    }
  }


  private class InputFactSelectionListener 
  extends MouseAdapter implements ListSelectionListener {

    /**
     * In single-select mode, a press re-sends a row that is already selected, which valueChanged
     * alone would not do because the selection does not change.
     */
    public void mousePressed(MouseEvent e) {
      if (!notifySelectEventWhenDoubleClicked) {
        selectInputFact(e);
      }
    }

    private void selectInputFact(MouseEvent e) {
      // input fact selected
      int row  = inputTable.rowAtPoint(e.getPoint());
      // Acts only on a press over the currently selected row; presses elsewhere are left to the
      // selection listener.
      if (row == -1 || row != inputTable.getSelectedRow()) {
        return;
      }

      Object value = inputTable.getInputFact(row).getValue();
      // Facts whose value is not a UserElement are ignored, so the handler only ever receives
      // elements.
      if (value instanceof UserElement) {
        selectHandler.selectItem((UserElement)value);
      }
    }

    public void mouseClicked(MouseEvent e) {
      if (notifySelectEventWhenDoubleClicked
          && e.getClickCount() == 2) {
        selectInputFact(e);
      }
    }

    public void valueChanged(ListSelectionEvent e) {
      // Skips intermediate events while a selection is still being adjusted, and stays silent in
      // double-click mode, where mouseClicked does the reporting.
      if (notifySelectEventWhenDoubleClicked
          || e.getValueIsAdjusting()) {
        return;
      }

      // input fact selected
      int row = inputTable.getSelectedRow();
      if (row == -1) {
        return;
      }

      Object value = inputTable.getInputFact(row).getValue();
      if (value instanceof UserElement) {
        selectHandler.selectItem((UserElement)value);
      }
    }
  }


  private class ErrorSelectionListener extends MouseAdapter implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      updateSelection();
    }

    public void mousePressed(MouseEvent e) {
      int row  = resultTable.rowAtPoint(e.getPoint());
      // Pressing the already selected result re-reports it to the handler, since no selection
      // event fires when the row stays the same. Unlike updateSelection, this does not refill the
      // detail tables.
      if (row == -1 || row != resultTable.getSelectedRow()) {
        return;
      }

      FormulaResult error = resultTable.getValidationResult(row);
      errorSelectionHandler.resultSelected(error);
    }
  }

}
