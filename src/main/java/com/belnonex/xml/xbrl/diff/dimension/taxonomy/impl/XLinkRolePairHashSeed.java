package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

/**
 * DimensionalTaxonomyDiffInfoImpl の XLinkRolePair がハッシュ値の基にするクラス(XLinkRolePairHashSeed.class)。
 */
class XLinkRolePairHashSeed {
}
