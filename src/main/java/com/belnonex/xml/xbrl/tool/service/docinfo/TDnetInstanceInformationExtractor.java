/*
 * Recognises TDnet instances by a schema target namespace containing "tdnet.info", and extracts
 * the securities code and company name from the instance's facts. extractDocumentInformation gets
 * the fact list once and calls getFactValue for each element. It tries CompanyName first, then the
 * entity name element names exported by EDINETInstanceInformationExtractor. getCalculationOption
 * uses the report definition builder and EDINETCalculationFilter in the same way as the EDINET
 * extractor. The class keeps no state, and initialize and clean do nothing.
 */
package com.belnonex.xml.xbrl.tool.service.docinfo;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.DocumentInformationCreator;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationComponent;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TDnet インスタンスからドキュメントの情報を取得するクラスです。
 */
public class TDnetInstanceInformationExtractor implements DocumentInformationExtractor {

    public String getId() {
        return "TDnet";
    }

    public String getName() {
        return "TDnet";
    }

    public String getDescription() {
        return "TDnet";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor#clean()
     */
    public void clean() {
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor#initialize(com.belnonex.xml.xbrl.service.conf.PropertyOrganizer, com.belnonex.xml.xbrl.service.validation.ValidationOption)
     */
    public void initialize(PropertyOrganizer propOrganizer,
                           ValidationOption param) {
    }
    
    /**
     * ドキュメントから集計に必要な情報を抽出します。
     * <br>TDnetからは「Entity Code（証券コード）」「Entity Name（会社名）」を抽出します。
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return ドキュメントの情報
     */
    public DocumentInformationComponent[] extractDocumentInformation(TaxonomySet taxonomySet, Instance instance) {
        // 非数値項目の事実を取得する
        InstanceElementList items = instance.getDescendantsAndSelf((short) 3);
        // 正式名称は CompanyName を探し、見つからないときは EDINET に準ずる形でEntityNameを探す
        // EN のときには英語の会社名をさがす
        String companyName = this.getFactValue(items, "CompanyName");
        // getFactValue returns "" for a missing fact, so the length check is what triggers the
        // fallback; an empty CompanyName is treated like a missing one.
        if (companyName == null || companyName.length() == 0) {
            // The locale is read only when CompanyName is absent, so it affects the name only on
            // this fallback path.
            boolean en = "en".equals(Locale.getDefault().getLanguage());
            companyName = this.getFactValue(items, en ? EDINETInstanceInformationExtractor.ENTITY_NAME_EN_ENTITY_INFORMATION : 
                EDINETInstanceInformationExtractor.ENTITY_NAME_JA_ENTITY_INFORMATION);
            // For example, with an English locale, no CompanyName and no English entity name, the
            // Japanese entity name is used; if that is also missing, the result is "".
            if ((companyName == null || companyName.length() == 0) && en) {
                companyName = this.getFactValue(items, EDINETInstanceInformationExtractor.ENTITY_NAME_JA_ENTITY_INFORMATION);
            }
            if (companyName == null) {
                companyName = "";
            }
        }

        // A missing securities code becomes an empty string, and only two components are returned,
        // without a document type.
        String entityCode = this.getFactValue(items, "SecuritiesCode");
        List folderItems = new ArrayList(5);
        folderItems.add(new DocumentInformationComponent("EntityCode", "Entity Code", entityCode, 100));
        folderItems.add(new DocumentInformationComponent("EntityName", "Entity Name", companyName, 150));
        return (DocumentInformationComponent[]) folderItems.toArray(new DocumentInformationComponent[folderItems.size()]);
    }
    
    /**
     * 要素名を指定してインスタンスから事実の値を取り出します。
     * @param items 全事実のリスト
     * @param name 要素名
     * @return 事実の値
     */
    private String getFactValue(InstanceElementList items, String name) {
        // Facts in every context count, including segmented or dimensional ones, and the first
        // fact with a matching local name is returned.
        String value = null;
        for (int i = 0, count = items.size(); i < count; i++) {
            NonNumericItem item = (NonNumericItem) items.get(i);
            if (name.equals(item.getElementDecl().getName())) {
                value = item.getSpecifiedValue();
                break;
            }
        }

        if (value == null) {
            value = "";
        }

        return value;
    }

    /**
     * コンテキストのシナリオ中に要素を含むか判定します。
     * @param context コンテキスト
     * @return 要素を含む場合は true 含まない場合は false
     */
    private boolean containsElementInScenario(Context context) {
        // Any element child of the scenario fragment counts, whatever its namespace; text and
        // comment nodes do not.
        Scenario scenario = context.getScenario();
        if (scenario == null) {
            return false;
        }
        DocumentFragment df = scenario.getScenarioElements();
        if (df == null) {
            return false;
        }

        NodeList nodes = df.getChildNodes();
        for (int i = 0, length = nodes.getLength(); i < length; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    /**
     * TDnet に対応しているか判定します。
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return TDnet インスタンスの場合は true、そうでない場合は false
     */
    public boolean isAvailable(TaxonomySet taxonomySet, Instance instance) {
        // The schemas come from the instance's taxonomy set, and a single schema whose namespace
        // contains "tdnet.info" is enough.
        if (instance == null) {
            return false;
        }
        // TargetNamespaceに "tdnet.info" を含む場合
        XBRLDocumentList docs = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, count = docs.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema) docs.get(i);
            if (schema.getTargetNamespace() != null
                    && schema.getTargetNamespace().indexOf("tdnet.info") != -1) {
                return true;
            }
        }
        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor#getCalculationOption(com.belnonex.xml.xbrl.xwand.instance.Instance)
     */
    public CalculationOption getCalculationOption(Instance instance) {
        CalculationOption calculationOption = null;

        // The handler discards every reported problem, so only a thrown exception leaves the
        // option null.
        DocumentInformationCreator docInfoCreator = new DocumentInformationCreator();
        docInfoCreator.setErrorHandler(new ReportDefinitionErrorHandler() {
            public void error(ReportDefinitionException e) {
            }

            public void fatalError(ReportDefinitionException e) {
            }

            public void message(java.lang.String message) {
            }

            public void warning(ReportDefinitionException e) {
            }
        });
        try {
            DocumentInformation docInfo = docInfoCreator.createDocumentInformation(instance, null);
            EDINETCalculationFilter calculationFilter = new EDINETCalculationFilter(docInfo);
            calculationOption = new CalculationOption();
            calculationOption.setCalculationFilter(calculationFilter);
        } catch (ReportDefinitionException e) {
            // 取得できなければ不正なので計算関係の整合性検証は無意味で実行しない
        }
        
        // Null means calculation checks get no filter from this extractor; a non-null option
        // always carries the EDINET filter.
        return calculationOption;
    }
}
