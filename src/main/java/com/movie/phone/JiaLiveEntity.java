/*
 * A row of the "apkInfoLive" table; each field maps to the column of the same name, and only id,
 * name and url have getters.
 */
package com.movie.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.TableName;

/**
 * 直播频道实体类
 */
@TableName("apkInfoLive")
public class JiaLiveEntity {
	@Column("id")
	String id;
	@Column("icon")
	String icon;
	@Column("url")
	String url;
	@Column("name")
	String name;
	@Column("chineseName")
	String chineseName;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
}
