/*
 * Renders each cell of the comment table by starting from the default label rendering, then
 * recolouring and annotating it from the comment behind the row. The table's model must be a
 * TableSorter over a CommentTableModel: the view row is mapped back through the sorter to fetch
 * the Comment, and the column object decides which extras apply. Deadline state, computed from the
 * comment and the configurable remaining-time threshold, drives both the row background and the
 * icon and tooltip shown in the ColumnInfo column. QName and due-date columns then adjust the
 * tooltip and the text.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnDueDate;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnInfo;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.CommentTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.QNameColumn;
import com.belnonex.xml.xbrl.swing.xwand.comment.model.CommentTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.comment.UnresolvedPointer;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 指摘表セルレンダラ。<p/>
 * {@link com.belnonex.xml.xbrl.swing.table.TableSorter TableSorter}
 * でラップされた {@link CommentTableModel CommentTableModel} が表モデルとして使用されている必要がある。
 * <p/>
 */
public class CommentTableCellRenderer extends DefaultTableCellRenderer {

	static {
		// Runs once at class load, so the message keys used for the tooltips below resolve before
		// any cell is painted.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private static final long serialVersionUID = -3929869283895168464L;

	/**
	 * Default threshold: 1000*3600*24*7 = 604,800,000, a week counted in milliseconds; it is
	 * compared directly with Comment.getRemainingTime(), so both must use the same unit.
	 */
	public static final long REMAINING_TIME = 1000 * 3600 * 24 * 7;
	/**
	 * Length limits passed to StringUtils.getPreferredMessage when the default tooltip is built
	 * from the cell text.
	 */
	public static final int MAX_MES_LENGTH = 5000;
	public static final int SUFFIX_LENGTH = 500;

	/**
	 * A comment whose remaining time is strictly below this value counts as nearly overdue; with
	 * the default, a remaining time of 604,799,999 qualifies and 604,800,000 does not.
	 */
	private long m_remainingTime;

	/**
	 * デフォルトコンストラクタ。
	 */
	public CommentTableCellRenderer() {
		this(REMAINING_TIME);
	}

	/**
	 * レンダラを作成します。
	 * 期限までの残り時間のしきい値を初期設定します。
	 *
	 * @param	remainingTime	残り時間しきい値
	 */
	public CommentTableCellRenderer(long remainingTime) {
		super();
		m_remainingTime = remainingTime;
	}

	/**
	 * 残り時間しきい値を返します。
	 *
	 * @return	残り時間しきい値
	 */
	public long getRemainingTime() {
		return m_remainingTime;
	}

	/**
	 * 残り時間しきい値を設定します。
	 *
	 * @param	remainingTime	残り時間しきい値
	 */
	public void setRemainingTime(long remainingTime) {
		m_remainingTime = remainingTime;
	}

	public Component getTableCellRendererComponent(JTable outerTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets the text from value and returns this same label, which is reused for
		// every cell, so the icon, tooltip and colours below must be reset on each call before
		// being changed.
		super.getTableCellRendererComponent(outerTable, value, isSelected, hasFocus, row, column);

		TableSorter sorter = (TableSorter) outerTable.getModel();
		CommentTableModel model = (CommentTableModel) sorter.getTableModel();
		CommentTableColumn colTable = model.getColumn(column);
		// row is a view index; modelIndex converts it to the model row so a sorted view still
		// shows the matching comment.
		Comment comment = model.getComment(sorter.modelIndex(row));

		if (isSelected) {
			setForeground(outerTable.getSelectionForeground());
			setBackground(outerTable.getSelectionBackground());
		} else {
			setForeground(outerTable.getForeground());
			setBackground(outerTable.getBackground());
		}

		// Clears an icon left over from a previously rendered cell.
		setIcon(null);
		setToolTipText(XWandSwingUtils.getFoldToolTipText(
			StringUtils.getPreferredMessage(getText(), MAX_MES_LENGTH, SUFFIX_LENGTH), this));

		// Overdue takes precedence over nearly overdue in both branches below, and a missing
		// target only shows when neither applies.
		boolean isOverdue = comment.isOverdue();
		boolean isNearlyOverdue = comment.getRemainingTime() < m_remainingTime;
		boolean isTargetMissing = hasUnresolvedPointer(comment);

		// Selected rows keep the selection colours so the highlight stays visible; unselected rows
		// get a status colour in the order overdue, nearly overdue, assigned, then
		// resolved/verified/closed, and otherwise keep the table background set above.
		if (!isSelected) {
			QName status = comment.getStatus();

			if (isOverdue) {
				setBackground(new Color(0xff, 0x80, 0x80));
			} else if (isNearlyOverdue) {
				setBackground(new Color(0xff, 0xff, 0x80));
			} else if (status == CommentComponent.STATUS_ASSIGNED) {
				setBackground(new Color(0x80, 0xff, 0x80));
			} else if (  status == CommentComponent.STATUS_RESOLVED
			          || status == CommentComponent.STATUS_VERIFIED
			          || status == CommentComponent.STATUS_CLOSED) {
				setBackground(Color.LIGHT_GRAY);
			}
		}

		// Only the ColumnInfo cell of a row gets the icon, and there the text tooltip is replaced
		// by the deadline or missing-target message.
		if (isOverdue) {
			if (colTable instanceof ColumnInfo) {
				setIcon(Icons.ERROR_ICON);
				setToolTipText(MessageCreator.createMessage("msg.comment.overdue"));
			}
		} else if (isNearlyOverdue) {
			if (colTable instanceof ColumnInfo) {
				setIcon(Icons.WARNING_ICON);
				setToolTipText(MessageCreator.createMessage("msg.comment.remainingTime"));
			}
		} else if (isTargetMissing) {
			if (colTable instanceof ColumnInfo) {
				setIcon(Icons.WARNING_ICON);
				setToolTipText(MessageCreator.createMessage("msg.comment.targetNotFound"));
			}
		}

		// 列単位のツールチップ表示設定
		if (colTable instanceof QNameColumn) {
			// A non-null description from a QName column overrides any tooltip set above,
			// including a deadline message; null keeps the earlier tooltip.
			String qtt = ((QNameColumn) colTable).getValueDescription(value);

			if (qtt != null) {
				setToolTipText(XWandSwingUtils.getFoldToolTipText(qtt, this));
			}
		}

		// Keeps only the text before the first 'T', so xTy is shown as x; empty text or text
		// without a 'T' stays as rendered.
		if (colTable instanceof ColumnDueDate) {
			String txt = getText();

			if (txt != null && txt.length() > 0) {
				int idx = txt.indexOf('T');

				if (idx >= 0) {
					setText(txt.substring(0, idx));
				}
			}
		}

		return this;
	}

	/**
	 * 指摘に未解消の指摘位置が含まれるか否かを返します。
	 *
	 * @param	comment	指摘
	 * @return	未解消の指摘位置が含まれる場合、<code>true</code>
	 */
	private boolean hasUnresolvedPointer(Comment comment) {
		// Returns true at the first pointer whose component is an UnresolvedPointer; an empty
		// pointer list gives false.
		PointerList pts = comment.getPointers();
		int numPts = pts.size();

		for (int i = 0; i < numPts; i++) {
			if (pts.get(i).getComponent() instanceof UnresolvedPointer) {
				return true;
			}
		}

		return false;
	}

}
