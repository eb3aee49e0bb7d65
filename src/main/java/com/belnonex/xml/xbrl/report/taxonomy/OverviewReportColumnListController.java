/*
 * Builds and holds the column layout of a spreadsheet overview of taxonomy concepts, and turns
 * each element declaration into row values for that layout. The constructor sets the taxonomy
 * access object, which runs init; init fills the included and excluded column lists from the
 * taxonomy's languages, label roles and reference part namespaces, then picks a default reference
 * role and presentation arcrole. Every header, style, type and width array is built by walking
 * includedOverviewCells in order, so its entries line up by index with the content rows. Content
 * comes from getContentData as one row, or from getContentDataWithMultiReference as one or more
 * rows per element; isOutputMultipleLine reports when the current settings call for several rows.
 * A separate pair of lists holds the qualified names used to order the root nodes of the selected
 * presentation role.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.report.util.StringArraySort;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances keep mutable column lists that the getters return directly, so a caller that edits a
 * returned list changes the layout every later header and content call uses.
 */
public class OverviewReportColumnListController {
    /**
     * Column kind codes compared against getType() in the switch statements below; each predefined
     * column and each label or reference column built by init carries one of them.
     */
    public static final short CELL_TYPE_NUMBER = 0;
    public static final short CELL_TYPE_PREFIX = 1;
    public static final short CELL_TYPE_NAME = 2;
    public static final short CELL_TYPE_ID = 3;
    public static final short CELL_TYPE_TYPE = 4;
    public static final short CELL_TYPE_ENUMERATION = 5;
    public static final short CELL_TYPE_SUBGROUP = 6;
    public static final short CELL_TYPE_BALANCE = 7;
    public static final short CELL_TYPE_PERIODTYPE = 8;
    public static final short CELL_TYPE_ABSTRACT = 9;
    public static final short CELL_TYPE_NILLABLE = 10;
    public static final short CELL_TYPE_LABEL = 11;
    public static final short CELL_TYPE_REFERENCE = 12;
    public static final short CELL_TYPE_REFERENCE_REFROLE = 13;
    public static final short CELL_TYPE_REFERENCE_EXTROLE = 14;
    public static final short CELL_TYPE_INDENTED_LABEL = 15;
    public static final short CELL_TYPE_USED_PRESENTATION = 16;
    public static final short CELL_TYPE_USED_DEFINITION = 17;
    public static final short CELL_TYPE_USED_CALCULATION = 18;
    public static final short CELL_TYPE_PREFERREDLABEL = 19;
    public static final short CELL_TYPE_TYPEDDOMAINREF = 20;
    public static final short CELL_TYPE_EXT_ENUM_DOMAIN = 21;
    public static final short CELL_TYPE_EXT_ENUM_LINKROLE = 22;
    public static final short CELL_TYPE_EXT_ENUM_HEADUSABLE = 23;

    /**
     * Shared predefined column objects: init places these same instances into the included or
     * excluded lists, and isOutputMultipleLine and getContentDataWithMultiReference look the
     * used-roles columns up with contains(), so moving these objects between lists is what
     * switches those features on or off.
     */
    public static final OverviewReportColumn CELL_NUMBER  = new OverviewReportColumn(CELL_TYPE_NUMBER, "#", Constants.STYLE_COLUMN_HEAD, "String","#",Constants.STYLE_NOBORDER_NUM_CELL,"Number",57.75d);
    public static final OverviewReportColumn CELL_PREFIX  = new OverviewReportColumn(CELL_TYPE_PREFIX, "prefix", Constants.STYLE_COLUMN_HEAD,"String","prefix",Constants.STYLE_NOBORDER_CELL,"String",57.75d);
    public static final OverviewReportColumn CELL_NAME    = new OverviewReportColumn(CELL_TYPE_NAME, "name", Constants.STYLE_COLUMN_HEAD,"String","name",Constants.STYLE_NOBORDER_CELL,"String",230.75d);
    public static final OverviewReportColumn CELL_ID      = new OverviewReportColumn(CELL_TYPE_ID, "id", Constants.STYLE_COLUMN_HEAD,"String","id",Constants.STYLE_NOBORDER_CELL,"String",213.5d);
    public static final OverviewReportColumn CELL_TYPE    = new OverviewReportColumn(CELL_TYPE_TYPE, "type", Constants.STYLE_COLUMN_HEAD,"String","type",Constants.STYLE_NOBORDER_CELL,"String",123.75d);
    public static final OverviewReportColumn CELL_ENUMERATION      = new OverviewReportColumn(CELL_TYPE_ENUMERATION, "enumerations", Constants.STYLE_COLUMN_HEAD,"String","enumerations",Constants.STYLE_NOBORDER_CELL,"String",129.0d);
    public static final OverviewReportColumn CELL_SUBGROUP= new OverviewReportColumn(CELL_TYPE_SUBGROUP, "substitutionGroup", Constants.STYLE_COLUMN_HEAD,"String","substitutionGroup",Constants.STYLE_NOBORDER_CELL,"String",113.25d);
    public static final OverviewReportColumn CELL_BALANCE = new OverviewReportColumn(CELL_TYPE_BALANCE, "balance", Constants.STYLE_COLUMN_HEAD,"String","balance",Constants.STYLE_NOBORDER_CELL,"String",66.0d);
    public static final OverviewReportColumn CELL_PERIODTYPE = new OverviewReportColumn(CELL_TYPE_PERIODTYPE, "periodType", Constants.STYLE_COLUMN_HEAD,"String","periodType",Constants.STYLE_NOBORDER_CELL,"String",82.5d);
    public static final OverviewReportColumn CELL_ABSTRACT= new OverviewReportColumn(CELL_TYPE_ABSTRACT, "abstract", Constants.STYLE_COLUMN_HEAD,"String","abstract",Constants.STYLE_NOBORDER_CELL,"String",67.5d);
    public static final OverviewReportColumn CELL_NILLABLE= new OverviewReportColumn(CELL_TYPE_NILLABLE, "nillable", Constants.STYLE_COLUMN_HEAD,"String","nillable",Constants.STYLE_NOBORDER_CELL,"String",63.0d);
    public static final OverviewReportColumn CELL_TYPEDDOMAINREF = new OverviewReportColumn(CELL_TYPE_TYPEDDOMAINREF, "typedDomainRef", Constants.STYLE_COLUMN_HEAD,"String","typedDomainRef",Constants.STYLE_NOBORDER_CELL,"String",129.0d);
    public static final OverviewReportColumn CELL_EXT_ENUM_DOMAIN = new OverviewReportColumn(CELL_TYPE_EXT_ENUM_DOMAIN, "ext. enum domain", Constants.STYLE_COLUMN_HEAD,"String","ext. enum domain",Constants.STYLE_NOBORDER_CELL,"String",129.0d);
    public static final OverviewReportColumn CELL_EXT_ENUM_LINKROLE= new OverviewReportColumn(CELL_TYPE_EXT_ENUM_LINKROLE, "ext. enum linkrole", Constants.STYLE_COLUMN_HEAD,"String","ext. enum linkrole",Constants.STYLE_NOBORDER_CELL,"String",230.75d);
    public static final OverviewReportColumn CELL_EXT_ENUM_HEADUSABLE= new OverviewReportColumn(CELL_TYPE_EXT_ENUM_HEADUSABLE, "ext. enum headUsable", Constants.STYLE_COLUMN_HEAD,"String","ext. enum headUsable",Constants.STYLE_NOBORDER_CELL,"String",129.0d);
    public static final OverviewReportColumn CELL_REFREFROLE= new OverviewReportColumn(CELL_TYPE_REFERENCE_REFROLE, "reference role", Constants.STYLE_COLUMN_HEAD,"String","reference role",Constants.STYLE_NOBORDER_CELL,"String",63d);
    public static final OverviewReportColumn CELL_REFEXTROLE = new OverviewReportColumn(CELL_TYPE_REFERENCE_EXTROLE, "ref. ext. role", Constants.STYLE_COLUMN_HEAD,"String","ref. ext. role",Constants.STYLE_NOBORDER_CELL,"String",63d);

    /**
     * These four columns are put in the excluded list by init, so they appear only when a caller
     * moves them to the included list.
     */
    public static final OverviewReportColumn CELL_INDENTEDLABEL = new OverviewReportColumn(CELL_TYPE_INDENTED_LABEL,"indented label",Constants.STYLE_COLUMN_HEAD,"String","indented label",Constants.STYLE_NOBORDER_CELL,"String",200d);
    public static final OverviewReportColumn CELL_USED_PRESENTATION   = new OverviewReportColumn(CELL_TYPE_USED_PRESENTATION,"presentation roles in use",Constants.STYLE_COLUMN_HEAD,"String","presentation roles in use",Constants.STYLE_NOBORDER_CELL,"String",240d);
    public static final OverviewReportColumn CELL_USED_DEFINITION     = new OverviewReportColumn(CELL_TYPE_USED_DEFINITION,"definition roles in use",Constants.STYLE_COLUMN_HEAD,"String","definition roles in use",Constants.STYLE_NOBORDER_CELL,"String",240d);
    public static final OverviewReportColumn CELL_USED_CALCULATION    = new OverviewReportColumn(CELL_TYPE_USED_CALCULATION,"calculation roles in use",Constants.STYLE_COLUMN_HEAD,"String","calculation roles in use",Constants.STYLE_NOBORDER_CELL,"String",240d);
    public static final OverviewReportColumn CELL_PREFERREDLABEL      = new OverviewReportColumn(CELL_TYPE_PREFERREDLABEL,"preferred label",Constants.STYLE_COLUMN_HEAD,"String","preferred label",Constants.STYLE_NOBORDER_CELL,"String",240d);

    /**
     * Set once through the constructor; every taxonomy query in this class goes through it, so it
     * must not be null when init runs.
     */
    TaxonomySetAccessSupport taxonomySetAccess = null;
    /**
     * Order here is the output column order; each array or row returned by the header, width and
     * content methods has one entry per item, at the same index.
     */
    ArrayList includedOverviewCells = new ArrayList();
    /**
     * Columns offered to the user but not written; init and addCellToExclude are the only places
     * in this class that add to it.
     */
    ArrayList excludedOverviewCells = new ArrayList();
    /**
     * Receives every label column init builds, whether or not that column is in the overview, so
     * the label sheet methods see all language and role pairs.
     */
    ArrayList includedLabelCells = new ArrayList();
    ArrayList excludedLabelCells = new ArrayList();
    /**
     * Receives every reference part column from all namespaces, including those init leaves out of
     * the overview.
     */
    ArrayList includedReferenceCells = new ArrayList();
    ArrayList excludedReferenceCells = new ArrayList();
    String presentationArcrole;
    /**
     * Holds either a role URI or the "(XML Schema View)" marker; with the marker
     * getSortedRootNodeList returns an empty list.
     */
    String extendedLinkRole;
    /**
     * Holds a role URI or the "(Output All References)" marker that isOutputAllReference tests
     * for.
     */
    String referenceRole;
    /**
     * Used only for the indented label lookup, which matches this language code without regard to
     * case.
     */
    String language = "en"; // default language code
    private SpreadSheetTaxonomyReportOption reportOption;
    /**
     * Rebuilt and overwritten on every call to getPresentationXLinkCandidates.
     */
    String[] presentationXLinkCandidates = null;
    /**
     * Filled on the first call to getPresentationArcrolecandidates and reused afterwards; nothing
     * in this class resets it, not even init.
     */
    Object[] presentationArcroleCandidates = null;
    Object[] referenceRoleCandidates = null;
    /**
     * Qualified root names in the order getSortedRootNodeList returns links; filled by
     * initRootNodeSortSetting.
     */
    ArrayList includedRootSort = new ArrayList();
    ArrayList excludedRootSort = new ArrayList();

    /**
     * Constructor
     * @param taxonomySetAccess an instance of TaxonomySetAccessSupport.
     * @param language language code for built in labels such as default element name.
     */
    public OverviewReportColumnListController(TaxonomySetAccessSupport taxonomySetAccess, String language, SpreadSheetTaxonomyReportOption reportOption){
        // Both fields are assigned before setTaxonomySetAccessSupport because that call runs init,
        // which reads reportOption.isLanguageCodeCaseSensitive(); swapping the order would make
        // init dereference a null reportOption.
        this.reportOption = reportOption;
        this.language = language;
        this.setTaxonomySetAccessSupport(taxonomySetAccess);
    }

    /**
     * Initilizer.
     * Call this method before you configure column layout.
     */
    public void init(){
        // Every list is cleared and rebuilt, so calling init again discards any columns a caller
        // moved; the number column starts excluded while prefix, name and id lead the included
        // list.
        this.includedLabelCells.clear();
        this.includedReferenceCells.clear();
        this.excludedLabelCells.clear();
        this.excludedReferenceCells.clear();

        this.excludedOverviewCells.clear();
        this.excludedOverviewCells.add(CELL_NUMBER);
        this.includedOverviewCells.clear();
        this.includedOverviewCells.add(CELL_PREFIX);
        this.includedOverviewCells.add(CELL_NAME);
        this.includedOverviewCells.add(CELL_ID);

        // The first language's label columns get 200 and every later language's columns get 60
        // (set in the loop below).
        double labelWidth = 200d;

        // Add Label cells to ArrayList
        new HashSet();
        // Languages come from the taxonomy, compared case sensitively or not as the report option
        // says, and their order decides which language gets the wide columns.
        List languages = taxonomySetAccess.getLanguageList(reportOption.isLanguageCodeCaseSensitive());
        List linkRoles = taxonomySetAccess.getResourceRoles((short) 4);
        // The short-hand list is read by the same index j as linkRoles, so entry j of one
        // describes entry j of the other.
        List shortHandRoles = TaxonomySetAccessSupport.createShortHandList(linkRoles,taxonomySetAccess.getAllRolesLabelLink());
        for (int i=0;i<languages.size();i++){
            String lang = (String)languages.get(i);

            if (i>0) {
                labelWidth = 60d;
            }

            for (int j=0;j<linkRoles.size();j++){
                String role = (String)linkRoles.get(j);
                String subName = (String)shortHandRoles.get(j);

                // One label column per language and role pair, language first: two languages and
                // three roles give six columns, all three roles of the first language before any
                // of the second.
                OverviewReportColumn labelCell = new OverviewReportColumn(CELL_TYPE_LABEL, "label",Constants.STYLE_COLUMN_HEAD,"String",lang,Constants.STYLE_NOBORDER_CELL,"String",labelWidth);
                labelCell.setSubData(role,subName,lang);

                // Only roles whose URI ends in lower-case "label" or "documentation" are shown by
                // default; a role ending in "/role/label" is included, while one ending in
                // "terseLabel" is excluded because endsWith is case sensitive, and a null role is
                // always excluded.
                if(role==null || (!role.endsWith("label") && !role.endsWith("documentation"))){
                    this.excludedOverviewCells.add(labelCell);
                }else{
                    this.includedOverviewCells.add(labelCell);
                }

                // Added regardless of the branch above, so the label sheet lists every pair even
                // when the overview hides it.
                this.includedLabelCells.add(labelCell);
            }
        }

        // Reference role columns, the indented label, the used-roles columns and the preferred
        // label start excluded.
        this.excludedOverviewCells.add(CELL_REFEXTROLE);
        this.excludedOverviewCells.add(CELL_REFREFROLE);
        this.excludedOverviewCells.add(CELL_INDENTEDLABEL);
        this.excludedOverviewCells.add(CELL_USED_PRESENTATION);
        this.excludedOverviewCells.add(CELL_USED_DEFINITION);
        this.excludedOverviewCells.add(CELL_USED_CALCULATION);
        this.excludedOverviewCells.add(CELL_PREFERREDLABEL);

        // Add Reference cells; only the first namespace's parts are included in the overview
        List refParts = taxonomySetAccess.getPartNamespaces();
        // Only the namespace at index 0 of getPartNamespaces gets its part columns into the
        // overview; parts of every later namespace are excluded, though all reach
        // includedReferenceCells.
        for (int k=0;k<refParts.size();k++){
            String ns = (String)refParts.get(k);
            String prefix = taxonomySetAccess.getPrefix(ns);
            List localParts = taxonomySetAccess.getPartLocalName(ns);
            for (int l=0;l<localParts.size();l++){
                String localPart = (String)localParts.get(l);
                OverviewReportColumn refCell = new OverviewReportColumn(CELL_TYPE_REFERENCE, "reference",Constants.STYLE_COLUMN_HEAD,"String",prefix,Constants.STYLE_NOBORDER_CELL,"String",60d);
                // The sub data is namespace, prefix, local part; getContentDataWithMultiReference
                // later joins getSubDataURI and getSubDataLangOrLocal and matches that against a
                // part's namespace plus local name.
                refCell.setSubData(ns,prefix,localPart);
                if (k==0){
                    this.includedOverviewCells.add(refCell);
                }else{
                    this.excludedOverviewCells.add(refCell);
                }
                this.includedReferenceCells.add(refCell);
            }

        }
        // Element decl
        this.includedOverviewCells.add(CELL_TYPE);
        this.includedOverviewCells.add(CELL_ENUMERATION);
        this.includedOverviewCells.add(CELL_SUBGROUP);
        this.includedOverviewCells.add(CELL_PERIODTYPE);
        this.includedOverviewCells.add(CELL_BALANCE);
        this.includedOverviewCells.add(CELL_ABSTRACT);
        this.includedOverviewCells.add(CELL_NILLABLE);
        this.includedOverviewCells.add(CELL_TYPEDDOMAINREF);
        // The three extensible enumeration columns start excluded.
        this.excludedOverviewCells.add(CELL_EXT_ENUM_DOMAIN);
        this.excludedOverviewCells.add(CELL_EXT_ENUM_LINKROLE);
        this.excludedOverviewCells.add(CELL_EXT_ENUM_HEADUSABLE);
        // Set defaults for role and arcrole.
        this.setExtendedLinkRole("(XML Schema View)");

        // When the candidate array is not empty its first entry is the "(Output All References)"
        // marker, so that is the role picked first; the loop then replaces it with the standard
        // reference role if that role is offered. With no candidates referenceRole keeps its
        // previous value, null on the first init.
        Object[] refCandidates = getReferenceRoleCandidates();
        if (refCandidates.length>0)
            setReferenceRole(((String)refCandidates[0]));
        for (int i=0;i<refCandidates.length;i++){
            if("http://www.xbrl.org/2003/role/reference".equals(refCandidates[i])){
                setReferenceRole((String)refCandidates[i]);
                break;
            }
        }
        // for presentation sheet by default outputs 'parent-child'
        Object[] arCandidates = getPresentationArcrolecandidates();
        if (arCandidates.length>0)
            setPresentationArcrole(((String)arCandidates[0]));
        for (int i=0;i<arCandidates.length;i++){
            if("http://www.xbrl.org/2003/arcrole/parent-child".equals(arCandidates[i])){
                setPresentationArcrole((String)arCandidates[i]);
                break;
            }
        }
    }

    /**
     * Private and only called from the constructor, so the column layout always reflects the
     * taxonomy set given at construction.
     */
    private void setTaxonomySetAccessSupport(TaxonomySetAccessSupport taxonomySetAccess){
        this.taxonomySetAccess = taxonomySetAccess;
        // Reset all cell lists when taxonomy set access is set.
        this.init();
    }

    public TaxonomySetAccessSupport getTaxonomySetAccessSupport(){
        return this.taxonomySetAccess;
    }

    /**
     * Get a list of extended link role definitions.
     * @return A list of extended link role definitions.
     */
    public List getExtendedLinkRoleList(){

        return taxonomySetAccess.getExtendedLinkRoles((short) 1);
    }

    public String getExtendedLinkRole(){
        return this.extendedLinkRole;
    }

    public void setExtendedLinkRole(String extendedLinkRole){
        this.extendedLinkRole = extendedLinkRole;
    }

    public List getPresentationArcroleList(){
        return this.taxonomySetAccess.getArcroles((short) 1);
    }

    public String getPresentationArcrole(){
        return this.presentationArcrole;
    }

    public void setPresentationArcrole(String presentationArcrole){
        this.presentationArcrole = presentationArcrole;
    }

    public List getReferenceRoleList(){
        return this.taxonomySetAccess.getResourceRoles((short) 5);
    }

    public String getReferenceRole(){
        return this.referenceRole;
    }

    public void setReferenceRole(String referenceRole){
        this.referenceRole = referenceRole;
    }

    /**
     * The list itself is returned, not a copy; the same holds for the other list getters below.
     */
    public ArrayList getIncludedOverviewCellList(){
        return this.includedOverviewCells;
    }

    public ArrayList getExcludedOverviewCellList(){
        return this.excludedOverviewCells;
    }

    public ArrayList getIncludedLabelCellList(){
        return this.includedLabelCells;
    }

    public ArrayList getExcludedLabelCellList(){
        return this.excludedLabelCells;
    }

    public ArrayList getIncludedReferenceCellList(){
        return this.includedReferenceCells;
    }

    public ArrayList getExcludedReferenceCellList(){
        return this.excludedReferenceCells;
    }

    /**
     * Appends to the end of the output order and does not remove the column from the excluded
     * list; a caller moving a column takes it out of the other list itself.
     */
    public void addCellToInclude(OverviewReportColumn cell){
        this.includedOverviewCells.add(cell);
    }

    public void addCellToExclude(OverviewReportColumn cell){
        this.excludedOverviewCells.add(cell);
    }

    /**
     * One style per included column, in output order; getHeaderTypes, getHeaderValues,
     * getContentStyles and getContentTypes follow the same pattern.
     */
    public Style[] getHeaderStyles(){
        Style[] retVal = new Style[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=cell.getHeaderStyle();
        }
        return retVal;
    }

    public String[] getHeaderTypes(){
        String[] retVal = new String[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=cell.getHeaderType();
        }
        return retVal;
    }

    public String[] getHeaderValues(){
        String[] retVal = new String[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=cell.getHeaderData();
        }
        return retVal;
    }

    /**
     * Label columns report their language and reference columns their short URI or prefix sub
     * data; every other column gets null, which lets the writer leave that sub-header cell blank.
     */
    public String[] getSubHeaderValues(){
        String[] retVal = new String[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            if (cell.getType()==CELL_TYPE_LABEL){
                retVal[i]=cell.getSubDataLangOrLocal();
            }else
            if (cell.getType()==CELL_TYPE_REFERENCE){
                retVal[i]=cell.getSubDataShortURIOrPrefix();
            }else{
                retVal[i]=null;
            }
        }
        return retVal;
    }

    public Style[] getContentStyles(){
        Style[] retVal = new Style[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=cell.getContentStyle();
        }
        return retVal;
    }

    public String[] getContentTypes(){
        String[] retVal = new String[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=cell.getContentType();
        }
        return retVal;
    }

    /**
     * Returns -1 when the name column has been excluded; the indented label lookup below behaves
     * the same.
     */
    public int getElementNamePosition(){
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            if (cell.getType()==CELL_TYPE_NAME){
                return i;
            }
        }
        return -1;
    }

    public int getIndentedLabelPosition(){
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            if (cell.getType()==CELL_TYPE_INDENTED_LABEL){
                return i;
            }
        }
        return -1;
    }

    /**
     * Searching from startIndex lets a caller walk all label columns by passing the previous
     * result plus one, until -1 comes back.
     */
    public int getLabelPosition(int startIndex){
        for (int i=startIndex;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            if (cell.getType()==CELL_TYPE_LABEL){
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds one row: the first pass records where the two reference role columns sit, and the
     * second fills each included column in order, with reference columns writing into those
     * recorded slots as well as their own.
     */
    public String[] getContentData(ElementDecl element,String prefix, String preferredLabel, int startPos, int itemCount, Hashtable labelTable, int itemRowNumber, SpreadSheetTaxonomyReportErrorHandler errorHandler){
        String[] retVal = new String[this.includedOverviewCells.size()];
        // -1 means that column is not included; the reference case tests for it before writing.
        int idxOfRefExtRole = -1;
        int idxOfRefRole = -1;
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            switch(cell.getType()){
            case CELL_TYPE_REFERENCE_REFROLE :
                idxOfRefRole = i;
                break;
            case CELL_TYPE_REFERENCE_EXTROLE :
                idxOfRefExtRole = i;
                break;
            default:
                // ignore
                break;
            }
        }

        String strVal = null; // temporary use

        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            switch(cell.getType()){
            case CELL_TYPE_NUMBER:
                // The count is written as given; unlike the multi-row method it is not incremented
                // here.
                strVal = Integer.toString(itemCount);
                break;
            case CELL_TYPE_PREFIX:
                strVal = prefix;
                break;
            case CELL_TYPE_NAME:
                strVal = element.getName();
                break;
            case CELL_TYPE_ID:
                strVal = element.getId();
                break;
            case CELL_TYPE_TYPE:
                strVal = taxonomySetAccess.createTypeString(element);
                break;
            case CELL_TYPE_ENUMERATION:
                // Enumerations, balance and period type are only read for item declarations; for
                // any other declaration the cell is empty.
                if (element.isItemDecl())
                	strVal = taxonomySetAccess.createEnumerations(element);
                else
                	strVal = "";
                break;
            case CELL_TYPE_SUBGROUP:
                strVal = taxonomySetAccess.createSubstitutionGroup(element);
                break;
            case CELL_TYPE_BALANCE:
                if (element.isItemDecl()) {
                    strVal = element.getBalance();
                    // A missing balance or period type becomes an empty string rather than null.
                    strVal = strVal==null? "": strVal;
                }
                else
                    strVal = "";
                break;
            case CELL_TYPE_PERIODTYPE:
                if (element.isItemDecl()) {
                    strVal = element.getPeriodType();
                    strVal = strVal==null? "": strVal;
                }
                else
                    strVal = "";
                break;
            case CELL_TYPE_ABSTRACT:
                strVal = "";
                // Tri-state output: empty when the attribute is not specified in the schema,
                // otherwise "true" or "false"; nillable below works the same way.
                if (element.isAbstractSpecified()){
                    if (element.isAbstract()){
                        strVal = "true";
                    }else{
                        strVal = "false";
                    }
                }
                break;
            case CELL_TYPE_NILLABLE:
                strVal = "";
                if (element.isNillableSpecified()){
                    if (element.isNillable()){
                        strVal = "true";
                    }else{
                        strVal = "false";
                    }
                }
                break;
            case CELL_TYPE_TYPEDDOMAINREF:
                strVal = TaxonomySetAccessSupport.getTypedDomainRef(element);
                break;
            case CELL_TYPE_EXT_ENUM_DOMAIN:
                // The three extensible enumeration cells read attributes from that namespace, and
                // a missing attribute gives an empty string.
                strVal = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "domain");
                if (strVal==null) strVal = "";
                break;
            case CELL_TYPE_EXT_ENUM_LINKROLE:
                strVal = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "linkrole");
                if (strVal==null) strVal = "";
                break;
            case CELL_TYPE_EXT_ENUM_HEADUSABLE:
                strVal = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "headUsable");
                if (strVal==null) strVal = "";
                break;

            case CELL_TYPE_LABEL:
                strVal = TaxonomySetAccessSupport.getLabel(element,cell.getSubDataLangOrLocal(),cell.getSubDataURI(),reportOption.isLanguageCodeCaseSensitive(),labelTable);
                // The retry with a null role is only made for the standard label role: if no label
                // exists under that exact role, any label in the language is accepted, while other
                // roles such as terse labels stay empty.
                if ((strVal==null || strVal.length()==0) && "http://www.xbrl.org/2003/role/label".equals(cell.getSubDataURI())){
                    strVal = TaxonomySetAccessSupport.getLabel(element,cell.getSubDataLangOrLocal(),null,reportOption.isLanguageCodeCaseSensitive(),labelTable);
                }
                break;

            case CELL_TYPE_INDENTED_LABEL:
                // The language match ignores case and accepts codes starting with this.language,
                // and the element name is used whenever no label is found, so this cell is never
                // left empty while the element has a name.
                strVal = TaxonomySetAccessSupport.getLabelLangageCaseInsensitiveAndStartWiths(element,this.language,"http://www.xbrl.org/2003/role/label");
                if (strVal==null || strVal.length()==0){
                    strVal = element.getName();
                }
                break;

            case CELL_TYPE_REFERENCE:
                String lang = cell.getSubDataLangOrLocal();
                String link = cell.getSubDataURI();
                // For a reference column the sub data URI is the part namespace and the
                // lang-or-local value is the part's local name, looked up under the selected
                // reference role.
                TaxonomySetAccessSupport.ReferenceValue values = TaxonomySetAccessSupport.getFirstSetOfReferenceValue(element, link, lang, this.referenceRole, labelTable);
                strVal = null;

                // Falls back to any role only when the selected role is the standard reference
                // role and the first lookup found nothing without an error; with "(Output All
                // References)" or another role no retry happens.
                if ((values==null||(!values.hasError && (values.value==null || values.value.length()==0))) && "http://www.xbrl.org/2003/role/reference".equals(this.referenceRole)){
                    values = TaxonomySetAccessSupport.getFirstSetOfReferenceValue(element, link, lang, null, labelTable);
                }

                if (values!=null){
                    strVal = values.value;
                    // Duplicate parts are reported with the row number and a one-based column
                    // number, i+1, while the joined value is still written to the cell.
                    if (values.hasError && errorHandler!=null){
                        errorHandler.error(new SpreadSheetTaxonomyReportException("Overview",itemRowNumber,i+1,"Duplicate part elements found in the same reference. Put all values into a cell. Check taxonomy. concept:"+element.toString()+", part:{"+link+"}"+lang));
                    }
                    // The role columns are filled by whichever reference column returns values,
                    // which is why their positions were found in the first pass: a role column
                    // placed before the reference column would otherwise already have been passed.
                    if (idxOfRefExtRole!=-1){
                        retVal[idxOfRefExtRole] = "http://www.xbrl.org/2003/role/link";
                    }
                    if (idxOfRefRole!=-1){
                        retVal[idxOfRefRole] = this.referenceRole;
                    }
                }

                break;

            case CELL_TYPE_USED_PRESENTATION:
                // Role data for every extended link role the element is used in, joined with ", ":
                // three roles give "a, b, c" and none gives an empty string; the definition and
                // calculation cases below do the same with their own role kind.
                String[] presentationRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 1, element);
                strVal = "";
                for (int j = 0; j < presentationRoleInFact.length; j++) {
                    String extLinkRole = presentationRoleInFact[j];
                    strVal += this.taxonomySetAccess.getRoleURIData(extLinkRole, element);
                    if (j != presentationRoleInFact.length - 1)
                        strVal += ", ";
                }
                break;

            case CELL_TYPE_USED_DEFINITION:
                String[] definitionRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 3, element);
                strVal = "";
                for (int j = 0; j < definitionRoleInFact.length; j++) {
                    String extLinkRole = definitionRoleInFact[j];
                    strVal += this.taxonomySetAccess.getRoleURIData(extLinkRole, element);
                    if (j != definitionRoleInFact.length - 1)
                        strVal += ", ";
                }
                break;

            case CELL_TYPE_USED_CALCULATION:
                String[] calculationRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 2, element);
                strVal = "";
                for (int j = 0; j < calculationRoleInFact.length; j++) {
                    String extLinkRole = calculationRoleInFact[j];
                    strVal += this.taxonomySetAccess.getRoleURIData(extLinkRole, element);
                    if (j != calculationRoleInFact.length - 1)
                        strVal += ", ";
                }
                break;

            case CELL_TYPE_PREFERREDLABEL:
                strVal = preferredLabel;
                break;

            case CELL_TYPE_REFERENCE_REFROLE:
            case CELL_TYPE_REFERENCE_EXTROLE:
                // Skips the assignment below so a role value written by a reference column is not
                // overwritten with strVal left over from the previous column; if no reference
                // column writes it the slot stays null.
                continue;
            default:
                // Any column type without a case of its own produces an empty cell.
                strVal = "";
                break;
            }
            retVal[i]=strVal;
        }
        return retVal;
    }

    /**
     * Returns one or more rows per element: one for each reference resource that holds at least
     * one selected part, and one for each used presentation, definition or calculation role when
     * those columns are included; the row count is the largest of these counts.
     */
    public ArrayList getContentDataWithMultiReference(ElementDecl element,String prefix, String preferredLabel, int startPos, int itemCount, Hashtable labelTable, Hashtable schemaUriHash, int itemRowNumber, SpreadSheetTaxonomyReportErrorHandler errorHandler){
        // Keys are namespace and local name joined with no separator, the same form built from
        // each part below.
        HashSet targetProperties = new HashSet(); // temporary use
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            if (cell.getType()==CELL_TYPE_REFERENCE){
                String lang = cell.getSubDataLangOrLocal();
                String link = cell.getSubDataURI();
                targetProperties.add(link+lang);
            }
        }

        // PART ELEMENTS DETECTED
        ArrayList extendedLinkRoles = new ArrayList();
        ArrayList resourceLinkRoles = new ArrayList();
        ArrayList referenceValueTables = new ArrayList();
        ArrayList sourceSchema = new ArrayList();

        List usedLinkRole = taxonomySetAccess.getExtendedLinkRoles((short) 5);
        XMLSchema schema = element.getOwnerXMLSchema();
        ReferenceLink refLink = this.taxonomySetAccess.getTaxonomySet().getReferenceLink();
        ArrayList schemas = TaxonomySetAccessSupport.getLinkbasesUsedInReferenceLink(element,schemaUriHash);

        for (int linkRoleIndex=0;linkRoleIndex<usedLinkRole.size();linkRoleIndex++) {
            String linkRole = (String)usedLinkRole.get(linkRoleIndex);

            for (int schemaIndex=0;schemaIndex<schemas.size();schemaIndex++){
                XMLSchema target = (XMLSchema)schemas.get(schemaIndex);
                // The resource list does not depend on the schema; the check below keeps only
                // resources whose arc comes from a document mapped to the current target schema,
                // so each resource is counted under the schema it came from.
                LinkModelList refLinks = refLink.getResourceModels(element, ResourceLink.FILTER_RESOLVING_AND_ORDERING, linkRole, "http://www.xbrl.org/2003/arcrole/concept-reference");
                for (int l=0;l<refLinks.size();l++){
                    ResourceLinkModel resource = (ResourceLinkModel)refLinks.get(l);
                    LinkInformation info = resource.getLinkInformation();

                    // schemaUriHash maps a document to its schema, and the comparison is by object
                    // identity.
                    if (schemaUriHash.get(info.getArc().getOwnerXLinkDecl().getOwnerDocument())!=target){
                        continue;
                    }

                    Reference ref = (Reference)resource.getResource();
                    String extRole = info.getDestLocator().getRole();

                    // A resource is recorded only once its first matching part is seen, so
                    // resources with none of the selected parts add no row.
                    boolean isFirst = true;
                    Hashtable tempTable = new Hashtable();
                    // Looking for part elements
                    PartList partList = ref.getParts();
                    for (int k=0;k<partList.size();k++){
                        Part part = partList.get(k);
                        String key = part.getNamespaceURI()+part.getLocalName();
                        if (!targetProperties.contains(key)){
                            continue;
                        }

                        if (isFirst){
                            extendedLinkRoles.add(linkRole);
                            resourceLinkRoles.add(extRole);
                            sourceSchema.add(target);
                            referenceValueTables.add(tempTable);
                            isFirst = false;
                        }

                        // Check overlapping part values
                        String hv = (String)tempTable.get(key);
                        if(hv!=null) tempTable.put(key,hv+ ", "+"[DUPLICATE] " + part.getValue()); // Overlapping
                        else tempTable.put(key,part.getValue());  // Valid value
                    }
                }
            }
        }

        String strVal = ""; // temporary use
        ArrayList presentationRoles = new ArrayList();
        // The role lists are filled only when their column is included, so an excluded column adds
        // no rows.
        if (this.includedOverviewCells.contains(CELL_USED_PRESENTATION)){
            String[] presentationRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 1, element);
            for (int j = 0; j < presentationRoleInFact.length; j++) {
                String exlinkrole = this.taxonomySetAccess.getRoleURIData(presentationRoleInFact[j], element);
                presentationRoles.add(exlinkrole);
            }
        }

        ArrayList definitionRoles = new ArrayList();
        if (this.includedOverviewCells.contains(CELL_USED_DEFINITION)){
            String[] definitionRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 3, element);
            for (int j = 0; j < definitionRoleInFact.length; j++) {
                String exlinkrole = this.taxonomySetAccess.getRoleURIData(definitionRoleInFact[j], element);
                definitionRoles.add(exlinkrole);
            }
        }

        ArrayList calculationRoles = new ArrayList();
        if (this.includedOverviewCells.contains(CELL_USED_CALCULATION)){
            String[] calculationRoleInFact = this.taxonomySetAccess.getListOfExtendedLinkRoleInUse((short) 2, element);
            for (int j = 0; j < calculationRoleInFact.length; j++) {
                String exlinkrole = this.taxonomySetAccess.getRoleURIData(calculationRoleInFact[j], element);
                calculationRoles.add(exlinkrole);
            }
        }

        // Row count is the largest list size: two reference resources and three presentation roles
        // give three rows, the third with empty reference cells.
        int totalRows = resourceLinkRoles.size();
        if (totalRows<presentationRoles.size()) totalRows = presentationRoles.size();
        if (totalRows<definitionRoles.size()) totalRows = definitionRoles.size();
        if (totalRows<calculationRoles.size()) totalRows = calculationRoles.size();

        ArrayList retVal = new ArrayList();
        // With no references and no used roles, a single row is built with the element's data and
        // empty reference and reference role cells.
        if (totalRows==0){
            String[] data = new String[this.includedOverviewCells.size()];
            String value = null;
            for (int i=0;i<this.includedOverviewCells.size();i++){
                OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);

                switch(cell.getType()){
                case CELL_TYPE_NUMBER:
                    value = Integer.toString(itemCount);
                    break;

                case CELL_TYPE_PREFIX:
                    value = prefix;
                    break;

                case CELL_TYPE_NAME:
                    value = element.getName();
                    break;

                case CELL_TYPE_ID:
                    value = element.getId();
                    break;

                case CELL_TYPE_TYPE:
                    value = taxonomySetAccess.createTypeString(element);
                    break;

                case CELL_TYPE_ENUMERATION:
                    if (element.isItemDecl())
                    	value = taxonomySetAccess.createEnumerations(element);
                    else
                    	value = "";
                    break;

                case CELL_TYPE_SUBGROUP:
                    value = taxonomySetAccess.createSubstitutionGroup(element);
                    break;

                case CELL_TYPE_BALANCE:
                    if (element.isItemDecl()) {
                        value = element.getBalance();
                        value = value==null? "": value;
                    }
                    else
                        value = "";
                    break;

                case CELL_TYPE_PERIODTYPE:
                    if (element.isItemDecl()) {
                        value = element.getPeriodType();
                        value = value==null? "": value;
                    }
                    else
                        value = "";
                    break;

                case CELL_TYPE_ABSTRACT:
                    value = "";
                    if (element.isAbstractSpecified()){
                        if (element.isAbstract()){
                            value = "true";
                        }else{
                            value = "false";
                        }
                    }
                    break;

                case CELL_TYPE_NILLABLE:
                    value = "";
                    if (element.isNillableSpecified()){
                        if (element.isNillable()){
                            value = "true";
                        }else{
                            value = "false";
                        }
                    }
                    break;

                case CELL_TYPE_TYPEDDOMAINREF:
                    value = TaxonomySetAccessSupport.getTypedDomainRef(element);
                    break;

                case CELL_TYPE_EXT_ENUM_DOMAIN:
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "domain");
                    if (value==null) value = "";
                    break;
                case CELL_TYPE_EXT_ENUM_LINKROLE:
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "linkrole");
                    if (value==null) value = "";
                    break;
                case CELL_TYPE_EXT_ENUM_HEADUSABLE:
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "headUsable");
                    if (value==null) value = "";
                    break;

                case CELL_TYPE_LABEL:
                    value = TaxonomySetAccessSupport.getLabel(element,cell.getSubDataLangOrLocal(),cell.getSubDataURI(),reportOption.isLanguageCodeCaseSensitive(),labelTable);
                    break;

                case CELL_TYPE_INDENTED_LABEL:
                    value = TaxonomySetAccessSupport.getLabelLangageCaseInsensitiveAndStartWiths(element,this.language,"http://www.xbrl.org/2003/role/label");
                    if (value==null || value.length()==0){
                        value = element.getName();
                    }
                    break;

                case CELL_TYPE_REFERENCE:
                    value = "";
                    break;

                case CELL_TYPE_PREFERREDLABEL:
                    value = preferredLabel;
                    break;

                case CELL_TYPE_REFERENCE_REFROLE:
                case CELL_TYPE_REFERENCE_EXTROLE:
                default:
                    value = "";
                    break;
                }
                data[i]=value;
            }

            // The list holds exactly one row in this case.
            retVal.add(data);
            return retVal;
        }

        // At least one row is added if this part is called.
        for (int i=0;i<totalRows;i++){
            String[] data = new String[this.includedOverviewCells.size()];
            String value = null;
            for (int j=0;j<this.includedOverviewCells.size();j++){
                OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(j);
                switch(cell.getType()){
                case CELL_TYPE_NUMBER:
                    // Each row takes the next number: an itemCount of 5 with three rows numbers
                    // them 5, 6 and 7; being an int parameter, the caller's own counter does not
                    // change.
                    value = Integer.toString(itemCount++);
                    break;

                case CELL_TYPE_PREFIX:
                    // With the optimise option on, prefix, name and indented label are blank after
                    // the first row; id, substitution group, balance, period type, abstract,
                    // nillable, enumerations and preferred label are blank after the first row
                    // whether or not the option is set.
                    if (this.reportOption.optimizeElementNameOutputInOverview() && i>0){
                        value = "";
                    }else{
                        value = prefix;
                    }
                    break;

                case CELL_TYPE_NAME:
                    if (this.reportOption.optimizeElementNameOutputInOverview() && i>0){
                        value = "";
                    }else{
                        value = element.getName();
                    }
                    break;

                case CELL_TYPE_ID:
                    if (i>0){
                        value = "";
                    }else{
                        value = element.getId();
                    }
                    break;

                case CELL_TYPE_TYPE:
                    if (i>0){
                        value = "";
                    }
                    value = taxonomySetAccess.createTypeString(element);
                    break;

                case CELL_TYPE_ENUMERATION:
                    if (i>0) {
                        value = "";
                    }
                    else if (element.isItemDecl()) {
                    	value = taxonomySetAccess.createEnumerations(element);
                    }
                    else {
                    	value = "";
                    }

                    break;

                case CELL_TYPE_SUBGROUP:
                    if (i>0){
                        value = "";
                    }else{
                        value = taxonomySetAccess.createSubstitutionGroup(element);
                    }
                    break;

                case CELL_TYPE_BALANCE:
                    if (i>0)
                        value = "";
                    else if (element.isItemDecl()) {
                        value = element.getBalance();
                        value = value==null? "": value;
                    }
                    else
                        value = "";
                    break;

                case CELL_TYPE_PERIODTYPE:
                    if (i>0)
                        value = "";
                    else if (element.isItemDecl()) {
                        value = element.getPeriodType();
                        value = value==null? "": value;
                    }
                    else
                        value = "";
                    break;

                case CELL_TYPE_ABSTRACT:
                    if (i>0) {
                        value = "";
                    }else{
                        value = "";
                        if (element.isAbstractSpecified()){
                            if (element.isAbstract()){
                                value = "true";
                            }else{
                                value = "false";
                            }
                        }
                    }
                    break;

                case CELL_TYPE_NILLABLE:
                    if (i>0) {
                        value = "";
                    }else{
                        value = "";
                        if (element.isNillableSpecified()){
                            if (element.isNillable()){
                                value = "true";
                            }else{
                                value = "false";
                            }
                        }
                    }
                    break;

                case CELL_TYPE_EXT_ENUM_DOMAIN:
                    // The extensible enumeration and typed domain cells are written on every row.
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "domain");
                    if (value==null) value = "";
                    break;
                case CELL_TYPE_EXT_ENUM_LINKROLE:
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "linkrole");
                    if (value==null) value = "";
                    break;
                case CELL_TYPE_EXT_ENUM_HEADUSABLE:
                    value = TaxonomySetAccessSupport.getUserAttrValue(element, "http://xbrl.org/2014/extensible-enumerations", "headUsable");
                    if (value==null) value = "";
                    break;

                case CELL_TYPE_TYPEDDOMAINREF:
                    value = TaxonomySetAccessSupport.getTypedDomainRef(element);
                    break;

                case CELL_TYPE_LABEL:
                    value = TaxonomySetAccessSupport.getLabel(element,cell.getSubDataLangOrLocal(),cell.getSubDataURI(),reportOption.isLanguageCodeCaseSensitive(),labelTable);
                    break;

                case CELL_TYPE_REFERENCE:
                    // Row i shows the i-th recorded resource's value for this column's namespace
                    // and local name; rows past the number of resources, or resources without that
                    // part, give an empty cell.
                    if (i<extendedLinkRoles.size()){
                        Hashtable valueTable = (Hashtable)referenceValueTables.get(i);
                        String lang = cell.getSubDataLangOrLocal();
                        String link = cell.getSubDataURI();
                        value = (String)valueTable.get(link+lang);
                        if (value==null){
                            value = "";
                        }
                    }else{
                        value = "";
                    }

                    break;

                case CELL_TYPE_REFERENCE_REFROLE:
                    // The reference role column shows the locator role of row i's resource and the
                    // extended role column shows the link role it was found under.
                    if (i<extendedLinkRoles.size())
                        value = (String)resourceLinkRoles.get(i);
                    else
                        value = "";
                    break;

                case CELL_TYPE_REFERENCE_EXTROLE:
                    if (i<extendedLinkRoles.size())
                        value = (String)extendedLinkRoles.get(i);
                    else
                        value = "";
                    break;

                case CELL_TYPE_INDENTED_LABEL:
                    if (this.reportOption.optimizeElementNameOutputInOverview() && i>0){
                        value = "";
                    }else{
                        value = TaxonomySetAccessSupport.getLabelLangageCaseInsensitiveAndStartWiths(element,this.language,"http://www.xbrl.org/2003/role/label");
                        if (value==null || value.length()==0){
                            value = element.getName();
                        }
                    }
                    break;

                case CELL_TYPE_USED_PRESENTATION:
                    // Each used-role column lists one role per row, so a role list shorter than
                    // totalRows leaves its later cells empty.
                    if (i<presentationRoles.size())
                        value = (String)presentationRoles.get(i);
                    else
                        value = "";
                    break;

                case CELL_TYPE_USED_DEFINITION:
                    if (i<definitionRoles.size())
                        value = (String)definitionRoles.get(i);
                    else
                        value = "";
                    break;

                case CELL_TYPE_USED_CALCULATION:
                    if (i<calculationRoles.size())
                        value = (String)calculationRoles.get(i);
                    else
                        value = "";
                    break;

                case CELL_TYPE_PREFERREDLABEL:
                    if (i>0){
                        value = "";
                    }else{
                        value = preferredLabel;
                    }
                    break;

                default:
                    // keeps the previous value
                    break;
                }
                data[j]=value;
            }
            retVal.add(data);
        }

        return retVal;
    }

    /**
     * Widths are formatted by Double.toString, so 57.75 becomes "57.75" and 200d becomes "200.0".
     */
    public String[] getWidthArray(){
        String[] retVal = new String[this.includedOverviewCells.size()];
        for (int i=0;i<this.includedOverviewCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedOverviewCells.get(i);
            retVal[i]=Double.toString(cell.getColumnWidth());
        }
        return retVal;
    }

    public int size(){
        return this.includedOverviewCells.size();
    }

    /**
     * The label sheet methods walk includedLabelCells, which holds every label column init built,
     * including those hidden from the overview.
     */
    public String[] getLabelSheetShortRoles(){
        String[] retVal = new String[this.includedLabelCells.size()];
        for (int i=0;i<this.includedLabelCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedLabelCells.get(i);
            retVal[i] = cell.getSubDataShortURIOrPrefix();
        }
        return retVal;
    }

    public String[] getLabelSheetLangs(){
        String[] retVal = new String[this.includedLabelCells.size()];
        for (int i=0;i<this.includedLabelCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedLabelCells.get(i);
            retVal[i] = cell.getSubDataLangOrLocal();
        }
        return retVal;
    }

    /**
     * Row 0 holds languages and row 1 role URIs, index-aligned per label column.
     */
    public String[][] getLabelSheetLangAndRoles(){
        String[][] retVal = new String[2][this.includedLabelCells.size()];
        for (int i=0;i<this.includedLabelCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedLabelCells.get(i);
            retVal[0][i] = cell.getSubDataLangOrLocal();
            retVal[1][i] = cell.getSubDataURI();
        }
        return retVal;
    }

    /**
     * Row 0 holds each reference column's sub data URI and row 1 its header data, index-aligned
     * over every reference column.
     */
    public String[][] getReferenceSheetUriAndLocals(){
        String[][] retVal = new String[2][this.includedReferenceCells.size()];
        for (int i=0;i<this.includedReferenceCells.size();i++){
            OverviewReportColumn cell = (OverviewReportColumn)this.includedReferenceCells.get(i);
            retVal[0][i] = cell.getSubDataURI();
            retVal[1][i] = cell.getHeaderData();
        }
        return retVal;
    }

    /**
     * Index 0 is always the "(XML Schema View)" marker, followed by the role list sorted with
     * StringArraySort, so two roles give an array of three.
     */
    public String[] getPresentationXLinkCandidates(){
        List l = getExtendedLinkRoleList();
        String[] retVal = new String[l.size()+1];

        // sort extended link role
        String[] elements = new String[l.size()];
        l.toArray(elements);
        StringArraySort sorter = new StringArraySort();
        sorter.sort(elements);

        retVal[0] = "(XML Schema View)";

        for (int i=0;i<elements.length;i++){
            retVal[i+1] = elements[i];
        }

        presentationXLinkCandidates = retVal;
        return presentationXLinkCandidates;
    }

    public Object[] getPresentationArcrolecandidates() {
        // Computed once per instance and reused on later calls.
        if (presentationArcroleCandidates == null)
            presentationArcroleCandidates = (String[])getPresentationArcroleList().toArray(new String[0]);
        return presentationArcroleCandidates;
    }

    /**
     * The raw role list is cached, but a new array with the "(Output All References)" marker at
     * index 0 is built on each call; an empty role list returns an empty array without the marker.
     */
    public Object[] getReferenceRoleCandidates() {
        if (referenceRoleCandidates == null)
            referenceRoleCandidates = (String[])getReferenceRoleList().toArray(new String[0]);

        if (referenceRoleCandidates.length==0) return referenceRoleCandidates;

        Object[] retVal = new Object[referenceRoleCandidates.length+1];
        retVal[0] = "(Output All References)";

        for (int i=0;i<referenceRoleCandidates.length;i++){
            retVal[i+1] = referenceRoleCandidates[i];
        }

        return retVal;
    }

    public boolean isOutputAllReference(){
        if ("(Output All References)".equals(referenceRole)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Several rows per element are needed when all references are output or when any used-roles
     * column is included.
     */
    public boolean isOutputMultipleLine(){
        if (isOutputAllReference() || this.includedOverviewCells.contains(OverviewReportColumnListController.CELL_USED_PRESENTATION)
            || this.includedOverviewCells.contains(OverviewReportColumnListController.CELL_USED_DEFINITION)
            || this.includedOverviewCells.contains(OverviewReportColumnListController.CELL_USED_CALCULATION)){
            return true;
        }else{
            return false;
        }
    }

    public void clearRootNodeSortSetting(){
        this.includedRootSort.clear();
        this.excludedRootSort.clear();
    }

    /**
     * Clears both sort lists; for the schema view they stay empty, otherwise the included list
     * gets the sorted qualified names of the roots of the given role under the parent-child
     * arcrole.
     */
    public void initRootNodeSortSetting(String selectedRole){
        this.excludedRootSort.clear();
        this.includedRootSort.clear();

        if ("(XML Schema View)".equals(selectedRole)){
            return;
        }

        LinkList links = this.taxonomySetAccess.getTaxonomySet().getRootPresentationLinks(PresentationLink.FILTER_RESOLVING_AND_ORDERING, selectedRole, "http://www.xbrl.org/2003/arcrole/parent-child");
        String[] names = new String[links.size()];
        for (int i = 0; i < links.size(); i++) {
            PresentationLink link = (PresentationLink)links.get(i);
            // Each root link's anchor is treated as an element declaration to build its qualified
            // name.
            ElementDecl element = (ElementDecl)link.getAnchor();
            names[i] = qualifiedName(element);
        }
        StringArraySort sorter = new StringArraySort();
        sorter.sort(names);

        for (int i=0;i<names.length;i++){
            this.includedRootSort.add(names[i]);
        }
    }

    public ArrayList getIncRootSortList(){
        return this.includedRootSort;
    }

    public ArrayList getExcRootSortList(){
        return this.excludedRootSort;
    }

    /**
     * Gives "prefix:name", or just the name when the prefix is null or empty; prefix "ifrs" and
     * name "Assets" give "ifrs:Assets".
     */
    private String qualifiedName(ElementDecl element){
        String prefix = element.getPrefix();
        if (prefix!=null && prefix.length()!=0)
            prefix += ":";
        else
            prefix = "";

        return prefix + element.getName();
    }

    /**
     * Returns the roots of the current extendedLinkRole ordered as in includedRootSort: each name
     * picks the first root link with a matching qualified name, names without a match are skipped,
     * and roots whose names are not listed are left out.
     */
    public ArrayList getSortedRootNodeList(){
        ArrayList retVal = new ArrayList();
        if ("(XML Schema View)".equals(this.extendedLinkRole)){
            return retVal;
        }

        LinkList links = this.taxonomySetAccess.getTaxonomySet().getRootPresentationLinks(PresentationLink.FILTER_RESOLVING_AND_ORDERING, this.extendedLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

        for (int i=0;i<this.includedRootSort.size();i++){
            String name = (String)this.includedRootSort.get(i);

            for (int j=0;j<links.size();j++){
                PresentationLink link = (PresentationLink)links.get(j);
                ElementDecl element = (ElementDecl)link.getAnchor();
                String tst = qualifiedName(element);
                if (name.equals(tst)) {
                    retVal.add(link);
                    break;
                }
            }
        }

        return retVal;
    }
}
