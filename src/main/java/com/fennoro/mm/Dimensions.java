package com.fennoro.mm;

import java.io.Serializable;

/**
 * Serializable state of the new-user tasks (share statuses, hint counts, finished invites); every
 * field is 0 until set.
 */
public class Dimensions implements Serializable {
	int hintF1;
	int invitedCount;
	int hintF2;
	int hintF3;
	int qqHint;
	int wechatHint;
	int qqShareStatus;
	int wechatShareStatus;
}
