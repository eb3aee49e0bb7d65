package com.belnonex.xml.serializer;

import com.belnonex.xml.internal.FiEncodingMapping;

/**
 *  Outputフォーマットを取得・設定する。<p>
 *
 *  setVersionは"1.0"のみ受け付ける。<br>
 *  setEncodingで指定した名前はFiEncodingMappingでJavaのエンコード名に変換する。<br>
 *  書込み中（startDocument()からfinish()まで）は設定を変更できない。<p>
 */

public class OutputFormatter
{
	/**
	 * Set by XMLWriter.startDocument and cleared by finish. While it is true, every setter returns
	 * without changing anything.
	 */
	boolean m_inUse;
	boolean m_OmitXMLDeclaration;
	String m_version;
	String m_javaEncoding, m_xmlEncoding;

	/**
	 * デフォルト値を設定する
	 *
	 */
	public OutputFormatter()
	{
		m_inUse = false;
		m_OmitXMLDeclaration = false;
		m_version = "1.0";
		// "UTF8" is the exact name XMLWriter checks to choose its own UTF-8 encoder. A null XML
		// encoding means the declaration has no encoding attribute.
		m_javaEncoding = "UTF8";
		m_xmlEncoding = null;
	}

	/**
	 * XML宣言部（prolog）の出力方法を指定する
	 *
	 * @param omit XML宣言部を省略する場合はtrue
	 */

	public void setOmitXMLDeclaration(boolean omit)
	{
		if(m_inUse)
			return;
		m_OmitXMLDeclaration = omit;
	}

	/**
	 * XML宣言部を省略するかどうかを取得する
	 *
	 * @return XML宣言部を省略する場合はtrue
	 */

	public boolean getOmitXMLDeclaration()
	{
		return m_OmitXMLDeclaration;
	}

	/**
	 * 使用するXMLのバージョンを設定する。<br>
	 * "1.0"以外は受け付けられない
	 *
	 * @param version バージョン文字列"1.0"
	 *
	 * @see #getVersion
	 */

	public void setVersion(String version)
	{
		if(m_inUse)
			return;
		// Null or any value other than "1.0" is silently ignored, and the previous version is
		// kept.
		if(version != null)
			if(version.equals("1.0"))
				m_version = version;
	}

	/** 設定されたXMLバージョンコード番号を取得する
	 *
	 * @return XMLバージョンコード番号"1.0"
	 *
	 * @see #setVersion
	 */

	public String getVersion()
	{
		return m_version;
	}

	/** 使用するエンコード方式を指定する。
	 *
	 * <p> FiEncodingMappingに対応がない名前は、そのままJavaのエンコード名として使われる。
	 *<p> nullまたは空文字列を指定すると、UTF-8で出力し、XML宣言部によるエンコード指定は行われない。
	 *
	 * @param encoding エンコード方式名
	 *
	 * @see #getEncoding
	 */

	public void setEncoding(String encoding)
	{
		if(m_inUse)
			return;
		if(encoding == null || encoding.length() == 0)
		{
			m_javaEncoding = "UTF8";
			m_xmlEncoding = null;
		}
		else
		{
			m_xmlEncoding = encoding;
			// The XML name is kept as given for the declaration. Only the Java name is mapped, and
			// the given name is used when no mapping exists.
			m_javaEncoding = FiEncodingMapping.getJavaEncoding(encoding);
			if(m_javaEncoding == null)
				m_javaEncoding = encoding;
		}
	}

	/**
	 * XML宣言部によってエンコードの指定を行う場合の
	 * エンコード方式コードを取得する
	 *
	 * @return エンコード方式コード
	 * @see #setEncoding
	 */

	public String getEncoding()
	{
		return m_xmlEncoding;
	}
}
