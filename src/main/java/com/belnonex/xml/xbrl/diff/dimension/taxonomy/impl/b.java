package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

/**
 * DimensionalTaxonomyDiffInfoImpl の XLinkRolePair がハッシュ値の基にするクラス(b.class)。
 */
class b {
}
