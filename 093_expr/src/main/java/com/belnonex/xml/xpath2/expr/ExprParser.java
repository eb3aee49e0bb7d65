/*
 * Parses an expression string by recursive descent into a tree of evaluation objects, and also
 * parses stand-alone sequence types. Each grammar level calls the next, tighter level for its
 * operands and wraps the results, converting each ConvertibleExpr with makeItemIteratorExpr or
 * makeBooleanExpr as the operator needs. All methods share the lexer state inherited from
 * ExprLexer: each expects the current token to be the first token of its construct and leaves the
 * token after it current. Names are resolved through the namespace map and type names through the
 * schema corpus's schema 0, and the optional name sink is told about function names and variables.
 * A stack of names bound by enclosing for and quantified expressions decides whether each variable
 * reference is bound or free.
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
 * Extends the lexer so that every parse method reads and advances the current token (tokenType,
 * tokenValue, tokenStart) directly; the private constructor means instances come only from the
 * static entry points, each parsing one string.
 */
public class ExprParser extends ExprLexer implements NamespaceConstants {
    /**
     * Resolves prefixed names; when it is null, every name helper returns null and
     * parseNamespaceUri returns null.
     */
    private final ExprNamespacePrefixMap namespaceMap;
    private final SchemaCorpus schemaCorpus;
    private final ExprQNameSink qnameSink;
    /**
     * Names bound by enclosing for and quantified expressions, innermost last; a binding pushes
     * its name before parsing its in-expression and pops it in a finally block, so the stack stays
     * balanced even when parsing throws.
     */
    private final Stack elementNameStack;
    /**
     * Counts variable references that matched a name on elementNameStack; parsePathExpr reads it
     * before and after parsing a step to learn whether that step referred to a bound variable.
     */
    private int nestingCounter;

    /**
     * Maps the text of a token of type 28 to a shared axis object; it is static, so every parser
     * instance uses the same axis objects.
     */
    private static final HashMap axisMap;
    /**
     * These five axes also sit in fields because abbreviated steps and leading path tokens use
     * them directly rather than through axisMap.
     */
    private static final AxisExpr childAxis;
    private static final AxisExpr parentAxis;
    private static final AxisExpr selfAxis;
    private static final AxisExpr attributeAxis;
    private static final AxisExpr descendantOrSelfAxis;

    static {
        // Twelve axis names are registered; assigning the field inside the put call stores one
        // instance both in the field and in the map, so lookup by name and direct use share the
        // same object.
        axisMap = new HashMap();
        axisMap.put("child", childAxis = new ChildAxis());
        axisMap.put("parent", parentAxis = new ParentAxis());
        axisMap.put("self", selfAxis = new SelfAxis());
        axisMap.put("attribute", attributeAxis = new AttributeAxis());
        axisMap.put("descendant-or-self", descendantOrSelfAxis = new DescendantOrSelfAxis());
        axisMap.put("descendant", new DescendantAxis());
        axisMap.put("ancestor-or-self", new AncestorOrSelfAxis());
        axisMap.put("ancestor", new AncestorAxis());
        axisMap.put("following-sibling", new FollowingSiblingAxis());
        axisMap.put("preceding-sibling", new PrecedingSiblingAxis());
        axisMap.put("following", new FollowingAxis());
        axisMap.put("preceding", new PrecedingAxis());
    }

    /**
     * One context-item expression instance is returned for every token of type 7.
     */
    private static final ContextItemExpr contextItemExpr;

    /**
     * Stateless relation objects shared by all parsers; parseComparisonExpr fixes which token uses
     * which field, for example token 39 builds a general comparison with valueLessThanOp and token
     * 46 a value comparison with generalGreaterOrEqualOp.
     */
    private static final ValueRelation valueEqualsOp;
    private static final ValueRelation generalEqualsOp;
    private static final ValueRelation valueNotEqualsOp;
    private static final ValueRelation valueLessThanOp;
    private static final ValueRelation generalLessOrEqualOp;
    private static final ValueRelation generalLessThanOp;
    private static final ValueRelation generalGreaterOrEqualOp;
    private static final ValueRelation generalGreaterThanOp;
    private static final NodeComparison nodeIsOp;
    private static final NodeComparison nodeBeforeOp;
    private static final NodeComparison nodeAfterOp;

    /**
     * Arithmetic operator objects chosen by token: 36 uses descendantOrSelfStep, 37 uses
     * descendantStep, 19 uses unionOp, 55 uses followingAxisStep, 56 uses exceptOp, 57 uses
     * intersectOp, and the prefix tokens 3 and 37 use mapOp and ancestorStep.
     */
    private static final ArithmeticOperator followingAxisStep;
    private static final ArithmeticOperator unionOp;
    private static final ArithmeticOperator descendantOrSelfStep;
    private static final ArithmeticOperator descendantStep;
    private static final ArithmeticOperator intersectOp;
    private static final ArithmeticOperator exceptOp;
    private static final ArithmeticOperator mapOp;
    private static final ArithmeticOperator ancestorStep;

    static {
        contextItemExpr = ContextItemExpr.getInstance();

        valueEqualsOp = new ValueRelationEquals();
        generalEqualsOp = new GeneralEqualsRelation();
        valueNotEqualsOp = new NotEqualsRelation();
        valueLessThanOp = new LessThanRelation();
        // The boolean argument chooses the direction within one relation class: false for the two
        // less-than fields and true for the two greater-than fields.
        generalLessOrEqualOp = new NonStrictOrderRelation(false);
        generalLessThanOp = new StrictOrderRelation(false);
        generalGreaterOrEqualOp = new NonStrictOrderRelation(true);
        generalGreaterThanOp = new StrictOrderRelation(true);
        nodeIsOp = new NodeIsComparison();
        nodeBeforeOp = new NodePrecedesComparison();
        nodeAfterOp = new NodeFollowsComparison();

        // Concrete classes behind the fields: followingAxisStep divides, unionOp multiplies,
        // descendantOrSelfStep adds, descendantStep subtracts, intersectOp takes the modulus,
        // exceptOp divides as integers, and mapOp and ancestorStep are the unary plus and minus.
        followingAxisStep = new DivideOperator();
        unionOp = new MultiplyOperator();
        descendantOrSelfStep = new AddOperator();
        descendantStep = new SubtractOperator();
        intersectOp = new ModOperator();
        exceptOp = new IntegerDivideOperator();
        mapOp = new UnaryPlusOperator();
        ancestorStep = new UnaryMinusOperator();
    }

    /**
     * Parses with no schema corpus and no name sink; compileExpr then substitutes the default
     * corpus.
     */
    public static ItemIteratorExpr parseExpr(String xpath, ExprNamespacePrefixMap context) throws XPathParseException {
        return parseExpr(xpath, context, (SchemaCorpus)null);
    }

    public static ItemIteratorExpr parseExpr(String xpath, ExprNamespacePrefixMap context, SchemaCorpus schemaCorpus) throws XPathParseException {
        return parseExpr(xpath, context, schemaCorpus, (ExprQNameSink)null);
    }

    /**
     * Builds a parser, parses the whole string and converts the root to its item-iterator form;
     * every syntax or name error surfaces as XPathParseException.
     */
    public static ItemIteratorExpr parseExpr(String xpath, ExprNamespacePrefixMap context, SchemaCorpus schemaCorpus, ExprQNameSink qnameSink) throws XPathParseException {
        return compileExpr(xpath, context, schemaCorpus, qnameSink).makeItemIteratorExpr();
    }

    /**
     * A null corpus is replaced by the one from VanillaSchema, so all later lookups can call
     * schemaCorpus without a null check.
     */
    private static ConvertibleExpr compileExpr(String xpath, ExprNamespacePrefixMap context, SchemaCorpus schemaCorpus, ExprQNameSink qnameSink) throws XPathParseException {
        if (schemaCorpus == null) {
            schemaCorpus = VanillaSchema.getSchemaCorpus();
        }

        return new ExprParser(xpath, context, schemaCorpus, qnameSink).parseQuery();
    }

    /**
     * Parses a stand-alone sequence type through parseSequenceTypeEntry, which passes
     * isUserProvided true and so also accepts the names numeric and quantity; the corpus is passed
     * on as given, without the substitution compileExpr makes.
     */
    public static SequenceType parseSequenceType(String sequenceType, ExprNamespacePrefixMap nmap, SchemaCorpus schemaCorpus) throws XPathParseException {
        return new ExprParser(sequenceType, nmap, schemaCorpus, (ExprQNameSink)null).parseSequenceTypeEntry();
    }

    /**
     * The lexer is set up on the full string by super; the binding stack starts empty and the
     * reference counter at zero, which parsePathExpr relies on when it compares counter values.
     */
    private ExprParser(String expr, ExprNamespacePrefixMap namespaceMap, SchemaCorpus schemaCorpus, ExprQNameSink qnameSink) {
        super(expr);

        this.namespaceMap = namespaceMap;
        this.schemaCorpus = schemaCorpus;
        this.qnameSink = qnameSink;
        elementNameStack = new Stack();
        nestingCounter = 0;
    }

    private ConvertibleExpr parseQuery() throws XPathParseException {
        // Primes the first token, because every parse method expects the current token to already
        // be the first token of its construct.
        scanToken();
        ConvertibleExpr result = parseExprSequence();

        // Any token other than type 0 left over after a complete expression, such as a second
        // comparison operator, raises code 4 at that token's position.
        if (tokenType != 0) {
            throw new XPathParseException(4, new String[0], tokenStart);
        }

        return result;
    }

    private ConvertibleExpr parseExprSequence() throws XPathParseException {
        // Expressions separated by token 35 nest to the left: for a, b, c this builds
        // SequenceExpr(SequenceExpr(a, b), c), with each side converted to an item iterator.
        ConvertibleExpr result = parseSingleExpr();

        while (tokenType == 35) {
            scanToken();
            ConvertibleExpr right = parseSingleExpr();
            result = new SequenceExpr(result.makeItemIteratorExpr(), right.makeItemIteratorExpr());
        }

        return result;
    }

    private ConvertibleExpr parseSingleExpr() throws XPathParseException {
        // Dispatches on the first token: 60 starts a for expression, 63 and 64 a quantified
        // expression, 66 a conditional; anything else is parsed as an or-expression.
        switch (tokenType) {
        case 60:
            return parseForExpr();
        case 63:
        case 64:
            // Token 63 passes some = true and token 64 passes false, so one method handles both
            // quantifiers.
            return parseSomeOrEvery(tokenType == 63);
        case 66:
            return parseIfExpr();
        }

        return parseOrExpr();
    }

    private ConvertibleExpr parseIfExpr() throws XPathParseException {
        // Consumes the leading token, then needs exactly the sequence 20, condition, 21, 67,
        // then-branch, 68, else-branch; both branches are single expressions, so the else-branch
        // may itself be another conditional.
        scanToken();

        if (tokenType == 20) {
            scanToken();

            ConvertibleExpr cond = parseExprSequence();

            if (tokenType == 21) {
                scanToken();

                if (tokenType == 67) {
                    scanToken();

                    ConvertibleItemIteratorExpr a = parseSingleExpr().makeItemIteratorExpr();

                    if (tokenType == 68) {
                        scanToken();

                        ConvertibleItemIteratorExpr b = parseSingleExpr().makeItemIteratorExpr();

                        // The condition is reduced to its boolean form while both branches stay
                        // item iterators.
                        return new IfExpr(cond.makeBooleanExpr(), a, b);
                    }
                }
            }
        }

        // Any token out of place in the fixed sequence ends up here, reporting the current token
        // text and position with code 5.
        throw new XPathParseException(5, new String[]{ tokenValue }, tokenStart);
    }

    private ConvertibleBooleanExpr parseSomeOrEvery(boolean some) throws XPathParseException {
        // Consumes either the quantifier token or, on a recursive call, the token 35 that
        // separated two bindings, and then needs a variable token of type 31.
        scanToken();

        if (tokenType == 31) {
            final Name varname = parseVariableNameForBinding();

            if (qnameSink != null) {
                // Kind 2 marks a variable binding to the sink, reported with the position of the
                // variable token.
                qnameSink.qname((short) 2, varname, tokenStart);
            }

            try {
                // The name is pushed before the in-expression is parsed, so a reference to the
                // same name inside that expression is also found on the stack and counted as
                // bound.
                elementNameStack.push(varname);

                scanToken();

                if (tokenType == 62) {
                    scanToken();

                    ConvertibleItemIteratorExpr valueExpr = parseSingleExpr().makeItemIteratorExpr();

                    // a comma is consumed by the nested binding
                    final int separator = tokenType;
                    // Token 65 is consumed and the condition parsed; token 35 falls through
                    // without scanning and the recursive call consumes it. Example: bindings a in
                    // X and b in Y with condition C build QuantifiedExpr(some, a, X,
                    // QuantifiedExpr(some, b, Y, C)), the inner one parsed while a is still on the
                    // stack.
                    switch (separator) {
                    case 65:
                        scanToken();
                    case 35:
                        ConvertibleExpr cond = separator == 65 ? parseSingleExpr() : parseSomeOrEvery(some);
                        return new QuantifiedExpr(some, varname, valueExpr, cond.makeBooleanExpr());
                    }
                }
            } finally {
                // Popping in finally keeps the stack balanced whether the binding returns a node
                // or throws.
                elementNameStack.pop();
            }
        }

        // Reached when the variable, token 62 or the separator is missing; reports code 6 at the
        // current token.
        throw new XPathParseException(6, new String[]{ tokenValue }, tokenStart);
    }

    private ConvertibleExpr parseForExpr() throws XPathParseException {
        // Same shape as parseSomeOrEvery, with token 61 introducing the result expression instead
        // of 65.
        scanToken();

        if (tokenType == 31) {
            final Name varname = parseVariableNameForBinding();

            if (qnameSink != null) {
                qnameSink.qname((short) 2, varname, tokenStart);
            }

            try {
                elementNameStack.push(varname);

                scanToken();

                if (tokenType == 62) {
                    scanToken();

                    ConvertibleItemIteratorExpr valueExpr = parseSingleExpr().makeItemIteratorExpr();

                    // a comma is consumed by the nested binding
                    final int separator = tokenType;
                    // Token 61 is consumed before the result expression; token 35 falls through
                    // and the recursive parseForExpr consumes it, so bindings a in X, b in Y build
                    // ForExpr(a, X, ForExpr(b, Y, R)).
                    switch (separator) {
                    case 61:
                        scanToken();
                    case 35:
                        ConvertibleExpr returnExpr = separator == 61 ? parseSingleExpr() : parseForExpr();
                        return new ForExpr(varname, valueExpr, returnExpr.makeItemIteratorExpr());
                    }
                }
            } finally {
                elementNameStack.pop();
            }
        }

        // A missing variable, token 62 or separator reports code 7.
        throw new XPathParseException(7, new String[]{ tokenValue }, tokenStart);
    }

    private ConvertibleExpr parseOrExpr() throws XPathParseException {
        // Or operands nest to the left: a or b or c builds OrExpr(OrExpr(a, b), c), each side
        // reduced to a boolean.
        ConvertibleExpr result = parseAndExpr();

        while (tokenType == 54) {
            scanToken();
            ConvertibleExpr right = parseAndExpr();
            result = new OrExpr(result.makeBooleanExpr(), right.makeBooleanExpr());
        }

        return result;
    }

    private ConvertibleExpr parseAndExpr() throws XPathParseException {
        // And operands come from parseComparisonExpr and are combined before parseOrExpr sees
        // them, so and binds tighter than or.
        ConvertibleExpr result = parseComparisonExpr();

        while (tokenType == 53) {
            scanToken();
            ConvertibleExpr right = parseComparisonExpr();
            result = new AndExpr(result.makeBooleanExpr(), right.makeBooleanExpr());
        }

        return result;
    }

    private ConvertibleExpr parseComparisonExpr() throws XPathParseException {
        // At most one comparison is applied; in a = b = c the second comparison token is left
        // unconsumed and surfaces later as an error, code 4 at the top level or code 10 inside
        // parentheses.
        ConvertibleExpr a = parseRangeExpr();

        switch (tokenType) {
        // Tokens 38 to 43 build general comparisons, 44 to 49 value comparisons and 50 to 52 node
        // comparisons, each parsing its right operand with parseRangeExpr.
        case 38:
            scanToken();
            a = new GeneralComparisonExpr(generalEqualsOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 39:
            scanToken();
            a = new GeneralComparisonExpr(valueLessThanOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 40:
            scanToken();
            a = new GeneralComparisonExpr(generalLessOrEqualOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 41:
            scanToken();
            a = new GeneralComparisonExpr(generalGreaterOrEqualOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 42:
            scanToken();
            a = new GeneralComparisonExpr(generalLessThanOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 43:
            scanToken();
            a = new GeneralComparisonExpr(generalGreaterThanOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 44:
            scanToken();
            a = new ValueComparisonExpr(valueEqualsOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 45:
            scanToken();
            a = new ValueComparisonExpr(valueNotEqualsOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 46:
            scanToken();
            a = new ValueComparisonExpr(generalGreaterOrEqualOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 47:
            scanToken();
            a = new ValueComparisonExpr(generalGreaterThanOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 48:
            scanToken();
            a = new ValueComparisonExpr(generalLessOrEqualOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 49:
            scanToken();
            a = new ValueComparisonExpr(generalLessThanOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 50:
            scanToken();
            a = new NodeComparisonExpr(nodeIsOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 51:
            scanToken();
            a = new NodeComparisonExpr(nodeBeforeOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        case 52:
            scanToken();
            a = new NodeComparisonExpr(nodeAfterOp, a.makeItemIteratorExpr(), parseRangeExpr().makeItemIteratorExpr());
            break;
        }

        return a;
    }

    private ConvertibleExpr parseRangeExpr() throws XPathParseException {
        // A range is not repeated: one token 58 joins two additive expressions and the RangeExpr
        // keeps both operands unconverted.
        ConvertibleExpr stringValueExpr1 = parseAdditiveExpr();

        if (tokenType == 58) {
            scanToken();
            final ConvertibleExpr stringValueExpr2 = parseAdditiveExpr();
            stringValueExpr1 = new RangeExpr(stringValueExpr1, stringValueExpr2);
        }

        return stringValueExpr1;
    }

    private ConvertibleExpr parseAdditiveExpr() throws XPathParseException {
        // Tokens 36 and 37 are applied in a loop, so a, 37, b, 36, c builds the 37 operation first
        // and then the 36 operation on its result.
        ConvertibleExpr result = parseMultiplicativeExpr();

        while (true) {
            switch (tokenType) {
            case 36:
                scanToken();
                result = new ArithmeticExpr(descendantOrSelfStep, result.makeItemIteratorExpr(), parseMultiplicativeExpr().makeItemIteratorExpr());
                break;
            case 37:
                scanToken();
                result = new ArithmeticExpr(descendantStep, result.makeItemIteratorExpr(), parseMultiplicativeExpr().makeItemIteratorExpr());
                break;
            default:
                return result;
            }
        }
    }

    private ConvertibleExpr parseMultiplicativeExpr() throws XPathParseException {
        // Operands come from parseUnionExpr, so a union groups more tightly than tokens 19, 55, 56
        // and 57, which repeat left to right.
        ConvertibleExpr result = parseUnionExpr();

        while (true) {
            switch (tokenType) {
            case 19:
                scanToken();
                result = new ArithmeticExpr(unionOp, result.makeItemIteratorExpr(), parseUnionExpr().makeItemIteratorExpr());
                break;
            case 55:
                scanToken();
                result = new ArithmeticExpr(followingAxisStep, result.makeItemIteratorExpr(), parseUnionExpr().makeItemIteratorExpr());
                break;
            case 56:
                scanToken();
                result = new ArithmeticExpr(exceptOp, result.makeItemIteratorExpr(), parseUnionExpr().makeItemIteratorExpr());
                break;
            case 57:
                scanToken();
                result = new ArithmeticExpr(intersectOp, result.makeItemIteratorExpr(), parseUnionExpr().makeItemIteratorExpr());
                break;
            default:
                return result;
            }
        }
    }

    private ConvertibleExpr parseUnionExpr() throws XPathParseException {
        // Tokens 34 and 59 both produce a UnionExpr, nested to the left for longer chains.
        ConvertibleExpr result = parseIntersectExceptExpr();

        while (tokenType == 34 || tokenType == 59) {
            scanToken();
            ConvertibleExpr b = parseIntersectExceptExpr();
            result = new UnionExpr(result.makeItemIteratorExpr(), b.makeItemIteratorExpr());
        }

        return result;
    }

    private ConvertibleExpr parseIntersectExceptExpr() throws XPathParseException {
        // Only one token 69 or 70 is applied; a second one is left for the callers above.
        ConvertibleExpr a = parseInstanceOfExpr();

        switch (tokenType) {
        case 69:
            scanToken();
            a = new IntersectExpr(a.makeItemIteratorExpr(), parseInstanceOfExpr().makeItemIteratorExpr());
            break;
        case 70:
            scanToken();
            a = new ExceptExpr(a.makeItemIteratorExpr(), parseInstanceOfExpr().makeItemIteratorExpr());
            break;
        }

        return a;
    }

    private ConvertibleExpr parseInstanceOfExpr() throws XPathParseException {
        ConvertibleExpr a = parseTreatExpr();

        // Token 76 must be followed directly by token 77, otherwise code 22 is raised at the token
        // found instead.
        if (tokenType == 76) {
            scanToken();

            if (tokenType == 77) {
                scanToken();

                // Passing false means the names numeric and quantity are not treated specially
                // here.
                SequenceType type = parseSequenceType2(false);

                return new InstanceOfExpr(a.makeItemIteratorExpr(), type);
            } else {
                throw new XPathParseException(22, new String[]{ tokenValue }, tokenStart);
            }
        }

        return a;
    }

    private SequenceType parseSchemaElementType() throws XPathParseException {
        String t1;
        int t2;
        Name t3;
        int t4;
        // Consumes the opening token; the element name must follow as token type 1, otherwise code
        // 20.
        scanToken();

        if (tokenType != 1) {
            throw new XPathParseException(20, new String[]{ tokenValue }, tokenStart);
        }

        // The name text and position are saved before advancing so that code 35 can point at the
        // name rather than at the closing token.
        t1 = tokenValue;
        t2 = tokenStart;
        t3 = parseElementName();

        scanToken();

        expectRightParen(false);

        // The element is looked up in schema 0: first its namespace, then the local name within
        // that namespace; -1 at either step ends in code 35.
        t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t3.getNamespace());

        if (t4 != -1) {
            t4 = schemaCorpus.getElemOfNamespace(t4, t3.getLocalPart());

            if (t4 != -1) {
                return new SchemaElementSequenceType(schemaCorpus, t4);
            }
        }

        throw new XPathParseException(35, new String[]{ t1 }, t2);
    }

    private SequenceType parseElementType() throws XPathParseException {
        int t2;
        Name t3 = null;
        boolean t5;
        // Accepts an empty test, a name or token 2 alone, or either of these followed by token 35,
        // a type name, an optional token 4 and the closing token 21.
        scanToken();

        switch (tokenType) {
        case 21:
            nextToken(false);
            return new ElementSequenceType();
        case 1:
            t3 = parseElementName();

            scanToken();
            break;
        case 2:
            // With token 2 the element name stays null, as it does with an empty test.
            t3 = null;

            scanToken();
            break;
        default:
            throw new XPathParseException(23, new String[]{ tokenValue }, tokenStart);
        }

        switch (tokenType) {
        case 21:
            nextToken(false);
            return new ElementSequenceType(t3);
        case 35:
            scanToken();

            if (tokenType == 1) {
                Name t6 = parseTypeName();

                t2 = -1;

                // The type is looked up in schema 0; a missing namespace leaves t2 at -1, so both
                // a missing namespace and a missing type raise code 36.
                int t7 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t6.getNamespace());

                if (t7 != -1) {
                    t2 = schemaCorpus.getTypeOfNamespace(t7, t6.getLocalPart());
                }

                if (t2 == -1) {
                    throw new XPathParseException(36, new String[]{ tokenValue }, tokenStart);
                }

                scanToken();

                // A token 4 after the type name sets the boolean passed to ElementSequenceType and
                // is consumed.
                t5 = tokenType == 4;

                if (t5) {
                    scanToken();
                }

                ElementSequenceType temp = new ElementSequenceType(t3, schemaCorpus, t2, t5);

                if (tokenType == 21) {
                    nextToken(false);
                    return temp;
                }
            }
        }

        // Any other token sequence, including a missing closing 21 after the type, reports code
        // 23.
        throw new XPathParseException(23, new String[]{ tokenValue }, tokenStart);
    }

    private SequenceType parseSequenceTypeEntry() throws XPathParseException {
        // Primes the first token of a stand-alone sequence type, since this path does not go
        // through parseQuery.
        scanToken();
        return parseSequenceType2(true);
    }

    private SequenceType parseSequenceType2(boolean isUserProvided) throws XPathParseException {
        SequenceType type;
        int t8;
        String t2;
        int t3;
        int t4;
        Name t5;
        String t6;

        // Token 14 returns immediately after its closing token, so it never reaches the occurrence
        // switch at the end.
        if (tokenType == 14) {
            scanToken();
            expectRightParenAndAdvance();
            return new EmptySequenceType();
        }

        Name t7 = null;
        kind:
        switch (tokenType) {
        case 1:
            // The names numeric and quantity are recognised only for a user-provided type; in
            // instance-of and treat they go through the normal type lookup.
            if (isUserProvided && "numeric".equals(tokenValue)) {
                type = new NumericSequenceType();
            } else if (isUserProvided && "quantity".equals(tokenValue)) {
                type = new QuantitySequenceType();
            } else {
                // Saves the name text and position so that code 36 reports the type name itself.
                t2 = tokenValue;
                t3 = tokenStart;
                t5 = parseTypeName();

                t8 = -1;

                t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t5.getNamespace());

                if (t4 != -1) {
                    t8 = schemaCorpus.getTypeOfNamespace(t4, t5.getLocalPart());
                }

                if (t8 == -1) {
                    throw new XPathParseException(36, new String[]{ t2 }, t3);
                }

                // Besides being found, the type must report node type 257 and variety 2 from the
                // corpus; otherwise code 27 is raised.
                if (schemaCorpus.getNodeType(t8) != 257
                        || schemaCorpus.getVarietyOfSimpleType(t8) != 2) {
                    throw new XPathParseException(27, new String[]{ tokenValue }, tokenStart);
                }

                type = new AtomicTypeSequenceType(schemaCorpus, t8, isUserProvided);
            }

            nextToken(false);
            break;
        case 9:
            scanToken();
            expectRightParen(false);
            type = new CommentSequenceType();
            break;
        case 10:
            scanToken();
            // The processing-instruction form takes an optional name token of type 1 and passes
            // null when it is absent.
            t2 = null;
            if (tokenType == 1) {
                t2 = tokenValue;
                scanToken();
            }
            expectRightParen(false);
            type = new ProcessingInstructionSequenceType(t2);
            break;
        case 11:
            scanToken();
            expectRightParen(false);
            type = new TextSequenceType();
            break;
        case 12:
            scanToken();
            expectRightParen(false);
            type = new NodeSequenceType();
            break;
        case 13:
            scanToken();
            expectRightParen(false);
            type = new ItemSequenceType((short) 1);
            break;
        case 15:
            type = parseElementType();
            break;
        case 16:
            // The attribute forms mirror those of parseElementType; the labeled break jumps past
            // the final throw to the occurrence switch.
            scanToken();
            switch (tokenType) {
            case 1:
                t7 = parseAttributeName();
                scanToken();
                break;
            case 2:
                t7 = null;
                scanToken();
                break;
            case 21:
                type = new AttributeSequenceType();
                nextToken(false);
                break kind;
            default:
                throw new XPathParseException(24, new String[]{ tokenValue }, tokenStart);
            }
            switch (tokenType) {
            case 21:
                type = new AttributeSequenceType(t7);
                nextToken(false);
                break kind;
            case 35:
                scanToken();
                if (tokenType == 1) {
                    Name t9 = parseTypeName();

                    t8 = -1;

                    t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t9.getNamespace());

                    if (t4 != -1) {
                        t8 = schemaCorpus.getTypeOfNamespace(t4, t9.getLocalPart());
                    }

                    if (t8 == -1) {
                        throw new XPathParseException(36, new String[]{ tokenValue }, tokenStart);
                    }

                    scanToken();

                    type = new AttributeSequenceType(t7, schemaCorpus, t8);
                    if (tokenType == 21) {
                        nextToken(false);
                        break kind;
                    }
                }
                // This break leaves only the inner switch, so a missing type name or closing token
                // still falls through to code 24.
                break;
            }
            throw new XPathParseException(24, new String[]{ tokenValue }, tokenStart);
        case 17:
            // The content test is optional; parseElementType and parseSchemaElementType consume
            // their own closing token, so the check below looks at the token that closes the
            // document test.
            scanToken();
            SequenceType contentType = null;
            switch (tokenType) {
            case 15:
                contentType = parseElementType();
                break;
            case 74:
                contentType = parseSchemaElementType();
                break;
            }
            if (tokenType == 21) {
                type = new DocumentNodeSequenceType(contentType);
                nextToken(false);
                break;
            }
            throw new XPathParseException(26, new String[]{ tokenValue }, tokenStart);
        case 74:
            type = parseSchemaElementType();
            break;
        case 75:
            // The schema-attribute form returns directly, so no occurrence token is read here; an
            // attribute missing from schema 0 raises code 37 at the saved name, and a missing name
            // token raises code 21.
            scanToken();

            if (tokenType == 1) {
                t6 = tokenValue;
                t3 = tokenStart;
                t5 = parseAttributeName();
                scanToken();

                expectRightParen(false);

                t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t5.getNamespace());

                if (t4 != -1) {
                    t4 = schemaCorpus.getAttrOfNamespace(t4, t5.getLocalPart());

                    if (t4 != -1) {
                        return new SchemaAttributeSequenceType(schemaCorpus, t4);
                    }
                }

                throw new XPathParseException(37, new String[]{ t6 }, t3);
            }

            throw new XPathParseException(21, new String[]{ tokenValue }, tokenStart);
        default:
            // A token that starts no sequence type raises code 39.
            throw new XPathParseException(39, new String[]{ tokenValue }, tokenStart);
        }
        // occurrence indicator following the item type
        switch (tokenType) {
        // Token 4 sets occurrence 2, token 2 occurrence 3 and token 3 occurrence 4, each consumed.
        case 4:
            scanToken();
            type.setOccurrence((short) 2);
            break;
        case 2:
            scanToken();
            type.setOccurrence((short) 3);
            break;
        case 3:
            scanToken();
            type.setOccurrence((short) 4);
            break;
        default:
            // Without one of these tokens the occurrence is 1 and the current token is left for
            // the caller.
            type.setOccurrence((short) 1);
            break;
        }
        return type;
    }

    private ConvertibleExpr parseTreatExpr() throws XPathParseException {
        // Token 78 must be followed by token 73, otherwise code 28; the type is parsed with
        // isUserProvided false.
        ConvertibleExpr a = parseCastableExpr();

        if (tokenType == 78) {
            scanToken();

            if (tokenType == 73) {
                scanToken();

                SequenceType type = parseSequenceType2(false);

                return new TreatExpr(a.makeItemIteratorExpr(), type);
            } else {
                throw new XPathParseException(28, new String[]{ tokenValue }, tokenStart);
            }
        }

        return a;
    }

    private ConvertibleExpr parseCastableExpr() throws XPathParseException {
        // Token 72 must be followed by token 73 and a type name of token type 1; when either is
        // missing the error is code 19.
        ConvertibleExpr a = parseCastExpr();

        if (tokenType == 72) {
            scanToken();

            if (tokenType == 73) {
                scanToken();

                if (tokenType == 1) {
                    Name t3 = parseTypeName();
                    boolean t5;

                    // The type must resolve in schema 0 and report node type 257 and variety 2,
                    // the same test parseSequenceType2 applies to atomic types.
                    int t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t3.getNamespace());

                    if (t4 != -1) {
                        int t8 = schemaCorpus.getTypeOfNamespace(t4, t3.getLocalPart());

                        if (t8 != -1 && schemaCorpus.getNodeType(t8) == 257
                                && schemaCorpus.getVarietyOfSimpleType(t8) == 2) {
                            scanToken();

                            t5 = false;

                            // An optional token 4 after the type name sets the flag passed to
                            // CastExpr and is consumed.
                            if (tokenType == 4) {
                                scanToken();

                                t5 = true;
                            }

                            // The final true marks the inner CastExpr as belonging to castable,
                            // which wraps it; parseCastExpr passes false for a plain cast.
                            return new CastableExpr(new CastExpr(a.makeItemIteratorExpr(), schemaCorpus, t4, t8, t5, true));
                        }
                    }

                    // A name that does not resolve to a qualifying type raises code 27.
                    throw new XPathParseException(27, new String[]{ tokenValue }, tokenStart);
                }
            }

            throw new XPathParseException(19, new String[]{ tokenValue }, tokenStart);
        }

        return a;
    }

    private ConvertibleExpr parseCastExpr() throws XPathParseException {
        // The start of the operand is saved so that an error from a string literal below points at
        // the literal.
        int t1 = tokenStart;

        ConvertibleExpr a = parseUnaryExpr();

        if (tokenType == 71) {
            scanToken();

            if (tokenType == 73) {
                scanToken();

                if (tokenType == 1) {
                    // The target type name is resolved with parseElementName, so a bad prefix
                    // reports code 16 rather than the code 33 of parseTypeName.
                    Name t3 = parseElementName();

                    int t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t3.getNamespace());

                    if (t4 != -1) {
                        int t8 = schemaCorpus.getTypeOfNamespace(t4, t3.getLocalPart());

                        if (t8 != -1 && schemaCorpus.getNodeType(t8) == 257
                                && schemaCorpus.getVarietyOfSimpleType(t8) == 2) {
                            scanToken();

                            boolean t5 = false;

                            if (tokenType == 4) {
                                scanToken();

                                t5 = true;
                            }

                            // The primitive type of the target decides whether the static QName
                            // branch below applies.
                            int t9 = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(t8);

                            // a string literal cast to a QName type is resolved statically
                            if (t9 != -1 && schemaCorpus.getSerialOfType(t9) == 19
                                    && a instanceof LiteralExpr) {
                                // The literal text is expanded with the element-name rules and
                                // reported at the literal's position with code 32; a value the
                                // QName type rejects gives code 29 carrying the message, the cause
                                // and its QName value.
                                Name t10 = expandElementNameAt(((LiteralExpr)a).constantValue().getStringValue(), t1);

                                AtomicQNameValue tmp;

                                try {
                                    tmp = new AtomicQNameValue(schemaCorpus, t8, t10);
                                } catch (XPathException e) {
                                    final XPathParseException t11;

                                    t11 = new XPathParseException(29, new String[]{ e.getMessage() }, tokenStart);

                                    t11.setException(e);
                                    t11.setQNameValue(e.getQNameValue());
                                    throw t11;
                                }

                                return new QNameConstantExpr(tmp);
                            }

                            // Every other cast is kept for evaluation, with the namespace index,
                            // type index and the token 4 flag.
                            return new CastExpr(a.makeItemIteratorExpr(), schemaCorpus, t4, t8, t5, false);
                        }
                    }

                    // An unknown namespace or type, or one failing the node-type and variety test,
                    // raises code 27.
                    throw new XPathParseException(27, new String[]{ tokenValue }, tokenStart);
                }
            }
        }

        return a;
    }

    private ConvertibleExpr parseUnaryExpr() throws XPathParseException {
        // Prefix tokens 3 and 37 recurse, so two minus tokens before x build two nested unary
        // operations around the path expression for x.
        switch (tokenType) {
        case 3:
            scanToken();
            return new ArithmeticExpr(mapOp, parseUnaryExpr().makeItemIteratorExpr());
        case 37:
            scanToken();
            return new ArithmeticExpr(ancestorStep, parseUnaryExpr().makeItemIteratorExpr());
        }

        return parsePathExpr();
    }

    private ConvertibleExpr parsePathExpr() throws XPathParseException {
        // Snapshot of the bound-reference counter, compared after the step is parsed.
        final int ebCounter = nestingCounter;
        // False when the path starts at offset 0 of the string, measured at the leading token
        // itself.
        final boolean stable = tokenStart > 0;

        if (tokenType == 32) {
            scanToken();

            if (isAxisStepStart()) {
                ConvertibleExpr step = parseStepExpr();
                // The flag passed to PathExpr is true only when the path does not start at offset
                // 0 and no bound variable was referenced in the step; a leading 32 at offset 0, or
                // a step that refers to an enclosing for variable, both give false.
                return new PathExpr(stable && nestingCounter == ebCounter, step);
            } else {
                // A lone token 32 not followed by any step start becomes a path over the self
                // axis, with the flag set to true.
                return new PathExpr(true, selfAxis);
            }
        } else if (tokenType == 33) {
            scanToken();

            // A leading token 33 composes the descendant-or-self axis with the following step,
            // which must exist because parseStepExpr is called unconditionally.
            ConvertibleItemIteratorExpr iter = descendantOrSelfAxis.compose(parseStepExpr());
            return new PathExpr(stable && nestingCounter == ebCounter, iter);
        } else {
            return parseStepExpr();
        }
    }

    private ConvertibleExpr parseFilterExpr() throws XPathParseException {
        // A primary expression followed by any number of bracketed predicates, each wrapping the
        // result so far; the predicate is reduced to its boolean form here.
        ConvertibleExpr result = parsePrimaryExpr();

        while (true) {
            if (tokenType == 22) {
                scanToken();

                result = new FilterExpr(result.makeItemIteratorExpr(), new PredicateExpr(parseExprSequence().makeItemIteratorExpr()).makeBooleanExpr());

                expectRightBracket();
            } else {
                return result;
            }
        }
    }

    private ConvertibleExpr parseStepExpr() throws XPathParseException {
        // Steps chain to the right: for steps a, b, c joined by token 32 this builds
        // a.compose(b.compose(c)).
        ConvertibleExpr a = parseAxisStep();

        if (tokenType == 32) {
            scanToken();
            a = a.makeItemIteratorExpr().compose(parseStepExpr());
        } else if (tokenType == 33) {
            scanToken();
            // Token 33 between steps inserts the descendant-or-self axis, so it becomes
            // a.compose(descendantOrSelf.compose(b)).
            a = a.makeItemIteratorExpr().compose(descendantOrSelfAxis.compose(parseStepExpr()));
        }

        return a;
    }

    private ConvertibleExpr parseAxisStep() throws XPathParseException {
        AxisExpr axis;
        Pattern nodeTest;
        boolean hierarchical;

        switch (tokenType) {
        case 28:
            // An axis token of type 28 is looked up by its text; a name missing from axisMap
            // raises code 8.
            axis = (AxisExpr)axisMap.get(tokenValue);

            if (axis == null) {
                throw new XPathParseException(8, new String[]{ tokenValue }, tokenStart);
            }

            // Only the attribute axis resolves its node test as attribute names; every other named
            // axis uses element names.
            hierarchical = tokenValue.equals("attribute");

            scanToken();

            nodeTest = parseNodeTest(hierarchical);

            return parseStepWithPredicates(axis, nodeTest);
        case 6:
            // Token 6 is the abbreviated attribute step: attribute axis, attribute-name node test,
            // then predicates.
            scanToken();

            nodeTest = parseNodeTest(true);

            return parseStepWithPredicates(attributeAxis, nodeTest);
        case 8:
            // Token 8 returns the shared parent axis as is, with no node test and no predicates.
            scanToken();
            return parentAxis;
        }

        // A bare node test is a step on the child axis.
        if (isNodeTestStart()) {
            nodeTest = parseNodeTest(false);

            return parseStepWithPredicates(childAxis, nodeTest);
        }

        // Anything else is a primary expression with optional predicates.
        return parseFilterExpr();
    }

    /**
     * A null node test leaves the axis unfiltered. Predicates wrap the step in source order before
     * the axis puts the result in document order.
     */
    private ConvertibleItemIteratorExpr parseStepWithPredicates(AxisExpr axis, Pattern nodeTest) throws XPathParseException {
        ConvertibleItemIteratorExpr iter;

        // A null node test, possible for token 2 in attribute mode, leaves the axis itself as the
        // iterator.
        if (nodeTest != null) {
            iter = new NodeTestExpr(axis, nodeTest);
        } else {
            iter = axis;
        }

        while (tokenType == 22) {
            scanToken();

            // Each predicate wraps the previous iterator, so the second predicate filters the
            // output of the first; unlike parseFilterExpr, the PredicateExpr is passed without
            // makeBooleanExpr.
            iter = new FilterExpr(iter, new PredicateExpr(parseExprSequence().makeItemIteratorExpr()));

            expectRightBracket();
        }

        return axis.makeDocumentOrderExpr(iter);
    }

    private Pattern parseNodeTest(boolean hierarchical) throws XPathParseException {
        // Cases that break are advanced by the shared scanToken at the end; cases that return
        // consume their own closing token with expectRightParenAndAdvance.
        Pattern result = null;

        switch (tokenType) {
        case 1:
            if (hierarchical) {
                // In attribute mode a plain name becomes an attribute test, otherwise an element
                // test, each resolved with its own error code.
                result = new AttributeTest(parseAttributeName());
            } else {
                result = new ElementTest(parseElementName());
            }
            break;

        case 2:
            // Token 2 gives no test at all in attribute mode and a kind test with 0 otherwise.
            result = hierarchical ? null : new KindTest((byte) 0);
            break;

        case 5:
            if (hierarchical) {
                // Token 5 tests only the namespace, found through parseNamespaceUri, which raises
                // code 17 for an unknown prefix.
                result = new AttributeNamespaceTest(parseNamespaceUri());
            } else {
                result = new ElementNamespaceTest(parseNamespaceUri());
            }
            break;

        case 9:
            scanToken();
            expectRightParenAndAdvance();
            return new KindTest((byte) 5);

        case 10:
            scanToken();
            // A literal of type 24 inside the processing-instruction test names the target,
            // resolved as an attribute name; without it the test is a kind test with 4.
            if (tokenType == 24) {
                result = new ProcessingInstructionTest(parseAttributeName());
                scanToken();
            } else {
                result = new KindTest((byte) 4);
            }
            expectRightParenAndAdvance();
            return result;

        case 11:
            scanToken();
            expectRightParenAndAdvance();
            return new KindTest((byte) 1);

        case 12:
            scanToken();
            expectRightParenAndAdvance();
            // The node-kind test gives kind 2 in attribute mode and kind 6 otherwise.
            return hierarchical
                ? new KindTest((byte) 2)
                : new KindTest((byte) 6);

        case 15:
            scanToken();
            // Element tests: an immediate token 21 matches any element; otherwise a name or token
            // 2, optionally followed by token 35 and a type name, an optional token 4, and a
            // closing token 21.
            if (tokenType == 21) {
                result = new ElementTest();
                break;
            }
            if (tokenType == 1 || tokenType == 2) {
                Name t1 = null;
                if (tokenType == 1) {
                    t1 = parseElementName();
                }
                scanToken();
                if (tokenType == 21) {
                    result = new ElementTest(t1);
                } else if (tokenType == 35) {
                    scanToken();
                    if (tokenType == 1) {
                        Name t10 = parseElementName();
                        // The type name here is resolved with parseElementName; an unknown
                        // namespace leaves result null, which leads to code 23, while an unknown
                        // type raises code 36.
                        int t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t10.getNamespace());
                        if (t4 != -1) {
                            int t8 = schemaCorpus.getTypeOfNamespace(t4, t10.getLocalPart());
                            if (t8 == -1) {
                                throw new XPathParseException(36, new String[]{ tokenValue }, tokenStart);
                            }
                            boolean t5 = false;
                            scanToken();
                            if (tokenType == 4) {
                                t5 = true;
                                scanToken();
                            }
                            if (tokenType == 21) {
                                result = new ElementTest(t1, schemaCorpus, t8, t5);
                            }
                        }
                    }
                }
            }
            // Any incomplete element test reaches this check with result still null and raises
            // code 23.
            if (result == null) {
                throw new XPathParseException(23, new String[]{ tokenValue }, tokenStart);
            }
            break;

        case 74:
            scanToken();

            if (tokenType == 1) {
                Name t1 = parseElementName();
                scanToken();

                expectRightParenAndAdvance();

                // The element is found in schema 0 by namespace then local name; the test keeps
                // both indexes, and a failed lookup raises code 35.
                int t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t1.getNamespace());

                if (t4 != -1) {
                    int t8 = schemaCorpus.getElemOfNamespace(t4, t1.getLocalPart());

                    if (t8 != -1) {
                        return new SchemaElementTest(schemaCorpus, t4, t8);
                    }
                }

                throw new XPathParseException(35, new String[]{ tokenValue }, tokenStart);
            }
            throw new XPathParseException(20, new String[]{ tokenValue }, tokenStart);
        case 75:
            scanToken();
            if (tokenType == 1) {
                Name t10 = parseAttributeName();
                scanToken();
                expectRightParenAndAdvance();
                // Same lookup as schema-element but for attributes, with code 37 for an unknown
                // attribute and code 21 for a missing name token.
                int t4 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t10.getNamespace());
                if (t4 != -1) {
                    int t8 = schemaCorpus.getAttrOfNamespace(t4, t10.getLocalPart());
                    if (t8 != -1) {
                        return new SchemaAttributeTest(schemaCorpus, t4, t8);
                    }
                }
                throw new XPathParseException(37, new String[]{ tokenValue }, tokenStart);
            }
            throw new XPathParseException(21, new String[]{ tokenValue }, tokenStart);
        default:
            // A token that starts no node test raises code 9.
            throw new XPathParseException(9, new String[]{ tokenValue }, tokenStart);
        }

        // Moves past the last token of every case that broke out of the switch: the name, token 2,
        // the namespace token, or the closing token of an element test.
        scanToken();

        return result;
    }

    /**
     * Checks for token 21 and advances with the lexer's nextToken, passing eat through; a mismatch
     * raises code 10 with no arguments.
     */
    private final void expectRightParen(boolean eat) throws XPathParseException {
        if (tokenType != 21) {
            throw new XPathParseException(10, new String[0], tokenStart);
        }

        nextToken(eat);
    }

    /**
     * Same check as expectRightParen but advances with scanToken and reports the offending token
     * text with code 10.
     */
    private final void expectRightParenAndAdvance() throws XPathParseException {
        if (tokenType != 21) {
            throw new XPathParseException(10, new String[]{ tokenValue }, tokenStart);
        }

        scanToken();
    }

    /**
     * Closes a predicate; any token other than 23 raises code 11.
     */
    private final void expectRightBracket() throws XPathParseException {
        if (tokenType != 23) {
            throw new XPathParseException(11, new String[]{ tokenValue }, tokenStart);
        }

        scanToken();
    }

    private ConvertibleExpr parsePrimaryExpr() throws XPathParseException {
        ConvertibleExpr expr;

        switch (tokenType) {
        case 7:
            scanToken();
            // The shared context-item instance; no per-use object is created.
            return contextItemExpr;
        case 20:
            scanToken();

            // An immediately closed pair gives the shared empty-sequence instance; otherwise a
            // full expression sequence must be followed by token 21.
            if (tokenType == 21) {
                scanToken();
                expr = EmptySequenceExpr.getInstance();
            } else {
                expr = parseExprSequence();
                expectRightParenAndAdvance();
            }

            return expr;
        case 24:
            // A string literal keeps the token text; the break leads to the shared scanToken at
            // the end.
            expr = new LiteralExpr(tokenValue);
            break;
        case 25:
            try {
                // Tokens 25, 26 and 27 become double, integer and decimal constants; a value the
                // conversion rejects raises code 12, 13 or 14 respectively.
                expr = new NumberConstantExpr(AtomicDoubleValue.valueOf(tokenValue));
            } catch (XPathException e) {
                throw new XPathParseException(12, new String[]{ tokenValue }, tokenStart);
            }
            break;
        case 26:
            try {
                expr = new NumberConstantExpr(AtomicIntegerValue.valueOf(tokenValue));
            } catch (XPathException e) {
                throw new XPathParseException(13, new String[]{ tokenValue }, tokenStart);
            }
            break;
        case 27:
            try {
                expr = new NumberConstantExpr(AtomicDecimalValue.valueOf(tokenValue));
            } catch (XPathException e) {
                throw new XPathParseException(14, new String[]{ tokenValue }, tokenStart);
            }
            break;
        case 29:
        case 30:
            final Name t2 = parseFunctionName();

            if (qnameSink != null) {
                // Kind 0 marks a function name to the sink.
                qnameSink.qname((short) 0, t2, tokenStart);
            }

            // Moves past the name token, so parseArgumentList sees either token 21 or the first
            // argument.
            scanToken();

            // When the function name is also a type in schema 0 whose primitive has serial 19, the
            // call is a constructor that needs special handling below.
            int t10 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t2.getNamespace());

            if (t10 != -1) {
                int t8 = schemaCorpus.getTypeOfNamespace(t10, t2.getLocalPart());

                if (t8 != -1) {
                    int t9 = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(t8);

                    // constructor function of a QName type
                    if (t9 != -1 && schemaCorpus.getSerialOfType(t9) == 19) {
                        if (tokenType == 24) {
                            // A literal argument is resolved at parse time: its text is expanded
                            // as a name and reported at its own position with code 32 if the
                            // prefix fails.
                            Name t7 = parseVariableName();

                            AtomicQNameValue tmp;

                            try {
                                tmp = new AtomicQNameValue(schemaCorpus, t8, t7);
                            } catch (XPathException e) {
                                final XPathParseException t11;

                                t11 = new XPathParseException(29, new String[]{ e.getMessage() }, tokenStart);
                                t11.setException(e);
                                t11.setQNameValue(e.getQNameValue());
                                throw t11;
                            }

                            // Moves past the literal, then requires the closing token, so the
                            // constructor accepts exactly one argument in this form.
                            scanToken();

                            expectRightParenAndAdvance();

                            return new QNameConstantExpr(tmp);
                        }
                        if (tokenType == 30) {
                            Name t4 = parseFunctionName();

                            int t5 = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(0), t4.getNamespace());

                            if (t5 != -1) {
                                t5 = schemaCorpus.getTypeOfNamespace(t5, t4.getLocalPart());
                                if (t5 != -1) {
                                    t5 = schemaCorpus.getPrimitiveTypeOfAtomicSimpleType(t5);
                                    if (t5 != -1 && schemaCorpus.getSerialOfType(t5) == 19) {
                                        return new FunctionCallExpr(t4, parseArgumentList());
                                    }
                                }
                            }
                        }
                        // Only a string literal, or a token-30 name whose own type also has the
                        // serial-19 primitive, is accepted as the argument; anything else raises
                        // code 38 with no arguments.
                        throw new XPathParseException(38, (String[])null, tokenStart);
                    }
                }
            }

            // Ordinary calls keep the resolved name and every parsed argument for evaluation.
            return new FunctionCallExpr(t2, parseArgumentList());
        case 31:
            final Name varname = parseVariableNameForBinding();
            expr = new VariableRefExpr(varname);
            final int slen = elementNameStack.size();
            int cnt = 0;
            // Searches the binding stack from the outermost name inward and stops at the first
            // match, so a reference increments nestingCounter at most once even when the name is
            // bound twice.
            while (cnt < slen) {
                if (varname.equals((Name)elementNameStack.get(cnt))) {
                    nestingCounter++;

                    if (qnameSink != null) {
                        qnameSink.qname((short) 3, varname, tokenStart);
                    }
                    break;
                }
                cnt++;
            }
            // A name found nowhere on the stack is reported to the sink as kind 1, a free
            // variable.
            if (cnt == slen && qnameSink != null) {
                qnameSink.qname((short) 1, varname, tokenStart);
            }
            break;

        default:
            throw new XPathParseException(15, new String[]{ tokenValue }, tokenStart);
        }

        // Moves past the single token used by literal, numeric and variable cases.
        scanToken();

        return expr;
    }

    private ConvertibleExpr[] parseArgumentList() throws XPathParseException {
        // An immediate token 21 gives an empty array and consumes the closing token.
        if (tokenType == 21) {
            scanToken();
            return new ConvertibleExpr[0];
        }

        // The array grows by one slot per separator: for three arguments it goes from length 1 to
        // 2 to 3, and each new last slot is then filled by the next parseSingleExpr.
        ConvertibleExpr[] args = new ConvertibleExpr[1];

        while (true) {
            args[args.length - 1] = parseSingleExpr();

            if (tokenType != 35) {
                break;
            } else {
                scanToken();
            }

            {
                ConvertibleExpr[] tmp = args;
                args = new ConvertibleExpr[tmp.length + 1];
                System.arraycopy(tmp, 0, args, 0, tmp.length);
            }
        }

        // The loop stops at the first token that is not 35, which must then be the closing token
        // 21.
        expectRightParenAndAdvance();

        return args;
    }

    /**
     * Tokens that begin a node test on the child axis; parseAxisStep uses it to choose between a
     * step and a primary expression.
     */
    private boolean isNodeTestStart() {
        switch (tokenType) {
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
        default:
            return false;
        }
    }

    /**
     * Adds tokens 6, 7, 8 and 28 to the node-test starts; parsePathExpr uses it to decide whether
     * a leading 32 is followed by a step.
     */
    private boolean isAxisStepStart() {
        switch (tokenType) {
        case 6:
        case 7:
        case 8:
        case 28:
            return true;
        default:
            return isNodeTestStart();
        }
    }

    private Name parseElementName() throws XPathParseException {
        return expandElementName(tokenValue);
    }

    /**
     * Expands through expandElementTypeName and wraps a failure in code 16 at the current token,
     * keeping the original exception as the cause.
     */
    private Name expandElementName(String qName) throws XPathParseException {
        try {
            return namespaceMap != null ? namespaceMap.expandElementTypeName(qName) : null;
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(16, new String[]{ qName }, tokenStart);
            t1.setException(e);
            throw t1;
        }
    }

    /**
     * Expands the current token with the attribute-name rules; a failure becomes code 31 with the
     * original exception attached.
     */
    private Name parseAttributeName() throws XPathParseException {
        try {
            return namespaceMap != null ? namespaceMap.expandAttributeName(tokenValue) : null;
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(31, new String[]{ tokenValue }, tokenStart);
            t1.setException(e);
            throw t1;
        }
    }

    /**
     * Expands the current token with the function-name rules; a failure becomes code 30.
     */
    private Name parseFunctionName() throws XPathParseException {
        final Name name;

        try {
            if (namespaceMap == null) {
                return null;
            }

            name = namespaceMap.expandFunctionName(tokenValue);
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(30, new String[]{ tokenValue }, tokenStart);
            t1.setException(e);
            throw t1;
        }

        return name;
    }

    /**
     * Uses the current token's text and position; called only for a literal argument of a QName
     * constructor.
     */
    private Name parseVariableName() throws XPathParseException {
        return expandElementNameAt(tokenValue, tokenStart);
    }

    /**
     * Takes the text and position explicitly, so parseCastExpr can report a literal at the
     * operand's start rather than at the current token; failures give code 32.
     */
    private Name expandElementNameAt(String qname, int start) throws XPathParseException {
        try {
            return namespaceMap != null ? namespaceMap.expandElementTypeName(qname) : null;
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(32, new String[]{ qname }, start);
            t1.setException(e);
            throw t1;
        }
    }

    /**
     * Resolves type names with the same map method as element names, reporting code 33 on failure.
     */
    private Name parseTypeName() throws XPathParseException {
        try {
            return namespaceMap != null ? namespaceMap.expandElementTypeName(tokenValue) : null;
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(33, new String[]{ tokenValue }, tokenStart);
            t1.setException(e);
            throw t1;
        }
    }

    /**
     * Resolves variable names with the same map method, reporting code 34; both binding and
     * reference sites use it, so their Name values compare equal on elementNameStack.
     */
    private Name parseVariableNameForBinding() throws XPathParseException {
        try {
            return namespaceMap != null ? namespaceMap.expandElementTypeName(tokenValue) : null;
        } catch (XPathException e) {
            final XPathParseException t1 = new XPathParseException(34, new String[]{ tokenValue }, tokenStart);
            t1.setException(e);
            throw t1;
        }
    }

    /**
     * Looks up the prefix in the current token's text; an unknown prefix (null from the map)
     * raises code 17.
     */
    private String parseNamespaceUri() throws XPathParseException {
        if (namespaceMap == null) {
            return null;
        }

        String uri = namespaceMap.getNamespace(tokenValue);

        if (uri == null) {
            throw new XPathParseException(17, new String[]{ tokenValue }, tokenStart);
        }

        return uri;
    }

}
