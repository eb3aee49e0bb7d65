package com.belnonex.xml.xbrl.gl.srcd.plugin.swing;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorProgressHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal status window fed by the SRCD processor. Each progress callback shows a note above a bar
 * that runs from 0 to 100.
 */
public class DialogProgress extends JDialog implements SRCDProcessorProgressHandler {
	private static final long serialVersionUID = 99999999L;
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
     * Creates a dialog with given title. If <code>owner</code>
     * is <code>null</code>, a shared, hidden frame will be
     * set as the owner of the dialog.
     * <p>
     * NOTE: Any popup components ({@code JComboBox},
     *       {@code JPopupMenu}, {@code JMenuBar})
     *       created within a modal dialog will be forced to be lightweight.
     *
     * @param   owner the <code>Frame</code> from which the dialog is displayed
     * @param   title  the <code>String</code> to display in the dialog's
     *                   title bar
     * @param   modal true for a modal dialog, false for one that allows
     *                  others windows to be active at the same time
     * @throws IllegalArgumentException if the <code>owner</code>'s
     *    <code>GraphicsConfiguration</code> is not from a screen device
     */
    public DialogProgress(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
        // With a maximum of 100, the node argument of process is read as a percentage.
        // JProgressBar clamps values outside 0 to 100.
        progressBar.setMaximum(100);
        progressBar.setValue(0);
        // Packing after init lets the 300 by 16 preferred bar size set the dialog width.
        pack();
    }
    
    public DialogProgress(Frame owner) {
    	// The dialog is modal by default, so showing it blocks the calling thread until the dialog
    	// is hidden.
    	this(owner, "Status", true);
    }
    
    private void init() {
        mainPanel.setLayout(borderLayout1);
        jlMessage.setText("Ready.");
        jlStatus.setText("Status:");
        progressBar.setPreferredSize(new Dimension(300, 16));
        jpTop.setLayout(borderLayout2);
        getContentPane().add(mainPanel);
        mainPanel.add(jpTop, BorderLayout.NORTH);
        jpTop.add(jlStatus, BorderLayout.CENTER);
        mainPanel.add(jpCenter, BorderLayout.CENTER);
        jpCenter.add(jlMessage, null);
        mainPanel.add(jpBottom, BorderLayout.SOUTH);
        jpBottom.add(progressBar, null);
    }
    
    /**
     * Each call replaces the message text. The bar does not accumulate; it jumps straight to node.
     */
    public void process(int node, String note) {
        jlMessage.setText(note);
        progressBar.setValue(node);
        
    }
}
