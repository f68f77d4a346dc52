package com.obderix.javidic.awabeapp;

import java.io.Serializable;

/**
 * One promoted app, a row of the app-list database. Serializable so it can travel in an intent.
 */
public class AppEntry implements Serializable {
	private int id;
	private String strpackage;
	private String name;
	private String des;
	private String linkIcon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStrpackage() {
		return strpackage;
	}

	public void setStrpackage(String strpackage) {
		this.strpackage = strpackage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getLinkIcon() {
		return linkIcon;
	}

	public void setLinkIcon(String linkIcon) {
		this.linkIcon = linkIcon;
	}
}
