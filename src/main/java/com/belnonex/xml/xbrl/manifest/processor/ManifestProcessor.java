/*
 * Builds a ManifestInfo from a manifest document, then attaches the instance documents the
 * manifest lists and a flat, depth-annotated table of contents. loadManifest only parses the
 * manifest, and analyzeManifest must then be called on its result. analyzeManifest first loads
 * every instance: its Inline XBRL files are read into DOM trees, converted into one XBRL instance,
 * wrapped as a dimensional instance and paired with a fact-to-element table. It then walks each
 * TOC item, turning presentation parent-child trees into ordered SectionInfo entries and splicing
 * in inserted items from other instances. Reports from the XBRL, dimension and Inline XBRL
 * processors and from the manifest steps all pass through the report methods to one replaceable
 * ManifestErrorHandler, which writes to standard error by default.
 */
package com.belnonex.xml.xbrl.manifest.processor;

import com.belnonex.xml.xbrl.access.table.inline.ElementMapFactMap;
import com.belnonex.xml.xbrl.access.table.inline.IXElementFactElementMapCreator;
import com.belnonex.xml.xbrl.access.table.inline.InlineFactTable;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLDocumentResultHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.model.QName;
import com.belnonex.xml.xbrl.manifest.model.SectionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCInsertInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCItemInfo;
import com.belnonex.xml.xbrl.manifest.model.impl.ManifestInfoImpl;
import com.belnonex.xml.xbrl.manifest.model.impl.ManifestParser;
import com.belnonex.xml.xbrl.manifest.model.impl.SectionContentInfoImpl;
import com.belnonex.xml.xbrl.manifest.model.impl.SectionInfoImpl;
import com.belnonex.xml.xbrl.manifest.model.impl.TOCDefinition;
import com.belnonex.xml.xbrl.manifest.model.impl.TOCDefinitionInfoImpl;
import com.belnonex.xml.xbrl.manifest.model.impl.TOCInformation;
import com.belnonex.xml.xbrl.manifest.model.impl.TOCItem;
import com.belnonex.xml.xbrl.manifest.processor.res.ManifestMessageCreator;
import com.belnonex.xml.xbrl.manifest.processor.util.ManifestUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * マニフェストファイルを処理するクラスです。
 * ManifestProcessor を使用することで、マニフェストファイルおよび
 * マニフェストファイルにより関連付けられた指標ファイルに対して
 * ManifestInfo を作成することが出来ます。
 *
 */
public class ManifestProcessor {
    /**
     * 一時的に使用するDOMドキュメントビルダー
     */
    private DocumentBuilder documentBuilder;

    /**
     * 一時的に使用する内容コピー用Transformer
     */
    private Transformer transformer;

    /**
     * XBRLProcessor
     */
    private XBRLProcessor xbrlProc;

    /**
     * 内部的に使用するエラーハンドラ
     */
    private XBRLErrorHandler xbrlErrorHandler;

    /**
     * XBRLDimensionProcessor
     */
    private XBRLDimensionProcessor dimProc;

    /**
     * XBRL Dimension 用のエラーハンドラ
     */
    private XBRLDimensionErrorHandler xbrlDimensionErrorHandler;

    /**
     * InlineXBRLProcessor
     */
    private InlineXBRLProcessor ixbrlProc;

    /**
     * Inline XBRL 用のエラーハンドラ
     */
    private InlineXBRLErrorHandler ixbrlErrorHandler;

    /**
     * マニフェストパーサ
     */
    private ManifestParser manifestParser;

    /**
     * マニフェスト処理に関して発生する例外を処理するエラーハンドラ
     */
    private ManifestErrorHandler errorHandler = new ConsoleErrorHandler();

    /**
     * マニフェスト処理に関して使用する言語
     */
    private String language;

    /**
     * マニフェスト時に発生するイベントを処理するハンドラ
     */
    private ManifestProcessHandler manifestProcessHandler;

    /**
     * Inline XBRL Document の変換に関して発生するイベントを処理するハンドラ
     */
    private InlineXBRLDocumentResultHandler inlineXBRLDocumentResultHandler;

    /**
     * Creates every collaborator and routes each sub-processor's error and warning callbacks into
     * reportError and reportWarning, each under a processor-specific code. Fatal errors and plain
     * messages from the sub-processors produce nothing through these callbacks. The document
     * builder and copy transformer made here are reused by getDOMSource for every Inline XBRL
     * file, across all instances.
     */
    public ManifestProcessor() {
        documentBuilder = XMLUtils.createDocumentBuilder();
        transformer = XMLUtils.createCopyTransformer();
        xbrlProc = new XBRLProcessor();
        // Turns each XBRL processor exception into a ManifestProcessorException that keeps the
        // message and the cause. If the manifest error handler throws, reportError wraps that in a
        // new exception, which this callback drops, so the XBRL processor is never interrupted by
        // the user handler.
        xbrlErrorHandler = new XBRLErrorHandler() {
            public void error(XBRLProcessorException ex) {
                try {
                    ManifestProcessor.this.reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_XBRL_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {}
            }

            // Fatal XBRL errors and processor messages are not forwarded to the manifest error
            // handler through this callback.
            public void fatalError(XBRLProcessorException ex) {
            }

            public void message(XBRLProcessorException ex) {
            }

            public void warning(XBRLProcessorException ex) {
                try {
                    ManifestProcessor.this.reportWarning(new ManifestProcessorException(ManifestProcessorException.WARNING_XBRL_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {}
            }
        };
        xbrlProc.setErrorHandler(xbrlErrorHandler);
        // The properties are set once, before any instance is loaded: user links are appended,
        // schema validation is on, included schemas are not merged, and a default schema location
        // is given for the xbrldi namespace. If a property is rejected, the exception is dropped
        // and the processor keeps its own setting for it.
        try {
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes"); //$NON-NLS-1$
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes"); //$NON-NLS-1$
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no"); //$NON-NLS-1$
            xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch(XBRLProcessorException ex) {}
        dimProc = new XBRLDimensionProcessor();
        // Same pattern as the XBRL handler: dimension errors and warnings go to the manifest
        // handler under the dimension codes, and any exception raised while reporting them is
        // dropped here.
        xbrlDimensionErrorHandler = new XBRLDimensionErrorHandler() {
            public void error(XBRLDimensionException ex) {
                try {
                    ManifestProcessor.this.reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_DIMENSIONS_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {}
            }

            public void fatalError(XBRLDimensionException ex) {
            }

            public void message(String message) {
            }

            public void warning(XBRLDimensionException ex) {
                try {
                    ManifestProcessor.this.reportWarning(new ManifestProcessorException(ManifestProcessorException.WARNING_DIMENSIONS_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {}
            }
        };
        dimProc.setErrorHandler(xbrlDimensionErrorHandler);
        manifestParser = new ManifestParser();
        ixbrlProc = new InlineXBRLProcessor();
        // Inline XBRL errors and warnings are forwarded under the Inline XBRL codes. The
        // information, message and fatal callbacks do nothing.
        ixbrlErrorHandler = new InlineXBRLErrorHandler() {
            public void error(InlineXBRLException ex) {
                try {
                    ManifestProcessor.this.reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_INLINE_XBRL_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {
                }
            }

            public void fatalError(InlineXBRLException ex) {
                // なにもなし
            }

            public void information(InlineXBRLException ex) {
                // なにもなし
            }

            public void message(String message) {
                // なにもなし
            }

            public void warning(InlineXBRLException ex) {
                try {
                    ManifestProcessor.this.reportWarning(new ManifestProcessorException(ManifestProcessorException.WARNING_INLINE_XBRL_SPEC, ex.getMessage(), ex));
                } catch(ManifestProcessorException ex2) {
                }
            }
        };
        ixbrlProc.setErrorHandler(ixbrlErrorHandler);
        // This language selects the standard label used as each section title in
        // createSectionInfoSub; setLanguage(null) restores this same default.
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Gives callers the shared XBRL processor, including the entity resolver that loadInstance
     * consults before opening each Inline XBRL file by URI.
     */
    public XBRLProcessor getXBRLProcessor() {
        return xbrlProc;
    }

    /**
     * このマニフェストプロセッサからExceptionをやり取りする ManifestErrorHandlerを返します。
     * @return マニフェスト用エラーハンドラ
     */
    public ManifestErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * このマニフェストプロセッサからExceptionをやり取りする
     * ManifestErrorHandlerを設定します。nullが設定される場合は、
     * それ以降エラーハンドラは使用されません。
     * @param errorHandler マニフェスト用エラーハンドラ
     */
    public void setErrorHandler(ManifestErrorHandler errorHandler) {
        // The error handler is read on every report call, so replacing it takes effect at once,
        // including for reports that arrive through the sub-processor callbacks set up in the
        // constructor.
        this.errorHandler = errorHandler;
    }

    /**
     * マニフェストの処理に使用する言語を返します。
     * @return マニフェストの処理に使用する言語
     */
    public String getLanguage() {
        return language;
    }

    /**
     * マニフェストの処理に使用する言語を設定します。
     * @param language マニフェストの処理に使用する言語
     */
    public void setLanguage(String language) {
        this.language = language;
        // Null never stays in the field, so getLanguage and the label lookup always receive a
        // language code.
        if(this.language == null) {
            this.language = Locale.getDefault().getLanguage();
        }
    }

    /**
     * マニフェストファイルから ManifestInfo を作成します。
     * 作成された ManifestInfo は、関連付けられた指標を含みません。
     * 作成された ManifestInfo に対して指標を関連付けるには、
     * analyzeManifest メソッドを呼び出してください。
     * @param source マニフェストファイルのSource
     * @return 作成された ManifestInfo
     * @throws ManifestProcessorException マニフェストファイルの解析時にエラーが発生
     */
    public ManifestInfo loadManifest(Source source) throws ManifestProcessorException {
        // This call sits outside the try, so if the handler throws on this progress message, the
        // wrapped exception leaves without a fatalError report.
        reportMessage(ManifestMessageCreator.createMessage(2));
        try {
            // A ManifestProcessorException from the parser is first reported as fatal and then
            // rethrown unchanged.
            return manifestParser.parse(source);
        } catch(ManifestProcessorException ex) {
            reportFatalError(ex);
            throw ex;
        } catch(Throwable t) {
            // Any other throwable, runtime errors included, is wrapped as an internal fatal error.
            // Callers therefore only have to handle ManifestProcessorException from this method.
            ManifestProcessorException wrapper = new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_INTERNAL_ERROR, ManifestMessageCreator.createMessage(3300), t);
            reportFatalError(wrapper);
            throw wrapper;
        }
    }

    /**
     * ManifestInfo に含むことになる指標を含めて、解析を実施します。
     * マニフェストファイルおよびマニフェストファイルの属する指標ファイル群を
     * 解析し、マニフェストファイルと指標ファイルの関連付け、目次の作成など
     * 各種解析を行います。
     * @param mfi ManifestInfo
     * @throws NullPointerException mfi に null が指定された場合
     * @throws IllegalArgumentException mfi が loadManifest で作成された
     *   ManifestInfoImpl 以外のインスタンスの場合
     * @throws ManifestProcessorException マニフェストファイルの解析時にエラーが発生
     */
    public void analyzeManifest(ManifestInfo mfi) throws ManifestProcessorException {
        // Both argument checks run before the try, so these exceptions reach the caller unwrapped
        // and are never reported to the error handler.
        if(mfi == null) {
            throw new NullPointerException();
        }
        if(!(mfi instanceof ManifestInfoImpl)) {
            throw new IllegalArgumentException("specified ManifestInfo was not created by loadManifest()");
        }
        try {
            ManifestInfoImpl mfiImpl = (ManifestInfoImpl)mfi;

            // Order matters: analyzeTOCTree looks up each TOC item's target instance with
            // getInstanceById, which relies on the instances that loadInstance adds to mfi here.
            loadInstances(mfiImpl);


            analyzeTOCTree(mfiImpl);

        } catch(ManifestProcessorException ex) {
            reportFatalError(ex);
            throw ex;
        } catch(Throwable t) {
            ManifestProcessorException wrapper = new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_INTERNAL_ERROR, ManifestMessageCreator.createMessage(3300), t);
            reportFatalError(wrapper);
            throw wrapper;
        }
    }

    /**
     * Inline XBRL Document の変換に関して発生するイベントを処理する
     * InlineXBRLDocumentResultHandlerを取得します。
     * @return handler
     */
    public InlineXBRLDocumentResultHandler getInlineXBRLDocumentResultHandler() {
        return inlineXBRLDocumentResultHandler;
    }

    /**
     * Inline XBRL Document の変換に関して発生するイベントを処理する
     * InlineXBRLDocumentResultHandlerを設定します。
     * @param inlineXBRLDocumentResultHandler handler
     */
    public void setInlineXBRLDocumentResultHandler(InlineXBRLDocumentResultHandler inlineXBRLDocumentResultHandler) {
        this.inlineXBRLDocumentResultHandler = inlineXBRLDocumentResultHandler;
    }

    /**
     * マニフェスト処理に関するイベントを処理するハンドラを返します。
     * @return マニフェスト処理に関するイベントを処理するハンドラ
     */
    public ManifestProcessHandler getManifestProcessHandler() {
        return manifestProcessHandler;
    }

    /**
     * マニフェスト処理に関するイベントを処理するハンドラを設定します。
     * @param manifestProcessHandler マニフェスト処理に関するイベントを処理するハンドラ
     */
    public void setManifestProcessHandler(ManifestProcessHandler manifestProcessHandler) {
        this.manifestProcessHandler = manifestProcessHandler;
    }

    /**
     * マニフェストに含まれる InstanceFileInfo に対して、
     * Instanceを読み込みます。
     * 読み込み時にインラインXBRL指標の場合は、InstanceFileInfo に含まれる
     * 指標ファイルを新規作成したドキュメントを読み込みます。
     * @param mfi 読み込み先 ManifestInfoImpl
     * @throws ManifestProcessorException 読み込み時にエラーが発生
     */
    private void loadInstances(ManifestInfoImpl mfi) throws ManifestProcessorException {
        // インスタンス群の読み込み
        int instanceCount = mfi.getInstanceFileCount();
        // Instances load in manifest order. Because loadInstance throws on failure, one bad
        // instance stops the loading of every instance after it.
        for(int i=0; i<instanceCount; i++) {
            loadInstance(mfi, mfi.getInstanceFile(i));
        }
    }

    /**
     * マニフェストに含まれる InstanceFileInfo に対
     * Instanceを読み込みます。読み込まれたインスタンスは
     * ManifestInfoImpl に追加されます。
     * 読み込み時にインラインXBRL指標の場合は、InstanceFileInfo に含まれる
     * 指標ファイルを新規作成したドキュメントを読み込みます。
     * 読み込み時にインラインXBRL指標の場合、ファクトとXML要素の対応を記録する
     * InlineFactTableを作成します。
     * これらは内部でコールされるメソッドです。
     * @param mfi 読み込み先 ManifestInfoImpl
     * @param instanceFile InstanceFileInfo
     * @throws ManifestProcessorException エラーが発生した場合
     */
    private void loadInstance(
        ManifestInfoImpl mfi,
        InstanceFileInfo instanceFile) throws ManifestProcessorException {
        // Progress message naming the instance's preferred filename in unescaped form.
        reportMessage(ManifestMessageCreator.createMessage(1, new String[] {URIUtils.getUnescapedSystemId(instanceFile.getPreferredFilename())}));

        // The manifest's own system id is the base for resolving each Inline XBRL file reference,
        // and for the fallback instance name.
        String manifestBaseURI = mfi.getSystemId();
        // Inline XBRL Document のローディング
        int ixCount = instanceFile.getInlineXBRLFileCount();
        DOMSource[] ixDocs = new DOMSource[ixCount];
        try {
            for(int i=0; i<ixDocs.length; i++) {
                // Each Inline XBRL file reference is made absolute against the manifest location.
                // If the XBRL processor has an entity resolver, it gets the first chance to supply
                // the source. When there is no resolver or it returns null, the absolute URI is
                // opened as a stream.
                String sysId = URIUtils.toAbsoluteURIString(manifestBaseURI, instanceFile.getInlineXBRLFileInfo(i).getSystemId());
                Source s = null;
                if(xbrlProc.getEntityResolver() != null) {
                    s = xbrlProc.getEntityResolver().resolveInputEntity(null, sysId);
                }
                if(s == null) {
                    s = new StreamSource(sysId);
                }
                // Every document becomes a DOMSource, so the same in-memory trees feed both the
                // conversion and the InlineFactTable built afterwards.
                ixDocs[i] = getDOMSource(s);
            }
            // Inline XBRL Documentのパースを通知
            if(manifestProcessHandler != null) {
                // The optional process handler sees all parsed documents of this instance at once,
                // before conversion starts.
                manifestProcessHandler.inlineXBRLParsed(instanceFile, ixDocs);
            }
        } catch(SAXException ex) {
            // Parse, copy and I/O failures while reading any Inline XBRL file are all reported as
            // the same fatal load error.
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE, ex.getMessage(), ex);
        } catch(TransformerException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE, ex.getMessage(), ex);
        } catch(IOException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE, ex.getMessage(), ex);
        }

        try {
            // A fresh handler per instance, so the fact-element map it builds covers only this
            // instance's documents.
            MyInlineXBRLDocumentResultHandler ixResultHandler = new MyInlineXBRLDocumentResultHandler();
            // The converter merges the Inline XBRL documents into target documents and calls the
            // result handler for each converted element. Only the first target document is loaded
            // as an instance below.
            InlineXBRLTargetDocumentList itdl = ixbrlProc.createDocumentWithMap(ixDocs, ixResultHandler);
            String instFilename = null;
            // The instance name is the preferred filename resolved against the first Inline XBRL
            // document. Without one, it is the first document's system id plus ".xbrl", resolved
            // against the manifest. Example: a first document at .../doc/a.htm with no preferred
            // name gives .../doc/a.htm.xbrl.
            if(instanceFile.getPreferredFilename() != null) {
                instFilename = URIUtils.toAbsoluteURIString(ixDocs[0].getSystemId(), instanceFile.getPreferredFilename());
            } else {
                instFilename = URIUtils.toAbsoluteURIString(manifestBaseURI, ixDocs[0].getSystemId()+".xbrl"); //$NON-NLS-1$
            }
            // The in-memory target document is given this name as its system id, which the XBRL
            // processor uses as the instance's location.
            DOMSource fragmentSrc = new DOMSource(itdl.getDocument(0), instFilename);
            Instance inst = xbrlProc.loadInstance(fragmentSrc);
            DimensionalInstance di = dimProc.createDimensionalInstance(inst);
            // Registers the dimensional instance, then its fact table. The table ties the source
            // DOM trees to the instance's facts through the map the result handler filled during
            // conversion.
            mfi.addInstance(di);

            // InlineFactTable の作成
            mfi.addInlineFactTable(new InlineFactTable(ixDocs, new ElementMapFactMap(di.getInstance(), ixDocs, ixResultHandler.getIXElementFactElementMap())));
        } catch(InlineXBRLException ex) {
            // Failures from each processor become fatal errors with that processor's spec code;
            // I/O and SAX failures during instance loading use the XBRL code.
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_INLINE_XBRL_SPEC, ex.getMessage(), ex);
        } catch(XBRLDimensionException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_DIMENSIONS_SPEC, ex.getMessage(), ex);
        } catch(XBRLProcessorException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_XBRL_SPEC, ex.getMessage(), ex);
        } catch(IOException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_XBRL_SPEC, ex.getMessage(), ex);
        } catch(SAXException ex) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_XBRL_SPEC, ex.getMessage(), ex);
        }
    }

    /**
     * マニフェストファイルに含まれる TOC Definition より、TOCInfo を解析します。
     * @param mfi 処理対象ManifestInfo
     * @throws ManifestProcessorException 解析時にエラーが発生した場合
     */
    private void analyzeTOCTree(ManifestInfoImpl mfi) throws ManifestProcessorException {
        // Caches one root TOCItem per DimensionalInstance, shared across TOC items and inserts.
        // The first TOC item that targets an instance decides which role's tree is cached for it,
        // and later items for that instance reuse that tree whatever their own role.
        Map instanceTOCItemMap = new HashMap(mfi.getInstanceFileCount());
        // The cast assumes the TOC definition of a ManifestInfoImpl is always a
        // TOCDefinitionInfoImpl, the type that collects the resulting SectionInfo entries.
        TOCDefinitionInfoImpl tdi = (TOCDefinitionInfoImpl)mfi.getTOCDefinition();
        int itemInfoCount = tdi.getItemCount();
        for(int i=0; i<itemInfoCount; i++) {
            TOCItemInfo itemInfo = tdi.getItem(i);

            // The target instance is found by the id given in the TOC item, among the instances
            // that loadInstances added.
            DimensionalInstance instance = mfi.getInstanceById(itemInfo.getTargetInstance().getId());

            TOCItem tocItem = (TOCItem)instanceTOCItemMap.get(instance);
            if(tocItem == null) {
                TaxonomySet instanceTaxonomySet = instance.getDimensionalTaxonomy().getTaxonomySet();
                tocItem = getRootTOCItem(instanceTaxonomySet, itemInfo);
                instanceTOCItemMap.put(instance, tocItem);
            }
            List sectionInfos = new ArrayList();
            // Builds this item's sections, with any inserts already spliced in, into a fresh list.
            createSectionInfos(mfi, tdi, instance, itemInfo, tocItem, instanceTOCItemMap, sectionInfos);
            int sectionInfoCount = sectionInfos.size();
            for(int j=0; j<sectionInfoCount; j++) {
                // Sections are appended in item order, so each TOC item's sections follow those of
                // every earlier item in the definition.
                tdi.addSectionInfo((SectionInfo)sectionInfos.get(j));
            }
        }
    }

    /**
     * マニフェストファイルに含まれる TOCItemInfo から createSectionInfoSub にデータを渡します。
     * @param mfi マニフェスト
     * @param tdi TOC定義
     * @param instance TOC定義のアイテムにより示される DimensionalInstance
     * @param itemInfo TOC定義アイテムの SectionInfo 群に対応する TOCItemInfo
     * @param tocItem TOC定義アイテムの SectionInfo 群に対応するルート TOCItem
     * @param instanceTOCItemMap DimensionalInstance-TOCRoot関連マップ
     * @param sectionInfos 結果格納する SectionInfo リスト
     * @throws ManifestProcessorException 処理時にエラーが発生した場合
     */
    private void createSectionInfos(
        ManifestInfoImpl mfi,
        TOCDefinitionInfoImpl tdi,
        DimensionalInstance instance,
        TOCItemInfo itemInfo,
        TOCItem tocItem,
        Map instanceTOCItemMap,
        List /*SectionInfoImpl*/sectionInfos) throws ManifestProcessorException {
        // 該当の指標に含まれる開始アイテムを取得
        if(itemInfo.getStartItem() != null) {
            // 開始アイテム指定がある
            TOCItem subTocItem = getTOCItemByQName(tocItem, itemInfo.getStartItem());
            // A start item narrows the tree to the subtree rooted at its first depth-first match.
            // When it is not found, an error is reported and the whole root tree is used instead.
            if(subTocItem != null) {
                tocItem = subTocItem;
            } else {
                reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE, ManifestMessageCreator.createMessage(2003, new String[] {itemInfo.getXLinkRole(), itemInfo.getStartItem().toString()})));
            }
        }
        // 該当の指標に含まれる終了アイテムを取得
        TOCItem endTOCItem = null;
        if(itemInfo.getEndItem() != null) {
            // The end item is searched within the tree chosen above, so with a start item it must
            // lie under it. If it is not found, an error is reported and the sections run
            // unbounded.
            endTOCItem = getTOCItemByQName(tocItem, itemInfo.getEndItem());
            if(endTOCItem == null) {
                // The message names the start item too when one was given, since the search was
                // limited to its subtree.
                if(itemInfo.getStartItem() != null) {
                    reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_ENDING_ELEMENT_NOT_DEFINED_UNDER_STARTING_ELEMENT, ManifestMessageCreator.createMessage(2004, new String[] {itemInfo.getXLinkRole(), itemInfo.getStartItem().toString(), itemInfo.getEndItem().toString()})));
                } else {
                    reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE, ManifestMessageCreator.createMessage(2003, new String[] {itemInfo.getXLinkRole(), itemInfo.getEndItem().toString()})));
                }
            }
        }
        // sectionInfo作成
        createSectionInfoSub(tdi, itemInfo, instance, tocItem, endTOCItem, 0, sectionInfos);

        // 指標内のinsertを追加
        int insertCount = itemInfo.getInsertCount();
        // Inserts are handled in manifest order only after this item's own sections exist, so each
        // insert can find its parent among them. A later insert can also target a section that an
        // earlier insert added.
        for(int i=0; i<insertCount; i++) {
            // insertInfo取得
            TOCInsertInfo insertInfo = itemInfo.getInsert(i);
            QName parentQName = insertInfo.getParentItem();

            // An insert without a parent item is skipped, with no report.
            if(parentQName != null) {
                TOCItemInfo subItemInfo = insertInfo.getInsertItem();

                // DimensionalInstance取得
                DimensionalInstance subInstance = mfi.getInstanceById(subItemInfo.getTargetInstance().getId());
                //  TOCRoot取得
                TOCItem subRootTocItem = (TOCItem)instanceTOCItemMap.get(subInstance);
                // Same per-instance root cache as in analyzeTOCTree, so an insert that targets an
                // already seen instance reuses that tree.
                if(subRootTocItem == null) {
                    TaxonomySet instanceTaxonomySet = subInstance.getDimensionalTaxonomy().getTaxonomySet();
                    subRootTocItem = getRootTOCItem(instanceTaxonomySet, subItemInfo);
                    instanceTOCItemMap.put(subInstance, subRootTocItem);
                }
                // insert対象のsectionInfo群取得
                List subSectionInfos = new ArrayList();
                // The recursion builds the inserted item's sections, including its own nested
                // inserts, before splicing them into this list.
                createSectionInfos(mfi, tdi, subInstance, subItemInfo, subRootTocItem, instanceTOCItemMap, subSectionInfos);
                // When the inserted item yields no sections, nothing is spliced and no error is
                // reported.
                if(subSectionInfos.isEmpty()) {
                    // ファイルに該当アイテムが存在しない場合、処理しない
                } else {
                    // insertItem設定
                    boolean inserted = false;
                    int sectionInfoCount = sectionInfos.size();
                    // Only the first section whose identifier element matches the parent QName
                    // receives the insert; the loop breaks after it.
                    for(int j=0; j<sectionInfoCount; j++) {
                        SectionInfoImpl parentSectionInfo = (SectionInfoImpl)sectionInfos.get(j);

                        ElementDecl decl = parentSectionInfo.getSectionItemDecl();
                        // The match compares local name and namespace URI of the section's element
                        // declaration.
                        if(decl.getName().equals(parentQName.getLocalName())
                            && decl.getNamespace().equals(parentQName.getNamespaceURI())) {
                            // 挿入対象を判定
                            int thisSectionItemsEndIdx = -1;
                            // Finds the end of the parent's subtree: the index just before the
                            // next section at the same or a shallower depth. Example: depths
                            // [0,1,2,1] with the parent at index 1 give an end index of 2. If no
                            // such section follows, the index stays -1 and inserted sections are
                            // appended at the list end.
                            for(int k=j+1; k<sectionInfoCount; k++) {
                                SectionInfo nextSectionInfo = (SectionInfo)sectionInfos.get(k);

                                if(nextSectionInfo.getDepth() <= parentSectionInfo.getDepth()) {
                                    // 自身と同じ階層以下のセクションにぶつかった場合
                                    thisSectionItemsEndIdx = k - 1;
                                    break;
                                }
                            }
                            // Counts the sections spliced so far, so later ones land after earlier
                            // ones and keep their own order.
                            int insertItemIdx = 0;

                            // 自分自身と子を削除して上位挿入するようなケース対処
                            boolean deleteOriginal = false;
                            int targetSubSectionStartIdx = 0;
                            // When the first inserted section has the same element as the parent,
                            // the two are merged. The parent absorbs that section's contents, the
                            // duplicate is skipped by starting at index 1, and every remaining
                            // section moves up one level.
                            if(isSameIdentifierItem(parentSectionInfo, (SectionInfoImpl)subSectionInfos.get(0))) {
                                // 先頭はまったく同じSection
                                deleteOriginal = true;
                                targetSubSectionStartIdx = 1;

                                SectionInfoImpl firstSectionInfo = (SectionInfoImpl)subSectionInfos.get(0);
                                // 子内容のSection追加
                                int subSectionContentCount = firstSectionInfo.getContentCount();
                                for(int z=0; z<subSectionContentCount; z++) {
                                    parentSectionInfo.addContent(firstSectionInfo.getContent(z));
                                }
                            } else {
                                deleteOriginal = false;
                            }
                            int subSectionInfoCount = subSectionInfos.size();
                            // 以降、SectionInfoを追加
                            for(int k=targetSubSectionStartIdx; k<subSectionInfoCount; k++) {
                                SectionInfoImpl subSectionInfo = (SectionInfoImpl)subSectionInfos.get(k);
                                // Without a start item, the inserted sections come from the whole
                                // root tree. Its depth-0 root is left out, and depth d becomes d
                                // plus the parent's depth, minus one when merged. Example: parent
                                // at depth 2, inserted section at depth 1, not merged, gives depth
                                // 3, which places it as the parent's child.
                                if(subItemInfo.getStartItem() == null) {
                                    if(subSectionInfo.getDepth() > 0) {
                                        subSectionInfo.setDepth(subSectionInfo.getDepth()+parentSectionInfo.getDepth()+(deleteOriginal?-1:0));

                                        if(thisSectionItemsEndIdx == -1) {
                                            sectionInfos.add(subSectionInfo);
                                        } else {
                                            // Splice position after the parent's subtree. Example:
                                            // end index 2 puts the first inserted section at 3 and
                                            // the next at 4. The setDepth calls change the
                                            // inserted SectionInfo objects themselves.
                                            sectionInfos.add(thisSectionItemsEndIdx+insertItemIdx+1, subSectionInfo);
                                            insertItemIdx++;
                                        }
                                    } else {
                                        // Depthが0の場合は追加しない
                                    }
                                } else {
                                    // 開始アイテム指定がある場合、Depth+1
                                    subSectionInfo.setDepth(subSectionInfo.getDepth()+parentSectionInfo.getDepth()+1+(deleteOriginal?-1:0));

                                    // With a start item the inserted root is kept, so every
                                    // section moves one level deeper. Example: parent at depth 2
                                    // and inserted depths 0 and 1 give 3 and 4; when merged, the
                                    // skipped first one drops out and depth 1 becomes 3.
                                    if(thisSectionItemsEndIdx == -1) {
                                        sectionInfos.add(subSectionInfo);
                                    } else {
                                        sectionInfos.add(thisSectionItemsEndIdx+insertItemIdx+1, subSectionInfo);
                                        insertItemIdx++;
                                    }
                                }
                            }

                            // The parent loop stops here, so the stale sectionInfoCount is never
                            // used after the list has grown.
                            inserted = true;
                            break;
                        }
                    }
                    // When no section matched the parent QName, the error names the parent and the
                    // inserted sections are discarded.
                    if(!inserted) {
                        // 挿入部分未検出
                        reportError(new ManifestProcessorException(ManifestProcessorException.ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE, ManifestMessageCreator.createMessage(2003, new String[] {itemInfo.getXLinkRole(), parentQName.toString()})));
                    }
                }
            }
        }
    }

    /**
     * Two sections count as the same when their element declarations share namespace and local
     * name; their depth and instance are not compared.
     */
    private boolean isSameIdentifierItem(SectionInfo sectionInfo1, SectionInfo sectionInfo2) {
        ElementDecl sectionItemDecl1 = sectionInfo1.getSectionItemDecl();
        ElementDecl sectionItemDecl2 = sectionInfo2.getSectionItemDecl();

        return (sectionItemDecl1.getNamespace().equals(sectionItemDecl2.getNamespace()) && sectionItemDecl1.getName().equals(sectionItemDecl2.getName()));
    }

    /**
     * TOCItemInfoより SectionInfo群を作成します。
     * @param tdi 対象TOC定義
     * @param itemInfo 対象TOCItemInfo
     * @param instance SectionInfo格納対象のDimensionalInstance
     * @param item TOCItem
     * @param endItem 最終TOCItem
     * @param depth TOCItemの深さ
     * @param sectionList SectionInfo格納先リスト
     * @throws ManifestProcessorException エラーが発生した場合
     */
    private void createSectionInfoSub(
        TOCDefinitionInfoImpl tdi,
        TOCItemInfo itemInfo,
        DimensionalInstance instance,
        TOCItem item,
        TOCItem endItem,
        int depth,
        List /*SectionInfoImpl*/sectionList) throws ManifestProcessorException {

        // Emits one section for this identifier item, then recurses depth-first into its
        // identifier children, so the list is in pre-order with depth counting from the starting
        // item at 0.
        SectionInfoImpl sectionInfo = new SectionInfoImpl();
        sectionInfo.setDepth(depth);
        sectionInfo.setDimensionalInstance(instance);
        sectionInfo.setTOCItem(item);
        // Uses the standard label in the current language as the title; when there is none, the
        // title is left unset.
        Label standardLabel = item.getElementDecl().getStandardLabel(getLanguage());
        if(standardLabel != null) {
            sectionInfo.setSectionTitle(standardLabel.getLabelElementsAsString());
        }

        // コンテンツの追加
        int childCount = item.getChildCount();
        // Children that are not identifier items become content trees of this section. Identifier
        // children become sections of their own in the second loop below.
        for(int i=0; i<childCount; i++) {
            TOCItem child = item.getChild(i);
            if(!ManifestUtils.isIdentifierItem(child.getElementDecl())) {
                sectionInfo.addContent(createSectionContent(instance, child));
            }
        }

        // detail role をコンテンツとして追加
        ElementDecl decl = item.getElementDecl();
        List detailRoles = new ArrayList(5);
        // Detail roles found for this identifier element under the item's role are sorted so they
        // are added as content in a stable order, after the element contents.
        ManifestUtils.getDetailXLinkRolesByIdentifierItem(itemInfo.getXLinkRole(), decl, detailRoles);
        if(!detailRoles.isEmpty()) {
            Collections.sort(detailRoles);
            int detailRoleCount = detailRoles.size();
            for(int i=0; i<detailRoleCount; i++) {
                sectionInfo.addContent(new SectionContentInfoImpl(instance, (String)detailRoles.get(i)));
            }
        }

        // SectionInfo追加
        sectionList.add(sectionInfo);

        // 終点に達した場合は処理しない
        if(endItem != null) {
            // Compared by identity: the end item still gets its own section, but none of its
            // identifier descendants do.
            if(item == endItem) {
                return;
            }
        }

        childCount = item.getChildCount();
        for(int i=0; i<childCount; i++) {
            TOCItem child = item.getChild(i);
            if(ManifestUtils.isIdentifierItem(child.getElementDecl())) {
                // The break ends only this level's loop, once the end item's subtree is done. The
                // caller's loop then continues with the later siblings of this item.
                createSectionInfoSub(tdi, itemInfo, instance, child, endItem, depth+1, sectionList);
                // 終点に達した場合は処理しない
                if(endItem != null) {
                    if(child == endItem) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * SectionContent情報を作成します。
     * @param instance DimensionalInstance
     * @param item 対象TOCItem
     * @return SectionContentInfo
     */
    private SectionContentInfoImpl createSectionContent(DimensionalInstance instance, TOCItem item) {
        // Builds a content tree by recursion, leaving out identifier items together with
        // everything beneath them.
        ElementDecl decl = item.getElementDecl();

        // Identifier Itemはコンテンツとして扱わないため null
        if(ManifestUtils.isIdentifierItem(decl)) {
            return null;
        }

        SectionContentInfoImpl contentInfo = new SectionContentInfoImpl(instance, decl);

        int childCount = item.getChildCount();
        for(int i=0; i<childCount; i++) {
            SectionContentInfoImpl childContent = createSectionContent(instance, item.getChild(i));
            if(childContent != null) {
                contentInfo.addContent(childContent);
            }
        }
        return contentInfo;
    }

    /**
     * 指定されたQName要素を宣言として持つTOCItemを、childItemsを含むTOCItemツリーから取得します。
     * @param tocItem 処理する TOCItem
     * @param qname 取得するTOCItemの要素名
     * @return 指定された名前を持つ TOCItem
     */
    private TOCItem getTOCItemByQName(TOCItem tocItem, QName qname) {
        // Depth-first pre-order search, matching namespace and local name. The first match wins,
        // and null means no item in the tree has that name.
        ElementDecl decl = tocItem.getElementDecl();
        String localName = decl.getName();
        String ns = decl.getNamespace();

        // 名前一致を確認
        if(localName.equals(qname.getLocalName())
            && ns.equals(qname.getNamespaceURI())) {
            return tocItem;
        } else {
            // 名前が一致しない場合は、childItem をチェック
            int childCount = tocItem.getChildCount();
            for(int i=0; i<childCount; i++) {
                TOCItem child = tocItem.getChild(i);
                TOCItem got = getTOCItemByQName(child, qname);
                if(got != null) {
                    return got;
                }
            }
        }

        return null;
    }

    /**
     * デフォルトのTOCInformationを取得します。
     * @param taxonomySet TaxonomySet
     * @param tocItemInfo 対象TOCItemInfo
     * @return TOCInformation
     */
    private TOCInformation getTOCInformation(TaxonomySet taxonomySet, TOCItemInfo tocItemInfo) {
        // Without an explicit role on the TOC item, the taxonomy's TOC role is used. Only one role
        // is ever collected, and sorting keeps a fixed order.
        TOCInformation tocInfo = new TOCInformation();

        String role = tocItemInfo.getXLinkRole();

        // 対象のロールタイプを設定
        List roles = new ArrayList(); // List<String>
        if(role == null) {
            // ロールタイプ指定がなければ、TOC用ロールタイプを設定
            role = ManifestUtils.getTOCXLinkRole(taxonomySet);
            roles.add(role);
        } else {
            roles.add(role);
        }
        Collections.sort(roles); // 順序は常に同じにする。

        // TOCDefinition取得
        Set visitedElementDeclSet = new HashSet();
        int size = roles.size();
        for(int i=0; i<size; i++) {
            // TOCDefinition取得
            TOCDefinition tocDef = createTOCDefinition(taxonomySet, (String)roles.get(i), visitedElementDeclSet);
            if(tocDef != null) {
                tocInfo.addTOCDefinition(tocDef);
            }

        }

        return tocInfo;
    }

    /**
     * TOCDefinitionを作成します。
     * @param taxonomySet 作成対象となるTaxonomySet
     * @param xLinkRole ルートTOCItemを作成するためのxLinkRole
     * @param visitedElementDeclSet すでに訪れたElementDecl
     * @return TOCDefinition
     */
    private TOCDefinition createTOCDefinition(TaxonomySet taxonomySet, String xLinkRole, Set /*<ElementDecl>*/visitedElementDeclSet) {
        // ルートのアイテムを取得
        TOCDefinition tocDef = new TOCDefinition();
        tocDef.setXLinkRole(xLinkRole);

        // Looks up the root parent-child relationship links for this role; if there are none,
        // there is no tree for the role.
        LinkList rootLinks = taxonomySet.getRootRelationLinks((short) 1, xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child"); //$NON-NLS-1$
        if(rootLinks.size() == 0) {
            return null;
        }
        // Only the first root link becomes the tree; any other roots in the role are left out.
        tocDef.setRootTOCItem(createTOCItem(taxonomySet, xLinkRole, (RelationLink)rootLinks.get(0), visitedElementDeclSet));
        return tocDef;
    }

    /**
     * TOCItemを作成します。
     * @param taxonomySet 作成対象となるTaxonomySet
     * @param xLinkRole childItemを取得するためのxLinkRole
     * @param link 作成対象となるRelationLink
     * @param visitedElementDeclSet すでに訪れたElementDecl
     * @return TOCItem
     */
    private TOCItem createTOCItem(TaxonomySet taxonomySet, String xLinkRole, RelationLink link, Set /*<ElementDecl>*/visitedElementDeclSet) {
        // The link's anchor declaration becomes this node. Its children come from parent-child
        // arcs in the same role, after resolution and ordering by the relationship filter, and are
        // built by recursion.
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        TOCItem tocItem = createTOCItemSub(taxonomySet, anchor, visitedElementDeclSet);

        // childItemsの追加
        LinkModelList childModels = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child"); //$NON-NLS-1$
        int size = childModels.size();
        for(int i=0; i<size; i++) {
            // Each child link is built recursively and linked both ways, through addChild and
            // setParent.
            TOCItem childItem = createTOCItem(taxonomySet, xLinkRole, ((RelationLinkModel)childModels.get(i)).getChildRelationLink(), visitedElementDeclSet);
            if(childItem != null) {
                tocItem.addChild(childItem);
                childItem.setParent(tocItem);
            }
        }

        return tocItem;
    }

    /**
     * TOCItemを作成します。
     * @param taxonomySet 作成対象となる TaxonomySet
     * @param decl 作成対象となる ElementDecl
     * @param visitedElementDeclSet 既にTOCItemがつくられたElementDeclの集合
     * @return TOCItem
     */
    private TOCItem createTOCItemSub(TaxonomySet taxonomySet, ElementDecl decl, Set /*<ElementDecl>*/visitedElementDeclSet) {
        // Records the declaration in the set shared by the whole build, then returns a node that
        // holds only the declaration; createTOCItem attaches its children.
        visitedElementDeclSet.add(decl);
        TOCItem tocItem = new TOCItem();
        tocItem.setElementDecl(decl);

        return tocItem;
    }

    /**
     * 指標のルートTOCItemを取得します。
     * @param taxonomySet TaxonomySet
     * @param tocItemInfo 対象TOCItemInfo
     * @return TOCRoot用TOCItem
     * @throws ManifestProcessorException ルートのTOCItemが取得できない場合
     */
    private TOCItem getRootTOCItem(TaxonomySet taxonomySet, TOCItemInfo tocItemInfo) throws ManifestProcessorException {
        TOCInformation tocInfo = getTOCInformation(taxonomySet, tocItemInfo);
        // No tree for the role is fatal, since there is nothing to build sections from; the
        // message names the role from the TOC item.
        if(tocInfo.getTOCDefinitionCount() == 0) {
            throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_TOC_TREE_NOT_DEFINED, ManifestMessageCreator.createMessage(3003, new String[] { tocItemInfo.getXLinkRole()}));
        } else {
            // The first definition's root is used; a null root is treated the same as a missing
            // tree.
            TOCItem rootTOCItem = tocInfo.getTOCDefinition(0).getRootTOCItem();
            if(rootTOCItem == null) {
                throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_TOC_TREE_NOT_DEFINED, ManifestMessageCreator.createMessage(3003, new String[] { tocItemInfo.getXLinkRole()}));
            }
            return rootTOCItem;
        }
    }

    /**
     * 指定されたメッセージをエラーハンドラに報告します。
     * ないよう処理で例外が発生した場合には、
     * ManifestProcessorException に wrap して throw します。
     * @param msg メッセージ
     * @throws ManifestProcessorException エラーハンドラの処理に対して例外が発生した場合
     */
    private void reportMessage(String msg) throws ManifestProcessorException {
        // Unlike reportFatalError, a handler failure here is thrown, so it stops the operation in
        // progress.
        if(errorHandler != null) {
            try {
                errorHandler.message(msg);
            } catch(Throwable t) {
                throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM, ManifestMessageCreator.createMessage(3200) + " : " + t.getMessage(), t); //$NON-NLS-1$
            }
        }
    }

    /**
     * 指定された警告をエラーハンドラに報告します。
     * ないよう処理で例外が発生した場合には、
     * ManifestProcessorException に wrap して throw します。
     * @param ex 報告される ManifestProcessorException
     * @throws ManifestProcessorException エラーハンドラの処理に対して例外が発生した場合
     */
    private void reportWarning(ManifestProcessorException ex) throws ManifestProcessorException {
        // Warnings do not stop processing; only a failing handler turns into an exception here.
        if(errorHandler != null) {
            try {
                errorHandler.warning(ex);
            } catch(Throwable t) {
                throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM, ManifestMessageCreator.createMessage(3200) + " : " + t.getMessage(), t); //$NON-NLS-1$
            }
        }
    }

    /**
     * 指定されたエラーをエラーハンドラに報告します。
     * ないよう処理で例外が発生した場合には、
     * ManifestProcessorException に wrap して throw します。
     * @param ex 報告される ManifestProcessorException
     * @throws ManifestProcessorException エラーハンドラの処理に対して例外が発生した場合
     */
    private void reportError(ManifestProcessorException ex) throws ManifestProcessorException {
        // Reported errors do not stop processing by themselves. For example, createSectionInfos
        // continues with the whole tree after reporting an unknown start item.
        if(errorHandler != null) {
            try {
                errorHandler.error(ex);
            } catch(Throwable t) {
                throw new ManifestProcessorException(ManifestProcessorException.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM, ManifestMessageCreator.createMessage(3200) + " : " + t.getMessage(), t); //$NON-NLS-1$
            }
        }
    }

    /**
     * 指定された致命的エラーをエラーハンドラに報告します。
     * ハンドラ内で発生した例外は無視されます。
     * @param ex 報告される ManifestProcessorException
     */
    private void reportFatalError(ManifestProcessorException ex) {
        // Handler failures are dropped, so the exception that the caller rethrows after this
        // report stays the original one.
        if(errorHandler != null) {
            try {
                errorHandler.fatalError(ex);
            } catch(Throwable t) {
            }
        }
    }

    /**
     * 与えられたSourceのコンテンツをDOMSourceにコピーします
     * @param src 対象のSource
     * @return DOMSource
     */
    private DOMSource getDOMSource(Source src) throws TransformerException, SAXException, IOException {
        // An existing DOMSource is returned as is. A StreamSource is parsed with the shared
        // builder, passing on its byte stream, reader, public id and system id. When the stream
        // and reader are both unset, the parser opens the system id itself. Any other source is
        // copied into a new document by the shared identity transformer.
        if(src instanceof DOMSource) {
            return (DOMSource)src;
        } else {
            String systemId = src.getSystemId();
            final Document domDoc;
            if(src instanceof StreamSource) {
                StreamSource ss = (StreamSource)src;
                InputSource is = new InputSource();
                is.setByteStream(ss.getInputStream());
                is.setCharacterStream(ss.getReader());
                is.setPublicId(ss.getPublicId());
                is.setSystemId(systemId);
                domDoc = documentBuilder.parse(is);
            } else {
                // External SAXSource Case etc.
                domDoc = documentBuilder.newDocument();
                // The result carries the system id, so the copied document keeps the location of
                // its source.
                DOMResult result = new DOMResult(domDoc, systemId);
                transformer.transform(src, result);
            }
            // Keeps the original system id on the DOMSource; loadInstance uses it as the base for
            // the instance filename.
            return new DOMSource(domDoc, systemId);
        }
    }

    /**
     * Inline XBRL Document の変換に関して発生するイベントを処理するハンドラ
     */
    private class MyInlineXBRLDocumentResultHandler implements InlineXBRLDocumentResultHandler {
        /**
         * Each callback first passes to the map creator, which builds the element-to-fact map, and
         * then forwards to the user's result handler if one is set. The user handler field is read
         * on every call, so a handler set during processing is used from that point on.
         */
        private IXElementFactElementMapCreator delegate = new IXElementFactElementMapCreator();

        /**
         * The map creator always receives the event before the optional user handler sees it.
         */
        public void arcroleRef(Element srcArcroleRefElement, Element conArcroleRefElement) {
            delegate.arcroleRef(srcArcroleRefElement, conArcroleRefElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.arcroleRef(srcArcroleRefElement, conArcroleRefElement);
            }
        }

        public void context(Element srcContextElement, Element conContextElement) {
            delegate.context(srcContextElement, conContextElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.context(srcContextElement, conContextElement);
            }
        }

        /**
         * Footnote events carry both fact elements and their footnote arrays, passed to each
         * receiver unchanged.
         */
        public void factsWithFootnote(Element factElement1, Element[] footnoteElements1, Element factElement2, Element[] footnoteElements2) {
            delegate.factsWithFootnote(factElement1, footnoteElements1, factElement2, footnoteElements2);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.factsWithFootnote(factElement1, footnoteElements1, factElement2, footnoteElements2);
            }
        }

        public void fraction(Element srcFractionElement, Element conFractionElement) {
            delegate.fraction(srcFractionElement, conFractionElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.fraction(srcFractionElement, conFractionElement);
            }
        }

        public void linkbaseRef(Element srcLinkbaseRefElement, Element conLinkbaseRefElement) {
            delegate.linkbaseRef(srcLinkbaseRefElement, conLinkbaseRefElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.linkbaseRef(srcLinkbaseRefElement, conLinkbaseRefElement);
            }
        }

        /**
         * Numeric facts follow the same order as every other event: map creator first, then the
         * user handler.
         */
        public void nonFraction(Element srcNonFractionElement, Element conNonFractionElement) {
            delegate.nonFraction(srcNonFractionElement, conNonFractionElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.nonFraction(srcNonFractionElement, conNonFractionElement);
            }
        }

        public void nonNumeric(Element srcNonNumericElement, Element conNonNumericElement) {
            delegate.nonNumeric(srcNonNumericElement, conNonNumericElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.nonNumeric(srcNonNumericElement, conNonNumericElement);
            }
        }

        public void roleRef(Element srcRoleRefElement, Element conRoleRefElement) {
            delegate.roleRef(srcRoleRefElement, conRoleRefElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.roleRef(srcRoleRefElement, conRoleRefElement);
            }
        }

        public void schemaRef(Element srcSchemaRefElement, Element conSchemaRefElement) {
            delegate.schemaRef(srcSchemaRefElement, conSchemaRefElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.schemaRef(srcSchemaRefElement, conSchemaRefElement);
            }
        }

        public void tuple(Element srcTupleElement, Element conTupleElement) {
            delegate.tuple(srcTupleElement, conTupleElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.tuple(srcTupleElement, conTupleElement);
            }
        }

        public void unit(Element srcUnitElement, Element conUnitElement) {
            delegate.unit(srcUnitElement, conUnitElement);
            if(inlineXBRLDocumentResultHandler != null) {
                inlineXBRLDocumentResultHandler.unit(srcUnitElement, conUnitElement);
            }
        }

        /**
         * 変換後DOMTreeの IXElement と指標のコンセプトファクトの
         * 関連付けを行うマップを返します。
         * @return IXElementFactElementMap
         */
        public Map getIXElementFactElementMap() {
            // Returns the map built during createDocumentWithMap; loadInstance reads it only after
            // conversion has finished.
            return delegate.getIXElementFactElementMap();
        }
    }

    /**
     * Default handler: writes each report to standard error, prefixed with its severity. Messages,
     * warnings and errors never stop processing through it.
     */
    private static class ConsoleErrorHandler implements ManifestErrorHandler {
        public void error(ManifestProcessorException ex) {
            System.err.println("[ERROR] " + ex.getMessage()); //$NON-NLS-1$
        }

        public void fatalError(ManifestProcessorException ex) {
            System.err.println("[FATAL ERROR] " + ex.getMessage()); //$NON-NLS-1$
        }

        public void message(String message) {
            System.err.println("[MESSAGE] " + message); //$NON-NLS-1$
        }

        public void warning(ManifestProcessorException ex) {
            System.err.println("[WARNING] " + ex.getMessage()); //$NON-NLS-1$
        }

    }
}
