/*
 * Splits the raw result on semicolons and extracts the braced values of resultStatus and memo. It
 * ignores the result segment, and a key that never appears leaves its field null.
 */
package com.zalbetro.sdk.juefengsdk.services.alipay;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {
    private String resultStatus;
    private String resultMessage;

    public AlipayResult(String rawResult) {
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("memo")) {
                resultMessage = getValue(param, "memo");
            }
        }
    }

    private String getValue(String param, String key) {
        String prefix = key + "={";
        // Takes the text between the first "key={" and the last "}" in the segment, so "memo={ok}"
        // gives "ok".
        return param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
