/*
 * Plain holder with public fields for a boolean result, an error text and a same-device flag.
 */
package com.bralario.activity.mine.chage_passwd;

public class PassWDBean {
    public boolean Result;
    public String ErrorInfo;
    public boolean SameDevice;
}
