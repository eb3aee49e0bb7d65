/*
 * Progress dialog for XBRL instance creation: a fixed status label at the top, a changing message
 * in the middle and a progress bar from 0 to 100 at the bottom. Callers construct and show it,
 * then push updates through process(value, status).
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * XBRL instance creation progress dialog.
 */
public class DialogTablelinkTemplateInstanceProgress extends JDialog
{
    JPanel mainPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpTop = new JPanel();
    JPanel jpCenter = new JPanel();
    JPanel jpBottom = new JPanel();
    JLabel jlMessage = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    JLabel jlStatus = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Constructor.
     * @param parent parent frame.
     * @param title dialog title.
     * @param modal dialog modal.
     */
    public DialogTablelinkTemplateInstanceProgress(Frame parent, String title, boolean modal)
    {
    	super(parent,title,modal);
        initComponents();
        // The bar range is fixed at 0 to 100, so callers pass percentages. pack() runs after
        // initComponents so the layout uses the 300x16 preferred bar size.
        this.progressBar.setMaximum(100);
        this.progressBar.setValue(0);
        pack();
    }

    /**
     * Constructor.
     * @param parent parent frame.
     */
    public DialogTablelinkTemplateInstanceProgress(Frame parent)
    {
        // Uses message 401 as the title and is always modal, so setVisible(true) blocks its
        // calling thread until the dialog closes, and process calls have to come from another
        // thread.
        this(parent,TLResourceManager.getMsg(401, null),true);
    }

    /**
     * 	Initialize GUI.
     */
    private void initComponents()
    {
        this.mainPanel.setLayout(this.borderLayout1);
        jlMessage.setText(TLResourceManager.getMsg(402, null));
        jlStatus.setText(TLResourceManager.getMsg(403, null));
        progressBar.setPreferredSize(new Dimension(300, 16));
        jpTop.setLayout(borderLayout2);
        this.getContentPane().add(mainPanel);
        this.mainPanel.add(jpTop,BorderLayout.NORTH);
        jpTop.add(jlStatus,BorderLayout.CENTER);
        this.mainPanel.add(jpCenter, BorderLayout.CENTER);
        jpCenter.add(jlMessage, null);
        this.mainPanel.add(jpBottom, BorderLayout.SOUTH);
        jpBottom.add(progressBar, null);
    }
    
    /**
     * 	Set progress information to this dialog.
     * @param value progress value.
     * @param status progress status.
     */
    public void process(int value,String status)
    {
    	// Replaces the middle message, initially message 402, with status while the top label
    	// keeps message 403. The bar's model pins any value outside 0 to 100 to that range.
    	this.jlMessage.setText(status);
    	this.progressBar.setValue(value);
    }
}
