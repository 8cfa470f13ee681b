package com.fennoro.mm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field, including the messages' elements, must be serializable too.
 */
public class Letter implements Serializable {
	
	public String content;
	public String time = "1000000";
	public int status = 0;
	public ArrayList messages =  new ArrayList();
	public boolean read = true;
	int bgIndex = 0;
	int bgColor = -1;
	public int messageCount = 5;
	public String secretId = "1";
	String nickname;
	String avatar;
	public String fromUid;
	public int type;
	String name;
	boolean unread;
	String id;
	String bid;

}
