/*
 * Holds one xlinkRole change, for sending with the LINKBASE_ROLE_* event types: the link type, the
 * role after the change and, for an edit, the role before it. The fields are set only by the
 * constructors and only read by the getters, so an instance does not change after it is built.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * xlinkRoleの追加、編集、削除が行われたことを通知するためのモデルです。
 */
public final class XLinkRoleModificationModel implements Model
{
	public static final ModelType TYPE = new ModelType();
	public static final ModelEventType LINKBASE_ROLE_ADDED = new ModelEventType();
	public static final ModelEventType LINKBASE_ROLE_EDITED = new ModelEventType();
	public static final ModelEventType LINKBASE_ROLE_REMOVED = new ModelEventType();
	public static final ModelEventType LINKBASE_ROLE_MOVED = new ModelEventType();

	private String role;
	private String oldRole;
	/**
	 * Link type as passed by the caller; it is stored and returned unchanged, with no range check.
	 */
	private short m_linkType;

	/**
	 * 変更されたリンクタイプ、xlinkRole、
	 * 変更前のxlinkRoleを指定して生成します。
	 * @param type 対象のリンクタイプ
	 * @param edited 新しく追加または変更されたxlinkRole
	 * @param old 変更される前のxlinkRole
	 */
	public XLinkRoleModificationModel(short type, String edited, String old)
	{
		m_linkType = type;
		role = edited;
		oldRole = old;
	}

	/**
	 * 変更されたリンクタイプ、xlinkRoleを指定して生成します。
	 * @param type 対象のリンクタイプ
	 * @param edited 新しく追加または削除が行われたxlinkRole
	 */
	public XLinkRoleModificationModel(short type, String edited)
	{
		m_linkType = type;
		// This constructor never sets oldRole, so getOldXLinkRole returns null for adds and
		// removes made this way.
		role = edited;
	}

	/**
	 * 追加または編集されたxlinkRoleを取得します。
	 */
	public String getXLinkRole()
	{
		return role;
	}

	/**
	 * 編集されたxlinkRoleの場合、変更される前のxlinkRoleを取得します。
	 */
	public String getOldXLinkRole()
	{
		return oldRole;
	}

	/**
	 * 操作対象のリンクタイプを取得します。
	 */
	public short getLinkbaseType()
	{
		return m_linkType;
	}

	/**
	 * このモデルが<b>モデルタイプ</b>{@code ctm}をサポートしているか否かを取得します。
	 * @return				{@link #TYPE TYPE}が{@code ctm}をサポートしていればtrue
	 * @see					#TYPE
	 */
	public boolean isModelTypeSupported(ModelType ctm)
	{
		return TYPE.isModelTypeSupported(ctm);
	}
}
