/*
 * Shows one element declaration from each side of a comparison, in three tabs: element properties,
 * user attributes and documentation. Each tab holds a from panel on the left and a to panel on the
 * right. The constructor builds the layout, disables every sub-panel and hands editor views to the
 * element and attribute panels. setValue then fills all six panels from the two declarations
 * through setElmDecl, setOther and setDocumentation. The nested subclasses turn the attribute and
 * documentation list panels into read-only views by refusing every edit hook.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class JPanelDetails extends JPanel {

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jtabDetails = new JTabbedPane();
  JPanel jpanelElemDecl = new JPanel();
  JPanel jpanelOther = new JPanel();
  JPanel jpanelDocumentation = new JPanel();
  ElementDeclEditPanel jpanelFromElmDecl =
      new ElementDeclEditPanel();
  ElementDeclEditPanel jpanelToElmDecl =
      new ElementDeclEditPanel();
  /**
   * Computed while fields are still being initialized, so this panel has no parent yet. The same
   * value goes to all four list panels below.
   */
  Frame frameThis = SwingUtils.getFrameAncestor(this);
  DiffUserAttrListEditPanel jpanelFromOther =
      new DiffUserAttrListEditPanel(this,frameThis);
  DiffUserAttrListEditPanel jpanelToOther =
      new DiffUserAttrListEditPanel(this,frameThis);
  DocumentationListEditPanel jpanelFromDoc =
      new DiffDocumentationListEditPanel(this,frameThis);
  DocumentationListEditPanel jpanelToDoc =
      new DiffDocumentationListEditPanel(this,frameThis);
  ElementDecl from = null;
  ElementDecl to = null;
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();

  /**
   * Panels are disabled before their editor views are set. Only the element and attribute panels
   * receive a view; the documentation panels get none.
   */
  public JPanelDetails(EditorView fromEditorView, EditorView toEditorView) {

    try {
      jbInit();
      jpanelFromElmDecl.setEnabled(false);
      jpanelToElmDecl.setEnabled(false);
      jpanelFromOther.setEnabled(false);
      jpanelToOther.setEnabled(false);
      jpanelFromDoc.setEnabled(false);
      jpanelToDoc.setEnabled(false);
      jpanelFromElmDecl.setEditorView(fromEditorView);
      jpanelToElmDecl.setEditorView(toEditorView);
      jpanelFromOther.setEditorView(fromEditorView);
      jpanelToOther.setEditorView(toEditorView);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jpanelElemDecl.setLayout(gridLayout1);
    jpanelOther.setLayout(gridLayout2);
    jpanelDocumentation.setLayout(gridLayout3);
    // Both caps hold the height at 100 pixels; width is effectively unlimited.
    jtabDetails.setMaximumSize(new Dimension(Short.MAX_VALUE, 100));
    this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
    this.add(jtabDetails, BorderLayout.CENTER);
    // Tab titles come from the current resource bundle. A missing key makes getString throw
    // MissingResourceException, which the constructor catches and prints, leaving the panel partly
    // built.
    jtabDetails.add(jpanelElemDecl,m_res.getString("KEY008003"));
    jtabDetails.add(jpanelOther,m_res.getString("KEY008004"));
    jtabDetails.add(jpanelDocumentation,m_res.getString("KEY008005"));
    // Each default GridLayout is a single row, so adding from before to puts the from side on the
    // left.
    jpanelElemDecl.add(jpanelFromElmDecl, null);
    jpanelElemDecl.add(jpanelToElmDecl, null);
    jpanelOther.add(jpanelFromOther, null);
    jpanelOther.add(jpanelToOther, null);
    jpanelDocumentation.add(jpanelFromDoc, null);
    jpanelDocumentation.add(jpanelToDoc, null);

  }

  /**
   * Both sides are refreshed on every call, so passing null for one side blanks it rather than
   * keeping its old content.
   */
  public void setValue(ElementDecl from, ElementDecl to) {
    this.from = from;
    this.to = to;
    setElmDecl(from, jpanelFromElmDecl);
    setElmDecl(to, jpanelToElmDecl);
    setOther(from, jpanelFromOther);
    setOther(to, jpanelToOther);
    setDocumentation(from, jpanelFromDoc);
    setDocumentation(to, jpanelToDoc);
    this.updateUI();
  }

  /**
   * The panel is first reset with an empty QName as the only substitution group and type choice,
   * so a null element leaves blank selectors. For a real element, each candidate list is cleared
   * again and replaced by that element's single QName before it is selected, so the selector
   * offers exactly that value.
   */
  private void setElmDecl(ElementDecl elm, ElementDeclEditPanel panel) {
    panel.init();
    panel.clearSubGroupCandidates();
    panel.addSubGroupCandidate(new QName("", ""));
    panel.setSubGroup("","");
    panel.clearTypeCandidates();
    panel.addTypeCandidate(new QName("", ""));
    panel.setType("","");
    if (elm == null) return;
    panel.setEnabled(false);
    panel.setAbstract(elm.isAbstract());
    panel.setBalance(elm.getBalance());
    panel.setId(elm.getId());
    panel.setName(elm.getName());
    panel.setNillable(elm.isNillable());
    panel.setPeriodType(elm.getPeriodType());
    panel.clearSubGroupCandidates();
    panel.addSubGroupCandidate(new QName(elm.getSubstitutionGroupNamespaceURI(),elm.getSubstitutionGroupLocalName()));
    panel.setSubGroup(elm.getSubstitutionGroupNamespaceURI(),elm.getSubstitutionGroupLocalName());
    panel.clearTypeCandidates();
    panel.addTypeCandidate(new QName(elm.getTypeNamespaceURI(),elm.getTypeLocalName()));
    panel.setType(elm.getTypeNamespaceURI(),elm.getTypeLocalName());
  }

  private void setOther(ElementDecl elm, UserAttrListEditPanel panel) {
    panel.init();
    if (elm == null) return;
    // Attributes are read by index from 0 to getLength() minus one, and each becomes one row keyed
    // by its namespace-qualified name. An element without user attributes leaves the list empty
    // after init.
    UserAttrList ual = elm.getUserAttrs();
    for (int i = 0; i < ual.getLength(); i++) {
      String uri = ual.getNamespaceURI(i);
      String loc = ual.getLocalName(i);
      String val = ual.getValue(i);
      panel.addAttribute(new QName(uri, loc), val);
    }
  }

  private void setDocumentation(ElementDecl elm,
                                DocumentationListEditPanel panel) {
    panel.init();
    if (elm == null) return;
    // Adds one row per documentation entry, in list order, holding its language and its
    // documentation elements rendered as one string.
    XSDocumentationList xsdocs = elm.getDocumentations();
    for (int i = 0; i < xsdocs.size(); i++) {
      XSDocumentation xsdoc = xsdocs.get(i);
      panel.addDocumentation(xsdoc.getLanguage(),
                             xsdoc.getDocumentationElementsAsString());
    }
  }

  /**
   * Read-only attribute list: every enable hook returns false, cell edits are refused, add and
   * edit do nothing, and the constructor disables the table itself.
   */
  public static class DiffUserAttrListEditPanel extends UserAttrListEditPanel
  {
    final JPanelDetails owner;
    
    public DiffUserAttrListEditPanel(JPanelDetails owner, Frame frame)
    {
      super(frame);
      this.owner = owner;
      JTable table = this.getTable();
      table.setEnabled(false);
    }
    protected boolean isEditEnabled() { return false; }
    protected boolean isAddEnabled() { return false; }
    protected boolean isDelEnabled() { return false; }
    protected boolean isCellEditable(int row, int column) { return false; }
    protected void add() { return; }
    
    protected void edit() { return; }
  }

  /**
   * Gives the documentation list the same read-only treatment, and also turns addAttribute into a
   * no-op.
   */
  public static class DiffDocumentationListEditPanel extends DocumentationListEditPanel
  {
    final JPanelDetails owner;
    
    public DiffDocumentationListEditPanel(JPanelDetails details, Frame frame)
    {
      super(frame);
      owner = details;
      JTable table = this.getTable();
      table.setEnabled(false);
    }
    protected boolean isEditEnabled() { return false; }
    protected boolean isAddEnabled() { return false; }
    protected boolean isDelEnabled() { return false; }
    protected boolean isCellEditable(int row, int column) { return false; }
    protected void add() { return; }
    void addAttribute() { return; }
    protected void edit() { return; }
  }
}
