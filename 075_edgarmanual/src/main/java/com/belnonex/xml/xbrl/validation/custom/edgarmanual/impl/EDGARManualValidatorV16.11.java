package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every check below reports all violations it finds through reportMessage and keeps going, so one
 * run lists every problem. Roles and arcroles defined by a schema in the schemas list do not count
 * as standard in the role checks.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

    private static final HashSet allowedAttributeNames;
    private static final HashSet referenceRoleUris;
    private static final HashSet labelRoleUris;
    private List schemas = null;
    private List calculationLinkbases = null;
    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List calculationLinkbases2 = null;
    private List referenceLinkbases = null;
    private List errorList = null;
    private List auxiliaryList = null;
    private ValidationSupport validationSupport = null;
    private SQLXBRLQuery query = null;
    private LinkbaseChecker footnoteLinkChecker;
    private Set itemSet;
    private ResourceLinkFilter linkFilter2;

    /**
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.9.4 The xlink:role attribute of an element with a
     *       type="extended" attribute or a type="resource"
     *       attribute must be present and must not be empty.
     * 6.9.5 The xlink:role attribute of an element with an
     *       xlink:type attribute of "resource" must be
     *       present and must be defined in XBRL 2.1 or a
     *       standard taxonomy.
     * 6.9.6 The text preceding a sharp sign ‘#’ in an
     *       xlink:href attribute of link:arcroleRef must be
     *       a standard taxonomy.    
     * 6.9.9 The value of the priority attribute of an element
     *       with an xlink:type attribute of "arc" must be
     *       strictly less than 10.
     */
    private boolean validateDocumentLinks(TaxonomySet taxonomySet,
                                          XBRLDocument taxonomy,
                                          boolean isCheckRole,
                                          boolean isCheckStandardRole,
                                          boolean isCheckStandardArcRole,
                                          boolean isCheckPriorityAttr,
                                          boolean isCheckPresentationOrderAttr,
                                          boolean isCheckCalculationOrderAttr,
                                          boolean isCheckCalculationWeightAttr,
                                          boolean isCheckDefinitionOrderAttr) 
    {
        // Starts true and only ever turns false. No check returns early, so a document with many
        // faults gets one report per fault.
        boolean result = true;
        
        // Each XLinkDecl is checked twice: first its linked information (locator plus arc), then
        // its isolated information, which has no arc.
        XLinkDeclList xlinks = taxonomy.getXLinkDecls();
        int size = xlinks.size();
        for( int i=0; i<size; i++) {
        
            XLinkDecl xlink = xlinks.get(i);
            
            // 6.9.4 The xlink:role attribute of an element with a type="extended" attribute or a
            // type="resource" attribute must be present and must not be empty.
            if (isCheckRole && xlink.isRoleSpecified() == false ) {

                result = false;
                reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                    MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XLinkDecl[]{ xlink }, 1 );
            }
            
            // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" 
            // must be present and must be defined in XBRL 2.1 or a standard taxonomy.
            LinkInformationList linfos = xlink.getLinkInformationList();
            int lsize = linfos.size();
            for( int j=0; j<lsize; j++) {
                
                LinkInformation info = linfos.get(j);
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                Locator locator = info.getDestLocator();
                // A missing role gives a 6.9.4 report. Only a present role is checked against the
                // standard set for 6.9.5, so one locator never gets both reports.
                if ( locator instanceof LabelLocator) {
                    String role = locator.getRole();
                    if ( role==null ) {
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardLabelRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                }

                if ( locator instanceof ReferenceLocator ) {
                    String role = locator.getRole();
                    if ( role==null ) {                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardReferenceRole( taxonomySet, role )==false && isCheckStandardRole==true ){
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );
                        }
                    }
                }

                // 6.9.6 The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.
                Arc arc = info.getArc();
                // Every arc of every link information is checked, whatever its arc type. The
                // report names the owning link model, not the arc.
                if ( isCheckStandardArcRole == true && !isStandardArcrole( taxonomySet, arc.getArcrole() ) ) {
                    result = false;
                    reportMessage("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                        MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1 );                    
                }
                
                // 6.9.9 The value of the priority attribute of an element with an xlink:type attribute
                // of "arc" must be strictly less than 10.
                if (isCheckPriorityAttr==true) {
                    int priority = arc.getPriority();
                    
                    // The limit is exclusive: a priority of 9 passes and 10 fails.
                    if (priority>=10) {
                        result = false;
                        reportMessage("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
                        MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf( priority ), URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }

                
                if (!arc.isOrderSpecified()) {
                    result = false;
                    // Arc types other than 1, 2 and 3 match no case and produce no order message.
                    switch ( arc.getArcType() ) {
                        case 1 : 
                            // 6.12.1 PresentationLink
                            if (isCheckPresentationOrderAttr == true) {
                                result = false;
                                reportMessage("6.12.1", "The link:presentationArc element requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                        case 2:
                            // 6.14.1 Element link:calculationArc requires an order attribute. 
                            if (isCheckCalculationOrderAttr == true) {
                                result = false;
                                reportMessage("6.14.1", "Element link:calculationArc requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                        case 3 : 
                            // 6.16.1 DefinitionLink Element link:definitionArc requires an order attribute.
                            if (isCheckDefinitionOrderAttr == true) {
                                result = false;
                                reportMessage("6.16.1", "Element link:definitionArc requires an order attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                            }
                            break;
                    }
                }
                    
                // 6.14.2 Element link:calculationArc requires a weight attribute value equal to 1 or -1.
                if (isCheckCalculationWeightAttr == true) {
                    if (arc instanceof CalculationArc) {
                        // The weight is compared with compareTo, which ignores scale. So "1.0",
                        // "1.00" and "-1" all pass, while BigDecimal.equals would reject 1.0
                        // against 1. A weight of 0.5 or 2 is reported.
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        if ( weight.compareTo( new BigDecimal("-1") )!=0 &&
                             weight.compareTo( new BigDecimal("1") )!=0 )
                        {
                            result = false;
                            reportMessage("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);                    
                        }
                    }
                }
                
            }

            IsolatedLinkInformationList ilinfos = xlink.getIsolatedLinkInformationList();
            int ilsize = ilinfos.size();
            for( int j=0; j<ilsize; j++) {
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                IsolatedLinkInformation info = ilinfos.get(j);
                Locator locator = info.getLocator();
                // Isolated label and reference locators are checked only when their anchor is a
                // ResourceAnchor. These reports name the whole taxonomy document, because isolated
                // information has no owner link model here.
                if ( locator instanceof LabelLocator && info.getAnchor() instanceof ResourceAnchor ) {
                    String role = locator.getRole();
                    if ( role==null) {
                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new XBRLDocument[]{ taxonomy }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardLabelRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XBRLDocument[]{ taxonomy }, 1 );                        }
                    }
                }
                
                // 6.9.4 An element with type="extended" or type="resource" has not @xlink:role.
                if ( locator instanceof ReferenceLocator && info.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if ( role==null ) {
                        
                        if (isCheckRole==true) {
                            result = false;
                            reportMessage("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId( taxonomy.getSystemId() ), locator.getLabel()} ), new XBRLDocument[]{ taxonomy }, 1 );
                        }
                    }
                    else {
                        // 6.9.5 The xlink:role attribute of an element with an xlink:type attribute of "resource" is not defined in XBRL 2.1 or a standard taxonomy.
                        if ( isStandardReferenceRole( taxonomySet, role )==false && isCheckStandardRole==true ) {
                            result = false;
                            reportMessage("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{ role, URIUtils.getUnescapedSystemId( taxonomy.getSystemId() )} ), new XBRLDocument[]{ taxonomy }, 1 );                        }
                    }
                }

            }
        }
        
        return result;
    }

    
    /* =========================================================
       6.9.6 Arcrole
       ========================================================= */
    /**
     * Returns true if the arcrole is a basic XBRL arcrole or is defined
     * by a schema that is not in the schemas list.
     *
     * @param taxonomySet the taxonomySet
     * @return true/false.
     */
    private boolean isStandardArcrole( TaxonomySet taxonomySet, String arcrole ) {
        
        // XBRL basic arcrole
        if ( allowedAttributeNames.contains( arcrole )==true ) {
            return true;
        }

        ArcroleTypeList arolist = taxonomySet.getArcroleTypesByArcroleURI( arcrole );
        int size = arolist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = arolist.get(i).getOwnerXMLSchema();
            // One defining schema outside the schemas list is enough. An arcrole declared both
            // inside and outside that list counts as standard.
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Label roles follow the same rule as arcroles. The role is standard if it is in labelRoleUris
     * or defined by a roleType in a schema outside the schemas list. An undefined role returns
     * false.
     */
    private boolean isStandardLabelRole( TaxonomySet taxonomySet, String role ) {

        if( labelRoleUris.contains( role ) ) {
            return true;
        }

        RoleTypeList rotlist = taxonomySet.getRoleTypesByRoleURI( role );
        int size = rotlist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = rotlist.get(i).getOwnerXMLSchema();
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }
        return false;

    }

    /**
     * This mirrors isStandardLabelRole but checks against referenceRoleUris, so a label role is
     * not accepted for a reference and a reference role is not accepted for a label.
     */
    private boolean isStandardReferenceRole( TaxonomySet taxonomySet, String role ) {

        if( referenceRoleUris.contains( role ) ) {
            return true;
        }

        RoleTypeList rotlist = taxonomySet.getRoleTypesByRoleURI( role );
        int size = rotlist.size();
        for ( int i=0; i<size; i++ ) {
            XMLSchema schema = rotlist.get(i).getOwnerXMLSchema();
            if ( ! schemas.contains( schema ) ) {
                return true;
            }
        }
        return false;

    }

    /* =========================================================
       6.9.7 LinkbaseConsistency 
       ========================================================= */
    
    /**
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.9.7 All extended link elements in a single linkbase must have the
     * same namespace and local name.
     *
     * @param instance XBRL.
     * @return result OK/NG.
     */
    private boolean checkLinkbaseConsistency(Instance instance) {
        
        boolean result = true;
        
        List links = new ArrayList();
        // All the linkbase lists, errorList included, are checked alike. Each linkbase must hold
        // only one kind of extended link.
        links.addAll( labelLinkbases );
        links.addAll( calculationLinkbases );
        links.addAll( definitionLinkbases );
        links.addAll( calculationLinkbases2 );
        links.addAll( referenceLinkbases );
        links.addAll( errorList );

        int size = links.size();
        for(int i=0;i<size; i++) {
            
            Linkbase linkbase = (Linkbase)links.get(i);
            // The report goes out, but result is not changed here.
            if ( !footnoteLinkChecker.hasSingleExtendedLinkType(linkbase) ) {
                reportMessage("6.9.7",
                              "All extended link elements in a single linkbase must have the same namespace and local name. ",
                              MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId( linkbase.getSystemId() )}),
                              new Object[]{linkbase},
                              1
                              );
            }
        }
        
        return result;
    }
    
    /* =========================================================
       6.9.8 DuplicateArcs
       ========================================================= */
    /**
     * This check is not implemented; only an informational message is reported.
     */
    private boolean checkDuplicateArcs(Instance instance) {

        // The report uses 3 where the error reports use 1, and the method always returns true.
        reportMessage("6.9.8",
                      "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                      MessageCreator.createMessage("edgarManual.msg6_9_8"),
                      null,
                      3
                      );
        
        return true;
    }

    /* =========================================================
       6.10.0 Label
       ========================================================= */
    /**
     * Check 6.10.1, 6.10.2, 6.10.3, 6.10.4.
     *
     * =====================================================
     * EDGAR Filing Manual
     * =====================================================
     * 6.10.1 An element used in a fact or xbrldi:explicitMember in an
     * instance must have an English standard label in the DTS of that
     * instance.
     * 6.10.2 An element used in a fact or xbrldi:explicitMember in an
     * instance must have at most one label for any combination of the
     * xlink:role attribute and the xml:lang attribute in the DTS of
     * that instance.
     * 6.10.3 If an element used in an instance is assigned a label in
     * the DTS whose xml:lang attribute does not start with 'en' then the
     * DTS must also contain a link:label for the same element and all
     * other attributes with an xml:lang attribute that starts with 'en'.
     * 6.10.4 The DTS of an instance must have no distinct elements
     * having the same standard English label.
     *
     * @param instance XBLR instance
     * @param checkEnglishLabel
     * @param checkDuplicateLabel
     * @param checkEnglishCounterpart
     * @param checkDistinctElementLabel
     * @return result OK/NG
     */
    private boolean checkElementLabels( Instance instance,
                                        boolean checkEnglishLabel, 
                                        boolean checkDuplicateLabel, 
                                        boolean checkEnglishCounterpart, 
                                        boolean checkDistinctElementLabel
                                      ) 
    {
        // With every check switched off this returns before the DTS walk and the role extraction.
        // Those are the costly parts.
        if (checkEnglishLabel==false &&
            checkDuplicateLabel==false &&
            checkEnglishCounterpart==false &&
            checkDistinctElementLabel==false) {
            return true;
        }
        
        boolean result = true;
        
        // 6.10.4 looks at every element declaration in the DTS. 6.10.1 to 6.10.3 look only at
        // those gathered into declset below.
        Set alldeclset = XWandUtils.getAllElementDeclSet( instance.getTaxonomySet() );

        List decllist = new ArrayList( alldeclset );

        // The sort by toString makes the walk order repeatable. That fixes which declaration is
        // stored first for a label text in lab25map1, and so the order of names in each 6.10.4
        // message.
        Collections.sort(decllist, new Comparator(){
            public int compare(Object o1, Object o2)  {
                ElementDecl e1 = (ElementDecl)o1;
                ElementDecl e2 = (ElementDecl)o2;
                return e1.toString().compareTo( e2.toString() );
            }
        });

        // インスタンス内のラベルを検索する部分
        Set declset = new HashSet();
        List langlist = new ArrayList();
        collectElementDecls( instance.getChildren(), declset );
        collectDimensionDecls( instance, declset );
        collectLabelLanguages( instance, declset, langlist );
        
        // A null language sorts before all others.
        Collections.sort( langlist, new Comparator(){
            public int compare(Object o1, Object o2) {
                String s1 = (String)o1;
                String s2 = (String)o2;
                if (s1==null) { return -1;}
                if (s2==null) { return 1;}
                return s1.compareTo(s2);
            }
        });
        
        // formatlist gets each language that does not start with "en", once. For example,
        // ["en-US", "ja", "ja", "fr"] gives ["ja", "fr"]. A language not in this list counts as
        // English further down.
        List formatlist = new ArrayList();
        int size = langlist.size();
        for(int i=0; i<size; i++) {
            
            String lang = (String)langlist.get(i);
            if (!lang.startsWith( "en" )) {
                if (!formatlist.contains( lang )) {
                    formatlist.add( lang );
                }                
            }
            
        }
        
        RoleExtractor roleextractor = new RoleExtractor();
        roleextractor.loadXLinkRoles( instance.getTaxonomySet() );
            
        // The link roles, arcroles and resource roles all use the same code 4 that is passed to
        // every getResourceLinkModels call in this method. The 6.10.2 and 6.10.3 loops cover every
        // combination of them.
        List linkrolelist = roleextractor.getXLinkRoles( (short) 4 );
        List arcrolelist= roleextractor.getArcroles( (short) 4 );
        List labelrolelist = roleextractor.getResourceRoles( (short) 4 );
            
        // check 6.10.4
        // 多重になっているラベルを検索し、mapに記録する。
        Map lab25map = new TreeMap();
        // lab25map1 holds the first link model seen for each label text. lab25map, a TreeMap so
        // that reports come out in label-text order, gets an entry only when a second declaration
        // shares that text.
        Map lab25map1 = new HashMap();

        Iterator dictDeclIterator = decllist.iterator();
        while (dictDeclIterator.hasNext()) {

            ElementDecl dictDeclue = ( ElementDecl)dictDeclIterator.next();

            // check 6.10.4
            // 多重になっているラベルを検索し、mapに記録する。
            LinkModelList objlist =
                dictDeclue.getResourceLinkModels( (short) 4,
                                                  linkFilter2,
                                                  "http://www.xbrl.org/2003/role/link",
                                                  "http://www.xbrl.org/2003/arcrole/concept-label",
                                                  "http://www.xbrl.org/2003/role/label",
                                                   "en-US"
                ) ;

            // ラベルが存在していたら
            if ( objlist.size() > 0 ) {

                // Only the first matching label is used as the key. A declaration with several
                // such labels is counted once for 6.10.4.
                ResourceLinkModel linkmodel = (ResourceLinkModel)objlist.get(0);

                String key = ( ( com.belnonex.xml.xbrl.xwand.taxonomy.Label) linkmodel.getResource() ).getLabelElementsAsString();

                // On the first repeat of a label text, the list is created holding the stored
                // first model and then the current one. For example, A, B and C with the same text
                // give [A, B] and then [A, B, C].
                if ( lab25map1.containsKey( key ) ) {

                    List lablist = (List)lab25map.get( key );
                    if ( null == lablist ) {
                        lablist = new ArrayList( 5 );
                        lab25map.put( key, lablist );

                        lablist.add( lab25map1.get( key ) );
                    }
                    lablist.add( linkmodel );
                }
                else {
                    lab25map1.put( key, linkmodel);
                }
            }

            // 6.10.1 to 6.10.3 run only for declarations used by the instance. An unused
            // declaration can still appear in a 6.10.4 report.
            if ( declset.contains( dictDeclue ) ) {

                // check 6.10.1
                if ( checkEnglishLabel ) {
                    // "No English standard label" here means the en-US lookup above found nothing.
                    if ( objlist.size() == 0 ) {

                        result = false;
                        reportMessage("6.10.1",
                                      "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                                      MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",new String[]{getQualifiedName( dictDeclue )}),
                                      new ElementDecl[]{dictDeclue},
                                      1 );

                    }
                }
            
                // check 6.10.2 and 6.10.3 for every link role, arcrole and label role
                int lrlsize = linkrolelist.size();
                // This runs once per used declaration for every link role, arcrole and label role.
                // Inside, there is one more lookup per language, so cost grows with the product of
                // all four list sizes.
                for (int ii = 0; ii < lrlsize; ii++) {

                    String linkrole = (String)linkrolelist.get(ii);

                    int arlsize = arcrolelist.size();
                    for (int jj = 0; jj < arlsize; jj++) {

                        String arcrole = (String)arcrolelist.get(jj);

                        int lblsize = labelrolelist.size();
                        for (int kk = 0; kk < lblsize; kk++) {

                            String roleUri = (String)labelrolelist.get(kk);

                            // Null resource roles are skipped, so they are never looked up.
                            if ( roleUri!=null ) {

                                LinkModelList labobjlist =
                                    dictDeclue.getResourceLinkModels( (short) 4,
                                                                      linkFilter2,
                                                                      linkrole,
                                                                      arcrole,
                                                                      roleUri,
                                                                      null
                                    );

                                // A role combination with no labels in any language is skipped
                                // entirely, so it cannot cause a 6.10.2 or 6.10.3 report.
                                if ( labobjlist.size() != 0 ) {

                                    boolean hasen = false;

                                    // The loop runs over langlist, not formatlist, so English
                                    // languages are also checked for duplicates and gaps.
                                    Iterator formatIterator = langlist.iterator();

                                    while ( formatIterator.hasNext() ) {
                                        String langvalue = ( String)formatIterator.next();

                                        LinkModelList labobjlist1 =
                                            dictDeclue.getResourceLinkModels( (short) 4,
                                                                              linkFilter2,
                                                                              linkrole,
                                                                              arcrole,
                                                                              roleUri,
                                                                              langvalue );
                                        if ( labobjlist1.size() > 0 ) {
                                            if ( hasen == false ) {
                                                // hasen becomes true once a label exists in a
                                                // language outside formatlist, that is, one starting
                                                // with "en". With labels in "ja" and "en-US" it is
                                                // true. With only "ja" it stays false and 6.10.3 is
                                                // reported.
                                                if ( false == formatlist.contains( langvalue ) ) {
                                                    hasen = true;
                                                }
                                            }
                                        }

                                        // Two or more labels for the same role and language are
                                        // reported under the key err6_10_2_duplicatelabel.
                                        if ( labobjlist1.size() > 1 ) {
                                            if ( checkDuplicateLabel ) {
                                                reportMessage("6.10.2",
                                                              "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                              MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel", new String[]{getQualifiedName( dictDeclue ),roleUri,langvalue}),
                                                              new ElementDecl[]{dictDeclue},
                                                              1 );
                                                result = false;
                                            }
                                        }
                                        else {
                                            // A language with no label for this role combination
                                            // is reported only when the declaration's schema is in
                                            // the schemas list. Declarations from other schemas
                                            // may lack languages freely. This case uses a
                                            // different message key from the duplicate case.
                                            if (labobjlist1.size() == 0 && checkDuplicateLabel ) {
                                                if ( schemas.contains( dictDeclue.getOwnerXMLSchema()) ) {
                                                    reportMessage("6.10.2",
                                                                  "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                                  MessageCreator.createMessage("edgarManual.err6_10_2", new String[]{getQualifiedName( dictDeclue ),roleUri,langvalue}),
                                                                  new ElementDecl[]{dictDeclue},
                                                                  1 );
                                                    result = false;
                                                }
                                            }
                                        }
                                    }

                                    // One 6.10.3 report is made per link role, arcrole and label
                                    // role combination that has labels but none in an English
                                    // language.
                                    if ( checkEnglishCounterpart ) {
                                        if ( hasen == false ) {

                                            result = false;
                                            reportMessage("6.10.3",
                                                          "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
                                                          MessageCreator.createMessage("edgarManual.err6_10_3",new String[]{getQualifiedName( dictDeclue ),roleUri}),
                                                          new ElementDecl[]{dictDeclue},
                                                          1 );

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // check 6.10.4
        // DTSの内部のラベルが重複しているかをチェック
        if ( checkDistinctElementLabel ) {
            // Any shared standard label text fails the whole check, even if 6.10.1 to 6.10.3 all
            // passed.
            if ( lab25map.size() > 0 ) {

                result = false;

                Iterator idt = lab25map.entrySet().iterator();
                while (idt.hasNext() ) {

                    Map.Entry entry = (Map.Entry)idt.next();
                    String op = (String)entry.getKey();
                    List labelLinkModelList = (List)entry.getValue();

                    // This builds the quoted name list for the message. For two elements it gives
                    // "'a:X', 'b:Y'", in the order the models were added, which follows the sorted
                    // declaration walk.
                    StringBuffer oquery = new StringBuffer();

                    int roksize = labelLinkModelList.size();
                    for (int ii = 0; ii < roksize; ii++) {

                        ResourceLinkModel labelLinkModel = (ResourceLinkModel)labelLinkModelList.get(ii);

                        ElementDecl elemdecl = (ElementDecl)labelLinkModel.getAnchor();

                        if ( ii > 0 ) {
                            oquery.append(", ");
                        }
                        oquery.append( "'" );
                        oquery.append( getQualifiedName( elemdecl ) );
                        oquery.append( "'" );
                    }

                    Object[] labelLinkModelAry = labelLinkModelList.toArray();

                    // Only the array handed to reportMessage is reordered, so declarations from
                    // schemas in the schemas list come first there. The name text built above
                    // keeps the walk order.
                    Arrays.sort( labelLinkModelAry , new Comparator(){
                        public int compare(Object o1, Object o2) {

                            ResourceLinkModel pt1 = (ResourceLinkModel)o1;
                            ResourceLinkModel pt2 = (ResourceLinkModel)o2;

                            ElementDecl t1 = (ElementDecl) pt1.getAnchor();
                            ElementDecl t2 = (ElementDecl) pt2.getAnchor();

                            if ( schemas.contains( t1.getOwnerXMLSchema() ) ) {
                                return -1;
                            }
                            else if ( schemas.contains( t2.getOwnerXMLSchema() ) ) {
                                return 1;
                            }
                            else {
                                return 0;
                            }
                        }
                    });

                    reportMessage("6.10.4",
                                  "The DTS of an instance must have no distinct elements having the same English standard label.",
                                  MessageCreator.createMessage("edgarManual.err6_10_4",new String[]{op, oquery.toString()}),
                                  labelLinkModelAry,
                                  1 );
                }
            }
        }

        // False if any enabled check among 6.10.1 to 6.10.4 reported an error.
        return result;
    }

}
