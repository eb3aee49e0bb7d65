package com.belnonex.xml.xbrl.xwexplorer.process;

/**
 * XWand Explorerにおけるプロセスのインターフェースです．
 */
public interface XWandExplorerProcess {

  /**
   * プロセスを識別するIDを返します．
   * @return プロセスのID
   */
  public String getId();
  
  /**
   * プロセスの内容の説明文を返します．
   * @return プロセスの内容の説明文
   */
  public String getDescription();


  /**
   * プロセスを実行します．
   */
  public void execute();

  
  
  /**
   * プロセスの処理が完了したので，このクラスで利用していたメモリ等のリソース解放処理を実行します．
   */
  public void dispose();
  
  
  
}
