/*
 * A repository is a directory named after it under the manager's base path, and its subdirectories
 * that are not control files are its projects. User info and the permission resolver are taken
 * from the manager once, at construction, and handed to every component below. No owner is kept at
 * this level, so creating a repository only makes the directory and records its date. Every
 * project lookup builds a new ProjectImpl, each with its own permission cache and its own lock
 * taken during construction.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.xwand.repository.common.DescriptionHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.common.PermissionResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManager;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RepositoryImpl
    extends RepositoryComponentImpl
    implements Repository
{

    /**
     * @param manager リポジトリマネージャー
     * @param name リポジトリ名
     * @param create 新規作成時にtrue
     * @throws IOException
     */
    public RepositoryImpl(RepositoryManager manager, String name, boolean create)
        throws IOException
    {
        // Both arguments are required, and the name must then be an NCName.
        if ((manager == null) || (name == null))
        {
            throw new NullPointerException();
        }

        validateName(name);

        final String path = toPath(manager.getBasePath(), name);

        // Description, user, resolver and path are all set before initialize, because the date
        // file is written under getPath.
        description = new DescriptionHolderImpl(path);
        userInfo = manager.getUserInfo();
        permissionResolver = manager.getPermissionResolver();

        setName(name);
        setPath(path);

        if (create)
        {
            initialize(path);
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
        // If mkdirs returns false no date is written, and setOwnerInfo does nothing in this class.
        if (mkdirs(path))
        {
            setDate(new Date());
            setOwnerInfo(getUserInfo());
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() throws IOException
    {
        return description.getDescription();
    }

    /**
     * {@inheritDoc}
     */
    public void setDescription(String description) throws IOException
    {
        checkOperation("setDescription");
        this.description.setDescription(description);
    }

    /**
     * {@inheritDoc}
     */
    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * {@inheritDoc}
     */
    public PermissionResolver getPermissionResolver()
    {
        return permissionResolver;
    }

    /**
     * リポジトリのオーナーは未サポートなので、常にnullを返します。
     */
    public UserInfo getOwnerInfo() throws IOException
    {
        return null;
    }

    protected void setOwnerInfo(UserInfo ownerInfo) throws IOException
    {
        // リポジトリのオーナーは未サポートなので何もしない。
    }

    public Project createProject(String name) throws IOException
    {
        checkOperation("createProject");

        // After the permission check, a name that maps to a control file is refused with null
        // rather than an exception.
        if (!isControlFile(toPath(getPath(), name)))
        {
            return new ProjectImpl(this, name, true);
        }
        else
        {
            return null;
        }
    }

    public Project getProject(String name) throws IOException
    {
        final String path = toPath(getPath(), name);

        // Requires an existing directory, so a plain file or a missing entry gives null. Opening
        // never creates anything.
        if (existsDir(path) && !isControlFile(path))
        {
            return new ProjectImpl(this, name, false);
        }
        else
        {
            return null;
        }
    }

    public Iterator getProjects() throws IOException
    {
        final File dir = new File(getPath());
        // listFiles returns null when the path is not a directory or cannot be read, which leads
        // to the shared empty iterator. Each entry goes through getProject, so plain files and
        // control files are skipped.
        final File[] files = dir.listFiles();

        if (files != null)
        {
            final List projects = new ArrayList();

            for (int i = 0; i < files.length; i++)
            {
                final Project project = getProject(files[i].getName());

                if (project != null)
                {
                    projects.add(project);
                }
            }

            return projects.iterator();
        }
        else
        {
            return RepositoryConstants.EMPTY_ITERATOR;
        }
    }

    public boolean removeProject(Project project) throws IOException
    {
        // Permission is checked against the project rather than the repository, so the answer is
        // cached in that project's own map.
        checkOperation(project, "removeProject");

        return rmdir(project.getPath());
    }

    /**
     * このクラスは既に Repository のためこのメソッドは this を返します。
     */
    public Repository getOwnerRepository()
    {
        return this;
    }

    /**
     * Works like ProjectImpl: the path's hash plus the Repository interface class hash, with the
     * class cached in repositoryClassRef.
     */
    public int hashCode()
    {
        final String path = getPath();
        final Class parent = ((repositoryClassRef == null)
                              ? (repositoryClassRef = loadClass("com.belnonex.xml.xbrl.util.xwand.repository.common.Repository"))
                              : repositoryClassRef);

        return path.hashCode() + parent.hashCode();
    }

    public boolean equals(Object obj)
    {
        // Any Repository whose path is the same URL counts as equal.
        if (obj instanceof Repository)
        {
            final Repository repo = (Repository)obj;

            return isSameURL(repo.getPath(), getPath());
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
     * 説明保持
     */
    private final DescriptionHolder description;

    /**
     * ユーザ情報
     */
    private final UserInfo userInfo;

    /**
     * 許可確認
     */
    private final PermissionResolver permissionResolver;

    /**
     * リポジトリのクラスリファレンスを保持するためのフィールドです。
     */
    static Class repositoryClassRef;

}
