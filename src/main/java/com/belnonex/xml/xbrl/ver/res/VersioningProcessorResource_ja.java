/*
 * Supplies the Japanese text for the status and diagnostic messages of the XBRL versioning
 * processor, each keyed by the expanded name of a message constant on
 * VersioningProcessorException. Because the class name ends in _ja and it extends
 * ListResourceBundle, the standard ResourceBundle lookup can select it for a Japanese locale. The
 * whole table is a single static array, passed to VersioningUtils.check once when the class
 * initializes and handed back unchanged by getContents. Entries fall into progress messages,
 * errors and warnings, and most texts carry positional markers such as $1 and $2 for values filled
 * in outside this bundle.
 */
package com.belnonex.xml.xbrl.ver.res;

import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Marked final, so the table cannot be extended or overridden by a subclass. Its only state is
 * static, which means every instance serves the same messages.
 */
public final class VersioningProcessorResource_ja extends ListResourceBundle implements Serializable
{
    /**
     * Fixed explicitly so the serialized form keeps one version number across builds. The static
     * message table is not part of instance state and so is never written when an instance is
     * serialized.
     */
    private static final long serialVersionUID = 3907955669674712952L;

    private static final Object[][] messages = new Object[][] {
            {  VersioningProcessorException.MESSAGE_LOADING_REPORT.getExpandedName() , "レポートを読み込んでいます。" } ,
            {  VersioningProcessorException.MESSAGE_LOADING_GNL.getExpandedName() , "ジェネリックリンクを読み込んでいます。" } ,
            {  VersioningProcessorException.MESSAGE_LOADING_FROM_DTS.getExpandedName() , "比較元のタクソノミーを読み込んでいます。" } ,
            {  VersioningProcessorException.MESSAGE_LOADING_TO_DTS.getExpandedName() , "比較先のタクソノミーを読み込んでいます。" } ,
            {  VersioningProcessorException.MESSAGE_CREATING_DIMENSIONS.getExpandedName() , "ディメンションを構築しています。" } ,
            {  VersioningProcessorException.MESSAGE_SAVING_REPORT.getExpandedName() , "レポートを保存しています。" } ,
            {  VersioningProcessorException.MESSAGE_SAVING_LINKBASE.getExpandedName() , "リンクベースを保存しています。" } ,
            {  VersioningProcessorException.MESSAGE_COMPARING_DTSS.getExpandedName() , "タクソノミーを比較しています。" } ,
            {  VersioningProcessorException.MESSAGE_CREATING_REPORT.getExpandedName() , "レポートを作成しています。" } ,
            {  VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF.getExpandedName() , "コンポーネント'$1'から参照されているアサインメント(id=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_BASE_INVALID_DTS_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているタクソノミーは存在しないか妥当ではありません。" } ,
            {  VersioningProcessorException.ERROR_BASE_INVALID_NAMESPACE_MAPPING.getExpandedName() , "コンポーネント'$1'で指定されている名前空間名'$2'は$3-DTSの中に存在しません。" } ,
            {  VersioningProcessorException.ERROR_BASE_INVALID_ROLE_CHANGE.getExpandedName() , "コンポーネント'$1'で指定されているロール名'$2'は$3-DTSの中に存在しません。" } ,
            {  VersioningProcessorException.ERROR_CU_INVALID_CONCEPT_REFERENCE.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_CU_INCONSISTENT_PHYSICAL_ATTRIBUTE.getExpandedName() , "イベント'$1'がタクソノミーのコンポーネントを正しく指していないか、physical属性値が正しくありません。" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE.getExpandedName() , "イベント'$1'から参照されているコンセプト(name=\"$2\"及びname=\"$3\")が等価ではありません。コンセプトは等価でなければなりません。" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_RESOURCE_IDENTIFIER.getExpandedName() , "コンポーネント'$1'のリソース識別子'$2'は妥当ではありません。Shorthand Pointer または Scheme-Based Pointer を用いてリソースを指し示さなければなりません。" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_LABEL_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")とラベルを結ぶリンクが存在しないか、規定外のリンク要素またはアークロールで結ばれています。標準的なリンク要素及びアークロールで結ばなければなりません" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_REFERENCE_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")とリファレンスを結ぶリンクが存在しないか、規定外のリンク要素またはアークロールで結ばれています。標準的なリンク要素及びアークロールで結ばなければなりません" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_TUPLE_CONCEPT_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")はタプルではありません。" } ,
            {  VersioningProcessorException.ERROR_CD_ILLEGAL_SCHEMA_ATTRIBUTE_CHANGE_EVENT.getExpandedName() , "イベント'$1'から参照されているコンセプト(name=\"$2\"及びname=\"$3\")に属性(name=\"$4\")がありません。" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_ATTRIBUTE_CORRESPONDENCE.getExpandedName() , "イベント'$1'から参照されている属性(name=\"$2\"及びname=\"$3\")が等価ではありません。属性は等価でなければなりません。" } ,
            {  VersioningProcessorException.ERROR_CD_INVALID_ITEM_CONCEPT_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")は項目ではありません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_CONCEPT_REFERENCE.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(xxxName=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE.getExpandedName() , "コンポーネント'$1'から参照されているリンク(link=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE.getExpandedName() , "コンポーネント'$1'から参照されているアーク(arc=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_LINKROLE.getExpandedName() , "コンポーネント'$1'のlinkrole属性の値'$2'はタクソノミーで定義されていないか妥当ではありません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_ARCROLE.getExpandedName() , "コンポーネント'$1'のarcrole属性の値'$2'はタクソノミーで定義されていないか妥当ではありません。" } ,
            {  VersioningProcessorException.ERROR_RELS_INVALID_RELATIONSHIP_REFERENCE.getExpandedName() , "コンポーネント'$1'から参照されている関係性リンクは存在しないか一意に特定出来ません。" } ,
            {  VersioningProcessorException.ERROR_DIM_INVALID_LINK_ELEMENT.getExpandedName() , "コンポーネント'$1'から参照されているリンク(link=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_DIM_INVALID_ARC_ELEMENT.getExpandedName() , "コンポーネント'$1'から参照されているアーク(arc=\"$2\")が見つかりません。" } ,
            {  VersioningProcessorException.ERROR_DIM_INVALID_URI.getExpandedName() , "コンポーネント'$1'のarcrole属性またはlinkrole属性の値'$2'はタクソノミーで定義されていないか使われていません。" } ,
            {  VersioningProcessorException.ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT.getExpandedName() , "コンポーネント'$1'はアスペクト識別子としてディメンション'$2'に対して最大で1つだけ指定可能です。" } ,
            {  VersioningProcessorException.ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT.getExpandedName() , "コンポーネント'$1'はアスペクト識別子としてディメンション'$2'に対して最大で1つだけ指定可能です。" } ,
            {  VersioningProcessorException.ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")はexplicit dimensionを定義していません。" } ,
            {  VersioningProcessorException.ERROR_DIM_INVALID_TYPED_DIMENSION_IDENTIFIER.getExpandedName() , "コンポーネント'$1'から参照されているコンセプト(name=\"$2\")はtyped dimensionを定義していません。" } ,
            {  VersioningProcessorException.WARNING_BASE_FJ_COMPONENT_SHOULD_HAVE_GNL.getExpandedName() , "コンポーネント'$1'にラベルが設定されていません。ラベルを設定すべきです。" } ,
            {  VersioningProcessorException.WARNING_BASE_FJ_INVALID_REFERENCED_VERSIONING_REPORT.getExpandedName() , "コンポーネント'$1'から参照されているレポートは存在しないか妥当ではありません。" } ,
            {  VersioningProcessorException.WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES.getExpandedName() , "イベント'$1'から参照されているコンセプト(name=\"$2\"及びname=\"$3\")のデータ型が一致しません。データ型は同一であるべきです。" } ,
            {  VersioningProcessorException.WARNING_CD_FJ_REDUNDANT_EVENT_SHOULD_NOT_BE_REPORTED.getExpandedName() , "イベント'$1'は冗長なため報告すべきではありません。" } ,
            {  VersioningProcessorException.WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED.getExpandedName() , "コンポーネント'$1'から複数の異なる種類の関係性リンクが参照されています。linkrole、arcrole、link、arc属性等を使用して曖昧さを取り除いて下さい。" } ,
            {  VersioningProcessorException.ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER.getExpandedName() , "コンポーネント'$1'においてディメンション'$2'のドメインメンバーとして'$3'が指定されていますが、両者に関係がありません。" } ,
            {  VersioningProcessorException.ERROR_IA_FJ_XPATH_EXPRESSION_MUST_NOT_BE_ORDINAL_POSITION.getExpandedName() , "コンポーネント'$1'の値としてXPathの述部'$2'が指定されていますが、述部にインデックス表現を用いることは出来ません。" } ,
            {  VersioningProcessorException.WARNING_NAMESPACE_DECLARATION_ADDED.getExpandedName() , "コンポーネント'$1'及びその先祖に名前空間名'$2'に対応する名前空間宣言がないため、名前空間宣言'$3'を追加しました。" } ,
            {  VersioningProcessorException.ERROR_NO_NAMESPACE_DECLARATION.getExpandedName() , "コンポーネント'$1'及びその先祖に名前空間名'$2'に対応する名前空間宣言がありません。" } ,
            {  VersioningProcessorException.ERROR_NO_SYSTEM_IDENTIFIER.getExpandedName() , "コンポーネント'$1'において、システム識別子が一つも指定されていません。" } ,
            {  VersioningProcessorException.ERROR_IO_ERROR.getExpandedName() , "コンポーネント'$1'から参照されているファイルの読み込みに失敗しました: $2" } ,
            {  VersioningProcessorException.ERROR_XML_ERROR.getExpandedName() , "コンポーネント'$1'から参照されているXMLファイルの解析に失敗しました: $2" } ,
            {  VersioningProcessorException.ERROR_NO_DTS.getExpandedName() , "コンポーネント'$1'から参照されているタクソノミーが存在しません。" } ,
            {  VersioningProcessorException.ERROR_NO_SCHEMA.getExpandedName() , "コンポーネント'$1'から参照されているスキーマ'$2'がDTS中に存在しません。" } ,
            {  VersioningProcessorException.ERROR_NO_LINKBASE.getExpandedName() , "コンポーネント'$1'から参照されているリンクベース'$2'がDTS中に存在しません。" } ,
            {  VersioningProcessorException.ERROR_CAN_NOT_LOAD_REPORT.getExpandedName() , "レポートに致命的なエラーがあるため読み込むことが出来ません。" } ,
            {  VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT.getExpandedName() , "要素'$1'の内容に問題があります: $2" } ,
            {  VersioningProcessorException.WARNING_COMPONENT_AVAILABILITY_CHANGED.getExpandedName() , "イベント'$1'によりコンポーネントの追加または削除が報告されていますが、実際には追加も削除もされていません。これは誤りではありませんが、意図的では無い場合は修正して下さい。" } ,
            {  VersioningProcessorException.ERROR_INVALID_EVENT.getExpandedName() , "イベント'$1'がタクソノミーのコンポーネントを正しく指していないか、指し先のコンポーネントに変更がありません。" } ,
            {  VersioningProcessorException.ERROR_NO_REQUIRED_ATTRIBUTE.getExpandedName() , "要素'$1'に必須の属性'$2'が設定されていません。" } ,
            {  VersioningProcessorException.ERROR_INVALID_XLINK_TYPE.getExpandedName() , "コンポーネント'$1'のxlink:type属性値として'$2'が指定されていますが、'simple'でなければなりません。" } ,
            {  VersioningProcessorException.ERROR_MISSING_XLINK_ARCROLE.getExpandedName() , "コンポーネント'$1'にxlink:arcrole属性がありません。" } ,
            {  VersioningProcessorException.ERROR_INVALID_XLINK_ARCROLE.getExpandedName() , "コンポーネント'$1'のxlink:arcrole属性値として'$2'が指定されていますが、'$3'でなければなりません。" } ,
            {  VersioningProcessorException.ERROR_CAN_NOT_COMPARE_DTSS.getExpandedName() , "タクソノミーに致命的なエラーがあるため比較出来ません。" } ,
    };

    // checks the message table against VersioningProcessorException
    static
    {
        // The check runs inside the static initializer, so it happens exactly once, before any
        // instance exists and therefore before getContents can ever be called. If check throws an
        // unchecked exception, class initialization fails with ExceptionInInitializerError. That
        // makes this bundle unusable for the life of the class loader rather than failing later on
        // a single missing message. The table is fully built at this point because the field
        // initializer above runs first in textual order. Moving this block above the declaration
        // would not compile, since the static initializer would then read the field before its
        // declaration.
        VersioningUtils.check(messages, VersioningProcessorException.class);
    }

    /**
     * Called by ListResourceBundle, which in the JDK builds its key-to-text map from the result
     * the first time a key is requested. A missing key then surfaces as MissingResourceException
     * from getString or getObject, or falls through to a parent bundle if one is set.
     */
    protected Object[][] getContents()
    {
        // Hands back the shared static array itself; no copy is made on each call.
        return messages;
    }
}
