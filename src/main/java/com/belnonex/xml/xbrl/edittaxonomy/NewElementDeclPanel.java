/*
 * Builds and edits one XBRL element declaration through an embedded ElementDeclEditPanel.
 * newElementDecl creates a declaration in the target schema with generated unique name and id and
 * defaults drawn from the parent, while setElementDecl loads an existing one. Either call fills
 * the panel's type and substitution-group choices and shows the declaration's values.
 * getElementDecl later writes the panel's values back into that same object, and validateForms
 * runs it to report errors. The taxonomy set and editability must be set before newElementDecl,
 * because the name and id helpers and the schema lookup read them.
 */
package com.belnonex.xml.xbrl.edittaxonomy;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;

/**
 * The panel for a new element declaration as a subitem.
 */
public class NewElementDeclPanel extends FormValidationPanel
  implements EditorViewHolder {

  /** Source decl. */
  private ElementDecl decl;

  /** The actual componenet. */
  private ElementDeclEditPanel panel;

  /**
   * Its first primary schema is where makeUniqueId and makeUniqueName check for clashes.
   */
  private TaxonomySet taxonomySet;

  /** Source of new element decl. */
  private TaxonomyEditability taxonomyEditability;

  /** EditorView which has this panel. */
  private EditorView editorView;

  /**
   * Constuctor.
   */
  public NewElementDeclPanel() {
    setLayout(new BorderLayout());
    // Every field the form shows is read from and written to this inner panel.
    panel = new ElementDeclEditPanel();
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Gets the new element decl.
   */
  public ElementDecl getElementDecl() {
    // Copies the panel's values into the held declaration itself rather than a copy, so
    // setElementDecl or newElementDecl must have run first, and a setter's exception goes to the
    // caller.
    decl.setId(panel.getId());
    decl.setName(panel.getName());
    decl.setBalance(null);
    decl.setType(panel.getTypeNamespaceURI(), panel.getTypeLocalName());
    decl.setSubstitutionGroup(
        panel.getSubGroupNamespaceURI(), panel.getSubGroupLocalName());
    decl.setAbstract(panel.isAbstract());
    decl.setBalance(panel.getBalance());
    decl.setPeriodType(panel.getPeriodType());
    decl.setNillable(panel.isNillable());

    return decl;
  }

  private ElementDecl createNewElementDecl(
      String tagName, ElementDecl parentDecl, ElementDecl selectedDecl) {
    // The new declaration is created in this schema, while the uniqueness checks look at the
    // taxonomy set's first primary schema.
    XMLSchema primarySchema = taxonomyEditability.getFirstTargetSchema();
    String prefix = primarySchema.getNamespacePrefix(primarySchema.getTargetNamespace());
    if (prefix == null) {
      prefix = "id";
    }

    String localName;
    String id;
    ElementDecl newDecl;
    // A root item gets fixed defaults: the xbrli item group, monetaryItemType, instant period and
    // nillable.
    if (parentDecl == null) {
      // Root.
      id = makeUniqueId(prefix + "_newItem");
      newDecl = primarySchema.createElementDecl(makeUniqueName("newItem"), id);
      newDecl.setSubstitutionGroup(
          "http://www.xbrl.org/2003/instance",
          "item");
      newDecl.setType(
          "http://www.xbrl.org/2003/instance",
          "monetaryItemType");
      newDecl.setPeriodType("instant");
      newDecl.setNillable(true);
    } else {

      // The cleaned tag name is preferred, then the selected declaration's name plus "_Child",
      // then "newItem"; the id is the schema prefix joined to the chosen name.
      tagName = sanitizeName(tagName);
      if (tagName != null) {
        localName = makeUniqueName(tagName);
        id = makeUniqueId(prefix + "_" + localName);
      } else if (selectedDecl != null) {
        localName = makeUniqueName(selectedDecl.getName() + "_Child");
        id = makeUniqueId(prefix + "_" + localName);
      } else {
        id = makeUniqueId(prefix + "_newItem");
        localName = makeUniqueName("newItem");
      }

      newDecl =
        primarySchema.createElementDecl(localName, id);
      newDecl.setSubstitutionGroup(
          "http://www.xbrl.org/2003/instance",
          "item");
      // Only an item parent passes on its type, period type and balance; otherwise these stay
      // unset for the user to choose.
      if (parentDecl.isItemDecl()) {
        newDecl.setType(
            parentDecl.getTypeNamespaceURI(), parentDecl.getTypeLocalName());
        newDecl.setPeriodType(parentDecl.getPeriodType());
        newDecl.setBalance(parentDecl.getBalance());
      }
      newDecl.setNillable(true);
    }

    return newDecl;
  }

  /**
   * Validates the fields in this panel.
   */
  public void validateForms() {
    if (panel.getTypeNamespaceURI() == null
        || panel.getTypeLocalName() == null) {
      // Validation stops at the first missing field, so only one error shows at a time.
      notifyValidationResult(new FormValidationEvent(
          this, 0,
          MessageCreator.createMessage("edittax.errTypeMustBeSpecified")));
      return;
    }

    if (panel.getPeriodType() == null) {
      notifyValidationResult(new FormValidationEvent(
          this, 0,
          MessageCreator.createMessage("edittax.errPeriodTypeMustBeSpecified")));
      return;
    }

    try {
      // A declaration setter that rejects a value throws here, and its message becomes the
      // validation error; because this writes the panel's values into the declaration, validating
      // also changes it.
      getElementDecl();
      notifyValid();
    } catch (Exception e) {
      notifyValidationResult(new FormValidationEvent(
          this, 0, e.getMessage()));
    }
  }

  /**
   * Converts a specified string to AlphaNumeric string. If string
   * includes some letters more than alphabet, then return null.
   */
  private String sanitizeName(String name) {
    StringBuffer string = new StringBuffer();
    for (int i = 0, n = name.length(); i < n; i++) {
      char ch = name.charAt(i);
      // Any character beyond ASCII makes the whole name unusable, so null sends the caller to its
      // fallback names.
      if (ch > 0x007f) {
        return null;
      }
      if (Character.isLetter(ch)) {
        string.append(ch);
      } else if (string.length() > 0 && Character.isDigit(ch)) {
        string.append(ch);
      }
    }

    // A result of a single letter also counts as unusable, so "a" gives null.
    return string.length() > 1 ? string.toString() : null;
  }

  /**
   * Make a unique id from a specified id.
   */
  private String makeUniqueId(String id) {
    XMLSchema primarySchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);

    String orgId = id;
    int i = 2;
    // Numbering starts at 2 and is added to the original text: if "p_newItem" is taken,
    // "p_newItem2" is tried, then "p_newItem3". Only element declarations are checked for clashes.
    while (primarySchema.getElementDeclById(id) != null) {
      id = orgId + i;
      i++;
    }

    return id;
  }

  private String makeUniqueName(String name) {
    XMLSchema primarySchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);

    String orgName = name;
    int i = 2;
    // Works like makeUniqueId but checks element names, so "newItem" becomes "newItem2" when
    // taken.
    while (primarySchema.getElementDeclByName(name) != null) {
      name = orgName + i;
      i++;
    }

    return name;
  }

  /**
   * Sets a specified element decl.
   *
   * @param decl The decl to be set.
   */
  public void setElementDecl(ElementDecl decl) {
    // The panel then edits this object in place; getElementDecl returns the same instance.
    this.decl = decl;

    loadElementDecl(decl);
  }

  /**
   * Does all in this method that in <code>setElementDecl(ElementDecl)</code>.
   *
   * @param tagName Tag name as string.
   * @param parentDecl Parent decl or null.
   * @param selectedDecl Selected decl or null.
   */
  public void newElementDecl(
	  String tagName, ElementDecl parentDecl, ElementDecl selectedDecl) {
    decl = createNewElementDecl(tagName, parentDecl, selectedDecl);
    loadElementDecl(decl);
  }

  private void loadElementDecl(ElementDecl decl) {
    boolean isParentNodeItem = decl.isItemDecl();
    panel.clearTypeCandidates();

    // For anyType
    panel.addTypeCandidate(new QName(null, null));

    // Item declarations also get every simple-content type of their own schema as candidates.
    if (isParentNodeItem) {
      DType[] types = XWandUtils.getSimpleContents(decl.getOwnerXMLSchema());
      for (int i = 0; i < types.length; i++) {
        panel.addTypeCandidate(types[i]);
      }
    }

    populateSubGroupCandidates(decl);

    setElementDeclToPanel(decl);
  }

  /**
   * Sets specified decl value to the GUI components.
   *
   * @param decl The specified decl.
   */
  protected void setElementDeclToPanel(ElementDecl decl) {
    String name = decl.getName();
    String id = decl.getId();
    String typeNS = decl.getTypeNamespaceURI();
    String typeLN = decl.getTypeLocalName();
    String substGroupNS = decl.getSubstitutionGroupNamespaceURI();
    String substGroupLN = decl.getSubstitutionGroupLocalName();
    String periodType = decl.getPeriodType();
    String balance = decl.getBalance();
    boolean isAbstract = decl.isAbstract();
    boolean isNillable = decl.isNillable();

    panel.setName(name);
    panel.setId(id);
    panel.setType(typeNS, typeLN);
    panel.setSubGroup(substGroupNS, substGroupLN);
    panel.setPeriodType(periodType);
    panel.setBalance(balance);
    panel.setAbstract(isAbstract);
    panel.setNillable(isNillable);
  }

  private void populateSubGroupCandidates(ElementDecl decl) {
    panel.clearSubGroupCandidates();

    // The xbrli item group is the only substitution group offered.
    QName defaultQN = new QName("http://www.xbrl.org/2003/instance", "item");
    panel.addSubGroupCandidate(defaultQN);
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;

    // Forwarded so the inner panel works inside the same editor view.
    panel.setEditorView(editorView);
  }

  /**
   * @return Returns the taxonomyEditability.
   */
  public TaxonomyEditability getTaxonomyEditability() {
    return taxonomyEditability;
  }
  /**
   * @param taxonomyEditability The taxonomyEditability to set.
   */
  public void setTaxonomyEditability(
      TaxonomyEditability taxonomyEditability) {
    this.taxonomyEditability = taxonomyEditability;
  }

  /**
   * @return Returns the taxonomySet.
   */
  public TaxonomySet getTaxonomySet() {
    return taxonomySet;
  }
  /**
   * @param taxonomySet The taxonomySet to set.
   */
  public void setTaxonomySet(TaxonomySet taxonomySet) {
    this.taxonomySet = taxonomySet;
  }
}
