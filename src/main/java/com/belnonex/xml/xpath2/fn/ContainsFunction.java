/*
 * Implements fn:contains. Both string arguments are evaluated, with an absent value treated as the
 * empty string. The collation argument, or the codepoint default, is then checked. The result is a
 * boolean from a plain substring search over Java chars; the collation only gates evaluation and
 * is not used in the comparison itself.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * "fn:contains(xs:string? input1, xs:string? input2, xs:string collation?)" 関数のクラス。<br>
 * <br>
 * 部分文字列の判定に関しては文字単位で行うとみなす。<br>
 */
class ContainsFunction extends CodepointCollationFunction
{
  private static String[] signatures =
  {
    "xs:string?", // source
    "xs:string?", // subString
    "xs:string" // collation
  };

  ContainsFunction(ExprNamespacePrefixMap namespacePrefixMap) throws XPathParseException
  {
    super("contains", namespacePrefixMap, signatures, 2, 3);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] arguments, Item staticContextItem)
  {
    /*
     * ※ 暗黙的なコレーションはUnicode codepoint collation
     * ※が与えられたものとみなす。
     */
    return new ContainsFunctionExpr(arguments[0].makeStringExpr(), arguments[1].makeStringExpr(),
        (arguments.length > 2) ? arguments[2].makeStringExpr() : codepointCollationLiteral);
  }

  /**
   * 部分文字列の判定に関しては文字単位で行うとみなす。<br>
   */
  private static class ContainsFunctionExpr extends ConvertibleBooleanFunctionExpr
  {
    private final StringExpr source, search, collation;

    ContainsFunctionExpr(StringExpr source, StringExpr search, StringExpr collation)
    {
      this.source = source;
      this.search = search;
      this.collation = collation;
    }

    public AtomicBooleanValue eval(Item contextItem, ExprContext context) throws XPathException
    {
      AtomicStringValue sourceValue, searchValue;
      sourceValue = source.eval(contextItem, context);
      if (sourceValue == null)
        sourceValue = AtomicStringValue.getEmpty(2);
      searchValue = search.eval(contextItem, context);
      if (searchValue == null)
        searchValue = AtomicStringValue.getEmpty(2);

      // The collation is evaluated and checked only after both string arguments have been
      // evaluated.
      CodepointCollationFunction.checkCollation(collation.eval(contextItem, context), context);

      String sourceString = sourceValue.getStringValue();
      String searchString = searchValue.getStringValue();
      // 空文字がサブストリングならばtrue
      // ※ただしソースストリングも空文字ならばtrue
      if (searchString.length() == 0)
        return AtomicBooleanValue.TRUE;
      if (sourceString.length() == 0)
        return AtomicBooleanValue.FALSE;

      // Example: source "abcde" with search "cd" gives indexOf 2, so TRUE; search "x" gives -1, so
      // FALSE.
      return (sourceString.indexOf(searchString) >= 0) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }
  }

}
