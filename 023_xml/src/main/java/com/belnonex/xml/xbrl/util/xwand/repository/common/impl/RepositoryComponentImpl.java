/*
 * Base class for repository components, each tied to the directory given by its path. Metadata is
 * kept in one-line control files: owner.inf holds the owner id, date_reg.inf holds the creation
 * time in milliseconds, and revision.inf under a branch holds its latest revision number. File
 * reading, writing, locking, copying and removal are delegated to RepositoryUtils. Subclasses must
 * set the name and path in their constructors before these helpers run. checkOperation asks the
 * owning repository's PermissionResolver and caches each answer in the owning project through
 * getPermitted and setPermitted.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.PermissionResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.common.ProjectComponent;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryComponent;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;
import com.belnonex.xml.xbrl.util.xwand.repository.common.UserInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.BranchInt;
import com.belnonex.xml.xbrl.util.xwand.repository.common.internal.ProjectInt;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryConstants;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public abstract class RepositoryComponentImpl implements RepositoryComponent,
                                                         RepositoryConstants
{

    /**
     * 名前を取得します。
     *
     * @return 名前
     */
    public final String getName()
    {
        return name;
    }

    /**
     * 名前を設定します。
     *
     * @param name 名前
     */
    protected final void setName(String name)
    {
        this.name = name;
    }

    /**
     * パスを取得します。
     *
     * @return パス
     */
    public final String getPath()
    {
        return path;
    }

    /**
     * パスを設定します。
     *
     * @param path パス
     */
    protected final void setPath(String path)
    {
        this.path = path;
    }

    /**
     * {@inheritDoc}
     */
    public Date getDate() throws IOException
    {
        // Reads date_reg.inf under this component's path and gives null when the file is absent or
        // empty.
        return getDate(getPath());
    }

    protected void setDate(Date date) throws IOException
    {
        setDate(date, getPath());
    }

    /**
     * {@inheritDoc}
     */
    public UserInfo getUserInfo() throws IOException
    {
        // User and resolver both come from the owning repository, so every component under one
        // repository shares them.
        return getOwnerRepository().getUserInfo();
    }

    /**
     * {@inheritDoc}
     */
    public PermissionResolver getPermissionResolver()
    {
        return getOwnerRepository().getPermissionResolver();
    }

    /**
     * {@inheritDoc}
     */
    public UserInfo getOwnerInfo() throws IOException
    {
        /*
         * ユーザ情報取得を実現するためメソッドを継承クラス側で定義する。
         */
        final String path = toPath(getPath(), "owner.inf");

        // A missing file and an empty first line both mean "no owner" and give null.
        if (existsFile(path))
        {
            final String id = readFirst(path);

            if (!StringUtils.isNullOrEmpty(id))
            {
                return new UserInfoImpl(id);
            }
        }

        return null;
    }

    protected void setOwnerInfo(UserInfo ownerInfo) throws IOException
    {
        // オーナー情報を保持
        {
            // A null owner is written as an empty string, which getOwnerInfo later reads back as
            // null.
            write(toPath(getPath(), "owner.inf"), toId(ownerInfo), false);
        }
    }

    /**
     * 最新のリビジョン番号を返します。
     * 
     * @return 最新リビジョン番号
     * @throws IOException
     */
    protected final int getLatestRevisionNumber(Branch branch) throws IOException
    {
        // An absent value gives 0 through the null check, while a non-numeric first line makes
        // Integer.parseInt throw NumberFormatException.
        final String number = readFirst(toPath(branch.getPath(), "revision.inf"));

        return (number != null) ? Integer.parseInt(number) : 0;
    }

    protected final String getRevisionName(Branch branch, int number)
        throws IOException
    {
        // A branch with a base revision gets a hierarchical name: base "3", branch index 1 and
        // number 2 give "3.1.2". A branch without one, or a null branch, gets the plain number
        // "2". The index lookup requires the branch to implement BranchInt.
        final Revision parent = (branch != null)
                                ? branch.getBaseRevision()
                                : null;

        if ((branch != null) && (parent != null))
        {
            return parent.getName() + "." + ((BranchInt)branch).getIndex() + "." + String.valueOf(number);
        }
        else
        {
            return String.valueOf(number);
        }
    }

    protected final Date getDate(String path) throws IOException
    {
        final String control = toPath(path, "date_reg.inf");

        // The time is stored as decimal milliseconds, so a file holding "0" gives the epoch start
        // and an empty one gives null.
        if (existsFile(control))
        {
            final String time = readFirst(control);
            return toDate(time);
        }

        return null;
    }

    protected final void setDate(Date date, String path)
        throws IOException
    {
        // 日時を保持
        {
            // A null date writes an empty string, so getDate later returns null.
            write(toPath(path, "date_reg.inf"), toTime(date), false);
        }
    }

    /**
     * Fixed codes passed as the type argument of copy: 1 for import and 2 for export.
     */
    protected final short getCopyTypeOfImport()
    {
        return 1;
    }

    protected final short getCopyTypeOfExport()
    {
        return 2;
    }

    protected final FileInfo[] toFileInfoArray(Iterator sources)
    {
        return RepositoryUtils.toFileInfoArray(sources);
    }

    protected final void checkEmpty(Object[] entries)
    {
        // A null array fails with NullPointerException when its length is read, before the
        // emptiness check.
        if (entries.length == 0)
        {
            throw new IllegalArgumentException();
        }
    }

    protected final void checkNullEntry(Object[] entries)
    {
        for (int i = 0; i < entries.length; i++)
        {
            // Stops at the first null element, and an empty array passes.
            if (entries[i] == null)
            {
                throw new IllegalArgumentException();
            }
        }
    }

    protected final void checkRelativePath(String target)
    {
        // Wraps the single path in an array so that both overloads share one loop.
        checkRelativePath(new String[] { target });
    }

    protected final void checkRelativePath(String[] targets)
    {
        for (int i = 0; i < targets.length; i++)
        {
            if (!isRelativePath(targets[i]))
            {
                throw new IllegalArgumentException();
            }
        }
    }

    protected final boolean isRelativePath(String path)
    {
        return RepositoryUtils.isRelativePath(path);
    }

    protected final void checkNCName(String name)
    {
        // The exception message is built from the resource key, with the rejected name as its
        // parameter.
        if (!XMLStringCheckUtils.isNCName(name))
        {
            final Object[] params = { name };
            final String message = MessageCreator.createMessage(
                    "common_xwand.repository.msgInvalidNameUseNCName", params);

            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 指定したオペレーションが自身に対し使用可能かチェックします。
     * 
     * @param operation 操作種別
     */
    protected final void checkOperation(String operation)
    {
        checkOperation(this, operation);
    }

    /**
     * 指定したプロジェクトのあるエントリに対し指定されたオペレーションが
     * 使用可能かチェックします。
     *
     * @param operation 操作種別
     */
    protected final void checkOperation(RepositoryComponent entry, String operation)
    {
        // With no resolver, every operation is allowed. Otherwise a cached answer is used first.
        // On a miss the resolver is asked with the entry's owner and user, an IOException counts
        // as denied, and the answer is cached whether allowed or not, so later checks skip the
        // resolver. Entries that are not project components have no cache and are resolved on
        // every call.
        final PermissionResolver resolver = entry.getPermissionResolver();

        if (resolver != null)
        {
            Boolean permit = getPermitted(entry, operation);

            if (permit == null)
            {
                final Boolean alt = Boolean.TRUE;

                try
                {
                    permit = resolver.isPermitted(entry, operation, entry.getOwnerInfo(), entry.getUserInfo());
                }
                catch (IOException e)
                {
                    permit = Boolean.FALSE;
                }

                setPermitted(entry, operation, permit);
            }

            if (!permit.booleanValue())
            {
                // Denial is reported as the unchecked RepositoryException with a message from the
                // resource bundle.
                throw new RepositoryException(MessageCreator.createMessage(
                        "common_xwand.repository.msgOperationNotPermitted"));
            }
        }
    }

    /**
     * 指定したエントリとオペレーションに対する現在保持している許可状態を
     * 返します。
     *
     * @param entry 対象エントリ
     * @param operation オペレーション種別
     * @return 保持している許可状態
     */
    private Boolean getPermitted(final RepositoryComponent entry, final String operation)
    {
        // Only project components are cached, in the map of their owning project, and the cast
        // requires that project to implement ProjectInt.
        return (entry instanceof ProjectComponent)
               ? ((ProjectInt)((ProjectComponent)entry).getOwnerProject()).getPermitted(entry, operation)
               : null;
    }

    /**
     * 指定したエントリとオペレーションに対する許可状態を設定します。
     *
     * @param entry 対象エントリ
     * @param operation オペレーション種別
     * @param permission 許可状態
     */
    private void setPermitted(final RepositoryComponent entry, final String operation,
                              final Boolean permission)
    {
        if (entry instanceof ProjectComponent)
        {
            ((ProjectInt)((ProjectComponent)entry).getOwnerProject()).setPermitted(entry, operation, permission);
        }
    }

    protected final Date toDate(String time)
    {
        // Both null and "" give null, so a blank date file reads as no date.
        if (StringUtils.isNullOrEmpty(time))
        {
            return null;
        }
        else
        {
            return toDate(Long.parseLong(time));
        }
    }

    protected final Date toDate(long timeInMillis)
    {
        // Gives the same instant as new Date(timeInMillis), since the calendar's time zone does
        // not change the instant.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar.getTime();
    }

    protected final String toTime(Date date)
    {
        if (date == null)
        {
            // Mirrors toDate(String): null becomes "", which reads back as null.
            return "";
        }
        else
        {
            return Long.toString(date.getTime());
        }
    }

    protected final String toId(UserInfo info)
    {
        // A null user becomes "", so an owner file is still written.
        if (info == null)
        {
            return "";
        }
        else
        {
            return StringUtils.getNonNullString(info.getId());
        }
    }

    protected final boolean equals(String name, String otherName)
    {
        return XWandUtils.s_equals(name, otherName);
    }

    protected final boolean isSameURL(String path1, String path2)
    {
        return URIUtils.isSameURL(path1, path2);
    }

    protected final String toPath(String basePath, String name)
    {
        return RepositoryUtils.toPath(basePath, name);
    }

    protected final boolean isControlFile(String name)
    {
        return RepositoryUtils.isControlFile(name);
    }

    protected final String toUnescapedPath(String path) throws IOException
    {
        return URIUtils.toUnescapedURIString(path);
    }

    protected final String toRelativePath(final String path, final String basePath)
        throws IOException
    {
        // The relative reference is built in escaped URL form and then unescaped, so callers get a
        // plain path.
        final String relURI = URIUtils.toEscapedRelativeURLString(path, basePath);

        return toUnescapedPath(relURI);
    }

    protected final boolean mkdirs(String path) throws IOException
    {
        return RepositoryUtils.mkdirs(path);
    }

    protected final boolean existsFile(String path)
    {
        return RepositoryUtils.existsFile(path);
    }

    protected final boolean existsDir(String path)
    {
        return RepositoryUtils.existsDir(path);
    }

    protected final boolean rmdir(String path) throws IOException
    {
        // Removal and moves pass the owning repository's root path along with their targets.
        return RepositoryUtils.rmdir(getOwnerRepository().getPath(), path);
    }

    protected final boolean move(File source, File target) throws IOException
    {
        return RepositoryUtils.move(getOwnerRepository().getPath(), source, target);
    }

    protected final boolean copy(File source, File target, short type, boolean force) throws IOException
    {
        return RepositoryUtils.copy(source, target, type, force);
    }

    protected final String readFirst(String path) throws IOException
    {
        // The shorter overloads default filter to true here and writable to true in write.
        return readFirst(path, true);
    }

    protected final String readFirst(String path, boolean filter)
        throws IOException
    {
        return RepositoryUtils.readFirst(path, filter);
    }

    protected final String[] read(String path) throws IOException
    {
        return read(path, true);
    }

    protected final String[] read(String path, boolean filter)
        throws IOException
    {
        return RepositoryUtils.read(path, filter);
    }

    protected final void write(String path, String line, boolean append)
        throws IOException
    {
        write(path, line, append, true);
    }

    protected final void write(String path, String line, boolean append, boolean writable)
        throws IOException
    {
        RepositoryUtils.write(path, line, append, writable);
    }

    protected final FileLockSupport createFileLock(String path)
    {
        return RepositoryUtils.createFileLock(path);
    }

    public String toString()
    {
        // Falls back to Object's default string while no name is set.
        final String name = getName();

        return (name != null) ? name : super.toString();
    }

    /**
     * Runs once when the class loads and registers the resource bundle with MessageCreator, so the
     * bundle is in place before checkNCName or checkOperation builds a message.
     */
    static
    {
        // リソースメッセージの登録
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * 名前とパス
     */
    private String name, path;

}
