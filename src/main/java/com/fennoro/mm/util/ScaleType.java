package com.fennoro.mm.util;

/**
 * 位图处理常量
 */
public enum ScaleType {
	/** 裁剪 */
	CROP,
	/** 非裁剪 */
	FIT;
}
