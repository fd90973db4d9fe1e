package com.brarario.tv.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;

/**
 * Collection of dialog related utility methods.
 */
public final class DialogUtils {

    /**
     * Show message dialog in Activity and finish the activity when the dialog is dismissed.
     *
     * @param activity activity
     * @param resId    text message resource id
     */
    public static void showMessage(final Activity activity, int resId) {
        // The activity is finished when this dialog is dismissed, not only shown a message.
        showMessageAndFinish(activity, activity.getString(resId));
    }

    /**
     * Show message dialog with message text in Activity and finish the activity when the
     * dialog is dismissed.
     *
     * @param activity activity
     * @param message  text message
     */
    public static void showMessageAndFinish(final Activity activity, String message) {
        showDialogMessage(activity, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    /**
     * Show message from resource in a dialog, or as a short toast when no listener is given.
     *
     * @param context        context used to show the message
     * @param resId          message text resource id
     * @param onDismiss callback run when the dialog is dismissed
     */
    public static void showMessageWithListener(Context context, int resId, DialogInterface.OnDismissListener onDismiss) {
        // A null listener gives a toast, not a dialog.
        showDialogMessage(context, context.getString(resId), onDismiss);
    }

    /**
     * Show message in a {@link MaterialDialog}, or as a short toast when no listener is given.
     *
     * @param context        context
     * @param message        text message
     * @param onDismiss callback run when the dialog is dismissed
     */
    public static void showDialogMessage(final Context context, final String message, final DialogInterface.OnDismissListener onDismiss) {
        // Only the presence of a dismiss callback decides between dialog and toast. With null,
        // there is no dialog and no callback.
        if (onDismiss != null) {
            MaterialDialog dialog = createDialogBuilder(context)
                    .contentGravity(GravityEnum.CENTER)
                    .content(message)
                    .show();
            dialog.setOnDismissListener(onDismiss);

            // The dialog sits at the bottom of the screen, raised by 10% of the screen height,
            // with a 40% dim behind it.
            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            dialog.getWindow().getAttributes().verticalMargin = 0.1f;
            dialog.getWindow().getAttributes().dimAmount = 0.4f;

            // 300 dp converted to pixels. At density 2.0 this gives 600 px. Height wraps the
            // content.
            int width = (int) (300 * context.getResources().getDisplayMetrics().density);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Create base dialog builder with the app colors.
     *
     * @param context context
     * @return builder
     */
    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        // Shared base so every dialog built here uses the same color resources.
        return new MaterialDialog.Builder(context)
                .backgroundColorRes(R.color.darker_grey)
                .contentColorRes(R.color.cf_light_text)
                .positiveColorRes(R.color.cf_vignette_bottom)
                .negativeColorRes(R.color.white);
    }

    /**
     * Build dialog with title and message.
     *
     * @param context the context to use.
     * @param title title of the dialog
     * @param message dialog message
     * @return dialog
     */
    public static MaterialDialog buildDialog(Context context, String title, String message) {
        return createDialogBuilder(context)
                .title(title)
                .content(message)
                .cancelable(false)
                .progress(true, 0)
                .build();
    }
}
