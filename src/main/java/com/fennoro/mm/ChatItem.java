/*
 * Serializable record for one list entry. It holds display text, sender, avatar, time, image and
 * background fields, praise and comment counters with their flags, the fields of a forwarded post,
 * and sender and receiver ids. It has no methods, and its fields are read and written directly.
 */
package com.fennoro.mm;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatItem implements Serializable{
	public int state;
	public int kind;
	public String content;
	public int gravity = 0;
	public boolean pinned;
	public String timestamp;
	
	
	// ------------------------------------------------
	public boolean enabled;
	public boolean selected;
	public boolean hidden;
	
	public String indent = "    ";
	public boolean mine;
	
	/**
	 * This is a raw list, so element types are unchecked. Serializing an item also serializes this
	 * list, so its elements must be Serializable too.
	 */
	ArrayList children;
	public int width, height;
	public float scale;
	
	/**
	 * priority, id and groupId start at -1 and depth at 1, instead of Java's zero default.
	 */
	public int priority = -1;
	public int depth = 1;
	int position;
	
	public int status = 0;
	public int id = -1;
	public int groupId = -1;
	
	public String url;
	
	public String label;
	
	boolean isNew;
	
	public boolean flagged;
	
	public String name;
	public String title;
	public String sender;
	public int level;

	public String avatar;
	public String time;
	
	public String imageUrl;
	public int praiseCount;
	public boolean liked;
	public int commentCount;
	public boolean commented;
	public boolean mentioned;
	public int bgIndex;
	public int bgColor;
	public String bid;
	public boolean canReply;
	public int remainForwardCount;
	public String source = "";
	public float distance;
	public String forwardContent;
	public String forwardImageUrl;
	public int forwardBgIndex;
	public int forwardBgColor;
	public String forwardBid;
	public String forwardId;
	public int forwardStatus;
	public int toId;
	public int fromId;
	public int canRecvMsg;
	public boolean hot;
	public int buttonFlag;
}
