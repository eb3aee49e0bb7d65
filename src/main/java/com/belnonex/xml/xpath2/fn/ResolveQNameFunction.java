/*
 * Implements QName resolution against an element. The function object takes exactly two arguments:
 * makeCallExpr turns the first into a string expression and the second into an item expression.
 * The evaluator first checks the string against the QName lexical form. It then expands the string
 * with the namespace prefix map of the given node and wraps the result as a QName value. A failure
 * in either step is reported to the context and yields the empty sequence instead of a thrown
 * error.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * Constructs an instance of the <code>fn:resolve-QName</code> function.
 */
class ResolveQNameFunction extends XmlFunctionBase {

  private static String[] argumentTypes = { "xs:string?", "element()" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  ResolveQNameFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("resolve-QName", nsmap, argumentTypes, 2, 2);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new ResolveQNameFunctionExpr(args[0].makeStringExpr(), args[1].makeItemIteratorExpr());
  }

  private static class ResolveQNameFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    final private StringExpr nameExpr;
    final private ItemIteratorExpr nodeExpr;
    /**
     * The validator is static, so all evaluators share it and it is fetched once at class
     * initialisation.
     */
    final private static SimpleTypeValidator validator = VanillaSchema.getSchemaCorpus().getSimpleTypeValidator();

    ResolveQNameFunctionExpr(final StringExpr str, final ItemIteratorExpr n) {
      nameExpr = str;
      nodeExpr = n;
    }


    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      final AtomicStringValue name;
      // An empty name argument gives the empty sequence before the node argument is looked at.
      if ((name = nameExpr.eval(c, cxt)) == null) return NullItemIterator.getInstance();
      final String qNameStr = name.getStringValue();

      // Check the QName lexical syntax.
      try {
        // No prefix map is passed here, so only the lexical form is checked; prefix binding is
        // checked later against the node.
        validator.validate(qNameStr, VanillaSchema.QNAME_TYPE, null, (NamespacePrefixMap)null);
      } catch (SchemaValidatorException e) {
        new XPathFuncException(36, new String[]{qNameStr}, name.toItemIterator(), e).report(cxt);
        return NullItemIterator.getInstance();
      }

      final Node node;
      // The node argument is evaluated only after the name passes validation, so it is skipped
      // when the name is empty or invalid. Only its first item is used, and it is cast to Node.
      if ((node = (Node)nodeExpr.eval(c, cxt).next()) == null) return NullItemIterator.getInstance();

      final Name qn;
      try {
        // Expansion uses the element-name rules of the node's own prefix map. A failure surfaces
        // as XPathDataModelException and is reported with the name string attached, not the node.
        qn = node.getNamespacePrefixMap().expandElementTypeName(qNameStr);
      } catch (XPathDataModelException e) {
        new XPathFuncException(37, new String[]{qNameStr}, name.toItemIterator(), e).report(cxt);
        return NullItemIterator.getInstance();
      }
      return new AtomicQNameValue(qn).toItemIterator();
    }
  }
}
