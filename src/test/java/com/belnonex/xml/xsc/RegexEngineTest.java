/*
 * Compiles patterns through RegexEngine over the jdk1_4 RegexEngineImpl, in both schema mode and
 * XPath mode. In schema mode a pattern must match the whole value and invalid patterns raise
 * SchemaValidatorException. In XPath mode matches searches within the input, and replace, tokenize
 * and the RegexOptions flags apply.
 */
package com.belnonex.xml.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.thaiopensource.datatype.xsd.regex.jdk1_4.RegexEngineImpl;

/**
 * XML Schema and XPath regular expressions through the engine that SimpleTypeValidator loads by name.
 */
public class RegexEngineTest {

    /**
     * JUnit creates a new test instance, and so a new engine, for each test method.
     */
    private final RegexEngine engine = new RegexEngine(new RegexEngineImpl());

    @Test
    public void schemaPatternMatchesTheWholeValue() throws Exception {
        Regex r = engine.compile("[A-Z]{2}\\d{3}");
        assertTrue(r.matchesAsWhole("AB123"));
        // Whole-value matching rejects both the extra trailing digit and the leading x.
        assertFalse(r.matchesAsWhole("AB1234"));
        assertFalse(r.matchesAsWhole("xAB123"));
    }

    @Test
    public void schemaSyntax() throws Exception {
        // subtraction, name classes, blocks; ^ and $ are plain characters; \w leaves out punctuation
        assertTrue(engine.compile("[a-z-[aeiou]]+").matchesAsWhole("bcd"));
        // Subtraction removes the vowels, so the a in "bad" fails.
        assertFalse(engine.compile("[a-z-[aeiou]]+").matchesAsWhole("bad"));
        assertTrue(engine.compile("\\i\\c*").matchesAsWhole("_a-1.b"));
        // \i does not allow a digit as the first character.
        assertFalse(engine.compile("\\i\\c*").matchesAsWhole("1a"));
        assertTrue(engine.compile("\\p{IsBasicLatin}+").matchesAsWhole("abc"));
        assertFalse(engine.compile("\\p{Lu}").matchesAsWhole("a"));
        assertTrue(engine.compile("^a$").matchesAsWhole("^a$"));
        // _ counts as punctuation, so \w does not match it.
        assertFalse(engine.compile("\\w").matchesAsWhole("_"));
        // Without the dotAll flag, '.' does not match a newline.
        assertFalse(engine.compile("a.c").matchesAsWhole("a\nc"));
    }

    @Test
    public void invalidPatternsAreCode36() {
        // Each pattern must be rejected with code 36. fail throws an AssertionError, which the
        // catch does not take, so any accepted pattern fails the test and is named in the message.
        String[] bad = { "a{3,2}", "[a", "(a", "a)", "\\1", "*a", "\\p{IsNoSuchBlock}", "[z-a]", "a**" };
        for (int i = 0; i < bad.length; i++) {
            try {
                engine.compile(bad[i]);
                fail(bad[i]);
            } catch (SchemaValidatorException e) {
                assertEquals(bad[i], 36, e.getCode());
            }
        }
    }

    @Test
    public void xpathMatchesReplaceTokenize() throws Exception {
        // Back-references are allowed in XPath mode. Group 2 may stay unmatched, so "aa" matches,
        // but in "xaby" no a follows "ab" to match \1.
        Regex r = engine.compile("(a)(b)?\\1", RegexEngine.BEHAVE_AS_XPATH);
        assertTrue(r.matches("xaay"));
        assertFalse(r.matches("xaby"));
        r = engine.compile("(a+)(b)", RegexEngine.BEHAVE_AS_XPATH);
        r.setReplacement("[$2$1]");
        // "aab" becomes "[baa]" and "ab" becomes "[ba]", since $2 and $1 swap the groups.
        assertEquals("x[baa]y[ba]", r.replace("xaabyab"));
        r = engine.compile("a+?", RegexEngine.BEHAVE_AS_XPATH);
        r.setReplacement("X");
        // The reluctant a+? matches one a at a time, so each of the three is replaced separately.
        assertEquals("XXX", r.replace("aaa"));
        assertEquals(Arrays.asList(new String[] { "a", "b", "", "c" }),
                     engine.compile("\\s*,\\s*", RegexEngine.BEHAVE_AS_XPATH).tokenize("a , b,,c"));
        // Without multiline, $ matches only at the very end of the input, not before a final
        // newline as the java.util.regex default would.
        assertFalse(engine.compile("^b$", RegexEngine.BEHAVE_AS_XPATH).matches("b\n"));
    }

    @Test
    public void xpathFlags() throws Exception {
        RegexOptions o = new RegexOptions();
        o.setIgnoreCase(true);
        o.setRemoveWhitespace(true);
        // The flag removes whitespace from the pattern but keeps it inside the character class.
        // The space in [ ] therefore still matches the trailing space, and ignore-case lets hello
        // match HELLO.
        assertTrue(engine.compile("h e l l o[ ]", RegexEngine.BEHAVE_AS_XPATH, o).matches("HELLO "));
        o = new RegexOptions();
        o.setMultiline(true);
        // Multiline lets ^ and $ match around the middle line, b.
        assertTrue(engine.compile("^b$", RegexEngine.BEHAVE_AS_XPATH, o).matches("a\nb\nc"));
        o = new RegexOptions();
        o.setDotAll(true);
        assertTrue(engine.compile("a.c", RegexEngine.BEHAVE_AS_XPATH, o).matches("a\nc"));
        assertFalse(engine.compile("a.c", RegexEngine.BEHAVE_AS_XPATH).matches("a\nc"));
    }
}
