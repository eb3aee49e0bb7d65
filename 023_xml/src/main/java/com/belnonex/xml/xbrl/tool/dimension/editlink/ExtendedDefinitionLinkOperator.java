/*
 * Makes definition links whose arcs carry settings from a RelationLinkManipulationInformation. The
 * class passes link type 3 to the superclass, which builds each link in createLinkInformation.
 * This override then copies the arcrole and four xbrldt attributes from the object set through
 * setManipulationInfomation. Set that object before creating links; while it is null, links come
 * back exactly as the superclass built them.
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
     * Source of arc settings for every link created afterwards. Null means arcs are left as the
     * superclass made them.
     */
    private RelationLinkManipulationInformation m_manipulationInfomation;

    public ExtendedDefinitionLinkOperator(Object owner) {
        // link type 3: definition link
        super(owner, (short) 3);
    }

    public LinkInformation createLinkInformation(String role, RelationLink parent, RelationLink child, XBRLDocument document,
            LinkbaseUtils.LinkInformationCreationStatus status) {
        // The superclass may return null. In that case nothing is applied and null is returned.
        LinkInformation linkInfo = super.createLinkInformation(role, parent, child, document, status);
        if (linkInfo != null && m_manipulationInfomation != null) {
            Arc arc = linkInfo.getArc();
            String url;

            String arcrole = m_manipulationInfomation.getArcrole();
            // A null arcrole keeps the arc's current arcrole. The xbrldt attributes below work
            // differently: a null value removes the attribute, so the arc never keeps one left
            // from an earlier setting.
            if (arcrole != null) {
                arc.setArcrole(arcrole);
            }
            UserAttrList attrs = arc.getUserAttrs();
            // The value is assigned inside the condition. A non-null target role is then written
            // as xbrldt:targetRole on the arc's user attributes.
            if ((url = m_manipulationInfomation.getTargetRole()) == null) {
                attrs.removeAttribute("http://xbrl.org/2005/xbrldt", "targetRole");
            } else {
                attrs.setAttribute("http://xbrl.org/2005/xbrldt", "targetRole", url);
            }
            String closed = m_manipulationInfomation.getClosed();
            if (closed == null) {
                attrs.removeAttribute("http://xbrl.org/2005/xbrldt", "closed");
            } else {
                attrs.setAttribute("http://xbrl.org/2005/xbrldt", "closed", closed);
            }
            String contextElement = m_manipulationInfomation.getContextElement();
            if (contextElement == null) {
                attrs.removeAttribute("http://xbrl.org/2005/xbrldt", "contextElement");
            } else {
                attrs.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", contextElement);
            }
            // Usable, like closed and contextElement, is written exactly as stored because these
            // fields are Strings and are not checked here.
            String usable = m_manipulationInfomation.getUsable();
            if (usable == null) {
                attrs.removeAttribute("http://xbrl.org/2005/xbrldt", "usable");
            } else {
                attrs.setAttribute("http://xbrl.org/2005/xbrldt", "usable", usable);
            }
        }
        return linkInfo;
    }

    public RelationLinkManipulationInformation getManipulationInfomation() {
        return m_manipulationInfomation;
    }

    public void setManipulationInfomation(RelationLinkManipulationInformation manipulationInfomation) {
        m_manipulationInfomation = manipulationInfomation;
    }

    public void clearXLinkRoles() {
        m_mapXLinkRoles.clear();
    }
}
