package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EDGARManualValidatorV41
    implements EDGARManualValidator {

    /**
     * The extension lists must be assigned before any check that reads them runs. Those checks
     * call size() or addAll on them without a null test.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;

    private EDGARManualDOMValidator domValidator;
    private ERXL erxl;

    /**
     * Walks the element tree, collecting elements by id and the elements whose
     * style refers to a hidden fact through -sec-ix-hidden.
     * @param nodeList NodeList
     * @param hiddenReferenceMap referenced id to the elements that refer to it
     * @param idElementMap id to element
     */
    private void getSecIxHiddenReferenceElemetsWithIdMap(NodeList nodeList, HashMap<String, List<Element>> hiddenReferenceMap,
            HashMap<String, Element> idElementMap) {
        // A null list ends this branch of the walk without error.
        if (nodeList == null) {
            return;
        }
        for (int i = 0, bounds = nodeList.getLength(); i < bounds; i++) {
            Node node = nodeList.item(i);
            // Only element nodes are recorded or descended into. Text, comment and other nodes are
            // skipped together with anything below them.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String id = ((Element) node).getAttribute("id");
                if (id != null && id.length() > 0) {
                    // When ids repeat, the element met last in document order replaces earlier
                    // ones in the map.
                    idElementMap.put(id, (Element) node);
                }
                String style = ((Element) node).getAttribute("style");
                // The cheap contains test skips splitting for styles that never mention the
                // marker.
                if (style != null && style.length() > 0 && style.contains("-sec-ix-hidden")) {
                    // A style can hold several declarations, as in "display:none;
                    // -sec-ix-hidden:fact1". Only the entries that carry the marker are turned
                    // into references, so "display:none" is ignored.
                    String[] styleEntries = style.split(";");
                    for (String styleEntry : styleEntries) {
                        String entry = styleEntry.trim();
                        if (entry.contains("-sec-ix-hidden")) {
                            // Strips the marker and every colon, then trims. For example, the
                            // entry "-sec-ix-hidden: fact1" yields the id "fact1".
                            String referencedId = entry.replace("-sec-ix-hidden", "").replace(":", "").trim();
                            List<Element> referenceList = hiddenReferenceMap.get(referencedId);
                            if (referenceList == null) {
                                referenceList = new ArrayList<>();
                                hiddenReferenceMap.put(referencedId, referenceList);
                            }
                            // Several elements may hide the same id. They are appended in document
                            // order under that one key.
                            referenceList.add((Element) node);
                        }
                    }
                }
                NodeList childNodes = node.getChildNodes();
                if (childNodes != null) {
                    getSecIxHiddenReferenceElemetsWithIdMap(childNodes, hiddenReferenceMap, idElementMap);
                }
            }
        }
    }

    /**
     * Tells whether the concept named by the element's name attribute may be transformed.
     * Concepts of certain item types are not eligible.
     * @param element Element
     * @param instance Instance
     * @return boolean
     */
    private boolean isEligibleForTransformation(Element element, Instance instance) {
        boolean eligible = true;
        // Only the text before the first colon is treated as a prefix and only the text after it
        // as the local name. Any further colon-separated parts are ignored.
        String[] nameParts = element.getAttributeNS(null, "name").split(":");
        String namespace = "";
        String localName;
        if (nameParts.length > 1) {
            namespace = getNamespaceByPrefix(instance, nameParts[0].trim());
            localName = nameParts[1].trim();
        }
        else {
            localName = nameParts[0].trim();
        }
        // An empty or absent name attribute splits to a single empty part, which lands here and
        // counts as eligible.
        if (localName.length() == 0) {
            return true;
        }
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        // A concept that the taxonomy set does not declare stays eligible.
        if (elementDecl != null) {
            String typeLocalName = elementDecl.getTypeLocalName();
            // Items of these types make the concept ineligible. Every other type, including
            // unlisted ones, is eligible.
            if ("anyURIItemType".equals(typeLocalName) || "base64BinaryItemType".equals(typeLocalName)
                    || "hexBinaryItemType".equals(typeLocalName) || "NOTATIONItemType".equals(typeLocalName)
                    || "QNameItemType".equals(typeLocalName) || "timeItemType".equals(typeLocalName)
                    || "tokenItemType".equals(typeLocalName) || "languageItemType".equals(typeLocalName)) {
                eligible = false;
            }
        }
        return eligible;
    }

    /**
     * Finds the target namespace of the schema that maps it to the given prefix.
     * @param instance Instance
     * @param prefix String
     * @return the namespace, or an empty string if none is found
     */
    private String getNamespaceByPrefix(Instance instance, String prefix) {
        String namespace = "";
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, bounds = schemaList.size(); i < bounds; i++) {
            XMLSchema xmlSchema = (XMLSchema) schemaList.get(i);
            String targetNamespace = xmlSchema.getTargetNamespace();
            // The first schema in taxonomy-set order whose target namespace is bound to the prefix
            // wins. Schemas without a target namespace are passed over.
            if (targetNamespace != null && prefix.equals(xmlSchema.getNamespacePrefix(targetNamespace))) {
                namespace = targetNamespace;
                break;
            }
        }
        // An empty result makes the caller look the concept up in the empty namespace.
        return namespace;
    }

    /**
     * report Rule 6.3.1
     * Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_1(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                failedMes,
                null,
                3);
        return true;
    }

    /**
     * report Rule 6.3.2
     * XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.
     */
    private boolean checkEM_6_3_2(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
                failedMes,
                null,
                3);
        return true;
    }

    /**
     * check Rule 6.3.3
     * XBRL document names must match {base}-{date}[_{suffix}].{extension}.
     * The instance must end in .xml, the schemas in .xsd and the linkbases in
     * _cal.xml, _def.xml, _lab.xml, _pre.xml or _ref.xml.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_3(Instance instance) {
        boolean result = true;

        // name pattern
        String part1_groupName = null;
        String part2_groupName = null;
        // Matches a leading letter, then letters, digits or underscores, then an optional hyphen
        // and optional digits. For example, "abc-20230930" gives group 1 "abc" and group 2
        // "20230930". Because the hyphen and digits are optional, a bare "abc" also matches.
        String baseName = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        String namePattern_part1_prev = baseName;
        String namePattern_part1 = namePattern_part1_prev + "\\.xml";
        String namePattern_part2 = namePattern_part1_prev + "\\.xsd";
        String namePattern_3 = namePattern_part1_prev + "_cal\\.xml";
        String namePattern_4 = namePattern_part1_prev + "_def\\.xml";
        String namePattern_5 = namePattern_part1_prev + "_lab\\.xml";
        String namePattern_6 = namePattern_part1_prev + "_pre\\.xml";
        String namePattern_7 = namePattern_part1_prev + "_ref\\.xml";

        String systemId = instance.getSystemId();
        // Only the last path segment is compared, so directories in the system id do not affect
        // the rule.
        String partPath = new File(systemId).getName();

        // Both branches set validationType to 1, so every document below is checked against the
        // format patterns. The exact-name comparisons in the else branches run only when
        // validationType is 0.
        int validationType = 0;
        //first decide validation type
        if (part1_groupName == null || part2_groupName == null) {
            // matches() must cover the whole file name. "abc-20230930.xml" matches, but
            // "abc-20230930.xml.bak" does not.
            Pattern pattern = Pattern.compile(namePattern_part1);
            Matcher m = pattern.matcher(partPath);
            if (m.matches()) {
                part1_groupName = m.group(1);
                part2_groupName = m.group(2);
                validationType = 1;
            }
            else {
                validationType = 1;
            }
        }

        // Builds the expected names from the instance's groups. For example, "abc" and "20230930"
        // give "abc-20230930_cal.xml" for the calculation linkbase.
        String caseValue = part1_groupName + "-" + part2_groupName;
        String partPart1_groupName = caseValue + ".xml";
        String partPart2_groupName = caseValue + ".xsd";
        String partPart_groupName_3 = caseValue + "_cal.xml";
        String partPart_groupName_4 = caseValue + "_def.xml";
        String partPart_groupName_5 = caseValue + "_lab.xml";
        String partPart_groupName_6 = caseValue + "_pre.xml";
        String partPart_groupName_7 = caseValue + "_ref.xml";

        //second judge has error or not
        //case instance
        if (validationType != 0) {
            // Each document kind is tested only against its own suffix pattern. Failures are
            // reported per document and do not stop the remaining checks.
            if (!partPath.matches(namePattern_part1)) {
                reportError("6.3.3",
                    "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_3_3_format_ins",
                        new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                    new XBRLDocument[] {instance},
                    1);
                result = false;
                
            }
        }
        else {
            if (!(partPath.equals(partPart1_groupName))) {
                reportError("6.3.3",
                    "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_3_3_ins",
                        new String[]{partPart1_groupName, URIUtils.getUnescapedSystemId(partPath)}),
                    new XBRLDocument[] {instance},
                    1);
                result = false;
                
            }
        }
        
        
        //case schema
        for (int i = 0, bounds = extensionSchemaList.size(); i < bounds; i++) {
            XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
            String schemaSystemId = xmlSchema.getSystemId();
            partPath = new File(schemaSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_part2)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_sch",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {xmlSchema},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart2_groupName))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_sch",
                            new String[]{partPart2_groupName, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {xmlSchema},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case cal
        for (int i = 0, bounds = extensionCalculationLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_3)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_cal",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_3))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_cal",
                            new String[]{partPart_groupName_3, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case pre
        for (int i = 0, bounds = extensionPresentationLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_6)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_pre",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_6))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_pre",
                            new String[]{partPart_groupName_6, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            
        }
        
        //case def
        for (int i = 0, bounds = extensionDefinitionLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_4)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_def",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_4))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_def",
                            new String[]{partPart_groupName_4, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case lab
        for (int i = 0, bounds = extensionLabelLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!(partPath.matches(namePattern_5))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_lab",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!(partPath.equals(partPart_groupName_5))) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_lab",
                            new String[]{partPart_groupName_5, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        //case ref
        for (int i = 0, bounds = extensionReferenceLinkbaseList.size(); i < bounds; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            String linkbaseSystemId = linkbase.getSystemId();
            partPath = new File(linkbaseSystemId).getName();
            if (validationType != 0) {
                if (!partPath.matches(namePattern_7)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_ref",
                            new String[]{URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
            else {
                if (!partPath.equals(partPart_groupName_7)) {
                    reportError("6.3.3",
                        "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_3_3_ref",
                            new String[]{partPart_groupName_7, URIUtils.getUnescapedSystemId(partPath)}),
                        new XBRLDocument[] {linkbase},
                        1);
                    result = false;
                    
                }
            }
        }
        
        return result;
    }

    /**
     * report Rule 6.3.4
     * An XBRL document must not contain HTML character name references.
     */
    private boolean checkEM_6_3_4(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        // Always reports this rule and returns true. The message key refers to XML validation, and
        // no content is examined here.
        reportError("6.3.4",
                "An XBRL document must not contain HTML character name references.",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * report Rule 6.3.5
     * The ampersand character must begin a valid XML predefined entity or numeric character reference.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_5(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        // Always reports this rule and returns true. The message key refers to XML validation, and
        // no content is examined here.
        reportError("6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                failedMes,
                null,
                3);
        return true;
    }

    /**
     *  check Rule 6.3.6
     * The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation
     * attribute must be relative and contain no forward slashes, or a recognized external location of a
     * standard taxonomy schema file, or a "#" followed by a shorthand xpointer.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_6(Instance instance) {
        // Documents are passed in a fixed order: the instance, then schemas, then presentation,
        // calculation, definition, label and reference linkbases.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(extensionSchemaList);
        documentList.addAll(extensionPresentationLinkbaseList);
        documentList.addAll(extensionCalculationLinkbaseList);
        documentList.addAll(extensionDefinitionLinkbaseList);
        documentList.addAll(extensionLabelLinkbaseList);
        documentList.addAll(extensionReferenceLinkbaseList);

        try {
            EDGARManualDOMValidator.InvalidLocationReference[] referenceList =
                domValidator.getInvalidLocationReference(documentList);
            for (int i = 0; i < referenceList.length; i++) {
                EDGARManualDOMValidator.InvalidLocationReference ref = referenceList[i];
                reportError("6.3.6",
                            "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                            "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                            MessageCreator.createMessage("edgarManual.err6_3_6", new String[] {
                                                         URIUtils.getUnescapedSystemId(ref.getDocument().getSystemId()),
                                                         ref.getElementName(),
                                                         ref.getAttributeName(),
                                                         ref.getValue() }),
                            new Object[] { ref.getDocument()},
                            1);
            }
            // The rule passes only when no invalid reference was found. Each reference found is
            // reported against its own document.
            return referenceList.length == 0;
        }
        catch (IOException ex) {
            // A read or parse failure is reported once, with no document attached, and fails the
            // rule.
            reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                        "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        ex.getMessage(),
                        null,
                        1);
            return false;
        }
        catch (SAXException ex) {
            reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and " +
                        "contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        ex.getMessage(),
                        null,
                        1);
            return false;
        }
    }

    /**
     * report Rule 6.3.7
     * XBRL document names are case sensitive.
     */
    private boolean checkEM_6_3_7(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
        // Always reports this rule and returns true. The message key refers to XBRL validation,
        // and no content is examined here.
        reportError("6.3.7",
                "XBRL document names are case sensitive. ",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * report Rule 6.3.8
     * A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.
     */
    private boolean checkEM_6_3_8(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.3.8",
                "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * check Rule 6.3.9
     * Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_9(Instance instance) {
        boolean result = false;
        // Without an ERXL the rule is skipped and passes.
        if (erxl == null) {
            return true;
        }

        XBRLDocumentList xBRLDocumentList = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, bounds = xBRLDocumentList.size(); i < bounds; i++) {
            XMLSchema xMLSchema = (XMLSchema) xBRLDocumentList.get(i);
            String systemId = xMLSchema.getSystemId();
            // It is enough that one schema in the whole taxonomy set is listed in the ERXL outside
            // the "BASE" family. Schemas in that family alone do not satisfy the rule.
            if (erxl.containsSystemId(systemId) && !erxl.isSystemIdInFamily(systemId, "BASE")) {
                result = true;
                break;
            }
        }

        // The failure is reported once for the submission, not once per schema.
        if (!result) {
            reportError("6.3.9",
                        "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                        MessageCreator.createMessage("edgarManual.err6_3_9"),
                        null,
                        1);
        }

        return result;
    }

    /**
     * report Rule 6.3.10
     * A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.
     */
    private boolean checkEM_6_3_10(Instance instance) {

        // Fails only when no extension schema was supplied at all.
        boolean pass = extensionSchemaList.size() >= 1;
        if (!pass) {
            reportError("6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                    MessageCreator.createMessage("edgarManual.err6_3_10", null),
                    null,
                    1);
        }
        return pass;
    }

    /**
     * check Rule 6.3.11
     * Attribute xml:base must not appear in any Interactive Data document.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_3_11(Instance instance) {
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(extensionSchemaList);
        documentList.addAll(extensionPresentationLinkbaseList);
        documentList.addAll(extensionCalculationLinkbaseList);
        documentList.addAll(extensionDefinitionLinkbaseList);
        documentList.addAll(extensionLabelLinkbaseList);
        documentList.addAll(extensionReferenceLinkbaseList);

        boolean result = true;
        // Every document is checked even after one fails, so each offending document gets its own
        // report.
        for (int i = 0, bounds = documentList.size(); i < bounds; i++) {
            XBRLDocument document = (XBRLDocument) documentList.get(i);
            if (domValidator.containsXMLBase(document)) {
                result = false;
                reportError("6.3.11",
                            "Attribute xml:base must not appear in any Interactive Data document.",
                            MessageCreator.createMessage("edgarManual.err6_3_11",
                                                         new String[] {URIUtils.getUnescapedSystemId(document.getSystemId())}),
                            new Object[] { document},
                            1);
            }
        }
        return result;
    }

    /**
     * report Rule 6.4.1
     * Reserved.
     */
    private boolean checkEM_6_4_1(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.1",
                "Reserved.",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * report Rule 6.4.2
     * EDGAR may delete all XBRL attachments from a submission if any of them
     * contains a syntax error.
     */
    private boolean checkEM_6_4_2(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.2",
                "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * report Rule 6.4.3
     * The XBRL instance documents in a submission must be XBRL 2.1 valid.
     */
    private boolean checkEM_6_4_3(Instance instance) {

        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation");
        // Always reports this rule and returns true. The message key refers to XBRL validation,
        // and no content is examined here.
        reportError("6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                failedMes,
                null,
                3);

        return true;
    }

    /**
     * report Rule 6.4.4
     * EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with
     * syntax errors.
     */
    private boolean checkEM_6_4_4(Instance instance) {
        String failedMes = "";
        failedMes = MessageCreator.createMessage("edgarManual.mesNotContentValidation");
        // Always reports this rule and returns true. No document content is examined.
        reportError("6.4.4",
                "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                failedMes,
                null,
                3);
        return true;
    }

    /**
     * check Rule 6.5.1
     * The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_5_1(Instance instance) {
        String secCIKScheme = "http://www.sec.gov/CIK";
        boolean pass = true;
        ContextList contextList = instance.getContexts();
        // Each context is checked separately, so one report is made per context with a wrong
        // scheme.
        for (int i = 0, bounds = contextList.size(); i < bounds; i++) {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // The comparison is exact and case sensitive. A missing scheme fails as well, and is
            // shown in the message as a non-null string.
            if (!secCIKScheme.equals(identifier.getScheme())) {
                pass = false;
                reportError("6.5.1",
                            "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_1",
                                                         new String[] { secCIKScheme,
                                                         context.getId(),
                                                         StringUtils.getNonNullString(identifier.getScheme()) }),
                            new Context[] { context },
                            1);
            }
        }

        return pass;
    }

}
