/*
 * Parses an XPath 2.0-style expression or sequence-type string into a tree of expression objects
 * by recursive descent over tokens from the inherited tokenizer. Each precedence level is a method
 * that calls the next tighter level and wraps its operands, converting each one with
 * makeItemIteratorExpr or makeBooleanExpr to suit the node being built. The static entry points
 * create one parser per source string, and the first token must be read with next() before any
 * production runs. Prefixed names are expanded through an ExprNamespacePrefixMap, and type,
 * element and attribute names are looked up in the first schema of a SchemaCorpus. A stack of the
 * variables bound by the enclosing for/some/every expressions lets variable references be
 * classified, and an optional sink is told of each name it binds or uses.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespaceConstants;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.util.HashMap;
import java.util.Stack;

/**
 * Holds the per-parse state in instance fields and the node singletons shared by every parse in
 * static fields, so a new parser object is built for each source string.
 */
public class ExprParser extends ExprTokenizer implements NamespaceConstants
{
	/**
	 * When this is null, every expand method below returns a null Name and expandPrefix returns
	 * null, so no prefix resolution takes place.
	 */
	private final ExprNamespacePrefixMap prefixMap;
	/**
	 * Type and declaration lookups all go through corpus.getSchema(0). parseExpr substitutes a
	 * default corpus for null; parseSequenceType passes its corpus on unchanged.
	 */
	private final SchemaCorpus corpus;
	/**
	 * Optional listener; each call passes a short kind code, the expanded name and the token's
	 * start offset. Kind 0 is used for function names, 2 for binding variables, 3 for references
	 * to a bound variable and 1 for any other variable reference.
	 */
	private final ExprQNameSink qnameSink;

	/**
	 * Names of the variables bound by the enclosing for/some/every expressions, innermost last. A
	 * variable is pushed right after its token is read, so references inside its own "in"
	 * expression also count as bound.
	 */
	private final Stack variables;
	/**
	 * Only ever incremented. parsePathExpr compares the value before and after parsing a rooted
	 * path to learn whether that path referred to a bound variable.
	 */
	private int n_localVariableRefCount;

	/**
	 * Maps the text of an axis token to a shared AxisExpr; parseStep reports error 8 for a name
	 * missing from this table.
	 */
	private static final HashMap axisTable = new HashMap();
	/**
	 * These five axes are kept in fields as well because the parser uses them directly: ".." gives
	 * the parent axis, "@" the attribute axis, a bare node test the child axis, "//" the
	 * descendant-or-self axis and a lone "/" the self axis.
	 */
	private static final AxisExpr childAxis, parentAxis, selfAxis,
		attributeAxis, descendantOrSelfAxis;
	private static final ContextItemExpr contextItemExpr;
	/**
	 * The boolean constructor argument picks a variant. General "=" and "!=" use the true
	 * instances and "eq"/"ne" the false ones. For ordering, true selects the less-than direction,
	 * and general and value comparisons share the same instance.
	 */
	private static final ValueRelation valueEqualsRelation, valueEqualsRelation2,
		valueNotEqualsRelation, valueNotEqualsRelation2, valueGreaterThanRelation,
		valueGreaterThanEqualsRelation, valueLessThanRelation,
		valueLessThanEqualsRelation;
	private static final NodeRelation nodeIdentityRelation, nodeLessThanRelation,
		nodeGreaterThanRelation;
	/**
	 * Stateless operator singletons that the additive, multiplicative and unary levels pass to
	 * ArithmeticExpr.
	 */
	private static final ArithmeticOperator moduloOperator, multiplyOperator,
		addOperator, subtractOperator, idivOperator, divOperator, unaryPlusOperator,
		unaryMinusOperator;

	static {
		// Runs once when the class loads, so each axis, relation and operator object is shared by
		// every parser instance and every tree it builds.
		axisTable.put("child", childAxis = new ChildAxisExpr());
		axisTable.put("parent", parentAxis = new ParentAxisExpr());
		axisTable.put("self", selfAxis = new SelfAxisExpr());
		axisTable.put("attribute", attributeAxis = new AttributeAxisExpr());
		axisTable.put("descendant-or-self", descendantOrSelfAxis =
			new DescendantOrSelfExpr());
		axisTable.put("descendant", new DescendantAxisExpr());
		axisTable.put("ancestor-or-self", new AncestorOrSelfAxisExpr());
		axisTable.put("ancestor", new AncestorAxisExpr());
		axisTable.put("following-sibling", new FollowingSiblingAxisExpr());
		axisTable.put("preceding-sibling", new PrecedingSiblingAxisExpr());
		axisTable.put("following", new FollowingAxisExpr());
		axisTable.put("preceding", new PrecedingAxisExpr());

		// The "." primary returns this one instance rather than creating a new node.
		contextItemExpr = ContextItemExpr.getInstance();

		valueEqualsRelation = new ValueRelationEquals(false);
		valueEqualsRelation2 = new ValueRelationEquals(true);
		valueNotEqualsRelation = new ValueRelationNotEquals(false);
		valueNotEqualsRelation2 = new ValueRelationNotEquals(true);
		valueGreaterThanRelation = new ValueRelationCompareExclusive(false);
		valueGreaterThanEqualsRelation = new ValueRelationCompareInclusive(false);
		valueLessThanRelation = new ValueRelationCompareExclusive(true);
		valueLessThanEqualsRelation = new ValueRelationCompareInclusive(true);

		nodeIdentityRelation = new NodeRelationIdentity();
		nodeLessThanRelation = new NodeRelationLessThan();
		nodeGreaterThanRelation = new NodeRelationGreaterThan();

		moduloOperator = new ModuloOperator();
		multiplyOperator = new MultiplyOperator();
		addOperator = new AddOperator();
		subtractOperator = new SubtractOperator();
		idivOperator = new IDivOperator();
		divOperator = new DivOperator();
		unaryPlusOperator = new UnaryPlusOperator();
		unaryMinusOperator = new UnaryMinusOperator();
	}

	/**
	 * Convenience overload: no schema corpus and no name sink.
	 */
	public static ItemIteratorExpr parseExpr(String source,
		ExprNamespacePrefixMap prefixMap) throws XPathParseException
	{
		return parseExpr(source, prefixMap, (SchemaCorpus)null);
	}

	/**
	 * Convenience overload without a name sink; a null corpus is replaced by the default schema
	 * corpus further down.
	 */
	public static ItemIteratorExpr parseExpr(String source,
		ExprNamespacePrefixMap prefixMap, SchemaCorpus corpus) throws
		XPathParseException
	{
		return parseExpr(source, prefixMap, corpus, (ExprQNameSink)null);
	}

	/**
	 * Full entry point: parses the whole source and returns its item-iterator form, whatever the
	 * top-level expression kind.
	 */
	public static ItemIteratorExpr parseExpr(String source,
		ExprNamespacePrefixMap prefixMap, SchemaCorpus corpus,
		ExprQNameSink qnameSink) throws XPathParseException
	{
		return parseConvertibleExpr(source, prefixMap, corpus, qnameSink).
			makeItemIteratorExpr();
	}

	/**
	 * Replaces a null corpus with VanillaSchema's corpus before constructing the parser, so the
	 * type lookups in the productions always have a corpus to query.
	 */
	private static ConvertibleExpr parseConvertibleExpr(String source,
		ExprNamespacePrefixMap prefixMap, SchemaCorpus corpus,
		ExprQNameSink qnameSink) throws XPathParseException
	{
		if(corpus == null)
			corpus = VanillaSchema.getSchemaCorpus();

		return new ExprParser(source, prefixMap, corpus, qnameSink).parseXPath();
	}

	/**
	 * Parses a standalone sequence type with the extension item types "numeric" and "quantity"
	 * enabled. The corpus is passed on as given, with no default substituted.
	 */
	public static SequenceType parseSequenceType(String source,
		ExprNamespacePrefixMap prefixMap, SchemaCorpus corpus) throws
		XPathParseException
	{
		return new ExprParser(source, prefixMap, corpus, (ExprQNameSink)null).
			parseSequenceType();
	}

	/**
	 * Private: instances come only from the static entry points. The variable stack starts empty
	 * and the local-reference count starts at zero.
	 */
	private ExprParser(String source, ExprNamespacePrefixMap prefixMap,
		SchemaCorpus corpus, ExprQNameSink qnameSink)
	{
		super(source);

		this.prefixMap = prefixMap;
		this.corpus = corpus;
		this.qnameSink = qnameSink;

		variables = new Stack();
		n_localVariableRefCount = 0;
	}

	/**
	 * next() reads the first token; every production expects currentToken to be filled on entry.
	 * After the expression the input must be fully consumed: for "1 2" parsing stops at the second
	 * integer, which is not EOF, so error 4 is thrown at that token's offset.
	 */
	private ConvertibleExpr parseXPath() throws XPathParseException
	{
		next();
		ConvertibleExpr result = parseExpr();
		if(currentToken != ExprTokenizer.TOK_EOF)
			throw new XPathParseException(4, new String[]{},
				currentTokenStartIndex);
		return result;
	}

	/**
	 * The comma operator, folded left: "a, b, c" becomes Concat(Concat(a, b), c). Each operand is
	 * an ExprSingle, so commas are only consumed at this level.
	 */
	private ConvertibleExpr parseExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseSingle();
		while(currentToken == ExprTokenizer.TOK_COMMA) {
			next();
			ConvertibleExpr second = parseSingle();
			result = new SequenceConcatExpr(
				result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
		}
		return result;
	}

	/**
	 * Dispatches on the leading keyword to for, some/every or if; any other token starts the
	 * or-expression chain, which descends through every tighter level.
	 */
	private ConvertibleExpr parseSingle() throws XPathParseException
	{
		switch(currentToken) {
		case ExprTokenizer.TOK_FOR:
			return parseForExpr();
		case ExprTokenizer.TOK_SOME:
		case ExprTokenizer.TOK_EVERY:
			return parseQuantifiedExpr(currentToken == ExprTokenizer.TOK_SOME);
		case ExprTokenizer.TOK_IF:
			return parseIfExpr();
		}

		return parseOrExpr();
	}

	/**
	 * Accepts exactly "if ( Expr ) then ExprSingle else ExprSingle". Any missing piece falls out
	 * of the nested ifs to error 5, which reports the token where matching stopped. The condition
	 * is converted to its boolean form and both branches to item iterators.
	 */
	private ConvertibleExpr parseIfExpr() throws XPathParseException
	{
		next();
		if(currentToken == ExprTokenizer.TOK_LPAR) {
			next();
			ConvertibleExpr condition = parseExpr();
			if(currentToken == ExprTokenizer.TOK_RPAR) {
				next();
				if(currentToken == ExprTokenizer.TOK_THEN) {
					next();
					ConvertibleItemIteratorExpr thenExpr =
						parseSingle().makeItemIteratorExpr();
					if(currentToken == ExprTokenizer.TOK_ELSE) {
						next();
						ConvertibleItemIteratorExpr elseExpr =
							parseSingle().makeItemIteratorExpr();
						return new IfExpr(condition.
							makeBooleanExpr(), thenExpr, elseExpr);
					}
				}
			}
		}
		throw new XPathParseException(5, new String[]{currentTokenValue},
			currentTokenStartIndex);
	}

	/**
	 * Multiple bindings are handled by recursion. For "some $a in X, $b in Y satisfies Z", the
	 * comma branch calls this method again; its first next() consumes the comma. The result is
	 * Quantified($a, X, Quantified($b, Y, Z)), and $a stays on the variable stack while $b's
	 * binding and the body are parsed.
	 */
	private ConvertibleBooleanExpr parseQuantifiedExpr(boolean some) throws
		XPathParseException
	{
		next();
		if(currentToken == ExprTokenizer.TOK_VARIABLE_REF) {
			Name variable = expandVariableQName();
			// Reports the bound variable's name to the sink with kind 2 at the position of the
			// variable token.
			if(qnameSink != null)
				qnameSink.qname((short)2, variable,
					currentTokenStartIndex);

			// The finally block pops the variable on every exit, including a thrown parse error,
			// so the stack depth always matches the nesting of the bindings being parsed.
			try {
				variables.push(variable);
				next();
				if(currentToken == ExprTokenizer.TOK_IN) {
					next();
					ConvertibleItemIteratorExpr sequenceExpr = parseSingle().
						makeItemIteratorExpr();
					ConvertibleExpr expr;
					switch(currentToken) {
					case ExprTokenizer.TOK_SATISFIES:
						next();
						expr = parseSingle();
						break;
					case ExprTokenizer.TOK_COMMA:
						expr = parseQuantifiedExpr(some);
						break;
					default:
						throw new XPathParseException(6,
							new String[]{currentTokenValue}, currentTokenStartIndex);
					}
					return new QuantifiedExpr(some, variable, sequenceExpr,
						expr.makeBooleanExpr());
				}
			}
			finally {
				variables.pop();
			}
		}

		// Reached when no variable follows the keyword, or when "in" is missing; in the second
		// case the finally block has already popped the variable.
		throw new XPathParseException(6, new String[]{currentTokenValue},
			currentTokenStartIndex);
	}

	/**
	 * Same structure as parseQuantifiedExpr. "for $a in X, $b in Y return Z" becomes For($a, X,
	 * For($b, Y, Z)), and the body is converted to an item iterator instead of a boolean.
	 */
	private ConvertibleExpr parseForExpr() throws XPathParseException
	{
		next();
		if(currentToken == ExprTokenizer.TOK_VARIABLE_REF) {
			Name variable = expandVariableQName();
			if(qnameSink != null)
				qnameSink.qname((short)2, variable,
					currentTokenStartIndex);

			try {
				variables.push(variable);
				next();
				if(currentToken == ExprTokenizer.TOK_IN) {
					next();
					ConvertibleItemIteratorExpr sequenceExpr = parseSingle().
						makeItemIteratorExpr();
					ConvertibleExpr expr;

					switch(currentToken) {
					case ExprTokenizer.TOK_RET:
						next();
						expr = parseSingle();
						break;
					case ExprTokenizer.TOK_COMMA:
						expr = parseForExpr();
						break;
					default:
						throw new XPathParseException(7,
							new String[]{currentTokenValue}, currentTokenStartIndex);
					}
					return new ForExpr(variable,
						sequenceExpr, expr.makeItemIteratorExpr());
				}
			}
			finally {
				variables.pop();
			}
		}

		throw new XPathParseException(7, new String[]{currentTokenValue},
			currentTokenStartIndex);
	}

	/**
	 * Left-folded "or" over and-expressions, so "and" binds tighter. Both operands are converted
	 * to their boolean forms.
	 */
	private ConvertibleExpr parseOrExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseAndExpr();
		while(currentToken == ExprTokenizer.TOK_OR) {
			next();
			ConvertibleExpr second = parseAndExpr();
			result = new OrExpr(
				result.makeBooleanExpr(), second.makeBooleanExpr());
		}
		return result;
	}

	/**
	 * Left-folded "and" over comparisons; a chain such as "a and b and c" yields And(And(a, b),
	 * c).
	 */
	private ConvertibleExpr parseAndExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseComparisonExpr();
		while(currentToken == ExprTokenizer.TOK_AND) {
			next();
			ConvertibleExpr second = parseComparisonExpr();
			result = new AndExpr(result.makeBooleanExpr(),
				second.makeBooleanExpr());
		}
		return result;
	}

	/**
	 * Consumes at most one comparison operator. In "a = b = c" the second "=" is left as the
	 * current token for an outer level; at the top level, parseXPath then finds a token other than
	 * EOF and throws error 4. General comparisons build GeneralRelationalExpr, value comparisons
	 * ValueRelationalExpr, and is/<</>> NodeRelationalExpr.
	 */
	private ConvertibleExpr parseComparisonExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseRangeExpr();
		switch(currentToken) {
		case ExprTokenizer.TOK_EQUALS:
			next();
			result = new GeneralRelationalExpr(valueEqualsRelation2,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_NOT_EQUALS:
			next();
			result = new GeneralRelationalExpr(valueNotEqualsRelation2,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_GT:
			next();
			result = new GeneralRelationalExpr(valueGreaterThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_LT:
			next();
			result = new GeneralRelationalExpr(valueLessThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_GTE:
			next();
			result = new GeneralRelationalExpr(valueGreaterThanEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_LTE:
			next();
			result = new GeneralRelationalExpr(valueLessThanEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_EQ:
			next();
			result = new ValueRelationalExpr(valueEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_NE:
			next();
			result = new ValueRelationalExpr(valueNotEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_GT:
			next();
			result = new ValueRelationalExpr(valueGreaterThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_LT:
			next();
			result = new ValueRelationalExpr(valueLessThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_GE:
			next();
			result = new ValueRelationalExpr(valueGreaterThanEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_VAL_LE:
			next();
			result = new ValueRelationalExpr(valueLessThanEqualsRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_NODE_IS:
			next();
			result = new NodeRelationalExpr(nodeIdentityRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_NODE_LT:
			next();
			result = new NodeRelationalExpr(nodeLessThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_NODE_GT:
			next();
			result = new NodeRelationalExpr(nodeGreaterThanRelation,
				result.makeItemIteratorExpr(), parseRangeExpr().
				makeItemIteratorExpr());
			break;
		}
		return result;
	}

	/**
	 * Consumes at most one "to". Unlike the other binary levels, the two operands are handed to
	 * RangeExpr without conversion.
	 */
	private ConvertibleExpr parseRangeExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseAdditiveExpr();
		if(currentToken == ExprTokenizer.TOK_TO) {
			next();
			result = new RangeExpr(result, parseAdditiveExpr());
		}
		return result;
	}

	/**
	 * Left-folded addition and subtraction: "5 - 2 - 1" builds Sub(Sub(5, 2), 1), which is 2, not
	 * 4. The default case returns once no further + or - follows.
	 */
	private ConvertibleExpr parseAdditiveExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseMultiplicativeExpr();
		for(;;) {
			switch(currentToken) {
			case ExprTokenizer.TOK_PLUS:
				next();
				ConvertibleExpr second = parseMultiplicativeExpr();
				result = new ArithmeticExpr(addOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			case ExprTokenizer.TOK_MINUS:
				next();
				second = parseMultiplicativeExpr();
				result = new ArithmeticExpr(subtractOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			default:
				return result;
			}
		}
	}

	/**
	 * Left-folded *, idiv, div and mod. Its operands come from parseUnionExpr, so in this grammar
	 * a union binds tighter than multiplication.
	 */
	private ConvertibleExpr parseMultiplicativeExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseUnionExpr();
		for(;;) {
			switch(currentToken) {
			case ExprTokenizer.TOK_MULTIPLY:
				next();
				ConvertibleExpr second = parseUnionExpr();
				result = new ArithmeticExpr(multiplyOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			case ExprTokenizer.TOK_IDIV:
				next();
				second = parseUnionExpr();
				result = new ArithmeticExpr(idivOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			case ExprTokenizer.TOK_DIV:
				next();
				second = parseUnionExpr();
				result = new ArithmeticExpr(divOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			case ExprTokenizer.TOK_MOD:
				next();
				second = parseUnionExpr();
				result = new ArithmeticExpr(moduloOperator,
					result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
				break;
			default:
				return result;
			}
		}
	}

	/**
	 * "|" and "union" tokens are treated the same, folded left over intersect/except expressions.
	 */
	private ConvertibleExpr parseUnionExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseIntersectExceptExpr();
		while(currentToken == ExprTokenizer.TOK_VBAR || currentToken == ExprTokenizer.TOK_UNION) {
			next();
			ConvertibleExpr second = parseIntersectExceptExpr();
			result = new UnionExpr(
				result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
		}
		return result;
	}

	/**
	 * Handles a single intersect or except operator with operands from the instance-of level;
	 * "except" builds a NodeExceptExpr.
	 */
	private ConvertibleExpr parseIntersectExceptExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseInstanceofExpr();
		switch(currentToken) {
		case ExprTokenizer.TOK_INTERSECT:
			next();
			ConvertibleExpr second = parseInstanceofExpr();
			result = new IntersectExpr(
				result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
			break;
		case ExprTokenizer.TOK_EXCEPT:
			next();
			second = parseInstanceofExpr();
			result = new NodeExceptExpr(
				result.makeItemIteratorExpr(), second.makeItemIteratorExpr());
			break;
		}
		return result;
	}

	/**
	 * "instance" must be followed by "of", otherwise error 22. The sequence type is parsed with
	 * the numeric/quantity extension off.
	 */
	private ConvertibleExpr parseInstanceofExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseTreatExpr();
		if(currentToken == ExprTokenizer.TOK_INSTANCE) {
			next();
			if(currentToken == ExprTokenizer.TOK_OF) {
				next();
				SequenceType sequenceType = _parseSequenceType(false);
				result = new InstanceOfExpr(
					result.makeItemIteratorExpr(), sequenceType);
			}
			else
				throw new XPathParseException(22,
					new String[]{currentTokenValue}, currentTokenStartIndex);
		}
		return result;
	}

	/**
	 * Entered with the schema-element( token current. The raw name text and its offset are saved
	 * before expansion, so error 35 points at the name as it was written. The expanded name must
	 * match an element declaration in its namespace within schema 0; a missing namespace or a
	 * missing element both end in error 35.
	 */
	private SequenceType parseSchemaElementTest() throws XPathParseException
	{
		next();
		if(currentToken == ExprTokenizer.TOK_QNAME) {
			String name = currentTokenValue;
			int pos = currentTokenStartIndex;

			Name elementName = expandElemQName();

			next();

			expectRpar(false);

			int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0),
				elementName.getNamespace());
			if(nsOrdinal != -1) {
				int elemOrdinal = corpus.getElemOfNamespace(nsOrdinal,
					elementName.getLocalPart());
				if(elemOrdinal != -1)
					return new SchemaElementSequenceType(corpus, elemOrdinal);
			}

			throw new XPathParseException(35, new String[]{name}, pos);
		}
		else
			throw new XPathParseException(20, new String[]{currentTokenValue},
				currentTokenStartIndex);
	}

	/**
	 * Parses element(), element(N), element(*), element(N, T) and element(N, T?), where a wildcard
	 * leaves name null. Entered with the element( token current, and each successful form consumes
	 * its closing parenthesis before returning.
	 */
	private SequenceType parseElementTest() throws XPathParseException
	{
		Name name = null;
		boolean error = false;
		SequenceType result;

		next();

		switch(currentToken) {
		case ExprTokenizer.TOK_QNAME:
			name = expandElemQName();
			next();
			break;
		case ExprTokenizer.TOK_STAR:
			name = null;
			next();
			break;
		case ExprTokenizer.TOK_RPAR:
			result = new ElementSequenceType();

			next(false);

			return result;
		default:
			error = true;
		}

		// Reached only after a name or "*" was consumed; the error flag is set when the token
		// after "(" was none of the accepted kinds.
		if(!error)
			switch(currentToken) {
			case ExprTokenizer.TOK_RPAR:
				{
					result = new ElementSequenceType(name);

					next(false);

					return result;
				}
			case ExprTokenizer.TOK_COMMA:
				{
					next();
					if(currentToken == ExprTokenizer.TOK_QNAME) {
						Name typeName = expandTypeQName();

						// The type name must be declared as a type in its namespace within schema
						// 0; if either the namespace or the type is not found, stOrdinal stays -1
						// and error 36 is thrown.
						int stOrdinal = -1;
						int nsOrdinal = corpus.getNamespaceOfSchema(
							corpus.getSchema(0), typeName.getNamespace());
						if(nsOrdinal != -1)
							stOrdinal = corpus.getTypeOfNamespace(nsOrdinal,
								typeName.getLocalPart());

						if(stOrdinal == -1)
							throw new XPathParseException(36,
								new String[]{currentTokenValue},currentTokenStartIndex);

						next();
						// A trailing "?" after the type name marks the test as nillable and is
						// consumed.
						boolean nillable = currentToken == ExprTokenizer.TOK_OPTIONAL;
						if(nillable)
							next();

						result = new ElementSequenceType(name, corpus, stOrdinal, nillable);
						if(currentToken == ExprTokenizer.TOK_RPAR) {
							next(false);
							return result;
						}
					}
				}
			}

		// Reached on a malformed test, for example element(a, ) or element(a b), and reports the
		// token at which matching stopped.
		throw new XPathParseException(23, new String[]{currentTokenValue},
			currentTokenStartIndex);
	}

	/**
	 * Public route into sequence-type parsing: reads the first token and enables the extension
	 * item types.
	 */
	private SequenceType parseSequenceType() throws XPathParseException
	{
		next();
		return _parseSequenceType(true);
	}

	/**
	 * Parses one item type and then an optional occurrence indicator. enableExtension is true only
	 * from parseSequenceType; the instance of and treat as productions pass false, so there
	 * "numeric" and "quantity" are resolved as ordinary type names.
	 */
	private SequenceType _parseSequenceType(boolean enableExtension) throws
		XPathParseException
	{
		SequenceType result;

		// The empty-sequence form returns before the occurrence-indicator step, so setKind is
		// never called on its result.
		if(currentToken == ExprTokenizer.TOK_VOID_LPAR) {
			next();
			expectRpar();

			return new VoidSequenceType();
		}

		switch(currentToken) {
		case ExprTokenizer.TOK_PROCESSING_INSTRUCTION_LPAR:
			{
				next();

				// The target stays null when no name appears inside the parentheses.
				String target = null;
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					target = currentTokenValue;
					next();
				}

				expectRpar(false);

				result = new ProcessingInstructionSequenceType(target);
			}
			break;
		case ExprTokenizer.TOK_COMMENT_LPAR:
			next();

			expectRpar(false);

			result = new ElementNodeSequenceType();
			break;
		case ExprTokenizer.TOK_ELEMENT_LPAR:
			result = parseElementTest();
			break;
		case ExprTokenizer.TOK_SCHEMA_ELEMENT_LPAR:
			result = parseSchemaElementTest();
			break;
		// Mirrors parseElementTest for attributes, without the nillable marker. result stays null
		// until a form is complete, so a null result after the switches means the input was
		// malformed and error 24 is thrown.
		case ExprTokenizer.TOK_ATTRIBUTE_LPAR:
			{
				next();

				Name name = null;
				boolean error = false;
				result = null;

				switch(currentToken) {
				case ExprTokenizer.TOK_QNAME:
					name = expandAttrQName();
					next();
					break;
				case ExprTokenizer.TOK_STAR:
					name = null;
					next();
					break;
				case ExprTokenizer.TOK_RPAR:
					result = new AttributeSequenceType();

					next(false);

					break;
				default:
					error = true;
				}

				// Skipped when "attribute()" already produced a result; the error flag skips it
				// when the token after "(" was not a name, "*" or ")".
				if(!error && result == null)
					switch(currentToken) {
					case ExprTokenizer.TOK_RPAR:
						{
							result = new AttributeSequenceType(name);

							next(false);

							break;
						}
					case ExprTokenizer.TOK_COMMA:
						{
							next();
							if(currentToken == ExprTokenizer.TOK_QNAME) {
								Name typeName = expandTypeQName();

								// The same schema-0 namespace and type lookup as in
								// parseElementTest; a failure of either gives error 36.
								int stOrdinal = -1;
								int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), typeName.getNamespace());
								if(nsOrdinal != -1)
									stOrdinal = corpus.getTypeOfNamespace(nsOrdinal, typeName.getLocalPart());

								if(stOrdinal == -1)
									throw new XPathParseException(36,
										new String[]{currentTokenValue},currentTokenStartIndex);

								next();

								SequenceType typed = new AttributeSequenceType(name, corpus, stOrdinal);
								if(currentToken == ExprTokenizer.TOK_RPAR) {
									next(false);
									result = typed;
								}
							}
						}
					}

				if(result == null)
					throw new XPathParseException(24, new String[]{currentTokenValue},
						currentTokenStartIndex);
			}
			break;
		// Like parseSchemaElementTest, but the name is expanded as an attribute name and must
		// match an attribute declaration in its namespace.
		case ExprTokenizer.TOK_SCHEMA_ATTRIBUTE_LPAR:
			{
				next();
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					String name = currentTokenValue;
					int pos = currentTokenStartIndex;

					Name attributeName = expandAttrQName();

					next();

					expectRpar(false);

					int nsOrdinal = corpus.getNamespaceOfSchema(
						corpus.getSchema(0), attributeName.getNamespace());
					if(nsOrdinal != -1) {
						int attrOrdinal = corpus.getAttrOfNamespace(nsOrdinal,
							attributeName.getLocalPart());
						if(attrOrdinal != -1)
							return new SchemaAttributeSequenceType(
								corpus, attrOrdinal);
					}

					throw new XPathParseException(37, new String[]{name}, pos);
				}
				else
					throw new XPathParseException(21, new String[]{currentTokenValue},
						currentTokenStartIndex);
			}
		// Accepts document-node(), document-node(element(...)) or
		// document-node(schema-element(...)). The inner test consumes its own closing parenthesis,
		// so the outer ")" is checked here; for document-node(element(a)) the current token after
		// the inner test is the second ")".
		case ExprTokenizer.TOK_DOCUMENT_NODE_LPAR:
			{
				next();

				SequenceType opt = null;
				switch(currentToken) {
				case ExprTokenizer.TOK_ELEMENT_LPAR:
					opt = parseElementTest();
					break;
				case ExprTokenizer.TOK_SCHEMA_ELEMENT_LPAR:
					opt = parseSchemaElementTest();
					break;
				}

				if(currentToken == ExprTokenizer.TOK_RPAR) {
					result = new DocumentNodeSequenceType(opt);

					next(false);
				}
				else
					throw new XPathParseException(26, new String[]{currentTokenValue},
						currentTokenStartIndex);
			}
			break;
		case ExprTokenizer.TOK_TEXT_LPAR:
			next();
			expectRpar(false);
			result = new TextSequenceType();
			break;
		case ExprTokenizer.TOK_NODE_LPAR:
			next();
			expectRpar(false);
			result = new NodeSequenceType();
			break;
		// item() is built with kind 1; the occurrence step below overwrites the kind with setKind
		// in any case.
		case ExprTokenizer.TOK_ITEM_LPAR:
			next();
			expectRpar(false);
			result = new ItemSequenceType((short)1);
			break;
		// "numeric" and "quantity" are matched against the raw token text before any prefix
		// expansion, and only when the extension is enabled.
		case ExprTokenizer.TOK_QNAME:
			{
				if(enableExtension && "numeric".equals(currentTokenValue)) {
					result = new NumericSequenceType();
				}
				else if(enableExtension && "quantity".equals(currentTokenValue)) {
					result = new QuantitySequenceType();
				}
				else {
					Name name = expandTypeQName();

					int stOrdinal = -1;
					int nsOrdinal = corpus.getNamespaceOfSchema(
						corpus.getSchema(0), name.getNamespace());
					if(nsOrdinal != -1)
						stOrdinal = corpus.getTypeOfNamespace(nsOrdinal,
							name.getLocalPart());

					// The name must resolve to a type in schema 0 and pass the node-type and
					// variety check below, or errors 36 and 27 result.
					if(stOrdinal == -1)
						throw new XPathParseException(36,
							new String[]{currentTokenValue},
							currentTokenStartIndex);

					// only atomic simple types are allowed here
					if(corpus.getNodeType(stOrdinal) != 257 ||
						corpus.getVarietyOfSimpleType(stOrdinal) != 2)
						throw new XPathParseException(27,
							new String[]{currentTokenValue},
							currentTokenStartIndex);

					result = new AtomicTypeSequenceType(corpus, stOrdinal,
						enableExtension);
				}
				// Consumes the type name token; this is shared by all three branches of the QName
				// case.
				next(false);
			}
			break;
		default:
			throw new XPathParseException(39, new String[]{currentTokenValue},
				currentTokenStartIndex);
		}

		// occurrence indicator following the item type
		short card;
		// Maps the token after the item type to a cardinality code: "*" gives 3, "+" gives 4, "?"
		// gives 2, and no indicator gives 1. For "xs:integer*" the result gets 3. The "+"
		// indicator arrives as the same token kind that parseUnaryExpr treats as unary plus.
		switch(currentToken) {
		case ExprTokenizer.TOK_STAR:
			next();
			card = 3;
			break;
		case ExprTokenizer.TOK_SIGN_OR_PLURAL:
			next();
			card = 4;
			break;
		case ExprTokenizer.TOK_OPTIONAL:
			next();
			card = 2;
			break;
		default:
			card = 1;
		}
		result.setKind(card);

		return result;
	}

	/**
	 * "treat" must be followed by "as", otherwise error 28. This level sits between instance of
	 * and castable in the precedence chain.
	 */
	private ConvertibleExpr parseTreatExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseCastableExpr();
		if(currentToken == ExprTokenizer.TOK_TREAT) {
			next();
			if(currentToken == ExprTokenizer.TOK_AS) {
				next();
				SequenceType sequenceType = _parseSequenceType(false);
				result = new TreatAsExpr(
					result.makeItemIteratorExpr(), sequenceType);
			}
			else
				throw new XPathParseException(28, new String[]{currentTokenValue},
					currentTokenStartIndex);
		}
		return result;
	}

	/**
	 * The type must be an atomic type, as in the cast production, and may be followed by "?". The
	 * node reuses CastExpr with its last argument true, where parseCastExpr passes false. A
	 * missing "as" or type name gives error 19.
	 */
	private ConvertibleExpr parseCastableExpr() throws XPathParseException
	{
		ConvertibleExpr result = parseCastExpr();
		if(currentToken == ExprTokenizer.TOK_CASTABLE) {
			next();
			if(currentToken == ExprTokenizer.TOK_AS) {
				next();
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					Name name = expandTypeQName();

					int stOrdinal = -1;
					int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), name.getNamespace());
					if(nsOrdinal != -1)
						stOrdinal = corpus.getTypeOfNamespace(nsOrdinal, name.getLocalPart());

					// The same node-type and variety condition as the one annotated in
					// _parseSequenceType, combined with the lookup failure into a single error 27.
					if(stOrdinal == -1 ||
						corpus.getNodeType(stOrdinal) !=
						257 ||
						corpus.getVarietyOfSimpleType(stOrdinal) !=
						2) {
						throw new XPathParseException(27,
							new String[]{currentTokenValue},
							currentTokenStartIndex);
					}

					next();

					boolean optional = false;
					if(currentToken == ExprTokenizer.TOK_OPTIONAL) {
						next();
						optional = true;
					}

					return new CastableExpr(new CastExpr(
						result.makeItemIteratorExpr(), corpus,
						nsOrdinal, stOrdinal, optional, true));
				}
			}

			throw new XPathParseException(19, new String[]{currentTokenValue},
				currentTokenStartIndex);
		}
		return result;
	}

	/**
	 * pos is taken before the operand is parsed, so an error in a literal that is folded into a
	 * QName is reported at the start of that literal, not at the type name.
	 */
	private ConvertibleExpr parseCastExpr() throws XPathParseException
	{
		int pos = currentTokenStartIndex;

		ConvertibleExpr result = parseUnaryExpr();
		if(currentToken == ExprTokenizer.TOK_CAST) {
			next();
			if(currentToken == ExprTokenizer.TOK_AS) {
				next();
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					// The target type name goes through the element/type expansion of the prefix
					// map, then the same schema-0 type lookup and atomic check as castable.
					Name name = expandElemQName();

					int stOrdinal = -1;
					int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), name.getNamespace());
					if(nsOrdinal != -1)
						stOrdinal = corpus.getTypeOfNamespace(nsOrdinal, name.getLocalPart());

					if(stOrdinal == -1 ||
						corpus.getNodeType(stOrdinal) != 257 ||
						corpus.getVarietyOfSimpleType(stOrdinal) != 2)
						throw new XPathParseException(27, new String[]{currentTokenValue}, currentTokenStartIndex);

					next();

					boolean optional = false;
					if(currentToken == ExprTokenizer.TOK_OPTIONAL) {
						next();
						optional = true;
					}

					// a string literal cast to a QName-derived type becomes a QName constant
					int atomicTypeOrdinal = corpus.getPrimitiveTypeOfAtomicSimpleType(stOrdinal);
					// A failure to build the QName value becomes error 29, which carries the
					// message, the cause and the offending QName value from the underlying
					// exception.
					if(atomicTypeOrdinal != -1 && corpus.getSerialOfType(atomicTypeOrdinal) == 19 &&
						result instanceof LiteralExpr) {
						Name qname = expandLiteralQName(((LiteralExpr)result).constantValue().getStringValue(), pos);

						AtomicQNameValue value;
						try {
							value = new AtomicQNameValue(corpus, stOrdinal, qname);
						}
						catch(XPathException e) {
							XPathParseException parseException = new XPathParseException(29,
								new String[]{e.getMessage()}, currentTokenStartIndex);
							parseException.setException(e);
							parseException.setQNameValue(e.getQNameValue());
							throw parseException;
						}

						return new LiteralQNameExpr(value);
					}

					return new CastExpr(result.makeItemIteratorExpr(), corpus, nsOrdinal, stOrdinal, optional, false);
				}
			}

			throw new XPathParseException(19, new String[]{currentTokenValue},
				currentTokenStartIndex);
		}
		return result;
	}

	/**
	 * Recursive, so "- - 1" builds Minus(Minus(1)). The operand is a path expression, which places
	 * unary signs tighter than cast.
	 */
	private ConvertibleExpr parseUnaryExpr() throws XPathParseException
	{
		switch(currentToken) {
		case ExprTokenizer.TOK_SIGN_OR_PLURAL:
			next();
			ConvertibleExpr operand = parseUnaryExpr();
			return new ArithmeticExpr(
				unaryPlusOperator, operand.makeItemIteratorExpr());
		case ExprTokenizer.TOK_MINUS:
			next();
			operand = parseUnaryExpr();
			return new ArithmeticExpr(
				unaryMinusOperator, operand.makeItemIteratorExpr());
		}

		return parsePathExpr();
	}

	/**
	 * independent starts true only when the path does not begin at offset 0 of the source. It is
	 * then cleared if parsing the rooted path raised n_localVariableRefCount. For example, in "for
	 * $x in a return /b[$x]" the reference to $x matches the variable stack, so the RootExpr is
	 * built with false.
	 */
	private ConvertibleExpr parsePathExpr() throws XPathParseException
	{
		int oldLocalVariableRefCount = n_localVariableRefCount;
		boolean independent = currentTokenStartIndex > 0;

		if(currentToken == ExprTokenizer.TOK_SLASH) {
			next();
			// A "/" followed by something that cannot start a step stands alone and is built as
			// the root with the self axis, always with true.
			if(tokenStartsStep()) {
				ConvertibleExpr result = parseRelativeLocationPath();
				if(independent)
					independent = n_localVariableRefCount == oldLocalVariableRefCount;
				return new RootExpr(independent, result);
			}
			else
				return new RootExpr(true, selfAxis);
		}
		else if(currentToken == ExprTokenizer.TOK_SLASH_SLASH) {
			next();
			// A leading "//" needs a relative path after it and inserts the descendant-or-self
			// axis in front of that path.
			ConvertibleItemIteratorExpr relativePath =
				descendantOrSelfAxis.compose(parseRelativeLocationPath());
			if(independent)
				independent = n_localVariableRefCount == oldLocalVariableRefCount;
			return new RootExpr(independent, relativePath);
		}
		else
			return parseRelativeLocationPath();
	}

	/**
	 * A primary followed by any number of predicates, applied left to right. Each predicate is
	 * converted to its boolean form here, while parsePredicates passes the PredicateExpr itself.
	 */
	private ConvertibleExpr parseFilterExpr() throws XPathParseException
	{
		ConvertibleExpr result = parsePrimaryExpr();

		while(currentToken == ExprTokenizer.TOK_LSQB) {
			next();

			result = new FilterExpr(result.makeItemIteratorExpr(),
				new PredicateExpr(parseExpr().
				makeItemIteratorExpr()).makeBooleanExpr());

			expectRsqb();
		}

		return result;
	}

	/**
	 * Right-recursive: "a/b/c" composes a with compose(b, c). After "//" the descendant-or-self
	 * axis is composed in front of the remaining path.
	 */
	private ConvertibleExpr parseRelativeLocationPath() throws XPathParseException
	{
		ConvertibleExpr result = parseStep();
		if(currentToken == ExprTokenizer.TOK_SLASH) {
			next();
			ConvertibleItemIteratorExpr relativePath = parseRelativeLocationPath().makeItemIteratorExpr();
			result = result.makeItemIteratorExpr().compose(relativePath);
		}
		else if(currentToken == ExprTokenizer.TOK_SLASH_SLASH) {
			next();
			ConvertibleItemIteratorExpr relativePath = descendantOrSelfAxis.compose(parseRelativeLocationPath());
			result = result.makeItemIteratorExpr().compose(relativePath);
		}
		return result;
	}

	/**
	 * ".." returns the parent axis with no node test and no predicates. Explicit axes are resolved
	 * through axisTable, and "@" is shorthand for the attribute axis. A token that can start a
	 * node test uses the child axis; anything else, including ".", goes through the
	 * filter-expression path to parsePrimaryExpr.
	 */
	private ConvertibleExpr parseStep() throws XPathParseException
	{
		AxisExpr axis;
		switch(currentToken) {
		case ExprTokenizer.TOK_DOT_DOT:
			next();
			return parentAxis;
		case ExprTokenizer.TOK_AXIS:
			axis = (AxisExpr)axisTable.get(currentTokenValue);
			if(axis == null)
				throw new XPathParseException(8, new String[]{currentTokenValue},
					currentTokenStartIndex);
			// The flag is read before next() replaces currentTokenValue; it switches parseNodeTest
			// to attribute-name expansion and attribute tests.
			boolean attribute = currentTokenValue.equals("attribute");
			next();
			return parsePredicates(axis, parseNodeTest(attribute));
		case ExprTokenizer.TOK_AT:
			next();
			return parsePredicates(attributeAxis, parseNodeTest(true));
		}

		if(tokenStartsNodeTest())
			return parsePredicates(childAxis, parseNodeTest(false));
		else
			return parseFilterExpr();
	}

	/**
	 * A null test, which the attribute axis with "*" produces, leaves the bare axis. Each
	 * predicate wraps the previous result, and the axis then wraps the whole chain with
	 * makeDocumentOrderExpr.
	 */
	private ConvertibleItemIteratorExpr parsePredicates(AxisExpr axis,
		Pattern test) throws XPathParseException
	{
		ConvertibleItemIteratorExpr result = axis;
		if(test != null)
			result = new NodeTestExpr(axis, test);

		while(currentToken == ExprTokenizer.TOK_LSQB) {
			next();
			result = new FilterExpr(result, new PredicateExpr(parseExpr().
				makeItemIteratorExpr()));
			expectRsqb();
		}

		return axis.makeDocumentOrderExpr(result);
	}

	/**
	 * Cases that consume their own closing tokens return directly. Cases that break leave one
	 * token to be consumed by the shared next() at the end: the name or "*", or for element(...)
	 * its closing parenthesis. node() yields NodeTypeTest 2 on the attribute axis and 6 elsewhere.
	 */
	private Pattern parseNodeTest(boolean isAttribute) throws
		XPathParseException
	{
		Pattern result = null;

		switch(currentToken) {
		case ExprTokenizer.TOK_QNAME:
			if(isAttribute)
				result = new AttributeTest(expandAttrQName());
			else
				result = new ElementTest(expandElemQName());
			break;
		case ExprTokenizer.TOK_STAR:
			// On the attribute axis "*" yields null, which parsePredicates turns into the bare
			// axis without a node test.
			result = isAttribute ? null : new NodeTypeTest((byte)0);
			break;
		case ExprTokenizer.TOK_NAME_COLON_STAR:
			// For "prefix:*" the prefix is resolved to its namespace URI, which must be bound (see
			// expandPrefix).
			if(isAttribute)
				result = new NamespaceAttributeTest(expandPrefix());
			else
				result = new NamespaceElementTest(expandPrefix());
			break;
		case ExprTokenizer.TOK_STAR_COLON_NAME:
			if(isAttribute)
				result = new WildcardNamespaceAttributeTest(currentTokenValue);
			else
				result = new WildcardNamespaceElementTest(currentTokenValue);
			break;
		case ExprTokenizer.TOK_NODE_LPAR:
			next();
			expectRpar();
			if(isAttribute)
				return new NodeTypeTest((byte)2);
			return new NodeTypeTest((byte)6);
		case ExprTokenizer.TOK_TEXT_LPAR:
			next();
			expectRpar();
			return new NodeTypeTest((byte)1);
		case ExprTokenizer.TOK_PROCESSING_INSTRUCTION_LPAR:
			next();

			// The name test inside processing-instruction(...) is taken only from a literal token;
			// otherwise the generic node-type test is used.
			if(currentToken == ExprTokenizer.TOK_LITERAL) {
				result = new ProcessingInstructionTest(expandAttrQName());
				next();
			}
			else
				result = new NodeTypeTest((byte)4);

			expectRpar();

			return result;
		case ExprTokenizer.TOK_COMMENT_LPAR:
			next();
			expectRpar();
			return new NodeTypeTest((byte)5);
		// Accepts element(), element(N or *), and element(N or *, T) with an optional "?". result
		// is set only while the closing parenthesis is the current token, and the shared next()
		// after the switch consumes it. Any other shape leaves result null and gives error 23.
		case ExprTokenizer.TOK_ELEMENT_LPAR:
			{
				next();
				if(currentToken == ExprTokenizer.TOK_RPAR) {
					result = new ElementTest();
				}
				else if(currentToken == ExprTokenizer.TOK_QNAME || currentToken == ExprTokenizer.TOK_STAR) {
					Name name = null;
					if(currentToken == ExprTokenizer.TOK_QNAME)
						name = expandElemQName();
					next();
					if(currentToken == ExprTokenizer.TOK_RPAR)
						result = new ElementTest(name);
					else if(currentToken == ExprTokenizer.TOK_COMMA) {
						next();
						if(currentToken == ExprTokenizer.TOK_QNAME) {
							Name typeName = expandElemQName();
							int stOrdinal = -1;
							int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), typeName.getNamespace());
							// When the type's namespace is not found, result stays null and the
							// check below reports error 23 rather than 36.
							if(nsOrdinal != -1) {
								stOrdinal = corpus.getTypeOfNamespace(nsOrdinal, typeName.getLocalPart());
								if(stOrdinal == -1)
									throw new XPathParseException(36,
										new String[]{currentTokenValue}, currentTokenStartIndex);

								next();

								boolean nillable;
								if(nillable = currentToken == ExprTokenizer.TOK_OPTIONAL)
									next();

								if(currentToken == ExprTokenizer.TOK_RPAR)
									result = new ElementTest(name, corpus, stOrdinal, nillable);
							}
						}
					}
				}

				if(result == null)
					throw new XPathParseException(23, new String[]{currentTokenValue}, currentTokenStartIndex);
			}
			break;
		// Same lookup as parseSchemaElementTest, but the closing parenthesis is consumed before
		// the lookup, so error 35 reports the token that follows it.
		case ExprTokenizer.TOK_SCHEMA_ELEMENT_LPAR:
			{
				next();
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					Name name = expandElemQName();
					next();
					expectRpar();
					int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), name.getNamespace());
					if(nsOrdinal != -1) {
						int elemOrdinal = corpus.getElemOfNamespace(nsOrdinal, name.getLocalPart());
						if(elemOrdinal != -1)
							return new SchemaElementTest(corpus, nsOrdinal, elemOrdinal);
					}
					throw new XPathParseException(35, new String[]{currentTokenValue}, currentTokenStartIndex);
				}
				else
					throw new XPathParseException(20, new String[]{currentTokenValue}, currentTokenStartIndex);
			}
		// Attribute counterpart of the case above; an unknown namespace or undeclared attribute
		// gives error 37 at the token after the parenthesis.
		case ExprTokenizer.TOK_SCHEMA_ATTRIBUTE_LPAR:
			{
				next();
				if(currentToken == ExprTokenizer.TOK_QNAME) {
					Name name = expandAttrQName();
					next();
					expectRpar();

					int nsOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), name.getNamespace());
					if(nsOrdinal != -1) {
						int attrOrdinal = corpus.getAttrOfNamespace(nsOrdinal, name.getLocalPart());
						if(attrOrdinal != -1)
							return new SchemaAttributeTest(corpus, nsOrdinal, attrOrdinal);
					}

					throw new XPathParseException(37, new String[]{currentTokenValue}, currentTokenStartIndex);
				}
				else
					throw new XPathParseException(21, new String[]{currentTokenValue},
						currentTokenStartIndex);
			}
		default:
			throw new XPathParseException(9, new String[]{currentTokenValue},
				currentTokenStartIndex);
		}

		next();

		return result;
	}

	/**
	 * Variant that passes its flag to the tokenizer's next(boolean) and reports error 10 without
	 * the offending token text.
	 */
	private final void expectRpar(boolean expand) throws XPathParseException
	{
		if(currentToken == ExprTokenizer.TOK_RPAR)
			next(expand);
		else
			throw new XPathParseException(10, new String[]{}, currentTokenStartIndex);
	}

	/**
	 * Requires ")" and advances with the plain next(); otherwise error 10 with the current token
	 * text.
	 */
	private final void expectRpar() throws XPathParseException
	{
		if(currentToken == ExprTokenizer.TOK_RPAR)
			next();
		else
			throw new XPathParseException(10, new String[]{currentTokenValue}, currentTokenStartIndex);
	}

	/**
	 * Requires the "]" that closes a predicate.
	 */
	private final void expectRsqb() throws XPathParseException
	{
		if(currentToken == ExprTokenizer.TOK_RSQB)
			next();
		else
			throw new XPathParseException(11, new String[]{currentTokenValue}, currentTokenStartIndex);
	}

	/**
	 * "()" yields the shared empty-sequence instance, and a parenthesised expression yields the
	 * inner node itself with no wrapper. Literal and number cases break to the shared next() at
	 * the end. A number that its value class rejects becomes error 12, 13 or 14 for double,
	 * integer and decimal.
	 */
	private ConvertibleExpr parsePrimaryExpr() throws XPathParseException
	{
		ConvertibleExpr result;

		switch(currentToken) {
		case ExprTokenizer.TOK_DOT:
			next();
			return contextItemExpr;
		case ExprTokenizer.TOK_LPAR:
			{
				next();
				if(currentToken == ExprTokenizer.TOK_RPAR) {
					result = NullItemSequenceExpr.getInstance();
					next();
				}
				else {
					result = parseExpr();
					expectRpar();
				}
				return result;
			}
		case ExprTokenizer.TOK_LITERAL:
			result = new LiteralExpr(currentTokenValue);
			break;
		case ExprTokenizer.TOK_DOUBLE:
			try {
				result = new NumberConstantExpr(AtomicDoubleValue.valueOf(currentTokenValue));
			}
			catch(XPathException e) {
				throw new XPathParseException(12, new String[]{currentTokenValue}, currentTokenStartIndex);
			}
			break;
		case ExprTokenizer.TOK_INTEGER:
			try {
				result = new NumberConstantExpr(AtomicIntegerValue.valueOf(currentTokenValue));
			}
			catch(XPathException e) {
				throw new XPathParseException(13, new String[]{currentTokenValue}, currentTokenStartIndex);
			}
			break;
		case ExprTokenizer.TOK_DECIMAL:
			try {
				result = new NumberConstantExpr(AtomicDecimalValue.valueOf(currentTokenValue));
			}
			catch(XPathException e) {
				throw new XPathParseException(14, new String[]{currentTokenValue}, currentTokenStartIndex);
			}
			break;
		// Scans the whole variable stack from the bottom for an equal Name. On a match the local
		// count is raised and the sink gets kind 3. If the loop ends with n == c, no binding
		// matched and the sink gets kind 1. In "for $i in 1 to 3 return $i" the final $i matches,
		// so the count rises by one.
		case ExprTokenizer.TOK_VARIABLE_REF:
			{
				Name name = expandVariableQName();
				result = new LocalVariableRefExpr(name);

				// references to variables bound by an enclosing for/some/every are local
				int n = 0;
				int c = variables.size();
				for(; n < c; n++)
					if(name.equals((Name)variables.get(n))) {
						n_localVariableRefCount++;
						if(qnameSink != null)
							qnameSink.qname((short)3, name, currentTokenStartIndex);
						break;
					}

				if(n == c && qnameSink != null)
					qnameSink.qname((short)1, name, currentTokenStartIndex);

				next();

				return result;
			}
		// The call token includes the "(", so after next() the current token is the first argument
		// or ")". If the name resolves in schema 0 to a type whose primitive type has serial 19,
		// the argument must be a string literal, which is folded into a QName constant. Otherwise
		// it must be another call naming such a type, which becomes a call on that second name.
		// Anything else gives error 38. Every other name becomes an ordinary function call.
		case ExprTokenizer.TOK_FUNCTION_LPAR:
		case ExprTokenizer.TOK_CNAME_LPAR:
			{
				int namespaceOrdinal, typeOrdinal;
				Name eqname, name = expandFunctionName();
				if(qnameSink != null)
					qnameSink.qname((short)0, name, currentTokenStartIndex);

				next();

				// a call named after a QName-derived type is a QName constructor
				namespaceOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), name.getNamespace());
				if(namespaceOrdinal != -1) {
					typeOrdinal = corpus.getTypeOfNamespace(namespaceOrdinal, name.getLocalPart());
					if(typeOrdinal != -1) {
						int primitiveTypeOrdinal = corpus.getPrimitiveTypeOfAtomicSimpleType(typeOrdinal);
						if(primitiveTypeOrdinal != -1 && corpus.getSerialOfType(primitiveTypeOrdinal) == 19) {
							if(currentToken == ExprTokenizer.TOK_LITERAL) {
								eqname = expandLiteralQName();

								AtomicQNameValue value;
								try {
									value = new AtomicQNameValue(corpus, typeOrdinal, eqname);
								}
								catch(XPathException e) {
									XPathParseException parseException = new XPathParseException(29,
										new String[]{e.getMessage()}, currentTokenStartIndex);
									parseException.setException(e);
									parseException.setQNameValue(e.getQNameValue());
									throw parseException;
								}
								next();

								expectRpar();

								return new LiteralQNameExpr(value);
							}
							else if(currentToken == ExprTokenizer.TOK_CNAME_LPAR) {
								eqname = expandFunctionName();
								namespaceOrdinal = corpus.getNamespaceOfSchema(corpus.getSchema(0), eqname.getNamespace());
								if(namespaceOrdinal != -1) {
									typeOrdinal = corpus.getTypeOfNamespace(namespaceOrdinal, eqname.getLocalPart());
									if(typeOrdinal != -1) {
										primitiveTypeOrdinal = corpus.getPrimitiveTypeOfAtomicSimpleType(typeOrdinal);
										if(primitiveTypeOrdinal != -1 && corpus.getSerialOfType(primitiveTypeOrdinal) == 19)
											return new ExtensionFunctionCallExpr(eqname, parseArgs());
									}
								}
							}

							// Thrown with a null argument array, unlike the other errors, which
							// always pass an array.
							throw new XPathParseException(38, (String[])null, currentTokenStartIndex);
						}
					}
				}
				return new ExtensionFunctionCallExpr(name, parseArgs());
			}
		default:
			throw new XPathParseException(15, new String[]{currentTokenValue}, currentTokenStartIndex);
		}

		next();
		return result;
	}

	/**
	 * Entered with the token after "(" current. "f()" yields an empty array. Each argument is an
	 * ExprSingle, so commas separate arguments instead of forming a sequence; the array grows by
	 * one slot per comma, so "f(a, b, c)" ends with length 3.
	 */
	private ConvertibleExpr[] parseArgs() throws XPathParseException
	{
		if(currentToken == ExprTokenizer.TOK_RPAR) {
			next();
			return new ConvertibleExpr[]{};
		}
		else {
			ConvertibleExpr[] args = new ConvertibleExpr[] {parseSingle()};

			while(currentToken == ExprTokenizer.TOK_COMMA) {
				next();
				ConvertibleExpr[] newArgs = new ConvertibleExpr[args.length + 1];
				System.arraycopy(args, 0, newArgs, 0, args.length);
				args = newArgs;
				args[args.length - 1] = parseSingle();
			}

			expectRpar();

			return args;
		}
	}

	/**
	 * Used by parseStep to choose between an implicit child-axis step and a filter expression, and
	 * by tokenStartsStep.
	 */
	private boolean tokenStartsNodeTest()
	{
		switch(currentToken) {
		case ExprTokenizer.TOK_NAME_COLON_STAR:
		case ExprTokenizer.TOK_QNAME:
		case ExprTokenizer.TOK_STAR:
		case ExprTokenizer.TOK_STAR_COLON_NAME:
		case ExprTokenizer.TOK_NODE_LPAR:
		case ExprTokenizer.TOK_PROCESSING_INSTRUCTION_LPAR:
		case ExprTokenizer.TOK_COMMENT_LPAR:
		case ExprTokenizer.TOK_TEXT_LPAR:
		case ExprTokenizer.TOK_SCHEMA_ELEMENT_LPAR:
		case ExprTokenizer.TOK_SCHEMA_ATTRIBUTE_LPAR:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Used after a leading "/" to decide whether a relative path follows or the slash stands alone
	 * as the root.
	 */
	private boolean tokenStartsStep()
	{
		switch(currentToken) {
		case ExprTokenizer.TOK_DOT:
		case ExprTokenizer.TOK_DOT_DOT:
		case ExprTokenizer.TOK_AT:
		case ExprTokenizer.TOK_AXIS:
			return true;
		default:
			return tokenStartsNodeTest();
		}
	}

	/**
	 * Expands the current token's text as an element name; the one-argument form lets callers
	 * expand other text.
	 */
	private Name expandElemQName() throws XPathParseException
	{
		return expandElemQName(currentTokenValue);
	}

	/**
	 * An expansion failure becomes error 16 with the original exception attached as its cause.
	 */
	private Name expandElemQName(String qname) throws XPathParseException
	{
		Name eqname = null;
		if(prefixMap != null) {
			try {
				eqname = prefixMap.expandElementTypeName(qname);
			}
			catch(XPathException e) {
				XPathParseException parseException = new XPathParseException(16, new String[]{qname}, currentTokenStartIndex);
				parseException.setException(e);
				throw parseException;
			}
		}
		return eqname;
	}

	/**
	 * Uses the prefix map's attribute-name expansion; a failure becomes error 31.
	 */
	private Name expandAttrQName() throws XPathParseException
	{
		Name eqname = null;
		if(prefixMap != null) {
			try {
				eqname = prefixMap.expandAttributeName(currentTokenValue);
			}
			catch(XPathException e) {
				XPathParseException parseException = new XPathParseException(31, new String[]{currentTokenValue}, currentTokenStartIndex);
				parseException.setException(e);
				throw parseException;
			}
		}
		return eqname;
	}

	/**
	 * Uses the prefix map's function-name expansion; a failure becomes error 30.
	 */
	private Name expandFunctionName() throws XPathParseException
	{
		Name eqname = null;
		try {
			if(prefixMap != null)
				eqname = prefixMap.expandFunctionName(currentTokenValue);
		}
		catch(XPathException e) {
			XPathParseException parseException = new XPathParseException(30,
				new String[]{currentTokenValue}, currentTokenStartIndex);
			parseException.setException(e);
			throw parseException;
		}
		return eqname;
	}

	/**
	 * Expands the current token, for example the literal argument of a QName constructor, at the
	 * token's own offset.
	 */
	private Name expandLiteralQName() throws XPathParseException
	{
		return expandLiteralQName(currentTokenValue, currentTokenStartIndex);
	}

	/**
	 * The position is a parameter so that parseCastExpr can report at the start of the cast
	 * operand; a failure becomes error 32.
	 */
	private Name expandLiteralQName(String qname, int pos) throws XPathParseException
	{
		Name eqname = null;

		try {
			if(prefixMap != null)
				eqname = prefixMap.expandElementTypeName(qname);
		}
		catch(XPathException e) {
			XPathParseException parseException = new XPathParseException(32, new String[]{qname}, pos);
			parseException.setException(e);
			throw parseException;
		}

		return eqname;
	}

	/**
	 * Type names go through the element/type expansion of the prefix map; a failure becomes error
	 * 33.
	 */
	private Name expandTypeQName() throws XPathParseException
	{
		Name eqname = null;

		try {
			if(prefixMap != null)
				eqname = prefixMap.expandElementTypeName(currentTokenValue);
		}
		catch(XPathException e) {
			XPathParseException parseException = new XPathParseException(33, new String[]{currentTokenValue}, currentTokenStartIndex);
			parseException.setException(e);
			throw parseException;
		}

		return eqname;
	}

	/**
	 * Variable names also use the element/type expansion; a failure becomes error 34.
	 */
	private Name expandVariableQName() throws XPathParseException
	{
		Name eqname = null;

		try {
			if(prefixMap != null)
				eqname = prefixMap.expandElementTypeName(currentTokenValue);
		}
		catch(XPathException e) {
			XPathParseException parseException = new XPathParseException(34, new String[]{currentTokenValue}, currentTokenStartIndex);
			parseException.setException(e);
			throw parseException;
		}

		return eqname;
	}

	/**
	 * Returns the namespace URI bound to the current token's prefix, or error 17 when the map has
	 * no binding for it.
	 */
	private String expandPrefix() throws XPathParseException
	{
		if(prefixMap == null)
			return null;

		String uri = prefixMap.getNamespace(currentTokenValue);
		if(uri == null)
			throw new XPathParseException(17, new String[]{currentTokenValue}, currentTokenStartIndex);

		return uri;
	}
}
