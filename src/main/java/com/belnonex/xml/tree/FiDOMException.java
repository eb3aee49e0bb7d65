/*
 * A DOMException whose message text is looked up from its code through FjXmlMessage, using the
 * owning document's locale when a document is given.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;

import java.util.Locale;

import org.w3c.dom.Document;

class FiDOMException extends org.w3c.dom.DOMException{
  private Locale m_locale=null;
  
  /**
   * Default code: 4607
   */
  public FiDOMException(){
    super((short)4607,null);
  }

  public FiDOMException(short code,String message){
    super(code,message);
  }
  
  public FiDOMException(short _code){
    super(_code,null);
  }
  
  public FiDOMException(short _code,Document pDocument){
    super(_code,null);
    // The document must be a FiDocument, or this cast fails.
    m_locale = ((FiDocument)pDocument).m_locale;
  }
  
  public String getMessage(){
    // The text is looked up on each call; without a document the locale stays null.
    return FjXmlMessage.getMessage(code,m_locale) ;
  }

  public short getCode(){
    return code;
  }
}
