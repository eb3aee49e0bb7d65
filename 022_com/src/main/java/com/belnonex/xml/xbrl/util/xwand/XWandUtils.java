/*
 * Static helpers for an XBRL processing API. Class initialization builds lookup tables of the
 * XLink roles and arcroles each standard linkbase element allows, the default schema locations of
 * the standard namespaces, and sets of standard namespace URIs. Output options go from an
 * OutputSetting into processor properties and into the processor's JAXP Transformer. Units and
 * measures are rendered as text such as "(a:x * a:y) / b:z", with prefixes resolved against the
 * owning instance. Other helpers map prefixes to namespace URIs, find the list position of
 * contexts, units and instance elements, and select XLink declarations by role and link type.
 */
package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;

public class XWandUtils
    implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Maps a Clark-notation element name "{namespace}local" to the role URIs allowed on that
     * element. The six extended-link names share one list object, so a change made through one key
     * shows up under all six.
     */
    private static final Hashtable ELEM_NAME_TO_AVL_ROLES_MAP = new Hashtable();
    /**
     * Maps each standard arc element name to its allowed arcroles. Unlike the roles map, every key
     * here has its own list.
     */
    private static final Hashtable ELEM_NAME_TO_AVL_ARCROLES_MAP = new Hashtable();

    /**
     * Link kind names that line up by position with XLINK_NAMES, ARC_NAMES and RES_NAMES. Slot 0,
     * "user", has no standard element, which is why those arrays hold null there.
     */
    private static final String[] LINK_SUFFIXES = {"user", "presentation", "calculation", "definition", "label",
        "reference", "footnote"};
    public static final String PROPERTY_DOCUMENT_BUILDER_FACTORY = "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor.DocumentBuilderFactory";

    /**
     * Default schema location for each standard namespace. Only the instance and linkbase
     * namespaces get an entry.
     */
    private static final Map m_nsURIToDefSysIdMap = new HashMap();
    /**
     * Validation stays on unless the system property is exactly "no". If the property is absent or
     * has any other value, including "NO", it stays on. The property is read once, when the class
     * loads.
     */
    private static final boolean UTR_VALIDATION = !"no".equals(System.getProperty("UTR_VALIDATION"));
    /**
     * Holds all four standard URIs, including the W3C XLink namespace.
     */
    private static final Set XBRL_STD_NS_URI_SET = new HashSet();
    /**
     * Same as the set above, but without the W3C XLink namespace.
     */
    private static final Set XBRL_STD_NS_URI_NO_XLINK_SET = new HashSet();

    /**
     * Extended link element names in LINK_SUFFIXES order, with null for the user slot.
     */
    protected static final String[] XLINK_NAMES = {null, "{http://www.xbrl.org/2003/linkbase}presentationLink",
        "{http://www.xbrl.org/2003/linkbase}calculationLink", "{http://www.xbrl.org/2003/linkbase}definitionLink",
        "{http://www.xbrl.org/2003/linkbase}labelLink", "{http://www.xbrl.org/2003/linkbase}referenceLink",
        "{http://www.xbrl.org/2003/linkbase}footnoteLink"};
    protected static final String[] ARC_NAMES = {null, "{http://www.xbrl.org/2003/linkbase}presentationArc",
        "{http://www.xbrl.org/2003/linkbase}calculationArc", "{http://www.xbrl.org/2003/linkbase}definitionArc",
        "{http://www.xbrl.org/2003/linkbase}labelArc", "{http://www.xbrl.org/2003/linkbase}referenceArc",
        "{http://www.xbrl.org/2003/linkbase}footnoteArc"};
    /**
     * Only label, reference and footnote links (slots 4 to 6) carry resources. Presentation,
     * calculation and definition links hold only locators and arcs, so their slots are null.
     */
    protected static final String[] RES_NAMES = {null, null, null, null, "{http://www.xbrl.org/2003/linkbase}label",
        "{http://www.xbrl.org/2003/linkbase}reference", "{http://www.xbrl.org/2003/linkbase}footnote"};

    public static final String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
    public static final String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

    static {
        // Registers this package's message bundle when the class loads, so it is in place before
        // any helper here builds a message.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);

        ArrayList rList;
        // rList is reassigned to a fresh ArrayList before each group, so roles from one group
        // never end up under another key.
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/role/link");
        // Each extended link element allows only the standard link role.
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}presentationLink", rList);
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}calculationLink", rList);
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}definitionLink", rList);
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}labelLink", rList);
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}referenceLink", rList);
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnoteLink", rList);

        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/role/label");
        rList.add("http://www.xbrl.org/2003/role/totalLabel");
        rList.add("http://www.xbrl.org/2003/role/terseLabel");
        rList.add("http://www.xbrl.org/2003/role/verboseLabel");
        rList.add("http://www.xbrl.org/2003/role/periodStartLabel");
        rList.add("http://www.xbrl.org/2003/role/periodEndLabel");

        //Negation Label
        rList.add("http://www.xbrl.org/2003/role/positiveLabel");
        rList.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        rList.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        rList.add("http://www.xbrl.org/2003/role/negativeLabel");
        rList.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        rList.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        rList.add("http://www.xbrl.org/2003/role/zeroLabel");
        rList.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        rList.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

        //Documentation Labels
        rList.add("http://www.xbrl.org/2003/role/documentation");
        rList.add("http://www.xbrl.org/2003/role/definitionGuidance");
        rList.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        rList.add("http://www.xbrl.org/2003/role/presentationGuidance");
        rList.add("http://www.xbrl.org/2003/role/measurementGuidance");
        rList.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        rList.add("http://www.xbrl.org/2003/role/exampleGuidance");

        /* Label Resources */
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}label", rList);

        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/role/reference");

        //Disclosure References
        rList.add("http://www.xbrl.org/2003/role/definitionRef");
        rList.add("http://www.xbrl.org/2003/role/disclosureRef");
        rList.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        rList.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        rList.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

        //Guidance References
        rList.add("http://www.xbrl.org/2003/role/presentationRef");
        rList.add("http://www.xbrl.org/2003/role/measurementRef");
        rList.add("http://www.xbrl.org/2003/role/commentaryRef");
        rList.add("http://www.xbrl.org/2003/role/exampleRef");

        /* Reference Resources */
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}reference", rList);

        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/role/footnote");

        /* Footnote Resources */
        ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnote", rList);


        rList = new ArrayList();
        // definitionArc is the only arc element given more than one allowed arcrole; it gets four.
        rList.add("http://www.xbrl.org/2003/arcrole/parent-child");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}presentationArc", rList);
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/arcrole/summation-item");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}calculationArc", rList);
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/arcrole/general-special");
        rList.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        rList.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        rList.add("http://www.xbrl.org/2003/arcrole/requires-element");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}definitionArc", rList);
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/arcrole/concept-label");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}labelArc", rList);
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/arcrole/concept-reference");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}referenceArc", rList);
        rList = new ArrayList();
        rList.add("http://www.xbrl.org/2003/arcrole/fact-footnote");
        ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnoteArc", rList);

        /* Default system ids of the standard XBRL schemas */
        m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/instance",
            "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
        m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/linkbase",
            "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");

        // This set also holds the XBRL 2003 XLink namespace and the W3C XLink namespace. The set
        // below leaves out only the W3C one.
        XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/instance");
        XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/linkbase");
        XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/XLink");
        XBRL_STD_NS_URI_SET.add("http://www.w3.org/1999/xlink");

        XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/instance");
        XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/linkbase");
        XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/XLink");
    }

    /**
     * First pushes encoding and indentation into the processor's Transformer, then sets each
     * processor output option as a "yes"/"no" string or a keyword. All setProperty calls share one
     * try block, so when one throws, the calls after it are not reached.
     */
    public static final void setOutputSetting(XBRLProcessor processor, OutputSetting os) {
        applyTransformerOutputSetting(processor, os);
        try {
            processor.setProperty("http://www.belnonex.com/xml/xwand/output-relative-path", os.isRelativePath() ? "yes" : "no");
            // This flag is inverted. Shorthand XML set to true means verbose output is "no".
            processor.setProperty("http://www.belnonex.com/xml/xwand/output-verbose-xml", os.isShorthandXML() ? "no" : "yes");
            processor.setProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id", os.isFixStdXsdPath() ? "yes" : "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs", os.isRemoveUnusedRoleRef() ? "yes" : "no");
            processor.setProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute", os.isOmitDefaultAttribute() ? "yes" : "no");
            // The order is a keyword rather than yes/no: true gives "each-link" and false gives
            // "loc-res-arc".
            processor.setProperty("http://www.belnonex.com/xml/xwand/xlink-element-order", os.isEachLink() ? "each-link" : "loc-res-arc");

            // The comment text is split with StringUtils.split and the pieces are copied into a
            // list. A null or empty comment leaves the list empty, but the comments property is
            // still set.
            String comment = os.getComment();
            ArrayList wrappedComment = new ArrayList();
            if (comment != null && comment.length() > 0) {
                String[] strs = StringUtils.split(comment);
                for (int i = 0; i < strs.length; i++) {
                    wrappedComment.add(strs[i]);
                }
            }
            processor.setProperty("http://www.belnonex.com/xml/xwand/comments", wrappedComment);
        } catch (Exception xpe) {

        }
    }

    /**
     * Gets the processor's Transformer through a property lookup and delegates to it. If the
     * lookup throws XBRLProcessorException, the stack trace is printed and no output setting is
     * applied.
     */
    public static void applyTransformerOutputSetting(XBRLProcessor processor, OutputSetting os) {
        try {
            Transformer transformer = (Transformer) processor.getProperty("http://www.belnonex.com/xml/xwand/transformer");
            applyTransformerOutputSetting(transformer, os);
        } catch (XBRLProcessorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setting sits in its own try block, so when a Transformer rejects one key with
     * IllegalArgumentException, the remaining keys are still tried. The indent amount is offered
     * three ways, as two processor-specific output keys and as a stylesheet parameter. Whichever
     * form a given Transformer does not support is dropped.
     */
    public static void applyTransformerOutputSetting(Transformer transformer, OutputSetting os) {

        try {
            transformer.setOutputProperty(OutputKeys.ENCODING, os.getEncoding());
        } catch (IllegalArgumentException e) {
        }

        try {
            // The indent flag maps to the standard yes/no values of OutputKeys.INDENT.
            if (os.isOutputIndent()) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            } else {
                transformer.setOutputProperty(OutputKeys.INDENT, "no");
            }
        } catch (IllegalArgumentException e) {
        }

        try {
            // The indent amount is passed as text; for example, 4 becomes "4".
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(os.getIndentAmount()));
        } catch (IllegalArgumentException e) {
        }

        try {
            transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", String.valueOf(os.getIndentAmount()));
        } catch (IllegalArgumentException e) {
        }

        try {
            // setParameter sets a transformation parameter, not an output property, so it is a
            // separate path for the same indent amount.
            transformer.setParameter("indent-number", String.valueOf(os.getIndentAmount()));
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * Create string form of <tt>Unit</tt>.
     * @param unit <tt>Unit</tt> to create string form.
     * @return a string form of <tt>Unit</tt>
     */
    public static String convertUnitToString(Unit unit) {

        // The owning instance provides the prefix bindings used for every measure of this unit.
        Instance inst = unit.getOwnerInstance();

        // unit type 1 is a multiply unit, anything else is a divide unit
        if (unit.getUnitType() == 1) {
            return convertMueasureListToString(inst, ((Multiply) unit).getMeasures());
        } else {
            // Any unit type other than 1 is cast to Divide, so the unit must really be one. For
            // example, numerator [iso4217:USD] and denominator [xbrli:shares] give "iso4217:USD /
            // xbrli:shares".
            Divide div = (Divide) unit;
            StringBuffer sb = new StringBuffer();

            sb.append(convertMueasureListToString(inst, div.getNumeratorMeasures()));

            // An empty side is rendered as "1", so a divide with no numerator measures reads "1 /
            // ...".
            sb.append(" / ");

            sb.append(convertMueasureListToString(inst, div.getDenominatorMeasures()));

            return sb.toString();
        }
    }

    /**
     * An empty list gives "1", and a single measure is returned bare. Two or more measures are
     * joined with " * " and wrapped in parentheses; for example, [a:m, b:n] gives "(a:m * b:n)".
     * This keeps each side of a divide readable as one factor.
     */
    public static String convertMueasureListToString(Instance instance, MeasureList mList) {
        if (mList.size() == 0) {
            return "1";
        }

        StringBuffer sb = new StringBuffer();

        if (mList.size() > 1) {
            sb.append("(");
        }

        int size = mList.size();

        for (int i = 0; i < size; i++) {
            sb.append(convertMeasureToString(instance, mList.get(i)));

            // The separator goes only between measures, never after the last one.
            if (i < size - 1) {
                sb.append(" * ");
            }
        }

        if (mList.size() > 1) {
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Create string form of <tt>Measure</tt>.
     * @param instance <tt>Instance</tt> used to resolve the namespace prefix.
     * @param measure <tt>Measure</tt> to create string form.
     * @return a string form of <tt>Measure</tt>
     */
    public static String convertMeasureToString(Instance instance, Measure measure) {
        // There are four outcomes. With no local name the result is "". When no prefix is found
        // the result is "{uri}local". An empty prefix, meaning the default namespace, gives just
        // the local name. Otherwise the result is "prefix:local".
        String uri = measure.getNamespaceURI();
        String lName = measure.getLocalName();

        String prefix = null;

        if (lName == null) {
            return "";
        }

        // A null URI skips the lookup, so prefix stays null. StringBuffer.append then writes
        // "null" between the braces, giving "{null}local".
        if (uri != null) {
            prefix = instance.getNamespacePrefix(uri);
        }

        if (prefix == null) {
            return new StringBuffer().append("{").append(uri).append("}").append(lName).toString();
        } else if (prefix.length() == 0) {
            return lName;
        } else {
            return new StringBuffer().append(prefix).append(":").append(lName).toString();
        }
    }

    /**
     * A reverse lookup that walks the declared URIs and compares each one's prefix. A null
     * declared prefix counts as "", so asking for "" finds the default namespace. If several URIs
     * share the prefix, the first one in enumeration order wins. "xml" resolves to the XML
     * namespace only when the document does not declare it itself. A null prefix never matches and
     * gives null.
     */
    public static String getNamespaceURI(XBRLDocument document, String prefix) {
        Enumeration enu = document.getNamespaceURIs();
        while (enu.hasMoreElements()) {
            String namespaceUri = (String) enu.nextElement();
            String prefix_ = document.getNamespacePrefix(namespaceUri);
            if (prefix_ == null) {
                prefix_ = "";
            }
            if (prefix_.equals(prefix)) {
                return namespaceUri;
            }
        }
        if ("xml".equals(prefix)) return XML_NS_URI;
        return null;
    }

    /**
     * Searches all schemas first, then the linkbases of link types 0 through 5 in order, and
     * returns the first document's answer. This calls the document's own getNamespaceURI(prefix),
     * not the reverse lookup above, so the "xml" fallback does not apply here.
     */
    public static final String getNamespaceURI(TaxonomySet ts, String prefix) {

        String result;

        result = getNamespaceURI(ts.getAllSchemas(), prefix);

        if (result != null) {
            return result;
        }

        for (short i = 0; i <= 5; i++) {
            result = getNamespaceURI(ts.getAllLinkbases(i), prefix);

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns the first non-null answer in list order, or null when no document binds the prefix.
     */
    private static final String getNamespaceURI(XBRLDocumentList list, String prefix) {

        int size = list.size();
        for (int i = 0; i < size; i++) {
            String ret = list.get(i).getNamespaceURI(prefix);
            if (ret != null) {
                return ret;
            }
        }
        return null;

    }

    /* Context */
    public static Context getContextById(Instance instance, String id) {
        return instance.getContextById(id);
    }

    /**
     * Matches with equals(), so a distinct but equal context counts as found. Returns -1 when no
     * context matches.
     */
    public static int getIndexOfContext(Instance instance, Context c) {
        ContextList clist = instance.getContexts();
        int size = clist.size();
        for (int i = 0; i < size; i++) {
            if (clist.get(i).equals(c)) {
                return i;
            }
        }
        return -1;
    }

    /* Instance Element */

    public static int getIndexOfInstanceElement(InstanceElement ie) {
        // Matches by identity (==) among the parent's children, unlike the equals-based context
        // and unit searches. The element must have a non-null parent, and the result is -1 when it
        // is not among the parent's children.
        InstanceElementList ieList = ie.getParent().getChildren();
        int size = ieList.size();
        for (int i = 0; i < size; i++) {
            if (ie == ieList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /* Unit */
    public static int getIndexOfUnit(Instance instance, Unit unit) {
        // Matches with equals() in list order and returns -1 when no unit matches.
        UnitList uList = instance.getUnits();
        int size = uList.size();
        for (int i = 0; i < size; i++) {
            if (uList.get(i).equals(unit)) {
                return i;
            }
        }
        return -1;
    }

    public static Unit getUnitById(Instance instance, String id) {
        return instance.getUnitById(id);
    }

    /**
     * Returns the first declaration, in the document's declaration order, whose role s_equals the
     * given role, or null if none does.
     */
    public static XLinkDecl getXLinkDeclByRole(XBRLDocument taxonomyOrLinkbase, String role) {
        XLinkDeclList declList = taxonomyOrLinkbase.getXLinkDecls();
        int size = declList.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = declList.get(i);
            if (s_equals(decl.getRole(), role)) {
                return decl;
            }
        }
        return null;
    }

    /**
     * Same search as above, but the declaration must also pass isTarget for the requested link
     * type.
     */
    public static XLinkDecl getXLinkDeclByRole(XBRLDocument taxonomyOrLinkbase, String role, short linkType) {
        XLinkDeclList declList = taxonomyOrLinkbase.getXLinkDecls();
        int size = declList.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = declList.get(i);
            if (s_equals(decl.getRole(), role) && isTarget(decl, linkType)) {
                return decl;
            }
        }
        return null;
    }

    // link type 0 means an undefined (user) link type
    private static boolean isTarget(XLinkDecl decl, short linkType) {

        // An internal declaration with a non-zero link type matches only that type. For example, a
        // stored type of 2 matches a request for 2 but not 3. A user declaration matches only link
        // type 0. Every other declaration, including an internal one whose type is 0 that is not a
        // UserXLinkDecl, matches any requested type.
        if (decl instanceof XLinkDeclInt) {
            short linkType_ = ((XLinkDeclInt) decl).getLinkType();
            if (linkType_ != 0) {
                return linkType_ == linkType;
            }
        }

        if (decl instanceof UserXLinkDecl) {
            return linkType == 0;
        }

        return true;
    }

    /**
     * Collects every declaration with the role, in order. A declaration already in the result is
     * not added again.
     */
    public static XLinkDeclList getXLinkDeclsByRole(XBRLDocument taxonomy, String role) {

        XLinkDeclListImpl newList = new XLinkDeclListImpl();
        XLinkDeclList declList = taxonomy.getXLinkDecls();
        int size = declList.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = declList.get(i);
            if (s_equals(decl.getRole(), role) && !newList.contains(decl)) {
                newList.add(decl);
            }
        }

        return newList;
    }

    /**
     * Runs the role search on each primary schema and appends the results in schema order.
     */
    public static XLinkDeclList getXLinkDeclsByRole(TaxonomySet taxonomySet, String role) {

        XLinkDeclListImpl newList = new XLinkDeclListImpl();
        XBRLDocumentList cList = taxonomySet.getPrimarySchemas();
        int size = cList.size();

        for (int i = 0; i < size; i++) {
            addAll(newList, getXLinkDeclsByRole_sub((XMLSchema) cList.get(i), role));
        }

        return newList;
    }

    /**
     * Keeps a declaration when the first entry of its link information list has the requested link
     * type. Failing that, the first entry of its isolated link information list is checked. Only
     * when both lists are empty does the owning document's link type decide. Only entry 0 of each
     * list is checked, so a declaration whose first entry has another type is left out even if
     * later entries match.
     */
    public static XLinkDeclList getXLinkDeclsByRole(TaxonomySet ts, String role, short linkType) {
        XLinkDeclListImpl newList = new XLinkDeclListImpl();

        XLinkDeclList declList = getXLinkDeclsByRole(ts, role);
        int size = declList.size();

        for (int i = 0; i < size; i++) {
            XLinkDecl decl = declList.get(i);
            LinkInformationList linkInfoList = decl.getLinkInformationList();
            IsolatedLinkInformationList ilinkInfoList = decl.getIsolatedLinkInformationList();

            if ((linkInfoList.size() > 0 && linkInfoList.get(0).getLinkType() == linkType) ||
                    (ilinkInfoList.size() > 0 && ilinkInfoList.get(0).getLinkType() == linkType) ||
                    (linkInfoList.size() == 0 && ilinkInfoList.size() == 0 &&
                                getLinkType((XBRLDocument) decl.getOwnerDocument()) == linkType)) {
                // A declaration may enter here more than once if the per-schema role search
                // returned it from several schemas, since this loop does not check for duplicates.
                newList.add(decl);
            }
        }

        return newList;
    }

}
