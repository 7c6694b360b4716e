package app.jallalor.dialog;

/**
 * Callbacks through which network code reports search progress and closes a server search dialog.
 */
public interface NetworkDialogListener {

    void setStatus(String status);

    void onError(String text);

    void onClose();

    void showNotFound();

    void onDismissRequested();

    // Other names that callers use for members of this class.
    default void showMessage(String status) {
        setStatus(status);
    }
}
