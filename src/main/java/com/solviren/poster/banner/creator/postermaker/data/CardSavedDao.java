/*
 * Declares the read, write and delete operations the app runs against saved cards;
 * CardSavedDao_Impl implements them.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import com.solviren.poster.banner.creator.postermaker.model.CardSaved;

import java.util.List;

/**
 * Every method blocks on the database.
 */
public interface CardSavedDao {
    void insert(CardSaved cardSaved);

    List<CardSaved> getAll();

    void deleteAll();

    CardSaved getById(int id);

    void deleteById(int id);
}
