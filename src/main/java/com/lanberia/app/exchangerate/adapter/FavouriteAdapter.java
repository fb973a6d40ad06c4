/*
 * Binds the favourites screen's target countries to rows showing a flag, the currency code with
 * the native name, and the converted value once known. Rows are read through the list passed to
 * updateCountries. Drag, swipe and undo each make one structural edit to that list and report
 * exactly that edit to RecyclerView, so only the affected rows animate. Converted values arrive
 * separately through setCurrencyMap and are looked up by currency code at bind time. Row taps send
 * the country at the row's current position to the listener.
 */
package com.lanberia.app.exchangerate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Target countries of the favourites screen with their converted values. Moves, removals and
 * insertions change the list given to updateCountries itself.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    private ArrayList<Country> countries = new ArrayList<>();
    /**
     * Starts empty rather than null, so rows bound before the first rates arrive show a blank
     * value instead of failing.
     */
    private HashMap<String, String> currencyMap = new HashMap<>();
    private OnItemClickListener listener;

    /**
     * Keeps the given list, not a copy: it is the one the view model's target LiveData holds, so
     * saving that list after a move, swipe or undo saves what the user did.
     */
    public void updateCountries(ArrayList<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    /**
     * Formatted converted values keyed by target currency code. The caller notifies the change.
     */
    public void setCurrencyMap(HashMap<String, String> currencyMap) {
        this.currencyMap = currencyMap;
    }

    /**
     * A remove followed by an insert at the target index shifts the rows in between; for example,
     * moving from 0 to 2 in [A, B, C] gives [B, C, A].
     */
    public void onItemMove(int from, int to) {
        Country country = countries.remove(from);
        countries.add(to, country);
        notifyItemMoved(from, to);
    }

    /**
     * Returns the removed country so the caller can later put it back at the same index with
     * addItem.
     */
    public Country onSwiped(int position) {
        Country country = countries.remove(position);
        notifyItemRemoved(position);
        return country;
    }

    public void addItem(int position, Country country) {
        countries.add(position, country);
        notifyItemInserted(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country country = countries.get(position);
        Context context = holder.itemView.getContext();
        // The code is both the key into currencyMap and the first part of the row's name text.
        String code = country.getCurrency().getCode();

        GlideUtils.loadSvgImage(country.getFlag(), holder.flag);
        holder.name.setText(context.getString(R.string.favourite_item_country_name,
                                              code,
                                              country.getNativeName()));
        // Empty until the rates for this code have arrived.
        String value = currencyMap.get(code);
        holder.value.setText(value == null ? "" : context.getString(R.string.favourite_item_currrency,
                                                                    country.getCurrency().getSymbol(),
                                                                    value));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView flag;
        final AppCompatTextView name;
        final AppCompatTextView value;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.favourite_item_flag);
            name = itemView.findViewById(R.id.favourite_item_name);
            value = itemView.findViewById(R.id.favourite_item_value);
            itemView.setOnClickListener(view -> {
                // Gives the row's index as it is now, after any moves; it is NO_POSITION while the
                // row is being removed or before layout, and the tap is dropped then.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(countries.get(position));
                }
            });
        }
    }
}
