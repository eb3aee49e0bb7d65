/*
 * Funnels error reports from the versioning processor, the XBRL processor, the dimension processor
 * and the schema compiler into one main versioning error handler plus any number of extra
 * handlers. The four VersioningProcessorException methods are the single dispatch point. Each
 * checks the exception's code against a set of disabled codes and, if the code is allowed, calls
 * the main handler first and then each extra handler in insertion order. The overloads for the
 * other exception types convert their argument into a VersioningProcessorException and route it
 * through those dispatch methods. Any resulting checked exception is rethrown wrapped in the
 * unchecked VersioningProcessorRuntimeException. The main handler, the extra list and the disabled
 * set are mutable state shared by all calls, with no synchronization.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Locator;

/**
 * XBRL Versioning プロセッサのエラーをラップする <code>ErrorHandler</code> のデフォルト実装です。
 * このエラーハンドラを使用すると、呼び出し本体だけでなく、デフォルトのエラーハンドラや指定された追加のエラーハンドラに対してもエラーの受け渡しが行われます
 * また、エラーのコードに応じて、指定された例外のみ受け渡しを行い、それ以外の例外は無視することができます。
 * デフォルトでは全ての例外を受け渡します。
 */
public final class ErrorHandlerWrapper implements VersioningErrorHandler, XBRLErrorHandler, XBRLDimensionErrorHandler, SchemaCompilerErrorHandler
{
    /**
     * Main receiver of every dispatched report; setErrorHandler keeps it non-null by substituting
     * a DefaultErrorHandler for null.
     */
    private VersioningErrorHandler errorHandler;
    /**
     * Receivers called after the main one, in the order they were added; duplicates are allowed,
     * and each copy is called.
     */
    private List<VersioningErrorHandler> extraErrorHandlers;
    /**
     * Codes in this set are suppressed; the initial empty set lets every code through.
     */
    private Set<VersioningProcessorException.VersioningProcessorExceptionCode> disabledExceptionCodes;

    /**
     * デフォルトのエラーハンドラを構築します。
     */
    public ErrorHandlerWrapper()
    {
        errorHandler = new DefaultErrorHandler();
        extraErrorHandlers = new ArrayList<VersioningErrorHandler>();
        disabledExceptionCodes = new HashSet<VersioningProcessorException.VersioningProcessorExceptionCode>();
    }

    /**
     * エラーハンドラを返します。
     * @return エラーハンドラを返します。
     */
    public VersioningErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    /**
     * このエラーハンドラに対するエラーハンドラを指定します。
     * @param errorHandler エラーハンドラです。
     */
    public void setErrorHandler(VersioningErrorHandler errorHandler)
    {
        // A null argument resets the field to a fresh DefaultErrorHandler, so the dispatch methods
        // can call errorHandler without a null check.
        if (errorHandler == null)
        {
            errorHandler = new DefaultErrorHandler();
        }
        this.errorHandler = errorHandler;
    }

    /**
     * 追加して設定されたエラーハンドラをリストとして返します。
     * @return 追加して設定されたエラーハンドラをリストとして返します。
     */
    public List<VersioningErrorHandler> getExtraErrorHandlers()
    {
        // Returns the live list rather than a copy, so additions or removals made through it
        // change which handlers later dispatches reach.
        return extraErrorHandlers;
    }

    /**
     * このエラーハンドラに追加するエラーハンドラを指定します。
     * @param handler エラーハンドラです。
     */
    public void addExtraErrorHandler(VersioningErrorHandler handler)
    {
        // Adding the same handler twice makes it receive every report twice.
        extraErrorHandlers.add(handler);
    }

    /**
     * このエラーハンドラに対して、追加して設定されたエラーハンドラを削除します。
     * @param handler エラーハンドラです。
     * @return 削除された場合には true を、追加されていない場合には false を返します。
     */
    public boolean removeExtraErrorHandler(VersioningErrorHandler handler)
    {
        // List.remove deletes only the first matching entry, so a handler added twice stays
        // registered once after one removal.
        return extraErrorHandlers.remove(handler);
    }

    /**
     * 指定したコードの例外処理が有効かを返します。
     * @param code コードです。
     * @return 指定したコードの例外処理が有効ならば true を、それ以外ならば false を返します。
     */
    public boolean isExceptionEnabled(VersioningProcessorException.VersioningProcessorExceptionCode code)
    {
        // Enabled means absent from the disabled set, so a code that was never configured is
        // enabled.
        return !disabledExceptionCodes.contains(code);
    }

    /**
     * 指定したコードの例外処理を有効にするかを設定します。
     * @param code コードです。
     * @param enabled true を指定すると指定したコードの例外処理を有効にし、false を指定すると無効にします。
     */
    public void setExceptionEnabled(VersioningProcessorException.VersioningProcessorExceptionCode code, boolean enabled)
    {
        // Set semantics make repeated calls idempotent: disabling a code twice and then enabling
        // it once re-enables it.
        if (enabled)
            disabledExceptionCodes.remove(code);
        else
            disabledExceptionCodes.add(code);
    }

    /**
     * {@inheritDoc}
     */        
    public void message(VersioningProcessorException e) throws VersioningProcessorException
    {
        // A null exception has no code to check, so it skips filtering and is passed as is to
        // every handler.
        if (e == null || isExceptionEnabled(e.getCode()))
        {
            // If the main handler throws, the extra handlers are not reached for this report.
            errorHandler.message(e);
            for (VersioningErrorHandler handler : getExtraErrorHandlers())
                handler.message(e);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void warning(VersioningProcessorException e) throws VersioningProcessorException
    {
        if (e == null || isExceptionEnabled(e.getCode()))
        {
            errorHandler.warning(e);
            for (VersioningErrorHandler handler : getExtraErrorHandlers())
                handler.warning(e);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void error(VersioningProcessorException e) throws VersioningProcessorException
    {
        if (e == null || isExceptionEnabled(e.getCode()))
        {
            errorHandler.error(e);
            for (VersioningErrorHandler handler : getExtraErrorHandlers())
                handler.error(e);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void fatalError(VersioningProcessorException e) throws VersioningProcessorException
    {
        if (e == null || isExceptionEnabled(e.getCode()))
        {        
            errorHandler.fatalError(e);
            for (VersioningErrorHandler handler : getExtraErrorHandlers())
                handler.fatalError(e);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void message(XBRLProcessorException e) throws XBRLProcessorException
    {
        // 特定のコードのメッセージは無視する。
        if (e.getCode() == XBRLProcessorException.MESSAGE_CREATING_TAXONOMY_SET || e.getCode() == XBRLProcessorException.MESSAGE_SAVING_LINKBASE) return;
        // A VersioningProcessorException thrown by a handler is rethrown wrapped in the unchecked
        // runtime exception, so it can leave this XBRL-typed signature.
        try
        {
            message(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void warning(XBRLProcessorException e) throws XBRLProcessorException
    {
        try
        {
            warning(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void error(XBRLProcessorException e) throws XBRLProcessorException
    {
        try
        {
            error(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void fatalError(XBRLProcessorException e) throws XBRLProcessorException
    {
        try
        {
            // The exception is converted once, before the branch, so both paths get the same
            // object. ERROR_NO_VALID_XML_SCHEMA is downgraded and reaches the handlers' error
            // method instead of fatalError. Every other code stays fatal.
            VersioningProcessorException vxe = toVersioningException(e);
            // 特定のコードの致命的エラーはエラーとして扱う
            if (e.getCode() == XBRLProcessorException.ERROR_NO_VALID_XML_SCHEMA)
                error(vxe);
            else
                fatalError(vxe);
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void message(String message)
    {
        // 文字列のメッセージは無視する。
        return;
    }

    /**
     * {@inheritDoc}
     */        
    public void warning(XBRLDimensionException e)
    {
        try
        {
            warning(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void error(XBRLDimensionException e)
    {
        try
        {
            error(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void fatalError(XBRLDimensionException e)
    {
        try
        {
            fatalError(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void warning(com.belnonex.xml.xsc.SchemaCompilerException e)
    throws com.belnonex.xml.xsc.SchemaCompilerException
    {
        try
        {
            warning(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void error(com.belnonex.xml.xsc.SchemaCompilerException e)
    throws com.belnonex.xml.xsc.SchemaCompilerException
    {
        try
        {
            error(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */        
    public void fatalError(com.belnonex.xml.xsc.SchemaCompilerException e)
    throws com.belnonex.xml.xsc.SchemaCompilerException
    {
        try
        {
            fatalError(toVersioningException(e));
        }
        catch (VersioningProcessorException ex)
        {
            throw toRuntimeException(ex);
        }
    }

    /**
     * Copies the description, supplement objects, public and system id, line and column, and keeps
     * the original as the cause. A null input maps to null, which the dispatch methods forward
     * unfiltered.
     */
    private VersioningProcessorException toVersioningException(XBRLProcessorException e)
    {
        return e != null ? new VersioningProcessorException(
            e.getDescription(), e, e.getSupplementObjects(), e.getPublicId(), e.getSystemId(), e.getLineNumber(), e.getColumnNumber() ) : null;
    }

    /**
     * Wraps the checked exception so that it can leave methods whose signatures do not declare it.
     */
    private VersioningProcessorRuntimeException toRuntimeException(VersioningProcessorException e)
    {
        return e != null ? new VersioningProcessorRuntimeException(e) : null;
    }

    private VersioningProcessorException toVersioningException(XBRLDimensionException e)
    {
        VersioningProcessorException ret = null;
        if (e != null)
        {
            // Only the description is taken from a dimension exception, so there are no supplement
            // objects or ids, and both positions are -1.
            ret = new VersioningProcessorException( e.getDescription(), e, null, null, null, -1, -1 );
        }
        return ret;
    }

    private VersioningProcessorException toVersioningException(com.belnonex.xml.xsc.SchemaCompilerException e)
    {
        VersioningProcessorException ret = null;
        if (e != null)
        {
            // The locator may be absent; each location field then falls back to null or -1 on its
            // own.
            Locator loc = e.getLocator();
            
            String publicId = (loc != null) ? loc.getPublicId() : null;
            String systemId = (loc != null) ? loc.getSystemId() : null;
            int lineNo = (loc != null) ? loc.getLineNumber() : -1;
            int columnNo = (loc != null) ? loc.getColumnNumber() : -1;
            
            // Unlike the other converters, this uses the constructor that takes the exception
            // itself instead of a separate description string.
            ret = new VersioningProcessorException( e, null, publicId, systemId, lineNo, columnNo );
        }
        return ret;
    }
}
