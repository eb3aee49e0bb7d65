package com.belnonex.xml.xbrl.fris;

/**
 * FRISチェック時にエラーが発生した場合のコールバックハンドラを表します。
 *
 */
public interface FRISValidationHandler {

    /**
     * 内部的なエラーがあった場合に呼び出します。
     *
     * @param e セクションに関連したエラー情報
     * @see FRISException
     */
    public void processError(FRISException e);

    /**
     * 要件違反があった場合に呼び出します。
     *
     * @param e セクションに関連したエラー情報
     * @see FRISException
     */
    public void mustViolation(FRISException e);

    /**
     * 推奨違反があった場合に呼び出します。
     *
     * @param e セクションに関連したエラー情報
     * @see FRISException
     */
    public void shouldViolation(FRISException e);

    /**
     * Summary記述帰還違反があった場合に呼び出します。
     *
     * @param e セクションに関連したエラー情報
     * @see FRISException
     */
    public void mayViolation(FRISException e);
}
