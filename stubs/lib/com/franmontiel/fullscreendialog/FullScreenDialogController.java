// Stand-in for the FullScreenDialog library (com.franmontiel.fullscreendialog), which the package
// registry does not serve. Handed by a FullScreenDialogFragment to its content: confirm(result)
// passes the result to the dialog's OnConfirmListener and closes the dialog.
package com.franmontiel.fullscreendialog;

import android.os.Bundle;

public interface FullScreenDialogController {
    void confirm(Bundle result);
}
