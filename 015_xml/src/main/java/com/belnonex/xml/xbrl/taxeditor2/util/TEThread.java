package com.belnonex.xml.xbrl.taxeditor2.util;

/**
 * Threadクラス
 *
 * TaxEditorのスレッドを実装します。
 */

public abstract class TEThread extends Thread {
  /**
   * 未実行の場合
   */
  public static final int STATUS_NOT_STARTED = 10;
  /**
   * 実行中の場合
   */
  public static final int STATUS_RUNING = 20;
  /**
   * 実行成功時の場合
   */
  public static final int STATUS_SUCCESS_FINISHED = 30;
  /**
   * 実行失敗時の場合
   */
  public static final int STATUS_ERROR_FINISHED = 31;

  private int status;
  private TEThreadHandler handler;

  /**
   * 指定したハンドラを持つインスタンスを生成します。
   * @param handler イベントハンドラ
   */
  public TEThread(TEThreadHandler handler) {
    super();
    this.handler = handler;
    status = STATUS_NOT_STARTED;
  }

  /**
   * Thread#run です。
   */
  public void run() {
    // Any Throwable from started(), execute() or finished() lands in the catch, so status ends as
    // STATUS_ERROR_FINISHED and error() is called.
    this.status = STATUS_RUNING;
    try {
      handler.started();
      this.execute();
      // Set before finished() so the handler reads STATUS_SUCCESS_FINISHED there; if finished()
      // then throws, status flips to STATUS_ERROR_FINISHED and error() runs after finished().
      this.status = STATUS_SUCCESS_FINISHED;
      handler.finished();
    } catch (Throwable te) {
      this.status = STATUS_ERROR_FINISHED;
      handler.error(te);
    }
  }

  /**
   * 処理ステータスを返します。
   * @return 処理ステータス
   * @see #STATUS_NOT_STARTED
   * @see #STATUS_RUNING
   * @see #STATUS_SUCCESS_FINISHED
   * @see #STATUS_ERROR_FINISHED
   */
  public int getStatus() {
    return this.status;
  }

  /**
   * 処理を実行します。
   * @throws Exception 処理実行失敗時
   */
  protected abstract void execute() throws Exception;
}
