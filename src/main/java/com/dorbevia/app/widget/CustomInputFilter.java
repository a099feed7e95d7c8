/*
 * Input filter that caps text length by a weighted count, trimming typed or pasted text so the
 * total stays within maxLen.
 */
package com.dorbevia.app.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class CustomInputFilter implements InputFilter {
     /**
      * The initial 10 is always overwritten, since the only constructor assigns maxLen.
      */
     int  maxLen=10;
     public   CustomInputFilter(int maxLen){this.maxLen=maxLen;}

    // ASCII characters count as 1, all others as 2
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;

        // Counts the kept text, skipping the span dstart..dend that this edit replaces; the loop
        // stops once the count passes maxLen.
        while (count <= maxLen && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (dindex > dstart && dindex <= dend) {
                continue;// 被替换的字不计入长度
            }
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > maxLen) {
            return dest.subSequence(0, dindex - 1);
        }

        int sindex = 0;
        // Example with maxLen 10 and eight kept ASCII characters: inserting "中文" counts 10, then
        // 12, so sindex drops from 2 to 1 and only "中" is accepted.
        while (count <= maxLen && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > maxLen) {
            sindex--;
        }

        return source.subSequence(0, sindex);
    }
}
