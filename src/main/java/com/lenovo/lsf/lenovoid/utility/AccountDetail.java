package com.lenovo.lsf.lenovoid.utility;

/** The account's security details as the sign-in service reports them. */
public class AccountDetail {
    /** The bound second account (safe mail of a phone account, safe phone of a mail account). */
    public static class SubUserInfo {
        public String userName;
    }

    public SubUserInfo subUserInfo;
    public boolean realnameAuthed;
    public boolean hasSafeQuestion;
    public boolean activated;
}
