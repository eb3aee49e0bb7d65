package com.belnonex.xml.xbrl.processor.common;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This class provides the methods which are shared during the parsing of the
 * linkbase.
 */
public final class LinkInfoMaker {
    /**
     * Caches keyed by the source XLink objects. On a hit the other arguments are ignored, so the
     * first call decides which extended link or document owns the created object.
     */
    private Hashtable locMap  = new Hashtable();
    private Hashtable arcMap  = new Hashtable();
    private Hashtable xlDeclMap = new Hashtable();

    private XBRLErrorHandler errHandler;
    private XBRLHelper xbrlHelper = new XBRLHelper();

    // the body of the following table does not matter.
    // only the contents of its keys matter.
    private static Hashtable useSet = new Hashtable();
    static {
        useSet.put("optional","optional");
        useSet.put("prohibited","prohibited");
        useSet.put("required","required");
    }
    /**
     * Sets the error handler for processing the errors that may occur
     * during the parsing of linkbase.
     *
     * @param errHandler the error handler.
     */
    public void setErrorHandler(XBRLErrorHandler errHandler) {
        this.errHandler = errHandler;
        // The helper gets the same handler, so minor errors raised here and fatal errors raised
        // through the helper reach one place.
        xbrlHelper.setErrorHandler(errHandler);
    }

    /**
     * Gets the extended link which corresponds to the parameter.
     * If no extended link has been registered for the parameter yet,
     * a new one is created and registered.
     *
     * @param xlDecl the extended link.
     * @param linkbaseDoc the linkbase to which the extended link to create
     *                    belongs.
     * @return the extended link for this parameter.
     * @see com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl
     */
    public XBRLXLinkDecl getXBRLXLinkDecl(XLinkDeclaration xlDecl,
                                          DocumentInformation linkbaseDoc) {
        XBRLXLinkDecl xbrlXLinkDecl = (XBRLXLinkDecl)xlDeclMap.get(xlDecl);
        if (xbrlXLinkDecl == null) {
            xbrlXLinkDecl = linkbaseDoc.createXLinkDecl();
            // The role is whitespace-normalized while the title is kept as written, the same rule
            // used for locators and arcs.
            xbrlXLinkDecl.setRole(DOMUtils.normalizeSpace(xlDecl.getRole()));
            xbrlXLinkDecl.setTitle(xlDecl.getTitle());
            xlDeclMap.put(xlDecl,xbrlXLinkDecl);
        }
        return xbrlXLinkDecl;
    }

    /**
     * Gets the locator which corresponds to the parameter.
     *
     * @param locator  a locator.
     * @param xbrlXLinkDecl  the extended link that creates a new locator.
     * @return  an XBRL locator.
     */
    public XBRLLocator getLocator(Locator locator,
                                  XBRLXLinkDecl xbrlXLinkDecl) {
        XBRLLocator xbrlLocator = (XBRLLocator)locMap.get(locator);
        if (xbrlLocator == null) {
            xbrlLocator = xbrlXLinkDecl.createLocator();
            String label = DOMUtils.normalizeSpace(locator.getLabel());
            xbrlLocator.setLabel(label);
            String role = DOMUtils.normalizeSpace(locator.getRole());
            xbrlLocator.setRole(role);
            xbrlLocator.setTitle(locator.getTitle());
            locMap.put(locator,xbrlLocator);
        }
        return xbrlLocator;
    }

    /**
     * Gets the arc which corresponds to the parameter.
     * The order attribute of presentation arcs, the weight attribute of
     * calculation arcs, and the priority and use attributes of all arcs
     * are checked here.
     *
     * @param arc           the arc.
     * @param linkbaseType  the type of the linkbase containing the arc.
     * @param xbrlXLinkDecl the extended link that creates a new arc.
     * @return            the arc for the extended link.
     */
    public XBRLArc getArc(Arc arc, short linkbaseType,
                          XBRLXLinkDecl xbrlXLinkDecl)
                          throws XBRLProcessorException {
        // A cache hit returns before any attribute check, so validation and its error reports run
        // at most once per arc that was registered.
        XBRLArc xbrlArc = (XBRLArc)arcMap.get(arc);
        if (xbrlArc != null) return xbrlArc;

        // create an arc
        Element defElem = (Element)arc.getDefinition();
        if (linkbaseType == 1) {
            PresentationArc presArc;
            presArc = (PresentationArc)xbrlXLinkDecl.createArc((short) 1);
            String order = DOMUtils.normalizeSpace(defElem.getAttribute("order"));
            // A missing order is only a minor error, and processing continues with order 1.
            if (order.length() == 0) {
                // Description: Missing order on presentation arc.
                // Error Type: minor error.
                String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                Object[] errSrc = { defElem };
                errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ORDER_ATTRIBUTE_NOT_FOUND,
                                       params,errSrc));
            }
            double orderValue;
            try {
                if (order.length() > 0) {
                    orderValue = Double.parseDouble(order);
                } else {
                    orderValue = 1;
                }
                // Rejects negative, infinite and NaN values. For example "1e400" parses to
                // infinity and is fatal, while "0" and "2.5" are accepted.
                if (orderValue < 0 ||
                    Double.isInfinite(orderValue) ||
                    Double.isNaN(orderValue)) {
                    String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                    Object[] errSrc = { defElem };
                    xbrlHelper.throwFatalError(16421,
                                       params,errSrc);
                }
                presArc.setOrder(orderValue);
            } catch (NumberFormatException e) {
                    // Description: Invalid order value.
                    // Error Type: fatal error.
                    String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                    Object[] errSrc = { defElem };
                    xbrlHelper.throwFatalError(16421,
                                       params,errSrc);
            }
            xbrlArc = presArc;
        } else if (linkbaseType == 2) {
            CalculationArc calArc;
            calArc = (CalculationArc)xbrlXLinkDecl.createArc((short) 2);
            String weight = DOMUtils.normalizeSpace(defElem.getAttribute("weight"));
            // A missing weight is only a minor error, and the arc's weight is then left unset.
            if (weight.length() == 0) {
                // Description: Missing weight on calculation arc.
                // Error Type: minor error.
                String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                Object[] errSrc = { defElem };
                errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_WEIGHT_ATTRIBUTE_NOT_FOUND,
                                       params,errSrc));
            }
            try {
                if (weight.length() > 0) {
                    // The value must parse both as a double and as a BigDecimal, and a
                    // NumberFormatException from either leads to the invalid-weight error. The
                    // BigDecimal keeps the written digits, so "0.1" is stored exactly rather than
                    // as the nearest double.
                    Double.parseDouble(weight);
                    BigDecimal decimalWeight = new BigDecimal(weight);
                    calArc.setWeight(decimalWeight);
                }
            } catch (NumberFormatException e) {
                    // Description: Invalid weight value.
                    // Error Type: fatal error.
                    String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                    Object[] errSrc = { defElem };
                    xbrlHelper.throwFatalError(16430,
                                       params,errSrc);
            }
            xbrlArc = calArc;
        } else if (linkbaseType == 3) {
            xbrlArc =
                (DefinitionArc)xbrlXLinkDecl.createArc((short) 3);
        } else if (linkbaseType == 4) {
            xbrlArc =
                (LabelArc)xbrlXLinkDecl.createArc((short) 4);
        } else if (linkbaseType == 5) {
            xbrlArc =
                (ReferenceArc)xbrlXLinkDecl.createArc((short) 5);
        } else if (linkbaseType == 100) {
            xbrlArc =
                (FootnoteArc)xbrlXLinkDecl.createArc((short) 100);
        } else {
            // Any other type code is a fatal error, reported with the code and the linkbase system
            // id as parameters.
            String[] params = { Short.toString(linkbaseType),
                xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
            Object[] errSrc = { arc.getDefinition() };
            xbrlHelper.throwFatalError(16422,
                                   params,errSrc);
        }

        String use = DOMUtils.normalizeSpace(defElem.getAttribute("use"));
        String priority = DOMUtils.normalizeSpace(defElem.getAttribute("priority"));
        // priority
        {
            // An absent priority means 0. Integer parsing rejects "1.0" and values past the int
            // range such as "2147483648".
            int priorityNumber = 0;
            try {
                if (priority.length() > 0) {
                    priorityNumber = Integer.parseInt(priority);
                }
                xbrlArc.setPriority(priorityNumber);
            } catch (NumberFormatException e) {
                // Description: Invalid priority value.
                // Error Type: fatal error.
                String[] params = { xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                Object[] errSrc = { defElem };
                xbrlHelper.throwFatalError(16431,
                                   params,errSrc);
            }
        }
        // xlink:arcrole
        {
            String arcRole = DOMUtils.normalizeSpace(arc.getArcrole());
            xbrlArc.setArcRole(arcRole);
        }
        // xlink:title
        {
            String title = arc.getTitle();
            xbrlArc.setTitle(title);
        }
        // check whether the use is abided by the schema.
        if (use.length() > 0) {
            if (!useSet.containsKey(use)) {
                // Description: Invalid use.
                // Error Type: fatal error.
                String[] params = { use,
                    xbrlXLinkDecl.getOwnerDocumentInformation().getSystemId() };
                Object[] errSrc = { defElem };
                xbrlHelper.throwFatalError(16436,
                                       params,errSrc);
            }
            xbrlArc.setUse(use);
        }

        // The arc is registered only after all checks. If a check ends in an exception, nothing is
        // cached, and the arc is checked again on the next call.
        arcMap.put(arc,xbrlArc);

        return xbrlArc;
    }
}
