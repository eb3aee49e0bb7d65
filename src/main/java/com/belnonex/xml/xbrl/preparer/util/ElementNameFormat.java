/*
 * Turns a free-text label into an element name and picks a variant when that name is already in
 * the caller's set of used names. createLC3Name applies abbreviation replacements to the whole
 * label, then splits it on spaces, tabs and newlines and drops connective words. Each remaining
 * token goes to formatWords, which splits it further at illegal characters and passes each piece
 * to formatWord for capitalization and leading-underscore removal. The joined result is cut to 256
 * characters when that limit is on, then altered by resolveConflict while it is still in
 * usedNames, and returned only if XMLStringCheckUtils.isNCName accepts it. All the setting fields
 * are read on every call, so the setters must be called before createLC3Name.
 */
package com.belnonex.xml.xbrl.preparer.util;

import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class ElementNameFormat
{
   /**
    * Values for lc3ConflictHandleRule; resolveConflict falls back to numbering for ADD_NUMBERING,
    * for any other value, and when the chosen prefix or suffix is null, empty or still yields a
    * used name.
    */
   public static final short LC3_CONFLICT_ADD_NUMBERING = 0; 
   public static final short LC3_CONFLICT_ADD_SUFFIX = 1; 
   public static final short LC3_CONFLICT_ADD_PREFIX = 2; 
   
   //属性毎に変数を用意する  
   private boolean lc3DeleteFirstCharUnderscore = true; //先頭の"_"を削除する
   private boolean lc3FirstCharCapitalized = true; //先頭の文字は大文字にする
   private boolean wordFirstCharCapitalized = true; //各ワードの先頭文字を大文字にする
   private boolean lc3ConnectiveWordDrop = true; //ワードをDropする
   /**
    * Matched by exact, case-sensitive equality, so "the" is dropped while "The" is kept.
    */
   private HashSet connectiveWords;
   private boolean lc3CheckIllegalChar = true; //不正文字をチェックする
   private boolean onlyAlphaNumericChar = false; //英数字のみを使用可能にするか
   private boolean lc3Limited256 = true; //要素名を256文字に制限する
   private boolean lc3UseAbbreviation = true; //既定の略称を使用する
   /**
    * Each entry is a two-element String array {key, replacement}, applied in insertion order.
    */
   private ArrayList abbreviations; //略称格納用
   private short lc3ConflictHandleRule = LC3_CONFLICT_ADD_NUMBERING; //重複回避ルール
   private String conflictPrefix = ""; //重複回避用prefix
   private String conflictSuffix = ""; //重複回避用suffix
   
   public ElementNameFormat()
   {
      // Both collections must exist before reset, which clears and refills them.
      connectiveWords = new HashSet();
      abbreviations = new ArrayList();
      reset();
    }
   
   /**
    * Restores only the conflict texts, connective words and abbreviations; the boolean flags and
    * conflict rule are restored by initialize.
    */
   private void reset()
   {
	  conflictPrefix = ""; //重複回避用prefix
	  conflictSuffix = ""; //重複回避用suffix
      
      // 既定の接続詞
      connectiveWords.clear();
      connectiveWords.add("the");
      connectiveWords.add("and");
      connectiveWords.add("for");
      connectiveWords.add("which");
      connectiveWords.add("of");
      connectiveWords.add("a");
      
      // 略称は、明示的に指定された場合だけ使用する
      abbreviations.clear();
   }   

   //既定の設定に戻す
   public void initialize()
   {
      lc3DeleteFirstCharUnderscore = true;
      lc3FirstCharCapitalized = true;
      wordFirstCharCapitalized = true;
      lc3ConnectiveWordDrop = true;
      lc3CheckIllegalChar = true;
      onlyAlphaNumericChar = false;
      lc3Limited256 = true;
      lc3UseAbbreviation = true;
      lc3ConflictHandleRule = LC3_CONFLICT_ADD_NUMBERING;
      reset();
   }
   
   //"_"をカットするかをセットする
   public void setLC3DeleteFirstCharUndersocre(boolean f)
   {
	   lc3DeleteFirstCharUnderscore = f;
   }
   
   //"_"をカットするかの設定値を返す
   public boolean isLC3DeleteFirstCharUndersocre()
   {
	   return lc3DeleteFirstCharUnderscore;
   }
   
   // 要素名の先頭の文字を大文字にするかをセットする
   public void setLC3FirstCharCapitalized(boolean d)
   {
	   lc3FirstCharCapitalized = d;
   }
   
   // 要素名の先頭の文字を大文字にするかの設定値を返す
   public boolean isLC3FirstCharCapitalized()
   {
	   return lc3FirstCharCapitalized;
   }
   
   // 要素名のワード毎の先頭文字を大文字にするかをセットする
   public void setWordFirstCharCapitalized(boolean m)
   {
	   wordFirstCharCapitalized = m;
   }
   
   // 要素名のワード毎の先頭文字を大文字にするかの設定値を返す
   public boolean isWordFirstCharCapitalized()
   {
	   return wordFirstCharCapitalized;
   }
   
   // 要素名からConnectiveWordをDropするかをセットする
   public void setLC3ConnectiveWordDrop(boolean j)
   {
	   lc3ConnectiveWordDrop = j;
   }
   
   // 要素名からConnectiveWordをDropするかの設定値を返す
   public boolean isLC3ConnectiveWOrdDrop()
   {
	   return lc3ConnectiveWordDrop;
   }
   
   // ConnectiveWordの追加
   public void addConnectiveWord(String s)
   {
	   connectiveWords.add(s);
   }
   
   // ConnectiveWordの消去
   public void clearConnectiveWord()
   {
	   connectiveWords.clear();
   }
   
   // ConnectiveWordの取得
   public HashSet getConnectiveWords()
   {
	   // Returns the live set, so changes made by the caller affect later name creation.
	   return connectiveWords;
   }
   
   // 要素名の不正文字をチェックするかをセットする
   public void setLC3CheckIllegalChar(boolean c)
   {
	   lc3CheckIllegalChar = c;
   }
   
   // 要素名の不正文字をチェックするかの設定値を返す
   public boolean isLC3CheckIllegalChar()
   {
	   return lc3CheckIllegalChar;
   }
   
   // 要素名に半角英数のみを使用するかをセットする
   public void setOnlyAlphaNumericChar(boolean h)
   {
	   onlyAlphaNumericChar = h;
   }
   
   //  要素名に使用可能な半角英数のみの設定値を返す
   public boolean isOnlyAlphaNumericCha()
   {
	   return onlyAlphaNumericChar;
   }
   
   // 要素名256文字以内の文字数制限をするかをセットする
   public void setLC3Limited256(boolean e)
   {
	   lc3Limited256 = e;
   }
   
   // 要素名256文字以内の文字数制限をするかの設定値を返す
   public boolean isLC3Limited256()
   {
	   return lc3Limited256;
   }
   
   // 要素名に略文を使用するかをセットする
   public void setLC3UseAbbreviation(boolean g)
   {
	   lc3UseAbbreviation = g;
   }
   
   // 要素名に略文を使用するかの設定値を返す
   public boolean isLC3UseAbbreviation()
   {
	   return lc3UseAbbreviation;
   }
   
   // 略文をセットする
   public void addAbbreviation(String key, String replacement)
   {
	   String[] ss = new String[2];
	   ss[0] = key;
	   ss[1] = replacement;
	   abbreviations.add(ss);
   }
   
   // 略文の設定値を返す
   public ArrayList getAbbreviation()
   {
	   return abbreviations;
   }
   
   // 名称の重複対応ルールをセットする
   public void setLC3ConflictHandleRule(short l)
   {
	   lc3ConflictHandleRule = l;
   }
   
   // 名称の重複対応ルールの設定値を返す
   public short getLC3ConflictHandleRule()
   {
	   return lc3ConflictHandleRule;
   }
   
   // ルール名称がPREFIXの場合に使用する要素名の前に付加するprefix
   public void setConflictPrefix(String k)
   {
	   conflictPrefix = k;
   }
   
   // ルール名称がPREFIXの場合に使用する要素名の前に付加するprefixの設定値を返す
   public String getConflictPrefix()
   {
	   return conflictPrefix;
   }
   
   // ルール名称がSUFFIXの場合に使用する要素名の後に付加するsuffix
   public void setConflictSuffix(String i)
   {
	   conflictSuffix = i;
   }
   
   // ルール名称がSUFFIXの場合に使用する要素名の後に付加するsuffixの設定値を返す
   public String getConflictSuffix()
   {
	   return conflictSuffix;
   }
   
   //文字が不正文字かどうかチェックする
   private boolean isIllegalChar(char c)
   {
	  // Alphanumeric mode takes precedence over lc3CheckIllegalChar: every character outside ASCII
	  // letters and digits, including '_' and '-', counts as illegal.
	  if (onlyAlphaNumericChar)
	  {
		  //半角英数字のみ許容
		  if ((c >= 'a' && c <= 'z')
				 ||(c >= 'A' && c <= 'Z')
				 ||(c >= '0' && c <= '9'))
		  {
			  return false;
		  }
		  return true;
	  } 
	  if (lc3CheckIllegalChar)
	  {
	      // Characters listed here act as word separators in formatWords; '_', '-' and '.' are
	      // absent and so stay in the name.
	      if (c == '(' || c == ')' || c == '*' || c == '+'
					|| c == '[' || c == ']' || c == '?' || c == '\\'
					|| c == '/' || c == '^' || c == '{' || c == '}'
					|| c == '|' || c == '@' || c == '#' || c == '%'
					|| c == '^' || c == '=' || c == '~' || c == '`'
					|| c == '"' || c == '\'' || c == '\u201C' || c == '\u201D'
					|| c == '\u2018' || c == '\u2019'
					|| c == ';' || c == ':' || c == ','
					|| c == '<' || c == '>' || c == '&' || c == '$'
					|| c == '\u20A4' || c == '\u20AC')
			{
				return true;
			}
			return false;
	  }
      // With both checks off no character is illegal, so formatWords never splits a token.
      return false;
   }
   
   //headがtrue、empty以外で先頭の文字は除外可能
   private String formatWords(String s, boolean f)
   {
	   // head stays true until some output exists, so empty or dropped leading pieces do not use
	   // up the head position.
	   boolean head = f;
	   String word = "";
	   String outStr = "";
	   char c;
   
	   for (int i=0; i<s.length(); i++)
	   {
		  c = s.charAt(i);
	      if (! isIllegalChar(c))
	      {
	    	  word += String.valueOf(c);
	      } 
	      else
	      {
	    	  // A piece is dropped only when it ends at an illegal character and equals a
	    	  // connective word exactly, e.g. "(the)" loses "the".
	    	  if (lc3ConnectiveWordDrop && connectiveWords.contains(word))
	    	  {
	    		  word = "";
	    		  continue;
	    	  }
	    	  if (head && outStr.length() > 0)
	    	  {
	    		  head = false;
	    	  }
	    	  // With defaults, "net-income(loss)" gives "Net-income" at '(', "Loss" at ')' and an
	    	  // empty trailing piece, so "Net-incomeLoss".
	    	  outStr += formatWord(word, head);
	          word = "";
	      } 
	   }
	   
	   //最後の文字を含むWord
	   if (head && outStr.length() > 0)
	   {
		  head = false;
	   }
	   outStr += formatWord(word, head);
	   return outStr;
   }
   
   // 大文字小文字、ワード内のアンダースコア取り扱い
   private String formatWord(String word, boolean head)
   {
	  // Only the first kept character can change case; the rest of the word is copied unchanged
	  // and never lower-cased.
	  String w = "";
	  char c;
	  boolean first = true;
	  for (int i=0; i<word.length(); i++)
	  {
		  c = word.charAt(i);
		  if (! isIllegalChar(c))
          {
              if (first)
	          {
 	               // first stays true after a skipped underscore, so "__x" as the head word
 	               // becomes "X"; outside the head "_x" stays "_x" because upper-casing '_' has no
 	               // effect.
 	               if (head && lc3DeleteFirstCharUnderscore && '_' == c)
	               {
	                   continue;
	               }   
                   // word毎の頭文字大文字化をチェックする
                   if (wordFirstCharCapitalized)
                   {
                       c = Character.toUpperCase(c);
                   }
                   else if (lc3FirstCharCapitalized && head)
                   {
                       // 名称全体の先頭の文字を大文字にする
                       c = Character.toUpperCase(c);
                   }
	               first = false;
	          }
	    	  w += String.valueOf(c);
	      } 
	  }
	  return w;
   }
   
   /**
    * Keys are replaced as literal text, not patterns, one after another, so a later key can match
    * text produced by an earlier replacement; a null replacement deletes the key.
    */
   private String applyAbbreviations(String s)
   {
	   String ss = s;
	   for (int i=0; i<abbreviations.size(); i++)
	   {
	   	   String[] abb = (String[]) abbreviations.get(i);
	   	   String key = abb[0];
	   	   String replacement = abb[1];
	   	   if (replacement == null)
           {
	   		   replacement = "";
	   	   }
	   	   if (ss.indexOf(key) > -1)
	   	   {
	   		   // 略語は文字列としてそのまま置換する
	   		   ss = ss.replace(key, replacement);
	   	   }
       }
       return ss;
   }
   
   // 新たな名称の生成
   private String resolveConflict(String ncname, short lc3ConflictHandleRule
		   , HashSet usedNames)
   {
	   // Length of the conflicting name before any prefix, suffix or number is added.
	   int len = ncname.length();
	   String name = null;
	   
	   if (lc3ConflictHandleRule == LC3_CONFLICT_ADD_PREFIX
			   && conflictPrefix != null && conflictPrefix.length() > 0)
	   {
		   // The prefix is formatted as a head word, so its first letter follows the head
		   // capitalization rules.
		   name = formatWords(conflictPrefix, true) + ncname;
		   if (lc3Limited256 && name.length() > 256)
		   {
            name = name.substring(0, 256);
		   }
		   
		   if (! usedNames.contains(name))
		   {
		      return name;
		   }
	   }
	   else if (lc3ConflictHandleRule == LC3_CONFLICT_ADD_SUFFIX
			   && conflictSuffix != null && conflictSuffix.length() > 0)
	   {
		   // The suffix is formatted as a non-head word, so under the default per-word rule each
		   // of its pieces starts upper-case.
		   name = ncname + formatWords(conflictSuffix, false);
		   if (lc3Limited256 && conflictSuffix.length() + len > 256)
		   {
            name = ncname.substring(0, 256 - conflictSuffix.length()) 
                  + conflictSuffix;
	       }
		   
		   if (! usedNames.contains(name))
		   {
		      return name;
		   }
	   }
	   
	   // 番号をつけて重複回避する 
	   NumberFormat nf = NumberFormat.getInstance();
	   nf.setGroupingUsed(false);
	   String newName = ncname;
	   // Three-digit, zero-padded, ungrouped counter: if "Sales" is used, "Sales001", then
	   // "Sales002", up to "Sales999" are tried.
	   nf.setMinimumIntegerDigits(3);
	   // 極力３桁に制限されるようにここでcut
	   if (lc3Limited256 && len + 3 > 256)
	   {
		   // Names over 253 characters are cut to 253 so that the name plus three digits fits in
		   // 256.
		   newName = ncname.substring(0, 253);
	   }
	  
 	  for (int i=1; i<1000; i++)
 	  {
 		  name = newName + nf.format(i);
         if (! usedNames.contains(name))
         {
              return name;
         }
 	  }
	  
	   // Reached only when all 999 numbered names are already in usedNames.
	   return null;
   }

   
   //LC3の要素名生成
   public String createLC3Name(String likeName, HashSet usedNames)
   {
	   String tmp = likeName;
	   String s;
       String ncname = "";
	   
	   // Null or empty input yields no name.
	   if (likeName == null || likeName.length() == 0)
	   {
		  return null;
	   }
	   
	   //略語変換はlikeNameに対して実施
	   if (lc3UseAbbreviation)
	   {
		  // Replacement runs before tokenizing, so an abbreviation key may span several words.
		  tmp = applyAbbreviations(likeName);	   
	   }
	   ncname = "";
	   boolean head = true;
	   // Only space, tab and newline split tokens; other characters are split later by
	   // formatWords.
	   StringTokenizer st = new StringTokenizer(tmp, " \t\n");
       while(st.hasMoreTokens())
       {
    	   s = st.nextToken();
		   if (lc3ConnectiveWordDrop && connectiveWords.contains(s))
           {
			   continue;
		   }		   
		   
		   // With defaults, "the net sales" drops "the" and gives "Net" plus "Sales", so
		   // "NetSales".
		   ncname += formatWords(s, head);
		   //先頭の単語はhead指定
		   if (head && ncname.length() > 0)
		   {
 			  head = false;
		   }
	   }
	   
	   if (ncname.length() == 0)
	   {
		   // Happens when every token is dropped or illegal, e.g. "the and" with defaults.
		   return null;
	   }
	   
	   if (lc3Limited256 && ncname.length() > 256)
	   {
		   //256文字でcut
		   ncname = ncname.substring(0, 256);
	   }
	   // Each pass applies the rule to the name produced by the previous pass, not to the original
	   // name.
	   while(usedNames.contains(ncname))
	   {
		   ncname = resolveConflict(ncname, lc3ConflictHandleRule, usedNames);
	   }
	   
	   //生成した名称が妥当かどうかチェックする
	   if (XMLStringCheckUtils.isNCName(ncname))
	   {
		   return ncname;
	   }
	   return null;
   }
   
}
