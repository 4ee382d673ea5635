/*
 * Contains ParsedMember, a mutable pair of an account string and a mobile flag that notice parsing
 * fills in.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

/**
 * A member account as parsed from a meeting or video notice.
 */
public class MeetingAccount {

    public static final class ParsedMember {
        /**
         * Public and non-final, so the account set by the constructor can be replaced later.
         */
        public String account;
        /**
         * Defaults to a mobile member until parsing says otherwise.
         */
        public boolean isMobile = true;

        public ParsedMember(String account) {
            this.account = account;
        }
    }
}
