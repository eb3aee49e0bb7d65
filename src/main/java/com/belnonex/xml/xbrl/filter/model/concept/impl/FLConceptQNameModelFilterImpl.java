/*
 * Abstract base for concept filters whose content is a list of QName child elements. Each subclass
 * names the child element and states whether only one child may appear. Loading collects the
 * matching children in the concept namespace into qnameModels and reports error 4099 when there
 * are none or 4100 when extras break the one-child limit. Writing turns each held QName back into
 * a child element. qnameModels is the state shared with subclasses, which read it directly and add
 * to it through addQNameModel. The two rename methods pass this list to ModelChangeUtils.
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptQNameModelFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * {@link FLConceptQNameModelFilter FLConceptQNameModelFilter}インタフェースを実現するためのクラスです。
 * 
 */
public abstract class FLConceptQNameModelFilterImpl extends
		FLConceptFilterImpl implements FLConceptQNameModelFilter {

	/**
	 * QNameModelデータのリスト
	 *
	 */
	protected FLQNameModelList qnameModels;

	/**
	 * 生成のみ
	 */
    public FLConceptQNameModelFilterImpl() {
		super();
	}

	/**
	 * 生成のみ
	 * 
	 * @param linkbaseObj
	 *            WAND リンクbase オブジェクト
	 * @param parent
	 *            generic link element
	 * @throws GNLDataModelException
	 *             モデルでエラー時
	 */
    protected FLConceptQNameModelFilterImpl(XWDLinkObject linkbaseObj,
			GNLGenericLinkImpl parent) throws GNLDataModelException {
		super(linkbaseObj, parent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setLocalVariableFromChildElement()
			throws GNLDataModelException {

		// Concept Filter Linkbase
		Linkbase ln = getXWandLinkbase();
		// 子ノード
		DocumentFragment constraints = getChildNodes();

		// FLConceptQNameModelFilterが持つ子要素のローカル名
		String childNodesName = getChildElementLocalName();

		// Childエレメントのリストを取得します。
		List elementList = Utility.getChildElementNodeList(constraints,
				childNodesName, "http://xbrl.org/2008/filter/concept");

		// 子要素の存在チェック
		int argCount = elementList.size();
		// Zero children reports 4099. More than one child reports 4100, but only when the subclass
		// limits the count to one. These are reported rather than thrown, so loading goes on. For
		// example, three type children in a data type filter report 4100 once, and the loop below
		// keeps only the first.
		if (argCount == 0) {
			gnlGenericLink.reportLoadError(
					4099,
					new Object[] {
							getElementLocalName(),
							"http://xbrl.org/2008/filter/concept",
							childNodesName,
							"http://xbrl.org/2008/filter/concept" });
		} else if (argCount > 1 && isChildElementMaxOcuursOne()) {
			gnlGenericLink.reportLoadError(
					4100,
					new Object[] {
							getElementLocalName(),
							"http://xbrl.org/2008/filter/concept",
							childNodesName,
							"http://xbrl.org/2008/filter/concept" });
		}

		// A new list is built for each load, so children are neither duplicated nor mixed with
		// entries from a previous read.
		FLQNameModelListImpl argModels = new FLQNameModelListImpl();
		for (int i = 0; i < argCount; i++) {
			Element elementNode = (Element) elementList.get(i);
			argModels.add(new FLQNameModelImpl(elementNode,
					childNodesName, "http://xbrl.org/2008/filter/concept", ln,
					gnlGenericLink));

			// 子要素の数が1つまでの場合、最初の要素だけを保持する
			if (isChildElementMaxOcuursOne()) {
				break;
			}
		}

		// The loaded list replaces the field as a whole, dropping any entries added earlier
		// through addQNameModel.
		this.qnameModels = argModels;
	}

	/**
	 * 引数で指定した子要素が要素数 0..1で定義されている場合にtrue を返します。
	 * そうでない場合はfalseを返す。
	 * child要素が０ではない場合に必ずtrueを返すように実装してください。
	 *
	 * @return child要素が０ではない場合に必ずtrueを返すように実装してください。
	 */
	protected abstract boolean isChildElementMaxOcuursOne();

	/**
	 * QNameを表す要素（child要素）のローカル名を返します。
	 * 
	 * @return 子要素のローカル名
	 */
	public abstract String getChildElementLocalName();

	/**
	 * QNameModelをリストに追加します。
	 */
    protected void addQNameModel(FLQNameModel qnameModel) {

		// A null entry throws NullPointerException; the list is created on first use because the
		// field may still be null.
		if (null == qnameModel) {
			throw new NullPointerException();
		}

		if (qnameModels == null) {
			qnameModels = new FLQNameModelListImpl();
		}

		((FLQNameModelListImpl) qnameModels).add(qnameModel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public void setResourceElement(Linkbase linkbase, Document document,
			Element resElem) {

		// QNameModelリスト
		if (qnameModels == null || qnameModels.size() == 0) {
			// With no entries, no child elements are written, and the element is left as it was.
			return;
		}

		int size = qnameModels.size();
		for (int i = 0; i < size; i++) {

			// An entry without QNameInfo is skipped, so the number of children written can be
			// smaller than the list size.
			FLQNameInfo qnameInfo = qnameModels.get(i).getQNameInfo();

			// QNameModelから設定
			if (qnameInfo != null) {

				// Each child is created with the subclass's local name in the concept namespace,
				// then filled by FLQNameInfoImpl, and only then appended to the resource element.
				Element aelem = Utility.createElementNS(linkbase, document,
						"http://xbrl.org/2008/filter/concept",
						getChildElementLocalName());
				((FLQNameInfoImpl) qnameInfo).setResourceElement(linkbase,
						document, aelem, "http://xbrl.org/2008/filter/concept");
				resElem.appendChild(aelem);
			}
		}
	}

	/**
	 * デフォルトのQName expressionを返します。
	 * 
	 * @param linkbase
	 *            リンクbase
	 * @param document
	 *            documentノード
	 * @return QName expression
	 */
	protected static Element getDefaultQNameExpression(Linkbase linkbase,
			Document document) {
		
		// qname 
		Element arg = Utility.createElementNS(linkbase, document,
				"http://xbrl.org/2008/filter/concept",
				"qnameExpression");

		// text node
		arg.appendChild(Utility.createTextNode(document,
				"QName('', 'name')"));
		
		// The default expression is a qnameExpression element whose text is QName('', 'name'); the
		// default resource builders in the subclasses use it.
		return arg;
	}

	/**
	 * {@inheritDoc}
	 */
    public void clearAll() {

		// Entries are removed from index 0 until the list is empty, so the same list object stays
		// in place and callers holding it see the change. When the field is null, a new list is
		// created so that qnameModels is non-null afterwards.
		if (this.qnameModels != null) {
			FLQNameModelListImpl list = (FLQNameModelListImpl) this.qnameModels;
			while (list.size() > 0) {
				list.removeObject(0);
			}
		} else {
			this.qnameModels = new FLQNameModelListImpl(2);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean changeReferenceVariableName(QName oldName, QName newName) {
		// Variable names are replaced through ModelChangeUtils within this filter's QName list,
		// using the owner linkbase, and its boolean result is returned.
		return ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(),
				qnameModels, oldName, newName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean changeReferenceElementName(QName oldName, QName newName) {
		// Element-name references in the QName list are replaced through ModelChangeUtils, and its
		// boolean result is passed back.
		return ModelChangeUtils.replaceReferenceElementName(qnameModels,
				oldName, newName);
	}
}
