/*
 * Builds flat diff-table rows for the top-level definitions of every schema on one side of a
 * taxonomy comparison. The embedDiffInformation override picks the first or second taxonomy set by
 * isFirst() and walks its schemas. It skips each schema whose including-schema target namespace
 * XWandUtils reports as an XBRL standard namespace. For every definition it adds one DiffType and
 * one matching diff node at level 0, and selectDiffType chooses each type, preferring the
 * definition's own diff bean and falling back on the schema's.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

import java.util.List;

/**
 * スキーマ定義要素差分DiffNodeリストを保持するテーブルモデルクラスです。
 */
public class DiffTableModelForElementDecls extends DiffTableModel {

    /**
     * 差分情報を埋め込みます。
     * 
     * 差分Nodeリストと差分種別リストを引数で受け取り、それぞれリストへ要素を追加します。
     * 
     * @param diffTypes
     *            差分種別リスト
     * @param diffNodes
     *            差分Nodeリスト
     */
    @Override
    protected void embedDiffInformation(List diffTypes, List diffNodes) {

        XBRLDocumentList schemaList = null;
        // Rows come from one side only, and each node is also told which side it belongs to
        // through isFirst().
        if (isFirst()) {
            schemaList = getFirstTaxonomySet().getAllSchemas();
        } else {
            schemaList = getSecondTaxonomySet().getAllSchemas();
        }

        int size = schemaList.size();
        for (int i = 0; i < size; i++) {

            XMLSchema xmlSchema = (XMLSchema) schemaList.get(i);
            // The schema's bean is fetched before the namespace check but is used only for schemas
            // that pass it. It may be null, which selectDiffType accepts.
            XMLSchemaDiffInfo docDiffInfo = (XMLSchemaDiffInfo) getDiffInfo(
                    xmlSchema, XMLSchemaDiffInfo.class);

            // XBRL対応の標準タクソノミにあるものは対象外
            String targetNamespace = xmlSchema
                    .getTargetNamespaceOfIncludingSchema();
            // A skipped schema adds no rows at all, not even for definitions that have their own
            // diff beans.
            if (XWandUtils.isXbrlStdNsURI(targetNamespace))
            {
                continue;
            }
            
            // Within a schema, rows are grouped by kind in a fixed order: element declarations,
            // group declarations, attribute declarations, attribute group declarations, simple
            // types, then content types. Each kind keeps its list order.
            ElementDeclList elementDeclList = xmlSchema.getElementDecls();
            int elementDeclListSize = elementDeclList.size();
            for (int j = 0; j < elementDeclListSize; j++) {

                ElementDecl elementDecl = elementDeclList.get(j);
                ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo) getDiffInfo(
                        elementDecl, ElementDeclDiffInfo.class);
                // A definition with no bean of its own takes the schema's type only in the cases
                // that selectDiffType accepts.
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForElementDecl diffNode = new DiffNodeForElementDecl(
                        getTaxonomySetDiffInfo(), diffInfo, elementDecl,
                        diffType, isFirst(), 0);
                // Each definition adds exactly one entry to each list, so diffTypes and diffNodes
                // stay index-aligned. The level is 0 because nothing below a definition is walked
                // here.
                diffNodes.add(diffNode);

            }

            GroupDeclList groupDeclList = xmlSchema.getGroupDecls();
            int groupDeclListSize = groupDeclList.size();
            for (int j = 0; j < groupDeclListSize; j++) {

                GroupDecl groupDecl = groupDeclList.get(j);
                GroupDeclDiffInfo diffInfo = (GroupDeclDiffInfo) getDiffInfo(
                        groupDecl, GroupDeclDiffInfo.class);
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForGroupDecl diffNode = new DiffNodeForGroupDecl(
                        getTaxonomySetDiffInfo(), diffInfo, groupDecl,
                        diffType, isFirst(), 0);
                diffNodes.add(diffNode);

            }

            AttrDeclList attrDeclList = xmlSchema.getAttrDecls();
            int attrDeclListSize = attrDeclList.size();
            for (int j = 0; j < attrDeclListSize; j++) {

                AttrDecl attrDecl = attrDeclList.get(j);
                AttrDeclDiffInfo diffInfo = (AttrDeclDiffInfo) getDiffInfo(
                        attrDecl, AttrDeclDiffInfo.class);
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForAttrDecl diffNode = new DiffNodeForAttrDecl(
                        getTaxonomySetDiffInfo(), diffInfo, attrDecl, diffType,
                        isFirst(), 0);
                diffNodes.add(diffNode);

            }

            AttrGroupDeclList attrGroupDeclList = xmlSchema
                    .getAttrGroupDecls();
            int attrGroupDeclListSize = attrGroupDeclList.size();
            for (int j = 0; j < attrGroupDeclListSize; j++) {

                AttrGroupDecl attrGroupDecl = attrGroupDeclList.get(j);
                AttrGroupDeclDiffInfo diffInfo = (AttrGroupDeclDiffInfo) getDiffInfo(
                        attrGroupDecl, AttrGroupDeclDiffInfo.class);
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForAttrGroupDecl diffNode = new DiffNodeForAttrGroupDecl(
                        getTaxonomySetDiffInfo(), diffInfo, attrGroupDecl,
                        diffType, isFirst(), 0);
                diffNodes.add(diffNode);

            }

            // Simple types and content types both become DiffNodeForDerivedType rows; only the
            // bean class looked up for them differs.
            SimpleTypeList simpleTypeList = xmlSchema.getSimpleTypes();
            int simpleTypeListSize = simpleTypeList.size();
            for (int j = 0; j < simpleTypeListSize; j++) {

                SimpleType simpleType = simpleTypeList.get(j);
                SimpleTypeDiffInfo diffInfo = (SimpleTypeDiffInfo) getDiffInfo(
                        simpleType, SimpleTypeDiffInfo.class);
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForDerivedType diffNode = new DiffNodeForDerivedType(
                        getTaxonomySetDiffInfo(), diffInfo, simpleType,
                        diffType, isFirst(), 0);
                diffNodes.add(diffNode);

            }

            ContentTypeList contentTypeList = xmlSchema.getContentTypes();
            int contentTypeListSize = contentTypeList.size();
            for (int j = 0; j < contentTypeListSize; j++) {

                ContentType contentType = contentTypeList.get(j);
                ContentTypeDiffInfo diffInfo = (ContentTypeDiffInfo) getDiffInfo(
                        contentType, ContentTypeDiffInfo.class);
                DiffType diffType = selectDiffType(docDiffInfo, diffInfo);

                // 差分種別情報を設定
                diffTypes.add(diffType);

                // 差分ノードを設定
                DiffNodeForDerivedType diffNode = new DiffNodeForDerivedType(
                        getTaxonomySetDiffInfo(), diffInfo, contentType,
                        diffType, isFirst(), 0);
                diffNodes.add(diffNode);

            }

        }
    }

    /**
     * 適切な差分種別を選択します。<br/>
     * 
     * 差分情報、スキーマ差分があればそのタイプから取得。なければ差分種別なしを返します。
     * 
     * @param docDiffInfo
     *            スキーマ差分
     * @param diffInfo
     *            要素定義差分
     * @return 差分種別
     */
    private DiffType selectDiffType(XMLSchemaDiffInfo docDiffInfo,
            DiffInfo diffInfo) {
        // 差分種別情報を設定
        DiffType diffType = new DiffType(DiffType.TYPE_IDENTICAL);
        // Worked cases: a definition with its own bean gets that bean's type, whatever the schema
        // says. With no bean and a schema bean whose getType() is 1 or 2, it gets the schema's
        // type. With no bean and any other schema type value, or no schema bean, it stays
        // TYPE_IDENTICAL.
        if (diffInfo != null) {
            // 要素そのものの情報があればその種別を取得。
            diffType = getDiffType(diffInfo);
        }
        // なければ親情報(スキーマ）から取得。
        else if (docDiffInfo != null) {
            // Values 1 and 2 both lead to the same call; any other value leaves the initial
            // TYPE_IDENTICAL in place.
            if (docDiffInfo.getType() == 1) {
                diffType = getDiffType(docDiffInfo);
            } else if (docDiffInfo.getType() == 2) {
                diffType = getDiffType(docDiffInfo);
            }
        }
        return diffType;
    }

    /**
     * カラム名を取得します。
     * 
     * @param column
     *            カラム番号
     * @return カラム名
     */
    @Override
    public String getColumnName(int column) {

        // Column 1 names this table's content; other columns use the superclass headers.
        if (column == 1) {
            return "Elements";
        } else {
            return super.getColumnName(column);
        }
    }

}
