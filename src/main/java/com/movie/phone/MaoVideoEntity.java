/*
 * Serializable video record that the annotations map to the table videoInfo: an auto-increment _id
 * key plus link_data, item_title, item_icon1 and title columns. The video fragments send link_data
 * as the URL value of TVMORE commands.
 */
package com.movie.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.ID;
import com.db.phone.annontation.TableName;

import java.io.Serializable;

/**
 * 视频实体类
 */
@TableName("videoInfo")
public class MaoVideoEntity implements Serializable {
	@ID(autoincrement = true)
	@Column("_id")
	private Integer id;
	@Column("link_data")
	private String link_data;
	@Column("item_title")
	private String item_title;
	@Column("item_icon1")
	private String item_icon1;
	@Column("title")
	private String title;
	/**
	 * Serialization version 2; changing it makes streams written under the old value unreadable.
	 */
	private static final long serialVersionUID = 2L;
	
	
	@Override
	public String toString() {
		// Prints all five fields, including nulls.
		return "MaoVideoEntity [id=" + id + ", link_data=" + link_data
				+ ", item_title=" + item_title + ", item_icon1=" + item_icon1
				+ ", title=" + title + "]";
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getLink_data() {
		return link_data;
	}
	public void setLink_data(String link_data) {
		this.link_data = link_data;
	}
	public String getItem_title() {
		return item_title;
	}
	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}
	public String getItem_icon1() {
		return item_icon1;
	}
	public void setItem_icon1(String item_icon1) {
		this.item_icon1 = item_icon1;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
