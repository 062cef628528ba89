/*
 * Checks an 18-character number in three steps: its form, its birth date and then its weighted
 * check character. It returns the message of the first step that fails, or the empty string when
 * all pass. Each step runs only after the earlier ones pass, so the date parse always gets eight
 * digits.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks a mainland (18-character) ID-card number: its form, its birth date and its check digit. */
public class IdCardChecker {
    /**
     * Weight for each of the first 17 characters: the character at position i is multiplied by
     * WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, so remainder 0 expects '1' and remainder 2 expects 'X'.
     */
    private static final String CHECK_DIGITS = "10X98765432";

    /** Returns "" for a valid number, else what is wrong with it. */
    public static String validate(String idNo) throws ParseException {
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            return "身份证号码应为18位";
        }
        // Characters 6 to 13 hold the birth date as yyyyMMdd.
        String birth = idNo.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = format.parse(birth);
        // a lenient parse moves an impossible day on, so it no longer formats back the same
        if (!format.format(date).equals(birth) || date.after(new Date())) {
            return "身份证号码的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a sum of 189 gives 189 % 11 = 2, which expects 'X'. A lowercase x also passes
        // through toUpperCase.
        if (Character.toUpperCase(idNo.charAt(17)) != CHECK_DIGITS.charAt(sum % 11)) {
            return "身份证号码的校验位错误";
        }
        return "";
    }
}
