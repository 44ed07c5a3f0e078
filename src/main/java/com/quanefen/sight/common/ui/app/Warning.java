package com.quanefen.sight.common.ui.app;

import app.chat.stamp.SessionInfo;
import app.chat.stamp.StringPair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.List;
import java.util.Map;

/**
 * Custom Component used to display various warning messages, uses the layout called warning.xml
 *
 */
public class Warning extends LinearLayout {
    /**
     * Child views of the inflated layout, looked up once in the constructor and reused by every
     * showWarning call.
     */
    public QUANEFENAppIcon icon;
    public ImageView image;
    public TextView mainMessage;
    public TextView subMessage;
    public LinearLayout actionButton;
    public QUANEFENAppIcon actionIcon;
    public TextView actionText;

    /**
     * Constructor, sets layout for warning components
     * @param context The Active Context
     * @param attrs Attributes of the view
     */
    public Warning(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so the findViewById lookups below search
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.warning, this);

        LinearLayout contentView = (LinearLayout) findViewById(R.id.view_content);
        this.icon = (QUANEFENAppIcon) findViewById(R.id.icon_warning);
        this.image = (ImageView) findViewById(R.id.img_warning);
        this.mainMessage = (TextView) findViewById(R.id.txt_main_message);
        this.subMessage = (TextView) findViewById(R.id.txt_sub_message);
        this.actionButton = (LinearLayout) findViewById(R.id.btn_action);
        this.actionIcon = (QUANEFENAppIcon) findViewById(R.id.icon_action);
        this.actionText = (TextView) findViewById(R.id.txt_action);
    }

    /**
     * Fills each part of the view from one SessionInfo field: heading sets the icon, subtitle the
     * image, author and publisher the two messages, and the header key the button pattern. A null
     * or empty field hides its part. The optional data map supplies the icon override and per-part
     * text arguments. A null sessionInfo returns at once and leaves every part as the previous
     * call set it.
     */
    public final void showWarning(SessionInfo sessionInfo, Map<String, List<String>> data, View.OnClickListener listener) {
        if(sessionInfo == null) {
            return;
        }

        // Show warning icon?
        if(sessionInfo.heading != null && !sessionInfo.heading.isEmpty()) {
            String icon = sessionInfo.heading;

            // The data map may override the icon name.
            if(data != null) {
                List<String> iconList = data.get("Icon");
                if(iconList != null && !iconList.isEmpty()) {
                    icon = iconList.get(0);
                }
            }

            // The icon is a text glyph: the name is prefixed with ICON_ and resolved as a text
            // resource, e.g. an override of "alert" looks up ICON_alert.
            this.icon.setText(ResourceUtil.getTextWithArgs(getContext(), "ICON_"+icon, null));
            this.icon.setVisibility(VISIBLE);
        } else {
            this.icon.setVisibility(GONE);
        }

        // Show header image?
        if(sessionInfo.subtitle != null && !sessionInfo.subtitle.isEmpty()) {
            this.image.setImageResource(ResourceUtil.getAttrResourceId(getContext(), sessionInfo.subtitle));
            this.image.setVisibility(VISIBLE);
        } else {
            this.image.setVisibility(GONE);
        }

        // Show main message?
        if(sessionInfo.author != null && !sessionInfo.author.isEmpty()) {
            // The text key comes from author and its arguments from the MessageMain list; without
            // a data map the text is resolved with null arguments.
            this.mainMessage.setText(ResourceUtil.getTextWithArgs(getContext(), sessionInfo.author, data != null ? data.get("MessageMain") : null));
            this.mainMessage.setVisibility(VISIBLE);
        } else {
            this.mainMessage.setVisibility(GONE);
        }

        // Show sub message?
        if(sessionInfo.publisher != null && !sessionInfo.publisher.isEmpty()) {
            // Works like the main message, but with the publisher key and the MessageSub
            // arguments.
            this.subMessage.setText(ResourceUtil.getTextWithArgs(getContext(), sessionInfo.publisher, data != null ? data.get("MessageSub") : null));
            this.subMessage.setVisibility(VISIBLE);
        } else {
            this.subMessage.setVisibility(GONE);
        }

        // Show action button?
        if(sessionInfo.header.key != null) {
            switch(sessionInfo.header.key) {
                case "WARNING_PATTERN_RETRY":
                    this.actionIcon.setVisibility(GONE);
                    // The caller's listener becomes the click handler; setWarning passes null, so
                    // setAction must supply the handler afterwards.
                    this.actionText.setText(R.string.button_retry_connect);
                    this.actionButton.setOnClickListener(listener);
                    this.actionButton.setVisibility(VISIBLE);
                    break;
                case "WARNING_PATTERN_GUIDE":
                    // The guide pattern ignores the caller's listener and installs its own
                    // handler, which opens a guide page.
                    this.actionIcon.setText(R.string.ICON_app_drawer_guide);
                    this.actionText.setText(R.string.common_button_guide);
                    this.actionIcon.setVisibility(VISIBLE);
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Open the guide given by the footer's value.
                            StringPair footer = sessionInfo.footer;
                            // If the footer or its value is missing, the tap does nothing.
                            if(footer == null) {
                                return;
                            }

                            String url = footer.value;
                            if(url == null) {
                                return;
                            }

                            // The context is cast to SightBaseActivity; any exception thrown here,
                            // including a failed cast, is caught and dropped.
                            try {
                                // Show the guide page.
                                ((SightBaseActivity) Warning.this.getContext()).getWebHelper().load(
                                        // Resolve the value string.
                                        ResourceUtil.getTextWithArgs(
                                                Warning.this.getContext(),
                                                // Get the footer value.
                                                sessionInfo.footer.value,
                                                // Get the arguments, if any
                                                data != null ? data.get("ButtonAction") : null
                                        ),
                                        "guide"
                                );
                            } catch (Exception e) {
                            }
                        }
                    });
                    this.actionButton.setVisibility(VISIBLE);
                    break;
                // CELL has no case of its own and, like any unknown key, hides the button.
                case "WARNING_PATTERN_CELL":
                default:
                    this.actionButton.setVisibility(GONE);
                    break;
            }
        } else {
            this.actionButton.setVisibility(GONE);
        }
    }

    /**
     * Replaces the button's click handler without changing which parts are visible.
     */
    public void setAction(View.OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
    }

    /**
     * Sets the Warning to show
     * @param sessionInfo the warning data
     */
    public void setWarning(SessionInfo sessionInfo) {
        // With null data, every text is resolved without arguments and the icon name comes
        // straight from heading.
        showWarning(sessionInfo, null, null);
    }
}
