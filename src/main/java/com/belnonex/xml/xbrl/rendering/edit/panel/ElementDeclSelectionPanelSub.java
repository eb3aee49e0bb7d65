package com.belnonex.xml.xbrl.rendering.edit.panel;

import com.belnonex.xml.xbrl.inscrt2.panel.TaxonomyPanel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel contains a TaxonomyPanel allowes the selection of a ElementDecl.
 */
public class ElementDeclSelectionPanelSub
	extends FormValidationPanel
	implements TaxonomyTreeListener
{
	/**
	 * The current selection of ElementDecl objects. When it is empty, the form reports itself
	 * invalid.
	 */
	private List elementDecls = new ArrayList();

	private TaxonomyPanel taxonomyPanel;
	
	/**
	 * Defaults to single selection.
	 */
	private boolean multipleSelectionEnabled = false;
	
	public ElementDeclSelectionPanelSub(){
		setLayout(new BorderLayout());
		taxonomyPanel = new TaxonomyPanel();
		add(taxonomyPanel);
		// The panel listens to its own tree to track the selection.
		taxonomyPanel.addTaxonomyTreeListener(this);
	}
	
	/**
	 * Get the TaxonomySet which is the target of this panel.
	 * @return the TaxonomySet.
	 */
	public TaxonomySet getTaxonomySet() {
		return taxonomyPanel.getTaxonomySet();
	}

	/**
	 * Set the TaxonomySet which is the target of this panel.
	 * @param taxonomySet the TaxonomySet.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		taxonomyPanel.setTaxonomySet(taxonomySet);
	}

	/**
	 * Set the EditorView to display element declarations.
	 * @param view the EditorView.
	 */
	public void setEditorView(EditorView view){
		taxonomyPanel.setEditorView(view);
	}
	
	// @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#treeTypeChanged(java.lang.Object, int)
	public void treeTypeChanged(
		Object source,
		int treeType) {
	}

	// @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#linkRoleChanged(java.lang.Object, java.lang.String)
	public void linkRoleChanged(Object source, String linkRole) {
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclPathChanged(java.lang.Object, java.lang.String, java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
	 * @param source Object
	 */
	public void elementDeclPathChanged(Object source, String linkRole, String arcRole, ElementDecl[] decls) {
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
	 */
	public void elementDeclSelectionChanged(Object source, ElementDecl[] decls) {
		// The list is rebuilt on every event. A null array leaves it empty. In single mode,
		// selecting two or more declarations also leaves it empty, so the form becomes invalid
		// instead of one being picked.
		elementDecls.clear();
		if (decls != null) {
			if (! multipleSelectionEnabled){
				if (decls.length == 1)
					elementDecls.add(decls[0]);
			} else {
				for (int i = 0; i < decls.length; i++){
					ElementDecl decl = decls[i];
					elementDecls.add(decl);
				}
			}
		}
		// Validation runs after each change, so the validation state follows the tree selection.
		validateForms();
	}

	@Override
	public void validateForms(){
		if (elementDecls.isEmpty()){
			notifyValidationResult(
					new FormValidationEvent(this, 0, "ElementDecl not selected"));
			return;
		}
		notifyValid();
	}

	/**
	 * Get the selected ElementDecl.
	 * If multiple selection is enabled, {@link #getSelectedElementDecls()} must be used.
	 * @return the selected ElementDecl.
	 */
	public ElementDecl getSelectedElementDecl() {
		// In multiple mode this returns only the first selected declaration. It returns null when
		// nothing is selected.
		if (elementDecls.size() > 0)
			return (ElementDecl)elementDecls.get(0);
		return null;
	}

	/**
	 * Get the selected ElementDecls.
	 * @return array of the selected ElementDecl.
	 */
	public ElementDecl[] getSelectedElementDecls() {
		// Returns an empty array when nothing is selected.
		return (ElementDecl[])elementDecls.toArray(new ElementDecl[elementDecls.size()]);
	}

	/**
	 * Get the current multiple selection mode.
	 * @return if multiple selection is enabled, true, otherwise false.
	 */
	public boolean isMultipleSelectionEnabled() {
		return multipleSelectionEnabled;
	}

	/**
	 * Set multiple selection mode of the selection of ElementDecl.
	 * @param multipleSelectionEnabled if multiple selection is enabled, true, otherwise false.
	 */
	public void setMultipleSelectionEnabled(boolean multipleSelectionEnabled) {
		// The current selection is not filtered again; the new mode applies from the next
		// selection event.
		this.multipleSelectionEnabled = multipleSelectionEnabled;
	}

}
