/*
 * Builds a Word package from a logical layout and, when fields are bound to XBRL facts, embeds the
 * source instance, its taxonomy and a mapping definition that links each content control back to
 * its fact. outputMappedWordFile resets the shared per-run state (rootMapping, usedTags,
 * converterCache, sourceInstance), loads the bundled template package and adds the generated
 * document under the template's main document part name. It then embeds XBRL only if outputField
 * recorded a source instance. outputField, an override of the base translator's field output,
 * writes a locked content control for each usable fact field and adds a matching single mapping,
 * context filter, scale converter and attribute setting to rootMapping. Because all of this lives
 * in instance fields, one translator must not produce two outputs at the same time.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContentTypeFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.rendering.wordmapping.WordMLTranslator;
import com.belnonex.xml.xbrl.rendering.wordmapping.WordMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 作成したXBRL文書を元にして、一発で保存得るようにマッピング情報を
 * 埋め込むクラス。
 */

public class MappingWordMLTranslator extends WordMLTranslator {
    /**
     * コンストラクタ。
     */

    public MappingWordMLTranslator() {
        super();
    }

    /**
     * フォーム要素をWordMLに出力する。
     * @param el 論理レイアウトデータ。
     * @param os 出力ストリーム。
     * @throws IOException ストリームI/Oエラーが発生した場合。
     * @throws SAXException XML処理に失敗した場合。
     * @throws TransformerException XSLTによる変換に失敗した場合。
     * @throws XBRLProcessorException 解析に必要なリソースが足りない場合。
     */

    public void outputMappedWordFile(StaticElement el, OutputStream os)
            throws IOException, SAXException, TransformerException,
                   XBRLProcessorException, MappingParseException {

        // outputField casts rootMapping.getToMapDataInformation() to XBRLMapDataInformation, so
        // the XBRL information built here must be what that call returns.
        SheetMapDataInformation sheetMapInfo = new SheetMapDataInformation();
        XBRLMapDataInformation xbrlMapInfo = new XBRLMapDataInformation();
        rootMapping = new DefaultRootMapping(sheetMapInfo, xbrlMapInfo);
        // tagに利用する文字列を格納するためのSet。
        usedTags = new HashSet();
        converterCache = new HashMap();
        // Only outputField sets sourceInstance, and each usable fact field overwrites it. If none
        // does, the XBRL block below is skipped and a plain document is written.
        sourceInstance = null;

        // 雛形ファイルが格納されたクラス。

        Class cl = WordMLTranslator.class;

        // 雛形となるWordファイルを読み込む。

        InputStream is = cl.getResourceAsStream("template.docx");
        // The name "template.docx" is resolved against the package of the WordMLTranslator class.
        OOXMLContent oc = new OOXMLContent(is);

        // Wordファイル作成。

        Document wmlDoc = createWordDocument(el);
        // The template's main document part is found by its WordprocessingML content type. The
        // generated document is added under that same part name, which is also used below to find
        // the relationships that receive the mapping link.
        OOXMLPart part = oc.getPartByContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
        OOXMLPart wml = new DefaultOOXMLFile(part.getPartName(),
            new DOMSource(wmlDoc));
        oc.addPart(wml);

        // XBRLを埋め込む。

        if (sourceInstance != null) {
            // The system id is saved before embedding and restored in the finally block, so the
            // caller's instance keeps its id even if embedding or saving the mapping throws.
            String orgInstanceId = sourceInstance.getSystemId();
            try {
                OOXMLXBRLEmbedder embedder = new OOXMLXBRLEmbedder();
                embedder.embedXBRLIntoOOXML(sourceInstance, oc);

                // The mapping gathered by outputField is serialized to xbrlMapping/mapping.xml and
                // given its own content type override. It is linked from the main document part
                // with relationship id mappingId1, and the leading slash makes the target an
                // absolute part name.
                DefaultMappingParser parser = new DefaultMappingParser();
                Document mappingDocument = parser.saveMappingDefinition(rootMapping);
                OOXMLFile mappingFile = new DefaultOOXMLFile("xbrlMapping/mapping.xml",
                        new DOMSource(mappingDocument));
                oc.addPart(mappingFile);

                OOXMLContentTypeFile contentTypeFile = oc.getContentTypeFile();
                contentTypeFile.addOverrideContentType(mappingFile.getPartName(),
                        "application/xbrl.mappingDefinition+xml");

                OOXMLRelationshipFile relationshipFile = oc.getRelationshipForPart(wml.getPartName());

                OOXMLRelationship rs = new OOXMLRelationship("mappingId1",
                        "http://xbrl.belnonex.com/2008/relationships/mapping",
                        "/" + mappingFile.getPartName(),
                        false);
                relationshipFile.addRelationship(rs);
            } finally {
                sourceInstance.setSystemId(orgInstanceId);
            }
        }
        // The package is written whether or not XBRL was embedded.
        oc.write(os);

        // Later calls to outputField for fact fields dereference usedTags and rootMapping, which
        // are only set between the start of this method and this point.
        usedTags = null;
        converterCache.clear();
        rootMapping = null;
    }

    /**
     * インスタンスのプロパティ定義ファイルのパーツ名を返す。
     * @param part インスタンスの実体が格納されているパーツ。
     * @return プロパティ定義ファイルのパーツ名。
     */

    protected String getInstancePropertyPartName(OOXMLPart part) {
        // Inserts "prop" before the last path segment. "xbrl/report.xbrl" becomes
        // "xbrl/propreport.xbrl", and a name with no slash, such as "report.xbrl", becomes
        // "propreport.xbrl".
        String partName = part.getPartName();
        int idx = partName.lastIndexOf('/');
        if (idx == -1) {
            return "prop" + partName;
        } else {
            return partName.substring(0, idx + 1) +
                    "prop" + partName.substring(idx + 1);
        }
    }

    /**
     * フィールド要素を出力する。
     * @param el 親要素。
     * @param content フィールドデータ。
     */

    protected void outputField(Element el, StaticField content) {
        // These fields fall back to the base output and get no mapping: fields that are not fact
        // fields, fact fields without fact info, facts lacking a declaration or context, and facts
        // bound to an abstract element.
        if (!(content instanceof FactField)) {
            super.outputField(el, content);
            return;
        }
        FactField factContent = (FactField) content;
        if (factContent.getFactInfo() == null) {
            // ファクトに紐付いていないフィールド。
            super.outputField(el, content);
            return;
        }

        Document doc = el.getOwnerDocument();
        ElementDecl ed = factContent.getFactInfo().getElementDecl();
        Context context = factContent.getFactInfo().getContext();

        Item item = factContent.getFactInfo().getItem();

        if ((ed == null) || (context == null) || ed.isAbstract()) {
            super.outputField(el, content);
            return;
        }

        if (context != null) {
            // The instance embedded later is therefore the owner of the last mapped field's
            // context.
            sourceInstance = context.getOwnerInstance();
        }

        // tagの値は "0,0" などの形式とする。

        int value = usedTags.size();
        String tagStr = value + ",0";
        // 追加のたびに要素数が増えるので、値は一意になる。

        usedTags.add(tagStr);

        // The alias comes from createAlias, so it is the element's label in the default locale's
        // language when one exists, otherwise prefix:name.
        String alias = createAlias(ed);

        // SDT要素を作成。

        Element sdtEl = WordMLUtils.createWordMLElement(doc, "sdt");
        el.appendChild(sdtEl);

        // sdt-properties要素を作成。

        Element sdtPrEl = WordMLUtils.createWordMLElement(doc, "sdtPr");
        sdtEl.appendChild(sdtPrEl);

        // locked要素を作成。

        Element lockEl = WordMLUtils.createWordMLElement(doc, "lock");
        sdtPrEl.appendChild(lockEl);
        // The sdtLocked value keeps the content control itself from being deleted while its
        // content stays editable.
        WordMLUtils.setValAttr(lockEl, "sdtLocked");

        // alias要素を作成。

        Element aliasEl = WordMLUtils.createWordMLElement(doc, "alias");
        sdtPrEl.appendChild(aliasEl);
        WordMLUtils.setValAttr(aliasEl, alias);

        // tag要素を作成。

        Element tagEl = WordMLUtils.createWordMLElement(doc, "tag");
        sdtPrEl.appendChild(tagEl);
        WordMLUtils.setValAttr(tagEl, tagStr);

        // simple is set for boolean, date and enumeration types. For these, the fact's own value
        // from the instance is shown instead of the rendered field text, when that value is
        // present.
        boolean simple = false; // XBRLの値をそのまま表示する型か。

        if ("booleanItemType".equals(ed.getTypeLocalName())) {
            simple = true;
            // 論理値型。
            Element comboEl = WordMLUtils.createWordMLElement(doc, "comboBox");

            // These entries line up with the mapping rules set below: "(empty)" stores "", which
            // removes the fact, and "-" maps to nil.
            comboEl.appendChild(WordMLUtils.createListItemElement(doc, "(empty)", ""));
            comboEl.appendChild(WordMLUtils.createListItemElement(doc, "true", "true"));
            comboEl.appendChild(WordMLUtils.createListItemElement(doc, "false", "false"));
            comboEl.appendChild(WordMLUtils.createListItemElement(doc, "-", "-"));

            sdtPrEl.appendChild(comboEl);
        } else if ("dateItemType".equals(ed.getTypeLocalName())) {
            simple = true;
            Element dateEl = WordMLUtils.createWordMLElement(doc, "date");
            sdtPrEl.appendChild(dateEl);

            Element dateFormatEl = WordMLUtils.createWordMLElement(doc, "dateFormat");
            // yyyy-MM-dd matches the lexical form of xsd:date, so a picked date can be stored as
            // the fact value unchanged.
            WordMLUtils.setValAttr(dateFormatEl, "yyyy-MM-dd");
            dateEl.appendChild(dateFormatEl);
        } else if (XWandUtils.isEnumerationType(ed)) {
            simple = true;
            ContentType ctb = XWandUtils.getContentType(ed);
            if (ctb == null) {
                return;
            }
            if (ctb.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
                SimpleContent sc = (SimpleContent) ctb;
                FacetList facetList = sc.getFacets();

                Element comboEl = WordMLUtils.createWordMLElement(doc, "comboBox");

                comboEl.appendChild(WordMLUtils.createListItemElement(doc, "(empty)", ""));

                // Enumeration values appear in facet order between "(empty)" and "-", each used as
                // both display text and stored value. Other facet kinds, such as length or
                // pattern, are skipped.
                int size = facetList.size();
                Facet facet;
                for (int i = 0; i < size; i++) {
                    facet = facetList.get(i);
                    // 列挙値のファセットのみを選択肢とする。
                    if (facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                        Enumeration enm = (Enumeration) facet;
                        comboEl.appendChild(WordMLUtils.createListItemElement(doc, enm.getValue(), enm.getValue()));
                    }
                }
                comboEl.appendChild(WordMLUtils.createListItemElement(doc, "-", "-"));

                sdtPrEl.appendChild(comboEl);
            } else {
                return;
            }
        } else {
            Element textEl = WordMLUtils.createWordMLElement(doc, "text");
            sdtPrEl.appendChild(textEl);

            // Wordの場合に数値型は1行でよい
            if (!ed.isNumericItemDecl()) {
                WordMLUtils.setWordMLAttr(textEl, "multiLine", "true");
            }
        }

        // sdt-content要素を作成。
        Element sdtContentEl = WordMLUtils.createWordMLElement(doc, "sdtContent");
        sdtEl.appendChild(sdtContentEl);

        Element rEl = WordMLUtils.createRunElement(doc);
        sdtContentEl.appendChild(rEl);

        if (simple && (item != null) && (item.getSpecifiedValue() != null)) {
            // XBRLの値を優先する。
            rEl.appendChild(WordMLUtils.createTextElement(
                    doc, item.getSpecifiedValue()));
        } else {
            // The text is split with "\n" kept as tokens, so each newline becomes a br element and
            // each other stretch of text a t element with xml:space="preserve". For example,
            // "a\nb" yields t("a"), br, t("b"), and two newlines in a row give two breaks. A
            // simple type whose fact has no value also takes this path.
            String wValue = content.getText();
            StringTokenizer st = new StringTokenizer(wValue, "\n", true);
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                if (s.equals("\n")) {
                    rEl.appendChild(WordMLUtils.createWordMLElement(doc, "br"));
                } else {
                    // 行頭などの空白を保持する。
                    Element tEl = WordMLUtils.createTextElement(doc, s);
                    tEl.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:space",
                            "preserve");

                    rEl.appendChild(tEl);
                }
            }
        }

        // Sheet location (0, value, 0) puts this control at the row equal to its tag number. The
        // XBRL side is addressed by the element's namespace and local name.
        SingleSheetMapLocation sheetLoc = new SingleSheetMapLocation(0, value, 0);
        SingleItemLocation xbrlLoc = new SingleItemLocation(
                ed.getNamespace(), ed.getName());

        XBRLMapDataInformation xbrlMapInfo = (XBRLMapDataInformation) rootMapping.getToMapDataInformation();
        FilterList filters = xbrlMapInfo.getFilters();

        if (context != null) {
           // context

            Filter filter = filters.getFilterById(context.getId());

            if (filter == null) {
                filter = new ContextIdFilter(context.getId(), context.getId());
                filters.add(filter);
            }

            xbrlLoc.setFilter(filter);
        }

        // A "-" entered in the control is mapped to the special value nil, and an empty control
        // removes the fact. These match the "-" and "(empty)" combo choices.
        Map valueMap = new HashMap(1);
        valueMap.put("-", "nil");
        xbrlLoc.setSpecialValueModeMappingMap(valueMap);
        xbrlLoc.setEmptyValueMappingMode("remove");  // 空欄の場合は項目を削除する。

        MapValueConverter converter = null;

        // A scale of 3 creates converter "scale3", multiplying by the BigDecimal parsed from
        // "1000.0", and attribute setting "decimals3" with decimals value "-3". A scale of -2
        // multiplies by 0.01 with decimals "2". Both are cached by id, so each scale is registered
        // once per run.
        if (factContent.getScale() != 0) {
            // スケール指定あり。
            String converterId = "scale" + factContent.getScale();

            converter = (MapValueConverter) converterCache.get(converterId);
            if (converter == null) {
                converter = new MultiplySingleNumericValueConverter(
                        new BigDecimal(String.valueOf(Math.pow(10.0, factContent.getScale()))));
                converterCache.put(converterId, converter);
                rootMapping.addConverter(converter);
            }

            String itemSettingId = "decimals" + factContent.getScale();
            ItemAttributeSettingList itemSettingList = xbrlMapInfo.getItemAttributeSettings();
            ItemAttributeSetting itemSetting = itemSettingList.getItemAttributeSettingById(itemSettingId);
            if (itemSetting == null) {
                itemSetting = new ItemAttributeSetting(itemSettingId);
                itemSetting.setPrecisionDecimalsMode(2);
                itemSetting.setPrecisionDecimalsValue(String.valueOf(-factContent.getScale()));
                itemSettingList.add(itemSetting);
            }

            xbrlLoc.setItemAttributeSetting(itemSetting);
        }

        // Each mapped field adds exactly one single mapping child. The scale converter is attached
        // only when the scale is non-zero.
        DefaultSingleMapping singleMapping = new DefaultSingleMapping(sheetLoc, xbrlLoc);

        if (converter != null) {
            singleMapping.setConverter(converter);
        }

        rootMapping.addChild(singleMapping);
    }

    /**
     * 要素のエイリアス名を作成する。
     * @param ed 要素宣言。
     * @return エイリアス。
     */

    protected String createAlias(ElementDecl ed) {
        // Labels are tried in this order: the standard label in the JVM default locale's language,
        // then the first label found through the standard label role on the label link, and
        // finally prefix:name, such as "ns:Sales".
        Label lb = ed.getStandardLabel(Locale.getDefault().getLanguage());
        if (lb == null) {
            String label = "http://www.xbrl.org/2003/role/label";
            LinkModelList labels = ed.getResourceLinkModels((short) 4,
                    ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link",
                    label);
            if (labels.size() > 0) {
                lb = (Label) ((ResourceLinkModel) labels.get(0)).getResource();
            }
        }
        if (lb != null) {
            return lb.getLabelElementsAsString();
        } else {
            return ed.getPrefix() + ":" + ed.getName();
        }
    }

    /**
     * 変換対象のXBRLインスタンス。
     */

    private Instance sourceInstance;

    /**
     * 各種マッピング情報。
     */

    private RootMapping rootMapping;

    /**
     * スケールごとに作成したコンバータを再利用するためのキャッシュ。
     */

    private Map converterCache;

    /**
     * tagに利用した文字列を格納するSet。
     */

    private Set usedTags;

    /**
     * クラスのキャッシュ。
     */
}
