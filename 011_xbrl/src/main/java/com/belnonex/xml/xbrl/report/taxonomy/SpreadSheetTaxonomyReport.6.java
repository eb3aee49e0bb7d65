package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * Builds worksheets that list the presentation and calculation relations of a taxonomy set. One
 * presentation sheet holds all roles. Calculation output is either one sheet per role or all roles
 * stacked on one sheet.
 */
public class SpreadSheetTaxonomyReport {

    /**
     * Taxonomy Set.
     */
    private TaxonomySetAccessSupport taxonomySetAccess = null;

    /**
     * XMLServiceManager.
     */
    private XMLServiceManager xmlServiceManager = new XMLServiceManager();

    /**
     * Workbook.
     */
    private Workbook workbook = null;

    /**
     * Company name.
     */
    private String company = null;

    /**
     * Default Language.
     */
    private String defaultLanguage = "en";

    /**
     * Label role.
     */
    private String labelRole = "http://www.xbrl.org/2003/role/label";

    /**
     * set of schema and name spaces.
     */
    private Hashtable schemaByDocument = null;

    /**
     * progress event handler.
     */
    private TaxonomyReportProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();

    /**
     * SpreadSheetTaxonomyReportOption instance.
     */
    private SpreadSheetTaxonomyReportOption reportOption = null;

    /**
     * Controller of overview report column list.
     */
    private OverviewReportColumnListController columnListController = null;

    /**
     * progress make status.
     */
    private boolean enabled = false;

    /**
     * An absolute path to be taxonomy entry URI.
     */
    private String baseUri = null;

    /**
     * fill presentation sheet.
     * 
     * @param sheet
     *            worksheet
     * @param cagregate
     *            cagregate
     */
    private void fillPresentationSheet(Worksheet sheet,
                                       boolean cagregate) {

        String sheetName = "Presentation Link";
        sheet.setName(sheetName);
        Table table = sheet.getTable();

        // set head.
        Style[] headStyle = this.presentationHeadStyles();
        String[] headStr = this.presentationHeaders();
        Style[] bodyStyle = this.presentationBodyStyles();
        String[] columnWidths = this.presentationColumnWidths();

        // Get All roles for presentation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 1);

        // In aggregate mode with no roles, the loop below writes nothing. An empty role row and a
        // header are written so the sheet still has its layout.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                writeLinkRoleRow("", table); // extended link role
                this.addRow(headStyle, headStr, "String", table);
            }
        }

        // Get Presentation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Presentation link roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            // A role without a definition gets an empty string rather than null.
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // Either each role gets its own block of role row, definition row and header, or role
            // and definition fill the first two columns of every row. In the second case the
            // header is written once, before the first role.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
                this.addRow(headStyle, headStr, "String", table); // set head
                                                                  // column
            } else {
                if (roleIndex == 0) {
                    this.addRow(headStyle, headStr, "String", table); // set head
                                                                      // column
                }
            }

            // Aggregate mode writes only role and header rows; no relation trees are walked.
            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootPresentationLinks(
                                                                          RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                          role,
                                                                          null);
                for (int i = 0; i < roots.size(); i++) {
                    // get PresentationLink
                    PresentationLink rootLink = (PresentationLink) roots.get(i);
                    // Each root tree starts with an empty stack and set, so nothing carries over
                    // between roots or roles.
                    this.writePresentationRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }

            }

            // Blank rows separate role blocks. With role columns in the rows all roles form one
            // continuous table, so none are added.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                this.addBlankRows(table);
            }

        }

        // add column
        XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

        // With role and definition output as columns (off = 2), the panes split after column 4 and
        // row 1. Otherwise they split after column 2 and row 3, below the first block's role,
        // definition and header rows. For example, off 0 gives split vertical 2 and horizontal 3.
        int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        WorksheetOptions option = sheet.getWorksheetOptions();
        option.setSplitVertical(2 + off);

        // The filter and horizontal split assume a single header row at a fixed position. That
        // holds only with one role block, or when role columns are in the rows. With several role
        // blocks each block repeats its own header, so neither is set.
        if ((extendedLinkRoles.size() == 1) || reportOption.outputExtendedLinkRoleInRelationLink()) {
            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }

    }

    /**
     * add row of presentation link data.
     * 
     * @param linkRelation
     *            link relation.
     * @param rootLink
     *            root presentation linkbase
     * @param depth
     *            depth of tree; for indent of name.
     * @param parentName
     *            the name of the parent link model.
     * @param role
     *            extended link role
     * @param roleDefinition
     *            definition of extended link role
     * @param systemId
     *            DOM systemId of xlinkDecl.
     * @param col
     *            the list of column.
     */
    private void addPresentationLinkRow(PresentationLink rootLink,
                                        RelationLinkModel linkRelation,
                                        int depth,
                                        String parentName,
                                        String role,
                                        String roleDefinition,
                                        String systemId,
                                        Table col) {
        // The two leading columns for role and definition exist only when that option is on. Every
        // index below is shifted by columnOffset, so 11 values become 13. The indices must follow
        // the order of presentationHeaders.
        int columnOffset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        String[] values = new String[11 + columnOffset];
        Style[] styles = this.presentationRowStyles();
        String[] types = this.presentationColumnTypes();
        ElementDecl elementDecl = (ElementDecl) rootLink.getAnchor();
        XMLSchema schema = elementDecl.getOwnerXMLSchema();

        if (reportOption.outputExtendedLinkRoleInRelationLink()) {
            values[0] = role; // extended link role
            values[1] = roleDefinition; // extended link role definition
        }
        values[0 + columnOffset] = schema.getNamespacePrefix(schema.getTargetNamespace()); // prefix
        // presentationRowStyles builds a new array on each call, so swapping in the indented style
        // for the name cell affects this row only.
        styles[1 + columnOffset] = this.getIndentedStyle(styles[1 + columnOffset], depth);
        values[1 + columnOffset] = elementDecl.getName(); // name
        int effDepth = depth;
        values[3 + columnOffset] = String.valueOf(effDepth); // depth

        values[6 + columnOffset] = parentName; // parent
        // A null linkRelation marks a root row. It has no arc, so order, priority, arcrole,
        // preferred label, systemid and comment stay empty.
        if (linkRelation == null) {
            values[4 + columnOffset] = ""; // order
            values[5 + columnOffset] = ""; // priority
            values[7 + columnOffset] = ""; // arcrole
            values[8 + columnOffset] = ""; // preferredlabel
            values[9 + columnOffset] = ""; // systemid
            // Try the standard label role first; if that yields null or an empty string, retry
            // with a null role.
            values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive()); // label
            if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
                // default label not found
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, reportOption.isLanguageCodeCaseSensitive());
            }
            values[10 + columnOffset] = ""; // comment

        } else {
            PresentationArc presentationArc = (PresentationArc) linkRelation.getLinkInformation().getArc();
            // Order is rendered as a double, e.g. 1 becomes "1.0" and 2.5 stays "2.5". The column
            // is typed Number with a decimal style.
            values[4 + columnOffset] = Double.toString(presentationArc.getOrder()); // order
            values[5 + columnOffset] = Integer.toString(presentationArc.getPriority()); // priority
            values[7 + columnOffset] = presentationArc.getArcrole(); // arcrole
            String preferredLabel = presentationArc.getPreferredLabel();
            // Without a preferred label, the label falls back as it does for roots. The preferred
            // label cell shows an empty string rather than null.
            if ((preferredLabel == null) || (preferredLabel.length() == 0)) {
                preferredLabel = "";
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive()); // label
                if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
                    // default label not found
                    values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, reportOption.isLanguageCodeCaseSensitive());
                }
            } else {
                // With a preferred label, only that role is looked up, with no fallback to the
                // standard or null role.
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, preferredLabel, reportOption.isLanguageCodeCaseSensitive()); // label
            }
            values[8 + columnOffset] = preferredLabel; // preferred label
            // The system id is shown relative to baseUri.
            values[9 + columnOffset] = TaxonomySetAccessSupport.getRelativeId(systemId, this.baseUri); // systemid
            values[10 + columnOffset] = this.resolveComment(linkRelation); // comment
        }
        this.addRow(styles, values, types, col);
    }

    /**
     * get Presentation head style.
     * 
     * @return presentation head style
     */
    private Style[] presentationHeadStyles() {
        // Thirteen entries in header order. This must keep the same length and order as
        // presentationHeaders, presentationBodyStyles, presentationColumnWidths,
        // presentationRowStyles and presentationColumnTypes.
        Style[] headStyle = new Style[]{Constants.STYLE_COLUMN_HEAD, // extended
                                                                     // link
                                                                     // role
                Constants.STYLE_COLUMN_HEAD, // definition
                Constants.STYLE_COLUMN_HEAD, // prefix
                Constants.STYLE_COLUMN_HEAD, // name
                Constants.STYLE_COLUMN_HEAD, // label
                Constants.STYLE_COLUMN_HEAD, // depth
                Constants.STYLE_COLUMN_HEAD, // order
                Constants.STYLE_COLUMN_HEAD, // priority
                Constants.STYLE_COLUMN_HEAD, // parent
                Constants.STYLE_COLUMN_HEAD, // arcrole
                Constants.STYLE_COLUMN_HEAD, // preferredLabel
                Constants.STYLE_COLUMN_HEAD, // systemId
                Constants.STYLE_COLUMN_HEAD // comment
        };
        // Drops the role and definition entries when they are not output as columns. Every
        // parallel array is trimmed the same way, which keeps headers, styles, widths and types
        // aligned.
        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStyle = copyStyleRange(headStyle, 2, headStyle.length);
        }
        return headStyle;
    }

    /**
     * get Presentation head strings.
     * 
     * @return presentation head strings
     */
    private String[] presentationHeaders() {
        String[] headStr = new String[]{"extended link role", // extended
                                                              // link role
                "definition", // definition
                "prefix",     // prefix
                "name",       // name
                "label",      // label
                "depth",      // depth
                "order",      // order
                "priority",   // priority
                "parent",     // parent
                "arcrole",    // arcrole
                "preferredLabel", // perferred label
                "systemid",   // systemId
                "comment"     // comment
        };
        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStr = copyStringRange(headStr, 2, headStr.length);
        }

        return headStr;
    }

    /**
     * get Presentation body style.
     * 
     * @return presentation body style
     */
    private Style[] presentationBodyStyles() {
        Style[] bodyStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                       // link
                                                                       // role
                Constants.STYLE_NOBORDER_CELL,   // definition
                Constants.STYLE_NOBORDER_CELL,   // prefix
                Constants.STYLE_NOBORDER_CELL,   // name
                Constants.STYLE_NOBORDER_CELL,   // label
                Constants.STYLE_NOBORDER_CELL,   // depth
                Constants.STYLE_NOBORDER_CELL,   // order
                Constants.STYLE_NOBORDER_CELL,   // priority
                Constants.STYLE_NOBORDER_CELL,   // parent
                Constants.STYLE_NOBORDER_CELL,   // arcrole
                Constants.STYLE_NOBORDER_CELL,   // preferredLabel
                Constants.STYLE_NOBORDER_CELL,   // systemId
                Constants.STYLE_NOBORDER_CELL    // comment
        };

        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStyleRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get Presentation column width.
     * 
     * @return presentation column width
     */
    private String[] presentationColumnWidths() {
        // Widths are text, one per column in header order; the same trim at index 2 keeps them
        // aligned with the headers.
        String[] bodyStyle = new String[]{"180",  // extended
                                                  // link
                                                  // role
                "180",  // definition
                "51",   // prefix
                "229.5", // name
                "292.5", // label
                "33",   // depth
                "33",   // order
                "39.75", // priority
                "60",   // parent
                "230.25", // arcrole
                "237",  // preferredLabel
                "180",  // systemId
                "230.75" // comment
        };

        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStringRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get Presentation row style.
     * 
     * @return presentation row style
     */
    private Style[] presentationRowStyles() {
        // Depth and priority use numeric styles and order a decimal one, matching the Number types
        // in presentationColumnTypes. Comments wrap.
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                      // link
                                                                      // role
                Constants.STYLE_NOBORDER_CELL,    // definition
                Constants.STYLE_NOBORDER_CELL,    // prefix
                Constants.STYLE_NOBORDER_CELL,    // name
                Constants.STYLE_NOBORDER_CELL,    // label
                Constants.STYLE_NOBORDER_NUM_CELL, // depth
                Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL, // order
                Constants.STYLE_NOBORDER_NUM_CELL, // priority
                Constants.STYLE_NOBORDER_CELL,    // parent
                Constants.STYLE_NOBORDER_CELL,    // arcrole
                Constants.STYLE_NOBORDER_CELL,    // preferredLabel
                Constants.STYLE_NOBORDER_CELL,    // systemId
                Constants.STYLE_NOBORDER_WRAP_CELL // comment wordwrap
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            rowStyle = copyStyleRange(rowStyle, 2, rowStyle.length);
        }
        return rowStyle;
    }

    /**
     * get Presentation column types.
     * 
     * @return presentation column types
     */
    private String[] presentationColumnTypes() {
        // Depth, order and priority are Number; every other column is String.
        String[] types = new String[]{"String", // extended
                                                // link
                                                // role
                "String", // definition
                "String", // prefix
                "String", // name
                "String", // label
                "Number", // depth
                "Number", // order
                "Number", // priority
                "String", // parent
                "String", // arcrole
                "String", // preferredLabel
                "String", // systemId
                "String" // comment
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            types = copyStringRange(types, 2, types.length);
        }
        return types;
    }

    /**
     * collects the arcs equivalent to the given one, keeping the one with the
     * highest priority for each systemId and skipping prohibited ones.
     * 
     * @param arcs
     *            LinkInformation List
     * @param la
     *            LinkInformation
     * @return arraylist of Object[systemId, LinkInformation]
     */
    private ArrayList collectMatchingArcs(LinkInformationList arcs,
                                          LinkInformation la) {
        // systemIds records documents in the order first seen, since the HashMap keeps no order.
        // The result follows that order.
        HashMap systemIdMap = new HashMap();
        ArrayList<String> systemIds = new ArrayList<String>();
        ArrayList arcsList = new ArrayList();

        for (int i = 0; i < arcs.size(); i++) {
            LinkInformation arc = arcs.get(i);
            // Only arcs equivalent to la are grouped. They are keyed by the system id of the
            // document that owns the arc's link.
            if (this.isEquivalentArc(arc.getArc(), la.getArc())) {
                String systemId = arc.getArc().getOwnerXLinkDecl().getOwnerDocument().getSystemId();
                if (!systemIds.contains(systemId)) {
                    systemIds.add(systemId);
                }
                LinkInformation orgRa = (LinkInformation) systemIdMap.get(systemId);
                if (orgRa == null) {
                    systemIdMap.put(systemId, arc);
                } else {
                    if (orgRa != null) {
                        // A higher priority replaces the kept arc; on equal priority the first one
                        // seen stays.
                        if (orgRa.getArc().getPriority() < arc.getArc().getPriority()) {
                            systemIdMap.put(systemId, arc);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < systemIds.size(); i++) {
            Object key = systemIds.get(i);
            LinkInformation ra = (LinkInformation) systemIdMap.get(key);
            // Prohibition is checked after priority is resolved. If a document's winning arc is
            // prohibited, that document is left out entirely, even when it has lower-priority arcs
            // that are not prohibited.
            if ("prohibited".equals(ra.getArc().getUse())) {
                continue;
            }
            // Each entry is Object[]{systemId, LinkInformation}. Empty input, or input where every
            // winner is prohibited, gives an empty list.
            Object[] keyValue = new Object[2];
            keyValue[0] = key;
            keyValue[1] = ra;
            arcsList.add(keyValue);
        }

        return arcsList;
    }

    /**
     * This method judges whether p1 and p2 are same arcs or not.
     * 
     * @param p1
     *            Arc
     * @param p2
     *            Arc
     * @return true if p1 and p2 are same arcs. false otherwise
     */
    private boolean isEquivalentArc(Arc p1,
                                    Arc p2) {

        // Orders are compared exactly as doubles.
        if (p1.getOrder() != p2.getOrder()) {
            return false;
        }

        // p2 is cast to the same kind as p1. Both must be presentation arcs or both calculation
        // arcs, or the cast throws ClassCastException.
        if (p1 instanceof PresentationArc) {
            String preferredLabel1 = ((PresentationArc) p1).getPreferredLabel();
            String preferredLabel2 = ((PresentationArc) p2).getPreferredLabel();
            // Two null preferred labels count as equal; null against non-null does not.
            if (preferredLabel1 == null) {
                if (preferredLabel2 != null) {
                    return false;
                }
            } else {
                if (!(preferredLabel1.equals(preferredLabel2))) {
                    return false;
                }
            }

        } else if (p1 instanceof CalculationArc) {
            // Both weights must be non-null. Equality is by compareTo, not equals.
            int rc = ((CalculationArc) p1).getWeight().compareTo(((CalculationArc) p2).getWeight());
            if (rc != 0) {
                return false;
            }
        }
        // Arcs of other kinds are equivalent on order alone.
        return true;
    }

    /**
     * fill calculation sheet.
     * 
     * @param sheets
     *            worksheet List
     * @param cagregate
     *            cagregate
     */
    private void fillCalculationSheets(WorksheetList sheets,
                                       boolean cagregate) {
        Worksheet sheet = null;
        Style[] headStyle = this.calculationHeadStyles();
        String[] headStr = this.calculationHeaders();
        Style[] bodyStyle = this.calculationBodyStyles();
        String[] columnWidths = this.calculationColumnWidths();

        // Get All roles for calculation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 2);

        // In aggregate mode with no roles, one sheet filled by fillCalculationSheet stands in, so
        // the workbook still gets a calculation sheet with a header.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                sheet = createWorksheet();
                sheets.add(sheet);
                this.fillCalculationSheet(sheet, cagregate);
                return;
            }
        }

        // With a single role the sheet gets the plain name; otherwise each name carries the role's
        // short id.
        boolean onlyOneRole = (extendedLinkRoles.size() == 1) ? true : false;

        // Names produced in this call are collected here and passed to uniqueSheetName with each
        // suffixed name.
        HashSet sheetNames = new HashSet(); // for sheet names.

        // Get Calculation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Calculation CalculationLink roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // There is one sheet per role, so each sheet has a single header at a fixed row. That
            // is why the filter and split below are set unconditionally.
            sheet = this.createWorksheet();
            sheets.add(sheet);
            // make sheet name.
            String shortId = TaxonomySetAccessSupport.getShortId(role);
            String sheetName = null;
            if (onlyOneRole) {
                sheetName = "Calculation Link";
            } else {
                sheetName = "Calculation Link - " + shortId;
                sheetName = uniqueSheetName(sheetName, sheetNames);
            }

            sheet.setName(sheetName);
            Table table = sheet.getTable();
            // Role and definition rows sit above the header only when they are not output as
            // columns.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
            }

            this.addRow(headStyle, headStr, "String", table);

            // Aggregate mode leaves each role sheet with only its role, definition and header
            // rows.
            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootCalculationLinks(
                                                                         RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                         role,
                                                                         null);
                for (int i = 0; i < roots.size(); i++) {
                    // get CalculationLink
                    CalculationLink rootLink = (CalculationLink) roots.get(i);
                    // Each root tree starts with an empty stack and set.
                    this.writeRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }
            }

            // add column
            XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

            // Same split as the presentation sheet: off 0 splits after column 2 and row 3; off 2
            // after column 4 and row 1.
            int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
            WorksheetOptions option = sheet.getWorksheetOptions();
            option.setSplitVertical(2 + off);

            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }
    }

    /**
     * fill calculation sheet.
     * 
     * @param sheet
     *            worksheet
     * @param cagregate
     *            cagregate
     */
    private void fillCalculationSheet(Worksheet sheet,
                                      boolean cagregate) {

        // Single-sheet variant: all calculation roles are stacked in one table, laid out the same
        // way as fillPresentationSheet.
        String sheetName = "Calculation Link";
        sheet.setName(sheetName);
        Table table = sheet.getTable();

        // set head.
        Style[] headStyle = this.calculationHeadStyles();
        String[] headStr = this.calculationHeaders();
        Style[] bodyStyle = this.calculationBodyStyles();
        String[] columnWidths = this.calculationColumnWidths();

        // Get All roles for calculation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 2);

        // With no roles in aggregate mode, an empty role row and a header keep the sheet's layout.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                writeLinkRoleRow("", table); // extended link role
                this.addRow(headStyle, headStr, "String", table);
            }
        }

        // Get Calculation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Calculation CalculationLink roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // Per-role blocks with their own header, or one header before the first role when role
            // columns are in the rows.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
                this.addRow(headStyle, headStr, "String", table); // set head
                                                                  // column
            } else {
                if (roleIndex == 0) {
                    this.addRow(headStyle, headStr, "String", table); // set head
                                                                      // column
                }
            }

            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootCalculationLinks(
                                                                         RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                         role,
                                                                         null);
                for (int i = 0; i < roots.size(); i++) {
                    // get CalculationLink
                    CalculationLink rootLink = (CalculationLink) roots.get(i);
                    this.writeRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }

            }

            // Blank rows separate role blocks only when roles are not in the rows.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                this.addBlankRows(table);
            }

        }

        // add column
        XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

        int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        WorksheetOptions option = sheet.getWorksheetOptions();
        option.setSplitVertical(2 + off);

        // The filter and horizontal split are set only when the header appears once at a fixed
        // row.
        if ((extendedLinkRoles.size() == 1) || reportOption.outputExtendedLinkRoleInRelationLink()) {
            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }

    }

    /**
     * add calculation data row.
     * 
     * @param linkRelation
     *            RelationLinkModel
     * @param rootLink
     *            root calculationlinkbase
     * @param depth
     *            depth of tree; for indent of name.
     * @param parentName
     *            the name of the parent link model.
     * @param role
     *            extended link role
     * @param roleDefinition
     *            extended link role definition
     * @param systemId
     *            DOM systemId of xlinkDecl.
     * @param col
     *            rows
     */
    private void addCalculationLinkRow(CalculationLink rootLink,
                                       RelationLinkModel linkRelation,
                                       int depth,
                                       String parentName,
                                       String role,
                                       String roleDefinition,
                                       String systemId,
                                       Table col) {
        // Column order differs from the presentation sheet: weight sits at index 6 and parent at
        // 7, matching calculationHeaders. All indices are shifted by columnOffset, so 11 values
        // become 13.
        int columnOffset = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        String[] values = new String[11 + columnOffset];
        Style[] styles = getDefaultStyles();
        String[] types = getDefaultTypes();
        ElementDecl elementDecl = (ElementDecl) rootLink.getAnchor();
        XMLSchema schema = elementDecl.getOwnerXMLSchema();

        if (this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            values[0] = role; // extended link role
            values[1] = roleDefinition; // extended link role definition
        }
        values[0 + columnOffset] = schema.getNamespacePrefix(schema.getTargetNamespace()); // prefix
        // Only the name cell is indented by depth.
        styles[1 + columnOffset] = this.getIndentedStyle(styles[1 + columnOffset], depth); // indent
                                                                                              // name
        values[1 + columnOffset] = elementDecl.getName(); // name
        // The label is resolved the same way for root and child rows: standard label role first,
        // then a null role if the first yields null or an empty string.
        values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", this.reportOption.isLanguageCodeCaseSensitive()); // label
        if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
            // default label not found
            values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, this.reportOption.isLanguageCodeCaseSensitive());
        }

        values[3 + columnOffset] = String.valueOf(depth); // depth
        values[7 + columnOffset] = parentName; // parent

        // A null linkRelation marks a root row with no arc, so the arc-derived cells stay empty.
        if (linkRelation == null) {
            values[4 + columnOffset] = ""; // order
            values[5 + columnOffset] = ""; // priority
            values[6 + columnOffset] = ""; // weight
            values[8 + columnOffset] = ""; // arcrole
            values[9 + columnOffset] = ""; // systemid
            values[10 + columnOffset] = ""; // comment
        } else {
            CalculationArc calculationArc = (CalculationArc) linkRelation.getLinkInformation().getArc();
            // Order is rendered as a double, e.g. 1 becomes "1.0".
            values[4 + columnOffset] = Double.toString(calculationArc.getOrder()); // order
            values[5 + columnOffset] = Integer.toString(calculationArc.getPriority()); // priority
            // The weight must be non-null; it is shown via its toString.
            values[6 + columnOffset] = calculationArc.getWeight().toString(); // weight
            values[8 + columnOffset] = calculationArc.getArcrole(); // arcrole
            values[9 + columnOffset] = TaxonomySetAccessSupport.getRelativeId(systemId, this.baseUri); // systemid
            values[10 + columnOffset] = this.resolveComment(linkRelation); // comment

        }
        this.addRow(styles, values, types, col);
    }

    /**
     * get calculation head style.
     * 
     * @return calculation head style
     */
    private Style[] calculationHeadStyles() {
        // Thirteen entries in header order, including weight. This must stay aligned with
        // calculationHeaders, calculationBodyStyles and calculationColumnWidths.
        Style[] headStyle = new Style[]{Constants.STYLE_COLUMN_HEAD, // extended
                                                                     // link
                                                                     // role
                Constants.STYLE_COLUMN_HEAD, // definition
                Constants.STYLE_COLUMN_HEAD, // prefix
                Constants.STYLE_COLUMN_HEAD, // name
                Constants.STYLE_COLUMN_HEAD, // label
                Constants.STYLE_COLUMN_HEAD, // depth
                Constants.STYLE_COLUMN_HEAD, // order
                Constants.STYLE_COLUMN_HEAD, // priority
                Constants.STYLE_COLUMN_HEAD, // weight
                Constants.STYLE_COLUMN_HEAD, // parent
                Constants.STYLE_COLUMN_HEAD, // arcrole
                Constants.STYLE_COLUMN_HEAD, // systemId
                Constants.STYLE_COLUMN_HEAD // comment
        };

        // Drops the role and definition entries when they are not output as columns, matching the
        // other calculation arrays.
        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStyle = copyStyleRange(headStyle, 2, headStyle.length);
        }
        return headStyle;
    }

    /**
     * get calculation head strings.
     * 
     * @return calculation head strings
     */
    private String[] calculationHeaders() {
        // Column names in the order addCalculationLinkRow fills values.
        String[] headStr = new String[]{"extended link role", // extended link
                                                              // role
                "definition", // definition
                "prefix", "name", "label", "depth", "order", "priority", "weight", "parent", "arcrole", "systemid", "comment"
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStr = copyStringRange(headStr, 2, headStr.length);
        }
        return headStr;
    }

    /**
     * get calculation body style.
     * 
     * @return calculation body style
     */
    private Style[] calculationBodyStyles() {
        Style[] bodyStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                       // link
                                                                       // role
                Constants.STYLE_NOBORDER_CELL, // definition
                Constants.STYLE_NOBORDER_CELL, // prefix
                Constants.STYLE_NOBORDER_CELL, // name
                Constants.STYLE_NOBORDER_CELL, // label
                Constants.STYLE_NOBORDER_CELL, // depth
                Constants.STYLE_NOBORDER_CELL, // order
                Constants.STYLE_NOBORDER_CELL, // priority
                Constants.STYLE_NOBORDER_CELL, // weight
                Constants.STYLE_NOBORDER_CELL, // parent
                Constants.STYLE_NOBORDER_CELL, // arcrole
                Constants.STYLE_NOBORDER_CELL, // systemId
                Constants.STYLE_NOBORDER_CELL // comment
        };
        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStyleRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get calculation column width.
     * 
     * @return calculation column width
     */
    private String[] calculationColumnWidths() {
        // Widths are text, one per column in calculationHeaders order.
        String[] columnWidths = new String[]{"180", // extended link role
                "180", // definition
                "58.5", // prefix
                "183", // name
                "148.5", // label
                "33", // depth
                "33", // order
                "39.75", // priority
                "36.75", // weight
                "60", // parent
                "252", // arcrole
                "182", // systemid
                "230.75" // comment
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            columnWidths = copyStringRange(columnWidths, 2, columnWidths.length);
        }
        return columnWidths;
    }
}
