/*
 * Supplies Japanese display names for the diff classes and the properties they compare, as a
 * ListResourceBundle whose _ja suffix lets ResourceBundle.getBundle return it for a Japanese
 * locale under the base name DiffNameResource. Keys for diff classes are built while the class
 * initializes. Each class is loaded by name and cached in its own static field, and getName then
 * cuts it down to its simple name without the DiffInfo suffix. The static block then copies every
 * key into KEYS, reporting duplicates, and in debug mode reports resolver class names that have no
 * key. containsKey answers from that set.
 */
package com.belnonex.xml.xbrl.diff.res;

import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.TargetResolverUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.Set;

/**
 * Japanese resource bundle for name of the difference class.
 */
public class DiffNameResource_ja extends ListResourceBundle {
    /**
     * Holds each key of contents once, for containsKey. It must stay declared with its initializer
     * above the static block. Static initializers run in textual order, so if it were moved below
     * the block it would still be null when the block calls contains, and class initialization
     * would fail. The raw Set holds Object keys; lookups with a String match because every key in
     * contents is a String.
     */
    private static final Set KEYS = new HashSet();
    /**
     * Key and display-text pairs. ListResourceBundle needs every key to be a String and neither
     * key nor value to be null. The rows before UnspecifiedLinkModel compute their key from a
     * class. Each cached field is still null while this initializer runs, so the load branch of
     * each ternary is taken, the field is set, and getName shortens the class: TupleDiffInfo gives
     * the key Tuple. Later rows use literal keys; the numbered LinkModel and Linkbase keys repeat,
     * in the same order, the texts of the named link and linkbase kinds above them.
     */
    static final Object[][] contents = {
        { getName(DiffNameResource_ja.anchorDiffInfoClass == null ? DiffNameResource_ja.anchorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo") : DiffNameResource_ja.anchorDiffInfoClass), "アンカー" },
        { getName(DiffNameResource_ja.arcDiffInfoClass == null ? DiffNameResource_ja.arcDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ArcDiffInfo") : DiffNameResource_ja.arcDiffInfoClass), "アーク" },
        { getName(DiffNameResource_ja.arcroleRefDiffInfoClass == null ? DiffNameResource_ja.arcroleRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo") : DiffNameResource_ja.arcroleRefDiffInfoClass), "arcroleRef要素" },
        { getName(DiffNameResource_ja.documentationDiffInfoClass == null ? DiffNameResource_ja.documentationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo") : DiffNameResource_ja.documentationDiffInfoClass), "ドキュメンテーション" },
        { getName(DiffNameResource_ja.dtsPartModelDiffInfoClass == null ? DiffNameResource_ja.dtsPartModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo") : DiffNameResource_ja.dtsPartModelDiffInfoClass), "文書参照" },
        { getName(DiffNameResource_ja.isolatedLinkInformationDiffInfoClass == null ? DiffNameResource_ja.isolatedLinkInformationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo") : DiffNameResource_ja.isolatedLinkInformationDiffInfoClass), "孤立リンク" },
        { getName(DiffNameResource_ja.linkModelDiffInfoClass == null ? DiffNameResource_ja.linkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo") : DiffNameResource_ja.linkModelDiffInfoClass), "リンク" },
        { getName(DiffNameResource_ja.locatorDiffInfoClass == null ? DiffNameResource_ja.locatorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo") : DiffNameResource_ja.locatorDiffInfoClass), "ロケータ" },
        { getName(DiffNameResource_ja.namespaceDeclarationDiffInfoClass == null ? DiffNameResource_ja.namespaceDeclarationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo") : DiffNameResource_ja.namespaceDeclarationDiffInfoClass), "名前空間宣言" },
        { getName(DiffNameResource_ja.relationLinkModelDiffInfoClass == null ? DiffNameResource_ja.relationLinkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo") : DiffNameResource_ja.relationLinkModelDiffInfoClass), "関係性リンク" },
        { getName(DiffNameResource_ja.resourceAnchorDiffInfoClass == null ? DiffNameResource_ja.resourceAnchorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo") : DiffNameResource_ja.resourceAnchorDiffInfoClass), "リソース" },
        { getName(DiffNameResource_ja.resourceDiffInfoClass == null ? DiffNameResource_ja.resourceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo") : DiffNameResource_ja.resourceDiffInfoClass), "リソース" },
        { getName(DiffNameResource_ja.resourceLinkModelDiffInfoClass == null ? DiffNameResource_ja.resourceLinkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo") : DiffNameResource_ja.resourceLinkModelDiffInfoClass), "リソースリンク" },
        { getName(DiffNameResource_ja.roleRefDiffInfoClass == null ? DiffNameResource_ja.roleRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo") : DiffNameResource_ja.roleRefDiffInfoClass), "roleRef要素" },
        { getName(DiffNameResource_ja.rootDiffInfoClass == null ? DiffNameResource_ja.rootDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.RootDiffInfo") : DiffNameResource_ja.rootDiffInfoClass), "ルート" },
        { getName(DiffNameResource_ja.simpleLinkPropsDiffInfoClass == null ? DiffNameResource_ja.simpleLinkPropsDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo") : DiffNameResource_ja.simpleLinkPropsDiffInfoClass), "スキーマ・リンクベース参照" },
        { getName(DiffNameResource_ja.titleDiffInfoClass == null ? DiffNameResource_ja.titleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.TitleDiffInfo") : DiffNameResource_ja.titleDiffInfoClass), "title要素" },
        { getName(DiffNameResource_ja.userAttrDiffInfoClass == null ? DiffNameResource_ja.userAttrDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo") : DiffNameResource_ja.userAttrDiffInfoClass), "ユーザ定義属性" },
        { getName(DiffNameResource_ja.xbrlDiffInfoClass == null ? DiffNameResource_ja.xbrlDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo") : DiffNameResource_ja.xbrlDiffInfoClass), "XBRLデータ" },
        { getName(DiffNameResource_ja.xbrlDocumentDiffInfoClass == null ? DiffNameResource_ja.xbrlDocumentDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo") : DiffNameResource_ja.xbrlDocumentDiffInfoClass), "XBRL文書" },
        { getName(DiffNameResource_ja.xbrlRootDiffInfoClass == null ? DiffNameResource_ja.xbrlRootDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo") : DiffNameResource_ja.xbrlRootDiffInfoClass), "XBRLルート" },
        { getName(DiffNameResource_ja.xLinkDeclDiffInfoClass == null ? DiffNameResource_ja.xLinkDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo") : DiffNameResource_ja.xLinkDeclDiffInfoClass), "拡張リンク宣言" },
        { getName(DiffNameResource_ja.contextDiffInfoClass == null ? DiffNameResource_ja.contextDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo") : DiffNameResource_ja.contextDiffInfoClass), "コンテキスト" },
        { getName(DiffNameResource_ja.contextEntityDiffInfoClass == null ? DiffNameResource_ja.contextEntityDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo") : DiffNameResource_ja.contextEntityDiffInfoClass), "エンティティ" },
        { getName(DiffNameResource_ja.footnoteDiffInfoClass == null ? DiffNameResource_ja.footnoteDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo") : DiffNameResource_ja.footnoteDiffInfoClass), "脚注" },
        { getName(DiffNameResource_ja.identifierDiffInfoClass == null ? DiffNameResource_ja.identifierDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo") : DiffNameResource_ja.identifierDiffInfoClass), "identifier要素" },
        { getName(DiffNameResource_ja.instanceDiffInfoClass == null ? DiffNameResource_ja.instanceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo") : DiffNameResource_ja.instanceDiffInfoClass), "インスタンス" },
        { getName(DiffNameResource_ja.instanceElementDiffInfoClass == null ? DiffNameResource_ja.instanceElementDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo") : DiffNameResource_ja.instanceElementDiffInfoClass), "インスタンス要素" },
        { getName(DiffNameResource_ja.itemDiffInfoClass == null ? DiffNameResource_ja.itemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo") : DiffNameResource_ja.itemDiffInfoClass), "項目" },
        { getName(DiffNameResource_ja.measureDiffInfoClass == null ? DiffNameResource_ja.measureDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo") : DiffNameResource_ja.measureDiffInfoClass), "計量" },
        { getName(DiffNameResource_ja.nonNumericItemDiffInfoClass == null ? DiffNameResource_ja.nonNumericItemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo") : DiffNameResource_ja.nonNumericItemDiffInfoClass), "非数値項目" },
        { getName(DiffNameResource_ja.numericItemDiffInfoClass == null ? DiffNameResource_ja.numericItemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo") : DiffNameResource_ja.numericItemDiffInfoClass), "数値項目" },
        { getName(DiffNameResource_ja.numericValueDiffInfoClass == null ? DiffNameResource_ja.numericValueDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo") : DiffNameResource_ja.numericValueDiffInfoClass), "数値" },
        { getName(DiffNameResource_ja.periodDiffInfoClass == null ? DiffNameResource_ja.periodDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo") : DiffNameResource_ja.periodDiffInfoClass), "時期" },
        { getName(DiffNameResource_ja.scenarioDiffInfoClass == null ? DiffNameResource_ja.scenarioDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo") : DiffNameResource_ja.scenarioDiffInfoClass), "シナリオ" },
        { getName(DiffNameResource_ja.segmentDiffInfoClass == null ? DiffNameResource_ja.segmentDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo") : DiffNameResource_ja.segmentDiffInfoClass), "セグメント" },
        { getName(DiffNameResource_ja.tupleDiffInfoClass == null ? DiffNameResource_ja.tupleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo") : DiffNameResource_ja.tupleDiffInfoClass), "タプル" },
        { getName(DiffNameResource_ja.unitDiffInfoClass == null ? DiffNameResource_ja.unitDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo") : DiffNameResource_ja.unitDiffInfoClass), "単位" },
        { getName(DiffNameResource_ja.userElementDiffInfoClass == null ? DiffNameResource_ja.userElementDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo") : DiffNameResource_ja.userElementDiffInfoClass), "ユーザ定義要素" },
        { getName(DiffNameResource_ja.anyAttrDiffInfoClass == null ? DiffNameResource_ja.anyAttrDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo") : DiffNameResource_ja.anyAttrDiffInfoClass), "任意属性" },
        { getName(DiffNameResource_ja.anyDiffInfoClass == null ? DiffNameResource_ja.anyDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo") : DiffNameResource_ja.anyDiffInfoClass), "任意要素" },
        { getName(DiffNameResource_ja.arcroleTypeDiffInfoClass == null ? DiffNameResource_ja.arcroleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo") : DiffNameResource_ja.arcroleTypeDiffInfoClass), "arcroleType要素" },
        { getName(DiffNameResource_ja.attrDeclDiffInfoClass == null ? DiffNameResource_ja.attrDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo") : DiffNameResource_ja.attrDeclDiffInfoClass), "属性宣言" },
        { getName(DiffNameResource_ja.attrGroupDeclDiffInfoClass == null ? DiffNameResource_ja.attrGroupDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo") : DiffNameResource_ja.attrGroupDeclDiffInfoClass), "属性グループ" },
        { getName(DiffNameResource_ja.attrGroupRefDiffInfoClass == null ? DiffNameResource_ja.attrGroupRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo") : DiffNameResource_ja.attrGroupRefDiffInfoClass), "属性グループ参照" },
        { getName(DiffNameResource_ja.contentTypeDiffInfoClass == null ? DiffNameResource_ja.contentTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo") : DiffNameResource_ja.contentTypeDiffInfoClass), "派生複合型定義" },
        { getName(DiffNameResource_ja.derivedTypeDiffInfoClass == null ? DiffNameResource_ja.derivedTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo") : DiffNameResource_ja.derivedTypeDiffInfoClass), "型定義" },
        { getName(DiffNameResource_ja.elementDeclDiffInfoClass == null ? DiffNameResource_ja.elementDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo") : DiffNameResource_ja.elementDeclDiffInfoClass), "要素宣言" },
        { getName(DiffNameResource_ja.elementRefDiffInfoClass == null ? DiffNameResource_ja.elementRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo") : DiffNameResource_ja.elementRefDiffInfoClass), "要素参照" },
        { getName(DiffNameResource_ja.facetDiffInfoClass == null ? DiffNameResource_ja.facetDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo") : DiffNameResource_ja.facetDiffInfoClass), "ファセット" },
        { getName(DiffNameResource_ja.groupDeclDiffInfoClass == null ? DiffNameResource_ja.groupDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo") : DiffNameResource_ja.groupDeclDiffInfoClass), "グループ" },
        { getName(DiffNameResource_ja.groupRefDiffInfoClass == null ? DiffNameResource_ja.groupRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo") : DiffNameResource_ja.groupRefDiffInfoClass), "グループ参照" },
        { getName(DiffNameResource_ja.labelDiffInfoClass == null ? DiffNameResource_ja.labelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo") : DiffNameResource_ja.labelDiffInfoClass), "ラベル" },
        { getName(DiffNameResource_ja.linkbaseDiffInfoClass == null ? DiffNameResource_ja.linkbaseDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo") : DiffNameResource_ja.linkbaseDiffInfoClass), "リンクベース" },
        { getName(DiffNameResource_ja.modelGroupDiffInfoClass == null ? DiffNameResource_ja.modelGroupDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo") : DiffNameResource_ja.modelGroupDiffInfoClass), "モデルグループ" },
        { getName(DiffNameResource_ja.partDiffInfoClass == null ? DiffNameResource_ja.partDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo") : DiffNameResource_ja.partDiffInfoClass), "part要素" },
        { getName(DiffNameResource_ja.particleDiffInfoClass == null ? DiffNameResource_ja.particleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo") : DiffNameResource_ja.particleDiffInfoClass), "内容素子" },
        { getName(DiffNameResource_ja.referenceDiffInfoClass == null ? DiffNameResource_ja.referenceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo") : DiffNameResource_ja.referenceDiffInfoClass), "リファレンス" },
        { getName(DiffNameResource_ja.roleTypeDiffInfoClass == null ? DiffNameResource_ja.roleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo") : DiffNameResource_ja.roleTypeDiffInfoClass), "roleType要素" },
        { getName(DiffNameResource_ja.simpleTypeDiffInfoClass == null ? DiffNameResource_ja.simpleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo") : DiffNameResource_ja.simpleTypeDiffInfoClass), "単純型定義" },
        { getName(DiffNameResource_ja.taxonomySetDiffInfoClass == null ? DiffNameResource_ja.taxonomySetDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo") : DiffNameResource_ja.taxonomySetDiffInfoClass), "タクソノミーセット" },
        { getName(DiffNameResource_ja.usedOnDiffInfoClass == null ? DiffNameResource_ja.usedOnDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo") : DiffNameResource_ja.usedOnDiffInfoClass), "usedOn要素" },
        { getName(DiffNameResource_ja.xmlSchemaDiffInfoClass == null ? DiffNameResource_ja.xmlSchemaDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo") : DiffNameResource_ja.xmlSchemaDiffInfoClass), "スキーマ" },
        { getName(DiffNameResource_ja.xsDocumentationDiffInfoClass == null ? DiffNameResource_ja.xsDocumentationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo") : DiffNameResource_ja.xsDocumentationDiffInfoClass), "ドキュメンテーション" },
        { getName(DiffNameResource_ja.dimensionDiffInfoClass == null ? DiffNameResource_ja.dimensionDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo") : DiffNameResource_ja.dimensionDiffInfoClass), "Dimension" },
        { getName(DiffNameResource_ja.dimensionRootDiffInfoClass == null ? DiffNameResource_ja.dimensionRootDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo") : DiffNameResource_ja.dimensionRootDiffInfoClass), "Dimensionルート" },
        { getName(DiffNameResource_ja.dimensionalInstanceDiffInfoClass == null ? DiffNameResource_ja.dimensionalInstanceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo") : DiffNameResource_ja.dimensionalInstanceDiffInfoClass), "Dimensionインスタンス" },
        { getName(DiffNameResource_ja.dimensionalTaxonomyDiffInfoClass == null ? DiffNameResource_ja.dimensionalTaxonomyDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo") : DiffNameResource_ja.dimensionalTaxonomyDiffInfoClass), "Dimensionタクソノミー" },
        { getName(DiffNameResource_ja.dimensionDefaultRelationshipDiffInfoClass == null ? DiffNameResource_ja.dimensionDefaultRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo") : DiffNameResource_ja.dimensionDefaultRelationshipDiffInfoClass), "dimension-defaultの関係" },
        { getName(DiffNameResource_ja.dimensionDomainRelationshipDiffInfoClass == null ? DiffNameResource_ja.dimensionDomainRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo") : DiffNameResource_ja.dimensionDomainRelationshipDiffInfoClass), "dimension-domainの関係" },
        { getName(DiffNameResource_ja.dimensionRelationshipDiffInfoClass == null ? DiffNameResource_ja.dimensionRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo") : DiffNameResource_ja.dimensionRelationshipDiffInfoClass), "dimensionの関係性リンク" },
        { getName(DiffNameResource_ja.dimensionXLinkRoleDiffInfoClass == null ? DiffNameResource_ja.dimensionXLinkRoleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo") : DiffNameResource_ja.dimensionXLinkRoleDiffInfoClass), "拡張リンクロール" },
        { getName(DiffNameResource_ja.domainMemberRelationshipDiffInfoClass == null ? DiffNameResource_ja.domainMemberRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo") : DiffNameResource_ja.domainMemberRelationshipDiffInfoClass), "domain-memberの関係" },
        { getName(DiffNameResource_ja.hasHypercubeRelationshipDiffInfoClass == null ? DiffNameResource_ja.hasHypercubeRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo") : DiffNameResource_ja.hasHypercubeRelationshipDiffInfoClass), "has-hypercubeの関係" },
        { getName(DiffNameResource_ja.hypercubeDimensionRelationshipDiffInfoClass == null ? DiffNameResource_ja.hypercubeDimensionRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo") : DiffNameResource_ja.hypercubeDimensionRelationshipDiffInfoClass), "hypercube-dimensionの関係" },
        { getName(DiffNameResource_ja.stringDiffInfoClass == null ? DiffNameResource_ja.stringDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.text.StringDiffInfo") : DiffNameResource_ja.stringDiffInfoClass), "文字列" },
        { getName(DiffNameResource_ja.characterRangeDiffInfoClass == null ? DiffNameResource_ja.characterRangeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo") : DiffNameResource_ja.characterRangeDiffInfoClass), "文字" },
        { getName(DiffNameResource_ja.unresolvedAnchorDiffInfoClass == null ? DiffNameResource_ja.unresolvedAnchorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo") : DiffNameResource_ja.unresolvedAnchorDiffInfoClass), "未解決のリンク先" },
        { getName(DiffNameResource_ja.userNodeDiffInfoClass == null ? DiffNameResource_ja.userNodeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo") : DiffNameResource_ja.userNodeDiffInfoClass), "ユーザ定義ノード" },
        { getName(DiffNameResource_ja.userResourceDiffInfoClass == null ? DiffNameResource_ja.userResourceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo") : DiffNameResource_ja.userResourceDiffInfoClass), "ユーザ定義リソース" },
        { "UnspecifiedLinkModel", "ユーザ定義リンク" },
        { "PresentationLinkModel", "プレゼンテーションリンク" },
        { "CalculationLinkModel", "計算リンク" },
        { "DefinitionLinkModel", "定義リンク" },
        { "LabelLinkModel", "ラベルリンク" },
        { "ReferenceLinkModel", "リファレンスリンク" },
        { "FootnoteLinkModel", "脚注リンク" },
        { "FootnoteRelationLinkModel", "脚注リンク" },
        { "UserRelationLinkModel", "ユーザ定義リンク" },
        { "UserResourceLinkModel", "ユーザ定義リンク" },
        { "SimpleContent", "単純内容" },
        { "ComplexContent", "複合内容" },
        { "UnspecifiedLinkbase", "ユーザ定義リンクベース" },
        { "PresentationLinkbase", "プレゼンテーションリンクベース" },
        { "CalculationLinkbase", "計算リンクベース" },
        { "DefinitionLinkbase", "定義リンクベース" },
        { "LabelLinkbase", "ラベルリンクベース" },
        { "ReferenceLinkbase", "リファレンスリンクベース" },
        { ".Arcrole",                      "arcrole属性" },
        { ".Actuate",                      "actuate属性" },
        { ".Show",                         "show属性" },
        { ".Title",                        "title属性" },
        { ".Use",                          "use属性" },
        { ".Priority",                     "priority属性" },
        { ".Order",                        "order属性" },
        { ".PreferredLabel",               "preferredLabel属性" },
        { ".Weight",                       "weight属性" },
        { ".Language",                     "xml:lang属性" },
        { ".Value",                        "値" },
        { ".SrcLocator",                   "リンク元ロケータ" }, 
        { ".DestLocator",                  "リンク先ロケータ" },
        { ".SystemId",                     "システム識別子" },
        { ".Position",                     "位置 (直前の兄弟)" },
        { ".Id",                           "id属性" },
        { ".Prefix",                       "接頭辞" },
        { ".NamespaceURI",                 "名前空間URI" },
        { ".Role",                         "role属性" },
        { ".Label",                        "label属性" },
        { ".FragmentIdentifier",           "フラグメント識別子" },
        { "Title.Name",                    "名前" },
        { "UserAttr.Name",                 "名前" },
        { ".SchemaLocation",               "xsi:schemaLocation属性" },
        { ".BaseURI",                      "xml:base属性" },
        { ".ReferencedRoleTypes",          "roleRef要素" },
        { ".ReferencedArcroleTypes",       "arcroleRef要素" },
        { ".Href",                         "xlink:href属性" },
        { ".Entity",                       "エンティティ" },
        { ".Scheme",                       "scheme属性" },
        { "Instance.Child",                "ファクト" },
        { ".Child",                        "子" },
        { ".SpecifiedValue",               "値" },
        { ".Context",                      "コンテキスト" },
        { ".ContextRef",                   "contextRef属性" },
        { ".Unit",                         "単位" },
        { ".Denominator",                  "分母" },
        { ".Numerator",                    "分子" },
        { ".UnitRef",                      "unitRef属性" },
        { ".CalculatedValue",              "計算値" },
        { ".Decimals",                     "decimals属性" },
        { ".Precision",                    "precision属性" },
        { ".Date",                         "日付" },
        { ".EndDate",                      "終了日" },
        { ".StartDate",                    "開始日" },
        { "Period.PeriodType",             "期間種別" },
        { ".UnitType",                     "単位種別" },
        { ".DenominatorMeasure",           "分母の計量" },
        { ".NumeratorMeasure",             "分子の計量" },
        { "UserElement.Name",              "名前" },
        { ".Nil",                          "xsi:nil属性" },
        { ".LinkModel(0)",                 "ユーザ定義リンク" },
        { ".LinkModel(1)",                 "プレゼンテーションリンク" },
        { ".LinkModel(2)",                 "計算リンク" },
        { ".LinkModel(3)",                 "定義リンク" },
        { ".LinkModel(4)",                 "ラベルリンク" },
        { ".LinkModel(5)",                 "リファレンスリンク" },
        { ".LinkModel(6)",                 "脚注リンク" },
        { ".Namespace",                    "namespace属性" },
        { ".ProcessContents",              "processContents属性" },
        { ".ArcroleType",                  "arcroleType要素" },
        { ".ArcroleURI",                   "arcroleURI属性" },
        { ".CyclesAllowed",                "cyclesAllowed属性" },
        { ".Definition",                   "定義" },
        { ".Default",                      "default属性" },
        { ".Fixed",                        "fixed属性" },
        { ".Form",                         "form属性" },
        { ".Name",                         "name属性" },
        { ".Ref",                          "ref属性" },
        { ".Type",                         "type属性" },
        { ".AttrGroupDecl",                "属性グループ" },
        { ".Extension",                    "拡張" },
        { "ContentType.ContentType",       "型種別" },
        { ".Base",                         "base属性" },
        { ".SubstitutionGroup",            "代替グループ" },
        { ".Abstract",                     "abstract属性" },
        { ".Balance",                      "balance属性" },
        { ".Nillable",                     "nillable属性" },
        { ".PeriodType",                   "periodType属性" },
        { ".Block",                        "block属性" },
        { ".Final",                        "final属性" },
        { ".ElementDecl",                  "要素宣言" },
        { "Facet.Name",                    "種別" },
        { ".GroupDecl",                    "グループ" },
        { "ModelGroup.Name",               "種別" },
        { "Part.Name",                     "名前" },
        { ".MinOccurs",                    "minOccurs属性" },
        { ".MaxOccurs",                    "maxOccurs属性" },
        { ".ParticleType",                 "内容素子種別" },
        { ".RoleType",                     "roleType要素" },
        { ".RoleURI",                      "roleURI属性" },
        { ".TargetNamespace",              "対象名前空間名" },
        { ".AttributeFormDefault",         "attributeFormDefault属性" },
        { ".ElementFormDefault",           "elementFormDefault属性" },
        { ".BlockDefault",                 "blockDefault属性" },
        { ".FinalDefault",                 "finalDefault属性" },
        { ".Version",                      "version属性" },
        { ".Source",                       "source属性" },
        { ".DocumentationElements",        "ドキュメンテーション" },
        { "ResourceAnchor.Name",           "名前" },
        { ".Linkbase(0)",                  "ユーザ定義リンクベース" },
        { ".Linkbase(1)",                  "プレゼンテーションリンクベース" },
        { ".Linkbase(2)",                  "計算リンクベース" },
        { ".Linkbase(3)",                  "定義リンクベース" },
        { ".Linkbase(4)",                  "ラベルリンクベース" },
        { ".Linkbase(5)",                  "リファレンスリンクベース" },
        { "UserNode.Attributes",           "属性" },
        { ".Node",                         "ノード" },
        { ".ParentSystemId",               "親文書システム識別子" },
        { ".ChildSystemId",                "子文書システム識別子" },
        { ".ParentLinkName",               "親リンク" },
        { ".ChildLinkName",                "子リンク" },
        { ".LinkName",                     "リンク" },
        { ".XLinkRole",                    "拡張リンクロール" },
        { ".SrcLocatorRole",               "リンク元ロケータのrole属性" },
        { ".DestLocatorRole",              "リンク先ロケータのrole属性" },
        { "ResourceLinkModel.DestLocatorRole","リソースのrole属性" },
        { ".LocatorRole",                  "ロケータのrole属性" },
        { ".Titles", "タイトル要素" },
        { ".Anchor",                       "アンカー" },
        { ".Identifier",                   "識別子" },
        { ".DocumentationElementsAsString", "ドキュメンテーション" },
        { ".Resource",                     "リソース" },
        { ".NamespaceDeclaration",         "名前空間宣言" },
        { ".PrimaryItem",                  "プライマリ項目" },
        { ".Hypercube",                    "ハイパーキューブ" },
        { ".DimensionItem",                "ディメンジョン項目" },
        { ".Domain",                       "ドメイン" },
        { ".Member",                       "メンバー" },
        { ".DomainMember",                 "ドメインメンバー" },
        { ".TargetRole",                   "targetRole属性" },
        { ".UserAttrList",                 "ユーザ定義属性" },
        { "HypercubeDimensionRelationshipEx.Type", "ディメンジョン項目の種別" },
        { ".DefaultDomainMemberDecl",      "デフォルトのドメインメンバー" },
        { ".DomainElementDecl",            "typedDomainRef属性" },
        { ".TypedDomainRef",               "typedDomainRef属性" },
        { ".ContextElementType",           "contextElement属性の種別" },
        { "HasHypercubeRelationshipEx.Type", "Hypercubeとの関連の種別" },
        { ".Closed",                       "closed属性" },
        { ".Usable",                       "usable属性" },
        { "DimensionItemType.String",      "値" },
        { "ContextElementType.String",     "値" },
        { "HasHypercubeRelationshipType.String", "値" },
        { ".ParentAnchor",                 "親アンカー" },
        { ".ChildAnchor",                  "子アンカー" },
    };

    /**
     * Returns the key-value pair list.
     *
     * @return      key-value pair list.
     */
    protected Object[][] getContents() {
        // ListResourceBundle calls this to build its lookup. The shared static array itself is
        // returned, so a row changed through this reference would no longer match what KEYS
        // recorded during class initialization.
        return contents;
    }

    /**
     * Reduces a class to its simple name without the "DiffInfo" suffix, which is the key form used
     * in the first block of contents. For example,
     * "com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo" becomes "AnchorDiffInfo" and then
     * "Anchor". The class must not be null; classForName never supplies null because it either
     * returns a class or throws.
     */
    private static String getName(Class cls) {
        // Class.getName includes the package, so the simple name begins after the last dot.
        String name = cls.getName();
        int index = name.lastIndexOf('.');
        // A class in the unnamed package has no dot: lastIndexOf gives -1 and the whole name is
        // kept. A nested class keeps its outer name joined by '$', because only the dot is cut.
        if (index >= 0) {
            name = name.substring(index + 1);
        }
        // Worked example: StringDiffInfo has 14 characters and the suffix has 8, so substring(0,
        // 6) leaves String. A name without the suffix is returned unchanged and becomes the key as
        // it is.
        if (name.endsWith("DiffInfo")) {
            name = name.substring(0, name.length() - "DiffInfo".length());
        }
        return name;
    }

    /**
     * Checks whether the bundle contains the key.
     *
     * @param       key     key.
     * @return      true if the bundle contains the key, otherwise false.
     */
    public static final boolean containsKey(String key) {
        // Answers from KEYS, which the static block filled once from contents. It therefore sees
        // only the keys of this class, not those of any parent bundle, and it never reads a
        // display text. A null query simply returns false, since no key in contents is null.
        return KEYS.contains(key);
    }

    static {
        // Runs after KEYS and contents are set, because both are declared above this block; rows
        // are visited in array order.
        int length = contents.length;
        for (int i = 0; i < length; ++i) {
            // Column 0 of each row is the key; the display text in column 1 is not checked, and
            // values may repeat freely.
            Object key = contents[i][0];
            // A key already present is reported. Once reportError returns, the loop carries on,
            // and the duplicate row remains in contents. For example, a new literal row keyed
            // Resource would collide with the key produced for ResourceDiffInfo.
            if (KEYS.contains(key)) {
                DiffUtils.reportError("Duplicate key for DiffNameResource_ja: " + key);
            }
            // Adding after the test means each row is compared only with earlier rows, so a key
            // occurring three times yields two reports, and add leaves the set unchanged for the
            // repeats.
            KEYS.add(key);
        }
        // The completeness check runs only when DiffConstants.DEBUG is true, and like the rest of
        // this block it runs once, while the class initializes.
        if (DiffConstants.DEBUG) {
            // Each resolver name is compared with the keys exactly as they stand. It matches only
            // if it has the same form as a key here, such as Anchor for AnchorDiffInfo; a fully
            // qualified class name would not match any key.
            for (Iterator iter = TargetResolverUtils.getAllClassNames(); iter.hasNext(); ) {
                // The raw Iterator is cast element by element, so a non-String element would throw
                // a ClassCastException and make class initialization fail.
                String className = (String) iter.next();
                // A missing key is handed to reportError instead of being thrown here, so the
                // bundle can still finish loading with that name absent.
                if (!containsKey(className)) {
                    DiffUtils.reportError("The key is not registered for DiffNameResource_ja: " + className);
                }
            }
        }
    }

    /**
     * Loads a class by name for the class-based rows of contents. The checked
     * ClassNotFoundException becomes NoClassDefFoundError because a static field initializer
     * cannot throw a checked exception. Being an Error, it leaves class initialization unwrapped,
     * and the bundle cannot be used while any listed diff class is missing from the classpath.
     */
    static Class classForName(String name) {
        try {
            // Class.forName with one argument also initializes the loaded class, so each listed
            // diff class runs its own static initialization while this bundle initializes.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Only the message text of the ClassNotFoundException is carried into the new error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Cache fields for the classes named in contents, one per class-based row. They have no
     * initializer: static initializers run in textual order after contents, so an explicit null
     * assignment here would erase the Class stored during the contents initializer. Nothing in
     * this class reads them after initialization.
     */
    static Class anchorDiffInfoClass;
    static Class arcDiffInfoClass;
    static Class arcroleRefDiffInfoClass;
    /**
     * Its key Documentation differs from XSDocumentation, which comes from
     * xsDocumentationDiffInfoClass, although both rows give the same display text.
     */
    static Class documentationDiffInfoClass;
    static Class dtsPartModelDiffInfoClass;
    static Class isolatedLinkInformationDiffInfoClass;
    /**
     * Its key LinkModel has no leading dot, so it cannot collide with the property keys
     * .LinkModel(0) through .LinkModel(6).
     */
    static Class linkModelDiffInfoClass;
    static Class locatorDiffInfoClass;
    static Class namespaceDeclarationDiffInfoClass;
    static Class relationLinkModelDiffInfoClass;
    /**
     * This field and the next give the separate keys ResourceAnchor and Resource, which share one
     * display text; only keys have to be unique.
     */
    static Class resourceAnchorDiffInfoClass;
    static Class resourceDiffInfoClass;
    static Class resourceLinkModelDiffInfoClass;
    static Class roleRefDiffInfoClass;
    /**
     * Root, XBRLRoot and DimensionRoot stay three separate keys, because getName removes only the
     * package and the suffix, never a prefix.
     */
    static Class rootDiffInfoClass;
    static Class simpleLinkPropsDiffInfoClass;
    static Class titleDiffInfoClass;
    static Class userAttrDiffInfoClass;
    static Class xbrlDiffInfoClass;
    static Class xbrlDocumentDiffInfoClass;
    static Class xbrlRootDiffInfoClass;
    /**
     * getName turns XLinkDeclDiffInfo into XLinkDecl, keeping the capitals, and lookups must use
     * that exact case because keys are compared with String equality.
     */
    static Class xLinkDeclDiffInfoClass;
    /**
     * Fields from here through userElementDiffInfoClass load classes of the instance package.
     */
    static Class contextDiffInfoClass;
    static Class contextEntityDiffInfoClass;
    static Class footnoteDiffInfoClass;
    static Class identifierDiffInfoClass;
    static Class instanceDiffInfoClass;
    static Class instanceElementDiffInfoClass;
    /**
     * Item, NonNumericItem and NumericItem come out as three distinct keys, because the full
     * prefix before DiffInfo is kept.
     */
    static Class itemDiffInfoClass;
    static Class measureDiffInfoClass;
    static Class nonNumericItemDiffInfoClass;
    static Class numericItemDiffInfoClass;
    static Class numericValueDiffInfoClass;
    /**
     * Its key Period is distinct from the literal keys Period.PeriodType and .PeriodType, so all
     * three can sit in KEYS together.
     */
    static Class periodDiffInfoClass;
    static Class scenarioDiffInfoClass;
    static Class segmentDiffInfoClass;
    static Class tupleDiffInfoClass;
    static Class unitDiffInfoClass;
    static Class userElementDiffInfoClass;
    /**
     * Fields from here through xsDocumentationDiffInfoClass load classes of the taxonomy package.
     */
    static Class anyAttrDiffInfoClass;
    static Class anyDiffInfoClass;
    static Class arcroleTypeDiffInfoClass;
    static Class attrDeclDiffInfoClass;
    static Class attrGroupDeclDiffInfoClass;
    static Class attrGroupRefDiffInfoClass;
    /**
     * Its key ContentType differs from the literal key ContentType.ContentType further down, so
     * the duplicate check does not flag them.
     */
    static Class contentTypeDiffInfoClass;
    static Class derivedTypeDiffInfoClass;
    static Class elementDeclDiffInfoClass;
    static Class elementRefDiffInfoClass;
    static Class facetDiffInfoClass;
    static Class groupDeclDiffInfoClass;
    static Class groupRefDiffInfoClass;
    static Class labelDiffInfoClass;
    static Class linkbaseDiffInfoClass;
    static Class modelGroupDiffInfoClass;
    static Class partDiffInfoClass;
    static Class particleDiffInfoClass;
    static Class referenceDiffInfoClass;
    static Class roleTypeDiffInfoClass;
    static Class simpleTypeDiffInfoClass;
    static Class taxonomySetDiffInfoClass;
    static Class usedOnDiffInfoClass;
    static Class xmlSchemaDiffInfoClass;
    static Class xsDocumentationDiffInfoClass;
    /**
     * Fields from here through hypercubeDimensionRelationshipDiffInfoClass load classes from the
     * dimension.common, dimension.instance and dimension.taxonomy packages. getName drops the
     * package, so simple names from all three share one pool of keys and must not repeat.
     */
    static Class dimensionDiffInfoClass;
    static Class dimensionRootDiffInfoClass;
    static Class dimensionalInstanceDiffInfoClass;
    static Class dimensionalTaxonomyDiffInfoClass;
    static Class dimensionDefaultRelationshipDiffInfoClass;
    static Class dimensionDomainRelationshipDiffInfoClass;
    static Class dimensionRelationshipDiffInfoClass;
    static Class dimensionXLinkRoleDiffInfoClass;
    static Class domainMemberRelationshipDiffInfoClass;
    static Class hasHypercubeRelationshipDiffInfoClass;
    static Class hypercubeDimensionRelationshipDiffInfoClass;
    /**
     * This field and the next load the text package classes, which give the keys String and
     * CharacterRange.
     */
    static Class stringDiffInfoClass;
    static Class characterRangeDiffInfoClass;
    /**
     * The last three fields load classes of the user package. Their keys, such as UserNode, stay
     * distinct from the literal key UserNode.Attributes.
     */
    static Class unresolvedAnchorDiffInfoClass;
    static Class userNodeDiffInfoClass;
    /**
     * A new class-based row needs its own field declared here, without an initializer, and its own
     * ternary in contents; reusing an already assigned field would take the cached branch and
     * repeat that class's key.
     */
    static Class userResourceDiffInfoClass;
}
