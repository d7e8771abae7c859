/*
 * Holds the three values read from a scanned payment code: the customer mobile, an order code and
 * a token. parse splits the decoded text on commas and returns null when the text does not fit.
 * Callers use that null to fall back to other handling.
 */
package com.bm.zhdy.business.payment.data;

import android.text.TextUtils;

public class QRData {

    public String mobile;
    public String orderCode;
    public String token;

    public QRData() {
    }

    public QRData(String mobile, String orderCode, String token) {
        this.mobile = mobile;
        this.orderCode = orderCode;
        this.token = token;
    }

    @Override
    public String toString() {
        return "QRData{" +
                "mobile='" + mobile + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Returns null for null, empty or malformed text, so callers must check the result before
     * reading its fields.
     */
    public static QRData parse(String text) {
        return parseQRData2(text);
    }

    private static QRData parseQRData2(String text) {
        if (!TextUtils.isEmpty(text)) {
            // String.split drops trailing empty strings, so "m,o," yields two parts and is
            // rejected, while "m,,t" yields three parts and is accepted with an empty order code.
            String[] data = text.split(",");
            // Example: "m,o,t" gives mobile "m", orderCode "o" and token "t"; text with any other
            // number of comma-separated parts returns null.
            if (data != null && data.length == 3) {
                String mobile = data[0];
                String orderCode = data[1];
                String token = data[2];
                // split never puts null into its array, so this check does not reject empty
                // fields.
                if (mobile != null && orderCode != null && token != null) {
                    return new QRData(mobile, orderCode, token);
                }
            }
        }
        return null;
    }

    private static QRData parseQRData(String text) {
        if (!TextUtils.isEmpty(text)) {
            String mobile = parseField(text, "mobile:");
            String orderCode = parseField(text, "orderCode:");
            String token = parseField(text, "token:");
            if (mobile != null && orderCode != null && token != null) {
                return new QRData(mobile, orderCode, token);
            }
        }
        return null;
    }

    private static String parseField(String text, String field) {
        int index = text.indexOf(field);
        if (index != -1) {
            int split = text.indexOf(",", index);
            if (split == -1) {
                if (index + field.length() < text.length()) {
                    split = text.indexOf(":", index + field.length());
                    if (split == -1) {
                        if (text.length() > index + field.length()) {
                            String mobile = text.substring(index + field.length(), text.length());
                            if (!TextUtils.isEmpty(mobile)) {
                                return mobile;
                            }
                        }
                    }

                }
            } else if (split != -1 && index < split) {
                String mobile = text.substring(index + field.length(), split);
                if (!TextUtils.isEmpty(mobile)) {
                    return mobile;
                }
            }
        }
        return null;
    }
}
