package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.OutputSetting;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;

/**
 * ライブラリを使用するにあたって必要と思われるユーティリティ的な機能をスタティックメソッドとしてまとめています。
 */
public class XWandUtils extends Object implements XBRLNamespaceURIs, XBRLWords {
    /**
     * リンク要素・リソース要素の名前をキーにした、標準のロールURIのリスト
     */
    private static final Hashtable STANDARD_ROLES = new Hashtable<>();

    /**
     * アーク要素の名前をキーにした、標準のアークロールURIのリスト
     */
    private static final Hashtable STANDARD_ARCROLES = new Hashtable<>();

    /**
     * リンク種別の名前（添字がリンク種別に対応）
     */
    private static final String[] LINK_TYPE_NAMES = {"user", "presentation", "calculation", "definition", "label", "reference",
            "footnote"};

    /**
     * DocumentBuilderFactory を指定するためのプロパティ名
     */
    public static final String PROPERTY_DOCUMENT_BUILDER_FACTORY = "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor.DocumentBuilderFactory";

    /**
     * 名前空間URIをキーにした、標準スキーマの所在
     */
    private static final Map STANDARD_SCHEMA_LOCATIONS = new HashMap<>();

    /**
     * XBRL と XLink の名前空間URI
     */
    private static final Set XBRL_NAMESPACES = new HashSet<>();

    /**
     * XBRL 仕様が定める名前空間URI
     */
    private static final Set XBRL_SPEC_NAMESPACES = new HashSet<>();

    /**
     * Indexed by link type as in LINK_TYPE_NAMES. Index 0 (user) has no fixed element name and
     * stays null.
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
     * Only label, reference and footnote links have a standard resource element; the other indices
     * are null.
     */
    protected static final String[] RES_NAMES = {null, null, null, null, "{http://www.xbrl.org/2003/linkbase}label",
            "{http://www.xbrl.org/2003/linkbase}reference", "{http://www.xbrl.org/2003/linkbase}footnote"};
    public static final String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
    public static final String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

    static {
        // Registers this package's message resource once, when the class is loaded.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);

        // リンク要素の標準ロール
        ArrayList linkRoles = new ArrayList<>();
        linkRoles.add("http://www.xbrl.org/2003/role/link");
        // The same list object is stored for all six link elements. Changing it through one key
        // changes it for all of them.
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}presentationLink", linkRoles);
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}calculationLink", linkRoles);
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}definitionLink", linkRoles);
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}labelLink", linkRoles);
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}referenceLink", linkRoles);
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}footnoteLink", linkRoles);

        // ラベルの標準ロール
        ArrayList labelRoles = new ArrayList<>();
        labelRoles.add("http://www.xbrl.org/2003/role/label");
        labelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/documentation");
        labelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
        labelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
        labelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
        labelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
        labelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
        labelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}label", labelRoles);

        // 参照の標準ロール
        ArrayList referenceRoles = new ArrayList<>();
        referenceRoles.add("http://www.xbrl.org/2003/role/reference");
        referenceRoles.add("http://www.xbrl.org/2003/role/definitionRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/disclosureRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/presentationRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/measurementRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/commentaryRef");
        referenceRoles.add("http://www.xbrl.org/2003/role/exampleRef");
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}reference", referenceRoles);

        // 脚注の標準ロール
        ArrayList footnoteRoles = new ArrayList<>();
        footnoteRoles.add("http://www.xbrl.org/2003/role/footnote");
        STANDARD_ROLES.put("{http://www.xbrl.org/2003/linkbase}footnote", footnoteRoles);

        // 各アークの標準アークロール
        ArrayList presentationArcroles = new ArrayList<>();
        presentationArcroles.add("http://www.xbrl.org/2003/arcrole/parent-child");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}presentationArc", presentationArcroles);
        ArrayList calculationArcroles = new ArrayList<>();
        calculationArcroles.add("http://www.xbrl.org/2003/arcrole/summation-item");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}calculationArc", calculationArcroles);
        ArrayList definitionArcroles = new ArrayList<>();
        definitionArcroles.add("http://www.xbrl.org/2003/arcrole/general-special");
        definitionArcroles.add("http://www.xbrl.org/2003/arcrole/essence-alias");
        definitionArcroles.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
        definitionArcroles.add("http://www.xbrl.org/2003/arcrole/requires-element");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}definitionArc", definitionArcroles);
        ArrayList labelArcroles = new ArrayList<>();
        labelArcroles.add("http://www.xbrl.org/2003/arcrole/concept-label");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}labelArc", labelArcroles);
        ArrayList referenceArcroles = new ArrayList<>();
        referenceArcroles.add("http://www.xbrl.org/2003/arcrole/concept-reference");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}referenceArc", referenceArcroles);
        ArrayList footnoteArcroles = new ArrayList<>();
        footnoteArcroles.add("http://www.xbrl.org/2003/arcrole/fact-footnote");
        STANDARD_ARCROLES.put("{http://www.xbrl.org/2003/linkbase}footnoteArc", footnoteArcroles);

        // 標準スキーマの所在
        STANDARD_SCHEMA_LOCATIONS.put("http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
        STANDARD_SCHEMA_LOCATIONS.put("http://www.xbrl.org/2003/linkbase", "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");

        XBRL_NAMESPACES.add("http://www.xbrl.org/2003/instance");
        XBRL_NAMESPACES.add("http://www.xbrl.org/2003/linkbase");
        XBRL_NAMESPACES.add("http://www.xbrl.org/2003/XLink");
        XBRL_NAMESPACES.add("http://www.w3.org/1999/xlink");

        // Unlike XBRL_NAMESPACES, this set leaves out the XLink namespace and keeps only the three
        // XBRL URIs.
        XBRL_SPEC_NAMESPACES.add("http://www.xbrl.org/2003/instance");
        XBRL_SPEC_NAMESPACES.add("http://www.xbrl.org/2003/linkbase");
        XBRL_SPEC_NAMESPACES.add("http://www.xbrl.org/2003/XLink");
    }

    /**
     * {@link XBRLProcessor}のプロパティに対して、外部から出力形式に関する設定を行います。
     * 設定中に発生した例外は無視されます。
     * @param proc 処理済みの{@link XBRLProcessor}
     * @param setting 出力設定を格納したデータ構造
     */
    public static final void setOutputSetting (XBRLProcessor proc, OutputSetting setting) {
        // The transformer is configured before the processor properties and outside their try
        // block, so a failing processor property does not undo it.
        applyTransformerOutputSetting(proc, setting);
        // All processor properties share one try block. The first setProperty that throws skips
        // every later one, while the earlier ones stay applied, so the order here decides what
        // survives a failure.
        try {

            // 相対パスか？
            proc.setProperty("http://www.belnonex.com/xml/xwand/output-relative-path", setting.isRelativePath() ? "yes" : "no");

            // XMLの表記
            proc.setProperty("http://www.belnonex.com/xml/xwand/output-verbose-xml", setting.isShorthandXML() ? "no" : "yes");

            // 標準スキーマのURLを固定するか否か
            proc.setProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id", setting.isFixStdXsdPath() ? "yes" : "no");

            // 不要なロールリファレンスと、アークロールリファレンスを除去するか否か
            proc.setProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs", setting.isRemoveUnusedRoleRef() ? "yes" : "no");

            // デフォルトの属性の出力を省略するか否か
            proc.setProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute", setting.isOmitDefaultAttribute() ? "yes" : "no");

            // each-link 形式にするかどうか
            proc.setProperty("http://www.belnonex.com/xml/xwand/xlink-element-order", setting.isEachLink() ? "each-link" : "loc-res-arc");

            // コメントの出力
            String comment = setting.getComment();
            List commentList = new ArrayList();
            if (comment != null && comment.length() > 0) {
                commentList.add(comment);
            }
            // The list is set even when it is empty. A comment left on the processor by an earlier
            // call is therefore replaced by an empty list when this setting has no comment.
            proc.setProperty("http://www.belnonex.com/xml/xwand/comments", commentList);
        }
        catch (Exception ex) {
        }
    }

    /**
     * {@link XBRLProcessor}が保持するTransformerに出力設定を適用します。
     */
    public static void applyTransformerOutputSetting (XBRLProcessor proc, OutputSetting setting) {
        try {
            // The processor property is cast to Transformer. If reading it throws
            // XBRLProcessorException, the trace is printed and the transformer step is skipped.
            applyTransformerOutputSetting((Transformer)proc.getProperty("http://www.belnonex.com/xml/xwand/transformer"), setting);
        }
        catch (XBRLProcessorException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Transformerに各種の設定を行います。
     */
    public static void applyTransformerOutputSetting (Transformer trans, OutputSetting setting) {
        try {
            // Each output property is set in its own try. A transformer that rejects one key with
            // IllegalArgumentException still receives the rest.
            trans.setOutputProperty(OutputKeys.ENCODING, setting.getEncoding());
        }
        catch (IllegalArgumentException ex) {
            // 何もしない。
        }

        try {
            if (setting.isOutputIndent()) {
                trans.setOutputProperty(OutputKeys.INDENT, "yes");
            }
            else {
                trans.setOutputProperty(OutputKeys.INDENT, "no");
            }
        }
        catch (IllegalArgumentException ex) {
            // 何もしない。
        }

        try {
            // The indent amount is sent under two vendor keys and as a parameter, each in its own
            // try. Whichever key the transformer rejects is ignored, and the others still apply.
            trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(setting.getIndentAmount()));
        }
        catch (IllegalArgumentException ex) {
            // 何もしない。
        }

        try {
            trans.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", String.valueOf(setting.getIndentAmount()));
        }
        catch (IllegalArgumentException ex) {
            // 何もしない。
        }

        try {
            trans.setParameter("indent-number", String.valueOf(setting.getIndentAmount()));
        }
        catch (IllegalArgumentException ex) {
            // 何もしない。
        }
    }

    //===========================================================================
    // Unit関連のユーティリティ
    //===========================================================================

    /**
     * {@link Unit} が保持している単位を示す文字列の表現を取得します。
     * @param unit {@link Unit}
     * @return 単位を示す文字列
     */
    public static String convertUnitToString (Unit unit) {
        Instance inst = unit.getOwnerInstance();

        // Any unit type other than 1 is cast to Divide. With prefixes iso4217 and xbrli, numerator
        // JPY and denominator shares give "iso4217:JPY / xbrli:shares". Two numerator measures
        // give "(iso4217:JPY * xbrli:pure) / xbrli:shares".
        if (unit.getUnitType() == 1) {
            return convertMueasureListToString(inst, ((Multiply)unit).getMeasures());
        }
        else {
            Divide divide = (Divide)unit;
            StringBuffer sb = new StringBuffer();
            sb.append(convertMueasureListToString(inst, divide.getNumeratorMeasures()));
            sb.append(" / ");
            sb.append(convertMueasureListToString(inst, divide.getDenominatorMeasures()));
            return sb.toString();
        }
    }

    /**
     * Measure のリストを文字列として表記したものを返します。
     * @param inst プレフィックスの解決に使う{@link Instance}
     * @param measures Measure のリスト
     * @return 文字列の表記
     */
    public static String convertMueasureListToString (Instance inst, MeasureList measures) {
        // An empty measure list stands for the factor 1, so a Divide with no numerator measures
        // prints as "1 / ...".
        if (measures.size() == 0) {
            return "1";
        }

        StringBuffer sb = new StringBuffer();

        // Parentheses wrap only two or more measures, so a single measure prints bare.
        if (measures.size() > 1) {
            sb.append("(");
        }
        int len = measures.size();
        for (int i = 0; i < len; i++) {
            sb.append(convertMeasureToString(inst, measures.get(i)));
            if (i < len -1) {
                sb.append(" * ");
            }
        }

        if (measures.size() > 1) {
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Measure を文字列として表記したものを返します。
     * @param inst プレフィックスの解決に使う{@link Instance}
     * @param measure Measure
     * @return 文字列の表記
     */
    public static String convertMeasureToString (Instance inst, Measure measure) {
        String nsUri = measure.getNamespaceURI();
        String localName = measure.getLocalName();

        // A measure without a local name yields an empty string. Inside a list its " * "
        // separators are still written around it.
        if (localName == null) {
            return "";
        }

        String prefix = null;

        if (nsUri != null) {
            prefix = inst.getNamespacePrefix(nsUri);
        }

        // When no prefix is bound to the namespace, the form "{uri}local" is used. An empty prefix
        // means the default namespace and prints the bare local name.
        if (prefix == null) {
            return new StringBuffer().append("{").append(nsUri).append("}").append(localName).toString();
        }
        else if (prefix.length() == 0) {
            return localName;
        }
        else {
            return new StringBuffer().append(prefix).append(":").append(localName).toString();
        }
    }

    /**
     * {@link XBRLDocument}が保持している名前空間のURIをプレフィックスを指定して取得します。
     * @param doc 検索の起点となるドキュメント
     * @param prefix 名前空間のプレフィックス
     * @return 指定したプレフィックスに該当する名前空間のURIです。一致するURIが無い場合は<CODE>null</CODE>です。
     */
    public static String getNamespaceURI (XBRLDocument doc, String prefix) {
        String ns;
        String pref;
        Enumeration nsURIs = doc.getNamespaceURIs();
        while (nsURIs.hasMoreElements()) {
            ns = (String)nsURIs.nextElement();
            pref = doc.getNamespacePrefix(ns);
            // A null prefix from the document is treated as "", so asking for "" finds the default
            // namespace. The first URI in enumeration order whose prefix matches wins. A null
            // prefix argument never matches here.
            if (pref == null) {
                pref = "";
            }
            if (pref.equals(prefix)) {
                return ns;
            }
        }

        // The xml prefix is resolved only after the document's own declarations have been
        // searched, since it need not be declared among them.
        if ("xml".equals(prefix)) {
            return XML_NS_URI;
        }

        return null;
    }

    /**
     * {@link TaxonomySet}が保持している名前空間のURIをプレフィックスを指定して取得します。概念スキーマ、リンクベースの順に調べます。
     * @param taxo 検索の起点となるタクソノミセット
     * @param prefix 名前空間のプレフィックス
     * @return 指定したプレフィックスに該当する名前空間のURIです。一致するURIが無い場合は<CODE>null</CODE>です。
     */
    public static final String getNamespaceURI (TaxonomySet taxo, String prefix) {
        // Concept schemas are searched before any linkbase, and linkbases are searched by link
        // type 0 through 5. The first document in a list that binds the prefix decides.
        String nsUri = findNamespaceURI(taxo.getAllSchemas(), prefix);
        if (nsUri != null) return nsUri;

        for (short i = 0; i <= 5; i++) {
            nsUri = findNamespaceURI(taxo.getAllLinkbases(i), prefix);
            if (nsUri != null) return nsUri;
        }

        return null;
    }

    /**
     * {@link XBRLDocumentList}が保持している名前空間のURIをプレフィックスを指定して取得します。
     * @param docList 検索の起点となるリスト
     * @param prefix 名前空間のプレフィックス
     * @return 指定したプレフィックスに該当する名前空間のURIです。一致するURIが無い場合は<CODE>null</CODE>です。
     */
    private static final String findNamespaceURI (XBRLDocumentList docList, String prefix) {
        int count = docList.size();
        String nsUri;
        for (int i = 0; i < count; i++) {
            nsUri = ((XBRLDocument)docList.get(i)).getNamespaceURI(prefix);
            if (nsUri != null) return nsUri;
        }

        return null;
    }

    /**
     * 文書内のコンテキストIDからコンテキスト要素を取得します。IDに該当するものが無ければ<CODE>null</CODE>が返ります。
     * @param file ファイルを解析して作成されている{@link Instance}
     * @param id コンテキストId
     * @return {@link Context}、見つからないときはnull
     */
    public static Context getContextById (Instance file, String id) {
        return file.getContextById(id);
    }

    /**
     * コンテキストのドキュメント順INDEXを取得します。
     * @param file ファイル
     * @param cntx インデックスを取得したいコンテキスト
     * @return インデックス。見つからないときはマイナスの値を返します。
     */
    public static int getIndexOfContext (Instance file, Context cntx) {
        ContextList list = file.getContexts();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).equals(cntx)) {
                return i; // リストの中にあれば取得
            }
        }
        return -1;
    }

    /**
     * 指定された {@link InstanceElement} が親要素の中で何番目の子要素かという情報を提供します。
     * @param elem {@link InstanceElement}
     * @return elem が親要素の中で何番目の子要素かを示す数値。0から数えます。子要素では無い場合−１を返します。
     */
    public static int getIndexOfInstanceElement (InstanceElement elem) {
        // elem must have a parent, since getParent() is dereferenced directly.
        InstanceElementList list = elem.getParent().getChildren();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // Compares identity, so an equal but distinct element is not found. The context and
            // unit lookups use equals instead.
            if (elem == list.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 単位のドキュメント順INDEXを取得します。
     * @param file ファイル
     * @param unit インデックスを取得したい単位
     * @return インデックス。見つからないときはマイナスの値を返します。
     */
    public static int getIndexOfUnit (Instance file, Unit unit) {
        UnitList list = file.getUnits();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).equals(unit)) {
                return i; // リストの中にあれば取得
            }
        }
        return -1;
    }

    /**
     * 単位要素の単位IDを指定して{@link Unit}を取得します。
     * @param file 文書
     * @param id 単位ID
     * @return {@link Unit}。見つからないときはnullを返します。
     */
    public static Unit getUnitById (Instance file, String id) {
        return file.getUnitById(id);
    }

    /**
     * ロールURIに該当する最初のロールをロール定義リストから取得します。
     * ロールURIが無い場合は<CODE>null</CODE>が返ります。
     * @param doc ドキュメント
     * @param roleUri ロールURI
     * @return 見つかった{@link XLinkDecl}、見つからなかった場合は<CODE>null</CODE>
     */
    public static XLinkDecl getXLinkDeclByRole (XBRLDocument doc, String roleUri) {
        XLinkDeclList list = doc.getXLinkDecls();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            XLinkDecl decl = list.get(i);
            if (s_equals(decl.getRole(), roleUri)) {
                return decl;
            }
        }
        return null;
    }

    /**
     * ロールURIとリンク種別に該当する最初のロールをロール定義リストから取得します。
     * ロールURIが無い場合は<CODE>null</CODE>が返ります。
     * @param doc ドキュメント
     * @param roleUri ロールURI
     * @param linkType リンク種別
     * @return 見つかった{@link XLinkDecl}、見つからなかった場合は<CODE>null</CODE>
     */
    public static XLinkDecl getXLinkDeclByRole (XBRLDocument doc, String roleUri, short linkType) {
        XLinkDeclList list = doc.getXLinkDecls();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            XLinkDecl decl = list.get(i);
            if (s_equals(decl.getRole(), roleUri)) {
                if (matchesLinkType(decl, linkType) == true) {
                    return decl;
                }
            }
        }
        return null;
    }

    /**
     * 指定されたリンク種別が指定されたXLinkDeclに合うか否かを返します。{@link UserXLinkDecl} は種別 0 の場合のみ
     * 合うものとし、リンク種別が判別できない場合は true を返します。
     */
    private static boolean matchesLinkType (XLinkDecl decl, short linkType) {
        // An internal declaration whose link type is 0 falls through to the checks below; only a
        // nonzero type decides the match here. A user declaration matches only link type 0, and
        // any other declaration matches every link type.
        if (decl instanceof XLinkDeclInt) {
            short linkTypeDecl = ((XLinkDeclInt)decl).getLinkType();
            if (linkTypeDecl != 0) {
                return linkTypeDecl == linkType;
            }
        }
        if (decl instanceof UserXLinkDecl) {
            return linkType == 0;
        }

        return true;
    }

    /**
     * 指定したロールURIと一致するロールURIを持つ要素を{@link XLinkDeclList}として取得します。
     * 該当するものが無い場合は空のリストが返ります。このとき返される{@link XLinkDeclList}は重複する
     * XLinkDeclを除いた{@link XLinkDeclList}の実装クラスのオブジェクトです。
     * @param doc ドキュメント
     * @param roleUri ロールURI
     * @return {@link XLinkDecl} のリスト
     */
    public static XLinkDeclList getXLinkDeclsByRole (XBRLDocument doc, String roleUri) {
        XLinkDeclListImpl result = new XLinkDeclListImpl();

        XLinkDeclList list = doc.getXLinkDecls();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            XLinkDecl decl = list.get(i);
            if (s_equals(decl.getRole(), roleUri)) {
                // Duplicates found by contains are dropped, keeping the first in declaration
                // order.
                if (result.contains(decl) == false) {
                    result.add(decl);
                }
            }
        }

        return result;
    }

    /**
     * タクソノミ・コンプリートセットから、指定したロールURIと一致するロールURIを持つ リンク情報のラッピングオブジェクトを
     * {@link XLinkDeclList}として取得します。 該当するものが無い場合は空のリストが返ります。
     * ここで返される{@link XLinkDeclList}は重複するXLinkDeclを除いた{@link XLinkDeclList}の実装クラスのオブジェクトです。
     * @param taxo タクソノミ・コンプリートセット
     * @param roleUri ロールURI
     * @return {@link XLinkDecl}のリスト
     */
    public static XLinkDeclList getXLinkDeclsByRole (TaxonomySet taxo, String roleUri) {
        XLinkDeclListImpl result = new XLinkDeclListImpl();

        XBRLDocumentList primarySchemas = taxo.getPrimarySchemas();
        int len = primarySchemas.size();
        for (int i = 0; i < len; i++) {
            // Only primary schemas are used as starting points. A declaration reached from several
            // of them appears once in the result.
            addAllNewXLinkDecls(result, collectXLinkDeclsByRole((XMLSchema)primarySchemas.get(i), roleUri));
        }

        return result;
    }

    /**
     * タクソノミ・コンプリートセットから、指定したロールURIと一致するロールURIを持ち、指定したリンク種別に該当する
     * リンク情報のラッピングオブジェクトを{@link XLinkDeclList}として取得します。 該当するものが無い場合は空のリストが返ります。
     * @param taxo タクソノミ・コンプリートセット
     * @param roleUri ロールURI
     * @param linkType リンク種別
     * @return {@link XLinkDecl}のリスト
     */
    public static XLinkDeclList getXLinkDeclsByRole (TaxonomySet taxo, String roleUri, short linkType) {
        XLinkDeclListImpl result = new XLinkDeclListImpl();
        
        XLinkDeclList list = getXLinkDeclsByRole(taxo, roleUri);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            XLinkDecl decl = list.get(i);
            LinkInformationList liList = decl.getLinkInformationList();
            IsolatedLinkInformationList iLiList = decl.getIsolatedLinkInformationList();
            // The link type is read only from the first entry of each list, and the linked list is
            // tried before the isolated one. A declaration whose first entry has another type is
            // dropped without the owner-document check below. That check is used only when both
            // lists are empty.
            if ((liList.size() > 0 && liList.get(0).getLinkType() == linkType)
                || (iLiList.size() > 0 && iLiList.get(0).getLinkType() == linkType)) {
                result.add(decl);
            }
            else if (liList.size() == 0 && iLiList.size() == 0) {
                // リンク情報が無い場合は所属する文書からリンク種別を判定
                if (getLinkType((XBRLDocument)decl.getOwnerDocument()) == linkType) {
                    result.add(decl);
                }
            }
        }

        return result;
    }
    
    /**
     * {@link XLinkDecl}をまとめたXML文書からリンクの種別を検索します。
     * @param doc ドキュメント
     * @return リンク種別
     */
    public static final short getLinkType (XBRLDocument doc) {
        // スキーマを取得
        XMLSchema schema = getParentSchema(doc);
        short linkType;
        
        if (schema != null) {
            for (linkType = 0; linkType <= 5; linkType++) {
                if (schema.getLinkbases(linkType).contains(doc) == true) {
                    return (short)linkType;
                }
            }
        }
       
        TaxonomySet ts = getRelatedTaxonomySet(doc);
        
        if (ts != null) {
            for (linkType = 0; linkType <= 5; linkType++) {
                if (ts.getPrimaryLinkbases(linkType).contains(doc) == true) {
                    return (short)linkType;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * 指定されたスキーマをベースにしてスキーマを取得し、その全ての中からロールURIをキーに{@link XLinkDecl}を検索します。
     * {@link XLinkDeclList} にまとめて返されます。（重複する XLinkDecl は削除されています。）
     * @param schema スキーマ
     * @param roleUri ロールURI
     * @return ロールリンク定義のリスト
     */
    private static XLinkDeclList collectXLinkDeclsByRole (XMLSchema schema, String roleUri) {
        XLinkDeclListImpl result = new XLinkDeclListImpl();

        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        int len = schemas.size();
        XMLSchema temp;
        for (int i = 0; i < len; i++) {
            temp = (XMLSchema)schemas.get(i);
            // For each schema, its own declarations are added before those of its linkbases.
            // Result keeps the first occurrence in that order.
            addAllNewXLinkDecls(result, getXLinkDeclsByRole(temp, roleUri));
            // リンクベースを取得
	        for (short j = 0; j <= 5; j++) {
	            XBRLDocumentList linkbaseList = temp.getLinkbases(j);
	            
	            int len_ = linkbaseList.size();
	            Linkbase temp_;
	            for (int k = 0; k < len_; k++) {
	                temp_ = (Linkbase)linkbaseList.get(k);
	                addAllNewXLinkDecls(result, getXLinkDeclsByRole(temp_, roleUri));
               }
	        }
        }

        return result;
    }

    /**
     * result に含まれていない XLinkDecl を追加します。
     * これがtrueを返すことでresultにxlinkDeclが追加されたと判定できます。
     */
    private static final boolean addAllNewXLinkDecls (XLinkDeclListImpl result, XLinkDeclList xlinkDecls) {
        int len = xlinkDecls.size();
        XLinkDecl currentXLinkDecl;
        boolean addedAny = false;

        for (int i = 0; i < len; i++) {
            currentXLinkDecl = xlinkDecls.get(i);
            if (result.contains(currentXLinkDecl) == false) {
                // Result grows inside this loop, so an entry repeated within xlinkDecls is added
                // only once. Returns false when xlinkDecls is empty or every entry was already in
                // result.
                addedAny |= result.add(currentXLinkDecl);
            }
        }

        return addedAny;
    }
}
