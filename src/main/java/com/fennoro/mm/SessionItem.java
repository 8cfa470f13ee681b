/*
 * Serializable record for one chat session. name is set at construction and, like url, is reached
 * only through its getter and setter; unset fields stay null, false or 0.
 */
package com.fennoro.mm;

import java.io.Serializable;

public class SessionItem implements Serializable {
	public boolean read;
	public String nickname;
	private String name;
	public String content;
	public String avatarUrl;
	public long createdAt;
	public long updatedAt;
	public String id;
	private String url;

	public SessionItem(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}
}
