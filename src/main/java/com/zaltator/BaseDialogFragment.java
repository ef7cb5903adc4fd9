package com.zaltator;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base dialog fragment whose view is assembled by a builder.
 */
@SuppressWarnings("deprecation")
abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The window background is entry 0 of R.styleable.DialogStyle, resolved through the
        // sdlDialogStyle theme attribute; entries 1 to 8 are read in Builder.build.
        final Dialog dialog = new Dialog(getActivity(), R.style.SDL_Dialog);
        final TypedArray ta = this.getActivity().getTheme()
                .obtainStyledAttributes(null, R.styleable.DialogStyle, R.attr.sdlDialogStyle, 0);
        final Drawable d = ta.getDrawable(R.styleable.DialogStyle_sdlDialogBackground);
        // The drawable is taken out before recycle; the TypedArray must not be read once it is
        // recycled.
        ta.recycle();
        dialog.getWindow().setBackgroundDrawable(d);

        final Bundle bundle = getArguments();
        // Without arguments the dialog keeps its default outside-touch behaviour; with arguments
        // but no "cancelable_oto" entry, getBoolean yields false and touches outside do not
        // cancel.
        if (bundle != null) {
            dialog.setCanceledOnTouchOutside(bundle.getBoolean("cancelable_oto"));
        }

        return dialog;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A fresh builder on every call, so nothing from an earlier view creation carries over.
        final Builder builder = new Builder(this, getActivity(), inflater, container);
        return configure(builder).build();
    }

    /**
     * Subclasses fill the builder with a title, message, buttons or a list and return it; build on
     * the returned builder produces the fragment's view.
     */
    protected abstract Builder configure(Builder builder);

    /**
     * Positive dialog button.
     *
     * @return the positive button
     */
    private Button getPositiveButton() {
        // Null before the view exists, and also when build added no such button because its text
        // was null; the lookup depends on the ids assigned in build.
        return this.getView() != null ? (Button) this.getView().findViewById(R.id.sdl__positive_button) : null;
    }

    /**
     * Negative dialog button.
     *
     * @return the negative button
     */
    private Button getNegativeButton() {
        return this.getView() != null ? (Button) this.getView().findViewById(R.id.sdl__negative_button) : null;
    }

    /**
     * Neutral dialog button.
     *
     * @return the neutral button
     */
    private Button getNeutralButton() {
        return this.getView() != null ? (Button) this.getView().findViewById(R.id.sdl__neutral_button) : null;
    }

    /**
     * Clears the dismiss message when the instance is retained.
     */
    @Override
    public void onDestroyView() {
        // With a retained instance, the dismiss message sent when the old dialog closes during a
        // configuration change would reach onDismiss and remove the fragment; clearing it first
        // keeps the fragment so a new dialog can be shown.
        if (this.getDialog() != null && this.getRetainInstance()) {
            this.getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Builder class.
     */
    protected static class Builder {

        /** Fragment. */
        private final DialogFragment fragment;

        /** Context. */
        private final Context context;

        /** Inflater. */
        private final LayoutInflater inflater;

        /** Container. */
        private final ViewGroup container;

        /** Title. */
        private CharSequence title = null;

        /** Message. */
        private CharSequence message;

        /** Icon. */
        private Drawable icon;

        /** Positive button text. */
        private CharSequence positiveText;

        /** Negative button text. */
        private CharSequence negativeText;

        /** Neutral button text. */
        private CharSequence neutralText;

        /** View. */
        private View customView;

        /** Has custom padding. */
        private boolean hasCustomPadding;

        /** Custom left padding. */
        private int customPaddingLeft;

        /** Custom top padding. */
        private int customPaddingTop;

        /** Custom right padding. */
        private int customPaddingRight;

        /** Custom bottom padding. */
        private int customPaddingBottom;

        /** Adapter. */
        private ListAdapter adapter;

        /** Selected item. */
        private int selectedItem;

        /** Item click listener. */
        private AdapterView.OnItemClickListener itemClickListener;

        /** Positive click listener. */
        private View.OnClickListener positiveListener;

        /** Negative click listener. */
        private View.OnClickListener negativeListener;

        /** Neutral click listener. */
        private View.OnClickListener neutralListener;

        /** Title color. */
        private int titleColor;

        /** Divider color. */
        private int dividerColor;

        /** Message color. */
        private int messageColor;

        /** Button text color. */
        private ColorStateList buttonTextColor;

        /** Button separator color. */
        private int buttonSeparatorColor;

        /** Button normal color. */
        private int buttonNormalColor;

        /** Button pressed color. */
        private int buttonPressedColor;

        /** Button focused color. */
        private int buttonFocusedColor;

        /**
         * Unset text, icon, view and adapter fields stay null and their part of the layout is left
         * out. The container only serves as the parent for inflation; views are inflated with
         * attachToRoot false and never added to it.
         */
        public Builder(final DialogFragment fragment, final Context context, final LayoutInflater inflater, final ViewGroup container) {
            this.fragment = fragment;
            this.context = context;
            this.container = container;
            this.inflater = inflater;
        }

        /**
         * Set the title to a resource id.
         *
         * @param resId the resource id of the title to set
         * @return the builder itself.
         */
        private Builder setTitleResId(final int resId) {
            // getText keeps styling spans; an unknown id throws Resources.NotFoundException.
            this.title = context.getText(resId);
            return this;
        }

        /**
         * Set the positive button to a resource id.
         *
         * @param resId resource id of the button text
         * @param listener the listener to attach to the button
         * @return the objects itself
         */
        private Builder setPositiveButton(final int resId, final View.OnClickListener listener) {
            this.positiveText = context.getText(resId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the icon to a Drawable.
         *
         * @param icon the Drawable to set as an icon.
         * @return the builder itself.
         */
        private Builder setIcon(final Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Set a custom view.
         *
         * @param view The view to set
         * @return the builder itself.
         */
        private Builder setCustomView(final View view) {
            this.customView = view;
            // Clears the padding flag so padding from an earlier setCustomViewWithPadding is not
            // applied; the stored padding values remain but go unused.
            this.hasCustomPadding = false;
            return this;
        }

        /**
         * Setter for custom view with padding specified.
         *
         * @return This object.
         */
        private Builder setCustomViewWithPadding(final View customView, final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom) {

            this.customView = customView;
            // In build the padding goes onto the frame around the custom view, not onto the view
            // itself.
            this.hasCustomPadding = true;
            this.customPaddingLeft = paddingLeft;
            this.customPaddingTop = paddingTop;
            this.customPaddingRight = paddingRight;
            this.customPaddingBottom = paddingBottom;

            return this;
        }

        /**
         * Uses buttonSeparatorColor, which only gets its theme value in build; before that it is
         * 0.
         */
        private void addButtonSeparator(final ViewGroup panel) {
            final View separator = this.inflater.inflate(R.layout.dialog_part_button_separator, panel, false);
            // setBackgroundDrawable is deprecated from API 16 on; the class-level SuppressWarnings
            // covers this use and the ones below.
            separator.findViewById(R.id.dialog_button_separator).setBackgroundDrawable(new ColorDrawable(this.buttonSeparatorColor));
            panel.addView(separator);
        }

        /**
         * Add the button panel.
         *
         * @param contentLayout The linear layout to add the button panel to.
         */
        private void addButtonPanel(final LinearLayout contentLayout) {
            // add the button panel
            if (!(this.negativeText == null && this.neutralText == null && this.positiveText == null)) {
                // Nothing is added when all three button texts are null, so the dialog never shows
                // an empty button bar.
                final View buttonPanel = this.inflater.inflate(R.layout.dialog_part_button_panel, contentLayout, false);
                final ViewGroup panel = (LinearLayout) buttonPanel.findViewById(R.id.dialog_button_panel);
                buttonPanel.findViewById(R.id.dialog_horizontal_separator).setBackgroundDrawable(new ColorDrawable(this.buttonSeparatorColor));
                boolean needSeparator = false;

                // Positive button first below API 14, negative first from API 14 on; the neutral
                // button always sits in the middle.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    needSeparator = addPositiveButton(panel, needSeparator);
                } else {
                    needSeparator = addNegativeButton(panel, needSeparator);
                }

                // add a separator between the previous button and this one
                if (this.neutralText != null) {
                    if (needSeparator) {
                        addButtonSeparator(panel);
                    }

                    final Button btn = (Button) this.inflater.inflate(R.layout.dialog_part_button, panel, false);
                    btn.setId(R.id.sdl__neutral_button);
                    btn.setText(this.neutralText);
                    btn.setTextColor(this.buttonTextColor);
                    btn.setBackgroundDrawable(createButtonBackground());
                    btn.setOnClickListener(this.neutralListener);
                    panel.addView(btn);
                    needSeparator = true;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    needSeparator = addNegativeButton(panel, needSeparator);
                } else {
                    needSeparator = addPositiveButton(panel, needSeparator);
                }

                contentLayout.addView(buttonPanel);
            }
        }

        /**
         * Set the message to a resource id.
         *
         * @param resId The resource id to set the message for
         * @return The builder itself
         */
        private Builder setMessageResId(final int resId) {
            this.message = context.getText(resId);
            return this;
        }

        /**
         * Add the negative button.
         *
         * @param panel the panel to add the button to
         * @param needSeparator indicates whether to add a separator before this button
         * @return indicates whether to add a separator after the last button
         */
        private boolean addNegativeButton(final ViewGroup panel, boolean needSeparator) {

            // A null text adds nothing and passes needSeparator through unchanged, so separators
            // appear only between two buttons that exist.
            if (this.negativeText != null) {
                // add a separator between the previous button and this one
                if (needSeparator) {
                    addButtonSeparator(panel);
                }

                final Button btn = (Button) this.inflater.inflate(R.layout.dialog_part_button, panel, false);
                btn.setId(R.id.sdl__negative_button);
                btn.setText(this.negativeText);
                btn.setTextColor(this.buttonTextColor);
                btn.setBackgroundDrawable(createButtonBackground());
                btn.setOnClickListener(this.negativeListener);
                panel.addView(btn);
                // Any later button now gets a separator in front of it.
                needSeparator = true;
            }
            return needSeparator;
        }

        /**
         * Get the layout inflater.
         *
         * @return the inflater
         */
        private LayoutInflater getInflater() {
            return this.inflater;
        }

        /**
         * Set the negative button to a resource id.
         *
         * @param resId resource id of the button text
         * @param listener the listener to attach to the button
         * @return the objects itself.
         */
        private Builder setNegativeButton(final int resId, final View.OnClickListener listener) {
            this.negativeText = context.getText(resId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Add positive button.
         *
         * @param panel panel to add the button to
         * @param needSeparator indicates whether to add a separator before this button
         * @return indicates whether to add a separator after the last button
         */
        private boolean addPositiveButton(final ViewGroup panel, boolean needSeparator) {
            if (this.positiveText != null) {
                // add a separator between the previous button and this one
                if (needSeparator) {
                    addButtonSeparator(panel);
                }
                final Button btn = (Button) this.inflater.inflate(R.layout.dialog_part_button, panel, false);
                btn.setId(R.id.sdl__positive_button);
                btn.setText(this.positiveText);
                btn.setTextColor(this.buttonTextColor);
                btn.setBackgroundDrawable(createButtonBackground());
                btn.setOnClickListener(this.positiveListener);
                panel.addView(btn);
                needSeparator = true;
            }
            return needSeparator;
        }

        /**
         * Set a title view.
         *
         * @return the title view
         */
        private View createTitleView() {
            final View customTitle = this.inflater.inflate(R.layout.dialog_part_title, this.container, false);
            final TextView title = (TextView) customTitle.findViewById(R.id.sdl__title);
            final View divider = customTitle.findViewById(R.id.sdl__titleDivider);

            // Title and divider are hidden without a title, and an icon set without a title is
            // never shown.
            if (this.title == null) {
                title.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                title.setText(this.title);
                title.setTextColor(this.titleColor);
                
                if (this.icon != null) {
                    title.setCompoundDrawablesWithIntrinsicBounds(this.icon, null, null, null);
                    // Gap between icon and text, in pixels, taken from the grid_2 dimension.
                    title.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelSize(R.dimen.grid_2));
                }
                divider.setBackgroundDrawable(new ColorDrawable(this.dividerColor));
            }

            return customTitle;
        }

        /**
         * Setter for the icon by resource Id.
         *
         * @param iconId - resource id for the icon.
         * @return This object.
         */
        private Builder setIconResId(final int iconId) {
            // getDrawable(int) is deprecated from API 22 on; an unknown id throws
            // Resources.NotFoundException.
            this.icon = this.context.getResources().getDrawable(iconId);
            return this;
        }

        /**
         * Set the neutral button to a resource id.
         *
         * @param resId resource id of the button text
         * @param listener the listener to attach to the button
         * @return the objects itself
         */
        private Builder setNeutralButton(final int resId, final View.OnClickListener listener) {
            this.neutralText = context.getText(resId);
            this.neutralListener = listener;
            return this;
        }

        /**
         * Add a neutral button.
         *
         * @param panel the panel to add the button to
         * @param needSeparator indicates whether to add a separator before this button
         * @return indicates whether to add a separator after the last button
         */
        private boolean addNeutralButton(final ViewGroup panel, boolean needSeparator) {
            if (this.neutralText != null) {
                // add a separator between the previous button and this one
                if (needSeparator) {
                    addButtonSeparator(panel);
                }

                final Button btn = (Button) this.inflater.inflate(R.layout.dialog_part_button, panel, false);
                btn.setId(R.id.sdl__neutral_button);
                btn.setText(this.neutralText);
                btn.setTextColor(this.buttonTextColor);
                btn.setBackgroundDrawable(createButtonBackground());
                btn.setOnClickListener(this.neutralListener);
                panel.addView(btn);
                needSeparator = true;
            }
            return needSeparator;
        }

        /**
         * Set the button background.
         *
         * @return the state list drawable with backgrounds specified
         */
        private StateListDrawable createButtonBackground() {

            // define array of states
            final int[] pressed = new int[] {
                android.R.attr.state_pressed
            };

            final int[] focused = new int[] {
                android.R.attr.state_focused
            };

            final int[] enabled = new int[] {
                android.R.attr.state_enabled
            };

            // setup color drawables
            final ColorDrawable pressedDrawable = new ColorDrawable(buttonPressedColor);
            // New drawables on every call: a StateListDrawable tracks the state of the view it is
            // drawn on, so buttons cannot share one.
            final ColorDrawable focusedDrawable = new ColorDrawable(buttonFocusedColor);
            final ColorDrawable defaultDrawable = new ColorDrawable(buttonNormalColor);

            // build state list drawable
            final StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so pressed wins over
            // focused and focused over plain enabled; a disabled button matches none and shows no
            // background.
            background.addState(pressed, pressedDrawable);
            background.addState(focused, focusedDrawable);
            background.addState(enabled, defaultDrawable);

            return background;
        }

        /**
         * Build the view.
         *
         * @return the view corresponding to the builder.
         */
        public final View build() {
            // Colors are resolved first because the title, message and button code below reads
            // these fields.
            final Resources res = context.getResources();
            
            // The light color resources are fallbacks for attributes the dialog style leaves
            // undefined.
            final int defaultTitleColor = res.getColor(R.color.sdl_title_text_light);
            final int defaultDividerColor = res.getColor(R.color.sdl_title_separator_light);
            final int defaultMessageColor = res.getColor(R.color.sdl_message_text_light);
            final ColorStateList defaultButtonTextColor = res.getColorStateList(R.color.sdl_button_text_light);
            final int defaultButtonSeparatorColor = res.getColor(R.color.sdl_button_separator_light);
            final int defaultButtonNormalColor = res.getColor(R.color.sdl_button_normal_light);
            final int defaultButtonPressedColor = res.getColor(R.color.sdl_button_pressed_light);
            final int defaultButtonFocusedColor = res.getColor(R.color.sdl_button_focused_light);

            // Get styles
            final TypedArray styleable = context.getTheme().obtainStyledAttributes(null,
                    R.styleable.DialogStyle, R.attr.sdlDialogStyle, 0);

            // Indices 1 to 8 are positions in R.styleable.DialogStyle and must follow its
            // attribute order; index 0 is the window background read in onCreateDialog.
            this.titleColor = styleable.getColor(R.styleable.DialogStyle_sdlTitleTextColor, defaultTitleColor);
            this.dividerColor = styleable.getColor(R.styleable.DialogStyle_sdlTitleSeparatorColor, defaultDividerColor);
            this.messageColor = styleable.getColor(R.styleable.DialogStyle_sdlMessageTextColor, defaultMessageColor);
            // This overload takes no default and returns null for an undefined attribute, so the
            // fallback is applied by hand.
            this.buttonTextColor = styleable.getColorStateList(R.styleable.DialogStyle_sdlButtonTextColor);
            if (this.buttonTextColor == null) {
                this.buttonTextColor = defaultButtonTextColor;
            }
            this.buttonSeparatorColor = styleable.getColor(R.styleable.DialogStyle_sdlButtonSeparatorColor, defaultButtonSeparatorColor);
            this.buttonNormalColor = styleable.getColor(R.styleable.DialogStyle_sdlButtonBackgroundColorNormal, defaultButtonNormalColor);
            this.buttonPressedColor = styleable.getColor(R.styleable.DialogStyle_sdlButtonBackgroundColorPressed, defaultButtonPressedColor);
            this.buttonFocusedColor = styleable.getColor(R.styleable.DialogStyle_sdlButtonBackgroundColorFocused, defaultButtonFocusedColor);

            // Nothing may be read from styleable after this.
            styleable.recycle();

            // main layout 
            final View dialog = this.inflater.inflate(R.layout.dialog_part_title, this.container, false);

            // title view
            final TextView title = (TextView) dialog.findViewById(R.id.sdl__title);
            // The title layout is the root of the whole dialog; the content area is looked up
            // inside the same view.
            final View divider = dialog.findViewById(R.id.sdl__titleDivider);

            if (this.title == null) {
                title.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                title.setText(this.title);
                title.setTextColor(this.titleColor);
                
                if (this.icon != null) {
                    title.setCompoundDrawablesWithIntrinsicBounds(this.icon, null, null, null);
                    title.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelSize(R.dimen.grid_2));
                }
                divider.setBackgroundDrawable(new ColorDrawable(this.dividerColor));
            }
            // content
            final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.sdl__content);

            // message
            if (this.message != null) {
                // Parts are appended in a fixed order: message, custom view, list, buttons.
                final View messageLayout = this.inflater.inflate(R.layout.dialog_part_message, contentLayout, false);
                final TextView messageText = (TextView) messageLayout.findViewById(R.id.sdl__message);
                messageText.setTextColor(this.messageColor);
                messageText.setText(this.message);
                contentLayout.addView(messageLayout);
            }

            // custom view
            if (this.customView != null) {
                final FrameLayout panel = (FrameLayout) inflater.inflate(R.layout.dialog_part_custom, contentLayout, false);
                final FrameLayout custom = (FrameLayout) panel.findViewById(R.id.sdl__custom);
                // The custom view fills the frame. A view that already has a parent makes addView
                // throw IllegalStateException, so one custom view can go into only one built
                // dialog.
                custom.addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // Without the flag the frame keeps the padding from its layout.
                if (this.hasCustomPadding) {
                    custom.setPadding(this.customPaddingLeft, this.customPaddingTop, this.customPaddingRight, this.customPaddingBottom);
                }

                contentLayout.addView(panel);
            }

            // list adapter
            if (this.adapter != null) {
                // Item clicks go to the listener from setAdapter; with a null listener, clicks do
                // nothing.
                final ListView list = (ListView) this.inflater.inflate(R.layout.dialog_part_list, contentLayout, false);
                list.setAdapter(this.adapter);
                list.setOnItemClickListener(this.itemClickListener);

                // Only -1 skips this; setAdapter stores 0, so the first row is selected.
                if (this.selectedItem != -1) {
                    list.setSelection(this.selectedItem);
                }

                contentLayout.addView(list);
            }

            // buttons
            if (!(this.negativeText == null && this.neutralText == null && this.positiveText == null)) {
                // The panel is added only when at least one button text is set.
                final View buttonPanel = this.inflater.inflate(R.layout.dialog_part_button_panel, contentLayout, false);
                final ViewGroup panel = (LinearLayout) buttonPanel.findViewById(R.id.dialog_button_panel);
                buttonPanel.findViewById(R.id.dialog_horizontal_separator).setBackgroundDrawable(new ColorDrawable(this.buttonSeparatorColor));
                boolean needSeparator = false;

                // the order of the positive and negative buttons depends on the API level
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    needSeparator = addPositiveButton(panel, needSeparator);
                } else {
                    needSeparator = addNegativeButton(panel, needSeparator);
                }

                // add a separator between the previous button and this one
                if (this.neutralText != null) {
                    if (needSeparator) {
                        addButtonSeparator(panel);
                    }

                    final Button btn = (Button) this.inflater.inflate(R.layout.dialog_part_button, panel, false);
                    btn.setId(R.id.sdl__neutral_button);
                    btn.setText(this.neutralText);
                    btn.setTextColor(this.buttonTextColor);
                    btn.setBackgroundDrawable(createButtonBackground());
                    btn.setOnClickListener(this.neutralListener);
                    panel.addView(btn);
                    needSeparator = true;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    needSeparator = addNegativeButton(panel, needSeparator);
                } else {
                    needSeparator = addPositiveButton(panel, needSeparator);
                }

                contentLayout.addView(buttonPanel);
            }
            
            return dialog;
        }

        /**
         * Set an adapter for the builder.
         *
         * @param adapter The adapter to set
         * @param itemClickListener The listener to add to the adapter
         *
         * @return the builder itself.
         */
        public final Builder setAdapter(final ListAdapter adapter, final AdapterView.OnItemClickListener itemClickListener) {
            this.adapter = adapter;
            this.itemClickListener = itemClickListener;
            // Setting an adapter resets the selection to the first row.
            this.selectedItem = 0;

            return this;
        }

        /**
         * Set the title to a character sequence.
         *
         * @param title The title to set
         * @return the builder itself
         */
        public final Builder setTitle(final CharSequence title) {
            // A null title hides the title and its divider in build.
            this.title = title;
            return this;
        }

        /**
         * Set the positive button to a character sequence.
         *
         * @param positiveText The positive text to set
         * @param listener the listener to attach to the button
         *
         * @return the objects itself
         */
        public final Builder setPositiveButton(final CharSequence positiveText, final View.OnClickListener listener) {
            // A null text leaves the positive button out of the built view, and the listener is
            // then unused.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the message to a character sequence.
         *
         * @param message The message to set
         * @return the builder itself.
         */
        public final Builder setMessage(final CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the negative button to a character sequence.
         *
         * @param negativeText The negative text to set
         * @param listener the listener to attach to the button
         *
         * @return the builder itself.
         */
        public final Builder setNegativeButton(final CharSequence negativeText, final View.OnClickListener listener) {
            // A null text drops the negative button, as with the positive one.
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the neutral button to a character sequence.
         *
         * @param neutralText The neutral text to set
         * @param listener the listener to attach to the button
         *
         * @return the builder itself.
         */
        public final Builder setNeutralButton(final CharSequence neutralText, final View.OnClickListener listener) {
            this.neutralText = neutralText;
            this.neutralListener = listener;
            return this;
        }
    }

}
