/*
 * Holds one message row of the "myMsg" table, mapping id, msg_title, msg_data and msg_content to
 * columns through the project's annotations. It is Serializable so it can travel as an intent
 * extra.
 */
package com.manage.phone;

import com.db.phone.annontation.Column;
import com.db.phone.annontation.ID;
import com.db.phone.annontation.TableName;

import java.io.Serializable;

@TableName("myMsg")
public class MyMsgEntity implements Serializable {

	/**
	 * 
	 * msg_title,msg_data,msg_content
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Marked auto-increment, so the id is not set by this class and has no accessor here.
	 */
	@Column(value = "id")
	@ID(autoincrement = true)
	private Integer id;

	@Column(value = "msg_title")
	public String msg_title = null;
	@Column(value = "msg_data")
	public String msg_data = null;
	@Column(value = "msg_content")
	public String msg_content = null;

	@Override
	public String toString() {
		return "MyMsgEntity [msg_title=" + msg_title + ", msg_data=" + msg_data
				+ ", msg_content=" + msg_content + "]";
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_data() {
		return msg_data;
	}

	public void setMsg_data(String msg_data) {
		this.msg_data = msg_data;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

}
