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
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * ファイルへの出力を実行するDiffReporterの基本クラスです。
 */
public abstract class FileReporterBase implements DiffReporterConstants {
    private static final Map diffTypeCodes = new HashMap();
    private static final Set diffReportNamespaces = new HashSet();

    static {
        // These codes are the values getDiffType returns for each raw diff-type name.
        diffTypeCodes.put("added", new Short((short) 1));
        diffTypeCodes.put("removed", new Short((short) 2));
        diffTypeCodes.put("modified", new Short((short) 3));
        diffTypeCodes.put("skipped", new Short((short) 4));

        diffReportNamespaces.add("http://www.belnonex.com/xbrl/diffreport");

        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }

    protected static class Counter {
        public int m_added = 0;
        public int m_removed = 0;
        public int m_modified = 0;
        public int m_total = 0;
    }

    /**
     * このプログラムの起動メソッドです。
     *
     * @param reporter DiffReporter
     * @param args 引数の値
     * @throws Exception 予期せぬエラー
     */
    public static void process(FileReporterBase reporter, String[] args) throws Exception {
        CommandLineArguments clArgs = new CommandLineArguments(args);

        String[] reqArgs = clArgs.getArguments();

        XBRLProcessor xbrl = new XBRLProcessor();

        XBRLDiffProcessor differ = new XBRLDiffProcessor();
        DiffOption diffOpt = differ.getDiffOption();

        // With fewer than three positional arguments, usage is printed and the JVM exits with
        // status 0.
        if (reqArgs.length < 3) {
            System.out.println("usage  : " + reporter.getClass().getName() + " input1.xsd input2.xsd output.xxx"
                               + " [single] [-option=yes|no,...]");
            System.out.println("options:");
            System.out.println("(comparison)");
            printEnabledOptions(diffOpt);
            System.out.println("(report)");
            printEnabledOptions(reporter);
            System.exit(0);
        }

        String url1 = reqArgs[0];
        String url2 = reqArgs[1];
        String out = reqArgs[2];
        // Only a fourth argument of exactly "single" sends the report through one stream.
        // Otherwise the file-name overload decides how the output is written.
        boolean combine = reqArgs.length > 3 && "single".equals(reqArgs[3]);

        // set option.
        {
            Iterator ite = clArgs.getOptionKeys();

            while (ite.hasNext()) {
                String id = (String)ite.next();

                // Any value other than exactly "yes" disables the option.
                applyOption(diffOpt, reporter, id, "yes".equals(clArgs.getOptionValue(id)));
            }
        }

        XBRLRootDiffInfo doc = null;

        // Both inputs must end in ".xsd", in any case, to be compared as taxonomy sets. Any other
        // combination is loaded as two instances.
        if (url1.toLowerCase().endsWith(".xsd") && url2.toLowerCase().endsWith(".xsd")) {
            System.err.println("***** loading 1 *****");
            TaxonomySet ts1 = xbrl.loadTaxonomySet(new StreamSource(url1));
            System.err.println("***** loading 2 *****");
            TaxonomySet ts2 = xbrl.loadTaxonomySet(new StreamSource(url2));

            System.err.println("***** comparing *****");
            doc = differ.compare(ts1, ts2);
        } else {
            System.err.println("***** loading 1 *****");
            Instance ins1 = xbrl.loadInstance(new StreamSource(url1));
            System.err.println("***** loading 2 *****");
            Instance ins2 = xbrl.loadInstance(new StreamSource(url2));

            System.err.println("***** comparing *****");
            doc = differ.compare(ins1, ins2);
        }

        System.err.println("***** reporting *****");

        if (combine) {
            reporter.report(doc, new FileOutputStream(out));
        } else {
            reporter.report(doc, out);
        }
        System.err.println("***** OK *****");
    }

    private static void printEnabledOptions(Object target) {
        Class cls = target.getClass();

        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];

            String mName = m.getName();
            // Only public boolean is<Name>Enabled() getters are listed, printed with the name
            // between the prefix and suffix. For example, isMergeColumnsEnabled() returning true
            // prints "  MergeColumns (yes)". Getters that throw are skipped without output.
            if (mName.startsWith("is") && mName.endsWith("Enabled") && m.getReturnType() == boolean.class) {
                try {
                    Boolean enabled = (Boolean)m.invoke(target);

                    String optStr = mName.substring("is".length(), mName.length() - "Enabled".length());
                    String enabledStr = (enabled.booleanValue())? "yes" : "no"; 

                    System.out.println("  " + optStr + " (" + enabledStr + ")");
                } catch (Exception e) {
                }
            }
        }
    }

    private static void applyOption(Object o1, Object o2, String name, boolean enabled)
        throws IllegalAccessException, InvocationTargetException {
        applyOptionToTargets(new Object[] { o1, o2 }, name, enabled);
    }

    private static void applyOptionToTargets(Object[] targets, String name, boolean enabled)
        throws IllegalAccessException, InvocationTargetException {
        // Targets are tried in array order and the first class with a public
        // set<name>Enabled(boolean) wins. Comparison options are therefore checked before report
        // options, and a name defined on both only reaches the comparison side. Names are
        // case-sensitive: "-MergeColumns=no" calls setMergeColumnsEnabled(false).
        Method m = null;
        Object target = null;
        for (int i = 0; i < targets.length; ++i) {
            Object o = targets[i];
            Class cls = o.getClass();

            try {
                m = cls.getMethod("set" + name + "Enabled", new Class[] { boolean.class });
                target = o;
            } catch (Exception e) {
            }

            if (m != null) {
                break;
            }
        }

        if (m != null) {
            m.invoke(target, new Object[] { Boolean.valueOf(enabled) });
        } else {
            System.err.println("The option not found: " + name);
        }
    }

    protected InstanceReporter m_insReporter;

    protected DocumentBuilder m_parser;
    protected Transformer m_transformer;

    protected Instance m_instance;
    protected XBRLRootDiffInfo m_xbrlRootDiffInfo;

    /**
     * This rate is a double with no is/set...Enabled pair, so it cannot be set or listed through
     * command-line options. Only setOmitStringDiffRate changes it.
     */
    protected double m_omitStrRate = 0.5;
    protected boolean m_mergeColumns = true;
    protected boolean m_foldModValue = false;
    protected boolean m_makeLabelBold = true;

    /**
     * コンストラクタです。
     */
    public FileReporterBase(String outputMethod) {
        m_insReporter = new InstanceReporter();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed because report elements are matched by namespace URI.
            dbf.setNamespaceAware(true);

            m_parser = dbf.newDocumentBuilder();

            m_transformer = TransformerFactory.newInstance().newTransformer();
            // With a null method, the transformer keeps its default output method.
            if (outputMethod != null) {
                m_transformer.setOutputProperty("method", outputMethod);
            }

            // These handlers do nothing, so recoverable parser and transformer errors produce no
            // output of their own.
            m_parser.setErrorHandler(new ErrorHandler() {
                    public void error(SAXParseException e) throws SAXException {
                    }

                    public void fatalError(SAXParseException e) throws SAXException {
                    }

                    public void warning(SAXParseException e) throws SAXException {
                    }
                });
            m_transformer.setErrorListener(new ErrorListener() {
                    public void error(TransformerException e) throws TransformerException {
                    }

                    public void fatalError(TransformerException e) throws TransformerException {
                    }

                    public void warning(TransformerException e) throws TransformerException {
                    }
                });
        } catch (Exception e) {
            // If setup fails, the error is only reported. m_parser or m_transformer may then stay
            // null, and later use of them fails.
            DiffUtils.reportError(e);
        }
    }

    /**
     * 設定されたインスタンスに基づいて構築されたインスタンスを指定された出力先に出力します。
     *
     * @param xbrlRootDiffInfo ルート差分情報
     * @param out OutputStream
     * @throws XBRLDiffException 予期しないエラーが発生した場合
     */
    public final void report(XBRLRootDiffInfo xbrlRootDiffInfo, OutputStream out) throws XBRLDiffException {
        // This explicit check is needed because report_sub treats a null stream as "no stream".
        // Without it, a null argument would silently build the document and write nothing.
        if (out == null) {
            throw new NullPointerException();
        }
        report_sub(xbrlRootDiffInfo, out, null);
    }

    /**
     * 差分レポートを指定されたファイルに出力します。
     *
     * @param xbrlRootDiffInf1o ルート差分情報
     * @param fileName 出力先ファイル名
     * @throws XBRLDiffException 予期しないエラーが発生した場合
     */
    public final void report(XBRLRootDiffInfo xbrlRootDiffInf1o, String fileName) throws XBRLDiffException {
        if (fileName == null) {
            throw new NullPointerException();
        }
        report_sub(xbrlRootDiffInf1o, null, fileName);
    }

    /**
     * 差分レポートをDocumentとして返します。
     *
     * @param xbrlRootDiffInf1o ルート差分情報
     * @return Document
     * @throws XBRLDiffException 予期しないエラーが発生した場合
     */
    public final Document report(XBRLRootDiffInfo xbrlRootDiffInf1o) throws XBRLDiffException {
        return report_sub(xbrlRootDiffInf1o, null, null);
    }

    /**
     * このメソッドはスレッドセーフです。
     *
     * @param xbrlRootDiffInfo ルート差分情報
     * @param out 出力ストリーム
     * @param fileName 出力先ファイル名
     * @return Document
     * @throws XBRLDiffException 予期せぬエラー
     */
    protected synchronized Document report_sub(XBRLRootDiffInfo xbrlRootDiffInfo, OutputStream out,
                                               String fileName) throws XBRLDiffException {
        try {
            // The root diff info and the built instance are kept in fields only for the duration
            // of this call, so the getLabel, getToolTip and getDiffType helpers can reach them
            // from report_sub(). This is why the method is synchronized and why the finally block
            // clears both fields. Calling those helpers outside report_sub() finds m_instance
            // null.
            this.m_xbrlRootDiffInfo = xbrlRootDiffInfo;

            m_instance = m_insReporter.report(m_xbrlRootDiffInfo);

            Document doc = report_sub();

            if (out != null) {
                report(doc, out);
            } else if (fileName != null) {
                // The file-name path goes through the overridable report(Document, String), which
                // lets a subclass write something other than a single file. The stream path uses
                // the final method.
                report(doc, fileName);
            }

            return doc;
        } catch (IOException e) {
            throw new XBRLDiffException(e);
        } catch (TransformerException e) {
            // When the TransformerException wraps another exception, the wrapped one is reported
            // instead of the wrapper.
            if (e.getException() != null) {
                throw new XBRLDiffException(e.getException());
            } else {
                throw new XBRLDiffException(e);
            }
        } finally {
            m_instance = null;
            this.m_xbrlRootDiffInfo = null;
        }
    }

    /**
     * このメソッドを実装することにより出力内容を記述します。
     *
     * @return Document
     */
    protected abstract Document report_sub();

    /**
     * {@link #report(XBRLRootDiffInfo, OutputStream)}の実装です。
     *
     * @param doc Document
     * @param out 出力ストリーム
     * @throws TransformerException Transformerの処理内で発生した例外
     * @throws IOException 入出力例外
     * @throws XBRLDiffException XBRL差分レポートライブラリ内での処理で発生した例外
     */
    protected final void report(Document doc, OutputStream out) throws TransformerException, IOException, XBRLDiffException {
        try {
            m_transformer.transform(new DOMSource(doc), new StreamResult(out));
        } finally {
            // The stream is closed even when the transform fails. This includes a stream handed in
            // by a caller of report(XBRLRootDiffInfo, OutputStream).
            out.close();
        }
    }

    /**
     * {@link #report(XBRLRootDiffInfo, String)}の実装です。
     *
     * @param doc Document
     * @param fileName 出力先ファイル名
     * @throws TransformerException Transformerの処理内で発生した例外
     * @throws IOException 入出力例外
     * @throws XBRLDiffException XBRL差分レポートライブラリ内での処理で発生した例外
     */
    protected void report(Document doc, String fileName) throws TransformerException, IOException, XBRLDiffException {
        report(doc, new FileOutputStream(fileName));
    }

    /**
     * 文字差分における差異文字数の割合に対する表示グループ閾値です。
     *
     * @return 表示グループ閾値
     */
    public final synchronized double getOmitStringDiffRate() {
        return m_omitStrRate;
    }

    /**
     * 文字差分における差異文字数の割合に対する表示グループ閾値です。
     *
     * @param rate 表示グループ閾値
     */
    public final synchronized void setOmitStringDiffRate(double rate) {
        m_omitStrRate = rate;
    }

    public final synchronized boolean isMergeColumnsEnabled() {
        return m_mergeColumns;
    }

    public final synchronized void setMergeColumnsEnabled(boolean enabled) {
        m_mergeColumns = enabled;
    }

    public final synchronized boolean isFoldModifiedValueEnabled() {
        return m_foldModValue;
    }

    public final synchronized void setFoldModifiedValueEnabled(boolean enabled) {
        m_foldModValue = enabled;
    }

    public final synchronized boolean isMakeLabelBoldEnabled() {
        return m_makeLabelBold;
    }

    public final synchronized void setMakeLabelBoldEnabled(boolean enabled) {
        m_makeLabelBold = enabled;
    }

    /**
     * This option's state lives in the InstanceReporter. The reporter only exposes it so that
     * command-line options can reach it by reflection.
     */
    public final synchronized boolean isShortSystemIdEnabled() {
        return m_insReporter.isShortSystemIdEnabled();
    }

    public final synchronized void setShortSystemIdEnabled(boolean enabled) {
        m_insReporter.setShortSystemIdEnabled(enabled);
    }

    public final synchronized boolean isShortRoleEnabled() {
        return m_insReporter.isShortRoleEnabled();
    }

    public final synchronized void setShortRoleEnabled(boolean enabled) {
        m_insReporter.setShortRoleEnabled(enabled);
    }

    public final synchronized boolean isOutputDTSAsRootEnabled() {
        return m_insReporter.isOutputDTSAsRootEnabled();
    }

    public final synchronized void setOutputDTSAsRootEnabled(boolean enabled) {
        m_insReporter.setOutputDTSAsRootEnabled(enabled);
    }

    public synchronized boolean isConsortiumFunctionEnabled() {
        return m_insReporter.isConsortiumFunctionEnabled();
    }

    public synchronized void setConsortiumFunctionEnabled(boolean b) {
        m_insReporter.setConsortiumFunctionEnabled(b);
    }

    public final synchronized boolean isOutputLinkAsRootEnabled() {
        return m_insReporter.isOutputLinkAsRootEnabled();
    }

    public final synchronized void setOutputLinkAsRootEnabled(boolean enabled) {
        m_insReporter.setOutputLinkAsRootEnabled(enabled);
    }

    public final synchronized boolean isDivideLinkbaseEnabled() {
        return m_insReporter.isDivideLinkbaseEnabled();
    }

    public final synchronized void setDivideLinkbaseEnabled(boolean enabled) {
        m_insReporter.setDivideLinkbaseEnabled(enabled);
    }

    public final synchronized boolean isOutputAllOptionsEnabled() {
        return m_insReporter.isOutputAllOptionsEnabled();
    }

    public final synchronized void setOutputAllOptionsEnabled(boolean enabled) {
        m_insReporter.setOutputAllOptionsEnabled(enabled);
    }

    /**
     * Passes output properties straight to the shared transformer, so they apply to every later
     * report from this reporter.
     */
    public final synchronized String getOutputProperty(String name) {
        return m_transformer.getOutputProperty(name);
    }

    public final synchronized void setOutputProperty(String name, String value) {
        m_transformer.setOutputProperty(name, value);
    }

    /**
     * The method obtaining child element which is generated from diff-report taxonomy 
     * by given name.
     *
     * @param ie the element from which obtain the children
     * @param name the name of child element
     * @return the child elements
     */
    protected final List getChildUserElements(InstanceElement ie, String name) {
        List elems = new ArrayList();

        InstanceElementList children = ie.getChildren();
        for (int i = 0, len = children.size(); i < len; ++i) {
            // Every child is cast to UserElement, so a child of another type raises
            // ClassCastException. Matches keep document order.
            UserElement child = (UserElement)children.get(i);

            if (name.equals(child.getName()) && isReportNsURI(child.getNamespace())) {
                elems.add(child);
            }
        }

        return elems;
    }

    /**
     * The method obtaining a child element which is generated from diff-report taxonomy 
     * by given name.
     *
     * @param ie the element from which obtain the child
     * @param name the name of child element
     * @return the child element
     */
    protected final UserElement getChildElement(InstanceElement ie, String name) {
        List children = getChildUserElements(ie, name);

        // Returns the first matching child, or null when there is none.
        return (children.size() > 0)? (UserElement)children.get(0) : null;
    }

    /**
     * The method obtaining the attribute value of the element generated from diff-report taxonomy.
     *
     * @param ue the element from which obtain the attribute
     * @param name the name of attribute
     * @return the attribute value
     */
    protected final String getAttribute(UserElement ue, String name) {
        // A null element yields null, so lookups on absent children can be chained.
        return (ue != null)? ue.getUserAttrs().getValue("http://www.belnonex.com/xbrl/diffreport", name) : null;
    }

    /**
     * This is method for obtaining the label(title) of the element generated from diff-report taxonomy.
     * If there is no label, the method returns given default value.
     *
     * @param ie the element from which obtain a label
     * @param defTitle the default value
     * @return the labal
     */
    protected final String getTitle(Tuple ie, String defTitle) {
        String value = getLabel(ie);

        return (value != null)? value : defTitle;
    }

    /**
     * This is method for obtaining the label(title) of the element generated from diff-report taxonomy.
     * If there is no label, the method returns given default value.
     *
     * @param shortName the name of the element from which obtain a label
     * @param defTitle the default value
     * @return the labal
     */
    protected final String getTitle(String shortName, String defTitle) {
        String value = getLabel(shortName);

        return (value != null)? value : defTitle;
    }

    /**
     * This is method for obtaining the tooltip of the element generated from diff-report taxonomy.
     * If there is no label, the method returns given default value.
     *
     * @param shortName the name of the element from which obtain a tooltip
     * @param defTitle the default value
     * @return the tooltip
     */
    protected final String getToolTip(String shortName, String defTitle) {
        String value = DiffReporterUtils.getLabel(m_instance.getTaxonomySet()
                .getElementDecl("http://www.belnonex.com/xbrl/diffreport", shortName),
                "http://www.xbrl.org/2003/role/documentation");

        return (value != null)? value : defTitle;
    }

    /**
     * This method returns the item value of the child element generated from diff-report taxonomy 
     * by given shortName.
     *
     * @param te the element of which obtain a child
     * @param shortName the name of the child
     * @return the value
     */
    protected final String getItemValue(Tuple te, String shortName) {
        return getItemValue((Item)getChildElement(te, shortName));
    }

    /**
     * This method returns the item value of the item element generated from diff-report taxonomy.
     *
     * @param ie the element of which obtain the value
     * @return the value
     */
    protected final String getItemValue(Item ie) {
        return (ie != null)? ie.getSpecifiedValue() : null;
    }

    /**
     * This is method for obtaining the label(title) of the element generated from diff-report taxonomy.
     * If there is no label, the method returns <code>null</code>.
     *
     * @param shortName the name of the element from which obtain a label
     * @return the labal
     */
    protected final String getLabel(String shortName) {
        return DiffReporterUtils.getLabel(m_instance.getTaxonomySet()
                .getElementDecl("http://www.belnonex.com/xbrl/diffreport", shortName));
    }

    /**
     * This is method for obtaining the label(title) of the element generated from diff-report taxonomy.
     * If there is no label, the method returns <code>null</code>.
     *
     * @param ie the element from which obtain a label
     * @return the labal
     */
    protected final String getLabel(UserElement ie) {
        return (ie != null)? DiffReporterUtils.getLabel(ie) : null;
    }

    /**
     * This is method for obtaining the diff-type code of the element generated for difference
     * from diff-report taxonomy.
     *
     * @param ie the element from which obtain diff-type
     * @return the diff-type code
     */
    protected final short getDiffType(Tuple ie) {
        Item di = (Item)getChildElement(ie, "diffType");
        String rawName = getAttribute(di, "rawName");

        // A missing diffType child, missing rawName or unknown raw name all yield 0. Known names
        // map to 1 added, 2 removed, 3 modified and 4 skipped.
        Short code = (rawName != null)? (Short)diffTypeCodes.get(rawName) : null;
 
        return (code != null)? code.shortValue() : 0;
    }

    /**
     * @param ns 確認する名前空間URI
     * @return 確認する名前空間URIが差分レポートタクソノミの名前空間URIと同した階層構造のURIであればtrue、それ以外のときはfalse
     */
    protected final boolean isReportNsURI(String ns) {
        // The == test catches callers that pass the interned literal itself. Any other string goes
        // through a cheap length filter and then a set lookup, so only URIs equal to an entry of
        // diffReportNamespaces count. A null namespace always yields false.
        return (ns == "http://www.belnonex.com/xbrl/diffreport")
            || (ns != null && ns.length() == "http://www.belnonex.com/xbrl/diffreport".length()
                && diffReportNamespaces.contains(ns));
    }

    /**
     * This returns diff-rate for omitting the value of string diff.
     *
     * @param sdi string-diff-info
     * @return 差分率
     */
    protected final double getStringDiffRate(StringDiffInfo sdi) {
        String str1 = sdi.getFirstString();
        String str2 = sdi.getSecondString();

        int totalLen = 0;
        if (str1 != null) {
            totalLen += str1.length();
        }
        if (str2 != null) {
            totalLen += str2.length();
        }

        int diffLen = 0;

        DiffInfoList chrange = sdi.getCharacterRangeDiffInfoList();
        for (int n = 0, num = chrange.size(); n < num; ++n) {
            CharacterRangeDiffInfo cdi = (CharacterRangeDiffInfo)chrange.get(n);
            CharacterRange cr1 = cdi.getFirstCharacterRange();
            CharacterRange cr2 = cdi.getSecondCharacterRange();

            // 1: added, 2: removed, 3: modified
            short type = cdi.getType();
            if (type == 1) {
                diffLen += cr2.getLength();
            } else if (type == 2) {
                diffLen += cr1.getLength();
            } else if (type == 3) {
                diffLen += cr1.getLength() + cr2.getLength();
            }
        }

        // The rate is the count of differing characters over the combined length of both strings.
        // A modified range counts on both sides, so the result stays within 0 to 1. For example,
        // "abc" against "abd" gives one modified range of 1+1 characters over 3+3, so 2/6 ≈ 0.33.
        // When both strings are null or empty and no ranges exist, 0.0/0 yields NaN.
        return (double)diffLen / totalLen;
    }

    /**
     * The pattern sets a minimum of five integer digits, so 42 becomes "00042". Longer numbers are
     * not cut: 123456 stays "123456". The UK symbols keep ASCII digits whatever the default locale
     * is.
     */
    protected static final NumberFormat m_format = new DecimalFormat("00000", new DecimalFormatSymbols(Locale.UK));

    /**
     * This piece is intended to fill up an available number string into 5-digits.
     *
     * @param num the number string
     * @return the reformatted number string
     */
    protected String getNumber(String num) {
        if (num != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric string. Null passes
            // through unchanged.
            num = getNumber(Integer.parseInt(num));
        }

        return num;
    }

    /**
     * This piece is intended to fill up an available number into 5-digits.
     *
     * @param num the number
     * @return the reformatted number string
     */
    protected String getNumber(int num) {
        return m_format.format(num);
    }
}
