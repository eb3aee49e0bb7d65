/*
 * Supplies the DTS column set and title to the CSV tool, and keeps its enabled and override flags
 * in Properties under its own keys. Each record passed to importCSVRecord is accepted without
 * changing the taxonomy. It also holds private helpers that turn CSV cells into typed values:
 * defaults for absent columns, null for empty cells, exceptions for unknown values. Another helper
 * can move the first target schema's targetNamespace to a new URI. That move rewrites the linkbase
 * schema locations and the namespaces of editable reference parts, and it is guarded by a counter
 * that startImport and endImport reset, so the user is asked at most once per import run.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class TECSVImporterDTS extends TECSVImporter {

  static {
    // Registers the CSV message bundle once, when the class loads, so that the getBundleString
    // lookups below can resolve their keys.
    MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
  }

  /**
   * These keys differ from those of other importers, so several importers can keep their flags in
   * one shared Properties object.
   */
  private static final String PKEY_ENABLED = "TECSVImporterDTS.enabled";
  private static final String PKEY_OVERRIDE_ENABLED = "TECSVImporterDTS.overrideEnabled";

  private TECSVColumnsDTS _columns = new TECSVColumnsDTS();

  private TaxonomySetModel m_taxSetModel;
  private TaxonomyEditabilityModel m_editabilityModel;

  /**
   * Counts calls to updateTargetNamespaceURI during the current import. It is zero between runs.
   */
  private int _changeConfirmCount;

  public TECSVImporterDTS(TaxonomySetModel taxSetModel,
      TaxonomyEditabilityModel editabilityModel, File schemaFile) {
    super(schemaFile);
    m_taxSetModel = taxSetModel;
    m_editabilityModel = editabilityModel;
  }

  /**
   * For a sync import, the CSV file is the schema file itself, returned unchanged.
   */
  public File getSyncImportCSVFile(File schemaFile) {
    return schemaFile;
  }

  /**
   * Resetting here and in endImport means every new run may show the confirmation dialog again.
   */
  public void startImport() {
    _changeConfirmCount = 0;
  }

  public void endImport() {
    _changeConfirmCount = 0;
  }

  public void saveProperties(Properties p) {
    saveProperties(p, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
  }

  public void loadProperties(Properties p) {
    loadProperties(p, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
  }

  public String getImporterTitle() {
    return _columns.getTitle();
  }

  public CSVColumn[] getAllCSVColumns() {
    return _columns.getAllColumns();
  }

  private void updateTargetNamespaceURI(
      CSVToolHandler handler,
      String targetNamespaceURI)
  throws UnsupportedEncodingException, MalformedURLException {
    ++ _changeConfirmCount; // Only the first call per import asks the user.
    // The counter goes up before any check, so even a first call that returns early (schema has
    // components, or a namespace that is not the default) uses up the run's only chance. Later
    // calls do nothing until the counter is reset.
    if (_changeConfirmCount > 1) {
      return;
    }

    TaxonomySet taxonomySet = m_taxSetModel.getTaxonomySet();
    XMLSchema targetSchema = getFirstTargetSchema();

    // Cannot change the targetNamespace of the core document
    // if it contains one or more component elements.
    if (XWandUtils.getMergedElementDecls(targetSchema).size() > 0) {
      return;
    }

    // Only a schema still using the default targetNamespace is changed.
    if (! targetSchema.getTargetNamespaceOfIncludingSchema().equals(
        XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE)) {
      return;
    }

    if (JOptionPane.showConfirmDialog(
        handler.getOwnerComponent(),
        getBundleString("RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG"),
        getBundleString("RBKEY_TITLE_CHANGE_CONFIRM_DIALOG"),
        JOptionPane.OK_CANCEL_OPTION
    ) == JOptionPane.OK_OPTION) {
      // Read before setTargetNamespace so that it holds the namespace being replaced. Both the
      // linkbase and the reference-part rewrites below match against it.
      String oldValue = targetSchema.getTargetNamespaceOfIncludingSchema();
      String newValue = targetNamespaceURI;
      targetSchema.setTargetNamespace(newValue);

      // Rewrites the schema locations of the linkbases of every type.
      for (short i = 1; i <= 5; ++ i) {
        XBRLDocumentList linkbases = targetSchema.getLinkbases(i);
        int linkbaseCount = linkbases.size();
        for (int j = 0; j < linkbaseCount; ++ j) {
          updateTargetNamespaceURI((Linkbase) linkbases.get(j), oldValue, newValue);
        }
      }

      // Only reference parts reached through link information that the editability model marks
      // editable are renamed. Parts in any other namespace keep their name.
      ReferenceLink ll = taxonomySet.getReferenceLink();
      AnchorList anchors = ll.getAnchors();
      int anchorCount = anchors.size();
      for (int i = 0; i < anchorCount; ++ i) {
        ElementDecl anchor = (ElementDecl) anchors.get(i);
        ResourceList resources = ll.getResources(anchor);
        int resourceCount = resources.size();
        for (int j = 0; j < resourceCount; ++ j) {
          Reference resource = (Reference) resources.get(j);
          LinkInformationList linkInformations = ll.getLinkInformationList(anchor, resource);
          int linkInformationCount = linkInformations.size();
          for (int k = 0; k < linkInformationCount; ++ k) {
            LinkInformation linkInformation = linkInformations.get(k);
            // A resource with several editable link informations has its parts visited once per
            // link. Later passes find the namespace already equal to newValue and leave it as it
            // is.
            if (m_editabilityModel.getTaxonomyEditability().isEditable(linkInformation)) {
              PartList parts = resource.getParts();
              int partCount = parts.size();
              for (int l = 0; l < partCount; ++ l) {
                Part part = parts.get(l);
                // Calling equals on oldValue means a part with a null namespace simply fails the
                // match.
                if (oldValue.equals(part.getNamespaceURI())) {
                  String targetLocalName = part.getLocalName();
                  // Moves the reference part to the new namespace.
                  part.setName(newValue, targetLocalName);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Substitutes newValue for oldValue inside a linkbase's schemaLocation text. A null location, or
   * a null old or new value, leaves the linkbase untouched.
   */
  private void updateTargetNamespaceURI(
      Linkbase linkbase, String oldValue, String newValue)
  throws UnsupportedEncodingException, MalformedURLException {
    String schemaLocation = linkbase.getSchemaLocation();
    if (schemaLocation != null) {
      if (oldValue != null && newValue != null) {
        linkbase.setSchemaLocation(StringUtils.replace(schemaLocation, oldValue, newValue));
      }
    }
  }

  /**
   * The record's columns are not read, so nothing in it is validated and no exception is raised
   * for its values.
   */
  public void importCSVRecord(CSVToolHandler handler, CSVRecord record)
  throws CSVToolException {
    // 仕事がない。
  }

  private void clearDocumentations(ElementDecl elementDecl) {
    XSDocumentationList documentations = elementDecl.getDocumentations();
    int documentationCount = documentations.size();
    // Removing from the last index down means that, if the list reflects removals, each remaining
    // entry keeps its index and none is skipped.
    for (int i = documentationCount - 1; i >= 0; -- i) {
      elementDecl.removeDocumentation(documentations.get(i));
    }
  }

  /**
   * An absent column and a cell that isEmptyString accepts both give null, so callers cannot tell
   * the two apart.
   */
  private String getDocumentationValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (isEmptyString(p)) {
        return null;
      } else {
        return p;
      }
    } else {
      return null;
    }
  }

  /**
   * An absent column means false. A cell matching "true" or "false" under isSameString gives that
   * value, and any other text raises the invalid-value exception for this record and column.
   */
  private boolean getAbstractValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (isSameString(p, "true")) {
        return true;
      } else if (isSameString(p, "false")) {
        return false;
      } else {
        throw createInvalidValueException(record, column);
      }
    } else {
      return false;
    }
  }

  /**
   * Follows the same rules as getAbstractValue, except that an absent column defaults to true
   * instead of false.
   */
  private boolean getNillableValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (isSameString(p, "true")) {
        return true;
      } else if (isSameString(p, "false")) {
        return false;
      } else {
        throw createInvalidValueException(record, column);
      }
    } else {
      return true;
    }
  }

  /**
   * Unlike the documentation helper, only null or zero-length text counts as empty here, so a cell
   * of blanks is returned as it is.
   */
  private String getTypeNamespaceURIValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (p == null || p.length() == 0) {
        return null;
      } else {
        return p;
      }
    } else {
      return null;
    }
  }

  private String getTypeLocalNameValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (p == null || p.length() == 0) {
        return null;
      } else {
        return p;
      }
    } else {
      return null;
    }
  }

  /**
   * Returns the constant literal rather than the cell text, so the stored value always has one
   * spelling whatever form isSameString accepted.
   */
  private String getBalanceValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = record.getValue(column);
      if (isEmptyString(p)) {
        return null;
      } else if (isSameString(p, "debit")) {
        return "debit"; //$NON-NLS-1$;
      } else if (isSameString(p, "credit")) {
        return "credit"; //$NON-NLS-1$;
      } else {
        throw createInvalidValueException(record, column);
      }
    } else {
      return null;
    }
  }

  private String getPeriodTypeValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      // Goes through getCSVColumnValue with true rather than record.getValue, so this cell is read
      // differently from the balance cell above.
      String p = getCSVColumnValue(record, column, true);
      if (isEmptyString(p)) {
        return null;
      } else if (isSameString(p, "duration")) {
        return "duration"; //$NON-NLS-1$;
      } else if (isSameString(p, "instant")) {
        return "instant"; //$NON-NLS-1$;
      } else {
        throw createInvalidValueException(record, column);
      }
    } else {
      return null;
    }
  }

  private String getSystemIdValue(CSVRecord record, CSVColumn column)
  throws CSVToolException {
    if (record.containsCSVColumn(column)) {
      String p = getCSVColumnValue(record, column, true);
      if (isEmptyString(p)) {
        return null;
      } else {
        return p;
      }
    } else {
      return null;
    }
  }

  private static String getBundleString(String key) {
    return MessageCreator.createMessage(key);
  }

  /**
   * Fills the message's first argument with the column's name, for messages that report a specific
   * column.
   */
  private static String getBundleString(String key, CSVColumn csvColumn) {
    Object[] arguments = new Object[] { csvColumn.getName() };
    return MessageCreator.createMessage(key, arguments);
  }

  protected XMLSchema getFirstTargetSchema() {
    // Reads the editability each time instead of caching it, so the result follows whatever the
    // model currently holds.
    return m_editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
  }

}
