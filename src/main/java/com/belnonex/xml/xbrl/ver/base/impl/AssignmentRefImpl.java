/*
 * Models a versioning-base reference element that links to an assignment object instead of keeping
 * its own ref text. init locates the ref attribute. getValue and isEditable then treat that
 * attribute specially, so its value is the linked assignment's ID and it cannot be edited
 * directly. setAssignment accepts only assignments owned by the same report. cloneComponent
 * relinks across reports by looking the assignment up by ID in the target report.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * <p>アサインメント参照の実装</p>
 */
public final class AssignmentRefImpl extends VersioningComponentIDAttributeImpl implements AssignmentRef {
	private static final long serialVersionUID = -5327215372340219470L;

	/** アサインメント */
	private Assignment m_asmt;

	/** アサインメント参照属性 */
	private Attribute m_refAttr;

	/**
	 * 新しいオブジェクトの生成
	 *
	 * @param report ドキュメント
	 * @param nsUri 名前空間URI
	 * @param localName ローカル名
	 * @param schemaNode スキーマのノード
	 * @param information 内部情報
	 * @param option オプション
	 */
	public AssignmentRefImpl(Report report, String nsUri, String localName, int schemaNode, InnerInformation information, VersioningOption option) {
		super(report, nsUri, localName, schemaNode, information, option);
	}

	/**
	 * インスタンスの初期化
	 */
	public void init() {
		super.init();
		// The attribute is looked up with a null namespace. isEditable and getValue compare
		// against this exact object by identity, so init must run before either of them can
		// recognize the ref attribute.
		m_refAttr = getAttribute(null, "ref");
		// A missing attribute produces only a debug message, and only when getSchemaNode() is not
		// -1.
		if (m_refAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_refAttrがnull", this);
		}
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return 名前空間URI（http://xbrl.org/2013/versioning-base）
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return ローカル名（assignmentRef）
	 */
	protected String getComponentLocalName_int() {
		return "assignmentRef";
	};

	/**
	 * アサインメントを取得
	 *
	 * @return アサインメント
	 */
	public Assignment getAssignment() {
		return m_asmt;
	}

	/**
	 * アサインメントを設定
	 *
	 * @param assignment アサインメント
	 */
	public void setAssignment(Assignment assignment) {
		// Null is allowed and clears the link. A non-null assignment must belong to the same
		// report object, compared by identity.
		if (assignment != null && assignment.getOwnerReport() != getOwnerReport()) {
			throw createError_ERROR_OWNER_DOCUMENT_MISMATCH(assignment);
		}
		m_asmt = assignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponent cloneComponent(Report doc, VersioningComponent parent) {
		AssignmentRef component = (AssignmentRef)super.cloneComponent(doc, parent);
		Assignment asmt = this.getAssignment();
		// 同じ文書の場合
		if (doc == getOwnerReport()) {
			component.setAssignment(asmt);
		} else {
			// If there is no assignment, or it has no ID, setAssignment is not called on the
			// clone.
			if (asmt != null && asmt.getId() != null) {
				Assignment assignment = VersioningUtils.getAssignmentById(doc, asmt.getId());
				component.setAssignment(assignment);
			}
		}
		return component;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_ASSIGNMENT_REF;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEditable(Attribute attr) {
		// refは対応するアサインメント要素の値に連動するため、直接編集不可とする。
		if (attr == m_refAttr) {
			return false;
		}
		return super.isEditable(attr);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValue(Attribute attr, String xmlns) {
		if (attr == m_refAttr) {
			// With no linked assignment, the ref value is null.
			return m_asmt != null ? m_asmt.getId() : null;
		} else {
			return super.getValue(attr, xmlns);
		}
	}
}
