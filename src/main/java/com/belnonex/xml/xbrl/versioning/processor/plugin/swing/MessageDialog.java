/*
 * A dialog with a read-only scrolling text area and an OK button that disposes it. The constructor
 * builds the components in jbInit and then packs. setText replaces the content and scrolls to the
 * top, while addText appends and scrolls to the end. moveToCenter uses the dialog's current size,
 * so call it after pack or setSize.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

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

/**
 * メッセージダイアログを表示します。
 */
public class MessageDialog extends JDialog
{
    private static final long serialVersionUID = 5706321251507163229L;
    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel1 = new JPanel();
    private JButton jbOK = new JButton();
    private JTextArea jTextArea1 = new JTextArea();
    
    /**
     * Runs super, then jbInit, then pack, so the dialog is sized to its components' preferred
     * sizes. An exception is printed, and the dialog object is still returned.
     */
    public MessageDialog(Frame frame, String title, boolean modal) { super(frame, title, modal); try { jbInit(); pack(); } catch(Exception ex) { ex.printStackTrace(); } }
    
    /**
     * Moving the caret to 0 scrolls the view back to the first line.
     */
    public void setText(String text)
    {
        jTextArea1.setText(text);
        jTextArea1.setCaretPosition(0);
    }
    
    /**
     * Putting the caret at the full text length scrolls the view to the appended text.
     */
    public void addText(String text)
    {
        jTextArea1.append(text);
        jTextArea1.setCaretPosition(jTextArea1.getText().length());
    }
    
    public void setLineWrap(boolean wrap)
    {
        jTextArea1.setLineWrap(wrap);
    }
    
    public void setWrapStyleWord(boolean wrap)
    {
        jTextArea1.setWrapStyleWord(wrap);
    }
    
    /**
     * Centers the dialog within the screen minus its insets. For example, a 1920x1080 screen with
     * a 40-pixel bottom inset and a 400x300 dialog gives an available height of 1040, x = 960 -
     * 200 = 760 and y = 520 - 150 = 370. A negative coordinate, which occurs only when the dialog
     * is larger than the available area, is moved to the inset edge.
     */
    public void moveToCenter()
    {
        Dimension screenSize =
            getToolkit().getScreenSize();
        Insets screenInsets =
            getToolkit().getScreenInsets(
                getGraphicsConfiguration());
        int availableWidth = screenSize.width -
            screenInsets.left - screenInsets.right;
        int availableHeight = screenSize.height -
            screenInsets.top - screenInsets.bottom;
        int x = screenInsets.left + availableWidth / 2 -
            getWidth() / 2;
        int y = screenInsets.top + availableHeight / 2 -
            getHeight() / 2;
        if (x < 0)
        {
            x = screenInsets.left;
        }
        if (y < 0)
        {
            y = screenInsets.top;
        }
        setLocation(x, y);
    }
    
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jbOK.setText("OK");
        jbOK.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    jbOK_actionPerformed(e);
                }
            });
        jTextArea1.setEditable(false);
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // Closing the window disposes the dialog, the same as pressing OK.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.getContentPane().add(panel1);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jbOK, null);
        // Putting the text area in the viewport is what makes long text scroll.
        jScrollPane1.getViewport().add(jTextArea1, null);
    }
    
    private void jbOK_actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
