package com.lanberia.app.exchangerate.adapter;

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

/**
 * Rows of the country picker: flag, name and currency code. A tap on a row hands its country to
 * the listener.
 */
public class SelectCountryAdapter extends RecyclerView.Adapter<SelectCountryAdapter.ViewHolder> {

    private final ArrayList<Country> countries = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Keeps a copy, so the caller's list is never changed here. The caller notifies the change.
     */
    public void setData(ArrayList<Country> items) {
        countries.clear();
        countries.addAll(items);
    }

    /**
     * The rows need nothing from the search text: the view model filters the list and hands the
     * result back through setData.
     */
    public void handleSearchTextChange(String searchString) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country country = countries.get(position);
        GlideUtils.loadSvgImage(country.getFlag(), holder.flag);
        holder.name.setText(country.getNativeName());
        holder.code.setText(country.getCurrency().getCode());
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView flag;
        final AppCompatTextView name;
        final AppCompatTextView code;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.select_item_flag);
            name = itemView.findViewById(R.id.select_item_name);
            code = itemView.findViewById(R.id.select_item_code);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(countries.get(position));
                }
            });
        }
    }
}
