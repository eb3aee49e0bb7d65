/*
 * Factory that keeps a base path, user info and permission resolver and passes their current
 * values to each new RepositoryManagerImpl. Reassigning a setting afterwards changes only managers
 * created later.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.xwand.repository.common.PermissionResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManager;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;

public final class RepositoryManagerFactoryImpl extends RepositoryManagerFactory
{
	public RepositoryManagerFactoryImpl()
	{
		// Default base path, which setBasePath also falls back to when given null.
		basePath = "repository";
	}

	/**
	 * 新しいリポジトリマネージャーのインスタンスを取得します。
	 * @return 新しいリポジトリマネージャー
	 */
	public RepositoryManager newRepositoryManager()
	{
		return new RepositoryManagerImpl(basePath, userInfo, permissionResolver);
	}

	/**
	 * ベースパスを取得します。
	 * @return　ベースパス
	 */
	public String getBasePath()
	{
		return basePath;
	}

	/**
	 * ベースパスを設定します。
	 * @param path ベースパス
	 */
	public void setBasePath(String path)
	{
		// Null resets the path to the default "repository" rather than clearing it, so getBasePath
		// never returns null.
		this.basePath = (path != null) ? path : "repository";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory#getUserInfo()
	 */
	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory#setUserInfo(com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo)
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory#getPermissionResolver()
	 */
	public PermissionResolver getPermissionResolver()
	{
		return permissionResolver;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory#setPermissionResolver(com.belnonex.xml.xbrl.util.xwand.repository.common.PermissionResolver)
	 */
	public void setPermissionResolver(PermissionResolver permissionResolver)
	{
		this.permissionResolver = permissionResolver;
	}


	private String basePath;

	/**
	 * Both are null until set and are passed on unchanged.
	 */
	private UserInfo userInfo;

	private PermissionResolver permissionResolver;

}
