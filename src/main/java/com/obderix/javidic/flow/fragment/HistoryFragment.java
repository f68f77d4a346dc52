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
import com.obderix.javidic.flow.presenter.HistoryPresenter;
import com.obderix.javidic.flow.view.HistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * History tab: lists the saved history words as cards; a tap on a card opens its detail.
 */
public class HistoryFragment extends Fragment implements HistoryView {

    private RecyclerViewAdapter adapter;
    private HistoryPresenter historyPresenter;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerViewAdapter(getContext(), new ArrayList<Word>());
        recyclerView.setAdapter(adapter);
        historyPresenter = new HistoryPresenter(getContext(), this);
        return view;
    }

    /**
     * Reloads on every return, so words looked up from a detail screen show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        historyPresenter.getHistory();
    }

    @Override
    public void onDestroyView() {
        historyPresenter.onDetach();
        super.onDestroyView();
    }

    /**
     * Called by the bin of BookmarkActivity; the list reloads when the delete completes.
     */
    public void DeleteAllHistory() {
        historyPresenter.deleteAllHistory();
    }

    @Override
    public void getHistoryComplete(List<Word> words) {
        adapter.setDataNotifyChange(words);
    }

    /**
     * An empty history arrives here too: it shows an empty list.
     */
    @Override
    public void getHistoryError() {
        adapter.setDataNotifyChange(new ArrayList<Word>());
    }

    @Override
    public void deleteHistoryComplete(boolean result) {
        historyPresenter.getHistory();
    }
}
