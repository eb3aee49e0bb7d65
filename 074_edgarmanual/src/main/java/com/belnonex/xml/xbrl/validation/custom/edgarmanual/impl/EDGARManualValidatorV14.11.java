package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This class implements the rules for EDGAR Filer Manual version 14.
 *  
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator{

    
    // taxonomy structure        
    private List extensionSchemaList=null;    // list of XMLSchema
    /**
     * These lists stay null until assigned. The check methods call size() and get() on them
     * without a guard, so they must be filled before any check runs.
     */
    private List extensionCalculationLinkbaseList=null;   // list of Linkbase
    private List extensionPresentationLinkbaseList=null;  // list of Linkbase
    private List extensionDefinitionLinkbaseList=null;    // list of Linkbase
    private List extensionLabelLinkbaseList=null;         // list of Linkbase
    private List extensionReferenceLinkbaseList=null;     // list of Linkbase
    private List extensionUnspecifiedLinkbaseList=null;   // list of Linkbase

    // Helper class    
    private EDGARManualDOMValidator domValidator; 
    
  
    //===============================================
    // 6.9.4__6.9_and_6.12.1_and_6.14.1-2_and_6.16.1
    //===============================================
    /**
     * Validate 6.9.4, 6.9.5, 6.9.6, 6.9.9, 6.12.1, 6.14.1-2 and 6.16.1
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance ins,
                                                   boolean validate_6_9_4,  boolean validate_6_9_5,  boolean validate_6_9_6,  
                                                   boolean validate_6_9_9,
                                                   boolean validate_6_12_1, 
                                                   boolean validate_6_14_1, boolean validate_6_14_2,
                                                   boolean validate_6_16_1){
        
        // When no rule flag is set, nothing is dereferenced and the result is true. With any flag
        // set, every extension linkbase list must already be non-null.
        if ( validate_6_9_4  
             || validate_6_9_5  ||  validate_6_9_6  ||  validate_6_9_9  
             || validate_6_12_1 
             || validate_6_14_1 ||  validate_6_14_2
             || validate_6_16_1
             ){
            TaxonomySet ts=ins.getTaxonomySet();
            boolean result=true;
            
            // for all extension calculation linkbase
            int size=extensionCalculationLinkbaseList.size();
            // Every linkbase is checked even after an earlier failure, so all violations are
            // reported in a single pass. A failure only clears the accumulated result.
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionCalculationLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
            
            // for all extension presentation linkbase
            size=extensionPresentationLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionPresentationLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
      
            // for all extension definition linkbase
            size=extensionDefinitionLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionDefinitionLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
      
            // for all extension label linkbase
            size=extensionLabelLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionLabelLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }

            // for all extension reference linkbase
            size=extensionReferenceLinkbaseList.size();
            for ( int i=0;  i<size;  i++ ){
                Linkbase linkbase=(Linkbase) extensionReferenceLinkbaseList.get(i);
                if ( checkRoleAttributeNonEmpty(ts, linkbase, validate_6_9_4, validate_6_9_5, validate_6_9_6, validate_6_9_9, 
                                                               validate_6_12_1, 
                                                               validate_6_14_1, validate_6_14_2, 
                                                               validate_6_16_1) == false ){
                    result=false;
                }
            }
            
            // False if any linkbase in any of the five kinds failed a rule that was enabled.
            return result;
            
        }else{
            return true;
        }
    
    }


    /**
     * Checks the roles, arcroles, priorities, orders and weights of the links in one document.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts,
                                               XBRLDocument doc,
                                               boolean validate_6_9_4,  boolean validate_6_9_5,  boolean validate_6_9_6,  
                                               boolean validate_6_9_9,
                                               boolean validate_6_12_1, 
                                               boolean validate_6_14_1, boolean validate_6_14_2,
                                               boolean validate_6_16_1){
        boolean result=true;
        XLinkDeclList xlinkList=doc.getXLinkDecls();
        int size=xlinkList.size();
        // Each XLink declaration is checked on its own. Its arcs and its isolated locators are
        // walked separately below.
        for ( int i=0;  i<size;  i++ ){

            XLinkDecl decl=xlinkList.get(i);
            
            // 6.9.4 an element with a type='extended' attribute and/or a type='resource'
            if ( validate_6_9_4 && decl.isRoleSpecified() == false ){
                result=false;
            
                // Record the error.
                reportError("6.9.4", 
                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                            MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                                         new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                            new XLinkDecl[]{decl}, 
                            1);
            }
          
            LinkInformationList infoList=decl.getLinkInformationList();
            int infoSize=infoList.size();
                        
            for ( int j=0; j<infoSize;  j++ ){
                
                LinkInformation info=infoList.get(j);

                // The destination locator's type selects the check. Arcs whose destination is
                // neither a label nor a reference locator skip both role blocks but still reach
                // the arc attribute checks.
                Locator loc=info.getDestLocator();

                //===
                // Validate that each of the link:labelArc elements has 
                // an xlink:role attribute whose value is a Role defined by a label link element 
                // in the taxonomy, query to the schema. 
                //===
                if ( loc instanceof LabelLocator ){

                    // A null role counts as absent for 6.9.4. A non-null role is looked up for
                    // 6.9.5 even when that flag is off; it then only costs the lookup and reports
                    // nothing.
                    String roleVal=loc.getRole();
                    
                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the label locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;

                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        }

                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForLabelResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                        
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            } 
                        
                        }
                    }
                }
                
                
                //===
                // Validate that each of the link:referenceArc elements has 
                // an xlink:role attribute whose value is a Role defined by a reference link element 
                // in the taxonomy, query to the schema. 
                //===
                if ( loc instanceof ReferenceLocator ){

                    // Same split as the label case. The message key and the static role set
                    // differ, but the taxonomy lookup is the same.
                    String roleVal=loc.getRole();

                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the reference locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;
                            
                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        } 
                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForReferenceResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                            
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                        } 
                    }
                }
                

                //===
                // Validate that the text preceding the sharp sign '#' in an xlink:href attribute 
                // of a link:arcroleRef element is a standard taxonomy (query to the schema).
                //===
                Arc arc=info.getArc();
                // Runs for every arc in every extension linkbase kind, not only for arcs that
                // point at resources.
                if ( validate_6_9_6 ){
                    // The arcrole comes straight from the arc. The helper passes it to contains
                    // and to the taxonomy lookup as it is.
                    if ( checkArcroleDefinitionInStandard(ts,arc.getArcrole()) == false ){
                        result=false;
                    
                        // Record the error.
                        reportError("6.9.6", 
                                    "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", 
                                    MessageCreator.createMessage("edgarManual.err6_9_6",
                                                                 new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                    new LinkModel[]{info.getOwnerLinkModel()}, 
                                    1);
                    }
                } 
                
                
                //===
                // Validate that each of the link:<arc> elements have 
                // a value of the priority attribute that is less than 10.
                //===
                if ( validate_6_9_9 ){
                    int priority=arc.getPriority();
                    // The bound is strict. A priority of 9 passes and 10 fails, and any negative
                    // priority also passes.
                    if ( priority >= 10 ){

                        result=false;

                        // Record the error.
                        reportError("6.9.9", 
                                    "The value of the priority attribute must be strictly less than 10. ", 
                                    MessageCreator.createMessage("edgarManual.err6_9_9",
                                                                 new String[]{ String.valueOf(priority), 
                                                                               URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                    new LinkModel[]{info.getOwnerLinkModel()}, 
                                    1);
                    }
                }
       
                //===
                // Validate that the value of the xlink:order attribute of 
                // each of the link:<arc> elements is not empty.
                //===
                if ( arc.isOrderSpecified() == false ){
                    result=false;
                
                    // Only arc type codes 1 to 3 map to a rule. Any other code reports nothing
                    // here.
                    switch ( arc.getArcType() ){

                        case 1 : // presentation arc
                            if ( validate_6_12_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.12.1", 
                                            "The link:presentationArc element requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_12_1",
                                                                         new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        case 2 : // calculation arc
                            if ( validate_6_14_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.14.1", 
                                            "Element link:calculationArc requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_14_1",
                                                                         new String[]{URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        case 3 : // definition arc
                            if ( validate_6_16_1 ){
                                result=false;
                                // Record the error.
                                reportError("6.16.1", 
                                            "Element link:definitionArc requires an order attribute.", 
                                            MessageCreator.createMessage("edgarManual.err6_16_1",
                                                                         new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId())}), 
                                            new LinkModel[]{info.getOwnerLinkModel()}, 
                                            1);
                            }
                            break;

                        default : // no rule
                            break;

                    }            
                
                }
                
                //===
                // Validate that each of the link:calculationArc elements have 
                // a weight attribute value that equals 1.0 or -1.0.
                //===
                if ( validate_6_14_2 ){
                    // Weight is read only from calculation arcs, so arcs of other kinds never
                    // reach the comparison.
                    if ( arc instanceof CalculationArc ){
                        CalculationArc calcArc=(CalculationArc) arc;
                        BigDecimal weight=calcArc.getWeight();
                        // BigDecimal.compareTo ignores scale, so "1", "1.0" and "1.00" all pass
                        // while "0.5" or "2" fail. Using equals instead would reject "1.0" against
                        // "1" because their scales differ.
                        if ( weight.compareTo(new BigDecimal("-1"))!=0 && weight.compareTo(new BigDecimal("1"))!=0 ){
                            result=false;
                            // Record the error.
                            reportError("6.14.2", 
                                        "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", 
                                        MessageCreator.createMessage("edgarManual.err6_14_2",
                                                                     new String[]{ weight.toString(),
                                                                                   URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                        new LinkModel[]{info.getOwnerLinkModel()}, 
                                        1);
                        }
                    }
                }
            }
            
            
            // 6.9.4, 6.9.5 for isolated links
            IsolatedLinkInformationList isoInfoList=decl.getIsolatedLinkInformationList();
            int isoInfoSize=isoInfoList.size();
            for ( int j=0; j<isoInfoSize;  j++ ){
                IsolatedLinkInformation info=isoInfoList.get(j);
                
                Locator loc=info.getLocator();
                
                // Both tests are required. A label locator whose anchor is not a ResourceAnchor is
                // not checked here.
                if ( loc instanceof LabelLocator  &&  info.getAnchor() instanceof ResourceAnchor ){
                 
                    String roleVal=loc.getRole();
                    
                    if ( roleVal == null ){
                        
                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the label locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;

                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new XBRLDocument[]{doc}, 
                                        1);
                        }

                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForLabelResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                        
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new XBRLDocument[]{doc}, 
                                            1);
                            } 
                        
                        }
                    }
                }
                

                // 6.9.4
                if ( loc instanceof ReferenceLocator  &&  info.getAnchor() instanceof ResourceAnchor  ){

                    String roleVal=loc.getRole();

                    if ( roleVal == null ){

                        // 6.9.4 "an element with a type='extended' attribute and/or a type='resource'"
                        // In this spec, the reference locator and element is focused.
                        
                        if ( validate_6_9_4 ){
                            result=false;
                            
                            // Record the error.
                            reportError("6.9.4", 
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", 
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                                                     new String[]{ URIUtils.getUnescapedSystemId(doc.getSystemId()),
                                                                                   loc.getLabel() }), 
                                        new XBRLDocument[]{doc}, 
                                        1);
                        } 
                    }else{
                        
                        // query to taxonomy. that the roleURI is used in the RoleType definition within XMLSchema (ext or standard)
                        if ( checkRoleDefinitionInStandardForReferenceResource(ts, roleVal) == false ){
                            if ( validate_6_9_5 ){
                                result=false;
                            
                                // Record the error.
                                reportError("6.9.5", 
                                            "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", 
                                            MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                                         new String[]{ roleVal, 
                                                                                       URIUtils.getUnescapedSystemId(doc.getSystemId()) }), 
                                            new XBRLDocument[]{doc}, 
                                            1);
                            }
                        } 
                    }
                }

            }   

        }
        
        // True only when no enabled rule failed in any declaration of this document.
        return result;
    
    }
    
    /**
     * Returns true when the arcrole URI is in the built-in standard set, or when at least one
     * arcroleType declaring it is owned by a schema not in extensionSchemaList. A URI declared
     * only in extension schemas, or not declared anywhere in the taxonomy set, returns false.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleUri){
        
        // check a standard arcrole
        if ( standardArcroleBag.contains(arcroleUri) ){
            return true;
        }
        
        ArcroleTypeList arcList=ts.getArcroleTypesByArcroleURI(arcroleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            // Ownership is tested by list membership of the owning XMLSchema object. One
            // definition outside the extensions is enough to accept the URI, even if an extension
            // also declares it.
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Same rule as the arcrole check, applied to role types, with the label role set as the
     * shortcut. An empty role type list with no shortcut match yields false.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleUri){
        
        // check a standard label role
        if ( standardLabelRoleBag.contains(roleUri) ){
            return true;
        }
        
        RoleTypeList arcList=ts.getRoleTypesByRoleURI(roleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }

    /**
     * Differs from the label variant only in which static set is consulted first. The role type
     * lookup and the ownership rule are identical.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleUri){
        
        // check a standard reference role
        if ( standardReferenceRoleBag.contains(roleUri) ){
            return true;
        }
        
        RoleTypeList arcList=ts.getRoleTypesByRoleURI(roleUri);
        
        int size=arcList.size();
        for ( int i=0;  i<size;  i++ ){
            XMLSchema owner=arcList.get(i).getOwnerXMLSchema();
            if ( extensionSchemaList.contains(owner) == false ){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Static and shared by every validator instance. A URI found here is accepted without
     * searching the taxonomy set at all.
     */
    private static final HashSet standardArcroleBag;
    
    private static final HashSet standardReferenceRoleBag;
    
    private static final HashSet standardLabelRoleBag;

    //=======================================================
    // 6.9.7
    //========================================================
    /**
     * Validate 6.9.7.
     * All extended link elements in a single linkbase must have the same 
     * namespace and local name.
     */
    private boolean checkEM_6_9_7(Instance ins){
        boolean result=true;
        
        // For all linkbases
        List linkbaseList=new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        linkbaseList.addAll(extensionUnspecifiedLinkbaseList);

        
        int size=linkbaseList.size();
        for ( int i=0;  i<size;  i++ ){
           
            Linkbase lb=(Linkbase) linkbaseList.get(i);

            // The element comparison is left to the DOM helper. At most one report is made per
            // linkbase, however many extended links differ.
            if ( domValidator.checkOnlyOneTypeExtendedLink(lb) == false ){
                
                reportError("6.9.7", 
                            "All extended link elements in a single linkbase must have the same namespace and local name. ", 
                            MessageCreator.createMessage("edgarManual.err6_9_7",
                                                         new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}), 
                            new Object[]{lb}, 
                            1);
            }
            
        }
        
        return result;
        
    }
    
    //===============================================
    // 6.9.8
    //===============================================
    /**
     * Validate 6.9.8.
     * Only reports a message about arcs that are equivalent
     * and have the same value for the use attribute.
     */
    private boolean checkEM_6_9_8(Instance ins){
        
        // No relationship is examined. The message is always emitted with level 3 and no target
        // object, and the method always returns true.
        reportError("6.9.8", 
                    "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", 
                    MessageCreator.createMessage("edgarManual.msg6_9_8"), 
                    null, 
                    3);

        return true;
        
    }

 }
