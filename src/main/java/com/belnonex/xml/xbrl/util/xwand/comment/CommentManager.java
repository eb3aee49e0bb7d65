/*
 * Creates, loads, saves and imports comment documents, storing each one as an XBRL instance of a
 * bundled comment taxonomy. newCommentDocument builds an empty document and copies in namespace
 * prefixes from the documents of the target XBRL objects. Loading parses an instance with a lazily
 * built XBRLProcessor and hands it to a fresh CommentProcessor; saving runs the conversion the
 * other way. One error-handler wrapper is shared by the processor, the pointer resolver and every
 * CommentProcessor, and results are passed on to all registered result handlers.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

import com.belnonex.xml.xbrl.util.xwand.comment.impl.CommentConstants;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.CommentDocumentImpl;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.CommentErrorHandlerWrapper;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.CommentProcessor;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.files.CommentFiles;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.XBRLPointerResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * コメント文書の作成・読み込み・保存・取込みを行うクラスです。
 * <p>
 * コメント文書は、コメントタクソノミ (http://xbrl.belnonex.com/xwand/support/comments.xsd、
 * CommentFiles が同梱のファイルを提供) に基づく XBRL インスタンスとして保存します。
 * コメントのポインタは XBRLPointerResolver で構成要素と相互に変換します。
 * </p>
 */
public class CommentManager {

    /**
     * System ID passed, together with the comment namespace, to CommentFiles.getSchemaSource when
     * the taxonomy is first loaded.
     */
    private static final String COMMENT_SCHEMA = "http://xbrl.belnonex.com/xwand/support/comments.xsd";

    // エラーハンドラ (未設定の場合はデフォルトのハンドラに委譲)
    private CommentErrorHandlerWrapper errorHandler = new CommentErrorHandlerWrapper();

    /**
     * A single resolver serves both resolveComponent and every CommentProcessor, and it reports
     * through the shared error-handler wrapper.
     */
    private XBRLPointerResolver componentResolver = new XBRLPointerResolver();

    /**
     * Holds CommentResultHandler objects; each result is delivered over an array copy, so adding
     * or removing handlers during a callback does not change who receives that result.
     */
    private List resultHandlers = new ArrayList();

    // 初めて必要になったときに作成
    private XBRLProcessor processor;

    /**
     * Loaded once on first use by getCommentTaxonomySet, then reused by every new document, load
     * and save.
     */
    private TaxonomySet commentTaxonomySet;

    public CommentManager() {
        // The resolver gets the wrapper rather than a user handler, so later setErrorHandler calls
        // reach it without rewiring.
        componentResolver.setErrorHandler(errorHandler);
    }

    /**
     * エラーハンドラを設定します。null の場合はデフォルトのハンドラを使います。
     */
    public void setErrorHandler(CommentErrorHandler errorHandler) {
        // Only the handler inside the shared wrapper is replaced, so the processor, the resolver
        // and any processors already built all report to the new handler.
        this.errorHandler.setErrorHandler(errorHandler);
    }

    public void addResultHandler(CommentResultHandler handler) {
        // Duplicates are kept, so a handler added twice is called twice for each result; remove
        // drops only the first equal entry.
        resultHandlers.add(handler);
    }

    public void removeResultHandler(CommentResultHandler handler) {
        resultHandlers.remove(handler);
    }

    /**
     * 空のコメント文書を作成します。
     * @param xbrlObjects コメントを付ける対象の XBRL オブジェクト (TaxonomySet、Instance)
     * @exception IllegalStateException コメントタクソノミを読み込めない場合
     */
    public CommentDocument newCommentDocument(Object[] xbrlObjects) {
        // Getting the taxonomy set here may trigger its first load, which can throw
        // IllegalStateException.
        CommentDocument commentDocument =
            new CommentDocumentImpl(getCommentTaxonomySet(), xbrlObjects);
        // ポインタ中の修飾名に使う接頭辞として、対象の文書の名前空間宣言を登録する
        // (同じ名前空間URI・接頭辞が既にあれば先のものを残す)
        for (int i = 0; i < xbrlObjects.length; i++) {
            XBRLDocumentList docs = XBRLUtils.getAllDocuments(xbrlObjects[i]);
            for (int j = 0, n = docs.size(); j < n; j++) {
                XBRLDocument doc = docs.get(j);
                Enumeration nsURIs = doc.getNamespaceURIs();
                while (nsURIs.hasMoreElements()) {
                    String nsURI = (String) nsURIs.nextElement();
                    String prefix = doc.getNamespacePrefix(nsURI);
                    // Null or empty prefixes are skipped, and so is any URI already mapped or any
                    // prefix already bound. Example: the first document maps prefix a to URI X; a
                    // later mapping of a to Y is skipped because a is taken, and a mapping of b to
                    // X is skipped because X is already mapped.
                    if (prefix != null && prefix.length() > 0
                        && commentDocument.getNamespacePrefix(nsURI) == null
                        && commentDocument.getNamespaceURI(prefix) == null)
                        commentDocument.putNamespacePrefix(nsURI, prefix);
                }
            }
        }
        return commentDocument;
    }

    /**
     * コメント文書を読み込みます。
     * @param xbrlObjects コメントを付ける対象の XBRL オブジェクト
     * @param source コメント文書 (XBRL インスタンス)
     */
    public CommentDocument loadCommentDocument(Object[] xbrlObjects, Source source)
        throws CommentManagerException {
        // The empty document comes from newCommentDocument, so it already holds the target's
        // namespace prefixes when CommentProcessor fills it.
        CommentDocument commentDocument = newCommentDocument(xbrlObjects);
        Instance instance;
        try {
            // Any failure while loading, checked or unchecked, is reported to the error handler as
            // fatal and then thrown as a CommentManagerException.
            instance = getProcessor().loadInstance(getCommentTaxonomySet(), source);
        }
        catch (Exception ex) {
            throw raiseFatalError(ex);
        }
        return createCommentProcessor().process(commentDocument, instance);
    }

    /**
     * コメント文書を XBRL インスタンスとして書き出します。
     */
    public void saveCommentDocument(CommentDocument commentDocument, Result result)
        throws CommentManagerException {
        try {
            // A new instance of the comment taxonomy is filled from the document first, and only
            // then written to the result.
            Instance instance = getProcessor().newInstance(getCommentTaxonomySet());
            createCommentProcessor().process(instance, commentDocument);
            getProcessor().saveInstance(instance, result);
        }
        catch (CommentManagerException ex) {
            // A CommentManagerException from the conversion is rethrown unchanged instead of being
            // wrapped and passed to raiseFatalError.
            throw ex;
        }
        catch (Exception ex) {
            throw raiseFatalError(ex);
        }
    }

    /**
     * コメント文書を読み込み、そのコメントを指定のコメント文書に取り込みます。取込み結果は
     * 登録された結果ハンドラに ImportCommentResultInfo として渡されます。
     */
    public void importCommentDocument(CommentDocument commentDocument, Source source)
        throws CommentManagerException {
        // The source is loaded over the destination's own XBRL objects, so both documents are
        // built over the same target objects.
        CommentDocument sourceDocument =
            loadCommentDocument(commentDocument.getXbrlObjects(), source);
        createCommentProcessor().importCommentDocument(commentDocument, sourceDocument);
    }

    /**
     * ポインタ文字列が指し示す構成要素を返します。
     * @return 構成要素。解決できない場合は null
     */
    public Object resolveComponent(Object[] sources, String pointer, NamespaceTable namespaceTable)
        throws CommentManagerException {
        return componentResolver.resolveComponent(sources, pointer, namespaceTable);
    }

    private CommentProcessor createCommentProcessor() {
        // A new processor is made for each operation, wired to the shared wrapper and resolver;
        // only the result-handler adapter is built fresh.
        CommentProcessor commentProcessor = new CommentProcessor();
        commentProcessor.setErrorHandler(errorHandler);
        commentProcessor.setComponentResolver(componentResolver);
        commentProcessor.setResultHandler(new CommentResultHandler() {
            public void result(CommentResultInfo info) {
                // 登録されたすべての結果ハンドラに渡す
                Object[] handlers = resultHandlers.toArray();
                // An exception thrown by one handler stops delivery to the handlers after it.
                for (int i = 0; i < handlers.length; i++)
                    ((CommentResultHandler) handlers[i]).result(info);
            }
        });
        return commentProcessor;
    }

    /**
     * Being synchronized, concurrent first calls build only one processor; later calls return the
     * cached one.
     */
    private synchronized XBRLProcessor getProcessor() {
        if (processor == null) {
            XBRLProcessor p = new XBRLProcessor();
            p.setErrorHandler(errorHandler);
            // コメントタクソノミのファイルは同梱のものを使う
            p.setEntityResolver(new XBRLEntityResolver() {
                public Source resolveInputEntity(String resourcePath, String systemId) {
                    // Input entities come from the bundled comment files through
                    // CommentFiles.getSchemaSource.
                    return CommentFiles.getSchemaSource(resourcePath, systemId);
                }

                public Result resolveOutputEntity(String resourcePath, String systemId) {
                    return null;
                }
            });
            processor = p;
        }
        return processor;
    }

    /**
     * This getter calls getProcessor while holding the same lock, which works because Java
     * monitors are reentrant.
     */
    private synchronized TaxonomySet getCommentTaxonomySet() {
        if (commentTaxonomySet == null) {
            try {
                commentTaxonomySet = getProcessor().loadTaxonomySet(
                    CommentFiles.getSchemaSource(CommentConstants.COMMENT_NAMESPACE_URI, COMMENT_SCHEMA));
            }
            catch (RuntimeException ex) {
                // Unchecked exceptions pass through unchanged. A checked one is wrapped in
                // IllegalStateException with its message and cause, and because the field stays
                // null, the next call tries the load again.
                throw ex;
            }
            catch (Exception ex) {
                IllegalStateException ise = new IllegalStateException(ex.getMessage());
                ise.initCause(ex);
                throw ise;
            }
        }
        return commentTaxonomySet;
    }

    /**
     * Reports the exception as fatal and returns it, so callers can write throw
     * raiseFatalError(ex); if the handler throws, that exception propagates instead.
     */
    private CommentManagerException raiseFatalError(Exception cause) throws CommentManagerException {
        CommentManagerException ex = new CommentManagerException(cause);
        errorHandler.fatalError(ex);
        return ex;
    }
}
