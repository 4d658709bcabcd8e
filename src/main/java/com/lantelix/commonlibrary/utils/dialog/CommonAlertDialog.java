/*
 * Keeps the dialog settings in fields and turns them into a platform AlertDialog only inside
 * show(). That method builds a new dialog whenever none is showing, and asks the hooks
 * createContentView and onCreated for extra content and setup. It then shows the dialog and
 * attaches its own click handlers to the buttons. Setter changes made while the dialog is open
 * wait for the next build. The listener interfaces all reduce to ConfirmListener.onConfirm or
 * CancelListener.onCancel, so any of them can be passed to the setters.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Two-button message dialog. A button with a listener only calls it, and the listener closes the
 * dialog itself when it is done; a button without one closes the dialog. The setters take effect on
 * the next show(). The callers name each setting differently, so each has several names here.
 */
public class CommonAlertDialog {
    protected final Context context;
    /**
     * Null until the first show(). It is kept after dismiss, so isShowing and dismiss read the
     * last built dialog, and it is visible within the package.
     */
    AlertDialog dialog;
    private String title;
    private String message;
    private boolean titleVisible = true;
    /**
     * Default button labels, used unless setConfirmText or setNegativeText replaces them.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean confirmVisible = true;
    private boolean cancelVisible = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * A view shown under the message, or null. InputAlertDialog puts its text field here.
     */
    protected View createContentView() {
        return null;
    }

    public void show() {
        // An open dialog is reused as is, so a second show() while it is open only re-attaches the
        // button handlers. A closed one is rebuilt from the current fields.
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A title appears only when it is set and titleVisible is true, and hiding it keeps
            // the stored text for a later build.
            if (titleVisible && title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            View content = createContentView();
            if (content != null) {
                builder.setView(content);
            }
            if (confirmVisible) {
                // Null here because the builder's own handler closes the dialog on any click; the
                // real handler is set after show().
                builder.setPositiveButton(confirmText, null);
            }
            if (cancelVisible) {
                builder.setNegativeButton(cancelText, null);
            }
            dialog = builder.create();
            // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it goes first.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // With cancelable false, neither the back key nor an outside touch closes the dialog,
            // whatever canceledOnTouchOutside holds.
            dialog.setCancelable(cancelable);
            // Runs on each rebuild, after the settings are applied and before the dialog appears,
            // so a subclass can change the built dialog first.
            onCreated(dialog);
        }
        // The buttons exist only after show(), so getButton is called after it.
        dialog.show();
        if (confirmVisible) {
            // Replacing the button's View listener removes the automatic close. With a listener
            // set, the dialog stays open until the listener calls dismiss().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                } else {
                    dismiss();
                }
            });
        }
        if (cancelVisible) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (cancelListener != null) {
                    // Only this button calls the cancel listener; closing by the back key or an
                    // outside touch does not.
                    cancelListener.onCancel();
                } else {
                    dismiss();
                }
            });
        }
    }

    /**
     * Called each time the dialog is built, before it shows.
     */
    protected void onCreated(AlertDialog dialog) {
    }

    public void dismiss() {
        // Does nothing before the first show() or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setTitle(String title) {
        // Stored only, and read at the next build in show().
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    public void setMessage(String message) {
        // A null message builds the dialog without message text.
        this.message = message;
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    public void setPositiveButton(String text) {
        setConfirmText(text);
    }

    public void setNegativeText(String text) {
        this.cancelText = text;
    }

    public void setConfirmVisible(boolean visible) {
        // A hidden button is neither added to the builder nor given a click handler.
        this.confirmVisible = visible;
    }

    public void setShowConfirm(boolean visible) {
        setConfirmVisible(visible);
    }

    public void setPositiveVisible(boolean visible) {
        setConfirmVisible(visible);
    }

    public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setShowCancel(boolean visible) {
        setCancelVisible(visible);
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void setNegativeVisible(boolean visible) {
        setCancelVisible(visible);
    }

    /**
     * Whether the back key closes the dialog.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDismissOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Takes effect only while cancelable is true.
        this.canceledOnTouchOutside = cancel;
    }

    public void setDialogCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideCancelEnabled(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTouchCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setDismissOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        // Replaces any earlier listener, and null brings back the close-on-click default.
        this.confirmListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnPositiveListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnPositiveClickListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnRightButtonClickListener(ConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnCancelListener(CancelListener listener) {
        // Null brings back the plain close on the cancel button.
        this.cancelListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnCancelClickListener(CancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnNegativeListener(CancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnNegativeClickListener(CancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnLeftButtonClickListener(CancelListener listener) {
        setOnCancelListener(listener);
    }

    /**
     * The confirm (right) button. The other confirm listener types are this one under the names
     * their implementers use.
     */
    public interface ConfirmListener {
        /**
         * Called on every confirm click, and the dialog stays open unless the implementation calls
         * dismiss().
         */
        void onConfirm();
    }

    /**
     * Adds no method, so it is implemented exactly like ConfirmListener.
     */
    public interface OnConfirmListener extends ConfirmListener {
    }

    public interface OnConfirmClickListener extends ConfirmListener {
    }

    public interface OnPositiveClickListener extends ConfirmListener {
        /**
         * Implementers write only onPositive, and the default onConfirm forwards to it, so the
         * object can go straight to setOnConfirmListener.
         */
        void onPositive();

        @Override
        default void onConfirm() {
            onPositive();
        }
    }

    public interface ActionListener extends ConfirmListener {
        /**
         * The same forwarding, from onConfirm to onAction.
         */
        void onAction();

        @Override
        default void onConfirm() {
            onAction();
        }
    }

    public interface OnRightButtonClickListener extends ConfirmListener {
        /**
         * The same forwarding, to onRightButtonClick.
         */
        void onRightButtonClick();

        @Override
        default void onConfirm() {
            onRightButtonClick();
        }
    }

    /**
     * The cancel (left) button, with its other names as for ConfirmListener.
     */
    public interface CancelListener {
        /**
         * The dialog stays open unless the implementation calls dismiss().
         */
        void onCancel();
    }

    /**
     * Has no method of its own and is implemented like CancelListener.
     */
    public interface OnCancelListener extends CancelListener {
    }

    public interface OnCancelClickListener extends CancelListener {
    }

    public interface OnCloseListener extends CancelListener {
        /**
         * Implementers write only onClose, and the default onCancel forwards to it.
         */
        void onClose();

        @Override
        default void onCancel() {
            onClose();
        }
    }

    public interface OnLeftButtonClickListener extends CancelListener {
        /**
         * The same forwarding, to onLeftButtonClick.
         */
        void onLeftButtonClick();

        @Override
        default void onCancel() {
            onLeftButtonClick();
        }
    }
}
