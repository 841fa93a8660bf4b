/*
 * Holds the audit duration as a String, so any number in it must be parsed by the caller; toString
 * prints it in quotes.
 */
package com.norlatro.layout.bean;

/**
 * @Description 审核时长
 *
 */
public class AuditDaysInfo {
    private String auditDays;

    public String getAuditDays() {
        return auditDays;
    }

    public void setAuditDays(String auditDays) {
        this.auditDays = auditDays;
    }

    @Override
    public String toString() {
        return "AuditDaysInfo{" +
                "auditDays='" + auditDays + '\'' +
                '}';
    }
}
