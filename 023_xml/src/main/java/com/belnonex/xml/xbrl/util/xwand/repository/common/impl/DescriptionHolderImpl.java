/*
 * Keeps an object's free-text description in an explanation.inf file inside the owner's folder.
 * Only the path is held in memory, and each get or set reads or writes the file. getDescription
 * returns null when the file does not exist, and otherwise joins its lines with "\n".
 * setDescription turns a null description into a non-null string through getNonNullString before
 * writing.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.common.DescriptionHolder;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;

import java.io.IOException;

/**
 * オブジェクトの説明情報を保持します。
 */
public final class DescriptionHolderImpl implements DescriptionHolder
{
	private final String path;

	/**
	 * オブジェクトの説明情報
	 *
	 * @param path 説明情報の所有者のパス
	 * @throws NullPointerException pathがnullの場合
	 */
	public DescriptionHolderImpl(String path)
	{
		if (path == null) throw new NullPointerException();

		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public String getDescription() throws IOException
	{
		String path = RepositoryUtils.toPath(getPath(), "explanation.inf");
		if (RepositoryUtils.existsFile(path))
		{
			return StringUtils.join(RepositoryUtils.read(path, true), "\n");
		}
		else
		{
			return null;
		}
	}

	public void setDescription(String description) throws IOException
	{
		String path = RepositoryUtils.toPath(getPath(), "explanation.inf");
		RepositoryUtils.write(path, StringUtils.getNonNullString(description), false, true);
	}
}
