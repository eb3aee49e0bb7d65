/*
 * Recursive-descent parser that turns an XPointer/XPath pattern string into a tree of Expression
 * nodes, using precedence climbing for operators. parse loads the pattern into the shared
 * tokenizer and calls createExpression, which sends each token class to createSeparator,
 * createAxis, createOperator, createFunction or createImmediate. Each of these consumes its own
 * tokens and leaves the tokenizer on the first token it did not use, so callers read the current
 * token instead of advancing. createOperator recurses into createExpression with the operator's
 * priority from getTokenPriority, and that priority decides where a right operand stops. Location
 * steps, parenthesised groups and function results collect bracketed predicates through
 * addPredicates, and function arguments are parsed by helpers that set notGetNextID so the token
 * they already read starts the argument.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.expression.ExpandedName;
import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xpointer.util.IdIndexHash;
import com.belnonex.xml.xpointer.xpath.XPathTokenSet;
import com.belnonex.xml.xpointer.xpath.XPointerTokenizer;

import java.util.Vector;

/**
 * Parser that builds an expression tree from an XPointer pattern.
 */
class XPointerParser
{
	/**
	 * Shared by every method, because each parse step either reads the current token or advances
	 * it, so one instance can run only one parse at a time.
	 */
	protected XPointerTokenizer tokenizer;
	/**
	 * Source of the namespace bindings used to resolve prefixes in name tests; the constructor
	 * rejects null, so it is set whenever parsing runs.
	 */
	protected VariableManager variableManager;

	// A flag used by the function argument helpers so that
	// createExpression starts from the current token.
	private boolean notGetNextID = false;


	/**
	 * Handed to each FuncId built during parsing; replacing it with setProperties affects only
	 * id() calls parsed afterwards.
	 */
	protected XLinkProperties properties = null;
	/**
	 * Passed unchanged into FuncId nodes; this class does not read it itself.
	 */
	private IdIndexHash idMap;




	/**
	 * A Constructor.
	 * 
	 *  @param	variableManager 
	 * 			Supplies the namespace bindings; must not be null.
	 */
	XPointerParser(
			VariableManager variableManager,
			XLinkProperties properties,
			IdIndexHash idMap)
			throws XPointerException
	{
		// Each parser gets its own tokenizer, and parse gives it a new pattern on every call.
		this.tokenizer = new XPointerTokenizer();
		
		// Only variableManager is checked; properties and idMap may be null and are stored as they
		// are.
		if (null == variableManager)
		throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
		
		this.variableManager = variableManager;
		this.properties = properties;
		this.idMap = idMap;
	}





	/**
	 * Set XLInkProperties to parse.
	 */
	void setProperties(XLinkProperties properties){
		this.properties = properties;
	}




	/** 
	 * Parser's ENTRY POINT.
	 */
	Expression parse(String pattern)
			throws XPointerException
	{
		// notGetNextID is cleared by the createExpression call that directly follows every place
		// that sets it, so this first call reads the first token of the new pattern.
		tokenizer.setPatternString(pattern);
		
		Expression expr = createExpression(0);
		// createExpression(0) stops at the end of input (ID 0) or at a closer, whose priority is
		// 0. A leftover closer means unbalanced input: for "a)" the loop stops on ')' and this
		// throws with ")" as the offending token.
		if (0 != tokenizer.getCurrentTokenID())
		throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR,
								4097,
								tokenizer.getCurrentTokenString());
								
		return expr;
	}


	/**
	 * Builds one expression from consecutive tokens until the next token's priority is at or below
	 * operatorTokenPriority; the "at or below" makes equal-priority operators left-associative.
	 * Example "1-2*3": the outer call (0) reads 1, meets '-' (5) and calls createOperator, whose
	 * createExpression(5) reads 2, meets '*' (6 > 5) and builds 2*3, then hits the end, giving
	 * OpMinus(1, OpMultiply(2,3)). Returns null if the first token read is already the end.
	 */
	protected Expression createExpression(int operatorTokenPriority)
			throws XPointerException
	{
		// A function-argument helper has already read the argument's first token, so it must not
		// be skipped here; clearing the flag makes later calls advance normally.
		if (notGetNextID) // Notice: only set by the function argument helpers
			notGetNextID = false;
		else
			tokenizer.getNextTokenID();
	
		Expression expr = null;
		int tokenID = tokenizer.getCurrentTokenID();
		// Only the operator handler takes a non-null expr as its left operand; every other handler
		// throws when expr is already set, so two operands in a row, such as "1 2", are rejected.
		while (0 != tokenID)
		{
			if (XPathTokenSet.isSeparatorID(tokenID))
				expr = createSeparator(expr);
			else if (XPathTokenSet.isNameTestID(tokenID))
				expr = createAxis(expr);
			else if (XPathTokenSet.isNodeTypeID(tokenID))
				expr = createAxis(expr);
			else if (XPathTokenSet.isOperatorID(tokenID))
				expr = createOperator(expr);
			else if (XPathTokenSet.isFunctionNameID(tokenID))
				expr = createFunction(expr);
			else if (XPathTokenSet.isAxisNameID(tokenID))
				expr = createAxis(expr);
			else if (XPathTokenSet.isImmediateID(tokenID))
				expr = createImmediate(expr);
			else
				throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR,
									4097,
									tokenizer.getCurrentTokenString());

			// Handlers leave the tokenizer on the first token they did not consume, so this is the
			// token that decides whether to go on. The end token (0) gets priority 10 but ends the
			// while loop anyway.
			tokenID = tokenizer.getCurrentTokenID();
			if (operatorTokenPriority >= getTokenPriority(tokenID))
				break;
		}
		return expr;
	}

	/**
	 * Binding strength of a token, where larger binds tighter. Closers get 0, so they end every
	 * createExpression call whatever its level, and every non-operator token gets 10, so it never
	 * ends one.
	 */
	protected int getTokenPriority(int tokenID)
	{
		switch (tokenID)
		{
			// Closing separators end any expression
			case 258 : // )
			case 260 : // ]
			case 264 : // ,
				return 0;

			// XPointer Operators
			case 2050 : // or
				return 1;
			case 2049 : // and
				return 2;


			case 2060 : // =
			case 2061 : // !=
				return 3;
			case 2062 : // <
			case 2063 : // <=
			case 2064 : // >
			case 2065 : // >=
				return 4;
			case 2057 : // +
			case 2058 : // -
				return 5;
			case 2256 : // *
			case 2052 : // div
			case 2051 : // mod
				return 6;
			case 2059 : // unary minus
				return 7;
			case 2056 : // |
				return 8;
			case 2055 : // //
			case 2054 : // /
				return 9;

			default :
				return 10;
		}
	}


	/**
	 * Handles separator tokens: '(' parses a nested expression, '.' and '..' become self and
	 * parent steps, '@' builds an attribute step, and a permitted closer returns null without
	 * consuming anything, so the caller's priority check stops on it.
	 */
	protected Expression createSeparator(Expression expr)
			throws XPointerException
	{
		Expression separatorExpr = null;
		
		int tokenID = tokenizer.getCurrentTokenID();
		int priorTokenID = tokenizer.getPreviousTokenID();
		
		LTestNodeType ltestNodeType = null;

		switch (tokenID)
		{
			case 257 : // (
			  if (null != expr) throw new XPointerException
			  (	XPointerException.XPTR_SYNTAX_ERROR,
  				8194);

			  // Nested call at level 0 so the whole parenthesised expression is read; it stops at
			  // the first closer, which must be ')'.
			  separatorExpr = createExpression(0);
			  if (258 != tokenizer.getCurrentTokenID())
		        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

			  // Advances past ')'. A following '[' turns the group into a filter expression, which
			  // requires result type 1, the same type testResultTypeLocationSet demands.
			  if (259 == tokenizer.getNextTokenID())
			  {
			  	// A node-set function
			  	if (1 != separatorExpr.getResultType())
				  throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,
								8205);
			  	separatorExpr = new FilterExpr(separatorExpr);
			  	addPredicates((LocationStep)separatorExpr);
			  }
			  break;

			case 258 : // )
			case 259 : // [
			case 260 : // ]
			case 264 : // ,
				// Closers are allowed only directly after '/', and '[' never is
				if (259 == tokenID || 2054 != priorTokenID)
					throw new XPointerException(
									XPointerException.XPTR_SYNTAX_ERROR,
									4097,
									tokenizer.getCurrentTokenString());
				break;

			case 261 : // .
				if (null != expr) throw new XPointerException
				(	XPointerException.XPTR_SYNTAX_ERROR,
					8194);

				// Unlike named steps, '.' and '..' are not followed by a node-test token, so the
				// test is built here and the tokenizer is moved past the separator before
				// predicates are read.
				ltestNodeType = new LTestNodeType((short)0);
				separatorExpr = new AxisSelf(ltestNodeType);
				tokenizer.getNextTokenID();
				
				addPredicates((LocationStep)separatorExpr);
				
				break;

			case 262 : // ..
				if (null != expr)
					throw new XPointerException
							(XPointerException.XPTR_SYNTAX_ERROR,
							 8194);
				ltestNodeType = new LTestNodeType((short)0);
				separatorExpr = new AxisParent(ltestNodeType);
				tokenizer.getNextTokenID();

				addPredicates((LocationStep)separatorExpr);

				break;

			case 263 : // @
				if (null != expr) throw new XPointerException
				(	XPointerException.XPTR_SYNTAX_ERROR,
					 8194);
				// Moves onto the token after '@'. createLocationTest gets the attribute axis ID
				// 8195, so a prefix or '*' test uses the attribute axis's principal node type.
				if (!XPathTokenSet.isNodeTestID(tokenizer.getNextTokenID()))
					throw new XPointerException
							(XPointerException.XPTR_SYNTAX_ERROR,
							8201);
				LocationTest locationTest = createLocationTest(8195);
				separatorExpr = new AxisAttribute(locationTest);
				
				addPredicates((LocationStep)separatorExpr);

				break;

			default :
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 4097,
						 tokenizer.getCurrentTokenString());
		}
		return separatorExpr;
	}
	
	
	/**
	 * Builds a literal or number leaf. It must start an operand, so a pending left expression is
	 * an error.
	 */
	protected Expression createImmediate(Expression expr)
			throws XPointerException
	{
		Expression immExpr = null;
		if (null != expr)
		throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR,
						4098);

		String token = null;
		double number = 0.0;
		switch (tokenizer.getCurrentTokenID())
		{
		  case 16385: // literal
		  	// Uses the literal-specific accessor rather than getCurrentTokenString, then advances
		  	// past the literal; a literal cannot be filtered with '[' because it is not result
		  	// type 1.
		  	token = tokenizer.getCurrentLiteralTokenString();
			immExpr = new ExprLiteral(token);

			if (259 == tokenizer.getNextTokenID())
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,
						8205);

			break;

		  case 16386: // number
			try
			{
				token = tokenizer.getCurrentTokenString();
				// If the tokenizer classes as a number some text that Double.valueOf cannot parse,
				// the NumberFormatException is turned into an unknown-error exception.
				number = Double.valueOf(token).doubleValue();
				immExpr = new ExprNumber(number);
			}
			catch(NumberFormatException e)
			{
				throw new XPointerException
						(XPointerException.XPTR_UNKNOWN_ERROR,
						 0);
			}
			if (259 == tokenizer.getNextTokenID())
				throw new XPointerException(
									XPointerException.XPTR_SUBRESOURCE_ERROR,
									8205);
			break;

		  case 16387: // variable reference
			try
			{
				token = tokenizer.getCurrentTokenString();
				// Variable references are recognised only so they can be rejected: the name
				// without its leading '$' is reported with code 8218. The catch applies only when
				// the token text is empty.
				token = token.substring(1);		// to eliminate '$'
				
				throw new XPointerException
					(XPointerException.XPTR_SYNTAX_ERROR,
					8218, token);
			}
			catch(IndexOutOfBoundsException e)
			{
				throw new XPointerException
					(XPointerException.XPTR_UNKNOWN_ERROR,
					0);
			}

		  default:
			throw new XPointerException
					(XPointerException.XPTR_UNKNOWN_ERROR,
					 0);
		}
		
		return immExpr;
	}


	/**
	 * Builds a function-call node. On entry the current token is the function name, which must be
	 * followed by '('; each builder returns with the call's ')' as the current token.
	 */
	protected Expression createFunction(Expression expr)
			throws XPointerException
	{
		Expression funcExpr = null;
		
		if (null != expr)
			throw new XPointerException
					(XPointerException.XPTR_SYNTAX_ERROR,
					 8194);

		int functionNameID = tokenizer.getCurrentTokenID();

		// Consumes '(' so that builders start just after it; testEmptyParenthesis(true) then only
		// has to find ')'.
		if (257 != tokenizer.getNextTokenID())
			throw new XPointerException
			(XPointerException.XPTR_UNKNOWN_ERROR,
				0);

		switch (functionNameID)
		{
			// XPointer core functions
			case 4097 : // last
				testEmptyParenthesis(true);
				funcExpr = new FuncLast();
				break;

			case 4098 : // position
				testEmptyParenthesis(true);
				funcExpr = new FuncPosition();
				break;

			case 4099 : // count
				funcExpr = createFuncCount();
				break;

			case 4100 : // id
				funcExpr = createFuncId();
				break;

			case 4101 : // local-name
				funcExpr = createFuncLocalName();
				break;

			case 4102 : // namespace-uri
				funcExpr = createFuncNamespaceURI();
				break;

			case 4103 : // name
				funcExpr = createFuncName();
				break;

			case 4104 : // string
				funcExpr = createFuncString();
				break;

			case 4105 : // concat
				funcExpr = createFuncConcat();
				break;

			case 4106 : // starts-with
				funcExpr = createFuncStartsWith();
				break;

			case 4107 : // contains
				funcExpr = createFuncContains();
				break;

			case 4108 : // substring-before
				funcExpr = createFuncSubstringBefore();
				break;

			case 4109 : // substring-after
				funcExpr = createFuncSubstringAfter();
				break;


			case 4110 : // substring
				funcExpr = createFuncSubstring();
				break;

			case 4111 : // string-length
				funcExpr = createFuncStringLength();
				break;

			case 4112 : // normalize-space
				funcExpr = createFuncNormalizeSpace();
				break;

			case 4113 : // translate
				funcExpr = createFuncTranslate();
				break;

			case 4114 : // boolean
				funcExpr = createFuncBoolean();
				break;

			case 4115 : // not
				funcExpr = createFuncNot();
				break;

			case 4116 : // true
				testEmptyParenthesis(true);
				funcExpr = new FuncTrue();
				break;

			case 4117 : // false
				testEmptyParenthesis(true);
				funcExpr = new FuncFalse();
				break;

			case 4118 : // lang
				funcExpr = createFuncLang();
				break;

			case 4119 : // number
				funcExpr = createFuncNumber();
				break;

			case 4120 : // sum
				funcExpr = createFuncSum();
				break;

			case 4121 : // floor
				funcExpr = createFuncFloor();
				break;

			case 4122 : // ceiling
				funcExpr = createFuncCeiling();
				break;

			case 4123 : // round
				funcExpr = createFuncRound();
				break;




			// XPointer Core Additional Functions
			case 4146 : // string-range
				funcExpr = createFuncStringRange();
				break;

			case 4306 : // range
				funcExpr = createFuncRange();
				break;

			case 4145 : // range-to
				funcExpr = createFuncRangeTo();
				break;

			case 4147 : // range-inside
				funcExpr = createFuncRangeInside();
				break;

			case 4148 : // start-point
				funcExpr = createFuncStartPoint();
				break;

			case 4149 : // end-point
				funcExpr = createFuncEndPoint();
				break;

			case 4151 : // origin
				testEmptyParenthesis(true);
				funcExpr = new FuncOrigin();
				break;

			case 4150 : // here
				testEmptyParenthesis(true);
				funcExpr = new FuncHere();
				break;
	
			default:
				throw new XPointerException
							(XPointerException.XPTR_UNKNOWN_ERROR,
							 0);
		}
		
		// Moves past ')' so the token after the call decides whether predicates follow. range-to
		// is cast to LocationStep and takes its predicates directly; addPredicates adds nothing
		// unless the current token is '['.
		int followTokenID = tokenizer.getNextTokenID();
		
		// Filter Expression
		if ( 4145 == functionNameID ){
			// 'range-to()' is a location step, so its predicates are added directly.
			addPredicates((LocationStep)funcExpr);
			
		}else	if (259 == followTokenID)
		{
			// Any other function followed by '[' must have result type 1. It is wrapped in a
			// FilterExpr so the predicates attach to the wrapper rather than to the function node.
			if (1 != funcExpr.getResultType())
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,
						8205);
			funcExpr = new FilterExpr(funcExpr);
			addPredicates((LocationStep)funcExpr);
		}
		return funcExpr;
	}
	
	/**
	 * count, sum, range, range-to, range-inside, start-point and end-point follow one pattern:
	 * exactly one argument, which must have result type 1.
	 */
	private Expression createFuncCount()
			throws XPointerException
	{
		Expression locationPathArgument = createFunctionsSingleArgument();
		testResultTypeLocationSet(locationPathArgument);	
		return new FuncCount(locationPathArgument);
	}
	
	private Expression createFuncId()
			throws XPointerException
	{
		Expression argument = createFunctionsSingleArgument();
		
		// The argument's result type is not checked here; properties and idMap are handed to the
		// node as they are.
		return new FuncId(argument, properties, idMap);
	}
	
	private Expression createFuncLocalName()
			throws XPointerException
	{
		Expression locationPathArgument = null;

		// Peeks past '(': if the next token is ')', there is no argument and the operand stays
		// null; otherwise the peeked token starts the argument, hence notGetNextID.
		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			locationPathArgument = createExpression(0);
			// createExpression returns null when the input ends right after '('; in that case
			// testRightParenthesis then reports the missing ')'.
			if (null != locationPathArgument)
				testResultTypeLocationSet(locationPathArgument);
		}
		testRightParenthesis();
		return new FuncLocalName(locationPathArgument);
	}
	
	private Expression createFuncNamespaceURI()
			throws XPointerException
	{
		Expression locationPathArgument = null;

		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			locationPathArgument = createExpression(0);
			if (null != locationPathArgument)
			    testResultTypeLocationSet(locationPathArgument);
		}
		testRightParenthesis();
		return new FuncNamespaceURI(locationPathArgument);
	}
	
	private Expression createFuncName()
			throws XPointerException
	{
		Expression locationPathArgument = null;

		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			locationPathArgument = createExpression(0);
			if (null != locationPathArgument)
		        testResultTypeLocationSet(locationPathArgument);
		}
		testRightParenthesis();
		return new FuncName(locationPathArgument);
	}
	
	private Expression createFuncString()
			throws XPointerException
	{
		Expression converter = null;
		// Same optional-argument pattern as createFuncLocalName, except that an argument of any
		// result type is accepted.
		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			converter = createExpression(0);
		}
		testRightParenthesis();
		return new FuncString(converter);
	}
	
	private Expression createFuncConcat()
			throws XPointerException
	{
		// concat needs two or more arguments; a maxArg of -1 tells createFunctionsArguments there
		// is no maximum.
		Vector strings = createFunctionsArguments(2, -1);
		return new FuncConcat(strings);
	}
	
	private Expression createFuncStartsWith()
			throws XPointerException
	{
		// createFunctionsArguments does not reject extra arguments, so each fixed-arity builder
		// checks the size itself.
		Vector strings = createFunctionsArguments(2, 2);
		if (strings.size() > 2)
		throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
				 8199);

		return new FuncStartsWith((Expression)strings.elementAt(0),
								  (Expression)strings.elementAt(1));
	}
	
	private Expression createFuncContains()
			throws XPointerException
	{
		Vector strings = createFunctionsArguments(2, 2);
		if (strings.size() > 2)
		throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
				 8199);

		return new FuncContains((Expression)strings.elementAt(0),
								(Expression)strings.elementAt(1));
	}
	
	private Expression createFuncSubstringBefore()
			throws XPointerException
	{
		Vector strings = createFunctionsArguments(2, 2);
		if (strings.size() > 2)
		throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
				 8199);

		return new FuncSubstringBefore((Expression)strings.elementAt(0),
								  	   (Expression)strings.elementAt(1));
	}
	
	private Expression createFuncSubstringAfter()
			throws XPointerException
	{
		Vector strings = createFunctionsArguments(2, 2);
		if (strings.size() > 2)
		throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
				 8199);

		return new FuncSubstringAfter((Expression)strings.elementAt(0),
									  (Expression)strings.elementAt(1));
	}
	
	private Expression createFuncSubstring()
			throws XPointerException
	{
		Vector argument = createFunctionsArguments(2, 3);
		if (argument.size() > 3)
			throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8199);

		Expression numericExpr0 = (Expression)argument.elementAt(0);
		Expression numericExpr1 = (Expression)argument.elementAt(1);
		// substring takes two or three arguments; the third operand is null when it is omitted.
		Expression numericExpr2 = (argument.size() < 3)
									? null
									: (Expression)argument.elementAt(2);
		return new FuncSubstring(numericExpr0, numericExpr1, numericExpr2);
	}

	private Expression createFuncStringLength()
			throws XPointerException
	{
		Expression converter = null;
		
		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			converter = createExpression(0);
		}
		testRightParenthesis();
		return new FuncStringLength(converter);
	}

	private Expression createFuncNormalizeSpace()
			throws XPointerException
	{
		Expression converter = null;
		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			converter = createExpression(0);
		}
		testRightParenthesis();
		return new FuncNormalizeSpace(converter);
	}

	private Expression createFuncTranslate()
			throws XPointerException
	{
		Vector argument = createFunctionsArguments(3, 3);
		int argCount = argument.size();
		if (argCount < 3)
			throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						8229);
		if (argCount > 3)
			throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						8199);

		return new FuncTranslate((Expression)argument.elementAt(0),
								 (Expression)argument.elementAt(1),
					  			 (Expression)argument.elementAt(2));
	}

	private Expression createFuncBoolean()
			throws XPointerException
	{
		// boolean, not, lang, floor, ceiling and round take exactly one argument but accept any
		// result type, since none of their builders calls testResultTypeLocationSet.
		Expression converter = createFunctionsSingleArgument();
		return new FuncBoolean(converter);
	}

	private Expression createFuncNot()
			throws XPointerException
	{
		Expression booleanExpr = createFunctionsSingleArgument();
		return new FuncNot(booleanExpr);
	}

	private Expression createFuncLang()
			throws XPointerException
	{
		Expression literal = createFunctionsSingleArgument();
		return new FuncLang(literal);
	}

	private Expression createFuncNumber()
			throws XPointerException
	{
		Expression converter = null;
		if (258 != tokenizer.getNextTokenID())
		{
			notGetNextID = true;
			converter = createExpression(0);
		}
		testRightParenthesis();
		return new FuncNumber(converter);
	}

	private Expression createFuncSum()
			throws XPointerException
	{
		Expression locationPathArgument = createFunctionsSingleArgument();
		testResultTypeLocationSet(locationPathArgument);
		return new FuncSum(locationPathArgument);
	}

	private Expression createFuncFloor()
			throws XPointerException
	{
		Expression numericExpr = createFunctionsSingleArgument();
		return new FuncFloor(numericExpr);
	}

	private Expression createFuncCeiling()
			throws XPointerException
	{
		Expression numericExpr = createFunctionsSingleArgument();
		return new FuncCeiling(numericExpr);
	}

	private Expression createFuncRound()
			throws XPointerException
	{
		Expression numericExpr = createFunctionsSingleArgument();
		return new FuncRound(numericExpr);
	}



	/**
	 * The node is returned with its ')' current; createFunction then reads any predicates straight
	 * onto it, without a FilterExpr.
	 */
	private Expression createFuncRangeTo()
			throws XPointerException
	{
		Expression locationPathArgument = createFunctionsSingleArgument();
		
		
		testResultTypeLocationSet(locationPathArgument);

		return new FuncRangeTo(locationPathArgument);
	}

	private Expression createFuncStringRange()
			throws XPointerException
	{
		// Argument0 Argument1 Argument2 Argument3
		// LocationPath String Number Number

		Expression locationPathArgument = null;
		Expression stringArgument      = null;
		Expression numberArgument1     = null;
		Expression numberArgument2     = null;

		// string-range takes a location set, a string and up to two numbers. Case 4 falls through
		// to case 3 to fill the shared arguments, and numbers that are not given stay null. Counts
		// below two map to code 8229 and counts above four to 8199.
		Vector argument = createFunctionsArguments(2, 4);
		switch(argument.size())
		{
			case 4:
				numberArgument2     = (Expression)argument.elementAt(3);
			case 3:
				numberArgument1     = (Expression)argument.elementAt(2);
				stringArgument      = (Expression)argument.elementAt(1);
				locationPathArgument = (Expression)argument.elementAt(0);

				break;
			case 2:
				stringArgument      = (Expression)argument.elementAt(1);
				locationPathArgument = (Expression)argument.elementAt(0);

				break;
			case 1:
			case 0:
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8229);
			default:
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8199);
		}
		// Checked after the switch so the first argument's type is tested once for every accepted
		// count.
		testResultTypeLocationSet(locationPathArgument);

		return new FuncStringRange(locationPathArgument,
									stringArgument,
									numberArgument1,
									numberArgument2);
	}



	private Expression createFuncRange()
	throws XPointerException
	{
			Expression locationPathArgument = createFunctionsSingleArgument();
			testResultTypeLocationSet(locationPathArgument);

			return new FuncRange(locationPathArgument);
	}


	private Expression createFuncRangeInside()
	throws XPointerException
	{
			Expression locationPathArgument = createFunctionsSingleArgument();
			testResultTypeLocationSet(locationPathArgument);

			return new FuncRangeInside(locationPathArgument);
	}


	private Expression createFuncStartPoint()
	throws XPointerException
	{
			Expression locationPathArgument = createFunctionsSingleArgument();
			testResultTypeLocationSet(locationPathArgument);
			return new FuncStartPoint(locationPathArgument);
	}


	private Expression createFuncEndPoint()
	throws XPointerException
	{
			Expression locationPathArgument = createFunctionsSingleArgument();
			testResultTypeLocationSet(locationPathArgument);
			return new FuncEndPoint(locationPathArgument);
	}




	/**
	 * Builds an operator node with expr as its left operand. Only '/', '//' and unary minus may
	 * start an expression (expr null), and '/' or '//' directly after another '/' or '//' is
	 * rejected, e.g. "///".
	 */
	protected Expression createOperator(Expression expr)
			throws XPointerException
	{
		Expression operExpr = null;
		
		Expression rightExpr = null;
		int tokenID = tokenizer.getCurrentTokenID();
		String token = tokenizer.getCurrentTokenString();

		int priorTokenID = tokenizer.getPreviousTokenID();
		if (null == expr)
		{
			if ((2054 == tokenID)
			  ||(2055 == tokenID))
			{
				if (( 2054 == priorTokenID )
					|| ( 2055 == priorTokenID ))
					// Disallow "///"
					throw new XPointerException
							(XPointerException.XPTR_SYNTAX_ERROR,
							 8193);
			}
			else if (2059 != tokenID)
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8193);
		}

		// Every operator except '/', '//' and '|' reads its right operand here at its own
		// priority, which bounds how far the operand reaches. For unary minus (7) in "-1*2", the
		// operand stops before '*' (6), giving (-1)*2.
		int priority = getTokenPriority(tokenID);
		if ((2054 != tokenID) // '/'
			&& (2055 != tokenID) // '//'
			&& (2056 != tokenID)) // '|'
			rightExpr = createExpression(priority);


		switch (tokenID)
		{
			case 2054 : // /
			{
				// A rightExpr may be null only if expr is null
				if ((null != expr)
				  && (1 != expr.getResultType()))
					throw new XPointerException
							(XPointerException.XPTR_SUBRESOURCE_ERROR,
							 8205);

				// '/' reads its right side at priority 9, so it takes one step and stops at the
				// next '/' or '//': "/a/b" becomes OpSlash(OpSlash(null, a), b). A missing right
				// side is allowed only for a bare root '/', as in the pattern "/".
				rightExpr = createExpression(getTokenPriority(tokenID));
				if (null != rightExpr)
				{
					if (6 == rightExpr.getExpressionKind())
						throw new XPointerException
								(XPointerException.XPTR_SYNTAX_ERROR,
								 4099);
					if (1 != rightExpr.getResultType())
						throw new XPointerException
								(XPointerException.XPTR_SUBRESOURCE_ERROR,
								 8205);
				}
				else
				{
					if (null != expr)
						throw new XPointerException
								(XPointerException.XPTR_SYNTAX_ERROR,
								 4099);
				}

				operExpr = new OpSlash(expr, rightExpr);
				break;
			}

			case 2055 : // //
			{
				if ((null != expr)
				  && (1 != expr.getResultType()))
					throw new XPointerException
							(XPointerException.XPTR_SUBRESOURCE_ERROR,
							 8205);

				rightExpr = createExpression(getTokenPriority(tokenID));
				testRightExpression(rightExpr, token);
				if (6 == rightExpr.getExpressionKind())
					throw new XPointerException
							(XPointerException.XPTR_SYNTAX_ERROR,
							 4099);
				if (1 != rightExpr.getResultType())
					throw new XPointerException
							(XPointerException.XPTR_SUBRESOURCE_ERROR,
							 8205);
				
				// '//' becomes two slashes around a descendant-or-self step: "a//b" is built as
				// OpSlash(OpSlash(a, descendant-or-self), b). Unlike '/', it needs a right side.
				LTestNodeType ltestNodeType = new LTestNodeType
								((short)0);
				AxisDescendantOrSelf axis = new AxisDescendantOrSelf(ltestNodeType);
				OpSlash opSlash = new OpSlash(expr, axis);
				operExpr = new OpSlash(opSlash, rightExpr);
				break;
			}

			case 2056 : // |
			{
				// rightExpr can't be null to create OpVerticalLine
				if ((null != expr)
					&&(1 != expr.getResultType()))
					throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,
							8205);

				// Union reads its right side at priority 8, so in "a | b/c" the path b/c stays
				// together, because '/' (9) binds tighter. A null left side never reaches this
				// case, since the start-of-expression check above rejects '|'.
				rightExpr = createExpression(getTokenPriority(tokenID));
				testRightExpression(rightExpr, token);
				if (1 != rightExpr.getResultType())
					throw new XPointerException
							(XPointerException.XPTR_SUBRESOURCE_ERROR,
							 8205);

				operExpr = new OpVerticalLine(expr, rightExpr);
				break;
			}
	
			case 2059 : // unary minus
				// testRightExpression rejects a missing operand, e.g. "1 +", where
				// createExpression meets the end at once and returns null.
				testRightExpression(rightExpr, token);

				operExpr = new OpUnaryMinus(rightExpr);
				break;

			case 2256 : // *
				testRightExpression(rightExpr, token);
				operExpr = new OpMultiply(expr, rightExpr);
				break;

			case 2052 : // div
				testRightExpression(rightExpr, token);
				operExpr = new OpDiv(expr, rightExpr);
				break;

			case 2051 : // mod
				testRightExpression(rightExpr, token);
				operExpr = new OpMod(expr, rightExpr);
				break;

			case 2057 : // +
				testRightExpression(rightExpr, token);
				operExpr = new OpPlus(expr, rightExpr);
				break;

			case 2058 : // -
				testRightExpression(rightExpr, token);
				operExpr = new OpMinus(expr, rightExpr);
				break;

			case 2060 : // =
				testRightExpression(rightExpr, token);
				operExpr = new OpEqual(expr, rightExpr);
				break;

			case 2061 : // !=
				testRightExpression(rightExpr, token);
				operExpr = new OpNotEqual(expr, rightExpr);
				break;

			case 2062 : // <
				testRightExpression(rightExpr, token);
				operExpr = new OpLessThan(expr, rightExpr);
				break;

			case 2063 : // <=
				testRightExpression(rightExpr, token);
				operExpr = new OpLessEqual(expr, rightExpr);
				break;

			case 2064 : // >
				testRightExpression(rightExpr, token);
				operExpr = new OpGreaterThan(expr, rightExpr);
				break;

			case 2065 : // >=
				testRightExpression(rightExpr, token);
				operExpr = new OpGreaterEqual(expr, rightExpr);
				break;

			case 2049 : // and
				testRightExpression(rightExpr, token);
				operExpr = new OpAnd(expr, rightExpr);
				break;

			case 2050 : // or
				testRightExpression(rightExpr, token);
				operExpr = new OpOr(expr, rightExpr);
				break;

			default :
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 4097,
						 token);
		}
		
		return operExpr;
	}

	
	/**
	 * Builds one location step. An explicit axis name must be followed by '::' and a node test; a
	 * name, '*' or node-type token on its own gets the default child axis 8196.
	 */
	protected Expression createAxis(Expression expr)
			throws XPointerException
	{
		Expression axisExpr = null;
		
		if (null != expr)
			throw new XPointerException
					(XPointerException.XPTR_SYNTAX_ERROR,
					 8194);

		int priorTokenID     = tokenizer.getPreviousTokenID();
		int tokenID          = tokenizer.getCurrentTokenID();
		String token         = tokenizer.getCurrentTokenString();
		int axisID           = 0;
		
		// Set a default axis (child)
		axisID = 8196;

		// Check Syntax is axis::*
		// Supply an axisID and advance parser
		if (XPathTokenSet.isAxisNameID(tokenID))
		{
			axisID = tokenID;
		}

		// axisID equals tokenID only when the token was an axis name, so only then is '::' checked
		// and the tokenizer moved onto the node test; a bare name skips this branch and is itself
		// the node test.
		if (tokenID == axisID)
		{
			if (265 != tokenizer.getNextTokenID()) // ::
				throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR,
									0);
			// Read the node test following '::'
			tokenID = tokenizer.getNextTokenID();
			token = tokenizer.getCurrentTokenString();
			// The end of input or an operator after '::' is reported with the same code as any
			// other token that is not a node test.
			if ((0 == tokenID)
			  ||(XPathTokenSet.isOperatorID(tokenID)))
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8201);
			if (!XPathTokenSet.isNodeTestID(tokenID))
				throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8201);
		}

		// Create the location test for this step
		LocationTest ltest = createLocationTest(axisID);

		// Create an AxisStep
		switch (axisID)
		{
			case 8193 : // ancestor
				axisExpr = new AxisAncestor(ltest);
				break;

			case 8194 : // ancestor-or-self
				axisExpr = new AxisAncestorOrSelf(ltest);
				break;

			case 8195 : // attribute
				axisExpr = new AxisAttribute(ltest);
				break;

			case 8196 : // child
				axisExpr = new AxisChild(ltest);
				break;

			case 8197 : // descendant
				axisExpr = new AxisDescendant(ltest);
				break;

			case 8198 : // descendant-or-self
				axisExpr = new AxisDescendantOrSelf(ltest);
				break;

			case 8199 : // following
				axisExpr = new AxisFollowing(ltest);
				break;

			case 8200 : // following-sibling
				axisExpr = new AxisFollowingSibling(ltest);
				break;

			case 8201 : // namespace
				axisExpr = new AxisNamespace(ltest);
				break;

			case 8202 : // parent
				axisExpr = new AxisParent(ltest);
				break;

			case 8203 : // preceding
				axisExpr = new AxisPreceding(ltest);
				break;

			case 8204 : // preceding-sibling
				axisExpr = new AxisPrecedingSibling(ltest);
				break;

			case 8205 : // self
				axisExpr = new AxisSelf(ltest);
				break;

			default :
				throw new XPointerException
						(XPointerException.XPTR_UNKNOWN_ERROR,
						 0);
		}

		// createLocationTest has advanced past the node test, so the current token is the one
		// after the step, where predicates may begin.
		addPredicates((LocationStep)axisExpr);
	    return axisExpr;
	}


	/**
	 * Reads zero or more "[expr]" predicates in order, starting with the token just after the step
	 * as the current token. Each predicate is parsed at level 0 and must stop on ']', and the
	 * tokenizer is then advanced, so on return the current token follows the last ']'. For
	 * "a[1][2]", predicate 1 is added, then 2.
	 */
	private void addPredicates(LocationStep locationStep)
	throws XPointerException{

		// Check predicates and add them
		int tokenID = tokenizer.getCurrentTokenID();
		
		while( 259 == tokenID )
		{
			Expression predicate = createExpression(0);
			if (260 != tokenizer.getCurrentTokenID())
				throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
					8206);
		
			locationStep.addPredicate(predicate);
			tokenID = tokenizer.getNextTokenID();

		}
		return;
	}


	/**
	 * Create the LocationTest of a location step
	 * while parsing the LocationPath expression.
	 */
	protected LocationTest createLocationTest(int axisID)
			throws XPointerException
	{
		// Turns the current node-test token into a LocationTest and leaves the tokenizer one token
		// past it. Tokens 1028, 1025, 1026, 1029 and 1234 must be followed by "()", and
		// processing-instruction allows one literal inside its parentheses.
		LocationTest ltest = null;
		int nodeTypeID = tokenizer.getCurrentTokenID();
		String literal = tokenizer.getCurrentTokenString();
		
		String prefix = null;
		ExpandedName xname = null;

		switch (nodeTypeID)
		{
			case 1028 :
				testEmptyParenthesis(false);
				ltest = new LTestNodeType((short)0);
				break;

			case 1025 :
				testEmptyParenthesis(false);
				ltest = new LTestNodeType((short)8);
				break;

			case 1026 :
				testEmptyParenthesis(false);
				ltest = new LTestNodeType((short)3);
				break;

			case 1029 :
				testEmptyParenthesis(false);
				ltest = new LTestNodeType((short)-1);
				break;

			case 1234 :
				testEmptyParenthesis(false);
				ltest = new LTestNodeType((short)-2);
				break;

			// Reads '(', then an optional literal, then requires ')'; without a literal the test
			// is built with a null name.
			case 1027 : // processing-instruction
				if (257 != tokenizer.getNextTokenID())
					throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR,
												0);
				
				nodeTypeID = tokenizer.getNextTokenID();
				if (16385 == nodeTypeID)
				{
					literal = tokenizer.getCurrentLiteralTokenString();
					if (null == literal)
						throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR,
												0);
					nodeTypeID = tokenizer.getNextTokenID();
				}
				else
					literal = null;
					
				if (258 != nodeTypeID)
					throw new XPointerException
							(XPointerException.XPTR_SYNTAX_ERROR,
							 8199);

				ltest = new LTestNodeType((short)7, literal);
				break;



			// Tests for name(namespace and/or localName) WildcardName(Expanded-Name)
			case 515 :
				// createExpandedName may return null for an empty or malformed name, and that null
				// is passed on to LTestExpandedName.
				xname = createExpandedName(literal);
				ltest = new LTestExpandedName(xname);
				break;

			case 514 :
				try
				{
					// The prefix is the text before the first ':'. Without a ':' indexOf gives -1,
					// substring throws, and the catch reports an unknown error. For "x:*" with x
					// bound, the test uses x's namespace URI.
					prefix = literal.substring(0,literal.indexOf(':'));

					if (0 == prefix.length())	// QName has no prefix
						throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR,
												0);

					// An unbound prefix is reported together with the prefix text, under code
					// 4110.
					String namespaceURI = variableManager.getNamespaceBindingMap().getNamespaceURI(prefix);


					if (null == namespaceURI)
						throw new XPointerException
							(XPointerException.XPTR_SUBRESOURCE_ERROR,
							 4110,
							 prefix);

					// Determine the principal node type of this location step.
					short nodeType;
					// The principal node type follows the axis: the attribute and namespace axes
					// supply their own, and every other axis uses 1.
					if(8195==axisID){
						nodeType = AxisAttribute.getPrincipalNodeType();
					}else if(8201==axisID){
						nodeType = AxisNamespace.getPrincipalNodeType();
					}else{
						nodeType = (short)1;
					}
					ltest = new LTestNamespacePrefix(nodeType, namespaceURI);
					break;
				}
				catch (IndexOutOfBoundsException e)
				{
					throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR,
											0);
				}

			// '*' gets the same axis-dependent principal node type as the prefix test above.
			case 720 : // *
				// Determine the principal node type of this location step.
				short nodeType1;
				if(8195==axisID){
					nodeType1 = AxisAttribute.getPrincipalNodeType();
				}else if(8201==axisID){
					nodeType1 = AxisNamespace.getPrincipalNodeType();
				}else{
					nodeType1 = (short)1;
				}
				ltest = new LTestAsterisk(nodeType1);

				break;

			default :
				throw new XPointerException
						(XPointerException.XPTR_UNKNOWN_ERROR,
						 0);
		}
		// Consumes the last token of the test (the name, '*', or the closing ')'), so callers find
		// the next unused token current.
		tokenizer.getNextTokenID();
		
		return ltest;
	}


	/**
	 * Splits a QName at its first ':'. Without a colon, the name gets the default namespace URI
	 * and a null prefix; with one, the prefix must be non-empty and bound. Returns null for an
	 * empty literal, an empty prefix or an empty local part. "x:item" with x bound gives name
	 * "item" and prefix "x"; ":item" and "x:" give null.
	 */
	private ExpandedName createExpandedName(String literal)
			throws XPointerException
	{
		String name = null;
		String namespaceURI = null;
		String prefix = null;

		if (null == literal || 0 == literal.length())
			return null;

		int i = literal.indexOf(':');
		if (i < 0)
		{
			name = literal;
			namespaceURI = variableManager.getNamespaceBindingMap().getDefaultNamespaceURI();
		}
		else
		{
			prefix = literal.substring(0, i);
			if (0 == prefix.length())
				return null; // Malformed QName

			namespaceURI = variableManager.getNamespaceBindingMap().getNamespaceURI(prefix);
			if (null == namespaceURI)
				throw new XPointerException
						(XPointerException.XPTR_SUBRESOURCE_ERROR,
						 4110,
						 prefix);

			try
			{	
				name = literal.substring(i+1);
			}
			catch (IndexOutOfBoundsException e)
			{
				name = "";
			}
		}
		if (0 == name.length())
			return null;

		return new ExpandedName(name, namespaceURI, prefix);
	}



	/**
	 * Check to see if the expression <b>expr</b> is there, 
     * otherwise throw an XPointerException.
	 * This is used by the createOperator() method.
	 * @param expr	The expression to be checked.
	 * @param token Operator.
	 * @throws XPointerException 
	 *          Newly created exception.
	 */
	private void testRightExpression(Expression expr,String token)
			throws XPointerException
	{
		if (null == expr){
			throw new XPointerException(
							XPointerException.XPTR_SYNTAX_ERROR,
							4113);
		}
	}

	/**
	 * leftParenSkipped true means '(' has already been consumed, as after a function name; false
	 * means the current token is the test's name, so '(' is read first. Either way the current
	 * token ends on ')'.
	 */
	private void testEmptyParenthesis(boolean leftParenSkipped)
			throws XPointerException
	{
		int tokenID=0;
		if ( leftParenSkipped ){
			tokenID = tokenizer.getNextTokenID();
		
		}else{
			if (257 != tokenizer.getNextTokenID())
				throw new XPointerException
						(XPointerException.XPTR_UNKNOWN_ERROR,
							0);
			tokenID = tokenizer.getNextTokenID();
		}

		if (258 != tokenID)
			throw new XPointerException
					(XPointerException.XPTR_SYNTAX_ERROR,
					 8197);
	}

	/**
	 * Check to see if the close parenthesis ')' is there,
	 * otherwise throw an XPointerException.
	 * This is used by the createFunctions method.
	 */
	private final void testRightParenthesis()
			throws XPointerException{

		// The end of input and any other token both report code 8199. The current token is not
		// advanced, so createFunction later steps past the ')'.
		if ( 0 == tokenizer.getCurrentTokenID() ){
			throw new XPointerException(
								XPointerException.XPTR_SYNTAX_ERROR,
								8199);
		}
		if (258 != tokenizer.getCurrentTokenID()){
			throw new XPointerException(
								XPointerException.XPTR_SYNTAX_ERROR,
								8199);
		}
	}

	/**
	 * Check to see if the expression is location set.
	 * otherwise throw an XPointerException.
	 * This is used by the createFunctions method.
	 * @param expr
	 * @throws XPointerException 
	 *           Newly created exception.
	 */
	private final void testResultTypeLocationSet(Expression expr)
			throws XPointerException{

		// Return expression	may be LocationSet only
			if (1 != expr.getResultType()){
				throw new XPointerException(
									XPointerException.XPTR_SUBRESOURCE_ERROR,
									8205);
			}
	}

	/**
	 * Parses the single argument of a function up to the closing ')'.
	 */

	private final Expression createFunctionsSingleArgument()
			throws XPointerException{

		// Exactly one argument: an immediate ')' is an error (8229), and because the argument
		// expression stops at ',' as well as at ')', a second argument fails testRightParenthesis.
		// "count(a)" returns a with ')' current; "floor(1, 2)" stops at ',' and throws.
		Expression expr = null;

		// No right parenthesis means that an argument
		// is  expected or an empty parenthesis is an error.

		// Check for empty parenthesis
		if (258 == tokenizer.getNextTokenID()){
			throw new XPointerException
				(XPointerException.XPTR_SYNTAX_ERROR,
				 8229);
		}

		// If not empty..we must have one argument
		// otherwise we error
		notGetNextID = true;
		expr = createExpression(0);

		// Must test it again..error if not ')'
		testRightParenthesis();

		return expr;
	}

	private final Vector createFunctionsArguments(int minArg, int maxArg)
	throws XPointerException{

		// Collects comma-separated arguments, in order, up to ')'. The minimum is enforced here,
		// but the maximum only decides whether a trailing comma is reported, so callers check the
		// upper bound themselves; a negative maxArg means no maximum.
		Vector argument = new Vector();
		Expression param = null;

		// Check for empty parenthesis
		int tokenID = tokenizer.getNextTokenID();
		// The end of input right after '(' is reported as 8200, the same code as too few
		// arguments.
		if ( 0 == tokenID ){
			throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR,
								8200);
		}

		// If not empty..we must have an arguments
		// otherwise we error
		while ( 0 != tokenID ){
		
			// Commas are skipped. Any other token starts a new argument, parsed with notGetNextID
			// so that this token is its first.
			if (258 != tokenID){

				if (264 == tokenID){
					tokenID = tokenizer.getNextTokenID();
					continue;
				}
			}else{

				// At ')' the token before it tells a trailing comma ("f(a,)", code 8229) apart
				// from too few arguments otherwise (8200). starts-with('a') reaches ')' with one
				// argument after a literal and throws 8200.
				tokenID = tokenizer.getPreviousTokenID();

				if ( argument.size() < minArg ){
					if (264 == tokenID){
						throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8229);
					}else{
						throw new XPointerException(
										XPointerException.XPTR_SYNTAX_ERROR,
										8200);
					}
				}
				
				if ( 0 > maxArg ){
					if (264 == tokenID){
						throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8229);
					}
				}else if ( argument.size() < maxArg ){
					if (264 == tokenID){
						throw new XPointerException
						(XPointerException.XPTR_SYNTAX_ERROR,
						 8229);
					}
				}
				
				break;
			}

			// Next Expression created
			notGetNextID = true;
			// The argument stops at the next ',', ')' or end, which becomes the current token for
			// the next pass. "concat('a','b')" adds 'a', skips ',', adds 'b' and then breaks at
			// ')'.
			param = createExpression(0);
			argument.addElement(param);
			tokenID = tokenizer.getCurrentTokenID();

			continue;
		}
		// The input ended before the closing ')'.
		testRightParenthesis();
		// Reached only after testRightParenthesis passes, with ')' current; input that ended
		// inside the argument list throws there instead.
		return argument;
	}
}
