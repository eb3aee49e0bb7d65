/*
 * Classifies one pairing of a from-side and a to-side element declaration. The constructor picks
 * the diff type from which sides are present and, when both are, from different(). different()
 * compares the declarations' attributes one at a time and stops at the first mismatch. It then
 * hands user attributes and documentation to two private helpers, which compare those lists as
 * collections without regard to order. The type is fixed once the object is built, and the getters
 * expose it together with both declarations.
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

public class DiffItem {

    /**
     * Codes stored in diffType. Every branch of the constructor assigns one of the other four, so
     * an item whose constructor returns normally never reports DIFF_UNCHECKED.
     */
    public static final short DIFF_UNCHECKED = 0;   // initial value
    public static final short DIFF_IDENTICAL = 1;   // from-to exists and completely identical
    public static final short DIFF_FROM_ONLY = 2;   // only from sided exists
    public static final short DIFF_TO_ONLY   = 3;   // only to sided exists
    public static final short DIFF_CONTENT   = 4;   // from-to exist, but both have diffs in some attributes

    private short diffType = DIFF_UNCHECKED;  // initial value
    private ElementDecl fromDecl = null;
    private ElementDecl toDecl = null;

    /**
     * Constructor with ElementDecl objects of From and To side. 
     * @param from ElementDecl object of from-sided 
     * @param to ElementDecl object of to-sided
     */
    public DiffItem(ElementDecl from, ElementDecl to) {
        fromDecl = from;
        toDecl = to;

        // The one-sided cases are tested first, so different() is reached here only when neither
        // of them matched.
        if ( fromDecl != null && toDecl == null  ) {
            diffType = DIFF_FROM_ONLY;
        }else if (fromDecl == null && toDecl != null  ) {
            diffType = DIFF_TO_ONLY;
        }else if (different()) {
                diffType = DIFF_CONTENT;
        }else {
            diffType = DIFF_IDENTICAL;
        }
    }

    
    /**  Compare associated ElementDecl objects and return the result if 
     * there are any different attribute values.
     * @return boolean return true if associated element declarations are different, otherwise return false 
     */
    public boolean different() {
        // These one-sided checks let a caller run different() on an item built for a single side
        // and get true.
        if ( fromDecl == null && toDecl != null  ) {
            return true;
        }
        if ( fromDecl != null && toDecl == null  ) {
            return true;
        }
        
        if ( fromDecl.getAnchorType() != toDecl.getAnchorType() ) {
            return true;
        }
        // Null-aware equality, repeated for each string attribute below: a non-null from value
        // must equal the to value, a null from value differs only when the to value is non-null,
        // and two nulls count as equal. Example: from periodType null and to "instant" gives true.
        if ( fromDecl.getBalance() != null && fromDecl.getBalance().equals(toDecl.getBalance()) == false ) {
            return true;
        }else if ( fromDecl.getBalance() == null && toDecl.getBalance() != null ) {
            return true;
        }
        if ( fromDecl.getId() != null && fromDecl.getId().equals(toDecl.getId()) == false ) {
            return true;
        }else if ( fromDecl.getId() == null && toDecl.getId() != null ) {
            return true;
        }
        if ( fromDecl.getPeriodType() != null && fromDecl.getPeriodType().equals(toDecl.getPeriodType()) == false ) {
            return true;
        }else if ( fromDecl.getPeriodType() == null && toDecl.getPeriodType() != null ) {
            return true;
        }
        if ( fromDecl.getSubstitutionGroupLocalName() != null && fromDecl.getSubstitutionGroupLocalName().equals(toDecl.getSubstitutionGroupLocalName()) == false ) {
            return true;
        }else if ( fromDecl.getSubstitutionGroupLocalName() == null && toDecl.getSubstitutionGroupLocalName() != null ) {
            return true;
        }
        if ( fromDecl.getSubstitutionGroupNamespaceURI() != null && fromDecl.getSubstitutionGroupNamespaceURI().equals(toDecl.getSubstitutionGroupNamespaceURI()) == false ) {
            return true;
        }else if ( fromDecl.getSubstitutionGroupNamespaceURI() == null && toDecl.getSubstitutionGroupNamespaceURI() != null ) {
            return true;
        }
        if ( fromDecl.getTypeLocalName() != null && fromDecl.getTypeLocalName().equals(toDecl.getTypeLocalName()) == false ) {
            return true;
        }else if ( fromDecl.getTypeLocalName() == null && toDecl.getTypeLocalName() != null ) {
            return true;
        }
        if ( fromDecl.getTypeNamespaceURI() != null && fromDecl.getTypeNamespaceURI().equals(toDecl.getTypeNamespaceURI()) == false ) {
            return true;
        }else if ( fromDecl.getTypeNamespaceURI() == null && toDecl.getTypeNamespaceURI() != null ) {
            return true;
        }
        // Boolean flags are compared directly by value.
        if ( fromDecl.isAbstract() != toDecl.isAbstract()) {
            return true;
        }
        if ( fromDecl.isNillable() != toDecl.isNillable()) {
            return true;
        }
        // The list comparisons run only after every scalar attribute has matched.
        if ( differentUserAttrs(fromDecl, toDecl ) == true ) {
            return true;
        }
        if ( differentDocumentation(fromDecl, toDecl) ) {
            return true;
        }
        return false;
    }

    /**
     * compare given user attributes of User Attribute List for fromDecl with that for toDecl
     * @param fromDecl fromSide ElementDecl
     * @param toDecl toSide ElementDecl
     * @return boolean if both values are different returns true, otherwise returns false
     */
    private boolean differentUserAttrs(ElementDecl fromDecl, ElementDecl toDecl ) {
        UserAttrList fromAttrList = fromDecl.getUserAttrs();
        UserAttrList toAttrList = toDecl.getUserAttrs();
        // The identity test covers both lists being null as well as both sides sharing one list
        // instance.
        if ( fromAttrList == toAttrList  ) {
            return false;
        }
        if ( fromAttrList == null && toAttrList != null ) {
            return true;
        }
        if ( fromAttrList != null && toAttrList == null ) {
            return true;
        }
        // Past this check both lists have the same length, so the one-way match below cannot miss
        // an extra attribute on the to side.
        if ( fromAttrList.getLength() != toAttrList.getLength() ) {
            return true;
        }
        if ( fromAttrList.getLength() == 0 && toAttrList.getLength()  == 0  ) {
            return false;
        }
        // Each from attribute must find some to attribute with the same local name, value and
        // namespace. Only this direction is checked, so repeated entries can hide a difference.
        // Example: from {a=1, a=1} and to {a=1, b=2} both match to[0], and the method returns
        // false.
        for(int nFrom = 0; nFrom < fromAttrList.getLength(); nFrom ++) {
            String strFromNamespaceURI = fromAttrList.getNamespaceURI(nFrom);
            String strFromLocalName    = fromAttrList.getLocalName(nFrom);
            String strFromValue        = fromAttrList.getValue(nFrom);
            boolean bMatch = false;
            for(int nTo = 0; nTo < toAttrList.getLength(); nTo ++) {
                String strToNamespaceURI = toAttrList.getNamespaceURI(nTo);
                String strToLocalName    = toAttrList.getLocalName(nTo);
                String strToValue        = toAttrList.getValue(nTo);
                if ( strFromLocalName.equals(strToLocalName) == true 
                        && strFromValue.equals(strToValue) == true) {
                    // A namespace pair matches when both are null or both are equal strings; one
                    // null and one non-null is no match, and the scan moves on to the next to
                    // attribute.
                    if ( strFromNamespaceURI == null && strToNamespaceURI == null ) {
                        bMatch = true;
                        break;
                    }else if ( strFromNamespaceURI != null  && strToNamespaceURI != null ){
                        if ( strFromNamespaceURI.equals(strToNamespaceURI) ) {
                            bMatch = true;
                            break;
                        }
                    }
                }
            }
            if ( bMatch == false ) {
                return true;
            }
        }
        return false;
    }
    /**
     * compare given documentations of XSDocumentationList fromside with those of toside.
     * @param fromDecl fromSide ElementDecl
     * @param toDecl toSide ElementDecl
     * @return boolean if both values are different returns true, otherwise returns false
     */
    private boolean differentDocumentation(ElementDecl fromDecl, ElementDecl toDecl ) {
        XSDocumentationList fromDocList = fromDecl.getDocumentations();
        XSDocumentationList toDocList = toDecl.getDocumentations();
        if ( fromDocList == toDocList  ) {
            return false;
        }
        if ( fromDocList == null && toDocList != null ) {
            return true;
        }
        if ( fromDocList != null && toDocList == null ) {
            return true;
        }
        if ( fromDocList.size() != toDocList.size() ) {
            return true;
        }
        if ( fromDocList.size() == 0 && toDocList.size() == 0  ) {
            return false;
        }

        // First pass: each from documentation whose text is non-null must equal the text of some
        // to documentation. From entries whose text is null are skipped.
        for(int nFrom = 0; nFrom < fromDocList.size(); nFrom ++) {
            XSDocumentation docFrom = fromDocList.get(nFrom);
            String strFrom = docFrom.getDocumentationElementsAsString();
            if ( strFrom != null ) {
                boolean bMatch = false;
                for(int nTo = 0; nTo < toDocList.size(); nTo ++) {
                    XSDocumentation docTo = toDocList.get(nTo);
                    String strTo = docTo.getDocumentationElementsAsString();
                    if ( strFrom == null && strTo== null ) {
                        bMatch = true;
                        break;
                    }else if ( strFrom != null  && strTo != null ){
                        if ( strFrom .equals(strTo) ) {
                            bMatch = true;
                            break;
                        }
                    }
                }
                if ( bMatch == false ) {
                    return true;
                }
            }
        }

        for(int nTo = 0; nTo < toDocList.size(); nTo ++) {
            XSDocumentation docTo = toDocList.get(nTo);
            String strTo = docTo.getDocumentationElementsAsString();
            if ( strTo != null ) {
                boolean bMatch = false;
                for(int nFrom = 0; nFrom < toDocList.size(); nFrom ++) {
                    XSDocumentation docFrom = fromDocList.get(nFrom);
                    String strFrom = docFrom.getDocumentationElementsAsString();
                    if ( strFrom == null && strTo== null ) {
                        bMatch = true;
                        break;
                    }else if ( strFrom != null  && strTo != null ){
                        if ( strFrom .equals(strTo) ) {
                            bMatch = true;
                            break;
                        }
                    }
                }
                if ( bMatch == false ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the difference type of this object.
     * @return the difference type
     */
    public short getDiffType() {
        // Set once in the constructor; nothing in this class changes it afterwards.
        return diffType;
    }

    /**
     * return from-sided ElementDecl 
     * @return ElementDecl object
     */
    public ElementDecl getFromElementDecl() {
        return fromDecl; 
    }
    
    /**
     * return to-sided ElementDecl 
     * @return ElementDecl object
     */
    public ElementDecl getToElementDecl() {
        return toDecl;  
    }

}
