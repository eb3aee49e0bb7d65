package com.belnonex.xml.parser.lex;

import com.belnonex.xml.parser.FjParseException;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

final class FiUtf8Reader
  extends Reader
{
	//メンバ変数
	private  InputStream  m_istream=null;      //バイト・ストリーム
	private final static int BYTEBUFFER_LENGTH = 8192;    //バイト・バッファー・サイズ定数
	private  byte[] m_byteBuffer = new byte[BYTEBUFFER_LENGTH];
	                                             //バイト・バッファー
	private  int          m_valid  = 0;          //バッファーの有効データ数
	private  int          m_used   = 0;          //バッファーの使用済データ数
	private  char          m_surrogate = 0;      //次回に返す下位サロゲート(0は無し)
	
	
	//コンストラクタ
	
	public FiUtf8Reader(InputStream istream)
	  throws IOException
	{
		//入力ストリーム設定
		if(istream == null){
			throw new IllegalArgumentException();
		}
		//入力ストリームを設定
		m_istream = istream;
		//BOM を読み飛ばす
		if(fillBuffer(3) >= 3){
			if((m_byteBuffer[0] == (byte)0xef) 
			&& (m_byteBuffer[1] == (byte)0xbb) 
			&& (m_byteBuffer[2] == (byte)0xbf)){
				m_used = 3;
			}
		}
	}
	
	//メソッド
	
	//リーダーをクローズする
	
	public final void close()
	  throws IOException
	{
		synchronized(lock){
			if(m_istream != null){
				m_istream.close();
				m_istream = null;
			}
		}

	}
	
	//読み込む
	
	public final int read(char[] cbuf, int off, int len)
	  throws IOException
	{
		//バッファのサイズとオフセット位置に応じて読み込む文字数を算出
		if(cbuf.length-off < len){
			len = cbuf.length-off;
		}
		int residual = len;
		//指定された文字数が0以下の場合には、例外 IllegalArgumentException スロー
		if(residual <= 0){
			throw new IllegalArgumentException();
		}
		synchronized(lock){
			char uck;
			
			//サロゲートペアの下位サロゲートが残っていれば処理する
			if(m_surrogate != 0){
				// A low surrogate held back by the previous call goes out first; 0 can mark none
				// because a low surrogate is never 0. If only one character was requested the call
				// ends here and returns 1.
				cbuf[off++] = m_surrogate;
				m_surrogate = 0;
				if(--residual == 0){
					return 1;
				}
			}else if(m_istream == null){
				// This is checked only when no low surrogate is pending; buffered bytes are still
				// decoded after the stream closes.
				if(m_used >= m_valid){  //ストリームが既にクローズされていれば EOF
					return -1;          //Readerのルールに従って即EOFを返す
				}
			}
			///////////////////////////////////////////////////////////////////////
			//0～読み込んだ文字数を計算対象にする
			while(residual > 0){
				//バッファには、少なくも 1バイトが残っている
				if((m_valid - m_used >= 1) || (fillBuffer(1) > 0)){
					int b0 = 0xff & m_byteBuffer[m_used++];
					if(b0 < 0x80) {
						cbuf[off++] = (char) b0;
					}else if(b0 < 0xc0) {
						// A continuation byte 0x80 to 0xBF cannot start a sequence.
						String message = // 例外メッセージを作成する
		                   new FjParseException((short)4419).getMessage();
						throw new CharConversionException(message);
					}else if(b0 < 0xe0) {
						//2byte目が存在しない場合の例外をスロー
						if(m_valid - m_used < 1){
							if(fillBuffer(1) < 1){
								// A sequence cut off by the end of input raises EOFException.
								throwUnexpectedEof(); //例外をスロー
							}
						}
						int b1 = 0xff & m_byteBuffer[m_used++];
						//2byte目の配列構造が異常
						if((b1 & 0xc0) != 0x80){
							throwIllegaSequence(); //例外スロー
						}
						// Example: C3 A9 give (0x03 << 6) + 0x29 = 0xE9.
						uck = (char) (((b0 & 0x1f) << 6) + (b1 & 0x3f));
						cbuf[off++] = uck;
					}
					else if(b0 < 0xf0) {   //3byte長
						//２byte目または3byte目が存在しない場合の例外をスロー
						if(m_valid - m_used < 2){
							if(fillBuffer(2) < 2){
								throwUnexpectedEof(); //例外をスロー
							}
						}
						int b1 = 0xff & m_byteBuffer[m_used++];
						int b2 = 0xff & m_byteBuffer[m_used++];
						//2byte目または3byte目の配列構造が異常
						if(((b1 & 0xc0) != 0x80)||((b2 & 0xc0) != 0x80)){
							throwIllegaSequence(); //例外スロー
						}
						// Example: E3 81 82 give 0x3000 + 0x40 + 0x02 = 0x3042. Surrogate values
						// encoded directly are rejected so output never holds a lone half.
						int ucp = ((b0 & 0x0f) << 12) + ((b1 & 0x3f) << 6) + (b2 & 0x3f);
						//文字コード範囲不正
						if(((ucp>=0xd800) && (ucp<0xe000))){
							throwCharRange(ucp); //例外スロー
						}
						uck = (char) ucp;
						cbuf[off++] = uck;
					}
					else if(b0 < 0xf8) {   //4byte長
						//２byte目以降が存在しない場合の例外をスロー
						if(m_valid - m_used < 3){
							if(fillBuffer(3) < 3){
								throwUnexpectedEof(); //例外をスロー
							}
						}
						int b1 = 0xff & m_byteBuffer[m_used++];
						int b2 = 0xff & m_byteBuffer[m_used++];
						int b3 = 0xff & m_byteBuffer[m_used++];
						//2byte目 3byte目 4byte目の配列構造が異常
						if(((b1 & 0xc0) != 0x80)||((b2 & 0xc0) != 0x80)
						 ||((b3 & 0xc0) != 0x80)){
							throwIllegaSequence(); //例外スロー
						}
						// Example: F0 9F 98 80 give 0x1F600. Values above 0x10FFFF cannot form a
						// surrogate pair and are rejected.
						int ucp = ((b0 & 0x07) << 18) + ((b1 & 0x3f) << 12) 
						        + ((b2 & 0x3f) << 6) + (b3 & 0x3f);
						//文字コード範囲不正
						if(ucp > 0x10ffff){
							throwCharRange(ucp); //例外スロー
						}
						//4バイト形式のデータをサロゲート形式に変換
						ucp -= 0x10000;
						// Subtracting 0x10000 leaves 20 bits split across the pair: 0x1F600
						// becomes 0xF600, giving high 0xD800 + 0x3D = 0xD83D and low 0xDC00 +
						// 0x200 = 0xDE00.
						uck = (char) (0xd800 + ((ucp >> 10) & 0x03ff));
						cbuf[off++] = uck;
						//空きがなければ下位サロゲートを次回に処理
						if(residual > 1){
							// With only one slot left the low half waits in m_surrogate for the
							// next call; the shared residual decrement below counts the high half,
							// this one the low half.
							uck = (char) (0xdc00 + (ucp & 0x03ff));
							cbuf[off++] = uck;
							residual--;
						}else{
							m_surrogate = (char) (0xdc00 + (ucp & 0x03ff));
						}
					}
					else if(b0 < 0xfc) {   //5byte長
						//２byte目以降が存在しない場合の例外をスロー
						if(m_valid - m_used < 4){
							if(fillBuffer(4) < 4){
								throwUnexpectedEof(); //例外をスロー
							}
						}
						//次の4バイトを残らず読み込む
						int b1 = 0xff & m_byteBuffer[m_used++];
						int b2 = 0xff & m_byteBuffer[m_used++];
						int b3 = 0xff & m_byteBuffer[m_used++];
						int b4 = 0xff & m_byteBuffer[m_used++];
						//2byte目以降の配列構造が異常
						if(((b1 & 0xc0) != 0x80)||((b2 & 0xc0) != 0x80)
						 ||((b3 & 0xc0) != 0x80)||((b4 & 0xc0) != 0x80)){
							throwIllegaSequence(); //例外スロー
						}
						//4バイトを結合してUCP値を生成
						int ucp = ((b0 & 0x03) << 24) + ((b1 & 0x3f) << 18) 
						        + ((b2 & 0x3f) << 12) + ((b3 & 0x3f) << 6) 
						        + (b4 & 0x3f);
						// Five-byte forms are always rejected, after all five bytes are consumed.
						throwCharRange(ucp); //例外をスロー
					}
					else if(b0 < 0xfe) {   //6byte長
						//6バイト形式は文字範囲外として例外をスロー
							throwCharRange(b0); //例外をスロー
						//次の5バイトが存在しない場合の例外をスロー
						if(m_valid - m_used < 5){
							if(fillBuffer(5) < 5){
								throwUnexpectedEof(); //例外をスロー
							}
						}
					}else{ //FEまたはFFの先頭バイトが存在したら変換不能とする
					       //例外をスロー
						throwIllegaSequence(); //例外スロー
					}
					//次のループへ
					residual--;
				}else{ //入力がEOFに達した
					break;
				}
			}
			// Fewer than len characters come back when input ends mid-call.
			return len - residual;  //変換後の文字数
		}
		
	}
	
	//バイト・バッファーが指定のバイト数以上になるまでバッファーを補充する
	
	private final int fillBuffer(int required)
	  throws IOException
	{
		int rest =0;
		int count = 0;
		//既にそれだけのバイト数が存在するならば補充しない
		if(m_valid - m_used >= required){
			return m_valid - m_used;
		}
		//バッファーのなかで有効データが後方に片寄っている場合は、
		//有効データを前に移動する
		if(BYTEBUFFER_LENGTH - m_used < required){
			if(m_used > 0){  //有効データを前方に移動
				rest = m_valid - m_used;
				count = 0;
				while(m_used < m_valid){
					m_byteBuffer[count++] = m_byteBuffer[m_used++];
				}
				m_used  = 0;  //書き込み開始位置にする
				m_valid = rest;
			}
		}
		//バッファーを補充する
		int     read;         //読み込んだデータ数
		read = m_istream.read(m_byteBuffer,m_valid,
		                       BYTEBUFFER_LENGTH - m_valid);
		if(read == -1){
			//ストリームのEOFになったのでストリームをクローズする
			try{
				m_istream.close();
			}finally{
				m_istream = null;
			}
		}else{//読み込んだデータ数分有効データが増える
			m_valid +=  read;
		}
		return m_valid - m_used; //バッファの有効データ数が補充された
	}
	
	//入力ストリームが EOFになったときの例外をスローする
	private final void throwUnexpectedEof()
	  throws EOFException
	{
		//例外メッセージはFjParseExceptionから取得する
		FjParseException wrapper = // 例外メッセージを作成する
		                   new FjParseException((short)5192);
		//例外をスローする
		throw new EOFException(wrapper.getMessage());
	}
	//UCP値の文字範囲が異常を知らせる例外をスローする
	private final void throwCharRange(int ucp)
	  throws CharConversionException
	{
		//例外メッセージはFjParseExceptionから取得する
		FjParseException wrapper = // 例外メッセージを作成する
		                   new FjParseException((short)4876);
		//例外をスローする
		throw new CharConversionException(wrapper.getMessage());
	}
	//文字コードの異常を知らせる例外をスローする
	private final void throwIllegaSequence()
	  throws CharConversionException
	{
		//例外メッセージはFjParseExceptionから取得する
		FjParseException wrapper = // 例外メッセージを作成する
		                   new FjParseException((short)4419);
		//例外をスローする
		throw new CharConversionException(wrapper.getMessage());
	}
}
