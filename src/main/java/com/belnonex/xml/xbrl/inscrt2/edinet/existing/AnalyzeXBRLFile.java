/*
 * Fills an ExistingInformationModel from a parsed XBRL instance and its taxonomy set. Each
 * constructor runs the whole analysis in a fixed order. Document properties come first, because
 * later steps read the report type from them. Then come the base taxonomies, the presentation
 * linkbase paths, the financial statement reports, types and columns taken from a presentation
 * information file and the instance, the period dates from duration contexts, and the owner link
 * models of four linkbase kinds. All results are written into the model and its InformationModel,
 * which the caller also holds.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementDate;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;

import javax.xml.transform.stream.StreamSource;

/**
 * The only state kept here is the model and the optional file path; every set method writes its
 * result into that model.
 */
public class AnalyzeXBRLFile {
    /** 情報モデル */
    private ExistingInformationModel model;
    /** EDINETドメイン */
    public final static String EDINET_DOMAIN = "http://info.edinet-fsa.go.jp/";
    /**
     * These are substrings matched against duration context IDs in setDate; the Interim ID is
     * matched only at the start of an ID, the others anywhere in it.
     */
    private static String currentYearId = "CurrentYear";
    private static String prior1YearId = "Prior1Year";
    private static String prior2YearId = "Prior2Year";
    private static String interimId = "Interim";
    private static String prior1InterimId = "Prior1Interim";
    private static String currentQuarterId = "CurrentQuarter";
    private static String currentYtdId = "CurrentYTD";
    private static String prior1QuarterId = "Prior1Quarter";
    private static String prior1YtdId = "Prior1YTD";
    /**
     * Used instead of the instance file name when the model's convert flag is set. It stays null
     * with the one-argument constructor, so that path needs the convert flag off or
     * setInformationModel fails on substring.
     */
    private String filePath;

    /**
     * コンストラクタ
     *
     * @param model 情報モデル
     * @param filePath 変換時に使用するファイルパス
     * @throws ReportDefinitionException 定義情報の解析エラー
     */
    public AnalyzeXBRLFile(ExistingInformationModel model, String filePath) throws ReportDefinitionException {
        this.filePath = filePath;
        this.model = model;

        // Must run first: findFinancialStatementReport and setColumn read the report type from
        // these properties while setInformationModel runs.
        setDocumentProperties(); // 文書属性情報の設定
        setBaseTaxonomy(); // タクソノミの設定
        setPatternLinkbase(); // 類型ファイルの設定
        setInformationModel(); // 情報モデルの設定
        setDate();
        // The short codes 1 to 4 select the presentation, calculation, definition and label
        // linkbases of each primary schema, and each call adds owner link models to the list
        // returned by the matching getter.
        setLinkModel((short) 1,
                     model.getPresenLinkModel()); // プレゼンテーションリンクベースの設定
        setLinkModel((short) 2,
                     model.getCalcLinkModel()); // 計算リンクベースの設定
        setLinkModel((short) 3,
                     model.getDefinitionLinkModel()); // 定義リンクベースの設定
        setLinkModel((short) 4,
                     model.getLabelLinkModel()); // ラベルリンクベースの設定
    }

    /**
     * コンストラクタ
     *
     * @param model 情報モデル
     * @throws ReportDefinitionException 定義情報の解析エラー
     */
    public AnalyzeXBRLFile(ExistingInformationModel model) throws ReportDefinitionException {
        this.model = model;

        setDocumentProperties(); // 文書属性情報の設定
        setBaseTaxonomy(); // タクソノミの設定
        setPatternLinkbase(); // 類型ファイルの設定
        setInformationModel(); // 情報モデルの設定
        setDate();
        setLinkModel((short) 1, model.getPresenLinkModel()); // プレゼンテーションリンクベースの設定
        setLinkModel((short) 2, model.getCalcLinkModel()); // 計算リンクベースの設定
        setLinkModel((short) 3, model.getDefinitionLinkModel()); // 定義リンクベースの設定
        setLinkModel((short) 4, model.getLabelLinkModel()); // ラベルリンクベースの設定
    }

    /**
     * 財務諸表種類を取得する
     * @param model
     * @param reportID
     * @return FinancialStatementReport
     */
    private FinancialStatementReport findFinancialStatementReport(InformationModel model, String reportID) {
        // Linear search by exact report ID that returns null when nothing matches;
        // setFinancialStatement uses the result directly, so every statement's report ID must
        // exist in the model.
        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
        	// A quarterly document asking for an Interim report ID sets the specific-company flag.
        	// The test sits inside the loop, so it runs only when the model has at least one
        	// report, and it runs whether or not a match follows.
        	if(this.model.getDocumentProperties().getReportType() == EdinetDocumentProperties.QUARTERLY
        		&& reportID.indexOf("Interim") != -1) {
        		this.model.setSpecificCompanyFlag(true);
        	}
            if(reportID.equals(model.financialStatementReport[i].getReportID())) {
                return model.financialStatementReport[i];
            }
        }
        return null;
    }

    /**
     * 開示様式を取得する
     * @param model
     * @param reportID
     * @param typeID
     * @return FinancialStatementType
     */
    private FinancialStatementType findFinancialStatementType(InformationModel model, String reportID, String typeID) {
        // Finds the report with the exact report ID, then the type inside it with the exact type
        // ID; returns null when either is absent.
        for (int i = 0; i < model.getFinancialStatementReportCount(); i++) {
            if(reportID.equals(model.financialStatementReport[i].getReportID())) {
                for(int j = 0; j < model.financialStatementReport[i].getFinancialStatementTypeCount(); j++ ) {
                    if(typeID.equals(model.financialStatementReport[i].financialStatementType[j].getTypeID())) {
                        return model.financialStatementReport[i].financialStatementType[j];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 可変情報の箇所のみベースタクソノミかどうかを調べる
     */
    public void setBaseTaxonomy() {
        // Walks the base schemas of every primary schema and records, by URL, the consolidated
        // category, the non-consolidated category and any additional vocabulary taxonomy.
        XBRLDocumentList list
            = this.model.getInstance().getTaxonomySet().getPrimarySchemas();

        String nonConsolidateUrl = EDINET_DOMAIN + "jp/fr/gaap/r/";
        String additionalTaxonomyUrl = EDINET_DOMAIN + "jp/fr/gaap/t/";

        for(int i = 0; i < list.size(); i++) {
            for(int j = 0; j < ((XMLSchema)list.get(i)).getBaseSchemas().size(); j++) {
                String schemaName = ((XMLSchema)list.get(i)).getBaseSchemas().get(j).getSystemId();
                if(schemaName.indexOf(nonConsolidateUrl) != -1) {
                    // Takes the two characters four to six places past the r/ prefix, so a schema
                    // name must run at least six characters beyond it or substring throws. A flag
                    // containing ac, qc or sc marks a consolidated schema, one containing an, qn
                    // or sn a non-consolidated schema, and any other flag is ignored.
                    String consFlag = schemaName.substring(nonConsolidateUrl.length()+4, nonConsolidateUrl.length()+6);
                    if(consFlag.indexOf("ac") != -1 ||  consFlag.indexOf("qc") != -1 || consFlag.indexOf("sc") != -1) {
                        model.setConsCategory(schemaName);
                    } else if(consFlag.indexOf("an") != -1 ||  consFlag.indexOf("qn") != -1 || consFlag.indexOf("sn") != -1) {
                        model.setNonConsCategory(schemaName);
                    }
                } else if(schemaName.indexOf(additionalTaxonomyUrl) != -1) {
                    model.setAdditionalVocabularyTaxonomy(schemaName);
                }
            }
            ElementDeclList elementDeclList = (((XMLSchema)list.get(i))).getElementDecls();
            model.setElementDeclList(elementDeclList);
	    }
        // Gives the model the length of the r/ prefix URL, the same offset the consFlag substring
        // above is counted from.
        model.setCategory(nonConsolidateUrl.length());
    }




    /**
     * 対応期、期末日のデータを取得する
     */
    public void setDate() {
    	// These flags record whether quarter and year-to-date contexts were seen, so that a
    	// document with only one of the two kinds can fill the other after the loop.
    	boolean currentQuarterFlag = false;
    	boolean currentYTDFlag = false;

        ContextList contextList = model.getInstance().getContexts();
        FinancialStatementDate financialStatementDate
            = model.getInformationModel().getFinancialStatementDate();

        for (int i = 0; i < contextList.size(); i++) {

            Context context = contextList.get(i);
            // 期間型のコンテキストのみ対象
            if(context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                // Only duration contexts reach here, so the cast to Duration holds.
                Duration duration = (Duration)context.getPeriod();
                // Branches are tried in order and the first hit wins. An ID containing CurrentYear
                // goes to the current-year date whatever else it holds. Prior1Interim IDs pass the
                // Interim branch because that branch needs the ID to start with Interim.
                if (context.getId().indexOf(currentYearId) != -1) { // 当期日付設定
                    financialStatementDate.setCurrentYearDate(
                        duration.getStartDate(), duration.getEndDate());
                } else if (context.getId().startsWith(interimId)) { // 中間の日付設定
                    financialStatementDate.setInterimDate(
                        duration.getStartDate(), duration.getEndDate());
                } else if (context.getId().indexOf(currentQuarterId) != -1) { // 当期四半期の日付設定
            	    currentQuarterFlag = true;
            	    financialStatementDate.setCurrentQuarterDate(duration.getStartDate(), duration.getEndDate());
            	} else if (context.getId().indexOf(currentYtdId) != -1) { // 当期累計の日付設定
            	    currentYTDFlag = true;
            	    financialStatementDate.setCurrentYTDDate(duration.getStartDate(), duration.getEndDate());
            	}
                else if (context.getId().indexOf(prior1YearId) != -1) { // 前期日付設定
                    financialStatementDate.setPrior1YearDate(
                        duration.getStartDate(), duration.getEndDate());
                } else if (context.getId().indexOf(prior1InterimId) != -1) { // 前期中間日付設定
                    financialStatementDate.setPrior1InterimDate(
                        duration.getStartDate(), duration.getEndDate());
                } else if(context.getId().indexOf(prior1QuarterId) != -1){ // 前期四半期日付設定
            	    financialStatementDate.setPrior1QuarterDate(duration.getStartDate(), duration.getEndDate());
                } else if(context.getId().indexOf(prior1YtdId) != -1){ // 前期累計日付設定
            	    financialStatementDate.setPrior1YTDDate(duration.getStartDate(), duration.getEndDate());
                } else if (context.getId().indexOf(prior2YearId) != -1) { // 前々期日付設定
                    financialStatementDate.setPrior2YearDate(
                        duration.getStartDate(), duration.getEndDate());
                }
            }
        }
        // With only quarter contexts, the current and prior-year quarter dates are copied into the
        // matching year-to-date dates. Element 0 of each pair is passed as the start date and
        // element 1 as the end date.
        if(currentQuarterFlag && !currentYTDFlag) { //当期累計の日付で取得
            financialStatementDate.setCurrentYTDDate(financialStatementDate.getCurrentQuarterDate()[0], financialStatementDate.getCurrentQuarterDate()[1]);
            financialStatementDate.setPrior1YTDDate(financialStatementDate.getPrior1QuarterDate()[0], financialStatementDate.getPrior1QuarterDate()[1]);
        } else if (!currentQuarterFlag && currentYTDFlag) { // 四半期の日付設定
            financialStatementDate.setCurrentQuarterDate(financialStatementDate.getCurrentYTDDate()[0], financialStatementDate.getCurrentYTDDate()[1]);
            financialStatementDate.setPrior1QuarterDate(financialStatementDate.getPrior1YTDDate()[0], financialStatementDate.getPrior1YTDDate()[1]);
        }
    }

    /**
     * 文書属性情報の設定
     */
    public void setDocumentProperties() {
        // Properties are parsed from the instance file name; if that yields null, they are built
        // from the TDnet document model instead.
        EdinetDocumentProperties properties = EdinetDocumentProperties
                .parseEdinetFilename(model.getInstanceFileName()); // 文書属性情報をファイル名より取得
        if (properties == null) {
            properties = TDnetUtilities
                    .getEdinetDocumentProperties(model.getTDnetDocumentModel());
        }
        model.setDocumentProperties(properties);
    }


    /**
     * Reads the Japanese and English entity names and generic names from the instance's entity
     * information and stores them as release names; setInformationModel calls it last.
     */
    public void setEntityName() {
        Instance instance = model.getInstance();
        InformationModel informationModel = model.getInformationModel();

        informationModel.setReleaseNameJp(InformationModelUtils.getEntityInfoValue(instance,
                                                    "EntityNameJaEntityInformation", null));
        informationModel.setReleaseNameEn(InformationModelUtils.getEntityInfoValue(instance,
                                                   "Entity" + "Name" + "En" + "EntityInformation", null));
        informationModel.setReleaseGenericNameJp(InformationModelUtils.getEntityInfoValue(instance,
                                                    "GenericNameOfEntityJaEntityInformation", null));
        informationModel.setReleaseGenericNameEn(InformationModelUtils.getEntityInfoValue(instance,
                                                    "GenericNameOfEntityEnEntityInformation", null));
    }

    /**
     * 情報モデルの設定
     *
     * @throws ReportDefinitionException 定義情報の解析エラー
     */
    public void setInformationModel() throws ReportDefinitionException {
        String instanceFileName = model.getInstanceFileName();

        ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
        String localBaseName = null;

        // The base path is the name with its last five characters cut off, so sample.xbrl becomes
        // sample. It comes from the instance file name, or from the TDnet instance system ID when
        // a TDnet model exists. In convert mode it comes from filePath.
        if (!model.isConvertFlag()) {
            if (model.getTDnetDocumentModel() == null) {
                localBaseName = instanceFileName.substring(0, instanceFileName.length() - 5);
            } else {
                String instanceName
                    = TDnetUtilities.getTDnetInstanceSystemId(model.getInstance().getSystemId(),
                                                              model.getTDnetDocumentModel());
                localBaseName = instanceName.substring(0, instanceName.length() - 5);
            }
        } else {
            localBaseName = filePath.substring(0, filePath.length() - 5);
        }

        // In convert mode without TDnet conversion, only the directory is kept and the TDnet
        // prefix becomes the file name. The path must contain a backslash, or lastIndexOf returns
        // -1 and substring throws.
        if (model.isConvertFlag()
                && !model.isConvertTDnetFlag()) {
            String dirName = localBaseName.substring(0, localBaseName.lastIndexOf("\\"));
            localBaseName = dirName + "\\"
                     + TDnetUtilities.getTDnetPrefix(model.getTDnetDocumentModel());
        }

        // The base sample gives sample-information.xml, and only the first instance entry of that
        // file is used.
        String presentationInformationFileName = localBaseName + "-information.xml";
        PresentationInformation presentationInformation = processor
                .parsePresentationInformation(new StreamSource(presentationInformationFileName));
        PresentationInstanceInformation presentationInstanceInformation = null;
        // instance Document情報から得られるStatement情報を取得する
        presentationInstanceInformation = presentationInformation.getInstanceInformation(0);

        // The statement IDs found in the instance itself decide which reports and types are
        // switched on.
        DocumentInformation documentInformation = processor
                .createDocumentInformation(model.getInstance(),
                                           null);

        ArrayList statementId = new ArrayList();

        for (int i = 0; i < documentInformation.getStatementInformationCount();i++) {
            statementId.add(documentInformation.getStatementInformation(i).getStatementId());
        }
        setFinancialStatement(statementId, documentInformation, presentationInstanceInformation);
        setEntityName();
    }

    /**
     * 財務諸表の設定
     * @param statementId
     * @param documentInformation
     * @param presentationInstanceInformation
     */
    public void setFinancialStatement(ArrayList statementId,
                                      DocumentInformation documentInformation,
                                      PresentationInstanceInformation presentationInstanceInformation) {
        InformationModel model = this.model.getInformationModel();

        // Each statement ID is split into a report ID and a type ID, and the matching report and
        // type are flagged as present; both must exist in the model or the flag call throws.
        for(int i = 0; i < statementId.size(); i++) {
            InformationModelUtils.ReportIdAndTypeId reportIdAndTypeId
                = InformationModelUtils.getReportIDAndTypeIdFromStatamentID((String)statementId.get(i));
            FinancialStatementReport report
                = findFinancialStatementReport(model, reportIdAndTypeId.getReportId());
            report.setReportFlag(true);
            FinancialStatementType type =
                findFinancialStatementType(model, reportIdAndTypeId.getReportId(),
                                           reportIdAndTypeId.getTypeId());
            type.setTypeFlag(true);

            PresentationStatementInformation presentationStatementInformation
                = presentationInstanceInformation.getStatementInformation((String)statementId.get(i));
            // The decimal scale becomes the unit name, and the split depth, maximum size and
            // minimum size become the indent level and the line limits.
            String unitRef = presentationStatementInformation.getDecimalScale();
            String fileName = presentationStatementInformation.getFilename();
            String[] header = presentationStatementInformation.getHeaderValues();
            // Header lines are joined with newlines and no trailing newline, so [A, B] becomes
            // A\nB.
            String sHeader = "";
            for (int j = 0; j < header.length; j++) {
                sHeader += header[j];
                if (j != header.length - 1) {
                    sHeader += "\n";
                }
            }
            int splitDepth = presentationStatementInformation.getSplitDepth();
            int splitMaxSize = presentationStatementInformation.getSplitMaxSize();
            int splitMinSize = presentationStatementInformation.getSplitMinSize();

            type.setUnitName(unitRef);
            type.setFileName(fileName);
            type.setHeader(sHeader);
            type.setIndentLevel(splitDepth);
            type.setMaxLine(splitMaxSize);
            type.setMinLine(splitMinSize);
            // Every column is switched off first, so only the columns that setColumn matches below
            // stay flagged for this type.
            for(int j = 0; j < type.column.length; j++) {
                type.column[j].setColumnFlag(false);
            }
            DocumentStatementInformation documentInformation2
                = documentInformation.getStatementInformation((String)statementId.get(i));

            // Document and presentation columns are paired by the same index j, so both must list
            // columns in the same order.
            for(int j = 0; j < documentInformation2.getColumnInformationCount(); j++) {
                DocumentColumnInformation documentColumnInformation
                    = documentInformation2.getColumnInformation(j);
                PresentationColumnInformation presentationColumnInformation
                     = presentationStatementInformation.getColumnInformation(j);
                setColumn(report.getReportID(), type,
                          documentColumnInformation, presentationColumnInformation);
            }
        }
    }

    /**
     * 期間情報の設定
     * @param reportId
     * @param type
     * @param documentColumnInformation
     * @param presentationColumnInformation
     */
    public void setColumn(String reportId, FinancialStatementType type,
                            DocumentColumnInformation documentColumnInformation,
                            PresentationColumnInformation presentationColumnInformation) {
        // The column's beginning, duration and ending context IDs, together with the report type,
        // pick a column slot of the type through ColumnAndContextTable.
        ColumnAndContextTable columnTable = new ColumnAndContextTable();


        String beginningInstant
            = documentColumnInformation.getBeginningContextId();
        String duration
            = documentColumnInformation.getDurationContextId();
        String endInstant
            = documentColumnInformation.getEndingContextId();
        int columnNumber
            = columnTable.getColumnNumber(reportId, type.getTypeID(), beginningInstant, duration, endInstant, model.getDocumentProperties().getReportType());
        // 対応する開示様式が存在しない場合の処理
        if(columnNumber == -1) {
            // -1 means no slot fits these contexts, so the column keeps the false flag set in
            // setFinancialStatement.
            return;
        }
        type.column[columnNumber].setColumnFlag(true);
        // Each value is followed by a newline, so unlike the statement header this one ends with
        // one: [A, B] gives A\nB\n.
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < presentationColumnInformation.getColumnValues().length; i++){
        	sb.append(presentationColumnInformation.getColumnValues()[i] + "\n");
        }
        type.column[columnNumber].setColumnHeader(sb.toString());

    }


    /**
     * リンクモデルの設定
     *
     * @param linkbaseType リンクベースタイプ
     * @param linkList リンクのリスト
     */
    public void setLinkModel(short linkbaseType, ArrayList linkList) {
        // For every primary schema, the owner link model of each link information of each XLink
        // declaration in the linkbases of the given type is appended to linkList; nothing is
        // removed or deduplicated.
        XBRLDocumentList xmlSchemaList = model.getInstance().getTaxonomySet().getPrimarySchemas();

        for (int i = 0; i < xmlSchemaList.size(); i++) {
            XBRLDocumentList xmlLinkbaseList = xmlSchemaList.get(i)
                .getLinkbases(linkbaseType);
            for (int j = 0; j < xmlLinkbaseList.size(); j++) {
                XBRLDocument xmlLinkbase = xmlLinkbaseList.get(j);
                String systemId = xmlLinkbase.getSystemId();
                // ウェブ上のリンクベースでないもの
                if (!systemId.startsWith("http")) {
                    // Only linkbases whose system ID does not start with http contribute.
                    XLinkDeclList xLinkDeclList = xmlLinkbase.getXLinkDecls();
                    for (int k = 0; k < xLinkDeclList.size(); k++) {
                        LinkInformationList linkInfoList = xLinkDeclList.get(k).getLinkInformationList();
                        for (int l = 0; l < linkInfoList.size(); l++) {
                            linkList.add(linkInfoList.get(l).getOwnerLinkModel());
                        }
                    }
                }
            }
        }
    }

    /**
     * 類型ファイルの設定
     */
    public void setPatternLinkbase() {
        // Passes the system ID of every type-1 linkbase of every primary schema to the model, one
        // call each, in schema order and then linkbase order.
        XBRLDocumentList xmlSchemaList = model.getInstance().getTaxonomySet().getPrimarySchemas();
        for (int i = 0; i < xmlSchemaList.size(); i++) {
            XBRLDocumentList xmlLinkbaseList = xmlSchemaList.get(i)
                .getLinkbases((short) 1);
            for (int j = 0; j < xmlLinkbaseList.size(); j++) {
                XBRLDocument xmlLinkbase = xmlLinkbaseList.get(j);
                String systemId = xmlLinkbase.getSystemId();
                model.setPatternLinkbase(systemId);
            }
        }
    }

    /**
     * 開示様式の選択
     *
     * @param reportType 報告書種類
     * @param typeList プレゼンリンクベースで出力する様式名
     */
    public void setType(String type, String reportType, ArrayList typeList) {
        // For Quarter the first matching substring adds BS, PLTotal for PLYTD, PLAccount for
        // PLQuarter, or CF; other report types add BS, PL, CF or SS. A name matching none adds
        // nothing, and a name holding both BS and PL adds only BS.
        if(reportType.equals("Quarter")) {
            if(type.indexOf("BS") != -1) {
                typeList.add("BS");
            } else if(type.indexOf("PLYTD") != -1) {
                typeList.add("PLTotal");
            } else if(type.indexOf("PLQuarter") != -1) {
                typeList.add("PLAccount");
            } else if(type.indexOf("CF") != -1) {
                typeList.add("CF");
            }
        } else {
            if (type.indexOf("BS") != -1) {
                typeList.add("BS");
            } else if (type.indexOf("PL") != -1) {
                typeList.add("PL");
            } else if (type.indexOf("CF") != -1) {
                typeList.add("CF");
            } else if (type.indexOf("SS") != -1) {
                typeList.add("SS");
            }
        }
    }


}
