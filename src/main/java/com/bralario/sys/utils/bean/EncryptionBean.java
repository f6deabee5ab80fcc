/*
 * Plain holder of two public string fields, read and written directly.
 */
package com.bralario.sys.utils.bean;

public class EncryptionBean {
    public String D;
    public String T;
}
