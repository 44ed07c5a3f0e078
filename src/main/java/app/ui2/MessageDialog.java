/*
 * Builds a themed Dialog from a DialogMessage. The dialog id picks the layout. Title, image, main
 * and sub messages, and the two buttons are filled from the message data. Text is resolved through
 * ResourceUtil, and colors come from attribute names built from the dialog id. The main button
 * runs onCancelListener and the sub button runs onConfirmListener, and both then dismiss the
 * dialog. Callers may add extra views to the top or bottom containers, rebind the buttons with
 * bindButtons, and then call show, which only works for a live Activity context.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.chat.stamp.DialogMessage;
import app.image.ImageUtil;
import com.quanefen.sight.common.util.ResourceUtil;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

public final class MessageDialog {

    public final Context context;

    /**
     * Maps a section key ("Title", "MessageMain", "MessageSub") to the values handed to
     * ResourceUtil.resolveString for that text. When the map is null, or a key is absent, the
     * modifier passed is null.
     */
    public final Map<String, List<String>> textParams;
    public final Dialog dialog;

    public final LinearLayout bottomContainer;
    public final LinearLayout topContainer;
    public final TextView subMessageView;
    public final TextView mainMessageView;
    public final Button subButton;
    public final Button mainButton;

    /**
     * Both listeners are read when a click happens, not when the handler is bound, so they can be
     * assigned any time before the user taps. setMainButton replaces onCancelListener.
     */
    public View.OnClickListener onConfirmListener;
    public View.OnClickListener onCancelListener;

    public MessageDialog(
        Context context,
        DialogMessage dialogMessageData,
        Map<String, List<String>> textParams
    ) {
        this.context = context;
        this.textParams = textParams;

        dialog = new Dialog(context, R.style.App_Dialog_Custom);

        // Each listed id loads the layout of the same number. An id with no case here, such as
        // "Dialog107", falls back to dialog101, as does null message data.
        if (dialogMessageData != null) {
            String DialogId = dialogMessageData.dialogId;

            switch (DialogId) {
                case "Dialog102":
                    dialog.setContentView(R.layout.dialog102);
                    break;
                case "Dialog103":
                    dialog.setContentView(R.layout.dialog103);
                    break;
                case "Dialog104":
                    dialog.setContentView(R.layout.dialog104);
                    break;
                case "Dialog105":
                    dialog.setContentView(R.layout.dialog105);
                    break;
                case "Dialog106":
                    dialog.setContentView(R.layout.dialog106);
                    break;
                case "Dialog108":
                    dialog.setContentView(R.layout.dialog108);
                    break;
                case "Dialog109":
                    dialog.setContentView(R.layout.dialog109);
                    break;
                case "Dialog110":
                    dialog.setContentView(R.layout.dialog110);
                    break;
                case "Dialog112":
                    dialog.setContentView(R.layout.dialog112);
                    break;
                case "Dialog113":
                    dialog.setContentView(R.layout.dialog113);
                    break;
                default:
                    dialog.setContentView(R.layout.dialog101);
                    break;
            }
        } else {
            dialog.setContentView(R.layout.dialog101);
        }

        // Every layout chosen above must provide these ids, since the button setup below
        // dereferences them without checks. The top container is searched inside the R.id.dialog
        // view, while the bottom container is searched in the whole dialog.
        LinearLayout contentContainer = dialog.findViewById(R.id.dialog);
        TextView titleView = dialog.findViewById(R.id.txt_title);
        ImageView contentImageView = dialog.findViewById(R.id.img_content);
        mainMessageView = dialog.findViewById(R.id.txt_main_message);
        subMessageView = dialog.findViewById(R.id.txt_sub_message);
        subButton = dialog.findViewById(R.id.btn_sub);
        mainButton = dialog.findViewById(R.id.btn_main);

        topContainer = contentContainer.findViewById(R.id.container_custom_top);
        bottomContainer = dialog.findViewById(R.id.container_custom_bottom);

        // These default handlers run the listener first and then dismiss. bindButtons replaces
        // them with versions that can keep the dialog open.
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        // Without message data, the dialog keeps the dialog101 layout exactly as inflated, with
        // both buttons wired but no text or colors applied.
        if (dialogMessageData == null) {
            return;
        }

        // 타이틀
        if (dialogMessageData.title != null && !dialogMessageData.title.isEmpty()) {
            List<String> modifier = textParams != null ? textParams.get("Title") : null;
            CharSequence resolvedTitle = ResourceUtil.resolveString(this.context, dialogMessageData.title, modifier);
            titleView.setText(resolvedTitle);
            titleView.setVisibility(View.VISIBLE);
        }

        // 이미지
        if (dialogMessageData.image != null && !dialogMessageData.image.isEmpty()) {
            // A result of -1 means the attribute was not found. In that case the image view keeps
            // its layout state and is not made visible.
            int imageResId = ResourceUtil.getAttrResourceId(context, dialogMessageData.image);
            if (imageResId != -1) {
                contentImageView.setImageDrawable(ContextCompat.getDrawable(context, imageResId));
                contentImageView.setVisibility(View.VISIBLE);
            }
        }

        // 메시지 (Main)
        if (dialogMessageData.mainMessage != null && !dialogMessageData.mainMessage.isEmpty()) {
            List<String> modifier = textParams != null ? textParams.get("MessageMain") : null;
            CharSequence resolvedMessage = ResourceUtil.resolveString(context, dialogMessageData.mainMessage, modifier);

            mainMessageView.setText(resolvedMessage);
            mainMessageView.setVisibility(View.VISIBLE);

            // Color
            if (dialogMessageData.mainMessageColor != null && !dialogMessageData.mainMessageColor.isEmpty()) {
                // The attribute name is composed from parts. For example, dialog id "Dialog102"
                // with color "Accent" looks up "Dialog102MessageTxtAccentColor", so each dialog id
                // needs its own attribute for every color name it uses.
                String colorKey = dialogMessageData.dialogId + "MessageTxt" + dialogMessageData.mainMessageColor + "Color";
                int colorResId = ResourceUtil.getAttrResourceId(context, colorKey);
                if (colorResId != -1) {
                    mainMessageView.setTextColor(ContextCompat.getColor(context, colorResId));
                }
            }

            // 정렬
            if (dialogMessageData.mainMessageAlign != null && !dialogMessageData.mainMessageAlign.isEmpty()) {
                // Left and Right map to text start and end rather than absolute sides, so they
                // flip for right-to-left text. Any other value keeps the layout's alignment.
                switch (dialogMessageData.mainMessageAlign) {
                    case "Center":
                        mainMessageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        break;
                    case "Left":
                        mainMessageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        break;
                    case "Right":
                        mainMessageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        break;
                }
            }
        }

        // 부가 메시지 (Sub)
        if (dialogMessageData.subMessage != null && !dialogMessageData.subMessage.isEmpty()) {
            // Follows the same rules as the main message, but takes its parameters from the
            // "MessageSub" entry.
            List<String> modifier = textParams != null ? textParams.get("MessageSub") : null;
            CharSequence resolvedMessage = ResourceUtil.resolveString(context, dialogMessageData.subMessage, modifier);

            subMessageView.setText(resolvedMessage);
            subMessageView.setVisibility(View.VISIBLE);

            // Color
            if (dialogMessageData.subMessageColor != null && !dialogMessageData.subMessageColor.isEmpty()) {
                String colorKey = dialogMessageData.dialogId + "MessageTxt" + dialogMessageData.subMessageColor + "Color";
                int colorResId = ResourceUtil.getAttrResourceId(context, colorKey);
                if (colorResId != -1) {
                    subMessageView.setTextColor(ContextCompat.getColor(context, colorResId));
                }
            }

            // 정렬
            if (dialogMessageData.subMessageAlign != null && !dialogMessageData.subMessageAlign.isEmpty()) {
                switch (dialogMessageData.subMessageAlign) {
                    case "Center":
                        subMessageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        break;
                    case "Left":
                        subMessageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        break;
                    case "Right":
                        subMessageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        break;
                }
            }
        }

        // 버튼 설정
        String buttonText_Main = dialogMessageData.mainButtonText;
        // Button text is resolved with no parameters. A missing or empty text hides the button
        // with GONE, and the type is still read for the cancelable check below. Colors apply only
        // when both attributes resolve. For example, type "Cancel" on "Dialog103" needs both
        // "Dialog103ButtonTxtCancelColor" and "Dialog103ButtonBgCancelColor", or the button keeps
        // its layout styling.
        String buttonType_Main = dialogMessageData.mainButtonType;
        if (buttonText_Main != null && !buttonText_Main.isEmpty()) {
            CharSequence resolvedText = ResourceUtil.resolveString(context, buttonText_Main, null);

            mainButton.setText(resolvedText);

            if (buttonType_Main != null && !buttonType_Main.isEmpty()) {
                String textColor = dialogMessageData.dialogId + "ButtonTxt" + buttonType_Main + "Color";
                String bgColor = dialogMessageData.dialogId + "ButtonBg" + buttonType_Main + "Color";
                int textColorID = ResourceUtil.getAttrResourceId(context, textColor);
                int bgColorID = ResourceUtil.getAttrResourceId(context, bgColor);
                if (textColorID != -1 && bgColorID != -1) {
                    mainButton.setTextColor(ContextCompat.getColor(context, textColorID));
                    ImageUtil.Companion.tintBackground(context, mainButton, bgColorID);
                }
            }
        } else {
            mainButton.setVisibility(View.GONE);
        }

        String buttonText_Sub = dialogMessageData.subButtonText;
        // Uses the same handling as the main button.
        String buttonType_Sub = dialogMessageData.subButtonType;
        if (buttonText_Sub != null && !buttonText_Sub.isEmpty()) {
            CharSequence resolvedText = ResourceUtil.resolveString(context, buttonText_Sub, null);

            subButton.setText(resolvedText);

            if (buttonType_Sub != null && !buttonType_Sub.isEmpty()) {
                String textColor = dialogMessageData.dialogId + "ButtonTxt" + buttonType_Sub + "Color";
                String bgColor = dialogMessageData.dialogId + "ButtonBg" + buttonType_Sub + "Color";
                int textColorID = ResourceUtil.getAttrResourceId(context, textColor);
                int bgColorID = ResourceUtil.getAttrResourceId(context, bgColor);
                if (textColorID != -1 && bgColorID != -1) {
                    subButton.setTextColor(ContextCompat.getColor(context, textColorID));
                    ImageUtil.Companion.tintBackground(context, subButton, bgColorID);
                }
            }
        } else {
            subButton.setVisibility(View.GONE);
        }

        // Cancel 속성이 하나라도 있으면 cancelable로 설정
        boolean isCancellable = buttonType_Main != null && buttonType_Main.equals("Cancel")
            || buttonType_Sub != null && buttonType_Sub.equals("Cancel");
        // The check groups as (main is Cancel) or (sub is Cancel). With main "OK" and sub
        // "Cancel", the dialog can be closed by back or outside touch, and with neither it cannot.
        // A later bindButtons call overrides this setting.
        dialog.setCancelable(isCancellable);
    }

    /**
     * Gives each view except the last an 8dp bottom margin, rounded to pixels. At density 2.75, 8
     * × 2.75 + 0.5 = 22.5, which truncates to 22px. Every view must already carry
     * MarginLayoutParams, because the cast and field write are unchecked. The container is made
     * visible even when no views are passed.
     */
    public final void addToTopContainer(View... views) {
        float density = context.getResources().getDisplayMetrics().density;
        int marginPx = (int) (8 * density + 0.5f); // dp to px, with rounding

        for (int i = 0; i < views.length; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) views[i].getLayoutParams();

            if (i != views.length - 1) {
                params.bottomMargin = marginPx;
            }

            topContainer.addView(views[i]);
        }

        topContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Skips null views, and views without layout params get no margin. The last-index test uses
     * the array length, so with [a, b, null] view b still gets the margin even though nothing
     * follows it in the container.
     */
    public final void addToBottomContainer(View... views) {
        float density = context.getResources().getDisplayMetrics().density;
        int marginPx = (int) (8 * density + 0.5f); // dp to px, with rounding

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (params != null && (i != views.length - 1)) {
                    params.bottomMargin = marginPx;
                }
                bottomContainer.addView(views[i]);
            }
        }

        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the click handlers set in the constructor. When isCurrentlyTyping is true, a tap
     * runs the listener but leaves the dialog open, and back or outside dismissal is disabled.
     * When it is false, taps dismiss the dialog and it becomes cancelable, whatever the Cancel
     * button types set earlier.
     */
    public final void bindButtons(boolean isCurrentlyTyping) {
        final boolean asyncExecuting = isCurrentlyTyping;

        // 버튼 클릭 리스너
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }

                if (!asyncExecuting) {
                    dialog.dismiss();
                }
            }
        });

        // 버튼 클릭 리스너
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }

                if (!asyncExecuting) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCancelable(!isCurrentlyTyping);
    }

    public final void show() {
        // Showing is silently skipped unless the context is an Activity that is not finishing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        dialog.show();

        // The size is set after show(), giving the window the full screen width in pixels and
        // MATCH_PARENT height.
        Window window = dialog.getWindow();
        if (window != null) {
            // 화면 가로 폭을 가져온다.
            DisplayMetrics display = context.getResources().getDisplayMetrics();

            // 가로는 화면 폭, 세로는 MATCH_PARENT로 설정한다.
            dialog.getWindow().setLayout(display.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * The int is a string resource id passed to setText. The listener replaces onCancelListener,
     * which the main button's handler calls on each tap.
     */
    public final void setMainButton(int buttonType, View.OnClickListener listener) {
        mainButton.setText(buttonType);
        onCancelListener = listener;
    }

    /**
     * Only toggles whether the button accepts taps; its handler and text stay as they were.
     */
    public final void setMainButtonEnabled(Boolean enabled) {
        mainButton.setEnabled(enabled);
    }
}
