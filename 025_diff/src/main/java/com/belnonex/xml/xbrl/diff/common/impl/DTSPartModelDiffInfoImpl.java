/*
 * Records how one parent-to-child document link (a DTSPartModel) differs between the two compared
 * sides, and can replay an addition or removal of that link onto an XBRL object. The constructor
 * builds the child diff for the link's simple-link properties at once, and isModified() is derived
 * from whether that child diff shows a difference. makeDiffInfoMap_sub and registEquivalentMap_sub
 * register the parent and child documents in the shared DiffInfoMap held by m_inInfo.
 * updateAddedRemoved later uses that equivalence data to map parent and child onto the side being
 * edited. It then either inserts the child before the equivalent of its next sibling or removes it
 * from its parent or taxonomy set.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * DTSPartModelの差分情報を扱うクラスです。
 */
public final class DTSPartModelDiffInfoImpl extends XBRLDiffInfoImpl
	implements DTSPartModelDiffInfo {

	/**
	 * 変更フラグです。
	 */
	private Boolean m_modified;

	/**
	 * simpleLinkPropsの差分情報です。
	 */
	private SimpleLinkPropsDiffInfo m_propsDiffInfo;

	/**
	 * コンストラクタです。
	 * @param rootInfo ルートの差分情報
	 * @param parent 親の差分情報
	 * @param first 比較元
	 * @param second 比較先
	 * @param inInfo 内部情報
	 * @param option 差分情報作成に関するオプション
	 */
	public DTSPartModelDiffInfoImpl(
		XBRLRootDiffInfo rootInfo,
		DiffInfo parent,
		DTSPartModel first,
		DTSPartModel second,
		InnerInformation inInfo,
		DiffOption option) {
		// The properties diff is built here, right after the superclass is set up, so it exists as
		// a child of this node from construction on; the return value is not needed here.
		super(rootInfo, parent, first, second, inInfo, option);
		getSimpleLinkPropsDiffInfo();
	}

	/**
	 * 比較元のDTSPartModelを取得します。
	 * @return 比較元
	 */
	public DTSPartModel getFirstDTSPartModel() {
		return (DTSPartModel) getFirstObject();
	}

	/**
	 * 比較先のDTSPartModelを取得します。
	 * @return 比較先
	 */
	public DTSPartModel getSecondDTSPartModel() {
		return (DTSPartModel) getSecondObject();
	}

	@Override
	protected boolean isModified() {

		// The result is computed once and cached, so a properties diff that changes after the
		// first call is not reflected; it is true only when getSimpleLinkPropsDiffInfo returns
		// non-null, that is, when the properties actually differ.
		if (m_modified == null) {
			SimpleLinkPropsDiffInfo propInfo = getSimpleLinkPropsDiffInfo();
			m_modified = propInfo != null;
		}

		return m_modified;
	}

	/**
	 * simpleLinkPropsの差分情報を取得します。
	 * @return simpleLinkPropsの差分情報。比較対象が存在しない場合や差分がない場合nullを返します。
	 */
	public SimpleLinkPropsDiffInfo getSimpleLinkPropsDiffInfo() {

		// The properties diff is created at most once; while isTargetClass rejects the pair, the
		// field stays null and the check runs again on every call.
		if (m_propsDiffInfo == null) {
			DTSPartModel firstModel = getFirstDTSPartModel();
			DTSPartModel secondModel = getSecondDTSPartModel();

			if (isTargetClass(firstModel, secondModel, "getSimpleLinkPropsDiffInfo")) {
				SimpleLinkProps firstProp = firstModel.getSimpleLinkProps();
				SimpleLinkProps secondProp = secondModel.getSimpleLinkProps();
				m_propsDiffInfo = new SimpleLinkPropsDiffInfoImpl(
					getXBRLRootDiffInfo(),
					this,
					firstProp,
					secondProp,
					m_inInfo,
					m_option);
			}
		}

		// The built diff object is kept even when it shows no difference, but callers then get
		// null, so null means either that nothing was compared or that nothing differs.
		if (m_propsDiffInfo == null || !m_propsDiffInfo.isDifferent()) {
			return null;
		}

		return m_propsDiffInfo;
	}

	/**
	 * 差分情報のハッシュマップを作成する処理です。
	 */
	protected void makeDiffInfoMap_sub() {
		// Both documents of each side are mapped to this node so a lookup from either the parent
		// or the child document finds this part; a side whose model is null is skipped.
		super.makeDiffInfoMap_sub();

		DTSPartModel firstModel = getFirstDTSPartModel();
		DTSPartModel secondModel = getSecondDTSPartModel();

		DiffInfoMap map = m_inInfo.getDiffInfoMap();
		if (firstModel != null) {
			map.putDiffInfo(firstModel.getParentDocument(), this);
			map.putDiffInfo(firstModel.getChildDocument(), this);
		}
		if (secondModel != null) {
			map.putDiffInfo(secondModel.getParentDocument(), this);
			map.putDiffInfo(secondModel.getChildDocument(), this);
		}
	}

	/**
	 * 等価マップを構築する処理です。
	 */
	protected void registEquivalentMap_sub() {
		super.registEquivalentMap_sub();

		DTSPartModel firstModel = getFirstDTSPartModel();
		DTSPartModel secondModel = getSecondDTSPartModel();

		DiffInfoMap map = m_inInfo.getDiffInfoMap();
		// Both models are dereferenced without a null check, so this step requires a part present
		// on both sides; it pairs parent with parent and child with child for later
		// getEquivalentIMP lookups.
		map.registEquivalent(
			firstModel.getParentDocument(),
			secondModel.getParentDocument());
		map.registEquivalent(
			firstModel.getChildDocument(),
			secondModel.getChildDocument());
	}

	@Override
	protected boolean canUpdateAddedRemoved() {
		// Declaring support is what lets updateAddedRemoved below be used for this kind of part.
		return true;
	}

	/**
	 * この差分情報に対応するオブジェクトの追加削除を行います。
	 * @param translateXBRLObject 比較元のオブジェクトを更新する場合true、比較先のオブジェクトを更新する場合false
	 * @return 更新が行われた場合trueを返します。
	 * @throws XBRLProcessorException 更新に失敗
	 */
	protected boolean updateAddedRemoved(boolean translateXBRLObject)
		throws XBRLProcessorException {

		DTSPartModel firstModel = getFirstDTSPartModel();
		DTSPartModel secondModel = getSecondDTSPartModel();

		// ターゲットモデルを取得
		Object updateModelFirst = DiffUtils.getFirstXBRLObject(this);
		Object updateModelSecond = DiffUtils.getSecondXBRLObject(this);

		// The type picks the model to read and the translate flag picks the side to edit. For type
		// 1, editing the first side adds the part there, and editing the second side removes it.
		// Type 2 mirrors this, so editing one side makes it match the other.
		if (getType() == 1 && secondModel != null) {
			// 比較先に追加
			XBRLDocument parent = secondModel.getParentDocument();
			XBRLDocument child = secondModel.getChildDocument();
			short linkType = secondModel.getLinkType();
			boolean included = secondModel.isIncluded();
			// The parent and child read from the second model are mapped to their equivalents on
			// the first side, which is the side being edited. The unmapped originals are passed
			// along too, so that sibling order can be read on the side the part came from.
			if (translateXBRLObject && updateModelFirst != null) {
				// 比較元に追加
				return addDocument(
					updateModelFirst,
					(XBRLDocument) getEquivalentIMP(parent, translateXBRLObject),
					(XBRLDocument) getEquivalentIMP(child, translateXBRLObject),
					updateModelSecond,
					parent,
					child,
					linkType,
					included,
					translateXBRLObject);
			} else if (
				!translateXBRLObject && updateModelSecond != null) {
				// 比較先から削除
				return removeDocument(updateModelSecond, parent, child, linkType, included);
			}
		} else if (getType() == 2 && firstModel != null) {
			// 比較元から削除
			XBRLDocument parent = firstModel.getParentDocument();
			XBRLDocument child = firstModel.getChildDocument();
			short linkType = firstModel.getLinkType();
			boolean included = firstModel.isIncluded();
			// Here the part comes from the first model, so removal edits the first side directly
			// and addition maps parent and child onto the second side.
			if (translateXBRLObject && updateModelFirst != null) {
				// 比較元から削除
				return removeDocument(updateModelFirst, parent, child, linkType, included);
			} else if (
				!translateXBRLObject && updateModelSecond != null) {
				// 比較先に追加
				return addDocument(
					updateModelSecond,
					(XBRLDocument) getEquivalentIMP(parent, translateXBRLObject),
					(XBRLDocument) getEquivalentIMP(child, translateXBRLObject),
					updateModelFirst,
					parent,
					child,
					linkType,
					included,
					translateXBRLObject);
			}
		}
		// Reached when the type is neither 1 nor 2, when the model on the relevant side is null,
		// or when the XBRL object to edit is null; nothing is changed.
		return false;
	}

	/**
	 * 追加削除対象の差分情報の更新ターゲットを取得します。
	 * @param baseRoot 比較元のルート差分情報
	 * @param newRoot 比較先のルート差分情報
	 * @return 更新ターゲットを表す値
	 */
	protected short getUpdateTargetAddedRemovedUBI(
		RootDiffInfo baseRoot,
		RootDiffInfo newRoot) {

		XBRLRootDiffInfo rootInfo = getXBRLRootDiffInfo();
		DTSPartModel firstModel = getFirstDTSPartModel();
		DTSPartModel secondModel = getSecondDTSPartModel();

		XBRLDocumentDiffInfo documentInfo = null;

		// The document diff looked up is the child's, since the child is the document being added
		// or removed.
		if (getType() == 1 && secondModel != null) {
			// 追加対象のdocument
			XBRLDocument newDocument = secondModel.getChildDocument();

			// documentのdiffInfoを取得.
			if (rootInfo != null && newDocument != null) {
				documentInfo =
					DiffUtils.getXBRLDocumentDiffInfo(
						rootInfo,
						newDocument);
			}
		} else if (getType() == 2 && firstModel != null) {
			// 削除対象のdocument
			XBRLDocument removeDocument = firstModel.getChildDocument();

			// documentのdiffInfoを取得.
			if (rootInfo != null && removeDocument != null) {
				documentInfo =
					DiffUtils.getXBRLDocumentDiffInfo(rootInfo, removeDocument);
			}
		}

		// XBRLDocument用差分情報から取得
		if (documentInfo != null) {
			// The two values are combined with a bitwise AND, so a target bit survives only if
			// both allow it; for example 3 & 1 gives 1.
			return (short) (super.getUpdateTargetAddedRemovedUBI(
				baseRoot,
				newRoot)
				& documentInfo.getUpdateTargetUBI());
		}

		return super.getUpdateTargetAddedRemovedUBI(baseRoot, newRoot);
	}

	/**
	 * DTSPartModelの追加を行う処理です。
	 * @param targetXbrlObject 追加先のXBRLオブジェクト
	 * @param modelParent 追加を行う親
	 * @param modelChild 追加を行う子
	 * @param sourceXbrlObject 追加元のXBRLオブジェクト
	 * @param diffModelParent 差分情報上の親
	 * @param diffModelChild 差分情報上の子
	 * @param linkType リンクタイプ
	 * @param isIncluded included指定時にtrue
	 * @param isFirstTarget 追加対象の追加先が比較元かどうか
	 * @return 追加に成功した場合true
	 * @throws XBRLProcessorException DOM操作に失敗した場合
	 */
	private boolean addDocument(
		Object targetXbrlObject,
		XBRLDocument modelParent,
		XBRLDocument modelChild,
		Object sourceXbrlObject,
		XBRLDocument diffModelParent,
		XBRLDocument diffModelChild,
		short linkType,
		boolean isIncluded,
		boolean isFirstTarget)
		throws XBRLProcessorException {

		// Without a child there is nothing to place. Without both a target object and a mapped
		// parent there is nowhere to put it. In either case nothing is changed and false is
		// returned.
		if (modelChild == null
			|| (targetXbrlObject == null && modelParent == null)) {
			return false;
		}

		if (modelParent != null) {
			// The next sibling is searched in the diff-side parent's list and returned already
			// mapped to the edited side, so the child can keep its original relative position.
			Object insertSibling =
				getNextSibling_int(
					diffModelParent,
					diffModelChild,
					linkType,
					isIncluded,
					isFirstTarget);

			if (modelParent instanceof XMLSchema) {
				if (modelChild instanceof XMLSchema) {
					if (isIncluded) {
						// A sibling that is not in the exact list being inserted into is dropped
						// to null, so the insert is never anchored on a document from another
						// list.
						if (insertSibling != null
							&& !((XMLSchema) modelParent).getIncludedSchemas().
								contains(
								(XMLSchema) insertSibling)) {
							insertSibling = null;
						}
						((XMLSchema) modelParent).insertIncludedSchema(
							(XMLSchema) modelChild,
							(XMLSchema) insertSibling);
					} else {
						if (insertSibling != null
							&& !((XMLSchema) modelParent).getBaseSchemas().
								contains(
								(XMLSchema) insertSibling)) {
							insertSibling = null;
						}
						((XMLSchema) modelParent).insertBaseSchema(
							(XMLSchema) modelChild,
							(XMLSchema) insertSibling);

						// After a base schema is inserted, the target's primary schema list is
						// brought in line with the source: if the target lists the child as
						// primary while the source does not list its counterpart, it is removed
						// from the target's primaries.
						TaxonomySet targetTaxoSet =
							XWandUtils.getTaxonomySet(targetXbrlObject);
						TaxonomySet sourceTaxoSet =
							XWandUtils.getTaxonomySet(sourceXbrlObject);

						if (sourceTaxoSet != null
							&& targetTaxoSet != null
							&& diffModelChild instanceof XMLSchema
							&& targetTaxoSet.getPrimarySchemas().contains(
								modelChild)
							&& !sourceTaxoSet.getPrimarySchemas().contains(
								diffModelChild)) {
							targetTaxoSet.removePrimarySchema(
								(XMLSchema) modelChild);
						}
					}
				} else if (modelChild instanceof Linkbase) {
					if (insertSibling != null
						&& !((XMLSchema) modelParent).getLinkbases(linkType).
							contains(
							(Linkbase) insertSibling)) {
						insertSibling = null;
					}

					((XMLSchema) modelParent).insertLinkbase(
						linkType,
						(Linkbase) modelChild,
						(Linkbase) insertSibling);

					// The same primary-list alignment as for base schemas, applied to linkbases of
					// this link type.
					TaxonomySet targetTaxoSet =
						XWandUtils.getTaxonomySet(targetXbrlObject);
					TaxonomySet sourceTaxoSet =
						XWandUtils.getTaxonomySet(sourceXbrlObject);

					if (sourceTaxoSet != null
						&& targetTaxoSet != null
						&& diffModelChild instanceof Linkbase
						&& targetTaxoSet.getPrimaryLinkbases(linkType).contains(
							modelChild)
						&& !sourceTaxoSet.getPrimaryLinkbases(linkType).
							contains(
							diffModelChild)) {
						targetTaxoSet.removePrimaryLinkbase(
							linkType,
							(Linkbase) modelChild);
					}
				}
			} else if (modelParent instanceof Instance) {
				// An Instance parent keeps schemas in its taxonomy set's primary list, but keeps
				// linkbases in its own per-link-type list.
				if (modelChild instanceof XMLSchema) {
					if (insertSibling != null
						&& !((Instance) modelParent).getTaxonomySet().
							getPrimarySchemas().contains(
							(XMLSchema) insertSibling)) {
						insertSibling = null;
					}
					((Instance) modelParent).getTaxonomySet().
						insertPrimarySchema(
						(XMLSchema) modelChild,
						(XMLSchema) insertSibling);
				} else if (modelChild instanceof Linkbase) {
					if (insertSibling != null
						&& !((Instance) modelParent).getLinkbases(linkType).
							contains(
							(Linkbase) insertSibling)) {
						insertSibling = null;
					}
					((Instance) modelParent).insertLinkbase(
						linkType,
						(Linkbase) modelChild,
						(Linkbase) insertSibling);
				}
			}
		} else {
			// The mapped parent is missing, yet the diff side had a parent, so there is no place
			// to insert and false is returned. Only parts with no parent fall through to the
			// taxonomy set below.
			if (diffModelParent != null) {
				return false;
			}

			TaxonomySet insertTaxoSet =
				XWandUtils.getTaxonomySet(targetXbrlObject);

			if (insertTaxoSet != null) {
				// With no parent document, sibling order is read from the source object's taxonomy
				// set, so the child keeps its position among the primary entries.
				Object insertSibling =
					getNextSibling_int(
						XWandUtils.getTaxonomySet(sourceXbrlObject),
						diffModelChild,
						linkType,
						isIncluded,
						isFirstTarget);

				if (modelChild instanceof XMLSchema) {
					if (insertSibling != null
						&& !insertTaxoSet.getPrimarySchemas().contains(
							(XMLSchema) insertSibling)) {
						insertSibling = null;
					}
					insertTaxoSet.insertPrimarySchema(
						(XMLSchema) modelChild,
						(XMLSchema) insertSibling);
				} else if (modelChild instanceof Linkbase) {
					if (insertSibling != null
						&& !insertTaxoSet.getPrimaryLinkbases(linkType).
							contains(
							(Linkbase) insertSibling)) {
						insertSibling = null;
					}
					insertTaxoSet.insertPrimaryLinkbase(
						linkType,
						(Linkbase) modelChild,
						(Linkbase) insertSibling);
				}
			}
		}
		// True is returned once the guards pass, even when the parent and child types match no
		// branch above and nothing was inserted.
		return true;
	}

	/**
	 * 対象のXBRLDocumentの次の兄弟に対応するXBRLDocumentを取得します。
	 * @param parent 対象のXBRLDocumentの親
	 * @param document 対象のXBRLDocument
	 * @param linkType リンクタイプ
	 * @param isIncluded included指定時にtrue
	 * @param nextTarget 兄弟の等価オブジェクトを取得する側の指定
	 * @return 次の兄弟のXBRLDocument
	 */
	private Object getNextSibling_int(
		Object parent,
		XBRLDocument document,
		short linkType,
		boolean isIncluded,
		boolean nextTarget) {

		// The search begins just after the document in its parent's list and returns the first
		// later sibling that has an equivalent on the requested side. For example, with [A, B, C],
		// document A, and only C having an equivalent, it returns C's equivalent.
		XBRLDocumentList parentChildren =
			getChildren_int(parent, document, linkType, isIncluded);
		if (parentChildren != null) {
			int index = XWandUtils.indexOf(parentChildren, document) + 1;
			int size = parentChildren.size();

			for (; index < size; index++) {
				Object nextSibling =
					getEquivalentIMP(parentChildren.get(index), nextTarget);
				if (nextSibling != null) {
					return nextSibling;
				}
			}
		}
		return null;
	}

	/**
	 * 親が持つ、対象のXBRLDocumentと同種の子のリストを取得します。
	 * @param parent 親
	 * @param document 対象のXBRLDocument
	 * @param linkType リンクタイプ
	 * @param isIncluded included指定時にtrue
	 * @return 子のリスト。該当しない場合null
	 */
	private XBRLDocumentList getChildren_int(
		Object parent,
		Object document,
		short linkType,
		boolean isIncluded) {

		// The list is chosen by parent type and then document type; any other combination,
		// including a null parent, yields null, and then no sibling is used.
		XBRLDocumentList ret = null;
		if (parent instanceof XMLSchema) {
			if (document instanceof XMLSchema) {
				if (isIncluded) {
					ret = ((XMLSchema) parent).getIncludedSchemas();
				} else {
					ret = ((XMLSchema) parent).getBaseSchemas();
				}
			} else if (document instanceof Linkbase) {
				ret = ((XMLSchema) parent).getLinkbases(linkType);
			}
		} else if (parent instanceof Instance) {
			if (document instanceof XMLSchema) {
				ret = ((Instance) parent).getTaxonomySet().getPrimarySchemas();
			} else if (document instanceof Linkbase) {
				ret = ((Instance) parent).getLinkbases(linkType);
			}
		} else if (parent instanceof TaxonomySet) {
			if (document instanceof XMLSchema) {
				ret = ((TaxonomySet) parent).getPrimarySchemas();
			} else if (document instanceof Linkbase) {
				ret = ((TaxonomySet) parent).getPrimaryLinkbases(linkType);
			}
		}
		return ret;
	}

	/**
	 * XBRLDocumentの削除を行う処理です。
	 * @param targetXBRLObject 操作対象オブジェクト
	 * @param parent 削除を行う親
	 * @param child 削除を行う子
	 * @param linkType リンクタイプ
	 * @param isIncluded included指定時にtrue
	 * @return 削除に成功した場合true
	 */
	private boolean removeDocument(
		Object targetXBRLObject,
		XBRLDocument parent,
		XBRLDocument child,
		short linkType,
		boolean isIncluded) {

		// Same guard as in addDocument: without a child, or without both a target object and a
		// parent, nothing is removed.
		if (child == null || (targetXBRLObject == null && parent == null)) {
			return false;
		}

		// The parent and child here come from the same side's model as the target object, so no
		// equivalence mapping is applied before removing.
		if (parent != null) {
			if (parent instanceof XMLSchema) {
				if (child instanceof XMLSchema) {
					if (isIncluded) {
						((XMLSchema) parent).removeIncludedSchema(
							(XMLSchema) child);
					} else {
						((XMLSchema) parent).removeBaseSchema(
							(XMLSchema) child);
					}
				} else if (child instanceof Linkbase) {
					((XMLSchema) parent).removeLinkbase(
						linkType,
						(Linkbase) child);
				}
			} else if (parent instanceof Instance) {
				if (child instanceof XMLSchema) {
					((Instance) parent).getTaxonomySet().removePrimarySchema(
						(XMLSchema) child);
				} else if (child instanceof Linkbase) {
					((Instance) parent).removeLinkbase(
						linkType,
						(Linkbase) child);
				}
			}
		} else {
			// A part with no parent is a top-level entry, so it is removed from the target
			// object's taxonomy set, if one can be obtained.
			TaxonomySet deleteTaxoSet =
				XWandUtils.getTaxonomySet(targetXBRLObject);

			if (deleteTaxoSet != null) {
				if (child instanceof XMLSchema) {
					deleteTaxoSet.removePrimarySchema((XMLSchema) child);
				} else if (child instanceof Linkbase) {
					deleteTaxoSet.removePrimaryLinkbase(
						linkType,
						(Linkbase) child);
				}
			}
		}

		// As in addDocument, true is returned after the guards even if no type branch matched.
		return true;
	}

}
