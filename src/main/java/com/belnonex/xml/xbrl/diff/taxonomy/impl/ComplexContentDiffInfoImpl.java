/*
 * Final content-type comparison for complexContent that adds no behaviour: it passes the
 * taxonomy-set root, the parent diff, both content types, the inner information and the options
 * straight to ContentTypeDiffInfoImpl.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * 複合内容 (complexContent)の差分情報。
 */
public final class ComplexContentDiffInfoImpl extends ContentTypeDiffInfoImpl {

    public ComplexContentDiffInfoImpl(TaxonomySetDiffInfo o,
            DiffInfo parentDiffInfo, ContentType contentType,
            ContentType contentType2, InnerInformation inInfo, DiffOption option) {
        super(o, parentDiffInfo, contentType, contentType2, inInfo, option);
    }
}
