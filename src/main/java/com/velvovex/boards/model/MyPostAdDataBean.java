/*
 * Inherits every field and accessor of MyPostDataBean, adding nothing of its own.
 */
package com.velvovex.boards.model;

public class MyPostAdDataBean extends MyPostDataBean {
	
}
