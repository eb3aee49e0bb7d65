/*
 * Builds an Excel (SpreadsheetML) validation report by loading a workbook template, filling its
 * SUMMARY sheet and per-check worksheets from XBRL, dimension, FRTA and FRIS exception lists, and
 * writing the DOM to a stream. A full createReport call first runs initialize. That gathers the
 * taxonomy schemas (and the instance, if any), maps linkbases to their schemas and parses a fresh
 * template. The call then stores the exception lists and option sets in fields, fills the summary,
 * builds or removes each detail sheet, and serializes with outputReport. All helpers share
 * reportDocument and the schemas and instances lists, so every build step has to run after
 * initialize and before outputReport.
 */
package com.belnonex.xml.xbrl.report;

import com.belnonex.xml.xbrl.apps.validator.dimension.DimensionExceptionList;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionContainer;
import com.belnonex.xml.xbrl.apps.validator.model.ExceptionList;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISExceptionList;
import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 検証レポートを生成するクラスです。
 * <p>
 * XBRLインスタンスやタクソノミの検証結果をMicrosoft Excel XMLスキーマ
 * に従ったレポートを生成するクラスです。
 * </p>
 */
public class ValidationReportGenerator {

    /**
     * The four exception lists for the current report. Each full createReport call overwrites all
     * four. A null list means that check was not run; both the summary labels and the choice
     * between building and removing a worksheet depend on this.
     */
    private ExceptionList exceptionList = null;
    private FRTAExceptionList frtaExceptions = null;
    private FRISExceptionList frisExceptions = null;
    private DimensionExceptionList dimensionExceptions = null;

    /**
     * Maps each Linkbase to the XMLSchema that references it and is rebuilt by prepareTemplate.
     * getOwnerSchema reads it so that an FRTA error on a linkbase can be placed in the column of
     * that linkbase's schema.
     */
    private Hashtable linkbaseSchemas = new Hashtable();
    /**
     * Schemas in the depth-first order in which collectSchemas reached them from each primary
     * schema, each stored once. A schema's index here is its column in the FRTA sheet and its
     * place among the summary's prefix rows. Element 0 names the target file when there is no
     * instance.
     */
    private ArrayList schemas = null;
    /**
     * Null for a taxonomy report and a one-element list for an instance report. The index of an
     * instance is its column in the FRIS sheet. fillSummary and buildDimensionDetails prefer its
     * first entry's system id over the first schema's.
     */
    private ArrayList instances = null;

    /**
     * Both caches are cleared whenever prepareTemplate parses a new template.
     */
    private Hashtable sectionCache = new Hashtable();
    private Hashtable rowCache = new Hashtable();

    /**
     * Built once in the constructor and reused by every report made with this object.
     */
    private DocumentBuilder documentBuilder = null;
    private Transformer transformer = null;
    /**
     * The workbook template parsed by prepareTemplate. Each report edits this DOM in place, and
     * the next report replaces it with a fresh parse.
     */
    private Document reportDocument = null;

    /**
     * Section names from the FRTA option, or null when no option was given. Null changes how
     * fillFrtaStatusCells labels a section that has no errors.
     */
    private Set targetSections;
    /**
     * The FRIS counterpart of targetSections. A taxonomy report always sets it to null.
     */
    private Set frisTargetSections;
    /**
     * Both sets are used only by fillFrisStatusCells and are filled once in the constructor.
     * Sections in okSections show "Ok" whenever a FRIS option is present. Sections in
     * skipExemptSections never turn into "Skip".
     */
    private Set okSections;
    private Set skipExemptSections;

    /**
     * Configures one namespace-aware DOM builder and one indenting transformer that all later
     * reports reuse. It also fills the two fixed FRIS section sets.
     */
    public ValidationReportGenerator() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Coalescing turns CDATA sections into ordinary text nodes. readCellText relies on
            // this because it concatenates only TEXT_NODE children of a Data element.
            dbf.setCoalescing(true);
            dbf.setExpandEntityReferences(true);
            dbf.setIgnoringComments(true);
            dbf.setIgnoringElementContentWhitespace(false);
            // Namespace awareness is required because every lookup in this class matches nodes by
            // the SpreadsheetML namespace URI and local name. With a parser that is not namespace
            // aware, getNamespaceURI and getLocalName return null and no worksheet, table, row or
            // cell would be found.
            dbf.setNamespaceAware(true);
            dbf.setValidating(false);

            // 外部エンティティを読み込まないようにします。
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            documentBuilder = dbf.newDocumentBuilder();

            TransformerFactory tf = TransformerFactory.newInstance();

            transformer = tf.newTransformer();
            transformer.setOutputProperty("media-type", "text/xml");
            transformer.setOutputProperty("method", "xml");
            transformer.setOutputProperty("indent", "yes");
            // This is an Apache-specific output property. With "indent" set to "yes", it gives
            // each nesting level two spaces in the written report.
            transformer.setOutputProperty(
                "{http://xml.apache.org/xslt}indent-amount", "2"
            );
        }
        catch(Exception ex) {
            // A setup failure is only printed and construction continues, so the FRIS section sets
            // below are filled in every case.
            ex.printStackTrace();
        }

        // With a FRIS option present, section 2.1.1 is reported as "Ok" when it has no errors,
        // even if the option does not list it.
        okSections = new HashSet(1);
        okSections.add("2.1.1");

        // With a FRIS option present, these two sections keep the "-" status when they have no
        // errors, instead of becoming "Skip" on an auto-flagged row.
        skipExemptSections = new HashSet(2);
        skipExemptSections.add("2.2.1");
        skipExemptSections.add("2.3.1");
    }

    /**
     * 検証結果をファイルに出力します。
     * 
     * @param schema タクソノミ
     * @param xbrlErrors タクソノミに対する一般的な検証エラー
     * @param dimensionErrors タクソノミに対するDimension検証エラー
     * @param frtaErrors タクソノミに対するFRTA検証エラー
     * @param sysid ファイル名
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        TaxonomySet schema,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        String sysid
    ) {
        // Passing a null FRTA option leaves targetSections null, so FRTA rows without errors are
        // labelled only from the template's auto flag.
        return createReport(schema, xbrlErrors, dimensionErrors, frtaErrors, null, sysid);
    }

    /**
     * 検証結果をファイルに出力します。
     * 
     * @param schema タクソノミ
     * @param xbrlErrors タクソノミに対する一般的な検証エラー
     * @param dimensionErrors タクソノミに対するDimension検証エラー
     * @param frtaErrors タクソノミに対するFRTA検証エラー
     * @param frtaOption FRTAの実行条件
     * @param sysid ファイル名
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        TaxonomySet schema,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRTAOption frtaOption,
        String sysid
    ) {
        // The file at sysid is created or truncated before any report work. If it cannot be
        // opened, the method returns false without loading the template. Otherwise the stream
        // overload takes the stream, and its outputReport closes it after writing.
        OutputStream out = null;

        try {
            out = new FileOutputStream(sysid);
        }
        catch(Exception ex) {
            return false;
        }

        // The target is the taxonomy stream overload that takes an FRTA option.
        return this.createReport(schema, xbrlErrors, dimensionErrors, frtaErrors, frtaOption, out);
    }

    /**
     * 検証結果をファイルに出力します。
     * 
     * @param instance インスタンス
     * @param xbrlErrors インスタンスに対する一般的な検証エラー
     * @param dimensionErrors インスタンスに対するDimension検証エラー
     * @param frtaErrors タクソノミに対するFRTA検証エラー
     * @param frisErrors インスタンに対するFRIS検証エラー
     * @param sysid ファイル名
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        Instance instance,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRISExceptionList frisErrors,
        String sysid
    ) {
        // Both options are passed as null, so FRTA and FRIS rows without errors are labelled only
        // from each row's auto flag in the template.
        return createReport(instance, xbrlErrors, dimensionErrors, frtaErrors, null, frisErrors, null, sysid);
    }

    /**
     * 検証結果をファイルに出力します。
     * 
     * @param instance インスタンス
     * @param xbrlErrors インスタンスに対する一般的な検証エラー
     * @param dimensionErrors インスタンスに対するDimension検証エラー
     * @param frtaErrors タクソノミに対するFRTA検証エラー
     * @param frtaOption FRTAの実行条件
     * @param frisErrors インスタンに対するFRIS検証エラー
     * @param frisOption FRISの実行条件
     * @param sysid ファイル名
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        Instance instance,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRTAOption frtaOption,
        FRISExceptionList frisErrors,
        FRISOption frisOption,
        String sysid
    ) {
        // The file is opened the same way as in the taxonomy file overload: false when it cannot
        // be opened, otherwise the stream overload writes it and then closes it.
        OutputStream out = null;

        try {
            out = new FileOutputStream(sysid);
        }
        catch(Exception ex) {
            return false;
        }

        // All eight arguments are passed on unchanged to the instance stream overload.
        return this.createReport(instance, xbrlErrors, dimensionErrors, frtaErrors, frtaOption, frisErrors, frisOption, out);
    }

    /**
     * 検証結果をストリームに出力します。
     * 
     * @param schema タクソノミ
     * @param xbrlErrors タクソノミに対する一般的な検証エラー
     * @param dimensionErrors タクソノミに対するDimension検証エラー
     * @param frtaErrors タクソノミに対するFRTA検証エラー
     * @param out 出力ストリーム
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        TaxonomySet schema,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        OutputStream out
    ) {
        // The same as the call below with a null FRTA option.
        return createReport(schema, xbrlErrors, dimensionErrors, frtaErrors, null, out);
    }

    /**
     * 検証結果をストリームに出力します。
     * 
     * @param schema 検証対象のタクソノミ
     * @param xbrlErrors XBRL Global検証エラー
     * @param dimensionErrors Dimension検証エラー
     * @param frtaErrors FRTA検証エラー
     * @param frtaOption FRTAの実行条件
     * @param out 出力ストリーム
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        TaxonomySet schema,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRTAOption frtaOption,
        OutputStream out
    ) {
        // A null taxonomy returns false at once. No other argument is checked, so null exception
        // lists are allowed and mean the corresponding check was not run.
        if(schema == null) {
            return false;
        }

        //
        // Step 1
        //
        try {
            // This has to come first. It sets schemas, clears instances and replaces
            // reportDocument with a fresh template, and every later step reads or edits these
            // fields.
            initialize(schema);

            this.exceptionList = xbrlErrors;
            this.frtaExceptions = frtaErrors;
            // A taxonomy report has no FRIS results. Setting the FRIS list and sections to null
            // drops values left on this object by an earlier instance report, and makes the
            // summary show "Not tested." for FRIS.
            this.frisExceptions = null;
            this.dimensionExceptions = dimensionErrors;

            // Copies the option's section names into a set for lookups in fillFrtaStatusCells. For
            // example, an option naming two sections makes exactly those two show "Ok" when they
            // have no errors; other error-free rows flagged "Auto" show "Skip".
            if(frtaOption != null) {
                String [] sections = frtaOption.getTargetSections();
                this.targetSections = new HashSet(sections.length);

                for(int index = 0; index < sections.length; ++index) {
                    this.targetSections.add(sections[index]);
                }
            }
            else {
                this.targetSections = null;
            }

            this.frisTargetSections = null;

            //
            // Step 2 サマリーシートのデータを出力します。
            //

            fillSummary();

            //
            // Step 3 XBRL_Detailsシートのデータを出力します。
            //

            if(xbrlErrors != null) {
                // XBRL_Details is built only when there is a list. Otherwise the whole worksheet
                // is detached, so the workbook holds only sheets for checks that ran.
                buildXbrlDetails();
            }
            else {
                removeWorksheet("XBRL_Details");
            }

            // The field was set from dimensionErrors just above, so this test is the same as
            // testing the parameter.
            if(this.dimensionExceptions != null) {
                buildDimensionDetails();
            }
            else {
                removeWorksheet("Dimension_Details");
            }

            //
            // Step 4 FRTAシートのデータを出力します。
            //

            if(frtaErrors != null) {
                // FRTA has two worksheets, the per-section status grid and the detail list. Both
                // are built when there is a list, and both are removed when there is not.
                buildFrtaSheet();
                buildFrtaDetails();
            }
            else {
                removeWorksheet("FRTA");
                removeWorksheet("FRTA_Details");
            }

            //
            // Step 6 FRISシートのデータを削除します。
            //

            removeWorksheet("FRIS");
            // A taxonomy report always drops both FRIS worksheets, while the summary still shows
            // "Not tested." in the FRIS rows.
            removeWorksheet("FRIS_Details");

            //
            // Step 7 レポートをストリームに出力します。
            //

            outputReport(out);

            // True only when every step, including writing and closing the stream in outputReport,
            // finished without throwing. Any exception is printed and turned into false, and the
            // stream is left as it was.
            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 検証結果をストリームに出力します。
     * 
     * @param instance 検証対象のインスタンス
     * @param xbrlErrors XBRL Global検証エラー
     * @param dimensionErrors Dimension検証エラー
     * @param frtaErrors FRTA検証エラー
     * @param frisErrors FRIS検証エラー
     * @param out 出力ストリーム
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        Instance instance,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRISExceptionList frisErrors,
        OutputStream out
    ) {
        // Both options are passed as null, so the FRTA and FRIS target section sets become null.
        return createReport(instance, xbrlErrors, dimensionErrors, frtaErrors, null, frisErrors, null, out);
    }

    /**
     * 検証結果をストリームに出力します。
     * 
     * @param instance 検証対象のインスタンス
     * @param xbrlErrors XBRL Global検証エラー
     * @param dimensionErrors Dimension検証エラー
     * @param frtaErrors FRTA検証エラー
     * @param frtaOption FRTAの実行条件
     * @param frisErrors FRIS検証エラー
     * @param frisOption FRISの実行条件
     * @param out 出力ストリーム
     * @return 処理が成功すれトルーを、それ以外の場合はfalseを返します。
     */
    public boolean createReport(
        Instance instance,
        ExceptionList xbrlErrors,
        DimensionExceptionList dimensionErrors,
        FRTAExceptionList frtaErrors,
        FRTAOption frtaOption,
        FRISExceptionList frisErrors,
        FRISOption frisOption,
        OutputStream out
    ) {
        // A null instance returns false at once. Null exception lists are allowed and mean that
        // check was not run.
        if(instance == null) {
            return false;
        }

        //
        // Step 1
        //
        try {
            // Puts the instance into instances, gathers the schemas of its taxonomy set and parses
            // a fresh template; every later step depends on these fields.
            initialize(instance);

            this.exceptionList = xbrlErrors;
            this.frtaExceptions = frtaErrors;
            // Unlike the taxonomy overload, this keeps the FRIS results, so the FRIS sheets can be
            // built below.
            this.frisExceptions = frisErrors;
            this.dimensionExceptions = dimensionErrors;

            if(frtaOption != null) {
                String [] sections = frtaOption.getTargetSections();
                this.targetSections = new HashSet(sections.length);

                for(int index = 0; index < sections.length; ++index) {
                    this.targetSections.add(sections[index]);
                }
            }
            else {
                this.targetSections = null;
            }

            // The FRIS option's sections go into a set. A null option leaves frisTargetSections
            // null, and then FRIS rows without errors are labelled only by their "Yes" flag.
            if(frisOption != null) {
                String [] sections = frisOption.getTargetSections();
                this.frisTargetSections = new HashSet(sections.length);

                for(int index = 0; index < sections.length; ++index) {
                    this.frisTargetSections.add(sections[index]);
                }
            }
            else {
                this.frisTargetSections = null;
            }

            //
            // Step 2 サマリーシートのデータを出力します。
            //

            fillSummary();

            //
            // Step 3 XBRL_Detailsシートのデータを出力します。
            //

            if(xbrlErrors != null) {
                buildXbrlDetails();
            }
            else {
                removeWorksheet("XBRL_Details");
            }

            // The dimension sheet is built from the field, which was set from dimensionErrors
            // above.
            if(this.dimensionExceptions != null) {
                buildDimensionDetails();
            }
            else {
                removeWorksheet("Dimension_Details");
            }

            //
            // Step 4 FRTAシートのデータを出力します。
            //

            if(frtaErrors != null) {
                buildFrtaSheet();
                buildFrtaDetails();
            }
            else {
                removeWorksheet("FRTA");
                removeWorksheet("FRTA_Details");
            }

            //
            // Step 6 FRISシートのデータを出力します。
            //

            if(frisErrors != null) {
                // The FRIS status grid and the FRIS detail list are built together from the same
                // list, or both worksheets are removed.
                buildFrisSheet();
                buildFrisDetails();
            }
            else {
                removeWorksheet("FRIS");
                removeWorksheet("FRIS_Details");
            }

            //
            // Step 7 レポートをストリームに出力します。
            //

            outputReport(out);

            // Reached only if outputReport wrote and closed the stream without throwing.
            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * タクソノミのイニシャライズ
     */
    public boolean initialize(TaxonomySet schema) {
        // Clearing instances makes fillSummary and buildDimensionDetails name the first schema as
        // the target, instead of an instance left over from an earlier instance report.
        this.instances = null;

        collectPrimarySchemas(schema);

        // Returns prepareTemplate's result, which is false when the template could not be opened
        // or parsed.
        return(prepareTemplate(schema));
    }

    /**
     * インスタンスのイニシャライズ
     */
    public boolean initialize(Instance instance) {
        // The instance becomes the only entry of instances. The schemas come from the instance's
        // own taxonomy set, so the FRTA columns and the FRIS column both describe this one
        // instance and its taxonomy.
        collectInstanceSchemas(instance);

        return prepareTemplate(instance.getTaxonomySet());
    }

    /**
     * マイクロソフトExcelスキーマに従ったレポートシートを出力します。
     */
    public void outputReport(OutputStream out) {
        // Serializes the whole report DOM with the constructor's indenting transformer, then
        // flushes and closes out, so the caller cannot write more to it. Any failure is rethrown
        // unchecked, and createReport's catch turns it into false.
        try {
            DOMSource src = new DOMSource(reportDocument);
            StreamResult dst = new StreamResult(out);

            transformer.transform(src, dst);

            out.flush();
            out.close();
        }
        catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Detaches the worksheet whose ss:Name equals name from the workbook root element. It is used
     * for checks that were not run.
     */
    private void removeWorksheet(String name) {
        Element worksheet = findWorksheet(name);

        reportDocument.getDocumentElement().removeChild(worksheet);
    }

    /**
     * Starts a fresh one-element instance list for each report, then collects the schemas of that
     * instance's taxonomy set.
     */
    private void collectInstanceSchemas(Instance inst) {
        this.instances = new ArrayList();
        instances.add(inst);

        collectPrimarySchemas(inst.getTaxonomySet());
    }

    /**
     * Rebuilds schemas from scratch and starts a new path stack for each primary schema. A schema
     * reached from two primaries is still stored once, because collectSchemas checks the list
     * before adding.
     */
    private void collectPrimarySchemas(TaxonomySet ts) {
        schemas = new ArrayList();
        XBRLDocumentList primarySchemas = ts.getPrimarySchemas();

        for(int index = 0; index < primarySchemas.size(); ++index) {
            XMLSchema schema = (XMLSchema) primarySchemas.get(index);

            collectSchemas(schema, new Stack());
        }
    }

    /**
     * Walks base schemas depth first. The stack holds only the current path, so it stops cycles
     * such as A importing B importing A, while a schema can still be reached by another path. On
     * that other path, the check on schemas prevents a second entry. For example, primaries P1 and
     * P2 that both import B give [P1, B, P2].
     */
    private void collectSchemas(XMLSchema schema, Stack stack) {
        if(stack.contains(schema)) {
            return;
        }

        stack.push(schema);

        try {
            String ns = schema.getTargetNamespace();

            // Schemas of the XML Schema, XBRL instance, linkbase, XLink, XML, xmlns and dimension
            // namespaces are never added. Their own bases are not walked either, because the
            // method returns before recursing. The finally block still pops the stack.
            if("http://www.w3.org/2001/XMLSchema".equals(ns)
            || "http://www.xbrl.org/2003/instance".equals(ns)
            || "http://www.xbrl.org/2003/linkbase".equals(ns)
            || "http://www.xbrl.org/2003/XLink".equals(ns)
            || "http://www.w3.org/1999/xlink".equals(ns)
            || "http://www.w3.org/2000/xmlns/".equals(ns)
            || "http://www.w3.org/XML/1998/namespace".equals(ns)
            || "http://xbrl.org/2005/xbrldt".equals(ns)
            || "http://xbrl.org/2006/xbrldi".equals(ns)) {
                // これらの名前空間は無視
                return;
            }

            if(ns != null) {
                schema.getNamespacePrefix(ns);
            }

            // Only a newly added schema is expanded, so the bases of a shared base schema are
            // walked once.
            if(!schemas.contains(schema)) {
                schemas.add(schema);

                // 再帰的処理
                XBRLDocumentList baseSchemas = schema.getBaseSchemas();

                for(int index = 0; index < baseSchemas.size(); ++index) {
                    XMLSchema baseSchema = (XMLSchema) baseSchemas.get(index);

                    collectSchemas(baseSchema, stack);
                }
            }
        }
        finally {
            // Popping in finally keeps the stack equal to the current path, even on the early
            // return for a standard namespace.
            stack.pop();
        }
    }

    /**
     * リンクベースとスキーマの対応表を作り、レポートのテンプレートを読み込みます。
     */
    private boolean prepareTemplate(TaxonomySet ts) {
        // The map is emptied first, so linkbases of a taxonomy used in an earlier report cannot be
        // looked up.
        linkbaseSchemas.clear();

        // Each primary schema starts its own path stack, the same walk pattern as
        // collectPrimarySchemas.
        XBRLDocumentList primarySchemas = ts.getPrimarySchemas();

        for(int index = 0; index < primarySchemas.size(); ++index) {
            XMLSchema schema = (XMLSchema) primarySchemas.get(index);

            mapLinkbases(schema, new Stack());
        }

        try {
            InputStream in = null;

            // A template file in the working directory takes precedence. If opening it fails, the
            // class-path resource next to this class is used. If that is missing too, parse throws
            // and the method returns false.
            try {
                in = new FileInputStream("template-report.xml");
            }
            catch(Exception ex) {
                in = ValidationReportGenerator.class.getResourceAsStream("template-report.xml");
            }

            // The template is parsed anew for every report, so rows and cells added for one report
            // never carry over into the next.
            reportDocument = documentBuilder.parse(in);

            // バッファクリア
            sectionCache.clear();
            rowCache.clear();

            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * タクソノミに含まれるリンクベースとそれを提供しているスキーマのマッピング
     */
    private void mapLinkbases(XMLSchema ts, Stack stack) {
        // Records, for this schema and its bases, which linkbases each one references. Cycles are
        // stopped with the same path stack used by collectSchemas.
        if(stack.contains(ts)) {
            return;
        }

        stack.push(ts);

        try {
            // Each of the six kind codes requested below is handled the same way: every linkbase
            // the schema lists for that code is mapped to this schema.
            XBRLDocumentList definitionLinkbases = ts.getLinkbases((short) 2);
    
            for(int index = 0; index < definitionLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) definitionLinkbases.get(index);
    
                // Hashtable.put replaces an earlier entry. A linkbase referenced by both a schema
                // and one of its bases therefore ends up mapped to the schema visited last, which
                // is the base, since recursion comes after these loops.
                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList referenceLinkbases = ts.getLinkbases((short) 3);
    
            for(int index = 0; index < referenceLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) referenceLinkbases.get(index);
    
                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList labelLinkbases = ts.getLinkbases((short) 4);
    
            for(int index = 0; index < labelLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) labelLinkbases.get(index);
    
                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList presentationLinkbases = ts.getLinkbases((short) 1);
    
            for(int index = 0; index < presentationLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) presentationLinkbases.get(index);
    
                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList calculationLinkbases = ts.getLinkbases((short) 5);
    
            for(int index = 0; index < calculationLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) calculationLinkbases.get(index);

                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList otherLinkbases = ts.getLinkbases((short) 0);
    
            for(int index = 0; index < otherLinkbases.size(); ++index) {
                Linkbase linkbase = (Linkbase) otherLinkbases.get(index);
    
                linkbaseSchemas.put(linkbase, ts);
            }
    
            XBRLDocumentList baseSchemas = ts.getBaseSchemas();
    
            // 再帰:
            for(int index = 0; index < baseSchemas.size(); ++index) {
                // Only the instance and linkbase namespace schemas are not descended into here.
                // The other standard namespaces skipped by collectSchemas are still walked.
                XMLSchema baseSchema = (XMLSchema) baseSchemas.get(index);
    
                // これらの名前空間は対象外です。
                if("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace())
                || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace())) {
                    continue;
                }
    
                mapLinkbases(baseSchema, stack);
            }
        }
        finally {
            // Pops in finally so the stack stays equal to the current path.
            stack.pop();
        }
    }

    /**
     * A schema owns itself, and a linkbase is looked up in linkbaseSchemas. Any other document, or
     * a linkbase that was not mapped, gives null; countSchemaError then counts the error in every
     * column.
     */
    private XMLSchema getOwnerSchema(XBRLDocument doc) {
        if(doc instanceof XMLSchema) {
            return (XMLSchema) doc;
        }

        if(doc instanceof Linkbase) {
            return (XMLSchema) linkbaseSchemas.get(doc);
        }

        return null;
    }

    /**
     * Fills the fixed rows of the SUMMARY sheet and then appends one prefix/namespace row per
     * collected schema. It has to run after the exception fields are set, because each group of
     * rows is labelled "Not validated."/"Not tested." or given counts depending on whether its
     * list is null.
     */
    private void fillSummary() {
        Calendar today = Calendar.getInstance();
        Date now = today.getTime();

        // The report date is the local current date, written as year-month-day with hyphens.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = dateFormatter.format(now);

        if(reportDate == null) {
            reportDate = "unknown";
        }

        String targetFile = "unknown";

        // An instance report names the instance's system id. A taxonomy report names the first
        // collected schema. With neither, the text stays "unknown".
        if(instances != null && instances.size() > 0) {
            targetFile = ((Instance) instances.get(0)).getSystemId();
        }
        else {
            if(schemas != null && schemas.size() > 0) {
                targetFile = ((XMLSchema) schemas.get(0)).getSystemId();
            }
        }

        // The "consistent" flags here are true when a check was not run. fillSummaryCell uses them
        // to force the cell's ss:Type to String, because the label is text rather than a count.
        boolean xbrlConsistent = true;
        String xbrlMustErrorsCount = "Not validated.";
        String xbrlShouldErrorsCount = "Not validated.";
        String xbrlMayErrorsCount = "Not validated.";

        // XBRL uses the error, warning and information counts, filling rows 9, 10 and 11. For
        // example, 2 errors, 0 warnings and 5 information entries write "2", "0" and "5".
        if(exceptionList != null) {
            xbrlConsistent = false;
            xbrlMustErrorsCount = Integer.toString(this.exceptionList.getErrorCount());
            xbrlShouldErrorsCount = Integer.toString(this.exceptionList.getWarningCount());
            xbrlMayErrorsCount = Integer.toString(this.exceptionList.getInformationCount());
        }

        boolean frtaConsistent = true;
        String frtaMustErrorsCount = "Not tested.";
        String frtaShouldErrorsCount = "Not tested.";
        String frtaMayErrorsCount = "Not tested.";

        if(this.frtaExceptions != null) {
            frtaConsistent = false;
            frtaMustErrorsCount = Integer.toString(frtaExceptions.getMustCount());
            frtaShouldErrorsCount = Integer.toString(frtaExceptions.getShouldCount());
            frtaMayErrorsCount = Integer.toString(frtaExceptions.getMayCount());
        }

        boolean frisConsistent = true;
        String frisMustErrorsCount = "Not tested.";
        String frisShouldErrorsCount = "Not tested.";
        String frisMayErrorsCount = "Not tested.";

        // FRIS results exist only for instance reports; taxonomy reports set the list to null, so
        // these rows keep "Not tested.".
        if(this.frisExceptions != null) {
            frisConsistent = false;
            frisMustErrorsCount = Integer.toString(frisExceptions.getMustCount());
            frisShouldErrorsCount = Integer.toString(frisExceptions.getShouldCount());
            frisMayErrorsCount = Integer.toString(frisExceptions.getMayCount());
        }

        boolean dimensionConsistent = true;
        String dimensionErrorsCount = "Not tested.";
        String dimensionShouldErrorsCount = "Not tested.";

        // Dimension results have only two counts, errors and warnings, for rows 14 and 15.
        if(this.dimensionExceptions != null) {
            dimensionConsistent = false;
            dimensionErrorsCount = Integer.toString(dimensionExceptions.getErrorCount());
            dimensionShouldErrorsCount = Integer.toString(dimensionExceptions.getWarningCount());
        }

        // Row numbers are one-based positions among the table's Row elements. All rows are looked
        // up before any are appended, and the prefix rows are appended at the end, so these
        // positions stay valid.
        Element summaryTable = findTable(findWorksheet("SUMMARY"));

        Element row03 = findRow(summaryTable, 3);
        Element row05 = findRow(summaryTable, 5);
        Element row09 = findRow(summaryTable, 9);
        Element row10 = findRow(summaryTable, 10);
        Element row11 = findRow(summaryTable, 11);
        Element row14 = findRow(summaryTable, 14);
        Element row15 = findRow(summaryTable, 15);
        Element row18 = findRow(summaryTable, 18);
        Element row19 = findRow(summaryTable, 19);
        Element row20 = findRow(summaryTable, 20);
        Element row23 = findRow(summaryTable, 23);
        Element row24 = findRow(summaryTable, 24);
        Element row25 = findRow(summaryTable, 25);

        // Date and file name pass false, so the Data element keeps the ss:Type the template gives
        // it.
        fillSummaryCell(row03, reportDate, false);
        fillSummaryCell(row05, targetFile, false);

        // 9
        fillSummaryCell(row09, xbrlMustErrorsCount, xbrlConsistent);
        // 10
        fillSummaryCell(row10, xbrlShouldErrorsCount, xbrlConsistent);
        // 11
        fillSummaryCell(row11, xbrlMayErrorsCount, xbrlConsistent);

        fillSummaryCell(row14, dimensionErrorsCount, dimensionConsistent);
        fillSummaryCell(row15, dimensionShouldErrorsCount, dimensionConsistent);


        // 18
        fillSummaryCell(row18, frtaMustErrorsCount, frtaConsistent);
        // 19
        fillSummaryCell(row19, frtaShouldErrorsCount, frtaConsistent);
        // 20
        fillSummaryCell(row20, frtaMayErrorsCount, frtaConsistent);

        // 23
        fillSummaryCell(row23, frisMustErrorsCount, frisConsistent);
        // 24
        fillSummaryCell(row24, frisShouldErrorsCount, frisConsistent);
        // 25
        fillSummaryCell(row25, frisMayErrorsCount, frisConsistent);

        //
        // スキーマごとの名前空間と接頭辞を記録
        //
        for(int index = 0; index < schemas.size(); ++index) {
            String prefix;
            // A schema with a namespace shows its prefix, or a default placeholder when it has
            // none. A schema without a namespace gets placeholder texts in both cells.
            XMLSchema schema = (XMLSchema) schemas.get(index);
            String ns = schema.getTargetNamespace();

            if(ns != null) {
                prefix = schema.getNamespacePrefix(ns);

                if(prefix == null) {
                    prefix = "&lt;DEFAULT&gt;";
                }
            }
            else {
                ns = "&lt;EMPTY&gt;";
                prefix = "&lt;UNKNOW&gt;";
            }

            // Each schema adds one row at the end of the summary table.
            appendSummaryRow(prefix, ns, summaryTable);
        }

        // The table's declared row count grows by one per prefix row, matching the rows appended
        // above.
        addExpandedRows(schemas.size(), summaryTable);
    }

    /**
     * Writes label into the Data element of the second Cell of a summary row; the first Cell is
     * taken as the caption. When ok is true, the Data's ss:Type attribute is set to String before
     * the text is written, so the attribute has to exist in the template.
     */
    private void fillSummaryCell(Element row, String label, boolean ok) {
        NodeList children = row.getChildNodes();
        int cellCount = 0;

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Cell".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            // Only Cell elements in the SpreadsheetML namespace are counted, so whitespace text
            // between cells does not shift the position.
            ++cellCount;

            if(cellCount != 2) {
                // 2番目でない
                continue;
            }

            NodeList children2 = node.getChildNodes();

            for(int jndex = 0; jndex < children2.getLength(); ++jndex) {
                Node node2 = children2.item(jndex);

                if(node2.getNodeType() != Node.ELEMENT_NODE) {
                    // 要素ノードではないのでスキップ
                    continue;
                }

                if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node2.getNamespaceURI())) {
                    // 名前空間が異なるのでスキップ
                    continue;
                }

                if(!"Data".equals(node2.getLocalName())) {
                    // 要素名が異なる
                    continue;
                }

                // 未検証の場合は文字列型のセルにします。
                if(ok) {
                    Attr type = ((Element) node2).getAttributeNodeNS("urn:schemas-microsoft-com:office:spreadsheet", "Type");
                    type.setValue("String");
                }

                // A second Data element in the same cell would receive the same label.
                setDataText((Element) node2, label);
            }
        }
    }

    /**
     * Appends a two-cell row, prefix then namespace URI, at the end of the summary table, using
     * the summary's prefix styles.
     */
    private void appendSummaryRow(String prefix, String ns, Element summaryTable) {
        Document doc = summaryTable.getOwnerDocument();

        // 行要素を作ります。
        Element row = createAutoFitRow(doc);

        Element cellPrefix = createDataCell(prefix, doc, "summaryStylePrefixPre");
        Element cellUri = createDataCell(ns, doc, "summaryStylePrefixURI");

        row.appendChild(cellPrefix);
        row.appendChild(cellUri);

        // テーブルに挿入します。
        summaryTable.appendChild(row);
    }

    /**
     * Appends one three-cell row per XBRL exception at the end of the XBRL_Details table, then
     * adds the list's size to the table's declared row count.
     */
    private void buildXbrlDetails() {
        Element worksheet = findWorksheet("XBRL_Details");
        Element table = findTable(worksheet);

        //
        // 1行テンプレート: section, level, description
        //
        for(int index = 0; index < exceptionList.getExceptionCount(); ++index) {
            // The section column holds the exception's zero-based position, so the first exception
            // shows "0".
            String section = String.valueOf(index);
            String level;
            ExceptionContainer ec = exceptionList.getExceptionContainer(index);

            // Any type other than error or warning is shown as "Information".
            switch(ec.getExceptionType()) {
            case ExceptionContainer.TYPE_ERROR:
                level = "Error";
                break;

            case ExceptionContainer.TYPE_WARNING:
                level = "Warning";
                break;

            default:
                level = "Information";
            }

            // Only the exception's message is shown; a null message becomes a Data element with
            // null text.
            String message = ec.getException().getMessage();

            appendErrorRow(section, level, message, table);
        }

        addExpandedRows(exceptionList.size(), table);
    }

    /**
     * Builds one row with section, level and message cells in that order and appends it at the end
     * of the table.
     */
    private void appendErrorRow(String section, String level, String message, Element table) {
        Document doc = table.getOwnerDocument();

        // 行要素を作ります。
        Element row = createAutoFitRow(doc);

        // セル要素を作ります。
        Element cellSection = createDataCell(section, doc, "styleColumnSectionNum");
        Element cellLevel = createDataCell(level, doc, "styleColumnStatus");
        Element cellMessage = createDataCell(message, doc, "styleColumnDescription");

        row.appendChild(cellSection);
        row.appendChild(cellLevel);
        row.appendChild(cellMessage);

        // テーブルに挿入します。
        table.appendChild(row);
    }

    /**
     * The first Row of the FRTA table receives one header cell per schema. Each later Row is keyed
     * by the text of its first cell's Data and receives one status cell per schema. The declared
     * column count then grows by the number of schemas.
     */
    private void buildFrtaSheet() {
        Element worksheet = findWorksheet("FRTA");
        Element table = findTable(worksheet);

        NodeList children = table.getChildNodes();
        boolean first = true;

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Row".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            Element row = (Element) node;

            // The first Row element is treated as the header row even if it carries a section
            // number.
            if(first) {
                // スキーマ見出しをセルに追加します。
                appendSchemaHeaders(row);

                first = false;
                continue;
            }

            // セクション番号を取得します。
            String section = readRowKey(row);

            // セクションのステータスをセルに追加します。
            fillFrtaStatusCells(row, section);
        }

        // With no schemas no columns are added.
        addExpandedColumns(schemas == null ? 0 : schemas.size(), table);
    }

    /**
     * Appends one status cell per schema to an FRTA row for the given section. With errors, it
     * shows each schema's error count. Without errors, it shows "Ok", "Skip" or "-" depending on
     * the option and the row's auto flag.
     */
    private void fillFrtaStatusCells(Element row, String sectionNum) {
        Document doc = row.getOwnerDocument();

        // Only one severity is used: the MUST list if present, otherwise SHOULD, otherwise MAY. A
        // section with both MUST and MAY errors is counted from its MUST list alone.
        ArrayList errors = frtaExceptions.getMustErrors(sectionNum);

        if(errors == null) {
            errors = frtaExceptions.getShouldErrors(sectionNum);
            if(errors == null) {
                errors = frtaExceptions.getMayErrors(sectionNum);
            }
        }

        if(errors == null) {
            // エラーなし

            String status = "-";

            // Example with an FRTA option: a targeted section shows "Ok". An untargeted row whose
            // fourth cell reads "Auto" shows "Skip". Any other row shows "-". Without an option,
            // an "Auto" row shows "Ok" and others show "-".
            if(this.targetSections != null) {
                if(targetSections.contains(sectionNum)) {
                    status = "Ok";
                }
                else {
                    if("Auto".equals(readAutoFlag(row))) {
                        status = "Skip";
                    }
                }
            }
            else {
                if("Auto".equals(readAutoFlag(row))) {
                    status = "Ok";
                }
            }

            // Every schema column gets the same status, because no error ties the section to a
            // schema.
            for(int iter = 0; iter < schemas.size(); ++iter) {
                Element emptyCellStatus = createDataCell(status, doc, "styleColumnStatus");

                row.appendChild(emptyCellStatus);
            }
        }
        else {
            // counts has one slot per schema in the order of schemas, which is also the order of
            // the header cells.
            int [] counts = new int[schemas.size()];
            String status = null;

            for(int iter = 0; iter < counts.length; ++iter) {
                counts[iter] = 0;
            }

            for(int iter = 0; iter < errors.size(); ++iter) {
                FRTAException ex = (FRTAException) errors.get(iter);
                Object target = ex.getErrorData();
                XMLSchema schema = null;

                // A schema, an element declaration or a linkbase is charged to its owning schema's
                // column. If the owner is not in schemas, the error goes to all columns.
                if(target instanceof XMLSchema) {
                    schema = (XMLSchema) target;
                    countSchemaError(counts, schema);
                }
                else if(target instanceof ElementDecl) {
                    schema = ((ElementDecl) target).getOwnerXMLSchema();
                    countSchemaError(counts, schema);
                }
                else if(target instanceof Linkbase) {
                    schema = getOwnerSchema((Linkbase) target);
                    countSchemaError(counts, schema);
                }
                else if((target instanceof CalculationLink)
                || (target instanceof RelationLink)) {
                    //
                    // タクソノミ・セット全体に対するエラー
                    //
                    for(int iter2 = 0; iter2 < counts.length; ++iter2) {
                        counts[iter2]++;
                    }
                }
                else {
                    //
                    // 未知のオブジェクト => タクソノミ・セット全体に対するエラーとみなします。
                    //
                    for(int iter2 = 0; iter2 < counts.length; ++iter2) {
                        counts[iter2]++;
                    }
                }
            }

            for(int iter = 0; iter < counts.length; ++iter) {
                if(counts[iter] > 0) {
                    // For example, counts {2, 0} give "ERROR count=2" for the first schema and
                    // "Ok" for the second.
                    status = "ERROR count=" + counts[iter];
                }
                else {
                    status = "Ok";
                }

                Element cell = createDataCell(status, doc, "styleColumnStatus");

                row.appendChild(cell);
            }
        }
    }

    /**
     * Counts an error in the schema's column. A schema that is not in the list counts once in
     * every column, like an error on the whole taxonomy set.
     */
    private void countSchemaError(int [] counts, XMLSchema schema) {
        // indexOf compares with equals. A null schema, such as the owner of an unmapped linkbase,
        // gives -1 and takes the every-column path below.
        int pos = schemas.indexOf(schema);

        if(pos >= 0) {
            counts[pos]++;
            return;
        }

        for(int iter = 0; iter < counts.length; ++iter) {
            counts[iter]++;
        }
    }

    /**
     * Appends one header cell per schema. The text is the namespace prefix if there is one, else
     * the target namespace, else the system id. For example, a schema with namespace U and prefix
     * p shows "p"; one with U and no prefix shows "U".
     */
    private void appendSchemaHeaders(Element row) {
        Document doc = row.getOwnerDocument();

        // セル要素を作ります。
        for(int index = 0; index < schemas.size(); ++index) {
            XMLSchema ts = (XMLSchema) schemas.get(index);
            String systemId = ts.getSystemId();
            String ns = ts.getTargetNamespace();
            String prefix;

            if(ns != null) {
                systemId = ns;
                prefix = ts.getNamespacePrefix(ns);

                if(prefix != null) {
                    systemId = prefix;
                }
            }

            Element cell = createDataCell(systemId, doc, "styleColumnHeader");

            row.appendChild(cell);
        }
    }

    /**
     * Writes "Count=" followed by the number, for example "Count=3", into the Data elements of the
     * row's cells.
     */
    private void writeCountCell(Element row, int count) {
        String text = "Count=" + count;

        fillCellData(row, text);
    }

    /**
     * Despite the parameter name, this receives a Row. It writes text into every SpreadsheetML
     * Data element of every Cell child, so a row with two cells would show the text twice.
     */
    private void fillCellData(Element cell, String text) {
        NodeList children = cell.getChildNodes();

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Cell".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            Element cell2 = (Element) node;

            // この要素の中に文字列を書きます。
            NodeList children2 = cell2.getChildNodes();

            for(int jndex = 0; jndex < children2.getLength(); ++jndex) {
                Node node2 = children2.item(jndex);

                if(node2.getNodeType() != Node.ELEMENT_NODE) {
                    // 要素ノードではないのでスキップ
                    continue;
                }

                if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node2.getNamespaceURI())) {
                    // 名前空間が異なるのでスキップ
                    continue;
                }

                if(!"Data".equals(node2.getLocalName())) {
                    // 要素名が異なる
                    continue;
                }

                // この要素の中に文字列を書きます。
                setDataText((Element)  node2, text);
            }
        }
    }

    /**
     * Inserts three one-cell rows before nextElement: "Section" with the number, the title, and
     * "count =" with the count. It returns 3 so callers can total the rows they add.
     */
    private int insertSectionWithCount(
        Element table,
        Element nextElement,
        String section,
        String title,
        int count
    ) {
        Document doc = table.getOwnerDocument();
        Element row;
        Element cell;

        // スタイル: detailStyleSectionTop
        row = createAutoFitRow(doc);
        // When nextElement is null, DOM insertBefore appends at the end of the table; this is how
        // the last group of sections is placed.
        table.insertBefore(row, nextElement);

        cell = createDataCell("Section " + section, doc, "detailStyleSectionTop");
        row.appendChild(cell);

        // スタイル: detailStyleSectionMid
        row = createAutoFitRow(doc);
        table.insertBefore(row, nextElement);

        cell = createDataCell(title, doc, "detailStyleSectionMid");
        row.appendChild(cell);

        // スタイル: detailStyleSectionBottom
        row = createAutoFitRow(doc);
        table.insertBefore(row, nextElement);

        cell = createDataCell("count =" + count, doc, "detailStyleSectionBottom");
        row.appendChild(cell);

        return 3;
    }

    /**
     * Like insertSectionWithCount but without the section number row: a title row and a count row,
     * so it returns 2.
     */
    private int insertSectionCount(
        Element table,
        Element nextElement,
        String title,
        int count
    ) {
        Document doc = table.getOwnerDocument();
        Element row;
        Element cell;

        // スタイル: detailStyleSectionTop
        row = createAutoFitRow(doc);
        table.insertBefore(row, nextElement);

        cell = createDataCell(title, doc, "detailStyleSectionTop");
        row.appendChild(cell);

        // スタイル: detailStyleSectionBottom
        row = createAutoFitRow(doc);
        table.insertBefore(row, nextElement);

        cell = createDataCell("count =" + count, doc, "detailStyleSectionBottom");
        row.appendChild(cell);

        return 2;
    }

    /**
     * Inserts a description before nextElement and returns how many rows it took. Text shorter
     * than 1024 characters goes into one auto-fit row styled stylex. Longer text is cut into
     * 1023-character chunks in fixed-height rows: the first styled stylet, middle ones stylem, the
     * last styleb.
     */
    private int insertDescriptionRows(
        Element table,
        Element nextElement,
        String description,
        String stylex,
        String stylet,
        String stylem,
        String styleb
    ) {
        int wideLength = description.length();
        Document doc = table.getOwnerDocument();
        Element row;
        Element cell;
        int count = 0;

        String style;

        // A description of exactly 1023 characters still fits in a single row.
        if(wideLength < 1024) {
            style = stylex;

            row = createAutoFitRow(doc);
            table.insertBefore(row, nextElement);

            cell = createDataCell(description, doc, style);
            row.appendChild(cell);

            ++count;
        }
        else {
            // 長い説明文は1023文字ごとに複数行へ分割します。

            boolean isTopLine = true;

            // The text has at least 1024 characters here, so the remainder is non-empty and at
            // least two rows are written.
            String text1 = description.substring(0, 1023);
            String text2 = description.substring(1023);

            while(text1 != null && text1.length() > 0) {
                row = createHeightRow(doc, "90");
                table.insertBefore(row, nextElement);

                if(isTopLine) {
                    style = stylet;
                    isTopLine = false;
                }
                else {
                    style = stylem;
                }

                // The last chunk is recognised by text2 being null, which overrides the top or
                // middle style.
                if(text2 == null) {
                    style = styleb;
                }

                cell = createDataCell(text1, doc, style);
                row.appendChild(cell);

                ++count;

                // Worked example for 2500 characters: the rows get 1023 (top), 1023 (middle) and
                // 454 (bottom), so 3 is returned. A remainder of at most 1024 characters becomes
                // the final chunk whole.
                if(text2 != null && text2.length() > 1024) {
                    text1 = text2.substring(0, 1023);
                    text2 = text2.substring(1023);
                }
                else {
                    text1 = text2;
                    text2 = null;
                }
            }
        }

        return count;
    }

    /**
     * Fills FRTA_Details from the template's fixed rows. Row 2 names the starting taxonomy, and
     * rows 4, 7 and 10 get the MUST, SHOULD and MAY counts. Each section's heading and
     * descriptions are inserted before template rows 5 and 8, or at the end for MAY. The total of
     * inserted rows is added to the declared row count.
     */
    private void buildFrtaDetails() {
        String targetTaxonomy = "";
        String stylex = "Default";
        String stylet = "Default";
        String stylem = "Default";
        String styleb = "Default";

        int rowCount = 0;

        //
        // FRTA Details を追記します。
        //
        Element worksheet = findWorksheet("FRTA_Details");
        Element table = findTable(worksheet);

        Element row = null;

        //
        // 対象タクソノミのファイル名
        //
        row = findRow(table, 2);

        // The first collected schema is the starting taxonomy; with no schemas the name stays
        // empty.
        if(schemas.size() != 0) {
            XMLSchema ts = (XMLSchema) schemas.get(0);

            targetTaxonomy = ts.getSystemId();
        }

        // Keeps only the part after the last slash, so "dir/a.xsd" becomes "a.xsd". A name with no
        // slash, or with its only slash at position 0, is kept whole.
        int index = targetTaxonomy.lastIndexOf("/");

        if(index > 0 && index < targetTaxonomy.length()) {
            targetTaxonomy = targetTaxonomy.substring(index + 1);
        }

        fillCellData(row, "Starting taxonomy: " + targetTaxonomy);

        //
        // セクションの挿入位置
        //

        Element mustSectionNode = findRow(table, 5);
        // Both insertion anchors are found before anything is inserted, because findRow counts
        // positions and inserted rows would shift them. The held references stay valid as new rows
        // go in before them.
        Element shouldSectionNode = findRow(table, 8);

        //
        // 件数
        //

        row = findRow(table, 4);
        // The count rows are also looked up before any insertion, so row numbers 4, 7 and 10 still
        // refer to the template's own rows.
        writeCountCell(row, frtaExceptions.getMustCount());

        row = findRow(table, 7);
        writeCountCell(row, frtaExceptions.getShouldCount());

        row = findRow(table, 10);
        writeCountCell(row, frtaExceptions.getMayCount());

        //
        // MUST
        //
        for(Enumeration e = frtaExceptions.getMustErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList mustErrors = frtaExceptions.getMustErrors(section);

            if(mustErrors == null) {
                continue;
            }

            // The section title comes from the first exception, so each non-null list is expected
            // to hold at least one entry. MUST sections go before the row that was fifth in the
            // template.
            rowCount += insertSectionWithCount(table, mustSectionNode, section, ((FRTAException) mustErrors.get(0)).getSectionTitle(), mustErrors.size());

            boolean even = false;

            for(int iter = 0; iter < mustErrors.size(); ++iter) {
                FRTAException error = (FRTAException) mustErrors.get(iter);

                // The flag flips before use, so within a section the first description gets the
                // Odd styles, the second Even, the third Odd again. It resets for each section.
                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                // A section with two short descriptions adds 3 heading rows plus 2 description
                // rows, which is 5 added to rowCount.
                rowCount += insertDescriptionRows(table, mustSectionNode, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        //
        // SHOULD
        //
        for(Enumeration e = frtaExceptions.getShouldErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList shouldErrors = frtaExceptions.getShouldErrors(section);

            if(shouldErrors == null) {
                continue;
            }

            // SHOULD sections are inserted before the template's eighth row.
            rowCount += insertSectionWithCount(table, shouldSectionNode, section, ((FRTAException) shouldErrors.get(0)).getSectionTitle(), shouldErrors.size());

            boolean even = false;

            for(int iter = 0; iter < shouldErrors.size(); ++iter) {
                FRTAException error = (FRTAException) shouldErrors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, shouldSectionNode, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        //
        // MAY
        //
        for(Enumeration e = frtaExceptions.getMayErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList mayErrors = frtaExceptions.getMayErrors(section);

            if(mayErrors == null) {
                continue;
            }

            // MAY sections have no anchor row and are appended at the end of the table.
            rowCount += insertSectionWithCount(table, null, section, ((FRTAException) mayErrors.get(0)).getSectionTitle(), mayErrors.size());

            boolean even = false;

            for(int iter = 0; iter < mayErrors.size(); ++iter) {
                FRTAException error = (FRTAException) mayErrors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, null, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        // rowCount covers every row inserted above.
        addExpandedRows(rowCount, table);
    }

    /**
     * Works like buildFrtaSheet for the FRIS sheet. The first Row gets one header per instance,
     * each later Row gets one status cell per instance, and the declared column count grows by the
     * number of instances.
     */
    private void buildFrisSheet() {
        Element worksheet = findWorksheet("FRIS");
        Element table = findTable(worksheet);

        NodeList children = table.getChildNodes();
        boolean first = true;

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Row".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            Element row = (Element) node;

            if(first) {
                // インスタンス見出しをセルに追加します。
                appendInstanceHeaders(row);

                first = false;
                continue;
            }

            // セクション番号を取得します。
            String section = readRowKey(row);

            // セクションのステータスをセルに追加します。
            fillFrisStatusCells(row, section);
        }

        // With no instance list no columns are added.
        addExpandedColumns(instances == null ? 0 : instances.size(), table);
    }

    /**
     * Appends one FRIS status cell per instance. The severity choice is the same as for FRTA, but
     * the no-error labels use the row's "Yes" flag and the fixed ok and skip-exempt sets.
     */
    private void fillFrisStatusCells(Element row, String sectionNum) {
        Document doc = row.getOwnerDocument();

        ArrayList mustErrors = frisExceptions.getMustErrors(sectionNum);

        if(mustErrors == null) {
            mustErrors = frisExceptions.getShouldErrors(sectionNum);
            if(mustErrors == null) {
                mustErrors = frisExceptions.getMayErrors(sectionNum);
            }
        }

        if(mustErrors == null) {
            // エラーなし

            String status = "-";

            // Example with a FRIS option: a targeted section or 2.1.1 shows "Ok". Sections 2.2.1
            // and 2.3.1 show "-". Any other row whose fourth cell reads "Yes" shows "Skip", and
            // the rest "-". Without an option, a "Yes" row shows "Ok".
            if(frisTargetSections != null) {
                if(frisTargetSections.contains(sectionNum)
                || okSections.contains(sectionNum)) {
                    status = "Ok";
                }
                else if(skipExemptSections.contains(sectionNum)) {
                    // Skipとしないセクション
                }
                else {
                    if("Yes".equals(readAutoFlag(row))) {
                        status = "Skip";
                    }
                }
            }
            else {
                if("Yes".equals(readAutoFlag(row))) {
                    status = "Ok";
                }
            }

            for(int iter = 0; iter < instances.size(); ++iter) {
                Element emptyCellStatus = createDataCell(status, doc, "styleColumnStatus");

                row.appendChild(emptyCellStatus);
            }
        }
        else {
            // One slot per entry of instances, in the order of the header cells.
            int [] counts = new int[instances.size()];
            String status = null;

            for(int iter = 0; iter < counts.length; ++iter) {
                counts[iter] = 0;
            }

            for(int iter = 0; iter < mustErrors.size(); ++iter) {
                FRISException ex = (FRISException) mustErrors.get(iter);
                Object target = ex.getErrorData();
                Instance inst = null;

                // Each recognised target is charged to the column of its owning instance, so that
                // owner has to be an entry of instances.
                if(target instanceof Instance) {
                    inst = (Instance) target;
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof Context) {
                    inst = ((Context) target).getOwnerInstance();
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof Unit) {
                    inst = ((Unit) target).getOwnerInstance();
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof InstanceElement) {
                    inst = ((InstanceElement) target).getOwnerInstance();
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof FootnoteArc) {
                    // For footnote arcs, locators and other XLink declarations, the owner is the
                    // document that holds the XLink declaration, which is cast to Instance.
                    inst = (Instance) ((FootnoteArc) target).getOwnerXLinkDecl().getOwnerDocument();
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof FootnoteLocator) {
                    inst = (Instance) ((FootnoteLocator) target).getOwnerXLinkDecl().getOwnerDocument();
                    counts[instances.indexOf(inst)]++;
                }
                else if(target instanceof XLinkDecl) {
                    inst = (Instance) ((XLinkDecl) target).getOwnerDocument();
                    counts[instances.indexOf(inst)]++;
                }
                else {
                    //
                    // 未知のオブジェクト => すべてのインスタンスに対するエラーとみなします。
                    //
                    for(int iter2 = 0; iter2 < counts.length; ++iter2) {
                        counts[iter2]++;
                    }
                }
            }

            // Unlike FRTA, every column reads "ERROR count=" followed by its number, even when an
            // instance's count is 0.
            for(int iter = 0; iter < counts.length; ++iter) {
                status = "ERROR count=" + counts[iter];

                Element cell = createDataCell(status, doc, "styleColumnStatus");

                row.appendChild(cell);
            }
        }
    }

    /**
     * Appends one header cell per instance with the file name after the last slash of its system
     * id.
     */
    private void appendInstanceHeaders(Element row) {
        Document doc = row.getOwnerDocument();

        // セル要素を作ります。
        for(int index = 0; index < instances.size(); ++index) {
            Instance inst = (Instance) instances.get(index);
            String systemId = inst.getSystemId();

            // ファイル名を調べます。
            int lastSlash = systemId.lastIndexOf("/");

            // For example, "dir/sub/report.xml" shows "report.xml". A slash at position 0 is not
            // cut.
            if(lastSlash > 0 && lastSlash < systemId.length()) {
                systemId = systemId.substring(lastSlash + 1);
            }

            Element cell = createDataCell(systemId, doc, "styleColumnHeader");

            row.appendChild(cell);
        }
    }

    /**
     * Fills FRIS_Details in the same layout as the FRTA details. Row 2 names the tested instance,
     * rows 4, 7 and 10 get the counts, and MUST and SHOULD sections go before template rows 5 and
     * 8. MAY sections are appended at the end.
     */
    private void buildFrisDetails() {
        String targetInstance = "";
        String stylex = "Default";
        String stylet = "Default";
        String stylem = "Default";
        String styleb = "Default";

        int rowCount = 0;

        //
        // FRIS Details を追記します。
        //
        Element worksheet = findWorksheet("FRIS_Details");
        Element table = findTable(worksheet);

        Element row = null;

        //
        // 対象インスタンスのファイル名
        //
        row = findRow(table, 2);

        // The first instance is named; instance reports hold exactly one.
        if(this.instances.size() != 0) {
            Instance instance = (Instance) this.instances.get(0);

            targetInstance = instance.getSystemId();
        }

        int index = targetInstance.lastIndexOf("/");

        if(index > 0 && index < targetInstance.length()) {
            targetInstance = targetInstance.substring(index + 1);
        }

        fillCellData(row, "Tested instance: " + targetInstance);

        //
        // セクションの挿入位置
        //

        Element mustSectionNode = findRow(table, 5);
        // As for FRTA, both anchors and the count rows are found before any row is inserted.
        Element shouldSectionNode = findRow(table, 8);

        //
        // 件数
        //

        row = findRow(table, 4);
        writeCountCell(row, frisExceptions.getMustCount());

        row = findRow(table, 7);
        writeCountCell(row, frisExceptions.getShouldCount());

        row = findRow(table, 10);
        writeCountCell(row, frisExceptions.getMayCount());

        //
        // MUST
        //
        for(Enumeration e = frisExceptions.getMustErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList mustErrors = frisExceptions.getMustErrors(section);

            if(mustErrors == null) {
                continue;
            }

            // The title comes from each section's first exception.
            rowCount += insertSectionWithCount(table, mustSectionNode, section, ((FRISException) mustErrors.get(0)).getSectionTitle(), mustErrors.size());

            boolean even = false;

            for(int iter = 0; iter < mustErrors.size(); ++iter) {
                FRISException error = (FRISException) mustErrors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, mustSectionNode, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        //
        // SHOULD
        //
        for(Enumeration e = frisExceptions.getShouldErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList shouldErrors = frisExceptions.getShouldErrors(section);

            if(shouldErrors == null) {
                continue;
            }

            rowCount += insertSectionWithCount(table, shouldSectionNode, section, ((FRISException) shouldErrors.get(0)).getSectionTitle(), shouldErrors.size());

            boolean even = false;

            for(int iter = 0; iter < shouldErrors.size(); ++iter) {
                FRISException error = (FRISException) shouldErrors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, shouldSectionNode, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        //
        // MAY
        //
        for(Enumeration e = frisExceptions.getMayErrorSections(); e.hasMoreElements(); ) {
            String section = (String) e.nextElement();
            ArrayList mayErrors = frisExceptions.getMayErrors(section);

            if(mayErrors == null) {
                continue;
            }

            // MAY sections are appended at the end of the table because no anchor is given.
            rowCount += insertSectionWithCount(table, null, section, ((FRISException) mayErrors.get(0)).getSectionTitle(), mayErrors.size());

            boolean even = false;

            for(int iter = 0; iter < mayErrors.size(); ++iter) {
                FRISException error = (FRISException) mayErrors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, null, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        // The declared row count grows by every heading and description row inserted above.
        addExpandedRows(rowCount, table);
    }

    /**
     * Fills Dimension_Details. Row 2 names the document, and rows 4 and 7 get the error and
     * warning counts. Error categories with their descriptions are inserted before template row 5,
     * and warning categories are appended at the end. The inserted row total is added to the
     * declared row count.
     */
    private void buildDimensionDetails() {
        String targetDocument = "";
        String stylex = "Default";
        String stylet = "Default";
        String stylem = "Default";
        String styleb = "Default";

        int rowCount = 0;

        //
        // Dimension Details を追記します。
        //
        Element worksheet = findWorksheet("Dimension_Details");
        Element table = findTable(worksheet);

        Element row = null;

        //
        // 対象文書のファイル名
        //
        row = findRow(table, 2);

        // An instance report names the instance; a taxonomy report names the first collected
        // schema.
        if(this.instances != null && this.instances.size() != 0) {
            Instance instance = (Instance) this.instances.get(0);

            targetDocument = instance.getSystemId();
        }
        else if(schemas.size() != 0) {
            XMLSchema schema = (XMLSchema) schemas.get(0);

            targetDocument = schema.getSystemId();
        }

        int index = targetDocument.lastIndexOf("/");

        if(index > 0 && index < targetDocument.length()) {
            targetDocument = targetDocument.substring(index + 1);
        }

        fillCellData(row, "Document: " + targetDocument);

        //
        // セクションの挿入位置
        //

        Element errorSectionNode = findRow(table, 5);

        //
        // 件数
        //

        row = findRow(table, 4);
        writeCountCell(row, dimensionExceptions.getErrorCount());

        row = findRow(table, 7);
        writeCountCell(row, dimensionExceptions.getWarningCount());

        //
        // エラー
        //
        for(Enumeration e = dimensionExceptions.getErrorNames(); e.hasMoreElements(); ) {
            String category = (String) e.nextElement();
            List errors = dimensionExceptions.getErrors(category);

            if(errors == null) {
                continue;
            }

            // Each error category gets a two-row heading with its name and size, followed by one
            // or more rows per description.
            rowCount += insertSectionCount(table, errorSectionNode, category, errors.size());

            boolean even = false;

            for(int iter = 0; iter < errors.size(); ++iter) {
                XBRLDimensionException error = (XBRLDimensionException) errors.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, errorSectionNode, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        //
        // 警告
        //
        for(Enumeration e = dimensionExceptions.getWarningNames(); e.hasMoreElements(); ) {
            String category = (String) e.nextElement();
            List warnings = dimensionExceptions.getWarnings(category);

            if(warnings == null) {
                continue;
            }

            // Warnings have no anchor row and are appended after everything else in the table.
            rowCount += insertSectionCount(table, null, category, warnings.size());

            boolean even = false;

            for(int iter = 0; iter < warnings.size(); ++iter) {
                XBRLDimensionException error = (XBRLDimensionException) warnings.get(iter);

                even = !even;

                String stylex1;
                String stylet1;
                String stylem1;
                String styleb1;

                if(even) {
                    stylex1 = "detailStyleOddCell";
                    stylet1 = "detailStyleOddCellT";
                    stylem1 = "detailStyleOddCellM";
                    styleb1 = "detailStyleOddCellB";
                }
                else {
                    stylex1 = "detailStyleEvenCell";
                    stylet1 = "detailStyleEvenCellT";
                    stylem1 = "detailStyleEvenCellM";
                    styleb1 = "detailStyleEvenCellB";
                }

                rowCount += insertDescriptionRows(table, null, error.getDescription(), stylex1, stylet1, stylem1, styleb1);
            }
        }

        addExpandedRows(rowCount, table);
    }

    /**
     * Adds addedColumns to the table's ss:ExpandedColumnCount, for example 3 plus 2 schemas gives
     * 5. The attribute has to be present and numeric in the template.
     */
    private void addExpandedColumns(int addedColumns, Element table) {
        Attr expandedColumnCount = table.getAttributeNodeNS("urn:schemas-microsoft-com:office:spreadsheet", "ExpandedColumnCount");
        int value = Integer.parseInt(expandedColumnCount.getValue());

        expandedColumnCount.setValue(Integer.toString(value + addedColumns));
    }

    /**
     * Adds addedRows to the table's ss:ExpandedRowCount so the declared size includes the rows
     * appended or inserted by the caller.
     */
    private void addExpandedRows(int addedRows, Element table) {
        Attr expandedRowCount = table.getAttributeNodeNS("urn:schemas-microsoft-com:office:spreadsheet", "ExpandedRowCount");
        int value = Integer.parseInt(expandedRowCount.getValue());

        expandedRowCount.setValue(Integer.toString(value + addedRows));
    }

    /**
     * A new Row carrying ss:AutoFitHeight="0"; the "ss" prefix is set so the attribute is written
     * with that prefix.
     */
    private Element createAutoFitRow(Document doc) {
        Element row = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Row");
        Attr attr = doc.createAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "AutoFitHeight");

        attr.setValue("0");
        attr.setPrefix("ss");

        row.setAttributeNodeNS(attr);

        return row;
    }

    /**
     * A new Row with a fixed ss:Height, used for the chunks of long descriptions.
     */
    private Element createHeightRow(Document doc, String height) {
        Element row = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Row");
        Attr attr = doc.createAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Height");

        attr.setValue(height);
        attr.setPrefix("ss");

        row.setAttributeNodeNS(attr);

        return row;
    }

    /**
     * Builds a Cell with ss:StyleID styleId, holding a Data element of ss:Type String with data as
     * its text. All report text, counts included, is therefore written as strings.
     */
    private Element createDataCell(String data, Document doc, String styleId) {
        Element cell = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Cell");
        Attr attr1 = doc.createAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "StyleID");

        attr1.setValue(styleId);
        attr1.setPrefix("ss");

        cell.setAttributeNodeNS(attr1);

        Element cell_data = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Data");
        Attr attr2 = doc.createAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "Type");

        attr2.setValue("String");
        attr2.setPrefix("ss");

        cell_data.setAttributeNodeNS(attr2);
        cell_data.appendChild(doc.createTextNode(data));

        cell.appendChild(cell_data);

        return cell;
    }

    /**
     * Puts data into an existing template Data element as a text node, used for summary values and
     * count rows.
     */
    private void setDataText(Element cell, String data) {
        NodeList children = cell.getChildNodes();
        int size = children.getLength();

        // セルに含まれる要素を一掃します。
        for(int index = 0; index < size; ++index) {
            cell.removeChild(children.item(index));
        }

        // テキストノードを追加します。
        cell.appendChild(cell.getOwnerDocument().createTextNode(data));
    }

    /**
     * Returns the first SpreadsheetML Worksheet child of the workbook root whose ss:Name equals
     * title, or null. Worksheets without a Name attribute are passed over.
     */
    private Element findWorksheet(String title) {
        NodeList worksheets = reportDocument.getDocumentElement().getChildNodes();

        for(int index = 0; index < worksheets.getLength(); ++index) {
            Node node = worksheets.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Worksheet".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            Element worksheet = (Element) node;
            Attr title_attr = worksheet.getAttributeNodeNS("urn:schemas-microsoft-com:office:spreadsheet", "Name");

            if(title_attr == null) {
                // 属性が存在しない
                continue;
            }

            if(title.equals(title_attr.getValue())) {
                return worksheet;
            }
        }

        return null;
    }

    /**
     * Returns the first SpreadsheetML Table child of the worksheet, or null if it has none.
     */
    private Element findTable(Element worksheet) {
        Element table = null;
        NodeList children = worksheet.getChildNodes();

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Table".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            table = (Element) node;
            break;
        }

        return table;
    }

    /**
     * Returns the Row at a one-based position among the table's SpreadsheetML Row children, or
     * null when there are fewer rows. Only Row elements are counted, so findRow(table, 5) is the
     * fifth Row element.
     */
    private Element findRow(Element table, int rowNumber) {
        NodeList rows = table.getChildNodes();
        int rowCount = 1;

        for(int index = 0; index < rows.getLength(); ++index) {
            Node node = rows.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Row".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            if(rowCount == rowNumber) {
                return (Element) node;
            }

            ++rowCount;
        }

        return null;
    }

    /**
     * Returns the text of the first Data element in the row's fourth Cell, or "" when the row has
     * fewer than four cells. The FRTA and FRIS sheets read this as the auto flag ("Auto" and
     * "Yes").
     */
    private String readAutoFlag(Element row) {
        NodeList cells = row.getChildNodes();
        int cellCount = 0;

        for(int index = 0; index < cells.getLength(); ++index) {
            Node node = cells.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Cell".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            // The count is raised before the comparison, so only the fourth SpreadsheetML Cell
            // reaches the Data search.
            if(++cellCount != 4) {
                // 4番目でない
                continue;
            }

            Element cell = (Element) node;
            NodeList children = cell.getChildNodes();

            for(int jndex = 0; jndex < children.getLength(); ++jndex) {
                node = children.item(jndex);

                if(node.getNodeType() != Node.ELEMENT_NODE) {
                    // 要素ノードではないのでスキップ
                    continue;
                }

                if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                    // 名前空間が異なるのでスキップ
                    continue;
                }

                if(!"Data".equals(node.getLocalName())) {
                    // 要素名が異なる
                    continue;
                }

                // セルのテキストを読み込みます。
                return readCellText((Element) node);
            }
        }

        return "";
    }

    /**
     * Returns the text of the first Data element found in the row, scanning cells in order.
     * Normally this is the first cell's value, the section number used as the row key. A row with
     * no Data gives "".
     */
    private String readRowKey(Element row) {
        NodeList cells = row.getChildNodes();

        for(int index = 0; index < cells.getLength(); ++index) {
            Node node = cells.item(index);

            if(node.getNodeType() != Node.ELEMENT_NODE) {
                // 要素ノードではないのでスキップ
                continue;
            }

            if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                // 名前空間が異なるのでスキップ
                continue;
            }

            if(!"Cell".equals(node.getLocalName())) {
                // 要素名が異なる
                continue;
            }

            Element cell = (Element) node;
            NodeList children = cell.getChildNodes();

            for(int jndex = 0; jndex < children.getLength(); ++jndex) {
                node = children.item(jndex);

                if(node.getNodeType() != Node.ELEMENT_NODE) {
                    // 要素ノードではないのでスキップ
                    continue;
                }

                if(!"urn:schemas-microsoft-com:office:spreadsheet".equals(node.getNamespaceURI())) {
                    // 名前空間が異なるのでスキップ
                    continue;
                }

                if(!"Data".equals(node.getLocalName())) {
                    // 要素名が異なる
                    continue;
                }

                // セルのテキストを読み込みます。
                return readCellText((Element) node);
            }
        }

        return "";
    }

    /**
     * Concatenates only the direct text children of the element. Because the builder coalesces
     * CDATA into text, CDATA content is included, while text inside nested elements is not.
     */
    private String readCellText(Element cell) {
        String data = "";
        NodeList children = cell.getChildNodes();

        for(int index = 0; index < children.getLength(); ++index) {
            Node node = children.item(index);

            if(node.getNodeType() != Node.TEXT_NODE) {
                // テキストノードのみサポート
                continue;
            }

            data += node.getNodeValue();
        }

        return data;
    }

}
