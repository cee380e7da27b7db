/*
 * Holds one catalogue topic as a plain value: an id, a name (the only field with a setter), an
 * avatar string and its list of ItemTopic entries, all set through the constructor.
 */
package com.solviren.poster.banner.creator.postermaker.model.template;

import java.util.List;

/**
 * A catalogue topic: its id is its index in TopicRepository.topics.
 */
public class Topic {
    int id;
    String name;
    String avatar;
    List<ItemTopic> itemTopics;

    public Topic(int id, String name, String avatar, List<ItemTopic> itemTopics) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.itemTopics = itemTopics;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public List<ItemTopic> getItemTopics() { return itemTopics; }
}
