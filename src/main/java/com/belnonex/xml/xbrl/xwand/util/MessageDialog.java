/*
 * Swing dialog that shows read-only text in a scrolling area, with an OK button that disposes it.
 * The constructor lays out the components in jbInit and sizes the dialog with pack. Callers then
 * fill the text with setText or addText and may place the dialog with moveToCenter.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageDialog extends JDialog
{
	private static final long serialVersionUID = 5706321251507163229L;
	private JPanel panel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanel1 = new JPanel();
  private JButton jbOK = new JButton();
  private JTextArea jTextArea1 = new JTextArea();

	public MessageDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);

		// A failure while building the components is printed and swallowed, which can leave a
		// partly built dialog.
		try
		{
			jbInit();

			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void setText(String text)
	{
		jTextArea1.setText(text);
		// Putting the caret at the start scrolls the view to the top of the new text.
		jTextArea1.setCaretPosition(0);
	}

	public void addText(String text)
	{
		jTextArea1.append(text);
		// Putting the caret at the end keeps the newest appended text in view.
		jTextArea1.setCaretPosition(jTextArea1.getText().length());
	}

	/**
	 * Centres within the usable screen area, which is the screen size minus insets such as a
	 * taskbar. On a 1920x1080 screen with a 40-pixel bottom inset, a 400x300 dialog gets posX
	 * 0+960-200=760 and posY 0+520-150=370.
	 */
	public void moveToCenter()
	{
		Dimension dim = getToolkit().getScreenSize();
		Insets ins = getToolkit().getScreenInsets(getGraphicsConfiguration());

		int screenWidth = dim.width - ins.left - ins.right;
		int screenHeight = dim.height - ins.top - ins.bottom;
		int posX = ins.left + screenWidth/2 - this.getWidth()/2;
		int posY = ins.top + screenHeight/2 - this.getHeight()/2;

		// A dialog larger than the usable area would get a negative position, so it is pinned to
		// the inset edge instead.
		if (posX < 0) posX = ins.left;
		if (posY < 0) posY = ins.top;

		this.setLocation(posX,posY);
	}

	private void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		jbOK.setText("OK");
		jbOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbOK_actionPerformed(e);
			}
		});
		jTextArea1.setEditable(false);
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().add(panel1);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jbOK, null);
		jScrollPane1.getViewport().add(jTextArea1, null);
	}

	private void jbOK_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}
}
