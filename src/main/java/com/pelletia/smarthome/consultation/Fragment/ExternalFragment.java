/*
 * Shows the fixed consultation_external layout; the fragment keeps no state and registers no
 * listeners.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelletia.smarthome.R;

public class ExternalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.consultation_external, container, false);

    }
}
