/*
 * Holds a single code string read from a response, with a getter and a debug toString.
 */
package com.norlatro.layout.account;

public class CodeInfo {

    private String code;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CodeInfo{" +
                "code='" + code + '\'' +
                '}';
    }
}
