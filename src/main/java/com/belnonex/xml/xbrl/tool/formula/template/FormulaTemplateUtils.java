/*
 * Tells formula linkbases from mapping linkbases by the role on a schema's linkbase reference, and
 * adds new formula or mapping linkbases to the first primary schema of a taxonomy set. Each append
 * method creates a linkbase named after the schema file and links it to that schema. It then
 * clears the linkbase's namespace entries and copies the namespace declarations and schemaLocation
 * from a bundled template parsed from the classpath. A mapping linkbase is marked only by
 * MAPPING_LINKBASE_ROLE on its reference, which appendMappingTemplate sets and which the lookup
 * methods read. copyMappingSchemaFile writes the bundled mapping schema to a file.
 */
package com.belnonex.xml.xbrl.tool.formula.template;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class FormulaTemplateUtils {

    /**
     * Role stored on a schema's linkbase reference to mark a mapping linkbase; a linkbase whose
     * reference has any other role, or none, is treated as a formula linkbase.
     */
    public static final String MAPPING_LINKBASE_ROLE =
        "http://xml.belnonex.com/xbrl/role/mappingLinkbaseRef";

    public static final String MAPPING_SCHEMA_FILENAME =
        "fjxbrl-mapping-2008-11-05.xsd";

    /**
     * Returns the first linkbase of the schema whose role is not the mapping linkbase role.
     */
    public static Linkbase getFormulaLinkbase(XMLSchema xmlSchema) {

        XBRLDocumentList linkbaseList = xmlSchema.getLinkbases((short) 0);
        int numLinkbases = linkbaseList.size();

        for (int i = 0; i < numLinkbases; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Calling equals on the constant lets a null role count as not mapping, so a linkbase
            // reference with no role is returned here.
            if (!MAPPING_LINKBASE_ROLE.equals(xmlSchema.getLinkbaseRefProps(linkbase).getRole())) {
                return linkbase;
            }
        }

        // Reached when the schema has no linkbases or every one carries the mapping role.
        return null;
    }

    /**
     * Returns the first primary linkbase of the taxonomy set, or null if there is none.
     */
    public static Linkbase getFormulaLinkbaseInPrimaryLinkbases(TaxonomySet taxonomySet) {

        XBRLDocumentList linkbaseList = taxonomySet.getPrimaryLinkbases((short) 0);
        int numLinkbases = linkbaseList.size();
        Linkbase linkbase = null;

        // The loop stops after its first pass, so this takes element 0 when the list is not empty
        // and leaves null otherwise.
        for (int i = 0; i < numLinkbases; i++) {
            linkbase = (Linkbase) linkbaseList.get(i);
            break;
        }

        return linkbase;
    }

    /**
     * Returns the first linkbase of the schema whose role is the mapping linkbase role.
     */
    public static Linkbase getMappingLinkbase(XMLSchema xmlSchema) {

        XBRLDocumentList linkbaseList = xmlSchema.getLinkbases((short) 0);
        int numLinkbases = linkbaseList.size();

        for (int i = 0; i < numLinkbases; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            if (MAPPING_LINKBASE_ROLE.equals
                (xmlSchema.getLinkbaseRefProps(linkbase).getRole())) {
                return linkbase;
            }
        }

        return null;
    }

    /**
     * Appends a default formula linkbase to the first primary schema.
     *
     * @param taxonomySet  the taxonomy set
     * @param formulaCreationPatternIndex the index of formula creation pattern constants
     */
    public static void appendFormulaTemplate(TaxonomySet taxonomySet, int formulaCreationPatternIndex) {

        XMLSchema baseXMLSchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);

        // Swaps a trailing .xsd or .XSD for -formula.xml, so "/tax/abc.xsd" becomes
        // "/tax/abc-formula.xml"; a name with any other ending is left unchanged.
        String formulaLinkbaseFilePath =
            baseXMLSchema.getSystemId().replaceAll("(\\.xsd|\\.XSD)$", "-formula.xml");

        Linkbase formulaLinkbase = taxonomySet.createLinkbase(formulaLinkbaseFilePath);
        baseXMLSchema.addLinkbase((short) 0, formulaLinkbase);

        // The entries are copied into a list before any removal, so the removals do not run while
        // the enumeration is being walked.
        List prefixes = new ArrayList(5);
        for (Enumeration e = formulaLinkbase.getNamespaceURIs(); e.hasMoreElements();) {
            prefixes.add(e.nextElement());
        }

        int numPrefixes = prefixes.size();
        for (int i = 0; i < numPrefixes; i++) {
            formulaLinkbase.removeNamespacePrefix((String) prefixes.get(i));
        }

        DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        try {
            // A pattern index of 0 selects the plain formula template, and any other value selects
            // the template made for use with mapping.
            Element linkbaseElement =
                builder.parse(
                    FormulaTemplateUtils.class.getResourceAsStream(
                        (formulaCreationPatternIndex == 0)
                           ? "default-formula.xml" : "default-formula_formapping.xml"))
                .getDocumentElement();

            NamedNodeMap nodeMap = linkbaseElement.getAttributes();
            int numNodes = nodeMap.getLength();

            for (int i = 0; i < numNodes; i++) {
                Attr attrElement = (Attr) nodeMap.item(i);
                // For an attribute such as xmlns:ix, the local name ix becomes the prefix for its
                // URI; a bare xmlns maps its URI to the empty prefix, and other attributes are
                // skipped.
                if (attrElement.getNodeName().startsWith("xmlns:")) {
                    formulaLinkbase.putNamespacePrefix(attrElement.getNodeValue(), attrElement.getLocalName());
                }
                else if ("xmlns".equals(attrElement.getNodeName())) {
                    formulaLinkbase.putNamespacePrefix(attrElement.getNodeValue(), "");
                }
            }

            formulaLinkbase.setSchemaLocation
                (linkbaseElement.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                                "schemaLocation"));
        }
        catch (Exception ex) {
            // Parse errors are only printed, so the new linkbase stays linked to the schema with
            // its namespace entries already cleared.
            ex.printStackTrace();
        }
    }

    /**
     * Appends a default mapping linkbase to the first primary schema.
     *
     * @param taxonomySet  the taxonomy set
     */
    public static void appendMappingTemplate(TaxonomySet taxonomySet) {

        XMLSchema baseXMLSchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);

        String mappingLinkbaseFilePath =
            baseXMLSchema.getSystemId().replaceAll("(\\.xsd|\\.XSD)$", "-mapping.xml");

        Linkbase mappingLinkbase = taxonomySet.createLinkbase(mappingLinkbaseFilePath);
        baseXMLSchema.addLinkbase((short) 0, mappingLinkbase);
        // The role must be set right after linking, because getMappingLinkbase and
        // isMappingLinkbase find the mapping linkbase only through this role.
        baseXMLSchema.getLinkbaseRefProps(mappingLinkbase).setRole(MAPPING_LINKBASE_ROLE);

        // Same steps as in appendFormulaTemplate: drop the existing namespace entries, then take
        // them from the template.
        List prefixes = new ArrayList();
        for (Enumeration e = mappingLinkbase.getNamespaceURIs(); e.hasMoreElements();) {
            prefixes.add(e.nextElement());
        }

        int numPrefixes = prefixes.size();
        for (int i = 0; i < numPrefixes; i++) {
            mappingLinkbase.removeNamespacePrefix((String) prefixes.get(i));
        }

        DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        try {
            Element linkbaseElement =
                builder.parse(
                    FormulaTemplateUtils.class.getResourceAsStream("default-mapping.xml"))
                .getDocumentElement();

            NamedNodeMap nodeMap = linkbaseElement.getAttributes();
            int numNodes = nodeMap.getLength();

            for (int i = 0; i < numNodes; i++) {
                Attr attrElement = (Attr) nodeMap.item(i);
                if (attrElement.getNodeName().startsWith("xmlns:")) {
                    mappingLinkbase.putNamespacePrefix(attrElement.getNodeValue(), attrElement.getLocalName());
                }
                else if ("xmlns".equals(attrElement.getNodeName())) {
                    mappingLinkbase.putNamespacePrefix(attrElement.getNodeValue(), "");
                }
            }

            mappingLinkbase.setSchemaLocation
                (linkbaseElement.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                                "schemaLocation"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns whether linkbase is mapping linkbase or not.
     */
    public static boolean isMappingLinkbase(Linkbase linkbase) {

        // A linkbase with no parent schema has no reference to carry a role, so it is reported as
        // not a mapping linkbase.
        XMLSchema xmlSchema = XWandUtils.getParentSchema(linkbase);
        if (xmlSchema != null) {
            return MAPPING_LINKBASE_ROLE.equals(xmlSchema.getLinkbaseRefProps(linkbase).getRole());
        }

        return false;
    }

    /**
     * Copies the default mapping schema file.
     * @param systemId The system ID of the copy destination of the default mapping schema file.
     */
    public static void copyMappingSchemaFile(String systemId) throws IOException {

        // The resource name is resolved relative to this class's package.
        InputStream in = new BufferedInputStream
            (FormulaTemplateUtils.class.getResourceAsStream(MAPPING_SCHEMA_FILENAME));
        OutputStream out = new BufferedOutputStream
            (new FileOutputStream(systemId));

        int c;
        // Copies one byte at a time through buffered streams; the streams are closed only when the
        // copy ends without an exception.
        while ((c = in.read()) != -1) {
            out.write(c);
        }

        in.close();
        out.close();
    }
}
