/*
 * Wraps a GenericLabelListEditPanel2 in a titled, BorderLayout panel. Editor view and button panel
 * access are forwarded to the inner panel, which holds all state.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GenericLabelPanel2 extends JPanel implements EditorViewHolder {

    private static final long serialVersionUID = 8322004970552924552L;

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private GenericLabelListEditPanel2 m_panel;

    /**
     * The border title comes from the bundle registered in the static block. The inner list panel
     * fills the center.
     */
    public GenericLabelPanel2(Frame parentFrame) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("xwand.swing.label.genericLabel")));

        m_panel = new GenericLabelListEditPanel2(parentFrame);
        add(m_panel, BorderLayout.CENTER);
    }

    public GenericLabelListEditPanel2 getPanel() {
        return m_panel;
    }

    public void setEditorView(EditorView editorView) {
        m_panel.setEditorView(editorView);
    }

    public EditorView getEditorView() {
        return m_panel.getEditorView();
    }

    /**
     * Being in the same package lets this expose the inner panel's protected button panel.
     */
    public JPanel getButtonPanel() {
        return m_panel.getButtonPanel();
    }

}
