package com.belnonex.xml.xbrl.util.xwand.repository.client;

import com.belnonex.xml.xbrl.util.xwand.repository.client.impl.ClientProjectImpl;
import com.belnonex.xml.xbrl.util.xwand.repository.client.impl.ReceivedInfoImpl;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * クライアントプロジェクトを管理するクラス.
 */
public class ClientProjectManager {
	///////////////////////////////////////////////////////////////////////
	/* プロジェクト関連のメソッド */
	///////////////////////////////////////////////////////////////////////

	/**
	 * 新規プロジェクトを作成します.
	 * @param repositoryURI リポジトリのURI
	 * @param projectName プロジェクト名
	 * @param desc プロジェクトの説明文
	 * @return 生成に成功した場合には、真
	 * @exception NullPointerException 引数にNullを指定した場合
	 * @exception RepositoryException 項目に不正があった場合
	 * @exception IOException リポジトリへのアクセスに失敗した場合
	 */
	public boolean createProject(String repositoryURI, String projectName,
	                             String desc)
								 	throws IOException {
		// Only returns true; a null argument, an existing project name or an unresolvable
		// repository throws instead. A null desc is allowed.
		if (repositoryURI == null || projectName == null) {
			throw new NullPointerException();
		}

		Repository rep = resolveRepository(repositoryURI);
	    // The project is created before the description is set, so a failure in setDescription
	    // leaves a project with no description.
	    Project proj = createProject2(rep, projectName);
		if (desc != null) {
			proj.setDescription(desc);
		}
		return true;
	}

	/**
	 * レポジトリプロジェクトへチェックインします.
	 * @param repositoryURI リポジトリのURI
	 * @param projectName プロジェクト名
	 * @param targetPath チェックインする際のファイル格納ディレクトリ
	 * @param desc チェックイン時に指定する説明文。省略も可。Nullを指定可能
	 * @return クライアントプロジェクト
	 * @exception NullPointerException 引数にNullを指定した場合
	 * @exception RepositoryException 項目に不正があった場合
	 * @exception IOException リポジトリへのアクセスに失敗した場合
	 */
	public ClientProject checkInProject(String repositoryURI,
			String projectName, String targetPath, String desc)
			throws IOException {
		if (repositoryURI == null || projectName == null || targetPath == null) {
			throw new NullPointerException();
		}

		// getProject also walks up through parent directories, so check-in is refused if
		// targetPath or any ancestor already holds a ".xwand_rep" directory.
		if (getProject(targetPath) != null) {
			throw new RepositoryException(
					"既にチェックインされています: " + targetPath);
		}

		Repository rep = resolveRepository(repositoryURI);
		Project proj = findProject(rep, projectName);
		Branch branch = proj.getHeadBranch();
		// The new revision is created on the head branch. The description is applied only after
		// the revision exists.
		Revision rev = branch.createRevision(null, targetPath);
		if (desc != null) {
			rev.setDescription(desc);
		}
		return new ClientProjectImpl(this, rev, targetPath);
	}

	/**
	 * レポジトリプロジェクトをチェックアウトします.
	 * @param repositoryURI       リポジトリのURI
	 * @param projectName         プロジェクト名
	 * @param targetPath          チェックアウトする際のファイル格納ディレクトリ
	 * @return クライアントプロジェクト
	 * @exception NullPointerException 引数にNullを指定した場合
	 * @exception RepositoryException 項目に不正があった場合
	 * @exception IOException リポジトリへのアクセスに失敗した場合
	 */
	public ClientProject checkOutProject(String repositoryURI,
			String projectName, String targetPath)
			throws IOException {
		return checkOutProject(repositoryURI, projectName, null, null, targetPath);
	}

	/**
	 * レポジトリプロジェクトをチェックアウトします.
	 * @param repositoryURI       リポジトリのURI
	 * @param projectName         プロジェクト名
	 * @param branchName          branch名
	 * @param revisionName        revision名
	 * @param targetPath          格納ディレクトリ
	 * @return クライアントプロジェクト
	 * @exception NullPointerException 引数にNullを指定した場合
	 * @exception RepositoryException 項目に不正があった場合
	 * @exception IOException リポジトリへのアクセスに失敗した場合
	 */
	public ClientProject checkOutProject(String repositoryURI,
			String projectName, String branchName, String revisionName,
			String targetPath)
			throws IOException {
		if (repositoryURI == null || projectName == null || targetPath == null) {
			throw new NullPointerException();
		}

		// A branch and a revision cannot both be named. If both are null, the branch lookup is
		// made with a null name.
		if (branchName != null && revisionName != null) {
			throw new IllegalArgumentException();
		}

		Repository rep = resolveRepository(repositoryURI);
		Project proj = findProject(rep, projectName);
		// A named revision takes precedence. Otherwise the latest revision of the chosen branch is
		// exported.
		if (revisionName != null) {
			Revision rev = findRevision(proj, revisionName);
			rev.exportFiles(targetPath);
			return new ClientProjectImpl(this, rev, targetPath);
		} else {
			Branch branch = findBranch(proj, branchName);
			Revision rev = branch.getLatestRevision();
			// A branch with no revisions has nothing to export, so this fails before any file is
			// written.
			if (rev == null) {
				throw new RepositoryException(
						"レポジトリにデータが登録されていません");
			}
			rev.exportFiles(targetPath);
			return new ClientProjectImpl(this, rev, targetPath);
		}
	}

	/**
	 * チェックアウト(チェックイン)済みのクライアントプロジェクトを特定します
	 * @param targetPath 検索を開始するパス
	 * @return クライアントプロジェクト。見つからない場合はnull
	 * @exception IOException  ファイルアクセスに失敗した場合
	 */
	public ClientProject getProject(String targetPath) throws IOException {
		// The first directory, from targetPath upward, that holds a ".xwand_rep" directory is
		// taken as the project root. The returned project is rooted there, not necessarily at the
		// caller's path.
		if (RepositoryUtils.existsDir(RepositoryUtils.toPath(targetPath, ".xwand_rep"))) {
			//ここまで来れば、クライアントコントロールファイルがある、
			//つまり、cvsで言うCVSディレクトリがある
			return new ClientProjectImpl(this, null, targetPath);
		}
		//無ければ、親ディレクトリを順に遡って探す
		File currentFileObj = new File(targetPath);
		// For a relative path with no separator, getParentFile returns null, so the search ends
		// here without reaching the absolute parents. After the first step, the search continues
		// with absolute paths.
		File parentDirObj = currentFileObj.getParentFile();
		if (parentDirObj != null) {
			return getProject(parentDirObj.getAbsolutePath());
		}

		// The filesystem root has been passed without finding a control directory.
		return null;
	}

	/**
	 * ローカルディレクトリから、クライアントプロジェクトを削除します.
	 * @param clientProject クライアントプロジェクト
	 * @exception IOException ファイル削除に失敗した場合
	 * @return 削除が成功した場合、真
	 */
	public boolean removeProject(ClientProject clientProject) throws IOException {
		// The ".xwand_rep" control directory under the project path is the target of the removal.
		// The result of rmdir is returned unchanged.
		String srcdir = RepositoryUtils.toPath(clientProject.getPath(), ".xwand_rep");
		return RepositoryUtils.rmdir(clientProject.getPath(), srcdir);
	}

	///////////////////////////////////////////////////////////////////////
	/* リポジトリリゾルバ */
	///////////////////////////////////////////////////////////////////////

	/** リポジトリリゾルバ */
	private RepositoryResolver resolver;

	/**
	 * May be null until setRepositoryResolver is called; resolveRepository passes it on as is.
	 */
	public RepositoryResolver getRepositoryResolver() {
		return resolver;
	}

	public void setRepositoryResolver(RepositoryResolver resolver) {
		this.resolver = resolver;
	}

	///////////////////////////////////////////////////////////////////////
	/* リポジトリ関連のメソッド */
	///////////////////////////////////////////////////////////////////////

	/**
	 * リポジトリに登録されているプロジェクト情報を取得します.
	 * <P>
	 * 指定されたリポジトリに登録されているプロジェクトの情報を取得します.
	 * プロジェクトのブランチやリビジョンの情報が必要な場合には、
	 * 別途、getRepositoryRevisionsやgetRepositoryBranchesメソッドにより
	 * 取得する必要があります。
	 * </P>
	 * @param repositoryURI リポジトリのURI
	 * @exception IOException ファイルアクセスにエラーが発生した場合
	 * @return プロジェクトのイテレータ。ReceivedInfoImplの集合。
	 */
	public Iterator getRepositoryProjects(String repositoryURI)
			throws IOException {
		if (repositoryURI == null) {
			throw new NullPointerException();
		}
		// Entries are collected into a new list, so the returned iterator does not depend on the
		// repository's iterator staying open.
		List rtn = new ArrayList();
		Repository rep = resolveRepository(repositoryURI);
		for (Iterator iter = rep.getProjects(); iter.hasNext();) {
			Project p = (Project)iter.next();
			rtn.add(new ReceivedInfoImpl(p.getName(), p.getDescription()));
		}
		return rtn.iterator();
	}

	/**
	 * リポジトリに登録されているプロジェクトのリビジョン情報を取得します.
	 * <P>
	 * 指定されたリポジトリ・プロジェクトに登録されているリビジョンの情報を返します.
	 * </P>
	 * @param repositoryURI リポジトリのURI
	 * @param projectName プロジェクト名
	 * @exception IOException ファイルアクセスにエラーが発生した場合
	 * @return リビジョンのイテレータ。ReceivedInfoImplの集合。
	 */
	public Iterator getRepositoryRevisions(String repositoryURI,
			String projectName)
			throws IOException {
		if (repositoryURI == null || projectName == null) {
			throw new NullPointerException();
		}
		List rtn = new ArrayList();
		Repository rep = resolveRepository(repositoryURI);
		Project proj = findProject(rep, projectName);
		for (Iterator iter = proj.getRevisions(); iter.hasNext();) {
			Revision r = (Revision)iter.next();
			rtn.add(new ReceivedInfoImpl(r.getName(), r.getDescription()));
		}
		return rtn.iterator();
	}

	/**
	 * リポジトリに登録されているプロジェクトのブランチ情報を取得します.
	 * <P>
	 * 指定されたリポジトリ・プロジェクトに登録されているブランチ情報を返します.
	 * </P>
	 * @param repositoryURI リポジトリのURI
	 * @param projectName プロジェクト名
	 * @exception IOException ファイルアクセスにエラーが発生した場合
	 * @return ブランチのイテレータ。ReceivedInfoImplの集合。
	 */
	public Iterator getRepositoryBranches(String repositoryURI,
			String projectName)
			throws IOException {
		if (repositoryURI == null || projectName == null) {
			throw new NullPointerException();
		}
		List rtn = new ArrayList();
		Repository rep = resolveRepository(repositoryURI);
		Project proj = findProject(rep, projectName);
		for (Iterator iter = proj.getBranches(); iter.hasNext();) {
			Branch o = (Branch) iter.next();
			rtn.add(new ReceivedInfoImpl(o.getName(), o.getDescription()));
		}
		return rtn.iterator();
	}

	///////////////////////////////////////////////////////////////////////
	/* 内部メソッド */
	///////////////////////////////////////////////////////////////////////

	/**
	 * リポジトリを解決します.
	 * repositoryURIに対応するRepositoryオブジェクトを返却します.
	 * @param repositoryURI リポジトリ
	 * @return Repositoryオブジェクト
	 */
	private Repository resolveRepository(String repositoryURI)
			throws IOException {
		// A null result becomes a RepositoryException, so callers of this method never receive
		// null.
		Repository rep = RepositoryUtils.resolve(
							repositoryURI, getRepositoryResolver(), true);
		if (rep == null) {
			throw new RepositoryException(
					"レポジトリが解決出来ません: " + repositoryURI);
		}
		return rep;
	}

	/**
	 * 新規プロジェクトを登録します.
	 * @param rep レポジトリ
	 * @param projectName プロジェクト名
	 * @return 生成したプロジェクトオブジェクト
	 * @exception RepositoryException 項目に不正があった場合
	 */
	private Project createProject2(Repository rep, String projectName)
			throws IOException {
		// Duplicate names are rejected here rather than left to rep.createProject.
		if (rep.getProject(projectName) != null) {
			throw new RepositoryException(
					"プロジェクト名は既に存在します: " + projectName);
		}
		return rep.createProject(projectName);
	}

	/**
	 * プロジェクトを取得します.
	 * 無ければ、エラーを出します
	 * @param rep レポジトリ
	 * @param projectName プロジェクト名
	 * @return プロジェクト
	 */
	private Project findProject(Repository rep, String projectName)
			throws IOException {
		// Converts a missing project into a RepositoryException that names it.
		Project proj = rep.getProject(projectName);
		if (proj == null) {
			throw new RepositoryException(
					"プロジェクトがありません: " + projectName);
		}
		return proj;
	}

	/**
	 * リビジョンを取得します.
	 * @param proj プロジェクト
	 * @param revisionName リビジョン名
	 * @return リビジョン
	 */
	private Revision findRevision(Project proj, String revisionName)
			throws IOException {
		// Converts a missing revision into a RepositoryException that names it.
		Revision rev = proj.getRevision(revisionName);
		if (rev == null) {
			throw new RepositoryException(
					"リビジョンが見つかりません: " + revisionName);
		}
		return rev;
	}

	/**
	 * ブランチを取得します.
	 * @param proj プロジェクト
	 * @param branchName ブランチ名
	 * @return ブランチ
	 */
	private Branch findBranch(Project proj, String branchName)
			throws IOException {
		// Converts a missing branch into a RepositoryException. The name may be null when
		// checkOutProject was called with no branch.
		Branch branch = proj.getBranch(branchName);
		if (branch == null) {
			throw new RepositoryException(
					"ブランチが見つかりません: " + branchName);
		}
		return branch;
	}
}
