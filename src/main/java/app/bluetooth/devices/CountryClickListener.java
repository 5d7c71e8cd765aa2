/*
 * Click handler for a country row. It reports the row's adapter position to the adapter's
 * listener, stores this country's code as the adapter's selection, and redraws every row so the
 * check mark moves to the tapped row.
 */
package app.bluetooth.devices;

import android.view.View;


public final class CountryClickListener implements View.OnClickListener {
    public final CountryListAdapter.CountryViewHolder holder;
    public final Country country;

    public CountryClickListener(CountryListAdapter.CountryViewHolder countryViewHolder, Country country) {
        this.holder = countryViewHolder;
        this.country = country;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.outer().listener.onCountrySelected(this.holder.getAdapterPosition());
        this.holder.outer().selectedCode = country.code;
        this.holder.outer().notifyDataSetChanged();
    }

}
