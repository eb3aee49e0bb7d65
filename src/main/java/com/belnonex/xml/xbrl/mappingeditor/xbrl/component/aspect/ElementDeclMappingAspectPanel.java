/*
 * Edits a fixed value that names an element declaration. The value is held as text of the form
 * {namespace}:localName and shown through a concept selection panel, which is given the target
 * name, editor view and taxonomy.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

public class ElementDeclMappingAspectPanel extends MappingAspectPanelBase {

  private ElementDeclSelectionPanel elementDeclSelectionPanel;
  private String targetName;

  public ElementDeclMappingAspectPanel(String targetName) {
    super(false);
    this.targetName = targetName;
    // The panel field is assigned only in createFixedValueComponent, so this line depends on that
    // method having run inside super(false).
    elementDeclSelectionPanel.setTargetName(targetName);
  }

  protected void clearFixedValueComponent() {
    elementDeclSelectionPanel.setQName(null);
  }

  protected JComponent createFixedValueComponent() {
    elementDeclSelectionPanel = new ElementDeclSelectionPanel();
    return elementDeclSelectionPanel;
  }

  protected String getFixedValue() {
    QName qname = elementDeclSelectionPanel.getQName();
    // Writes the same {namespace}:localName form that setFixedValue parses.
    return "{" + qname.getNamespaceURI() + "}:" + qname.getLocalName();
  }

  protected void setFixedValue(String value) {
    // {namespace}:localName
    Pattern p = Pattern.compile("^(\\{([^}]+)\\}:)?(.+)$");
    Matcher m = p.matcher(value.trim());
    // "{ns}:Sales" gives namespace "ns" and local name "Sales"; a bare "Sales" gives a null
    // namespace; a blank value fails .+ and clears the selection.
    if(m.matches() && m.groupCount() >= 3) {
      String namespace = m.group(2);
      String localName = m.group(3);
      elementDeclSelectionPanel.setQName(new QName(namespace, localName));
    } else {
      elementDeclSelectionPanel.setQName(null);
    }
  }
  
  public void setEditorView(EditorView ev) {
    elementDeclSelectionPanel.setEditorView(ev);
  }
  
  public void setDimensionalTaxonomy(DimensionalTaxonomy dt) {
    elementDeclSelectionPanel.setDimensionalTaxonomy(dt);
  }
}
