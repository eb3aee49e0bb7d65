/*
 * Shows one chosen concept as a bordered label beside a reference button, which opens a dialog for
 * picking an element declaration from a dimensional taxonomy. The button stays disabled until a
 * taxonomy is set. When the dialog is accepted, the picked declaration becomes the QName, and
 * setQName refreshes the label and notifies the single change listener. The dialog's content, an
 * inner validating form around a taxonomy tree, is built on first use and then reused, so the
 * editor view and taxonomy are pushed into it on every opening.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ElementDeclSelectionPanel extends JPanel {

  private JButton selectButton;
  private ElementDeclSelectionPanelSub taxonomyPanel;
  
  private JLabel selectedConceptLabel;
  
  private QName qname;
  private DimensionalTaxonomy dimensionalTaxonomy;
  
  private EditorView editorView;
  
  private String targetName;
  
  /**
   * Read only when the dialog panel is first built; when true, the tree is switched to the
   * dimension type.
   */
  private boolean dimensionOnly;
  
  /**
   * A single listener, replaced by each set; fireStateChanged does nothing while it is null.
   */
  private ChangeListener changeListener;

  /**
   * The search mode and filter are copied into the dialog's tree only when it is first built, so
   * setting them after the first opening does not change searching; validateForms still reads the
   * current filter field.
   */
  private boolean useRegexpForSearch = false;
  private ElementDeclFilter elementDeclFilter;
  
  static {
    // Registers the common, XWand and editor message bundles so keys such as the reference button
    // text resolve.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, ElementDeclSelectionPanel.class.getClassLoader());
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME, ElementDeclSelectionPanel.class.getClassLoader());
    MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME, ElementDeclSelectionPanel.class.getClassLoader());
  }

  public ElementDeclSelectionPanel() {
    this.setLayout(new BorderLayout());
    
    JPanel selectionPanel = new JPanel(new BorderLayout());
    
    selectButton = new JButton(MessageCreator.createMessage("common.buttonRef"));
    // Enabled only by setDimensionalTaxonomy once a taxonomy is present.
    selectButton.setEnabled(false);
    selectButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        showSelectionDialog();
      }
      
    });
    
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    buttonPanel.add(selectButton);
    
    selectionPanel.add(buttonPanel, BorderLayout.EAST);
    
    selectedConceptLabel = new JLabel();
    selectedConceptLabel.setOpaque(true);
    selectedConceptLabel.setBackground(Color.WHITE);
    selectedConceptLabel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
    
    selectionPanel.add(selectedConceptLabel, BorderLayout.CENTER);
    
    this.add(selectionPanel, BorderLayout.NORTH);
  }

  public String getTargetName() {
    return targetName;
  }

  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }

  private void showSelectionDialog() {
    // Built once with the target name and dimension flag current at that time; later changes to
    // either do not reach it.
    if(taxonomyPanel == null) {
      taxonomyPanel = new ElementDeclSelectionPanelSub(targetName, dimensionOnly);
    }
    
    // The editor view and taxonomy are reapplied on each opening, so later changes to them do take
    // effect.
    taxonomyPanel.setEditorView(editorView);
    taxonomyPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
    
    FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("mappingeditor.labelSelectionSomething", new String[] {targetName}), taxonomyPanel);
    dlg.setResizable(true);
    dlg.setSize(500, 500);
    SwingUtils.centeringComponent(dlg);
    dlg.setVisible(true);
    // The result is read only after setVisible returns and the dialog is disposed.
    dlg.dispose();
    
    if(dlg.isAccepted()) {
      // Assumes acceptance happens only after validateForms found exactly one declaration;
      // getSelectedElementDecl returns null for any other count.
      ElementDecl elementDecl = taxonomyPanel.getSelectedElementDecl();
      setQName(new QName(elementDecl.getNamespace(), elementDecl.getName()));
    }
  }
  
  public QName getQName() {
    return qname;
  }

  public void setQName(QName qname) {
    this.qname = qname;
    
    // The icon is cleared first so that a name which cannot be resolved does not keep the previous
    // concept's icon.
    selectedConceptLabel.setIcon(null);
    // A QName with no namespace, such as one parsed from a bare "Sales", is stored but shown as
    // not specified.
    if(qname != null && qname.getNamespaceURI() != null) {
      selectedConceptLabel.setText(qname.toString());

      // With a taxonomy set, the name is resolved to a declaration to get its icon and, when an
      // editor view is set, its label in place of the QName text.
      if(dimensionalTaxonomy != null) {
        ElementDecl elementDecl = dimensionalTaxonomy.getTaxonomySet().getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
        if(elementDecl != null) {
          selectedConceptLabel.setIcon(XWandSwingUtils.getIcon(elementDecl, true, false));
          if(editorView != null) {
            selectedConceptLabel.setText(editorView.getLabelString(elementDecl));
          }
        }
      }
    } else {
      selectedConceptLabel.setText("(" + MessageCreator.createMessage("mappingeditor.labelNotSpecified") + ")");
    }
    
    // Fires on every call, including programmatic ones and ones that set the same name.
    fireStateChanged();
  }

  public ElementDeclFilter getElementDeclFilter() {
    return elementDeclFilter;
  }

  public void setElementDeclFilter(ElementDeclFilter elementDeclFilter) {
    this.elementDeclFilter = elementDeclFilter;
  }

  public ChangeListener getChangeListener() {
    return changeListener;
  }
  
  public void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }
  
  protected void fireStateChanged() {
    if(changeListener != null) {
      changeListener.stateChanged(new ChangeEvent(this));
    }
  }

  public DimensionalTaxonomy getDimensionalTaxonomy() {
    return dimensionalTaxonomy;
  }

  public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
    this.dimensionalTaxonomy = dimensionalTaxonomy;
    // Setting null disables the button again.
    selectButton.setEnabled(this.dimensionalTaxonomy != null);
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }
  
  public boolean isUseRegexpForSearch() {
    return useRegexpForSearch;
  }

  public void setUseRegexpForSearch(boolean useRegexpForSearch) {
    this.useRegexpForSearch = useRegexpForSearch;
  }

  private class ElementDeclSelectionPanelSub extends FormValidationPanel implements TaxonomyTreeListener {

    private ElementDecl[] elementDecls;
    private TaxonomyPanel taxonomyPanel;
    private String targetName;

    public ElementDeclSelectionPanelSub(String targetName, boolean dimensionOnly) {
      this.setLayout(new BorderLayout());
      
      taxonomyPanel = new TaxonomyPanel();
      taxonomyPanel.setUseRegexpForSearch(useRegexpForSearch);
      taxonomyPanel.setTargetElementDeclFilter(elementDeclFilter);
      this.add(taxonomyPanel);
      
      // Registered as a listener so that selection changes in the tree revalidate the form.
      taxonomyPanel.addTaxonomyTreeListener(this);
      
      this.targetName = targetName;
      if(dimensionOnly) {
        // dimension tree type
        taxonomyPanel.setTreeType(TaxonomyPanel.TYPE_DIMENSION);
      }
    }
    
    public DimensionalTaxonomy getDimensionalTaxonomy() {
      return taxonomyPanel.getDimensionalTaxonomy();
    }
    
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
      taxonomyPanel.setDimensionalTaxonomy(dimensionalTaxonomy);
    }
    
    public void setEditorView(EditorView editorView) {
      taxonomyPanel.setEditorView(editorView);
    }
    
    public void linkRoleChanged(Object source, String linkRole) {
    }

    public void elementDeclPathChanged(Object source, String linkRole, String arcRole, ElementDecl[] elementDecl) {
    }

    public void elementDeclSelectionChanged(Object source, ElementDecl[] elementDecls) {
      // Stores the tree's current selection and revalidates at once.
      this.elementDecls = elementDecls;
      validateForms();
    }

    public void treeTypeChanged(Object source, int treeType) {
    }

    public void validateForms() {
      // Checks run in order: none selected, more than one, then the outer filter. The first
      // failure is reported and later checks are skipped; a filter rejection uses the same
      // not-selected message as an empty selection.
      if(elementDecls == null || elementDecls.length == 0) {
        super.notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("mappingeditor.errNotSelected", new String[] {targetName})));
        return;
      }
      
      if(elementDecls.length > 1) {
        super.notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("mappingeditor.errSelectOne", new String[] {targetName})));
        return;
      }
      
      if(elementDeclFilter != null && !elementDeclFilter.accept(elementDecls[0])) {
        super.notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("mappingeditor.errNotSelected", new String[] {targetName})));
        return;
      }
      
      super.notifyValid();
    }
    
    public ElementDecl getSelectedElementDecl() {
      return (elementDecls != null && elementDecls.length == 1) ? elementDecls[0] : null;
    }

  }

  /**
   * Returns the concept label as the component to mark for errors.
   */
  public Component getErrorTargetComponent() {
    return this.selectedConceptLabel;
  }
}
