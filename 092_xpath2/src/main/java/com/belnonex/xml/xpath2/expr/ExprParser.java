/*
 * Turns an expression string into a tree of expression objects by recursive descent over the
 * inherited tokenizer, with one method per grammar level from sequences down to primary
 * expressions. Each method starts on the current token and leaves the first token it did not
 * consume current for its caller. Static entry points create a single-use parser, prime the first
 * token, and parse either a full expression, which is converted to an item iterator, or a
 * standalone sequence type. Names are expanded through the prefix map, and types, elements and
 * attributes are resolved in schema 0 of the corpus; failures raise numbered XPathParseExceptions
 * at a token position. Variables of enclosing for and quantified expressions are kept on a name
 * stack so references can be classed as bound or free, counted, and reported to the optional qname
 * sink.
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
 * Parser that builds an expression tree from an XPath expression string.
 */
public class ExprParser
    extends XPathTokenizer
    implements NamespaceConstants
{
    /**
     * Expands prefixed names for elements, attributes, functions, types and variables; it may be
     * null, in which case every name expansion below returns null and parseNamespaceUri returns
     * null.
     */
    private final ExprNamespacePrefixMap namespacePrefixMap;
    /**
     * Resolves type, element and attribute names; every lookup in this parser goes through its
     * first schema, getSchema(0). When built via parseQuery a null corpus is replaced by the
     * vanilla one, while parseSequenceType passes the caller's corpus unchanged.
     */
    private final SchemaCorpus    schemaCorpus;

    /**
     * Receives the qualified names met while parsing
     */
    private final ExprQNameSink qnameSink;

    /**
     * Stack of variable names declared in the for or quantified expressions
     */
    private final Stack nameStack;

    /**
     * Number of references to variables declared by an enclosing
     * for or quantified expression
     */
    private int recursiveRefCount;

    /**
     * Keyed by axis name text and looked up with the token value for named-axis steps in
     * parseStepExpr; entries are added only in the static initializer and are read afterwards.
     */
    private static final HashMap axisMap = new HashMap();
    /**
     * Axes the parser uses directly for abbreviated steps, the implicit child step and the
     * descendant-or-self insertion; the remaining axes are reachable only through axisMap.
     */
    private static final AxisExpr  childAxis;
    private static final AxisExpr  parentAxis;
    private static final AxisExpr  selfAxis;
    private static final AxisExpr  attributeAxis;
    private static final AxisExpr  descendantOrSelfAxis;

    /**
     * Single shared context-item expression, returned as is by parsePrimaryExpr.
     */
    private static final ContextItemExpr contextItemExpr;

    /**
     * Comparison operator objects shared by every tree any parser builds; general and value
     * comparisons reuse the same four ordering objects and differ only in the wrapping expression
     * class.
     */
    private static final ValueComparison valueRelationEquals;
    private static final ValueComparison generalEqualOp;
    private static final ValueComparison valueNotEqualOp;
    private static final ValueComparison generalNotEqualOp;
    private static final ValueComparison lessThanOp;
    private static final ValueComparison greaterThanOp;
    private static final ValueComparison lessOrEqualOp;
    private static final ValueComparison greaterOrEqualOp;

    /**
     * Operators for the three node comparisons, each wrapped in BinaryComparisonExpr by
     * parseComparisonExpr.
     */
    private static final NodePairComparison isSameNodeOp;
    private static final NodePairComparison nodeBeforeOp;
    private static final NodePairComparison nodeAfterOp;

    /**
     * Arithmetic operators; the last two are used with the one-operand ArithmeticExpr constructor
     * from parseUnaryExpr, the others with the two-operand one.
     */
    private static final ArithmeticOperator divideOp;
    private static final ArithmeticOperator multiplyOp;
    private static final ArithmeticOperator addOp;
    private static final ArithmeticOperator subtractOp;
    private static final ArithmeticOperator modOp;
    private static final ArithmeticOperator integerDivideOp;
    private static final ArithmeticOperator unaryPlusOp;
    private static final ArithmeticOperator unaryMinusOp;
    static {
        // Each put also stores the axis in its static field where the parser needs it directly, so
        // the map lookup and the abbreviated forms yield the very same instance.
        axisMap.put("child", childAxis = new ChildAxisExpr());
        axisMap.put("parent", parentAxis = new ParentAxisExpr());
        axisMap.put("self", selfAxis = new SelfAxisExpr());
        axisMap.put("attribute", attributeAxis = new AttributeAxisExpr());
        axisMap.put("descendant-or-self", descendantOrSelfAxis = new DescendantOrSelfAxisExpr());
        axisMap.put("descendant", new DescendantAxisExpr());
        axisMap.put("ancestor-or-self", new AncestorOrSelfAxisExpr());
        axisMap.put("ancestor", new AncestorAxisExpr());
        axisMap.put("following-sibling", new FollowingSiblingAxisExpr());
        axisMap.put("preceding-sibling", new PrecedingSiblingAxisExpr());
        axisMap.put("following", new FollowingAxisExpr());
        axisMap.put("preceding", new PrecedingAxisExpr());

        // Operators are built once per class load; ValueRelation and NegatedValueRelation take a
        // flag whose true value is used for the two or-equal fields and false for the strict ones.
        contextItemExpr = ContextItemExpr.getInstance();
        valueRelationEquals = new ValueRelationEquals();
        generalEqualOp = new TolerantEqualsExpr();
        valueNotEqualOp = new NotEqualExpr();
        generalNotEqualOp = new GeneralNotEqualsRelation();
        lessThanOp = new ValueRelation(false);
        greaterThanOp = new NegatedValueRelation(false);
        lessOrEqualOp = new ValueRelation(true);
        greaterOrEqualOp = new NegatedValueRelation(true);
        isSameNodeOp = new IsSameNodeExpr();
        nodeBeforeOp = new NodeBeforeRelation();
        nodeAfterOp = new NodeAfterComparator();
        divideOp = new DivideExpr();
        multiplyOp = new MultiplyExpr();
        addOp = new AddExpr();
        subtractOp = new SubtractExpr();
        modOp = new ModuloExpr();
        integerDivideOp = new IntegerDivideExpr();
        unaryPlusOp = new UnaryPlusExpr();
        unaryMinusOp = new NegateExpr();
    }

    /**
     * Parse an XPath expression into an iterator returning items.
     * @param expressionString the string to parse
     * @param prefixMap a mapping from element and attribute prefixes to names
     * @return the item iterator expression
     */
    public static ItemIteratorExpr parseExpr(String expressionString,
        ExprNamespacePrefixMap prefixMap)
        throws XPathParseException
    {
        // Delegates with no schema corpus, so parseQuery later substitutes the vanilla corpus.
        return parseExpr(expressionString, prefixMap, (SchemaCorpus)null);
    }

    /**
     * Parse an XPath expression into an iterator returning items.
     * @param expressionString the string to parse
     * @param prefixMap a mapping from element and attribute prefixes to names
     * @param schemaCorpus the resolver for schemas
     * @return the item iterator expression
     */
    public static ItemIteratorExpr parseExpr(String expressionString,
        ExprNamespacePrefixMap prefixMap,
        SchemaCorpus schemaCorpus)
        throws XPathParseException
    {
        // Delegates with no qname sink, so declared, bound, free and function names go unreported.
        return parseExpr(expressionString, prefixMap, schemaCorpus, (ExprQNameSink)null);
    }

    /**
     * Parse an XPath expression into an iterator returning items.
     * @param expressionString the string to parse
     * @param prefixMap a mapping from element and attribute prefixes to names
     * @param schemaCorpus the resolver for schemas
     * @param sink receives the qualified names found in the expression
     * @return the item iterator expression
     */
    public static ItemIteratorExpr parseExpr(String expressionString,
        ExprNamespacePrefixMap prefixMap,
        SchemaCorpus schemaCorpus,
        ExprQNameSink sink)
        throws XPathParseException
    {
        // The tree is built as a ConvertibleExpr and converted once at the end, so the caller gets
        // an item iterator whatever construct is outermost.
        return parseQuery(expressionString, prefixMap, schemaCorpus, sink)
            .makeItemIteratorExpr();
    }

    /**
     * Parse an XPath expression into a convertible expression,
     * using the vanilla schema corpus when none is given.
     * @param expressionString the string to parse
     * @param prefixMap a mapping from element and attribute prefixes to names
     * @param schemaCorpus the resolver for schemas
     * @param sink receives the qualified names found in the expression
     * @return the convertible expression
     */
    private static ConvertibleExpr parseQuery(String expressionString,
        ExprNamespacePrefixMap prefixMap,
        SchemaCorpus schemaCorpus,
        ExprQNameSink sink)
        throws XPathParseException
    {
        // A null corpus is replaced here so that every later lookup in the parser has a corpus to
        // call.
        if(schemaCorpus == null)
            schemaCorpus = VanillaSchema.getSchemaCorpus();

        // Each call creates a fresh parser, so the name stack and reference count start empty and
        // no state carries over between parses.
        return (new ExprParser(expressionString,
            prefixMap, schemaCorpus, sink)).parseExpression();
    }

    /**
     * Parse a sequence type.
     * @param sequenceTypeString the string to parse
     * @param prefixMap a mapping from element and attribute prefixes to names
     * @param schemaCorpus the resolver for schemas
     * @return the sequence type
     */
    public static SequenceType parseSequenceType(
        String sequenceTypeString,
        ExprNamespacePrefixMap prefixMap,
        SchemaCorpus schemaCorpus)
        throws XPathParseException
    {
        // Unlike parseQuery no default corpus is substituted, and the sink is null, so names
        // inside the type are not reported.
        return (new ExprParser(sequenceTypeString,
            prefixMap, schemaCorpus, (ExprQNameSink)null)).parseSequenceTypeTop();
    }

    /**
     * Private constructor
     */
    private ExprParser(String target,
                       ExprNamespacePrefixMap prefixMap,
                       SchemaCorpus schemaCorpus,
                       ExprQNameSink sink)
    {
        // The tokenizer is positioned before the first token; nothing is scanned until a parse
        // method calls scanToken.
        super(target);
        this.namespacePrefixMap = prefixMap;
        this.schemaCorpus = schemaCorpus;
        qnameSink = sink;
        nameStack = new Stack();
        recursiveRefCount = 0;
    }

    /**
     * Top-level driver for full expressions, used by parseQuery.
     */
    private ConvertibleExpr parseExpression()
        throws XPathParseException
    {
        // Primes the first token, since every parse method expects the current token to be the
        // first token of its construct.
        scanToken();
        ConvertibleExpr result = parseSequenceExpr();
        // Anything left unconsumed after the whole sequence, such as a second comparison operator
        // that the non-associative comparison level does not take, raises error 4 at that token's
        // start.
        if(tokenType != 0)
            throw new XPathParseException(4, new String[0], tokenStart);
        return result;
    }

    private ConvertibleExpr parseSequenceExpr()
        throws XPathParseException
    {
        // Separated expressions are folded to the left, each side converted to an item iterator:
        // three items a, b, c give CommaExpr(CommaExpr(a, b), c); a single item is passed up
        // unconverted.
        ConvertibleExpr r1 = parseExprSingle();
        while(tokenType == 35)
        {
            scanToken();
            ConvertibleExpr r2 = parseExprSingle();
            r1 = new CommaExpr(r1.makeItemIteratorExpr(), r2.makeItemIteratorExpr());
        }
        return r1;
    }

    private ConvertibleExpr parseExprSingle()
        throws XPathParseException
    {
        // Dispatches on the leading keyword token: the for, quantified and if forms each skip
        // their own keyword, and anything else starts at parseOrExpr, the lowest-precedence binary
        // level.
        switch(tokenType)
        {
            case 60:
                return parseForExpr();
            case 63:
            case 64:
                // Both quantifier tokens share one method; the flag records which of the two was
                // seen and is passed unchanged to nested bindings.
                return parseQuantifiedExpr(tokenType == 63);
            case 66:
                return parseIfExpr();
            default:
                return parseOrExpr();
        }
    }

    private ConvertibleExpr parseIfExpr()
        throws XPathParseException
    {
        // Skips the if keyword; then the tokens must come in a fixed order: open paren, test
        // sequence, close paren, first keyword and branch, second keyword and branch. Any mismatch
        // drops through to error 5 with the offending token's text.
        scanToken();
        if(tokenType == 20)
        {
            scanToken();
            ConvertibleExpr test = parseSequenceExpr();
            if(tokenType == 21)
            {
                scanToken();
                if(tokenType == 67)
                {
                    scanToken();
                    ConvertibleItemIteratorExpr thenPart = parseExprSingle().makeItemIteratorExpr();
                    if(tokenType == 68)
                    {
                        scanToken();
                        ConvertibleItemIteratorExpr elsePart = parseExprSingle().makeItemIteratorExpr();
                        // The test is reduced to a boolean expression while both branches become
                        // item iterators; the second branch is mandatory.
                        return new ConditionalExpr(test.makeBooleanExpr(), thenPart, elsePart);
                    }
                }
            }
        }
        throw new XPathParseException(5,
            new String[]{tokenValue}, tokenStart);
    }

    private ConvertibleBooleanExpr parseQuantifiedExpr(
        boolean isSome)
        throws XPathParseException
    {
        // Skips the quantifier keyword, or in a recursive call the separator, so that the variable
        // token is current.
        scanToken();
        if(tokenType == 31)
        {
            Name variableName = parseVariableName();
            // The declaration is reported with kind 2; tokenStart is still the variable token's
            // start because no scan has happened since parsing it.
            if(qnameSink != null)
                qnameSink.qname((short)2,
                    variableName, tokenStart);
            try
            {
                // The push sits inside try so the finally pops exactly this name whether the
                // method returns, recurses or throws; the name is therefore on the stack while its
                // own binding expression, the later bindings and the body are parsed.
                nameStack.push(variableName);
                scanToken();
                if(tokenType == 62)
                {
                    scanToken();
                    ConvertibleItemIteratorExpr varType = parseExprSingle().makeItemIteratorExpr();
                    // a comma continues with the next binding
                    int separator = tokenType;
                    // The first case skips its keyword and falls through to parse one body. The
                    // separator case does not scan, because the recursive call begins with
                    // scanToken and consumes it. Two bindings a in X and b in Y followed by the
                    // body keyword give QuantifiedBooleanExpr(a, X, QuantifiedBooleanExpr(b, Y,
                    // body)), both with the same quantifier.
                    switch(separator)
                    {
                        case 65:
                            scanToken();
                        case 35:
                            ConvertibleExpr body = separator == 65
                                ? parseExprSingle() : parseQuantifiedExpr(isSome);
                            return new QuantifiedBooleanExpr(isSome,
                                variableName, varType, body.makeBooleanExpr());
                    }
                }
            }
            finally
            {
                nameStack.pop();
            }
        }
        // Reached when the variable token, the binding keyword or a valid separator is missing; by
        // then the finally has already popped any name pushed.
        throw new XPathParseException(6,
            new String[]{tokenValue}, tokenStart);
    }

    /**
     * Same layout as parseQuantifiedExpr, but builds ForExpr nodes.
     */
    private ConvertibleExpr parseForExpr()
        throws XPathParseException
    {
        // Skips the for keyword, or the separator when called recursively for the next binding.
        scanToken();
        if(tokenType == 31)
        {
            Name variableName = parseVariableName();
            if(qnameSink != null)
                qnameSink.qname((short)2,
                    variableName, tokenStart);
            try
            {
                nameStack.push(variableName);
                scanToken();
                if(tokenType == 62)
                {
                    scanToken();
                    ConvertibleItemIteratorExpr bindings = parseExprSingle().makeItemIteratorExpr();
                    // a comma continues with the next binding
                    int separator = tokenType;
                    // The keyword case scans then falls through to parse the body, while the
                    // separator case recurses and lets the nested call skip the separator.
                    // Bindings a in X and b in Y then the body give ForExpr(a, X, ForExpr(b, Y,
                    // body)).
                    switch(separator)
                    {
                        case 61:
                            scanToken();
                        case 35:
                            ConvertibleExpr result = separator == 61
                                ? parseExprSingle() : parseForExpr();
                            // Unlike the quantified form, the body is kept as an item iterator
                            // rather than reduced to a boolean.
                            return new ForExpr(variableName, bindings, result.makeItemIteratorExpr());
                    }
                }
            }
            finally
            {
                nameStack.pop();
            }
        }
        // Error 7 at the token that broke the expected for syntax.
        throw new XPathParseException(7,
            new String[]{tokenValue}, tokenStart);
    }

    private ConvertibleExpr parseOrExpr()
        throws XPathParseException
    {
        // Left-folded chain whose operands come from the and level, so and binds tighter; operands
        // are converted to boolean only when an or token is present, otherwise the operand passes
        // up unconverted.
        ConvertibleExpr r1 = parseAndExpr();
        while(tokenType == 54)
        {
            scanToken();
            r1 = new LogicalOrExpr(r1.makeBooleanExpr(), parseAndExpr().makeBooleanExpr());
        }
        return r1;
    }

    private ConvertibleExpr parseAndExpr()
        throws XPathParseException
    {
        // The same left fold one level down, with comparisons as operands.
        ConvertibleExpr r1 = parseComparisonExpr();
        while(tokenType == 53)
        {
            scanToken();
            r1 = new AndBooleanExpr(r1.makeBooleanExpr(),
                parseComparisonExpr().makeBooleanExpr());
        }
        return r1;
    }

    //  comparison is not associative
    private ConvertibleExpr parseComparisonExpr()
        throws XPathParseException
    {
        // At most one comparison operator is consumed, with a range expression on each side.
        // Ordering comparisons map to GeneralComparisonExpr or ValueComparisonExpr around the
        // shared operator objects, and the three node comparisons map to BinaryComparisonExpr.
        // Without a comparison token the range-level result is returned untouched.
        ConvertibleExpr r1 = parseRangeExpr();
        switch(tokenType)
        {
            case 38:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    generalEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 39:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    generalNotEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 40:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    lessThanOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 41:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    lessOrEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 42:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    greaterThanOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 43:
                scanToken();
                r1 = new GeneralComparisonExpr(
                    greaterOrEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 44:
                scanToken();
                // Value comparisons reuse the general comparisons' operator objects; only the
                // wrapping class differs.
                r1 = new ValueComparisonExpr(
                    valueRelationEquals,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 45:
                scanToken();
                r1 = new ValueComparisonExpr(
                    valueNotEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 46:
                scanToken();
                r1 = new ValueComparisonExpr(
                    lessOrEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 47:
                scanToken();
                r1 = new ValueComparisonExpr(
                    greaterOrEqualOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 48:
                scanToken();
                r1 = new ValueComparisonExpr(
                    lessThanOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 49:
                scanToken();
                r1 = new ValueComparisonExpr(
                    greaterThanOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 50:
                scanToken();
                // Node comparisons: identity, before and after.
                r1 = new BinaryComparisonExpr(
                    isSameNodeOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 51:
                scanToken();
                r1 = new BinaryComparisonExpr(
                    nodeBeforeOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
            case 52:
                scanToken();
                r1 = new BinaryComparisonExpr(
                    nodeAfterOp,
                    r1.makeItemIteratorExpr(),
                    parseRangeExpr().makeItemIteratorExpr());
                break;
        }
        return r1;
    }

    //  range is not associative
    private ConvertibleExpr parseRangeExpr()
        throws XPathParseException
    {
        // At most one range operator; both ends are handed to IntegerRangeExpr unconverted.
        ConvertibleExpr r1 = parseAdditiveExpr();
        if(tokenType == 58)
        {
            scanToken();
            r1 = new IntegerRangeExpr(r1, parseAdditiveExpr());
        }
        return r1;
    }

    private ConvertibleExpr parseAdditiveExpr()
        throws XPathParseException
    {
        // The loop folds left: x op1 y op2 z becomes op2(op1(x, y), z). Each continue re-tests the
        // new current token, and the break after the switch ends the loop on any other token.
        ConvertibleExpr r1 = parseMultiplicativeExpr();
        for(;;)
        {
            switch(tokenType)
            {
                case 36:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        addOp,
                        r1.makeItemIteratorExpr(),
                        parseMultiplicativeExpr().makeItemIteratorExpr());
                    continue;
                case 37:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        subtractOp,
                        r1.makeItemIteratorExpr(),
                        parseMultiplicativeExpr().makeItemIteratorExpr());
                    continue;
            }
            break;
        }
        return r1;
    }

    private ConvertibleExpr parseMultiplicativeExpr()
        throws XPathParseException
    {
        // The same left fold for the four multiplicative operators; their operands come from the
        // union level, so union binds tighter.
        ConvertibleExpr r1 = parseUnionExpr();
        for(;;)
        {
            switch(tokenType)
            {
                case 19:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        multiplyOp,
                        r1.makeItemIteratorExpr(),
                        parseUnionExpr().makeItemIteratorExpr());
                    continue;
                case 55:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        divideOp,
                        r1.makeItemIteratorExpr(),
                        parseUnionExpr().makeItemIteratorExpr());
                    continue;
                case 56:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        integerDivideOp,
                        r1.makeItemIteratorExpr(),
                        parseUnionExpr().makeItemIteratorExpr());
                    continue;
                case 57:
                    scanToken();
                    r1 = new ArithmeticExpr(
                        modOp,
                        r1.makeItemIteratorExpr(),
                        parseUnionExpr().makeItemIteratorExpr());
                    continue;
            }
            break;
        }
        return r1;
    }

    private ConvertibleExpr parseUnionExpr()
        throws XPathParseException
    {
        // Two different token types both produce UnionExpr; the chain folds left like the
        // arithmetic levels.
        ConvertibleExpr r1 = parseIntersectExceptExpr();
        while(tokenType == 34 || tokenType == 59)
        {
            scanToken();
            r1 = new UnionExpr(r1.makeItemIteratorExpr(),
                parseIntersectExceptExpr().makeItemIteratorExpr());
        }
        return r1;
    }

    private ConvertibleExpr parseIntersectExceptExpr()
        throws XPathParseException
    {
        // Unlike union, at most one intersect or except operator is taken, with instance-of
        // expressions as operands.
        ConvertibleExpr r1 = parseInstanceOfExpr();
        switch(tokenType)
        {
            case 69:
                scanToken();
                r1 = new IntersectionExpr(r1.makeItemIteratorExpr(),
                    parseInstanceOfExpr().makeItemIteratorExpr());
                break;
            case 70:
                scanToken();
                r1 = new ExceptExpr(r1.makeItemIteratorExpr(),
                    parseInstanceOfExpr().makeItemIteratorExpr());
                break;
        }
        return r1;
    }

    private ConvertibleExpr parseInstanceOfExpr()
        throws XPathParseException
    {
        ConvertibleExpr r1 = parseTreatExpr();
        // The first keyword must be followed by the second (error 22 otherwise); the type is
        // parsed with topLevel false, so the numeric and quantity names are not special here.
        if(tokenType == 76)
        {
            scanToken();
            if(tokenType == 77)
            {
                scanToken();
                SequenceType sequenceType = parseSequenceType2(false);
                return new InstanceOfExpr(
                    r1.makeItemIteratorExpr(), sequenceType);
            }
            else
                throw new XPathParseException(22,
                    new String[]{tokenValue}, tokenStart);
        }
        return r1;
    }

    /**
     * Sequence-type form of a schema element test; the node-test form is built in parseNodeTest.
     */
    private SequenceType parseSchemaElementTest()
         throws XPathParseException
    {
        // Skips the test keyword; a name token must follow (error 20 otherwise). The name text and
        // position are saved so error 35 points at the name rather than at the token after the
        // paren.
        scanToken();
        if(tokenType == 1)
        {
            String savedField = tokenValue;
            int savedTokenStart = tokenStart;
            Name elementName = parseElementName();
            scanToken(); // skip qualified element name

            // The close paren is consumed before the lookup, so a missing paren is reported as
            // error 10 even when the name is unknown.
            expectCloseParen(false);
            // Lookup pattern used throughout: the name's namespace maps to a namespace serial
            // within schema 0, then its local part to an element serial, with -1 at either step
            // meaning not found.
            int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                schemaCorpus.getSchema(0), elementName.getNamespace());
            if(namespaceSerial != -1)
            {
                int elementSerial = schemaCorpus.getElemOfNamespace(
                    namespaceSerial, elementName.getLocalPart());
                if(elementSerial != -1)
                    return new SchemaElementType(schemaCorpus, elementSerial);
            }
            throw new XPathParseException(
                35, new String[]{savedField}, savedTokenStart);
        }
        else
            throw new XPathParseException(20, new String[]{tokenValue},
                tokenStart);
    }

    /**
     * Sequence-type form of an element test; the path-step form is built in parseNodeTest.
     */
    private SequenceType parseElementTest()
         throws XPathParseException
    {
        // A name, the wildcard (null name) or an immediately closing paren is accepted first; any
        // other token sets abort and leads straight to error 23.
        SequenceType result = null;
        Name elementName = null;
        boolean abort = false;
        scanToken();
        switch(tokenType)
        {
            case 1:
                elementName = parseElementName();
                scanToken();
                break;
            case 2:
                elementName = null;
                scanToken();
                break;
            case 21:
                // Empty parentheses give the unrestricted test; the close paren is consumed and
                // the method returns at once.
                result = new NodeTestSequenceType();
                scanToken(false);
                return result;
            default:
                abort = true;
                break;
        }

        if(!abort)
        switch(tokenType)
        {
            case 21:
                result = new NodeTestSequenceType(elementName);
                scanToken(false);
                return result;
            // After a name or wildcard the separator introduces a type name, which must resolve in
            // schema 0 (error 36 otherwise); an optional nillable marker may follow, and the close
            // paren must end the test.
            case 35:
                scanToken();
                if(tokenType == 1)
                {
                    Name typeName = parseTypeName();

                    // lookup schema type name reference
                    int typeofSerial = -1;
                    int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                        schemaCorpus.getSchema(0), typeName.getNamespace());
                    if(namespaceSerial != -1)
                        typeofSerial = schemaCorpus.getTypeOfNamespace(
                            namespaceSerial, typeName.getLocalPart());
                    if(typeofSerial == -1)
                        throw new XPathParseException(
                            36, new String[]{tokenValue}, tokenStart);

                    scanToken();
                    // The marker after the type name is consumed only when present.
                    boolean isNillable = tokenType == 4;
                    if(isNillable)
                        scanToken();
                    result = new NodeTestSequenceType(elementName, schemaCorpus, typeofSerial, isNillable);
                    if(tokenType == 21)
                    {
                        scanToken(false);
                        return result;
                    }
                }
                // Breaking out of this case, like any other token after the name, ends in error
                // 23.
                break;
        }
        throw new XPathParseException(23,
            new String[]{tokenValue}, tokenStart);
    }

    /**
     * Parse a sequence type standing on its own
     */
    private SequenceType parseSequenceTypeTop()
        throws XPathParseException
    {
        // Primes the first token; topLevel true enables the numeric and quantity names and is
        // passed on to AtomicTypeSequenceType.
        scanToken();
        return parseSequenceType2(true);
    }

    /**
     * Parse the sequence type starting at the current token,
     * followed by an optional occurrence indicator.
     */
    private SequenceType parseSequenceType2(boolean topLevel)
        throws XPathParseException
    {
        // This token type yields EmptySequenceType after its close paren and returns before the
        // occurrence switch, so no indicator is read after it.
        if(tokenType == 14)
        {
            scanToken();
            expectCloseParenToken();
            return new EmptySequenceType();
        }
        else
        {
            // item-type first, occurence second.
            SequenceType result = null;
            Name nodeName = null;
            boolean abort = false;
            // The label lets the nested attribute switch leave this whole switch and go straight
            // to the occurrence indicator.
            itemType:
            switch(tokenType)
            {
                case 1:
                    // The two bare words are matched on raw token text, before any name expansion,
                    // and only at top level; elsewhere they are resolved like any other type name.
                    if(topLevel && "numeric".equals(tokenValue))
                        result = new NumericItemSequenceType();
                    else if(topLevel && "quantity".equals(tokenValue))
                        result = new QuantitySequenceType();
                    else
                    {
                        // An atomic type name must resolve in schema 0 (error 36) and then pass a
                        // node-type and variety check in the corpus, otherwise error 27.
                        Name typeName = parseTypeName();
                        int typeofSerial = -1;
                        int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                            schemaCorpus.getSchema(0), typeName.getNamespace());
                        if(namespaceSerial != -1)
                            typeofSerial = schemaCorpus.getTypeOfNamespace(
                                namespaceSerial, typeName.getLocalPart());
                        if(typeofSerial == -1)
                            throw new XPathParseException(
                                36, new String[]{tokenValue}, tokenStart);
                        if(schemaCorpus.getNodeType(typeofSerial) != 257
                            || schemaCorpus.getVarietyOfSimpleType(typeofSerial) != 2)
                        {
                            throw new XPathParseException(
                                27, new String[]{tokenValue}, tokenStart);
                        }
                        result = new AtomicTypeSequenceType(
                            schemaCorpus, typeofSerial, topLevel);
                    }
                    // The name token is still current here, so this scan moves to a possible
                    // occurrence indicator.
                    scanToken(false);
                    break;
                case 9:
                    scanToken();
                    expectCloseParen(false);
                    result = new CommentSequenceType();
                    break;
                case 10:
                {
                    // The name inside the parentheses is optional; without a name token dataName
                    // stays null.
                    scanToken();
                    String dataName = null;
                    if(tokenType == 1)
                    {
                        dataName = tokenValue;
                        scanToken();
                    }
                    expectCloseParen(false);
                    result = new ProcessingInstructionType(dataName);
                    break;
                }
                case 11:
                    scanToken();
                    expectCloseParen(false);
                    result = new TextSequenceType();
                    break;
                case 12:
                    scanToken();
                    expectCloseParen(false);
                    result = new NodeSequenceType();
                    break;
                case 13:
                    scanToken();
                    expectCloseParen(false);
                    result = new ItemSequenceType((short)1);
                    break;
                case 15:
                    // parseElementTest consumes through its close paren itself, so nothing is
                    // scanned here.
                    result = parseElementTest();
                    break;
                case 16:
                    // Mirrors parseElementTest for attributes: a name, a wildcard or empty parens,
                    // then an optional type name, but with no nillable marker. Any unexpected
                    // token, including the abort path, reaches error 24.
                    scanToken();
                    switch(tokenType)
                    {
                        case 1:
                            nodeName = parseAttributeName();
                            scanToken();  // skip the attribute name
                            break;
                        case 2:
                            nodeName = null;
                            scanToken();
                            break;
                        case 21:
                            result = new AttributeType();
                            scanToken(false);
                            // break itemType leaves the outer switch and skips the throw below.
                            break itemType;
                        default:
                            abort = true;
                            break;
                    }

                    if(!abort)
                    switch(tokenType)
                    {
                        case 21:
                            result = new AttributeType(nodeName);
                            scanToken(false);
                            break itemType;
                        case 35:
                            scanToken();
                            if(tokenType == 1)
                            {
                                Name typeName = parseTypeName();

                                int typeofSerial = -1;
                                int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                                    schemaCorpus.getSchema(0), typeName.getNamespace());
                                if(namespaceSerial != -1)
                                    typeofSerial = schemaCorpus.getTypeOfNamespace(
                                        namespaceSerial, typeName.getLocalPart());
                                if(typeofSerial == -1)
                                    throw new XPathParseException(
                                        36, new String[]{tokenValue}, tokenStart);

                                scanToken();
                                result = new AttributeType(nodeName, schemaCorpus, typeofSerial);
                                if(tokenType == 21)
                                {
                                    scanToken(false);
                                    break itemType;
                                }
                            }
                            break;
                    }
                    // Reached only when no branch above broke out to itemType.
                    throw new XPathParseException(24,
                        new String[]{tokenValue}, tokenStart);
                case 17:
                {
                    // The inner element or schema-element test is optional, and elementType stays
                    // null without one. Both inner parsers leave the token after their own close
                    // paren current, so the outer close paren is checked next (error 26
                    // otherwise).
                    scanToken();
                    SequenceType elementType = null;
                    switch(tokenType)
                    {
                        case 15:
                            elementType = parseElementTest();
                            break;
                        case 74:
                            elementType = parseSchemaElementTest();
                            break;
                    }
                    if(tokenType == 21)
                    {
                        result = new DocumentNodeSequenceType(elementType);
                        scanToken(false);
                        break;
                    }
                    throw new XPathParseException(26,
                        new String[]{tokenValue}, tokenStart);
                }
                // The schema element test breaks normally, so an occurrence indicator may follow
                // it.
                case 74:
                    result = parseSchemaElementTest();
                    break;
                case 75:
                    // The attribute declaration is looked up in schema 0 after the paren is
                    // consumed; when found the result returns at once, otherwise error 37 is
                    // raised at the saved name position, and a missing name token gives error 21.
                    scanToken();
                    if(tokenType == 1)
                    {
                        String savedField = tokenValue;
                        int savedTokenStart = tokenStart;
                        Name attributeName = parseAttributeName();
                        scanToken();
                        expectCloseParen(false);
                        int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                            schemaCorpus.getSchema(0), attributeName.getNamespace());
                        if(namespaceSerial != -1)
                        {
                            int attributeSerial = schemaCorpus.getAttrOfNamespace(
                                namespaceSerial, attributeName.getLocalPart());
                            if(attributeSerial != -1)
                                return new SchemaAttributeType(schemaCorpus, attributeSerial);
                        }
                        throw new XPathParseException(
                            37, new String[]{savedField}, savedTokenStart);
                    }
                    throw new XPathParseException(21,
                        new String[]{tokenValue}, tokenStart);
                default:
                    throw new XPathParseException(39,
                        new String[]{tokenValue}, tokenStart);
            }

            //  type of occurrence
            short rtn = 1;
            // Each of three token types is consumed and mapped to a kind code; with none the kind
            // stays 1, and setKind is applied to whichever item type was built.
            switch(tokenType)
            {
                case 2:
                    scanToken();
                    rtn = 3;
                    break;
                case 3:
                    scanToken();
                    rtn = 4;
                    break;
                case 4:
                    scanToken();
                    rtn = 2;
                    break;
            }
            result.setKind(rtn);
            return result;
        }
    }

    private ConvertibleExpr parseTreatExpr()
        throws XPathParseException
    {
        // Both keywords must be present (error 28 otherwise); the type is parsed with topLevel
        // false and may carry an occurrence indicator.
        ConvertibleExpr result = parseCastableExpr();
        if(tokenType == 78)
        {
            scanToken();
            if(tokenType == 73)
            {
                scanToken();
                SequenceType sequenceType = parseSequenceType2(false);
                return new TreatExpr(result.makeItemIteratorExpr(), sequenceType);
            }
            throw new XPathParseException(
                28, new String[]{tokenValue}, tokenStart);
        }
        return result;
    }

    private ConvertibleExpr parseCastableExpr()
        throws XPathParseException
    {
        ConvertibleExpr result = parseCastExpr();
        // Parses the target type after both keywords; its namespace must resolve in schema 0 and
        // the nillable marker is optional. The result wraps a CastExpr built with its last flag
        // true, whereas parseCastExpr passes false.
        if(tokenType == 72)
        {
            scanToken();
            if(tokenType == 73)
            {
                scanToken();
                if(tokenType == 1)
                {
                    Name typeName = parseTypeName();
                    int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                        schemaCorpus.getSchema(0), typeName.getNamespace());
                    if(namespaceSerial != -1)
                    {
                        int typeofSerial = schemaCorpus.getTypeOfNamespace(
                            namespaceSerial, typeName.getLocalPart());
                        if(typeofSerial != -1)
                            scanToken();
                        boolean isNillable = false;
                        if(tokenType == 4)
                        {
                            scanToken();  // skip over the ?
                            isNillable = true;
                        }
                        return new CastableExpr(
                            new CastExpr(
                                result.makeItemIteratorExpr(),
                                schemaCorpus,
                                namespaceSerial,
                                typeofSerial, isNillable, true));
                    }
                }
            }
            throw new XPathParseException(
                19, new String[]{tokenValue}, tokenStart);
        }
        return result;
    }

    private ConvertibleExpr parseCastExpr()
        throws XPathParseException
    {
        // Saved before the operand is parsed so that a QName expansion error for a literal operand
        // is located at the literal, not at the cast keyword.
        int tokenStartSave = tokenStart;
        ConvertibleExpr result = parseUnaryExpr();
        if(tokenType == 71)
        {
            scanToken();
            if(tokenType == 73)
            {
                scanToken();
                if(tokenType == 1)
                {
                    Name typeName = parseElementName();
                    int typeofSerial = -1;
                    int primTypeSerial = -1;
                    int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                        schemaCorpus.getSchema(0), typeName.getNamespace());
                    if(namespaceSerial != -1)
                        typeofSerial = schemaCorpus.getTypeOfNamespace(
                            namespaceSerial, typeName.getLocalPart());
                    // The target type must exist and pass the same node-type and variety checks as
                    // atomic types in parseSequenceType2, otherwise error 27.
                    if(typeofSerial == -1
                        || schemaCorpus.getNodeType(typeofSerial) != 257
                            || schemaCorpus.getVarietyOfSimpleType(typeofSerial) != 2)
                    {
                        throw new XPathParseException(27,
                            new String[]{tokenValue}, tokenStart);
                    }
                    scanToken();
                    boolean isNillable = tokenType == 4;
                    if(isNillable)
                        scanToken();
                    primTypeSerial = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(typeofSerial);
                    // When the target's primitive type has serial 19, the same test
                    // parsePrimaryExpr uses for QName constructors, and the operand is a
                    // LiteralExpr, the cast is done now: the literal text is expanded as a
                    // qualified name and a constant replaces the cast. Every other cast becomes a
                    // CastExpr for later evaluation.
                    if(primTypeSerial != -1
                        && schemaCorpus.getSerialOfType(primTypeSerial) == 19
                        && result instanceof LiteralExpr)
                    {
                        String strvalue = ((LiteralExpr)result).constantValue().getStringValue();
                        Name qnameValue = expandQNameAt(strvalue, tokenStartSave);
                        AtomicQNameValue qnval;
                        try
                        {
                            qnval = new AtomicQNameValue(schemaCorpus, typeofSerial, qnameValue);
                        }
                        catch(XPathException e)
                        {
                            // The constructor failure is rethrown as error 29 carrying the
                            // message, the original exception and its QName value.
                            XPathParseException parseExc = new XPathParseException(
                                29,
                                new String[]{e.getMessage()},
                                tokenStart);
                            parseExc.setException(e);
                            parseExc.setQNameValue(e.getQNameValue());
                            throw parseExc;
                        }
                        result = new QNameConstantExpr(qnval);
                    }
                    else
                    {
                        result = new CastExpr(
                            result.makeItemIteratorExpr(),
                            schemaCorpus,
                            namespaceSerial,
                            typeofSerial, isNillable, false);
                    }
                    // Returns directly so the cast result is not passed through the final return
                    // below.
                    return result;
                }
            }
        }
        return result;
    }

    //  unary '+' or '-'
    private ConvertibleExpr parseUnaryExpr()
        throws XPathParseException
    {
        // Signs recurse, so repeated signs nest: two minus signs give two unary operators around
        // the path expression. Token 37 is also the subtraction operator in parseAdditiveExpr; it
        // reaches this method only in operand position, where it is read as a sign.
        switch(tokenType)
        {
            case 3:
                scanToken();
                return new ArithmeticExpr(unaryPlusOp,
                    parseUnaryExpr().makeItemIteratorExpr());
            case 37:
                scanToken();
                return new ArithmeticExpr(unaryMinusOp,
                    parseUnaryExpr().makeItemIteratorExpr());
        }
        return parsePathExpr();
    }

    private ConvertibleExpr parsePathExpr()
        throws XPathParseException
    {
        // The count before the path is compared after it to see whether the path added references
        // to variables of an enclosing for or quantified expression.
        int savedRefCount = recursiveRefCount;
        // not at the start of the expression and free of bound variable references
        boolean prefixed = tokenStart > 0;
        // A leading root token followed by a step start parses a relative path under the root; on
        // its own it yields the root over the self axis with the flag forced true. Otherwise the
        // flag stays true only if the path is not at offset 0 and its argument added no
        // bound-variable reference.
        if(tokenType == 32)
        {
            scanToken();
            if(isAxisStepStart())
            {
                ConvertibleExpr argument = parseRelativePathExpr();
                if(prefixed)
                    prefixed = recursiveRefCount == savedRefCount;
                return new CachedRootExpr(prefixed, argument);
            }
            else
            {
                return new CachedRootExpr(true, selfAxis);
            }
        }
        else if(tokenType == 33)
        {
            scanToken();
            // The other root token must be followed by a relative path, which is prefixed with the
            // descendant-or-self axis.
            ConvertibleItemIteratorExpr result = descendantOrSelfAxis.combineWith(parseRelativePathExpr());
            if(prefixed)
                prefixed = recursiveRefCount == savedRefCount;
            return new CachedRootExpr(prefixed, result);
        }
        return parseRelativePathExpr();
    }

    private ConvertibleExpr parseFilterExpr()
        throws XPathParseException
    {
        // Each bracketed predicate wraps the result so far, so predicates apply left to right; a
        // close bracket must follow each one, otherwise error 11.
        ConvertibleExpr result = parsePrimaryExpr();
        while(tokenType == 22)
        {
            scanToken();
            ConvertibleExpr predicate = parseSequenceExpr();
            result = new FilterExpr(
                result.makeItemIteratorExpr(),
                new PredicateBooleanExpr(
                    predicate.makeItemIteratorExpr()).makeBooleanExpr());
            expectCloseBracket();
        }
        return result;
    }

    private ConvertibleExpr parseRelativePathExpr()
        throws XPathParseException
    {
        // Right-recursive: steps s1, s2, s3 joined by the plain separator give
        // s1.combineWith(s2.combineWith(s3)). The second separator inserts the descendant-or-self
        // axis between the two sides.
        ConvertibleExpr r1 = parseStepExpr();
        if(tokenType == 32)
        {
            scanToken();
            ConvertibleExpr r2 = parseRelativePathExpr();
            r1 = r1.makeItemIteratorExpr().combineWith(r2);
        }
        else if(tokenType == 33)
        {
            scanToken();
            ConvertibleExpr r2 = parseRelativePathExpr();
            r1 = r1.makeItemIteratorExpr().combineWith(descendantOrSelfAxis.combineWith(r2));
        }
        return r1;
    }

    private ConvertibleExpr parseStepExpr()
        throws XPathParseException
    {
        // The abbreviated attribute step parses its node test with attribute-name expansion. The
        // parent abbreviation returns the shared parent axis with no node test and no predicate
        // loop.
        switch(tokenType)
        {
            case 6:
                scanToken();
                BooleanItemTest testExpr = parseNodeTest(true);

                // create the axis step expr
                return buildAxisStep(attributeAxis, testExpr);
            case 8:
                scanToken();
                return parentAxis;
            case 28:
                // Unknown axis names raise error 8; only the attribute axis switches the node test
                // to attribute-name expansion.
                String axisName = tokenValue;
                AxisExpr axisExpr = (AxisExpr)axisMap.get(axisName);
                if(axisExpr == null)
                    throw new XPathParseException(
                        8, new String[]{tokenValue}, tokenStart);
                boolean isAttribute = tokenValue.equals("attribute");
                scanToken(); // skip over axis name

                BooleanItemTest nodeTest = parseNodeTest(isAttribute);

                // create the axis step expr
                return buildAxisStep(axisExpr, nodeTest);
        }

        // Without an axis token a node-test start means an implicit child step; any other token is
        // parsed as a primary expression with predicates.
        if(isNodeTestStart())
            return buildAxisStep(childAxis, parseNodeTest(false));
        else
            return parseFilterExpr();
    }

    private ConvertibleItemIteratorExpr buildAxisStep(
        AxisExpr axisExpr, NodeTest nodeTest)
        throws XPathParseException
    {
        // A null node test, which parseNodeTest returns for the attribute wildcard, leaves the
        // axis unfiltered. Predicates wrap the chain in order, each needing a close bracket, and
        // the value axisExpr.optimize returns for the finished chain becomes the step.
        ConvertibleItemIteratorExpr result = axisExpr;
        if(nodeTest != null)
            result = new NodeTestFilterExpr(result, nodeTest);
        while(tokenType == 22)
        {
            scanToken();
            result = new FilterExpr(result,
                new PredicateBooleanExpr(parseSequenceExpr()
                    .makeItemIteratorExpr()));
            expectCloseBracket();
        }
        return axisExpr.optimize(result);
    }

    private BooleanItemTest parseNodeTest(boolean isAttribute)
        throws XPathParseException
    {
        // Cases that break rely on the shared scanToken at the end to consume their last token
        // (the name, the wildcard or the close paren); cases that return consume their own close
        // paren through expectCloseParenToken.
        BooleanItemTest result = null;
        switch(tokenType)
        {
            case 1:
                if(isAttribute)
                    result = new AttributeNameTestExpr(parseAttributeName());
                else
                    result = new ElementTypeTest(parseElementName());
                break;
            case 2:
                // The wildcard yields no test on the attribute axis and a NodeKindTest for other
                // axes.
                result = isAttribute ? null : new NodeKindTest((byte)0);
                break;
            // A namespace-wildcard token resolves its prefix text through the prefix map; an
            // unbound prefix is error 17.
            case 5:
                if(isAttribute)
                    result = new AttributeNamespaceTest(parseNamespaceUri());
                else
                    result = new NamespaceTest(parseNamespaceUri());
                break;
            case 9:
                scanToken();
                expectCloseParenToken();
                return new NodeKindTest((byte)5);
            case 10:
            {
                scanToken();
                BooleanItemTest piTest;
                // A literal target is expanded with attribute-name rules and matched exactly;
                // without one the test matches by node kind alone.
                if(tokenType == 24)
                {
                    piTest = new ExactNameTest(parseAttributeName());
                    scanToken();
                }
                else
                    piTest = new NodeKindTest((byte)4);
                expectCloseParenToken();
                return piTest;
            }
            case 11:
                scanToken();
                expectCloseParenToken();
                return new NodeKindTest((byte)1);
            case 12:
                scanToken();
                expectCloseParenToken();
                // The same token gives a different node kind depending on whether the step is on
                // the attribute axis.
                if(isAttribute)
                    return new NodeKindTest((byte)2);
                return new NodeKindTest((byte)6);
            case 15:
                scanToken();
                // The empty form breaks with the close paren current, which the final scanToken
                // consumes.
                if(tokenType == 21)
                {
                    result = new ElementTypeTest();
                    break;
                }
                if(tokenType == 1 || tokenType == 2)
                {
                    Name elementName = null;
                    if(tokenType == 1)
                        elementName = parseElementName();
                    scanToken();
                    if(tokenType == 21)
                    {
                        result = new ElementTypeTest(elementName);
                    }
                    else if(tokenType == 35)
                    {
                        scanToken();
                        if(tokenType == 1)
                        {
                            // An unknown namespace leaves result null and ends in error 23, while
                            // a known namespace with an unknown local name raises error 36.
                            Name typeName = parseElementName();
                            int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                                schemaCorpus.getSchema(0), typeName.getNamespace());
                            if(namespaceSerial != -1)
                            {
                                int typeofSerial = schemaCorpus.getTypeOfNamespace(
                                    namespaceSerial, typeName.getLocalPart());
                                if(typeofSerial == -1)
                                    throw new XPathParseException(
                                        36, new String[]{tokenValue}, tokenStart);
                                boolean isNillable = false;
                                scanToken();
                                if(tokenType == 4)
                                {
                                    isNillable = true;
                                    scanToken();
                                }
                                // result is set only when the close paren follows; otherwise the
                                // null check below raises error 23.
                                if(tokenType == 21)
                                    result = new ElementTypeTest(elementName, schemaCorpus,
                                        typeofSerial, isNillable);
                            }
                        }
                    }
                }
                if(result == null)
                    throw new XPathParseException(
                        23, new String[]{tokenValue}, tokenStart);

                break;
            case 74:
                scanToken();
                if(tokenType == 1)
                {
                    Name elemName = parseElementName();
                    scanToken();
                    expectCloseParenToken();
                    // The element declaration is looked up after the paren is consumed; a match
                    // gives an ElementSubstitutionTest, anything else error 35, and a missing name
                    // token error 20.
                    int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                        schemaCorpus.getSchema(0), elemName.getNamespace());
                    if(namespaceSerial != -1)
                    {
                        int elementSerial = schemaCorpus.getElemOfNamespace(
                            namespaceSerial, elemName.getLocalPart());
                        if(elementSerial != -1)
                            return new ElementSubstitutionTest(schemaCorpus,
                                namespaceSerial, elementSerial);
                    }
                    throw new XPathParseException(
                        35, new String[]{tokenValue}, tokenStart);
                }
                throw new XPathParseException(
                    20, new String[]{tokenValue}, tokenStart);
            case 75:
                scanToken();
                if(tokenType == 1)
                {
                    Name attrName = parseAttributeName();
                    scanToken();
                    expectCloseParenToken();
                    // Same lookup for attribute declarations, giving a SchemaAttributeTest or
                    // error 37, and error 21 without a name token.
                    int namespaceSerial = schemaCorpus.getNamespaceOfSchema(
                        schemaCorpus.getSchema(0), attrName.getNamespace());
                    if(namespaceSerial != -1)
                    {
                        int attributeSerial = schemaCorpus.getAttrOfNamespace(
                            namespaceSerial, attrName.getLocalPart());
                        if(attributeSerial != -1)
                            return new SchemaAttributeTest(schemaCorpus,
                                namespaceSerial, attributeSerial);
                    }
                    throw new XPathParseException(
                        37, new String[]{tokenValue}, tokenStart);
                }
                throw new XPathParseException(
                    21, new String[]{tokenValue}, tokenStart);
            default:
                throw new XPathParseException(9,
                    new String[]{tokenValue}, tokenStart);
        }
        // Shared final scan for the cases that break.
        scanToken();
        return result;
    }

    private final void expectCloseParen(boolean mode)
        throws XPathParseException
    {
        // Error 10 carries no arguments here; when the paren is present the mode is passed through
        // to scanToken.
        if(tokenType != 21)
            throw new XPathParseException(10, new String[0],
                tokenStart);
        else
            scanToken(mode);
    }

    private final void expectCloseParenToken()
        throws XPathParseException
    {
        // Same check as expectCloseParen, but the error includes the current token's text and the
        // scan uses the default form.
        if(tokenType != 21)
            throw new XPathParseException(10,
                new String[]{tokenValue}, tokenStart);
        else
            scanToken();
    }

    private final void expectCloseBracket()
        throws XPathParseException
    {
        // Required after every predicate; error 11 otherwise.
        if(tokenType != 23)
            throw new XPathParseException(11,
                new String[]{tokenValue}, tokenStart);
        else
            scanToken();
    }

    private ConvertibleExpr parsePrimaryExpr()
        throws XPathParseException
    {
        ConvertibleExpr result;
        switch(tokenType)
        {
            // The context-item token returns the shared instance after consuming itself.
            case 7:
                scanToken();
                return contextItemExpr;
            case 20:
                scanToken();
                // Empty parentheses give the shared empty sequence; otherwise the inner sequence
                // must be followed by the close paren.
                if(tokenType == 21)
                {
                    scanToken();
                    result = EmptyExpr.getInstance();
                }
                else
                {
                    result = parseSequenceExpr();
                    expectCloseParenToken();
                }
                return result;
            case 24:
                // Literal and number cases break so the common scanToken at the end consumes the
                // token; each numeric kind has its own conversion and its own error code (12, 13,
                // 14) when the value cannot be built.
                result = new LiteralExpr(tokenValue);
                break;
            case 25:
                try
                {
                    result = new NumberConstantExpr(
                        AtomicDoubleValue.valueOf(tokenValue));
                }
                catch(XPathException e)
                {
                    throw new XPathParseException(
                        12, new String[]{tokenValue}, tokenStart);
                }
                break;
            case 26:
                try
                {
                    result = new NumberConstantExpr(
                        AtomicIntegerValue.valueOf(tokenValue));
                }
                catch(XPathException e)
                {
                    throw new XPathParseException(
                        13, new String[]{tokenValue}, tokenStart);
                }
                break;
            case 27:
                try
                {
                    result = new NumberConstantExpr(
                        AtomicDecimalValue.valueOf(tokenValue));
                }
                catch(XPathException e)
                {
                    throw new XPathParseException(
                        14, new String[]{tokenValue}, tokenStart);
                }
                break;
            case 29:
            case 30:
            {
                // The name is expanded and reported with kind 0 before scanning, so tokenStart is
                // still the name's position. After one scan the first argument or the close paren
                // is current, and no separate open-paren check is made here.
                Name functionNameValue = parseFunctionName();
                if(qnameSink != null)
                    qnameSink.qname((short)0,
                        functionNameValue, tokenStart);

                scanToken();
                // If the name resolves to a type in schema 0 whose primitive type has serial 19,
                // the call is restricted: its argument must be a string literal, expanded and
                // checked now, or a call whose own name passes the same test. Anything else is
                // error 38, and names that do not resolve become an ordinary FunctionCallExpr.
                int serialNumber = schemaCorpus.getNamespaceOfSchema(
                    schemaCorpus.getSchema(0), functionNameValue.getNamespace());
                if(serialNumber != -1)
                {
                    int typeSerial = schemaCorpus.getTypeOfNamespace(
                        serialNumber, functionNameValue.getLocalPart());
                    if(typeSerial != -1)
                    {
                        int primitiveType = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(typeSerial);
                        if(primitiveType != -1 && schemaCorpus.getSerialOfType(primitiveType) == 19)
                        {
                            // constructor of a QName-derived type
                            if(tokenType == 24)
                            {
                                Name qnValue = parseQNameLiteral();
                                AtomicQNameValue qnval;
                                try
                                {
                                    qnval = new AtomicQNameValue(schemaCorpus, typeSerial, qnValue);
                                }
                                catch(XPathException e)
                                {
                                    XPathParseException parseExc = new XPathParseException(
                                        29, new String[]{e.getMessage()}, tokenStart);
                                    parseExc.setException(e);
                                    parseExc.setQNameValue(e.getQNameValue());
                                    throw parseExc;
                                }
                                // Consumes the literal; the close paren must follow directly, so
                                // no further arguments are accepted.
                                scanToken();
                                expectCloseParenToken();
                                return new QNameConstantExpr(qnval);
                            }
                            if(tokenType == 30)
                            {
                                Name argumentFunctionName = parseFunctionName();
                                int argumentNamespace = schemaCorpus.getNamespaceOfSchema(
                                    schemaCorpus.getSchema(0), argumentFunctionName.getNamespace());
                                if(argumentNamespace != -1)
                                {
                                    int argumentType = schemaCorpus.getTypeOfNamespace(
                                        argumentNamespace, argumentFunctionName.getLocalPart());
                                    if(argumentType != -1)
                                    {
                                        int argumentPrimitiveType = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(argumentType);
                                        if(argumentPrimitiveType != -1
                                            && schemaCorpus.getSerialOfType(argumentPrimitiveType) == 19)
                                        {
                                            return new FunctionCallExpr(argumentFunctionName, parseExprArray());
                                        }
                                    }
                                }
                            }
                            throw new XPathParseException(
                                38, (String[])null, tokenStart);
                        }
                    }
                }
                return new FunctionCallExpr(functionNameValue, parseExprArray());
            }
            case 31:
            {
                // Searches the stack of names bound by enclosing expressions. A match increments
                // recursiveRefCount, which parsePathExpr compares, and is reported with kind 3;
                // when the loop runs off the end the name is free and is reported with kind 1.
                // Either way a plain VariableRefExpr is built.
                Name variableName = parseVariableName();
                result = new VariableRefExpr(variableName);
                int index = 0;
                int stackSize = nameStack.size();
                for(; index < stackSize; index++)
                {
                    if(!variableName.equals((Name)nameStack.get(index)))
                        continue;

                    ++recursiveRefCount;
                    if(qnameSink != null)
                        qnameSink.qname((short)3,
                            variableName, tokenStart);

                    break;
                }
                if(index == stackSize && qnameSink != null)
                    qnameSink.qname((short)1,
                        variableName, tokenStart);
                break;
            }
            default:
                throw new XPathParseException(15,
                    new String[]{tokenValue}, tokenStart);
        }
        // Consumes the literal, number or variable token for the cases that break.
        scanToken();
        return result;
    }

    private ConvertibleExpr[] parseExprArray()
        throws XPathParseException
    {
        // Entered with the first argument or the close paren current, and an empty list returns a
        // zero-length array. Each separator grows the array by one and copies the old entries, so
        // three arguments pass through sizes 1, 2 and 3, with each slot filled in order.
        if(tokenType == 21)
        {
            scanToken();
            return new ConvertibleExpr[0];
        }
        ConvertibleExpr[] result = new ConvertibleExpr[1];
        for(;;)
        {
            result[result.length - 1] = parseExprSingle();
            if(tokenType == 35)
            {
                scanToken();
                ConvertibleExpr[] previous = result;
                result = new ConvertibleExpr[previous.length + 1];
                System.arraycopy(previous, 0, result, 0, previous.length);
            }
            else
            {
                expectCloseParenToken();
                return result;
            }
        }
    }

    /**
     * Decides whether parseStepExpr builds an implicit child step; each token type listed here is
     * one parseNodeTest handles, so none of them falls to its error 9.
     */
    private boolean isNodeTestStart()
    {
        switch(tokenType)
        {
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 74:
            case 75:
                return true;
        }
        return false;
    }

    /**
     * Used after a leading root token to decide whether a relative path follows: the abbreviated
     * or named axis tokens, the context-item token, or any node-test start.
     */
    private boolean isAxisStepStart()
    {
        switch(tokenType)
        {
            case 6:
            case 7:
            case 8:
            case 28:
                return true;
            default:
                return isNodeTestStart();
        }
    }

    private Name parseElementName()
        throws XPathParseException
    {
        // Element names use the element/type expansion of the prefix map.
        return expandElementName(tokenValue);
    }

    /**
     * Returns null when there is no prefix map; an expansion failure becomes error 16 at the
     * current token, with the cause attached.
     */
    private Name expandElementName(String qname)
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandElementTypeName(qname);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                16, new String[]{qname}, tokenStart);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    /**
     * Attribute names use their own expansion and error 31; the result is null without a prefix
     * map.
     */
    private Name parseAttributeName()
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandAttributeName(tokenValue);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                31, new String[]{tokenValue}, tokenStart);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    /**
     * Function names use the function expansion and error 30; the result is null without a prefix
     * map.
     */
    private Name parseFunctionName()
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandFunctionName(tokenValue);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                30, new String[]{tokenValue}, tokenStart);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    private Name parseQNameLiteral()
        throws XPathParseException
    {
        // Locates any error at the literal token itself.
        return expandQNameAt(tokenValue, tokenStart);
    }

    /**
     * QName literals are expanded with the element/type rules; error 32 is reported at the given
     * location, which lets parseCastExpr point at the operand's start.
     */
    private Name expandQNameAt(String qnLiteral, int location)
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandElementTypeName(qnLiteral);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                32, new String[]{qnLiteral}, location);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    /**
     * Type names share the element/type expansion but fail with error 33.
     */
    private Name parseTypeName()
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandElementTypeName(tokenValue);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                33, new String[]{tokenValue}, tokenStart);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    /**
     * Variable names also use the element/type expansion, failing with error 34; a null result
     * from a missing map is pushed and compared like any other name.
     */
    private Name parseVariableName()
        throws XPathParseException
    {
        Name result = null;
        try
        {
            if(namespacePrefixMap != null)
                result = namespacePrefixMap.expandElementTypeName(tokenValue);
        }
        catch(XPathException e)
        {
            XPathParseException parseExc = new XPathParseException(
                34, new String[]{tokenValue}, tokenStart);
            parseExc.setException(e);
            throw parseExc;
        }
        return result;
    }

    private String parseNamespaceUri()
        throws XPathParseException
    {
        // Returns the namespace bound to the token text; without a map null is returned unchecked,
        // otherwise an unbound prefix is error 17.
        if(namespacePrefixMap == null)
            return null;
        String result = namespacePrefixMap.getNamespace(tokenValue);
        if(result == null)
            throw new XPathParseException(
                17, new String[]{tokenValue}, tokenStart);
        return result;
    }
}
