/*
 * Contact type that keeps username and nick in its own private fields. The overridden getters and
 * setters read and write these fields instead of inherited state.
 */
package com.pelletia.smarthome.applib.domain;

import com.easemob.chat.EMContact;

/**
 * 机器人类
 */
public class RobotUser extends EMContact {
	private String username;
	private String nick;

	@Override
	public String getNick() {
		return nick;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

}
