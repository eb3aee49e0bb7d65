package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.common.PermissionResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManager;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.util.EmptyIterator;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * リポジトリマネージャの実装クラスです。
 *
*/
public final class RepositoryManagerImpl implements RepositoryManager {

	private final String basePath;

	private final UserInfo userInfo;

	private final PermissionResolver permissionResolver;

	private static final Iterator emptyIterator = new EmptyIterator();

	/**
	 * basePathを基底のディレクトリに持つリポジトリのマネージャを生成します。
	 *
	 * @param basePath リポジトリの基底ディレクトリのパス
	 * @param userInfo ユーザ情報
	 * @param permissionResolver パーミッション解決器
	 */
	public RepositoryManagerImpl(String basePath, UserInfo userInfo, PermissionResolver permissionResolver) {
		// Only basePath is required; userInfo and permissionResolver may be null.
		if(basePath == null){
			throw new NullPointerException();
		}
		this.basePath = basePath;
		this.userInfo = userInfo;
		this.permissionResolver = permissionResolver;
	}

	public String getBasePath() {
		return basePath;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public PermissionResolver getPermissionResolver() {
		return permissionResolver;
	}

	/**
	 * 新規リポジトリを作成します。
	 * @param name リポジトリの名前
	 * @return 取得したリポジトリ
	 * @throws IOException 入出力で例外が発生した場合
	 */
	public Repository createRepository(String name) throws IOException{

		// A name whose path is a control file yields null instead of a repository, so callers must
		// check the result before use.
		if(! RepositoryUtils.isControlFile(RepositoryUtils.toPath(getBasePath(), name))){

			return new RepositoryImpl(this, name, true);

		}else{
			return null;
		}
	}

	/**
	 * 既存のリポジトリを取得します。
	 * @param name リポジトリの名前。リポジトリ作成のコンテキストからの相対パス。
	 * @return 取得したリポジトリ
	 * @throws IOException 入出力で例外が発生した場合
	 */
	public Repository getRepository(String name) throws IOException{
		//コントロールファイルはリポジトリとして扱わない
		String path = RepositoryUtils.toPath(getBasePath(), name);

		// Only an existing directory that is not a control file counts as a repository; anything
		// else returns null.
		if(RepositoryUtils.existsDir(path)){
			if(!RepositoryUtils.isControlFile(path)){
				return new RepositoryImpl(this, name, false);
			}
		}
		return null;
	}

	/**
	 * リポジトリのリストを取得します。
	 * @return リポジトリのリスト
	 * @throws IOException 入出力で例外が発生した場合
	 */
	public Iterator getRepositories() throws IOException{

		// listFiles returns null when the base path is not a directory or cannot be read; that
		// case falls through to the shared empty iterator.
		File[] files = (new File(getBasePath())).listFiles();

		if(files != null){

			List list = new ArrayList();

			for(int i = 0; i < files.length; i++){
				// Plain files and control files come back as null from getRepository, and names that
				// are not NCNames are not opened; both are left out of the list.
				Repository repository = XMLStringCheckUtils.isNCName(files[i].getName()) ? getRepository(files[i].getName()) : null;
				if(repository != null){
					list.add(repository);
				}
			}

			return list.iterator();
		}

		return emptyIterator;
	}

	/**
	 * リポジトリを削除します。
	 * @param repository 削除するリポジトリ
	 * @return true 削除に成功した場合。
	 * @throws IOException 入出力で例外が発生した場合
	 */
	public boolean removeRepository(Repository repository) throws IOException{
		// A null repository throws NullPointerException here.
		return RepositoryUtils.rmdir(getBasePath(), repository.getPath());
	}
}
