package com.fennoro.mm;

/**
 * One comment row. A new instance keeps the id "noComments" and stands for the empty-list placeholder.
 */
public class CommentItem {
	public String id = "noComments";
	public String content;
	public String avatar;
	public String commentTime;
	public int likedCount;
	public int floor;
	public boolean likedByCurUser;
	public boolean isSecretAuthor;
	public boolean canDelete;
	public String src;
}
