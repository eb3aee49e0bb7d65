/*
 * Adapts a single FileAccessHelperFunction to the FunctionProvider contract. It answers only for
 * FileAccessHelperFunction.TYPE, compared by identity, and returns null for any other type. If the
 * wrapped function is null, DefaultFunctionManager skips this provider.
 */
package com.belnonex.xml.xbrl.framework.common.file;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * ファイルアクセス補助関数をエディタの関数として提供します。
 */
public class FileAccessHelperFunctionProvider implements FunctionProvider {

	private FileAccessHelperFunction function;

	public FileAccessHelperFunctionProvider(FileAccessHelperFunction function) {
		this.function = function;
	}

	public boolean isFunctionTypeSupported(FunctionType type) {
		return type == FileAccessHelperFunction.TYPE;
	}

	public Object getFunction(FunctionType type) {
		return type == FileAccessHelperFunction.TYPE ? function : null;
	}
}
