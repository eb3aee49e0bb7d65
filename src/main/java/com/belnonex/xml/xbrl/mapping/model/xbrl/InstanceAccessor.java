/*
 * Wraps one XBRL instance and derives three things from it on first request: the latest
 * relative-period date, a dimensional instance and a context manager. Each is cached in a field.
 * The context manager is built from the cached dimensional instance, so getDimensionalInstance
 * must be called before getContextManager for the manager to see real data.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21RelativePeriodFilterProcessor;
import com.belnonex.xml.xbrl.mapping.util.ContextManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Date;

/**
 * XBRLインスタンスのデータにアクセスするアクセサです。保持されるデータは必要になった時点で計算されます。
 */
public class InstanceAccessor implements XBRLDataAccessor {
  /** XBRLインスタンス */
  private final Instance instance;
  /** インスタンスデータから抽出された日付 */
  private Date date = null;
  /** インスタンスデータから作り出された次元XBRLインスタンスデータ */
  private DimensionalInstance dimInstance = null;
  /** インスタンスデータから次元要素を取り出すための次元プロセッサ */
  private XBRLDimensionProcessor dimProc = null;
  /** コンテキストマネージャ */
  private ContextManager ctxMgr = null;

  /**
   * 指定のXBRLインスタンスのアクセサを構築します。
   */
  public InstanceAccessor(Instance instance) {
    this.instance = instance;
  }

  /**
   * ベースのインスタンスデータから相対期間要素の日付をもとめて返します。
   * 計算結果はキャッシュされます。
   * @return インスタンスデータの日付
   */
  public Date getLatestDate() {
    // A null result from the filter processor is not cached, so the lookup runs again on the next
    // call.
    if (date == null) {
      date = XBRL21RelativePeriodFilterProcessor.getLatestDate(instance);
    }
    return date;
  }

  /**
   * XBRLインスタンスを由来とする次元XBRLインスタンスデータを遅延評価により返します。
   * 作成結果はキャッシュされます。作成に失敗した場合は{@code null}を返します。
   * @return 次元要素が取り出されたXBRLインスタンスデータ
   */
  public DimensionalInstance getDimensionalInstance() {
    // The processor is created once and reused. Its handler discards warnings, messages and
    // errors, so they do not interrupt creation.
    if (dimProc == null) {
      dimProc = new XBRLDimensionProcessor();
      // 次元プロセッサのエラーはすべて無視します
      dimProc.setErrorHandler(new XBRLDimensionErrorHandler() {
        public void warning(XBRLDimensionException exception) {
        }

        public void message(String message) {
        }

        public void fatalError(XBRLDimensionException exception) {
        }

        public void error(XBRLDimensionException exception) {
        }
      });
    }
    // After a failed creation dimInstance stays null, so the next call tries again.
    if (dimInstance == null) {
      try {
        dimInstance = dimProc.createDimensionalInstance(instance);
      } catch (XBRLDimensionException e) {
        e.printStackTrace();
      }
    }
    return dimInstance;
  }

  /**
   * 次元XBRLインスタンスデータに基づくコンテキストマネージャを遅延評価により返します。
   * 作成結果はキャッシュされます。
   * @return コンテキストマネージャ
   */
  public ContextManager getContextManager() {
    if (ctxMgr == null) {
      // Uses dimInstance as it is at this moment. If it is still null, the manager is built with
      // null and kept, because later calls return the cached manager.
      ctxMgr = new ContextManager(dimInstance);
    }
    return ctxMgr;
  }
}
