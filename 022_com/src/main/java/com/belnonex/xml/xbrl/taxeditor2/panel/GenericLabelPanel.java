/*
 * Wraps a GenericLabelListEditPanel in a titled-border panel and forwards the EditorView getter
 * and setter to it, so the holder and the inner panel always share one editor view.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 汎用ラベルの表示／編集を行うパネルクラスです。
 * 
 *
 */
public class GenericLabelPanel extends JPanel implements EditorViewHolder {

	private static final long serialVersionUID = 8322004970552924552L;

	private GenericLabelListEditPanel m_panel;

    /*** リソースキー名の定義 ***/
    static {
   	  // Registers the resource bundle when the class loads, before the constructor looks up the
   	  // border title.
   	  com.belnonex.xml.xbrl.util.res.MessageCreator.addResourceBundle(com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * {@link GenericLabelPanel}のコンストラクタです。
     * @param ownerFrame 所有者Frame
     */
    public GenericLabelPanel(Frame ownerFrame) {
    	super();
    	setLayout(new BorderLayout());
    	String message;
    	message = MessageCreator.createMessage("xwand.swing.label.genericLabel");
    	setBorder(BorderFactory.createTitledBorder(message));
    	// The inner panel is created once and fills the centre; getPanel returns this same
    	// instance.
    	m_panel = new GenericLabelListEditPanel(ownerFrame);
    	add(m_panel, BorderLayout.CENTER);
    }
    
    /*** {@link GenericLabel}リストの編集・表示を行うパネルを返します。
     * @return {@link GenericLabel}リストの編集・表示を行うパネル
     */
    public GenericLabelListEditPanel getPanel() {
    	return m_panel;
    }

    /**
     * {@inheritDoc}
     */
    public void setEditorView(EditorView editorView) {
    	m_panel.setEditorView(editorView);
    }
    
    /**
     * {@inheritDoc}
     */
    public EditorView getEditorView() {
    	return m_panel.getEditorView();
    }
    
}
