package com.belnonex.xml.esax;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * ContentHandler のスタックの機能
 * を拡張した ContentHandler.
 * このクラスは、旧来の ContentHandler に対する
 * 上位互換性がある。
 * 要するに、ContentHandler I/F をそのまま継承しただけのもの。
 */

public abstract class StackableContentHandler
  implements ContentHandler {

  /**
   * Holds the reader this handler was first pushed on; it is set once and never replaced.
   */
  private HandlerStackableXMLReader m_reader=null;

  /**
   * Later calls are ignored, so pushing this handler onto a second reader leaves it tied to the
   * first one.
   */
  protected final void setReader ( HandlerStackableXMLReader reader ) {
    if ( m_reader==null ) {
      m_reader=reader;
    }
  }

  protected final void push ( HandlerStackableXMLReader reader,
			      StackableContentHandler handler ) {
      // This handler becomes the stacker of the pushed one. When that handler is popped at the end
      // of the current element, handlerPoped here receives the handler removed.
      reader.pushContentHandler(handler,this);
  }

  /**
   * 子Handlerが pop されたことを通知する.
   */
  public abstract void handlerPoped ( StackableContentHandler child );

  /**
   * このHandlerが push された事を通知する.
   */
  public abstract void pushed ();

  /**
   * このHandlerが pop された事を通知する.
   * このメソッドがコールされた直後には、すでにその Handler は、
   * downstream のイベントを受け取るハンドラとしては無効になっているため,
   * 本メソッド内でのイベント発生リクエストは全て無効となる。
   */
  public abstract void poped () throws SAXException;

  public abstract void startElement( String namespaceURI,
                                     String localName,
                                     String qName,
                                     Attributes attrs )
  throws SAXException;

  public abstract void endElement ( String namespaceURI,
				    String localName,
				    String qName )
  throws SAXException;

  public abstract void startPrefixMapping ( String prefix, String namespaceURI )
  throws SAXException;

  public abstract void processingInstruction ( String target, String data )
  throws SAXException;

  public abstract void setDocumentLocator ( Locator loc );

  public abstract void skippedEntity ( String name )
  throws SAXException;

  public abstract void endPrefixMapping ( String prefix )
  throws SAXException;

  public abstract void ignorableWhitespace ( char []ch, int start, int length )
  throws SAXException;

  public abstract void characters ( char []ch, int start, int length )
  throws SAXException;

  public abstract void startDocument( )
  throws SAXException;

  public abstract void endDocument( )
  throws SAXException;

}
