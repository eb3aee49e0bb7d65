/*
 * Collects the name for a new custom report in a modal dialog, checks it, and hands off to the
 * next creation step. The constructor keeps the caller's XML document and its list of existing
 * report names, then lays out a label, a text field and Cancel/Next buttons. On Next, a non-empty
 * name that matches no entry in the list model is added to the document root as a CustomReport
 * element. A CustomRepLinkbaseDlg is then opened, centred, with that element, and this dialog
 * disposes itself. Cancel only disposes the dialog and leaves the document untouched.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*---------------------------------------------------------------------------------------------*
 * CustomRepNameDlg: dialog for entering the report name of a new custom report
 *---------------------------------------------------------------------------------------------*/

public class CustomRepNameDlg extends JDialog {
	JPanel pnlTitle = new JPanel();
	JPanel pnlNameText = new JPanel();
	JPanel pnlButtons = new JPanel();
	JLabel lblTitle = new JLabel();
	JTextField txtRepName = new JTextField();
	JButton btnNext = new JButton();
	JButton btnCancel = new JButton();
	
	/**
	 * Path of the report-information file; here it is only passed on to the next dialog.
	 */
	String customRepInfFile = "";		// Input XML file
	Document customRepInfDoc;			// DOM object for input XML file
	
	/**
	 * Names of existing reports, shared with the caller; this class only reads it for the
	 * uniqueness check and passes it on.
	 */
	DefaultListModel repNameListModel;
	
	static {
		// Localization
		MessageCreator.addResourceBundle(TaxReporterResource.class.getName(), CustomRepNameDlg.class.getClassLoader());
		// Registered once when the class loads, so the message keys used in initLayout and in the
		// error dialogs resolve.
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName(), CustomRepNameDlg.class.getClassLoader());
	}
	
	//Construct the dialog
	public CustomRepNameDlg(String fName, Document customRepInfDoc, DefaultListModel repNameListModel, Dialog owner) throws HeadlessException {
		super(owner, true);
		customRepInfFile = fName;
		this.customRepInfDoc = customRepInfDoc;
		this.repNameListModel = repNameListModel;
		// A layout failure is only printed; the dialog is still constructed.
		try {
			initLayout(); 
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}

	
	private void initLayout() throws Exception {
		lblTitle.setText(MessageCreator.createMessage("taxrep.labelReportName"));
		txtRepName.setPreferredSize(new Dimension(200, 20));
		txtRepName.setText(MessageCreator.createMessage("taxrep.labelEnterReportName"));
		btnNext.setText(MessageCreator.createMessage("swing.labelNext"));
		btnNext.addActionListener(new NextButtonListener(this));
		btnCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
		btnCancel.addActionListener(new CancelButtonListener(this));
		this.setTitle(MessageCreator.createMessage("taxrep.labelReportName"));
		
		getContentPane().add(pnlTitle, BorderLayout.NORTH);
		getContentPane().add(pnlNameText, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pnlTitle.add(lblTitle, null);
		pnlNameText.add(txtRepName, null);
		pnlButtons.add(btnCancel, null);
		pnlButtons.add(btnNext, null);
	}

	// NEXT button is clicked
	void btnNext_actionPerformed(ActionEvent e) {
		String repName = txtRepName.getText();
		// Check whether report name is specified
		if (repName == null || repName == "" || repName.length() < 1) {
			// Report name is not specified -- display message
			JOptionPane.showMessageDialog(this, MessageCreator.createMessage("taxrep.errSpecifyReportName"), MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Check whether specified report name is unique or not
		for (int i = 0; i < repNameListModel.size(); i++) {
			// Matching is exact and case-sensitive, so "Tax" passes even when "tax" is already
			// listed.
			if (repName.equals((String)repNameListModel.get(i))) {
				// Report name is not unique -- display message
				JOptionPane.showMessageDialog(this, MessageCreator.createMessage("taxrep.errReportNameAlreadyUsed"), MessageCreator.createMessage("common.dialogError"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Add report name node into document 
		Element root = customRepInfDoc.getDocumentElement();
		// The element is appended before the next dialog opens, so the document already holds the
		// new report while that dialog works on it.
		Element newRep = customRepInfDoc.createElement("CustomReport");
		newRep.setAttribute("name", repName);
		root.appendChild(newRep);
		// Display custom report creation dialog
		CustomRepLinkbaseDlg repLinkbaseDlg = new CustomRepLinkbaseDlg(repName, customRepInfFile, customRepInfDoc, newRep, root, repNameListModel, true, this);
		repLinkbaseDlg.pack();
		// The dialog size is clamped to the screen size so the centring below never yields a
		// negative position.
		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = repLinkbaseDlg.getSize();
		if (dlgSize.width > frmSize.width) {
			dlgSize.width = frmSize.width;
		}
		if (dlgSize.height > frmSize.height) {
			dlgSize.height = frmSize.height;
		}
		// Example: a 600x400 dialog on a 1280x1024 screen is placed at (340, 312); a 1400-wide
		// dialog is treated as 1280 wide and lands at x 0.
		repLinkbaseDlg.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
		repLinkbaseDlg.setVisible(true);
		// This dialog is released once setVisible on the next dialog returns.
		this.dispose();
	}

	// CANCEL button is clicked
	void btnCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}
	
}
