package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each checkEM method checks the EDGAR manual rule whose number it passes first to reportError.
 * The last argument is 1 for rule errors, 2 for ERXL load failures and 3 for manual-check notes.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
    private ERXL erxl;
    private String erxlLoadFailedMessage;

    static final private Set numericLabelRoleBag;


    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    
    private RelationLinkFilter relResolvingFilter;
    private ResourceLinkFilter resResolvingFilter;
    /**
     * Scans every arc in every extended link of the linkbase. It reports each non-numeric element
     * that has a label whose role is in numericLabelRoleBag.
     */
    private boolean checkEM_6_10_9_sub(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, Instance instance) {
        boolean ok = true;
        
        XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
        int size = xLinkDeclList.size();
        for (int i = 0; i < size; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            int jsize = linkInformationList.size();
            for (int j = 0; j < jsize; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();                
        
                String role = linkInformation.getDestLocator().getRole();
                // The role is read from the destination locator, the label side of the arc. The
                // source must resolve to an element declaration; other anchors are ignored.
                if (numericLabelRoleBag.contains(role)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elem = (ElementDecl) anchor;
                        if (elem.isNumericItemDecl() == false) {  // элемент не числовой
                            String elemName = getElementDeclQName(elem);
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", MessageCreator.createMessage("edgarManual.err6_10_9", new String[]{elemName, role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkInformation.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        
        return ok;
    }
    /**
     * Checks that cannot be tested automatically always report a note at level 3 with no target
     * object, and always return true.
     */
    private boolean checkEM_6_11_1(Instance instance) {
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_2(Instance instance) {
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_3(Instance instance) {
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_4(Instance instance) {
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_5(ElementDecl elem) {
        boolean ok = false;
        // Reported only when the element is monetary, has no balance attribute, and has no
        // concept-label resource with the documentation role.
        if ((elem.isMonetaryItemDecl() == true) && (elem.getBalance() == null) && (elem.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null)).size() == 0) {
            ok = false;
            reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(elem)}), new ElementDecl[] { elem }, 1);
        }
        return ok;
    }
    
    private boolean checkEM_6_11_6(Instance instance) {
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_7(Instance instance) {
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_8(Instance instance) {
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }
    private boolean checkEM_6_11_9(Instance instance) {
        // With no ERXL and no load failure message, nothing is reported and the check still
        // returns true.
        if (erxl != null) { // ERXLが利用可能な場合
            // instanceからDTSを取得して、全てのLabel Linkbasesを取得する
            XBRLDocumentList labelLinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            int numLinkbases = labelLinkbaseList.size();
            for (int i = 0; i < numLinkbases; i++) {
                Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
                // Extension label linkbases and additional linkbases are skipped first, so only
                // the remaining linkbases are compared with the ERXL. extensionLabelLinkbaseList
                // must be set whenever erxl is non-null.
                if (extensionLabelLinkbaseList.contains(labelLinkbase)) continue; // 提出者独自のラベルなら除外対象
                if (isAdditionalLinkbase(instance, labelLinkbase)) continue; // 補助的なタクソノミなら除外対象
                if (erxl.containsSystemId(labelLinkbase.getSystemId()) == false) { // ERXLに含まれていなければ
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())}), new Object[] { labelLinkbase }, 1);
                }
            }
        } else if (erxlLoadFailedMessage != null) {
            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
        }
        return true;
    }
    
    private boolean checkEM_6_12_2(Instance instance) {
        boolean ok = true;
        // [6.12.2] All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute.
        XBRLResultSet q1 = executeQuery(
            "select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation"
        );
        if (q1 != null) {
            // Holds relationships already listed in a report, so a group that leaves several
            // surplus rows is reported once. With three clashing arcs, the first surplus row
            // reports all three. The second surplus row finds the first member already in the set
            // and is skipped.
            Set effectivePresRelSet = new HashSet();
            while (q1.next()) {
            	// The check fails for every surplus row, including rows whose group was already
            	// reported.
            	ok = false;
                Arc linkModel = (Arc)q1.getObject("linkorder");
                RelationLinkModel presRel = (RelationLinkModel)getLinkModelFromArc(linkModel);
                String role = linkModel.getOwnerXLinkDecl().getRole();
                // The source of each presentation relationship is cast to an element declaration.
                // Any other anchor would fail the cast.
                ElementDecl parentElement = (ElementDecl)presRel.getParentRelationLink().getAnchor();
                
                // The order is read as a double and shown in the message through String.valueOf.
                // For example, order 1 appears as "1.0".
                double order = linkModel.getOrder();
                // The rows of q2 become the relationships attached to the report for this q1 row.
                XBRLResultSet q2 = executeQueryWithWhere("select linkorder from presentation", q1);
                List presRelsWithSameOrder = new ArrayList();
                boolean other = false;
                while (q2.next()) {
                    LinkModel presRel2 = getLinkModelFromArc((Arc)q2.getObject("linkorder"));
                    presRelsWithSameOrder.add(presRel2);
                    // Stops at the first relationship seen before. The partial list is then
                    // dropped, because other becomes true and no report is made.
                    if (effectivePresRelSet.contains(presRel2)) {
                        other = true;
                        break;
                    }
                    effectivePresRelSet.add(presRel2);
                }
                if (other == false) {
                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", MessageCreator.createMessage("edgarManual.err6_12_2", new String[]{role, getElementDeclQName(parentElement), String.valueOf(order)}), presRelsWithSameOrder.toArray(), 1);
                }
            }
        }
        return ok;
    }
    private boolean checkEM_6_12_3(Instance instance) {
        boolean ok = true;
        
        Set elementUsedInInstance = new HashSet();
        // Both passes fill the same set before it is compared with the presentation elements.
        analyze_instance_tree(instance.getChildren(), elementUsedInInstance);
        analyze_dimension(instance, elementUsedInInstance);
        Set presentationRelationLinkedElems = new HashSet();
        XBRLResultSet q1 = executeQuery(
            "select distinct parentelement, element from presentation"
        );
        if (q1 != null) {
            while (q1.next()) {
                // Being either the source or the target of a presentation relationship counts as
                // participating.
                presentationRelationLinkedElems.add((ElementDecl)q1.getObject("element"));
                presentationRelationLinkedElems.add((ElementDecl)q1.getObject("parentelement"));
            }
            
            // removeAll runs only after the containment test fails. It leaves in the set just the
            // used elements that have no presentation relationship.
            if (false == presentationRelationLinkedElems.containsAll(elementUsedInInstance)) {
            	ok = false;
            	elementUsedInInstance.removeAll(presentationRelationLinkedElems);
	            List elementUsedInInstanceList = new ArrayList(elementUsedInInstance);
	            // idの順にソートする（idがnullの要素は先頭）
	            Collections.sort(elementUsedInInstanceList, new Comparator() {
	                public int compare(Object o1, Object o2) {
	                    ElementDecl elem1 = (ElementDecl)o1;
	                    ElementDecl elem2 = (ElementDecl)o2;
	                    String id1 = elem1.getId();
	                    String id2 = elem2.getId();
	                    if (id1 == null) {
	                        return -1;
	                    }
	                    if (id2 == null) {
	                        return 1;
	                    }
	                    return id1.compareTo(id2);
	                }
	            });
	            for (int i = 0, size = elementUsedInInstanceList.size(); i < size; i++) {
	                ElementDecl elem = (ElementDecl)elementUsedInInstanceList.get(i);
	                reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{getElementDeclQName(elem)}), new Object[] { elem }, 1);
	            }
            }
        }
        
        return ok;
    }
    private boolean checkEM_6_12_4(Instance instance) {
        boolean ok = true;
        return ok;
    }
    private boolean checkEM_6_12_5(Instance instance) {
        boolean ok = true;
        // [6.12.5] If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship
        //          in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.
        XBRLResultSet q1 = executeQuery(
            "select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation"
        );
        if (q1 != null) {
            // No set of reported relationships is kept here. A group of three identical arcs
            // leaves two rows and is reported twice.
            while (q1.next()) {
            	ok = false;
                Arc linkModel = (Arc)q1.getObject("preferredlabel");
                RelationLinkModel presRel = (RelationLinkModel)getLinkModelFromArc(linkModel);
                String role = linkModel.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)presRel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl)presRel.getChildRelationLink().getAnchor();
                XBRLResultSet q2 = executeQueryWithWhere("select preferredlabel from presentation", q1);
                List presRelsWithSameOrder = new ArrayList();
                while (q2.next()) {
                    LinkModel presRel2 = getLinkModelFromArc((Arc)q2.getObject("preferredlabel"));
                    presRelsWithSameOrder.add(presRel2);
                }
                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{role, getElementDeclQName(parentElement), getElementDeclQName(childElement)}), presRelsWithSameOrder.toArray(), 1);
            }
        }
        return ok;
    }
    private boolean checkEM_6_13_1(Instance instance) {
    	boolean ok = true;
    	
        if (erxl != null) { // ERXLが利用可能な場合
            // instanceからDTSを取得して、全てのPresentation Linkbasesを取得する
            XBRLDocumentList presentationLinkbaseList = this.getAllLinkbases(instance.getTaxonomySet(), (short) 1);
            int numLinkbases = presentationLinkbaseList.size();
            for (int i = 0; i < numLinkbases; i++) {
                Linkbase presentationLinkbase = (Linkbase) presentationLinkbaseList.get(i);
                // Same exclusions as 6.11.9. extensionPresentationLinkbaseList must be set
                // whenever erxl is non-null.
                if (extensionPresentationLinkbaseList.contains(presentationLinkbase)) continue; // 提出者独自の表示関係なら除外対象
                if (isAdditionalLinkbase(instance, presentationLinkbase)) continue; // 補助的なタクソノミなら除外対象
                if (erxl.containsSystemId(presentationLinkbase.getSystemId()) == false) { // ERXLに含まれていなければ
                	ok = false;
                    reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(presentationLinkbase.getSystemId())}), new Linkbase[] { presentationLinkbase }, 1);
                }
            }
        } else { // ERXLが利用不可の場合
            // A load failure is reported at level 2 with no target object. The check still passes.
            if (erxlLoadFailedMessage != null) {
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
            }
        }
        return ok;
    }
    private boolean checkEM_6_13_2(Instance instance) {
    	
    	boolean ok = true;
        // [6.13.2] The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds
        //          to the locations where the fact appears in the original HTML/ASCII document.
        reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }
    private boolean checkEM_6_13_3(Instance instance) {
    	
    	boolean ok = true;
        // [6.13.3] Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document.
        reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }
    private boolean checkEM_6_13_4(Instance instance) {
    	boolean ok = true;
        // [6.13.4] All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships
        //          in one base set and all having the same source abstract element.
        reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return ok;
    }

    private boolean checkEM_6_14_3(Instance instance) {
        boolean ok = true;
        // Only the extension calculation linkbases are scanned. The list starts as null and must
        // be filled before this check runs.
        for (int i = 0; i < extensionCalculationLinkbaseList.size(); i++) {
            XLinkDeclList xLinkDeclList = ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();
            for (int j = 0, jsize = xLinkDeclList.size(); j < jsize; j++) {
                XLinkDecl xLinkDecl = xLinkDeclList.get(j);
                LinkInformationList infoList = xLinkDecl.getLinkInformationList();
                for (int k = 0, ksize = infoList.size(); k < ksize; k++) {
                    LinkInformation info = infoList.get(k);
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(info.getArc().getArcrole())) {
                        // Only effective summation-item arcs that are not prohibiting arcs are
                        // compared.
                        if (this.isEffectualLinkInformation(info) == true && ("prohibited".equals(info.getArc().getUse()) == false)) { // effective calculation relationship
                            RelationLinkModel callRel = (RelationLinkModel)info.getOwnerLinkModel();
                            ElementDecl parentElement = (ElementDecl) callRel.getParentRelationLink().getAnchor();
                            ElementDecl childElement = (ElementDecl) callRel.getChildRelationLink().getAnchor();
                        	// A parent with no periodType is skipped. A parent with a periodType
                        	// and a child without one is reported, because equals(null) is false.
                        	if (parentElement.getPeriodType() != null) {
	                            if (!parentElement.getPeriodType().equals(childElement.getPeriodType())) {
	                            	ok = false;
	                                String role = xLinkDecl.getRole();
	                                reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.", MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(childElement) }), new Object[] { callRel }, 1);
	                            }
                        	}
                        }
                    }
                }
            }
        }
        return ok;
    }
    
    /**
     * Rules 6.14.4 and 6.14.5 share one per-role search. loopTest enables the cycle reports and
     * conceptTest enables the presentation-role comparison.
     */
    private boolean checkEM_6_14_4__5(Instance instance, boolean loopTest, boolean conceptTest) {
        boolean ok = true;
        Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
        Set elementDeclsInRelationLink = new HashSet();
        // Each role gets its own search. The shared set is cleared after every role so that each
        // call starts empty.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2)) {
            boolean loop = getElementDeclsInRelationLink(instance.getTaxonomySet(), (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", elementDeclsInRelationLink, elementDeclsUsedInInstance);
            // A cycle is reported once per role in which it is found, and only when loopTest is
            // set. The search itself runs even when loopTest is off.
            if (loopTest == true && loop == true) { // loop detected
                ok = false;
                reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.", MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role}), new Object[]{role}, 1);
            }
            elementDeclsInRelationLink.clear();
        }
        
        if (conceptTest == true) {
            List calcRelInfoList = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
            Set parentPresElemRoleSet = new HashSet();

            int size = calcRelInfoList.size();
            for (int i = 0; i < size; i++) {
                RelationLinkModel linkModel = (RelationLinkModel)calcRelInfoList.get(i);
                ElementDecl parentElement = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
                
                // Only calculation pairs whose source and target are both used in the instance are
                // compared.
                if (elementDeclsUsedInInstance.contains(parentElement) && elementDeclsUsedInInstance.contains(childElement)) { 
                    {
                        // childからparentに向かうparent-childを探索して、extended link roleを集める
                        LinkModelList parentPRL = childElement.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                        // The set is reused across calculation relationships, so it must start
                        // empty for each pair.
                        parentPresElemRoleSet.clear();
                        for (int j = 0, parentPRLsize = parentPRL.size(); j < parentPRLsize; j++) {
                            String role = parentPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                            if (role != null) {
                                parentPresElemRoleSet.add(role);
                            }
                        }
                        {
                            // childからtargetに向かうparent-childを探索して、extended link roleを集める
                            LinkModelList childPRL = childElement.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                            for (int j = 0, childPRLsize = childPRL.size(); j < childPRLsize; j++) {
                                String role = childPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                if (role != null) {
                                    parentPresElemRoleSet.add(role);
                                }
                            }   
                        }
                        
                        // parentのparent-child関係に、集めたroleと一致するものがあればpass
                        boolean pass = false;
                        {
                            LinkModelList parentPRL = parentElement.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                            for (int j = 0, parentPRLsize = parentPRL.size(); j < parentPRLsize; j++) {
                                String role = parentPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                if (role != null) {
                                    if (parentPresElemRoleSet.contains(role)) {
                                        pass = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Outgoing relationships of the parent are searched only when its incoming
                        // ones found no shared role.
                        if (!pass) {
                            {
                                LinkModelList childPRL = parentElement.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                                for (int j = 0, childPRLsize = childPRL.size(); j < childPRLsize; j++) {
                                    String role = childPRL.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                    if (role != null) {
                                        if (parentPresElemRoleSet.contains(role)) {
                                            pass = true;
                                            break;
                                        }
                                    }
                                }
                            }               
                        }

                        if (false == pass) {
                            ok = false;
                            reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.", MessageCreator.createMessage("edgarManual.err6_14_5", new String[] { (String)linkModel.getLinkInformation().getOwnerXLinkDecl().getRole(), getElementDeclQName(parentElement), getElementDeclQName(childElement)}), new Object[] { linkModel }, 1);
                        }
                    }
                }
            }
        }
                
        return ok;
    }
}
