/*
 * Shows a list of countries; each row has a name, a native name and a check icon that is visible
 * only when the row's code equals selectedCode. onCreateViewHolder inflates rows and
 * onBindViewHolder fills them. Each bind attaches a new CountryClickListener, which updates
 * selectedCode and calls notifyDataSetChanged, so every row rebinds against the new selection. The
 * hosting context must implement OnCountrySelectedListener, because the constructor casts it.
 */
package app.bluetooth.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import utils.PrefsManager;

import java.util.ArrayList;

public final class CountryListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and nothing here fills it, so getItemCount is 0 until a caller adds countries.
     */
    public ArrayList<Country> countries;
    /**
     * Compared with each Country's code in onBindViewHolder, so it must not be null or equals
     * throws during the bind.
     */
    public String selectedCode;
    public OnCountrySelectedListener listener;

    public CountryListAdapter(Context context, String str) {
        this.countries = new ArrayList<>();
        this.selectedCode = str;
        PrefsManager.getInstance(context);
        // Throws ClassCastException if the context does not implement OnCountrySelectedListener.
        this.listener = (OnCountrySelectedListener) context;
    }

    public final class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public LinearLayout container;
        public TextView name;
        public TextView nativeName;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.r_layout_id);
            this.name = itemView.findViewById(R.id.country_name_txt);
            this.nativeName = itemView.findViewById(R.id.country_native_txt_id);
            this.checkIcon = itemView.findViewById(R.id.icon_check);
        }

        // Gives the click listener access to the owning adapter
        final CountryListAdapter outer() {
            return CountryListAdapter.this;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        Country country = this.countries.get(position);
        countryViewHolder.name.setText(country.name);
        countryViewHolder.nativeName.setText(country.nativeName);
        if (this.selectedCode.equals(country.code)) {
            countryViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            countryViewHolder.checkIcon.setVisibility(View.GONE);
        }
        // A new listener on every bind ties the click to the Country now in this row, so a
        // recycled holder never reports the country it showed before.
        countryViewHolder.container.setOnClickListener(new CountryClickListener(countryViewHolder, country));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_country_item, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.countries.size();
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int position);
    }

}
