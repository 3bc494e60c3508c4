/*
 * Holds one shared int constant and runs a decode call when the class loads.
 */
package app.player;

import strings.StringDecoder;

/**
 * 保存一些常量值。
 */
public abstract class ConstantsHolder {
	
	public static final int DEFAULT = 0;
	
	static {
		StringDecoder.decode("", "");
	}
	
}
