package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.List;

/**
 * XPFunctionDocument は document 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionDocument extends AbstractXPFunction
{
   private XPFunction argument;

   /**
    * XPFunctionDocument オブジェクトを生成します。
    * @param argument document の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionDocument(XPFunction argument, int index)
   {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って XBRLDocument オプジェクトを返します。
    * 一致する XBRLDocument オプジェクトが見つからなかった場合は null を返しま
    * す。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return 指定の XBRLDocument オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException
   {
      // A non-string or empty value gives null. The file name is unescaped before matching against
      // document file names.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      value = unescapeValue(value);

      return (value != null) ? findDocument(objects, value) : null;
   }

   /**
    * Duplicates from getDocumentsByName count separately. The loop returns the document at
    * position index, or null when the index is not less than the number of matches.
    */
   private XBRLDocument findDocument(Object[] objects, String fileName) {

      int nMatches = 0;
      List docs = getDocumentsByName(objects, fileName);
      int nDocs = docs.size();

      for (int i = 0; i < nDocs; i++) {
         if (getIndex() == nMatches++)
            return (XBRLDocument)docs.get(i);
      }

      return null;
   }

   /**
    * getArguments メソッドはこの XPFunction オブジェクトの引数を返します。
    * @return 引数の List オブジェクト
    */
   protected List getArguments() {
      XPFunction[] args = {argument};
      return toList(args);
   }

}
