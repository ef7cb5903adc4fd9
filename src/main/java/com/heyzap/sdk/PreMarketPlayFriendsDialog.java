/*
 * Builds a pre-market dialog that invites the user to play the given game with friends. The
 * constructor records the player id, looks up the game's launcher icon from the package manager,
 * then builds the dialog view. buildInfoView places that icon beside an HTML-styled invitation
 * naming gameName, and buildBannerView shows a fixed banner image; taps on either container go to
 * ActionOnClickListener. The analytics overrides tag the params and the button events with a pwf
 * marker, so this variant can be told apart from the other pre-market dialogs.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Special Pre-market Dialog that invites the user to get Heyzap to play a game with friends.
 */
public class PreMarketPlayFriendsDialog extends PreMarketDialog {
    protected String playerId;
    protected Drawable gameIcon;

    public PreMarketPlayFriendsDialog(final Context context, final String incomingPackageName, final String incomingPlayerId) {
        super(context, incomingPackageName);

        playerId = incomingPlayerId;
        // If the package isn't installed, getApplicationIcon throws NameNotFoundException. The
        // trace is printed and gameIcon stays null, so the icon view later shows no image.
        try {
            PackageManager pm = context.getPackageManager();
            gameIcon = pm.getApplicationIcon(incomingPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The view is built only after playerId and gameIcon are assigned, so the methods of this
        // class that read them see the real values.
        setView(buildDialogView());
    }

    @Override
    View buildInfoView() {
        RelativeLayout infoContainer = new RelativeLayout(getContext());
        Drawables.setBackgroundDrawable(getContext(), infoContainer, "dialog_info_bg.png");


        // create the game icon
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // scale is the inherited density factor, which keeps the margins density-independent: at
        // density 2.0 the 10 dp padding becomes 20 px.
        int padding = (int) (10 * scale);
        iconLp.setMargins(padding, padding, 0, padding);
        final ImageView gameIconView = new ImageView(getContext());
        gameIconView.setImageDrawable(gameIcon);
        gameIconView.setAdjustViewBounds(true);
        infoContainer.addView(gameIconView, iconLp);

        // Create the text
        final String text = String.format("<b><font color='#FEBE1F'>Get Heyzap to play</font></b><br/><b>%s</b><br />with your friends.", gameName);

        // Html.fromHtml turns the bold and coloured markup into styled text. The text sits flush
        // right and vertically centred, opposite the icon, with a 5 dp right margin.
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        dlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dlp.setMargins(0, 0, (int) (5 * scale), 0);

        final TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(18);
        textView.setText(Html.fromHtml(text));
        infoContainer.addView(textView, dlp);

        // Taps anywhere on the info panel go to ActionOnClickListener, the same as taps on the
        // banner.
        infoContainer.setOnClickListener(new ActionOnClickListener() {});

        return infoContainer;
    }

    @Override
    View buildBannerView() {
        // Get full pixel height of banner.
        final float scale = getContext().getResources().getDisplayMetrics().density;

        final RelativeLayout bannerContainer = new RelativeLayout(getContext());
        bannerContainer.setBackgroundColor(Color.BLACK);
        // The banner is full width and 134 dp tall, worked out with the local density: at density
        // 1.5 that is 201 px.
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (134 * scale));

        ImageView bannerBackgroundView = new ImageView(getContext());
        bannerBackgroundView.setAdjustViewBounds(true);
        Drawables.setImageDrawable(getContext(), bannerBackgroundView, "dialog_banner_pwf.jpg");
        bannerContainer.addView(bannerBackgroundView, bannerLp);

        // make it clickable
        bannerContainer.setOnClickListener(new ActionOnClickListener() {});

        return bannerContainer;
    }

    @Override
    protected String getAdditionalAnalyticsParams() {
        // Package com.example.game and player 42 give
        // action=pwf&game_package=com.example.game&playerId=42.
        return String.format("action=pwf&game_package=%s&playerId=%s", packageName, playerId);
    }

    @Override
    protected void fireInstallClickedAnalytics() {
        // The -pwf suffix keeps install and skip events from this dialog apart from the screenshot
        // dialog's -screenshot events.
        HeyzapAnalytics.trackEvent(getContext(), "install-button-clicked-pwf");
    }

    @Override
    protected void fireSkipClickedAnalytics() {
        HeyzapAnalytics.trackEvent(getContext(), "skip-button-clicked-pwf");
    }
}
