/*
 * Supplies an empty body for every stack notification (pushed, poped, handlerPoped) and every SAX
 * content event, so a subclass does nothing for each callback it leaves alone.
 */
package com.belnonex.xml.xbrl.xwand.esax;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * StackableContentHandler with every event ignored. Handlers (the schema component
 * factories) extend it and override only the events they use.
 */
public class StackableContentHandlerImpl
  extends StackableContentHandler {

  public StackableContentHandlerImpl () {
  }

  /**
   * This has no throws clause, so an overriding subclass cannot throw SAXException from here.
   */
  public void handlerPoped ( StackableContentHandler child ) {
  }

  public void pushed () {
  }

  /**
   * The body throws nothing, but declaring SAXException lets overriding subclasses throw it.
   */
  public void poped () throws SAXException {
  }

  public void startElement( String namespaceURI,
                            String localName,
                            String qName,
                            Attributes attrs )
  throws SAXException {
  }

  public void endElement ( String namespaceURI,
                           String localName,
                           String qName )
  throws SAXException {
  }

  public void startPrefixMapping ( String prefix, String namespaceURI )
  throws SAXException {
  }

  public void processingInstruction ( String target, String data )
  throws SAXException {
  }

  public void setDocumentLocator ( Locator loc ) {
  }

  public void skippedEntity ( String name )
  throws SAXException {
  }

  public void endPrefixMapping ( String prefix )
  throws SAXException {
  }

  public void ignorableWhitespace ( char []ch, int start, int length )
  throws SAXException {
  }

  /**
   * Text is discarded here, so a subclass that needs element content must override this and read
   * the given range of ch itself.
   */
  public void characters ( char []ch, int start, int length )
  throws SAXException {
  }

  public void startDocument( )
  throws SAXException {
  }

  public void endDocument( )
  throws SAXException {
  }

}
