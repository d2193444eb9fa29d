/*
 * Adds one MyTextView per string to the layout in list order, each with the given color, text size
 * and bottom padding in pixels. An empty list adds nothing.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.lantavo.widget.MyTextView;

import java.util.List;

public class TextLinesRenderer {

    public static void addTextLines(Context context, LinearLayout layout, List<String> strings, int paddingBottom, String color, int textSize) {
        for (int i = 0; i < strings.size(); i++) {
            MyTextView t = new MyTextView(context);
            t.setText(strings.get(i));
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, leaving
            // earlier lines already added.
            t.setTextColor(Color.parseColor(color));
            t.setPadding(0, 0, 0, paddingBottom);
            t.setTextSize(textSize);
            layout.addView(t);
        }
    }
}
