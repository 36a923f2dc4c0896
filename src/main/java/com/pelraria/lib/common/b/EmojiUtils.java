/*
 * Replaces each character matched by the listed code-point ranges with an asterisk and copies
 * every other character unchanged; null input gives an empty string.
 */
package com.pelraria.lib.common.b;

/**
 * 表情符号转换
 */
public class EmojiUtils {
    public static String replaceEmoji(String text){
        StringBuilder sb = new StringBuilder();
        if(text!=null){
            int index = 0;
            // The index advances one char at a time, while the test reads a full code point. So a
            // character above U+FFFF yields two asterisks: its high surrogate reads as the whole
            // code point (at least 0x10000), and the following low surrogate reads alone (0xDC00
            // to 0xDFFF).
            while (index<text.length()){
                final int code = text.codePointAt(index);
                if(isEmojiCodePoint(code)){
                    sb.append("*");
                }else {
                    sb.append(text.charAt(index));
                }
                index++;
            }
        }
        return sb.toString();
    }

    private static boolean isEmojiCodePoint(int code){
        return (code >= 0x2600 && code <= 0x27BF)  // 杂项符号与符号字体
                || code == 0x303D // 交替线
                || code == 0x2049 // 惊叹问号
                || code == 0x203C // 双感叹号
                || (code >= 0x2000 && code <= 0x200F)// 空格及格式字符
                || (code >= 0x2028 && code <= 0x202F)// 分隔符及格式字符
                || code == 0x205F//中等数学空格
                || (code >= 0x2065 && code <= 0x206F)//不赞成使用的格式字符
                || (code >= 0x2100 && code <= 0x214F)// 字母符号
                || (code >= 0x2300 && code <= 0x23FF)// 各种技术符号
                || (code >= 0x2B00 && code <= 0x2BFF)//杂项符号和箭头
                || (code >= 0x2900 && code <= 0x297F)//补充箭头-B
                || (code >= 0x3200 && code <= 0x32FF)// 中文符号
                || (code >= 0xD800 && code <= 0xDBFF)//高位替代
                || (code >= 0xDC00 && code <= 0xDFFF)//低位替代
                || (code >= 0xE000 && code <= 0xF8FF)
                || (code >= 0xFE00 && code <= 0xFE0F)
                || (code >= 0x10000);
    }
}
