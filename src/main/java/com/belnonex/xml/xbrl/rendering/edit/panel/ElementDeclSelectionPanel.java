package com.belnonex.xml.xbrl.rendering.edit.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel to select an element declaration.
 * This panel contains the label showing the selected element declaration.
 * And contains the 'Select' button to select an element declaration.
 * When the button is pressed, the dialog to select the element declaration appears.<br>
 * This panel has the TaxonomySet as model.
 * When the TaxonomySet is set, the 'Select' button is enabled to start the selection of 
 * element declaration.
 * 
 */
public class ElementDeclSelectionPanel
	extends JPanel
{
	private JButton selectButton;
	private JLabel selectedConceptLabel;
	
	private QName qname;
	private TaxonomySet taxonomySet;
	private EditorView editorView;

	/**
	 * Created on the first selection and then reused, so the tree state carries over between
	 * dialogs.
	 */
	ElementDeclSelectionPanelSub taxonomyPanel;

	// ctor
	public ElementDeclSelectionPanel() {
		setLayout(new BorderLayout());
		JPanel subPanel = new JPanel(new BorderLayout());

		// Stays disabled until a non-null TaxonomySet is set.
		selectButton = new JButton(MessageCreator.createMessage("common.buttonRef"));
		
		selectButton.setEnabled(false);
		selectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectElementDecl();
				}
			});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(selectButton);

		subPanel.add(buttonPanel, BorderLayout.EAST);
		selectedConceptLabel = new JLabel();
		subPanel.add(selectedConceptLabel, BorderLayout.CENTER);

		add(subPanel, BorderLayout.NORTH);
	}

	/** 
	 * If this method is called after the TaxonomySet is set,
	 * start the selection of element declaration.
	 * 
	 */
	private void selectElementDecl() {
		if (taxonomyPanel == null)
			taxonomyPanel = new ElementDeclSelectionPanelSub();
		// pass the model to the selection panel
		taxonomyPanel.setEditorView(editorView);
		taxonomyPanel.setTaxonomySet(taxonomySet); 
	
		FormValidationOKCancelDialog dialog
			 = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), "Select", taxonomyPanel);
		dialog.setSize( 500, 500);
		dialog.setResizable(true);
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		if (dialog.isAccepted()) {
			ElementDecl decl = taxonomyPanel.getSelectedElementDecl();
			// Only the namespace and local name are kept. setQname rebuilds the label text and
			// icon from them.
			setQname(new QName(decl.getNamespace(), decl.getName()));
		}
	}

	/**
	 * Get the QName of targeted element declaration.
	 * @return the QName.
	 */
	public QName getQname(){
		return qname;
	}

	/**
	 * Set the QName of targeted element declaration.
	 * @param qname the QName.
	 */
	public void setQname(QName qname){
		this.qname = qname;
		// The previous icon is cleared first, so it cannot remain when the new concept cannot be
		// resolved.
		selectedConceptLabel.setIcon(null);
		if ( qname == null ) {
			selectedConceptLabel.setText("(None)");
		} else {
			// The raw QName text remains shown when there is no taxonomy, the declaration is not
			// found, or there is no editor view.
			selectedConceptLabel.setText(qname.toString());
			// Get icon and label from the element definition
			if ( taxonomySet != null ) {
				ElementDecl elementDecl = taxonomySet.getElementDecl(
									qname.getNamespaceURI(), 
									qname.getLocalName());
				if (elementDecl != null) {
					selectedConceptLabel.setIcon(
						XWandSwingUtils.getIcon(elementDecl, true, false));
					if (editorView != null) {
						selectedConceptLabel.setText(editorView.getLabelString(elementDecl));
					}
				}
			}
		}
	}

	/**
	 * Get the TaxonomySet to select the element declaration from.
	 * @return the TaxonomySet.
	 */
	public TaxonomySet getTaxonomySet(){
		return taxonomySet;
	}

	/**
	 * Set the TaxonomySet to select the element declaration from.
	 * @param taxonomySet a TaxonomySet.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet){
		this.taxonomySet = taxonomySet;
		// A null taxonomy disables selection.
		selectButton.setEnabled( taxonomySet != null );
	}

	/**
	 * Get the EditorView to use when select the element declaration.
	 * @return the EditorView.
	 */
	public EditorView getEditorView(){
		return editorView;
	}

	/**
	 * Set the EditorView to use when select the element declaration.
	 * @param editorView the editor view.
	 */
	public void setEditorView(EditorView editorView) {
		// The current label is not refreshed; the view takes effect at the next setQname.
		this.editorView = editorView;
	}

  	static{
		// Runs once when the class loads, before any constructor. It registers the bundles that
		// MessageCreator looks the button text up in.
		MessageCreator.addResourceBundle(
			SwingCommonResourceKeys.RESOURCE_NAME, 
			ElementDeclSelectionPanel.class.getClassLoader());
		MessageCreator.addResourceBundle(
			SwingXWandResourceKeys.RESOURCE_NAME, 
			ElementDeclSelectionPanel.class.getClassLoader());
	}

}
