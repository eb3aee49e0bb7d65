/*
 * Wraps a SAX reader so that nested parts of a document can be handled by a stack of
 * StackableContentHandler objects, while tracking which namespace prefixes are in scope. A handler
 * pushed during an element's events receives everything inside that element. When that element
 * ends, the handler is removed before the end event is forwarded, so the handler that pushed it
 * receives its own end tag and is told through handlerPoped. Prefix mappings are buffered and
 * applied at the next start tag. Each bind or unbind returns the map that replaces the current
 * one, and the maps are saved and restored per element so resolveQName answers for the current
 * scope.
 */
package com.belnonex.xml.xbrl.xwand.esax;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

import java.util.Stack;
import java.util.Vector;

import javax.xml.XMLConstants;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

public class HandlerStackableXMLReader extends XMLFilterImpl {
    /**
     * Handlers that were current before each push. This stack runs in parallel with m_stackerStack
     * and m_layerStack, and all three are pushed and popped together.
     */
    protected Stack m_handlerStack = new Stack();
    protected Stack m_stackerStack = new Stack();
    /**
     *   defaultHandler をpush した時点のdepth を
     *   スタックするためのスタック．
     *   endElement() メソッドにて、
     *   この値と現在のdepthが一致していた場合、
     *   defaultHandler.poped() をコールする．
     */
    protected Stack m_layerStack = new Stack();
    /**
     * Number of open elements. It is incremented on each start tag and decremented in endElement
     * after the handler check, so the root element is at depth 1.
     */
    int depth = 0;

    protected ErrorHandler m_errorHandler = null;
    
    private NamespacePrefixMapImpl namespaceContext;
    /**
     * Holds the map in force outside each open element, with the initial map at the bottom, so the
     * pop in endElement restores the parent's scope.
     */
    private Stack namespaceStack;
    
    /**
     * Flat list of prefix and URI pairs from startPrefixMapping, consumed and cleared by the next
     * startElement.
     */
    protected Vector m_preifxMapBuff = new Vector();
    
	/**
	 * コンストラクタ
	 *
	 */
	public HandlerStackableXMLReader() throws SAXException {
		this(XMLReaderFactory.createXMLReader());
	}

    public HandlerStackableXMLReader(XMLReader obj) {
        super(obj);
		namespaceStack = new Stack();
        namespaceContext = new NamespacePrefixMapBuilder().build();
        // The xml prefix is bound from the start so that names such as xml:lang resolve.
        namespaceContext = (NamespacePrefixMapImpl) namespaceContext.bind("xml",
                XMLConstants.XML_NS_URI);
        namespaceStack.push(namespaceContext);
    }

    /**
     *
     * 現在のハンドラ(defaultHandler)を一時的にハンドラスタックに保存し、
     * 新しくdefaultHandler をセットし直す。
     *
     * @param handler          新しくセットされるハンドラ
     * @param stacker      ハンドラをスタックした親オブジェクト
     */
    public void pushContentHandler(StackableContentHandler handler, StackableContentHandler stacker) {
        handler.setReader(this);
        handler.pushed();
        //
        //  現在のdefaultHandlerをm_handlerStackにpush
        //
        //  要素の終了時に依頼先ハンドラで行う処理が必要であるので
        //  m_stackerStackにdefaultHandlerを依頼したものをpush
        //
        //  要素の終了時に依頼先ハンドラで行う処理の対象となるのが
        //  依頼したdefaultHandlerのみであるので、
        //  m_layerStackには依頼時点のdepthをpushすればよい
        //
        m_handlerStack.push(getContentHandler());
        m_stackerStack.push(stacker);
        // Recording the depth at push time means a handler pushed while handling the start of an
        // element at depth 2 is popped at that element's end tag, when depth is again 2.
        m_layerStack.push(new Integer(depth));

        // Uses the superclass setter because the overriding setContentHandler throws.
        super.setContentHandler(handler);
    }

    /**
     * 通常、本メソッドの代わりに {@link #pushContentHandler(StackableContentHandler, StackableContentHandler)}
     * を使用して下さい。
     * <br>(org.xml.sax.XMLFilter インターフェースからの継承であるため互換性を維持の為)
     * <br>
     * <br>直接コールした場合は {@link SetContentHandlerException} が発生します。
     */
    public void setContentHandler(ContentHandler handler) {
        throw new SetContentHandlerException();
    }
    
    /* (非 Javadoc)
     * @see org.xml.sax.helpers.XMLFilterImpl#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String arg0, String arg1, String arg2,
            Attributes arg3) throws SAXException {
		depth++;

		// Saves the parent's map before this element's declarations replace it. endElement pops it
		// only after forwarding, so handlers see the element's own scope in both its start and end
		// events.
		namespaceStack.push(namespaceContext);
		// Pairs are read from the end: i indexes a URI and i-1 its prefix. An empty prefix means
		// the default namespace, and an empty URI removes the binding.
		for (int i = m_preifxMapBuff.size() - 1; i >= 0; i = i - 2) {
			String prefix = (String) m_preifxMapBuff.elementAt(i - 1);
			String namespace = (String) m_preifxMapBuff.elementAt(i);
			if (prefix.length() == 0) {
				if (namespace.length() == 0) {
					namespaceContext = (NamespacePrefixMapImpl) namespaceContext.unbindDefault();
				} else {
					namespaceContext = (NamespacePrefixMapImpl) namespaceContext.bindDefault(namespace);
				}
			} else {
				if (namespace.length() == 0) {
					namespaceContext = (NamespacePrefixMapImpl) namespaceContext.unbind(prefix);
				} else {
					namespaceContext = (NamespacePrefixMapImpl) namespaceContext.bind(prefix, namespace);
				}
			}
		}
		// Cleared so the declarations apply only to this element and its descendants.
		m_preifxMapBuff.setSize(0);
		super.startElement(arg0, arg1, arg2, arg3);
	}

	/* (非 Javadoc)
	 * @see org.xml.sax.helpers.XMLFilterImpl#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String arg0, String arg1, String arg2)
		throws SAXException {
        //
        //  m_layerStackのトップを見て
        //
        //  現在のdepthと一致していた場合、そのhandlerが要素の終了時に
        //  依頼先ハンドラにより行うことが必要な処理を終えたことを表す。
        //
        //  依頼先deaultHandlerに対してpoped()メソッドを呼んで、
        //  その処理が終了したことを伝え、
        //
        //  m_handlerStack, m_layerStackに変更を加える
        //
        while (((Integer)m_layerStack.peek()).intValue() == depth){
            // Loops because several handlers may have been pushed at the same depth; they are
            // unwound newest first. Example: a handler pushed during <a> at depth 1 is popped at
            // </a>, and the handler that pushed it then receives </a>.
            StackableContentHandler myHandler = (StackableContentHandler) super.getContentHandler();
            StackableContentHandler targetHandler;

            targetHandler = (StackableContentHandler) m_handlerStack.pop();

            m_layerStack.pop();

            super.setContentHandler(targetHandler);
            ((StackableContentHandler)m_stackerStack.pop()).handlerPoped(myHandler);
            
            myHandler.poped();
        }

        // A handler pushed before the root element (depth 0) is never matched above, since depth
        // is at least 1 at that check.
        depth--;
        
        super.endElement(arg0, arg1, arg2);
        
        namespaceContext = (NamespacePrefixMapImpl) namespaceStack.pop();
    }
    
    public void startPrefixMapping(String localPrefix, String namespace)
			throws SAXException {
		// Only buffered here; the mapping is not forwarded to the content handler.
		m_preifxMapBuff.addElement(localPrefix);
		m_preifxMapBuff.addElement(namespace);
	}
    
    /**
     * 文字列 qName を qName の名前空間 URI (要素部) と ローカル名 (属性部) に解決します。
     * @param qName 解決する qName
     * @return 名前空間URIと要素名を要素0と1に持つ配列を返します。
     * <br>qNameの接頭辞名に対応する名前スペース が無い場合は null を返します。(このとき、一切要素名の副作用は発生しません。)
     */
    public String[] resolveQName(String qName){
		// An unprefixed name takes the current default namespace. A prefixed name is split at the
		// first colon and both parts are trimmed: for example, "p:item" gives prefix p and local
		// name item, and null is returned if p is not bound in the current scope.
		String[] ret = new String[2];
		int idx = qName.indexOf(':');

		if (idx < 0) {
			ret[1] = qName;
			ret[0] = this.namespaceContext.getDefaultNamespace();
		} else {
			String prefix = qName.substring(0, idx).trim();
			ret[1] = qName.substring(idx + 1).trim();
			ret[0] = this.namespaceContext.getNamespace(prefix);
			if (ret[0] == null) {
				return null;
			}
		}
		return ret;
    }
    
    /**
     * 現在の名前空間を返します。
     * @return 現在の名前空間の {@link NamespacePrefixMap} を返します。
     */
    public final NamespacePrefixMap getNamespacePrefixMap(){
        // Returns the map for the innermost open element, including that element's own
        // declarations.
        return this.namespaceContext;
    }

	public void setErrorHandler(ErrorHandler eh) {
        if (eh == null) {
        	throw new NullPointerException("Null error handler");
    	}
    	super.setErrorHandler(eh);
	    // Kept separately so that warning, error and fatalError below can forward to it.
	    m_errorHandler = eh;
	}
    
    public void warning(SAXParseException exception) throws SAXException {
		if(m_errorHandler != null){
			m_errorHandler.warning(exception);
		}
	}
    
    public void error(SAXParseException exception) throws SAXException {
    	if(m_errorHandler != null){
			m_errorHandler.error(exception);
		}
	}
    
    public void fatalError(SAXParseException exception) throws SAXException {
		if(m_errorHandler != null){
			m_errorHandler.fatalError(exception);
		}else{
			// Without a registered handler, warnings and errors are dropped, but fatal errors are
			// thrown.
			throw exception;
		}
	}    
        
}
