// Stand-in for the ChipCloud library (com.adroitandroid.chipcloud), which the package registry
// does not serve. Callback of a ChipCloud: told the index of a chip when it becomes selected or
// deselected (see ChipCloud for when each call is made).
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
