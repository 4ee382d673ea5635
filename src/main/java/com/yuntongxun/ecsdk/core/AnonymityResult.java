/*
 * Parses and builds the pipe-separated result strings. The strings that success and error build
 * are read back by parse, and getResult rebuilds a string from the parsed fields.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * Result string of the native engine and of the service calls: "code|serial|content". Code 200 is
 * success; a success that carries a serial number is a request whose outcome arrives later.
 */
public final class AnonymityResult {

    private final int code;
    private final int serialNumber;
    private final String content;

    private AnonymityResult(int code, int serialNumber, String content) {
        this.code = code;
        this.serialNumber = serialNumber;
        this.content = content;
    }

    /**
     * Text that is not a result string gives error 170000 with the text as content.
     */
    public static AnonymityResult parse(String result) {
        if (StringUtils.isNullOrEmpty(result)) {
            return new AnonymityResult(170000, 0, "");
        }
        // A limit of 3 keeps any further bars in the content: "1|2|a|b" gives content "a|b".
        String[] parts = result.split("\\|", 3);
        // A string without a bar, such as "404", becomes error 170000 with "404" as its content.
        if (parts.length < 2) {
            return new AnonymityResult(170000, 0, result);
        }
        // 170000 and 0 are the fallback values passed to parseInt for the code and serial fields;
        // "200|7" has no content part and gets "".
        return new AnonymityResult(StringUtils.parseInt(parts[0], 170000), StringUtils.parseInt(parts[1], 0),
                parts.length > 2 ? parts[2] : "");
    }

    public static String success(int serialNumber) {
        return 200 + "|" + serialNumber + "|";
    }

    public static String error(int code) {
        return code + "|0|";
    }

    public static String errorResult(int code) {
        return error(code);
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isPending() {
        // "200|5|x" is pending, "200|0|x" is a plain success, and a non-200 code is never pending.
        return isSuccess() && serialNumber > 0;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getContent() {
        return content;
    }

    /**
     * After an empty input this gives "170000|0|", not the original text.
     */
    public String getResult() {
        return code + "|" + serialNumber + "|" + content;
    }
}
