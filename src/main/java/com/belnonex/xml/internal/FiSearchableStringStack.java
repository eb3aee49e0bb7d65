/*
 * Keeps a stack of strings in a growable array, plus 13 hash buckets that each list the stack
 * indexes of the names hashed into them, so searches scan one bucket instead of the whole stack.
 * push appends the name to the stack and its index to its bucket, and pop undoes both. The hash
 * tables are created on the first push. first and next share a cursor that walks the stack from
 * the bottom (index 0) upward.
 */
package com.belnonex.xml.internal;

/**
 * スタックを構成するString型のオブジェクトを配列に格納する。<br>
 * nameを検索キーとしてHashTableを作成し、線形表で管理するスタック配列の検索時間を短縮する。<br>
 */
public class FiSearchableStringStack {
	/**
	 * Both the bucket arrays and the stack array grow in steps of this many slots, copying the
	 * used part into the new array.
	 */
	public static final int ENTRY_GLOW_UNIT = 16;	// エントリの拡張単位

	// nameのハッシュ値事にHashTableを作成
	// nameのハッシュテーブルのインデックス(0-12)
	private static final int HASH_ENTRIES = 13;
	// スタック本体のハッシュテーブル
	private int m_HashTable[][] = null;	// name検索用HashTable

	/**
	 * Per-bucket count of used slots. m_nEntrySize holds each bucket array's capacity.
	 */
	private int m_nEntryNextIndex[] = null;	// 次の追加インデックス
	private int m_nEntrySize[] = null;
	
	// チェイン本体
	private static final short STACK_GLOW_UNIT = 16;// スタックの拡張単位
	private String[] m_stack    = null;
	private int m_nNextStackIndex = 0;		// 次の追加インデックス
	private int m_nStackSize = 0;			// 現在の配列のサイズ

	// first、nextで使う(first()で0にセットされる)
	private int m_nIterateIndex;
	
	/**
	 * コンストラクタ
	 */
	public FiSearchableStringStack() {
	}

	/**
	 * チェイン(stack)本体の一番先頭に項目を追加する。<br>
	 * さらに、nameのハッシュテーブルにも1項目追加する。<br>
	 * <br>
	 * @param name
	 */
	public final void push(String name) {
		// Tables are allocated lazily. search and clear check the stack size first, so they never
		// touch these tables before the first push.
		if (m_HashTable == null) {
		    m_HashTable = new int[HASH_ENTRIES][];

		    m_nEntryNextIndex = new int[HASH_ENTRIES];		// 次の追加インデックス
		    m_nEntrySize      = new int[HASH_ENTRIES];
		    for (int i = 0; i < HASH_ENTRIES; i++)
		    {
		    	m_nEntryNextIndex[i] = m_nEntrySize[i] = 0;
		    }
		}
		
		// ---------------------------- 
		// 登録項目のゾーン値を計算
		// ---------------------------- 
		int entryIndex = hashKey(name, name.length());
		
		// ---------------------------- 
		// ゾーンのエントリ配列のサイズを拡張
		// ---------------------------- 
		if (m_nEntryNextIndex[entryIndex] >= m_nEntrySize[entryIndex])
		{
		    m_nEntrySize[entryIndex] += ENTRY_GLOW_UNIT;
		    int[] table = new int[m_nEntrySize[entryIndex]];
		    for (int i = 0; i < m_nEntryNextIndex[entryIndex]; i++) 
		    {
		    	table[i] = m_HashTable[entryIndex][i];
		    }
		    m_HashTable[entryIndex] = table;
		}

		// ---------------------------- 
		// このゾーンのエントリの最後にstackのインデックス値を設定
		// ---------------------------- 
		m_HashTable[entryIndex][m_nEntryNextIndex[entryIndex]++] = m_nNextStackIndex;

		// ---------------------------- 
		// スタックの配列のサイズを拡張
		// ---------------------------- 
		if (m_nNextStackIndex >= m_nStackSize)
		{
		    m_nStackSize += STACK_GLOW_UNIT;
		    String[] temp = new String[m_nStackSize];
		    for (int i=0 ; i<m_nNextStackIndex ; i++) 
		    {
		    	temp[i] = m_stack[i];
		    }
		    m_stack = temp;
		}
		
		// スタックに値を設定
		m_stack[m_nNextStackIndex++] = name;
	}

	/**
	 * チェイン(stack)本体の一番先頭の項目を取り出す。<br>
	 * さらに、nameのハッシュテーブルからも削除する。<br>
	 * <br>
	 * @return
	 */
	public final String pop() {
		// ---------------------------- 
		// スタックの先頭の値を返す
		// ---------------------------- 
		String result = m_stack[--m_nNextStackIndex];

		// ---------------------------- 
		// ゾーンのエントリ配列のサイズを縮小
		// ---------------------------- 
		int entryIndex = hashKey(result, result.length());
		// Dropping only the bucket's last slot is enough: the popped element has the highest stack
		// index, so it was the last index recorded in its bucket.
		m_nEntryNextIndex[entryIndex]--;
		
		return result;
	}

	/**
	 * チェイン(stack)本体の一番先頭の項目を参照する(取り出さない)。<br>
	 * <br>
	 * @return
	 */
	public final String peek() {
		if (m_nNextStackIndex <= 0)
	    {
			return null;
	    }
		return m_stack[m_nNextStackIndex - 1];
	}

	/**
	 * 指定されたオブジェクトをスタック中から探す。<br>
	 * <br>
	 * @param name
	 * @return スタック配列中のインデックス(底から0始まり)。見つからない場合は-1。
	 */
	public final int search(String name) {
		if (m_nNextStackIndex <= 0)
	    {
			return -1;
	    }
		int zone = hashKey(name, name.length());

		// Scanning the bucket backward returns the highest stack index that matches, meaning the
		// most recently pushed duplicate.
		for (int index = m_nEntryNextIndex[zone]-1; index >= 0; index--)
		{
		    int stackIndex = m_HashTable[zone][index];
			if (m_stack[stackIndex].equals(name))
			{
				return stackIndex;							
			}
		}

		return -1;
	}

	/**
	 * nameの先頭length文字と一致する項目をスタック中から探す。<br>
	 * <br>
	 * @param name
	 * @param length
	 * @return スタック配列中のインデックス(底から0始まり)。見つからない場合は-1。
	 */
	public final int search(String name, int length) {
		if (m_nNextStackIndex <= 0)
	    {
			return -1;
	    }
		int zone = hashKey(name, length);

		for (int index = m_nEntryNextIndex[zone]-1; index >= 0; index--)
		{
		    int stackIndex = m_HashTable[zone][index];
			String temp = m_stack[stackIndex];
			int tempLen = temp.length();
			// Equal length plus startsWith means the stored string equals name's first length
			// characters. For example, search("abc:x", 3) finds a stored "abc". This works because
			// hashKey(name, length) hashes that same prefix.
			if (length == tempLen
					&& name.startsWith(temp))
			{
				return stackIndex;							
			}
		}

		return -1;
	}

	private int hashKey(String str, int strLength) {
		// Example: for "ab", 97 + 98 + 2 = 197, and 197 % 13 = 2. Character codes are
		// non-negative, so the result is always in 0..12.
		return (str.charAt(0) + str.charAt(strLength-1) + strLength) % HASH_ENTRIES;
	}

	/**
	 * スタックのサイズを返す。<br>
	 * <br>
	 * @return
	 */
	public final int size() 
	{
	    return m_nNextStackIndex;
	}
	
	/**
	 * スタックのサイズを0にする。<br>
	 * <br>
	 */
	public final void clear() 
	{
		// Only the counters are reset. The allocated arrays are kept and overwritten by later
		// pushes.
		if (m_nNextStackIndex > 0)
	    {
			m_nNextStackIndex = 0;
		    for (int i = 0; i < HASH_ENTRIES; i++)
		    {
		    	m_nEntryNextIndex[i] = 0;
		    }
	    }
	}

	/**
	 * 配列の指定されたインデックスにあるオブジェクトを返す。<br>
	 * <br>
	 * @param  index			         an index into this stack.
	 * @return                       object at the specified index,
	 *	or null if index is negative or not less than the current size.
	 */
	public final String elementAt(int index) 
	{
	    if (index < 0 || index >= m_nNextStackIndex)
	    {
			return null;
	    }

	    return m_stack[index];
	}

	/**
	 * スタックの先頭の値を返す。<br>
	 * 既は内部的に先頭インデックスを0にセット<br>
	 * <br>
	 * @return
	 */
	public final String first() {
		// This resets the cursor that next continues from. A push or pop between calls changes
		// what next returns.
		m_nIterateIndex = 0;
		if (m_nIterateIndex >= m_nNextStackIndex)
	    {
			return null;
	    }

	    return m_stack[m_nIterateIndex++];
	}
	
	/**
	 * スタックの次の項目を返す。<br>
	 * <br>
	 * @return
	 */
	public final String next() {
		if (m_nIterateIndex >= m_nNextStackIndex)
	    {
			return null;
	    }

	    return m_stack[m_nIterateIndex++];
	}
}
