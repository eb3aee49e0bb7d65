package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.ReferenceLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Builds taxonomy content from spreadsheet data: reference links read from a sheet, and tuple
 * content models derived from presentation links.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

  private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

  private Hashtable schemasByPrefix;

  private Hashtable elementCache;

  private Hashtable baseTable;

  private Hashtable arcCache;

  private Hashtable locatorsByLink;

  private Hashtable auxiliaryTable;
 /**
   * Provide access to the string found in the cell covering the given column.
   * Merged cells are taken into account.
   * 
   * @param columnIndex
   *                the column at which to read the value sting
   * 
   * @return The string found in the cell or "" if no string was found in the
   *         cell.
   */
  private String getCellValue(Row row, int columnIndex) {
    int currentIndex = 0;
    for (int i = 0; i < row.size(); i++) {
      Cell cell = row.get(i);
      String value = cell.getValue();
      int mergeAcross = 0;
      int index = cell.getIndex();
      // Cell indexes are 1-based while columnIndex is 0-based. A cell whose start lies beyond the
      // running position jumps the position forward over the omitted cells. Example: cells at
      // index 1 and 4 put the second cell at column 3, so columns 1 and 2 read as "".
      int newCellStartIndex = index - 1;
      if (newCellStartIndex > columnIndex) {
        return "";// Empty cell
      } else if (newCellStartIndex > currentIndex) {
        currentIndex = newCellStartIndex;
      }

      if (currentIndex == columnIndex) {
        return value;
      } else {
        currentIndex++;
        mergeAcross = row.get(i).getMergeAcross();
        // A merged cell covers mergeAcross extra columns with the same value. Example: a cell at
        // column 2 with mergeAcross 2 answers for columns 2, 3 and 4.
        if (mergeAcross > 0) {// merge cell
          for (int j = 0; j < mergeAcross; j++) {
            if (currentIndex == columnIndex) {
              return value;
            } else {
              currentIndex++;
            }
          }
        }
      }
    }
    return "";// Empty cell
  }
  SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

  DefaultValueResolver valueResolver = new DefaultValueOptionModel();

  private void loadReferenceLinks(Worksheet referenceLinksSheet,
      TaxonomySet taxonomy, StyleTable styleTable, boolean removeOldModelFlag) {
    final String ROLE_COLUMN_TITLE = "LinkRole";

    Table table = referenceLinksSheet.getTable();
    RowList rows = table.getRows();

    String fileName = referenceLinksSheet.getName();

    ReferenceLink referenceLink = taxonomy.getReferenceLink();

    String linkRole = "";
    ReferenceLinkLoadColumnInfo columnInfo = new ReferenceLinkLoadColumnInfo();

    Row headerLocator = null;

    int nColumn = 0;

    int nRow = 0;

    ElementDecl elementDecl = null;

    final int UNKNOWM_ROLE_COLUMN_OFFSET = -1;

    int roleColumnOffset = UNKNOWM_ROLE_COLUMN_OFFSET;

    //extended link role分を読む前に、
    //LR列の列番号(roleColumnOffset)を特定する
    String[] sheetColumnTitle = { ROLE_COLUMN_TITLE };

    // The role column is located first because every later read, including header parsing and row
    // values, is offset from it. The first row holding the title wins.
    for (int i = 0; i < rows.size(); i++) {
      Row row = rows.get(i);
      roleColumnOffset = findMatchingColumn(row,sheetColumnTitle);

      if (roleColumnOffset >= 0) {
        break;
      }
    }

    if (roleColumnOffset < 0) {
      errorHandler
          .warning(new SpreadSheetTaxonomyLoadException(
              fileName, -1, -1,
            "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
      return;
    }

    boolean mayBeHeaderRow = true;
    boolean mayBeReferenceLinkRow = false;
    for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
      Row currentRow = rows.get(rowIndex);
      nRow++;
      // nRow tracks the sheet row number for messages. It jumps forward when rows carry an
      // explicit index past the running count, so omitted rows are not miscounted.
      if (nRow < currentRow.getIndex()) nRow = currentRow.getIndex();

      int nSize = currentRow.size();
      if (nSize < 1) {
        // Empty row
        continue;
      }

      // A "LinkRole" cell starts a new block: the role is read from the cell to its right, and
      // header parsing starts over for the rows that follow.
      if (ROLE_COLUMN_TITLE.equals(getCellValue(currentRow, roleColumnOffset))) {
        if (mayBeReferenceLinkRow) {
          errorHandler
              .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "No header found for an extended link role. Check the header line. role: "
                      + linkRole));
        }
        headerLocator = null;
        linkRole = getCellValue(currentRow, roleColumnOffset + 1);
        elementDecl = null;
        columnInfo.clear();
        mayBeHeaderRow = true;
        continue;
      }

      // A header is two consecutive rows, passed to parseHeader as a pair. Status 0 accepts it and
      // -3 aborts the whole sheet. Any other status slides the pair down one row, so the current
      // row becomes the first header row.
      if (mayBeHeaderRow) {

        if (headerLocator == null) {
          headerLocator = currentRow;
        } else {
          int status = columnInfo.parseHeader(headerLocator, currentRow,
              schemasByPrefix, roleColumnOffset, fileName, nRow);

          if (status == 0) {
            mayBeHeaderRow = false;
            mayBeReferenceLinkRow = false;
            nColumn = columnInfo.getColumnCount();
            continue;
          } 
          if (status == -3) {
            // Fatal Error
            errorHandler
                .fatalError(new SpreadSheetTaxonomyLoadException(
                  "Reference Link",
                  nRow,
                  -1,
                  "Duplicate header column found. Check the sheet."));
            return;
          } 
          headerLocator = currentRow;
          continue;
        }

      } else {

        // read new row and set link information
        String[] strArray = readRowValues(roleColumnOffset, nColumn,
            currentRow, table, styleTable, "Reference Link", rowIndex);
        if (strArray == null) {
          continue;
        }

        if (columnInfo.isSkipLine(strArray)) {
          continue;// Skip the line.
        }

        String[] strBaseRefrence = columnInfo
            .getBaseReferenceLinkDefintion(strArray);
        String[][] refs = columnInfo.getReferenceInformation(strArray);

        boolean isEmptyRef = true;
        // refs is indexed by kind, then part. Row [2] holds the part values, [0] and [3] are
        // registered as a namespace/prefix pair, and [0] and [1] name the part. A row whose part
        // values are all empty adds nothing and is skipped.
        int refCount = refs[0].length; 
        for (int i = 0; i < refCount; i++) {
          if (refs[2][i] != null && refs[2][i].length() > 0) {
            isEmptyRef = false;
            break;
          }
        }
        if (isEmptyRef) {
          continue;// Skip the line.
        }

        String prefix = strBaseRefrence[1];
        String localName = strBaseRefrence[2];
        String nodeRole = strBaseRefrence[5];
        String govPrefix = strBaseRefrence[6];

        if (loadOption.isLC3NameConversion()) {
          localName = convertLc3Name(prefix, localName);
        }

        XMLSchema xmlSchema = null;
        if (prefix.length() <= 0 || localName.length() <= 0) {
          if (prefix.length() > 0 && localName.length() == 0) {
            elementDecl = null;
            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Empty name is set even though there is a prefix. Skip loading the line."));
            continue;// Skip the line.
          } else if (prefix.length() == 0 && localName.length() > 0) {
            elementDecl = null;
            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Empty prefix is set even though there is a name. Skip loading the line."));
            continue;// Skip the line.
          }
          // A row with both prefix and name empty continues the element of the previous row, so
          // several references can be listed under one concept. Any skipped row resets elementDecl
          // to null, so the continuation rows after it are rejected too.
          if(elementDecl == null) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                fileName,
                nRow,
                -1,
                "Empty prefix / name is set. Skip loading the line."));
                continue;// Skip the line.
          }
          xmlSchema = elementDecl.getOwnerXMLSchema();
         
        } else {
          xmlSchema = (XMLSchema) schemasByPrefix.get(prefix);
          if (xmlSchema == null) {
            elementDecl = null;

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix="
                      + prefix));
            continue;// Skip the line.
          }
        }

        XMLSchema govXmlSchema = null;
        // Without a governing prefix the element's own schema governs; the reference linkbase is
        // always taken from the governing schema.
        if (govPrefix != null && govPrefix.length() > 0) {
          govXmlSchema = (XMLSchema) schemasByPrefix.get(govPrefix);
          if (govXmlSchema == null) {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix="
                      + govPrefix));
            continue;// Skip the line.
          }
        } else {
          govXmlSchema = xmlSchema;
        }

        ElementDecl el = elementDecl;
        if (localName != null && localName.length() != 0) {

          
          el = xmlSchema.getElementDeclByName(localName);

          elementDecl = el;

          if (el == null) {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name ="
                      + localName));
            continue;// Skip the line.
          }
        }

        ArrayList refListOld = new ArrayList();

        // Collects the element's current reference models so that a duplicate found below can be
        // told apart. When the flag is false this list stays empty, so every duplicate is reported
        // as an error.
        if(removeOldModelFlag) {
          LinkModelList referenceModelList = referenceLink.getResourceModels(
              el, ResourceLink.FILTER_DO_NOTHING, null, null);
          for (int i = 0; i < referenceModelList.size(); i++) {
            refListOld.add((ResourceLinkModel) referenceModelList.get(i));
          }
        }

        Linkbase linkbase = null;

        // take out schema's linkbase list (5: reference linkbase)

        XBRLDocumentList linkbaseList = govXmlSchema
            .getLinkbases((short) 5);

        if (linkbaseList.size() > 0) {
          linkbase = (Linkbase) linkbaseList.get(0);
        }
        // Only the first reference linkbase of the governing schema receives the new
        // relationships.
        if (linkbaseList.size() > 1) {

          errorHandler
              .information(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Multiple Linkbase files are found. Use first linkbase. sysid ="
                      + linkbase.getSystemId()));

        }
        if (linkbase == null) {

          linkbase = taxonomy.createLinkbase();

          // The new linkbase is named after the governing schema with its extension replaced, e.g.
          // "a/b.xsd" becomes "a/b-reference.xml". The system id must contain a '.', otherwise
          // lastIndexOf yields -1 and substring throws.
          String xsdSysId = govXmlSchema.getSystemId();
          int index = xsdSysId.lastIndexOf('.');
          String linkbaseSysId = xsdSysId.substring(0, index);
          linkbaseSysId += "-reference.xml";
          linkbase.setSystemId(linkbaseSysId);
          govXmlSchema.addLinkbase((short) 5, linkbase);

          errorHandler
              .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid ="
                      + linkbaseSysId));

        }

        String targetPk = linkbase.getSystemId();
        String arcRolePk = "http://www.xbrl.org/2003/arcrole/concept-reference";

        ResourceLinkModel tempModel = findReferenceModel(referenceLink, el,
            refs, linkRole, arcRolePk, nodeRole, targetPk);
        if (tempModel != null) {
          if (refListOld.contains(tempModel)) {
            // Already reference exists.

            if (loadOption.isOutputDetailedWarning()) {

              errorHandler
                  .warning(new SpreadSheetTaxonomyLoadException(fileName,
                    nRow, -1,
                    "Same reference already exists. The reference must be defined in overview sheet. Skip processing the line."));
            }
            continue;
          } else {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(fileName, nRow,
                  -1, "Same Reference already exists. Skip processing the line."));
            continue;
          }

        } 

        XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
        XLinkDecl xLinkDecl = null;
        // References sharing a link role go into one extended link, found by role in the linkbase.
        for (int i = 0; i < xlinkDeclList.size(); i++) {
          XLinkDecl temp = xlinkDeclList.get(i);
          if (linkRole.equals(temp.getRole())) {
            xLinkDecl = temp;
            break;
          }
        }

        // No extended link for this role yet: create one.
        if (xLinkDecl == null) {// There is no XLink:Decl.
          xLinkDecl = linkbase.createXLinkDecl();
          linkbase.addXLinkDecl(xLinkDecl);
          try {
            xLinkDecl.setRole(linkRole);
          } catch (IllegalArgumentException iae) {

          errorHandler
              .fatalError(new SpreadSheetTaxonomyLoadException(fileName,
                -1,
                -1,
                "Invalid or undefined role. LinkRole="
                    + linkRole));
          }
        }

        // Locators are cached per extended link and element, so every reference of one concept in
        // one link shares a single "from" locator.
        Hashtable locatorTable = (Hashtable) this.locatorsByLink.get(xLinkDecl);
        if (locatorTable == null) {
          locatorTable = new Hashtable();
          this.locatorsByLink.put(xLinkDecl, locatorTable);
        }

        ReferenceLocator locatorFrom = (ReferenceLocator) locatorTable.get(el);

        if (locatorFrom == null) {// Create Locator

          locatorFrom = xLinkDecl.createReferenceLocator();
          locatorFrom.setLabel(LinkbaseUtils.createLocatorLabel(
              (short) 5, xLinkDecl, null, el,
              valueResolver, null));
          // Set Title 
          if(loadOption.isCreateTitleOnLocator()) {
            String title = valueResolver.getLocTitle((short) 5, el);
            locatorFrom.setTitle(title);
          }

          locatorTable.put(el, locatorFrom);
        }

        ReferenceLocator locatorTo = null;

        Reference reference = taxonomy.createReference();
        locatorTo = getOrCreateReferenceLocator(xLinkDecl, reference, el);
        // An empty node role leaves the locator's role unset. An invalid role is reported and the
        // reference is still created without it.
        if (nodeRole != null && nodeRole.length() > 0) {
          try {
            locatorTo.setRole(nodeRole);
          } catch (IllegalArgumentException iae) {

          errorHandler.error(new SpreadSheetTaxonomyLoadException(fileName,nRow,
            roleColumnOffset + columnInfo.getRoleColPos() +1,
            "Invalid role is defined. Skip putting role.  role=" + nodeRole));
          }
        }
        // Set Title 
        if(loadOption.isCreateTitleOnLocator()) {
          String title = valueResolver.getLocTitleRes((short) 5, el, reference);
          locatorTo.setTitle(title);
        }


        // create Arc and set Title
        arcRolePk = "http://www.xbrl.org/2003/arcrole/concept-reference";
        ReferenceArc referenceArc = xLinkDecl.createReferenceArc();
        referenceArc.setArcrole(arcRolePk);
        // Set Title 
        if(loadOption.isCreateTitleOnArc()) {
          String title = valueResolver.getArcTitleRes((short) 5, el, reference);
          referenceArc.setTitle(title);
        }

        LinkInformation info = xLinkDecl.createLinkInformation(locatorFrom,
            locatorTo, referenceArc);
        xLinkDecl.addLinkInformation(info);
        
        //add model
        
        referenceLink.addReference(el, reference);
        referenceLink.addLinkInformation(el, reference, info);

        // Add the reference parts.

        int partCount = refs[0].length; 
        for (int i = 0; i < partCount; i++) {
          String value = refs[2][i];
          // Empty part values are left out of the reference. The namespace prefix is registered
          // before the part is created.
          if (value == null || value.length() == 0) {
            continue;
          }

          // Add Prefix
          linkbase.putNamespacePrefix(refs[0][i], refs[3][i]);

          Part part = null;
          try {
            part = taxonomy.createPart(refs[0][i], refs[1][i], value);
          } catch (XBRLDataException xe) {
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(fileName, -1, -1, xe.getMessage() + "  Check the part header column. prefix=" + refs[3][i] + ", name=" + refs[1][i]));
          }
          reference.addPart(part);
        }
      }
    } 
    // The sheet ended while a header was still expected, so the last role block had no usable
    // header.
    if (mayBeHeaderRow) {
      errorHandler.error(new SpreadSheetTaxonomyLoadException(fileName,nRow,
        -1, "No header found for an extended link role. Check the header line. role: "
            + linkRole));
    }
    
  }

  private void buildPresentationTrees(TaxonomySet taxonomy) {
    LinkList list = taxonomy.getRootPresentationLinks(
        RelationLink.FILTER_RESOLVING_AND_ORDERING,
        null, null);
    int count = list.size();
    for (int i = 0; i < count; i++) {
      RelationLink link = (RelationLink) list.get(i);
      // Each root starts with an empty visited set, so an arc shared by two roots is walked in
      // both trees.
      addPresentationChildren(link, null, new HashSet());
    }
  }

  /**
   * Copies tuple structure from a presentation tree into schema content models. A node is added as
   * an optional ElementRef to the nearest tuple ancestor passed as parent. Tuples are given max
   * occurs -1 and items 1, both with min occurs 0. Roots have no parent and get no reference.
   */
  private void addPresentationChildren(RelationLink link,
      ElementDecl parent, HashSet ldSet) {
    ElementDecl elementDecl = (ElementDecl) link.getAnchor();
    LinkModelList list = link.getChildModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
    if (parent != null) {
      XMLSchema parentSchema = parent.getOwnerXMLSchema();
      ComplexContent complexContent = (ComplexContent) TaxonomySetAccessSupport
          .getContentTypeOfElementDecl(parent);

      // A parent without complex content or a model group gets a new complex content holding a
      // sequence before the first reference is added.
      if (complexContent == null) {
        complexContent = parentSchema.createComplexContent();
        parent.setContentType(complexContent);
      }
      ModelGroup mg = complexContent.getModelGroup();
      if (mg == null) {
        mg = parentSchema.createSequence();
        complexContent.setModelGroup(mg);
      }
      // Keeps an element from being referenced twice in the same content model when it appears
      // under several presentation paths.
      if (!containsElementDecl(mg, elementDecl)) {
        ElementRef elementRef = parentSchema.createElementRef(elementDecl);
        mg.addParticle(elementRef);
        if (elementDecl.isTupleDecl()) {
          elementRef.setMaxOccurs(-1);
          elementRef.setMinOccurs(0);
        } else {
          elementRef.setMaxOccurs(1);
          elementRef.setMinOccurs(0);
        }
      }
    }
    int count = list.size();
    for (int i = 0; i < count; i++) {
      RelationLinkModel model = (RelationLinkModel) list.get(i);
      RelationLink childLink = model.getChildRelationLink();
      LinkInformation info = model.getLinkInformation();
      // ldSet holds the arcs already followed in this root's tree. Each arc is walked once, which
      // keeps cyclic or repeated relationships from recursing forever.
      if (!ldSet.contains(info)) {
        ldSet.add(info);
        // Only a tuple becomes the parent of its children. Below an item the current parent is
        // passed on, so items nested under items still attach to the enclosing tuple.
        if (elementDecl.isTupleDecl()) {
          addPresentationChildren(childLink, elementDecl, ldSet);
        } else {
          addPresentationChildren(childLink, parent, ldSet);
        }
      }
    }
  }

  /**
   * Compares by identity, searching nested model groups recursively.
   */
  private boolean containsElementDecl(ModelGroup modelGroup,
      ElementDecl elementDecl) {
    ParticleList list = modelGroup.getParticles();
    int concatNo = list.size();
    for (int i = 0; i < concatNo; i++) {
      Particle particle = list.get(i);
      // particle types: 4 element reference, 5 element declaration, 7 group reference
      if (particle.getParticleType() == 4) {
        ElementRef elementRef = (ElementRef) particle;
        ElementDecl decl = elementRef.getElementDecl();
        if (decl == elementDecl) {
          return true;
        }
      } else if (particle.getParticleType() == 5) {
        ElementDecl decl = (ElementDecl) particle;
        if (decl == elementDecl) {
          return true;
        }
      } else if (particle.getParticleType() == 7) {
        return false;
      } else {
        ModelGroup child = (ModelGroup) particle;
        if (containsElementDecl(child, elementDecl)) {
          return true;
        }
      }
    }
    return false;
  }

}
