/*
 * Recognizes dates written as day, month name and year, where day and year may be ASCII or
 * Devanagari digits and the month is one of a list of Latin-script or Devanagari spellings, and
 * turns them into a Gregorian date string. Both matches and transform first pass the input through
 * collapseProcessForString, so they judge the same text. transform checks the input against
 * PATTERN, extracts the parts with PATTERN2, rebuilds the full month word from the separator text,
 * converts each part with the ForIndian helpers and hands them to convert2GregorianCalendar. A
 * mismatch or a parse failure becomes a TransformationFunctionException.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CalinDayMonthYear transformation function.
 */
public class TransformationFunctionDateCalinDayMonthYear extends TransformationFunction {

    /** Namespace of this function. */
    private static final String FUNCTION_NAMESPACE = TransformationConstants20140514.NS_URI_INLINE_XBRL_TRANS_20140514;
    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "calindaymonthyear";
    /** input pattern of this function. */
    private static final String FUNCTION_INPUT_PATTERN = "([0-9]{1,2}|[\u0966-\u096f]{1,2})"  //[01] d
        + "[^0-9\u0966-\u096f]+?"                                     //[02] separator
        + "((C\\S*ait|\u091a\u0948\u0924\u094d\u0930)"
        + "|(Vai|\u0935\u0948\u0936\u093e\u0916|\u092c\u0948\u0938\u093e\u0916)"
        + "|(Jy|\u091c\u094d\u092f\u0947\u0937\u094d\u0920)"
        + "|(dha|\u1e0dha|\u0906\u0937\u093e\u0922|\u0906\u0937\u093e\u0922\u093c)"
        + "|(vana|\u015ar\u0101va\u1e47a|\u0936\u094d\u0930\u093e\u0935\u0923|\u0938\u093e\u0935\u0928)"
        + "|(Bh\\S+dra|Pro\u1e63\u1e6dhapada|\u092d\u093e\u0926\u094d\u0930\u092a\u0926|\u092d\u093e\u0926\u094b)"
        + "|(in|\u0906\u0936\u094d\u0935\u093f\u0928)"
        + "|(K\\S+rti|\u0915\u093e\u0930\u094d\u0924\u093f\u0915)"
        + "|(M\\S+rga|Agra|\u092e\u093e\u0930\u094d\u0917\u0936\u0940\u0930\u094d\u0937|\u0905\u0917\u0939\u0928)"
        + "|(Pau|\u092a\u094c\u0937)"
        + "|(M\\S+gh|\u092e\u093e\u0918)"
        + "|(Ph\\S+lg|\u092b\u093e\u0932\u094d\u0917\u0941\u0928)"
        + ")"
        + "[^0-9\u0966-\u096f]+?"                                     //[03] separator
        + "([0-9]{4}|[\u0966-\u096f]{4}|[0-9]{2}|[\u0966-\u096f]{2})";//[04]yyyy or yy
    /** Pattern of input string of this function. */
    private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** input pattern of this function "calindaymonthyear". */
    private static final String FUNCTION_INPUT_PATTERN2 = "([0-9]{1,2}|[\u0966-\u096f]{1,2})"  //[01] d
        + "([^0-9\u0966-\u096f]+?)"                                   //[02] separator
        + "(C\\S*ait|\u091a\u0948\u0924\u094d\u0930"                       //[03] m
        + "|Vai|\u0935\u0948\u0936\u093e\u0916|\u092c\u0948\u0938\u093e\u0916"
        + "|Jy|\u091c\u094d\u092f\u0947\u0937\u094d\u0920"
        + "|dha|\u1e0dha|\u0906\u0937\u093e\u0922|\u0906\u0937\u093e\u0922\u093c"
        + "|vana|\u015ar\u0101va\u1e47a|\u0936\u094d\u0930\u093e\u0935\u0923|\u0938\u093e\u0935\u0928"
        + "|Bh\\S+dra|Pro\u1e63\u1e6dhapada|\u092d\u093e\u0926\u094d\u0930\u092a\u0926|\u092d\u093e\u0926\u094b"
        + "|in|\u0906\u0936\u094d\u0935\u093f\u0928"
        + "|K\\S+rti|\u0915\u093e\u0930\u094d\u0924\u093f\u0915"
        + "|M\\S+rga|Agra|\u092e\u093e\u0930\u094d\u0917\u0936\u0940\u0930\u094d\u0937|\u0905\u0917\u0939\u0928"
        + "|Pau|\u092a\u094c\u0937"
        + "|M\\S+gh|\u092e\u093e\u0918"
        + "|Ph\\S+lg|\u092b\u093e\u0932\u094d\u0917\u0941\u0928)" + ""
        + "([^0-9\u0966-\u096f]+?)"                                   //[04] separator
        + "([0-9]+|[\u0966-\u096f]+)";                                //[05] yyyy or yy
    /** Pattern of input string of this pattern2. */
    private static final Pattern PATTERN2 = Pattern.compile(FUNCTION_INPUT_PATTERN2);

    @Override
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    /**
     * Only PATTERN is tested, so a true result means a day, a month token and a two- or four-digit
     * year are present with non-digit separators between them; no conversion is tried, so
     * transform can still fail for a string that matches.
     */
    @Override
    public boolean matches(String string) {
        // A null input raises NullPointerException rather than being treated as a non-match.
        if (string == null) {
            throw new NullPointerException();
        }
        String targetString = TransformationFunctionUtility.collapseProcessForString(string);

        return PATTERN.matcher(targetString).matches();
    }

    @Override
    public String transform(String string) throws TransformationFunctionException {
        if (string == null) {
            throw new NullPointerException();
        }
        String targetString = TransformationFunctionUtility.collapseProcessForString(string);

        // PATTERN limits the year to exactly two or four digits, while PATTERN2 below accepts any
        // length, so this check must come first.
        boolean result = PATTERN.matcher(targetString).matches();

        if (result == false) {
            throw createException(1, targetString);
        }

        // PATTERN2 is used for extraction because its groups are flat (1 day, 2 leading separator,
        // 3 month token, 4 trailing separator, 5 year), whereas PATTERN nests one group per month
        // alternative.
        Matcher m = PATTERN2.matcher(targetString);
        if (!m.matches()) {
            throw createException(1, targetString);
        }

        String dg = m.group(1);
        //month conv.
        StringBuffer mb = new StringBuffer();
        // Several month alternatives match only part of a word, so the rest of the word lands in
        // the separator groups; for "5 Chaitra 2014" groups 2, 3 and 4 are " ", "Chait" and "ra ".
        String mbSep0 = m.group(2);
        String mbString = m.group(3);
        String mbSep1 = m.group(4);

        if (mbSep0 != null) {
            // The text after the returned position in the leading separator goes in front of the
            // month token; a position of -1 keeps the whole separator, and a position at the last
            // character keeps none of it.
            int position = TransformationFunctionUtility.getMonthPrefix(mbSep0);
            if (position != mbSep0.length() - 1) {
                mb.append(mbSep0.substring(position + 1));
            }
        }
        mb.append(mbString);
        if (mbSep1 != null) {
            // From the trailing separator, the text before the returned position goes after the
            // month token; a position of 0 keeps none of it, and -1 keeps the whole separator.
            int position = TransformationFunctionUtility.getMonthSubfix(mbSep1);
            if (position != 0) {
                mb.append(mbSep1.substring(0, (position == -1 ? mbSep1.length() : position)));
            }
        }

        // Trimming removes spaces that a kept separator part brings along; for example, appending
        // the whole "ra " gives "Chaitra ", which trims to "Chaitra".
        String mg = mb.toString().trim();

        String yg = m.group(5);
        if (yg != null && yg.length() == 3) {
            throw createException(1, targetString);
        }

        // Day, month and year are converted separately; the day and year may still be in
        // Devanagari digits at this point.
        String d = TransformationFunctionUtility.convertDigitsForIndian(dg);
        String m2 = TransformationFunctionUtility.convertMonthForIndian(mg);
        String yy = TransformationFunctionUtility.convertYearsForIndian(yg);

        Object rcv = null;
        try {
            // The collapsed input is passed along with the parts, and a ParseException from the
            // conversion is wrapped in a TransformationFunctionException that carries that same
            // text.
            String str = TransformationFunctionUtility.convert2GregorianCalendar(yy, m2, d, targetString);
            return str;
        } catch (ParseException e) {
            throw createException(1, targetString, e);
        }
    }
}
