/*
 * Manages one numbered revision of a branch in a file-based repository, where the revision is a
 * directory holding a "locations" tree and a "files" archive. Each file under "locations" is a
 * holder listing stored versions as paths relative to the project directory; directories under it
 * stand for logical directories. A new revision is built under a per-branch file lock: the
 * previous revision's locations are copied, then paths are removed, moved and imported. The
 * revision is deleted again if nothing changed or a runtime error occurs. Query methods compare
 * this tree with a base revision and tag each entry 0 unchanged, 1 added, 2 deleted or 3 modified,
 * and export uses those tags.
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
import com.belnonex.xml.xbrl.util.xwand.repository.common.SnapShot;
import com.belnonex.xml.xbrl.util.xwand.repository.common.StatusHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.FileInfoInt;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.RevisionInt;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

/**
 * Holds the owning branch plus description and status holders bound to the revision directory; the
 * name, path, date and owner info come from the superclass setters.
 */
public final class RevisionImpl extends ProjectComponentImpl implements RevisionInt {
    static {
        // Registers the bundle before any instance exists, so every createMessage key used below
        // can be resolved.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Never null; the constructor rejects a null branch before assigning it.
     */
    private final Branch           ownerBranch;
    private final DescriptionHolder descriptionHolder;
    private final StatusHolder      statusHolder;
    
    /**
     * When aName is null this builds a new revision on the branch's next index; otherwise it binds
     * to the existing revision directory with that name. The loadExisting flag must be true
     * exactly when aName is null. rms holds (from, to) pairs, impFiles holds paths to delete, and
     * aDescription, if given, is used as the import root directory.
     */
    public RevisionImpl(Branch newOwnerBranch, Revision base,
            String aName, String aDescription,
            String[] fileNames, String[] impFiles, String[] rms, boolean loadExisting)  throws IOException{
        
        // Null arrays become empty ones so the length checks and loops below need no null cases.
        if (impFiles == null) impFiles = new String[0];
        if (rms == null) rms = new String[0];
        
        if (newOwnerBranch == null)
            throw new NullPointerException();
        // Example: loadExisting=true with aName="3" is rejected, and loadExisting=false with
        // aName=null is rejected too.
        if ((loadExisting && aName != null) || (!loadExisting && aName == null))
            throw new IllegalArgumentException();
        // A new revision (loadExisting true) needs at least one of description, impFiles or rms.
        // Opening an existing revision by name must pass none of them.
        if ((loadExisting && isNothingGiven(aDescription, impFiles, rms)) ||
                (!loadExisting && !isNothingGiven(aDescription, impFiles, rms)))
            throw new IllegalArgumentException();
        // A file list without an import root has nothing to resolve against.
        if (aDescription == null && fileNames != null)
            throw new IllegalArgumentException();
        // rms is read in pairs, so {"a","b","c"} is rejected before any file is touched.
        if (rms.length % 2 == 1)
            throw new IllegalArgumentException();
        // All paths are checked before the lock is taken, so invalid input never creates a lock or
        // directory.
        validateName(aName);
        checkNullEntry(impFiles);
        checkNullEntry(rms);
        checkRelativePath(impFiles);
        checkRelativePath(rms);
        if (fileNames != null) {
            checkEmpty(fileNames);
            checkNullEntry(fileNames);
            checkRelativePath(fileNames);
        }
        
        // Creation locks on the fixed name "0", so concurrent creations on one branch serialize on
        // the same lock file. Opening by name locks that revision's own path.
        String revisoinPath = toPath(newOwnerBranch.getPath(), aName != null ? aName : "0");
        // The control file sits beside the revision directory, e.g. "<branch>/0.lock_m" during
        // creation.
        String controlFilePath = revisoinPath + "." + "lock_m";
        FileLockSupport fileLock = createFileLock(controlFilePath);
        
        try {
            
            // The final fields are assigned only inside this block. A failed lock throws before
            // any holder exists.
            if (fileLock.tryLock(!loadExisting)) {
                this.ownerBranch = newOwnerBranch;
                if (aName == null) {
                    Revision latestRevision = newOwnerBranch.getLatestRevision();
                    // Creation is optimistic: the caller's base must be the branch's current
                    // latest revision. Example: base "2" while latest is "3" throws
                    // msgInvalidBaseRevision with ("2","3"). A null base is accepted only on a
                    // branch without revisions.
                    if (base == null && latestRevision != null ||
                            base != null && latestRevision != null && !latestRevision.equals(base)) {
                        String baseName = base != null ? base.getName() : "none";
                        String latestName = latestRevision != null ?  latestRevision.getName() : "none";
                        throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgInvalidBaseRevision",
                                new Object[] {baseName, latestName}));
                    }
                    // Example: if the branch reports latest number 3, the new revision gets index
                    // 4, and the path is recomputed from that name.
                    int index = getLatestNumber() + 1;
                    aName = nameForIndex(index);
                    revisoinPath = toPath(newOwnerBranch.getPath(), aName);
                    
                    // The holders and name/path are set before initializeNewRevision, because
                    // applyChanges resolves locations and files through getPath().
                    descriptionHolder = new DescriptionHolderImpl(revisoinPath);
                    statusHolder = new StatusHolderImpl(revisoinPath);
                    setName(aName);
                    setPath(revisoinPath);
                    
                    initializeNewRevision(aDescription, fileNames, impFiles, rms, revisoinPath, index);
                    
                } else {
                    descriptionHolder = new DescriptionHolderImpl(revisoinPath);
                    statusHolder = new StatusHolderImpl(revisoinPath);
                    setName(aName);
                    setPath(revisoinPath);
                }
            } else {
                // A lock that cannot be obtained surfaces as an IOException, not a
                // RepositoryException.
                throw new IOException("Time out.");
            }
        } finally {
            // The lock is released on every exit, including validation and no-change exceptions
            // thrown while it is held.
            fileLock.close();
        }
    }
    
    /**
     * True only when no description is given and both arrays are empty; arrays are non-null here
     * because the constructor replaced nulls.
     */
    private boolean isNothingGiven(String desc, String[] imps, String[] rms) {
        return desc == null && imps.length == 0 && rms.length == 0;
    }
    
    /**
     * A null name is allowed here because it means a new revision is being created.
     */
    private void validateName(String revName) {
        if (revName != null) {
            for (int i = 0, n = revName.length(); i < n; i++) {
                if (!isNameChar(revName.charAt(i)))
                    throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * Names consist only of digits and dots, e.g. "2.1.3"; countDots and getIndex depend on that
     * shape.
     */
    private boolean isNameChar(char c) {
        return c >= '0' && c <= '9' || c == '.';
    }
    
    /**
     * The revision directory must be newly created by mkdirs; when mkdirs returns false no changes
     * are applied and no number is written.
     */
    private void initializeNewRevision(String aDescription,
            String[] fileNames, String[] impFiles, String[] rms,
            String path, int index) throws IOException {
        
        if (mkdirs(path)) {
            boolean changed;
            try {
                // Only RuntimeExceptions trigger removal of the half-built directory, including
                // the IllegalArgumentException from importFiles for unmatched paths. IOExceptions
                // propagate without this cleanup.
                changed = applyChanges(aDescription, fileNames, impFiles, rms);
            } catch (RuntimeException e) {
                rmdir(path);
                throw e;
            }
            // The branch's revision.inf is updated only after changes succeed, so a rejected
            // revision never advances the branch number.
            if (changed) {
                writeRevisionNumber(index);
                setDate(new Date());
                setOwnerInfo(getUserInfo());
            } else {
                // 自リビジョンが作成されなかったので削除
                rmdir(path);
                // An empty change set, e.g. importing files identical to their latest versions,
                // removes the new directory and fails the creation.
                throw new RepositoryException(MessageCreator.createMessage("common_xwand.repository.msgNoChanges"));
            }
        }
    }
    
    /**
     * リビジョンの説明を取得する.
     * @return リビジョンの説明
     */
    public String getDescription() throws IOException {
        return descriptionHolder.getDescription();
    }
    
    /**
     * リビジョンの説明をセットする.
     * 
     * @param newDescription セットする説明
     */
    public void setDescription(String newDescription)  throws IOException{
        checkOperation("setDescription");
        descriptionHolder.setDescription(newDescription);
    }
    
    /**
     * リビジョンのステータスを取得する.
     * 
     * @return リビジョンステータス
     */
    public String getStatus() throws IOException {
        return statusHolder.getStatus();
    }
    
    /**
     * リビジョンのステータをセットする.
     * 
     * @param newStatus リビジョンステータス
     */
    public void setStatus(String newStatus) throws IOException {
        checkOperation("setStatus");
        statusHolder.setStatus(newStatus);
    }
    
    /**
     * 指定された論理パスのファイル情報を取得する.
     * @param relativePath ファイルの論理パス  
     * @return ファイル情報
     */
    public FileInfo getFileInfo(String relativePath) throws IOException {
        // A null base means no comparison, so every existing entry is returned with diff type 0.
        return getFileInfo(null, relativePath);
    }
    
    /**
     * 基準リビジョンに対するファイルの状態を含むファイル情報を取得する.
     * 
     * @param baseRevision 基準リビジョン
     * @param relativePath ファイルの論理パス
     * @return ファイル情報
     */
    public FileInfo getFileInfo(Revision baseRevision, String relativePath) throws IOException {
        // With a base, entries present here but unchanged come back null from locateFileInfo, and
        // the base lookup then finds nothing either, so unchanged paths yield null.
        FileInfo fileInfo = locateFileInfo(baseRevision, relativePath);
        // Only when the path is missing here is the base consulted, to report it as deleted.
        if (fileInfo == null && baseRevision != null) {
            fileInfo = findBaseFileInfo(baseRevision, relativePath);
        }
        return fileInfo;
    }
    
    /**
     * A directory under locations is a logical folder; a regular file is a holder listing its
     * versions.
     */
    private FileInfo locateFileInfo(Revision baseRevision, String relativePath) throws IOException {
        String locationsPath = toPath(getPath(), "locations");
        String filePath = toPath(locationsPath, relativePath);
        // ディレクトリか?
        if (existsDir(filePath)) {
            File file = new File(filePath);
            String revPath = toRelativePath(locationsPath, file.getAbsolutePath());
            FileInfoImpl fileInfo = new FileInfoImpl(this, new File[] {file}, revPath);
            short diffType = baseRevision != null ? diffTypeAgainst(fileInfo, baseRevision) : (short) 0;
            // Against a base, only entries tagged 1 or 3 are returned; an unchanged entry falls
            // through to null.
            if (baseRevision == null || diffType != 0) {
                fileInfo.setDiffType(diffType);
                fileInfo.setBaseRevision(baseRevision);
                return fileInfo;
            }
        } else if (existsFile(filePath)) {
            File file = new File(filePath);
            // The holder's lines become absolute files under the project path; the last one is the
            // latest version.
            File[] versions = readFileList(file);
            String revPath = toRelativePath(locationsPath, file.getAbsolutePath());
            FileInfoImpl fileInfo = new FileInfoImpl(this, versions, revPath);
            short diffType = baseRevision != null ? diffTypeAgainst(fileInfo, baseRevision) : (short) 0;
            if (baseRevision == null || diffType != 0) {
                fileInfo.setDiffType(diffType);
                fileInfo.setBaseRevision(baseRevision);
                return fileInfo;
            }
        }
        return null;
    }
    
    /**
     * Reports a path as deleted (type 2) when the base has it and this revision does not. The
     * FileInfo is built from the base's stored files but owned by this revision, so exportFiles
     * accepts it.
     */
    private FileInfo findBaseFileInfo(Revision baseRevision, String relativePath) throws IOException {
        FileInfoInt baseFileInfo = (FileInfoInt) baseRevision.getFileInfo(relativePath);
        // diffTypeAgainst(base entry, this) returns 1 exactly when this revision lacks the path.
        if (baseFileInfo != null && diffTypeAgainst(baseFileInfo, this) == 1) {
            FileInfoImpl fileInfo = new FileInfoImpl(this, 
                    baseFileInfo.getFiles(), baseFileInfo.getRelativePath());
            fileInfo.setDiffType((short) 2);
            fileInfo.setBaseRevision(baseRevision);
            return fileInfo;
        }
        return null;
    }
    
    /**
     * 本リビジョン有効なすべてのファイル情報を含むIteratorを取得する.
     * このリビジョンを継承するリビジョンの変更は反映されない.
     * @return ファイル情報のIterator
     */
    public Iterator getFileInfos() throws IOException {
        // Without a base every entry is listed with diff type 0.
        return getFileInfos(null);
    }
    
    /**
     * 基準リビジョンに対するファイルの状態を含むすべてのファイル情報を含むIteratorを取得する.
     * 基準リビジョンに含まれ、このリビジョンに含まれないファイルは Deleted状態で取得される.
     * @param baseRevision 基準リビジョン
     * @return ファイル情報のIterator
     */
    public Iterator getFileInfos(Revision baseRevision) throws IOException {
        // Keyed by relative path in insertion order: this revision's entries first in
        // directory-walk order, then deletions from the base.
        Map fileInfos = new LinkedHashMap();
        String locationsPath = toPath(getPath(), "locations");
        // The locations root itself is passed as top level so it is not reported as an entry.
        collectFileInfos(
                new File(locationsPath),locationsPath, baseRevision, fileInfos, true);
        // Deleted entries can only be found by walking the base, since they have no holder here.
        if (baseRevision != null) {
            addBaseFileInfos(baseRevision, fileInfos);
        }
        return fileInfos.values().iterator();
    }
    
    /**
     * Walks the locations tree depth first. Directories become entries with their own File, and
     * files become entries holding their version list. With a base, unchanged items are skipped
     * but their children are still visited.
     */
    private void collectFileInfos(File locationFile, String basePath, Revision baseRevision, 
            Map fileInfos, boolean toplevle)  throws IOException {
        if (locationFile.isDirectory()) {
            // The top-level call only recurses, so the locations directory never appears under an
            // empty relative path.
            if (!toplevle) {
                String revPath = toRelativePath(basePath, locationFile.getAbsolutePath());
                FileInfoImpl fileInfo = new FileInfoImpl(this, new File[] {locationFile}, revPath);
                short diffType = baseRevision != null ? diffTypeAgainst(fileInfo, baseRevision) : (short) 0;
                if (baseRevision == null || diffType != 0) {
                    fileInfo.setDiffType(diffType);
                    fileInfo.setBaseRevision(baseRevision);
                    fileInfos.put(fileInfo.getRelativePath(), fileInfo);
                }
            }
            // Listing order comes from the file system, so the iteration order of entries is not
            // sorted.
            File[] children = locationFile.listFiles();
            for (int i = 0; i < children.length; i++) {
                collectFileInfos(children[i], basePath, baseRevision, fileInfos, false);
            }
        } else {
            // A regular file here is always treated as a version holder, not as content.
            File[] versions = readFileList(locationFile);
            String revPath = toRelativePath(basePath, locationFile.getAbsolutePath());
            FileInfoImpl fileInfo = new FileInfoImpl(this, versions, revPath);
            short diffType = baseRevision != null ? diffTypeAgainst(fileInfo, baseRevision) : (short) 0;
            if (baseRevision == null || diffType != 0) {
                fileInfo.setDiffType(diffType);
                fileInfo.setBaseRevision(baseRevision);
                fileInfos.put(fileInfo.getRelativePath(), fileInfo);
            }
        }
    }
    
    /**
     * Adds the base's entries that this revision lacks as type 2. containsKey first skips paths
     * already tagged 0, 1 or 3 here.
     */
    private void addBaseFileInfos(Revision baseRevision, Map fileInfos) throws IOException {
        for (Iterator iter = baseRevision.getFileInfos(); iter.hasNext();) {
            FileInfoInt baseFileInfo = (FileInfoInt) iter.next();
            if (!fileInfos.containsKey(baseFileInfo.getRelativePath())) {
                // Paths present here but filtered out as unchanged are not in the map, so this
                // check keeps them from being reported as deleted.
                if (diffTypeAgainst(baseFileInfo, this) == 1) {
                    FileInfoImpl fileInfo = new FileInfoImpl(this, 
                            baseFileInfo.getFiles(), baseFileInfo.getRelativePath());
                    fileInfo.setDiffType((short) 2);
                    fileInfo.setBaseRevision(baseRevision);
                    fileInfos.put(fileInfo.getRelativePath(), fileInfo);
                }
            }
        }
    }
    
    /**
     * 指定されたパスにすべてのファイルをエクスポートする.
     * @param exportPath エクスポート先物理パス
     * @return 実際に書き込まれた場合は true
     */
    public boolean exportFiles(String exportPath) throws IOException {
        return exportFiles((FileInfo[])null, exportPath);
    }
    
    /**
     * baseRevisionに対して修正のあったファイルを指定されたパスにエクスポートする.
     * @param baseRevision 基準リビジョン
     * @param exportPath エクスポート先物理パス
     * @return 実際に書き込まれた場合は true
     */
    public boolean exportFiles(Revision baseRevision, String exportPath) throws IOException {
        // Exports only what differs from the base: added and modified entries are written, deleted
        // ones removed from the target.
        return exportFiles(toFileInfoArray(getFileInfos(baseRevision)), exportPath);
    }

    /**
     * 指定されたFileInfoの最新版を指定されたパスにエクスポートする.
     * fileInfosが無い場合、本リビジョンのすべてのファイルが対象となる.
     * 
     * @param fileInfos 対象のFileInfo
     * @param exportPath エクスポート先物理パス
     * @return 実際に書き込まれた場合は true
     */
    public boolean exportFiles(FileInfo[] fileInfos, String exportPath) throws IOException {
        // A null array means all entries of this revision; a non-null one must pass the empty and
        // null-entry checks first.
        if (fileInfos != null) {
            checkEmpty(fileInfos);
            checkNullEntry(fileInfos);
        }
        
        File exportRoot = exportPath != null ? new File(exportPath) : null;
        boolean changed = false;
        
        // The target must be an existing directory; otherwise this falls through to the
        // msgNotFolder exception below.
        if (exportRoot != null && exportRoot.isDirectory()) {
            if (fileInfos == null) {
                fileInfos = toFileInfoArray(getFileInfos());
            }
            // Nothing to export is reported as success, not as "no change".
            if (fileInfos.length == 0)  {
                return true;  // 異常では無い
            }
            
            // All owners are validated before anything is written, so a foreign FileInfo aborts
            // the export with the target untouched.
            for (int i = 0; i < fileInfos.length; i++) {
                if (!fileInfos[i].getOwnerRevision().equals(this)) {
                    throw new IllegalArgumentException("fileInfoのownerがこのリビジョンではない");
                }
            }
            for (int i = 0; i < fileInfos.length; i++) {
                FileInfo fileInfo = fileInfos[i];
                File srcFile = ((FileInfoInt) fileInfo).getFile();
                String targetPath = toPath(exportPath, fileInfo.getRelativePath());
                // A deleted entry removes the corresponding path under exportPath; the result
                // feeds into changed.
                if (fileInfo.getDiffType() == 2) {
                    changed |= RepositoryUtils.rmdir(exportPath, targetPath);
                } else {
                    File targetFile = new File(targetPath);
                    // Directories are copied with mode 0, and only files use the export copy type.
                    if (srcFile.isDirectory()) {
                        changed |= copyFile(srcFile, targetFile, (short) 0, false);
                    } else {
                        changed |= copyFile(srcFile, targetFile, getCopyTypeOfExport(), false);
                    }
                }
            }
            return changed;
        }
        Object[] args = new Object[] { exportPath };
        // Reached for a null path and for a path that is not an existing directory.
        throw new IllegalArgumentException(MessageCreator.createMessage("common_xwand.repository.msgNotFolder", args));
    }
    
    /**
     * Tags fileInfo against the same relative path in baseRevision. It returns 1 when the base
     * lacks it, 0 when both are directories or share an equal latest-updated FileInfo, and 3
     * otherwise.
     */
    private short diffTypeAgainst(FileInfo fileInfo, Revision baseRevision) throws IOException {
        FileInfo infoInBase = baseRevision.getFileInfo(fileInfo.getRelativePath());
        if (infoInBase != null) {
            // Two directories never count as modified, whatever their contents.
            if (infoInBase.isDirectory() && fileInfo.isDirectory()) {
                return 0;
            }
            // Comparison is by the latest updated version rather than file content, so an
            // identical re-import that created a new version still reads as modified.
            FileInfo lastUpdated = infoInBase.getLatestUpdatedFileInfo();
            return lastUpdated.equals(fileInfo.getLatestUpdatedFileInfo()) ?
                (short) 0 : (short) 3;
        }
        return 1;
    }
    
    /**
     * 名前の指定されたブランチの作成する.
     * 同じ名前のブランチが存在する場合、nullを返す.
     * 
     * @param name ブランチ名
     * @return 作成されたブランチ
     */
    public Branch createBranch(String name)  throws IOException {
        checkOperation("createBranch");
        if (name== null) throw new NullPointerException();
        // Branches live in a "branch_<name>" directory under the revision path.
        String holderPath =
                toPath(getPath(), "branch_" + name );
        // Returns null instead of throwing when isControlFile reports the holder path, e.g. an
        // existing branch.
        if (!isControlFile(holderPath)) {
            return new BranchImpl(getOwnerProject(), this, name, true);
        }
        return null;
    }
    
    /**
     * 名前を指定して既存のブランチを取得する.
     * 
     * @param name ブランチ名
     * @return 該当するブランチ / 該当しない場合はnull
     */
    public Branch getBranch(String name) throws IOException {
        if (name == null) throw new NullPointerException();
        String branchHolderPath = 
                toPath(getPath(), "branch_" + name);
        // The directory must exist and not be reported by isControlFile; otherwise null.
        if (existsDir(branchHolderPath) && !isControlFile(branchHolderPath)) {
            return new BranchImpl(getOwnerProject(), this, name, false);
        }
        return null;
    }
    
    /**
     * このリビジョンの派生ブランチを一覧するIterator を取得する.
     * 
     * @return 派生ブランチのIterator
     */
    public Iterator getBranchs() throws IOException {
        List branches = new ArrayList();
        
        String holder = toPath(getPath(), "branch.inf");
        // Names come from branch.inf; names whose directory getBranch rejects are silently dropped
        // from the result.
        String[] branchNames = read(holder);

        for (int i = 0; i < branchNames.length; i++) {
            Branch branch = getBranch(branchNames[i]);
            // Skipping null keeps the iterator consistent with getBranch when branch.inf lists a
            // name without a usable directory.
            if (branch != null) {
                branches.add(branch);
            }
        }
        return branches.iterator();
    }
    
    /**
     * 名前を指定してスナップショットを作成する.
     * 
     * @param name スナップショット名
     * @return 作成されたスナップショット / 該当名がある場合nullを返す
     */
    public SnapShot createSnapShot(String name) throws IOException {
        checkOperation("createSnapShot");
        if (name== null) throw new NullPointerException();
        String holderPath =
                toPath(getPath(), "snapshot_" + name );
        if (!isControlFile(holderPath)) {
            return new SnapShotImpl(getOwnerProject(), this, name, true);
        }
        return null;
    }
    
    /**
     * 名前を指定して既存のスナップショットを取得する.
     * 
     * @param name スナップショット名
     * @return 該当するスナップショット / 該当しない場合はnull
     */
    public SnapShot getSnapShot(String name) throws IOException {
        if (name == null) throw new NullPointerException();
        String snapShotHolderPath = 
                toPath(getPath(), "snapshot_" + name);
        if (existsDir(snapShotHolderPath) && !isControlFile(snapShotHolderPath)) {
            return new SnapShotImpl(getOwnerProject(), this, name, false);
        }
        return null;
    }
    
    /**
     * このリビジョンのスナップショットを一覧するIterator を取得する.
     * 
     * @return スナップショットのIterator
     */
    public Iterator getSnapShots() throws IOException {
        List snapShots = new ArrayList();
        String holder = toPath(getPath(), "snapshot.inf");
        String[] snapShotNames = read(holder);

        for (int i = 0; i < snapShotNames.length; i++) {
            SnapShot snapShot = getSnapShot(snapShotNames[i]);
            if (snapShot != null) {
                snapShots.add(snapShot);
            }
        }
        return snapShots.iterator();
    }
    
    public boolean removeSnapShot(SnapShot snapShot) {
        checkOperation(snapShot, "removeSnapShot");
        // After checkOperation the method returns false without touching the snapshot directory.
        return false;
    }
    
    
    /**
     * このリビジョンの1つ前のリビジョンを返す.
     * このリビジョンが初期版の場合、ベースリビジョンを返す.  
     * 
     * @return このリビジョンの1つ前のリビジョン.
     */
    public Revision getPreviousRevision()  throws IOException {
     // Example: index 4 yields the revision named for index 3 on the same branch.
     int index = getIndex();
     // Index 1 is the first revision of its branch, so the predecessor is the revision the branch
     // was derived from.
     if (index > 1) {
            String prevName = nameForIndex(index -1);
            return getOwnerBranch().getRevision(prevName);
     } else {
            return getOwnerBranch().getBaseRevision();
     }
    }
    
    /**
     * <code>revision</code>との分岐点となるリビジョンを返す.
     * 2つが同じブランチの場合、インデックスの小さい方を返す.
     * 
     * @param revision  比較対象リビジョン
     * @return 分岐リビジョン
     * @throws IOException 分岐点が見つからない場合など
     */
    public Revision getBranchPointRevision(Revision revision) throws IOException {
        // Walks both revisions up their branch bases until they are on one branch; the dot count
        // in a name serves as the derivation depth.
        String myName = getName();
        String otherName = revision.getName();
        int myDots = countDots(myName);
        int otherDots = countDots(otherName);
        
        // Example: "2" and "5" have 0 dots each; if on one branch, "2" is returned as the lower
        // index.
        if (myDots == otherDots) {
            // 派生レベルが同じ
            Branch b1 = getOwnerBranch();
            Branch b2 = revision.getOwnerBranch();
            // On the same branch, the earlier revision is the common point; an equal index returns
            // this.
            if (b1.equals(b2)) {
                // 同じブランチ
                int myIndex       = getIndex();
                int    otherIndex = ((RevisionInt) revision).getIndex();
                return myIndex <= otherIndex ? this : revision;
            }
            // 違うブランチ
            Revision base1 = b1.getBaseRevision();
            // Siblings at equal depth recurse on their branches' base revisions, lowering both
            // sides by one level.
            Revision base2 = b2.getBaseRevision();
            if (base1 != null && base2 != null)
                return base1.getBranchPointRevision(base2);
            throw new RepositoryException("INTERNAL ERROR: no branch point : " + 
                    myName + " <-> " + otherName);
        }
        // Example: this "3" (0 dots) against "2.1.4" (2 dots) retries with the base revision of
        // the other's branch.
        if (myDots < otherDots) {
            // 派生レベルが異なる
            Revision lowRevision = revision;
            // Only the deeper side climbs, so the depths converge before branches are compared.
            Revision base = lowRevision.getOwnerBranch().getBaseRevision();
            if (base != null) {
                return this.getBranchPointRevision(base);
            }
            throw new RepositoryException("INTERNAL ERROR: no branch point : " + 
                    myName + " <-> " + otherName);
        }
        
        // 派生レベルが異なる(逆)
        Revision base = getOwnerBranch().getBaseRevision();
        // This revision is deeper, so it climbs to its own branch base and retries.
        if (base != null) {
            return base.getBranchPointRevision(revision);
        } 
        throw new RepositoryException("INTERNAL ERROR: no branch point : " + 
                myName + " <-> " + otherName);
    }
    
    /**
     * Counts '.' characters; e.g. "2.1.3" gives 2.
     */
    private int countDots(String aName) {
        int count = 0;
        for (int i = 0, n = aName.length(); i < n; i++) {
            if (aName.charAt(i) == '.')  {
                count ++;
            }
        }
        return count;
    }

    
    /**
     * このリビジョン番号のインデックスを取得する.
     * @return リビジョン番号のインデックス
     */
    public int getIndex()  throws IOException {
        // The index is the segment after the last dot, or the whole name when there is none.
        String aName = getName();
        int lastDot = aName.lastIndexOf('.');
        if (lastDot >= 0) {
            aName = aName.substring(lastDot + 1);
        }
        // Example: "2.1.3" yields 3 and "12" yields 12; a non-numeric segment throws
        // NumberFormatException.
        return Integer.parseInt(aName);
    }
    
    public Branch getOwnerBranch() {
        return ownerBranch;
    }
    
    public Project getOwnerProject() {
        return getOwnerBranch().getOwnerProject();
    }

    public Repository getOwnerRepository() {
        return getOwnerBranch().getOwnerRepository();
    }

    private int getLatestNumber()  throws IOException {
        return getLatestRevisionNumber(getOwnerBranch());
    }

    /**
     * Records the new index in the branch's revision.inf, which getLatestNumber then reads back
     * for the next creation.
     */
    private void writeRevisionNumber(int revIndex) throws IOException {
        write(toPath(getOwnerBranch().getPath(), "revision.inf"), String.valueOf(revIndex), false);
    }

    /**
     * Name formation is delegated to the superclass with this branch, so names carry the branch's
     * prefix format.
     */
    private String nameForIndex(int revIndex)  throws IOException {
        return getRevisionName(getOwnerBranch(), revIndex);
    }

    /**
     * The order matters: the copied previous tree must exist before removal, move or import can
     * find the paths. Every step runs even after an earlier one reported a change.
     */
    private boolean applyChanges(String descFile,
            String[]fileNames, String[] impFiles, String[] rms) throws IOException {

        boolean changed = false;
        // Only holders are copied, and they still reference archived files elsewhere in the
        // project, so old versions are shared rather than duplicated.
        copyPreviousLocations();
        // The impFiles array is the list of paths deleted here.
        changed |= removeLocations(impFiles);
        // The rms array supplies the (from, to) pairs moved here.
        changed |= moveAndLink(rms);
        // The description argument is the import root.
        changed |= importFiles(descFile, fileNames);
        return changed;
    }

    /**
     * A revision with no predecessor starts with no locations directory until imports create it.
     */
    private void copyPreviousLocations() throws IOException {
        Revision prevRevision = getPreviousRevision();
        if (prevRevision != null) {
            String beforePath = toPath(prevRevision.getPath(), "locations");
            String locationsPath = toPath(getPath(), "locations");
            // makeParents is true so the new revision's locations directory is created as part of
            // the copy.
            copyFile(new File(beforePath), new File(locationsPath), (short) 0, true);
        }
    }

    /**
     * Every listed path must exist in the copied tree; a missing one aborts with
     * FileNotFoundException.
     */
    private boolean removeLocations(String[] rms) throws IOException {
        boolean changed = false;
        if (rms.length > 0) {
            String locationsPath = toPath(getPath(), "locations");
            for (int i = 0; i < rms.length; i++) {
                String locationPath = toPath(locationsPath, rms[i]);
                changed |= removeExistingFile(new File(locationPath));
            }
        }
        return changed;
    }

    /**
     * The rmdir result decides whether this removal counts as a change.
     */
    private boolean removeExistingFile(File locationFile) throws IOException {
        if (!locationFile.exists()) {
            Object[] args = new Object[] { locationFile.getAbsolutePath() };
            throw new FileNotFoundException(MessageCreator.createMessage("common_xwand.errFileNotFound", args));
        }
        return rmdir(locationFile.getAbsolutePath());
    }

    /**
     * Moves each holder and then archives the latest version again under the new path, so the
     * moved entry gets a version stored in this revision's files tree.
     */
    private boolean moveAndLink(String[] fileNames) throws IOException {
        boolean changed = false;
        if (fileNames.length > 0) {
            String filesPath = toPath(getPath(), "files");
            String locationsPath = toPath(getPath(), "locations");
            // Pairs are (from, to). Example: {"a.xml","b/a.xml"} moves locations/a.xml to
            // locations/b/a.xml and copies its latest version to files/b/a.xml.
            for (int i = 0; i < fileNames.length/2; i++) {
                String from = fileNames[i*2];
                String to   = fileNames[i*2 + 1];
                String fromLocationPath = toPath(locationsPath, from);
                String toLocationPath   = toPath(locationsPath, to);
                File fromLocationFile = new File(fromLocationPath);
                File toLocationFile   = new File(toLocationPath);
                // Archiving and holder writes happen only when the move succeeded; a false result
                // adds nothing to changed.
                boolean b = moveFile(fromLocationFile, toLocationFile);
                if (b) {
                    // Read after the move, so it is the latest version listed in the moved holder.
                    File orgFile = getLastFile(toLocationFile);
                    String archivePath = toPath(filesPath, to);
                    File archiveFile = new File(archivePath);
                    copyFile(orgFile, archiveFile, (short) 0, false);
                    String targetFileName = toRelativePath(
                            getOwnerProject().getPath(), archiveFile.getAbsolutePath());
                    // The archive path is stored relative to the project directory, matching how
                    // readFileList resolves entries.
                    write(toLocationFile.getAbsolutePath(), targetFileName, true, false);
                }
                changed |= b;
            }
        }
        return changed;
    }

    /**
     * The source must exist and the target must not, so a move never overwrites an existing
     * holder.
     */
    private boolean moveFile(File fromLocationFile, File toLocationFile) throws IOException {
        if (!fromLocationFile.exists()) {
            Object[] args = new Object[] { fromLocationFile.getAbsolutePath() };
            throw new FileNotFoundException(MessageCreator.createMessage("common_xwand.errFileNotFound", args));
        }
        if (toLocationFile.exists()) {
            Object[] args = new Object[] { fromLocationFile.getAbsolutePath() };
            throw new IOException(MessageCreator.createMessage("common_xwand.errFileAlreadyExists", args));
        }
        return move(fromLocationFile, toLocationFile);
    }

    /**
     * A null relativePathes imports the whole tree under impBasePath. Otherwise only the listed
     * paths are imported, matched by absolute path.
     */
    private boolean importFiles(String impBasePath, String[] relativePathes) throws IOException {
        boolean changed = false;

        File importRoot = impBasePath != null ? new File(impBasePath) : null;
        // A missing or non-directory root is rejected with msgNotFolder below.
        if (importRoot != null && importRoot.isDirectory()) {
            String filesPath = toPath(getPath(), "files");
            String locationsPath = toPath(getPath(), "locations");
            File filesDir     = new File(filesPath);
            File locationsDir = new File(locationsPath);
            
            Set pendingPathes = null;
            // Example: root /imp with {"x/y.xml"} gives pending {"/imp/x/y.xml"}, and
            // importRecursive removes each path it reaches.
            if (relativePathes != null) {
                pendingPathes = new HashSet();
                for (int i = 0; i < relativePathes.length; i++) {
                    pendingPathes.add(
                            new File(importRoot, relativePathes[i]).getAbsolutePath());
                }
            }
            
            changed = importRecursive(importRoot, filesDir, locationsDir, pendingPathes);
            // Leftover entries are paths never met during the walk. The IllegalArgumentException
            // is a RuntimeException, so initializeNewRevision deletes the new directory.
            if (pendingPathes != null && pendingPathes.size() > 0) {
                // imports内のファイルがimpBasePathにないディレクトリ配下を示していた
                throw new IllegalArgumentException("impFilesにimpBasePath以下に存在しないパスがあります。");
            }
            return changed;
            
        }
        Object[] args = new Object[] { impBasePath };
        throw new IllegalArgumentException(MessageCreator.createMessage("common_xwand.repository.msgNotFolder", args));
    }

    /**
     * 既存の版ファイルの最新の版と比較し、内容に変化のある場合のみ登録する.
     * 登録されたらtrue
     */
    private boolean importRecursive(File importFile, File fileLocation, File fileMeta, Set pendingPaths)
            throws IOException {

        // Parallel walk over the import tree, the files archive (fileLocation) and the holder tree
        // (fileMeta). The result is true only when at least one file version was stored.
        boolean changed = false;
        if (importFile.isDirectory()) {
            // A directory is mirrored into the holder tree when selected; directories alone never
            // set changed.
            if (pendingPaths == null || pendingPaths.contains(importFile.getAbsolutePath())) {
                copyFile(importFile, fileMeta, (short) 0, false);
                if (pendingPaths != null) {
                    pendingPaths.remove(importFile.getAbsolutePath());
                }
            }
            // Children are visited even for an unselected directory, so listed files deep inside
            // are still reached.
            File[] children = importFile.listFiles();
            for (int i = 0; i < children.length; i++) {
                File fileChild = children[i];
                changed |= importRecursive(fileChild, new File(fileLocation, fileChild.getName()),
                        new File(fileMeta, fileChild.getName()), pendingPaths);
            }
        } else if (importFile.isFile()) {
            if (pendingPaths == null || pendingPaths.contains(importFile.getAbsolutePath())) {
                boolean doCopy = true;
                File lastFile = null;
                // A file with no holder yet is always copied as a first version.
                if (fileMeta.exists()) {
                    lastFile = getLastFile(fileMeta);
                    // Lengths are compared first against the stored size via getLengthInZip;
                    // content is read only when the lengths match.
                    doCopy = importFile.length() != RepositoryUtils.getLengthInZip(lastFile) ||
                             ! isSameContent(importFile, lastFile, getCopyTypeOfImport());
                }
                if (doCopy) {
                    copyFile(importFile, fileLocation, getCopyTypeOfImport(), false);
                    // The holder gets a new entry only when the archive path differs from its last
                    // entry. Re-importing into this revision's own latest archive file overwrites
                    // it without adding a duplicate line.
                    if (lastFile == null || !lastFile.equals(fileLocation)) {
                        String targetFileName = toRelativePath(
                                getOwnerProject().getPath(), fileLocation.getAbsolutePath());
                        write(fileMeta.getAbsolutePath(), targetFileName, true, false);
                    }
                    // Only an actual copy counts as a change, so identical content leaves changed
                    // false.
                    changed = true;
                }
                if (pendingPaths != null) {
                    pendingPaths.remove(importFile.getAbsolutePath());
                }
            }
        }
        return changed;
    }

    /**
     * Fails early with a localized FileNotFoundException instead of relying on the superclass copy
     * for a missing source.
     */
    private boolean copyFile(File src, File target, short mode, boolean makeParents) throws IOException{
        if (!src.exists()) {
            Object[] args = new Object[] { src.getAbsolutePath() };
            throw new FileNotFoundException(MessageCreator.createMessage("common_xwand.errFileNotFound", args));
        }
        return super.copy(src, target, mode, makeParents);
    }

    /**
     * Returns null for an empty holder; otherwise the last listed entry, which is the latest
     * version.
     */
    private File getLastFile(File fileList)  throws IOException{
        File[] all = readFileList(fileList);
        return all.length > 0 ? all[all.length -1] : null;
    }

    /**
     * Each line of the holder is a path relative to the project directory, turned into an absolute
     * File in holder order.
     */
    private File[] readFileList(File holderFile) throws IOException {
        Project owner = getOwnerProject();
        String holderPath = holderFile.getAbsolutePath();
        String[] versionNames = read(holderPath, false);
        File[] allFiles = new File[versionNames.length];
        for (int i = 0; i < versionNames.length; i++) {
            String versionName = versionNames[i];
            String fullPath = toPath(owner.getPath(), versionName);
            allFiles[i] = new File(fullPath);
        }
        return allFiles;
    }

    /**
     * Mode 2 reads src as a zip, mode 1 reads lastFile as a zip, and any other mode compares both
     * raw. Only the first zip entry is compared.
     */
    private boolean isSameContent(File src, File lastFile, short mode) throws IOException {
        InputStream fin1 = null;
        InputStream fin2 = null;
        try {

            fin1 = new FileInputStream(src);
            fin2 = new FileInputStream(lastFile);

            // コピー種別に応じて、圧縮されている側をZIPとして読む
            if (mode == 2) {
                // getNextEntry positions the stream at the first entry's data before it is
                // compared.
                ZipInputStream zin = new ZipInputStream(fin1);
                zin.getNextEntry();
                fin1 = zin;
            } else if (mode == 1) {
                ZipInputStream zin = new ZipInputStream(fin2);
                zin.getNextEntry();
                fin2 = zin;
            }
            return RepositoryUtils.isSame(fin1, fin2);

        } finally {
            // The wrapping ZipInputStream is what gets closed, and closing it also closes the
            // underlying FileInputStream.
            if (fin1 != null) fin1.close();
            if (fin2 != null) fin2.close();
        }
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Derived only from the path, so two instances for one revision directory hash alike.
        String path = getPath();
        return Revision.class.hashCode() + path.hashCode();
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Any Revision implementation is equal when isSameURL matches both paths, regardless of
        // branch object identity.
        if (obj instanceof Revision) {
            Revision another = (Revision) obj;
            return isSameURL(another.getPath(), getPath());
        }
        // Non-Revision objects fall back to the superclass equality.
        return super.equals(obj);
    }
}
