/*
 * Recognises EDINET instances by a schema target namespace prefix and builds display components
 * from the instance's file name and facts. extractDocumentInformation parses the file name with
 * EdinetDocumentProperties to get the EDINET code, sub code and report type, and looks up the
 * company name with getFactValue. When the OUTPUT_PARENT_FOLDER system property is set, it also
 * adds the parent folder name. getCalculationOption builds report definition data from the
 * instance and wraps it in an EDINETCalculationFilter, so calculation checks run only for the
 * contexts that each link role's columns name. The class keeps no state.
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
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * EDINET インスタンスからドキュメントの情報を取得するクラスです。
 */
public class EDINETInstanceInformationExtractor implements
                                               DocumentInformationExtractor {

    public String getId() {
        return "EDINET";
    }

    public String getName() {
        return "EDINET";
    }

    public String getDescription() {
        return "EDINET";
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
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return ドキュメントの情報
     */
    public DocumentInformationComponent[] extractDocumentInformation(TaxonomySet taxonomySet, Instance instance) {
        // Only the file-name part of the system ID is matched; a name that does not follow the
        // jpfr pattern gives null, and the method then returns null instead of an array.
        EdinetDocumentProperties edinetDocument = EdinetDocumentProperties.parseEdinetFilename(URIUtils.getFileName(instance.getSystemId()));
        if (edinetDocument == null) {
            return null;
        }
        // EN のときには英語の会社名をさがし、なければ日本語の会社名を使う
        boolean en = "en".equals(Locale.getDefault().getLanguage());
        String companyName = this.getFactValue(instance, en ? ENTITY_NAME_EN_ENTITY_INFORMATION : ENTITY_NAME_JA_ENTITY_INFORMATION);
        // The Japanese name is tried as a fallback only when the locale is English; in Japanese
        // mode a missing Japanese name goes straight to the empty string.
        if (companyName == null && en) {
            companyName = this.getFactValue(instance, ENTITY_NAME_JA_ENTITY_INFORMATION);
        }
        if (companyName == null) {
            companyName = "";
        }

        List folderItems = new ArrayList(5);
        // When present, the document number component comes first, so the array then holds four
        // entries instead of three.
        if (System.getProperty("OUTPUT_PARENT_FOLDER") != null) {
            // System ID から URIの最後から二番目のフォルダ名を取得する
            // SystemId には URIのフォルダ区切り文字「/」ではなくWindowsの「\」が含まれる場合があるので 
            // 一旦フォルダ区切り文字を「/」に揃えてから処理する
            String edinetDocumentNumber = "";
            // Trace: for ".../S100XYZ/jpfr-asr-....xbrl" the last slash precedes the file name and
            // the one before it precedes "S100XYZ", so the substring between them is "S100XYZ". If
            // there are fewer than two slashes, or the last one is at position zero, the value
            // stays empty.
            String systemId = URIUtils.getUnescapedSystemId(instance.getSystemId()).replace('\\', '/');
            int index = systemId.lastIndexOf('/');
            if (index > 0) {
                index = systemId.lastIndexOf('/', index - 1);
                if (index != -1) {
                    edinetDocumentNumber = systemId.substring(index + 1, systemId.lastIndexOf('/'));
                }
            }
            folderItems.add(new DocumentInformationComponent("EDINETDocNumber", "書類管理番号", edinetDocumentNumber));
        }
        // The code and sub code are joined with a hyphen; for example, "A1234" and "001" give
        // "A1234-001".
        folderItems.add(new DocumentInformationComponent("EntityCode", "Entity Code", 
                edinetDocument.getEdinetCode() + '-' + edinetDocument.getSubCode(), 100));
        folderItems.add(new DocumentInformationComponent("EntityName", "Entity Name", companyName, 150));
        // Report types without a case below leave this label empty.
        String typeString = "";
        switch (edinetDocument.getReportType()) {
        case EdinetDocumentProperties.ANNUAL:
            //年度
            typeString = en ? "Annual" : "有価証券報告書";
            break;
        case EdinetDocumentProperties.INTERIM:
            //半期
            typeString = en ? "Interim" : "半期報告書";
            break;
        case EdinetDocumentProperties.QUARTERLY:
            //四半期
            typeString = en ? "Quarterly" : "四半期報告書";
            break;
        case EdinetDocumentProperties.SRS:
            typeString = en ? "Registration" : "有価証券届出書";
            break;
        default:
            break;
        }
        folderItems.add(new DocumentInformationComponent("DocumentType", "Document Type", typeString, 100));
        return (DocumentInformationComponent[]) folderItems.toArray(new DocumentInformationComponent[folderItems.size()]);
    }
    
    /**
     * 要素名を指定してインスタンスから事実の値を取り出します。
     * @param instance インスタンス
     * @param name 要素名
     * @return 事実の値
     */
    private String getFactValue(Instance instance, String name) {
        // Unlike the EDGAR and TDnet versions, this returns null when no fact matches, so the
        // caller can tell a missing name apart and fall back. Segmented or dimensional contexts
        // are not skipped, and the first fact with the local name wins.
        String value = null;
        // 非数値項目の事実を取得する
        InstanceElementList items = instance.getDescendantsAndSelf((short) 3);
        for (int i = 0, count = items.size(); i < count; i++) {
            NonNumericItem item = (NonNumericItem) items.get(i);
            if (name.equals(item.getElementDecl().getName())) {
                value = item.getSpecifiedValue();
                break;
            }
        }

        return value;
    }

    /**
     * EDINET に対応しているか判定します。
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return EDINET インスタンスの場合は true、そうでない場合は false
     */
    public boolean isAvailable(TaxonomySet taxonomySet, Instance instance) {
        // The schemas come from the instance's taxonomy set; the taxonomySet argument is not read.
        if (instance == null) {
            return false;
        }
        // TargetNamespace が http://info.edinet-fsa.go.jp/jp/fr/gaap/o/di/ で始まる場合
        XBRLDocumentList docs = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, count = docs.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema) docs.get(i);
            if (schema.getTargetNamespace() != null
                    && schema.getTargetNamespace().startsWith("http://info.edinet-fsa.go.jp/jp/fr/gaap/o/di/")) {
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

        // The handler discards every reported problem, so only a thrown ReportDefinitionException
        // stops the filter from being built.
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
        
        // Null means no calculation filter; a non-null option always carries the EDINET filter.
        return calculationOption;
    }
    
    /**
     * EDINET当局指定の会社名など（日本語）を取得するための要素名です。
     */
    public static final String ENTITY_NAME_JA_ENTITY_INFORMATION = "EntityNameJaEntityInformation";

    /**
     * EDINET当局指定の会社名など（英語）を取得するための要素名です。
     */
    public static final String ENTITY_NAME_EN_ENTITY_INFORMATION = "EntityNameEnEntityInformation";
}
