package com.norlatro.layout.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Input rules of the account screens. The check* methods give the message to show, or null when the
 * input passes.
 */
public class ValidateUtils {

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Something other than blanks was typed. */
    public static boolean isValidInput(String input) {
        return input != null && input.trim().length() > 0;
    }

    /** A Chinese name: 2 to 20 Chinese characters, parts joined by "·". */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 20;
    }

    /** An 18-character resident ID number (valid birth date and check character) of someone 18 or older. */
    public static boolean isAdultIdNumber(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(birth);
        adult.add(Calendar.YEAR, 18);
        return !adult.after(Calendar.getInstance());
    }

    /** A password of 6 to 20 characters. */
    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "(MixSDK)请输入密码";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "(MixSDK)密码请输入6-20位数字、字母、字符或组合";
        }
        return null;
    }

    /** An SMS code: 4 to 6 digits. */
    public static String checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "(MixSDK)请输入验证码";
        }
        if (!code.matches("\\d{4,6}")) {
            return "(MixSDK)请输入正确的验证码";
        }
        return null;
    }

    /** The address shown with the middle of its name hidden: "abc****@qq.com". */
    public static String formatEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(3, at)) + "****" + email.substring(at);
    }

    /** Keeps spaces and line breaks out of the field, typed or pasted. */
    public static void setupEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        };
        editText.setFilters(filters);
    }
}
