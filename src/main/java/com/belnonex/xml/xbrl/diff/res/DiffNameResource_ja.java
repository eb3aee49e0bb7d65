package com.belnonex.xml.xbrl.diff.res;

import com.belnonex.xml.xbrl.diff.util.DiffUtils;

import java.util.HashSet;
import java.util.ListResourceBundle;
import java.util.Set;

/** Resources for diff names. */
public class DiffNameResource_ja extends ListResourceBundle {
    /**
     * Filled once by the static block from the keys of contents, and not changed afterwards by
     * this class. It must be initialized before that block runs, and static initializers run in
     * textual order, so it has to stay declared above the block. containsKey answers from this set
     * alone, so it covers only the keys listed in this bundle and never those of a parent bundle.
     */
    private static final Set registeredKeys = new HashSet();

    /** Key-message pairs. */
    static final Object[][] contents = {
        {shortLabel(AnchorDiffInfoClass = DiffNameResource_ja.AnchorDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo") : DiffNameResource_ja.AnchorDiffInfoClass), "アンカー"}, //$NON-NLS-1$
        {shortLabel(ArcDiffInfoClass = DiffNameResource_ja.ArcDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.ArcDiffInfo") : DiffNameResource_ja.ArcDiffInfoClass), "アーク"}, //$NON-NLS-1$
        {shortLabel(ArcroleRefDiffInfoClass = DiffNameResource_ja.ArcroleRefDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo") : DiffNameResource_ja.ArcroleRefDiffInfoClass), "arcroleRef要素"}, //$NON-NLS-1$
        {shortLabel(DocumentationDiffInfoClass = DiffNameResource_ja.DocumentationDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo") : DiffNameResource_ja.DocumentationDiffInfoClass), "ドキュメンテーション"}, //$NON-NLS-1$
        {shortLabel(DtsPartModelDiffInfoClass = DiffNameResource_ja.DtsPartModelDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo") : DiffNameResource_ja.DtsPartModelDiffInfoClass), "文書参照"}, //$NON-NLS-1$
        {shortLabel(LinkModelDiffInfoClass = DiffNameResource_ja.LinkModelDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo") : DiffNameResource_ja.LinkModelDiffInfoClass), "リンク"}, //$NON-NLS-1$
        {shortLabel(LocatorDiffInfoClass = DiffNameResource_ja.LocatorDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo") : DiffNameResource_ja.LocatorDiffInfoClass), "ロケータ"}, //$NON-NLS-1$
        {shortLabel(NamespaceDeclarationDiffInfoClass = DiffNameResource_ja.NamespaceDeclarationDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo") : DiffNameResource_ja.NamespaceDeclarationDiffInfoClass), "名前空間宣言"}, //$NON-NLS-1$
        {shortLabel(RelationLinkModelDiffInfoClass = DiffNameResource_ja.RelationLinkModelDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo") : DiffNameResource_ja.RelationLinkModelDiffInfoClass), "関係性リンク"}, //$NON-NLS-1$
        {shortLabel(ResourceDiffInfoClass = DiffNameResource_ja.ResourceDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo") : DiffNameResource_ja.ResourceDiffInfoClass), "リソース"}, //$NON-NLS-1$
        {shortLabel(ResourceLinkModelDiffInfoClass = DiffNameResource_ja.ResourceLinkModelDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo") : DiffNameResource_ja.ResourceLinkModelDiffInfoClass), "リソースリンク"}, //$NON-NLS-1$
        {shortLabel(RoleRefDiffInfoClass = DiffNameResource_ja.RoleRefDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo") : DiffNameResource_ja.RoleRefDiffInfoClass), "roleRef要素"}, //$NON-NLS-1$
        {shortLabel(RootDiffInfoClass = DiffNameResource_ja.RootDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.RootDiffInfo") : DiffNameResource_ja.RootDiffInfoClass), "ルート"}, //$NON-NLS-1$
        {shortLabel(SimpleLinkPropsDiffInfoClass = DiffNameResource_ja.SimpleLinkPropsDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo") : DiffNameResource_ja.SimpleLinkPropsDiffInfoClass), "スキーマ・リンクベース参照"}, //$NON-NLS-1$
        {shortLabel(TitleDiffInfoClass = DiffNameResource_ja.TitleDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.TitleDiffInfo") : DiffNameResource_ja.TitleDiffInfoClass), "title要素"}, //$NON-NLS-1$
        {shortLabel(UserAttrDiffInfoClass = DiffNameResource_ja.UserAttrDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo") : DiffNameResource_ja.UserAttrDiffInfoClass), "ユーザ定義属性"}, //$NON-NLS-1$
        {shortLabel(XbrlDiffInfoClass = DiffNameResource_ja.XbrlDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo") : DiffNameResource_ja.XbrlDiffInfoClass), "XBRLデータ"}, //$NON-NLS-1$
        {shortLabel(XbrlDocumentDiffInfoClass = DiffNameResource_ja.XbrlDocumentDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo") : DiffNameResource_ja.XbrlDocumentDiffInfoClass), "XBRL文書"}, //$NON-NLS-1$
        {shortLabel(XbrlRootDiffInfoClass = DiffNameResource_ja.XbrlRootDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo") : DiffNameResource_ja.XbrlRootDiffInfoClass), "XBRLルート"}, //$NON-NLS-1$
        {shortLabel(XLinkDeclDiffInfoClass = DiffNameResource_ja.XLinkDeclDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo") : DiffNameResource_ja.XLinkDeclDiffInfoClass), "拡張リンク宣言"}, //$NON-NLS-1$
        {shortLabel(ContextDiffInfoClass = DiffNameResource_ja.ContextDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo") : DiffNameResource_ja.ContextDiffInfoClass), "コンテキスト"}, //$NON-NLS-1$
        {shortLabel(ContextEntityDiffInfoClass = DiffNameResource_ja.ContextEntityDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo") : DiffNameResource_ja.ContextEntityDiffInfoClass), "エンティティ"}, //$NON-NLS-1$
        {shortLabel(FootnoteDiffInfoClass = DiffNameResource_ja.FootnoteDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo") : DiffNameResource_ja.FootnoteDiffInfoClass), "脚注"}, //$NON-NLS-1$
        {shortLabel(IdentifierDiffInfoClass = DiffNameResource_ja.IdentifierDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo") : DiffNameResource_ja.IdentifierDiffInfoClass), "identifier要素"}, //$NON-NLS-1$
        {shortLabel(InstanceDiffInfoClass = DiffNameResource_ja.InstanceDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo") : DiffNameResource_ja.InstanceDiffInfoClass), "インスタンス"}, //$NON-NLS-1$
        {shortLabel(InstanceElementDiffInfoClass = DiffNameResource_ja.InstanceElementDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo") : DiffNameResource_ja.InstanceElementDiffInfoClass), "インスタンス要素"}, //$NON-NLS-1$
        {shortLabel(ItemDiffInfoClass = DiffNameResource_ja.ItemDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo") : DiffNameResource_ja.ItemDiffInfoClass), "項目"}, //$NON-NLS-1$
        {shortLabel(MeasureDiffInfoClass = DiffNameResource_ja.MeasureDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo") : DiffNameResource_ja.MeasureDiffInfoClass), "計量"}, //$NON-NLS-1$
        {shortLabel(NonNumericItemDiffInfoClass = DiffNameResource_ja.NonNumericItemDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo") : DiffNameResource_ja.NonNumericItemDiffInfoClass), "非数値項目"}, //$NON-NLS-1$
        {shortLabel(NumericItemDiffInfoClass = DiffNameResource_ja.NumericItemDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo") : DiffNameResource_ja.NumericItemDiffInfoClass), "数値項目"}, //$NON-NLS-1$
        {shortLabel(NumericValueDiffInfoClass = DiffNameResource_ja.NumericValueDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo") : DiffNameResource_ja.NumericValueDiffInfoClass), "数値"}, //$NON-NLS-1$
        {shortLabel(PeriodDiffInfoClass = DiffNameResource_ja.PeriodDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo") : DiffNameResource_ja.PeriodDiffInfoClass), "時期"}, //$NON-NLS-1$
        {shortLabel(ScenarioDiffInfoClass = DiffNameResource_ja.ScenarioDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo") : DiffNameResource_ja.ScenarioDiffInfoClass), "シナリオ"}, //$NON-NLS-1$
        {shortLabel(SegmentDiffInfoClass = DiffNameResource_ja.SegmentDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo") : DiffNameResource_ja.SegmentDiffInfoClass), "セグメント"}, //$NON-NLS-1$
        {shortLabel(TupleDiffInfoClass = DiffNameResource_ja.TupleDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo") : DiffNameResource_ja.TupleDiffInfoClass), "タプル"}, //$NON-NLS-1$
        {shortLabel(UnitDiffInfoClass = DiffNameResource_ja.UnitDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo") : DiffNameResource_ja.UnitDiffInfoClass), "単位"}, //$NON-NLS-1$
        {shortLabel(UserElementDiffInfoClass = DiffNameResource_ja.UserElementDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo") : DiffNameResource_ja.UserElementDiffInfoClass), "ユーザ定義要素"}, //$NON-NLS-1$
        {shortLabel(AnyAttrDiffInfoClass = DiffNameResource_ja.AnyAttrDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo") : DiffNameResource_ja.AnyAttrDiffInfoClass), "任意属性"}, //$NON-NLS-1$
        {shortLabel(AnyDiffInfoClass = DiffNameResource_ja.AnyDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo") : DiffNameResource_ja.AnyDiffInfoClass), "任意要素"}, //$NON-NLS-1$
        {shortLabel(ArcroleTypeDiffInfoClass = DiffNameResource_ja.ArcroleTypeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo") : DiffNameResource_ja.ArcroleTypeDiffInfoClass), "arcroleType要素"}, //$NON-NLS-1$
        {shortLabel(AttrDeclDiffInfoClass = DiffNameResource_ja.AttrDeclDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo") : DiffNameResource_ja.AttrDeclDiffInfoClass), "属性宣言"}, //$NON-NLS-1$
        {shortLabel(AttrGroupDeclDiffInfoClass = DiffNameResource_ja.AttrGroupDeclDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo") : DiffNameResource_ja.AttrGroupDeclDiffInfoClass), "属性グループ"}, //$NON-NLS-1$
        {shortLabel(AttrGroupRefDiffInfoClass = DiffNameResource_ja.AttrGroupRefDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo") : DiffNameResource_ja.AttrGroupRefDiffInfoClass), "属性グループ参照"}, //$NON-NLS-1$
        {shortLabel(ContentTypeDiffInfoClass = DiffNameResource_ja.ContentTypeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo") : DiffNameResource_ja.ContentTypeDiffInfoClass), "派生複合型定義"}, //$NON-NLS-1$
        {shortLabel(DerivedTypeDiffInfoClass = DiffNameResource_ja.DerivedTypeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo") : DiffNameResource_ja.DerivedTypeDiffInfoClass), "型定義"}, //$NON-NLS-1$
        {shortLabel(ElementDeclDiffInfoClass = DiffNameResource_ja.ElementDeclDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo") : DiffNameResource_ja.ElementDeclDiffInfoClass), "要素宣言"}, //$NON-NLS-1$
        {shortLabel(ElementRefDiffInfoClass = DiffNameResource_ja.ElementRefDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo") : DiffNameResource_ja.ElementRefDiffInfoClass), "要素参照"}, //$NON-NLS-1$
        {shortLabel(FacetDiffInfoClass = DiffNameResource_ja.FacetDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo") : DiffNameResource_ja.FacetDiffInfoClass), "ファセット"}, //$NON-NLS-1$
        {shortLabel(GroupDeclDiffInfoClass = DiffNameResource_ja.GroupDeclDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo") : DiffNameResource_ja.GroupDeclDiffInfoClass), "グループ"}, //$NON-NLS-1$
        {shortLabel(GroupRefDiffInfoClass = DiffNameResource_ja.GroupRefDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo") : DiffNameResource_ja.GroupRefDiffInfoClass), "グループ参照"}, //$NON-NLS-1$
        {shortLabel(LabelDiffInfoClass = DiffNameResource_ja.LabelDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo") : DiffNameResource_ja.LabelDiffInfoClass), "ラベル"}, //$NON-NLS-1$
        {shortLabel(LinkbaseDiffInfoClass = DiffNameResource_ja.LinkbaseDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo") : DiffNameResource_ja.LinkbaseDiffInfoClass), "リンクベース"}, //$NON-NLS-1$
        {shortLabel(ModelGroupDiffInfoClass = DiffNameResource_ja.ModelGroupDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo") : DiffNameResource_ja.ModelGroupDiffInfoClass), "モデルグループ"}, //$NON-NLS-1$
        {shortLabel(PartDiffInfoClass = DiffNameResource_ja.PartDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo") : DiffNameResource_ja.PartDiffInfoClass), "part要素"}, //$NON-NLS-1$
        {shortLabel(ParticleDiffInfoClass = DiffNameResource_ja.ParticleDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo") : DiffNameResource_ja.ParticleDiffInfoClass), "内容素子"}, //$NON-NLS-1$
        {shortLabel(ReferenceDiffInfoClass = DiffNameResource_ja.ReferenceDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo") : DiffNameResource_ja.ReferenceDiffInfoClass), "リファレンス"}, //$NON-NLS-1$
        {shortLabel(RoleTypeDiffInfoClass = DiffNameResource_ja.RoleTypeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo") : DiffNameResource_ja.RoleTypeDiffInfoClass), "roleType要素"}, //$NON-NLS-1$
        {shortLabel(SimpleTypeDiffInfoClass = DiffNameResource_ja.SimpleTypeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo") : DiffNameResource_ja.SimpleTypeDiffInfoClass), "単純型定義"}, //$NON-NLS-1$
        {shortLabel(TaxonomySetDiffInfoClass = DiffNameResource_ja.TaxonomySetDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo") : DiffNameResource_ja.TaxonomySetDiffInfoClass), "タクソノミーセット"}, //$NON-NLS-1$
        {shortLabel(UsedOnDiffInfoClass = DiffNameResource_ja.UsedOnDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo") : DiffNameResource_ja.UsedOnDiffInfoClass), "usedOn要素"}, //$NON-NLS-1$
        {shortLabel(XmlSchemaDiffInfoClass = DiffNameResource_ja.XmlSchemaDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo") : DiffNameResource_ja.XmlSchemaDiffInfoClass), "スキーマ"}, //$NON-NLS-1$
        {shortLabel(XsDocumentationDiffInfoClass = DiffNameResource_ja.XsDocumentationDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo") : DiffNameResource_ja.XsDocumentationDiffInfoClass), "ドキュメンテーション"}, //$NON-NLS-1$
        {shortLabel(DimensionDiffInfoClass = DiffNameResource_ja.DimensionDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo") : DiffNameResource_ja.DimensionDiffInfoClass), "Dimension"}, //$NON-NLS-1$
        {shortLabel(DimensionRootDiffInfoClass = DiffNameResource_ja.DimensionRootDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo") : DiffNameResource_ja.DimensionRootDiffInfoClass), "Dimensionルート"}, //$NON-NLS-1$
        {shortLabel(DimensionalInstanceDiffInfoClass = DiffNameResource_ja.DimensionalInstanceDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo") : DiffNameResource_ja.DimensionalInstanceDiffInfoClass), "Dimensionインスタンス"}, //$NON-NLS-1$
        {shortLabel(DimensionalTaxonomyDiffInfoClass = DiffNameResource_ja.DimensionalTaxonomyDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo") : DiffNameResource_ja.DimensionalTaxonomyDiffInfoClass), "Dimensionタクソノミー"}, //$NON-NLS-1$
        {shortLabel(DimensionDefaultRelationshipDiffInfoClass = DiffNameResource_ja.DimensionDefaultRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo") : DiffNameResource_ja.DimensionDefaultRelationshipDiffInfoClass), "dimension-defaultの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionDomainRelationshipDiffInfoClass = DiffNameResource_ja.DimensionDomainRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo") : DiffNameResource_ja.DimensionDomainRelationshipDiffInfoClass), "dimension-domainの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionRelationshipDiffInfoClass = DiffNameResource_ja.DimensionRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo") : DiffNameResource_ja.DimensionRelationshipDiffInfoClass), "dimensionの関係性リンク"}, //$NON-NLS-1$
        {shortLabel(DomainMemberRelationshipDiffInfoClass = DiffNameResource_ja.DomainMemberRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo") : DiffNameResource_ja.DomainMemberRelationshipDiffInfoClass), "domain-memberの関係"}, //$NON-NLS-1$
        {shortLabel(HasHypercubeRelationshipDiffInfoClass = DiffNameResource_ja.HasHypercubeRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo") : DiffNameResource_ja.HasHypercubeRelationshipDiffInfoClass), "has-hypercubeの関係"}, //$NON-NLS-1$
        {shortLabel(HypercubeDimensionRelationshipDiffInfoClass = DiffNameResource_ja.HypercubeDimensionRelationshipDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo") : DiffNameResource_ja.HypercubeDimensionRelationshipDiffInfoClass), "hypercube-dimensionの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionXLinkRoleDiffInfoClass = DiffNameResource_ja.DimensionXLinkRoleDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo") : DiffNameResource_ja.DimensionXLinkRoleDiffInfoClass), "拡張リンクロール"}, //$NON-NLS-1$
        {shortLabel(StringDiffInfoClass = DiffNameResource_ja.StringDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.text.StringDiffInfo") : DiffNameResource_ja.StringDiffInfoClass), "文字列"}, //$NON-NLS-1$
        {shortLabel(CharacterRangeDiffInfoClass = DiffNameResource_ja.CharacterRangeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo") : DiffNameResource_ja.CharacterRangeDiffInfoClass), "文字"}, //$NON-NLS-1$
        {shortLabel(ResourceAnchorDiffInfoClass = DiffNameResource_ja.ResourceAnchorDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo") : DiffNameResource_ja.ResourceAnchorDiffInfoClass), "リソース"}, //$NON-NLS-1$
        {shortLabel(UnresolvedAnchorDiffInfoClass = DiffNameResource_ja.UnresolvedAnchorDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo") : DiffNameResource_ja.UnresolvedAnchorDiffInfoClass), "未解決のリンク先"}, //$NON-NLS-1$
        {shortLabel(UserNodeDiffInfoClass = DiffNameResource_ja.UserNodeDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo") : DiffNameResource_ja.UserNodeDiffInfoClass), "ユーザ定義ノード"}, //$NON-NLS-1$
        {shortLabel(UserResourceDiffInfoClass = DiffNameResource_ja.UserResourceDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo") : DiffNameResource_ja.UserResourceDiffInfoClass), "ユーザ定義リソース"}, //$NON-NLS-1$
        {shortLabel(IsolatedLinkInformationDiffInfoClass = DiffNameResource_ja.IsolatedLinkInformationDiffInfoClass == null ? classForName("com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo") : DiffNameResource_ja.IsolatedLinkInformationDiffInfoClass), "孤立リンク"}, //$NON-NLS-1$
        {"UnspecifiedLinkModel", "ユーザ定義リンク"}, //$NON-NLS-1$
        {"PresentationLinkModel", "プレゼンテーションリンク"}, //$NON-NLS-1$
        {"CalculationLinkModel", "計算リンク"}, //$NON-NLS-1$
        {"DefinitionLinkModel", "定義リンク"}, //$NON-NLS-1$
        {"LabelLinkModel", "ラベルリンク"}, //$NON-NLS-1$
        {"ReferenceLinkModel", "リファレンスリンク"}, //$NON-NLS-1$
        {"FootnoteLinkModel", "脚注リンク"}, //$NON-NLS-1$
        {"FootnoteRelationLinkModel", "脚注リンク"}, //$NON-NLS-1$
        {"UserRelationLinkModel", "ユーザ定義リンク"}, //$NON-NLS-1$
        {"UserResourceLinkModel", "ユーザ定義リンク"}, //$NON-NLS-1$
        {"SimpleContent", "単純内容"}, //$NON-NLS-1$
        {"ComplexContent", "複合内容"}, //$NON-NLS-1$
        {"UnspecifiedLinkbase", "ユーザ定義リンクベース"}, //$NON-NLS-1$
        {"PresentationLinkbase", "プレゼンテーションリンクベース"}, //$NON-NLS-1$
        {"CalculationLinkbase", "計算リンクベース"}, //$NON-NLS-1$
        {"DefinitionLinkbase", "定義リンクベース"}, //$NON-NLS-1$
        {"LabelLinkbase", "ラベルリンクベース"}, //$NON-NLS-1$
        {"ReferenceLinkbase", "リファレンスリンクベース"}, //$NON-NLS-1$
        {".Arcrole", "arcrole属性"}, //$NON-NLS-1$
        {".Actuate", "actuate属性"}, //$NON-NLS-1$
        {".Show", "show属性"}, //$NON-NLS-1$
        {".Title", "title属性"}, //$NON-NLS-1$
        {".Use", "use属性"}, //$NON-NLS-1$
        {".Priority", "priority属性"}, //$NON-NLS-1$
        {".Order", "order属性"}, //$NON-NLS-1$
        {".PreferredLabel", "preferredLabel属性"}, //$NON-NLS-1$
        {".Weight", "weight属性"}, //$NON-NLS-1$
        {".Language", "xml:lang属性"}, //$NON-NLS-1$
        {".Value", "値"}, //$NON-NLS-1$
        {".SrcLocator", "リンク元ロケータ"}, //$NON-NLS-1$
        {".DestLocator", "リンク先ロケータ"}, //$NON-NLS-1$
        {".SystemId", "システム識別子"}, //$NON-NLS-1$
        {".Position", "位置 (直前の兄弟)"}, //$NON-NLS-1$
        {".Id", "id属性"}, //$NON-NLS-1$
        {".Prefix", "接頭辞"}, //$NON-NLS-1$
        {".NamespaceURI", "名前空間URI"}, //$NON-NLS-1$
        {".Role", "role属性"}, //$NON-NLS-1$
        {".Label", "label属性"}, //$NON-NLS-1$
        {".FragmentIdentifier", "フラグメント識別子"}, //$NON-NLS-1$
        {"Title.Name", "名前"}, //$NON-NLS-1$
        {"UserAttr.Name", "名前"}, //$NON-NLS-1$
        {".SchemaLocation", "xsi:schemaLocation属性"}, //$NON-NLS-1$
        {".BaseURI", "xml:base属性"}, //$NON-NLS-1$
        {".ReferencedRoleTypes", "roleRef要素"}, //$NON-NLS-1$
        {".ReferencedArcroleTypes", "arcroleRef要素"}, //$NON-NLS-1$
        {".Href", "xlink:href属性"}, //$NON-NLS-1$
        {".Entity", "エンティティ"}, //$NON-NLS-1$
        {".Scheme", "scheme属性"}, //$NON-NLS-1$
        {"Instance.Child", "ファクト"}, //$NON-NLS-1$
        {".Child", "子"}, //$NON-NLS-1$
        {".SpecifiedValue", "値"}, //$NON-NLS-1$
        {".Context", "コンテキスト"}, //$NON-NLS-1$
        {".ContextRef", "contextRef属性"}, //$NON-NLS-1$
        {".Unit", "単位"}, //$NON-NLS-1$
        {".Denominator", "分母"}, //$NON-NLS-1$
        {".Numerator", "分子"}, //$NON-NLS-1$
        {".UnitRef", "unitRef属性"}, //$NON-NLS-1$
        {".CalculatedValue", "計算値"}, //$NON-NLS-1$
        {".Decimals", "decimals属性"}, //$NON-NLS-1$
        {".Precision", "precision属性"}, //$NON-NLS-1$
        {".Date", "日付"}, //$NON-NLS-1$
        {".EndDate", "終了日"}, //$NON-NLS-1$
        {".StartDate", "開始日"}, //$NON-NLS-1$
        {"Period.PeriodType", "期間種別"}, //$NON-NLS-1$
        {".UnitType", "単位種別"}, //$NON-NLS-1$
        {".DenominatorMeasure", "分母の計量"}, //$NON-NLS-1$
        {".NumeratorMeasure", "分子の計量"}, //$NON-NLS-1$
        {"UserElement.Name", "名前"}, //$NON-NLS-1$
        {".Nil", "xsi:nil属性"}, //$NON-NLS-1$
        {".LinkModel(0)", "ユーザ定義リンク"}, //$NON-NLS-1$
        {".LinkModel(1)", "プレゼンテーションリンク"}, //$NON-NLS-1$
        {".LinkModel(2)", "計算リンク"}, //$NON-NLS-1$
        {".LinkModel(3)", "定義リンク"}, //$NON-NLS-1$
        {".LinkModel(4)", "ラベルリンク"}, //$NON-NLS-1$
        {".LinkModel(5)", "リファレンスリンク"}, //$NON-NLS-1$
        {".LinkModel(6)", "脚注リンク"}, //$NON-NLS-1$
        {".Namespace", "namespace属性"}, //$NON-NLS-1$
        {".ProcessContents", "processContents属性"}, //$NON-NLS-1$
        {".ArcroleType", "arcroleType要素"}, //$NON-NLS-1$
        {".ArcroleURI", "arcroleURI属性"}, //$NON-NLS-1$
        {".CyclesAllowed", "cyclesAllowed属性"}, //$NON-NLS-1$
        {".Definition", "定義"}, //$NON-NLS-1$
        {".Default", "default属性"}, //$NON-NLS-1$
        {".Fixed", "fixed属性"}, //$NON-NLS-1$
        {".Form", "form属性"}, //$NON-NLS-1$
        {".Name", "name属性"}, //$NON-NLS-1$
        {".Ref", "ref属性"}, //$NON-NLS-1$
        {".Type", "type属性"}, //$NON-NLS-1$
        {".AttrGroupDecl", "属性グループ"}, //$NON-NLS-1$
        {".Extension", "拡張"}, //$NON-NLS-1$
        {"ContentType.ContentType", "型種別"}, //$NON-NLS-1$
        {".Base", "base属性"}, //$NON-NLS-1$
        {".SubstitutionGroup", "代替グループ"}, //$NON-NLS-1$
        {".Abstract", "abstract属性"}, //$NON-NLS-1$
        {".Balance", "balance属性"}, //$NON-NLS-1$
        {".Nillable", "nillable属性"}, //$NON-NLS-1$
        {".PeriodType", "periodType属性"}, //$NON-NLS-1$
        {".Block", "block属性"}, //$NON-NLS-1$
        {".Final", "final属性"}, //$NON-NLS-1$
        {".ElementDecl", "要素宣言"}, //$NON-NLS-1$
        {"Facet.Name", "種別"}, //$NON-NLS-1$
        {".GroupDecl", "グループ"}, //$NON-NLS-1$
        {"ModelGroup.Name", "種別"}, //$NON-NLS-1$
        {"Part.Name", "名前"}, //$NON-NLS-1$
        {".MinOccurs", "minOccurs属性"}, //$NON-NLS-1$
        {".MaxOccurs", "maxOccurs属性"}, //$NON-NLS-1$
        {".ParticleType", "内容素子種別"}, //$NON-NLS-1$
        {".RoleType", "roleType要素"}, //$NON-NLS-1$
        {".RoleURI", "roleURI属性"}, //$NON-NLS-1$
        {".TargetNamespace", "対象名前空間名"}, //$NON-NLS-1$
        {".AttributeFormDefault", "attributeFormDefault属性"}, //$NON-NLS-1$
        {".ElementFormDefault", "elementFormDefault属性"}, //$NON-NLS-1$
        {".BlockDefault", "blockDefault属性"}, //$NON-NLS-1$
        {".FinalDefault", "finalDefault属性"}, //$NON-NLS-1$
        {".Version", "version属性"}, //$NON-NLS-1$
        {".Source", "source属性"}, //$NON-NLS-1$
        {".DocumentationElements", "ドキュメンテーション"}, //$NON-NLS-1$
        {"ResourceAnchor.Name", "名前"}, //$NON-NLS-1$
        {".Linkbase(0)", "ユーザ定義リンクベース"}, //$NON-NLS-1$
        {".Linkbase(1)", "プレゼンテーションリンクベース"}, //$NON-NLS-1$
        {".Linkbase(2)", "計算リンクベース"}, //$NON-NLS-1$
        {".Linkbase(3)", "定義リンクベース"}, //$NON-NLS-1$
        {".Linkbase(4)", "ラベルリンクベース"}, //$NON-NLS-1$
        {".Linkbase(5)", "リファレンスリンクベース"}, //$NON-NLS-1$
        {"UserNode.Attributes", "属性"}, //$NON-NLS-1$
        {".Node", "ノード"}, //$NON-NLS-1$
        {".ParentSystemId", "親文書システム識別子"}, //$NON-NLS-1$
        {".ChildSystemId", "子文書システム識別子"}, //$NON-NLS-1$
        {".ParentLinkName", "親リンク"}, //$NON-NLS-1$
        {".ChildLinkName", "子リンク"}, //$NON-NLS-1$
        {".LinkName", "リンク"}, //$NON-NLS-1$
        {".XLinkRole", "拡張リンクロール"}, //$NON-NLS-1$
        {".SrcLocatorRole", "リンク元ロケータのrole属性"}, //$NON-NLS-1$
        {".DestLocatorRole", "リンク先ロケータのrole属性"}, //$NON-NLS-1$
        {"ResourceLinkModel.DestLocatorRole", "リソースのrole属性"}, //$NON-NLS-1$
        {".LocatorRole", "ロケータのrole属性"}, //$NON-NLS-1$
        {".Titles", "タイトル要素"}, //$NON-NLS-1$
        {".Anchor", "アンカー"}, //$NON-NLS-1$
        {".Identifier", "識別子"}, //$NON-NLS-1$
        {".DocumentationElementsAsString", "ドキュメンテーション"}, //$NON-NLS-1$
        {".Resource", "リソース"}, //$NON-NLS-1$
        {".NamespaceDeclaration", "名前空間宣言"}, //$NON-NLS-1$
        {".PrimaryItem", "プライマリ項目"}, //$NON-NLS-1$
        {".Hypercube", "ハイパーキューブ"}, //$NON-NLS-1$
        {".DimensionItem", "ディメンジョン項目"}, //$NON-NLS-1$
        {".Domain", "ドメイン"}, //$NON-NLS-1$
        {".Member", "メンバー"}, //$NON-NLS-1$
        {".DomainMember", "ドメインメンバー"}, //$NON-NLS-1$
        {".TargetRole", "targetRole属性"}, //$NON-NLS-1$
        {".UserAttrList", "ユーザ定義属性"}, //$NON-NLS-1$
        {"HypercubeDimensionRelationshipEx.Type", "ディメンジョン項目の種別"}, //$NON-NLS-1$
        {".DefaultDomainMemberDecl", "デフォルトのドメインメンバー"}, //$NON-NLS-1$
        {".DomainElementDecl", "typedDomainRef属性"}, //$NON-NLS-1$
        {".TypedDomainRef", "typedDomainRef属性"}, //$NON-NLS-1$
        {".ContextElementType", "contextElement属性の種別"}, //$NON-NLS-1$
        {"HasHypercubeRelationshipEx.Type", "Hypercubeとの関連の種別"}, //$NON-NLS-1$
        {".Closed", "closed属性"}, //$NON-NLS-1$
        {".Usable", "usable属性"}, //$NON-NLS-1$
        {"DimensionItemType.String", "値"}, //$NON-NLS-1$
        {"ContextElementType.String", "値"}, //$NON-NLS-1$
        {"HasHypercubeRelationshipType.String", "値"}, //$NON-NLS-1$
        {".ParentAnchor", "親アンカー"}, //$NON-NLS-1$
        {".ChildAnchor", "子アンカー"}, //$NON-NLS-1$
    };

    /**
     * These class fields must have no initializer. The contents table above assigns each of them
     * while it is built. Static initializers run in textual order, so an "= null" here would run
     * afterwards and clear every stored class. The keys in contents would not change, because by
     * then they are plain strings. The table reads each field through the qualified name
     * DiffNameResource_ja because reading a static field by its simple name before its declaration
     * is an illegal forward reference. Assigning to it by simple name is allowed. While the table
     * is first built every field is still null, so each entry goes through classForName.
     */
    static Class ArcDiffInfoClass;
    static Class ArcroleRefDiffInfoClass;
    static Class DocumentationDiffInfoClass;
    static Class DtsPartModelDiffInfoClass;
    static Class LinkModelDiffInfoClass;
    static Class LocatorDiffInfoClass;
    static Class NamespaceDeclarationDiffInfoClass;
    static Class RelationLinkModelDiffInfoClass;
    static Class ResourceDiffInfoClass;
    static Class ResourceLinkModelDiffInfoClass;
    static Class RoleRefDiffInfoClass;
    static Class SimpleLinkPropsDiffInfoClass;
    static Class TitleDiffInfoClass;
    static Class UserAttrDiffInfoClass;
    static Class XbrlDiffInfoClass;
    static Class XbrlDocumentDiffInfoClass;
    static Class XbrlRootDiffInfoClass;
    static Class XLinkDeclDiffInfoClass;
    static Class ContextDiffInfoClass;
    static Class ContextEntityDiffInfoClass;
    static Class FootnoteDiffInfoClass;
    static Class IdentifierDiffInfoClass;
    static Class InstanceDiffInfoClass;
    static Class InstanceElementDiffInfoClass;
    static Class ItemDiffInfoClass;
    static Class MeasureDiffInfoClass;
    static Class NonNumericItemDiffInfoClass;
    static Class NumericItemDiffInfoClass;
    static Class NumericValueDiffInfoClass;
    static Class PeriodDiffInfoClass;
    static Class ScenarioDiffInfoClass;
    static Class SegmentDiffInfoClass;
    static Class TupleDiffInfoClass;
    static Class UnitDiffInfoClass;
    static Class UserElementDiffInfoClass;
    static Class AnyAttrDiffInfoClass;
    static Class AnyDiffInfoClass;
    static Class ArcroleTypeDiffInfoClass;
    static Class AttrDeclDiffInfoClass;
    static Class AttrGroupDeclDiffInfoClass;
    static Class AttrGroupRefDiffInfoClass;
    static Class ContentTypeDiffInfoClass;
    static Class DerivedTypeDiffInfoClass;
    static Class ElementDeclDiffInfoClass;
    static Class ElementRefDiffInfoClass;
    static Class FacetDiffInfoClass;
    static Class GroupDeclDiffInfoClass;
    static Class GroupRefDiffInfoClass;
    static Class LabelDiffInfoClass;
    static Class LinkbaseDiffInfoClass;
    static Class ModelGroupDiffInfoClass;
    static Class PartDiffInfoClass;
    static Class ParticleDiffInfoClass;
    static Class ReferenceDiffInfoClass;
    static Class RoleTypeDiffInfoClass;
    static Class SimpleTypeDiffInfoClass;
    static Class TaxonomySetDiffInfoClass;
    static Class UsedOnDiffInfoClass;
    static Class XmlSchemaDiffInfoClass;
    static Class XsDocumentationDiffInfoClass;
    static Class DimensionalTaxonomyDiffInfoClass;
    static Class DimensionDefaultRelationshipDiffInfoClass;
    static Class DimensionDomainRelationshipDiffInfoClass;
    static Class DomainMemberRelationshipDiffInfoClass;
    static Class HasHypercubeRelationshipDiffInfoClass;
    static Class HypercubeDimensionRelationshipDiffInfoClass;
    static Class DimensionXLinkRoleDiffInfoClass;
    static Class StringDiffInfoClass;
    static Class CharacterRangeDiffInfoClass;
    static Class ResourceAnchorDiffInfoClass;
    static Class UnresolvedAnchorDiffInfoClass;
    static Class UserNodeDiffInfoClass;
    static Class UserResourceDiffInfoClass;
    static Class IsolatedLinkInformationDiffInfoClass;
    static Class AnchorDiffInfoClass;
    static Class RootDiffInfoClass;
    static Class DimensionDiffInfoClass;
    static Class DimensionRootDiffInfoClass;
    static Class DimensionalInstanceDiffInfoClass;
    static Class DimensionRelationshipDiffInfoClass;

    static {
        // This block has to stay below contents, because it runs in textual order and needs the
        // finished table. Keys are compared with equals, so two class entries from different
        // packages that share a simple name would collide here. So would a hand-written key with
        // the same text as a derived one, for example "Resource", which ResourceDiffInfo already
        // yields. Keys like "Title.Name" and ".Name" are different strings and do not collide.
        for (int i = 0, n = contents.length; i < n; i += 1) {
            // Every key in contents is a String, which is what lets containsKey(String) match
            // them.
            Object key = contents[i][0];
            // A repeated key is reported but does not stop initialization, and the loop goes on
            // checking the remaining entries. Because the key stays in the set after its first
            // add, every further copy of it is reported again.
            if (registeredKeys.contains(key)) {
                DiffUtils.reportError("duplicate key for DiffNameResource_ja: " + key); //$NON-NLS-1$
            }
            // Adding a key that is already present leaves the set unchanged, so it ends with one
            // element per distinct key whether or not duplicates were reported.
            registeredKeys.add(key);
        }
    }

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the shared static table itself, not a copy. The key set was built from this
        // array once during class initialization, so later changes to entries in the returned
        // array would not show up in containsKey.
        return contents;
    }

    /**
     * Returns the name of the given diff info class without the
     * package name and the suffix "DiffInfo".
     */
    private static String shortLabel(Class klass) {
        // Called only while contents is being built, each time with a class from classForName.
        // That method either returns a class or throws, so klass is not null here. The key comes
        // from the class's own name, not from the field that caches it. XbrlDiffInfoClass holds
        // com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo, whose key is "XBRL". Keys are
        // case-sensitive, so a lookup with "Xbrl" would not match.
        String name = klass.getName();
        // For a nested class Class.getName puts '$' after the outer name, so the part after the
        // last dot keeps both names, as in "Outer$InnerDiffInfo". A class in the unnamed package
        // has no dot, lastIndexOf returns -1, and the whole name is kept.
        int i = name.lastIndexOf('.');
        if (0 <= i) {
            // For example "com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo" becomes
            // "XMLSchemaDiffInfo".
            name = name.substring(i + 1);
        }
        if (name.endsWith("DiffInfo")) { //$NON-NLS-1$
            // "DiffInfo" has 8 characters and "XMLSchemaDiffInfo" has 17, so substring(0, 9)
            // yields "XMLSchema". A name without the suffix is returned unchanged.
            name = name.substring(0, name.length() - "DiffInfo".length()); //$NON-NLS-1$
        }
        return name;
    }

    /**
     * @return whether the key is registered.
     */
    public static final boolean isRegisteredKey(String key) {
        // Being static, the first call triggers class initialization if it has not happened yet,
        // and with it the loading of every class named in contents. A null key returns false,
        // since HashSet accepts null in lookups.
        return registeredKeys.contains(key);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, because the static initializer that
     * builds contents cannot throw checked exceptions. NoClassDefFoundError is itself an Error, so
     * it leaves the static initializer as it is and is not wrapped in ExceptionInInitializerError.
     * The class is then left in an erroneous state, and later attempts to use it fail with
     * NoClassDefFoundError. A single class name in contents that cannot be found therefore makes
     * the whole bundle unusable, including its plain string keys.
     */
    static Class classForName(String name) {
        try {
            // The one-argument form uses the defining loader of this class and also initializes
            // the named class. Loading this bundle therefore runs the static initializers of every
            // diff info class listed in contents.
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // Only the message of the original exception is kept; its cause is not attached.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
