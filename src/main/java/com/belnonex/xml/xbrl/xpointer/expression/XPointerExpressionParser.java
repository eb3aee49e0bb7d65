/*
 * Turns an XPointer/XPath-style pattern string into a tree of unevaluated Expression nodes, using
 * recursive descent with precedence climbing. parse points the shared tokenizer at the string and
 * calls parseExpression. For each token, parseExpression dispatches on the token's category to
 * parseSeparator, parseLocationStep, parseOperator, parseFunctionCall or parseLiteral, and each of
 * these returns a subtree that replaces the running one. All methods share the tokenizer's current
 * token and the tokenPending flag: a helper that has already read an argument's first token sets
 * tokenPending, so the next parseExpression reuses that token instead of skipping it. Namespace
 * prefixes resolve through the VariableManager's binding map, and problems are reported as
 * XPointerException with a numeric code.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;
import com.belnonex.xml.xbrl.xpointer.xpath.XPathTokenSet;
import com.belnonex.xml.xbrl.xpointer.xpath.XPointerTokenizer;

import java.util.Vector;

/*
 * 変数を含むXPath構文を解析し式を生成する。
 */
class XPointerExpressionParser {

  /**
   * シーケンスをトークンに分割するためのトークナイザ。
   */
  protected XPointerTokenizer tokenizer = new XPointerTokenizer();
  /**
   * このパターンのコンテキストで定義された変数を参照するための
   * ルックアップ変数管理マネージャ。
   */
  protected VariableManager variables;
  /**
   * このクラスが実装されるXPointerのための属性をもつXLinkフラグメントID情報。
   */
  protected XLinkProperties linkProperties;
  /**
   * ID関数の式に渡されるID索引。
   */
  private IdIndexHash idIndex;
  /**
   * トークナイザがトークンをすでに読み取っているが、
   * 構文解析器はまだ検証していないことを示すフラグ。
   */
  private boolean tokenPending = false;

  /**
   * パーサのコンストラクタはこのパターンと共に使用されるVariableManagerを
   * 初期化する。
   *
   * @param vars 変数管理マネージャ（null不可）
   * @param props XLinkプロパティ
   * @param index シーケンスのID索引
   */
  XPointerExpressionParser(VariableManager vars, XLinkProperties props,
                           IdIndexHash index)
    throws XPointerException {
    // vars is checked because parseQName and parseNodeTest dereference variables for every prefix
    // lookup. props and index are not checked; they are only handed to each IdFunction the parser
    // builds.
    if (null == vars)
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);

    variables = vars;
    linkProperties = props;
    idIndex = index;
  }

  /**
   * このクラスが実装されるXLinkフラグメントID。
   *
   * @param XLinkProperties クラスが所有するプロパティセット
   */
  void setLinkProperties(XLinkProperties props) {

    // Later parse calls pass this reference to the IdFunction nodes they create; nodes built
    // before this call were given the previous reference.
    linkProperties = props;
  }

  /**
   * 部分式のシーケンスを解析して、
   * 式オブジェクトの単一のネストした階層を構成する。
   *
   * @param String ロケーション取得パターン。
   * @return Expression 根の要素。
   */
  Expression parse(String seq) throws XPointerException {

    // One tokenizer serves the whole parser, so a parser instance can work on only one pattern at
    // a time.
    tokenizer.setPatternString(seq);
    // Starting at precedence 0 means the top-level loop stops only at end of input (token 0) or at
    // a token of precedence 0, which getPrecedence gives to the closers 258, 260 and 264.
    Expression result = parseExpression(0);
    // A closer that ends the top-level loop is left unconsumed. So a non-zero current token here
    // means unbalanced input: "a)" stops on ')' and reports 4097 with that token's text.
    if (0 != tokenizer.getCurrentTokenID()) {
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097,
                                  tokenizer.getCurrentTokenString());
    }

    return result;
  }

  /**
   * 式(オペランドは未評価)のツリーを組み立てる。
   *
   * @param int 式の初期プレシジョン。
   * @return Expression 根の要素。
   */
  protected Expression parseExpression(int prec) throws XPointerException {

    // When tokenPending is set, the caller has already advanced to this expression's first token;
    // reading again would skip it. Otherwise the current token belongs to the caller (for example
    // '(' or '[') and must be stepped over.
    int type = 0;
    if (tokenPending) // old token
      tokenPending = false; // clear pending flag
    else // new token
      tokenizer.getNextTokenID();

    type = tokenizer.getCurrentTokenID();

    Expression subexp = null;
    // Each branch receives the tree built so far. All branches except parseOperator reject a
    // non-null subexp with 8194 or 4098, so only operators combine a left operand with what
    // follows.
    while (0 != type) {

      if (XPathTokenSet.isSeparatorID(type))
        subexp = parseSeparator(subexp);

      else if (XPathTokenSet.isNameTestID(type))
        subexp = parseLocationStep(subexp);

      else if (XPathTokenSet.isNodeTypeID(type))
        subexp = parseLocationStep(subexp);

      else if (XPathTokenSet.isOperatorID(type))
        subexp = parseOperator(subexp);

      else if (XPathTokenSet.isFunctionNameID(type))
        subexp = parseFunctionCall(subexp);

      else if (XPathTokenSet.isAxisNameID(type))
        subexp = parseLocationStep(subexp);

      else if (XPathTokenSet.isImmediateID(type))
        subexp = parseLiteral(subexp);

      else // out of alternatives...
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097,
                                    tokenizer.getCurrentTokenString());

      // Every branch returns with the tokenizer already past its own construct. The current token
      // is therefore the next operator or closer. For a + b * c at precedence 0, AddExpression's
      // token (5) recurses with prec 5, and MultiplyExpression's token (6) does not stop that
      // inner loop, giving Add(a, Multiply(b, c)). Equal precedence breaks, so a - b - c groups as
      // (a - b) - c.
      type = tokenizer.getCurrentTokenID();

      // check precedence of next operator
      if (prec >= getPrecedence(type))
        break;
    }
    // subexp stays null when the first token read is 0, or when parseSeparator accepts an empty
    // expression. Callers treat null as an absent argument or, through requireOperand, as a
    // missing operand.
    return subexp;
  }

  /**
   * 演算子の順序を制御するために式のプレシジョンを調べる。
   *
   * @param int トークンID。
   * @return int そのトークンのプレシジョン（小さいほど低い）。
   */
  protected int getPrecedence(int id) {
    // A larger number binds tighter. The break test in parseExpression is prec >=
    // getPrecedence(next), so an inner loop ends only at an operator whose value is not above the
    // caller's, or at a closer (0).
    switch (id) {
    case 258:
    case 260:
    case 264:
      // ')', ']', ',' は部分式を終了させるので最低
      return 0;

    // And (2) sits above Or (1), so a or b and c parses as OrExpression(a, AndExpression(b, c)).
    case 2049:
      return 2;

    case 2050:
      return 1;

    // Multiplicative operators (6) outrank additive ones (5), which outrank the relational group
    // (4) and the equality group (3).
    case 2051:
    case 2052:
    case 2256:
      // multiplicative operators
      return 6;

    // '/' and '//' parse their right side at 9, and every operator value is at most 9. The right
    // side therefore stops at the next operator: a/b/c becomes a path of (a/b) then c.
    case 2054:
    case 2055:
      // '/' と '//' が最高
      return 9;

    // 2056 ('|') at 8 stops only at path separators and closers.
    case 2056:
      return 8;

    case 2057:
    case 2058:
      // additive operators
      return 5;

    // Negation parses its operand at 7, so in -a*b the operand ends before the multiplicative
    // token (6). The outer loop then builds MultiplyExpression(NegateExpression(a), b).
    case 2059:
      // unary negation operator
      return 7;

    case 2060:
    case 2061:
      return 3;

    case 2062:
    case 2063:
    case 2064:
    case 2065:
      return 4;

    // Tokens that are not operators return 10, which exceeds every precedence passed in, so they
    // never end a loop.
    default:
      // all other expressions we can disregard precedence
      return 10;
    }
  }

  /**
   * 式の中の"/"演算子と他の分離子を解析する。
   *
   * @param Expression 現在の式ツリーノード。
   * @return Expression 新しい式ノード。
   */
  protected Expression parseSeparator(Expression subexp) throws XPointerException {
    Expression parent = null;

    // The switch has its default label in the middle. Java still matches 261, 262 and 263 below it
    // by value, and 258 to 264 reach the default only when the '/' check fails.
    int id = tokenizer.getCurrentTokenID();
    switch (id) {
    case 257:
      // '(' で始まる括弧式
      if (null != subexp)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);

      // The inner parseExpression(0) stops at ')' without consuming it. The getNextTokenID that
      // checks for '[' then steps past ')' whether or not a filter follows.
      parent = parseExpression(0);

      // ')' で終了しなければならない
      if (258 != tokenizer.getCurrentTokenID())
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

      // 次が '[' ならフィルタ式となる
      if (259 == tokenizer.getNextTokenID()) {
        // Only a parenthesised result of type 1 may take predicates. FilterExpression wraps it,
        // and parseArguments reads the '[' ... ']' groups that follow.
        if (1 != parent.getResultType())
          throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);

        parent = new FilterExpression(parent);
        parseArguments((AxisStep) parent);
      }
      break;

    case 258:
    case 259:
    case 260:
    case 264:
      // 直前が '/' の場合のみ空の式として許される
      if (2054 == tokenizer.getPreviousTokenID()) {
        // A closer right after '/' gives an empty expression. The closer stays current, so the
        // enclosing parseExpression loop stops on its precedence 0.
        parent = null;
        break;
      }
      // fall through...
    default:
      // 4097 carries the offending token text, for example a ']' that is not preceded by '/'.
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097,
                                  tokenizer.getCurrentTokenString());

    case 261:
      // '.' = 'self::node()'
      if (null != subexp)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);

      // '.' expands to SelfSearch with the same NodeTypeTest((short) 0) that parseNodeTest builds
      // for node().
      NodeTypeTest any_node = new NodeTypeTest((short) 0);
      parent = new SelfSearch(any_node);
      // The step has to be passed before parseArguments looks at the current token for '['.
      tokenizer.getNextTokenID();
      parseArguments((AxisStep) parent);
      break;

    case 262:
      // '..' =  'parent::node()'
      if (null != subexp)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);

      // '..' becomes ParentAxis with the any-node test 0, and is advanced past like '.'.
      NodeTypeTest anynode = new NodeTypeTest((short) 0);
      parent = new ParentAxis(anynode);
      tokenizer.getNextTokenID();
      parseArguments((AxisStep) parent);
      break;

    case 263:
      // '@' = 'attribute::'
      if (null != subexp)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);

      // The token after '@' must be a node test. parseNodeTest is told axis 8195, so '*' and
      // prefix:* use AttributeAxis.getAxisType() as their node type.
      if (!XPathTokenSet.isNodeTestID(tokenizer.getNextTokenID()))
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8201);

      // No extra advance is needed here, because parseNodeTest consumes the test token itself
      // before parseArguments runs.
      LocationTest attrib_test = parseNodeTest(8195);
      parent = new AttributeAxis(attrib_test);
      parseArguments((AxisStep) parent);
      break;
    }
    return parent;
  }

  /**
   * 文字リテラルと数値リテラルを解析する。
   * 変数参照はリテラルとしては扱えずエラーとなる。
   *
   * @param Expression 現在の式ツリーノード。
   * @return Expression 新しい式ノード。
   */
  protected Expression parseLiteral(Expression subexp) throws XPointerException {

    // A literal cannot follow another expression: in "a 'x'" the literal meets subexp a and fails
    // with 4098.
    if (null != subexp)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4098);

    Expression result = null;
    int type = tokenizer.getCurrentTokenID();
    switch (type) {
    case 16385:
      // 文字列リテラル
      String str = tokenizer.getCurrentLiteralTokenString();
      // After the getNextTokenID below, the literal has been consumed. If the next token is not
      // '[', it stays current for the caller's loop.
      result = new StringLiteral(str);
      // リテラルの後に '[' は続けられない
      if (259 == tokenizer.getNextTokenID())
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
      break;

    case 16386:
      // number
      try {
        // Double.valueOf parses the token text, so "2.5" becomes NumberExpression(2.5). Text that
        // the tokenizer classed as a number but Java rejects is reported as code 0.
        double dval = Double.valueOf(tokenizer.getCurrentTokenString());
        result = new NumberExpression(dval);
      }
      catch (NumberFormatException ex) {
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      }
      // リテラルの後に '[' は続けられない
      if (259 == tokenizer.getNextTokenID())
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
      break;

    case 16387:
      // 変数参照: 先頭の '$' を除いた名前をエラーとして報告する
      try {
        // The throw inside the try is not an IndexOutOfBoundsException, so it escapes; every
        // variable reference ends in 8218. "$x" reports "x". An empty token text makes
        // substring(1) throw, which gives code 0 instead.
        String name = tokenizer.getCurrentTokenString().substring(1);
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8218, name);
      }
      catch (IndexOutOfBoundsException ex) {
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      }

    default:
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
    }
    return result;
  }

  /**
   * パターン中に出てくる全ての名前付き関数呼び出しを解析する。
   *
   * @param Expression 現在の式ツリーノード。
   * @return Expression 新しい式ノード。
   */
  protected Expression parseFunctionCall(Expression subexp) throws XPointerException {
    // A call cannot follow another expression without an operator between them.
    if (null != subexp)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);
    Expression result = null;
    // The function's id must be read before the tokenizer advances to '('.
    int func_type = tokenizer.getCurrentTokenID();

    // 次は "(" でなければならない
    if (257 != tokenizer.getNextTokenID()) {
      // After this check the current token is '('. Helpers that read an argument fetch the next
      // token themselves, and expectCall(true) skips its own '(' check.
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
    }

    // Every case returns with ')' as the current token: expectCall, parseSingleArgument and
    // parseArgumentList all finish on ')'.
    switch (func_type) {
    case 4097:
      expectCall(true);
      result = new ContextSizeExpression();
      break;
    case 4098:
      expectCall(true);
      result = new PositionExpression();
      break;
    case 4099:
      result = parseCountFunction();
      break;
    case 4100:
      result = parseIdFunction();
      break;
    case 4101:
      result = parseNameFunction();
      break;
    case 4102:
      result = parseStringLengthFunction();
      break;
    case 4103:
      result = parseNormalizeFunction();
      break;
    case 4104:
      result = parseTextFunction();
      break;
    case 4105:
      result = parseConcatFunction();
      break;
    case 4106:
      result = parseStartsWithFunction();
      break;
    case 4107:
      result = parseContainsFunction();
      break;
    case 4108:
      result = parseSubstringBeforeFunction();
      break;
    case 4109:
      result = parseSubstringAfterFunction();
      break;
    case 4110:
      result = parseSubstringFunction();
      break;
    case 4111:
      result = parseNumberFunction();
      break;
    case 4112:
      result = parseRoundFunction();
      break;
    case 4113:
      result = parseTranslateFunction();
      break;
    case 4114:
      result = parseFloorFunction();
      break;
    case 4115:
      result = parseCeilingFunction();
      break;
    case 4116:
      expectCall(true);
      result = new TrueExpression();
      break;
    case 4117:
      expectCall(true);
      result = new FalseExpression();
      break;
    case 4118:
      result = parseSumFunction();
      break;
    case 4119:
      result = parseLangFunction();
      break;
    case 4120:
      result = parseNotFunction();
      break;
    case 4121:
      result = parseBooleanFunction();
      break;
    case 4122:
      result = parseLocalNameFunction();
      break;
    case 4123:
      result = parseNegateFunction();
      break;

    case 4145:
      result = parseRangeFunction();
      break;

    case 4146:
      result = parseRangeSpanFunction();
      break;

    case 4147:
      // range-inside()
      result = parseCountNodesFunction();
      break;

    case 4148:
      // start-point()
      result = parseStartPointFunction();
      break;

    case 4149:
      result = parseIdentityFunction();
      break;

    case 4150:
      expectCall(true);
      result = new DocumentNodeExpression();
      break;

    case 4151:
      expectCall(true);
      result = new CurrentNodeExpression();
      break;

    case 4306:
      // range()
      result = parseIdRefFunction();
      break;

    default:
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
    }

    // 次が '[' なら述部を解析する
    int next = tokenizer.getNextTokenID();

    // 4145 の関数の結果には常に述部の解析を行う
    if (4145 == func_type) {
      // Results of 4145 always go through parseArguments. With no '[' next, parseArguments's loop
      // does not run and the result is returned as is.
      parseArguments((AxisStep) result);
    }

    else if (259 == next) {
      // Other function results may take predicates only when their result type is 1. The result is
      // then wrapped in FilterExpression, just as for a parenthesised expression.
      if (1 != result.getResultType())
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);

      result = new FilterExpression(result);
      parseArguments((AxisStep) result);
    }
    // The current token is now the one after ')' or after the last ']', ready for the caller's
    // precedence check.
    return result;
  }

  /**
   * CountFunction を生成する。
   */
  private Expression parseCountFunction() throws XPointerException {
    // parseSingleArgument rejects an empty "()" with 8229, and requireNumber rejects an argument
    // whose result type is not 1.
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    return new CountFunction(arg);
  }

  /**
   * ID索引を用いる IdFunction を生成する。
   */
  private Expression parseIdFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // IdFunction receives the linkProperties and idIndex in effect at parse time. The argument's
    // type is not checked.
    return new IdFunction(arg, linkProperties, idIndex);
  }

  /**
   * LocalNameFunction を生成する（引数は省略可）。
   */
  private Expression parseNameFunction() throws XPointerException {
    Expression arg = null;
    // If the token after '(' is ')', there is no argument, and ')' is already current for
    // expectCloseParen.
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 呼び出しに引数がある
      // The token just read is the argument's first token, so parseExpression is told to reuse it
      // rather than read past it.
      tokenPending = true;
      arg = parseExpression(0);
      // The type check is applied only when an argument expression was actually produced.
      if (null != arg)
        requireNumber(arg);
    }
    // 単一の ")" を予測
    expectCloseParen();
    // Both "()" and "(x)" reach this line with ')' current, so the argument is null in the first
    // case.
    return new LocalNameFunction(arg);
  }

  /**
   * NamespaceUriExpression を生成する（引数は省略可）。
   */
  private Expression parseStringLengthFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 呼び出しに引数がある
      tokenPending = true;
      arg = parseExpression(0);
      if (null != arg)
        requireNumber(arg);
    }
    // 単一の ")" を予測
    expectCloseParen();
    // This follows the same optional-argument steps as parseNameFunction, including the
    // result-type check on a present argument.
    return new NamespaceUriExpression(arg);
  }

  /**
   * NameFunction を生成する（引数は省略可）。
   */
  private Expression parseNormalizeFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 呼び出しに引数がある
      tokenPending = true;
      arg = parseExpression(0);
      if (null != arg)
        requireNumber(arg);
    }
    // 単一の ")" を予測
    expectCloseParen();
    // As above, an empty call passes a null argument to the constructor.
    return new NameFunction(arg);
  }

  /**
   * StringFunction を生成する（引数は省略可）。
   */
  private Expression parseTextFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 引数があるコール
      tokenPending = true;
      arg = parseExpression(0); // 引数の型が未評価のまま
    }
    // 単一の ")" を予測
    expectCloseParen();
    // Unlike the three helpers above, this one passes a present argument without a result-type
    // check.
    return new StringFunction(arg);
  }

  /**
   * 2つ以上の引数をとる ConcatExpression を生成する。
   */
  private Expression parseConcatFunction() throws XPointerException {
    // A negative upper bound lets parseArgumentList accept any number of arguments from two up. A
    // single argument gives 8200, and a trailing ',' gives 8229.
    Vector params = parseArgumentList(2, -1);
    return new ConcatExpression(params);
  }

  /**
   * 2つの引数をとる StartsWithExpression を生成する。
   */
  private Expression parseStartsWithFunction() throws XPointerException {
    Vector params = parseArgumentList(2, 2);

    // parseArgumentList enforces only the lower bound. This size check is what turns a third
    // argument into 8199.
    if (params.size() > 2)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

    return new StartsWithExpression((Expression) params.elementAt(0), (Expression) params.elementAt(1));
  }

  /**
   * 2つの引数をとる ContainsFunction を生成する。
   */
  private Expression parseContainsFunction() throws XPointerException {
    Vector params = parseArgumentList(2, 2);
    // As in parseStartsWithFunction, extra arguments are rejected here rather than in
    // parseArgumentList.
    if (params.size() > 2)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

    return new ContainsFunction((Expression) params.elementAt(0), (Expression) params.elementAt(1));
  }

  /**
   * 2つの引数をとる SubstringBeforeExpression を生成する。
   */
  private Expression parseSubstringBeforeFunction() throws XPointerException {
    Vector params = parseArgumentList(2, 2);
    // The list has at least two elements, so elementAt(0) and elementAt(1) below exist.
    if (params.size() > 2)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

    return new SubstringBeforeExpression((Expression) params.elementAt(0), (Expression) params.elementAt(1));
  }

  /**
   * 2つの引数をとる SubstringAfterFunction を生成する。
   */
  private Expression parseSubstringAfterFunction() throws XPointerException {
    Vector params = parseArgumentList(2, 2);
    // A third argument is rejected here with 8199.
    if (params.size() > 2)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);

    return new SubstringAfterFunction((Expression) params.elementAt(0), (Expression) params.elementAt(1));
  }

  /**
   * 2つまたは3つの引数をとる SubstringFunction を生成する。
   */
  private Expression parseSubstringFunction() throws XPointerException {
    Vector params = parseArgumentList(2, 3);
    // Two or three arguments pass; a fourth is rejected here.
    if (params.size() > 3)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
    // The third argument is optional: (s, 2) yields len null, and (s, 2, 3) yields len set to the
    // third expression.
    Expression str = (Expression) params.elementAt(0), idx = (Expression) params.elementAt(1), len = (params.size() < 3) ? null : (Expression) params.elementAt(2);
    return new SubstringFunction(str, idx, len);
  }

  /**
   * StringLengthFunction を生成する（引数は省略可）。
   */
  private Expression parseNumberFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 引数があるコール
      tokenPending = true;
      arg = parseExpression(0); // 引数の型が未評価のまま
    }
    // 単一の")"を確認
    expectCloseParen();
    // An empty call passes null; a present argument is not type-checked.
    return new StringLengthFunction(arg);
  }

  /**
   * NormalizeSpaceExpression を生成する（引数は省略可）。
   */
  private Expression parseRoundFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 引数があるコール
      tokenPending = true;
      arg = parseExpression(0);
    }
    // 単一の ")" を予測
    expectCloseParen();
    // This follows the same optional-argument steps, with no type check.
    return new NormalizeSpaceExpression(arg);

  }

  /**
   * 3つの引数をとる TranslateFunction を生成する。
   */
  private Expression parseTranslateFunction() throws XPointerException {
    Vector params = parseArgumentList(3, 3);
    int sz = params.size();
    if (sz < 3)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
    // parseArgumentList has already ensured at least three arguments, so only a surplus is left to
    // reject, with 8199.
    if (sz > 3)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
    return new TranslateFunction((Expression) params.elementAt(0), (Expression) params.elementAt(1), (Expression) params.elementAt(2));
  }

  /**
   * BooleanFunction を生成する。
   */
  private Expression parseFloorFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // The single argument is required but not type-checked.
    return new BooleanFunction(arg);
  }

  /**
   * NotExpression を生成する。
   */
  private Expression parseCeilingFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // An empty call fails in parseSingleArgument with 8229.
    return new NotExpression(arg);
  }

  /**
   * LangExpression を生成する。
   */
  private Expression parseSumFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // The argument is not type-checked.
    return new LangExpression(arg);
  }

  /**
   * NumberFunction を生成する（引数は省略可）。
   */
  private Expression parseLangFunction() throws XPointerException {
    Expression arg = null;
    if (258 == tokenizer.getNextTokenID()) {
      // 引数なし
    }
    else { // 引数があるコール
      tokenPending = true;
      arg = parseExpression(0); // 引数の型が未評価のまま
    }
    // 単一の")"を確認
    expectCloseParen();
    // An empty call produces NumberFunction(null).
    return new NumberFunction(arg);
  }

  /**
   * SumExpression を生成する。
   */
  private Expression parseNotFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The argument must have result type 1.
    return new SumExpression(arg);
  }

  /**
   * FloorExpression を生成する。
   */
  private Expression parseBooleanFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // The argument is required but not type-checked.
    return new FloorExpression(arg);
  }

  /**
   * CeilingFunction を生成する。
   */
  private Expression parseLocalNameFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // The argument is required but not type-checked.
    return new CeilingFunction(arg);
  }

  /**
   * RoundExpression を生成する。
   */
  private Expression parseNegateFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    // The argument is required but not type-checked.
    return new RoundExpression(arg);
  }

  /**
   * RangeExpression を生成する。
   */
  private Expression parseRangeFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The argument must have result type 1. The caller then always runs parseArguments on the
    // result.
    return new RangeExpression(arg);
  }

  /**
   * 2から4つの引数をとる StringRangeExpression を生成する。
   */
  private Expression parseRangeSpanFunction() throws XPointerException {
    // The list always has at least two elements when it returns, because parseArgumentList throws
    // on fewer.
    Vector params = parseArgumentList(2, 4);
    Expression idx = null, len = null;
    switch (params.size()) {
    case 0:
    case 1:
      // 最小、二引数が必要
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);

    case 2:
      break;

    case 4:
      // The fourth argument becomes len, and control falls through so the third becomes idx.
      // Arguments (a, b, c, d) give StringRangeExpression(a, b, c, d), (a, b, c) gives (a, b, c,
      // null), and (a, b) gives (a, b, null, null).
      len = (Expression) params.elementAt(3);
      // fall through...
    case 3:
      idx = (Expression) params.elementAt(2);
      break;

    default:
      // Five or more arguments are rejected with 8199.
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
    }
    // Element 0 is passed as the constructor's first argument and element 1 as its second.
    Expression str = (Expression) params.elementAt(1), len1 = (Expression) params.elementAt(0);

    // 型を検査するのは最初の引数のみ
    requireNumber(len1);
    return new StringRangeExpression(len1, str, idx, len);
  }

  /**
   * CoverRangeFunction を生成する。
   */
  private Expression parseIdRefFunction() throws XPointerException {

    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The single argument must have result type 1.
    return new CoverRangeFunction(arg);
  }

  /**
   * InsideRangeExpression を生成する。
   */
  private Expression parseCountNodesFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The single argument must have result type 1.
    return new InsideRangeExpression(arg);
  }

  /**
   * EndPointExpression を生成する。
   */
  private Expression parseIdentityFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The single argument must have result type 1.
    return new EndPointExpression(arg);
  }

  /**
   * StartPointExpression を生成する。
   */
  private Expression parseStartPointFunction() throws XPointerException {
    Expression arg = parseSingleArgument();
    requireNumber(arg);
    // The single argument must have result type 1.
    return new StartingPointExpression(arg);
  }

  /**
   * 式の中の演算子を解析する。
   *
   * @param Expression 現在の式ツリーノード。
   *
   * @return Expression 新しい式ノード
   */
  protected Expression parseOperator(Expression subexp) throws XPointerException {

    // 現在の演算のIDを取得
    int id = tokenizer.getCurrentTokenID();

    // 現在の演算子の文字列表現を取得
    String val = tokenizer.getCurrentTokenString();

    // 先行する式がない場合は '/'、'//'（連続しないとき）、単項の '-' のみ許される
    if (null == subexp) {
      // A leading '/' or '//' is allowed, but not one that directly follows another '/' or '//'.
      // In "///", the '/' after '//' fails with 8193.
      if ((2054 == id) || (2055 == id)) {

        // The previous token id distinguishes a leading separator from one that repeats a
        // separator.
        int oldid = tokenizer.getPreviousTokenID();
        if ((2054 == oldid)
                || (2055 == oldid))
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8193);
      }
      else // あらゆる他の二項演算子が先行する式を必要とする。
        if (2059 != id)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8193);
    }

    // get the precedence
    Expression next = null;
    // For binary operators, the right operand is parsed at the operator's own precedence, which
    // makes operators of equal rank group to the left.
    int prec = getPrecedence(id);

    // '/'、'//'、'|' の右辺は各caseで解析する
    if ((2054 != id) && (2055 != id)
          && (2056 != id))
      next = parseExpression(prec);

    // create and return the current expression
    Expression parent = null;
    // In every arithmetic and comparison case, subexp is the left operand and next is the right
    // operand already parsed above.
    switch (id) {
    case 2049:
      requireOperand(next, val);
      parent = new AndExpression(subexp, next);
      break;

    case 2050:
      requireOperand(next, val);
      parent = new OrExpression(subexp, next);
      break;

    case 2051:
      requireOperand(next, val);
      parent = new ModuloExpression(subexp, next);
      break;

    case 2052:
      requireOperand(next, val);
      parent = new DivideExpression(subexp, next);
      break;

    case 2054:
      // '/'
      if ((null == subexp) || (1 == subexp.getResultType())) {
        // The token after '/' is read here. End of input is accepted, so a bare "/" is complete
        // with next null. tokenPending makes the right-side parseExpression reuse this token.
        int nextid = tokenizer.getNextTokenID();
        // '.', '..' and '@' (261 to 263) start abbreviated steps, as in "a/@b".
        if ((0 == nextid) || (XPathTokenSet.isAxisNameID(nextid))
              || (XPathTokenSet.isNodeTestID(nextid))
              || (261 <= nextid && nextid <= 263))
          tokenPending = true;
        else {
          // Any other token after '/', such as an operator, is reported with its text as 4097.
          String s = tokenizer.getCurrentTokenString();
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, s);
        }

        // 右辺は省略可能（絶対位置）
        next = parseExpression(getPrecedence(id));
        // A present right side must have result type 1 and must not be of kind 6. Kind 6 is
        // rejected with 4099.
        if (null != next)
          if (6 == next.getExpressionKind())
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
          else if (1 != next.getResultType())
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        // A leading '/' builds PathExpression(null, next).
        parent = new PathExpression(subexp, next);
      }
      else
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
      break;

    case 2055:
      // '//' is shorthand for 'descendant-or-self::node()/'
      if ((null == subexp) || (1 == subexp.getResultType())) {
        // '//' expands inline to a path through AncestorOrSelfSearch with the any-node test 0.
        // "a//b" becomes PathExpression(PathExpression(a, AncestorOrSelfSearch), b).
        NodeTypeTest any_node = new NodeTypeTest((short) 0);
        AncestorOrSelfSearch axis = new AncestorOrSelfSearch(any_node);
        Expression abr = new PathExpression(subexp, axis);
        // The current token is still '//', so parseExpression reads the right side's first token
        // itself; no tokenPending is needed.
        next = parseExpression(getPrecedence(id));
        // Unlike '/', '//' requires a right side, so a trailing "//" fails with 4113.
        requireOperand(next, val);
        if (6 == next.getExpressionKind())
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
        if (1 != next.getResultType())
          throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        parent = new PathExpression(abr, next);
      }
      else
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
      break;

    case 2056:
      // '|'
      if ((null == subexp) || (1 == subexp.getResultType())) {
        // Both sides of '|' must have result type 1. The right side stops at path separators,
        // which bind tighter than '|'.
        next = parseExpression(getPrecedence(id));
        requireOperand(next, val);
        if (1 != next.getResultType())
          throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        parent = new UnionExpression(subexp, next);
      }
      else
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
      break;

    case 2057:
      requireOperand(next, val);
      parent = new AddExpression(subexp, next);
      break;

    case 2058:
      requireOperand(next, val);
      parent = new SubtractExpression(subexp, next);
      break;

    case 2059:
      requireOperand(next, val);
      // Only next is kept. A leading "- a" with no left operand becomes NegateExpression(a).
      parent = new NegateExpression(next);
      break;

    case 2060:
      requireOperand(next, val);
      parent = new EqualityExpression2(subexp, next);
      break;

    case 2061:
      requireOperand(next, val);
      parent = new EqualityExpression(subexp, next);
      break;

    case 2062:
      requireOperand(next, val);
      parent = new LessThanExpression(subexp, next);
      break;

    case 2063:
      requireOperand(next, val);
      parent = new LessOrEqualExpression(subexp, next);
      break;

    case 2064:
      requireOperand(next, val);
      parent = new GreaterThanExpression(subexp, next);
      break;

    case 2065:
      requireOperand(next, val);
      parent = new GreaterEqualExpression(subexp, next);
      break;

    case 2256:
      requireOperand(next, val);
      parent = new MultiplyExpression(subexp, next);
      break;

    default:
      // This is reached by an operator id that has no case above; the token text is included in
      // the exception.
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, val);
    }
    return parent;
  }

  /**
   * 位置ステップで式を解析する。これはノードテストからの
   * XPathTestを含める。
   *
   * @param Expression 現在の式ツリーノード。
   * @return Expression 新しい式ノード
   */
  protected Expression parseLocationStep(Expression subexp) throws XPointerException {

    // A location step cannot directly follow another expression; it must be joined by '/' or
    // another operator.
    if (null != subexp)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8194);

    AxisStep axis = null;
    int prev = tokenizer.getPreviousTokenID(), token_id = tokenizer.getCurrentTokenID();
    String val = tokenizer.getCurrentTokenString();
    // 軸名が省略されていれば 'child::' とみなす
    int axis_id = XPathTokenSet.isAxisNameID(token_id) ? token_id : 8196;
    // 軸名が明示されている場合は '::' とノードテストが続かなければならない
    if (token_id == axis_id) {
      // With an explicit axis, the next token must be 265 and the token after that must be a node
      // test. Otherwise the step fails with code 0 or 8201.
      if (265 != tokenizer.getNextTokenID())
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      // now consume the next Token (if any)
      int node_id = tokenizer.getNextTokenID();
      String node = tokenizer.getCurrentTokenString();
      // throw a syntax error if we're at the end
      if ((0 == node_id) || XPathTokenSet.isOperatorID(node_id))
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8201);
      else if (XPathTokenSet.isNodeTestID(node_id)) {
        // it's a node test - parseNodeTest() executes 'tokenizer.getNextTokenID()'
      }
      else {
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8201);
      }
    }

    // With an abbreviated step, the current token is the name test itself, so "b" becomes
    // ChildAxis over the test for b. After an explicit axis, the current token is the node test
    // that follows 265.
    LocationTest test = parseNodeTest(axis_id);
    // Each axis id from 8193 to 8205 maps to one AxisStep class that wraps the same test.
    switch (axis_id) {
    case 8193:
      axis = new AncestorAxis(test);
      break;

    case 8194:
      axis = new AncestorOrSelfAxis(test);
      break;

    case 8195:
      axis = new AttributeAxis(test);
      break;

    case 8196:
      axis = new ChildAxis(test);
      break;

    case 8197:
      axis = new DescendantAxis(test);
      break;

    case 8198:
      axis = new AncestorOrSelfSearch(test);
      break;

    case 8199:
      axis = new DescendantSearch(test);
      break;

    case 8200:
      axis = new FollowingSiblingAxis(test);
      break;

    case 8201:
      axis = new NamespaceAxis(test);
      break;

    case 8202:
      axis = new ParentAxis(test);
      break;

    case 8203:
      axis = new PrecedingAxis(test);
      break;

    case 8204:
      axis = new PrecedingSiblingAxis(test);
      break;

    case 8205:
      axis = new SelfSearch(test);
      break;

    default:
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
    }

    // コンテキストの位置を洗練するための述部を解析
    parseArguments(axis);
    // The returned step carries every predicate that was parsed. The current token is the one
    // after the last ']' or after the test.
    return axis;
  }

  /**
   * このステップの式に述部を解析する。
   * これは、評価されていない式の順に運ばれる。
   *
   * @param AxisStep 軸のテストに関連する式
   */
  private void parseArguments(AxisStep axis) throws XPointerException {

    // The loop runs while the current token is '['. parseExpression(0) reads the predicate's first
    // token itself and stops at the closing ']'.
    int type = tokenizer.getCurrentTokenID();
    while (259 == type) {
      Expression predicate = parseExpression(0);
      // A predicate is recorded only when it ends at ']'. Anything else, such as running out of
      // input, gives 8206.
      if (260 == tokenizer.getCurrentTokenID())
        axis.addPredicate(predicate);
      else
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8206);
      // Stepping past ']' lets "a[1][2]" add two predicates in order, and leaves the token after
      // the last ']' current.
      type = tokenizer.getNextTokenID();
    }
  }

  /**
   * 軸のテストを解析する。
   *
   * @param int axis_id
   * @return LocationTest ノードテスト、名前テスト、または型テストのうちのどれか。
   */
  protected LocationTest parseNodeTest(int axis_id) throws XPointerException {

    LocationTest test = null;
    int test_id = tokenizer.getCurrentTokenID();
    String test_str = tokenizer.getCurrentTokenString();
    NameTestSpec qname;

    // 有効な指定を許されたノードテストを選択するスイッチ
    switch (test_id) {
    case 514:
      // "prefix:*"
      try {
        // The prefix is the text before the first ':', so "p:*" gives "p". Text with no ':' makes
        // substring(0, -1) throw, which becomes code 0.
        String prefix = test_str.substring(0, test_str.indexOf(':'));
        if (0 == prefix.length())
          throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        // A prefix with no binding in the namespace map is reported as 4110 with the prefix.
        String uri = variables.getNamespaceBindingMap().getNamespaceURI(prefix);
        if (null == uri)
          throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 4110, prefix);
        // The node type defaults to 1 and is replaced by the axis's own type for the attribute
        // (8195) and namespace (8201) axes.
        short ntyp = 1;
        if (8195 == axis_id)
          ntyp = AttributeAxis.getAxisType();
        else if (8201 == axis_id)
          ntyp = NamespaceAxis.getAxisType();
        test = new NamespaceNameTest(ntyp, uri);
      }
      catch (IndexOutOfBoundsException ex) {
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      }
      break;

    case 515:
      // QNAME
      qname = parseQName(test_str);
      // parseQName returns null for an empty local part, and that result is passed on unchanged.
      test = new ExpandedNameTest(qname);
      break;

    case 720:
      // '*'
      short ntyp = 1;
      // '*' uses the same axis-dependent node type as the prefix:* case.
      if (8195 == axis_id)
        ntyp = AttributeAxis.getAxisType();
      else if (8201 == axis_id)
        ntyp = NamespaceAxis.getAxisType();
      test = new NodeTypeTest2(ntyp);
      break;

    case 1025:
      // comment()
      expectCall(false);
      // expectCall(false) is used because '(' has not yet been read here; it checks for both '('
      // and ')'.
      test = new NodeTypeTest((short) 8);
      break;

    case 1026:
      // text()
      expectCall(false);
      test = new NodeTypeTest((short) 3);
      break;

    case 1027:
      // processing-instruction() は省略可能なリテラルをとる
      if (257 != tokenizer.getNextTokenID())
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      // An optional string literal may follow '('. "processing-instruction('x')" gives lit "x",
      // and an empty call gives lit null.
      int type = tokenizer.getNextTokenID();
      String lit = null;
      if (16385 == type) {
        lit = tokenizer.getCurrentLiteralTokenString();
        if (null == lit)
          throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        type = tokenizer.getNextTokenID();
      }
      // Exactly one literal at most is allowed before ')'; any other token gives 8199.
      if (258 != type)
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
      test = new NodeTypeTest((short) 7, lit);
      break;

    case 1028:
      // node()
      expectCall(false);
      test = new NodeTypeTest((short) 0);
      break;

    case 1029:
      expectCall(false);
      test = new NodeTypeTest((short) -1);
      break;

    case 1234:
      expectCall(false);
      test = new NodeTypeTest((short) -2);
      break;

    default:
      // 失敗
      throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
    }

    // This step moves past the test or its ')', so callers such as parseArguments see the
    // following token, which may be '['.
    tokenizer.getNextTokenID();
    return test;
  }

  /*
   * 名前テストを構成する。
   *
   * @param qname String
   * @return NameTestSpec QNameをわかりやすく分解したもの。
   */
  private NameTestSpec parseQName(String qname) throws XPointerException {

    // Null or empty text yields no name test at all rather than an exception.
    if ((null == qname) || (0 == qname.length()))
      return null;

    String nsuri = null, prefix = null, name = null;
    // The name is split at the first ':' only.
    int sep = qname.indexOf(':');
    if (sep < 0) { // NC形式の名前
      name = qname;
      // An unprefixed name takes the binding map's default namespace URI.
      nsuri = variables.getNamespaceBindingMap().getDefaultNamespaceURI();
    }
    else { // 接頭辞付きの名前
      prefix = qname.substring(0, sep);
      // A name that starts with ':' has an empty prefix and yields null.
      if (0 == prefix.length())
        return null;
      nsuri = variables.getNamespaceBindingMap().getNamespaceURI(prefix);
      if (null == nsuri)
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 4110, prefix);
      try {
        // For "p:", substring(sep + 1) returns an empty string rather than throwing, so the
        // empty-name check below returns null.
        name = qname.substring(sep + 1);
      }
      catch (IndexOutOfBoundsException ex) {
        name = "";
      }
    }
    // Either branch can leave the name empty; no NameTestSpec is built in that case.
    if (0 == name.length())
      return null;

    // 完了、オブジェクトを作成する。
    return new NameTestSpec(name, nsuri, prefix);
  }

  /**
   * 演算子の右辺の式があることを確認する。
   */
  private void requireOperand(Expression e, String s) throws XPointerException {

    // A null operand comes from an operator with nothing after it. In "a +", the right-side
    // parseExpression meets token 0 and returns null, giving 4113.
    if (null == e)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4113);
  }

  /**
   * 式の結果型が 1 であることを確認する。
   */
  private final void requireNumber(Expression e) throws XPointerException {
    // e must be non-null here. Callers pass either the result of parseSingleArgument or an
    // argument they have already checked for null.
    if (1 != e.getResultType())
      throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
  }

  /**
   * 引数のない "()" が続くことを確認する。
   *
   * @param lateral true なら '(' は読み取り済み。
   */
  private void expectCall(boolean lateral) throws XPointerException {

    // consume the next Token
    int id = tokenizer.getNextTokenID();
    // lateral is true when parseFunctionCall has already read '('. It is false when parseNodeTest
    // calls with the name token still current, so '(' must be read and checked first.
    if (!lateral) {
      if (257 != id)
        throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
      id = tokenizer.getNextTokenID();
    }
    // Any token other than ')' after '(' gives 8197; for example "true(1)" fails on its argument.
    if (258 != id)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8197);
  }

  /**
   * 現在のトークンが ')' であることを確認する。
   */
  private final void expectCloseParen() throws XPointerException {
    // The current token is only checked, not consumed; the caller later steps past ')'. End of
    // input and any other token both give 8199.
    if (0 == tokenizer.getCurrentTokenID())
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
    if (258 != tokenizer.getCurrentTokenID())
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
  }

  /**
   * 必須の単一の引数を解析し、続く ')' を確認する。
   */
  private final Expression parseSingleArgument() throws XPointerException {
    // The token after '(' is read here. ')' means the required argument is missing, which gives
    // 8229.
    if (258 == tokenizer.getNextTokenID())
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
    // The token just read starts the argument, so parseExpression must reuse it.
    tokenPending = true;
    Expression ret = parseExpression(0);
    // The argument expression must end exactly at ')', so a second argument such as "(a, b)" fails
    // with 8199.
    expectCloseParen();
    return ret;
  }

  /**
   * ',' で区切られた引数の式を ')' まで解析して Vector で返す。
   *
   * @param lo_bound int 受け入れられる最小の引数の数。
   * @param hi_bound int 最大の引数の数（負なら上限なし）。
   *
   * @return Vector 解析された引数の式。
   */
  private final Vector parseArgumentList(int lo_bound, int hi_bound) throws XPointerException {

    // Arguments are collected in source order, and commas are skipped between them.
    Vector ret = new Vector();
    // 引数における最初のTokenまで続ける。
    int id = tokenizer.getNextTokenID();
    // '(' followed by end of input gives 8200.
    if (0 == id)
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8200);
    // Each parseExpression(0) stops at ',' or ')', because both have precedence 0. The loop then
    // either skips the ',' or finishes at ')'.
    while (0 != id) {

      if (258 == id) {

        // 引数の数と末尾の ',' を検査する。
        int old_id = tokenizer.getPreviousTokenID();
        // At ')', the previous token shows whether the list ended with ','. "concat(a,)" gives
        // 8229, and "concat(a)" gives 8200.
        if (ret.size() < lo_bound) {
          if (264 == old_id)
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
          // そして引数が足りない。
          else
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8200);
        }
        else if (hi_bound < 0) {
          // With no upper bound, a trailing ',' is still rejected when the count is high enough.
          if (264 == old_id)
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
        }
        else if (ret.size() < hi_bound)
          if (264 == old_id)
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
        // Leaving the loop here keeps ')' current for expectCloseParen.
        break;
      }

      if (264 == id)
        id = tokenizer.getNextTokenID();
      else {
        // The token in id starts a new argument, so parseExpression must not read past it.
        tokenPending = true;
        // 引数の式をパーズしてVectorに追加
        ret.addElement(parseExpression(0));
        // The argument's parse stopped on ',' or ')', which becomes the next token to examine.
        id = tokenizer.getCurrentTokenID();
      }
    }
    // The input ended before the closing ')'.
    expectCloseParen();
    // The returned Vector always has at least lo_bound elements. It can exceed hi_bound, so
    // callers with an upper limit check the size themselves.
    return ret;
  }

}
