/*
 * Supplies the starting context for evaluating an XPath expression. It provides a one-item focus,
 * variables looked up in an optional VariableSet, the XML Schema namespace as the only extension
 * namespace, and a current date-time fixed at construction. The constructors chain down to the
 * two-argument one, defaulting the variables to null and the corpus to VanillaSchema's. The time
 * zone, error handler, trace sink, base URI and node resolver start at zero or null and can be set
 * afterwards.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.expr.XSFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;

/**
 * 式の評価に用いる初期の実行コンテキスト。<br>
 * 拡張関数としてはXML Schemaの名前空間の関数のみを提供する。
 */
public class XFIInitialExprContext implements ExprContext
{
    private final VariableSet m_variables;
    protected final SchemaCorpus m_corpus;
    private final ExtensionContext xsFunctions;
    /**
     * Captured once in the constructor, so every call on one context returns the same instant,
     * however long evaluation takes.
     */
    private final AtomicDateTimeValue m_currentDateTime;
    /**
     * Stays 0 until setFallbackTimeZone is called.
     */
    private int m_fallbackTimeZone;
    /**
     * Not set by any constructor, so it is null until setTraceSink runs.
     */
    private TraceSink m_traceSink;
    private ExprErrorHandler m_errorHandler;
    
    /**
     * XFIInitialExprContextを構築する。<br>
     * @see XFIInitialExprContext#XFIInitialExprContext(VariableSet)
     */
    public XFIInitialExprContext() throws XPathParseException
    {
        // Passing null variables makes getVariableValue return null for every name.
        this(null);
    }

    /**
     * {@link VariableSet}を引数に持つXFIInitialExprContextを構築する。
     * @see XFIInitialExprContext#XFIInitialExprContext(VariableSet, SchemaCorpus)
     */
    public XFIInitialExprContext(VariableSet variables) throws XPathParseException
    {
        // Falls back to VanillaSchema's corpus when the caller supplies none.
        this(variables, VanillaSchema.getSchemaCorpus());
    }

    /**
     * {@link VariableSet}&{@link SchemaCorpus}を引数に持つXFIInitialExprContextを構築する。
     * @param variables 変数のマッピングを定義した{@link VariableSet}
     * @param corpus コンパイル済みのSchemaCorpus
     * @throws XPathParseException
     */
    public XFIInitialExprContext(VariableSet variables, SchemaCorpus corpus) throws XPathParseException
    {
        m_variables = variables;
        m_corpus = corpus;
        xsFunctions = new XSFunctions();
        m_currentDateTime = AtomicDateTimeValue.getCurrentDateTime();
        m_fallbackTimeZone = 0;
        m_errorHandler = null;
    }

    /**
     * 現在のポジション値を返す。常に1を返す。
     */
    public int getPosition() throws XPathException
    {
        // Together with getLastPosition, this reports the focus as the first of exactly one item.
        return 1;
    }

    /**
     * 件数値を返す。常に1を返す。
     */
    public int getLastPosition() throws XPathException
    {
        return 1;
    }

    /**
     * VariableSetから変数値を取得する。<br>
     * VariableSetが指定されていない場合はnullを返す。
     * @param name 変数名を保持するQName構造
     * @exception XPathException エラー時
     */
    public Variant getVariableValue(Name name, Item item) throws XPathException
    {
        // With no VariableSet, every lookup yields null instead of an error. Otherwise the name,
        // the item and this context are passed on to the set.
        return
            m_variables == null
                ? null
                : m_variables.getValue(name, item, this);
    }

    /**
     * Only the exact XML Schema namespace string matches, and any other URI, including null,
     * yields null. Subclasses such as XFIInitialExprContext4Function override this to add
     * namespaces and fall back here.
     */
    public ExtensionContext getExtensionContext(String namespaceURI)
    {
        if ("http://www.w3.org/2001/XMLSchema".equals(namespaceURI))
            return xsFunctions;
        else
            return null;
    }

    /**
     * 構築時に取得した現在の日付／時刻を返す。
     */
    public AtomicDateTimeValue getCurrentDateTime()
    {
        return m_currentDateTime;
    }

    /**
     * 対応するタイムゾーンの情報を取得する。
     */
    public int getFallbackTimeZone()
    {
        return m_fallbackTimeZone;
    }

    /**
     * XPath2エラーハンドルで通知対象のオブジェクトを取得する。
     */
    public ExprErrorHandler getErrorHandler()
    {
        return m_errorHandler;
    }

    /**
     * XPath2エラーハンドラー通知対象のオブジェクトを設定する。
     */
    public void setErrorHandler(ExprErrorHandler errorHandler)
    {
        m_errorHandler = errorHandler;
    }

    /**
     * 対応するタイムゾーンの情報を指定する。<br>
     * @see XFIInitialExprContext#getFallbackTimeZone()
     */
    public void setFallbackTimeZone(int fallbackTimeZone)
    {
        this.m_fallbackTimeZone = fallbackTimeZone;
    }

    /**
     * デバグ情報の通知先を取得する。
     */
    public TraceSink getTraceSink()
    {
        return m_traceSink;
    }

    /**
     * デバグ情報の通知先を指定する。
     * @param m_traceSink
     * @see #getTraceSink()
     */
    public void setTraceSink(TraceSink m_traceSink)
    {
        this.m_traceSink = m_traceSink;
    }
    
    /**
     * The base URI and node resolver have no constructor arguments, so they remain null until
     * their setters run.
     */
    private URI uri;
    private NodeResolver nodeResolver;
    
    public URI getURI()
    {
        return uri;
    }
    public NodeResolver getNodeResolver()
    {
        return nodeResolver;
    }
    
    public void setURI(URI uri)
    {
        this.uri = uri;
    }
    public void setNodeResolver(NodeResolver nodeResolver)
    {
        this.nodeResolver = nodeResolver;
    }
    
    /**
     * 常にfalseを返す。
     * @see ExprContext#isExprCacheResult
     */
    public boolean isExprCacheResult()
    {
        return false;
    }
}
