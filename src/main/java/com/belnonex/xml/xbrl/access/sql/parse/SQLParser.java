/*
 * A hand-written recursive-descent parser that turns SQL text into datamodel objects. The
 * constructor reads the whole Reader into a string. Tokens are then lexed lazily, one at a time,
 * with a single token of lookahead through peek and next. Each grammar method consumes its tokens
 * and returns a model node, and operator precedence comes from the chain of calls, from expression
 * down to primary. Regex literals are lexed only in context, right after = or !=, through
 * startsRegex. The position and lookahead state are never reset, so one instance parses one
 * statement.
 */
package com.belnonex.xml.xbrl.access.sql.parse;

import com.belnonex.xml.xbrl.access.sql.datamodel.SQLColumnRef;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLCountFunctionExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFloatLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromJoinTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromSubTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFunctionExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLGroupBy;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLInExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLIntegerLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLJoinInfo;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLNull;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLOperatorExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLOrderBy;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLRegexLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelect;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelectColumn;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelectColumns;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSetOperation;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLStatement;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLStringLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSubQueryExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLTableStatement;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLUnaryExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLWhere;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQL文を解析し、access.sql.datamodel の文モデルを作るパーサです。
 * 
 * <pre>
 * statement   := tableStmt [ORDER BY expr [ASC|DESC] {, expr [ASC|DESC]}] [;]
 * tableStmt   := intersect {(UNION [ALL] | EXCEPT [ALL]) intersect}
 * intersect   := query {INTERSECT query}
 * query       := select | ( tableStmt )
 * select      := SELECT [DISTINCT|ALL] (* | expr [[AS] name] {, ...}) [FROM from {, from}]
 *                [WHERE expr] [GROUP BY expr {, expr} [HAVING expr]]
 * from        := table {[INNER | LEFT [OUTER] | RIGHT [OUTER] | CROSS] JOIN table [ON expr]}
 * table       := name [[AS] name] | ( tableStmt ) [AS] name
 * expr        := OR, AND, NOT, comparison (= != &lt;&gt; &lt; &lt;= &gt; &gt;=, IN (tableStmt)),
 *                + -, * /, unary -, literals ('str' "str" \str\ 12 1.5 /regex/i NULL), COUNT(*),
 *                COUNT([DISTINCT] expr), name(args), name, ( expr ), ( tableStmt )
 * </pre>
 * 文字として読めない入力は {@link TokenMgrError}、構文の誤りは {@link ParseException} になります。
 */
public class SQLParser {

	/**
	 * KEYWORD is separate from IDENT, so a reserved word can never be used as a table, column or
	 * alias name.
	 */
	private static final int EOF = 0;
	private static final int IDENT = 1;
	private static final int INTEGER = 2;
	private static final int FLOAT = 3;
	private static final int STRING = 4;
	private static final int SYMBOL = 5;
	private static final int REGEX = 6;
	private static final int KEYWORD = 7;

	/**
	 * Words are stored in lower case and matched against the lower-cased image, so keywords ignore
	 * case. COUNT is not reserved and is handled as an identifier in primary.
	 */
	private static final Set KEYWORDS = new HashSet();
	static {
		String[] words = {"select", "distinct", "all", "from", "where", "group", "by", "having",
				"order", "asc", "desc", "union", "intersect", "except", "join", "inner", "left",
				"right", "outer", "cross", "on", "as", "and", "or", "not", "in", "null"};
		for (int i = 0; i < words.length; i++) {
			KEYWORDS.add(words[i]);
		}
	}

	/** 字句 */
	private static class Token {
		/**
		 * One of the kind constants above.
		 */
		int kind;
		/**
		 * The raw source text of the token, including quotes or slashes.
		 */
		String image;
		/**
		 * The decoded content, set only for STRING and REGEX tokens.
		 */
		String value;
		/**
		 * True only for a regex that ends with i or I.
		 */
		boolean ignoreCase;
		/**
		 * Line and column are 1-based and mark the token's first character after spaces and
		 * comments are skipped.
		 */
		int line;
		int column;
	}

	private String text;
	/**
	 * Index of the next unread character in text, and line and column always describe this index.
	 */
	private int pos;
	private int line = 1;
	private int column = 1;
	/**
	 * Holds a token that has been lexed but not yet consumed, or null when the next token has not
	 * been read.
	 */
	private Token lookahead;

	/**
	 * コンストラクタです。
	 * @param reader SQL文を読み込むReader
	 */
	public SQLParser(Reader reader) {
		// The whole statement is buffered first, so the lexer can look ahead by any number of
		// characters with charAt.
		StringBuffer buf = new StringBuffer();
		char[] cbuf = new char[1024];
		try {
			int len;
			while ((len = reader.read(cbuf)) != -1) {
				buf.append(cbuf, 0, len);
			}
		} catch (IOException e) {
			// TokenMgrError leaves a constructor that has no throws clause, so it is unchecked and
			// bypasses ParseException handlers.
			throw new TokenMgrError("Cannot read the statement: " + e.getMessage());
		}
		this.text = buf.toString();
	}

	/**
	 * SQL文全体を解析します。
	 * @return 文モデル
	 * @throws ParseException 構文に誤りがある場合
	 */
	public SQLStatement SQLStatement() throws ParseException {
		// ORDER BY is parsed only here, after the full set-operation chain, so it sorts the
		// combined result and cannot appear inside a subquery.
		SQLTableStatement tableStatement = tableStatement();
		SQLOrderBy orderBy = null;
		if (acceptKeyword("order")) {
			expectKeyword("by");
			orderBy = new SQLOrderBy();
			do {
				SQLExpr expr = expression();
				// Ascending is the default when neither ASC nor DESC follows.
				boolean asc = true;
				if (acceptKeyword("desc")) {
					asc = false;
				} else {
					acceptKeyword("asc");
				}
				orderBy.addColumn(expr, asc);
			} while (acceptSymbol(","));
		}
		// One trailing semicolon is optional, and any token after it fails the EOF check. For
		// example, "select a from t; select b" throws at the second select.
		acceptSymbol(";");
		Token t = peek();
		if (t.kind != EOF) {
			throw unexpected(t);
		}
		return new SQLStatement(tableStatement, orderBy);
	}

	/**
	 * UNION and EXCEPT share one level and group to the left, so "A union B except C" becomes (A
	 * union B) except C, while INTERSECT binds tighter below.
	 */
	private SQLTableStatement tableStatement() throws ParseException {
		SQLTableStatement left = intersectStatement();
		while (true) {
			int op;
			if (acceptKeyword("union")) {
				// ALL is consumed only when it follows the set keyword directly.
				op = acceptKeyword("all") ? SQLSetOperation.UNION_ALL : SQLSetOperation.UNION;
			} else if (acceptKeyword("except")) {
				op = acceptKeyword("all") ? SQLSetOperation.EXCEPT_ALL : SQLSetOperation.EXCEPT;
			} else {
				return left;
			}
			left = new SQLSetOperation(op, left, intersectStatement());
		}
	}

	private SQLTableStatement intersectStatement() throws ParseException {
		SQLTableStatement left = queryStatement();
		while (acceptKeyword("intersect")) {
			// "A intersect B intersect C" nests as (A intersect B) intersect C.
			left = new SQLSetOperation(SQLSetOperation.INTERSECT, left, queryStatement());
		}
		return left;
	}

	private SQLTableStatement queryStatement() throws ParseException {
		// A parenthesised statement may itself hold set operations, for example "(select a from t
		// union select a from u) intersect ...".
		if (acceptSymbol("(")) {
			SQLTableStatement s = tableStatement();
			expectSymbol(")");
			return s;
		}
		return select();
	}

	private SQLSelect select() throws ParseException {
		expectKeyword("select");
		SQLSelectColumns columns = new SQLSelectColumns();
		// DISTINCT sets the flag, and ALL is accepted only as the explicit form of the default.
		if (acceptKeyword("distinct")) {
			columns.setDistinct(true);
		} else {
			acceptKeyword("all");
		}
		// With "*" no column list is read, so "select *, a" leaves the comma unconsumed and fails
		// later.
		if (acceptSymbol("*")) {
			columns.setAllColumns(true);
		} else {
			do {
				SQLExpr expr = expression();
				String alias = null;
				if (acceptKeyword("as")) {
					alias = expectIdentifier();
				} else if (peek().kind == IDENT) {
					alias = next().image;
				}
				columns.addColumn(new SQLSelectColumn(expr, alias));
			} while (acceptSymbol(","));
		}
		SQLSelect select = new SQLSelect();
		select.setSelectColumns(columns);
		if (acceptKeyword("from")) {
			SQLFromTable table = fromJoin();
			while (acceptSymbol(",")) {
				// Comma-separated tables become nested two-table joins with no condition, and they
				// group to the left.
				table = new SQLFromJoinTable(table, fromJoin());
			}
			select.setTable(table);
		}
		if (acceptKeyword("where")) {
			SQLWhere where = new SQLWhere();
			where.setExpr(expression());
			select.setWhere(where);
		}
		if (acceptKeyword("group")) {
			expectKeyword("by");
			SQLGroupBy groupBy = new SQLGroupBy();
			do {
				groupBy.addGroupExpr(expression());
			} while (acceptSymbol(","));
			// HAVING is recognised only inside GROUP BY, so a HAVING without GROUP BY is left over
			// and rejected.
			if (acceptKeyword("having")) {
				groupBy.setHavingExpr(expression());
			}
			select.setGroupBy(groupBy);
		}
		return select;
	}

	/**
	 * Joins group to the left, so "a join b join c" builds (a join b) join c.
	 */
	private SQLFromTable fromJoin() throws ParseException {
		SQLFromTable table = fromTable();
		while (true) {
			int mode;
			boolean cross = false;
			if (acceptKeyword("join")) {
				mode = SQLJoinInfo.INNER_JOIN;
			} else if (acceptKeyword("inner")) {
				expectKeyword("join");
				mode = SQLJoinInfo.INNER_JOIN;
			} else if (acceptKeyword("left")) {
				acceptKeyword("outer");
				expectKeyword("join");
				mode = SQLJoinInfo.LEFT_OUTER_JOIN;
			} else if (acceptKeyword("right")) {
				acceptKeyword("outer");
				expectKeyword("join");
				mode = SQLJoinInfo.RIGHT_OUTER_JOIN;
			} else if (acceptKeyword("cross")) {
				expectKeyword("join");
				// CROSS JOIN keeps the inner mode but always takes the form with no condition.
				mode = SQLJoinInfo.INNER_JOIN;
				cross = true;
			} else {
				return table;
			}
			SQLFromTable second = fromTable();
			// ON is optional for other joins, and without it they get the same form as a cross
			// join. After CROSS JOIN, ON is not consumed, so "cross join b on x" fails at "on".
			if (!cross && acceptKeyword("on")) {
				table = new SQLFromJoinTable(table, second, expression(), mode);
			} else {
				table = new SQLFromJoinTable(table, second);
			}
		}
	}

	private SQLFromTable fromTable() throws ParseException {
		// A subquery in FROM must be followed by an alias, although AS is optional.
		if (acceptSymbol("(")) {
			SQLTableStatement sub = tableStatement();
			expectSymbol(")");
			acceptKeyword("as");
			String alias = expectIdentifier();
			SQLFromSubTable table = new SQLFromSubTable(alias);
			table.setSubSelect(sub);
			table.setAliasName(alias);
			return table;
		}
		SQLFromTable table = new SQLFromTable(expectIdentifier());
		if (acceptKeyword("as")) {
			table.setAliasName(expectIdentifier());
		} else if (peek().kind == IDENT) {
			table.setAliasName(next().image);
		}
		return table;
	}

	/**
	 * Precedence from lowest to highest is OR, AND, NOT, comparison, + and -, * and /, then unary
	 * minus. For example, "a or b and c" parses as a or (b and c).
	 */
	private SQLExpr expression() throws ParseException {
		SQLExpr left = andExpression();
		while (acceptKeyword("or")) {
			left = new SQLOperatorExpr(SQLExpr.OR, left, andExpression());
		}
		return left;
	}

	private SQLExpr andExpression() throws ParseException {
		SQLExpr left = notExpression();
		while (acceptKeyword("and")) {
			left = new SQLOperatorExpr(SQLExpr.AND, left, notExpression());
		}
		return left;
	}

	private SQLExpr notExpression() throws ParseException {
		if (acceptKeyword("not")) {
			// NOT calls itself, so "not not x" gives two nested NOT nodes.
			return new SQLUnaryExpr(SQLExpr.NOT, notExpression());
		}
		return comparison();
	}

	private SQLExpr comparison() throws ParseException {
		// Only one comparison is parsed, so in "a = b = c" the second = stays unconsumed and fails
		// at the end.
		SQLExpr left = additive();
		Token t = peek();
		if (t.kind == SYMBOL) {
			// -1 marks a symbol that is not a comparison, such as ")" or ",", and that symbol is
			// left for the caller.
			int type = -1;
			if (t.image.equals("=")) {
				type = SQLExpr.COMPARE_EQUAL;
			} else if (t.image.equals("!=") || t.image.equals("<>")) {
				type = SQLExpr.COMPARE_NOT_EQUAL;
			} else if (t.image.equals(">")) {
				type = SQLExpr.COMPARE_GREATER_THAN;
			} else if (t.image.equals(">=")) {
				type = SQLExpr.COMPARE_GREATER_THAN_EQUAL;
			} else if (t.image.equals("<")) {
				type = SQLExpr.COMPARE_LESS_THAN;
			} else if (t.image.equals("<=")) {
				type = SQLExpr.COMPARE_LESS_THAN_EQUAL;
			}
			if (type != -1) {
				next();
				// 正規表現リテラルは = と != の右辺にだけ書ける
				if ((type == SQLExpr.COMPARE_EQUAL || type == SQLExpr.COMPARE_NOT_EQUAL) && startsRegex()) {
					Token r = next();
					return new SQLOperatorExpr(type, left, new SQLRegexLiteral(r.value, r.ignoreCase));
				}
				return new SQLOperatorExpr(type, left, additive());
			}
		} else if (isKeyword(t, "in")) {
			next();
			// IN takes only a bare column on the left and only a subquery in the parentheses, so
			// "a in (select b from u)" is valid and a value list is not.
			if (!(left instanceof SQLColumnRef)) {
				throw new ParseException("Encountered \"in\" at line " + t.line + ", column " + t.column
						+ ". The left side of \"in\" must be a column.");
			}
			expectSymbol("(");
			SQLTableStatement s = tableStatement();
			expectSymbol(")");
			return new SQLInExpr((SQLColumnRef)left, s);
		}
		return left;
	}

	private SQLExpr additive() throws ParseException {
		SQLExpr left = multiplicative();
		while (true) {
			// Loops to the left, so "a - b - c" is (a - b) - c.
			if (acceptSymbol("+")) {
				left = new SQLOperatorExpr(SQLExpr.PLUS, left, multiplicative());
			} else if (acceptSymbol("-")) {
				left = new SQLOperatorExpr(SQLExpr.MINUS, left, multiplicative());
			} else {
				return left;
			}
		}
	}

	private SQLExpr multiplicative() throws ParseException {
		SQLExpr left = unary();
		while (true) {
			if (acceptSymbol("*")) {
				left = new SQLOperatorExpr(SQLExpr.MULTIPLY, left, unary());
			} else if (acceptSymbol("/")) {
				left = new SQLOperatorExpr(SQLExpr.DIVIDE, left, unary());
			} else {
				return left;
			}
		}
	}

	private SQLExpr unary() throws ParseException {
		if (acceptSymbol("-")) {
			// The lexer reads "--" as a comment, so "--5" is not a double negation. "- -5" nests
			// two UNARY_MINUS nodes.
			return new SQLUnaryExpr(SQLExpr.UNARY_MINUS, unary());
		}
		if (acceptSymbol("+")) {
			// Unary plus adds no node, so "+5" parses the same as "5".
			return unary();
		}
		return primary();
	}

	private SQLExpr primary() throws ParseException {
		// The token is consumed before its kind is checked, so error messages report this token.
		Token t = next();
		switch (t.kind) {
		case INTEGER:
			// Number images never carry a sign. For example, "1.5e3" becomes a FLOAT whose
			// BigDecimal value is 1.5E+3.
			return new SQLIntegerLiteral(new BigDecimal(t.image));
		case FLOAT:
			return new SQLFloatLiteral(new BigDecimal(t.image));
		case STRING:
			return new SQLStringLiteral(t.value);
		case IDENT:
			// An identifier followed by "(" is a function call, and the name keeps the case it was
			// written in.
			if (acceptSymbol("(")) {
				// COUNT is matched without regard to case. COUNT(*) uses the no-argument
				// constructor, and COUNT([DISTINCT] expr) carries the argument and the flag.
				if (t.image.equalsIgnoreCase("count")) {
					if (acceptSymbol("*")) {
						expectSymbol(")");
						return new SQLCountFunctionExpr();
					}
					boolean distinct = acceptKeyword("distinct");
					SQLExpr arg = expression();
					expectSymbol(")");
					return new SQLCountFunctionExpr(arg, distinct);
				}
				List args = new ArrayList();
				// An immediate ")" allows a call with no arguments, such as "f()".
				if (!acceptSymbol(")")) {
					do {
						args.add(expression());
					} while (acceptSymbol(","));
					expectSymbol(")");
				}
				return new SQLFunctionExpr(t.image, (SQLExpr[])args.toArray(new SQLExpr[args.size()]));
			}
			// A dotted identifier such as "t.col" arrives here as one token.
			return new SQLColumnRef(t.image);
		case SYMBOL:
			if (t.image.equals("(")) {
				// A SELECT right after "(" makes a scalar subquery. Anything else is a grouped
				// expression, and it is kept as a PARENTHESIS node.
				if (isKeyword(peek(), "select")) {
					SQLTableStatement s = tableStatement();
					expectSymbol(")");
					return new SQLSubQueryExpr(s);
				}
				SQLExpr e = expression();
				expectSymbol(")");
				return new SQLUnaryExpr(SQLExpr.PARENTHESIS, e);
			}
			break;
		default:
			// NULL is the only keyword that can start an operand. Other keywords, EOF and stray
			// symbols fall through to the error.
			if (isKeyword(t, "null")) {
				return SQLNull.INSTANCE;
			}
		}
		throw unexpected(t);
	}

	// ---- 字句の受け取り

	private boolean isKeyword(Token t, String word) {
		return t.kind == KEYWORD && t.image.equalsIgnoreCase(word);
	}

	/**
	 * Consumes the token only on a match, so a failed check leaves the input unchanged for the
	 * next alternative.
	 */
	private boolean acceptKeyword(String word) {
		if (isKeyword(peek(), word)) {
			next();
			return true;
		}
		return false;
	}

	private void expectKeyword(String word) throws ParseException {
		if (!acceptKeyword(word)) {
			throw unexpected(peek(), word);
		}
	}

	private boolean acceptSymbol(String sym) {
		Token t = peek();
		if (t.kind == SYMBOL && t.image.equals(sym)) {
			next();
			return true;
		}
		return false;
	}

	private void expectSymbol(String sym) throws ParseException {
		if (!acceptSymbol(sym)) {
			throw unexpected(peek(), sym);
		}
	}

	/**
	 * Reserved words are not IDENT, so they are rejected here with "<identifier>" as the expected
	 * text.
	 */
	private String expectIdentifier() throws ParseException {
		Token t = peek();
		if (t.kind != IDENT) {
			throw unexpected(t, "<identifier>");
		}
		return next().image;
	}

	private ParseException unexpected(Token t) {
		return unexpected(t, null);
	}

	private ParseException unexpected(Token t, String expected) {
		String found = t.kind == EOF ? "<EOF>" : "\"" + t.image + "\"";
		String mes = "Encountered " + found + " at line " + t.line + ", column " + t.column + ".";
		if (expected != null) {
			mes += " Was expecting: \"" + expected + "\"";
		}
		return new ParseException(mes);
	}

	/**
	 * Always lexes in normal mode, where "/" is a symbol. Regex mode is entered only through
	 * startsRegex.
	 */
	private Token peek() {
		if (lookahead == null) {
			lookahead = readToken(false);
		}
		return lookahead;
	}

	private Token next() {
		Token t = peek();
		lookahead = null;
		return t;
	}

	/** 次の字句が正規表現リテラル /.../ であれば読み込んで先読みに置きます。 */
	private boolean startsRegex() {
		// A token already lexed cannot be read again as a regex, so it counts only if it is
		// already a REGEX.
		if (lookahead != null) {
			return lookahead.kind == REGEX;
		}
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == '/') {
			// The regex token is stored as lookahead, and the caller's next() returns it.
			lookahead = readToken(true);
			return true;
		}
		return false;
	}

	// ---- 字句解析

	private char charAt(int i) {
		// Gives '\0' past the end, so lookahead tests near the end need no separate bounds check.
		return i < text.length() ? text.charAt(i) : '\0';
	}

	/**
	 * Every position change must go through here so that line and column stay right for error
	 * messages. The caller must make sure n characters remain.
	 */
	private void advance(int n) {
		for (int i = 0; i < n; i++) {
			if (text.charAt(pos) == '\n') {
				line++;
				column = 1;
			} else {
				column++;
			}
			pos++;
		}
	}

	private void skipSpaces() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isWhitespace(c)) {
				advance(1);
			} else if (c == '-' && charAt(pos + 1) == '-') {
				while (pos < text.length() && text.charAt(pos) != '\n') {
					advance(1);
				}
			} else {
				break;
			}
		}
	}

	private Token readToken(boolean regex) {
		skipSpaces();
		Token t = new Token();
		t.line = line;
		t.column = column;
		int start = pos;
		// At end of input, each peek returns a fresh EOF token with an empty image.
		if (pos >= text.length()) {
			t.kind = EOF;
			t.image = "";
			return t;
		}
		char c = text.charAt(pos);
		// The caller has already checked that the current character is '/'.
		if (regex) {
			// /.../ と /.../i 。本文中の / は // と書く
			StringBuffer buf = new StringBuffer();
			advance(1);
			while (true) {
				if (pos >= text.length()) {
					throw lexicalError(t, "unterminated regular expression");
				}
				char d = text.charAt(pos);
				if (d == '/') {
					// A doubled slash inside the pattern stands for one slash, so "/a//b/" gives
					// the pattern "a/b".
					if (charAt(pos + 1) == '/') {
						buf.append('/');
						advance(2);
						continue;
					}
					advance(1);
					break;
				}
				buf.append(d);
				advance(1);
			}
			if (charAt(pos) == 'i' || charAt(pos) == 'I') {
				t.ignoreCase = true;
				advance(1);
			}
			t.kind = REGEX;
			t.value = buf.toString();
			t.image = text.substring(start, pos);
			return t;
		}
		// Single quotes, double quotes and backslashes each open a string that only the same
		// character closes. Doubling that character escapes it, so 'it''s' gives it's. A
		// double-quoted name is therefore a string, not an identifier.
		if (c == '\'' || c == '"' || c == '\\') {
			StringBuffer buf = new StringBuffer();
			advance(1);
			while (true) {
				if (pos >= text.length()) {
					throw lexicalError(t, "unterminated string literal");
				}
				char d = text.charAt(pos);
				if (d == c) {
					if (charAt(pos + 1) == c) {
						buf.append(c);
						advance(2);
						continue;
					}
					advance(1);
					break;
				}
				buf.append(d);
				advance(1);
			}
			t.kind = STRING;
			t.value = buf.toString();
			t.image = text.substring(start, pos);
			return t;
		}
		// A leading dot is allowed, so ".5" is a FLOAT. "5." gives INTEGER 5, and the lone "."
		// then fails as an unexpected character.
		if (Character.isDigit(c) || (c == '.' && Character.isDigit(charAt(pos + 1)))) {
			boolean isFloat = false;
			while (Character.isDigit(charAt(pos))) {
				advance(1);
			}
			if (charAt(pos) == '.' && Character.isDigit(charAt(pos + 1))) {
				isFloat = true;
				advance(1);
				while (Character.isDigit(charAt(pos))) {
					advance(1);
				}
			}
			// The exponent is taken only when a digit follows, possibly after a sign. So "1e5" is
			// a FLOAT, while "1e" lexes as INTEGER 1 followed by IDENT "e".
			if ((charAt(pos) == 'e' || charAt(pos) == 'E')
					&& (Character.isDigit(charAt(pos + 1))
							|| ((charAt(pos + 1) == '+' || charAt(pos + 1) == '-') && Character.isDigit(charAt(pos + 2))))) {
				isFloat = true;
				// Skips 'e' together with either the sign or the first digit, and the loop reads
				// the remaining digits.
				advance(2);
				while (Character.isDigit(charAt(pos))) {
					advance(1);
				}
			}
			t.kind = isFloat ? FLOAT : INTEGER;
			t.image = text.substring(start, pos);
			return t;
		}
		// Identifiers follow Java identifier rules without '$'. A dot joins the parts only when an
		// identifier start follows, so "t.col" is one token and "t." fails at the dot.
		if (Character.isJavaIdentifierStart(c) && c != '$') {
			while (pos < text.length()) {
				char d = text.charAt(pos);
				if ((Character.isJavaIdentifierPart(d) && d != '$') || (d == '.' && Character.isJavaIdentifierStart(charAt(pos + 1)))) {
					advance(1);
				} else {
					break;
				}
			}
			t.image = text.substring(start, pos);
			// The keyword check uses the whole image, so "select.x" is an IDENT.
			t.kind = KEYWORDS.contains(t.image.toLowerCase()) ? KEYWORD : IDENT;
			return t;
		}
		String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
		// Two-character operators are checked first, so "<=" is never split into "<" and "=".
		if (two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=")) {
			advance(2);
			t.kind = SYMBOL;
			t.image = two;
			return t;
		}
		// "/" here is always the divide symbol.
		if ("=<>(),;*/+-".indexOf(c) >= 0) {
			advance(1);
			t.kind = SYMBOL;
			t.image = String.valueOf(c);
			return t;
		}
		throw lexicalError(t, "unexpected character '" + c + "'");
	}

	/**
	 * Lexical errors use TokenMgrError, not ParseException, so a caller that handles only
	 * ParseException does not catch them.
	 */
	private TokenMgrError lexicalError(Token t, String mes) {
		return new TokenMgrError("Lexical error at line " + t.line + ", column " + t.column + ": " + mes);
	}
}
