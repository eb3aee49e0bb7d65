/*
 * Keeps a status string in a file named status.inf under the directory path given at construction.
 * getStatus reads the first line of that file under a shared lock and gives null when the file is
 * absent. setStatus replaces the whole file with the status under an exclusive lock. Path joining,
 * locking, parent-directory creation and timeouts all come from RepositoryUtils.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.common.StatusHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.IOException;

/**
 * ステータスを保持する holder の実装クラスです。
 */
public final class StatusHolderImpl implements StatusHolder {

    //------------------------------------------------------------
    // Instance Variables
    //------------------------------------------------------------

    /**
     * リポジトリのパスを保持します。
     */
    private final String repositoryPath;
    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    /**
     * StatusHolderImpl オブジェクトを構築します。
     * @param repositoryPath リポジトリのパス
     */
    public StatusHolderImpl(String repositoryPath) {
        // Rejecting null here means every later toPath call has a non-null parent.
        if (repositoryPath == null) throw new NullPointerException();

        this.repositoryPath = repositoryPath;
    }

    //------------------------------------------------------------
    // implements StatusHolder
    //------------------------------------------------------------
    /**
     * リポジトリのパスを返します。
     * @return リポジトリのパス
     */
    public String getPath() {
        return repositoryPath;
    }

    /**
     * ステータスを返します。
     * @return ステータス
     * @throws IOException IO 例外が発生した場合
     */
    public String getStatus() throws IOException {
        String statusFile = RepositoryUtils.toPath(getPath(), "status.inf");

        // 「status.inf」が存在しない場合は、null を返却します。
        if (!RepositoryUtils.existsFile(statusFile)) return null;

        // A shared-lock read: an empty file also gives null, and a lock not obtained within
        // RepositoryUtils.TIMEOUT raises IOException "Time out".
        return RepositoryUtils.readFirst(statusFile, true);
    }

    /**
     * ステータスを設定します。
     * @param status ステータス
     * @throws IOException IO 例外が発生した場合
     */
    public void setStatus(String status) throws IOException {
        String statusFile = RepositoryUtils.toPath(getPath(), "status.inf");
        // With append false and exclusive true, write opens the file without truncating, truncates
        // it only after the lock is held, then writes one trimmed line, so the previous status is
        // fully replaced.
        RepositoryUtils.write(
            statusFile,
            StringUtils.getNonNullString(status),
            false,
            true);
    }
}
