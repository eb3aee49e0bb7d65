/*
 * Applies a regular-expression replaceAll to the string from the target argument, with the pattern
 * and the replacement also computed per call from their own argument columns. Compiled patterns
 * are cached by regex text between initialize and dispose. Outside that window every call compiles
 * afresh. If any of the three strings is null, or the pattern does not compile, the target string
 * is returned unchanged.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * REPLACEカラムの実装クラスです。
 */
public final class ColumnReplace extends AbstractColumn
{
  //対象引数
  private Column m_target;
  //正規表現引数
  private Column m_regex;
  //置換引数
  private Column m_replacement;
  //キャッシュ
  private Map    m_cache;
  
  //----------------------------------------------------------------------------
  //
  //コンストラクタ
  
  /**
   * @param target 対象引数
   * @param regex 正規表現引数
   * @param replacement 置換引数
   */
  public ColumnReplace(Column target, Column regex, Column replacement)
  {
    // All three arguments are required, because getString calls each of them unconditionally.
    if(target == null || regex == null || replacement == null)
    {
      throw new NullPointerException();
    }

    //引数を設定する。
    m_target      = target;
    m_regex       = regex;
    m_replacement = replacement;
  }
  
  //----------------------------------------------------------------------------
  //
  //IO処理
  
  public void initialize(Instance instance, MappingErrorHandler errorHandler)
      throws MappingProcessorException
  {
    //スーパークラスの処理を実行する。
    super.initialize(instance, errorHandler);
    
    //キャッシュを準備する。
    m_cache = new HashMap();
  }
  
  /**
   * Once the cache is null, getPattern still works but compiles the pattern on every call.
   */
  public void dispose()
  {
    //スーパークラスの処理を実行する。
    super.dispose();
    
    //キャッシュを破棄する。
    m_cache = null;
  }
  
  //----------------------------------------------------------------------------
  //
  //抽象メソッドの実装
  
  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    String target      = getTargetString(obj);
    String regex       = getRegExString(obj);
    String replacement = getReplaceString(obj);
    
    // The target is returned as it is when the regex or the replacement is null, and it may itself
    // be null.
    if(target != null && regex != null && replacement != null)
    {
      try
      {
        Pattern pattern = getPattern(regex);
        // Example: target "a-b", regex "-" and replacement "/" give "a/b". Under java.util.regex
        // rules, '$' and '\' in the replacement are read as group references and escapes.
        return pattern.matcher(target).replaceAll(replacement);
      }
      catch(PatternSyntaxException e)
      {
        // A regex that cannot be compiled leaves the value unchanged instead of failing the row.
        return target;
      }
    }
    else
    {
      return target;
    }
  }

  protected List getArguments()
  {
    return toList(new Column[]{m_target, m_regex, m_replacement});
  }

  //----------------------------------------------------------------------------
  //
  //共通処理
  
  /**
   * @param obj コンテキストオブジェクト
   * @return 対象引数から取得された文字列
   * @throws MappingProcessorException
   */
  private String getTargetString(Object obj) throws MappingProcessorException
  {
    return m_target.getString(obj);
  }
  
  /**
   * @param obj コンテキストオブジェクト
   * @return 正規表現引数から取得された文字列
   * @throws MappingProcessorException
   */
  private String getRegExString(Object obj) throws MappingProcessorException
  {
    return m_regex.getString(obj);
  }
  
  /**
   * @param obj コンテキストオブジェクト
   * @return 置換引数から取得された文字列
   * @throws MappingProcessorException
   */
  private String getReplaceString(Object obj) throws MappingProcessorException
  {
    return m_replacement.getString(obj);
  }
  
  /**
   * {@link #m_cache キャッシュ}から{@link Pattern パターン}を取得する。
   * 存在しない場合、コンパイルしてキャッシュに格納する。
   * @param regex 正規表現
   * @return {@link Pattern パターン}
   * @throws PatternSyntaxException
   */
  private Pattern getPattern(String regex) throws PatternSyntaxException
  {
    // The cache is keyed by the exact regex text and holds one entry for each distinct regex until
    // dispose.
    if(m_cache != null)
    {
      Pattern pattern = (Pattern)m_cache.get(regex);
      if(pattern == null)
      {
        // If compilation throws, nothing is stored, so the same bad pattern is compiled again on
        // its next use.
        pattern = Pattern.compile(regex);
        m_cache.put(regex, pattern);
      }
      return pattern;
    }
    else
    {
      return Pattern.compile(regex);
    }
  }
}
