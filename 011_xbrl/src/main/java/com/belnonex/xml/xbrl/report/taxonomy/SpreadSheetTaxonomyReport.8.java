package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public class SpreadSheetTaxonomyReport {

    private TaxonomySetAccessSupport taxonomySetAccess = null;
    private XMLServiceManager xmlServiceManager = new XMLServiceManager();
    private String nameSetting = null;
    private String defaultLanguage = "en";
    private Hashtable schemaByDocument = null;
    /**
     * By default messages are printed to standard output, and a fatal error also throws.
     */
    private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
    private SpreadSheetTaxonomyReportOption reportOption = null;
    private OverviewReportColumnListController columnListController = null;
    private CommentResolveFunction commentResolver = null;
    private boolean flagSetting = false;
    private String textSetting = null;

    private void buildReferenceLinkSheet(Worksheet sheet, boolean isOverviewSheet) {
        sheet.setName("Reference Link");
        Table table = sheet.getTable();
        TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
        ReferenceLink rfLink = taxonomySet.getReferenceLink();
        List erLinkRoles = taxonomySetAccess.getExtendedLinkRoles((short) 5);
        // An overview sheet with no link roles still gets a link-role row, a blank row and a
        // column header row.
        if ( isOverviewSheet && erLinkRoles.size() == 0 ) {
            writeLinkRoleRow("", table);
            addRow(new Style[] {Constants.STYLE_NOBORDER_CELL},
                    new String[] {""}, "String", table);
            addHeaderRow(0,table);
        }
        int partCount = 0;
        String[][] prtRoleAndLocalName = null;
        if (columnListController != null) {
            prtRoleAndLocalName = columnListController.getReferenceSheetUriAndLocals();
        }
        for ( int idx = 0; idx < erLinkRoles.size(); idx++ ) {
            String role = (String) erLinkRoles.get(idx);
            // A role with no definition gets an empty definition row.
            String roleDefinition = XWandUtils.getDefinition(taxonomySet, role) == null
                    ? "" : XWandUtils.getDefinition(taxonomySet, role).getValue();
            writeLinkRoleRow(role, table);
            // Definition row 
            writeDefinitionRow(roleDefinition, table);
            addPrefixRow(7, prtRoleAndLocalName[0], table);
            addPartHeaderRow(prtRoleAndLocalName[1], table);
            // Overview sheets carry only the per-role header rows, not the references themselves.
            if ( ! isOverviewSheet ) {
                addReferenceRows(rfLink, prtRoleAndLocalName, role, table);                    
            }
            addBlankRows(table);
        }
        
        // Without a column controller no part columns are counted, leaving 8 columns: six fixed,
        // base schema and comment.
        int partSize = 6 
                          + partCount 
                          + 1                          // base schema
                          + 1;                        // comment
        if ( this.columnListController != null ) {
            partSize = 6 + prtRoleAndLocalName[0].length + 1 + 1;
        }
        String[] widths = new String[partSize];                     // 6 -> "#","prefix","name","label","verbose","role"
        Style[] styles = new Style[partSize];
        for ( int idx = 0; idx < widths.length; idx++ ) {
    		styles[idx] = Constants.STYLE_NOBORDER_CELL;
        	widths[idx] = String.valueOf(60);
        }
        // The first six and last two columns get fixed widths. Every part column in between keeps
        // the default of 60.
        widths[0] = String.valueOf(51);
        widths[1] = String.valueOf(57);
        widths[2] = String.valueOf(150);
        widths[3] = String.valueOf(150);
        widths[4] = String.valueOf(200);
        widths[5] = String.valueOf(203.25);
        widths[widths.length-2] = String.valueOf(57);
        widths[widths.length-1] = String.valueOf(230.75);
        XMLSpreadSheetDataManager.addColumn(styles, widths, table);
        WorksheetOptions options = sheet.getWorksheetOptions();
        options.setSplitVertical(5);
        // The auto-filter and horizontal split are set only for exactly one link role. With
        // several roles the sheet holds one header block per role.
        if( erLinkRoles.size() == 1 ) {
            sheet.createAutoFilter().setWindowLocation(4,5,1,partSize);
            options.setSplitHorizontal(4);
        }
    }

    /**
     * partCount must equal the total number of part local names over all part namespaces.
     * Otherwise the header array is too short, or its trailing cells stay null.
     */
    private void addHeaderRow(int partCount, Table table) {
        int partSize = 6 
                          + partCount 
                          + 1 
                          + 1;
        String[] headers = new String[partSize];
        Style[] headerStyles = new Style[partSize];
        for( int l = 0; l < headerStyles.length; l++ ) {
            headerStyles[l] = Constants.STYLE_COLUMN_HEAD;
        }
        headers[0] = "#";
        headers[1] = "prefix";
        headers[2] = "name";
        headers[3] = "label";
        headers[4] = "verbose";
        headers[5] = "role";

        int j = 6;
        List partNamespaces = taxonomySetAccess.getPartNamespaces();
        for ( int l = 0; l < partNamespaces.size(); l++ ) {
            String ns = (String) partNamespaces.get(l);
            List partLocalNames = taxonomySetAccess.getPartLocalName(ns);
            for ( int k = 0; k < partLocalNames.size(); k++ ) {
                String partLocalName = (String) partLocalNames.get(k);
                headers[j++] = partLocalName;
            }
        }
        headers[j++] = "base schema";
        headers[j++] = "comment";
        addRow(headerStyles, headers, "String", table);
    }

    private void addReferenceRows(ReferenceLink rfLink, String[][] prtRoleAndLocalName, String linkRole, Table table) 
    {
        // Column layout is 6 fixed + one per part + base schema + comment. With 3 parts a row has
        // 11 cells. prtRoleAndLocalName[0] (namespaces) and [1] (local names) must be the same
        // length, as they are read pairwise.
        int partSize = 6 
                       + prtRoleAndLocalName[0].length 
                       + 1                          // base schema
                       + 1;                        // comment
        String[] texts = new String[partSize];
        Style[] styles = new Style[partSize];
        styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for( int i = 1; i < styles.length; i++ ) {
            styles[i] = Constants.STYLE_NOBORDER_CELL;
        }
        styles[styles.length - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
        // referenceDetailNo restarts at 1 on each call, so the "#" column counts reference rows
        // within one link role's block.
        int referenceNo = 1, referenceDetailNo = 1;
        AnchorList anchorList = rfLink.getAnchors();
        for ( int l = 0; l < anchorList.size(); l++ ) {
            ElementDecl decl = (ElementDecl) anchorList.get(l);
            XMLSchema ownerXMLSchema = decl.getOwnerXMLSchema();
            ArrayList linkbases = TaxonomySetAccessSupport.getLinkbasesUsedInReferenceLink(decl,
                                                                                  schemaByDocument);
            for ( int k = 0; k < linkbases.size(); k++ ) {
                boolean outputThis = true;
                texts[0] = String.valueOf(referenceNo++);
                // With the option on, the name and label columns are filled only for the concept's
                // first linkbase. Later linkbases start with them blank.
                if ( reportOption.optimizeElementNameOutputInReferenceLink() ){
                    outputThis = k == 0;
                }
                if ( outputThis ) {
                    texts[1] = ownerXMLSchema.getNamespacePrefix(
                                                      ownerXMLSchema.getTargetNamespace());
                    texts[2] = decl.getName();
                    texts[3] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  "http://www.xbrl.org/2003/role/label",
                                                  reportOption.isLanguageCodeCaseSensitive());
                    // Falls back to a lookup with no role when the standard label is missing or
                    // empty.
                    if (texts[3] == null || texts[3].length() == 0) {
                        texts[3] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  null,
                                                  reportOption.isLanguageCodeCaseSensitive());
                    }
                    texts[4] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  "http://www.xbrl.org/2003/role/verboseLabel",
                                                  reportOption.isLanguageCodeCaseSensitive());
                } else {
                    texts[1] = "";
                    texts[2] = "";
                    texts[3] = "";
                    texts[4] = "";
                }
                XMLSchema linkbase = (XMLSchema) linkbases.get(k);
                // Identity check: a reference held in the concept's own schema leaves "base
                // schema" empty. Any other linkbase shows its target namespace prefix.
                if (linkbase == ownerXMLSchema) {
                    texts[texts.length-2] = "";
                } else {
                    texts[texts.length-2] = linkbase.getNamespacePrefix(
                                                      linkbase.getTargetNamespace());
                }
                LinkModelList rModelList = rfLink.getResourceModels(decl,
                                               ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                               linkRole,
                                               "http://www.xbrl.org/2003/arcrole/concept-reference");
                for ( int idx = 0; idx < rModelList.size(); idx++ ) {
                    ResourceLinkModel rModel = (ResourceLinkModel) rModelList.get(idx);
                    LinkInformation linkInfo = rModel.getLinkInformation();
                    
                    // Only references whose arc lives in the current linkbase are written. Each
                    // reference then appears once, under the linkbase that declares it, not once
                    // per linkbase of the concept.
                    if (schemaByDocument.get(linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument()) != linkbase) {
                        continue;
                    }
                    Reference reference = (Reference) rModel.getResource();
                    texts[5] = linkInfo.getDestLocator().getRole();
                    // A reference with no locator role is written with the standard reference
                    // role, and a warning is raised instead of an error.
                    if ( texts[5] == null || texts[5].length() == 0 ) {
                    	texts[5] = "http://www.xbrl.org/2003/role/reference";
                        errorHandler.warning(
                            new SpreadSheetTaxonomyReportException("Reference Link",
                                -1, -1,
                                "The reference with no role is found. It is processed as having the role 'http://www.xbrl.org/2003/role/reference'.  Check reference linkbase. concept:" 
                                    + decl.toString()  
                                    + ", extended link role:" 
                                    + linkRole));
                    }
                    // Part values start at column index 6, right after "#", prefix, name, label,
                    // verbose and role, matching addPartHeaderRow.
                    int c = 6;
                    for ( int m = 0; m < prtRoleAndLocalName[0].length; m++ ) {
                        String partRole = prtRoleAndLocalName[0][m];
                        String partLocalName = prtRoleAndLocalName[1][m];
                        String partValue = null;
                        TaxonomySetAccessSupport.ReferenceValue rsSet = 
                            TaxonomySetAccessSupport.getReferenceValue(reference,
                                                                       partRole,
                                                                       partLocalName);
                        if(rsSet != null){
                            partValue = rsSet.value;
                            if( rsSet.hasError ) {
                                // rowIdx is taken before the row is added, so rowIdx + 1 is the
                                // 1-based number of the row about to be written. c + 1 is the
                                // 1-based column of this part.
                                int rowIdx = table.getRows().size();
                                errorHandler.error(
                                    new SpreadSheetTaxonomyReportException("Reference Linkbase",
                                                         rowIdx +1, c+1,
                                                         "Duplicate part elements found in the same reference. Put all values into a cell. Check taxonomy. concept:" 
                                                            + decl.toString() 
                                                            + ", part:{" 
                                                            + partRole 
                                                            + "}" 
                                                            + partLocalName));
                                
                            }
                        }
                        // A part the reference lacks leaves a null cell, keeping later part
                        // columns aligned with the header.
                        texts[c++] = partValue;
                    }
                    texts[texts.length-1] = resolveComment(rModel);
                    texts[0] = String.valueOf(referenceDetailNo++);
                    Row row = addRow(styles, texts, "String", table);
                    // texts is reused for every row. With the option on, clearing the name and
                    // label columns after the first written row leaves them filled only on a
                    // concept's first reference row.
                    if ( reportOption.optimizeElementNameOutputInReferenceLink() ){
                        texts[1] = "";
                        texts[2] = "";
                        texts[3] = "";
                        texts[4] = "";
                    }
                    // The first cell is written as a number so "#" sorts numerically; its style
                    // was set to the numeric style above.
                    if ( row!=null && row.size() > 0 ) {                        
                       row.get(0).setType("Number");
                    }
                }
            }
        }
    }

    /**
     * Writes one header row of namespace prefixes above the part columns. Adjacent parts with the
     * same prefix share one merged cell. Prefixes p, p, q give cell "p" merged across 1, then cell
     * "q". An empty array still adds an empty row.
     */
    private void addPrefixRow(int start, String[] prts, Table table) {
        RowList rowList = table.getRows();
        Row row = createRow();
        Cell cell = null;
        for ( int l = 0; l < prts.length; l++ ) {
            String namespace = prts[l];
            String prefix = taxonomySetAccess.getPrefix(namespace);
            // Only consecutive equal prefixes merge. The same prefix after a different one starts
            // a new cell.
            if ( cell != null  &&  cell.getValue().equals(prefix) ) {
                cell.setMergeAcross(cell.getMergeAcross() + 1);
            } 
            else {
                Cell newCell = new Cell();
                // Only the first cell gets an explicit index (start, 1-based, 7 = first part
                // column). Later cells follow it without gaps.
                if ( cell == null ) {
                    newCell.setIndex(start);
                }
                cell = newCell;
                cell.setValue(prefix);
                cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                cell.setType("String");
                cell.setMergeAcross(0);
                row.add(cell);
            }
        }
        rowList.add(row);
    }

    private void addPartHeaderRow(String[] localNames, Table table) {
        int partSize = 6 
                       + localNames.length 
                       + 1 
                       + 1;
        String[] headers = new String[partSize];
        Style[] headerStyles = new Style[partSize];
        for( int l = 0; l < headerStyles.length; l++ ) {
            headerStyles[l] = Constants.STYLE_COLUMN_HEAD;
        }
        headers[0] = "#";
        headers[1] = "prefix";
        headers[2] = "name";
        headers[3] = "label";
        headers[4] = "verbose";
        headers[5] = "role";

        int j = 6;
        for ( int k = 0; k < localNames.length; k++ ) {
            String localName = localNames[k];
            headers[j++] = localName;
        }
        headers[j++] = "base schema";
        headers[j++] = "comment";
        addRow(headerStyles, headers, "String", table);
    }  
    
    /**
     * Write the contents to each cell related to relation ship tree.
     * 
     * @param linkB
     *            Relation ship element.
     * @param linkModel
     *            LinkModel of relation element.
     * @param parentConcept
     *            Concept of the parent element.
     * @param linkRole
     *            Role of a extended link.
     * @param root
     *            Value passed down to each row of the tree.
     * @param depth
     *            The relative depth of relation.
     * @param arcArcrole
     *            Arcrole of relation.
     * @param table
     *            Table element of entry destination.
     * @param loopDetector
     *            The stack of link, for detecting loop.
     * @param loopDetectorForAll
     *            The HashSet of key, for detecting loop.
     */
    private void writeRelationTree(RelationLink linkB,
            RelationLinkModel linkModel, String parentConcept, String linkRole,
            String root, int depth, String arcArcrole, Table table,
            Stack loopDetector, HashSet loopDetectorForAll) {
        // loopDetector holds the links on the current path only. It is pushed here and popped at
        // the end, so a link may appear again under a different branch but never twice on one
        // path.
        loopDetector.push(linkB);

        /* Select an output method by the type of relation.        */
        if ( linkB instanceof CalculationLink ) {
            addCalculationLinkRow((CalculationLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        } else if ( linkB instanceof DefinitionLink ) {
            addDefinitionLinkRow((DefinitionLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        } else {
            addPresentationLinkRow((PresentationLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        }
        
        LinkModelList modelList = linkB.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, null);
        for ( int idxOutArcs = 0; idxOutArcs < modelList.size(); idxOutArcs++){
            RelationLinkModel model = (RelationLinkModel)modelList.get(idxOutArcs);
            RelationLink childRelationLink = model.getChildRelationLink();
            ArrayList outArcsKeyList = collectMatchingArcs(linkB.getLinkInformationList(childRelationLink, linkRole,
                                           model.getLinkInformation().getArc().getArcrole()), model.getLinkInformation());
            List outArcsKey = null;
            // outArcsKey stays null when no arcs match. The loop below then never runs, so the
            // null is never copied into a HashSet.
            if (outArcsKeyList.size() > 0) {
                outArcsKey = new ArrayList();
                for ( int i = 0; i < outArcsKeyList.size(); i++ ) {
                    outArcsKey.add(((Object[]) outArcsKeyList.get(i))[0]);
                }
            }
            for ( int ri = 0; ri < outArcsKeyList.size(); ri++ ) {
                // Each entry is an Object[] of {String key, LinkInformation}. The key becomes the
                // child's arcArcrole, and the link information supplies the child's link model.
                Object[] keyList = (Object[]) outArcsKeyList.get(ri);
                String key = (String) keyList[0];
                LinkInformation linkInfo = (LinkInformation) keyList[1];
                // Relation keys already written on this path are skipped.
                if ( !loopDetectorForAll.contains(key) ) {
                    ElementDecl decl = (ElementDecl) linkB.getAnchor();
                    // parentConcept is replaced with this link's own anchor, so every child row
                    // names its direct parent concept rather than the value passed in.
                    parentConcept = TaxonomySetAccessSupport.createQNameString(decl);

                    // A child already on the current path would close a cycle, so it is skipped
                    // rather than recursed into.
                    if ( !loopDetector.contains(childRelationLink) ) {

                        // Each child gets its own copy of the visited-key set, so keys added
                        // inside one subtree never hide arcs from its siblings. The copy holds the
                        // keys seen so far plus the other keys that link this same parent to the
                        // same child, excluding the key being followed.
                        HashSet tmpSet = new HashSet(loopDetectorForAll);
                        HashSet tmpOutArcs = new HashSet(outArcsKey);
                        tmpOutArcs.remove(key);
                        tmpSet.addAll(tmpOutArcs);
                        writeRelationTree(childRelationLink, (RelationLinkModel) linkInfo.getOwnerLinkModel(), parentConcept,
                                linkRole, root, depth + 1, key, table,
                                loopDetector, tmpSet);
                    }
                }
            }
        }
        // Must match the push at entry. Otherwise links from a finished branch would block their
        // reuse in sibling branches.
        loopDetector.pop();
    }

    private String resolveComment(Object model){
        return TaxonomySetAccessSupport.getComment(commentResolver, model);
    }
    
    
    private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyReportErrorHandler {
        
        SpreadSheetTaxonomyReportErrorHandler delegate;
        
        ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyReportErrorHandler delegate) {
            this.delegate = delegate;
        }
        
        /**
         * The delegate sees the fatal error first, then it is rethrown, so a fatal error always
         * ends report building whatever the delegate does. This compiles only because the
         * exception type is unchecked.
         */
        public void fatalError(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.fatalError(exception);
            }
            throw exception;
        }

        /**
         * Errors, warnings and information are only passed on and never stop processing. A null
         * delegate drops them silently.
         */
        public void error(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.error(exception);
            }
        }

        public void warning(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.warning(exception);
            }
        }
        
        public void information(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.information(exception);
            }
        }
    }
    
    private class DefaultErrorHandler implements SpreadSheetTaxonomyReportErrorHandler {
        
        public void fatalError(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[FATAL ERROR] " + exception.getMessage());
        }
        
        public void error(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[ERROR      ] " + exception.getMessage());
        }
        
        public void warning(SpreadSheetTaxonomyReportException exception) {
            System.out.println("[WARNING    ] " + exception.getMessage());
        }
        
        public void information(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[INFORMATION] " + exception.getMessage());
        }
    }
    
    private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler {
    	
    	public void process(int progress, String message) {
    		System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
    	}
    
    }
    
    private static class ValueAndComment {
        public String value;
        public String comment;
        
        public ValueAndComment(String value, String comment) {
            this.value = value;
            this.comment = comment;
        }
    }
        
    /*
     * Creates a new Worksheet object.
     * 
     * @return a new Worksheet object.
     */
    private Worksheet createWorksheet() {
        Worksheet sheet = new Worksheet();
        sheet.getTable().setDefaultRowHeight(null);
        return sheet;
    }
        
    /*
     * Creates a new Row object.
     * 
     * @return a new Row object.
     */
    private Row createRow() {
        return createDefaultRow();
    }

    /*
     * Creates a new Row object.
     * 
     * @return a new Row object.
     */
    private static Row createDefaultRow() {
        Row row = new Row();
        row.setAutoFitHeight(null);
        return row;
    }
    
    /*
     * Creates a Row in accordance with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueType A cell type.
     * @param table the object of Table where a row is added.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String valueType, Table table) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueType, table);
	    // Rows from the data manager are given the same null auto-fit height as rows from
	    // createDefaultRow.
	    row.setAutoFitHeight(null);
	    return row;
	}

    /*
     * Creates a Row with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueTypes A array of a cell type.
     * @param table The object of Table where a row is added.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String[] valueTypes, Table table) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueTypes, table);
	    row.setAutoFitHeight(null);
	    return row;
	}

    /*
     * Creates a Row with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueTypes A array of a cell type.
     * @param table The object of Table where a row is added.
     * @param isLink Flag passed on to XMLSpreadSheetDataManager.addRow.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String[] valueTypes, Table table, boolean isLink) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueTypes, table, isLink);
	    row.setAutoFitHeight(null);
	    return row;
	}
    
    /*
     * Extract specific range of character strings. When copyStringRange(data,1,3) is called for the data array of, {"apple", "banana","cherry","dog"},
     * the array of {"banana","cherry"} is returned.
     * 
     * @param values original array.
     * @param from start point of range.
     * @param to end point of range.
     * @return a part array of range from.
     * @throws IllegalArgumentException is illegal argument.
     */
    private String[] copyStringRange(String[] values, int from, int to){
    	int rawDataLength = values.length;
    	int length = to - from;
    	// from must be a valid index, so a range of an empty array, or one starting at
    	// values.length, throws even when it would be empty. to is exclusive.
    	if(from >= 0 && to >= 0 && from < values.length && to <= values.length
    			&& length >= 0 && length <= rawDataLength){
    		String[] retVal = new String[length];
    		System.arraycopy(values, from, retVal, 0, length);
    		return retVal;
    	}
    	throw new IllegalArgumentException();
    }
    
    /**
     * Extract specific range of Styles. When copyStyleRange(data,1,3) is called for an array of four Styles,
     * the array of the second and third Style is returned.
     * 
     * @param targets original array.
     * @param from start point of range.
     * @param to end point of range.
     * @return a part array of range from.
     * @throws IllegalArgumentException is illegal argument.
     */
    private  Style[] copyStyleRange(Style[] targets, int from, int to){
    	int rawDataLength = targets.length;
    	int length = to - from;
    	// Same range rules as copyStringRange: from must index an existing element and to is
    	// exclusive.
    	if(from >= 0 && to >= 0 && from < targets.length && to <= targets.length
    			&& length >= 0 && length <= rawDataLength){
    		Style[] retVal = new Style[length];
    		System.arraycopy(targets, from, retVal, 0, length);
    		return retVal;
    	}
    	throw new IllegalArgumentException();
    }
}
