package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XBRLStandardURIBag;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Runs FRTA checks on taxonomy parts. Each check is named after its FRTA section, reports failures
 * through reportError, and most return whether the check passed.
 */
public class FRTAValidator {

	// FRTAOption
	private FRTAOption option = null;

	// Set of XBRL standard URIs
	public static final XBRLStandardURIBag standardUriSet = new XBRLStandardURIBag();

	// diagnostic message reporter.
	private FRTAMessageReporter messageReporter = null;

	// a role extractor 
    private final RoleExtractor roleExtractor = new RoleExtractor();
	
    // Preffered label checker
    private PrefferedLabelChecker labelChecker;

    // Arc override checker
    private ArcOverrideChecker arcOverrideChecker = null;

    // Link role registry data model
    private LinkRoleRegistryDataModel linkRoleRegistry = null;

    // -- Start -- Sub test process methods --------------------------------

    /**
     * 5.1.6 consistency of prohibitions and overrides. 
     */
    private void checkProhibitedReferenceArcs(ReferenceLink referenceLink,
    										   String linkRole,
    										   String arcRole) { 
        String manualTestNo = "5.1.6";
        String manualTestStatement = "The concept-label, essence-alias, similar-tuples, concept-reference, and general-special relationships SHOULD NOT be prohibited.";

    	AnchorList fromList = referenceLink.getAnchors();
    	for(int i = 0; i < fromList.size(); i++){
    		// get from resource ------------------------
    		Anchor from = fromList.get(i);
    		
    		// get to resources -------------------------
    		LinkModelList toList = referenceLink.getResourceModels(from,
    			     null,
    				 linkRole,
    				 arcRole);
    		// -----------------------------------------------
    		for(int j = 0; j < toList.size(); j++){
    			Resource to = ((ResourceLinkModel)toList.get(j)).getResource();
    			
    			LinkInformationList infoList = referenceLink.getLinkInformationList(from, to, linkRole, arcRole);

               	// Maps each order string to a HashSet of the LinkInformation entries that carry
               	// that order.
               	Hashtable orderGroup = new Hashtable(); // Order Group

    			for(int k = 0; k < infoList.size(); k++){
    				LinkInformation info = infoList.get(k);
    				// Arcs are grouped by the text of their order as a Double. So 1 and 1.00 both
    				// key as "1.0" and fall into the same group. Grouping covers only arcs between
    				// this from and this to.
    				String orderStr = Double.toString(info.getArc().getOrder());

    				HashSet groupedInfo = (HashSet)orderGroup.get(orderStr);
    				if(groupedInfo == null){
    					groupedInfo = new HashSet();
    					orderGroup.put(orderStr, groupedInfo);
    				}

    				groupedInfo.add(info);
               	}

                // Hashtable and HashSet keep no fixed order, so groups and the entries inside a
                // group are visited in no set sequence.
                for(Enumeration e = orderGroup.elements(); e.hasMoreElements(); ){
    				HashSet groupedInfo = (HashSet)e.nextElement();
                    ArrayList sameOrderSet = new ArrayList();
    				for(java.util.Iterator itr = groupedInfo.iterator(); itr.hasNext(); ){
    			        LinkInformation info = (LinkInformation)itr.next();

                       	// A prohibited arc is reported only when section 41 is targeted and the
                       	// arcrole is concept-reference. Other arcroles pass here without a report.
                       	if("prohibited".equals(info.getArc().getUse()) && option.isTargetSection(41) &&
                       	   "http://www.xbrl.org/2003/arcrole/concept-reference".equals(arcRole)){
        					   // from is cast to ElementDecl, so every anchor of the reference
        					   // link must be a concept declaration or the cast throws.
        					   String messageStr =  "Parent = '" + ((ElementDecl)from).getName() + "  arc=" +arcRole;
        					   reportError( new FRTAException(manualTestNo, manualTestStatement, messageStr, new Object[] {1,((ElementDecl)from).getName(),arcRole} , from, (short) 2), manualTestStatement, manualTestNo );
                        }

                       	sameOrderSet.add(info);
    				}
                	
    				// Each same-order group goes to the override checker once, and only when
    				// section 43 is targeted.
    				if( option.isTargetSection(43)){
        			    arcOverrideChecker.checkPriorityValueConsistency(sameOrderSet, (ElementDecl)from, to, "ReferenceLink");
    				}
                }
    		}
    	}
    }
    
    /**
     * Without a reporter, log messages are dropped.
     */
    private void logMessage(String message){
        // post information details to the message reporter.
        if(messageReporter != null){
            messageReporter.frtaMessage(message);
        }
    }
    
    /**
     * 2.1.4 check concept name convention. If the constraint is violated, 
     * this method return false.
     */
    private boolean checkConceptNameConvention(ElementDecl elemDecl){

        // check each point of manual test.
        String manualTestNo= "2.1.4";
        String manualTestStatement = "Concept names SHOULD adhere to the LC3 convention.";
        
        // If several bullets fail, msg lists all of them but this keeps only the last one checked.
        // For example, a 300-character name starting with "a" lists 4 and 7 and passes 7 as the
        // parameter.
        int whichOneNotSatified = 0;
        boolean satisfyAll = true;
        String msg = " ";
        String name = elemDecl.getName();
        // A null or empty name fails without any report.
        if (name == null || name.length() == 0) {
        	return false;
        }
        char ch = name.charAt(0);
        // '_' is not lower case, so "_Assets" trips only bullet 3, while "assets" trips only
        // bullet 4.
        if (ch == '_') {
            satisfyAll = false;
            msg += "3. The first character of the element name MUST NOT be underscore (_); ";
            whichOneNotSatified = 3;
        }
        if (Character.isLowerCase(ch)) {
            satisfyAll = false;
            msg += "4. The first character of the element name MUST be capitalised. ";
            whichOneNotSatified = 4;
            
        }
        // A name of 256 characters passes; 257 fails.
        if (name.length() > 256) {
            satisfyAll = false;
            msg += "7. Element names MUST be limited to 256 characters or fewer. ";
            whichOneNotSatified = 7;
        }


        if (satisfyAll == false) {

            reportError( new FRTAException(manualTestNo,
            								manualTestStatement,
            								msg + "Name = '" + name + "'",
            								new Object[] {whichOneNotSatified, name},
            								elemDecl,
                                            (short) 2), manualTestStatement, manualTestNo);
            return false;
        }else{
            // Only bullets 3, 4 and 7 are checked here. Passing is logged, not reported.
            logMessage("Manual test [FTRTA" + manualTestNo + "] bullet 3.,4.,7. passed. check other parts. Concept=" + name);
            return true;
        }

    }

    /**
     * 2.1.6 check concept[element definition] 'nillable' value is true.
     */
    public boolean checkNillable2_1_6(ElementDecl elemDecl){
        
        // check each point of manual test.
        String manualTestNo = "2.1.6";
        String manualTestStatement = "The value of the 'nillable' attribute SHOULD be true for all concepts.";
        
        if(elemDecl.isNillable() == false){
            // if not nillable, issue warning.
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Name = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 2) , manualTestStatement, manualTestNo);
            return false;
        }else{
            logMessage("Manual test [FTRTA" + manualTestNo + "] seems to pass. check other parts. Concept=" + elemDecl.getName());
            return true;
        }
        
    }
    
    public boolean checkConceptXMLSchemaDocumentation2_1_9(ElementDecl elemDecl){
       
        // check each point of manual test.
        String manualTestNo = "2.1.9";
        String manualTestStatement = "All documentation of a concept MUST be contained in XBRL linkbases.";
        
        // Any xs:documentation on the declaration fails the check; its content is not inspected.
        if(elemDecl.getDocumentations().size() > 0){
            // if xs:documentation exist, report.
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Check XMLSchema documentation. Name = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
            return false;
        }else{
            return true;
        }

    }

    public boolean checkDocumentationExistForConcept2_1_12(ElementDecl elemDecl, LabelLink standardLabel, ReferenceLink standardReference ){
       
        // check each point of manual test.
        String manualTestNo = "2.1.12";
        String manualTestStatement = "Each concept MUST have documentation in either the label or reference linkbase.";
        
        boolean isReferenceFound = false;
        int rc = -1;
        
        // Any concept-label whose destination locator role is documentation or definitionGuidance
        // is enough, and the first match returns true.
        LinkModelList labelList = standardLabel.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-label");
        for(int i = 0; i < labelList.size(); i++){
            Resource labelRes = ((ResourceLinkModel)labelList.get(i)).getResource();
            String labelRole = ((ResourceLinkModel)labelList.get(i)).getLinkInformation().getDestLocator().getRole();
            if("http://www.xbrl.org/2003/role/documentation".equals(labelRole)){
                return true;
            }
            if("http://www.xbrl.org/2003/role/definitionGuidance".equals(labelRole)){
                return true;
            }
           
        }

        LinkModelList referenceList = standardReference.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-reference");
        for(int i = 0; i < referenceList.size(); i++){
            Resource refeRes = ((ResourceLinkModel)referenceList.get(i)).getResource();
            String refeRole = ((ResourceLinkModel)referenceList.get(i)).getLinkInformation().getDestLocator().getRole();
            // References with a null role are skipped and do not count as found.
            if(refeRole != null){

            	if(standardUriSet.isStandardReferenceRole(refeRole)){
                    return true;
                }else if(hasRegisteredRole(refeRole, "http://www.xbrl.org/2003/linkbase", "reference")){
                    return true;                
                }else{
                    // A reference whose role is neither standard nor registered only selects the
                    // message. It never makes the check pass.
                    isReferenceFound = true;
                }
            }
        }
        
        // Reaching here always means failure. rc stays -1 when no role-bearing reference exists.
        // It is 2 when such references exist but no LRR is loaded, and 3 when an LRR is loaded but
        // none of them is registered.
        String addInfo = "";
        if(isReferenceFound == true){
        	if(linkRoleRegistry == null){
        		rc = 2;
                addInfo = "Some reference found. Please check the reference role is in the LRR. ";
        	}else{
        		rc = 3;
                addInfo = "Some reference found. But all references are not registered in the LRR. ";
        	}
        }

        // if neither 'documentation' or 'standard reference' found, issue warning.

        Object[] paras = null;
        // The third parameter is added only when rc was set, so the message parameters have two or
        // three entries.
        if(rc > 0){
        	paras = new Object[] {1, elemDecl.getName(), new Integer(rc)};
        }else{
        	paras = new Object[] {1, elemDecl.getName()};
        }
        reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + elemDecl.getName() + "'"+ addInfo, paras, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
        return false;
    }

    public boolean checkReferencePartCheck2_1_21(ElementDecl elemDecl, ReferenceLink standardReference ){
        
        // check each point of manual test.
        String manualTestNo = "2.1.21";
        String manualTestStatement = "References MUST use elements in the substitution group of the XBRL linkbase 'part' element from the namespace http://www.xbrl.org/2004/ref.";
        
        LinkModelList referenceList = standardReference.getResourceModels(elemDecl, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-reference");
        
        for(int i = 0; i < referenceList.size(); i++){
        	// Each resource reached through concept-reference is cast to Reference.
        	Reference refeRes = (Reference)((ResourceLinkModel)referenceList.get(i)).getResource();
        
        	PartList partList = refeRes.getParts();
            for(int j = 0; j < partList.size(); j++){
            	String partEleNS = partList.get(j).getNamespaceURI();
             
            	// A part with no namespace counts as outside the ref namespace. The method stops
            	// at the first offending part and reports once per concept.
            	if(partEleNS == null || partEleNS.equals("http://www.xbrl.org/2004/ref") == false){
                    reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + elemDecl.getName() + "'" , new Object[]{elemDecl.getName()}, elemDecl,  (short) 1) , manualTestStatement, manualTestNo);
                    return false;
            	}
            }
        }
        return true;
    }

    // -- end - sub test processs methmods --------------------------------
    
    // -- Start -- Sub test process methods for Reference Linkbase --------------------------------
    public boolean checkPartDecl2_1_22(ElementDecl partElemDecl){
        
        // check each point of manual test.
        String manualTestNo = "2.1.22";
        String manualTestStatement = "Reference part element definitions MUST provide a documentation element containing a human readable explanation.";
        
        XSDocumentationList documentations = partElemDecl.getDocumentations();
        
        if ( documentations.size() < 1 ) {
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Element Decl = '" + partElemDecl.getName() + "'" , new Object[]{partElemDecl.getName()}, partElemDecl,  (short) 1) , manualTestStatement, manualTestNo);
            return false;
        } 
        
        // Readability is not judged here. All documentation text is joined into the log for a
        // person to read, and the check passes once at least one documentation element exists.
        String wholeDocumentation = "";
        XSDocumentation doc;
        for ( int i = 0; i < documentations.size(); i++ ) {
            doc   = (XSDocumentation)documentations.get(i);
            wholeDocumentation += doc.getDocumentationElementsAsString();
        }
        
        logMessage("Manual test [FTRTA" + manualTestNo + "] for part declaration '" + partElemDecl.getName() + "' need to be checked its documenation's human readability. documentation=" + wholeDocumentation);
        return true;
    }
    
   
    /**
     * 3.1.10 A role type definition used on an extended-type link MUST 
     * provide a human readable explanation in its "definition" element.
     */
    public boolean checkExtendedLinkRoleDefDocExist3_1_10(XMLSchema xsDoc){
        
        // check each point of manual test.
        String manualTestNo = "3.1.10";
        String manualTestStatement = "Any role type definition for an extended-type link in a persisting DTS MUST have a human-readable explanation in its definition element.";

        RoleTypeList roleTypeList = xsDoc.getRoleTypes();
                
        for(int j = 0; j < roleTypeList.size(); j++){
            RoleType roleType = roleTypeList.get(j);
            UsedOnList useOns = roleType.getUsedOns();
            
            boolean isExtLinkRoleDef = false;
            for(int k = 0; k < useOns.size(); k++){
                // if roleType is for an extended link, definition element is required. 
                String usedOnStr = useOns.get(k).getValue();
                // usedOn values are compared in {namespace}localName form against the six standard
                // extended link elements. A role type counts if any one of its usedOn values
                // matches.
                if("{http://www.xbrl.org/2003/linkbase}definitionLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}presentationLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}calculationLink".equals(usedOnStr) || 
                   "{http://www.xbrl.org/2003/linkbase}labelLink".equals(usedOnStr) ||
                   "{http://www.xbrl.org/2003/linkbase}referenceLink".equals(usedOnStr) ||
                   "{http://www.xbrl.org/2003/linkbase}footnoteLink".equals(usedOnStr)){
                    isExtLinkRoleDef = true;
                    break;
                }
            }

            if(isExtLinkRoleDef == true){
                if(roleType.getDefinitions().size() == 0){
                    Object[] paras = new Object[]{ roleType.getRoleURI(), xsDoc.getSystemId()};
                    reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleType.getRoleURI() + " See File = '" + xsDoc.getSystemId() + "'",paras, xsDoc,  (short) 1) , manualTestStatement, manualTestNo);
                    // Returns at the first role type lacking a definition, so later role types in
                    // the same schema go unreported.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 3.1.12 Role type definition MUST include "role" name in the URI. 
     */
    public boolean checkRoleURIofRoleType3_1_12(XMLSchema xsDoc){
        
        // check each point of manual test.
        String manualTestNo = "3.1.12";
        String manualTestStatement = "The role URI in a roleType element SHOULD end with 'role' and a human-readable name.";

        RoleTypeList roleTypeList = xsDoc.getRoleTypes();
        
        boolean isRoleURIGood = true;
        
        // Every role type is checked, and each bad one is reported before returning.
        for( int j = 0; j < roleTypeList.size(); j++ ) {
            
            RoleType roleType = roleTypeList.get(j);
            String roleURI = roleType.getRoleURI();
            
            // A null role URI fails without a report.
            if ( roleURI == null ) {
                isRoleURIGood = false;
            } else {
                String roleSeg      = null;
                String roleSegPrev  = "";
                int    segStart     = 0;
                
                if ( roleURI.startsWith( "urn:" ) ) {
                    if ( ( segStart = roleURI.lastIndexOf(':')) >= 0 &&
                         segStart != roleURI.length() &&
                         segStart != 0 ) {
                        roleSeg     = roleURI.substring( segStart + 1 );
                        roleSegPrev = roleURI.substring( 0, segStart );
                        segStart    = roleSegPrev.lastIndexOf(':');
                        // The comparison is case-sensitive, so a segment "Role" fails.
                        if ( !( segStart < 0 ) &&
                             "role".equals( roleSegPrev.substring( segStart + 1 ) ) ) {
                        } else {
                            reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 2 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                            isRoleURIGood = false;
                        }
                    } else {
                        reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 1 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                        isRoleURIGood = false;
                    }

                } else {
                    
                    if ( ( segStart = roleURI.lastIndexOf('/')) >= 0 &&
                         segStart != roleURI.length() &&
                         segStart != 0 ) {
                        roleSeg     = roleURI.substring( segStart + 1 );
                        roleSegPrev = roleURI.substring( 0, segStart );
                        segStart    = roleSegPrev.lastIndexOf('/');
                        if ( !( segStart < 0 ) &&
                             "role".equals( roleSegPrev.substring( segStart + 1 ) ) ) {
                        } else {
                            reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 3 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                            isRoleURIGood = false;
                        }
                    } else {
                        reportError( new FRTAException(manualTestNo, manualTestStatement, "Role = " + roleURI + " See File = '" + xsDoc.getSystemId() + "'",new Object[] { new Integer( 3 ), roleURI, xsDoc.getSystemId() }, xsDoc,  (short) 2) , manualTestStatement, manualTestNo);
                        isRoleURIGood = false;
                    }

                }
            }
        }
        
        return isRoleURIGood;
    }
    
    // -- end - sub test processs methmods for Reference Linkbase --------------------------------

    // Whether the schema or one of its base schemas declares an item or a tuple.
    private boolean hasItemOrTupleDecl( XMLSchema  doc, Stack circularFlag ) {

        // circularFlag holds only the current path of base schemas. A schema already on it returns
        // false, which breaks cycles, and the pop in finally lets another branch visit the same
        // base schema again.
        if (circularFlag.contains(doc)){
            return false;
        }
        circularFlag.push(doc);
        try{
            // Schemas in an XBRL namespace never count, and their bases are not searched.
            if (standardUriSet.isXBRLNamespaceURI(doc.getTargetNamespace())) {
                return false;
            } else {
                ElementDeclList declList = doc.getElementDecls();
                boolean existItem = false;
                for (int ix = 0; ix < declList.size(); ix++) {
                    ElementDecl decl = declList.get(ix);
                    if (decl.isTupleDecl() || decl.isItemDecl()) {
                        existItem = true;
                        break;
                    }
                }
                if (existItem) {
                    return true;
                } else {
                    XBRLDocumentList docList = doc.getBaseSchemas();
                    for (int ix = 0; ix < docList.size(); ix++) {
                        if (hasItemOrTupleDecl((XMLSchema) docList.get(ix), circularFlag)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
        finally{
            circularFlag.pop();
        }
    }

    // ----------------------------------------------
    // -- FRTA 3.2.4 Presentation Linkbase --
    // ----------------------------------------------
    public boolean checkBaseSetPresentationWithALLRoles3_2_4(TaxonomySet taxSet){
       
        // check each point of manual test.
        String manualTestNo = "3.2.4";
        String manualTestStatement = "A DTS SHOULD provide parent-child presentation relationships intended for users of the taxonomy.";
        
        boolean hasRealItem = false;
        XBRLDocumentList schemaList = taxSet.getPrimarySchemas();
	    for(int i = 0; i < schemaList.size(); i++){
	    	// check if a real item or tuple is defined.
	    	hasRealItem = hasItemOrTupleDecl((XMLSchema)schemaList.get(i), new Stack());
	    	if(hasRealItem){
	    		break;
	    	}
	    }
        
	    // With no item or tuple declared in any primary schema or its bases, the check passes
	    // without looking at presentation links.
	    if(hasRealItem == false){
	    	return true;
	    }
	    
        // Real item exists.
	    List roles =  roleExtractor.getXLinkRoles((short) 1);
	    boolean hasParentChildRel = true;
	    
	    // Passes as soon as one link role satisfies collectRootPresentationAnchors. With no roles
	    // at all it fails. At most one error is reported.
	    if(roles.size() > 0){
	    	for(int rI = 0; rI < roles.size(); rI++){
	    		if(collectRootPresentationAnchors(taxSet, (String)roles.get(rI))){
	    			hasParentChildRel = true;
	    			break;
	    		}else{
	    			hasParentChildRel = false;
	    		}
	    	}
	    }else{ // No link roles found. So, No parent-child relation.
	    	hasParentChildRel = false;
	    }
	  
	    
        if(hasParentChildRel == false){
            reportError( new FRTAException(manualTestNo, manualTestStatement, "Check Presentation Link." , 
            									new Object[]{new Integer(1)}, taxSet,  (short) 2) , manualTestStatement, manualTestNo);
        }	    
	    return hasParentChildRel;
    }
    
    private boolean collectRootPresentationAnchors(TaxonomySet taxSet, String linkRole){

    	// Gathers the parent anchor of every relation reached from the roots of this link role,
    	// shared across all roots.
    	HashSet rootSet = new HashSet();
        LinkList roots = taxSet.getRootPresentationLinks(linkRole, null);

        // start recursive search presentation relation.
        for(int rI = 0; rI < roots.size(); rI++){
            PresentationLink rootRel = (PresentationLink)roots.get(rI);
            // Each root starts with a fresh visited set, so a relation under two roots is walked
            // once per root.
            collectChildPresentationAnchors(rootRel, linkRole, null, rootSet, new HashSet() );
        }

        return checkPrimarySchemas( taxSet, rootSet );
    }


private void collectChildPresentationAnchors(PresentationLink rel, String linkRole, String arcRole, HashSet rootSet, Set circularFlag){

	    // Visited relations are never removed, so within one root each relation is walked once,
	    // which also stops cycles.
	    if(circularFlag.contains(rel)){
	    	return;
	    }
	    circularFlag.add(rel);
	   
	    // store parent
	    Anchor from = rel.getAnchor();
	    // A relation without an anchor adds nothing, but its children are still walked.
	    if(from != null && rootSet.contains(from) == false){
	    	rootSet.add(from);
	    }
	    
	    // go down to the children.
	    LinkModelList children = rel.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
	    for(int cI = 0; cI < children.size(); cI++){
	        PresentationLink childRel = (PresentationLink)children.get(cI).getLink();
	        collectChildPresentationAnchors(childRel, linkRole, arcRole, rootSet, circularFlag);
	    }
	}

}
