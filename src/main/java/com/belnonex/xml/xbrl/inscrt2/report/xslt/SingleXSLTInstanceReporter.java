/*
 * Turns the HTML report built by the superclass into an XSLT 1.0 stylesheet that renders an XBRL
 * instance. init wraps the superclass's HTML root inside an xsl:template matching "/" under a new
 * xsl:stylesheet root. While the body is written, each sheet value cell gets XSL fragments that
 * select its fact by XPath, pick border and value classes, and name a number formatter keyed by
 * pattern and unit. outputBody then appends shared templates read from the templates.xsl resource,
 * with the generated formatter branches spliced in. tmpMap is one reused parameter map, so each
 * caller clears and fills it right before building its string.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.util.ParameterizedString;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SingleXSLTInstanceReporter extends NewSingleHTMLInstanceReporter {

    // XSLT namespace URI
    public static final String XSLT_NAMESPACE_URI = "http://www.w3.org/1999/XSL/Transform";

    // Map for outputted prefix declaration
    // (prefix, namespaceURI)
    private Map outputtedPrefixDecls = new HashMap(); // key : prefix, value : namespaceURI

    // Whether is outputting footer or not
    private boolean outputFooter = true;

    // Map for formatter naming
    // (FormatInfo, formatName)
    private Map formatterMap = new HashMap();

    // Map for negative number formatter naming
    private Map negatedFormatterMap = new HashMap();

    // Reusable parameter map
    private Map tmpMap = new HashMap(5);

    // Root element of XSLT
    private Element rootElement;

    // instance
    private Instance instance;

    // Pattern for number formatting template
    private static String FORMAT_XSL_FRAGMENT = "" +
            "  <xsl:when test=\"$format = '%Name%'\">\n" +
            "<xsl:call-template name=\"formatNumericValue\">\n" +
            "    <xsl:with-param name=\"value\" select=\"string($nodeset)\"/>\n" +
            "    <xsl:with-param name=\"pattern\" select=\"'%Pattern%'\"/>\n" +
            "    <xsl:with-param name=\"unit\" select=\"%Unit%\"/>\n" +
            "   </xsl:call-template>\n" +
            "  </xsl:when>\n";

    // Pattern for nagative number formatting template
    private static String NEGATED_FORMAT_XSL_FRAGMENT = "" +
            "  <xsl:when test=\"$format = '%Name%'\">\n" +
            "<xsl:call-template name=\"formatNumericValue\">\n" +
            "    <xsl:with-param name=\"value\" select=\"string(- number($nodeset))\"/>\n" +
            "    <xsl:with-param name=\"pattern\" select=\"'%Pattern%'\"/>\n" +
            "    <xsl:with-param name=\"unit\" select=\"%Unit%\"/>\n" +
            "   </xsl:call-template>\n" +
            "  </xsl:when>\n";

    // Pattern for number value template
    private static String VALUE_XSL_FRAGMENT = "" +
            " <xsl:attribute name=\"class\">\n" +
            "  <xsl:call-template name=\"getValueCellClass\">\n" +
            "   <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" +
            "   <xsl:with-param name=\"class\" select=\"'%Class%'\"/>\n" +
            "  </xsl:call-template>\n" +
            " </xsl:attribute>\n" +
            " <xsl:call-template name=\"getValueString\">\n" +
            "  <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" +
            "  <xsl:with-param name=\"format\" select=\"'%Format%'\"/>\n" +
            " </xsl:call-template>";

    // Border template pattern
    private static String BORDER_XSL_FRAGMENT = "" +
            " <xsl:attribute name=\"class\">\n" +
            "  <xsl:call-template name=\"getValueBorderClass\">\n" +
            "   <xsl:with-param name=\"nodeset\" select=\"%Select%\"/>\n" +
            "   <xsl:with-param name=\"class\" select=\"'%Class%'\"/>\n" +
            "  </xsl:call-template>\n" +
            " </xsl:attribute>\n";

    /**
     * Restarts formatter numbering at format0 and negatedFormat0. Prefix declarations are kept.
     */
    public void clear() {
        this.formatterMap.clear();
        this.negatedFormatterMap.clear();
    }

    // Overrides super class
    protected void init() {
        // Must run first, because the superclass creates htmlDoc with the html document element
        // that is then moved.
        super.init();

        // Allocate for the outputted prefix declaration
        this.outputtedPrefixDecls.clear();

        // Root element
        this.rootElement = htmlDoc.createElementNS(XSLT_NAMESPACE_URI, "xsl:stylesheet");
        this.rootElement.setAttribute("version", "1.0");

        // Template for root
        Element templateElement = htmlDoc.createElementNS(XSLT_NAMESPACE_URI, "xsl:template");
        this.rootElement.appendChild(templateElement);
        templateElement.setAttribute("match", "/");

        // Move the html element to the template element
        Element htmlElement = htmlDoc.getDocumentElement();
        // A DOM document holds one document element, so the html element is detached before the
        // stylesheet root is attached. Only then can the html element go inside the template.
        htmlDoc.removeChild(htmlElement);
        htmlDoc.appendChild(rootElement);
        templateElement.appendChild(htmlElement);

        // addPrefixDecl writes to htmlDoc's document element, which from this point is the
        // xsl:stylesheet root rather than the html element.
        addPrefixDecl("xbrli", "http://www.xbrl.org/2003/instance");
        addPrefixDecl("xbrll", "http://www.xbrl.org/2003/linkbase");
        addPrefixDecl("xsl", XSLT_NAMESPACE_URI);
        addPrefixDecl("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        addPrefixDecl("xlink", "http://www.w3.org/1999/xlink");
    }

    /**
     * An empty prefix sets the default xmlns attribute. A prefix already recorded returns early,
     * even when the new URI differs.
     */
    protected void addPrefixDecl(String prefix, String namespaceURI) {
        if (outputtedPrefixDecls.containsKey(prefix)) {
            return;
        }
        outputtedPrefixDecls.put(prefix, namespaceURI);

        // Add to the html element
        Element htmlElement = htmlDoc.getDocumentElement();
        if (prefix.length() == 0) {
            htmlElement.setAttribute("xmlns", namespaceURI);
        } else {
            htmlElement.setAttribute("xmlns:" + prefix, namespaceURI);
        }
    }

    // Overrides super class
    protected void outputBody() {
        super.outputBody();

        // Append the templates at last
        appendTemplates(rootElement);
    }

    // Overrides super class's outputSheetValue
    // 1. Append border class info
    protected void outputSheetValue(Element valueElem, InstanceSheetValue value, ValueColumn vcol) {
        // Both XSL exceptions are only printed, so a failure partway can leave the cell with some
        // fragments added and others missing.
        try {
            // Obtain the select XPath expression
            String selectXPath = XSLUtils.getXPathString(value);

            // Append border class info template to the parent element of the valueElem
            Element varElem = (Element)valueElem.getParentNode();
            // The value element is detached so the border xsl:attribute is appended before it. In
            // XSLT, an attribute must be added to the output element before any child content.
            varElem.removeChild(valueElem);

            tmpMap.clear();
            tmpMap.put("Select", selectXPath);
            // The parent's static class becomes the default passed to getValueBorderClass. It is
            // then removed so only the computed class is output.
            tmpMap.put("Class", varElem.getAttribute("class"));
            varElem.removeAttribute("class");

            XSLUtils.appendXSLFragments(varElem, new ParameterizedString(BORDER_XSL_FRAGMENT, tmpMap).toString());
            varElem.appendChild(valueElem);

            // Remove class attribute
            valueElem.removeAttribute("class");

            /*************************************************************/
            /*          PROCESS FOR OUTPUT NAMESPACE PREFIX              */
            /*************************************************************/
            ElementDecl elemDecl = value.getElementDecl();

            // Obtain the namespace prefix.
            // First from the value's instance
            String prefix = null;
            // Values without an instance skip prefix lookup, and no declaration is added for them.
            if (value.getInstance() != null) {
                // Obtain the namespace URI
                String namespaceURI = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();

                prefix = value.getInstance().getNamespacePrefix(namespaceURI);

                if (prefix == null) {
                    // There are no prefix for the namespace URI in the instance.
                    // Next from imported taxonomy schemas

                    XBRLDocumentList xbrlDocs = XWandUtils.getAllSchemas(value.getInstance().getTaxonomySet());
                    int size = xbrlDocs.size();
                    for (int i = 0; i < size; i++) {
                        prefix = ((XMLSchema)xbrlDocs.get(i)).getNamespacePrefix(namespaceURI);

                        // If the prefix is got, break
                        if (prefix != null) {
                            break;
                        }
                    }
                }

                // If no prefix is found anywhere, nothing is declared for this namespace.
                if (prefix != null) {
                    addPrefixDecl(prefix, namespaceURI);
                }
            }

            /*************************************************************/
            /*                 PROCESS FOR OUTPUT CLASS INFO                 */
            /*************************************************************/
            // Get the Format
            ValueHandler vhander = reportInfo.getValueHandlerManager().getValueHandler(value);
            boolean isValueNegated;
            boolean isValueNotNegated;
            String formatName = "";
            // Only formatted numeric handlers get a format name. Others leave formatName as "",
            // which yields an empty %Format% literal.
            if (vhander instanceof FormattedNumericValueHandler) {
                isValueNegated = FormattedNumericValueHandler.isNegatedInstanceSheetValue(value);
                isValueNotNegated = !isValueNegated;

                FormattedNumericValueHandler fvhander  = (FormattedNumericValueHandler)vhander;
                formatName = getFormatterName(fvhander, isValueNegated);
                // Register the opposite-sign formatter as well
                getFormatterName(fvhander, isValueNotNegated);
            }
            String styleClass;
            if (value.getElementDecl().isNumericItemDecl()) {
                styleClass = "numeric";
            } else {
                styleClass = "nonnumeric";
            }

            tmpMap.clear();
            tmpMap.put("Select", selectXPath);
            tmpMap.put("Format", formatName);
            tmpMap.put("Class", styleClass);

            XSLUtils.appendXSLFragments(valueElem, new ParameterizedString(VALUE_XSL_FRAGMENT, tmpMap).toString());

            // Output footnote
            if (!value.isEmpty() && reportInfo.getFootnoteOption().isOutputFootnote()) {
                outputFootnoteElement(valueElem, value);
            }
        } catch (XSLUtils.PrefixUnregisteredException pue) {
            pue.printStackTrace();
        } catch (SAXException se) {
            se.printStackTrace();
        }
    }

    /**
     * Looks up or assigns a name in the sign's own map. Example: the first new pattern becomes
     * format0, a second distinct one format1, and repeating the first returns format0. The negated
     * map counts separately from zero.
     */
    private String getFormatterName(FormattedNumericValueHandler valueHandler, boolean isNegated) {
        FormatInfo fmtInfo = getFormatInfo(valueHandler);

        if (!isNegated) {
            String name = (String)formatterMap.get(fmtInfo);
            if (name == null) {
                name = "format" + formatterMap.size();
                formatterMap.put(fmtInfo, name);
            }
            return name;
        } else {
            String name = (String)negatedFormatterMap.get(fmtInfo);
            if (name == null) {
                name = "negatedFormat" + negatedFormatterMap.size();
                negatedFormatterMap.put(fmtInfo, name);
            }
            return name;
        }
    }

    /**
     * Builds the map key from the DecimalFormat pattern string and the unit. Handlers with equal
     * patterns and units share one formatter name.
     */
    private FormatInfo getFormatInfo(FormattedNumericValueHandler valueHandler) {
        DecimalFormat df = valueHandler.getDecimalFormat();
        String pattern = df.toPattern();
        int valueUnit = valueHandler.getValueUnit();

        return new FormatInfo(pattern, valueUnit);
    }

    // Overrides super class
    protected void outputCSS(Element styleElem) {
        // No style element is added when the CSS string is null or empty. Otherwise the CSS is
        // embedded inline as a text node.
        String cssStr = getCSSString();
        if (cssStr == null || cssStr.length() == 0) return;

        Element stElem = htmlDoc.createElement("style");
        styleElem.appendChild(stElem);
        stElem.setAttribute("type", "text/css");
        stElem.appendChild(htmlDoc.createTextNode(cssStr));
    }

    // Overrides super class
    protected void outputFooter() {

        // With the footer turned off, the instance information part of the footer is still
        // written.
        if (outputFooter) {
            super.outputFooter();
        } else {
            super.outputInstanceInformation();
        }
    }

    /**
     * Returns whether outputFooter is true or false.
     *
     * @return A boolean value.
     */
    public boolean isOutputFooter() {
        return outputFooter;
    }

    /**
     * Sets the outputFooter.
     *
     * @param outputFooter The outputFooter to set.
     */
    public void setOutputFooter(boolean outputFooter) {
        this.outputFooter = outputFooter;
    }

    /**
     * Apostrophes are removed because the pattern goes inside a single-quoted XPath literal, where
     * a quote would end it. A quoted section such as 'x' in the pattern therefore becomes plain x.
     */
    private String createFormatXSLFragment(String name, String pattern, int unit, boolean isNegated) {
        String patternValue = pattern.replaceAll("'", ""); // Remove '
        tmpMap.clear();
        tmpMap.put("Name", name);
        tmpMap.put("Pattern", patternValue);
        tmpMap.put("Unit", String.valueOf(unit));

        return new ParameterizedString((isNegated)?NEGATED_FORMAT_XSL_FRAGMENT:FORMAT_XSL_FRAGMENT,
        tmpMap).toString();
    }

    /**
     * Called from outputBody after every cell has registered its formatters, so the buffer covers
     * all formats used in the report.
     */
    private void appendTemplates(Element templateElement) {

        // Create formatters from formatterMap and negatedFormatterMap
        StringBuffer formatterSBuf = new StringBuffer();
        // Each formatterMap key emits its plain branch, plus its negated branch when the negated
        // map has the same key.
        Iterator itr = formatterMap.keySet().iterator();
        while (itr.hasNext()) {
            FormatInfo fmtInfo = (FormatInfo)itr.next();
            String name = (String)formatterMap.get(fmtInfo);
            String negatedName = (String)negatedFormatterMap.get(fmtInfo);
            String pattern = fmtInfo.pattern;
            int valueUnit = fmtInfo.valueUnit;

            if (name != null) {
                formatterSBuf.append(createFormatXSLFragment(name, pattern, valueUnit, false));
            }
            if (negatedName != null) {
                formatterSBuf.append(createFormatXSLFragment(negatedName, pattern, valueUnit, true));
            }
        }

        tmpMap.clear();
        tmpMap.put("Formatter", formatterSBuf.toString());

        // Read templates.xsl file
        InputStream templateIS = getClass().getResourceAsStream("templates.xsl");
        if (templateIS == null) return;
        BufferedReader reader = new BufferedReader(new InputStreamReader(templateIS));

        StringBuffer isb = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                isb.append(line);
                isb.append("\n");
            }

            String tstr = isb.toString();

            String formatMarker = "%Formatter%";
            // If the marker is absent, indexOf returns -1 and substring throws. The catch below
            // prints that exception and appends nothing.
            int index = tstr.indexOf(formatMarker);
            String templateFragment = tstr.substring(0, index) + formatterSBuf.toString() +
                    tstr.substring(index + formatMarker.length());

            tmpMap.clear();
            // Supplies the %Lang% placeholder in the template text from the editor view's
            // language.
            String lang = reportInfo.getEditorView().getLanguage();
            
            tmpMap.put("Lang", lang);


            XSLUtils.appendXSLFragments(templateElement, new ParameterizedString(templateFragment,
            tmpMap).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so changes made by callers affect later duplicate checks.
     */
    public Map getOutputtedPrefixDecls() {
        return outputtedPrefixDecls;
    }
    
    public void setOutputStyleElement(boolean flag) {
    	// Always true, regardless of the argument
    	super.setOutputStyleElement(true);
    }

    /**
     * Value key for the formatter maps. hashCode adds the unit to the pattern's hash, so equal
     * pattern and unit pairs always hash alike, as equals requires.
     */
    private static class FormatInfo {
        private String pattern;
        private int valueUnit;

        FormatInfo(String pattern, int valueUnit) {
            this.pattern = pattern;
            this.valueUnit = valueUnit;
        }

        /*****************************/
        /*   OVERRIDE FROM Object    */
        /*****************************/
        public int hashCode() {
            return pattern.hashCode() + valueUnit;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof FormatInfo)) return false;

            FormatInfo finfo = (FormatInfo)obj;

            return pattern.equals(finfo.pattern) && valueUnit == finfo.valueUnit;
        }
    }

    /**
     * Standalone JAXP run: args[0] is the stylesheet, args[1] the XML input and args[2] the output
     * file. Fewer than three arguments throw ArrayIndexOutOfBoundsException.
     */
    public static void main(String args[]) throws Exception {

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer t = tf.newTransformer(new StreamSource(args[0]));

        StreamSource xmlSS =  new StreamSource(args[1]);
        StreamResult htmlResult = new StreamResult(args[2]);

        t.transform(xmlSS, htmlResult);
    }
}
