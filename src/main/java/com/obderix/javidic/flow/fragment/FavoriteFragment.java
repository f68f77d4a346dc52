package com.obderix.javidic.flow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obderix.javidic.R;
import com.obderix.javidic.flow.adapter.RecyclerViewAdapter;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.flow.presenter.FavoritePresenter;
import com.obderix.javidic.flow.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites tab: lists the starred words as cards; a tap on a card opens its detail.
 */
public class FavoriteFragment extends Fragment implements FavoriteView {

    private RecyclerViewAdapter adapter;
    private FavoritePresenter favoritePresenter;

    public FavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerViewAdapter(getContext(), new ArrayList<Word>());
        recyclerView.setAdapter(adapter);
        favoritePresenter = new FavoritePresenter(getContext(), this);
        return view;
    }

    /**
     * Reloads on every return, so words starred from a detail screen show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        favoritePresenter.getFavorite();
    }

    @Override
    public void onDestroyView() {
        favoritePresenter.onDetach();
        super.onDestroyView();
    }

    /**
     * Called by the bin of BookmarkActivity; the list reloads when the delete completes.
     */
    public void DeleteAllFavorite() {
        favoritePresenter.deleteAllFavorite();
    }

    @Override
    public void getFavoriteComplete(List<Word> words) {
        adapter.setDataNotifyChange(words);
    }

    /**
     * An empty favorite list arrives here too: it shows an empty list.
     */
    @Override
    public void getFavoriteError() {
        adapter.setDataNotifyChange(new ArrayList<Word>());
    }

    @Override
    public void deleteFavoriteComplete(boolean result) {
        favoritePresenter.getFavorite();
    }
}
