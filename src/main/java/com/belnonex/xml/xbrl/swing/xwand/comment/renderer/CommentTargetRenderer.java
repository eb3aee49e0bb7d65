/*
 * Renders comment target values in a list by choosing a resolver for each value and copying its
 * icon, text and description onto the label. Resolvers are kept in registration order, and the
 * first whose isTarget accepts the value wins; a null value or no match shows the "none" label
 * instead. The renderer also implements TargetComponentResolver itself by delegating to that same
 * lookup. Any EditorView set on it is pushed to every resolver that is an EditorViewHolder, both
 * when it is set and whenever a resolver is added.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.comment.panel.TargetComponentResolver;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * 指摘対象セルレンダラ。<p/>
 */
public class CommentTargetRenderer extends DefaultListCellRenderer
								   implements TargetComponentResolver, EditorViewHolder {

	private static final long serialVersionUID = -6123931897197428195L;

	private EditorView m_editorView;

	/**
	 * Ordered raw list of TargetComponentResolver instances; the order decides which resolver
	 * handles a value that several of them accept.
	 */
	private List m_resolverList;

	/**
	 * デフォルトコンストラクタ。
	 */
	public CommentTargetRenderer() {
		super();
		m_resolverList = new ArrayList();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass applies the list's selection colours and focus border, then updateLabel
		// replaces icon, text and tooltip on this same reused label.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		updateLabel(this, value);

		return this;
	}

	/**
	 * 指定のラベルの表示を更新します。
	 *
	 * @param	label	ラベル
	 * @param	value	表示対象の値
	 */
	public void updateLabel(JLabel label, Object value) {
		// Public so any other label can be given the same content a list cell would show.
		TargetComponentResolver resolver = getTargetComponentResolver(value);

		if (resolver == null) {
			applyLabelContent(label, null, MessageCreator.createMessage("label.comment.targetNone"),
				MessageCreator.createMessage("label.comment.targetNodeDesc"));
		} else {
			applyLabelContent(label, resolver.resolveIcon(value), resolver.resolveText(value),
				resolver.resolveDesc(value));
		}
	}

	/**
	 * 指定のラベルに指摘リストセルの表示内容を設定します。
	 *
	 * @param	label	ラベル
	 * @param	icon	アイコン
	 * @param	item	アイテムのラベル
	 * @param	desc	アイテムの説明
	 */
	private void applyLabelContent(JLabel label, Icon icon, String item, String desc) {
		label.setIcon(icon);
		// The item text is passed through getPreferredSizeText with 100, and the description
		// becomes the tooltip after getNonEmptyString and folding.
		label.setText(XWandSwingUtils.getPreferredSizeText(item, 100));
		label.setToolTipText(XWandSwingUtils.getFoldToolTipText(StringUtils.getNonEmptyString(desc), label));
	}

	/**
	 * 登録されている {@link TargetComponentResolver TargetComponentResolver} の個数を返します。
	 *
	 * @return	{@link TargetComponentResolver TargetComponentResolver} の個数
	 */
	public int getTargetComponentResolverCount() {
		return m_resolverList.size();
	}

	/**
	 * {@link TargetComponentResolver TargetComponentResolver} を返します。
	 *
	 * @param	n	{@link TargetComponentResolver TargetComponentResolver} の順序 (0-based)
	 */
	public TargetComponentResolver getTargetComponentResolver(int n) {
		return (TargetComponentResolver) m_resolverList.get(n);
	}

	/**
	 * {@link TargetComponentResolver TargetComponentResolver} を登録します。
	 *
	 * @param	resolver	{@link TargetComponentResolver TargetComponentResolver}
	 */
	public void addTargetComponentResolver(TargetComponentResolver resolver) {
		// Duplicates by equals are ignored; a new resolver immediately receives the current editor
		// view, possibly null, because setEditorView re-pushes it to all registered resolvers.
		if (!m_resolverList.contains(resolver)) {
			m_resolverList.add(resolver);
			setEditorView(m_editorView);
		}
	}

	/**
	 * 指定の値に応じた {@link TargetComponentResolver TargetComponentResolver}を返します。
	 * 登録されているいずれの {@link TargetComponentResolver TargetComponentResolver}でも処理対象でない場合、
	 * <code>null</code>を返します。
	 *
	 * @param	value	レンダラ値
	 * @return	{@link TargetComponentResolver TargetComponentResolver}
	 */
	protected TargetComponentResolver getTargetComponentResolver(Object value) {
		// Null values never reach a resolver, so isTarget implementations are not called with null
		// from here.
		if (value == null) {
			return null;
		}

		int rnum = getTargetComponentResolverCount();

		// Linear scan in registration order; the first accepting resolver wins and later ones are
		// not asked.
		for (int i = 0; i < rnum; i++) {
			TargetComponentResolver resolver = getTargetComponentResolver(i);

			if (resolver.isTarget(value)) {
				return resolver;
			}
		}

		return null;
	}

	/**
	 * {@link EditorView EditorView} を設定します。
	 *
	 * @param	editorView	{@link EditorView EditorView}
	 */
	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;

		int rnum = getTargetComponentResolverCount();

		for (int i = 0; i < rnum; i++) {
			TargetComponentResolver resolver = getTargetComponentResolver(i);

			// Resolvers that are not EditorViewHolder are skipped; each later
			// addTargetComponentResolver repeats this pass over all of them.
			if (resolver instanceof EditorViewHolder) {
				((EditorViewHolder) resolver).setEditorView(m_editorView);
			}
		}
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	/*
	 * TargetComponentResolver インタフェースの実装。
	 */

	public boolean isTarget(Object value) {
		// This and the delegating methods below share the same lookup, so they give false or null
		// for values no registered resolver accepts.
		return getTargetComponentResolver(value) != null;
	}

	public Icon resolveIcon(Object value) {
		TargetComponentResolver resolver = getTargetComponentResolver(value);

		return resolver != null ? resolver.resolveIcon(value) : null;
	}

	public String resolveText(Object value) {
		TargetComponentResolver resolver = getTargetComponentResolver(value);

		return resolver != null ? resolver.resolveText(value) : null;
	}

	public String resolveDesc(Object value) {
		TargetComponentResolver resolver = getTargetComponentResolver(value);

		return resolver != null ? resolver.resolveDesc(value) : null;
	}

}
