// Stand-in for the SDK's BaseFragment: a purchase step bound to its hosting activity and purchase model.
package com.zaltator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class BaseFragment extends Fragment {
    // One purchase model under the three names the steps use.
    PurchaseModel session, barters, bartersCreator;
    PurchaseHost host;
    PurchaseStepListener dialogListener;
    private String screenName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (PurchaseHost) context;
        dialogListener = (PurchaseStepListener) context;
        session = barters = bartersCreator = host.getPurchaseModel();
    }

    void setScreenName(String name) {
        screenName = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.debug("BaseFragment: step created: " + screenName);
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogListener.onStepStarted();
    }

    @Override
    public void onPause() {
        dialogListener.onStepFinished();
        super.onPause();
    }

    /** Logs the failure of this step and hands it to the host, which shows the error dialog. */
    void onError(Exception e) {
        MyLog.error("BaseFragment: step " + screenName + " failed: " + Log.getStackTraceString(e));
        dialogListener.onPurchaseError(e);
    }
}
