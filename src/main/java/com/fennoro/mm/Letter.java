package com.fennoro.mm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field, including the attachments' elements, must be serializable too.
 */
public class Letter implements Serializable {
	
	public String content;
	public String time = "1000000";
	public int kind = 0;
	public ArrayList attachments =  new ArrayList();
	public boolean visible = true;
	int offset = 0;
	int sortKey = -1;
	public int pageSize = 5;
	public String version = "1";
	String nickname;
	String avatar;
	public String subject;
	public int state;
	String name;
	boolean unread;
	String id;
	String bid;

}
