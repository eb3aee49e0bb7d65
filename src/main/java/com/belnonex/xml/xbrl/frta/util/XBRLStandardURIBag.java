/*
 * Answers whether a namespace URI, arcrole or role string is one of the recognized standard
 * values. Each check is either an exact string comparison against a fixed constant or a membership
 * test in one of four static sets shared by every instance. isStandardArcrole dispatches on an
 * arc's numeric type code to the matching per-linkbase check, so callers holding an Arc need not
 * know its kind.
 */
package com.belnonex.xml.xbrl.frta.util;

import com.belnonex.xml.xbrl.xwand.common.Arc;

import java.util.HashSet;

public final class XBRLStandardURIBag {

    /**
     * Created once when the class loads and only read afterwards, through contains, so every
     * instance consults the same sets.
     */
    private static final HashSet definitionArcroles = new DefinitionArcroleHashSet();
    private static final HashSet labelRoles = new LabelRoleHashSet();
    private static final HashSet referenceRoles = new ReferenceRoleHashSet();
    private static final HashSet xbrlNamespaceURIs = new XBRLNamespaceURIHashSet();
    
    public boolean isXBRLNamespaceURI(String namespaceURI){
        return xbrlNamespaceURIs.contains(namespaceURI);
    }
    
    /**
     * Any type code outside 1 to 5 yields false, and so does a matching type whose arcrole differs
     * from the expected value; a null arcrole is false in every branch because it is only ever
     * passed as the argument to equals or contains.
     */
    public boolean isStandardArcrole(Arc arc){
        // arc types: 1 presentation, 2 calculation, 3 definition, 4 label, 5 reference
        switch (arc.getArcType()) {
            case 1:
                return isStandardPresentationArcrole(arc.getArcrole());
            case 2:
                return isStandardCalculationArcrole(arc.getArcrole());
            case 3:
                return isStandardDefinitionArcrole(arc.getArcrole());
            case 4:
                return isStandardLabelArcole(arc.getArcrole());
            case 5:
                return isStandardReferenceArcole(arc.getArcrole());
            default:
                return false;
        }
    }
    
    public boolean isStandardPresentationArcrole(String arcrole){
        return "http://www.xbrl.org/2003/arcrole/parent-child".equals(arcrole);
    }
    
    public boolean isStandardCalculationArcrole(String arcrole){
        return "http://www.xbrl.org/2003/arcrole/summation-item".equals(arcrole);
    }
    
    public boolean isStandardDefinitionArcrole(String arcrole){
        return definitionArcroles.contains(arcrole);
    }

    public boolean isStandardLabelArcole(String arcrole){
        return "http://www.xbrl.org/2003/arcrole/concept-label".equals(arcrole);
    }
    
    public boolean isStandardReferenceArcole(String arcrole){
        return "http://www.xbrl.org/2003/arcrole/concept-reference".equals(arcrole);
    }
    
    public boolean isStandardLabelRole(String role){
        return labelRoles.contains(role);
    }
    
    public boolean isStandardReferenceRole(String role){
        return referenceRoles.contains(role);
    }
    
}
