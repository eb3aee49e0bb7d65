/*
 * Builds the comparison record for one path between a client workspace file and a repository
 * revision file. The constructor takes the relative path and path from whichever side is present,
 * preferring the client. It then walks an ordered chain of cases over the two sides' diff types,
 * directory flags and, where needed, file contents to settle one diffType and one updateTarget,
 * and those never change afterwards. isSameFile and findBaseFileInfo feed those cases by comparing
 * the client file with the repository file or with the same path in the client's base revision.
 * markAsMerged later hands a record whose updateTarget is 3 back to the owning project.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.client.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientFileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientProject;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.ClientProjectInt;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.FileDiffInfoInt;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ワークスペースとリポジトリ間差分ファイル情報を表す実装クラスです。
 */
public class FileDiffInfoImpl extends ClientProjectComponentImpl implements FileDiffInfoInt
{
	/**
	 * Used by getClientBaseRevision as the fallback when there is no client side, and cast to
	 * ClientProjectInt by markAsMerged.
	 */
	private final ClientProject ownerProject;

	/**
	 * The repository revision being compared. It is the fallback name in getRepositoryRevision,
	 * and it is the revision passed to changeFileRevision in markAsMerged.
	 */
	private final Revision revision;

	/**
	 * Either this or repositoryFileInfo may be null, but never both, because the constructor
	 * rejects that case.
	 */
	private final ClientFileInfo clientFileInfo;

	private final FileInfo repositoryFileInfo;

	private final String relativePath;

	private final short diffType;

	/**
	 * Kept as short. Value 1 is used where the repository side's diff is adopted and 2 where the
	 * client side's is adopted. Value 3 is the case markAsMerged acts on. It is 0 exactly when
	 * diffType is 0, which the constructor checks.
	 */
	private final short updateTarget;

	/**
	 * 差分情報を生成します。
	 * コンテンツ比較は行われません。
	 *
	 * @param ownerProject プロジェクト
	 * @param revision リビジョン
	 * @param clientFileInfo クライアントファイル情報
	 * @param repositoryFileInfo リポジトリーファイル情報
	 * @throws IOException 入出力例外
	 * @throws NullPointerException ownerProjectまたはrevisionがnullの場合
	 * @throws IllegalArgumentException clientFileInfoとrepositoryFileInfo両方がnullの場合
	 */
	public FileDiffInfoImpl(ClientProject ownerProject, Revision revision, ClientFileInfo clientFileInfo, FileInfo repositoryFileInfo) throws IOException
	{
		// Passes compareContent as false, so the compareContent branch is skipped. Later cases
		// that call isSameFile still read file contents.
		this(ownerProject, revision, clientFileInfo, repositoryFileInfo, false);
	}

	/**
	 * 差分情報を生成します。
	 * clientFileInfo、repositoryFileInfoどちらか一方のみnullの場合、クライアント側の情報かリポジトリ側の情報を 
	 * もう一方の情報に採用し差分情報を生成します。
	 *
	 * @param ownerProject プロジェクト
	 * @param revision リビジョン
	 * @param clientFileInfo クライアントファイル情報
	 * @param repositoryFileInfo リポジトリーファイル情報
	 * @param compareContent ファイル内容の比較
	 * @throws IOException 入出力例外
	 * @throws NullPointerException ownerProjectまたはrevisionがnullの場合
	 * @throws IllegalArgumentException clientFileInfoとrepositoryFileInfo両方がnullの場合
	 */
	public FileDiffInfoImpl(ClientProject ownerProject, Revision revision, ClientFileInfo clientFileInfo, FileInfo repositoryFileInfo, boolean compareContent) throws IOException
	{
		// Both checks run before any field is set, so a rejected call leaves no partly built
		// object.
		if (ownerProject == null || revision == null) throw new NullPointerException();
		if (clientFileInfo == null && repositoryFileInfo == null) throw new IllegalArgumentException();

		// When the client side exists, its relative path and path win. The repository side is used
		// only for a path that is absent from the workspace.
		String relativePath = (clientFileInfo != null)?clientFileInfo.getRelativePath():repositoryFileInfo.getRelativePath();
		String path = (clientFileInfo != null)?clientFileInfo.getPath():repositoryFileInfo.getPath();
		short diffType;
		int updateTarget;
		// Only one side is present. That side's diffType of 2 yields no difference (0/0). Any
		// other value becomes diffType 1, with target 1 when only the repository side exists and
		// target 2 when only the client side exists.
		if (clientFileInfo == null)
		{
			if (repositoryFileInfo.getDiffType() == 2)
			{
				diffType = 0;
				updateTarget = 0;
			}
			else
			{
				// ファイル/ディレクトリ削除
				diffType = 1;
				updateTarget = 1;
			}
		}
		else if (repositoryFileInfo == null)
		{
			if (clientFileInfo.getDiffType() == 2)
			{
				diffType = 0;
				updateTarget = 0;
			}
			else
			{
				// ファイル/ディレクトリ追加
				diffType = 1;
				updateTarget = 2;
			}
		}
		else if (
			clientFileInfo.getDiffType() != 2 &&
			repositoryFileInfo.getDiffType() != 2 &&
			clientFileInfo.getFile().isDirectory() && repositoryFileInfo.isDirectory()
		)
		{
			// ファイル間のどちらもディレクトリの場合、同一と扱う
			diffType = 0;
			updateTarget = 0;
		}
		else if (
			clientFileInfo.getDiffType() != 2 &&
			repositoryFileInfo.getDiffType() != 2 &&
			clientFileInfo.getFile().isDirectory() != repositoryFileInfo.isDirectory()
		)
		{
			// ファイル間のどちらか一方がディレクトリならコンフリクト
			diffType = 3;
			updateTarget = 3;
		}
		else if (compareContent)
		{
			if (!isSameFile(clientFileInfo, repositoryFileInfo))
			{
				diffType = 3;
				updateTarget = 3;
			}
			else
			{
				// クライアントとリポジトリ間の最新ファイルが同一
				diffType = 0;
				updateTarget = 0;
			}
		}
		else if (
			clientFileInfo.getDiffType() != 0 &&
			repositoryFileInfo.getDiffType() != 0
		)
		{
			// クライアント側、リポジトリ側どちらもが差分があると認識している
			int clientDiffType;
			int repositoryDiffType;
			if (clientFileInfo.getDiffType() == 2 && repositoryFileInfo.getDiffType() == 2)
			{
				clientDiffType = 0;
				repositoryDiffType = 0;
			}
			else if (clientFileInfo.getDiffType() == 1 && repositoryFileInfo.getDiffType() == 1) 
			{
				if (isSameFile(clientFileInfo, repositoryFileInfo))
				{
					clientDiffType = 0;
					repositoryDiffType = 0;
				}
				else
				{
					clientDiffType = 1;
					repositoryDiffType = 3;
				}
			}
			
			// Client reports 2 and repository reports 3, which gives diffType 2 with both sides as
			// target.
			if (clientFileInfo.getDiffType() == 2 && repositoryFileInfo.getDiffType() == 3)
			{
				diffType = 2;
				updateTarget = 3;
			}
			else if (clientFileInfo.getDiffType() == 3 && repositoryFileInfo.getDiffType() == 2)
			{
				// ベースリビジョンのファイルと比較する
				FileInfo clientBaseFileInfo = findBaseFileInfo(revision, clientFileInfo);
				if (clientBaseFileInfo != null && isSameFile(clientFileInfo, clientBaseFileInfo))
				{
					diffType = 2;
					updateTarget = 1;
				}
				else
				{
					diffType = 3;
					updateTarget = 3;
				}
			}
			else if (isSameFile(clientFileInfo, repositoryFileInfo))
			{
				// クライアントとリポジトリ間の最新ファイルが同一
				diffType = 0;
				updateTarget = 0;
			}
			else
			{
				// Contents differ. For example, client 3 and repository 3 with the client file
				// equal to its base copy gives 3/1, so only the repository side's change remains.
				// Otherwise the result is 3/3.
				FileInfo clientBaseFileInfo = findBaseFileInfo(revision, clientFileInfo);
				if (clientBaseFileInfo != null && isSameFile(clientFileInfo, clientBaseFileInfo))
				{
					// クライアント側のファイルはベースリビジョンから変更されていない
					diffType = 3;
					updateTarget = 1;
				}
				else
				{
					// クライアント側さらにリポジトリ側もファイル更新されたと認識されているため
					// 両方を更新した場合と解釈する
					diffType = 3;
					updateTarget = 3;
				}
			}
		}
		else if (clientFileInfo.getDiffType() != 0)
		{
			// クライアント側の差分種別を採用
			if (clientFileInfo.getDiffType() == 3 && isSameFile(clientFileInfo, repositoryFileInfo))
			{
				// 内容が同一なので差分無しとする
				diffType = 0;
				updateTarget = 0;
			}
			else
			{
				diffType = clientFileInfo.getDiffType(); 
				updateTarget = 2;
			}
		}
		else if (repositoryFileInfo.getDiffType() != 0)
		{
			// リポジトリ側の差分種別を採用
			diffType = repositoryFileInfo.getDiffType(); 
			updateTarget = 1;
		}
		else
		{
			diffType = 0; 
			updateTarget = 0;
		}

		// Enforces the pairing rule: diffType 0 if and only if updateTarget 0. Any new case added
		// above must keep it.
		if (diffType == 0 && updateTarget != 0)
		{
			throw new IllegalArgumentException();
		}
		if (diffType != 0 && updateTarget == 0)
		{
			throw new IllegalArgumentException();
		}

		this.ownerProject = ownerProject;
		this.revision = revision;
		this.clientFileInfo = clientFileInfo;
		this.repositoryFileInfo = repositoryFileInfo;
		this.relativePath = relativePath;
		this.diffType = diffType;
		// The cast cannot lose data because every branch assigns a value from 0 to 3.
		this.updateTarget = (short)updateTarget;

		// The display name is the last segment of the chosen relative path, and the path comes
		// from the same preferred side.
		String name = URIUtils.getLastPath(relativePath);
		setName(name);

		setPath(path);
	}

	/**
	 * プロジェクト内での相対パスを返します。
	 *
	 * @return プロジェクト内での相対パス
	 */
	public String getRelativePath()
	{
		return relativePath;
	}

	/**
	 * クライアント側のファイルを返します。
	 *
	 * @return クライアント側のファイル
	 */
	public File getClientFile()
	{
		// Returns null when the path exists only in the repository.
		return (clientFileInfo != null)?clientFileInfo.getFile():null;
	}

	/**
	 * リポジトリ側のファイルの入力ストリームを返します。
	 *
	 * @return リポジトリ側のファイルの入力ストリーム
	 * @throws IOException IO例外
	 */
	public InputStream getRepositoryInputStream() throws IOException
	{
		// Returns null when the path exists only on the client. Otherwise a fresh stream is opened
		// on each call and the caller must close it.
		return (repositoryFileInfo != null)?repositoryFileInfo.getInputStream():null;
	}

	/**
	 * クライアント側リビジョン名を返します。
	 *
	 * @return クライアント側リビジョン名
	 * @throws IOException IO例外
	 */
	public String getClientBaseRevision() throws IOException
	{
		// Without a client side, this falls back to the owning project's base revision.
		return (clientFileInfo != null)?clientFileInfo.getBaseRevision():ownerProject.getBaseRevision();
	}

	/**
	 * リポジトリ側リビジョン名を返します。
	 *
	 * @return リポジトリ側リビジョン名
	 * @throws IOException IO例外
	 */
	public String getRepositoryRevision() throws IOException
	{
		// Without a repository side, this falls back to the name of the revision given to the
		// constructor.
		return (repositoryFileInfo != null)?repositoryFileInfo.getOwnerRevision().getName():revision.getName();
	}

	/**
	 * このファイルをマージ済み状態にする。<p>
	 * 更新対象が両方でない場合、このメソッドは何も行わずfalseを返します。
	 *
	 * @return 正しい処理が行われたならtrue
	 * @throws IOException IO例外
	 */
	public boolean markAsMerged() throws IOException
	{
		// Only the 3 target qualifies. Every other record returns false and changes nothing.
		if (getUpdateTarget() == 3)
		{
			ClientProjectInt project = (ClientProjectInt)getOwnerProject();
			ClientFileInfo clientFileInfo = this.clientFileInfo;
			FileInfo repositoryFileInfo = this.repositoryFileInfo;
			Revision revision = this.revision;
			String relativePath = this.getRelativePath();
			// A client file with a previous relative path is refused with a RepositoryException
			// before the project is touched.
			if (clientFileInfo != null && clientFileInfo.getPreviousRelativePath() != null)
			{
				// 移動されたファイルに対してマージ済みの処理をしようとした場合例外
				throw new RepositoryException("移動されたファイルはマージ済みに出来ません。ファイルを移動せずに、ワークスペースを更新してファイルを取得後にそのファイルを修正して下さい: " + relativePath);
			}
			// When one side is missing, the directory-versus-file check is skipped.
			if (clientFileInfo == null || repositoryFileInfo == null)
			{
				// 片方のみnullが有り得るので問題なし。
			}
			else if (clientFileInfo.getFile().isDirectory() != repositoryFileInfo.isDirectory())
			{
				// 一方がディレクトリ型でもう一方がファイル型の場合は例外
				throw new RepositoryException("ローカルとレポジトリでファイルの型(ファイル・フォルダ)が一致しないためマージ済みに出来ません。ローカルを修正して下さい: " + relativePath);
			}
			// Reached only after both checks pass. It passes this record's revision and relative
			// path to the project with false as the last argument.
			project.changeFileRevision(revision, relativePath, false);
			return true;
		}
		else
		{
			return false;
		}
	}

	public short getDiffType()
	{
		return diffType;
	}

	public short getUpdateTarget()
	{
		return updateTarget;
	}

	public ClientProject getOwnerProject()
	{
		return ownerProject;
	}

	public ClientFileInfo getClientFileInfo() 
	{
		return clientFileInfo;
	}

	public FileInfo getRepositoryFileInfo() 
	{
		return repositoryFileInfo;
	}

	/**
	 * The && short-circuits, so the streams are opened only when the client file length equals the
	 * repository length. A size mismatch is decided without reading any bytes.
	 */
	private boolean isSameFile(ClientFileInfo clientFileInfo, FileInfo repositoryFileInfo) throws IOException
	{
		File clientFile = clientFileInfo.getFile();
		return clientFile.length() == repositoryFileInfo.length() && isSameStream(new FileInputStream(clientFile), repositoryFileInfo.getInputStream());
	}

	/**
	 * 同一性ストリームをチェックします。
	 *
	 * @param in1 ストリーム1（ローカルファイル）
	 * @param in2 ストリーム2（リポジトリファイル）
	 * @return 同一の場合はtrue
	 * @throws IOException IO例外
	 */
	private boolean isSameStream(InputStream in1, InputStream in2) throws IOException
	{
		try
		{
			return RepositoryUtils.isSame(in1, in2);
		}
		finally
		{
			// Both streams are closed in finally, whether the comparison returns or throws.
			if (in1 != null) in1.close();
			if (in2 != null) in2.close();
		}
	}

	private FileInfo findBaseFileInfo(Revision revision, ClientFileInfo clientFileInfo) throws IOException
	{
		// The base revision is looked up by the client's base revision name in the project that
		// owns the compared revision. If no such revision exists, or it has no file at this
		// relative path, the result is null.
		Project ownerProject = revision.getOwnerProject();
		String baseRevisionName = clientFileInfo.getBaseRevision();
		Revision baseRevision = ownerProject.getRevision(baseRevisionName);
		return (baseRevision != null)?baseRevision.getFileInfo(clientFileInfo.getRelativePath()):null;
	}
}
