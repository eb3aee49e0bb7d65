/*
 * A modal dialog for choosing or typing one label language and one label role, opened from
 * CustomRepLabelOpMainDlg. The parent passes in its DOM document, its linkbase element and its
 * list model, so this dialog writes straight into the parent's state. On OK it rejects blank or
 * already listed pairs. Otherwise it appends a LabelAttributes element to the linkbase element and
 * adds a matching "language, role" row to the shared model. Cancel closes the dialog and changes
 * nothing.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.TaxonomyElementAttributes;
import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CustomRepLabelLangRole extends JDialog {

    JPanel pnlTitle = new JPanel();

    JPanel pnlMain = new JPanel();

    JPanel pnlButtons = new JPanel();

    JPanel pnlRole = new JPanel();

    JPanel pnlLang = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();

    JLabel lblTitle = new JLabel();

    JLabel lblLanguage = new JLabel();

    /**
     * Starts with the entries of TaxonomyElementAttributes.languages; jbInit makes the box
     * editable, so free text is also accepted.
     */
    JComboBox cbLanguage = new JComboBox(TaxonomyElementAttributes.languages);

    JComboBox cbRole = new JComboBox(TaxonomyElementAttributes.labelRoles);

    JLabel lblRole = new JLabel();

    JButton btnCancel = new JButton();

    JButton btnOK = new JButton();

    /**
     * Used only to create the new LabelAttributes element, which is then appended to linkbaseElem.
     */
    org.w3c.dom.Document customRepInfDoc;

    org.w3c.dom.Element linkbaseElem;

    org.w3c.dom.NodeList nl;

    CustomRepLabelOpMainDlg parentDlg;

    /**
     * Owned by the parent dialog, which shows it in its list; each row has the form "language,
     * role".
     */
    DefaultListModel labelListModel;

    static {
	// Registers the resource bundles once, when the class loads, so that createMessage can resolve
	// the "taxrep." and "swing."/"common." keys used below.
	MessageCreator.addResourceBundle(TaxReporterResource.class.getName(),
		CustomRepDetailDlg.class.getClassLoader());
	MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
		CustomRepDetailDlg.class.getClassLoader());
    }

    public CustomRepLabelLangRole(org.w3c.dom.Document customRepInfDoc,
	    org.w3c.dom.Element linkbaseElem, org.w3c.dom.NodeList nl,
	    CustomRepLabelOpMainDlg parentDlg, DefaultListModel labelListModel)
	    throws HeadlessException {
	// Modal, so the parent's setVisible(true) call blocks until this dialog is disposed.
	super(parentDlg, true);
	this.customRepInfDoc = customRepInfDoc;
	this.linkbaseElem = linkbaseElem;
	this.nl = nl;
	this.parentDlg = parentDlg;
	this.labelListModel = labelListModel;
	// If building the UI fails, the stack trace is printed and the dialog is still constructed.
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	pnlMain.setLayout(borderLayout1);
	lblTitle.setText("Select Label Launage and Role");
	lblTitle.setVisible(false);
	lblLanguage.setText(MessageCreator.createMessage("swing.labelLabelLang")
		+ " :");
	lblRole.setText(MessageCreator.createMessage("swing.labelLabelRole")
		+ " :");

	btnCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
	btnCancel.addActionListener(new CustomRepLabelLangRole_btnCancel_actionAdapter(
		this));
	btnOK.setText(MessageCreator.createMessage("common.buttonOK"));
	btnOK.addActionListener(new CustomRepLabelLangRole_btnOK_actionAdapter(
		this));
	this.setTitle(MessageCreator.createMessage("taxrep.labelLabelLangAndRole"));
	this.getContentPane().add(pnlTitle, BorderLayout.NORTH);
	this.getContentPane().add(pnlMain, BorderLayout.CENTER);
	pnlMain.add(pnlLang, BorderLayout.NORTH);
	pnlMain.add(pnlRole, BorderLayout.CENTER);
	this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	pnlTitle.add(lblTitle, null);

	pnlLang.add(lblLanguage, null);
	pnlLang.add(cbLanguage, null);

	pnlRole.add(lblRole, null);
	pnlRole.add(cbRole, null);

	pnlButtons.add(btnOK, null);
	pnlButtons.add(btnCancel, null);
	
	// With editable boxes, getSelectedItem returns whatever text the user typed, which may not be
	// one of the preset entries.
	cbLanguage.setEditable(true);
	cbRole.setEditable(true);
    }

    void btnOK_actionPerformed(ActionEvent e) {
	String selectedLang = (String) cbLanguage.getSelectedItem();
	String selctedRole = (String) cbRole.getSelectedItem();
	// A missing or empty language or role shows an error and keeps the dialog open, with no change
	// to the DOM or the list.
	if (selectedLang == null || selectedLang.length() < 1 || 
	    selctedRole == null || selctedRole.length() < 1 ) {
	    JOptionPane.showMessageDialog(CustomRepLabelLangRole.this,
		    MessageCreator.createMessage("taxrep.errSelectLangAndRole"),
		    MessageCreator.createMessage("common.dialogError"),
		    JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Splits each existing row at ", " and compares it with the new pair; for example, the row
	// "en, label" gives items "en" and "label" and blocks a second en/label entry.
	for (int j = 0; j < labelListModel.size(); j++) {
	    String[] items = labelListModel.get(j).toString().split(", ");
	    if (items[0].equals(selectedLang) && items[1].equals(selctedRole)) {
		JOptionPane.showMessageDialog(CustomRepLabelLangRole.this,
			MessageCreator.createMessage("taxrep.errLangAndRoleAlreadyUsed"),
			MessageCreator.createMessage("common.dialogError"),
			JOptionPane.ERROR_MESSAGE);
		return;
	    }
	}

	// The element is created from customRepInfDoc, so that it belongs to the same document as
	// linkbaseElem before it is appended there.
	org.w3c.dom.Element labelAttribs = customRepInfDoc
		.createElement("LabelAttributes");
	
	labelAttribs.setAttribute("language", selectedLang);
	labelAttribs.setAttribute("role", selctedRole);

	// Appending at the end keeps the DOM order the same as the list order, because the new row is
	// also added last.
	linkbaseElem.appendChild(labelAttribs);
	
	// Rows must keep the "language, role" format, because both the duplicate check above and the
	// parent's Remove action split them at ", ".
	labelListModel.addElement(selectedLang + ", " + selctedRole);

	// Disposing returns control to the parent's btnAdd_actionPerformed.
	this.dispose();
    }

    void btnCancel_actionPerformed(ActionEvent e) {
	// Leaves both the DOM and the list model unchanged.
	this.dispose();
    }
}
