/*
 * Computes the Levenshtein edit distance between two strings with an upper bound, stopping early
 * once a whole row of the table exceeds that bound, plus a variant that divides the distance by
 * the longer length. getLevenshteinDistanceRate turns its rate into an allowed count of
 * differences, so an early stop returns maxLen and yields a rate of 1.0.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util;

/**
 * 文字列の比較を行うメソッドを集めたクラスです。
 */
public abstract class StrCmpUtils {
	
	/**
	 * レーベンシュタイン距離を元に2つの文字列の相違率を取得します。
	 * @param str1 文字列1
	 * @param str2 文字列2
	 * @param rate ここで設定された割合以下の相違しか出力しません（0.0以上1.0以下）
	 * @return 相違率（レーベンシュタイン距離と最大文字列長との割合.0.0以上1.0以下）、相違率が引数のrate値より大きい場合は1.0
	 */
	public static double getLevenshteinDistanceRate(String str1, String str2, double rate) {
		
		int maxLen = Math.max(str1.length(), str2.length());
		// 両方とも空文字列の場合は相違なし
		if(maxLen == 0) {
			return 0.0D;
		}
		// Example: lengths 10 and 8 with rate 0.25 give diff = round(10 × 0.25) = round(2.5) = 3.
		int diff = (int)Math.round(maxLen * rate);					// 引数rate値を相違、差異に直したもの
		return getLevenshteinDistance(str1, str2, diff) / (double)maxLen;
	}

	
	/**
	 * レーベンシュタイン距離（length(str1)を起点とした、高速版）を取得します。
	 * @param log1 文字列1
	 * @param log2 文字列2
	 * @param diff 比較する規定値（差異として表せる2文字列の最大差数）この値以下の差異しか出力しません。
	 * @return レーベンシュタイン距離（差異数）※差異が規定値「diff」を越えた時点で探索を打ち切り、最大文字列長を返します。
	 */
	public static int getLevenshteinDistance(String log1, String log2, int diff) {
		
		int maxLen	  = Math.max(log1.length(), log2.length());

		// 引数のlogが空のとき
		if(0 == log1.length() || 0 == log2.length()) {
			// With one string empty, the distance equals the other string's length, which is
			// exactly maxLen.
			return maxLen;
		}

		// 引数logの長さの差がdiffを超える場合
		if(Math.abs(log1.length() - log2.length()) > diff) {
			// Each extra character needs one insertion, so a length gap larger than diff already
			// puts the distance above the bound.
			return maxLen;
		}
		

		// log1を縦軸、log2を横軸に置いた距離(最大距離による)行列を作成・初期化
	    int i;
	    int j;
	    int cost;
	    int[][] distance = new int[log1.length() + 1][log2.length() + 1];

	    for (i = 0; i <= log1.length(); i++) {
	      distance[i][0] = i;
	    }

	    for (j = 0; j <= log2.length(); j++) {
	      distance[0][j] = j;
	    }

	    // Rows are filled one at a time; minimumDistance tracks the smallest cell of the row from
	    // column 1 on, so the bound can be checked after each row.
	    for (i = 1; i <= log1.length(); i++) {

	      // log1の文字を格納
	      char log1Char = log1.charAt(i - 1);
	
	      // 最小距離初期化
	      int minimumDistance = maxLen;
	      
	      for (j = 1; j <= log2.length(); j++) {

	        // log2の文字を格納
	        char log2Char = log2.charAt(j - 1);

	        if (log1Char == log2Char) {

	          // 文字が等しい場合は距離は変わらない
	          cost = 0;
	          
	        } else {

	          // 文字が異なる場合は距離は増やす
	          cost = 1;

	        }
	        
	        // 挿入・削除・置換のうち、最小のものを選択する
	        int minTmp = min((distance[i - 1][j] + 1), (distance[i][j - 1] + 1), (distance[i - 1][j - 1] + cost));
	        // The cell takes the cheapest of deletion from above, insertion from the left, or
	        // substitution or match from the diagonal.
	        distance[i][j] = minTmp;
	        
	        // 最小距離更新
	        if(minTmp < minimumDistance) {
	        	minimumDistance = minTmp;
	        }
	      }

	      // 途中計算時点で、すでに距離がdiff値を超えているものの場合は以降、探索しない
	      if(minimumDistance > diff) {
        	// Cell values never exceed maxLen, so a row minimum above diff means maxLen is also
        	// above diff and the caller's bound test fails.
        	return maxLen;	// これ以上探索しても明らかに範囲外
	      }

	    }
		
		// Reached only when no row went over the bound; the full table was filled, so this is the
		// exact distance, for example 3 for "kitten" vs "sitting" with a large enough diff.
		return distance[log1.length()][log2.length()];
	}

	
	private static int min(int x1, int x2, int x3) {
		return Math.min(Math.min(x1, x2), x3);
	}

}
