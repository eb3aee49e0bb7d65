package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.repository.common.DescriptionHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.common.SnapShot;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/**
 * A snapshot is a named folder under its base revision. Status, file information and exports are
 * all delegated to that revision, and two snapshots are equal when their paths match.
 */
public final class SnapShotImpl extends ProjectComponentImpl implements SnapShot {
	//------------------------------------------------------------
    // Instance Variables
    //------------------------------------------------------------
    /** 
     * このスナップショットを所有しているプロジェクトを保持します。
     */
    private final Project ownerProject;
    /**
     * 基準とした<code>Revision</code>を保持します。
     */
    private final Revision baseRevision;
    /**
     * 説明を保持します。
     */
    private final DescriptionHolder descriptionHolder;
    //------------------------------------------------------------
    // static initializer
    //------------------------------------------------------------
    static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------
    /**
     * SnapShotImpl オブジェクトを構築します。
     * @param ownerProject 所有するプロジェクト
     * @param revision 基準とするリビジョン
     * @param name スナップショットの名前
     * @param isCreatable 作成する場合は true
     */
    public SnapShotImpl(Project ownerProject, Revision revision, String name, boolean isCreatable) throws IOException {
    	// All three of owner, revision and name must be non-null; otherwise the constructor throws
    	// NullPointerException before any name check or locking.
    	if (ownerProject != null && revision != null && name != null) {
	        validateName(name);
	        // The folder is "snapshot_" plus the name, under the revision's path. For revision
	        // path "p/r" and name "v1" this gives "p/r/snapshot_v1".
	        String relativePath = "snapshot_" + name;
	        String snapShotPath = toPath(revision.getPath(), relativePath);
	        //ロックファイルを作成します。
	        FileLockSupport fileLock = createFileLock(snapShotPath + "." + "lock_m");
	        // Everything from here runs while the lock is held. The finally block closes the lock
	        // on every exit, including the RepositoryExceptions thrown by the name checks.
	        try {
		        //ロックファイルにロックをかけます。
		        if (!fileLock.tryLock(!isCreatable)) {
		        	// If the lock cannot be taken, construction fails before any field is
		        	// assigned.
		        	throw new IOException("Time out.");
		        }
		        this.ownerProject = ownerProject;
				if(isCreatable){
			    		// 名前チェック->Snapshot名の重複チェック
						//->既存snapshot名チェック
						String path0 = getSnapShotPathByName(name);
						// An existing snapshot with this name is accepted only when it resolves to
						// the same path as this one. Any other existing snapshot with the name is
						// rejected.
						if(path0!=null && !isSameURL(path0, snapShotPath)) {
							Object[] arg = { name };
							throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgNameIsUsedBySnapShot", arg));
						}
						//->branch名チェック
						if(getBranchPathByName(name) != null){
							Object[] arg = { name };
							throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgNameIsUsedByBranch", arg));
						}
	        	}
		        this.baseRevision = revision;
		        descriptionHolder = new DescriptionHolderImpl(snapShotPath);
				// The name and path must be set before initialize runs, because writeSnapShotIndex
				// and getIndex build their entries from getName() and getPath().
				setName(name);
				setPath(snapShotPath);
				// The folder is created and the indexes are written only when creating. Opening an
				// existing snapshot only reads the paths.
				if(isCreatable){
					//フォルダの作成と snapshot.inf への書き出しなどを行います。
					initialize(revision, snapShotPath);
				}
	        } finally {
	            //ロックを外します。
	        	fileLock.close();
	        }
    	}else{
    		throw new NullPointerException();
    	}
    }
    
    /**
     * A null name skips the check; the constructor never passes null here. The name becomes part
     * of a folder name and a lock-file name.
     */
    private void validateName(String name) {
    	if(name != null){
    		checkNCName(name);
    	}
    }
    
    //------------------------------------------------------------
    // private methods
    //------------------------------------------------------------

    /**
     * スナップショットを初期化します。
     * @param owner 基準とするリビジョン
     * @param snapShotPath スナップショットのパス
     * @throws IOException IO 例外が発生した場合
     */
    private void initialize(Revision owner, String snapShotPath) throws IOException {
        // フォルダの作成
        if (mkdirs(snapShotPath)) {
	        //snapshot.infの書き出しです。
	        if (owner != null && getIndex() <=  0) writeSnapShotIndex();
	        // スナップショットの作成日の設定です。
	        setDate(new Date());
	        // 作成者の情報を設定します。
	        setOwnerInfo(getUserInfo());
        }
    }

    /**
     * 説明を取得します。
     * @return 説明
     * @throws IOException IO 例外が発生した場合
     */
    public String getDescription() throws IOException {
        // 説明を保持しているパスから取得します。
        return descriptionHolder.getDescription();
    }
    
    /**
     * 説明を設定します。
     * @param description 説明
     * @throws IOException IO 例外が発生した場合
     */
    public void setDescription(String description) throws IOException {
        // Only the setter runs checkOperation; reading the description is not gated.
        checkOperation("setDescription");
        // 説明を設定します。
        descriptionHolder.setDescription(description);
    }
    
    /**
     * 状態を取得します。
     * @return 状態
     * @throws IOException IO 例外が発生した場合
     */
    public String getStatus() throws IOException {
        // 基準リビジョンの状態を返します。
        return getBaseRevision().getStatus();
    }

    /**
     * 状態を設定します。
     * @param status 状態
     * @throws IOException IO 例外が発生した場合
     */
    public void setStatus(String status) throws IOException {
        // 状態の設定を基準リビジョンに委譲します。
        getBaseRevision().setStatus(status);
    }
    
    /**
     * 引数で指定された相対パスに含まれる<code>FileInfo</code> を返します。
     * @param relativePath プロジェクトからの相対パス
     * @return <code>FileInfo</code>
     * @throws IOException IO 例外が発生した場合
     */
    public FileInfo getFileInfo(String relativePath) throws IOException {
    	// The snapshot keeps no file list of its own; every FileInfo lookup goes to the base
    	// revision.
    	return getBaseRevision().getFileInfo(relativePath);
    }
    
    /**
     * 引数で指定された相対パスに含まれる<code>FileInfo</code> を返します。
     * @param revision リビジョン
     * @param relativePath プロジェクトからの相対パス
     * @return <code>FileInfo</code>
     * @throws IOException IO 例外が発生した場合
     */
    public FileInfo getFileInfo(Revision revision, String relativePath) throws IOException {
    	return getBaseRevision().getFileInfo(revision, relativePath);
    }
    
    /**
     * この<code>SnapShot</code> が保持しているリビジョン内のすべて<code>FileInfo</code> を取得します。
     * @return <code>FileInfo</code> の<code>Iterator</code>
     * @throws IOException IO 例外が発生した場合
     */
    public Iterator getFileInfos() throws IOException {
    	return getBaseRevision().getFileInfos();
    }
    
    /**
     * 引数で指定されたリビジョン内のすべて<code>FileInfo</code> を取得します。
     * @param revision リビジョン
     * @return <code>FileInfo</code> の<code>Iterator</code>
     * @throws IOException IO 例外が発生した場合
     */
    public Iterator getFileInfos(Revision revision) throws IOException {
    	return getBaseRevision().getFileInfos(revision);
    }
    
    /**
     * この<code>SnapShot</code> が保持しているリビジョン内のすべてのファイルを、引数で指定されたディレクトリへエクスポートします。
     * @param targetPath エクスポート先のディレクトリ
     * @return エクスポートに成功した場合すべてのファイルに対し true、失敗した場合に false
     * @throws IOException IO 例外が発生した場合
     */
    public boolean exportFiles(String targetPath) throws IOException {
    	// Exports also come entirely from the base revision.
    	return getBaseRevision().exportFiles(targetPath);
    }
    
    /**
     * 引数で指定されたリビジョン内のすべてのファイルを、引数で指定されたディレクトリへエクスポートします。
     * @param revision リビジョン
     * @param targetPath エクスポート先のディレクトリ
     * @return エクスポートに成功した場合すべてのファイルに対し true、失敗した場合に false
     * @throws IOException IO 例外が発生した場合
     */
    public boolean exportFiles(Revision revision, String targetPath) throws IOException {
    	return getBaseRevision().exportFiles(revision, targetPath);
    }
    
    /**
     * 引数で指定された<code>FileInfo</code> を含むファイルを、引数で指定されたディレクトリへエクスポートします。
     * @param fileInfos <code>FileInfo</code> の配列
     * @param targetPath エクスポート先のディレクトリ
     * @return エクスポートに成功した場合すべてのファイルに対し true、失敗した場合に false
     * @throws IOException IO 例外が発生した場合
     */
    public boolean exportFiles(FileInfo[] fileInfos, String targetPath) throws IOException {
    	return getBaseRevision().exportFiles(fileInfos, targetPath);
    }
    
    /**
     * このスナップショットを作成した基準になった<code>Revision</code>を返します。
     * @return <code>Revision</code>
     */
    public Revision getBaseRevision() {
    	return baseRevision;
    }
    
    /**
     * このスナップショットのインデックスを返します。
     * @return インデックス値
     * @throws IOException
     */
    public int getIndex() throws IOException {
        // Returns the 1-based position of "snapshot_<name>" in the revision's snapshot.inf, or 0
        // if it is not listed. For lines "snapshot_a" and "snapshot_b" with name "b" the result is
        // 2. initialize writes the index only when this is 0 or less, which keeps the entry from
        // being added twice.
        Revision revision = getBaseRevision();
        String targetPath = "snapshot_" + getName();
        //snapshotリストのファイルパスです。
        String path = toPath(revision.getPath(), "snapshot.inf");
        String[] paths = read(path);
        for (int i = 0; i < paths.length; i++) {
            // This is the two-argument string helper from the superclass, not Object.equals.
            if (equals(paths[i], targetPath)) return i + 1;
        }
        return 0;
    }
    
    /**
     * このスナップショットを所有するプロジェクトを返します。
     * @return プロジェクト
     */
    public Project getOwnerProject() {
    	return ownerProject;
    }
    
    /**
     * このスナップショットを所有
     * するリポジトリを返します。
     * @return リポジトリ
     */
    public Repository getOwnerRepository() {
    	return getOwnerProject().getOwnerRepository();
    }
    
    /**
     * snapshot.infを更新します。
     * @throws IOException
     */
    private void writeSnapShotIndex() throws IOException {
        // Appends the folder name to the revision's snapshot.inf, then appends the
        // project-relative path to the project's snapshot_all.inf. Both writes use append mode, so
        // each call adds one line to each file.
        Revision revision = getBaseRevision();
        String targetPath = "snapshot_" + getName();
        //snapshotリストのファイルパスです。
        String snapShotFile = toPath(revision.getPath(), "snapshot.inf");
        //snapshot.infに登録されます。
        write(snapShotFile, targetPath, true);
        
        //snapshot_all.infへの書き込みです。
        writeAllIndex();
    }
    
    /**
     * snapshot_all.infにスナップショットのパスを書き出します。
     * @throws IOException IO 例外が発生した場合
     */
    private void writeAllIndex() throws IOException {
        Project project = getOwnerProject();
        //snapshotそのもののパスです。
        String owner = getPath();
        //全てのスナップショットリスト
        String allSnapShotFile = toPath(project.getPath(), "snapshot_all.inf");
        // The path is stored relative to the project, so the entry does not contain the project's
        // own location.
        String relativePath = toRelativePath(project.getPath(), owner);
        //snapshot_all.infに書き込んでいます。
        write(allSnapShotFile, relativePath, true);
    }

    /**
     * ハッシュコードを返します。
     * @return ハッシュコード
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // パスで判断します。

        String path = this.getPath();

        // The hash is built only from the path, matching equals. getPath() is set in the
        // constructor before any caller can reach this.
        return SnapShot.class.hashCode() + path.hashCode();
    }
    
    /**
     * オブジェクトが等しいかどうかを判定します。
     * 判定基準はパスの一致です。
     * @param o オブジェクト
     * @return 等しい場合は true
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // Any SnapShot implementation is compared by path through isSameURL; anything else is left
        // to the superclass.
        if (o instanceof SnapShot) {
        	// パスが同じかを判定します。
        	return isSameURL(((SnapShot)o).getPath(), getPath());
        } else {
            return super.equals(o);
        }
    }
}
