/*
 * Click handler for a scan row's pair button; ScanListAdapter attaches one per holder, and the
 * handler does nothing when the adapter has no listener.
 */
package app.bluetooth.devices;

import android.view.View;

/**
 * Forwards a pair-button tap to the owning adapter's listener, passing getAdapterPosition() as the position.
 */
public final class PairClickListener implements View.OnClickListener {
    public final ScanListAdapter.ScanViewHolder holder;

    public PairClickListener(ScanListAdapter.ScanViewHolder scanViewHolder) {
        this.holder = scanViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScanListAdapter.ScanViewHolder scanViewHolder = this.holder;
        ScanListAdapter.OnPairRequestedListener onPairRequestedListener = scanViewHolder.outer().listener;
        if (onPairRequestedListener != null) {
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or not yet
            // laid out, and that value is passed on unchanged.
            onPairRequestedListener.onPairRequested(scanViewHolder.getAdapterPosition());
        }
    }

}
