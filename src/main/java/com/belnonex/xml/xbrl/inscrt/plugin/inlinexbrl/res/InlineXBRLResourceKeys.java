/*
 * Declares the lookup keys for the Inline XBRL resource bundles and the base name used to load
 * them, so callers do not type the key strings themselves.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res;

/**
 * keys for resource
 */
public final class InlineXBRLResourceKeys {

    /**
     * Taken from the class itself so that a rename or package move keeps the base name valid;
     * getBundle appends a locale suffix such as _ja to it to find a translated class.
     */
    public static final String RESOURCE_NAME =
     InlineXBRLResource.class.getName();
    
    /** <code>inlinexbrl.menuOpen=Open Inline XBRL using Instance Creator</code>*/
    public static final String menuOpen = "inlinexbrl.menuOpen";
    /** <code>inlinexbrl.menuOpenXV=Open Inline XBRL</code>*/
    public static final String menuOpenXV = "inlinexbrl.menuOpenXV";
    /**
     * Every key string here must appear unchanged in each bundle's contents array; a key absent
     * from a translation is served from the English base bundle.
     */
    public static final String menuOpenDesc = "inlinexbrl.menuOpenDesc";
    /** <code>inlinexbrl.menuOpenHTML=Open HTML using browser</code>*/
    public static final String menuOpenHTML = "inlinexbrl.menuOpenHTML";
    /**
     * Description text paired with menuOpenHTML, as menuOpenDesc is with menuOpen.
     */
    public static final String menuOpenHTMLDesc = "inlinexbrl.menuOpenHTMLDesc";
    /**
     * Key for the menu item that opens Inline XBRL in XWand Viewer, with its description key
     * below.
     */
    public static final String menuOpenXWandViewer = "inlinexbrl.menuOpenXWandViewer";
    public static final String menuOpenXWandViewerDesc = "inlinexbrl.menuOpenXWandViewerDesc";
    public static final String menuCreateXBRLInstance = "inlinexbrl.menuCreateXBRLInstance";
    /**
     * Error text shown when the chosen files are not Inline XBRL.
     */
    public static final String errNotInlineXBRL = "inlinexbrl.errNotInlineXBRL";
    //InlineXBRL Analyse
    public static final String menuShowInlineXBRL = "inlinexbrl.menuShowInlineXBRL";
    /**
     * Key for the command that finds the current fact in the Inline XBRL.
     */
    public static final String menuFindFactInInlineXBRL = "inlinexbrl.menuFindFactInInlineXBRL";
    public static final String menuLoadInlineXBRLForComparison = "inlinexbrl.menuLoadInlineXBRLForComparison";
    //Viewer Labels
    public static final String labelTagInfo = "inlinexbrl.labelTagInfo";
    public static final String labelInlineXBRLDocuments = "inlinexbrl.labelInlineXBRLDocuments";
    public static final String labelViewOptions = "inlinexbrl.labelViewOptions";
    /**
     * Keys for the viewer's view-option checkboxes and labels follow.
     */
    public static final String labelHighlightTags = "inlinexbrl.labelHighlightTags";
    public static final String labelShowConceptLabel = "inlinexbrl.labelShowConceptLabel";
    public static final String labelShowContextId = "inlinexbrl.labelShowContextId";
    public static final String labelShowUnitId = "inlinexbrl.labelShowUnitId";
    public static final String labelShowPeriod = "inlinexbrl.labelShowPeriod";
    public static final String labelShowAttrs = "inlinexbrl.labelShowAttrs";
    public static final String labelShowHidden = "inlinexbrl.labelShowHidden";
    public static final String labelFootnote = "inlinexbrl.labelFootnote";
    /**
     * Its text holds a {0} placeholder that callers fill with the item that could not be accessed,
     * via MessageFormat.
     */
    public static final String errCannotAccess = "inlinexbrl.errCannotAccess";
    
}
