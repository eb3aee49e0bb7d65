/*
 * Keeps a local working copy of a repository project in step with one branch. Commit and update
 * take per-file diff records, pushing local changes as a new revision or exporting repository
 * files into the working folder. The folder holds a hidden ".xwand_rep" area with
 * "repository.inf", which records repository, project, branch and base revision. Under it, "infos"
 * mirrors the working tree, with one three-line record (sync time, size, revision name) per file.
 * Diff computation compares the working tree, those records and a target revision. After each
 * commit or update, the diffs are recomputed, and the project base revision advances only when no
 * diff that needs more work remains.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.client.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientFileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientProject;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientProjectManager;
import com.belnonex.xml.xbrl.util.xwand.repository.client.FileDiffInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.RepositoryResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.ClientProjectInt;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.FileDiffInfoInt;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * プロジェクトのローカルコピー．
 */
public class ClientProjectImpl
    extends ClientProjectComponentImpl
    implements ClientProjectInt
{
    /**
     * Taken from the manager in the constructor and never reassigned; readRepositoryRevision uses
     * it to resolve the repository URI stored in the info file.
     */
    private final RepositoryResolver repositoryResolver;
    /**
     * The project's current base revision; setBaseRevision replaces it after a commit or update
     * succeeds, so every method reading getRevision() sees the latest base.
     */
    private Revision revision;

    public ClientProjectImpl(ClientProjectManager manager,
                             Revision revision,
                             String path)
        throws IOException
    {
        if (path == null)
            throw new NullPointerException();

        // Must be assigned before readRepositoryRevision runs on the next lines, because that
        // method resolves the repository through getRepositoryResolver().
        this.repositoryResolver = manager.getRepositoryResolver();
        // With no revision given, the base is read back from the working folder's
        // "repository.inf", which lets an existing checkout be reopened from its path alone.
        if (revision == null)
            revision = readRepositoryRevision(path);
        // Reached when readRepositoryRevision finds a branch but the stored revision name does not
        // resolve to a revision on it.
        if (revision == null)
            throw new RepositoryException("ワークフォルダにレポジトリ情報がないかレポジトリに何もデータがありません。");

        this.revision = revision;
        // The project name comes from the revision's owner project, not from the folder name, so
        // the two can differ.
        setName(revision.getOwnerProject().getName());
        setPath(path);

        // Runs last, after name and path are set, because initialize writes files beneath the
        // working path.
        initialize(revision, path);
    }

    private void initialize(Revision revision, String path)
        throws IOException
    {
        // The repository info file and the "infos" tree both live under this hidden folder inside
        // the working path.
        String infoDirPath = toPath(path, ".xwand_rep");
        // Repository info and the per-file records are written only when mkdirs reports true;
        // otherwise the existing ones are left as they are.
        if (mkdirs(infoDirPath)) {
            writeRepositoryInfo(revision, path);
            initInfoFiles(revision, path);
        }
    }

    // -----------------------------------------------------------------

    public ClientProject getOwnerProject()
    {
        // A client project is its own owner, which lets code that walks up from any component stop
        // here.
        return this;
    }

    // -----------------------------------------------------------------

    public boolean commit(String comment, boolean fixBinary)
        throws IOException
    {
        // Passing null makes the two-argument commit compute the diffs itself against the branch's
        // latest revision.
        return commit(null, comment, fixBinary);
    }

    public boolean commit(FileDiffInfo[] fileDiffInfos, String comment, boolean fixBinary)
        throws IOException
    {
        boolean committed = false;

        // Only the branch is needed from the base revision here; the comparison itself is made
        // against the branch's newest revision.
        Revision revision = getRevision();
        Branch branch = revision.getOwnerBranch();

        // 現在のベースリビジョンとBranch上の最新リビジョンとを突合．
        Revision startRevision = branch.getLatestRevision();

        if (fileDiffInfos != null) {
            checkEmpty(fileDiffInfos);
            checkNullEntry(fileDiffInfos);
        } else {
            // No explicit list was passed, so every current difference against the latest revision
            // is committed.
            fileDiffInfos
                = toFileDiffInfoArray(computeFileDiffInfos(startRevision));
        }

        // An empty diff list means there is nothing to do, and it counts as success.
        if (fileDiffInfos.length == 0)
            return true;

        String base = null;

        for (int i = 0; i < fileDiffInfos.length; i++) {
            FileDiffInfo fileDiffInfo = fileDiffInfos[i];
            // Every record must come from this project, because commitChanges casts each record to
            // the internal type and reads this project's file state from it.
            if (!((FileDiffInfo) fileDiffInfo).getOwnerProject()
                .equals(this))
                throw new IllegalArgumentException
                    ("fileDiffInfosのownerがこのプロジェクトではありません。");

            String revsnm = fileDiffInfo.getRepositoryRevision();

            // The first record sets the expected repository revision name, and each later record
            // must match it. For example, records naming "r.4" and "r.5" together are rejected.
            if (base == null) {
                base = revsnm;
            } else {
                if (!base.equals(revsnm))
                    throw new IllegalArgumentException
                        ("fileDiffInfosのレポジトリのrevisionに異なるものが混在しています: "
                         + base + " <-> " + revsnm);
            }
        }

        // 同一リポジトリのリビジョンであることは確認できたので、
        // 現在のベースリビジョンとBranch上の最新リビジョンの突合ができる。

        if (!startRevision.getName().equals(base))
            throw new IllegalArgumentException("最新リビジョンとの比較結果のみコミット可能です: 最新:"
                                               + startRevision.getName()
                                               + " 指定:" + base);

        // Repository and local records are changed only inside commitChanges; the checks above
        // make no changes.
        committed = commitChanges(startRevision, fileDiffInfos,
                                  comment, fixBinary);

        return committed;
    }

    /** <!-- 変更をコミットし、ClientProjectのrevisionを更新する -->
     *
     * @param startRevision
     * @param fileDiffInfos
     * @param comment
     * @param fixBinary
     * @return
     * @throws IOException
     */
    private boolean commitChanges(Revision startRevision,
                                  FileDiffInfo[] fileDiffInfos,
                                  String comment,
                                  boolean fixBinary)
        throws IOException
    {
        boolean committed = false;
        // Stays as the start revision when nothing is committed, so the final check then compares
        // against the revision that was already latest.
        Revision revision = startRevision;

        Branch branch = getRevision().getOwnerBranch();

        // プロジェクトの更新分について対象となるファイルを抽出．
        List added = new ArrayList();
        List deleted = new ArrayList();
        List renamed = new ArrayList();
        for (int i = 0; i < fileDiffInfos.length; i++) {
            FileDiffInfoInt fileDiffInfo
                = (FileDiffInfoInt) fileDiffInfos[i];
            // Update target 2 selects files changed only locally. Target 3 (changed on both sides)
            // is included only when fixBinary is set, so local content overwrites the repository
            // version.
            if (fileDiffInfo.getUpdateTarget() == 2
                || (fixBinary
                    && fileDiffInfo.getUpdateTarget() == 3)) {
                ClientFileInfo fileInfo
                    = fileDiffInfo.getClientFileInfo();
                // A record picked for commit must carry local file information; a missing record
                // or one with diff type 0 stops the whole commit before any revision is created.
                if (fileInfo == null)
                    throw new RepositoryException("ファイル情報が見つかりません: " + fileDiffInfo.getRelativePath());

                if (fileInfo.getDiffType() == 0)
                    throw new RepositoryException("ファイルに変更がありません: " + fileDiffInfo.getRelativePath());

                String relpath = fileInfo.getRelativePath();

                if (fileDiffInfo.getUpdateTarget() == 3) {
                    // 両方で更新されたファイルの場合、
                    // ローカルの内容をそのままコミットしてリポジトリに反映させる．

                    FileInfo repFileInfo = fileDiffInfo.getRepositoryFileInfo();

                    // 移動されたファイルはコミット出来ない。
                    if (fileInfo.getPreviousRelativePath() != null) {
                        throw new RepositoryException("移動されたファイルはコミット出来ません。"
                            +"ファイルを移動せずに、ワークスペースを更新してファイルを取得後にそのファイルを修正して下さい: "
                            + relpath);
                    }

                    if (repFileInfo != null) {
                        boolean isLocalDir      = fileInfo.getFile().isDirectory();
                        boolean isRepositoryDir = repFileInfo.isDirectory();
                        // True when both sides agree on file versus folder; a mismatch stops the
                        // commit and must be fixed locally.
                        if (!isLocalDir == !isRepositoryDir) {
                            // 問題なし
                        } else {
                            throw new RepositoryException("ローカルとレポジトリでファイルの型(ファイル・フォルダ)が一致しないためコミット出来ません。"
                                    + "ローカルを修正して下さい: " + relpath);
                        }
                    }
                }

                // Diff type 1 is an addition. If it also has a previous path, it is a move,
                // recorded in the renamed list as a from/to pair, and the new path is also added.
                if (fileInfo.getDiffType() == 1) {
                    added.add(relpath);

                    String previousRelPath = fileInfo.getPreviousRelativePath();
                    if (previousRelPath != null) {
                        // 移動元と移動先の組として渡す
                        renamed.add(previousRelPath);
                        renamed.add(relpath);
                    }
                } else if (fileInfo.getDiffType() == 2) {
                    // Diff type 2 is a deletion; any other non-zero type is sent as an addition
                    // carrying the current content.
                    deleted.add(relpath);
                } else {
                    added.add(relpath);
                }
            }
        }

        // A new revision is created only when at least one path is selected. Selected records that
        // are all filtered out leave committed false and create no revision.
        if (added.size() > 0 || deleted.size() > 0 || renamed.size() > 0) {
            // 更新対象があればリポジトリにコミット．

            String[] addedPaths   = toStringArray(added);
            String[] deletedPaths = toStringArray(deleted);
            String[] renamedPaths = toStringArray(renamed);
            // The branch builds the revision from the working path and the three path arrays, with
            // the start revision as parent.
            Revision newRevision
                = branch.createRevision(startRevision, getPath(),
                                        addedPaths, deletedPaths, renamedPaths);
            // A null comment leaves the new revision's description as the branch set it.
            if (comment != null)
                newRevision.setDescription(comment);

            // ProjectBaseを更新する．
            applyCommitChanges(newRevision, addedPaths, deletedPaths, renamedPaths);

            revision = newRevision;

            committed = true;
        }

        // Runs even when nothing was committed, so the base revision can still advance to the
        // latest one if no other differences remain.
        checkDiffRevisions(revision);

        return committed;
    }

    /** <!-- リポジトリへの反映結果のProjectBase内容の更新 -->
     *
     * @param newRevision
     * @param addedPaths
     * @param deletedPaths
     * @param movedPaths
     * @throws IOException
     */
    private void applyCommitChanges(Revision newRevision,
                                    String[] addedPaths,
                                    String[] deletedPaths,
                                    String[] movedPaths)
        throws IOException
    {
        // コミット後のProjectを結果に合わせて調整する．
        for (int i = 0; i < deletedPaths.length; i++)
            removeFileRevision(deletedPaths[i]);
        // The moved paths come as consecutive pairs, so index i*2 is the source and i*2+1 the
        // target. For example, ["a.xml","b.xml"] drops the record for a.xml and records b.xml at
        // the new revision.
        for(int i = 0; i < movedPaths.length / 2; i++) {
            String from = movedPaths[i * 2];
            String to = movedPaths[i * 2 + 1];
            removeFileRevision(from);
            changeFileRevision(newRevision, to, true);
        }
        // Move targets also appear in the added list, so their records are written again here at
        // the same revision.
        for (int i = 0; i < addedPaths.length; i++)
            changeFileRevision(newRevision, addedPaths[i], true);
    }

    // -----------------------------------------------------------------

    public boolean update(boolean fixBinary)
        throws IOException
    {
        // With null, the diffs are computed against the branch's latest revision, as commit does.
        return update(null, fixBinary);
    }

    public boolean update(FileDiffInfo[] fileDiffInfos, boolean fixBinary)
        throws IOException
    {
        boolean updated = false;

        Revision revision = getRevision();
        Branch branch = revision.getOwnerBranch();

        // 現在のベースリビジョンとBranch上の最新リビジョンとを突合．
        Revision startRevision = branch.getLatestRevision();

        // An explicit list is checked with checkEmpty and for null entries before use.
        if (fileDiffInfos != null) {
            checkEmpty(fileDiffInfos);
            checkNullEntry(fileDiffInfos);
        } else {
            fileDiffInfos
                = toFileDiffInfoArray(computeFileDiffInfos(startRevision));
        }

        if (fileDiffInfos.length == 0)
            return true;

        String base = null;

        // Same ownership and single-revision checks as commit. Unlike commit, the shared revision
        // name is not required to be the latest; it is passed on as the revision to export from.
        for (int i = 0; i < fileDiffInfos.length; i++) {
            FileDiffInfo fileDiffInfo = fileDiffInfos[i];
            if (!((FileDiffInfo) fileDiffInfo).getOwnerProject()
                .equals(this))
                throw new IllegalArgumentException
                    ("fileDiffInfosのownerがこのプロジェクトではありません");

            String revsnm = fileDiffInfo.getRepositoryRevision();

            if (base == null) {
                base = revsnm;
            } else {
                if (!base.equals(revsnm))
                    throw new IllegalArgumentException
                        ("fileDiffInfosのレポジトリのrevisionに異なるものが混在しています: "
                         + base + " <-> " + revsnm);
            }
        }

        // The shared repository revision name from the records is the revision whose files are
        // exported.
        updated = updateFiles(startRevision,
                              fileDiffInfos, fixBinary,
                              base);

        return updated;
    }

    private boolean updateFiles(Revision startRevision,
                                FileDiffInfo[] fileDiffInfos, boolean fixBinary,
                                String base)
        throws IOException
    {
        boolean updated = false;
        Revision revision = startRevision;

        // The export revision is looked up by name in the whole project, not only on this branch.
        Project project = getRevision().getOwnerProject();
        Revision updateRevision = project.getRevision(base);
        if (updateRevision == null)
            throw new RepositoryException("レポジトリのリビジョンが見つからない: " + base);

        // プロジェクトの更新分について対象となるファイルを抽出．
        List exports = new ArrayList();
        for (int i = 0; i < fileDiffInfos.length; i++) {
            FileDiffInfoInt fileDiffInfo
                = (FileDiffInfoInt) fileDiffInfos[i];
            // Update target 1 selects files changed only in the repository. Target 3 is added only
            // when fixBinary is set, so repository content overwrites the local copy.
            if (fileDiffInfo.getUpdateTarget() == 1
                || (fixBinary
                    && fileDiffInfo.getUpdateTarget() == 3)) {
                FileInfo repFileInfo = fileDiffInfo.getRepositoryFileInfo();
                if (repFileInfo == null)
                    throw new RepositoryException("ファイル情報が見つかりません: " + fileDiffInfo.getRelativePath());

                // A selected record must carry repository file information with a non-zero diff
                // type; otherwise the update stops before any file is exported.
                if (repFileInfo.getDiffType() == 0)
                    throw new RepositoryException("ファイルに変更がありません: " + fileDiffInfo.getRelativePath());

                exports.add(repFileInfo);
            }
        }

        if (exports.size() > 0) {
            FileInfo[] exportFileInfos = new FileInfo[exports.size()];
            exports.toArray(exportFileInfos);

            // Files are written into the working path first; the records are adjusted afterwards
            // so they match what is now on disk.
            updateRevision.exportFiles(exportFileInfos, getPath());
            applyUpdateChanges(updateRevision, exportFileInfos);

            updated = true;
        }

        // Checked against the branch's latest revision, not the export revision, so the base
        // advances only if the working copy now matches the latest revision.
        checkDiffRevisions(revision);

        return updated;
    }

    /** <!-- 更新作業後のProjectBase内容の修正 -->
     * @param updateRevision 更新時のリビジョン
     * @param differences 変化のあったファイルの情報。この中で
     * 削除を示すファイルは削除された。
     * @throws IOException
     */
    private void applyUpdateChanges(Revision updateRevision,
                                    FileInfo[] differences)
        throws IOException
    {
        // 更新後のProjectを結果に合わせて調整する．
        for (int i = 0; i < differences.length; i++) {
            FileInfo info = differences[i];
            String relpath = info.getRelativePath();

            // A deleted repository file loses its local record only; which files the export itself
            // removed is decided inside exportFiles.
            if (info.getDiffType() == 2) {
                // リポジトリで削除されたので．
                removeFileRevision(relpath);
            } else {
                // Every other exported file gets its record rewritten to the update revision.
                // Because justMakeAlike is true, the sync time is refreshed from the file just
                // written.
                changeFileRevision(updateRevision, relpath, true);
            }
        }
    }

    // -----------------------------------------------------------------

    public Revision getRevision()
    {
        return revision;
    }

    public String getBranch()
    {
        // Both accessors read from the current base revision, so they change after a commit or
        // update moves the base.
        return getRevision().getOwnerBranch().getName();
    }

    public String getBaseRevision()
    {
        return getRevision().getName();
    }

    // -----------------------------------------------------------------

    public ClientFileInfo getFileInfo(String relpath)
        throws IOException
    {
        return getFileInfo(relpath, false);
    }

    public ClientFileInfo getFileInfo(String relpath, boolean changedOnly)
        throws IOException
    {
        // Files present in the working tree come first; only when none is found is the info tree
        // searched for a locally deleted entry.
        ClientFileInfo fileInfo = getLocalFileInfo(relpath);

        if (fileInfo == null)
            fileInfo = getDeletedFileInfo(relpath);
        // With changedOnly, an unchanged file (diff type 0) is reported as null, the same as a
        // missing one.
        if (changedOnly && fileInfo != null
            && fileInfo.getDiffType() == 0)
            fileInfo = null;

        return fileInfo;
    }

    /** <!-- 指定パスのfileInfoを取得する -->
     *
     * @param relpath
     * @return
     * @throws IOException
     */
    private ClientFileInfo getLocalFileInfo(String relpath)
        throws IOException
    {
        String path = getPath();
        String fullpath = toPath(path, relpath);
        // Missing paths and files in the control area both yield null, so callers never see the
        // ".xwand_rep" contents.
        if (!existsDir(fullpath) && !existsFile(fullpath))
            return null;
        else if (isControlFile(fullpath))
            return null;

        File target = new File(fullpath);
        // The relative path is rebuilt from the absolute path, so the key is normalised the same
        // way as in collectLocalFileInfos.
        String rpath = toRelativePath(path,
                                      target.getAbsolutePath());
        ClientFileInfoImpl relinfo
            = new ClientFileInfoImpl(this, target, rpath);
        // The diff type is worked out from the file itself and its record, not taken from the
        // caller.
        short diffType = getDiffType(relinfo);
        relinfo.setDiffType(diffType);

        return relinfo;
    }

    /** <!-- ClientProjectBaseのみにある指定パスのfileInfoを取得する -->
     *
     * @param relpath
     * @return
     * @throws IOException
     */
    private ClientFileInfo getDeletedFileInfo(String relpath)
        throws IOException
    {
        String path = getPath();
        String fullpath = toPath(path, relpath);
        // ローカルのファイルは呼び出し元で先に探索している。
        String infopath = toPath(getInfoDirPath(), relpath);
        // An entry is considered only if its record still exists under the info tree, meaning it
        // was tracked at some base revision.
        if ((!existsDir(infopath) && !existsFile(infopath))
            || isControlFile(infopath))
            return null;

        // The info object points at the working-tree location, which does not exist, so
        // getDiffType can see it as deleted.
        File target = new File(fullpath);
        String rpath = toRelativePath(path,
                                      target.getAbsolutePath());
        ClientFileInfoImpl relinfo
            = new ClientFileInfoImpl(this, target, rpath);
        short diffType = getDiffType(relinfo);

        // Only diff type 2 counts. A record whose file is treated otherwise is not reported, so
        // each path resolves to at most one info.
        if (diffType == 2) {
            // ローカルで削除されたファイルとして返す。
            relinfo.setDiffType(diffType);
            return relinfo;
        } else {
            // 削除扱いでないものは対象外。
            return null;
        }
    }

    // -----------------------------------------------------------------

    public Iterator getFileInfos()
        throws IOException
    {
        return getFileInfos(false);
    }

    public Iterator getFileInfos(boolean changedOnly)
        throws IOException
    {
        // Keyed by relative path, in insertion order, so local files come first in the result and
        // duplicates from the info tree are skipped.
        Map filemap = new LinkedHashMap();

        // ローカルのファイルを列挙
        String path = getPath();
        File dir = new File(path);
        // skipdir true leaves the working root itself out of the result while still walking its
        // children.
        collectLocalFileInfos(dir, path, filemap, true);

        // 削除されたファイル．
        String infopath = getInfoDirPath();
        dir = new File(infopath);
        // The info tree is walked after the working tree, so only paths not already found locally
        // are checked as deletions.
        collectDeletedFileInfos(dir, infopath, filemap, true);

        // Filtering is done after both walks, so unchanged files are skipped here rather than
        // during collection.
        if (changedOnly) {
            // 変更のあったもののみ抽出する．
            Map newmap = new LinkedHashMap();
            for (Iterator iter = filemap.entrySet().iterator();
                iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                String relpath = (String) entry.getKey();
                ClientFileInfo info = (ClientFileInfo) entry.getValue();
                if (info.getDiffType() != 0)
                    newmap.put(relpath, info);
            }
            filemap = newmap;
        }

        return filemap.values().iterator();
    }

    private void collectLocalFileInfos(File file,
                                       String basepath,
                                       Map filemap,
                                       boolean skipdir)
        throws IOException
    {
        // Control files, such as the ".xwand_rep" area, are skipped along with everything below
        // them.
        if (isControlFile(file.getAbsolutePath()))
            return;

        // Folders other than the root are listed as entries too, each with its own diff type,
        // before their children are walked.
        if (file.isDirectory()) {
            // ディレクトリも含める．
            if (!skipdir) {
                String rpath = toRelativePath(basepath,
                                              file.getAbsolutePath());
                ClientFileInfoImpl relinfo
                    = new ClientFileInfoImpl(this, file, rpath);
                short diffType = getDiffType(relinfo);
                relinfo.setDiffType(diffType);
                filemap.put(relinfo.getRelativePath(), relinfo);
            }
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
                collectLocalFileInfos(files[i], basepath, filemap, false);
        } else {
            String rpath = toRelativePath(basepath,
                                          file.getAbsolutePath());
            ClientFileInfoImpl relinfo
                = new ClientFileInfoImpl(this, file, rpath);
            short diffType = getDiffType(relinfo);
            relinfo.setDiffType(diffType);
            filemap.put(relinfo.getRelativePath(), relinfo);
        }
    }

    /** <!-- InfoDir内にはあるが、Localに無いファイルを列挙する -->
     *
     * @param file
     * @param basepath
     * @param filemap
     * @param skipdir
     * @throws IOException
     */
    private void collectDeletedFileInfos(File file,
                                         String basepath,
                                         Map filemap,
                                         boolean skipdir)
        throws IOException
    {
        if (isControlFile(file.getAbsolutePath()))
            return;

        // Deleted entries are keyed by their path inside the info tree but point at the
        // working-tree location, so their diff type is judged as missing files.
        String parentdir = getPath();
        if (file.isDirectory()) {
            // ディレクトリも含める．
            if (!skipdir) {
                String rpath = toRelativePath(basepath,
                                              file.getAbsolutePath());
                // A path already listed from the working tree is not treated as deleted.
                if (!filemap.containsKey(rpath)) {
                    String fullpath = toPath(parentdir, rpath);
                    File target = new File(fullpath);
                    ClientFileInfoImpl relinfo
                        = new ClientFileInfoImpl(this, target, rpath);
                    short diffType = getDiffType(relinfo);
                    // Only entries whose diff type is 2 are added; other info-tree entries without
                    // a local file are dropped.
                    if (diffType == 2) {
                        relinfo.setDiffType(diffType);
                        filemap.put(relinfo.getRelativePath(), relinfo);
                    }
                }
            }
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
                collectDeletedFileInfos(files[i], basepath, filemap, false);
        } else {
            String rpath = toRelativePath(basepath,
                                          file.getAbsolutePath());
            if (!filemap.containsKey(rpath)) {
                String fullpath = toPath(parentdir, rpath);
                File target = new File(fullpath);
                ClientFileInfoImpl relinfo
                    = new ClientFileInfoImpl(this, target, rpath);
                short diffType = getDiffType(relinfo);
                if (diffType == 2) {
                    relinfo.setDiffType(diffType);
                    filemap.put(relinfo.getRelativePath(), relinfo);
                }
            }
        }
    }

    // -----------------------------------------------------------------

    public Iterator getFileDiffInfos()
        throws IOException
    {
        return getFileDiffInfos(null);
    }

    public Iterator getFileDiffInfos(String revname)
        throws IOException
    {
        Branch branch = getRevision().getOwnerBranch();
        Project project = branch.getOwnerProject();

        Revision endRevision;
        // A named revision is looked up anywhere in the project; with null, the branch's newest
        // revision is used.
        if (revname != null)
            endRevision = project.getRevision(revname);
        else // 最新のリビジョンを指定．
            endRevision = branch.getLatestRevision();

        if (endRevision == null)
            throw new RepositoryException("リビジョンが見つかりません: " + revname);

        return computeFileDiffInfos(endRevision);
    }

    /**
     * 指定リビジョンとの差分ファイル情報の一覧を作成する
     *
     * @param compRevision 指定リビジョン
     * @return
     * @throws IOException
     */
    private Iterator computeFileDiffInfos(Revision compRevision)
        throws IOException
    {
        // Diffs are computed against the project's base revision, so the repository side holds
        // only what changed between the base and the compared revision.
        Revision baseRevision = getRevision();
        Project project = baseRevision.getOwnerProject();

        List filediffs = new ArrayList();
        Set existing = new HashSet();

        // ローカルで変更のあったファイルの一覧．
        Map fileInfoMap = getClientFileInfoMap(getFileInfos(true));
        // ベースリビジョンから見た指定リビジョンのファイル情報の一覧．
        Map repFileInfoMap = getFileInfoMap(compRevision.getFileInfos(baseRevision));

        // ローカルファイルリスト中のファイルを基準に差分を追加．
        for (Iterator iter = fileInfoMap.entrySet().iterator();
             iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            String relpath = (String) entry.getKey();
            if (existing.contains(relpath))
                continue;

            ClientFileInfo fileInfo
                = (ClientFileInfo) entry.getValue();

            // ファイル個別のベースリビジョンがプロジェクトのものと異なれば、そこからの差分を使う．
            String clifinfoBaseRevision = fileInfo.getBaseRevision();
            FileInfo fileinfo;
            // A file whose own recorded base differs from the project base is diffed from its own
            // base. For example, with project base "r.3" and file base "r.5", the comparison runs
            // from "r.5" to the compared revision.
            if (clifinfoBaseRevision == null || clifinfoBaseRevision.equals(baseRevision.getName()))
                fileinfo = (FileInfo) repFileInfoMap.get(relpath);
            else
               fileinfo = compRevision.getFileInfo(project.getRevision(clifinfoBaseRevision), relpath);
            // With no repository change found, the compared revision's plain file info is used, so
            // the diff still sees the repository's current state of the file.
            if (fileinfo == null)
                fileinfo = compRevision.getFileInfo(relpath);

            FileDiffInfo fileDiffInfo
                = new FileDiffInfoImpl(this, compRevision,
                                       fileInfo,
                                       fileinfo);
            int diffType = fileDiffInfo.getDiffType();
            // When the two sides cancel out, only the file's recorded base is moved to the
            // compared revision, and the file is not reported.
            if (diffType != 0) {
                filediffs.add(fileDiffInfo);
            } else {
                // baseの情報だけ変更しても良いような状況下なら
                // 変更しておく．
                if (canChangeFileRevision(fileDiffInfo, fileInfo, fileinfo))
                    changeFileRevision(compRevision, relpath, true);
            }

            existing.add(relpath);
        }

        // リポジトリ中のファイルを基準に差分を追加．
        for (Iterator iter = repFileInfoMap.entrySet().iterator();
             iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            String relpath = (String) entry.getKey();
            if (existing.contains(relpath))
                continue;

            FileInfo fileinfo
                = (FileInfo) entry.getValue();

            ClientFileInfo clientFileInfo
                = (ClientFileInfo) fileInfoMap.get(relpath);

            if (clientFileInfo == null) {
                // A repository-only change may still have a local file or deleted record, so it is
                // looked up here to pair with the repository info.
                clientFileInfo = getFileInfo(relpath);
            }

            String clifinfoBaseRevision = null;
            if (clientFileInfo != null) {
                clifinfoBaseRevision = clientFileInfo.getBaseRevision();
            }

            // The empty branch is intended: the repository info already comes from the project
            // base, so it is used as is.
            if (clifinfoBaseRevision == null || clifinfoBaseRevision.equals(baseRevision.getName()))
                ;
            else {
               fileinfo = compRevision.getFileInfo(project.getRevision(clifinfoBaseRevision), relpath);
               // No change from the file's own base means the file already matches the compared
               // revision. Its record is advanced if a local file exists, and it is not reported.
               if (fileinfo == null) {
                   // ファイル個別のベースリビジョンからの差分が無ければ、ベースの情報だけ更新する．
                   if (clientFileInfo != null)
                       changeFileRevision(compRevision, relpath, true);
                   continue;
               }
            }

            // clientFileInfo may be null here when the path exists only in the repository; the
            // diff record is built with it all the same.
            FileDiffInfo fileDiffInfo
                = new FileDiffInfoImpl(this, compRevision,
                                       clientFileInfo,
                                       fileinfo);
            int diffType = fileDiffInfo.getDiffType();
            if (diffType != 0) {
                filediffs.add(fileDiffInfo);
            } else {
                // baseの情報だけ変更しても良いような状況下なら
                // 変更しておく．
                if (canChangeFileRevision(fileDiffInfo,
                                          clientFileInfo, fileinfo))
                    changeFileRevision(compRevision, relpath, true);
            }

            existing.add(relpath);
        }

        return filediffs.iterator();
    }

    /**
     * Works like getFileDiffInfos, with the same revision lookup and the same error on an unknown
     * name, but the diff ignores recorded base revisions.
     */
    public Iterator getFileDiffInfos_ignoreBase(String revname)
        throws IOException
    {
        Branch branch = getRevision().getOwnerBranch();
        Project project = branch.getOwnerProject();

        Revision endRevision;
        if (revname != null)
            endRevision = project.getRevision(revname);
        else // 最新のリビジョンを指定．
            endRevision = branch.getLatestRevision();

        if (endRevision == null)
            throw new RepositoryException("リビジョンが見つかりません: " + revname);

        return computeFileDiffInfosIgnoreBase(endRevision);
    }

    /**
     * ベースリビジョンを無視して指定リビジョンとの差分ファイル情報の一覧を作成する。
     *
     * @param revision
     * @return
     * @throws IOException
     */
    private Iterator computeFileDiffInfosIgnoreBase(Revision revision)
        throws IOException
    {
        List filediffs = new ArrayList();
        Set existing = new HashSet();

        // All local files are listed, changed or not, because without a base revision any of them
        // might differ from the compared revision.
        Map fileInfoMap = getClientFileInfoMap(getFileInfos());
        // The compared revision's full file list is used rather than changes since a base.
        Map repFileInfoMap = getFileInfoMap(revision.getFileInfos());

        // ローカルファイルリスト中のファイルを基準に差分を追加．
        for (Iterator iter = fileInfoMap.entrySet().iterator();
             iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            String relpath = (String) entry.getKey();
            if (existing.contains(relpath))
                continue;

            ClientFileInfo fileInfo
                = (ClientFileInfo) entry.getValue();

            FileInfo fileinfo
                = (FileInfo) repFileInfoMap.get(relpath);
            if (fileinfo == null)
                fileinfo = revision.getFileInfo(relpath);

            // The extra true argument selects base-ignoring comparison in the diff record; the
            // rest of the flow matches computeFileDiffInfos.
            FileDiffInfo fileDiffInfo
                = new FileDiffInfoImpl(this, revision,
                                       fileInfo,
                                       fileinfo, true);
            int diffType = fileDiffInfo.getDiffType();
            if (diffType != 0) {
                filediffs.add(fileDiffInfo);
            } else {
                // baseの情報だけ変更しても良いような状況下なら
                // 変更しておく．
                if (canChangeFileRevision(fileDiffInfo,
                                          fileInfo, fileinfo))
                    changeFileRevision(revision, relpath, true);
            }

            existing.add(relpath);
        }

        // リポジトリ中のファイルを基準に差分を追加．
        for (Iterator iter = repFileInfoMap.entrySet().iterator();
             iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            String relpath = (String) entry.getKey();
            if (existing.contains(relpath))
                continue;

            FileInfo fileinfo
                = (FileInfo) entry.getValue();

            ClientFileInfo clientFileInfo
                = (ClientFileInfo) fileInfoMap.get(relpath);

            // Falls back to the single-file lookup for paths present only in the repository.
            if (clientFileInfo == null)
                clientFileInfo = getFileInfo(relpath);

            FileDiffInfo fileDiffInfo
                = new FileDiffInfoImpl(this, revision,
                                       clientFileInfo,
                                       fileinfo, true);
            int diffType = fileDiffInfo.getDiffType();
            if (diffType != 0) {
                filediffs.add(fileDiffInfo);
            } else {
                // baseの情報だけ変更しても良いような状況下なら
                // 変更しておく．
                if (canChangeFileRevision(fileDiffInfo,
                                          clientFileInfo, fileinfo))
                    changeFileRevision(revision, relpath, true);
            }

            existing.add(relpath);
        }

        return filediffs.iterator();
    }

    /** <!-- リビジョンの進み方がリポジトリとローカルで同じか比較 -->
     *
     * @param fileDiffInfo ローカルとリポジトリのファイルの差の比較情報
     * @param cfi ローカルのファイル情報
     * @param fi リポジトリのファイル情報
     * @return ベースリビジョンの情報だけを変更してよい場合にはtrue
     */
    public boolean canChangeFileRevision(FileDiffInfo fileDiffInfo,
                                         ClientFileInfo cfi, FileInfo fi)
    {
        // A zero combined diff is required, plus both infos. For example, local type 3 with
        // repository type 0 gives true, and local 1 with repository 1 also gives true; every other
        // pair gives false.
        if (fileDiffInfo.getDiffType() == 0
            && cfi != null && fi != null
            && ((cfi.getDiffType() == 3
                 && fi.getDiffType() == 3)
                || (cfi.getDiffType() == 3
                    && fi.getDiffType() == 0)
                || (cfi.getDiffType() == 1
                    && fi.getDiffType() == 1)))
            return true;
        else
            return false;
    }

    // -----------------------------------------------------------------

    public RepositoryResolver getRepositoryResolver()
    {
        return repositoryResolver;
    }

    // -----------------------------------------------------------------

    /**
     * コミット、アップデートが正しく完了出来たかを調べる為のチェック処理
     * @param targetRevision リポジトリの現在のリビジョン
     * @throws IOException
     */
    private void checkDiffRevisions(Revision targetRevision)
        throws IOException
    {
        // Computing the diffs can itself rewrite file records through changeFileRevision, so this
        // check also updates per-file bases.
        for (Iterator iter = computeFileDiffInfos(targetRevision); iter.hasNext(); ) {
            FileDiffInfo fileDiffInfo = (FileDiffInfo) iter.next();
            // コミット対象以外の差分が残っていればベースリビジョンは更新しない．
            if (fileDiffInfo.getUpdateTarget() != 2)
                return;

            String repnm = fileDiffInfo.getRepositoryRevision();
            // A remaining local-only diff must refer to the target revision. A mismatch means the
            // diffs were computed against something else and is reported as an internal error.
            if (!targetRevision.getName().equals(repnm))
                throw new IllegalArgumentException
                    ("INTERNAL-ERROR: レポジトリのrevision違い: "
                     + targetRevision.getName() +  " <-> " + repnm);
        }

        // Reached when no diffs remain or all remaining ones are local-only. The project is then
        // based on the target revision.
        setBaseRevision(targetRevision);
    }

    /** <!-- LocalProjectBaseを更新する -->
     *
     * @param base
     * @throws IOException
     */
    private void setBaseRevision(Revision base)
        throws IOException
    {
        String path = getPath();
        // Writing is skipped when the base is unchanged, so repeated checks do not rewrite
        // "repository.inf".
        if (!base.equals(revision)) {
            revision = base;
            writeRepositoryInfo(base, path);
        }
    }

    public void changeFileRevision(Revision revision,
                                   String relpath,
                                   boolean justMakeAlike)
        throws IOException
    {
        String parentdir = getPath();
        String infodir = toInfoDirPath(parentdir);

        // forceUpdate false lets recordFileRevision keep a record that is already newer.
        // justMakeAlike decides whether the sync time is taken from the file now.
        recordFileRevision(revision,
                           new File(toPath(parentdir,relpath)),
                           new File(toPath(infodir, relpath)),
                           false,
                           justMakeAlike,
                           false);
    }

    public void removeFileRevision(String relpath)
        throws IOException
    {
        // Only the record under "infos" is deleted; the working-tree file at the same relative
        // path is left alone.
        String parentdir = toInfoDirPath(getPath());

        // information file として管理されるファイル群のみ削除
        rmdir(toPath(parentdir, relpath));
    }

    // -----------------------------------------------------------------

    private void writeRepositoryInfo(Revision revision,
                                     String projectPath)
        throws IOException
    {
        String infodir = toPath(projectPath, ".xwand_rep");
        String path = toPath(infodir, "repository.inf");

        Branch branch = revision.getOwnerBranch();
        Project project = branch.getOwnerProject();
        // The repository location is stored as an escaped absolute URI, so readRepositoryRevision
        // can resolve it from the string alone.
        String repository
            = URIUtils.toEscapedAbsoluteURIString(project.getOwnerRepository().getPath());
        String projectName = project.getName();
        String branchName = branch.getName();
        // A null branch name is stored as "HEAD", which readRepositoryRevision maps back to the
        // project's head branch.
        if (branchName == null)
            branchName = "HEAD";
        String revisionName = revision.getName();

        // The four values, in this order, are the layout readRepositoryRevision expects.
        write(path,
              new String[] {
                  repository,
                  projectName,
                  branchName,
                  revisionName,
              },
              false);
    }

    private Revision readRepositoryRevision(String projectPath)
        throws IOException
    {
        String infodir = toPath(projectPath, ".xwand_rep");
        String path = toPath(infodir, "repository.inf");

        String[] lines = read(path);
        // Fewer than four lines means the info file is missing data; extra lines beyond the fourth
        // are ignored.
        if (lines.length < 4)
            throw new RepositoryException("INTERNAL-ERROR: 情報ファイルの形式が不正");

        String repository = lines[0];
        String projectName = lines[1];
        String branchName = lines[2];
        String revisionName = lines[3];

        Revision revision = null;
        // Resolution goes through the resolver held by this project, which is why the field must
        // be set before this call.
        Repository repoentry = RepositoryUtils
            .resolve(repository, getRepositoryResolver(),
                     false);
        if (repoentry != null) {
            Project project = repoentry.getProject(projectName);
            Branch branch;
            if ("HEAD".equals(branchName))
                branch = project.getHeadBranch();
            else
                branch = project.getBranch(branchName);
            // Returns null when the branch has no revision by that name; the constructor then
            // reports missing repository data.
            revision = branch.getRevision(revisionName);
        } else {
            throw new RepositoryException("レポジトリが解決出来ません: " + repository);
        }

        return revision;
    }

    /** <!-- ProjectBaseを生成する -->
     *
     * @param base
     * @param projectPath
     * @throws IOException
     */
    private void initInfoFiles(Revision base, String projectPath)
        throws IOException
    {
        String infodir = toInfoDirPath(projectPath);

        // Forces a fresh record, with the current sync time, for every file under the project. The
        // root folder itself is only walked and is not copied.
        recordFileRevision(base,
                           new File(projectPath), new File(infodir),
                           true, true,
                           true);
    }

    /** <!-- Projectとベースリビジョンの関係を記述する -->
     *
     * <pre>
     * Projectと同じディレクトリ構造を .xwand_rep/infos 以下に作り、
     * 各ファイルに対応する情報ファイルに次の三行を格納する。
     * 　{同期日時}
     * 　{ファイルサイズ}
     * 　{ベースリビジョン名}
     * </pre>
     *
     * @param basis 記録するリビジョン
     * @param isr 対象のファイルまたはディレクトリ
     * @param isr_infodir 対応する情報ファイルまたはディレクトリ
     * @param forceUpdate trueなら既存の情報に関わらず書き込む
     * @param refreshSyncTime falseなら既存の同期日時を引き継ぐ
     * @param isRoot 起点のディレクトリか否か
     * @throws IOException
     */
    private void recordFileRevision(Revision basis, File isr,
                                    File isr_infodir,
                                    boolean forceUpdate,
                                    boolean refreshSyncTime,
                                    boolean isRoot)
        throws IOException
    {
        String current_synctime = null;
        String current_attrid = null;
        String[] impression_statistics = null;

        // 管理対象外
        if (isControlFile(isr.getAbsolutePath()))
            return;

        if (isr.isDirectory()) {
            if (!isRoot) {
                // 一応ディレクトリも預かる
                copy(isr, isr_infodir, (short) 0, false); // success-dont-care
            }
            File[] files = isr.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                recordFileRevision(basis,
                                   file,
                                   new File(isr_infodir, file.getName()), // ディレクトリ構造が同じになるように．
                                   forceUpdate,
                                   refreshSyncTime,
                                   false);
            }
        } else if (isr.isFile()) {
            // A new record holds the file's last-modified time, its size in bytes and the revision
            // name, one per line.
            String updatetime = new Long(isr.lastModified()).toString();
            String size = new Long(isr.length()).toString();
            String attrid = basis.getName();
            boolean isUpdate = true;
            String[] isr_infodir_abs = read(isr_infodir.getAbsolutePath());

            // A record with fewer than three lines is rewritten unconditionally. A full record
            // supplies the stored sync time and revision.
            if (isr_infodir_abs.length > 2){
                current_synctime = isr_infodir_abs[0];
                current_attrid = isr_infodir_abs[2];
                if(!refreshSyncTime){
                    updatetime = current_synctime;
                }
                // 強制でなければ、より新しいリビジョンの場合か、
                // 同じリビジョンで同期日時が異なる場合のみ更新する．
                if(!forceUpdate
                   && (!current_attrid.equals(attrid) || current_synctime.equals(updatetime))
                   && !isNewerRevision(current_attrid, attrid)){
                    isUpdate = false;
                }
            }
            if(isUpdate) {
                impression_statistics = new String[] {
                    updatetime,
                    size,
                    attrid,
                };
                write(isr_infodir.getAbsolutePath(), impression_statistics, false);
            }
        }
    }

    /**
     * "prefix.N" 形式のリビジョン名の大小を末尾の番号で判定する
     * @param current
     * @param basis
     * @return basisの方が新しい場合にはtrue
     */
    private boolean isNewerRevision(String current, String basis)
    {
        // Revision names are compared only when the last dot sits at the same index in both. For
        // example, "r.3" against "r.5" compares 3 with 5 and returns true, while "r.3" against
        // "rr.12" returns false at once.
        int lastper_current = current.lastIndexOf('.');
        int lastper_basis = basis.lastIndexOf('.');
        if (lastper_current == lastper_basis) {
            // With both indexes equal, this runs only when both names contain a dot; differing
            // prefixes, such as "a.3" and "b.5", are never ordered.
            if (lastper_current >= 0 || lastper_basis >= 0) {
                String prefix_current = current.substring(0, lastper_current);
                String prefix_basis = basis.substring(0, lastper_basis);
                if (!prefix_current.equals(prefix_basis))
                    return false;
            }
            // With no dot in either name the index is -1, so the whole name is parsed as a number.
            // Integer.parseInt throws NumberFormatException for a non-numeric suffix.
            int rev_current
                = Integer.parseInt(current.substring(lastper_current + 1));
            int rev_basis
                = Integer.parseInt(basis.substring(lastper_current + 1));
            return rev_basis > rev_current;
        } else {
            return false;
        }
    }

    // -----------------------------------------------------------------
    
    public String getInfoDirPath()
    {
        // Resolves to "<working path>/.xwand_rep/infos", the root of the per-file record tree.
        return toInfoDirPath(getPath());
    }

    private String toInfoDirPath(String base)
    {
        return toPath(toPath(base, ".xwand_rep"), "infos");
    }
}
