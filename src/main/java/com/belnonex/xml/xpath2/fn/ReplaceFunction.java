/*
 * Implements regex replacement on strings. The function object accepts three or four arguments,
 * and makeCallExpr turns each one into a string expression, using an empty literal when the flags
 * argument is absent. At run time the evaluator converts the flags to options, compiles the
 * pattern with a regex engine shared by all instances, installs the replacement text and applies
 * it to the input. If the pattern or replacement is missing, or any of the three regex steps
 * fails, the result is the input string.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.LiteralExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.Regex;
import com.belnonex.xml.xsc.RegexEngine;
import com.belnonex.xml.xsc.RegexException;
import com.belnonex.xml.xsc.RegexOptions;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * Constructs an instance of the <code>fn:replace</code> function.
 */
final class ReplaceFunction extends RegexFunction {

  private static String[] argumentTypes = { "xs:string?", "xs:string", "xs:string", "xs:string" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  ReplaceFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("replace", nsmap, argumentTypes, 3, 4);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new ReplaceFunctionExpr(args[0].makeStringExpr(), args[1].makeStringExpr(),
                                   args[2].makeStringExpr(), args.length > 3 ? args[3].makeStringExpr()
                                                                             : LiteralExpr.EMPTY);
  }

  private static class ReplaceFunctionExpr extends ConvertibleStringFunctionExpr {
    final private StringExpr inputExpr;
    final private StringExpr patternExpr;
    final private StringExpr replacementExpr;
    final private StringExpr flagsExpr;
    /**
     * The engine is static, so it is fetched once when the class is first used and shared by every
     * evaluator. The pattern itself is still compiled anew on each eval.
     */
    final private static RegexEngine regexEngine = VanillaSchema.getSchemaCorpus().getSimpleTypeValidator().getRegexEngine();

    ReplaceFunctionExpr(final StringExpr input, final StringExpr str1,
                        final StringExpr str2, final StringExpr str3) {
      inputExpr = input;
      patternExpr = str1;
      replacementExpr = str2;
      flagsExpr = str3;
    }

    public AtomicStringValue eval(final Item c, final ExprContext cxt) throws XPathException {
      AtomicStringValue a;
      // An empty input is replaced by the empty string value, so the function returns a string
      // rather than the empty sequence.
      if ((a = inputExpr.eval(c, cxt)) == null) a = AtomicStringValue.getEmpty(2);
      AtomicStringValue b;
      // An empty pattern returns the input unchanged, without compiling anything; the same holds
      // for an empty replacement on the next check.
      if ((b = patternExpr.eval(c, cxt)) == null) return a;
      AtomicStringValue r;
      if ((r = replacementExpr.eval(c, cxt)) == null) return a;
      AtomicStringValue s;
      if ((s = flagsExpr.eval(c, cxt)) == null)
        s = AtomicStringValue.getEmpty(2);
      // The inherited toRegexOptions converts the flags string and also receives the context.
      RegexOptions opts = toRegexOptions(s, cxt);

      final Regex regex;
      try {
        // Each of the three failures below is reported to the context with its own numbered code,
        // the offending text and the cause, and the input is then returned as is. Compile and
        // replace failures cite the pattern, and a setReplacement failure cites the replacement.
        regex = regexEngine.compile(b.getStringValue(), (short)1, opts);
      } catch (SchemaValidatorException e) {
        new XPathFuncException(26, new String[]{b.getStringValue()}, b.toItemIterator(), e).report(cxt);
        return a;
      }

      try {
        // The replacement must be installed on the compiled regex before replace is called.
        regex.setReplacement(r.getStringValue());
      } catch (RegexException e) {
        new XPathFuncException(28, new String[]{r.getStringValue()}, r.toItemIterator(), e).report(cxt);
        return a;
      }

      final String res;
      try {
        res = regex.replace(a.getStringValue());
      } catch (RegexException e) {
        new XPathFuncException(27, new String[]{b.getStringValue()}, b.toItemIterator(), e).report(cxt);
        return a;
      }

      // The result is a new string value built from the replaced text.
      return AtomicStringValue.stringValueOf(res);
    }
  }
}
