/*
 * Base for reporters that turn a comparison result into a DOM document and serialize it to a file
 * or stream with a JAXP Transformer. report_sub first converts the XBRLRootDiffInfo into an
 * instance through InstanceReporter and keeps both in fields. It then calls the subclass's
 * report_sub() to build the Document, and clears the fields afterwards, so the protected helpers
 * that read labels, attributes and item values from that instance work only while a report is
 * running. The static process method is a command-line driver: it parses arguments, sets boolean
 * options by reflection, loads and compares two taxonomy sets or two instances, then reports.
 * Option accessors are synchronized with the report.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.CommandLineArguments;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public abstract class FileReporterBase implements DiffReporterConstants {
    /**
     * Maps the rawName text of a diffType item to the short type code that getDiffType returns.
     */
    private static final Map STRING_TYPE_TO_SHORT_TYPE_MAP = new HashMap();

    /**
     * Namespace URIs accepted by isReportNsURI; only the report namespace is added.
     */
    private static final Set REPORT_NS_URI_SET = new HashSet();

    /**
     * Five-digit zero-padded formatter; fixing the symbols to one locale keeps its output
     * independent of the default locale.
     */
    protected static final NumberFormat m_format;

    protected InstanceReporter m_insReporter;

    protected DocumentBuilder m_parser;

    protected Transformer m_transformer;

    /**
     * Instance built from the current result; it is non-null only inside report_sub.
     */
    protected Instance m_instance;

    protected XBRLRootDiffInfo m_xbrlRootDiffInfo;

    /**
     * Ratio on the same scale as getStringDiffRate, exposed through getOmitStringDiffRate and
     * setOmitStringDiffRate.
     */
    protected double m_omitStrRate = 0.5;

    protected boolean m_mergeColumns = true;

    protected boolean m_foldModValue = false;

    protected boolean m_makeLabelBold = true;

    static {
        STRING_TYPE_TO_SHORT_TYPE_MAP.put(
            "added", new Short((short) 1));
        STRING_TYPE_TO_SHORT_TYPE_MAP.put(
            "removed", new Short((short) 2));
        STRING_TYPE_TO_SHORT_TYPE_MAP.put(
            "modified", new Short((short) 3));
        STRING_TYPE_TO_SHORT_TYPE_MAP.put(
            "skipped", new Short((short) 4));

        REPORT_NS_URI_SET.add("http://www.belnonex.com/xbrl/diffreport");

        m_format = new DecimalFormat("00000", new DecimalFormatSymbols(Locale.UK));

        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }

    /**
     * Positional arguments are input1, input2, output and an optional literal single. Options
     * arrive as -Name=yes|no and are applied before loading, so they affect the comparison as well
     * as the report.
     */
    public static void process(FileReporterBase reporter, String[] args) throws Exception {
        CommandLineArguments cla = new CommandLineArguments(args);
        String[] args2 = cla.getArguments();

        XBRLProcessor xp = new XBRLProcessor();
        XBRLDiffProcessor dp = new XBRLDiffProcessor();
        DiffOption diffOpt = dp.getDiffOption();

        // With fewer than three positional arguments, this prints the usage text and the current
        // default of each option, then exits the JVM with status 0.
        if (args2.length < 3) {
            System.out.println("usage  : " + reporter.getClass().getName()
                + " input1.xsd input2.xsd output.xxx [single] "
                + "[-option=yes|no,...]");
            System.out.println("options:");
            System.out.println("(comparison)");
            outputOptions(diffOpt);
            System.out.println("(report)");
            outputOptions(reporter);
            System.exit(0);
        }

        String input1 = args2[0];
        String input2 = args2[1];
        String output = args2[2];
        boolean single = args2.length > 3 && "single".equals(args2[3]);

        Iterator itr = cla.getOptionKeys();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            String val = cla.getOptionValue(key);
            // Any value other than exactly yes, including a missing one, sets the option to false.
            setOption(diffOpt, reporter, key, "yes".equals(val));
        }

        Object input = null;
        XBRLRootDiffInfo rdi;

        // Both paths are loaded as taxonomy sets only when each ends in .xsd, ignoring case. Any
        // other combination, including one .xsd and one other file, is loaded as two instances.
        if (input1.toLowerCase().endsWith(".xsd") && input2.toLowerCase().endsWith(".xsd")) {
            System.err.println("***** loading 1 *****");
            TaxonomySet ts1 = xp.loadTaxonomySet(new StreamSource(input1));
            System.err.println("***** loading 2 *****");
            TaxonomySet ts2 = xp.loadTaxonomySet(new StreamSource(input2));
            System.err.println("***** comparing *****");
            rdi = dp.compare(ts1, ts2);
        } else {
            System.err.println("***** loading 1 *****");
            Instance i1 = xp.loadInstance(new StreamSource(input1));
            System.err.println("***** loading 2 *****");
            Instance i2 = xp.loadInstance(new StreamSource(input2));
            System.err.println("***** comparing *****");
            rdi = dp.compare(i1, i2);
        }

        System.err.println("***** reporting *****");
        // With single, output is written to a stream opened here; otherwise the path goes through
        // the overridable report(Document, String).
        if (single) {
            reporter.report(rdi, new FileOutputStream(output));
        } else {
            reporter.report(rdi, output);
        }

        System.err.println("***** OK *****");
    }

    /**
     * Lists every public is...Enabled method returning boolean together with its current value.
     * The name is cut to the part between is and Enabled, so isMergeColumnsEnabled prints "
     * MergeColumns (yes)", which is the same key setOption expects. Methods whose invocation fails
     * are silently left out.
     */
    private static void outputOptions(Object obj) {
        Method[] ms = obj.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            Method m = ms[i];
            String name = m.getName();
            if (name.startsWith("is") && name.endsWith("Enabled")
                && m.getReturnType() == boolean.class) {
                try {
                    Boolean b = (Boolean) m.invoke(obj, new Object[0]);
                    name = name.substring(2, name.length() - 7);
                    System.out.println("  " + name + " ("
                        + (b.booleanValue() ? "yes" : "no") + ")");
                } catch (Exception e) {
                }
            }
        }
    }

    private static void setOption(Object o1, Object o2, String key, boolean val) throws IllegalAccessException,
        InvocationTargetException {
        setOption(new Object[] { o1, o2 }, key, val);
    }

    /**
     * Searches the objects in order for a public set<key>Enabled(boolean) method and calls it on
     * the first object that has one, so the comparison options win when both define the same key.
     * Example: key MergeColumns finds setMergeColumnsEnabled on the reporter. When no object
     * matches, the error goes to DiffUtils.reportError instead of being thrown.
     */
    private static void setOption(Object[] objs, String key, boolean val) throws IllegalAccessException,
        InvocationTargetException {
        Method m = null;
        Object obj = null;

        for (int i = 0; i < objs.length; i++) {
            Object o = objs[i];
            Class cls = o.getClass();

            try {
                m = cls.getMethod("set" + key + "Enabled",
                                  new Class[] { boolean.class });
                obj = o;
            } catch (Exception e) {
            }

            if (m != null) {
                break;
            }
        }

        if (m != null) {
            m.invoke(obj, new Object[] { Boolean.valueOf(val) });
        } else {
            DiffUtils.reportError("The option not found: " + key);
        }
    }

    /**
     * method becomes the transformer's output method property, such as xml or html, and null keeps
     * the transformer default. A failure while setting it is reported, not thrown.
     */
    public FileReporterBase(String method) {
        m_insReporter = new InstanceReporter();

        m_parser = XMLUtils.newDocumentBuilder();

        m_transformer = XMLUtils.newTransformer();
        try {
            if (method != null) {
                m_transformer.setOutputProperty("method", method);
            }
        } catch (Exception e) {
            DiffUtils.reportError(e);
        }
    }

    /**
     * The stream is closed after writing, whether or not the transform succeeds.
     */
    public final void report(XBRLRootDiffInfo rdi, OutputStream os) throws XBRLDiffException {
        if (os == null) {
            throw new NullPointerException();
        }

        report_sub(rdi, os, null);
    }

    public final void report(XBRLRootDiffInfo rdi, String systemId) throws XBRLDiffException {
        if (systemId == null) {
            throw new NullPointerException();
        }

        report_sub(rdi, null, systemId);
    }

    /**
     * Builds and returns the document without serializing it.
     */
    public final Document report(XBRLRootDiffInfo rdi)
        throws XBRLDiffException
    {
        return report_sub(rdi, null, null);
    }

    /**
     * Synchronized because the shared fields hold per-report state. os is checked before systemId,
     * and when both are null the document is only returned.
     */
    protected synchronized Document report_sub(XBRLRootDiffInfo rdi,
                                               OutputStream os,
                                               String systemId)
        throws XBRLDiffException
    {
        try {
            m_xbrlRootDiffInfo = rdi;
            m_instance = m_insReporter.report(rdi);

            Document doc = report_sub();

            if (os != null) {
                report(doc, os);
            } else if (systemId != null) {
                report(doc, systemId);
            }
            return doc;
        } catch (IOException e) {
            throw new XBRLDiffException(e);
        } catch (TransformerException e) {
            // A TransformerException that wraps another exception is unwrapped, so the caller sees
            // the underlying cause.
            if (e.getException() != null) {
                throw new XBRLDiffException(e.getException());
            } else {
                throw new XBRLDiffException(e);
            }
        } finally {
            // Cleared even on failure, so the result and the instance do not stay reachable
            // between reports.
            m_instance = null;
            m_xbrlRootDiffInfo = null;
        }
    }

    protected abstract Document report_sub();

    /**
     * os is closed in finally, so ownership of the stream passes to this method.
     */
    protected final void report(Document doc, OutputStream os)
        throws TransformerException, IOException, XBRLDiffException
    {
        try {
            m_transformer.transform(new DOMSource(doc), new StreamResult(os));
        } finally {
            os.close();
        }
    }

    /**
     * systemId is used as a file path; because this method is not final, subclasses can override
     * where the document goes.
     */
    protected void report(Document doc, String systemId)
        throws TransformerException, IOException, XBRLDiffException
    {
        report(doc, new FileOutputStream(systemId));
    }

    public final synchronized double getOmitStringDiffRate() {
        return m_omitStrRate;
    }

    public final synchronized void setOmitStringDiffRate(double rate) {
        m_omitStrRate = rate;
    }

    public final synchronized boolean isMergeColumnsEnabled() {
        return m_mergeColumns;
    }

    public final synchronized void setMergeColumnsEnabled(boolean flg) {
        m_mergeColumns = flg;
    }

    public final synchronized boolean isFoldModifiedValueEnabled() {
        return m_foldModValue;
    }

    public final synchronized void setFoldModifiedValueEnabled(boolean flg) {
        m_foldModValue = flg;
    }

    public final synchronized boolean isMakeLabelBoldEnabled() {
        return m_makeLabelBold;
    }

    public final synchronized void setMakeLabelBoldEnabled(boolean flg) {
        m_makeLabelBold = flg;
    }

    /**
     * The options from here down are delegated to the InstanceReporter that builds m_instance, so
     * they take effect on the next report.
     */
    public final synchronized boolean isShortSystemIdEnabled() {
        return m_insReporter.isShortSystemIdEnabled();
    }

    public final synchronized void setShortSystemIdEnabled(boolean flg) {
        m_insReporter.setShortSystemIdEnabled(flg);
    }

    public final synchronized boolean isShortRoleEnabled() {
        return m_insReporter.isShortRoleEnabled();
    }

    public final synchronized void setShortRoleEnabled(boolean flg) {
        m_insReporter.setShortRoleEnabled(flg);
    }

    public final synchronized boolean isOutputDTSAsRootEnabled() {
        return m_insReporter.isOutputDTSAsRootEnabled();
    }

    public final synchronized void setOutputDTSAsRootEnabled(boolean flg) {
        m_insReporter.setOutputDTSAsRootEnabled(flg);
    }

    public final synchronized boolean isOutputLinkAsRootEnabled() {
        return m_insReporter.isOutputLinkAsRootEnabled();
    }

    public final synchronized void setOutputLinkAsRootEnabled(boolean flg) {
        m_insReporter.setOutputLinkAsRootEnabled(flg);
    }

    public final synchronized boolean isDivideLinkbaseEnabled() {
        return m_insReporter.isDivideLinkbaseEnabled();
    }

    public final synchronized void setDivideLinkbaseEnabled(boolean flg) {
        m_insReporter.setDivideLinkbaseEnabled(flg);
    }

    public final synchronized boolean isOutputAllOptionsEnabled() {
        return m_insReporter.isOutputAllOptionsEnabled();
    }

    public final synchronized void setOutputAllOptionsEnabled(boolean flg) {
        m_insReporter.setOutputAllOptionsEnabled(flg);
    }

    public synchronized boolean isConsortiumFunctionEnabled() {
        return m_insReporter.isConsortiumFunctionEnabled();
    }

    public synchronized void setConsortiumFunctionEnabled(boolean b) {
        m_insReporter.setConsortiumFunctionEnabled(b);
    }

    /**
     * Reads and writes properties of the shared transformer, so they apply to every later
     * serialization.
     */
    public final synchronized String getOutputProperty(String name) {
        return m_transformer.getOutputProperty(name);
    }

    public final synchronized void setOutputProperty(String name, String val) {
        m_transformer.setOutputProperty(name, val);
    }

    /**
     * Keeps, in child order, the direct children whose name matches localName and whose namespace
     * passes isReportNsURI. Every child is cast to UserElement, so ie is expected to contain only
     * user elements.
     */
    protected final List getChildUserElements(InstanceElement ie, String localName) {
        List list = new ArrayList();

        InstanceElementList children = ie.getChildren();
        for (int i = 0, size = children.size(); i < size; i++) {
            UserElement child = (UserElement) children.get(i);
            if (localName.equals(child.getName())
                && isReportNsURI(child.getNamespace())) {
                list.add(child);
            }
        }

        return list;
    }

    /**
     * Returns the first match, or null when there is none.
     */
    protected final UserElement getChildElement(InstanceElement ie, String localName) {
        List list = getChildUserElements(ie, localName);
        return list.size() > 0 ? (UserElement) list.get(0) : null;
    }

    /**
     * Reads an attribute in the report namespace; a null element gives null.
     */
    protected final String getAttribute(UserElement e, String name) {
        return e != null ? e.getUserAttrs().getValue("http://www.belnonex.com/xbrl/diffreport", name)
            : null;
    }

    protected final String getTitle(Tuple t, String defTitle) {
        String title = getLabel(t);
        return title != null ? title : defTitle;
    }

    protected final String getTitle(String localName, String defTitle) {
        String title = getLabel(localName);
        return title != null ? title : defTitle;
    }

    /**
     * Looks up the documentation-role label of the report-namespace element named localName in the
     * current instance's taxonomy set, falling back to defToolTip. m_instance must be set, so this
     * works only during a report.
     */
    protected final String getToolTip(String localName, String defToolTip) {
        String toolTip = DiffReporterUtils.getLabel(m_instance.getTaxonomySet()
            .getElementDecl("http://www.belnonex.com/xbrl/diffreport", localName),
            "http://www.xbrl.org/2003/role/documentation");
        if (toolTip == null) {
            toolTip = defToolTip;
        }

        return toolTip;
    }

    protected final String getItemValue(Tuple tuple, String localName) {
        return getItemValue((Item) getChildElement(tuple, localName));
    }

    protected final String getItemValue(Item i) {
        return i != null ? i.getSpecifiedValue() : null;
    }

    /**
     * Label lookup through DiffReporterUtils with its default role; the getTitle overloads treat a
     * null result as missing and use their default.
     */
    protected final String getLabel(String localName) {
        return DiffReporterUtils.getLabel(m_instance.getTaxonomySet()
            .getElementDecl("http://www.belnonex.com/xbrl/diffreport", localName));
    }

    protected final String getLabel(UserElement ue) {
        return ue != null ? DiffReporterUtils.getLabel(ue) : null;
    }

    /**
     * Reads the rawName attribute of the diffType child item and maps it through
     * STRING_TYPE_TO_SHORT_TYPE_MAP: added gives 1, removed 2, modified 3 and skipped 4. A missing
     * item or attribute, or an unknown name, yields 0.
     */
    protected final short getDiffType(Tuple t) {
        String val = getAttribute((Item) getChildElement(t,
            "diffType"), "rawName");
        Short s = val != null ? (Short) STRING_TYPE_TO_SHORT_TYPE_MAP.get(val)
            : null;
        return s != null ? s.shortValue() : (short) 0;
    }

    /**
     * Accepts the report namespace URI. The reference comparison catches the same interned literal
     * without a lookup, and the length check skips the set lookup for URIs that cannot match.
     */
    protected final boolean isReportNsURI(String ns) {
        return ns == "http://www.belnonex.com/xbrl/diffreport"
            || (ns != null && ns.length() == "http://www.belnonex.com/xbrl/diffreport".length() && REPORT_NS_URI_SET
                .contains(ns));
    }

    /**
     * Ratio of changed characters to the combined length of both strings: added ranges count their
     * second-side length, removed ranges their first-side length, and modified ranges both.
     * Example: "abc" against "abd" with one modified range of length 1 on each side gives 2 / 6 =
     * 0.333. When both strings are null or empty, len is 0 and double division yields NaN, or
     * Infinity if diffLen is not 0.
     */
    protected final double getStringDiffRate(StringDiffInfo sdi) {
        String s1 = sdi.getFirstString();
        String s2 = sdi.getSecondString();
        int len = (s1 != null ? s1.length() : 0) + (s2 != null ? s2.length() : 0);
        int diffLen = 0;

        DiffInfoList dil = sdi.getCharacterRangeDiffInfoList();
        for (int i = 0, size = dil.size(); i < size; i++) {
            CharacterRangeDiffInfo crdi = (CharacterRangeDiffInfo) dil.get(i);
            CharacterRange cr1 = crdi.getFirstCharacterRange();
            CharacterRange cr2 = crdi.getSecondCharacterRange();
            short type = crdi.getType();

            if (type == 1) {
                diffLen += cr2.getLength();
            } else if (type == 2) {
                diffLen += cr1.getLength();
            } else if (type == 3) {
                diffLen += cr1.getLength() + cr2.getLength();
            }
        }

        return (double) diffLen / (double) len;
    }

    /**
     * Parses n as a decimal int and zero-pads it, so "42" becomes "00042". A null n passes through
     * unchanged, and a non-numeric string throws NumberFormatException.
     */
    protected String getNumber(String n) {
        if (n != null) {
            n = getNumber(Integer.parseInt(n));
        }
        return n;
    }

    /**
     * Values with more than five digits are printed in full, not truncated.
     */
    protected String getNumber(int i) {
        return m_format.format(i);
    }

    /**
     * Mutable tallies for subclasses; the fields are public and updated directly.
     */
    protected static class Counter {
        public int m_added = 0;
        public int m_removed = 0;
        public int m_modified = 0;
        public int m_total = 0;
    }
}
