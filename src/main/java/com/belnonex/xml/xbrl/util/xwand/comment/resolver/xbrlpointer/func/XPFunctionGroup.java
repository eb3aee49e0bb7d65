package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * XPFunctionGroup は group 関数を表現する XPFunction 派生クラスです。
 */
public class XPFunctionGroup extends AbstractXPFunction {

   private XPFunction argument;

   /**
    * XPFunctionGroup オブジェクトを生成します。
    * @param argument group の引数
    * @param index インデックス
    * @exception NullPointerException argument が null の場合に発生します。
    * @exception IllegalArgumentException index が負の値の場合に発生します。
    */
   public XPFunctionGroup(XPFunction argument, int index) {
      super(index);

      if (argument == null)
         throw new NullPointerException();

      this.argument = argument;
   }

   /**
    * getComponent メソッドは指定に従って GroupDecl オプジェクトを返します。一
    * 致する GroupDecl オプジェクトが見つからなかった場合は null を返します。
    * @param objects アプリケーションクラスのオブジェクト配列
    * @param nsTable 名前空間テーブル
    * @return 指定の GroupDecl オブジェクト
    * @exception CommentManagerException
    *     引数の評価で回復不能な問題が発生した場合
    */
   public Object getComponent(Object[] objects, NamespaceTable nsTable)
      throws CommentManagerException {

      // A non-string or empty argument gives null. The qualified name is split into a namespace
      // URI from nsTable and a local name.
      String value = getNonEmptyString(argument.getComponent(objects, nsTable));
      return (value != null) ? findGroupDecl(objects,
         getNamespaceURI(value, nsTable), XMLUtils.getLocalName(value)) : null;
   }

   /**
    * Searches the schema for the namespace in each taxonomy set, in object order. Each set
    * contributes at most one group, so index 0 means the first object whose schema defines the
    * name.
    */
   private GroupDecl findGroupDecl(Object[] objects, String namespaceURI,
      String name) {

      int nMatches = 0;

      for (int i = 0; i < objects.length; i++) {
         TaxonomySet taxonomy = getTaxonomySet(objects[i]);

         if (taxonomy != null) {
            XMLSchema xmlSchema = taxonomy.getXMLSchema(namespaceURI);

            if (xmlSchema != null) {
               GroupDecl groupDecl = xmlSchema.getGroupDeclByName(name);

               // Because of the short-circuit, nMatches is incremented only when a group is found,
               // so schemas without it do not use up an index position.
               if (groupDecl != null && getIndex() == nMatches++)
                  return groupDecl;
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
