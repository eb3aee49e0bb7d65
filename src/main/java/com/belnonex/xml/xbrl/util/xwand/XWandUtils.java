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
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.SequenceImpl;
import java.util.Collection;
import java.util.Iterator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LinkbaseImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import java.math.BigDecimal;
import java.util.Stack;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import java.util.Arrays;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import java.io.File;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.BindedArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedAttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedContentTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedRoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedSimpleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedXBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import java.io.FileNotFoundException;
import java.io.IOException;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import java.util.Collections;
import java.util.Comparator;
import org.w3c.dom.Element;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.common.AttrQName;
import com.belnonex.xml.xbrl.xwand.common.impl.XLinkDeclListImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import org.xml.sax.InputSource;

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
	
	protected static final String[] RES_NAMES = {
		null, null, null, null,
		"{http://www.xbrl.org/2003/linkbase}label",
		"{http://www.xbrl.org/2003/linkbase}reference",
		"{http://www.xbrl.org/2003/linkbase}footnote"
	};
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
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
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
            nsUri = docList.get(i).getNamespaceURI(prefix);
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
                if (getLinkType(decl.getOwnerDocument()) == linkType) {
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
                    return linkType;
                }
            }
        }
       
        TaxonomySet ts = getRelatedTaxonomySet(doc);
        
        if (ts != null) {
            for (linkType = 0; linkType <= 5; linkType++) {
                if (ts.getPrimaryLinkbases(linkType).contains(doc) == true) {
                    return linkType;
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
    private static final String[] linkTypeNames = new String[]{"user",
                                                               "presentation",
                                                               "calculation",
                                                               "definition",
                                                               "label",
                                                               "reference",
                                                               "footnote"};
	
 	/**
 	 * Splits a QName at its first colon, so "iso4217:JPY" gives prefix "iso4217" and local name
 	 * "JPY". A name with no colon is looked up under the empty prefix.
 	 */
 	public static Measure createMeasureFromQName(Instance instance,
		String elementQNameStr) throws XBRLDataException
	{
		String nsUri = null;
		String localName = null;
		String nsPrefix = null;
		int ind = -1;
		if((ind = elementQNameStr.indexOf(':'))==-1) {
			localName = elementQNameStr;
			nsPrefix = "";
		} else {
			localName = elementQNameStr.substring(ind+1);
			nsPrefix = elementQNameStr.substring(0,ind);
		}
		nsUri = XWandUtils.getNamespaceURI(instance,nsPrefix);
		// An unmapped prefix yields null, and no measure is created.
		if(nsUri==null) {
			return null;
		}
		return instance.createMeasure(nsUri,localName);
	}
	public static String createNonConflictId(Instance instance, String id)
	{
		return createNonConflictId(instance,id,null);
	}
	
	/**
	 * Tries the id itself first, then suffixes starting at 2. If "c" and "c_2" are taken, the
	 * result is "c_3". The set of ids may be null; when given, it covers ids that are reserved but
	 * not yet in the document.
	 */
	public static String createNonConflictId(XBRLDocument caller, String id, Set ids)
	{
		int i = 2;
		String conflictId = id;
		while(isUsedId(caller,conflictId,ids)) conflictId = id + "_" +i++;
		return conflictId;
	}

	public static final boolean isUsedId(XBRLDocument caller, String id)
	{
		return caller.isIdUsed(id);
	}
	public static final boolean isUsedId(XBRLDocument caller, String id, Set ids)
	{
		return (((ids!=null)&&ids.contains(id)) || caller.isIdUsed(id));
	}
	public static Set getChildElementDeclSetFromTupleDecl(Tuple tuple)
	{
	    Set ret = new HashSet();
		ElementDeclList list = tuple.getCandChildrenFromTaxonomySet();
		int len = list.size();
		for( int i=0; i<len; i++ ) {
		    ret.add(list.get(i));
		}
		return ret;
	}
	
	public static Set getChildElementDeclSetFromTupleDecl(ElementDecl tupleDecl)
	{
	    // Returns null, not an empty set, when the declaration is not a tuple.
	    if(!tupleDecl.isTupleDecl()) return null;
	    HashSet ret = new HashSet();
		getChildElementDeclSetFromTupleDecl(tupleDecl,ret);
		return ret;
	}
	public static void getChildElementDeclSetFromTupleDecl(ElementDecl tupleDecl,
		Collection ret)
	{
	    if(!tupleDecl.isTupleDecl()) return;
	    ContentType contentType = tupleDecl.getContentType();
	    if ((contentType == null) &&
	    	(tupleDecl.getTypeLocalName() != null) &&
	    	(tupleDecl.getTypeLocalName() != null))
	    {
			// With no content type attached, the type is resolved by name in the owning taxonomy
			// set.
			contentType = XWandUtils.getContentType(
				tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				tupleDecl.getTypeNamespaceURI(),
				tupleDecl.getTypeLocalName());
	    }
		if((contentType!=null)&&(contentType.getContentType()==ContentType.CONTENT_TYPE_COMPLEX)) {
			    collectElementDecls(getExpandedModelGroup((ComplexContent)contentType),ret);
		}
	}
	
	/**
	 * Flattens element references out of nested groups and followed group references. The order
	 * within the collection is not kept.
	 */
	private static void collectElementDecls(Particle particle, Collection ret)
	{
	    if( particle == null ) return;
	    if(particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
	    	ret.add(((ElementRef)particle).getElementDecl());
		} else if(particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
			collectElementDecls(
				((GroupRef)particle).getGroupDecl().getModelGroup(),ret);
		} else if(particle instanceof ModelGroup) {
		    ParticleList list = ((ModelGroup)particle).getParticlesEx();
		    if( list != null ) {
				int len = list.size();
				for( int i=0; i<len; i++ ) {
				    collectElementDecls(list.get(i),ret);
				}
		    }
		}
	}
	
	/**
	 * Returns the declarations that could still be added to the tuple, given the children it
	 * already has.
	 */
	public static Set getAvailableElementDeclSet(Tuple tuple)
	{
		ChangeManagedSet ret = new ChangeManagedSet();
		ElementDecl tupleDecl = tuple.getElementDecl();
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
			    tupleDecl.getTypeLocalName());
		}
		if((contentType!=null)&&(contentType.getContentType()==ContentType.CONTENT_TYPE_COMPLEX))
		{
		    ModelGroup par = getExpandedModelGroup((ComplexContent)contentType);
			InstanceElementList ies = tuple.getChildren();
			List fillCandList = new ArrayList(ies.size());
			for(int i=0, len=ies.size(); i<len; i++) fillCandList.add(ies.get(i));
			List combi = getChoiceCombinations(par);
			// Without choices, one pass over the model group is enough.
			if(combi.isEmpty())
				fillChildElements(tuple,par,fillCandList,ret,null,null);
			else
			{
			    // Each choice combination is tried against a fresh copy of the children, because
			    // filling consumes entries from the list. The results are unioned into ret.
			    ChangeManagedSet cms = new ChangeManagedSet();
			    List candidates = new ArrayList(fillCandList);
			    for(int i=0, len=combi.size(); i<len; i++)
			    {
					fillChildElements(tuple,par,candidates,cms,(Set)combi.get(i),null);
					ret.addAll(cms);
					cms.clear();
					candidates.clear();
					candidates.addAll(fillCandList);
			    }
			}
		}
		else
		{
			// Without complex content, every candidate child from the taxonomy set is offered.
			ElementDeclList list = tuple.getCandChildrenFromTaxonomySet();
			for( int i=0, len=list.size(); i<len; i++ ) {
				ret.add(list.get(i));
			}
		}
		return ret;
	}
	
	public static ModelGroup getExpandedModelGroup(ElementDecl tupleDecl)
	{
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
		    	tupleDecl.getTypeLocalName());
		}
		if((contentType!=null)&&(contentType.getContentType()==ContentType.CONTENT_TYPE_COMPLEX))
		    return getExpandedModelGroup((ComplexContent)contentType);
		return null;
	}
	
	/**
	 * An extension is flattened into a new sequence, with base-type particles placed ahead of the
	 * type's own. A restriction or plain type returns its own group.
	 */
	public static ModelGroup getExpandedModelGroup(ComplexContent content)
	{
		if(content.isExtension())
		{
			SequenceImpl mg = new SequenceImpl(content.getOwnerXMLSchema());
			addBaseContentParticles(content, mg);
			return mg;
		}
		else
		{
			ModelGroup mg = content.getModelGroup();
			if((mg==null)&&(content.getGroupRef()!=null))
				mg = content.getGroupRef().getGroupDecl().getModelGroup();
			return mg;
		}
	}

	/**
	 * Recurses down the base chain before adding this level's group, so the outermost base ends up
	 * first in the sequence.
	 */
	private static void addBaseContentParticles(ComplexContent content, 
	    SequenceImpl mg)
	{
		String baseNamespaceURI = content.getBaseNamespaceURI();
		String baseLocalName = content.getBaseLocalName();
		if (content.isExtension() && 
			(baseNamespaceURI != null) && (baseLocalName != null))
		{
			ContentType baseType = getContentType(
				content.getOwnerXMLSchema().getOwnerTaxonomySet(),
				baseNamespaceURI, 
				baseLocalName);
			if((baseType!=null)&&(baseType.getContentType()==ContentType.CONTENT_TYPE_COMPLEX))
				addBaseContentParticles((ComplexContent)baseType,mg);
		}
		ModelGroup group = content.getModelGroup();
		if((group==null) && (content.getGroupRef()!=null))
		    group = content.getGroupRef().getGroupDecl().getModelGroup();
		if( group != null )
		    mg.addParticle(group);
	}
	
	/**
	 * Each returned set holds one chosen alternative per choice reached. The list is empty when
	 * the group has no choice.
	 */
	private static List getChoiceCombinations(ModelGroup group)
	{
	    ArrayList ret = new ArrayList();
	    collectChoiceCombinations(group,ret,new HashSet());
	    return ret;
	}
	
	private static void collectChoiceCombinations(Particle part,
		List retlist, Set imcomplete)
	{
	    if( part == null ) return;
	    if(part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF ||
	        part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL ||
	        part.getParticleType() == Particle.PARTICLE_TYPE_ALL)
	    {
	    	// these particles hold no choice groups
	    }
	    else if( part.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF )
	    {
			collectChoiceCombinations(
				((GroupRef)part).getGroupDecl().getModelGroup(), 
				retlist,
				imcomplete);
	    }
	    else if( part.getParticleType() == Particle.PARTICLE_TYPE_CHOICE )
	    {
			ParticleList plist = ((Choice)part).getParticlesEx();
			// The partial set is replaced by its extensions. For choice(a, X) where X is choice(b,
			// c), the result is {a}, {X,b} and {X,c}.
			retlist.remove(imcomplete);
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    Particle p = plist.get(i);
			    Set thisset = new HashSet(imcomplete);
			    thisset.add(p);
			    retlist.add(thisset);
			    collectChoiceCombinations(p,retlist,thisset);
			}
	    }
	    else if( part.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE )
	    {
			ParticleList plist = ((Sequence)part).getParticlesEx();
			
			boolean haschoice = false;
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    if( plist.get(i).getParticleType() == Particle.PARTICLE_TYPE_CHOICE )
			    {
					haschoice = true;
					break;
			    }
			}
			// Combinations from successive children of the sequence are merged pairwise into
			// newlist.
			List newlist = new ArrayList(5);
			List tmplist = new ArrayList(2);
			List comblist = new ArrayList(2);
			for( int i=0, len=plist.size(); i<len; i++ )
			{
			    Particle p = plist.get(i);
			    tmplist.clear();
				comblist.clear();
			    collectChoiceCombinations(p,tmplist,imcomplete);
			    
			    if( tmplist.size() > 0 )
			    {
					if( newlist.size() == 0 )
					{
					    newlist.addAll(tmplist);
					}
					else
					{
					    for( int k=0, lenk=tmplist.size(); k<lenk; k++ )
					    {
						Set elp = (Set)tmplist.get(k);
						for( int l=0, lenl=newlist.size(); l<lenl; l++ )
						{
						    Set new_l = new HashSet((Set)newlist.get(l));
						    new_l.addAll(elp);
						    comblist.add(new_l);
						}
					    }
					    newlist.clear();
					    newlist.addAll(comblist);
					}
			    }
			}
			if( newlist.size() > 0 )
			{
			    retlist.remove(imcomplete);
			    retlist.addAll(newlist);
			}
	    }
	}

	/**
	 * Consumes the existing children from childList, which must be in document order, against the
	 * particle. Declarations that could still be added are put into theSet. A negative maxOccurs
	 * means unbounded. When userElement is given, the element is inserted at the first position
	 * that fits, and true means it was inserted.
	 */
	private static boolean fillChildElements(Tuple tuple, Particle part,
			List childList, ChangeManagedSet theSet, Set imcomplete,
			UserElement userElement)
	{
		if( part == null )
			return false;
		if(part.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF )
		{
		    ElementRef eref = (ElementRef)part;
		    ElementDecl eDecl = eref.getElementDecl();
		    int nMaxOccurs = eref.getMaxOccurs();
		    int maxClearCount = 0;
		    // Only leading children are consumed, so a non-matching child stops the reference from
		    // matching anything further.
		    while((childList.size()>0)&&(maxClearCount<nMaxOccurs||nMaxOccurs<0))
			{
		        UserElement cand = (UserElement)childList.get(0);
		        if((!eDecl.isAbstract() && cand.getElementDecl()==eDecl)
		        	|| (eDecl.isAbstract() && isDerivedElementDecl(eDecl,cand.getElementDecl())))
				{
		            maxClearCount++;
		            childList.remove(0);
				}
		        else
		        	break;
		    }
		    // A reference that is already at maxOccurs offers no candidate and accepts no new
		    // element.
		    if(nMaxOccurs>=0&&maxClearCount>=nMaxOccurs)
		    {
		    	if(userElement!=null)return false;
		    }
		    else
		    {
		        if(eDecl.isAbstract())
		            getAllDerivedElementDecls(eDecl,theSet);
		        else
		        	theSet.add(eDecl);
		        if(userElement!=null)
	            {
					if((!eDecl.isAbstract()&&userElement.getElementDecl()==eDecl)
						||(eDecl.isAbstract()&&isDerivedElementDecl(eDecl,userElement.getElementDecl())))
					{
						// The new element goes before the first child not yet consumed, which
						// keeps schema order.
						if(childList.isEmpty())
							tuple.addChild(userElement);
						else
							tuple.insertChild(userElement,(UserElement)childList.get(0));
					}
					else return false;
					return true;
				}
		    }
		    if(userElement!=null) return false;
		    return maxClearCount>0;
		}
		else if( part.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
		    All ap = (All)part;
		    ParticleList plist = ap.getParticlesEx();
			int maxocc = ap.getMaxOccurs();
		    int plistLen = plist.size();
		    for( int j=0; j<plistLen; j++ ) {
				// Every particle of an all group is cast to an element reference.
				ElementRef eref = (ElementRef)plist.get(j);
				ElementDecl eDecl = eref.getElementDecl();
				// The element's bound is scaled by the group's bound, for example 1 * 1 = 1. A
				// negative product is treated as unbounded.
				int maxOccurOfElem = eref.getMaxOccurs()* maxocc;
				int nClearCount = 0;
				Iterator iter = childList.iterator();
				while(iter.hasNext())
				{
				    UserElement cand = (UserElement)iter.next();
				    // Unlike in a sequence, matching children are removed from any position.
				    if(cand.getElementDecl()==eDecl) {
				        iter.remove();
						nClearCount++;
				    }
				}
				if((maxOccurOfElem<0)||(nClearCount<maxOccurOfElem))
				{
		    		theSet.add(eDecl);
		    		if(userElement!=null)
		            {
						// The loop above has exhausted iter, so this branch always appends.
						if(!iter.hasNext()) tuple.addChild(userElement);
						else tuple.insertChild(userElement,
							(InstanceElement)iter.next());
						return true;
					}
				}
			}
		}
		else if( part.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE )
		{
		    Sequence seq = (Sequence)part;
		    ParticleList plist = seq.getParticlesEx();
		    int maxOcc = seq.getMaxOccurs();
		    int seqIdx = 0;
		    boolean succeeded = false;
		    ChangeManagedSet tmpSet = new ChangeManagedSet(2);
		    Set tmpImcomplete = new HashSet(2);
		    List tmpChildList = new ArrayList(5);
		    
			int beforeSS, beforeLS, plistLen;
			boolean succ;
			// Repeats the sequence up to maxOccurs times. A round that adds no candidate and
			// consumes no child ends the loop, which is what stops an unbounded sequence.
			while((maxOcc<0)||(seqIdx<maxOcc))
			{
			    beforeSS = theSet.size();
			    beforeLS = childList.size();
			    plistLen = plist.size();
			    for( int j=0; j<plistLen; j++ )
			    {
					Particle cand = plist.get(j);
					if(cand.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
				
			    		// A choice collects into tmpSet, which is cleared before each round, and
			    		// is then merged into theSet.
			    		tmpSet.clear(); tmpImcomplete.clear(); tmpChildList.clear();
			    		if(fillChildElements(tuple,cand,childList,tmpSet,imcomplete,userElement))
			    		{
							if(userElement!=null) return true;
							succeeded = true;
			    		}
			    		theSet.addAll(tmpSet);
					} else {
				    	succ = fillChildElements(tuple,cand, childList, theSet, imcomplete, userElement);
				    	if(succ)
				    	{
			        		if(userElement!=null)
			        			return true;
			        		else
			        			succeeded = true;
				    	}
			    	}
				}
				if((theSet.size()==beforeSS)&&(childList.size()==beforeLS))
				    break;
				else
				    seqIdx++;
			    
			}
			if(userElement!=null) return false;
			else return succeeded;
		}
		else if(part.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
		    Choice ch = (Choice)part;
		    ParticleList plist = ch.getParticlesEx();
			boolean filledCand=false, filledin=false;
			boolean addedCand = false;
		    // Resets the flag so that later checks see only changes made by this choice.
		    theSet.setChanged(false);
		    int chOccur = 0;
			List chChildList = new ArrayList(5);
			ChangeManagedSet chInsSub = new ChangeManagedSet(5);
			ChangeManagedSet chInsSubSub = new ChangeManagedSet(5);
			ChangeManagedSet inputCandidate = new ChangeManagedSet(5);
			int chMaxOccur = ch.getMaxOccurs();
		    while((chMaxOccur<0)||(chOccur<chMaxOccur))
		    {
				int beforeSS = chInsSub.size();
				int beforeLS = childList.size();
				int plistLen = plist.size();
				for( int j=0; j<plistLen; j++ ) {
				    Particle cand = plist.get(j);
				    inputCandidate.clear();
				    inputCandidate.setChanged(false);
				    // For insertion, the child list is first saved. A trial fill without the
				    // element consumes children, so the list is restored before retrying with the
				    // element.
				    if(!filledin && (userElement!=null))
				    {
				    	List tmpChildList = new ArrayList(childList.size());
				    	tmpChildList.addAll(childList);
						boolean filled = fillChildElements(tuple,cand,
							childList,inputCandidate,imcomplete,null);
						chInsSub.addAll(inputCandidate);
						// Only an alternative named in the current combination contributes
						// candidates and may receive the new element.
						if(inputCandidate.isChanged()&&imcomplete!=null&&imcomplete.contains(cand))
						{
			    			addedCand = true;
							if(filled) {
			        			filledCand = true;
			        			chInsSubSub.addAll(inputCandidate);
							}
							childList.clear();
							childList.addAll(tmpChildList);
			    			filledin = fillChildElements(tuple,cand,childList,chInsSub,imcomplete,userElement);
						}
						if(!filled) continue;
						chChildList.add(cand);
					} else {
					    boolean filled = fillChildElements(tuple,cand, childList,
							inputCandidate, imcomplete, null);
					    chInsSub.addAll(inputCandidate);
					    if( chInsSub.isChanged()&&imcomplete!=null&&imcomplete.contains(cand)) {
							addedCand = true;
					    	if(filled) {
								filledCand = true;
							    chInsSubSub.addAll(inputCandidate);
							}
					    }
						if(!filled) continue;
						chChildList.add(cand);
					}
					// one filled alternative ends this occurrence of the choice
					break;
			    }
				// As with sequences, an occurrence that changes nothing ends the loop.
				if((chInsSub.size()==beforeSS)&&(childList.size()==beforeLS)) break;
				chOccur++;
			}
		    if(userElement!=null) {
				// A negative maxOccurs never equals the count, so unbounded choices skip this
				// branch.
				if(chChildList.size()==ch.getMaxOccurs()){
					if(!filledCand) {
						if(filledin)
						tuple.removeChild(userElement);
					} else {
						theSet.addAll(chInsSubSub);
					}
					return filledCand && filledin;
				}
				else if(addedCand) {
					theSet.addAll(chInsSub);
					return filledin;
				}
				else if(filledin) {
					tuple.removeChild(userElement);
					return false;
				}
				else return false;
		    }
		    else {
				if(chChildList.size() == ch.getMaxOccurs()) {
					if(filledCand)
				    	theSet.addAll(chInsSubSub);
					return true;
				}
				else if(addedCand) {
					theSet.addAll(chInsSub);
					return !chChildList.isEmpty();
				}
				else return !chChildList.isEmpty();
		    }
		}
		else if(part.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
			return fillChildElements(tuple,
				((GroupRef)part).getGroupDecl().getModelGroup(),
				childList, theSet, 
				imcomplete,
				userElement);
		}
	    return false;
	}
	
	/**
	 * Without complex content, the element is simply appended. Otherwise the first choice
	 * combination that accepts the element wins, and false means none did.
	 */
	public static boolean addUserElementToCorrectPosition(Tuple tuple, UserElement ue)
	{
		ElementDecl tupleDecl = tuple.getElementDecl();
		ContentType contentType = tupleDecl.getContentType();
		if ((contentType == null) &&
			(tupleDecl.getTypeNamespaceURI() != null) &&
			(tupleDecl.getTypeLocalName() != null))
		{
		    contentType = getContentType(
			    tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			    tupleDecl.getTypeNamespaceURI(),
			    tupleDecl.getTypeLocalName());
		}
		if(contentType==null||(contentType.getContentType()!=ContentType.CONTENT_TYPE_COMPLEX))
		{
			tuple.addChild(ue);			
			return true;
		}
		ModelGroup par = getExpandedModelGroup((ComplexContent)contentType);
		ChangeManagedSet theSet = new ChangeManagedSet();
		InstanceElementList ies = tuple.getChildren();
		List childList = new ArrayList(ies.size());
		for(int i=0, len=ies.size(); i<len; i++) childList.add(ies.get(i));
		List combinations = getChoiceCombinations(par);
		if(combinations.isEmpty())
		{
			return fillChildElements(tuple,par,childList,theSet,null,ue);
		}
		else
		{
		    List tmpChilds = new ArrayList(childList);
		    for(int i=0, len=combinations.size(); i<len; i++)
		    {
		    	if(fillChildElements(tuple,par,tmpChilds,theSet,(Set)combinations.get(i),ue))
				{
					return true;
				}
				// theSet and the child copy are reset so that each combination starts from the
				// original children.
				theSet.clear();
				tmpChilds.clear();
				tmpChilds.addAll(childList);
		    }
		    return false;
		}
	}

	public static XMLSchema getXMLSchemaByTargetNamespace(TaxonomySet taxSet, String namespaceURI)
	{
		return taxSet.getXMLSchema(namespaceURI);
	}
	
	/*
	 * Set with "change" flag
	 */
	private static final class ChangeManagedSet extends HashSet {
		
		private boolean changed;
		
		public ChangeManagedSet() {
			super();
			changed = false;
		}
		
		public ChangeManagedSet(int initialCapacity) {
			super(initialCapacity);
			changed = false;
		}
		
		public boolean isChanged() {
			return changed;
		}
		
		public void setChanged(boolean changed) {
			this.changed = changed;
		}
		
		public boolean add(Object o) {
			// Any add marks the set as changed, even when the element was already present.
			changed = true;
			return super.add(o);
		}
		
		public void clear() {
			// Clearing resets the flag, so a cleared set reports itself as unchanged.
			changed = false;
			super.clear();
		}
		
		public boolean remove(Object o) {
			changed = true;
			return super.remove(o);
		}
		
		public boolean removeAll(Collection c) {
			changed = true;
			return super.removeAll(c);
		}
		
		public boolean addAll(Collection c) {
			// Adding an empty collection leaves the flag as it is, but any non-empty collection
			// sets it even if nothing new gets in.
			if (c.size() > 0) {
				changed = true;
			}
			return super.addAll(c);
		}
		
		public boolean retainAll(Collection c) {
			changed = true;
			return super.retainAll(c);
		}
	}
	
	/**
	 * Counts the tuple's position among sibling user elements with the same declaration, starting
	 * at 0. It returns -1 when the tuple has no parent.
	 */
	public static int getTupleIndex(Tuple tuple)
	{
		if(tuple.getParent()==null) return -1;
		ElementDecl decl = tuple.getElementDecl();
		InstanceElementList childList = tuple.getParent().getChildren();
		int len = childList.size();
		int ret=0;
		for( int i=0; i<len; i++ )
		{
			InstanceElement ie = childList.get(i);
			// Siblings that are not user elements do not count toward the index.
			if(!(ie instanceof UserElement))continue;
			if(ie==tuple)return ret;
			if(((UserElement)ie).getElementDecl().equals(decl)) ret++;
		}
		return ret;
	}
	
	public static Set checkCalculation(Instance caller, List changeNumCon) 
	{
		return roundCalculatedValues(caller, changeNumCon, null);
	}
	
	public static Set checkCalculation(Instance caller, String unit)
	{
		return roundCalculatedValues(caller, null, unit);
	}

    /**
     * A cached set.
     */
    private static final Set cachedSet = new HashSet();

    /**
     * Rounds the calculated values of the items in the calculation groups
     * of the given roles. If any calculated value was changed, the recorded
     * values are set back to the items.
     */
    private static Set roundCalculatedValues(
        Instance instance,
        List availableRoles,
        String instanceRole) {
        boolean changed = false;
        TaxonomySet taxnomySet = instance.getTaxonomySet();

        // Records the calculated values of the items, keyed by the item.
        Map value = new HashMap();
        // A null role list means only instanceRole is processed, using a new list so the caller's
        // argument is not touched. An empty, non-null list processes nothing and returns an empty
        // set.
        if (availableRoles == null) {
            availableRoles = new ArrayList(1);
            availableRoles.add(instanceRole);
        }
        int n = availableRoles.size();
        for (int i = 0; i < n; i++) {
            String role = (String) availableRoles.get(i);
            // Retrieves all the roots of calculation groups
            LinkList roots = taxnomySet.getRootCalculationLinks(role, null);
            int t = roots.size();
            for (int j = 0; j < t; j++) {
                CalculationLink root = (CalculationLink) roots.get(j);
                // Only summation-item arcs from the root count as its children. Their anchors
                // decide below whether the rounded value is written straight into the item.
                LinkList rchildren =
                    root.getChildren(
                        RelationLink.FILTER_RESOLVING_AND_ORDERING,
                        role,
                        "http://www.xbrl.org/2003/arcrole/summation-item");
                // Selects the items of the root concept
                InstanceElementList iemlist =
                    instance.getDescendantsAndSelf(
                        new ElementDeclFilter(
                            (ElementDecl) root.getAnchor()));
                int u = iemlist.size();
                for (int k = 0; k < u; k++) {
                    InstanceElement ie = iemlist.get(k);
                    // Only elements with type code 2 are cast to NumericItem. Any other element of
                    // the root concept is skipped, and so are nil items.
                    if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                        // Rounds the value of NumericItem
                        NumericItem item = (NumericItem) ie;
                        if (!item.isNil()) {
                            BigDecimal bd = (BigDecimal) value.get(item);
                            // Prepares calculated values of all Descendants
                            InstanceElementList list =
                                item.calculate(role);
                            if (list != null && list.size() > 0) {
                                // The flag is set as soon as calculate returns any items, whether
                                // or not a rounded value later differs.
                                changed = true;
                                // value mapに情報所を格納
                                int v = list.size();
                                for (int l = 0; l < v; l++) {
                                    InstanceElement calcItem = list.get(l);
                                    // Only the first value seen for an item is kept. When the same
                                    // item is calculated again under a later role or root, the map
                                    // still holds its earliest calculated value.
                                    if (!value.containsKey(calcItem)) {
                                        value.put(
                                            calcItem,
                                            ((NumericItem) calcItem)
                                                .getCalculatedValue()
                                                    .getValue());
                                    }
                                }
                            }

                            // もし，現在のTargetの子に同じCalculationLinkに属する
                            // (すでに計算されているはずの）itemがないならば、
                            // TargetのCalculatedValueにroundされた値をセットする
                            // 子がある場合には、そちらから計算された値をこのアイテムの値にする
                            BigDecimal rounded = getRoundedValue(item);
                            // A null rounded value leaves the item's calculated value as calculate
                            // left it.
                            if (rounded != null) {
                                // With no items of the child concepts beside this one, the rounded
                                // value becomes the calculated value directly. When such items
                                // exist, their calculated total is kept, and a mismatch with the
                                // rounded value only records the item so it is restored at the
                                // end.
                                if (!hasItemsOfAnchors(item, rchildren)) {
                                    item.getCalculatedValue().setValue(rounded);
                                } else {
                                    if (rounded.compareTo(
                                        item.getCalculatedValue().getValue())
                                        != 0) {
                                        changed = true;
                                        if (!value.containsKey(item)) {
                                            value.put(
                                                item,
                                                item
                                                    .getCalculatedValue()
                                                    .getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Restoring runs only when calculate returned items or a rounded value differed from a
        // calculated total. Each recorded item gets back the value captured the first time it was
        // seen, even if it was rounded in place afterwards. An item rounded in place and never
        // recorded keeps its rounded value.
        if (changed) {
            // Sets the recorded values back to the items
            Iterator iter = value.keySet().iterator();
            while (iter.hasNext()) {
                NumericItem item = (NumericItem) iter.next();
                BigDecimal bd = (BigDecimal) value.get(item);
                item.getCalculatedValue().setValue(bd);
            }
        }

        // Returns the items whose calculated values were recorded.
        return value.keySet();
    }

    /**
     * Tells whether any numeric item under the item's parent has a concept that is the anchor of
     * one of rchildren. The parent and the item itself are included in the search. An empty
     * rchildren always gives false, and the item must have a parent.
     */
    private static boolean hasItemsOfAnchors(
        NumericItem item,
        LinkList rchildren) {
        // The set gives a constant-time lookup for each element tested, rather than a scan of
        // rchildren.
        final Set anchors = new HashSet(rchildren.size());
        int n = rchildren.size();
        for (int i = 0; i < n; i++) {
            RelationLink link = (RelationLink) rchildren.get(i);
            anchors.add(link.getAnchor());
        }

        InstanceElementList children =
            item.getParent().getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (!(ie instanceof NumericItem)) {
                        return false;
                    }
                    ElementDecl anchor = ((NumericItem) ie).getElementDecl();
                    return anchors.contains(anchor);
                }
            });
        return children.size() > 0;
    }

    /**
     * <code>ElementDecl</code> を取得します.
     * <p>
     * 第1引数に与えられた <code>TaxonomySet</code>
     * に保持される Taxonomy Schema から，
     * 第2引数及び第3引数に与えられた targetNamespace と local name
     * に一致する <code>ElementDecl</code> を取得し、返します．
     * 該当する <code>ElementDecl</code> がない場合は <code>null</code>
     * が返されます．
     * <p>
     * 引数として与えられる &quot;localName&quot; は、namespace prefix を含みません。
     *
     * @param taxonomySet 関連する <code>TaxonomySet</code>
     * @param targetNamespace ElementのtargetNamespace
     * @param localName ElementのローカルName
     * @return 見つかったElement.もし、Elementが見つからない場合は null.
     */
    public static ElementDecl getElementDecl(
        TaxonomySet taxonomySet,
        String targetNamespace,
        String localName) {
        // Returns null when no schema is found for the namespace. The local name is looked up only
        // in that one schema.
        XMLSchema targetSchema =
            getXMLSchemaByTargetNamespace(taxonomySet, targetNamespace);
        if (targetSchema == null) {
            return null;
        }
        return targetSchema.getElementDeclByName(localName);
    }

    /**
     * Creates an XBRLProcessor.
     */
    public static XBRLProcessor createXBRLProcessor() {
        XBRLProcessor processor = new XBRLProcessor();

        final String xwprefix = "http://www.belnonex.com/xml/xwand/";

        // All settings share one try block. If one setProperty throws, the settings after it are
        // not applied, and the processor is still returned with whatever was set up to that point.
        try {
            // Applies auto namespace correction.
            processor.setProperty(
               xwprefix + "auto-namespace-correction", "yes");
            // Normalizes the value of the numerical item in the instance document.
            processor.setProperty(xwprefix + "normalize-value", "yes");
            // Enables the user linkbase to be processed by default.
            processor.setProperty(xwprefix + "process-user-linkbase", "yes");
            // Does not merge schemas.
            processor.setProperty(xwprefix + "merge-included-schema", "no");
            // Enables the user linkbase in an instance document to be added.
            processor.setProperty(xwprefix + "append-user-link", "yes");
            // Changes the location of the default schema.
            processor.setProperty(
                xwprefix + "default-schema-location",
                "http://xbrl.org/2006/xbrldi "
                    + "http://www.xbrl.org/2006/xbrldi-2006.xsd");
        } catch (Exception e) {
            // ignore all exception
        }
        return processor;
    }
    
    /**
     * Checks whether the unit specified by the parameter <code>unit</code>
     * is available for the specified to use for the uncerlying Concept.
     * @param decl the <code>ElementDecl</code> of the Concept
     * @param unit the Unit which will be used to restrict the type and use.
     * @throws XBRLProcessorException thrown when the specified unit
     * is logically wrong to be used.
     */
    public static void checkAvailableUnit(ElementDecl decl, Unit unit)
        throws XBRLProcessorException {
        // Checks whether the Unit of the Concept is logically available.
        UnitImpl uimpl = (UnitImpl)unit;
        // The monetary rule is checked first, so a concept declared as monetary is never tested
        // against the shares rule. The unit must be a UnitImpl, or the cast above throws
        // ClassCastException.
        if (decl.isMonetaryItemDecl() && !uimpl.isCurrency()) {
            // The item is a monetary item, so
            // the unit must be a currency unit.
            XMLSchema rootSchema = decl.getOwnerXMLSchema();
            // The message arguments are the target namespace of the including schema and the
            // concept name, in that order.
            throw new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_UNIT_FOR_MONETARY_ITEM,
                new String[] {
                    rootSchema.getTargetNamespaceOfIncludingSchema(),
                    decl.getName()},
                new Object[] {}
            );
        } else if (decl.isSharesItemDecl() && !uimpl.isShares()) {
            // The item is a shares item, so
            // the unit must be a shares-related unit.
            XMLSchema rootSchema = decl.getOwnerXMLSchema();
            throw new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_UNIT_FOR_SHARES_ITEM,
                new String[] {
                    rootSchema.getTargetNamespaceOfIncludingSchema(),
                    decl.getName()},
                new Object[] {}
            );
        }
    }

    /** 
     * Finds the Unit defined in the instance document
     * for the NumericItem to be added.
     * @param instance the target Instance for seeking the Unit
     * @param decl the NumericItem to be added
     * @return the Unit for the NumericItem, or <code>null</code>
     * if a no proper Unit is found.
     */
    public static Unit getUnit(Instance instance, ElementDecl decl) {
        UnitList list = instance.getUnits();
        // Monetary and shares concepts return null when no matching unit exists and never fall
        // back to another unit. Pure, percent and per-share concepts fall through to the general
        // choice below.
        if (decl.isMonetaryItemDecl()) {
            // Searches for a currency unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isCurrency()) {
                    return unit;
                }
            }
            return null;
        } else if (decl.isSharesItemDecl()) {
            // Searches for a shares-related unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isShares()) {
                    return unit;
                }
            }
            return null;
        } else if (decl.isPureItemDecl() || 
                "percentItemType".equals(decl.getTypeLocalName())) {
            // Searches for a pure unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isPure()) {
                    return unit;
                }
            }
        } else if ("perShareItemType".equals(decl.getTypeLocalName())) {
            // Searches for a currency-per-share unit.
            int lsize = list.size();
            loop: for (int i = 0; i < lsize; i++) {
                Unit unit = list.get(i);
                // Only units with type code 2 are cast to Divide. A divide qualifies only with
                // exactly one numerator and one denominator measure, where the denominator is
                // shares in the XBRL instance namespace and the numerator is in the ISO 4217
                // namespace. For example, one currency measure over shares matches, while two
                // numerator measures over shares do not.
                if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
                    Divide div = (Divide)unit;
                    if (div.getNumeratorMeasures().size() != 1 ||
                            div.getDenominatorMeasures().size() != 1) {
                        continue loop;
                    }
                    // get(0) cannot go out of range here because both lists were just checked to
                    // hold exactly one entry.
                    Measure denom = div.getDenominatorMeasures().get(0);
                    if ("http://www.xbrl.org/2003/instance".equals(denom.getNamespaceURI()) &&
                            "shares".equals(denom.getLocalName()) &&
                            "http://www.xbrl.org/2003/iso4217".equals(
                                div.getNumeratorMeasures().get(0).getNamespaceURI())) {
                        return unit;
                    }
                }
            }
        }
        // If no unit matches the requested UnitType exists in the
        // instance document, any unit is selected for the temporary concept.
        // At first, choose a unit other than monetary units and shares-related unit.
        if (list.size() > 0) {
            // Other than monetary units and shares-related unit
            int lsize = list.size();
            // Fallback order is: first a unit that is neither currency, shares nor pure; then the
            // first pure unit; then the first unit in the list, which by then can only be currency
            // or shares. For units [USD, shares, pure] a plain decimal concept gets pure, and for
            // [USD, shares] it gets USD. An instance with no units gives null.
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (!unit.isCurrency() && !unit.isShares() && !unit.isPure()) {
                    return unit;
                }
            }
            int lsize2 = list.size();
            for (int i=0; i < lsize2; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isPure()) {
                    return unit;
                }
            }
            return list.get(0);
        }
        return null;
    }

    /**
     * Retrieves all the schemas which the specified <code>TaxonomySet</code>
     * object has.
     *
     * @param taxonomySet the TaxonomySet to which the information of
     *	the collobrating schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains all the schemas.
     */
    public static final XBRLDocumentList getAllSchemas(TaxonomySet taxonomySet) {
        return taxonomySet.getAllSchemas();
    }

    /**
     * Retrieves all the schemas referred from the parameter taxonomySet
     * whose <code>TaxonomySet</code> object has without XBRL standard schemas.
     * 
     *
     * @param taxonomySet the TaxonomySet to which the information of
     *	the collobrating schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains all the schemas.
     */
    public static final XBRLDocumentList getAllSchemasOtherThanXbrlStdXMLSchemas(TaxonomySet taxonomySet) {
        XBRLDocumentListImpl dlist = new XBRLDocumentListImpl();
        XBRLDocumentList list = taxonomySet.getAllSchemas();
        int n = list.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)list.get(i);
            // Standard XBRL schemas are skipped, and the remaining schemas keep their
            // getAllSchemas order.
            if (isXbrlStdXMLSchema(schema)) {
                continue;
            }
            dlist.add(schema);
        }
        return dlist;
    }

    /**
     * Gets a descendants and <code>XMLSchema</code> hierarchy itself for the <code>XMLSchema</code>.
     *
     * @param xmlSchema the <code>XMLSchema</code> from whose perspective
     *	the descendants and <code>XMLSchema</code> hierarchies is retrieved.
     * @return the descendants and <code>XMLSchema</code> hierarchies
     * including the one related to the <code>XMLSchema</code>. 
     */
    public static final XBRLDocumentList getDescendantAndSelfSchemas(XMLSchema xmlSchema) {
        return xmlSchema.getDescendantAndSelfSchemas();
    }

    /**
     * Tests whether the specified <code>XMLSchema</code> has the specified
     * descendants or <code>XMLSchema</code>. It returns <code>true</code> if
     * a descendant or <code>XMLSchema</code> maches the specified <code>XMLSchema</code>;
     * otherwise, <code>false</code>.  
     *
     * @param xmlSchema the <code>XMLSchema</code> whose descendants and
     *	<code>XMLSchema</code> hierarchy is to be checked.
     * @param other the <code>XMLSchema</code> to be compared with the
     * xmlSchema.
     * @return <code>true</code> if a descendant or <code>XMLSchema</code>
     * maches the specified <code>XMLSchema</code>;
     * otherwise, <code>false</code>.
     */
    public static final boolean isDescendantOrSelfSchema(XMLSchema xmlSchema, XMLSchema other) {
        XBRLDocumentList list = getDescendantAndSelfSchemas(xmlSchema);
        int n = list.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)list.get(i);
            // Schemas are compared by identity, so an equal but distinct schema object does not
            // count as a match.
            if (schema == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets included schemas and <code>XMLSchema</code> hierarchy itself
     * for <code>XMLSchema</code>. The included schemas are the ones which
     * are included directly or indirectly from the <code>XMLSchema</code>.
     * The returned list also includes the current <code>XMLSchema</code>.
     *
     * @param xmlSchema the current <code>XMLSchema</code> from whose
     *	perspective the list of available schemas is retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains the
     * schema information of the xmlSchema and all the included schemas.
     */
    public static final XBRLDocumentList getIncludedAndSelfSchemas(XMLSchema xmlSchema) {
        XBRLDocumentListImpl list = new XBRLDocumentListImpl();
        Stack stack = new Stack();
        collectIncludedSchemas(xmlSchema, list, stack);
        return list;
    }

    private static final void collectIncludedSchemas(XMLSchema xmlSchema, XBRLDocumentListImpl xlist, Stack stack) {
        // A schema already on the current include path is skipped, which stops include cycles from
        // recursing forever. Only the path is tracked, so a schema reached through two separate
        // branches is walked again. The contains check below still keeps it from appearing in the
        // list twice.
        if (stack.contains(xmlSchema)) {
            return;
        }
        stack.push(xmlSchema);
        try {
            // The list is built depth first, with each schema ahead of the schemas it includes, so
            // the starting schema is always first.
            if (!xlist.contains(xmlSchema)) {
                xlist.add(xmlSchema);
            }
            XBRLDocumentList dlist = xmlSchema.getIncludedSchemas();
            int n = dlist.size();
            for (int i = 0; i < n; i++) {
                XMLSchema included = (XMLSchema)dlist.get(i);
                collectIncludedSchemas(included, xlist, stack);
            }
        } finally {
            // Popping in finally keeps the path stack matched to the recursion even when a lookup
            // throws.
            stack.pop();
        }
    }

    /**
     * Retrieves the <code>TaxonomySet</code> to which a document
     * is related.  The document can be <code>XMLSchema</code>,
     * <code>Linkbase</code>, <code>Instance</code>.
     * When no <code>TaxonomySet</code> is found for the document,
     * this method returns <code>null</code>.
     *
     * @param document the document whose TaxonomySet is retrieved.
     * @return the TaxonomySet object to which the document belongs
     * to, or <code>null</code>.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
        TaxonomySet taxonomySet = null;
        // Each type code is matched to the interface the code casts to: 3 to Linkbase, 2 to
        // XMLSchema and 1 to Instance. Any other type returns null. The result is cast to
        // TaxonomySetImpl, so any other TaxonomySet implementation throws ClassCastException.
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            taxonomySet = ((Linkbase)document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            taxonomySet = ((XMLSchema)document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
            taxonomySet = ((Instance)document).getTaxonomySet();
        }
        return (TaxonomySetImpl)taxonomySet;
    }

    /**
     * Retrieves the <code>TaxonomySet</code> to which a link
     * is related.
     * When no <code>TaxonomySet</code> is found for the Link,
     * this method returns <code>null</code>.
     *
     * @param link the link whose TaxonomySet is retrieved.
     * @return the TaxonomySet object to which the link belongs
     * to, or <code>null</code>.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(Link link) {
        TaxonomySet taxonomySet = null;
        if (link.getLinkType() == Link.LINK_TYPE_PRESENTATION) {
            PresentationLink plink = (PresentationLink)link;
            taxonomySet = plink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == Link.LINK_TYPE_CALCULATION) {
            CalculationLink clink = (CalculationLink)link;
            taxonomySet = clink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == Link.LINK_TYPE_DEFINITION) {
            DefinitionLink dlink = (DefinitionLink)link;
            taxonomySet = dlink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == Link.LINK_TYPE_LABEL) {
            LabelLink llink = (LabelLink)link;
            taxonomySet = llink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
            ReferenceLink rlink = (ReferenceLink)link;
            taxonomySet = rlink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == Link.LINK_TYPE_FOOTNOTE) {
            // FootnoteLink is tested before RelationLink, so a link that is both takes its
            // taxonomy set from the owner instance. A RelationLink whose anchor is not a
            // UserElement, or a type 6 link of neither kind, gives null.
            if (link instanceof FootnoteLink) {
                FootnoteLink flink = (FootnoteLink)link;
                taxonomySet = flink.getOwnerInstance().getTaxonomySet();
            } else if (link instanceof RelationLink) {
                Anchor anchor = ((RelationLink)link).getAnchor();
                if (anchor instanceof UserElement) {
                    UserElement ue = (UserElement)anchor;
                    taxonomySet = ue.getOwnerInstance().getTaxonomySet();
                }
            }
        } else if (link.getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
            UserRelationLink ulink = (UserRelationLink)link;
            // A user relation link prefers its own owner taxonomy set and uses the owner instance
            // only when that is null. With neither, the result is null.
            if (ulink.getOwnerTaxonomySet() != null) {
            	taxonomySet = ulink.getOwnerTaxonomySet();
            } else if (ulink.getOwnerInstance() != null) {
            	taxonomySet = ulink.getOwnerInstance().getTaxonomySet();
            }
        }
        return (TaxonomySetImpl)taxonomySet;
    }

    /**
     * Retrieves the parent schema of the <code>XBRLDocument</code> specified.
     * Note for Instance.  The parent schemas of the
     * Instance are the primary schemas, in fact.
     *
     * @param document the document whose parent schema is retrieved.
     * @return the first parent schema, or <code>null</code> if there is none.
     */
    public static final XMLSchema getParentSchema(XBRLDocument document) {
        XBRLDocumentList schemas = getParentSchemas(document);
        // Only the first of possibly several parent schemas is returned, in getParentSchemas
        // order.
        if (schemas.size() > 0) {
            return (XMLSchema)schemas.get(0);
        }
        return null;
    }

    /**
     * Retrieves all parent schemas of the <code>XBRLDocument</code> specified.
     * Note for Instance.  The parent schemas of the
     * Instance are the primary schemas, in fact.
     *
     * @param document the document whose parent schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> holding parent <code>XBRLDocument</code>s.
     */
    public static final XBRLDocumentList getParentSchemas(XBRLDocument document) {
        // Schemas and linkbases answer from their own parent records. Any other document, such as
        // an instance, is matched against every schema of its related taxonomy set.
        if (document instanceof XMLSchemaImpl) {
            return ((XMLSchemaImpl)document).getParentSchemas();
        }
        if (document instanceof LinkbaseImpl) {
            return ((LinkbaseImpl)document).getParentSchemas();
        }
        XBRLDocumentList allSchemas = getAllSchemas(getRelatedTaxonomySet(document));
        XBRLDocumentListImpl parentList = new XBRLDocumentListImpl();
        for (int i=0; i < allSchemas.size(); i++) {
            XMLSchema aSchema = (XMLSchema)allSchemas.get(i);
            // The contains check keeps a schema from being added twice if getAllSchemas lists it
            // more than once. The result follows getAllSchemas order.
            if (!parentList.contains(aSchema) && isRelatedToDocument(aSchema, document)) {
                parentList.add(aSchema);
            }
        }
        return parentList;
    }

    /**
     * A schema is related to another schema when it includes it or names it as a base. It is
     * related to a linkbase when it lists it among its linkbases, and to an instance when it is a
     * primary schema of the instance's taxonomy set. Other document types never match.
     */
    private static final boolean isRelatedToDocument(XMLSchema schema, XBRLDocument document) {
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            if (schema.getIncludedSchemas().contains(document)) {
                return true;
            }
            if (schema.getBaseSchemas().contains(document)) {
                return true;
            }
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            // Every linkbase index from 0 to 5 inclusive is checked, and a linkbase held under any
            // of them counts.
            for (short i=0; i<=5; i++) {
                if (schema.getLinkbases(i).contains(document)) {
                    return true;
                }
            }
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
            Instance instance = (Instance)document;
            if (instance.getTaxonomySet().getPrimarySchemas().contains(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches for the <code>ElementDecl</code> object whose namespace is
     * targetNamespace and its localName is localName.
     *
     * @param startSchema the <code>XMLSchema</code> from which the searching
     *	for the ElementDecl starts. 
     * @param targetNamespace the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return the <code>ElementDecl</code> object which matches the specified
     *	pattern of the parameters.
     */
    public static final ElementDecl getElementDecl(XMLSchema startSchema, String targetNamespace, String localName) {
        // Any null argument returns null before the search starts.
        if (startSchema == null || targetNamespace == null || localName == null) {
            return null;
        }
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(startSchema);
        int n = schemas.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // The namespace is compared with that of the including schema, not the schema's own,
            // so an included schema is found under the namespace of the schema that includes it.
            // The first match in list order wins.
            if (targetNamespace.equals(schema.getTargetNamespaceOfIncludingSchema())) {
                ElementDecl edecl = schema.getElementDeclByName(localName);
                if (edecl != null) {
                    return edecl;
                }
            }
        }
        return null;
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param namespaceURI the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return an array of URI strings for available roles.
     */
    public static final String[] getAvailableStdRoles(String namespaceURI, String localName) {
        // Builds the cache key: namespace "urn:a" and local name "b" give "{urn:a}b". String
        // concatenation turns a null namespace into the text null inside the braces.
        return getAvailableStdRoles("{" + namespaceURI + "}" + localName);
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return an array of URI strings for available roles.
     */
    public static final String[] getAvailableStdRoles(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)STANDARD_ROLES.get(elementURI);
        // The cached list is copied, so callers get a new array and cannot change the shared
        // entry. An unknown key gives an empty array, never null.
        if (objlist != null) {
            list.addAll(objlist);
        }
        String[] values = new String[list.size()];
        list.toArray(values);
        return values;
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return a list of URI strings for available roles.
     */
    public static final List getAvailableStdRoleList(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)STANDARD_ROLES.get(elementURI);
        // A new list is returned each time, so changing it does not affect the cache. An unknown
        // key gives an empty list.
        if (objlist != null) {
            list.addAll(objlist);
        }
        return list;
    }

    /**
     * Returns the user-defined roles defined in the taxnomySet and
     * is related to the concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param taxonomySet the TaxonomySet to which the roles belong.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(TaxonomySet taxonomySet, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Schemas are visited in getAllSchemas order and each role URI is added only once, so the
        // result keeps first-seen order without duplicates.
        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * Returns the user-defined roles defined in the xmlSchema,
     * its descendant schemas and the schemas from other trees,
     * and is related to the Concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param xmlSchema the schema where the roles are defined.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(XMLSchema xmlSchema, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();
        collectRolesFromSchemaTree(xmlSchema, namespaceURI, localName, list);

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * Returns the user-defined roles defined in the taxonomy hierarchy
     * represented by dlist and
     * and is related to the Concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param dlist the <code>XBRLDocumentList</code> object from which
     * the roles are collected.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(XBRLDocumentList dlist, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();

        int n = dlist.size();
        // Each schema in dlist is expanded into its own tree. Because all trees add to one list, a
        // role shared between trees is listed once.
        for (int i = 0; i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema)dlist.get(i);
            collectRolesFromSchemaTree(xmlSchema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * 指定されたXMLSchemaとそのXMLSchemaの子Schema達
     * （間接的に参照される場合も含めて）から、
     * namespaceとlocalNameの対象となるroleリストをリストに追加します。
     *
     * @param xmlSchema the schema where the roles are defined.
     * @param namespaceURI the namespace of a Concept which is allowed to use the role.
     * @param localName the local name of a Concept which is allowed to use the role.
     * @param list the ArrayList object to contain the role URIs.
     */
    private static void collectRolesFromSchemaTree(XMLSchema xmlSchema, String namespaceURI, String localName, ArrayList list) {
        // Descendant schemas are searched before schemas from other trees, so their roles come
        // first. A role found in both places is listed once.
        XBRLDocumentList descendants = getDescendantAndSelfSchemas(xmlSchema);
        for (int i = 0; i < descendants.size(); i++) {
            XMLSchema schema = (XMLSchema)descendants.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }

        XBRLDocumentList othersList = getSchemasFromOtherTrees(xmlSchema);
        for (int i = 0; i < othersList.size(); i++) {
            XMLSchema schema = (XMLSchema)othersList.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }
    }

    /**
     * Adds the URI of every role type in the schema that has a usedOn matching namespaceURI and
     * localName. The contains check keeps a role from appearing twice, whether it matches several
     * usedOns or was already added from an earlier schema.
     */
    private static void addMatchingRoles(XMLSchema schema, String namespaceURI, String localName, ArrayList list) {
        RoleTypeList roletypes = schema.getRoleTypes();
        for (int i = 0; i < roletypes.size(); i++) {
            RoleType rtype = roletypes.get(i);
            String roleUri = rtype.getRoleURI();
            UsedOnList ulist = rtype.getUsedOns();
            for (int j = 0; j < ulist.size(); j++) {
                UsedOn uo = ulist.get(j);
                if (s_equals(namespaceURI, uo.getNamespaceURI()) &&
                        s_equals(localName, uo.getLocalName())) {
                    if (!list.contains(roleUri)) {
                        list.add(roleUri);
                    }
                }
            }
        }
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param namespaceURI the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return an array of URI strings for available arcroles.
     */
    public static final String[] getAvailableStdArcroles(String namespaceURI, String localName) {
        return getAvailableStdArcroles("{" + namespaceURI + "}" + localName);
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return an array of URI strings for available arcroles.
     */
    public static final String[] getAvailableStdArcroles(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)STANDARD_ARCROLES.get(elementURI);
        // The cached arcrole list is copied into a new array; an unknown key gives an empty array,
        // never null.
        if (objlist != null) {
            list.addAll(objlist);
        }
        String[] values = new String[list.size()];
        list.toArray(values);
        return values;
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return a list of URI strings for available arcroles.
     */
    public static final List getAvailableStdArcroleList(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)STANDARD_ARCROLES.get(elementURI);
        // A new list is returned each time, so the shared arcrole entry is never handed out.
        if (objlist != null) {
            list.addAll(objlist);
        }
        return list;
    }

    /**
     * Returns the user-defined arcroles defined in the taxnomySet and
     * is related to the concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param taxonomySet the TaxonomySet to which the arcroles belong.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the arcrole.
     * @param localName the local name of a Concept which is allowed to
     * use the arcrole.
     */
    public static final String[] getAvailableArcroles(TaxonomySet taxonomySet, String namespaceURI, String localName)
    {
        ArrayList list = new ArrayList();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Every schema of the set is visited in getAllSchemas order, and matches from all schemas
        // collect in one list.
        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            addMatchingArcroles(schema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }
    /**
     * Target namespaces of including schemas whose contents are left out of the type and
     * element-declaration lookups.
     */
    private static final Set excludedNamespaces = new HashSet(XBRL_NAMESPACES);
    
    // -----------------------------------------------------------------------------------
    // arcroles
    // -----------------------------------------------------------------------------------
    public static final String[] getAvailableArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName) {
        ArrayList arcroleList = new ArrayList();
        collectArcroles(schema,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        String[] arcroles = new String[arcroleList.size()];
        arcroleList.toArray(arcroles);
        return arcroles;
    }
    
    /**
     * The list is shared across all schemas, so an arcrole found through several schemas or trees
     * still appears once, at its first position.
     */
    public final static String[] getAvailableArcroles(XBRLDocumentList schemaList,String usedOnNamespaceURI,String usedOnLocalName) {
        ArrayList arcroleList = new ArrayList();
        int size = schemaList.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            collectArcroles(schema,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
        String[] arcroles = new String[arcroleList.size()];
        arcroleList.toArray(arcroles);
        return arcroles;
    }
    
    /**
     * Searches the schema's own tree (descendants and self) first, then other trees. Arcroles from
     * the schema's own tree therefore come before those from other trees.
     */
    private static void collectArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName,ArrayList arcroleList) {
        // descendants/self
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        int schemaCount = schemas.size();
        for(int k = 0; k < schemaCount; k++) {
            XMLSchema doc = (XMLSchema)schemas.get(k);
            addMatchingArcroles(doc,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
        // other trees
        schemas = getSchemasFromOtherTrees(schema);
        schemaCount = schemas.size();
        for(int k = 0; k < schemaCount; k++) {
            XMLSchema doc = (XMLSchema)schemas.get(k);
            addMatchingArcroles(doc,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
    }
    
    private static void addMatchingArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName,ArrayList arcroleList) {
        ArcroleTypeList ats = schema.getArcroleTypes();
        int count2 = ats.size();
        for(int l = 0; l < count2; l++) {
            ArcroleType at = ats.get(l);
            String arcroleURI = at.getArcroleURI();
            UsedOnList uses = at.getUsedOns();
            int count3 = uses.size();
            for(int m = 0; m < count3; m++) {
                UsedOn use = uses.get(m);
                // Both parts of the usedOn name must match. A match on the namespace alone or the
                // local name alone does not count.
                if(s_equals(usedOnNamespaceURI,use.getNamespaceURI())
                && s_equals(usedOnLocalName,use.getLocalName())) {
                    // One arcrole type may list several matching usedOn entries, so this check
                    // keeps it from being added more than once.
                    if(!arcroleList.contains(arcroleURI))
                        arcroleList.add(arcroleURI);
                }
            }
        }
    }
    
    // -----------------------------------------------------------------------------------
    // xlink roles
    // -----------------------------------------------------------------------------------
    
    public final static List getXLinkRolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList xlinkRoleList = new ArrayList();
        // The set mirrors the list so that the duplicate check is a hash lookup, while the list
        // keeps the insertion order.
        Set xlinkRoles = new HashSet();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getXLinkRoles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!xlinkRoles.contains(roles[j])) {
                    xlinkRoleList.add(roles[j]);
                    xlinkRoles.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getXLinkRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!xlinkRoles.contains(linkbaseRoles[k])) {
                        xlinkRoleList.add(linkbaseRoles[k]);
                        xlinkRoles.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getXLinkRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!xlinkRoles.contains(linkbaseRoles[k])) {
                        xlinkRoleList.add(linkbaseRoles[k]);
                        xlinkRoles.add(linkbaseRoles[k]);
                    }
                }
            }  
        }
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getXLinkRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!xlinkRoles.contains(primaryLinkbaseRoles[j])) {
                    xlinkRoleList.add(primaryLinkbaseRoles[j]);
                    xlinkRoles.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getXLinkRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!xlinkRoles.contains(primaryLinkbaseRoles[j])) {
                    xlinkRoleList.add(primaryLinkbaseRoles[j]);
                    xlinkRoles.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return xlinkRoleList;
    }
    
    public final static String[] getXLinkRoles(TaxonomySet taxonomySet,short linkType) {
        List xlinkRoleList = getXLinkRolesAsList(taxonomySet,linkType);
        String[] roles = new String[xlinkRoleList.size()];
        xlinkRoleList.toArray(roles);
        return roles;
    }
    
    public final static List getXLinkRolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        Set roleSet = new HashSet();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            // Every declaration in the list must be an XLinkDeclInt, or this cast throws
            // ClassCastException. A declaration whose own link type matches is taken without
            // looking at its link information.
            if((((XLinkDeclInt)xlinkDecl).getLinkType() == linkType)) {
                addLinkRole(xlinkDecl,list,roleSet);
            }
            else {
                LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
                IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();
                // only the first link information is checked
                if(linkInformationList.size() > 0) {
                    int j = 0;
                    // j is always 0 and the size was checked just above, so this tests only the
                    // first entry's link type.
                    if(j < linkInformationList.size() && linkInformationList.get(j).getLinkType() == linkType) {
                        addLinkRole(xlinkDecl,list,roleSet);
                    }
                }
                else if(isolatedLinkInformationList.size() > 0) {
                    int j = 0;
                    if(j < isolatedLinkInformationList.size()
                    && isolatedLinkInformationList.get(j).getLinkType() == linkType) {
                        addLinkRole(xlinkDecl,list,roleSet);
                    }
                }
            }
        }
        return list;
    }
    
    private final static void addLinkRole(XLinkDecl decl,List list,Set roleSet) {
        // A missing role is stored as "", so an absent role and an empty role count as one entry.
        String role = decl.getRole() != null ? decl.getRole() : "";
        if(!roleSet.contains(role)) {
            list.add(role);
            roleSet.add(role);
        }
    }
    
    public final static String[] getXLinkRoles(XBRLDocument doc,short linkType) {
        List list = getXLinkRolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    // -----------------------------------------------------------------------------------
    // arcroles
    // -----------------------------------------------------------------------------------
    
    public final static List getArcolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList arcroleList = new ArrayList();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getArcroles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!arcroleList.contains(roles[j])) {
                    arcroleList.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getArcroles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!arcroleList.contains(linkbaseRoles[k])) {
                        arcroleList.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getArcroles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!arcroleList.contains(linkbaseRoles[k])) {
                        arcroleList.add(linkbaseRoles[k]);
                    }
                }
            }
        }
        
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getArcroles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!arcroleList.contains(primaryLinkbaseRoles[j])) {
                    arcroleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }

        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getArcroles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!arcroleList.contains(primaryLinkbaseRoles[j])) {
                    arcroleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return arcroleList;
    }
    
    /**
     * Unlike the role lookup, this examines every link information of every declaration, not only
     * the first. Isolated link information is not read here.
     */
    public final static List getArcrolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
            int count = linkInformationList.size();
            for(int j = 0; j < count; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                if((linkInformation.getLinkType() == linkType))
                    addArcroleIfAbsent(linkInformation.getArc(),list);
            }
        }
        return list;
    }
    
    private final static void addArcroleIfAbsent(Arc arc,List list) {
        // A null arcrole is stored as "", so it merges with an explicit empty arcrole.
        String arcrole = arc.getArcrole() != null ? arc.getArcrole() : "";
        if(!list.contains(arcrole))
            list.add(arcrole);
    }
    
    public final static String[] getArcroles(XBRLDocument doc,short linkType) {
        List list = getArcrolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    
    // -----------------------------------------------------------------------------------
    // resource roles
    // -----------------------------------------------------------------------------------
    
    public final static List getResourceRolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList resourceRoleList = new ArrayList();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getResourceRoles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!resourceRoleList.contains(roles[j])) {
                    resourceRoleList.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getResourceRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!resourceRoleList.contains(linkbaseRoles[k])) {
                        resourceRoleList.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getResourceRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!resourceRoleList.contains(linkbaseRoles[k])) {
                        resourceRoleList.add(linkbaseRoles[k]);
                    }
                }
            }
        }
        
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getResourceRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!resourceRoleList.contains(primaryLinkbaseRoles[j])) {
                    resourceRoleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }

        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getResourceRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!resourceRoleList.contains(primaryLinkbaseRoles[j])) {
                    resourceRoleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return resourceRoleList;
    }
    
    public final static List getResourceRolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
            int count = linkInformationList.size();
            for(int j = 0; j < count; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                // Both ends of each matching arc contribute a role. A source and a destination
                // with the same role add one entry.
                if((linkInformation.getLinkType() == linkType)) {
                    addLocatorRole(linkInformation.getSrcLocator(),list);
                    addLocatorRole(linkInformation.getDestLocator(),list);
                }
            }
        }
        return list;
    }
    
    private final static void addLocatorRole(Locator locator,List list) {
        // A null locator role becomes "", as with the other role collectors.
        String locatorRole = locator.getRole() != null ? locator.getRole() : "";
        if(!list.contains(locatorRole))
            list.add(locatorRole);
    }
    
    public final static String[] getResourceRoles(XBRLDocument doc,short linkType) {
        List list = getResourceRolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    /**
     * The result always starts with the XML Schema built-in types, then the xbrl-instance types,
     * then simple types declared in the schema's tree. The first two groups appear even when the
     * tree declares nothing. Duplicates across groups are not removed.
     */
    public final static DType[] getSimpleTypes(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        
        // xsd simple types
        String targetNamespace = "http://www.w3.org/2001/XMLSchema";
        for(int i = 0; i < DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES[i];
            dtypeList.add(new DType(targetNamespace,localName));
        }
        // xbrl-instance simple types
        XMLSchema xbrlInstance = schema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
        for(int i = 0; i < DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES[i];
            if(xbrlInstance != null)
                dtypeList.add(new DType(xbrlInstance,localName));
            else
                dtypeList.add(new DType("http://www.xbrl.org/2003/instance",localName));
        }
        // simple types
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            // A schema whose including schema has no target namespace is always kept. Otherwise it
            // is skipped when that namespace is in excludedNamespaces.
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                SimpleTypeList simpleTypes = descendantAndSelfSchema.getSimpleTypes();
                int simpleCount = simpleTypes.size();
                for(int j = 0; j < simpleCount; j++) {
                    String simpleTypeName = simpleTypes.get(j).getName();
                    dtypeList.add(new DType(descendantAndSelfSchema,simpleTypeName));
                }
            }
        }
        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Starts with the xbrl-instance complex types, bound to the loaded instance schema when one is
     * available, then adds content types of kind 1 from the schema's tree.
     */
    public final static DType[] getSimpleContents(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);

        // xbrl-instance contents
        XMLSchema xbrlInstance = schema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
        for(int i = 0; i < DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES[i];
            if(xbrlInstance != null)
                dtypeList.add(new DType(xbrlInstance,localName));
            else
                dtypeList.add(new DType("http://www.xbrl.org/2003/instance",localName));
        }

        // simple contents
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ContentTypeList contentTypes = descendantAndSelfSchema.getContentTypes();
                int contentCount = contentTypes.size();
                for(int j = 0; j < contentCount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String contentTypeName = contentType.getName();
                    // Only kind 1 is taken here. getComplexContents takes kind 2, so a content
                    // type never appears in both results.
                    if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
                        dtypeList.add(new DType(descendantAndSelfSchema,contentTypeName));
                    }
                }
            }
        }

        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Unlike the simple lookups, no predefined types are prepended, so an empty tree gives an
     * empty array.
     */
    public final static DType[] getComplexContents(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        
        // complex contents
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ContentTypeList contentTypes = descendantAndSelfSchema.getContentTypes();
                int contentCount = contentTypes.size();
                for(int j = 0; j < contentCount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String contentTypeName = contentType.getName();
                    if(contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                        dtypeList.add(new DType(descendantAndSelfSchema,contentTypeName));
                    }
                }
            }
        }

        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Declarations are returned in schema order, then declaration order within each schema. No
     * deduplication is done.
     */
    public final static ElementDecl[] getElementDecls(XMLSchema schema) {
        ArrayList elementDeclList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        int size = descendantAndSelfSchemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ElementDeclList decls = descendantAndSelfSchema.getElementDecls();
                int count = decls.size();
                for(int j = 0; j < count; j++) {
                    ElementDecl elementDecl = decls.get(j);
                    elementDeclList.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] decls = new ElementDecl[elementDeclList.size()];
        elementDeclList.toArray(decls);
        return decls;
    }
    
    /**
     * Self counts as an ancestor. Each call moves one step up the base chain. The walk ends with
     * true at the first type equal to ancestorDType, and with false once getBase yields null. A
     * null argument returns false at once.
     */
    public final static boolean isAncestorOrSelf(DType ancestorDType,DType dtype) {
        if(ancestorDType == null || dtype == null)
            return false;
        if(ancestorDType.equals(dtype)) return true;
        DType base = dtype.getBase();
        return isAncestorOrSelf(ancestorDType,base);
    }

    /**
     * Collects the qualified names of attribute declarations from the given schema and every
     * schema returned by getDescendantAndSelfSchemas. Names come out in schema order, then in
     * declaration order within each schema. Duplicate names are kept, and no schemas give an empty
     * array.
     */
    public static final QName[] getAttrDeclsAsQName(final XMLSchema schema) {
        final ArrayList qNames = new ArrayList();
        final XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrDeclList attrs =
                    s.getAttrDecls();
            int l = attrs.size();
            for (int j = 0; j < l; j++) {
                final AttrDecl attr = attrs
                        .get(j);
                // The namespace is taken from getTargetNamespaceOfIncludingSchema() on the schema
                // being visited, not from the attribute itself. An attribute declared in an
                // included schema is therefore named under the namespace of the schema that
                // includes it.
                qNames.add(
                        new QName(
                                s.getTargetNamespaceOfIncludingSchema(),
                                attr.getName()));
            }
        }

        // Sized from the list so toArray fills this typed array in place. When nothing was
        // collected the result is a zero-length array, never null.
        QName[] qNameArray = new QName[qNames.size()];
        qNames.toArray(qNameArray);
        return qNameArray;
    }

    /**
     * Same walk as getAttrDeclsAsQName, but returns the declaration objects as they sit in each
     * schema's list, with duplicates kept.
     */
    public static final AttrDecl[] getAttrDecls(final XMLSchema schema) {
        final ArrayList attrDecls = new ArrayList();
        final XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrDeclList attrs =
                    s.getAttrDecls();
            int l = attrs.size();
            for (int j = 0; j < l; j++) {
                attrDecls.add(attrs.get(j));
            }
        }

        AttrDecl[] attrDeclArray = new AttrDecl[attrDecls.size()];
        attrDecls.toArray(attrDeclArray);
        return attrDeclArray;
    }

    /**
     * Gathers attribute group declarations across the schema and its descendants, in schema order
     * and then list order.
     */
    public static final AttrGroupDecl[] getAttrGroupDecls(final XMLSchema schema) {
        final ArrayList attrGroupDecls = new ArrayList();
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrGroupDeclList attrGroups =
                    s.getAttrGroupDecls();
            int l = attrGroups.size();
            for (int j = 0; j < l; j++) {
                attrGroupDecls.add(attrGroups.get(j));
            }
        }

        AttrGroupDecl[] attrGoupDeclArray =
                new AttrGroupDecl[attrGroupDecls.size()];
        attrGroupDecls.toArray(attrGoupDeclArray);
        return attrGoupDeclArray;
    }

    /**
     * Gathers model group declarations across the schema and its descendants, in schema order and
     * then list order.
     */
    public static final GroupDecl[] getGroupDecls(final XMLSchema schema) {
        final ArrayList groupDecls = new ArrayList();
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final GroupDeclList groups =
                    s.getGroupDecls();
            int l = groups.size();
            for (int j = 0; j < l; j++) {
                groupDecls.add(groups.get(j));
            }
        }

        GroupDecl[] groupDeclArray = new GroupDecl[groupDecls.size()];
        groupDecls.toArray(groupDeclArray);
        return groupDeclArray;
    }

    public static final boolean x_equals(final String url, final String otherUrl) {
        return XBRLUtils.equals(url, otherUrl);
    }

    public static final boolean s_equals(final String str1, final String str2) {
        return XBRLUtils.equals(str1, str2);
    }

    /**
     * Both strings first pass through StringUtils.getNonEmptyString. Any values that method maps
     * to the same result compare equal here even when the raw strings differ.
     */
    public static final boolean s_equals2(final String str1,
                                          final String str2) {
        return s_equals(StringUtils.getNonEmptyString(str1),
                        StringUtils.getNonEmptyString(str2));
    }

    /**
     * Null-safe. Two nulls are equal, and null against a non-null value is unequal in either
     * order. For example, (null, FALSE) gives false and (TRUE, TRUE) gives true.
     */
    public static final boolean s_equals(final Boolean b1, final Boolean b2) {
        return ((b1 != null &&
                 b1.equals(b2)) || (b1 == null &&
                                    b2 == null));
    }

    public static final boolean s_equals(final Integer int1, final Integer int2) {
        return ((int1 != null &&
                 int1.equals(int2)) || (int1 == null &&
                                        int2 == null));
    }

    /**
     * Uses BigDecimal.equals, which compares scale as well as value. So 2.0 and 2.00 are unequal
     * here, while 2.0 and 2.0 are equal.
     */
    public static final boolean s_equals(final BigDecimal bd1,
                                         final BigDecimal bd2) {
        // The identity check also makes two nulls equal before the null test below is reached.
        if (bd1 == bd2) {
            return true;
        }
        if (bd1 == null || bd2 == null) {
            return false;
        }
        return bd1.equals(bd2);
    }

    public static final boolean s_equals(final Object[] objs1,
                                         final Object[] objs2) {
        return equals(objs1, objs2);
    }

    /**
     * Arrays.equals compares element by element with equals. Nested arrays inside are compared by
     * reference, not by content. Two null arrays are equal.
     */
    public static final boolean equals(final Object[] objs1,
                                       final Object[] objs2) {
        return Arrays.equals(objs1, objs2);
    }

    /**
     * Byte-for-byte comparison. Two null arrays are equal, and null against an empty array is
     * unequal.
     */
    public static final boolean equals(final byte[] bytes1, final byte[] bytes2) {
        return Arrays.equals(bytes1, bytes2);
    }

    public static final boolean equals(final Object o1, final Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public static final boolean equals(final String str1, final String str2) {
        return XBRLUtils.equals(str1, str2);
    }

    public static final int hashCode(final Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Gives the same result as Arrays.hashCode(byte[]), so arrays that are equal under
     * equals(byte[], byte[]) hash alike. A null array gives 0 and an empty array gives 1.
     */
    public static final int hashCode(final byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int result = 1;
        final int size = bytes.length;
        for (int i = 0; i < size; i++) {
            // Bytes are signed and the int wraps on overflow without error. For example, {1, 2}
            // gives 31 * (31 * 1 + 1) + 2 = 994, and {-1} gives 31 - 1 = 30.
            result = 31 * result + bytes[i];
        }
        return result;
    }

    /**
     * Reads the fixed flag of a facet by its numeric facet type. Each type code must match the
     * subclass it is cast to, or the cast throws ClassCastException. Codes outside 0 to 9 return
     * null. A null facet throws NullPointerException.
     */
    public static final Boolean getFixed(final Facet facet) {
        Boolean fixed = null;

        // The case numbers and casts here must stay identical to those in setFixed. Otherwise a
        // value written through one method cannot be read back through the other.
        switch (facet.getFacetType()) {
            case Facet.FACET_TYPE_MIN_EXCLUSIVE:
                fixed = ((MinExclusive) facet).isFixed();
                break;
            case Facet.FACET_TYPE_MIN_INCLUSIVE:
                fixed = ((MinInclusive) facet).isFixed();
                break;
            case Facet.FACET_TYPE_MAX_EXCLUSIVE:
                fixed = ((MaxExclusive) facet).isFixed();
                break;
            case Facet.FACET_TYPE_MAX_INCLUSIVE:
                fixed = ((MaxInclusive) facet).isFixed();
                break;
            case Facet.FACET_TYPE_TOTAL_DIGITS:
                fixed = ((TotalDigits) facet).isFixed();
                break;
            case Facet.FACET_TYPE_FRACTION_DIGITS:
                fixed = ((FractionDigits) facet).isFixed();
                break;
            case Facet.FACET_TYPE_LENGTH:
                fixed = ((Length) facet).isFixed();
                break;
            case Facet.FACET_TYPE_MAX_LENGTH:
                fixed = ((MaxLength) facet).isFixed();
                break;
            case Facet.FACET_TYPE_MIN_LENGTH:
                fixed = ((MinLength) facet).isFixed();
                break;
            case Facet.FACET_TYPE_WHITE_SPACE:
                fixed = ((WhiteSpace) facet).isFixed();
                break;
            // Unknown facet types are passed over without error, so the caller gets null.
            default:
                // NOP
        }

        return fixed;
    }

    /**
     * Writes the fixed flag using the same type-code-to-subclass mapping as getFixed. Facets with
     * codes outside 0 to 9 are left unchanged without any error.
     */
    public static final void setFixed(final Facet facet, Boolean fixed) {
        // A null flag is stored as FALSE, so these facets are never handed a null.
        if (fixed == null) {
            fixed = Boolean.FALSE;
        }

        switch (facet.getFacetType()) {
            case Facet.FACET_TYPE_MIN_EXCLUSIVE:
                ((MinExclusive) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_MIN_INCLUSIVE:
                ((MinInclusive) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_MAX_EXCLUSIVE:
                ((MaxExclusive) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_MAX_INCLUSIVE:
                ((MaxInclusive) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_TOTAL_DIGITS:
                ((TotalDigits) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_FRACTION_DIGITS:
                ((FractionDigits) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_LENGTH:
                ((Length) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_MAX_LENGTH:
                ((MaxLength) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_MIN_LENGTH:
                ((MinLength) facet).setFixed(fixed);
                break;
            case Facet.FACET_TYPE_WHITE_SPACE:
                ((WhiteSpace) facet).setFixed(fixed);
                break;
            default:
                // NOP
        }
    }

    /**
     * Shorthand that passes null for filter, arcrole and role. How those nulls narrow the result
     * is decided by TaxonomySet.getRootRelationLinks.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType) {
        return getRootRelationLinks(taxonomySet, linkType, null, null);
    }

    /**
     * Passes a null filter and forwards arcrole and role unchanged.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType,
            final String arcrole, final String role) {
        return getRootRelationLinks(taxonomySet, linkType, null,
                                    arcrole, role);
    }

    /**
     * All getRootRelationLinks overloads end here and delegate to the taxonomy set.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType,
            final RelationLinkFilter filter, final String arcrole,
            final String role) {
        return taxonomySet.getRootRelationLinks(linkType, filter, arcrole, role);
    }

    public static final RelationLinkMap getRootRelationLinksMap(
            final TaxonomySet taxonomySet, final short linkType,
            final RelationLinkFilter filter, final String arcrole) {
        return taxonomySet.getRelationLinkMap(linkType, filter, arcrole);
    }

    /**
     * Copies the unfiltered root links of one type into a HashSet. Links that are equal under
     * their equals and hashCode collapse to one entry, and list order is lost. An empty list gives
     * an empty set.
     */
    public static final Set getRootRelationLinkSet(
            final TaxonomySet taxonomySet, final short linkType) {
        final Set rlSet = new HashSet();

        final LinkList rlList =
                getRootRelationLinks(taxonomySet, linkType);
        final int size = rlList.size();
        for (int i = 0; i < size; i++) {
            rlSet.add(rlList.get(i));
        }

        return rlSet;
    }

    public static final RelationLink createRelationLink(
            final TaxonomySet taxonomySet, final short linkType,
            final Anchor anchor) {
        return taxonomySet.createRelationLink(linkType, anchor);
    }

    /**
     * The link type is read from the link itself, so the link is always filed under its own type.
     */
    public static final void addRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        taxonomySet.addRootRelationLink(relationLink.getLinkType(),
                                        relationLink);
    }

    /**
     * Both the insert and the type lookup use src.getLinkType(). The type of dest is not
     * consulted.
     */
    public static final void insertRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink src,
            final RelationLink dest) {
        taxonomySet.insertRootRelationLink(src.getLinkType(), src,
                                           dest);
    }

    /**
     * Like add and insert, the list to remove from is chosen by the link's own type.
     */
    public static final boolean removeRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        return taxonomySet.removeRootRelationLink(relationLink.getLinkType(),
                                                  relationLink);
    }

    /**
     * Checks against the root links fetched with no filter, arcrole or role, so any root link of
     * the same type counts. Uses the list's contains.
     */
    public static final boolean containsRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        return getRootRelationLinks(taxonomySet,
                                    relationLink.getLinkType()).contains(relationLink);
    }

    /**
     * Resolves a DOM element declaration node to its ElementDecl. The node's schema target
     * namespace picks the schema, and the element name picks the declaration inside it.
     */
    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Node node) {
        final String targetNamespace =
                XMLUtils.getTargetNamespaceOfXMLSchema(node);
        final String elementName =
                XMLUtils.getNameOfElementDecl(node);
        // Either value missing means the node cannot be located, so null is returned instead of
        // querying with a partial key.
        if (targetNamespace == null || elementName == null) {
            return null;
        }

        final XMLSchema s =
                taxonomySet.getXMLSchema(targetNamespace);
        // Null also when the taxonomy set holds no schema for that namespace, or that schema has
        // no declaration of that name.
        return s != null ?
               s.getElementDeclByName(elementName) :
               null;
    }

    /**
     * Every getElementDecl overload that takes a schema component works the same way. It scans all
     * schemas from getAllSchemas in order and returns the first element declaration that owns the
     * component. When none matches it returns null. The cost grows with the number of schemas
     * times the number of declarations.
     */
    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final ContentType contentType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByContentType((XMLSchema) schemas.get(i),
                                                 contentType);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order for which elementHasContentType holds. Later
     * matches in the same schema are never seen.
     */
    private static final ElementDecl findElementDeclByContentType(
            final XMLSchema schema, final ContentType contentType) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasContentType(elementDecl, contentType)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final SimpleType simpleType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclBySimpleType((XMLSchema) schemas.get(i), simpleType);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the simple type.
     */
    private static final ElementDecl findElementDeclBySimpleType(
            final XMLSchema schema, final SimpleType simpleType) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasSimpleType(elementDecl, simpleType)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Facet facet) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByFacet((XMLSchema) schemas.get(i), facet);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the facet.
     */
    private static final ElementDecl findElementDeclByFacet(
            final XMLSchema schema, final Facet facet) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasFacet(elementDecl, facet)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Particle particle) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByParticle((XMLSchema) schemas.get(i),
                                              particle);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the particle.
     */
    private static final ElementDecl findElementDeclByParticle(
            final XMLSchema schema, final Particle particle) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasParticle(elementDecl, particle)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AttrDecl attrDecl) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAttrDecl((XMLSchema) schemas.get(i), attrDecl);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute declaration.
     */
    private static final ElementDecl findElementDeclByAttrDecl(
            final XMLSchema schema, final AttrDecl attrDecl) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAttrDecl(elementDecl, attrDecl)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AnyAttr anyAttr) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAnyAttr((XMLSchema) schemas.get(i), anyAttr);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute wildcard.
     */
    private static final ElementDecl findElementDeclByAnyAttr(
            final XMLSchema schema, final AnyAttr anyAttr) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAnyAttr(elementDecl, anyAttr)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AttrGroupRef attrGroupRef) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAttrGroupRef((XMLSchema) schemas.get(i),
                                                  attrGroupRef);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute group reference.
     */
    private static final ElementDecl findElementDeclByAttrGroupRef(
            final XMLSchema schema, final AttrGroupRef attrGroupRef) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAttrGroupRef(elementDecl, attrGroupRef)) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * The getContentType overloads mirror getElementDecl but scan each schema's content types. The
     * first owner found across all schemas wins, and null means no content type in any schema owns
     * the component.
     */
    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final SimpleType simpleType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeBySimpleType((XMLSchema) schemas.get(i),
                                                simpleType);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    /**
     * Returns the first content type in list order for which contentTypeHasSimpleType holds.
     */
    private static final ContentType findContentTypeBySimpleType(
            final XMLSchema schema, final SimpleType simpleType) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasSimpleType(contentType, simpleType)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final Facet facet) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByFacet((XMLSchema) schemas.get(i), facet);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByFacet(
            final XMLSchema schema, final Facet facet) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasFacet(contentType, facet)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final Particle particle) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByParticle((XMLSchema) schemas.get(i),
                                              particle);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByParticle(
            final XMLSchema schema, final Particle particle) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasParticle(contentType, particle)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final AttrDecl attrDecl) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByAttrDecl((XMLSchema) schemas.get(i), attrDecl);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByAttrDecl(
            final XMLSchema schema, final AttrDecl attrDecl) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasAttrDecl(contentType, attrDecl)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final AttrGroupRef attrGroupRef) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByAttrGroupRef((XMLSchema) schemas.get(i),
                                                  attrGroupRef);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByAttrGroupRef(
            final XMLSchema schema, final AttrGroupRef attrGroupRef) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasAttrGroupRef(contentType, attrGroupRef)) {
                return contentType;
            }
        }

        return null;
    }
  
  private static final ContentType findContentTypeByAnyAttr(final XMLSchema schema, final AnyAttr anyAttr) {
    final ContentTypeList contentTypes = schema.getContentTypes();
    int size = contentTypes.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentType = contentTypes.get(i);
      if (contentTypeHasAnyAttr(contentType, anyAttr)) {
        return contentType;
      }
    }
    return null;
  }
  
  /**
   * namespace selects the schema through the taxonomy set and typeName is the type name. The schema and the
   * schemas it includes are searched in list order, and the first match wins. A null argument or
   * an unknown schema gives null.
   */
  public static final ContentType getContentType(final TaxonomySet set, final String namespace, final String typeName) {
    if (namespace == null || typeName == null) {
      return null;
    }
    final XMLSchema xmlSchema = set.getXMLSchema(namespace);
    if (xmlSchema == null) {
      return null;
    }
    final XBRLDocumentList includedAndSelfSchemas = getIncludedAndSelfSchemas(xmlSchema);
    int size = includedAndSelfSchemas.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentType = ((XMLSchema)includedAndSelfSchemas.get(i)).getContentTypeByName(typeName);
      if (contentType != null) {
        return contentType;
      }
    }
    return null;
  }
  
  /**
   * Matches by identity against each content type's AnyAttr. The first schema in getAllSchemas
   * order that has a match wins.
   */
  public static final ContentType getContentType(final TaxonomySet set, final AnyAttr anyAttr) {
    final XBRLDocumentList allSchemas = getAllSchemas(set);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final ContentType contentTypeByAnyAttr = findContentTypeByAnyAttr((XMLSchema)allSchemas.get(i), anyAttr);
      if (contentTypeByAnyAttr != null) {
        return contentTypeByAnyAttr;
      }
    }
    return null;
  }
  
  /**
   * Returns the first global simple type, across all schemas, whose facet list contains facet.
   * Null if none does.
   */
  public static final SimpleType getSimpleType(final TaxonomySet set, final Facet facet) {
    final XBRLDocumentList allSchemas = getAllSchemas(set);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final SimpleType simpleTypeByFacet = findSimpleTypeByFacet((XMLSchema)allSchemas.get(i), facet);
      if (simpleTypeByFacet != null) {
        return simpleTypeByFacet;
      }
    }
    return null;
  }
  
  private static final SimpleType findSimpleTypeByFacet(final XMLSchema schema, final Facet facet) {
    final SimpleTypeList simpleTypes = schema.getSimpleTypes();
    int size = simpleTypes.size();
    for (int i = 0; i < size; ++i) {
      final SimpleType simpleType = simpleTypes.get(i);
      if (simpleTypeHasFacet(simpleType, facet)) {
        return simpleType;
      }
    }
    return null;
  }
  
  private static final boolean elementHasContentType(final ElementDecl elementDecl, final ContentType contentType) {
    final ContentType contentType2 = elementDecl.getContentType();
    return contentType2 == contentType;
  }
  
  /**
   * True if the element's own simple type is this one, or if any attribute of its content type
   * uses it. Comparison is by identity.
   */
  private static final boolean elementHasSimpleType(final ElementDecl elementDecl, final SimpleType simpleType) {
    final ContentType contentType = elementDecl.getContentType();
    return elementDecl.getSimpleType() == simpleType || (contentType != null && contentTypeHasSimpleType(contentType, simpleType));
  }
  
  private static final boolean elementHasFacet(final ElementDecl elementDecl, final Facet facet) {
    final ContentType contentType = elementDecl.getContentType();
    final SimpleType simpleType = elementDecl.getSimpleType();
    return (simpleType != null && simpleTypeHasFacet(simpleType, facet)) || (contentType != null && contentTypeHasFacet(contentType, facet));
  }
  
  private static final boolean elementHasParticle(final ElementDecl elementDecl, final Particle particle) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasParticle(contentType, particle);
  }
  
  private static final boolean elementHasAttrDecl(final ElementDecl elementDecl, final AttrDecl attrDecl) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAttrDecl(contentType, attrDecl);
  }
  
  private static final boolean elementHasAnyAttr(final ElementDecl elementDecl, final AnyAttr anyAttr) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAnyAttr(contentType, anyAttr);
  }
  
  private static final boolean elementHasAttrGroupRef(final ElementDecl elementDecl, final AttrGroupRef attrGroupRef) {
    final ContentType contentType = elementDecl.getContentType();
    return contentType != null && contentTypeHasAttrGroupRef(contentType, attrGroupRef);
  }
  
  private static final boolean simpleTypeHasFacet(final SimpleType simpleType, final Facet facet) {
    return simpleType.getFacets().contains(facet);
  }
  
  private static final boolean contentTypeHasSimpleType(final ContentType contentType, final SimpleType simpleType) {
    final AttrDeclList attrDecls = contentType.getAttrDecls();
    int size = attrDecls.size();
    for (int i = 0; i < size; ++i) {
      final AttrDecl attrDecl = attrDecls.get(i);
      if (attrDeclHasSimpleType(attrDecl, simpleType)) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean contentTypeHasFacet(final ContentType contentType, final Facet facet) {
    // The cast relies on content type code 1 being used only by SimpleContent instances. The
    // facets of every attribute's simple type are searched as well.
    if (contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE && simpleContentHasFacet((SimpleContent)contentType, facet)) {
      return true;
    }
    final AttrDeclList attrDecls = contentType.getAttrDecls();
    int size = attrDecls.size();
    for (int i = 0; i < size; ++i) {
      final AttrDecl attrDecl = attrDecls.get(i);
      if (attrDeclHasFacet(attrDecl, facet)) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean contentTypeHasParticle(final ContentType contentType, final Particle particle) {
    // The cast relies on content type code 2 being used only by ComplexContent instances. Any
    // other content type has no particles.
    return contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX && complexContentHasParticle((ComplexContent)contentType, particle);
  }
  
  private static final boolean contentTypeHasAttrDecl(final ContentType contentType, final AttrDecl attrDecl) {
    return contentType.getAttrDecls().contains(attrDecl);
  }
  
  private static final boolean contentTypeHasAnyAttr(final ContentType contentType, final AnyAttr anyAttr) {
    return contentType.getAnyAttr() == anyAttr;
  }
  
  private static final boolean contentTypeHasAttrGroupRef(final ContentType contentType, final AttrGroupRef attrGroupRef) {
    return contentType.getAttrGroupRefs().contains(attrGroupRef);
  }
  
  private static final boolean simpleContentHasFacet(final SimpleContent simpleContent, final Facet facet) {
    return simpleContent.getFacets().contains(facet);
  }
  
  /**
   * If there is no inline model group, the model group of the referenced group declaration is
   * searched instead.
   */
  private static final boolean complexContentHasParticle(final ComplexContent complexContent, final Particle particle) {
    ModelGroup modelGroup = complexContent.getModelGroup();
    if (modelGroup == null && complexContent.getGroupRef() != null) {
      modelGroup = complexContent.getGroupRef().getGroupDecl().getModelGroup();
    }
    return modelGroup != null && modelGroupContainsParticle(modelGroup, particle);
  }
  
  /**
   * Matches by identity, not equality. The group itself counts as containing itself, and nested
   * groups and referenced group declarations are searched depth first.
   */
  private static final boolean modelGroupContainsParticle(final ModelGroup modelGroup, final Particle particle) {
    if (modelGroup == particle) {
      return true;
    }
    final ParticleList particlesEx = modelGroup.getParticlesEx();
    int size = particlesEx.size();
    for (int i = 0; i < size; ++i) {
      final Particle particle2 = particlesEx.get(i);
      // Particles of type 7 are treated as GroupRef, and the search goes into the model group of
      // the referenced declaration.
      if (particle2.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
        if (modelGroupContainsParticle(((GroupRef)particle2).getGroupDecl().getModelGroup(), particle)) {
          return true;
        }
        continue;
      }
      else if (particle2 instanceof ModelGroup) {
        if (modelGroupContainsParticle((ModelGroup)particle2, particle)) {
          return true;
        }
        continue;
      }
      else if (particle2 == particle) {
        return true;
      }
    }
    return false;
  }
  
  private static final boolean attrDeclHasSimpleType(final AttrDecl attrDecl, final SimpleType simpleType) {
    return attrDecl.getSimpleType() == simpleType;
  }
  
  private static final boolean attrDeclHasFacet(final AttrDecl attrDecl, final Facet facet) {
    final SimpleType simpleType = attrDecl.getSimpleType();
    return simpleType != null && simpleTypeHasFacet(simpleType, facet);
  }
  
  /**
   * Every child must have at least one link information entry in this link. A link with no
   * children is valid.
   */
  public static final boolean hasValidChildren(final RelationLink relationLink) {
    final LinkList children = relationLink.getChildren();
    int size = children.size();
    for (int i = 0; i < size; ++i) {
      final RelationLink relationLink2 = (RelationLink)children.get(i);
      if (relationLink.getLinkInformationList(relationLink2).size() == 0) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Tries s + "_" + n and, while checkRoleType throws XBRLDataException, retries with n + 1. With
   * s = "RT" and n = 1, "RT_1" is tried first, then "RT_2", and so on. Each taken id adds one
   * level of recursion. The owner schema must be an XMLSchemaImpl, or the cast fails.
   */
  public static String getUniqueId(final RoleType roleType, final String s, final int n) {
    final String string = s + "_" + n;
    try {
      ((XMLSchemaImpl)roleType.getOwnerXMLSchema()).checkRoleType(roleType, string);
    }
    catch (XBRLDataException ex) {
      return getUniqueId(roleType, s, n + 1);
    }
    return string;
  }
  
  /**
   * Same scheme as the RoleType overload, checked with checkArcroleType. With s = "ART", the ids
   * run "ART_1", "ART_2" and so on.
   */
  public static String getUniqueId(final ArcroleType arcroleType, final String s, final int n) {
    final String string = s + "_" + n;
    try {
      ((XMLSchemaImpl)arcroleType.getOwnerXMLSchema()).checkArcroleType(arcroleType, string);
    }
    catch (XBRLDataException ex) {
      return getUniqueId(arcroleType, s, n + 1);
    }
    return string;
  }
  
  /**
   * roleURI is checked as a URI before anything is created. usedOnQName is split into a namespace URI and a local
   * name for the single UsedOn. A null id gets a generated "RT_n" id. A null or empty value leaves
   * the role type without a definition.
   */
  public static final RoleType createRoleType(final XMLSchema xmlSchema, final String roleURI, final String usedOnQName, final String id, final String value) {
    URIUtils.checkURI(roleURI);
    final String namespaceURI = getNamespaceURI(usedOnQName);
    final String localName = getLocalName(usedOnQName);
    final RoleType roleType = xmlSchema.createRoleType(roleURI);
    final UsedOn usedOn = xmlSchema.createUsedOn(namespaceURI, localName);
    roleType.addUsedOn(usedOn);
    String uniqueId = id;
    if (uniqueId == null) {
      uniqueId = getUniqueId(roleType, "RT", 1);
    }
    roleType.setId(uniqueId);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      roleType.setDefinition(definition);
    }
    return roleType;
  }
  
  /**
   * Rebuilds the role type inside xmlSchema, recreating each UsedOn there. The id is copied
   * unchanged and is not passed through getUniqueId. An empty definition text is dropped.
   */
  public static final RoleType copyRoleType(final XMLSchema xmlSchema, final RoleType roleType) {
    final String roleURI = roleType.getRoleURI();
    final String id = roleType.getId();
    String value = null;
    if (roleType.getDefinition() != null) {
      value = roleType.getDefinition().getValue();
    }
    final RoleType roleType2 = xmlSchema.createRoleType(roleURI);
    final UsedOnList usedOns = roleType.getUsedOns();
    int size = usedOns.size();
    for (int i = 0; i < size; ++i) {
      final UsedOn usedOn = usedOns.get(i);
      final UsedOn usedOn2 = xmlSchema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
      roleType2.addUsedOn(usedOn2);
    }
    roleType2.setId(id);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      roleType2.setDefinition(definition);
    }
    return roleType2;
  }
  
  /**
   * cyclesAllowed is passed to createArcroleType as the cycles-allowed value. A null id gets a generated
   * "ART_n" id. Otherwise this follows createRoleType.
   */
  public static final ArcroleType createArcroleType(final XMLSchema xmlSchema, final String arcroleURI, final String usedOnQName, final String cyclesAllowed, final String id, final String value) {
    URIUtils.checkURI(arcroleURI);
    final String namespaceURI = getNamespaceURI(usedOnQName);
    final String localName = getLocalName(usedOnQName);
    final ArcroleType arcroleType = xmlSchema.createArcroleType(arcroleURI, cyclesAllowed);
    final UsedOn usedOn = xmlSchema.createUsedOn(namespaceURI, localName);
    arcroleType.addUsedOn(usedOn);
    String uniqueId = id;
    if (uniqueId == null) {
      uniqueId = getUniqueId(arcroleType, "ART", 1);
    }
    arcroleType.setId(uniqueId);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      arcroleType.setDefinition(definition);
    }
    return arcroleType;
  }
  
  /**
   * Same as copyRoleType, with cyclesAllowed carried over as well.
   */
  public static final ArcroleType copyArcroleType(final XMLSchema xmlSchema, final ArcroleType arcroleType) {
    final String arcroleURI = arcroleType.getArcroleURI();
    final String cyclesAllowed = arcroleType.getCyclesAllowed();
    final String id = arcroleType.getId();
    String value = null;
    if (arcroleType.getDefinition() != null) {
      value = arcroleType.getDefinition().getValue();
    }
    final ArcroleType arcroleType2 = xmlSchema.createArcroleType(arcroleURI, cyclesAllowed);
    final UsedOnList usedOns = arcroleType.getUsedOns();
    int size = usedOns.size();
    for (int i = 0; i < size; ++i) {
      final UsedOn usedOn = usedOns.get(i);
      final UsedOn usedOn2 = xmlSchema.createUsedOn(usedOn.getNamespaceURI(), usedOn.getLocalName());
      arcroleType2.addUsedOn(usedOn2);
    }
    arcroleType2.setId(id);
    if (value != null && value.length() > 0) {
      final Definition definition = xmlSchema.createDefinition();
      definition.setValue(value);
      arcroleType2.setDefinition(definition);
    }
    return arcroleType2;
  }
  
  /**
   * Global means listed among the owner schema's top-level declarations. The isGlobal overloads
   * below apply the same rule to their own lists.
   */
  public static final boolean isGlobal(final ElementDecl elementDecl) {
    return elementDecl.getOwnerXMLSchema().getElementDecls().contains(elementDecl);
  }
  
  public static final boolean isGlobal(final GroupDecl groupDecl) {
    return groupDecl.getOwnerXMLSchema().getGroupDecls().contains(groupDecl);
  }
  
  public static final boolean isGlobal(final SimpleType simpleType) {
    return simpleType.getOwnerXMLSchema().getSimpleTypes().contains(simpleType);
  }
  
  /**
   * Only SimpleType and ContentType are checked against their schema's top-level lists. Any other
   * DerivedType is never global.
   */
  public static final boolean isGlobal(final DerivedType derivedType) {
    final XMLSchema ownerXMLSchema = derivedType.getOwnerXMLSchema();
    if (derivedType instanceof SimpleType) {
      if (ownerXMLSchema.getSimpleTypes().contains((SimpleType)derivedType)) {
        return true;
      }
    }
    else if (derivedType instanceof ContentType && ownerXMLSchema.getContentTypes().contains((ContentType)derivedType)) {
      return true;
    }
    return false;
  }
  
  public static final boolean isGlobal(final AttrDecl attrDecl) {
    return attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl);
  }
  
  public static final boolean isGlobal(final AttrGroupDecl attrGroupDecl) {
    return attrGroupDecl.getOwnerXMLSchema().getAttrGroupDecls().contains(attrGroupDecl);
  }
  
  /**
   * Tells whether elementDecl2 reaches elementDecl through its chain of substitution groups. A
   * declaration with no substitution group never derives from anything.
   */
  public static boolean isDerivedElementDecl(final ElementDecl elementDecl, final ElementDecl elementDecl2) {
    final String substitutionGroupNamespaceURI = elementDecl2.getSubstitutionGroupNamespaceURI();
    final String substitutionGroupLocalName = elementDecl2.getSubstitutionGroupLocalName();
    if (substitutionGroupNamespaceURI == null || substitutionGroupLocalName == null) {
      return false;
    }
    if (elementDecl2.canSubstituteElement(elementDecl.getNamespace(), elementDecl.getName())) {
      return true;
    }
    // A chain that ends in the XBRL instance namespace is not followed further. It matches only
    // when elementDecl itself belongs to that namespace and has the same local name.
    if ("http://www.xbrl.org/2003/instance".equals(substitutionGroupNamespaceURI)) {
      return "http://www.xbrl.org/2003/instance".equals(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()) && substitutionGroupLocalName.equals(elementDecl.getName());
    }
    final XMLSchema xmlSchemaByTargetNamespace = getXMLSchemaByTargetNamespace(elementDecl2.getOwnerXMLSchema().getOwnerTaxonomySet(), substitutionGroupNamespaceURI);
    if (xmlSchemaByTargetNamespace == null) {
      return false;
    }
    final ElementDecl elementDeclByName = xmlSchemaByTargetNamespace.getElementDeclByName(substitutionGroupLocalName);
    if (elementDeclByName == null) {
      return false;
    }
    if (elementDeclByName == elementDecl) {
      return true;
    }
    // Follows the chain one step up, from the head of elementDecl2's substitution group.
    return isDerivedElementDecl(elementDecl, elementDeclByName);
  }
  
  /**
   * Adds, without clearing collection first, every concrete item or tuple declaration in the
   * taxonomy set that derives from elementDecl. Whether duplicates collapse depends on the
   * Collection passed in.
   */
  public static void getAllDerivedElementDecls(final ElementDecl elementDecl, final Collection collection) {
    final TaxonomySet ownerTaxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
    final XBRLDocumentList allSchemas = getAllSchemas(ownerTaxonomySet);
    int size = allSchemas.size();
    for (int i = 0; i < size; ++i) {
      final XMLSchema xmlSchema = (XMLSchema)allSchemas.get(i);
      final ElementDeclList elementDecls = xmlSchema.getElementDecls();
      int size2 = elementDecls.size();
      for (int j = 0; j < size2; ++j) {
        final ElementDecl elementDecl2 = elementDecls.get(j);
        if (!elementDecl2.isAbstract() && (elementDecl2.isItemDecl() || elementDecl2.isTupleDecl()) && isDerivedElementDecl(elementDecl, elementDecl2)) {
          collection.add(elementDecl2);
        }
      }
    }
  }
  
  /**
   * Moves the declarations whose role appears in array to the front, in array order; entries with
   * other roles keep their relative order after them. n counts the declarations already placed,
   * and the search starts there so placed entries are not matched again. The size is read again on
   * every pass because insertXLinkDecl changes the list while it is being walked.
   */
  public static final void sortXLinkDecl(final XBRLDocument xbrlDocument, final String[] array) {
    final XLinkDeclList xLinkDecls = xbrlDocument.getXLinkDecls();
    int n = 0;
    for (int i = 0; i < array.length; ++i) {
      final String s = array[i];
      for (int j = n; j < xLinkDecls.size(); ++j) {
        final XLinkDecl xLinkDecl = xLinkDecls.get(j);
        if (s_equals(xLinkDecl.getRole(), s)) {
          xbrlDocument.insertXLinkDecl(xLinkDecl, xLinkDecls.get(n++));
        }
      }
    }
  }
  
  public static String getQName(final XBRLDocument xbrlDocument, final ElementDecl elementDecl) {
    return getQName(xbrlDocument, elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), elementDecl.getName());
  }
  
  /**
   * A null prefix means s is not declared in the document, so the name is written as "{" + s + "}"
   * + str. An empty prefix is the default namespace, so the local name stands alone. Otherwise,
   * with prefix "xbrli" and str "item", the result is "xbrli:item".
   */
  public static String getQName(final XBRLDocument xbrlDocument, final String s, final String str) {
    final String namespacePrefix = xbrlDocument.getNamespacePrefix(s);
    if (namespacePrefix == null) {
      return "{" + s + "}" + str;
    }
    if (namespacePrefix.length() == 0) {
      return str;
    }
    return namespacePrefix + ":" + str;
  }
  
  public static final RoleType getRoleTypeByRoleURI(final XMLSchema xmlSchema, final String s) {
    final XBRLDocumentList descendantsAndSelf = getDescendantAndSelfSchemas(xmlSchema);
    int size = descendantsAndSelf.size();
    for (int i = 0; i < size; ++i) {
      final RoleType roleTypeByRoleURI = ((XMLSchema)descendantsAndSelf.get(i)).getRoleTypeByRoleURI(s);
      if (roleTypeByRoleURI != null) {
        return roleTypeByRoleURI;
      }
    }
    return null;
  }
  
  /**
   * Only primary schemas and their descendants are searched, in list order. The first role type
   * with this URI is returned.
   */
  public static final RoleType getRoleTypeByRoleURI(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      final RoleType roleTypeByRoleURI = getRoleTypeByRoleURI((XMLSchema)primarySchemas.get(i), s);
      if (roleTypeByRoleURI != null) {
        return roleTypeByRoleURI;
      }
    }
    return null;
  }
  
  public static final ArcroleType getArcroleTypeByArcroleURI(final XMLSchema xmlSchema, final String s) {
    final XBRLDocumentList descendantsAndSelf = getDescendantAndSelfSchemas(xmlSchema);
    int size = descendantsAndSelf.size();
    for (int i = 0; i < size; ++i) {
      final ArcroleType arcroleTypeByArcroleURI = ((XMLSchema)descendantsAndSelf.get(i)).getArcroleTypeByArcroleURI(s);
      if (arcroleTypeByArcroleURI != null) {
        return arcroleTypeByArcroleURI;
      }
    }
    return null;
  }
  
  /**
   * Only primary schemas and their descendants are searched, in list order. The first arcrole type
   * with this URI is returned.
   */
  public static final ArcroleType getArcroleTypeByArcroleURI(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      final ArcroleType arcroleTypeByArcroleURI = getArcroleTypeByArcroleURI((XMLSchema)primarySchemas.get(i), s);
      if (arcroleTypeByArcroleURI != null) {
        return arcroleTypeByArcroleURI;
      }
    }
    return null;
  }
  
  /**
   * True if any primary schema has a preferred label for s.
   */
  public static boolean hasPreferredLabel(final TaxonomySet set, final String s) {
    final XBRLDocumentList primarySchemas = set.getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; ++i) {
      if (hasPreferredLabel(primarySchemas.get(i), s)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Each top-level call starts the search with an empty Stack.
   */
  public static boolean hasPreferredLabel(final XBRLDocument xbrlDocument, final String s) {
    return hasPreferredLabelInDocument(xbrlDocument, s, new Stack());
  }

    /**
     * Searches the document, its included and base schemas and its linkbases for the preferred label role.
     * The stack holds the documents being visited, so that cyclic references end the search.
     */
    private static boolean hasPreferredLabelInDocument(XBRLDocument doc, String preferredLabelRole, Stack stack)
    {
        // The stack holds only the documents on the current path, not every document seen so far.
        // A cycle ends here with false. A document reached again by a different branch is searched
        // again.
        if(stack.contains(doc))
        {
            return(false);
        }
        
        stack.push(doc);
        
        try
        {
            // Only document type 2 is treated as a schema and type 3 as a linkbase. Any other type
            // skips straight to the linkbase search below.
            if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
            {
                XMLSchema xmlSchema = (XMLSchema)doc;
                
                XLinkDeclList xLinkDecls = xmlSchema.getXLinkDecls();
                int size = xLinkDecls.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabel(xLinkDecls.get(i),preferredLabelRole))
                    {
                        return(true);
                    }
                }
                
                XBRLDocumentList schemas = xmlSchema.getIncludedSchemas();
                size = schemas.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabelInDocument(schemas.get(i),preferredLabelRole,stack))
                    {
                        return(true);
                    }
                }
                
                schemas = xmlSchema.getBaseSchemas();
                size = schemas.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabelInDocument(schemas.get(i),preferredLabelRole,stack))
                    {
                        return(true);
                    }
                }
            }
            else if(doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
            {
                Linkbase linkbase = (Linkbase)doc;
                
                XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
                int size = xLinkDecls.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabel(xLinkDecls.get(i),preferredLabelRole))
                    {
                        return(true);
                    }
                }
            }
            
            // Both linkbase groups are searched for every document type, after the declarations
            // and schemas above. A hit in an earlier group ends the search before the later ones.
            XBRLDocumentList linkbases = doc.getLinkbases((short)1);
            int size = linkbases.size();
            for(int i = 0; i < size; i++)
            {
                if(hasPreferredLabelInDocument(linkbases.get(i),preferredLabelRole,stack))
                {
                    return(true);
                }
            }
            
            linkbases = doc.getLinkbases((short)0);
            size = linkbases.size();
            for(int i = 0; i < size; i++)
            {
                if(hasPreferredLabelInDocument(linkbases.get(i),preferredLabelRole,stack))
                {
                    return(true);
                }
            }
            
            return(false);
        }
        finally
        {
            // Popping in finally keeps the stack balanced even on an early return or an exception.
            // Without it, a document that was already left would still count as "in progress" and
            // be skipped by later branches.
            stack.pop();
        }
    }
    
    public static boolean hasPreferredLabel(XLinkDecl xlinkDecl, String preferredLabelRole)
    {
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
        int size = linkInformationList.size();
        for(int i = 0; i < size; i++)
        {
            Arc arc = linkInformationList.get(i).getArc();
            // Only arcs of type 1 are cast to PresentationArc and checked. All other arcs are
            // ignored.
            if(arc.getArcType() == 1)
            {
                // The role is the receiver of equals, so preferredLabelRole must not be null. An
                // arc without a preferred label simply does not match.
                if(preferredLabelRole.equals(((PresentationArc)arc).getPreferredLabel()))
                {
                    return(true);
                }
            }
        }
        
        return(false);
    }

    /**
     * Copies specified item.
     */
    public static void copyItem(Item source, Item dest)
    {
        dest.setContext(source.getContext());
        // The source's declaration decides the branch, and dest is cast to the same kind. A dest
        // of a different kind than the source throws ClassCastException.
        if(source.getElementDecl().isNumericItemDecl())
        {
            NumericItem snitem = (NumericItem)source;
            NumericItem dnitem = (NumericItem)dest;
            // Precision and decimals are cleared before the value is touched and restored only at
            // the end, after the value and unit. Keep this order when adding fields.
            dnitem.setPrecision(null);
            dnitem.setDecimals(null);
            if(source.getElementDecl().isFractionItemDecl())
            {
                // The destination is first reset to non-nil with no numerator and denominator. The
                // source's nil flag and values are then applied on that cleared state.
                dest.setNil(false);
                dnitem.setNumerator(null);
                dnitem.setDenominator(null);
                dest.setNil(source.isNil());
                dnitem.setNumerator(snitem.getNumerator());
                dnitem.setDenominator(snitem.getDenominator());
                dest.setNilSpecified(source.isNilSpecified());
            }
            else
            {
                // Same reset-then-apply order as the fraction branch, using the single specified
                // value instead.
                dest.setNil(false);
                dest.setSpecifiedValue(null);
                dest.setNil(source.isNil());
                dest.setSpecifiedValue(source.getSpecifiedValue());
                dest.setNilSpecified(source.isNilSpecified());
            }
            dnitem.setUnit(snitem.getUnit());
            dnitem.setPrecision(snitem.getPrecision());
            dnitem.setDecimals(snitem.getDecimals());
        }
        else
        {
            // In this branch nilSpecified is set before the value, unlike the numeric branches,
            // where it comes after.
            dest.setNil(false);
            dest.setSpecifiedValue(null);
            dest.setNil(source.isNil());
            dest.setNilSpecified(source.isNilSpecified());
            dest.setSpecifiedValue(source.getSpecifiedValue());
            NonNumericItem snnnitem = (NonNumericItem)source;
            NonNumericItem dnnnitem = (NonNumericItem)dest;
            dnnnitem.setLanguage(snnnitem.getLanguage());
        }
    }
    
    public static final void copyRelationLinkToContentModel(RelationLink parent, String parentRoleURI, String arcRoleURI)
    {
        Anchor anchor = parent.getAnchor();
        
        // Only anchors of type 1, cast to ElementDecl, are handled. A parent with no anchor or
        // another anchor type leaves everything unchanged.
        if(anchor == null || anchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL)
        {
            return;
        }
        
        ElementDecl elementDecl = (ElementDecl)anchor;
        
        // Only tuple declarations get a rebuilt content model. For other elements the method
        // returns before anything is modified.
        if(!elementDecl.isTupleDecl())
        {
            return;
        }
        
        XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
        // The declaration's current type is dropped. It is replaced by a new complex content
        // holding an empty sequence, so any previous content model is lost even if no children are
        // added.
        elementDecl.setType(null,null);
        
        ComplexContent complexContent = xmlSchema.createComplexContent();
        elementDecl.setContentType(complexContent);
        
        Sequence sequence = xmlSchema.createSequence();
        complexContent.setModelGroup(sequence);
        
        // The sequence order follows the order of the children returned for the given parent role
        // and arc role. With no children, the tuple ends up with an empty sequence.
        LinkList group = parent.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING,parentRoleURI, arcRoleURI);
        
        int size = group.size();
        for(int i = 0; i < size; i++)
        {
            RelationLink relationLink = (RelationLink)group.get(i);
            anchor = relationLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)
            {
                elementDecl = (ElementDecl)anchor;
                // A child is added as an element reference only if it is declared in this schema
                // or one of its descendant schemas. Children declared elsewhere, or with
                // non-element anchors, are silently left out.
                if(xmlSchema.getDescendantAndSelfSchemas().contains(elementDecl.getOwnerXMLSchema()))
                {
                    sequence.addParticle(xmlSchema.createElementRef(elementDecl));
                }
            }
        }
    }
    
    /**
     * Declarations from all schemas are merged into a HashSet. Duplicates collapse by equals and
     * hashCode, and the result has no defined order.
     */
    public static Set getAllElementDeclSet(TaxonomySet taxonomySet)
    {        
        Set set = new HashSet();
        
        XBRLDocumentList xmlSchemas = getAllSchemas(taxonomySet);
        
        int size = xmlSchemas.size();
        for(int i = 0; i < size; i++)
        {
            ElementDeclList elementDeclList = ((XMLSchema)xmlSchemas.get(i)).getElementDecls();
            
            int size2 = elementDeclList.size();
            for(int j = 0; j < size2; j++)
            {
                set.add(elementDeclList.get(j));
            }
        }
        
        return(set);
    
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XBRLDocumentList list, XBRLDocument member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ElementDeclList list, ElementDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(SimpleTypeList list, SimpleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ContentTypeList list, ContentType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(RoleTypeList list, RoleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ArcroleTypeList list, ArcroleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(LinkInformationList list, LinkInformation member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XLinkDeclList list, XLinkDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ResourceList list, Resource member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XSDocumentationList list, XSDocumentation member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(PartList list, Part member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(GroupDeclList list, GroupDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(AttrDeclList list, AttrDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(AttrGroupDeclList list, AttrGroupDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    public static final String getLinkSuffix(short type)
    {
        // type is used directly as an index into linkTypeNames, so only 0 to 6 are valid; anything
        // else throws ArrayIndexOutOfBoundsException. For example, 1 gives "presentation" and 6
        // gives "footnote".
        return(linkTypeNames[type]);
    }
    
    public static final String getLinkFileName(String schemaHref, short type)
    {
        return(getLinkFileName(schemaHref,type,null));
    }
    
    public static final String getLinkFileName(String schemaHref, short type, String sequence)
    {
        return(getLinkFileName(schemaHref,type,sequence,null));
    }
    
    public static final String getLinkFileName(String schemaHref, short type, String sequence, String language)
    {
        // Only the last path segment of schemaHref is kept, as returned by File.getName.
        String schemaName = new File(schemaHref).getName();
        
        // Only the text after the last dot is removed. "a.b.xsd" becomes "a.b", and a name without
        // a dot is kept whole.
        int sufxBgn = schemaName.lastIndexOf('.');
        
        if(sufxBgn < 0)
        {
            sufxBgn = schemaName.length();
        }
        
        schemaName = schemaName.substring(0,sufxBgn);
        
        String linkName = getLinkSuffix(type);
        
        // The language comes before the sequence, and each is added only when non-null. For
        // example, "dir/abc.xsd" with type 2, sequence "01" and language "en" gives
        // "abc-calculation-en-01.xml". With both null it gives "abc-calculation.xml".
        return(new StringBuffer().append(schemaName).append('-').append(linkName).append((language != null) ? "-"+language : "").append((sequence != null) ? "-"+sequence : "").append(".xml").toString());
    }
    
    /**
     * Gets the relation links and resource links that refer to the specified element declaration.
     */
    public final static Link[] getReferringLinks(ElementDecl elementDecl)
    {
        TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        LinkList rootPresentationLinks = taxonomySet.getRootPresentationLinks();
        LinkList rootCalculationLinks = taxonomySet.getRootCalculationLinks();
        LinkList rootDefinitionLinks = taxonomySet.getRootDefinitionLinks();
        ResourceLink labelLink = taxonomySet.getLabelLink();
        ResourceLink referenceLink = taxonomySet.getReferenceLink();
        
        // The result lists presentation, calculation and definition links first, in that order,
        // then the label link, then the reference link.
        retval.addAll(getRelationLinksByAnchor(rootPresentationLinks, elementDecl));
        retval.addAll(getRelationLinksByAnchor(rootCalculationLinks, elementDecl));
        retval.addAll(getRelationLinksByAnchor(rootDefinitionLinks, elementDecl));
        // contains uses equals, so a label link already in the result is not added again.
        if((labelLink.getResources(elementDecl)).size() > 0 && !retval.contains(labelLink))
        {
            retval.add(labelLink);
        }
        // The reference link is added when it holds resources for the declaration. Otherwise it is
        // added when referring parts exist. At most one of these two checks adds it.
        if((referenceLink.getResources(elementDecl)).size() > 0 && !retval.contains(referenceLink))
        {
            retval.add(referenceLink);
        }
        else if(getReferringParts(elementDecl).length > 0 && !retval.contains(referenceLink))
        {
            retval.add(referenceLink);
        }
        
        Link[] links = new Link[retval.size()];
        retval.toArray(links);
        
        return links;
    }
    
    /**
     * Gets relation links whose anchors are specified elementDecl.
     */
    private final static List getRelationLinksByAnchor(LinkList linkList, ElementDecl elementDecl)
    {
        List retval = new ArrayList();
        
        for(int i=0,size =linkList.size(); i<size; i++)
        {
            // Each entry is cast to RelationLink; a non-relation link in the list throws
            // ClassCastException. Null results are skipped, and duplicates are removed within this
            // one list only.
            RelationLink link = ((RelationLink)linkList.get(i)).getRelationLinkByAnchor(elementDecl);
            if(link != null && !retval.contains(link))
            {
                retval.add(link);
            }
        }
        
        return retval;
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        // The substitution group is compared against the target namespace of the including schema,
        // not a namespace read from the declaration itself.
        String targetNamespaceOfIncludingSchema = ownerSchema.getTargetNamespaceOfIncludingSchema();
        String referencedElementDeclName = referencedElementDecl.getName();
        
        List retval = new ArrayList();
        
        // Every schema of the taxonomy set is scanned. The cost grows with the total number of
        // declarations in the set, not with the number of actual references.
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = elementDecls.get(j);
                
                // A declaration is reported if its substitution group names the referenced
                // element, or if its content model contains it. Each match is added once, since
                // every declaration is checked once.
                if((s_equals(elementDecl.getSubstitutionGroupNamespaceURI(),targetNamespaceOfIncludingSchema) && s_equals(elementDecl.getSubstitutionGroupLocalName(),referencedElementDeclName))
                ||
                containsAsContentModel(elementDecl,referencedElementDecl))
                {
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return group declarations
     */
    public static final GroupDecl[] getReferringGroupDecls(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            GroupDeclList groupDecls = ((XMLSchema)xmlschemas.get(i)).getGroupDecls();
            for(int j = 0, jsize = groupDecls.size(); j < jsize; j++)
            {
                GroupDecl groupDecl = groupDecls.get(j);
                
                if(containsAsContentModel(groupDecl, referencedElementDecl))
                {
                    retval.add(groupDecl);
                }
            }
        }
        
        GroupDecl[] groupDecls = new GroupDecl[retval.size()];
        retval.toArray(groupDecls);
        
        return(groupDecls);
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return complex content types
     */
    public static final DerivedType[] getReferringTypes(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        // Same scan as above, but over content types instead of element declarations.
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ContentTypeList contentTypes = ((XMLSchema)xmlschemas.get(i)).getContentTypes();
            for(int j = 0, jsize = contentTypes.size(); j < jsize; j++)
            {
                ContentType contentType = contentTypes.get(j);
                
                // Only content types of kind 2 are cast to ComplexContent and checked. Others are
                // never reported.
                if(contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX)
                {
                    if(containsAsContentModel((ComplexContent)contentType, referencedElementDecl))
                    {
                        retval.add(contentType);
                    }
                }
            }
        }
        
        // toArray into a DerivedType array throws ArrayStoreException if a collected content type
        // is not a DerivedType.
        DerivedType[] derivedTypes = new DerivedType[retval.size()];
        retval.toArray(derivedTypes);
        
        return(derivedTypes);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = elementDecls.get(j);
                
                if(containsAsContentModel(elementDecl, referencedGroupDecl))
                {
                    // The result follows schema order, then declaration order within each schema.
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return group declarations
     */
    public static final GroupDecl[] getReferringGroupDecls(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            GroupDeclList groupDecls = ((XMLSchema)xmlschemas.get(i)).getGroupDecls();
            for(int j = 0, jsize = groupDecls.size(); j < jsize; j++)
            {
                GroupDecl groupDecl = groupDecls.get(j);
                
                if(containsAsContentModel(groupDecl, referencedGroupDecl))
                {
                    retval.add(groupDecl);
                }
            }
        }
        
        GroupDecl[] groupDecls = new GroupDecl[retval.size()];
        retval.toArray(groupDecls);
        
        return(groupDecls);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return complex content types
     */
    public static final DerivedType[] getReferringTypes(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ContentTypeList contentTypes = ((XMLSchema)xmlschemas.get(i)).getContentTypes();
            for(int j = 0, jsize = contentTypes.size(); j < jsize; j++)
            {
                ContentType contentType = contentTypes.get(j);
                
                if(contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX)
                {
                    if(containsAsContentModel((ComplexContent)contentType, referencedGroupDecl))
                    {
                        retval.add(contentType);
                    }
                }
            }
        }
        
        DerivedType[] derivedTypes = new DerivedType[retval.size()];
        retval.toArray(derivedTypes);
        
        return(derivedTypes);
    }

    /**
     * Gets references to the attribute declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(AttrDecl referencedAttrDecl)
    {
        XMLSchema ownerSchema = referencedAttrDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = elementDecls.get(j);
                
                // Attribute references are looked up only in element declarations here. Types and
                // groups are not scanned by this method.
                if(containsAsContentModel(elementDecl, referencedAttrDecl))
                {
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }

  // Names of the link kinds
  private static final String[] LINK_KIND_NAMES = {"user", "presentation", "calculation", "definition", "label",
      "reference", "footnote"};


  /**
   * Scans every attribute group in all schemas of the owning taxonomy set. Returns an empty array,
   * never null, when nothing refers to ad.
   */
  public static final AttrGroupDecl[] getReferringAttrGroupDecls(AttrDecl ad)
  {

    TaxonomySet ts = ad.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      AttrGroupDeclList agdl = xs.getAttrGroupDecls();
      for (int j = 0, m = agdl.size(); j < m; j++) {
        AttrGroupDecl agd = agdl.get(j);
        if (containsAsContentModel(agd, ad)) {
          result.add(agd);
        }
      }
    }
    AttrGroupDecl[] resultList = new AttrGroupDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Scans every content type in all schemas of the owning taxonomy set. The result keeps schema
   * order and may be empty, but never null.
   */
  public static final DerivedType[] getReferringTypes(AttrDecl ad)
  {
    TaxonomySet ts = ad.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType type = ctl.get(j);
        if (containsAsContentModel(type, ad)) {
          result.add(type);
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Finds element declarations whose type, simple-type base or complex-type base is this type,
   * matched by namespace and local name. It also finds those with an attribute of this type. The
   * namespace is the target namespace of the including schema, so a type from an included schema
   * resolves under its includer's namespace.
   */
  public static final ElementDecl[] getReferringElementDecls(DerivedType type)
  {
    XMLSchema xs = type.getOwnerXMLSchema();

    TaxonomySet ts = xs.getOwnerTaxonomySet();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = type.getName();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);
      ElementDeclList edl = xs.getElementDecls();
      for (int j = 0, m = edl.size(); j < m; j++) {
        ElementDecl ed = edl.get(j);
        if (s_equals(ed.getTypeNamespaceURI(), nsuri) &&
            s_equals(ed.getTypeLocalName(), lname)) {
          result.add(ed);
        }
        else
          if (ed.getSimpleType() != null) {
            SimpleType st = ed.getSimpleType();
            if (s_equals(st.getBaseNamespaceURI(), nsuri) &&
                s_equals(st.getBaseLocalName(), lname)) {
              result.add(ed);
            }
          }
          else
            if (ed.getContentType() != null) {
              ContentType ct = ed.getContentType();
              if (s_equals(ct.getBaseNamespaceURI(), nsuri) &&
                  s_equals(ct.getBaseLocalName(), lname)) {
                result.add(ed);
              }
              else {
                // Attribute types are checked only when the content type's base does not already
                // match.
                AttrDeclList adl = ct.getAttrDecls();
                for (int k = 0, kk = adl.size(); k < kk; k++) {
                  AttrDecl ad = adl.get(k);
                  if (s_equals(ad.getTypeNamespaceURI(), nsuri) &&
                      s_equals(ad.getTypeLocalName(), lname)) {
                    result.add(ed);
                  }
                }
              }
            }
      }
    }
    ElementDecl[] resultList = new ElementDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Lists attribute groups in any schema of the taxonomy set whose content model contains ag. The
   * result is empty when there are none.
   */
  public static final AttrGroupDecl[] getReferringAttrGroupDecls(AttrGroupDecl ag)
  {
    TaxonomySet ts = ag.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      AttrGroupDeclList agdl = xs.getAttrGroupDecls();
      for (int j = 0, m = agdl.size(); j < m; j++) {
        AttrGroupDecl agd = agdl.get(j);
        if (containsAsContentModel(agd, ag)) {
          result.add(agd);
        }
      }
    }
    AttrGroupDecl[] resultList = new AttrGroupDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }

  /**
   * Lists content types in any schema of the taxonomy set whose content model contains ag.
   */
  public static final DerivedType[] getReferringTypes(AttrGroupDecl ag)
  {
    XMLSchema xs = ag.getOwnerXMLSchema();
    TaxonomySet ts = xs.getOwnerTaxonomySet();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType ct = ctl.get(j);
        if (containsAsContentModel(ct, ag)) {
          result.add(ct);
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Lists element declarations in any schema of the taxonomy set whose content model contains ag.
   */
  public static final ElementDecl[] getReferringElementDecls(AttrGroupDecl ag)
  {
    TaxonomySet ts = ag.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      ElementDeclList edl = xs.getElementDecls();
      for (int j = 0, m = edl.size(); j < m; j++) {
        ElementDecl ed = edl.get(j);
        if (containsAsContentModel(ed, ag)) {
          result.add(ed);
        }
      }
    }
    ElementDecl[] resultList = new ElementDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Collects simple types and content types derived from this type, plus content types that
   * declare an attribute of this type. Matching is by namespace and local name, not by object
   * identity.
   */
  public static final DerivedType[] getReferringTypes(DerivedType ct)
  {
    XMLSchema xs = ct.getOwnerXMLSchema();
    TaxonomySet ts = xs.getOwnerTaxonomySet();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = ct.getName();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);

      SimpleTypeList stl = xs.getSimpleTypes();
      for (int j = 0, m = stl.size(); j < m; j++) {
        SimpleType st = stl.get(j);
        if (s_equals(st.getBaseNamespaceURI(), nsuri) &&
            s_equals(st.getBaseLocalName(), lname)) {
          result.add(st);
        }
      }
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType ct2 = ctl.get(j);
        if (s_equals(ct2.getBaseNamespaceURI(), nsuri) &&
            s_equals(ct2.getBaseLocalName(), lname)) {
          result.add(ct2);
        }
        else {
          AttrDeclList adl = ct2.getAttrDecls();
          for (int k = 0, kk = adl.size(); k < kk; k++) {
            AttrDecl ad = adl.get(k);
            if (s_equals(ad.getTypeNamespaceURI(), nsuri) &&
                s_equals(ad.getTypeLocalName(), lname)) {
              result.add(ct2);
            }
          }
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Returns the parts of reference resources whose qualified name equals this element's. Every
   * resource in the reference link is cast to Reference. A part reached through several anchors
   * appears once.
   */
  public static final Part[] getReferringParts(ElementDecl ed)
  {
    XMLSchema xs = ed.getOwnerXMLSchema();
    ReferenceLink refLink = xs.getOwnerTaxonomySet().getReferenceLink();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = ed.getName();

    Set nsSet = new HashSet();
    Set lnameSet = new HashSet();
    nsSet.add(nsuri);
    lnameSet.add(lname);

    ArrayList result = new ArrayList();
    AnchorList anchorList = refLink.getAnchors();
    for (int i = 0, l = anchorList.size(); i < l; i++) {
      ResourceList resList = refLink.getResources(anchorList.get(i));
      for (int j = 0, m = resList.size(); j < m; j++) {
        PartList partList = ((Reference)resList.get(j)).getParts();
        for (int k = 0, kk = partList.size(); k < kk; k++) {
          Part part = partList.get(k);
          if (nsSet.contains(part.getNamespaceURI()) &&
              lnameSet.contains(part.getLocalName())) {
            // Deduplication uses List.contains, so it depends on Part's equals.
            if (!result.contains(part)) {
              result.add(part);
            }
          }
        }
      }
    }
    Part[] resultList = new Part[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Gathers XLink declarations from every schema in the taxonomy set and from those schemas'
   * linkbases that use rt's role URI. The result is in discovery order without repeats.
   */
  public static final XLinkDecl[] getReferringXLinkDecls(RoleType rt)
  {
    TaxonomySet ts = rt.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();

    XBRLDocumentList inputTaxonomy = getAllSchemas(ts);
    for (int i = 0, l = inputTaxonomy.size(); i < l; i++) {
      XMLSchema inputSchema = (XMLSchema)inputTaxonomy.get(i);
      collectRoleLinkDecls(rt, inputSchema, result);
      // Linkbase kinds 0 through 5, inclusive, are searched for each schema, after the schema
      // document itself.
      for (short m = 0; m <= 5; m++) {
        XBRLDocumentList linkbases = inputSchema.getLinkbases(m);
        for (int k = 0, kk = linkbases.size(); k < kk; k++) {
          collectRoleLinkDecls(rt, linkbases.get(k), result);
        }
      }
    }
    XLinkDecl[] resultList = new XLinkDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Adds to result every XLinkDecl in inputdoc that mentions targetRoleType's URI, either as its
   * own role or as a locator role on a linked or isolated locator. A role type without a URI
   * matches nothing, so the method returns at once.
   */
  private final static void collectRoleLinkDecls(RoleType targetRoleType,
                                                 XBRLDocument inputdoc, List result)
  {
    if (targetRoleType.getRoleURI() == null) {
      return;
    }
    boolean hit = inputdoc.getReferencedRoleTypes().contains(targetRoleType);
    boolean exclusive = true;

    XMLSchema schema = null;
    // document type 2 is a schema
    if (inputdoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      schema = (XMLSchema)inputdoc;
    }
    else {
      schema = getParentSchema(inputdoc);
    }
    if (schema != null) {
      XBRLDocumentList sl = schema.getDescendantAndSelfSchemas();
      for (int i = 0, l = sl.size(); i < l; i++) {
        RoleType rt = ((XMLSchema)sl.get(i))
                      .getRoleTypeByRoleURI(targetRoleType.getRoleURI());
        // Comparison is by identity, so only a different RoleType object sharing the URI makes the
        // match ambiguous.
        if (rt != null && rt != targetRoleType) {
          exclusive = false;
        }
      }
    }
    // The document is skipped unless it references this exact RoleType, or no other RoleType with
    // the same URI is declared in its schema or the schema's descendants. A document with no
    // owning schema counts as exclusive.
    if (!hit && !exclusive) {
      return;
    }
    Set roleURISet = new HashSet();
    roleURISet.add(targetRoleType.getRoleURI());

    XLinkDeclList xldl = inputdoc.getXLinkDecls();
    for (int i = 0, l = xldl.size(); i < l; i++) {
      XLinkDecl decl = xldl.get(i);
      // A declaration already collected from an earlier document is not added twice. This lookup
      // is linear in the result size.
      if (result.contains(decl)) {
        continue;
      }
      if (roleURISet.contains(decl.getRole())) {
        result.add(decl);
        continue;
      }
      LinkInformationList lil = decl.getLinkInformationList();
      boolean found = false;
      for (int k = 0, kk = lil.size(); k < kk; k++) {
        LinkInformation li = lil.get(k);
        if (roleURISet.contains(li.getSrcLocator().getRole())) {
          found = true;
          break;
        }
        if (roleURISet.contains(li.getDestLocator().getRole())) {
          found = true;
          break;
        }
      }
      if (found) {
        result.add(decl);
        continue;
      }
      IsolatedLinkInformationList lil2 = decl.getIsolatedLinkInformationList();
      for (int k = 0, kk = lil2.size(); k < kk; k++) {
        if (roleURISet.contains(lil2.get(k).getLocator().getRole())) {
          result.add(decl);
          break;
        }
      }
    }
  }


  /**
   * Gathers XLink declarations from every schema in the taxonomy set and from its linkbases whose
   * arcs use at's arcrole URI.
   */
  public static final XLinkDecl[] getReferringXLinkDecls(ArcroleType at)
  {
    TaxonomySet ts = at.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();

    XBRLDocumentList inputTaxonomy = getAllSchemas(ts);
    for (int i = 0, l = inputTaxonomy.size(); i < l; i++) {
      XMLSchema inputSchema = (XMLSchema)inputTaxonomy.get(i);
      collectArcroleLinkDecls(at, inputSchema, result);
      for (short m = 0; m <= 5; m++) {
        XBRLDocumentList linkbases = inputSchema.getLinkbases(m);
        for (int k = 0, kk = linkbases.size(); k < kk; k++) {
          collectArcroleLinkDecls(at, linkbases.get(k), result);
        }
      }
    }
    XLinkDecl[] resultList = new XLinkDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Works like collectRoleLinkDecls, but only arc arcroles are compared. The declaration's own
   * role and its locators are never checked.
   */
  private final static void collectArcroleLinkDecls(ArcroleType targetArcroleType,
      XBRLDocument inputdoc, List result)
  {
    if (targetArcroleType.getArcroleURI() == null) {
      return;
    }
    boolean hit = inputdoc.getReferencedArcroleTypes().contains(targetArcroleType);
    boolean exclusive = true;

    XMLSchema schema = null;
    // document type 2 is a schema
    if (inputdoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      schema = (XMLSchema)inputdoc;
    }
    else {
      schema = getParentSchema(inputdoc);
    }
    if (schema != null) {
      XBRLDocumentList sl = schema.getDescendantAndSelfSchemas();
      for (int i = 0, l = sl.size(); i < l; i++) {
        ArcroleType at = ((XMLSchema)sl.get(i))
                         .getArcroleTypeByArcroleURI(targetArcroleType.getArcroleURI());
        if (at != null && at != targetArcroleType) {
          exclusive = false;
        }
      }
    }
    if (!hit && !exclusive) {
      return;
    }
    Set arcroleURISet = new HashSet();
    arcroleURISet.add(targetArcroleType.getArcroleURI());

    XLinkDeclList xldl = inputdoc.getXLinkDecls();
    for (int i = 0, l = xldl.size(); i < l; i++) {
      XLinkDecl decl = xldl.get(i);
      if (result.contains(decl)) {
        continue;
      }
      LinkInformationList lil = decl.getLinkInformationList();
      boolean found = false;
      for (int k = 0, kk = lil.size(); k < kk; k++) {
        LinkInformation li = lil.get(k);
        if (arcroleURISet.contains(li.getArc().getArcrole())) {
          found = true;
          break;
        }
      }
      if (found) {
        result.add(decl);
        continue;
      }
    }
  }


  /**
   * True only when ed1 has complex content whose model group references ed2. Simple content and
   * absent content give false.
   */
  public static final boolean containsAsContentModel(ElementDecl ed1, ElementDecl ed2)
  {    ContentType ct = ed1.getContentType();
    // content type 2 is complex content
    if (ct == null || ct.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
      return false;
    }
    else {
      return containsAsContentModel((ComplexContent)ct, ed2);
    }
  }

  public static final boolean containsAsContentModel(ComplexContent cc, ElementDecl ed)
  {
    ModelGroup mg = cc.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, ed);
    }
    return false;
  }


  public static final boolean containsAsContentModel(GroupDecl gd, ElementDecl ed)
  {
    ModelGroup mg = gd.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, ed);
    }
    return false;
  }


  /**
   * Searches nested model groups depth-first and stops at the first element reference to ed.
   * Matching is by identity, not by name.
   */
  public static final boolean containsAsContentModel(ModelGroup mg, ElementDecl ed)
  {
    ParticleList pl = mg.getParticlesEx();
    for (int i = 0, l = pl.size(); i < l; i++) {
      Particle p = pl.get(i);
      // particle type 4 is an element reference
      if (p.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
        if (((ElementRef)p).getElementDecl() == ed) {
          return true;
        }
      }
      else
        if (p instanceof ModelGroup) {
          if (containsAsContentModel((ModelGroup)p, ed)) {
            return true;
          }
        }
    }
    return false;
  }


  /**
   * True only when ed has complex content that references gd, directly or inside its model group.
   */
  public static final boolean containsAsContentModel(ElementDecl ed, GroupDecl gd)
  {    ContentType ct = ed.getContentType();
    // content type 2 is complex content
    if (ct == null || ct.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
      return false;
    }
    else {
      return containsAsContentModel((ComplexContent)ct, gd);
    }
  }

  /**
   * A complex content's direct group reference is checked before its model group, so a direct hit
   * never walks the particles.
   */
  public static final boolean containsAsContentModel(ComplexContent cc, GroupDecl gd)
  {
    GroupRef groupRef = cc.getGroupRef();
    if (groupRef != null) {
      if (groupRef.getGroupDecl() == gd) {
        return true;
      }
    }

    ModelGroup mg = cc.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, gd);
    }
    return false;
  }


  public static final boolean containsAsContentModel(GroupDecl gd1, GroupDecl gd2)
  {
    ModelGroup mg = gd1.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, gd2);
    }
    return false;
  }


  /**
   * Descends through nested model groups and returns true at the first group reference whose
   * declaration is gd, compared by identity.
   */
  public static final boolean containsAsContentModel(ModelGroup mg, GroupDecl gd)
  {
    ParticleList pl = mg.getParticlesEx();
    for (int i = 0, l = pl.size(); i < l; i++) {
      Particle p = pl.get(i);
      // particle type 7 is a group reference
      if (p.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
        if (((GroupRef)p).getGroupDecl() == gd) {
          return true;
        }
      }
      else
        if (p instanceof ModelGroup) {
          if (containsAsContentModel((ModelGroup)p, gd)) {
            return true;
          }
        }
    }
    return false;
  }

	//----------------------------------------------------------------------------------------
	// Taxonomy functions
	//----------------------------------------------------------------------------------------

	/**
	 * Determines whether the specified element has the specified attribute as a content model.
	 * @param e the element.
	 * @param attr the attribute.
	 * @return whether the specified element has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(ElementDecl e, AttrDecl attr) {
		// An element without its own content type counts as not containing the attribute. A type
		// named by QName is not resolved here, unlike in getContentType(ElementDecl).
		ContentType contentType = e.getContentType();
		if (contentType != null) {
			return containsAsContentModel(contentType, attr);
		}
		return false;
	}

	/**
	 * Determines whether the specified content type has the specified attribute as a content model.
	 * @param contentType the content type.
	 * @param attr the attribute.
	 * @return whether the specified content type has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(ContentType contentType, AttrDecl attr) {
		// Matches on the referenced local name and namespace of each declaration, not on object
		// identity.
		String ns = attr.getNamespace();
		String name = attr.getName();
		AttrDeclList attrDecls = contentType.getAttrDecls();
		int size = attrDecls.size();
		for (int i = 0; i < size; i++) {
			AttrDecl attrDecl = attrDecls.get(i);
			if (s_equals(attrDecl.getRefLocalName(), name) && s_equals(attrDecl.getRefNamespaceURI(), ns)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified attribute group has the specified attribute as a content model.
	 * @param g the attribute group.
	 * @param attr the attribute to search.
	 * @return whether the specified attribute group has the specified attribute as a content model.
	 */
	public static final boolean containsAsContentModel(AttrGroupDecl g, AttrDecl attr) {
		String ns = attr.getNamespace();
		String name = attr.getName();
		AttrDeclList attrDecls = g.getAttrDecls();
		int size = attrDecls.size();
		for (int i = 0; i < size; i++) {
			AttrDecl attrDecl = attrDecls.get(i);
			if (s_equals(attrDecl.getRefLocalName(), name) && s_equals(attrDecl.getRefNamespaceURI(), ns)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified element has the specified attribute group
	 * as a content model.
	 * @param e the element.
	 * @param g the attribute group.
	 * @return whether the specified element has the specified attribute group.
	 */
	public static final boolean containsAsContentModel(ElementDecl e, AttrGroupDecl g) {
		ContentType contentType = e.getContentType();
		if (contentType != null) {
			return containsAsContentModel(contentType, g);
		}
		return false;
	}

	/**
	 * Determines whether the specified content type has the specified attribute group
	 * as a content model.
	 * @param contentType the content type.
	 * @param g the attribute group to search.
	 * @return whether the specified content type has the specified attribute group as a content model.
	 */
	public static final boolean containsAsContentModel(ContentType contentType, AttrGroupDecl g) {
		// Attribute groups, unlike attributes, are matched by object identity, and null references
		// are skipped. Only direct references are tested, not groups nested inside them.
		AttrGroupRefList gs = contentType.getAttrGroupRefs();
		int size = gs.size();
		for (int i = 0; i < size; i++) {
			AttrGroupRef gRef = gs.get(i);
			if (gRef != null) {
				if (gRef.getAttrGroupDecl() == g) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified attribute group has the specified attribute group
	 * as a content model.
	 * @param g the attribute group to search in.
	 * @param gc the attribute group to search for.
	 * @return whether the specified attribute group has the specified attribute group
	 * as a content model.
	 */
	public static final boolean containsAsContentModel(AttrGroupDecl g, AttrGroupDecl gc) {
		// Only the direct references of g are tested. A group reached only through nested groups
		// does not count.
		AttrGroupRefList gs = g.getAttrGroupRefs();
		int size = gs.size();
		for (int i = 0; i < size; i++) {
			AttrGroupRef gRef = gs.get(i);
			if (gRef != null) {
				if (gRef.getAttrGroupDecl() == gc) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified element declaration conforms the period type
	 * information of the specified context.
	 * @param itemDecl the item declaration.
	 * @param context the context.
	 * @return true if the specified element declaration conforms the period type information
	 * of the specified context.
	 */
	public static final boolean isPeriodTypeMatched(ElementDecl itemDecl, Context context) {
		Period period = context.getPeriod();
		if (period == null) return false;
		// Instant declarations accept only period type 1, and duration declarations accept 2 or 3.
		// Any other declared period type, including null, never matches. isSpecifiableContext
		// differs: it treats every non-duration declaration as instant.
		if ("instant".equals(itemDecl.getPeriodType())) {
			if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
				return true;
			}
		} else if ("duration".equals(itemDecl.getPeriodType())) {
			if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION || period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a locator which has the specified label.
	 * This method returns the first available locator in the linkbase.
	 * @param xlinkDecl the XLink declaration to search in.
	 * @param label the label.
	 * @return a locator which has the specified label. <code>null</code> returns
	 * if there is no corresponding locator.
	 */
	public static Locator getLocatorByLabel(XLinkDecl xlinkDecl, String label) {
		return getLocatorByLabelAndRole(xlinkDecl, label, null);
	}

	/**
	 * Returns a locator which has the specified label and role.
	 * This method returns the first available locator in the linkbase.
	 * @param xlinkDecl the XLink declaration to search in.
	 * @param label the label.
	 * @param role the role.
	 * @return a locator which has the specified label and role. <code>null</code> returns
	 * if there is no corresponding locator.
	 */
	public static Locator getLocatorByLabelAndRole(XLinkDecl xlinkDecl, String label, String role) {
		// label must be non-null, and a null role matches any role. Within each link information
		// the destination locator is tested before the source. All linked locators are tested
		// before the isolated ones, and the first match in that order wins.
		LinkInformationList linkInfos = xlinkDecl.getLinkInformationList();
		int size = linkInfos.size();
		for (int i = 0; i < size; i++) {
			LinkInformation linkInfo = linkInfos.get(i);
			Locator loc = linkInfo.getDestLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
			loc = linkInfo.getSrcLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
		}
		IsolatedLinkInformationList isolatedLinkInfos = xlinkDecl.getIsolatedLinkInformationList();
		int isolatedSize = isolatedLinkInfos.size();
		for (int i = 0; i < isolatedSize; i++) {
			Locator loc = isolatedLinkInfos.get(i).getLocator();
			if (label.equals(loc.getLabel())) {
				if (role == null || role.equals(loc.getRole())) {
					return loc;
				}
			}
		}
		return null;
	}

	/**
	 * Determines whether this taxonomy set contains the specified relation link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param relationLink the relation link.
	 * @return whether this taxonomy set contains the specified relation link or not.
	 */
	public static final boolean containsRelationLink(TaxonomySet taxonomySet, RelationLink relationLink) {
		// True when walking up through the parents reaches at least one root relation link of the
		// same link type in this taxonomy set.
		List rootLinks = new ArrayList();
		collectRootRelationLinks(taxonomySet, relationLink, rootLinks, new HashSet());
		return rootLinks.size() > 0;
	}

	/**
	 * Determines whether this taxonomy set contains the specified relation link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param rootSetOfRelationLinks the set that contains all of the roots of the relation links to test.
	 * @param relationLink the relation link.
	 * @return whether this taxonomy set contains the specified relation link or not.
	 */
	public static final boolean containsRelationLink(TaxonomySet taxonomySet, Set rootSetOfRelationLinks, RelationLink relationLink) {
		// Callers testing many links can compute the root set once and pass it in. Each call still
		// starts with an empty visited set.
		return findRelationLinkInSet(taxonomySet, rootSetOfRelationLinks, relationLink, new HashSet());
	}

	/**
	 * Collects all of the root RelationLinks up to the tree of the specified relation link.
	 * @param taxonomySet the taxonomy set.
	 * @param relationLink the relation link to collect.
	 * @param rootLinks the list that stores <code>RelationLinks</code>.
	 * @param visitedLinks the set that stores visited links.
	 */
	private static final void collectRootRelationLinks(TaxonomySet taxonomySet, RelationLink relationLink, List rootLinks, Set visitedLinks) {
		// The visited set stops endless recursion when parent links form a cycle. It also avoids
		// walking a shared ancestor twice.
		if (visitedLinks.contains(relationLink)) return;
		visitedLinks.add(relationLink);
		// reaches a root
		if (getRootRelationLinks(taxonomySet, relationLink.getLinkType()).contains(relationLink)) {
			if (!rootLinks.contains(relationLink)) {
				rootLinks.add(relationLink);
			}
		}
		// Recursion climbs through every parent, so one link can reach several roots. The call
		// depth grows with the length of the parent chain.
		LinkList relationLinks = relationLink.getParents();
		int size = relationLinks.size();
		for (int i = 0; i < size; i++) {
			collectRootRelationLinks(taxonomySet, (RelationLink) relationLinks.get(i), rootLinks, visitedLinks);
		}
	}

	/**
	 * Determines whether the specified relation link or one of its ancestors
	 * is contained in the specified set.
	 * @param taxonomySet the taxonomy set.
	 * @param rootSetOfRelationLinks the set that contains all of the roots of the relation links to test.
	 * @param relationLink the relation link.
	 * @param visitedLinks the set that stores visited links.
	 */
	private static final boolean findRelationLinkInSet(TaxonomySet taxonomySet, Set rootSetOfRelationLinks, RelationLink relationLink, Set visitedLinks) {
		// A link already reached by another path gives false here. If it had led into the set,
		// that earlier path would already have returned true.
		if (visitedLinks.contains(relationLink)) return false;
		visitedLinks.add(relationLink);
		// reaches a root
		if (rootSetOfRelationLinks.contains(relationLink)) return true;
		LinkList relationLinks = relationLink.getParents();
		int size = relationLinks.size();
		for (int i = 0; i < size; i++) {
			if (findRelationLinkInSet(taxonomySet, rootSetOfRelationLinks, (RelationLink) relationLinks.get(i), visitedLinks)) return true;
		}
		return false;
	}

	/**
	 * Determines whether this taxonomy set contains the specified resource link
	 * or not.
	 * @param taxonomySet the taxonomy set.
	 * @param resourceLink the resource link.
	 * @return whether this taxonomy set contains the specified resource link or not.
	 */
	public static final boolean containsResourceLink(TaxonomySet taxonomySet, ResourceLink resourceLink) {
		// Only the taxonomy set's own label link and reference link count, compared by identity.
		return taxonomySet.getLabelLink() == resourceLink || taxonomySet.getReferenceLink() == resourceLink;
	}

	/**
	 * Determines whether an instance element has at least one child item of the
	 * specified element declaration.
	 * @param ie the instance element.
	 * @param itemDecl the item declaration.
	 * @return whether an instance element has at least one child item of the specified element declaration.
	 */
	public static final boolean containsItemInChildren(InstanceElement ie, ElementDecl itemDecl) {
		// Only direct children are searched, so items nested deeper are not found. Declarations
		// are compared by identity.
		InstanceElementList ies = ie.getChildren();
		int size = ies.size();
		for (int i = 0; i < size; i++) {
			InstanceElement ie1 = ies.get(i);
			if (ie1 instanceof Item) {
				if (((Item) ie1).getElementDecl() == itemDecl) return true;
			}
		}
		return false;
	}

	/**
	 * If the specified element declaration refers to the specified reference, registers the namespace
	 * prefix of the reference to the appropriate linkbase and returns the list of documents that have
	 * been modified.
	 * <p>
	 *   This method will search the appropriate arcs in the reference link and will
	 *   set the prefix to all related reference extended links.
	 * </p>
	 * @param taxonomySet the target taxonomy set.
	 * @param itemDecl the element declaration to set.
	 * @param ref the reference that is referred from the element declaration.
	 * @param part the reference part that has the namespace to register.
	 * @return the list of <code>XBRLDocuments</code> that contain all of the linkbases that have been modified.
	 */
	public static final XBRLDocumentList registPrefixToPartRefDocument(TaxonomySet taxonomySet, ElementDecl itemDecl, Reference ref, Part part) {
		XBRLDocumentListImpl modified = new XBRLDocumentListImpl();
		String partNS = StringUtils.getNonNullString(part.getNamespaceURI());
		// Nothing changes unless the part belongs to the reference and its namespace has both a
		// schema and a prefix in the taxonomy set. Otherwise the returned list is empty.
		if (ref.getParts().contains(part)) {
			if (partNS != null) {
				XMLSchema partSchema = taxonomySet.getXMLSchema(partNS);
				if (partSchema != null) {
					String partPrefix = partSchema.getNamespacePrefix(partNS);
					if (partPrefix != null) {
						LinkInformationList links = taxonomySet.getReferenceLink().getLinkInformationList(itemDecl, ref);
						int size = links.size();
						for (int i = 0; i < size; i++) {
							LinkInformation link = links.get(i);
							XBRLDocument refDoc = link.getArc().getOwnerXLinkDecl().getOwnerDocument();
							// An existing prefix for the part namespace is never replaced. Only
							// documents that lacked one are changed and reported.
							if (refDoc.getNamespacePrefix(partNS) == null) {
								refDoc.putNamespacePrefix(partNS, partPrefix);
								modified.add(refDoc);
							}
						}
					}
				}
			}
		}
		return modified;
	}

	//------------------------------------------------------------------------------------------
	// Instance functions
	//------------------------------------------------------------------------------------------

	/**
	 * Returns the user attribute index which has the specified namespace and attribute name.
	 * If there are no such attributes, this method returns -1.
	 * @param userAttrList the user attribute list.
	 * @param namespaceURI the namespace URI of the attribute.
	 * @param localName the local name of the attribute.
	 * @return the user attribute index which has the specified namespace and attribute name.
	 */
	public static int getIndexOfUserAttr(UserAttrList userAttrList, String namespaceURI, String localName) {
		// A null namespace and an empty one are treated alike, both for the argument and for
		// entries in the list. localName must be non-null, and the first match wins.
		if (namespaceURI == null) namespaceURI = "";
		int size = userAttrList.getLength();
		for (int i = 0; i < size; i++) {
			String ns = userAttrList.getNamespaceURI(i);
			if (ns == null) ns = "";
			if (namespaceURI.equals(ns)) {
				if (localName.equals(userAttrList.getLocalName(i))) return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the value of the specified user attribute.
	 * @param userAttrList the user attribute list.
	 * @param namespaceURI the namespace URI of the attribute.
	 * @param localName the local name of the attribute.
	 * @return the value of the specified user attribute.
	 */
	public static String getUserAttrValue(UserAttrList userAttrList, String namespaceURI, String localName) {
		int index = getIndexOfUserAttr(userAttrList, namespaceURI, localName);
		if (index != -1) {
			return userAttrList.getValue(index);
		}
		return null;
	}

	/**
	 * Determines whether the type of the specified element is restricted by
	 * enumeration facets only.
	 * @param itemDecl the element declaration.
	 * @return true if the type has at least one facet and all of its facets are enumerations.
	 */
	public static boolean isEnumerationType(ElementDecl itemDecl) {
		ContentType contentType = getContentType(itemDecl);
		if (contentType != null) {
			// 2: complex content
			if (contentType.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
				// Any content type other than complex is assumed to be SimpleContent. Any other
				// implementation makes this cast throw ClassCastException.
				SimpleContent simpleContent = (SimpleContent) contentType;
				FacetList facets = simpleContent.getFacets();
				// An empty facet list gives false, and a single non-enumeration facet makes the
				// result false at once.
				int size = facets.size();
				boolean isEnumerationType = false;
				for (int i = 0; i < size; i++) {
					// 11: enumeration facet
					if (facets.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
						isEnumerationType = true;
					} else {
						return false;
					}
				}
				return isEnumerationType;
			}
		}
		return false;
	}

	//----------------------------------------------------------------------------------------
	// Taxonomy instance functions
	//----------------------------------------------------------------------------------------

	/**
	 * Returns the actual <code>ContentType</code> of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the actual <code>ContentType</code>.
	 */
	public static ContentType getContentType(ElementDecl elementDecl) {
		// The element's own content type wins. Only when it has none is the named type looked up
		// in the owning taxonomy set, so the owner schema must be present then.
		ContentType contentType = elementDecl.getContentType();
		if (contentType == null) {
			if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {
				contentType = getContentType(
					elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					elementDecl.getTypeNamespaceURI(),
					elementDecl.getTypeLocalName());
			}
		}
		return contentType;
	}
	
	/**
	 * Returns the actual <code>SimpleType</code> of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the actual <code>SimpleType</code>.
	 */
	public static SimpleType getSimpleType(ElementDecl elementDecl) {
		SimpleType simpleType = elementDecl.getSimpleType();
		if (simpleType == null) {
			if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {
				XMLSchema typeSchema = getXMLSchemaByTargetNamespace(
					elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					elementDecl.getTypeNamespaceURI());
				if (typeSchema != null) {
					simpleType = typeSchema.getSimpleTypeByName(elementDecl.getTypeLocalName());
				}
			}
		}
		return simpleType;
	}
	
	/**
	 * Returns the actual <code>SimpleType</code> of the specified attribute.
	 * @param attrDecl the attribute declaration.
	 * @return the actual <code>SimpleType</code>.
	 */
	public static SimpleType getSimpleType(AttrDecl attrDecl) {
		SimpleType simpleType = attrDecl.getSimpleType();
		if (simpleType == null) {
			if (attrDecl.getTypeNamespaceURI() != null && attrDecl.getTypeLocalName() != null) {
				XMLSchema typeSchema = getXMLSchemaByTargetNamespace(
					attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					attrDecl.getTypeNamespaceURI());
				if (typeSchema != null) {
					simpleType = typeSchema.getSimpleTypeByName(attrDecl.getTypeLocalName());
				}
			}
		}
		return simpleType;
	}

	/**
	 * Returns a <code>SimpleType</code> that has the specified namespace URI and
	 * local name.
	 * @param taxonomySet the taxonomy set to retrieve.
	 * @param namespaceURI the namespace URI of the type.
	 * @param localName the local name of the type.
	 * @return <code>SimpleType</code> has the specified namespace URI and
	 * local name. <code>null</code> returns if there are no <code>SimpleType</code>
	 * that has the specified namespace URI and local name.
	 */
	public static final SimpleType getSimpleType(TaxonomySet taxonomySet, String namespaceURI, String localName) {
		if (namespaceURI != null && localName != null) {
			XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
			if (schema == null) return null;
			// The schema for the namespace and the schemas it includes are searched in list order.
			// The first type with the local name wins.
			XBRLDocumentList schemas = getIncludedAndSelfSchemas(schema);
			int size = schemas.size();
			for (int i = 0; i < size; i++) {
				XMLSchema s = (XMLSchema) schemas.get(i);
				SimpleType simpleType = s.getSimpleTypeByName(localName);
				if (simpleType != null) return simpleType;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Returns the <code>FacetList</code> of the type of the specified element.
	 * @param elementDecl the element declaration.
	 * @return the <code>FacetList</code> of the type of the specified element.
	 * <code>null</code> returns if the content type is complex.
	 */
	public static FacetList getFacetList(ElementDecl elementDecl) {
		SimpleType simpleType = elementDecl.getSimpleType();
		if (simpleType == null) {
			simpleType = getSimpleType(elementDecl);
		}
		// A simple type takes precedence over simple content. Complex content gives null.
		if (simpleType != null) {
			return simpleType.getFacets();
		} else {
			ContentType contentType = getContentType(elementDecl);
			// 1: simple content
			if (contentType != null && contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
				SimpleContent simpleContent = (SimpleContent) contentType;
				return simpleContent.getFacets();
			}
		}
		return null;
	}

	/**
	 * Returns the "true" value of <code>numericItem</code>. If the <code>numericItem</code> is a fraction item,
	 * this method divides the numerator by the denominator with 10 digits after the decimal point
	 * and removes trailing zeros. Otherwise, it returns {@link NumericItem#getRoundedValue(int)}.
	 * <p>
	 *   The rounding mode is <code>BigDecimal.ROUND_HALF_UP</code>.
	 * </p>
	 * @param numericItem the numeric item to get the value.
	 * @return the value of <code>numericItem</code>, or <code>null</code> if it is not available.
	 */
	public static BigDecimal getRoundedValue(NumericItem numericItem) {
		// With half-up rounding, a fraction item of 2/3 becomes 0.6666666667.
		return getRoundedValue(numericItem, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Returns the "true" value of <code>numericItem</code>. If the <code>numericItem</code> is a fraction item,
	 * this method divides the numerator by the denominator with 10 digits after the decimal point
	 * and removes trailing zeros. Otherwise, it returns {@link NumericItem#getRoundedValue(int)}.
	 * @param numericItem the numeric item to get the value.
	 * @param roundingMode the rounding mode for this operation.
	 * @return the value of <code>numericItem</code>, or <code>null</code> if it is not available.
	 */
	public static BigDecimal getRoundedValue(NumericItem numericItem, int roundingMode) {
		if (numericItem == null) {
			return null;
		} else if (numericItem.getElementDecl().isFractionItemDecl()) {
			BigDecimal num = numericItem.getNumerator();
			BigDecimal den = numericItem.getDenominator();
			// A fraction item missing either its numerator or its denominator yields null rather
			// than a partial value.
			if (num != null && den != null) {
				int scale = 10; // precision for fraction values, in digits
				// Dividing with scale 10 always gives exactly ten fraction digits. For example,
				// 1/4 gives 0.2500000000 and 1/3 gives 0.3333333333. A zero denominator makes
				// BigDecimal throw ArithmeticException.
				BigDecimal result = num.divide(den, scale, roundingMode);
				String str = result.toString();
				int pos = str.indexOf('.');
				if (pos == -1) return result;
				int len = str.length() - pos - 1;
				// Scans the fraction digits from the last one backwards to find the last nonzero
				// digit. For 0.2500000000 it stops at i = 2, so the result becomes 0.25, while
				// 0.3333333333 keeps its full scale of 10. For 4/2 = 2.0000000000 no nonzero digit
				// is found and the scale drops to 0, giving 2.
				for (int i = len; i > 0; i--) {
					if (str.charAt(pos + i) != '0') {
						// Only trailing zeros are dropped, so setScale needs no rounding mode and
						// loses no value.
						if (i == result.scale()) return result;
						// cut off extra zeros
						return result.setScale(i);
					}
				}
				// If all of the scaled digits of a resulted number are 0, set the scale of this number 0 .
				return result.setScale(0);
			}
			return null;
		} else {
			return numericItem.getRoundedValue(roundingMode);
		}
	}

	/**
	 * Returns the first appearing <code>Linkbase</code> of the specified linkbase type and postfix label.
	 * @param linkbases the list of <code>Linkbase</code>.
	 * @param linkbaseType the type of the linkbase.
	 * @param postfixLabel the postfix label of the linkbase to search for. If the postfix label is <code>null</code>,
	 * this method searches all of the corresponding linkbases.
	 * @return the first appearing <code>Linkbase</code> of the specified linkbase type and postfix label.
	 */
	public static final Linkbase getFirstLinkbase(XBRLDocumentList linkbases, short linkbaseType, String postfixLabel) {
		int size = linkbases.size();
		for (int i = 0; i < size; i++) {
			// Documents without a system ID are skipped. The match uses the file name suffix only,
			// and the hit is cast to Linkbase.
			String systemId = linkbases.get(i).getSystemId();
			if (systemId != null) {
				if (isAppropriateLinkbase(systemId, linkbaseType, postfixLabel)) {
					return (Linkbase) linkbases.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Determines whether the specified system ID names a linkbase of the specified
	 * linkbase type and postfix label.
	 * @param systemId the system ID of the linkbase to test.
	 * @param linkbaseType the type of the linkbase.
	 * @param postfixLabel the postfix label of the linkbase to search for. If the label is <code>null</code>,
	 * only the linkbase type is tested.
	 * @return whether the system ID ends with "-type[-postfix].xml".
	 */
	public static final boolean isAppropriateLinkbase(String systemId, short linkbaseType, String postfixLabel) {
		// linkbaseType indexes linkTypeNames, so it must lie in 0 to 6. Type 1 with postfix en
		// requires the suffix -presentation-en.xml. A null postfix requires -presentation.xml,
		// which that file does not match. The test is case-sensitive.
		String typePostfix = null;
		if (postfixLabel != null) {
			typePostfix = new StringBuffer().append(linkTypeNames[linkbaseType]).append("-").append(postfixLabel).toString();
		} else {
			typePostfix = linkTypeNames[linkbaseType];
		}
		return systemId.endsWith(new StringBuffer().append("-").append(typePostfix).append(".xml").toString());
	}

	/**
	 * Checks whether the period type of the specified context is matched with
	 * the declared period type of the specified element.
	 * @param abstractDecl the element declaration.
	 * @param context the context to test.
	 * @return true if the period type of the specified context is matched with
	 * the declared period type of the specified element.
	 */
	public static boolean isSpecifiableContext(ElementDecl abstractDecl, Context context) {
		Period period = context.getPeriod();
		if (period == null) return false;
		// Any declared period type other than duration, including null, is handled as instant
		// here.
		if ("duration".equals(abstractDecl.getPeriodType())) {
			return period != null && (period.getPeriodType() == Period.PERIOD_TYPE_DURATION ||
				period.getPeriodType() == Period.PERIOD_TYPE_FOREVER);
		} else {
			return period != null && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT;
		}
	}

	/**
	 * Returns the language of the specified system ID.
	 * <p>
	 *   This method tries to fetch the language information from the file name
	 *   using simple pattern matching. If there is no appropriate information, this method returns
	 *   <code>null</code>.
	 * </p>
	 * @param systemId the system ID.
	 * @return the language of the specified system ID.
	 */
	public static final String getLanguage(String systemId) {
		String fileName = URIUtils.getFileName(systemId);
		// Digits end a language token, but a country token is bounded only by '-', '_' or '.'.
		char[] sep = {'-', '_', '.', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		char[] sep2 = {'-', '_', '.'};
		// Each separator starts a candidate token that runs up to the next separator, so the text
		// before the first separator is never tested. For label-en.xml the token is en, between
		// the '-' at 5 and the '.' at 8.
		for (int index = indexOfAnyChar(fileName, sep, 0); index >= 0; index = indexOfAnyChar(fileName, sep, index + 1)) {
			int ndx = indexOfAnyChar(fileName, sep, index + 1);
			if (ndx >= 0) {
				String language = fileName.substring(index + 1, ndx);
				if (LocaleUtils.isValidLanguage(language)) {
					String ret = language;
					boolean hasCountry = false;
					// Test country code
					int countryEnd = indexOfAnyChar(fileName, sep2, ndx + 1);
					if (countryEnd >= 0) {
						String country = fileName.substring(ndx + 1, countryEnd);
						if (LocaleUtils.isValidCountry(country)) {
							ret = new StringBuffer().append(ret).append("-").append(country).toString();
							hasCountry = true;
						}
					}
					// The language (and country) must be directly followed by the file extension
					if ((!hasCountry && ndx >= 0 && fileName.lastIndexOf('.') == ndx)
							|| (hasCountry && countryEnd >= 0 && fileName.lastIndexOf('.') == countryEnd)) {
						// A valid code that is not directly followed by the extension, as in
						// label-en-main.xml, is skipped and the scan moves on to the next
						// separator.
						return ret;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first character at or after fromIndex that appears in anyChar, or
	 * -1. A fromIndex at or beyond the string length gives -1.
	 */
	private static final int indexOfAnyChar(String str, char[] anyChar, int fromIndex) {
		int len = str.length();
		for (int i = fromIndex; i < len; i++) {
			char ch = str.charAt(i);
			for (int j = 0, size = anyChar.length; j < size; j++) {
				if (ch == anyChar[j]) return i;
			}
		}
		return -1;
	}

	/**
	 * Copies the namespace prefixes of the schemas and linkbases related to <code>srcDocument</code>
	 * to <code>distDocument</code>. Namespace URIs that already have a prefix in the destination
	 * document are left unchanged.
	 * @param distDocument the destination document.
	 * @param srcDocument the source document.
	 */
	public static final void setPrefix(XBRLDocument distDocument, XBRLDocument srcDocument) {
		XMLSchema parentSchema = null;
		// 2: schema document
		if (srcDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			parentSchema = (XMLSchema) srcDocument;
		} else {
			parentSchema = getParentSchema(srcDocument);
		}
		if (parentSchema != null) {
			// Prefixes are copied from each schema in descendant-and-self order, each followed by
			// its own linkbases of types 0 to 5. The first document to supply a namespace
			// decides its prefix, because later ones never overwrite it.
			XBRLDocumentList taxonomies = parentSchema.getDescendantAndSelfSchemas();
			int size = taxonomies.size();
			for (int i = 0; i < size; i++) {
				XBRLDocument doc = taxonomies.get(i);
				copyNamespacePrefixes(distDocument, (XMLSchema) doc);
				for (short j = 0; j <= 5; j++) {
					XBRLDocumentList linkbases = ((XMLSchema) taxonomies.get(i)).getLinkbases(j);
					int linkbaseSize = linkbases.size();
					for (int k = 0; k < linkbaseSize; k++) {
						doc = linkbases.get(k);
						copyNamespacePrefixes(distDocument, (Linkbase) doc);
					}
				}
			}
		}
	}

	private static final void copyNamespacePrefixes(XBRLDocument distDocument, XBRLDocument srcDocument) {
		Enumeration e = srcDocument.getNamespaceURIs();
		while (e.hasMoreElements()) {
			String ns = (String) e.nextElement();
			// Null namespaces are skipped, and a prefix already present in the destination is
			// kept.
			if (ns != null && distDocument.getNamespacePrefix(ns) == null) {
				distDocument.putNamespacePrefix(ns, srcDocument.getNamespacePrefix(ns));
			}
		}
	}

	/**
	 * Has no effect.
	 * @param distDocument the destination document.
	 * @param srcDocument the source document.
	 */
	public static final void removePrefix(XMLSchema distDocument, XMLSchema srcDocument) {
	}

	//----------------------------------------------------------------------------------------
	// Taxonomy functions
	//----------------------------------------------------------------------------------------

	/**
	 * Fixes required base schema imports of all schemas in the taxonomy set.
	 * Missing base schema imports will be appended.
	 * @param taxonomySet the taxonomy set to fix.
	 */
	public static final void fixSchemaImports(TaxonomySet taxonomySet) {
		fixSchemaImports(taxonomySet, null);
	}

	/**
	 * Fixes required base schema imports of all schemas in the taxonomy set.
	 * Missing base schema imports will be appended.
	 * @param taxonomySet the taxonomy set to fix.
	 * @param errorHandler the <code>XBRLErrorHandler</code> to notify warnings during this operation.
	 */
	public static final void fixSchemaImports(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) {
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema s = (XMLSchema) schemas.get(i);
			fixSchemaImports(s, errorHandler);
		}
	}

	/**
	 * Fixes required base schema imports of the specified schema.
	 * Missing base schema imports will be appended.
	 * @param schema the taxonomy schema to fix.
	 */
	public static final void fixSchemaImports(XMLSchema schema) {
		fixSchemaImports(schema, null);
	}

	/**
	 * Fixes required base schema imports of the specified schema.
	 * Missing base schema imports will be appended.
	 * @param schema the taxonomy schema to fix.
	 * @param errorHandler the <code>XBRLErrorHandler</code> to notify warnings during this operation.
	 */
	public static final void fixSchemaImports(XMLSchema schema, XBRLErrorHandler errorHandler) {
		TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
		String[] requiredBaseSchemas = schema.getRequiredBaseSchemas();
		for (int i = 0; i < requiredBaseSchemas.length; i++) {
			String ns = requiredBaseSchemas[i];
			XMLSchema baseSchema = taxonomySet.getXMLSchema(ns);
			if (baseSchema == null) {
				// When the taxonomy set has no schema for the namespace, one is created at the
				// standard location registered for that namespace.
				baseSchema = taxonomySet.createXMLSchema((String) STANDARD_SCHEMA_LOCATIONS.get(ns), ns);
			}
			schema.addBaseSchema(baseSchema);
			// A warning rejected by the handler is swallowed, so the remaining required namespaces
			// are still processed.
			try {
				if (errorHandler != null) errorHandler.warning(
					new XBRLProcessorException(
						MessageCreator.createMessage(
							"common_xwand.msgAddBaseSchema",
							new Object[]{ns, URIUtils.getUnescapedSystemId(baseSchema.getSystemId()), URIUtils.getUnescapedSystemId(schema.getSystemId())})));
			} catch (XBRLProcessorException pe) {
				// ignored
			}
		}
	}
	
	/**
	 * Returns the index of the specified link in the specified link list.
	 * This method has a complexity of O(N): N is the size of the specified
	 * list.
	 * @param linkList the target list.
	 * @param link the link to get the index.
	 * @return the index of the specified link in the specified link list.
	 * {@code -1} returns if there are no such links in the specified list.
	 */
	public static final int indexOf(LinkList linkList, Link link) {
		// Compares by identity, not equals, and returns the first position found.
		int size = linkList.size();
		for (int i = 0; i < size; i++) {
			if (linkList.get(i) == link) return i;
		}
		return -1;
	}
	
	/**
	 * Returns a numeric value as a string.
	 * @param numericValue the numeric value.
	 * @return a numeric value as a string.
	 */
	public static final String getStringForNumericValue(NumericValue numericValue) {
		return getStringForNumericValue(numericValue, false);
	}

	/**
	 * Returns the String of the value speficied.
	 * @param nv the numeric value.
	 * @param roundByPrecision number is rounded using specified precision or decimals value.
	 * @return the String of the value. 
	 */
	public static final String getStringForNumericValue(NumericValue nv, boolean roundByPrecision) {
		// The special values are checked before the null test, so an infinite or NaN value never
		// yields "".
		if (nv.isInfinity()) return "INF";
		if (nv.isNegativeInfinity()) return "-INF";
		if (nv.isNaN()) return "NaN";
		// A value that is not special but has no number yields an empty string.
		if (nv.getValue() == null) return "";
		// With rounding requested, the rounded value is formatted instead of the raw one.
		if (roundByPrecision) return BigDecimalFormat.convertBigDecimalToString(nv.getRoundedValue());
		return BigDecimalFormat.convertBigDecimalToString(nv.getValue());
	}

	/**
	 * Returns the link type of the linkbase. It returns 0 if
	 *   not every informative link has the same type.
	 *
	 * @return 0 or the link type shared by every informative link.
	 */
	public static short getLinkType(Linkbase linkbase) {
		short linkType = 0;
		XLinkDeclList xdl = linkbase.getXLinkDecls();
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XLinkDecl xld = xdl.get(i);
			if (xld instanceof XLinkDeclInt) {
				if (((XLinkDeclInt)xld).getLinkType() != 0) {
					// A link type of 0 means "unknown" and never conflicts. The first nonzero type
					// is adopted, and any later nonzero type that differs ends the search with 0.
					// For example, 3,3 gives 3 and 3,4 gives 0.
					if (linkType != 0 && ((XLinkDeclInt)xld).getLinkType() != linkType) return 0;
					linkType = ((XLinkDeclInt)xld).getLinkType();
				}
			}
			LinkInformationList lil = xld.getLinkInformationList();
			IsolatedLinkInformationList ilil = xld.getIsolatedLinkInformationList();
			// Only the first link of each declaration is checked, and isolated links count only
			// when there are no ordinary links. A declaration with neither leaves the type
			// unchanged, so an empty linkbase returns 0.
			if (lil.size() > 0) {
				LinkInformation li = lil.get(0);
				// Once a type is adopted, a link reporting 0 differs from it and also makes the
				// result 0.
				if (linkType != 0 && li.getLinkType() != linkType) return 0;
				linkType = li.getLinkType();
			} else if (ilil.size() > 0) {
				IsolatedLinkInformation ili = ilil.get(0);
				if (linkType != 0 && ili.getLinkType() != linkType) return 0;
				linkType = ili.getLinkType();
			}
		}
		return linkType;
	}

	/**
	 * Returns if the taxonomy schema has links.
	 *
	 * @return true if the taxonomy schema has at least one link.
	 */
	public static boolean hasLinks(XBRLDocument xbrlDocument) {
		XLinkDeclList xldl = xbrlDocument.getXLinkDecls();
		int sizeOfXLDL = xldl.size();
		for (int i = 0; i < sizeOfXLDL; i++) {
			XLinkDecl xld = xldl.get(i);
			// Either ordinary or isolated links count, and the first declaration that has one ends
			// the search.
			if (xld.getLinkInformationList().size() > 0) return true;
			if (xld.getIsolatedLinkInformationList().size() > 0) return true;
		}
		return false;
	}


	/**
	 * In general, when querying inheritance of linkbases referenced.
Considering separate retrieval of linkbases of same role, this method
is provided to query all linkbases taking into account inherited linkbases.
	 * @param xbrlDocument the XBRLDocument.
	 * @param taxonomySet the TaxonomySet.
	 */
	public static final void completeLinkbaseRef(XBRLDocument xbrlDocument, TaxonomySet taxonomySet) {
		// Each primary schema is walked once, even if it also appears as another schema's base.
		Set doneSet = new HashSet();
		XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
		int sizeOfDS = schemas.size();
		for (int i = 0; i < sizeOfDS; i++) {
			XBRLDocument doc = schemas.get(i);
			if (doneSet.contains(doc)) continue;
			// Primary schemas are marked before the walk so that one reached again as another
			// schema's base is not walked a second time.
			doneSet.add(doc);
			XWandUtils.addInheritedLinkbases(xbrlDocument, doc, doneSet);
		}
	}


	/**
	 * This method complete linkbase referenced from specified XBRLDocument to
	 *   it of specified schema.
	 *
	 * @param xbrlDocument the XBRLDocument instance to which linkbase referenced are added.
	 * @param taxonomySchema the schema from which linkbase referenced are gathered.
	 * @see #completeLinkbaseRef(XBRLDocument,TaxonomySet)
	 */
	public static final void completeLinkbaseRef(XBRLDocument xbrlDocument, XBRLDocument taxonomySchema) {
		// A fresh visited set is used, so each call walks the base schemas again from the start.
		XWandUtils.addInheritedLinkbases(xbrlDocument, taxonomySchema, new HashSet());
	}

	private static final void addInheritedLinkbases(XBRLDocument alternativeDoc, XBRLDocument doc, Set doneSet) {
		XBRLDocumentList linkbases = doc.getLinkbases((short) 0);
		int sizeOfLb = linkbases.size();
		for (int i = 0; i < sizeOfLb; i++) {
			Linkbase lb = (Linkbase)linkbases.get(i);
			// Linkbases already referenced by the source document or already on the target are
			// skipped, so repeated calls do not add duplicates.
			if (doc.getLinkbaseRefProps(lb) != null || alternativeDoc.getLinkbaseRefProps(lb) != null) continue;
			short lbType = getLinkType(lb);

			// A linkbase of mixed or unknown type cannot be filed under a single link type, so it
			// is not inherited.
			if (lbType == 0) continue;
			alternativeDoc.addLinkbase(lbType, lb);
		}
		// document type 2 is an XML schema
		if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			XBRLDocumentList subSchemas = ((XMLSchema)doc).getBaseSchemas();
			int sizeOfSS = subSchemas.size();
			for (int i = 0; i < sizeOfSS; i++) {
				XBRLDocument subDoc = subSchemas.get(i);
				// The visited set lets the walk end when base schemas import each other, and each
				// base schema contributes at most once.
				if (doneSet.contains(subDoc)) continue;
				doneSet.add(subDoc);
				addInheritedLinkbases(alternativeDoc, subDoc, doneSet);
			}
		}
	}

	/**
	 * This method returns the merged element declarations in includes.<BR>
	 *
	 * XMLSchema.getElementDecls() method returns no included element declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return elementDeclList the merged element declarations in includes.
	 */
	public static final ElementDeclList getMergedElementDecls(XMLSchema xmlSchema) {
		// Without includes, the schema's own result is returned as is. Otherwise a new list
		// gathers the result of each schema from getIncludedAndSelfSchemas, in that order.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getElementDecls();
		BindedElementDeclListImpl result = new BindedElementDeclListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			// This cast assumes getIncludedAndSelfSchemas returns only XMLSchema instances.
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getElementDecls());
		}
		return result;
	}

	/**
	 * This method returns the merged attribute declarations in includes.<BR>
	 *
	 * XMLSchema.getAttrDecls() method returns no included attribute declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return attrDecList the merged attribute declarations in includes.
	 */

	public static final AttrDeclList getMergedAttrDecls(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getAttrDecls();
		BindedAttrDeclListImpl result = new BindedAttrDeclListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getAttrDecls());
		}
		return result;
	}

	/**
	 * This method returns the merged roletypes in includes.<BR>
	 *
	 * XMLSchema.getRoleTypes() method returns no included roletypes.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return roleTypes the merged roletypes in includes.
	 */
	public static final RoleTypeList getMergedRoleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getRoleTypes();
		BindedRoleTypeListImpl result = new BindedRoleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getRoleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged arcroletypes in includes.<BR>
	 *
	 * XMLSchema.getArcroleTypes() method returns no included arcroletypes.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return arcroleTypes the merged arcroletypes in includes.
	 */
	public static final ArcroleTypeList getMergedArcroleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getArcroleTypes();
		BindedArcroleTypeListImpl result = new BindedArcroleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getArcroleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged simple type declarations in includes.<BR>
	 *
	 * XMLSchema.getSimpleTypes() method returns no included simple type declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return simpleTypeList the merged simple type declarations in includes.
	 */
	public static final SimpleTypeList getMergedSimpleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getSimpleTypes();
		BindedSimpleTypeListImpl result = new BindedSimpleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getSimpleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged complex type declarations in includes.<BR>
	 *
	 * XMLSchema.getContentTypes() method returns no included complex type declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return contentTypeList the merged complex type declarations in includes.
	 * @see ContentTypeList
	 * @see ContentType
	 */
	public static final ContentTypeList getMergedContentTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getContentTypes();
		BindedContentTypeListImpl result = new BindedContentTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getContentTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged base schemas of this schema that is imported by using
	 *    &lt;import&gt; element and included schemas.<BR>
	 *
	 * XMLSchema.getBaseSchemas()() method returns no included schemas.<BR>
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return baseSchemas the merged base schemas in includes.
	 */
	public static final XBRLDocumentList getMergedBaseSchemas(XMLSchema xmlSchema) {
		// Only one level is merged: the base schemas of each included schema are gathered, not the
		// base schemas of those.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getBaseSchemas();
		BindedXBRLDocumentListImpl result = new BindedXBRLDocumentListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getBaseSchemas());
		}
		return result;
	}

	/**
	 * This method returns the merged linkbases in includes.<BR>
	 *
	 * XMLSchema.getLinkbases(short) method returns no included linkbases.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param linkType the link type.
	 * @return linkbases the merged linkbases in includes.
	 */
	public static final XBRLDocumentList getMergedLinkbases(XMLSchema xmlSchema, short linkType) {
		// The link type is passed through unchanged to each schema's getLinkbases.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getLinkbases(linkType);
		BindedXBRLDocumentListImpl result = new BindedXBRLDocumentListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getLinkbases(linkType));
		}
		return result;
	}

	/**
	 * This method returns the merged roletype in includes.<BR>
	 *
	 * XMLSchema.getRoleType(String) method returns no and included roletype.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param roleURI the roleURI of the rolety.
	 * @return roleType the role type.
	 */
	public static final RoleType getMergedRoleTypeByRoleURI(XMLSchema xmlSchema, String roleURI) {
		// The first schema in getIncludedAndSelfSchemas order that defines the URI wins. Null
		// means no schema defines it.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getRoleTypeByRoleURI(roleURI);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			RoleType roleType = xs.getRoleTypeByRoleURI(roleURI);
			if (roleType != null) return roleType;
		}
		return null;
	}

	/**
	 * This method returns the merged arcroletype in includes.<BR>
	 *
	 * XMLSchema.getArcroleType(String) method returns no and included arcroletype.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param arcroleURI the arcroleURI of the rolety.
	 * @return arcroleType the arcrole type.
	 */
	public static final ArcroleType getMergedArcroleTypeByArcroleURI(XMLSchema xmlSchema, String arcroleURI) {
		// The first schema in getIncludedAndSelfSchemas order that defines the URI wins. Null
		// means no schema defines it.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getArcroleTypeByArcroleURI(arcroleURI);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			ArcroleType roleType = xs.getArcroleTypeByArcroleURI(arcroleURI);
			if (roleType != null) return roleType;
		}
		return null;
	}

	/**
	 * This method returns the merged simple type delcaration in includes.<BR>
	 *
	 * XMLSchema.getSimpleType(String) method returns no and included simple type delcaration.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param name the local name of the simple type.
	 * @return simpleTypeList the simple type delcaration.
	 */
	public static final SimpleType getMergedSimpleTypeByName(XMLSchema xmlSchema, String name) {
		// The first schema in getIncludedAndSelfSchemas order that defines the name wins. Null
		// means none does.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getSimpleTypeByName(name);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			SimpleType simpleTypeList = xs.getSimpleTypeByName(name);
			if (simpleTypeList != null) return simpleTypeList;
		}
		return null;
	}

	/**
	 * This method returns the merged complex type delcaration in includes.<BR>
	 *
	 * XMLSchema.getContentType(String) method returns no and included complex type delcaration.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param name the local name of the complex type.
	 * @return contentTypeList the complex type delcaration.
	 * @see ContentTypeList
	 * @see ContentType
	 */
	public static final ContentType getMergedContentTypeByName(XMLSchema xmlSchema, String name) {
		// The first schema in getIncludedAndSelfSchemas order that defines the name wins. Null
		// means none does.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getContentTypeByName(name);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			ContentType contentTypeList = xs.getContentTypeByName(name);
			if (contentTypeList != null) return contentTypeList;
		}
		return null;
	}

	/**
	 * This method query there is same Linkbase by systemId or not.<BR>
	 */
	public static final boolean hasSameLinkbase(XBRLDocument xbrlDocument, short linkType, String systemId) {
		XBRLDocumentList xdl = xbrlDocument.getLinkbases(linkType);
		int sizeOfDS = xdl.size();
		for (int i = 0; i < sizeOfDS; i++) {
			Linkbase lb = (Linkbase)xdl.get(i);
			// System IDs are compared as whole strings through s_equals.
			if (XWandUtils.s_equals(lb.getSystemId(), systemId)) return true;
		}
		return false;
	}

	/**
	 * This method query there is same Linkbase by file name of systemId or not.<BR>
	 */
	public static final boolean hasSameLinkbaseFileName(XBRLDocument xbrlDocument, short linkType, String systemId) {
		XBRLDocumentList xdl = xbrlDocument.getLinkbases(linkType);
		int sizeOfDS = xdl.size();
		for (int i = 0; i < sizeOfDS; i++) {
			Linkbase lb = (Linkbase)xdl.get(i);
			// Only the file-name part is compared, so linkbases with the same name in different
			// directories count as the same.
			if (XWandUtils.s_equals(URIUtils.getFileName(lb.getSystemId()), URIUtils.getFileName(systemId))) return true;
		}
		return false;
	}

	/**
	 * Returns whether the namespace URI is XBRL ignorable schema's one or not.
	 *
	 * @return return if the namespace URI is XBRL ignorable schema's one.
	 */
	public static final boolean isXbrlIgnorableNsURI(String namespaceURI) {
		return XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI);
	}

	/**
	 * Returns whether the system ID is XBRL ignorable schema's one or not.
	 *
	 * @return return if the system ID is XBRL ignorable schema's one.
	 */
	public static final boolean isXbrlIgnorableSysId(String systemId) {
		return XBRLStringManager.isXbrlIgnorableSysId(systemId);
	}

	/**
	 * Returns whether the namespace URI is standard one defined in XBRL specifications.
	 */
	public static final boolean isXbrlStdNsURI(String namespaceURI) {
		// A null namespace is never treated as standard, and only members of excludedNamespaces
		// are.
		return (namespaceURI != null && excludedNamespaces.contains(namespaceURI));
	}

	/**
	 * Returns whether the given XBRLDocument is standard one defined in XBRL specifications.
	 */
	public static final boolean isXbrlStdXMLSchema(XBRLDocument xbrlDocument) {
		// document type 2 is an XML schema
		if (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
			// The namespace tested is the one from getTargetNamespaceOfIncludingSchema, not any
			// other namespace of the schema.
			return XWandUtils.isXbrlStdNsURI(((XMLSchema)xbrlDocument).getTargetNamespaceOfIncludingSchema());
		}
		return false;
	}

	/**
	 * Returns whether the given XBRLDocument is an XML schema whose target namespace
	 *   XBRLStringManager regards as a Ph namespace.
	 */
	public static final boolean isPhDocument(XBRLDocument xbrlDocument) {
		// This tests with instanceof, while the related checks test getDocumentType.
		if (xbrlDocument instanceof XMLSchema) return XBRLStringManager.isPhNsURI(((XMLSchema)xbrlDocument).getTargetNamespaceOfIncludingSchema());
		return false;
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in every reference of specified taxonomy set.
	 *
	 * @param taxonomySet the TaxonomySet.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet) {
		XWandUtils.fixReferenceLinkbases(taxonomySet, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in every reference of specified taxonomy set.
	 *
	 * @param taxonomySet the TaxonomySet.
	 * @param torh the XBRLErrorHandler instance.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet, XBRLErrorHandler torh) {

		XBRLDocumentList xdl = taxonomySet.getAllSchemas();
		int sizeOfXdl = xdl.size();
		for (int i = 0; i < sizeOfXdl; i++) {
			// This cast assumes getAllSchemas returns only XMLSchema instances.
			XWandUtils.fixReferenceLinkbases((XMLSchema)xdl.get(i), torh);
		}

		// link type 5 is the reference link
		xdl = taxonomySet.getPrimaryLinkbases((short) 5);
		int sizeOfLib = xdl.size();
		for (int i = 0; i < sizeOfLib; i++) {
			Linkbase nref = (Linkbase)xdl.get(i);
			// A failure on one linkbase is swallowed so the rest are still processed.
			try {
				XWandUtils.fixReferenceLinkbase(nref, torh);
			} catch (Exception e) {
				// trap all exceptions
			}
		}
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbases of specified schema.
	 *
	 * @param xmlSchema the XMLSchema instance.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema) {
		XWandUtils.fixReferenceLinkbases(xmlSchema, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbases of specified schema.
	 *
	 * @param xmlSchema the XMLSchema instance.
	 * @param torh the XBRLErrorHandler instance.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema, XBRLErrorHandler torh) {
		XBRLDocumentList xdl = xmlSchema.getLinkbases((short) 5);
		int sizeOfRlb = xdl.size();
		for (int i = 0; i < sizeOfRlb; i++) {
			Linkbase refLinkbase = (Linkbase)xdl.get(i);
			// A failure on one linkbase is swallowed so the remaining reference linkbases of the
			// schema are still processed.
			try {
				XWandUtils.fixReferenceLinkbase(refLinkbase, torh);
			} catch (Exception e) {
				// trap all exceptions
			}
		}
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbase.<BR>
	 *
	 * @param refLinkbase the Linkbase instance.
	 * @exception MalformedURLException thrown when failed to processing the contents of href and schemaLocation attributes.
	 * @exception UnsupportedEncodingException thrown when failed to decoding a URI or URL.
	 */
	public static final void fixReferenceLinkbase(Linkbase refLinkbase) throws MalformedURLException, UnsupportedEncodingException {
		XWandUtils.fixReferenceLinkbase(refLinkbase, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbase.<BR>
	 *
	 * @param refLinkbase the Linkbase instance.
	 * @param torh the XBRLErrorHandler instance.
	 * @exception MalformedURLException thrown when failed to processing the contents of href and schemaLocation attributes.
	 * @exception UnsupportedEncodingException thrown when failed to decoding a URI or URL.
	 */
	public static final void fixReferenceLinkbase(Linkbase refLinkbase, XBRLErrorHandler torh) throws MalformedURLException, UnsupportedEncodingException {
		// The taxonomy set is used to find the schema for each part namespace that is not yet
		// listed.
		TaxonomySet taxonomySet = refLinkbase.getOwnerTaxonomySet();

		Map schemaLocations = new HashMap();
		String[] schemaPairs = StringUtils.split(refLinkbase.getSchemaLocation());
		// Tokens are read as namespace/location pairs and an odd trailing token is dropped: "ns1
		// a.xsd ns2" gives three tokens, one pair, and ns2 is ignored. A namespace listed twice
		// keeps its later location.
		int totalOfSP = schemaPairs.length / 2;
		for (int i = 0; i < totalOfSP; i++) {
			String namespace = schemaPairs[ i * 2 ];
			String schemaLocation = schemaPairs[ i * 2 + 1 ];
			schemaLocations.put(namespace, schemaLocation);
		}
		XLinkDeclList li = refLinkbase.getXLinkDecls();
		int sizeOfLi = li.size();
		for (int i = 0; i < sizeOfLi; i++) {
			LinkInformationList llsl = li.get(i).getLinkInformationList();
			int sizeOfLlsl = llsl.size();
			for (int j = 0; j < sizeOfLlsl; j++) {
				LinkInformation link = llsl.get(j);
				// Only links owned by a resource link model can carry a reference resource.
				ResourceLinkModel rlmd = (link.getOwnerLinkModel() instanceof ResourceLinkModel) ? (ResourceLinkModel)link.getOwnerLinkModel() : null;
				if (rlmd != null) {
					Resource resource = rlmd.getResource();
					// resource type 5 is a reference
					if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
						Reference ref = (Reference)resource;
						PartList parts = ref.getParts();
						int sizeOfParts = parts.size();
						for (int k = 0; k < sizeOfParts; k++) {
							// A part with no namespace is keyed by the string returned from
							// getNonNullString, never by null.
							String partNs = StringUtils.getNonNullString(parts.get(k).getNamespaceURI());
							// A part whose namespace has no entry gets one from the taxonomy's
							// schema for that namespace, but only when that schema has a system
							// ID.
							if (! schemaLocations.containsKey(partNs)) {
								XMLSchema xs = taxonomySet.getXMLSchema(partNs);
								if (xs != null) {
									String sid = xs.getSystemId();
									if (sid != null) {
										// The location is relative to the linkbase when the
										// linkbase has a system ID, and absolute otherwise.
										String schemaLocation = (refLinkbase.getSystemId() != null) ? URIUtils.toEscapedRelativeURLString(refLinkbase.getSystemId(), sid) : URIUtils.toEscapedAbsoluteURIString(sid);
										schemaLocations.put(partNs, schemaLocation);
										try {
											// The warning goes only to a supplied handler.
											// Anything the handler throws is ignored, so the entry
											// added above stays.
											if (torh != null) torh.warning(new XBRLProcessorException(MessageCreator.createMessage("common_xwand.msgAddSchemaLocationEntry", new Object[]{partNs, schemaLocation, URIUtils.getUnescapedSystemId(refLinkbase.getSystemId())})));
										} catch (XBRLProcessorException xpe) {
											// Do nothing.
										}
									}
								}
							} else {
								XWandUtils.fixSchemaLocationEntry(refLinkbase, partNs, schemaLocations, torh);
							}
							// A prefix is added only when the linkbase has none for this namespace
							// and the schema declares one for its own target namespace. Existing
							// prefixes are never replaced.
							if (refLinkbase.getNamespacePrefix(partNs) == null) {
								XMLSchema xs = taxonomySet.getXMLSchema(partNs);
								if (xs != null) {
									String targetNs = xs.getTargetNamespaceOfIncludingSchema();
									String prefix = (targetNs != null) ? xs.getNamespacePrefix(targetNs) : null;
									if (prefix != null && refLinkbase.getNamespacePrefix(partNs) == null) {
										refLinkbase.putNamespacePrefix(partNs, prefix);
									}
								}
							}
						}
					}
				}
			}
		}
		// Every entry goes through fixSchemaLocationEntry here, both those read from the attribute
		// and those just added. Pre-existing namespaces also went through it once in the loop
		// above.
		Iterator it = schemaLocations.keySet().iterator();
		while (it.hasNext()) {
			String namespace = (String)it.next();
			XWandUtils.fixSchemaLocationEntry(refLinkbase, namespace, schemaLocations, torh);
		}
		// The attribute is rebuilt in HashMap iteration order, so the original pair order is not
		// kept.
		schemaPairs = new String[schemaLocations.size() * 2];
		int i = 0;
		it = schemaLocations.keySet().iterator();
		while (it.hasNext()) {
			String namespace = (String)it.next();
			String schemaLocation = (String)schemaLocations.get(namespace);
			schemaPairs[ i * 2 ] = namespace;
			schemaPairs[ i * 2 + 1 ] = schemaLocation;
			i++;
		}
		// With no entries at all the attribute is left as it was, rather than being set to an
		// empty string.
		if (schemaPairs.length > 0) refLinkbase.setSchemaLocation(StringUtils.join(schemaPairs, " "));
	}


  private static final Set knownNamespaces = new HashSet(XBRL_SPEC_NAMESPACES);
	
	/*--- Private classes ------------------------------------------------*/
	
	/*
	 * Wrapper used to suppress warnings with code 8193.
	 */
	private static class ErrorHandlerWrapper implements XBRLErrorHandler {
		
		private XBRLErrorHandler errorHandler;
		
		public ErrorHandlerWrapper(XBRLErrorHandler errorHandler) {
			this.errorHandler = errorHandler;
		}
		
		/**
		 * Error handler.
		 */
		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.error(exception);
		}
		
		/**
		 * Fatal error handler.
		 */
		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.fatalError(exception);
		}
		
		/**
		 * Message handler.
		 */
		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.message(exception);
		}
		
		/**
		 * Warning handler.
		 */
		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
			// Every call is passed straight to the wrapped handler, except warnings whose code is
			// 8193, which are dropped. The wrapped handler must not be null.
			if (exception.getCode() != XBRLProcessorException.WARNING_SAME_XML_SCHEMA_SPECIFIED) {
				errorHandler.warning(exception);
			}
		}
	}

  /**
   * Rewrites the caller's map entry for _namespace when the registered schema's system id and the
   * existing href differ. The href is resolved against the linkbase's system id when there is one.
   * Nothing changes when the namespace has no registered schema, the schema has no system id, or
   * the map has no entry for the namespace.
   */
  private static void fixSchemaLocationEntry(Linkbase _linkbase, String _namespace, final Map _schemaLocations,
      XBRLErrorHandler _errorHandler) throws MalformedURLException, UnsupportedEncodingException {
    TaxonomySet taxonomySet = _linkbase.getOwnerTaxonomySet();
    XMLSchema schema = taxonomySet.getXMLSchema(_namespace);
    if (schema != null) {
      String schemaSystemId = schema.getSystemId();
      String oldSchemaLocHref = (String) _schemaLocations.get(_namespace);
      String linkbaseSystemId = _linkbase.getSystemId();
      if (schemaSystemId == null || oldSchemaLocHref == null) {
        // do nothing.
      } else {
        String absoluteSchemaSystemId = URIUtils.toAbsoluteURIString(schemaSystemId);
        String absoluteOldSchemaLocHref;
        if (linkbaseSystemId != null) {
          absoluteOldSchemaLocHref = URIUtils.toAbsoluteURIString(linkbaseSystemId, oldSchemaLocHref);
        } else {
          absoluteOldSchemaLocHref = URIUtils.toAbsoluteURIString(oldSchemaLocHref);
        }
        if (!URIUtils.isSameURL(absoluteSchemaSystemId, absoluteOldSchemaLocHref)) {
          String newSchemaLocHref;
          // A relative href is written only when the schema is a local file and the linkbase has a
          // system id. Otherwise the escaped absolute URI is used.
          if (linkbaseSystemId != null && URIUtils.isLocalFile(absoluteSchemaSystemId)) {
            newSchemaLocHref = URIUtils.toEscapedRelativeURLString(linkbaseSystemId, schemaSystemId);
          } else {
            newSchemaLocHref = URIUtils.toEscapedAbsoluteURIString(schemaSystemId);
          }
          _schemaLocations.put(_namespace, newSchemaLocHref);
          // A warning the handler rejects is swallowed, so the rewritten map entry stays in place.
          try {
            if (_errorHandler != null) {
              _errorHandler.warning(new XBRLProcessorException(MessageCreator.createMessage(
                  "common_xwand.msgFixSchemaLocationEntry", new Object[] { _namespace, oldSchemaLocHref,
                      newSchemaLocHref, linkbaseSystemId })));
            }
          } catch (XBRLProcessorException ex) {
            // do nothing.
          }
        }
      }
    }
  }

  /**
   * Returns the {@link TaxonomySet} instance associated with the given
   * <code>_link</code>.
   *
   * @param _link
   *            The {@link Link} for given a {@link TaxonomySet} instance.
   *
   * @return A {@link TaxonomySet} instance.
   */
  public static final TaxonomySet getTaxonomySet(Link _link) {
    // The case numbers follow the linkTypeNames order. Any other type yields null.
    switch (_link.getLinkType()) {
    case Link.LINK_TYPE_UNSPECIFIED: { // user
      UserRelationLink link = (UserRelationLink) _link;
      // A user link uses its own taxonomy set first and falls back to its owner instance's set. If
      // it has neither, the method breaks out of the switch and returns null.
      if (link.getOwnerTaxonomySet() != null) {
        return link.getOwnerTaxonomySet();
      } else if (link.getOwnerInstance() != null) {
        return link.getOwnerInstance().getTaxonomySet();
      }
    }
      break;

    case Link.LINK_TYPE_CALCULATION: { // calculation
      CalculationLink link = (CalculationLink) _link;
      return link.getOwnerTaxonomySet();
    }
    case Link.LINK_TYPE_DEFINITION: { // definition
      DefinitionLink link = (DefinitionLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case Link.LINK_TYPE_FOOTNOTE: { // footnote
      FootnoteLink link = (FootnoteLink) _link;
      // A footnote link has no taxonomy set of its own, so the owner instance's set is used.
      return link.getOwnerInstance().getTaxonomySet();
    }

    case Link.LINK_TYPE_LABEL: { // label
      LabelLink link = (LabelLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case Link.LINK_TYPE_PRESENTATION: { // presentation
      PresentationLink link = (PresentationLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case Link.LINK_TYPE_REFERENCE: { // reference
      ReferenceLink link = (ReferenceLink) _link;
      return link.getOwnerTaxonomySet();
    }

    default:
      break;
    }
    return null;
  }

  /**
   * Regenerates the <code>id</code> attribute of all user elements of the
   * given <code>_instance</code>.
   *
   * @param _instance
   *            Instance holding the user elements.
   *
   */

  public static final void remakeIdAttrsOnUserElements(Instance _instance) {
    remakeIdAttrsOnUserElements(_instance, true, true, true);
  }

  /**
   * Regenerates the <code>id</code> attribute of all user elements of the
   * given <code>_instance</code>.
   *
   * @param _instance
   *            Instance holding the user elements.
   *
   * @param _addContextId
   *            Should the <code>id</code> of <code>context</code> be added to
   *            part of an <code>id</code> of user elements ?
   *
   * @param _addUnitId
   *            Should the <code>id</code> of <code>unit</code> be added to part
   *            of an <code>id</code> of user elements ?
   *
   * @param _addLanguage
   *            Should the language of a non-numeric item be added to part of
   *            an <code>id</code> of user elements ?
   */
  public static final void remakeIdAttrsOnUserElements(Instance _instance, final boolean _addContextId,
      final boolean _addUnitId, final boolean _addLanguage) {
    InstanceElementList userElements = _instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement element) {
        return element instanceof UserElement;
      }
    });
    // Every user element's id is cleared before any new one is assigned. The uniqueness check
    // below then compares against ids set in this pass instead of the ones each element held
    // before.
    int userElementCount = userElements.size();
    for (int i = 0; i < userElementCount; ++i) {
      ((UserElement) userElements.get(i)).setId(null);
    }
    Set ids = new HashSet();
    userElementCount = userElements.size();
    for (int i = 0; i < userElementCount; ++i) {
      UserElement userElement = (UserElement) userElements.get(i);
      String prefix = userElement.getPrefix();
      String name = userElement.getName();
      Context context = null;
      // Only items carry a context and only numeric items carry a unit. The language is read only
      // for non-numeric items.
      if (userElement instanceof Item) {
        context = ((Item) userElement).getContext();
      }
      Unit unit = null;
      if (userElement instanceof NumericItem) {
        unit = ((NumericItem) userElement).getUnit();
      }
      String contextId = null;
      if (context != null) {
        contextId = context.getId();
      }
      String unitId = null;
      if (unit != null) {
        unitId = unit.getId();
      }
      String language = null;
      if (userElement instanceof NonNumericItem) {
        language = ((NonNumericItem) userElement).getLanguage();
      }
      // The id is built from prefix, name, context id, unit id and language,
      // joined with '_'; a numeric suffix makes it unique.
      StringBuffer idBuffer = new StringBuffer();
      // Parts that are null, or turned off by a flag, are left out. appendSeparator adds '_' only
      // after a non-empty buffer, so a null prefix gives no leading underscore. For example,
      // prefix "p", name "Sales", context "c1", unit "u1" and no language give "p_Sales_c1_u1".
      if (prefix != null) {
        idBuffer.append(prefix);
      }
      if (name != null) {
        appendSeparator(idBuffer);
        idBuffer.append(name);
      }
      if (contextId != null && _addContextId) {
        appendSeparator(idBuffer);
        idBuffer.append(contextId);
      }
      if (unitId != null && _addUnitId) {
        appendSeparator(idBuffer);
        idBuffer.append(unitId);
      }
      if (language != null && _addLanguage) {
        appendSeparator(idBuffer);
        idBuffer.append(language);
      }
      String baseId = idBuffer.toString();
      String candidateId = baseId;
      int idSuffix = 2;
      // Uniqueness is checked both against ids given out earlier in this loop and against ids
      // already used in the instance. The suffix starts at 2 and counts up. For example, two
      // elements that both build "p_Sales_c1_u1" get "p_Sales_c1_u1" and then "p_Sales_c1_u1_2"; a
      // third gets "p_Sales_c1_u1_3".
      while (ids.contains(candidateId) || _instance.isIdUsed(candidateId)) {
        candidateId = new StringBuffer().append(baseId).append('_').append(idSuffix++).toString();
      }
      String id = candidateId;
      userElement.setId(id);
      ids.add(id);
    }
  }

  private static final void appendSeparator(StringBuffer _sb) {
    if (_sb.length() > 0) {
      _sb.append('_');
    }
  }

  /**
   * Loads the missing taxonomy schemas referenced with the
   * <code>@schemaLocation</code> attribute into the given TaxonomySet to
   * complete the TaxonomySet.
   *
   * @param _processor
   *            The processor used to load the schemas
   * @param _taxonomySet
   *            The target TaxonomySet
   *
   * @throws IOException
   * @throws SAXException
   */
  public static final void addSchemasInSchemaLocations(XBRLProcessor _processor, TaxonomySet _taxonomySet)
      throws IOException, SAXException, XBRLProcessorException, TransformerException {
    Map schemaLocations = new HashMap();
    XBRLDocumentList schemas = _taxonomySet.getAllSchemas();
    int schemaCount = schemas.size();
    for (int i = 0; i < schemaCount; ++i) {
      XBRLDocument schema = schemas.get(i);
      collectSchemaLocations(_taxonomySet, schema, schemaLocations);
      // Link type codes 0 to 5 follow linkTypeNames order, user through reference. Footnote
      // linkbases (6) are not scanned.
      for (short j = 0; j <= 5; ++j) {
        XBRLDocumentList linkbases = schema.getLinkbases(j);
        int linkbaseCount = linkbases.size();
        for (int m = 0; m < linkbaseCount; ++m) {
          XBRLDocument linkbase = linkbases.get(m);
          collectSchemaLocations(_taxonomySet, linkbase, schemaLocations);
        }
      }
    }
    for (short i = 0; i <= 5; ++i) {
      XBRLDocumentList linkbases = _taxonomySet.getPrimaryLinkbases(i);
      int linkbaseCount = linkbases.size();
      for (int j = 0; j < linkbaseCount; ++j) {
        XBRLDocument linkbase = linkbases.get(j);
        collectSchemaLocations(_taxonomySet, linkbase, schemaLocations);
      }
    }

    // The message is sent and loading happens only when at least one namespace still has to be
    // fetched. Otherwise the taxonomy set is left unchanged.
    if (schemaLocations.size() > 0) {
      _processor.getErrorHandler().message(new XBRLProcessorException(MessageCreator
          .createMessage("common_xwand.msgAddSchemasInSchemaLocations")));

      Source[] streamSources = new Source[schemaLocations.size()];
      int i = 0;
      for (Iterator it = schemaLocations.keySet().iterator(); it.hasNext();) {
        String ns = (String) it.next();
        String location = (String) schemaLocations.get(ns);

        // Each location is tried in this order: XBRLFiles, then the processor's entity resolver,
        // then XBRLFilesNC. Only when all three return null is it read directly as a StreamSource
        // on the location.
        Source dIn = XBRLFiles.getSchemaSource(ns, location);
        if (dIn == null) {
          dIn = _processor.getEntityResolver().resolveInputEntity(ns, location);
        }
        if (dIn == null) {
          dIn = XBRLFilesNC.getSchemaSource(ns, location);
        }
        if (dIn == null) {
          dIn = new StreamSource(location);
        }

        // Each source is turned into a DOM source, and its system id is set to the absolute
        // location collected earlier.
        streamSources[i] = XMLUtils.getDOMSource(dIn);
        streamSources[i].setSystemId(location);
        ++i;
      }
      TaxonomySet taxonomySet = null;
      XBRLErrorHandler oldErrorHandler = _processor.getErrorHandler();
      try {
        // The wrapper is installed only for the load and is restored in the finally block, even
        // when loading throws. While it is installed, warnings with code 8193 are dropped.
        _processor.setErrorHandler(new ErrorHandlerWrapper(oldErrorHandler));
        taxonomySet = _processor.loadTaxonomySet(streamSources);
      } catch (FileNotFoundException e) {
        URIUtils.fixException(e);
      } finally {
        _processor.setErrorHandler(oldErrorHandler);
      }

      // The schemas and linkbases loaded here came from schemaLocation entries, not from schemaRef
      // or linkbaseRef. Their referenced-by flags are cleared before they are imported into the
      // caller's taxonomy set.
      XBRLDocumentList schemaList = taxonomySet.getPrimarySchemas();
      int size = schemaList.size();
      for (int j = 0; j < size; ++j) {
        XMLSchema schema = (XMLSchema) schemaList.get(j);
        ((TaxonomySetImpl) taxonomySet).setReferencedBySchemaRef(schema, false);
      }
      for (short j = 0; j <= 5; ++j) {
        XBRLDocumentList linkbaseList = taxonomySet.getPrimaryLinkbases(j);
        int size2 = linkbaseList.size();
        for (int m = 0; m < size2; ++m) {
          Linkbase linkbase = (Linkbase) linkbaseList.get(m);
          ((TaxonomySetImpl) taxonomySet).setReferencedByLinkbaseRef(j, linkbase, false);

        }
      }
      _processor.importTaxonomySet(_taxonomySet, taxonomySet);
    }
  }

  private static final void collectSchemaLocations(TaxonomySet taxonomySet, XBRLDocument _document,
      Map _schemaLocations) {
    String schemaLocation = _document.getSchemaLocation();
    if (schemaLocation != null) {
      String[] names = StringUtils.split(schemaLocation);
      // schemaLocation holds namespace and location pairs separated by whitespace. For example,
      // "ns1 a.xsd ns2 b.xsd" splits into 4 names and gives 2 pairs. A trailing unpaired token is
      // ignored.
      int nameCount = names.length / 2;
      for (int i = 0; i < nameCount; ++i) {
        String ns = names[(i * 2)];
        // The first document that names a namespace wins, and later entries for it are ignored.
        // Namespaces the taxonomy set already has a schema for, and the XML Schema namespace
        // itself, are never collected.
        if (_schemaLocations.containsKey(ns) || taxonomySet.getXMLSchema(ns) != null) {
          // do nothing.
        } else if (XBRLStringManager.isXmlSchemaNsURI(ns)) {
          // do nothing.
        } else {
          // The location is resolved against the system id of the document that declares it, so
          // the map holds absolute URLs.
          _schemaLocations.put(ns, URIUtils.toAbsoluteURLString(_document.getSystemId(), names[(i * 2 + 1)]));
        }
      }
    }
  }

  /**
   * Removes from the <code>schemaLocation</code> attributes of the taxonomy
   * set's documents the entries whose namespace is a target namespace of the
   * given schema or its descendants and is not registered in the taxonomy set.
   *
   * @param _taxonomySet
   *            The target taxonomy set.
   * @param _schema
   *            The schema whose target namespaces are removed from the
   *            <code>schemaLocation</code> attributes.
   */
  public static final void removeSchemaLocations(TaxonomySet _taxonomySet, XMLSchema _schema) {
    Set tnsSet = new HashSet();
    XBRLDocumentList schemas = _schema.getDescendantAndSelfSchemas();
    int schemaCount = schemas.size();
    for (int i = 0; i < schemaCount; ++i) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      String tns = schema.getTargetNamespace();
      // Only target namespaces that the taxonomy set has no schema for are scheduled for removal.
      // Entries for registered namespaces stay.
      if (tns != null) {
        XMLSchema registered = _taxonomySet.getXMLSchema(tns);
        if (registered == null) {
          tnsSet.add(tns);
        }
      }
    }
    XBRLDocumentList taxonomySchemas = _taxonomySet.getAllSchemas();
    int taxonomySchemaCount = taxonomySchemas.size();
    for (int j = 0; j < taxonomySchemaCount; ++j) {
      removeSchemaLocationEntries(taxonomySchemas.get(j), tnsSet);
    }
    // Link type codes 0 to 5 follow linkTypeNames order, user through reference. Footnote links
    // (6) are not visited.
    for (short i = 0; i <= 5; ++i) {
      XBRLDocumentList linkbases = _taxonomySet.getAllLinkbases(i);
      int linkbaseCount = linkbases.size();
      for (int m = 0; m < linkbaseCount; ++m) {
        removeSchemaLocationEntries(linkbases.get(m), tnsSet);
      }
    }
  }

  private final static void removeSchemaLocationEntries(XBRLDocument _document, Set _tnsSet) {
    String schemaLocation = _document.getSchemaLocation();
    if (schemaLocation == null) {
      // do nothing.
    } else {
      List newSchemaLocations = new ArrayList();
      String[] names = StringUtils.split(schemaLocation);
      int nameCount = names.length / 2;
      for (int i = 0; i < nameCount; ++i) {
        String ns = names[(2 * i)];
        String loc = names[(2 * i + 1)];
        if (_tnsSet.contains(ns)) {
          // removed.
        } else {
          newSchemaLocations.add(ns);
          newSchemaLocations.add(loc);
        }
      }
      // The attribute is rewritten only if the kept list is shorter than the original. For
      // example, "a x b y" with "a" in the set becomes "b y". With an odd token count such as 5,
      // at most 4 names are kept, so the attribute is rewritten without the trailing token.
      if (newSchemaLocations.size() == names.length) {
        // do nothing.
      } else {
        String[] newSchemaLocationArray = new String[newSchemaLocations.size()];
        newSchemaLocations.toArray(newSchemaLocationArray);
        _document.setSchemaLocation(StringUtils.join(newSchemaLocationArray, " "));
      }
    }
  }

  /**
   * Returns the {@link RelationLink} object indicated by the given
   * {@link Anchor}
   *
   * @param _taxonomySet
   *            A {@link TaxonomySet} object to be searched.
   *
   * @param _linkType
   *            Link type.
   *
   * @param _anchor
   *            An {@link Anchor} identifying a link.
   *
   * @return A RelationLink object indicated by the given Anchor.
   */
  public static final RelationLink getRelationLinkByAnchor(TaxonomySet _taxonomySet, short _linkType, Anchor _anchor) {
    return getRelationLinkByAnchor(_taxonomySet, _linkType, _anchor, null, null, null);
  }

  /**
   * Returns the {@link RelationLink} object indicated by the given
   * {@link Anchor}
   *
   * @param _taxonomySet
   *            A {@link TaxonomySet} object to be searched.
   *
   * @param _linkType
   *            Link type.
   *
   * @param _anchor
   *            An {@link Anchor}
   *
   * @param _filter
   *            A {@link RelationLinkFilter}
   *
   * @param _role
   *            Role URI
   *
   * @param _arcrole
   *            Arc role.
   *
   * @return A {@link RelationLink} object indicated by the given
   *         {@link Anchor}.
   */
  public static final RelationLink getRelationLinkByAnchor(TaxonomySet _taxonomySet, short _linkType, Anchor _anchor,
      RelationLinkFilter _filter, String _role, String _arcrole) {
    // Root links are searched in list order, and the first one that resolves the anchor is
    // returned. Null means none matched.
    LinkList ll = getRootRelationLinks(_taxonomySet, _linkType, _filter, _role, _arcrole);
    int count = ll.size();
    for (int i = 0; i < count; ++i) {
      RelationLink anchoredRelationLink = ((RelationLink) ll.get(i)).getRelationLinkByAnchor(_anchor, _filter, _role,
          _arcrole);
      if (anchoredRelationLink != null) {
        return anchoredRelationLink;
      }
    }
    return null;
  }

  /**
   * Returns the short name of selected file.
   *
   * @param _file
   *            The selected file
   * @return The file name, marked with " (*)" unless it is an XBRL standard
   *         role.
   */
  public static final String getShortName(String _file) {
    String fileName = URIUtils.getFileName(_file);
    // XBRL standard roles are shown by file name alone. Everything else gets " (*)" appended.
    if (StringUtils.isXbrlStdRole(_file)) {
      return fileName;
    } else {
      fileName = fileName + " (*)";
      return fileName;
    }
  }

  /**
   * Returns the first available {@link Documentation} object for the
   * "documentation" type configuration holders.
   *
   * @param _documentationHolder
   *            The certain documentationHolder
   * @param _language
   *            The language
   * @return The {@link Documentation} object.
   */
  public static final Documentation getDocumentation(DocumentationHolder _documentationHolder, String _language) {
    List documentations = XWandUtils.getDocumentationList(_documentationHolder, _language);
    // Returns the first entry of the fallback list from getDocumentationList, or null when no
    // entry qualifies.
    if (documentations.size() > 0) {
      return (Documentation) documentations.get(0);
    } else {
      return null;
    }
  }

  /**
   * Returns the List of {@link Documentation} object for the "documentation"
   * type configuration holder.
   *
   * @param _documentationHolder
   *            The certain documentationHolder
   * @param _language
   *            The language
   * @return The list of {@link Documentation} object.
   */
  public static final List getDocumentationList(DocumentationHolder _documentationHolder, String _language) {
    List documentations = new ArrayList();
    DocumentationList documentationList = _documentationHolder.getDocumentations();
    // With a null language, every documentation is returned in document order. Otherwise the
    // fallbacks are tried in order: an exact language match first, then entries with no language,
    // then any language starting with "en".
    if (_language == null) {
      int documentationCount = documentationList.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = documentationList.get(i);
        documentations.add(documentation);
      }
    } else {
      int documentationCount = documentationList.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = documentationList.get(i);
        if (s_equals(documentation.getLanguage(), _language)) {
          documentations.add(documentation);
        }
      }

      if (documentations.size() == 0) {
        documentationCount = documentationList.size();
        for (int i = 0; i < documentationCount; ++i) {
          Documentation documentation = documentationList.get(i);
          if (documentation.getLanguage() == null) {
            documentations.add(documentation);
          }
        }
      }
      if (documentations.size() == 0) {
        documentationCount = documentationList.size();
        for (int i = 0; i < documentationCount; ++i) {
          Documentation documentation = documentationList.get(i);
          if (documentation.getLanguage() != null
              && documentation.getLanguage().startsWith("en")) {
            documentations.add(documentation);
          }
        }
      }
    }
    return documentations;
  }

  /**
   * Returns the first available {@link Documentation} object according to the
   * type of link.
   *
   * @param _taxonomySet
   *            The certain {@link TaxonomySet}
   * @param _linkType
   *            The linkType of a link.
   * @param _role
   *            The role of the searching target.
   * @param _language
   *            The specific language of the searching target.
   * @return The available {@link Documentation} object.
   */
  public static final Documentation getDocumentation(TaxonomySet _taxonomySet, short _linkType, String _role,
      String _language) {
    List documentations = getDocumentationList(_taxonomySet, _linkType, _role, _language);
    if (documentations.size() > 0) {
      return (Documentation) documentations.get(0);
    } else {
      return null;
    }
  }

  /**
   * Returns the List of {@link Documentation} object according to the type of
   * link.
   *
   * @param _taxonomySet
   *            The certain {@link TaxonomySet} object.
   * @param _linkType
   *            The linkType of a link.
   * @param _role
   *            The role of the searching target.
   * @param _language
   *            The specific language of the searching target.
   * @return The List of {@link Documentation} object.
   */
  public static final List getDocumentationList(TaxonomySet _taxonomySet, short _linkType, String _role,
      String _language) {
    List documentations = new ArrayList();
    XBRLDocumentList schemaList = _taxonomySet.getAllSchemas();
    int schemaSize = schemaList.size();
    // Schemas are scanned before linkbases, so the single-result getDocumentation prefers
    // documentation declared in schemas.
    for (int i = 0; i < schemaSize; ++i) {
      XBRLDocument schema = schemaList.get(i);
      collectDocumentations(schema, _linkType, _role, _language, documentations);
    }
    XBRLDocumentList linkbaseList = _taxonomySet.getAllLinkbases(_linkType);
    int linkbaseSize = linkbaseList.size();
    for (int j = 0; j < linkbaseSize; ++j) {
      XBRLDocument linkbase = linkbaseList.get(j);
      collectDocumentations(linkbase, _linkType, _role, _language, documentations);
    }
    return documentations;
  }

  private static final void collectDocumentations(XBRLDocument _document, short _linkType, String _role,
      String _language, List _documentations) {
    XLinkDeclList xlinkDecls = _document.getXLinkDeclsByRole(_role);
    int xlinkDeclSize = xlinkDecls.size();
    for (int j = 0; j < xlinkDeclSize; ++j) {
      XLinkDecl xlinkDecl = xlinkDecls.get(j);
      LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
      // Only the first link information entry decides whether a declaration matches _linkType. A
      // declaration with no link information is skipped.
      if (linkInfoList.size() > 0 && linkInfoList.get(0).getLinkType() == _linkType) {
        _documentations.addAll(getDocumentationList(xlinkDecl, _language));
      }
    }
  }

  /**
   * @param _taxonomySet
   *            The certain taxonomySet to be searching
   * @param _role
   *            The role of the searching target
   * @return The definition of the roleType
   */
  public static final Definition getDefinition(TaxonomySet _taxonomySet, String _role) {
    return XWandUtils.getDefinition_roleType(_taxonomySet, _role);
  }

  /**
   * @param _taxonomySet
   *            A target taxonomy set
   * @param _role
   *            Role URI
   * @return The {@link Definition} object
   */
  public static final Definition getDefinition_roleType(TaxonomySet _taxonomySet, String _role) {
    RoleTypeList roleTypeList = _taxonomySet.getRoleTypesByRoleURI(_role);
    int roleTypeSize = roleTypeList.size();
    for (int i = 0; i < roleTypeSize; ++i) {
      Definition definition = roleTypeList.get(i).getDefinition();
      // The first role type whose definition has a non-null value wins. That value may still be an
      // empty string.
      if (definition != null && definition.getValue() != null) {
        return definition;
      }
    }
    return null;
  }

  /**
   * @param _taxonomySet
   *            A target taxonomy set
   * @param _arcrole
   *            Arcrole URI
   * @return The {@link Definition} object
   */
  public static final Definition getDefinition_arcroleType(TaxonomySet _taxonomySet, String _arcrole) {
    ArcroleTypeList arcroleTypeList = _taxonomySet.getArcroleTypesByArcroleURI(_arcrole);
    int arcroleTypeSize = arcroleTypeList.size();
    for (int i = 0; i < arcroleTypeSize; ++i) {
      Definition definition = arcroleTypeList.get(i).getDefinition();
      // The first arcrole type whose definition has a non-null value wins. That value may still be
      // an empty string.
      if (definition != null && definition.getValue() != null) {
        return definition;
      }
    }
    return null;
  }

  public static final String getToolTipText(XBRLDocument _document, String _language) {
    String systemId = null;
    try {
      // If unescaping fails for any reason, the raw system id is shown instead.
      systemId = URIUtils.toUnescapedAbsoluteURIString(_document.getSystemId());
    } catch (Exception ex) {
      systemId = _document.getSystemId();
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    sb.append("<table border=\"1\" cellpadding=\"1\">");
    sb.append("<tr><td>System ID</td><td>").append(systemId).append("</td></tr>");
    if (_document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) { // schema
      XMLSchema schema = (XMLSchema) _document;
      // The namespace comes from the including schema.
      String tns = schema.getTargetNamespaceOfIncludingSchema();
      if (tns != null) {
        sb.append("<tr><td>Namespace URI</td><td>").append(tns).append("</td></tr>");
        String nsprefix = schema.getNamespacePrefix(tns);
        if (nsprefix != null) {
          sb.append("<tr><td>Prefix</td><td>").append(nsprefix).append("</td></tr>");
        }
      }
    }
    if (_document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) { // linkbase
      // Only documentation entries with a non-null value become rows, chosen with the same
      // language fallback as getDocumentationList.
      List documentations = XWandUtils.getDocumentationList((Linkbase) _document, _language);
      int documentationCount = documentations.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = (Documentation) documentations.get(i);
        if (documentation.getValue() != null) {
          sb.append("<tr><td>Doc.</td><td>").append(documentation.getValue()).append("</td></tr>");
        }
      }
    }
    sb.append("</table>");
    sb.append("</html>");
    return sb.toString();
  }

  public static String getRoleTypeDefinition(TaxonomySet _taxonomySet, String _role) {
    String definition = null;
    Definition def = XWandUtils.getDefinition_roleType(_taxonomySet, _role);
    if (def != null) {
      // Only the first definition with a non-null value is checked. If that value is empty, null
      // is returned even when a later role type has text.
      if (def.getValue() != null && def.getValue().length() != 0) {
        definition = def.getValue();
      }
    }
    return definition;
  }

	/**
	 * An empty definition is treated the same as a missing one and yields null.
	 */
	public static String getArcroleTypeDefinition(TaxonomySet ts, String arcroleURI)
	{
		Definition def = XWandUtils.getDefinition_arcroleType(ts, arcroleURI);
		if(def == null || def.getValue() == null || def.getValue().length() == 0)
			return null;
		else
			return def.getValue();
	}
	/**
	 * Returns the label of the first matching link found. It returns null when the role type is
	 * unknown, no link matches, or that link has no non-empty label in lang. Once a link matches,
	 * other roots are not tried.
	 */
	public static String getRoleTypeGNL(TaxonomySet ts, String roleURI, String lang)
	{
		RoleType rt = XWandUtils.getRoleTypeByRoleURI(ts, roleURI);
		if(rt == null)
			return null;
		LinkList rootUserRelationLinks = ts.getRootUserRelationLinks();
		HashSet set = new HashSet();
		// A single visited set spans all roots, so each node is examined at most once per call.
		for(int i = 0, size = rootUserRelationLinks.size(); i < size; ++ i)
		{
			RelationLink rl = (RelationLink)rootUserRelationLinks.get(i);
			rl = XWandUtils.findRoleTypeLink(rl, rt, set);
			if(rl != null)
			{
				return XWandUtils.findLabelText(rl, lang);
			}
		}
		return null;
	}
	public static String getArcroleTypeGNL(TaxonomySet ts, String arcroleURI, String lang)
	{
		ArcroleType at = XWandUtils.getArcroleTypeByArcroleURI(ts, arcroleURI);
		if(at == null)
			return null;
		LinkList rootUserRelationLinks = ts.getRootUserRelationLinks();
		HashSet set = new HashSet();
		for(int i = 0, size = rootUserRelationLinks.size(); i < size; ++ i)
		{
			RelationLink rl = (RelationLink)rootUserRelationLinks.get(i);
			rl = XWandUtils.findArcroleTypeLink(rl, at, set);
			if(rl != null)
			{
				return XWandUtils.findLabelText(rl, lang);
			}
		}
		return null;
	}
	/**
	 * Takes the first child resource that is a 2008 generic label whose xml:lang equals lang
	 * exactly (case-sensitive). A null lang never matches. Empty text is reported as null.
	 */
	private static String findLabelText(RelationLink rl, String lang)
	{
		String ret = null;
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = (RelationLink)children.get(i);
			if(child.getAnchor() instanceof ResourceAnchor)
			{
				Element resource = ((ResourceAnchor)child.getAnchor()).getResourceAsElement();
				if("label".equals(resource.getLocalName()) &&
				   "http://xbrl.org/2008/label".equals(resource.getNamespaceURI()) &&
				   resource.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang").equals(lang))
				{
					ret = XMLUtils.getString(resource);
					break;
				}
			}
		}
		if(ret == null || ret.length() <= 0)
			return null;
		else
			return ret;
	}
	/**
	 * Depth-first search for the user node holding the roleType element of rt. The shared set
	 * stops cycles and stops nodes already seen from earlier roots from being searched again.
	 */
	private static RelationLink findRoleTypeLink(RelationLink rl, RoleType rt, Set set)
	{
		if(set.contains(rl))
			return null;
		else
			set.add(rl);
		if(rl.getAnchor() instanceof UserNode)
		{
			UserNode un = (UserNode)rl.getAnchor();
			// Identity check: a roleType with the same URI in a different schema object does not
			// match.
			if(un != null && un.getOwnerDocument() == rt.getOwnerXMLSchema())
			{
				if(un.getNode() instanceof Element)
				{
					Element element = (Element)un.getNode();
					if("roleType".equals(element.getLocalName()) &&
					   "http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()))
					{
						String roleURI = element.getAttribute("roleURI");
						if(roleURI != null && roleURI.equals(rt.getRoleURI()))
						{
							return rl;
						}
					}
				}
			}
		}
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = XWandUtils.findRoleTypeLink((RelationLink)children.get(i), rt, set);
			if(child != null)
				return child;
		}
		return null;
	}
	/**
	 * Same search as findRoleTypeLink, but it matches an arcroleType element and its arcroleURI.
	 */
	private static RelationLink findArcroleTypeLink(RelationLink rl, ArcroleType at, Set set)
	{
		if(set.contains(rl))
			return null;
		else
			set.add(rl);
		if(rl.getAnchor() instanceof UserNode)
		{
			UserNode un = (UserNode)rl.getAnchor();
			if(un != null && un.getOwnerDocument() == at.getOwnerXMLSchema())
			{
				if(un.getNode() instanceof Element)
				{
					Element element = (Element)un.getNode();
					if("arcroleType".equals(element.getLocalName()) &&
					   "http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()))
					{
						String arcroleURI = element.getAttribute("arcroleURI");
						if(arcroleURI != null && arcroleURI.equals(at.getArcroleURI()))
						{
							return rl;
						}
					}
				}
			}
		}
		LinkList children = rl.getChildren();
		for(int i = 0, size = children.size(); i < size; ++ i)
		{
			RelationLink child = XWandUtils.findArcroleTypeLink((RelationLink)children.get(i), at, set);
			if(child != null)
				return child;
		}
		return null;
	}
	public static void sortXLinkRolesByDefinition(TaxonomySet ts, List list)
	{
		XWandUtils.sortXLinkRoles(ts, list, null, false);
	}
	public static void sortXLinkRolesByGNL(TaxonomySet ts, List list, String lang)
	{
		XWandUtils.sortXLinkRoles(ts, list, lang, true);
	}
	private static void sortXLinkRoles(final TaxonomySet ts, List list, String lang, boolean isGNL)
	{
		Map map = new HashMap();
		for(int i = 0, size = list.size(); i < size; ++ i)
		{
			String roleURI = (String)list.get(i);
			String order = null;
			if(isGNL)
				order = XWandUtils.getRoleTypeGNL(ts, roleURI, lang);
			if(order == null)
				order = XWandUtils.getRoleTypeDefinition(ts, roleURI);
			if(order == null)
				order = roleURI;
			map.put(roleURI, order);
		}
		// A final copy is needed so the anonymous comparator can read the map.
		final Map sortMap = map;
		// Collections.sort is stable, so roles with equal keys keep their original relative order.
		// Keys compare case-sensitively, so uppercase sorts before lowercase.
		Collections.sort(list, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				String v1 = (String)sortMap.get(o1);
				String v2 = (String)sortMap.get(o2);
				return v1.compareTo(v2);
			}
		});
	}
	public static final void mkdir(TaxonomySet t, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		XWandUtils.processSetDirectories(t, true, eh, te);
	}
	/**
	 * Any exception counts as "no mkdir needed". With mkdir false and no handler, nothing is
	 * created or reported.
	 */
	public static final boolean needsMkdir(TaxonomySet t, TaxonomyEditability te)
	{
		try
		{
			return XWandUtils.processSetDirectories(t, false, null, te);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static final void mkdir(XMLSchema s, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		XWandUtils.processSchemaDirectories(s, true, eh, te);
	}
	public static final boolean needsMkdir(XMLSchema s, TaxonomyEditability te)
	{
		try
		{
			return XWandUtils.processSchemaDirectories(s, false, null, te);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static final void mkdir(String systemId, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		XWandUtils.processDirectory(systemId, true, eh);
	}
	public static final boolean needsMkdir(String systemId)
	{
		try
		{
			return XWandUtils.processDirectory(systemId, false, null);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	/**
	 * Returns true if any document in scope has a missing parent directory. When te is null, every
	 * document is in scope. The result is true whenever the directory was missing, whether or not
	 * mkdirs then succeeded.
	 */
	private static final boolean processSetDirectories(TaxonomySet t, boolean mkdir, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		boolean result = false;
		/*
		 *	schemas
		 */
		XBRLDocumentList sl = t.getAllSchemas();
		for(int i = 0, size = sl.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)sl.get(i);
			String systemId = s.getSystemId();
			if(te == null || te.isEditable(s))
			if(XWandUtils.processDirectory(systemId, mkdir, eh))
			{
				result = true;
			}
		}
		/*
		 *	linkbases
		 */
		for(short type = 0; type <= 5; ++ type)
		{
			XBRLDocumentList bl = t.getAllLinkbases(type);
			for(int i = 0, size = bl.size(); i < size; ++ i)
			{
				Linkbase l = (Linkbase)bl.get(i);
				String systemId = l.getSystemId();
				if(te == null || te.isEditable(l))
				if(XWandUtils.processDirectory(systemId, mkdir, eh))
				{
					result = true;
				}
			}
		}
		return result;
	}
	private static final boolean processSchemaDirectories(XMLSchema s, boolean mkdir, XBRLErrorHandler eh, TaxonomyEditability te)
		throws XBRLProcessorException
	{
		boolean result = false;
		/*
		 *	schema
		 */
		String systemId = s.getSystemId();
		if(te == null || te.isEditable(s))
		if(XWandUtils.processDirectory(systemId, mkdir, eh))
		{
			result = true;
		}
		/*
		 *	linkbases
		 */
		for(short type = 0; type <= 5; ++ type)
		{
			XBRLDocumentList bl = s.getLinkbases(type);
			for(int i = 0, size = bl.size(); i < size; ++ i)
			{
				Linkbase l = (Linkbase)bl.get(i);
				String linkbaseSystemId = l.getSystemId();
				if(te == null || te.isEditable(l))
				if(XWandUtils.processDirectory(linkbaseSystemId, mkdir, eh))
				{
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * Checks whether the parent directory of a local systemId is missing and, in mkdir mode,
	 * creates it.
	 */
	private static final boolean processDirectory(String systemId, boolean mkdir, XBRLErrorHandler eh)
		throws XBRLProcessorException
	{
		boolean result = false;
		// Unescaping first turns percent-escapes into real file name characters before the path is
		// built.
		systemId = URIUtils.toSystemId(unescapeSystemId(systemId));
		if(systemId != null)
		{
			// only local files (no scheme, or a drive letter) are handled
			if(systemId.indexOf(':') < 2)
			{
				// If canonicalization fails, the raw path is used. A path with no parent is
				// skipped.
				File p = toCanonicalFile(systemId).getParentFile();
				if(p != null && !p.exists())
				{
					// The warning is sent only when directories were actually created and a
					// handler was given.
					if(mkdir && p.mkdirs())
					{
						if(eh != null)
							eh.warning(new XBRLProcessorException(
								MessageCreator.createMessage("common_xwand.msgMkdir",
								new Object [] { p.getAbsolutePath(), }
							)));
					}
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * If unescaping fails for any reason, the input is returned unchanged.
	 */
	private static final String unescapeSystemId(String systemId)
	{
		try
		{
			return URIUtils.toUnescapedURIString(systemId);
		}
		catch(Exception e)
		{
			return systemId;
		}
	}
	private static final File toCanonicalFile(String systemId)
	{
		try
		{
			return new File(systemId).getCanonicalFile();
		}
		catch(Exception e)
		{
			return new File(systemId);
		}
	}
	/**
	 * te must not be null, because it is dereferenced before any check. Preference order: te's own
	 * target, then the first primary schema that is non-standard and editable, then the first
	 * primary schema of any kind. Null is returned only when there are no primary schemas.
	 */
	public static final XMLSchema getFirstTargetSchema(TaxonomySet t, TaxonomyEditability te)
	{
		/*
		 *	If such a schema already exists, return it.
		 */
		XMLSchema target = te.getFirstTargetSchema();
		if(target == null)
		{
			/*
			 *	We prefer the first non-standard and editable schema.
			 */
			XBRLDocumentList l = t.getPrimarySchemas();
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				XMLSchema s = (XMLSchema)l.get(i);
				if(!XWandUtils.isXbrlStdXMLSchema(s))
					if(te.isEditable(s))
					{
						target = s;
						break;
					}
			}
		}
		if(target == null)
		{
			/*
			 *	If previous step fails, we choose the first one.
			 */
			XBRLDocumentList l = t.getPrimarySchemas();
			if(l.size() > 0)
				target = (XMLSchema)l.get(0);
		}
		return target;
	}
	public static final File getDirectory(XBRLDocument doc, String userDirectory)
	{
		return XWandUtils.getDirectory(doc.getSystemId(), userDirectory);
	}
	public static final File getDirectory(String systemId, String userDirectory)
	{
		systemId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(systemId));
		if(userDirectory == null)
			userDirectory = System.getProperty("user.dir");
		File result;
		if(systemId == null || systemId.indexOf(':') >= 2)
			result = new File(userDirectory);
		else
			result = new File(systemId).getParentFile();
		if(result == null)
			result = new File(userDirectory);
		return result;
	}
	/**
	 * A null schema is returned as is. A found schema is added to owner's base schemas only once.
	 */
	public static final XMLSchema importStandardSchema(XBRLProcessor processor, XMLSchema owner, String namespaceURI, String schemaLocation)
		throws IOException, SAXException, XBRLProcessorException
	{
		XMLSchema schema = processor.getXBRLSchema(owner.getOwnerTaxonomySet(), namespaceURI, schemaLocation);
		if(schema != null) // XMLSchema if found, otherwise it might be null
		if(!owner.getBaseSchemas().contains(schema))
			owner.addBaseSchema(schema);
		return schema;
	}
	public static final void updatePrefix(TaxonomySet ts, String namespaceURI, String prefix)
	{
		XWandUtils.updatePrefix(ts, namespaceURI, prefix, null);
	}
	/**
	 * Only documents that already bind namespaceURI to a different prefix are changed. Documents
	 * with no binding never gain one, and uneditable documents are left alone.
	 */
	public static final void updatePrefix(TaxonomySet ts, String namespaceURI, String prefix, TaxonomyEditability te)
	{
		if(ts == null || namespaceURI == null || prefix == null)
			throw new NullPointerException();
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XBRLDocument doc = l.get(i);
			if(doc.getNamespacePrefix(namespaceURI) != null)
			if(!doc.getNamespacePrefix(namespaceURI).equals(prefix))
			if(te == null || te.isEditable(doc))
				doc.putNamespacePrefix(namespaceURI, prefix);
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				XBRLDocument doc = l.get(i);
				if(doc.getNamespacePrefix(namespaceURI) != null)
				if(!doc.getNamespacePrefix(namespaceURI).equals(prefix))
				if(te == null || te.isEditable(doc))
					doc.putNamespacePrefix(namespaceURI, prefix);
			}
		}
	}
	/**
	 * Only uneditable documents are examined. A null te means every document is editable, so the
	 * answer is always false.
	 */
	public static final boolean isRoleUsedInUneditableDocuments(TaxonomySet ts, String roleURI, TaxonomyEditability te)
	{
		if(ts == null || roleURI == null)
			throw new NullPointerException();
		if(te == null)
			return false; // any document is editable.
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)l.get(i);
			if(!te.isEditable(s))
			{
				if(XWandUtils.isRoleUsedInDocument(s, roleURI))
					return true;
			}
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				Linkbase lb = (Linkbase)l.get(i);
				if(!te.isEditable(lb))
				{
					if(XWandUtils.isRoleUsedInDocument(lb, roleURI))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * A match is found either through a role type with this URI that doc references, or through an
	 * xlink:role on doc's XLink declarations or their locators.
	 */
	private static final boolean isRoleUsedInDocument(XBRLDocument doc, String roleURI)
	{
		/*
		 *	Compares only RoleType URI.
		 */
		TaxonomySet owner = XWandUtils.getRelatedTaxonomySet(doc);
		if(owner != null)
		{
			RoleTypeList l = owner.getRoleTypesByRoleURI(roleURI);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				RoleType rt = l.get(i);
				if(doc.getReferencedRoleTypes().contains(rt))
					return true;
			}
		}
		/*
		 *	And, compares XLink's xlink:role.
		 */
		XLinkDeclList ll = doc.getXLinkDecls();
		for(int i = 0, size = ll.size(); i < size; ++ i)
		{
			XLinkDecl decl = ll.get(i);
			if(XWandUtils.isRoleUsedInDecl(decl, roleURI))
				return true;
		}
		return false;
	}
	/**
	 * Checks the declaration's own role, then both ends of every link, then isolated locators.
	 */
	private static final boolean isRoleUsedInDecl(XLinkDecl decl, String role)
	{
		/*
		 *	Compares XLinkDecl's xlink:role attribute.
		 */
		if(XWandUtils.equals(decl.getRole(), role))
			return true;
		/*
		 *	Compares LinkInformaton#getSrcLocator/getDestLocator().getRole().
		 */
		LinkInformationList linkInfos
			= decl.getLinkInformationList();
		for(int i = 0, size = linkInfos.size(); i < size; ++ i)
		{
			LinkInformation linkInfo
				= linkInfos.get(i);
			if(XWandUtils.hasLocatorRole(
				linkInfo.getSrcLocator(), role))
			{
				return true;
			}
			if(XWandUtils.hasLocatorRole(
				linkInfo.getDestLocator(), role))
			{
				return true;
			}
		}
		/*
		 *	Compares IsolatedLinkInformation#getLocator().getRole().
		 */
		IsolatedLinkInformationList isolatedLinkInfos
			= decl.getIsolatedLinkInformationList();
		for(int i = 0, size = isolatedLinkInfos.size(); i < size; ++ i)
		{
			if(XWandUtils.hasLocatorRole(isolatedLinkInfos.get(i).getLocator(), role))
				return true;
		}
		return false;
	}
	private static final boolean hasLocatorRole(Locator loc, String role)
	{
		if(XWandUtils.equals(loc.getRole(), role))
			return true;
		return false;
	}
	/**
	 *	Returns true if the given arcrole attribute is in use by
	 *	uneditable document (schema). Otherwise return false.
	 *	@param ts	the taxonomyset.
	 *	@param arcroleURI	the arcroleURI, must not be null.
	 *	@param te	the collection of the editable documents.
	 */
	public static final boolean isArcroleUsedInUneditableDocuments(TaxonomySet ts, String arcroleURI, TaxonomyEditability te)
	{
		if(ts == null || arcroleURI == null)
			throw new NullPointerException();
		if(te == null)
			return false; // any document is editable.
		XBRLDocumentList l = ts.getAllSchemas();
		for(int i = 0, size = l.size(); i < size; ++ i)
		{
			XMLSchema s = (XMLSchema)l.get(i);
			if(!te.isEditable(s))
			{
				if(XWandUtils.isArcroleUsedInDocument(s, arcroleURI))
					return true;
			}
		}
		for(short type = 0; type <= 5; ++ type)
		{
			l = ts.getAllLinkbases(type);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				Linkbase lb = (Linkbase)l.get(i);
				if(!te.isEditable(lb))
				{
					if(XWandUtils.isArcroleUsedInDocument(lb, arcroleURI))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * Matches either a referenced arcrole type with this URI or the arcrole of any arc in doc.
	 */
	private static final boolean isArcroleUsedInDocument(XBRLDocument doc, String arcroleURI)
	{
		/*
		 *	Compares only ArcroleType URI.
		 */
		TaxonomySet owner = XWandUtils.getRelatedTaxonomySet(doc);
		if(owner != null)
		{
			ArcroleTypeList l = owner.getArcroleTypesByArcroleURI(arcroleURI);
			for(int i = 0, size = l.size(); i < size; ++ i)
			{
				ArcroleType at = l.get(i);
				if(doc.getReferencedArcroleTypes().contains(at))
					return true;
			}
		}
		/*
		 *	And, compares XLink's xlink:arcrole.
		 */
		XLinkDeclList ll = doc.getXLinkDecls();
		for(int i = 0, size = ll.size(); i < size; ++ i)
		{
			XLinkDecl decl = ll.get(i);
			if(XWandUtils.hasArcroleInDecl(decl, arcroleURI))
				return true;
		}
		return false;
	}
	/**
	 * Only arcs of linked pairs are checked, because isolated link information carries no arc.
	 */
	private static final boolean hasArcroleInDecl(XLinkDecl decl, String arcroleURI)
	{
		/*
		 *	Compares LinkInformation#getArc().getArcrole().
		 */
		LinkInformationList linkInfos
			= decl.getLinkInformationList();
		for(int i = 0, size = linkInfos.size(); i < size; ++ i)
		{
			LinkInformation linkInfo
				= linkInfos.get(i);
			Arc arc = linkInfo.getArc();
			if(XWandUtils.hasArcrole(arc, arcroleURI))
				return true;
		}
		return false;
	}
	private static final boolean hasArcrole(Arc arc, String arcroleURI)
	{
		if(XWandUtils.equals(arc.getArcrole(), arcroleURI))
			return true;
		return false;
	}
	/**
	 * Returns null for any other type, including a null node.
	 */
	public static final XMLSchema getOwnerXMLSchema(Object node)
	{
		if(node instanceof ElementDecl)
			return ((ElementDecl)node).getOwnerXMLSchema();
		if(node instanceof GroupDecl)
			return ((GroupDecl)node).getOwnerXMLSchema();
		if(node instanceof AttrDecl)
			return ((AttrDecl)node).getOwnerXMLSchema();
		if(node instanceof AttrGroupDecl)
			return ((AttrGroupDecl)node).getOwnerXMLSchema();
		if(node instanceof DerivedType)
			return ((DerivedType)node).getOwnerXMLSchema();
		return null;
	}
	/**
	 *	@param qname	the Qualified name of the form '{namespaceURI}localName'.
	 */
	public static final String getNamespaceURI(String qname)
	{
		return qname.substring(qname.indexOf('{') + 1, qname.indexOf('}'));
	}
	/**
	 *	@param qname	the Qualified name of the form '{namespaceURI}localName'.
	 */
	public static final String getLocalName(String qname)
	{
		return qname.substring(qname.indexOf('}') + 1, qname.length());
	}
	
	private static final Map lookupMap = new HashMap();
	
	/*--- Public static methods ------------------------------------------*/
	/**
	 * Collects all documents: schemas, linkbases.
	 */
	public static final XBRLDocumentList getAllDocuments(TaxonomySet taxonomySet) {
		XBRLDocumentListImpl documentList = new XBRLDocumentListImpl();
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			documentList.add(xmlSchemaList.get(i));
		}
		// Schemas come first in the result. A linkbase that appears under several link types is
		// added only once.
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				XBRLDocument document = linkbaseList.get(i);
				if (!documentList.contains(document)) {
					documentList.add(document);
				}
			}
		}
		return documentList;
	}
	
	/**
	 * Fixes default prefixes of all schemas in the taxonomy set.
	 */
	public static final void fixDefaultPrefix(
		TaxonomySet taxonomySet,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			// The generated prefix is built from the schema's position in getAllSchemas(), so the
			// third schema gets "p2". Schemas that are skipped still use up their index, which is
			// why the numbers can have gaps.
			fixDefaultPrefix((XMLSchema) xmlSchemaList.get(i), "p" + i, errorHandler);
		}
	}
	
	/**
	 * Judges whether specified schema is TaxonomySchema or not.
	 */
	public static final boolean isTaxonomySchema(XMLSchema taxonomySchema) {
		// collects the schema itself and its descendant schemas
		XBRLDocumentList desSchemaList = taxonomySchema.getDescendantAndSelfSchemas();
		int desSchemaCount = desSchemaList.size();
		for (int i=0; i<desSchemaCount; i++) {
			XMLSchema schema = (XMLSchema) desSchemaList.get(i);
			// A single qualifying schema anywhere in the descendant-and-self list is enough to
			// count the given schema as a taxonomy schema.
			if (!XBRLUtils.isXbrlIgnorableDocument(schema)
			    && !isPhDocument(schema)
			    && hasKnownNamespace(schema)
			) {
				// found that the taxonomySchema depends on taxonomy schema
				return true;
			}
		}
		return false;
	}
    
    /*
     * Judges whether specified schema has known namespace or not.
     */
    private static final boolean hasKnownNamespace(XMLSchema schema) {
    	// Namespace URIs declared in the schema are checked first. After that only the target
    	// namespaces of its direct base schemas are checked, without going further up.
    	Enumeration namespaceURIs = schema.getNamespaceURIs();
    	while (namespaceURIs.hasMoreElements()) {
    		String uri = (String) namespaceURIs.nextElement();
    		if (knownNamespaces.contains(uri)) {
    			return true;
    		}
    	}
    	XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
    	for (int i=0, len=baseSchemaList.size(); i<len; i++) {
    		XMLSchema baseSchema = (XMLSchema) baseSchemaList.get(i);
    		if (knownNamespaces.contains(baseSchema.getTargetNamespace())) {
    			return true;
    		}
    	}
    	return false;
    }
	
	/**
	 * Fixes default prefix of an XBRL Document.
	 */
	public static final void fixDefaultPrefix(
		XMLSchema xmlSchema,
		String defaultPrefix,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		// Ignorable schemas, schemas matched by isPhDocument, and schemas that are not taxonomy
		// schemas never receive a prefix.
		if (XBRLUtils.isXbrlIgnorableDocument(xmlSchema)
		    || isPhDocument(xmlSchema)
		    || !isTaxonomySchema(xmlSchema)
		) {
			// This schema is xbrl-ignorable or not a taxonomy schema.
			return;
		}
		// Only a non-empty target namespace that has no prefix yet is changed. A null or empty
		// namespace, or one that is already bound, leaves the schema untouched.
		String defNamespace = xmlSchema.getTargetNamespace();
		if ((defNamespace != null) && (defNamespace.length() > 0) && (xmlSchema.getNamespacePrefix(defNamespace) == null)) {
			// this schema doesn't have default prefix
			String prefix = defaultPrefix;
			// A prefix already bound to this namespace by any document in the set wins over the
			// generated one. That keeps one namespace from ending up with two different prefixes.
			String prefixFromTaxonomy = getPrefixFromTaxonomy(xmlSchema.getOwnerTaxonomySet(), defNamespace);
			if (prefixFromTaxonomy != null) {
				// use corresponding prefix registered in the taxonomy
				prefix = prefixFromTaxonomy;
			}
			// Only reached when the caller passed a null defaultPrefix and no document in the set
			// binds the namespace.
			if (prefix == null) {
				prefix = "p0";
			}
			if (errorHandler != null) {
				String msg = MessageCreator.createMessage(
					"common_xwand.msgAddDefPrefix",
					new String[] {
						defNamespace,
						prefix,
						URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
					}
				);
				// The warning goes out before the prefix is stored, so if the handler throws from
				// warning() the exception propagates and the schema is left without a prefix.
				errorHandler.warning(new XBRLProcessorException(msg));
			}
			xmlSchema.putNamespacePrefix(defNamespace, prefix);
		}
	}
	
	/*
	 * Returns corresponding prefix registered in the taxonomy
	 */
	private static final String getPrefixFromTaxonomy(
		TaxonomySet taxonomySet,
		String namespace
	) {
		// Documents are searched in getAllDocuments order, schemas before linkbases, and the first
		// binding found is returned.
		XBRLDocumentList allDocuments = getAllDocuments(taxonomySet);
		for (int i=0, len=allDocuments.size(); i<len; i++) {
			XBRLDocument xbrlDoc = allDocuments.get(i);
			if (xbrlDoc.getNamespacePrefix(namespace) != null) {
				return xbrlDoc.getNamespacePrefix(namespace);
			}
		}
		return null;
	}
	
	/**
	 * fixes elementFormDefault attribute of XML Schemas.
	 */
	public static final void fixElementFormDefault(
		TaxonomySet taxonomySet,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			fixElementFormDefault((XMLSchema) xmlSchemaList.get(i), errorHandler);
		}
	}
	
	/**
	 * fixes elementFormDefault attribute of an XML Schema.
	 */
	public static final void fixElementFormDefault(
		XMLSchema xmlSchema,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		if (XBRLUtils.isXbrlIgnorableDocument(xmlSchema) || isPhDocument(xmlSchema)) {
			// This schema is xbrl-ignorable schema.
			return;
		}
		// A missing elementFormDefault also fails this check, so it is set to "qualified" together
		// with any other value.
		if (!"qualified".equals(xmlSchema.getElementFormDefault())) {
			// elementFormDefault is not "qualified"
			if (errorHandler != null) {
				String msg = MessageCreator.createMessage(
					"common_xwand.msgFixElemFormDef",
					new String[] {
						"qualified",
						URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
					}
				);
				errorHandler.warning(new XBRLProcessorException(msg));
			}
			xmlSchema.setElementFormDefault("qualified");
		}
	}
	
	/**
	 * removes empty XLinkDecls from all documents of the taxonomy set.
	 */
	public static final void removeEmptyXLinkDecl(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			removeEmptyXLinkDecl(xmlSchemaList.get(i), errorHandler);
		}
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				removeEmptyXLinkDecl(linkbaseList.get(i), errorHandler);
			}
		}	
	}
	
	/**
	 * removes empty XLinkDecls.
	 * Only the schema and the Linkbases related to this taxonomy are treated.
	 */
	public static final void removeEmptyXLinkDeclOfTaxonomy(XMLSchema taxonomySchema, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		// Only the given schema and the linkbases it refers to directly are processed, not every
		// document in the set.
		removeEmptyXLinkDecl(taxonomySchema, errorHandler);
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySchema.getLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				removeEmptyXLinkDecl(linkbaseList.get(i), errorHandler);
			}
		}	
	}
	
	/**
	 * removes empty XLinkDecls which the document contains.
	 */
	public static final void removeEmptyXLinkDecl(XBRLDocument xbrlDocument, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		XLinkDeclList xLinkDeclList = xbrlDocument.getXLinkDecls();
		// Walks backwards, so removing the current entry cannot shift an entry that has not been
		// visited yet.
		for (int i=xLinkDeclList.size()-1; i>=0; i--) {
			XLinkDecl xLinkDecl = xLinkDeclList.get(i);
			// A declaration counts as empty only when both its regular and its isolated link
			// information lists are empty.
			if ((xLinkDecl.getLinkInformationList().size() == 0)
			    && (xLinkDecl.getIsolatedLinkInformationList().size() == 0))
			{
				if (errorHandler != null) {
					String msg = MessageCreator.createMessage(
						"common_xwand.msgRemoveEmptyXLinkDecl",
						new String[] {
							xLinkDecl.getRole(),
							URIUtils.getUnescapedSystemId(xbrlDocument.getSystemId())
						}
					);
					errorHandler.warning(new XBRLProcessorException(msg));
				}
				xbrlDocument.removeXLinkDecl(xLinkDecl);
			}
		}
	}
	
	/**
	 * Returns list of XML Schemas which are reachable from given Schema other than schemas in same tree with given schema. 
	 */
	public static XBRLDocumentList getSchemasFromOtherTrees(XMLSchema xmlSchema) {
		XBRLDocumentList returnValue = null;
		// The consortium flag chooses between two scopes. One takes every schema in the set
		// outside this schema's tree, the other takes only the trees of the other primary schemas.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			returnValue = collectConsortiumOtherSchemas(xmlSchema);
		} else {
			returnValue = collectOtherTreeSchemas(xmlSchema);
		}
		return returnValue;
	}
	
	/*
	 * Consortium mode: all schemas of the taxonomy set outside the given schema's tree.
	 */
	private static XBRLDocumentList collectConsortiumOtherSchemas(XMLSchema xmlSchema) {
		XBRLDocumentListImpl osList = new XBRLDocumentListImpl();
		XBRLDocumentList allSchemas = xmlSchema.getOwnerTaxonomySet().getAllSchemas();
		XBRLDocumentList desSchemas = xmlSchema.getDescendantAndSelfSchemas();
		for (int i=0, len=allSchemas.size(); i<len; i++) {
			XMLSchema s = (XMLSchema) allSchemas.get(i);
			// Each schema outside the given schema's descendant-and-self list that is not matched
			// by isDescendantOrSelfSchema goes into the result once.
			if (!isDescendantOrSelfSchema(s, xmlSchema) && !desSchemas.contains(s)) {
				if (!osList.contains(s)) {
					osList.add(s);
				}
			}
		}
		return osList;
	}
	
	/*
	 * Basic mode: schemas in the trees of the other primary schemas.
	 */
	private static XBRLDocumentList collectOtherTreeSchemas(XMLSchema xmlSchema) {
		XBRLDocumentListImpl osList = new XBRLDocumentListImpl();
		XBRLDocumentList primaries = xmlSchema.getOwnerTaxonomySet().getPrimarySchemas();
		XBRLDocumentList desSchemas = xmlSchema.getDescendantAndSelfSchemas();
		for (int i=0, len=primaries.size(); i<len; i++) {
			XMLSchema p = (XMLSchema) primaries.get(i);
			// Primaries matched by isDescendantOrSelfSchema against the given schema are skipped
			// as a whole. Members of the given schema's own tree are also left out.
			if (!isDescendantOrSelfSchema(p, xmlSchema)) {
				XBRLDocumentList pDesSchemas = p.getDescendantAndSelfSchemas();
				for (int j=0, len2=pDesSchemas.size(); j<len2; j++) {
					XMLSchema pds = (XMLSchema) pDesSchemas.get(j);
					if (!desSchemas.contains(pds)) {
						if (!osList.contains(pds)) {
							osList.add(pds);
						}
					}
				}
			}
		}
		return osList;
	}
	
	/**
	 * Returns expanded name of XLinkDecl which is specified by link type.
	 */
	public static final String getExpandedXLinkDeclName(short linkType) {
		// The link type is used directly as an array index, so a type outside the array's range
		// throws ArrayIndexOutOfBoundsException.
		return XLINK_NAMES[linkType];
	}
	
	/**
	 * Returns expanded name of XLinkDecl object.
	 */
	public static final String getExpandedXLinkDeclName(XLinkDecl xLinkDecl) {
		if (xLinkDecl instanceof UserXLinkDecl) {
			UserXLinkDecl userXLinkDecl = (UserXLinkDecl) xLinkDecl;
			String namespaceURI = (userXLinkDecl.getNamespaceURI() != null) ?
				userXLinkDecl.getNamespaceURI()
				: "";
			String localName = (userXLinkDecl.getLocalName() != null) ?
				userXLinkDecl.getLocalName()
				: "";
			// A null part becomes empty, so a null namespace with local name "foo" gives "{}foo".
			return "{" + namespaceURI + "}" + localName;
		} else {
			// Anything that is not a UserXLinkDecl must be an XLinkDeclInt, and its link type must
			// be a valid index into XLINK_NAMES.
			return XLINK_NAMES[((XLinkDeclInt) xLinkDecl).getLinkType()];
		}
	}
	
	/**
	 * Returns expanded name of Arc which is specified by arc type.
	 */
	public static final String getExpandedArcName(short arcType) {
		return ARC_NAMES[arcType];
	}
	
	/**
	 * Returns expanded name of Arc object.
	 */
	public static final String getExpandedArcName(Arc arc) {
		// Arc type 0 is cast to UserArc, and its name is built from its own namespace and local
		// name. Every other type is looked up in ARC_NAMES.
		if (arc.getArcType() == 0) {
			UserArc userArc = (UserArc) arc;
			String namespaceURI = (userArc.getNamespaceURI() != null) ?
				userArc.getNamespaceURI()
				: "";
			String localName = (userArc.getLocalName() != null) ?
				userArc.getLocalName()
				: "";
			return "{" + namespaceURI + "}" + localName;
		} else {
			return ARC_NAMES[arc.getArcType()];
		}
	}
	
	/**
	 * Returns expanded name of Resource which is specified by resource type.
	 */
	public static final String getExpandedResourceName(short resourceType) {
		// Resource types 0 to 3 map to null entries and so return null. Types above 6 throw
		// ArrayIndexOutOfBoundsException.
		return RES_NAMES[resourceType];
	}
	
	/**
	 * Judges whether the type of specified content is mixed or not.
	 * The content counts as mixed when it or, recursively, its complex base content is mixed.
	 * 
	 * @param complexContent 	ComplexContent object to be checked.
	 * @return true if complexContent is in Mixed category, false otherwise.
	 */
	public static final boolean isMixed(ComplexContent complexContent) {
		if (complexContent.isMixedOfComplexType()
		    || complexContent.isMixedOfComplexContent())
		{
			return true;
		}
		String baseNamespaceURI = complexContent.getBaseNamespaceURI();
		String baseLocalName = complexContent.getBaseLocalName();
		// A content with no base, or with a base name that is only partly given, is not mixed
		// unless its own flags say so.
		if (baseNamespaceURI == null
		    || baseLocalName == null
		) {
			return false;
		}
		TaxonomySet taxonomy = complexContent.getOwnerXMLSchema().getOwnerTaxonomySet();
		XMLSchema schema = taxonomy.getXMLSchema(baseNamespaceURI);
		if (schema != null) {
			ContentType baseContent = schema.getContentTypeByName(baseLocalName);
			// Only a base whose content type code is 2 is followed, and the cast to ComplexContent
			// depends on that check. The recursion goes down the base chain until it finds a mixed
			// flag, a base it cannot resolve, or a base of another kind.
			if ((baseContent != null)
			    && (ContentType.CONTENT_TYPE_COMPLEX == baseContent.getContentType())
			) {
				return isMixed((ComplexContent) baseContent);
			}
		}
		// Base content is not found or not complex.
		return false;
	}
	
	/**
	 * Returns the list of attribute names of ElementDecl which might be specified,
	 * including the attributes defined in extended base contents.
	 * 
	 * @param elementDecl	ElementDecl object
	 * @return Array of AttrQName which might be specified.
	 */
	public static AttrQName[] getAttrNameCandidates(ElementDecl elementDecl) {
		ContentType contentType = (elementDecl != null) ? getContentType(elementDecl) : null;
		return getAttrNameCandidates(contentType);
	}
	
	/**
	 * Returns the list of attribute names of ContentType which might be specified,
	 * including the attributes defined in extended base contents.
	 * 
	 * @param contentType	ContentType object
	 * @return Array of AttrQName which might be specified.
	 */
	public static AttrQName[] getAttrNameCandidates(ContentType contentType) {
		List attrNameList = new ArrayList();
		if (contentType != null) {
			collectAttrNames(contentType, attrNameList);
		}
		AttrQName[] attrNames = new AttrQName[attrNameList.size()];
		attrNameList.toArray(attrNames);
		return attrNames;
	}
	
	/*
	 * collects attribute names.
	 * @param contentType	ContentType object.
	 * @param attrNameList	List object to which retrieved attribute names are added.
	 */
	private static void collectAttrNames(ContentType contentType, List attrNameList) {
		// collects attributes defined by this content.
		AttrDeclList attrDecls = contentType.getAttrDecls();
		for (int i=0, size=attrDecls.size(); i<size; i++) {
			addAttrName(attrDecls.get(i), attrNameList);
		}
		// collects attributes defined by referenced attributeGroups
		AttrGroupRefList attrGroupRefs = contentType.getAttrGroupRefs();
		for (int i=0, size=attrGroupRefs.size(); i<size; i++) {
			AttrGroupDecl attrGroupDecl = attrGroupRefs.get(i).getAttrGroupDecl();
			if (attrGroupDecl != null) {
				AttrDeclList attrGroupDecls = attrGroupDecl.getAttrDecls();
				for (int j=0, len=attrGroupDecls.size(); j<len; j++) {
					addAttrName(attrGroupDecls.get(j), attrNameList);
				}
			}
		}
		// collects attributes defined in base content
		if (contentType.isExtension()) {
			String baseNamespaceURI = contentType.getBaseNamespaceURI();
			String baseLocalName = contentType.getBaseLocalName();
			ContentType baseContent = 
				getContentType(contentType.getOwnerXMLSchema().getOwnerTaxonomySet(),	
						 baseNamespaceURI, baseLocalName);
			if (baseContent != null) {
				collectAttrNames(baseContent, attrNameList);
			}
		}
	}
	
	/*
	 * Adds the qualified name of specified AttrDecl into attrNameList if needed.
	 */
	private static void addAttrName(AttrDecl attrDecl, List attrNameList) {
		// A declaration counts as global when its owner schema lists it at top level. Local named
		// attributes get an empty namespace and keep their use value. Global ones keep their
		// declared namespace. References use the namespace and local name they refer to.
		boolean isGlobal = attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl);
		AttrQName attrQName = null;
		if (!isGlobal && (attrDecl.getName() != null)) {
			attrQName = new AttrQName("", attrDecl.getName(), attrDecl.getUse());
		} else if (isGlobal && (attrDecl.getName() != null)) {
			attrQName = new AttrQName(attrDecl.getNamespace(), attrDecl.getName());
		} else if (attrDecl.getRefLocalName() != null) {
			attrQName = new AttrQName(attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName());
		}
		// Duplicates, as judged by AttrQName.equals, are added only once.
		if ((attrQName != null) && !attrNameList.contains(attrQName)) {
			attrNameList.add(attrQName);
		}
	}
	
	/*
	 * Judges whether linkbase is contained or not.
	 */
	public static final boolean containsLinkbase(TaxonomySet taxonomySet, Linkbase linkbase) {
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			if (linkbaseList.contains(linkbase)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Judges whether linkbase is contained or not.
	 */
	public static final boolean containsLinkbase(XMLSchema taxonomySchema, Linkbase linkbase) {
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySchema.getLinkbases(linkType);
			if (linkbaseList.contains(linkbase)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fixes Primary Schemas list.
	 * 
	 * @param taxonomySet	Target TaxonomySet
	 */
	public static void fixPrimarySchemas(TaxonomySet taxonomySet) {
		// The descendant set is built in full before anything is removed, so the order of removal
		// cannot change which schemas are treated as descendants.
		Set pDescendants = collectPrimaryDescendants(taxonomySet);
		XBRLDocumentList primaryList = taxonomySet.getPrimarySchemas();
		// Walks backwards because entries are removed from the list while it is being scanned.
		for (int i=primaryList.size()-1; i>=0; i--) {
			XMLSchema schema = (XMLSchema) primaryList.get(i);
			if (pDescendants.contains(schema)) {
				// the schema is primary schema and descendant schema also
				taxonomySet.removePrimarySchema(schema);
			}
		}
	}
	
	/*
	 * Collects all descendant schemas of the primary schemas and returns those as Set object.
	 */
	private static Set collectPrimaryDescendants(TaxonomySet taxonomySet) {
		Set descendants = new HashSet();
		XBRLDocumentList primaries = taxonomySet.getPrimarySchemas();
		for (int i=0, size=primaries.size(); i<size; i++) {
			XMLSchema primary = (XMLSchema) primaries.get(i);
			XBRLDocumentList pDescendants = primary.getDescendantAndSelfSchemas();
			for (int j=0, len=pDescendants.size(); j<len; j++) {
				XMLSchema schema = (XMLSchema) pDescendants.get(j);
				// The primary itself is left out so that it does not demote itself. A primary that
				// is reachable from another primary is still added here.
				if (schema != primary) {
					descendants.add(schema);
				}
			}
		}
		return descendants;
	}
	
	/**
	 * Fixes Primary Linkbases list.
	 * 
	 * @param taxonomySet	Target TaxonomySet
	 */
	public static void fixPrimaryLinkbases(TaxonomySet taxonomySet) {
		Set schemaLinkbases = collectSchemaLinkbases(taxonomySet);
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList primaryList = taxonomySet.getPrimaryLinkbases(linkType);
			for (int i=primaryList.size()-1; i>=0; i--) {
				Linkbase linkbase = (Linkbase) primaryList.get(i);
				// A linkbase that any schema in the set refers to is no longer kept as primary
				// under that link type.
				if (schemaLinkbases.contains(linkbase)) {
					// the linkbase is primary linkbase and contained in schema
					taxonomySet.removePrimaryLinkbase(linkType, linkbase);
				}
			}
		}		
	}
	
	/**
	 * Returns Set which contains all linkbases in schemas.
	 * @param taxonomySet	Target TaxonomySet
	 * @return Set object
	 */
	private static Set collectSchemaLinkbases(TaxonomySet taxonomySet) {
		Set set = new HashSet();
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=schemaList.size(); i<size; i++) {
			XMLSchema schema = (XMLSchema) schemaList.get(i);
			for (short linkType=0; linkType<=5; linkType++) {
				XBRLDocumentList linkbaseList = schema.getLinkbases(linkType);
				for (int j=0, len=linkbaseList.size(); j<len; j++) {
					set.add((Linkbase) linkbaseList.get(j));
				}
			}
		}
		return set;
	}
	
	/**
	 * Judges whether specified namespace and local name is mapped by map or not.
	 *  
	 * @return true when namespace and localName are mapped by map, false otherwise.
	 *         when map is null, always returns false.
	 */
	public static final boolean isMapped(URIMap map, String namespace, String localName) {
		// A null map never maps anything.
		if (map != null) {
			return map.isMapped(namespace, localName);
		}
		return false;
	}
	
	/*
	 * Returns InputSource by given publicId and systemId.
	 * The InputSource searched in the order below :
	 *   InputSource from XBRLFiles using publicId and systemId
	 *   InputSource from entityResolver using publicId and systemId
	 *   InputSource from XBRLFilesNC using systemId
	 */
	public static final InputSource getInputSource(String publicId, String systemId, XBRLEntityResolver entityResolver) {
		// The built-in XBRLFiles lookup is tried first, then the entity resolver, and then
		// XBRLFilesNC by system ID alone.
		InputSource inputSource = XBRLFiles.getSchemaInputSource(publicId, systemId);
		if (inputSource == null) {
			Source source = entityResolver.resolveInputEntity(publicId, systemId);
			if (source != null) {
				try {
					// If the resolved Source cannot be converted, the exception is dropped and the
					// search goes on to XBRLFilesNC.
					inputSource = XMLUtils.sourceToInputSource(source);
				} catch (Exception e) {}
			}
		}
		if (inputSource == null) {
			// Try again by XBRLFilesNC
			inputSource = XBRLFilesNC.getSchemaInputSource(null, systemId);
		}
		return inputSource;
	}
	
	/*
	 * Returns targetNamespace of specified schema.
	 */
	public static final String getTargetNamespace(String systemId, OtherSystemIdResolver otherSystemIdResolver) {
		if ((systemId != null) && (otherSystemIdResolver != null)) {
			XMLSchema schema = otherSystemIdResolver.getXMLSchema(systemId);
			if (schema != null) {
				// Returns the target namespace of the including schema. Null comes back when
				// either argument is null or the resolver knows no schema for this system ID.
				return schema.getTargetNamespaceOfIncludingSchema();
			}
		}
		return null;
	}
	
	/**
	 * Returns preferred namespace prefix.
	 */
	public static final String getPreferredPrefix(XBRLDocument xbrlDocument, String namespace) {
		return XBRLUtils.getPreferredPrefix(xbrlDocument, namespace);
	}
	/**
	 * link:roleType の roleURI ごとに、その要素をアンカーとする関係リンクのリストを保持するマップを返します。
	 */
	public static Map getRoleToRelLinkListMap(TaxonomySet taxonomySet) {
		Map map = new HashMap();
		LinkList rootUserRelationLinkList = taxonomySet.getRootUserRelationLinks();
		Set visited = new HashSet();
		for (int i = 0, len = rootUserRelationLinkList.size(); i < len; i++) {
			RelationLink rootUserRelationLink = (RelationLink)rootUserRelationLinkList.get(i);
			embedRoleToRelLinkListMap(rootUserRelationLink, map, visited);
		}
		return map;
	}

	private static void embedRoleToRelLinkListMap(RelationLink relationLink, Map map, Set visited) {
		if (visited.contains(relationLink))
			return;
		visited.add(relationLink);

		if (relationLink.getAnchor() instanceof UserNode) {
			UserNode anchor = (UserNode)relationLink.getAnchor();
			if (anchor.getNode() instanceof Element) {
				Element roleTypeElement = (Element)anchor.getNode();
				if ("roleType".equals(roleTypeElement.getLocalName()) &&
					"http://www.xbrl.org/2003/linkbase".equals(roleTypeElement.getNamespaceURI())) {
					String roleURI = roleTypeElement.getAttribute("roleURI");
					if (roleURI != null) {
						List list = (List)map.get(roleURI);
						if (list == null) {
							list = new ArrayList();
							map.put(roleURI, list);
						}
						list.add(relationLink);
					}
				}
			}
		}

		LinkList children = relationLink.getChildren();
		for (int i = 0, len = children.size(); i < len; i++)
			embedRoleToRelLinkListMap((RelationLink)children.get(i), map, visited);
	}

	/**
	 * 名前と説明から表示用の文字列を作成します。
	 * 両方あるときは「名前 (説明)」、片方だけのときはその文字列、どちらもないときは null を返します。
	 */
	public static String getNameAndDescription(String name, String description) {
		boolean hasName = (name != null && name.trim().length() > 0);
		boolean hasDesc = (description != null && description.trim().length() > 0);
		if (hasName && hasDesc)
			return name + " (" + description + ")";
		if (hasName)
			return name;
		if (hasDesc)
			return description;
		return null;
	}
}
