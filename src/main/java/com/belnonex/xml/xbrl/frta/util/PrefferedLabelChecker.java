/*
 * Collects presentation arcs by child and parent anchor, then checks rule 3.2.3: where one
 * parent-child pair is joined by more than one arc, each such arc needs a preferred label. Callers
 * feed arcs through addParentChild, then call checkPrefferedLabel, and clear starts a new
 * collection. Findings go to the validation handler, or to standard output when none is set.
 */
package com.belnonex.xml.xbrl.frta.util;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.frta.FRTAValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class PrefferedLabelChecker {
    
    
    public PrefferedLabelChecker(FRTAValidationHandler validationHandler) {
        this.validationHandler = validationHandler;
    }
    
    public void setFRTAValidatorHandler(FRTAValidationHandler validationHandler) {
        this.validationHandler = validationHandler;
    }
    
    /**
     * Replaces the table rather than emptying it, dropping everything collected so far.
     */
    public void clear() {
        anchorTable = new Hashtable();
    }
    
    /**
     * Grouping uses only the two anchors; the link-role arguments are not part of the key. Arcs
     * whose child has no anchor are not recorded.
     */
    public void addParentChild(PresentationLink parent, PresentationLink child, LinkInformation arcInformation, String linkRoleParent, String linkRoleChild) {
        
        Anchor childAnchor = child.getAnchor();
        if (childAnchor == null) {
            return;
        }
        // The child entry is created before the parent anchor is checked, so a null parent anchor
        // can leave an empty entry; checkPrefferedLabel skips such entries.
        Hashtable parentAnchorList = (Hashtable)anchorTable.get(childAnchor);
        if (parentAnchorList == null) {
            parentAnchorList = new Hashtable();
            anchorTable.put(childAnchor, parentAnchorList);
        }
        Anchor parentAnchor = parent.getAnchor();
        if (parentAnchor == null) {
            return;
        }
        ArrayList parentAnchors = (ArrayList)parentAnchorList.get(parentAnchor);
        if (parentAnchors == null) {
            parentAnchors = new ArrayList();
            parentAnchorList.put(parentAnchor, parentAnchors);
        }
        // Each LinkInformation is stored once, so adding the same arc twice does not make it count
        // as a second arc for the pair.
        if (!parentAnchors.contains(arcInformation)) {
            parentAnchors.add(arcInformation);
        }
    }
    
    public boolean checkPrefferedLabel() {
        
        String ruleId = "3.2.3";
        String ruleName = "Presentation parent-child relationships having the same parent and child in extended links with the same role SHOULD provide preferred labels.";
        boolean isValid = true;

        Enumeration childAnchors = anchorTable.keys();
        while (childAnchors.hasMoreElements()) {
            // Anchors must be ElementDecl instances, since keys are cast to it here.
            ElementDecl child = (ElementDecl)childAnchors.nextElement();
            Hashtable parentList = (Hashtable)anchorTable.get(child);
            if(parentList == null || parentList.size() <= 0) {
                continue;
            }
            Enumeration parentLists = parentList.keys();
            while (parentLists.hasMoreElements()) {
                ElementDecl parentAnchor = (ElementDecl)parentLists.nextElement();
                ArrayList parentArcs = (ArrayList)parentList.get(parentAnchor);
                // A pair joined by a single arc needs no preferred label. Example: two arcs join
                // one parent to one child, the first with a preferred label and the second
                // without; this gives one finding for the second arc and a false result.
                if (parentArcs.size() > 1) {
                    for (int i=0; i<parentArcs.size(); i++) {
                        LinkInformation arcInfo = (LinkInformation)parentArcs.get(i);
                        String preferredLabel = ((PresentationArc)arcInfo.getArc()).getPreferredLabel();
                        if (preferredLabel == null) {
                            isValid = false;
                            if (validationHandler!=null) {
                                String[] params = {parentAnchor.getName(),child.getName()};
                                FRTAValidator.staticReportError(validationHandler, new FRTAException(ruleId, ruleName, "Parent = '" + parentAnchor.getName() + "', Child = " + child.getName() + "'", params, arcInfo, (short) 2), null, null);
                            }else{
                                System.out.println("[FRTA ERROR] " + ruleId + " " + ruleName);
                            }
                            // After the first arc without a label, the pair's other arcs are not
                            // checked, so each pair yields at most one finding.
                            break;
                        }
                    }
                }
            }
        }
        return isValid;
    }
    
    /**
     * Maps each child anchor to a table of parent anchor to the list of arcs joining them.
     */
    private Hashtable anchorTable = new Hashtable();
    private FRTAValidationHandler validationHandler;
}
