package com.solviren.poster.banner.creator.postermaker.model;

public class TextStickerCard {
}
