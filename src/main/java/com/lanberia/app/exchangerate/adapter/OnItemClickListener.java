package com.lanberia.app.exchangerate.adapter;

import com.lanberia.app.exchangerate.entity.Country;

/**
 * Told which country row was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(Country country);
}
