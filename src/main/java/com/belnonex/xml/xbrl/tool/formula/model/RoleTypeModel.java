/*
 * Wraps one RoleType as a Model with its own type and events for changed, added and removed role
 * types. The reference is stored as given and is null after the no-argument constructor. The class
 * is final, so it cannot be subclassed.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * ロールタイプモデルに対する変更動作を提供します。
 */
public final class RoleTypeModel implements Model {

	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType ROLE_TYPE_CHANGED = new ModelEventType();

	public static final ModelEventType ROLE_TYPE_ADDED = new ModelEventType();

	public static final ModelEventType ROLE_TYPE_REMOVED = new ModelEventType();

	private RoleType m_roleType;

	/**
	 * 新しいロールタイプモデルを作成します。
	 */
	public RoleTypeModel() {
	}

	/**
	 * 指定したロールタイプから、新しいロールタイプモデルを作成します。
	 *
	 * @param roleType ロールタイプ
	 */
	public RoleTypeModel(final RoleType roleType) {
		// Routed through setRoleType so construction and later updates store the role type the
		// same way.
		setRoleType(roleType);
	}

	/**
	 * ロールタイプを設定します。
	 *
	 * @param roleType ロールタイプ
	 */
	public void setRoleType(final RoleType roleType) {
		m_roleType = roleType;
	}

	/**
	 * ロールタイプを取得します。
	 *
	 * @return ロールタイプ
	 */
	public RoleType getRoleType() {
		return m_roleType;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
