/*
 * Customises link creation: after the inherited operator builds a LinkInformation, its arc is
 * rewritten from the manipulation information held here. That information is shared state set
 * through setManipulationInfomation, and it applies to every later createLinkInformation call
 * until it is replaced or set to null.
 */
package com.belnonex.xml.xbrl.tool.dimension.editlink;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class ExtendedDefinitionLinkOperator extends RelationLinkOperatorImpl {

    /**
     * When null, createLinkInformation returns the inherited result untouched.
     */
    private RelationLinkManipulationInformation manipulationInformation;

    /**
     * Creates a new ExtendedDefinitionLinkOperator object.
     *
     * @param owner
     */
    public ExtendedDefinitionLinkOperator(Object owner) {
        super(owner, (short) 3);
    }

    public LinkInformation createLinkInformation(String elementId, RelationLink relationLink, RelationLink outexistingRelationLink,
            XBRLDocument document, LinkbaseUtils.LinkInformationCreationStatus creationStatus) {
        // The superclass builds the link, and the arc it returns may already carry attributes.
        // That is why each dimension attribute below is either set or explicitly removed.
        LinkInformation linkInfo = super.createLinkInformation(elementId, relationLink, outexistingRelationLink, document, creationStatus);

        if (linkInfo != null && manipulationInformation != null) {
            Arc arc = linkInfo.getArc();
            // A null arcrole keeps whatever arcrole the superclass assigned, unlike the four
            // attributes below, where null means remove.
            if (manipulationInformation.getArcrole() != null) {
                arc.setArcrole(manipulationInformation.getArcrole());
            }

            // targetRole, closed, contextElement and usable in the xbrldt namespace are each
            // written verbatim when present and removed when null, so the arc reflects exactly the
            // manipulation information.
            UserAttrList userAttrList = arc.getUserAttrs();
            String targetRole = manipulationInformation.getTargetRole();
            if (targetRole == null) {
                userAttrList.removeAttribute("http://xbrl.org/2005/xbrldt", "targetRole");
            } else {
                userAttrList.setAttribute("http://xbrl.org/2005/xbrldt", "targetRole", targetRole);
            }

            String closed = manipulationInformation.getClosed();
            if (closed == null) {
                userAttrList.removeAttribute("http://xbrl.org/2005/xbrldt", "closed");
            } else {
                userAttrList.setAttribute("http://xbrl.org/2005/xbrldt", "closed", closed);
            }

            String contextElement = manipulationInformation.getContextElement();
            if (contextElement == null) {
                userAttrList.removeAttribute("http://xbrl.org/2005/xbrldt", "contextElement");
            } else {
                userAttrList.setAttribute("http://xbrl.org/2005/xbrldt",
                        "contextElement", contextElement);
            }

            String usable = manipulationInformation.getUsable();
            if (usable == null) {
                userAttrList.removeAttribute("http://xbrl.org/2005/xbrldt", "usable");
            } else {
                userAttrList.setAttribute("http://xbrl.org/2005/xbrldt", "usable", usable);
            }
        }
        
        return linkInfo;
    }

    public RelationLinkManipulationInformation getManipulationInfomation() {
        return manipulationInformation;
    }

    public void setManipulationInfomation(RelationLinkManipulationInformation manipulationInformation) {
        this.manipulationInformation = manipulationInformation;
    }
    
    /**
     * Empties the m_mapXLinkRoles map inherited from the superclass.
     */
    public void clearXLinkRoles(){
        m_mapXLinkRoles.clear();
    }
    
}
