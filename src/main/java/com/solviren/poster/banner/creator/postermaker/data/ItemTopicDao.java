/*
 * Declares operations on stored ItemTopic rows: insert one, find one by id and parent, list all.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;

import java.util.List;

public interface ItemTopicDao {
    ItemTopic findByIdAndParent(int id, int idParent);

    void insert(ItemTopic topic);

    List<ItemTopic> getAll();

}
