/*
 * Implements XPath tokenize(input, pattern[, flags]). makeCallExpr turns each argument into a
 * string expression and substitutes LiteralExpr.EMPTY when the flags are missing. The per-call
 * expression evaluates input, pattern and flags in that order, converts the flags through
 * RegexFunction.toRegexOptions, and compiles the pattern with a regex engine shared by every
 * instance. The input is then split into strings, which are returned as an array-backed sequence.
 * Compile and tokenize failures are reported through the context, and the input is then returned
 * unsplit.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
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

import java.util.ArrayList;

/**
 * XPath Function tokenize
 * 
 */
final class TokenizeFunction extends RegexFunction
{
	/**
	 * The input may be empty; pattern and flags are declared as plain strings. The arity is two or
	 * three.
	 */
	private static String[] signatures = {
		"xs:string?",
		"xs:string",
		"xs:string",
	};

	/**
	 * Constructor.
	 */
	TokenizeFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
	  throws XPathParseException
	{
		super("tokenize", exprNamespacePrefixMap, signatures, 2, 3);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[], Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus)
	{
		// Missing flags become LiteralExpr.EMPTY, so eval always has a flags expression to
		// evaluate.
		return new TokenizeFunctionExpr(
		  args[0].makeStringExpr(),
		  args[1].makeStringExpr(),
		  args.length > 2 ? args[2].makeStringExpr() : LiteralExpr.EMPTY);
	}

	/**
	 * Each invokation of this function is represented by an object
	 * of this class.
	 */
	private static class TokenizeFunctionExpr
	  extends ConvertibleItemIteratorFunctionExpr
	{
		private final StringExpr input;
		private final StringExpr pattern;
		private final StringExpr flags;
		/**
		 * A single engine is taken from the vanilla schema corpus's simple type validator when the
		 * class is initialised and is used by every call.
		 */
		private static final RegexEngine regexEngine =
		  VanillaSchema.getSchemaCorpus().getSimpleTypeValidator().getRegexEngine();

		TokenizeFunctionExpr(
		    StringExpr input
		  , StringExpr pattern
		  , StringExpr flags)
		{
			this.input = input;
			this.pattern = pattern;
			this.flags = flags;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
		  throws XPathException
		{
			AtomicStringValue input;
			// A null input is treated as the empty string, so tokenizing still goes ahead on it.
			if ((input = this.input.eval(focus, exprContext)) == null) {
				input = AtomicStringValue.getEmpty(2);
			}

			AtomicStringValue pattern;
			if ((pattern = this.pattern.eval(focus, exprContext)) == null) {
				// Without a pattern the input is returned as is
				return input.toItemIterator();
			}

			AtomicStringValue f;
			// Null flags become the empty string, so toRegexOptions returns a fresh RegexOptions
			// with no letters set instead of null.
			if ((f = this.flags.eval(focus, exprContext)) == null) {
				f = AtomicStringValue.getEmpty(2);
			}
			RegexOptions options = toRegexOptions(f, exprContext);

			Regex regex;
			try {
				// Compilation happens on every evaluation because the pattern is itself an
				// expression whose value may depend on the focus.
				regex =
				  regexEngine.compile(
				    pattern.getStringValue()
					, (short) 1
					, options);
			} catch (SchemaValidatorException e) {
				new XPathFuncException(
				      26
				    , new String[]{ pattern.getStringValue() }
				    , pattern.toItemIterator()
					, e)
				  .report(exprContext);
				// If report returns, the whole input becomes the single result item instead of a
				// split.
				return input.toItemIterator();
			}

			ArrayList list;
			try {
				list = regex.tokenize(input.getStringValue());
			} catch (RegexException e) {
				new XPathFuncException(
				      27
				    , new String[]{ pattern.getStringValue() }
				    , pattern.toItemIterator()
				    , e)
				  .report(exprContext);
				// Same fallback as a compile failure: the unsplit input string is returned as one
				// item.
				return input.toItemIterator();
			}
			// Each list entry becomes one string item in list order; a list holding "a", "b", "c"
			// gives a three-item sequence.
			int size = list.size();
			Item[] array = new Item[size];
			for (int i = 0; i < size; i++) {
				array[i] = AtomicStringValue.stringValueOf(
				  (String)list.get(i));
			}

			// An empty list gives an empty sequence.
			return new ArrayItemIterator(array);
		}
	}
}
