/*
 * Represents either the head of a project (no base revision and no name) or a named branch
 * directory placed under its base revision as "branch_" plus the name. The constructor takes a
 * lock file next to the revision path, checks that the name is not already used when creating, and
 * then, on creation, makes the directory and records the branch in the base revision's branch.inf
 * and the project's branch_all.inf. Revisions are subdirectories of the branch path. File queries
 * and exports go to the latest revision, which falls back to the base revision when no numbered
 * revision exists.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.DescriptionHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.BranchInt;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryConstants;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ブランチを表す実装クラスです。
 */
public final class BranchImpl extends ProjectComponentImpl implements BranchInt
{
	private final Project ownerProject;

	private final Revision baseRevision;

	private final DescriptionHolder descriptionHolder;

	/**
	 * Registers the message bundle once per class load, so the name-conflict messages built below
	 * can find their keys.
	 */
	static
	{
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * ブランチを生成します。
	 *
	 * @param ownerProject ブランチの持つプロジェクト
	 * @param baseRevision ベースリビジョン
	 * @param name ブランチ名
	 * @param create trueが指定された場合、保存先にブランチが無ければ作成します
	 * @throws IOException IO例外
	 * @throws NullPointerException ownerProjectがnullの場合
	 * @throws IllegalArgumentException baseRevisionとnameの一方のみがnullの場合
	 * @throws RepositoryException 指定された値が不正な場合
	 */
	public BranchImpl(Project ownerProject, Revision baseRevision, String name, boolean create) throws IOException
	{
		if (ownerProject == null) throw new NullPointerException();
		// baseRevision and name must be both null (head) or both set (named branch).
		if (baseRevision == null && name != null || baseRevision != null && name == null) throw new IllegalArgumentException();

		checkName(name);

		String relativePath;
		String revisionPath;
		// A named branch lives under its base revision's path and locks on that path. The head
		// uses the project path but locks on its HEAD subpath.
		if (baseRevision != null)
		{
			// ブランチ追加時のみ別ブランチとの競合があり得る。
			relativePath = toPath(baseRevision.getPath(), "branch_" + name);
			revisionPath = relativePath;
		}
		else
		{
			relativePath = ownerProject.getPath();
			revisionPath = toPath(relativePath, "HEAD");
		}
		// The lock file name is the revision path plus ".lock_m". It is released in finally, even
		// when a check below throws.
		FileLockSupport lock = createFileLock(revisionPath + "." + "lock_m");
		try
		{
			// Passes !create to tryLock. When no lock is obtained, construction fails with an
			// IOException.
			if (!lock.tryLock(!create))
			{
				// ロックが取得出来なかった
				throw new IOException("Time out.");
			}
			this.ownerProject = ownerProject;

			if (name != null)
			{
				// 名前が他のブランチやスナップショットで使われていないか確認する
				if (create)
				{
					String path = getBranchPathByName(name);
					if (path != null && !isSameURL(path, relativePath))
					{
						throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgNameIsUsedByBranch", new Object[]{name}));
					}

					path = getSnapShotPathByName(name);
					if (path != null)
					{
						throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgNameIsUsedBySnapShot", new Object[]{name}));
					}
				}
			}

			this.baseRevision = baseRevision;
			// Only named branches get a description holder, so getDescription returns null and
			// setDescription does nothing for the head.
			this.descriptionHolder = (name != null)?new DescriptionHolderImpl(relativePath):null;
			setName(name);

			setPath(relativePath);
			if (create)
			{
				initBranchDirectory(baseRevision, relativePath);
			}
		}
		finally
		{
			lock.close();
		}
	}

	private void checkName(String name)
	{
		if (name != null)
		{
			checkNCName(name);
		}
	}

	private void initBranchDirectory(Revision baseRevision, String relativePath) throws IOException
	{
		// All setup is skipped unless mkdirs reports true. A named branch is added to the listings
		// only when getIndex finds no entry for it yet, which avoids duplicate lines.
		if (mkdirs(relativePath))
		{
			if (baseRevision != null && getIndex() <= 0)
			{
				// 新規にブランチを作成
				writeBranchInfo();
			}
			setDate(new Date());
			setOwnerInfo(getUserInfo());
		}
	}

	public String getDescription() throws IOException
	{
		return (descriptionHolder != null)?descriptionHolder.getDescription():null;
	}

	public void setDescription(String description) throws IOException
	{
		checkOperation("setDescription");
		if (descriptionHolder != null)
		{
			descriptionHolder.setDescription(description);
		}
	}

	/**
	 * This and the delegating methods below return null, an empty iterator or false when there is
	 * no latest revision.
	 */
	public FileInfo getFileInfo(String relativeURI) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.getFileInfo(relativeURI):null;
	}

	public FileInfo getFileInfo(Revision revision, String relativeURI) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.getFileInfo(revision, relativeURI):null;
	}

	public Iterator getFileInfos() throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.getFileInfos():RepositoryConstants.EMPTY_ITERATOR;
	}

	public Iterator getFileInfos(Revision revision) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.getFileInfos(revision):RepositoryConstants.EMPTY_ITERATOR;
	}

	public boolean exportFiles(String destPath) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.exportFiles(destPath):false;
	}

	public boolean exportFiles(Revision revision, String destPath) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.exportFiles(revision, destPath):false;
	}

	public boolean exportFiles(FileInfo[] fileInfos, String destPath) throws IOException
	{
		Revision latest = getLatestRevision();
		return (latest != null)?latest.exportFiles(fileInfos, destPath):false;
	}

	public boolean isHead()
	{
		return baseRevision == null;
	}

	public Revision getBaseRevision()
	{
		return baseRevision;
	}

	public Revision createRevision(Revision baseRevision, String description) throws IOException
	{
		return createRevision(baseRevision, description, null, null, null);
	}

	public Revision createRevision(Revision baseRevision, String description, String[] added, String[] removed, String[] modified) throws IOException
	{
		checkOperation("createRevision");
		return new RevisionImpl(this, baseRevision, null, description, added, removed, modified, true);
	}

	public Revision getRevision(String name) throws IOException
	{
		String targetPath = toPath(getPath(), name);
		// A revision is any existing directory under the branch path that is not a control file.
		if (existsDir(targetPath) && !isControlFile(targetPath))
		{
			return new RevisionImpl(this, null, name, null, null, null, null, false);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Every directory entry is filtered through getRevision. The result follows listFiles order,
	 * and the iterator is empty when the directory cannot be listed.
	 */
	public Iterator getRevisions() throws IOException
	{
		File branchDir = new File(getPath());
		File[] files = branchDir.listFiles();
		if (files != null)
		{
			List revisions = new ArrayList();
			for (int index = 0; index < files.length; index++)
			{
				File file = files[index];
				Revision revision = getRevision(file.getName());
				if (revision != null)
				{
					revisions.add(revision);
				}
			}
			return revisions.iterator();
		}
		else
		{
			return RepositoryConstants.EMPTY_ITERATOR;
		}
	}

	/**
	 * Uses a number above 0 to name the revision. Otherwise the base revision is returned, which
	 * is null for the head.
	 */
	public Revision getLatestRevision() throws IOException
	{
		int number = getLatestRevisionNumber(this);
		if (number > 0)
		{
			return getRevision(getRevisionName(this, number));
		}
		else
		{
			return getBaseRevision();
		}
	}

	/**
	 * For a branch, returns the 1-based line of "branch_" plus the name in the base revision's
	 * branch.inf. For example, with lines "branch_a" and "branch_b", branch b gives 2. A missing
	 * entry gives 0, and the head is always 1.
	 */
	public int getIndex() throws IOException
	{
		Revision baseRevision = getBaseRevision();
		if (baseRevision == null)
		{
			// 現在のヘッドの場合は無条件に1
			return 1;
		}

		String searchEntry = "branch_" + getName();
		String relativePath = toPath(baseRevision.getPath(), "branch.inf");
		String[] entries = read(relativePath);
		for (int index = 0; index < entries.length; index++)
		{
			if (equals(entries[index], searchEntry))
			{
				// 1始まりの番号を返す
				return index+1;
			}
		}
		// 無い場合は0
		return 0;
	}

	public Project getOwnerProject()
	{
		return ownerProject;
	}

	public Repository getOwnerRepository()
	{
		return getOwnerProject().getOwnerRepository();
	}

	// どのリビジョンから分岐したか分かるようにする
	private void writeBranchInfo() throws IOException
	{
		// Adds this branch's entry to the base revision's branch.inf and then to the project-wide
		// list. It is called only for a new named branch.
		Revision baseRevision = getBaseRevision();
		String branchName = "branch_" + getName();
		String branchListFileName = toPath(baseRevision.getPath(), "branch.inf");
		write(branchListFileName, branchName, true);
		writeBranchList();
	}

	//ブランチリストを作る
	private void writeBranchList() throws IOException
	{
		Project project = getOwnerProject();
		// The project-wide list stores the branch path relative to the project folder.
		String relPath = toRelativePath(project.getPath(), getPath());
		String branchListFileName = toPath(project.getPath(), "branch_all.inf");
		write(branchListFileName, relPath, true);
	}

	/**
	 * The hash combines the Branch interface's class hash with this path.
	 */
	public int hashCode()
	{
		String str = getPath();
		Class clazz = Branch.class;
		return clazz.hashCode() + str.hashCode(); 
	}

	/**
	 * Any Branch is compared by path through isSameURL. Other objects fall back to the inherited
	 * equality.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof Branch)
		{
			String path1 = ((Branch)o).getPath();
			String path2 = getPath();
			return isSameURL(path1, path2);
		}
		return super.equals(o);
	}
}
