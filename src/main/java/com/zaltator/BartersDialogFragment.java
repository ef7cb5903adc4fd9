package com.zaltator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fragment for displaying a list of barters in a dialog.
 */
@SuppressWarnings("deprecation")
public class BartersDialogFragment extends BaseFragment {
    /** Header for the list of barters. */
    private TextView headerView = null;

    /** List of barters. */
    private TwoWayView barterList = null;

    /** Adapter for barter list. */
    private BartersAdapter adapter = null;

    /**
     * Create the view that will be used to display the barters dialog.
     *
     * @param inflater The inflater instance
     * @param container The container instance
     * @param savedInstanceState The saved instance state (if any)
     *
     * @return The view for the barters dialog, or null if it could not be created.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;

        // Any exception while building the view goes to onError, and the fragment gets a
        // null view instead of a crash.
        try {
            // The view returned by the base class is discarded; the inflated layout below replaces
            // it.
            super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.barters_screen, container, false);

            this.headerView = (TextView) view.findViewById(R.id.textView_barters_header);
            this.barterList = (TwoWayView) view.findViewById(R.id.twoWayView_barters_list);
            this.barterList.setHorizontalScrollBarEnabled(false);
            this.barterList.setOnItemClickListener(new BarterClickListener(this));

            // header
            BartersDialogMetadata metadata = session.getBartersDialogMetadata();
            // A null metadata or barter container throws here and ends in the catch below with a
            // null view.
            this.headerView.setText(metadata.getHeader());

            // list of barters
            this.adapter = new BartersAdapter(getActivity(),
                                                session.getBarters().getBarters());
            this.barterList.setAdapter(this.adapter);
        } catch (Exception e) {
            super.onError(e);
            view = null;
        }

        return view;
    }

    /**
     * Update the header text.
     */
    private void updateHeader() {
        // Reads the metadata again, so the header shows the session's current text.
        BartersDialogMetadata metadata = session.getBartersDialogMetadata();
        this.headerView.setText(metadata.getHeader());
    }

    /**
     * Create method.
     *
     * @param savedInstanceState The state of the saved instance
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the name is already in place while the base class runs its
        // onCreate.
        super.setScreenName("Barters");
        super.onCreate(savedInstanceState);
    }

}
