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
 * Runs EDGAR Manual 6.5.x checks over an XBRL instance. Findings go through reportError with the
 * rule number, the rule text, a localized message, the targets and a level.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator
{
    private String usTypeURI = "";
    private String usDeiURI = "";

    private Context requiredContext = null;

    /**
     * One validator instance is reused for every text block item.
     */
    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    /**
     * Returns true at once when neither flag is set. Only a parse failure under well03_17 makes it
     * return false. The 6.5.16 reports for non-ASCII text, entities, content, href/src and nested
     * tables do not change the result.
     */
    private boolean checkEM_6_5_15__16(Instance instance, boolean well03_17, boolean tag)
    {
        if (!well03_17 && !tag)
            return true;

        boolean okPrev = true;

        // Selects non-numeric items whose declaration restricts textBlockItemType in usTypeURI or
        // escapedItemType in the DTR non-numeric namespace.
        InstanceElementList textBlockItems = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                // non-numeric item
                if (element.getElementType() == 3)
                {
                    ElementDecl decl = ((Item)element).getElementDecl();
                    if (isRestrictedItemType(decl, usTypeURI, "textBlockItemType") ||
                        isRestrictedItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType"))
                    {
                        return true;
                    }
                }

                return false;
            }
        });

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        DocumentBuilder parser = null;
        try
        {
            parser = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {}

        int size = textBlockItems.size();
        for (int i = 0; i < size; i++)
        {
            Item item = (Item)textBlockItems.get(i);
            String value = item.getSpecifiedValue();
            if (value == null) continue;

            // Values with no markup are left alone, and they are never parsed.
            if (!EDGARManualHTMLUtils.containsTag(value)) continue;

            StringBuffer nonASCIICharInfo = new StringBuffer();
            // Non-ASCII content is reported, but parsing and the other checks still go ahead for
            // the same item.
            if (containsNonASCIIChars(value, nonASCIICharInfo))
            {
                reportError("6.5.16", "Facts of type \"text block\" whose " +
                            "un-escaped content contains markup must satisfy the " +
                            "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
                                                         new String[] { getElementDeclQName(item.getElementDecl()),
                                                                        (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                        nonASCIICharInfo.toString() }),
                            new Item[]{item}, 1);

            }

            StringBuffer fragment = new StringBuffer();

            // Warnings and validity errors against the DTD are discarded, so only a failure that
            // ends the parse reaches the catch below as a 6.5.15 error. The content model is
            // checked separately by htmlSchemaValidator.
            parser.setErrorHandler(new ErrorHandler()
            {
                public void warning(SAXParseException exception) throws SAXException {}
                public void error(SAXParseException exception) throws SAXException {}
                public void fatalError(SAXParseException exception) throws SAXException {}
            });

            parser.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
                {
                    if (systemId != null)
                    {
                        String resName = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream is = EDGARManualValidatorV27.class.getResourceAsStream(resName);
                        if (is != null)
                            return new InputSource(is);
                    }

                    return null;
                }
            });

            fragment.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            fragment.append("<body>\n");
            // number of lines written before the value
            int offset = 2;
            fragment.append(value);
            fragment.append("</body>");

            try
            {
                Document doc = parser.parse(new InputSource(new StringReader(
                                                                 fragment.toString())));

                // These checks need a parsed document, so they run only when the parse succeeded.
                if (tag)
                {
                    String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(
                                            doc.getDoctype().getEntities(), value);
                    if (entities.length > 0)
                    {

                        // Produces text such as "Entities : 'a', 'b'".
                        StringBuffer entlist = new StringBuffer("Entities : ");
                        int n = entities.length;
                        for (int k = 0; k < n; k++)
                        {
                            String ent = entities[k];
                            if (k > 0)
                                entlist.append(", ");
                            entlist.append('\'').append(ent).append('\'');
                        }

                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                                    "un-escaped content contains markup must satisfy the " +
                                    "content model of the BODY tag as defined in 5.2.2.",
                                    MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
                                                                 new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                entlist.toString() }),
                                    new Item[]{item}, 1);
                    }

                    // schema validation
                    EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] exceptions =
                            htmlSchemaValidator.validate(value);

                    for (int k = 0; k < exceptions.length; k++)
                    {
                        EDGARHTMLSchemaValidator.EDGARHTMLSchemaException excp =
                                exceptions[k];
                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                                    "un-escaped content contains markup must satisfy the " +
                                    "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
                                new String[]
                                {
                                excp.getPlainMessage(),
                                getElementDeclQName(item.getElementDecl()),
                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                String.valueOf(excp.getLine()),
                                String.valueOf(excp.getColumn())
                                }),
                            new Object[]{item,
                            new Integer(excp.getLine()),
                            new Integer(excp.getColumn())}, 1);
                    }

                    // check @href and @src
                    Attr[] attributes =  EDGARManualHTMLUtils.getInvalidHrefAttr(
                                            instance.getSystemId(),
                                            doc.getDocumentElement());
                    if (attributes != null && attributes.length > 0)
                    {
                        for (int j = 0; j < attributes.length; j++)
                        {
                            Attr attr = attributes[j];
                            reportError("6.5.16", "Facts of type \"text block\" whose " +
                                        "un-escaped content contains markup must satisfy the " +
                                        "content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
                                                                     new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                    (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                    attr.getNodeValue() }),
                                        new Item[]{item}, 1);
                        }
                    }

                    attributes = EDGARManualHTMLUtils.getInvalidSrcAttr(
                                     instance.getSystemId(),
                                     doc.getDocumentElement());
                    if (attributes != null && attributes.length > 0)
                    {
                        for (int j = 0; j < attributes.length; j++)
                        {
                            Attr attr = attributes[j];
                            reportError("6.5.16", "Facts of type \"text block\" whose " +
                                        "un-escaped content contains markup must satisfy the " +
                                        "content model of the BODY tag as defined in 5.2.2.",
                                        MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
                                                                     new String[] { getElementDeclQName(item.getElementDecl()),
                                                                                    (item.getContext() != null ? item.getContext().getId() : "null"),
                                                                                    attr.getNodeValue() }),
                                        new Item[]{item}, 1);
                        }
                    }
                    
                    // check nested table
                    if (EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement()))
                    {
                        reportError("6.5.16", "Facts of type \"text block\" whose " +
                            "un-escaped content contains markup must satisfy the " +
                            "content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
                            new String[]{
                            getElementDeclQName(item.getElementDecl()),
                            (item.getContext() != null ? item.getContext().getId() : "null")}),
                            new Item[]{item}, 1);
                    }

                }
            }
            catch (Exception e)
            {
                // Parse failures are reported and fail the check only when well03_17 is set. With
                // only tag set, an unparseable value is skipped without a report.
                if (well03_17)
                {
                    okPrev = false;
                    // Unwraps the exception the SAXException carries, so the class test and the
                    // message below refer to the underlying parser exception.
                    if (e instanceof SAXException && ((SAXException)e).getException() != null)
                        e = ((SAXException)e).getException();
                    Class cls = e.getClass();
                    if ("com.belnonex.xml.parser.FjParseException".equals(cls.getName()))
                    {
                        try
                        {
                            // The class is matched by name and its methods are called by
                            // reflection, so this file needs no compile-time dependency on that
                            // parser. Any failure is only printed, and the message then keeps the
                            // fragment's line number. This step must run before e.getMessage() is
                            // read for the report below.
                            int line = ((Integer)cls.getDeclaredMethod("getLineNumber",
                                                                       null).invoke(e, null)).intValue();
                            cls.getDeclaredMethod("setLineNumber", new Class[]{Integer.TYPE}).
                            invoke(e, new Object[]{new Integer(line - offset)});
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    reportError("6.5.15", "If the un-escaped content of a fact with base type " +
                                "us-types:textBlockItemType or a type equal to or derived by " +
                                "restriction of the type 'escapedItemType' in a standard taxonomy schema " +
                                "namespace contains the \"<\" character followed by a QName and whitespace, " +
                                "\"/>\" or \">\", then the un-escaped content must contain only a sequence " +
                                "of text and XML nodes.",
                                MessageCreator.createMessage("edgarManual.err6_5_15",
                                new String[] { getElementDeclQName(item.getElementDecl()),
                                (item.getContext() != null ? item.getContext().getId() : "null"),
                                e.getMessage() }),
                                new Item[]{item}, 1);
                }
            }
        }

        return okPrev;
    }

    // Collects the distinct characters above 127 in the value, sorted, into nonASCIICharInfo
    private boolean containsNonASCIIChars(String value, StringBuffer nonASCIICharInfo)
    {
        List chars = new ArrayList();
        int len = value.length();
        for (int i = 0; i < len; i++)
        {
            char ch = value.charAt(i);
            if (ch > 127)
            {
                Character obj = new Character(ch);
                // List.contains keeps each character once, however often it occurs.
                if (!chars.contains(obj))
                    chars.add(obj);
            }
        }

        if (!chars.isEmpty())
        {
            Collections.sort(chars);

            int size = chars.size();
            for (int k = 0; k < size; k++)
            {
                Character ch = (Character)chars.get(k);
                nonASCIICharInfo.append(ch.charValue());
                nonASCIICharInfo.append(" (code: ");
                nonASCIICharInfo.append((int)ch.charValue());
                nonASCIICharInfo.append(")");
                if (k < size - 1)
                    nonASCIICharInfo.append(", ");
            }

            return true;
        }

        return false;
    }

    private boolean checkEM_6_5_17(Instance instance)
    {
        return checkEM_6_5_17_Sub(instance.getChildren());
    }

    /**
     * Walks the tree recursively. Non-nil numeric items without decimals are reported. Non-numeric
     * items are not descended, and every other element type is searched through its children. The
     * reports here do not change the return value.
     */
    private boolean checkEM_6_5_17_Sub(InstanceElementList list)
    {
        boolean okPrev = true;

        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            InstanceElement element = (InstanceElement)list.get(i);
            switch (element.getElementType())
            {
                case 2 : // numeric item
                    NumericItem numericItem = (NumericItem)element;
                    String decimals = numericItem.getDecimals();
                    // Nil facts are exempt, since they may carry neither decimals nor precision.
                    if (!numericItem.isNil() && decimals == null)
                    {
                        reportError("6.5.17", "The xbrli:xbrl element must not have any " +
                                    "facts with the precision attribute.",
                                    MessageCreator.createMessage("edgarManual.err6_5_17",
                                    new String[] { getElementDeclQName(numericItem.getElementDecl()),
                                                   (numericItem.getContext() != null ? numericItem.getContext().getId() : "null") }),
                                    new NumericItem[]{(NumericItem)element}, 1);

                    }
                    break;
                case 3 : break; // non-numeric item
                default :
                    if (!checkEM_6_5_17_Sub(element.getChildren()))
                        okPrev = false;
                    break;
            }
        }

        return okPrev;
    }

    private boolean checkEM_6_5_18(Instance instance)
    {
        // Always reports under level 3 with no target, and always passes.
        reportError("6.5.18", "Reserved.",
                    MessageCreator.createMessage("edgarManual.err6_5_18"),
                    null, 3);
        return true;
    }

    private boolean checkEM_6_5_19(Instance instance)
    {
        // Fails whenever no Required Context has been set for this instance.
        if (requiredContext == null)
        {
            reportError("6.5.19", "An instance covering a reporting period must " +
                        "contain a Required Context that is an xbrli:context having" +
                        " xbrli:startDate equal to 00:00:00 on the first day of the " +
                        "reporting period and xbrli:endDate equal to 24:00:00 on its" +
                        " last day.",
                        MessageCreator.createMessage("edgarManual.err6_5_19"),
                        null, 1);
            return false;
        }

        return true;
    }

    private boolean checkEM_6_5_20(Instance instance)
    {
        // Without a Required Context there is nothing to match against, and 6.5.19 has already
        // reported it.
        if (requiredContext == null)
            return true;

        boolean okPrev = true;
        boolean okLocal;

        // Mandatory DEI items.
        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentType");
        // okPrev keeps the first failure, while the later sub-checks still run so that every
        // missing fact is reported.
        if (okPrev)
            okPrev = okLocal;

        List deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "DocumentType");
        // okLocal means exactly one non-nil DocumentType fact was found, so only that fact's value
        // is examined.
        if (okLocal && deiElements.size() == 1)
        {
            Item deiElement = (Item)deiElements.get(0);
            FacetList fl = XWandUtils.getFacetList(deiElement.getElementDecl());
            boolean hasEnumFacet = false;
            if (fl != null)
            {
                int n = fl.size();
                for (int i = 0; i < n; i++)
                {
                    int facet = fl.get(i).getFacetType();
                    // enumeration facet
                    if (facet == 11)
                    {
                        hasEnumFacet = true;
                        break;
                    }
                }
            }

            // Without an enumeration facet, a value fails if it contains a lowercase ASCII letter
            // and is not "Other" in any case. For example, "10-K" and "other" pass, and "10-k"
            // fails. This return skips the later DEI checks.
            if (!hasEnumFacet && !"Other".equalsIgnoreCase(deiElement.getSpecifiedValue()) && deiElement.getSpecifiedValue().matches(".*[a-z].*"))
            {
                reportError("6.5.20", "For each required Document Information " +
                            "element, an instance must contain a fact with that element " +
                            "and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype",
                                                         new String[] { deiElement.getSpecifiedValue() }),
                            new Object[]{deiElement}, 1);
                return false;
            }
            else if (hasEnumFacet && deiElement.getSpecifiedValue() == null)
            {
                reportError("6.5.20", "For each required Document Information " +
                            "element, an instance must contain a fact with that element " +
                            "and a contextRef attribute referring to its Required Context.",
                            MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue",
                                                         new String[] {}),
                            new Object[]{deiElement}, 1);
                return false;
            }
        }

        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "DocumentPeriodEndDate");
        if (okPrev)
            okPrev = okLocal;
        okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentFlag");
        if (okPrev)
            okPrev = okLocal;

        deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentFlag");
        if (deiElements.size() == 1)
        {
            String flag = ((Item)deiElements.get(0)).getSpecifiedValue();
            // Only the exact string "true" requires an AmendmentDescription. Any other value, or a
            // nil flag, takes the else branch.
            if ("true".equals(flag))
            {
                okLocal = checkEM_6_5_20_sub(instance, usDeiURI, "AmendmentDescription");
                if (okPrev)
                    okPrev = okLocal;

            }
            else
            {
                // Check whether AmendmentDescription exist in required context.
                deiElements = getUserElementOfRequiredContext(instance, usDeiURI, "AmendmentDescription");
                // At most one unneeded non-nil AmendmentDescription is reported, and it does not
                // change the result.
                if (deiElements.size() > 0)
                {
                    for (int i = 0, size = deiElements.size(); i < size; i++)
                    {
                        Item deiElement = (Item)deiElements.get(i);
                        if (!deiElement.isNil())
                        {
                            reportError("6.5.20", "For each required Document " +
                                        "Information element, an instance must contain a fact with " +
                                        "that element and a contextRef attribute referring to its " +
                                        "Required Context.", MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact",
                                            new String[] {}),
                                        new Object[]{deiElement}, 1);
                            break;
                        }

                    }
                }
            }
        }

        return okPrev;
    }

    /**
     * Precondition: requiredContext is non-null, because the instant branch dereferences it.
     * Duration facts must point at requiredContext itself. Instant facts may use any context with
     * period type 1 whose entity and scenario equal the Required Context's, whatever the date. Two
     * null scenarios match through ==.
     */
    private List getUserElementOfRequiredContext(Instance instance,
                                                 String deiURI,
                                                 String deiName)
    {
        InstanceElementList deiElements = instance.getUserElementsByElementDecl(deiURI, deiName);
        List usedDEIElements = new ArrayList(deiElements.size());
        for (int i = 0, size = deiElements.size(); i < size; i++)
        {
            Item deiElement = (Item)deiElements.get(i);
            // non-numeric item: skip languages other than English
            if (deiElement.getElementType() == 3)
            {
                String lang = ((NonNumericItem)deiElement).getLanguage();
                // A null language is kept. The "en" test is case-sensitive, so "EN" is skipped.
                if (lang != null && !lang.startsWith("en"))
                    continue;
            }

            if ("duration".equals(deiElement.getElementDecl().getPeriodType()))
            {
                if (deiElement.getContext() ==  requiredContext)
                    usedDEIElements.add(deiElement);
            }
            else // instant
            {
                Context context = deiElement.getContext();
                if (context != null)
                {
                    ContextEntity entity = context.getEntity();
                    Period period = context.getPeriod();
                    Scenario scenario = context.getScenario();
                    if (period != null && period.getPeriodType() == 1
                        && entity != null && entity.s_equals(requiredContext.getEntity()))
                    {
                        if (scenario == requiredContext.getScenario() ||
                            (scenario != null && scenario.s_equals(requiredContext.getScenario())))
                        {
                            usedDEIElements.add(deiElement);
                        }
                    }
                }
            }
        }

        return usedDEIElements;
    }

    /**
     * Passes only when exactly one matching fact exists and it is not nil. A lone nil fact is
     * reported as missing.
     */
    private boolean checkEM_6_5_20_sub(Instance instance, String deiURI, String deiName)
    {
        List deiElements = getUserElementOfRequiredContext(instance, deiURI, deiName);
        ElementDecl decl = instance.getTaxonomySet().getElementDecl(deiURI, deiName);
        // When the taxonomy set has no declaration, the error is reported with no target.
        Object[] expression = decl != null ? new Object[] { decl } : null;

        if (deiElements.size() == 0)
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element " +
                        "and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                new String[] { deiName }),
                expression, 1);

            return false;
        }

        if (deiElements.size() > 1)
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element and a " +
                        "contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_multifacts",
                        new String[] { deiName }),
                        expression, 1);

            return false;
        }

        // Just one user element
        if (((Item)deiElements.get(0)).isNil())
        {
            reportError("6.5.20", "For each required Document Information " +
                        "element, an instance must contain a fact with that element " +
                        "and a contextRef attribute referring to its Required Context.",
                        MessageCreator.createMessage("edgarManual.err6_5_20_factmissing",
                        new String[] { deiName }),
                        expression, 1);
            return false;
        }

        return true;
    }
}
