/*
 * Shows one comment target as a single label whose text comes from a CommentTargetRenderer set up
 * with the default resolver. setTargetComponent stores the target and redraws it. setEditorView
 * only passes the view to the renderer, so callers call updateView when the display has to change.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.comment.renderer.CommentTargetRenderer;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 現在の指摘の対象を表示するパネルです。表示は{@link CommentTargetRenderer}で解決し、
 * 対象の表示が変わりうるとき(ラベルや表示設定の変更)は{@link #updateView()}で更新します。
 */
public class CommentTargetPanel extends JPanel implements EditorViewHolder {

	private static final long serialVersionUID = -4583323026218391165L;

	private JLabel m_label = new JLabel();

	private CommentTargetRenderer m_renderer = new CommentTargetRenderer();

	/** 対象。<code>null</code>は対象なし */
	private Object m_target;

	public CommentTargetPanel() {
		super(new BorderLayout());
		m_renderer.addTargetComponentResolver(CommentTargetSelectionPanel.createDefaultResolver());
		m_label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(m_label, BorderLayout.CENTER);
		// Draws the initial state, which has no target.
		updateView();
	}

	public Object getTargetComponent() {
		return m_target;
	}

	public void setTargetComponent(Object target) {
		m_target = target;
		updateView();
	}

	/**
	 * 対象の表示を更新します。
	 */
	public void updateView() {
		m_renderer.updateLabel(m_label, m_target);
		// Revalidates because the label's text, and so its size, may change.
		revalidate();
		repaint();
	}

	public CommentTargetRenderer getRenderer() {
		return m_renderer;
	}

	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}

	public void setEditorView(EditorView editorView) {
		m_renderer.setEditorView(editorView);
	}
}
