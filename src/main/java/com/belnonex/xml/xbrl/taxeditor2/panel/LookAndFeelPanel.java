/*
 * Offers a combo box of look-and-feel class names under a label from the TaxEditor resource
 * bundle. The list is filled from UIManager's installed look-and-feels when the panel is built.
 * setLookAndFeelClassName selects a name, adding it to the list first if it is absent, and
 * getLookAndFeelClassName reads the current selection back.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 ▼ look & feel クラス名の選択パネルです。
*/
public class LookAndFeelPanel extends FormValidationPanel
{
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel m_panel1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel m_lookAndFeelClassNameLb = new JLabel();
	private JComboBox m_lookAndFeelClassNameCmb = new JComboBox();

	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 ▼ コンストラクタです。
	*/
	public LookAndFeelPanel()
	{
		// Any exception from building the layout is printed and swallowed, so a failure leaves a
		// partly built panel instead of reaching the caller.
		try{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{

		setLayout(borderLayout1);
		m_panel1.setLayout(borderLayout2);
		UIManager.LookAndFeelInfo[] lookandfeelInfo = UIManager.getInstalledLookAndFeels();
		// Only class name strings are added, which is why the getter can cast the selection to
		// String.
		for (int i = 0; i < lookandfeelInfo.length; i++)
		{
			m_lookAndFeelClassNameCmb.addItem(lookandfeelInfo[i].getClassName());
		}

		m_lookAndFeelClassNameLb.setText(MessageCreator.createMessage("taxeditor.option.lafName"));

		add(m_panel1, BorderLayout.NORTH);
		m_panel1.add(m_lookAndFeelClassNameLb, BorderLayout.WEST);
		m_panel1.add(m_lookAndFeelClassNameCmb, BorderLayout.CENTER);
	}

	/** バリデーションします。 */
	public void validateForms()
	{
	}

	/**
	 ▼ 選択された look & feel クラス名を返します。
	 @return look & feel クラス名
	*/
	public String getLookAndFeelClassName()
	{
		// Returns null when nothing is selected, for example when no look-and-feels are installed
		// and no name has been set.
		return (String) m_lookAndFeelClassNameCmb.getSelectedItem();
	}

	/**
	 ▼ look & feel クラス名を表示します。
	 @param laf look & feel クラス名
	*/
	public void setLookAndFeelClassName(String laf)
	{
		// A non-editable combo box ignores setSelectedItem for an item it does not hold, so a name
		// that is not installed is added first so that it can show as the selection.
		if (!SwingUtils.contains(m_lookAndFeelClassNameCmb, laf))
		{
			m_lookAndFeelClassNameCmb.addItem(laf);
		}
		m_lookAndFeelClassNameCmb.setSelectedItem(laf);
	}
}
