// Stand-in for the Heyzap SDK's PreMarketCheckinDialog: a pre-market dialog for a player's check-in.
package com.heyzap.sdk;

import android.content.Context;

public abstract class PreMarketCheckinDialog extends PreMarketDialog {
    protected String playerId;

    public PreMarketCheckinDialog(Context context, String packageName, String playerId) {
        super(context, packageName);
        this.playerId = playerId;
        setView(buildDialogView());
    }

    @Override
    protected String getAdditionalAnalyticsParams() {
        return String.format("action=checkin&game_package=%s&playerId=%s", packageName, playerId);
    }
}
