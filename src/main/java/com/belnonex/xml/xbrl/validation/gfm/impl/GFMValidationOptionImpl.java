/*
 * Concrete option set that takes the full GFM section list from GFMValidationKeywordsImpl and
 * starts with only the automatic and partial sections selected. cloneThis builds a copy through
 * the public setters.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

//
// GFMValidationOptionInternal の実装
//
public class GFMValidationOptionImpl extends GFMValidationOptionInternal {

    public GFMValidationOptionImpl() {
        // A new option therefore targets only AUTO and SEMI_AUTO sections until the caller changes
        // them.
        resetTargetSections();
    }

    // Validation対象セクションをリセットします。
    //   自動または半自動のセクションのみを初期のターゲットセクションとします。
    public void resetTargetSections() {
        // Clearing first drops any sections the caller added earlier, including Manual ones.
        removeAllTargetSections();
        GFMValidationSectionInfo[] allGfmSections = getAllSections();
        for (int i = 0; i < allGfmSections.length; i++) {
            GFMValidationSectionInfo sectionInfo = allGfmSections[i];
            if (GFMValidationSectionInfo.AUTO.equals(sectionInfo.getApproach()) ||
                    GFMValidationSectionInfo.SEMI_AUTO.equals(sectionInfo.getApproach())) {
                addTargetSection(sectionInfo.getSection());
            }
        }
    }

    // 【GFM】で定義されている節の一覧を取得します。
    //  - 全てのセクションが対象
    public GFMValidationSectionInfo[] getAllSections() {
        return GFMValidationKeywordsImpl.getAllSections();
    }

    // 設定内容を複製したオプションを返します。
    public GFMValidationOptionInternal cloneThis() {
        GFMValidationOptionImpl newOption = new GFMValidationOptionImpl();

        newOption.setDefaultLanguage(getDefaultLanguage());
        newOption.setFilenamePattern(getFilenamePattern());
        newOption.setIdentifierPattern(getIdentifierPattern());
        newOption.setSchemePattern(getSchemePattern());
        newOption.setStandardTaxonomyManager(getStandardTaxonomyManager());
        newOption.setSubmittedDocumentRecognizer(getSubmittedDocumentRecognizer());
        newOption.setTextBlockValidator(getTextBlockValidator());

        // The new option already holds the default targets from its constructor, so they are
        // cleared before copying, leaving the clone's targets equal to the source's.
        newOption.removeAllTargetSections();
        newOption.addTargetSections(getTargetSections());

        return newOption;
    }

}
