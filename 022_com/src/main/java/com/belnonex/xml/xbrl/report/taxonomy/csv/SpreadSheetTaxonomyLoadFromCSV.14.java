package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Loads label link sheets into a TaxonomySet. loadLabelLinkSheet uses schemasByPrefix,
 * labelTablesBySchema and hypercubeTable without null checks, so they must be filled before it
 * runs.
 */
public class SpreadSheetTaxonomyLoadFromCSV {
  private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
  private Hashtable schemasByPrefix = null;
  private ArrayList headerColumns = null;
  private Hashtable elementCache = null;
  private Hashtable baseTable = null;
  private Hashtable arcCache = null;
  private Hashtable hypercubeTable = null;
  private Hashtable itemTable = null;
  private Hashtable labelTablesBySchema = null;
  SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();
  /**
   * Labels in this language get a linkbase file name without a language suffix, and any linkbase
   * not yet assigned to a language can hold them.
   */
  private String defaultLanguage = "en";
  DefaultValueResolver valueResolver = new DefaultValueOptionModel();

  /**
   * Returns false as soon as one resolved arc from sFrom to sTo lives in the document with system
   * id sysid and agrees on order and priority (both unset, or both set to the same value).
   */
  private boolean isCalculationArcAbsent(CalculationLink link, CalculationLink child, String sFrom, String sTo, boolean isSetOrder, double order, boolean isSetPriority, int priority, boolean isSetWeight, BigDecimal weight, String sysid) {
    LinkInformationList list = link.getResolvedLinkInformationList(child, sFrom, sTo);

    for(int i = 0; i < list.size(); ++i) {
      CalculationArc arc = (CalculationArc)list.get(i).getArc();
      if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(sysid) && (!isSetOrder && !arc.isOrderSpecified() || isSetOrder && order == arc.getOrder()) && (!isSetPriority && !arc.isPrioritySpecified() || isSetPriority && priority == arc.getPriority()) && (isSetWeight == arc.isWeightSpecified() || isSetWeight && weight.compareTo(arc.getWeight()) == 0)) {
        return false;
      }
    }

    return true;
  }

  /**
   * With no children the result is 1.0. Otherwise it is one more than the order of the last child
   * returned, so a last order of 3.0 gives 4.0.
   */
  private double getNextArcOrder(RelationLink list, String targetRole, String sourceQName) {
    LinkModelList children = list.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, targetRole, sourceQName);
    int size = children.size();
    if (size == 0) {
      return 1.0D;
    } else {
      LinkInformation li = children.get(size - 1).getLinkInformation();
      return li.getArc().getOrder() + 1.0D;
    }
  }

  /**
   * A sheet holds blocks: a LinkRole line, two header rows, then data rows. With noremove, labels
   * the element already had are only warned about, not reported as errors.
   */
  private void loadLabelLinkSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable, boolean noremove) {
    Table table = sheet.getTable();
    RowList rows = table.getRows();
    String sheetName = sheet.getName();
    LabelLink labelLink = taxonomySet.getLabelLink();
    ElementDecl lastElementDecl = null;
    String roleStr = "";
    Row headerRow1 = null;
    LabelLinkLoadColumnInfo info = new LabelLinkLoadColumnInfo();
    int cellCountOnHeaderLine = 0;
    boolean expectingLabelHeader = true;
    int currentRowIndex = 0;
    int startingOffset = -1;
    String[] KEY_ROLE = new String[]{"LinkRole"};

    String[] xbrlLabel;
    Row row;
    // The column of the first "LinkRole" cell becomes the offset used for every row of the sheet.
    for(int CELL_NO_LINKROLE = 0; CELL_NO_LINKROLE < rows.size(); ++CELL_NO_LINKROLE) {
      row = rows.get(CELL_NO_LINKROLE);
      startingOffset = this.findMatchingColumn(row, KEY_ROLE);
      if (startingOffset >= 0) {
        break;
      }
    }

    if (startingOffset < 0) {
      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
    } else {
      boolean missingRoleDefinition = false;

      for(int r = 0; r < rows.size(); ++r) {
        row = rows.get(r);
        ++currentRowIndex;
        // Rows can be sparse, so the counter jumps to the row's own index. With rows at indexes 1
        // and 5, messages report 1 and then 5.
        if (currentRowIndex < row.getIndex()) {
          currentRowIndex = row.getIndex();
        }

        if (row.size() < 1) {
          continue;
        }

        // A new LinkRole line resets the per-block state. If the previous block never got a valid
        // header, that is reported here.
        if ("LinkRole".equals(this.getCellValue(row, startingOffset))) {
          if (missingRoleDefinition) {
            this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "No header found for an extended link role. Check the header line. role: " + roleStr));
          }

          roleStr = this.getCellValue(row, startingOffset + 1);
          headerRow1 = null;
          lastElementDecl = null;
          info.clear();
          missingRoleDefinition = true;
          expectingLabelHeader = true;
        } else if (expectingLabelHeader) {
          // The header spans two rows. If parsing fails for any reason other than a duplicate
          // (-3), the current row becomes the first header row and the next row is tried with it.
          if (headerRow1 == null) {
            headerRow1 = row;
          } else {
            int result = info.parseHeader(headerRow1, row, this.headerColumns, startingOffset, sheetName, currentRowIndex);
            if (result != 0) {
              if (result == -3) {
                String msg = "Duplicate header column found. Check the sheet.";
                this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, msg));
                return;
              }

              headerRow1 = row;
            } else {
              missingRoleDefinition = false;
              expectingLabelHeader = false;
              // Data rows are read only up to the column count found in the header.
              cellCountOnHeaderLine = info.getColumnCount();
            }
          }
        } else {
          String[] value = this.readRowValues(startingOffset, cellCountOnHeaderLine, row, table, styleTable, "Label Link", r);
          if (value != null && !info.isSkipLine(value)) {
            xbrlLabel = info.getBaseLabelLinkDefintion(value);
            String sheetPrefix = xbrlLabel[0];
            String targetPrefix = xbrlLabel[1];
            String targetName = xbrlLabel[2];
            String targetNmUri = xbrlLabel[3];
            if (this.loadOption.isLC3NameConversion()) {
              targetName = this.convertLc3Name(targetPrefix, targetName);
            }

            // an empty prefix and name continues the element of the previous line
            XMLSchema targetSchema;
            if (targetPrefix.length() > 0 && targetName.length() > 0) {
              targetSchema = (XMLSchema)this.schemasByPrefix.get(targetPrefix);
              if (targetSchema == null) {
                // Clearing lastElementDecl on every rejected line stops later continuation lines
                // from attaching to an earlier element.
                lastElementDecl = null;
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate " + "XMLSchema" + " is not defined at DTS sheet. Skip loading the line. prefix=" + targetPrefix));
                continue;
              }
            } else if (targetPrefix.length() > 0 && targetName.length() <= 0) {
              lastElementDecl = null;
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
              continue;
            } else if (targetPrefix.length() <= 0 && targetName.length() > 0) {
              lastElementDecl = null;
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
              continue;
            } else if (lastElementDecl == null) {
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty prefix / name is set. Skip loading the line."));
              continue;
            } else {
              targetSchema = lastElementDecl.getOwnerXMLSchema();
            }

            ElementDecl elementDecl;
            if (targetName != null && targetName.length() != 0) {
              elementDecl = targetSchema.getElementDeclByName(targetName);
              // This is set even when the lookup fails, so continuation lines after an unknown
              // name are rejected too.
              lastElementDecl = elementDecl;
              if (elementDecl == null) {
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =" + targetName));
                continue;
              }
            } else {
              elementDecl = lastElementDecl;
            }

            XMLSchema elementNameSchema = null;
            // The governing schema column is looked up as a prefix. Labels go into that schema's
            // linkbases, or into the element's own schema when the column is empty.
            if (targetNmUri != null && targetNmUri.length() > 0) {
              elementNameSchema = (XMLSchema)this.schemasByPrefix.get(targetNmUri);
              if (elementNameSchema == null) {
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate governing " + "XMLSchema" + " is not defined at DTS sheet. Skip loading the line. prefix=" + targetNmUri));
                continue;
              }
            } else {
              elementNameSchema = targetSchema;
            }

            ArrayList roleElementList = new ArrayList();
            // Snapshot of the element's label resources taken before this row adds any. The
            // duplicate check below uses it to tell existing labels from repeats within the sheet.
            if (noremove) {
              LinkModelList roleModelList = labelLink.getResourceModels(elementDecl, ResourceLink.FILTER_DO_NOTHING, (String)null, (String)null);

              for(int u = 0; u < roleModelList.size(); ++u) {
                roleElementList.add((ResourceLinkModel)roleModelList.get(u));
              }
            }

            // Index 0 is the language, 1 the role, 2 the label text. Index 3 goes into the label
            // string below with its slashes replaced by underscores. Column i of each row belongs
            // to one label cell.
            String[][] labelInformation = info.getLabelInformation(value);
            int sLabel = labelInformation[0].length;
            // Each governing schema keeps one linkbase per language, keyed by language, so every
            // row of that language reuses the same file.
            Hashtable targetLabelTable = (Hashtable)this.labelTablesBySchema.get(elementNameSchema);
            if (targetLabelTable == null) {
              targetLabelTable = new Hashtable();
              this.labelTablesBySchema.put(elementNameSchema, targetLabelTable);
            }

            for(int i = 0; i < sLabel; ++i) {
              String newLabel = labelInformation[2][i];
              // An empty cell means no label for that language and role.
              if (newLabel != null && newLabel.length() != 0) {
                Linkbase linkbase = (Linkbase)targetLabelTable.get(labelInformation[0][i]);
                if (linkbase == null) {
                  linkbase = this.findOrCreateLabelLinkbase(labelInformation[0][i], elementNameSchema, sheetName, currentRowIndex, targetLabelTable);
                  targetLabelTable.put(labelInformation[0][i], linkbase);
                }

                String GenericLabelArcRole = "http://www.xbrl.org/2003/arcrole/concept-label";
                ResourceLinkModel model = this.findLabelResource(labelLink, elementDecl, newLabel, roleStr, GenericLabelArcRole, labelInformation[1][i], labelInformation[0][i], linkbase.getSystemId());
                if (model == null) {
                  XLinkDecl newDecl = null;
                  XLinkDeclList list = linkbase.getXLinkDecls();

                  XLinkDecl decl;
                  // An extended link with the same role in this linkbase is reused. Only when none
                  // exists is a new one created and added.
                  for(int h = 0; h < list.size(); ++h) {
                    decl = list.get(h);
                    if (roleStr.equals(decl.getRole())) {
                      newDecl = decl;
                      break;
                    }
                  }

                  if (newDecl == null) {
                    newDecl = linkbase.createXLinkDecl();
                    linkbase.addXLinkDecl(newDecl);

                    try {
                      newDecl.setRole(roleStr);
                    } catch (IllegalArgumentException ex) {
                      // Processing continues with this link only if the handler returns.
                      this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Invalid or undefined role. LinkRole=" + roleStr));
                    }
                  }

                  // One locator per element and extended link. Further labels of the same element
                  // in the same link share it.
                  Hashtable labelElementTable = (Hashtable)this.hypercubeTable.get(newDecl);
                  if (labelElementTable == null) {
                    labelElementTable = new Hashtable();
                    this.hypercubeTable.put(newDecl, labelElementTable);
                  }

                  LabelLocator contextLabelLoc = (LabelLocator)labelElementTable.get(elementDecl);
                  if (contextLabelLoc == null) {
                    contextLabelLoc = newDecl.createLabelLocator();
                    contextLabelLoc.setLabel(LinkbaseUtils.createLocatorLabel((short)4, newDecl, (String)null, elementDecl, this.valueResolver, (String)null));
                    if (this.loadOption.isCreateTitleOnLocator()) {
                      contextLabelLoc.setTitle(this.valueResolver.getLocTitle((short)4, elementDecl));
                    }

                    labelElementTable.put(elementDecl, contextLabelLoc);
                  }

                  Label newLabelNode = taxonomySet.createLabel();

                  try {
                    newLabelNode.setLanguage(labelInformation[0][i]);
                  } catch (XBRLDataException ex) {
                    // Reported column is the offset plus the cell's position plus one. For
                    // example, offset 2 and position 3 give 6.
                    int errorCellPos = startingOffset + info.getLabelColumnCellPosition(i) + 1;
                    this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, ex.getMessage()));
                  }

                  newLabelNode.setLabelElementsAsString(newLabel);
                  String label = elementDecl.getId() + "_lbl_" + labelInformation[0][i] + "_" + labelInformation[3][i].replace('/', '_');
                  LabelLocator destLoc = this.getOrCreateLabelLocator(newDecl, newLabelNode, elementDecl);
                  if (labelInformation[1][i] != null) {
                    destLoc.setRole(labelInformation[1][i]);
                  }

                  if (this.loadOption.isCreateTitleOnLocator()) {
                    destLoc.setTitle(this.valueResolver.getLocTitleRes((short)4, elementDecl, newLabelNode));
                  }

                  if (this.loadOption.isCreateIDforLabelResource()) {
                    // append a counter until the id is unique within the linkbase
                    int counter = 2;
                    String id = destLoc.getLabel();

                    // If "abc" is taken, the candidates are "abc_2", "abc_3" and so on. Each is
                    // built from the base label, not from the previous candidate.
                    for(; linkbase.isIdUsed(id); id = destLoc.getLabel() + "_" + counter++) {
                    }

                    destLoc.setId(id);
                  }

                  LabelArc arc = newDecl.createLabelArc();
                  arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
                  if (this.loadOption.isCreateTitleOnArc()) {
                    arc.setTitle(this.valueResolver.getArcTitleRes((short)4, elementDecl, newLabelNode));
                  }

                  // The arc links the element locator to the new label. It is registered on the
                  // extended link and on labelLink, so later findLabelResource calls see it.
                  LinkInformation info2 = newDecl.createLinkInformation(contextLabelLoc, destLoc, arc);
                  newDecl.addLinkInformation(info2);
                  labelLink.addLabel(elementDecl, newLabelNode);
                  labelLink.addLinkInformation(elementDecl, newLabelNode, info2);
                } else {
                  int errorCellPos = startingOffset + info.getLabelColumnCellPosition(i) + 1;
                  // A repeat of a label the element already had is only reported when detailed
                  // warnings are enabled. A repeat within the sheet is always an error.
                  if (roleElementList.contains(model)) {
                    if (this.loadOption.isOutputDetailedWarning()) {
                      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, "Same label already exists. The label must be defined in overview sheet. Skip processing the cell. label: " + newLabel));
                    }
                  } else {
                    this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, "Same label already exists. Skip processing the cell. label: " + newLabel));
                  }
                }
              }
            }
          }
        }
      }

      // Catches the last block of the sheet ending before its header was complete.
      if (expectingLabelHeader) {
        this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "No header found for an extended link role. Check the header line. role: " + roleStr));
      }

    }
  }

  /**
   * Picks a linkbase for lang that is not already mapped to another language in labellinktables.
   * If none fits, it creates one, or reuses the first one when that option is on.
   */
  private Linkbase findOrCreateLabelLinkbase(String lang, XMLSchema schema, String labelSheetName, int labelRowIndex, Hashtable labellinktables) {
    // For lang "ja" this is "-ja". A system id containing it marks the linkbase as belonging to
    // that language.
    String langPart = new StringBuffer().append('-').append(lang).toString();
    boolean isDefaultLang = false;
    if (this.defaultLanguage.equals(lang)) {
      isDefaultLang = true;
    }

    Linkbase tmp = null;
    XBRLDocumentList list = schema.getLinkbases((short)4);
    Linkbase defaultMatch = null;
    Linkbase additionalMatch = null;

    // prefer the linkbase with the shortest system id; for the default language
    // every unassigned linkbase is a fallback candidate
    for(int i = 0; i < list.size(); ++i) {
      tmp = (Linkbase)list.get(i);
      // Linkbases already assigned to a language are skipped so each language keeps its own file.
      if (!labellinktables.containsValue(tmp)) {
        String sysId = tmp.getSystemId();
        boolean isAdditional = false;
        if (sysId.indexOf(langPart) > -1) {
          isAdditional = true;
        }

        if (isDefaultLang) {
          if (isAdditional) {
            if (defaultMatch == null) {
              defaultMatch = tmp;
            } else if (defaultMatch.getSystemId().length() > sysId.length()) {
              defaultMatch = tmp;
            }
          }

          isAdditional = true;
        }

        if (isAdditional) {
          if (additionalMatch == null) {
            additionalMatch = tmp;
          } else if (additionalMatch.getSystemId().length() > sysId.length()) {
            additionalMatch = tmp;
          }
        }
      }
    }

    tmp = additionalMatch;
    // A linkbase whose name carries the default language suffix wins over any other unassigned
    // candidate.
    if (defaultMatch != null) {
      tmp = defaultMatch;
    }

    if (tmp == null) {
      // Reuse takes the first linkbase even if another language already uses it.
      if (this.loadOption.isUseExistingLabelLinkbase() && list.size() > 0) {
        tmp = (Linkbase)list.get(0);
        this.errorHandler.information(new SpreadSheetTaxonomyLoadException("Label Link", labelRowIndex, -1, new StringBuffer().append("Missed to select appropriate Linkbase file to save the relationship. Use first linkbase. lang=").append(lang).append(", Selected existing linkbase sysid =").append(tmp.getSystemId()).toString()));
        return tmp;
      }

      String suffix = "";
      if (!this.defaultLanguage.equals(lang)) {
        suffix = new StringBuffer().append('-').append(lang).toString();
      }

      tmp = schema.getOwnerTaxonomySet().createLinkbase();
      String sysid = schema.getSystemId();
      // The schema system id needs a '.'; otherwise lastIndexOf gives -1 and substring throws.
      // "sample.xsd" becomes "sample", then "sample-label-ja.xml".
      sysid = sysid.substring(0, sysid.lastIndexOf(46));
      String newSysid = new StringBuffer().append(sysid).append("-label").append(suffix).append(".xml").toString();

      // Names are checked only against this schema's linkbases. Each retry strips the extension of
      // the last candidate, so "sample-label-ja.xml" is followed by "sample-label-ja1.xml" and
      // then "sample-label-ja12.xml".
      for(int counter = 1; containsSystemId(list, newSysid); newSysid = new StringBuffer().append(newSysid.substring(0, newSysid.lastIndexOf(46))).append(counter++).append(".xml").toString()) {
      }

      tmp.setSystemId(newSysid);
      schema.addLinkbase((short)4, tmp);
      String msg = "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. lang=" + lang + ", New linkbase sysid =" + newSysid;
      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(labelSheetName, labelRowIndex, -1, msg));
    }

    return tmp;
  }

  /**
   * Exact, case-sensitive match on the whole system id.
   */
  private boolean containsSystemId(XBRLDocumentList linkbases, String sysid) {
    for(int i = 0; i < linkbases.size(); ++i) {
      if (linkbases.get(i).getSystemId().equals(sysid)) {
        return true;
      }
    }

    return false;
  }
}
