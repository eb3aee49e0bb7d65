package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.util.List;

/**
 * XPFunctionArcroleType は arcrole 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionArcroleType extends AbstractXPFunction {

   /**
    * Never null. It is evaluated again on every getComponent call.
    */
   private XPFunction argument;

   /**
    * XPFunctionArcroleType オブジェクトを生成します。
    * @param argument arcrole の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionArcroleType(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って ArcroleType オプジェクトを返します。
    * 一致する ArcroleType オプジェクトが見つからなかった場合は null を返しま
    * す。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return ArcroleType オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException {

      // A non-string or empty argument value becomes null and yields no result. Unescaping comes
      // after that check, so the unescaped form is what gets compared with arcrole URIs.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      value = unescapeValue(value);

      return (value != null) ? findarcroleType(objects, value) : null;
   }

   /**
    * The index counts matches across all taxonomy sets in object order. For example, with index 2,
    * a first set holding 2 matches uses up 0 and 1, so the second set's first match is returned.
    */
   private ArcroleType findarcroleType(Object[] objects, String arcroleURI) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            ArcroleTypeList arcroleTypes =
               taxonomy.getArcroleTypesByArcroleURI(arcroleURI);

            int nArcroleType = arcroleTypes.size();

            // arcroleURI が一致する ArcroleType オプジェクトのリストを調べる
            for (int j = 0; j < nArcroleType; j++) {
               // The comparison uses the count before the increment, so the first match is
               // position 0.
               if (getIndex() == nMatches++)
                  return arcroleTypes.get(j);
            }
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
