/*
 * Lists the documents of one side of a diff as an indented tree of rows, walking from the instance
 * or the taxonomy set down through schema and linkbase references. The recursive
 * embedDiffInformation adds a row for each document it reaches. It expands only XML schemas, into
 * their linkbases, included schemas and imported schemas, one depth level deeper each time. A
 * stack of the documents on the current path stops a document from being expanded inside itself. A
 * row's diff info and type come from the document's own diff unless that diff is identical, in
 * which case the part model's diff is used.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DTSPartModelImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;
import java.util.Stack;

/**
 * {@link DTSPartModel} のDiffを表示するテーブルモデル。
 * 
 */
public class DiffTableModelForDTSPartModels extends DiffTableModel {

	public DiffTableModelForDTSPartModels() {
	}

	@Override
	protected void embedDiffInformation(List diffTypeList, List diffNodeList) {
		// isFirst picks which compared object is walked. When that object is a taxonomy set, inst
		// is null and the set's primary schemas and linkbases become the roots.
		TaxonomySet taxoSet = isFirst() ? getFirstTaxonomySet() : getSecondTaxonomySet();
		Instance inst = isFirst() ? getFirstInstance() : getSecondInstance();
		int depth = 0;

		if (inst!= null) {
			DTSPartModel dpm = new DTSPartModelImpl(null, inst, null, (short)0);
			// The instance row gets depth 0, and the post-increment puts its schemas and linkbases
			// at depth 1. Without an instance, those roots sit at depth 0.
			embedDiffInformation(dpm, diffTypeList, diffNodeList, depth++, new Stack());
		}

		// スキーマデータファイル
		XBRLDocumentList ssl = inst != null ? inst.getSchemas() : taxoSet.getPrimarySchemas();

		for (int ii = 0, ll = ssl.size(); ii < ll; ++ii) {
			XMLSchema schema = (XMLSchema)ssl.get(ii);
			SimpleLinkProps props = inst != null ? inst.getSchemaRefProps(schema) : null;
			DTSPartModel dpm = new DTSPartModelImpl(inst, schema, props, (short)0);
			// Each root starts with a fresh stack, so the cycle check covers one root's walk only.
			// A document reachable from two roots is listed under both.
			embedDiffInformation(dpm, diffTypeList, diffNodeList, depth, new Stack());
		}

		// 全てのタイプのリンクベースファイル
		for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
			XBRLDocumentList lsl = inst != null ? inst.getLinkbases(linkbaseType) : taxoSet.getPrimaryLinkbases(linkbaseType);

			for (int ii = 0, ll = lsl.size(); ii < ll; ++ii) {
				Linkbase linkbase = (Linkbase)lsl.get(ii);
				SimpleLinkProps props = inst != null ? inst.getLinkbaseRefProps(linkbase) : null;
				DTSPartModel dpm = new DTSPartModelImpl(inst, linkbase, props, linkbaseType);
				embedDiffInformation(dpm, diffTypeList, diffNodeList, depth, new Stack());
			}
		}
	}

	/**
	 * Adds one row for dpm and, for schemas, recurses depth-first into the references, so rows are
	 * appended in display order.
	 */
	protected void embedDiffInformation(DTSPartModel dpm, List diffTypeList, List diffNodeList, int depth, Stack stack) {
        XBRLDocument doc = dpm.getChildDocument();

		// 循環参照を防ぐ
		if (stack.contains(doc)) return;

		// The stack holds only the ancestors on the current path. A document reached again through
		// another branch still gets a row, but one that refers back to an ancestor is skipped
		// without a row.
		stack.push(doc);

		try {
			DiffInfo diffInfo = getDiffInfo(dpm);
			DiffType diffType = getDiffType(dpm);

			diffTypeList.add(diffType);
			diffNodeList.add(new DiffNodeForDTSPartModel(getXBRLRootDiffInfo(), diffInfo, dpm, diffType, isFirst(), depth));

			// Non-schema documents, and schemas whose including schema's target namespace is an
			// XBRL standard namespace, get a row but are not expanded.
			if (doc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
				return;
			else if (XWandUtils.isXbrlStdNsURI(((XMLSchema)doc).getTargetNamespaceOfIncludingSchema()))
				return;
			else {
				// リンクベース参照
				for (short linkbaseType = 0; linkbaseType <= 5; ++linkbaseType) {
					XBRLDocumentList ssl = doc.getLinkbases(linkbaseType);

					for (int ii = 0, ll = ssl.size(); ii < ll; ++ii) {
						Linkbase linkbase = (Linkbase)ssl.get(ii);
						SimpleLinkProps props = doc.getLinkbaseRefProps(linkbase);
						DTSPartModel newDpm = new DTSPartModelImpl(doc, linkbase, props, linkbaseType);
						embedDiffInformation(newDpm, diffTypeList, diffNodeList, depth + 1, stack);
					}
				}

				// インクルードスキーマ
				XBRLDocumentList ssl = ((XMLSchema)doc).getIncludedSchemas();

				for (int ii = 0, ll = ssl.size(); ii < ll; ++ii) {
					XBRLDocument subSchema = ssl.get(ii);
					DTSPartModel newDpm = new DTSPartModelImpl(((XMLSchema)doc), subSchema, null, (short)0, true);
					embedDiffInformation(newDpm, diffTypeList, diffNodeList, depth + 1, stack);
				}

				// インポートスキーマ
				ssl = ((XMLSchema)doc).getBaseSchemas();

				for (int ii = 0, ll = ssl.size(); ii < ll; ++ii) {
					XBRLDocument importSchema = ssl.get(ii);
					DTSPartModel newDpm = new DTSPartModelImpl(((XMLSchema)doc), importSchema, null, (short)0);
					embedDiffInformation(newDpm, diffTypeList, diffNodeList, depth + 1, stack);
				}
			}
		} finally {
			// Popping in finally keeps the stack matching the current path even when a return or
			// an exception leaves the method early.
			stack.pop();
		}
	}

	/**
	 * Returns the part model's diff info only when it exists and the document's own diff type is
	 * TYPE_IDENTICAL. Otherwise it returns the document's diff info, which is null when the
	 * document has none.
	 */
	protected final DiffInfo getDiffInfo(DTSPartModel obj) {

		XBRLDocument doc = obj != null ? obj.getChildDocument() : null;
		DTSPartModelDiffInfo dpmDiffInfo =
			obj != null ? (DTSPartModelDiffInfo)getDiffInfo(obj, DTSPartModelDiffInfo.class) : null;
		XBRLDocumentDiffInfo docDiffInfo =
			doc != null ? (XBRLDocumentDiffInfo)getDiffInfo(doc, XBRLDocumentDiffInfo.class) : null;
		DiffType docDiffType = super.getDiffType(docDiffInfo);

		return dpmDiffInfo != null && docDiffType.getType() == DiffType.TYPE_IDENTICAL ? dpmDiffInfo : docDiffInfo;
	}

	/**
	 * Applies the same rule as getDiffInfo, so a row's type and its node's diff info come from the
	 * same source. A document whose type is not TYPE_IDENTICAL keeps its own type whatever the
	 * part model holds. A document with TYPE_IDENTICAL takes the part model's type when the part
	 * model has diff info.
	 */
	protected final DiffType getDiffType(DTSPartModel obj) {
		XBRLDocument doc = obj != null ? obj.getChildDocument() : null;
		DTSPartModelDiffInfo dpmDiffInfo =
			obj != null ? (DTSPartModelDiffInfo)getDiffInfo(obj, DTSPartModelDiffInfo.class) : null;
		XBRLDocumentDiffInfo docDiffInfo =
			doc != null ? (XBRLDocumentDiffInfo)getDiffInfo(doc, XBRLDocumentDiffInfo.class) : null;
		DiffType docDiffType = super.getDiffType(docDiffInfo);
		DiffType diffType = docDiffType;

		if (dpmDiffInfo != null && diffType.getType() == DiffType.TYPE_IDENTICAL)
			diffType = super.getDiffType(dpmDiffInfo);

		return diffType;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// Only column 1's title changes here; column 0 keeps the inherited name.
		if (columnIndex == 1) return "Documents";
		else return super.getColumnName(columnIndex);
	}
}
