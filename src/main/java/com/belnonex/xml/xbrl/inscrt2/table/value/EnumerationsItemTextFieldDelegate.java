/*
 * Edits a space-separated list of enumeration members in a table cell by way of a selection
 * dialog. initialize splits the cell's edit string into codes and resolves them to element
 * declarations, sets each row's visible flag in the selection model (used here as "selected") to
 * whether its declaration was found, then queues showDialog on the event thread. The dialog shows
 * the shared table under the search box. On OK the selected rows become prefix:name strings joined
 * by spaces, written to the text component and committed; otherwise editing is cancelled. The
 * editor view supplies namespace prefixes and row labels, and EditorPanel forwards keys and input
 * method events to the text component.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.enumeration.EnumerationUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * <enumerationsItem>のテキスト編集を行う代替コンポーネントです。
 * <p>
 * 複数選択可能なEnumerationの値をキーボード入力を用いて選択できるコンポーネントです。
 * 選択は編集対話選択と同じになり、選択のためのダイアログが表示されます。
 */
public class EnumerationsItemTextFieldDelegate extends TextFieldDelegate
		implements EditorViewHolder {
	/**
	 * Stays null until setEditorView is called; showDialog then falls back to the declaration's
	 * own prefix.
	 */
	private EditorView editorView;
	/**
	 * Created lazily by getComponent; showDialog uses it to find the dialog's owner frame.
	 */
	private JPanel editorPanel;
	private JTable table = new JTable();
	/**
	 * One row per enumeration member, with the ElementDecl in column 0; the visible flag of a row
	 * records whether it is selected.
	 */
	private ValueSelectionTableModel tableModel = new EnumSelectionTableModel();
	private ValueSelectionTableCellRenderer cellRenderer = new EnumSelectionTableCellRenderer();
	/**
	 * Built once in the constructor over the shared table and placed into each new selection
	 * panel; a Swing component has only one parent, so each new panel takes it from the previous
	 * one.
	 */
	private SearchBoxPanel searchBoxPanel;
	/**
	 * 各種リソースを読み込みます。
	 */
	static {
		// MessageCreatorにリソースバンドルを指定
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		// Registers the bundles that provide the dialog title and the select/selectAll labels used
		// below.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	protected void showDialog() {
		JPanel selectionTableComponent = createSelectionPanel();
		OKCancelDialog dialog = new OKCancelDialog(
			SwingUtils.getFrameAncestor(editorPanel),
			MessageCreator.createMessage("swing.labelValueSelection"),
			selectionTableComponent);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		if (dialog.isAccepted()) {
			// OKが押された場合は、選択値を反映
			List selectedList = new ArrayList();
			// Only rows whose visible flag is set are written back, in model row order.
			int count = tableModel.getRowCount();
			for (int i = 0; i < count; i++) {
				if (tableModel.isVisible(i)) {
					ElementDecl decl = (ElementDecl) tableModel.getValueAt(i, 0);
					String prefix = null;
					String ns = decl.getNamespace();
					String name = decl.getName();
					// A prefix from the editor view wins, so the text uses the instance's own
					// namespace mapping; for example a declaration named A whose namespace maps to
					// p gives "p:A", and a declaration with no prefix at all gives just "A".
					if (editorView != null && ns != null) {
						prefix = editorView.getNamespacePrefix(ns);
					}
					if (prefix == null) prefix = decl.getPrefix();
					String sname = ((prefix == null || prefix.length() <= 0) ? name :
							prefix + ":" + name);
					selectedList.add(sname);
				}
			}
			// Two selected rows "p:A" and "p:B" become the text "p:A p:B".
			String ss = StringUtils.join((String[]) selectedList.toArray(new String[0]), " ");
			getTextComponent().setText(ss);
			// Commits the new text through the owning cell editor; the cancel branch discards the
			// edit instead.
			stopCellEditing();
		} else {
			cancelCellEditing();
		}
	}
		
	/**
	 * Changes the option on the search box's finder, so it affects the searches run after this
	 * call.
	 */
	public void setUseRegexp(boolean useRegexp) {
		searchBoxPanel.getFinder()
				.getWordFindOption().setUseRegexp(useRegexp);
	}


	/**
	 * Every row's flag is overwritten on each edit start, so a selection left from an earlier cell
	 * or dialog does not carry over.
	 */
	public void initialize(JTable parentTable, TableCellEditor tableCellEditor, InstanceSheetValue value) {
		super.initialize(parentTable, tableCellEditor, value);
		Set visibleDeclSet = new HashSet();
		String s = valueHandler.getEditStringValue(value);
		String[] a = StringUtils.split(s);
		Instance instance = value.getInstance();
		for (int i = 0; i < a.length; i++) {
			// Codes that resolve to no declaration are skipped and leave no row selected.
			ElementDecl decl = EnumerationUtils.getElementDecl(instance, a[i]);
			if (decl != null) {
				visibleDeclSet.add(decl);
			}
		}
		int count = tableModel.getRowCount();
		for (int i = 0; i < count; i++) {
			ElementDecl decl = (ElementDecl) tableModel.getValueAt(i, 0);
			// The lookup relies on ElementDecl's equals/hashCode matching the objects held in the
			// model.
			tableModel.setVisible(i, visibleDeclSet.contains(decl));
		}

		// 選択ダイアログはイベントディスパッチスレッドで後から表示する
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showDialog();
			}
		});
	}

	/**
	 * The panel is built once and reused; it shares the text component's input and action maps, so
	 * the same key bindings apply while the panel has focus.
	 */
	public Component getComponent() {
		if (editorPanel == null) {
			editorPanel = new EditorPanel();
			editorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			editorPanel.setLayout(new BorderLayout());
			JTextComponent textComponent = getTextComponent();
			editorPanel.add(textComponent, BorderLayout.CENTER);
			editorPanel.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
			editorPanel.setInputMap(JComponent.WHEN_FOCUSED,
					textComponent.getInputMap(JComponent.WHEN_FOCUSED));
			editorPanel.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW,
					textComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW));
			editorPanel.setActionMap(textComponent.getActionMap());
		}

		// バリデーション
		editorPanel.validate();
		return editorPanel;
	}

	/**
	 * Rebuilt on each showDialog, but it reuses the same table, model and search box, so
	 * selections made in the dialog change the model directly.
	 */
	private JPanel createSelectionPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		final ValueSelectionTableModel model = tableModel;
		table.setModel(model);
		
		JScrollPane tableScroll = new JScrollPane(table,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableScroll.setBorder(BorderFactory.createEtchedBorder());
		final JCheckBox box = new JCheckBox(MessageCreator.createMessage("label.selectAll"));
		// The checkbox sets or clears the flag of every row at once, including rows not currently
		// shown by the search.
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				for (int i = 0; i < model.getRowCount(); i++) {
					model.setVisible(i, box.isSelected());
				}
			}
		});
		// The checkbox starts checked if at least one row is already selected.
		for (int i = 0; i < model.getRowCount(); i++) {
			if (model.isVisible(i)) {
				box.setSelected(true);
				break;
			}
		}
		panel.add(searchBoxPanel, BorderLayout.NORTH);
		panel.add(tableScroll, BorderLayout.CENTER);
		// The select-all checkbox is added only when the model reports selection type 2.
		if (model.getValueSelectionType() == 2) {
			panel.add(box, BorderLayout.SOUTH);
		}
		tableScroll.setPreferredSize(new Dimension(400, 300));
		// Scrolls the table back to its top-left corner each time the dialog opens.
		table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		// Widths are set by view column index; the constructor forbids column reordering, so view
		// index 0 stays the declaration column.
		table.getColumnModel().getColumn(0).setPreferredWidth(250);
		table.getColumnModel().getColumn(1).setMinWidth(30);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		return panel;
	}

	/**{@inheritDoc}*/
	public EditorView getEditorView() {
		return editorView;
	}

	/**{@inheritDoc}*/
	public void setEditorView(EditorView editorView) {
		// The renderer gets the same view so labels, QNames and colours match the prefixes used in
		// showDialog.
		this.editorView = editorView;
		cellRenderer.setEditorView(editorView);
	}
	/**
	 * The handler passed in supplies getEditStringValue for initialize; the model is filled once
	 * from the enumeration members of the given declaration.
	 */
	public EnumerationsItemTextFieldDelegate(ValueHandler valueHandler, ElementDecl decl) {
		super(valueHandler);
		table.setDefaultRenderer(Object.class,
				cellRenderer);
		// Keeping view columns in model order lets createSelectionPanel address columns 0 and 1 by
		// view index.
		table.getTableHeader().setReorderingAllowed(false);
		TableCellFinder tableCellFinder = new TableCellFinder(table, null);
		searchBoxPanel = new SearchBoxPanel(tableCellFinder);
		ElementDecl[] members = EnumerationUtils.getEnumerationMembers(decl);
		tableModel.setValues(Arrays.asList(members), new int[0]);
	}
	
	/**
	 * Compares by identity (==), so only the very ElementDecl objects loaded into the model count
	 * as members.
	 */
	public boolean contains(ElementDecl decl) {
		int count = tableModel.getRowCount();
		for (int i = 0; i < count; i++) {
			if (tableModel.getValueAt(i, 0) == decl) return true;
		}
		return false;
	}
	
	/**
	 * 選択肢のテーブルモデルです。
	 * <p>
	 * 選択列（インデクス１）の列名を差し替えます。
	 */
	private static class EnumSelectionTableModel
			extends ValueSelectionTableModel
	{
		private static final long serialVersionUID = 2813911705668520127L;

		/**
		 * Only the header of selection column 1 is replaced; other columns keep the base model's
		 * names.
		 */
		public String getColumnName(int columnIndex) {
			if (columnIndex == 1) {
				return MessageCreator.createMessage("label.select");
			} else {
				return super.getColumnName(columnIndex);
			}
		}	
	}
	
	/**
	 * 選択肢のセルレンダラーです。
	 * <p>
	 * 要素宣言はラベル文字列で表示し、QNameをツールチップに表示します。
	 */
	private static class EnumSelectionTableCellRenderer
			extends ValueSelectionTableCellRenderer
	{
			private static final long serialVersionUID = 2188025981781796606L;

		/**
		 * Relies on an editor view being set whenever a cell holds an ElementDecl. The tooltip is
		 * cleared first because one renderer component is reused for every cell.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			EditorView view = getEditorView();
			setToolTipText(null);
			if (value instanceof ElementDecl) {
				ElementDecl decl = (ElementDecl) value;
				String label = view.getLabelString(decl);
				String qName = view.getQName(decl);
				setText(label);
				setToolTipText(qName);
				// Selected rows keep the selection background; other rows are coloured by the
				// declaration's owning schema.
				if (!isSelected) {
					setBackground(view.getColor(decl.getOwnerXMLSchema()));
				}
			}
			
			return component;
		}
	}

	/**
	 * Stands in for the text component inside the table: focus requests, key bindings and input
	 * method events are passed on to it.
	 */
	private final class EditorPanel extends JPanel {
		private DelegateInputContext inputContext;
		/**
		 * Set while a key event is being re-dispatched, so a binding that comes back into this
		 * panel is not forwarded again.
		 */
		private boolean processing = false;
			// to prevent from recursion processing
		public void requestFocus() {
			getTextComponent().requestFocus();
		}

		public boolean requestFocusInWindow() {
			return getTextComponent().requestFocusInWindow();
		}
		/**
		 * When the text component has no focus, the event is forwarded to it and reported as
		 * handled; otherwise false is returned and the panel's own bindings are not processed.
		 */
		protected boolean processKeyBinding(KeyStroke ks,
				KeyEvent e, int condition, boolean pressed) {
			if (!getTextComponent().hasFocus() && !processing) {
				// フォーカスが無い場合は、
				// テキストフィールドの入力メソッドの変換を無効にする
				getTextComponent().getInputContext()
						.setCharacterSubsets(null);
				// Input method composition is switched off before focus moves, so the forwarded
				// keystroke reaches the text component as plain input.
				getTextComponent().getInputContext()
						.setCompositionEnabled(false);
				// テキストフィールドにフォーカスを移してイベントを転送する。
				// 再帰を防ぐためにprocessingフラグを立てる
				processing = true;
				// Focus has to move first so the re-dispatched event is handled as input to the
				// focused text component.
				getTextComponent().requestFocus();
				getTextComponent().dispatchEvent(e);
				processing = false;

				return true;
			}
			return false;
		}
		public boolean isFocusable() {
			return true;
		}
		/**
		 * Returns null when the panel has no input context; otherwise the same wrapper is reused
		 * and rebound each time to the current base context.
		 */
		public InputContext getInputContext() {
				// 入力メソッドイベントをテキストフィールドへ転送するコンテキストを返す
				if (super.getInputContext() == null) return null;
				if (inputContext == null) {
					inputContext = new DelegateInputContext();
				}
				inputContext.setBaseContext(super.getInputContext());
				return inputContext;
		}
		final class DelegateInputContext extends InputContext {
			InputContext baseContext;
			void setBaseContext(InputContext baseContext) {
				this.baseContext = baseContext;
			}
				/**
				 * Only input method events whose source is this panel are rebuilt with the text
				 * component as source; all other events go to the base context unchanged.
				 */
				public void dispatchEvent(AWTEvent event) {
					if (event.getSource() != EditorPanel.this || !(event instanceof InputMethodEvent)) {
					baseContext.dispatchEvent(event);
					return;
				}
					InputMethodEvent ime = (InputMethodEvent) event;
				InputMethodEvent new_ime = new InputMethodEvent(
					getTextComponent(),
					ime.getID(),
					ime.getWhen(),
					ime.getText(),
					ime.getCommittedCharacterCount(),
					ime.getCaret(),
					ime.getVisiblePosition());
				getTextComponent().dispatchEvent(new_ime);
				// Focus moves to the text component only once characters are committed, so
				// composition in progress stays with the panel.
				if (ime.getCommittedCharacterCount() > 0) {
						getTextComponent().requestFocusInWindow();
				}
					}
			/**
			 * This and the following overrides forward straight to the base context.
			 */
			public void dispose() {
					baseContext.dispose();
				}
				public void endComposition() {
					baseContext.endComposition();
				}
				public java.lang.Object getInputMethodControlObject() {
					return baseContext.getInputMethodControlObject();
				}
				public Locale getLocale() {
					return baseContext.getLocale();
				}
				public boolean isCompositionEnabled() {
					return baseContext.isCompositionEnabled();
				}
				public void reconvert() {
					baseContext.reconvert();
				}
				public void removeNotify(java.awt.Component c) {
					baseContext.removeNotify(c);
				}
				public boolean selectInputMethod(Locale locale) {
					return baseContext.selectInputMethod(locale);
				}
				public void setCharacterSubsets(Character.Subset[] subsets) {
					baseContext.setCharacterSubsets(subsets);
				}
				public void setCompositionEnabled(boolean enable) {
					baseContext.setCompositionEnabled(enable);
				}
		}
	}
}
