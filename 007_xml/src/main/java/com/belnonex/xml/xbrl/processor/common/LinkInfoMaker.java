/*
 * Converts XLink dataset objects (declarations, locators and arcs) into the XBRL data model and
 * memoises each conversion in a Hashtable keyed by the source object, so a repeated request
 * returns the first result. Declarations and locators copy a whitespace-normalized role and label
 * and the raw title. Arcs are built per link type, and their order, weight, priority and use are
 * parsed from the arc's DOM element and validated. setErrorHandler passes one handler to this
 * class and to the helper, and getArc reports through it, so it has to be set first. Missing order
 * or weight values go to errorHandler.error, while malformed values go through
 * helper.throwFatalError.
 */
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

public final class LinkInfoMaker {

    private Hashtable locatorMap = new Hashtable();
    private Hashtable arcMap = new Hashtable();
    private Hashtable xlinkDeclMap = new Hashtable();

    private XBRLErrorHandler errorHandler;
    private XBRLHelper helper = new XBRLHelper();

    /**
     * The accepted values of an arc's use attribute; only the keys are checked, and the values
     * just mirror them.
     */
    private static Hashtable useValues;

    static {
        useValues = new Hashtable();
        useValues.put("optional", "optional");
        useValues.put("prohibited", "prohibited");
        useValues.put("required", "required");
    }

    public LinkInfoMaker() {}

    public void setErrorHandler(XBRLErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        this.helper.setErrorHandler(errorHandler);
    }

    /**
     * Memoised by the source declaration, so docInfo is used only on the first call for a given
     * linkdecl; later calls return the cached object even if a different docInfo is passed.
     */
    public XBRLXLinkDecl getXBRLXLinkDecl(XLinkDeclaration linkdecl, DocumentInformation docInfo) {
        XBRLXLinkDecl dst = (XBRLXLinkDecl)this.xlinkDeclMap.get(linkdecl);
        if (dst == null) {
            dst = docInfo.createXLinkDecl();
            dst.setRole(DOMUtils.normalizeSpace(linkdecl.getRole()));
            dst.setTitle(linkdecl.getTitle());
            this.xlinkDeclMap.put(linkdecl, dst);
        }
        return dst;
    }

    /**
     * Same memoisation as for declarations: elDecl is used only on the first call for a given
     * locator.
     */
    public XBRLLocator getLocator(Locator locator, XBRLXLinkDecl elDecl) {
        XBRLLocator dst = (XBRLLocator)this.locatorMap.get(locator);
        if (dst == null) {
            dst = elDecl.createLocator();
            dst.setLabel(DOMUtils.normalizeSpace(locator.getLabel()));
            dst.setRole(DOMUtils.normalizeSpace(locator.getRole()));
            dst.setTitle(locator.getTitle());
            this.locatorMap.put(locator, dst);
        }
        return dst;
    }

    /**
     * Link types: 1 presentation, 2 calculation, 3 definition, 4 label,
     * 5 reference, 100 footnote.
     */
    public XBRLArc getArc(Arc arc, short linkType, XBRLXLinkDecl elDecl) throws XBRLProcessorException {
        // A cached arc is returned without checking linkType again, so the first call for an arc
        // fixes its kind.
        XBRLArc dst = (XBRLArc)this.arcMap.get(arc);
        if (dst == null) {
            Element el = (Element)arc.getDefinition();
            if (linkType == 1) {
                PresentationArc pArc = (PresentationArc)elDecl.createArc((short) 1);
                String oValue = DOMUtils.normalizeSpace(el.getAttribute("order"));
                // A missing order is reported as a recoverable error and then treated as 1.0
                // below.
                if (oValue.length() == 0) {
                    String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                    Object[] location = {el};
                    this.errorHandler.error(new XBRLProcessorException(12298, params, location));
                }
                try {
                    double order = 1.0;
                    if (oValue.length() > 0) {
                        order = Double.parseDouble(oValue);
                    }
                    // Parsing alone is not enough, because "NaN" and "Infinity" parse
                    // successfully; for example, "-2" gives -2.0 and is rejected, while "0" gives
                    // 0.0 and is kept.
                    if (order < 0.0 || Double.isInfinite(order) || Double.isNaN(order)) {
                        String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                        Object[] location = {el};
                        this.helper.throwFatalError(16421, params, location);
                    }
                    pArc.setOrder(order);
                } catch (NumberFormatException e) {
                    String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                    Object[] location = {el};
                    this.helper.throwFatalError(16421, params, location);
                }
                dst = pArc;
            } else if (linkType == 2) {
                CalculationArc cArc = (CalculationArc)elDecl.createArc((short) 2);
                String wValue = DOMUtils.normalizeSpace(el.getAttribute("weight"));
                // A missing weight is reported, and the guard below then sets no weight on the
                // arc.
                if (wValue.length() == 0) {
                    String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                    Object[] location = {el};
                    this.errorHandler.error(new XBRLProcessorException(12299, params, location));
                }
                try {
                    if (wValue.length() > 0) {
                        // The double parse acts only as a check, so text such as "abc" ends in the
                        // catch below; the BigDecimal keeps the exact decimal text, so "0.1" stays
                        // exactly 0.1.
                        Double.parseDouble(wValue);
                        cArc.setWeight(new BigDecimal(wValue));
                    }
                } catch (NumberFormatException e) {
                    String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                    Object[] location = {el};
                    this.helper.throwFatalError(16430, params, location);
                }
                dst = cArc;
            } else if (linkType == 3) {
                dst = (DefinitionArc)elDecl.createArc((short) 3);
            } else if (linkType == 4) {
                dst = (LabelArc)elDecl.createArc((short) 4);
            } else if (linkType == 5) {
                dst = (ReferenceArc)elDecl.createArc((short) 5);
            } else if (linkType == 100) {
                dst = (FootnoteArc)elDecl.createArc((short) 100);
            } else {
                String[] params = {Short.toString(linkType), elDecl.getOwnerDocumentInformation().getSystemId()};
                Object[] location = {arc.getDefinition()};
                this.helper.throwFatalError(16422, params, location);
            }

            // These attributes are read for every link type, once the type-specific arc object
            // exists.
            String use = DOMUtils.normalizeSpace(el.getAttribute("use"));
            String pValue = DOMUtils.normalizeSpace(el.getAttribute("priority"));
            try {
                // An absent priority defaults to 0; for example, "2" gives 2, while "1.5" fails
                // Integer.parseInt and leads to the fatal error below.
                dst.setPriority((pValue.length() > 0)? Integer.parseInt(pValue): 0);
            } catch (NumberFormatException e) {
                String[] params = {elDecl.getOwnerDocumentInformation().getSystemId()};
                Object[] location = {el};
                this.helper.throwFatalError(16431, params, location);
            }
            dst.setArcRole(DOMUtils.normalizeSpace(arc.getArcrole()));
            dst.setTitle(arc.getTitle());
            // An empty use leaves the arc untouched; a present value must match one of the three
            // keys exactly after whitespace normalization, with case counted.
            if (use.length() > 0) {
                if (!useValues.containsKey(use)) {
                    String[] params = {use, elDecl.getOwnerDocumentInformation().getSystemId()};
                    Object[] location = {el};
                    this.helper.throwFatalError(16436, params, location);
                }
                dst.setUse(use);
            }
            // The arc is cached only after every check, so if a check throws, nothing is stored
            // and a later call builds the arc again.
            this.arcMap.put(arc, dst);
        }
        return dst;
    }

}
