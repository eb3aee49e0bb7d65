/*
 * Holds the switches for a spreadsheet taxonomy report: which sheets are written, whether each
 * link type's extended link roles share one sheet, and a few formatting choices. The switches are
 * saved and loaded as configuration through a `flags()` snapshot paired, index for index, with
 * `FLAG_KEYS`; `loadProperties` then assigns the snapshot back field by field. That pairing only
 * holds while `flags()`, `FLAG_KEYS` and the assignments in `loadProperties` list the switches in
 * the same order. A flag added in one of them but not the others shifts every later value to the
 * wrong name. The class also keeps a copy of an overview column controller's included and excluded
 * lists. `updateOverviewInfo` takes that copy, and `updateOverviewSettingDefault` writes it back
 * into another controller.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.ArrayList;

/**
 * Which sheets a spreadsheet taxonomy report writes, and how.
 */
public class SpreadSheetTaxonomyReportOption implements ConfigurableComponent {

    /** output the DTS sheet */
    private boolean outputDTS = true;

    /** output the Overview sheet */
    private boolean outputOverview = true;

    /** output the Concepts sheet */
    private boolean outputConcepts = true;

    /** output the reference parts sheet */
    private boolean outputParts = true;

    /** output the other elements sheet */
    private boolean outputOtherElments = true;

    /** output the other global declarations sheet */
    private boolean outputOtherGlobals = true;

    /** output the link summary sheet */
    private boolean outputLinkSummary = true;

    /** output the arcroleType sheet */
    private boolean outputArcroleType = true;

    /** output the roleType sheet */
    private boolean outputRoleType = true;

    /** output the definition link sheet */
    private boolean outputDefLink = true;

    /** output the presentation link sheet */
    private boolean outputPreLink = true;

    /** output the calculation link sheet */
    private boolean outputCalLink = true;

    /** output the label link sheet */
    private boolean outputLabLink = true;

    /** output the reference link sheet */
    private boolean outputRefLink = true;

    /** all extended link roles of this link on one sheet */
    private boolean oneSheetDefLink = false;

    /** all extended link roles of this link on one sheet */
    private boolean oneSheetPreLink = false;

    /** all extended link roles of this link on one sheet */
    private boolean oneSheetCalLink = false;

    /** all extended link roles of this link on one sheet */
    private boolean oneSheetLabLink = false;

    /** all extended link roles of this link on one sheet */
    private boolean oneSheetRefLink = false;

    /** language codes differing only in case are different languages */
    private boolean languageCodeCaseSensitive = false;

    /** element name written once for repeated rows (Overview) */
    private boolean optimizeElementNameOutputInOverview = false;

    /** element name written once for repeated rows (LabelLink) */
    private boolean optimizeElementNameOutputInLabelLink = false;

    /** element name written once for repeated rows (ReferenceLink) */
    private boolean optimizeElementNameOutputInReferenceLink = false;

    /** overview labels taken from the imported base schemas too */
    private boolean outputLabelOnBaseSchemaForOverview = false;

    /** extended link role written in the relationship sheets */
    private boolean outputExtendedLinkRoleInRelationLink = false;

    /** system ids written relative to the output */
    private boolean outputRelativeSystemId = false;

    /** overview column setting in use */
    private OverviewReportColumnListController overviewSetting = null;

    /** overview columns kept by updateOverviewInfo, restored by updateOverviewSettingDefault */
    private ArrayList savedIncluded = null;

    /**
     * Excluded-column counterpart of `savedIncluded`; both are only set together in
     * `updateOverviewInfo`, so they are either both null or both non-null.
     */
    private ArrayList savedExcluded = null;

    /** the flags saved and loaded as configuration, each under its own name */
    private boolean[] flags() {
        // A new array is built on each call, so writing into it never changes the fields; that is
        // why `loadProperties` must assign every element back after editing it.
        return new boolean[] { outputDTS, outputOverview, outputConcepts, outputParts, outputOtherElments, outputOtherGlobals, outputLinkSummary, outputArcroleType, outputRoleType, outputDefLink, outputPreLink, outputCalLink, outputLabLink, outputRefLink, oneSheetDefLink, oneSheetPreLink, oneSheetCalLink, oneSheetLabLink, oneSheetRefLink, languageCodeCaseSensitive, optimizeElementNameOutputInOverview, optimizeElementNameOutputInLabelLink, optimizeElementNameOutputInReferenceLink, outputLabelOnBaseSchemaForOverview, outputExtendedLinkRoleInRelationLink, outputRelativeSystemId };
    }

    /**
     * Keys in the same order as `flags()`, 26 in each; key i names flag i, so for example index 14
     * pairs `oneSheetDefLink` with "oneSheetDefLink".
     */
    private static final String[] FLAG_KEYS = { "outputDTS", "outputOverview", "outputConcepts", "outputParts", "outputOtherElments", "outputOtherGlobals", "outputLinkSummary", "outputArcroleType", "outputRoleType", "outputDefLink", "outputPreLink", "outputCalLink", "outputLabLink", "outputRefLink", "oneSheetDefLink", "oneSheetPreLink", "oneSheetCalLink", "oneSheetLabLink", "oneSheetRefLink", "languageCodeCaseSensitive", "optimizeElementNameOutputInOverview", "optimizeElementNameOutputInLabelLink", "optimizeElementNameOutputInReferenceLink", "outputLabelOnBaseSchemaForOverview", "outputExtendedLinkRoleInRelationLink", "outputRelativeSystemId" };

    /**
     * コンフィギュレーションを保存します。 Each flag is written as "true" or "false".
     */
    public void saveProperties(int mode, ConfigProperties properties) {
        // Taken once before the loop so every key is written from one consistent snapshot of the
        // fields.
        boolean[] values = flags();
        for (int i = 0; i < FLAG_KEYS.length; i++) {
            // For example, with the defaults this writes "outputDTS" = "true" and
            // "oneSheetDefLink" = "false".
            properties.setProperty(FLAG_KEYS[i], String.valueOf(values[i]));
        }
    }

    /**
     * コンフィギュレーションを読み込みます。 A flag whose key is missing keeps its value.
     */
    public void loadProperties(int mode, ConfigProperties properties) {
        // Starting from the current values is what lets an absent key leave its flag unchanged.
        boolean[] values = flags();
        for (int i = 0; i < FLAG_KEYS.length; i++) {
            String value = properties.getProperty(FLAG_KEYS[i]);
            if (value != null) {
                // `equals` is case-sensitive, so only the exact text "true" gives true; "TRUE",
                // "yes" or "1" all turn the flag off rather than leaving it as it was.
                values[i] = "true".equals(value);
            }
        }
        // Copies the edited snapshot back in exactly the order used by `flags()`; `i` ends at 26,
        // the length of both arrays.
        int i = 0;
        outputDTS = values[i++];
        outputOverview = values[i++];
        outputConcepts = values[i++];
        outputParts = values[i++];
        outputOtherElments = values[i++];
        outputOtherGlobals = values[i++];
        outputLinkSummary = values[i++];
        outputArcroleType = values[i++];
        outputRoleType = values[i++];
        outputDefLink = values[i++];
        outputPreLink = values[i++];
        outputCalLink = values[i++];
        outputLabLink = values[i++];
        outputRefLink = values[i++];
        oneSheetDefLink = values[i++];
        oneSheetPreLink = values[i++];
        oneSheetCalLink = values[i++];
        oneSheetLabLink = values[i++];
        oneSheetRefLink = values[i++];
        languageCodeCaseSensitive = values[i++];
        optimizeElementNameOutputInOverview = values[i++];
        optimizeElementNameOutputInLabelLink = values[i++];
        optimizeElementNameOutputInReferenceLink = values[i++];
        outputLabelOnBaseSchemaForOverview = values[i++];
        outputExtendedLinkRoleInRelationLink = values[i++];
        outputRelativeSystemId = values[i++];
    }

    /**
     * 処理対象のシートの数を取得します。
     */
    public int getProcessSheetCount() {
        // Only the 14 sheet-output switches are counted; the one-sheet, language-case and
        // formatting switches do not add sheets. With the defaults all 14 are true, giving 14;
        // turning off `outputDefLink` and `outputPreLink` gives 12.
        boolean[] flags = { outputDTS, outputOverview, outputConcepts, outputParts, outputOtherElments,
                outputOtherGlobals, outputLinkSummary, outputArcroleType, outputRoleType, outputDefLink,
                outputPreLink, outputCalLink, outputLabLink, outputRefLink };
        int cnt = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) cnt++;
        }
        // Can be 0 when every sheet switch is off.
        return cnt;
    }

    /**
     * Keeps the overview columns the controller now includes and excludes.
     */
    public void updateOverviewInfo(OverviewReportColumnListController controller) {
        // Also records this controller as the current overview setting, the same field
        // `setOverviewSetting` assigns.
        this.overviewSetting = controller;
        // Copies into new lists so the kept columns stay as they are now, even if the controller's
        // lists change later.
        savedIncluded = new ArrayList(controller.getIncludedOverviewCellList());
        savedExcluded = new ArrayList(controller.getExcludedOverviewCellList());
    }

    /**
     * Gives the controller the overview columns kept by updateOverviewInfo, if any were kept.
     */
    public void updateOverviewSettingDefault(OverviewReportColumnListController controller) {
        // Until `updateOverviewInfo` has run there is nothing to restore, and the controller is
        // left untouched.
        if (savedIncluded == null) {
            return;
        }
        // Clears and refills the lists the controller's getters return; the kept copies are only
        // read, so the same columns can be restored again later.
        controller.getIncludedOverviewCellList().clear();
        controller.getIncludedOverviewCellList().addAll(savedIncluded);
        controller.getExcludedOverviewCellList().clear();
        controller.getExcludedOverviewCellList().addAll(savedExcluded);
    }


    /**
     * The sheet switches from here to `setOutputRefLink` are the 14 counted by
     * `getProcessSheetCount`; each defaults to true.
     */
    public boolean outputDTS() {
        return outputDTS;
    }

    /**
     * A change here affects `getProcessSheetCount` and the next `saveProperties` immediately,
     * since both read the field directly.
     */
    public void setOutputDTS(boolean outputDTS) {
        this.outputDTS = outputDTS;
    }

    public boolean outputOverview() {
        return outputOverview;
    }

    public void setOutputOverview(boolean outputOverview) {
        this.outputOverview = outputOverview;
    }

    public boolean outputConcepts() {
        return outputConcepts;
    }

    public void setOutputConcepts(boolean outputConcepts) {
        this.outputConcepts = outputConcepts;
    }

    public boolean outputParts() {
        return outputParts;
    }

    public void setOutputParts(boolean outputParts) {
        this.outputParts = outputParts;
    }

    public boolean outputOtherElments() {
        return outputOtherElments;
    }

    public void setOutputOtherElments(boolean outputOtherElments) {
        this.outputOtherElments = outputOtherElments;
    }

    public boolean outputOtherGlobals() {
        return outputOtherGlobals;
    }

    public void setOutputOtherGlobals(boolean outputOtherGlobals) {
        this.outputOtherGlobals = outputOtherGlobals;
    }

    public boolean outputLinkSummary() {
        return outputLinkSummary;
    }

    public void setOutputLinkSummary(boolean outputLinkSummary) {
        this.outputLinkSummary = outputLinkSummary;
    }

    public boolean outputArcroleType() {
        return outputArcroleType;
    }

    public void setOutputArcroleType(boolean outputArcroleType) {
        this.outputArcroleType = outputArcroleType;
    }

    public boolean outputRoleType() {
        return outputRoleType;
    }

    public void setOutputRoleType(boolean outputRoleType) {
        this.outputRoleType = outputRoleType;
    }

    /**
     * The definition, presentation, calculation, label and reference link switches each pair with
     * a one-sheet switch further down.
     */
    public boolean outputDefLink() {
        return outputDefLink;
    }

    public void setOutputDefLink(boolean outputDefLink) {
        this.outputDefLink = outputDefLink;
    }

    public boolean outputPreLink() {
        return outputPreLink;
    }

    public void setOutputPreLink(boolean outputPreLink) {
        this.outputPreLink = outputPreLink;
    }

    public boolean outputCalLink() {
        return outputCalLink;
    }

    public void setOutputCalLink(boolean outputCalLink) {
        this.outputCalLink = outputCalLink;
    }

    public boolean outputLabLink() {
        return outputLabLink;
    }

    public void setOutputLabLink(boolean outputLabLink) {
        this.outputLabLink = outputLabLink;
    }

    public boolean outputRefLink() {
        return outputRefLink;
    }

    public void setOutputRefLink(boolean outputRefLink) {
        this.outputRefLink = outputRefLink;
    }

    /**
     * The one-sheet switches default to false and do not add to `getProcessSheetCount`; they only
     * say how a link's roles are laid out once its sheet is written.
     */
    public boolean oneSheetDefLink() {
        return oneSheetDefLink;
    }

    public void setOneSheetDefLink(boolean oneSheetDefLink) {
        this.oneSheetDefLink = oneSheetDefLink;
    }

    public boolean oneSheetPreLink() {
        return oneSheetPreLink;
    }

    public void setOneSheetPreLink(boolean oneSheetPreLink) {
        this.oneSheetPreLink = oneSheetPreLink;
    }

    public boolean oneSheetCalLink() {
        return oneSheetCalLink;
    }

    public void setOneSheetCalLink(boolean oneSheetCalLink) {
        this.oneSheetCalLink = oneSheetCalLink;
    }

    public boolean oneSheetLabLink() {
        return oneSheetLabLink;
    }

    public void setOneSheetLabLink(boolean oneSheetLabLink) {
        this.oneSheetLabLink = oneSheetLabLink;
    }

    public boolean oneSheetRefLink() {
        return oneSheetRefLink;
    }

    public void setOneSheetRefLink(boolean oneSheetRefLink) {
        this.oneSheetRefLink = oneSheetRefLink;
    }

    /**
     * When false (the default), language codes that differ only in letter case are treated as one
     * language.
     */
    public boolean isLanguageCodeCaseSensitive() {
        return languageCodeCaseSensitive;
    }

    public void setLanguageCodeCaseSensitive(boolean languageCodeCaseSensitive) {
        this.languageCodeCaseSensitive = languageCodeCaseSensitive;
    }

    /**
     * The three element-name switches default to false; when true the element name is written once
     * for a run of repeated rows rather than on every row.
     */
    public boolean optimizeElementNameOutputInOverview() {
        return optimizeElementNameOutputInOverview;
    }

    public void setOptimizeElementNameOutputInOverview(boolean optimizeElementNameOutputInOverview) {
        this.optimizeElementNameOutputInOverview = optimizeElementNameOutputInOverview;
    }

    public boolean optimizeElementNameOutputInLabelLink() {
        return optimizeElementNameOutputInLabelLink;
    }

    public void setOptimizeElementNameOutputInLabelLink(boolean optimizeElementNameOutputInLabelLink) {
        this.optimizeElementNameOutputInLabelLink = optimizeElementNameOutputInLabelLink;
    }

    public boolean optimizeElementNameOutputInReferenceLink() {
        return optimizeElementNameOutputInReferenceLink;
    }

    public void setOptimizeElementNameOutputInReferenceLink(boolean optimizeElementNameOutputInReferenceLink) {
        this.optimizeElementNameOutputInReferenceLink = optimizeElementNameOutputInReferenceLink;
    }

    /**
     * When true, overview labels are also taken from the imported base schemas; defaults to false.
     */
    public boolean outputLabelOnBaseSchemaForOverview() {
        return outputLabelOnBaseSchemaForOverview;
    }

    public void setOutputLabelOnBaseSchemaForOverview(boolean outputLabelOnBaseSchemaForOverview) {
        this.outputLabelOnBaseSchemaForOverview = outputLabelOnBaseSchemaForOverview;
    }

    /**
     * When true, the relationship sheets also show the extended link role; defaults to false.
     */
    public boolean outputExtendedLinkRoleInRelationLink() {
        return outputExtendedLinkRoleInRelationLink;
    }

    public void setOutputExtendedLinkRoleInRelationLink(boolean outputExtendedLinkRoleInRelationLink) {
        this.outputExtendedLinkRoleInRelationLink = outputExtendedLinkRoleInRelationLink;
    }

    /**
     * When true, system ids are written relative to the output; defaults to false.
     */
    public boolean outputRelativeSystemId() {
        return outputRelativeSystemId;
    }

    /**
     * Saved and loaded under the key "outputRelativeSystemId", like the other switches.
     */
    public void setoutputRelativeSystemId(boolean outputRelativeSystemId) {
        this.outputRelativeSystemId = outputRelativeSystemId;
    }

    /**
     * Replaces the current controller only; unlike `updateOverviewInfo` it leaves the kept column
     * lists as they were, so `updateOverviewSettingDefault` still restores the earlier columns.
     */
    public void setOverviewSetting(OverviewReportColumnListController overviewSetting) {
        this.overviewSetting = overviewSetting;
    }
}
