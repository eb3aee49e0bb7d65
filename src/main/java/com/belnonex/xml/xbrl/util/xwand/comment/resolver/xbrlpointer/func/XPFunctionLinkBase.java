/*
 * Parses the arc-attribute argument of the link functions into a map keyed by QName, then tests
 * arcs against that map. getAttributeMap is run once on the argument string, and its result is
 * passed to hasSameAttributes for each candidate arc. A null map, which comes from a null
 * argument, means no attribute condition, so every arc matches. Prefixed attributes are compared
 * as strings with the arc's user attributes, while order, weight and preferredLabel are compared
 * with the arc's own properties.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * relationLink 関数と resourceLink 関数の抽象基本クラスです。アーク属性の引数
 * ("order='1.0' weight='-1' p:attr='value'" の形、値はエスケープ済み) を扱います。
 */
public abstract class XPFunctionLinkBase extends AbstractXPFunction {

   public XPFunctionLinkBase(int index) {
      super(index);
   }

   /**
    * getAttributeMap メソッドは、アーク属性の引数を解釈して、属性の QName から値への Map
    * を返します。接頭辞のない属性名 (order, weight, preferredLabel) の QName は名前空間URI
    * が null になります。
    * @param attributes アーク属性の引数
    * @param nsTable 名前空間テーブル
    * @return 属性の Map。attributes が null の場合は null
    */
   protected final Map getAttributeMap(String attributes, NamespaceTable nsTable) {
      if (attributes == null)
         return null;

      Map map = new HashMap();
      String[] tokens = StringUtils.split(attributes);
      for (int i = 0; i < tokens.length; i++) {
         String token = tokens[i];
         int eq = token.indexOf('=');
         // A token with no '=' (index -1) or one that starts with '=' (index 0) has no name and is
         // skipped. For "order='1.0'", eq is 5, which gives the name "order" and the value
         // "'1.0'".
         if (eq <= 0)
            continue;
         String name = token.substring(0, eq);
         String value = token.substring(eq + 1);
         // 値を囲む引用符を外す
         if (value.length() >= 2 && value.charAt(0) == '\'' &&
             value.charAt(value.length() - 1) == '\'')
            value = value.substring(1, value.length() - 1);
         // Quotes are removed only when the value is at least 2 characters long and both ends are
         // single quotes, so "'1.0'" becomes "1.0" but a lone "'" is kept. If two tokens give
         // equal keys, the later value replaces the earlier one.
         map.put(getQName(name, nsTable), unescapeValue(value));
      }
      return map;
   }

   /**
    * hasSameAttributes メソッドは、アークが Map のすべての属性を同じ値で持つかどうかを
    * 返します。order と weight は数値として比べます。
    * @param arc アーク
    * @param attributes 属性の Map (null の場合は条件なし)
    * @return すべて一致すれば true
    */
   protected final boolean hasSameAttributes(Arc arc, Map attributes) {
      if (attributes == null)
         return true;

      Iterator it = attributes.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry)it.next();
         QName name = (QName)entry.getKey();
         String value = (String)entry.getValue();
         if (!hasSameAttribute(arc, name, value))
            return false;
      }
      return true;
   }

   private boolean hasSameAttribute(Arc arc, QName name, String value) {
      String ns = name.getNamespaceURI();
      String localName = name.getLocalName();

      // A non-null namespace means the name had a prefix, so the value is looked up among the
      // arc's user attributes by namespace and local name.
      if (ns != null)
         return XWandUtils.equals(arc.getUserAttrs().getValue(ns, localName), value);

      try {
         if ("order".equals(localName))
            return Double.parseDouble(value) == arc.getOrder();
         if ("weight".equals(localName)) {
            BigDecimal weight = (arc instanceof CalculationArc) ?
               ((CalculationArc)arc).getWeight() : null;
            // compareTo ignores scale, so "-1" matches a weight of -1.00. An arc that is not a
            // calculation arc never matches a weight condition.
            return weight != null && weight.compareTo(new BigDecimal(value)) == 0;
         }
      }
      catch (NumberFormatException e) {
         // A value that cannot be parsed as a number makes the condition fail instead of passing
         // the exception on.
         return false;
      }
      if ("preferredLabel".equals(localName))
         return (arc instanceof PresentationArc) &&
            XWandUtils.equals(((PresentationArc)arc).getPreferredLabel(), value);

      // Any other unprefixed name matches no arc.
      return false;
   }

}
