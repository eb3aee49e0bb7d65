/*
 * Creates DOM builders configured from the standard JAXP flags plus a small table of extra
 * attributes. setAttribute validates three recognised keys (schema language, schema source and a
 * datatype-normalization flag) and stores them in a Hashtable that is created on first use.
 * getAttribute reads them back. newDocumentBuilder passes the flags and that same table to
 * DocumentBuilderImpl, which applies the table to its parser. The schema source is accepted only
 * while a schema language is stored, so the language must be set first.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;

import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * DocumentBuilderFactory 実装クラス。
 * DocumentBuilder 実装クラスを生成する。
 *
 */
public class  DocumentBuilderFactoryImpl extends DocumentBuilderFactory{

    /**
     * Stays null until the first setAttribute call, and is then handed as is to every builder this
     * factory creates. A null table tells the builder to skip attribute setup.
     */
    private Hashtable m_HashAtts ;
    private static final String strSCHEMAS_Language = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String strSCHEMAS_Language_Value = "http://www.w3.org/2001/XMLSchema";
    private static final String strSCHEMAS_Source = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    private static final String strFEATURES_datanor = "http://xml.belnonex.com/xml/features/datatype-normalization";
  /**
   * DocumentBuilderFactory実装クラスから DocumentBuilder 実装クラスを
   *　生成する。DocumentBuilder 実装クラスを返す。
   * @return DocumentBuilder 実装クラス
   * @exception ParserConfigurationException 生成に失敗した場合
   */
  public DocumentBuilder newDocumentBuilder() throws
      ParserConfigurationException {
    try {
        // A SAXException raised while the builder applies the attribute table to its parser is
        // rethrown as a ParserConfigurationException, keeping only the message text.
        return new DocumentBuilderImpl(isNamespaceAware(), isValidating(),
                isIgnoringElementContentWhitespace(),
                isExpandEntityReferences(), isIgnoringComments(),isCoalescing(),m_HashAtts);
    }
    catch (SAXException saxExc) {
        throw new ParserConfigurationException(saxExc.getMessage());
    }
  }

  /**
   *　属性名による属性付加
   * @param name 属性名
   * @param value 属性値
   * @exception IllegalArgumentException 属性名または属性値が不正な場合
   */
  public void setAttribute(String name, Object value) throws
      IllegalArgumentException {
      // Created here on the first call, so a factory that never receives an attribute keeps a null
      // table.
      if (m_HashAtts == null ){
        m_HashAtts = new Hashtable() ;
      }
      // For the schema language, null removes the entry and only the W3C XML Schema namespace
      // string is stored; any other value throws.
      if (strSCHEMAS_Language.equals(name)){
          if (value == null){
              m_HashAtts.remove(name);
              return;
          }
          else if (strSCHEMAS_Language_Value.equals(value)){
              m_HashAtts.put(name,value);
              return;
          }
          else{
              throw new IllegalArgumentException(FjXmlMessage.getMessage(
                      (short) 5649, null));
          }
      }
      else if (strSCHEMAS_Source.equals(name)){
          // Null removes the source even when no language is stored. A non-null source is accepted
          // only if a language entry exists at this moment; otherwise the call throws.
          if (value == null){
              m_HashAtts.remove(name);
              return;
          }
          else if (m_HashAtts.get(strSCHEMAS_Language) != null){
              m_HashAtts.put(name,value);
              return;
          }
          else{
              throw new IllegalArgumentException(FjXmlMessage.getMessage(
                      (short) 4242, null));
          }
      }
      else if (strFEATURES_datanor.equals(name)){
          if (value == null){
              m_HashAtts.remove(name);
              return;
          }
          else if (value instanceof Boolean){
              m_HashAtts.put(name,value);
              return;
          }
          else{
              throw new IllegalArgumentException(FjXmlMessage.getMessage(
                      (short) 5649, null));
          }
      }
      else {
          // Any name other than the three constants is rejected, even when the value is null.
          throw new IllegalArgumentException(FjXmlMessage.getMessage(
                  (short) 5648, null));
      }
  }

  /**
   * 属性名から属性値を取得する。
   * @param name　属性名
   * @return 属性値
   * @exception IllegalArgumentException 属性名が不正な場合
   */
  public Object getAttribute(String name) throws IllegalArgumentException {
    if (strSCHEMAS_Language.equals(name) || strSCHEMAS_Source.equals(name)){
        // No table means nothing was ever set, so the schema properties read as null.
        if (m_HashAtts == null){
           return null ;
        }
        else{
            return m_HashAtts.get(name);
        }
    }
    else if (strFEATURES_datanor.equals(name)){
        // The normalization flag reads as Boolean.FALSE when it is unset or was removed, never as
        // null.
        if ((m_HashAtts == null) || (m_HashAtts.get(name) ==  null))
            return Boolean.FALSE;
        else
            return m_HashAtts.get(name);
    }
    else{
        throw new IllegalArgumentException(FjXmlMessage.getMessage(
                (short) 5648, null));
    }
  }
}
