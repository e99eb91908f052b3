// Stand-in for the FullScreenDialog library (com.franmontiel.fullscreendialog), which the package
// registry does not serve. Implemented by a Fragment shown inside a FullScreenDialogFragment:
// it gets the dialog's controller once the dialog has made it, and is asked first when the user
// presses the confirm button or the close control. Returning true means the content handled the
// click itself (for example by calling controller.confirm(result)) and the dialog does nothing
// more; false lets the dialog go on with its own handling (see FullScreenDialogFragment).
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogContent {
    void onDialogCreated(FullScreenDialogController dialogController);

    boolean onConfirmClick(FullScreenDialogController dialogController);

    boolean onDiscardClick(FullScreenDialogController dialogController);
}
