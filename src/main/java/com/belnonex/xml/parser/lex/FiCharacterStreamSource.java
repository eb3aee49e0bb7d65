package com.belnonex.xml.parser.lex;

import com.belnonex.xml.internal.FiEncodingMapping;
import com.belnonex.xml.internal.FiXmlEncoding;
import com.belnonex.xml.parser.FjParseException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  XMLパーサの最上位エントリとして実体をロードするクラス．
 * Class that loads an entity as the top-level entry of the XML parser.
 */
final class FiCharacterStreamSource {
	static final int BUFFER_SIZE = 8192;

	private FiInputSource	  inputSource;
	private FiSwitchableInputStreamReader		      switchReader;

	private	String		m_mediaType;	// 最後に処理したmedia-type
					// Last media-type to process
	private	boolean		m_bBom;
	private	int		m_bomPattern = -1;
	private	int		m_schemeLentgh;

	private static final class BomPatternEntry
	{
		private short  encoding;
		private String pattern;
		private int    skipLength;

		public final static int BOM_PATTERN_LENGTH_MAX = 4;

		public BomPatternEntry(short encoding, String pattern, int skipLength)
		{
			this.encoding   = encoding;
			this.pattern    = pattern;
			this.skipLength = skipLength;
		}

		public  final boolean
                match(byte[] buffer, int readEffective)
		{
			if (buffer == null) return false;

			int length = pattern.length();

			if (readEffective < length) return false;

			for (int i = 0; i < readEffective && i < length; i++)
				if (buffer[i] != (byte)(pattern.charAt(i) & 0xFF))
					return false;

			return true;
		}

		public final short  getEncodingType() { return encoding; }
		public final int    getSkipLength() { return skipLength; }
	}

	private static final BomPatternEntry bomTable[] = {
		new BomPatternEntry((short) 2, "\u00FE\u00FF", 2),
		new BomPatternEntry((short) 4, "\u00FF\u00FE", 2),
		new BomPatternEntry((short) 1, "\u00EF\u00BB\u00BF", 3),
		new BomPatternEntry((short) 16, "\u0000<\u0000?", 0),
		new BomPatternEntry((short) 18, "<\u0000?\u0000", 0),
		new BomPatternEntry((short) 19, "\u0000\u0000\u0000<", 0),
		new BomPatternEntry((short) 21, "<\u0000\u0000\u0000", 0),
		new BomPatternEntry((short) 22, "\u0000\u0000<\u0000", 0),
		new BomPatternEntry((short) 23, "\u0000<\u0000\u0000", 0),
		new BomPatternEntry((short) 35, "\u004C\u006F\u00A7\u0094", 0),
	};

	public FiCharacterStreamSource(FiInputSource is)
	{
		m_schemeLentgh	= "file:".length();
		this.inputSource = new FiInputSource();
		this.inputSource.setEncoding(is.getEncoding());
		this.inputSource.setCharacterStream(is.getCharacterStream());
		this.inputSource.setByteStream(is.getByteStream());
		this.inputSource.setSystemId(is.getSystemId());
		this.switchReader = null;
	}

	/**
	* 実体を読み込む Reader を返す．符号化は入力ソース，MIME charset または BOM から決める．
	* Returns the Reader for the entity; the encoding comes from the input source,
	* the MIME charset or the BOM.
	*/
	public final java.io.Reader
	getCharacterStream() throws java.lang.Exception
	{
		java.io.Reader	      reader = inputSource.getCharacterStream();
		java.io.InputStream   inputStream;

		if (reader != null) {
			if (inputSource.getEncoding() == null) {
				inputSource.setEncoding("UTF-16");
			}
			return reader;
		}

		else if ((inputStream = inputSource.getByteStream()) != null) {
			if (inputSource.getEncoding() != null) {
				inputSource.setCharacterStream(
					new java.io.InputStreamReader(inputStream,
						FiEncodingMapping.getJavaEncoding(inputSource.getEncoding())));

				return inputSource.getCharacterStream();
			} else {
				return setProbedReader(inputStream);
			}
		}

		else {
			final String schemeFile = "file:";
			String systemId = inputSource.getSystemId();

			if (systemId == null) return null;
			else if (systemId.toLowerCase().startsWith(schemeFile)) {
				// Windows のドライブ指定 "|" を ":" に置き換える．
				systemId = systemId.replace('|',':');

				systemId = "file:" + systemId.substring(m_schemeLentgh);

				// Fragment removal
				int xlopoint = systemId.indexOf('#', 0);
				if (xlopoint > 0)
					systemId = systemId.substring(0, xlopoint);

				if (systemId.startsWith("file://localhost")) {
					int prefixLength = "file://localhost".length();
					if (systemId.length() == prefixLength) {
						systemId = "";
					} else {
						if (systemId.charAt(prefixLength) == '/') {
							systemId = systemId.substring(prefixLength);
						} else {
							systemId = systemId.substring(m_schemeLentgh);
						}
					}
				} else if (systemId.startsWith("file://")) {
					int index = systemId.indexOf('/', m_schemeLentgh + 2);
					if (index < 0) {
						// no path on URI.
						if ("".equals(systemId.substring(m_schemeLentgh + 2))) {
							// file://
							systemId = "";
						} else {
							systemId = systemId.substring(m_schemeLentgh);
						}
					} else {
						if (index == (m_schemeLentgh + 2)) {
							systemId = systemId.substring(m_schemeLentgh + 2);
						} else {
							systemId = systemId.substring(m_schemeLentgh);
						}
					}
				} else {
					systemId = systemId.substring(m_schemeLentgh);
				}

				try {
					// Windows対応
					String sep = System.getProperty("file.separator");
					if (!"/".equals(sep)) {
						systemId = systemId.replace('/',sep.charAt(0));
					}
					systemId = FiXmlUtility.fromEscapedUri2(systemId);

					return setProbedReader(new java.io.FileInputStream(systemId));
				} catch (java.lang.Exception e) {
					// see java.io.FileInputStream(String filepath)
					// java.io.FileNotFoundException
					// java.lang.SecurityException
					throw e;
				}
			}
			else {
				java.net.URL url = null;
				try {
					url = new java.net.URL(systemId);
				} catch (java.lang.Exception e) {
					// java.net.MalformedURLException
					// java.lang.NullPointerException
					throw e;
				}

				java.net.URLConnection connection =
					url.openConnection();
				connection.connect();

				inputStream = connection.getInputStream();
				inputSource.setByteStream(inputStream);

				if (inputSource.getEncoding() != null) {
					inputSource.setCharacterStream(
						new java.io.InputStreamReader(inputStream,
							FiEncodingMapping.getJavaEncoding(inputSource.getEncoding())));

					return inputSource.getCharacterStream();
				} else {
/*
                    1. The MIME charset parameter
                    2. The default charset value (US-ASCII) for text/* media types
                    3. Otherwise, the encoding is probed from the stream
*/
					String contentType = connection.getHeaderField("Content-Type");
					if (contentType != null) {
						StringBuffer charsetParam  = new StringBuffer();
						StringBuffer mimeType = new StringBuffer();

						splitContentType(contentType, mimeType, charsetParam);

						m_mediaType = new String(mimeType);

						String charset = new String(charsetParam);

						if (m_mediaType != null) {
							if (m_mediaType.regionMatches(0, "text/", 0, 5)) {
								// text/* の charset 既定値は US-ASCII．
								// The default charset for text/* is US-ASCII.
								if ((charset != null) && (charset.length() > 0)) {
									// とりあえず，何でも認める．
									// Accepts anything for the time being.
									inputSource.setEncoding(charset);
									inputSource.setCharacterStream(
										new java.io.InputStreamReader(inputStream,
										FiEncodingMapping.getJavaEncoding(charset)));
									return inputSource.getCharacterStream();
								} else {
									inputSource.setEncoding("US-ASCII");
									inputSource.setCharacterStream(
										new java.io.InputStreamReader(inputStream,
											FiEncodingMapping.getJavaEncoding("US-ASCII")));
									return inputSource.getCharacterStream();
								}
							} else {
								// non-text media types
								if (charset != null && charset.length() > 0) {
									// とりあえず，何でも認める．
									// Accepts anything for the time being.
									inputSource.setEncoding(charset);
									inputSource.setCharacterStream(
										new java.io.InputStreamReader(inputStream,
											FiEncodingMapping.getJavaEncoding(charset)));
									return inputSource.getCharacterStream();
								}
							}
						}
					}
				}


				return setProbedReader(inputStream);
			}
		}
	}

	/**
	* external subset & internal subset は、text declaration, XML-decl による宣言
	*/
	public final java.io.Reader
	setEncoding(String e)
		throws java.io.UnsupportedEncodingException, java.io.IOException
	{
		if (switchReader != null) {

			String javaEncoding;

			if ( (javaEncoding=FiEncodingMapping.getJavaEncoding(e)) == null) {
				throw new java.io.UnsupportedEncodingException();
			}
	
			// for parse-external-parsed-entity,
			inputSource.setCharacterStream(switchReader.setEncoding(javaEncoding));
			switchReader = null;
		} else if (m_bBom) {
			// BOM と異なる符号化が宣言されている場合はエラー．
			// If an encoding different from the BOM is declared, this is an error.

			if ( m_bomPattern == 0 ) {
				if ( e.equalsIgnoreCase( "UTF-8" ) )
					// UTF-8 で矛盾していない．
                    // Consistent with UTF-8.
					;
				else throw new FjParseException( (short)0x1187 );
			} else if ( m_bomPattern ==1 || m_bomPattern == 2 ) {
				if ( e.equalsIgnoreCase( "UTF-16" ) )
					;
				else throw new FjParseException( (short)0x1187, "Byte Order Mark と符号化宣言が一致しません。" );
			}
		} else {
 			// for parse-external-parsed-entity
 			// for text-decl,
 		}

		return inputSource.getCharacterStream();
	}

	/**
	* external subset & internal subset では、encodingは省略可．
	*/
	public final java.io.Reader
	fixEncoding() throws IOException
	{
		if ( switchReader != null ) {
			// for parse-external-parsed-entity
			inputSource.setCharacterStream(switchReader.fixEncoding());
		}

		return inputSource.getCharacterStream();
	}

	private static final FiXmlEncoding probeBOM(InputStream isr) throws IOException
	{
		int readEffective;
		byte[] buffer = new byte[4];

		isr.mark(buffer.length);
		readEffective = isr.read(buffer, 0, buffer.length);
		isr.reset();

		if (readEffective == 0) {
			return null;
		}

		for (int i = 0; i<bomTable.length; i++) {
			if (bomTable[i].match(buffer, readEffective)) {
				isr.skip(bomTable[i].getSkipLength());
				return new FiXmlEncoding(bomTable[i].getEncodingType());
			}
		}

		return null;
	}

	/**
	 * BOM を調べて，符号化に合った Reader を設定する．
         * setProbedReaderに送るInputStreamは、mark/reset（エンコーディングプローブに必要）
         * が出来ない場合は、BufferedInputStreamを使う。
         * Probes the BOM and sets a Reader that matches the encoding.
         * If the InputStream cannot mark/reset (required for encoding probing),
         * a BufferedInputStream is used.
	 */
	private final java.io.Reader
	setProbedReader(InputStream is) throws IOException
	{
		InputStream ib = is;

		if ( ! is.markSupported() )
			ib = new BufferedInputStream(is);
		FiXmlEncoding encoding = probeBOM(ib);

		if (encoding != null) {
			m_bBom = true;
			inputSource.setEncoding(encoding.getName());
			if ( encoding.getType() == 1 ) {
				inputSource.setCharacterStream(new FiUtf8Reader(ib));
				m_bomPattern = 0;
			} else if ( encoding.getType() == 4 ) {
				inputSource.setCharacterStream(new FiUtf16LeReader(ib));
				m_bomPattern = 1;
			} else if ( encoding.getType() == 2 ) {
				inputSource.setCharacterStream(new FiUtf16BeReader(ib));
				m_bomPattern = 2;
			} else if ( encoding.getType() == 18 ) {
				inputSource.setCharacterStream(new FiUtf16LeReader(ib));
			} else if ( encoding.getType() == 16 ) {
				inputSource.setCharacterStream(new FiUtf16BeReader(ib));
			} else {
				// それ以外は InputStreamReader を使う．
                // Otherwise an InputStreamReader is used.
				inputSource.setCharacterStream(
					new java.io.InputStreamReader(ib, FiEncodingMapping.getJavaEncoding(encoding.getName())));
			}
		}

		else {
			inputSource.setEncoding("UTF-8");
			switchReader = new FiSwitchableInputStreamReader(ib);
			inputSource.setCharacterStream(switchReader);
			// ここの時点ではpossibly UTF8として処理
            // Possibly processed as UTF-8 at this point in time
		}

		return inputSource.getCharacterStream();
	}

	/**
	* Content-Type をパースし、<media-type>部と<charset-value>部を分離して、StringBufferに格納する．
 	* なければ、長さ0にして返す
 	* Parses the Content-Type, separates the &lt;media-type&gt; part from the &lt;charset-value&gt; part
 	* and stores them to StringBuffers; a missing part is left empty.
	* @param contentType パースされる文字列
	* @param mimeType <media-type>部を格納するStringBuffer
	* @param params <charset-value>部を格納するStringBuffer
	*
	*/
	private final void
	splitContentType(String contentType,
					 StringBuffer mimeType, StringBuffer params)
	{
		int i = 0;

		StringBuffer mediaTypeBuf = new StringBuffer();

		mimeType.setLength(0);

		while (i < contentType.length() && contentType.charAt(i) != ';') {
			mediaTypeBuf.append(contentType.charAt(i++));
		}

		if (mediaTypeBuf.length() > 0) {
			mimeType.append((new String(mediaTypeBuf)).trim());
		}

		params.setLength(0);

		if (i == contentType.length()) {
			return;
		}
		i++;

		StringBuffer paramNameBuf = new StringBuffer();
		StringBuffer paramValueBuf = new StringBuffer();

		String lv = null;
		String ln = null;
		boolean bQuote = false;

		while (true) {
			while (i < contentType.length() && contentType.charAt(i) != '=') {
				paramNameBuf.append(contentType.charAt(i++));
			}

			if (paramNameBuf.length() > 0) {
				ln = (new String(paramNameBuf)).trim();
			}

			if (i >= contentType.length()) {
				break;
			}

			bQuote = false;
			i++;
			for (; i < contentType.length(); i++) {
				if (contentType.charAt(i) == '"') {
					bQuote = true;
					i++;
					break;
				} else if (!Character.isSpaceChar(contentType.charAt(i))) {
					bQuote = false;
					break;
				}
			}

			while (i < contentType.length()) {
				if (bQuote && contentType.charAt(i) == '"') {
					i++;
					break;
				} else if (Character.isSpaceChar(contentType.charAt(i))
						|| (!bQuote && contentType.charAt(i) == ';')) {
					break;
				}

				paramValueBuf.append(contentType.charAt(i++));
			}

			if (paramValueBuf.length() > 0) {
				lv = (new String(paramValueBuf)).trim();

				if (ln.equalsIgnoreCase("charset")) {
					params.append(lv);
					break;
				}
			}

			if (i >= contentType.length()) {
				break;
			}

			paramNameBuf.setLength(0);
			paramValueBuf.setLength(0);

			for (; i < contentType.length(); i++) {
				if (contentType.charAt(i) == ';') {
					break;
				}
			}

			if (i < contentType.length()) {
				i++;
			}
		}
	}
} /* class FiCharacterStreamSource */
