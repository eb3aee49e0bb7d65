/*
 * Lets the user pick a comment target from a combo box of candidates drawn by a
 * CommentTargetRenderer. The candidate list and the selection both live in one
 * DefaultComboBoxModel. Candidates are added without duplicates, and setting a target first adds
 * it if it is missing. createDefaultResolver builds the fallback resolver that both this panel and
 * CommentTargetPanel install.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.comment.renderer.CommentTargetRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.UnresolvedPointer;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * 指摘の対象を候補から選択するパネルです。候補は{@link CommentTargetRenderer}で表示します。
 */
public class CommentTargetSelectionPanel extends JPanel implements EditorViewHolder {

	private static final long serialVersionUID = 7315946402262138418L;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private DefaultComboBoxModel m_model = new DefaultComboBoxModel();

	private JComboBox m_comboBox = new JComboBox(m_model);

	private CommentTargetRenderer m_renderer = new CommentTargetRenderer();

	public CommentTargetSelectionPanel() {
		super(new BorderLayout());
		m_renderer.addTargetComponentResolver(createDefaultResolver());
		m_comboBox.setRenderer(m_renderer);
		add(m_comboBox, BorderLayout.CENTER);
	}

	/**
	 * 選択している対象を返却します。選択がない場合は<code>null</code>を返却します。
	 */
	public Object getTargetComponent() {
		return m_model.getSelectedItem();
	}

	/**
	 * 対象を選択します。候補にない対象は候補に加えます。<code>null</code>は選択の解除です。
	 */
	public void setTargetComponent(Object target) {
		// A target not yet listed is added first so it appears in the list; null just clears the
		// selection.
		if (target != null && m_model.getIndexOf(target) < 0) {
			m_model.addElement(target);
		}
		m_model.setSelectedItem(target);
	}

	public void addTargetComponentCandidate(Object candidate) {
		// Null candidates are skipped, and so are duplicates by equals.
		if (candidate != null && m_model.getIndexOf(candidate) < 0) {
			m_model.addElement(candidate);
		}
	}

	public void clearTargetComponentCandidates() {
		// This also clears the selection, since the model drops it along with the elements.
		m_model.removeAllElements();
	}

	public CommentTargetRenderer getRenderer() {
		return m_renderer;
	}

	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}

	public void setEditorView(EditorView editorView) {
		m_renderer.setEditorView(editorView);
		// Repaints because the rendered text may depend on the editor view.
		m_comboBox.repaint();
	}

	/**
	 * どの対象も扱う既定の{@link TargetComponentResolver}を作成します。
	 * 未解決の指摘位置は値を、文書はシステムIDの最後の部分を、その他は文字列表現を表示します。
	 */
	static TargetComponentResolver createDefaultResolver() {
		return new TargetComponentResolver() {
			public boolean isTarget(Object value) {
				// Accepts every non-null value.
				return value != null;
			}

			public Icon resolveIcon(Object value) {
				return null;
			}

			public String resolveText(Object value) {
				if (value instanceof UnresolvedPointer) {
					return MessageCreator.createMessage("msg.comment.unresolvedPointer",
							new Object[] { ((UnresolvedPointer) value).getValue() });
				} else if (value instanceof XBRLDocument) {
					String sysId = ((XBRLDocument) value).getSystemId();
					if (sysId == null) {
						return String.valueOf(value);
					}
					// Returns the text after the last slash: "a/b/c.xsd" gives "c.xsd". With no
					// slash, lastIndexOf returns -1 and the whole ID is shown.
					return sysId.substring(sysId.lastIndexOf('/') + 1);
				}
				return String.valueOf(value);
			}

			public String resolveDesc(Object value) {
				if (value instanceof UnresolvedPointer) {
					return MessageCreator.createMessage("msg.comment.targetNotFound");
				} else if (value instanceof XBRLDocument) {
					// The description is the full system ID, which may be null.
					return ((XBRLDocument) value).getSystemId();
				}
				return String.valueOf(value);
			}
		};
	}
}
