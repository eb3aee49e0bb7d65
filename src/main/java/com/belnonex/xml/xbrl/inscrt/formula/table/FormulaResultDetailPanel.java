/*
 * Shows formula results in a table in the centre and the input facts of the chosen result below,
 * either in a titled panel or as the first tab of a tab pane that can also hold an assertion
 * message tab. A selection in the result table goes through resultTableSelectionChanged, which
 * reloads the input-fact and message tables and passes the result to the
 * FormulaResultSelectionHandler. Picking a fact whose value is a UserElement passes it to the
 * ItemSelectHandler, either on selection or on a double-click, depending on a flag. The result
 * selection handler is called without a null check, so setFormulaResultSelectionHandler must be
 * called before setValidationResult or any user selection. The static block registers the resource
 * bundle before the constructors call createMessage.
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

/**
 * 算式実行結果とその入力事実変数を表示するパネルです。<br>
 * It's display variable of inputs of formula and message and result of formula evaluation.<br>
 */
public class FormulaResultDetailPanel extends JPanel {

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,
				FormulaResultDetailPanel.class.getClassLoader());
	}

	/**
	 * When false, a fact is reported on selection or on a press of the selected row; when true,
	 * only on a double-click.
	 */
	private boolean notifySelectEventWhenDoubleClicked = false;
	/**
	 * Tab 0 holds the input-fact table when borderVariableList is false; tab 1, when present, is
	 * the message pane.
	 */
	private JTabbedPane variableAndMessageTabPane;
	private JScrollPane messageScPane;
	/**
	 * The last size whose height was within 1280, used to undo larger resizes.
	 */
	private Dimension prevSize;
	private ResultTable resultTable;
	private InputFactTable inputTable;
	private AssertionMessageResultTable assertionMessageTable;

	/**
	 * Called without a null check in resultTableSelectionChanged and on mouse presses.
	 */
	private FormulaResultSelectionHandler errorSelectionHandler;
	private ItemSelectHandler selectHandler;

	/**
	 * Constructor.<br>
	 */
	public FormulaResultDetailPanel(ItemSelectHandler selectHandler) {
		// Set default title
		this(selectHandler, MessageCreator.createMessage("formulaeval.evalresult"),
				MessageCreator.createMessage("formulaeval.variableinfo"), false /* no use of titled border */);
	}

	/**
	 * Constructor.<br>
	 */
	public FormulaResultDetailPanel(ItemSelectHandler selectHandler, String title,
			String variableTitle, boolean borderVariableList/* true : TitledPanel, false : TabbedPane */) {

		this.selectHandler = selectHandler;

		setLayout(new BorderLayout());
		resultTable = new ResultTable();
		ListSelectionModel selModel = resultTable.getSelectionModel();
		// One listener watches both selection changes and mouse presses on the result table.
		ErrorSelectionListener errorListener = new ErrorSelectionListener();
		selModel.addListSelectionListener(errorListener);
		resultTable.addMouseListener(errorListener);

		JScrollPane resultTableScPane = new JScrollPane(resultTable);
		// Turning off the horizontal scroll bar makes the columns shrink to fit the viewport
		// width.
		resultTableScPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		resultTableScPane.setPreferredSize(new Dimension(300, 100));
		resultTableScPane.setBorder(BorderFactory.createTitledBorder(title));
		add(BorderLayout.CENTER, resultTableScPane);

		JPanel factPanel = new JPanel(new BorderLayout());
		inputTable = new InputFactTable();
		InputFactSelectionListener ifListener = new InputFactSelectionListener();
		// ★Mouse listener
		inputTable.addMouseListener(ifListener);
		ListSelectionModel inputTableSelModel = inputTable.getSelectionModel();
		inputTableSelModel.addListSelectionListener(ifListener);

		assertionMessageTable = new AssertionMessageResultTable();
		JScrollPane inputTableScPane = new JScrollPane(inputTable);
		inputTableScPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		inputTableScPane.setPreferredSize(new Dimension(300, 150));

		messageScPane = new JScrollPane(assertionMessageTable);
		messageScPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		messageScPane.setPreferredSize(new Dimension(300, 150));

		variableAndMessageTabPane = new JTabbedPane();

		if (borderVariableList) {
			JPanel variableSpecPanel = new JPanel(new BorderLayout());
			variableSpecPanel.add(inputTableScPane);
			variableSpecPanel.setBorder(BorderFactory.createTitledBorder(variableTitle));
			factPanel.add(BorderLayout.CENTER, variableSpecPanel);
		} else {
			variableAndMessageTabPane.addTab(variableTitle, inputTableScPane);
			variableAndMessageTabPane.setSelectedIndex(0);
			factPanel.add(BorderLayout.CENTER, variableAndMessageTabPane);
		}

		add(BorderLayout.SOUTH, factPanel);
		// A resize taller than 1280 is undone by going back to the previous size, or, if there is
		// none, by clamping to 1280 at the current width; smaller sizes are remembered.
		addComponentListener(new ComponentAdapter() {
			// コンポーネントのリサイズイベント(縮小 | 拡大)
			public void componentResized(ComponentEvent e ) {
				Dimension size = getSize();
				if (size.height > 1280)
					setSize(prevSize != null ? prevSize : new Dimension(size.width, 1280));
				else
					prevSize = size;
			}
		});
	}

	public boolean isMessageTabVisible() {
		// More than one tab means the message tab was added after the variable tab.
		return (variableAndMessageTabPane.getTabCount() > 1);
	}

	public void setMessageTabVisible(boolean visible) {
		if (visible) {
			// Adding the tab twice is skipped, so repeated calls keep exactly one message tab.
			if (variableAndMessageTabPane.getTabCount() > 1)
				return; // Already added
			variableAndMessageTabPane.addTab(MessageCreator.createMessage("formulaeval.labelMessage"), messageScPane);
		} else {
			if (variableAndMessageTabPane.getTabCount() <= 1)
				return; // Already removed
			// Index 1 is the message tab, since the variable tab is always at index 0 in this
			// pane.
			variableAndMessageTabPane.removeTabAt(1);
		}
		// The tab count changed, so the layout is marked invalid and redone before repainting.
		variableAndMessageTabPane.invalidate();
		validate();
		revalidate();
		repaint();
	}

	public boolean isNotifySelectEventWhenDoubleClicked() {
		return notifySelectEventWhenDoubleClicked;
	}

	public void setNotifySelectEventWhenDoubleClicked(
			boolean flag) {
		this.notifySelectEventWhenDoubleClicked = flag;
	}

	/**
	 * 算式実行結果をセットします。<br>
	 */
	public void setValidationResult(FormulaResult validationResult[]) {
		// 一旦、テーブルをクリアします。
		resultTable.clear();
		inputTable.clear();

		// 算式実行結果の配列を表示します。
		for (int i = 0; i < validationResult.length; i++) {
			FormulaResult result = validationResult[i];
			// A null array throws here; results are added in array order.
			resultTable.addValidationResult(result);
		}

		// テーブルを更新します
		resultTable.revalidate();
		resultTable.repaint();
		int rowCount = resultTable.getRowCount();
		// Selecting row 0 can already run resultTableSelectionChanged through the selection
		// listener.
		if (rowCount > 0) {
			// 最初の算式実行結果を選択します。
			resultTable.setRowSelectionInterval(0, 0);
			// 選択された算式に対する入力事実でテーブルを更新します。
			inputTable.setFormulaResult(validationResult[0]);
		}
		// Also runs when the table is empty, so the handler then receives null and the message
		// table is cleared.
		resultTableSelectionChanged();
	}

	/**
	 * テーブルをクリアします。
	 */
	public void clear() {
		// The message table and the selection handler are left as they are.
		resultTable.clear();
		inputTable.clear();
	}

	/**
	 * エラーが発生したかどうかを調べます。
	 *
	 * @return true は、エラーが発生している場合を示します。<br>
	 */
	public boolean isErrorOccurred() {
		return resultTable.isErrorOccurred();
	}

	/**
	 * 算式の実行結果選択ハンドラを設定します。
	 *
	 * @param handler
	 *            算式の実行結果選択ハンドラ
	 */
	public void setFormulaResultSelectionHandler(FormulaResultSelectionHandler handler) {
		errorSelectionHandler = handler;
	}

	/**
	 * 算式実行結果テーブルで使用するEditorViewを設定します。<br>
	 * @param editorView
	 */
	public void setResultEditorView(EditorView editorView) {
		resultTable.setEditorView(editorView);
	}

	/**
	 * 算式の入力事実テーブルで使用するEditorViewを設定します。<br>
	 * @param editorView
	 */
	public void setInputEditorView(EditorView editorView) {
		inputTable.setEditorView(editorView);
		// The message table uses the same editor view as the input facts.
		assertionMessageTable.setEditorView(editorView);
	}

	/**
	 * 結果を表示する結果テーブルを返します。
	 * @return results
	 */
	public ResultTable getResultTable() {
		return resultTable;
	}

	/**
	 * 入力事実テーブルを返します。
	 */
	public InputFactTable getInputFactTable() {
		return inputTable;
	}

	public void selectFormulaResult(FormulaResult formulaResult) {
		int rows = resultTable.getRowCount();
		for (int row = 0; row < rows; row++) {
			// Compared by identity, not equals; only the first matching row is selected, and with
			// no match nothing changes.
			if (resultTable.getValidationResult(row) == formulaResult) {
				resultTable.setRowSelectionInterval(row, row);
				// Called directly as well, so the handler and the detail tables update even if the
				// selection listener did not fire.
				resultTableSelectionChanged();
				resultTable.scrollRectToVisible(resultTable.getCellRect(row, 0, true)); // Scroll to visible
				break;
			}
		}
	}

	/**
	 * 実行結果選択ハンドラを、選択された実行結果で呼び出します。
	 * 入力事実テーブルの表示を更新します。
	 */
	private void resultTableSelectionChanged() {
		int selectedRow = resultTable.getSelectedRow();
		// Also guards against a selected index left past the end of the table after rows were
		// removed.
		if (selectedRow != -1 && selectedRow < resultTable.getRowCount()) {
			FormulaResult formulaResult = resultTable.getValidationResult(selectedRow);
			inputTable.setFormulaResult(formulaResult);
			if (formulaResult.isAssertion()) { // Check if assertion
				assertionMessageTable.setValidationResult(formulaResult);
			} else {
				assertionMessageTable.clear();
			}
			// Throws a NullPointerException if no handler has been set.
			errorSelectionHandler.resultSelected(formulaResult);
		} else {
			errorSelectionHandler.resultSelected(null);
			assertionMessageTable.clear();
		}
	}

	/**
	 * 入力事実テーブルの選択リスナーです。<br>
	 */
	private class InputFactSelectionListener
			extends MouseAdapter implements ListSelectionListener {

		/**
		 * 入力事実テーブルのマウスイベントを扱います。<br>
		 */
		public void mousePressed(MouseEvent e) {
			// In double-click mode presses are ignored and mouseClicked handles the event.
			if (!notifySelectEventWhenDoubleClicked) { // Do not use double click, only click is necessary
				notifyItemSelectionEvent(e);
			}
		}

		private void notifyItemSelectionEvent(MouseEvent e) {
			// ★クリックされた入力テーブルの行を設定します
			int row = inputTable.rowAtPoint(e.getPoint());
			// Only a press on the row that is already selected is reported; a change of row is
			// handled by valueChanged.
			if (row != -1 && row == inputTable.getSelectedRow()) {
				// クリックされた行の入力テーブルの値を取得し、
				// セットされたリスナの「選択」処理を呼び出します。
				Object factValue = inputTable.getInputFact(row).getValue();
				// Fact values that are not UserElement are ignored.
				if (factValue instanceof UserElement) {
					selectHandler.selectItem((UserElement) factValue);
				}
			}
		}

		public void mouseClicked(MouseEvent e) {
			if (notifySelectEventWhenDoubleClicked && (e.getClickCount() == 2)) {
				notifyItemSelectionEvent(e);
			}
		}

		public void valueChanged(ListSelectionEvent e) {
			// ★ListSelectionEvent（クリックのイベント）が調整中ではない場合にのみ処理が実行されます
			if (!notifySelectEventWhenDoubleClicked) {
				// Events marked as still adjusting are skipped, so dragging over several rows
				// reports only the row where the drag ends.
				if (!e.getValueIsAdjusting()) {
					// ★選択された入力テーブルの行を設定します
					int row = inputTable.getSelectedRow();
					if (row != -1) {
						// 選択された行の入力テーブルの値を取得し、
						// セットされたリスナの「選択」処理を呼び出します。
						Object factValue = inputTable.getInputFact(row).getValue();
						if (factValue instanceof UserElement) {
							selectHandler.selectItem((UserElement)factValue);
						}
					}
				}
			}
		}
	}

	/**
	 * エラー情報テーブルの選択リスナーです。<br>
	 * 上の式実行結果のテーブルの処理を行います。
	 * 上の式実行結果のテーブルが選択された場合には、入力事実テーブルの更新を行います。<br>
	 */
	private class ErrorSelectionListener
			extends MouseAdapter implements ListSelectionListener {

		/**
		 * エラー情報のテーブルが選択された場合のイベントを処理します。<br>
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Every selection event is forwarded, including adjusting ones during a drag.
			resultTableSelectionChanged();
		}

		/**
		 * エラー情報テーブルのマウスイベントを扱います。<br>
		 */
		public void mousePressed(MouseEvent e) {
			// ★クリックされた結果テーブルの行を設定します
			int row = resultTable.rowAtPoint(e.getPoint());
			// Pressing the row that is already selected sends its result to the handler again,
			// even though the selection itself stays the same.
			if (row != -1 && row == resultTable.getSelectedRow()) {
				// クリックされた行の算式実行結果を取得し、
				// セットされたハンドラの「選択」処理を呼び出します。
				FormulaResult formulaResult = resultTable.getValidationResult(row);
				errorSelectionHandler.resultSelected(formulaResult);
			}
		}
	}
}
