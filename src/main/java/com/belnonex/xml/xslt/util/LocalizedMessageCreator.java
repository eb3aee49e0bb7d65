/*
 * Turns a short error code into a message text for the current locale and can fill in up to two
 * placeholders. The lookup reads the FjXsltResource bundle for the locale in FXSLP.m_locale, or
 * the default locale when that is null, and uses the code written in hexadecimal as the key. The
 * one- and two-argument variants do that lookup first and then pass the text to formatData, which
 * replaces the first %1 and then the first %2.
 */
package com.belnonex.xml.xslt.util;

import com.belnonex.xml.xslt.processor.FXSLP;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Error Message創造クラス
 * 
 */
public class LocalizedMessageCreator {

	 // メッセージ中の置換コード文字列
	 final static String REPLACE_ARG1 = "%1";
	 /**
	  * Only the first occurrence of each marker is replaced; %2 is searched after %1 has been
	  * filled in, so it can also match text that came from the first argument.
	  */
	 final static String REPLACE_ARG2 = "%2";
	
		
	/***************************************************************************
	 *                  LocalizedMessageCreator.javaクラスの機能概要                           *      
	 *                                                                        *
	 * 本クラスは、各言語ごとのerrorのResource(FjXsltResource_**.javaの各国語資源集)を元に、 *  
	 *  各国言語ごとの対応するerror内容を返すことを目的とする内部専用クラス。           *  
	 *                                                                        *
	 * <br>                                                                         *
	 * 本クラスは、以下の2種類のAPIを提供する.<br>                                             *
	 * ・createLocalMessage(errorコード)・・・引数なしのエラー情報生成<br>                    *
	 * ・createLocalMessage(errorコード, 引数1, (引数2))・・・引数有りのエラー情報生成<br>  *
	 *<br>                                                                        *
	 **************************************************************************/
	 
	//----------------------------------------------------------------------
	/**
	* 与えらえたエラーコードに対応するエラーメッセージを返す。<br>
	* resource情報の不足時には0番の内部エラーを返す。<br>
	*<br>
	* createLocalMessage()<br>
	* <br>
	* @param  key エラーコード
	* @return String ：エラー情報 
	*/
	//----------------------------------------------------------------------
	public static synchronized String createLocalMessage (short key) {
	  try{
	      String s;
	      ResourceBundle resource;

  	      if(FXSLP.m_locale != null) {    
                            resource = ResourceBundle.getBundle("com.belnonex.xml.xslt.util.FjXsltResource",FXSLP.m_locale);
	      }else{
                	resource = ResourceBundle.getBundle("com.belnonex.xml.xslt.util.FjXsltResource",Locale.getDefault());
	      }

	      try {
                        // For example code 26 gives the key "1a"; a negative code keeps its minus
                        // sign, so -1 gives "-1".
                        s = resource.getString(Integer.toString(key, 16));  // エラーコードを16進数の文字列に変換
	      } catch (MissingResourceException e) {
	      	    // If the code has no entry, the text stored under key "0" is used; if that is
	      	    // missing too, the exception reaches the outer handler.
	      	    s = resource.getString(Integer.toString(0, 16));  //　内部エラー（resourceにエラー情報が未登録時），{0**}
	      }
  	      return s;

          } catch (MissingResourceException e) {
               // Reached when no bundle is found for the locale or neither key exists, so callers
               // get this fixed English text instead of an exception.
               return("Error in localization or getting default error message!");
          }
    
	}

	//----------------------------------------------------------------------------------
	/**
	* 与えられたエラーコードに対応するエラーメッセージを返す．
	* 適切なエラーmessage情報と置換情報（文字列:"%1"）が含まれていた場合、その%1を引数1で置換するAPI
	* (注) 引数が[null]で渡された場合、置換は行われない。
	*<br>
	* createLocalMessage()<br>
	* <br>
	* @param key エラーコード
	* @param arg1 replace引数(任意)
    * @return String ：エラー情報 
	**/
	//----------------------------------------------------------------------------------
	public static String createLocalMessage(short key, String arg1){  // %1

	   String s = createLocalMessage(key);  // 該当するエラーコードに対するstringを抽出する    
	   // A null arg1 leaves the looked-up text unchanged.
	   return(formatData(s,arg1,null));   // 置換処理を行ったstringを生成

    }



	//----------------------------------------------------------------------------------
	/**
	* 与えられたエラーコードに対応するエラーメッセージを返す．
	* 適切なエラーmessage情報と置換情報（文字列:"%1"）,（文字列:"%2"）が含まれていた場合、
	* その%1,%2を引数1,2で置換するAPI
	* (注) 引数が[null]で渡された場合、置換は行われない。
	*<br>
	* createLocalMessage()<br>
	* <br>
	* @param key エラーコード
	* @param arg1 replace引数1(任意)
	* @param arg2 replace引数2(任意)
    * @return String ：エラー情報 
	**/
	//----------------------------------------------------------------------------------
	public static String createLocalMessage(short key, String arg1, String arg2){  // %1-%2

	   String s = createLocalMessage(key);  // 該当するエラーコードに対するstringを抽出する    
	   // A null arg1 disables both replacements, so a non-null arg2 on its own is never applied.
	   return(formatData(s,arg1,arg2));   // 置換処理を行ったstringを生成

    }


	//----------------------------------------------------------------------
	/**
	*	与えられたエラーメッセージに対して、
	*	引数で渡される文字列を該当する置換文字列に変換するメソッド。
	* 置換文字列が[null]の場合、置換は行われない。
	* （置換コード文字列%1,%2がmessage中に含まれていない場合にも、置換は行われない）
	*
	* <br>
	* formatData()<br>
	*
	* @param msg format対象となるmessage文字列
	* @param arg1 置換文字列１
	* @param arg2 置換文字列２
	* @return 置換行われた後のmessage文字列
	*/    
	//----------------------------------------------------------------------
	private static String formatData(String msg, String arg1, String arg2) {

	   // 置換データがnullのとき、置換・変換処理を行わない
	   if(arg1 == null){return(msg);}    
     
	   // (1) 置換処理を行う
	   int pos1 = msg.indexOf(REPLACE_ARG1);
	   // Without a %1 the message is returned as is and arg2 is not applied, even if the text
	   // contains %2.
	   if ( pos1 < 0){  // 置換文字列"%1" がmessage文字列の中にみつからない場合、
	           return(msg); 
	   }

	   String part1 = msg.substring(0 , pos1);

	   part1  = part1 + arg1;

	   // Example: "File %1 not found" with arg1 "a.xsl" finds %1 at 5, keeps "File ", appends
	   // "a.xsl" and the rest after the two marker characters, giving "File a.xsl not found".
	   String string_1 = part1 +  msg.substring(pos1 + REPLACE_ARG1.length()); // %1変換後のmessage文字列
	   if(arg2 == null){return(string_1);} 
	    
	   // (2) %2について、置換処理を行う
	   int pos2 = string_1.indexOf(REPLACE_ARG2);
	   if ( pos2 < 0){  // 置換文字列"%2" がmessage文字列の中にみつからない場合、
	           return(string_1); 
	   }
	   
	   String part2 = string_1.substring(0, pos2);  // 　%2より前部分        
	   part2 = part2 + arg2;        
	   // The same splice for %2: the text before the marker, then arg2, then what follows the
	   // marker.
	   part2 = part2 + string_1.substring(pos2 + REPLACE_ARG2.length()); 

	   return(part2);  
    }

   
}
