/*
 * Stores a name and a description given at construction and returns them unchanged through the
 * ReceivedInfo accessors.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.client.impl;

import com.belnonex.xml.xbrl.util.xwand.repository.client.ReceivedInfo;

import java.io.IOException;

/**
 * 受信・送信共通のエントリー情報の基本インターフェースの実装クラスです。
 */
public final class ReceivedInfoImpl implements ReceivedInfo
{
	private final String name;

	private final String description;

	/**
	 * エントリー情報を生成します。
	 *
	 * @param name データ名
	 * @param description データの説明
	 */
	public ReceivedInfoImpl(String name, String description)
	{
		this.name = name;
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The IOException comes from the interface. Here the stored value is simply returned, which
	 * may be null.
	 */
	public String getDescription() throws IOException
	{
		return description;
	}
}
