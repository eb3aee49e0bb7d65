/*
 * Describes the comparison of one pair of element declarations, one from each compared document.
 * It gives access to both declarations and to one flag for each declaration property that tells
 * whether it differs. It also gives nested results for documentation, the inline simple type, the
 * content type and user attributes, on top of the particle and anchor views it extends.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ElementDeclDiffInfo extends ParticleDiffInfo, AnchorDiffInfo {
    ElementDecl getFirstElementDecl();

    ElementDecl getSecondElementDecl();

    boolean isNameModified();

    boolean isIdModified();

    boolean isTypeModified();

    boolean isSubstitutionGroupModified();

    boolean isAbstractModified();

    boolean isBalanceModified();

    boolean isNillableModified();

    boolean isPeriodTypeModified();

    boolean isBlockModified();

    boolean isDefaultModified();

    boolean isFinalModified();

    boolean isFixedModified();

    boolean isFormModified();

    DiffInfoList getDocumentationDiffInfoList();

    SimpleTypeDiffInfo getSimpleTypeDiffInfo();

    ContentTypeDiffInfo getContentTypeDiffInfo();

    DiffInfoList getUserAttrDiffInfoList();
}
