/*
 * Adds to the public option type the two operations this package needs: listing every GFM section
 * and copying an option.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;

public abstract class GFMValidationOptionInternal extends GFMValidationOption {

    // 【GFM】で定義されている節の一覧を取得します。
    public abstract GFMValidationSectionInfo[] getAllSections();


    // 設定内容を複製したオプションを返します。
    public abstract GFMValidationOptionInternal cloneThis();
}
