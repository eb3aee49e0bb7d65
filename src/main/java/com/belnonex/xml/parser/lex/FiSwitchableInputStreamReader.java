package com.belnonex.xml.parser.lex;

import com.belnonex.xml.parser.FjParseException;

import java.io.IOException;

/**
 *
 * US-ASCII の範囲の間はバイトをそのまま読み，それ以外のバイトが現れた時点で
 * または符号化が指定された時点で Reader を切り替える．
 *
 * <p>
 * Reads bytes as they are while they are within US-ASCII, and switches to a Reader
 * when another byte appears or when the encoding is specified.
 *
 */
final class FiSwitchableInputStreamReader extends java.io.Reader {

	private static final int BUFFER_LENGTH = 8192; /* 8kbyte */
	private static final int BYTEBUFFER_LENGTH = 256;
	private final byte m_bbuf[] = new byte[BYTEBUFFER_LENGTH];

	private java.io.Reader   reader;
	private java.io.InputStream   inStream;

    /**
     * 切り替え前に受け付ける US-ASCII バイトのビット表．
     * <p>
     * Bit table of the US-ASCII bytes accepted before switching the reader.
     */
	private static final byte
	ctable_usascii[] =
		{(byte)0x00, (byte)0x26, (byte)0x00, (byte)0x00, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
		 (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
		 (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
         (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

	/**
	 * FiSwitchableInputStreamReaderのコンストラクタ．
	 * Constructor of FiSwitchableInputStreamReader.
	 * @param is InputStream to read
	 */
	public FiSwitchableInputStreamReader(java.io.InputStream is) throws java.io.UnsupportedEncodingException {
		super();
		if (is.markSupported()) {
		   inStream = is;
		} else {
			inStream = new java.io.BufferedInputStream(is, BUFFER_LENGTH);
		}

		reader = null;
	}

	/**
	 *  宣言された符号化で読む Reader に切り替える．
	 *  Switches to a Reader for the declared encoding.
	 *  @param encoding Java encoding name
	 */
	public final java.io.Reader
	setEncoding(String encoding) throws java.io.UnsupportedEncodingException, java.io.IOException
	{
		if (reader == null) {
			if (encoding.equalsIgnoreCase("UTF8")) {
				reader = new FiUtf8Reader(inStream);
			}

			else if (encoding.startsWith("Unicode")) {
				throw new FjParseException((short)0x1418);
			}

			else {
				reader = new java.io.InputStreamReader(inStream, encoding);
			}
		}

		return reader;
	}

	/**
	 *  符号化の宣言がない場合は UTF-8 で読む Reader に切り替える．
	 *  Switches to a UTF-8 Reader when no encoding has been declared.
	 */
	public final java.io.Reader
	fixEncoding() throws IOException
	{
		if (reader == null) {
			reader = new FiUtf8Reader(inStream);
		}

		return reader;
	}
	/**
	 * Read a character. This method will block until a character is
	 * available, an I/O error occurs, or the end of the stream is
	 * reached.
	 *
	 * @exception IOException If an I/O error occurs
	 *
	 */
	public final int
	read() throws IOException
	{
		if (reader == null) {
			int ch;

			/*
			 * 受け付けない文字が最初に出現した時点で UTF-8 に切り替える．
             * Switches to UTF-8 when the first non-accepted byte appears.
			 */

			inStream.mark(1);

			if (isAcceptable(ch = inStream.read())) {
				return ch;
			} else {
				inStream.reset();
				reader = new FiUtf8Reader(inStream);
			}
		}

		return reader.read();
	}

	/**
     *  Reads characters into a portion of an array.  This method will block
     *  until some input is available, an I/O error occurs, or the end of the
     *  stream is reached.
     *
     *  @param  cbuf  Destination buffer
     *  @param  off   Offset at which to start writing characters
     *  @param  len   Maximum number of characters to read
     *
     *  @return       The number of characters read
     *
     *  @exception  IOException  If an I/O error occurs
     */
	public final int
	read(char[] cbuf, int off, int len) throws IOException
	{
		if (reader != null) {
			return reader.read(cbuf, off, len);
		}

		int sz = len<BYTEBUFFER_LENGTH?
				(len):(BYTEBUFFER_LENGTH);

		inStream.mark(sz);
		int ct = inStream.read(m_bbuf, 0, sz);
		inStream.reset();

		if ( !isAcceptable(m_bbuf[0]) ) {
			reader = new FiUtf8Reader(inStream);
			return reader.read(cbuf, off, len);
		}

		int i = 0;
		while ( i < ct ) {
			if ( !isAcceptable(m_bbuf[i]) ) break;
			cbuf[i+off] = (char)(m_bbuf[i] & 0xFF);
			inStream.skip(1);
			i++;
		}

		return (i > 0) ? i : ct;
	}

    /**
     * Skips characters.  This method will block until some characters are
     * available, an I/O error occurs, or the end of the stream is reached.
     *
     * @param  n  The number of characters to skip
     *
     * @return    The number of characters actually skipped
     *
     * @exception  IOException  If an I/O error occurs
     */
    public final long
	skip(long n) throws IOException
    {
		long lLeft = n;

        if (reader == null) {
			while (lLeft > 0) {
				inStream.mark(1);
				if (!isAcceptable(inStream.read())) {
					/*
					 * 受け付けない文字が最初に出現した時点で UTF-8 に切り替える．
					 * Switches to UTF-8 when the first non-accepted byte appears.
					 */
					inStream.reset();
					reader = new FiUtf8Reader(inStream);
					break;
				}
				lLeft--;
			}

			if (reader == null) return n - lLeft;
		}

        return reader.skip(lLeft) + (n - lLeft);
    }

	public final boolean ready() throws IOException
	{
		if (reader == null) {
			return inStream.available() > 0;
		}
		return reader.ready();
	}

	/**
     * Tell whether this stream supports the mark() operation; it does not.
     */
    public final boolean markSupported() { return false; }
 
    /**
     * Not supported; always throws an IOException.
     *
     * @param  readAheadLimit  Limit on the number of characters that may be
     *                         read while still preserving the mark.
     */
    public final void mark(int readAheadLimit) throws IOException
    {
		throw new IOException();
    }
 
	/**
     * Not supported; always throws an IOException.
     *
     */
    public final void reset() throws IOException
    {
		throw new IOException();
	}

    /**
     * Closes the reader, if any, and the underlying stream.
     *
     */
    public final void close() throws IOException
    {
        if (reader != null)
			reader.close();

		inStream.close();
    }

	private static final boolean
	isAcceptable(int b)
	{
		int i = b & 0xff;
		return ((ctable_usascii[i >>> 3] >>> (i & 7)) & 1) != 0;
	}
}
