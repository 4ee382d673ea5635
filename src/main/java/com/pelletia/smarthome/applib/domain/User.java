/*
 * Contact identified by username. Equals and hashCode both call getUsername(), so a username must
 * be set before either is used. toString prefers the nick and falls back to the username.
 */
package com.pelletia.smarthome.applib.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact{
	
	@Override
	public boolean equals(Object o) {
		if(o==null || !(o instanceof User)){
	        return false;
	    }
	    return getUsername().equals(((User)o).getUsername());
	}
	
	@Override
	public int hashCode() {
	    return 17*getUsername().hashCode();
	}
	
	@Override
    public String toString() {
		if (nick == null) {
			return username;
		}
		return nick;
    }
}
