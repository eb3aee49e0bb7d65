/*
 * Implements fn:matches by evaluating the input, pattern and optional flags strings, compiling the
 * pattern with the schema corpus's regex engine and testing the input against it. It extends
 * RegexFunction so that flag strings become RegexOptions through the shared toRegexOptions. The
 * engine is fetched once for the class. The pattern is compiled again on every evaluation. An
 * empty input sequence counts as the empty string, a missing pattern yields true, and a pattern
 * that fails to compile is reported through the context and then treated as a match.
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
import com.belnonex.xml.xpath2.expr.LiteralExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.Regex;
import com.belnonex.xml.xsc.RegexEngine;
import com.belnonex.xml.xsc.RegexOptions;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * Extends RegexFunction to share its flag parsing through toRegexOptions.
 */
final class MatchesFunction
	extends RegexFunction
{
	/**
	 * Only the input may be empty; the pattern and flags are declared as single strings.
	 */
	private static String[] argumentTypes = new String[] {
		"xs:string?",
		"xs:string",
		"xs:string",
	};

	MatchesFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("matches", namespacePrefixMap, argumentTypes, 2, 3);
	}

	@Override
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		StringExpr inputExpr = args[0].makeStringExpr();
		StringExpr patternExpr = args[1].makeStringExpr();
		// Without a third argument the flags come from the empty literal, so no options are set.
		StringExpr flagsExpr
			= args.length > 2 ?
				args[2].makeStringExpr()
				: LiteralExpr.EMPTY;

		return new MatchesFunctionExpr(inputExpr, patternExpr, flagsExpr);
	}

	private static class MatchesFunctionExpr
		extends ConvertibleBooleanFunctionExpr
	{
		private final StringExpr inputExpr;
		private final StringExpr patternExpr;
		private final StringExpr flagsExpr;
		/**
		 * The engine is taken from the shared vanilla schema corpus when the class is initialised,
		 * and every call of matches uses that same engine.
		 */
		private static final RegexEngine regexEngine
			= VanillaSchema.getSchemaCorpus().getSimpleTypeValidator().getRegexEngine();

		MatchesFunctionExpr(StringExpr inputExpr, StringExpr patternExpr, StringExpr flagsExpr)
		{
			this.inputExpr = inputExpr;
			this.patternExpr = patternExpr;
			this.flagsExpr = flagsExpr;
		}

		public AtomicBooleanValue eval(Item contextNode, ExprContext ctxt) throws XPathException
		{
			AtomicStringValue inputVal = this.inputExpr.eval(contextNode, ctxt);
			if(inputVal == null) {
				// An empty input sequence is matched as the empty string rather than giving an
				// empty result.
				inputVal = AtomicStringValue.getEmpty(2);
			}
			
			AtomicStringValue patternVal = this.patternExpr.eval(contextNode, ctxt);
			// A missing pattern returns true before the flags are evaluated or anything is
			// compiled.
			if(patternVal == null) {
				return AtomicBooleanValue.TRUE;
			}

			AtomicStringValue flagsVal = this.flagsExpr.eval(contextNode, ctxt);
			if(flagsVal == null) {
				flagsVal = AtomicStringValue.getEmpty(2);
			}
			
			// The flags are parsed before compilation, so errors in the flags are raised before
			// errors in the pattern.
			RegexOptions options = RegexFunction.toRegexOptions(flagsVal, ctxt);

			Regex regex;
			try {
				// Compilation happens on every evaluation, even when the pattern and flags are the
				// same each time.
				regex = regexEngine.compile(
					patternVal.getStringValue(),
					(short)1,
					options);
			} catch(SchemaValidatorException sve) {
				// an invalid pattern is reported and treated as a match
				new XPathFuncException(
					26,
					new String[] { patternVal.getStringValue() },
					patternVal.toItemIterator(),
					sve).report(ctxt);
				return AtomicBooleanValue.TRUE;
			}
			// Returns one of the two shared boolean constants rather than creating a new value.
			return regex.matches(inputVal.getStringValue()) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
		}
	}
}
