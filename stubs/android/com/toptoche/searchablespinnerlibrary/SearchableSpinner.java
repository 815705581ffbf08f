// Stand-in for searchablespinnerlibrary's SearchableSpinner: the app only uses the plain Spinner API,
// so it is a Spinner.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Touching this stub opens the plain Spinner dropdown, whereas the library's SearchableSpinner
 * opens a searchable list dialog.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
