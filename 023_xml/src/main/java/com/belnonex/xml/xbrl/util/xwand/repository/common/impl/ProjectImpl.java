/*
 * Represents one project directory inside a repository and answers queries about its branches,
 * snapshots and revisions. The constructor validates the name, takes a file lock next to the
 * directory, creates the directory with date and owner records when asked to, and then builds the
 * head branch. Branches and snapshots other than the head are found by reading relative paths from
 * branch_all.inf and snapshot_all.inf. Each path is walked revision by revision, starting from the
 * head branch. Permission answers computed by the base class are cached for each project instance
 * in a map keyed by component class, operation, owner id and user id.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.DescriptionHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryComponent;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.common.SnapShot;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.ProjectInt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProjectImpl extends ProjectComponentImpl implements ProjectInt
{

    /**
     * @param repository
     * @param name 
     * @param create 
     * @throws IOException
     */
    public ProjectImpl(Repository repository, String name, boolean create)
        throws IOException
    {
        // Both arguments are required, and the name must then pass the NCName check before it is
        // used to build the project path.
        if ((repository == null) || (name == null))
        {
            throw new NullPointerException();
        }

        validateName(name);

        final String path = toPath(repository.getPath(), name);

        // The lock file sits beside the project directory, named after it with the suffix
        // ".lock_m". It is held only while the constructor runs and is released in the finally
        // block, even when construction fails.
        final FileLockSupport flock = createFileLock(path + '.' + "lock_m");

        try
        {
            if (flock.tryLock(!create))
            {
            	// The repository must be assigned before initialize, because the owner record
            	// written there comes from getUserInfo, which reaches the user through
            	// getOwnerRepository. For the same reason setPath must come first, since the date
            	// and owner files are written under getPath.
            	this.repository = repository;
                descriptionHolder = new DescriptionHolderImpl(path);
                setName(name);
                setPath(path);

                // Only a create request makes the directory, and if mkdirs returns false no date
                // or owner file is written. Opening an existing project writes no files here.
                if (create)
                {
                    initialize(path);
                }

                // The head branch is built last, after the name and path are set.
                headBranch = new BranchImpl(this, null, null, true);
            }
            else
            {
                // A failed tryLock is reported as an IOException, so the caller gets no project
                // object at all.
                throw new IOException("Time out.");
            }
        }
        finally
        {
            flock.close();
        }
    }

    private void validateName(String name)
    {
        if (name != null)
        {
            checkNCName(name);
        }
    }

    private void initialize(String path) throws IOException
    {
        if (mkdirs(path))
        {
            setDate(new Date());
            setOwnerInfo(getUserInfo());
        }
    }

    public String getDescription() throws IOException
    {
        return descriptionHolder.getDescription();
    }

    public void setDescription(String description) throws IOException
    {
        checkOperation("setDescription");
        descriptionHolder.setDescription(description);
    }

    /**
     * This is checked under the operation name "getBranch". getBranches, getBranch, getRevision
     * and getRevisions all pass through here, so a denied permission makes each of them throw
     * RepositoryException.
     */
    public Branch getHeadBranch()
    {
        checkOperation("getBranch");
        return headBranch;
    }

    /**
     * Searches getBranches linearly, head first, and returns the first branch whose name matches,
     * or null. Each call reads branch_all.inf again.
     */
    public Branch getBranch(String name) throws IOException
    {
        for (Iterator iter = getBranches(); iter.hasNext();)
        {
            final Branch branch = (Branch)iter.next();

            if (equals(branch.getName(), name))
            {
                return branch;
            }
        }

        return null;
    }

    /**
     * Builds a new list on every call, with the head branch first and then, in file order, each
     * entry of branch_all.inf that resolves to a non-head branch.
     */
    public Iterator getBranches() throws IOException
    {
        final List branches = new ArrayList();

        // 本流ブランチの追加
        branches.add(getHeadBranch());

        // ブランチのツリーを解析して取得
        {
            final String[] allBranches = read(toPath(getPath(), "branch_all.inf"));

            for (int i = 0; i < allBranches.length; i++)
            {
                final Branch branch = resolveBranch(allBranches[i]);

                if (branch != null)
                {
                    branches.add(branch);
                }
            }
        }

        return branches.iterator();
    }

    /**
     * 指定され相対パスからブランチを解析します。
     *
     * @param path 相対パス
     * @return ブランチ
     * @throws IOException
     */
    private Branch resolveBranch(final String path)
        throws IOException
    {
        // A path is read as pairs of segments, split on '/' or '\': a revision name followed by a
        // branch directory name. For "3/branch_x" the elements are {"3", "branch_x"} and count is
        // 1, so revision "3" is looked up on the head branch and branch "x" is taken from it. An
        // odd trailing segment is dropped by the integer division. An empty path leaves the head
        // branch, which is returned as null and skipped by getBranches.
        Branch parent = getHeadBranch();

        final String[] elements = StringUtils.split(path, "/\\");
        final int count = elements.length / 2;

        for (int i = 0; i < count; i++)
        {
            final String rName = elements[i * 2];
            // Drops "branch" plus one separator character, seven characters in all.
            final String bName = elements[i * 2 + 1].substring("branch".length() + 1);

            final Revision revision = parent.getRevision(rName);

            // A revision that is missing from its parent branch means the stored path does not fit
            // the tree, and this is reported as RepositoryException.
            if (revision == null)
            {
                throw new RepositoryException("INTERNAL ERROR: " + "branch_all.inf" + ": " + path);
            }

            parent = revision.getBranch(bName);
        }

        // 本流ブランチでなければ解析したブランチを返す。
        return (!parent.isHead() ? parent : null);
    }

    /**
     * Unlike getBranch, this refuses a null name up front. Matching then scans getSnapShots, which
     * reads snapshot_all.inf again on each call.
     */
    public SnapShot getSnapShot(String name) throws IOException
    {
        if (name == null)
        {
            throw new NullPointerException();
        }

        for (Iterator iter = getSnapShots(); iter.hasNext();)
        {
            final SnapShot snapshot = (SnapShot)iter.next();

            if (equals(snapshot.getName(), name))
            {
                return snapshot;
            }
        }

        return null;
    }

    /**
     * Lists snapshots in the order of snapshot_all.inf and drops entries that resolve to null.
     */
    public Iterator getSnapShots() throws IOException
    {
        final List snapshots = new ArrayList();

        // スナップショットのツリーを解析して取得
        {
            final String[] allSnapShots = read(toPath(getPath(), "snapshot_all.inf"));

            for (int i = 0; i < allSnapShots.length; i++)
            {
                final SnapShot snapshot = resolveSnapShot(allSnapShots[i]);

                if (snapshot != null)
                {
                    snapshots.add(snapshot);
                }
            }
        }

        return snapshots.iterator();
    }

    /**
     * 指定され相対パスからスナップショットを解析します。
     *
     * @param path 相対パス
     * @return スナップショット
     * @throws IOException
     */
    private SnapShot resolveSnapShot(final String path)
        throws IOException
    {
        // Uses the same pair walk as resolveBranch, except that the last pair names a snapshot:
        // its directory name loses nine characters ("snapshot" plus a separator) and is looked up
        // on the revision, while earlier pairs step into branches. For
        // "3/branch_x/3.1.2/snapshot_s" count is 2, so revision "3" yields branch "x", and then
        // revision "3.1.2" on that branch yields snapshot "s". A path with fewer than two segments
        // returns null.
        Branch parent = getHeadBranch();
        SnapShot snapshot = null;

        final String[] elements = StringUtils.split(path, "/\\");
        final int count = elements.length / 2;

        for (int i = 0; i < count; i++)
        {
            final String rName = elements[i * 2];
            final String sName = (i < count - 1)
                                 ? elements[i * 2 + 1].substring("branch".length() + 1)
                                 : elements[i * 2 + 1].substring("snapshot".length() + 1);

            final Revision revision = parent.getRevision(rName);

            if (revision == null)
            {
                throw new RepositoryException("INTERNAL ERROR: " + "branch_all.inf" + ": " + path);
            }

            if (i < count - 1)
            {
                parent = revision.getBranch(sName);
            }
            else
            {
                snapshot = revision.getSnapShot(sName);
            }
        }

        return snapshot;
    }

    /**
     * Searches branches head first and returns the first revision with that name. A name found on
     * several branches therefore resolves to the earliest branch in getBranches order.
     */
    public Revision getRevision(String name) throws IOException
    {
        if (name == null)
        {
            throw new NullPointerException();
        }

        for (Iterator i = getBranches(); i.hasNext();)
        {
            final Branch branch = (Branch)i.next();
            final Revision revision = branch.getRevision(name);

            if (revision != null)
            {
                return revision;
            }
        }

        return null;
    }

    /**
     * Concatenates each branch's revisions, in branch order, into one new list.
     */
    public Iterator getRevisions() throws IOException
    {
        final List revisions = new ArrayList();

        for (Iterator i = getBranches(); i.hasNext();)
        {
            final Branch branch = (Branch)i.next();

            for (Iterator i2 = branch.getRevisions(); i2.hasNext();)
                revisions.add(i2.next());
        }

        return revisions.iterator();
    }

    public Project getOwnerProject()
    {
        return this;
    }

    public Repository getOwnerRepository()
    {
        return repository;
    }

    /**
     * Returns null on a cache miss or when no key can be built, which the base class treats as a
     * cue to ask the resolver.
     */
    public Boolean getPermitted(final RepositoryComponent entry, final String operation)
    {
        final String key = permissionKey(entry, operation);

        return (key != null) ? (Boolean)permissions.get(key) : null;
    }

    public void setPermitted(final RepositoryComponent entry, final String operation, final Boolean permit)
    {
        final String key = permissionKey(entry, operation);

        if (key != null)
        {
            permissions.put(key, permit);
        }
    }

    /**
     * The key is the class name, operation, owner id and user id joined by ':'. A missing owner or
     * user adds an empty id, as in "...ProjectImpl:setDescription::". If either lookup throws
     * IOException the key is null, so that answer is neither read from nor stored in the cache.
     */
    private String permissionKey(final RepositoryComponent entry, final String operation)
    {
        try
        {
            final UserInfo oInfo = entry.getOwnerInfo();
            final UserInfo uInfo = entry.getUserInfo();

            final String cName = entry.getClass().getName();
            final String oId = (oInfo != null) ? oInfo.getId() : "";
            final String uId = (uInfo != null) ? uInfo.getId() : "";

            return cName + ':' + operation + ':' + oId + ':' + uId;
        }
        catch (IOException ignore)
        {
            return null;
        }
    }

    /**
     * Adds the path's hash to the hash of the Project interface class, which is loaded once and
     * kept in projectClassRef. Projects with equal paths therefore hash equally.
     */
    public int hashCode()
    {
        final String path = getPath();
        final Class parent = ((projectClassRef == null)
                              ? (projectClassRef = loadClass("com.belnonex.xml.xbrl.util.xwand.repository.common.Project"))
                              : projectClassRef);

        return path.hashCode() + parent.hashCode();
    }

    public boolean equals(Object obj)
    {
        // Any Project whose path is the same URL counts as equal, whatever its implementation.
        if (obj instanceof Project)
        {
            final Project project = (Project)obj;

            return isSameURL(project.getPath(), getPath());
        }

        return super.equals(obj);
    }

    /**
     * クラス名からクラスリファレンスを取得します。
     *
     * @param clsName クラス名
     * @return クラス
     */
    static Class loadClass(final String clsName)
    {
        // A missing class is rethrown as the unchecked NoClassDefFoundError, so hashCode needs no
        // throws clause.
        try
        {
            return Class.forName(clsName);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * オーナーリポジトリです。
     */
    private final Repository repository;

    /**
     * 説明保持
     */
    private final DescriptionHolder descriptionHolder;

    /**
     * 本流ブランチ
     */
    private final Branch headBranch;

    /**
     * 許可情報キャッシュマップ
     */
    private final Map permissions = new HashMap();

    /**
     * プロジェクトのクラスリファレンスを保持するためのフィールドです。
     */
    static Class projectClassRef;
}
