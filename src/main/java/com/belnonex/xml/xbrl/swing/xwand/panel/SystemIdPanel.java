/*
 * Shows a system ID as a fixed "System ID: " label beside a read-only text field styled to look
 * like a label. The field displays only the file name, and its tooltip holds the full ID.
 * setEnabled passes its flag to setEditable, which applies it to each component in
 * m_componentList.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SystemIdPanel extends JPanel
{
  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel sysIdTLabel = new JLabel();
  private JTextField sysIdCTF = new JTextField();

  /**
   * Holds the components whose editability setEditable toggles; an empty list makes that call do
   * nothing.
   */
  private Vector m_componentList = new Vector();

  public SystemIdPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void init()
  {
  }

  /**
   * Component initialization
   */
  void jbInit() throws Exception
  {
    sysIdTLabel.setText("System ID: ");
    sysIdCTF.setEditable(false);
    // With no border and the label background, the field looks like a plain label but its text can
    // still be selected.
    sysIdCTF.setBorder(new EmptyBorder(0, 0, 0, 0));
    sysIdCTF.setBackground(UIManager.getColor("Label.background"));
    setLayout(borderLayout1);
    this.add(sysIdTLabel, BorderLayout.WEST);
    this.add(sysIdCTF, BorderLayout.CENTER);
  }

  public void setSystemId(String sysId)
  {
    // The field shows just the file name from URIUtils; the full ID stays available in the
    // tooltip.
    sysIdCTF.setText(URIUtils.getFileName(sysId));
    sysIdCTF.setToolTipText(sysId);
  }

  public String getSystemId()
  {
    // Returns the displayed text, which is the file name set by setSystemId rather than the full
    // ID that was passed in.
    return sysIdCTF.getText();
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // Enabling or disabling the panel also switches editability on every listed component.
    setEditable(enabled);
  }


  public void setEditable(boolean editable)
  {
    for (int i = 0; i < m_componentList.size(); i++)
    {
      SwingUtils.setEditable((Component)m_componentList.get(i), editable);
    }
  }

  public void setBackgroundForSystemId(Color color)
  {
    sysIdCTF.setBackground(color);
  }

  static
  {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }
}
