/*
 * Supplies the Japanese names shown for diff entries, as a ListResourceBundle whose _ja suffix
 * ties it to the Japanese locale under the standard bundle naming scheme. Its key table has four
 * kinds of key: names derived from DiffInfo classes by shortLabel, literal kind names such as
 * "PresentationLinkModel", dot-prefixed property keys such as ".Arcrole", and qualified or indexed
 * keys such as "Title.Name" or ".Linkbase(3)". When the class is initialized, registeredKeys is
 * created empty, contents is built, and the static block then records each key and reports repeats
 * through DiffUtils. getContents serves the table to the bundle machinery, and isRegisteredKey
 * checks the same keys directly.
 */
package com.belnonex.xml.xbrl.diff.res;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.TitleDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

import java.util.HashSet;
import java.util.ListResourceBundle;
import java.util.Set;

/** Resources for diff names. */
public class DiffNameResource_ja extends ListResourceBundle {
    /**
     * Holds every key of contents once the static block has run, and starts empty. It must stay
     * declared above contents and the static block, because Java runs static initializers in
     * textual order. If it were declared below the block, it would still be null when the loop
     * calls contains, and class initialization would fail with an ExceptionInInitializerError. The
     * set is raw, but every key added is a String, either a literal or a shortLabel result. It is
     * filled only during class initialization and never cleared afterwards.
     */
    private static final Set registeredKeys = new HashSet();

    /** Key-message pairs. */
    static final Object[][] contents = {
        {shortLabel(AnchorDiffInfo.class), "アンカー"}, //$NON-NLS-1$
        {shortLabel(ArcDiffInfo.class), "アーク"}, //$NON-NLS-1$
        {shortLabel(ArcroleRefDiffInfo.class), "arcroleRef要素"}, //$NON-NLS-1$
        {shortLabel(DocumentationDiffInfo.class), "ドキュメンテーション"}, //$NON-NLS-1$
        {shortLabel(DTSPartModelDiffInfo.class), "文書参照"}, //$NON-NLS-1$
        {shortLabel(LinkModelDiffInfo.class), "リンク"}, //$NON-NLS-1$
        {shortLabel(LocatorDiffInfo.class), "ロケータ"}, //$NON-NLS-1$
        {shortLabel(NamespaceDeclarationDiffInfo.class), "名前空間宣言"}, //$NON-NLS-1$
        {shortLabel(RelationLinkModelDiffInfo.class), "関係性リンク"}, //$NON-NLS-1$
        {shortLabel(ResourceDiffInfo.class), "リソース"}, //$NON-NLS-1$
        {shortLabel(ResourceLinkModelDiffInfo.class), "リソースリンク"}, //$NON-NLS-1$
        {shortLabel(RoleRefDiffInfo.class), "roleRef要素"}, //$NON-NLS-1$
        {shortLabel(RootDiffInfo.class), "ルート"}, //$NON-NLS-1$
        {shortLabel(SimpleLinkPropsDiffInfo.class), "スキーマ・リンクベース参照"}, //$NON-NLS-1$
        {shortLabel(TitleDiffInfo.class), "title要素"}, //$NON-NLS-1$
        {shortLabel(UserAttrDiffInfo.class), "ユーザ定義属性"}, //$NON-NLS-1$
        {shortLabel(XBRLDiffInfo.class), "XBRLデータ"}, //$NON-NLS-1$
        {shortLabel(XBRLDocumentDiffInfo.class), "XBRL文書"}, //$NON-NLS-1$
        {shortLabel(XBRLRootDiffInfo.class), "XBRLルート"}, //$NON-NLS-1$
        {shortLabel(XLinkDeclDiffInfo.class), "拡張リンク宣言"}, //$NON-NLS-1$
        {shortLabel(ContextDiffInfo.class), "コンテキスト"}, //$NON-NLS-1$
        {shortLabel(ContextEntityDiffInfo.class), "エンティティ"}, //$NON-NLS-1$
        {shortLabel(FootnoteDiffInfo.class), "脚注"}, //$NON-NLS-1$
        {shortLabel(IdentifierDiffInfo.class), "identifier要素"}, //$NON-NLS-1$
        {shortLabel(InstanceDiffInfo.class), "インスタンス"}, //$NON-NLS-1$
        {shortLabel(InstanceElementDiffInfo.class), "インスタンス要素"}, //$NON-NLS-1$
        {shortLabel(ItemDiffInfo.class), "項目"}, //$NON-NLS-1$
        {shortLabel(MeasureDiffInfo.class), "計量"}, //$NON-NLS-1$
        {shortLabel(NonNumericItemDiffInfo.class), "非数値項目"}, //$NON-NLS-1$
        {shortLabel(NumericItemDiffInfo.class), "数値項目"}, //$NON-NLS-1$
        {shortLabel(NumericValueDiffInfo.class), "数値"}, //$NON-NLS-1$
        {shortLabel(PeriodDiffInfo.class), "時期"}, //$NON-NLS-1$
        {shortLabel(ScenarioDiffInfo.class), "シナリオ"}, //$NON-NLS-1$
        {shortLabel(SegmentDiffInfo.class), "セグメント"}, //$NON-NLS-1$
        {shortLabel(TupleDiffInfo.class), "タプル"}, //$NON-NLS-1$
        {shortLabel(UnitDiffInfo.class), "単位"}, //$NON-NLS-1$
        {shortLabel(UserElementDiffInfo.class), "ユーザ定義要素"}, //$NON-NLS-1$
        {shortLabel(AnyAttrDiffInfo.class), "任意属性"}, //$NON-NLS-1$
        {shortLabel(AnyDiffInfo.class), "任意要素"}, //$NON-NLS-1$
        {shortLabel(ArcroleTypeDiffInfo.class), "arcroleType要素"}, //$NON-NLS-1$
        {shortLabel(AttrDeclDiffInfo.class), "属性宣言"}, //$NON-NLS-1$
        {shortLabel(AttrGroupDeclDiffInfo.class), "属性グループ"}, //$NON-NLS-1$
        {shortLabel(AttrGroupRefDiffInfo.class), "属性グループ参照"}, //$NON-NLS-1$
        {shortLabel(ContentTypeDiffInfo.class), "派生複合型定義"}, //$NON-NLS-1$
        {shortLabel(DerivedTypeDiffInfo.class), "型定義"}, //$NON-NLS-1$
        {shortLabel(ElementDeclDiffInfo.class), "要素宣言"}, //$NON-NLS-1$
        {shortLabel(ElementRefDiffInfo.class), "要素参照"}, //$NON-NLS-1$
        {shortLabel(FacetDiffInfo.class), "ファセット"}, //$NON-NLS-1$
        {shortLabel(GroupDeclDiffInfo.class), "グループ"}, //$NON-NLS-1$
        {shortLabel(GroupRefDiffInfo.class), "グループ参照"}, //$NON-NLS-1$
        {shortLabel(LabelDiffInfo.class), "ラベル"}, //$NON-NLS-1$
        {shortLabel(LinkbaseDiffInfo.class), "リンクベース"}, //$NON-NLS-1$
        {shortLabel(ModelGroupDiffInfo.class), "モデルグループ"}, //$NON-NLS-1$
        {shortLabel(PartDiffInfo.class), "part要素"}, //$NON-NLS-1$
        {shortLabel(ParticleDiffInfo.class), "内容素子"}, //$NON-NLS-1$
        {shortLabel(ReferenceDiffInfo.class), "リファレンス"}, //$NON-NLS-1$
        {shortLabel(RoleTypeDiffInfo.class), "roleType要素"}, //$NON-NLS-1$
        {shortLabel(SimpleTypeDiffInfo.class), "単純型定義"}, //$NON-NLS-1$
        {shortLabel(TaxonomySetDiffInfo.class), "タクソノミーセット"}, //$NON-NLS-1$
        {shortLabel(UsedOnDiffInfo.class), "usedOn要素"}, //$NON-NLS-1$
        {shortLabel(XMLSchemaDiffInfo.class), "スキーマ"}, //$NON-NLS-1$
        {shortLabel(XSDocumentationDiffInfo.class), "ドキュメンテーション"}, //$NON-NLS-1$
        {shortLabel(DimensionDiffInfo.class), "Dimension"}, //$NON-NLS-1$
        {shortLabel(DimensionRootDiffInfo.class), "Dimensionルート"}, //$NON-NLS-1$
        {shortLabel(DimensionalInstanceDiffInfo.class), "Dimensionインスタンス"}, //$NON-NLS-1$
        {shortLabel(DimensionalTaxonomyDiffInfo.class), "Dimensionタクソノミー"}, //$NON-NLS-1$
        {shortLabel(DimensionDefaultRelationshipDiffInfo.class), "dimension-defaultの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionDomainRelationshipDiffInfo.class), "dimension-domainの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionRelationshipDiffInfo.class), "dimensionの関係性リンク"}, //$NON-NLS-1$
        {shortLabel(DomainMemberRelationshipDiffInfo.class), "domain-memberの関係"}, //$NON-NLS-1$
        {shortLabel(HasHypercubeRelationshipDiffInfo.class), "has-hypercubeの関係"}, //$NON-NLS-1$
        {shortLabel(HypercubeDimensionRelationshipDiffInfo.class), "hypercube-dimensionの関係"}, //$NON-NLS-1$
        {shortLabel(DimensionXLinkRoleDiffInfo.class), "拡張リンクロール"}, //$NON-NLS-1$
        {shortLabel(StringDiffInfo.class), "文字列"}, //$NON-NLS-1$
        {shortLabel(CharacterRangeDiffInfo.class), "文字"}, //$NON-NLS-1$
        {shortLabel(ResourceAnchorDiffInfo.class), "リソース"}, //$NON-NLS-1$
        {shortLabel(UnresolvedAnchorDiffInfo.class), "未解決のリンク先"}, //$NON-NLS-1$
        {shortLabel(UserNodeDiffInfo.class), "ユーザ定義ノード"}, //$NON-NLS-1$
        {shortLabel(UserResourceDiffInfo.class), "ユーザ定義リソース"}, //$NON-NLS-1$
        {shortLabel(IsolatedLinkInformationDiffInfo.class), "孤立リンク"}, //$NON-NLS-1$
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

    static {
        // Walks every row of contents once, in array order, so a repeated key is reported at its
        // second and any later occurrence, never at its first. n caches the row count for the
        // loop. Only column 0, the key, is checked. The same Japanese value under different keys
        // is allowed, as with the Resource and ResourceAnchor class keys, which share a value.
        for (int i = 0, n = contents.length; i < n; i += 1) {
            // Keys are compared with String equality through the HashSet, so a class-derived key
            // and a literal clash only if their text is identical. A literal "Anchor" row would
            // clash with the row built from AnchorDiffInfo, but ".Anchor" does not, because the
            // leading dot makes it a different string.
            Object key = contents[i][0];
            // This check must come before the add below. Once a key is added it is present, so
            // checking afterwards would make every entry look like a duplicate of itself.
            if (registeredKeys.contains(key)) {
                // The message names the repeated key. For example, a second ".Value" row would
                // give "duplicate key for DiffNameResource_ja: .Value". If reportError returns
                // normally, the loop carries on, so every later key is still checked and all
                // repeats are reported in a single pass.
                DiffUtils.reportError("duplicate key for DiffNameResource_ja: " + key); //$NON-NLS-1$
            }
            // Runs for duplicates too. In that case HashSet.add returns false and leaves the set
            // as it was, so registeredKeys holds each distinct key exactly once, however often it
            // is repeated in contents.
            registeredKeys.add(key);
        }
    }

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the same static array the static block checked, not a copy, so bundle lookups
        // and isRegisteredKey work from one key table. ListResourceBundle reads each row as a key
        // followed by its value and throws NullPointerException if a key or value is null when it
        // builds its lookup. The shortLabel results and the literals here are all non-null.
        return contents;
    }

    /**
     * Returns the name of the given diff info class without the
     * package name and the suffix "DiffInfo".
     */
    private static String shortLabel(Class klass) {
        // Called only while contents is being built, each time with a class literal, so klass is
        // not null here. The key comes from the class's own name: XBRLDiffInfo.class, that is
        // com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo, gives the key "XBRL". Keys are
        // case-sensitive, so a lookup with "Xbrl" would not match.
        String name = klass.getName();
        // Finds the last dot so that only the simple class name remains. For a nested class,
        // getName joins the outer and inner names with '$', so the result would keep that prefix,
        // as in Outer$InnerDiffInfo becoming "Outer$Inner".
        int i = name.lastIndexOf('.');
        // False only when the name has no dot, which means a class in the unnamed package. There
        // the whole name is already simple and is kept as it is.
        if (0 <= i) {
            // For example "com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo" becomes
            // "XMLSchemaDiffInfo".
            name = name.substring(i + 1);
        }
        // Names without the suffix pass through unchanged, so their key is the full simple class
        // name. The suffix test is case-sensitive, so a name ending in "Diffinfo" is kept whole. A
        // class named exactly DiffInfo would yield an empty key.
        if (name.endsWith("DiffInfo")) { //$NON-NLS-1$
            // Cuts off the last eight characters, which is the length of the suffix.
            // AnchorDiffInfo has 14 characters, so substring(0, 6) leaves "Anchor".
            // DimensionDefaultRelationshipDiffInfo becomes "DimensionDefaultRelationship".
            name = name.substring(0, name.length() - "DiffInfo".length()); //$NON-NLS-1$
        }
        // Never null. The returned string becomes the key of its row in contents and, once the
        // static block has run, an entry in registeredKeys.
        return name;
    }

    /**
     * @return whether the key is registered.
     */
    public static final boolean isRegisteredKey(String key) {
        // Answers from registeredKeys alone, without loading a bundle and without falling back to
        // parent bundles or other locales. Calling this static method initializes the class first
        // if needed, so the set is already filled when contains runs. Matching is exact and
        // case-sensitive: ".Value" is registered, but "Value" and ".value" are not. A null key
        // returns false, since HashSet accepts a null lookup and no registered key is null.
        return registeredKeys.contains(key);
    }
}
