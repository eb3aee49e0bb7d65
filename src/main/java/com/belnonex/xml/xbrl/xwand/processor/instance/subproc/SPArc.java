/*
 * Builds footnote arc objects while an instance is parsed with SAX. createComponent handles an
 * element whose parent component is an XLinkDecl and whose xlink:type is arc. It reads the XLink
 * and arc attributes, creates the arc through the parent, and validates and applies each value. It
 * then passes user attributes to embedUserAttrs and registers the arc with its from and to labels
 * on the shared ProcessInformationSax. Invalid values are reported through the error handler at
 * the current document position instead of ending the method, so one bad attribute still yields an
 * arc. instanceCreated runs the base class's handling, then emits two progress messages when two
 * processor features are both enabled.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class SPArc extends SPLinkBase {

    // =========================================================================
    // functions which are defined in SubProcessorBaseSax
    // =========================================================================

    public Object createComponent(
                Object parent,
                String uri,
                String localName,
                String qName,
                Attributes atts,
                ProcessInformationSax procInfo)
        throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException  {

        // Arcs are built only under an XLinkDecl parent. Any other parent yields null, and no
        // attribute is read and nothing is reported.
        if (parent instanceof XLinkDecl == false) return null;

        // check xlink:type of arc element
        boolean arc_type_valid
                    = Utils.equals(
                                    getAttrValue(
                                                    atts,
                                                    "http://www.w3.org/1999/xlink",
                                                    "type",
                                                    true,
                                                    false,
                                                    procInfo
                                                ),
                                   "arc"
                                 );
        // An element whose xlink:type does not equal arc returns null before any arc is created or
        // any error is reported.
        if (arc_type_valid == false) return null;

        XLinkDecl parentXLinkDecl = (XLinkDecl)parent;
        // The owner document is cast to Instance, so the XLinkDecl must belong to an instance
        // document. That instance is used for the arc-name check, the arcroleRef check and the
        // location of every report.
        Instance doc = (Instance)parentXLinkDecl.getOwnerDocument();

        // All attributes are read up front. order, use and priority are looked up without a
        // namespace, and the others in the XLink namespace.
        String attr_xlink_from    = getAttrValue(atts, "http://www.w3.org/1999/xlink", "from", true, false, procInfo);
        String attr_xlink_to      = getAttrValue(atts, "http://www.w3.org/1999/xlink", "to", true, false, procInfo);
        String attr_xlink_arcrole = getAttrValue(atts, "http://www.w3.org/1999/xlink", "arcrole", true, false, procInfo);
        String attr_xlink_title   = getAttrValue(atts, "http://www.w3.org/1999/xlink", "title", true, false, procInfo);
        String attr_xlink_actuate = getAttrValue(atts, "http://www.w3.org/1999/xlink", "actuate", true, false, procInfo);
        String attr_xlink_show    = getAttrValue(atts, "http://www.w3.org/1999/xlink", "show", true, false, procInfo);
        String attr_order         = getAttrValue(atts, "order", true, false, procInfo);
        String attr_use           = getAttrValue(atts, "use", true, false, procInfo);
        String attr_priority      = getAttrValue(atts, "priority", true, false, procInfo);

        // Read from the processor's settings for each arc. When it is yes, the arc keeps the
        // element's own namespace and local name through ArcInt.setName.
        boolean is_use_custom_name = SAXProcUtils.isYes(
        															procInfo.getXBRLProcessor(),
        															"http://www.belnonex.com/xml/xwand/use-custom-name"
        														);

        // The arc is created before any validation so that each error report below can carry it as
        // the component.
        Arc arc = parentXLinkDecl.createFootnoteArc();
        
        if(is_use_custom_name) ((ArcInt)arc).setName(uri, localName);

        // report error when element name is invalid
        if (arc_type_valid) {

            // LinkbaseUtils.isArc decides whether this namespace and local name form an acceptable
            // arc name, given the short code 6. A rejection only reports an error; the arc is
            // still completed and returned.
            if (LinkbaseUtils.isArc(doc, uri, localName, (short) 6)) {

                // valid arc element name
            } else {


                reportError_ERROR_INVALID_ARC_ELEMENT_NAME(
                                                            doc,
                                                            arc,
                                                            uri,
                                                            localName,
                                                            procInfo);

            }
        }

        // set order
        try {

            // order is parsed as a double: "2" gives 2.0 and "1.5" gives 1.5. When the attribute
            // is absent, setOrder is not called.
            if (attr_order != null) {

                arc.setOrder(Double.parseDouble(attr_order));
            }

        } catch (NumberFormatException e) {

            // Text such as "first" fails Double.parseDouble and lands here. NumberFormatException
            // is a subclass of IllegalArgumentException, so this catch must stay before the next
            // one.
            reportError_ERROR_INVALID_ORDER_ATTRIBUTE_VALUE(
                                                                doc,
                                                                arc,
                                                                uri,
                                                                localName,
                                                                procInfo);
        } catch (IllegalArgumentException iae) {

            // Reached when setOrder throws IllegalArgumentException for a parsed number. It is
            // reported exactly like text that is not a number.
            reportError_ERROR_INVALID_ORDER_ATTRIBUTE_VALUE(
                                                                doc,
                                                                arc,
                                                                uri,
                                                                localName,
                                                                procInfo);
        }

        // set priority
        try {

            if (attr_priority != null) {

                // priority must be a plain integer for Integer.parseInt. "3" and "-1" work, while
                // "3.0" or a value beyond the int range throws NumberFormatException; then only
                // the priority error is reported and setPriority is not called.
                arc.setPriority(Integer.parseInt(attr_priority));
            }

        } catch (NumberFormatException e) {

            reportError_ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE(
                                                                doc,
                                                                arc,
                                                                uri,
                                                                localName,
                                                                procInfo);
        }

        // set use
        if (attr_use != null) {

            // The value must pass XBRLStringManager.isUseAttr before setUse is tried, so a
            // rejected value never reaches the arc. A RuntimeException from setUse is reported
            // rather than thrown.
            if (XBRLStringManager.isUseAttr(attr_use) == false) {

                reportError_ERROR_INVALID_USE_ATTRIBUTE_VALUE(
                                                                doc,
                                                                arc,
                                                                uri,
                                                                localName,
                                                                procInfo);

            } else {

                try {

                    arc.setUse(attr_use);

                } catch (RuntimeException re) {

                    reportError(re, procInfo);
                }
            }
        }

        // The arcrole is applied only when non-empty. The instance is checked for a matching
        // arcroleRef only when the arc then yields an arcrole type. A RuntimeException anywhere in
        // this block is reported, and work on the arc continues.
        if (isEmpty(attr_xlink_arcrole) == false) {

            try {

                arc.setArcrole(attr_xlink_arcrole);

                final ArcroleTypeInt arcroleType =
                    ((ArcInt)arc).getArcroleType();

                if (arcroleType != null) 
                {
                    checkArcroleRefAvailability(doc, arcroleType, procInfo);
                }

            } catch (RuntimeException re) {

                reportError(re, procInfo);
            }
        }

        // title, actuate and show follow the same pattern. Each is skipped when empty and set
        // otherwise, and a RuntimeException from its setter becomes a reported error.
        if (isEmpty(attr_xlink_title) == false) {

            try {

            	arc.setTitle(attr_xlink_title);
            	
            } catch (RuntimeException re) {

                reportError(re, procInfo);
            }
        }

        if (isEmpty(attr_xlink_actuate) == false) {

            try {

            	arc.setActuate(attr_xlink_actuate);

            } catch (RuntimeException re) {

                reportError(re, procInfo);
            }
        }

        if (isEmpty(attr_xlink_show) == false) {

            try {

            	arc.setShow(attr_xlink_show);

            } catch (RuntimeException re) {

                reportError(re, procInfo);
            }
        }

        // Runs after all known attributes are applied. It passes the arc's user-attribute
        // collection, the element's attributes and a false flag to embedUserAttrs.
        embedUserAttrs(	arc.getUserAttrs()
        				, atts
        				, false
        				, procInfo);

        // register the arc together with its from/to labels
        procInfo.registArc(arc, attr_xlink_from, attr_xlink_to);

        // The arc is returned whatever errors were reported above, unless the error handler threw.
        return arc;
    }

    @Override
    	public void instanceCreated(	Instance instance,
    									ProcessInformationSax procInfo)
    											throws 	XBRLProcessorException,
    													IOException,
    													SAXException {

        // Runs the SPLinkBase version first, then adds the footnote-specific messages.
        super.instanceCreated(instance, procInfo);

        // report message when process-footnote-link is enabled
        XBRLProcessor processor  		= procInfo.getXBRLProcessor();
        XBRLErrorHandler errorHandler 	= procInfo.getErrorHandler();

        // Both processor features must be yes; with either off, no message is sent. The processing
        // message comes before the analysing message, which carries the instance's system ID.
        if(		SAXProcUtils.isYes(processor, "http://www.belnonex.com/xml/xwand/process-footnote-link")
        		&&
        		SAXProcUtils.isYes(processor, "http://www.belnonex.com/xml/xwand/report-message")) {

            reportMessage_MESSAGE_PROCESSING_LINKS(errorHandler);
            reportMessage_MESSAGE_ANALYZING_LINKS(instance.getSystemId(), errorHandler);
        }
    }

    /**
     * Neither this getter nor getTargetLocalName names an element. createComponent screens
     * elements itself, by parent type and xlink:type.
     */
    public String getTargetNamespaceURI() {

        return null;
    }

    public String getTargetLocalName() {

        return null;
    }

    // =========================================================================
    // Reporters
    // =========================================================================

    private void reportMessage_MESSAGE_PROCESSING_LINKS(XBRLErrorHandler errorHandler) throws XBRLProcessorException {

        // The argument names the link kind. The component array carries the same short code 6 that
        // createComponent passes to LinkbaseUtils.isArc.
        String[] args = { "footnote" };
        Object[] comps = { Short.valueOf((short) 6) };
        XBRLProcessorException xpe =
            new XBRLProcessorException(
                XBRLProcessorException.MESSAGE_PROCESSING_LINKS,
                args,
                comps);
        errorHandler.message(xpe);
    }

    private void reportMessage_MESSAGE_ANALYZING_LINKS(String systemID, XBRLErrorHandler errorHandler) throws XBRLProcessorException {

        // No message arguments are used. The system ID is the only component and also the
        // location, with -1 for line and column because the message concerns the whole instance
        // rather than a parse position.
        String[] args = new String[0];
        Object systemIDObj = systemID;

        Object[] comps = { systemIDObj };

        XBRLProcessorException xpe =
            new XBRLProcessorException(
                XBRLProcessorException.MESSAGE_ANALYZING_LINKS,
                args,
                comps,
                null,
                systemID,
                -1,
                -1);
        errorHandler.message(xpe);
    }

    /**
     * Each reporter below builds an XBRLProcessorException from its error code. The element's
     * namespace and local name are the arguments and the arc is the component. The location is the
     * document's system ID plus the parser's current line and column. The exception goes to the
     * handler's error method, which may end processing by throwing, since XBRLProcessorException
     * is declared.
     */
    private void reportError_ERROR_INVALID_ORDER_ATTRIBUTE_VALUE(
        													XBRLDocument document,
                                                            Object arc,
                                                            String uri,
                                                            String localName,
                                                            ProcessInformationSax procInfo
                                                          ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler      = procInfo.getErrorHandler();
        String           systemID          = document.getSystemId();
        int              lineNumber        = getLineNumber(procInfo);
        int              columnNumber      = getColumnNumber(procInfo);

        String[] args = {uri, localName};

        Object[] comps = {arc};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_ORDER_ATTRIBUTE_VALUE,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                        );
        errorHandler.error(xpe);
    }

    /**
     * Same layout as the order reporter; raised only when priority fails Integer.parseInt.
     */
    private void reportError_ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE(
        													XBRLDocument document,
                                                            Object arc,
                                                            String uri,
                                                            String localName,
                                                            ProcessInformationSax procInfo
                                                          ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler      = procInfo.getErrorHandler();
        String           systemID          = document.getSystemId();
        int              lineNumber        = getLineNumber(procInfo);
        int              columnNumber      = getColumnNumber(procInfo);

		String[] args = {uri, localName};

		Object[] comps = {arc};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    /**
     * Raised when isUseAttr rejects the use value, before setUse is tried.
     */
    private void reportError_ERROR_INVALID_USE_ATTRIBUTE_VALUE(
        													XBRLDocument document,
                                                            Object arc,
                                                            String uri,
                                                            String localName,
                                                            ProcessInformationSax procInfo
                                                          ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler      = procInfo.getErrorHandler();
        String           systemID          = document.getSystemId();
        int              lineNumber        = getLineNumber(procInfo);
        int              columnNumber      = getColumnNumber(procInfo);

		String[] args = {uri, localName};

		Object[] comps = {arc};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_USE_ATTRIBUTE_VALUE,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }

    /**
     * Raised when LinkbaseUtils.isArc rejects the element name. The arc is still the component, so
     * the message can point at it.
     */
    private void reportError_ERROR_INVALID_ARC_ELEMENT_NAME(
        													XBRLDocument document,
                                                            Object arc,
                                                            String uri,
                                                            String localName,
                                                            ProcessInformationSax procInfo
                                                          ) throws XBRLProcessorException {

        // error
        XBRLErrorHandler errorHandler      = procInfo.getErrorHandler();
        String           systemID          = document.getSystemId();
        int              lineNumber        = getLineNumber(procInfo);
        int              columnNumber      = getColumnNumber(procInfo);

        String[] args = {uri, localName};

        Object[] comps = {arc};

        XBRLProcessorException xpe
            = new XBRLProcessorException(
                                            XBRLProcessorException.ERROR_INVALID_ARC_ELEMENT_NAME,
                                            args,
                                            comps,
                                            null,
                                            systemID,
                                            lineNumber,
                                            columnNumber
                                         );
        errorHandler.error(xpe);
    }
}
