/*
 * English base bundle of menu, label and error strings for the Inline XBRL plugin, looked up by
 * the keys declared in InlineXBRLResourceKeys. ResourceBundle.getBundle falls back to this class
 * when no locale-specific subclass such as the Japanese one matches, so every key used by the
 * plugin needs a row here.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res;

import java.util.ListResourceBundle;

/**
 * resource for English
 */
public class InlineXBRLResource extends ListResourceBundle {

    /**
     * Each row is a key and its display text; the keys must match the constants in
     * InlineXBRLResourceKeys exactly or lookups throw MissingResourceException. When a value goes
     * through MessageFormat, '' renders as one quote, so errCannotAccess with argument a.htm
     * becomes Cannot Access 'a.htm'.
     */
    final static Object[][] contents = {
        //MENUS to open Inline XBRL
        {"inlinexbrl.menuOpen","Open Inline XBRL using Instance Creator"},
        {"inlinexbrl.menuOpenXV","Open Inline XBRL"},
        {"inlinexbrl.menuOpenDesc","Open an Inline XBRL using Instance Creator"},
        {"inlinexbrl.menuOpenHTML","Open HTML using browser"},
        {"inlinexbrl.menuOpenHTMLDesc","Open an HTML file using a web browser"},
        {"inlinexbrl.menuOpenXWandViewer","Open Inline XBRL using XWand Viewer"},
        {"inlinexbrl.menuOpenXWandViewerDesc","Open an Inline XBRL using XWand Viewer"},
        {"inlinexbrl.menuCreateXBRLInstance","Create XBRL Instance"},
        {"inlinexbrl.errNotInlineXBRL","Specified files are not Inline XBRL"},
        //InlineXBRL Analyse
        {"inlinexbrl.menuShowInlineXBRL","Show Inline XBRL on Browser"},
        {"inlinexbrl.menuFindFactInInlineXBRL","Find This Fact in Inline XBRL"},
        {"inlinexbrl.menuLoadInlineXBRLForComparison","Load Inline XBRL for Comparison"},
        //Viewer labels
        {"inlinexbrl.labelTagInfo","Tag Information"},
        {"inlinexbrl.labelInlineXBRLDocuments","Inline XBRL Documents"},
        {"inlinexbrl.labelViewOptions","View Options"},
        {"inlinexbrl.labelHighlightTags","Highlight Inline XBRL Tags"},
        {"inlinexbrl.labelShowConceptLabel","Show Concept Label"},
        {"inlinexbrl.labelShowContextId","Show Context ID"},
        {"inlinexbrl.labelShowUnitId","Show Unit ID"},
        {"inlinexbrl.labelShowPeriod","Show Period"},
        {"inlinexbrl.labelShowAttrs","Show Attributes"},
        {"inlinexbrl.labelShowHidden","Show Facts/Footnotes in ix:hidden Tag"},
        {"inlinexbrl.labelShowAttrs","Show Attributes"},
        {"inlinexbrl.labelFootnote","Footnote"},
        {"inlinexbrl.errCannotAccess","Cannot Access ''{0}''"},
    };
    @Override
    protected Object[][] getContents(){
        // ListResourceBundle calls this once, on the first lookup, and builds its key table from
        // the rows.
        return contents;
    }
}
