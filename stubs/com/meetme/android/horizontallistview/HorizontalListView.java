// Stand-in for the HorizontalListView library (com.meetme.android:horizontallistview), which is
// not served here: a plain horizontal row a layout can hold; the app only shows or hides it.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Unlike the library's view, an AdapterView, this takes no adapter.
 */
public class HorizontalListView extends LinearLayout {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
