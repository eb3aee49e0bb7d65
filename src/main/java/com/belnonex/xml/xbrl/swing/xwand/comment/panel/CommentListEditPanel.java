/*
 * Shows every comment of a comment document in a sortable table and lets the user add, edit and
 * delete comments. The table is a TableSorter over a CommentTableModel, so a view row must be
 * mapped to a model row through modelIndex before a comment is looked up. Add and edit fill a
 * fresh CommentEditPanel, show it in a validating OK/Cancel dialog, and write the form back only
 * when the dialog is accepted. The document and the table model are changed together in add and
 * removeRow. The workflow flag and the remaining time chosen at construction are passed to every
 * edit panel.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnDueDate;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnInfo;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnPriority;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnSeverity;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnStatus;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnType;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.CommentTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.comment.model.CommentTableModel;
import com.belnonex.xml.xbrl.swing.xwand.comment.renderer.CommentTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * 指摘(コメント文書の{@link Comment})の一覧を編集するパネルです。
 * 一覧は{@link TableSorter}で並べ替えでき、追加と編集は{@link CommentEditPanel}のダイアログで、
 * 削除は選択した行について行います。追加した指摘の対象は、{@link #setTargetComponent(Object)}で
 * 設定した現在の対象です。
 */
public class CommentListEditPanel extends ScalableEditPanel implements EditorViewHolder {

	private static final long serialVersionUID = 6030785233871417020L;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	// The following fields are assigned in userInit, which runs inside the super constructor, so
	// they must not have initializers.
	private TableSorter m_tableSorter;
	private CommentTableModel m_tableModel;
	private CommentTableCellRenderer m_renderer;

	/** 期限が近いとみなす残り時間(ミリ秒) */
	private long m_remainingTime;

	/** 追加コメントを扱い、状態を編集できるかどうか */
	private boolean m_workflowEnabled;

	private CommentDocument m_document;

	private Object m_targetComponent;

	private EditorView m_editorView;

	/**
	 * @param parent ダイアログの親フレーム
	 * @param remainingTime 期限が近いとみなす残り時間(ミリ秒)。一覧と編集パネルの強調に使います
	 * @param workflowEnabled <code>true</code>の場合、編集パネルで追加コメントを扱い、状態を編集できます
	 */
	public CommentListEditPanel(Frame parent, long remainingTime, boolean workflowEnabled) {
		super(parent);
		m_remainingTime = remainingTime;
		m_workflowEnabled = workflowEnabled;
		// m_renderer already exists here because userInit ran during super(parent). The two fields
		// above were set only afterwards, so userInit cannot rely on them.
		m_renderer.setRemainingTime(remainingTime);
	}

	protected void userInit() throws Exception {
		// The casts match the model built by createTableModel: a TableSorter wrapping a
		// CommentTableModel.
		m_tableSorter = (TableSorter) getTableModel();
		m_tableModel = (CommentTableModel) m_tableSorter.getTableModel();
		m_renderer = new CommentTableCellRenderer();

		JTable table = getTable();
		// The same renderer is registered for both Object and String columns, so it draws generic
		// cells and text cells alike.
		table.setDefaultRenderer(Object.class, m_renderer);
		table.setDefaultRenderer(String.class, m_renderer);
		// Hands the table header to the sorter so the sorter can act on header events.
		m_tableSorter.setTableHeader(table.getTableHeader());
	}

	protected ScalableTableModel createTableModel() {
		// No document exists yet, so item column titles fall back to the item's local name until
		// setCommentDocument rebuilds the columns.
		return new TableSorter(new CommentTableModel(createColumns(null)));
	}

	/**
	 * 一覧の列を作成します。
	 */
	protected CommentTableColumn[] createColumns(CommentDocument document) {
		return new CommentTableColumn[] {
				new ColumnInfo(),
				new ItemColumn(document, CommentComponent.ITEM_TITLE),
				new ColumnType(document),
				new ColumnPriority(document),
				new ColumnSeverity(document),
				new ColumnStatus(document),
				new ItemColumn(document, CommentComponent.ITEM_ISSUER),
				new ItemColumn(document, CommentComponent.ITEM_ASSIGNED_TO),
				new ItemColumn(document, CommentComponent.ITEM_ISSUE_DATE),
				new ColumnDueDate(document) };
	}

	public CommentDocument getCommentDocument() {
		return m_document;
	}

	/**
	 * 指摘の一覧を、指定したコメント文書の指摘で置き換えます。
	 */
	public void setCommentDocument(CommentDocument document) {
		m_document = document;
		// The columns are rebuilt with the new document so their titles use its labels. With a
		// null document the titles fall back to local names and the table ends up empty.
		m_tableModel.setColumns(createColumns(document));
		m_tableModel.removeAllComments();
		if (document != null) {
			CommentList comments = document.getComments();
			for (int i = 0; i < comments.size(); i++) {
				// Rows follow the document's comment order, and each addComment fires its own
				// insert event.
				m_tableModel.addComment(comments.get(i));
			}
		}
		updateButtonsAndMenus();
	}

	public Object getTargetComponent() {
		return m_targetComponent;
	}

	/**
	 * 追加する指摘の対象を設定します。
	 */
	public void setTargetComponent(Object target) {
		m_targetComponent = target;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
		repaint();
	}

	public JTable getTable() {
		return super.getTable();
	}

	/**
	 * 現在の対象への新しい指摘をダイアログで入力し、一覧の最後に追加します。
	 * 新しい指摘の ID は未使用の最小の番号、発行日は今日、状態は「新規」です。
	 */
	protected void add() {
		if (m_document == null) {
			return;
		}
		Comment comment = m_document.createComment();
		// These defaults are set before the dialog opens, so the form shows today's date and the
		// new status.
		comment.setIssueDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		comment.setStatus(CommentComponent.STATUS_NEW);

		CommentEditPanel panel = createEditPanel();
		panel.updateCommentToUI(comment);
		// The only candidate offered is the current target.
		panel.clearTargetComponentCandidates();
		panel.addTargetComponentCandidate(m_targetComponent);
		panel.setTargetComponent(m_targetComponent);

		// On cancel nothing changes: the comment is not added and no ID is taken.
		if (showDialog(panel)) {
			panel.updateUIToComment(comment);
			// The ID is chosen after acceptance and before the comment joins the document.
			comment.setId(createNewId());
			// The comment goes into both the document and the table model, so both hold it
			// afterwards.
			m_document.addComment(comment);
			m_tableModel.addComment(comment);
		}
	}

	/**
	 * 選択した指摘をダイアログで編集します。選択がない場合は何もしません。
	 */
	protected void edit() {
		int row = getTable().getSelectedRow();
		if (row < 0 || m_document == null) {
			return;
		}
		// The sorter may reorder rows, so the selected view row is mapped to the model row first;
		// for example, view row 0 may be model row 4 after sorting.
		int modelRow = m_tableSorter.modelIndex(row);
		Comment comment = m_tableModel.getComment(modelRow);

		CommentEditPanel panel = createEditPanel();
		// The candidates are the components of the comment's existing pointers, followed by the
		// current target.
		panel.clearTargetComponentCandidates();
		PointerList pointers = comment.getPointers();
		for (int i = 0; i < pointers.size(); i++) {
			panel.addTargetComponentCandidate(pointers.get(i).getComponent());
		}
		panel.addTargetComponentCandidate(m_targetComponent);
		panel.updateCommentToUI(comment);

		if (showDialog(panel)) {
			panel.updateUIToComment(comment);
			// The comment was updated in place, so only a row update is fired, using the model
			// row.
			m_tableModel.updateComment(modelRow);
		}
	}

	/**
	 * 行(表示の行番号)の指摘を、一覧とコメント文書から削除します。
	 */
	public void removeRow(int row) {
		// row is a view index, so it is mapped to the model row before the comment is read.
		int modelRow = m_tableSorter.modelIndex(row);
		Comment comment = m_tableModel.getComment(modelRow);
		if (m_document != null) {
			// With no document, only the table row is removed.
			m_document.removeComment(comment);
		}
		m_tableModel.removeComment(modelRow);
	}

	protected boolean isAddEnabled() {
		return true;
	}

	protected boolean isEditEnabled() {
		return true;
	}

	protected boolean isDelEnabled() {
		return true;
	}

	private CommentEditPanel createEditPanel() {
		// Each dialog gets a fresh panel carrying the same document, remaining time, workflow flag
		// and editor view.
		CommentEditPanel panel = new CommentEditPanel(m_document, m_remainingTime);
		panel.setAdditionalCommentVisible(m_workflowEnabled);
		panel.setStatusEditable(m_workflowEnabled);
		panel.setEditorView(m_editorView);
		return panel;
	}

	private boolean showDialog(CommentEditPanel panel) {
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(getParentFrame(),
				MessageCreator.createMessage("xwand.swing.pane.commentName"), panel);
		dialog.setResizable(true);
		displayDialog(dialog);
		// True only when the dialog was accepted.
		return dialog.isAccepted();
	}

	/**
	 * コメント文書で使われていない最小の番号の ID を返却します。
	 */
	private String createNewId() {
		int n = 1;
		// Counts up from 1 and returns the first number the document reports as unused; with "1",
		// "2" and "4" in use it returns "3".
		while (m_document.isIdUsed(String.valueOf(n))) {
			n++;
		}
		return String.valueOf(n);
	}

	/**
	 * 文字列の項目(題名、発行者、担当者、発行日)の列です。
	 */
	private static class ItemColumn implements CommentTableColumn {

		private CommentDocument m_document;
		private QName m_item;

		/**
		 * Reads and writes one string item of a comment, chosen by the item name.
		 */
		ItemColumn(CommentDocument document, QName item) {
			m_document = document;
			m_item = item;
		}

		public String getColumnName() {
			String label = (m_document != null) ? m_document.getItemLabel(m_item) : null;
			// Falls back to the item's local name when there is no document or no label.
			return (label != null) ? label : m_item.getLocalName();
		}

		public Class getColumnClass() {
			return String.class;
		}

		public Object getValue(Comment comment) {
			// Items are compared by identity with the CommentComponent constants, so any other
			// QName instance yields null here and is ignored by setValue.
			if (m_item == CommentComponent.ITEM_TITLE) {
				return comment.getTitle();
			} else if (m_item == CommentComponent.ITEM_ISSUER) {
				return comment.getIssuer();
			} else if (m_item == CommentComponent.ITEM_ASSIGNED_TO) {
				return comment.getAssignedTo();
			} else if (m_item == CommentComponent.ITEM_ISSUE_DATE) {
				return comment.getIssueDate();
			}
			return null;
		}

		public void setValue(Object value, Comment comment) {
			// A non-null value is stored as its toString text; null clears the item.
			String str = (value != null) ? value.toString() : null;
			if (m_item == CommentComponent.ITEM_TITLE) {
				comment.setTitle(str);
			} else if (m_item == CommentComponent.ITEM_ISSUER) {
				comment.setIssuer(str);
			} else if (m_item == CommentComponent.ITEM_ASSIGNED_TO) {
				comment.setAssignedTo(str);
			} else if (m_item == CommentComponent.ITEM_ISSUE_DATE) {
				comment.setIssueDate(str);
			}
		}
	}
}
