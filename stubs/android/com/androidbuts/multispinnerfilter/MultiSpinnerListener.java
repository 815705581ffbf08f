// Stand-in for multispinnerfilter's MultiSpinnerListener: told the whole item list after the user confirms.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface MultiSpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
