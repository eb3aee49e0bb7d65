package com.belnonex.xml.parser.lex;

import com.belnonex.xml.parser.FjParseException;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

final class FiUtf16BeReader
  extends Reader
{
	//メンバ変数
	private  InputStream  m_istream=null;      //バイト・ストリーム
	private final static int BYTEBUFFER_LENGTH = 8192;    //バイト・バッファー・サイズ定数
	private final  byte[] m_byteBuffer = new byte[BYTEBUFFER_LENGTH];
	                                             //バイト・バッファー
	private  int          m_valid  = 0;          //バッファーの有効データ数
	private  int          m_used   = 0;          //バッファーの使用済データ数
	private  boolean      m_surrogate = false;   //サロゲートペアの処理中状態
	
	
	//コンストラクタ
	
	public FiUtf16BeReader(InputStream istream)
	  throws IOException
	{
		//入力ストリーム設定
		if(istream == null){
			throw new IllegalArgumentException();
		}
		//入力ストリームを設定
		m_istream = istream;
		//BOM を読み飛ばす
		if(fillBuffer(2) >= 2){
			// The FE FF mark is skipped only when two bytes arrived.
			if((m_byteBuffer[0] == (byte)0xfe)&&(m_byteBuffer[1] == (byte)0xff)){
				m_used = 2;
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
			//既にストリームがクローズされていれば、EOF
			do{  //ダミーループ
				// A null stream means EOF was reached or the reader was closed; buffered bytes are
				// still decoded, and a high surrogate left unpaired at the very end raises
				// EOFException.
				if(m_istream == null){
					if(m_used >= m_valid){
						if(m_surrogate){
							// throwUnexpectedEof never returns normally; its int type only lets
							// the call sit in a return.
							return throwUnexpectedEof(); //スローしてリターン
						}
						return -1;  //ストリームのEOFを返す
					}
					break;
				}
			}while(false);
			
		////////////////////////////////////////////////////////////////////////
		//0～読み込んだ数の間を計算を行う
		while(residual > 0){
			//バッファには、少なくも 1バイトが残っている
			if((m_valid - m_used >= 1) || (fillBuffer(1) > 0)){
				// The 0xff mask stops sign extension, which would turn byte 0xFE into 0xFFFE.
				char hi = (char)(0xff & m_byteBuffer[m_used++]);
				//2byte目が存在しない場合の例外をスロー
				if(m_valid - m_used < 1){
					if(fillBuffer(1) < 1){
						return throwUnexpectedEof(); //スローしてリターン
					}
				}
				//上位バイト・下位バイトの順で1文字にする
				char uck = (char)((hi << 8) + (0xff & m_byteBuffer[m_used++]));
				// Surrogate state carries across read calls, so a high surrogate that ends one
				// call may be paired by a low one at the start of the next. Example: bytes D8 3D
				// DE 00 give 0xD83D then 0xDE00.
				if(uck >= 0xd800 && uck < 0xe000){
					if(uck < 0xdc00){ //0xd800 ～0xdbff
						if(m_surrogate){
							throwIllegaSequence(); //例外スロー
						}
						m_surrogate =  true; //状態遷移
					}else{           //0xdc00 ～0xdfff
						if(!m_surrogate){
							throwIllegaSequence(); //例外スロー
						}
						m_surrogate =  false; //状態遷移
					} 
				}else{
					if(m_surrogate){ //上位サロゲートの後に下位サロゲートが続かない
						throwIllegaSequence(); //例外スロー
					}
				}
				cbuf[off++] = uck;
				//次のループへ
				residual--;
			}else{ //入力がEOFに達した
				break;
			}
		}
		//読み込んだ数を返す
		return len - residual;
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
			// Bytes are moved only when the tail cannot hold the required count. Example: m_used
			// 8191, m_valid 8192 and required 2 move one byte to index 0, leaving m_used 0 and
			// m_valid 1.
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
	private final int throwUnexpectedEof()
	  throws EOFException
	{
		//例外メッセージはFjParseExceptionから取得する
		FjParseException wrapper = // 例外メッセージを作成する
		                   new FjParseException((short)5192);
		//例外をスローする
		throw new EOFException(wrapper.getMessage());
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
