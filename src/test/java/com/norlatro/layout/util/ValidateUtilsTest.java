/*
 * Checks ValidateUtils with one accepted and one rejected input per rule, under Robolectric so
 * Android classes load on the JVM.
 */
package com.norlatro.layout.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the account screens check before they send anything: one good and one bad input each. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void phoneEmailNameAndAdultIdNumber() {
        assertTrue(ValidateUtils.isPhoneNumber("13812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("12812345678"));
        assertTrue(ValidateUtils.isEmail("kefu@sdk-backend.example"));
        assertFalse(ValidateUtils.isEmail("kefu@example"));
        // A two-part name joined by a middle dot passes, while a single character fails.
        assertTrue(ValidateUtils.isValidName("阿依古丽·买买提"));
        assertFalse(ValidateUtils.isValidName("张"));

        // The two ID numbers differ only in the last character: the passing one ends in an
        // uppercase X, so the check character itself is verified.
        assertTrue(ValidateUtils.isAdultIdNumber("11010519491231002X"));
        assertFalse(ValidateUtils.isAdultIdNumber("110105194912310021")); // wrong check character
        assertFalse(ValidateUtils.isAdultIdNumber("110105202001010015")); // born 2020: a minor
    }

    @Test
    public void passwordAndSmsCodeGiveTheMessageToShow() {
        // Both checks return null on good input and otherwise the exact message text to display.
        assertNull(ValidateUtils.checkPassword("abc123"));
        assertEquals("(MixSDK)密码请输入6-20位数字、字母、字符或组合", ValidateUtils.checkPassword("abc12"));
        assertNull(ValidateUtils.checkVerifyCode("482913"));
        assertEquals("(MixSDK)请输入正确的验证码", ValidateUtils.checkVerifyCode("48a913"));
    }
}
