/*
 * Holds the settings a GFM validation run reads: regular-expression patterns, a default language,
 * document encoding and size limits, an optional reporting period, pluggable helpers for submitted
 * documents, standard taxonomies and text blocks, and the set of rule sections to test. Pattern
 * setters compile the pattern only to reject bad syntax, then keep the string. The period setter
 * checks both dates before storing either, so a failed call leaves the old period in place.
 * Subclasses supply resetTargetSections, and target sections come back sorted by section number.
 */
package com.belnonex.xml.xbrl.validation.gfm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A GFMValidationOption class holds GFM validation options.
 *
 */

public abstract class GFMValidationOption {

    private String filenamePattern = null;

    private String identifierPattern = null;

    private String schemePattern = null;

    private String reportingPeriodStart = null;

    private String reportingPeriodEnd = null;

    private String defaultLanguage = null;

    private String documentEncoding = "UTF-8";

    /**
     * Defaults are 5,000,000 and 32,000; neither setter checks sign or range.
     */
    private int maxDocumentSize = 5000000; // 5M

    private int embeddableTotalImageSize = 32000; // 32K

    private SubmittedDocumentRecognizer submittedDocumentRecognizer;

    private StandardTaxonomyManager standardTaxonomyManager;

    private TextBlockValidator textBlockValidator;

    /**
     * Section strings are kept without order or duplicates; order is imposed only when
     * getTargetSections sorts them.
     */
    private Set testSectionSet = new HashSet();

    protected GFMValidationOption() {
    }

    public void setFilenamePattern(String pattern)
        throws PatternSyntaxException {

        if (pattern == null) {
            filenamePattern = null;
            return;
        }
        
        // Compiling throws PatternSyntaxException before the field is assigned, so a rejected
        // pattern keeps the previous value; null clears it instead.
        Pattern.compile(pattern); 
        filenamePattern = pattern;
    }

    public String getFilenamePattern() {
        return filenamePattern;
    }


    public void setIdentifierPattern(String pattern)
        throws PatternSyntaxException {

        if (pattern == null) {
            identifierPattern = null;
            return;
        }
        
        // Same early syntax check as the filename pattern.
        Pattern.compile(pattern); 
        identifierPattern = pattern;
    }

    public String getIdentifierPattern() {
        return identifierPattern;
    }

    public void setSchemePattern(String pattern) throws PatternSyntaxException {
        if (pattern == null) {
            schemePattern = null;
            return;
        }
        
        // Same early syntax check as the filename pattern.
        Pattern.compile(pattern); 
        schemePattern = pattern;
    }

    public String getSchemePattern() {
        return schemePattern;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    /**
     * Both start and end null or empty clears the period; an empty start with a non-empty end
     * fails, as does a set start with a null end.
     */
    public void setReportingPeriod(String start, String end) {
        if (start == null || start.length() == 0) {
            if (end != null && end.length() != 0) {
                throw new IllegalArgumentException("start date is null or empty");
            }

            // Unset
            reportingPeriodStart = null;
            reportingPeriodEnd = null;
            return;
        }
        
        if (end == null) {
            throw new IllegalArgumentException("end date is null or empty");
        }
        
        // An empty end string gets past the null check and fails here as an invalid end date.
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new IllegalArgumentException(
                "invalid start date : " + start);
        }

        if (!end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new IllegalArgumentException("invalid end date : " + end);
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The regex only checks the shape, so a month of 13 passes it; non-lenient parsing then
        // rejects that value instead of rolling it into the next year.
        sdf.setLenient(false);
        Date sd = null;
        Date ed = null;
        try {
            sd = sdf.parse(start);
        } catch (ParseException pe) {
            throw new IllegalArgumentException("invalid start date : " + start);
        }
        
        try {
            ed = sdf.parse(end);
        } catch (ParseException pe) {
            throw new IllegalArgumentException("invalid end date : " + end);
        }
        
        // Equal start and end are accepted; only a start after the end fails.
        if (sd.compareTo(ed) > 0) {
            throw new IllegalArgumentException("start date is after end date");            
        }
        
        // The original strings are stored, not the parsed Date values.
        reportingPeriodStart = start;
        reportingPeriodEnd = end;

    }
    
    public String getReportingPeriodStart() {
        return reportingPeriodStart;
    }
    
    
    public String getReportingPeriodEnd() {
        return reportingPeriodEnd;
    }

    public SubmittedDocumentRecognizer getSubmittedDocumentRecognizer() {
        return submittedDocumentRecognizer;
    }

    public void setSubmittedDocumentRecognizer(SubmittedDocumentRecognizer recognizer) {
        submittedDocumentRecognizer = recognizer;
    }
    
    public StandardTaxonomyManager getStandardTaxonomyManager() {
        return standardTaxonomyManager;
    }

    public void setStandardTaxonomyManager(
        StandardTaxonomyManager manager) {
        standardTaxonomyManager = manager;
    }
    
    public TextBlockValidator getTextBlockValidator() {
        return textBlockValidator;
    }

    public void setTextBlockValidator(
            TextBlockValidator validator) {
        textBlockValidator = validator;
    }
    
    public String getDocumentEncoding() {
        return documentEncoding;
    }
    
    public void setDocumentEncoding(String encoding) {
        documentEncoding = encoding;
    }
    
    public int getMaxDocumentSize() {
        return maxDocumentSize;
    }
    
    public void setMaxDocumentSize(int size) {
        maxDocumentSize = size;
    }

    public int getEmbeddableTotalImageSize() {
        return embeddableTotalImageSize;
    }
    
    
    public void setEmbeddableTotalImageSize(int size) {
        embeddableTotalImageSize = size;
    }
    
    public boolean isTargetSection(String section) {
        
        if (section == null) {
            return false;
        }
        
        return testSectionSet.contains(section);
    }
    
    /**
     * Builds a new array on each call, so sorting it never changes the set.
     */
    public String[] getTargetSections() {
        String[] sections = new String[testSectionSet.size()];
        
        testSectionSet.toArray(sections);
        Arrays.sort(sections, new Comparator() {
           public int compare(Object o1, Object o2) {
               return compareSection((String) o1, (String) o2);
           }
        });
        
        return sections;
    }
    
    /**
     * Null is ignored, and a section already present is left as is.
     */
    public void addTargetSection(String section) {
        
        if (section == null) {
            return;
        }

        if (testSectionSet.contains(section)) {
            return;
        }
        
        testSectionSet.add(section);
    }
    
    public void addTargetSections(String[] sections) {
        if (sections == null) {
            return;
        }
        
        for (String section : sections) {
            addTargetSection(section);
        }
    }
    
    /**
     * Null or an absent section is ignored without error.
     */
    public void removeTargetSection(String section) {
        if (section == null) {
            return;
        }
        
        if (!testSectionSet.contains(section)) {
            return;
        }
        
        testSectionSet.remove(section);        
    }

    public void removeTargetSections(String[] sections) {
        if (sections == null) {
            return;
        }
        
        for (String section : sections) {
            removeTargetSection(section);
        }
    }

    public void removeAllTargetSections() {
        testSectionSet.clear();
    }

    public abstract void resetTargetSections();
    
    /**
     * Compares the padded forms from getSectionStringForCompare as plain strings.
     */
    private int compareSection(String section1, String section2) {
        
        String ss1 = getSectionStringForCompare(section1);
        String ss2 = getSectionStringForCompare(section2);
        
        return ss1.compareTo(ss2);
    }
    
    /**
     * Pads each dot-separated part to at least two characters and joins them, so "1.2.9" becomes
     * "010209" and "1.2.10" becomes "010210", and 1.2.9 sorts first, unlike plain string order.
     * Parts of three or more characters are not padded further. A shorter section is a prefix of
     * its longer children, for example "0102" before "010201", so it sorts ahead of them.
     */
    private String getSectionStringForCompare(String section) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer tkn = new StringTokenizer(section, ".");
        
        while (tkn.hasMoreTokens()) {
            String token = tkn.nextToken();
            if (token.length() < 2) {
                token = "0" + token;
            }
            sb.append(token);
        }
        
        return sb.toString();
        
    }
}
