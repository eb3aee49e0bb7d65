/*
 * A SAX filter that lets a handler take over events for the extent of one element and gives
 * control back to the earlier handler when that element closes. pushContentHandler records the
 * outgoing handler, the stacker to notify and the current depth on three stacks. endElement
 * unwinds the entries recorded at the closing depth, notifying the stacker and the removed
 * handler. Buffered prefix mappings feed a NamespaceSupport context that resolveQName reads, and
 * error callbacks go to the handler last given to setErrorHandler.
 */
package com.belnonex.xml.esax;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * ContentHandler のスタックの機能を拡張した XMLReader.
 */

public class HandlerStackableXMLReader
  extends XMLFilterImpl {

  /**
   * Each push adds one entry to all three stacks, so the same position holds the replaced handler,
   * its stacker and the depth of the push.
   */
  protected Stack m_handlerStack=new Stack();
  protected Stack m_stackerStack=new Stack();
  protected Stack m_layerStack=new Stack();

  /**
   * Raised in startElement before the handler runs, so a handler pushed inside the startElement of
   * a depth-3 element records 3 and is popped at that element's end tag.
   */
  int m_layer=0;

  protected ErrorHandler m_errorHandler=null;
  protected Vector m_preifxMapBuff=new java.util.Vector();
  protected NamespaceSupport m_nsSupport=new NamespaceSupport();

  public HandlerStackableXMLReader ()
  throws org.xml.sax.SAXException {
    super(XMLReaderFactory.createXMLReader());

  }

  public HandlerStackableXMLReader (XMLReader reader) {
    super (reader);
  }

  public void pushContentHandler ( StackableContentHandler newHandler,
                                   StackableContentHandler stacker ) {

    newHandler.setReader(this);
    newHandler.pushed();
    m_handlerStack.push(getContentHandler());
    m_stackerStack.push(stacker);
    m_layerStack.push(new Integer(m_layer));
    // Calls the superclass directly because the override below always throws.
    super.setContentHandler(newHandler);
  }

  public void setContentHandler( ContentHandler handler ) {
    throw new SetContentHandlerException();
  }

  public void startElement ( String uri,
                             String localName,
                             String qName,
                             Attributes attrs )
  throws SAXException {
    m_layer++;

    // プレフィクスマップを確定する.
    m_nsSupport.pushContext();

    // Walks the pairs from last to first, with i as the URI and i-1 as the prefix, so for [a, u1,
    // b, u2] b is declared first. The context is pushed before the handler's startElement is
    // called, so resolveQName called inside it sees this element's own bindings.
    for ( int i=m_preifxMapBuff.size()-1; i>=0; i-=2 ) {
      String prefix=(String)m_preifxMapBuff.elementAt(i-1);
      String namespace=(String)m_preifxMapBuff.elementAt(i);
      m_nsSupport.declarePrefix(prefix,namespace);
    }
    m_preifxMapBuff.setSize(0); // バッファクリア.

    super.startElement(uri,localName,qName,attrs);
  }

  public void endElement ( String uri,
                           String localName,
                           String qName )
  throws SAXException {
    // Handlers pushed at the same depth are all unwound here, newest first; the depth drops only
    // afterwards so the comparison uses the closing element's depth.
    while ( ((Integer)m_layerStack.peek()).intValue()==m_layer ) {
      StackableContentHandler prev
        =(StackableContentHandler)super.getContentHandler();
      StackableContentHandler remaining
        =(StackableContentHandler)m_handlerStack.pop();
      m_layerStack.pop();
      super.setContentHandler(remaining);
      StackableContentHandler stacker
        =(StackableContentHandler)m_stackerStack.pop();
      stacker.handlerPoped(prev);
      prev.poped();
    }
    m_layer--;

    super.endElement(uri,localName,qName);

    // Popped after forwarding, so the restored handler can still resolve names in this element's
    // scope.
    m_nsSupport.popContext();
  }

  public void startPrefixMapping ( String prefix, String namespace )
  throws SAXException {
    // Only buffered, not forwarded, until the next startElement declares them.
    m_preifxMapBuff.addElement(prefix);
    m_preifxMapBuff.addElement(namespace);
  }

  public String[] resolveQName ( String name )
  {
    String[] ret=new String[2];
    int pos=name.indexOf(':');
    // prefix のない場合.
    if ( pos<0 ) {
      String prefix="";	// デフォルト名前空間.
      ret[1]=name;
      // An unprefixed name takes the default namespace URI, which may be null, while "xs:int" with
      // xs unbound returns null overall.
      ret[0]=m_nsSupport.getURI(prefix);
    }
    else {
      String prefix=name.substring(0,pos);
      ret[1]=name.substring(pos+1).trim();
      ret[0]=m_nsSupport.getURI(prefix.trim());
      if ( ret[0]==null ) {
        return null;
      }
    }

    return ret;
  }

  /* Error Handler のチェーンを制御する */

  public void setErrorHandler ( ErrorHandler handler ) {
    if ( handler!=null ) {
      super.setErrorHandler(handler);
      m_errorHandler=handler;
    }
    else {
      throw new NullPointerException("Null error handler");
    }
  }

  public void warning ( SAXParseException e )
  throws SAXException {
    if ( m_errorHandler!=null ) {
      m_errorHandler.warning(e);
    }
  }

  public void error ( SAXParseException e )
  throws SAXException {
    if ( m_errorHandler!=null ) {
      m_errorHandler.error(e);
    }
  }

  public void fatalError ( SAXParseException e )
  throws SAXException {
    if ( m_errorHandler!=null ) {
      m_errorHandler.fatalError(e);
    }
    else {
      // With no handler set, a fatal error stops parsing by being rethrown.
      throw e;
    }
  }

}
