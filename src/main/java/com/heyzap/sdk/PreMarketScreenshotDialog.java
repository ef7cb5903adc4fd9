/*
 * Builds a pre-market check-in dialog whose banner shows a caller-supplied bitmap, usually a
 * screenshot, instead of a stock image. The constructor runs the parent setup, stores the bitmap
 * and builds the dialog view again. buildBannerView crops the bitmap to a full-width band, draws a
 * thin divider along its bottom and stacks caption text above that divider. buildInfoView shows
 * the Heyzap circle on the left and a ratings image on the right. The analytics params extend the
 * parent's with the screenshot's file path when a path can be resolved, and the button events
 * carry a -screenshot suffix.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Special Pre-market Dialog that opens with a screenshot image from the user, rather than a
 * generic dialog image.
 * @see PreMarketCheckinDialog, PreMarketDialog
 *
 */
public class PreMarketScreenshotDialog extends PreMarketCheckinDialog {
    private Bitmap image;

    /**
     * Constructor for PreMarketScreenshotDialog.
     * @param image The image to display in the dialog. (Usually a Screenshot)
     */
    public PreMarketScreenshotDialog(Context context, String incomingPackageName, String incomingPlayerId, Bitmap image) {
        super(context, incomingPackageName, incomingPlayerId);

      // image must be set before the view is built, because buildBannerView reads it. The new view
      // replaces any view set earlier.
      this.image = image;
      setView(buildDialogView());
    }

    @Override
    View buildInfoView() {
      final RelativeLayout infoContainer = new RelativeLayout(getContext());
      Drawables.setBackgroundDrawable(getContext(), infoContainer, "dialog_bg.png");

      // Setup info container children

      // create the Heyzap circle image
      final ImageView playerImage = new ImageView(getContext());
      Drawables.setBackgroundDrawable(getContext(), playerImage, "heyzap_circle.png");

      RelativeLayout.LayoutParams pip_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      pip_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      pip_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      pip_lp.setMargins((int) (10 * scale), 0, 0, 0);
      infoContainer.addView(playerImage, pip_lp);

      final ImageView percentagesView = new ImageView(getContext());
      Drawables.setImageDrawable(getContext(), percentagesView, "dialog_users_ratings.png");
      // The box is a fixed 190 x 38 dp, so the ratings image is scaled to fit that size whatever
      // its own dimensions.
      RelativeLayout.LayoutParams pv_lp = new RelativeLayout.LayoutParams((int) (190 * scale), (int) (38 * scale));
      pv_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      pv_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      pv_lp.setMargins(0, 0, (int) (10 * scale), 0);
      infoContainer.addView(percentagesView, pv_lp);

      return infoContainer;
    }

    @Override
    public View buildBannerView() {
      // Get full pixel height of banner.
      final float scale = getContext().getResources().getDisplayMetrics().density;
      // 134 dp in pixels, for example 268 px at density 2.0, so the banner keeps the same physical
      // height across screens.
      final int height = (int)(134 * scale);

      // Build views
      final RelativeLayout bannerContainer = new RelativeLayout(getContext());
      bannerContainer.setBackgroundColor(Color.BLACK);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

      ImageView screenshotView = new ImageView(getContext());
      screenshotView.setAdjustViewBounds(true);
      // CENTER_CROP fills the whole band and trims the overflow, so a tall portrait screenshot
      // shows only its middle strip.
      screenshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      screenshotView.setImageBitmap(image);

      bannerContainer.addView(screenshotView, lp);

      final LinearLayout divider = new LinearLayout(getContext());
      divider.setBackgroundColor(0x80FFFFFF);
      // The divider needs an id so the caption can be placed with the ABOVE rule relative to it.
      divider.setId(9001);
      RelativeLayout.LayoutParams divider_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          (int)(1 * scale));
      divider_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      bannerContainer.addView(divider, divider_lp);

      RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The caption sits directly above the 1 dp divider at the bottom edge. It is drawn over the
      // screenshot because it is added to the same RelativeLayout after it.
      text_lp.addRule(RelativeLayout.ABOVE, divider.getId());

      bannerContainer.addView(buildBannerTextView(Html.fromHtml("<b><font color='#FEBE1F'>这是您的截屏</font></b><br /><b>使用 Heyzap</b> 保存并分享")), text_lp);

      return bannerContainer;
    }

    @Override
    protected String getAdditionalAnalyticsParams() {
        String params = super.getAdditionalAnalyticsParams();

        // The image parameters are appended only when a bitmap was given and Utils resolves a path
        // for hzSdkImage.png; otherwise the parent's params are returned unchanged. When a path is
        // found, the result ends in &has_image=1&image_file_path= followed by that path.
        if (image != null) {
          String screenshotPath = Utils.getAbsolutePath(getContext(), "hzSdkImage.png");
          if (screenshotPath != null) {
            params += String.format("&has_image=1&image_file_path=%s", screenshotPath);
          }
        }

        return params;
    }

    @Override
    protected void fireInstallClickedAnalytics() {
        HeyzapAnalytics.trackEvent(getContext(), "install-button-clicked-screenshot");
    }

    @Override
    protected void fireSkipClickedAnalytics() {
        HeyzapAnalytics.trackEvent(getContext(), "skip-button-clicked-screenshot");
    }

}
