/*
 * A modal dialog that lists the LabelAttributes elements under a linkbase element, one "language,
 * role" row each. Add opens a CustomRepLabelLangRole dialog that shares this dialog's document,
 * element and list model, so new pairs show up here as soon as that dialog closes. Remove deletes
 * the selected row and the first DOM element with the same language and role. Every change goes
 * straight into the caller's DOM as it happens, so OK only closes the dialog and there is nothing
 * to commit or roll back.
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
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/***********************************************************************
 * Label Option
 */
public class CustomRepLabelOpMainDlg extends JDialog {

	JPanel pnlTitle = new JPanel();

	JPanel pnlList = new JPanel();

	JPanel pnlButtons = new JPanel();

	JLabel lblTitle = new JLabel();

	/**
	 * Backs lstLabelOption and is shared with the add dialog; its row order follows the DOM order
	 * of the LabelAttributes elements.
	 */
	DefaultListModel labelListModel = new DefaultListModel();

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JButton btnRemove = new JButton();

	JButton btnAdd = new JButton();

	JPanel jPanel2 = new JPanel();

	Document customRepInfDoc;

	/**
	 * The element that LabelAttributes entries are read from, added to and removed from.
	 */
	Element linkbaseElem;

	/**
	 * Filled once in the constructor and used to build the first set of list rows.
	 */
	NodeList nl;

	JButton btnOK = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	JScrollPane jScrollPane1 = new JScrollPane();

	JList lstLabelOption = new JList(labelListModel);

	static {
		MessageCreator.addResourceBundle(TaxReporterResource.class.getName(),
				CustomRepDetailDlg.class.getClassLoader());
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
				CustomRepDetailDlg.class.getClassLoader());
	}

	public CustomRepLabelOpMainDlg(Document customRepInfDoc,
			Element linkbaseElem, Dialog parent) throws HeadlessException {
		// Modal, so the caller blocks until this dialog is disposed.
		super(parent, true);
		this.customRepInfDoc = customRepInfDoc;
		this.linkbaseElem = linkbaseElem;
		// getElementsByTagName matches descendants with this name at any depth, in document order.
		nl = this.linkbaseElem.getElementsByTagName("LabelAttributes");
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		//Initialize the displayed list items.
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element label = (Element) (nl.item(i));
				// An element that lacks one of the attributes gives an empty string for it, for
				// example ", label".
				labelListModel.addElement(label.getAttribute("language") + ", " + label.getAttribute("role"));
			}
		}

		lblTitle.setToolTipText("");
		lblTitle.setText("Label Option");
		lblTitle.setVisible(false);
		pnlButtons.setLayout(borderLayout1);
		btnRemove
				.setText(MessageCreator.createMessage("common.buttonDelete"));
		btnRemove.addActionListener(new CustomRepLabelOpMainDlg_btnRemove_actionAdapter(
				this));
		btnAdd.setText(MessageCreator.createMessage("common.buttonAdd"));
		btnAdd.addActionListener(new CustomRepLabelOpMainDlg_btnAdd_actionAdapter(
				this));
		btnOK.setText(MessageCreator.createMessage("common.buttonOK"));
		btnOK.addActionListener(new CustomRepLabelOpMainDlg_btnOK_actionAdapter(
				this));
		btnOK
				.addActionListener(new CustomRepLabelOpMainDlg_btnOK_actionAdapter(
						this));
		pnlList.setLayout(borderLayout2);
		// Sets a fixed preferred size for the list inside a scroll pane that has its own preferred
		// size.
		lstLabelOption.setPreferredSize(new Dimension(250, 170));
		// Single selection means Remove always acts on exactly one row.
		lstLabelOption.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Re-evaluates the Remove button's state on every selection change.
		lstLabelOption.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				labelOptionSelectionChanged();
			}
		});
		jScrollPane1.setPreferredSize(new Dimension(180, 150));
		this.setTitle(MessageCreator.createMessage("taxrep.labelOption"));
		pnlButtons.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(btnAdd, null);
		jPanel1.add(btnRemove, null);
		jPanel1.add(btnOK, null);
		this.getContentPane().add(pnlTitle, BorderLayout.NORTH);
		this.getContentPane().add(pnlList, BorderLayout.CENTER);
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pnlTitle.add(lblTitle, null);
		pnlList.add(jScrollPane1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(lstLabelOption, null);
		// After the layout is built, the button-status call that follows disables Remove, because
		// nothing is selected at first.
		pnlButtons.add(jPanel2, BorderLayout.SOUTH);

		//Initialize the button status.
		labelOptionSelectionChanged();

	}

	private void labelOptionSelectionChanged() {
		// Remove is enabled only when a row is selected; getSelectedIndex returns -1 when none is.
		if (lstLabelOption.getSelectedIndex() < 0) {
			btnRemove.setEnabled(false);
		} else {
			btnRemove.setEnabled(true);
		}

	}

	void btnAdd_actionPerformed(ActionEvent e) {
		// Hands over the shared model and element, so the add dialog's OK updates this list
		// directly.
		CustomRepLabelLangRole dlg = new CustomRepLabelLangRole(customRepInfDoc, linkbaseElem, this.nl, this, labelListModel);

		dlg.pack();
		// Centers the packed dialog on the screen and first clamps its size to the screen; for
		// example, on a 1920x1080 screen a 300x150 dialog is placed at (810, 465).
		Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = dlg.getSize();
		if (dlgSize.width > frameSize.width)
			dlgSize.width = frameSize.width;
		if (dlgSize.height > frameSize.height)
			dlgSize.height = frameSize.height;
		dlg.setLocation((frameSize.width - dlgSize.width) / 2,
				(frameSize.height - dlgSize.height) / 2);
		// Blocks until the modal add dialog closes; any new row is already in labelListModel by
		// then.
		dlg.setVisible(true);
	}

	/*******************************************************************
	 * OK
	 */
	void btnOK_actionPerformed(ActionEvent e) {
		
		// Additions and removals are already applied to the DOM, so closing is all that is left to
		// do.
		this.dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		
		// Closes without undoing any changes already written to the DOM.
		this.dispose();
	}

	void btnRemove_actionPerformed(ActionEvent e) {
		int index = lstLabelOption.getSelectedIndex();
		// Guards against a call with no selection, even though the button is normally disabled in
		// that case.
		if (index < 0) {
			JOptionPane.showMessageDialog(CustomRepLabelOpMainDlg.this,
					"Select the item to remove.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Any answer other than OK, including closing the confirm box, cancels the removal.
		int ret = JOptionPane.showConfirmDialog(CustomRepLabelOpMainDlg.this,
				MessageCreator.createMessage("taxrep.msgRemoveLabel"),
				MessageCreator.createMessage("common.dialogConfirm"),
				JOptionPane.OK_CANCEL_OPTION);
		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		
		String selectedLabel = (String)labelListModel.elementAt(index);
		// For example, "en, label" splits into lang "en" and role "label".
		String[] labelInfo = selectedLabel.split(", ");
		
		String lang,role;
		lang = labelInfo[0];
		role = labelInfo[1];

		//Remove the matching element from the linkbase element.
		NodeList labelNodelist = linkbaseElem.getElementsByTagName("LabelAttributes");
		Element labelElem;
		// Finds the first element whose language and role both match the row; the break means only
		// that one element is removed.
		for(int i=0;i<labelNodelist.getLength();i++){
			labelElem = (Element)labelNodelist.item(i);
			String l,r;
			l = labelElem.getAttribute("language");
			r = labelElem.getAttribute("role");
			
			if(l.equals(lang) && r.equals(role)){
				// The list row at index is removed after the loop, whether or not a matching
				// element was found.
				linkbaseElem.removeChild(labelElem);

				break;
			}
		}
		
		//Remove the item from the Screen.
		labelListModel.remove(index);

	}
}
