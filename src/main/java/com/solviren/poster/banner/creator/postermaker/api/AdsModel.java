package com.solviren.poster.banner.creator.postermaker.api;

/**
 * One ad unit from api/getid: its slot name and its id.
 */
public class AdsModel {
    String name;
    String ads_id;

    public String getName() { return name; }
    public String getAds_id() { return ads_id; }
}
