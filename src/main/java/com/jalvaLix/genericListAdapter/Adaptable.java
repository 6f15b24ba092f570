/*
 * Contract for objects that build or reuse their own row View from an inflater.
 */
package com.jalvaLix.genericListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Adaptable {
    View buildView(View convertView, LayoutInflater inflater, ViewGroup parent);
}
