/*
 * Defines the exception for Taxonomy Package errors and the error codes it carries. Each code
 * constant is a TaxPackProcessorExceptionCodeSpec in one fixed namespace with prefix "tpe". Its
 * expanded name is the key for two lookups: the message resource read by getDescription_int and
 * the spec text read by TaxPackSpecDescriptionImpl.createSpecDescriptions. The coded constructor
 * fills the description and spec descriptions from these, while the wrapping constructor copies
 * the location of an XBRLProcessorException. getMessage_int then joins description, location and
 * component paths into one line.
 */
package com.belnonex.xml.xbrl.taxpack.processor;

import com.belnonex.xml.xbrl.taxpack.mes.TaxPackProcessorResource;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.TaxPackUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Taxonomy Package Processorの発行するテクノロジ標準エラーの定義です。
 */
public class TaxPackProcessorException extends ExternalXBRLValidatorException {
    private static final long serialVersionUID = 4587934551013421042L;
    
    /**
     * Only the local name differs between these constants; a new code needs a message entry under
     * its expanded name, and a spec entry if spec descriptions are wanted, because
     * createSpecDescriptions returns an empty array when its lookup throws.
     */
    public static final TaxPackProcessorExceptionCode ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT
        = new TaxPackProcessorExceptionCodeSpec("duplicateLanguagesForElement");
    public static final TaxPackProcessorExceptionCode ERROR_INVALID_ARCHIVE_FORMAT
        = new TaxPackProcessorExceptionCodeSpec("invalidArchiveFormat");
    public static final TaxPackProcessorExceptionCode ERROR_INVALID_CATALOG_FILE
        = new TaxPackProcessorExceptionCodeSpec("invalidCatalogFile");
    public static final TaxPackProcessorExceptionCode ERROR_INVALID_DIRECTORY_STRUCTURE
        = new TaxPackProcessorExceptionCodeSpec("invalidDirectoryStructure");
    public static final TaxPackProcessorExceptionCode ERROR_INVALID_META_DATA_FILE
        = new TaxPackProcessorExceptionCodeSpec("invalidMetaDataFile");
    public static final TaxPackProcessorExceptionCode ERROR_METADATA_DIRECTORY_NOT_FOUND
        = new TaxPackProcessorExceptionCodeSpec("metadataDirectoryNotFound");
    public static final TaxPackProcessorExceptionCode ERROR_METADATA_FILE_NOT_FOUND
        = new TaxPackProcessorExceptionCodeSpec("metadataFileNotFound");
    public static final TaxPackProcessorExceptionCode ERROR_MISSING_LANGUAGE_ATTRIBUTE
        = new TaxPackProcessorExceptionCodeSpec("missingLanguageAttribute");
    public static final TaxPackProcessorExceptionCode ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING
        = new TaxPackProcessorExceptionCodeSpec("multipleRewriteURIsForStartString");

    /**
     * The resource class name is read during class initialization. If the class is absent,
     * loading this exception class fails with NoClassDefFoundError.
     */
    private static final MessageCreator mesCreator = new MessageCreator(TaxPackProcessorResource.class.getName());

    /**
     * 上位モジュールからのエラーをラップします。
     * @param cause 原因となる例外
     */
    public TaxPackProcessorException(XBRLProcessorException cause) {
        // The cause is passed both as the wrapped throwable and as the only element of the object
        // array, and its public id, system id, line and column are copied so getMessage_int prints
        // the location the cause reported.
        super(cause
                , new Object[] { cause }
                , cause.getPublicId()
                , cause.getSystemId()
                , cause.getLineNumber()
                , cause.getColumnNumber());
    }

    /**
     * エラーコードをこの例外に設定します。
     * @param errorCode エラーコード
     * @param messageArgs メッセージ引数
     * @param additionalObjects エラーに関連する追加情報
     * @param publicId エラーを見つけたファイルのパブリックID
     * @param systemId エラーを見つけたファイルのシステムID
     * @param lineNumber エラーを見つけた行
     * @param columnNumber エラーを見つけた桁
     */
    public TaxPackProcessorException(TaxPackProcessorExceptionCode errorCode
            , String[] messageArgs
            , Object[] additionalObjects
            , String publicId
            , String systemId
            , int lineNumber
            , int columnNumber) {
        // The description and spec descriptions are built by static calls because nothing can run
        // before super; with message and cause both null, getDescription_int reads the resource
        // for spec codes but would return null for USER_DEFINED, which then makes getMessage_int
        // return null.
        super(errorCode
                , getDescription_int(errorCode, null, null, messageArgs)
                , TaxPackSpecDescriptionImpl.createSpecDescriptions(errorCode)
                , additionalObjects
                , publicId
                , systemId
                , lineNumber
                , columnNumber);
    }

    // エラーメッセージの出力フォーマット
    // [エラーコード] エラーメッセージ (location(s)...)
    protected String getMessage_int() {
        // エラーメッセージの取得
        String tr = getDescription();
        // Without a description the whole message is null rather than a location-only string.
        if (tr == null) return null;
        
        List ritoul = new ArrayList();
        // Location parts are gathered only when a system id exists, so line, column and component
        // paths are all dropped when it is null.
        if (getSystemId() != null) {
            // system id, line, column情報の出力
            ritoul.add(StringUtils.toUnescapedURIString(getSystemId()));
            // A negative line or column means unknown and is left out; zero is still printed.
            if (getLineNumber() >= 0) {
                ritoul.add("line=" + getLineNumber());
            }
            if (getColumnNumber() >= 0) {
                ritoul.add("column=" + getColumnNumber());
            }
            
            // 追加情報からxpath, ファイル名などの出力
            Object[] comp = TaxPackUtils.getComponents(getAdditionalObjects());
            // Components come from the additional objects; root components and those whose
            // location path is null add nothing.
            for (int i = 0; i < comp.length; i++) {
                Object component = comp[i];
                if (!TaxPackUtils.isRoot(component)) {
                    String path = TaxPackUtils.getLocationPath(component);
                    if (path != null) ritoul.add(path);
                }
            }
        }
        
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errorCode = getCode();
        // Only spec error codes get the bracketed QName prefix.
        String specId = errorCode.isSpecError() ? errorCode.getQName() : null;
        
        StringBuffer sb = new StringBuffer();
        sb.append(tr);
        if (ritoul.size() > 0) {
            String[] ritoulAry = StringUtils.toArray(ritoul);
            String joinedRitoul = StringUtils.join(ritoulAry, ", ");
            sb.append(" (").append(joinedRitoul).append(")");
        }
        if (specId != null) sb.insert(0, '[').insert(1, specId).insert(1 + specId.length(), "] ");
        return sb.toString();
    }

    // エラーメッセージを生成します。
    private static String getDescription_int(ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errorCode
            , String message
            , Throwable cause
            , String[] msgVars) {
        // User-defined codes keep the supplied text unchanged, which is null when reached from the
        // coded constructor.
        if (errorCode == USER_DEFINED) return message;
        
        // A wrapped error reuses the cause's own description when the cause is one of the two
        // known types, otherwise the supplied text.
        if (errorCode == WRAPPED_ERROR) {
            if (cause instanceof XBRLProcessorException) {
                return ((XBRLProcessorException)cause).getDescription();
            }
            else if (cause instanceof XBRLDataException) {
                return ((XBRLDataException)cause).getDescription();
            }
            else {
                return message;
            }
        }
        else {
            String tagName = errorCode.getExpandedName();
            // Other codes look up their expanded name in the message resource; null arguments
            // become an empty array.
            return mesCreator.createMessage(tagName, msgVars != null ? msgVars : new String[0]);
        }
    }

    
    /**
     * Taxonomy Package Processorのエラーコードです。
     */
    public static abstract class TaxPackProcessorExceptionCode extends ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode {
        /**
		 * コンストラクタ
		 * @param namespaceName 名前空間名
		 * @param tagName ローカル名
		 * @param prefix 接頭辞
		 */
        private TaxPackProcessorExceptionCode(String namespaceName, String tagName, String prefix) {
            super(namespaceName, tagName, prefix);
        }

		private static final long serialVersionUID = 3644238749488422971L;
    }

    
    /**
     * The parent constructor is private, so only classes nested in this exception can define
     * codes, and this subclass is the one that supplies the spec namespace.
     */
    private static class TaxPackProcessorExceptionCodeSpec extends TaxPackProcessorExceptionCode {
        /**
		 * コンストラクタ
		 * @param localName ローカル名
		 */
		public TaxPackProcessorExceptionCodeSpec(String localName) {
            // Every code built here shares this namespace and the "tpe" prefix; only localName
            // varies.
            super("http://xbrl.org/2016/taxonomy-package/errors", localName, "tpe");
        }

		private static final long serialVersionUID = -4658296062047179341L;
    }

}
