/*
 * Compiles an XML Schema or XPath regular expression by translating it into Java regex syntax in
 * one left-to-right recursive-descent pass and handing the result to Pattern.compile. Translator
 * reads the pattern through cur and next, writes Java text into its buffer and registers each
 * group with a GroupTracker. Character classes are first built as a tree of CharClass objects
 * (single characters, fixed classes, ranges, unions, subtractions) and then written out by output.
 * compile turns the options into Pattern flags and wraps the compiled pattern with the group
 * tracker in a PatternRegex.
 */
package com.thaiopensource.datatype.xsd.regex.jdk1_4;

import com.thaiopensource.datatype.xsd.regex.Regex;
import com.thaiopensource.datatype.xsd.regex.RegexEngine;
import com.thaiopensource.datatype.xsd.regex.RegexOptions;
import com.thaiopensource.datatype.xsd.regex.RegexSyntaxException;
import com.thaiopensource.datatype.xsd.regex.jdk1_4.GroupTracker.ParenthesisPair;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements RegexEngine with <code>java.util.regex.Pattern</code>: an XML Schema (or, with
 * BEHAVE_AS_XPATH, XPath 2.0) regular expression is translated into a Java one, each of its
 * parentheses becoming a Java capturing group tracked by a GroupTracker.
 */
public class RegexEngineImpl implements RegexEngine {

  public RegexEngineImpl() {
  }

  /**
   * Null options are replaced by defaults, so the translator and the flag checks can read them
   * freely. Errors in the source pattern come straight from translate. A Java syntax error in the
   * generated text is converted keeping its description and index, and that index refers to the
   * Java pattern, not the original one.
   */
  public Regex compile(String str, short behaviour, RegexOptions options)
    throws RegexSyntaxException {
    if (options == null) {
      options = new RegexOptions();
    }
    final PatternEntry entry = new Translator(str, behaviour == BEHAVE_AS_XPATH, options).translate();
    int flags = 0;
    if (options.isIgnoreCase()) {
      // UNICODE_CASE is added because CASE_INSENSITIVE alone folds only US-ASCII letters.
      flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    }
    if (options.isMultiline()) {
      // UNIX_LINES makes \n the only line terminator that ^ and $ recognise in multiline mode.
      flags |= Pattern.MULTILINE | Pattern.UNIX_LINES;
    }
    try {
      return new PatternRegex(Pattern.compile(entry.text, flags), entry.groups);
    } catch (PatternSyntaxException e) {
      throw new RegexSyntaxException(e.getDescription(), e.getIndex());
    }
  }

  /**
   * A character written as a Java escape, usable both inside and outside a character class.
   */
  static void appendChar(StringBuffer buf, int c) {
    // Letters and digits are copied as they are. Every other code point, supplementary ones
    // included, becomes \x{hex}, which Java reads as a literal both inside and outside brackets,
    // so metacharacters need no other escaping. For example '-' (45) becomes \x{2d}.
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
      buf.append((char) c);
    } else {
      buf.append("\\x{").append(Integer.toHexString(c)).append('}');
    }
  }

  /**
   * One literal character. singleChar returns it so that parseCharClassExpr can use it as a range
   * bound.
   */
  private static final class SingleChar implements CharClass {
    private final int c;
    SingleChar(int c) {
      this.c = c;
    }
    public int singleChar() {
      return c;
    }
    public void output(StringBuffer buf, GroupTracker parent) {
      appendChar(buf, c);
    }
  }

  /**
   * A class that Java writes as it stands (\p{Nd}, [ \t\n\r], ...).
   */
  private static final class Fixed implements CharClass {
    private final String java;
    Fixed(String java) {
      this.java = java;
    }
    /**
     * -1 marks a class that cannot be a range bound.
     */
    public int singleChar() {
      return -1;
    }
    public void output(StringBuffer buf, GroupTracker parent) {
      buf.append(java);
    }
  }

  /**
   * A range lo-hi; only ever a member of a Union.
   */
  private static final class Range implements CharClass {
    private final int lo;
    private final int hi;
    Range(int lo, int hi) {
      this.lo = lo;
      this.hi = hi;
    }
    public int singleChar() {
      return -1;
    }
    /**
     * Written without brackets, since the enclosing Union supplies them. Both bounds go through
     * appendChar, so a range from '!' to '/' comes out as \x{21}-\x{2f}.
     */
    public void output(StringBuffer buf, GroupTracker parent) {
      appendChar(buf, lo);
      buf.append('-');
      appendChar(buf, hi);
    }
  }

  /**
   * The members of one bracket expression. A member that writes its own brackets, such as the
   * Fixed class for \s, forms a nested class, which Java treats as a union inside this one.
   */
  private static final class Union implements CharClass {
    private final ArrayList members;
    private final boolean negated;
    Union(ArrayList members, boolean negated) {
      this.members = members;
      this.negated = negated;
    }
    public int singleChar() {
      return -1;
    }
    public void output(StringBuffer buf, GroupTracker parent) {
      buf.append(negated ? "[^" : "[");
      for (int i = 0, maxi = members.size(); i < maxi; i++) {
        ((CharClass) members.get(i)).output(buf, parent);
      }
      buf.append(']');
    }
  }

  /**
   * base-[sub]: the characters of base that are not in sub.
   */
  private static final class Subtraction implements CharClass {
    private final CharClass base;
    private final CharClass sub;
    Subtraction(CharClass base, CharClass sub) {
      this.base = base;
      this.sub = sub;
    }
    public int singleChar() {
      return -1;
    }
    /**
     * Java class intersection expresses the subtraction. For [a-z-[aeiou]] the base writes [a-z]
     * and the sub writes [aeiou], giving [[a-z]&&[^[aeiou]]].
     */
    public void output(StringBuffer buf, GroupTracker parent) {
      buf.append('[');
      base.output(buf, parent);
      buf.append("&&[^");
      sub.output(buf, parent);
      buf.append("]]");
    }
  }

  /**
   * Reads the regular expression and writes the Java one.
   */
  private static final class Translator {
    /**
     * Names are delimited by spaces, and parseProperty searches for ' name ', so only a whole name
     * matches: 'u' is not found although 'Lu' contains it.
     */
    private static final String CATEGORIES =
      " L Lu Ll Lt Lm Lo M Mn Mc Me N Nd Nl No P Pc Pd Ps Pe Pi Pf Po Z Zs Zl Zp S Sm Sc Sk So C Cc Cf Co Cn ";
    // XML 1.0 NameStartChar, and the characters NameChar adds
    private static final String NAME_START =
      ":A-Z_a-z\\x{c0}-\\x{d6}\\x{d8}-\\x{f6}\\x{f8}-\\x{2ff}\\x{370}-\\x{37d}\\x{37f}-\\x{1fff}\\x{200c}-\\x{200d}"
      + "\\x{2070}-\\x{218f}\\x{2c00}-\\x{2fef}\\x{3001}-\\x{d7ff}\\x{f900}-\\x{fdcf}\\x{fdf0}-\\x{fffd}\\x{10000}-\\x{effff}";
    /**
     * The hyphen is written \x{2d} so that it stays a character, not a range, once the string is
     * placed inside brackets.
     */
    private static final String NAME_REST = "\\x{2d}.0-9\\x{b7}\\x{300}-\\x{36f}\\x{203f}-\\x{2040}";

    private final String regex;
    private final boolean xpath;
    private final RegexOptions options;
    private final StringBuffer out = new StringBuffer();
    private final GroupTracker groups = new GroupTracker();
    /**
     * Index into the chars of regex, not code points. next advances it by two chars for a
     * supplementary character.
     */
    private int pos = 0;

    Translator(String regex, boolean xpath, RegexOptions options) {
      this.xpath = xpath;
      this.options = options;
      // Whitespace is removed before parsing and only in XPath mode, so every position reported in
      // an error refers to the stripped text.
      this.regex = (xpath && options.isRemoveWhitespace()) ? removeWhitespace(regex) : regex;
    }

    /**
     * The x flag: whitespace goes, except within character class expressions.
     */
    private static String removeWhitespace(String s) {
      // An escaped pair is copied whole, so '\ ' keeps its space and an escaped bracket never
      // changes depth. depth counts open brackets, nested subtraction classes included. For
      // example 'a b[c d]' becomes 'ab[c d]'.
      final StringBuffer buf = new StringBuffer();
      int depth = 0;
      for (int i = 0, maxi = s.length(); i < maxi; i++) {
        final char c = s.charAt(i);
        if (c == '\\' && i + 1 < maxi) {
          buf.append(c).append(s.charAt(++i));
          continue;
        }
        if (c == '[') {
          depth++;
        } else if (c == ']' && depth > 0) {
          depth--;
        } else if (depth == 0 && (c == ' ' || c == '\t' || c == '\n' || c == '\r')) {
          continue;
        }
        buf.append(c);
      }
      return buf.toString();
    }

    /**
     * parseRegex returns early only at a ')' with no matching '(', so leftover text always starts
     * with such a ')'.
     */
    PatternEntry translate() throws RegexSyntaxException {
      parseRegex();
      if (pos < regex.length()) {
        throw error("unmatched ')'");
      }
      return new PatternEntry(out.toString(), groups);
    }

    private RegexSyntaxException error(String detail) {
      return new RegexSyntaxException(detail, pos);
    }

    private boolean atEnd() {
      return pos >= regex.length();
    }

    private int cur() {
      // Returning -1 at the end lets callers compare with characters without first calling atEnd.
      return atEnd() ? -1 : regex.codePointAt(pos);
    }

    /**
     * No end check here, so each caller must already know a character remains.
     */
    private int next() {
      final int c = regex.codePointAt(pos);
      pos += Character.charCount(c);
      return c;
    }

    /**
     * Alternatives are copied with '|' between them. An empty branch is allowed, so 'a|'
     * translates to 'a|'.
     */
    private void parseRegex() throws RegexSyntaxException {
      parseBranch();
      while (cur() == '|') {
        next();
        out.append('|');
        parseBranch();
      }
    }

    /**
     * Each atom takes at most one quantifier. A second one, as in 'a**', reaches parseAtom and is
     * rejected there as unexpected.
     */
    private void parseBranch() throws RegexSyntaxException {
      while (!atEnd() && cur() != '|' && cur() != ')') {
        parseAtom();
        parseQuantifier();
      }
    }

    private void parseQuantifier() throws RegexSyntaxException {
      switch (cur()) {
      case '?':
      case '*':
      case '+':
        out.append((char) next());
        break;
      // The bounds are rewritten from the parsed numbers, so leading zeros vanish: 'a{02,3}'
      // becomes 'a{2,3}'. Without a comma max equals min, and '{2,}' is written as '{2,}'.
      case '{':
        next();
        final int min = parseNumber();
        int max = min;
        out.append('{').append(min);
        if (cur() == ',') {
          next();
          out.append(',');
          if (cur() != '}') {
            max = parseNumber();
            if (max < min) {
              throw error("quantifier maximum smaller than minimum");
            }
            out.append(max);
          }
        }
        if (cur() != '}') {
          throw error("'}' expected");
        }
        next();
        out.append('}');
        break;
      default:
        return;
      }
      // Only in XPath mode may a following '?' make the quantifier reluctant. With the strip
      // option the '?' is consumed but not written, so the quantifier stays greedy. In XSD mode
      // the '?' is parsed as the next atom and rejected.
      if (xpath && cur() == '?') {
        next();
        if (!options.isStripReluctantQuantifier()) {
          out.append('?');
        }
      }
    }

    /**
     * Consumes a run of ASCII digits. A value past the int range, such as 99999999999, makes
     * parseInt throw and is reported as too large.
     */
    private int parseNumber() throws RegexSyntaxException {
      final int start = pos;
      while (cur() >= '0' && cur() <= '9') {
        next();
      }
      if (start == pos) {
        throw error("number expected");
      }
      try {
        return Integer.parseInt(regex.substring(start, pos));
      } catch (NumberFormatException e) {
        throw error("number too large");
      }
    }

    private void parseAtom() throws RegexSyntaxException {
      final int c = next();
      switch (c) {
      case '(':
        // The group is registered before its content is parsed, so inner groups come after it in
        // the tracker. It is closed only after its ')', so a back-reference inside the group
        // itself finds it not closed.
        final ParenthesisPair pair = groups.open(true);
        out.append('(');
        parseRegex();
        if (cur() != ')') {
          throw error("')' expected");
        }
        next();
        groups.close(pair);
        out.append(')');
        break;
      case '[':
        parseCharClassExpr().output(out, groups);
        break;
      case '\\':
        // Digits after a backslash are back-references only in XPath. In XSD they go to
        // parseEscape, which rejects them.
        if (xpath && cur() >= '1' && cur() <= '9') {
          parseBackReference();
        } else {
          parseEscape().output(out, groups);
        }
        break;
      case '.':
        // Unless dot-all is set, '.' becomes a class rather than Java's '.', so it excludes
        // exactly \n and \r whatever flags are set. (?s:.) matches any character.
        out.append(xpath && options.isDotAll() ? "(?s:.)" : "[^\\n\\r]");
        break;
      case '^':
      case '$':
        if (xpath) {
          // In XPath mode without multiline, '$' becomes \z, which matches only at the very end,
          // whereas Java's '$' would also match before a final line terminator.
          out.append(c == '^' ? "^" : (options.isMultiline() ? "$" : "\\z"));
        } else {
          // In XSD, ^ and $ are ordinary characters and are written as escapes.
          appendChar(out, c);
        }
        break;
      case '?':
      case '*':
      case '+':
      case '{':
      case '}':
      case ']':
        // Each of these characters is one char long, so stepping pos back makes the error point at
        // it.
        pos--;
        throw error("unexpected '" + (char) c + "'");
      default:
        appendChar(out, c);
      }
    }

    /**
     * \n for a group that is closed already; further digits are taken while the number still
     * names such a group.
     */
    private void parseBackReference() throws RegexSyntaxException {
      // Digits are taken greedily while the longer number still names a closed group. If group 12
      // exists and is closed, '\12' refers to it; otherwise it is group 1 followed by a literal
      // '2'.
      int number = next() - '0';
      for (;;) {
        final int c = cur();
        if (c < '0' || c > '9') {
          break;
        }
        final ParenthesisPair longer = groups.getGroup(number * 10 + (c - '0'));
        if (longer == null || !longer.isClosed()) {
          break;
        }
        number = number * 10 + (c - '0');
        next();
      }
      final ParenthesisPair pair = groups.getGroup(number);
      if (pair == null || !pair.isClosed()) {
        throw error("back-reference to a group not closed");
      }
      // The Java number comes from the tracker's index plus one. The (?:...) wrapper keeps a
      // following digit from joining the reference: \1 then '2' gives (?:\1)2, not \12.
      out.append("(?:\\").append(pair.getIndex() + 1).append(')');
    }

    /**
     * After '\\': a single character escape or a multi-character class.
     */
    private CharClass parseEscape() throws RegexSyntaxException {
      if (atEnd()) {
        throw error("escape at end of pattern");
      }
      final int c = next();
      switch (c) {
      case 'n':
        return new SingleChar('\n');
      case 'r':
        return new SingleChar('\r');
      case 't':
        return new SingleChar('\t');
      case '\\':
      case '|':
      case '.':
      case '-':
      case '^':
      case '?':
      case '*':
      case '+':
      case '{':
      case '}':
      case '(':
      case ')':
      case '[':
      case ']':
        // Escaped metacharacters become SingleChar, so they are written as \x{..} and can also
        // serve as range bounds in a class.
        return new SingleChar(c);
      case '$':
        // '\$' is accepted only in XPath. In XSD it leaves the switch and is reported as an
        // invalid escape.
        if (xpath) {
          return new SingleChar(c);
        }
        break;
      case 's':
        return new Fixed("[\\x{20}\\t\\n\\r]");
      case 'S':
        return new Fixed("[^\\x{20}\\t\\n\\r]");
      case 'i':
        return new Fixed("[" + NAME_START + "]");
      case 'I':
        return new Fixed("[^" + NAME_START + "]");
      case 'c':
        return new Fixed("[" + NAME_START + NAME_REST + "]");
      case 'C':
        return new Fixed("[^" + NAME_START + NAME_REST + "]");
      case 'd':
        return new Fixed("\\p{Nd}");
      case 'D':
        return new Fixed("\\P{Nd}");
      case 'w':
        // \w is every character outside the P, Z and C categories, and \W is exactly those
        // categories.
        return new Fixed("[^\\p{P}\\p{Z}\\p{C}]");
      case 'W':
        return new Fixed("[\\p{P}\\p{Z}\\p{C}]");
      case 'p':
      case 'P':
        return parseProperty(c == 'P');
      default:
      }
      throw error("invalid escape");
    }

    /**
     * \p{category} or \p{IsBlock}.
     */
    private CharClass parseProperty(boolean negated) throws RegexSyntaxException {
      if (cur() != '{') {
        throw error("'{' expected");
      }
      next();
      // The name runs to the next '}' whatever it contains. An unknown name is reported at the
      // position just after '{', since pos moves past '}' only on success.
      final int end = regex.indexOf('}', pos);
      if (end < 0) {
        throw error("'}' expected");
      }
      final String name = regex.substring(pos, end);
      String java;
      if (name.startsWith("Is")) {
        String block = name.substring(2);
        // IsPrivateUse is renamed to PrivateUseArea before the lookup.
        // Character.UnicodeBlock.forName throws for a name it doesn't know, which is turned into
        // an error.
        if (block.equals("PrivateUse")) {
          block = "PrivateUseArea";
        }
        try {
          Character.UnicodeBlock.forName(block);
        } catch (IllegalArgumentException e) {
          throw error("unknown block " + name);
        }
        // Java writes a block as \p{InName`}`, so IsBasicLatin becomes \p{InBasicLatin}.
        java = "In" + block;
      } else if (name.length() > 0 && CATEGORIES.indexOf(" " + name + " ") >= 0) {
        // A category name is passed through unchanged, since Java's \p takes the same one- and
        // two-letter names.
        java = name;
      } else {
        throw error("unknown category " + name);
      }
      pos = end + 1;
      return new Fixed((negated ? "\\P{" : "\\p{") + java + "}");
    }

    /**
     * After '[': [^...], ranges, escapes, and a subtraction -[...] at the end.
     */
    private CharClass parseCharClassExpr() throws RegexSyntaxException {
      boolean negated = false;
      if (cur() == '^') {
        next();
        negated = true;
      }
      final ArrayList members = new ArrayList();
      CharClass sub = null;
      for (;;) {
        if (atEnd()) {
          throw error("']' expected");
        }
        int c = cur();
        // A ']' right after '[' or '[^' doesn't end the class. It reaches the check below and is
        // rejected, so an empty class is an error.
        if (c == ']' && !members.isEmpty()) {
          next();
          break;
        }
        // A subtraction is recognised only after at least one member, and it must come last: the
        // outer ']' has to follow the inner class at once.
        if (c == '-' && regex.startsWith("-[", pos) && !members.isEmpty()) {
          pos += 2;
          sub = parseCharClassExpr();
          if (cur() != ']') {
            throw error("']' expected");
          }
          next();
          break;
        }
        if (c == '[' || c == ']') {
          throw error("'" + (char) c + "' must be escaped");
        }
        next();
        final CharClass member = (c == '\\') ? parseEscape() : new SingleChar(c);
        final int lo = member.singleChar();
        // A '-' starts a range only after a single character and before something other than ']'
        // or '['. Otherwise the '-' is read as an ordinary member on the next pass, so '[a-]'
        // holds a and '-'.
        if (lo >= 0 && cur() == '-' && pos + 1 < regex.length()
            && regex.charAt(pos + 1) != ']' && regex.charAt(pos + 1) != '[') {
          next();
          c = next();
          final CharClass upper = (c == '\\') ? parseEscape() : new SingleChar(c);
          final int hi = upper.singleChar();
          // The upper bound must itself be a single character, so '[a-\d]' fails. hi < lo, as in
          // '[z-a]', is rejected.
          if (c == '[' || hi < 0) {
            throw error("invalid range");
          }
          if (hi < lo) {
            throw error("range end smaller than its start");
          }
          members.add(new Range(lo, hi));
        } else {
          members.add(member);
        }
      }
      final CharClass group = new Union(members, negated);
      // The subtraction wraps the whole union, negation included: '[^a-[b]]' becomes
      // [[^a]&&[^[b]]], the characters other than a, minus b.
      return sub == null ? group : new Subtraction(group, sub);
    }
  }
}
