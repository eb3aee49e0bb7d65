package com.belnonex.xml.xbrl.analysis.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for entering a QName (namespace URI and local name).
 */
public class DialogInputQName extends JDialog {
		
	// ====================================================================
	// private fields
	// Dialog Window
	// --------------------------------------------------------------------
	JPanel panel = new JPanel();
	JPanel panelTop = new JPanel();
	JPanel panelCenter = new JPanel();
	JPanel jPanelLocal = new JPanel();
	JPanel jPanelNSURI = new JPanel();
	JLabel jlNSURI = new JLabel("uri :");
	JLabel jlLocal = new JLabel("name:");
	JTextField jtfNSURI = new JTextField();
	JTextField jtfLocal = new JTextField();
	JPanel panelBottom = new JPanel();
	// --------------------------------------------------------------------
	JPanel panelButtons = new JPanel();
	JButton jbOK = new JButton();
	JButton jbCancel = new JButton();
	// --------------------------------------------------------------------
	boolean ok_f = false;	
	

	// ====================================================================
	// Constructors
	// --------------------------------------------------------------------	
	public DialogInputQName() {    	
		this(null);
	}
	
	public DialogInputQName(Frame frame) { 
		// The dialog is modal, so setVisible(true) blocks until OK or Cancel disposes it. Read
		// isOK() after that call returns.
		super(frame, "Add QName",true);
		
		// If setup fails, the stack trace is printed and the dialog object is still created.
		try {
			init(); // Setup the dialog's components
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// ====================================================================
	// private methods
	// --------------------------------------------------------------------
	private void init() {
		panel.setLayout(new BorderLayout());
		panel.add(panelTop,BorderLayout.NORTH);
		panel.add(panelCenter, BorderLayout.CENTER);
		
		// Zero rows and one column give one row per added panel, with the URI row above the name
		// row.
		panelCenter.setLayout(new GridLayout(0,1));
		panelCenter.add(jPanelNSURI);
		panelCenter.add(jPanelLocal);
		jPanelNSURI.add(jlNSURI);
		jPanelNSURI.add(jtfNSURI);
		jPanelLocal.add(jlLocal);
		jPanelLocal.add(jtfLocal);
		// Labels 50 wide and fields 300 wide keep the two rows aligned, and pack() sizes the
		// dialog from these preferred sizes.
		jtfNSURI.setPreferredSize(new Dimension(300,25));
		jlNSURI.setPreferredSize(new Dimension(50,25));
		jlLocal.setPreferredSize(new Dimension(50,25));
		jtfLocal.setPreferredSize(new Dimension(300,25));
		
		// setup 'bottom' border box region
		panel.add(panelBottom,BorderLayout.SOUTH);
		panelBottom.setBorder(BorderFactory.createEtchedBorder());
		panelBottom.setLayout(new BorderLayout()) ;
		panelBottom.add(panelButtons,BorderLayout.EAST);
		panelButtons.add(jbOK);
		panelButtons.add(jbCancel);
		
		// setup the two buttons
		jbCancel.setText("Cancel");
		jbOK.setText("OK");
		
		// add the commands to the buttons
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				jbCancel_actionPerformed(ae);
			}
		});
		
		// the OK button will perform a validation check
		jbOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				jbOK_actionPerformed(ae);
			}
		});
		
		// setup the entire panel area
		getContentPane().add(panel);
	}
		
	// ====================================================================
	// Listener
	// --------------------------------------------------------------------
	/**
	 * Dismiss the dialog panel
	 * 
	 * @param ae
	 */
	void jbCancel_actionPerformed(ActionEvent ae) {
    	// ok_f stays false, so isOK() reports a cancel. Closing the window has the same result.
    	this.dispose();
    }
	
	/**
	 * Check entered values for validity and then allow the dialog to be dismissed.
	 * 
	 * @param ae
	 */
	void jbOK_actionPerformed(ActionEvent ae) {
		// An empty field shows an error and keeps the dialog open. Text made only of spaces passes
		// this check.
		if(this.jtfNSURI.getText().length() <= 0){
			JOptionPane.showMessageDialog(this,"Please specify namespace URI","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(this.jtfLocal.getText().length() <= 0){
			JOptionPane.showMessageDialog(this,"Please specify local name","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		// This is set before dispose, so the caller sees true as soon as the modal call returns.
		this.ok_f = true;
		
		this.dispose();
	}
	
	// ====================================================================
	// public methods
	// --------------------------------------------------------------------

	/**
	 * @return Returns the ok.
	 */
	public boolean isOK() {
		// Returns false after Cancel or a window close, and before a valid OK.
		return ok_f;
	}

	/**
	 * @return Returns the namespace URI.
	 */
	public String getNamespaceURI() {
		// The text is returned as typed, without trimming. Check isOK() first, because Cancel
		// leaves any typed text in place.
		return jtfNSURI.getText();
	}

	/**
	 * @return Returns the local name.
	 */
	public String getLocal() {
		return jtfLocal.getText();
	}
}
