/*
 * Splits an XPath 2.0 expression into a shallow component tree in two passes. tokenize reads the
 * text into name, variable, literal and symbol tokens, checks that brackets pair up, and records
 * each opening bracket's partner. The recursive parse(from, to) then looks for the loosest
 * operator outside brackets and splits at the rightmost one. A range with no such operator becomes
 * parentheses, a single variable or a ValueComponent of the source text. The first parse()
 * consumes the reader, and source and tokens hold that call's state.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * XPath 2.0 式を、メッセージ生成と色付け表示に使う構成要素 ({@link ExpressionComponent}) に分ける
 * パーサ。最上位の二項演算子 (or, and, 比較, +, -, *, div)、括弧、変数参照を分け、それ以外
 * (関数呼び出し、パス、リテラル、if/for/some/every 式など) は一つの {@link ValueComponent} とする。
 */
public class XPath2Parser implements XPath2ParserConstants {

	/**
	 * Token kinds: names (including QNames and keywords), $ variables, string and numeric
	 * literals, and all other symbols.
	 */
	private static final int T_NAME = 1;
	private static final int T_VAR = 2;
	private static final int T_LITERAL = 3;
	private static final int T_SYMBOL = 4;

	private static class Token {
		int kind;
		String image;
		int begin;
		int end;
		/**
		 * Index of the matching closing bracket, set by tokenize on opening brackets only; -1 on
		 * every other token.
		 */
		int match = -1;

		Token(int kind, String image, int begin, int end) {
			this.kind = kind;
			this.image = image;
			this.begin = begin;
			this.end = end;
		}
	}

	/** 演算子ごとの結合の強さ (小さいほど弱い) */
	private static final String[][] OPERATORS = {
		{"or"}, {"and"},
		{"=", "!=", ">", ">=", "<", "<=", "eq", "ne", "gt", "ge", "lt", "le"},
		{"+", "-"}, {"*", "div"}};

	/**
	 * A range that starts with one of these words is kept whole, because its inner operators
	 * belong to the block's own syntax.
	 */
	private static final String[] BLOCK_KEYWORDS = {"if", "for", "some", "every", "let"};

	private Reader reader;

	private String source;

	private List tokens;

	public XPath2Parser(Reader reader) {
		this.reader = reader;
	}

	/**
	 * 式を解析する。
	 * @throws ParseException 括弧や文字列が閉じていない、演算子の被演算子がないなど
	 */
	public ExpressionComponent parse() throws ParseException {
		StringBuffer buf = new StringBuffer();
		try {
			char[] cbuf = new char[1024];
			int n;
			// Reads until read returns -1, so the whole expression is collected before tokenizing.
			while ((n = reader.read(cbuf)) > 0) {
				buf.append(cbuf, 0, n);
			}
		} catch (IOException e) {
			// Read failures are reported as ParseException with the I/O message, so callers deal
			// with a single exception type.
			throw new ParseException(e.getMessage());
		}
		source = buf.toString();
		tokens = tokenize(source);
		// An empty or all-whitespace expression has no tokens, so this fails with missing
		// expression at the end of the source.
		return parse(0, tokens.size());
	}

	private ExpressionComponent parse(int from, int to) throws ParseException {
		if (from >= to) {
			// Reached for an empty input or an empty operand range; position falls back to the
			// source length when from is past the last token.
			throw new ParseException("missing expression at " + position(from));
		}
		Token first = token(from);
		// Only the first token of the range is tested, so "1 + if ($x) then 2 else 3" still splits
		// at + and keeps the if part whole.
		if (first.kind == T_NAME && isBlockKeyword(first.image)) {
			return new ValueComponent(text(from, to));
		}
		// Levels run from loosest (or) to tightest (* and div), so the first split found is the
		// weakest operator: "$a + $b * 2" splits at + first.
		for (int level = 0; level < OPERATORS.length; level++) {
			int depth = 0;
			// Scanning from right to left makes the rightmost operator of a level the root, so "1
			// - 2 - 3" becomes (1 - 2) - 3.
			for (int i = to - 1; i >= from; i--) {
				Token t = token(i);
				// Because the scan runs backwards, a closing bracket raises the depth and its
				// opener lowers it, so only operators at depth 0 of this range are candidates.
				if (isClose(t)) depth++;
				else if (isOpen(t)) depth--;
				if (depth != 0 || !isOperator(t, level)) continue;
				// An operator with nothing before it that can end an operand is not binary here,
				// like the minus in "-1" or in "2 * -3".
				if (i == from || !endsOperandAt(i - 1)) {
					// Only -, + and * may stand here with no left operand, as signs or a wildcard.
					// A word operator such as div is then just a name, while a symbol such as "=
					// 1" is an error.
					if (t.kind == T_SYMBOL && !"-".equals(t.image) && !"+".equals(t.image) && !"*".equals(t.image)) {
						throw new ParseException("missing operand before '" + t.image + "' at " + t.begin);
					}
					continue;
				}
				// A binary operator at the end of the range has no right operand, as in "$a +".
				if (i == to - 1) {
					throw new ParseException("missing operand after '" + t.image + "' at " + t.begin);
				}
				// Each side is parsed again over its own token range, so it may split further at
				// tighter levels.
				return new OperatorComponent(operatorType(t.image), t.image, parse(from, i), parse(i + 1, to));
			}
		}
		// Only a range wrapped entirely by one matching pair becomes parentheses; "()" stays a
		// value because it needs more than two tokens, and "($a)[1]" fails the match test.
		if ("(".equals(first.image) && first.match == to - 1 && to - from > 2) {
			return new ParenthesesComponent(parse(from + 1, to - 1));
		}
		// A lone $ token becomes a variable whose stored name drops the "$"; "$a/b" has three
		// tokens and stays a value.
		if (to - from == 1 && first.kind == T_VAR) {
			return new VariableComponent(first.image.substring(1));
		}
		return new ValueComponent(text(from, to));
	}

	private static int operatorType(String op) {
		// The array order fixes the numbers 1 to 12 used by OperatorComponent. Words are mapped
		// onto 5 to 10 first, so "ge" gives 5 + 3 = 8, the same as ">=".
		String[] ops = {"+", "-", "*", "div", "=", "!=", ">", ">=", "<", "<=", "or", "and"};
		String[] words = {"eq", "ne", "gt", "ge", "lt", "le"};
		for (int i = 0; i < words.length; i++) {
			if (words[i].equals(op)) return 5 + i;
		}
		for (int i = 0; i < ops.length; i++) {
			if (ops[i].equals(op)) return i + 1;
		}
		return 0;
	}

	private boolean isOperator(Token t, int level) {
		if (t.kind != T_NAME && t.kind != T_SYMBOL) return false;
		String[] ops = OPERATORS[level];
		for (int i = 0; i < ops.length; i++) {
			if (ops[i].equals(t.image)) return true;
		}
		return false;
	}

	private static boolean isBlockKeyword(String s) {
		for (int i = 0; i < BLOCK_KEYWORDS.length; i++) {
			if (BLOCK_KEYWORDS[i].equals(s)) return true;
		}
		return false;
	}

	/** この字句の後に二項演算子が来られるか */
	private static boolean endsOperand(Token t) {
		// "*" and "?" may end a wildcard or an occurrence indicator, so an operator may follow
		// them.
		return t.kind == T_NAME || t.kind == T_VAR || t.kind == T_LITERAL
				|| ")".equals(t.image) || "]".equals(t.image) || "*".equals(t.image)
				|| "?".equals(t.image) || ".".equals(t.image) || "..".equals(t.image);
	}

	/** i 番目の字句の後に二項演算子が来られるか ('*' と div は乗除算でなくワイルドカードや名前のときだけ) */
	private boolean endsOperandAt(int i) {
		Token t = token(i);
		if (isOperator(t, OPERATORS.length - 1)) {
			return i == 0 || !endsOperandAt(i - 1);
		}
		return endsOperand(t);
	}

	private static boolean isOpen(Token t) {
		return t.kind == T_SYMBOL && ("(".equals(t.image) || "[".equals(t.image) || "{".equals(t.image));
	}

	private static boolean isClose(Token t) {
		return t.kind == T_SYMBOL && (")".equals(t.image) || "]".equals(t.image) || "}".equals(t.image));
	}

	private Token token(int i) {
		return (Token) tokens.get(i);
	}

	private String text(int from, int to) {
		// Cuts the original source from the first token's start to the last token's end, so inner
		// spacing and comments are kept: "f( $a ,1)" keeps its spaces.
		return source.substring(token(from).begin, token(to - 1).end);
	}

	private int position(int i) {
		// Past the last token, the offset reported is the end of the source.
		return i < tokens.size() ? token(i).begin : source.length();
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isNameChar(char c) {
		// Hyphens and dots are name characters, as in XPath, so "a-b" is one name and subtraction
		// needs spaces, as in "a - b".
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}

	private static List tokenize(String s) throws ParseException {
		List list = new ArrayList();
		List open = new ArrayList();
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			int begin = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			// XPath comments "(: ... :)" are skipped up to the first ":)" after the opening.
			if (c == '(' && i + 1 < n && s.charAt(i + 1) == ':') {
				int e = s.indexOf(":)", i + 2);
				if (e < 0) throw new ParseException("unterminated comment at " + i);
				i = e + 2;
				continue;
			}
			if (c == '"' || c == '\'') {
				i++;
				while (true) {
					if (i >= n) throw new ParseException("unterminated string literal at " + begin);
					if (s.charAt(i) == c) {
						// A doubled quote inside a literal is an escaped quote, so 'it''s' stays
						// one token.
						if (i + 1 < n && s.charAt(i + 1) == c) {
							i += 2;
							continue;
						}
						break;
					}
					i++;
				}
				i++;
				list.add(new Token(T_LITERAL, s.substring(begin, i), begin, i));
				continue;
			}
			// A number starts with a digit, or a dot followed by a digit, so ".5" is a literal
			// while a lone "." goes on to the symbol case.
			if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
				// Letters are consumed so that exponents stay in the token, and a sign is taken
				// only right after e or E: "1.5e-3" is one literal, but "1-2" is three tokens.
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.'
						|| ((s.charAt(i) == '+' || s.charAt(i) == '-') && (s.charAt(i - 1) == 'e' || s.charAt(i - 1) == 'E')))) {
					i++;
				}
				list.add(new Token(T_LITERAL, s.substring(begin, i), begin, i));
				continue;
			}
			if (c == '$' || isNameStart(c)) {
				i++;
				// A "$" must be followed by a name start, so "$" alone or "$1" is rejected.
				if (c == '$' && (i >= n || !isNameStart(s.charAt(i)))) {
					throw new ParseException("variable name expected at " + begin);
				}
				while (i < n && isNameChar(s.charAt(i))) i++;
				// QName の接頭辞
				if (i + 1 < n && s.charAt(i) == ':' && isNameStart(s.charAt(i + 1))) {
					// Takes in the colon and the local part, so "xs:integer" or "$p:v" is one
					// token; "child::a" is left alone because a name start must follow a single
					// colon.
					i++;
					while (i < n && isNameChar(s.charAt(i))) i++;
				}
				list.add(new Token(c == '$' ? T_VAR : T_NAME, s.substring(begin, i), begin, i));
				continue;
			}
			String sym = String.valueOf(c);
			if (i + 1 < n) {
				String two = s.substring(i, i + 2);
				// Two-character symbols are tried before single ones, so "!=" and "<=" become
				// single operator tokens rather than "!" and "=".
				if ("!=".equals(two) || "<=".equals(two) || ">=".equals(two) || "//".equals(two)
						|| "::".equals(two) || "..".equals(two) || "<<".equals(two) || ">>".equals(two)) {
					sym = two;
				}
			}
			i += sym.length();
			Token t = new Token(T_SYMBOL, sym, begin, i);
			if (isOpen(t)) {
				// Opening brackets go on a stack as their index in list, taken before the token is
				// added, so nested brackets pair innermost first.
				open.add(new Integer(list.size()));
			} else if (isClose(t)) {
				if (open.isEmpty()) throw new ParseException("unmatched '" + sym + "' at " + begin);
				int o = ((Integer) open.remove(open.size() - 1)).intValue();
				Token ot = (Token) list.get(o);
				String pair = ot.image + sym;
				// A mixed pair such as "(]" fails here instead of pairing wrongly.
				if (!"()".equals(pair) && !"[]".equals(pair) && !"{}".equals(pair)) {
					throw new ParseException("unmatched '" + sym + "' at " + begin);
				}
				// list.size() is the index the closing token is about to get, which lets parse
				// check whether a range is wrapped by one pair.
				ot.match = list.size();
			}
			list.add(t);
		}
		// Reports the innermost bracket still open, so "f(a, (b" names the "(" at offset 5.
		if (!open.isEmpty()) {
			Token ot = (Token) list.get(((Integer) open.get(open.size() - 1)).intValue());
			throw new ParseException("unclosed '" + ot.image + "' at " + ot.begin);
		}
		return list;
	}
}
