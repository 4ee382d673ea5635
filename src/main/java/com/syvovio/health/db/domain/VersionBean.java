/*
 * Serializable holder for the app-upgrade data: the offered version string, a download url, an md5
 * string, a description and a force flag, each kept exactly as set. No field is checked, so the
 * strings read null until set and forceUpgrade reads false.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 版本升级信息 (common/app/upgrade 的 data)
 */
public class VersionBean implements Serializable {
	private String version;
	private String url;
	private String md5;
	private String versionDesc;
	private boolean forceUpgrade;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
}
