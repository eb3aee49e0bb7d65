/*
 * Checks every numeric fact of an XBRL instance against a UTR document and reports facts that the
 * registry does not accept. The validator reuses the processor's parser, entity resolver and error
 * handler. The registry is loaded lazily on the first instance validation and kept until the path
 * is changed. For each fact it asks the document for the entries tied to the fact's item type and
 * for the subset the fact actually matches, and reports an error when entries exist but none
 * matches. Taxonomy sets, schemas and linkbases are accepted without any check.
 */
package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.utr.impl.files.UTRFiles;
import com.belnonex.xml.xbrl.utr.mes.UTRResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * {@link ExternalXBRLValidator}の実装クラス。
 */
public class UTRValidator extends ExternalXBRLValidatorBase {
    /** XBRLProcessor */
    private XBRLProcessor m_xbrlProc;
    /** XBRLDocumentParser */
    private DocumentBuilder m_parser;
    /** UTRProcessor */
    private UTRProcessor m_utrProc;
    /** UTRドキュメントのパス */
    private String m_utrPath;
    /** UTRドキュメント */
    private UTRDocument m_utrDoc;

    /**
     * コンストラクタ。
     *
     * @param xbrlProc XBRLProcessor
     * @throws NullPointerException xbrlProcがnull
     */
    public UTRValidator(XBRLProcessor xbrlProc) {
        if (xbrlProc == null) {
            throw new NullPointerException();
        }
        m_xbrlProc = xbrlProc;
        // The parser is fetched once here, and the UTRProcessor reuses it for every later registry
        // load.
        m_parser = xbrlProc.getParser();
        m_utrProc = new UTRProcessor(m_parser);
        // loadUTRDocument compares the current path against this exact literal to decide whether
        // the bundled copy may be used, so it must stay identical to the literals there and in
        // setUTRPath.
        m_utrPath = "http://www.xbrl.org/utr/utr.xml";
        // Null means "not loaded yet"; the first validateInstance call fills it.
        m_utrDoc = null;
    }

    /** {@inheritDoc} */
    public String getName() {
        return "Units Registry - Structure 1.0";
    }

    /** {@inheritDoc} */
    public String getDescription() {
        return "This document describes the structure of the XBRL International Units Registry. " +
                "The Units Registry is an online listing of units that have been identified as " +
                "potentially having wide utility. The Registry contains structured information about " +
                "their purpose, usage and any intended impact on XBRL instance validation.";
    }

    /**
     * 拡張仕様のためのバリデーション処理を行う。
     * この実装では何も行わない（メソッドの内容は何も記述されていない）。
     *
     * @param taxoSet 参照対象のTaxonomySet
     * @throws IOException 入出力に関するエラーが発生した場合
     * @throws SAXException 致命的なパースエラーやバリデーションエラーが発生した場合
     * @throws XBRLProcessorException その他のエラーが発生した場合
     * @see com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator#validateTaxonomySet(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet)
     */
    public void validateTaxonomySet(TaxonomySet taxoSet) throws IOException,
            SAXException, XBRLProcessorException {
        // 指定なし
    }

    /**
     * 拡張仕様のためのバリデーション処理を行う。
     * この実装では何も行わない（メソッドの内容は何も記述されていない）。
     *
     * @param xsd 参照対象のXMLSchema
     * @throws IOException 入出力に関するエラーが発生した場合
     * @throws SAXException 致命的なパースエラーやバリデーションエラーが発生した場合
     * @throws XBRLProcessorException その他のエラーが発生した場合
     * @see com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator#validateXMLSchema(com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema)
     */
    public void validateXMLSchema(XMLSchema xsd) throws IOException,
            SAXException, XBRLProcessorException {
        // 指定なし
    }
    
    /**
     * 拡張仕様のためのバリデーション処理を行う。
     * この実装では何も行わない（メソッドの内容は何も記述されていない）。
     *
     * @param linkbase 参照対象のLinkbase
     * @throws IOException 入出力に関するエラーが発生した場合
     * @throws SAXException 致命的なパースエラーやバリデーションエラーが発生した場合
     * @throws XBRLProcessorException その他のエラーが発生した場合
     * @see com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator#validateLinkbase(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase)
     */
    public void validateLinkbase(Linkbase linkbase) throws IOException,
            SAXException, XBRLProcessorException {
        // 指定なし
    }

    /**
     * 拡張仕様のためのバリデーション処理を行う。
     *
     * @param ins Instance
     * @throws IOException 入出力に関するエラーが発生した場合
     * @throws SAXException 致命的なパースエラーやバリデーションエラーが発生した場合
     * @throws XBRLProcessorException その他のエラーが発生した場合
     * @see com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidator#validateInstance(com.belnonex.xml.xbrl.xwand.instance.Instance)
     */
    public void validateInstance(Instance ins) throws IOException, SAXException, XBRLProcessorException {
        XBRLErrorHandler eh = m_xbrlProc.getErrorHandler();
        UTRDocument utrDoc = getUTRDocument();
        // A fresh cache for each instance means entry lists are computed once per content type.
        // The lookup of all entries and the matched-entries lookup below then share one
        // computation per fact type instead of walking the type hierarchy twice.
        UTREntryCache cache = new UTREntryCache();
        InstanceElementList list = ins.getDescendantsAndSelf((short) 2);
        int count = list.size();
        for (int i = 0; i < count; ++i) {
            // The loop treats every element of the filtered descendant list as a NumericItem.
            NumericItem nm = (NumericItem) list.get(i);
            // If no registry document is available, the loop still runs but no fact is checked or
            // reported.
            if (utrDoc != null) {
                UTREntryList utrl = utrDoc.getUTREntries(nm, cache);
                // Facts whose item type has no registry entries pass silently. Only a type with at
                // least one entry and no entry accepting the fact is reported, once per fact.
                if (utrl.size() > 0 && utrDoc.getMatchedUTREntries(nm, cache).size() == 0) {
                    reportError_ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID(nm, utrl, eh);
                }
            }
        }
    }

    /**
     * {@link UTRDocument}を返す。
     *
     * @return {@link UTRDocument}
     * @throws IOException
     * @throws SAXException
     */
    private synchronized UTRDocument getUTRDocument() throws IOException, SAXException {
        // The lock makes concurrent first calls load the registry only once. If loading throws,
        // the field stays null and the next call tries again.
        if (m_utrDoc == null) {
            m_utrDoc = loadUTRDocument();
        }
        return m_utrDoc;
    }

    /**
     * UTRのリソースのパスを返す。
     *
     * @return UTRのリソースのパス
     */
    public synchronized String getUTRPath() {
        return m_utrPath;
    }

    /**
     * UTRのリソースのパスを設定する。
     *
     * @param utrPath UTRのリソースのパス
     */
    public synchronized void setUTRPath(String utrPath) {
        // A null path falls back to the default registry, and clearing the document forces the
        // next validation to reload from the new path.
        m_utrPath = (utrPath != null ? utrPath : "http://www.xbrl.org/utr/utr.xml");
        m_utrDoc = null;
    }

    /**
     * {@link UTRDocument}をロードする。
     */
    private UTRDocument loadUTRDocument() throws IOException, SAXException {
        InputStream instm = null;
        String utrPath = getUTRPath();
        // The processor's resolver gets the first chance, for example to map the URL to a local
        // catalog copy; no public id is passed.
        Source src = m_xbrlProc.getEntityResolver().resolveInputEntity(null, utrPath);
        // The bundled copy is a fallback only for the exact default URL; a custom path that the
        // resolver cannot map skips this and goes straight to the plain stream source.
        if (src == null && "http://www.xbrl.org/utr/utr.xml".equals(utrPath)) {
            // XBRLProcessorのEntityResolverにより、既定のUTRが取得できなかった場合
            // 同梱のUTRをStreamで取得する
            instm = UTRFiles.getUTRAsStream();
            src = new StreamSource(instm, utrPath);
        }
        if (src == null) {
            // Here the path itself becomes the system id, so it is read from wherever that URI
            // points.
            src = new StreamSource(utrPath);
        }
        InputSource is = XMLUtils.sourceToInputSource(src);
        return m_utrProc.loadUTRDocument(is);
    }

    /**
     * 指定された文字列がnullの場合に空文字列を返す。
     *
     * @param str 文字列
     * @return 指定された文字列がnullの場合に空文字列
     */
    private String getNonNullString(String str) {
        return (str != null ? str : "");
    }

    /**
     * utre:error-NumericFactUtrInvalidに対応するXBRLProcessorExceptionを処理する。
     *
     * @param nm 無効な{@link NumericItem}
     * @param list 無効な{@link NumericItem}に対応するUTREntryList
     * @param eh XBRLErrorHandler
     * @throws XBRLProcessorException
     */
    private void reportError_ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID(
            NumericItem nm, UTREntryList list, XBRLErrorHandler eh) throws XBRLProcessorException {

        // エラーコード
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode code = UTRValidatorException.ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID;

        // メッセージ
        Context ctx = nm.getContext();
        Unit u = nm.getUnit();
        // A fact without a context or unit, or with a null id, yields an empty attribute value
        // instead of "null" in the message.
        String cref = (ctx != null ? getNonNullString(ctx.getId()) : "");
        String uref = (u != null ? getNonNullString(u.getId()) : "");
        String val = getNonNullString(nm.getSpecifiedValue());
        // Rebuilds a readable form of the fact, e.g. context "c1", unit "u1" and value "100" give
        // <qname contextRef="c1" unitRef="u1">100</qname>.
        String invalid = new StringBuffer()
                        .append('<').append(XBRLUtils.getQName(nm))
                        .append(" contextRef=\"").append(cref)
                        .append("\" unitRef=\"").append(uref).append("\">")
                        .append(val)
                        .append("</").append(XBRLUtils.getQName(nm)).append('>')
                        .toString();
        // The candidate list names every unit the registry allows for this type, so the message
        // shows both the offending fact and what would have been accepted.
        String candidate = getCandidate(list);
        String[] msgParams = {invalid, candidate};
        String message = UTRResourceKeys.MESSAGE_CREATOR.createMessage(
                4097, msgParams);

        // 関連する仕様書記述
        ExternalSpecDescription[] specs;
        ExternalSpecDescription spec;
        spec = new UTRSpecDescription(
            "4",
            "Validation",
            "A UTR processor MUST raise an error utre:error-NumericFactUtrInvalid for each numeric fact that is not UTR valid.",
            (short) 1);
        specs = new ExternalSpecDescription[] { spec };

        // elemParams
        Object[] elemParams = new Object[] {nm, list};

        // No source position is kept for the fact, so the public id stays null and line and column
        // are -1. Only the owning instance's system id locates the error.
        String publicId = null;
        String systemId = nm.getOwnerInstance().getSystemId();
        int lineNo = -1;
        int columnNo = -1;

        UTRValidatorException vex = new UTRValidatorException(
                code, message, specs, elemParams, publicId, systemId, lineNo, columnNo);
        // Whether validation continues after this fact depends on the handler; if its error method
        // throws, the remaining facts are not checked.
        reportError(vex, eh);
    }

    /**
     * {@link UTRValidatorException}の候補項目を含む文字列を返す。
     *
     * @return {@link UTRValidatorException}の候補項目を含む文字列
     */
    private String getCandidate(UTREntryList list) {
        // Each entry contributes its unit string in list order, e.g. two entries with unit strings
        // A and B give "{ A, B }".
        String[] arr = new String[list.size()];
        int count = list.size();
        for (int i = 0; i < count; ++i) {
            arr[i] = list.get(i).getUnitString();
        }
        return new StringBuffer().append("{ ").append(Utils.join(arr, ", ")).append(" }").toString();
    }

    /**
     * XBRLErrorHandlerを利用してエラーをレポートする。
     *
     * @param e XBRLProcessorException
     * @param eh XBRLErrorHandler
     * @throws XBRLProcessorException エラーが致命的な場合（エラーハンドラにより投げられた場合）
     */
    private void reportError(UTRValidatorException e, XBRLErrorHandler eh) throws XBRLProcessorException {
        // The UTR exception is wrapped so the handler receives the processor's common exception
        // type, with the UTR code and spec references kept in the cause.
        XBRLProcessorException xe = new XBRLProcessorException(e);
        eh.error(xe);
    }
}
