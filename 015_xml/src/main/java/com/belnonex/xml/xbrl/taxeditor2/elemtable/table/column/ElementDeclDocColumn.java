/*
 * Shows and edits, for one language, the first documentation annotation of an element declaration
 * as a text column. The column's language and each documentation's language both pass through
 * getNonEmptyString before comparison, so they are normalized alike. An edit becomes an add,
 * remove or text-edit command, depending on whether a matching documentation exists and whether
 * the new text is non-null. hasMultipleValues reports when more than one documentation matches,
 * since only the first is shown and edited.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationTextEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.util.ArrayList;
import java.util.List;

public final class ElementDeclDocColumn
  extends ElementDeclListCommandTableColumn
  implements TaxonomyEditabilityHolder {

  private String language;

  public ElementDeclDocColumn(String language) {
    this.language = StringUtils.getNonEmptyString(language);
  }

  /**
   * Example: the language "en" gives "Doc. (en)", and a null language gives "Doc.".
   */
  public String getColumnName() {
    String columnName = "Doc.";
    if (language != null) {
      columnName += " (" + language +  ")";
    }
    return columnName;
  }

  public String getLanguage() {
    return language;
  }

  public Class getColumnClass() {
    return String.class;
  }

  public int getPreferredWidth() {
    return 128;
  }

  public Object getValue(ElementDecl elementDecl) {

    XSDocumentation documentation =
      getFirstDocumentation(elementDecl);

    return documentation != null ?
           documentation.getAnnotationElementsAsString() : null;
  }

  private XSDocumentation getFirstDocumentation(ElementDecl elementDecl) {

    List languageDocumentations =
      getLanguageDocumentations(elementDecl);

    return languageDocumentations.size() > 0 ?
           (XSDocumentation) languageDocumentations.get(0) : null;
  }

  /**
   * Keeps the element's documentation order, so the first match returned is the earliest one in
   * its list.
   */
  private List getLanguageDocumentations(ElementDecl elementDecl) {

    List languageDocumentations = new ArrayList();

    XSDocumentationList documentations =
      elementDecl.getDocumentations();
    int size = documentations.size();
    for (int i = 0; i < size; i++) {
      XSDocumentation documentation = documentations.get(i);
      String language = documentation.getLanguage();
      language = StringUtils.getNonEmptyString(language);
      if (XWandUtils.s_equals(language, this.language)) {
        languageDocumentations.add(documentation);
      }
    }
    return languageDocumentations;
  }

  public void setValue(Object aValue, ElementDecl elementDecl) {

    XSDocumentation documentation =
      getFirstDocumentation(elementDecl);

    String oldValue = documentation != null ?
                      documentation.getAnnotationElementsAsString() : null;
    // A null result here is what selects removal of existing documentation below.
    String newValue = StringUtils.getNonEmptyString(getValueAsString(aValue));
    // No matching documentation and text given: builds a new one on the owner schema with this
    // column's language and requests adding it; the element itself changes only when the command
    // runs.
    if (documentation == null && newValue != null) {
      XMLSchema ownerSchema = elementDecl.getOwnerXMLSchema();
      XSDocumentation newDocumentation = ownerSchema.createXSDocumentation();
      newDocumentation.setAnnotationElementsAsString(newValue);
      newDocumentation.setLanguage(language);
      fireExecutionRequested(
        this, new XSDocumentationAddCommand(this,
          new ElementDeclModel(elementDecl),
          new XSDocumentationModel(elementDecl, newDocumentation),
          new XSDocumentationModel(elementDecl, null)));
    }
    else if (documentation != null && newValue == null) {
      // Existing documentation and no text: requests its removal.
      fireExecutionRequested(
          this, new XSDocumentationRemoveCommand(
          this,
          new ElementDeclModel(elementDecl),
          new XSDocumentationModel(elementDecl, documentation)));
    }
    else if (!XWandUtils.s_equals(oldValue, newValue)) {
      // Both present: text that differs from the current annotation is edited in place, on the
      // first match only.
      fireExecutionRequested(
          this, new XSDocumentationTextEditCommand(
          this,
          new XSDocumentationModel(elementDecl, documentation),
          newValue));
    }
  }

  public boolean hasMultipleValues(ElementDecl elementDecl) {

    // A true result flags that the cell hides further documentation in the same language.
    return getLanguageDocumentations(elementDecl).size() > 1;
  }
}
