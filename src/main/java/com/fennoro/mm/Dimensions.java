package com.fennoro.mm;

import java.io.Serializable;

/**
 * Serializable set of sizes and margins; every field is 0 until set.
 */
public class Dimensions implements Serializable {
	int height;
	int width;
	int marginLeft;
	int marginTop;
	int bottom;
	int top;
	int right;
	int left;
}
