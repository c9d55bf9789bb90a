package com.renlazo.postermaker.background_n_sticker_intents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalog.BackgroundImageCatalog;

/**
 * Lists the backgrounds whose drawable ids it is given, one BackgroundImageAdapter row each. Taps
 * go to the host activity, which must implement BackgroundImageListener.
 */
public class BackgroundImageFragment extends Fragment {

    private static final String ARG_RES_IDS = "res_ids";
    private BackgroundImageListener listener;

    public static BackgroundImageFragment newInstance(int[] resIds) {
        BackgroundImageFragment fragment = new BackgroundImageFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_RES_IDS, resIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackgroundImageListener) {
            listener = (BackgroundImageListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        int[] resIds = requireArguments().getIntArray(ARG_RES_IDS);
        recyclerView.setAdapter(new BackgroundImageAdapter(
                BackgroundImageCatalog.itemsFor(getResources(), resIds), listener));
        return recyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface BackgroundImageListener {
        void onBackgroundImageSelected(BackgroundImageCatalog.BackgroundImageItem item);
    }
}
