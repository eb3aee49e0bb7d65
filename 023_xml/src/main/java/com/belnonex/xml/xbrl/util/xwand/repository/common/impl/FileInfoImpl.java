/*
 * Describes one project-relative path inside a revision, backed by an array of files whose last
 * element is treated as the latest. The constructor validates the inputs and uses the latest
 * file's absolute path as the component path, which then drives equality and hashing. Content,
 * size, date and directory queries all read that latest file. The diff type and base revision are
 * mutable slots that start at 0 and null and are set through their setters. resolveFileInfo maps a
 * stored file path back to the FileInfo of the revision it lives in by splitting the path at the
 * "files" folder.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.FileInfoInt;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ファイル情報を表す実装クラスです。
 */
public final class FileInfoImpl extends ProjectComponentImpl implements FileInfoInt
{
	private final Revision ownerRevision;

	/**
	 * The constructor rejects an empty array and null entries, so getLatestFile can always index
	 * length - 1.
	 */
	private final File[] files;
	
	private final String relativePath;

	private short diffType;

	private Revision baseRevision;

	/**
	 * ファイル情報を生成します。
	 *
	 * @param ownerRevision リビジョン
	 * @param files ファイル配列
	 * @param relativePath プロジェクト内での相対パス
	 * @throws IOException IO例外
	 * @throws NullPointerException ownerRevision, files, relativePathがnullの場合
	 * @throws RepositoryException filesが空の場合
	 * @throws RepositoryException filesにnullのエントリーが含まれている場合
	 * @throws RepositoryException relativePathが相対パスではない場合
	 */
	public FileInfoImpl(Revision ownerRevision, File[] files, String relativePath) throws IOException
	{
		if (ownerRevision == null || files == null || relativePath == null) throw new NullPointerException();

		checkEmpty(files);
		checkNullEntry(files);
		checkRelativePath(relativePath);

		this.ownerRevision = ownerRevision;
		this.files = files;
		this.relativePath = relativePath;
		// New instances report no difference and no base revision until setDiffType or
		// setBaseRevision is called.
		this.diffType = 0;
		this.baseRevision = null;

		String name = URIUtils.getLastPath(relativePath);
		setName(name);

		// Because the path is the latest file's absolute path, two infos for different revisions
		// compare equal only when they point at the same stored file.
		setPath(getLatestFile().getAbsolutePath());
	}

	public File getFile()
	{
		checkOperation("getFile");
		return getLatestFile();
	}

	private File getLatestFile()
	{
		File[] files = getAllFiles();
		return files[files.length - 1];
	}

	/**
	 * Uses the same "getFile" operation name as getFile for the checkOperation check.
	 */
	public File[] getFiles()
	{
		checkOperation("getFile");
		return getAllFiles();
	}
	
	private File[] getAllFiles()
	{
		return files;
	}

	public String getRelativePath()
	{
		return relativePath;
	}

	public short getDiffType()
	{
		return diffType;
	}

	public void setDiffType(short diffType) 
	{
		this.diffType = diffType;
	}

	public Revision getBaseRevision()
	{
		return baseRevision;
	}

	public void setBaseRevision(Revision baseRevision) 
	{
		this.baseRevision = baseRevision;
	}

	/**
	 * The stream is built with getCopyTypeOfExport, and the caller owns and must close it.
	 */
	public InputStream getInputStream() throws IOException
	{
		// 常に最新のファイル内容を取得する
		return FileUtils.getInputStream(getFile(), getCopyTypeOfExport());
	}

	public boolean isDirectory()
	{
		return getLatestFile().isDirectory();
	}

	/**
	 * Size and date go through the zip-aware helpers rather than File's own methods.
	 */
	public long lastModified() throws IOException
	{
		return RepositoryUtils.getLastModifiedInZip(getLatestFile());
	}

	public long length() throws IOException
	{
		return RepositoryUtils.getLengthInZip(getLatestFile());
	}

	/**
	 * For a file, the latest stored copy is mapped back to the FileInfo of the revision that holds
	 * it. Backslashes are turned into "/" first so the "/files/" search also matches Windows
	 * paths.
	 */
	public FileInfo getLatestUpdatedFileInfo() throws IOException
	{
		if (this.isDirectory())
		{
			// ディレクトリについては、ディレクトリ自体の情報で表す
			return this;
		}
		String cachedFileName = getPath();
		cachedFileName = cachedFileName.replace('\\', '/');
		return resolveFileInfo(cachedFileName);
	}

	/**
	 * Produces one entry per stored file. Directory entries repeat this object, and file entries
	 * whose revision cannot be resolved are dropped.
	 */
	public Iterator getUpdatedFileInfos() throws IOException
	{
		List infos = new ArrayList();
		File[] files = this.getFiles();
		for (int inx = 0; inx < files.length; inx++)
		{
			File file = files[inx];
			if (file.isDirectory())
			{
				// ディレクトリについては、ディレクトリ自体の情報で表す
				infos.add(this);
			}
			else
			{
				String cachedFileName = file.getAbsolutePath();
				cachedFileName = cachedFileName.replace('\\', '/');
				FileInfo info = resolveFileInfo(cachedFileName);
				if (info != null) infos.add(info);
			}
		}
		return infos.iterator();
	}

	private FileInfo resolveFileInfo(String cachedFileName) throws IOException
	{
		Project project = this.getOwnerProject();
		// Splits at the first "files" segment below the project folder. The text after "files" and
		// one more character is the path inside the revision; for "…/files/a/b.xml" that is "a/b.xml".
		// The last segment before it names the revision.
		int projectRefInx = cachedFileName.indexOf("/files/", new File(project.getPath()).getAbsolutePath().length()) + 1;
		String revisionName = URIUtils.getLastPath(cachedFileName.substring(0, projectRefInx));
		String fileRelRef = cachedFileName.substring(projectRefInx+"files".length()+1, cachedFileName.length());
		Revision revision = project.getRevision(revisionName);
		// Returns null when the named revision does not exist.
		FileInfo info = revision != null?revision.getFileInfo(fileRelRef):null;
		return info;
	}

	public Date getDate() throws IOException
	{
		return toDate(lastModified());
	}

	/**
	 * Dates come from the latest file's modification time, so setting a date has no effect.
	 * Likewise, owner information always comes from the owning revision.
	 */
	protected void setDate(Date date) throws IOException
	{
		// do nothing.
	}

	public UserInfo getOwnerInfo() throws IOException
	{
		return getOwnerRevision().getOwnerInfo();
	}

	protected void setOwnerInfo(UserInfo userInfo) throws IOException
	{
		// do nothing.
	}

	public Revision getOwnerRevision()
	{
		return ownerRevision;
	}

	public Project getOwnerProject()
	{
		return getOwnerRevision().getOwnerProject();
	}

	public Repository getOwnerRepository()
	{
		return getOwnerRevision().getOwnerRepository();
	}

	/**
	 * The hash combines the FileInfo interface's class hash with the latest file's path.
	 */
	public int hashCode()
	{
		String str = getPath();
		Class clazz = FileInfo.class;
		return clazz.hashCode() + str.hashCode();
	}

	/**
	 * Any FileInfo is compared by path through isSameURL. Other objects fall back to the inherited
	 * equality.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof FileInfo)
		{
			String path1 = ((FileInfo)o).getPath();
			String path2 = getPath();
			return isSameURL(path1, path2);
		}
		return super.equals(o);
	}

}
