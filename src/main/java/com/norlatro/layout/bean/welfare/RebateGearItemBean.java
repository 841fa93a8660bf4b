/*
 * Serializable row holding counts and identifiers, with amounts kept as Strings and never parsed
 * here. getAdapterItemType reduces activeType, the four issue counts, the two check counts and
 * optType to one of the five TYPE_ constants. The result is computed on the first call and cached
 * in adapterItemType, so all fields must be set before that call; later setter calls leave the
 * returned value unchanged.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 档位信息
 */

public class RebateGearItemBean implements Serializable {

    private int  activeType;
    private String   activeTypeName;
    private int  checkFailCount;
    private int  checkSuccessCount;
    private int  failIssueCount;
    private String  gearAmount;
    private String  gearCumulateAmount;
    private int  gearId;
    private int  ingIssueCount;
    private int  numDown;
    private int  numUp;
    private int  optType;
    private int  successIssueCount;
    private int  unApplyCount;
    private int   unIssueCount;
    /**
     * -1 means not yet computed; getAdapterItemType replaces it on first use and no code here sets
     * it back to -1. As a non-transient field, the computed value is also kept in a serialized
     * copy.
     */
    private int adapterItemType = -1;

    /**
     * These are the possible results of getAdapterItemType, values 0 to 4; none equals the -1
     * marker, so a computed result is never mistaken for an empty cache.
     */
    public final static int  TYPE_JUST_LINE=0;
    public final static int  TYPE_FAFANG_STATUS=1;
    public final static int  TYPE_QFGM=2;
    public final static int  TYPE_JUST_LINE_CUMULATE=3;
    public final static int  TYPE_FAFANG_STATUS_CUMULATE=4;

    public int getAdapterItemType() {
        // Once a type has been computed, it is returned as is, even if activeType or a count has
        // changed since.
        if(adapterItemType!=-1){
            return adapterItemType;
        }
        // For activeType 11, 3, 12 or 24, any issue count above zero, or optType 2 or 3, gives
        // TYPE_FAFANG_STATUS, else TYPE_JUST_LINE. Example: activeType 3 with all counts 0 and
        // optType 1 gives TYPE_JUST_LINE (0).
        if(activeType==11||activeType==3||activeType==12||activeType==24){
            // The tests use > 0, so a zero or negative count counts as no activity.
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0|| failIssueCount > 0) {
                adapterItemType =TYPE_FAFANG_STATUS;
            } else {
                if (optType==2 || optType==3) {
                    adapterItemType = TYPE_FAFANG_STATUS;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        }else if(activeType==9||activeType==1||activeType==13||activeType==14||activeType==5||activeType==7||activeType==6||activeType==8
                ||activeType==2||activeType==4||activeType==18){
            // activeType 9, 1, 13, 14, 5, 7, 6, 8, 2, 4 or 18 applies the same rule as the branch
            // above and reaches the same two results.
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0 || failIssueCount > 0) {
                adapterItemType = TYPE_FAFANG_STATUS;
            } else {
                if (optType==2 || optType==3) {
                    adapterItemType = TYPE_FAFANG_STATUS;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        }else if(activeType==21||activeType==22){
            // activeType 21 or 22 reads only the check counts, not the issue counts: either count
            // above zero, or optType 2 or 3, gives TYPE_QFGM. Example: checkFailCount 1 with
            // optType 0 gives TYPE_QFGM (2).
            if (checkSuccessCount > 0 || checkFailCount > 0) {
                adapterItemType = TYPE_QFGM;
            } else {
                if (optType==2 || optType==3) {
                    adapterItemType = TYPE_QFGM;
                } else {
                    adapterItemType = TYPE_JUST_LINE;
                }
            }
        }else if(activeType==23){
            // activeType 23 uses the same test as the first branch but maps to the cumulate pair:
            // TYPE_FAFANG_STATUS_CUMULATE (4) or TYPE_JUST_LINE_CUMULATE (3).
            if (unIssueCount > 0 || ingIssueCount > 0 || successIssueCount > 0|| failIssueCount > 0) {
                adapterItemType =TYPE_FAFANG_STATUS_CUMULATE;
            } else {
                if (optType==2 || optType==3) {
                    adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
                } else {
                    adapterItemType = TYPE_JUST_LINE_CUMULATE;
                }
            }
        }else{
            // Any other activeType, including the default 0, gives TYPE_JUST_LINE without looking
            // at counts or optType.
            adapterItemType = TYPE_JUST_LINE;
        }
        return adapterItemType;
    }


    public int getActiveType() {
        return activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public int getCheckFailCount() {
        return checkFailCount;
    }

    public int getCheckSuccessCount() {
        return checkSuccessCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public String getGearAmount() {
        return gearAmount;
    }

    public String getGearCumulateAmount() {
        return gearCumulateAmount;
    }

    public int getGearId() {
        return gearId;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public int getNumDown() {
        return numDown;
    }

    public int getNumUp() {
        return numUp;
    }

    public int getOptType() {
        return optType;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public int getUnApplyCount() {
        return unApplyCount;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public void setCheckFailCount(int checkFailCount) {
        this.checkFailCount = checkFailCount;
    }

    public void setCheckSuccessCount(int checkSuccessCount) {
        this.checkSuccessCount = checkSuccessCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public void setGearAmount(String gearAmount) {
        this.gearAmount = gearAmount;
    }

    public void setGearCumulateAmount(String gearCumulateAmount) {
        this.gearCumulateAmount = gearCumulateAmount;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }

    public void setNumDown(int numDown) {
        this.numDown = numDown;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
    }

    public void setUnApplyCount(int unApplyCount) {
        this.unApplyCount = unApplyCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }



}
