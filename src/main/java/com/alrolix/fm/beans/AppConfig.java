package com.alrolix.fm.beans;

/**
 * A file kind from the app_config table: its name, the extensions it covers (comma separated), the
 * drawable id of its icon as text, and the conversion service's api name ("" when none).
 */
public class AppConfig {

	private String name;
	private String value;
	private String res_id;
	private String api;

	public AppConfig(String name, String value, String res_id, String api) {
		this.name = name;
		this.value = value;
		this.res_id = res_id;
		this.api = api;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getRes_id() {
		return res_id;
	}

	public String getApi() {
		return api;
	}
}
