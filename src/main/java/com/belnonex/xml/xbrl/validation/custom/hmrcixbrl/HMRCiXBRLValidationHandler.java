package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

/**
 * 処理対象文書中に含まれる個々の違反に関するメッセージを受け取るためのインターフェースです。
 */
public interface HMRCiXBRLValidationHandler{

    /**
     * 処理対象文書に致命的な問題がある場合に呼び出されます。
     *
     * @param exception 致命的な問題を表す例外。
     */
    public void fatalError(HMRCiXBRLValidationException exception);

    /**
     * 処理対象文書にエラーがある場合に呼び出されます。
     *
     * @param exception エラーを表す例外。
     */
    public void error(HMRCiXBRLValidationException exception);

    /**
     * 処理対象文書に関する情報を通知する場合に呼び出されます。
     *
     * @param exception 情報を含む例外。
     */
    public void information(HMRCiXBRLValidationException exception);

    /**
     * 処理の進捗等、通常利用者に利益をもたらさない可能性の高い情報をメッセージとして通知する場合に呼び出されます。
     *
     * @param message メッセージ。
     */
    public void message(String message);

    /**
     * 処理対象文書に注意を促す必要がある場合に呼び出されます。
     *
     * @param exception 警告を表す例外。
     */
    public void warning(HMRCiXBRLValidationException exception);

}
