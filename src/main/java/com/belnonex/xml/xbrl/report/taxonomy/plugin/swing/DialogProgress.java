/*
 * Shows a status line, a message and a progress bar in a dialog, and receives updates as a
 * taxonomy report progress handler. The constructor lays out the components, sets the bar's range
 * to 0–100 and then packs, so the size comes from the finished layout. Each call to process
 * replaces the message and moves the bar. startWhenOpened ties a worker thread to the dialog's
 * first opening, and the worker then reports back through process.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DialogProgress extends JDialog implements TaxonomyReportProgressEventHandler {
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
     * Components are added before pack so that the computed size covers all of them.
     */
    public DialogProgress(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        layoutComponents();
        // Progress values are read on a 0–100 scale, and the bar's model clamps anything outside
        // it. For example, process(150, m) shows 100 and process(-5, m) shows 0.
        progressBar.setMaximum(100);
        progressBar.setValue(0);
        pack();
    }

    /**
     * Modal by default, with its title taken from resource message 1001.
     */
    public DialogProgress(Frame frame) {
        this(frame, ResourceManager.getMsg(1001, null), true);
    }
    
    private void layoutComponents(){
        mainPanel.setLayout(borderLayout1);
        jlMessage.setText(ResourceManager.getMsg(1002, null));
        jlStatus.setText(ResourceManager.getMsg(1003, null));
        // The labels carry no fixed size, so this 300-pixel width sets the dialog's width after
        // pack.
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
     * Sets the message label and the bar's value directly from the arguments.
     */
    public void process(int progress, String message) {
    	jlMessage.setText(message);
    	progressBar.setValue(progress);
    }

    /**
     * Starts the worker once this dialog has opened, so the worker cannot dispose the dialog
     * before the modal dialog is shown.
     */
    public void startWhenOpened(final Thread worker) {
        // windowOpened fires only the first time the window is shown, so reopening does not start
        // the worker again. Each call to this method adds another listener.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                worker.start();
            }
        });
    }
    
}
