/*
 * Parses an authorization result map into its status and the result_code and auth_code values
 * taken from the "&"-joined "result" string.
 */
package com.example.littlebear.utils.crop;

import java.util.Map;

/**
 * 支付宝授权结果: result 形如 key=value&key=value, removeBrackets 时去掉值两端的引号和括号
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no "result" entry, resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // The limit of 2 keeps any "=" inside a value; a pair with no "=" is skipped.
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length < 2) {
                continue;
            }
            // Strips leading quotes or "{" and trailing quotes or "}": result_code="200" gives
            // 200, and {abc} gives abc.
            String value = removeBrackets ? keyValue[1].replaceAll("^[\"{]+|[\"}]+$", "") : keyValue[1];
            if (keyValue[0].equals("result_code")) {
                resultCode = value;
            } else if (keyValue[0].equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
