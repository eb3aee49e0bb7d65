/*
 * Wraps a compiled java.util.regex Pattern together with the GroupTracker built alongside it.
 * matchesAsWhole needs the whole string to match, while matches accepts a match anywhere.
 * setReplacement parses a template into a list of UnitVariant items, each literal text or a group
 * reference. replace applies that list at every match, and getReplacement exposes it as Strings
 * and Integers. replace and tokenize both walk matches with find and throw a RegexException when a
 * match is empty.
 */
package com.thaiopensource.datatype.xsd.regex.jdk1_4;

import com.thaiopensource.datatype.xsd.regex.Regex;
import com.thaiopensource.datatype.xsd.regex.RegexException;
import com.thaiopensource.datatype.xsd.regex.jdk1_4.GroupTracker.ParenthesisPair;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements a regular expression using <code>java.util.regex.Pattern</code>.
 * This class also implements <tt>replace</tt> and <tt>tokenize</tt>.
 */
final class PatternRegex implements Regex {

  private final Pattern pattern;
  private final GroupTracker groups;
  /**
   * Null while no template is set; replace then returns its input unchanged.
   */
  private ArrayList replacement;

  private final static class UnitVariant {
    // 1 for a group reference, 2 for literal text.
    private final short kind;
    // -1 for literal text.
    private final int group;
    private final String text;
    UnitVariant(final int group) {
      this.kind = 1;
      this.group = group;
      this.text = "";
    }
    UnitVariant(final String text) {
      this.kind = 2;
      this.group = -1;
      this.text = text;
    }
    public short getKind() {
      return kind;
    }
    public int getGroup() {
      return group;  // 0 is actually permissible here
    }
    public String getText() {
      return text;
    }
  }

  PatternRegex(Pattern pattern, GroupTracker groups) {
    this.pattern = pattern;
    this.groups = groups;
    this.replacement = null;
  }

  public boolean matchesAsWhole(String s) {
    Matcher matcher = pattern.matcher(s);
    return matcher.matches();
  }

  public boolean matches(String s) {
    Matcher matcher = pattern.matcher(s);
    return matcher.find();
  }

  public void setReplacement(String uniqueString) throws RegexException {
    if (uniqueString == null) {
      replacement = (ArrayList) null;
    } else {
      ArrayList instruction = null;
      try {
        instruction = parseReplacement(uniqueString);
      } finally {
        replacement = instruction;
      }
    }
  }

  public String replace(String s) throws RegexException {
    if (this.replacement == null) { return s; }
    int lastEndIndex = 0;
    Matcher matcher = pattern.matcher(s);
    StringBuffer output = new StringBuffer();
    while (matcher.find()) {
      int startIndex;
      // Copies the text between the end of the previous match and the start of this one.
      if ((startIndex = matcher.start()) > lastEndIndex) {
        output.append(s.substring(lastEndIndex, startIndex));
      }
      // An empty match ends replacement with error code 1.
      if ((lastEndIndex = matcher.end()) == startIndex) {
        throw new RegexException(1, (String[]) null);
      }
      for (int i = 0, maxi = this.replacement.size(); i < maxi; i++) {
        final UnitVariant var = (UnitVariant) this.replacement.get(i);
        switch (var.getKind()) {
        case 1:
          // A group that took no part in the match returns null and adds nothing; group 0 is the
          // whole match.
          String tmp = matcher.group(var.getGroup());
          if (tmp != null) {
            output.append(tmp); 
          }
          break;
        case 2:
          output.append(var.getText());
          break;
        default:
        }
      }
    }
    if (lastEndIndex < s.length())
      output.append(s.substring(lastEndIndex, s.length()));
    return output.toString();
  }

  private ArrayList parseReplacement(String uniqueString) throws RegexException {
    final ArrayList result = new ArrayList();
    final StringBuffer normalText = new StringBuffer();
    char unit;
    replacementLoop:
    for (int i = 0, maxi = uniqueString.length(); i < maxi; ) {
      switch (unit = uniqueString.charAt(i)) {
      case '\\':
        // A backslash may escape only a backslash or a dollar sign; any other character gives code
        // 2, and a backslash at the end gives code 3.
        if (++i < maxi) {
          switch (unit = uniqueString.charAt(i)) {
          case '\\':
          case '$':
            normalText.append(unit);
            ++i;
            break;
          default:  // exception to be thrown
            throw new RegexException(2, (String[]) null);
          }
        } else {
          throw new RegexException(3, (String[]) null);
        }
        break;
      case '$':
        if (++i < maxi) {
          // Pending literal text is flushed first so items keep their order in the template; a
          // non-digit after $ gives code 4, and $ at the end gives code 5.
          if (normalText.length() != 0) {
            result.add(new UnitVariant(normalText.toString()));
            normalText.setLength(0);
          }
          unit = uniqueString.charAt(i);
          ++i;
          if (unit < '0' || unit > '9') {
            throw new RegexException(4, (String[]) null);
          }
          int group = 0;
          ParenthesisPair parenthesisPair = null;
          // Take digits as long as they still form the number of an existing group.
          do {
            // For example, with three capturing groups, "$12" first accepts 1, then finds no group
            // 12, so it stores a reference to group 1 and steps back to read "2" as literal text.
            final int tmp = group * 10 + Character.digit(unit, 10);
            // Leading zeros look up nothing, so "$0" stays group 0, the whole match, and "$05"
            // becomes group 5.
            if (tmp != 0) {
              final ParenthesisPair tmpPair = groups.getGroup(tmp);
              if (tmpPair == null) {
                // For example, "$7" with three groups adds an empty literal, and any digits after
                // it are read as literal text.
                if (tmp < 10) {
                  // a missing single-digit group is replaced by nothing
                  result.add(new UnitVariant(""));
                  continue replacementLoop;
                }
                // this digit is read again as normal text
                --i;
                // The stored number is the pair's index plus one, which counts every parenthesis
                // pair opened before it, capturing or not.
                result.add(new UnitVariant(group > 0 ? parenthesisPair.getIndex() + 1 : group));
                continue replacementLoop;
              }
              parenthesisPair = tmpPair;
              group = tmp;
            }
            // The template ended within the digits, so the group read so far is stored.
            if (i == maxi) {
              result.add(new UnitVariant(group > 0 ? parenthesisPair.getIndex() + 1 : group));
              continue replacementLoop;
            }
            unit = uniqueString.charAt(i);
            ++i;
          } while (unit >= '0' && unit <= '9');
          // The last character read is not a digit, so i steps back for the outer loop to read it.
          --i;
          result.add(new UnitVariant(group > 0 ? parenthesisPair.getIndex() + 1 : group));
        } else {
          throw new RegexException(5, (String[]) null);
        }
        break;
      default:
        normalText.append(unit);
        ++i;
      }
    }
    // Flushes literal text left at the end of the template.
    if (normalText.length() != 0) {
      result.add(new UnitVariant(normalText.toString()));
      normalText.setLength(0);
    }
    return result;
  }

  /**
   * Returns null when no template is set; otherwise literal items become Strings and group
   * references become Integers.
   */
  public Object[] getReplacement() {
    Object[] result = (Object[]) null;
    if (this.replacement != null) {
      result = new Object[this.replacement.size()];
      for (int i = 0, maxi = result.length; i < maxi; i++) {
        final UnitVariant var = (UnitVariant) this.replacement.get(i); 
        result[i] = (var.getKind() == 2) ? var.getText() : new Integer(var.getGroup());
      }
    }
    return result;
  }

  /**
   * Returns the pieces between matches, so n matches give n+1 strings; for example "," on "a,,b"
   * gives "a", "" and "b". A null input gives null, an empty input gives an empty list, and an
   * empty match throws code 6.
   */
  public ArrayList tokenize(String s) throws RegexException {
    if (s == null) {
      return null;
    } else {
      final ArrayList result = new ArrayList();
      if (s.length() != 0) {
        int lastEndIndex = 0;
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
          int startIndex = matcher.start();
          result.add(s.substring(lastEndIndex, startIndex));
          if ((lastEndIndex = matcher.end()) == startIndex) {
            throw new RegexException(6, (String[]) null);
          }
        }
        result.add(s.substring(lastEndIndex, s.length()));
      }
      return result;
    }
  }
}
