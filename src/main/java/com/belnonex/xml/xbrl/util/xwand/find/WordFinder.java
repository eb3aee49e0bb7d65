package com.belnonex.xml.xbrl.util.xwand.find;

/**
 * 文字列を検索して、見つかった項目を選択する。
 * findNext は見つかった場合 0、見つからない場合 1 を返す。
 */
public abstract class WordFinder {
	private WordFindOption option;

	public WordFinder(WordFindOption option) {
		this.option = (option != null) ? option : new WordFindOption();
	}

	public WordFindOption getWordFindOption() {
		return option;
	}

	public void setWordFindOption(WordFindOption option) {
		this.option = option;
	}

	/**
	 * 次の項目を検索する。
	 * @return 0: 見つかった、1: 見つからない
	 */
	public abstract short findNext(Object obj);

	/**
	 * 検索の開始位置を現在の選択位置に合わせる。
	 */
	public abstract void move();

	/**
	 * 検索の開始位置を先頭 (逆方向の場合は末尾) に戻す。
	 */
	public abstract void reset();
}
