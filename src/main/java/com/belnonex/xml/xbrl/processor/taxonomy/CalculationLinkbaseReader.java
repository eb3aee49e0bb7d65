/*
 * Writes calculation relations by giving the base RelationLinkbaseReader the document's root
 * CalculationLinkData objects, the calculationLink and calculationArc element names, and each
 * arc's weight attribute. checkOthers walks every tree from its roots and reports each relation
 * whose element is not an item, wrapping any processor exception in a SAXException.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The reader for calculation linkbase.
 *
 */
final class CalculationLinkbaseReader extends RelationLinkbaseReader
{
    /**
     * Both arguments are passed unchanged to RelationLinkbaseReader.
     */
    public CalculationLinkbaseReader(
        XBRLDocument            doc,
        LinkbaseInformation     linkbaseInfo)
    {
        super(doc, linkbaseInfo);
    }


    /**
     * The index runs from zero to getRootRelationLinkDataCount() minus one, over the calculation
     * roots registered on the document.
     */
    protected RelationLinkData getRootRelationLinkData(int index)
    {
        return xbrlDoc.getRootCalculationLinkData(index);
    }


    protected int getRootRelationLinkDataCount()
    {
        return xbrlDoc.getRootCalculationLinkDataCount();
    }


    /**
     * This name is used for each extended link element written.
     */
    protected String getXLinkDeclName()
    {
        return "calculationLink";
    }


    /**
     * This name is used for each arc element written.
     */
    protected String getArcName()
    {
        return "calculationArc";
    }


    protected void addArcAttribute(XBRLArc arc, AttributesImpl attrs)
        throws SAXException
    {
        // The arc is cast to CalculationArc, and its weight is written in toString form as an
        // unqualified CDATA attribute named weight.
        attrs.addAttribute(
            "", "weight", "weight", "CDATA",
            ((CalculationArc)arc).getWeight().toString()
        );
    }


    protected void checkOthers() throws SAXException
    {
        try {
            // Each root starts its own recursive walk, and the root count is read again on every
            // iteration.
            for (int roots = 0; roots < getRootRelationLinkDataCount(); roots++) {
                checkElements_sub(getRootRelationLinkData(roots));
            }
        } catch (XBRLProcessorException xpe) {
            // The processor exception is wrapped so it leaves through the SAXException this method
            // declares.
            throw new SAXException(xpe);
        }
    }


    // Reports an error once per locator for each linked element that is not an item element.
    private void checkElements_sub(RelationLinkData root)
        throws XBRLProcessorException
    {
        XBRLElement rootElement = root.getElement();
        // Only a non-item element is reported; item elements are skipped, but their children are
        // still visited below.
        if (rootElement.getElementType() != XBRLElement.ELEMENT_TYPE_ITEM) {
            // The table lasts for one element, so each locator is reported once for it, whether it
            // is reached as the source of a child link or the destination of a parent link.
            Hashtable<XBRLLocator, XBRLLocator> reportedLocators
                = new Hashtable<XBRLLocator, XBRLLocator>();

            for (int childes = 0; childes < root.getChildCount(); childes++) {
                RelationLinkData child = root.getChild(childes);
                for (
                     Enumeration enu 
                        = root.getLinkInformation(child); 
                     enu.hasMoreElements(); )
                {
                    LinkInformation li
                       = (LinkInformation) enu.nextElement();
                    // Links to children start at this element, so the source locator is reported,
                    // with the system id of the document that owns its link declaration.
                    XBRLLocator eLoc = li.getSrcLocator();
                    if (reportedLocators.containsKey(eLoc)) {
                        continue;
                    }
                    String[] insertTxt = { 
                        rootElement.getName(),
                        eLoc.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                    };
                    xbrlErrHandler.error(
                        new XBRLProcessorException(
                            XBRLProcessorException.ERROR_INVALID_CALCULATION_ELEMENT, insertTxt, null
                        )
                    );
                    reportedLocators.put(eLoc, eLoc);
                }
            }
            for (int parents = 0; parents < root.getParentCount(); parents++) {
                RelationLinkData parent = root.getParent(parents);
                for (
                     Enumeration enu 
                         = parent.getLinkInformation(root);
                     enu.hasMoreElements(); )
                {
                    LinkInformation li
                       = (LinkInformation) enu.nextElement();
                    // Links from parents end at this element, so here the destination locator is
                    // the one reported.
                    XBRLLocator eLoc = li.getDestLocator();
                    if (reportedLocators.containsKey(eLoc)) {
                        continue;
                    }
                    String[] insertTxt1 = { 
                        rootElement.getName(), 
                        eLoc.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                    };
                    xbrlErrHandler.error(
                        new XBRLProcessorException(
                            XBRLProcessorException.ERROR_INVALID_CALCULATION_ELEMENT, insertTxt1, null
                        )
                    );
                    reportedLocators.put(eLoc, eLoc);
                }
            }
        }
                
        // Recursion descends into every child, item or not, so every element below a root gets
        // checked.
        for (int childes1 = 0; childes1 < root.getChildCount(); childes1++) {
            checkElements_sub(root.getChild(childes1));
        }
    }


} // end of class
