/*
 * Supplies the Japanese texts for the same sixteen frta.* keys as FRTAResource. ResourceBundle
 * picks this bundle by its _ja suffix when a Japanese locale is requested under the FRTAResource
 * base name. The values are written as Unicode escapes so the source stays ASCII. The
 * validationCompleted entry keeps the {0} placeholder of the default text, so the same argument
 * fills either locale's message.
 */
package com.belnonex.xml.xbrl.plugin.frta.res;

import java.util.ListResourceBundle;

/**
 * This is resource bundle for FRTA.
 */
public class FRTAResource_ja extends ListResourceBundle {
    /** Contents */
    static final Object[][] contents = {

            {"frta.FRTAValidation", "FRTA\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3"},
            {"frta.FRISValidation", "FRIS\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3"},
            {"frta.mustIssue", "MUST\u9805\u76ee\u306e\u691c\u8a3c"},
            {"frta.shouldIssue", "SHOULD\u9805\u76ee\u306e\u691c\u8a3c"},
            {"frta.mayIssue", "MAY\u9805\u76ee\u306e\u691c\u8a3c"},
            {"frta.partManual", "\u4e00\u90e8\u306e\u30de\u30cb\u30e5\u30a2\u30eb\u9805\u76ee\u306e\u691c\u8a3c"},
            {"frta.validationCompleted", "\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f({0} ms)"},
            {"frta.msgSkipped", "\u30b9\u30ad\u30c3\u30d7\u3055\u308c\u307e\u3057\u305f"},
            {"frta.menuReport", "\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u7d50\u679c\u306e\u30ec\u30dd\u30fc\u30c8"},
            {"frta.errSpecifyOutputFile", "\u51fa\u529b\u30d5\u30a1\u30a4\u30eb\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044"},
            {"frta.msgCompleted", "\u5b8c\u4e86\u3057\u307e\u3057\u305f"},
            {"frta.msgFailed", "\u5931\u6557\u3057\u307e\u3057\u305f"},
            {"frta.paneDescFRTA", "FRTA\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u306e\u7d50\u679c\u3092\u8868\u793a\u3057\u307e\u3059\u3002"},
            {"frta.paneDescFRIS", "FRIS\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u306e\u7d50\u679c\u3092\u8868\u793a\u3057\u307e\u3059\u3002"},
            {"frta.menu.remakeElementName", "\u8981\u7d20\u540d\u3092FRTA\u6e96\u62e0\u306e\u540d\u524d\u306b\u632f\u308a\u76f4\u3059"},
            {"frta.command.remakeElementName", "\u8981\u7d20\u540d\u3092FRTA\u6e96\u62e0\u306e\u540d\u524d\u306b\u632f\u308a\u76f4\u3059"},
    };

    /**
     * Returns the table of resource contents.
     * To add new language file, create file FRTAResource_locale.class
     *
     * @return Table format contents
	 */
    protected Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads it when the
        // bundle is first loaded, and any key missing here is then looked up in the parent
        // FRTAResource bundle.
        return contents;
    }
}
