package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * XPFunctionElement は element 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionElement extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionElement オブジェクトを生成します。
    * @param argument element の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionElement(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って ElementDecl オプジェクトを返します。
    * 一致する ElementDecl オプジェクトが見つからなかった場合は null を返しま
    * す。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return ElementDecl オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException
   {
      // A non-string or empty argument gives null. The prefix resolves through nsTable, and no
      // prefix means the table's default namespace.
      String value =
         getNonEmptyString(argument.getComponent(objects, nsTable));

      return (value != null) ? findElementDecl(objects,
         getNamespaceURI(value, nsTable), XMLUtils.getLocalName(value)) : null;
   }

   /**
    * The declaration is looked up directly by namespace and local name in each taxonomy set, at
    * most one per set. The index counts only sets that have it, in object order. For example,
    * index 1 means the second set defining it.
    */
   private ElementDecl findElementDecl(Object[] objects, String namespaceURI,
      String localName) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            ElementDecl elem = taxonomy.getElementDecl(namespaceURI, localName);
            // The counter advances only for a found declaration, because of the short-circuit, so
            // sets lacking it are not counted.
            if (elem != null && getIndex() == nMatches++)
               return elem;
         }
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
