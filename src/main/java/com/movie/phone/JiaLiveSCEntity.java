/*
 * A row of the "apkInfoLiveSC" table for a favorite live channel, with the live channel columns
 * except chineseName.
 */
package com.movie.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.TableName;

/**
 * 收藏直播频道实体类
 */
@TableName("apkInfoLiveSC")
public class JiaLiveSCEntity {
	@Column("id")
	private String id;
	@Column("icon")
	private String icon;
	@Column("url")
	private String url;
	@Column("name")
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
