/*
 * Wraps a GenericLabelListEditPanel in a panel with a titled border whose title comes from the
 * SwingXWand resource bundle, and hands the inner panel out through getPanel.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**汎用ラベルパネル。
 */
public class GenericLabelPanel extends JPanel
{
	private static final long serialVersionUID = 8322004970552924552L;

	private GenericLabelListEditPanel m_panel;

	/**
	 * The bundle is registered once at class load, before any constructor runs, so the border
	 * title key can be resolved.
	 */
	static
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	public GenericLabelPanel(Frame frame)
	{

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("xwand.swing.label.genericLabel")));
		m_panel = new GenericLabelListEditPanel(frame);
		add(m_panel,BorderLayout.CENTER);
	}

	public GenericLabelListEditPanel getPanel()
	{
		return m_panel;
	}
}
