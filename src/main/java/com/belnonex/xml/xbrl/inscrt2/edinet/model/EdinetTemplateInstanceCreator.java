/*
 * Builds a new XBRL instance from an EDINET financial statement template taxonomy and fills a
 * "DocumentInfo" context with non-numeric facts recording which reports, statement types and
 * columns an information model selects. Alongside the facts it gathers presentation metadata and
 * monetary unit scales. The constructor does all the work: it derives document properties from the
 * primary schema's system ID, falling back to the information model. It then locates the
 * document-info and other-element schemas, runs buildInstance, and adds TDnet document info when a
 * TDnet model is given. buildInstance walks reports, then statement types, then columns, and for
 * each selected column creates or reuses period contexts through getOrCreateContext, whose dates
 * come from getPeriodDates and previousDay. Callers read the results afterwards through the three
 * getters.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationColumnInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInstanceInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationStatementInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.util.DocumentInformationConstants;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/** 
 * EDINETの財務諸表テンプレートスキーマからXBRLインスタンス作成用クラス。
 */
public class EdinetTemplateInstanceCreator
{
    private DocumentBuilder documentBuilder;
    private Instance instance;
    private PresentationInformation presentationInformation;
    private MonetaryUnitInfo monetaryUnitInfo;
    private InformationModel informationModel;
    private EdinetDocumentProperties documentProperties;
    private XMLSchema documentInfoSchema;
    private XMLSchema otherElementSchema;
    
    /* TDnet用 */
    private TDnetDocumentModel tdnetDocument = null;

    /**
     * コンストラクタ。
     */
    public EdinetTemplateInstanceCreator(
        TaxonomySet ts, InformationModel informationModel,
        TDnetDocumentModel tdnetDocument) 
        throws XBRLProcessorException
    {
        XBRLProcessor processor = new XBRLProcessor();
        instance = processor.newInstance(ts);
        this.informationModel = informationModel;
        this.tdnetDocument = tdnetDocument;

        // Only the first primary schema is consulted. The `$` anchor replaces just a trailing
        // ".xsd", so "a/b.xsd" becomes "a/b.xbrl".
        XMLSchema schema0 = (XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0);
        instance.setSystemId(schema0.getSystemId().replaceAll("\\.xsd$", ".xbrl"));
        
        // 提出書類名からプロパティを生成。プロパティ生成に失敗した場合は、情報モデルからとります。
        documentProperties = EdinetDocumentProperties.parseEdinetFilename(schema0.getSystemId());
        // A null result means the schema name did not match the EDINET pattern, so the information
        // model supplies the properties instead.
        if(documentProperties == null)
        {
        	documentProperties = informationModel.getProperties();
        }

        // The document builder and both schemas must be ready before buildInstance runs, because
        // addDocumentInfoFact and getOrCreateContext read them.
        documentBuilder = XMLUtils.createDocumentBuilder();

        documentInfoSchema = InformationModelUtils.getDocumentInfoSchema(ts);
        otherElementSchema = InformationModelUtils.getOtherElementSchema(ts);

        buildInstance();
        
        if (this.tdnetDocument != null)
        {
            // Runs after the whole instance is built, and only when a TDnet model was given.
            TDnetUtilities.createTDnetDocumentInfo(instance, this.tdnetDocument);
        }
    }

    /**
     * インスタンスを構築します
     */
    private void buildInstance()
    {
        // Removing and re-adding the mapping binds the XBRL instance namespace to the prefix
        // "xbrli".
        instance.removeNamespacePrefix("http://www.xbrl.org/2003/instance");
        instance.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");

        monetaryUnitInfo = new MonetaryUnitInfo();

        // The DocumentInfo context is an instant at the submission date. It carries every fact
        // this class adds, and its entity identifier is code and sub code joined by a hyphen, such
        // as "X12345-000".
        Context context = instance.createContext();
        context.setPeriod(instance.createInstant(documentProperties.getReportDate()));
        context.setId("DocumentInfo");
                        
        ContextEntity ce = instance.createContextEntity();
        Identifier id = instance.createIdentifier();
        id.setValue(new StringBuffer().append(documentProperties.getEdinetCode()).append("-").append(documentProperties.getSubCode()).toString());
        id.setScheme("http://info.edinet-fsa.go.jp");            
        ce.setIdentifier(id);            
        context.setEntity(ce);
        instance.addContext(context);
                
        if (tdnetDocument != null)
        {
            TDnetUtilities.setTDnetContext(context, tdnetDocument);
        }
        
        // Each name fact is written only when the value is non-null and non-empty.
        if (this.informationModel.getReleaseNameJp() != null &&
            this.informationModel.getReleaseNameJp().length() > 0)
        {
            // 日本語社名
            addDocumentInfoFact("EntityNameJaEntityInformation",
                   context, this.informationModel.getReleaseNameJp());
        }        
        if (this.informationModel.getReleaseNameEn() != null &&
            this.informationModel.getReleaseNameEn().length() > 0)
        {
            // 英語社名
            addDocumentInfoFact("EntityNameEnEntityInformation",
                    context, this.informationModel.getReleaseNameEn());
        }
        
        if (this.informationModel.getReleaseGenericNameJp() != null &&
            this.informationModel.getReleaseGenericNameJp().length() > 0)
        {
            // 日本語「類別及び「頁数」」
            addDocumentInfoFact("GenericNameOfEntityJaEntityInformation",
                    context, this.informationModel.getReleaseGenericNameJp());
        }        
        if (this.informationModel.getReleaseGenericNameEn() != null &&
            this.informationModel.getReleaseGenericNameEn().length() > 0)
        {
            // 英語「類別及び「頁数」」
            addDocumentInfoFact("GenericNameOfEntityEnEntityInformation",
                    context, this.informationModel.getReleaseGenericNameEn());
        }

        PresentationInformationImpl presentationInformationImpl = new PresentationInformationImpl();

        PresentationInstanceInformationImpl instanceInfo = new PresentationInstanceInformationImpl();
        // The presentation file name is the instance file name without directory or ".xbrl", so
        // "dir/jpfr-....xbrl" becomes "jpfr-...".
        instanceInfo.setInstanceFilename(new File(instance.getSystemId()).getName().replaceAll("\\.xbrl$", ""));
        presentationInformationImpl.addInstanceInformation(instanceInfo);

        presentationInformation = presentationInformationImpl;

        // A report flag fact is written for every report, "true" or "false", but its statement
        // types are visited only when the flag is true.
        for (int i = 0, m = this.informationModel.getFinancialStatementReportCount(); i < m; i++)
        {
            FinancialStatementReport fsr = this.informationModel.getFinancialStatementReport(i);
            String reportID = fsr.getReportID();
            // 提出区分ID
            addDocumentInfoFact(
                    InformationModelUtils.getElementNameForReportID(reportID),
                    context, String.valueOf(fsr.isReportFlag()));
            
            if (fsr.isReportFlag())
            {
                // 連結、個別などのフラグがtrueの場合
                for (int j = 0, n = fsr.getFinancialStatementTypeCount(); j < n; j++)
                {
                    FinancialStatementType fst = fsr.getFinancialStatementType(j);
                    
                    // This element name serves both as the type-flag fact name and as the
                    // statement ID passed to the presentation information.
                    String elementName = InformationModelUtils.getElementNameForTypeID(reportID, fst.getTypeID());
                    
                    // 様式区分ID
                    addDocumentInfoFact(
                            elementName,
                            context, String.valueOf(fst.isTypeFlag()));

                    if (fst.isTypeFlag())
                    {
                        // 様式のフラグがtrueの場合
                        monetaryUnitInfo.setMonetaryUnit(fst.getFileName(), -fst.getUnitNumber());
                                                
                        PresentationStatementInformationImpl statementInfo = new PresentationStatementInformationImpl(elementName);
                        statementInfo.setFilename(fst.getFileName());
                        statementInfo.setHeaderValues(InformationModelUtils.getHeaderValueArray(fst.getHeader()));
                        statementInfo.setLanguage("ja");
                        statementInfo.setSplitMaxSize(fst.getMaxLine());
                        statementInfo.setSplitMinSize(fst.getMinLine());
                        statementInfo.setSplitDepth(fst.getIndentLevel());
                        statementInfo.setDecimalScale(fst.getUnitName());
                        instanceInfo.addStatementInformation(statementInfo);

                        // This label name is the suffix appended to every per-statement and
                        // per-column element name below.
                        String extendedLinkRoleLabelName = DocumentInformationConstants.getStatementNameByStatementId(elementName);

                        // 出力ラベル
                        addDocumentInfoFact("ExtendedLinkRoleLabel" + extendedLinkRoleLabelName,
                                context,
                                InformationModelUtils.getLabelLinkXLinkRoleForReportID(reportID));

                        // k counts only selected columns, so they are packed into COLUMNS slots 0,
                        // 1, ... in order. Flags true, false, true fill slots 0 and 1. k must stay
                        // below COLUMNS.length.
                        int k = 0;
                        for (int l = 0, o = fst.getFinancialStatementColumnCount(); l < o; l++)
                        {
                            FinancialStatementColumn fsc =
                                fst.getFinancialStatementColumn(l);
                            if (fsc.isColumnFlag())
                            {
                                PresentationColumnInformationImpl columnInfoImpl = new PresentationColumnInformationImpl();
                                // Header lines separated by newlines become separate column
                                // values.
                                columnInfoImpl.setColumnValues(InformationModelUtils.split(fsc.getColumnHeader(), "\n"));
                                statementInfo.addColumnInformation(columnInfoImpl);
                                
                                // 列区分フラグ
                                addDocumentInfoFact(
                                        DocumentInformationConstants.COLUMNS[k] + extendedLinkRoleLabelName,
                                        context, "true");
                                
                                String shortColumnName = DocumentInformationConstants.COLUMNS_SHORT[k] + extendedLinkRoleLabelName;                               
                                
                                // 列ロールサフィックス
                                addDocumentInfoFact("ExtendedLinkRolePresentation" + shortColumnName,
                                        context,
                                        fsc.getPresentationXLinkRole());

                                // 計算リンクロールサフィックス
                                addDocumentInfoFact("ExtendedLinkRoleCalculation" + shortColumnName,
                                        context,
                                        fsc.getCalculationXLinkRole());

                                // 計算リンクロールサフィックス2
                                addDocumentInfoFact("ExtendedLinkRole2Calculation" + shortColumnName,
                                        context,
                                        fsc.getCalculationXLinkRole2());

                                Context period;
                                Context duration;
                                Context instant = null;

                                period = duration = null;                               
                                
                                // After this loop, `period` holds the latest instant context,
                                // `duration` holds an earlier instant, and `instant` holds the
                                // last non-instant or null context. For instants 2008-03-31 and
                                // 2007-03-31 in either order, `period` ends at 2008 and `duration`
                                // at 2007.
                                String[] contextIDs = fsc.getContextIDs();
                                for (int p = 0; p < contextIDs.length; p++)
                                {
                                	// Context IDs shared by several columns or statements resolve
                                	// to one context, because existing contexts are reused.
                                	Context c = getOrCreateContext(contextIDs[p]);
                                	
                                	// 期間型 1 は時点
                                	if (c != null && c.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                                	{
                                		if (period != null)
                                		{
	                                		// When dates are equal, isEarlierPeriod returns false,
	                                		// so the new context displaces the current one.
	                                		if (isEarlierPeriod(c, period))
	                                		{
                                                duration = c;
	                                		}
	                                		else
	                                		{
	                                			duration = period;
	                                			period = c;
	                                		}
                                		}
                                		else
                                		{
                                			period = c;
                                		}
                                	}
                                	else
                                	{
                                		// A null context also lands here and clears any
                                		// non-instant context found earlier.
                                		instant = c;
                                	}
                                }
                                
                                // Each context-ID fact is written only when a context of that role
                                // was found.
                                if (period != null)
                                {
                                    addDocumentInfoFact("ContextIDEndOfPeriod" + shortColumnName,
                                            context, period.getId());
                                }
                                
                                if (duration != null)
                                {
                                    addDocumentInfoFact("ContextIDBeginningOfPeriod" + shortColumnName,
                                            context, duration.getId());
                                }
                                
                                if (instant != null)
                                {
                                    addDocumentInfoFact("ContextIDPeriod" + shortColumnName,
                                            context, instant.getId());
                                }

                                k++;
                            }
                        }
                        // The slots left after the selected columns, up to the model's column
                        // count, get "false". With four columns and two selected, slots 2 and 3
                        // are marked false. The length check keeps the index inside COLUMNS.
                        for (int l = k, o = fst.getFinancialStatementColumnCount(); l < o; l++)
                        {
                            if (l < DocumentInformationConstants.COLUMNS.length)
                            {
                                // 列区分フラグ
                                addDocumentInfoFact(
                                        DocumentInformationConstants.COLUMNS[l] + extendedLinkRoleLabelName,
                                        context, "false");
                            }
                        }
                    }
                }
            }
        }
        // The JPY unit is added once, after all facts, with id "JPY" and an iso4217 measure.
        instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");

        Multiply multiJPY = instance.createMultiply("JPY");
        multiJPY.addMeasure(instance.createMeasure("http://www.xbrl.org/2003/iso4217", "JPY"));
        instance.addUnit(multiJPY);
    }

    /**
     * インスタンスを取得します。
     * @return インスタンス
     */
    public Instance getInstance()
    {
        return instance;
    }
    
    /**
     * インスタンス構築時に生成したプリゼンテーション情報を取得します。
     * @return プリゼンテーション情報
     */
    public PresentationInformation getPresentationInformation()
    {
        return presentationInformation;
    }
    
    /**
     * 金融情報モデルから取得した単位倍率情報を返します。
     * @return 単位倍率情報
     */
    public MonetaryUnitInfo getMonetaryUnitInfo()
    {
        return monetaryUnitInfo;
    }
    /**
     * ドキュメント情報スキーマの要素で非数値ファクトを追加します。
     * 値がnullまたは要素が見つからない場合は何もしません。
     * 
     * @param elementName 要素名
     * @param context コンテキスト
     * @param text 値
     */
    public void addDocumentInfoFact(
        String elementName,
        Context context, String text)
    {
        // A null value writes nothing, but an empty string is still added as a fact.
        if (text == null)
        {
            return;
        }

        // Names built from suffixes may have no declaration in the document-info schema, and such
        // names are skipped silently, so callers need not check first.
        ElementDecl elementDecl = documentInfoSchema.getElementDeclByName(elementName);

        if (elementDecl == null)
        {
            return;
        }

        NonNumericItem fact;
        
        fact = instance.createNonNumericItem(elementDecl, context, text);

        instance.addChild(fact);
    }

    /**
     * インスタンスにコンテキストを生成します。コンテキストが既に存在している場合は、
     * そのコンテキストを返します。
     * @param contextID コンテキストID
     * @return コンテキスト
     */
    private Context getOrCreateContext(String contextID)
    {
        // Reusing an existing context keeps IDs unique within the instance.
        if (instance.getContextById(contextID) != null)
        {
            return instance.getContextById(contextID);
        }

        Context context = instance.createContext();
        context.setId(contextID);

        String[] dates = getPeriodDates(contextID);

        // The new context is dropped without being added when either date is missing, so the
        // caller receives null and the next call tries again.
        if ((dates == null) || (dates[0] == null) || (dates[1] == null))
        {
            return null;
        }

        // An ID containing "Instant" becomes an instant at the end date dates[1]; any other ID
        // becomes a duration from dates[0] to dates[1].
        if (contextID.indexOf("Instant") != -1)
        {
            // Instant型の場合
            Instant period = instance.createInstant(dates[1]);
            context.setPeriod(period);
        }
        else
        {
            // Duration型の場合
            context.setPeriod(instance.createDuration(dates[0], dates[1]));
        }

        ContextEntity ce = instance.createContextEntity();
        Identifier id = instance.createIdentifier();
        // Uses the same identifier value and scheme as the DocumentInfo context, so every context
        // names the same entity.
        id.setValue(
            new StringBuffer().append(documentProperties.getEdinetCode()).
                append("-").append(documentProperties.getSubCode()).toString());
        id.setScheme("http://info.edinet-fsa.go.jp");
        ce.setIdentifier(id);
        context.setEntity(ce);
        
        if (tdnetDocument != null)
        {
            TDnetUtilities.setTDnetContext(context, tdnetDocument);
        }
        
        // Only IDs containing "NonConsolidated" get a scenario: one empty element in the
        // other-element schema namespace, named "prefix:NonConsolidated" when the schema has a
        // non-empty prefix.
        if (contextID.indexOf("NonConsolidated") != -1)
        {
            Scenario scenario = instance.createScenario();
                        
            Document doc = documentBuilder.newDocument();
            String ns = otherElementSchema.getTargetNamespace();
            String prefix = otherElementSchema.getNamespacePrefix(ns);
            // The prefix is registered on the instance before the element is created, so the
            // qualified name resolves when the instance is written.
            instance.putNamespacePrefix(ns, prefix);
            String nonconsolidatedName = "NonConsolidated";
            
            if (prefix != null && prefix.length() > 0)
            {
                nonconsolidatedName = new StringBuffer().
                    append(prefix).append(":").append(nonconsolidatedName).toString();
            }
                
            Element nonconsolidated = doc.createElementNS(ns, nonconsolidatedName);
            DocumentFragment df = doc.createDocumentFragment();                
            df.appendChild(nonconsolidated);
            
            scenario.setScenarioElements(df);
            context.setScenario(scenario);
        }

        instance.addContext(context);

        return context;
    }

    /**
     * 指定された期間が他の期間より前の期間かどうかを判定します。
     * @param c1 比較する対象のコンテキスト
     * @param c2 比較対象のコンテキスト
     * @return c1がc2より前のコンテキストの場合、trueを返します。
     */
    private boolean isEarlierPeriod(Context c1, Context c2)
    {
    	// Both casts assume instant periods. The caller passes only contexts it has already
    	// checked to be instants.
    	Instant instant1 = (Instant)c1.getPeriod();
    	Instant instant2 = (Instant)c2.getPeriod();
    	
    	// The comparison is strict, so equal dates return false.
    	return instant1.getDateAsDateObject().compareTo(instant2.getDateAsDateObject()) < 0; 
    }
    
    /**
     * 指定されたIDに対する期間の開始日/終了日を返します。
     * @param id 対象のID
     * @return 期間の開始日/終了日が要素として格納されている場合、日付配列を返します。
     */
    private String[] getPeriodDates(String id)
    {
        // Arrays are start then end, matching how getOrCreateContext reads them. Prefixes are
        // tested in order, and an ID matching none returns null.
        FinancialStatementDate financialStatementDate = this.informationModel.getFinancialStatementDate();

        if (id.startsWith("CurrentYear"))
        {
            return financialStatementDate.getCurrentYearDate();
        }
        else if (id.startsWith("Interim"))
        {
            return financialStatementDate.getInterimDate();
        }
        else if (id.startsWith("CurrentQuarter"))
        {
            return financialStatementDate.getCurrentQuarterDate();
        }
        else if (id.startsWith("CurrentYTD"))
        {
            return financialStatementDate.getCurrentYTDDate();
        }
        else if (id.startsWith("Prior1Year"))
        {
            return financialStatementDate.getPrior1YearDate();
        }
        else if (id.startsWith("Prior1Interim"))
        {
            return financialStatementDate.getPrior1InterimDate();
        }
        else if (id.startsWith("Prior1Quarter"))
        {
            return financialStatementDate.getPrior1QuarterDate();
        }
        else if (id.startsWith("Prior1YTD"))
        {
            return financialStatementDate.getPrior1YTDDate();
        }
        else if (id.startsWith("Prior1YTD"))
        {
            return financialStatementDate.getPrior1YTDDate();
        }
        else if (id.startsWith("Prior2Year"))
        {
            // When Prior2Year has no end date, it is derived as a one-day period on the day before
            // the Prior1Year start. If Prior1Year lacks its start or end date, the Prior1YTD start
            // is used instead.
            String dates[] = financialStatementDate.getPrior2YearDate();
            
            if ((dates == null) || (dates[1] == null))
            {
                String priorDates[] = financialStatementDate.getPrior1YearDate();
                
                if ((priorDates == null) || (priorDates[1] == null) || (priorDates[0] == null))
                {
                    priorDates = financialStatementDate.getPrior1YTDDate();

                    if ((priorDates == null) || (priorDates[1] == null) || (priorDates[0] == null))
                    {
                        // When neither fallback has both dates, the original value is returned,
                        // possibly null, and getOrCreateContext then rejects it.
                        return dates;
                    }
                }
                
                // For a Prior1Year start of 2007-04-01, Prior2Year becomes the single day
                // 2007-03-31.
                String prevDate = previousDay(priorDates[0]);
                
                dates = new String[] { prevDate, prevDate };
                
                return dates;
            }            
            
            return dates;
        }
        else if (id.startsWith("Prior3Year"))
        {
            // Reads only the stored Prior2Year start, not the fallback derived above, so without
            // that start no Prior3Year dates exist. A start of 2006-04-01 gives 2006-03-31.
            String dates[] = financialStatementDate.getPrior2YearDate();

            if ((dates == null) || (dates[0] == null))
            {
                return null;
            }
            
            String prevDate = previousDay(dates[0]);
            
            return new String[] { prevDate, prevDate };
        }
        else if (id.startsWith("LastQuarter"))
        {
            // The last quarter is the day before the current quarter starts, so a start of
            // 2008-10-01 gives 2008-09-30 as both dates.
            String dates[] = financialStatementDate.getCurrentQuarterDate();

            if ((dates == null) || (dates[0] == null))
            {
                return null;
            }
            
            String prevDate = previousDay(dates[0]);
            
            return new String[] { prevDate, prevDate };
        }
        else if (id.startsWith("Prior1LastQuarter"))
        {
            // Likewise, the day before the prior-year quarter start, used as both dates.
            String dates[] = financialStatementDate.getPrior1QuarterDate();

            if ((dates == null) || (dates[0] == null))
            {
                return null;
            }
            
            String prevDate = previousDay(dates[0]);
            
            return new String[] { prevDate, prevDate };
        }
        
        return null;
    }
    
    /**
     * 指定された日付の前日を返します。
     * @param date 日付
     * @return 前日の日付
     */
    private String previousDay(String date)
    {
        try
        {
            // Stepping back one calendar day handles month and year boundaries: 2008-03-01 gives
            // 2008-02-29, and 2008-01-01 gives 2007-12-31.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d = df.parse(date);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(d);
            gc.add(GregorianCalendar.DATE, -1);
            return df.format(gc.getTime());
        }
        catch (ParseException pe)
        {
            // An unparseable date yields null, and getOrCreateContext then rejects the resulting
            // array.
            return null;
        }
    }
}
