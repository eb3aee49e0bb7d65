/*
 * Checks whether a name may be used with a namespace URI, throwing FiDOMException at the first
 * rule it breaks, and splits the local part off a qualified name. isLegalNames first requires an
 * XML Name, then checks the colon syntax and reduces the name to its prefix. It then applies the
 * rules for the reserved xmlns and xml prefixes before requiring a non-null URI for everything
 * else.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlCType;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.DOMException;

final class FiNameSpaceEdit {
  private FiNameSpaceEdit(){
  }

  /**
   * A name that is not an XML Name raises INVALID_CHARACTER_ERR; every namespace rule break raises
   * NAMESPACE_ERR, and a name containing a colon is refused outright when bIsElement is true.
   */
  static void isLegalNames(String ustrNamespaceURI, String ustrPrefixLocal,
                           boolean bIsElement, boolean bIsSetAttr)
      throws DOMException{
      if(FiXmlStringType.isName(ustrPrefixLocal) == false){
          throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
      }


      boolean bIsXmlnsNS = false;
      if(ustrPrefixLocal.equals("xmlns")){
          bIsXmlnsNS = true;
      }

      // prefixであるか check
      int ncolon = ustrPrefixLocal.indexOf(':');
      if(ncolon >= 0){
          if(bIsElement == true){
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }
          // ":"始まり or ":"終わり
          if(ncolon == 0 ||
             ((ncolon + 1) >= ustrPrefixLocal.length())){
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }
          // "::"連続では無いこと
          if(ustrPrefixLocal.indexOf(':', ncolon+1) >= 0){
              throw new FiDOMException(DOMException.NAMESPACE_ERR);

          }
          // NameStartChar以降の文字であるか
          if(FiXmlCType.isNameStartChar(ustrPrefixLocal.charAt(ncolon + 1)) == false){
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }
          // After the colon checks only the prefix is kept, so "xmlns:a" goes on as "xmlns" and
          // must carry the xmlns namespace URI.
          ustrPrefixLocal = ustrPrefixLocal.substring(0, ncolon);

          bIsXmlnsNS = ustrPrefixLocal.equals("xmlns");
      }else{
          // non-namespace使用の許可
          // 属性 属性xml:lang 等 (属性xmlns:...の処理にするため)
          if(bIsElement == false &&
             (bIsSetAttr == false || bIsXmlnsNS == false)){
              // An attribute name without a colon skips all URI checks unless it is exactly
              // "xmlns" passed with bIsSetAttr; element names without a colon fall through to the
              // checks below.
              return;          // OK
          }

      }

      // 判定

      // !xmlns:...
      if(bIsXmlnsNS == true){
          // A name or prefix of xmlns needs the xmlns namespace URI and is then allowed only when
          // bIsSetAttr is true.
          if(!"http://www.w3.org/2000/xmlns/".equals(ustrNamespaceURI)){
              // . + non-nsNS URI
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }
          if(bIsSetAttr == true){
          // 属性 の場合のみ許可
              return;                  // 削除以外
          }else{
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }
      }
      // !xml:...,!xmlns:...
      if(ustrPrefixLocal.equals("xml")){
          if(!"http://www.w3.org/XML/1998/namespace".equals(ustrNamespaceURI)){
              // xml根 + non-xml URI
              throw new FiDOMException(DOMException.NAMESPACE_ERR);
          }else{
          // ! xml:... 同一
              return;
          }
      }
      // Any name that reaches this point, for example an unprefixed element name, needs a non-null
      // URI.
      if(ustrNamespaceURI == null){
          // .:... + non-nsNS URI
          throw new FiDOMException(DOMException.NAMESPACE_ERR);
      }
      return;                  // OK
  }

  static String splitNameLocal(String ustrName){
      // Only the first colon counts: "a:b" gives "b", and a name without a colon comes back
      // unchanged.
      int i = ustrName.indexOf(':', 0);
      if(i < 0){
          return ustrName;
      }else{
          return ustrName.substring(i + 1);
      }
  }
}
