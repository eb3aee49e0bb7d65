package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * EDGARManualValidatorV17 implements the restriction rules of the EDGAR Filer Manual
 * for instance documents.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

    /**
     * URI of US-Type Schema.
     */
    private String usTypeURI = "";
    /**
     * URI of US-DEI Schema.
     */
    private String usDeiURI = "";

    /**
     * Required Context.
     */
    private Context requiredContext = null;

    /**
     * Check rules 6.5.15 and 6.5.16<br>
     * @param instance instance.
     * @param failOnParseParseError apply rule 6.5.15<br>
     * @param verifyBodyTagContent apply rule 6.5.16<br>
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_15__16(Instance instance, boolean failOnParseParseError, boolean verifyBodyTagContent) {

        if (!failOnParseParseError && !verifyBodyTagContent) {
            // don't validate
            return true;
        }

        // collect all items of type 'textBlockItemType' or 'escapedItemType'
        InstanceElementList items = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(InstanceElement element) {
                // 3: non-numeric item
                if (element.getElementType() == 3) {
                    Item item = (Item) element;
                    ElementDecl elementDecl = item.getElementDecl();
                    return isRestrictedItemType(elementDecl, usTypeURI, "textBlockItemType")
                        || isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType");
                }
                return false;
            }
        });

        // validate contents of each of 'textBlockItem'
        boolean valid = true;
        DocumentBuilder builder = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        try {
            builder = factory.newDocumentBuilder();
        } catch(ParserConfigurationException ex) {
            // this exception will not occur
        }

        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = (Item) items.get(i);
            String body = item.getSpecifiedValue();
            if (body == null || !EDGARManualHTMLUtils.containsTag(body)) {
                // has no tag
                continue;
            }

            // check for a character which is not within the ASCII code page
            StringBuffer msg = new StringBuffer();
            if (containsNonASCIIChars(body, msg)) {
                reportError("6.5.16",
                    "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_16_nonascii",
                        new String[]{
                            getElementDeclQName(item.getElementDecl()),
                            item.getContext() != null ? item.getContext().getId() : "null",
                            msg.toString() }),
                        new Item[] {item}, 1);
            }

            // wrap the content in a body element which refers to 'edxhtml.dtd'
            StringBuffer dtd = new StringBuffer();
            dtd.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dtd.append("<body>\n");
            dtd.append(body);
            dtd.append("</body>");

            // add an error handler
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void error(SAXParseException exception) throws SAXException {
                }
                @Override
                public void fatalError(SAXParseException exception) throws SAXException {
                }
                @Override
                public void warning(SAXParseException exception) throws SAXException {
                }
            });
            // add an entity resolver
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // get the last part of systemId
                        String last = URIUtils.getFileName(systemId);
                        // look the file up in the 'dtd' resource folder next to this class
                        String path = "dtd/" + last;
                        InputStream is = EDGARManualValidatorV17.class.getResourceAsStream(path);
                        if (is != null) {
                            InputSource source = new InputSource(is);
                            return source;
                        }
                    }
                    return null;
                }
            });

            // parse the doc. with validation
            try {
                Document doc = builder.parse(new InputSource(new StringReader(dtd.toString())));
                if (verifyBodyTagContent) {
                    // find entities being used but are not defined
                    String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), body);
                    if (entities.length > 0) {
                        StringBuffer messages = new StringBuffer("Entities : ");
                        for (int j = 0, len = entities.length; j < len; j++) {
                            if (j > 0) {
                                messages.append(", ");
                            }
                            messages.append('\'');
                            messages.append(entities[j]);
                            messages.append('\'');
                        }
                        reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_16_undefinedEntity",
                                new String[]{
                                    getElementDeclQName(item.getElementDecl()),
                                    item.getContext() != null ? item.getContext().getId() : "null",
                                    messages.toString() }),
                                new Item[] {item}, 1);
                    }
                    EDGARManualHTMLUtils.ProhibitedContent prohibited = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(doc.getDocumentElement().getChildNodes());
                    if (!prohibited.isEmpty()) {
                        // there are prohibited tags or attributes
                        valid = false;
                        String[] tags = prohibited.getTags();
                        String[] attrs = prohibited.getAttributes();
                        StringBuffer prohibitedMsg = new StringBuffer();
                        if (tags.length > 0) {
                            prohibitedMsg.append("Tags : ");
                            for (int j = 0, len = tags.length; j < len; j++) {
                                if (j > 0) {
                                    prohibitedMsg.append(", ");
                                }
                                prohibitedMsg.append("'");
                                prohibitedMsg.append(tags[j]);
                                prohibitedMsg.append("'");
                            }
                        }
                        if (attrs.length > 0) {
                            if (prohibitedMsg.length() > 0) {
                                prohibitedMsg.append(", ");
                            }
                            prohibitedMsg.append("Attributes : ");
                            for (int j = 0, len = attrs.length; j < len; j++) {
                                if (j > 0) {
                                    prohibitedMsg.append(", ");
                                }
                                prohibitedMsg.append("'");
                                prohibitedMsg.append(attrs[j]);
                                prohibitedMsg.append("'");
                            }
                        }
                        reportError("6.5.16",
                            "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_16_invalidtagattr",
                                new String[]{
                                    getElementDeclQName(item.getElementDecl()),
                                    item.getContext() != null ? item.getContext().getId() : "null",
                                    prohibitedMsg.toString() }),
                                new Item[] {item}, 1);
                    } // there are prohibited tags or attributes

                    // check for invalid href attributes
                    Attr[] invalidHrefs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
                    if (invalidHrefs != null && invalidHrefs.length > 0) {
                        for (Attr attr : invalidHrefs) {
                            reportError("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_16_invalidhrefattr",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null",
                                        attr.getNodeValue() }),
                                    new Item[] {item}, 1);
                        }
                    }

                    // check for invalid src attributes
                    Attr[] invalidSrcs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
                    if (invalidSrcs != null && invalidSrcs.length > 0) {
                        for (Attr attr : invalidSrcs) {
                            reportError("6.5.16",
                                "Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_16_invalidsrcattr",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null",
                                        attr.getNodeValue() }),
                                    new Item[] {item}, 1);
                        }
                    }
                } // verifyBodyTagContent
            } catch (Exception ex) {
                if (failOnParseParseError) {
                    valid = false;
                    Exception ex2 = ex;
                    if (ex2 instanceof SAXException && ((SAXException) ex2).getException() != null) {
                        ex2 = ((SAXException) ex2).getException();
                    }
                    Class exClass = ex2.getClass();
                    if ("com.belnonex.xml.parser.FjParseException".equals(exClass.getName())) {
                        try {
                            // shift the line number back by the two wrapper lines (DOCTYPE and <body>)
                            Method method = exClass.getDeclaredMethod("getLineNumber", null);
                            int lineNumber = ((Integer) method.invoke(ex2, null)).intValue();
                            method = exClass.getDeclaredMethod("setLineNumber", new Class[]{int.class});
                            method.invoke(ex2, new Integer(lineNumber - 2));
                        } catch (Exception exceptions) {
                            exceptions.printStackTrace();
                        }
                    }
                    reportError("6.5.15",
                        "If the un-escaped content of a fact with base type " +
                        "us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a " +
                        "QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_15",
                            new String[]{
                                getElementDeclQName(item.getElementDecl()),
                                item.getContext() != null ? item.getContext().getId() : "null",
                                ex2.getMessage() }),
                            new Item[] {item}, 1);
                }
            }
        } // loop for each fact with textBlockItemType
        return valid;
    }

    /**
     * checks content has any non-ascii chars<br>
     * @param value content to check
     * @param msg has characters which are detected as non-ascii
     * @return true if any non-ascii character was found
     */
    private boolean containsNonASCIIChars(String value, StringBuffer msg) {
        List list = null;
        // find any non-ascii char
        for (int i = 0, length = value.length(); i < length; i++) {
            char ch = value.charAt(i);
            if (ch > 127) {
                Character c = new Character(ch);
                if (list == null) {
                    list = new ArrayList();
                }
                if (!list.contains(c)) {
                    list.add(c);
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return false;
        }

        Collections.sort(list);
        for (int i = 0, size = list.size(); i < size; i++) {
            Character c = (Character) list.get(i);
            msg.append(c.charValue());
            msg.append(" (code: ");
            msg.append((int) c.charValue());
            msg.append(")");
            if (i < size -1) {
                msg.append(", ");
            }
        }
        return true;
    }

    /**
     * Check rule 6.5.17
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_17(Instance instance) {
        return checkEM_6_5_17_Sub(instance.getChildren());
    }

    /**
     * container method of 'checkEM_6_5_17'
     * @param list elements to check
     * @return false if a nested check failed
     */
    private boolean checkEM_6_5_17_Sub(InstanceElementList list) {

        boolean valid = true;

        for (int i = 0, size = list.size(); i < size; i++) {
            InstanceElement element = list.get(i);
            switch (element.getElementType()) {
            case 2 :
                // numeric item
                NumericItem item = (NumericItem) element;
                String decimals = item.getDecimals();
                if (!item.isNil() && decimals == null) {
                    reportError("6.5.17",
                                "The xbrli:xbrl element must not have any facts with the precision attribute.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_17",
                                    new String[]{
                                        getElementDeclQName(item.getElementDecl()),
                                        item.getContext() != null ? item.getContext().getId() : "null"
                                    }),
                                new NumericItem[] {item}, 1);
                }
                break;
            case 3 :
                // non-numeric item
                break;
            default :
                if (!checkEM_6_5_17_Sub(element.getChildren())) {
                    valid = false;
                }
                break;
            }
        }
        return valid;
    }


    /**
     * Check rule 6.5.18<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_18(Instance instance) {
        reportError("6.5.18",
            "A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_18"
               ),
                null, 3);
        return true;
    }

    /**
     * Check rule 6.5.19<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_19(Instance instance) {
        if (requiredContext == null) {
            reportError("6.5.19",
                "An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
                MessageCreator.createMessage("edgarManual.err6_5_19"), null, 1);
            return false;
        }
        return true;
    }

    /**
     * Check rule 6.5.20<br>
     * @param instance instance.
     * @return true if there are no validation errors.
     */
    private boolean checkEM_6_5_20(Instance instance) {
        if (requiredContext == null) {
            return true;
        }
        boolean validPeriod = true;
        boolean sub = true;

        // DocumentType
        sub = checkEM_6_5_20_sub(
                                 instance,
                                 usDeiURI,
                                 "DocumentType"
                                );
        if (validPeriod && sub) {
            validPeriod = true;
        } else {
            validPeriod = false;
        }
        // check for DocumentType, need to check whether the DocumentType may have 'enumeration'
        List facts = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        if (sub && facts.size() == 1) {
            Item item = (Item) facts.get(0);
            FacetList facets = XWandUtils.getFacetList(item.getElementDecl());
            boolean hasEnumeration = false;
            if (facets != null) {
                for (int i = 0, size = facets.size(); i < size; i++) {
                    // 11: enumeration facet
                    if (facets.get(i).getFacetType() == 11) {
                        hasEnumeration = true;
                        break;
                    }
                }
            }
            if (!hasEnumeration) {
                if ("Other".equalsIgnoreCase(item.getSpecifiedValue())) {
                } else if (item.getSpecifiedValue().matches(".*[a-z].*")) {
                    reportError(
                        "6.5.20",
                        "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_20_invaliddocumenttype",
                            new String[]{item.getSpecifiedValue()}
                           ),
                        new Object[] {item},
                        1
                    );
                    return false;
                }
            }
        }

        // DocumentPeriodEndDate
        sub = checkEM_6_5_20_sub(
                           instance,
                           usDeiURI,
                           "DocumentPeriodEndDate"
                         );
        if (validPeriod && sub) {
            validPeriod = true;
        } else {
            validPeriod = false;
        }

        // AmendmentFlag
        boolean validAmendmentFlag = true;
        sub = checkEM_6_5_20_sub(
                           instance,
                           usDeiURI,
                           "AmendmentFlag"
                          );
        if (validPeriod && sub) {
            validAmendmentFlag = true;
        } else {
            validAmendmentFlag = false;
        }

        facts = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if (facts.size() == 1) {
            Item item = (Item) facts.get(0);
            if ("true".equals(item.getSpecifiedValue())) {
                // AmendmentDescription
                if (facts.size() == 1) {
                    sub = checkEM_6_5_20_sub(
                        instance,
                        usDeiURI,
                        "AmendmentDescription"
                    );
                    if (validAmendmentFlag && sub) {
                        validAmendmentFlag = true;
                    } else {
                        validAmendmentFlag = false;
                    }
                }
            } else {
                // AmendmentFlag == false
                // generate an error if there is 'AmendmentDescription' fact(s)
                facts = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                if (facts.size() > 0) {
                    for (int i = 0, size = facts.size(); i < size; i++) {
                        item = (Item) facts.get(i);
                        if (!item.isNil()) {
                            reportError(
                                "6.5.20",
                                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_5_20_unnecessaryfact",
                                    new String[0]
                                ),
                                new Object[] {item},
                                1
                            );
                            break;
                        } // if
                    } // for
                } // if
            } // if
        } // if

        return validAmendmentFlag;
    }

    /**
     * get a list of facts which are related to the Required Context<br>
     * @param instance instance
     * @param namespaceURI namespace URI of the element
     * @param elementName local name of the element
     * @return list of Item
     */
    private List getUserElementOfRequiredContext(Instance instance, String namespaceURI, String elementName) {
        InstanceElementList facts =
                        instance.getUserElementsByElementDecl(
                                                              namespaceURI, elementName
                                                             );
        List list = new ArrayList(facts.size());
        for (int i = 0, size = facts.size(); i < size; i++) {
            Item item = (Item) facts.get(i);
            // 3: non-numeric item
            if (item.getElementType() == 3) {
                String lang = ((NonNumericItem) item).getLanguage();
                if (lang != null && !lang.startsWith("en")) {
                    // skip non-En fact
                    continue;
                }
            }
            String periodType = item.getElementDecl().getPeriodType();
            if ("duration".equals(periodType)) {
                if (item.getContext() == requiredContext) {
                    list.add(item);
                }
            } else {
                // for an item whose 'periodType' is not duration, accept an instant context
                // having the same entity and scenario as the required context
                Context ctx = item.getContext();
                if (ctx != null) {
                    ContextEntity entity = ctx.getEntity();
                    Period period = ctx.getPeriod();
                    Scenario scenerio = ctx.getScenario();
                    // period type 1: instant
                    if (period != null && period.getPeriodType() == 1 &&
                        entity != null && entity.s_equals(requiredContext.getEntity()) &&
                        (scenerio == requiredContext.getScenario() ||
                         (scenerio != null && scenerio.s_equals(requiredContext.getScenario())))) {
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }

    /**
     * container method for checkEM_6_5_20<br>
     * @param instance instance
     * @param namespaceURI namespace URI of the element
     * @param elementName local name of the element
     * @return true if validation passed
     */
    private boolean checkEM_6_5_20_sub(
        Instance instance,
        String namespaceURI,
        String elementName
    ) {
        List facts = getUserElementOfRequiredContext(instance, namespaceURI, elementName);

        ElementDecl elem = instance.getTaxonomySet().getElementDecl(namespaceURI, elementName);
        Object[] params = elem != null ? new Object[] {elem} : null;

        if (facts.size() == 0) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_20_factmissing",
                    new String[] {elementName}
                ),
                params,
                1
            );
            return false;
        } else if (facts.size() > 1) {
            reportError(
                "6.5.20",
                "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_20_multifacts",
                    new String[] {elementName}
                ),
                params,
                1
            );
            return false;
        } else {
            Item item = ((Item) facts.get(0));
            if (item.isNil()) {
                reportError(
                    "6.5.20",
                    "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_20_factmissing",
                        new String[] {elementName}
                    ),
                    params,
                    1
                );
                return false;
            }
        }

        return true;
    }
}
