/*
 * Produces the Reader that the lexer reads a document from. It tries the sources in a fixed order:
 * a Reader set on the input source, then a byte stream, then a file: system id opened as a local
 * file, and then any other URL opened through URLConnection. The encoding comes from an explicit
 * encoding, an HTTP Content-Type charset, or the leading bytes matched against bomTable. When none
 * of these settles it, a FiSwitchableInputStreamReader is returned. After the XML declaration is
 * read, setEncoding or fixEncoding commit the encoding. Both act only on the state
 * getCharacterStream left behind, so it must be called first.
 */
package com.belnonex.xml.parser.lex;

import com.belnonex.xml.internal.FiEncodingMapping;
import com.belnonex.xml.internal.FiXmlEncoding;
import com.belnonex.xml.parser.FjParseException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

final class FiCharacterStreamSource {
    
    /**
     * A private copy of the caller's source, so the encoding and reader chosen here are stored
     * without changing the caller's object.
     */
    private final FiInputSource inputSource;
    
    /**
     * Non-null only while setProbedReader found no byte order mark and the encoding is still
     * undecided; setEncoding clears it once used.
     */
    private FiSwitchableInputStreamReader switchReader;
    
    private String m_mediaType;
    
    /**
     * Set when a byte order mark chose the reader. m_bomPattern records which reader it was (0, 1
     * or 2) so that setEncoding can check the declared name against it; -1 means no check.
     */
    private boolean m_bBom; 
    private int m_bomPattern = -1;
    
    /**
     * コンストラクタ
     * @param source InputSource オブジェクト
     */
    FiCharacterStreamSource(FiInputSource source) {
        inputSource = new FiInputSource();
        inputSource.setEncoding(source.getEncoding());
        inputSource.setCharacterStream(source.getCharacterStream());
        inputSource.setByteStream(source.getByteStream());
        inputSource.setSystemId(source.getSystemId());
        switchReader = null;
    }
    
    /**
     * InputSource に含まれる Reader を返します。
     * Reader が無い場合は ByteStream、それも無い場合は SystemId から Reader を構築します。
     * @return 解釈するReader オブジェクト
     * @throws IOException ストリームの読み込みエラー
     */
    Reader getCharacterStream() throws IOException {
        
        // A caller-supplied Reader is returned unwrapped; only the recorded encoding name is
        // defaulted to UTF-16 when none was given.
        Reader reader = inputSource.getCharacterStream();
        if (reader != null) {
            // アプリ側から渡されたReaderをそのまま解釈します。
            if (inputSource.getEncoding() == null) {
                inputSource.setEncoding("UTF-16");
            }
            return inputSource.getCharacterStream();
        }
        
        InputStream inStream = inputSource.getByteStream();
        if (inStream != null) {
            // 明示的に指定されたエンコーディングを取得します。
            String enc = inputSource.getEncoding();
            
            if (enc != null) {
                // UTF-8 の場合は BOM を確認します。
                if (("UTF-8".equalsIgnoreCase(enc))|("UTF8".equalsIgnoreCase(enc))) {
                    // An explicit UTF-8 (or UTF8, case-insensitive) still goes through probing, so
                    // that a leading UTF-8 byte order mark can be consumed instead of read as
                    // text.
                    return setProbedReaderUTF8(inStream);
                }
                // InputStreamReader をラップして返します。
                inputSource.setCharacterStream(new InputStreamReader(inStream,
                                                                     FiEncodingMapping.getJavaEncoding(enc)));
                return inputSource.getCharacterStream();
            }
            
            // Without an explicit encoding, the byte stream's encoding is inferred from its
            // leading bytes.
            return setProbedReader(inStream);
        }
        
        String uri = inputSource.getSystemId();
        if (uri == null) {
            return null;
        }
        if (uri.toLowerCase().startsWith("file:")) {
        
            // ドライブ指定の '|' を ':' に補正します。
            String convuri = uri.replace('|',':');
            StringBuffer mb_localuri = new StringBuffer("file:");
            mb_localuri.append(convuri.substring(m_schemeLentgh));
            
            String localuri = mb_localuri.toString();
            //
            //URLフラグメントがあれば、これを削除
            int frgmpos = localuri.indexOf('#',0);
            // A '#' at position 0 is never treated as a fragment start; for example,
            // "file:/a.xml#top" becomes "file:/a.xml".
            if (frgmpos > 0){
                localuri = localuri.substring(0, frgmpos);
            }
            
            String urlfname;
            //localuri(==filescheme)の変換をします。
            if(localuri.startsWith("file://localhost")){
                int isPos = "file://localhost".length();
                int envc = localuri.length();
                if(envc == isPos) {
                    urlfname = "";  //ex.)file://localhost
                } else if(localuri.charAt(isPos)=='/'){
                    urlfname = localuri.substring(isPos); //ex).. file://localhost/unix-file.xml
                } else {
                    urlfname = localuri.substring(m_schemeLentgh);
                }
            } else if(localuri.startsWith("file://")){
                int endSlash = localuri.indexOf('/', m_schemeLentgh+2);
                if( 0 > endSlash ) {
                    if("".equals(localuri.substring(m_schemeLentgh+2))){
                        urlfname = ""; //ex.)file://
                    } else {
                        urlfname = localuri.substring(m_schemeLentgh);
                    }
                } else if(m_schemeLentgh+2 == endSlash){
                    urlfname = localuri.substring(m_schemeLentgh+2);
                } else {
                    urlfname = localuri.substring(m_schemeLentgh);
                }
            } else {
                // Covers forms such as "file:/a.xml", which yields "/a.xml".
                urlfname = localuri.substring(m_schemeLentgh);
            }

            // Each '/' becomes the platform separator, so with a backslash separator "/C:/doc.xml"
            // becomes "\C:\doc.xml" before it is unescaped and opened.
            String sep = System.getProperty("file.separator");
            if (!"/".equals(sep)) {
                urlfname = urlfname.replace('/', sep.charAt(0));
            }
            
            urlfname = FiXmlUtility.fromEscapedUri2(urlfname);
            
            inStream = new FileInputStream(urlfname);
            return setProbedReader(inStream);
        }

        // InputSource にセットされたSystemId から、Readerを構築します。
        URL url = new URL(uri);
        // Every scheme other than file: goes through a URL connection. Its stream is stored as the
        // byte stream so later state stays consistent.
        URLConnection connection = url.openConnection();
        connection.connect();
        inStream = connection.getInputStream();
        inputSource.setByteStream(inStream);
        
        // 明示的に指定されたエンコーディングを取得します。
        String enc = inputSource.getEncoding();
        // An explicit encoding takes priority over anything the HTTP headers say.
        if(null != enc){
            // InputStreamReader をラップして返します。
            inputSource.setCharacterStream(
                                  new InputStreamReader(inStream, FiEncodingMapping.getJavaEncoding(inputSource.getEncoding())));
            return inputSource.getCharacterStream();
        }

        String reqcontype = "Content-Type";
        
        // EncodingをInputSource より取得できなければHTTPヘッダからContentTypeを取得します。
        String cnttype = connection.getHeaderField(reqcontype);
        
        if (null == cnttype ) {
            return setProbedReader(inStream);
        }

        // HTTPヘッダからコンテントタイプを分離して、InputStreamReaderを構築します。
        StringBuffer mb_charset = new StringBuffer();
        StringBuffer mb_mediatype = new StringBuffer();
        // Splits the header into a media type and a charset parameter; both buffers come back
        // empty when absent.
        splitContentType(cnttype, mb_mediatype, mb_charset);
        m_mediaType = new String(mb_mediatype);
        String charset = new String(mb_charset);
        if(null == m_mediaType){
            //HTTPヘッダから、ContentTypeが取得できませんでした。
            //bomを解釈します。
            return setProbedReader(inStream);
        }
        
        // The "text/" comparison is case-sensitive. A text type without a charset decodes as
        // US-ASCII, while "text/xml; charset=Shift_JIS" uses that charset.
        if (m_mediaType.regionMatches(0, "text/", 0, 5)) {
        
            if ((null == charset) || (charset.length()==0)) {
                // デフォールトのCharset は US-ASCIIです。
                inputSource.setEncoding("US-ASCII");
                inputSource.setCharacterStream(
                                     new InputStreamReader(inStream, FiEncodingMapping.getJavaEncoding("US-ASCII")));
            } else {
                inputSource.setEncoding(charset);
                inputSource.setCharacterStream(
                                     new InputStreamReader(inStream, FiEncodingMapping.getJavaEncoding(charset)));
            }
            return inputSource.getCharacterStream();
        }
        
        
        // A non-text type still honours an explicit charset parameter; without one, the leading
        // bytes decide.
        if((null != charset) && (charset.length()>0)){
            
            // EncodingをInputSourceに設定 & Readerのセット
            inputSource.setEncoding(charset);
            inputSource.setCharacterStream(
                                new InputStreamReader(inStream, FiEncodingMapping.getJavaEncoding(charset) ));
            return inputSource.getCharacterStream();
        }
        
        return setProbedReader(inStream);
    }

    /**
     * XML 宣言によるエンコーディング指定に対して、
     * InputSource のストリームに適用されている Reader のエンコーディングを、指定されたエンコードに
     * 切り替えます。
     * BOM からエンコーディングを検知していた場合は、指定との整合を検査します。
     * @param encName エンコーディング名
     * @return エンコーディングした後の Reader
     * @throws FjParseException  エンコード名に不正あり
     * @throws UnsupportedEncodingException  Java がサポートしていない場合
     * @throws IOException Reader の読み込みエラー
     */
    Reader setEncoding(String encName)
        throws FjParseException, UnsupportedEncodingException, IOException {

        // Reached only when no byte order mark was found. The declared name is mapped to a Java
        // name, and a null mapping raises UnsupportedEncodingException before the reader switches.
        if (switchReader != null) {
            // Reader をエンコーディングする。
            String jname = FiEncodingMapping.getJavaEncoding(encName);
            
            if (jname != null) {
                inputSource.setCharacterStream(switchReader.setEncoding(jname));
                // Cleared so that a second call falls into the branch below and does not switch
                // again.
                switchReader = null;
                
            } else {
                throw new UnsupportedEncodingException();
            }
        } else {
            //このパスに来る場合について
            // １．StreamReaderのセットによる
            // ２．BOM解析によるエンコードの自動検知：UTF8、UTF16
            // 3. HTTPヘッダから取得
            //
            
            //bom解析で検知した場合は整合を検査する
            if(m_bBom)
            {
                // The comparisons ignore case but need the hyphenated names. With reader 0, "UTF8"
                // is therefore rejected with 4487, and readers 1 and 2 require "UTF-16".
                if(m_bomPattern == 0)
                {
                    if(!encName.equalsIgnoreCase("UTF-8"))
                    {
                        throw new FjParseException((short)4487);
                    }
                } else if ((m_bomPattern == 1) || (m_bomPattern == 2))
                {
                    if(!encName.equalsIgnoreCase("UTF-16"))
                    {
                        throw new FjParseException((short)4487);
                    }
                }
            }
        }
        return inputSource.getCharacterStream();
    }

    /**
     * FiSwitchableInputStreamReader によるエンコーディングの切り替えをキャンセルします。
     * エンコーディングは UTF-8 とみなします。
     * @return FiSwitchableInputStreamReader が FiUtf8Reader に切り替わった Reader
     * @throws IOException Reader の読み込みエラー
     */
    Reader fixEncoding() throws IOException {
        // switchReader is not cleared here. A later setEncoding still goes through it and gets
        // back the UTF-8 reader built now.
        if (switchReader != null) {
            // FiUtf8Reader に切り替える。
            inputSource.setCharacterStream(switchReader.fixEncoding());
        }
        return inputSource.getCharacterStream();
    }

    // 次の処理は、バイトオーダーマークとバイトの内容からエンコーディングを認識します。
    
    /**
     * バイトオーダーマークの先頭バイトパターンとバイト列
     */
    private static final class BomPatternEntry {
        /**
         * The encoding type handed to FiXmlEncoding when this entry's pattern matches.
         */
        private short encoding;
        /**
         * Each character's low byte is compared with one leading stream byte.
         */
        private String pattern;
        /**
         * How many leading bytes probeBOM skips after a match, so the mark is not decoded as text.
         */
        private int skipLength;
        
        /**
         * Size of the lookahead that probeBOM marks and reads.
         */
        private static final int BOM_PATTERN_LENGTH_MAX = 4;

        private BomPatternEntry(short enc, String ptn, int sklen) {
            encoding = enc;
            pattern = ptn;
            skipLength = sklen;
        }

        // プライベートメソッド
        
        // 前方一致を行います。
        private boolean match(byte[] ptn, int len) {
            if (ptn == null) {
                return false;
            }
            // Fails when fewer bytes were read than the pattern holds; otherwise only the first
            // pattern-length bytes are compared, so longer input still matches as a prefix.
            int plen = pattern.length();
            if (len < plen) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                if (i >= plen) {
                    break;
                }

                if (ptn[i] != (byte)(pattern.charAt(i) & 0xFF)) {
                    return false;
                }
            }
            return true;
        }

        //エンコーディタイプを返します。
        private short getEncodingType() {
            return encoding;
        }

        //読み込み時スキップするサイズを返します。
        private int getSkipLength() {
            return skipLength;
        }
        
    }

    /**
     * バイトオーダーマークとして使用するバイトパターンテーブル
     */
    private static final BomPatternEntry[] bomTable =
        {
        new BomPatternEntry((short) 2, "", 0),
        new BomPatternEntry((short) 4, "", 0),
        new BomPatternEntry((short) 1, "", 0),
        new BomPatternEntry((short) 16, "", 0),
        new BomPatternEntry((short) 18, "", 0),
        new BomPatternEntry((short) 19, "", 0),
        new BomPatternEntry((short) 21, "", 0),
        new BomPatternEntry((short) 22, "", 0),
        new BomPatternEntry((short) 23, "", 0),
        new BomPatternEntry((short) 35, "", 0),        
        };
    /**
     * Length of "file:", used to slice scheme prefixes off system ids.
     */
    private final int m_schemeLentgh = "file:".length();
        
    /**
     * ストリームの最初のバイトからバイトオーダーマーク解析し、
     * エンコーディタイプを認定します。
     * @param inStream ストリームの InputStream オブジェクト
     * @return XML エンコーディング情報のオブジェクト
     * @throws IOException ストリームの読み込みエラー
     */
    private static FiXmlEncoding probeBOM(InputStream inStream) throws IOException {
        //
        inStream.mark(BomPatternEntry.BOM_PATTERN_LENGTH_MAX);
            
        // The stream is marked, read and reset, so nothing is consumed unless an entry matches and
        // its skip length is skipped.
        byte[] ptn = new byte[BomPatternEntry.BOM_PATTERN_LENGTH_MAX];
        int rc = inStream.read(ptn, 0, BomPatternEntry.BOM_PATTERN_LENGTH_MAX);
        
        inStream.reset();
            
        if (rc != 0) {
            // The first matching entry wins, so table order matters: an entry must come before any
            // entry whose pattern is a prefix of its own.
            for (int i = 0; i < bomTable.length; i++) {
                if (bomTable[i].match(ptn, rc)) {
                    // bom パターンが一致したためスキップします。
                    inStream.skip(bomTable[i].getSkipLength());
                    return new FiXmlEncoding(bomTable[i].getEncodingType());
                }
            }
        }
        
        // No match: the caller falls back to a switchable reader.
        return null;
    }

    /**
     * バイトオーダーマークを解釈するReader を構築します。
     * バイトオーダーマークから検知したエンコーディングに応じた Reader を構築します。
     * バイトオーダーマークが検知できない場合は、FiSwitchableInputStreamReader を生成します。
     * @param inStream ストリームの InputStream オブジェクト
     * @return 解釈するReader オブジェクト
     * @throws IOException ストリームの読み込みエラー
     */
    private Reader setProbedReader(InputStream inStream) throws IOException {
        // バイトオーダーマークのチェック
        InputStream in = inStream;
        // probeBOM needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream. The wrapper, not the original, feeds the reader.
        if (!inStream.markSupported()) {
            in = new BufferedInputStream(inStream);
        }
        FiXmlEncoding xmlEnc = probeBOM(in);

        if (xmlEnc != null) {
            // 検出したエンコーディングを設定します。
            m_bBom = true;
            // The detected name replaces any encoding recorded earlier.
            inputSource.setEncoding(xmlEnc.getName());

            // バイトオーダーマークを解釈するReader を構築します。
            if (xmlEnc.getType() == 1) {
                inputSource.setCharacterStream(new FiUtf8Reader(in));
                // Only these three readers set m_bomPattern. Other detected types leave it at -1,
                // so setEncoding then checks nothing.
                m_bomPattern = 0;
            } else if (xmlEnc.getType() == 4) {
                inputSource.setCharacterStream(new FiUtf16LeReader(in));
                m_bomPattern = 1;
            } else if (xmlEnc.getType() == 2) {
                inputSource.setCharacterStream(new FiUtf16BeReader(in));
                m_bomPattern = 2;
            } else {

                if (xmlEnc.getType() == 18) {
                    inputSource.setCharacterStream(new FiUtf16LeReader(in));
                } else if (xmlEnc.getType() == 16) {
                    inputSource.setCharacterStream(new FiUtf16BeReader(in));
                } else {
                    inputSource.setCharacterStream(
                                new InputStreamReader(in, 
                                FiEncodingMapping.getJavaEncoding(xmlEnc.getName())));
                }
            }
        } else {
            // Records UTF-8 as the working name while the real decision waits for the XML
            // declaration or the first byte the switchable reader rejects.
            inputSource.setEncoding("UTF-8");   // XML文書のためのデフォールトはUTF-8。
            // FiSwitchableInputStreamReader を生成します。
            switchReader = new FiSwitchableInputStreamReader(in);
            inputSource.setCharacterStream(switchReader);
        }
        
        return inputSource.getCharacterStream();
    }

    /**
     * UTF-8 用の Reader を構築します。
     * @param inStream ストリームの InputStream オブジェクト
     * @return 解釈するReader オブジェクト
     * @throws IOException ストリームの読み込みエラー
     */
    private Reader setProbedReaderUTF8(InputStream inStream) throws IOException {
        // バイトオーダーマークのチェック
        InputStream in = inStream;
        // As in setProbedReader, a stream without mark support is wrapped before probing.
        if (!inStream.markSupported()) {
            in = new BufferedInputStream(inStream);
        }
        FiXmlEncoding xmlEnc = probeBOM(in);
        if (xmlEnc!=null)
        {
            // Only type 1 counts as a byte order mark here, and the recorded encoding name is left
            // as given. Any other result decodes as plain UTF-8 without setting m_bBom.
            if (xmlEnc.getType()==1) {
                // バイトオーダーマークを解釈するReader を構築します。
                m_bBom = true;
                inputSource.setCharacterStream(new FiUtf8Reader(in));
                m_bomPattern = 0;
            } else {
                inputSource.setCharacterStream(new InputStreamReader(in, FiEncodingMapping.getJavaEncoding("UTF-8")));
            }
        } else {
            inputSource.setCharacterStream(new InputStreamReader(in, FiEncodingMapping.getJavaEncoding("UTF-8")));
        }
        return inputSource.getCharacterStream();
    }
    
    /**
     * HTTP のContent-Type ヘッダを分析して、メデイアタイプとcharset のプロパティを分離します。
     * @param fieldValue Content-Type ヘッダの値
     * @param mediaType メデイアタイプを取り出す StringBuffer
     * @param charset charset プロパティを取り出す StringBuffer
     */
    private void splitContentType(String fieldValue,StringBuffer mediaType,StringBuffer charset){
        
        int h;
        h = 0;
        StringBuffer mb = new StringBuffer();
        mediaType.setLength(0);
        // Everything before the first ';' is the media type. For example, "text/xml;
        // charset=\"utf-8\"" yields "text/xml" and then "utf-8".
        while ((h < fieldValue.length()) && (fieldValue.charAt(h) != ';')) {
            mb.append(fieldValue.charAt(h++));
        }
        if (mb.length() > 0) {
            // コンテントタイプ分離
            mediaType.append((new String(mb)).trim());
        }


        charset.setLength(0);

        if (h == fieldValue.length()) {
            return;//パラメータなし
        } else {
            // Steps past the ';' to the first parameter.
            h++;
        }
        StringBuffer name = new StringBuffer();
        StringBuffer value = new StringBuffer();
        String nval = null;
        String vval = null;
        boolean fQuoted = false;

        while (true) {
            // The name gathers every character up to '=', including leading spaces, which trim
            // removes.
            for (; (h < fieldValue.length())
              && (fieldValue.charAt(h) != '='); h++) {
                name.append(fieldValue.charAt(h));
            }
            if (name.length() > 0) {
                nval = (new String(name)).trim();
            }
            if (h >= fieldValue.length()) {
                return;//"name=value"のペアが無い。
            } else {
                h++;
            }
            // スペースを飛ばす
            for (; h < fieldValue.length(); h++) {
                // An opening quote is consumed and switches on quoted mode, so the value ends at
                // the closing quote or a space. An unquoted value also ends at ';'.
                if (fieldValue.charAt(h) == '"') {
                    fQuoted = true;
                    h++;
                    break;
                } else if (!Character.isSpaceChar(fieldValue.charAt(h))) {
                    fQuoted = false;
                    break;
                }
            }
            for (; (h < fieldValue.length());) {
                // ダブルクォート".."があれば削除する
                if ((fQuoted) && (fieldValue.charAt(h) == '"')) {
                    h++;
                    break;
                }
                if (Character.isSpaceChar(fieldValue.charAt(h))
                    || (!fQuoted && fieldValue.charAt(h) == ';')) {
                    break;
                } else {
                    value.append(fieldValue.charAt(h++));
                }
            }
            
            if (value.length() > 0) {
                vval = (new String(value)).trim();
                // Returns at the first charset parameter, matched case-insensitively; parameters
                // with empty values are passed over.
                if (nval.equalsIgnoreCase("charset")) {
                    charset.append(vval);
                    return;
                }
            }
            
            if (h >= fieldValue.length()) {
                return;//charset の宣言がない。
            }
            
            // Buffers reset and the rest up to the next ';' is skipped, so "a=b; charset=x" moves
            // on from "a" to "charset".
            name.setLength(0);
            value.setLength(0);
            // 次の ';' まで読み飛ばす
            for (; (h < fieldValue.length())
              && (fieldValue.charAt(h) != ';'); h++) {

            }
            if(h<fieldValue.length()) h++;
        }
    }

}
