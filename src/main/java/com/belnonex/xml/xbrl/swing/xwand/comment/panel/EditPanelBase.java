/*
 * Base class for the comment edit forms. It keeps the comment document, whose item labels and
 * descriptions name each field, and builds label-plus-input rows in a common layout. Subclasses
 * create their inputs, label them with createLabel and lay them out with createRow. A null
 * document is allowed; labels then fall back to the item's local name.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.QNameColumn;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 指摘の項目を編集するパネルの基底クラスです。項目のラベルはコメント文書から取り、
 * 「ラベル + 入力部品」の行を作る手段を提供します。
 */
public abstract class EditPanelBase extends FormValidationPanel {

	private static final long serialVersionUID = 4218043960117316754L;

	/** 行の上下左右の余白 */
	private static final int GAP = 2;

	/** コメント文書 */
	private CommentDocument m_document;

	/**
	 * @param document 項目のラベルと値を定めるコメント文書
	 */
	protected EditPanelBase(CommentDocument document) {
		// May be null, and every use below checks for it.
		m_document = document;
	}

	public CommentDocument getCommentDocument() {
		return m_document;
	}

	/**
	 * 項目のラベルを返却します。コメント文書にラベルがない場合は項目のローカル名です。
	 */
	protected String getItemLabel(QName item) {
		String label = null;
		if (m_document != null) {
			label = m_document.getItemLabel(item);
		}
		return (label != null) ? label : item.getLocalName();
	}

	/**
	 * 項目のラベルを表示し、項目の説明をツールチップとするラベルを作成します。
	 */
	protected JLabel createLabel(QName item) {
		JLabel label = new JLabel(getItemLabel(item));
		if (m_document != null) {
			// Tooltips are set only when a document exists.
			label.setToolTipText(StringUtils.getNonEmptyString(m_document.getItemDescription(item)));
		}
		return label;
	}

	/**
	 * 列の値のラベルを選択肢とするコンボボックスを作成します。
	 */
	protected JComboBox createComboBox(QNameColumn column) {
		return new JComboBox(column.getValueLabels());
	}

	/**
	 * コンボボックスの幅を、選択肢の幅と最小の幅の大きい方にそろえます。
	 * 選択肢がない場合でも潰れないようにします。
	 */
	protected void resize(JComboBox comboBox) {
		Dimension size = comboBox.getPreferredSize();
		// The width is raised to at least 120 pixels: a preferred width of 80 becomes 120, while
		// 150 stays 150. The height is unchanged.
		size.width = Math.max(size.width, 120);
		comboBox.setPreferredSize(size);
		// The minimum size is set too, so the layout cannot shrink the box below that width.
		comboBox.setMinimumSize(size);
	}

	/**
	 * ラベルと入力部品の行を作成します。入力部品は行の幅いっぱいに広げます。
	 */
	protected JPanel createRow(JLabel label, JComponent component) {
		return createRow(label, component, false);
	}

	/**
	 * ラベルと入力部品の行を作成します。
	 * @param fixedSize <code>true</code>の場合、入力部品は推奨の大きさのまま左寄せで置きます
	 */
	protected JPanel createRow(JLabel label, JComponent component, boolean fixedSize) {
		// Four pixels between label and input, with two pixels of empty border on each side.
		JPanel row = new JPanel(new BorderLayout(GAP * 2, 0));
		row.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
		JPanel labelPanel = new JPanel(new BorderLayout());
		// NORTH keeps the label at the top when the input is taller than one line, such as a text
		// area.
		labelPanel.add(label, BorderLayout.NORTH);
		row.add(labelPanel, BorderLayout.WEST);
		if (fixedSize) {
			// A left-aligned FlowLayout holder keeps the input at its preferred size instead of
			// stretching it.
			JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			holder.add(component);
			row.add(holder, BorderLayout.CENTER);
		} else {
			row.add(component, BorderLayout.CENTER);
		}
		return row;
	}
}
