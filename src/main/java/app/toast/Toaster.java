package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverix.musicplayerduo.R;

/**
 * This class facilitates the usage of customized {@link Toast Toasts} in your Android app.
 */
@SuppressLint("InflateParams")
public abstract class Toaster {
    /* The style values */
    private static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    /**
     * Static, so a change applies to every toast built afterwards, from any caller.
     */
    private static Typeface toastTypeface = condensedTypeface;
    /**
     * Applied in SP units, so it scales with the user's font size setting.
     */
    private static int toastTextSize = 16; // in SP
    /**
     * Tints only the icon, using the text colour. The frame tint is governed separately by the
     * shouldTint argument.
     */
    private static boolean useTint = true;

    /* Some fields to keep track of the shown toasts */
    private static boolean singleToast = true;
    private static Toast lastToast = null;

    /**
     * Shows a {@link Toast} with the info style and the short duration.
     */
    public static Toast makeToast(Context context, CharSequence text) {
        // Uses the info style with an icon.
        return makeInfoToast(context, text, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shows a {@link Toast} with the info style.
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeInfoToastRes(Context context, int message, int duration) {
        // The message is a string resource id. An unknown id makes getString throw
        // Resources.NotFoundException.
        return makeInfoToast(context, context.getString(message), duration, true);
    }

    /**
     * Shows a {@link Toast} with the warning style.
     * <p>
     * Look at a method {@link #makeWarningToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeWarningToastWithDuration(Context context, CharSequence message, int duration) {
        return makeWarningToast(context, message, duration, true);
    }

    /**
     * Shows a {@link Toast} with the warning style.
     * <p>
     * Look at a method {@link #makeWarningToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeWarningToastRes(Context context, int message, int duration) {
        return makeWarningToast(context, context.getString(message), duration, true);
    }

    /**
     * Shows a {@link Toast} with the info style.
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeInfoToastWithDuration(Context context, CharSequence message, int duration) {
        return makeInfoToast(context, message, duration, true);
    }

    /**
     * Shows a {@link Toast} with the success style.
     * <p>
     * Look at a method {@link #makeSuccessToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeSuccessToastWithDuration(Context context, CharSequence message, int duration) {
        return makeSuccessToast(context, message, duration, true);
    }

    /**
     * Shows a {@link Toast} with the info style.
     * <p>
     * The default icon is:
     * <p>
     * {@link DrawableIds#ic_info_outline_white_24dp}
     * <p>
     * The default background color is:
     * <p>
     * {@link R.color#infoColor}
     * <p>
     * The default text color is:
     * <p>
     * {@link R.color#defaultTextColor}
     *
     * @param context    context
     * @param message    the text of the {@link Toast}
     * @param duration   the duration of the {@link Toast} (use {@link Toast#LENGTH_LONG} or
     *                   {@link Toast#LENGTH_SHORT})
     * @param withIcon   if you are going to show an icon on the {@link Toast}
     * @return the customized {@link Toast}
     */
    public static Toast makeInfoToast(Context context, CharSequence message, int duration, boolean withIcon) {
        // Every styled builder passes shouldTint as true, so the frame is always tinted with the
        // style's colour.
        return buildToast(context, message,
                ToastDrawables.getDrawable(context, DrawableIds.ic_info_outline_white_24dp),
                ToastDrawables.getColor(context, R.color.infoColor),
                ToastDrawables.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }

    /**
     * Shows a {@link Toast} with the success style.
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeSuccessToastRes(Context context, int message, int duration) {
        return makeSuccessToast(context, context.getString(message), duration, true);
    }

    /**
     * Shows a {@link Toast} with the success style.
     * <p>
     * The default icon is:
     * <p>
     * {@link DrawableIds#ic_check_white_24dp}
     * <p>
     * The default background color is:
     * <p>
     * {@link R.color#successColor}
     * <p>
     * The default text color is:
     * <p>
     * {@link R.color#defaultTextColor}
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeSuccessToast(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message,
                ToastDrawables.getDrawable(context, DrawableIds.ic_check_white_24dp),
                ToastDrawables.getColor(context, R.color.successColor),
                ToastDrawables.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }

    /**
     * Shows a {@link Toast} with the error style.
     * <p>
     * The default icon is:
     * <p>
     * {@link DrawableIds#ic_clear_white_24dp}
     * <p>
     * The default background color is:
     * <p>
     * {@link R.color#errorColor}
     * <p>
     * The default text color is:
     * <p>
     * {@link R.color#defaultTextColor}
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeErrorToast(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message,
                ToastDrawables.getDrawable(context, DrawableIds.ic_clear_white_24dp),
                ToastDrawables.getColor(context, R.color.errorColor),
                ToastDrawables.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }


    /**
     * Shows a {@link Toast} with the error style.
     * <p>
     * Look at a method {@link #makeErrorToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeErrorToastRes(Context context, int message, int duration) {
        return makeErrorToast(context, context.getString(message), duration, true);
    }

    /**
     * Shows a {@link Toast} with the warning style.
     * <p>
     * The default icon is:
     * <p>
     * {@link DrawableIds#ic_error_outline_white_24dp}
     * <p>
     * The default background color is:
     * <p>
     * {@link R.color#warningColor}
     * <p>
     * The default text color is:
     * <p>
     * {@link R.color#defaultTextColor}
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    public static Toast makeWarningToast(Context context, CharSequence message, int duration, boolean withIcon) {
        return buildToast(context, message,
                ToastDrawables.getDrawable(context, DrawableIds.ic_error_outline_white_24dp),
                ToastDrawables.getColor(context, R.color.warningColor),
                ToastDrawables.getColor(context, R.color.defaultTextColor),
                duration, withIcon, true);
    }


    /**
     * The method where the {@link Toast} is built.
     * <p>
     * Look at a method {@link #makeInfoToast(Context, CharSequence, int, boolean)}
     */
    @SuppressLint("ShowToast")
    public static Toast buildToast(Context context, CharSequence message, Drawable icon, int tintColor,
                            int textColor, int duration, boolean withIcon, boolean shouldTint) {
        // The empty text is a placeholder; the default view is replaced by the inflated layout
        // below, while makeText still supplies the duration.
        Toast currentToast = Toast.makeText(context, "", duration);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so no layout parameters come from a container; the
        // class-level lint suppression covers this.
        View toastLayout = inflater.inflate(R.layout.toast_layout, null);
        ImageView toastIcon = toastLayout.findViewById(ViewIds.toast_icon);
        TextView toastTextView = toastLayout.findViewById(ViewIds.toast_text);
        Drawable drawableFrame;

        if (shouldTint)
            drawableFrame = ToastDrawables.getToastFrame(context, tintColor);
        else
            drawableFrame = ToastDrawables.getDrawable(context, DrawableIds.toast_frame);

        ToastDrawables.setBackground(toastLayout, drawableFrame);

        if (withIcon) {
            // A null icon is only accepted when withIcon is false.
            if (icon == null)
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            // Tinting with the text colour keeps the icon the same colour as the message.
            if (Toaster.useTint)
                icon = ToastDrawables.tintDrawable(icon, textColor);
            ToastDrawables.setBackground(toastIcon, icon);
        } else {
            // GONE rather than INVISIBLE, so no space is kept for the missing icon.
            toastIcon.setVisibility(View.GONE);
        }

        toastTextView.setText(message);
        toastTextView.setTextColor(textColor);
        toastTextView.setTypeface(toastTypeface);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, toastTextSize);
        // The view is attached only after it has been fully styled.
        currentToast.setView(toastLayout);

        if (singleToast) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = currentToast;
        }

        // The toast is returned without being shown; callers must call show().
        return currentToast;
    }

}
